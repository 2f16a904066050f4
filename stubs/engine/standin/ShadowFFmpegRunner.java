package engine.standin;

import com.qihoo.qme_ffmpeg.FFmpegRunner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of FFmpegRunner (libffmpegcmd's worker thread): commands run at once
 * (FFmpegStandIn), so there is no thread to start or quit.
 */
@Implements(value = FFmpegRunner.class, isInAndroidSdk = false)
public class ShadowFFmpegRunner {

    @Implementation
    protected long nativeInit() {
        return GlueEngine.register(new Object());
    }

    @Implementation
    protected static long nativeQuit(long ptr) {
        return 0;
    }

    @Implementation
    protected static void nativeFinalize(long ptr) {
        GlueEngine.release(ptr);
    }
}
