package com.media.editor.mainedit;

import androidx.fragment.app.Fragment;

/**
 * Fragment with no layout or behavior of its own: the page of a tab whose content is drawn by its
 * host; it only keeps the tab's key and index.
 */
public class CutToItemFragment extends Fragment  {
    private String key;
    private int index;

    public void setData(String key, int index) {
        this.key = key;
        this.index = index;
    }
}
