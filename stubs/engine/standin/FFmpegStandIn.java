/*
 * Parses an ffmpeg-style argument array, probes the first input with MediaProbe, trims its length
 * by -ss and -t, and picks a writer by the output's extension. Each writer produces content of the
 * right container, size and length rather than transcoded media, and any IOException or
 * RuntimeException turns into -1.
 */
package engine.standin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the ffmpeg program of libffmpegcmd: reads the command line (-i, -ss, -t, -s, -r and
 * the output path) and writes the output the command asks for, by the output's extension: a PCM
 * WAV (the input's own samples when it is a WAV, silence otherwise), an MP4/M4A/MP3/WebM file with
 * an MP4 container of the right length and size (Mp4Writer; a sound-only output fails, as in
 * ffmpeg, when the input has no sound), a GIF of the right size with a frame
 * each 1/rate (-r) of the input, or a scaled
 * picture. Nothing is decoded or encoded.
 */
public final class FFmpegStandIn {
    private FFmpegStandIn() {
    }

    /** @return 0 when the output was written, -1 otherwise */
    public static int run(String[] args) {
        String input = null;
        String output = args.length > 0 ? args[args.length - 1] : null;
        float start = 0;
        float duration = -1;
        int width = 0;
        int height = 0;
        float rate = 0;
        // Options are read wherever they stand and only the first -i counts, whereas ffmpeg
        // applies options by position (before an input or before the output) and accepts several
        // inputs.
        for (int i = 0; i + 1 < args.length; i++) {
            switch (args[i]) {
                case "-i":
                    input = input == null ? args[i + 1] : input;
                    break;
                case "-ss":
                    start = parse(args[i + 1]);
                    break;
                case "-t":
                    duration = parse(args[i + 1]);
                    break;
                case "-r":
                    rate = parse(args[i + 1]);
                    break;
                case "-s": {
                    String[] wh = args[i + 1].split("x");
                    if (wh.length == 2) {
                        width = (int) parse(wh[0]);
                        height = (int) parse(wh[1]);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        MediaProbe.Facts in = MediaProbe.probe(input);
        if (!in.valid() || output == null) {
            return -1;
        }
        long lengthMs = in.type == MediaProbe.TYPE_PICTURE ? 0 : Math.max(0, in.durationMs - (long) (start * 1000));
        if (duration >= 0) {
            lengthMs = Math.min(lengthMs, (long) (duration * 1000));
        }
        // A -s value that does not split into two numbers quietly keeps the input's size, and
        // parse turns an unreadable number into 0, where ffmpeg rejects the command.
        if (width <= 0 || height <= 0) {
            width = in.width;
            height = in.height;
        }
        String out = output.toLowerCase(Locale.US);
        try {
            if (out.endsWith(".wav")) {
                writeWav(in, start, lengthMs, output);
            } else if (out.endsWith(".gif")) {
                // Without -r the GIF gets 10 frames a second, while ffmpeg keeps the input's frame
                // rate.
                writeGif(input, start, lengthMs, rate > 0 ? rate : 10, Math.max(1, width), Math.max(1, height), output);
            } else if (MediaProbe.isImage(out)) {
                writePicture(input, width, height, output);
            } else if (out.endsWith(".m4a") || out.endsWith(".aac") || out.endsWith(".mp3")) {
                if (!in.hasAudio) {
                    return -1; // ffmpeg: the output would hold no stream
                }
                // An .aac or .mp3 output still gets an MP4 container, unlike ffmpeg, which writes
                // a raw ADTS or MP3 stream for these extensions.
                new Mp4Writer().track("soun", 0, 0, Math.max(lengthMs, GlueEngine.FRAME_MS), 1000 * 1024 / 44100, new byte[4]).write(output);
            } else {
                Mp4Writer writer = new Mp4Writer();
                List<byte[]> frames = new ArrayList<>();
                long count = Math.max(1, (in.type == MediaProbe.TYPE_PICTURE ? 1000 : lengthMs) / GlueEngine.FRAME_MS);
                for (long i = 0; i < count; i++) {
                    frames.add(GlueEngine.utf8(input + "@" + ((long) (start * 1000) + i * GlueEngine.FRAME_MS)));
                }
                long[] durations = new long[frames.size()];
                java.util.Arrays.fill(durations, GlueEngine.FRAME_MS * 1000L);
                writer.track("vide", Math.max(2, width), Math.max(2, height), frames, durations);
                if (in.hasAudio) {
                    writer.track("soun", 0, 0, count * GlueEngine.FRAME_MS, 1000 * 1024 / 44100, new byte[4]);
                }
                writer.write(output);
            }
        } catch (IOException | RuntimeException e) {
            return -1;
        }
        return 0;
    }

    private static float parse(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 16-bit stereo 44.1 kHz PCM; a WAV input gives its own samples of the cut. */
    private static void writeWav(MediaProbe.Facts in, float startSec, long lengthMs, String output) throws IOException {
        int byteRate = 44100 * 4;
        byte[] pcm = new byte[(int) (lengthMs * byteRate / 1000) & ~3];
        // Only a WAV input whose bit rate matches 16-bit stereo 44.1 kHz lends its samples; other
        // inputs leave silence, where ffmpeg decodes and resamples any supported audio.
        if (MediaProbe.isWav(new File(in.path)) && in.bitRate == byteRate * 8L) {
            try (RandomAccessFile src = new RandomAccessFile(in.path, "r")) {
                long dataStart = src.length() - in.durationMs * byteRate / 1000;
                src.seek(Math.max(0, dataStart + (long) (startSec * byteRate) & ~3L));
                src.read(pcm);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write("RIFF".getBytes("US-ASCII"));
        le(header, 36 + pcm.length);
        header.write("WAVEfmt ".getBytes("US-ASCII"));
        le(header, 16);
        le16(header, 1);
        le16(header, 2);
        le(header, 44100);
        le(header, byteRate);
        le16(header, 4);
        le16(header, 16);
        header.write("data".getBytes("US-ASCII"));
        le(header, pcm.length);
        try (FileOutputStream out = new FileOutputStream(mkParents(output))) {
            out.write(header.toByteArray());
            out.write(pcm);
        }
    }

    private static void le(ByteArrayOutputStream out, int v) {
        le16(out, v & 0xffff);
        le16(out, (v >>> 16) & 0xffff);
    }

    private static void le16(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >>> 8) & 0xff);
    }

    /**
     * A GIF of the size with a frame each 1/fps of the input's part: each frame is one colour taken
     * from the input's frame at its time, and its comment holds that frame's content.
     */
    private static void writeGif(String input, float startSec, long lengthMs, float fps, int width, int height, String output) throws IOException {
        List<long[]> times = new ArrayList<>();
        List<byte[]> payloads = new ArrayList<>();
        videoFrames(input, times, payloads);
        int count = (int) Math.max(1, Math.round(lengthMs * fps / 1000.0));
        int delayCs = Math.round(100 / fps);
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        gif.write("GIF89a".getBytes("US-ASCII"));
        le16(gif, width);
        le16(gif, height);
        gif.write(0);
        gif.write(0);
        gif.write(0);
        // loop for ever
        gif.write(new byte[]{0x21, (byte) 0xff, 11});
        gif.write("NETSCAPE2.0".getBytes("US-ASCII"));
        gif.write(new byte[]{3, 1, 0, 0, 0});
        for (int n = 0; n < count; n++) {
            long us = (long) (startSec * 1000000L) + Math.round(n * 1000000.0 / fps);
            byte[] shown = GlueEngine.utf8(input + "@" + us / 1000);
            for (int k = 0; k < times.size(); k++) {
                if (times.get(k)[0] <= us) {
                    shown = payloads.get(k);
                }
            }
            gif.write(0x21);
            gif.write(0xfe);
            blocks(gif, shown);
            gif.write(new byte[]{0x21, (byte) 0xf9, 4, 0});
            le16(gif, delayCs);
            gif.write(new byte[]{0, 0});
            gif.write(0x2c);
            le16(gif, 0);
            le16(gif, 0);
            le16(gif, width);
            le16(gif, height);
            // a local table of two colours: the frame's colour first
            gif.write(0x80);
            byte[] px = GlueEngine.picture(new String(shown, java.nio.charset.StandardCharsets.UTF_8), 1, 1);
            gif.write(new byte[]{px[0], px[1], px[2], 0, 0, 0});
            gif.write(2);
            blocks(gif, lzw((long) width * height));
        }
        gif.write(0x3b);
        try (FileOutputStream out = new FileOutputStream(mkParents(output))) {
            out.write(gif.toByteArray());
        }
    }

    /** The video samples of an MP4 file and their start times (µs); none for other files. */
    private static void videoFrames(String path, List<long[]> times, List<byte[]> payloads) {
        try {
            com.googlecode.mp4parser.authoring.Movie movie = com.googlecode.mp4parser.authoring.container.mp4.MovieCreator.build(path);
            for (com.googlecode.mp4parser.authoring.Track track : movie.getTracks()) {
                if ("vide".equals(track.getHandler())) {
                    long scale = Math.max(1, track.getTrackMetaData().getTimescale());
                    long[] durations = track.getSampleDurations();
                    long t = 0;
                    for (int i = 0; i < track.getSamples().size(); i++) {
                        java.nio.ByteBuffer b = track.getSamples().get(i).asByteBuffer();
                        byte[] bytes = new byte[b.remaining()];
                        b.get(bytes);
                        times.add(new long[]{t * 1000000L / scale});
                        payloads.add(bytes);
                        t += i < durations.length ? durations[i] : 0;
                    }
                }
            }
            // the tracks share the file's channel: closing one ends the reads of the others
            for (com.googlecode.mp4parser.authoring.Track track : movie.getTracks()) {
                track.close();
            }
        } catch (IOException | RuntimeException e) {
            times.clear();
            payloads.clear();
        }
    }

    /** GIF data sub-blocks of at most 255 bytes, then the terminator. */
    private static void blocks(ByteArrayOutputStream out, byte[] bytes) {
        for (int off = 0; off < bytes.length; off += 255) {
            int n = Math.min(255, bytes.length - off);
            out.write(n);
            out.write(bytes, off, n);
        }
        out.write(0);
    }

    /** GIF's LZW (minimum code size 2) of pixels that all have colour index 0. */
    private static byte[] lzw(long pixels) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        java.util.Map<Integer, Integer> dict = new java.util.HashMap<>();
        int[] acc = new int[2];
        int size = 3;
        int next = 6;
        code(data, acc, 4, size);
        int prefix = 0;
        for (long p = 1; p < pixels; p++) {
            Integer known = dict.get(prefix << 8);
            if (known != null) {
                prefix = known;
                continue;
            }
            code(data, acc, prefix, size);
            if (next < 4096) {
                if (next == 1 << size && size < 12) {
                    size++;
                }
                dict.put(prefix << 8, next++);
            } else {
                code(data, acc, 4, size);
                dict.clear();
                size = 3;
                next = 6;
            }
            prefix = 0;
        }
        code(data, acc, prefix, size);
        code(data, acc, 5, size);
        if (acc[1] > 0) {
            data.write(acc[0] & 0xff);
        }
        return data.toByteArray();
    }

    private static void code(ByteArrayOutputStream out, int[] acc, int code, int size) {
        acc[0] |= code << acc[1];
        acc[1] += size;
        while (acc[1] >= 8) {
            out.write(acc[0] & 0xff);
            acc[0] >>>= 8;
            acc[1] -= 8;
        }
    }

    private static void writePicture(String input, int width, int height, String output) throws IOException {
        Bitmap src = BitmapFactory.decodeFile(input);
        if (src == null) {
            throw new IOException("unreadable picture " + input);
        }
        Bitmap scaled = width > 0 && height > 0 ? Bitmap.createScaledBitmap(src, width, height, true) : src;
        String out = output.toLowerCase(Locale.US);
        Bitmap.CompressFormat format = out.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : out.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream stream = new FileOutputStream(mkParents(output))) {
            scaled.compress(format, 90, stream);
        }
    }

    private static File mkParents(String path) {
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        return f;
    }
}
