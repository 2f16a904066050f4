/*
 * Click handler for a template item. It starts a template pager through
 * TemplateListFragment.startViewPager at the clicked position over the fragment's loaded
 * templates, hands the pager the paging state, and reports analytics events for valid positions.
 */
package com.media.editor.mainedit;

import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.video.TemplateListFragment;
import com.media.editor.video.template.TemplateVpFragment;

import java.util.HashMap;

class TemplateClickListener implements View.OnClickListener {
    final TemplateRvFragment.TemplateAdapter adapter;

    TemplateClickListener(TemplateRvFragment.TemplateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            // The position comes from the view's tag; a missing or non-Integer tag throws, and the
            // catch below leaves the click with no effect.
            int pos = (int) v.getTag();
            TemplateVpFragment fragment = TemplateListFragment.startViewPager(pos, (MainActivity) adapter.fragment.context,
                    adapter.fragment.templates, adapter.fragment, adapter.fragment.allDataLoaded);
            if (fragment != null) {
                // This runs only when a pager was returned; the pager receives the templateInfo id
                // and the current pageIndex.
                fragment.setLoadMore(adapter.fragment.templateInfo.id, adapter.fragment.pageIndex);
            }
            // The bounds check guards the get below; an out-of-range position still starts the
            // pager but sends no events.
            if (pos >= 0 && pos < adapter.fragment.templates.size() && !MediaApplication.isOverSea()) {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("templateID", adapter.fragment.templates.get(pos).getId() + "");
                AnalyticsHelper.reportEventWithParams(adapter.fragment.getContext(), "qhme_creation_template_click", maps);
                HashMap<String, String> map = new HashMap<>();
                map.put("from", "8");
                AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_do_video", map);
            }
            MediaTabHelper.clearPlayCourseTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
