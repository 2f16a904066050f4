package com.qihoo.render.common.mediatools;

import android.text.TextUtils;

import java.io.File;

/** Checks of the paths the effect loaders are given. */
public final class InputChecker {
    private InputChecker() {
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    /** A folder holding a "config" file. */
    public static boolean isValidConfigPath(String folder) {
        return !TextUtils.isEmpty(folder) && new File(folder).isDirectory()
                && new File(MTResourcePaths.join(folder, "config")).isFile();
    }
}
