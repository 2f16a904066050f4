/*
 * Creates missing parent folders, then overwrites dest.
 */
package com.qihoo.livecloud.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the video-cloud SDK's file helper.
 */
public class FileUtils {
    public static void copyFile(File source, File dest) throws IOException {
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
