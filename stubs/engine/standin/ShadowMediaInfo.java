package engine.standin;

import com.qihoo.qme_glue.MediaInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of MediaInfo (libqme_glue's demuxer probe): the facts MediaProbe reads
 * from the file (codec, profile and GOP too). Durations are in ms; type 0 video, 1 audio, 2 picture, -1 unknown.
 */
@Implements(value = MediaInfo.class, isInAndroidSdk = false)
public class ShadowMediaInfo {

    private static MediaProbe.Facts f(long ptr) {
        MediaProbe.Facts f = GlueEngine.get(ptr, MediaProbe.Facts.class);
        return f != null ? f : new MediaProbe.Facts();
    }

    @Implementation
    protected static long nativeInit(String path, boolean isDynamic) {
        return GlueEngine.register(MediaProbe.probe(path));
    }

    @Implementation
    protected static void nativeDelete(long ptr) {
        GlueEngine.release(ptr);
    }

    @Implementation
    protected static int nativeGetSucceed(long ptr) {
        return f(ptr).valid() ? 1 : 0;
    }

    @Implementation
    protected static int nativeGetBitRate(long ptr) {
        return (int) f(ptr).bitRate;
    }

    @Implementation
    protected static int nativeGetChannels(long ptr) {
        return f(ptr).hasAudio ? Math.max(1, f(ptr).channels) : 0;
    }

    @Implementation
    protected static int nativeGetDarDen(long ptr) {
        return f(ptr).height > 0 ? f(ptr).height : 1;
    }

    @Implementation
    protected static int nativeGetDarNum(long ptr) {
        return f(ptr).width > 0 ? f(ptr).width : 1;
    }

    @Implementation
    protected static int nativeGetRotate(long ptr) {
        return f(ptr).rotation;
    }

    @Implementation
    protected static int nativeGetDuration(long ptr) {
        return (int) f(ptr).durationMs;
    }

    @Implementation
    protected static int nativeGetFPS(long ptr) {
        return (int) Math.round(f(ptr).fps);
    }

    @Implementation
    protected static int nativeGetFrames(long ptr) {
        MediaProbe.Facts f = f(ptr);
        return f.videoFrames > 0 ? (int) f.videoFrames : (int) (f.durationMs / GlueEngine.FRAME_MS);
    }

    /** The frames from one key frame to the next, as the file's key frames lie. */
    @Implementation
    protected static int nativeGetGopSize(long ptr) {
        return f(ptr).gop;
    }

    @Implementation
    protected static int nativeGetHeight(long ptr) {
        return f(ptr).height;
    }

    @Implementation
    protected static int nativeGetIsH2645(long ptr) {
        String codec = f(ptr).codec;
        return codec.startsWith("avc") || codec.startsWith("hvc") || codec.startsWith("hev") ? 1 : 0;
    }

    @Implementation
    protected static int nativeGetStreams(long ptr) {
        MediaProbe.Facts f = f(ptr);
        return (f.hasVideo ? 1 : 0) + (f.hasAudio ? 1 : 0);
    }

    @Implementation
    protected static int nativeGetType(long ptr) {
        return f(ptr).type;
    }

    @Implementation
    protected static int nativeIsValidMedia(long ptr) {
        return f(ptr).valid() ? 1 : 0;
    }

    @Implementation
    protected static int nativeGetWidth(long ptr) {
        return f(ptr).width;
    }

    @Implementation
    protected static String nativeGetProfileName(long ptr) {
        return f(ptr).profile;
    }
}
