/*
 * Measures a grid thumbnail once it has been laid out and sizes its cell to a 96:64
 * width-to-height ratio. It stores that height on the adapter for later cells.
 */
package com.media.editor.material.adapter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class TypefaceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TypefaceGridAdapter adapter;
    final TypefaceGridAdapter.TypefaceGridHolder holder;

    TypefaceLayoutListener(TypefaceGridAdapter adapter, TypefaceGridAdapter.TypefaceGridHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this run once per registration.
        this.holder.ivBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);

	    int width = this.holder.ivBg.getWidth();
        // Integer math truncates: a 145px width gives 9280 / 96 = 96px.
        this.adapter.itemHeight = (width * 64) / 96;
        RelativeLayout.LayoutParams bgParam = (RelativeLayout.LayoutParams) this.holder.rootLayout.getLayoutParams();
        bgParam.height = this.adapter.itemHeight;
        this.holder.rootLayout.setLayoutParams(bgParam);
    }
}
