/*
 * Drives the recorder's transcoder and its camera recorder on generated input, then inspects the
 * muxed file with mp4parser. In the reverse test, the frames' payloads are the texts "frame i" and
 * are read back as text, so order shows directly; the listener reports the end through a latch.
 * The camera tests push SurfaceTexture frames and 100 ms blocks of PCM, sleeping between them
 * because stamps follow the clock. They then count samples, or compare track lengths taken from
 * the media header boxes.
 */
package com.qihoo.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.qihoo.recorder.business.StandardRecorder;
import com.qihoo.recorder.business.VisualEffectBuilder;
import com.qihoo.recorder.encoder.EncodeListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import engine.standin.Mp4Writer;

/**
 * The recorder's transcoder (decode -> GL effect chain -> encode -> mux) reverses a clip as the
 * editor's reverse does, the camera recorder writes picture and speed-changed sound, and the rules
 * the effect timeline rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Decodes each sample of the video-handler tracks as UTF-8 text. Other tracks are skipped, but
     * every track is closed.
     */
    private static List<String> videoPayloads(String path) throws Exception {
        Movie movie = MovieCreator.build(path);
        List<String> out = new ArrayList<>();
        for (Track t : movie.getTracks()) {
            if ("vide".equals(t.getHandler())) {
                for (Sample s : t.getSamples()) {
                    ByteBuffer b = s.asByteBuffer();
                    byte[] bytes = new byte[b.remaining()];
                    b.get(bytes);
                    out.add(new String(bytes, StandardCharsets.UTF_8));
                }
            }
            t.close();
        }
        return out;
    }

    @Test
    public void reverseRunsThroughDecoderEffectsAndEncoder() throws Exception {
        File src = tmp.newFile("clip.mp4");
        List<byte[]> frames = new ArrayList<>();
        long[] durations = new long[8];
        for (int i = 0; i < 8; i++) {
            frames.add(("frame " + i).getBytes(StandardCharsets.UTF_8));
            durations[i] = 40_000;
        }
        new Mp4Writer().codec("video/avc", 100, 25).track("vide", 320, 240, frames, durations).write(src.getPath());
        File out = new File(tmp.getRoot(), "reversed.mp4");

        // Both onFinished and onCancel release the latch, so await returns either way. After a
        // cancel, ok stays false and the success assertion fails.
        CountDownLatch done = new CountDownLatch(1);
        AtomicBoolean ok = new AtomicBoolean();
        List<Integer> progress = new ArrayList<>();
        EncodeListener listener = new EncodeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int percent) {
                // The list is locked because the listener runs while the test thread waits on the
                // latch. It is read later under the same lock.
                synchronized (progress) {
                    progress.add(percent);
                }
            }

            @Override
            public void onFinished(boolean success, int width, int height) {
                ok.set(success);
                done.countDown();
            }

            @Override
            public void onCancel() {
                done.countDown();
            }
        };
        Application app = (Application) RuntimeEnvironment.getApplication();
        VisualEffectBuilder builder = new VisualEffectBuilder(app, src.getPath(), out.getPath(), listener);
        builder.setMute(true);   // as ReversePlayHelper: no sound, reverse the result
        builder.startPreview();
        builder.start();
        // The 60 s bound makes a stalled transcode fail instead of hanging. join then gives the
        // builder's thread time to end after its callback.
        assertTrue("transcode finished", done.await(60, TimeUnit.SECONDS));
        builder.join(5000);
        assertTrue(ok.get());
        assertTrue(out.isFile());
        List<String> payloads = videoPayloads(out.getPath());
        assertEquals(payloads.toString(), 8, payloads.size());
        // Eight frames in reverse put the last input frame first and the first input frame last.
        assertEquals("frame 7", payloads.get(0));
        assertEquals("frame 0", payloads.get(7));
        synchronized (progress) {
            assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        }
    }

    @Test
    public void cameraRecorderWritesPictureAndSpeedChangedSound() throws Exception {
        File out = new File(tmp.getRoot(), "take.mp4");
        StandardRecorder recorder = new StandardRecorder();
        recorder.setVideoParams(320, 240, 25, 1_000_000, 1);
        recorder.setAudioParams(44100, 1, 2, 64000);
        recorder.setSpeed(2.0);
        // Frame dropping is off here, so every frame fed must reach the file. The fast test below
        // leaves it on.
        recorder.disableFrameDrop();
        Application app = (Application) RuntimeEnvironment.getApplication();
        assertEquals(0, recorder.startRecord(out.getPath(), null, false, app, true, 0));
        SurfaceTexture camera = new SurfaceTexture(1);
        // 44100 samples a second times 2 bytes, divided by 10, gives 8820 bytes.
        byte[] pcm = new byte[44100 * 2 / 10];   // 100 ms of mono 16-bit sound
        for (int i = 0; i < 10; i++) {
            assertEquals(0, recorder.encodeFrame(camera));
            recorder.onAudioData(pcm, pcm.length);
            // the recorder stamps frames and sound by the device's clock
            SystemClock.sleep(20);
        }
        assertEquals(0, recorder.stopRecord());
        assertTrue(out.isFile());
        IsoFile iso = new IsoFile(out.getPath());
        int video = 0;
        long soundSamples = 0;
        for (TrackBox t : iso.getMovieBox().getBoxes(TrackBox.class)) {
            String handler = t.getMediaBox().getHandlerBox().getHandlerType();
            // The sample count comes from each track's sample size box, summed by handler type.
            long count = t.getSampleTableBox().getSampleSizeBox().getSampleCount();
            if ("vide".equals(handler)) {
                video += count;
            } else if ("soun".equals(handler)) {
                soundSamples += count;
            }
        }
        iso.close();
        assertEquals(10, video);
        assertTrue("sound written", soundSamples > 0);
    }

    /**
     * A take at 2x from a camera that gives a frame every 100 ms, with its sound: the recorder keeps frames at least
     * 66 ms apart, and the picture lasts as long as the sound.
     */
    @Test
    public void fastTakeKeepsThePictureAsLongAsTheSound() throws Exception {
        File out = new File(tmp.getRoot(), "fast.mp4");
        StandardRecorder recorder = new StandardRecorder();
        recorder.setVideoParams(320, 240, 25, 1_000_000, 1);
        recorder.setAudioParams(44100, 1, 2, 64000);
        recorder.setSpeed(2.0);
        Application app = (Application) RuntimeEnvironment.getApplication();
        assertEquals(0, recorder.startRecord(out.getPath(), null, false, app, true, 0));
        SurfaceTexture camera = new SurfaceTexture(1);
        byte[] pcm = new byte[44100 * 2 / 10];   // 100 ms of mono 16-bit sound
        // Twenty rounds, 100 ms apart, feed 20 frames and 2 s of sound.
        for (int i = 0; i < 20; i++) {
            assertEquals(0, recorder.encodeFrame(camera));
            recorder.onAudioData(pcm, pcm.length);
            SystemClock.sleep(100);
        }
        assertEquals(0, recorder.stopRecord());
        IsoFile iso = new IsoFile(out.getPath());
        long videoMs = -1;
        long soundMs = -1;
        for (TrackBox t : iso.getMovieBox().getBoxes(TrackBox.class)) {
            MediaHeaderBox header = t.getMediaBox().getMediaHeaderBox();
            // Converts the header's duration from timescale units to ms: 88200 units at timescale
            // 44100 gives 2000 ms.
            long ms = header.getDuration() * 1000 / header.getTimescale();
            // Any track that isn't video counts as sound; if there are several, the last one read
            // wins.
            if ("vide".equals(t.getMediaBox().getHandlerBox().getHandlerType())) {
                videoMs = ms;
            } else {
                soundMs = ms;
            }
        }
        iso.close();
        assertTrue("sound written", soundMs > 0);
        // The 66 ms tolerance is the minimum frame spacing the recorder keeps at 2x.
        assertEquals("picture length (ms)", soundMs, videoMs, 66);
    }
}
