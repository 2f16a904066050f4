package engine.standin;

import com.qihoo.qme_glue.Profile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of Profile (libqme_glue): the output profile kept in GlueEngine.
 */
@Implements(value = Profile.class, isInAndroidSdk = false)
public class ShadowProfile {

    private static GlueEngine.Profile p(long ptr) {
        GlueEngine.Profile p = GlueEngine.get(ptr, GlueEngine.Profile.class);
        return p != null ? p : new GlueEngine.Profile();
    }

    @Implementation
    protected static long nativeInit() {
        return GlueEngine.register(new GlueEngine.Profile());
    }

    @Implementation
    protected static int nativeGetHeight(long ptr) {
        return p(ptr).height;
    }

    @Implementation
    protected static int nativeGetWidth(long ptr) {
        return p(ptr).width;
    }

    @Implementation
    protected static void nativeFinalize(long ptr) {
        GlueEngine.release(ptr);
    }

    @Implementation
    protected static void nativeSetSoftdecode(long ptr, int softDecode) {
        p(ptr).softDecode = softDecode;
    }

    @Implementation
    protected static void nativeSetResolution(long ptr, int width, int height) {
        GlueEngine.Profile p = p(ptr);
        p.width = width;
        p.height = height;
    }

    @Implementation
    protected static int nativeGetBgTrackColor(long ptr) {
        return p(ptr).bgTrackColor;
    }

    @Implementation
    protected static void nativeSetBgTrackColor(long ptr, int color) {
        p(ptr).bgTrackColor = color;
    }

    @Implementation
    protected static void nativeSetMode(long ptr, int playMode) {
        p(ptr).playMode = playMode;
    }

    @Implementation
    protected static void nativeSetDecodeRgb(long ptr, int decodeRgb) {
        p(ptr).decodeRgb = decodeRgb;
    }

    @Implementation
    protected static void nativeSetNoFps(long ptr, int noFps) {
        p(ptr).noFps = noFps;
    }
}
