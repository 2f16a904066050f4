/*
 * Shows a waveform of an audio file whose path and duration arrive as arguments, lets the user
 * drag two trim handles over it, and plays the companion video in a texture view while the range
 * is adjusted. onCreate turns the arguments into an audio bean that spans the full duration.
 * onViewCreated binds the views, hands that bean to the wave view, starts the waveform load and
 * then builds the player. updateTrimRange converts handle pixels into trimStartMs and trimEndMs.
 * For non-VIP users it preloads a rewarded ad and, outside the new-user period, requests a banner;
 * onDestroy releases the player and deletes temporary audio files.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.BannerAdAgent;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.RewardedAdAgentRegistry;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdmobBannerHelper;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.DelayedTask;
import com.media.editor.helper.MusicWaveLoader;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.helper.FragmentHelper;
import com.media.editor.material.helper.VideoPlayerHelper;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TimeFormatter;
import com.media.editor.view.LoadingView;
import com.media.editor.view.frameslide.MusicTrimScaleWaveView;
import com.media.editor.vip.VipManager2;
import com.qihoo.videocloud.view.QHVCTextureView;

import com.badlogic.utils.Logger2;

import java.io.File;

/**
 * 音乐裁剪页面面板
 */

public class AudioExtractTrimFragment extends Fragment implements AdAgentCallback {
    public AudioExtractTrimFragment() {
        playIconRes = R.drawable.icon_play_grey;
    }

    private final String  tag = "FragmentAudioExtactTrim";

    Context context;
    private FragmentHelper fragmentHelper;
    MusicTrimScaleWaveView waveView;
    private View   curPlayView;
    private RelativeLayout titleLayout;
    protected   ImageView  playButton;
    private FrameLayout bannerFrame;
    private ImageView   backButton;
    private QHVCTextureView   playView;
    TextView               extractButton;
    View                  loadingRoot;
    TextView               startTimeText;
    TextView               endTimeText;
    protected   TextView   playTimeText;
    TextView               waveLoadingText;
    TextView               noAudioText;
    LoadingView           loadingView;
    /**
     * Selected range in milliseconds; trimEndMs starts at the full duration in onCreate, and
     * updateTrimRange recomputes both from the handle positions.
     */
    int                   trimStartMs;
    int                   trimEndMs;
    protected   long       durationMs;
    private String      audioPath;
    String              videoPath;
    String extractedPath;
    /**
     * While this is false, pause and startPlayback touch neither the player nor the icon.
     */
    protected boolean playerPrepared = false;
    /**
     * Tracks which drawable playButton currently shows; pause and startPlayback keep it in step.
     */
    protected int playIconRes = R.drawable.icon_play_grey;
    boolean actionPending = false;

    BaseAudioBean audioBean = null;
    DelayedTask trimListener;
    VideoPlayerHelper player;
    /**
     * Fallback position that updateTrimRange uses when the player reports -1.
     */
    long lastPlayTime = -1;

    /**
     * Must run after onViewCreated has bound playView and playButton. The listeners are installed
     * before the early return, so the play button is wired even when no file gets loaded; autoPlay
     * is off, so loading a file does not start playback by itself.
     */
    private void initPlayer() {
        player = new VideoPlayerHelper(playView);
        player.setAutoPlay(false);
        player.setScreenOn(true);
        player.setProgressListener(new PlayerListener(this));
        playButton.setOnClickListener(new PlayToggleClick(this));

        // An empty path, a missing file or a zero-length file skips playFile entirely.
        if(TextUtils.isEmpty(videoPath) || !new File(videoPath).exists() || new File(videoPath).length() <= 0){
            return;
        }

        //设置播放路劲
        player.playFile(videoPath);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            audioPath =  (String)getArguments().get("audioPath");
            durationMs =  (long)getArguments().get("duration");
            videoPath =  (String) getArguments().get("videoPath");

            trimEndMs = (int)durationMs;
            audioBean = new BaseAudioBean();
            audioBean.setFilePath(audioPath);
            audioBean.setStartTime(0);
            audioBean.setEndTime(durationMs);
            audioBean.setDuration(durationMs);
            Logger2.i("mtest", "audio trim dur: " + durationMs, new Object[0]);
        }

        // Non-VIP users get the rewarded ad for the extract placement loaded ahead of time.
        if (!VipManager2.getInstance().isVip()) {
            RewardedAdAgentRegistry.getOrCreate(getActivity(), new RewardedAdCallback(this)
            ).loadAd("extract_music");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the window from resizing or panning when a soft keyboard appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        View view = inflater.inflate(R.layout.fragment_audio_trim, container, false);
        view.setOnTouchListener(new TrimRootConsumeTouchListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(player != null){
            player.resetPlayer();
        }
        // only delete the audio file when it lies in the app's own storage
        if (!TextUtils.isEmpty(audioPath) && audioPath.contains(getContext().getPackageName())) {
            FileUtil.deleteFile(audioPath);
        }
        if (!TextUtils.isEmpty(extractedPath)) {
            FileUtil.deleteFile(extractedPath);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the fragment does not hold its context after detachment.
        context = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        waveView = (MusicTrimScaleWaveView) view.findViewById(R.id.slideview);
        startTimeText = (TextView) view.findViewById(R.id.tvTimeStart);
        endTimeText = (TextView) view.findViewById(R.id.tvTimeEnd);
        playTimeText = (TextView) view.findViewById(R.id.tvTimePlay);
        loadingView = (LoadingView) view.findViewById(R.id.loading_imageView);
        loadingRoot = view.findViewById(R.id.loadingRoot);
        backButton = (ImageView) view.findViewById(R.id.ivBack);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rlTitle);
        curPlayView = view.findViewById(R.id.viewCurPlay);
        noAudioText = (TextView) view.findViewById(R.id.tvNoAudio);
        playButton = (ImageView) view.findViewById(R.id.ivPlay);
        extractButton = (TextView) view.findViewById(R.id.tvExtract);
        waveLoadingText = (TextView) view.findViewById(R.id.tvWaveloading);
        playView = view.findViewById(R.id.playView);
        playView.setOpaque(false); 
        // When the status bar height is above 0, the title bar and the player are pushed down by
        // that height as a top margin.
        int  statusBarHeight  =  ScreenUtils.getStatusBarHeight(context);  
        if(statusBarHeight>0) {  
            ((ViewGroup.MarginLayoutParams)titleLayout.getLayoutParams()).topMargin = statusBarHeight;
            ((ViewGroup.MarginLayoutParams)playView.getLayoutParams()).topMargin = statusBarHeight;
        }  

        waveLoadingText.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new OpenEditorClick(this));

        loadingRoot.setOnTouchListener(new TrimLoadingConsumeTouchListener(this));

        trimListener = new NoticeShowRunnable(this);

        // Posted to the wave view's message queue, so it runs after this method returns rather
        // than inline.
        waveView.post(new StopAndRefreshRunnable(this));

        waveView.setListener(new WaveTrimListener(this));
        // The bean reaches the view before the waveform load starts, and the loader reads its path
        // from the same bean.
        waveView.setAudioData(audioBean);

        MusicWaveLoader.loadMusicWave(audioBean.getFilePath(), new MusicWaveCallback(this));

        extractButton.setOnClickListener(new TrimClickListener(this));

        // The player is created only after every view it touches is bound.
        initPlayer();

        bannerFrame = view.findViewById(R.id.banner_frame);
        // Banner requests are skipped for VIP users and new users; showBannerAd checks the
        // new-user flag again when an ad arrives.
        if(!VipManager2.getInstance().isVip() && !AdConfigManager.isNewUser(getContext())) {
            BannerAdAgent.getInstance().requestAds(getActivity(), this);
        }
    }

    /**
     * Once the player is prepared, the icon is reset to play even if playback was already paused.
     */
    protected void  pause(){
        if(playerPrepared && player!=null) {
            if (player.isPlaying()) {
                player.pausePlayback();//暂停当前的视频播放
            }
            playButton.setImageResource(R.drawable.icon_play_grey);
            playIconRes = R.drawable.icon_play_grey;
        }
    }

    /**
     * The player resumes only from a paused state, but the pause icon is shown whenever it is
     * prepared.
     */
    protected void  startPlayback(){
        if(playerPrepared && player!=null) {
            if (player.isPaused()) {
                player.startPlayback();
            }
            playButton.setImageResource(R.drawable.icon_pause_grey);
            playIconRes = R.drawable.icon_pause_grey;
        }
    }

    /**
     * Converts handle pixels to milliseconds, then decides whether to seek. Example: totalWidth
     * 1000, startPixel 250, endPixel 750 and durationMs 60000 give trimStartMs 15000 and trimEndMs
     * 45000. When bSeek is true, it seeks to trimStartMs only if the current position is not at
     * least one second inside both ends.
     */
    final void updateTrimRange(boolean bSeek){
        EventLogger.logEvent(getContext(), "ve_shortcut_extract_crop");

        boolean bReloadPosEnabled = true;
        float totalWidth = waveView.getWaveTotalWidth();
        float startPixel = waveView.getDragLeftPos() + waveView.getDrawLeftPos();
        // The right edge is taken at the inner side of the right handle, which is why the handle
        // width is subtracted; both edges are shifted by the wave's draw offset.
        float endPixel = waveView.getDragRightPos() - waveView.getDragHandleWidth() + waveView.getDrawLeftPos();
        // ignore invalid drag positions
        if(totalWidth == 0 || startPixel < 0 || endPixel < 0 || startPixel > endPixel || totalWidth < endPixel){
            return;
        }

        // The float ratio is multiplied by the duration and then truncated to int.
        trimStartMs = (int)(startPixel / totalWidth * durationMs);
        trimEndMs = (int)(endPixel / totalWidth * durationMs);
        long curpos = player.getCurrentPosition();
        // A position of -1 means the player has none, so the last known position is used.
        if(curpos == -1){
            curpos = lastPlayTime;
        }
        // With the range above, position 20000 is over 16000 and 21000 is under 45000, so playback
        // continues where it is; position 15500 fails the first test and causes a seek.
        if(curpos > trimStartMs + 1000 && curpos + 1000 < trimEndMs){
            bReloadPosEnabled = false;
        }

        if(bSeek && player!=null && bReloadPosEnabled) {
            Logger2.i("mtest", "posToPlayTime seekTo: " + trimStartMs, new Object[0]);
            player.seekToWithFlag(trimStartMs, true);
        }

        // Playback starts after every valid drag, whether or not a seek happened.
        startPlayback();

        //更新并显示时间
        startTimeText.setText(TimeFormatter.formatClock(trimStartMs));
        endTimeText.setText(TimeFormatter.formatClock(trimEndMs));
        playTimeText.setText("");
    }

    @Override
    public int getMaxSlots() {
        return (int) (ScreenUtils.getScreenWidth(MediaApplication.getAppContext())
                / MediaApplication.getAppContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean canShowAd(BaseAd ad, int cacheminute) {
        return showBannerAd(ad, cacheminute);
    }

    @Override
    public int getRetryDelay(int retryTimes) {
        // Asks for no delay on any retry count.
        return 0;
    }

    @Override
    public boolean hasPlacement(String adPlacement) {
        return TextUtils.equals(adPlacement, "admob_banner") || TextUtils.equals(adPlacement, "pangle_banner");
    }

    @Override
    public void onAdClicked(BaseAd ad) {
    }

    /**
     * New users get false and no view changes. Otherwise the frame is made visible before the
     * helper places the ad at wrap-content size, and the helper's result goes back to canShowAd.
     */
    private boolean showBannerAd(BaseAd baseAd, int cacheTimes) {
        if (AdConfigManager.isNewUser(getContext())) {
            return false;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerFrame.setVisibility(View.VISIBLE);
        return AdmobBannerHelper.showBanner(bannerFrame, params, baseAd, 0);
    }

    @Override
    public String getPlacementName() {
        return "trim_audio_banner";
    }

    /**
     * Stores the arguments that onCreate reads back; the duration is in milliseconds and kept as a
     * long.
     */
    public static AudioExtractTrimFragment newInstance(String path, long duration, String video) {
        Bundle bundle = new Bundle();
        AudioExtractTrimFragment fragment = new AudioExtractTrimFragment();
        bundle.putString("audioPath", path);
        bundle.putLong("duration", duration);
        bundle.putString("videoPath", video);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Places this fragment in a FragmentHelper built on from and targeting containerId, then shows
     * it with show(false).
     */
    public void setupHelper(Fragment from, int containerId) {
        fragmentHelper = new FragmentHelper(from);
        fragmentHelper.setContainerId(containerId);
        fragmentHelper.setFragment(this);
        fragmentHelper.show(false);
    }
}
