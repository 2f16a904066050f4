/*
 * Pushes volume slider changes back into the edit pop that opened the volume pop and out to a
 * callback. While the value changes, the edit pop's own control is updated first. The value then
 * goes to the VolumeChangeListener if one is set, otherwise to the inherited listener's method for
 * that pop type. On release the inherited listener is called directly, whatever
 * VolumeChangeListener is set.
 */
package com.media.editor.pop.above;

import android.widget.SeekBar;

import com.media.editor.pop.BasePop;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.MusicEditSubPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.VideoEditPop;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VolumePop owner;
    final BasePop pop;

    VolumeSeekListener(VolumePop owner, BasePop pop) {
        this.owner = owner;
        this.pop = pop;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so calls to setVolume land here as well.
        if (pop instanceof AudioEditPop) {
            ((AudioEditPop) pop).setSliderValue(progress);
            if (owner.volumeChangeListener != null) {
                owner.volumeChangeListener.onVolumeChanged(progress);
            } else {
                owner.listener.onAudioVolumeChanged(progress);
            }
        } else if (pop instanceof MusicEditSubPop) {
            ((MusicEditSubPop) pop).setProgress(progress);
            if (owner.volumeChangeListener != null) {
                owner.volumeChangeListener.onVolumeChanged(progress);
            } else {
                owner.listener.onAudioVolumeChanged(progress);
            }
        } else if (pop instanceof VideoEditPop) {
            ((VideoEditPop) pop).updateStyleIndex(progress);
            if (owner.volumeChangeListener != null) {
                owner.volumeChangeListener.onVolumeChanged(progress);
            } else {
                owner.listener.onVideoVolumeChanged(progress);
            }
        }else if (pop instanceof PIPEditPop) {
            if (owner.volumeChangeListener != null) {
                owner.volumeChangeListener.onVolumeChanged(progress);
            } else {
                owner.listener.onVideoVolumeChanged(progress);
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only audio, music and video pops get a release callback; PIP and other types get none.
        if (pop instanceof AudioEditPop) {
            ((AudioEditPop) pop).setSliderValue(seekBar.getProgress());
            owner.listener.onAudioVolumeChanged(seekBar.getProgress());
        } else if (pop instanceof MusicEditSubPop) {
            ((MusicEditSubPop) pop).setProgress(seekBar.getProgress());
            owner.listener.onMusicVolumeChanged(seekBar.getProgress());
        } else if (pop instanceof VideoEditPop) {
            ((VideoEditPop) pop).updateStyleIndex(seekBar.getProgress());
            owner.listener.onVideoVolumeChanged(seekBar.getProgress());
        }
    }
}
