package com.media.editor.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A header that draws nothing: it returns itself as its view, and every callback body is empty.
 */
public class EmptyRefreshHeader extends RelativeLayout implements com.scwang.smartrefresh.layout.a.e_2 {
    public EmptyRefreshHeader(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;
    }

    @Override
    public void a(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void b(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.g_2 kernel, int height, int extendHeight) {
    }

    @Override
    public int a(com.scwang.smartrefresh.layout.a.h layout, boolean success) {
        // Returns 0 whatever the layout or the success flag.
        return 0;
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.h refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void a(float percent, int offset, int offsetMax) {
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.h refreshLayout, int height, int extendHeight) {
    }

    @Override
    public boolean a() {
        // Always false, whatever the layout asks.
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
