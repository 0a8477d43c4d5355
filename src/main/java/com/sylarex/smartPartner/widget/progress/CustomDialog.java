/*
 * Builds a styled Dialog from one layout that holds an optional spinning image, a message and an
 * optional row of two buttons. The short overload passes both buttons as off with null listeners.
 * The long one fills the views, hides whatever is switched off, sets the cancel behaviour and
 * returns the dialog without showing it, so the caller must call show().
 */
package com.sylarex.smartPartner.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yiyun.tz.R;

/**
 * A static factory only; it keeps no state between calls.
 */
public class CustomDialog {

    /**
     * Loading dialog without the button row.
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean isCanBack,
                                             boolean isCanTouchExit, boolean showImage) {
        return createLoadingDialog(context, msg, isCanBack, isCanTouchExit, showImage, false, false, null, null);
    }

    /**
     * Only the RelativeLayout with id dialog_view becomes the dialog content, filling the window,
     * and listeners are attached only to buttons that are switched on.
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean isCanBack,
                                             boolean isCanTouchExit,
                                             boolean showImage,
                                             boolean showContinue,
                                             boolean showEnd,
                                             View.OnClickListener continueListener,
                                             View.OnClickListener endListener) {
        View v = LayoutInflater.from(context).inflate(R.layout.app_theme_scaning_dialog, null);
        // 布局
        RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.dialog_view);
        ImageView img = (ImageView) v.findViewById(R.id.image_loading);
        // With showImage false the image is GONE, so it takes no space and the message stands
        // alone.
        if (showImage) {
            img.setImageResource(R.drawable.simplehud_spinner);
            Animation a = AnimationUtils.loadAnimation(context, R.anim.progressbar);
            a.start();
            img.startAnimation(a);
        } else {
            img.setVisibility(View.GONE);
        }

        TextView textView = (TextView) v.findViewById(R.id.text_loading);
        textView.setText(msg);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式的对话框
        // Example: showContinue true and showEnd false shows the row with btn_continue wired to
        // continueListener and btn_end GONE; both false hides the whole row and ignores both
        // listeners.
        if (!showContinue && !showEnd) {
            ((LinearLayout) v.findViewById(R.id.ll_two_buttons)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) v.findViewById(R.id.ll_two_buttons)).setVisibility(View.VISIBLE);
            if (showContinue) {
                ((Button) v.findViewById(R.id.btn_continue)).setOnClickListener(continueListener);
            } else {
                ((Button) v.findViewById(R.id.btn_continue)).setVisibility(View.GONE);
            }
            if (showEnd) {
                ((Button) v.findViewById(R.id.btn_end)).setOnClickListener(endListener);
            } else {
                ((Button) v.findViewById(R.id.btn_end)).setVisibility(View.GONE);
            }
        }
        loadingDialog.setCancelable(isCanBack);// 是否可以按“返回键”消失
        loadingDialog.setCanceledOnTouchOutside(isCanTouchExit);// 点击加载框以外的区域是否消失
        loadingDialog.setContentView(rl, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }
}
