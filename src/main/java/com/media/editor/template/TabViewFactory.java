/*
 * Builds each tab view by inflating template_tab_view and setting its text from the adapter's page
 * title. It then gives the view margin layout params: wrap-content width, match-parent height,
 * left and right margins of 5 dp and a top margin of 4 dp, each converted to pixels with
 * DensityUtils.
 */
package com.media.editor.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.media.editor.R;
import com.media.editor.util.DensityUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

class TabViewFactory implements SmartTabLayout.TabProvider {
    final TemplateFragment fragment;

    TabViewFactory(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        // Inflating with a null root applies no parent layout params, so the explicit params set
        // below are the ones the tab gets.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.template_tab_view, null, false);
        TextView title = view.findViewById(R.id.tab_tv);
        title.setText(adapter.getPageTitle(position));
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = DensityUtils.dipToPx(fragment.getContext(), 5);
        layoutParams.rightMargin = DensityUtils.dipToPx(fragment.getContext(), 5);
        layoutParams.topMargin = DensityUtils.dipToPx(fragment.getContext(), 4);
        view.setLayoutParams(layoutParams);
        return view;
    }
}
