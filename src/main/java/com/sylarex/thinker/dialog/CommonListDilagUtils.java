/*
 * Builds and shows a dialog anchored to the bottom of the screen that lists plain strings and
 * reports which row was tapped. createListDialog inflates the layout and fills its RecyclerView
 * through DialogListAdapter. It then wires the cancel button and a row-touch listener, sizes the
 * content to 96% of the display width, and shows the dialog only if the activity is not finishing.
 * A tapped row first dismisses the dialog and then passes its position to the caller's
 * OnItemClickListener. The caller gets the Dialog back in every case.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的，只有简单列表的dialog
 *
 */

public class CommonListDilagUtils {

    /**
     * Returns the configured Dialog even when it was not shown. The listener may be null, in which
     * case tapping a row only dismisses the dialog.
     */
    public static Dialog createListDialog(final AppCompatActivity context, List<String> items, final OnItemClickListener listener) {
        // 对话框的布局
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_common_listview_layout, null);
        // 对话框的样式
        final Dialog customDialog = new Dialog(context, R.style.CustomDialogNewT);

        // The inflated layout must contain views with the ids list and btn_cancel; a missing id
        // makes findViewById return null and the next call throw NullPointerException.
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DialogListAdapter listAdapter = new DialogListAdapter(context,items);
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
                // The dialog is dismissed before the callback runs, so anything the callback opens
                // appears after this dialog has started closing.
                customDialog.dismiss();
                if (null != listener) {
                    listener.OnItemClick(position);
                }
            }
        }));

        // Window对象
        WindowManager.LayoutParams wl = customDialog.getWindow().getAttributes();
        wl.x = 0;
        // With BOTTOM gravity, the offsets are measured from the gravity edge, and x = 0 leaves
        // the window at its horizontal gravity position.
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        // The width is 96% of the display width, truncated: a 1080 px display gives (int) 1036.8 =
        // 1036 px.
        int width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
        layout.setMinimumWidth(width);
        // The root was inflated without a parent, so it has no layout params of its own until this
        // call sets the width explicitly.
        layout.setLayoutParams(new FrameLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        customDialog.onWindowAttributesChanged(wl);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(layout);
        // Skips show() on a finishing activity; for a non-null AppCompatActivity the instanceof
        // test is always true.
        if (context instanceof Activity && !context.isFinishing()) {
            customDialog.show();
        }
        return customDialog;
    }
    public static class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.ListHolder> {

        private Context context;
        /**
         * The empty list is replaced by the constructor argument, which is kept as given; a null
         * list makes getItemCount throw NullPointerException.
         */
        private List<String> items = new ArrayList<>();
        public DialogListAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_dialog_layout, parent, false);
            ListHolder listHolder = new ListHolder(view);
            return listHolder;
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            // This variant never marks a row, so it hides the selection icon on every bind,
            // including on recycled holders.
            holder.selectedIcon.setVisibility(View.GONE);
            holder.itemName.setText(items.get(position));
            // getColor resolves the resource to one colour value each time a row is bound.
            holder.itemName.setTextColor(context.getResources().getColor(R.color.tab_textcolor_selector));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * This is an inner (non-static) class so it can hand the adapter's context to the base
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
     * Receives the zero-based position of the tapped row, after the dialog has been dismissed.
     */
    public interface OnItemClickListener {
        void OnItemClick(int postion);
    }
}
