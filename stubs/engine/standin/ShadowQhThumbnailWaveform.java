package engine.standin;

import com.qihoo.qme_glue.QhNativeTWCallback;
import com.qihoo.qme_glue.QhThumbnailWaveform;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of QhThumbnailWaveform (libqme_glue's thumbnail task): each thumbnail
 * handle is reported available, then the task finished with 0.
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
        for (long thumb : data) {
            callback.onThumbnailAvailable(thumb, task);
        }
        callback.onThumbnailFinish(0, task);
        return task;
    }

    @Implementation
    protected static int nativeSetCacheSize(long handle, int size) {
        return 0;
    }
}
