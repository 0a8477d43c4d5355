/*
 * Builds and shows a dialog anchored to the bottom of the screen with one row per SecurityModeType
 * constant, marks the current mode, and reports which row was tapped. createListDialog inflates
 * the layout, gives the current mode to DialogListAdapter, and wires the cancel button and a
 * row-touch listener. It then sizes the content to 96% of the display width and shows the dialog
 * unless the activity is finishing. The adapter ties rows to the enum by ordinal: the row count is
 * the number of constants, and row n shows values()[n]. The position handed to OnItemClickListener
 * is therefore the chosen constant's ordinal, and reordering the enum reorders both the rows and
 * the reported positions.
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
import com.gl.SecurityModeType;
import com.yiyun.tz.R;

/**
 * 安防模式切换按钮dialog
 *
 */

public class SecurityModeSwitcDialog {
    /**
     * securityModeType must be non-null, because binding calls its ordinal(); the listener may be
     * null. The Dialog is returned whether or not it was shown.
     */
    public static Dialog createListDialog(final AppCompatActivity context, SecurityModeType securityModeType, final OnItemClickListener listener) {
        // 对话框的布局
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_set_scene_security_mode_layout, null);
        // 对话框的样式
        final Dialog customDialog = new Dialog(context, R.style.CustomDialogNewT);

        // The layout must provide the ids list and btn_cancel; a missing id yields null, and the
        // next call throws NullPointerException.
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DialogListAdapter listAdapter = new DialogListAdapter(context, securityModeType);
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
                // The dialog is dismissed before the callback. The callback can turn the position
                // back into a mode with SecurityModeType.values()[position], since rows follow
                // ordinal order.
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
        // For example, a 1440 px display gives (int)(1440 * 0.96) = (int) 1382.4 = 1382 px.
        int width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
        // The root was inflated without a parent, so it has no layout params until these lines
        // give it the computed width.
        layout.setMinimumWidth(width);
        layout.setLayoutParams(new FrameLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        customDialog.onWindowAttributesChanged(wl);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(layout);
        // show() is skipped for a finishing activity; the instanceof test always passes for a
        // non-null AppCompatActivity.
        if (context instanceof Activity && !context.isFinishing()) {
            customDialog.show();
        }
        return customDialog;
    }

    public static class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.ListHolder> {
        private Context context;
        /**
         * The mode to mark, fixed at construction; only its ordinal is read.
         */
        private SecurityModeType securityModeType;

        public DialogListAdapter(Context context, SecurityModeType securityModeType) {
            this.context = context;
            this.securityModeType = securityModeType;
        }

        @NonNull
        @Override
        public ListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_security_mode_list_dialog_layout, parent, false);
            ListHolder listHolder = new ListHolder(view);
            return listHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ListHolder holder, int position) {
            // The row index is compared directly with the ordinal, so a mode with ordinal 1 marks
            // only row 1. The else branch hides the icon on recycled holders that showed it
            // before.
            if (position == securityModeType.ordinal()) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            // Each row takes its label and icon from the constant at its own ordinal. HOME, LEAVE,
            // NIGHT and DISARM each have their own string and drawable.
            switch (SecurityModeType.values()[position]) {
                case HOME:
                    holder.itemName.setText(R.string.text_at_home_alarm);
                    holder.itemIcon.setImageResource(R.drawable.icon_at_home_alarm_black);
                    break;
                case LEAVE:
                    holder.itemName.setText(R.string.text_go_out_alarm);
                    holder.itemIcon.setImageResource(R.drawable.icon_go_out_alarm_black);
                    break;
                case NIGHT:
                    holder.itemName.setText(R.string.text_night_alarm);
                    holder.itemIcon.setImageResource(R.drawable.icon_at_night_alarm_black);
                    break;
                case DISARM:
                    holder.itemName.setText(R.string.text_disarm);
                    holder.itemIcon.setImageResource(R.drawable.icon_disalarm_black);
                    break;
                // Any constant other than those four gets a generic label and the translucent
                // drawable, so its row still has text and an image set.
                default:
                    holder.itemName.setText(R.string.text_no_switch_alarm);
                    holder.itemIcon.setImageResource(R.drawable.translucent);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // One row per constant, which also keeps values()[position] within bounds in
            // onBindViewHolder.
            return SecurityModeType.values().length;
        }

        /**
         * This is an inner (non-static) class so it can pass the adapter's context to the base
         * holder. Unlike the plain lists, it also looks up item_icon.
         */
        class ListHolder extends com.sylarex.smartPartner.adapter.holder.ViewHolder {

            ImageView selectedIcon, itemIcon;
            TextView itemName;

            public ListHolder(View itemView) {
                super(context, itemView);
                selectedIcon = (ImageView) itemView.findViewById(R.id.item_slected);
                itemIcon = (ImageView) itemView.findViewById(R.id.item_icon);
                itemName = (TextView) itemView.findViewById(R.id.item_name);
            }
        }
    }

    /**
     * Receives the tapped row's position, equal to the chosen mode's ordinal, after the dialog has
     * been dismissed.
     */
    public interface OnItemClickListener {
        void OnItemClick(int postion);
    }
}
