/*
 * Size callback whose default does nothing; override onSizeChanged to receive sizes.
 */
package com.qihoo.qme.view;

public class SizeListener {
    public void onSizeChanged(int w, int h) {
    }
}
