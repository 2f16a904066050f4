/*
 * Previews an extracted audio file so the user can play it, rename it and save it, and shows
 * banner, native, interstitial and rewarded ads to non-VIP users. newInstance packs the path and
 * duration into the arguments, and onCreate reads them back and preloads ads. onViewCreated then
 * binds the views, scales margins against an 812-unit reference height, starts playback through
 * MediaPlayerWrapper and requests a banner. The AdAgentCallback methods let BannerAdAgent ask
 * which placements are accepted and hand over an ad to display. Saving goes through startExport,
 * and saveMusicFile does the rename, copy, registration and cleanup, leaving a failure reason in
 * statusMessage.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.BannerAdAgent;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.nativead.AdmobNativeAd;
import co.talmevel.lib.ad.nativead.BaseNativeAd;
import co.talmevel.lib.ad.pangle.PangleNativeAd;
import co.talmevel.lib.ad.rewarded.RewardedAdAgent;
import co.talmevel.lib.ad.rewarded.RewardedAdAgentRegistry;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdmobBannerHelper;
import co.talmevel.lib.ad.util.AdManager;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.DelayedTask;
import com.media.editor.helper.MediaPlayerWrapper;
import com.media.editor.material.helper.FragmentHelper;
import com.media.editor.scan.ScanAudioHelper;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.MediaNotifyHelper;
import com.media.editor.util.RewardDialog;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.constants.VideoConfig;
import com.media.editor.view.LoadingView;
import com.media.editor.vip.VipFragment;
import com.media.editor.vip.VipManager;
import com.media.editor.vip.VipManager2;
import com.media.editor.widget.SeekBarLayoutView;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.HashMap;

public class AudioExtractPreviewFragment extends PlayerFragment implements AdAgentCallback {

    private final String logTag = "FragmentAudioExtractPreview";
    private FragmentHelper fragmentHelper;
    private ImageView backView;
    TextView reNameView;
    TextView nameText;
    private ImageView rotateImageView;
    TextView discardView;
    TextView saveView;
    ImageView saveIcon;
    LinearLayout saveLayout;
    View dividerView;
    EditText nameEdit;
    private RotateAnimation rotateAnimation;
    LoadingView loadingView;
    TextView playTimeText;
    private RelativeLayout titleLayout;
    Context context;
    SeekBarLayoutView seekBarLayout;
    private RelativeLayout editLayout;
    private RelativeLayout seekBarContainer;
    DelayedTask delayedTask;
    private HorizontalScrollView scrollView;
    View loadingRootView;

    /**
     * Path of the audio file to preview, from the "audioPath" argument. After a successful
     * saveMusicFile this file no longer exists at this path, because it is either renamed away or
     * deleted.
     */
    private String audioPath;
    /**
     * Extension taken from the file name by FileUtil.getExtension. saveMusicFile appends it
     * directly to the edited name without adding any separator.
     */
    private String fileSuffix;
    /**
     * Reason for the last saveMusicFile failure, or empty when the save worked. A media-store
     * failure also sets it, even though the save still returns true.
     */
    String statusMessage;

    RewardedAdAgent rewardedAd;
    /**
     * onPause and onResume toggle this dialog's reward-shown flag. checkRewardedExtract switches
     * its text between the loading and free states.
     */
    RewardDialog rewardDialog;

    public static boolean adShown;
    private FrameLayout bannerFrame;      // 容纳 Banner 的根 View

    private RelativeLayout adCloseLayout;
    private LinearLayout adLayout;
    /**
     * Banner that canShowAd accepted. When it is set, onDestroy destroys it instead of issuing the
     * "extract_music" display request.
     */
    private BaseAd bannerAd;
    /**
     * Looked up lazily by loadNativeAd and reused on later calls.
     */
    private com.google.android.ads.nativetemplates.TemplateView nativeTemplateView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept until onDetach clears it. The status-bar lookup and adjustLayoutMargins read this
        // field rather than getContext().
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always writes both keys. The Long cast is unboxed into the inherited
        // duration field, so the bundle must carry "duration".
        if (getArguments() != null) {
            audioPath = (String) getArguments().get("audioPath");
            duration = (Long) getArguments().get("duration");
        }
        // This check uses VipManager.isVip2, whereas the banner request and onDestroy use
        // VipManager2.isVip. Non-VIP users get the "extract_music_show" display request and a
        // rewarded preload for the same key.
        if (!VipManager.getInstance().isVip2()) {
            AdDisplayManager exportBgRequest = new AdDisplayManager.Builder(getActivity())
                    .setConfigKey("extract_music_show")
                    .build();
            exportBgRequest.apply();
            RewardedAdAgentRegistry.getOrCreate(getActivity(), null).loadAd("extract_music_show");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pans the window rather than resizing it while the keyboard is open. onDetach restores
        // ADJUST_NOTHING.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View rootView = inflater.inflate(R.layout.fragment_audio_preview, container, false);
        rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        rootView.setOnTouchListener(new PreviewRootConsumeTouchListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys a banner that was shown. Only when no banner was shown do non-VIP users get the
        // "extract_music" display request on leaving.
        if (bannerAd != null) {
            bannerAd.destroy();
        } else {
            if (!VipManager2.getInstance().isVip()) {
                AdDisplayManager exportBgRequest = new AdDisplayManager.Builder(getActivity())
                        .setConfigKey("extract_music")
                        .build();
                exportBgRequest.apply();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the reward dialog it is not in the foreground while the fragment is paused;
        // onResume sets it back.
        if (rewardDialog != null) {
            rewardDialog.setRewardShown(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rewardDialog != null) {
            rewardDialog.setRewardShown(true);
        }
    }

    /**
     * Puts the path and duration into the arguments so that onCreate can read them before any view
     * exists.
     */
    public static AudioExtractPreviewFragment newInstance(String path, long duration) {
        Bundle args = new Bundle();
        AudioExtractPreviewFragment fragment = new AudioExtractPreviewFragment();
        args.putString("audioPath", path);
        args.putLong("duration", duration);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        discardView = view.findViewById(R.id.tvDiscard);
        editLayout = view.findViewById(R.id.rlEdit);
        RelativeLayout.LayoutParams editLayoutParams = (RelativeLayout.LayoutParams) editLayout.getLayoutParams();
        // Margins scale against an 812-unit reference height: on a 1624 px tall screen, 20 becomes
        // 20*1624/812 = 40 px.
        editLayoutParams.topMargin = (int) (20f * ScreenUtils.getScreenHeight(getContext()) / 812);
        backView = view.findViewById(R.id.ivBack);
        saveView = view.findViewById(R.id.tvSave);
        saveIcon = view.findViewById(R.id.tvsave_icon);
        saveLayout = view.findViewById(R.id.save_layout);
        RelativeLayout.LayoutParams saveLayoutParams = (RelativeLayout.LayoutParams) saveLayout.getLayoutParams();
        saveLayoutParams.topMargin = (int) (118f * ScreenUtils.getScreenHeight(getContext()) / 812);
        saveLayoutParams.height = (int) (48f * ScreenUtils.getScreenHeight(getContext()) / 812);
        nameEdit = view.findViewById(R.id.eTName);
        titleLayout = view.findViewById(R.id.rlTitle);
        seekBarLayout = view.findViewById(R.id.seekBar);
        seekBarContainer = view.findViewById(R.id.rlSeekbar);
        RelativeLayout.LayoutParams seekBarContainerParams = (RelativeLayout.LayoutParams) seekBarContainer.getLayoutParams();
        seekBarContainerParams.topMargin = (int) (44f * ScreenUtils.getScreenHeight(getContext()) / 812);
        playTimeText = view.findViewById(R.id.tvPlayTime);
        playButton = view.findViewById(R.id.ivPlayBtn);
        loadingView = view.findViewById(R.id.loading_imageView);
        loadingRootView = view.findViewById(R.id.loadingRoot);
        rotateImageView = view.findViewById(R.id.ivPlayRotate);
        // The spinning disc is square, with each side 152/812 of the screen height; a 1624 px
        // screen gives 304 px.
        rotateImageView.getLayoutParams().width = (int) (ScreenUtils.getScreenHeight(getContext()) * 152f / 812);
        rotateImageView.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(getContext()) * 152f / 812);
        RelativeLayout.LayoutParams rotateParams = (RelativeLayout.LayoutParams) rotateImageView.getLayoutParams();
        rotateParams.topMargin = (int) (44f * ScreenUtils.getScreenHeight(getContext()) / 812);
        nameText = view.findViewById(R.id.tvName);
        reNameView = view.findViewById(R.id.tvReName);
        dividerView = view.findViewById(R.id.vLine);
        scrollView = view.findViewById(R.id.scrollView);
        scrollView.scrollTo(0, 0);
        bannerFrame = view.findViewById(R.id.banner_frame);
        loadingRootView.setOnTouchListener(new PreviewLoadingConsumeTouchListener(this));
        // The title is pushed below the status bar only when a positive height is reported.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        if (statusBarHeight > 0)
            ((ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams()).topMargin = statusBarHeight;
        // Seeds both the editable and the static name with the file name minus its extension; for
        // example, "song.mp3" shows "song" in both.
        if (!TextUtils.isEmpty(audioPath)) {
            String fileName = new File(audioPath).getName();
            fileSuffix = FileUtil.getExtension(fileName);
            String noSuffixName = FileUtil.getFileNameNoExtension(fileName);
            nameEdit.setText(noSuffixName);
            nameText.setText(noSuffixName);
        }
        // Playback starts as soon as the view is built. The inherited completion, prepared and
        // error listeners receive player events, and ProgressTextUpdater receives progress.
        playController = new MediaPlayerWrapper();
        playController.setOnProgressListener(new ProgressTextUpdater(this));
        mediaPlayer = playController.playFile(getContext(), audioPath, completionListener, preparedListener, errorListener);
        bindClickListener();
        bindClickListeners();
        setupSeekBar();
        // A banner is requested only for users who are neither VIP nor new. showBanner checks
        // new-user status again when an ad is delivered.
        if (!VipManager2.getInstance().isVip() && !AdConfigManager.isNewUser(getContext())) {
            BannerAdAgent.getInstance().requestAds(getActivity(), this);
        }
    }

    /**
     * Accepts only the "admob_banner" and "pangle_banner" placements. Any other name, including
     * null, returns false.
     */
    @Override
    public boolean hasPlacement(String s) {
        return TextUtils.equals(s, "admob_banner")
                || TextUtils.equals(s, "pangle_banner");
    }

    /**
     * Makes the banner frame visible and passes the ad to AdmobBannerHelper with wrap-content
     * params, returning whether the helper showed it. The retry count is not used, and 0 is passed
     * instead. For new users it returns false without touching the frame.
     */
    private boolean showBanner(BaseAd baseAd, int retryCount) {
        // 新用户不展示广告，直接返回false
        if (AdConfigManager.isNewUser(getContext())) {
            return false;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        bannerFrame.setVisibility(View.VISIBLE);
        return AdmobBannerHelper.showBanner(bannerFrame, params, baseAd, 0);
    }

    @Override
    public void onAdClicked(BaseAd baseAd) {

    }

    @Override
    public int getRetryDelay(int i) {
        // Gives a zero delay for every retry count.
        return 0;
    }

    @Override
    public String getPlacementName() {
        return "extract_music_banner";
    }

    /**
     * Screen width in dp. A 1080 px screen at density 2.625 gives 411.
     */
    @Override
    public int getMaxSlots() {
        return (int) (ScreenUtils.getScreenWidth(MediaApplication.getAppContext())
                / MediaApplication.getAppContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean canShowAd(BaseAd baseAd, int i) {
        // Records the ad only when showBanner succeeds, so onDestroy destroys exactly the banner
        // that reached the screen.
        boolean shown = showBanner(baseAd, i);
        if (shown) {
            bannerAd = baseAd;
        }
        return shown;
    }

    private void setupSeekBar() {
        // The seek bar range is 0 to duration, cast to int, and SeekBarListener receives the
        // user's moves.
        seekBarLayout.setSeekBarMax((int) duration);
        seekBarLayout.setSeekBarEnable(true);
        seekBarLayout.setRangeMargins(Color.parseColor("#ff92ad"), Color.parseColor("#ff5dea"));
        seekBarLayout.setSeekBarListener(new SeekBarListener(this));
    }

    /**
     * Renames the source file to the edited name, copies it into VideoConfig.getMusicOutputDir(),
     * announces it to the media store, adds it to ScanAudioHelper, then deletes the source.
     * Example: audioPath /x/a.mp3 with the edited name b and fileSuffix ".mp3" is renamed to
     * /x/b.mp3, copied to the music directory as b.mp3, and /x/b.mp3 is then deleted. Every false
     * return leaves its reason in statusMessage.
     */
    final boolean saveMusicFile() {
        statusMessage = "";
        String fileName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(fileName)) {
            statusMessage = "fileName cannot be empty";
            Logger2.e("mtest", statusMessage);
            return false;
        }
        // The suffix is added to the raw text, so a name typed with its own extension ends up with
        // the extension twice.
        fileName = nameEdit.getText().toString() + fileSuffix;
        File musicFile = new File(audioPath);
        if (!TextUtils.isEmpty(audioPath)) {
            if (musicFile.exists()) {
                String orignFilePath;
                // Renames only when the name changed. Otherwise the source file itself is the copy
                // source and is the file deleted afterwards.
                if (!musicFile.getName().equals(fileName)) {
                    orignFilePath = musicFile.getParent() + File.separator + fileName;
                    if (!musicFile.renameTo(new File(orignFilePath))) {
                        statusMessage = "rename file fail";
                        Logger2.e("mtest", statusMessage);
                        return false;
                    }
                } else {
                    orignFilePath = musicFile.getPath();
                }
                // The directory string is joined to the name with no separator, so
                // getMusicOutputDir must end with one. A failed mkdirs is not checked here and
                // surfaces as a copy failure.
                String secltPath = VideoConfig.getMusicOutputDir() + fileName;
                File f = new File(VideoConfig.getMusicOutputDir());
                if (!f.exists()) {
                    f.mkdirs();
                }
                if (!FileUtil.copyFile(orignFilePath, secltPath)) {
                    statusMessage = "save music fail";
                    Logger2.e("mtest", statusMessage);
                    return false;
                }

                // A media-store failure is logged and recorded in statusMessage but does not stop
                // the save.
                try {//通知媒体库刷新
                    MediaNotifyHelper.notifyVideoScanned(MediaApplication.getAppContext(), secltPath, System.currentTimeMillis(), 0, 0, duration);
                } catch (Exception e) {
                    Logger2.e("mtest", "save audio exception:" + e.getMessage());
                    statusMessage = "refresh music media fail";
                }

                //把新音乐文件添加到内部音乐库
                ScanAudioHelper.getInstance().addAudioFile(secltPath);
                // The source is deleted only after the copy succeeded, so a failed copy leaves the
                // renamed file in place.
                FileUtil.deleteFile(orignFilePath);
                return true;
            } else {
                statusMessage = "file not exist";
                Logger2.e("mtest", statusMessage);
                return false;
            }
        } else {
            statusMessage = "file not exist";
            Logger2.e("mtest", statusMessage);
            return false;
        }
    }

    /**
     * The back view gets ShareClickListener, discard gets HomepageOpenListener and the save row
     * goes through VipCheckClickListener. Each listener holds this fragment, and play/pause goes
     * through PlayerControlCallback.
     */
    private void bindClickListeners() {
        backView.setOnClickListener(new ShareClickListener(this));
        reNameView.setOnClickListener(new RenameToggleListener(this));
        discardView.setOnClickListener(new HomepageOpenListener(this));
        saveLayout.setOnClickListener(new VipCheckClickListener(this));
        setOnStartPlayPauseListener(new PlayerControlCallback(this));
    }

    /**
     * Sets margins as fixed fractions of the real screen height minus getNavigationBarHeight and
     * getStatusBarHeightReflect. Example: a real height of 2400 minus 126 and 84 leaves 2190, so
     * the disc's top margin is (int)(0.08603896*2190) = 188.
     */
    private void adjustLayoutMargins() {
        int statusBarHeight = ScreenUtils.getNavigationBarHeight(context);
        int screenHeight = ScreenUtils.getRealScreenHeight(context);
        int statusBarHeight2 = ScreenUtils.getStatusBarHeightReflect(context);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        float availableHeight = screenHeight - statusBarHeight - statusBarHeight2;

        ((ViewGroup.MarginLayoutParams) rotateImageView.getLayoutParams()).topMargin = (int) (0.08603896F * availableHeight);
        ((ViewGroup.MarginLayoutParams) seekBarContainer.getLayoutParams()).topMargin = (int) (0.06655844F * availableHeight);
        ((ViewGroup.MarginLayoutParams) editLayout.getLayoutParams()).topMargin = (int) (0.038961038F * availableHeight);
        ((ViewGroup.MarginLayoutParams) discardView.getLayoutParams()).bottomMargin = (int) (0.071428575F * availableHeight);
        ((ViewGroup.MarginLayoutParams) saveView.getLayoutParams()).bottomMargin = (int) (availableHeight * 0.025974026F);
    }

    /**
     * Exports immediately, after dismissing any reward dialog, only when no interstitial could be
     * shown. Otherwise AdCloseListener receives the interstitial's callbacks.
     */
    private void showAdOrExport() {
        if (!AdManager.getInstance().showInterstitial(getActivity(), new AdCloseListener(this))) {
            if (rewardDialog != null) {
                rewardDialog.dismissDialog();
            }
            startExport();
        }
    }

    /**
     * Shows the "reward_extract_music" ad if one is loaded, and clears skipNextAd only when the
     * show call succeeds. Otherwise it starts loading "extract_music" and puts the dialog into its
     * loading text. After AdConfigManager.getRewardWait milliseconds, if the dialog is still open,
     * it switches to the free text and shows a parse-failure toast. rewardDialog must be set
     * before this runs.
     */
    final void checkRewardedExtract() {
        rewardedAd = RewardedAdAgentRegistry.getOrCreate(getActivity(), new RewardAdListener(this));

        if (rewardedAd.hasAd("reward_extract_music")) {
            if (rewardedAd.show("reward_extract_music")) {
                MainActivity.skipNextAd = false;
            }
        } else {
            rewardedAd.loadAd("extract_music");
            rewardDialog.showLoadingText();
            // The Handler binds to the calling thread's looper, so this must run on a thread that
            // has one, such as the main thread.
            new Handler(Looper.myLooper()).postDelayed(() -> {
                if (rewardDialog.isDialogShowing()) {
                    rewardDialog.showFreeText();
                    ToastUtils.showToast(AssetUtils.getString(R.string.data_error_parse_fail));
                }
            }, AdConfigManager.getRewardWait(getActivity()));
        }
    }

    /**
     * The animation is built once and reused. Its pivot is taken from the view size at the first
     * call, so a call before layout pivots at 0,0. It turns once every 3 s and repeats until
     * stopRotateAnimation clears it.
     */
    final void startRotateAnimation() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 360, rotateImageView.getWidth() / 2, rotateImageView.getHeight() / 2);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(3000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
        }
        rotateImageView.startAnimation(rotateAnimation);
    }

    final void stopRotateAnimation() {
        rotateImageView.clearAnimation();
    }

    /**
     * Seeks and then resumes playback; it does nothing before mediaPlayer exists.
     */
    final void seekPlayer(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
            startPlayback();
        }
    }

    /**
     * Logs the duration under "action", schedules ProgressShowCallback after 600 ms, and posts
     * SaveMusicFileRunnable through TaskPoster.
     */
    public void startExport() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "" + duration);
        EventLogger.logEvent(getContext(), "ve_shortcut_extract_save", map);
        delayedTask = new ProgressShowCallback(this);
        delayedTask.showFragmentDelayed(600L, this);
        TaskPoster.run(new SaveMusicFileRunnable(this));
    }

    /**
     * Creates a new FragmentHelper on each call and shows this fragment in containerId of
     * containerFragment.
     */
    public void showMaterialPicker(Fragment containerFragment, int containerId) {
        fragmentHelper = new FragmentHelper(containerFragment);
        fragmentHelper.setContainerId(containerId);
        fragmentHelper.setFragment(this);
        fragmentHelper.show(false);
    }

    /**
     * Sizes the template to 88/812 of the screen height, reveals adLayout and renders by ad type.
     * AdMob ads fill the template. Pangle ads hide the template and inflate their own layout into
     * adLayout at full screen width and 88 dp. Any other type gets only the click listener, and
     * the template only gets its style.
     */
    private void loadNativeAd(BaseNativeAd baseNativeAd, View view) {
        if (nativeTemplateView == null) {
            nativeTemplateView = view.findViewById(R.id.connect_banner_layout);
        }
        nativeTemplateView.getLayoutParams().height = (int) (88f * ScreenUtils.getScreenHeight(getContext()) / 812);
        if (adCloseLayout == null)
            adCloseLayout = view.findViewById(R.id.ad_close);
        if (adLayout == null)
            adLayout = view.findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.VISIBLE);

        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        baseNativeAd.setListener(new AdClickListener(this));
        nativeTemplateView.setStyles(styles);
        if (baseNativeAd instanceof AdmobNativeAd) {
            AdmobNativeAd admobNativeAd = (AdmobNativeAd) baseNativeAd;
            admobNativeAd.renderTemplate(nativeTemplateView);
        } else if (baseNativeAd instanceof PangleNativeAd) {
            PangleNativeAd pangleNativeAd = (PangleNativeAd) baseNativeAd;
            nativeTemplateView.setVisibility(View.GONE);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext())
                    , ScreenUtils.dp2pxApp(88f));
            pangleNativeAd.render(adLayout, R.layout.pangle_gnt_medium_template_view1, p);
        }
        // Tapping close opens VipFragment with the source "extract_music_native_close" instead of
        // removing the ad.
        adCloseLayout.setOnClickListener(v -> {
            VipFragment fragment = new VipFragment();
            fragment.setSource("extract_music_native_close");
            FragmentRouter.showFragment(fragment, 0, 0, 0, 0);

        });
    }

}
