package com.dratalia.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dratalia.videoplayer.tracker.FloatLayerTracker;
import com.dratalia.videoplayer.tracker.VideoTracker;
import com.dratalia.videoplayer.videomanage.PlayerMessageState;
import com.dratalia.videoplayer.videomanage.controller.DefaultControllerFactory;
import com.dratalia.videoplayer.videomanage.meta.VideoMetaData;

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

/** J50: the in-feed player plays a video over the feed with its controller, pauses, resumes and completes. */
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
    public void playsPausesResumesAndCompletes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoTracker tracker = FloatLayerTracker.getTracker(activity);
        tracker.setMetaData(new VideoMetaData("v1", video()).setTitle("Feed"));
        tracker.play();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PlayerMessageState.STARTED, FloatLayerTracker.getState());
        assertSame(tracker.getContentView().getParent(), tracker.getRootLayout());
        assertFalse(tracker.getFloatLayer().isTopMaskVisible());
        assertNotNull(((DefaultControllerFactory) tracker.getVideoController()).getFullScreenView().getVideoControllerView());
        assertEquals(2000, tracker.getDuration());

        FloatLayerTracker.pause();
        assertEquals(PlayerMessageState.PAUSED, FloatLayerTracker.getState());
        FloatLayerTracker.start();
        assertEquals(PlayerMessageState.STARTED, FloatLayerTracker.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(PlayerMessageState.PLAYBACK_COMPLETED, FloatLayerTracker.getState());
    }

    @Test
    public void hiddenOrReleasedPlayerDoesNotPlay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoTracker tracker = FloatLayerTracker.getTracker(activity);
        tracker.setMetaData(new VideoMetaData("v2", video()));
        FloatLayerTracker.setHidden(true);
        tracker.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FloatLayerTracker.getState());
        FloatLayerTracker.setHidden(false);
        FloatLayerTracker.setReleased(true);
        FloatLayerTracker.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FloatLayerTracker.getState());
    }
}
