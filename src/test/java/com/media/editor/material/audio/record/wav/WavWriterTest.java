package com.media.editor.material.audio.record.wav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The voice-over files: recorded PCM becomes a WAV any reader accepts, and the segments are joined
 * into one WAV in recording order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WavWriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static byte[] pcm(int samples, int seed) {
        ByteBuffer b = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin((i + seed) / 7.0) * 12000));
        }
        return b.array();
    }

    private File write(String name, byte[] data) throws IOException {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), data);
        return f;
    }

    private static byte[] samplesOf(File wav) throws Exception {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(wav)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void pcmBecomesA16kMonoWavHoldingTheSamples() throws Exception {
        byte[] samples = pcm(16000, 0);
        File wav = new File(tmp.getRoot(), "seg_.wav");
        new WavWriter().convertPcmToWav(write("seg.pcm", samples).getPath(), wav.getPath());

        try (AudioInputStream in = AudioSystem.getAudioInputStream(wav)) {
            AudioFormat f = in.getFormat();
            assertEquals(16000f, f.getSampleRate(), 0f);
            assertEquals(1, f.getChannels());
            assertEquals(16, f.getSampleSizeInBits());
            assertEquals(AudioFormat.Encoding.PCM_SIGNED, f.getEncoding());
            assertEquals(16000, in.getFrameLength());
        }
        assertArrayEquals(samples, samplesOf(wav));
    }

    @Test
    public void segmentsAreJoinedInOrderSkippingOtherChunks() throws Exception {
        byte[] first = pcm(800, 0);
        byte[] second = pcm(1200, 99);
        File a = new File(tmp.getRoot(), "a.wav");
        new WavWriter().convertPcmToWav(write("a.pcm", first).getPath(), a.getPath());
        // A segment written by another writer: a LIST chunk of odd length (padded) before "data".
        File b = new File(tmp.getRoot(), "b.wav");
        new WavWriter().convertPcmToWav(write("b.pcm", second).getPath(), b.getPath());
        byte[] plain = Files.readAllBytes(b.toPath());
        ByteBuffer withList = ByteBuffer.allocate(plain.length + 8 + 4).order(ByteOrder.LITTLE_ENDIAN);
        withList.put(plain, 0, 36);
        withList.put("LIST".getBytes("US-ASCII")).putInt(3).put(new byte[]{'a', 'b', 'c', 0});
        withList.put(plain, 36, plain.length - 36);
        withList.putInt(4, withList.capacity() - 8);
        Files.write(b.toPath(), withList.array());

        File joined = new File(tmp.getRoot(), "joined.wav");
        new WavWriter().concatToWav(Arrays.asList(a.getPath(), b.getPath()), joined.getPath());

        byte[] expected = new byte[first.length + second.length];
        System.arraycopy(first, 0, expected, 0, first.length);
        System.arraycopy(second, 0, expected, first.length, second.length);
        assertArrayEquals(expected, samplesOf(joined));
        assertEquals(44 + expected.length, joined.length());
    }

    @Test
    public void aSegmentThatIsNoWavFailsTheJoin() throws Exception {
        File a = new File(tmp.getRoot(), "a.wav");
        new WavWriter().convertPcmToWav(write("a.pcm", pcm(10, 0)).getPath(), a.getPath());
        File amr = write("x.amr", "#!AMR\n0123456789".getBytes("US-ASCII"));
        try {
            new WavWriter().concatToWav(Arrays.asList(a.getPath(), amr.getPath()), new File(tmp.getRoot(), "out.wav").getPath());
            fail("joined a file that is no WAV");
        } catch (IOException expected) {
        }
    }
}
