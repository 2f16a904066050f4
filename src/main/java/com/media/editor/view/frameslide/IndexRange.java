/*
 * Start and end slot indices of a timeline range, both -1 until set.
 */
package com.media.editor.view.frameslide;

public class IndexRange {
    public int start = -1;
    public int end = -1;
}
