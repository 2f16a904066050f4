/*
 * Builds the path of a "cover" folder inside an app storage directory chosen by storage type,
 * falling back to the external cache directory and then to an empty string; the folder itself is
 * not created here.
 */
package com.media.editor.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CoverPathUtil {
    public static final int STORAGE_TYPE_INTERNAL = 3;

    public static final String getCoverPath(Context context, int storageType) {
        File file;
        if (storageType == STORAGE_TYPE_INTERNAL) {
            file = context.getFilesDir();
        } else if (storageType == 2) {
            file =context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            file = context.getExternalCacheDir();
        }
        if (file != null) {
            return file.getAbsolutePath() + File.separator + "cover";
        }
        // Reached when the chosen directory is null, as the external ones are when external
        // storage is unavailable.
        File file11 = context.getExternalCacheDir();
        if (file11 != null) {
            return file11.getAbsolutePath() + File.separator + "cover";
        }
        return "";
    }
}
