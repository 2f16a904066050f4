/*
 * Glide request listener used by CutToFragment that logs failed image loads and otherwise leaves
 * loading to Glide.
 */
package com.media.editor.material;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class CutToGlideListener implements RequestListener<Drawable> {
    final CutToFragment fragment;

    CutToGlideListener(CutToFragment cutToFragment) {
        fragment = cutToFragment;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException GlideException, Object obj, Target<Drawable> target, boolean flag) {
        Logger2.i("wjw02", "CutToFragment-setPic-onResourceReady-GlideException->" + GlideException);
        // Returning false lets Glide carry on with its normal failure handling, such as an error
        // drawable set on the request, instead of treating the failure as consumed.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource datasource, boolean flag) {
        // Returning false lets Glide deliver the drawable to its target as usual.
        return false;
    }
}
