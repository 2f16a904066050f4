package engine.standin;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's media extractor (MediaExtractor) reading real files: MP4 / M4A
 * (isoparser: its video and sound tracks, their samples, times and sync samples) and WAV (16-bit
 * PCM as "audio/raw" in 1024-frame samples). Selected tracks are read interleaved by time, as the
 * device does.
 */
@Implements(value = MediaExtractor.class, isInAndroidSdk = false)
public class Mp4Extractor {
    private static final class TrackData {
        MediaFormat format;
        final List<byte[]> samples = new ArrayList<>();
        long[] timesUs;
        boolean[] sync;
        boolean selected;
        int cursor;
    }

    private final List<TrackData> tracks = new ArrayList<>();

    @Implementation
    protected void setDataSource(String path) throws IOException {
        tracks.clear();
        File file = new File(path);
        // Android's MediaExtractor also takes the http URL of a stream here. This stub reads only
        // a local file and throws IOException for anything else.
        if (!file.isFile()) {
            throw new IOException("no such file " + path);
        }
        if (isWav(file)) {
            readWav(file);
        } else {
            readMp4(path);
        }
    }

    @Implementation
    protected void setDataSource(String path, Map<String, String> headers) throws IOException {
        // This stub ignores the headers. Android's MediaExtractor sends them with the request for
        // an http source.
        setDataSource(path);
    }

    private static boolean isWav(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            if (in.read(head) < 12) {
                return false;
            }
            return new String(head, 0, 4, "US-ASCII").equals("RIFF") && new String(head, 8, 4, "US-ASCII").equals("WAVE");
        }
    }

    private void readMp4(String path) throws IOException {
        Movie movie;
        try {
            movie = MovieCreator.build(path);
        } catch (RuntimeException e) {
            throw new IOException("not an MP4: " + path, e);
        }
        for (Track track : movie.getTracks()) {
            String handler = track.getHandler();
            if (!"vide".equals(handler) && !"soun".equals(handler)) {
                continue;
            }
            TrackData data = new TrackData();
            long timescale = Math.max(1, track.getTrackMetaData().getTimescale());
            List<Sample> samples = track.getSamples();
            long[] durations = track.getSampleDurations();
            data.timesUs = new long[samples.size()];
            data.sync = new boolean[samples.size()];
            long[] syncSamples = track.getSyncSamples();
            long t = 0;
            for (int i = 0; i < samples.size(); i++) {
                ByteBuffer b = samples.get(i).asByteBuffer();
                byte[] bytes = new byte[b.remaining()];
                b.get(bytes);
                data.samples.add(bytes);
                data.timesUs[i] = t * 1_000_000L / timescale;
                t += i < durations.length ? durations[i] : 0;
                data.sync[i] = syncSamples == null || Arrays.binarySearch(syncSamples, i + 1) >= 0;
            }
            long durationUs = t * 1_000_000L / timescale;
            String entry = track.getSampleDescriptionBox().getBoxes().isEmpty()
                    ? "" : track.getSampleDescriptionBox().getBoxes().get(0).getType();
            if ("vide".equals(handler)) {
                String mime = "avc1".equals(entry) || "avc3".equals(entry) ? MediaFormat.MIMETYPE_VIDEO_AVC
                        : "hvc1".equals(entry) || "hev1".equals(entry) ? MediaFormat.MIMETYPE_VIDEO_HEVC
                        : "mp4v".equals(entry) ? MediaFormat.MIMETYPE_VIDEO_MPEG4 : "video/" + entry;
                // For an H.264 track, Android's MediaExtractor puts the codec configuration into
                // this format as csd-0 and csd-1. This stub sets no codec-specific data, only the
                // mime type, size, max input size, frame rate and duration.
                MediaFormat f = MediaFormat.createVideoFormat(mime,
                        (int) track.getTrackMetaData().getWidth(), (int) track.getTrackMetaData().getHeight());
                int maxSize = 0;
                for (byte[] s : data.samples) {
                    maxSize = Math.max(maxSize, s.length);
                }
                f.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, Math.max(1024, maxSize));
                if (durationUs > 0 && !data.samples.isEmpty()) {
                    f.setInteger(MediaFormat.KEY_FRAME_RATE, (int) Math.round(data.samples.size() * 1e6 / durationUs));
                }
                f.setLong(MediaFormat.KEY_DURATION, durationUs);
                data.format = f;
            } else {
                // This stub reports every sound track as AAC in stereo at the track's timescale,
                // whatever its sample entry holds. Android's MediaExtractor takes the codec,
                // channel count and sample rate from the file.
                MediaFormat f = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, (int) timescale, 2);
                f.setLong(MediaFormat.KEY_DURATION, durationUs);
                f.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);
                data.format = f;
            }
            tracks.add(data);
        }
        // the movie's file stays open in isoparser: close it
        if (movie instanceof java.io.Closeable) {
            ((java.io.Closeable) movie).close();
        } else {
            for (Track track : movie.getTracks()) {
                track.close();
            }
        }
    }

    private void readWav(File file) throws IOException {
        byte[] all = java.nio.file.Files.readAllBytes(file.toPath());
        int channels = 2;
        int rate = 44100;
        int bits = 16;
        int pos = 12;
        int dataStart = -1;
        int dataLen = 0;
        while (pos + 8 <= all.length) {
            String id = new String(all, pos, 4, "US-ASCII");
            int len = (all[pos + 4] & 0xff) | (all[pos + 5] & 0xff) << 8 | (all[pos + 6] & 0xff) << 16 | (all[pos + 7] & 0xff) << 24;
            if ("fmt ".equals(id)) {
                channels = (all[pos + 10] & 0xff) | (all[pos + 11] & 0xff) << 8;
                rate = (all[pos + 12] & 0xff) | (all[pos + 13] & 0xff) << 8 | (all[pos + 14] & 0xff) << 16 | (all[pos + 15] & 0xff) << 24;
                bits = (all[pos + 22] & 0xff) | (all[pos + 23] & 0xff) << 8;
            } else if ("data".equals(id)) {
                dataStart = pos + 8;
                dataLen = Math.min(len, all.length - dataStart);
                break;
            }
            pos += 8 + len + (len & 1);
        }
        if (dataStart < 0) {
            throw new IOException("WAV without data: " + file);
        }
        int frameBytes = Math.max(1, channels * bits / 8);
        int chunk = 1024 * frameBytes;
        TrackData data = new TrackData();
        int count = (dataLen + chunk - 1) / chunk;
        data.timesUs = new long[count];
        data.sync = new boolean[count];
        for (int i = 0; i < count; i++) {
            int from = dataStart + i * chunk;
            int n = Math.min(chunk, dataStart + dataLen - from);
            data.samples.add(Arrays.copyOfRange(all, from, from + n));
            data.timesUs[i] = (long) i * 1024 * 1_000_000L / rate;
            data.sync[i] = true;
        }
        MediaFormat f = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, rate, channels);
        f.setLong(MediaFormat.KEY_DURATION, (long) (dataLen / frameBytes) * 1_000_000L / rate);
        f.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, chunk);
        data.format = f;
        tracks.add(data);
    }

    @Implementation
    protected int getTrackCount() {
        return tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return tracks.get(index).format;
    }

    @Implementation
    protected void selectTrack(int index) {
        tracks.get(index).selected = true;
    }

    @Implementation
    protected void unselectTrack(int index) {
        tracks.get(index).selected = false;
    }

    /** The selected track whose next sample comes first (-1: none left). */
    private int current() {
        int best = -1;
        long bestTime = Long.MAX_VALUE;
        for (int i = 0; i < tracks.size(); i++) {
            TrackData t = tracks.get(i);
            if (t.selected && t.cursor < t.samples.size() && t.timesUs[t.cursor] < bestTime) {
                best = i;
                bestTime = t.timesUs[t.cursor];
            }
        }
        return best;
    }

    @Implementation
    protected int getSampleTrackIndex() {
        return current();
    }

    @Implementation
    protected long getSampleTime() {
        int i = current();
        return i < 0 ? -1 : tracks.get(i).timesUs[tracks.get(i).cursor];
    }

    @Implementation
    protected int getSampleFlags() {
        int i = current();
        return i < 0 ? 0 : tracks.get(i).sync[tracks.get(i).cursor] ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    @Implementation
    protected long getSampleSize() {
        int i = current();
        return i < 0 ? -1 : tracks.get(i).samples.get(tracks.get(i).cursor).length;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        int i = current();
        if (i < 0) {
            return -1;
        }
        byte[] sample = tracks.get(i).samples.get(tracks.get(i).cursor);
        buffer.position(offset);
        int n = Math.min(sample.length, buffer.remaining());
        buffer.put(sample, 0, n);
        buffer.position(offset);
        buffer.limit(offset + n);
        return n;
    }

    @Implementation
    protected boolean advance() {
        int i = current();
        if (i < 0) {
            return false;
        }
        tracks.get(i).cursor++;
        return current() >= 0;
    }

    /** Every selected track goes to its sync sample at or before (or after / closest to) timeUs. */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        for (TrackData t : tracks) {
            if (!t.selected) {
                continue;
            }
            int at = 0;
            for (int k = 0; k < t.timesUs.length; k++) {
                if (t.timesUs[k] <= timeUs) {
                    at = k;
                }
            }
            int target = at;
            if (mode == MediaExtractor.SEEK_TO_NEXT_SYNC) {
                while (target < t.sync.length - 1 && !t.sync[target]) {
                    target++;
                }
            } else {
                // SEEK_TO_CLOSEST_SYNC also lands in this branch, so it behaves like
                // SEEK_TO_PREVIOUS_SYNC. Android's MediaExtractor instead moves to whichever sync
                // sample is nearest to timeUs, before or after it.
                while (target > 0 && !t.sync[target]) {
                    target--;
                }
            }
            t.cursor = target;
        }
    }

    @Implementation
    protected void release() {
        tracks.clear();
    }
}
