/*
 * Builds and shows a string-list dialog anchored to the bottom of the screen that marks one
 * preselected row and reports which row was tapped. createListDialog inflates the layout and hands
 * the items and selectIndex to DialogListAdapter. It then wires the cancel button and a row-touch
 * listener, sizes the content to 96% of the display width, and shows the dialog unless the
 * activity is finishing. Tapping a row dismisses the dialog, then passes the row position to the
 * optional OnItemClickListener. The adapter's only state is the list and the selected index fixed
 * at construction, so showing a different selection means building a new dialog.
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
 * 从底部弹出的，有选中项的dialog
 *
 */

public class HomeListDilagUtils {

    /**
     * selectIndex is a zero-based row position; a value outside 0 to items.size()-1, such as -1,
     * leaves every row unmarked. The Dialog is returned whether or not it was shown.
     */
    public static Dialog createListDialog(final AppCompatActivity context, List<String> items, final OnItemClickListener listener, int selectIndex) {
        // 对话框的布局
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_home_list_layout, null);
        // 对话框的样式
        final Dialog customDialog = new Dialog(context, R.style.CustomDialogNewT);

        // dialog_home_list_layout must provide the ids list and btn_cancel; a missing id gives
        // null, and the next call throws NullPointerException.
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DialogListAdapter listAdapter = new DialogListAdapter(context,items,selectIndex);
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
                // The dialog is closed before the listener runs, and a null listener turns a tap
                // into a plain dismissal.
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
        // For example, a 720 px wide display gives (int)(720 * 0.96) = 691 px.
        int width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
        // The root was inflated without a parent, so both the minimum width and the explicit
        // layout params are needed to carry this width.
        layout.setMinimumWidth(width);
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
         * The initial empty list is overwritten by the constructor argument, which is stored as
         * passed; a null list makes getItemCount throw.
         */
        private List<String> items = new ArrayList<>();
        /**
         * Set once at construction; nothing in the adapter changes it afterwards.
         */
        private int selectIndex;

        public DialogListAdapter(Context context, List<String> items, int selectIndex) {
            this.context = context;
            this.items = items;
            this.selectIndex = selectIndex;
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_dialog_layout, parent, false);
            ListHolder listHolder = new ListHolder(view);
            return listHolder;
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            // Both branches are needed because holders are reused: a recycled row that once showed
            // the icon must be hidden again. With selectIndex 2 and four items, only row 2 shows
            // the icon.
            if(position == selectIndex){
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            holder.itemName.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * This is an inner (non-static) class so it can pass the adapter's context to the base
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
     * Called with the zero-based position of the tapped row, after the dialog has been dismissed.
     */
    public interface OnItemClickListener {
        void OnItemClick(int postion);
    }
}
