/*
 * Builds a group's video and image lists from two sources: a folder walk through the scanner's
 * scanFolder (storage root, then DCIM, then each directory left in videoDirs) and MediaStore
 * queries for videos and images sorted newest first. MediaStore rows are filtered and added to the
 * group first. The walk's results, passed with them through excludeDuplicates, are appended after.
 * After each media kind a notifier thread is started and the list is appended to allMedia, videos
 * before images. The group's listener then gets onFinish, and only after that are the group's
 * completion flags and state written.
 */
package com.media.editor.scan;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.badlogic.utils.Logger2;
import com.media.editor.util.FileUtil;


import java.io.File;
import java.util.ArrayList;

class ScanMediaTask implements Runnable {
    /**
     * Group whose lists, listener and flags run writes; its scanner supplies the context and the
     * walk's lists.
     */
    final MediaScanner.VideoScanGroup owner;
    ScanMediaTask(MediaScanner.VideoScanGroup owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger2.i("ScanMedia", "系统相册扫描开始 " + System.currentTimeMillis());

        final MediaScanner own = owner.scanner;
        // Fresh lists each run, so results of an earlier run are dropped rather than added to;
        // allMedia is only recreated when collectAll is set.
        owner.videos = new ArrayList<>();
        owner.images = new ArrayList<>();

        if (owner.collectAll) {
            owner.allMedia = new ArrayList<>();
        }

        // deep scan
        own.videos = new ArrayList<>();
        own.images = new ArrayList<>();
        // The scanner's lists are reset before the walk. videoDirs is read only after the root and
        // DCIM walks, so those two must run first.
        own.videoDirs = new ArrayList<>();

        final File rootFolder = new File(MediaScanner.getStorageRoot());
        // The root walk passes true and every later walk passes false.
        own.scanFolder(rootFolder, true);

        final File dcimFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        own.scanFolder(dcimFolder, false);
        if (own.videoDirs.size() != 0) {
            for (File dir : own.videoDirs) {
                own.scanFolder(dir, false);
            }
        }


        Cursor actualCursor;
        /*
         * 获取手机上的视频文件 并就行遍历判断出存在的文件返回给回调函数
         */
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] videoProjection = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_MODIFIED,  // 修改时间
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT
        };
        // The selection has six placeholders, which must match the length of VIDEO_MIME_TYPES.
        // Rows come newest first by DATE_MODIFIED.
        actualCursor = own.context.getContentResolver()
                .query(videoUri, videoProjection, MediaStore.Video.Media.MIME_TYPE+"=?" +
                                " or " + MediaStore.Video.Media.MIME_TYPE+"=?" +
                                " or " + MediaStore.Video.Media.MIME_TYPE+"=?" +
                                " or " + MediaStore.Video.Media.MIME_TYPE+"=?" +
                                " or " + MediaStore.Video.Media.MIME_TYPE+"=?" +
                                " or " + MediaStore.Video.Media.MIME_TYPE+"=?",
                        MediaScanner.VIDEO_MIME_TYPES, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        // Elapsed time counts from owner.startTime, so it includes the folder walk as well as the
        // query.
        Logger2.i("ScanMedia", "系统视频 查询 耗时 " + (System.currentTimeMillis() - owner.startTime), new Object[0]);
        if (actualCursor != null) {
            while (actualCursor.moveToNext()) {
                MediaBean item = new MediaBean();
                // Type 0 marks a video; images get type 1 below.
                item.type = 0;
                item.path = actualCursor.getString(actualCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                item.size = actualCursor.getLong(actualCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                item.lastModified = actualCursor.getLong(actualCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                item.duration = actualCursor.getLong(actualCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)); //单位为毫秒
                item.width = actualCursor.getInt(actualCursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                item.height = actualCursor.getInt(actualCursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                // Rows with zero duration or size are dropped, and so are .m3u8 playlists and
                // paths that FileUtil.isIgnored rejects.
                if (item.duration != 0 && item.size != 0) {
                    if (!item.path.endsWith(".m3u8") && !FileUtil.isIgnored(new File(item.path))) {
                        // With collectAll, only clips longer than 3000 ms are kept, e.g. 3000 is
                        // dropped and 3001 kept; without it any nonzero duration is kept.
                        // onItemFound fires for every row that passes the path checks, whether or
                        // not the length check keeps it.
                        if (!owner.collectAll) {    // 视频最少多长时间 单位毫秒
                            owner.videos.add(item);
                        } else {
                            if (item.duration > 3000) owner.videos.add(item);
                        }
                        if (null != owner.listener) {
                            owner.listener.onItemFound();
                        }
                    }
                }
            }

            actualCursor.close();
        }

        if (own.videos.size() != 0) {
            // The MediaStore rows stay first in newest-first order, and whatever excludeDuplicates
            // returns is appended after them.
            owner.videos.addAll(own.excludeDuplicates(owner.videos, own.videos));
        }
        Logger2.i("wjw02","Fragment_SelectItems-onFinish-out-back1-videoFileList.size()->"+own.videos.size());
        // The notifier runs on its own thread while this one carries on with images, so it may
        // read the group while the image lists are still being filled.
        new Thread(new VideoGroupNotifier(this)).start();

        owner.allMedia.addAll(owner.videos);


        Logger2.i("ScanMedia", "系统视频 总耗时 " + (System.currentTimeMillis() - owner.startTime), new Object[0]);


        /*
         * 获取手机上的图片文件 并就行遍历判断出存在的文件返回给回调函数
         */
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] imageProjection = new String[] {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_MODIFIED
        };
        actualCursor = own.context.getContentResolver()
                .query(imageUri,
                        imageProjection,
                        MediaStore.Images.Media.MIME_TYPE + " = ? or "
                                + MediaStore.Images.Media.MIME_TYPE + " = ? or "
                                + MediaStore.Images.Media.MIME_TYPE + " = ? or "
                                + MediaStore.Images.Media.MIME_TYPE + " = ? ",
                        MediaScanner.IMAGE_MIME_TYPES, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (actualCursor != null) {
            while (actualCursor.moveToNext()) {
                // Size is read first so rows of 10 KiB or less are skipped before a bean is built,
                // e.g. 10240 bytes is skipped and 10241 kept.
                long size = actualCursor.getLong(actualCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));   //单位为bytes
                if(size<= 10 * 1024) continue;
                MediaBean item = new MediaBean();
                item.type = 1;	//表示是图片还是视频
                item.path = actualCursor.getString(actualCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));    //文件路径
                item.size = size;
                item.lastModified = actualCursor.getLong(actualCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                if(!FileUtil.isIgnored(new File(item.path))) {
                    owner.images.add(item);
                    if (null != owner.listener) {
                        owner.listener.onItemFound();
                    }
                }
            }
            actualCursor.close();
        }

        Logger2.i("wjw02","Fragment_SelectItems-onFinish-out-back1-imageFileList.size()->"+own.images.size());
        if (own.images.size() != 0) {
            owner.images.addAll(own.excludeDuplicates(owner.images, own.images));
        }
        new Thread(new ImageGroupNotifier(this)).start();

        owner.allMedia.addAll(owner.images);

        Logger2.i("ScanMedia", "系统图片 耗时 " + (System.currentTimeMillis() - owner.startTime), new Object[0]);

        if(null != owner.allMedia) {
            Logger2.i("wjw02","Fragment_SelectItems-onFinish-out-back1-mVideoImageList.size()->"+owner.allMedia.size()+"-mVideoList.size()->"+owner.videos.size()+"-mImageList.size()->"+owner.images.size());
        } else {
            Logger2.i("wjw02","Fragment_SelectItems-onFinish-out-back1->-mVideoList.size()->"+owner.videos.size()+"-mImageList.size()->"+owner.images.size());
        }

        // onFinish is called before deepScan, finished and state are set, so a listener reading
        // them inside onFinish still sees the previous values.
        if (null != owner.listener) {
            owner.listener.onFinish();
        }

        owner.deepScan = true;
        owner.finished = true;
        owner.state = 2;
    }
}
