package com.media.editor.util;

import com.badlogic.utils.Tools;

/**
 * Whether ads are switched off by the app's settings ("ad_switch" preferences); the given default
 * when no setting is stored.
 */
public class AdSwitch {

    public static boolean isClosed(boolean defaultValue) {
        return Tools.getAppContext().getSharedPreferences("ad_switch", android.content.Context.MODE_PRIVATE)
                .getBoolean("closed", defaultValue);
    }
}
