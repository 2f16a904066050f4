package com.media.editor.util;

import android.os.Environment;

/**
 * The shared storage's root path.
 */
public class StorageUtils {

    public static String getStorageRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
