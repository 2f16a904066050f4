/*
 * Lazily creates one shared instance with double-checked locking; release has an empty body.
 */
package com.media.editor.material.helper;

public class HelperSingleton {

    private static HelperSingleton instance;

    public static HelperSingleton getInstance() {
        if (instance == null) {
            synchronized (HelperSingleton.class) {
                // The second check stops two threads that both passed the first check from each
                // creating an instance.
                if (instance == null) {
                    instance = new HelperSingleton();
                }
            }
        }
        return instance;
    }

    public void release(){

    }
}
