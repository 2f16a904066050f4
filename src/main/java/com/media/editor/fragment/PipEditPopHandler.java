/*
 * Reacts to the picture-in-picture edit menu for the sticker currently selected in the owning edit
 * fragment. Most actions read owner.currentSticker and return early when it is null or of the
 * wrong kind. Otherwise they open a bottom panel fragment in the music container at 179 dp, pause
 * playback, put the timeline's sticker slide into pip mode and hide the edit controls. Split,
 * duplicate and delete reuse the timeline's own buttons by simulated clicks. The handler keeps a
 * volume pop and a volume value of its own, which onClosed resets.
 */
package com.media.editor.fragment;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.audio.PipMaskFragment;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.audio.VolumeSlowEditFragment;
import com.media.editor.material.audio.VolumeWaveView;
import com.media.editor.material.fragment.FragmentAnimaDialog;
import com.media.editor.material.fragment.PipBlendFragment;
import com.media.editor.pop.above.VolumePop;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.colorpicker.ColorPickerLoader;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.KeyFrameData;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.MaskFrameLayout;
import com.media.editor.widget.SlowScrollView;
import com.media.editor.vip.VipManager;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.ToolManager;

import java.util.List;

class PipEditPopHandler implements PIPEditPop.OnPIPEditPopListener {
    final EditFragment owner;
    /**
     * Created on the first showVolumePop call and reused after that; onClosed dismisses it when it
     * is showing.
     */
    private VolumePop volumePop;
    PIPVideoSticker pipSticker;
    /**
     * Last volume read from the sticker; set back to 100 whenever the menu closes.
     */
    private int volumeValue;

    PipEditPopHandler(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onKeyframe() {
        if (owner.getContext() != null) {
            AnalyticsHelper.reportEvent(owner.getContext(), "qhme_video_edit_key_entry");
        }
        if (owner.currentSticker != null) {
            if (owner.currentSticker instanceof PIPVideoSticker) {
                // A pip video with a radial mask gets no keyframe mode; the menu action then does
                // nothing.
                if (MaskFrameLayout.isRadialMask(owner.currentSticker)) {
                    return;
                }
            }
            editor_context.getInstance().monitorUndoRedo(false, true);
            owner.timeline.setKeyFrameMode(true);
            // A new keyframe pop is built on each entry and wired to the fragment's shared
            // keyframe listener before it is shown.
            owner.keyFramePop = new KeyFrameThirdLevelPop(owner.context);
            owner.keyFramePop.setOnKeyFramePopListener(owner.keyFramePopListener);
            owner.keyFramePop.show();
            owner.updateKeyFrameButtons(-1);

            if (owner.subtitleView != null && owner.subtitleView.getCurBaseChildView() != null) {
                owner.subtitleView.resetGesture();
            }
            if (owner.timeline != null && owner.timeline.getStickerSlide() != null) {
                // Keyframe clicks on the sticker slide are routed back through this handler.
                owner.timeline.getStickerSlide().setOnKeyFrameClickListener(new StickerSlideResetListener(this));
            }
            // Passes IDLE to the fragment's scroll handler, as if scrolling had just stopped, once
            // keyframe mode is set up.
            owner.onScrollStateChanged(SlowScrollView.ScrollType.IDLE);
            if (owner.timeline != null && owner.timeline.getStickerSlide() != null) {
                if (owner.currentSticker != null) {
                    // Picture pips and plain video pips put the slide in pip mode; a
                    // DynamicPipSticker, though it is also a PIPVideoSticker, is excluded there
                    // and uses subtitle mode instead.
                    if (owner.currentSticker instanceof PIPPICSticker) {
                        owner.timeline.getStickerSlide().setPipMode(true);
                    } else if (owner.currentSticker instanceof PIPVideoSticker && !(owner.currentSticker instanceof DynamicPipSticker)) {
                        owner.timeline.getStickerSlide().setPipMode(true);
                    } else if (owner.currentSticker instanceof DynamicPipSticker) {
                        owner.timeline.getStickerSlide().setSubtitleMode(true);
                    }
                }
            }
        }
    }

    @Override
    public void onExited() {
        owner.pipDelete();
    }


    public void splitAtCurrentTime() {
        if (owner.currentSticker == null) {
            return;
        }

        // Splits only strictly inside the sticker, so at its start or end nothing happens.
        // Example: a sticker from 2000 to 8000 ms with play offset 500, split at 5000, ends at
        // 5000, and the clone starts at 5000 with offset 5000 − 2000 + 500 = 3500.
        if (EditFragment.currentTime < owner.currentSticker.getEndTime() && EditFragment.currentTime > owner.currentSticker.getStartTime()) {
            PlayerLayoutControler.getInstance().needSeek(EditFragment.currentTime);
            PIPVideoSticker sticker = (PIPVideoSticker) owner.currentSticker.clone();
            PIPVideoSticker old = (PIPVideoSticker) owner.currentSticker;
            // Trimming only the end time leaves the start time unchanged, so the offset sum on the
            // next lines still uses the original start.
            owner.currentSticker.setEndTime(EditFragment.currentTime);
            sticker.setStartTime(EditFragment.currentTime);
            sticker.setPlayOffsetTime(EditFragment.currentTime - owner.currentSticker.getStartTime() + ((PIPVideoSticker) owner.currentSticker).getPlayOffsetTime());
            // The clone is added as a new pip video with the trimmed original passed along, and
            // the timeline is then told the original changed.
            owner.helper.addPipVideo(sticker.getPath(), sticker.getStartTime(), sticker.getPlayOffsetTime(), sticker.getDuration(),
                    false, sticker.getMaterialId(), (PIPVideoSticker) owner.currentSticker, -1, -1);
            owner.timeline.onStickerChanged((StickerObject) old);
        }
    }

    @Override
    public void onClosed(Class subPop) {
        if (volumePop != null) {
            if (volumePop.isShowing()) volumePop.dismiss2();
        }
        // The volume goes back to 100 whichever sub-pop closed.
        volumeValue = 100;
    }


    @Override
    public void onSplit() {
        if (owner.timeline != null) {
            if (owner.timeline.getSplitButton() != null) {
                // Reuses the timeline split button's own click handling; a missing timeline or
                // button makes this a no-op, as do onDuplicate and remove.
                owner.timeline.getSplitButton().performClick();
            }
        }
    }

    @Override
    public void onDuplicate() {
        if (owner.timeline != null) {
            if (owner.timeline.getCopyButton() != null) {
                owner.timeline.getCopyButton().performClick();
            }
        }
    }

    @Override
    public void onVolume() {
        // With the editor manager ready, volume goes through the tool manager's "volume" filter;
        // otherwise a VolumeSlowEditFragment panel is built here, after editor_context confirms
        // the sticker is valid.
        if (EditorManager.getInstance().isReady()) {
            if (owner.currentSticker == null) {
                return;
            }
            ToolManager.getInstance().invokeFilter("volume");
        } else {
            if (! editor_context.getInstance().isStickerValid(owner.currentSticker)) {
                ToastUtils.showToast(AssetUtils.getString(R.string.fragment_no_voice));
                return;
            }
            Logger2.i("wjw02", "Fragment_Edit--initEditBar-volume-->");
            owner.volumeSlowEditFragment = new VolumeSlowEditFragment();
            owner.volumeSlowEditFragment.setLayoutMode(2);
            VolumeWaveView.InflexionBean inflexionBean = null;
            if (owner.currentSticker != null) {
                // The inflexion data spans the sticker from its start to its end time, and the
                // panel starts at the sticker's current volume.
                inflexionBean = new VolumeWaveView.InflexionBean(owner.currentSticker, owner.editPopListener, owner.currentSticker.getStartTime(), owner.currentSticker.getEndTime(), owner);
                owner.volumeSlowEditFragment.setVolumeValue(owner.currentSticker.getVolume());
                owner.volumeSlowEditFragment.setEditData(owner.currentSticker);
            }
            if (inflexionBean != null) {
                owner.volumeSlowEditFragment.inflexionBean = inflexionBean;
            }
            owner.volumeSlowEditFragment.onPositionChanged(R.id.fl_music_container);
            owner.volumeSlowEditFragment.showWithHeightAnimated(owner.getChildFragmentManager(), "VolumeSlowEditFragment",
                    ScreenUtils.dp2pxApp(179.0F), false);

            if (owner.timeline != null && owner.timeline.getStickerSlide() != null) {
                owner.timeline.getStickerSlide().setPipMode(true);
            }
            // Playback is paused so volume edits are made on a still frame.
            if (PlayerLayoutControler.getInstance().isPlaying()) {
                PlayerLayoutControler.getInstance().dealStartPause();
            }
        }
    }


    @Override
    @Deprecated
    public void onPitchChanged(final float value) {
        if (owner.currentSticker != null && owner.currentSticker instanceof PIPVideoSticker) {
            PIPVideoSticker videoSticker = (PIPVideoSticker) owner.currentSticker;
            if (videoSticker == null) {
                return;
            }
            // The sticker's own volume is written back unchanged along with the new pitch shift;
            // the player then reseeks to the current time and the pip volume is pushed to the
            // editor.
            volumeValue = videoSticker.getVolume();
            videoSticker.setVolume(volumeValue);
            videoSticker.setPitchshift(value);
            PlayerLayoutControler.getInstance().needSeek(EditFragment.currentTime);
            editor_context.getInstance().updatePipVolume(videoSticker, true);
        }
    }

    @Deprecated
    public void showVolumePop() {
        BaseSticker baseSticker = (PIPVideoSticker) owner.currentSticker;
        if (baseSticker == null) {
            return;
        }
        volumeValue = baseSticker.getVolume();

        // The pop is built once with the sticker's volume at that moment; later calls reuse it and
        // only attach a fresh change listener.
        if (volumePop == null) {
            volumePop = new VolumePop(owner.context, baseSticker == null ? 100 : baseSticker.getVolume());
        }
        volumePop.setVolumeChangListener(new PipVolumeChangeListener(this));
        // A second call while the pop is showing closes it, so the action toggles.
        if (volumePop.isShowing()) {
            volumePop.dismiss2();
        } else {
            volumePop.show();
        }
    }


    @Override
    public void onSpeedChange() {
        Logger2.i("wjw02", "Fragment_Edit--initEditBar-speedChange-->");
    }

    @Override
    public void onDetail() {
    }

    @Override
    public void onFilter() {
    }

    @Override
    public void onMix() {
        if (owner.currentSticker != null && owner.currentSticker instanceof PIPVideoSticker) {
            PIPVideoSticker videoSticker = (PIPVideoSticker) owner.currentSticker;
            if (videoSticker == null) {
                return;
            }
            // Opens the blend panel bound to the selected pip video, with the edit fragment as
            // host; undo/redo stays visible and the edit controls are hidden while it is open.
            owner.materialFragment = PipBlendFragment.newInstance();
            owner.materialFragment.setSticker((PIPVideoSticker) owner.currentSticker);
            owner.materialFragment.setHostFragment(owner);
            owner.materialFragment.show(owner, R.id.fl_music_container);
            if (owner.timeline != null && owner.timeline.getStickerSlide() != null) {
                owner.timeline.getStickerSlide().setPipMode(true);
            }
            PlayerLayoutControler.getInstance().setUndoRedoVisible(true);
            owner.setEditControlsHidden(true);
        }
    }


    @Override
    public void freeze() {
    }

    @Override
    public void onVideoAnim() {
        if (owner.currentSticker == null) return;
        if (owner.currentSticker instanceof PIPVideoSticker) {
            // A pip video with a mirror mask gets no animation panel.
            if (MaskFrameLayout.isMirrorMask(owner.currentSticker)) {
                return;
            }
        }
        long videoTrimStartTime = PlayerLayoutControler.getInstance().getDuration();
        // The value from getDuration cancels out, so this tests end − start. A sticker from 3000
        // to 3900 ms (900 ms) is refused with a toast, while one from 3000 to 4500 ms goes on.
        if (owner.currentSticker.getEndTime() - videoTrimStartTime - (owner.currentSticker.getStartTime() - videoTrimStartTime) <= 1000) {
            ToastUtils.showToast(AssetUtils.getString(R.string.video_duration_less_than_anim_hint));
            return;
        }

        // Stickers with keyframes cannot take an animation, so a toast is shown instead.
        if(owner.currentSticker.hasKeyFrame()){
            ToastUtils.showToast(AssetUtils.getString(R.string.cannot_add_effect_pip_have_keyframe));
            return;
        }

        // The dialog gets two callbacks built on this handler, a ClearPlayerChangeTask and a
        // ResetPlayerRunnable.
        FragmentAnimaDialog.AnimaBackean backean = new FragmentAnimaDialog.AnimaBackean(owner, new ClearPlayerChangeTask(this), new ResetPlayerRunnable(this));
        owner.animaDialog = FragmentAnimaDialog.newInstance(backean);
        // The new dialog is set up and shown only when its hiddenState is true; otherwise the
        // method stops here.
        if (!owner.animaDialog.hiddenState) {
            return;
        }
        owner.animaDialog.setFrameSlideFragment(owner);
        owner.animaDialog.bindSticker(owner.currentSticker);
        owner.animaDialog.bindSubtitleView(owner.subtitleView);
        owner.animaDialog.onPositionChanged(R.id.fl_music_container);
        // The dialog is registered as the fragment's player-change listener and isPlayerReady is
        // set before the panel is shown.
        owner.setOnPlayerChange(owner.animaDialog);
        owner.isPlayerReady = true;
        owner.animaDialog.showWithHeightAnimated(owner.getChildFragmentManager(), "FragmentAnimaDialog", ScreenUtils.dp2pxApp(179.0F), false);
        owner.setEditControlsHidden(true);
        if (owner.timeline != null && owner.timeline.getStickerSlide() != null) {
            owner.timeline.getStickerSlide().setPipMode(true);
        }
    }


    /**
     * 不能用旧的Sticker,还有关联字幕
     */
    @Override
    public void onEntered() {
        if (owner.currentSticker == null) {
            return;
        }
        if (!(owner.currentSticker instanceof PIPVideoSticker)) {
            return;
        }

        // Pixelated (mosaic) stickers cannot be copied; a toast explains this and nothing is
        // added.
        if (owner.currentSticker.isPixelation()) {
            ToastUtils.showToast(AssetUtils.getString(R.string.mosaic_not_support_copy));
            return;
        }

        PIPVideoSticker videoSticker = (PIPVideoSticker) owner.currentSticker;
        // Adds a copy placed right after the original: same path, play offset, duration and
        // material id, starting at the original's end time. Example: an original from 2000 to 5000
        // ms gives a copy starting at 5000 ms.
        owner.helper.addPipVideo(owner.currentSticker.getPath(), owner.currentSticker.getEndTime(), ((PIPVideoSticker) owner.currentSticker).getPlayOffsetTime(), owner.currentSticker.getDuration(),
                false, ((PIPVideoSticker) owner.currentSticker).getMaterialId(), (PIPVideoSticker) owner.currentSticker, -1, -1);
        owner.timeline.onStickerChanged((StickerObject) videoSticker);

        // For non-VIP users the pip stickers are laid into layers, and more than two layers shows
        // the layer limit dialog; the copy has already been added by then.
        if(!VipManager.getInstance().isVip2()){
            List<StickerObject> stickerObjects = VipManager.getInstance().getPipStickers();
            int layerNum = VipManager.getInstance().layoutStickers(stickerObjects, null);
            if(layerNum>2){
                owner.showLayerLimitDialog();
            }
        }
    }

    @Override
    public void remove() {
        if (owner.timeline != null) {
            if (owner.timeline.getDeleteButton() != null) {
                owner.timeline.getDeleteButton().performClick();
            }
        }
    }

    @Override
    public void onMosaic() {
        if (owner.getPipSticker() != null) {
            owner.showMeiHua(2);
        }
    }

    @Override
    public void onVoiceSeparation() {

    }

    @Override
    public void onDenoise() {
        Logger2.i("wjw02", "Fragment_Edit--initEditBar-denoise-->");//降噪
    }

    @Override
    public void onVoiceChange() {
    }


    @Override
    public void edit() {
        Logger2.i("wjw02", "Fragment_Edit-OnPIPEditPopListener-edit->");
        if (owner.currentSticker == null) {
            return;
        }
        // Stickers with keyframes cannot be edited here, so a toast is shown instead.
        if(owner.currentSticker.hasKeyFrame()){
            ToastUtils.showToast(AssetUtils.getString(R.string.cannot_edit_pip_have_keyframe));
            return;
        }
        owner.pipVideoEditFragment = PipVideoEditFragment.getInstance();
        // When the instance's created flag is false, nothing is bound or shown.
        if (!owner.pipVideoEditFragment.created) return;
        owner.pipVideoEditFragment.onPositionChanged(R.id.fl_music_container);
        // The panel is bound to the selected sticker and to the subtitle view's current child
        // view.
        owner.pipVideoEditFragment.bind(owner.currentSticker, owner.subtitleView.getCurBaseChildView(), owner);
        owner.pipVideoEditFragment.showWithHeightAnimated(owner.getChildFragmentManager(), "PipVideoEditFragment", ScreenUtils.dp2pxApp(179.0F), false);
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
        }
        if (owner.timeline != null && owner.timeline.getStickerSlide() != null) {
            owner.timeline.getStickerSlide().setPipMode(true);
        }
        PlayerLayoutControler.getInstance().setUndoRedoVisible(true);
        owner.setEditControlsHidden(true);
    }

    @Override
    public void mask() {
        // The VIP sign is shown to non-VIP users before any other check, so it appears even when
        // the mask panel then does not open.
        if(!VipManager.getInstance().isVip2()){
            owner.showVIPTopSign(true, "mask");
        }
        // Analytics errors are caught and printed, so reporting cannot stop the mask flow.
        try {
            if (owner.getContext() != null && !MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(owner.getContext(), "qhme_video_mask_center_click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.i("wjw02", "Fragment_Edit-OnPIPEditPopListener-mask->");
        if (owner.currentSticker == null) {
            return;
        }
        // A sticker that already has a linear mask does not open the mask panel.
        if (MaskFrameLayout.isLinearMask(owner.currentSticker)) {
            return;
        }
        MaskFrameLayout maskFrameLayout = null;
        try {
            // The mask overlay is looked up in the player's root view; an exception or a missing
            // view ends the method.
            maskFrameLayout = PlayerLayoutControler.getInstance().getRootView().findViewById(R.id.MaskFrameLayout_xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (maskFrameLayout == null) return;

        owner.audioMixer = PipMaskFragment.getInstance();
        if (!owner.audioMixer.isNew) return;

        // Everything below needs the subtitle view's current child and its sticker; without them
        // the panel is not opened.
        if (owner.subtitleView != null && owner.subtitleView.getCurBaseChildView() != null
                && owner.subtitleView.getCurBaseChildView().getBaseSticker() != null) {

            owner.audioMixer.onPositionChanged(R.id.fl_music_container);
            // If binding the sticker, child view and mask overlay fails, nothing more is done.
            if (!owner.audioMixer.bindSticker(owner.currentSticker, owner.subtitleView.getCurBaseChildView(), owner, maskFrameLayout)) {
                return;
            }
            BaseSticker sticker = owner.subtitleView.getCurBaseChildView().getBaseSticker();
            // For a keyframed sticker the child view is forced visible and placed from the
            // keyframe data at the playhead's offset into the sticker. Example: playhead 7000 ms
            // and start 5000 ms read the data at 2000 ms.
            if (sticker.hasKeyFrame()) {
                owner.subtitleView.getCurBaseChildView().setForceHideState(false);
                owner.subtitleView.getCurBaseChildView().setVisibility(View.VISIBLE);
                KeyFrameData data = sticker.getBetweenKeyFrameDataByTime(PlayerLayoutControler.getInstance().getCurrentTime() - sticker.getStartTime());
                if (data != null) {
                    sticker.setPositionByKeyFrameData(data);
                    owner.subtitleView.getCurBaseChildView().refreshLayoutParams();
                }
            }

            owner.audioMixer.showWithHeightAnimated(owner.getChildFragmentManager(), "PipMaskFragment",
                    ScreenUtils.dp2pxApp(179.0F), false);

            if (owner.timeline != null && owner.timeline.getStickerSlide() != null) {
                owner.timeline.getStickerSlide().setPipMode(true);
            }

            if (PlayerLayoutControler.getInstance().isPlaying()) {
                PlayerLayoutControler.getInstance().dealStartPause();
            }
            PlayerLayoutControler.getInstance().setUndoRedoVisible(true);

            owner.setEditControlsHidden(true);
        }
    }

    @Override
    public void onCutout() {
        if (owner.currentSticker == null) return;
        // Maps the timeline time into the source clip as offset + (timeline time − start).
        // Example: offset 1000, timeline 6000 and start 4000 give 3000 ms.
        long time = owner.currentSticker.getPlayOffsetTime() +
                owner.timeline.getCurrentTime() - owner.currentSticker.getStartTime();
        if (owner.timeline.getCurrentClipTimeData() == null) return;
        // The chroma-key picker gets the fragment's progress dialog, sub-pop and current clip
        // data, and shows in the music frame.
        new ColorPickerLoader(owner, owner.progressDialog,
                owner.subPop, owner.currentSticker, owner.timeline.getCurrentClipTimeData(),
                time, R.id.music_frame).show();
        AnalyticsHelper.reportEvent(owner.getContext(), "qhme_video_edit_chromakey");
        EventLogger.logEvent(owner.getContext(), "ve_video_pipChroma_apply");
    }
}
