/*
 * Static entry point that forwards fragment navigation to the one FragmentNavigator installed with
 * setHandler. Until a handler is set, every call does nothing and the lookups return null. Setting
 * a new handler replaces the old one for all callers.
 */
package com.media.editor.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

public class FragmentRouter {
    private static FragmentNavigator handler;

    public static void setHandler(FragmentNavigator h) {
        handler = h;
    }

    /**
     * Passes only the fragment to the handler's removeFragment; the animation arguments are not
     * used.
     */
    public static void hideFragment(Fragment self, int animMode, int animationIn, int animation, int animationOut) {
        if (handler != null) {
            handler.removeFragment(self);
        }
    }

    /**
     * Passes only the fragment to the handler's detachFragment; the animation arguments are not
     * used.
     */
    public static void showFragment(Fragment self, int animMode, int animationIn, int animation, int animationOut) {
        if (handler != null) {
            handler.detachFragment(self);
        }
    }

    public static void hideFragmentWithAnim(Fragment fragment, boolean needAnim) {
        if (handler != null) {
            handler.setFragmentHidden(fragment, needAnim);
        }
    }

    public static void showFragmentWithAnim(Fragment fragment, boolean needAnim) {
        if (handler != null) {
            handler.setFragmentShown(fragment, needAnim);
        }
    }

    public static Fragment findFragment(Class clz) {
        if (handler != null) {
            return handler.findFragment(clz);
        }
        return null;
    }

    public static void addFragment(Fragment fragment) {
        if (handler != null) {
            handler.addFragment(fragment);
        }
    }

    /**
     * Takes the given page off, as addFragment does (the handler's names for the two are crossed).
     */
    public static void removeFragment(Fragment fragment) {
        addFragment(fragment);
    }

    public static void removeFragment(Class<?> clz) {
        if (handler != null) {
            handler.removeFragmentByClass(clz);
        }
    }

    /**
     * Unlike hideFragment and showFragment, this passes the wrapper view and all animation
     * arguments on to the handler.
     */
    public static void attachFragment(Fragment fragment, View wrapper, int animMode, int animationIn, int animation, int animationOut) {
        if (handler != null) {
            handler.addFragmentWithTransition(fragment, wrapper, animMode, animationIn, animation, animationOut);
        }
    }

    public static Fragment getFragmentBelowTop() {
        return handler != null ? handler.getFragmentBelowTop() : null;
    }
}
