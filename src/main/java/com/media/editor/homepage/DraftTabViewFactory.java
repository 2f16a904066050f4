/*
 * Builds each custom tab view for the drafts page's SmartTabLayout from the myproject_tab layout.
 * The title comes from the fragment's tabTitles, the text uses tabTextColors in bold at 12sp, and
 * a red dot's visibility comes from the stored news flags.
 */
package com.media.editor.homepage;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.PrefHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

final class DraftTabViewFactory implements SmartTabLayout.TabProvider {
    final ProjectDraftFragment fragment;

    DraftTabViewFactory(ProjectDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter pagerAdapter) {
        String title = fragment.tabTitles.get(position);
        ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(fragment.getContext()).inflate(R.layout.myproject_tab, null);
        TextView titleView = view.findViewById(R.id.tab_tv);
        ImageView redTag = view.findViewById(R.id.red_tag);
        // Tagging the dot and the title under their own ids lets ProjectDraftFragment find them
        // later from the tab view alone.
        view.setTag(R.id.red_tag, redTag);
        view.setTag(R.id.tab_tv, titleView);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        titleView.setTextColor(fragment.tabTextColors);
        // The tab layout's default text size (12sp).
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        // Tab 1 reads project_template_has_new and every other tab reads project_has_new, and a
        // missing value counts as false.
        boolean hasNew = (boolean) PrefHelper.getValueFromFile(MediaApplication.getAppContext(), "project_small_change", position == 1 ? "project_template_has_new" : "project_has_new", false);

        if (hasNew) {
            redTag.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space, so the tab keeps its size whether
            // or not the dot shows.
            redTag.setVisibility(View.INVISIBLE);
        }
        // Width wraps the content and height fills the tab strip.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        return view;
    }
}
