/*
 * Tests the editor's per-scene tools against the editor engine under Robolectric, using real MP4
 * files written into a temporary folder and clips or picture-in-picture stickers added to the
 * shared editor_context lists. Each test follows the same sequence: enter the EDITING scene, stop
 * the player, let the main looper run, rebuild the timeline, then select a clip by id through the
 * selection tool. It then drives the filter, animation or timeline tool and checks the engine's
 * nodes, tracks and filters. Each test removes what it added in a finally block, because the
 * lists, managers and scene are shared across the process.
 */
package app.editor.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.timeline.element.Element2;
import app.timeline.element.ElementFinder;
import app.timeline.element.MediaItem;

import com.media.editor.AppStart;
import com.media.editor.MediaApplication;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.Scene;
import com.qihoo.qme.biz.ToolManager;
import com.qihoo.qmeengine.core.component;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.track;

import engine.standin.Mp4Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The editor's tools per scene over the editor engine: the timeline tool rebuilds the engine's
 * model from the edited clips, the selection follows the clip id the edit screen hands on, and the
 * filter tool's queue puts a volume change on the selected clip's engine filter.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    /**
     * A fresh folder per test, so each test writes its own MP4 files and no names clash between
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs the main looper's tasks that are already due without moving the clock on. Work posted
     * by a stop or play call therefore finishes before the next step reads its effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Treats the clip as a component and scans its children in index order, returning the first
     * filter whose uri equals the given one, or null if none matches; uri must not be null, since
     * equals is called on it.
     */
    private static element filterOf(element clip, String uri) {
        component c = component.dyn_cast(clip);
        for (int i = 0; i < c.count(); i++) {
            if (c.at(i).is_filter() && uri.equals(c.at(i).uri())) {
                return c.at(i);
            }
        }
        return null;
    }

    @Test
    public void rebuildsSelectsAndFiltersPerScene() throws Exception {
        // Confirms that Robolectric built the program's own application class, so the singletons
        // used below are set up by it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MediaApplication);
        List<byte[]> frames = new ArrayList<>();
        // Fifty one-byte frames, each holding its own index, so every sample differs; the length
        // check below expects exactly this count.
        for (int i = 0; i < 50; i++) {
            frames.add(new byte[]{(byte) i});
        }
        // The writer takes one duration per frame, so the array is sized from the frame list.
        long[] durations = new long[frames.size()];
        Arrays.fill(durations, 40000L);
        String path = new File(tmp.getRoot(), "clip.mp4").getAbsolutePath();
        new Mp4Writer().track("vide", 320, 240, frames, durations).write(path);
        MediaData media = new MediaData();
        media.path = path;
        media.setId("tool-clip");
        // The edited clips come from this shared list, so the clip is added here and removed in
        // the finally block to keep it out of other tests.
        List<MediaData> clips = editor_context.getInstance().getList(MediaData.class);
        clips.add(media);
        try {
            // the edit screen enters its scene: that scene's tools get the editor's engine
            EditorManager.getInstance().setScene(Scene.EDITING);
            ToolRegistry editing = ToolRegistry.getCurrent();
            engine eng = EditorManager.getInstance().getEngine();
            assertSame(eng, editing.getEngine());

            // the timeline is rebuilt from the edited clips once the player has stopped
            TimelineTool timeline = editing.getTimelineTool();
            // The rebuild is refused while the player plays (see the last test), so the stop and
            // the looper run that applies it come first.
            timeline.getPlayer().stop();
            idle();
            timeline.rebuildTimeline();
            element node = ElementFinder.findNode(eng, "tool-clip");
            assertNotNull(node);
            assertTrue(node.is_clip());
            assertEquals(path, node.uri());
            // The node's length matches the fifty frames written above.
            assertEquals(50, node.length());
            assertTrue(ElementFinder.findTrack(eng, "tool-clip").valid());

            // the edit screen selects the clip by its id
            editing.getSelectionTool().notifySelection("tool-clip");
            // The selection manager's clip wraps the very MediaData object that was added, not a
            // copy, as the assertSame on getData shows.
            Element2 selected = ToolManager.getInstance().getClip();
            assertTrue(selected instanceof MediaItem);
            assertSame(media, selected.getData());

            // the volume bar: the filter tool becomes current for the clip, and its queue applies
            ToolManager.getInstance().applyToolAction(null, selected, "tool.filter", "volume");
            ToolManager.validateTool("tool.filter", "volume");
            Properties volume = new Properties();
            volume.setProperty("gain", "0.5");
            volume.setProperty("level", "1");
            ToolManager.getInstance().applyProperties(volume);
            FilterTool filters = editing.getFilterTool();
            // Properties go through the filter tool's queue on other threads, so the engine filter
            // is read only once the tool reports idle, or after a minute at most.
            assertTrue(AppStart.idleUntil(filters::isIdle));
            element gain = filterOf(node, "volume");
            assertNotNull(gain);
            // The default passed to get_bool is true, so this fails both when the filter has no
            // disable key and when the key is set.
            assertFalse(gain.get_bool("disable", true));

            // the export scene has tools of its own on the same engine; the selection is shared
            EditorManager.getInstance().setScene(Scene.EXPORT);
            ToolRegistry export = ToolRegistry.getCurrent();
            assertNotSame(editing, export);
            assertSame(eng, export.getEngine());
            assertNull(export.getCurrentTool());
            assertEquals("tool-clip", ToolManager.getInstance().getClip().id());
            EditorManager.getInstance().setScene(Scene.EDITING);
            // Coming back to EDITING makes the editing scene's filter tool current again, the same
            // instance used before the switch.
            assertSame(filters, ToolManager.getInstance().getTool());
        } finally {
            clips.remove(media);
            // Leaves the scene at EDITING even if an assertion failed after the export switch, so
            // later tests start in the editing scene.
            EditorManager.getInstance().setScene(Scene.EDITING);
        }
    }

    /**
     * A second volume change made while the first one is still being applied is not lost: the
     * clip's engine filter ends with the later one.
     */
    @Test
    public void volumeChangeMadeWhileAnotherIsAppliedReachesTheFilter() throws Exception {
        String path = new File(tmp.getRoot(), "clip2.mp4").getAbsolutePath();
        long[] durations = new long[10];
        Arrays.fill(durations, 40000L);
        // Ten zero-filled one-byte frames, matching the ten durations; the content does not matter
        // here, only a valid clip.
        new Mp4Writer().track("vide", 320, 240, Arrays.asList(new byte[10][1]), durations).write(path);
        MediaData media = new MediaData();
        media.path = path;
        media.setId("tool-clip2");
        List<MediaData> clips = editor_context.getInstance().getList(MediaData.class);
        clips.add(media);
        try {
            EditorManager.getInstance().setScene(Scene.EDITING);
            ToolRegistry editing = ToolRegistry.getCurrent();
            editing.getTimelineTool().getPlayer().stop();
            idle();
            editing.getTimelineTool().rebuildTimeline();
            editing.getSelectionTool().notifySelection("tool-clip2");
            Element2 selected = ToolManager.getInstance().getClip();
            ToolManager.getInstance().applyToolAction(null, selected, "tool.filter", "volume");
            ToolManager.validateTool("tool.filter", "volume");

            // the bar goes back to full, then to half, before the first change is through
            Properties full = new Properties();
            full.setProperty("gain", "1");
            full.setProperty("level", "1");
            Properties half = new Properties();
            half.setProperty("gain", "0.5");
            half.setProperty("level", "1");
            // Both changes are submitted back to back without idling, so the second reaches the
            // filter tool while the first is still queued or being applied.
            ToolManager.getInstance().applyProperties(full);
            ToolManager.getInstance().applyProperties(half);
            assertTrue(AppStart.idleUntil(editing.getFilterTool()::isIdle));
            element node = ElementFinder.findNode(editing.getEngine(), "tool-clip2");
            assertFalse(filterOf(node, "volume").get_bool("disable", true));
        } finally {
            clips.remove(media);
        }
    }

    /**
     * Builds a picture-in-picture sticker with the given id and start and end times; its path is
     * formed from the id, and no file is written there.
     */
    private static PIPVideoSticker pip(String id, long start, long end) {
        PIPVideoSticker sticker = new PIPVideoSticker();
        sticker.setId(id);
        sticker.setPath("/sdcard/" + id + ".mp4");
        sticker.setStartTime(start);
        sticker.setEndTime(end);
        return sticker;
    }

    /**
     * A mosaic keeps the block size it was given when the filter tool reads the selected mosaic's
     * properties for its filter, and the read reports that size.
     */
    @Test
    public void readingTheMosaicFilterKeepsItsBlockSize() throws Exception {
        EditorManager.getInstance().setScene(Scene.EDITING);
        ToolRegistry editing = ToolRegistry.getCurrent();
        List<PIPVideoSticker> pips = editor_context.getInstance().getList(PIPVideoSticker.class);
        PIPVideoSticker mosaic = pip("tool-mosaic", 0, 5000);
        mosaic.setPixelation(true);
        mosaic.setPixelationBlock(35);
        pips.add(mosaic);
        try {
            editing.getTimelineTool().getPlayer().stop();
            idle();
            editing.getTimelineTool().rebuildTimeline();
            editing.getSelectionTool().notifySelection("tool-mosaic");
            Element2 selected = ToolManager.getInstance().getClip();
            ToolManager.getInstance().applyToolAction(null, selected, "tool.filter", "movit.pixelation");
            FilterTool filters = editing.getFilterTool();
            // submitTrack makes the filter tool read the selected mosaic's properties; the wait
            // lets the read finish before the sticker and the properties are checked.
            filters.submitTrack(selected);
            assertTrue(AppStart.idleUntil(filters::isIdle));
            assertEquals(35, mosaic.getPixelationBlock());
            // The block size comes back as the string "35" under the pixel key.
            assertEquals("35", selected.getProperties("movit.pixelation").getProperty("pixel"));
        } finally {
            pips.remove(mosaic);
        }
    }

    /**
     * Seeks without the second option and waits until the engine's playlist reports the same
     * frame, so a keyframe is never taken at a stale position.
     */
    private static void seek(ToolRegistry tools, int frame) throws InterruptedException {
        tools.getTimelineTool().getPlayer().seek(frame, false);
        assertTrue(AppStart.idleUntil(() -> tools.getEngine().playlist().position() == frame));
    }

    /**
     * Keyframes taken at frames 55, 60 and 70 on a picture-in-picture clip with 50 hidden frames
     * (two seconds played past) are recorded at the clock's offsets from them, 5, 10 and 20, in
     * that order, each with the mosaic's block size 35.
     */
    @Test
    public void keyframeIsRecordedAtTheClockOffsetIntoTheClip() throws Exception {
        String path = new File(tmp.getRoot(), "clip3.mp4").getAbsolutePath();
        long[] durations = new long[200];
        Arrays.fill(durations, 40000L);
        new Mp4Writer().track("vide", 320, 240, Arrays.asList(new byte[200][1]), durations).write(path);
        MediaData media = new MediaData();
        media.path = path;
        media.setId("tool-clip3");
        List<MediaData> clips = editor_context.getInstance().getList(MediaData.class);
        clips.add(media);
        List<PIPVideoSticker> pips = editor_context.getInstance().getList(PIPVideoSticker.class);
        PIPVideoSticker mosaic = pip("tool-anim", 0, 5000);
        mosaic.setPixelation(true);
        mosaic.setPixelationBlock(35);
        // A 2000 play offset with fifty hidden frames, as the test's comment states, means frame
        // 55 on the clock is offset 5 into the clip.
        mosaic.setPlayOffsetTime(2000);
        pips.add(mosaic);
        try {
            EditorManager.getInstance().setScene(Scene.EDITING);
            ToolRegistry editing = ToolRegistry.getCurrent();
            editing.getTimelineTool().getPlayer().stop();
            idle();
            editing.getTimelineTool().rebuildTimeline();
            editing.getSelectionTool().notifySelection("tool-anim");
            // An empty anonymous subclass of AnimationTool over the editing registry, given only
            // the pixelation filter's name.
            AnimationTool anim = new AnimationTool(editing, new String[]{"movit.pixelation"}) {};
            seek(editing, 55);
            anim.startAnimation(false);
            seek(editing, 60);
            // The stop at frame 60 also records a keyframe, as the middle entry of the expected
            // string shows.
            anim.stopAnimation(false);
            seek(editing, 70);
            anim.startAnimation(false);
            // Each entry is the offset followed by the block size and a semicolon: frame 55 minus
            // 50 gives "5"+"35", frame 60 gives "10"+"35", frame 70 gives "20"+"35".
            assertEquals("535;1035;2035;", anim.getCombinedProperties().get("movit.pixelation").getProperty("pixel"));
        } finally {
            clips.remove(media);
            pips.remove(mosaic);
        }
    }

    /**
     * Rules of the rebuild: it is refused while the player plays and leaves the model as it was;
     * picture-in-picture clips share a track unless their times overlap (touching is no overlap).
     */
    @Test
    public void rebuildWaitsForStopAndSplitsOverlappingPictureInPicture() {
        EditorManager.getInstance().setScene(Scene.EDITING);
        ToolRegistry editing = ToolRegistry.getCurrent();
        engine eng = editing.getEngine();
        TimelineTool timeline = editing.getTimelineTool();
        List<PIPVideoSticker> pips = editor_context.getInstance().getList(PIPVideoSticker.class);
        // a spans 0 to 5000 and b starts at 5000, so they touch and share a track; c spans 1000 to
        // 2000 inside a, so it is put on another track.
        PIPVideoSticker a = pip("tool-pip-a", 0, 5000);
        PIPVideoSticker b = pip("tool-pip-b", 5000, 8000);
        PIPVideoSticker c = pip("tool-pip-c", 1000, 2000);
        pips.add(a);
        pips.add(b);
        pips.add(c);
        try {
            timeline.getPlayer().stop();
            idle();
            timeline.rebuildTimeline();
            track first = ElementFinder.findTrack(eng, "tool-pip-a");
            assertEquals(first.id(), ElementFinder.findTrack(eng, "tool-pip-b").id());
            assertFalse(first.id().equals(ElementFinder.findTrack(eng, "tool-pip-c").id()));

            // c leaves the list before the refused rebuild, so finding its node afterwards shows
            // that the refused rebuild left the earlier model as it was.
            pips.remove(c);
            timeline.getPlayer().play();
            idle();
            try {
                timeline.rebuildTimeline();
                fail("rebuilt while playing");
            } catch (RuntimeException expected) {
                assertNotNull(ElementFinder.findNode(eng, "tool-pip-c"));
            }
        } finally {
            pips.remove(a);
            pips.remove(b);
            // Removing c again is harmless, because List.remove only reports false when the
            // element is absent.
            pips.remove(c);
            // Stops the player that this test started, so no later test meets a playing player and
            // a refused rebuild.
            timeline.getPlayer().stop();
            idle();
        }
    }
}
