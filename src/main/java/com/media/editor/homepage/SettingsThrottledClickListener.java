package com.media.editor.homepage;

import android.view.View;

import com.badlogic.utils.ThrottledClickListener;

/**
 * Wraps ThrottledClickListener with the given count and duration in milliseconds. Only
 * onThrottledClick is overridden.
 */
final class SettingsThrottledClickListener extends ThrottledClickListener {
    final SettingFragment settings;

    SettingsThrottledClickListener(SettingFragment settings, int count, long durationMs) {
        super(count, durationMs);
        this.settings = settings;
    }

    @Override
    public void onThrottledClick(View view) {
        // A click let through goes to the settings page's hidden test-server toggle.
        settings.toggleTestServer();
    }
}
