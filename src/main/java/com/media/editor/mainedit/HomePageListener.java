package com.media.editor.mainedit;

/**
 * The page that HomePageFragment shows first (HomeFragment); it is told when the home screen is hidden or shown
 * again.
 */
public interface HomePageListener {
    void onHiddenChanged(boolean hidden);
}
