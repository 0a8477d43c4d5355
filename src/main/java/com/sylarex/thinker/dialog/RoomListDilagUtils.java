/*
 * Builds and shows a room-list dialog anchored to the bottom of the screen that marks the
 * currently chosen entry and reports the tapped row. createListDialog inflates the layout, passes
 * the strings and selectIndex to DialogListAdapter, and attaches a cancel handler and a row-touch
 * listener. It then widens the content to 96% of the display width and calls show() only while the
 * activity is not finishing. A tap closes the dialog first and then forwards the row position to
 * the optional OnItemClickListener. The list and the marked index are fixed when the adapter is
 * built, so marking a different row requires a new dialog.
 */
package com.sylarex.thinker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的，有选中房间的dialog
 *
 */

public class RoomListDilagUtils {

    /**
     * selectIndex counts rows from zero; any index outside the list, such as -1, marks nothing.
     * The Dialog is returned even if show() was skipped.
     */
    public static Dialog createListDialog(final AppCompatActivity context, List<String> items, final OnItemClickListener listener, int selectIndex) {
        // 对话框的布局
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_ios_listview_layout, null);
        // 对话框的样式
        final Dialog customDialog = new Dialog(context, R.style.CustomDialogNewT);

        // dialog_ios_listview_layout must contain the ids list and btn_cancel, or findViewById
        // returns null and the following call throws NullPointerException.
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DialogListAdapter listAdapter = new DialogListAdapter(context, items, selectIndex);
        recyclerView.setAdapter(listAdapter);
        // 取消
        layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        // 按键选项点击
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Dismissing first means the dialog is already closing when the listener runs;
                // with a null listener a tap only dismisses.
                customDialog.dismiss();
                if (null != listener) {
                    listener.OnItemClick(position);
                }
            }
        }));

        // Window对象
        WindowManager.LayoutParams wl = customDialog.getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        // For example, a 1080 px display yields (int)(1080 * 0.96) = (int) 1036.8 = 1036 px.
        int width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
        // The root has no parent from inflation and so no layout params; the minimum width and the
        // params set here both carry the computed width.
        layout.setMinimumWidth(width);
        layout.setLayoutParams(new FrameLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        customDialog.onWindowAttributesChanged(wl);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(layout);
        // A finishing activity gets no show() call; the instanceof test always holds for a
        // non-null AppCompatActivity.
        if (context instanceof Activity && !context.isFinishing()) {
            customDialog.show();
        }
        return customDialog;
    }

    public static class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.ListHolder> {
        private Context context;
        /**
         * The constructor replaces this empty list with the caller's list as given; passing null
         * makes getItemCount throw.
         */
        private List<String> items = new ArrayList<>();
        /**
         * Kept unchanged after construction.
         */
        private int selectIndex;

        public DialogListAdapter(Context context, List<String> items, int selectIndex) {
            this.context = context;
            this.items = items;
            this.selectIndex = selectIndex;
        }

        @NonNull
        @Override
        public ListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_dialog_layout, parent, false);
            ListHolder listHolder = new ListHolder(view);
            return listHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ListHolder holder, int position) {
            // The else branch matters because holders are recycled and may still show the icon
            // from an earlier row; with selectIndex 0 only the first row is marked.
            if (position == selectIndex) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            holder.itemName.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * This is an inner (non-static) class so it can reach the adapter's context for the base
         * holder constructor.
         */
        class ListHolder extends com.sylarex.smartPartner.adapter.holder.ViewHolder {

            ImageView selectedIcon;
            TextView itemName;

            public ListHolder(View itemView) {
                super(context, itemView);
                selectedIcon = (ImageView) itemView.findViewById(R.id.item_slected);
                itemName = (TextView) itemView.findViewById(R.id.item_name);
            }
        }
    }

    /**
     * Called with the zero-based row position once the dialog has been dismissed.
     */
    public interface OnItemClickListener {
        void OnItemClick(int postion);
    }
}
