/*
 * Single-method contract whose onBackPressed returns a boolean for back-key handling.
 */
package com.media.editor.homepage;

public interface BackPressHandler {
    boolean onBackPressed();
}
