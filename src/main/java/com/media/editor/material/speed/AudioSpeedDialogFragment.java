/*
 * A panel that adjusts an audio clip's playback speed. It shows a speed ruler and the clip's
 * waveform, keeps the player cursor in step with the wave scroll, and writes the bean back through
 * editor_context. initViews loads the media and asks mediaLoader for samples over the clip's
 * source range, and WaveLoadCallback copies them into waveBytes. loadSpeed reads dbSpeed into
 * oldSpeed and newSpeed, and scrollToSpeed places the ruler through a delayed task. Player times
 * arrive through setPosition once this panel is registered with the host from setEditFragment, and
 * any key-up confirms the change and removes the panel through fragmentHelper.
 */
package com.media.editor.material.speed;

import android.content.Context;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.wave.draw.WavePainter;
import com.airbnb.lottie.LottieAnimationView;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.slow.AudioWaveView;
import com.media.editor.material.audio.slow.WaveHorizontalScrollView;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.FragmentHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TimeFormatter;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.view.scaleview.HorizontalScaleScrollView;
import com.qihoo.qme.biz.PlaybackController;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.media;
import com.qihoo.qmev3.deferred.DeferredCodec;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import java.util.ArrayList;
import java.util.List;

public class AudioSpeedDialogFragment extends Fragment implements ConfigsCallback, KeyEventHandler, TimeListener {
    public static final String TAG = "SpeedDialogFragment";

    /**
     * Host-side seek hook; confirmSpeed calls it with zero time, zero speed and no autoplay after
     * the bean is saved.
     */
    public interface PlaybackSeekListener {
        void onSeek(long ptsMs, double speed, boolean autoPlay);
    }

    @Override
    public void onVideoUpdated() {
    }

    @Override
    public void onVideoStoped() {

    }

    public EditTitleBarHolder titleBar;
    private TextView durationText, hintText;
    HorizontalScaleScrollView scaleScrollView;
    TextView normalButton, toneButton;
    private RelativeLayout containerLayout, clockBarLayout;
    PlaybackController mediaLoader;
    private static final String ARG_DATA = "data";

    private WaveHorizontalScrollView waveScrollView;
    private AudioWaveView audioWaveView;
    LottieAnimationView playerControlView;

    // 波形绘制参数
    private WavePainter waveRenderer;
    private final Path wavePathTop = new Path();
    private final Path wavePathBottom = new Path();
    /**
     * Height, in pixels, of the top and bottom wave paths built by buildWavePathsWithXs.
     */
    private final float pathHeight = Tools.dp2px(MediaApplication.getAppContext(), 44.0f);

    /**
     * Sets the wave density: one sample every 40 ms, and a base step of dp2px(5) * 10 / 25, which
     * is 2 dp per sample.
     */
    private static final int WAVE_SAMPLES_PER_SECOND = 25;
    /**
     * Holds two bytes per sample (waveSampleLen * 2). It is allocated once in initViews and filled
     * later, off the view setup path, by WaveLoadCallback.
     */
    byte[] waveBytes;
    private int[] waveSamples;
    /**
     * 两点之间的步长
     */
    private float stepWidth;
    /**
     * 波形总宽
     */
    float waveWidth;
    private PlaybackSeekListener seekListener;

    private PlayerChangeRegistrar playerChangeHost;

    /**
     * Timeline start of the clip in ms, copied from the bean whenever a bean is taken in.
     */
    long startTime;
    /**
     * Set only by updateDuration, where it is scaled by the speed ratio and clamped to limitTime.
     * Until then it is 0. setPosition, togglePlay, getCurrentStartTime and WaveScrollListener all
     * measure against it.
     */
    long endTime;
    /**
     * Upper bound for endTime; stays 0 unless setLimitTime is called.
     */
    private long limitTime;


    BaseAudioBean audioBean;


    /**
     * 素材类型
     */
    private int audioType = -1;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * The bean travels as a serializable argument and is read back in onViewCreated.
     */
    public static AudioSpeedDialogFragment newInstance(BaseAudioBean baseAudioBean) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, baseAudioBean);
        AudioSpeedDialogFragment fragment = new AudioSpeedDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Swaps in a new bean after the view exists. loadSpeed repositions the ruler through
     * scaleScrollView, which onViewCreated assigns, and the panel re-registers for player time
     * updates.
     */
    public void setAudioBean(BaseAudioBean audioBean) {
        this.audioBean = audioBean;
        if (this.audioBean != null) {
            startTime = audioBean.getStartTime();
            if (this.audioBean.getType() == 2) {
                this.audioType = 2;
            } else if (this.audioBean.getType() == 3) {
                this.audioType = 3;
            } else if (this.audioBean.getType() == 1) {
                this.audioType = 1;
            }
        }
        loadSpeed();
        if (playerChangeHost != null) {
            this.playerChangeHost.setOnPlayerChange(this);
        }
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    /**
     * Rescales the clip by newSpeed / oldSpeed. For example, start 1000, end 5000, newSpeed 2 and
     * oldSpeed 1 give end 1000 + 4000 * 2 = 9000, and play offsets double too. It then pushes the
     * bean with the true flag, stops listening to the player and asks for a seek to 0. Any
     * exception is printed and skips the remaining steps.
     */
    final void confirmSpeed() {
        try {
            audioBean.dbSpeed = oldSpeed;
            long offset = (audioBean.getEndTime() - audioBean.getStartTime());
            audioBean.setEndTime((long) (audioBean.getStartTime() + offset * newSpeed / oldSpeed));

            double x = audioBean.getPlayOffsetTime();
            audioBean.setPlayOffsetTime((long) (x * newSpeed / oldSpeed));
            x = audioBean.getPlayOffSetEndTime();

            audioBean.setPlayOffSetEndTime((long) (x * newSpeed / oldSpeed));

            if (audioType == 2) {
                updateSubtitleSpeed();
            }
            editor_context.getInstance().updateAudio(audioBean, true);
            Logger2.d("mtest", "dealConfirm startT: " + audioBean.getStartTime() + "  endT: " + audioBean.getEndTime());
            if (playerChangeHost != null) {
                playerChangeHost.setOnPlayerChange(null);
            }
            seekListener.onSeek(0, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The edit fragment also serves as the player-change host, so it must be set before onAttach
     * and onViewCreated for controls hiding and registration to happen.
     */
    EditFragment editFragment;
    public void setEditFragment(EditFragment editFragment) {
        this.editFragment = editFragment;
        playerChangeHost = editFragment;
    }

    /**
     * 播放和暂停控制
     */
    final void togglePlay() {
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
            PlayerLayoutControler.getInstance().initLottie(false, playerControlView);
            Logger2.d("mtest", " dealPlayer dealStartPause ");

        } else {
            if (currentPlayTime >= endTime){
                playFromStart();
                PlayerLayoutControler.getInstance().setOldState(false);
                PlayerLayoutControler.getInstance().initLottie(true, playerControlView);
                Logger2.d("mtest", " dealPlayer toBeginPlay ");
            } else {
                resumePlay();
                PlayerLayoutControler.getInstance().initLottie(true, playerControlView);
                Logger2.d("mtest", " dealPlayer toPlay ");
            }
        }
    }


    /**
     * Maps the scroll fraction onto the clip span. For example, scrollX 300 over width 600 with
     * start 1000 and end 5000 gives 1000 + 0.5 * 4000 = 3000. A fraction of 1 or more falls back
     * to startTime.
     */
    private long getCurrentStartTime() {
        int currentScrollX = waveScrollView.getScrollX();
        float curper = (float) currentScrollX / audioWaveView.getWidth();
        long currrentStart = (long) (startTime + curper * (endTime - startTime));
        if (curper >= 1) {
            currrentStart = startTime;
        }
        Logger2.d("mtest", "getCurStart: " + currrentStart);
        return currrentStart;
    }

    /**
     * 重新加载变速并定位刻度
     */
    private void loadSpeed() {
        if (audioBean != null) {
            oldSpeed = audioBean.dbSpeed;
            newSpeed = oldSpeed;
            scrollToSpeed();
        }
    }

    /**
     * 刷新波形图
     */
    private void redrawWave() {
        // Base step of 2 dp in pixels, then divided by newSpeed and multiplied by newSpeed /
        // oldSpeed, which nets to base / oldSpeed, truncated to whole pixels.
        stepWidth = Tools.dp2px(
                MediaApplication.getAppContext(), 5.0f) * 10.0f / WAVE_SAMPLES_PER_SECOND;
        stepWidth = (float) (1.0 / newSpeed) * stepWidth;
        stepWidth = (long) (stepWidth * newSpeed / oldSpeed);

        // 超出限制时长时截取波形数据
        long redrawWaveEnd = (long) (audioBean.getStartTime() + (audioBean.getEndTime() - audioBean.getStartTime()) * newSpeed / oldSpeed);
        if (redrawWaveEnd > limitTime) {
            // Keeps the share of sample pairs that falls before limitTime and stays even. For
            // example, 1000 bytes, start 0, scaled end 10000 and limit 6000 give (int)(500 * 0.6)
            // * 2 = 600 bytes.
            int length = (int) ((waveBytes.length / 2) * ((limitTime - audioBean.getStartTime()) * 1f / (redrawWaveEnd - audioBean.getStartTime()))) * 2;
            byte[] temp = new byte[length];
            int[] tempIndexes = new int[length];
            DeferredCodec.fillFrom(temp, waveBytes);
            // Each sample pair takes one stepWidth, so width is pairs times step.
            waveWidth = temp.length * stepWidth / 2;
            waveRenderer.buildWavePathsWithXs(temp, tempIndexes, wavePathTop, wavePathBottom, pathHeight, stepWidth);
            audioWaveView.updateWaveWidth((int) waveWidth);
            audioWaveView.setWaveData(wavePathTop, wavePathBottom, stepWidth, temp, tempIndexes,
                    waveScrollView, true);
            audioWaveView.invalidate();
        } else {
            waveWidth = waveBytes.length * stepWidth / 2;
            waveRenderer.buildWavePathsWithXs(waveBytes, waveSamples, wavePathTop, wavePathBottom, pathHeight, stepWidth);
            audioWaveView.updateWaveWidth((int) waveWidth);
            audioWaveView.setWaveData(wavePathTop, wavePathBottom, stepWidth, waveBytes, waveSamples,
                    waveScrollView, true);
            audioWaveView.invalidate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_speed, container, false);
        return view;
    }

    /**
     * The bean from the arguments replaces any bean set earlier. initViews needs a non-null bean.
     * viewReady is set only after loadSpeed, so the first ruler placement uses the longer delay.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            audioBean = (BaseAudioBean) getArguments().getSerializable(ARG_DATA);
            if (audioBean != null) {
                startTime = audioBean.getStartTime();
                if (audioBean.getType() == 2) {
                    audioType = 2;
                } else if (audioBean.getType() == 3) {
                    audioType = 3;
                } else if (audioBean.getType() == 1) {
                    audioType = 1;
                }


            }
        }
        normalButton = (TextView) view.findViewById(R.id.tvNormal);
        toneButton = (TextView) view.findViewById(R.id.tvTone);

            normalButton.setOnClickListener(new SelectLeftTabListener(this));
            toneButton.setOnClickListener(new SelectRightTabListener(this));


        titleBar = new EditTitleBarHolder(view);
        titleBar.setTitle(AssetUtils.getString(R.string.speed));
        titleBar.getCancelButton().setVisibility(View.GONE);
        titleBar.getCancelButton().setOnClickListener(new ConfirmSpeedClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new ApplyStickerSpeedClickListener(this));
        clockBarLayout = (RelativeLayout) view.findViewById(R.id.rl_clockbar);
        containerLayout = (RelativeLayout) view.findViewById(R.id.rlContainer);

        durationText = (TextView) view.findViewById(R.id.tv_duration);
        scaleScrollView = (HorizontalScaleScrollView) view.findViewById(R.id.horizontalScale);

        containerLayout.setClickable(true);
        scaleScrollView.setOnScrollTouchListener(new ScaleScrollListener(this));
        List<String> speedListString = new ArrayList<>();
        // One ruler label per entry of speedSteps, in the same order.
        for (int i = 0; i < speedLabels.length; ++i) {
            speedListString.add(speedLabels[i]);
        }
        scaleScrollView.setSpeedBar(speedListString);
        initViews(view);
        loadSpeed();
        if (playerChangeHost != null) {
            this.playerChangeHost.setOnPlayerChange(this);
        }
        viewReady = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EditFragment.refreshTutorialGuide(false);
        PlayerLayoutControler.getInstance().setUndoRedoVisible(true);
        if (editFragment!=null){
            editFragment.setEditControlsHidden(true);
        }
        EditFragment.addOnKeyDownListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EditFragment.refreshTutorialGuide(true);
        PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
        if (editFragment!=null){
            editFragment.setEditControlsHidden(false);
        }
        EditFragment.removeOnKeyDownListener(this);
    }

    /**
     * Stopping the loader is asynchronous; the follow-up task runs on the UI schedule once the
     * stop finishes.
     */
    public void recycle() {
        if (mediaLoader != null) {
            DeferredTask<Void> task = mediaLoader.stop();
            task.thenOn(Schedule.UI, new SpeedVoidTask(this));
            task.start(null);
        }
    }

    private String adjustDurationText = AssetUtils.getString(R.string.adjust_duration);
    private int pendingIndex = -1;
    private double newSpeed = 1.0;
    double oldSpeed = 1.0;

    /**
     * Writes newSpeed into the bean and pushes it with the false flag, unlike confirmSpeed, which
     * passes true.
     */
    final void applySpeed() {
        audioBean.dbSpeed =  newSpeed;
        editor_context.getInstance().updateAudio(audioBean,false);
    }

    /**
     * 按变速比例调整关联字幕的时间区间。
     */
    private void updateSubtitleSpeed() {
        if (audioBean == null || audioBean.getXfSubtitleVoiceTransfer() == null) {
            return;
        }
        if (audioBean.getXfSubtitleVoiceTransfer().stickerIds == null) {
            return;
        }
        List<Integer> stickIds = audioBean.getXfSubtitleVoiceTransfer().stickerIds;
        if (stickIds == null || stickIds.size() == 0) {
            return;
        }
        audioBean.getXfSubtitleVoiceTransfer().dbSpeed = audioBean.dbSpeed;

        for (int i = 0; i < stickIds.size(); i++) {
            BaseSticker baseSticker = editor_context.getInstance().getSticker(stickIds.get(i));
            if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                XunfeiSubtitleSticker xunfeiSubtitleSticker = (XunfeiSubtitleSticker) baseSticker;
                double lStartTimeInClip = (long) ((xunfeiSubtitleSticker.lStartTimeInClip * newSpeed / oldSpeed));
                double lEndTimeInClip = (long) (xunfeiSubtitleSticker.lEndTimeInClip * newSpeed / oldSpeed);
                xunfeiSubtitleSticker.lStartTimeInClip = (long) lStartTimeInClip;
                xunfeiSubtitleSticker.lEndTimeInClip = (long) lEndTimeInClip;
            }
        }

    }

    /**
     * Shows this panel in the given container; the stored helper is what OnKeyUp later uses to
     * remove it.
     */
    public void setupHelper(Fragment fragment, int container) {
        fragmentHelper = new FragmentHelper(fragment);
        fragmentHelper.setContainerId(container);
        fragmentHelper.setFragment(this);
        fragmentHelper.show(true);
    }

    FragmentHelper fragmentHelper;

    private void initViews(View view) {
        if (null == view) {
            return;
        }
        waveScrollView = (WaveHorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        audioWaveView = (AudioWaveView) view.findViewById(R.id.audio_wave);
        playerControlView = (LottieAnimationView)view.findViewById(R.id.player_control);
        waveScrollView.setPlayerImageView(playerControlView);
        audioWaveView.setShowWarnAndCracking(false);
        audioWaveView.setPer(1.0f);
        // 左右边距为屏幕宽度的一半
        int screenWidth = ScreenUtils.getScreenWidth(view.getContext());
        int margin = screenWidth / 2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) audioWaveView.getLayoutParams();
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        waveRenderer = new WavePainter(1);
        stepWidth = Tools.dp2px(view.getContext(), 5.0f) * 10.0f / WAVE_SAMPLES_PER_SECOND;

        // Converts the bean's offset and duration into source time. For example, offset 2000,
        // duration 10000 and speed 0.5 give 1000 to 6000 ms, so 5 s * 25 = 125 samples and 250
        // bytes.
        double speed = audioBean.dbSpeed;
        long startTimeMs = (long) (audioBean.getPlayOffsetTime() * speed);
        long endTimeMs = (long) (audioBean.getDuration() * speed) + startTimeMs;
        int waveSampleLen = (int) (((endTimeMs - startTimeMs) / 1000f) * WAVE_SAMPLES_PER_SECOND);
        // Only the first call sizes the buffers; later calls keep the existing size.
        if (null == waveBytes) {
            waveBytes = new byte[waveSampleLen * 2];
            waveSamples = new int[waveSampleLen * 2];
        }
        if (mediaLoader == null) {
            mediaLoader = PlaybackController.create(null, TAG);
        }
        media data = engine.create_media();
        data.set_uri(audioBean.getFilePath());
        data.load();

        // The range is converted to frames at QhElement.FPS, and the loaded result goes to
        // WaveLoadCallback.
        long frameA = QhElement.ms_to_frame(startTimeMs, QhElement.FPS);
        long frameB = QhElement.ms_to_frame(endTimeMs,  QhElement.FPS);
        mediaLoader.seekMedia(data, frameA, frameB).then(new WaveLoadCallback(this)).start(null);

        try {
            ImageLoader.loadImage(view.getContext(), "file:///android_asset/images/videoedit_common_play.png", playerControlView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerControlView.setOnClickListener(new PlayClickListener(this));
        waveScrollView.setScrollListener(new WaveScrollListener(this));

    }



    /**
     * Last time reported by the player. It starts at Long.MAX_VALUE so togglePlay treats the clip
     * as finished until a real time arrives.
     */
    private long currentPlayTime =Long.MAX_VALUE;

    /**
     * 播放时会收到的时间信息
     * @param lCurTime 当前播放时间
     */
    @Override
    public void setPosition(long lCurTime) {
        Logger2.d("mtest", "onChange: lCurTime: " + lCurTime + " startTime: " + startTime + "  endTime: " + endTime + "  PlayerLayoutControler.getInstance().getCurState(): " + PlayerLayoutControler.getInstance().getCurState());
        if (lCurTime == -1 * 1000) {
            if (PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler.PLAY_STATE.STARTED) {
                PlayerLayoutControler.getInstance().dealStartPause();
                PlayerLayoutControler.getInstance().initLottie(false, playerControlView);
                Logger2.d("mtest", " onChange allStopMark  dealStartPause");
            } else {
                PlayerLayoutControler.getInstance().initLottie(false, playerControlView);
                Logger2.d("mtest", " onChange allStopMark  seekTo startTime :" + startTime);
            }
        } else {
            currentPlayTime = lCurTime;
            if (lCurTime + 40 < startTime || lCurTime >= endTime) {
                PlayerLayoutControler.getInstance().dealStartPause();
                PlayerLayoutControler.getInstance().initLottie(false, playerControlView);
                Logger2.d("mtest", " onChange lCurTime < startTime || lCurTime >= endTime  dealStartPause");
            }
            float per = (lCurTime - startTime) * 1f / (endTime - startTime);
            if (waveScrollView != null) {
                waveScrollView.setPer(progressToPixel(per));
            }
        }
    }

    /**
     * Returns 0 until the wave view exists.
     */
    private int progressToPixel(float percent) {
        if (audioWaveView == null) {
            return 0;
        }
        return (int) (percent * audioWaveView.getWidth());
    }


    public void setSeekListener(PlaybackSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    int pendingState = -1;
    boolean isSeeking = false;

    /**
     * Seeks to the time under the scroll position before starting playback.
     */
    private void playFromStart() {
        PlayerLayoutControler.getInstance().seekTo(getCurrentStartTime());
        waveScrollView.userTouching = false;
        PlayerLayoutControler.getInstance().dealStartPlay();
    }

    /**
     * Resumes without seeking, after clearing any queued seeks.
     */
    private void resumePlay() {
        waveScrollView.userTouching = false;
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealPlay();
    }

    /**
     * Ruler anchor speeds; the ruler interpolates between adjacent entries, and speedLabels names
     * them in the same order.
     */
    double[] speedSteps = {0.25, 0.5, 1.0, 2.0, 4.0};
    private String[] speedLabels = {"1/4x", "1/2x", "1x", "2x", "4x"};

    private boolean viewReady = false;
    private long lastStartTime = 0;
    private long lastEndTime = 0;

    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType typeMask) {
        if (typeMask == ConfigUpdateVideoType.enumConfigSpeed) {
            PlayerLayoutControler.getInstance().seekTo(0);
            PlayerLayoutControler.getInstance().dealStartPlay();
        }
    }

    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return ConfigUpdateVideoType.enumConfigSpeed;
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {


        confirmSpeed();
        if (fragmentHelper != null) {
            fragmentHelper.remove();
        }
        if (editFragment != null && editFragment.getFragment_FrameSlide() != null && editFragment.getFragment_FrameSlide().getFrameSlide() != null) {
            editFragment.getFragment_FrameSlide().reloadClips();
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playerChangeHost != null) {
            playerChangeHost.setOnPlayerChange(null);
        }
        recycle();
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    /**
     * Finds the segment holding oldSpeed and interpolates a tick position. For example, speed 1.5
     * with 10 ticks per segment lies at 50% of segment 2, giving 2 * 10 + 50 * 10 / 100 = 25. A
     * speed outside 0.25 to 4 matches no segment, so the ruler is not moved. The Handler posts on
     * the calling thread's looper.
     */
    private void scrollToSpeed() {
        double targetSpeed = oldSpeed;  // 目标变速倍数

        // 找到speedSteps中目标倍数对应的两个刻度值区间
        for (int i = 0; i < speedSteps.length - 1; i++) {
            if (targetSpeed >= speedSteps[i] && targetSpeed <= speedSteps[i + 1]) {
                // 计算目标倍数在区间内的相对位置
                double range = speedSteps[i + 1] - speedSteps[i];
                double targetPositionInRange = targetSpeed - speedSteps[i];
                // 目标位置在区间内的百分比
                int targetPositionInPixels = (int) ((targetPositionInRange * 100) / range);

                // 每个区间的刻度数
                int totalPositions = scaleScrollView.getCountPer();
                // 刻度尺上的目标位置
                int positionInPixels = i * totalPositions + (targetPositionInPixels * totalPositions / 100);


                Handler handler = new Handler();
                int delayMillis = 200;  // 默认延迟时间

                // 视图未就绪时使用较长的延迟
                if (!viewReady) {
                    delayMillis = 200;
                } else {
                    delayMillis = 100;
                }

                // 延迟后定位刻度
                handler.postDelayed(new ScrollToPositionTask(this, positionInPixels), delayMillis);

                return;
            }
        }
    }


    /**
     * Shows the duration scaled by newSpeed / oldSpeed, stores oldSpeed into the bean and sets
     * endTime to the scaled end. When endTime passes limitTime it is clamped and the text shows
     * endTime - startTime instead. For example, start 1000, end 5000 and limit 4000 show 3000 ms;
     * with limitTime left at 0, any positive end is clamped to 0.
     */
    final void updateDuration() {
        if (audioBean != null) {
            String formattedDuration = TimeFormatter.formatDuration((long) (audioBean.getDuration() * newSpeed / oldSpeed));
            durationText.setText(adjustDurationText + " " + formattedDuration);
            audioBean.dbSpeed = oldSpeed;
            editor_context.getInstance().updateAudio(audioBean,false);
            Logger2.d("mtest", "mSpeed: " + oldSpeed);
            long offset = (audioBean.getEndTime() - audioBean.getStartTime());
            endTime = (long) (audioBean.getStartTime() + offset * newSpeed / oldSpeed);

            if (endTime > limitTime) {
                endTime = limitTime;
                formattedDuration = TimeFormatter.formatDuration((long) (endTime - startTime));
                durationText.setText(adjustDurationText + " " + formattedDuration);
            }
        }
    }
}
