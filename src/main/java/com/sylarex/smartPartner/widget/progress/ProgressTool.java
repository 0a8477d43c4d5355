/*
 * Shows one dialog at a time for a waiting, success or failure state and times each out through a
 * Handler bound to the thread that created this object. A waiting dialog arms task after
 * option.waittingTimeout ms; when task fires, the waiting dialog is replaced by a failure dialog
 * with option.timeoutText, which tipTask hides after option.shortTimeout ms. A success message is
 * hidden by tipTask after option.longTimeout ms. All dialogs share the waiting field, and
 * setOption must come before any call that reads option.
 */
package com.sylarex.smartPartner.widget.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

public class ProgressTool {

    public Context mContext;
    private ProgressToolOption option;
    /**
     * Read by tipTask: when true, the auto-hide after a success or failure message also finishes
     * mContext, which must then be an Activity. It keeps its value until the next
     * showSuccess(String, boolean).
     */
    private boolean isFinish;
    public Handler handler = new Handler();
    /**
     * The one dialog this tool tracks; every show path dismisses the previous one through
     * hideWaitingDialog before assigning a new one.
     */
    public Dialog waiting;

    public ProgressTool(Context context) {
        mContext = context;
    }

    public void setOption(ProgressToolOption option) {
        this.option = option;
    }

    /**
     * Shows a waiting dialog with no buttons that the back key cannot dismiss; cancel decides
     * whether the option.waittingTimeout failure is armed.
     */
    public void showDialog(String tips, DialogInterface.OnCancelListener cancelListener, boolean cancel) {
        showWaitingDialog(tips, option.showImage, option.waittingTimeout, false, false, null, null, cancelListener, cancel);
    }

    public void showDialog(String tips,
                           boolean showContinue,
                           boolean showEnd,
                           View.OnClickListener continueListener,
                           View.OnClickListener endListener, boolean cancel) {
        showWaitingDialog(tips, option.showImage, option.waittingTimeout, showContinue, showEnd, continueListener, endListener, cancel);
    }

    public void showDialog(String tips,
                           boolean showContinue,
                           boolean showEnd,
                           View.OnClickListener continueListener,
                           View.OnClickListener endListener, DialogInterface.OnCancelListener cancelListener, boolean cancel) {
        showWaitingDialog(tips, option.showImage, option.waittingTimeout, showContinue, showEnd, continueListener, endListener, cancelListener, cancel);
    }

    /**
     * Only hides the current dialog and cancels the pending timeout; no message is shown.
     */
    public void showSuccess() {
        showSuccessDialog();
    }

    public void showSuccess(String tips, boolean isFinish) {
        this.isFinish = isFinish;
        showSuccessDialog(tips, option.longTimeout);
    }

    /**
     * Removing task first keeps a timeout armed for the dialog being hidden from firing later and
     * replacing whatever shows next. With nothing showing, it only removes task.
     */
    public void hideWaitingDialog() {
        handler.removeCallbacks(task);
        if (waiting != null) {
            waiting.dismiss();
            waiting = null;
        }
    }

    /**
     * Runs waittingTimeout ms after a waiting dialog appears unless that dialog was hidden or
     * cancelled first. Example: waittingTimeout 10000 and shortTimeout 2000 show the failure text
     * at 10 s and hide it at 12 s.
     */
    public Runnable task = new Runnable() {
        public void run() {
            hideWaitingDialog();
            showFailureDialog(option.timeoutText, option.shortTimeout);
        }
    };

    private void showWaitingDialog(
            String tips,
            boolean showImage,
            int timeout,
            boolean showContinue,
            boolean showEnd,
            View.OnClickListener continueListener,
            View.OnClickListener endListener,
            DialogInterface.OnCancelListener cancelListener,
            boolean cancel) {
        hideWaitingDialog();
        // A pending tipTask from an earlier success or failure message would otherwise dismiss
        // this new waiting dialog when it fires.
        handler.removeCallbacks(tipTask);
        waiting = CustomDialog.createLoadingDialog(mContext, tips, true, false, showImage, showContinue, showEnd, continueListener, endListener);
        // Overrides the cancelable flag passed to createLoadingDialog, so the back key cannot
        // dismiss this variant.
        waiting.setCancelable(false);
        waiting.show();
        waiting.setOnCancelListener(cancelListener);
        waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                handler.removeCallbacks(task);
            }
        });

        // A zero or negative timeout, or cancel false, leaves the dialog up until
        // hideWaitingDialog or another show call.
        if (timeout > 0 && cancel) {
            handler.postDelayed(task, timeout);
        }
    }

    private void showWaitingDialog(
            String tips,
            boolean showImage,
            int timeout,
            boolean showContinue,
            boolean showEnd,
            View.OnClickListener continueListener,
            View.OnClickListener endListener, boolean cancel) {
        hideWaitingDialog();
        handler.removeCallbacks(tipTask);
        waiting = CustomDialog.createLoadingDialog(mContext, tips, true, false, showImage, showContinue, showEnd, continueListener, endListener);
        // This variant keeps the cancelable flag from createLoadingDialog, so the back key cancels
        // it and the listener below disarms the timeout.
        waiting.show();
        waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.removeCallbacks(task);
            }
        });
        if (timeout > 0 && cancel) {
            handler.postDelayed(task, timeout);
        }
    }

    private void showSuccessDialog() {
        hideWaitingDialog();
        handler.removeCallbacks(task);
    }

    /**
     * Auto-hide for success and failure messages; whether the Activity is finished depends on
     * isFinish.
     */
    private Runnable tipTask = new Runnable() {

        @Override
        public void run() {
            hideWaitingDialog();
            if (isFinish) {
                ((Activity) mContext).finish();
            }
        }
    };

    private void showSuccessDialog(String tips, int timeout) {
        hideWaitingDialog();
        handler.removeCallbacks(task);
        waiting = CustomDialog.createLoadingDialog(mContext, tips, true, false, false, false, false, null, null);
        // When the Activity is already finishing, the dialog is built but never shown and no
        // tipTask is posted, so it stays in waiting until the next hide.
        if (!((Activity) mContext).isFinishing()) {
            waiting.show();
            handler.postDelayed(tipTask, timeout);
        }

    }

    /**
     * Reached from task; it shows for option.shortTimeout ms and is hidden by the same tipTask as
     * success messages.
     */
    private void showFailureDialog(String tips, int timeout) {
        hideWaitingDialog();
        handler.removeCallbacks(task);
        waiting = CustomDialog.createLoadingDialog(mContext, tips, true, false, false, false, false, null, null);
        if (!((Activity) mContext).isFinishing()) {
            waiting.show();
            handler.postDelayed(tipTask, timeout);
        }
    }

}
