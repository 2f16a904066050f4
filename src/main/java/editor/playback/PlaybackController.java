/*
 * Drives a Player. Construction subscribes a progress listener, togglePlayback flips between
 * playing and paused, and a view is held for callers.
 */
package editor.playback;

import android.view.View;

import com.qihoo.qmev3.biz.Player;

public class PlaybackController {
    public PlaybackController(Player player) {
        this.player = player;
        this.player.getPositionEvents().progress(new PlaybackProgressListener(PlaybackController.this));
    }

    public void togglePlayback() {
        // A player that is neither playing nor paused, such as a stopped one, is left as is.
        if (player.isPlaying()) player.pause();
        else if (player.isPaused()) player.play();
    }

    final void onProgress(Object sender, int duration) {
        boolean isPlayer = sender instanceof Player;
    }

    public void seek(int time) {
        // seek reports the controller itself as sender, while the listener reports the player.
        onProgress(this, time);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    Player player;
    private View view;


}
