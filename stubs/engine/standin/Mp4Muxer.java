package engine.standin;

import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's MP4 muxer (MediaMuxer) on top of Robolectric's: the samples written to
 * each track are kept with their times, and stop writes them as an MP4 file (Mp4Writer) to the
 * muxer's path, so the file reads back as a video of the written length and size, with the codec,
 * profile and key-frame interval that its encoder was set to.
 */
@Implements(value = MediaMuxer.class, isInAndroidSdk = false)
public class Mp4Muxer extends ShadowMediaMuxer {
    private static final class Track {
        String mime = "";
        int width;
        int height;
        int sampleRate;
        int channels;
        /** What the encoder was set to: Android's AVC profile, seconds between key frames, frames a second. */
        int profile;
        double keyInterval = 1;
        double frameRate;
        final List<byte[]> samples = new ArrayList<>();
        final List<Long> times = new ArrayList<>();
    }

    private static final class Output {
        String path;
        final List<Track> tracks = new ArrayList<>();
    }

    private static final Map<Long, Output> outputs = new ConcurrentHashMap<>();

    @RealObject
    private MediaMuxer muxer;

    @Implementation
    @Override
    protected void __constructor__(String path, int format) throws IOException {
        super.__constructor__(path, format);
        Output out = new Output();
        out.path = path;
        long ptr = ReflectionHelpers.getField(muxer, "mNativeObject");
        outputs.put(ptr, out);
    }

    @Implementation
    protected static int nativeAddTrack(long ptr, String[] keys, Object[] values) {
        int index = ShadowMediaMuxer.nativeAddTrack(ptr, keys, values);
        Output out = outputs.get(ptr);
        if (out != null) {
            Track track = new Track();
            for (int i = 0; i < keys.length; i++) {
                if ("mime".equals(keys[i])) {
                    track.mime = String.valueOf(values[i]);
                } else if ("width".equals(keys[i]) && values[i] instanceof Integer) {
                    track.width = (Integer) values[i];
                } else if ("height".equals(keys[i]) && values[i] instanceof Integer) {
                    track.height = (Integer) values[i];
                } else if ("sample-rate".equals(keys[i]) && values[i] instanceof Integer) {
                    track.sampleRate = (Integer) values[i];
                } else if ("channel-count".equals(keys[i]) && values[i] instanceof Integer) {
                    track.channels = (Integer) values[i];
                } else if ("profile".equals(keys[i]) && values[i] instanceof Integer) {
                    track.profile = (Integer) values[i];
                } else if ("i-frame-interval".equals(keys[i]) && values[i] instanceof Number) {
                    track.keyInterval = ((Number) values[i]).doubleValue();
                } else if ("frame-rate".equals(keys[i]) && values[i] instanceof Number) {
                    track.frameRate = ((Number) values[i]).doubleValue();
                }
            }
            while (out.tracks.size() <= index) {
                out.tracks.add(null);
            }
            out.tracks.set(index, track);
        }
        return index;
    }

    @Implementation
    protected static void nativeWriteSampleData(long ptr, int trackIndex, ByteBuffer buffer, int offset, int size, long presentationTimeUs, int flags) {
        Output out = outputs.get(ptr);
        if (out != null && trackIndex < out.tracks.size() && out.tracks.get(trackIndex) != null) {
            byte[] data = new byte[size];
            ByteBuffer copy = buffer.duplicate();
            copy.position(offset);
            copy.get(data, 0, size);
            Track track = out.tracks.get(trackIndex);
            track.samples.add(data);
            track.times.add(presentationTimeUs);
        }
    }

    /**
     * The last sample has no successor to end it: a video frame lasts as long as the one before; a
     * sound sample is the 16-bit PCM that the device codec's stand-in passed through, so its size
     * tells its length.
     */
    private static long lastDuration(Track track, long previous) {
        if (track.mime.startsWith("audio/") && track.sampleRate > 0 && track.channels > 0) {
            byte[] last = track.samples.get(track.samples.size() - 1);
            return last.length / (2L * track.channels) * 1000000L / track.sampleRate;
        }
        return previous;
    }

    @Implementation
    protected static void nativeStop(long ptr) {
        ShadowMediaMuxer.nativeStop(ptr);
        Output out = outputs.remove(ptr);
        if (out == null) {
            return;
        }
        Mp4Writer writer = new Mp4Writer();
        for (Track track : out.tracks) {
            if (track == null || track.samples.isEmpty()) {
                continue;
            }
            long[] durations = new long[track.samples.size()];
            for (int i = 0; i < durations.length; i++) {
                long next = i + 1 < durations.length ? track.times.get(i + 1) : -1;
                long step = next >= 0 ? next - track.times.get(i) : lastDuration(track, i > 0 ? durations[i - 1] : GlueEngine.FRAME_MS * 1000L);
                durations[i] = Math.max(1, step);
            }
            if (track.mime.startsWith("video/")) {
                // an encoder left without a profile encodes Baseline; its key frames come each interval
                int idc = track.profile == 8 ? 100 : track.profile == 4 ? 88 : track.profile == 2 ? 77 : 66;
                double fps = track.frameRate > 0 ? track.frameRate : 1000.0 / GlueEngine.FRAME_MS;
                int gop = track.keyInterval > 0 ? (int) Math.max(1, Math.round(track.keyInterval * fps)) : track.keyInterval == 0 ? 1 : 0;
                writer.codec(track.mime, idc, gop);
                writer.track("vide", track.width, track.height, track.samples, durations);
            } else {
                writer.track("soun", 0, 0, track.samples, durations);
            }
        }
        try {
            writer.write(out.path);
        } catch (IOException e) {
            throw new IllegalStateException("muxer could not write " + out.path, e);
        }
    }
}
