/*
 * Reacts to gestures on picture-in-picture stickers in the edit fragment's subtitle view.
 * Position, scale and rotation changes stop the player and queue a seek to the current time. They
 * then write the new value onto the sticker found by index and call onChildDeleted, which pauses
 * the player and pushes the sticker to the editor. A tap in key-frame mode records a key frame at
 * the sticker-local time, and selecting the view always ends in deleting the current PIP.
 */
package com.media.editor.fragment;

import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.DeviceInfo;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.widget.SlowScrollView;

import com.badlogic.utils.Logger2;

import common.event.EventBusHelper;

import java.util.HashMap;

class PipActionListener implements SubtitleView.StickerChangeListener {

    final EditFragment fragment;

    PipActionListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewSelected(int stickerIndex) {
        // Only a dynamic sticker sends a delete touch event and stops material playback before
        // pipDelete; a null sticker fails the instanceof check, like any other sticker type.
        if (null != fragment.currentSticker && fragment.currentSticker instanceof DynamicPipSticker) {
            EventbusEvents.TouchEvent touchEvent = new EventbusEvents.TouchEvent();
            touchEvent.control = GestureDetector.ControlView.DELETE;
            touchEvent.type = MaterialTypeEnum.DYNAMIC_STICKER;
            EventBusHelper.post(touchEvent);
            if (null != fragment.materialHelper) {
                fragment.materialHelper.stopPlayback();
            }
        }
        fragment.pipDelete();
    }

    @Override
    public void onChildDeleted(int index) {
        // The player is paused only if it has started; other states are left unchanged.
        if (PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler.PLAY_STATE.STARTED) {
            PlayerLayoutControler.getInstance().pause();
        }

        // A negative index, or an index with no sticker, skips the editor update, but the pause
        // above has already happened.
        if (index >= 0) {
            PIPVideoSticker pipVideoSticker = StickerAudioManager.getInstance().getStickerAt(index);
            if (pipVideoSticker != null) {
                PlayerLayoutControler.getInstance().needSeek(EditFragment.currentTime);
                // This path passes the fragment's split index to the editor, while the key-frame
                // path below passes -1.
                int splitIndex = fragment.getSplitIndex();
                editor_context.getInstance().updatePipSticker(splitIndex, pipVideoSticker, false, false);
            }
        }
    }

    @Override
    public void onChildTapped(int index) {
        // A playhead past the end of the video cannot take a key frame. The toast appears only
        // when the key-frame pop is shown, but the scroll state is reset to idle in either case.
        if (EditFragment.getPosition() > editor_context.getInstance().getTotalDuration()) {
            if (null != fragment.keyFramePop && fragment.keyFramePop.isShown()) {
                ToastUtils.showToast(AssetUtils.getString(R.string.keyframe_cannot_out_video));
            }
            fragment.onScrollStateChanged(SlowScrollView.ScrollType.IDLE);
            return;
        }
        // Key frames are added only in key-frame mode and for a non-negative index with a sticker
        // behind it.
        if (index >= 0 && fragment.timeline.isKeyFrameMode()) {
            PIPVideoSticker pipVideoSticker = StickerAudioManager.getInstance().getStickerAt(index);
            if (pipVideoSticker != null) {
                // Local time is the playhead minus the sticker start: a playhead at 5000 and a
                // start at 2000 give 3000. The fragment's currentPosition replaces it unless it is
                // -1.
                long localStickerTime = EditFragment.getPosition() - pipVideoSticker.getStartTime();
                final long pipTime = fragment.currentPosition == -1 ? localStickerTime : fragment.currentPosition;
                Logger2.d("keyFrame", "onUp pipTime=" + pipTime);

                HashMap<String, String> data = new HashMap<>();
                data.put("type", "2");
                if (pipVideoSticker != null) {
                    // The dynamic check comes first, so a dynamic sticker gets mode "2" even if it
                    // is also a PIP video sticker; any other sticker gets "3".
                    if (pipVideoSticker instanceof DynamicPipSticker) {
                        data.put("mode", "2");
                    } else if (pipVideoSticker instanceof PIPVideoSticker) {
                        data.put("mode", "3");
                    }
                }
                pipVideoSticker.addKeyFrameData(pipTime, data);
                // After the key frame is stored, the editor is updated, the key-frame pop is set
                // not to operate, the timeline slides are redrawn and the device vibrates for 10
                // ms.
                editor_context.getInstance().updatePipSticker(-1, pipVideoSticker, false, true);
                fragment.keyFramePop.setOperate(false);
                fragment.timeline.refreshAllSlides();
                DeviceInfo.vibrate(10);
            }
        }
    }

    @Override
    public void onPositionChanged(int index, float translateX, float translateY) {
        BaseSticker pipVideoSticker = StickerAudioManager.getInstance().getStickerAt(index);

        // Stop and seek run before the null check, so the player stops even when no sticker is
        // found.
        PlayerLayoutControler.getInstance().stop();
        PlayerLayoutControler.getInstance().needSeek(EditFragment.currentTime);

        if (pipVideoSticker == null) {
            return;
        }
        pipVideoSticker.setTranslateX(translateX);
        pipVideoSticker.setTranslateY(translateY);
        // onChildDeleted deletes nothing here: it pauses the player if needed and sends the moved
        // sticker to the editor.
        onChildDeleted(index);
    }

    @Override
    public void onScaleChanged(int index, float scaleFactor) {
        BaseSticker pipVideoSticker = StickerAudioManager.getInstance().getStickerAt(index);
        if (pipVideoSticker != null) {
            PlayerLayoutControler.getInstance().stop();
            PlayerLayoutControler.getInstance().needSeek(EditFragment.currentTime);

            pipVideoSticker.setScaleFactor(scaleFactor);
            onChildDeleted(index);
        }
    }

    @Override
    public void onRotationChanged(int index, float rotateDeg, boolean isFinal) {
        BaseSticker pipVideoSticker = StickerAudioManager.getInstance().getStickerAt(index);
        if (pipVideoSticker != null) {
            PlayerLayoutControler.getInstance().stop();
            PlayerLayoutControler.getInstance().needSeek(EditFragment.currentTime);

            pipVideoSticker.setRotateDeg(rotateDeg);
            // The angle is written on every rotation event, but the editor is updated only on the
            // final one; scale and position update it on every event.
            if (isFinal) {
                onChildDeleted(index);
            }
        }
    }
}
