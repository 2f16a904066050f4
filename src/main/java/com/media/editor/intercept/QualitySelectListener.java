/*
 * Applies a tapped quality item. The position is saved to preferences and marked selected in the
 * adapter, then the quality panel is toggled and the fragment validates and saves.
 */
package com.media.editor.intercept;

import com.media.editor.homepage.ProjectInfo;
import com.media.editor.quality.QualitySelectAdapter;
import com.media.editor.util.PrefHelper;

class QualitySelectListener implements QualitySelectAdapter.QualityItemClickListener {
    final InterceptFragment fragment;

    QualitySelectListener(InterceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, ProjectInfo info) {
        PrefHelper.putValue(fragment.getContext(), "KEY_CURRENT_QUALITY_SELECT", position);
        fragment.qualityAdapter.setSelectedIndex(position);
        fragment.toggleQualityPanel();
        fragment.validateAndSave();
    }
}
