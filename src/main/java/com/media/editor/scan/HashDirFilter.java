package com.media.editor.scan;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts entries whose name is 32 characters long, when the parent is a directory. */
final class HashDirFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        // Only the name's length is checked, not its characters.
        return name.length() == 32 && dir.isDirectory();
    }
}
