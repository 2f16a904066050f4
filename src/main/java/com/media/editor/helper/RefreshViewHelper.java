/*
 * Configures a SmartRefresh layout's header, footer colour and scrolling options, and routes its
 * refresh and load-more events to one RefreshCallback. The constructor chooses the look.
 * setCallback chooses whether refresh is finished before the callback runs (one-argument form) or
 * left for the caller to end with finishRefresh (two-argument form). The layout is given at
 * construction and must not be null, since the methods use it directly.
 */
package com.media.editor.helper;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.media.editor.R;
import com.scwang.smartrefresh.header.CircleHeader;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RefreshViewHelper {

    private RefreshLayout refreshLayout;
    /**
     * The listeners read this field when an event arrives, so replacing it takes effect without
     * reinstalling them.
     */
    RefreshCallback callback;

    /**
     * Turns pull-to-refresh on or off; load-more is unaffected.
     */
    public void setEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
    }

    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
        refreshLayout.setOnRefreshListener(new RefreshFinishListener(this));
        refreshLayout.setOnLoadMoreListener(new LoadMoreFinishListener(this));
    }

    /**
     * Installs listeners that leave the refresh open; load-more still finishes after 200 ms.
     */
    public void setCallback(RefreshCallback callback,boolean isMaterialHeader) {
        this.callback = callback;
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));
    }

    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    public interface RefreshCallback {
        void onLoadMore();

        void onRefresh();
    }

    public RefreshViewHelper(Context context, RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Always installs a MaterialHeader tinted with the app's default blue.
        this.refreshLayout.setRefreshHeader(new MaterialHeader(context).setColorSchemeColors(new int[]{ContextCompat.getColor(context, R.color.default_blue)}));
        // The footer is tinted only if the layout already has one.
        if (this.refreshLayout.getRefreshFooter() != null) {
            this.refreshLayout.getRefreshFooter().setPrimaryColors(ContextCompat.getColor(context, R.color.default_blue));
        }

        // Header translation and over-scroll bounce are off here; the other constructor turns them on.
        this.refreshLayout.setEnableHeaderTranslationContent(false);
        this.refreshLayout.setEnableAutoLoadMore(true);
        this.refreshLayout.setEnableOverScrollBounce(false);
    }


    public RefreshViewHelper(Context context, RefreshLayout refreshLayout, boolean isMaterialHeader) {
        this.refreshLayout = refreshLayout;
        // With isMaterialHeader true, the layout keeps whatever header it already has; false
        // installs a CircleHeader.
        if (!isMaterialHeader) {
            this.refreshLayout.setRefreshHeader(new CircleHeader(context));
        }

        if (this.refreshLayout.getRefreshFooter() != null) {
            this.refreshLayout.getRefreshFooter().setPrimaryColors(ContextCompat.getColor(context, R.color.default_blue));
        }

        this.refreshLayout.setEnableHeaderTranslationContent(true);
        this.refreshLayout.setEnableAutoLoadMore(true);
        this.refreshLayout.setEnableOverScrollBounce(true);
    }

}
