/*
 * Checks and requests the permission to draw over other apps. On API 23 and above, checkPermission
 * shows a toast and opens the system overlay settings page for this package with request code 0
 * when the permission is missing, returning false; otherwise it returns true. The activity must
 * pass its onActivityResult here, which rechecks the permission for request code 0 and reports the
 * outcome to an optional listener.
 */
package com.sylarex.thinker.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

public class WindowPermissionCheck {
    public static boolean checkPermission(final Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(activity)) {
                Toast.makeText(activity, "当前无权限，请授权", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                // Request code 0 is what onActivityResult matches on, so any other request from
                // this activity that uses 0 would be handled as this one.
                activity.startActivityForResult(intent, 0);
                return false;
            } else {
                return true;
            }
        }
        // Below API 23 the permission is treated as granted without any check.
        return true;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                        OnWindowPermissionListener listener) {
        if (requestCode == 0) {
            // resultCode and data are ignored; the outcome comes only from rechecking
            // canDrawOverlays, and below API 23 it counts as success.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
                // SYSTEM_ALERT_WINDOW permission not granted...
                Toast.makeText(activity.getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
                // The listener may be null, in which case only the toast reports the result.
                if (listener != null) {
                    listener.onFailure();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }
    }

    public interface OnWindowPermissionListener {
        void onSuccess();

        void onFailure();
    }
}
