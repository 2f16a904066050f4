/*
 * Abstract Runnable with a public cancelled flag and a variadic invoke hook.
 */
package com.media.editor.material.audio.record;

public abstract class CallbackTask implements Runnable {
    public boolean cancelled = false;

    public abstract void invoke(Object... args);
}
