/*
 * Handles the subtitle edit panel's actions against the EditFragment. Style actions open a fresh
 * SubtitleStickerFragment on a fixed tab inside R.id.flContainer. Edit, style, delete, animation,
 * text-to-speech, copy and split read or change fragment.currentSticker together with the
 * fragment's subtitle view, timeline and dialogs. These read currentSticker at call time, so it
 * must point at the selected sticker before the panel calls in.
 */
package com.media.editor.fragment;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.fragment.FragmentAnimaDialog;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.SubtitleStickerFragment;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.NetworkUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.MaskFrameLayout;
import com.media.editor.view.SubtitleView;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

/**
 * 字幕编辑面板回调：分发对具体样式页/操作页的调用。
 */
class SubtitleEditCallback implements StickerTextEditPop.StickerEditCallback {
    final EditFragment fragment;

    SubtitleEditCallback(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void changeTypeface() {
        // The style actions differ only in the tab index: 0 here, then 1, 2 and 3, 5 for
        // projection, and 4 for effect and background. The container tag, view id and photoMode
        // are shared.
        SubtitleStickerFragment stickerFragment = SubtitleStickerFragment.newInstance();
        stickerFragment.bindEditor(fragment);
        stickerFragment.setInitialTab(0);
        stickerFragment.showIn(fragment.getChildFragmentManager(), "fragmentSubtitleEditContainer", R.id.flContainer, fragment.photoMode);
    }

    @Override
    public void changeArtStyle() {
        SubtitleStickerFragment stickerFragment = SubtitleStickerFragment.newInstance();
        stickerFragment.bindEditor(fragment);
        stickerFragment.setInitialTab(1);
        stickerFragment.showIn(fragment.getChildFragmentManager(), "fragmentSubtitleEditContainer", R.id.flContainer, fragment.photoMode);
    }

    @Override
    public void changeColor() {
        SubtitleStickerFragment stickerFragment = SubtitleStickerFragment.newInstance();
        stickerFragment.bindEditor(fragment);
        stickerFragment.setInitialTab(2);
        stickerFragment.showIn(fragment.getChildFragmentManager(), "fragmentSubtitleEditContainer", R.id.flContainer, fragment.photoMode);
    }

    @Override
    public void changeOutline() {
        SubtitleStickerFragment stickerFragment = SubtitleStickerFragment.newInstance();
        stickerFragment.bindEditor(fragment);
        stickerFragment.setInitialTab(3);
        stickerFragment.showIn(fragment.getChildFragmentManager(), "fragmentSubtitleEditContainer", R.id.flContainer, fragment.photoMode);
    }

    /** 投影 */
    @Override
    public void projection() {
        SubtitleStickerFragment stickerFragment = SubtitleStickerFragment.newInstance();
        stickerFragment.bindEditor(fragment);
        stickerFragment.setInitialTab(5);
        stickerFragment.showIn(fragment.getChildFragmentManager(), "fragmentSubtitleEditContainer", R.id.flContainer, fragment.photoMode);
    }

    @Override
    public void changeEffect() {
        SubtitleStickerFragment stickerFragment = SubtitleStickerFragment.newInstance();
        stickerFragment.bindEditor(fragment);
        stickerFragment.setInitialTab(4);
        stickerFragment.showIn(fragment.getChildFragmentManager(), "fragmentSubtitleEditContainer", R.id.flContainer, fragment.photoMode);
    }

    @Override
    public void edit() {
        BaseSticker baseSticker = fragment.currentSticker;
        // Only SubtitleSticker instances get past this check; anything else returns silently.
        if (baseSticker == null || !(baseSticker instanceof SubtitleSticker)) {
            return;
        }
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_edit");
        }
        // The shared editing flag is cleared only when a classify panel exists.
        if (fragment.subtitleClassify != null) {
            FragmentSubtitleClassify.subtitleEditing = false;
        }
        SubtitleView.BaseChildView textChildView = fragment.subtitleView.getCurImageView();
        if (textChildView == null) {
            return;
        }
        RelativeLayout otherView = textChildView.getRlActionContainer();
        // Editing needs the selected child view's action container to hold at least one child;
        // otherwise nothing opens.
        if (otherView == null || otherView.getChildCount() <= 0) {
            return;
        }
        // Xunfei stickers go to the transfer panel, and nothing happens if materialHelper2 is
        // null. Other subtitles open the regular editor on the selected child view.
        if (fragment.currentSticker != null && fragment.currentSticker instanceof XunfeiSubtitleSticker) {
            if (fragment.materialHelper2 != null) {
                fragment.materialHelper2.showTransferPanelForSticker((XunfeiSubtitleSticker) fragment.currentSticker, fragment.timeline, fragment.subtitleView, fragment);
            }
        } else {
            fragment.openSubtitleEdit(textChildView, fragment.currentSticker);
        }
    }

    @Override
    public void changeStyle() {
        if (fragment.currentSticker == null) {
            return;
        }
        // Without a classify panel, only the player is paused.
        if (fragment.subtitleClassify != null) {
            fragment.subtitleClassify.setOperateStyle(SubtitleOperateStyleEnum.MODIFY);
            SubtitleSticker sticker = (SubtitleSticker) fragment.currentSticker;
            // The panel gets the result of copy() rather than the live sticker, plus the live
            // sticker's index through setSubtitleId.
            fragment.subtitleClassify.setEditingSticker((SubtitleSticker) sticker.copy());
            Logger2.i("更换字幕样式", " scale :" + fragment.currentSticker.getScaleFactor(), new Object[0]);
            fragment.subtitleClassify.setSubtitleId(fragment.currentSticker.getIndex());
        }
        // Playback is paused whenever a sticker is selected, whether or not the panel exists.
        PlayerLayoutControler.getInstance().pause();
    }

    @Override
    public void delete() {
        if (fragment.currentSticker == null) {
            return;
        }
        // Logging is wrapped so that a failure there never stops the deletion below.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "text");
            if (fragment.photoMode) {
                EventLogger.logEvent(fragment.getContext(), "ve_photo_remove_click", params);
            } else {
                EventLogger.logEvent(fragment.getContext(), "ve_video_remove_click", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The on-screen view goes first, then the controller entry by index, then the timeline is
        // paused and cleared. exitIfEmpty runs last, once the sticker is gone everywhere.
        fragment.subtitleView.deleteCurrentView();
        StickerController.getInstance().removeSticker(fragment.currentSticker.getIndex());
        fragment.timeline.pauseStickerSlide();
        fragment.timeline.onStickerChanged((StickerObject) null);
        fragment.exitIfEmpty();
    }

    @Override
    public void showAnimation() {
        BaseSticker baseSticker = fragment.currentSticker;
        if (baseSticker == null) {
            return;
        }
        // Picture-in-picture video stickers with a mask get no animation dialog.
        if (baseSticker instanceof PIPVideoSticker && MaskFrameLayout.hasMask(baseSticker)) {
            return;
        }
        // duration cancels out in the check below, which reduces to end minus start; e.g. start
        // 2000 and end 2900 give 900, not above 1000, so only the toast is shown.
        long duration = PlayerLayoutControler.getInstance().getDuration();
        // 贴纸时长不超过 1 秒时不能添加动画
        if (fragment.currentSticker.getEndTime() - duration - (fragment.currentSticker.getStartTime() - duration) <= 1000L) {
            ToastUtils.showToast(AssetUtils.getString(R.string.video_duration_less_than_anim_hint));
            return;
        }
        FragmentAnimaDialog.AnimaBackean backean = new FragmentAnimaDialog.AnimaBackean(fragment, new PlayerChangeClearRunnable(fragment),
                new PlayerChangeResetRunnable(fragment));
        fragment.animaDialog = FragmentAnimaDialog.newInstance(backean);
        // The new dialog is set up and shown only while its hiddenState is true; otherwise the
        // method returns with animaDialog already replaced.
        if (!fragment.animaDialog.hiddenState) {
            return;
        }
        fragment.animaDialog.setFrameSlideFragment(fragment);
        fragment.animaDialog.bindSticker(fragment.currentSticker);
        fragment.animaDialog.onPositionChanged(R.id.fl_music_container);
        fragment.animaDialog.bindSubtitleView(fragment.subtitleView);
        // The dialog is registered for player changes before it is shown.
        fragment.setOnPlayerChange(fragment.animaDialog);
        fragment.animaDialog.showWithHeightAnimated(fragment.getChildFragmentManager(), "FragmentAnimaDialog", ScreenUtils.dp2pxApp(179.0F),
                false);
        // After showing, the edit controls are hidden and animaShowing marks the dialog as open.
        // The sticker slide switches to subtitle mode when the timeline has one.
        fragment.setEditControlsHidden(true);
        fragment.animaShowing = true;
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_anima_click");
        }
        if (fragment.timeline != null && fragment.timeline.getStickerSlide() != null) {
            fragment.timeline.getStickerSlide().setSubtitleMode(true);
        }
    }

    @Override
    public void changeBackground() {
        // Background shares the effect tab, index 4.
        changeEffect();
    }

    @Override
    public void startTts() {
        // The click time and the event are recorded even when no sticker is selected.
        fragment.textReadClickTime = System.currentTimeMillis();
        try {
            EventLogger.logEvent(fragment.getContext(), "ve_video_textRead_click");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment.currentSticker == null) {
            return;
        }
        if (fragment.textToSpeech != null) {
            // pendingPath holds the sticker's text here, not a path; empty text stops with a toast
            // before any file work.
            fragment.pendingPath = fragment.currentSticker.getText();
            if (TextUtils.isEmpty(fragment.pendingPath)) {
                ToastUtils.showToast(AssetUtils.getString(R.string.tts_char_error));
                return;
            }
            fragment.lastTimestamp = fragment.currentSticker.getStartTime();
            File dir = new File(MusicManager.getInstance().getTtsDir(fragment.getContext()));
            // Only the last directory level is created, so the parent of the TTS directory must
            // already exist.
            if (!dir.exists()) {
                dir.mkdir();
            }
            // A new random draftTag per request names the output file as <tag>.mp3. Because the
            // path is built by plain concatenation, getTtsDir must end with a separator.
            fragment.draftTag = UUID.randomUUID().toString();
            String ttsPath = MusicManager.getInstance().getTtsDir(fragment.getContext()) + fragment.draftTag + ".mp3";
            if (fragment.checkTTSInput()) {
                SubtitleView subtitleView = fragment.subtitleView;
                if (subtitleView != null) {
                    // Selection is cleared on both the subtitle view and the timeline before
                    // synthesis starts.
                    subtitleView.clearSelection();
                }
                if (fragment.timeline != null) {
                    fragment.timeline.selectSticker((StickerObject) null);
                }
                fragment.showTtsLoadingDialog();
                HashMap<String, String> params = new HashMap<>();
                // The engine may wait up to 1500 ms for the network, and "save" is the utterance
                // id that a progress listener sees for this request.
                params.put("networkTimeoutMs", "1500");
                params.put("utteranceId", "save");
                fragment.ttsStatus = 0;
                int saveResult = fragment.textToSpeech.synthesizeToFile(fragment.pendingPath, params, ttsPath);
                com.badlogic.utils.Logger2.i("tts02",
                        "Fragment_Edit--UtteranceProgressListener--saveResult->" + saveResult);
                // A return of 0 counts as the request being queued; any other value is treated as
                // failure.
                if (saveResult == 0) {
                    fragment.ttsSaveSuccess = true;
                } else {
                    fragment.ttsSaveSuccess = false;
                }
                if (!fragment.ttsSaveSuccess) {
                    // On failure with a network connection, the fragment's failure path runs.
                    // Offline, ttsFallback is started if one exists, and otherwise nothing further
                    // happens here.
                    if (NetworkUtil.isNetworkConnected(fragment.getContext())) {
                        fragment.onTtsFailed();
                    } else if (fragment.ttsFallback != null) {
                        fragment.ttsFallback.start();
                    }
                }
            } else {
                ToastUtils.showToast(AssetUtils.getString(R.string.tts_char_error));
            }
            // Reset after every attempt that got past the empty-text check, whether it succeeded,
            // failed or was rejected by checkTTSInput.
            fragment.ttsPlayIndex = -1;
        }
    }

    @Override
    public void copy() {
        // The copy is made before logging, so a logging failure can't block it.
        fragment.copySticker(fragment.currentSticker);
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "text");
            if (fragment.photoMode) {
                EventLogger.logEvent(fragment.getContext(), "ve_photo_copy_click", params);
            } else {
                EventLogger.logEvent(fragment.getContext(), "ve_video_copy_click", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void split() {
        // Splitting is left to the fragment, which receives currentSticker as it is.
        fragment.splitSticker(fragment.currentSticker);
    }
}
