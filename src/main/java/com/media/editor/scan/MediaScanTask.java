/*
 * Runs one full media scan for an ImageScanGroup. It resets the group's lists and the outer
 * scanner's lists, then walks the storage root, the DCIM folder and each collected video folder.
 * It then queries MediaStore for videos, then images. Folder-walk results that excludeDuplicates
 * returns are appended after the MediaStore rows, and each list is sorted on a new thread. The
 * listener gets onItemFound for each accepted MediaStore row and onFinish at the end. The
 * deepScan, finished and state fields are set only after onFinish returns.
 */
package com.media.editor.scan;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.media.editor.MediaApplication;
import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class MediaScanTask implements Runnable {
    final MediaScanner.ImageScanGroup owner;

    MediaScanTask(MediaScanner.ImageScanGroup owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger2.i("ScanMedia", "系统相册扫描开始 " + System.currentTimeMillis());
        // Fresh lists on every run, so a repeated scan does not keep earlier results. allMedia is
        // replaced only when collectAll is set; otherwise it keeps its previous value.
        this.owner.videos = new ArrayList();
        this.owner.images = new ArrayList();
        if (this.owner.collectAll) {
            this.owner.allMedia = new ArrayList();
        }

        // These lists must be emptied before scanFolder runs. The loop below walks whatever
        // videoDirs holds once both directory walks have finished.
        this.owner.outer.videos = new ArrayList();
        this.owner.outer.images = new ArrayList();
        this.owner.outer.videoDirs = new ArrayList();
        File rootDir = new File(MediaScanner.getStorageRoot());
        this.owner.outer.scanFolder(rootDir, true);
        rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        this.owner.outer.scanFolder(rootDir, false);
        File dir;
        if (this.owner.outer.videoDirs.size() != 0) {
            Iterator iterator = this.owner.outer.videoDirs.iterator();

            while (iterator.hasNext()) {
                dir = (File) iterator.next();
                this.owner.outer.scanFolder(dir, false);
            }
        }

        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Each column here is read by name below, and getColumnIndexOrThrow throws if one is
        // missing from the result.
        String[] videoProjection = new String[]{"_data", "_size", "date_modified", "duration", "width", "height"};
        // The number of placeholders, six here and four for images, must match the length of
        // VIDEO_MIME_TYPES and IMAGE_MIME_TYPES.
        String videoSelection = "mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=?";
        // The provider orders rows by date_modified descending, so MediaStore videos enter the
        // list newest first, ahead of any folder-walk additions.
        Cursor cursor = this.owner.outer.context.getContentResolver().query(videoUri, videoProjection, videoSelection, MediaScanner.VIDEO_MIME_TYPES, "date_modified desc");
        Logger2.i("ScanMedia", "系统视频 查询 耗时 " + (System.currentTimeMillis() - this.owner.startTime), new Object[0]);
        MediaBean bean;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                bean = new MediaBean();
                bean.type = 0;
                bean.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                bean.size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                bean.lastModified = cursor.getLong(cursor.getColumnIndexOrThrow("date_modified"));
                bean.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                bean.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                bean.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                // Skip empty entries and files inside this app's own data folder
                if (bean.duration != 0L && bean.size != 0L) {
                    if (bean.path != null && !bean.path.contains("Android/data/" + MediaApplication.getAppContext().getPackageName())) {
                        // HLS playlists are dropped as well; for example, a path ending in ".m3u8"
                        // never reaches the list.
                        if (bean.path != null && !bean.path.endsWith(".m3u8")) {
                            this.owner.videos.add(bean);
                            // Called once for each accepted row, from the thread running this
                            // task.
                            if (this.owner.listener != null) {
                                this.owner.listener.onItemFound();
                            }
                        }
                    }
                }
            }

            cursor.close();
        }

        if (this.owner.outer.videos.size() != 0) {
            // Only entries that excludeDuplicates returns from the folder-walk list are appended,
            // after all MediaStore rows.
            this.owner.videos.addAll(this.owner.outer.excludeDuplicates(this.owner.videos, this.owner.outer.videos));
        }

        (new Thread(new VideoListTask(this))).start();
        Logger2.i("ScanMedia", "系统视频 总耗时 " + (System.currentTimeMillis() - this.owner.startTime), new Object[0]);
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Images read only path, size and date. Width, height and duration stay at their defaults.
        String[] imageProjection = new String[]{"_data", "_size", "date_modified"};
        String imageSelection = "mime_type = ? or mime_type = ? or mime_type = ? or mime_type = ? ";
        cursor = this.owner.outer.context.getContentResolver().query(imageUri, imageProjection, imageSelection, MediaScanner.IMAGE_MIME_TYPES, "date_modified desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Size is read before a bean is built, so small files cost no allocation. A
                // 10240-byte file is rejected and a 10241-byte file is kept.
                long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                // Only images larger than 10 KB are listed
                if (size > 10240L) {
                    bean = new MediaBean();
                    bean.type = 1;
                    bean.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    bean.size = size;
                    bean.lastModified = cursor.getLong(cursor.getColumnIndexOrThrow("date_modified"));
                    // Unlike videos, images have no duration or playlist filter; only the app's
                    // own data folder is excluded.
                    if (bean.path != null && !bean.path.contains("Android/data/" + MediaApplication.getAppContext().getPackageName())) {
                        this.owner.images.add(bean);
                        if (this.owner.listener != null) {
                            this.owner.listener.onItemFound();
                        }
                    }
                }
            }

            cursor.close();
        }

        if (this.owner.outer.images.size() != 0) {
            this.owner.images.addAll(this.owner.outer.excludeDuplicates(this.owner.images, this.owner.outer.images));
        }

        (new Thread(new ImageListTask(this))).start();
        Logger2.i("ScanMedia", "系统图片 耗时 " + (System.currentTimeMillis() - this.owner.startTime), new Object[0]);
        if (this.owner.allMedia != null) {
            com.badlogic.utils.Logger2.i("dev02", "Fragment_SelectItems-onFinish-out-back1-mVideoImageList.size()->" + this.owner.allMedia.size() + "-mVideoList.size()->" + this.owner.videos.size() + "-mImageList.size()->" + this.owner.images.size());
        } else {
            com.badlogic.utils.Logger2.i("dev02", "Fragment_SelectItems-onFinish-out-back1->" + "-mVideoList.size()->" + this.owner.videos.size() + "-mImageList.size()->" + this.owner.images.size());
        }

        // onFinish runs before the flags below are set, so a listener that reads finished inside
        // onFinish still sees the previous value.
        if (this.owner.listener != null) {
            this.owner.listener.onFinish();
        }

        this.owner.deepScan = true;
        this.owner.finished = true;
        this.owner.state = 2;
    }
}
