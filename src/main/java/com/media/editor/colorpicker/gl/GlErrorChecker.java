/*
 * Reads the pending OpenGL ES error code and, when it is positive, logs it together with a
 * caller-given tag or line number.
 */
package com.media.editor.colorpicker.gl;

import android.opengl.GLES20;

import com.badlogic.utils.Logger2;

public class GlErrorChecker {
	
	static void checkGlError() {
		checkGlErrorTag("100");
	}

	static void checkGlErrorAt(int line) {
		checkGlErrorTag(""+line);
	}

	static void checkGlErrorTag(String tag) {
		int errorCode = GLES20.glGetError();
		if (errorCode > 0) {
			Logger2.e("jdoe",
					"code " +tag+
							" jdoe gl error = " + errorCode);
		}
	}
}
