package backend;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the speech recognition behind the backend's index/voice call, which can't be had here: it reads
 * the uploaded audio's length (WAV or MP4/M4A) and answers timed lines over it. In 16-bit PCM WAV the lines
 * follow the stretches of sound (by frame energy); otherwise they split the whole length. Each line's text names
 * its number and its times; no words are recognised.
 */
final class VoiceLines {

    /** A line: start and end in milliseconds. */
    static final class Line {
        final long begin;
        final long end;

        Line(long begin, long end) {
            this.begin = begin;
            this.end = end;
        }
    }

    private static final long MAX_LINE_MS = 3000;
    private static final long FRAME_MS = 20;
    private static final long MIN_GAP_MS = 300;
    private static final long MIN_LINE_MS = 200;

    private VoiceLines() {
    }

    /** The lines of that audio, or null when its format is not one that can be read. */
    static List<Line> lines(byte[] audio) {
        if (audio.length >= 12 && tag(audio, 0).equals("RIFF") && tag(audio, 8).equals("WAVE")) {
            return wav(audio);
        }
        if (audio.length >= 8 && tag(audio, 4).equals("ftyp")) {
            long ms = mp4Duration(audio, 0, audio.length);
            return ms < 0 ? null : split(0, ms);
        }
        return null;
    }

    static String text(int index, Line line) {
        return String.format(Locale.ROOT, "Line %d (%.1fs-%.1fs)", index + 1, line.begin / 1000.0, line.end / 1000.0);
    }

    private static List<Line> wav(byte[] audio) {
        ByteBuffer b = ByteBuffer.wrap(audio).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 0;
        int rate = 0;
        int bits = 0;
        int pos = 12;
        while (pos + 8 <= audio.length) {
            String id = tag(audio, pos);
            int size = b.getInt(pos + 4);
            int data = pos + 8;
            if (id.equals("fmt ") && size >= 16) {
                channels = b.getShort(data + 2);
                rate = b.getInt(data + 4);
                bits = b.getShort(data + 14);
            } else if (id.equals("data") && channels > 0 && rate > 0 && bits > 0) {
                int length = Math.max(0, Math.min(size < 0 ? Integer.MAX_VALUE : size, audio.length - data));
                int frameBytes = channels * bits / 8;
                long ms = length / frameBytes * 1000L / rate;
                return bits == 16 ? voiced(b, data, length / frameBytes, channels, rate) : split(0, ms);
            }
            if (size < 0) {
                return null;
            }
            pos = data + size + (size & 1);
        }
        return null;
    }

    /** Lines over the stretches whose frame energy is above a tenth of the loudest frame's. */
    private static List<Line> voiced(ByteBuffer b, int data, int samples, int channels, int rate) {
        int perFrame = (int) (rate * FRAME_MS / 1000);
        int frames = samples / perFrame;
        double[] energy = new double[frames];
        double peak = 0;
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int s = 0; s < perFrame; s++) {
                double v = b.getShort(data + ((f * perFrame + s) * channels) * 2);
                sum += v * v;
            }
            energy[f] = Math.sqrt(sum / perFrame);
            peak = Math.max(peak, energy[f]);
        }
        double threshold = Math.max(peak / 10, 100);
        List<Line> out = new ArrayList<>();
        long begin = -1;
        long end = -1;
        for (int f = 0; f <= frames; f++) {
            boolean loud = f < frames && energy[f] >= threshold;
            long t = f * FRAME_MS;
            if (loud) {
                if (begin >= 0 && t - end >= MIN_GAP_MS) {
                    if (end - begin >= MIN_LINE_MS) {
                        out.addAll(split(begin, end));
                    }
                    begin = -1;
                }
                if (begin < 0) {
                    begin = t;
                }
                end = t + FRAME_MS;
            }
        }
        if (begin >= 0 && end - begin >= MIN_LINE_MS) {
            out.addAll(split(begin, end));
        }
        return out;
    }

    /** Equal lines of at most MAX_LINE_MS over [begin, end). */
    private static List<Line> split(long begin, long end) {
        List<Line> out = new ArrayList<>();
        long length = end - begin;
        if (length <= 0) {
            return out;
        }
        long count = (length + MAX_LINE_MS - 1) / MAX_LINE_MS;
        for (long i = 0; i < count; i++) {
            out.add(new Line(begin + length * i / count, begin + length * (i + 1) / count));
        }
        return out;
    }

    /** Duration in ms from the movie header (moov/mvhd) of an MP4 file, or -1. */
    private static long mp4Duration(byte[] a, int from, int to) {
        ByteBuffer b = ByteBuffer.wrap(a).order(ByteOrder.BIG_ENDIAN);
        int pos = from;
        while (pos + 8 <= to) {
            long size = b.getInt(pos) & 0xffffffffL;
            String type = tag(a, pos + 4);
            int header = 8;
            if (size == 1 && pos + 16 <= to) {
                size = b.getLong(pos + 8);
                header = 16;
            } else if (size == 0) {
                size = to - pos;
            }
            if (size < header || pos + size > to) {
                return -1;
            }
            int body = pos + header;
            if (type.equals("moov")) {
                return mp4Duration(a, body, (int) (pos + size));
            }
            if (type.equals("mvhd")) {
                int version = a[body];
                long timescale = version == 1 ? b.getInt(body + 20) & 0xffffffffL : b.getInt(body + 12) & 0xffffffffL;
                long duration = version == 1 ? b.getLong(body + 24) : b.getInt(body + 16) & 0xffffffffL;
                return timescale == 0 ? -1 : duration * 1000 / timescale;
            }
            pos += (int) size;
        }
        return -1;
    }

    private static String tag(byte[] a, int at) {
        return new String(a, at, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
