/*
 * A generic varargs result callback; each caller defines what arguments it passes.
 */
package com.media.editor.billing;

public interface PurchaseCallback {
    public void onResult(Object... objects);
}
