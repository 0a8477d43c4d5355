package com.sylarex.smartPartner.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One app-wide heads-up display: a small dark box in the middle of the screen with a spinner or
 * an icon over a message. Showing a new one replaces the one on screen. Loading boxes stay until
 * dismiss(); error, info and success boxes close themselves after MESSAGE_DURATION ms.
 */
public class SimpleHUD {

    private static final long MESSAGE_DURATION = 1500;

    private static Dialog dialog;
    private static TextView messageView;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Told whenever the box closes, by dismiss() or by the user; screens set it and clear it.
     */
    public static DialogDismissListener dialogDismissListener;

    public interface DialogDismissListener {
        void dialogDismissListener(DialogInterface dialog);
    }

    public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
        showLoadingMessage(context, msg, cancelable, false);
    }

    /**
     * @param cancelable             whether the back key closes the box
     * @param canceledOnTouchOutside whether a touch outside the box closes it
     */
    public static void showLoadingMessage(Context context, String msg, boolean cancelable, boolean canceledOnTouchOutside) {
        show(context, msg, 0, cancelable, canceledOnTouchOutside);
    }

    public static void showErrorMessage(Context context, String msg, boolean cancelable) {
        show(context, msg, android.R.drawable.ic_dialog_alert, cancelable, false);
        handler.postDelayed(dismissTask, MESSAGE_DURATION);
    }

    public static void showInfoMessage(Context context, String msg, boolean cancelable) {
        show(context, msg, android.R.drawable.ic_dialog_info, cancelable, false);
        handler.postDelayed(dismissTask, MESSAGE_DURATION);
    }

    public static void showSuccessMessage(Context context, String msg, boolean cancelable) {
        show(context, msg, android.R.drawable.checkbox_on_background, cancelable, false);
        handler.postDelayed(dismissTask, MESSAGE_DURATION);
    }

    /**
     * Changes the text of the box on screen, if any.
     */
    public static void setMessage(String msg) {
        if (dialog != null && dialog.isShowing()) {
            messageView.setText(msg);
        }
    }

    public static void dismiss() {
        handler.removeCallbacks(dismissTask);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        messageView = null;
    }

    /**
     * @param iconRes 0 for a spinner, else the icon shown over the message
     */
    private static void show(Context context, String msg, int iconRes, boolean cancelable, boolean canceledOnTouchOutside) {
        dismiss();
        // A finishing activity can no longer host a window.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (110 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0xCC, 0, 0, 0));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);

        View indicator;
        if (iconRes == 0) {
            indicator = new ProgressBar(context);
        } else {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            indicator = icon;
        }
        int size = (int) (40 * density);
        box.addView(indicator, new LinearLayout.LayoutParams(size, size));

        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, pad / 2, 0, 0);
        text.setText(msg);
        box.addView(text);

        final Dialog hud = new Dialog(context);
        hud.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hud.setContentView(box);
        Window window = hud.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        hud.setCancelable(cancelable);
        hud.setCanceledOnTouchOutside(canceledOnTouchOutside);
        hud.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == hud) {
                    dialog = null;
                    messageView = null;
                }
                if (dialogDismissListener != null) {
                    dialogDismissListener.dialogDismissListener(d);
                }
            }
        });
        dialog = hud;
        messageView = text;
        hud.show();
    }
}
