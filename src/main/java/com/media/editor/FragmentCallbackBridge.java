/*
 * Forwards animation update start and end events to MainActivity's current topFragment, but only
 * when that fragment implements the same listener interface.
 */
package com.media.editor;

import com.media.editor.fragment.DashAnimationListener;

class FragmentCallbackBridge implements DashAnimationListener.OnUpdateListener {

    final MainActivity activity;

    FragmentCallbackBridge(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateStart() {
        DashAnimationListener.OnUpdateListener fragment = null;
        try {
            // A fragment that does not implement the listener fails the cast; the exception is
            // swallowed, fragment stays null and nothing is forwarded.
            fragment = (DashAnimationListener.OnUpdateListener) activity.topFragment;
        } catch (Throwable e) {
        }
        if (fragment != null) {
            fragment.onUpdateStart();
        }
    }

    @Override
    public void onUpdateEnd() {
        DashAnimationListener.OnUpdateListener fragment = null;
        try {
            fragment = (DashAnimationListener.OnUpdateListener) activity.topFragment;
        } catch (Throwable e) {
        }
        if (fragment != null) {
            fragment.onUpdateEnd();
        }
    }
}
