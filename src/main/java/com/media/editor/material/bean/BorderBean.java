/*
 * Derives local file locations for a border material under MaterialPaths.rootDir. A downloaded
 * file is named from the id and a name taken from file, falling back to playurl. When file is set,
 * the playable video is looked up inside a per-id folder and cached in playPath; otherwise the
 * download path itself is played.
 */
package com.media.editor.material.bean;

import android.text.TextUtils;

import com.media.editor.http.BaseResponseBean;
import com.media.editor.material.MaterialPaths;
import com.media.editor.selectResoure.entity.MimeType;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;
import com.media.editor.util.FileUtil;

import java.io.File;

public class BorderBean extends BaseResponseBean {
    public String title;
    public int id;
    public String scale;
    public long size;
    public long downloadTime;
    public String file;
    public String thumb;
    public String playurl;
    public String playPath;
    public String md5;
    public int vip;

    /**
     * Example: id 7 and a name "frame.zip" from FileUtil.getFileName give rootDir/7_frame.zip;
     * with both file and playurl empty the result is null.
     */
    public String getDownloadPath() {
        String dir = MaterialPaths.rootDir;
        if (!TextUtils.isEmpty(file)) {
            String name = FileUtil.getFileName(file);
            File f = new File(dir, id + "_" + name);
            return f.toString();
        }
        if (!TextUtils.isEmpty(playurl)) {
            String name = FileUtil.getFileName(playurl);
            File f = new File(dir, id + "_" + name);
            return f.toString();
        }
        return null;
    }

    public String getPlayFile() {
        if (!TextUtils.isEmpty(file)) {
            if (playPath != null)
                return playPath;
            // This local shadows the field, so the cache is written through this.playPath below.
            String playPath = getZipDir();
            File dir = new File(playPath);
            File[] files = dir.listFiles();
            // listFiles returns null when the folder is not a directory or cannot be read.
            if (files == null) {
                return null;
            }
            // The first entry whose mime type is a video wins, and listFiles gives no order; if
            // none match, the method falls through to null.
            for (File f : files) {
                String mimetype = AlbumQueryHelper.getHelper().getMimeType(f);
                if (f != null && MimeType.isVideo(mimetype)) {
                    this.playPath = f.toString();
                    return this.playPath;
                }
            }
        } else if (!TextUtils.isEmpty(playurl)) {
            return getDownloadPath();

        }
        return null;
    }

    public String getZipDir() {
        String dir = MaterialPaths.rootDir;
        File f = new File(dir, id + "_dir");
        // Creates the folder on demand, so calling this has a side effect on disk; the mkdirs
        // result is not checked.
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.toString();
    }
}
