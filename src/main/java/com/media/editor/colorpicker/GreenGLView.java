/*
 * GLSurfaceView that renders continuously through a ColorPickerRenderer created in each
 * constructor. It forwards bitmaps, the picked color and the overlay switch to the renderer, and
 * releases it when the surface is destroyed.
 */
package com.media.editor.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class GreenGLView extends GLSurfaceView {
	ColorPickerRenderer renderer;

	public GreenGLView(Context context) {
		super(context);
		initRenderer();
	}

	private void releaseRenderer() {
		renderer.release();
	}

	private void initRenderer() {
		renderer = new ColorPickerRenderer();
		// The client version has to be set before setRenderer, which starts the GL thread.
		// Continuous mode redraws every frame without requestRender.
		setEGLContextClientVersion(2);
		setRenderer(renderer);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}

	public GreenGLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRenderer();
	}

	public void setQZS(boolean value) {

	}

	public void setDBD(int value) {
	}

	public void setXSBJ(boolean visible) {
		renderer.setOverlayActive(visible);
	}

	public void setSSD(int value) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Renderer resources are released before the superclass tears the surface down.
		releaseRenderer();
		super.surfaceDestroyed(surfaceHolder);
	}

	public void setSourceBitmaps(Bitmap bmp, Bitmap overlay) {
		renderer.setBitmaps(bmp, overlay);
	}


	public void setBitmapsWithSize(Bitmap bmpImg, Bitmap bmpCode, int pixel, int color) {

		// The argument order swaps here: bmpCode becomes the layer image and bmpImg the overlay.
		// pixel and color then go on to resize.
		renderer.setBitmaps(bmpCode, bmpImg);

		renderer.resize(pixel, color);
	}
}
