/*
 * Holds one app-wide boolean flag in a lazily created singleton; getInstance uses double-checked
 * locking on a volatile field.
 */
package com.media.editor.helper;

public class SingletonFlags {
    private volatile static SingletonFlags instance;
    public boolean flag;

    public static SingletonFlags getInstance() {
        if (instance == null) {
            synchronized (SingletonFlags.class) {
                if (instance == null)
                    instance = new SingletonFlags();
            }
        }
        return instance;
    }
}
