/*
 * Routes the edit pop-up buttons to the editor screen held in editFragment, which supplies all the
 * selection state the handlers work on: the selected audio (audioBean), the clip indexes, the
 * current sticker and the split index. Clip handlers check that index against the clip list,
 * change the MediaData in place, push the change through editor_context or EditorController, and
 * then refresh the player and timeline. Audio handlers clamp the selected audio's span to the play
 * time and open a dialog fragment in R.id.fl_music_container, passing small listener objects built
 * with this instance so the dialog can call back. Besides the fragment reference, the class keeps
 * no state; everything it changes lives on editFragment or on the player, editor and audio
 * singletons.
 */
package com.media.editor.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.MediaPlayerHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.intercept.InterceptFragment;
import com.media.editor.effect.SelectFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.BgColorFragment;
import com.media.editor.material.InflexionContentLinear;
import com.media.editor.material.InflexionFragment;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.AudioCutDialogFragment;
import com.media.editor.material.audio.AudioMarkDialogFragment;
import com.media.editor.material.audio.AudioWaveLinearLayout;
import com.media.editor.material.audio.EditVideoScaleFragment;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.VideoEditFragment;
import com.media.editor.material.audio.VolumeSlowEditFragment;
import com.media.editor.material.audio.VolumeWaveView;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.material.fragment.FragmentFocusChange;
import com.media.editor.material.speed.AudioSpeedDialogFragment;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.subpop.AddTextPop;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.PIPEditSubPop;
import com.media.editor.pop.subpop.PictureEditSubPop;
import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ValueHolder;
import com.media.editor.video.EditorController;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.VideoSplitEditFL;
import com.media.editor.xunfei.record.XfSubtitleTransfer;
import com.qihoo.qme.biz.EditorManager;


import java.util.HashMap;
import java.util.List;

class FragmentEditPopListener extends OnEditPopListener {
    /**
     * Back-reference set once by the constructor; every handler reads and writes the editor's
     * selection through it, so each handler depends on what the fragment currently has selected.
     */
    final EditFragment editFragment;

    FragmentEditPopListener(EditFragment editFragment) {
        super();
        this.editFragment = editFragment;
    }

        /**
         * Does nothing when the timeline is not built yet; otherwise hands off to the timeline's
         * split-click handling.
         */
        public void hideEditBar() {
        if (this.editFragment.timeline != null) {
            this.editFragment.timeline.onSplitClick();
        }
    }

    @Override
    public void onMusicTouchPoint() {
        long endTime;
        Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--musicTouchPoint->");
        if (editFragment.audioBean == null) {
            return;
        }
        long playTime = editFragment.getPlayTime();
        long startTime = editFragment.audioBean.getStartTime();
        // The audio starts at or after the play time, so no part of it can be marked; the method
        // returns without opening a dialog.
        if (startTime >= playTime) {
            return;
        }
        endTime = editFragment.audioBean.getEndTime();
        // Clamps the end to the play time so the dialog never covers time past what getPlayTime
        // reports.
        if (endTime > playTime) {
            endTime = playTime;
        }

        AudioMarkDialogFragment dialogFragment = AudioMarkDialogFragment.newInstance((new AudioWaveLinearLayout.InflexionBean(this.editFragment.audioBean, this.editFragment.editPopListener, startTime, endTime, this.editFragment)));
        dialogFragment.onPositionChanged(R.id.fl_music_container);
        // Mark results come back through AudioMarkTimesListener, which is built around this
        // listener instance.
        dialogFragment.setMarkListener(new AudioMarkTimesListener(this));
        dialogFragment.show(editFragment.getChildFragmentManager(), "AudioMarkDialogFragment");
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    @Override  // com.media.editor.pop.OnEditPopListener
    public void onMusicVoiceover() {
        Logger2.i("dev02", "Fragment_Edit--initEditBar-onRecord-->");
        // Without the permission, the method requests it and returns; the recorder is not opened
        // in this call even if the user then grants it.
        if (!Tools.hasPermission(editFragment.context, "android.permission.RECORD_AUDIO")) {
            Tools.requestPermission(this.editFragment.context, AssetUtils.getString(R.string.permission_record), new String[]{"android.permission.RECORD_AUDIO"});
            return;
        }

        long currentTime = this.editFragment.timeline.getCurrentTime();
        // Needs at least 100 ms between the current time and the end. For example, duration 10000
        // with current time 9950 leaves 50, so only the toast is shown.
        if (PlayerLayoutControler.getInstance().getDuration() - currentTime < 100) {
            ToastUtils.showToast(AssetUtils.getString(R.string.record_reach_edit_tail_cannot_add));
            return;
        }

        RecordFragment recordFragment = RecordFragment.getInstance();
        // RecordFragment is a shared instance; when it is already showing, a repeated tap does
        // nothing instead of reconfiguring it.
        if (!recordFragment.hidden) {
            return;
        }

        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_record_enter_click");
        this.editFragment.getSplitIndex();
        PlayerLayoutControler.getInstance().dealStartPause();
        // All three callbacks capture currentTime as read above, so seeks and the inserted
        // recording are tied to the moment of the tap, not to where the play head moves later.
        recordFragment.setCallbacks(null, new PopRecordStartSeekRunnable(this, currentTime), new SeekEditorRunnable(this, currentTime), new RecordAddListener(this));
        recordFragment.onPositionChanged(R.id.fl_music_container);
        recordFragment.onPositionChanged(R.id.music_frame);
        recordFragment.show(this.editFragment.getChildFragmentManager(), RecordFragment.TAG8);
    }

    @Override  // com.media.editor.pop.OnEditPopListener
    public void onMusicVolume() {
        long playTime;
        if (EditorManager.getInstance().isReady()) {
            super.onMusicVolume();
        } else {
            Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--musicVolume-volume->");
            if (this.editFragment.audioBean == null) {
                return;
            }

            playTime = this.editFragment.getPlayTime();
            long startTime = this.editFragment.audioBean.getStartTime();
            if (startTime >= playTime) {
                return;
            }

            long endTime = this.editFragment.audioBean.getEndTime();
            if (endTime > playTime) {
                endTime = playTime;
            }

            VolumeWaveView.InflexionBean inflexionBean = new VolumeWaveView.InflexionBean(this.editFragment.audioBean, this.editFragment.editPopListener, startTime, endTime, this.editFragment);
            // Stores a fresh panel on the fragment, replacing any earlier reference, so later code
            // that reads volumeSlowEditFragment sees this one.
            this.editFragment.volumeSlowEditFragment = new VolumeSlowEditFragment();
            this.editFragment.volumeSlowEditFragment.onPositionChanged(R.id.fl_music_container);
            this.editFragment.volumeSlowEditFragment.setEditData(this.editFragment.audioBean);
            this.editFragment.volumeSlowEditFragment.inflexionBean = inflexionBean;
            this.editFragment.volumeSlowEditFragment.setLayoutMode(0);
            this.editFragment.volumeSlowEditFragment.showWithHeightAnimated(this.editFragment.getChildFragmentManager(), "VolumeSlowEditFragment", ScreenUtils.dp2pxApp(169f), false);
            // The dismiss callback is attached after showing; ViewRefreshRunnable gets this
            // listener to reach the fragment when the panel closes.
            this.editFragment.volumeSlowEditFragment.setOnDismiss(new ViewRefreshRunnable(this));
            PlayerLayoutControler.getInstance().dealStartPause();
        }
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onVideoCopy() {
        if (editFragment.timeline != null) {
            if (editFragment.timeline.getCopyButton() != null) {
                editFragment.timeline.getCopyButton().performClick();
            }
        }
    }

        /**
         * Performs a click on the timeline's split button, guarded the same way as the copy
         * handler.
         */
        public void onNextClick() {
        if (editFragment.timeline != null) {
            if (editFragment.timeline.getSplitButton() != null) {
                editFragment.timeline.getSplitButton().performClick();
            }
        }
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onBottomMainVideoEdit() {
        if (editFragment.timeline != null) {
            if (editFragment.timeline.isTailClipSelected()) {
                return;
            }
            if (editFragment.timeline.frameSlideView != null &&
            editFragment.timeline.frameSlideView.getDataController() != null)
            {
                // Index -1 means no clip is selected in the frame slide's data controller;
                // invalidate redraws the strip without the highlight.
                editFragment.timeline.frameSlideView.getDataController().setSelectedIndex(-1);
                editFragment.timeline.frameSlideView.invalidate();
            }
        }
        editFragment.showVideoScaleFragment(2, 0);
    }

        public void onShowSubPop() {
        // Builds a new PictureEditSubPop on each call instead of reusing one.
        PictureEditSubPop subPop = new PictureEditSubPop(editFragment.context);
        subPop.show();
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onVideoPixelate() {
        editFragment.showMeiHua(2);
    }

        /**
         * Only raises reverseFlag on the fragment; nothing is reversed here.
         */
        public void onEnableReverse() {
        editFragment.reverseFlag = true;
    }

        public void onOpenAudioEditor() {
        // Calls openClipAnimation on the fragment.
        editFragment.openClipAnimation();
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onVideoDuplicate() {
        editFragment.duplicateClip();
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onVideoDelete() {
        editFragment.deleteClip();
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onVideoFocusChange() {
        ClipInfo clipInfo = FrameSlideFragment.getClipInfoMap().get(editFragment.clipIndex);
        if (clipInfo == null) {
            return;
        }

        long startTime = editFragment.timeline.getClipStartTime(editFragment.clipIndex);
        long endTime = clipInfo.cropEndTime - clipInfo.cropStartTime;
        endTime += startTime;
        FragmentFocusChange.FocusChangeBean focusBean = new FragmentFocusChange.FocusChangeBean();
        focusBean.setStartTime(startTime);
        focusBean.setEndTime(endTime);
        focusBean.setSetPlayerChange(editFragment);
        // Focus type and intensity come from currentClip, while the index and span come from
        // clipIndex; both refer to the fragment's current selection.
        focusBean.setSaveFocusType(editFragment.currentClip.focusType);
        focusBean.setSaveFocusIntensity(editFragment.currentClip.focusIntensity);
        focusBean.setMediaIndex(editFragment.clipIndex);
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onVideoLeft() {
        ValueHolder.value = System.currentTimeMillis();
        if (!editFragment.timeline.checkCanOperate(true)) {
            return;
        }

        Logger2.i("Robin", "==    start  move left_top ", new Object[0]);
        if (editFragment.playerLayout != null) {
            // The seek is registered before the move, so the player goes back to the current time
            // once the clip order changes; with no playerLayout, nothing moves.
            editFragment.playerLayout.needSeek(EditFragment.currentTime);
            EditorController.getInstance().moveLeft(editFragment.currentClipIndex);
        }
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onVideoLut() {
        // keyFrameActive is set first so it is already true when showMeiHua(0) runs.
        editFragment.keyFrameActive = true;
        editFragment.showMeiHua(0);
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onVideoReverse() {
        // Calls openVideoReverse on the fragment.
        editFragment.openVideoReverse();
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onVideoRight() {
        ValueHolder.value = System.currentTimeMillis();
        if (!editFragment.timeline.checkCanOperate(true)) {
            return;
        }

        Logger2.i("Robin", "==    start  move right ", new Object[0]);
        if (editFragment.playerLayout != null) {
            editFragment.playerLayout.needSeek(EditFragment.currentTime);
            EditorController.getInstance().moveRight(editFragment.currentClipIndex);
            // Reads the duration again after the move and truncates it to int before passing it as
            // the right time.
            editFragment.playerLayout.setRightTime(((int) editFragment.playerLayout.getDuration()));
        }
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onVideoSeparation() {
        long offsetTime;
        long endTime;
        // Releases the shared media player before the clip list is touched.
        MediaPlayerHelper.getInstance().release();
        // A negative index, a null clip list or an index past the list end stops the method with
        // no change.
        if (editFragment.currentClipIndex >= 0) {
            if (EditorController.getInstance().getClipList() != null) {
                if (EditorController.getInstance().getClipList().size() <= editFragment.currentClipIndex) {
                    return;
                }

                MediaData mediaData = EditorController.getInstance().getClipList().get(editFragment.currentClipIndex);
                // Mutes the clip in place and pushes the change, so the original sound stops
                // playing under the new audio track.
                mediaData.volume = 0;
                EditorController.getInstance().updateClipVolumeInfo(mediaData);
                List<MediaData> clipList = EditorController.getInstance().getClipList();
                long beginTime = 0L;
                // For the first clip, the track spans 0 to its own duration (endTime minus
                // beginTime).
                if (editFragment.currentClipIndex == 0) {
                    long clipEnd = clipList.get(0).endTime;
                    long clipBegin = clipList.get(0).beginTime;
                    long clipDuration = clipEnd - clipBegin;
                    offsetTime = 0L;
                    endTime = clipDuration;
                }
                else {
                    offsetTime = 0L;
                    endTime = 0L;
                    int i;
                    // Adds the durations of all clips before the current one. With durations 3000,
                    // 5000 and 2000 and index 2, beginTime ends at 8000, and endTime becomes 8000
                    // + 2000 = 10000 after the current clip is added below.
                    for(i = 0; true; ++i) {
                        if(i >= clipList.size()) break;
                        if(i < editFragment.currentClipIndex) {
                            beginTime += clipList.get(i).endTime - clipList.get(i).beginTime;
                            endTime += clipList.get(i).endTime - clipList.get(i).beginTime;
                        }
                    }
                    long currentEnd = clipList.get(editFragment.currentClipIndex).endTime;
                    int currentIndex = editFragment.currentClipIndex;
                    long currentDuration = currentEnd - clipList.get(currentIndex).beginTime;
                    endTime += currentDuration;
                }

                SoundBean soundBean = new SoundBean();
                soundBean.setType(3);
                soundBean.setTitle(AssetUtils.getString(R.string.voice));
                soundBean.setAuthor(AssetUtils.getString(R.string.voice));
                // offsetTime is 0 on both branches, so adding it here and to the end time leaves
                // the values unchanged.
                beginTime += offsetTime;
                soundBean.setStartTime(beginTime);
                soundBean.webId = mediaData.getId();
                soundBean.setPlayOffsetTime(offsetTime);
                soundBean.setFilePath(mediaData.path);
                // Second setPlayOffsetTime call: the clip's beginCropTime replaces the 0 set just
                // above, so playback of the file starts at the clip's crop point.
                soundBean.setPlayOffsetTime(mediaData.beginCropTime);
                // Total length of the source file, read from disk, as opposed to the start/end
                // span on the timeline.
                long duration = soundBean.getOriginDuration(soundBean.getFilePath());
                soundBean.setEndTime(endTime + offsetTime);
                soundBean.setDuration(duration);
                PlayerLayoutControler.getInstance().stop();
                long startTime = soundBean.getStartTime();
                // Stops the player, then queues a seek to the new track's start before the audio
                // is added.
                PlayerLayoutControler.getInstance().needSeek(startTime);
                StickerAudioManager.getInstance().addAudio(soundBean);
                if (editFragment.getContext() != null) {
                    AnalyticsHelper.reportEvent(editFragment.getContext(), "qhme_video_edit_video_separation");
                }

                // Wrapped so a failure in the frame-slide call is only printed and does not undo
                // the separation already done.
                try {
                    editFragment.timeline.getFrameSlide().setNeedSelect(false);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onAudioVolume(int volume) {
        long playTime;
        if (editFragment.audioBean == null) {
            return;
        }

        if (EditorManager.getInstance().isReady()) {
            super.onAudioVolume(volume);
        }
        else {
            // In this branch the volume argument is only logged; the panel reads the bean itself.
            Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--audioVolume-volume->" + volume);
            playTime = editFragment.getPlayTime();
            long startTime = editFragment.audioBean.getStartTime();
            if (startTime >= playTime) {
                return;
            }

            long endTime = editFragment.audioBean.getEndTime();
            if (endTime > playTime) {
                endTime = playTime;
            }

            VolumeWaveView.InflexionBean inflexionBean = new VolumeWaveView.InflexionBean(editFragment.audioBean, editFragment.editPopListener, startTime, endTime, editFragment);
            editFragment.volumeSlowEditFragment = new VolumeSlowEditFragment();
            editFragment.volumeSlowEditFragment.setLayoutMode(2);
            editFragment.volumeSlowEditFragment.setEditData(editFragment.audioBean);
            editFragment.volumeSlowEditFragment.inflexionBean = inflexionBean;
            editFragment.volumeSlowEditFragment.onPositionChanged(R.id.fl_music_container);
            editFragment.volumeSlowEditFragment.showWithHeightAnimated(editFragment.getChildFragmentManager(), "VolumeSlowEditFragment", ScreenUtils.dp2pxApp(179f), false);
            if (editFragment.timeline != null) {
                if (editFragment.timeline.getStickerSlide() != null) {
                    // Marks the sticker slide as waiting on an audio edit while the panel is open.
                    editFragment.timeline.getStickerSlide().setPendingAudio(true);
                }
            }
        }
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onVideoSilenceFrame() {
        // Calls addFreezeFrame on the fragment.
        editFragment.addFreezeFrame();
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onAudioCopy() {
        Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--audioCopy->");
        if (editFragment.audioBean == null) {
            return;
        }

        BaseAudioBean copyBean = editFragment.audioBean.deepCopy();
        if (copyBean != null) {
            ToastUtils.showToast(AssetUtils.getString(R.string.copy_success));
        }

        StickerAudioManager.getInstance().addAudio(copyBean);
        // Inflexion type -1 and pitch 1.0 are the untouched values; only a copy that differs from
        // them is pushed to editor_context, so its voice settings apply to the new track.
        if (copyBean.getInflexionType() != -1 || copyBean.getPitchshift() != 1.f) {
            editor_context.getInstance().updateAudioBean(copyBean);
        }

        // Selects the copy on the timeline; the bean is cast because the timeline takes a
        // StickerObject.
        editFragment.timeline.onStickerChanged(((StickerObject) copyBean));
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onVideoSpeedChange() {
        // Calls showSpeedFragment on the fragment.
        editFragment.showSpeedFragment();
    }

    @Override // com.media.editor.pop.OnEditPopListener
    @Deprecated
    public void onMusicVolumeChanged(int mVolume) {
        // Sets the selected audio's volume, queues a seek to the current time, applies the update,
        // then calls dealStartPause. Nothing happens without a selected audio.
        Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--setMusicVolume--mVolume->" + mVolume);
        if (editFragment.audioBean == null) {
            return;
        }

        editFragment.audioBean.setVolume(mVolume);
        PlayerLayoutControler.getInstance().needSeek(EditFragment.currentTime);
        StickerAudioManager.getInstance().updateAudio(editFragment.audioBean);
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onVideoSplit() {
        Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--videoSplit--01->");

        if (editFragment.getContext() != null) {
            if (MediaApplication.isOverSea()) {

                AnalyticsHelper.reportEvent(editFragment.getContext(), "qhme_video_edit_trim");
            }
        }

        FragmentRouter.showFragment(new InterceptFragment(), 0, 0, 0, 0);
        if (editFragment.getContext() != null) {
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(editFragment.getContext(), "qhme_video_time_edit_entry");
            }
        }
    }

    @Override
    @Deprecated
    public void onMusicPitchChanged(float pitch, int volume) {
        // Writes the volume and then the pitch onto the selected audio, with a tag string naming
        // the caller, before the seek and the inflexion update.
        Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--setMusicInflexion->");
        if (editFragment.audioBean == null) {
            return;
        }
        editFragment.audioBean.setVolume(volume);
        editFragment.audioBean.setPitchshift(pitch, "Fragment_Edit-setMusicInflexion");
        PlayerLayoutControler.getInstance().needSeek(editFragment.currentTime);
        StickerAudioManager.getInstance().updateAudioInflexion(editFragment.audioBean);
    }

    @Override
    public void onVideoTailEdit() {
        Logger2.i("dev02", "190918t-Fragment_Edit-OnEditPopListener-videoTailEdit-01->");
        // Passes straight through to the fragment's own onVideoTailEdit.
        editFragment.onVideoTailEdit();
    }

        /**
         * Performs a click on the timeline's delete button when both the timeline and the button
         * exist.
         */
        public void onAddAction() {
        if (editFragment.timeline != null) {
            if (editFragment.timeline.getDeleteButton() != null) {
                editFragment.timeline.getDeleteButton().performClick();
            }
        }
    }

    @Override
    public void onVideoTexiao() {
        MediaData dataByIndex;
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        dataByIndex = clipList != null && editFragment.clipIndex >= 0 && editFragment.clipIndex < clipList.size() ?
                clipList.get(editFragment.clipIndex) : null;
        if (dataByIndex == null) {
            return;
        }
        editFragment.showEffectPanel(dataByIndex, -1, null, -1, false);
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void onAudioSpeed() {

        if (this.editFragment.audioBean == null) {
            return;
        }
        if (this.editFragment.audioBean.getType() != 2) {
            if (this.editFragment.audioBean.getType() != 3) {
                if (this.editFragment.audioBean.getType() != 1) {
                    return;
                }
            }
        }

        long playTime = this.editFragment.getPlayTime();
        // Unlike the type check, an audio that starts at or after the play time gets a toast
        // saying it cannot be edited.
        if (this.editFragment.audioBean.getStartTime() >= playTime) {
            ToastUtils.showToast(AssetUtils.getString(R.string.media_cannot_edit));
            return;
        }

        this.editFragment.keyFrameSpeedFragment = AudioSpeedDialogFragment.newInstance(this.editFragment.audioBean);
        this.editFragment.keyFrameSpeedFragment.setSeekListener(this.editFragment.audioEditListener);
        this.editFragment.keyFrameSpeedFragment.setEditFragment(this.editFragment);
        // The play time becomes the dialog's limit, the same bound the other audio panels clamp
        // to.
        this.editFragment.keyFrameSpeedFragment.setLimitTime(playTime);
        this.editFragment.keyFrameSpeedFragment.setupHelper(this.editFragment, R.id.fl_music_container);
        if (this.editFragment.timeline != null) {
            if (this.editFragment.timeline.getStickerSlide() != null) {
                this.editFragment.timeline.getStickerSlide().setPendingAudio(true);
            }
        }
        PlayerLayoutControler.getInstance().dealStartPause();
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_audio_speed_click");
        }
    }

        /**
         * Pauses the frame slide and makes the material edit bar visible again.
         */
        public void onSaveAction() {
        this.editFragment.timeline.pauseFrameSlide();
        this.editFragment.materialEditBar.setBarVisible(true);
    }

        public void onSeekAction() {
        // Queues a player seek to the shared EditFragment.currentTime.
        editFragment.playerLayout.needSeek(EditFragment.currentTime);
    }

    @Override
    public void onCancelDigColor() {
        if (editFragment.currentSticker != null) {
            if (editFragment.currentSticker instanceof PIPVideoSticker) {
                editFragment.currentSticker.setWipeColor(0xf0ffffff);
                editFragment.currentSticker.setThreshold(0.1f);
                // The seek vector is cleared before the new seek, so only this seek to the current
                // time stays queued.
                PlayerLayoutControler.getInstance().clearSeekVector();
                PlayerLayoutControler.getInstance().needSeek(EditFragment.currentTime);
                StickerAudioManager.getInstance().removeSticker((PIPVideoSticker) editFragment.currentSticker);
            }
        }
    }

    /**
     * Splits the selected audio at the timeline's current time, then scrolls the timeline to
     * EditFragment.currentTime; the seek is queued before the split is applied.
     */
    public void onMusicSplit() {
        long time = editFragment.timeline.getCurrentTime();
        PlayerLayoutControler.getInstance().needSeek(EditFragment.currentTime);
        StickerAudioManager.getInstance().splitAudio(editFragment.audioBean, time);
        editFragment.timeline.scrollToTime(EditFragment.currentTime);
    }

        /**
         * Switches the preview to Fit. The mode is set between pause and seekTo, so the re-seek
         * and refresh run after the change.
         */
        public void onPreviewFit() {
        PlayerLayoutControler.getInstance().pause();
        VideoSettingController.getInstance().setDisplayMode(IPlayerControl.DisplayMode.Fit);
        PlayerLayoutControler.getInstance().seekTo(editFragment.currentTime);
        PlayerLayoutControler.getInstance().refresh();
    }

        /**
         * Same sequence as onPreviewFit with the Clip display mode.
         */
        public void onPreviewClip() {
        PlayerLayoutControler.getInstance().pause();
        VideoSettingController.getInstance().setDisplayMode(IPlayerControl.DisplayMode.Clip);
        PlayerLayoutControler.getInstance().seekTo(editFragment.currentTime);
        PlayerLayoutControler.getInstance().refresh();
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void flipHorizontal() {
        if(editFragment.photoMode) {
            EventLogger.logEvent(editFragment.getContext(), "ve_photo_mirror_apply");
        }
        else {
            EventLogger.logEvent(editFragment.getContext(), "ve_video_mirror_apply");
        }

        int spliteIndex = editFragment.getSplitIndex();
        Logger2.i("dev02", "Fragment_Edit--NavTitleEditBar--horizontallyMirror-mSlide.getSpliteIndex()->" + spliteIndex);
        // The index must be at least 0 and below the ClipInfo map size; that bound is what guards
        // the clip list lookup below.
        if (spliteIndex < 0) {
            return;
        }

        if (spliteIndex >= FrameSlideFragment.getClipInfoMap().size()) {
            return;
        }

        MediaData mediaData = EditorController.getInstance().getClipList().get(spliteIndex);
        if (mediaData == null) {
            return;
        }

        // The mirror is changed in place on the shared MediaData, then the player is paused and
        // refreshed to show it.
        mediaData.setMirrorByHorizontal();
        editor_context.getInstance().updateMirror(mediaData);
        PlayerLayoutControler.getInstance().pause();
        PlayerLayoutControler.getInstance().refresh();
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(editFragment.context, "qhme_video_edit_common_h_flip_sel");
        }
        Logger2.i("dev02", "Fragment_Edit--NavTitleEditBar--horizontallyMirror-mMediaData->" + mediaData);
        editFragment.timeline.refreshAllSlides();
    }

    @Override // com.media.editor.pop.OnEditPopListener
    public void flipVertical() {
        if(editFragment.photoMode) {
            EventLogger.logEvent(editFragment.getContext(), "ve_photo_flip_apply");
        }
        else {
            EventLogger.logEvent(editFragment.getContext(), "ve_video_flip_apply");
        }

        int spliteIndex = editFragment.getSplitIndex();
        Logger2.i("dev02", "Fragment_Edit--NavTitleEditBar--verticallyMirror-mSlide.getSpliteIndex()->" + spliteIndex);
        if (spliteIndex < 0) {
            return;
        }

        if (spliteIndex >= FrameSlideFragment.getClipInfoMap().size()) {
            return;
        }

        MediaData mediaData = EditorController.getInstance().getClipList().get(spliteIndex);
        if (mediaData == null) {
            return;
        }

        mediaData.setMirrorByPortait();
        editor_context.getInstance().updateMirror(mediaData);
        PlayerLayoutControler.getInstance().pause();
        PlayerLayoutControler.getInstance().refresh();
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(editFragment.context, "qhme_video_edit_common_v_flip_sel");
        }

        Logger2.i("dev02", "Fragment_Edit--NavTitleEditBar--verticallyMirror-mMediaData->" + mediaData);
        editFragment.timeline.refreshAllSlides();
    }

    @Override
    public void rotateLeft() {
        if(editFragment.photoMode) {
            EventLogger.logEvent(editFragment.getContext(), "ve_photo_rotate_apply");
        }
        else {
            EventLogger.logEvent(editFragment.getContext(), "ve_video_rotate_apply");
        }

        int spliteIndex = editFragment.getSplitIndex();
        Logger2.i("dev02", "Fragment_Edit--NavTitleEditBar--rotate-mSlide.getSpliteIndex()->" + spliteIndex);
        if (spliteIndex < 0) {
            return;
        }

        if (spliteIndex >= FrameSlideFragment.getClipInfoMap().size()) {
            return;
        }

        MediaData mediaData = EditorController.getInstance().getClipList().get(spliteIndex);
        if (mediaData == null) {
            return;
        }

        // The subtract, add-360 and modulo steps keep the angle in 0–360. For example, 0 becomes
        // -90, then 270, then 270; 270 becomes 180, then 540, then 180.
        mediaData.mAngle -= 90f;
        mediaData.mAngle += 360f;
        mediaData.mAngle %= 360f;
        // An empty boolean array passes no optional flags to the varargs parameter.
        editor_context.getInstance().updateRotation(mediaData, new boolean[0]);
        Logger2.i("dev02", "Fragment_Edit--NavTitleEditBar--rotate-last-mMediaData->" + mediaData);
        editFragment.timeline.refreshAllSlides();
    }

    @Override
    public void onPictureRotateRight() {
        Logger2.i("dev02", "Fragment_Edit--NavTitleEditBar--rotate_right-01->");
        int spliteIndex = editFragment.getSplitIndex();
        Logger2.i("dev02", "Fragment_Edit--NavTitleEditBar--rotate_right-mSlide.getSpliteIndex()->" + spliteIndex);
        if (spliteIndex < 0) {
            return;
        }

        if (spliteIndex >= FrameSlideFragment.getClipInfoMap().size()) {
            return;
        }

        MediaData mediaData = EditorController.getInstance().getClipList().get(spliteIndex);
        if (mediaData == null) {
            return;
        }

        // 270 becomes 360, then 720, then 0, so a full turn wraps back to 0.
        mediaData.mAngle += 90f;
        mediaData.mAngle += 360f;
        mediaData.mAngle %= 360f;
        editor_context.getInstance().updateRotation(mediaData, new boolean[0]);
        Logger2.i("dev02", "Fragment_Edit--NavTitleEditBar--rotate_right-last-mMediaData->" + mediaData);
        editFragment.timeline.refreshAllSlides();
    }

    @Override
    public void onPictureScale() {
        int spliteIndex = editFragment.getSplitIndex();
        Logger2.i("dev02", "Fragment_Edit--NavTitleEditBar--scale-mSlide.getSpliteIndex()->" + spliteIndex);
        if (spliteIndex < 0) {
            return;
        }

        if (spliteIndex >= FrameSlideFragment.getClipInfoMap().size()) {
            return;
        }

        MediaData mediaData = EditorController.getInstance().getClipList().get(spliteIndex);
        Logger2.i("dev02", "Fragment_Edit--NavTitleEditBar--scale-mMediaData->" + mediaData);
        if (mediaData == null) {
            return;
        }

        // The helper is created once and reused. Its confirm and cancel callbacks are the ones
        // given at first creation, while the OK runnable is replaced on every call.
        if (editFragment.scaleMoveHelper == null) {
            editFragment.scaleMoveHelper = new PlayerScaleMoveViewHelper(new ScaleConfirmNoOpRunnable(this), new ScaleCancelTask(this));
        }

        editFragment.scaleMoveHelper.dealScale(editFragment.rootLayout, mediaData);
        editFragment.scaleMoveHelper.setOKRunable(new ControllerRefreshRunnable(this));
        // Turns off full-touch handling on the subtitle view while scaling is active.
        editFragment.subtitleView.setSubtitleViewTouchFullTouchMark(false);
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(editFragment.context, "qhme_video_edit_common_scale");
        }
        EditFragment.refreshTutorialGuide(false);
    }

        public void onShowEditBar() {
    }

        public void setVideoInflexion(float pitch, int volume) {
    }

        public void setRecordInflexion(float pitch, int volume) {
    }

    @Override
    public void onMusicCopy() {
        Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--musicCopy->");
        ToastUtils.showToast(AssetUtils.getString(R.string.music_not_support_copy));
    }

    @Override
    public void onMusicCut() {
        Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--musicCut->");
        if (editFragment.audioBean == null) {
            return;
        }

        long playDuration = editFragment.getPlayTime();
        if (editFragment.audioBean.getStartTime() >= playDuration) {
            return;
        }

        AudioCutDialogFragment cutDialogFr = AudioCutDialogFragment.newInstance(
                editFragment.audioBean);
        cutDialogFr.onPositionChanged(R.id.fl_music_container);
        cutDialogFr.show(editFragment.getChildFragmentManager(), "AudioCutDialogFragment");
        // The dismiss callback is attached after show; StickerApplyRunnable runs when the dialog
        // closes.
        cutDialogFr.setDismissCallback(new StickerApplyRunnable(this));
        // This early return skips only the analytics; the dialog is already open.
        if (MediaApplication.isOverSea() || editFragment.context == null) {
            return;
        }
        AnalyticsHelper.reportEvent(editFragment.context, "qhme_video_music_edit_pop_cut");
    }

    @Override
    public void onMusicDelete() {
        if (editFragment.audioBean == null) {
            return;
        }

        Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--musicDelete-->");
        // The seek is queued before removal so the player goes back to the current time without
        // the deleted track.
        PlayerLayoutControler.getInstance().needSeek(EditFragment.currentTime);
        StickerAudioManager.getInstance().removeAudio(editFragment.audioBean);
        editFragment.timeline.onStickerChanged((StickerObject) null);
        // Event logging is wrapped so an exception there does not stop exitIfEmpty and the pop
        // reset.
        try {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("action", "music");
            if(editFragment.photoMode) {
                EventLogger.logEvent(editFragment.getContext(), "ve_photo_remove_click", paramsMap);
            }
            else {
                EventLogger.logEvent(editFragment.getContext(), "ve_video_remove_click", paramsMap);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        editFragment.exitIfEmpty();
        if (editFragment.audioEditPop != null) {
            editFragment.audioEditPop.setSplitEnabled(true);
            editFragment.audioEditPop.setAudioBean(null);
        }
    }

    @Override
    public void onMusicExtractFromVideo() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "1");
        if (editFragment.getContext() != null) {
            AnalyticsHelper.reportEventWithParams(
                    editFragment.getContext(), "qhme_video_edit_music_extract_click",
                    paramsMap);
            EventLogger.logEvent(editFragment.getContext(), "ve_video_extract_show");
        }

        try {
            ProgressDialogHelper.getInstance().showDialogInChildThread(editFragment.getActivity());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // clipDuration is given the current play position; the overlap check below compares
        // against it.
        editFragment.clipDuration = EditFragment.getPosition();
        editFragment.playerLayout.dealStartPause();
        Logger2.i("dev02", "Fragment_Edit-skipToMusicNative-01->");
        List<BaseAudioBean> audioList = StickerAudioManager.getInstance().getAudioList();
        // Only items with a start of at least 0, a positive duration and type 0 are checked. The
        // position blocks the action when it falls within start–end inclusive: music at 2000–8000
        // blocks position 8000 but not 8001.
        if (audioList != null && audioList.size() > 0) {
            for (BaseAudioBean item : audioList) {
                if (item != null) {
                    if (item.getStartTime() >= 0) {
                        if (item.getDuration() > 0) {
                            if (item.getType() != 0) {
                                continue;
                            }
                            if (editFragment.clipDuration > item.getEndTime()) {
                                continue;
                            } else if (editFragment.clipDuration < item.getStartTime()) {
                                continue;
                            }
                            ToastUtils.showToast(AssetUtils.getString(R.string.music_added_cannot_add));
                            try {
                                ProgressDialogHelper.getInstance().hideDialogInChildThread();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                }
            }
        }

        // No overlap found: the progress dialog is hidden, earlier selections are cleared, and the
        // picker opens with ResListCallback to receive the chosen resources.
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        SelectListHelper.clearSelected();
        SelectFragment selectFragment = SelectFragment.newInstance(
                true, 4, 1, 1, false);
        selectFragment.setExtractMode(true);
        selectFragment.setAddResListener(new ResListCallback(this));
        FragmentRouter.showFragment(selectFragment, 0, 0, 0, 0);
    }

    /**
     * The music pop's "Local": the music panel, as "add music" opens it. The panel picks its own
     * first tab (sound once music lies under the play head, else online music); no caller names
     * one, so the local songs are a tap on its "Local" tab.
     */
    @Override
    public void onMusicLocal() {
        // Same call as onMusicAdd, without the analytics report.
        editFragment.skipToMusic(EditFragment.getPosition(), 2);
    }

    /** The selected music's voice changer: InflexionFragment over the music's span. */
    @Override
    public void onMusicInflexion(float pitch, int volume) {
        if (editFragment.audioBean == null) {
            return;
        }
        // The span is the bean's full start–end, with no clamp to play time unlike the mark and
        // volume panels. This listener receives pitch/volume changes and setOnPlayerChange
        // receives player updates.
        InflexionFragment panel = InflexionFragment.newInstance(new InflexionContentLinear.InflexionBean(editFragment.audioBean,
                pitch, volume, this, null, editFragment.audioBean.getStartTime(), editFragment.audioBean.getEndTime(),
                editFragment::setOnPlayerChange, null, null, null));
        panel.onPositionChanged(R.id.fl_music_container);
        panel.showWithHeightAnimated(editFragment.getChildFragmentManager(), InflexionFragment.TAG13,
                ScreenUtils.dp2pxApp(179.0f), false);
    }

    @Override
    public void onMusicAdd() {
        try {
            if (editFragment.context != null && !MediaApplication.isOverSea()) {
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("type", "2");
                AnalyticsHelper.reportEventWithParams(
                        editFragment.context, "qhme_video_edit_music_add",
                        paramsMap);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        editFragment.skipToMusic(EditFragment.getPosition(), 2);
    }

    @Override
    public void onVideoPitchChanged(float pitch, int volume) {
        Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--setPipInflexion--pitchshift->" + pitch);
        // Passes pitch and volume for the clip at currentClipIndex to editor_context.
        editor_context.getInstance().updateClipInflexion(editFragment.currentClipIndex, pitch, volume);
    }

    @Override
    public void onDigColorThreshold(Integer threshold) {
        if (editFragment.currentSticker != null) {
            if (editFragment.currentSticker instanceof PIPVideoSticker) {
                float thresFloat = ((float) threshold) / 100.f;
                Logger2.i(EditFragment.TAG, "threshold start " + thresFloat);
                // Clears queued seeks and queues one to the current time before the threshold
                // changes, the same order as in onCancelDigColor.
                PlayerLayoutControler.getInstance().clearSeekVector();
                PlayerLayoutControler.getInstance().needSeek(EditFragment.currentTime);
                editFragment.currentSticker.setThreshold(thresFloat);
                StickerAudioManager.getInstance().removeSticker((PIPVideoSticker) editFragment.currentSticker);
            }
        }
    }

    @Override
    public void onAudioDelete() {
        if (this.editFragment.audioBean == null) {
            return;
        }

        if (this.editFragment.audioBean != null) {
            if (this.editFragment.audioBean instanceof RecordBean) {
                XfSubtitleTransfer st = this.editFragment.audioBean.getXfSubtitleVoiceTransfer();
                if (st != null) {
                    List<Integer> ids = st.stickerIds;
                    // Subtitles are removed only when the transfer holds at least one sticker id
                    // and the record helper exists.
                    if (ids != null) {
                        if (ids.size() > 0) {
                            if (this.editFragment.recordHelper != null) {
                                this.editFragment.recordHelper.deleteTransferSubtitles(
                                        st, this.editFragment.subtitleView,
                                        this.editFragment.timeline);
                                if (this.editFragment.recordHelper.panel != null) {
                                    this.editFragment.recordHelper.panel.hide();
                                    this.editFragment.recordHelper.panel.showIdleState();
                                }
                            }
                        }
                    }
                }
            }
        }

        PlayerLayoutControler.getInstance().needSeek(EditFragment.currentTime);
        StickerAudioManager.getInstance().removeAudio(this.editFragment.audioBean);
        this.editFragment.timeline.onStickerChanged((StickerObject) null);
        // After removal, the selection is cleared and the timeline is switched to mode 1 before
        // the empty check.
        this.editFragment.timeline.switchMode(1);
        this.editFragment.exitIfEmpty();
    }

    @Override
    public void onAudioDenoise() {
        // Only logs the call; no denoise is done here.
        Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--audioDenoise->");
    }

    @Override
    public void onVideoVolumeChanged(int mVolume) {
        Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--setVideoVolume--mVolume->" + mVolume);
        // The new volume is only logged; editor_context gets just the clip index.
        editor_context.getInstance().updateClipVolume(editFragment.currentClipIndex);
    }

    @Override
    @Deprecated
    public void onAudioVolumeChanged(int mVolume) {
        // Same as the music volume setter without the dealStartPause call at the end.
        Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--setAudioVolume--mVolume->" + mVolume);
        if (editFragment.audioBean == null) {
            return;
        }
        editFragment.audioBean.setVolume(mVolume);
        PlayerLayoutControler.getInstance().needSeek(editFragment.currentTime);
        StickerAudioManager.getInstance().updateAudio(editFragment.audioBean);
    }

    @Override
    public void onVideoVolume(int volume) {
        // Calls showVolumeEditPop on the fragment with the given volume.
        editFragment.showVolumeEditPop(volume);
    }

    @Override
    public void onAudioAiSubtitle() {
        // Calls transferXunfeiSubtitle(true) on the fragment.
        editFragment.transferXunfeiSubtitle(true);
    }

    @Override
    public void onAudioTouchPoint(int... from) {
        Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--audioTouchPoint->");
        if (editFragment.audioBean == null)
            return;
        long playDuration = editFragment.getPlayTime();
        long startTime = editFragment.audioBean.getStartTime();
        if (startTime >= playDuration) {
            return;
        }
        long endtime = editFragment.audioBean.getEndTime();
        if (endtime > playDuration) {
            endtime = playDuration;
        }

        AudioWaveLinearLayout.InflexionBean bean = new AudioWaveLinearLayout.InflexionBean(
                editFragment.audioBean, editFragment.editPopListener, startTime,
                endtime, editFragment);
        AudioMarkDialogFragment dialogFragment = AudioMarkDialogFragment.newInstance(bean);
        // With no varargs the array is empty, not null; both cases are checked, so only a given
        // value reaches setFrom.
        if (from != null) {
            if (from.length > 0) {
                dialogFragment.setFrom(from[0]);
            }
        }
        dialogFragment.onPositionChanged(R.id.fl_music_container);
        dialogFragment.setMarkListener(new AudioMarkListener(this));
        dialogFragment.show(editFragment.getChildFragmentManager(), "AudioMarkDialogFragment");
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    @Override
    @Deprecated
    public void onAudioPitchChanged(float pitch, int volume) {
        // Writes volume and then pitch onto the selected audio, queues a seek to the current time
        // and applies the inflexion update.
        Logger2.i("dev02", "Fragment_Edit--OnEditPopListener--setAudioInflexion->");
        if (editFragment.audioBean == null) {
            return;
        }
        editFragment.audioBean.setVolume(volume);
        editFragment.audioBean.setPitchshift(pitch, "Fragment_Edit-setAudioInflexion");
        PlayerLayoutControler.getInstance().needSeek(editFragment.currentTime);
        StickerAudioManager.getInstance().updateAudioInflexion(editFragment.audioBean);
    }

    @Override
    public void onBgColorSelected(String color) {
        // The seek is queued before the background colour changes so the player redraws at the
        // current time.
        editFragment.playerLayout.needSeek(editFragment.currentTime);
        VideoSettingController.getInstance().setBgColor(color);
    }

    @Override
    public void onPopDismissed(Class clz) {
        Logger2.i(EditFragment.class.getName(), " videoDismiss ", new Object[0]);
        if (clz == VideoEditPop.class) {
            editFragment.timeline.resetSelection();
            editFragment.subtitleView.clearSelection();
        } else if (clz == StickerTextEditPop.class) {
            editFragment.subtitleView.clearSelection();
            // A drag range of (-1, -1) clears the limit the timeline applied while the pop was
            // open.
            editFragment.timeline.setDragRange(-1, -1);
            editFragment.timeline.updateActionButtons(false, false);
        } else if (clz == PIPEditSubPop.class) {
            editFragment.subtitleView.clearSelection();
            editFragment.timeline.setDragRange(-1, -1);
        } else if (clz == AudioEditPop.class) {
            editFragment.timeline.setDragRange(-1, -1);
        } else if (clz == PIPEditPop.class) {
            editFragment.subtitleView.clearSelection();
            editFragment.timeline.setDragRange(-1, -1);
            if (editFragment.pipPopListener != null) {
                // Only the picture-in-picture pop also tells pipPopListener it closed, passing the
                // same class.
                editFragment.pipPopListener.onClosed(clz);
            }
        } else if (clz == StickerEffectEditPop.class) {
            editFragment.timeline.setDragRange(-1, -1);
        } else if (clz == AddTextPop.class) {
            if (editFragment.timeline != null) {
                if (editFragment.timeline.getStickerSlide() != null) {
                    // Turns subtitle-only mode off on the sticker slide and redraws it after the
                    // text pop closes.
                    editFragment.timeline.getStickerSlide().setSubtitleOnlyMode(false);
                    editFragment.timeline.getStickerSlide().invalidate();
                }
            }
        }
    }

    @Override
    public void onVideoColorEdit(MediaData mediaData) {
        BgColorFragment bgColorFragment = BgColorFragment.getInstance();
        if (!bgColorFragment.hidden) {
            return;
        }

        if (mediaData == null) {
            return;
        }

        bgColorFragment.onPositionChanged(R.id.fl_music_container);
        bgColorFragment.bind(mediaData, editFragment.timeline);
        // The fragment is shown under MeihuaFragment's TAG5 tag, then dealStartPause is called.
        bgColorFragment.show(editFragment.getChildFragmentManager(), MeihuaFragment.TAG5);
        PlayerLayoutControler.getInstance().dealStartPause();
    }

        public void onStickerEdit() {

    }

    public void onStickerCopy() {

    }

        public void onStickerDelete() {

    }

    public void onStickerSplit() {

    }

        public void onFilterClick() {

    }

        public void onTextEdit() {

    }

        public void onAnimationClick() {

    }

        public void onTransitionClick() {

    }

        public void onTextCopy() {

    }

        public void onTextDelete() {

    }

        public void onCanvasClick() {

    }

        public void onMaskClick() {

    }

        public void onOpacityClick() {
    }

        public void onAudioFade() {
    }

        public void setSoundInflexion(float pitch, int volume) {
    }

    @Override
    public void onVideoAiSubtitle(View view) {
        MediaData data = editor_context.getInstance().getMediaAt(editFragment.currentClipIndex);
        if(data != null) {
            if (data.hasAISubtitle()) {
                editFragment.showAiSubtitleEdit(data);
                if(!MediaApplication.isOverSea()) {
                    AnalyticsHelper.reportEvent(this.editFragment.getActivity(), "qhme_edit_aisubtitle_bottom_edit_click");
                }
            }
            else {
                PlayerLayoutControler.getInstance().dealStartPause();
                XunfeiSubtitleSticker transferObj = null;
                // A selected Xunfei subtitle sticker is handed to the transfer; any other
                // selection passes null.
                if (editFragment.currentSticker != null && editFragment.currentSticker instanceof XunfeiSubtitleSticker) {
                    transferObj = (XunfeiSubtitleSticker) editFragment.currentSticker;
                }
                if (editFragment.materialHelper2 != null) {
                    if(!data.hasAISubtitle()) {
                        editFragment.materialHelper2.handleTransferClick(data, editFragment.subtitleView, transferObj, this.editFragment, this.editFragment.timeline);
                    }
                }
            }
        }
    }

    @Override
    public View bindEditFragment(Object videoEditFragment) {
        int spliteIndex = editFragment.getSplitIndex();
        Logger2.i("dev02", "Fragment_Edit--NavTitleEditBar--scale-mSlide.getSpliteIndex()->" + spliteIndex);
        if (spliteIndex < 0) {
            return null;
        }

        if (spliteIndex >= FrameSlideFragment.getClipInfoMap().size()) {
            return null;
        }

        MediaData mediaData = EditorController.getInstance().getClipList().get(spliteIndex);
        Logger2.i("dev02", "Fragment_Edit--NavTitleEditBar--scale-mMediaData->" + mediaData);
        if (mediaData == null) {
            return null;
        }

        if (editFragment.splitEditView == null) {

            editFragment.splitEditView = (VideoSplitEditFL) View.inflate(editFragment.context, R.layout.edit_video_split, null);
            ViewGroup buttonRootView = (ViewGroup) View.inflate(editFragment.context, R.layout.edit_video_split_button, null);
            // The cast and setup are wrapped, so an object that is not a VideoEditFragment only
            // prints the error and the view is still built.
            try {
                ((VideoEditFragment) videoEditFragment).setPhotoConfig(editFragment.photoMode, new EditVideoScaleFragment[0]);
                editFragment.splitEditView.setVideoEditFragment(((VideoEditFragment) videoEditFragment));
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            // The button layer is added to editRootLayout with match-parent params only if it is
            // not already a child.
            if (editFragment.editRootLayout.indexOfChild(buttonRootView) == -1) {
                buttonRootView.setLayoutParams(
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                editFragment.editRootLayout.addView(buttonRootView);
            }
            // The split-edit view and the button layer are made visible through the player
            // controller before the preview surface and clip data are attached.
            PlayerLayoutControler.getInstance().set_videoSplitEdit_visible(editFragment.splitEditView, buttonRootView, true);
            editFragment.splitEditView.setSurfaceView(PlayerLayoutControler.getInstance().get_previewView(), buttonRootView, editFragment.editRootLayout);
            editFragment.splitEditView.setData(mediaData);
            return editFragment.splitEditView;
        }

        // Reached only when splitEditView already exists: touch, analytics and tutorial updates
        // are made and no view is returned.
        editFragment.subtitleView.setSubtitleViewTouchFullTouchMark(false);
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(editFragment.context, "qhme_video_edit_common_scale");
        }
        EditFragment.refreshTutorialGuide(false);
        return null;
    }
}
