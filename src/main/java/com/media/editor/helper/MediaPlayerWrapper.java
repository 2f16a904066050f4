/*
 * Plays one local file at a time with a fresh MediaPlayer and reports the position about once a
 * second from a polling thread. The running and paused flags are shared with that thread: stop
 * clears running to end it, and setPaused(true) makes it skip reports. playFile releases any
 * earlier player first, and returns null for a null context, a missing file, or a failed prepare.
 */
package com.media.editor.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.engine.logger.FileUriHelper;

import java.io.File;
import java.io.IOException;

public class MediaPlayerWrapper {

    public MediaPlayer player;
    boolean paused = false;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * volatile because the poller thread reads it as its loop condition while stop writes it on
     * another thread.
     */
    volatile boolean running = true;

    public interface OnProgressListener {
        void onProgress(long progress);
    }

    OnProgressListener progressListener;

    public void setOnProgressListener(OnProgressListener l) {
        this.progressListener = l;
    }

    private Thread progressThread;

    private void startProgressThread() {
        // The poller of an earlier playFile is ended, so one thread reports progress.
        if (progressThread != null) {
            progressThread.interrupt();
        }
        progressThread = new Thread(new ProgressPoller(this));
        progressThread.start();
    }

    /**
     * Returns a prepared but unstarted player, so the caller starts it. The three listeners are
     * attached before prepare, so prepare callbacks reach them.
     */
    public MediaPlayer playFile(Context context,
                                String filePath,
                                MediaPlayer.OnCompletionListener completionListener,
                                MediaPlayer.OnPreparedListener preparedListener,
                                MediaPlayer.OnErrorListener onErrorListener) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }
        // If the old player throws while pausing or releasing, the error is logged and a new
        // player is still built.
        try {
            if (player != null) {
                player.pause();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnErrorListener(onErrorListener);
        try {
            Uri uri = FileUriHelper.getFileUri(context,
                    new File(filePath));
            player.setDataSource(context, uri);
            // Synchronous prepare; on IOException the player is released and null is returned
            // without starting polling.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
            return null;
        }
        // Each call replaces the polling thread.
        running = true;
        startProgressThread();
        return player;
    }

    /**
     * Frees the player and clears running, so the poller leaves its loop after its current sleep
     * of up to a second.
     */
    public void stop() {
        try {
            if (player != null) {
                player.pause();
                player.release();
                player = null;
            }
            running = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
