package com.dratalia.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratalia.videoplayer.tracker.FloatLayerTracker;
import com.dratalia.videoplayer.tracker.VideoTracker;
import com.dratalia.videoplayer.videomanage.PlayerMessageState;
import com.dratalia.videoplayer.videomanage.player.VideoPlayerView;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.mainedit.IdeaParentFragment;
import com.media.editor.mainedit.TemplateCategoryFragment;
import com.media.editor.video.template.NeedWifiInstance;
import com.media.editor.video.template.TemplateVpFragment;
import com.media.editor.video.template.TemplateVpFragmentItem;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import engine.standin.Mp4Writer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * On the template feed the in-feed player plays a video, pauses, resumes and completes; a file it cannot play ends
 * PREPARING; a template's preview, opened from the feed, lets the feed's player go and plays, pauses, resumes and stops
 * the template's own video; a swipe up brings the next template's preview, which plays in its turn.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /** The flags are process-wide: other screens (and tests) may have left the player hidden or released, or agreed to play on mobile data. */
    @Before
    @After
    public void allowAgain() {
        FloatLayerTracker.setHidden(false);
        FloatLayerTracker.setReleased(false);
        FloatLayerTracker.setResumeInPlace(true);
        NeedWifiInstance.getInstance().setNeedWifi(true);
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
    public void playsPausesResumesCompletesReportsAnUnplayableFileAndYieldsToThePreviewThatPlaysItsTemplate() throws Exception {
        MainActivity main = AppStart.launch(null);
        VideoTracker tracker = FloatLayerTracker.getTracker(main);
        VideoPlayerView player = (VideoPlayerView) tracker.getPlayerView();
        player.play(video());
        assertTrue(AppStart.idleUntil(() -> FloatLayerTracker.getState() == PlayerMessageState.STARTED));
        assertEquals(2000, tracker.getDuration());
        FloatLayerTracker.pause();
        assertEquals(PlayerMessageState.PAUSED, FloatLayerTracker.getState());
        FloatLayerTracker.start();
        assertEquals(PlayerMessageState.STARTED, FloatLayerTracker.getState());
        assertTrue(AppStart.idleUntil(() -> FloatLayerTracker.getState() == PlayerMessageState.PLAYBACK_COMPLETED));

        // a file that is no video: the tracker hears the error and leaves PREPARING
        File broken = tmp.newFile("broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes());
        player.play(broken.getPath());
        assertEquals(PlayerMessageState.PREPARING, FloatLayerTracker.getState());
        assertTrue(AppStart.idleUntil(() -> FloatLayerTracker.getState() == null));
        assertFalse(player.isPlaying());

        // playing again, then the person taps the feed's first template: its preview opens and the feed's player is let go
        player.play(video());
        assertTrue(AppStart.idleUntil(() -> FloatLayerTracker.getState() == PlayerMessageState.STARTED));
        IdeaParentFragment idea = null;
        for (Fragment f : AppStart.home(main).getChildFragmentManager().getFragments()) {
            if (f instanceof IdeaParentFragment) idea = (IdeaParentFragment) f;
        }
        IdeaParentFragment feed = idea;
        assertTrue(AppStart.idleUntil(() -> list(feed) != null));
        list(feed).getChildAt(0).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof TemplateVpFragment));
        assertTrue(FloatLayerTracker.isReleased());
        assertNull(FloatLayerTracker.getState());
        assertFalse(player.isPlaying());

        // on mobile data the preview asks first; once the person agrees, the template's video from the backend plays
        // (the catalogue's preview.mp4 lasts 5 s), a tap on it pauses it, another resumes it, at its end it starts
        // over, and closing the preview stops it
        TemplateVpFragment preview = (TemplateVpFragment) main.getTopFragment();
        assertTrue(AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        assertTrue(AppStart.idleUntil(() -> preview.getCurTemplateVpFragmentItem() != null));
        View page = preview.getCurTemplateVpFragmentItem().getView();
        View picture = page.findViewById(R.id.playView);
        QHVCPlayer video = ((QHVCTextureView) picture).getPlayer();
        assertTrue(AppStart.idleUntil(() -> video.getCurrentPosition() > 0));
        assertEquals(5000, video.getDuration());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.view_tracker).getVisibility());
        picture.performClick();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, page.findViewById(R.id.play_image).getVisibility());
        picture.performClick();
        assertTrue(video.isPlaying());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.play_image).getVisibility());
        assertTrue(AppStart.idleUntil(() -> video.getCurrentPosition() >= 4000));
        assertTrue(AppStart.idleUntil(() -> video.getCurrentPosition() < 4000));
        assertTrue(video.isPlaying());

        // the person lets the swipe guide go and swipes up: the feed's second template comes up in the pager's
        // place and plays, the first stops
        View guide = preview.getView().findViewById(R.id.guide_view);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        View pager = preview.getView().findViewById(R.id.verticalviewpager);
        TemplateVpFragmentItem first = preview.getCurTemplateVpFragmentItem();
        swipeUp(main, pager);
        assertTrue(AppStart.idleUntil(() -> drawn(main) && preview.getCurTemplateVpFragmentItem() != null && preview.getCurTemplateVpFragmentItem() != first));
        View next = preview.getCurTemplateVpFragmentItem().getView();
        assertEquals("Summer (VIP)", ((TextView) next.findViewById(R.id.templte_title)).getText().toString());
        View gone = first.getView();
        assertEquals(pager.getScrollX(), gone.getLeft() + (int) gone.getTranslationX());
        assertEquals(-pager.getHeight(), gone.getTop() + (int) gone.getTranslationY());
        QHVCPlayer nextVideo = ((QHVCTextureView) next.findViewById(R.id.playView)).getPlayer();
        assertTrue(AppStart.idleUntil(() -> nextVideo.getCurrentPosition() > 0));
        assertFalse(video.isPlaying());
        next.findViewById(R.id.colse).performClick();
        assertFalse(nextVideo.isPlaying());
        assertFalse(main.getTopFragment() instanceof TemplateVpFragment);
    }

    /** Robolectric draws no frames; the screen's frame, which moves the pager's scroll on, is drawn here. */
    private static boolean drawn(MainActivity main) {
        View screen = main.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** A finger put near the pager's foot and drawn up to near its head, as the window hands it on. */
    private static void swipeUp(MainActivity main, View pager) {
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        float x = at[0] + pager.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = at[1] + pager.getHeight() * (0.9f - 0.08f * i);
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, action, x, y, 0);
            main.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The grid of the feed's page on show (its pager scrolled to it), once it shows templates. */
    private static RecyclerView list(IdeaParentFragment feed) {
        for (Fragment f : feed.getChildFragmentManager().getFragments()) {
            View page = f.getView();
            if (f instanceof TemplateCategoryFragment && page != null && page.getLeft() == ((View) page.getParent()).getScrollX()) {
                RecyclerView grid = page.findViewById(R.id.grid_view);
                return grid.getChildCount() > 0 ? grid : null;
            }
        }
        return null;
    }
}
