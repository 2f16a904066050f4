/*
 * Drives QhVideoEditor end to end under Robolectric on MP4s written by video(), whose frames are
 * one byte each. exportingEditor points the editor at a 640x360 export in the temporary folder and
 * wires one Events object in as its callbacks, and Events records only compose progress, result
 * and error. Each compose test first lets the main looper run what building the timeline posted,
 * then calls compose and waits through AppStart.idleUntil for the compose end. thumbnail() instead
 * runs QhThumbnail on a worker thread and returns every bitmap or exception its callback received.
 */
package com.qihoo.vue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.media.editor.AppStart;
import com.qihoo.qme_glue.ChangePreviewCallback;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.qme_glue.QhEditorCallback;
import com.qihoo.qme_glue.QhException;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.qme_glue.QhVideoSettings;
import com.qihoo.qme_glue.VideoClipGlue;
import com.qihoo.qme_glue.encode.QhComposerCallback;
import com.qihoo.qme_glue.view.QhSurfaceView;

import engine.standin.Mp4Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The editor facade builds a timeline on the engine, trims, filters, joins and composes it. */
@RunWith(RobolectricTestRunner.class)
public class QhVideoEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a single-track MP4 of seconds * 25 frames, frame i holding the one byte (byte) i and
     * each lasting 40000, which the assertions below count as 40 ms; for 3 seconds that is 75
     * frames, 3000 ms.
     */
    static String video(File dir, String name, int seconds) throws Exception {
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < seconds * 25; i++) {
            frames.add(new byte[]{(byte) i});
        }
        long[] durations = new long[frames.size()];
        Arrays.fill(durations, 40000L);
        String path = new File(dir, name).getAbsolutePath();
        new Mp4Writer().track("vide", 320, 240, frames, durations).write(path);
        return path;
    }

    /**
     * Preview callbacks are ignored; only the three compose callbacks leave a trace, which the
     * tests read after idleUntil returns.
     */
    static class Events implements QhEditorCallback, ChangePreviewCallback, QhComposerCallback {
        final List<Integer> progress = new ArrayList<>();
        String composed;
        QhException error;

        @Override public void onPreviewError(QhException e) { }
        @Override public void onMltPrepared() { }
        @Override public void onPreviewCompleted() { }
        @Override public void onPreviewPaused() { }
        @Override public void onPreviewPrepared(String info) { }
        @Override public void onPreviewProgress(int p, long position) { }
        @Override public void onPreviewStarted() { }
        @Override public void onPreviewStoped() { }
        @Override public void onPreviewLoaded() { }
        @Override public void onPreviewLoading() { }
        @Override public void onComposeProgress(int percent) { progress.add(percent); }
        @Override public void onComposeCompleted(String path) { composed = path; }
        @Override public void onComposeError(QhException e) { error = e; }
    }

    @Test
    public void buildsTrimsFiltersJoinsAndComposes() throws Exception {
        // A 75-frame and a 50-frame clip, both 320x240.
        String first = video(tmp.getRoot(), "a.mp4", 3);
        String second = video(tmp.getRoot(), "b.mp4", 2);
        QhVideoSettings settings = new QhVideoSettings(RuntimeEnvironment.getApplication());
        Events events = new Events();
        QhVideoEditor editor = exportingEditor(settings, events);

        VideoClipGlue a = editor.addMediaDataToPlayList(first, 0, true);
        VideoClipGlue b = editor.addMediaDataToPlayList(second, 1, true);
        // The out point goes in as an end frame and reads back one lower: 25 and 50 give in 25,
        // out 49, so 25 frames, which is 1000 ms at 40 ms a frame.
        a.setInAndOut(25, 50, true);
        Filter lut = b.createFilter("movit.lut");
        lut.set("lut_path", "/luts/warm.lut");
        PlayList main = editor.getJniPlayList();
        // Transitions are keyed by the clip's id parsed as an int; this one is type 12 and
        // overlaps 10 frames between the two clips.
        Clip fade = main.createTransition(Integer.parseInt(b.getId()));
        fade.setTransitionType(12);
        fade.setTransitionFrames(10);
        main.addTransition(Integer.parseInt(b.getId()), fade);

        // kept: two clips, the first trimmed to frames 25..49, the filter with its property
        assertEquals(2, main.getClipCount());
        assertEquals(25, a.getIn());
        assertEquals(49, a.getOut());
        assertEquals(1000, a.getDuration());
        assertEquals("/luts/warm.lut", b.findFilter(lut.getId()).get("lut_path", ""));
        // 25 + 50 frames, less the 10 the transition overlaps, at 40 ms a frame
        assertEquals(2600, main.getDuration());

        // the preview settles first: what building the timeline posted to the main thread is handled
        shadowOf(Looper.getMainLooper()).idle();
        // exported at 15 frames a second
        settings.setFrameRate(15);
        editor.compose(false, false);
        // the encoder writes on its own threads and reports the end on the main thread
        assertTrue(AppStart.idleUntil(() -> events.composed != null || events.error != null));
        assertEquals(null, events.error);
        assertNotNull(events.composed);
        // Progress must have reached 100 as well as the completion being reported.
        assertTrue(events.progress.contains(100));

        // written: an MP4 of the export's size, with its sound ...
        QhMediaInfo info = new QhMediaInfo(events.composed);
        // The export takes the settings' 640x360, not the sources' 320x240.
        assertEquals(640, info.getWidth());
        assertEquals(360, info.getHeight());
        // The sources hold only a video track, so this audio track is one the export adds.
        assertTrue(info.hasAudioTrack());
        // ... and a picture of the timeline's length, at the 15 fps set, whose frames tell what was composed
        Movie movie = MovieCreator.build(events.composed);
        List<String> frames = new ArrayList<>();
        for (Track track : movie.getTracks()) {
            if ("vide".equals(track.getHandler())) {
                // the picture lasts as long as the timeline
                assertEquals(2600, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale(), 1);
                // 2.6 s at 15 fps is 39 frames.
                assertEquals(39, track.getSamples().size());
                // Each exported sample is read back as UTF-8 text that names what went into that
                // frame.
                for (Sample sample : track.getSamples()) {
                    ByteBuffer bytes = sample.asByteBuffer();
                    byte[] text = new byte[bytes.remaining()];
                    bytes.get(text);
                    frames.add(new String(text, StandardCharsets.UTF_8));
                }
            }
        }
        // At 15 fps output frame n shows timeline time n * 66.7 ms. Frame 0 is at 0 ms, so clip a
        // from its in point 25. Since 1000 + 2000 - 2600 leaves 400 ms of overlap, b starts at 600
        // ms while a ends at 1000 ms, so frame 12 at 800 ms falls in the transition and frame 18
        // at 1200 ms is b alone with its filter.
        assertTrue(frames.get(0), frames.get(0).contains(first + " src=25"));
        assertTrue(frames.get(18), frames.get(18).contains(second) && frames.get(18).contains("filter=movit.lut{lut_path=/luts/warm.lut}"));
        assertTrue(frames.get(12), frames.get(12).contains("transition=12"));
    }

    /** Export asked to decode by hardware still writes the timeline. */
    @Test
    public void composesWithHardwareDecode() throws Exception {
        Events events = new Events();
        QhVideoEditor editor = exportingEditor(new QhVideoSettings(RuntimeEnvironment.getApplication()), events);
        editor.addMediaDataToPlayList(video(tmp.getRoot(), "a.mp4", 2), 0, true);
        shadowOf(Looper.getMainLooper()).idle();

        editor.setExportDecode(true);
        editor.compose(false, false);
        assertTrue("no compose end heard", AppStart.idleUntil(() -> events.composed != null || events.error != null));
        assertEquals(null, events.error);
        // The 2-second source composes to 2000 ms, allowing 100 ms either way.
        assertEquals(2000, new QhMediaInfo(events.composed).getDuration(), 100);
    }

    /** An editor on settings at 640x360 that exports into the temporary folder and reports to events. */
    private QhVideoEditor exportingEditor(QhVideoSettings settings, Events events) {
        settings.setResolution(640, 360);
        settings.setOutputFilePath(new File(tmp.getRoot(), "export").getAbsolutePath());
        QhVideoEditor editor = new QhVideoEditor(new QhSurfaceView(RuntimeEnvironment.getApplication()), settings, false);
        editor.setCallback(events, events);
        // The cast picks the setCallback overload that takes a QhComposerCallback, which delivers
        // compose progress, result and error.
        editor.setCallback((QhComposerCallback) events);
        return editor;
    }

    /** Asks QhThumbnail for the first frame of path from a worker thread, as the template upload does; what answered. */
    static List<Object> thumbnail(String path) throws Exception {
        com.qihoo.ffmpegcmd.ClipsTimeData request = new com.qihoo.ffmpegcmd.ClipsTimeData();
        request.strFilePath = path;
        // Callbacks may add from another thread than the one that reads the list, so it is a
        // CopyOnWriteArrayList.
        List<Object> answers = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread worker = new Thread(() -> com.qihoo.ffmpegcmd.QhThumbnail.getInstance().getVideoThumbnail(
                new ArrayList<>(Arrays.asList(request)), -1, -1, new com.qihoo.ffmpegcmd.QhFrameCallback() {
                    @Override
                    public void onFrameAvailable(android.graphics.Bitmap bitmap, com.qihoo.ffmpegcmd.ClipsTimeData data) {
                        answers.add(bitmap);
                    }

                    @Override
                    public void onError(com.qihoo.ffmpegcmd.QhException e) {
                        answers.add(e);
                    }
                }, false));
        worker.start();
        // The worker gets up to 10 s; then the main looper is idled so any answer posted to the
        // main thread is delivered before the list is returned.
        worker.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        return answers;
    }

    /** A template without a cover takes a frame of its video through the engine's thumbnailer; a file it can't decode is an error, not silence. */
    @Test
    public void thumbnailAnswersWithAFrameOrAnError() throws Exception {
        // The thumbnail comes back at the source's 320x240, as one bitmap and nothing else.
        List<Object> frame = thumbnail(video(tmp.getRoot(), "made.mp4", 2));
        assertEquals(1, frame.size());
        android.graphics.Bitmap bitmap = (android.graphics.Bitmap) frame.get(0);
        assertEquals(320, bitmap.getWidth());
        assertEquals(240, bitmap.getHeight());

        // A file of plain text named .mp4: thumbnail must answer with exactly one QhException.
        File broken = tmp.newFile("broken.mp4");
        java.nio.file.Files.write(broken.toPath(), "video bytes".getBytes(StandardCharsets.UTF_8));
        List<Object> error = thumbnail(broken.getPath());
        assertEquals(1, error.size());
        assertTrue(String.valueOf(error.get(0)), error.get(0) instanceof com.qihoo.ffmpegcmd.QhException);
    }
}
