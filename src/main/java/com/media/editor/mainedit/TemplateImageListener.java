package com.media.editor.mainedit;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.media.editor.video.template.TemplateData;

/**
 * Glide listener that records a template's image size from the loaded drawable's intrinsic width
 * and height while the template has no width yet.
 */
class TemplateImageListener implements RequestListener<Drawable> {
    final TemplateRvFragment.TemplateAdapter adapter;
    final TemplateData data;

    TemplateImageListener(TemplateRvFragment.TemplateAdapter adapter, TemplateData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // A width of 0 marks the size as unknown, so a size that is already set is kept; height is
        // written together with width.
        if (resource != null && data.getWidth() == 0) {
            data.setWidth(resource.getIntrinsicWidth());
            data.setHeight(resource.getIntrinsicHeight());
        }
        // Returning false lets Glide deliver the drawable to the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
