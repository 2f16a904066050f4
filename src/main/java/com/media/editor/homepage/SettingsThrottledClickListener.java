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
        // Deliberately throws a NullPointerException.
        ((Integer) null).byteValue();
    }
}
