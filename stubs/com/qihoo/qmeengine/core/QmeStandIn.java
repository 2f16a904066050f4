/*
 * Every proxy call arrives at call, which drops SWIG's overload suffix and answers the lifecycle
 * methods itself. It then hands calls on element-class objects to element, and the rest to a
 * handler picked by class name. The fallback is generic, which stores set_ calls and reads them
 * back. Objects are Node records kept in a static map under pointers drawn from a counter, and the
 * JNI layer passes those pointers as Long. Playback only tracks status and position: play never
 * moves the position, and a seek is clamped to the model's frame length.
 */
package com.qihoo.qmeengine.core;

import android.os.Handler;
import android.os.Looper;

import engine.standin.MediaProbe;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native qmeengine (libqmeengine): the objects behind the SWIG proxies of this
 * package, kept in memory. Elements form a tree (engine model, tracks, clips, media, filters) with
 * ids, in and out points, uris and properties; a playlist plays, pauses, stops and seeks its
 * engine's model and tells its event slots (on the main thread, as the engine's event loop would);
 * an audio levels loader reads the levels of its media (WAV sound for real, silence for other
 * files) on its own thread. Nothing is rendered.
 */
final class QmeStandIn {
    /** Playlist states as the engine reports them: idle, playing, paused, stopped. */
    static final int IDLE = 0;
    static final int PLAYING = 11;
    static final int PAUSED = 12;
    static final int STOPPED = 21;
    /** Event code of a finished seek. */
    static final int SEEKED = 1;
    static final double FPS = 25.0;

    private static final Map<Long, Node> nodes = new ConcurrentHashMap<>();
    private static final AtomicLong nextPtr = new AtomicLong(1);
    private static final AtomicLong nextId = new AtomicLong(1);

    static final class Node {
        final long ptr;
        final String cls;
        String id;
        String name = "";
        String uri = "";
        String displayName = "";
        final Map<String, String> props = new LinkedHashMap<>();
        final List<Object> items = new ArrayList<>();
        Node parent;
        int in = 0;
        int out = -1;
        int length = -1;
        int type;
        int playlistPosition;
        boolean visible = true;
        boolean dirty;
        double speed = 1.0;
        Object java;
        // playlist and engine
        Node engine;
        Node model;
        Node playlist;
        Node slot;
        int status = IDLE;
        int position;
        // media facts
        MediaProbe.Facts facts;
        // image
        int width;
        int height;
        byte[] bytes = new byte[0];
        // audio levels loader
        volatile boolean stopped;
        Thread worker;
        Node element;

        Node(String cls) {
            this.ptr = nextPtr.getAndIncrement();
            this.cls = cls;
            this.id = String.valueOf(nextId.getAndIncrement());
            nodes.put(ptr, this);
        }

        @SuppressWarnings("unchecked")
        List<Node> children() {
            return (List<Node>) (List<?>) items;
        }
    }

    private QmeStandIn() {
    }

    // ---- conversions used by qmeengineJNI

    static int asInt(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : o instanceof Boolean ? ((Boolean) o ? 1 : 0) : 0;
    }

    static long asLong(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0L;
    }

    static double asDouble(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : 0.0;
    }

    static float asFloat(Object o) {
        return o instanceof Number ? ((Number) o).floatValue() : 0f;
    }

    static boolean asBool(Object o) {
        return o instanceof Boolean ? (Boolean) o : o instanceof Number && ((Number) o).intValue() != 0;
    }

    static String asString(Object o) {
        return o == null ? "" : o.toString();
    }

    static char asChar(Object o) {
        return o instanceof Character ? (Character) o : '\0';
    }

    static byte[] asBytes(Object o) {
        return o instanceof byte[] ? (byte[]) o : new byte[0];
    }

    // ---- the class tree of the proxies

    private static String superOf(String cls) {
        switch (cls) {
            case "component":
                return "element";
            case "clip":
            case "layer":
            case "root":
            case "filter":
            case "multitrack":
            case "track":
                return "component";
            case "media":
            case "transition":
            case "effect_template":
                return "clip";
            default:
                return null;
        }
    }

    static boolean isA(String cls, String wanted) {
        for (String c = cls; c != null; c = superOf(c)) {
            if (c.equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    static Node node(Object ptr) {
        return ptr instanceof Long ? nodes.get(ptr) : null;
    }

    private static long ptr(Node n) {
        return n == null ? 0L : n.ptr;
    }

    // ---- entry point

    static Object call(String cls, String method, Object... a) {
        String m = method.replaceAll("__SWIG_\\d+$", "");
        switch (m) {
            case "new":
                return create(cls, a).ptr;
            // SWIG's delete would free the native object, but here it does nothing, so every node
            // stays in the pointer map and valid keeps answering true.
            case "delete":
            case "change_ownership":
                return null;
            case "SWIGSmartPtrUpcast":
                return a[0];
            case "dyn_cast": {
                Node n = node(a[0]);
                return n != null && isA(n.cls, cls) ? n.ptr : 0L;
            }
            case "director_connect": {
                Node n = node(a[1]);
                if (n != null) {
                    n.java = a[0];
                }
                return null;
            }
            default:
                break;
        }
        if (cls.equals("media") && m.equals("query")) {
            return mediaQuery(asString(a[0]), node(a[1]));
        }
        Node self = a.length > 0 ? node(a[0]) : null;
        if (self != null && isA(self.cls, "element")) {
            Object r = element(self, cls, m, a);
            if (r != NONE) {
                return r;
            }
        }
        switch (cls) {
            case "engine":
                return engine(self, m, a);
            case "playlist":
                return playlist(self, m, a);
            case "playlist_event_slot":
            case "audio_levels_loader_event_slot":
            case "playlist_album_event_slot":
                return slot(self, m, a);
            case "audio_levels_loader":
                return loader(self, m, a);
            case "animation_anchors":
                return anchors(self, m, a);
            case "media_info":
            case "media_info_video_track":
            case "playlist_event":
            case "audio_levels_loader_event":
            case "animation_anchor":
                return fields(self, m);
            case "image_argb":
                return image(self, m, a);
            case "properties":
                return properties(self, m, a);
            case "qmeengine":
                return statics(m, a);
            default:
                if (m.endsWith("_array") || cls.endsWith("_array")) {
                    return array(self, m, a);
                }
                return generic(self, m, a);
        }
    }

    private static final Object NONE = new Object();

    private static Node create(String cls, Object[] a) {
        Node n = new Node(cls);
        switch (cls) {
            case "engine":
                n.id = a.length > 0 && a[0] != null && !asString(a[0]).isEmpty() ? asString(a[0]) : "engine" + n.ptr;
                break;
            case "animation_anchor":
                n.props.put("frame", String.valueOf(asInt(a[0])));
                n.props.put("interpolation", asString(a[1]));
                n.props.put("value", asString(a[2]));
                break;
            case "animation_anchors":
                n.props.put("text", a.length > 0 ? asString(a[0]) : "");
                break;
            case "audio_levels_loader":
                n.name = a.length > 0 ? asString(a[0]) : "";
                break;
            case "image_argb":
                if (a.length >= 2 && a[0] instanceof Integer) {
                    n.width = asInt(a[0]);
                    n.height = asInt(a[1]);
                    n.bytes = new byte[n.width * n.height * 4];
                }
                break;
            default:
                break;
        }
        return n;
    }

    // ---- elements

    private static int lengthOf(Node n) {
        if (n.out >= n.in && n.out >= 0) {
            return n.out - n.in + 1;
        }
        if (n.length >= 0) {
            return n.length;
        }
        int total = 0;
        for (Node c : n.children()) {
            if (isA(c.cls, "filter")) {
                continue;
            }
            int l = lengthOf(c);
            // tracks of a multitrack run side by side, clips of a track one after the other
            total = "multitrack".equals(n.cls) ? Math.max(total, l) : total + l;
        }
        return total;
    }

    private static Node find(Node root, String key) {
        if (key.equals(root.id) || key.equals(root.name)) {
            return root;
        }
        for (Node c : root.children()) {
            Node f = find(c, key);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static boolean contains(Node root, Node target) {
        if (root == target) {
            return true;
        }
        for (Node c : root.children()) {
            if (contains(c, target)) {
                return true;
            }
        }
        return false;
    }

    private static int depth(Node n) {
        int count = n.children().size();
        for (Node c : n.children()) {
            count += depth(c);
        }
        return count;
    }

    private static Node copy(Node n) {
        Node c = new Node(n.cls);
        c.name = n.name;
        c.uri = n.uri;
        c.displayName = n.displayName;
        c.props.putAll(n.props);
        c.in = n.in;
        c.out = n.out;
        c.length = n.length;
        c.type = n.type;
        c.speed = n.speed;
        c.visible = n.visible;
        c.facts = n.facts;
        for (Node child : n.children()) {
            Node cc = copy(child);
            cc.parent = c;
            c.items.add(cc);
        }
        return c;
    }

    private static void attach(Node parent, int index, Node child) {
        if (child.parent != null) {
            child.parent.items.remove(child);
        }
        child.parent = parent;
        parent.items.add(Math.max(0, Math.min(index, parent.items.size())), child);
    }

    private static Object element(Node self, String cls, String m, Object[] a) {
        switch (m) {
            case "at": {
                int i = asInt(a[2]);
                return i >= 0 && i < self.items.size() ? self.children().get(i).ptr : 0L;
            }
            case "clazz":
                return self.cls;
            case "clear":
                self.items.clear();
                return null;
            case "count":
                return self.items.size();
            case "count_depth":
                return depth(self);
            case "dirty":
                return self.dirty;
            case "set_dirty":
                self.dirty = asBool(a[2]);
                return null;
            case "display_name":
                return self.displayName;
            case "set_display_name":
                self.displayName = asString(a[2]);
                return null;
            case "duration":
            case "play_duration":
                return (int) Math.round(lengthOf(self) * 1000 / FPS);
            case "length":
            case "play_length":
                return lengthOf(self);
            case "empty":
                return self.items.isEmpty();
            case "find": {
                if (a[2] instanceof String) {
                    return ptr(find(self, (String) a[2]));
                }
                Node target = node(a[2]);
                return target != null && contains(self, target) ? target.ptr : 0L;
            }
            case "fps":
                return FPS;
            case "get":
            case "get_bool":
            case "get_double":
            case "get_int": {
                String key = asString(a[2]);
                String v = self.props.get(key);
                Object def = a.length > 3 ? a[3] : null;
                if (m.equals("get")) {
                    return v != null ? v : def != null ? def : "";
                }
                if (v == null) {
                    return def != null ? def : m.equals("get_bool") ? Boolean.FALSE : m.equals("get_double") ? (Object) 0.0 : (Object) 0;
                }
                try {
                    return m.equals("get_bool") ? (Object) (v.equals("1") || Boolean.parseBoolean(v))
                            : m.equals("get_double") ? (Object) Double.parseDouble(v) : (Object) (int) Double.parseDouble(v);
                } catch (NumberFormatException e) {
                    return def != null ? def : 0;
                }
            }
            case "set":
            case "set_double":
            case "set_int":
                self.props.put(asString(a[2]), asString(a[3]));
                return null;
            case "set_bool":
                self.props.put(asString(a[2]), asBool(a[3]) ? "1" : "0");
                return null;
            case "id":
                return self.id;
            case "set_id":
                self.id = asString(a[2]);
                return null;
            case "in":
                return self.in;
            case "out":
                return self.out >= 0 ? self.out : self.in + lengthOf(self) - 1;
            case "set_in_and_out":
                self.in = asInt(a[2]);
                self.out = asInt(a[3]);
                return null;
            case "index":
                if (a.length > 2) {
                    return self.items.indexOf(node(a[2]));
                }
                return self.parent == null ? -1 : self.parent.items.indexOf(self);
            case "is_clip":
            case "is_component":
            case "is_effect_template":
            case "is_filter":
            case "is_layer":
            case "is_media":
            case "is_multitrack":
            case "is_root":
            case "is_track":
            case "is_transition":
                return isA(self.cls, m.substring(3));
            case "is_leaf":
                return self.items.isEmpty();
            case "name":
                return self.name;
            case "set_name":
                self.name = asString(a[2]);
                return null;
            case "parent":
                return ptr(self.parent);
            case "set_parent": {
                Node p = node(a[2]);
                if (p != null) {
                    attach(p, p.items.size(), self);
                }
                return null;
            }
            case "playlist_position":
                return self.playlistPosition;
            case "set_playlist_position":
                self.playlistPosition = asInt(a[2]);
                return null;
            case "root": {
                Node r = self;
                while (r.parent != null) {
                    r = r.parent;
                }
                return r.ptr;
            }
            case "clone":
                return copy(self).ptr;
            case "uri":
                return self.uri;
            case "set_uri":
                self.uri = asString(a[2]);
                return null;
            case "valid":
                return nodes.containsKey(self.ptr);
            case "visible":
                return self.visible;
            case "set_visible":
                self.visible = asBool(a[2]);
                return null;
            case "xml":
                return xml(self);
            // components
            case "add": {
                Node child = node(a[2]);
                if (child == null) {
                    return -1;
                }
                attach(self, self.items.size(), child);
                return self.items.size() - 1;
            }
            case "insert": {
                Node child = node(a[3]);
                if (child == null) {
                    return -1;
                }
                attach(self, asInt(a[2]), child);
                return self.items.indexOf(child);
            }
            case "remove": {
                Node child = a[2] instanceof Integer ? (asInt(a[2]) >= 0 && asInt(a[2]) < self.items.size() ? self.children().get(asInt(a[2])) : null) : node(a[2]);
                if (child != null && self.items.remove(child)) {
                    child.parent = null;
                }
                return null;
            }
            case "change_index": {
                Node child = a[2] instanceof Integer ? (asInt(a[2]) >= 0 && asInt(a[2]) < self.items.size() ? self.children().get(asInt(a[2])) : null) : node(a[2]);
                if (child == null || !self.items.contains(child)) {
                    return -1;
                }
                self.items.remove(child);
                int dest = Math.max(0, Math.min(asInt(a[3]), self.items.size()));
                self.items.add(dest, child);
                return dest;
            }
            case "split": {
                Node child = node(a[2]);
                int pos = asInt(a[3]);
                int len = child == null ? 0 : lengthOf(child);
                if (child == null || !self.items.contains(child) || pos <= 0 || pos >= len) {
                    return -1;
                }
                int in = child.in;
                Node second = copy(child);
                child.in = in;
                child.out = in + pos - 1;
                second.in = in + pos;
                second.out = in + len - 1;
                attach(self, self.items.indexOf(child) + 1, second);
                return self.items.indexOf(second);
            }
            // clips and media
            case "media_width":
                return probe(self).width;
            case "media_height":
                return probe(self).height;
            case "set_media_width":
                probe(self).width = asInt(a[2]);
                return null;
            case "set_media_height":
                probe(self).height = asInt(a[2]);
                return null;
            case "speed":
                return self.speed;
            case "set_speed":
                self.speed = asDouble(a[2]);
                return null;
            case "original_fps":
                return probe(self).fps > 0 ? probe(self).fps : FPS;
            case "original_in":
                return 0;
            case "original_length":
                return framesOf(probe(self));
            case "original_out":
                return framesOf(probe(self)) - 1;
            case "filter": {
                String key = asString(a[2]);
                for (Node c : self.children()) {
                    if (isA(c.cls, "filter") && (key.equals(c.uri) || key.equals(c.name))) {
                        return c.ptr;
                    }
                }
                return 0L;
            }
            case "load": {
                MediaProbe.Facts f = probe(self);
                self.length = framesOf(f);
                return f.valid();
            }
            case "type":
                return self.type;
            default:
                return NONE;
        }
    }

    private static MediaProbe.Facts probe(Node n) {
        if (n.facts == null || !n.uri.equals(n.facts.path)) {
            n.facts = MediaProbe.probe(n.uri);
        }
        return n.facts;
    }

    /** Frames at the engine's 25 fps; a picture lasts four seconds. */
    private static int framesOf(MediaProbe.Facts f) {
        if (f.type == MediaProbe.TYPE_PICTURE) {
            return (int) (4 * FPS);
        }
        return (int) (f.durationMs * FPS / 1000);
    }

    private static String xml(Node n) {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(n.cls).append(" id=\"").append(n.id).append('"');
        if (!n.uri.isEmpty()) {
            sb.append(" uri=\"").append(n.uri).append('"');
        }
        sb.append(" in=\"").append(n.in).append("\" out=\"").append(n.out).append('"');
        for (Map.Entry<String, String> e : n.props.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(e.getValue()).append('"');
        }
        sb.append('>');
        for (Node c : n.children()) {
            sb.append(xml(c));
        }
        return sb.append("</").append(n.cls).append('>').toString();
    }

    // ---- engine

    private static Object engine(Node self, String m, Object[] a) {
        switch (m) {
            case "create_media": {
                Node media = new Node("media");
                if (a.length > 0) {
                    media.uri = asString(a[0]);
                }
                return media.ptr;
            }
            case "create_track": {
                Node track = new Node("track");
                track.type = a.length > 2 ? asInt(a[2]) : 0;
                track.name = a.length > 3 ? asString(a[3]) : "";
                return track.ptr;
            }
            case "create_clip": {
                Node clip = new Node("clip");
                clip.uri = a.length > 2 ? asString(a[2]) : "";
                clip.length = framesOf(probe(clip));
                if (!clip.uri.isEmpty()) {
                    // a clip of a file holds that file's media
                    Node media = new Node("media");
                    media.uri = clip.uri;
                    media.length = clip.length;
                    attach(clip, 0, media);
                }
                return clip.ptr;
            }
            case "create_multitrack":
                return new Node("multitrack").ptr;
            case "create_filter": {
                Node filter = new Node("filter");
                filter.uri = asString(a[2]);
                filter.name = filter.uri;
                return filter.ptr;
            }
            case "create_transition": {
                Node t = new Node("transition");
                t.type = a.length > 2 ? asInt(a[2]) : 0;
                return t.ptr;
            }
            case "model":
                return ptr(self.model);
            case "set_model":
                self.model = node(a[2]);
                return null;
            case "playlist":
                if (self.playlist == null) {
                    self.playlist = new Node("playlist");
                    self.playlist.engine = self;
                }
                return self.playlist.ptr;
            case "id":
                return self.id;
            case "options":
                return new Node("properties").ptr;
            case "default_fps":
                return FPS;
            case "stop":
            case "shutdown":
                if (self.playlist != null) {
                    changeStatus(self.playlist, STOPPED, STOPPED);
                }
                return null;
            case "reset":
                self.model = null;
                if (self.playlist != null) {
                    self.playlist.position = 0;
                    self.playlist.status = IDLE;
                }
                return null;
            default:
                return generic(self, m, a);
        }
    }

    // ---- playlist

    private static final Handler engineLoop = new Handler(Looper.getMainLooper());

    /** Sets the state and tells the playlist's slot, on the main thread, with this event code. */
    private static void changeStatus(final Node pl, int status, final int code) {
        pl.status = status;
        final Node slot = pl.slot;
        if (slot == null) {
            return;
        }
        engineLoop.post(new Runnable() {
            @Override
            public void run() {
                Node event = new Node("playlist_event");
                event.props.put("status", String.valueOf(code));
                event.props.put("data", String.valueOf(pl.position));
                emit(slot, pl, event);
            }
        });
    }

    private static int playLength(Node pl) {
        return pl.engine != null && pl.engine.model != null ? lengthOf(pl.engine.model) : 0;
    }

    private static Object playlist(Node self, String m, Object[] a) {
        switch (m) {
            case "on":
            case "audio_levels_on":
            case "album_on":
                if (self.slot == null || !m.equals("on")) {
                    Node slot = new Node(m.equals("on") ? "playlist_event_slot" : m.equals("album_on") ? "playlist_album_event_slot" : "audio_levels_loader_event_slot");
                    if (!m.equals("on")) {
                        return slot.ptr;
                    }
                    self.slot = slot;
                }
                return self.slot.ptr;
            case "engine":
                return ptr(self.engine);
            case "element":
                return self.engine != null ? ptr(self.engine.model) : 0L;
            case "play":
            case "resume":
            case "forward":
                changeStatus(self, PLAYING, PLAYING);
                return null;
            case "pause":
                changeStatus(self, PAUSED, PAUSED);
                return null;
            case "stop":
                changeStatus(self, STOPPED, STOPPED);
                return null;
            case "rewind":
            case "backward":
                self.position = 0;
                changeStatus(self, self.status, SEEKED);
                return null;
            case "seek": {
                int length = playLength(self);
                self.position = Math.max(0, Math.min(asInt(a[2]), Math.max(0, length - 1)));
                changeStatus(self, self.status, SEEKED);
                return null;
            }
            case "position":
            case "current_time":
                return m.equals("position") ? self.position : (int) Math.round(self.position * 1000 / FPS);
            case "status":
                return a.length > 0 && a[0] instanceof Integer ? String.valueOf(a[0]) : (Object) self.status;
            case "playing":
                return self.status == PLAYING;
            case "paused":
                return self.status == PAUSED;
            case "stopped":
                return self.status == STOPPED || self.status == IDLE;
            case "length":
            case "play_length":
            case "out":
                return m.equals("out") ? playLength(self) - 1 : playLength(self);
            case "duration":
            case "play_duration":
                return (int) Math.round(playLength(self) * 1000 / FPS);
            case "fps":
                return FPS;
            case "alive":
            case "valid":
                return true;
            case "empty":
                return playLength(self) == 0;
            case "media_count":
                return self.engine != null && self.engine.model != null ? self.engine.model.items.size() : 0;
            default:
                return generic(self, m, a);
        }
    }

    // ---- event slots and their handlers

    private static Object slot(Node self, String m, Object[] a) {
        switch (m) {
            case "add": {
                Node h = node(a[2]);
                if (h != null && !self.items.contains(h)) {
                    self.items.add(h);
                }
                return self.ptr;
            }
            case "remove":
                self.items.remove(node(a[2]));
                return self.ptr;
            case "clear":
                self.items.clear();
                return null;
            case "empty":
                return self.items.isEmpty();
            case "size":
                return (long) self.items.size();
            case "emit":
            case "trigger":
                return emit(self, null, node(a[2]));
            default:
                return generic(self, m, a);
        }
    }

    /** Calls each handler of the slot with the sender and the event, as the engine's directors do. */
    private static boolean emit(Node slot, Node sender, Node event) {
        List<Node> handlers = new ArrayList<>(slot.children());
        for (Node h : handlers) {
            if (h.java instanceof playlist_event_slot.handler) {
                ((playlist_event_slot.handler) h.java).handle(sender == null ? null : new playlist(sender.ptr, false),
                        new playlist.event(event.ptr, true));
            } else if (h.java instanceof audio_levels_loader_event_slot.handler) {
                ((audio_levels_loader_event_slot.handler) h.java).handle(sender == null ? null : new audio_levels_loader(sender.ptr, false),
                        new audio_levels_loader.event(event.ptr, true));
            }
        }
        return !handlers.isEmpty();
    }

    // ---- audio levels

    private static Object loader(final Node self, String m, Object[] a) {
        switch (m) {
            case "on":
                if (self.slot == null) {
                    self.slot = new Node("audio_levels_loader_event_slot");
                }
                return self.slot.ptr;
            case "set_element":
                self.element = node(a[2]);
                return null;
            case "load": {
                final Node target = self.element;
                if (target == null) {
                    return null;
                }
                self.stopped = false;
                self.worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] levels = levels(target, self);
                        if (self.stopped || self.slot == null) {
                            return;
                        }
                        Node image = new Node("image_argb");
                        image.width = levels.length / 2;
                        image.height = 1;
                        image.bytes = levels;
                        Node data = new Node("double_array");
                        for (int i = 0; i < levels.length; i += 2) {
                            data.items.add((double) levels[i]);
                        }
                        Node event = new Node("audio_levels_loader_event");
                        event.element = target;
                        event.props.put("image", String.valueOf(image.ptr));
                        event.props.put("data", String.valueOf(data.ptr));
                        emit(self.slot, self, event);
                    }
                }, "audio-levels-" + self.name);
                self.worker.start();
                return null;
            }
            case "stop":
                self.stopped = true;
                return null;
            case "join": {
                Thread t = self.worker;
                if (t != null && t != Thread.currentThread()) {
                    try {
                        t.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return null;
            }
            case "reset":
                self.element = null;
                self.worker = null;
                return null;
            default:
                return generic(self, m, a);
        }
    }

    /**
     * Two bytes (peak up, peak down) per 25 fps frame of the element's media: the sound of a PCM
     * WAV file, silence for any other file the probe knows.
     */
    private static byte[] levels(Node element, Node loader) {
        MediaProbe.Facts f = probe(element);
        int frames = framesOf(f);
        byte[] out = new byte[Math.max(0, frames) * 2];
        if (f.type != MediaProbe.TYPE_AUDIO || !element.uri.toLowerCase().endsWith(".wav") || f.bitRate <= 0) {
            return out;
        }
        try (RandomAccessFile in = new RandomAccessFile(new File(element.uri), "r")) {
            long bytesPerFrame = f.bitRate / 8 / (long) FPS;
            long dataStart = in.length() - f.durationMs * f.bitRate / 8 / 1000;
            byte[] buf = new byte[(int) bytesPerFrame];
            for (int i = 0; i < frames && !loader.stopped; i++) {
                in.seek(dataStart + i * bytesPerFrame);
                int n = in.read(buf);
                int peak = 0;
                for (int j = 0; j + 1 < n; j += 2) {
                    peak = Math.max(peak, Math.abs((short) ((buf[j] & 0xff) | (buf[j + 1] << 8))));
                }
                out[2 * i] = (byte) (peak * 127 / 32768);
                out[2 * i + 1] = (byte) -(peak * 127 / 32768);
            }
        } catch (Exception e) {
            // unreadable sound: the levels stay silent
        }
        return out;
    }

    // ---- plain data

    private static Object fields(Node self, String m) {
        if (self == null) {
            return null;
        }
        String key = m.endsWith("_get") ? m.substring(0, m.length() - 4) : m;
        if (self.facts != null) {
            switch (key) {
                case "frames":
                    return (long) framesOf(self.facts);
                case "type":
                    return self.facts.type == MediaProbe.TYPE_UNKNOWN ? -1 : self.facts.type;
                case "fps":
                    return self.facts.fps > 0 ? self.facts.fps : FPS;
                case "duration":
                    return self.facts.durationMs;
                case "width":
                    return self.facts.width;
                case "height":
                    return self.facts.height;
                default:
                    break;
            }
        }
        switch (key) {
            case "element":
                return ptr(self.element);
            case "image":
            case "data":
                return self.props.containsKey(key) ? Long.parseLong(self.props.get(key)) : 0L;
            case "frame":
            case "status":
                return self.props.containsKey(key) ? Integer.parseInt(self.props.get(key)) : 0;
            default:
                return self.props.get(key);
        }
    }

    static Object mediaQuery(String uri, Node info) {
        if (info == null) {
            return false;
        }
        info.facts = MediaProbe.probe(uri);
        return info.facts.valid();
    }

    private static Object anchors(Node self, String m, Object[] a) {
        switch (m) {
            case "append":
                self.items.add(node(a[2]));
                return null;
            case "empty":
                return self.items.isEmpty();
            case "stringify": {
                // the engine's animation syntax: frame[interpolation]=value, separated by ';'
                StringBuilder sb = new StringBuilder(self.props.get("text"));
                for (Node anchor : self.children()) {
                    if (anchor == null) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append(';');
                    }
                    sb.append(anchor.props.get("frame")).append(anchor.props.get("interpolation")).append('=').append(anchor.props.get("value"));
                }
                return sb.toString();
            }
            default:
                return generic(self, m, a);
        }
    }

    private static Object image(Node self, String m, Object[] a) {
        switch (m) {
            case "data":
            case "bytes":
                return self.bytes;
            case "width":
                return self.width;
            case "height":
                return self.height;
            case "stride":
            case "bytes_perline":
                return self.width * 4;
            case "empty":
                return self.bytes.length == 0;
            case "valid":
                return self.bytes.length > 0;
            case "create":
                self.width = asInt(a[2]);
                self.height = asInt(a[3]);
                self.bytes = new byte[self.width * self.height * 4];
                return true;
            default:
                return generic(self, m, a);
        }
    }

    private static Object properties(Node self, String m, Object[] a) {
        switch (m) {
            case "set":
                self.props.put(asString(a[2]), asString(a[3]));
                return 0;
            case "get":
            case "get_int":
            case "get_double":
            case "get_float":
            case "get_bool": {
                String v = self.props.get(asString(a[2]));
                Object def = a.length > 3 ? a[3] : null;
                if (m.equals("get")) {
                    return v != null ? v : def != null ? def : "";
                }
                try {
                    double d = v == null ? asDouble(def) : Double.parseDouble(v);
                    return m.equals("get_int") ? (Object) (int) d : m.equals("get_bool") ? (Object) (d != 0) : m.equals("get_float") ? (Object) (float) d : (Object) d;
                } catch (NumberFormatException e) {
                    return def;
                }
            }
            case "exists":
                return self.props.containsKey(asString(a[2]));
            case "count":
                return self.props.size();
            case "empty":
                return self.props.isEmpty();
            case "clear":
                self.props.clear();
                return null;
            default:
                return generic(self, m, a);
        }
    }

    private static Object array(Node self, String m, Object[] a) {
        switch (m) {
            case "add":
                self.items.add(a[2]);
                return null;
            case "get": {
                Object v = self.items.get(asInt(a[2]));
                return v instanceof Node ? ((Node) v).ptr : v;
            }
            case "set":
                self.items.set(asInt(a[2]), a[3]);
                return null;
            case "size":
            case "capacity":
                return (long) self.items.size();
            case "isEmpty":
                return self.items.isEmpty();
            case "clear":
                self.items.clear();
                return null;
            default:
                return null;
        }
    }

    private static Object statics(String m, Object[] a) {
        switch (m) {
            case "ms_to_frame":
                return (int) Math.floor(asDouble(a[0]) * FPS / 1000);
            case "frame_to_ms":
                return (int) Math.floor(asDouble(a[0]) * 1000 / FPS);
            case "cpu_count":
                return Runtime.getRuntime().availableProcessors();
            case "good":
                return true;
            default:
                return generic(null, m, a);
        }
    }

    /** Setters keep their value under the method's name; getters read it back; all else answers 0. */
    private static Object generic(Node self, String m, Object[] a) {
        if (self == null) {
            return null;
        }
        if (m.startsWith("set_") && a.length > 2) {
            self.props.put(m.substring(4), asString(a[2]));
            return null;
        }
        if (m.endsWith("_set") && a.length > 2) {
            self.props.put(m.substring(0, m.length() - 4), asString(a[2]));
            return null;
        }
        String key = m.endsWith("_get") ? m.substring(0, m.length() - 4) : m;
        String v = self.props.get(key);
        if (v == null) {
            return null;
        }
        try {
            return v.contains(".") ? (Object) Double.parseDouble(v) : (Object) Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return v;
        }
    }
}
