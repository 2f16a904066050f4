/*
 * Checks and requests the permission to draw over other apps. On API 23 and later, the check uses
 * Settings.canDrawOverlays and the request opens the system overlay settings screen for this
 * package, falling back to the app details screen. Below API 23, the check queries
 * AppOpsManager.checkOp by reflection and no request is made. onActivityResult completes the round
 * trip by rechecking the permission when the overlay request code comes back.
 */
package com.media.editor.flowWindow;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.List;

public class OverlayPermissionUtil {

    /**
     * Matched in onActivityResult to recognize the return from the overlay settings screen.
     */
    public static final int REQUEST_CODE_OVERLAY = 888;

   public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);//Api 23+
        }
        return checkAppOpsPermission(context);
    }

    public static boolean checkAppOpsPermission(Context context) {
        boolean permission = false;
        try {
            AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOp is looked up by reflection; any failure, including a missing method, leaves
            // the result false.
            Method checkOpMethod = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            Integer mode = (Integer) checkOpMethod.invoke(opsManager, 24,
                    Binder.getCallingUid(), context.getApplicationContext().getPackageName());
            permission = mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ignore) {

        }

        return permission;
    }

    /**
     * The context must be an Activity, because both start calls cast it.
     */
    public static void requestOverlayPermission(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // Resolving first avoids starting an intent that no activity on the device handles.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (list != null && !list.isEmpty()) {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE_OVERLAY);
            } else {/*fallback*/
                // The fallback is started without a result, so onActivityResult never reports on
                // it.
                Intent newIntent = new Intent();
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                newIntent.setData(Uri.parse("package:" + context.getPackageName()));
                List<ResolveInfo> infos = packageManager.queryIntentActivities(newIntent, 0);
                if (infos != null && !infos.isEmpty()) {
                    ((Activity) context).startActivity(newIntent);
                }
            }
        }
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, @Nullable Intent data, OverlayPermissionCallback callback) {
        if (requestCode == REQUEST_CODE_OVERLAY) {
            // The grant is decided by rechecking the permission; resultCode and data are not
            // consulted.
            if (hasOverlayPermission(context)) {
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        }
    }

    public interface OverlayPermissionCallback {
        void onGranted();

        void onDenied();
    }
}
