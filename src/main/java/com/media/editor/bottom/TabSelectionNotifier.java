/*
 * Process-wide static registry that passes a tab index and a selected flag to every registered
 * listener, in the order they were added. The list is created on the first add; both methods
 * synchronize on the class.
 */
package com.media.editor.bottom;

import java.util.ArrayList;

public class TabSelectionNotifier {
    private static ArrayList<OnTabSelectedListener> listeners;

    public static synchronized void addListener(OnTabSelectedListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Null listeners and ones already present by equals are skipped, so each listener is
        // called once per notification.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void notifyTabSelected(int index, boolean selected) {
        if (listeners == null) {
            return;
        }
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(index, selected);
        }
    }

    public interface OnTabSelectedListener { 
        void onTabSelected(int index, boolean selected);
    }
}
