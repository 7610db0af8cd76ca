/*
 * Checks runtime permissions and reads the result of a request.
 */
package com.yc.basis.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * true when all are granted; otherwise asks for them and the answer comes to
     * onRequestPermissionsResult with requestCode.
     */
    public static boolean isPermission(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // At the first missing permission the whole array is requested again, and false
                // tells the caller to wait for the result callback. An empty array counts as
                // granted.
                activity.requestPermissions(permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    public static boolean verificationPermission(Activity activity, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toaster.toast("没有权限，无法下载");
                return false;
            }
        }
        // An empty result, as when the request is cancelled, returns false without a toast.
        return grantResults.length > 0;
    }
}
