/*
 * Runs one media query for AlbumQueryHelper on an executor thread while holding the helper's lock.
 * It reads the MediaStore cursor into the helper's mediaList and can add files found by scanning
 * the storage root, DCIM and video-named folders. It then sorts the result, builds the
 * date-grouped display list, restores selections from SelectionManager, publishes the list
 * according to the mode, and posts a ResultDeliverTask to the main thread.
 */
package com.media.editor.selectResoure.helper;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.media.editor.MediaApplication;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.ScanManager;
import com.media.editor.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class AlbumQueryTask implements Runnable {
        final Cursor cursor;
        final int mode;
        final AlbumQueryHelper.ProgressListener callback;
        final AlbumQueryHelper owner;

        AlbumQueryTask(AlbumQueryHelper owner, Cursor cursor, int mode, AlbumQueryHelper.ProgressListener callback) {
            this.owner = owner;
            this.cursor = cursor;
            this.mode = mode;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The tasks of the tabs share the owner's working list, so they take turns.
            synchronized (owner) {
                query();
            }
        }

        private void query() {
            // Resets the display list and addDisplayItem's running state so that headers start
            // fresh for this query.
            if (owner.displayItems != null) {
                owner.displayItems.clear();
            } else {
                owner.displayItems = new ArrayList<>();
            }

            owner.lastDateId = 0L;
            owner.indexInDate = -1;
            boolean selectable = false;
            List<MediaBean> selectedItems = SelectionManager.getManager().getSelectedItems();
            if (selectedItems != null && !selectedItems.isEmpty()) {
                selectable = true;
            }

            // pathMap stays null when there are no selections, which also makes addDisplayItem
            // skip recording paths.
            owner.pathMap = null;
            if (selectable) {
                owner.pathMap = new HashMap<>();
            }

            if (owner.mediaList == null) {
                owner.mediaList = new ArrayList<>();
            }

            owner.mediaList.clear();

            // getColumnIndexOrThrow throws when a column is missing. The finally block still
            // closes the cursor, but the exception leaves run and nothing is posted.
            try {
            while (cursor.moveToNext()) {
                MediaBean item = new MediaBean();

                item.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                if (item.mimeType == null || item.mimeType.contains("*")) {
                    item.mimeType = owner.getMimeType(new File(item.path));
                }

                item.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                item.lastModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED));
                item.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION));

                item.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH));
                item.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT));

                if (item.path != null && !item.path.contains("Android/data/" + MediaApplication.getAppContext().getPackageName()) && !item.path.endsWith(".m3u8")) {

                    item.initTimeToDateId();
                    item.initType();

                    // Keeps a row only when its date id is positive, a video has a non-zero
                    // duration, mode 1 sees a video, and mode 2 sees an image larger than 10240
                    // bytes. In other modes the row must be an image or a video. For example, a
                    // 5000-byte JPEG passes in mode 3 but not in mode 2.
                    if (item.lastModifiedDateId > 0L && (!item.isVideo() || item.duration != 0L) && (mode != 1 || item.isVideo()) && (mode != 2 || item.isImage()) && (mode == 2 && item.isImage() ? item.size > 10240L : item.isImage() || item.isVideo())) {
                        // Rows whose file no longer exists on disk are dropped.
                        if (item.path != null && !item.path.isEmpty() && new File(item.path).exists()) {
                            owner.mediaList.add(item);
                        }
                    }
                }
            }

            } finally {
            cursor.close();
            }

            if (owner.videoDirs == null) {
                owner.videoDirs = new ArrayList<>();
            }
            owner.videoDirs.clear();

            // The storage root is the only scan that collects video-named subfolders, and those
            // folders are scanned after DCIM. Files already taken from the cursor are skipped by
            // the contains check in scanFiles.
            if (owner.scanDcim) {
                File directoryDcim = new File(StorageUtils.getStorageRootPath());
                owner.scanDirectory(directoryDcim, true,  mode);
                directoryDcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
                owner.scanDirectory(directoryDcim, false, mode);

                if (owner.videoDirs.size() != 0) {
                    for (File videoFile : owner.videoDirs) {
                        owner.scanDirectory(videoFile, false, mode);
                    }
                }

            }

            // addDisplayItem opens a header whenever the date id changes, so this order decides
            // where the headers fall.
            ScanManager.sortByModifiedTime(owner.mediaList);
            for (MediaBean item : owner.mediaList) {
                owner.addDisplayItem(item);
            }

            // Each selected bean whose path was added in this query has its state copied onto the
            // new bean. Selected paths not found here stay unmarked.
            if (selectable) {
                int selectedCount = selectedItems.size();

                for (int i = 0; i < selectedCount; ++i) {
                    MediaBean queryItem = selectedItems.get(i);
                    MediaBean mapItem = (MediaBean) owner.pathMap.get(queryItem.path);
                    if (mapItem != null) {
                        mapItem.synSelect(queryItem);
                    }
                }
            }

            // Modes 1 and 2 publish to videoList or imageList, mode 3 to allList. Other modes leave
            // the lists as they were.
            if (mode == 1) {
                if (owner.videoList == null) {
                    owner.videoList = new CopyOnWriteArrayList<>();
                }

                // The existing instance is refilled rather than replaced, so holders of the old
                // reference see the new contents, unlike allList, which gets a new instance.
                owner.videoList.clear();
                owner.videoList.addAll(owner.mediaList);
            } else if (mode == 2) {
                if (owner.imageList == null) {
                    owner.imageList = new CopyOnWriteArrayList<>();
                }

                owner.imageList.clear();
                owner.imageList.addAll(owner.mediaList);
            } else if (mode == 3) {
                owner.allList = new CopyOnWriteArrayList<>(owner.mediaList);
            }
            // Delivery runs on the main looper only after all the lists above are set.
            owner.mainHandler.post(new ResultDeliverTask(this));
        }
    }
