/*
 * Builds each tab in the template tab strip by inflating the tab layout and labelling it with the
 * adapter's page title for that position.
 */
package com.media.editor.template2;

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
        // Inflated without a parent, so the layout params have to be set explicitly below.
        View tabView = LayoutInflater.from(container.getContext()).inflate(R.layout.template_tab_view, null, false);
        TextView titleTv = (TextView) tabView.findViewById(R.id.tab_tv);
        titleTv.setText(adapter.getPageTitle(position));
        // Each tab wraps its text in width and fills the strip's height, with 5dp side gaps and a
        // 4dp top gap converted to pixels for the fragment's context.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = DensityUtils.dipToPx(fragment.getContext(), 5.0F);
        lp.rightMargin = DensityUtils.dipToPx(fragment.getContext(), 5.0F);
        lp.topMargin = DensityUtils.dipToPx(fragment.getContext(), 4.0F);
        tabView.setLayoutParams(lp);
        return tabView;
    }
}
