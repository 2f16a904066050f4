/*
 * Lazily created shared instance that lists recorded videos in the output directory and exposes
 * them as MyProjectItem entries. init stores the context, rescans the directory, builds items and
 * notifies Refreshable listeners. Each item carries only its file, last-modified time, a
 * clipsCount of 1 and a sequential id. getDuration reads a duration on demand from the media info
 * for a path.
 */
package com.media.editor.mainedit;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.util.FileUtil;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.qme_glue.QhVideoSettings;

import common.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordedVideoManager {

    private String logTag = RecordedVideoManager.class.getSimpleName();
    private static RecordedVideoManager instance = null;
    private Context context;
    private List<File> files = new ArrayList<>();
    private List<Refreshable> listeners = new ArrayList<>();
    private List<MyProjectItem> items = new ArrayList<>();
    private File outputDir;

    public static RecordedVideoManager getInstance() {
        if (instance == null)
            instance = new RecordedVideoManager();
        return instance;
    }

    public RecordedVideoManager() {
    }

    private void buildItems() {
        // With no files, the existing list is emptied in place and no items are built.
        if (files == null || files.size() <= 0) {
            items.clear();
            return;
        }
        List<MyProjectItem> lst = new ArrayList<>();
        int id = 0;
        for (int index = 0; index < files.size(); index++) {
            File file = files.get(index);
            if (file == null || file.getAbsolutePath().equals("")) {
                continue;
            }
            MyProjectItem item = new MyProjectItem();
            // Ids follow directory-listing order, which File.listFiles does not sort.
            item.id = id++;
            item.clipsCount=1;
            item.file = file;
            item.lastTime=file.lastModified();
            lst.add(item);
        }
        this.items = lst;
    }

    /**
     * Items are rebuilt before listeners are notified, so refresh callbacks see the new list.
     */
    private void refresh() {
        buildItems();
        for (Refreshable r : listeners)
            r.refresh();
    }

    public void addListener(Refreshable r) {
        listeners.add(r);
    }

    public void removeListener(Refreshable r) {
        if (listeners.contains(r)) {
            listeners.remove(r);
        }
    }

    public void release() {
    }

    public String getOutputPath() {
        return QhVideoSettings.getOutputFilePath_pipe();
    }

    //refresh
    public boolean init(Context ctx) {
        context=ctx;

        // The list is cleared first, so a missing output directory leaves no stale entries from a
        // previous scan.
        files.clear();
        String path = getOutputPath();
        outputDir = new File(path);
        if (outputDir.exists()) {
            files = filterFiles(outputDir.listFiles());
        }
        FileUtil.removeInvalidFiles(this.files);
        refresh();
        return true;
    }

    private List<File> filterFiles(File[] array) {
        List<File> files = new ArrayList<File>();
        if (array == null)
            return files;

        for (File file : array) {
            // Keeps non-directory files whose path ends in .mp4 and whose name starts with QV_,
            // both case-insensitively. Example: "qv_01.MP4" is kept, while "clip.mp4" and a
            // directory named "QV_x.mp4" are not. Every name is logged, including rejected ones.
            if (!file.isDirectory() && file.getPath().toLowerCase().endsWith(".mp4") && file.getName().toUpperCase().startsWith("QV_")) {
                files.add(file);
            }
            Logger.a(logTag, "arrayTOList:" + file.getName());
        }
        return files;
    }

    public List<MyProjectItem> getItems() {
        return items;
    }

    public MyProjectItem getItem(int position) {
        if (items == null || position < 0 || position >= items.size())
            return null;
        return items.get(position);
    }

    public long getDuration(String path) {
        // An empty or null path returns 0 without creating a media info object.
        if (TextUtils.isEmpty(path)) return 0;
        QhMediaInfo info = new QhMediaInfo(path);
        return info.getDuration();
    }
}
