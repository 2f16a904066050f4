package com.giphy.sdk.ui;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): the SDK's set-up. configure only records the key; the grids' content
 * comes from the GIF search of the backend replacement on this machine (see GPHContent).
 */
public final class Giphy {
    private static String apiKey;

    private Giphy() {
    }

    public static void configure(Context context, String key, boolean verificationMode, HashMap<String, String> metadata) {
        apiKey = key;
    }
}
