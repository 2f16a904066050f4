/*
 * Default header creator for SmartRefreshLayout that returns a new BezierRadarHeader built with
 * the given context on every call.
 */
package com.media.editor.view.badlogic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;

final class RadarHeaderFactory implements com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator {
    @Override
    @NonNull
    public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        return new BezierRadarHeader(context);
    }
}
