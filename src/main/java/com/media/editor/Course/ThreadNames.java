/*
 * Gives the name of whichever thread calls currentThreadName, per call.
 */
package com.media.editor.Course;

public class ThreadNames {

    public static String currentThreadName() {
        return Thread.currentThread().getName();
    }
}
