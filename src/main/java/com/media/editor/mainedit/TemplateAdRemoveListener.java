/*
 * Ad callback that, when an ad item reports onAdLeft, removes that item from the fragment's
 * template list and redraws the whole adapter, because the positions after it shift.
 */
package com.media.editor.mainedit;

import com.media.editor.video.template.TemplateAdData;

class TemplateAdRemoveListener implements TemplateAdHolders.TemplateAdCallback {
    final TemplateCategoryFragment.TemplateAdapter holder;

    TemplateAdRemoveListener(TemplateCategoryFragment.TemplateAdapter templateAdapter) {
        holder = templateAdapter;
    }

    @Override
    public void onAdLeft(TemplateAdData object) {
        holder.fragment.templates.remove(object);
        holder.notifyDataSetChanged();
    }
}
