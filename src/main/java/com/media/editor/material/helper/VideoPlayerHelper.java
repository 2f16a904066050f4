/*
 * Drives one QHVCPlayer that renders into a QHVCTextureView. playFile and playUrl tear down any
 * current player, build a new one and bind it to the texture view. They then set the data source,
 * register listener objects and call prepareAsync. The listeners receive this helper and work on
 * its package-visible fields: for example, PlayerPreparedForwarder starts playback and fills
 * duration and videoSize, and PlayerProgressForwarder relays ticks to progressListener. A texture
 * view must be supplied, by constructor or setTextureView, before either play method, or they
 * return without creating a player. The control methods do nothing without a player and print and
 * swallow player exceptions.
 */
package com.media.editor.material.helper;

import com.media.editor.MediaApplication;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放器控制类
 */
public class VideoPlayerHelper {
    QHVCPlayer player;
    private static String lastPath;
    private int pendingSeek;
    int videoSize;
    /**
     * Filled by PlayerPreparedForwarder and zeroed by resetPlayer. getDuration prefers it whenever
     * it is positive.
     */
    int duration;
    boolean autoPlay = true;
    /**
     * Receives ticks through PlayerProgressForwarder. Only playFile registers that forwarder, so
     * playUrl sessions send nothing here.
     */
    PlayerCallback progressListener;

    QHVCTextureView textureView;

    /**
     * 播放器回调
     */
    public interface PlayerCallback {
        void onCompletion(int handle);

        void onError(int handle, int what, int extra);

        void onPrepared();

        void onProgressChange(int handle, int totalMillisecond, int positionMillisecond);
    }

    public VideoPlayerHelper(QHVCTextureView textureView) {
        this.textureView = textureView;
    }

    public void pausePlayback() {
        if (player != null) {
            try {
                player.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void releasePlayer() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean startPlayback() {
        if (player != null) {
            try {
                player.start();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void stopPlayback() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * duration is cleared even when nothing else happens. Teardown runs only when both textureView
     * and player exist: rendering stops, screen-on is cleared, and the player is stopped, released
     * and nulled so the next play call builds a fresh one. With a null textureView an existing
     * player is left in place.
     */
    public void resetPlayer() {
        duration = 0;
        if (textureView != null && player != null) {
            textureView.stopRender();
            player.setScreenOnWhilePlaying(false);
            player.stop();
            player.release();
            player = null;
        }
    }

    public boolean isPaused() {
        if (player != null) {
            try {
                return player.isPaused();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public boolean isPlaying() {
        if (player != null) {
            try {
                return player.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void setTextureView(QHVCTextureView textureView) {
        this.textureView = textureView;
    }

    public void setScreenOn(boolean screenOn) {
        if (player != null) {
            try {
                player.setScreenOnWhilePlaying(screenOn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves textureView null, so setTextureView must be called before playFile or playUrl can
     * create a player.
     */
    public VideoPlayerHelper() {}

    /**
     * Uses source type 1 with an options map that sets mute to false. A setDataSource failure is
     * only printed: the listeners are still registered and prepareAsync still runs.
     */
    public void playFile(String dataSource) {
        if (player != null) {
            resetPlayer();
        }
        if (textureView == null) {
            return;
        }
        player = new QHVCPlayer(MediaApplication.getAppContext());
        textureView.onPlay();
        textureView.setPlayer(player);
        player.setDisplay(textureView);
        player.setScreenOnWhilePlaying(true);
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("mute", false);
            player.setDataSource(1, dataSource, "YOUR_CHANNEL_ID", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.setOnPreparedListener(new PlayerPreparedListener(this));
        player.setOnErrorListener(new PlayerErrorListener(this));
        player.setOnInfoListener(new FilePlayerInfoListener(this));
        player.setOnBufferingUpdateListener(new PlayerBufferingListener(this));
        player.setOnBufferingEventListener(new PlayerBufferingEventListener(this));
        player.setOnVideoSizeChangedListener(new PlayerVideoSizeListener(this));
        player.setOnCompletionListener(new FilePlayerCompletionListener(this));
        player.setOnProgressChangeListener(new PlayerProgressForwarder(this));
        player.prepareAsync();
    }

    /**
     * Example: once prepare has cached 5000, this returns 5000 without asking the player. Before
     * that, or after resetPlayer, it asks the player, and it returns 0 when there is no player or
     * the call throws.
     */
    public int getDuration() {
        if (duration > 0) {
            return duration;
        }
        if (player != null) {
            try {
                return player.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Same setup as playFile but with no options map and no progress forwarder. When preparation
     * finishes, PlayerPreparedForwarder starts playback and caches the duration.
     */
    public void playUrl(String url, String str) {
        if (player != null) {
            resetPlayer();
        }
        if (textureView == null) {
            return;
        }
        player = new QHVCPlayer(MediaApplication.getAppContext());
        textureView.onPlay();
        textureView.setPlayer(player);
        player.setDisplay(textureView);
        player.setScreenOnWhilePlaying(true);
        try {
            player.setDataSource(1, url, "YOUR_CHANNEL_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.setOnPreparedListener(new PlayerPreparedForwarder(this));
        player.setOnErrorListener(new NoOpErrorListener(this));
        player.setOnInfoListener(new PlayerInfoListener(this));
        player.setOnCompletionListener(new NoOpCompletionListener(this));
        player.setOnBufferingUpdateListener(new NoOpBufferingUpdateListener(this));
        player.setOnBufferingEventListener(new NoOpBufferingEventListener(this));
        player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        player.setOnCompletionListener(new PlayerCompletionListener(this));
        player.prepareAsync();
    }

    public void seekTo(int msec) {
        if (player != null) {
            try {
                player.seekTo(msec);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * fast is passed straight to the player's two-argument seekTo.
     */
    public void seekToWithFlag(int msec, boolean fast) {
        if (player != null) {
            try {
                player.seekTo(msec, fast);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * -1 marks that no player exists, distinct from a real position of 0.
     */
    public long getCurrentPosition() {
        if (player == null) {
            return -1L;
        }
        return player.getCurrentPosition();
    }

    /**
     * PlayerProgressForwarder reads this field on every tick, so it can be replaced or set to null
     * during playback.
     */
    public void setProgressListener(PlayerCallback playerCallback) {
        this.progressListener = playerCallback;
    }


}
