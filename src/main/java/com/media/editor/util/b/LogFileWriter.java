package com.media.editor.util.b;

import com.media.editor.util.FileUtil;

import java.io.File;

/**
 * Writes a captured log to its file.
 */
public class LogFileWriter {

    public static boolean write(String content, String dir, String fileName) {
        return FileUtil.writeFile(new File(dir, fileName), content);
    }
}
