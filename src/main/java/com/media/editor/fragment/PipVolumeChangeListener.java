/*
 * Applies a volume chosen in the volume pop to the current PIP sticker of the owning fragment. It
 * then queues a seek to the current time and sends the new volume to the editor. When no sticker
 * is current, nothing happens.
 */
package com.media.editor.fragment;

import com.media.editor.pop.above.VolumePop;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;

class PipVolumeChangeListener implements VolumePop.VolumeChangeListener {

    final PipEditPopHandler pipEditPopHandler;

    PipVolumeChangeListener(PipEditPopHandler pipEditPopHandler) {
        this.pipEditPopHandler = pipEditPopHandler;
    }

    @Override
    public void onVolumeChanged(int volume) {
        // The current sticker must be null or a PIP video sticker here; any other type makes the
        // cast throw ClassCastException.
        PIPVideoSticker pipVideoSticker = (PIPVideoSticker) pipEditPopHandler.owner.currentSticker;
        if (pipVideoSticker == null) {
            return;
        }
        // The volume is stored on the sticker before the player seek and the editor update.
        pipVideoSticker.setVolume(volume);
        PlayerLayoutControler.getInstance().needSeek(EditFragment.currentTime);
        editor_context.getInstance().updatePipVolume(pipVideoSticker, false);
    }
}
