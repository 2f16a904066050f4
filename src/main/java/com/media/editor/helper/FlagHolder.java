/*
 * Keeps one process-wide on/off flag, true by default, in an AtomicBoolean behind a lazily created
 * shared instance. getInstance creates that instance on its first call, and both the getter and
 * the setter write the value to the debug log before reading or storing it.
 */
package com.media.editor.helper;

import java.util.concurrent.atomic.AtomicBoolean;

public class FlagHolder {

    private FlagHolder() {}

    private AtomicBoolean enabled = new AtomicBoolean(true);

    public static FlagHolder instance;

    public static FlagHolder getInstance() {
        if(instance == null) {
            instance = new FlagHolder();
        }
        return instance;
    }


    public boolean isEnabled() {
        com.badlogic.utils.Logger2.d("Robin","~~~~~~~~~~~~~~~" + enabled.get() + "~~~~~~~~~~~~~~~~~~~~get");
        return enabled.get();
    }

    public void setEnabled(boolean enabled) {
        com.badlogic.utils.Logger2.d("Robin","~~~~~~~~~~~~~~~" + enabled + "~~~~~~~~~~~~~~~~~~~~set");
        this.enabled.set(enabled);
    }
}
