/*
 * Wraps a native editing engine, reached through MainRunner, for preview and export of a
 * multi-track video project. Clips go on a main playlist, on one playlist per sticker (keyed by
 * clip id), on compose-only sticker playlists and on an AI subtitle playlist. Surface events from
 * the QhSurfaceView drive a shared RenderView, mostly posted to the main looper, and are ignored
 * while the CompositeEncoder is composing. A single Profile is switched between preview settings
 * (play mode 0, possibly half resolution) and export settings (play mode 1, decode and no-fps
 * flags); compose() collects the extra tracks, composeImpl() starts recording, and
 * returnToPreview() restores preview and drops the compose playlists. Engine events are relayed to
 * the QhEditorCallback and also drive the encoder's progress and finish.
 */
package com.qihoo.vue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.badlogic.utils.Logger2;
import com.qihoo.qme_glue.ChangePreviewCallback;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.CommonCallback;
import com.qihoo.qme_glue.EditorCallback;
import com.qihoo.qme_glue.FrameFilterCallback;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.qme_glue.Profile;
import com.qihoo.qme_glue.QhEditorCallback;
import com.qihoo.qme_glue.QhVideoSettings;
import com.qihoo.qme_glue.RenderView;
import com.qihoo.qme_glue.ScreenCallback;
import com.qihoo.qme_glue.ThumbCallback;
import com.qihoo.qme_glue.ThumbData;
import com.qihoo.qme_glue.UIUpdateCallback;
import com.qihoo.qme_glue.UpdateCallback;
import com.qihoo.qme_glue.VideoClipGlue;
import com.qihoo.qme_glue.WaveData;
import com.qihoo.qme_glue.encode.CompositeEncoder;
import com.qihoo.qme_glue.encode.QhComposerCallback;
import com.qihoo.qme_glue.view.QhSurfaceView;
import com.qihoo.qme_glue.view.SurfaceListener;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhEnhancement;
import com.qihoo.vue.configs.QhFilter;
import com.qihoo.vue.configs.QhStickerGroup;
import com.qihoo.vue.internal.controller.ClipTimeData;
import com.qihoo.vue.internal.data.Group;
import com.qihoo.vue.internal.utils.ConvertDataUtils;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * MTE preview layer
 */
public class QhVideoEditor {
    static {
        // Runs once when the class is initialised, so the native library is loaded before any
        // instance or glue object makes native calls.
        System.loadLibrary("qme_glue");
    }

    private final String TAG = QhVideoEditor.class.getSimpleName();

    private QhVideoSettings mVideoSettings;    // Video Settings
    private QhSurfaceView mSurfaceView;        // Surface View
    private MainRunner mMainRunner;            // Java Controller for JNI()
    /**
     * Static, so one render view is shared by every instance; the constructor and release() null
     * it, onSurfaceCreated builds it lazily and surfaceDestroyed drops it.
     */
    private static RenderView mRenderView;
    private PlayList mPlayList;                // Player List including 1 moviet track
    private PlayList mAISubtitlePlaylist;
    /**
     * Maps a sticker clip's id to the dedicated playlist it lives on; filled by
     * addStickerToPlayList, re-keyed by replaceStickerPlayListAndClip, thinned by
     * clearDynamicWaterMark and emptied by release() and cleanMltData().
     */
    private HashMap<String, PlayList> mStickerPlayList = new HashMap<>();  // sticker and picture in picture and so on, stickers play list;
    private CompositeEncoder mComposerRenderer;
    private QhComposerCallback mComposerCallback;
    private boolean isSoft;

    private boolean isPlaying = false;
    /**
     * Guards composeImpl against starting a second export; set after startRecord and cleared on
     * completion, cancel and composeRelease.
     */
    private boolean isCompose = false;  // true while composing
    private QhEditorCallback mEditorCallback;

    /**
     * These playlists are passed to compseMoveTracks by compose() and removed from the engine and
     * emptied by returnToPreview().
     */
    private HashMap<String, PlayList> mStickerComposePlayList = new HashMap<>();  //  stickers and so on, those does not in preview stickers play list.

    /**
     * While true, surfaceDestroyed skips pausing playback and resetSurfaceView(int, int) passes
     * false as its last resetView argument (true otherwise); any onSurfaceChanged with a new size
     * clears it.
     */
    private boolean changeSurfaceNoNotify = false;

    /**
     * Cache of property values: setQmeProperty writes through it and getQmeProperty asks the
     * engine only on a miss, so a cached value is not re-read from the engine.
     */
    private HashMap<String, Integer> mPropertyMapData = new HashMap<>();

    public static int WatermarkZOrder = 1000;
    public static int SpTemplateFrameZOrder = 700;

    /**
     * When false, onSurfaceChanged only records the new size and clears changeSurfaceNoNotify,
     * without touching the render view.
     */
    public boolean dealSurfaceChanged = true;
    private Profile mProfile;
    /**
     * Opaque black in ARGB; kept even when no profile exists, so getBgTrackColor reports the last
     * requested colour.
     */
    private int bg_color = 0xFF000000;

    private QhVideoFrameCallback mFrameCallback;

    /**
     * Keyed by the native ThumbData handle used for each thumbnail request, so onThumbFinish can
     * map a finished bitmap back to its ClipTimeData.
     */
    private HashMap<Long,ClipTimeData> mFrameToClipTime = new HashMap<>();  // thumb request to clip time

    /**
     * Run by the preview-stopped event when set; release() clears it.
     */
    Runnable mRunableRelease = null;

    boolean bNoChageSuface = false;
    /**
     * One-shot flag: the next onSurfaceChanged that reaches the render view skips resetSurfaceView
     * and clears it.
     */
    boolean bNoChangeSurface = false;



    public QhVideoEditor(QhSurfaceView mSurfaceView, QhVideoSettings mVideoSettings, boolean isSoft) {
        Logger2.i(TAG, "Create QhVideoEditor", new Object[0]);
        this.isSoft = isSoft;
        this.mSurfaceView = mSurfaceView;
        this.mVideoSettings = mVideoSettings;
        this.mRenderView = null;
        // QhElement.FPS is static, so the frame rate of the latest editor applies to all elements.
        QhElement.FPS = mVideoSettings.getFrameRate();   // fps
        // init() must run before the SDK check because that check queries the MainRunner created
        // there.
        init();

        // use software decoding when the Android SDK version is below 23
        if (mMainRunner!=null && mMainRunner.getAndroidSdkVer()<23){
            // Below API 23 software decoding is forced regardless of the caller's choice.
            this.isSoft = true;
            Logger2.w(TAG,"AndroidSdkVer < 23, isSoft");
        }
        // Export decoding starts as software and no-fps as 0 until setExportDecode or
        // setExportNoFps change them.
        isHwDecode = false;
        mltNoFps=0;
    }

    private void init() {
        // Creates the engine controller, then the encoder that depends on it, then the surface
        // listener; the encoder must be built after mMainRunner because it takes it as an
        // argument.
        mMainRunner = new MainRunner();
        mMainRunner.setThumbCallback(new ThumbCallback(){
            @Override
            public void onThumbFinish(Bitmap bitmap, long reqClipTimeHash) {
                // Only bitmaps for requests made through getVideoFrameEx have an entry; any other
                // result is dropped.
                if (mFrameToClipTime.containsKey(reqClipTimeHash)) {
                    if (mFrameCallback != null) {
                        mFrameCallback.onFrameAvailable(bitmap, mFrameToClipTime.get(reqClipTimeHash));
                    }
                }
            }
        });
        mComposerRenderer = new CompositeEncoder(mMainRunner,mVideoSettings);

        mSurfaceView.setOnSurfaceListener(new SurfaceListener() {
            // Last size seen by the listener; starting at 0 makes the first non-zero size count as
            // a change.
            int currentWith = 0;
            int currentHeight = 0;
            @Override
            public void onSurfaceChanged(final int width, final int height) {
                if (dealSurfaceChanged) {
                    // Posted to the main looper, the same queue onSurfaceCreated uses, so a
                    // created event is handled before a changed event that follows it.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            check_point(TAG, "preview onSurfaceChanged");
                            // While the encoder reports composing, the preview render view is left
                            // untouched, but the size tracking below still runs.
                            if (!mComposerRenderer.isComposing()) {
                                if (mRenderView!=null) {
                                    // The render view adjusts first, then the engine view is reset
                                    // to the new size unless a one-shot skip was armed with
                                    // setNoChangeSurfaceView.
                                    mRenderView.surfaceChanged(width, height, new CommonCallback() {
                                        @Override
                                        public void onResult(int value) {
                                            Logger2.i(TAG, "surfaceChanged ret:" + value, new Object[0]);
                                        }
                                    });

                                    if (!bNoChangeSurface) {
                                        resetSurfaceView(width, height);
                                    }else{
                                        bNoChangeSurface = false;
                                    }
                                }
                            }

                            // A real size change cancels a pending no-notify request; the same
                            // size, e.g. 1080x1920 reported twice, keeps it.
                            if(width != currentWith || height != currentHeight) {
                                changeSurfaceNoNotify = false;
                            }
                            currentWith = width;
                            currentHeight = height;
                        }
                    });
                } else {
                    if(width != currentWith || height != currentHeight){
                        changeSurfaceNoNotify = false;
                    }
                    currentWith = width;
                    currentHeight = height;
                }

            }

            @Override
            public void onSurfaceCreated(final Surface surface) {
                // Posted to the main thread; an existing render view is reused, otherwise one is
                // created before it receives the new Surface.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        check_point(TAG, "preview onSurfaceCreated");
                        if (!mComposerRenderer.isComposing()) {
                            if (mRenderView==null) mRenderView = new RenderView();
                            mRenderView.surfaceCreated(surface, new CommonCallback() {
                                @Override
                                public void onResult(int ret) {
                                    Logger2.i(TAG, "surfaceCreated ret:" + ret, new Object[0]);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void surfaceDestroyed() {
                // Unlike the other two events this runs directly on the listener's thread, not via
                // the main looper.
                check_point(TAG, "preview onSurfaceDestroyed");
                if (!mComposerRenderer.isComposing()) {
                    // Playback is paused on surface loss unless setChangeSurfaceNoNotify asked for
                    // this change to pass silently.
                    if (!changeSurfaceNoNotify)
                        mMainRunner.pause();

                    if (mRenderView!=null) {
                        mRenderView.surfaceDestroyed(new CommonCallback() {
                            @Override
                            public void onResult(int ret) {
                                Logger2.i(TAG, "surfaceDestroyed ret:" + ret, new Object[0]);
                            }
                        });
                        // Dropping the render view makes the next onSurfaceCreated build a fresh
                        // one, and the engine's view is detached to match.
                        mRenderView = null;

                        removeSurfaceView();
                    }
                }
            }
        });
    }



    /********************************************************************************
     ******************************** Public Methods ********************************
     ******************************** 公共函数 *************************************
     ********************************************************************************/
    public void check_point(String tag, String point) {
        // Forwards a named trace point to the engine; ignored when no runner exists.
        if (mMainRunner != null) {
            mMainRunner.check_point(tag,point);
        }
    }

    public void prepareAsync() {


    }


    public void start() {
        mMainRunner.play();
    }

    public void stop() {
        mMainRunner.stop();
    }

    public void pause() {
        mMainRunner.pause();
    }

    public void refresh() {
        mMainRunner.refresh();
    }

    public void release(UpdateCallback callback) {
        // The engine view is detached before the runner quits; afterwards the Java side drops the
        // profile and all playlists, so a later createPlayList starts with a new Profile.
        removeSurfaceView();
        mMainRunner.quit(callback);

        mProfile = null;
        mPlayList = null;
        mRenderView = null;

        mStickerPlayList.clear();
        mStickerComposePlayList.clear();

        mAISubtitlePlaylist = null;
        mRunableRelease = null;
        Logger2.i("mtest", "release  mStickerPlayList.clear() ", new Object[0]);
    }

    public void setVideoSettings(QhVideoSettings videoSettings) {
        this.mVideoSettings = videoSettings;
    }

    public void setBgTrackColor(int color) {
        // The colour is stored first so the getter reflects it even when no profile exists yet.
        bg_color = color;
        if (mProfile == null ) return;
        int old_bg_color = mProfile.nativeGetBgTrackColor();
        mProfile.setBgTrackColor(color);
        // The profile is pushed to the engine only when the colour differs from the native value,
        // e.g. 0xFF000000 to 0xFFFFFFFF triggers updateProfile while setting the same colour again
        // does not.
        if (mMainRunner != null && old_bg_color != color) {
            mMainRunner.updateProfile(mProfile);
            Logger2.d("dev02", "QhVideoEditor-setBgTrackColor-color->" + color);
        }
    }

    public int getBgTrackColor(){
        return bg_color;
    }

    public void setCallback(final QhEditorCallback callback,final ChangePreviewCallback previewCallback) {
        // Each engine event is relayed to this callback without a null check, so it must not be
        // null.
        mEditorCallback = callback;

        mMainRunner.setCallback(new EditorCallback() {
            @Override
            public void onMltPrepared() {
                mEditorCallback.onMltPrepared();
            }

            @Override
            public void onPreviewCompleted() {
                mEditorCallback.onPreviewCompleted();
                //compose
                if (mComposerRenderer.isComposing()) {
                    mComposerRenderer.onFinish();  // compose ok
                    isCompose = false;
                }
            }

            @Override
            public void onPreviewPaused() {
                mEditorCallback.onPreviewPaused();
            }

            @Override
            public void onPreviewPrepared(String uri) {
                mEditorCallback.onPreviewPrepared(uri);
            }

            @Override
            public void onPreviewProgress(int nSent, long ms) {
                Log.d("dev666","progress="+nSent+"   ms="+ms);
                mEditorCallback.onPreviewProgress(nSent,ms);
                //compose
                if (mComposerRenderer.isComposing()) {
                    // The same progress value feeds the encoder while an export is running.
                    mComposerRenderer.onProgress(nSent);
                }
            }

            @Override
            public void onPreviewStarted() {
                mEditorCallback.onPreviewStarted();
            }

            @Override
            public void onPreviewStoped() {
                mEditorCallback.onPreviewStoped();
                // Runs a pending release action, if one was stored, once the engine reports that
                // preview stopped.
                if(mRunableRelease!=null){
                    mRunableRelease.run();
                }

            }
        },previewCallback);
    }

    public void setCallback(QhComposerCallback callback) {
        // Stored and handed straight to the encoder, which reports export results through it.
        this.mComposerCallback = callback;
        mComposerRenderer.setCallback(this.mComposerCallback);
    }

    public void setUIUpdateCallback(UIUpdateCallback callback) {
        mMainRunner.setUIUpdateCallback(callback);
    }

    public void sayBye(final boolean isSync) {

    }

    public void setVideo(QhClipGroup videos) {

    }

    public void setAudio(QhClipGroup audios) {

    }

    public void setPIPVideo(QhClipGroup videos) {

    }

    public void setStickers(QhStickerGroup stickers) {

    }

    public void setAssSubtitle(Group<QhAss> list) {

    }

    public void setFilter(QhFilter filter) {

    }

    public void setEnhancement(QhEnhancement enhancement, float value) {

    }

    public float getEnhancement(QhEnhancement enhancement) {
        return 0;
    }

    public QhFilter getFilter() {
        return null;
    }

    public VideoClipGlue addMediaDataToPlayList(String mediaData, int index, boolean needInsert) {
        // The first media added creates the Profile and the main playlist lazily; later calls
        // reuse them.
        if (mPlayList == null) {
            createPlayList();
        }

        if (mPlayList != null) {
            VideoClipGlue videoClipGlue = mPlayList.createVideo();
            // If the engine cannot create a clip, null is returned without inserting; with
            // needInsert false the clip gets its URI but is not placed on the track.
            if (videoClipGlue != null) {
                videoClipGlue.setUri(mediaData);
                if (needInsert) {
                    mPlayList.insertClip(videoClipGlue, index);
                }
            }
            return videoClipGlue;
        } else {
            Log.e(TAG, "JNI_ addMediaDataToPlayList failed, playlist id null.");
            return null;
        }
    }

    public Clip addStickerToPlayList(String uri, boolean isAudio, boolean needInsert) {
        // An empty transition and a negative z-order mean no transition and no explicit z-order.
        return addStickerToPlayList(uri, isAudio, needInsert, "", -1);
    }

    public Clip addPIPStickerToPlayList(String uri, boolean isAudio, boolean needInsert) {
        // Picture-in-picture stickers use the "movit.layer_blend" transition on their own
        // playlist.
        return addStickerToPlayList(uri, isAudio, needInsert, "movit.layer_blend", -1);
    }

    public Clip addPIPStickerToPlayListWithZOrder(String uri, boolean isAudio, boolean needInsert, int zOrder) {
        return addStickerToPlayList(uri, isAudio, needInsert, "movit.layer_blend", zOrder);
    }

    // add a sticker clip on its own play list
    public Clip addStickerToPlayList(String uri, boolean isAudio, boolean needInsert, String transition, int zOrder) {
        // Each sticker gets its own audio or video playlist, chosen by isAudio, and is registered
        // under its clip id; null is returned when there is no runner or the playlist cannot be
        // created.
        if (mMainRunner != null) {
            PlayList playList = mMainRunner.createPlayList(isAudio ? MainRunner.AUDIO_TRACK_TYPE : MainRunner.VIDEO_TRACK_TYPE, transition);
            if (playList != null) {
                Clip videoClipGlue = isAudio ? playList.createAudio() : playList.createVideo();
                videoClipGlue.setUri(uri);
                // A z-order is applied only when it is 0 or more, so the default -1 leaves the
                // engine's order in place.
                if (zOrder >= 0) {
                    playList.setZOrder(zOrder);
                }
                if (needInsert) {
                    playList.insertClip(videoClipGlue, -1);
                }
                mStickerPlayList.put(videoClipGlue.getId(), playList);
                Logger2.i("mtest"," clip to playlist  clip_id: "+videoClipGlue.getId(),new Object[0]);
                return videoClipGlue;
            }
        }
        return null;
    }

    public PlayList getJniPlayList() {
        return mPlayList;
    }

    public PlayList getJniStickerPlayList(String stickerID) {
        // Returns null for an id that was never registered or has been removed.
        if (mStickerPlayList.containsKey(stickerID)) {
            return mStickerPlayList.get(stickerID);
        } else {
            return null;
        }
    }

    public Clip getClip(int index) {
        // Returns null before the main playlist exists.
        return mPlayList != null ? mPlayList.getClip(index) : null;
    }

    public void playFromTo(long start, long to) {
        playFromTo(start, to, false);
    }

    public void playFromTo(long start, long to, boolean isLoop) {
        // Times are converted to frame indices, but the open-ended check uses the raw value: to ==
        // -1 plays from start onward, anything else plays the range.
        int nstart = ConvertDataUtils.convertFrameIndex(start);
        int nto = ConvertDataUtils.convertFrameIndex(to);
        if (to == -1) {
            mMainRunner.playFrom(nstart); // 从指定位置播放
        } else {
            mMainRunner.playFromTo(nstart, nto);
        }
    }

    public void seekTo(long targetTime) {
        mMainRunner.seekToTime(targetTime);
    }

    public void seekTo0WithResult(Runnable run) {
        // The runnable is handed to the engine together with the seek to time zero.
        mMainRunner.seekToZeroWithResult(run);
    }

    public boolean isPlaying() {
        return mMainRunner.isPlaying();
    }

    public void setLogLevel(int logLevel) {
        mMainRunner.setLogLevel(logLevel);
    }

    public int getLogLevel() {
        return mMainRunner.getLogLevel();
    }

    public void setTimings(int timings) {
        mMainRunner.setTimings(timings);
    }

    public String getQmeKey(){
        return mMainRunner.getQmeKey();
    }

    //setQmeProperty
    public int setQmeProperty(String qmeKey, int qmeValue){
        // Returns -1 without a runner; otherwise the value is cached whatever the engine returned.
        int ret = -1;
        if (mMainRunner != null) {
            ret = mMainRunner.setQmeProperty(qmeKey, qmeValue);
            if(mPropertyMapData!=null){
                mPropertyMapData.put(qmeKey, qmeValue);
            }
        }
        return ret;
    }

    //getQmeProperty
    public int getQmeProperty(String qmeKey){
        // A cached value wins; on a miss the engine's answer, even -1, is cached; -1 is also
        // returned when no runner exists.
        int ret = -1;
        if (mMainRunner != null) {
            if(mPropertyMapData!=null && mPropertyMapData.containsKey(qmeKey)){
                ret = mPropertyMapData.get(qmeKey);
            }else{
                ret = mMainRunner.getQmeProperty(qmeKey);
                mPropertyMapData.put(qmeKey, ret);
            }
        }

        return ret;
    }

    // projectTitle
    public void setMovieTitle(final String title, final boolean isRefresh,final CommonCallback commonCallback) {
        mMainRunner.updateTitle(title,isRefresh,commonCallback);
    }
    // projectCredits
    public void updateProjectCredits(String[] names, String[] time, CommonCallback commonCallback) {
        mMainRunner.updateProjectCredits(names,time,commonCallback);
    }

    public void clearProjectCredits(String[] names, CommonCallback commonCallback) {
        mMainRunner.clearProjectCredits(names,commonCallback);
    }
    // logo
    public void setWatermark(String logo,int position) {
        mMainRunner.updateWaterMark(logo, position);
    }

    public void clearDynamicWaterMark() {
        //clear
        Iterator<String> it = mStickerPlayList.keySet().iterator();
        while(it.hasNext()){
            String key = it.next();
            //handle next element
            PlayList pl = mStickerPlayList.get(key);
            if(pl.getIsWaterMark()){
                mMainRunner.removePlaylist(pl);
                it.remove();
            }
        }
    }

    public Clip getStickerClip(String stickerId) {
        Clip clip = null;
        // The sticker id, parsed as an int, is passed to the playlist's getClip; any exception,
        // such as a non-numeric id, leaves the result null.
        try {
            if (mStickerPlayList.containsKey(stickerId) && mStickerPlayList.get(stickerId) != null) {
                clip = mStickerPlayList.get(stickerId).getClip(Integer.parseInt(stickerId));
            }
        } catch (Exception e) {

        }
        return clip;
    }

    public void removeSurfaceView() {
        // Detaches the engine's view and logs a trace point; does nothing without a runner.
        if (mMainRunner != null) {
            mMainRunner.removeView();
            check_point(TAG, "removeView done!");
        }
    }

    public boolean isPrepared() {
        return false;
    }

    public void set_rect(int width, int height) {

    }

    public void changeBgColor() {

    }

    public void changeFillStyle() {

    }

    public void changeResolution() {

    }
    // changeEffect
    public void removePlaylist(PlayList playList, boolean perfassert) {
        // Forwards to the engine; the sticker maps are not updated here.
        mMainRunner.removePlaylist(playList, perfassert);
    }

    public void removePlaylist(PlayList playList) {
        mMainRunner.removePlaylist(playList);
    }
    // changeEffect
    public void replaceStickerPlayListAndClip(Clip clip, Clip videoClipGlue, PlayList playList) {
        // Moves the map entry from the old clip's id to the new clip's id, now pointing at the
        // given playlist.
        if (mStickerPlayList.containsKey(clip.getId())) {
            mStickerPlayList.remove(clip.getId());
        }
        mStickerPlayList.put(videoClipGlue.getId(), playList);

    }

    /**
     * No-fps value applied to the profile by setProfileResolution; set through setExportNoFps.
     */
    private int mltNoFps;
    public void setExportNoFps(int nNoFps) {
        mltNoFps = nNoFps;
    }

    public void resetSurfaceView(boolean force) {
        if (mMainRunner != null) {
            // Resets the engine view synchronously to the full output resolution from the
            // settings.
            mMainRunner.resetView(mVideoSettings.getResolutionWidth(), mVideoSettings.getResolutionHeight(), -1, null);
        }
    }

    public void resetSurfaceView(int w, int h) {
        final int widht = w;
        final int height = h;
        // The no-notify value is captured when the call is made, not when the posted task runs, so
        // clearing the flag in between does not change what is passed.
        final boolean noNotify = !changeSurfaceNoNotify;
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run(){
                if (mMainRunner != null) {
                    mMainRunner.resetView(widht, height, -1, null, noNotify);
                }
            }
        });
    }

    public void setNoChageSufaceView() {
        bNoChageSuface = true;
    }

    public void setNoChangeSurfaceView() {
        // Arms the one-shot skip of the next surface-change reset.
        bNoChangeSurface = true;
    }


    private boolean isHwDecode;
    public void setExportDecode(boolean is_hw) {
        // hardware decoding for export only from SDK 23 on
        if (mMainRunner!=null&&mMainRunner.getAndroidSdkVer()>=23){
            isHwDecode = is_hw;
        }

    }

    public void setPlayRange(long start, long duration) {
        // Both values are narrowed to int, so values outside the int range wrap.
        if (mVideoSettings!=null) mVideoSettings.setPlayRange((int)start,(int)duration);
    }

    public boolean cancelCompose() {
        Logger2.i(TAG, "compose cancel", new Object[0]);
        // Cancels the encoder, then restores the preview profile and drops the compose playlists
        // before clearing isCompose; the encoder's cancel result is returned.
        boolean retStop = mComposerRenderer.cancel();

        returnToPreview();
        isCompose = false;
        return retStop;
    }

    //get AISubtitlePlaylist
    public PlayList getAISubtitlePlaylist() {
        return mAISubtitlePlaylist;
    }

    /********************************************************************************
     ******************************** Video Compose ********************************
     ********************************************************************************/
    public void compose(boolean useOpenGL, final boolean bOptimization) {
        // Nothing happens without a runner; on the OpenGL path the extra tracks are gathered
        // first, on the other path composing starts right away at full size.
        if (mMainRunner != null) {
            //Collecting move tracks
            if (useOpenGL) {
                final List<Long> playListList = new ArrayList<>();

                //AISubtitlePlaylist
                if (mAISubtitlePlaylist != null && !TextUtils.isEmpty(mAISubtitlePlaylist.getId())) {
                    // Playlist ids are strings, parsed to int and widened to long for the native
                    // list; a non-numeric id would throw here.
                    playListList.add((long) Integer.parseInt(mAISubtitlePlaylist.getId()));
                }
                //stickers
                HashMap<String, PlayList> stickers = mStickerComposePlayList;
                for (String stickerId : stickers.keySet()) {
                    PlayList playList = stickers.get(stickerId);
                    if (!TextUtils.isEmpty(playList.getId())) {
                        playListList.add((long) Integer.parseInt(playList.getId()));
                    }
                }
                // realSize true keeps scale 1.0, so the profile is set to the full output
                // resolution before export.
                setProfileResolution("returnToPreview", true);

                //compose
                if (!playListList.isEmpty()) {
                    // With extra tracks the engine gets them first and composeImpl runs from its
                    // completion runnable; with none it runs at once.
                    mMainRunner.compseMoveTracks(playListList, new Runnable() {
                        @Override
                        public void run() {
                            composeImpl(bOptimization);
                        }
                    });
                } else {
                    composeImpl(bOptimization);
                }
            } else {
                setProfileResolution("returnToPreview", true);
                composeImpl(bOptimization);
            }
        }
    }

    public void returnToPreview() {

        // compose preview
        setProfileResolution("returnToPreview", false);

        // remove PREVIEW surface view.
        removeSurfaceView();

        // back to preview decoding
        if (mProfile != null) {
            // Software decode is turned off and no-fps reset to 0 after setProfileResolution,
            // overriding the no-fps value it just applied.
            mProfile.setSoftwareDecode(false);
            mProfile.setNoFps(0);
        }
        if (mMainRunner != null && mProfile != null) {
            mProfile.setPlayMode(0);
            mMainRunner.updateProfile(mProfile);
            mMainRunner.startupSetProfile(mProfile);
        }

        // compose stickers
        HashMap<String, PlayList> stickers = mStickerComposePlayList;
        // Every compose-only playlist is removed from the engine before the map is emptied, so the
        // next export starts without them.
        for (String key : stickers.keySet()) {
            PlayList playList = stickers.get(key);
            mMainRunner.removePlaylist(playList);
        }
        stickers.clear();
        if(mAISubtitlePlaylist != null) {
            mMainRunner.removePlaylist(mAISubtitlePlaylist);
        }
        // The subtitle playlist is dropped as well, so the next addAISubtilteToPlayList creates a
        // new one.
        mAISubtitlePlaylist =  null;
    }

    public void composeRelease() {
        // Releases the encoder and restores preview; skipped entirely when no encoder exists.
        if (mComposerRenderer != null) {
            mComposerRenderer.release();
            returnToPreview();
            isCompose = false;
        }
    }

    private void composeImpl(boolean isLolipop) {
        // Refuses to start while an export is in progress, only logging an error.
        if (mComposerRenderer == null || isCompose) {
            Logger2.e(TAG, "Can't be at the same time have 2 ComposerRenderer");
        } else {
            boolean openGLRender = isSoft;
            if (mMainRunner != null) {
                if (mProfile != null) {
                    // Export settings: play mode 1, software decoding unless hardware export was
                    // enabled, and no-fps 1 when the flag is set; otherwise no-fps keeps what
                    // setProfileResolution applied.
                    mProfile.setPlayMode(1);
                    mProfile.setSoftwareDecode(!isHwDecode); //软解码
                    if (isLolipop) mProfile.setNoFps(1);

                    mMainRunner.updateProfile(mProfile);
                    mMainRunner.startupSetProfile(mProfile);
                    // The profile is pushed before recording starts, and isCompose is set only on
                    // this path, so a missing profile leaves it false.
                    mComposerRenderer.startRecord();  // queue start mlt
                    isCompose = true;
                } else {
                    Logger2.e(TAG, "mProfile is null");
                }
            }
        }

        if (mMainRunner != null) {
            // The seek list is cleared whenever a runner exists, even when the compose was
            // refused.
            mMainRunner.clearSeekList();
        }
    }

    public void getBmpFromLuts(String path, String lutPath, String[] luts, FrameFilterCallback callback) {
        // Forwards the source, LUT directory and LUT names to the engine; results come back
        // through the callback.
        mMainRunner.getLuts(path, lutPath, luts, callback);
    }

    public void getBmpFromVideo(String path, long timeUs, int thumb_width, int thumb_height, int thumb_xoffset, int thumb_yoffset, ScreenCallback callback) {
        // Wraps path, time, size and offsets in a native thumbnail request and asks the engine for
        // a screenshot of it.
        ThumbData thumbDa = new ThumbData(path,timeUs,thumb_width,thumb_height,thumb_xoffset,thumb_yoffset);
        mMainRunner.getScrrenShot(thumbDa.getNativeThumbData(),callback);
    }

    public void getWaveFrameEx(String uri) {
        // Sends a one-element wave request for the URI built with the fixed arguments 0, 1920 and
        // 1080.
        List<Long> list = new ArrayList<>();
        WaveData data = new WaveData(uri,0L,1920,1080);
        list.add(data.getNativeWaveData());
        mMainRunner.getWave(list);
    }

    public void setSubtitleStickerGroup(QhClipGroup stickerGroup) {
        return;
    }

    public void getVideoFrameEx(List<ClipTimeData> clipTimeDatas, int nWidth, int nHeight, QhVideoFrameCallback frameCallback) {
        List<ClipTimeData> realNeedInfo = new ArrayList<>();
        // skip entries with the same file path and time
        for (ClipTimeData clipTimeData : clipTimeDatas) {
            boolean exists = false;
            for (ClipTimeData added : realNeedInfo) {
                if (added.strFilePath.equals(clipTimeData.strFilePath) && added.lTimeDiff == clipTimeData.lTimeDiff) {
                    exists = true;
                }
            }
            if (!exists) {
                realNeedInfo.add(clipTimeData);
            }
        }
        // Replaces any earlier callback; because older map entries are kept, late results of
        // earlier requests also go to this callback.
        mFrameCallback = frameCallback;
        List<Long> list = new ArrayList<>();
        for(int i=0;i<realNeedInfo.size();i++) {
            ThumbData thumbDa = new ThumbData(realNeedInfo.get(i).strFilePath,realNeedInfo.get(i).lTimeDiff,nWidth,nHeight);
            // The native handle of each request is the key that onThumbFinish receives back as
            // reqClipTimeHash.
            mFrameToClipTime.put(thumbDa.getNativeThumbData(), realNeedInfo.get(i));
            list.add(thumbDa.getNativeThumbData());
        }
        mMainRunner.getThumbnail(list);
    }

    public void getCaptureImage(int clipType, Long tm, ScreenCallback callback) {
        // Forwards the clip type and time to the engine; the image comes back through the
        // callback.
        mMainRunner.captureImage(clipType, tm, callback);
    }

    public void setChangeSurfaceNoNotify(){
        // Arms the no-notify mode described on changeSurfaceNoNotify.
        this.changeSurfaceNoNotify = true;
    }

    /********************************************************************************
     ******************************** Private Methods ********************************
     ********************************************************************************/
    private void createPlayList() {
        // The profile must exist before setProfileResolution, which does nothing without one; the
        // main playlist is created only once.
        if(mProfile == null) {
            mProfile = new Profile();
        }
        setProfileResolution("createPlayList", false);
        if (mMainRunner != null && mPlayList == null) {
            mPlayList = mMainRunner.createPlayList(MainRunner.VIDEO_TRACK_TYPE, "");

        }
    }

    private void createAISubtiltePlaylist() {
        // Created once per preview session; returnToPreview and cleanMltData null it so it is
        // rebuilt on the next use.
        if (mMainRunner != null && mAISubtitlePlaylist == null) {
            mAISubtitlePlaylist = mMainRunner.createPlayList(MainRunner.VIDEO_TRACK_TYPE, "");
        }
    }

    // 添加AI字幕Clip(传入String路径)
    public Clip addAISubtilteToPlayList(String mediaData, boolean needInsert) {
        // Creates the subtitle playlist on first use and appends a video clip with the given path
        // when needInsert is true; null when no playlist could be made.
        if (mAISubtitlePlaylist == null) {
            createAISubtiltePlaylist();
        }
        if (mAISubtitlePlaylist != null) {
            Clip videoClipGlue = mAISubtitlePlaylist.createVideo();
            videoClipGlue.setUri(mediaData);
            if (needInsert) {
                mAISubtitlePlaylist.insertClip(videoClipGlue, -1);
            }
            return videoClipGlue;
        }
        return null;
    }

    // add a sticker that is only used while composing
    public Clip addComposeStickersToPlayList(String uri, boolean isAudio, boolean needInsert) {
        // Like addStickerToPlayList but with no transition or z-order, and registered in the
        // compose map so only compose() uses it and returnToPreview removes it.
        if (mMainRunner != null) {
            PlayList playList = mMainRunner.createPlayList(isAudio ? MainRunner.AUDIO_TRACK_TYPE : MainRunner.VIDEO_TRACK_TYPE, "");
            if (playList != null) {
                Clip videoClipGlue = isAudio ? playList.createAudio() : playList.createVideo();
                videoClipGlue.setUri(uri);
                if (needInsert) {
                    playList.insertClip(videoClipGlue, -1);
                }
                mStickerComposePlayList.put(videoClipGlue.getId(), playList);
                return videoClipGlue;
            }
        }
        return null;
    }

    public HashMap<String, PlayList> getCompseStickers() {
        // Returns the map itself, so changes by callers affect which tracks compose() collects.
        return mStickerComposePlayList;
    }

    public void setProfileResolution(final String mark,final boolean realSize) {

        Logger2.i("dev02", "190409pre-QhVideoEditor-setProfileResolution-01-realSize->"+realSize+"-mark->"+mark);
        // The mark is only logged; without a profile nothing changes.
        if (mProfile != null) {
            Logger2.i("dev02", "190409pre-QhVideoEditor-setProfileResolution-mVideoSettings->"+mVideoSettings);
            boolean preview_720p = false;
            if (mVideoSettings !=null)
                preview_720p = mVideoSettings.getPreviewSupport_720p();
            Logger2.i("dev02", "190409pre-QhVideoEditor-setProfileResolution-preview_720p->"+preview_720p);
            float SURFACE_SCALE = 1.0f;
            // Half size is used only for preview when 720p preview is unsupported and original
            // ratio is off, e.g. 1920x1080 becomes 960x540, while realSize keeps 1920x1080.
            if (!realSize && !preview_720p && !mVideoSettings.getShowOriginalRatio()) {
                // half size for preview
                SURFACE_SCALE = 0.5f;
            }
            // The float result is truncated, so an odd size such as 1081 scaled by 0.5 gives 540.
            int preview_width = (int) (mVideoSettings.getResolutionWidth() * SURFACE_SCALE);
            int preview_height = (int) (mVideoSettings.getResolutionHeight() * SURFACE_SCALE);
            Logger2.i("dev02", "210308s-QhVideoEditor-setProfileResolution-realSize->"+realSize+"-preview_720p->"+preview_720p+"-mVideoSettings.getShowOriginalRatio()->"+mVideoSettings.getShowOriginalRatio()+"-width->"+preview_width+"-height->"+preview_height);

            mProfile.setResolution(preview_width, preview_height);
            if (mMainRunner != null) {
                mProfile.setNoFps(mltNoFps);
                // Play mode 0 is set even for an export call with realSize true; composeImpl later
                // switches it to 1.
                mProfile.setPlayMode(0);
                mMainRunner.startupSetProfile(mProfile);
                mMainRunner.updateProfile(mProfile);
                Logger2.i("dev02", "190409pre-QhVideoEditor-setProfileResolution-99->");
            }
        }
    }

    public void updateAll() {
        // Asks the engine to update all its data.
        mMainRunner.update();
    }

    public void getVideoFrame(List<Long> thumbs, int nWidth, int nHeight, QhVideoFrameCallback frame) {
    }

    public long cleanMltData(UpdateCallback runfunc) {
        // Returns the engine's result; unlike release() the profile and the runner stay, so new
        // playlists can be created on them.
        long ret = mMainRunner.cleanData(runfunc);
        mPlayList = null;
        mStickerPlayList.clear();
        mStickerComposePlayList.clear();
        mAISubtitlePlaylist = null;
        Logger2.i("mtest", "cleanMltData  mStickerPlayList.clear() ", new Object[0]);
        return ret;
    }
}
