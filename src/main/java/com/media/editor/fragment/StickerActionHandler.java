/*
 * Handles selection events from the subtitle view for the edit fragment. onClick finds the sticker
 * at an index and, when the current child view has action buttons, confirms the material and posts
 * a dispatch 60 ms later. onPreRemove acts only for a picture-in-picture sticker in keyframe mode,
 * hiding or re-showing the child view depending on whether it has keyframes. onSelected updates
 * the selected sticker, the timeline drag range and action buttons and the edit pop, then pauses
 * the player at the index.
 */
package com.media.editor.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.TaskPoster;

class StickerActionHandler implements SubtitleView.SelectionListener {
    final EditFragment fragment;

    StickerActionHandler(EditFragment editfragment) {
        fragment = editfragment;
    }

    @Override
    public void onClick(int index) {
        // StickerController is checked first, and a null result falls back to the audio manager
        // with the same index.
        fragment.selectedSticker = StickerController.getInstance().getSticker(index);
        if(fragment.selectedSticker == null) {
            fragment.selectedSticker = StickerAudioManager.getInstance().getStickerAt(index);
        }
        BaseSticker basesticker = fragment.selectedSticker;

        if( basesticker!=null) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_control_view_edit");
            SubtitleView.BaseChildView basechildview = fragment.subtitleView.getCurImageView();
            if (basechildview==null) {
                return;
            }

            RelativeLayout rl_action = basechildview.getRlActionContainer();

            // Only an action container with children leads to a confirm; the dispatch is posted 60
            // ms later rather than run now, so it comes after applyMaterialConfirm(false).
            if (rl_action!= null && rl_action.getChildCount() > 0) {
                fragment.applyMaterialConfirm(false);
                TaskPoster.postDelayed(new StickerDispatchRunnable(this, basechildview), 60L);

            }
        }
    }

    @Override
    public void onPreRemove() {
        // The labelled block falls through to the keyframe handling only for a PIP sticker in
        // keyframe mode with a current child view, and every other case returns. currentPosition
        // is reset to -1 for a PIP sticker in keyframe mode even when the child view is missing.
        pipWithChildView: {
            if(fragment.selectedSticker != null && (fragment.selectedSticker instanceof PIPVideoSticker) && fragment.timeline.isKeyFrameMode()) {
                fragment.currentPosition = -1;

                if(fragment.subtitleView != null && fragment.subtitleView.getCurBaseChildView() != null) {
                break pipWithChildView;
                }
            }
            return;
        }
        // With keyframes the child view is forced hidden; without them the force-hide is cleared
        // and its delete icon is shown.
        if(fragment.selectedSticker.hasKeyFrame()) {
            fragment.subtitleView.getCurBaseChildView().setForceHideState(true);
            // INVISIBLE: the view keeps its space but is not drawn while keyframes
            // exist.
            fragment.subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
            return;
        } else {
            fragment.subtitleView.getCurBaseChildView().setForceHideState(false);
            fragment.subtitleView.getCurBaseChildView().setIvDeleteVisiable(true);
            return;
        }
    }

    @Override
    public void onSelected(int index) {
        // Only StickerController is consulted here, with no audio manager fallback as in onClick.
        fragment.selectedSticker = StickerController.getInstance().getSticker(index);

        // the tail sticker is never selected
        notTail:
        {
            if(fragment.selectedSticker == null || MediaStyle.tail != fragment.selectedSticker.mediaStyle) {
                break notTail;
            }
            return;
        }

        // A missing sticker turns the index into -1, which drives the deselect path below.
        if(fragment.selectedSticker == null)
            index = -1;
        // All Xunfei subtitle stickers are deselected first, so at most the one chosen below ends
        // up selected.
        for (Integer stickerKey : StickerController.getInstance().getStickerMap().keySet()) {
            BaseSticker sticker = StickerController.getInstance().getStickerMap().get(stickerKey);
            if ((sticker instanceof XunfeiSubtitleSticker)) {

                sticker.setSelected(false);
            }
        }

        // A Xunfei sticker gets no drag range, and any other sticker gets the range (-1, index).
        if(fragment.selectedSticker != null)
            if ((fragment.selectedSticker instanceof XunfeiSubtitleSticker)) {

                fragment.selectedSticker.setSelected(index != -1);

                fragment.timeline.setDragRange(-1, -1);
            } else {

                fragment.timeline.setDragRange(-1, index);
            }
        // Deselection also clears the drag range.
        if(index == -1   && fragment.timeline != null) {
            fragment.timeline.setDragRange(-1, -1);

        }
        fragment.timeline.refreshAllSlides();
        // Deselect path: calls showStickerEditPop(8) and reports that no sticker is selected.
        if(index == -1) {
            fragment.showStickerEditPop(8);
            fragment.onStickerSelected(false, 0, null);

        } else
        {
            // Xunfei enables both action buttons. A SubtitleSticker enables the second button
            // according to isEffectOrPixelated(). A ChartletSticker enables only the first and
            // then dismisses the top edit pop and clears the pop stack. Any other type is passed
            // to onStickerSelected.
            if (fragment.selectedSticker != null &&  fragment.selectedSticker instanceof XunfeiSubtitleSticker){
                fragment.timeline.updateActionButtons(true, true);

            }else if( fragment.selectedSticker != null && fragment.selectedSticker instanceof SubtitleSticker) {
                fragment.timeline.updateActionButtons(true, fragment.isEffectOrPixelated());
                fragment.showStickerEditPop(0);

            }else
                if (fragment.selectedSticker != null && fragment.selectedSticker instanceof ChartletSticker) {
                    BasePop basepop;

                    fragment.timeline.updateActionButtons(true, false);
                    fragment.showStickerEditPop(0);
                    basepop = EditPopManager.getInstance().peekTop();
                    if(basepop != null) {
                        basepop.dismiss2();
                        EditPopManager.getInstance().clear();
                    }
                } else{
                    if (fragment.selectedSticker != null) {
                        fragment.onStickerSelected(true, fragment.selectedSticker.getIndex(), fragment.selectedSticker);
                    }
                }

        }

        // The player is paused if it is playing, and its current index is then set, for both
        // select and deselect (-1).
        if(!fragment.playerLayout.isPasue())
            fragment.playerLayout.pause();
        fragment.playerLayout.setCurrentPlayIndex(index);
    }
}
