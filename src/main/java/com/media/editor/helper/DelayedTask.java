/*
 * Base for a one-off callback: subclasses supply onDelayed, and showFragmentDelayed or
 * showActivityDelayed wrap this task and its host in an ActivityCheckRunnable that is posted
 * through TaskPoster. A null host posts nothing. The done flag starts false, and only markDone
 * sets it.
 */
package com.media.editor.helper;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import common.TaskPoster;

public abstract class DelayedTask {
    boolean done = false;

    public abstract void onDelayed();

    public void markDone() {
        this.done = true;
    }

    public boolean isDone() {
        return this.done;
    }

    public void showFragmentDelayed(long delay, Fragment fragment) {
        if(fragment == null) {
            return;
        }
        postDelayed(delay,fragment,null);
    }

    public void showActivityDelayed(long delay, Activity activity) {
        if(activity == null) {
            return;
        }
        postDelayed(delay,null,activity);
    }

    private void postDelayed(final long delay,final Fragment fragment,final Activity activity) {

        long interval = delay;

        // Example: a delay of 0 or -5 is posted with an interval of 600.
        if(interval <= 0) {
            interval = 600;
        }
        // 1: fragment host, 2: activity host
        final int type = fragment!=null?1:2;


        ActivityCheckRunnable runnable = new ActivityCheckRunnable(this, type, fragment, activity);
        TaskPoster.postDelayed(runnable,interval);
    }

}
