/*
 * Keeps each surface's presentation time in a map instead of passing it to the driver, and always
 * reports success.
 */
package engine.standin;

import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for EGLExt: remembers the presentation time set for a surface's next frame. */
@Implements(value = EGLExt.class, isInAndroidSdk = false)
public class EglTimes {
    private static final Map<EGLSurface, Long> TIMES = new ConcurrentHashMap<>();

    @Implementation
    protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long nsecs) {
        if (surface != null) {
            TIMES.put(surface, nsecs);
        }
        return true;
    }

    /** The time (ns) set for surface, or -1. */
    static long timeOf(EGLSurface surface) {
        Long t = surface == null ? null : TIMES.get(surface);
        return t == null ? -1 : t;
    }

    static void forget(EGLSurface surface) {
        if (surface != null) {
            TIMES.remove(surface);
        }
    }
}
