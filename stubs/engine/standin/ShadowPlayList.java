package engine.standin;

import com.qihoo.qme_glue.CommonCallback;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.PlayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of PlayList (libqme_glue): a track of clips, transitions and filters in
 * GlueEngine. Clip ids and indexes are those of the track.
 */
@Implements(value = PlayList.class, isInAndroidSdk = false)
public class ShadowPlayList {

    private static GlueEngine.PlayList pl(long ptr) {
        return GlueEngine.get(ptr, GlueEngine.PlayList.class);
    }

    private static GlueEngine.Clip add(GlueEngine.PlayList p, int type) {
        if (p == null) {
            return null;
        }
        GlueEngine.Clip c = new GlueEngine.Clip(type);
        c.owner = p;
        return c;
    }

    @Implementation
    protected static long nativeInit() {
        return new GlueEngine.PlayList(null, 0, "").ptr;
    }

    @Implementation
    protected static long nativeCopyClip(long ptr, int clipId) {
        GlueEngine.PlayList p = pl(ptr);
        GlueEngine.Clip src = p == null ? null : p.find(clipId);
        if (src == null) {
            return 0;
        }
        GlueEngine.Clip copy = add(p, src.type);
        copy.uri = src.uri;
        copy.in = src.in;
        copy.out = src.out;
        copy.speed = src.speed;
        copy.loop = src.loop;
        p.clips.add(p.clips.indexOf(src) + 1, copy);
        return copy.ptr;
    }

    /** Splits the clip at splitTime frames from its start: it keeps the first part. */
    @Implementation
    protected static long nativeSplitClip(long ptr, int clipId, int splitTime) {
        GlueEngine.PlayList p = pl(ptr);
        GlueEngine.Clip src = p == null ? null : p.find(clipId);
        if (src == null || splitTime <= 0 || splitTime >= src.length()) {
            return 0;
        }
        GlueEngine.Clip second = add(p, src.type);
        second.uri = src.uri;
        second.speed = src.speed;
        second.in = src.in + splitTime;
        second.out = src.in + src.length() - 1;
        src.out = src.in + splitTime - 1;
        p.clips.add(p.clips.indexOf(src) + 1, second);
        return second.ptr;
    }

    @Implementation
    protected static long nativeCreateFilter(long ptr, String name, boolean ifAdj, int layer) {
        GlueEngine.PlayList p = pl(ptr);
        if (p == null) {
            return 0;
        }
        GlueEngine.Filter f = new GlueEngine.Filter(name);
        p.filters.add(f);
        return f.ptr;
    }

    @Implementation
    protected static long nativeCreateFilter2(long ptr, String name, int start, int end) {
        long f = nativeCreateFilter(ptr, name, false, 0);
        GlueEngine.Filter filter = GlueEngine.get(f, GlueEngine.Filter.class);
        if (filter != null) {
            filter.in = start;
            filter.out = end;
        }
        return f;
    }

    /** A created clip joins the end of its track (insertClip moves it elsewhere). */
    @Implementation
    protected static long nativeCreateVideo(long ptr) {
        GlueEngine.Clip c = add(pl(ptr), 0);
        if (c != null) {
            c.owner.clips.add(c);
        }
        return c == null ? 0 : c.ptr;
    }

    @Implementation
    protected static long nativeCreateAudio(long ptr) {
        GlueEngine.Clip c = add(pl(ptr), 1);
        if (c != null) {
            c.owner.clips.add(c);
        }
        return c == null ? 0 : c.ptr;
    }

    /** A transition leading into the clip with id layer (or unattached for -1). */
    @Implementation
    protected static long nativeCreateTransition(long ptr, int layer) {
        GlueEngine.PlayList p = pl(ptr);
        GlueEngine.Clip t = add(p, 2);
        if (t == null) {
            return 0;
        }
        t.transitionTarget = layer;
        if (layer >= 0) {
            p.transitions.add(t);
        }
        return t.ptr;
    }

    @Implementation
    protected static long nativeAddfilter(long ptr, long filter) {
        GlueEngine.PlayList p = pl(ptr);
        GlueEngine.Filter f = GlueEngine.get(filter, GlueEngine.Filter.class);
        if (p != null && f != null && !p.filters.contains(f)) {
            p.filters.add(f);
        }
        return 0;
    }

    @Implementation
    protected static long nativeMoveFilter(long ptr, int id, int otherId) {
        GlueEngine.PlayList p = pl(ptr);
        if (p == null) {
            return -1;
        }
        int a = indexOfFilter(p, id);
        int b = indexOfFilter(p, otherId);
        if (a >= 0 && b >= 0) {
            GlueEngine.Filter f = p.filters.remove(a);
            p.filters.add(b, f);
        }
        return 0;
    }

    private static int indexOfFilter(GlueEngine.PlayList p, int id) {
        for (int i = 0; i < p.filters.size(); i++) {
            if (p.filters.get(i).id.equals(String.valueOf(id))) {
                return i;
            }
        }
        return -1;
    }

    @Implementation
    protected static long nativeClipMoveTo(long ptr, int id, int pos) {
        GlueEngine.PlayList p = pl(ptr);
        GlueEngine.Clip c = p == null ? null : p.find(id);
        if (c == null || !p.clips.remove(c)) {
            return -1;
        }
        p.clips.add(Math.max(0, Math.min(pos, p.clips.size())), c);
        return 0;
    }

    @Implementation
    protected static long nativeFindFilter(long ptr, String path) {
        GlueEngine.PlayList p = pl(ptr);
        if (p != null) {
            for (GlueEngine.Filter f : p.filters) {
                if (f.uri.equals(path) || f.id.equals(path)) {
                    return f.ptr;
                }
            }
        }
        return 0;
    }

    @Implementation
    protected static long nativeFindFilterById(long ptr, int id) {
        GlueEngine.PlayList p = pl(ptr);
        int index = p == null ? -1 : indexOfFilter(p, id);
        return index < 0 ? 0 : p.filters.get(index).ptr;
    }

    @Implementation
    protected static long nativeRemoveFilter(long ptr, int id) {
        GlueEngine.PlayList p = pl(ptr);
        int index = p == null ? -1 : indexOfFilter(p, id);
        if (index >= 0) {
            p.filters.remove(index);
        }
        return 0;
    }

    @Implementation
    protected static void nativeRemoveAllClips(long ptr, CommonCallback cb) {
        GlueEngine.PlayList p = pl(ptr);
        if (p != null) {
            p.clips.clear();
            p.transitions.clear();
        }
        if (cb != null) {
            cb.onResult(0);
        }
    }

    @Implementation
    protected static long nativeGetClipCount(long ptr) {
        GlueEngine.PlayList p = pl(ptr);
        return p == null ? 0 : p.clips.size();
    }

    /** The clip or transition with this id, else the clip at this index. */
    @Implementation
    protected static long nativeGetClip(long ptr, int key) {
        GlueEngine.PlayList p = pl(ptr);
        if (p == null) {
            return 0;
        }
        GlueEngine.Clip c = p.find(key);
        if (c == null && key >= 0 && key < p.clips.size()) {
            c = p.clips.get(key);
        }
        return c == null ? 0 : c.ptr;
    }

    @Implementation
    protected static void nativeRemoveClip(long ptr, int id) {
        GlueEngine.PlayList p = pl(ptr);
        GlueEngine.Clip c = p == null ? null : p.find(id);
        if (c != null) {
            p.clips.remove(c);
            p.transitions.removeIf(t -> String.valueOf(t.transitionTarget).equals(c.id));
            if (p.runner != null) {
                p.runner.java.onNotifyRemoveClip(id);
            }
        }
    }

    /** Inserts the clip at index; -1 or an index past the end appends. */
    @Implementation
    protected static void nativeInsertClip(long ptr, long clip, int index) {
        GlueEngine.PlayList p = pl(ptr);
        GlueEngine.Clip c = GlueEngine.get(clip, GlueEngine.Clip.class);
        if (p == null || c == null) {
            return;
        }
        p.clips.remove(c);
        c.owner = p;
        p.clips.add(index < 0 || index > p.clips.size() ? p.clips.size() : index, c);
        if (p.runner != null) {
            // the engine reports the clip by its id, then the clip's update
            p.runner.java.onNotifyAddClip(Integer.parseInt(c.id));
            p.runner.java.onUpdateCallBack(MainRunner.CallBackType.OnClipUpdate.ordinal(), Integer.parseInt(c.id), 0);
        }
    }

    /** The engine answers an update with the track's update event. */
    @Implementation
    protected static void nativeUpdate(long ptr) {
        GlueEngine.PlayList p = pl(ptr);
        if (p != null && p.runner != null) {
            p.runner.java.onUpdateCallBack(MainRunner.CallBackType.OnPlaylistUpdate.ordinal(), Integer.parseInt(p.id), 0);
        }
    }

    /** The runner keeps a track until it is removed, so dropping a wrapper frees nothing. */
    @Implementation
    protected static void nativeFinalize(long ptr) {
    }

    @Implementation
    protected static void nativeSetWaterMark(long ptr, int isWaterMark) {
        GlueEngine.PlayList p = pl(ptr);
        if (p != null) {
            p.waterMark = isWaterMark == 1;
        }
    }

    @Implementation
    protected static void nativeSetBgColor(long ptr, int color, boolean useFlag) {
        GlueEngine.PlayList p = pl(ptr);
        if (p != null) {
            p.bgColor = color;
        }
    }

    @Implementation
    protected static void nativeUpdateBlend(long ptr, int blendType, String blendBg, boolean useCommon) {
        GlueEngine.PlayList p = pl(ptr);
        if (p != null) {
            p.blendType = blendType;
            p.blendBg = blendBg;
        }
    }

    /** Milliseconds. */
    @Implementation
    protected static long nativeGetDuration(long ptr) {
        GlueEngine.PlayList p = pl(ptr);
        return p == null ? 0 : p.lengthFrames() * (long) GlueEngine.FRAME_MS;
    }

    @Implementation
    protected static void nativeSetZOrder(long ptr, int order) {
        GlueEngine.PlayList p = pl(ptr);
        if (p != null) {
            p.zOrder = order;
        }
    }

    @Implementation
    protected static void nativeAddTransition(long ptr, int index, long clip, boolean removeOther) {
        GlueEngine.PlayList p = pl(ptr);
        GlueEngine.Clip t = GlueEngine.get(clip, GlueEngine.Clip.class);
        if (p == null || t == null) {
            return;
        }
        t.transitionTarget = index;
        if (removeOther) {
            p.transitions.removeIf(x -> x.transitionTarget == index);
        }
        if (!p.transitions.contains(t)) {
            p.transitions.add(t);
        }
        if (p.runner != null) {
            p.runner.java.OnNotifyTransitionsChanged(index);
        }
    }

    @Implementation
    protected static void nativeZOrderOffset(long ptr, int offset) {
        GlueEngine.PlayList p = pl(ptr);
        if (p != null) {
            p.zOrder += offset;
        }
    }

    @Implementation
    protected static void nativeRemoveTransition(long ptr, int id) {
        GlueEngine.PlayList p = pl(ptr);
        if (p != null) {
            p.transitions.removeIf(t -> t.id.equals(String.valueOf(id)));
        }
    }

    @Implementation
    protected static void nativeUpdateTransition(long ptr, long clip, boolean removeOther) {
        GlueEngine.PlayList p = pl(ptr);
        GlueEngine.Clip t = GlueEngine.get(clip, GlueEngine.Clip.class);
        if (p != null && t != null && p.runner != null) {
            p.runner.java.OnNotifyTransitionsChanged(t.transitionTarget);
        }
    }

    @Implementation
    protected static int nativeGetBgColor(long ptr) {
        GlueEngine.PlayList p = pl(ptr);
        return p == null ? 0 : p.bgColor;
    }

    @Implementation
    protected static String nativeGetId(long ptr) {
        GlueEngine.PlayList p = pl(ptr);
        return p == null ? "" : p.id;
    }
}
