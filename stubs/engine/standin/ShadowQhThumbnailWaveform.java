package engine.standin;

import com.qihoo.qme_glue.QhNativeTWCallback;
import com.qihoo.qme_glue.QhThumbnailWaveform;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of QhThumbnailWaveform (libqme_glue's thumbnail task): each thumbnail
 * handle whose frame was decoded is reported available, then the task finished with 0, or with -1
 * when a file could not be decoded.
 */
@Implements(value = QhThumbnailWaveform.class, isInAndroidSdk = false)
public class ShadowQhThumbnailWaveform {
    private static int tasks;

    @Implementation
    protected long nativeInit() {
        return GlueEngine.register(new Object());
    }

    @Implementation
    protected static int nativeGetThumbnail(long handle, long[] data, QhNativeTWCallback callback, boolean sync) {
        int task = ++tasks;
        int failed = 0;
        for (long thumb : data) {
            if (ShadowThumbData.t(thumb).pixels.length > 0) {
                callback.onThumbnailAvailable(thumb, task);
            } else {
                failed++;
            }
        }
        // a file that could not be decoded ends the task with an error code
        callback.onThumbnailFinish(failed == 0 ? 0 : -1, task);
        return task;
    }

    @Implementation
    protected static int nativeSetCacheSize(long handle, int size) {
        return 0;
    }
}
