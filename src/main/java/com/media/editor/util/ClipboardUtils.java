/*
 * Puts a non-empty string on the system clipboard as a plain-text clip with an empty label; null
 * or empty text leaves the clipboard unchanged.
 */
package com.media.editor.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtils {
    public static void copyToClipboard(Context context, String userName) {
        if (!TextUtils.isEmpty(userName)) {
            ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("", userName);
            clipboardManager.setPrimaryClip(clipData);
        }
    }
}
