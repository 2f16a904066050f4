/*
 * Base fragment for a MediaPlayer-backed preview with one play/pause button and a time label.
 * Playback is only driven once prepared is true, which PlayerPreparedListener sets. On completion
 * the player rewinds and restarts, and the click listener switches between startPlayback and pause
 * based on playIconRes. The wrapper's paused flag is true while playing: startPlayback calls
 * start() only when the flag is false and then sets it, and pause does the reverse.
 */
package com.media.editor.fragment;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.helper.MediaPlayerWrapper;

/**
 * A simple {@link Fragment} subclass.
 */
public class PlayerFragment extends Fragment {

    protected MediaPlayer mediaPlayer;
    protected MediaPlayerWrapper playController;
    protected boolean prepared = false;
    protected ImageView playButton;
    protected TextView timeText;
    protected long duration;
    /**
     * Records which icon is showing; PlayPauseClickListener reads it to decide whether a click
     * pauses or starts.
     */
    protected int playIconRes = R.drawable.icon_play_grey;
    private StartPauseListener startPauseListener;

    MediaPlayer.OnErrorListener errorListener = new AudioPlayerErrorListener(this);
    MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);
    MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);


    protected void startPlayback() {
        if (prepared && mediaPlayer != null) {
            if (!playController.isPaused())
                mediaPlayer.start();
            playButton.setImageResource(R.drawable.icon_pause_grey);
            playIconRes = R.drawable.icon_pause_grey;
            playController.setPaused(true);
            if (startPauseListener != null)
                startPauseListener.start();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // playController must be non-null by the time the fragment is destroyed, or this call
        // throws.
        playController.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Moving out of the foreground pauses playback and puts the play icon back.
        pause();
    }

    protected void pause() {
        if (prepared && mediaPlayer != null) {
            if (playController.isPaused())
                mediaPlayer.pause();
            playButton.setImageResource(R.drawable.icon_play_grey);
            playIconRes = R.drawable.icon_play_grey;
            playController.setPaused(false);
            if (startPauseListener != null)
                startPauseListener.pause();
        }
    }

    public interface StartPauseListener {
        void start();

        void pause();
    }

    public void setOnStartPlayPauseListener(StartPauseListener listener) {
        startPauseListener = listener;
    }

    /**
     * playButton must already exist when this is called.
     */
    protected void bindClickListener() {
        playButton.setOnClickListener(new PlayPauseClickListener(this));
    }

}
