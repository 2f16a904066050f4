package com.google.android.play.core.install;

/**
 * Stand-in for Play Core in-app updates (com.google.android.play.core, not served): the state of an update install.
 */
public class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    public int installStatus() {
        return installStatus;
    }
}
