/*
 * Routes each bottom edit bar action to the owning EditFragment, mostly by calling one of its
 * panel, popup or fragment openers. Many handlers return early while the timeline's tail clip is
 * selected, and several read the clip under the play head through getSplitIndex and the
 * EditorController clip list. Some handlers also report analytics events, switch the timeline
 * mode, or open screens through EditPopManager and FragmentRouter. The voiceover path sets up a
 * RecordFragment whose seek and add callbacks come back through this listener.
 */
package com.media.editor.fragment;

import com.media.editor.pop.subpop.AddTextPop;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.material.fragment.DecorationFragment;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.MusicEditSubPop;
import com.media.editor.pop.subpop.PictureEditPop;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.BottomMainEditBar;
import com.media.editor.view.SubtitleView;

class EditBarActionListener implements BottomMainEditBar.EditBarListener {
    final EditFragment owner;

    EditBarActionListener(EditFragment owner) {
        this.owner = owner;
    }

    /**
     * Only logs; no edit action runs.
     */
    @Override
    public void onDubbing() {
        Logger2.i("dev02", "Fragment_Edit-onPeiYin-01->");
    }

    @Override
    public void onReverse() {
        owner.openVideoReverse();
    }

    @Override
    public void onAnimation() {
        owner.openClipAnimation();
    }

    @Override
    public void onDelete() {
        // Only a PIP video sticker flagged as pixelation is deleted here. In every other case the
        // current clip is deleted. The sticker goes to StickerAudioManager before
        // StickerController removes it by index.
        if (owner.selectedSticker != null
                && owner.selectedSticker instanceof PIPVideoSticker
                && ((PIPVideoSticker) owner.selectedSticker).isPixelation()) {
            owner.subtitleView.deleteCurrentView();
            StickerAudioManager.getInstance().addSticker(
                    (PIPVideoSticker) owner.selectedSticker);
            StickerController.getInstance().removeSticker(
                    owner.selectedSticker.getIndex());
            // With a timeline, the sticker slide is paused and told that no sticker is selected.
            // The field is cleared after that.
            if (owner.timeline != null) {
                owner.timeline.pauseStickerSlide();
                owner.timeline.onStickerChanged((StickerObject) null);
            }
            owner.selectedSticker = null;
        } else {
            owner.deleteClip();
        }
    }

    @Override
    public void onCrop() {
        // Nothing happens while the tail clip is selected.
        if (owner.timeline != null && owner.timeline.isTailClipSelected()) return;

        int clipIndex = owner.getSplitIndex();
        MediaData mediaData = null;
        // A null list, an index of 0 or below, or an index past the list end leaves mediaData
        // null, and the interlude check below is then skipped. For example, index 0 never reaches
        // the toast.
        if (EditorController.getInstance().getClipList() == null
                || EditorController.getInstance().getClipList().size() <= clipIndex
                || clipIndex <= 0) {
            // Leave mediaData null
        } else {
            mediaData = EditorController.getInstance().getClipList().get(clipIndex);
        }

        // An interlude clip gets a toast instead of the scale fragment.
        if (mediaData != null && MediaStyle.interlude == mediaData.mediaStyle) {
            ToastUtils.showToast(AssetUtils.getString(R.string.interlude_no_bg_edit));
            return;
        }

        // The first showVideoScaleFragment argument is 2 in photo mode and 1 otherwise. The second
        // is 1 here, while onDuplicate and onCanvas pass 0.
        int crop = owner.photoMode ? 2 : 1;
        owner.showVideoScaleFragment(crop, 1);
    }

    @Override
    public void onSticker() {
        // Overseas builds clear the sticker store instead of starting sticker editing.
        if (MediaApplication.isOverSea()) {
            owner.clearStickerStore();
        } else {
            owner.startStickerEdit();
        }
    }

    @Override
    public void onQuality() {
        // Only clears the reverse flag.
        owner.reverseFlag = false;
    }

    @Override
    public void onAdjust() {
        owner.showMeiHua(1);
    }

    @Override
    public void onMusic() {
        // Managed popups are cleared before the new music pop becomes the fragment's audioEditPop.
        // Later calls through that field, such as DelayedApplyTask, reach this instance.
        EditPopManager.getInstance().clear();
        MusicEditSubPop musicEditPop = new MusicEditSubPop(owner.context);
        owner.audioEditPop = musicEditPop;

        // refreshOptions(false) is used only when the music slide has audio at the current
        // position. A missing timeline, a missing music slide or no audio there all give
        // refreshOptions(true).
        if (owner.timeline != null) {
            owner.timeline.switchMode(FrameSlideFragment.MODE_MUSIC);
            if (owner.timeline.getMusicSlide() != null) {
                if (owner.timeline.getMusicSlide().findAudioAt(EditFragment.getPosition()) != null) {
                    musicEditPop.refreshOptions(false);
                } else {
                    musicEditPop.refreshOptions(true);
                }
            } else {
                musicEditPop.refreshOptions(true);
            }
        } else {
            musicEditPop.refreshOptions(true);
        }

        // The pop starts with no audio bean.
        musicEditPop.setAudioBean((BaseAudioBean) null);
        musicEditPop.show();
    }

    @Override
    public void onFace() {
        // The picture edit pop is shown and reset, then the scale fragment opens with 2 and 0. The
        // analytics event is reported only outside overseas builds.
        PictureEditPop faceEditPop = new PictureEditPop(owner.context);
        faceEditPop.show();
        faceEditPop.resetOptions();

        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_menu_video_background");
        }

        owner.showVideoScaleFragment(2, 0);
    }

    @Override
    public void onFilter() {
        // Clears keyFrameActive, then opens panel 0 of showMeiHua. onBeauty opens the same panel
        // without touching this flag.
        owner.keyFrameActive = false;
        owner.showMeiHua(0);
    }

    @Override
    public void onSplit() {
        // The frame under the play head is selected only when the slide view and its data
        // controller exist. onLayerChanged runs either way.
        if (owner.timeline != null && owner.timeline.frameSlideView != null && owner.timeline.frameSlideView.getDataController() != null) {
            owner.timeline.frameSlideView.selectFrame(owner.getSplitIndex());
        }
        owner.onLayerChanged(owner.getSplitIndex());
        // The split button is clicked 200 ms later, after the frame selection and layer change.
        // The timeline and button are checked again when the delayed task runs.
        owner.handler.postDelayed(() -> {
            if (owner.timeline != null && owner.timeline.getSplitButton() != null) {
                owner.timeline.getSplitButton().performClick();
            }
        }, 200);
    }

    @Override
    public void onPip() {
        if (owner.timeline != null && owner.timeline.isTailClipSelected()) return;

        // The selection is cleared before the picker opens. The picker has album fetch enabled and
        // is limited to stock media.
        SelectListHelper.clearSelected();
        SelectFragment fragment = SelectFragment.newInstance(true, 1, 1, 1, false);
        fragment.enableAlbumFetch();
        fragment.setStockOnly(true);
        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);

        AnalyticsHelper.reportEvent(owner.context, "qhme_video_start_pip");

        // After the picker opens, any selection listener on the subtitle view receives -1.
        SubtitleView.SelectionListener listener = owner.subtitleView.selectListener;
        if (listener != null) {
            listener.onSelected(-1);
        }

        EventLogger.logEvent(owner.getContext(), "ve_video_pip_click");
    }

    @Override
    public void onVolume() {
        // An out-of-range index returns before the lookup, and so does a null clip. Otherwise the
        // clip's stored volume seeds the volume pop.
        if (owner.getSplitIndex() < 0 || owner.getSplitIndex() >= EditorController.getInstance().getClipList().size()) {
            return;
        }

        MediaData clipData = EditorController.getInstance().getClipList().get(owner.getSplitIndex());
        if (clipData == null) return;

        int volume = clipData.volume;
        owner.showVolumeEditPop(volume);
    }

    @Override
    public void onPixelate() {
        owner.subtitleView.clearSelection();
        owner.showMeiHua(2);
    }

    @Override
    public void onClick() {
        // Switches the timeline to clip mode.
        owner.timeline.switchMode(FrameSlideFragment.MODE_CLIP);
    }

    @Override
    public void onEdit() {
        // Does the same frame selection and layer change as onSplit, without the delayed split
        // click.
        if (owner.timeline != null && owner.timeline.frameSlideView != null && owner.timeline.frameSlideView.getDataController() != null) {
            owner.timeline.frameSlideView.selectFrame(owner.getSplitIndex());
        }
        owner.onLayerChanged(owner.getSplitIndex());
    }

    @Override
    public void onDoodle() {
        // Clicks the timeline's copy button when the timeline and the button exist.
        if (owner.timeline != null && owner.timeline.getCopyButton() != null) {
            owner.timeline.getCopyButton().performClick();
        }
    }

    @Override
    public void onVideoEdit() {
        // Only logs.
        Logger2.i("dev02", "Fragment_Edit--initEditBar-onScrawl-->");
    }

    @Override
    public void onDuplicate() {
        // Runs the same tail-clip, index and interlude checks as onCrop. Only the
        // showVideoScaleFragment arguments differ: 2 in photo mode or 1 otherwise, then 0.
        if (owner.timeline != null && owner.timeline.isTailClipSelected()) return;

        int clipIndex = owner.getSplitIndex();
        MediaData mediaData = null;
        if (EditorController.getInstance().getClipList() == null
                || EditorController.getInstance().getClipList().size() <= clipIndex
                || clipIndex <= 0) {
            // Leave mediaData null
        } else {
            mediaData = EditorController.getInstance().getClipList().get(clipIndex);
        }

        if (mediaData != null && MediaStyle.interlude == mediaData.mediaStyle) {
            ToastUtils.showToast(AssetUtils.getString(R.string.interlude_no_bg_edit));
            return;
        }

        int saveFromEdit = owner.photoMode ? 2 : 1;
        owner.showVideoScaleFragment(saveFromEdit, 0);
    }

    @Override
    public void onBackground() {
        // the background colour panel, for the clip under the play head
        int clipIndex = owner.getSplitIndex();
        // The clip goes to the edit pop listener only for an index inside the list, and here index
        // 0 counts.
        if (clipIndex >= 0 && clipIndex < EditorController.getInstance().getClipList().size()) {
            owner.editPopListener.onVideoColorEdit(EditorController.getInstance().getClipList().get(clipIndex));
        }
    }

    @Override
    public void onMaterials() {
        if (owner.timeline != null && owner.timeline.isTailClipSelected()) return;

        Logger2.i("dev02", "Fragment_Edit--initEditBar-onXiaoGuo-->");
        // When tryAcquire(500) fails, the tap is dropped and no DecorationFragment opens.
        if (!ClickThrottle.getInstance().tryAcquire(500)) return;

        DecorationFragment fragment = new DecorationFragment();
        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);

        AnalyticsHelper.reportEvent(owner.context, "qhme_video_start_decorate");
        SubtitleView.SelectionListener listener = owner.subtitleView.selectListener;
        if (listener != null) {
            listener.onSelected(-1);
        }
    }

    @Override
    public void onSoundEffect() {
    }

    @Override
    public void onBeauty() {
        Logger2.i("dev02", "Fragment_Edit-onMeiHua-01->");

        // The log runs before the tail-clip check. Otherwise this opens panel 0 of showMeiHua.
        if (owner.timeline != null && owner.timeline.isTailClipSelected()) return;

        owner.showMeiHua(0);
    }

    @Override
    public void onCanvas() {
        // Runs the same checks as onCrop. The first showVideoScaleFragment argument is 3 in photo
        // mode and 1 otherwise.
        if (owner.timeline != null && owner.timeline.isTailClipSelected()) return;

        int clipIndex = owner.getSplitIndex();
        MediaData mediaData = null;
        if (EditorController.getInstance().getClipList() == null
                || EditorController.getInstance().getClipList().size() <= clipIndex
                || clipIndex <= 0) {
            // Leave mediaData null
        } else {
            mediaData = EditorController.getInstance().getClipList().get(clipIndex);
        }

        if (mediaData != null && MediaStyle.interlude == mediaData.mediaStyle) {
            ToastUtils.showToast(AssetUtils.getString(R.string.interlude_no_bg_edit));
            return;
        }

        int saveFromEdit = owner.photoMode ? 3 : 1;
        owner.showVideoScaleFragment(saveFromEdit, 0);
    }

    @Override
    public void onSpeed() {
        owner.showSpeedFragment();
    }

    @Override
    public void onFreeze() {
        owner.addFreezeFrame();
    }

    @Override
    public void onVoiceover() {
        Logger2.i("dev02", "Fragment_Edit--initEditBar-onRecord-->");
        // Without RECORD_AUDIO permission, this tap only requests the permission and goes no
        // further.
        if (!Tools.hasPermission(owner.context, "android.permission.RECORD_AUDIO")) {
            Tools.requestPermission(owner.context, AssetUtils.getString(R.string.permission_record), new String[]{"android.permission.RECORD_AUDIO"});
        } else {
            long currentTime = owner.timeline.getCurrentTime();
            long duration = PlayerLayoutControler.getInstance().getDuration();
            // At least 100 units must remain between the play head and the end. For example, a
            // duration of 5000 with the current time at 4950 leaves 50, so the toast is shown.
            if (duration - currentTime < 100) {
                ToastUtils.showToast(AssetUtils.getString(R.string.record_reach_edit_tail_cannot_add));
                return;
            }

            RecordFragment recordFragment = RecordFragment.getInstance();
            // Returns unless the shared RecordFragment's hidden flag is set.
            if (!recordFragment.hidden) return;

            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_record_enter_click");
            owner.getSplitIndex();
            // dealStartPause is called on the player before the recorder callbacks are set.
            PlayerLayoutControler.getInstance().dealStartPause();

            // The start and stop seek runnables both capture the play head time read above.
            // RecordAddCallback adds the finished recording.
            recordFragment.setCallbacks(null,
                    new EditBarRecordStartSeekRunnable(this, currentTime),
                    new EditBarRecordStopSeekRunnable(this, currentTime),
                    new RecordAddCallback(this));

            // Both container ids are passed to onPositionChanged before the fragment is shown.
            recordFragment.onPositionChanged(R.id.fl_music_container);
            recordFragment.onPositionChanged(R.id.music_frame);
            recordFragment.show(owner.getChildFragmentManager(), RecordFragment.TAG8);
        }
    }

    @Override
    public void onSubtitle() {
        // the text entry: typed text, the subtitle templates, AI subtitles and stickers
        new AddTextPop(owner.context).setListener(new SubtitleMenuListener(owner)).show();
    }

    @Override
    public void onTextEffect() {
        // The effect panel for the clip under the play head opens in photo mode, when coming from
        // the picker, or when no effect sticker is found. Because of short-circuiting,
        // findEffectStickerAtPosition runs only when neither photoMode nor fromPicker is set.
        // Otherwise the found effectSticker is selected.
        if (owner.photoMode || owner.fromPicker || !owner.findEffectStickerAtPosition() || owner.effectSticker == null) {
            int clipIndex = owner.getSplitIndex();
            MediaData mediaData = null;
            // Any exception from the lookup, such as one from a bad index, is printed and leaves
            // mediaData null, so the method returns.
            try {
                mediaData = EditorController.getInstance().getClipList().get(clipIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mediaData == null) return;

            owner.showEffectPanel(mediaData, -1, null, clipIndex, false);
        } else {
            if (owner.timeline != null) {
                // The drag range is set with -1 and the sticker's index before the sticker is
                // selected.
                owner.timeline.setDragRange(-1, owner.effectSticker.getIndex());
            }
            owner.onStickerSelected(true, owner.effectSticker.getIndex(), owner.effectSticker);
        }
    }
}
