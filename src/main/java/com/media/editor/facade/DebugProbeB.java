/*
 * Logs once when the class initializes, then again on each logProbe call.
 */
package com.media.editor.facade;

import android.util.Log;

public class DebugProbeB {
    static {
        Log.i("aa","-210504p-TestBB-static->");
    }

    public static void logProbe(){
        Log.i("aa","-210504p-TestBB-aa->");
    }
}
