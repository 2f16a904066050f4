package com.google.android.play.core.install;

/**
 * Stand-in for Play Core in-app updates (com.google.android.play.core, not served): told when an update install changes state.
 */
public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
