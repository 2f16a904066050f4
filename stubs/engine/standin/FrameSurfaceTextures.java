package engine.standin;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceTexture;

/**
 * Stand-in for the device's SurfaceTexture frame delivery: a frame a decoder renders into the
 * texture's Surface (see EncoderSurfaces) is announced to the texture's OnFrameAvailableListener
 * (on its Handler when one was given), and updateTexImage latches it: getTimestamp answers its
 * time and the render thread remembers what it showed (the frame's description), which the EGL
 * stand-in hands to an encoder's surface when that thread swaps.
 */
@Implements(value = SurfaceTexture.class, isInAndroidSdk = false)
public class FrameSurfaceTextures extends ShadowSurfaceTexture {
    private static final ThreadLocal<byte[]> LATCHED = new ThreadLocal<>();

    @RealObject
    private SurfaceTexture texture;
    private volatile SurfaceTexture.OnFrameAvailableListener listener;
    private volatile Handler handler;
    private volatile long pendingNs = -1;
    private volatile byte[] pendingFrame;
    private volatile long timestampNs;
    private volatile byte[] frame;

    @Implementation
    protected void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener l) {
        setOnFrameAvailableListener(l, null);
    }

    @Implementation
    protected void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener l, Handler h) {
        this.listener = l;
        this.handler = h;
    }

    @Implementation
    protected void updateTexImage() {
        if (pendingNs >= 0) {
            timestampNs = pendingNs;
            frame = pendingFrame;
            pendingNs = -1;
        }
        LATCHED.set(frame);
    }

    @Implementation
    protected long getTimestamp() {
        return timestampNs;
    }

    /** A frame of time ns (its bytes: the decoded sample) arrived in the texture. */
    static void frameAvailable(SurfaceTexture texture, long ns, byte[] payload) {
        FrameSurfaceTextures shadow = org.robolectric.shadow.api.Shadow.extract(texture);
        shadow.pendingNs = ns;
        shadow.pendingFrame = payload;
        final SurfaceTexture.OnFrameAvailableListener l = shadow.listener;
        if (l == null) {
            return;
        }
        Handler h = shadow.handler;
        if (h != null) {
            final SurfaceTexture t = texture;
            h.post(new Runnable() {
                @Override
                public void run() {
                    l.onFrameAvailable(t);
                }
            });
        } else {
            l.onFrameAvailable(texture);
        }
    }

    /** What the calling (render) thread's last updateTexImage showed, or null. */
    static byte[] latchedOnThisThread() {
        return LATCHED.get();
    }
}
