/*
 * Declares the operations a host provides for moving between pages. They cover adding fragments,
 * optionally with a view and animation ids, plus showing, hiding, removing, detaching, and finding
 * fragments by class or by position below the top.
 */
package com.media.editor.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 页面操作接口 用于页面之间的操作
 */
public interface FragmentNavigator {
    void addFragment(Fragment fragment);

    void addFragmentWithTransition(Fragment fragment, View view, int identical,
            int fragmentEnterAnimation, int activityEnterAnimation,
            int activityExitAnimation);

    void setFragmentShown(Fragment fragment, boolean show);

    void removeFragment(Fragment fragment);

    void setFragmentHidden(Fragment fragment, boolean b);

    void removeFragmentByClass(Class<?> fragmentClass);

    void detachFragment(Fragment fragment);

    Fragment getFragmentBelowTop();

    Fragment findFragment(Class fragmentClass);
}
