/*
 * Finds image and video files on shared storage for the editor. A single MediaScanner holds
 * several ScanGroup instances, each a list of MediaFolder paths under the storage root. startScan
 * starts them on a shared pool of eight threads. Each folder becomes a ScanDirectoryTask that
 * fills the group's lists and reports through its GroupListener. Static helpers classify files by
 * extension, walk directories either flat or depth-first, keep only images over 10240 bytes, and
 * probe videos with QhMediaInfo for duration and size. A Handler receives start and per-folder
 * messages, the per-folder ones posted by the AsyncTask ScanTask.
 */
package com.media.editor.scan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.media.editor.util.FileUtil;
import com.media.editor.util.StorageUtils;
import com.qihoo.qme_glue.QhMediaInfo;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reached only through getInstance; the constructor builds the handler and then every folder
 * group.
 */
public class MediaScanner {
    private static final String TAG = "ScanMedia";
    /**
     * Message what codes: startScan sends 0, and ScanTask sends 1 for a scanned folder or 2 for a
     * folder that is missing.
     */
    private static final int MSG_CHECK_FINISH = 0;
    private static final int MSG_FOLDER_SCANNED = 1;
    private static final int MSG_FOLDER_MISSING = 2;
    private static final int MSG_SCAN_FINISHED = 3;
    private static MediaScanner instance;
    /**
     * Static and assigned by initSources before any source init() runs, because those methods
     * build their folder paths from it; null until the first instance exists.
     */
    private static String storageRoot;
    public static final String UC_BROWSER_PKG = "com.UCMobile";
    public static final String QQ_PKG = "com.tencent.mobileqq";
    public static final String QQ_BROWSER_PKG = "com.tencent.mtt";
    public static final String GIFMAKER_PKG = "com.smile.gifmaker";
    public static final String YIXIA_PKG = "com.yixia.videoeditor";
    public static final String WECHAT_PKG = "com.tencent.mm";
    private static final String MIME_SELECTION = "mime_type = ? or mime_type = ? or mime_type = ? or mime_type = ? ";
    static final String[] VIDEO_MIME_TYPES = new String[]{"video/mp4", "video/avi", "video/quicktime", "video/webm", "video/x-ms-wmv", "video/x-matroska"};
    static final String[] IMAGE_MIME_TYPES = new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"};
    ScanListener callback;
    public MediaScanner.WeChatScanSource wechatSource;
    public MediaScanner.GifScanSource gifSource;
    public MediaScanner.YixiaScanSource yixiaSource;
    public MediaScanner.QqBrowserScanSource qqBrowserSource;
    public MediaScanner.UcScanSource ucSource;
    public MediaScanner.QqScanSource qqSource;
    /**
     * Targets written by scanFolderEntries; videos, images and videoDirs must be assigned before
     * scanFolder is called.
     */
    List<MediaBean> videos;
    List<MediaBean> images;
    List<File> videoDirs;
    int foundCount = 0;
    int activeMode = 0;
    Context context;
    private HashMap<String, MediaFolder> sourceGroups = new HashMap();
    public MediaScanner.ImageScanGroup imageGroup;
    private MediaScanner.VideoScanGroup videoGroup;
    /**
     * Mode for the next run; startScan copies it into activeMode.
     */
    private int pendingMode;
    private boolean scanning;
    /**
     * Shared by all groups and created lazily by getExecutor, so every folder task competes for
     * the same eight threads.
     */
    public static ExecutorService scanExecutor;
    long startTime;
    public Handler handler;

    /**
     * initSources runs last so the handler exists first, and it sets the static storageRoot before
     * the sources read it.
     */
    private MediaScanner(Context context) {
        this.pendingMode = this.activeMode;
        this.scanning = false;
        this.startTime = 0L;
        this.handler = new ScanHandler(this);
        this.context = context;
        this.initSources();
    }

    static String getStorageRoot() {
        return storageRoot;
    }

    /**
     * Lists the subdirectories that HashDirFilter accepts under a fixed sub-path of storageRoot
     * and returns the last one in listFiles order, which Java does not guarantee. Returns null
     * when the directory is missing, unreadable or has no match.
     */
    public static String findWeChatDir() {
        String path = storageRoot + "/tencent/MicroMsg/";
        File file = new File(path);
        String dir = null;
        if (file.exists()) {
            File[] files = file.listFiles(new HashDirFilter());
            if (files != null && files.length > 0) {
                // the last matching account directory wins
                for (File tf : files) {
                    dir = tf.getAbsolutePath();
                }
            }
        }

        return dir;
    }

    /**
     * Top-level-only scan that fills images and videos directly, with no duration threshold and no
     * listener.
     */
    private static void scanDirectoryFlat(List<MediaBean> images, List<MediaBean> videos, File file) {
        scanDirectoryMedia(images, videos, (List) null, false, file, (MediaScanner.MediaFoundListener) null);
    }

    /**
     * Creates one fixed pool of eight threads on first use and returns the same pool afterwards.
     */
    private static ExecutorService getExecutor() {
        if (scanExecutor == null) {
            scanExecutor = Executors.newFixedThreadPool(8);
        }

        return scanExecutor;
    }

    /**
     * Builds the image group and the six folder source groups; each source fills its sources list
     * in init(), which reads storageRoot, so the assignment must come first.
     */
    private void initSources() {
        storageRoot = StorageUtils.getStorageRootPath();
        this.pendingMode = this.activeMode;
        this.imageGroup = new MediaScanner.ImageScanGroup();
        this.imageGroup.init();
        this.wechatSource = new MediaScanner.WeChatScanSource();
        this.wechatSource.init();
        this.qqSource = new MediaScanner.QqScanSource();
        this.qqSource.init();
        this.gifSource = new MediaScanner.GifScanSource();
        this.gifSource.init();
        this.yixiaSource = new MediaScanner.YixiaScanSource();
        this.yixiaSource.init();
        this.qqBrowserSource = new MediaScanner.QqBrowserScanSource();
        this.qqBrowserSource.init();
        this.ucSource = new MediaScanner.UcScanSource();
        this.ucSource.init();
    }

    /**
     * Created lazily on first request; startScan never starts this group, so it runs only when a
     * caller invokes scanAll on it.
     */
    public MediaScanner.VideoScanGroup getVideoGroup() {
        if (this.videoGroup == null) {
            this.videoGroup = new MediaScanner.VideoScanGroup();
            this.videoGroup.init();
        }

        return this.videoGroup;
    }

    /**
     * Recursive scan whose inline listener routes type 1 to images and any other type to videos.
     */
    private static void scanDirectoryTree(final List<MediaBean> images, final List<MediaBean> videos, File file) {
        scanDirectoryRecursive(images, videos, false, file, new MediaScanner.MediaFoundListener() {
            @Override
            public void onMediaFound(MediaBean bean) {
                if (bean.type == 1) {
                    images.add(bean);
                } else {
                    videos.add(bean);
                }
            }
        });
    }

    // Depth-first walk; found media is only reported through the listener.
    static void scanDirectoryRecursive(List<MediaBean> images, List<MediaBean> videos, boolean checkDuration, File file, MediaScanner.MediaFoundListener listener) {
        Stack<File> dirStack = new Stack();
        if (FileUtil.isInvalidDirectory(file)) {
            return;
        }

        // Each pass lists one directory, pushes its subdirectories and pops the next; the walk
        // ends when the stack is empty, so the order is depth-first over the most recently pushed
        // directory.
        while (file != null) {
            try {
                // listFiles returns null for a directory that cannot be read; the resulting
                // exception lands in the catch below, which moves on to the next stacked directory
                // instead of ending the walk.
                for (File f : file.listFiles()) {
                    String path = f.getAbsolutePath();
                    if (f.isDirectory()) {
                        dirStack.push(f);
                    } else if (f.isFile() && isImageFile(path)) {
                        // Images of 10240 bytes or less are skipped; videos have no size floor.
                        if (f.length() > 10240L) {
                            MediaBean vb = new MediaBean();
                            vb.type = 1;
                            vb.path = f.getAbsolutePath();
                            vb.size = f.length();
                            vb.lastModified = f.lastModified();
                            if (listener != null) {
                                listener.onMediaFound(vb);
                            }
                        }
                    } else if (f.isFile() && isVideoFile(path)) {
                        MediaBean vb = new MediaBean();
                        vb.type = 0;
                        vb.path = f.getAbsolutePath();
                        vb.size = f.length();
                        vb.lastModified = f.lastModified();
                        if (listener != null) {
                            listener.onMediaFound(vb);
                        }
                    }
                }

                if (dirStack.size() > 0) {
                    file = (File) dirStack.pop();
                } else {
                    file = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                file = dirStack.size() > 0 ? (File) dirStack.pop() : null;
            }
        }

    }

    /**
     * Reads only the direct children of file. Each image over 10240 bytes goes to images, also to
     * all when checkDuration is set and all is non-null, and then to listener. Without
     * checkDuration, every matching video is kept with its duration left unset.
     */
    static void scanDirectoryMedia(List<MediaBean> images, List<MediaBean> videos, List<MediaBean> all, boolean checkDuration, File file, MediaScanner.MediaFoundListener listener) {
        if (FileUtil.isInvalidDirectory(file)) {
            return;
        }

        for (File f : file.listFiles()) {
            String path = f.getAbsolutePath();
            MediaBean vb;
            if (f.isFile() && isImageFile(path)) {
                if (f.length() > 10240L) {
                    vb = new MediaBean();
                    vb.type = 1;
                    vb.path = f.getAbsolutePath();
                    vb.size = f.length();
                    vb.lastModified = f.lastModified();
                    images.add(vb);
                    if (checkDuration && all != null) {
                        all.add(vb);
                    }

                    if (listener != null) {
                        listener.onMediaFound(vb);
                    }
                }
            } else if (f.isFile() && isVideoFile(path)) {
                vb = new MediaBean();
                vb.type = 0;
                vb.path = f.getAbsolutePath();
                vb.size = f.length();
                vb.lastModified = f.lastModified();
                // With checkDuration, a video that probes at 2500 hits continue and reaches
                // neither videos nor listener. One that probes at 4000 is added to all, if given,
                // then to videos and listener.
                if (checkDuration) {
                    QhMediaInfo mi = new QhMediaInfo(vb.path);
                    vb.duration = mi.getDuration();
                    if (vb.duration <= 3000L) {
                        continue;
                    }

                    if (all != null) {
                        all.add(vb);
                    }
                }

                Logger2.d("ScanMedia", "video path " + vb.path);
                videos.add(vb);
                // With no listener the loop moves straight to the next child.
                if (listener == null) {
                    continue;
                }

                listener.onMediaFound(vb);
            }
        }

    }

    /**
     * Scans one directory without the duration threshold; collectVideoDirs decides whether child
     * directories with video in their name are queued in videoDirs.
     */
    void scanFolder(File dir, boolean collectVideoDirs) {
        this.scanFolderEntries(false, dir, collectVideoDirs);
    }

    /**
     * Adds direct children of dir to the instance lists; a missing, non-directory or unreadable
     * dir adds nothing.
     */
    private void scanFolderEntries(boolean checkDuration, File dir, boolean collectVideoDirs) {
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }

            for (File file : files) {
                MediaBean vb;
                if (file.isFile() && isVideoFile(file.getName())) {
                    if (file.exists()) {
                        try {
                            vb = new MediaBean();
                            vb.type = 0;
                            // The first probe fills duration, size and orientation; a zero
                            // duration marks the file unusable and it is skipped. A probe that
                            // throws is skipped silently by the empty catch.
                            QhMediaInfo mi = new QhMediaInfo(file.getAbsolutePath());
                            vb.duration = mi.getDuration();
                            if (vb.duration == 0L) {
                                continue;
                            }

                            vb.width = mi.getWidth();
                            vb.height = mi.getHeight();
                            vb.direct_ori = mi.getDirect();
                            vb.path = file.getAbsolutePath();
                            vb.size = file.length();
                            vb.lastModified = file.lastModified();
                            // checkDuration probes the file a second time and keeps it only above
                            // 3000; without it, any non-zero duration is kept.
                            if (checkDuration) {
                                QhMediaInfo durationInfo = new QhMediaInfo(vb.path);
                                vb.duration = durationInfo.getDuration();
                                if (vb.duration <= 3000L) {
                                    continue;
                                }

                                this.videos.add(vb);
                            } else {
                                this.videos.add(vb);
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (file.isFile() && isImageFile(file.getName())) {
                    if (file.exists() && file.length() > 10240L) {
                        vb = new MediaBean();
                        vb.type = 1;
                        vb.path = file.getAbsolutePath();
                        vb.size = file.length();
                        vb.lastModified = file.lastModified();
                        this.images.add(vb);
                    }
                } else if (file.isDirectory() && (file.getName().contains("video") || file.getName().contains("Video")) && !file.getName().contains(".1Videoshow") && collectVideoDirs) {
                    this.videoDirs.add(file);
                }
            }
        }

    }

    /**
     * Case-insensitive suffix test on the full path, so clip.MP4 returns true. The path must not
     * be null, because toLowerCase runs before the empty check.
     */
    public static boolean isVideoFile(String path) {
        String lowerPath = path.toLowerCase();
        if (!TextUtils.isEmpty(lowerPath) && (lowerPath.endsWith(".mp4") || lowerPath.endsWith(".avi") || lowerPath.endsWith(".mov") || lowerPath.endsWith(".webm") || lowerPath.endsWith(".wmv") || lowerPath.endsWith(".acc") || lowerPath.endsWith(".mkv"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lowercases only non-empty paths, then matches four suffixes; an empty string returns false
     * and a null path throws.
     */
    public static boolean isImageFile(String path) {
        if (!path.isEmpty()) {
            path = path.toLowerCase();
        }

        if (!TextUtils.isEmpty(path) && (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg") || path.endsWith(".gif"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The first caller's Context is kept; Contexts passed on later calls are ignored.
     */
    public static MediaScanner getInstance(Context context) {
        if (instance == null) {
            instance = new MediaScanner(context);
        }

        return instance;
    }

    /**
     * Resets foundCount, stores the callback, applies pendingMode and starts the image group and
     * six source groups. Any group already at state 1 ignores the call. Always returns 0.
     */
    public int startScan(ScanListener callback) {
        Logger2.d("ScanMedia", "scan(CallbackMediaScan callback)");
        this.foundCount = 0;
        scanExecutor = getExecutor();
        this.callback = callback;
        this.activeMode = this.pendingMode;
        this.imageGroup.scanAll();
        this.wechatSource.scanAll();
        this.qqSource.scanAll();
        this.gifSource.scanAll();
        this.yixiaSource.scanAll();
        this.qqBrowserSource.scanAll();
        this.ucSource.scanAll();
        // The scanning flag is set before the what 0 message is posted, so the handler sees it
        // when that message arrives.
        this.scanning = true;
        Message msg = new Message();
        msg.what = 0;
        this.handler.sendMessage(msg);
        return 0;
    }

    // Returns the items of source2 whose path does not occur in source1.
    List<MediaBean> excludeDuplicates(List<MediaBean> source1, List<MediaBean> source2) {
        List<MediaBean> result = new ArrayList();
        // s1 starts as a copy of source2 and is trimmed, and s2 copies source1 for lookups.
        // Walking i downward keeps s1's unvisited indices aligned with source2 after each removal.
        // Example: source1 [a], source2 [a,b,a]; i=2 removes index 2, i=0 removes index 0, result
        // [b].
        List<MediaBean> s1 = new ArrayList();
        List<MediaBean> s2 = new ArrayList();
        s2.addAll(source1);
        s1.addAll(source2);

        for (int i = source2.size() - 1; i >= 0; --i) {
            // Null entries and entries with an empty path in source2 are never removed.
            if (source2.get(i) != null && !source2.get(i).path.isEmpty()) {
                for (MediaBean s2b : s2) {
                    if (s2b != null && !s2b.path.isEmpty() && s2b.path.equals(source2.get(i).path)) {
                        s1.remove(i);
                        break;
                    }
                }
            }
        }

        result.addAll(s1);
        return result;
    }

    /**
     * Builds a type 0 bean for one path and returns null when the file does not exist, the probe
     * reports duration 0, or anything throws; the probe is built before the existence check. On
     * success it starts a new thread running MediaInfoTask on the bean and returns without waiting
     * for it.
     */
    public static MediaBean createMediaBean(String path) {
        try {
            QhMediaInfo info = new QhMediaInfo(path);
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }

            MediaBean vb = new MediaBean();
            vb.type = 0;
            vb.duration = info.getDuration();
            if (vb.duration == 0L) {
                return null;
            }

            vb.width = info.getWidth();
            vb.height = info.getHeight();
            vb.direct_ori = info.getDirect();
            vb.path = file.getAbsolutePath();
            vb.size = file.length();
            vb.lastModified = file.lastModified();
            new Thread(new MediaInfoTask(vb)).start();
            return vb;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Called once per accepted file, on whichever thread is running the scan.
     */
    public interface MediaFoundListener {
        void onMediaFound(MediaBean bean);
    }

    /**
     * Scans the one MediaFolder in params[0]: recursively when selected, otherwise only its top
     * level. Non-empty results are handed to the folder, then what 1 is posted with the folder, or
     * what 2 when the path is not a directory.
     */
    class ScanTask extends AsyncTask<MediaFolder, Integer, Integer> {
        @Override
        protected Integer doInBackground(MediaFolder... params) {
            MediaFolder src = params[0];
            List<MediaBean> images = new ArrayList();
            List<MediaBean> videos = new ArrayList();
            File path = new File(src.path);
            if (path.exists() && path.isDirectory()) {
                if (src.selected) {
                    MediaScanner.scanDirectoryTree(images, videos, path);
                } else {
                    MediaScanner.scanDirectoryFlat(images, videos, path);
                }

                if (videos.size() > 0) {
                    src.addVideos(videos);
                }

                if (images.size() > 0) {
                    src.addImages(images);
                }

                Message msg = new Message();
                msg.what = 1;
                msg.obj = src;
                MediaScanner.this.handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = src;
                MediaScanner.this.handler.sendMessage(msg);
            }

            return null;
        }
    }

    /**
     * Each MediaFolder pairs a path under storageRoot with the owning package name; this group
     * scans five download folders.
     */
    public static class UcScanSource extends ScanGroup implements MediaScanner.SourceInitializer {
        @Override
        public void init() {
            this.sources = new ArrayList();
            MediaFolder mf = new MediaFolder(MediaScanner.getStorageRoot() + "/UCDownloads", "com.UCMobile");
            this.sources.add(mf);
            mf = new MediaFolder(MediaScanner.getStorageRoot() + "/UCDownloads/share", "com.UCMobile");
            this.sources.add(mf);
            mf = new MediaFolder(MediaScanner.getStorageRoot() + "/UCDownloads/Screenshot", "com.UCMobile");
            this.sources.add(mf);
            mf = new MediaFolder(MediaScanner.getStorageRoot() + "/UCDownloads/VideoData", "com.UCMobile");
            this.sources.add(mf);
            mf = new MediaFolder(MediaScanner.getStorageRoot() + "/UCDownloads/pictures", "com.UCMobile");
            this.sources.add(mf);
        }
    }

    public static class QqBrowserScanSource extends ScanGroup implements MediaScanner.SourceInitializer {
        @Override
        public void init() {
            this.sources = new ArrayList();
            MediaFolder mf = new MediaFolder(MediaScanner.getStorageRoot() + "/Android/data/com.tencent.mtt", "com.tencent.mtt");
            this.sources.add(mf);
            mf = new MediaFolder(MediaScanner.getStorageRoot() + "/QQBrowser/视频", "com.tencent.mtt");
            this.sources.add(mf);
            mf = new MediaFolder(MediaScanner.getStorageRoot() + "/QQBrowser/图片收藏", "com.tencent.mtt");
            this.sources.add(mf);
        }
    }

    public static class YixiaScanSource extends ScanGroup implements MediaScanner.SourceInitializer {
        @Override
        public void init() {
            this.sources = new ArrayList();
            MediaFolder mf = new MediaFolder(MediaScanner.getStorageRoot() + "/Android/data/com.yixia.videoeditor", "com.yixia.videoeditor");
            this.sources.add(mf);
        }
    }

    public static class GifScanSource extends ScanGroup implements MediaScanner.SourceInitializer {
        @Override
        public void init() {
            this.sources = new ArrayList();
            MediaFolder mf = new MediaFolder(MediaScanner.getStorageRoot() + "/gifshow", "com.smile.gifmaker");
            // Clearing selected makes ScanDirectoryTask read only this folder's top level through
            // the flat scan.
            mf.selected = false;
            this.sources.add(mf);
            mf = new MediaFolder(MediaScanner.getStorageRoot() + "/Android/data/com.smile.gifmaker", "com.smile.gifmaker");
            this.sources.add(mf);
        }
    }

    public static class QqScanSource extends ScanGroup implements MediaScanner.SourceInitializer {
        @Override
        public void init() {
            this.sources = new ArrayList();
            MediaFolder mf = new MediaFolder(MediaScanner.getStorageRoot() + "/tencent/QQfile_recv", "com.tencent.mobileqq");
            this.sources.add(mf);
            mf = new MediaFolder(MediaScanner.getStorageRoot() + "/tencent/QQ_Images", "com.tencent.mobileqq");
            this.sources.add(mf);
            mf = new MediaFolder(MediaScanner.getStorageRoot() + "/tencent/MobileQQ/shortvideo", "com.tencent.mobileqq");
            this.sources.add(mf);
        }
    }

    public static class WeChatScanSource extends ScanGroup implements MediaScanner.SourceInitializer {
        @Override
        public void init() {
            this.sources = new ArrayList();
            MediaFolder mf = new MediaFolder(MediaScanner.getStorageRoot() + "/tencent/MicroMsg/WeiXin", "com.tencent.mm");
            this.sources.add(mf);
            mf = new MediaFolder(MediaScanner.getStorageRoot() + "/tencent/MicroMsg/Download", "com.tencent.mm");
            this.sources.add(mf);
            // The last two folders are added only when findWeChatDir finds a matching directory,
            // so sources holds two or four entries.
            String dir = MediaScanner.findWeChatDir();
            if (dir != null) {
                mf = new MediaFolder(dir + "/video", "com.tencent.mm");
                this.sources.add(mf);
                mf = new MediaFolder(dir + "/image2", "com.tencent.mm");
                this.sources.add(mf);
            }

        }
    }

    /**
     * init leaves sources null, so the inherited startScan would do nothing; scanAll instead
     * queues a single ScanMediaTask for the whole group.
     */
    public class VideoScanGroup extends ScanGroup implements MediaScanner.SourceInitializer {
        final MediaScanner scanner = MediaScanner.this;
        public boolean deepScan;

        @Override
        public boolean isFinished() {
            return this.state == 2;
        }

        @Override
        public void scanAll() {
            // A call while state is 1 is ignored; state 0 or 2 allows a new run.
            if (this.state != 1) {
                this.state = 1;
                MediaScanner.scanExecutor = MediaScanner.getExecutor();
                this.startTime = System.currentTimeMillis();
                MediaScanner.scanExecutor.execute(new ScanMediaTask(this));
            }
        }

        @Override
        public void init() {
        }
    }

    /**
     * Like the video group, its scanAll queues one MediaScanTask instead of per-folder tasks, and
     * init leaves sources null.
     */
    public class ImageScanGroup extends ScanGroup implements MediaScanner.SourceInitializer {
        final MediaScanner outer = MediaScanner.this;
        public boolean deepScan;

        @Override
        public boolean isFinished() {
            return this.state == 2;
        }

        @Override
        public void scanAll() {
            if (this.state != 1) {
                this.state = 1;
                MediaScanner.scanExecutor = MediaScanner.getExecutor();
                this.startTime = System.currentTimeMillis();
                MediaScanner.scanExecutor.execute(new MediaScanTask(this));
            }
        }

        @Override
        public void init() {
        }
    }

    /**
     * Shared state for a set of folders scanned in parallel; each ScanDirectoryTask adds to the
     * same lists, and the one that completes last sets state 2 and finished.
     */
    public static class ScanGroup {
        public static final int STATE_IDLE = 0;
        public static final int STATE_RUNNING = 1;
        public static final int STATE_DONE = 2;
        public List<MediaFolder> sources;
        public AtomicInteger finishedCount;
        public GroupListener listener;
        public long startTime;
        /**
         * Set after onFinish; collectors stop sending onItemFound once it is true.
         */
        public boolean finished;
        public List<MediaBean> videos;
        public List<MediaBean> images;
        public List<MediaBean> allMedia;
        /**
         * When true, videos need a duration above 3000, and accepted items also go to allMedia.
         */
        public boolean collectAll = false;
        /**
         * Uses the STATE_ values: 0 idle, 1 running, 2 done.
         */
        public int state;

        /**
         * Does nothing when sources is null or a run is in progress. Fresh lists and a new counter
         * are created before any task is queued, so tasks write only to this run's lists. With an
         * empty sources list no task runs, so state stays 1.
         */
        public void startScan(boolean deep) {
            if (this.sources != null && this.state != 1) {
                this.state = 1;
                MediaScanner.scanExecutor = MediaScanner.getExecutor();
                this.finishedCount = new AtomicInteger();
                this.videos = new ArrayList();
                this.images = new ArrayList();
                if (this.collectAll) {
                    this.allMedia = new ArrayList();
                }

                this.startTime = System.currentTimeMillis();
                for (MediaFolder src : this.sources) {
                    MediaScanner.scanExecutor.execute(new ScanDirectoryTask(this, src));
                }
            }

        }

        public void scanAll() {
            this.startScan(false);
        }

        public boolean isFinished() {
            return this.state == 2;
        }

        public void setListener(GroupListener listener) {
            this.listener = listener;
        }

        /**
         * onItemFound arrives from pool threads after each accepted item, and onFinish from the
         * task that completes a run.
         */
        public interface GroupListener {
            void onItemFound();

            void onFinish();
        }
    }

    public interface SourceInitializer {
        void init();
    }
}
