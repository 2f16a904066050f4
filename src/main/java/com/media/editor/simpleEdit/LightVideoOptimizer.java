/*
 * Turns a picked list of media into copies that an editor can handle. It probes each clip and
 * bounds-check each picture. Pictures over the static size limits are queued as PNG jobs, and
 * videos or GIFs are queued for conversion, with a second 1080 queue for the forced path. After
 * the image work on BitmapOptimizeThread, showLightVideoDialog drops entries whose converted
 * output already exists with a matching MD5 sidecar. It then asks the user or goes straight to
 * showConvertDialog. processNextVideo drains pendingBeans one entry at a time through
 * VisualEffectBuilder or the GIF-to-MP4 job. When the queue is empty, the callback receives
 * optimizedBeans.
 */
package com.media.editor.simpleEdit;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.base.GravityDialog;
import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.DeviceLevelManager;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.helper.ResolutionHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AppConfig;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.HashUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.LoadingDialog;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.DonutProgressView;
import com.qihoo.ffmpegcmd.FFConvertEnum;
import com.qihoo.ffmpegcmd.FFmpegListener;
import com.qihoo.ffmpegcmd.QhFFmpeg;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.recorder.business.RecorderThread;
import com.qihoo.recorder.business.VisualEffectBuilder;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 *  Light Video Optimizer - Handles video/image compression and optimization
 */
public class LightVideoOptimizer {
    private static final String TAG = "LightVideoHelper";
    /**
     * The same list object that showLightVideoDialog built as its video queue; processNextVideo
     * removes its head each time, so the caller's list empties as conversion proceeds.
     */
    private List<MediaBean> pendingBeans;
    /**
     * Cloned, re-probed copies of the caller's beans; these are repointed to converted outputs and
     * handed to the callback, while the originals stay reachable through MediaBean_original.
     */
    private List<MediaBean> optimizedBeans;
    private Dialog progressDialog;
    private TextView loadingText;
    private DonutProgressView donutProgress;
    private TextView percentText;
    private SeekBar progressBar;
    private ValueAnimator progressAnimator;
    /**
     * Queue size when conversion starts, used with the remaining count to show progress such as
     * 1/3.
     */
    private int totalCount;
    /**
     * The running video converter; cancelConversion acts only when this is non-null, and GIF jobs
     * do not set it.
     */
    private RecorderThread converter;
    /**
     * Receives optimizedBeans when the queue is empty, when there is nothing to convert, or on
     * cancel in immediate mode.
     */
    AlertDialogHelper.MediaSelectCallback callback;
    boolean jointMode = false;
    private boolean editImageMode = false;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Raised by cancelConversion before it joins the converter; showConvertDialog resets it to
     * false.
     */
    boolean cancelled = false;
    private int mobileLevel;
    /**
     * Temporary output of the running video conversion, deleted by cancelConversion so a
     * half-written file is not left behind.
     */
    private String currentOutputPath = "";
    private boolean forceOptimize = false;
    /**
     * True means the queue converts without a confirm dialog; showLightVideoDialog may override
     * the value passed in.
     */
    private boolean immediateOptimize = false;
    /**
     * Selects which set of video rules prepareBeans applies, and forces immediate conversion in
     * showLightVideoDialog.
     */
    private boolean optimizedSizeMode;
    /**
     * Set to true by the constructor, which lets .mp4 and .mov files reach the video size, FPS and
     * GOP checks.
     */
    private boolean checkVideos;
    public static final int MAX_RETRY = 5;
    public static int sequenceNumber = 0;
    private static volatile LightVideoOptimizer instance = null;
    public static final int DEFAULT_MAX_LONG = 1920;
    public static final int DEFAULT_MAX_SHORT = 1080;
    public static final int FULL_HD_LONG = 1920;
    public static final int FULL_HD_SHORT = 1080;
    private static final int SAVE_CODE = 1003;
    private static final int OPTIMIZE_CODE = 1003;
    /**
     * Key names inside the JSON sidecar that writeMd5File writes and isSameAsCached reads.
     */
    private static final String FILE_MD5_KEY = "file_md5_json_name";
    private static final String FILE_LENGTH_KEY = "file_length_json_name";
    /**
     * Pictures above maxPicLong or maxPicShort, each paired with its planned PNG path;
     * prepareBeans clears and refills it on every run.
     */
    List<PicOptimizeItem> imageTasks;
    /**
     * Static, so every instance shares these bounds; getInstance, newInstance and the mode setters
     * all overwrite them.
     */
    public static int maxPicLong = 1920;
    public static int maxPicShort = 1080;
    public static int pendingCount = 0;
    /**
     * Created only when more than 8 pictures need scaling; showLightVideoDialog dismisses it once
     * image work is done.
     */
    private LoadingDialog picProgressDialog;
    public static final int PIC_DIALOG_THRESHOLD = 8;
    private static final String OPTIMIZED_EXT = ".kjj";
    public static final String SILENCE_FRAME_DIR = MaterialPaths.getDirPath("silenceFrame");
    /**
     * Holds converted videos, their .md5 sidecars and the scaled PNG copies of large pictures.
     */
    private static final String LIGHT_VIDEO_DIR = MaterialPaths.getDirPath("lightVideo");
    /**
     * Holds MP4 files made from GIFs, with a temporary .kjj.mp4 name until the job finishes.
     */
    private static final String GIF_TO_MP4_DIR = MaterialPaths.getDirPath("gifToMp4");
    Activity activity;
    /**
     * Static time stamp of the last converter start, shared by all instances.
     */
    static long lastConvertTime;
    private  Dialog loadingDialog;
    /**
     * videoCount and totalDuration are measured over the queue that survives cache filtering, and
     * are reported only in the finish analytics event.
     */
    private  int videoCount;
    private  int totalDuration;
    private final boolean enabledFlag = false;
    private static int waitMillis = 3000;

    /**
     * One picture-scaling job; optimizeImageFile may rewrite outputPath so that its extension
     * matches the source.
     */
    public class PicOptimizeItem{
        public MediaBean bean;
        public String outputPath;
    }

    /**
     * The loading dialog is dismissed only while the activity is alive, and a dismiss failure is
     * swallowed; otherwise the reference is kept.
     */
    private void dismissDialogs() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (loadingDialog != null && activity != null && !activity.isDestroyed()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ignored) {}
            loadingDialog = null;
        }
    }

    /**
     * checkVideos starts true, so video files are inspected by prepareBeans rather than passed
     * through.
     */
    public LightVideoOptimizer() {
        optimizedSizeMode = false;
        checkVideos = true;
        imageTasks = new ArrayList<>();
    }

    /**
     * Holder idiom: the shared instance is built the first time getInstance touches this class,
     * and the JVM makes that class initialisation thread-safe.
     */
    private static class InstanceHolder {
        private static LightVideoOptimizer instance = new LightVideoOptimizer();
    }

    /**
     * Re-runs initSizeByMemory on every call, which resets the shared picture bounds, including
     * any 4096 bounds that setEditImageMode set earlier.
     */
    public static LightVideoOptimizer getInstance() {
        initSizeByMemory();
        return InstanceHolder.instance;
    }

    public static LightVideoOptimizer newInstance() {
        initSizeByMemory();
        return new LightVideoOptimizer();
    }

    /**
     * Whichever branch runs, the static bounds end at 1920 long by 1080 short; the memory figure
     * is only logged.
     */
    public static void initSizeByMemory() {
        maxPicLong = 1920;
        maxPicShort = 1080;
        Context context = MediaApplication.getAppContext();
        // Integer division gives whole GiB rounded down, so a device reporting 3.8 GiB counts as
        // 3.
        long numGB = ImageUtils.getTotalMemory(context) / (1024 * 1024 * 1024);
        if (numGB < 4) {
            maxPicLong = 1920;
            maxPicShort = 1080;
        }
        Logger2.i("LightVideoHelper-constructor-numGB->" + numGB);
    }

    /**
     * Marks edit-image mode and raises the static picture bounds to 4096 by 4096 only on capable
     * devices; otherwise they stay at 1920 by 1080.
     */
    public void setEditImageMode() {
        editImageMode = true;
        maxPicLong = 1920;
        maxPicShort = 1080;
        Context ctx = MediaApplication.getAppContext();
        long numGB = ImageUtils.getTotalMemory(ctx) / (1024 * 1024 * 1024);
        int level = DeviceLevelManager.getInstance().getLevel();
        // All three must hold: SDK 26 or higher, device level 1 or 2, and at least 4 whole GiB.
        // For example, API 29 with level 2 and 6 GiB gets 4096.
        if (Tools.getSdkInt() >= 26 && (level == 1 || level == 2) && numGB >= 4) {
            maxPicLong = 4096;
            maxPicShort = 4096;
        }
        Logger2.i("LightVideoHelper-setEditImage-numGB->" + numGB + "-level->" + level + "-sdk->" + Tools.getSdkInt() + "-pic_long_max->" + maxPicLong + "-pic_short_max->" + maxPicShort);
    }

    /**
     * Marks joint-image mode; the picture bounds end at 1920 by 1080 regardless of memory.
     */
    public void setJointImageMode() {
        jointMode = true;
        maxPicLong = 1920;
        maxPicShort = 1080;
        Context context = MediaApplication.getAppContext();
        long numGB = ImageUtils.getTotalMemory(context) / (1024 * 1024 * 1024);
        if (numGB < 4) {
            maxPicLong = 1920;
            maxPicShort = 1080;
        }
        Logger2.i("LightVideoHelper-setJointImage-numGB->" + numGB);
    }

    /**
     * Picks a path from the device level and the optimized-size setting, then always enters
     * prepareBeans with forceOptimize true, which later narrows the queue to the 1080 list when
     * that list is non-empty.
     */
    public void startOptimize(boolean immediate, Activity activity, List<MediaBean> beans, AlertDialogHelper.MediaSelectCallback callback) {
        int size_config = AppConfig.getOptimizedSize();
        optimizedSizeMode = (size_config == 1);
        int level = DeviceLevelManager.getInstance().getLevel();
        mobileLevel = level;
        // Only level 1 counts as low, unless the optimized-size setting is 1, in which case level
        // 2 also counts.
        boolean lowDevice = (level == 1);
        if (optimizedSizeMode) {
            lowDevice = (level == 1 || level == 2);
        }
        Logger2.i("dbg02", "LightVideoHelper--dealLightVideoShowDialog-level->" + level + "-mobile_top->" + lowDevice + "-optimizedsize->" + optimizedSizeMode);
        ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
        // Low devices always use the 1080 rules and immediate conversion, and the caller's
        // callback is wrapped in a DelegatingCallback.
        if (lowDevice) {
            prepareBeans(true, true, true, activity, beans, new DelegatingCallback(this, callback));
        } else {
            ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
            prepareBeans(true, false, immediate, activity, beans, callback);
        }
    }

    /**
     * Clears the editor's cached flag first. Only a level 1 device without forceOptimize applies
     * the 1080 rules and the optimized-size checks; every other case uses the standard checks.
     */
    public void startOptimizeWithFlag(boolean immediate, Activity activity, List<MediaBean> beans, boolean forceOptimize, AlertDialogHelper.MediaSelectCallback callback) {
        boolean to1080;
        editor_context.getInstance().resetCachedFlag();
        ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
        // A level 1 device with forceOptimize set, or any other level, gets the standard rules
        // with to1080 false.
        if (DeviceLevelManager.getInstance().getLevel() == 1 && !forceOptimize) {
            optimizedSizeMode = true;
            to1080 = true;
        } else {
            optimizedSizeMode = false;
            to1080 = false;
        }
        prepareBeans(false, to1080, immediate, activity, beans, callback);
    }

    /**
     * Builds optimizedBeans from the input and sorts them into videoQueue, videoQueue1080 and
     * imageTasks, then passes everything to runImageOptimize. Nothing is converted here; the
     * instance fields set at the top steer the later steps.
     */
    private void prepareBeans(boolean forceOptimize, boolean to1080, boolean immediate, Activity activity, List<MediaBean> beans, AlertDialogHelper.MediaSelectCallback callback) {
        mobileLevel = DeviceLevelManager.getInstance().getLevel();
        Logger2.i("dbg02", "LightVideoHelper--dealLightVideoShowDialog-to_1080_p->" + to1080 + "-mobile_level->" + mobileLevel + "-immediateOptimize_->" + immediate);
        immediateOptimize = immediate;
        this.forceOptimize = forceOptimize;
        this.activity = activity;
        // With no activity no dialog can be shown, so the method returns before any bean is
        // touched.
        if (this.activity == null) {
            return;
        }
        optimizedBeans = new ArrayList<>();
        // Gives each video, record or image bean with existing MediaData a freshly filled
        // MediaData; other types get an empty one.
        for (MediaBean bean : beans) {
            if (bean != null && bean.mediaData != null) {
                MediaData md = new MediaData();
                switch (bean.type) {
                    case MediaBean.TYPE_VIDEO:
                    case MediaBean.TYPE_RECORD:
                        AlbumSelectUtils.getInstance().fillFromVideo(md, bean);
                        break;
                    case MediaBean.TYPE_IMAGE:
                        AlbumSelectUtils.getInstance().fillFromImage(md, bean);
                        break;
                }
                bean.mediaData = md;
            }
        }
        // Each entry is cloned and probed with QhMediaInfo, so the size, FPS, GOP and bitrate
        // values used below come from the file, not from the scan.
        for (int i = 0; i < beans.size(); i++) {
            MediaBean mb = beans.get(i).clone();
            QhMediaInfo qhMediaInfo = new QhMediaInfo(mb.path);
            mb.FPS = (int) qhMediaInfo.getFPS();
            mb.width = qhMediaInfo.getWidth();
            mb.height = qhMediaInfo.getHeight();
            mb.gop = qhMediaInfo.getGopSize();
            mb.bitrate = qhMediaInfo.getBit_rate();
            Logger2.d("dbg02", "LightVideoHelper--dealLightVideoShowDialog--mMediaBeanList.get(i).FPS->" + mb.FPS);
            // Keeps a link back to the caller's bean so the callback can still reach the original.
            mb.MediaBean_original = beans.get(i);
            // Record beans get their original MediaData object, the one rebuilt in the loop above,
            // assigned to the copy.
            if (beans.get(i).type == MediaBean.TYPE_RECORD) {
                mb.mediaData = beans.get(i).mediaData;
            }
            optimizedBeans.add(mb);
        }
        this.callback = callback;
        List<MediaBean> videoQueue = new ArrayList<>();
        List<MediaBean> videoQueue1080 = new ArrayList<>();
        // Cleared so that a reused instance, such as the shared one, does not carry picture jobs
        // over from an earlier run.
        imageTasks.clear();
        if (optimizedBeans != null && optimizedBeans.size() > 0) {
            for (int i = 0; i < optimizedBeans.size(); i++) {
                Logger2.i("dbg02", "LightVideoHelper--dealLightVideoShowDialog--mMediaBeanList.get(i).videoPath->" + optimizedBeans.get(i).videoPath);
                Logger2.i("dbg02", "LightVideoHelper--dealLightVideoShowDialog--mMediaBeanList.get(i).path->" + optimizedBeans.get(i).path);
                MediaBean bean = optimizedBeans.get(i);
                String pathLower = bean.path.toLowerCase();
                boolean debugForce = DeviceLevelManager.getInstance().isDebugForced();
                // Only .mp4 and .mov paths are size-checked, and only when debug forcing is off
                // and checkVideos is set; other videos are never queued.
                if ((pathLower.endsWith(".mp4") || pathLower.endsWith(".mov")) && !debugForce && checkVideos) {
                    // width ends up as the shorter edge and long_len as the longer one; every
                    // predicate below receives them in that order.
                    int width = bean.width;
                    int height = bean.height;
                    if (width > height) {
                        width = height;
                    }
                    int long_len = bean.width;
                    int short_len = bean.height;
                    if (long_len < short_len) {
                        long_len = bean.height;
                    }
                    Logger2.i("dbg02", "LightVideoHelper--dealNext-bigger->" + long_len + "-little->" + width);
                    if (optimizedSizeMode) {
                        // With to1080, the clip must be H.264/H.265 and have an audio track,
                        // otherwise it is skipped outright; if none of the three 1080 rules match,
                        // it falls through to the ordinary checks.
                        if (to1080) {
                            QhMediaInfo info = new QhMediaInfo(bean.path);
                            if (info.isH2645() && info.hasAudioTrack()) {
                                // A 3840x2160 clip has a short edge of 2160, at least 2000, so it
                                // joins both queues marked for 1080 output.
                                if (exceeds2K(bean, width, long_len)) {
                                    videoQueue.add(bean);
                                    videoQueue1080.add(bean);
                                    bean.to_1080_p = true;
                                    continue;
                                }
                                if (exceedsFullHd(bean, width, long_len)) {
                                    videoQueue.add(bean);
                                    videoQueue1080.add(bean);
                                    bean.to_1080_p = true;
                                    continue;
                                }
                                // A long edge of 2400 or more queues the clip without setting
                                // to_1080_p, so it is still named and sized as a 720 job.
                                if (exceedsLength4k(bean, width, long_len)) {
                                    videoQueue.add(bean);
                                    videoQueue1080.add(bean);
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        }
                        // In optimized-size mode, a GOP over 250 or FPS over 65 puts the clip in
                        // both queues; a short edge over 720 does so only for levels other than 1
                        // and 2, and only in videoQueue.
                        if (exceedsGop250(bean, width, long_len)) {
                            videoQueue.add(bean);
                            videoQueue1080.add(bean);
                        } else if (exceedsFps65(bean, width, long_len)) {
                            videoQueue.add(bean);
                            videoQueue1080.add(bean);
                        } else if (mobileLevel != 1 && mobileLevel != 2 && exceeds720(bean, width, long_len)) {
                            videoQueue.add(bean);
                        }
                    } else {
                        if (to1080) {
                            QhMediaInfo info = new QhMediaInfo(bean.path);
                            if (info.isH2645() && info.hasAudioTrack()) {
                                if (exceeds2K(bean, width, long_len)) {
                                    videoQueue.add(bean);
                                    videoQueue1080.add(bean);
                                    bean.to_1080_p = true;
                                    continue;
                                }
                                if (exceedsFullHd(bean, width, long_len)) {
                                    videoQueue.add(bean);
                                    videoQueue1080.add(bean);
                                    bean.to_1080_p = true;
                                    continue;
                                }
                                if (exceedsLength4k(bean, width, long_len)) {
                                    videoQueue.add(bean);
                                    videoQueue1080.add(bean);
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        }
                        // In standard mode, any one rule is enough: a 1280x720 60 fps clip with a
                        // GOP of 300 fails the 720 and FPS tests but is queued by the GOP test.
                        if (exceeds720(bean, width, long_len)) {
                            videoQueue.add(bean);
                        } else if (fpsAtLeast65(bean, width, long_len)) {
                            videoQueue.add(bean);
                        } else if (exceedsGop250(bean, width, long_len)) {
                            videoQueue.add(bean);
                        }
                    }
                } else if (bean.type == MediaBean.TYPE_IMAGE) {
                    // GIFs go to both queues to become MP4; other pictures are only compared
                    // against the static bounds.
                    if (pathLower.endsWith(".gif")) {
                        videoQueue.add(bean);
                        videoQueue1080.add(bean);
                    } else {
                        // The two values are swapped so width holds the longer edge; the test then
                        // needs both edges inside the limits.
                        int width = bean.width;
                        int height = bean.height;
                        if (width < height) {
                            int temp = width;
                            width = height;
                            height = temp;
                        }
                        // With 1920/1080 bounds, a 4000x3000 photo fails on its long edge and is
                        // queued, while 1920x1080 passes.
                        if (width > maxPicLong || height > maxPicShort) {
                            PicOptimizeItem item = new PicOptimizeItem();
                            item.bean = bean;
                            // The name comes from a hash of the source path, so the same picture
                            // always maps to the same PNG path.
                            item.outputPath = LIGHT_VIDEO_DIR + HashUtil.hash(bean.path) + ".png";
                            imageTasks.add(item);
                        }
                    }
                }
            }
        }
        // Picture scaling runs before any video or GIF decision is shown; all state needed later
        // is passed through.
        runImageOptimize(forceOptimize, to1080, immediate, activity, optimizedBeans, callback, videoQueue, videoQueue1080);
    }

    /**
     * The predicates below test one probed value each and log which rule matched. Callers pass the
     * short edge as width and the long edge as height, and this one uses >= so exactly 65 fps
     * matches.
     */
    private boolean fpsAtLeast65(MediaBean mb, int width, int height) {
        if (mb.FPS >= 65) {
            Logger2.i("dbg02", "LightVideoHelper--dealNext-juice_65_FPS->");
            return true;
        }
        return false;
    }

    /**
     * Tests the short edge: 3840x2160 matches because 2160 is at least 2000.
     */
    private boolean exceeds2K(MediaBean mb, int width, int height) {
        if (width >= 2000) {
            Logger2.i("dbg02", "LightVideoHelper--dealNext-juice_4k->");
            return true;
        }
        return false;
    }

    /**
     * Short edge above 1088: 1440x2560 matches, 1080x1920 does not.
     */
    private boolean exceedsFullHd(MediaBean mb, int width, int height) {
        if (width > 1088) {
            Logger2.i("dbg02", "LightVideoHelper--dealNext-juice_exceed_1080->");
            return true;
        }
        return false;
    }

    /**
     * Long edge of at least 2400: 1080x2400 matches even though its short edge is only 1080.
     */
    private boolean exceedsLength4k(MediaBean mb, int width, int height) {
        if (height >= 2400) {
            Logger2.i("dbg02", "LightVideoHelper--dealNext-juice_long_reach_4k->");
            return true;
        }
        return false;
    }

    /**
     * Probes the file again instead of reading mb.gop, which prepareBeans has already filled.
     */
    private boolean exceedsGop250(MediaBean mb, int width, int height) {
        QhMediaInfo info = new QhMediaInfo(mb.path);
        if (info.getGopSize() > 250) {
            Logger2.i("dbg02", "LightVideoHelper--dealNext-juice_Gop 250->");
            return true;
        }
        return false;
    }

    /**
     * Strictly above 65, so a 65 fps clip passes this test.
     */
    private boolean exceedsFps65(MediaBean mb, int width, int height) {
        if (mb.FPS > 65) {
            Logger2.i("dbg02", "LightVideoHelper--dealNext-juice_exceed_65_FPS->");
            return true;
        }
        return false;
    }

    /**
     * Short edge above 720: 1280x720 does not match, 1920x1080 does.
     */
    private boolean exceeds720(MediaBean mb, int width, int height) {
        if (width > 720) {
            Logger2.i("dbg02", "LightVideoHelper--dealNext-juice_exceed_1080->");
            return true;
        }
        return false;
    }

    /**
     * Short edge of 1080 or more, inclusive.
     */
    private boolean exceedsHeightFullHd(MediaBean mb, int width, int height) {
        if (width >= 1080) {
            Logger2.i("dbg02", "LightVideoHelper--dealNext-juice_exceed_1080->");
            return true;
        }
        return false;
    }

    /**
     * Shows a progress dialog when more than 8 pictures need scaling, then starts
     * BitmapOptimizeThread with every argument and both queues; this method returns at once.
     */
    private void runImageOptimize(boolean forceOptimize, boolean to1080, boolean immediate, Activity activity, List<MediaBean> beans, AlertDialogHelper.MediaSelectCallback callback, List<MediaBean> videoQueue, List<MediaBean> videoQueue1080) {
        if (imageTasks.size() > 8) {
            picProgressDialog = new LoadingDialog(activity);
            picProgressDialog.show();
            picProgressDialog.setMessage(AssetUtils.getString(com.media.editor.R.string.optimizing_image));
            // The dialog opens at the first item, e.g. 1 of 10 shows 10 percent.
            updatePicProgress(1, imageTasks.size());
        }
        new BitmapOptimizeThread(this, forceOptimize, to1080, immediate, activity, beans, callback, videoQueue, videoQueue1080).start();
    }

    /**
     * Percent is truncated: 3 of 8 gives 37.5, shown as 37.
     */
    void updatePicProgress(int current, int total) {
        int progress = (int) (((float) current) / total * 100);
        Logger2.i("dbg02", "190712p-LightVideoHelper-setPicProgressDialog-cur->" + current + "-total->" + total + "-text->" + progress);
        if (picProgressDialog != null) {
            picProgressDialog.setProgress(progress);
        }
    }

    /**
     * Decides what to convert and how to ask. It narrows the queue for forced runs, drops entries
     * whose output is already cached, and then either reports at once, starts conversion, or shows
     * a confirm dialog.
     */
    final void showLightVideoDialog(boolean fromList, boolean forceOptimize, boolean immediate, Activity activity, List<MediaBean> beans, AlertDialogHelper.MediaSelectCallback callback, List<MediaBean> videoQueue, List<MediaBean> videoQueue1080) {
        // Forced runs convert only the 1080 list when it has entries; when it is empty they fall
        // back to asking first.
        if (forceOptimize) {
            Logger2.i("dbg02", "LightVideoHelper-dealLightVideoShowDialog-mMediaBeanList_to_1080.size()->" + videoQueue1080.size());
            if (videoQueue1080.size() > 0) {
                videoQueue.clear();
                videoQueue.addAll(videoQueue1080);
            } else {
                immediateOptimize = false;
            }
        }
        // Optimized-size mode always converts without asking, overriding the forced-run fallback
        // above.
        if (optimizedSizeMode) immediateOptimize = true;

        // Filter out already optimized files
        List<MediaBean> remaining = new ArrayList<>();
        // An entry whose final file exists with a matching MD5 sidecar is repointed to that file
        // and left out of the queue.
        for (MediaBean mb : videoQueue) {
            String[] paths = buildOutputPaths(mb);
            String finalPath = paths[1];
            // GIF entries become MP4, so refreshMediaInfo also resets the type and duration; video
            // entries only get a new path and dimensions.
            if (isSameAsCached(finalPath)) {
                if (mb.type == MediaBean.TYPE_IMAGE) {
                    refreshMediaInfo(mb, finalPath);
                } else {
                    updateBeanInfo(mb, finalPath, 0, 0, true);
                }
            } else {
                // Entries still to convert get a fresh GOP and bitrate, and rate is the base for
                // the target bitrate in convertVideo.
                QhMediaInfo info = new QhMediaInfo(mb.path);
                mb.gop = info.getGopSize();
                mb.rate = info.getBit_rate();
                remaining.add(mb);
            }
        }
        videoQueue.clear();
        videoQueue.addAll(remaining);

        if (picProgressDialog != null) {
            picProgressDialog.dismiss();
        }
        ProgressDialogHelper.getInstance().hideDialogInChildThread();

        // With nothing left to convert, the callback gets optimizedBeans straight away and no
        // conversion dialog appears.
        if (videoQueue.size() == 0) {
            if (immediateOptimize) {
                this.callback.onSelected(optimizedBeans);
            } else {
                this.callback.onSelected(optimizedBeans);
            }
            return;
        }

        // The count and summed duration cover only the entries that survive the cache filter.
        videoCount = videoQueue.size();
        totalDuration = 0;
        for (int j = 0; j < videoQueue.size(); j++) {
            if (videoQueue.get(j) != null) {
                totalDuration = (int) (totalDuration + videoQueue.get(j).duration);
            }
        }

        // Immediate runs skip the confirm dialog and go straight to conversion.
        if (immediateOptimize) {
            showConvertDialog(videoQueue, this.activity);
            return;
        }

        // Show confirm dialog
        View dialogView = this.activity.getLayoutInflater().inflate(com.media.editor.R.layout.dialog_light_video_confirm, null);
        // The dialog cannot be cancelled by touching outside it or by back, so one of its two
        // buttons must close it.
        Dialog dialog = new GravityDialog(this.activity, dialogView, 17);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        View btnSkip = dialogView.findViewById(com.media.editor.R.id.cancel);
        btnSkip.setOnClickListener(new SkipDialogClickListener(this, beans, dialog));
        View btnOptimize = dialogView.findViewById(com.media.editor.R.id.sure);
        btnOptimize.setOnClickListener(new ConfirmDialogClickListener(this, dialog, videoQueue));

        ((TextView) dialogView.findViewById(com.media.editor.R.id.title_str)).setText(AssetUtils.getString(com.media.editor.R.string.optimize_video_edit_better));
        ((TextView) dialogView.findViewById(com.media.editor.R.id.title_str)).setVisibility(View.VISIBLE);
        ((TextView) dialogView.findViewById(com.media.editor.R.id.text_str)).setText(AssetUtils.getString(com.media.editor.R.string.optimize_720));
        ((TextView) dialogView.findViewById(com.media.editor.R.id.text_str)).setVisibility(View.VISIBLE);
        ((TextView) dialogView.findViewById(com.media.editor.R.id.sure)).setText(AssetUtils.getString(com.media.editor.R.string.optimize));
        ((TextView) dialogView.findViewById(com.media.editor.R.id.cancel)).setText(AssetUtils.getString(com.media.editor.R.string.skip));
        dialog.show();

        // The open event is sent only when not overseas, unlike the finish event in
        // processNextVideo.
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> data = new HashMap<>();
            data.put("level", "" + DeviceLevelManager.getInstance().getLevel());
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_modify_video_dlg_open", data);
        }
    }

    /**
     * Creates the output folders, builds a non-cancellable loading dialog and starts the queue. If
     * a folder still does not exist after mkdirs, a toast is shown and the method returns before
     * any conversion.
     */
    void showConvertDialog(List<MediaBean> videoQueue, Activity activity) {
        // The queue list is kept by reference, not copied; processNextVideo removes entries from
        // it.
        pendingBeans = videoQueue;
        totalCount = pendingBeans.size();
        // Ensure output directories exist
        try {
            // An exception here is only printed and the method carries on, whereas a folder that
            // still does not exist after mkdirs stops it.
            File outputDir = new File(LIGHT_VIDEO_DIR);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
                if (!outputDir.exists()) {
                    ToastUtils.showToast(AssetUtils.getString(com.media.editor.R.string.create_dir_fail));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File gifDir = new File(GIF_TO_MP4_DIR);
            if (!gifDir.exists()) {
                gifDir.mkdirs();
                if (!gifDir.exists()) {
                    ToastUtils.showToast(AssetUtils.getString(com.media.editor.R.string.create_dir_fail));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Build loading dialog
        View loadingView = activity.getLayoutInflater().inflate(com.media.editor.R.layout.layout_loading_progress, null);
        Dialog dialog = new GravityDialog(activity, loadingView, 17);
        loadingDialog = dialog;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View closeBtn = loadingView.findViewById(com.media.editor.R.id.loading_cancel);
        loadingText = (TextView) loadingView.findViewById(com.media.editor.R.id.loading_textView);
        donutProgress = (DonutProgressView)loadingView.findViewById(com.media.editor.R.id.loading_progress);
        View divider = loadingView.findViewById(com.media.editor.R.id.loading_divider);
        divider.setVisibility(View.GONE);
        // The close button gets its handler but is then hidden, so the user cannot cancel from
        // this dialog.
        closeBtn.setOnClickListener(new LoadingCloseClickListener(this, activity));

        closeBtn.setVisibility(View.GONE);

        // The dialog is shown only while the activity is alive, but the queue is started either
        // way.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            dialog.show();
        }
        // Start time for the modify_time figure reported when the queue is empty.
        startTime = System.currentTimeMillis();
        processNextVideo();
        // processNextVideo may already have released loadingDialog, so the local reference is used
        Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().dimAmount = 0.7F;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Reset after processNextVideo has already started the first job.
        cancelled = false;
    }
    /**
     * Wall-clock start of the conversion run, set by showConvertDialog.
     */
    long startTime = 0l;

    /**
     * Takes the head of pendingBeans and either reuses a cached output or starts a conversion.
     * When the queue is empty it closes dialogs, hands optimizedBeans to the callback and sends
     * the finish event.
     */
    final void processNextVideo() {
        if (pendingBeans.size() > 0) {
            // Removing before the cache check means each entry is tried at most once per run.
            MediaBean bean = pendingBeans.remove(0);

            setProgressValue(0);
            // The counter shows the item being worked on: with 3 in total and 2 left after the
            // removal, it reads 1/3.
            loadingText.setText(AssetUtils.getString(com.media.editor.R.string.optimizing_video) + (this.totalCount - pendingBeans.size()) + "/" + this.totalCount);

            String fullPath = bean.path;
            fullPath.substring(fullPath.lastIndexOf("."));
            String[] paths = buildOutputPaths(bean);
            String outputPath = paths[0];
            String finalPath = paths[1];
            Logger2.i("dbg02", "LightVideoHelper--dealLightVideoStart-path_new->" + outputPath + "-path_final->" + finalPath);

            // Checked again here because a matching output may have appeared since the filtering
            // pass in showLightVideoDialog.
            boolean alreadyOptimized = isSameAsCached(finalPath);
            Logger2.i("dbg02", "LightVideoHelper--dealLightVideoStart-haveSame->" + alreadyOptimized);

            if (alreadyOptimized) {
                if (bean.type == MediaBean.TYPE_IMAGE) {
                    refreshMediaInfo(bean, finalPath);
                } else {
                    updateBeanInfo(bean, finalPath, 0, 0, true);
                }
                // A cache hit continues synchronously by recursion, so a run of consecutive hits
                // recurses one level per hit.
                processNextVideo();
            } else {
                // Conversion is asynchronous and this method does not call itself after it, so the
                // next entry is only taken when the conversion's listener calls processNextVideo
                // again.
                convertVideo(bean, fullPath, outputPath, finalPath);
            }
        } else {
            // All done
            dismissDialogs();
            // Both branches make the same call, so the callback receives optimizedBeans whatever
            // immediateOptimize holds.
            if (immediateOptimize) {
                callback.onSelected(optimizedBeans);
            } else {
                callback.onSelected(optimizedBeans);
            }
            // The event is always sent with the device level; timing, count and duration are added
            // only when not overseas.
            HashMap<String, String> data = new HashMap<>();
            data.put("level", "" + DeviceLevelManager.getInstance().getLevel());
            if (!MediaApplication.isOverSea()) {
                data.put("modify_time", "" + (System.currentTimeMillis() - startTime));
                data.put("video_count", "" + videoCount);
                data.put("video_duration", "" + totalDuration);
            }
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_modify_video_dlg_finish", data);
        }
    }

    /**
     * Returns false for anything that is not an image bean with a .gif path, which tells
     * convertVideo to use the video converter. Otherwise it computes even target dimensions and
     * starts an asynchronous GIF-to-MP4 job that reports to GifToMp4Listener.
     */
    private boolean convertGifToMp4(MediaBean bean, String path, String tempPath, String finalPath) {
        int targetW;
        int targetH;
        try {
            // Any exception while sizing, such as a null path, is printed and reported as not
            // handled.
            if (bean == null || bean.type != MediaBean.TYPE_IMAGE) return false;
            if (!path.toLowerCase().endsWith(".gif")) return false;

            targetW = bean.width;
            targetH = bean.height;
            Logger2.i("dbg02", "LightVideoHelper-dealGifToMp4-01--width_new->" + targetW + "-height_new->" + targetH);

            // Both limits below are tested against the source's edges, not against the result of
            // the first scaling step.
            int longEdge, shortEdge;
            if (bean.width >= bean.height) {
                longEdge = bean.width;
                shortEdge = bean.height;
            } else {
                longEdge = bean.height;
                shortEdge = bean.width;
            }
            Logger2.i("dbg02", "LightVideoHelper-dealGifToMp4--bigEdge->" + longEdge + "-smallEdge->" + shortEdge);

            // Scale down if exceeds 2000
            if (longEdge > 2000) {
                // The long edge is capped at 2000 with the aspect ratio kept: 2400x1200 becomes
                // 2000x1000.
                float ratio = 2000f / longEdge;
                targetW = (int)(bean.width * ratio);
                targetH = (int)(bean.height * ratio);
            }
            // Scale down if short edge exceeds 1080
            if (shortEdge > 1080) {
                // Short edge above 1080: a 1200x1600 GIF scales by 0.9 to 1080x1440.
                float ratio = 1080f / shortEdge;
                targetW = (int)(targetW * ratio);
                targetH = (int)(targetH * ratio);
            }
            // An odd dimension loses one pixel, so a result of 1081 becomes 1080.
            if (targetW % 2 == 1) targetW--;
            if (targetH % 2 == 1) targetH--;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Writes to the temporary path; the listener gets both paths and the bean, so moving the
        // file to finalPath and repointing the bean happen there.
        QhFFmpeg.getInstance().doHandleMedia(FFConvertEnum.GIF2MP4, path, tempPath, targetW, targetH, 0, 0, new GifToMp4Listener(this, tempPath, finalPath, bean));
        return true;
    }

    /**
     * Returns the temporary and final output paths for a bean. The source path must contain a dot,
     * because the extension is cut at the last one.
     */
    private String[] buildOutputPaths(MediaBean bean) {
        String fullPath = bean.path;
        // Everything from the last dot is kept, so clip.mp4 keeps .mp4 and the output stays
        // recognisable as the same container.
        String ext = fullPath.substring(fullPath.lastIndexOf("."));
        String suffix = bean.to_1080_p ? "_1080" + ext : "_720" + ext;
        // The cache key joins the path, the file length and the content MD5, so an edited or
        // replaced source gets new output names. If reading fails, the key keeps only the parts
        // gathered so far.
        String key = fullPath;
        try {
            File f = new File(fullPath);
            key = fullPath + f.length();
            key += Tools.fileMd5(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String outputPath;
        String finalPath;
        // GIF outputs share one final name regardless of resolution. Video outputs carry _720 or
        // _1080 plus the source extension, such as <hash>_1003_720.mp4, and their temporary twin
        // ends in .kjj.
        if (bean.type == MediaBean.TYPE_IMAGE) {
            outputPath = GIF_TO_MP4_DIR + HashUtil.hash(key) + "_" + 1003 + suffix + ".kjj.mp4";
            finalPath = GIF_TO_MP4_DIR + HashUtil.hash(key) + "_" + 1003 + ".mp4";
        } else {
            outputPath = LIGHT_VIDEO_DIR + HashUtil.hash(key) + "_" + 1003 + suffix + ".kjj";
            finalPath = LIGHT_VIDEO_DIR + HashUtil.hash(key) + "_" + 1003 + suffix;
        }
        return new String[]{outputPath, finalPath};
    }

    /**
     * Starts an asynchronous GIF-to-WebM job at the source's own size. The caller's listener is
     * wrapped in GifToWebmListener together with both paths, and true is returned once the job has
     * been handed over.
     */
    public boolean convertGifToWebm(MediaBean bean, String path, String tempPath, String destPath, FFmpegListener listener) {
        QhFFmpeg.getInstance().doHandleMedia(FFConvertEnum.GIF2WEBM, path, tempPath, bean.width, bean.height, 0, 0,
                new GifToWebmListener(this, listener, tempPath, destPath, bean));
        return true;
    }

    /**
     * Writes a JSON sidecar named <dest>.md5 that records the output's length and MD5, for
     * isSameAsCached to check later. An output that does not exist gets no sidecar, and any
     * failure is only printed.
     */
    void writeMd5File(String destPath) {
        try {
            Logger2.i("dbg02", "LightVideoHelper-writeMd5Infor-path->" + destPath);
            File outFile = new File(destPath);
            if (!outFile.exists()) return;
            File md5File = new File(destPath + ".md5");
            // An old sidecar is deleted and a missing one is created empty before the JSON is
            // written.
            if (md5File.exists()) {
                md5File.delete();
            } else {
                md5File.createNewFile();
            }
            long len = outFile.length();
            String md5 = Tools.fileMd5(outFile);
            JSONObject json = new JSONObject();
            json.put(FILE_LENGTH_KEY, len);
            json.put(FILE_MD5_KEY, md5);
            Tools.writeFile(md5File, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An output counts as cached only if it and its sidecar exist, the sidecar parses, and both
     * the length and the MD5 match.
     */
    private boolean isSameAsCached(String destPath) {
        Logger2.i("dbg02", "LightVideoHelper-checkExistIsSame-path_here->" + destPath);
        try {
            File target = new File(destPath);
            if (!target.exists()) return false;
            File md5File = new File(destPath + ".md5");
            if (!md5File.exists()) return false;
            String jsonStr = Tools.readFile(md5File.getAbsolutePath());
            JSONObject json = new JSONObject(jsonStr);
            long cachedLen = json.getLong(FILE_LENGTH_KEY);
            String cachedMd5 = json.getString(FILE_MD5_KEY);
            Logger2.i("dbg02", "LightVideoHelper-checkExistIsSame-file_length_save->" + cachedLen + "-md5_str_save->" + cachedMd5);
            long actualLen = target.length();
            Logger2.i("dbg02", "LightVideoHelper-checkExistIsSame-file_length_here->" + actualLen);
            // The length is compared first, so a file of the wrong size is rejected without
            // hashing the whole file.
            if (actualLen != cachedLen) return false;
            Logger2.i("dbg02", "LightVideoHelper-checkExistIsSame-time-1->" + System.currentTimeMillis());
            String actualMd5 = Tools.fileMd5(target);
            Logger2.i("dbg02", "LightVideoHelper-checkExistIsSame-md5_here->" + actualMd5 + "-time-2->" + System.currentTimeMillis());
            if (!actualMd5.equals(cachedMd5)) return false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The activity argument is not used; cancellation goes through the instance's own activity
     * field.
     */
    void dealCancel(Activity activity_param) {
        cancelConversion();
    }

    /**
     * Does nothing unless a video converter has been created. Otherwise it stops and joins that
     * converter, deletes the partial output and closes the dialogs before reporting.
     */
    private void cancelConversion() {
        if (converter != null) {
            // Raised before the blocking join, so the flag is already set while the converter
            // shuts down.
            cancelled = true;
            converter.waitAndJoin();
            try {
                // Deletes the temporary output of the job that was interrupted; the final paths of
                // finished items are left in place.
                File out = new File(currentOutputPath);
                if (out.exists()) out.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissDialogs();
            // Immediate runs return optimizedBeans as they stand; otherwise the beans go to
            // ResolutionHelper along with the callback and forceOptimize.
            if (immediateOptimize) {
                callback.onSelected(optimizedBeans);
            } else {
                ResolutionHelper.setResolutionForMedia(activity, optimizedBeans, callback, forceOptimize);
            }
        }
    }

    /**
     * Each progress view is checked separately, so the method works with any subset of them
     * present.
     */
    void setProgressValue(int progress) {
        if (percentText != null) percentText.setText(progress + "%");
        if (progressBar != null) progressBar.setProgress(progress);
        if (donutProgress != null) donutProgress.setProgress(progress);
    }

    /**
     * Runs one queue entry. GIFs go to convertGifToMp4; any other file is set up on a
     * VisualEffectBuilder using its short edge, GOP and FPS, with a target bitrate derived from
     * the probed rate, and started.
     */
    private void convertVideo(MediaBean bean, String srcPath, String outputPath, String finalPath) {
        boolean gifHandled = convertGifToMp4(bean, srcPath, outputPath, finalPath);
        Logger2.i("dbg02", "LightVideoHelper-dealLightVideoDo-01-path_original->" + srcPath + "-path_new->" + outputPath + "-gifToMp4_mark->" + gifHandled);
        if (gifHandled) {
            return;
        }
        // Stored before the builder starts so that cancelConversion knows which partial file to
        // delete.
        currentOutputPath = outputPath;
        converter = new VisualEffectBuilder(activity, srcPath, outputPath,
                new LightVideoBuildListener(this, outputPath, srcPath, finalPath, bean));
        // shortEdge is the smaller of the two dimensions and is the only size input for the
        // branches below.
        int shortEdge = bean.width;
        if (shortEdge > bean.height) shortEdge = bean.height;
        
        // Above 900, to_1080_p chooses pauseRecord and otherwise resumeRecord; at 900 or less the
        // source size is passed to setSize.
        if (shortEdge > 900) {
            if (bean.to_1080_p) {
                converter.pauseRecord();
            } else {
                converter.resumeRecord();
            }
        } else {
            converter.setSize(bean.width, bean.height);
        }
        
        // The scale shrinks as the short edge grows and is slightly higher for 1080 jobs. A
        // 1080x1920 clip that is not a 1080 job falls in the >1000 band at 0.98, so a rate of
        // 10,000,000 becomes 9,800,000.
        double bitrateScale;
        if (shortEdge > 2000) {
            bitrateScale = bean.to_1080_p ? 0.9 : 0.8;
        } else if (shortEdge > 1400) {
            bitrateScale = bean.to_1080_p ? 0.98 : 0.9;
        } else if (shortEdge > 1000) {
            bitrateScale = bean.to_1080_p ? 1.0 : 0.98;
        } else {
            bitrateScale = 2.0;
        }
        
        int targetBitrate = (int)(bean.rate * bitrateScale);
        // A GOP above 100 selects effect index 2, otherwise 1; both branches pass the same target
        // bitrate.
        if (bean.gop > 100) {
            converter.setEffectIndex(2);
            converter.setFilter(targetBitrate);
        } else {
            converter.setEffectIndex(1);
            converter.setFilter(targetBitrate);
        }
        
        // Clips at 40 fps or more also get startRecord before the builder starts.
        if (bean.FPS >= 40) {
            converter.startRecord();
        }
        
        Logger2.d("dbg02", "LightVideoHelper file->" + bean.path + "  gopSize:" + bean.gop);
        // The builder runs asynchronously and reports to LightVideoBuildListener.
        converter.start();
        lastConvertTime = System.currentTimeMillis();
    }

    /**
     * Repoints a bean to a converted file and resets its direction and type to 0. Size and
     * duration are re-read from the new file, and MediaData gets the same values with its -1f
     * width_to_HuaFu and height_to_HuaFu reset before reInitDirect.
     */
    void refreshMediaInfo(MediaBean bean, String newPath) {
        bean.path = newPath;
        bean.direct = 0;
        bean.type = 0;
        int w = 0, h = 0;
        long dur = 0;
        try {
            QhMediaInfo info = null;
            // A null path leaves info null, and the resulting exception is caught, so size and
            // duration fall back to 0.
            if (newPath != null) info = new QhMediaInfo(newPath);
            w = info.getWidth();
            h = info.getHeight();
            dur = info.getDuration();
        } catch (Exception e) {
            Logger2.e(TAG, "Exception:" + e);
        }
        bean.width = w;
        bean.height = h;
        bean.duration = (int)dur;
        // MediaData, if present, gets the same size, duration, path and type 0, and reInitDirect
        // runs after those fields are set.
        if (bean.mediaData != null) {
            bean.mediaData.video_width = w;
            bean.mediaData.video_height = h;
            bean.mediaData.duratioin = bean.duration;
            bean.mediaData.path = newPath;
            bean.mediaData.width_to_HuaFu = -1f;
            bean.mediaData.height_to_HuaFu = -1f;
            bean.mediaData.type = 0;
            bean.mediaData.reInitDirect();
        }
    }

    /**
     * Repoints a video bean to a new file and keeps its type and duration. Size comes from the
     * file when readFromFile is true, otherwise from w and h; a failed probe leaves the passed
     * values.
     */
    void updateBeanInfo(MediaBean bean, String newPath, int w, int h, boolean readFromFile) {
        bean.path = newPath;
        bean.direct = 0;
        int width = w, height = h;
        // Cache hits pass 0, 0 and true, so a failed probe leaves width and height at 0.
        if (readFromFile) {
            try {
                QhMediaInfo info = new QhMediaInfo(newPath);
                width = info.getWidth();
                height = info.getHeight();
            } catch (Exception e) {
                Logger2.e(TAG, "Exception:" + e);
            }
        }
        bean.width = width;
        bean.height = height;
        if (bean.mediaData != null) {
            bean.mediaData.video_width = width;
            bean.mediaData.video_height = height;
            bean.mediaData.path = newPath;
            bean.mediaData.width_to_HuaFu = -1f;
            bean.mediaData.height_to_HuaFu = -1f;
            bean.mediaData.reInitDirect();
        }
    }

    /**
     * Takes the rounded ratio of each dimension to its target and uses the smaller one, so the
     * decoded image is not smaller than the target on that side. For 4000x3000 against 1440x1080,
     * both ratios round to 3 (2.78), giving a decode of about 1333x1000, which is then scaled up.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = Math.round((float) height / reqHeight);
            int halfWidth = Math.round((float) width / reqWidth);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        return inSampleSize;
    }

    /**
     * Scales one picture to fit the static bounds, applies EXIF rotation, saves the result with
     * ImageUtils.savePngToPath and repoints the bean to the new file and size. It runs
     * synchronously on the caller's thread.
     */
    public static void optimizeImageFile(PicOptimizeItem item) {
        String srcPath = item.bean.path;
        String outPath = item.outputPath;

        // Ensure output has correct extension
        String srcExt = FileUtil.getExtension(srcPath);
        String outExt = FileUtil.getExtension(outPath);
        // When the source and output extensions differ, the output's extension is replaced by the
        // source's, or appended if it cannot be found; item.outputPath is then updated so the bean
        // gets that path.
        if (!TextUtils.isEmpty(srcExt) && !srcExt.equals(outExt)) {
            int idx = outPath.lastIndexOf(outExt);
            if (idx == -1) {
                outPath = outPath + srcExt;
            } else {
                outPath = outPath.substring(0, idx) + srcExt;
            }
        }
        item.outputPath = outPath;

        // Get original dimensions
        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels.
        decodeOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, decodeOpts);
        int origW = decodeOpts.outWidth;
        int origH = decodeOpts.outHeight;
        Logger2.i("LightVideoHelper-optimizeBitmapFromPath-width_origi->" + origW + "-height_origi->" + origH);
        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmap-00-in-time->" + System.currentTimeMillis());

        // Calculate target scaled size
        int targetW, targetH;
        // The short edge is set to maxPicShort, or kept if already smaller, and the long edge
        // follows the aspect ratio; if that exceeds maxPicLong, the long edge is capped and the
        // short edge recomputed. A 6000x1000 panorama keeps 1000, reaches 6000, and then is capped
        // to 1920x320.
        if (origW > origH) {
            targetH = maxPicShort;
            if (origH <= maxPicShort) targetH = origH;
            targetW = (int)((float)origW / (float)origH * targetH);
            if (targetW > maxPicLong) {
                targetW = maxPicLong;
                targetH = (int)((float)origH / (float)origW * maxPicLong);
            }
        } else {
            targetW = maxPicShort;
            if (origW <= maxPicShort) targetW = origW;
            targetH = (int)((float)origH / (float)origW * targetW);
            if (targetH > maxPicLong) {
                targetH = maxPicLong;
                targetW = (int)((float)origW / (float)origH * maxPicLong);
            }
        }

        // Decode and scale
        decodeOpts.inSampleSize = calculateInSampleSize(decodeOpts, targetW, targetH);
        // The second decode uses the sample size to cut memory; the exact size is reached by the
        // rescale that follows.
        decodeOpts.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(srcPath, decodeOpts);
        // Rescaled only when the sampled size differs from the target, and the scaled copy
        // replaces the reference.
        if (decoded.getWidth() != targetW || decoded.getHeight() != targetH) {
            decoded = Bitmap.createScaledBitmap(decoded, targetW, targetH, true);
        }
        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmap-01-in-time->" + System.currentTimeMillis());

        // Fix EXIF rotation
        int angle = 0;
        // Only the 90, 180 and 270 orientations are honoured; mirrored or unreadable values leave
        // the angle at 0.
        try {
            ExifInterface exif = new ExifInterface(srcPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Logger2.i("dbg02", "LightVideoHelper-optimizeBitmapFromPath-orientation->" + orientation);
            if (ExifInterface.ORIENTATION_ROTATE_90 == orientation) {
                angle = 90;
                Logger2.i("dbg02", "LightVideoHelper-optimizeBitmapFromPath-ORIENTATION_ROTATE_90->");
            } else if (ExifInterface.ORIENTATION_ROTATE_270 == orientation) {
                angle = 270;
                Logger2.i("dbg02", "LightVideoHelper-optimizeBitmapFromPath-ORIENTATION_ROTATE_270->");
            } else if (ExifInterface.ORIENTATION_ROTATE_180 == orientation) {
                angle = 180;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmap-02-in-time->" + System.currentTimeMillis());
        Logger2.i("dbg02", "LightVideoHelper-optimizeBitmapFromPath-srcBmp.getWidth()->" + decoded.getWidth() + "-srcBmp.getHeight()->" + decoded.getHeight());
        Logger2.i("dbg02", "LightVideoHelper-optimizeBitmapFromPath-rotate->" + (angle == 90 || angle == 270));

        // Apply rotation
        Bitmap canvasBmp = Bitmap.createBitmap(decoded.getWidth(), decoded.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing onto a new ARGB_8888 bitmap fixes the pixel format before the rotation step.
        new Canvas(canvasBmp).drawBitmap(decoded, 0f, 0f, null);
        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmap-03-in-time->" + System.currentTimeMillis());

        // Rotation is about the centre; for 90 or 270 degrees the created bitmap has width and
        // height swapped.
        Matrix m = new Matrix();
        m.setRotate(angle, canvasBmp.getWidth() / 2, canvasBmp.getHeight() / 2);
        Bitmap finalBmp = Bitmap.createBitmap(canvasBmp, 0, 0, canvasBmp.getWidth(), canvasBmp.getHeight(), m, false);
        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmap-04-in-time->" + System.currentTimeMillis());

        // The bean's width and height are read from finalBmp, so they reflect the rotated size.
        ImageUtils.savePngToPath(finalBmp, 75, outPath);
        Logger2.i("dbg02", "LightVideoHelper-optimizeBitmapFromPath-finalBmp.getWidth()->" + finalBmp.getWidth() + "-finalBmp.getHeight()->" + finalBmp.getHeight());

        // The bean now points to the scaled copy, with the post-rotation dimensions.
        item.bean.path = item.outputPath;
        item.bean.width = finalBmp.getWidth();
        item.bean.height = finalBmp.getHeight();
        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmap-99-in-time->" + System.currentTimeMillis());
    }

    /**
     * Loads a bounded, rotated picture into memory for joint mode instead of writing a file. The
     * size rules match optimizeImageFile, but only the sample size is applied, so the bitmap may
     * end up larger than the target.
     */
    public static void optimizeJointImage(MediaBean bean) {
        String srcPath = bean.path;
        Logger2.i("190712p-LightVideoHelper-optimizeBitmapFromPath_jointImage-srcPath->" + srcPath);

        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
        decodeOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, decodeOpts);
        int origW = decodeOpts.outWidth;
        int origH = decodeOpts.outHeight;
        Logger2.i("190712p-LightVideoHelper-optimizeBitmapFromPath_jointImage-width_origi->" + origW + "-height_origi->" + origH);
        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmapFromPath_jointImage-00-in-time->" + System.currentTimeMillis());

        int targetW, targetH;
        if (origW > origH) {
            targetH = maxPicShort;
            if (origH <= maxPicShort) targetH = origH;
            targetW = (int)((float)origW / (float)origH * targetH);
            if (targetW > maxPicLong) {
                targetW = maxPicLong;
                targetH = (int)((float)origH / (float)origW * maxPicLong);
            }
        } else {
            targetW = maxPicShort;
            if (origW <= maxPicShort) targetW = origW;
            targetH = (int)((float)origH / (float)origW * targetW);
            if (targetH > maxPicLong) {
                targetH = maxPicLong;
                targetW = (int)((float)origW / (float)origH * maxPicLong);
            }
        }

        decodeOpts.inSampleSize = calculateInSampleSize(decodeOpts, targetW, targetH);
        decodeOpts.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(srcPath, decodeOpts);
        // An undecodable file returns early and leaves the bean unchanged.
        if (decoded == null || decoded.isRecycled()) return;

        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmapFromPath_jointImage-01-in-time->" + System.currentTimeMillis());

        int angle = 0;
        try {
            ExifInterface exif = new ExifInterface(srcPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmapFromPath_jointImage-orientation->" + orientation);
            if (ExifInterface.ORIENTATION_ROTATE_90 == orientation) {
                angle = 90;
                Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmapFromPath_jointImage-ORIENTATION_ROTATE_90->");
            } else if (ExifInterface.ORIENTATION_ROTATE_270 == orientation) {
                angle = 270;
                Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmapFromPath_jointImage-ORIENTATION_ROTATE_270->");
            } else if (ExifInterface.ORIENTATION_ROTATE_180 == orientation) {
                angle = 180;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmapFromPath_jointImage-02-in-time->" + System.currentTimeMillis());
        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmapFromPath_jointImage-rotate_value->" + angle + "-srcBmp.getWidth()->" + decoded.getWidth() + "-srcBmp.getHeight()->" + decoded.getHeight());
        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmapFromPath_jointImage-rotate->" + (angle == 90 || angle == 270));
        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmapFromPath_jointImage-03-in-time->" + System.currentTimeMillis());

        Bitmap finalBmp;
        // Rotation makes a new bitmap only when needed; at angle 0 the decoded bitmap is used as
        // it is.
        if (angle != 0) {
            Matrix m = new Matrix();
            m.setRotate(angle, decoded.getWidth() / 2, decoded.getHeight() / 2);
            finalBmp = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), m, false);
        } else {
            finalBmp = decoded;
        }
        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmapFromPath_jointImage-04-in-time->" + System.currentTimeMillis());

        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmapFromPath_jointImage-finalBmp.getWidth()->" + finalBmp.getWidth() + "-finalBmp.getHeight()->" + finalBmp.getHeight());

        // The path is cleared and the bitmap goes into thumbImage, so users of this bean must take
        // the pixels from memory rather than from a file.
        bean.path = "";
        bean.thumbImage = finalBmp;
        bean.width = finalBmp.getWidth();
        bean.height = finalBmp.getHeight();
        Logger2.i("dbg02", "190712p-LightVideoHelper-optimizeBitmapFromPath_jointImage-99-in-time->" + System.currentTimeMillis());
    }
}
