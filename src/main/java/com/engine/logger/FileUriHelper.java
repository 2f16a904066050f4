package com.engine.logger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// URIs for the app's files through its FileProvider ("<package>.fileprovider"); a
 * plain file URI where no provider serves the file.
 */
public class FileUriHelper {

    public static Uri getUriForFile(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    /** The URI, and the intent allowed to read it. */
    public static Uri getUriForFile(Context context, File file, Intent intent) {
        Uri uri = getUriForFile(context, file);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri;
    }

    public static Uri getFileUri(Context context, File file) {
        return getUriForFile(context, file);
    }
}
