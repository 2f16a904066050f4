/*
 * Drives the edit fragment's key frame popup for the selected PIPVideoSticker. It steps to the
 * previous or next key frame, adds or deletes a key frame, and restores timeline and overlay state
 * when the popup closes. Key frame times are local to the sticker: the playhead minus the
 * sticker's start time. The timeline is scrolled to that local time plus the start again. Any
 * other sticker type gets an unsupported-version toast, and no sticker does nothing.
 */
package com.media.editor.fragment;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.widget.SlowScrollView;

import java.util.HashMap;

class KeyFramePopListener implements KeyFrameThirdLevelPop.OnKeyFramePopListener {
    final EditFragment owner;
    KeyFramePopListener(EditFragment owner) {this.owner = owner; }
    @Override
    public void onPrev() {
        if(owner.getContext()!=null&&!MediaApplication.isOverSea()){
            AnalyticsHelper.reportEvent(owner.getContext(),"qhme_video_edit_key_previous");
        }
        BaseSticker baseSticker = owner.currentSticker;
        if(baseSticker == null)
            return;
        if(!(baseSticker instanceof PIPVideoSticker)){
            ToastUtils.showToast(AssetUtils.getString(R.string.old_version_not_support_keyframe));
            return;
        }
        PIPVideoSticker sticker = (PIPVideoSticker) baseSticker;
        // Converts the global playhead to sticker-local time, e.g. playhead 5000 with a sticker
        // starting at 2000 gives 3000.
        long pipTime = EditFragment.getPosition() - sticker.getStartTime();
        // currentPosition -1 means no key frame is chosen, so the playhead's local time is used;
        // otherwise the chosen key frame time wins.
        long timeTemp = owner.currentPosition == -1 ? pipTime : owner.currentPosition;
        // -1 means there is no earlier key frame. In the example, a previous key frame at 1000
        // scrolls the timeline to 1000 + 2000 = 3000.
        long preKeyFrameTime = sticker.getPreKeyFrameTime(timeTemp);
        if(preKeyFrameTime != -1) {
            if(owner.subtitleView != null && owner.subtitleView.getCurBaseChildView() != null)
                owner.subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
            owner.timeline.scrollToTimeSmooth(preKeyFrameTime + sticker.getStartTime(), 0);
            // Treating the scroll as finished right away lets the fragment refresh its selection
            // and overlay for the new position.
            owner.onScrollStateChanged(SlowScrollView.ScrollType.IDLE);
            owner.keyFramePop.setOperate(false);
        }
        // Runs even when no earlier key frame exists, so the buttons still reflect the starting
        // time.
        owner.updateKeyFrameButtons(timeTemp);
    }
    @Override
    public void next() {
        if(owner.getContext()!=null&&!MediaApplication.isOverSea()){
            AnalyticsHelper.reportEvent(owner.getContext(),"qhme_video_edit_key_next");
        }
        BaseSticker baseSticker = owner.currentSticker;
        if(baseSticker == null)
            return;
        if(!(baseSticker instanceof PIPVideoSticker)){
            ToastUtils.showToast(AssetUtils.getString(R.string.old_version_not_support_keyframe));
            return;
        }
        PIPVideoSticker sticker = (PIPVideoSticker) baseSticker;
        long pipTime = EditFragment.getPosition() - sticker.getStartTime();
        long timeTemp = owner.currentPosition == -1 ? pipTime : owner.currentPosition;
        // Mirrors onPrev, except that the buttons are updated only when a later key frame exists.
        long nextKeyFrameTime = sticker.getNextKeyFrameTime(timeTemp);
        if(nextKeyFrameTime != -1) {
            if(owner.subtitleView != null && owner.subtitleView.getCurBaseChildView() != null)
                owner.subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
            owner.timeline.scrollToTimeSmooth(nextKeyFrameTime + sticker.getStartTime(), 0);
            owner.onScrollStateChanged(SlowScrollView.ScrollType.IDLE);
            owner.updateKeyFrameButtons(timeTemp);
            owner.keyFramePop.setOperate(false);
        }
    }

    @Override
    public void onOperateToggled(boolean keyFrameOperateOpen) {
        BaseSticker baseSticker = owner.currentSticker;
        if(baseSticker == null)
            return;
        if(!(baseSticker instanceof  PIPVideoSticker)){
            ToastUtils.showToast(AssetUtils.getString(R.string.old_version_not_support_keyframe));
            return;
        }
        PIPVideoSticker sticker = (PIPVideoSticker) baseSticker;
        // Local time of the playhead, computed before branching because both adding and the range
        // check need it.
        final long pipTime = EditFragment.getPosition() - sticker.getStartTime();
        Logger2.d("keyFrame", "onUp pipTime=" + pipTime);
        if(keyFrameOperateOpen){
            // No key frame may be added past the end of the video. These early returns also skip
            // the refresh and setOperate calls below.
            if(EditFragment.getPosition() > editor_context.getInstance().getTotalDuration()) {
                ToastUtils.showToast(AssetUtils.getString(R.string.keyframe_cannot_out_video));
                return;
            }
            // Only local times from 0 up to but not including the sticker duration are accepted; a
            // playhead outside the sticker returns silently.
            if(pipTime < 0 || pipTime >= sticker.getDuration()) {
                return;
            }
            HashMap<String, String> temp = new HashMap<>();
            temp.put("type", "1");
            BaseSticker cur = owner.currentSticker;
            if(cur != null){
                // DynamicPipSticker is tested first, so it gets mode "2" even if it would also
                // match the PIPVideoSticker check; other PIPVideoSticker objects get "3".
                if(cur instanceof DynamicPipSticker)
                    temp.put("mode", "2");
                else if(cur instanceof PIPVideoSticker)
                    temp.put("mode", "3");
            }
            sticker.addKeyFrameData(pipTime, temp);
        }else{
            // Deleting needs a chosen key frame; with currentPosition -1 nothing is removed, but
            // the refresh below still runs.
            if(owner.currentPosition != -1){
                sticker.deleteKeyFrameData(owner.currentPosition);
                if(owner.getContext()!=null&&!MediaApplication.isOverSea()) {
                    AnalyticsHelper.reportEvent(owner.getContext(), "qhme_video_edit_key_delete");
                }
            }
        }
        // The sticker is pushed to editor_context with the split index, and the slides are redrawn
        // so that the change shows in the player and on the timeline.
        PlayerLayoutControler.getInstance().needSeek(EditFragment.currentTime);
        final int splitIndex = owner.getSplitIndex();
            editor_context.getInstance().updatePipSticker(splitIndex, sticker, true, true);
            owner.timeline.refreshAllSlides();
            // Once the last key frame is gone, the overlay view is no longer forced hidden.
            if(!sticker.hasKeyFrame() && owner.subtitleView != null && owner.subtitleView.getCurBaseChildView() != null)
                owner.subtitleView.getCurBaseChildView().setForceHideState(false);
        owner.onScrollStateChanged(SlowScrollView.ScrollType.IDLE);
        // Flips the popup's operate state to the opposite of the action just done, e.g. after an
        // add it offers delete.
        owner.keyFramePop.setOperate(!keyFrameOperateOpen);
    }

    @Override
    public void onClosed(Class popId) {
        // Leaves key frame mode and clears the chosen key frame, so the next open starts from the
        // playhead.
        owner.timeline.setKeyFrameMode(false);
        owner.currentPosition = -1;
        if(owner.subtitleView != null && owner.subtitleView.getCurBaseChildView() != null){
            if(owner.currentSticker instanceof PIPVideoSticker){
                PIPVideoSticker sticker = (PIPVideoSticker) owner.currentSticker;
                if(sticker == null)
                    return;
                // A sticker with key frames keeps its overlay forced hidden, since the overlay
                // cannot edit animated values. Without key frames the overlay and its delete icon
                // come back.
                if(sticker.hasKeyFrame()){
                    owner.subtitleView.getCurBaseChildView().setForceHideState(true);
                    owner.subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
                }else{
                    owner.subtitleView.getCurBaseChildView().setForceHideState(false);
                    owner.subtitleView.getCurBaseChildView().setIvDeleteVisiable(true);
                }
            }
        }
        if(owner.timeline != null && owner.timeline.getStickerSlide() != null) {
            owner.timeline.getStickerSlide().setKeyFrameMode(false);
            owner.timeline.getStickerSlide().invalidate();
        }
        // Undo/redo tracking is resumed and the editor refreshed once key frame editing ends.
        editor_context.getInstance().monitorUndoRedo(true, true);
        editor_context.getInstance().refresh2();
    }
}
