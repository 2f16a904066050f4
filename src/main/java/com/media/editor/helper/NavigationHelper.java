package com.media.editor.helper;

/**
 * The navigation choices offered after an export.
 */
public class NavigationHelper {

    /** Told which way the user leaves the export page. */
    public interface OnNavigateListener {
        void onHome();

        void onBack();

        void onDismiss();
    }
}
