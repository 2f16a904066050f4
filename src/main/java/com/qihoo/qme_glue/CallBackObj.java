package com.qihoo.qme_glue;

/**
 * Object that the engine reports to (MainRunner / NativeMediaLib callback registration).
 */
public interface CallBackObj {
}
