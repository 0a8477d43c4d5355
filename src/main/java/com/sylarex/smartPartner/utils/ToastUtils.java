/*
 * Shows short toasts through one static Toast shared by both overloads, cancelling the previous
 * one first so the newest message replaces it instead of waiting behind it.
 */
package com.sylarex.smartPartner.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Toast mToast;

    public static void show(Context context, int resId) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
        mToast.show();
    }
    
	public static void show(Context context, CharSequence sequence) {
	    if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context, sequence, Toast.LENGTH_SHORT);
		mToast.show();
	}
}
