/*
 * Keeps one lazily created, app-wide wrapper around a MediaPlayer that plays a URI synchronously
 * and reports to a single PlayerCallback. initPlayer must run before play, because play uses the
 * player directly. release clears the player, so initPlayer must run again afterwards. The error
 * relay installed by initPlayer reads callback when an error occurs, so setCallback may be called
 * before or after initPlayer. Audio focus is requested and abandoned with one shared listener that
 * ignores focus changes.
 */
package com.media.editor.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;

import java.io.IOException;

public class MediaPlayerHelper {
    private static final String TAG = "MediaPlayerHelper";

    public interface PlayerCallback {
        void onPrepared(MediaPlayer player);

        void onCompletion(MediaPlayer player);

        void onError(MediaPlayer player, int code, int extra);
    }

    private static MediaPlayerHelper instance;

    MediaPlayer player;

    PlayerCallback callback;

    /**
     * Chainable; does nothing while no player exists.
     */
    public MediaPlayerHelper start() {
        if (player == null) {
            return this;
        }

        player.start();
        return this;
    }

    /**
     * Stops, frees and clears the player, so the next initPlayer builds a new one.
     */
    public void release() {
        if (player == null) {
            return;
        }
        player.stop();
        player.release();
        player = null;
    }

    public static MediaPlayerHelper getInstance() {
        if (instance == null) {
            instance = new MediaPlayerHelper();
        }
        return instance;
    }

    boolean looping;

    public MediaPlayerHelper setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Reuses an existing player but installs fresh prepared, completion and error listeners on
     * each call.
     */
    public MediaPlayerHelper initPlayer() {
        if (player == null) {
            player = new android.media.MediaPlayer();
        }
        player.setOnPreparedListener(new MediaPreparedListener(this));

        player.setOnCompletionListener(new MediaCompletionListener(this));

        player.setOnErrorListener(new PlayerErrorRelay(this));
        return this;
    }

    public void play(String uri) {
        try {
            Logger2.i("trace02", "MediaPlayerHelper-play-uri->" + uri);

            // The focus result is not checked, so playback goes on even if focus is denied.
            requestAudioFocus(true);

            // reset returns the player to idle, so setDataSource is valid even after an earlier
            // play.
            player.reset();
            player.setDataSource(uri);
            // prepare blocks until the source is ready, and start then begins playback at once on
            // the calling thread.
            player.prepare();
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            notifyPlayError(MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            notifyPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
        } catch (IOException e) {
            e.printStackTrace();
            notifyPlayError(MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /**
     * The cause goes in extra while what stays UNKNOWN. For example, an IOException reaches the
     * callback as (player, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO).
     */
    private void notifyPlayError(int extra) {
        if (callback != null) {
            callback.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, extra);
        }
    }

    /**
     * Static, so request and abandon pass the same listener instance, which is how the system
     * matches the abandon to the request.
     */
    private static final AudioFocusListener focusListener = new AudioFocusListener();

    public MediaPlayerHelper setCallback(PlayerCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * true requests transient focus on the music stream, and false abandons it. Returns true only
     * when the system answers GRANTED, and false when no AudioManager is available.
     */
    public static boolean requestAudioFocus(boolean isFocus) {
        AudioManager aManager = (AudioManager) MediaApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (aManager == null) {
            return false;
        }
        int result;
        if (isFocus) {
            // Transient gain on the music stream; the same listener is used for every request.
            result = aManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return true;
            }
            return false;
        }
        // Abandoning uses the same shared listener, which releases the focus taken by the request
        // above.
        result = aManager.abandonAudioFocus(focusListener);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        }
        return false;
    }
}
