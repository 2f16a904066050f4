package com.media.editor.simpleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.MainActivityJobsTest;
import com.media.editor.R;
import com.media.editor.effect.SelectChildBaseFragment;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.selectResoure.AlbumPickerTest;
import com.media.editor.simpleEdit.split.SplitMusicFragment;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.frameslide.CutMusicSlideView;
import com.media.editor.view.frameslide.FrameSlideTimeline;

import engine.standin.GlueEngine;
import engine.standin.Mp4Writer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Split-screen video, from the home screen's tool as a person opens it, to the exported file. */
@RunWith(RobolectricTestRunner.class)
public class SplitScreenJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /** On a phone's screen: each slot's video in its own place, and the Music page's song from where a finger drags its strip. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = MainActivityJobsTest.NinePatchDecoder.class) // the song's strip draws its nine-patch frame
    public void eachSlotsVideoIsExportedOnceInItsOwnPlace() throws Exception {
        EditorSetup.reset();
        long now = System.currentTimeMillis() / 1000;
        AlbumPickerTest.Media.rows.clear();
        for (int i = 0; i < 3; i++) {
            String clip = EditorSetup.video(tmp.getRoot(), "side" + i + ".mp4", 2 + i);
            AlbumPickerTest.Media.rows.add(new Object[]{i + 1, clip, "video/mp4", new File(clip).length(), now - i,
                    2000L + 1000 * i, 320, 240, 3, "20", "Trips"});
            // what the device's media framework reads from the file (the export's cover takes a frame of each)
            ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(2000 + 1000 * i));
            ShadowMediaMetadataRetriever.addFrame(clip, 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        }
        Robolectric.setupContentProvider(AlbumPickerTest.Media.class, android.provider.MediaStore.AUTHORITY);
        // an 8 s song on the phone (a recording), which the program lists as it starts
        File recordings = new File(Environment.getExternalStorageDirectory(), "Recordings");
        recordings.mkdirs();
        String song = new File(recordings, "song.m4a").getPath();
        new Mp4Writer().track("soun", 0, 0, 8_000, 40, new byte[]{7}).write(song);
        MainActivity main = AppStart.launch(null);
        AppStart.home(main).getView().findViewById(R.id.tool_split_screen).performClick();
        AppStart.idle(1000);
        Fragment_SplitScreen split = (Fragment_SplitScreen) main.getTopFragment();
        assertEquals(3, split.getOutlineData().itemCount);

        // each slot's add opens the picker: the person ticks a video there and goes on
        int[] slots = {R.id.edit_layout_a, R.id.edit_layout_b, R.id.edit_layout_c};
        for (int i = 0; i < 3; i++) {
            split.getView().findViewById(slots[i]).findViewById(R.id.left_add_layout).performClick();
            AppStart.idle(1000);
            SelectFragment picker = (SelectFragment) main.getTopFragment();
            ViewGroup[] grid = new ViewGroup[1];
            assertTrue(AppStart.idleUntil(() -> {
                for (Fragment tab : picker.getChildFragmentManager().getFragments()) {
                    ViewGroup list = tab instanceof SelectChildBaseFragment && tab.getView() != null
                            ? tab.getView().findViewById(R.id.recyclerView) : null;
                    if (list != null && list.getChildCount() == 4) { // the video tab: three videos and the footer
                        grid[0] = list;
                    }
                }
                return grid[0] != null;
            }));
            grid[0].getChildAt(i).performClick();
            picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();
            int slot = i;
            assertTrue(AppStart.idleUntil(() -> main.getTopFragment() == split && split.activeItemViews.get(slot).getMediaBean() != null));
        }

        // the guide over the screen goes at a finger's taps; then the Music tab, its add, the music panel's Local tab and the song's Use
        View guide = split.getView().findViewById(R.id.v_guide);
        View musicTab = split.getView().findViewById(R.id.tv_music_eidt);
        assertTrue(AppStart.idleUntil(() -> musicTab.isShown() && musicTab.getWidth() > 0));
        for (int tap = 0; tap < 3 && guide.isShown(); tap++) {
            EditorSetup.finger(guide);
        }
        EditorSetup.finger(musicTab);
        EditorSetup.finger(split.getView().findViewById(R.id.iv_add_btn));
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof MusicSelectFragment && main.getTopFragment().getView() != null));
        MusicSelectFragment panel = (MusicSelectFragment) main.getTopFragment();
        EditorSetup.finger(panel.getView().findViewById(R.id.local_music_tv));
        RecyclerView songs = panel.getView().findViewById(R.id.music_local_ry);
        assertTrue(AppStart.idleUntil(() -> songs.getChildCount() > 1));
        songs.getChildAt(1).findViewById(R.id.music_use).performClick(); // the first and last items are spacers
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() == split));

        // a finger drags the song's strip to 1.5 s, to 3 s, then past the song's end, where it stops at the song's length
        // less the project's: the player plays the song from there, the Music page stays on the screen, the ruler moves
        // with the strip, and the strip's window is as wide as the page
        SplitMusicFragment music = null;
        for (Fragment f : split.getChildFragmentManager().getFragments()) {
            music = f instanceof SplitMusicFragment ? (SplitMusicFragment) f : music;
        }
        View page = music.getView();
        HorizontalScrollView strip = page.findViewById(R.id.slidepanel);
        assertTrue("the song's strip is no wider than its window", AppStart.idleUntil(() -> strip.isShown() && strip.getChildAt(0).getWidth() > strip.getWidth()));
        FrameSlideTimeline timeline = ((CutMusicSlideView) page.findViewById(R.id.slideview)).getDataController();
        long project = music.getAudioBean().getEndTime(); // the song's part of the project (3.96 s)
        long from = 0; // the song's frame where the finger left the strip
        for (long to : new long[]{1500, 3000, 9000}) {
            EditorSetup.scrollByFinger(strip, (int) timeline.durationToPixelsExact(to));
            long at = Math.min(to, 8000 - project) / 40;
            AppStart.idleUntil(() -> songFrame(song) == at);
            assertEquals(at, from = songFrame(song));
            assertEquals(0, x(page));
            assertEquals(x(page.findViewById(R.id.slideview)), x(page.findViewById(R.id.timeview)));
            assertEquals(page.getWidth(), strip.getWidth());
        }
        // drawn, the ruler has the strip's 4 s under the play head (the strip's inset past its scroll), and the song's box,
        // from there to the dimmed part right of it, spans the project's length inside the window
        Rect[] dimmed = new Rect[1];
        Canvas canvas = new Canvas(Bitmap.createBitmap(strip.getChildAt(0).getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                dimmed[0] = new Rect(rect); // the strip's last: the dimmed part right of the box
            }
        };
        strip.getChildAt(0).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        int head = strip.getScrollX() + timeline.getHalfWidth();
        ShadowCanvas.TextHistoryEvent under = null;
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent label = drawn.getDrawnTextEvent(i);
            under = under == null || Math.abs(label.x - head) < Math.abs(under.x - head) ? label : under;
        }
        assertEquals("00:04", under.text);
        int boxEnd = Math.min(dimmed[0].left, strip.getScrollX() + strip.getWidth());
        assertEquals(project, timeline.pixelsToTime(boxEnd - head), 40);

        // Export, then the first quality row
        split.getView().findViewById(R.id.next).performClick();
        AppStart.idle(500);
        ((RecyclerView) split.getView().findViewById(R.id.quality_recycler)).getChildAt(0).performClick();
        List<String> frames = AppStart.exportedFrames(main);
        // as long as the longest video (4 s); each video on the frame once while it lasts (2, 3, 4 s), in its slot's third
        assertEquals(100, frames.size());
        Pattern centreY = Pattern.compile("transform_rect=[\\d.]+%/([\\d.]+)%");
        for (int f = 0; f < frames.size(); f++) {
            for (int i = 0; i < 3; i++) {
                String[] around = frames.get(f).split("side" + i + "\\.mp4", -1);
                assertEquals(frames.get(f), f < 25 * (2 + i) ? 2 : 1, around.length);
                if (around.length == 2) {
                    Matcher rect = centreY.matcher(around[1]);
                    assertTrue(rect.find());
                    assertEquals(frames.get(f), (2 * i + 1) / 6.0, Double.parseDouble(rect.group(1)) / 100, 0.01);
                }
            }
            // the song from where the finger left it, while it lasts
            assertEquals(frames.get(f), f < project / 40, frames.get(f).contains(song + " src=" + (from + f) + " "));
        }
    }

    /** On a phone's screen: the split screen, opened, divides its empty frame into its three rows with a line at each row's edge. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theEmptyFrameIsDividedAtItsRowsEdges() throws Exception {
        EditorSetup.reset();
        MainActivity main = AppStart.launch(null);
        AppStart.home(main).getView().findViewById(R.id.tool_split_screen).performClick();
        AppStart.idle(1000);
        Fragment_SplitScreen split = (Fragment_SplitScreen) main.getTopFragment();
        View lines = split.getView().findViewById(R.id.spiltLine);
        assertTrue(AppStart.idleUntil(() -> lines.isShown() && lines.getWidth() > 0));
        List<Float> drawn = new ArrayList<>(); // the heights on the screen where the lines run across
        lines.draw(new Canvas(Bitmap.createBitmap(lines.getWidth(), lines.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLines(float[] points, Paint paint) {
                for (int i = 1; i < points.length; i += 4) drawn.add(y(lines) + points[i]);
            }
        });
        // the rows' edges, within a hundredth of the frame (its lines lie at 0.33 and 0.66 of it)
        assertEquals(2, drawn.size());
        assertEquals(y(split.getView().findViewById(R.id.edit_layout_b)), drawn.get(0), lines.getHeight() / 100f);
        assertEquals(y(split.getView().findViewById(R.id.edit_layout_c)), drawn.get(1), lines.getHeight() / 100f);
    }

    /** What the player's engine plays at the start. */
    private static String played() {
        GlueEngine.Runner runner = GlueEngine.runnerOf(editor_context.getInstance().getVideoEditor().getJniPlayList().getId());
        return runner == null ? "" : runner.describe(0);
    }

    /** The song's frame that the player's engine plays at the start, -1 for none. */
    private static long songFrame(String song) {
        Matcher src = Pattern.compile(Pattern.quote(song) + " src=(\\d+) ").matcher(played());
        return src.find() ? Long.parseLong(src.group(1)) : -1;
    }

    private static int y(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    private static int x(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }
}
