package com.media.editor.fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import co.talmevel.lib.ad.AdAgentCallback;
import co.talmevel.lib.ad.util.AdConfigManager;

import com.badlogic.utils.Tools;
import com.media.editor.JointImage.JointImageHelper;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.quality.NextStepListener;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.helper.StatsHelper;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.VolumeSlowEditFragment;
import com.media.editor.material.audio.VolumeWaveView;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.sticker.StickerListener2;
import com.media.editor.material.helper.DraftCleaner;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.material.helper.SubtitleVoiceTransferHelper;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.above.PopManager;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.MusicEditSubPop;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.DisplayUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResUtils;
import com.media.editor.util.ToastHelper;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.KeyFrameData;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.TitleBarView;
import com.media.editor.view.VisibleListenTextView;
import com.media.editor.view.frameslide.NewStickerSlideView;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.StickerSlideListener;
import com.media.editor.vip.VipFeatureManager;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.vue.internal.controller.ClipTimeData;

import common.event.EventBusHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditFragment extends Fragment
        implements com.media.editor.view.ClipEditCallback, StickerSlideListener,
        AddResListCallback, UpdatePanel.OnUpdateListener, OnPreviewListener, KeyEventHandler,
        StickerListener2, PlayerChangeRegistrar, BackPressHandler, NewLutFragment.FrameBitmapSource,
        MeihuaFragment.TouchAbleListener, MeihuaFragment.TabChangeListener,
        SlowScrollView.ScrollStateListener, NextStepListener,
        com.media.editor.view.WaterMarkHost, EffectController, FilterGuideHost, AdAgentCallback {

    static final String TAG;

    private boolean fromHome;
    private ArrayList<String> filterNames;
    Context context;

    PlayerLayoutControler playerLayout;
    private PIPEditPop pipEditPop; // 画中画编辑弹出面板
    TitleBarView titleBar;

    FrameSlideFragment timeline;
    private ImageView drawerImage;
    boolean hasShownAd;
    boolean bottomVisible;
    private TextView nextStepText;

    public SubtitleView subtitleView;
    PlayerScaleMoveViewHelper scaleMoveHelper;
    com.media.editor.pop.subpop.VideoEditPop editListPop;

    private MeihuaFragment audioHelper;
    MusicEditSubPop audioEditPop;

    public boolean photoMode;

    public boolean fromPicker;
    private JointImageHelper jointImageHelper;

    private VisibleListenTextView listenTextView;

    OnEditPopListener editPopListener;

    VolumeSlowEditFragment audioFragment2;
    BaseAudioBean audioBean;
    String pendingPath;
    int clipIndex;

    // 当前贴纸
    public BaseSticker currentSticker;

    SubtitleVoiceTransferHelper materialHelper2;


    public static final int REQUEST_CODE_PICK = 10000;
    public static final int REQUEST_CODE_CROP = 10001;
    public static final int REQUEST_CODE_EXPORT = 10002;


    /**
     * 24 dp converted to pixels once, when the instance is constructed.
     */
    private int paddingPx = Tools.dp2px(Tools.getAppContext(), 24.0F);
    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;


    boolean backConfirmed = false;

    private HashMap<String, ArrayList<BaseAudioBean>> audioBeanMap = new HashMap<>();
    List<Boolean> booleanStates = new ArrayList<>();

    long createdTime = System.currentTimeMillis();
    private boolean needSeekOnSelect = false;
    MediaData currentClip = null;
    private Float savedRatio = null;


    /** 播放位置 */
    public static long currentTime;
    public static int currentIndex2;
    public static boolean enabled;


    class AddMediaInfo {
        List<MediaBean> mediaList;
        ArrayList<MediaItemAdapter.ItemInfo> itemList;
        MediaStyle mediaStyle = null;
    }


    /**
     * The order matters. Playback is paused first, then the throttle and timeline checks, then VIP
     * gating, then clip deselection and a file-existence check for every clip. Only after all of
     * that is the ad or hint shown.
     */
    public void tryStartExport(boolean isShowAd) {
        if (playerLayout != null && playerLayout.isPlaying()) {
            playerLayout.dealStartPause();
        }
        if (!ClickThrottle.getInstance().isAllowed()) return;

        if (!timeline.checkCanOperate(true)) return;

        // Taps within 500 ms of this instance's creation are dropped. Playback is still paused
        // above, because the pause runs before any of these checks.
        if (System.currentTimeMillis() - createdTime < 500) {
            return;
        }
        boolean isVip = VipManager.getInstance().isVip2();
        if (!isVip) {
            VipFeatureManager.getInstance().refreshSelection();
            VipManager.getInstance().hasAnyVip();
            // Selecting more VIP features than the compose limit always shows the VIP dialog.
            // hasShownAd is reset here, so an earlier ad no longer lets export through. A null
            // selection skips this limit check.
            if (VipFeatureManager.getInstance().getSelectedIndices() != null &&
                    AdConfigManager.getVipComposeLimit(getActivity()) < VipFeatureManager.getInstance().getSelectedIndices().size())
            {
                hasShownAd = false;
                showVipDialog();
                return;
            }

            // Any selected VIP feature needs the dialog unless an ad has already been shown.
            if (VipFeatureManager.getInstance().hasAnySelected() && !hasShownAd) {
                showVipDialog();
                return;
            }

            // Even after an ad was shown, a change to the VIP selection since the last save asks
            // again.
            if (hasShownAd) {
                if (VipFeatureManager.getInstance().hasChangedSinceSave()) {
                    hasShownAd = false;
                    showVipDialog();
                    return;
                }
            }
        }

        if (timeline != null && timeline.frameSlideView != null && timeline.frameSlideView.frameTimeline != null) {
            // 取消选中片段
            timeline.frameSlideView.frameTimeline.setSelectedIndex(-1);
        }

        SubtitleView.interactive = false;
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        for (int i = 0; i < clipList.size(); i++) {
            if (!FileUtil.isFileExist(clipList.get(i).path)) {
                // With a single clip, a plain "file not exist" text is shown. Otherwise the
                // 1-based clip position is named, e.g. a missing file at i = 2 reports clip 3.
                ToastHelper.showToast(clipList.size() == 1 ? ResUtils.getString2(R.string.file_not_exist) : ResUtils.getString2(R.string.the) + (i + 1) + ResUtils.getString2(R.string.segment_file_not_exist));
                return;
            }
        }
        if (isShowAd) {
            showFinishAd();

        } else {
            showSubtitleTransferFailHint();
        }
    }



    public void setEditControlsHidden(boolean hide) {
        if (listenTextView != null) {
            listenTextView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        if (nextStepText != null) {
            nextStepText.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        if (drawerImage != null) {
            // The drawer stays hidden in photo mode regardless of hide.
            drawerImage.setVisibility(hide || photoMode ? View.GONE : View.VISIBLE);
        }

        PlayerLayoutControler.getInstance().setUndoRedoVisible(hide);
    }
    private MediaData pendingMediaData = null;
    /**
     * A null or empty path deletes nothing.
     */
    private void deleteMediaFiles(String mediaData){
        if(!TextUtils.isEmpty(mediaData)) {
            ReversePlayHelper.deleteReverseFiles(mediaData);
            FileUtil.deleteFile(mediaData);
            // For .txt paths, the cache file with the same base name and no extension is deleted
            // too, e.g. ".../sub.txt" removes cacheDir + "sub".
            if(!TextUtils.isEmpty(mediaData) && mediaData.endsWith(".txt")){
                // 同时删除缓存目录下的同名文件
                int sIndex = mediaData.lastIndexOf(File.separator);
                if(sIndex != -1) {
                    String fileName = mediaData.substring(sIndex + 1, mediaData.lastIndexOf("."));
                    FileUtil.deleteFile(MaterialPaths.cacheDir + fileName);
                }
            }
            DraftCleaner.clean(mediaData);
        }
    }

    public boolean enterSubtitleTouchMode(boolean enabled) {
        subtitleView.setSubtitleViewTouchFullTouchMark(true);
        titleBar.setTopToolbarVisible(true);
        PlayerLayoutControler.getInstance().setPlayerControlBarVisible(null, true, enabled);

        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.media.editor.event.EventbusEvents.HistoryEvent event){
        if (event == null) return;

        int index1 = event.index;
        if (index1 == 0){
            int splitIndex = getSplitIndex();
            // Clip subtitles are refreshed only for a split index inside the clip info map.
            if (splitIndex >= 0 && splitIndex < FrameSlideFragment.getClipInfoMap().size()) {
                long startTime = timeline.getClipStartTime(splitIndex);
                subtitleView.updateClipSubtitles(getPosition(), splitIndex, startTime);
            }

        }else if (index1 == 1){
            NewStickerSlideView stickerSlide = timeline.getStickerSlide();
            if (stickerSlide == null) return;

            List<RecordBean> allRecordSticker = stickerSlide.getAllRecordSticker();
            // Nothing is updated when there are no record stickers.
            if (allRecordSticker == null ||allRecordSticker.size() == 0) return;
            subtitleView.updateRecordSubtitles(getPosition(),allRecordSticker, false);
        }
    }

    public void confirmExitThen(Runnable runnable) {
        if (!ClickThrottle.getInstance().isAllowed()) return;

        // Cleared before the dialog so that a flag left over from an earlier dialog cannot trigger
        // the exit.
        backConfirmed = false;
        // Exit runs at once when no dialog was shown, i.e. no helper or voice transfer is off. It
        // also runs when backConfirmed is already true after show() returns. Otherwise this call
        // returns without exiting.
        if (!showConfirmDialog2(ResUtils.getString2(R.string.operation_lead_subtitle_transfer_fail_are_you_save), new ResetFlagRunnable(this)) || backConfirmed) {
            StatsHelper.onEvent(getContext(), "qhme_fragment_edit_btn_back");
            saveThumb();
            exitEdit(new Runnable[]{runnable});
        }
    }

    public void showVideoScaleFragment(final int requestCode, int clipIdx) {
        com.badlogic.utils.Logger2.i("dbg02", "190617s-Fragment_Edit-showEditVideoScaleFragment-01->");
        int splitIndex = getSplitIndex();
        // A split index outside the clip list does nothing.
        if (splitIndex < 0
                || EditorController.getInstance().getClipList() == null
                || EditorController.getInstance().getClipList().size() <= splitIndex) {
            return;
        }
        final MediaData clipInfo = EditorController.getInstance().getClipList().get(splitIndex);
        if (clipInfo.type == 1) {
            // For clips opened from the picker, the joint canvas bitmap is edited instead of the
            // file.
            if (fromPicker){
                showFrameEditor(requestCode, jointImageHelper.getCanvasBitmap(), clipIdx);
                return;
            }
            Bitmap imageBitmap = Tools.decodeBitmap(clipInfo.path);

            // A bounds-only decode reads the stored width and height without allocating pixels.
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(clipInfo.path, option);
            int bitW = option.outWidth;
            int bitH = option.outHeight;

            QhMediaInfo info = new QhMediaInfo(clipInfo.path);
            // 媒体信息为竖向且宽度与解码宽度一致时，按其方向旋转图片
            if ((info.getDirect() == 90
                    || info.getDirect() == 270)
                    && info.getWidth() == bitW) {
                Matrix mat = new Matrix();
                mat.setRotate(info.getDirect(), imageBitmap.getWidth() / 2,
                        imageBitmap.getHeight() / 2);
                imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(),
                        imageBitmap.getHeight(), mat, false);
            }
            showFrameEditor(requestCode, imageBitmap, clipIdx);
            return;
        }
        if (getActivity() == null) return;
        ClipTimeData ctd;
        long frameTime;
        // Any failure or a null result while looking up the clip's time data aborts quietly. This
        // happens before the progress dialog appears, so no dialog is left open.
        try {
            ctd = timeline.getClipTimeDataAt(splitIndex);
            frameTime = ctd.lTimeDiff;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (ctd == null) {
            return;
        }
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        // The frame at lTimeDiff is captured asynchronously, and the result is handled by
        // ScreenshotCallback.
        editor_context.getInstance().captureFrame(ctd.strFilePath, frameTime, 0, 0, -1, -1, new ScreenshotCallback(this, requestCode, clipIdx));
    }


    /**
     * 移除文字已与贴纸文字不一致的字幕音频
     * @param currentSticker
     */
    private void clearChangedSubtitleAudio(BaseSticker currentSticker){
        // Audio is removed only when its subtitle text is non-null and differs from the sticker's
        // current text. If any was removed, the whole list for that sticker is cleared, matching
        // entries included.
        if (audioBeanMap == null || currentSticker == null) return;

        ArrayList<BaseAudioBean> baseAudioBeans = audioBeanMap.get(currentSticker.getId());
        if (baseAudioBeans == null) return;

        boolean isRemove = false;
        for (int i = 0; i < baseAudioBeans.size(); i++) {
            BaseAudioBean baseAudioBean = baseAudioBeans.get(i);
            if (baseAudioBean == null ||
                    baseAudioBean.getSubtitleText() == null ||
                    baseAudioBean.getSubtitleText().equals(currentSticker.getText())) continue;

            StickerAudioManager.getInstance().removeAudio(baseAudioBean);
            isRemove = true;
        }

        if (isRemove) baseAudioBeans.clear();
    }

    public long toClipRelativeTime(long absTime) {
        long lReviseTime = 0;
        int splitIndex = getSplitIndex();
        if (splitIndex < 0 || splitIndex >= FrameSlideFragment.getClipInfoMap().size()){
            return lReviseTime;
        }
        long leftClipTime = timeline.getClipStartTime(splitIndex);
        MediaData clipInfo = EditorController.getInstance().getClipList().get(splitIndex);
        if (clipInfo == null){
            return lReviseTime;
        }
        // Maps an absolute time into the selected clip. Example: abs 1000, clip start 5000,
        // beginTime 2000 gives 4000. An invalid split index or null clip returns 0.
        lReviseTime = absTime + leftClipTime - clipInfo.beginTime;

        return lReviseTime;
    }

    public boolean isPlaying3() {
        return PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler.PLAY_STATE.STARTED;
    }

    @Override
    public void onTimeSeek(long timestamp) {
        onTimeChanged(timestamp, true);
    }

    /**
     * A PIP sticker is split only when the cursor is strictly inside it. At or outside either end,
     * this returns null and nothing is changed. The left part keeps the original object; the right
     * part is a clone added as a new sticker.
     */
    public PIPVideoSticker splitPipSticker(final PIPVideoSticker currentSticker) {
        if (currentSticker != null) {
            long time = timeline.getCurrentTime();
            if (time >= currentSticker.getEndTime()) {
                return null;
            }
            if (time <= currentSticker.getStartTime()) {
                return null;
            }
            // This seeks to the static currentTime, not to the local cut time read from the
            // timeline.
            PlayerLayoutControler.getInstance().needSeek(currentTime);

            PIPVideoSticker rightSticker = (PIPVideoSticker) currentSticker.clone();
            currentSticker.setEndTime(time);

            // 左边的去掉关键帧
            KeyFrameData lastKf = currentSticker.getBetweenKeyFrameDataByTime(getPosition() - currentSticker.getStartTime());
            currentSticker.removeDisabledKeyFrames();
            if (lastKf != null) {
                // The keyframe found at the cut position is moved 40 earlier in the left part and
                // stored under its new start time.
                lastKf.lTimeStart -= 40;
                currentSticker.mapKeyFrameDatas.put(lastKf.lTimeStart, lastKf);
            }

            // 右边的把除起始帧外其他所有帧前移
            rightSticker.setPlayOffsetTime(rightSticker.getPlayOffsetTime() + time - rightSticker.getStartTime());
            rightSticker.setStartTime(time + 1);
            rightSticker.moveKeyFrames(time + 1 - currentSticker.getStartTime(), null);
            rightSticker.removeDisabledKeyFrames();

            if (lastKf != null) {
                KeyFrameData firstKf = lastKf.copy();
                // A copy of that keyframe at relative time 0 gives the right part a starting
                // keyframe taken from the cut point.
                firstKf.lTimeStart = 0;
                rightSticker.mapKeyFrameDatas.put(firstKf.lTimeStart, firstKf);
            }

            StickerController.getInstance().addSticker(rightSticker);

            // 音频处理
            StickerAudioManager.getInstance().removeSticker(currentSticker);
            StickerAudioManager.getInstance().addStickerAt(0, rightSticker, false, true);
            timeline.scrollToTime(currentTime);

            return rightSticker;
        }
        return null;
    }

    @Override
    public void onClipSelected(int index) {
        // The incoming index is one ahead of the clip index, so 1 selects clip 0.
        setCurrentClipIndex(index - 1);
    }


    /**
     * 文本确认弹框
     */
    private boolean showConfirmDialog2(String title,Runnable saveRunnable) {
        // No dialog is shown, and false is returned, unless voice transfer is enabled on the
        // helper.
        if (materialHelper2 == null) return false;
        if (!materialHelper2.voiceTransferEnabled) return false;

        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity()).setTitle(title, true);
        confirmDialog.setTopPadding(0).setSureButton(new EditorCloseClickListener(this, confirmDialog, saveRunnable),
                ResUtils.getString2(R.string.confirm), "").setCancelButton(new ClickDelegate(this, confirmDialog),
                ResUtils.getString2(R.string.cancel), "");
        confirmDialog.show();
        return true;
    }


    @Override
    public void onLayerChanged(int index) {
        com.badlogic.utils.Logger2.i("dbg02", "Fragment_Edit--OnClickMovieItem--nItem->" + index);
        setCurrentClipIndex(index);
        if (index > -1
                && EditorController.getInstance().getClipList() != null
                && EditorController.getInstance().getClipList().size() > index) {
            if (timeline != null){
                timeline.dismissTrackGuide(true);
            }
            com.media.editor.event.EventbusEvents.OverlayEvent overlayEvent = new com.media.editor.event.EventbusEvents.OverlayEvent();
            overlayEvent.visible = false;
            EventBusHelper.post(overlayEvent);
            final MediaData clipInfo = EditorController.getInstance().getClipList().get(index);
            boolean isTail = MediaStyle.tail == clipInfo.mediaStyle;
            if (isTail){
                timeline.disableEditActions();
            }else {
                timeline.updateActionButtons(true, isEffectOrPixelated());
            }

            BasePop top = EditPopManager.getInstance().peekTop();
            // An open VideoEditPop is reused rather than rebuilt. The previous clip is kept in
            // pendingMediaData. Only tail clips get their data, volume and selection pushed into
            // the pop; other clips just refresh it.
            if (null != top && top instanceof com.media.editor.pop.subpop.VideoEditPop) {
                PopManager.getInstance().clearPops();
                clipIndex = index;
                pendingMediaData = currentClip;
                currentClip = EditorController.getInstance().getClipList().get(index);
                if (currentClip != null) {
                    if (MediaStyle.tail == currentClip.mediaStyle) {
                        com.media.editor.pop.subpop.VideoEditPop videoEditPop = (com.media.editor.pop.subpop.VideoEditPop) top;
                        videoEditPop.setMediaData(currentClip);
                        videoEditPop.updateStyleIndex(currentClip.volume);
                        videoEditPop.updateSelection(index);
                    } else {
                        ((com.media.editor.pop.subpop.VideoEditPop) top).refresh();
                    }
                }
                timeline.pauseFrameSlide();
            } else {
                EditPopManager.getInstance().clear();
                clipIndex = index;
                if (EditorController.getInstance().getClipList().size() <= index) {
                    currentClip = null;
                } else {
                    currentClip = EditorController.getInstance().getClipList().get(index);
                }
                if (currentClip != null) {
                    canAddAt(currentClip, getPosition());
                    if (MediaStyle.tail == currentClip.mediaStyle) {
                        editListPop = new com.media.editor.pop.subpop.VideoEditPop(context, currentClip, currentClip.volume, subtitleView);
                        editListPop.show();
                        editListPop.updateSelection(index);
                    }
                }
                timeline.pauseFrameSlide();
                if(currentClip != null && playerLayout != null) {
                    // A seek to the clip's start offset happens only when pendingMediaData is set
                    // and differs from the newly selected clip.
                    if(pendingMediaData != null && !pendingMediaData.equals(currentClip)){
                        playerLayout.seekTo(editor_context.getInstance().getTimeOffset(index));
                    }
                    needSeekOnSelect = true;
                }
            }
        } else {
            timeline.updateActionButtons(false, isEffectOrPixelated());
            if (fromHome && timeline.getCurrentMode() == FrameSlideFragment.MODE_MUSIC && timeline.getMusicSlide().getSelectSticker() != null) {
                //更新音频面板
                if (audioEditPop != null) {
                    audioEditPop.refreshOptions(true);
                    audioEditPop.setAudioBean((BaseAudioBean) null);
                }
            } else if (timeline.getCurrentMode() != FrameSlideFragment.MODE_MUSIC) {
                // This return also skips deselecting subtitles, clearing currentClip and
                // clipIndex, and the audio panel toggle below.
                if (currentSticker instanceof PIPVideoSticker && timeline.isKeyFrameMode()) {
                    // 画中画贴纸处于关键帧编辑模式时保持当前状态
                    return;
                }
                EditPopManager.getInstance().clear();
            }
            subtitleView.unselectCurrentView();

            Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
            Set<Integer> integers = stickerMap.keySet();
            for (Integer key : integers) {
                BaseSticker iSticker = stickerMap.get(key);
                if (iSticker instanceof XunfeiSubtitleSticker) {
                    iSticker.setSelected(false);
                }
            }

            currentClip = null;
            clipIndex = -1;
        }

        try {
            // Any index other than -1 passes an empty array; -1 passes an array holding -1.
            // Exceptions from the toggle are swallowed.
            if (index != -1){
                if (timeline.frameSlideView.isExpanded()) {
                    toggleAudioPanel(new int[0]);
                }
            }else {
                if (timeline.frameSlideView.isExpanded()) {
                    toggleAudioPanel(new int[]{index});
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.media.editor.event.EventbusEvents.QualityEvent event){
        if (event == null) return;
        // Negative quality values are ignored.
        if (event.quality >= 0) deleteEffect(event.quality, null, null);
    }


    public void applyMusicVolumeChange(boolean isClosed, int volume) {
        if (isClosed) {
            if (audioFragment2 != null) {
                if (audioFragment2.isVisible()) {
                    audioFragment2.closeAndSave();
                }
            }
        } else {
            if (audioFragment2 != null) {
                if (audioFragment2.isVisible()) {
                    // A volume of -1 only turns off slow mode and keeps the panel open.
                    if (volume == -1) {
                        audioFragment2.setSlowEnabled(false);
                    } else {
                        // When the editor manager is ready, the panel is closed and saved without
                        // rebuilding the volume curve.
                        if (EditorManager.getInstance().isReady()) {
                            audioFragment2.closeAndSave();
                            return;
                        }
                        com.badlogic.utils.Logger2.i("dbg02", "Fragment_Edit--OnEditPopListener--musicVolume-volume->");
                        if (audioBean == null) {
                            audioFragment2.closeAndSave();
                            return;
                        }
                        final long playTime = getPlayTime();
                        final long startTime = audioBean.getStartTime();
                        // Audio that starts at or after the play time has no range to edit, so the
                        // panel is closed instead.
                        if (startTime >= playTime) {
                            audioFragment2.closeAndSave();
                            return;
                        }
                        final long endTime = audioBean.getEndTime();
                        // The edited range ends at whichever comes first, the audio end or the
                        // play time. Example: start 1000, end 8000, play 5000 gives 1000 to 5000.
                        final long realTime = endTime > playTime ? playTime : endTime;
                        VolumeWaveView.InflexionBean inflexionBean = new VolumeWaveView.InflexionBean(audioBean, editPopListener, startTime, realTime, this);
                        audioFragment2.setData(audioBean);
                        audioFragment2.inflexionBean = inflexionBean;
                        audioFragment2.setOnDismiss(new PlayerRefreshTask(this));
                        audioFragment2.postShow();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.media.editor.event.EventbusEvents.CancelEvent event) {
        if (event == null) return;
        checkLayerLimit();
    }


    @Override
    public int getMaxSlots() {
        // Screen width in pixels divided by pixels per dp, using integer division. Example: 1080
        // px at 3 px per dp gives 360 slots.
        return DisplayUtil.getScreenWidth(MediaApplication.getAppContext()) / DisplayUtil.dp2pxApp(1.0F);
    }


    @Override
    public void onSliderReset() {
        PlayerLayoutControler.getInstance().pauseByTouch();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.media.editor.event.EventbusEvents.DeleteEvent event) {
        if (event != null) {
            com.badlogic.utils.Logger2.i("dbg02", "191119q-Fragment_Edit-onEvent-RecordEditUpdate->");
            editor_context.getInstance().updateBindingPosition(editor_context.UpdateBindingPositionType.Normal, timeline, editPopListener, subtitleView);
        }
    }


}
