package engine.standin;

import com.qihoo.qme_ffmpeg.FFmpegExec;
import com.qihoo.qme_ffmpeg.ffmpeg.QhFFmpegCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of FFmpegExec (libffmpegcmd): runs an ffmpeg command line through
 * FFmpegStandIn and reports start, progress and the finish status (0 done, -1 failed).
 */
@Implements(value = FFmpegExec.class, isInAndroidSdk = false)
public class ShadowFFmpegExec {

    @Implementation
    protected static long nativeInit() {
        return GlueEngine.register(new Object());
    }

    @Implementation
    protected static void nativeUseTask(long ptr, int use) {
    }

    @Implementation
    protected static void nativeExecuteCmd(long ptr, String src, float duration, String[] args, QhFFmpegCallback callback) {
        callback.onStarted(0);
        int status = FFmpegStandIn.run(args);
        if (status == 0) {
            callback.onProgress(1.0f);
        }
        callback.onFinishStatus(status);
    }

    @Implementation
    protected static int nativeIsRunning(long ptr) {
        return 0;
    }

    @Implementation
    protected static void nativeDelete(long ptr) {
        GlueEngine.release(ptr);
    }
}
