package com.google.android.play.core.install.model;

/**
 * Stand-in for Play Core in-app updates (com.google.android.play.core, not served): whether the store has a newer version.
 */
public final class UpdateAvailability {
    public static final int UNKNOWN = 0;
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
    public static final int DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS = 3;

    private UpdateAvailability() {
    }
}
