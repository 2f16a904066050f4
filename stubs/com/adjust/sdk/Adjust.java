package com.adjust.sdk;

/**
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk, not served): keeps the config and whether an activity is in front; nothing is sent anywhere, so no
 * attribution ever arrives.
 */
public class Adjust {
    private static AdjustConfig config;
    private static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
