/*
 * Default footer creator for SmartRefreshLayout that returns a new BallPulseFooter built with the
 * given context on every call.
 */
package com.media.editor.view.badlogic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

final class BallPulseFooterFactory implements com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator {
    @Override
    @NonNull
    public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        return new BallPulseFooter(context);
    }
}
