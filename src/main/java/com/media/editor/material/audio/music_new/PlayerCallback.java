/*
 * Callback told when a player is toggled or paused, and given that player's control.
 */
package com.media.editor.material.audio.music_new;

public interface PlayerCallback {

    void onPlayerToggled(boolean playing, PlayerControl control);

    void onPause(PlayerControl control);

}
