/*
 * Replaces the subtitle classify fragment's categories with a new list and rebuilds the tab
 * titles. It refreshes the pager and tabs and hides the progress bar. It then adds a one-shot
 * layout listener that selects the first tab and shows the tab layout after layout.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.R;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.util.AssetUtils;

import java.util.Iterator;
import java.util.List;

    class SubtitleClassifyUpdater implements Runnable {
        /**
         * Raw list. Every element must be a SubtitleClassifyBean, or the cast below fails.
         */
        final FragmentSubtitleClassify owner;         final List classifyList;
        SubtitleClassifyUpdater(FragmentSubtitleClassify owner, List list) {
            this.owner = owner;
            this.classifyList = list;
        }
        @Override
        public void run() {
            // Clearing and refilling keeps the owner's list object, which is the one handed to the
            // pager adapter below.
            owner.classifyList.clear();
            owner.classifyList.addAll(classifyList);
            owner.titleList.clear();
            StringBuilder builder = new StringBuilder();
            for (Iterator iterator = owner.classifyList.iterator(); iterator.hasNext();) {
                SubtitleClassifyBean bean = (SubtitleClassifyBean) iterator.next();
                String title = bean.getTitle();
                // An empty title falls back to the generic subtitle string, so each classify still
                // gets a tab label.
                if (TextUtils.isEmpty(title)) {
                    title = AssetUtils.getString(R.string.subtitle);
                }
                owner.titleList.add(title);
                builder.append(title);
            }
            // Without an adapter, the titles are built but no tabs are set up. The layout listener
            // is still added.
            if (owner.pagerAdapter != null) {
                owner.pagerAdapter.setClassifies(owner.classifyList);
                owner.pagerAdapter.notifyDataSetChanged();
                owner.viewPagerHelper.setupTextTabsWithMargins(owner.tabLayout, owner.titleList, "#FFFFFF", "#80FFFFFF", 13.0F, 36.0F, "#ffffff", 16.0F, 30.0F, null);
            }
            // Added after the tabs are set up, so the first-tab selection runs once they are laid
            // out.
            owner.tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ClassifyLayoutListener(this));
            owner.progressBar.setVisibility(View.GONE);
        }
    }
