/*
 * Writes one info log line when this class first initializes.
 */
package com.media.editor.facade;

import android.util.Log;

public class DebugProbeA {

    static {
        Log.i("aa","-210504p-TestAA-static->");
    }
}
