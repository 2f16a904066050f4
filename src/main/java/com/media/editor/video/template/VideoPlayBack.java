/*
 * Bridges a QHVCPlayer's event callbacks to a texture view and to a caller-supplied CallBack, and
 * loops playback: when a clip ends it seeks to zero and starts again. On mobile data, outside the
 * overseas build and while the need-wifi flag is set, the restart first waits for the user to
 * confirm in a dialog posted to the main thread. Info codes drive the view's rendering and surface
 * pausing, and size changes set the view's aspect ratio. Buffering, progress and seek events pass
 * straight to the CallBack. recycle drops the player, view and callback, so later events skip the
 * work that needs them.
 */
package com.media.editor.video.template;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.NetworkUtil;
import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.util.HashMap;

public class VideoPlayBack implements IQHVCPlayer.OnCompletionListener,IQHVCPlayer.OnVideoSizeChangedListener,IQHVCPlayer.OnInfoListener,IQHVCPlayer.OnErrorListener
                             ,IQHVCPlayer.OnPreparedListener ,IQHVCPlayer.OnSeekCompleteListener,IQHVCPlayer.onProgressChangeListener,IQHVCPlayer.OnBufferingEventListener  {



    private QHVCPlayer mQhvcPlayer;
    private QHVCTextureView mPlayView;
    private Activity activity;

    /**
     * Receives forwarded player events; recycle() calls its recycle() and then clears it, which is
     * why most forwards check it for null.
     */
    private CallBack callBack;

    public interface CallBack{
        void onBufferingProgress(int handle,int percent);
        void onBufferingStart(int handle);
        void onBufferingStop(int handle);
        void onInfo(int handle,int what,int extra);
        void onPrepared();
        void onProgressChange(int handle,int totalMs,int positionMs);
        void onSeekComplete(int handle);
        void recycle();
        void onCompletionWithHashMap(HashMap<String,String> map);

    }

    /**
     * Shared so the button listeners can dismiss the dialog built in the same run; it is rebuilt
     * on each mobile-data completion while an activity is held.
     */
    private ConfirmDialog commonBottomDialogUtil;
    /**
     * Replays from the start, and does nothing once recycle() has cleared the player.
     */
    private void resetPlay(){
        if (mQhvcPlayer != null) {
            mQhvcPlayer.seekTo(0);
            mQhvcPlayer.start();
        }
    }
    @Override
    public void onCompletion(int handle) {
        Logger2.i("dev02","VideoPlayBack-onCompletion-currentThread->"+Thread.currentThread().getName());
        // 移动网络下需要先确认是否继续播放
        if(!MediaApplication.isOverSea()&&NeedWifiInstance.getInstance().isNeedWifi()&& NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())&&!NetworkUtil.isWifi(MediaApplication.getAppContext())) {
            // The dialog is built and shown through the main looper because Android views must be
            // created on the main thread; the callback's own thread is only logged.
            final Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(activity!=null){
                        commonBottomDialogUtil = new ConfirmDialog(activity,false).setTitle(AssetUtils.getString(R.string.prompt),true).setContentText(AssetUtils.getString(R.string.whether_watch_video_nowifi))
                                .setCancelButton((new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel leaves playback stopped at the end of the clip.
                                        commonBottomDialogUtil.dismiss();
                                    }
                                }),AssetUtils.getString(R.string.cancel),"")
                                .setSureButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Clearing the flag means later completions restart
                                        // without asking again.
                                        NeedWifiInstance.getInstance().setNeedWifi(false);
                                        resetPlay();
                                        commonBottomDialogUtil.dismiss();
                                    }
                                }, AssetUtils.getString(R.string.confirm),"#0079FF");
                    }
                    if(commonBottomDialogUtil!=null)
                        commonBottomDialogUtil.show();

                }
            });
        }else{
            resetPlay();
        }
    }

    @Override
    public boolean onError(int handle, int what, int extra) {
        Logger2.i("dev02","VideoPlayBack-onError-currentThread->"+Thread.currentThread().getName());
        // Errors are only logged and are not forwarded to the CallBack.
        return false;
    }

    @Override
    public void onInfo(int handle,int what, int extra) {
        Logger2.i("dev02",("VideoPlayBack-onInfo-currentThread->"+Thread.currentThread().getName()));
        Logger2.i("dev02",("VideoPlayBack-onInfo-handle->"+handle+"-what->"+what+"-extra->"+extra));
        switch (what){
            case 2010: // rending start
                // Rendering is only started while the player is not paused.
                if(mPlayView != null && mQhvcPlayer != null && mQhvcPlayer.isPaused() == false ) {
                    mPlayView.render_proc(1, 0);

                }

                break;
            // Code 2014 pauses the view's surface; any other code only reaches the CallBack.
            case 2014:
                if(mPlayView != null )
                    mPlayView.pauseSurface();
                break;
        }
        if(callBack!=null)
            callBack.onInfo(handle,what,extra);
    }

    @Override
    public void onPrepared() {
        Logger2.i("dev02","VideoPlayBack-onPrepared-currentThread->"+Thread.currentThread().getName());
        if(mQhvcPlayer != null){
            // Playback starts as soon as the player is prepared, before the CallBack hears of it;
            // after recycle neither happens.
            mQhvcPlayer.start();
            callBack.onPrepared();
        }

    }

    @Override
    public void onSeekComplete(int handle) {
        if(callBack!=null)
            callBack.onSeekComplete(handle);
    }

    @Override
    public void onVideoSizeChanged(int i, int width, int height) {
        Logger2.i("dev02",("VideoPlayBack-onVideoSizeChanged-currentThread->"+Thread.currentThread().getName()));
        if(mPlayView != null){
            // Float division gives width over height, e.g. 1920x1080 gives about 1.78; a zero
            // height yields Infinity or NaN rather than an exception.
            mPlayView.setVideoRatio(1.0f*width/height);
        }

    }

    @Override
    public void onBufferingStart(int handle) {
        if(callBack!=null)
            callBack.onBufferingStart(handle);
    }

    @Override
    public void onBufferingProgress(int handle,int percent) {
        if(callBack!=null)
            callBack.onBufferingProgress(handle,percent);
    }

    @Override
    public void onBufferingStop(int handle) {
        if(callBack!=null)
            callBack.onBufferingStop(handle);
    }


    @Override
    public void onProgressChange(int handle,int totle_millisecond, int position_millisecond) {
        if(callBack!=null)  callBack.onProgressChange(handle,totle_millisecond,position_millisecond);
    }
    public VideoPlayBack(Activity activity,QHVCPlayer mQhvcPlayer, QHVCTextureView mPlayView,CallBack callBack) {
        this.activity = activity;
        this.mQhvcPlayer=mQhvcPlayer;
        this.mPlayView=mPlayView;
        this.callBack=callBack;
    }

    /**
     * The activity reference is kept, so a completion dialog already posted can still appear, but
     * its restart finds no player.
     */
    public void recycle(){
        mQhvcPlayer=null;
        mPlayView=null;
        if(callBack!=null){
            callBack.recycle();
        }
        callBack=null;
    }
}
