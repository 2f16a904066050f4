/*
 * Base for OpenGL ES 2.0 renderers: four empty lifecycle hooks for subclasses to override, plus
 * helpers that log any pending GL error code.
 */
package com.media.editor.colorpicker;

import android.opengl.GLES20;

public class GlRenderer {
    GlRenderer(){
    }
    public void checkError(){
        checkErrorAt(100);
    }
    /**
     * pos only labels the log line. Any positive code from glGetError is logged; nothing is
     * thrown.
     */
    public void checkErrorAt(int pos){
        int nError =GLES20.glGetError();
        if (nError >0){
            com.badlogic.utils.Logger2.e("jdoe","code " + pos+" jdoe gl error = "+nError);
        }
    }

    public void onPrepare() {
    }
    public void onInit() {
    }
    public void onDrawFrame() {
    }
    public void onRelease() {
    }
}
