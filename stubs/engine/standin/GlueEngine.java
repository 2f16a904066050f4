package engine.standin;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.qihoo.qme_glue.MainRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native edit engine behind com.qihoo.qme_glue (libmlt, libqme_glue): it keeps
 * what the Java side gives it (runners, playlists, clips with in and out points and speed, filters
 * and their properties, transitions, z-order, profiles) and answers what it reads back. Playback
 * runs on the main looper at 25 frames a second and reports through MainRunner's up-calls by their
 * names; when the runner is prepared for encoding, it steps through the timeline at the frame rate
 * the encoder behind the render view's surface was configured with, and each frame is described
 * (what is on screen at that time) and handed to that encoder surface. Nothing is
 * drawn.
 */
public final class GlueEngine {
    public static final int FRAME_MS = 40;

    private static final AtomicLong nextPtr = new AtomicLong(1);
    private static final AtomicLong nextId = new AtomicLong(1);
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();

    private GlueEngine() {
    }

    static long register(Object o) {
        long ptr = nextPtr.getAndIncrement();
        objects.put(ptr, o);
        return ptr;
    }

    static String newId() {
        return String.valueOf(nextId.getAndIncrement());
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long ptr, Class<T> type) {
        Object o = objects.get(ptr);
        return type.isInstance(o) ? (T) o : null;
    }

    static void release(long ptr) {
        objects.remove(ptr);
    }

    static List<Runner> runners() {
        List<Runner> list = new ArrayList<>();
        for (Object o : objects.values()) {
            if (o instanceof Runner) {
                list.add((Runner) o);
            }
        }
        return list;
    }

    // ---- the model

    public static final class Profile {
        public int width;
        public int height;
        public int bgTrackColor = 0xFF000000;
        public int playMode;
        public int softDecode;
        public int decodeRgb;
        public int noFps;
    }

    public static final class Filter {
        final long ptr;
        public final String id = newId();
        public String uri;
        public final Map<String, String> props = new LinkedHashMap<>();
        public int in = 0;
        public int out = -1;

        Filter(String uri) {
            this.uri = uri;
            this.ptr = register(this);
        }
    }

    public static final class Clip {
        final long ptr;
        public final String id = newId();
        /** 0 video, 1 audio, 2 transition. */
        public final int type;
        public String uri = "";
        public int in = 0;
        public int out = -1;
        public double speed = 1.0;
        public boolean loop;
        public boolean reverse;
        public int playlistPosition;
        public final List<Filter> filters = new ArrayList<>();
        public int transitionType = -1;
        public int transitionFrames;
        /** For a transition: the id of the clip it leads into. */
        public int transitionTarget = -1;
        public PlayList owner;
        public Bitmap frameBitmap;
        MediaProbe.Facts facts;

        Clip(int type) {
            this.type = type;
            this.ptr = register(this);
        }

        public MediaProbe.Facts facts() {
            if (facts == null || !uri.equals(facts.path)) {
                facts = MediaProbe.probe(uri);
            }
            return facts;
        }

        /** Frames of the source: a picture lasts four seconds. */
        public int sourceFrames() {
            MediaProbe.Facts f = facts();
            if (f.type == MediaProbe.TYPE_PICTURE) {
                return 100;
            }
            return (int) (f.durationMs / FRAME_MS);
        }

        /** In and out count frames at the clip's speed (the editor hands them in already scaled). */
        public int length() {
            int end = out >= 0 ? out : (int) (sourceFrames() / (speed > 0 ? speed : 1.0)) - 1;
            return Math.max(0, end - in + 1);
        }

        public int playLength() {
            return length();
        }
    }

    public static final class PlayList {
        final long ptr;
        public final String id = newId();
        public final int trackType;
        public final String trackName;
        public final Runner runner;
        public final List<Clip> clips = new ArrayList<>();
        public final List<Clip> transitions = new ArrayList<>();
        public final List<Filter> filters = new ArrayList<>();
        public int zOrder;
        public int bgColor;
        public boolean waterMark;
        public int blendType;
        public String blendBg;
        public boolean composeTrack;

        PlayList(Runner runner, int trackType, String trackName) {
            this.runner = runner;
            this.trackType = trackType;
            this.trackName = trackName;
            this.ptr = register(this);
        }

        /** Frames of the track: its clips end to end, less the frames that transitions overlap. */
        public int lengthFrames() {
            int total = 0;
            for (Clip c : clips) {
                total += c.playLength();
            }
            for (Clip t : transitions) {
                total -= t.transitionFrames;
            }
            if (clips.size() == 1 && clips.get(0).playlistPosition > 0) {
                total += clips.get(0).playlistPosition;
            }
            return Math.max(0, total);
        }

        public Clip find(int id) {
            for (Clip c : clips) {
                if (c.id.equals(String.valueOf(id))) {
                    return c;
                }
            }
            for (Clip c : transitions) {
                if (c.id.equals(String.valueOf(id))) {
                    return c;
                }
            }
            return null;
        }

        /** The transition leading into the clip, or null. */
        Clip transitionInto(Clip c) {
            for (Clip t : transitions) {
                if (String.valueOf(t.transitionTarget).equals(c.id)) {
                    return t;
                }
            }
            return null;
        }

        /**
         * The clip, its source frame (a looped clip's starts its file again at its end) and its own
         * frame at timeline frame f, or null. A clip starts earlier by the frames of the transition
         * into it, as lengthFrames() counts them.
         */
        Object[] at(int f) {
            int start = clips.size() == 1 ? clips.get(0).playlistPosition : 0;
            for (Clip c : clips) {
                Clip t = transitionInto(c);
                start -= t == null ? 0 : t.transitionFrames;
                int len = c.playLength();
                if (f >= start && f < start + len) {
                    int src = (int) Math.floor((c.in + f - start) * c.speed + 1e-6);
                    return new Object[]{c, c.loop && c.sourceFrames() > 0 ? src % c.sourceFrames() : src, f - start};
                }
                start += len;
            }
            return null;
        }
    }

    /** The stand-in runner that plays the play list with the id (null: none). */
    public static Runner runnerOf(String playListId) {
        for (Object o : objects.values()) {
            if (o instanceof PlayList && ((PlayList) o).id.equals(playListId)) {
                return ((PlayList) o).runner;
            }
        }
        return null;
    }

    public static final class Runner {
        final long ptr;
        public final MainRunner java;
        public final List<PlayList> playlists = new ArrayList<>();
        public Profile profile;
        public boolean playing;
        public boolean paused;
        public boolean stopped = true;
        public int positionFrames;
        public int endFrame = -1;
        public boolean encoding;
        /** A clean asked for and not yet done. */
        boolean clearing;
        /** Cleaned, and not updated since. */
        boolean cleaned;
        public Surface renderSurface;
        /** While encoding: where the encoded run began (ms) and how many frames it has handed on. */
        private double encodeStartMs;
        private long encodedFrames;
        public final Map<String, Integer> properties = new LinkedHashMap<>();
        public int logLevel;
        public int timings;
        public String watermark;
        public String title;
        public final Map<String, String> credits = new LinkedHashMap<>();
        private final Handler loop = new Handler(Looper.getMainLooper());
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                step();
            }
        };

        Runner(MainRunner java) {
            this.java = java;
            this.ptr = register(this);
        }

        /** The main track's length (the timeline's clips): the tracks over it (text, stickers) do not lengthen it. */
        public int lengthFrames() {
            if (!playlists.isEmpty() && playlists.get(0).lengthFrames() > 0) {
                return playlists.get(0).lengthFrames();
            }
            int length = 0;
            for (PlayList pl : playlists) {
                if (pl.composeTrack && !encoding) {
                    continue;
                }
                length = Math.max(length, pl.lengthFrames());
            }
            return length;
        }

        void play(int from, int to) {
            positionFrames = Math.max(0, from);
            endFrame = to;
            playing = true;
            paused = false;
            stopped = false;
            encodeStartMs = positionFrames * (double) FRAME_MS;
            encodedFrames = 0;
            java.OnNotifyPlayBegin();
            loop.removeCallbacks(tick);
            loop.postDelayed(tick, encoding ? 0 : FRAME_MS);
        }

        /** The compose renders apart from the preview: a preview's pause while it encodes leaves it going. */
        void pause() {
            if (encoding && playing) {
                return;
            }
            loop.removeCallbacks(tick);
            playing = false;
            paused = true;
            java.OnNotifyPaused();
        }

        void stop() {
            loop.removeCallbacks(tick);
            playing = false;
            paused = false;
            stopped = true;
            java.OnNotifyStopped();
        }

        /** A preview's seek while it encodes is answered and leaves the compose where it is; a paused seek reports its frame's progress. */
        void seek(long ms) {
            if (encoding && playing) {
                java.onNotifySeekFinish(0, 0);
                return;
            }
            loop.removeCallbacks(tick);
            positionFrames = (int) Math.max(0, Math.min(ms / FRAME_MS, Math.max(0, lengthFrames() - 1)));
            if (playing) {
                loop.postDelayed(tick, FRAME_MS);
            } else {
                // paused: the progress of the frame it lands on, as playback's step reports it
                java.onNotifyPlayProgress(positionFrames * (long) FRAME_MS, lengthFrames() * (long) FRAME_MS);
            }
            java.onNotifySeekFinish(0, 0);
        }

        /** One frame of playback: render it, report progress, stop at the end. */
        private void step() {
            if (!playing) {
                return;
            }
            int end = endFrame >= 0 ? Math.min(endFrame, lengthFrames() - 1) : lengthFrames() - 1;
            double stepMs = 1000.0 / EncoderSurfaces.frameRate(renderSurface, 1000.0 / FRAME_MS);
            double encodeMs = encodeStartMs + encodedFrames * stepMs;
            if (encoding) {
                // the encoder's frame rate sets the step: one encoded frame each 1/fps of the timeline
                positionFrames = (int) Math.floor(encodeMs / FRAME_MS + 1e-6);
            }
            if (positionFrames > end) {
                if (encoding && encodedFrames > 0 && Math.floor((encodeMs - stepMs) / FRAME_MS + 1e-6) < end) {
                    // the last encoded frame lasts through the end: the play head reached it
                    java.onNotifyPlayProgress(end * (long) FRAME_MS, lengthFrames() * (long) FRAME_MS);
                }
                playing = false;
                stopped = true;
                java.onNotifyPlayFinish();
                return;
            }
            long progressMs = positionFrames * (long) FRAME_MS;
            if (encoding) {
                EncoderSurfaces.frame(renderSurface, Math.round(encodeMs * 1000), describe(positionFrames));
                EncoderSurfaces.sound(encodeMs, encodeMs + stepMs);
                progressMs = Math.round(encodeMs);
                encodedFrames++;
            }
            java.onNotifyPlayProgress(progressMs, lengthFrames() * (long) FRAME_MS);
            positionFrames++;
            loop.postDelayed(tick, encoding ? 0 : FRAME_MS);
        }

        /**
         * What is on screen at frame f: for each track by z-order, the clip, its source frame, its
         * speed and filters; the transition running on the main track; the title and watermark.
         */
        public String describe(int f) {
            StringBuilder sb = new StringBuilder();
            sb.append("frame=").append(f).append(" ms=").append(f * FRAME_MS);
            if (profile != null) {
                sb.append(" size=").append(profile.width).append('x').append(profile.height);
            }
            List<PlayList> ordered = new ArrayList<>(playlists);
            ordered.sort((a, b) -> Integer.compare(a.zOrder, b.zOrder));
            for (PlayList pl : ordered) {
                if (pl.composeTrack && !encoding) {
                    continue;
                }
                Object[] at = pl.at(f);
                if (at == null) {
                    continue;
                }
                Clip c = (Clip) at[0];
                sb.append(" | track=").append(pl.id).append(" clip=").append(c.id).append(' ').append(c.uri)
                        .append(" src=").append(at[1]).append(" speed=").append(c.speed);
                for (Filter flt : c.filters) {
                    // a clip's filter counts its in and out from the clip's own start
                    if (flt.out < 0 || ((int) at[2] >= flt.in && (int) at[2] <= flt.out)) {
                        sb.append(" filter=").append(flt.uri).append(flt.props);
                    }
                }
                for (Filter flt : pl.filters) {
                    if (flt.out < 0 || (f >= flt.in && f <= flt.out)) {
                        sb.append(" filter=").append(flt.uri).append(flt.props);
                    }
                }
            }
            if (!playlists.isEmpty()) {
                PlayList main = playlists.get(0);
                int start = 0;
                for (Clip c : main.clips) {
                    Clip t = main.transitionInto(c);
                    if (t != null) {
                        start -= t.transitionFrames;
                        if (f >= start && f < start + t.transitionFrames) {
                            sb.append(" | transition=").append(t.transitionType).append(" frames=").append(t.transitionFrames);
                        }
                    }
                    start += c.playLength();
                }
            }
            if (title != null) {
                sb.append(" | title=").append(title);
            }
            if (watermark != null) {
                sb.append(" | watermark=").append(watermark);
            }
            return sb.toString();
        }
    }

    /** A captured or extracted frame: its source, time, size and ARGB pixels. */
    public static final class Thumb {
        public String uri;
        public long time;
        public int width;
        public int height;
        public byte[] pixels = new byte[0];
        /** The size it was asked for (0: the source's own). */
        int askedWidth;
        int askedHeight;

        static Thumb of(String uri, long time, int width, int height) {
            Thumb t = new Thumb();
            t.uri = uri;
            t.time = time;
            t.askedWidth = width;
            t.askedHeight = height;
            MediaProbe.Facts f = MediaProbe.probe(uri);
            if (width <= 0 || height <= 0) {
                width = f.width;
                height = f.height;
            }
            if (f.valid() && width > 0 && height > 0) {
                t.width = width;
                t.height = height;
                t.pixels = picture(uri + "@" + time, width, height);
            }
            return t;
        }
    }

    /**
     * The pixels a frame stands for: a flat colour taken from what the frame shows, so different
     * frames differ and equal frames are equal.
     */
    static byte[] picture(String what, int width, int height) {
        int hash = what.hashCode();
        byte[] px = new byte[width * height * 4];
        for (int i = 0; i < px.length; i += 4) {
            px[i] = (byte) (hash >> 16);
            px[i + 1] = (byte) (hash >> 8);
            px[i + 2] = (byte) hash;
            px[i + 3] = (byte) 0xff;
        }
        return px;
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
