/*
 * Drives a volume panel for one clip: it inflates a seek bar with a mute toggle and two fade
 * toggles, fills them from the host fragment's volume and from the clip object's ease-in and
 * ease-out flags and length, and writes volume changes back through the host. The play range comes
 * from the host's inflexion bean. seekAndPlay pauses the shared player, seeks just inside the
 * range start and half a second later plays the range. As the host's player listener, setPosition
 * records the play time and pauses on a -1000 signal. The host must be set before initViews runs,
 * since it reads the host's bean and volume.
 */
package com.media.editor.material.audio.slow;

import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.VolumeSlowEditFragment;
import com.media.editor.material.audio.VolumeWaveView;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.BothEndSeekBar;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.widget.SeekBarLayoutView;

public class VolumeControl implements TimeListener {
    private Path fadeInPath;
    VolumeSlowEditFragment host;
    private long seekOrigin;
    private Object source;
    private long pendingSeek;

    private Path fadeOutPath;

    /**
     * Clip length in ms taken from the source object; it decides fadeStep and stays 0 when the
     * source is null or of another type.
     */
    long duration;
    private RelativeLayout rootLayout;
    SeekBarLayoutView seekLayout;
    TextView progressText;
    ImageView muteButton;
    BothEndSeekBar volumeSeekBar;
    int progressValue;
    /**
     * Seek bar maximum. Progress is volume times PROGRESS_SCALE, so a volume of 100 maps to 1000
     * of 1500.
     */
    private final int MAX_PROGRESS = 1500;
    /**
     * Range end in ms from the inflexion bean; PlayRangeTask reads it when it runs, so a change
     * made before then still applies.
     */
    long endTime;
    private long startTime;
    /**
     * endTime minus startTime, computed again each time the range is read from the bean.
     */
    private double rangeLength;
    private final int PROGRESS_SCALE = 10;
    /**
     * Last time passed to setPosition; it holds Long.MAX_VALUE until the first update.
     */
    private long playTime = Long.MAX_VALUE;
    ImageView fadeInButton;
    ImageView fadeOutButton;
    boolean easeIn;
    boolean easeOut;
    /**
     * Set from duration: 37.5 above 3000 ms, otherwise seconds / 2 * 25, so 2000 ms gives 25 and
     * 3000 ms gives 37.5 on either branch. A duration of 0 or less leaves it unchanged.
     */
    double fadeStep;
    public static final float MIN_WIDTH_DP = 150f;


    /**
     * Fields are assigned before initViews because it reads host and source; initDefaults runs
     * last, once the views exist.
     */
    public VolumeControl(VolumeSlowEditFragment host, View rootView, Path fadeIn, Path
            fadeOut, Object source) {
        this.host = host;
        this.fadeInPath = fadeIn;
        this.fadeOutPath = fadeOut;
        this.source = source;
        initViews(rootView);
        initDefaults();
    }

    /**
     * Refills the views that are already inflated for a new host and source, without inflating
     * again or adding listeners, so initViews must have run first. Unlike initViews it resets
     * duration to 0, so a source of none of the three types leaves fadeStep as it was.
     */
    private void applyInitialState() throws Exception {
        PlayerLayoutControler.getInstance().setOldState(true);
        VolumeWaveView.InflexionBean inflexionBean = host.inflexionBean;
        // Without a bean, the previous startTime and endTime are kept.
        if (inflexionBean != null) {
            startTime = inflexionBean.getStartTime();
            endTime = inflexionBean.getEndTime();
        }
        rangeLength = endTime - startTime;
        // Registers this control as the host's player listener so that setPosition receives play
        // times.
        host.setOnPlayerChange(this);
        int entryVolume = host.getVolume();
        volumeSeekBar.setMax(MAX_PROGRESS);
        // Example: a host volume of 80 sets progress 800 and the text "80 %". The multiply and
        // then divide is integer math and gives back 80.
        seekLayout.setSeekBarProgress(entryVolume * PROGRESS_SCALE);
        progressText.setText(entryVolume * PROGRESS_SCALE / PROGRESS_SCALE + " %");
        seekLayout.setSignType(SeekBarLayoutView.MODE_START);
        progressValue = entryVolume * PROGRESS_SCALE;
        muteButton.setImageResource(entryVolume == 0 ?
                R.drawable.videoedit_video_mute_on : R.drawable.videoedit_function_volume);
        // silent is true, so showing the stored volume does not write it back to the host.
        updateProgressText(entryVolume, true);
        duration = 0;
        if (source != null) {
            // Each supported source type keeps its ease flags and times under its own names;
            // duration is end minus begin in ms.
            if (source instanceof MediaData) {
                MediaData originalSoundMediaData = (MediaData) source;
                easeIn = originalSoundMediaData.bVolumeEaseIn;
                easeOut = originalSoundMediaData.bVolumeEaseOut;
                duration = originalSoundMediaData.endTime - originalSoundMediaData.beginTime;
            } else if (source instanceof BaseAudioBean) {
                BaseAudioBean baseAudioBean = (BaseAudioBean) source;
                easeIn = baseAudioBean.getEaseIn();
                easeOut = baseAudioBean.getEaseOut();
                duration = baseAudioBean.getEndTime() - baseAudioBean.getStartTime();
            } else if (source instanceof PIPVideoSticker) {
                PIPVideoSticker baseSticker = (PIPVideoSticker) source;
                easeIn = baseSticker.bVolumeEaseIn;
                easeOut = baseSticker.bVolumeEaseOut;
                duration = baseSticker.getEndTime() - baseSticker.getStartTime();
            }
        }
        if (duration > 3000) {
            fadeStep = 3 * 12.5;
        } else if (duration > 0) {
            fadeStep = duration / 1000d / 2 * 25;
        }
        fadeInButton.setImageResource(easeIn ? R.drawable.slow_fade_in_select : R.drawable
                .slow_fade_in);
        fadeOutButton.setImageResource(easeOut ? R.drawable.slow_fade_in_select : R.drawable
                .slow_fade_in);
        // Both buttons share one pair of drawables and tell in from out by rotation: ease-in on is
        // 0 degrees and off is 180, while ease-out on is 180 and off is 0.
        float inRotation = easeIn ? 0 : 180f;
        float outRotation = easeOut ? 180f : 0;
        fadeInButton.setRotation(inRotation);
        fadeOutButton.setRotation(outRotation);
    }

    /**
     * Called only from initViews, so each instance binds these three helpers once; rebind keeps
     * the same ones, each holding this control.
     */
    private void bindSeekListeners() {
        seekLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OneShotLayoutListener(this));
        seekLayout.setSeekProcessTransformToShowStr(new ProgressLabelFormatter(this));
        seekLayout.setSeekBarListener(new VolumeSeekBarListener(this));
    }

    final void seekToStart() {
        seekAndPlay(startTime);
    }

    public View getRootView() {
        return rootLayout;
    }


    /**
     * Passes silent false, unlike the initial fill, so the host volume becomes 100; the range is
     * then replayed from its start.
     */
    public void resetToFull() {
        int fullVolume = 100;
        seekLayout.setSeekBarProgress(fullVolume * PROGRESS_SCALE);
        progressText.setText("100 %");
        updateProgressText(fullVolume, false);
        seekToStart();
        com.badlogic.utils.Logger2.i("210202v-VolumeControl-refresh_to_100->");
    }

    /**
     * Clears any queued seeks on the shared player before calling dealStartPause.
     */
    public void pausePreview() {
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    /**
     * Turns off frame selection in a parent EditFragment when the parent, its frame slide fragment
     * and that fragment's view all exist. The player is paused only if it is playing.
     */
    final void seekAndPlay(long seekTime) {
        if (host != null && host.getParentFragment() != null
                && host.getParentFragment() instanceof EditFragment) {
            EditFragment parentFragment = (EditFragment) host.getParentFragment();
            if (parentFragment.getFragment_FrameSlide() != null
                    && parentFragment.getFragment_FrameSlide().frameSlideView != null) {
                parentFragment.getFragment_FrameSlide().frameSlideView.setNeedSelect(false);
            }
        }
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
        }
        // Example: a seekTime of 2000 seeks to 2004, and 500 ms later PlayRangeTask plays from
        // 2004 to endTime - 4.
        PlayerLayoutControler.getInstance().seekTo(4L + seekTime);
        // play the selected range once the seek has settled
        new Handler(Looper.getMainLooper()).postDelayed(new PlayRangeTask(this, seekTime), 500L);
    }

    /**
     * Points this control at a new host and source without inflating again. An exception in
     * applyInitialState stops the refill where it happened, is printed and is not rethrown.
     */
    public void rebind(VolumeSlowEditFragment host, View rootView, Path fadeIn, Path fadeOut,
                       Object source) {
        this.host = host;
        this.fadeInPath = fadeIn;
        this.fadeOutPath = fadeOut;
        this.source = source;
        try {
            applyInitialState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initDefaults();
    }


    /**
     * 设置 控件是否可以点击
     */
    public void setControlsEnabled(boolean enabled) {
        // Disabled controls are dimmed to 0.3 alpha as well as made unclickable.
        seekLayout.setSeekBarEnable(enabled);
        muteButton.setEnabled(enabled);
        muteButton.setAlpha(enabled ? 1 : 0.3f);
        fadeInButton.setEnabled(enabled);
        fadeInButton.setAlpha(enabled ? 1f : 0.3f);
        fadeOutButton.setEnabled(enabled);
        fadeOutButton.setAlpha(enabled ? 1f : 0.3f);
    }


    /**
     * Inflates the panel with attachToRoot false, so the caller must add getRootView itself. host
     * must be non-null because its bean and volume are read here.
     */
    public void initViews(View rootView) {
        PlayerLayoutControler.getInstance().setOldState(true);
        rootLayout = (RelativeLayout) LayoutInflater.from(rootView.getContext()).inflate(R.layout.volume_dialog_size, (ViewGroup) rootView, false);
        seekLayout = rootLayout.findViewById(R.id.seek_layout);
        progressText = rootLayout.findViewById(R.id.progress_tv111);
        muteButton = rootLayout.findViewById(R.id.seekBar_left);
        volumeSeekBar = rootLayout.findViewById(R.id.seekBar);
        muteButton.setOnClickListener(new MuteToggleListener(this));
        VolumeWaveView.InflexionBean inflexionBean = host.inflexionBean;
        if (inflexionBean != null) {
            startTime = inflexionBean.getStartTime();
            endTime = inflexionBean.getEndTime();
        }
        rangeLength = endTime - startTime;
        // Listeners are bound once per instance, here only.
        bindSeekListeners();
        host.setOnPlayerChange(this);
        int entryVolume = host.getVolume();
        volumeSeekBar.setMax(MAX_PROGRESS);
        seekLayout.setSeekBarProgress(entryVolume * PROGRESS_SCALE);
        progressText.setText(entryVolume * PROGRESS_SCALE / PROGRESS_SCALE + " %");
        seekLayout.setSignType(SeekBarLayoutView.MODE_START);
        progressValue = entryVolume * PROGRESS_SCALE;
        muteButton.setImageResource(entryVolume == 0 ?
                R.drawable.videoedit_video_mute_on : R.drawable.videoedit_function_volume);
        updateProgressText(entryVolume, true);
        // The fade buttons are looked up before their icons and rotations are set below;
        // applyInitialState relies on them already existing.
        fadeInButton = rootLayout.findViewById(R.id.slow_fade_in);
        fadeOutButton = rootLayout.findViewById(R.id.slow_fade_out);
        // duration is not reset here, so on first use a null or unsupported source keeps the field
        // default of 0.
        if (source != null) {
            if (source instanceof MediaData) {
                MediaData originalSoundMediaData = (MediaData) source;
                easeIn = originalSoundMediaData.bVolumeEaseIn;
                easeOut = originalSoundMediaData.bVolumeEaseOut;
                duration = originalSoundMediaData.endTime - originalSoundMediaData.beginTime;
            } else if (source instanceof BaseAudioBean) {
                BaseAudioBean baseAudioBean = (BaseAudioBean) source;
                easeIn = baseAudioBean.getEaseIn();
                easeOut = baseAudioBean.getEaseOut();
                duration = baseAudioBean.getEndTime() - baseAudioBean.getStartTime();
            } else if (source instanceof PIPVideoSticker) {
                PIPVideoSticker baseSticker = (PIPVideoSticker) source;
                easeIn = baseSticker.bVolumeEaseIn;
                easeOut = baseSticker.bVolumeEaseOut;
                duration = baseSticker.getEndTime() - baseSticker.getStartTime();
            }
        }
        if (duration > 3000) {
            fadeStep = 3 * 12.5;
        } else if (duration > 0) {
            fadeStep = duration / 1000d / 2 * 25;
        }
        fadeInButton.setImageResource(easeIn ? R.drawable.slow_fade_in_select : R.drawable
                .slow_fade_in);
        fadeOutButton.setImageResource(easeOut ? R.drawable.slow_fade_in_select : R.drawable
                .slow_fade_in);
        float inRotation = easeIn ? 0 : 180f;
        float outRotation = easeOut ? 180f : 0;
        fadeInButton.setRotation(inRotation);
        fadeOutButton.setRotation(outRotation);
        fadeInButton.setOnClickListener(new FadeInToggleListener(this));
        fadeOutButton.setOnClickListener(new FadeOutToggleListener(this));
    }

    /**
     * 绑定播放监听
     */
    public void attachListener() {
        host.setOnPlayerChange(this);
    }

    public void onVolumeStep(int value) {
    }

    /**
     * Returns the value as text. Only when silent is false is the value also stored as the host's
     * volume; callers in this class ignore the returned text.
     */
    final String updateProgressText(int value, boolean silent) {
        String message = value + "";
        if (!silent) {
            host.setVolume(value);
        }
        return message;
    }

    @Override
    public void setPosition(long lCurTime) {
        com.badlogic.utils.Logger2.i("vc02", "VolumeControl-onChange-startTime->" + startTime + "-endTime->" + endTime
                + "-lCurTime->" + lCurTime);
        // -1000 is a stop signal: pause if the player has started, then return without recording
        // the time.
        if (lCurTime == -1000L) {
            if (PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler
                    .PLAY_STATE.STARTED) {
                PlayerLayoutControler.getInstance().dealStartPause();
            }
            return;
        }
        // Any other time is kept, including one before startTime.
        this.playTime = lCurTime;
        if (lCurTime + 40 >= startTime) {
            long rangeEnd = endTime;
        }
        long rangeStart = startTime;
        double length = rangeLength;
    }

    private void initDefaults() {
    }
}
