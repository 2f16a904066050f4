/*
 * Builds a pager page in code: a centred title on a full background colour, both read from the
 * arguments bundle.
 */
package com.badlogic.utils;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A placeholder pager page: its title on a plain colour.
 */
public class ColorPageFragment extends Fragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_COLOR = "color";

    /**
     * The system uses this empty constructor when it recreates the fragment, and the arguments set
     * by the other constructor come back with it.
     */
    public ColorPageFragment() {
    }

    public ColorPageFragment(String title, int color) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_COLOR, color);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the page falls back to colour 0, which is transparent, and an empty
        // title.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        FrameLayout page = new FrameLayout(inflater.getContext());
        page.setBackgroundColor(args.getInt(KEY_COLOR));
        TextView title = new TextView(inflater.getContext());
        title.setText(args.getString(KEY_TITLE, ""));
        page.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return page;
    }
}
