/*
 * Builds a dialog anchored to the bottom of the screen that lists the caller's rows in a single
 * vertical column. Taps on rows go through the shared item-touch listener, and a cancel button
 * closes the dialog. Builder.create inflates a card shell, fills it with the list layout and sizes
 * it to 96% of the display width. Unlike the wheel dialogs, create returns the dialog without
 * showing it, so the caller must call show.
 */
package com.sylarex.smartPartner.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.listener.OnItemClickListener;
import com.yiyun.tz.R;

public class CustomItemDialog extends Dialog {

    public CustomItemDialog(Context context) {
        super(context);
    }

    public CustomItemDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomItemDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        CustomItemDialog dialog;

        /**
         * The adapter and listener are attached as given. The layout's btn_home_set button is
         * always hidden, which leaves only cancel below the list.
         */
        public CustomItemDialog create(final FragmentActivity context, RecyclerView.Adapter adapter, OnItemClickListener onItemClick) {
            CardView cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.list_dialog_layout, null);

            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_item_dialog_layout, null);
            cardView.addView(view);

            dialog = new CustomItemDialog(context, R.style.CustomDialogNewT);

            RecyclerView recyclerView = view.findViewById(R.id.home_list);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            // Created after the dialog is assigned, so the listener receives a non-null dialog
            // reference along with the item listener.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, onItemClick,dialog));

            view.findViewById(R.id.btn_cancel).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Cancel only dismisses and runs no callback. Touching outside the dialog or
                    // pressing back also closes it, because cancelling is enabled below.
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.btn_home_set).setVisibility(View.GONE);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.x = 0;//设置x坐标
            params.y = -1000;//设置y坐标
            params.gravity = Gravity.BOTTOM;
            // Truncated to int: a 1080-pixel display gives 1036.8, which becomes 1036.
            int width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.96);

            cardView.setMinimumWidth(width);
            view.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
            dialog.onWindowAttributesChanged(params);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(cardView);
            return dialog;
        }
    }
}
