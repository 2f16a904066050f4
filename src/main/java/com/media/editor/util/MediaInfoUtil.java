/*
 * Builds a MediaBean for a file path: name, size and modification time come from the file system,
 * then width, height, rotation and, for videos, duration are read according to the file's type.
 * Videos take their size and duration from FileUtil.getMediaInfo and their rotation from
 * MediaMetadataRetriever. Images are measured by decoding only their bounds, and BitmapUtil gives
 * their rotation. A null path, a directory or a missing file returns null, so callers must check
 * the result.
 */
package com.media.editor.util;

import android.media.MediaMetadataRetriever;

import com.media.editor.scan.MediaBean;

import java.io.File;

/**
 * A media item built from a file: its type, size, rotation and duration read from its metadata;
 * null for a missing file.
 */
public class MediaInfoUtil {

    public static MediaBean getMediaBean(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return null;
        }
        MediaBean bean = new MediaBean();
        bean.path = path;
        bean.size = file.length();
        bean.lastModified = file.lastModified();
        bean.displayName = file.getName();
        // Any type FileUtil reports other than "video" is handled as an image, including files
        // that are neither.
        bean.type = "video".equals(FileUtil.getFileType(path)) ? MediaBean.TYPE_VIDEO : MediaBean.TYPE_IMAGE;
        if (bean.type == MediaBean.TYPE_VIDEO) {
            FileUtil.MediaInfo info = FileUtil.getMediaInfo(path);
            bean.width = info.width;
            bean.height = info.height;
            bean.duration = info.duration;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // A missing rotation tag gives 0; a tag that is not a number makes parseInt throw
                // NumberFormatException, which the catch below also turns into 0.
                bean.direct = rotation == null ? 0 : Integer.parseInt(rotation);
            } catch (RuntimeException e) {
                bean.direct = 0;
            } finally {
                try {
                    // Runs whether setDataSource succeeded or not, so the retriever is released on
                    // every path.
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing was opened
                }
            }
        } else {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // allocates no pixels; a file it cannot decode leaves them at -1.
            options.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(path, options);
            bean.width = options.outWidth;
            bean.height = options.outHeight;
            bean.direct = BitmapUtil.getRotationDegree(path);
        }
        return bean;
    }
}
