/*
 * Drives the background-music picker panel. A row of tab labels swaps child fragments (the online
 * list, the recent list, local files and sound effects) into frame_layout, while the shared video
 * player preview sits in playArea and pauses itself at the end of the allowed span. Picking a song
 * through selectMusic opens a detail panel with a scrollable waveform: scrolling sets the start
 * offset, prepareSelectedMusic fetches or finds the file, and addSelectedMusic turns the offset
 * into milliseconds and hands an AudioBean to the MusicPlayListener. The click, preview and back
 * handlers all read the shared state in selectedMusic, currentTab and previewing. The setters
 * (setListener, setEditFragment or setSplitScreenFragment, setStickers, setSourceType,
 * setHasAddedMusic) must run before the view is created, because initView and initFragments read
 * them when the panel is built.
 */
package com.media.editor.material.audio.music_new;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.MediaPlayerHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.material.audio.sound.SoundTabFragment;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.tutorial.TutorialHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AppConfig;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ClipboardUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.vip.VipManager;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.ChildSlideHorizontalScrollView;
import com.media.editor.view.RoundImageView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.frameslide.MusicAudioView;
import com.media.editor.widget.LoadingDialog;
import com.media.editor.widget.SlowScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 背景音乐选择的fragment
 */
public class MusicSelectFragment extends BaseContextFragment implements View.OnClickListener, BackPressHandler, OnPreviewListener, DialogInterface.OnCancelListener {
    /**
     * Used as the checkpoint tag in onMusicSelectBack.
     */
    private static final String TAG = "Fragment_Music";
    /** Source type of the split screen (and of a panel whose source was never set): music only, no sound or record tab. */
    public static int defaultMode;
    /** Source type of the editor: the sound effect and record tabs are offered too. */
    public static final int FROM_EDIT = 1;
    View copyRightLayout;
    TextView musicUse;
    TextView startTimeText;
    MusicAudioView audioView;
    ImageView loadingAnim;
    RelativeLayout musicLoadingLayout;
    TranslateAnimation slideAnimation;
    public static int localMode = 1;

    private View rootView;
    private TextView localMusicTv;
    private TextView netMusicTv;
    private TextView recentMusicTv;
    private SurfaceOutRelative playArea;
    private TextView audioTv;
    private TextView recordTv;
    private FrameLayout musicSearchFrame;
    private View searchImg;
    private ImageView showGuideMusic;
    private RelativeLayout musicContent;
    private ImageView backButton;
    private RelativeLayout musicPlayLayout;
    ImageView playStateIcon;
    TextView musicAuthorDuration;
    TextView musicName;
    ImageView vipTag;
    TextView copyRightText;
    View copyButton;
    RoundImageView musicThumb;
    ChildSlideHorizontalScrollView slideScrollView;
    private RelativeLayout bottomArea;
    MusicSearchFragment musicDetailFragment;
    private LocalMusicFragment localMusicFragment;
    private MusicTypeFragment recentMusicFragment;
    private FrameLayout recordFrame;
    private View musicPlayCover;
    EditFragment editFragment;
    /**
     * Becomes true only through setStickers. It switches getPlayStartTime to rangeStart and the
     * preview stop rule to rangeStart plus rangeEnd, and it lets initView set up the mute button.
     */
    private boolean useCustomRange = false;
    private long rangeStart = 0;
    private ConfirmDialog dialog;
    List<PIPVideoSticker> stickers = new ArrayList<>();
    private TextView muteButton;
    private Drawable muteOffIcon;
    private Drawable muteOnIcon;
    PlayerLayoutControler playerControler;
    private Fragment_SplitScreen splitScreenFragment;
    private FileDownloadHelper downloader;
    /**
     * Compared against defaultMode in initFragments. Any other value adds the sound label and,
     * depending on isOverSea(), the record label.
     */
    private int sourceType = 0;
    /**
     * Tab ids stored in currentTab. No id 3 exists, and the record label has no id because opening
     * it never changes currentTab.
     */
    private final int TAB_NET = 0;
    private final int TAB_LOCAL = 1;
    private final int TAB_AUDIO = 2;
    private final int TAB_RECENT = 4;
    /**
     * Starts as TAB_NET. initFragments sets it again to TAB_NET or TAB_AUDIO, and both back paths
     * branch on it.
     */
    int currentTab = 0;
    /**
     * When true, the net, recent and local labels only show a toast, and initFragments opens the
     * sound tab first instead of the online list.
     */
    private boolean hasAddedMusic = false;
    boolean detailShown = false;//是否打开音乐播放详情页面
    MusicSingleBean selectedMusic;//当前播放的音乐
    /**
     * onPreviewUpdateProgress acts on the end of the span only while this is true, and clears it
     * when it does.
     */
    boolean previewing;//是否正在播放
    long downloadStartTime;//下载开始时间
    LoadingDialog loadingDialog;
    /**
     * These listeners are static, so every instance shares them and the last setter call wins.
     */
    static OnNetBackListener netBackListener;
    static OnLocalBackListener localBackListener;
    MusicPlayListener listener;
    /**
     * Created with the instance and handed to the online, recent and local fragments as their
     * search callback.
     */
    ToggleCallback musicActionListener = new SearchFragmentCallback(this);
    PlayerCallback selectCallback;
    /**
     * Set by setStickers. The preview stop rule adds it to rangeStart, so it acts as a length, and
     * the list fragments receive it as their split time.
     */
    long rangeEnd = 0;
    LinearLayout vipTopSignLayout;
    MusicTypeFragment netMusicFragment;
    PlayerControl playEndListener;
    SimpleCallback pickCallback;
    SoundTabFragment soundFragment;
    boolean customAnimations = true;
    /**
     * Bound to the looper of the thread that constructs the fragment. downloadSelectedMusic posts
     * its failure UI work here.
     */
    Handler uiHandler = new Handler(Looper.myLooper(), new MessageHandlerCallback(this));
    long lastPosition = 0;

    /**
     * Replaces the static local listener. Passing null silences both the local back notification
     * and the tab-switch notification.
     */
    public static void setOnLocalBackListener(OnLocalBackListener onBackListener) {
        MusicSelectFragment.localBackListener = onBackListener;
    }

    public static void setOnNetBackListener(OnNetBackListener onBackListener) {
        MusicSelectFragment.netBackListener = onBackListener;
    }

    /**
     * Hides the detail panel and its tap-to-close cover and stops the online list's playback.
     * selectedMusic is left set, so tapping the song row later can restart it.
     */
    public void hideMusicPlay() {
        musicPlayCover.setVisibility(View.GONE);
        musicPlayLayout.setVisibility(View.GONE);
        if (netMusicFragment != null) {
            netMusicFragment.stopPlaying();
        }
    }

    /**
     * Returns true as soon as one non-null sticker has a nonzero volume. Null entries and muted
     * entries are skipped, so an empty or all-muted list gives false.
     */
    public boolean hasAudibleStickers() {
        int i = 0;
        while (i < stickers.size()) {
            PIPVideoSticker sticker = stickers.get(i);
            if (sticker == null || sticker.getVolume() == 0) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns silently when no song is selected. If the mp3 is not on disk, it shows the
     * cancelable loading dialog and downloads with requestAdd true, which leaves the add to the
     * download listener. Otherwise it records the song, builds the AudioBean, and notifies
     * listener, pickCallback and a parent picker in that order.
     */
    public void addSelectedMusic() {
        if (selectedMusic == null) return;
        // Besides answering, isMusicDownloaded stores the local path in selectedMusic, and the
        // getFilePath call below depends on that.
        boolean downloaded = isMusicDownloaded(selectedMusic);
        if (!downloaded) {
            // The dialog is created once and reused, and canceling it goes to onCancel.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), R.style.CustomDialog, true);
                loadingDialog.setOnCancelListener(this);
            }
            loadingDialog.show();
            downloadSelectedMusic(true);
            return;
        }
        if (netMusicFragment != null) {
            netMusicFragment.saveRecord(selectedMusic);
        }
        if (listener != null) {
            BaseAudioBean.AudioBean audioBean = new BaseAudioBean.AudioBean();
            audioBean.qme_path = selectedMusic.getFilePath();//本地文件地址
            audioBean.title = selectedMusic.getTitle();//音乐标题
            audioBean.duration = selectedMusic.getDuration();//音乐时长
            audioBean.author = selectedMusic.getAuthor();//音乐作者
            audioBean.id = selectedMusic.getId();//音乐id
            audioBean.vip = selectedMusic.getVip();//vip限制
            audioBean.mType = selectedMusic.getMtype();
            // startTime is the waveform's horizontal scroll offset in pixels, and 540 dp of scroll
            // spans the whole song. The fraction scrolled is multiplied by the duration value and
            // by 1000. Example at density 3: 540 dp is 1620 px, so startTime 405 with duration
            // "200" gives 405 / 1620 * 200 * 1000 = 50000. A duration string that is not an
            // integer throws NumberFormatException here.
            audioBean.playOffsetTime = (long) ((double) selectedMusic.startTime / DensityUtils.dipToPx(getContext(), 540) * Integer.parseInt(selectedMusic.getDuration()) * 1000.0);
            listener.onPlay(audioBean, false, "", selectedMusic.getTouchtime(), selectedMusic);
        }
        if (netMusicFragment != null) {
            netMusicFragment.stopPlaying();
        }
        if (pickCallback != null) {
            pickCallback.invoke();
        }
        // The VIP sign is hidden on the parent only when this picker is nested inside another
        // MusicSelectFragment.
        if (getParentFragment() != null && getParentFragment() instanceof MusicSelectFragment) {
            ((MusicSelectFragment) getParentFragment()).showVIPTopSign(false, "music");
        }
    }

    /**
     * Whether the search panel slides out when it closes.
     */
    public void setCustomAnimations(boolean customAnimations) {
        this.customAnimations = customAnimations;
    }

    /**
     * Does nothing when the fragment is detached or no detail fragment exists.
     * commitAllowingStateLoss keeps the removal from throwing after the state has been saved. The
     * references are cleared right away rather than when the commit runs, and a refresh runnable
     * is posted to the main looper 500 ms later.
     */
    public void closeDetail() {
        if (getHost() == null) {
            return;
        }
        if (musicDetailFragment == null) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Set before remove so that the removal uses the bottom exit animation.
        if (customAnimations) {
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        }
        transaction.remove(musicDetailFragment);
        transaction.commitAllowingStateLoss();
        musicDetailFragment = null;
        detailShown = false;
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedRefreshRunnable(this), 500);
    }

    /**
     * Uses commitNow so the online list is attached before the tab colors and currentTab change.
     * Unlike a tap on the net label, it neither releases the media player nor notifies the back
     * listeners.
     */
    public void showNetMusicFragment() {
        if (getHost() == null) return;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_layout, netMusicFragment);
        transaction.commitNowAllowingStateLoss();
        updateTabColors(TAB_NET);
        currentTab = TAB_NET;
    }

    public void muteAllStickers() {
        // Each non-null sticker is set to volume 0 and passed to updatePipSticker. The icon is
        // refreshed only after the whole list is done.
        for (int i = 0; i < stickers.size(); i++) {
            PIPVideoSticker sticker = stickers.get(i);
            if (sticker != null) {
                sticker.setVolume(0);
                editor_context.getInstance().updatePipSticker(sticker);
            }
        }
        refreshMuteIcon();
    }

    /**
     * Mirrors muteAllStickers with volume 100. Null entries are skipped, and the icon is refreshed
     * once at the end.
     */
    public void unmuteAllStickers() {
        for (int i = 0; i < stickers.size(); i++) {
            PIPVideoSticker sticker = stickers.get(i);
            if (sticker != null) {
                sticker.setVolume(100);
                editor_context.getInstance().updatePipSticker(sticker);
            }
        }
        refreshMuteIcon();
    }

    /**
     * Toggles the shared player, seeks it to getPlayStartTime and restarts the playEndListener.
     * Any exception is printed and swallowed, so a failure at one step skips the steps after it.
     */
    public void resumePlayer() {
        try {
            if (playerControler != null) {
                playerControler.dealStartPause();
                playerControler.seekTo(getPlayStartTime());
            }
            if (playEndListener != null) {
                playEndListener.startPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the off icon when no sticker is audible. Both drawables are created, with 16 dp
     * bounds, only in initView's custom-range branch, because setCompoundDrawables draws nothing
     * without bounds.
     */
    public void refreshMuteIcon() {
        if (!hasAudibleStickers()) {
            muteButton.setCompoundDrawables(muteOffIcon, null, null, null);
        } else {
            muteButton.setCompoundDrawables(muteOnIcon, null, null, null);
        }
    }

    /**
     * Always consumes the back press. An open detail page is stopped and closed and nothing else
     * happens. Otherwise the player is reset and the next step depends on currentTab.
     */
    @Override
    public boolean onBackPressed() {
        if (detailShown) {
            if (musicDetailFragment != null) {
                musicDetailFragment.stopCurrentPlay();
            }
            closeDetail();
            return true;
        }
        // Only this path and onDestroy call setOldState(true); tapping the back button skips it.
        if (playerControler != null) {
            playerControler.setOldState(true);
            playerControler.resetPlayer();
            playerControler.dealStartPause();
        }
        if (currentTab == TAB_NET) {
            // On the online tab a visible cover means the detail panel is up, so clicking the
            // cover closes just the panel instead of leaving the picker.
            if (musicPlayCover != null && musicPlayCover.getVisibility() == View.VISIBLE) {
                musicPlayCover.performClick();
            } else {
                if (netBackListener != null) netBackListener.onNetBack();
            }
        } else if (currentTab == TAB_LOCAL) {
            if (localBackListener != null) localBackListener.onLocalBack();
        } else if (currentTab == TAB_AUDIO) {
            // The sound tab's player is released before the picker closes itself.
            MediaPlayerHelper.getInstance().release();
            onMusicSelectBack();
        } else if (currentTab == TAB_RECENT) {
            // The recent tab reports to the online back listener, as the back button does.
            if (netBackListener != null) netBackListener.onNetBack();
        }
        return true;
    }

    /**
     * Runs when the loading dialog is canceled. If a downloader exists, it calls resumeDownload
     * and stops the online list's playback; if not, canceling does nothing more.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (downloader != null) {
            downloader.resumeDownload();
            if (netMusicFragment != null) {
                netMusicFragment.stopPlaying();
            }
        }
    }

    /**
     * onTabSwitch is sent when the local, sound, record or recent label is tapped. onNetBack is
     * sent on back from the online or recent tab.
     */
    interface OnNetBackListener {
        void onTabSwitch();

        void onNetBack();
    }

    /**
     * onTabSwitch is sent when the sound, record or online label is tapped. onLocalBack is sent on
     * back from the local tab.
     */
    interface OnLocalBackListener {
        void onTabSwitch();

        void onLocalBack();
    }

    /**
     * Pairs fragments and titles by index. getCount follows only the fragment list, and a missing
     * or null title gives an empty string instead of an exception.
     */
    private class MusicPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;        // 每个Fragment对应一个Tab
        private List<String> titles;            // 每个标题对应一个Tab

        public MusicPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return titles.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Handles the views that initView routes to this fragment, plus the song row. The analytics
     * map carries type 1 inside the editor and 2 elsewhere. Each tab label runs the same sequence:
     * notify the other back listener, toggle the shared player, move the editor to its last
     * position, seek to getPlayStartTime, then swap the child fragment.
     */
    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", (editFragment == null) ? "2" : "1");
        switch (v.getId()) {
            case R.id.show_guide_music: {
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    // Repeated taps within 1000 ms are ignored.
                    if (!ClickThrottle.getInstance().tryAcquire(1000L)) {
                        return;
                    }
                    String type = TutorialHelper.buildTypeKey(1);
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("attr", type);
                    EventLogger.logEvent(getContext(), "ve_video_help_click", map2);
                    ((MainActivity) getActivity()).loadTutorialCategory(1311, type);
                }
            }
            break;
            case R.id.local_music_tv: {
                // The search icon becomes visible even when the tap is then refused because music
                // was already added.
                searchImg.setVisibility(View.VISIBLE);
                if (hasAddedMusic) {
                    ToastUtils.showToast(AssetUtils.getString(R.string.music_added_cannot_add));
                    return;
                }
                // Tapping the tab already shown does nothing, so the fragment is not replaced
                // again.
                if (TAB_LOCAL == currentTab) {
                    return;
                }
                if (netBackListener != null) {
                    netBackListener.onTabSwitch();
                }
                if (null != playerControler) {
                    playerControler.dealStartPause();
                }
                if (editFragment != null) {
                    editFragment.seekToLastPosition();
                }
                if (null != playerControler) {
                    playerControler.seekTo(getPlayStartTime());
                }
                currentTab = TAB_LOCAL;
                // Releases the shared media player before the local list takes over frame_layout.
                MediaPlayerHelper.getInstance().release();
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_layout, localMusicFragment);
                transaction.commitAllowingStateLoss();
                updateTabColors(TAB_LOCAL);
                AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_local_music_entry", map);
                showVIPTopSign(false, "audio");
            }
            break;
            case R.id.audio_tv: {
                // The sound tab has no search, so the icon is hidden.
                searchImg.setVisibility(View.GONE);
                if (TAB_AUDIO == currentTab) {
                    return;
                }
                if (netBackListener != null) {
                    netBackListener.onTabSwitch();
                }
                if (localBackListener != null) {
                    localBackListener.onTabSwitch();
                }
                if (null != playerControler) {
                    playerControler.dealStartPause();
                }
                if (editFragment != null) {
                    editFragment.seekToLastPosition();
                }
                if (null != playerControler) {
                    playerControler.seekTo(getPlayStartTime());
                }
                currentTab = TAB_AUDIO;
                // Stops any sound effect still playing before the sound list is shown again.
                if (soundFragment != null) {
                    soundFragment.stopCurrentSound();
                }
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_layout, soundFragment);
                transaction.commitAllowingStateLoss();
                updateTabColors(TAB_AUDIO);
                AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_start_sound", map);
                showVIPTopSign(false, "audio");
            }
            break;
            // Unlike the other labels, this one changes neither currentTab nor the tab colors. The
            // record panel opens on top through showRecord, positioned with record_frame.
            case R.id.record_tv: {
                searchImg.setVisibility(View.GONE);
                if (netBackListener != null) {
                    netBackListener.onTabSwitch();
                }
                if (localBackListener != null) {
                    localBackListener.onTabSwitch();
                }
                if (null != playerControler) {
                    playerControler.dealStartPause();
                }
                if (editFragment != null) {
                    editFragment.seekToLastPosition();
                }
                if (null != playerControler) {
                    playerControler.seekTo(getPlayStartTime());
                }
                if (soundFragment != null) {
                    soundFragment.stopCurrentSound();
                }
                showVIPTopSign(false, "");
                showRecord(this, R.id.record_frame);
            }
            break;
            case R.id.recent_music_tv: {
                searchImg.setVisibility(View.VISIBLE);
                if (hasAddedMusic) {
                    ToastUtils.showToast(AssetUtils.getString(R.string.music_added_cannot_add));
                    return;
                }
                if (TAB_RECENT == currentTab) {
                    return;
                }
                if (netBackListener != null) {
                    netBackListener.onTabSwitch();
                }
                if (null != playerControler) {
                    playerControler.dealStartPause();
                }
                if (editFragment != null) {
                    editFragment.seekToLastPosition();
                }
                if (null != playerControler) {
                    playerControler.seekTo(getPlayStartTime());
                }
                currentTab = TAB_RECENT;
                MediaPlayerHelper.getInstance().release();
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_layout, recentMusicFragment);
                transaction.commitAllowingStateLoss();
                updateTabColors(TAB_RECENT);
                showVIPTopSign(false, "audio");
            }
            break;
            case R.id.net_music_tv: {
                searchImg.setVisibility(View.GONE);
                if (hasAddedMusic) {
                    ToastUtils.showToast(AssetUtils.getString(R.string.music_added_cannot_add));
                    return;
                }
                if (currentTab == TAB_NET) {
                    return;
                }
                if (localBackListener != null) {
                    localBackListener.onTabSwitch();
                }
                if (null != playerControler) {
                    playerControler.dealStartPause();
                }
                if (editFragment != null) {
                    editFragment.seekToLastPosition();
                }
                if (null != playerControler) {
                    playerControler.seekTo(getPlayStartTime());
                }
                currentTab = TAB_NET;
                MediaPlayerHelper.getInstance().release();
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_layout, netMusicFragment);
                transaction.commitAllowingStateLoss();
                updateTabColors(TAB_NET);
                // The entry event is reported only when MediaApplication.isOverSea() is false.
                if (!MediaApplication.isOverSea()) {
                    AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_net_music_entry", map);
                }
                showVIPTopSign(false, "");
            }
            break;
            // Does the same per-tab exit as onBackPressed, but skips the detail-page check, the
            // cover check and setOldState.
            case R.id.back: {
                if (null != playerControler) {
                    playerControler.resetPlayer();
                    playerControler.dealStartPause();
                }
                if (currentTab == TAB_NET || currentTab == TAB_RECENT) {
                    if (netBackListener != null) netBackListener.onNetBack();
                } else if (currentTab == TAB_LOCAL) {
                    if (localBackListener != null) localBackListener.onLocalBack();
                } else if (currentTab == TAB_AUDIO) {
                    MediaPlayerHelper.getInstance().release();
                    onMusicSelectBack();
                }

            }
            break;
            // The icon opens the local fragment's search whichever tab is showing.
            case R.id.search_img:
                if (localMusicFragment != null) {
                    localMusicFragment.openSearch();
                }
                break;
            case R.id.music_play_cover:
                hideMusicPlay();
                break;

            // Tapping the song row toggles it. A playing song is stopped through the online list;
            // any other state restarts it through selectMusic, which also rebinds the panel.
            case R.id.music_content:
                if (selectedMusic != null) {
                    if (selectedMusic.state == PlayState.playing) {
                        if (netMusicFragment != null) {
                            netMusicFragment.stopPlaying();
                        }
                    } else {
                        selectMusic(selectedMusic);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes the picker. It brings the player back to the foreground and resets it, restores the
     * play controls only in editor mode, and calls addFragment with this fragment. It then
     * releases the media player, clears MusicManager, posts UpdateRunnable after 200 ms, hides the
     * mute button and finally calls listener.onClose.
     */
    final void onMusicSelectBack() {
        editor_context.getInstance().checkPoint(TAG, "music_select back begin...");
        if (playerControler != null) {
            playerControler.showForeground();
            playerControler.resetPlayer();
        }
        // The play controls come back only when the picker was opened from the editor and not from
        // the split screen; initPlayer hid them.
        if (splitScreenFragment == null && editFragment != null) {
            if (playerControler != null) {
                playerControler.showPlayControlLayout();
            }
        }
        addFragment(this);
        MediaPlayerHelper.getInstance().release();
        MusicManager.getInstance().clear();
        new Handler(Looper.getMainLooper()).postDelayed(new UpdateRunnable(this), 200);
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
        editor_context.getInstance().checkPoint(TAG, "music_select back end.");
        if (listener != null) {
            listener.onClose();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_select, container, false);
    }

    /**
     * Puts the shared player singleton back through setOldState(true) and calls
     * initPlayAnim(false) once this fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerControler != null) {
            playerControler.setOldState(true);
            playerControler.initPlayAnim(false);
        }
    }

    @Override
    public void onMltPrepared() {
    }

    /**
     * Pauses the preview at the end of the allowed span and rewinds it. In custom-range mode the
     * end is progress 99 or position rangeStart + rangeEnd - 200, so rangeStart 1000 with rangeEnd
     * 3000 stops at 3800. Otherwise the end comes from getAvailableDuration.
     */
    @Override
    public void onPreviewUpdateProgress(int progress, long position) {
        if (useCustomRange && previewing) {
            if (progress >= 99 || position >= rangeEnd + rangeStart - 200) {
                previewing = false;
                if (null != playerControler) {
                    playerControler.pause();
                    playerControler.seekTo(getPlayStartTime());
                }
                if (playEndListener != null) {
                    playEndListener.startPlayback();
                }
            }
        } else {
            if (playerControler == null) return;
            // When the available span is the whole video, the percentage test is used; otherwise
            // the next music clip bounds the span. Example: a play start of 2000 and a next clip
            // at 5000 give 4960, so the preview stops once the position reaches 4960.
            boolean atEnd = (getAvailableDuration() == playerControler.getDuration()) ? (progress >= 99) : (position >= getAvailableDuration());
            if (atEnd && previewing) {
                previewing = false;
                if (null != playerControler) {
                    playerControler.pause();
                    // In this branch the editor also returns to its last position before the seek,
                    // and the play-state icon is hidden before playback restarts.
                    if (editFragment != null) {
                        editFragment.seekToLastPosition();
                    }
                    playerControler.seekTo(getPlayStartTime());
                }
                if (playEndListener != null) {
                    if (playStateIcon != null) {
                        playStateIcon.setVisibility(View.GONE);
                    }
                    playEndListener.startPlayback();
                }
            }
        }
    }

    /**
     * @return 播放器总时长 或者 距离下个音频开始位置40ms的剩余可用时间
     */
    private long getAvailableDuration() {
        // Only MusicBean entries count, and other BaseAudioBean kinds are ignored. With no entries
        // at all, or no music among them, the whole player duration is returned.
        List<BaseAudioBean> list = StickerAudioManager.getInstance().getAudioList();
        if (list != null && list.size() != 0) {
            List<BaseAudioBean> musicSounds = new ArrayList<>();
            for (BaseAudioBean audio :
                    list) {
                if (audio instanceof MusicBean) {
                    musicSounds.add(audio);
                }
            }
            if (musicSounds.size() == 0) {
                return PlayerLayoutControler.getInstance().getDuration();
            }
            // After the ascending sort, the first clip that starts strictly after the play start
            // is chosen, so the result is the nearest later clip minus a 40 ms gap. A clip that
            // starts exactly at the play start is passed over.
            sortByStartTime(musicSounds);
            long time = getPlayStartTime();
            for (BaseAudioBean audio :
                    musicSounds) {
                if (time < audio.getStartTime()) {
                    return audio.getStartTime() - 40;
                }
            }
            return PlayerLayoutControler.getInstance().getDuration();
        } else {
            return PlayerLayoutControler.getInstance().getDuration();
        }
    }

    /**
     * 从小到大排序
     */
    public class StartTimeComparator implements Comparator<BaseAudioBean> {
        /**
         * Compares with < and > rather than subtracting, so long start times cannot overflow an
         * int result. Equal times give 0, and Collections.sort keeps their list order.
         */
        @Override
        public int compare(BaseAudioBean o1, BaseAudioBean o2) {
            if (o1.getStartTime() < o2.getStartTime()) {
                return -1;
            }
            if (o1.getStartTime() > o2.getStartTime()) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Sorts in place; a null or empty list is left untouched.
     */
    public void sortByStartTime(List<BaseAudioBean> musicSounds) {
        if (musicSounds != null && musicSounds.size() != 0) {
            StartTimeComparator comparator = new StartTimeComparator();
            Collections.sort(musicSounds, comparator);
        }
    }

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void onPreviewPaused() {
    }

    @Override
    public void onPreviewStoped() {
    }

    @Override
    public void onPreviewError(int errorCode) {
    }

    @Override
    public void onPreviewPrepared() {
    }

    /**
     * Order matters here: initView binds recordTv, audioTv and playArea, which initFragments and
     * initPlayer use. Hiding the progress dialog is wrapped so that a failure there cannot stop
     * view creation.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        initView(view);
        initFragments();
        initPlayer();
        try{
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With set true, the search frame gets a fixed height of 457 dp in the editor or 409 dp
     * elsewhere, converted with the app's display density. With set false, it takes the full
     * screen height. Nothing happens before attachment or without the frame.
     */
    public void adjustMusicHeight(boolean set) {
        if (getContext() == null) {
            return;
        }
        if (musicSearchFrame != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) musicSearchFrame.getLayoutParams();
            if (set) {
                if (editFragment != null) {
                    params.height = ((int) (457 * MediaApplication.getAppContext().getResources().getDisplayMetrics().density));
                } else {
                    params.height = ((int) (409 * MediaApplication.getAppContext().getResources().getDisplayMetrics().density));
                }
            } else {
                params.height = ScreenUtils.getScreenHeight(getContext());
            }
            musicSearchFrame.setLayoutParams(params);
        }
    }

    /**
     * Read by initFragments when the view is built and by each later tab tap.
     */
    public void setHasAddedMusic(boolean hasAddedMusic) {
        this.hasAddedMusic = hasAddedMusic;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Highlights only the selected label with white text (int -1) and the rounded background; the
     * other labels get the dimmer parsed color and no background. currentTab is not changed here,
     * so callers set it. Any exception is printed and ignored.
     */
    private void updateTabColors(int selectedTab) {
        try {
            if (netMusicTv != null) {
                netMusicTv.setTextColor(selectedTab == TAB_NET ? -1 : Color.parseColor("#80FFFFFF"));
                if (selectedTab == TAB_NET) {
                    netMusicTv.setBackgroundResource(R.drawable.shape_round_bg_subtitle_edit_sure);
                } else {
                    netMusicTv.setBackground(null);
                }
            }
            if (localMusicTv != null) {
                localMusicTv.setTextColor(selectedTab == TAB_LOCAL ? -1 : Color.parseColor("#80FFFFFF"));
                if (selectedTab == TAB_LOCAL) {
                    localMusicTv.setBackgroundResource(R.drawable.shape_round_bg_subtitle_edit_sure);
                } else {
                    localMusicTv.setBackground(null);
                }
            }
            if (audioTv != null) {
                audioTv.setTextColor(selectedTab == TAB_AUDIO ? -1 : Color.parseColor("#80FFFFFF"));
                if (selectedTab == TAB_AUDIO) {
                    audioTv.setBackgroundResource(R.drawable.shape_round_bg_subtitle_edit_sure);
                } else {
                    audioTv.setBackground(null);
                }
            }
            if (recentMusicTv != null) {
                recentMusicTv.setTextColor(selectedTab == TAB_RECENT ? -1 : Color.parseColor("#80FFFFFF"));
                if (selectedTab == TAB_RECENT) {
                    recentMusicTv.setBackgroundResource(R.drawable.shape_round_bg_subtitle_edit_sure);
                } else {
                    recentMusicTv.setBackground(null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * VIP users return at once, so for them neither the sign nor the VIP source is touched. For
     * everyone else, the show event is reported only when show is true and a context exists.
     * Visibility changes only when it differs, and VipManager's source is set to from on every
     * call, hides included.
     */
    public void showVIPTopSign(boolean show, String from) {
        if (VipManager.getInstance().isVip2()) return;
        if (show && getContext() != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("from", from);
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_vip_top_sign_show", params);
        }
        if (show) {
            if (vipTopSignLayout.getVisibility() != View.VISIBLE) {
                vipTopSignLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (vipTopSignLayout.getVisibility() == View.VISIBLE) {
                vipTopSignLayout.setVisibility(View.GONE);
            }
        }
        VipManager.getInstance().setSource(from);
    }

    /**
     * Binds the views and makes this fragment their click listener. The sizes and margins set here
     * depend on the status bar height.
     */
    private void initView(View view) {
        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        netMusicTv = view.findViewById(R.id.net_music_tv);
        netMusicTv.setOnClickListener(this);
        recentMusicTv = view.findViewById(R.id.recent_music_tv);
        recentMusicTv.setOnClickListener(this);
        showGuideMusic = view.findViewById(R.id.show_guide_music);
        showGuideMusic.setOnClickListener(this);
        localMusicTv = view.findViewById(R.id.local_music_tv);
        localMusicTv.setOnClickListener(this);
        searchImg = view.findViewById(R.id.search_img);
        searchImg.setOnClickListener(this);
        audioTv = view.findViewById(R.id.audio_tv);
        audioTv.setOnClickListener(this);
        recordTv = view.findViewById(R.id.record_tv);
        recordTv.setOnClickListener(this);
        // The mute button needs useCustomRange and at least one non-null sticker, so setStickers
        // must run before the view is created. Otherwise the button keeps its layout visibility
        // and both icons stay null.
        boolean stickerExist = false;
        for (int i = 0; i < stickers.size(); i++) {
            PIPVideoSticker sticker = stickers.get(i);
            if (sticker != null) {
                stickerExist = true;
                break;
            }
        }
        muteButton = view.findViewById(R.id.mute);
        if (useCustomRange && stickerExist && muteButton != null) {
            muteButton.setVisibility(View.VISIBLE);
            muteButton.setBackground(Tools.createRoundDrawable(0x1affffff & 0xffffffff, DensityUtils.dipToPx(getContext(), 2) * 2));
            muteOffIcon = Tools.getDrawable(getContext(), R.drawable.home_function_split_mute_off);
            muteOffIcon.setBounds(0, 0, DensityUtils.dipToPx(getContext(), 16), DensityUtils.dipToPx(getContext(), 16));
            muteOnIcon = Tools.getDrawable(getContext(), R.drawable.home_function_split_mute_on);
            muteOnIcon.setBounds(0, 0, DensityUtils.dipToPx(getContext(), 16), DensityUtils.dipToPx(getContext(), 16));

            muteButton.setCompoundDrawablePadding(DensityUtils.dipToPx(getContext(), 0));
            muteButton.setCompoundDrawables(muteOnIcon, null, null, null);
            muteButton.setOnClickListener(new MuteButtonListener(this));
            refreshMuteIcon();
        }
        playArea = view.findViewById(R.id.play_area);

        musicSearchFrame = view.findViewById(R.id.music_search_frame);
        vipTopSignLayout = view.findViewById(R.id.vip_top_sign_layout);
        vipTopSignLayout.setOnClickListener(new TopSignClickListener(this));
        bottomArea = view.findViewById(R.id.bottom_area);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomArea.getLayoutParams();
        // The bottom area and the record frame share a height of 457 dp minus the status bar. The
        // player area and the help button are pushed below the status bar.
        params.height = ScreenUtils.dp2pxApp(457) - ScreenUtils.getStatusBarHeight(getContext());
        recordFrame = view.findViewById(R.id.record_frame);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) recordFrame.getLayoutParams();
        params2.height = ScreenUtils.dp2pxApp(457) - ScreenUtils.getStatusBarHeight(getContext());
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) playArea.getLayoutParams();
        params3.topMargin = ScreenUtils.getStatusBarHeight(getContext());
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) showGuideMusic.getLayoutParams();
        params4.topMargin = ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.dp2pxApp(14);

        musicPlayCover = view.findViewById(R.id.music_play_cover);
        musicPlayCover.setOnClickListener(this);
        musicPlayLayout = view.findViewById(R.id.music_play_layout);
        playStateIcon = musicPlayLayout.findViewById(R.id.play_state);
        musicContent = musicPlayLayout.findViewById(R.id.music_content);
        musicContent.setOnClickListener(this);

    }

    /**
     * Takes the shared player singleton, puts its view into playArea, hides its controls and
     * registers this fragment as its preview listener. That registration is how
     * onPreviewUpdateProgress receives progress.
     */
    private void initPlayer() {
        playerControler = PlayerLayoutControler.getInstance();
        if (null != playerControler) {
            playerControler.setSubtitleViewEditable(false);
            playArea.addView(playerControler.getView());
            playerControler.gonePlayControlLayout();
            playerControler.setOnPreviewListener(this);
            playerControler.setCurrentPlayIndex(-1);
            playerControler.previewPrepare(-1);
            playerControler.refresh();
        }
    }

    /**
     * Creates each list fragment only once, so a recreated view reuses them with their first
     * settings. Both MusicTypeFragment instances get the same listener, callbacks and split time,
     * and only asRecent marks the second. The first tab is then committed synchronously: sound
     * when music was already added, online otherwise.
     */
    private void initFragments() {
        selectCallback = new PlayStateListener(this);
        pickCallback = new ActionListener(this);
        //分屏也可能拉起音乐指定时间或添加toppic
        if (netMusicFragment == null) {
            netMusicFragment = new MusicTypeFragment()
                    .setSplitTime(rangeEnd)
                    .setOnTypeListener(listener)
                    .setOnItemListener(pickCallback)
                    .setOnPlayListener(selectCallback)
                    .setOnSearchListener(musicActionListener)
                    .setSplit(editFragment != null);
        }
        if (localMusicFragment == null) {
            localMusicFragment = new LocalMusicFragment()
                    .setPlaylistId(rangeEnd)
                    .setListener(listener)
                    .setResultCallback(pickCallback)
                    .setSearchController(musicActionListener)
                    .setPlaybackController(selectCallback)
                    .setFromEditor(editFragment != null);
            localMusicFragment.setBackListener(this);
        }
        // A source type other than defaultMode shows the sound label, and also the record label
        // unless isOverSea() is true. When isOverSea() is true, the sound label appears only if
        // AppConfig.isFeatureOn(). The default source hides both labels.
        if (sourceType != defaultMode) {
            if (soundFragment == null) {
                soundFragment = new SoundTabFragment();
            }
            // The sound fragment gets this fragment as its callback only in editor mode.
            if (editFragment != null) {
                soundFragment.setCallback(this);
            }
            recordTv.setVisibility(MediaApplication.isOverSea() ? View.GONE : View.VISIBLE);
            if (MediaApplication.isOverSea()) {
                audioTv.setVisibility(AppConfig.isFeatureOn() ? View.VISIBLE : View.GONE);
            } else {
                audioTv.setVisibility(View.VISIBLE);
            }
        } else {
            recordTv.setVisibility(View.GONE);
            audioTv.setVisibility(View.GONE);
        }
        if (recentMusicFragment == null) {
            recentMusicFragment = new MusicTypeFragment()
                    .setSplitTime(rangeEnd)
                    .setOnTypeListener(listener)
                    .setOnItemListener(pickCallback)
                    .setOnPlayListener(selectCallback)
                    .setOnSearchListener(musicActionListener)
                    .setSplit(editFragment != null)
                    .asRecent();
        }
        // The fragments are prepared even when detached, but the transaction needs a host.
        if (getHost() == null) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (hasAddedMusic) {
            transaction.replace(R.id.frame_layout, soundFragment);
            transaction.commitNowAllowingStateLoss();
            updateTabColors(TAB_AUDIO);
            currentTab = TAB_AUDIO;
            HashMap<String, String> params = new HashMap<>();
            params.put("type", (editFragment != null) ? "1" : "2");
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_start_sound", params);
        } else {
            transaction.replace(R.id.frame_layout, netMusicFragment);
            transaction.commitNowAllowingStateLoss();
            updateTabColors(TAB_NET);
            currentTab = TAB_NET;
            HashMap<String, String> params = new HashMap<>();
            params.put("type", (editFragment != null) ? "1" : "2");
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_local_music_entry", params);
        }
    }

    /**
     * Custom-range mode starts at rangeStart; otherwise the start is the editor's static current
     * position. Every tab switch and every preview rewind seeks here.
     */
    final long getPlayStartTime() {
        return useCustomRange ? rangeStart : (EditFragment.getPosition());
    }

    /**
     * Falls back to 3000 when rangeEnd is 0 or negative, as it stays until setStickers supplies a
     * value. Example: rangeEnd 0 gives 3000, and rangeEnd 4500 gives 4500.
     */
    final long getRangeDuration() {
        return rangeEnd > 0 ? rangeEnd : 3000;
    }

    /**
     * Fills the detail panel from selectedMusic, which must be non-null. The child views are
     * looked up again on every call, and the listeners set here replace those of the previous
     * song.
     */
    @SuppressLint("SetTextI18n")
    private void bindMusicDetail() {
        musicThumb = musicPlayLayout.findViewById(R.id.music_thumb);
        musicAuthorDuration = musicPlayLayout.findViewById(R.id.music_author_duration);
        musicName = musicPlayLayout.findViewById(R.id.music_name);
        vipTag = musicPlayLayout.findViewById(R.id.vip_tag);
        copyButton = musicPlayLayout.findViewById(R.id.copy);
        copyRightText = musicPlayLayout.findViewById(R.id.copy_right_text);
        copyRightLayout = musicPlayLayout.findViewById(R.id.copy_right_layout);
        musicUse = musicPlayLayout.findViewById(R.id.music_use);

        slideScrollView = musicPlayLayout.findViewById(R.id.slide_scroll_view);
        startTimeText = musicPlayLayout.findViewById(R.id.start_time);
        audioView = musicPlayLayout.findViewById(R.id.music_audio_view);
        loadingAnim = musicPlayLayout.findViewById(R.id.loading_anim);
        musicLoadingLayout = musicPlayLayout.findViewById(R.id.music_loading_layout);


        // Without a thumbnail URL, a built-in music image is shown.
        if (selectedMusic.getThumb() != null && !selectedMusic.getThumb().isEmpty()) {
            ImageLoader.loadImage(getContext(), selectedMusic.getThumb(), musicThumb);
        } else {
            musicThumb.setImageResource(R.drawable.videoedit_function_main_music_native);
        }
        // The author and duration line is written only when both values are non-null. An empty
        // author leaves the duration alone; author "A" with "03:20" gives "A | 03:20".
        if (selectedMusic.getAuthor() != null && selectedMusic.getDurationformat() != null) {
            if (!TextUtils.isEmpty(selectedMusic.getAuthor())) {
                musicAuthorDuration.setText(selectedMusic.getAuthor() + " | " + selectedMusic.getDurationformat());
            } else {
                musicAuthorDuration.setText(selectedMusic.getDurationformat());
            }
        }
        if (selectedMusic.getTitle() != null) {
            musicName.setText(selectedMusic.getTitle());
        }
        VipManager.getInstance().setVisibleForMode(vipTag, selectedMusic.getVip() == 1);
        if (selectedMusic != null && !TextUtils.isEmpty(selectedMusic.getCopyright_desc())) {
            copyRightLayout.setVisibility(View.VISIBLE);
            try {
                // First turns a backslash followed by a line break, then the two characters
                // backslash and n, into real line breaks. If replacing throws, the raw text is
                // shown.
                copyRightText.setText(selectedMusic.getCopyright_desc().replace("\\\n", "\n").replace("\\n", "\n"));
            } catch (Exception e) {
                copyRightText.setText(selectedMusic.getCopyright_desc());
            }
            //copy按钮
            copyButton.setOnClickListener((View view) -> {
                if (selectedMusic != null) {
                    // Copies the raw description, not the text with the replaced line breaks.
                    ClipboardUtils.copyToClipboard(getContext(), selectedMusic.getCopyright_desc());
                    ToastUtils.showToast(AssetUtils.getString(R.string.copy_right_copied));
                }
            });
        } else {
            copyRightLayout.setVisibility(View.GONE);
        }
        musicUse.setOnClickListener((View v) -> addSelectedMusic());

        // The waveform is 540 dp wider than the screen. addSelectedMusic divides the scroll offset
        // by the same 540 dp, so scrolling across that extra width spans the whole song.
        LinearLayout.LayoutParams audioParams = (LinearLayout.LayoutParams) audioView.getLayoutParams();
        audioParams.width = (DensityUtils.dipToPx(getContext(), 540) + ScreenUtils.getScreenWidth(getContext()));
        audioView.setLayoutParams(audioParams);
        audioView.setListener(new EditAudioViewListener(this));
        audioView.setStartFromFirst(true);
        audioView.setData(selectedMusic);
        // Restores the song's saved start offset.
        slideScrollView.scrollTo(selectedMusic.startTime, 0);
        slideScrollView.setTouchListener(new TimelineDragListener(this));
        // When a scroll settles, a paused song is switched to playing and prepared again after the
        // offset change.
        slideScrollView.setScrollViewStateChange(type -> {
            if (type == SlowScrollView.ScrollType.IDLE) {
                if (selectedMusic == null) {
                    return;
                }
                if (selectedMusic.state == PlayState.pause) {
                    selectedMusic.state = PlayState.playing;
                }
                prepareSelectedMusic();
            }
        });
    }

    /**
     * Takes one of two paths by type. For mtype 1 it asks the API for the file when the network is
     * up; offline, it marks the copy already on disk as playing, and does nothing if there is
     * none. Other types use the local mp3 when present, or else download it with requestAdd false
     * behind the loading dialog.
     */
    private void prepareSelectedMusic() {
        if (selectedMusic == null) {
            return;
        }
        if (selectedMusic.getMtype() == 1) {
            if (NetworkUtil.isNetworkAvailable(getContext())) {
                // This start time feeds the seg_time value that the download path logs.
                downloadStartTime = System.currentTimeMillis();
                HashMap<String, String> map = new HashMap<>();
                ApiRequest.getMusicFile(selectedMusic.getId(), new EditDownloadCallback(this, map));
            } else if (isMusicDownloaded(selectedMusic) && netMusicFragment != null) {
                netMusicFragment.updatePlayState(selectedMusic, true);
            }
            return;
        }
        boolean downloaded = isMusicDownloaded(selectedMusic);
        if (downloaded) {
            if (netMusicFragment != null) {
                netMusicFragment.updatePlayState(selectedMusic, true);
            }
        } else {
            // The dialog is skipped when detached, but the download still starts.
            if (getActivity() != null) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity(), R.style.CustomDialog, true);
                    loadingDialog.setOnCancelListener(this);
                }
                loadingDialog.show();
            }
            downloadStartTime = System.currentTimeMillis();
            downloadSelectedMusic(false);
        }
    }

    /**
     * requestAdd is passed through to EditDownloadListener. addSelectedMusic passes true and
     * prepareSelectedMusic passes false.
     */
    final void downloadSelectedMusic(boolean requestAdd) {
        HashMap<String, String> privateMap = new HashMap<>();
        // With no selection, the dialog dismissal and the playback stop are posted to uiHandler,
        // and a failure event is logged with the time since downloadStartTime.
        if (selectedMusic == null) {
            uiHandler.post(() -> {
                ProgressDialogHelper.getInstance().dismissDialog();
                if (netMusicFragment != null) {
                    netMusicFragment.stopPlaying();
                }
            });
            privateMap.put("ext2", "fail");
            privateMap.put("attr", "");
            privateMap.put("ext3", "errMsg:net error");
            privateMap.put("seg_time", "" + (System.currentTimeMillis() - downloadStartTime));
            EventLogger.logEvent(getContext(), "ve_video_cloudMusic_download", privateMap);
            return;
        }
        if (null == downloader) {
            downloader = new FileDownloadHelper();
        }
        // The save path is the same music directory plus id plus .mp3 that isMusicDownloaded
        // checks, so a finished download is found there next time. The downloader is created once
        // and reused, and onCancel reaches that same instance.
        String savePath = MusicManager.getInstance().getMusicDir(getContext()) + selectedMusic.getId() + ".mp3";
        downloader.download(getActivity(), selectedMusic.getUrl(), savePath, false, new EditDownloadListener(this, privateMap, savePath, requestAdd));
    }

    final void showCopyrightExpiredDialog(String message) {
        dialog = new ConfirmDialog(getActivity())
                .setContent(AssetUtils.getString(R.string.copyright_song_expired))
                .setCancelButton(view -> dialog.dismiss(), AssetUtils.getString(R.string.ensure), "")
                .hideButtons();
        dialog.show();
    }

    /**
     * Returns false for null. When the mp3 exists, its path is also written into the bean, a side
     * effect that addSelectedMusic relies on before it reads getFilePath.
     */
    final boolean isMusicDownloaded(MusicSingleBean selectedMusic) {
        if (selectedMusic == null) return false;
        String path2 = MusicManager.getInstance().getMusicDir(getContext());
        if (FileUtil.isFileExist(path2 + selectedMusic.getId() + ".mp3")) {
            selectedMusic.setFilePath(path2 + selectedMusic.getId() + ".mp3");
            return true;
        }
        return false;
    }

    /**
     * Returns this for chaining. It must be set before the view is created, because initFragments
     * hands the listener to the list fragments at that point.
     */
    public MusicSelectFragment setListener(MusicPlayListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The split screen and the editor exclude each other, since each setter clears the other. This
     * class tests editFragment for non-null to mean editor mode in many places: analytics type,
     * heights, list flags and play controls.
     */
    public void setSplitScreenFragment(Fragment_SplitScreen splitScreenFragment) {
        this.splitScreenFragment = splitScreenFragment;
        this.editFragment = null;
    }

    public void setEditFragment(EditFragment editFragment) {
        this.editFragment = editFragment;
        this.splitScreenFragment = null;
    }

    /**
     * Turns on custom-range mode. start becomes the play start and rangeEnd is used as a length.
     * The list object itself is stored, and the mute methods change its stickers in place.
     */
    public void setStickers(List<PIPVideoSticker> stickers, long start, long rangeEnd) {
        useCustomRange = true;
        this.stickers = stickers;
        this.rangeStart = start;
        this.rangeEnd = rangeEnd;
    }

    /**
     * Without the record permission it only requests it, and nothing opens. Otherwise it reads
     * editFragment's frame slide, so it needs editor mode. It refuses when less than 100 ms of
     * video remain after the current time, and returns if the record panel singleton is already
     * showing. Otherwise it toggles the player and shows the panel in the child fragment manager,
     * with callbacks built around that position.
     */
    public void showRecord(MusicSelectFragment musicSelectFragment, int resId) {
        Logger2.i("wjw02", "Fragment_Edit--showRecord-onRecord-->");
        boolean hasRecordPermission = Tools.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        if (!hasRecordPermission) {
            Tools.requestPermission(getContext(), AssetUtils.getString(R.string.permission_record), new String[]{Manifest.permission.RECORD_AUDIO});
        } else {
            long position = editFragment.getFragment_FrameSlide().getCurrentTime();
            if (PlayerLayoutControler.getInstance().getDuration() - position < 100) {
                ToastUtils.showToast(AssetUtils.getString(R.string.record_reach_edit_tail_cannot_add));
                return;
            }
            RecordFragment recordFragment = RecordFragment.getInstance();
            if (!recordFragment.hidden) {
                return;
            }
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_record_enter_click");
            }
            PlayerLayoutControler.getInstance().dealStartPause();
            recordFragment.setCallbacks(musicSelectFragment, new SeekToRunnable(this, position), new DelayedSeekRunnable(this, position), new RecordListener(this));
            recordFragment.onPositionChanged(resId);
            recordFragment.show(getChildFragmentManager(), RecordFragment.TAG8);
        }
    }

    /**
     * Ignores null. Marks the song playing, tells the online list, and shows the VIP sign only for
     * songs with vip 1. It starts preparing the file before the panel is shown, then binds the
     * panel so its views reflect the new song.
     */
    public void selectMusic(MusicSingleBean data) {
        if (data == null) {
            return;
        }
        this.selectedMusic = data;
        this.selectedMusic.state = PlayState.playing;
        if (netMusicFragment != null) {
            netMusicFragment.setCurrentBean(data);
        }
        showVIPTopSign(selectedMusic.getVip() == 1, "music");
        prepareSelectedMusic();
        musicPlayCover.setVisibility(View.VISIBLE);
        musicPlayLayout.setVisibility(View.VISIBLE);
        bindMusicDetail();
    }
}
