package com.media.editor.material.fragment;

import androidx.fragment.app.Fragment;

/**
 * The clip trim panel, of which only its static flag is called here.
 */
public class VideoTrimFragment extends Fragment {
    /**
     * Set when the language is changed, before the activity is recreated. Nothing here reads it yet.
     */
    public static boolean hasData = false;
}
