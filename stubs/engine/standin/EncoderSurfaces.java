package engine.standin;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import com.qihoo.qme_glue.encode.buffer.RollingBufferManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's video encoder input surface (MediaCodec.createInputSurface) on top of
 * Robolectric's codec: the surface a codec hands out is remembered, and what the engine stand-in
 * renders into it arrives at the codec as one input frame each (the frame's description), as a
 * surface encoder would receive it. End of input on the surface is passed on as an end-of-stream
 * buffer. Sound that the engine mixes for an export goes to the encoder's PCM buffer.
 */
@Implements(value = MediaCodec.class, isInAndroidSdk = false)
public class EncoderSurfaces extends ShadowMediaCodec {
    private static final Map<Surface, MediaCodec> codecs = new ConcurrentHashMap<>();
    /** 16-bit stereo PCM at 44.1 kHz. */
    private static final int PCM_RATE = 44100;
    private static final int PCM_FRAME_BYTES = 4;
    private static final long WAIT_MS = 10000;

    @RealObject
    private MediaCodec codec;

    /** The Surface a decoder was configured to render into. */
    private static final Map<MediaCodec, Surface> outputSurfaces = new ConcurrentHashMap<>();

    @Implementation(minSdk = 27)
    @Override
    protected void native_configure(String[] keys, Object[] values, Surface surface, android.media.MediaCrypto crypto,
                                    @org.robolectric.annotation.ClassName("android.os.IHwBinder") Object descramblerBinder, int flags) {
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
        if (surface != null) {
            outputSurfaces.put(codec, surface);
        } else {
            outputSurfaces.remove(codec);
        }
    }

    /**
     * A decoder rendering an output buffer into its Surface: the frame (the buffer's bytes, its
     * time) goes to the SurfaceTexture behind the Surface, or to the encoder whose input it is.
     */
    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, boolean render) {
        if (render) {
            render(index);
        }
        super.releaseOutputBuffer(index, render);
    }

    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, long renderTimestampNs) {
        render(index);
        super.releaseOutputBuffer(index, renderTimestampNs);
    }

    private void render(int index) {
        Surface surface = outputSurfaces.get(codec);
        if (surface == null) {
            return;
        }
        MediaCodec.BufferInfo[] infos = ReflectionHelpers.getField(this, "outputBufferInfos");
        ByteBuffer[] outs = ReflectionHelpers.getField(this, "outputBuffers");
        if (infos == null || outs == null || index < 0 || index >= infos.length || infos[index] == null) {
            return;
        }
        MediaCodec.BufferInfo info = infos[index];
        byte[] payload = new byte[Math.max(0, info.size)];
        ByteBuffer view = outs[index].duplicate();
        view.clear();
        view.position(info.offset);
        view.get(payload, 0, Math.min(payload.length, view.remaining()));
        if (codecs.containsKey(surface)) {
            queue(codecs.get(surface), payload, info.presentationTimeUs, 0);
            return;
        }
        org.robolectric.shadows.ShadowSurface shadowSurface = org.robolectric.shadow.api.Shadow.extract(surface);
        SurfaceTexture texture = shadowSurface.getSurfaceTexture();
        if (texture != null) {
            FrameSurfaceTextures.frameAvailable(texture, info.presentationTimeUs * 1000L, payload);
        }
    }

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(0));
        codecs.put(surface, codec);
        return surface;
    }

    /**
     * Buffers as large as the format's max-input-size, as a device codec gives them (Robolectric's
     * default is 512 bytes).
     */
    @Implementation
    @Override
    protected void native_start() {
        android.media.MediaFormat format = ReflectionHelpers.getField(this, "inputFormat");
        if (format != null && format.containsKey(android.media.MediaFormat.KEY_MAX_INPUT_SIZE)) {
            int size = format.getInteger(android.media.MediaFormat.KEY_MAX_INPUT_SIZE);
            ByteBuffer[] in = ReflectionHelpers.getField(this, "inputBuffers");
            ByteBuffer[] out = ReflectionHelpers.getField(this, "outputBuffers");
            for (int i = 0; i < in.length; i++) {
                in[i] = ByteBuffer.allocateDirect(size);
                out[i] = ByteBuffer.allocateDirect(size);
            }
        }
        super.native_start();
    }

    @Implementation
    protected void signalEndOfInputStream() {
        queue(codec, new byte[0], 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    /** One rendered frame for the encoder behind surface, if any. */
    public static void frame(Surface surface, long ptsUs, String description) {
        MediaCodec target = surface == null ? null : codecs.get(surface);
        if (target != null) {
            queue(target, GlueEngine.utf8(description), ptsUs, 0);
        }
    }

    /** The frame rate the encoder behind surface was configured with, or fallback. */
    public static double frameRate(Surface surface, double fallback) {
        MediaCodec target = surface == null ? null : codecs.get(surface);
        if (target == null) {
            return fallback;
        }
        android.media.MediaFormat format = ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(target), "inputFormat");
        if (format == null || !format.containsKey(android.media.MediaFormat.KEY_FRAME_RATE)) {
            return fallback;
        }
        Number fps;
        try {
            fps = format.getNumber(android.media.MediaFormat.KEY_FRAME_RATE);
        } catch (RuntimeException e) {
            return fallback;
        }
        return fps != null && fps.doubleValue() > 0 ? fps.doubleValue() : fallback;
    }

    /** Silence for the export's sound from fromMs to toMs, as the engine's mixer hands it on. */
    public static void sound(double fromMs, double toMs) {
        long samples = Math.round(toMs * PCM_RATE / 1000) - Math.round(fromMs * PCM_RATE / 1000);
        byte[] pcm = new byte[(int) Math.max(0, samples) * PCM_FRAME_BYTES];
        RollingBufferManager.getInstance().writeData(pcm, pcm.length);
    }

    private static void queue(MediaCodec target, byte[] data, long ptsUs, int flags) {
        ShadowMediaCodec shadow = org.robolectric.shadow.api.Shadow.extract(target);
        boolean async = Boolean.TRUE.equals(ReflectionHelpers.getField(shadow, "isAsync"));
        int index = -1;
        if (!async) {
            // a synchronous codec: the surface takes the next free input buffer itself
            try {
                index = target.dequeueInputBuffer(WAIT_MS * 1000);
            } catch (IllegalStateException e) {
                return;
            }
        } else {
            List<Integer> free = ReflectionHelpers.getField(shadow, "inputBuffersPendingQueuing");
            // a surface encoder takes the next frame once it has a buffer for it again
            long deadline = System.currentTimeMillis() + WAIT_MS;
            while (free != null && free.isEmpty() && System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            if (free == null || free.isEmpty()) {
                return;
            }
            try {
                index = free.get(0);
            } catch (IndexOutOfBoundsException e) {
                return;
            }
        }
        if (index < 0) {
            return;
        }
        ByteBuffer[] ins = ReflectionHelpers.getField(shadow, "inputBuffers");
        ByteBuffer[] outs = ReflectionHelpers.getField(shadow, "outputBuffers");
        if (index < ins.length && ins[index].capacity() < data.length) {
            // a surface's frame has no size limit: the buffers grow to hold all the frame holds
            ins[index] = ByteBuffer.allocateDirect(data.length);
            outs[index] = ByteBuffer.allocateDirect(data.length);
        }
        ByteBuffer buffer = target.getInputBuffer(index);
        if (buffer == null) {
            return;
        }
        buffer.clear();
        int size = Math.min(data.length, buffer.remaining());
        buffer.put(data, 0, size);
        target.queueInputBuffer(index, 0, size, ptsUs, flags);
    }
}
