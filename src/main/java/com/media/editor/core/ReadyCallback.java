/*
 * Single-method callback; implementors are notified through onReady, which takes no arguments and
 * returns nothing.
 */
package com.media.editor.core;

public interface ReadyCallback {
    void onReady();
}
