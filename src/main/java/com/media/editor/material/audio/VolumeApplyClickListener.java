/*
 * Handles the apply click of the volume editor. It first logs an analytics event with the edited
 * item's volume and its ease-in/ease-out flags, then closes the editing session. Closing stops and
 * recycles the editor, detaches the player-change callback and updates the silence volume. It then
 * runs the dismiss callback, refreshes the editor only if something changed, restores the parent's
 * frame slide and edit controls, and dismisses.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.EventLogger;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;

import java.util.HashMap;

class VolumeApplyClickListener implements View.OnClickListener {
    final VolumeSlowEditFragment owner;

    VolumeApplyClickListener(VolumeSlowEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Logging sits in its own try block, so a failure there is printed and the close steps
        // below still run.
        try {
            HashMap<String, String> eventValue = new HashMap<>();
            // Clip data, audio beans and PIP stickers are reported the same way: attr is "both",
            // "in", "out" or "none" from the two ease flags, for example ease-in on and ease-out
            // off gives "in"; PIP stickers use their own event name, and any other data type,
            // including null, logs nothing.
            if (owner.editData instanceof MediaData) {
                MediaData mediaData = (MediaData) owner.editData;
                eventValue.put("action", mediaData.volume + "");
                if (mediaData.bVolumeEaseIn && mediaData.bVolumeEaseOut) {
                    eventValue.put("attr", "both");
                } else if (mediaData.bVolumeEaseIn) {
                    eventValue.put("attr", "in");
                } else if (mediaData.bVolumeEaseOut) {
                    eventValue.put("attr", "out");
                } else {
                    eventValue.put("attr", "none");
                }
                EventLogger.logEvent(owner.getContext(), "ve_video_volume_apply", eventValue);
            } else if (owner.editData instanceof BaseAudioBean) {
                BaseAudioBean audioBean = (BaseAudioBean) owner.editData;
                eventValue.put("action", audioBean.getVolume() + "");
                if (audioBean.getEaseIn() && audioBean.getEaseOut()) {
                    eventValue.put("attr", "both");
                } else if (audioBean.getEaseIn()) {
                    eventValue.put("attr", "in");
                } else if (audioBean.getEaseOut()) {
                    eventValue.put("attr", "out");
                } else {
                    eventValue.put("attr", "none");
                }
                EventLogger.logEvent(owner.getContext(), "ve_video_volume_apply", eventValue);
            } else if (owner.editData instanceof PIPVideoSticker) {
                BaseSticker ps = (PIPVideoSticker) owner.editData;
                eventValue.put("action", ps.getVolume() + "");
                if (ps.bVolumeEaseIn && ps.bVolumeEaseOut) {
                    eventValue.put("attr", "both");
                } else if (ps.bVolumeEaseIn) {
                    eventValue.put("attr", "in");
                } else if (ps.bVolumeEaseOut) {
                    eventValue.put("attr", "out");
                } else {
                    eventValue.put("attr", "none");
                }
                EventLogger.logEvent(owner.getContext(), "ve_video_pip_volume", eventValue);
            }
        } catch (Exception e) {e.printStackTrace();}
        // The close steps run for every data type, whether or not an event was logged.
        owner.stopAndRecycle();
        if (null != owner.inflexionBean) {
            // Clearing the player-change callback stops the inflexion bean from calling into the
            // editor being closed.
            owner.inflexionBean.getSetPlayerChange().setOnPlayerChange(null);
        }
        owner.updateSilenceVolume();

        // The dismiss callback runs before the editor refresh below.
        if (owner.onDismissRunnable != null) {
            owner.onDismissRunnable.run();
        }
        // The editor refreshes only when the fragment reports a change.
        if (owner.hasChanged()) {
            editor_context.getInstance().refresh2();
        }
        // Only clip data turns off volume-editing mode on the frame slide view, and only when that
        // view exists.
        if (owner.editData instanceof MediaData) {
            Logger2.d("VolumeSlowEditFragment", "mediaData.volume:" + ((MediaData) owner.editData).volume);
            if (owner.frameSlideView != null) {
                Logger2.d("VolumeSlowEditFragment", "not Null");
                owner.frameSlideView.setVolumeEditing(false);
            }
        }
        // When the parent is an EditFragment, its frame slide selection is cleared and redrawn
        // where the frame slide exists, and its edit controls are shown again.
        if (owner.getParentFragment() != null && owner.getParentFragment() instanceof EditFragment) {
            if (((EditFragment) owner.getParentFragment()).getFragment_FrameSlide() != null) {
                if (((EditFragment) owner.getParentFragment()).getFragment_FrameSlide().getFrameSlide() != null) {
                    ((EditFragment) owner.getParentFragment()).getFragment_FrameSlide().getFrameSlide().clearSelection();
                }
                if (((EditFragment) owner.getParentFragment()).getFragment_FrameSlide().getFrameSlide() != null) {
                    ((EditFragment) owner.getParentFragment()).getFragment_FrameSlide().getFrameSlide().invalidate();
                }
            }
            ((EditFragment) owner.getParentFragment()).setEditControlsHidden(false);
        }
        owner.dismissAnimated(false);
        PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
    }
}
