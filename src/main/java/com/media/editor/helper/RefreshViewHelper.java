package com.media.editor.helper;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.media.editor.R;
import com.scwang.smartrefresh.header.CircleHeader;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.a.h;

public class RefreshViewHelper {

    private h refreshLayout;
    RefreshCallback callback;

    public void setEnabled(boolean enabled) {
        // Requires a non-null refreshLayout, as do all methods here.
        refreshLayout.o(enabled);
    }

    /**
     * Registers the variants that call k() or e(200) before the callback.
     */
    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
        refreshLayout.a(new RefreshFinishListener(this));
        refreshLayout.a(new LoadMoreFinishListener(this));
    }

    /**
     * isMaterialHeader is ignored; registers the listeners that call the callback without k().
     */
    public void setCallback(RefreshCallback callback,boolean isMaterialHeader) {
        this.callback = callback;
        refreshLayout.a(new RefreshListener(this));
        refreshLayout.a(new LoadMoreListener(this));
    }

    public void finishRefresh() {
        refreshLayout.d();
    }

    public interface RefreshCallback {
        void onLoadMore();

        void onRefresh();
    }

    /**
     * Always installs a MaterialHeader tinted default_blue.
     */
    public RefreshViewHelper(Context context, h refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.refreshLayout.a(new MaterialHeader(context).a(new int[]{ContextCompat.getColor(context, R.color.default_blue)}));
        // The footer is tinted only when the layout already has one.
        if (this.refreshLayout.getRefreshFooter() != null) {
            this.refreshLayout.getRefreshFooter().setPrimaryColors(ContextCompat.getColor(context, R.color.default_blue));
        }

        // Passes false to m and f; the other constructor passes true.
        this.refreshLayout.m(false);
        this.refreshLayout.d(true);
        this.refreshLayout.f(false);
    }


    public RefreshViewHelper(Context context, h refreshLayout, boolean isMaterialHeader) {
        this.refreshLayout = refreshLayout;
        // A CircleHeader is set only when isMaterialHeader is false; otherwise the layout keeps
        // its header.
        if (!isMaterialHeader) {
            this.refreshLayout.a(new CircleHeader(context));
        }

        if (this.refreshLayout.getRefreshFooter() != null) {
            this.refreshLayout.getRefreshFooter().setPrimaryColors(ContextCompat.getColor(context, R.color.default_blue));
        }

        this.refreshLayout.m(true);
        this.refreshLayout.d(true);
        this.refreshLayout.f(true);
    }

}
