/*
 * Adds video playback to the camera effect view. A MediaPlayer plays a source into videoSurface,
 * and a VideoEffectRenderManager engine takes effects stamped with the current playback position.
 * The view is the player's own completion, prepared and video-size listener: size changes are
 * queued as tasks, prepare seeks back to pauseTime, and completion marks the clip finished so
 * positions read as the duration. play() only flags its intent, and the renderer's later call to
 * applyPendingAction starts a player that had not begun. After release() drops the player under
 * lock, the player methods return early or report 0 or false.
 */
package com.qihoo.recorder.business;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.qihoo.render.videoeffect.VideoEffectRenderManager;
import com.qihoo.render.ve.shadereffect.ShaderEffectBean;
import com.qihoo.render.view.GLTextureView;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class CameraMultiEffectView extends CameraEffectView implements OnCompletionListener, OnSeekCompleteListener, OnPreparedListener, OnVideoSizeChangedListener {
	private String dataSource;
	MediaPlayer mediaPlayer;
	VideoEffectRenderManager engine;

    private OnCompletionListener completionListener;

    int lastPosition = 0;
    boolean playing = false;
    /**
     * Set by onCompletion and cleared by resume(); while set, getRealCurrentPosition reports the
     * full duration.
     */
    private boolean completed = false;
    int pendingCount = 0;
    boolean swapped = true;

    SurfaceTexture videoSurfaceTexture;
    /**
     * -1 until setBottomMargin stores a value.
     */
    int overlayY = -1;

    /**
     * release() holds this while tearing the player down.
     */
    Object lock = new Object();

    /**
     * Playback position in milliseconds to seek to once the player is prepared; 0 starts from the
     * beginning.
     */
    private long pauseTime = 0;
    /** The player's output: a surface on the video texture the renderer draws. */
    Surface videoSurface;
    int videoTextureId;
    /** The texture the effect engine draws its overlay into (0: its own). */
    int overlayId;
    /** Set when playback was asked for; the renderer applies it after the next frame. */
    volatile boolean pendingAction;

    public void setBottomMargin(int overlayY) {
        this.overlayY = overlayY;
    }

    public CameraMultiEffectView(Context context) {
        super(context);
        // engine is still null while super() runs, and this call returns the listener
        // super() already created.
        super.setGLTextureViewListener(this.getGLTextureViewListener());
        initPlayer();
        engine = new VideoEffectRenderManager();
    }

    public CameraMultiEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGLTextureViewListener(this.getGLTextureViewListener());
        initPlayer();
        engine = new VideoEffectRenderManager();
    }

    public CameraMultiEffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGLTextureViewListener(this.getGLTextureViewListener());
        initPlayer();
        engine = new VideoEffectRenderManager();
    }

    final void initPlayer() {
        // Creates the player only once; a second call keeps the existing player and its listeners.
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
        }
    }

    private void setDataSourceInner(String dataSource) {
        if (null == mediaPlayer) {
            return;
        }
        // Repeating the current non-empty source skips reset and prepare and only restarts a
        // stopped player. A different, empty or null path takes the full reload.
        if (!TextUtils.isEmpty(this.dataSource) && this.dataSource.equals(dataSource)) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } else {
            // reset() returns the player to its idle state, which setDataSource needs; the surface
            // is attached again afterwards when one exists.
            mediaPlayer.reset();
            try {
                if (videoSurface != null) {
                    mediaPlayer.setSurface(videoSurface);
                }
                mediaPlayer.setDataSource(dataSource);
                // prepare() is synchronous, so the caller blocks until the source is ready or
                // fails.
                mediaPlayer.prepare();
                this.dataSource = dataSource;
            } catch (Exception e) {
                // Any failure forgets the source, so a later call with the same path goes through
                // reset and prepare again instead of just restarting.
                this.dataSource = null;
                e.printStackTrace();
            }
        }
    }

    public int getCurrentPosition() {
        return this.getRealCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    protected GLTextureView.GLTextureViewListener getGLTextureViewListener() {
        if (this.glTextureListener == null) {
            this.glTextureListener = new CameraMultiEffectRenderer(this);
        }

        return this.glTextureListener;
    }

    public int getRealCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        } else {
            int position = mediaPlayer.getCurrentPosition();

            // After completion the duration replaces the player's position, e.g. 10000 for a
            // 10-second clip.
            if (completed) {
                position = mediaPlayer.getDuration();
            }

            return position;
        }
    }

    public void releaseMultiEffect() {
        this.queueTask(new ReleaseMultiEffectTask(this));
    }

    public void play() {
        if (null == mediaPlayer) {
            return;
        }
        mediaPlayer.start();
        playing = true;
        // playing stays true so that applyPendingAction, run after the next frame, starts a player
        // that was not yet playing.
        pendingAction = true;
    }

    /**
     * Runs on the render thread after a frame: a player asked to play that isn't playing (it was
     * still preparing) starts now, and the position is noted.
     */
    final void applyPendingAction() {
        if (mediaPlayer == null) {
            return;
        }
        if (playing && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        lastPosition = getRealCurrentPosition();
    }

    public void setOverlayId(int overlayId) {
        this.overlayId = overlayId;
    }

    public void resume() {
        if (null == mediaPlayer) {
            return;
        }
        mediaPlayer.start();
        // Unlike play(), this clears playing, so applyPendingAction will not start the player
        // again; clearing completed makes positions come from the player again.
        playing = false;
        completed = false;
    }

    public void release() {
        synchronized (lock) {
            // A second call finds the player null and does nothing.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                // Once the field is null, the guarded methods return early.
                mediaPlayer = null;
                AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.abandonAudioFocus(null);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        completed = true;
        if (completionListener != null) {
            this.completionListener.onCompletion(mediaPlayer);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (this.mediaPlayer != null) {
            // Seeks to the stored pauseTime once preparation finishes; the long is cast to int, so
            // values past Integer.MAX_VALUE milliseconds wrap.
            this.mediaPlayer.seekTo((int) pauseTime);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        Log.d("player_debug", "onSeekComplete " + mediaPlayer.getCurrentPosition());
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // A width or height of 0 means the player has no video size yet, so no size task is
        // queued.
        if (width == 0 || height == 0) {
            return;
        }
        this.queueTask(new SetMultiEffectSizeTask(this, width, height));
    }

    public void setDataSource(String dataSource) {
        // Stored by the inner call only once the player has prepared it, so the comparison there
        // sees the previous source.
        setDataSourceInner(dataSource);
    }

    public void setMergeSegmentsPath(String tempFilePath) {
        this.recorder.setTempPath(tempFilePath);
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        this.completionListener = l;
    }

    public void setPauseTime(long timeMs) {
        this.pauseTime = timeMs;
    }

    public void toggleEnabled() {
        swapped = !swapped;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void updateSegmentCount() {
        this.recorder.getSegmentCount();
    }

    public void pausePlayback() {
        if (null == mediaPlayer) {
            return;
        }
        mediaPlayer.pause();
    }

    public void addEffect(ShaderEffectBean.EFFECT_TYPE type) {
        // The effect is stamped with the current position, which reads as the duration after
        // completion. resume() then restarts playback and clears completed.
        engine.addEffect(type, getCurrentPosition(), false);
        resume();
    }

    public void seekTo(int time) {
        if (null == mediaPlayer) {
            return;
        }
        mediaPlayer.seekTo(time);
    }
}
