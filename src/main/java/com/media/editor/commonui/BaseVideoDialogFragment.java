/*
 * Base for dialog fragments that play one video in a QHVCPlayer drawn onto a texture view, with a
 * seek bar, buffering states and an optional cover. Subclasses supply the layout, the view ids and
 * the controls. onViewCreated finds the views, builds the player once and sets a VideoPlayBack as
 * every player listener, and that helper calls back into this class. A PlaybackState must be set
 * with setPlayState before the view is created, because player setup reads its play resource.
 * Playback pauses in onPause, resumes in onResume once prepared, and is released in onDestroy.
 */
package com.media.editor.commonui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.NetworkUtil;
import com.media.editor.video.template.LoadingPerView;
import com.media.editor.video.template.NeedWifiInstance;
import com.media.editor.video.template.VideoPlayBack;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseVideoDialogFragment extends DialogFragment implements VideoPlayBack.CallBack, SeekBar.OnSeekBarChangeListener {
    /**
     * Set in onAttach and cleared in onDetach; initPlayer uses it to build the player.
     */
    protected Context context;
    protected PageStateLayout pageStateLayout;
    protected View rootView;
    protected QHVCTextureView textureView;
    protected ImageView coverView;
    protected QHVCPlayer player;
    protected VideoPlayBack videoPlayBack;
    protected SeekBar seekBar;
    protected PlaybackState playbackState;

    /**
     * Set by onPrepared and cleared by releasePlayer; onResume restarts playback only while this
     * is true.
     */
    protected boolean prepared = false;

    ConfirmDialog confirmDialog;
    /**
     * Created together with the player in onViewCreated, so formatTime must not run before that.
     */
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;
    /**
     * Makes onDurationReady fire once per fragment instance, because releasePlayer does not reset
     * it.
     */
    private boolean durationReported = false;

    /**
     * Called after setupControls, so it can return a bar that setupControls found; if it returns
     * null, no seek listener is set.
     */
    protected abstract SeekBar getSeekBar();
    protected abstract int getLayoutId();
    protected abstract int getTextureViewId();
    protected abstract int getCoverViewId();
    protected abstract int getPageStateViewId();
    protected abstract void setupControls(View view);
    /**
     * Receives false from every pausePlayback call, and true from onPrepared or from a
     * startPlayback that did not stop at the network prompt.
     */
    protected abstract void onPlayStateChanged(boolean flowUpdate);
    protected abstract void onSeekTimeChanged(int sentence);
    /**
     * Receives the player's duration, or 1000 when there is no player, on the first progress
     * report.
     */
    protected abstract void onDurationReady(int duration);

    protected boolean shouldShowCover() {
        return false;
    }

    // Hook for subclasses to fill the cover image.
    protected void loadCover(ImageView view) {
    }

    protected abstract void bindViews(View view);

    private void showCover() {
        if (playbackState == null) {
            return;
        }
        loadCover(this.coverView);
    }

    public synchronized void pausePlayback() {
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
        }
        onPlayStateChanged(false);
    }

    public synchronized void startPlayback() {
        // Ask before playing over a non-Wi-Fi connection
        if (getActivity() != null && NeedWifiInstance.getInstance().isNeedWifi() && NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext()) && !NetworkUtil.isWifi(MediaApplication.getAppContext())) {
            // Returns without starting the player or calling onPlayStateChanged; each call made
            // under these conditions builds and shows a new dialog.
            this.confirmDialog = new ConfirmDialog(getActivity(), false).setTitle(AssetUtils.getString(R.string.prompt), true).setContentText(AssetUtils.getString(R.string.whether_watch_video_nowifi)).setCancelButton(new CancelClickListener(this), AssetUtils.getString(R.string.cancel), "").setSureButton(new SureClickListener(this), AssetUtils.getString(R.string.confirm), "#0079FF");
            this.confirmDialog.show();
            return;
        } else if (this.player != null && !this.player.isPlaying()) {
            this.player.start();
        }
        onPlayStateChanged(true);
    }

    public synchronized void togglePlayback() {
        // Does nothing when there is no player, so no state callback is made either.
        if (this.player != null) {
            if (this.player.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, dropping the remainder: 3725000
     * ms gives 1:02:05, and 65000 ms gives 01:05.
     */
    protected String formatTime(int ms) {
        String timeText;
        int seconds = (ms / 1000) % 60;
        int minutes = ((ms / 1000) / 60) % 60;
        int hours = ((ms / 1000) / 60) / 60;
        // The formatter appends to the shared builder, so the builder is emptied first; otherwise
        // earlier results would be prefixed to the new text.
        this.timeBuilder.setLength(0);
        if (hours > 0) {
            timeText = this.timeFormatter.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
        } else {
            timeText = this.timeFormatter.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
        }
        return timeText;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void onBufferingProgress(int handle, int percent) {
        // Only a LoadingPerView extra page can show a percentage, so any other view ignores the
        // update.
        View playerExtra = this.pageStateLayout.getCurExtraPageView();
        if (playerExtra instanceof LoadingPerView) {
            ((LoadingPerView) playerExtra).setLoadingPer(percent);
        }
    }

    public void onBufferingStart(int handle) {
        this.pageStateLayout.showLoading();
    }

    public void onBufferingStop(int handle) {
        this.pageStateLayout.showContent();
    }

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new PlaybackDialog(this, getActivity(), R.style.DialogFullShadowFlow);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        return this.rootView;
    }

    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    public void onInfo(int handle, int what, int arg) {
        // On info code 2012 the cover is hidden and the content shown. If a saved play time
        // exists, playback pauses, the bar is restored from the saved fraction and the player
        // seeks back; onSeekComplete then calls startPlayback.
        if (what == 2012) {
            this.coverView.setVisibility(View.GONE);
            this.pageStateLayout.showContent();
            if (this.playbackState.getProcessPlayTime() > 0) {
                pausePlayback();
                if (this.seekBar != null) {
                    // For example, a saved fraction of 0.25 with a bar max of 1000 gives progress
                    // 250.
                    int progress = (int) (this.playbackState.getProcess() * ((float) this.seekBar.getMax()));
                    this.seekBar.setProgress(progress);
                }
                if (this.player != null) {
                    this.player.seekTo(this.playbackState.getProcessPlayTime());
                }
            }
        }
    }

    public void onCompletionWithHashMap(HashMap<String, String> hashMap) {
    }

    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    public void onPrepared() {
        this.prepared = true;
        onPlayStateChanged(true);
    }

    public void recycle() {
    }

    public void onProgressChange(int handle, int duration, int currentTime) {
        int totalDuration;
        if (this.player != null) {
            totalDuration = this.player.getDuration();
        } else {
            totalDuration = 1000;
        }
        if (!this.durationReported) {
            onDurationReady(totalDuration);
            this.durationReported = true;
        }
        // Stores the time and its fraction of duration for onInfo to restore: 15000 of 60000 ms
        // gives 0.25, which is progress 250 with a bar max of 1000.
        this.playbackState.setProcessPlayTime(currentTime);
        float temp = ((float) currentTime) / ((float) duration);
        this.playbackState.setProcess(temp);
        int progress = (int) (temp * ((float) this.seekBar.getMax()));
        this.seekBar.setProgress(progress);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int totalTime;
        if (this.player != null) {
            totalTime = this.player.getDuration();
        } else {
            totalTime = 1000;
        }
        // Treats progress as thousandths of the duration: a 60000 ms total with progress 250 gives
        // 60 * 250 = 15000 ms.
        int changeTime = (int) ((((float) totalTime) / 1000.0f) * ((float) progress));
        onSeekTimeChanged(changeTime);
    }

    public void onResume() {
        super.onResume();
        if (this.prepared) {
            startPlayback();
        }
    }

    public void onSeekComplete(int handle) {
        startPlayback();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        pausePlayback();
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        int totalTime;
        if (this.player != null) {
            totalTime = this.player.getDuration();
        } else {
            totalTime = 1000;
        }
        // Uses the same thousandths scale but multiplies before dividing: progress 250 on a 60000
        // ms video seeks to 15000 ms.
        int seekto = (int) ((((float) seekBar.getProgress()) * ((float) totalTime)) / 1000.0f);
        try {
            this.player.seekTo(seekto);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.pageStateLayout = (PageStateLayout) view.findViewById(getPageStateViewId());
        this.textureView = (QHVCTextureView) view.findViewById(getTextureViewId());
        this.coverView = (ImageView) view.findViewById(getCoverViewId());

        // The player and time formatter are built only when no player exists, so a recreated view
        // keeps the running player; releasePlayer nulls the player so a fresh setup can happen.
        if (this.player == null) {
            this.timeBuilder = new StringBuilder();
            this.timeFormatter = new Formatter(this.timeBuilder, Locale.getDefault());
            initPlayer(this.context, this.textureView);
            setupControls(view);
            this.seekBar = getSeekBar();
            if (this.seekBar != null) {
                this.seekBar.setOnSeekBarChangeListener(this);
            }
        }
        // The cover is made visible before showCover, even when no PlaybackState is set and the
        // hook is skipped.
        if (shouldShowCover()) {
            this.coverView.setVisibility(View.VISIBLE);
            showCover();
        }
        bindViews(view);
    }

    public void releasePlayer() {
        // Releases in order: the helper is recycled, rendering stops, then the player is stopped
        // and released. Nulling the player makes the playback methods skip it.
        this.prepared = false;
        if (this.videoPlayBack != null) {
            this.videoPlayBack.recycle();
        }
        if (this.textureView != null) {
            this.textureView.stopRender();
        }
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }

    public void setPlayState(PlaybackState playState) {
        this.playbackState = playState;
    }

    private void initPlayer(Context context, QHVCTextureView qhvcTextureView) {
        player = new QHVCPlayer(context);
        qhvcTextureView.onPlay();
        qhvcTextureView.setPlayer(this.player);
        player.setDisplay(qhvcTextureView);
        // The helper is given this fragment as its CallBack and is set below as every player
        // listener.
        videoPlayBack = new VideoPlayBack(getActivity(), player, qhvcTextureView, (VideoPlayBack.CallBack) this);
        player.setOnPreparedListener(videoPlayBack);
        player.setOnErrorListener(videoPlayBack);
        player.setOnInfoListener(videoPlayBack);
        player.setOnSeekCompleteListener(videoPlayBack);
        player.setOnVideoSizeChangedListener(videoPlayBack);
        player.setOnCompletionListener(videoPlayBack);
        player.setOnProgressChangeListener(videoPlayBack);
        player.setOnBufferingEventListener(videoPlayBack);
        String playResource = this.playbackState.getPlayResource();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("mute", false);
        try {
            // If setting the source fails, the exception is only logged and prepareAsync is still
            // called.
            player.setDataSource(1, playResource, "YOUR_CHANNEL_ID", (Map<String, Object>) hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.prepareAsync();
    }

    /**
     * Playback position set by the host: process is stored as current time divided by duration,
     * play time is in milliseconds, and the play resource is the player's source.
     */
    public interface PlaybackState {
        /**
         * 获取播放进度的百分比
         * @return
         */
        float getProcess();

        /**
         * 设置播放的百分比
         * @param process
         */
        void setProcess(float process);

        /**
         * 当前播放时间，毫秒
         * @return
         */
        int getProcessPlayTime();

        /**
         *  设置 当前时间
         * @param playTime
         */
        void setProcessPlayTime(int playTime);

        /**
         * Passed to setDataSource when the player is built in onViewCreated.
         */
        String getPlayResource();
    }
}
