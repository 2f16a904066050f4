/*
 * Runnable for a delayed task that calls DelayedTask.onDelayed only if the tracked fragment or
 * activity is still alive and the task is not already done.
 */
package com.media.editor.helper;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.media.editor.material.MaterialBaseHelper;

class ActivityCheckRunnable implements Runnable {
    final Fragment fragment;
    final Activity activity;
    final int type;
    final DelayedTask owner;

    ActivityCheckRunnable(DelayedTask owner, int type, Fragment fragment, Activity activity) {
        this.owner = owner;
        this.type = type;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        // type 1 checks the fragment, type 2 the activity
        if (type == 1) {
            if (!MaterialBaseHelper.isFragmentAlive(fragment)) {
                return;
            }
        } else if (type == 2) {
            if (!MaterialBaseHelper.isActivityAlive(activity)) {
                return;
            }
        }

        if (owner.done) {
            return;
        }

        owner.onDelayed();
    }
}
