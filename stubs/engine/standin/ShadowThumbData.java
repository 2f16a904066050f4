package engine.standin;

import com.qihoo.qme_glue.ThumbData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of ThumbData (libqme_glue's frame grabber): a frame of a file at a time,
 * at the asked size (the file's own size when none is asked), as ARGB pixels from GlueEngine.
 */
@Implements(value = ThumbData.class, isInAndroidSdk = false)
public class ShadowThumbData {

    static GlueEngine.Thumb t(long ptr) {
        GlueEngine.Thumb t = GlueEngine.get(ptr, GlueEngine.Thumb.class);
        return t != null ? t : new GlueEngine.Thumb();
    }

    @Implementation
    protected static long nativeInit(String path, long time, int width, int height) {
        return GlueEngine.register(GlueEngine.Thumb.of(path, time, width, height));
    }

    @Implementation
    protected static long nativeScreenshot(String path, long time, int width, int height, int sampleAspectNum, int sampleAspectDen) {
        return nativeInit(path, time, width, height);
    }

    @Implementation
    protected static void nativeDelete(long ptr) {
        GlueEngine.release(ptr);
    }

    @Implementation
    protected static int nativeGetHeight(long ptr) {
        return t(ptr).height;
    }

    @Implementation
    protected static int nativeGetWitdh(long ptr) {
        return t(ptr).width;
    }

    @Implementation
    protected static byte[] nativeGetImage(long ptr) {
        return t(ptr).pixels;
    }

    @Implementation
    protected static long nativeGetSize(long ptr) {
        return t(ptr).pixels.length;
    }

    @Implementation
    protected static long nativeGetTime(long ptr) {
        return t(ptr).time;
    }

    @Implementation
    protected static String nativeGetUri(long ptr) {
        return t(ptr).uri;
    }
}
