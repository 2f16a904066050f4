/*
 * Routes pitch slider movement to the callback that fits the edit pop captured when the
 * InflexionPop was built. Audio, music and video pops get the pitch plus the owner's unchanged
 * volume through the inherited listener. A PIP pop gets only the pitch, through the optional
 * InflexionListener, and any other pop type gets nothing.
 */
package com.media.editor.pop.above;

import android.widget.SeekBar;

import com.media.editor.pop.BasePop;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.pop.subpop.MusicEditSubPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.VideoEditPop;

class InflexionSeekListener implements SeekBar.OnSeekBarChangeListener {
    final InflexionPop owner;
    final BasePop pop;

    InflexionSeekListener(InflexionPop owner, BasePop pop) {
        this.owner = owner;
        this.pop = pop;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (pop instanceof AudioEditPop) {
            owner.listener.onAudioPitchChanged(owner.progressToPitch(seekBar.getProgress()), owner.volume);
        } else if (pop instanceof MusicEditSubPop) {
            owner.listener.onMusicPitchChanged(owner.progressToPitch(seekBar.getProgress()), owner.volume);
        } else if (pop instanceof VideoEditPop) {
            owner.listener.onVideoPitchChanged(owner.progressToPitch(seekBar.getProgress()), owner.volume);
        } else if (pop instanceof PIPEditPop) {
            // With no listener set, progressToPitch is skipped, so the stored pitch and label keep
            // their old values.
            if (owner.inflexionListener != null)
                owner.inflexionListener.onPitchChanged(owner.progressToPitch(seekBar.getProgress()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (pop instanceof AudioEditPop) {
            owner.listener.onAudioPitchChanged(owner.progressToPitch(seekBar.getProgress()), owner.volume);
        } else if (pop instanceof MusicEditSubPop) {
            owner.listener.onMusicPitchChanged(owner.progressToPitch(seekBar.getProgress()), owner.volume);
        } else if (pop instanceof VideoEditPop) {
            owner.listener.onVideoPitchChanged(owner.progressToPitch(seekBar.getProgress()), owner.volume);
        } else if (pop instanceof PIPEditPop) {
            if (owner.inflexionListener != null)
                owner.inflexionListener.onPitchChanged(owner.progressToPitch(seekBar.getProgress()));
        }
    }
}
