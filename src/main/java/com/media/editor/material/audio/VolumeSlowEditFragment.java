/*
 * Edits the volume and fade-in/fade-out of one edited item, which can be a MediaData clip, a
 * BaseAudioBean audio sticker or a PIPVideoSticker. When the view is created, loadOldData
 * snapshots the item's current values into the old* fields. The other tracks are muted, the
 * waveform load starts, and a one-page pager is built whose page is a VolumeControl. setVolume,
 * applyFadeIn and applyFadeOut then write each change straight into the item and push it to the
 * manager for that type. closeAndSave keeps those edits, while releaseAndClose writes the snapshot
 * back through saveData; both stop the wave loader, unmute, pause playback and dismiss.
 */
package com.media.editor.material.audio;

import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.material.audio.slow.VolumeControl;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.NoSlideViewPager;
import com.media.editor.view.frameslide.NewFrameSlideView;
import com.media.editor.view.frameslide.TimeListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qihoo.qme.biz.PlaybackController;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.media;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.internal.controller.WaveLevel;

import app.wave.draw.WavePainter;

public class VolumeSlowEditFragment extends BaseEditFragment {
    public static final String TAG = "VolumeSlowEditFragment";
    /**
     * Static layout metrics filled in by onViewCreated and shared with any code that reads them
     * through the class rather than through an instance.
     */
    public static float rowWidthPx;
    public static float secondPx;
    public static float framePx;
    /**
     * Current frame position; notifyDataSetChanged truncates it to an int and forwards it to the
     * controller.
     */
    public static float frameIndex;
    private static final String DATA_KEY = "data";
    public static VolumeSlowEditFragment instance = null;
    /**
     * A new instance starts with hidden set to true, and reusing the live instance clears hidden;
     * onDestroy resets instance to null, so the next call builds a fresh fragment.
     */
    public static VolumeSlowEditFragment getInstance() {
        if (instance == null) {
            instance = new VolumeSlowEditFragment();
            instance.hidden = true;
        } else {
            if (!(instance instanceof VolumeSlowEditFragment)) {
                instance = new VolumeSlowEditFragment();
                instance.hidden = true;
            } else {
                instance.hidden = false;
            }
        }
        return instance;
    }



    /**
     * -1 means no volume has been set yet; setVolume uses it to detect a switch between zero and
     * non-zero.
     */
    private int lastVolume = -1;

    private EditTitleBarHolder titleBarHelper;
    NoSlideViewPager viewPager;
    VolumePagerAdapter pagerAdapter;
    private SmartTabLayout tabLayout;
    VolumeControl slowEditController;
    private boolean recycled = false;
    public int[] waveSamples;



    public byte[] waveData;
    PlaybackController waveLoader;
    /**
     * Snapshot of the volume taken by loadOldData or setVolumeValue; hasChanged and saveData
     * compare against it or write it back, while currentVolume follows live edits.
     */
    private int oldVolume = -1;
    public int currentVolume = -1;
    Object editData;
    WavePainter wavePainter;

    Path wavePath = new Path();
    Path envelopePath = new Path();


    private int layoutMode = 0;
    int pendingIndex = 0;
    /**
     * Stay -1 until loadWave resolves a known item type, so fades applied before that store -1 as
     * their start and end.
     */
    public long waveBeginTime = -1;
    public long waveEndTime = -1;
    private boolean easeIn = false;
    private boolean easeOut = false;
    /**
     * These defaults are replaced by loadOldData with the item's own values, and set to 0 there
     * when the matching ease flag is off.
     */
    public int fadeInTime = 25;
    public int fadeOutTime = 25;
    public String fadeInTimeStr = "";
    public String fadeOutTimeStr = "";
    public long fadeStartTime = -1;
    public long fadeEndTime = -1;
    /**
     * Snapshot copies of the fade values, written back by saveData.
     */
    private int oldFadeInTime = 25;
    private int oldFadeOutTime = 25;
    private String oldFadeInTimeStr = "";
    private String oldFadeOutTimeStr = "";

    private RecordFragment.OnRecordFinishListener recordCallback;
    private Runnable onSaveRunnable;
    private Runnable onCancelRunnable;
    NewFrameSlideView frameSlideView;
    private boolean fadeInEnabled;
    private boolean fadeOutEnabled;
    Runnable onDismissRunnable;

    private int heightMode;

    @Override
    public int getContainerId(){
        // Holds whatever onPositionChanged last stored; it starts at 0.
        return heightMode;
    }
    /**
     * Writes oldVolume, not currentVolume, together with the ease flags and the fade values
     * captured by loadOldData. It then
     * pushes the object to the controller for its type. Null and other types are left untouched.
     */
    public void saveData() {

        // A null item makes this a no-op, so nothing is written back before setEditData has been
        // called.
        if (editData == null) {
            return;
        }

        if (editData instanceof MediaData) {
            MediaData mediaData = (MediaData) editData;
            mediaData.volume = oldVolume;
            mediaData.bVolumeEaseIn = easeIn;
            mediaData.bVolumeEaseOut = easeOut;
            mediaData.fadeInTime = oldFadeInTime;
            mediaData.fadeOutTime = oldFadeOutTime;
            mediaData.fadeInTimeStr = oldFadeInTimeStr;
            mediaData.fadeOutTimeStr = oldFadeOutTimeStr;
            EditorController.getInstance().updateClipVolumeInfo(mediaData);
        } else if (editData instanceof BaseAudioBean) {
            BaseAudioBean audio = (BaseAudioBean) editData;
            audio.setEaseOut(easeOut);
            audio.setEaseIn(easeIn);
            audio.setVolume(oldVolume);
            audio.setFadeInTime(oldFadeInTime);
            audio.setFadeOutTime(oldFadeOutTime);
            audio.setFadeInTimeStr(oldFadeInTimeStr);
            audio.setFadeOutTimeStr(oldFadeOutTimeStr);
            StickerAudioManager.getInstance().updateAudio(audio);
        } else if (editData instanceof PIPVideoSticker) {
            // 画中画音量
            PIPVideoSticker audio = (PIPVideoSticker) editData;
            audio.bVolumeEaseOut = easeOut;
            audio.bVolumeEaseIn = easeIn;
            audio.fadeInTime = oldFadeInTime;
            audio.fadeOutTime = oldFadeOutTime;
            audio.fadeInTimeStr = oldFadeInTimeStr;
            audio.fadeOutTimeStr = oldFadeOutTimeStr;
            audio.setVolume(oldVolume);
            editor_context.getInstance().updatePipStickerInList(audio,false);
        }

    }

    /**
     * Leaves silenceVolume at the last non-zero volume: a volume of 40 copies 40, and a volume of
     * 0 keeps the earlier value.
     */
    void updateSilenceVolume() {
        if (editData instanceof MediaData) {
            MediaData mediaData = (MediaData) editData;
            if (mediaData.volume != 0) {
                mediaData.silenceVolume = mediaData.volume;
            }
        }
    }

    public void stopAndRecycle() {
        // Undoes the muteOthers call made in onViewCreated, then pauses playback if it is running,
        // so the preview stops before the loader is stopped.
        editor_context.getInstance().unmuteOthers(editData);
        if(PlayerLayoutControler.getInstance().isPlaying()){
            PlayerLayoutControler.getInstance().dealStartPause();
            PlayerLayoutControler.getInstance().setPlayImageViewState(false);
        }
        recycleResources();
    }

    public void closeAndSave() {
        // Keeps the live edits already written into the item, unlike releaseAndClose, which calls
        // saveData to write the snapshot back.
        stopAndRecycle();
        if(inflexionBean != null){
            inflexionBean.getSetPlayerChange().setOnPlayerChange(null);
        }
        // Runs before the dismiss callback, so that callback sees silenceVolume already updated.
        updateSilenceVolume();

        if (null != onDismissRunnable) {
            onDismissRunnable.run();
        }

        // Compares the live item against the snapshot; a volume changed from 50 to 80 triggers
        // refresh2, while a change only to fade times does not.
        if (hasChanged()) {
            editor_context.getInstance().refresh2();
        }

        if(editData instanceof MediaData){
            Logger2.d("VolumeSlowEditFragment","mediaData.volume:"+((MediaData)editData).volume);
            if(frameSlideView != null){
                Logger2.d("VolumeSlowEditFragment","not Null");
                frameSlideView.setVolumeEditing(false);
            }

        }

        // Clears the timeline selection and shows the parent's edit controls again; a parent of
        // any other type is skipped.
        if (getParentFragment() != null && getParentFragment() instanceof EditFragment) {
            if (((EditFragment) getParentFragment()).getFragment_FrameSlide() != null ) {
                if (((EditFragment) getParentFragment()).getFragment_FrameSlide().getFrameSlide() != null) {
                    ((EditFragment) getParentFragment()).getFragment_FrameSlide().getFrameSlide().clearSelection();
                }
                if(((EditFragment) getParentFragment()).getFragment_FrameSlide().getMusicSlide() != null){
                    ((EditFragment)getParentFragment()).getFragment_FrameSlide().getMusicSlide().invalidate();
                }
            }
            ((EditFragment) getParentFragment()).setEditControlsHidden(false);
        }
        dismiss();
        PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
    }

    /**
     * Only volume and the two ease flags are compared; fade times and fade strings are ignored,
     * and an item of unknown type compares as volume 0 with both flags false.
     */
    final boolean hasChanged() {
        if (editData == null) {
            return false;
        }

        int volume = 0;
        boolean bVolumeEaseIn = false;
        boolean bVolumeEaseOut = false;

        if (editData instanceof MediaData) {
            MediaData md = (MediaData) editData;
            volume = md.volume;
            bVolumeEaseIn = md.bVolumeEaseIn;
            bVolumeEaseOut = md.bVolumeEaseOut;
        } else if (editData instanceof BaseAudioBean) {
            BaseAudioBean audio = (BaseAudioBean) editData;
            volume = audio.getVolume();
            bVolumeEaseIn = audio.getEaseIn();
            bVolumeEaseOut = audio.getEaseOut();
        } else if (editData instanceof PIPVideoSticker) {
            PIPVideoSticker audio = (PIPVideoSticker) editData;
            volume = audio.getVolume();
            bVolumeEaseIn = audio.bVolumeEaseIn;
            bVolumeEaseOut = audio.bVolumeEaseOut;
        }

        return volume != oldVolume || bVolumeEaseIn != easeIn || bVolumeEaseOut != easeOut;
    }

    /**
     * Uses the values stored by setFadeInParams and setFadeOutParams and pushes both fades to the
     * item, fade-in first.
     */
    private void applyFadeSettings() {
        pagerAdapter.resetPage();
        applyFadeIn(fadeInEnabled, fadeInTime, fadeInTimeStr);
        applyFadeOut(fadeOutEnabled, fadeOutTime, fadeOutTimeStr);
    }

    /**
     * Must run before any edits, because it copies the item's values into both the live fields and
     * the old* snapshot that saveData restores.
     */
    final void loadOldData() {
        if (editData == null) {
            return;
        }
        // 未知类型时保留原有的值
        int volume = oldVolume;
        boolean bVolumeEaseIn = easeIn;
        boolean bVolumeEaseOut = easeOut;

        if (editData instanceof MediaData) {
            MediaData mediaData = (MediaData) editData;
            volume = mediaData.volume;
            bVolumeEaseIn = mediaData.bVolumeEaseIn;
            bVolumeEaseOut = mediaData.bVolumeEaseOut;
            fadeInTime = mediaData.fadeInTime;
            fadeOutTime = mediaData.fadeOutTime;
            fadeInTimeStr = mediaData.fadeInTimeStr;
            fadeOutTimeStr = mediaData.fadeOutTimeStr;
            fadeStartTime = mediaData.fadeStartTime;
            fadeEndTime = mediaData.fadeEndTime;
        } else if (editData instanceof BaseAudioBean) {
            BaseAudioBean audio = (BaseAudioBean) editData;
            volume = audio.getVolume();
            bVolumeEaseIn = audio.getEaseIn();
            bVolumeEaseOut = audio.getEaseOut();
            fadeInTime = audio.getFadeInTime();
            fadeOutTime = audio.getFadeOutTime();
            fadeInTimeStr = audio.getFadeInTimeStr();
            fadeOutTimeStr = audio.getFadeOutTimeStr();
            fadeStartTime = audio.getFadeStartTime();
            fadeEndTime = audio.getFadeEndTime();
        } else if(editData instanceof PIPVideoSticker){
            PIPVideoSticker audio = (PIPVideoSticker) editData;
            volume = audio.getVolume();
            bVolumeEaseIn = audio.bVolumeEaseIn;
            bVolumeEaseOut = audio.bVolumeEaseOut;
            fadeInTime = audio.fadeInTime;
            fadeOutTime = audio.fadeOutTime;
            fadeInTimeStr = audio.fadeInTimeStr;
            fadeOutTimeStr = audio.fadeOutTimeStr;
            fadeStartTime = audio.fadeStartTime;
            fadeEndTime = audio.fadeEndTime;
        }
        oldVolume = volume;
        currentVolume = volume;
        easeIn = bVolumeEaseIn;
        easeOut = bVolumeEaseOut;
        // A fade whose ease flag is off is treated as length 0: with easeIn false and a stored
        // fadeInTime of 25, both fadeInTime and oldFadeInTime become 0.
        if (!easeIn) {
            fadeInTime = 0;
        }
        if (!easeOut){
            fadeOutTime = 0;
        }
        oldFadeInTime = fadeInTime;
        oldFadeOutTime = fadeOutTime;
        oldFadeInTimeStr = fadeInTimeStr;
        oldFadeOutTimeStr = fadeOutTimeStr;
        Logger2.i("dev02", "VolumeSlowEditFragment-getOldData-volume->"+oldVolume+"-fadeInTime->"+fadeInTime+"-fadeOutTime->"+fadeOutTime);

    }

    /**
     * The recycled flag makes this run only once per fragment; later calls return without stopping
     * or reloading.
     */
    private void recycleOnce() {
        if (recycled) {
            return;
        }
        recycled = true;
        recycleResources();
        loadWave(editData);
    }


    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        // Every key-down is consumed, so it does not reach other handlers.
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        // Any key release closes and keeps the current edits.
        closeAndSave();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.volume_dialog_fragment;
    }

    @Override
    public int getPreviewState(){
        return 1341;
    }


    public void postShow() {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            // Delays the SlowEditStarter by 200 ms on the main thread; any exception thrown while
            // posting is printed and ignored.
            handler.postDelayed(new SlowEditStarter(this), 200);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the snapshot together with the live value, so a later hasChanged measures changes from
     * this value.
     */
    public void setVolumeValue(int volumeValue) {
        currentVolume = volumeValue;
        oldVolume = volumeValue;
    }



    @Override
    public void onDestroy() {

        instance = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        /**
         * 初始化波形绘制器
         */
        wavePainter = new WavePainter(1);
        /**
         * 获取原始音量
         */
        loadOldData();
        /**
         * 静音其他音量
         */
        editor_context.getInstance().muteOthers(editData);
        // The load is asynchronous; the result goes to WaveDataCallback once the playback
        // controller finishes.
        loadWave(editData);

        secondPx = Tools.dp2px(view.getContext(), 5);
        rowWidthPx = Tools.dp2px(view.getContext(), 72);
        // The frame width is secondPx scaled by 10/25; for example, a secondPx of 10 gives a
        // framePx of 4.
        framePx = secondPx * 10.0F / 25;
        Logger2.i("dev02", "VolumeSlowEditFragment-onViewCreated-frame_px->" + framePx);
        Logger2.i("dev02", "VolumeSlowEditFragment-onViewCreated-second_0_1_px->" + secondPx);

        int startPx = ScreenUtils.getScreenWidth(view.getContext()) / 2;

        viewPager = view.findViewById(R.id.mViewPager);
        titleBarHelper = new EditTitleBarHolder(view);
        titleBarHelper.getTitleView().setVisibility(View.VISIBLE);
        titleBarHelper.getTitleView().setText(AssetUtils.getString(R.string.volume));
        titleBarHelper.getCancelButton().setImageDrawable(Tools.getDrawable(view.getContext(), R.drawable.icon_revert));
        TouchClickListener touchClickListener = new TouchClickListener(this);
        titleBarHelper.getCancelButton().setOnClickListener(touchClickListener);
        titleBarHelper.getConfirmButton().setOnClickListener(new VolumeApplyClickListener(this));
        // The limit of 2 keeps neighbouring pages alive, so the page and its VolumeControl are not
        // rebuilt on swipes.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new VolumePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new AdapterPageListener(this));

        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabClickListener(new TabSelectListener(this));

        PlayerLayoutControler.getInstance().setUndoRedoVisible(true);

        RelativeLayout rootView = view.findViewById(R.id.root_view);
        RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();


        // Panel heights by mode are 119 dp for mode 0, 142 dp for mode 1 and 166 dp for mode 2;
        // any other mode keeps the layout's own height.
        if (layoutMode == 0) {
            rootParams.height = ScreenUtils.dp2pxApp(176.0f - 57);
            view.getLayoutParams().height = ScreenUtils.dp2pxApp(176.0f - 57);
        } else if (layoutMode == 1) {
            rootParams.height = ScreenUtils.dp2pxApp(176.0f - 34);
            view.getLayoutParams().height = ScreenUtils.dp2pxApp(176.0f - 34);
        } else if (layoutMode == 2) {
            rootParams.height = ScreenUtils.dp2pxApp(176.0f - 10);
            view.getLayoutParams().height = ScreenUtils.dp2pxApp(176.0f - 10);
        }
        rootView.setLayoutParams(rootParams);

        super.switchClickableView(rootView);

        EventLogger.logEvent(getContext(),
                "ve_video_volume_show");
    }

    public void setOnPlayerChange(TimeListener onPlayerChange){
        Logger2.i("dev02", "VolumeSlowEditFragment-setOnPlayerChange-mOnPlayerChange_->"+onPlayerChange);
        // Does nothing until inflexionBean has been assigned, so a listener passed earlier is
        // lost.
        if(inflexionBean != null) {
            inflexionBean.getSetPlayerChange().setOnPlayerChange(onPlayerChange);
        }
    }
    public VolumeWaveView.InflexionBean inflexionBean;

    final void loadWave(Object object) {
        Logger2.i("dev02", "VolumeSlowEditFragment-getAudioWave-01->");

        // 每种数据类型读取音频路径和时间范围的方式不同
        long startMs;
        long endMs;

        String path;
        // The path and time range are read from editData, not from the argument; an unknown type
        // returns before any wave state or loader is touched.
        if (editData instanceof MediaData) {
            MediaData mediaData = (MediaData) editData;
            startMs = mediaData.beginTime;
            endMs = mediaData.endTime;
            path = mediaData.path;
        } else if (editData instanceof BaseAudioBean) {
            BaseAudioBean audio = (BaseAudioBean) editData;
            startMs = audio.getPlayOffsetTime();
            // For stickers the range starts at the play offset: an offset of 1000 ms with a
            // duration of 3000 ms gives 1000 to 4000 ms.
            endMs = startMs + audio.getDuration();

            path = audio.getFilePath();
        } else if (editData instanceof PIPVideoSticker) {
            PIPVideoSticker audio = (PIPVideoSticker) editData;
            startMs = audio.getPlayOffsetTime();
            endMs = startMs + audio.getDuration();

            path = audio.getPath();
        } else {
            return;
        }

        WaveLevel.getInstance().getMusicWave(path);

        waveBeginTime = startMs;
        waveEndTime = endMs;



        // 按每秒 25 帧计算帧数
        int frame_num = (int) ((endMs - startMs) / 1000f * 25);

        // The buffers are only allocated when waveData is still null; later calls keep the first
        // size whatever the new range is.
        if (waveData == null) {
            waveData = new byte[frame_num * 2];
            waveSamples = new int[frame_num * 2];
        }
        // 播放控制器只创建一次
        if (waveLoader == null) {
            waveLoader = PlaybackController.create(null, "VolumeSlowEditFragment");
        }


        // 创建 QME 媒体对象，设置 URI 并加载
        media mediaObj = engine.create_media();
        mediaObj.set_uri(path);
        mediaObj.load();


        // 计算音频在时间线上的帧范围
        long beginFrame = QhElement.ms_to_frame(startMs, QhElement.FPS);
        long endFrame = QhElement.ms_to_frame(endMs, QhElement.FPS);

        waveLoader
                .seekMedia(
                        mediaObj,                                    // 音频媒体对象
                        beginFrame,                                  // 起始帧号
                        endFrame                                     // 结束帧号
                )

                .onDone(new WaveDataCallback(this))

                .start(null);


    }



    /**
     * This revert path stops playback first, then writes the snapshot back, then detaches the
     * player listener and dismisses.
     */
    private void releaseAndClose() {

        stopAndRecycle();
        saveData();
        if(inflexionBean != null){
            inflexionBean.getSetPlayerChange().setOnPlayerChange(null);
        }

        if (getParentFragment() != null && getParentFragment() instanceof EditFragment) {
            if (((EditFragment) getParentFragment()).getFragment_FrameSlide() != null) {
                if (((EditFragment) getParentFragment()).getFragment_FrameSlide().getFrameSlide() != null) {
                    ((EditFragment) getParentFragment()).getFragment_FrameSlide().getFrameSlide().clearSelection();
                }
            }
            ((EditFragment) getParentFragment()).setEditControlsHidden(false);
        }
        dismiss();
        PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
    }

    private void recycleResources() {
        Logger2.i(TAG, "recycle...");
        if (waveLoader != null) {
            // The stop runs as a deferred task with a continuation on the UI thread; waveLoader is
            // kept, so a later loadWave reuses it.
            DeferredTask<Void> task = waveLoader.stop();
            task.thenOn(Schedule.UI, new NoopDeferredCallback(this));
            task.start(null);
        }
    }

    private void ignoreFlag(boolean val) {

    }

    /**
     * Returns this for chaining; it must be called before onViewCreated to affect the panel
     * height.
     */
    public VolumeSlowEditFragment setLayoutMode(int mode) {
        layoutMode = mode;
        return this;
    }

    public void setEditData(Object data) {
        editData = data;
    }

    /**
     * Writes the fade-in flag, length and string, sets the fade range to the current wave range,
     * and pushes the item to its manager at once.
     */
    public void applyFadeIn(boolean bVolumeEaseIn, int fadeInTime, String fadeInTimeStr) {
        if (editData == null) {
            return;
        }
        if (editData instanceof MediaData) {
            MediaData mediaData = (MediaData) editData;
            mediaData.bVolumeEaseIn = bVolumeEaseIn;
            mediaData.fadeInTime = fadeInTime;
            mediaData.fadeInTimeStr = fadeInTimeStr;
            mediaData.fadeStartTime = waveBeginTime;
            mediaData.fadeEndTime = waveEndTime;
            EditorController.getInstance().updateClipVolumeInfo(mediaData);
        } else if (editData instanceof BaseAudioBean) {
            BaseAudioBean audio = (BaseAudioBean) editData;
            audio.setEaseIn(bVolumeEaseIn);
            audio.setFadeInTime(fadeInTime);
            audio.setFadeInTimeStr(fadeInTimeStr);
            audio.setFadeStartTime(waveBeginTime);
            audio.setFadeEndTime(waveEndTime);
            StickerAudioManager.getInstance().updateAudio(audio);
        } else if (editData instanceof PIPVideoSticker) {
            PIPVideoSticker audio = (PIPVideoSticker) editData;
            audio.bVolumeEaseIn = bVolumeEaseIn;
            audio.fadeInTime = fadeInTime;
            audio.fadeInTimeStr = fadeInTimeStr;
            audio.fadeStartTime = waveBeginTime;
            audio.fadeEndTime = waveEndTime;
            editor_context.getInstance().updatePipStickerInList(audio,false);
        }
    }

    /**
     * Mirrors applyFadeIn for the fade-out fields; both methods overwrite the shared fadeStartTime
     * and fadeEndTime.
     */
    public void applyFadeOut(boolean bVolumeEaseOut, int fadeOutTime, String fadeOutTimeStr) {
        if (editData == null) {
            return;
        }
        if (editData instanceof MediaData) {
            MediaData mediaData = (MediaData) editData;
            mediaData.bVolumeEaseOut = bVolumeEaseOut;
            mediaData.fadeOutTime = fadeOutTime;
            mediaData.fadeOutTimeStr = fadeOutTimeStr;
            mediaData.fadeStartTime = waveBeginTime;
            mediaData.fadeEndTime = waveEndTime;
            EditorController.getInstance().updateClipVolumeInfo(mediaData);
        } else if (editData instanceof BaseAudioBean) {
            BaseAudioBean audio = (BaseAudioBean) editData;
            audio.setEaseOut(bVolumeEaseOut);
            audio.setFadeOutTime(fadeOutTime);
            audio.setFadeOutTimeStr(fadeOutTimeStr);
            audio.setFadeStartTime(waveBeginTime);
            audio.setFadeEndTime(waveEndTime);
            StickerAudioManager.getInstance().updateAudio(audio);
        } else if (editData instanceof PIPVideoSticker) {
            PIPVideoSticker audio = (PIPVideoSticker) editData;
            audio.bVolumeEaseOut = bVolumeEaseOut;
            audio.fadeOutTime = fadeOutTime;
            audio.fadeOutTimeStr = fadeOutTimeStr;
            audio.fadeStartTime = waveBeginTime;
            audio.fadeEndTime = waveEndTime;
            editor_context.getInstance().updatePipStickerInList(audio,false);
        }
    }

    /**
     * Provides a single page; its titles and page hooks are indexed by position.
     */
    public class VolumePagerAdapter extends PagerAdapter {

        void onPageChanged(int pos) {
            // Page 0 reattaches the controller's listener, and page 1 pauses its preview; calls
            // made before the page is built are skipped.
            if (pos == 0) {
                if (slowEditController != null) {
                    slowEditController.attachListener();
                }
            } else if (pos == 1) {
                if (slowEditController != null) {
                    slowEditController.pausePreview();
                }
            }
        }

        private void onPageSelected(int pos) {
        }

        private void resetPage() {
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object key) {
            return view == key;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int count = getCount();
            View view = null;
            // Positions at or beyond getCount return null without adding a view.
            if (position < count) {
                if (position == 0) {
                    view = createPage(container);
                }
                container.addView(view);
            }
            return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int count = getCount();
            View view = null;
            if (position < count) {
                container.removeView(view);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Every position other than 0 gets the slow-in/slow-out title.
            if (position == 0) {
                return AssetUtils.getString(R.string.volume_level);
            } else {
                return AssetUtils.getString(R.string.slow_in_slow_out);
            }
        }

        private View createPage(View root) {
            // Builds the controller once, bound to the shared paths and the edit item, and returns
            // the same root view on later calls.
            if (slowEditController == null) {
                slowEditController = new VolumeControl(VolumeSlowEditFragment.this, root, wavePath, envelopePath, editData);
            }
            return slowEditController.getRootView();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            Logger2.i("dev02", "VolumeSlowEditFragment-notifyDataSetChanged-num->" + viewPager.getCurrentItem());

            if(slowEditController != null){
                slowEditController.onVolumeStep((int)frameIndex);
            }
        }
    }

    /**
     * Updates both the live field and the item at once; oldVolume is untouched, so saveData can
     * still restore it.
     */
    public void setVolume(int value) {
        if (editData == null) {
            return;
        }

        int volume = 0;
        currentVolume = value;
        volume = value;

        if (pagerAdapter != null) {
            pagerAdapter.onPageSelected(volume);
        }

        if (editData instanceof MediaData) {
            MediaData mediaData = (MediaData) editData;
            mediaData.volume = value;
            EditorController.getInstance().updateClipVolumeInfo(mediaData);

            // 音量在 0 与非 0 之间切换时刷新片段
            if ((lastVolume == 0 && value > 0)
                    || (lastVolume > 0 && value == 0)) {
                if (getParentFragment() instanceof EditFragment) {
                    try {
                        ((EditFragment) getParentFragment()).getFragment_FrameSlide().invalidateFrameSlide();
                    } catch (Exception e) {
                    }
                }
            }
            lastVolume = value;
        } else if (editData instanceof BaseAudioBean) {
            BaseAudioBean audio = (BaseAudioBean) editData;
            audio.setVolume(value);
            StickerAudioManager.getInstance().updateAudio(audio);
        } else if (editData instanceof PIPVideoSticker) {
            PIPVideoSticker audio = (PIPVideoSticker) editData;
            audio.setVolume(value);
            editor_context.getInstance().updatePipStickerInList(audio,false);
        }

    }

    @Override
    public void onPositionChanged(int position) {
        // Stored so that getContainerId can return it.
        heightMode = position;
    }

    public void setCallbacks(Runnable onSaveCallback, Runnable onCancelCallback, RecordFragment.OnRecordFinishListener onRecordFinishListener) {
        this.onSaveRunnable = onSaveCallback;
        this.onCancelRunnable = onCancelCallback;
        this.recordCallback = onRecordFinishListener;
    }

    public int getSilenceVolume(){
        // Only MediaData carries a silence volume; every other type reports 0.
        if (editData instanceof MediaData) {
            MediaData mediaData = (MediaData)editData;
            return mediaData.silenceVolume;
        }
        return 0;
    }

    public int getVolume(){
        // Returns the snapshot, not the live volume being edited.
        return  oldVolume;
    }
    public void setFrameSlideView(NewFrameSlideView nfv) {
        frameSlideView = nfv;
    }

    public void setSlowEnabled(boolean enable) {
        // Needs the pager page to exist already, because slowEditController is only created in
        // createPage.
        slowEditController.setControlsEnabled(enable);
    }

    /**
     * Only stores the values; they reach the item when applyFadeSettings runs.
     */
    public void setFadeInParams(boolean enable, int time, String volume) {
        fadeInEnabled = enable;
        fadeInTime = time;
        fadeInTimeStr = volume;
    }
    public void setFadeOutParams(boolean enable, int time, String volume) {
        fadeOutEnabled = enable;
        fadeOutTime = time;
        fadeOutTimeStr = volume;
    }
    public void setOnDismiss(Runnable r) {
        onDismissRunnable = r;
    }
}
