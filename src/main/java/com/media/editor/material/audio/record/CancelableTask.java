/*
 * Base Runnable with a public cancelled flag, false at construction.
 */
package com.media.editor.material.audio.record;

public abstract class CancelableTask implements Runnable {
    public boolean cancelled = false;
}
