/*
 * Plain holder for two ViewGroups, a right and a left view, that PopManager stores together under
 * one key.
 */
package com.media.editor.pop;

import android.view.ViewGroup;

public class PopViewPair {

    private ViewGroup rightView;
    private ViewGroup leftView;

    public ViewGroup getRightView() {
        return rightView;
    }

    public ViewGroup getLeftView() {
        return leftView;
    }

    public void setRightView(ViewGroup rightView) {
        this.rightView = rightView;
    }

    public void setLeftView(ViewGroup leftView) {
        this.leftView = leftView;
    }
}
