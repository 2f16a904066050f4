package com.media.editor.material.fragment;

import com.media.editor.material.MaterialPaths;
import com.media.editor.util.FileUtil;

import java.io.File;

/**
 * Writes the given JSON string to tutorials.txt in the tutorial directory. The directory is
 * created first, so the file has a parent to be written into.
 */
class WriteTutorialsRunnable implements Runnable {
    final TutorialListFragment fragment;
    final String json;

    WriteTutorialsRunnable(TutorialListFragment fragment, String jsonResult) {
        this.fragment = fragment;
        json = jsonResult;
    }

    @Override
    public void run() {
        String dir = MaterialPaths.TUTORIAL_DIR;
        FileUtil.createDir(dir);
        File file = new File(dir, "tutorials.txt");
        FileUtil.writeFile(file, json);
    }
}
