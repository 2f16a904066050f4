package engine.standin;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the device's EGL window surfaces on top of Robolectric's EGL14: every surface is
 * distinct and remembers the window it was made on. Showing a frame (eglSwapBuffers) on a surface
 * made on an encoder's input Surface hands the encoder one frame, at the time set with
 * eglPresentationTimeANDROID, holding what the drawing thread last latched from a texture (or
 * "frame@<us>"); on a view's SurfaceTexture it announces a frame to that texture's listener.
 */
@Implements(value = EGL14.class, isInAndroidSdk = false)
public class EglSurfaces extends ShadowEGL14 {
    private static final AtomicLong NEXT = new AtomicLong(1000);
    private static final Map<EGLSurface, Object> WINDOWS = new ConcurrentHashMap<>();

    private static EGLSurface newSurface() {
        return ReflectionHelpers.callConstructor(EGLSurface.class,
                ReflectionHelpers.ClassParameter.from(long.class, NEXT.getAndIncrement()));
    }

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs, int offset) {
        if (!(window instanceof Surface) && !(window instanceof SurfaceTexture)) {
            throw new IllegalArgumentException("eglCreateWindowSurface: expected a Surface or SurfaceTexture, got " + window);
        }
        EGLSurface s = newSurface();
        WINDOWS.put(s, window);
        return s;
    }

    @Implementation
    protected static EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs, int offset) {
        return newSurface();
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        if (surface != null) {
            WINDOWS.remove(surface);
            EglTimes.forget(surface);
        }
        return true;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        Object window = surface == null ? null : WINDOWS.get(surface);
        if (window instanceof Surface) {
            long ns = EglTimes.timeOf(surface);
            long us = ns >= 0 ? ns / 1000 : 0;
            byte[] latched = FrameSurfaceTextures.latchedOnThisThread();
            String description = latched != null ? new String(latched, StandardCharsets.UTF_8) : "frame@" + us;
            EncoderSurfaces.frame((Surface) window, us, description);
        } else if (window instanceof SurfaceTexture) {
            FrameSurfaceTextures.frameAvailable((SurfaceTexture) window, System.nanoTime(), null);
        }
        return true;
    }
}
