/*
 * Keeps every filter property as a string in GlueEngine.Filter.props. Typed setters store text,
 * with booleans as "1" or "0", and typed getters parse it back. A getter falls back to the default
 * when the property is absent or cannot be parsed, and the int getter truncates the parsed double.
 * Finalize and update do nothing.
 */
package engine.standin;

import com.qihoo.qme_glue.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of Filter (libqme_glue): a filter of GlueEngine, its service uri, its
 * properties as strings and its in and out frames.
 */
@Implements(value = Filter.class, isInAndroidSdk = false)
public class ShadowFilter {

    private static GlueEngine.Filter filter(long ptr) {
        return GlueEngine.get(ptr, GlueEngine.Filter.class);
    }

    @Implementation
    protected static long nativeInit() {
        return new GlueEngine.Filter("").ptr;
    }

    @Implementation
    protected static void nativeFinalize(long ptr) {
    }

    @Implementation
    protected static String nativeGet(long ptr, String name, String defval) {
        GlueEngine.Filter f = filter(ptr);
        String v = f == null ? null : f.props.get(name);
        return v == null ? defval : v;
    }

    @Implementation
    protected static boolean nativeGetBool(long ptr, String name, boolean defval) {
        String v = nativeGet(ptr, name, null);
        return v == null ? defval : v.equals("1") || Boolean.parseBoolean(v);
    }

    @Implementation
    protected static double nativeGetDouble(long ptr, String name, double defval) {
        String v = nativeGet(ptr, name, null);
        try {
            return v == null ? defval : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return defval;
        }
    }

    @Implementation
    protected static int nativeGetInt(long ptr, String name, int defval) {
        return (int) nativeGetDouble(ptr, name, defval);
    }

    @Implementation
    protected static String nativeGetId(long ptr) {
        GlueEngine.Filter f = filter(ptr);
        return f == null ? "" : f.id;
    }

    @Implementation
    protected static int nativeGetMltIndex(long ptr) {
        GlueEngine.Filter f = filter(ptr);
        return f == null ? -1 : Integer.parseInt(f.id);
    }

    @Implementation
    protected static String nativeGetUri(long ptr) {
        GlueEngine.Filter f = filter(ptr);
        return f == null ? "" : f.uri;
    }

    @Implementation
    protected static void nativeSet(long ptr, String name, String value) {
        GlueEngine.Filter f = filter(ptr);
        if (f != null) {
            f.props.put(name, value);
        }
    }

    @Implementation
    protected static void nativeSetBool(long ptr, String name, boolean value) {
        nativeSet(ptr, name, value ? "1" : "0");
    }

    @Implementation
    protected static void nativeSetDouble(long ptr, String name, double value) {
        nativeSet(ptr, name, String.valueOf(value));
    }

    @Implementation
    protected static void nativeSetInt(long ptr, String name, int value) {
        nativeSet(ptr, name, String.valueOf(value));
    }

    @Implementation
    protected static void nativeSetInAndOut(long ptr, int in, int out) {
        GlueEngine.Filter f = filter(ptr);
        if (f != null) {
            f.in = in;
            f.out = out;
        }
    }

    @Implementation
    protected static void nativeSetUri(long ptr, String uri) {
        GlueEngine.Filter f = filter(ptr);
        if (f != null) {
            f.uri = uri;
        }
    }

    @Implementation
    protected static void nativeUpdate(long ptr, boolean all) {
    }
}
