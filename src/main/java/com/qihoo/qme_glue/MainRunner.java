/*
 * Wraps a native media runner whose handle comes from nativeInit in the constructor and is passed
 * as the first argument of every native call, until finalize releases it and sets it to 0. Play,
 * pause and seek-by-time requests go into two deques and are issued by handle_queue_once, so only
 * one native time seek is in flight at a time. The public notification methods are not called
 * within this class; each one posts its work to the main looper and forwards it to the registered
 * callbacks. State such as isSeeking, seekTo0, viewRemove and the stored runnables is written by
 * request methods and read back in those posted notifications.
 */
package com.qihoo.qme_glue;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class MainRunner {
    static{
        // Runs when the class is initialized, so the library is loaded before the constructor's
        // nativeInit or any other native method runs.
        System.loadLibrary("mlt");
    }
    private final String TAG = MainRunner.class.getSimpleName();
    Handler mHandle = new Handler(Looper.getMainLooper());

    /**
     * Opaque handle returned by nativeInit; it becomes 0 after finalize, and every later call
     * passes that 0 straight to native code.
     */
    private long mNativeRunner;

    private UpdateCallback mUpdateCallback;
    private ThumbCallback mThumbCallback;       // 单个读取缩略图
    private EditorCallback mCallback;           // 状态回调
    private UIUpdateCallback mUICallBack;       // 转场等数据变化回调
    private ChangePreviewCallback mChangePreviewCallback;

    private int androidSdkVer = -1;

    public static int VIDEO_TRACK_TYPE = 0;
    public static int AUDIO_TRACK_TYPE = 1;

    private native long nativeInit(int SdkVer);

    private static native long nativeCreateFilter(long m_pNativeRunner,String effectId);
    private static native long   nativeCreateTransition(long m_pNativeRunner,String transitionId);
    private static native long   nativeStartUpAndSetProfile(long m_pNativeRunner,long mProfile);
    private static native long   nativeUpdateProfile(long m_pNativeRunner,long mProfile);
    private static native void   nativeUpdate(long m_pNativeRunner);

    public MainRunner() {
        androidSdkVer = Build.VERSION.SDK_INT;
        mNativeRunner = nativeInit(androidSdkVer);
    }

    /**
     * lLastSeekTime is reset to -1 by the add-clip, remove-clip, transition and update
     * notifications.
     */
    long lSeekTime = -1;
    long lLastSeekTime = -1;
    /**
     * True from the moment handle_queue_once issues a native seek until onNotifySeekFinish runs on
     * the main thread. play, stop, resetView and removeView force it back to false.
     */
    boolean isSeeking = false;
    /**
     * Holds 0 for pause and 1 for play; only the newest entry is acted on and the rest are
     * dropped.
     */
    private BlockingDeque<Integer> toggle_queue_ = new LinkedBlockingDeque<Integer>();
    /**
     * Pending seek times in milliseconds; only the newest one is issued, so a burst of scrub
     * requests collapses into a single native seek.
     */
    private BlockingDeque<Long> seek_queue_ = new LinkedBlockingDeque<Long>();
    /**
     * Set by seekToZeroWithResult when playback must be paused first; OnNotifyPaused consumes it.
     */
    private boolean seekTo0 = false;

    /**
     * Issues at most one queued request per call, and a seek takes priority over a toggle. For
     * example, if seeks to 100, 200 and 300 ms and a pause are queued while a seek is running,
     * nothing happens until onNotifySeekFinish. Then 300 is issued, 100 and 200 are discarded, and
     * the pause waits for the next finish.
     */
    private void handle_queue_once() {
        if (isSeeking) return;

        if (!seek_queue_.isEmpty()) {
            Long seekTime;

            try {
                // The deque was just seen non-empty, so takeLast returns the newest time. The
                // clear then discards all older times.
                seekTime = seek_queue_.takeLast();
                seek_queue_.clear();
                // Set before the native call, so any re-entry during the seek returns at the top
                // without issuing a second seek.
                isSeeking = true;
                nativeSeekToTime(mNativeRunner, seekTime.intValue());
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A seek was just started, so toggles stay queued until that seek's finish notification
        // drains the queue again.
        if (isSeeking) return;

        if (seek_queue_.isEmpty() && !toggle_queue_.isEmpty()) {
            Integer action;

            try {
                action = toggle_queue_.takeLast();
                toggle_queue_.clear();

                // Any action other than 0 or 1 is removed from the queue without effect.
                switch(action) {
                    case 0: nativePause(mNativeRunner); break;
                    case 1: nativePlay(mNativeRunner); break;
                }
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts onPreviewPrepared with an empty string, where the clip notifications pass a position
     * instead.
     */
    public void onNofityTest(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onPreviewPrepared("");
                }
            }
        });
    }

    /**
     * The surface notifications only log the value they receive, on the main thread.
     */
    public void OnNotifySurfaceCreated(long ret) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "OnNotifySurfaceCreated ret:" + ret);
            }
        });
    }

    public void OnNotifySurfaceChanged(long ret) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "OnNotifySurfaceChanged ret:" + ret);
            }
        });
    }

    public void OnNotifySurfaceDestroyed(long ret) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "OnNotifySurfaceDestroyed ret:" + ret);
            }
        });
    }

    /**
     * SeekToTime()要等到返回后才能再次调用
     */
    public void onNotifySeekFinish(long ret, int isClear) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared on the main thread, so the handle_queue_once call below is free to issue
                // the next queued seek or toggle.
                isSeeking = false;
                // viewRemove is true from startup or after resetView with showBg. The first seek
                // finish after that dismisses the loading state once.
                if (mChangePreviewCallback != null && viewRemove) {
                    mChangePreviewCallback.onPreviewLoaded();
                    viewRemove = false;
                }
                // On -1 it returns before draining the queue or running zeroRunnable, so queued
                // requests wait for the next pause, play or seekToTime call.
                if (ret == -1 || isClear == -1){
                    return;
                }

                handle_queue_once();

                Log.d("devlog888", "window seekfinish " + ret);
                // zeroRunnable runs only on a finish that reports 0, and it is nulled so later
                // seeks do not run it again.
                if (ret == 0 && zeroRunnable != null){
                    zeroRunnable.run();
                    zeroRunnable = null;
                }
            }
        });
    }

    public void OnMoveTrackFinish(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("devlog888", "OnMoveTrackFinish");
                // Runs the runnable stored by compseMoveTracks once, then drops it.
                if (moveTrackRunnable != null){
                    moveTrackRunnable.run();
                    moveTrackRunnable = null;
                }
            }
        });
    }

    /**
     * Forwards the start of playback to onPreviewStarted on the main thread.
     */
    public void OnNotifyPlayBegin() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onPreviewStarted();
                }
            }
        });
    }

    public void OnNotifyShowPrepared(final int pos) {
        // This log is written on the calling thread; only the callback is deferred to the main
        // looper.
        Log.d("playlog", "OnNotifyShowPrepared. cur pos:" + pos);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mUICallBack != null) {
                    // Passes -1 as the clip position and the reported position as the third
                    // argument.
                    mUICallBack.onMltUpdateCallBack(CallBackType.onPrepared.ordinal(), -1, pos);
                }
            }
        });
    }

    /**
     * Tells both callbacks about the new clip. The editor callback gets the position as a string,
     * and the UI callback gets the onClipAdd code.
     */
    public void onNotifyAddClip(final int pos) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                lLastSeekTime = -1;
                if (mCallback != null) {
                    mCallback.onPreviewPrepared(""+pos);
                }
                if (mUICallBack != null) {
                    mUICallBack.onMltUpdateCallBack(CallBackType.onClipAdd.ordinal(), pos, 0);
                }
            }
        });
    }

    /**
     * The explicit codes 0 to 8 match declaration order, so the ordinal() values sent by the
     * notifications equal the type values that getByType looks up. Inserting a constant out of
     * order would break that match.
     */
    public enum CallBackType
    {
        /**
         * 主循环更新
         */
        OnMainRunnerUpdate(0),
        /**
         * 播放列表更新
         */
        OnPlaylistUpdate(1),
        /**
         * 剪辑更新
         */
        OnClipUpdate(2),
        /**
         * 主循环退出
         */
        OnMainRunnerQuit(3),
        /**
         * 播放列表事件
         */
        onPlaylist(4),
        /**
         * 剪辑删除事件
         */
        onClipRemove(5),
        /**
         * 剪辑添加事件
         */
        onClipAdd(6),
        /**
         * 转场设置事件
         */
        onTransition(7),
        /**
         * mlt prepared事件
         */
        onPrepared(8);

        private int type;

        CallBackType(int i) {
            type = i;
        }

        /**
         * Reverse lookup from code to constant, filled once when the enum is initialized.
         */
        static Map<Integer, CallBackType> map = new HashMap<Integer, CallBackType>();
        static
        {
            for (CallBackType postion : CallBackType.values())
                map.put(postion.type, postion);
        }

        /**
         * Returns null for a code with no constant.
         */
        public static CallBackType getByType(int type)
        {
            return map.get(type);
        }
    }

    /**
     * Sends the onTransition code with the position. Like the other clip notifications, it also
     * resets lLastSeekTime.
     */
    public void OnNotifyTransitionsChanged(final int pos){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                lLastSeekTime = -1;
                if (mUICallBack != null) {
                    mUICallBack.onMltUpdateCallBack(CallBackType.onTransition.ordinal(), pos, 0);
                }
            }
        });
    }

    /**
     * Mirrors onNotifyAddClip but sends the onClipRemove code.
     */
    public void onNotifyRemoveClip(final int pos)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                lLastSeekTime = -1;
                if (mCallback != null) {
                    mCallback.onPreviewPrepared(""+pos);
                }
                if (mUICallBack != null) {
                    mUICallBack.onMltUpdateCallBack(CallBackType.onClipRemove.ordinal(), pos, 0);
                }
            }
        });
    }

    public void onNotifyPlayProgress(final long cur_tm, final long total_tm) {
        // Logged on the calling thread on every progress report.
        Log.d("playlog", "onNotifyPlayProgress  " + cur_tm + " : " + total_tm);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When total_tm is 0 no progress is reported. When total_tm is 40 or less the rate
                // stays 0.
                if(mCallback != null && total_tm != 0) {
                    int rate =0;
                    if(total_tm - 40 >0)
                        rate = (int) (100 * cur_tm / (total_tm-40));
                    mCallback.onPreviewProgress(rate,cur_tm);
                }
            }
        });
    }

    /**
     * Forwards every code to the UI callback on the main thread. The switch below runs
     * synchronously on the calling thread, so onMltPrepared fires on that thread, before the
     * posted UI update.
     */
    public void onUpdateCallBack(final int uCMsgId, final int pos, final int progress)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                lLastSeekTime = -1;
                if (mUICallBack != null) {
                    mUICallBack.onMltUpdateCallBack(uCMsgId, pos, progress);
                }
            }
        });

        MainRunner.CallBackType type = MainRunner.CallBackType.getByType(uCMsgId);
        // Only code 0 reaches the editor callback; codes 1 to 3 are just logged, and other codes
        // do nothing here.
        switch (type) {
            case OnMainRunnerUpdate: {   // mlt准备完成
                if (mCallback != null) {
                    mCallback.onMltPrepared();
                }
            }
            break;
            case OnPlaylistUpdate: {
                Log.d("devlog777", "OnPlaylistUpdate");
            }
            break;
            case OnClipUpdate: {
                Log.d("devlog777", "OnClipUpdate");
            }
            break;
            case OnMainRunnerQuit: {
                Log.d("devlog777", "OnMainRunnerQuit");
            }
            break;
            default: {

            }
            break;
        }
    }

    public void OnNotifyPaused() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("devlog22", "devSwitchScreen OnNotifyPausheed");
                // 停止播放完毕
                if (mCallback != null) {
                    mCallback.onPreviewPaused();
                }
                // Issues the seek straight to the native runner, bypassing seek_queue_ and
                // isSeeking. Its finish notification then runs zeroRunnable when it reports 0.
                if (seekTo0){
                    nativeSeekToTime(mNativeRunner, 0);
                }
                seekTo0 = false;
            }
        });
    }

    public void OnNotifyStopped() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("devlog22", "devSwitchScreen OnNotifyStopped");
                // 停止播放完毕
                if (mCallback != null) {
                    mCallback.onPreviewStoped();
                }
            }
        });
    }

    public void OnNotifyViewReseted(int i) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("devlog22", "devSwitchScreen OnNotifyViewReseted");
                // Runs the runnable stored by resetView once. It is nulled even when absent, so a
                // later reset notification cannot rerun it.
                if (runnableResetView != null) {
                    runnableResetView.run();
                }
                runnableResetView = null;
            }
        });
    }

    // ----- 播放完毕
    public void onNotifyPlayFinish() {
        Log.d("playlog", "onNotifyPlayFinish");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 播放完毕
                if (mCallback != null) {
                    // Forwards the end of playback to onPreviewCompleted on the main thread.
                    mCallback.onPreviewCompleted();
                }
            }
        });
    }

    public void captureImage(int plIndex, Long srcPos, ScreenCallback cb) {
        // srcPos is unboxed to a long for the native call.
        nativeCaptureImage(mNativeRunner, plIndex, srcPos, cb);
    }

    public void check_point(String tag, String point) {
        nativeCheckPoint(mNativeRunner, tag, point);
    }

    public long cleanData(UpdateCallback cb) {
        return nativeCleanData(mNativeRunner, cb);
    }

    public PlayList createPlayList(int trackType, String trackName) {
        check_point(TAG, "call JNI_createPlayList.");
        // A null or empty name falls back to the default track name.
        String mlt_trackName = TextUtils.isEmpty(trackName) ? "movit.overlay" : trackName;
        long playListId =  nativeCreatePlayList(mNativeRunner, trackType, mlt_trackName);
        // Both 0 and -1 count as a failed creation, so the caller gets null instead of a PlayList.
        if (playListId == 0 || playListId == -1) {
            return null;
        }
        return new PlayList(playListId);
    }

    private static native long nativeCreatePlayList(long _NativeRunner,int trackType,String trackName);


    public PlayList getPlayList(int index){
        return  null;
    }

    public int getPlayListCount(){
        return  0;
    }

    public void removePlaylist(PlayList playlist){
        // Releases by default. The PlayList is reset only after the native removal has used its
        // pointer.
        nativeRemovePlayList(mNativeRunner, playlist.getNativePtr(), true);
        playlist.reset();
    }

    public void removePlaylist(PlayList playlist, boolean bRelease){
        nativeRemovePlayList(mNativeRunner, playlist.getNativePtr(), bRelease);
        playlist.reset();
    }

    public boolean isPlaying() {
        return nativeIsPlaying(mNativeRunner);
    }

    public boolean isStopped(){
        return nativeIsStopped(mNativeRunner);
    }

    public boolean isPaused() {
        return nativeIsPaused(mNativeRunner);
    }

    /**
     * Asks the native runner, which is separate from the isSeeking field that gates the Java
     * queue.
     */
    public boolean isSeeking() {
        return nativeIsSeeking(mNativeRunner);
    }

    public void update(){
        Log.d("time_test", "update " + System.currentTimeMillis());
        nativeUpdate(mNativeRunner);
    }


    /**
     * put never blocks on the unbounded deque. The pause is applied at once unless a seek is in
     * flight or pending, in which case it waits for a seek finish.
     */
    public int pause() {
        try {
            toggle_queue_.put(Integer.valueOf(0));
            handle_queue_once();
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int play() {
        try {
            // Clearing the flag and the pending seeks lets this play be issued immediately, even
            // while a native seek is still running.
            isSeeking = false;
            seek_queue_.clear();
            toggle_queue_.put(Integer.valueOf(1));
            handle_queue_once();
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Goes straight to native code without touching the queues or isSeeking.
     */
    public void playFrom(int pos) {
        Log.d("devlogtest","playFrom");
        nativePlayFrom(mNativeRunner, pos);
    }

    public int playFromTo(int fromPos,int toPos) {
        Log.d("devlogtest","playFromTo");
        return nativePlayFromTo(mNativeRunner,fromPos,toPos);

    }

    public int getLuts(String path, String key,String[] value ,FrameFilterCallback cb)
    {
        // The return value is -1 no matter what the native call does.
        nativeGetLuts(mNativeRunner, path, key, value, cb);
        return -1;
    }


    public int stop()
    {
        // Clears the Java-side request state so nothing queued before the stop is issued
        // afterwards.
        isSeeking = false;
        seek_queue_.clear();
        toggle_queue_.clear();
        return nativeStop(mNativeRunner);
    }

    public void resetView(int width, int height, int srcType, Runnable zeroRunnable) {
        // Shows the loading background by default.
        resetView(width, height, srcType, zeroRunnable, true);
    }

    /**
     * Stored by resetView and run once by OnNotifyViewReseted on the main thread.
     */
    Runnable runnableResetView;


    public void resetView(int width, int height, int srcType, Runnable zeroRunnable, boolean showBg) {
        isSeeking = false;
        seek_queue_.clear();
        toggle_queue_.clear();

        Log.d("devlogtest","resetView");
        // Stored before the native reset, so a reset notification posted to the main thread finds
        // it.
        this.runnableResetView = zeroRunnable;
        nativeResetView(mNativeRunner, width, height, srcType);
        // Marks the view as removed, so the next onNotifySeekFinish calls onPreviewLoaded to end
        // the loading state.
        if (mChangePreviewCallback != null && showBg) {
            mChangePreviewCallback.onPreviewLoading();
            viewRemove = true;
        }
    }

    /**
     * Resets only the Java queue state; no native call is made here.
     */
    public void removeView() {
        Log.d("devlogtest","removeView");
        isSeeking = false;
        seek_queue_.clear();
        toggle_queue_.clear();
    }

    /** 将seek请求加入队列，上一次seek完成后再执行
     * @param time
     *            毫秒时间点
     * @return
     */
    public int seekToTime(long time) {
        try {
            // Every seek goes through the queue. If another seek is in flight, this time waits and
            // may be replaced by a newer one.
            seek_queue_.put(Long.valueOf(time));
            handle_queue_once();
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int seekToFrame(int Frame) {
        // Goes straight to native code without touching the queue or isSeeking.
        return nativeSeekToFrame(mNativeRunner, Frame);
    }

    public void refresh() {
        nativeRefresh(mNativeRunner);
    }

    public void setCallback(EditorCallback callback, ChangePreviewCallback changePreviewCallback) {
        this.mCallback = callback;
        this.mChangePreviewCallback = changePreviewCallback;
    }

    public void setThumbCallback(ThumbCallback callback) {
        this.mThumbCallback = callback;
    }

    public void setUIUpdateCallback(UIUpdateCallback callback) {
        this.mUICallBack = callback;
    }

    public int getScrrenShot(Long time, ScreenCallback cb)
    {
        // Always returns -1, whatever the native call does.
        nativeScrrenShot(mNativeRunner, time, cb);
        return -1;
    }

    // 此处返回的是缩略图对象的指针，缩略图的数据需要在回调中去取
    public void onThumbnailAvailable(final long thumbData,final long pThumb) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Wraps the native pointer. The pixel bytes are copied into an ARGB_8888 bitmap,
                // which needs at least width*height*4 bytes.
                ThumbData thumb = new ThumbData(thumbData);
                byte[] data = thumb.getImage();
                boolean flag = false;
                Bitmap bimap = null;
                if (thumb.getWidth() > 0 && thumb.getHeight() > 0) {
                    bimap =Bitmap.createBitmap(thumb.getWidth(), thumb.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    bimap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
                } else {
                    flag = true;
                }
                // The native pointer is read before Uninit, and Uninit runs even for a zero-sized
                // image, so an empty thumbnail is released before the early return.
                long pt = thumb.getNativeThumbData();
                thumb.Uninit();

                if (flag) {
                    return;
                }

                if (mThumbCallback != null) {
                    mThumbCallback.onThumbFinish(bimap,pt);
                }
            }
        });
    }

    public void onThumbnailFinish(long thumbdata) {

    }

    // 此处返回的是音频波形对象的指针，波形的数据需要在回调中去取
    public void onWaveAvailable(final long wavedata, long pWave) {

            // Unlike thumbnails, this runs on the calling thread and calls no callback. The wave
            // object is released with Uninit after its bytes are read.
            WaveData wave = new WaveData(wavedata);
            byte[] data = wave.getImage();
            Bitmap bimap = null;

            if (wave.getWidth() > 0 && wave.getHeight() > 0) {
                bimap =Bitmap.createBitmap(wave.getWidth(), wave.getHeight(),
                        Bitmap.Config.ARGB_8888);
                bimap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
            }

            wave.Uninit();

    }

    public void onWaveFinish(long wavedata) {

    }

    public int getThumbnail(List<Long> list)
    {
        // Unboxes the list into a primitive array for JNI; the method returns -1 whatever the
        // native call does.
        long[] param = new long[list.size()];
        for(int i=0;i<list.size();i++){
            param[i]= list.get(i);
        }
        nativeGetthumbnail(mNativeRunner, param);
        return -1;
    }

    public int getWave(List<Long> list)
    {
        // Same conversion as getThumbnail, with the same fixed -1 result.
        long[] param = new long[list.size()];
        for(int i=0;i<list.size();i++){
            param[i]= list.get(i);
        }
        nativeGetWave(mNativeRunner, param);
        return -1;
    }

    // 更新profile
    public void updateProfile(Profile profile) {
        nativeUpdateProfile(mNativeRunner,profile.getNativeProfile());
    }

    // 启动线程和设置profile
    public void startupSetProfile(Profile profile) {
        nativeStartUpAndSetProfile(mNativeRunner,profile.getNativeProfile());
    }

    //退出线程
    public void quit(UpdateCallback cb) {
        nativeQuit(mNativeRunner, cb);
    }

    // 释放native资源
    @Override
    public void finalize() {
        // The zero check makes a second call a no-op, so the native runner is finalized only once.
        if (mNativeRunner != 0) {
            nativeFinalize(mNativeRunner);
            mNativeRunner = 0;
        }
    }

    /*****************************************************************************
     ***************************              **********************************
     ***************************     native   **********************************
     ***************************              **********************************
     *****************************************************************************/
    private native static long nativeCleanData(long _NativeRunner, UpdateCallback cb);
    private native static void nativeRemovePlayList(long _NativeRunner, long pl, boolean bRelease);
    private native static void nativeCheckPoint(long _NativeRunner, String tag,String point);
    private native static boolean nativeIsPlaying(long _NativeRunner);
    private native static boolean nativeIsStopped(long _NativeRunner);
    private native static boolean nativeIsPaused(long _NativeRunner);
    private native static boolean nativeIsSeeking(long _NativeRunner);
    private native static long nativeQuit(long _NativeRunner, UpdateCallback cb);
    private native static void nativeFinalize(long _NativeRunner);
    private native static int nativePlay(long _NativeRunner);
    private native static void nativePlayFrom(long _NativeRunner, int pos);
    private native static int nativePlayFromTo(long _NativeRunner, int fromPos,int toPos);
    private native static long nativeCaptureImage(long _NativeRunner,int plIndex, long srcPos, ScreenCallback cb);
    private native static int nativeStop(long _NativeRunner);
    private native static void nativeResetView(long _NativeRunner,int w, int h, int type);
    private native static void nativeRemoveView(long _NativeRunner);
    private native static int nativePause(long _NativeRunner);
    private native static int nativeSeekToTime(long _NativeRunner,long ms);
    private native static int nativeSeekToFrame(long _NativeRunner,int ms);
    private native static void nativeEncodePrepare(long _NativeRunner,int duration, CommonCallback cb);
    private static native void nativeSetCallbackObj(long _NativeRunner,CallBackObj callback);
    private native static void nativeGetLuts(long _NativeRunner,String lutPath,String key,String[] value , FrameFilterCallback cb);
    private native static void nativeScrrenShot(long _NativeRunner, long srcPos, ScreenCallback cb);
    private native static void nativeGetthumbnail(long _NativeRunner, long[] srcPos);
    private native static void nativeGetWave(long _NativeRunner, long[] srcPos);
    private native static void nativeRefresh(long _NativeRunner);

    private native static void nativeUpdateWatermark(long _NativeRunner,String str, int place);

    private native static void nativeUpdateProjectCredits(long _NativeRunner,String[] key, String[] value, CommonCallback cb);
    private native static void nativeClearProjectCredits(long _NativeRunner,String[] key, CommonCallback cb);
    private native static void nativeUpdateTitle(long _NativeRunner,String title, boolean proportionalWidth, CommonCallback cb);

    //合成移动轨
    private native static void nativeCompseMoveTracks(long _NativeRunner, long[] pl);


    private native static int nativeSetQmeProperty(long _NativeRunner, String key, int value);
    private native static int nativeGetQmeProperty(long _NativeRunner, String key);
    private native static void nativeSetLogLevel(long _NativeRunner, int level);
    private native static void nativeSetTimings(long _NativeRunner, int value);
    private native static int nativeGetTimings(long _NativeRunner);
    private native static String nativeGetQmeKey(long _NativeRunner);
    private native static int nativeGetLogLevel(long _NativeRunner);

    /**
     * Starts true, so the first seek finish after setCallback calls onPreviewLoaded even without a
     * resetView.
     */
    private boolean viewRemove = true;
    Runnable moveTrackRunnable;
    Runnable zeroRunnable;
    /**
     * When playing, it queues a pause and leaves the seek to 0 for OnNotifyPaused. Otherwise it
     * seeks to 0 directly, outside the queue. Either way, zeroRunnable runs when a seek finish
     * reports 0.
     */
    public void seekToZeroWithResult(Runnable zeroRunnable){
        if (isPlaying()) {
            pause();
            seekTo0 = true;
        } else {
            nativeSeekToTime(mNativeRunner, 0);
        }
        // Assigned after the native call. Because the finish handler is posted to the main thread,
        // a call made on the main thread stores the runnable before that handler can read it.
        this.zeroRunnable = zeroRunnable;
    }

    public void compseMoveTracks(List<Long> tracks, Runnable runnable) {
            // Unboxes the track list for JNI; the runnable is stored for OnMoveTrackFinish, which
            // runs it once on the main thread.
            long[] param = new long[tracks.size()];
            for (int i = 0; i < tracks.size(); i++) {
                param[i] = tracks.get(i);
            }
            nativeCompseMoveTracks(mNativeRunner, param);
            this.moveTrackRunnable = runnable;
    }

    public void updateTitle(String title, boolean proportionalWidth, final CommonCallback cb){
        nativeUpdateTitle(mNativeRunner, title, proportionalWidth, cb);
    }

    public void updateProjectCredits(String[] key, String[] value, final CommonCallback cb) {
        // On a length mismatch it logs and returns without calling native code or the callback.
        if (key.length != value.length) {
            Log.e(TAG, "String[] list size mismatch.");
            return;
        }
        nativeUpdateProjectCredits(mNativeRunner, key, value, cb);
    }


    public void clearProjectCredits(String[] key, final CommonCallback cb) {
        nativeClearProjectCredits(mNativeRunner, key, cb);
    }

    public void encodePrepare(int duration, CommonCallback cb){
        nativeEncodePrepare(mNativeRunner, duration, cb);
    }


    public void updateWaterMark(String path, int place){
        nativeUpdateWatermark(mNativeRunner, path, place);
    }

    public void setExportNoFps(int nofps) {
        // Forwards to the same native call as setTimings.
        nativeSetTimings(mNativeRunner, nofps);
    }

    public int getAndroidSdkVer(){
        return androidSdkVer;
    }

    public String getQmeKey() {
        return nativeGetQmeKey(mNativeRunner);
    }
    public int setQmeProperty(String key, int value) {return nativeSetQmeProperty(mNativeRunner, key, value);}
    public int getQmeProperty(String key) {return nativeGetQmeProperty(mNativeRunner, key);}
    public void setLogLevel(int level) {nativeSetLogLevel(mNativeRunner, level);}
    public void setTimings(int value) {nativeSetTimings(mNativeRunner, value);}
    public int getLogLevel() {return nativeGetLogLevel(mNativeRunner);}
    public int getTimings() {return nativeGetTimings(mNativeRunner);}

    public void clearSeekList(){
        // Drops pending seeks and what was posted through mHandle. The notification methods post
        // through their own Handler instances.
        seek_queue_.clear();
        // Neither isSeeking nor toggle_queue_ is touched here, so a seek already in flight still
        // gates the queue until its finish arrives.
        mHandle.removeCallbacksAndMessages(null);
    }
}
