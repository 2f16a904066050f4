package com.dratalia.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dratalia.videoplayer.tracker.FloatLayerTracker;
import com.dratalia.videoplayer.tracker.VideoTracker;
import com.dratalia.videoplayer.videomanage.PlayerMessageState;
import com.dratalia.videoplayer.videomanage.player.VideoPlayerView;

import engine.standin.Mp4Writer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J50: the in-feed player plays a video, pauses, resumes and completes; a file it cannot play ends PREPARING. */
@RunWith(RobolectricTestRunner.class)
public class FeedPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The flags are process-wide: other screens (and tests) may have left the player hidden or released. */
    @Before
    @After
    public void allowAgain() {
        FloatLayerTracker.setHidden(false);
        FloatLayerTracker.setReleased(false);
        FloatLayerTracker.setResumeInPlace(true);
    }

    private String video() throws Exception {
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            frames.add(new byte[]{(byte) i});
        }
        long[] durations = new long[frames.size()];
        Arrays.fill(durations, 40000L);
        String path = new File(tmp.getRoot(), "feed.mp4").getAbsolutePath();
        new Mp4Writer().track("vide", 320, 240, frames, durations).write(path);
        return path;
    }

    @Test
    public void playsPausesResumesCompletesAndReportsAnUnplayableFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoTracker tracker = FloatLayerTracker.getTracker(activity);
        VideoPlayerView player = (VideoPlayerView) tracker.getPlayerView();
        player.play(video());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PlayerMessageState.STARTED, FloatLayerTracker.getState());
        assertEquals(2000, tracker.getDuration());
        FloatLayerTracker.pause();
        assertEquals(PlayerMessageState.PAUSED, FloatLayerTracker.getState());
        FloatLayerTracker.start();
        assertEquals(PlayerMessageState.STARTED, FloatLayerTracker.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(PlayerMessageState.PLAYBACK_COMPLETED, FloatLayerTracker.getState());

        // a file that is no video: the tracker hears the error and leaves PREPARING
        File broken = tmp.newFile("broken.mp4");
        java.nio.file.Files.write(broken.toPath(), "not a video".getBytes());
        player.play(broken.getPath());
        assertEquals(PlayerMessageState.PREPARING, FloatLayerTracker.getState());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FloatLayerTracker.getState());
        assertFalse(player.isPlaying());
    }
}
