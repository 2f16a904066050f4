/*
 * Plays a video through MediaPlayer into an OES texture that it creates on the render thread, then
 * hands each frame and the playback position to a VideoEffectRenderManager for effects, particles
 * and text. A second MediaPlayer plays boom music, started during drawing once the video position
 * enters the window that begins at the text config's startTime. Edits reach the renderer in three
 * ways: through queueTask, which runs at the next draw; through runOnGlThread, which is posted and
 * dropped when no thread runs; or by calling renderManager directly on the caller's thread. The
 * lock field keeps releaseAll, onDrawFrame and onSurfaceDestroyed from using mediaPlayer at the
 * same time.
 */
package com.qihoo.render.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.qihoo.recorder.business.EffectChainView;
import com.badlogic.utils.Logger2;
import com.qihoo.render.common.GlUtil;
import com.qihoo.render.videoeffect.VideoEffectRenderManager;
import com.qihoo.render.ve.particlesystem.model.Particle;
import com.qihoo.render.ve.render.RenderState;
import com.qihoo.render.ve.shadereffect.ShaderEffectBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class VideoEffectView extends EffectChainView
        implements GLTextureView.GLTextureViewListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "VideoEffectView";

    /**
     * Package-private so ResetTask can clear it; setAudioPlayer sets it only after prepare
     * succeeds.
     */
    String boomMusicPath;
    /**
     * True from onCompletion until seekTo or resumePlayback; while true, getRealCurrentPosition
     * reports the full duration.
     */
    private boolean completed;
    /**
     * Called before the entries of completionListeners.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private List<MediaPlayer.OnCompletionListener> completionListeners = new ArrayList<>();
    /**
     * Set by startPlayback; the next onDrawFrame then pauses the video, so a new data source shows
     * its first frame and stops. Only resumePlayback clears it.
     */
    private boolean effectPlaying = false;
    private MediaPlayer.OnPreparedListener preparedListener;
    private String playVideoPath;
    private SurfaceTexture videoSurfaceTexture;
    private Surface surface;
    /**
     * Degrees kept below 360 by rotate, e.g. 270 + 180 = 450 becomes 90; a negative sum stays
     * negative because Java's % keeps the sign.
     */
    int rotation;
    private MediaPlayer boomMusicPlayer;
    private MediaPlayer mediaPlayer;
    /**
     * OES texture of the video; 0 means none, and onSurfaceDestroyed deletes it only when it is
     * positive.
     */
    private int textureId;
    /**
     * Package-private so the task classes can reach it on the render thread.
     */
    VideoEffectRenderManager renderManager;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    int viewWidth;
    /**
     * Guards mediaPlayer across releaseAll, onDrawFrame and onSurfaceDestroyed.
     */
    private Object lock = new Object();
    int viewHeight;


    public VideoEffectView(Context context) {
        this(context, null);
    }

    /**
     * The player is created here, so sources and listeners can be set before any surface exists;
     * onSurfaceCreated attaches the output surface later.
     */
    public VideoEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureId = 0;
        rotation = 0;
        completed = false;
        setGLTextureViewListener(this);
        initMediaPlayer();
        renderManager = new VideoEffectRenderManager();
    }

    public void addEffect(ShaderEffectBean.EFFECT_TYPE effectType) {
        // The effect starts at the current position, and resumePlayback clears effectPlaying so
        // the next frame does not pause again.
        renderManager.addEffect(effectType, getCurrentPosition(), false);
        resumePlayback();
    }

    public boolean removeOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        return completionListeners.remove(listener);
    }

    public void rotate(int degree) {
        rotation += degree;
        rotation %= 360;
        // Applied at the next draw, so the change becomes visible one frame later.
        queueTask(new RotateTask(this));
    }

    public void addParticleEffect(Particle particle, float x, float y) {
        // Playback is resumed before the task is posted, so the particle is added while the video
        // runs.
        resumePlayback();
        runOnGlThread(new AddParticleTask(this, particle, x, y));
    }

    public void updateParticleEffect(Particle particle, float x, float y) {
        runOnGlThread(new UpdateParticleTask(this, x, y));
    }


    private boolean isBoomMusicActiveAt(int time) {
            // True for time in [start, start + duration): start 2000 and duration 3000 give 2000
            // to 4999. boomMusicPlayer must not be null.
            return getBoomMusicStartTime() <= time && getBoomMusicStartTime() + boomMusicPlayer.getDuration() > time;
    }

    /**
     * Registers this view for completion, prepared and size events, so those events always pass
     * through its own handlers first.
     */
    private void initMediaPlayer() {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnVideoSizeChangedListener(this);
        }
    }

    /**
     * Picks the first file the filter accepts, in listFiles order, which File leaves unspecified.
     * A non-directory or an empty match leaves the current player as it is; any exception,
     * including IOException from setAudioPlayer, is printed and swallowed.
     */
    private void loadBoomMusicDir(String dirPath) {
        try {
            File file = new File(dirPath);
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles(new BoomMusicFileFilter(this));
                if (listFiles != null && listFiles.length > 0) {
                    setAudioPlayer(listFiles[0].getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDataSourceInner(String path) {
        if (this.mediaPlayer != null) {
            // A new or different path resets the player and prepares it synchronously; the same
            // path only restarts playback if it is not already playing.
            if (TextUtils.isEmpty(getPlayVideoPath()) || !getPlayVideoPath().equals(path)) {
                this.mediaPlayer.reset();
                try {
                    // Without a surface, onSurfaceCreated attaches one later.
                    if (this.surface != null) {
                        this.mediaPlayer.setSurface(this.surface);
                    }
                    this.mediaPlayer.setDataSource(path);
                    this.mediaPlayer.prepare();
                    this.playVideoPath = path;
                    // startPlayback sets effectPlaying, so the first drawn frame pauses playback.
                    startPlayback();
                } catch (Exception e) {
                    // Clearing the path lets a later call with the same path try again.
                    this.playVideoPath = null;
                    e.printStackTrace();
                }
            } else if (!this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.start();
            }
        }
    }

    /**
     * Package-private and final because ResetTask calls it.
     */
    final void releaseBoomMusicPlayer() {
        if (this.boomMusicPlayer != null) {
            this.boomMusicPlayer.stop();
            this.boomMusicPlayer.release();
            this.boomMusicPlayer = null;
        }
    }

    public void addOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.completionListeners.add(onCompletionListener);
    }

    public void removeLastEffect() {
        renderManager.removeLastEffect();
    }

    public void clearEffects() {
        runOnGlThread(new ClearEffectsTask(this));
    }

    public void reset() {
        runOnGlThread(new ResetTask(this));
    }

    public void releaseEffects() {
        renderManager.resetEffects();
    }

    public RenderState getBoomEffectBean() {
        return this.renderManager.getTextConfig();
    }

    public String getBoomMusicPath() {
        return this.boomMusicPath;
    }

    public int getBoomMusicStartTime() {
        // 0 when no text config is present.
        return this.renderManager.getTextConfig() != null ? this.renderManager.getTextConfig().startTime : 0;
    }

    public int getCurrentPosition() {
        return getRealCurrentPosition();
    }

    public int getDuration() {
        // Returns 0 when there is no player or it throws, for example in a state that has no
        // duration.
        if (this.mediaPlayer == null) {
            return 0;
        }
        try {
            return this.mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public List getOriVideoEffect() {
        return this.renderManager.getEffectBeans();
    }

    public String getParticleEffectJson() {
        return this.renderManager.describeParticles();
    }

    public List getParticleEffectList() {
        return this.renderManager.getParticles();
    }

    public String getPlayVideoPath() {
        return this.playVideoPath;
    }

    public int getRealCurrentPosition() {
        if (this.mediaPlayer == null) {
            return 0;
        }
        int currentPosition = this.mediaPlayer.getCurrentPosition();
        // After completion the duration is reported instead of the player's position: an 8000 ms
        // video gives 8000.
        return this.completed ? this.mediaPlayer.getDuration() : currentPosition;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {


        // Zero sizes are ignored. The outside listener is told immediately, while the renderer
        // gets the size through a task run at the next draw.
        if (width != 0 && height != 0) {
            if (this.videoSizeChangedListener != null) {
                this.videoSizeChangedListener.onVideoSizeChanged(mp, width, height);
            }
            queueTask(new SizeChangedTask(this, width, height));
        }
    }

    public List getVideoEffectList() {
        // Unlike getOriVideoEffect, this returns a new list, so the caller can change it without
        // touching the manager's beans.
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(this.renderManager.getEffectBeans());
        return arrayList;
    }

    public int getVideoHeight() {
        return this.mediaPlayer != null ? this.mediaPlayer.getVideoHeight() : 0;
    }

    public int getVideoWidth() {
        return this.mediaPlayer != null ? this.mediaPlayer.getVideoWidth() : 0;
    }

    public void releaseBoomEffect() {
        runOnGlThread(new ReleaseBoomTask(this));
    }

    public void resetRenderer() {
        this.renderManager.stopEffects();
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public boolean isLooping() {
        return this.mediaPlayer == null ? false : this.mediaPlayer.isLooping();
    }

    public boolean isVideoPlaying() {
        return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
    }

    public void pause() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
            if (this.boomMusicPlayer != null) {
                this.boomMusicPlayer.pause();
                return;
            }
            return;
        }
    }

    public void stop() {
        // Queued, so it runs at the next draw on the render thread.
        queueTask(new StopTask(this));
    }

    public void releaseRenderManager() {
        this.renderManager.refreshFilters();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.completed = true;
        if (this.completionListener != null) {
            this.completionListener.onCompletion(mediaPlayer);
        }
        if (!this.completionListeners.isEmpty()) {
            // Iterates over a copy, so a listener may remove itself during the callback without a
            // ConcurrentModificationException.
            for (Iterator it = new ArrayList<>(this.completionListeners).iterator(); it.hasNext(); ) {
                ((MediaPlayer.OnCompletionListener) it.next()).onCompletion(mediaPlayer);
            }
        }
        // Stops the boom music with the video so it cannot play on past the end.
        if (this.boomMusicPlayer != null && this.boomMusicPlayer.isPlaying()) {
            this.boomMusicPlayer.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (this.preparedListener != null) {
            preparedListener.onPrepared(mediaPlayer);
        }
    }

    /**
     * Called on the render thread from GLTextureView's onStart and from ViewSizeTask.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.renderManager.setPreviewSize(this.viewWidth, this.viewHeight);
    }

    @Override
    public int onSurfaceCreated(SurfaceTexture texture) {
        // This view is the frame-available listener, so each new video frame triggers
        // GLTextureView.onFrameAvailable, which signals the render thread.
        this.textureId = GlUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        this.videoSurfaceTexture = new SurfaceTexture(this.textureId);
        this.videoSurfaceTexture.setOnFrameAvailableListener(this);
        this.surface = new Surface(this.videoSurfaceTexture);
        if (this.mediaPlayer == null) {
            initMediaPlayer();
        }
        mediaPlayer.setSurface(this.surface);
        // effect chain inherited from EffectChainView
        renderManager.setFrameProcessor(effectChain);
        Context context = getContext();
        // Initialized before the input texture and rotation are handed to it.
        this.renderManager.initialize(context);
        this.renderManager.setInputTextureId(this.textureId);
        this.renderManager.setRotation(this.rotation);
        return 0;
    }

    public void startPlayback() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
            this.effectPlaying = true;
        }
    }

    /**
     * Clears both effectPlaying and completed, so the next draw keeps playing and positions come
     * from the player again.
     */
    public void resumePlayback() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
            this.effectPlaying = false;
            this.completed = false;
        }
    }

    public void releaseAll() {
        // Held so that onDrawFrame cannot use the player while it is being released; afterwards
        // mediaPlayer is null and drawing is skipped.
        synchronized (lock){
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
                ((AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
            }
            releaseBoomMusicPlayer();
        }
    }

    /**
     * Reuses one player and resets it before each new source; the path is recorded only once
     * prepare has returned without throwing.
     */
    public void setAudioPlayer(String path) throws IOException {
        if (this.boomMusicPlayer == null) {
            this.boomMusicPlayer = new MediaPlayer();
        }
        this.boomMusicPlayer.reset();
        this.boomMusicPlayer.setLooping(false);
        this.boomMusicPlayer.setDataSource(path);
        this.boomMusicPlayer.prepare();
        this.boomMusicPath = path;
    }

    public void setBoomEffect(String path) {
        // The music is loaded synchronously on the caller's thread, while the visual part is
        // posted to the render thread.
        loadBoomMusicDir(path);
        runOnGlThread(new BoomEffectTask(this, path));
    }

    public void setBoomEffectBean(RenderState renderState) {
        loadBoomMusicDir(renderState.imagePath);
        queueTask(new BoomEffectBeanTask(this, renderState));
    }

    public void setBoomEffectStartTime(int time) {
        runOnGlThread(new StartTimeTask(this, time));
    }

    /**
     * Set inside the inner call after a successful prepare, so the comparison there sees the
     * previous path.
     */
    public void setDataSource(String path) {
        setDataSourceInner(path);
    }

    public void removeEffect(ShaderEffectBean.EFFECT_TYPE effectType) {
        // Ends the last effect at the current position and pauses playback.
        renderManager.setLastEffectTime(getCurrentPosition(), false);
        pause();
    }

    public void removeParticleEffect(Particle particle) {
        // Playback is paused before the task is posted, so the removal happens on a still frame.
        pause();
        runOnGlThread(new RemoveParticleTask(this));
    }

    public void setLooping(boolean looping) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setLooping(looping);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.completionListener = onCompletionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnErrorListener(onErrorListener);
        }
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnInfoListener(onInfoListener);
        }
    }

    public void seekTo(int positionMs) {
        if (this.mediaPlayer != null) {
            Logger2.i("VideoEffectView", "seekTo: " + positionMs);
            this.mediaPlayer.seekTo(positionMs);
            // Clears completed, so positions come from the player again after the seek.
            this.completed = false;
        }
    }

    /**
     * fraction is a part of the duration, e.g. 0.25 of 8000 ms seeks to 2000. mediaPlayer must not be
     * null.
     */
    public void seekToFraction(float fraction) {
        seekTo((int) (this.mediaPlayer.getDuration() * fraction));
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.preparedListener = onPreparedListener;
    }

    public void setParticleEffects(List<Particle> list) {
        queueTask(new ParticleListTask(this, list));
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.videoSizeChangedListener = onVideoSizeChangedListener;
    }

    public void setPosition(float x, float y) {
        runOnGlThread(new PositionTask(this, x, y));
    }

    public void setVideoEffect(List<ShaderEffectBean> list) {
        this.renderManager.setEffects(list);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void loadEffectConfig(String configJson) {
        this.renderManager.loadParticleConfig(configJson);
    }

    @Override
    public int onDrawFrame(byte[] peviewData) {

        synchronized (lock){
            // With no player, nothing is drawn and the video texture is not updated.
            if (mediaPlayer == null) {
                return 0;
            }
            // Latches the newest decoded video frame into the OES texture before rendering.
            this.videoSurfaceTexture.updateTexImage();
            this.renderManager.setDuration(getDuration());
            this.renderManager.renderFrame(this.videoSurfaceTexture, getCurrentPosition(), null);
            if (this.effectPlaying) {
                // Playback pauses once, right after the first rendered frame that follows
                // startPlayback.
                pause();
            } else if (this.boomMusicPlayer != null &&
                    isBoomMusicActiveAt(getRealCurrentPosition()) &&
                    !boomMusicPlayer.isPlaying() &&
                    mediaPlayer.isPlaying()) {
                // Aligns the music with the video: position 3500 with start 2000 seeks the music
                // to 1500.
                boomMusicPlayer.seekTo(getRealCurrentPosition() - getBoomMusicStartTime());
                boomMusicPlayer.start();
            }
            return 0;
        }

    }

    @Override
    public int onSurfaceDestroyed() {
        // Surfaces are released before the texture they wrap is deleted.
        this.surface.release();
        this.surface = null;
        this.videoSurfaceTexture.release();
        this.videoSurfaceTexture = null;
        this.renderManager.release();
        int[] textures = new int[2];
        int texture = this.textureId;
        int count = 0;
        if (texture > 0) {
            textures[0] = texture;
            this.textureId = 0;
            count = 1;
        }
        if (count > 0) {
            // Deletes only the first slot, since count is 0 or 1.
            GLES20.glDeleteTextures(count, textures, 0);
        }
        synchronized (lock){
            if (mediaPlayer != null) {
                // Under the lock so releaseAll cannot null the player between the check and the
                // call; this detaches the player from the released surface.
                mediaPlayer.setSurface(null);
            }
        }


        return 0;
    }
}
