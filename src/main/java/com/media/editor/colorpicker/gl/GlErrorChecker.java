package com.media.editor.colorpicker.gl;

import android.opengl.GLES20;

import com.badlogic.utils.a_2;

public class GlErrorChecker {
	
	static void checkGlError() {
		checkGlErrorTag("100");
	}

	static void checkGlErrorAt(int line) {
		checkGlErrorTag(""+line);
	}

	/**
	 * Only logs, never throws. glGetError returns 0 when no error is pending.
	 */
	static void checkGlErrorTag(String tag) {
		int errorCode = GLES20.glGetError();
		if (errorCode > 0) {
			a_2.e("jdoe",
					"code " +tag+
							" jdoe gl error = " + errorCode);
		}
	}
}
