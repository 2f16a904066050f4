/*
 * GLSurfaceView renderer that stacks optional layers: an overlay texture, a color-replacing image
 * filter and a chain of four GL nodes. With the flags fixed in the constructor, only the image
 * filter and the overlay are created. Every other layer stays null and is skipped by the null
 * checks throughout. The GL thread calls onSurfaceCreated to initialise the layers,
 * onSurfaceChanged to store the viewport and size each layer, then onDrawFrame for every frame.
 * setBitmaps, resize and setOverlayActive set inputs that later frames use.
 */
package com.media.editor.colorpicker;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.media.editor.colorpicker.gl.ExpandKnownNode;
import com.media.editor.colorpicker.gl.LastShowNode;
import com.media.editor.colorpicker.gl.SmoothNode;
import com.media.editor.colorpicker.gl.TrimapNode;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ColorPickerRenderer implements GLSurfaceView.Renderer {
    private boolean alphaEnabled;
    private TrimapNode previewLayer;
    private GlTextureRenderer overlayRenderer;
    private ColorReplaceFilter imageRenderer;
    private ExpandKnownNode hueLayer;
    private SmoothNode plateLayer;
    private LastShowNode alphaLayer;
    private int viewportHeight;
    private int viewportWidth;
    /**
     * These flags, like alphaEnabled and the others above, are only read in the constructor. Later
     * methods test the layer references for null instead.
     */
    private boolean previewEnabled;
    private boolean hueEnabled;
    private boolean plateEnabled;
    private boolean imageEnabled;
    private boolean overlayEnabled;
    private boolean overlayActive;

    ColorPickerRenderer() {
        previewLayer = null;
        hueLayer = null;
        plateLayer = null;
        alphaLayer = null;
        imageRenderer = null;
        overlayRenderer = null;
        viewportWidth = 0;
        viewportHeight = 0;
        previewEnabled = false;
        hueEnabled = false;
        plateEnabled = false;
        alphaEnabled = false;
        imageEnabled = true;
        overlayEnabled = true;
        overlayActive = false;
        // The enable flags are assigned just above, so only imageRenderer and overlayRenderer are
        // built here. Each of the other nodes would be created only if its flag were true.
        if (previewEnabled && previewLayer == null) {
            previewLayer = new TrimapNode();
        }
        if (hueEnabled && hueLayer == null) {
            hueLayer = new ExpandKnownNode();
        }
        if (plateEnabled && plateLayer == null) {
            plateLayer = new SmoothNode();
        }
        if (alphaEnabled && alphaLayer == null) {
            alphaLayer = new LastShowNode();
        }
        if (imageEnabled && imageRenderer == null) {
            imageRenderer = new ColorReplaceFilter();
        }
        if (overlayEnabled && overlayRenderer == null) {
            overlayRenderer = new GlTextureRenderer();
        }
    }

    /**
     * Draw order matters. The overlay goes first, and only while overlayActive is set, then the
     * image filter, then the node chain. In the chain, each node renders from a texture made by an
     * earlier one: the preview's framebuffer feeds hue, and hue's expand texture feeds both plate
     * and alpha.
     */
    private void draw() {
        if (overlayRenderer != null && overlayActive) {
            overlayRenderer.onDrawFrame();
        }
        if (imageRenderer != null) {
            imageRenderer.onDrawFrame();
        }
        if (previewLayer != null) {
            System.currentTimeMillis();
            previewLayer.render(-1);
            System.currentTimeMillis();
        }
        int externalTarget;
        if (hueLayer != null) {
            System.currentTimeMillis();
            externalTarget = previewLayer.getFramebufferTexture();
            hueLayer.render(externalTarget);
            System.currentTimeMillis();
        }
        if (plateLayer != null) {
            System.currentTimeMillis();
            externalTarget = hueLayer.getExpandTexture();
            plateLayer.render(externalTarget);
            System.currentTimeMillis();
        }
        if (alphaLayer != null) {
            System.currentTimeMillis();
            externalTarget = hueLayer.getExpandTexture();
            alphaLayer.render(externalTarget);
            System.currentTimeMillis();
        }
    }

    /**
     * Runs at the start of every frame, before the clear, calling onRelease, reset, release or
     * releaseExtra on each layer that exists.
     */
    private void prepareFrame() {
        if (overlayRenderer != null) {
            overlayRenderer.onRelease();
        }
        if (imageRenderer != null) {
            imageRenderer.onRelease();
        }
        if (previewLayer != null) {
            previewLayer.reset();
        }
        if (hueLayer != null) {
            hueLayer.release();
        }
        if (plateLayer != null) {
            plateLayer.release();
        }
        if (alphaLayer != null) {
            alphaLayer.releaseExtra();
        }
    }

    /**
     * The first bitmap goes to every image layer and the second only to the overlay renderer.
     * Callers in this package pass pipBitmap first and backgroundBitmap second.
     */
    public void setBitmaps(Bitmap image, Bitmap overlay) {
        if (previewLayer != null) {
            previewLayer.setBitmap(image);
        }
        if (hueLayer != null) {
            hueLayer.setBitmap(image);
        }
        if (plateLayer != null) {
            plateLayer.setBitmap(image);
        }
        if (alphaLayer != null) {
            alphaLayer.setBitmap(image);
        }
        if (imageRenderer != null) {
            imageRenderer.setBitmap(image);
        }
        if (overlayRenderer != null) {
            overlayRenderer.setBitmap(overlay);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        prepareFrame();
        // Uses the size stored by onSurfaceChanged, then clears color, depth and stencil to fully
        // transparent black before drawing.
        GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
        draw();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stores the size for the glViewport call of each later frame and passes it to every layer
        // that exists.
        viewportWidth = width;
        viewportHeight = height;
        GLES20.glViewport(0, 0, width, height);
        if (previewLayer != null) {
            previewLayer.setTrimapSize(width, height);
        }
        if (hueLayer != null) {
            hueLayer.setSize(width, height);
        }
        if (plateLayer != null) {
            plateLayer.setSize(width, height);
        }
        if (alphaLayer != null) {
            alphaLayer.setSurfaceSize(width, height);
        }
        if (imageRenderer != null) {
            imageRenderer.setSize(width, height);
        }
        if (overlayRenderer != null) {
            overlayRenderer.setViewSize(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // Layers are initialised here because GL objects can only be created once the EGL context
        // exists on the GL thread.
        if (previewLayer != null) {
            previewLayer.init();
        }
        if (hueLayer != null) {
            hueLayer.init();
        }
        if (plateLayer != null) {
            plateLayer.init();
        }
        if (alphaLayer != null) {
            alphaLayer.init();
        }

        if (imageRenderer != null) {
            imageRenderer.onInit();
        }
        if (overlayRenderer != null) {
            overlayRenderer.onInit();
        }
    }

    /**
     * Forwards both ints unchanged to the image filter's setTargetColor, and the first alone to
     * previewLayer.setColor. Through GreenGLView.setBitmapsWithSize, the first is the picked ARGB
     * color and the second is -1.
     */
    public void resize(int width, int height) {
        if (imageRenderer != null) {
            imageRenderer.setTargetColor(width, height);
        }
        if (previewLayer != null) {
            previewLayer.setColor(width);
        }
    }

    /**
     * draw reads this flag on later frames. It gates only the overlay's drawing, not its setup or
     * release.
     */
    public void setOverlayActive(boolean active) {
        overlayActive = active;
    }

    /**
     * Called from GreenGLView.surfaceDestroyed. It calls onPrepare on the two renderers and
     * destroy on each node that exists.
     */
    public void release() {
        if (overlayRenderer != null) {
            overlayRenderer.onPrepare();
        }

        if (imageRenderer != null) {
            imageRenderer.onPrepare();
        }
        if (previewLayer != null) {
            previewLayer.destroy();
        }

        if (hueLayer != null) {
            hueLayer.destroy();
        }

        if (plateLayer != null) {
            plateLayer.destroy();
        }
        if (alphaLayer != null) {
            alphaLayer.destroy();
        }
    }
}
