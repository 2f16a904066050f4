package engine.standin;

import android.view.Surface;

import com.qihoo.qme_glue.CommonCallback;
import com.qihoo.qme_glue.RenderView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of RenderView (libqme_glue): binds the engine's output to a surface
 * (the preview's, or an encoder's while exporting) and answers 0.
 */
@Implements(value = RenderView.class, isInAndroidSdk = false)
public class ShadowRenderView {

    @Implementation
    protected static long nativeCreateView() {
        return GlueEngine.register(new Object());
    }

    @Implementation
    protected static void nativeSurfaceChanged(long view, int width, int height, CommonCallback cb) {
        if (cb != null) {
            cb.onResult(0);
        }
    }

    @Implementation
    protected static void nativeSurfaceCreated(long view, Surface surface, CommonCallback cb) {
        ShadowMainRunner.bindSurface(surface);
        if (cb != null) {
            cb.onResult(0);
        }
    }

    @Implementation
    protected static void nativeSurfaceDestroyed(long view, CommonCallback cb) {
        ShadowMainRunner.bindSurface(null);
        if (cb != null) {
            cb.onResult(0);
        }
    }
}
