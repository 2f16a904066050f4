/*
 * Handles taps in a SoundChildFragment's sound list. One action adds a sound to the timeline. The
 * other toggles a preview of a sound, downloading it first when it is not on the device, and
 * updates the VIP sign on the parent.
 */
package com.media.editor.material.audio.sound;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.material.audio.music_new.MusicSelectFragment;

class SoundItemListener implements SoundAdapter.OnItemClickListener {
    final SoundChildFragment owner;

    SoundItemListener(SoundChildFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onUseClick(int position, BaseAudioBean.AudioBean music) {
        if (owner.getParentFragment() != null && owner.getParentFragment() instanceof MusicSelectFragment) {
            ((MusicSelectFragment) owner.getParentFragment()).showVIPTopSign(false, "audio");
        }
        owner.addToTimeline(music);
    }

    @Override
    public void onItemSelected(int position, BaseAudioBean.AudioBean item) {
        // A second tap on a sound with the same title stops it and clears currentAudio; titles,
        // not object identity, decide whether it is the same sound.
        if (owner.currentAudio != null && owner.currentAudio.title.equals(item.title)) {
            owner.stopPlayback();
            owner.currentAudio = null;
            owner.resetPlayer();
        } else {
            // Any other item becomes currentAudio at once, whether it plays now or is still being
            // downloaded. The old preview is stopped explicitly only before a download.
            if (MusicManager.getInstance().isDownloaded(owner.getContext(), item)) {
                owner.playSound(item);
            } else {
                owner.stopPlayback();
                owner.downloadAudio(item);
            }
            owner.currentAudio = item;
        }
        // After a deselect currentAudio is null, so the VIP sign keeps its last state. Otherwise
        // the sign shows when vip is 1 and hides for any other value, and only through a
        // SoundTabFragment parent with a callback.
        if (owner.currentAudio != null) {
            if (owner.currentAudio.vip == 1) {
                if (owner.getParentFragment() != null && owner.getParentFragment() instanceof SoundTabFragment) {
                    if (((SoundTabFragment) owner.getParentFragment()).callback != null) {
                        ((SoundTabFragment) owner.getParentFragment()).callback.showVIPTopSign(true, "audio");
                    }
                }
            } else {
                // 不是 VIP
                if (owner.getParentFragment() != null && owner.getParentFragment() instanceof SoundTabFragment) {
                    if (((SoundTabFragment) owner.getParentFragment()).callback != null) {
                        ((SoundTabFragment) owner.getParentFragment()).callback.showVIPTopSign(false, "audio");
                    }
                }
            }
        }
    }
}
