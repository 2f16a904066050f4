/*
 * Progress callback the controller subscribes. On each event while the player is playing, it reads
 * the current position and passes it to onProgress with the player as sender.
 */
package editor.playback;

import android.util.Pair;

import com.qihoo.qmev3.deferred.Callback2;

class PlaybackProgressListener extends Callback2<Pair<Integer, Long>> {
    final PlaybackController owner;

    PlaybackProgressListener(PlaybackController owner) {
        this.owner = owner;
    }

    @Override
    public void run(Pair<Integer, Long> data) {
        if ((owner.player).isPlaying()) {
            int pos = (int) owner.player.getPosition();
            owner.onProgress((owner.player), pos);
        }
    }
}
