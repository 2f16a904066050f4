/*
 * Hands a string to another app through a custom-scheme deep link, and falls back to that app's
 * store page when the link cannot be started. The string is Base64-encoded and appended as the
 * file query parameter. If starting the link throws, the market scheme is tried next and then a
 * web store page. Failure at each step is detected only through an exception or an unresolved
 * intent.
 */
package com.media.editor.overseashare;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.Base64Util;
import com.media.editor.util.ToastUtils;

public class AppShareHelper {
    /**
     * Returns true as soon as any of the three launches starts. A null context or empty input
     * shows the failure toast and returns false without launching anything.
     */
    public static boolean shareViaDeepLink(Context context, String encode) {
        if (context == null || TextUtils.isEmpty(encode)) {
            ToastUtils.showToast(AssetUtils.getString(R.string.share_fail));
            return false;
        }
        String params = Base64Util.encode(encode.getBytes(), Base64.DEFAULT);
        Uri destUri = Uri.parse("wgris://com.golemon.wegoo/publishmedia?topicid=&topicname=&reportFrom=kuaijianji&file=" + params);
        Intent intent = new Intent(Intent.ACTION_VIEW, destUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //start intent
        boolean result = false;
        try {
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
        }
        if (result) {
            return true;
        }
        String url = "market://details?id=mxsnv.video.editor.photo";
        Uri uri  = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = context.getPackageManager();
        // The market intent is started only if some activity resolves it, so a device without a
        // store app goes straight to the web page.
        final ComponentName cn = it.resolveActivity(pm);
        if (cn != null) {
            try {
                context.startActivity(it);
                result = true;
            } catch (Exception e) {
            }
        }

        if (result) {
            return true;
        }
        //jump to google play
        it.setData(Uri.parse("https://play.google.com/store/apps/details?id=mxsnv.video.editor.photo"));
        try {
            context.startActivity(it);
            result = true;
        } catch (Exception e) {
            ToastUtils.showToast(AssetUtils.getString(R.string.share_uninstall_app));
        }

        return result;
    }
}
