package com.dratalia.videoplayer.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dratalia.videoplayer.videomanage.PlayerMessageState;
import com.dratalia.videoplayer.videomanage.controller.FullScreenControllerView;
import com.dratalia.videoplayer.videomanage.meta.EnumShareType;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The in-feed players of the app, one per activity, and the commands for the one in use (the last
 * one asked for). Playing is allowed unless the player was hidden by the user or released.
 */
public class FloatLayerTracker {
    private static final Map<Activity, VideoTracker> trackers = new WeakHashMap<>();
    private static VideoTracker current;
    private static boolean hidden;
    private static boolean released;
    private static boolean resumeInPlace = true;
    private static boolean callbacksRegistered;

    public static synchronized VideoTracker getTracker(Activity activity) {
        if (!callbacksRegistered) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    forget(a);
                }
            });
            callbacksRegistered = true;
        }
        VideoTracker tracker = trackers.get(activity);
        if (tracker == null) {
            tracker = new VideoTracker(activity);
            trackers.put(activity, tracker);
        }
        current = tracker;
        return tracker;
    }

    static synchronized void forget(Activity activity) {
        VideoTracker tracker = trackers.remove(activity);
        if (tracker == current) {
            current = null;
        }
    }

    public static PlayerMessageState getState() {
        return current == null ? null : current.getState();
    }

    public static boolean isPlayAllowed() {
        return !hidden && !released;
    }

    public static void setHidden(boolean value) {
        hidden = value;
    }

    public static boolean isHidden() {
        return hidden;
    }

    public static void setReleased(boolean value) {
        released = value;
    }

    public static boolean isReleased() {
        return released;
    }

    /**
     * true (the default): a paused player shown again continues where it stopped (start());
     * false: it starts over (replay(0)).
     */
    public static boolean isResumeInPlace() {
        return resumeInPlace;
    }

    public static void setResumeInPlace(boolean value) {
        resumeInPlace = value;
    }

    public static void start() {
        if (current != null && isPlayAllowed()) {
            current.resume();
        }
    }

    public static void pause() {
        if (current != null) {
            current.pauseVideo();
        }
    }

    public static void replay(int position) {
        if (current != null && isPlayAllowed()) {
            current.seekTo(position);
            current.resume();
        }
    }

    /** Stops the player and takes it off the screen. */
    public static void close() {
        if (current != null) {
            current.stop();
            current.hide();
        }
    }

    public static void hide() {
        if (current != null) {
            current.hide();
        }
    }

    public static void requestDetail() {
        if (current != null && current.listener() != null) {
            current.listener().onRequestDetail(current);
        }
    }

    public static void share(EnumShareType type) {
        if (current != null && current.listener() != null) {
            current.listener().onShare(current, type);
        }
    }

    public static void showShare() {
        if (current != null && current.getControllerView() instanceof FullScreenControllerView) {
            ((FullScreenControllerView) current.getControllerView()).getVideoControllerView().showShare();
        }
    }
}
