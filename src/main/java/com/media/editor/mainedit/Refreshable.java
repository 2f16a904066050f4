package com.media.editor.mainedit;

/**
 * Implemented by pages that can reload their data when asked.
 */
public interface Refreshable {
    /**
     * refresh page data
     */
    void refresh();
}
