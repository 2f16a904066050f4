/*
 * Tests media helpers on small MP4 files that Mp4Writer writes into a per-test temporary folder.
 * The tests cover reversing sample order, extracting sound and converting through the ffmpeg front
 * end (whose callbacks are recorded in a list), loading a wave while another load is still
 * pending, the player helper's progress-poll threads, and the probe's per-path caching. The
 * helpers video and firstBytes build a clip whose frame i holds the single byte i and read those
 * bytes back, so sample order can be compared between two files.
 */
package com.qihoo.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;


import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.media.editor.AppStart;
import com.media.editor.helper.MediaPlayerWrapper;
import com.media.editor.helper.MusicWaveLoader;
import com.qihoo.ffmpegcmd.FFConvertEnum;
import com.qihoo.ffmpegcmd.FFmpegListener;
import com.qihoo.ffmpegcmd.QhFFmpeg;
import com.qihoo.qme_glue.QhException;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.vue.QhMusicWaveCallback;

import engine.standin.Mp4Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The media probe, reversal and ffmpeg front end. */
@RunWith(RobolectricTestRunner.class)
public class MediaToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a video-only clip in which frame i holds one byte, (byte) i, and every frame lasts
     * 40000 units. Payloads wrap past 127 and repeat past 255, so order checks stay exact only up
     * to 256 frames. With 25 frames the total is 1000000 units, which is the 1000 ms the probe
     * test reads back.
     */
    private String video(String name, int frames) throws Exception {
        List<byte[]> payloads = new ArrayList<>();
        for (int i = 0; i < frames; i++) {
            payloads.add(new byte[]{(byte) i});
        }
        long[] durations = new long[frames];
        Arrays.fill(durations, 40000L);
        String path = new File(tmp.getRoot(), name).getAbsolutePath();
        new Mp4Writer().track("vide", 320, 240, payloads, durations).write(path);
        return path;
    }

    /**
     * Collects byte 0 of every sample in every track, in track order. For a clip from video() this
     * is the frame index sequence. The absolute get(0) ignores the buffer position, but a sample
     * with no payload would throw.
     */
    private static List<Byte> firstBytes(String path) throws Exception {
        Movie movie = MovieCreator.build(path);
        List<Byte> out = new ArrayList<>();
        for (Track t : movie.getTracks()) {
            for (Sample s : t.getSamples()) {
                ByteBuffer b = s.asByteBuffer();
                out.add(b.get(0));
            }
        }
        return out;
    }

    @Test
    public void probesReversesAndExtracts() throws Exception {
        String src = video("clip.mp4", 50);
        String reversed = new File(tmp.getRoot(), "reversed.mp4").getAbsolutePath();
        MediaReverser.reverseFile(src, reversed, true);
        List<Byte> forward = firstBytes(src);
        List<Byte> backward = firstBytes(reversed);
        // With 50 frames the indices 0 to 49 fit a byte without wrapping, so the first and last
        // samples are distinct values and the swap check means something.
        assertEquals(50, backward.size());
        assertEquals(forward.get(49), backward.get(0));
        assertEquals(forward.get(0), backward.get(49));

        final List<String> events = new ArrayList<>();
        String audio = new File(tmp.getRoot(), "cut.m4a").getAbsolutePath();
        // the sound is taken from a clip that has one (ffmpeg fails on a silent one)
        String voiced = new File(tmp.getRoot(), "voiced.mp4").getAbsolutePath();
        new Mp4Writer().track("vide", 320, 240, 2_000, 40, new byte[]{1}).track("soun", 0, 0, 2_000, 40, new byte[]{2}).write(voiced);
        // The events list is checked right after this call, so the listener must have run before
        // doHandleMedia returns; otherwise the list would still be empty.
        QhFFmpeg.getInstance().doHandleMedia(FFConvertEnum.EXTRACT_AUTIO, voiced, audio, 0, 0, 0.5f, 1.0f, new FFmpegListener() {
            @Override public void onSuccess() { events.add("success"); }
            @Override public void onFailure() { events.add("failure"); }
            @Override public void onProgress(float progress) { events.add("progress " + progress); }
        });
        // The exact list also rules out any failure call and any progress other than a single
        // final 1.0 reported before success.
        assertEquals(Arrays.asList("progress 1.0", "success"), events);
    }

    /** A file with sound and no picture has nothing to reverse: the reversal fails, and no output is written. */
    @Test
    public void reversingASoundOnlyFileFails() throws Exception {
        String sound = new File(tmp.getRoot(), "sound.mp4").getAbsolutePath();
        new Mp4Writer().track("soun", 0, 0, 2_000, 40, new byte[]{2}).write(sound);
        File reversed = new File(tmp.getRoot(), "reversed.mp4");
        // The output is checked after the throw, so a failed reversal must not leave a partial
        // file behind.
        assertThrows(IOException.class, () -> MediaReverser.reverseFile(sound, reversed.getAbsolutePath(), true));
        assertFalse(reversed.exists());
    }

    /**
     * A sound's wave asked for while another sound's wave still loads (the trim page opened on a second file before the first
     * one's wave came): the second asker gets its own file's wave, two bytes for each 1/25 s of its 1 s.
     */
    @Test
    public void waveAskedWhileAnotherLoadsIsTheAskedFiles() throws Exception {
        String first = new File(tmp.getRoot(), "first.m4a").getAbsolutePath();
        new Mp4Writer().track("soun", 0, 0, 3_000, 40, new byte[]{2}).write(first);
        String second = new File(tmp.getRoot(), "second.m4a").getAbsolutePath();
        new Mp4Writer().track("soun", 0, 0, 1_000, 40, new byte[]{2}).write(second);
        final List<String> heard = new ArrayList<>();
        // This callback ignores its result. It exists only to keep the 3 s file's load in flight
        // when the second request arrives.
        MusicWaveLoader.loadMusicWave(first, new QhMusicWaveCallback() {
            @Override public void onWaveAvailable(byte[] wave, String path) { }
            @Override public void onError(QhException e) { }
        });
        MusicWaveLoader.loadMusicWave(second, new QhMusicWaveCallback() {
            @Override public void onWaveAvailable(byte[] wave, String path) { heard.add(path + " " + (wave == null ? -1 : wave.length)); }
            @Override public void onError(QhException e) { heard.add("error"); }
        });
        assertTrue(AppStart.idleUntil(() -> !heard.isEmpty()));
        // One second at 25 points a second, two bytes each, gives 50. The first file's wave (3 s,
        // so 150 bytes), a null wave (-1) or an error would each fail this.
        assertEquals(Arrays.asList(second + " 50"), heard);
    }

    /** The threads that poll a player helper's progress now. */
    private static List<Thread> progressPolls() {
        // Scans a snapshot of every live thread's stack for a frame of the poller class, matched
        // by name. Each thread is added once however many such frames it has.
        List<Thread> polls = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals("com.media.editor.helper.ProgressPoller")) {
                    polls.add(thread.getKey());
                    break;
                }
            }
        }
        return polls;
    }

    /** The player helper asked to play a sound again without a stop: the first play's progress poll ends, and one goes on. */
    @Test
    public void playingAgainKeepsOneProgressPoll() throws Exception {
        String sound = new File(tmp.getRoot(), "song.m4a").getAbsolutePath();
        new Mp4Writer().track("soun", 0, 0, 3_000, 40, new byte[]{2}).write(sound);
        // Every data source reports a 3000 ms duration with no preparation delay, so playFile can
        // prepare under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_000, 0));
        MediaPlayerWrapper player = new MediaPlayerWrapper();
        assertTrue(player.playFile(RuntimeEnvironment.getApplication(), sound, null, null, null) != null);
        assertTrue(AppStart.idleUntil(() -> progressPolls().size() == 1));
        // This thread is kept so the test can see that this exact thread dies after the replay.
        // Counting alone would also read 1 if the old poll survived and no new one started.
        Thread first = progressPolls().get(0);
        assertTrue(player.playFile(RuntimeEnvironment.getApplication(), sound, null, null, null) != null);
        assertTrue(AppStart.idleUntil(() -> !first.isAlive()));
        assertTrue(AppStart.idleUntil(() -> progressPolls().size() == 1));
        player.stop();
    }

    @Test
    public void mediaFactsAreCachedPerPathAndUnreadableFilesFail() throws Exception {
        String src = video("once.mp4", 25);
        assertEquals(1000, new QhMediaInfo(src).getDuration());
        // Once the file is gone, the second probe can only get its 1000 ms from the cache kept for
        // the path.
        new File(src).delete();
        // the first probe of a path is kept for the process
        assertEquals(1000, new QhMediaInfo(src).getDuration());
        assertFalse(new QhMediaInfo(new File(tmp.getRoot(), "missing.mp4").getAbsolutePath()).isValidMedia());

        final List<String> events = new ArrayList<>();
        // An MP4 given as the GIF2MP4 source fails. The assertion needs that single failure
        // reported synchronously, with no success.
        QhFFmpeg.getInstance().doHandleMedia(FFConvertEnum.GIF2MP4, src, new File(tmp.getRoot(), "x.mp4").getAbsolutePath(), 0, 0, 0, 0, new FFmpegListener() {
            @Override public void onSuccess() { events.add("success"); }
            @Override public void onFailure() { events.add("failure"); }
            @Override public void onProgress(float progress) { }
        });
        assertEquals(Arrays.asList("failure"), events);
    }
}
