/*
 * Maps each native Clip call onto a GlueEngine.Clip found through the pointer passed in. A pointer
 * that resolves to nothing gives a neutral answer (0, -1, "" or speed 1.0) or changes nothing.
 * Filters live in the clip's own list and are matched by id string or service uri. With unique
 * set, creating a filter returns one of that uri already on the clip. Durations are frame counts
 * times GlueEngine.FRAME_MS. Setting in and out raises OnClipUpdate on the owning runner's Java
 * object, but only when the clip sits on a track with a runner.
 */
package engine.standin;

import android.graphics.Bitmap;

import com.qihoo.qme_glue.Clip;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of Clip (libqme_glue): a clip of GlueEngine with its source, in and out
 * frames, speed, loop, position on the timeline, filters and transition settings.
 */
@Implements(value = Clip.class, isInAndroidSdk = false)
public class ShadowClip {

    private static GlueEngine.Clip clip(long ptr) {
        return GlueEngine.get(ptr, GlueEngine.Clip.class);
    }

    private static int filterIndex(GlueEngine.Clip c, int id) {
        for (int i = 0; i < c.filters.size(); i++) {
            if (c.filters.get(i).id.equals(String.valueOf(id))) {
                return i;
            }
        }
        return -1;
    }

    @Implementation
    protected static long nativeInit(int type) {
        return new GlueEngine.Clip(type).ptr;
    }

    @Implementation
    protected static long nativeAddfilter(long ptr, long filter) {
        GlueEngine.Clip c = clip(ptr);
        GlueEngine.Filter f = GlueEngine.get(filter, GlueEngine.Filter.class);
        if (c != null && f != null && !c.filters.contains(f)) {
            c.filters.add(f);
        }
        return 0;
    }

    /** A unique filter replaces one of the same service; index places it among the filters. */
    @Implementation
    protected static long nativeCreateFilter(long ptr, String service, boolean unique, int index) {
        GlueEngine.Clip c = clip(ptr);
        if (c == null) {
            return 0;
        }
        if (unique) {
            for (GlueEngine.Filter f : c.filters) {
                if (f.uri.equals(service)) {
                    return f.ptr;
                }
            }
        }
        GlueEngine.Filter f = new GlueEngine.Filter(service);
        c.filters.add(index > 0 && index < c.filters.size() ? index : c.filters.size(), f);
        return f.ptr;
    }

    @Implementation
    protected static long nativeCreateFilter2(long ptr, String service, int in, int out) {
        long f = nativeCreateFilter(ptr, service, false, 0);
        GlueEngine.Filter filter = GlueEngine.get(f, GlueEngine.Filter.class);
        if (filter != null) {
            filter.in = in;
            filter.out = out;
        }
        return f;
    }

    /** The engine keeps a clip while its track holds it, so dropping a wrapper frees nothing. */
    @Implementation
    protected void nativeFinalize(long ptr) {
    }

    @Implementation
    protected static long nativeFindFilter(long ptr, String id) {
        GlueEngine.Clip c = clip(ptr);
        if (c != null) {
            for (GlueEngine.Filter f : c.filters) {
                if (f.id.equals(id) || f.uri.equals(id)) {
                    return f.ptr;
                }
            }
        }
        return 0;
    }

    @Implementation
    protected static long nativeFindFilterById(long ptr, int id) {
        GlueEngine.Clip c = clip(ptr);
        int i = c == null ? -1 : filterIndex(c, id);
        return i < 0 ? 0 : c.filters.get(i).ptr;
    }

    @Implementation
    protected static int nativeGetAudioIndex(long ptr) {
        GlueEngine.Clip c = clip(ptr);
        return c != null && c.facts().hasAudio ? 1 : -1;
    }

    /** Milliseconds the clip plays on the timeline. */
    @Implementation
    protected static int nativeGetDuration(long ptr) {
        GlueEngine.Clip c = clip(ptr);
        return c == null ? 0 : c.playLength() * GlueEngine.FRAME_MS;
    }

    @Implementation
    protected static String nativeGetId(long ptr) {
        GlueEngine.Clip c = clip(ptr);
        return c == null ? "" : c.id;
    }

    @Implementation
    protected static int nativeGetIn(long ptr) {
        GlueEngine.Clip c = clip(ptr);
        return c == null ? 0 : c.in;
    }

    @Implementation
    protected static int nativeGetIndex(long ptr) {
        GlueEngine.Clip c = clip(ptr);
        return c == null || c.owner == null ? -1 : c.owner.clips.indexOf(c);
    }

    @Implementation
    protected static int nativeGetLength(long ptr) {
        GlueEngine.Clip c = clip(ptr);
        return c == null ? 0 : c.length();
    }

    @Implementation
    protected static int nativeGetOut(long ptr) {
        GlueEngine.Clip c = clip(ptr);
        return c == null ? 0 : c.in + c.length() - 1;
    }

    @Implementation
    protected static int nativeGetPlayDuration(long ptr) {
        return nativeGetDuration(ptr);
    }

    @Implementation
    protected static int nativeGetPlayLength(long ptr) {
        GlueEngine.Clip c = clip(ptr);
        return c == null ? 0 : c.playLength();
    }

    @Implementation
    protected static int nativeGetPlaylistPosition(long ptr) {
        GlueEngine.Clip c = clip(ptr);
        return c == null ? 0 : c.playlistPosition;
    }

    @Implementation
    protected static double nativeGetSpeed(long ptr) {
        GlueEngine.Clip c = clip(ptr);
        return c == null ? 1.0 : c.speed;
    }

    /** 1 when the transition fits both clips it joins. */
    @Implementation
    protected static int nativeGetUpdateTransitionFlag(long ptr) {
        GlueEngine.Clip t = clip(ptr);
        if (t == null || t.owner == null || t.transitionTarget < 0) {
            return 1;
        }
        GlueEngine.Clip target = t.owner.find(t.transitionTarget);
        int i = target == null ? -1 : t.owner.clips.indexOf(target);
        if (i <= 0) {
            return 0;
        }
        return t.transitionFrames <= target.playLength() && t.transitionFrames <= t.owner.clips.get(i - 1).playLength() ? 1 : 0;
    }

    @Implementation
    protected static String nativeGetUri(long ptr) {
        GlueEngine.Clip c = clip(ptr);
        return c == null ? "" : c.uri;
    }

    @Implementation
    protected static long nativeRemoveFilter(long ptr, int id) {
        GlueEngine.Clip c = clip(ptr);
        int i = c == null ? -1 : filterIndex(c, id);
        if (i >= 0) {
            c.filters.remove(i);
        }
        return 0;
    }

    @Implementation
    protected static long nativeRemoveFilters(long ptr) {
        GlueEngine.Clip c = clip(ptr);
        if (c != null) {
            c.filters.clear();
        }
        return 0;
    }

    @Implementation
    protected static void nativeSetFrameBitmap(long ptr, Bitmap bitmap) {
        GlueEngine.Clip c = clip(ptr);
        if (c != null) {
            c.frameBitmap = bitmap;
        }
    }

    @Implementation
    protected static void nativeSetInAndOut(long ptr, int in, int out, boolean all) {
        GlueEngine.Clip c = clip(ptr);
        if (c != null) {
            c.in = Math.max(0, in);
            c.out = Math.max(c.in, out);
            if (c.owner != null && c.owner.runner != null) {
                c.owner.runner.java.onUpdateCallBack(com.qihoo.qme_glue.MainRunner.CallBackType.OnClipUpdate.ordinal(), Integer.parseInt(c.id), 0);
            }
        }
    }

    @Implementation
    protected static void nativeSetLoopMode(long ptr, boolean on, boolean reverse, double scale) {
        GlueEngine.Clip c = clip(ptr);
        if (c != null) {
            c.loop = on;
            c.reverse = reverse;
        }
    }

    @Implementation
    protected static void nativeSetPlaylistPosition(long ptr, int position, boolean lock) {
        GlueEngine.Clip c = clip(ptr);
        if (c != null) {
            // a track has no frames before its start: a clip placed before it starts at its first frame
            c.playlistPosition = Math.max(0, position);
        }
    }

    /**
     * With constant, the clip keeps the part of its source it plays: an explicit in and out are
     * retimed by old speed over new. Without it (a clip built again) they stay as handed in.
     */
    @Implementation
    protected static void nativeSetSpeed(long ptr, double speed, boolean constant) {
        GlueEngine.Clip c = clip(ptr);
        if (c != null && speed > 0) {
            if (constant && c.out >= 0) {
                c.out = (int) Math.round((c.out + 1) * c.speed / speed) - 1;
                c.in = (int) Math.round(c.in * c.speed / speed);
            }
            c.speed = speed;
        }
    }

    @Implementation
    protected static void nativeSetTransitionFrames(long ptr, int frames) {
        GlueEngine.Clip c = clip(ptr);
        if (c != null) {
            c.transitionFrames = frames;
        }
    }

    @Implementation
    protected static void nativeSetTransitionType(long ptr, int type) {
        GlueEngine.Clip c = clip(ptr);
        if (c != null) {
            c.transitionType = type;
        }
    }

    @Implementation
    protected static void nativeSetUri(long ptr, String uri) {
        GlueEngine.Clip c = clip(ptr);
        if (c != null) {
            c.uri = uri == null ? "" : uri;
        }
    }

    @Implementation
    protected static void nativeUpdate(long ptr) {
    }
}
