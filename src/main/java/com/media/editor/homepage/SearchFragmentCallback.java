package com.media.editor.homepage;

/**
 * Callbacks of the drafts screen.
 */
public class SearchFragmentCallback {

    /**
     * Told when a draft of the list is removed, changed or selected, so that the tab titles (with their counts)
     * follow.
     */
    public interface DraftTabListener {
        void onDraftRemoved(int pos);

        void onDraftChanged(int pos);

        void onDraftSelected(int pos);
    }
}
