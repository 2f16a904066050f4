package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK (com.facebook, not served): hands activity results back to the dialogs that started them (none start an activity here).
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
