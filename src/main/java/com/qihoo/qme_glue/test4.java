/*
 * Declares one native method that returns a string through JNI.
 */
package com.qihoo.qme_glue;

public class test4 {
    public native String stringFromJNI1();
}
