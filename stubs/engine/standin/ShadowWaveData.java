package engine.standin;

import com.qihoo.qme_glue.WaveData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of WaveData (libqme_glue's waveform painter): the waveform picture of a file,
 * at the asked size, as ARGB pixels from GlueEngine.
 */
@Implements(value = WaveData.class, isInAndroidSdk = false)
public class ShadowWaveData {

    static GlueEngine.Thumb t(long ptr) {
        GlueEngine.Thumb t = GlueEngine.get(ptr, GlueEngine.Thumb.class);
        return t != null ? t : new GlueEngine.Thumb();
    }

    @Implementation
    protected static long nativeInit(String path, long time, int width, int height) {
        return GlueEngine.register(GlueEngine.Thumb.of(path, time, width, height));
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
