/*
 * Click handler for template items. It reads the item's position from the view tag, converts it to
 * an index in the pager that leaves out ads, and opens the template viewer through
 * TemplateListFragment.startViewPager. When the fragment has a category, the viewer gets its id
 * and current page so it can load more. Analytics and the course-tag reset follow; any exception,
 * such as a missing tag or a context that is not a MainActivity, is printed and the click is
 * ignored.
 */
package com.media.editor.mainedit;

import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.video.TemplateListFragment;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.TemplateVpFragment;

import java.util.HashMap;

class TemplateItemClickListener implements View.OnClickListener {
    final TemplateCategoryFragment.TemplateAdapter holder;

    TemplateItemClickListener(TemplateCategoryFragment.TemplateAdapter templateAdapter) {
        holder = templateAdapter;
    }

    @Override
    public void onClick(View view) {
        try {
            // The tag must be the Integer adapter position; a null tag throws, and the catch below
            // handles it.
            int position = (Integer)view.getTag();
            int pagerPosition = position;
            // ads are left out of the pager, so shift the index past them
            for (int i = 0; i < position; ++i) {
                // Example: items 0 to 4 with ads at 1 and 3; clicking position 4 counts two ads
                // before it and opens pager index 2.
                if (!((TemplateData)holder.fragment.templates.get(i)).isAd) continue;
                --pagerPosition;
            }
            // The context is cast to MainActivity; any other host context throws
            // ClassCastException, which the catch below absorbs.
            TemplateVpFragment vpFragment = TemplateListFragment.startViewPager(pagerPosition, (MainActivity)holder.fragment.context, holder.fragment.templates, null, holder.fragment.loading);
            if (vpFragment != null && holder.fragment.templateResInfo != null) {
                vpFragment.setLoadMore(holder.fragment.templateResInfo.id, holder.fragment.page);
            }
            // Analytics reads the unshifted position, because it indexes the list that still
            // contains ads. This only happens when isOverSea() is true.
            if (position >= 0 && position < holder.fragment.templates.size() && MediaApplication.isOverSea()) {
                HashMap map = new HashMap();
                map.put("templateID", "" + ((TemplateData)holder.fragment.templates.get(position)).getId());
                AnalyticsHelper.reportEventWithParams(holder.fragment.getContext(), "qhme_creation_template_click", map);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("from", "8");
                AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_do_video", params);
            }
            // Runs after each successful open, whether or not analytics were sent.
            MediaTabHelper.clearPlayCourseTag();
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
