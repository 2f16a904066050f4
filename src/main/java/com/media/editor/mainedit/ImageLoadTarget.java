/*
 * Glide target for template thumbnails that tracks which adapter positions have finished loading,
 * using the adapter's selectedPositions map. onLoadStarted marks a position false, and success,
 * failure or clearing marks it true through onPositionLoaded. When all tracked positions are true,
 * it sets the adapter's attached flag, enables MaterialPreloader and starts preloading for the
 * fragment, so preloading begins only after each started thumbnail load has ended.
 */
package com.media.editor.mainedit;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.media.editor.material.download.MaterialPreloader;

class ImageLoadTarget extends DrawableImageViewTarget {
    /**
     * Adapter whose attached flag and selectedPositions map are shared by all the targets it
     * creates.
     */
    final TemplateCategoryFragment.TemplateAdapter holder;
    final int position;

    ImageLoadTarget(TemplateCategoryFragment.TemplateAdapter templateAdapter, ImageView imageView, int position) {
        super(imageView);
        holder = templateAdapter;
        this.position = position;
    }

    /**
     * Marks loadedPosition as finished, whether it loaded, failed or was cleared. Once attached is set, later calls only
     * clear the map.
     */
    private void onPositionLoaded(int loadedPosition) {
        if (!holder.attached) {
            // Example: loads start at positions 0, 1 and 2, giving false, false, false. When 0 and
            // 2 finish, the map is true, false, true and this returns early. When 1 finishes, all
            // values are true and preloading starts.
            holder.selectedPositions.put(loadedPosition, true);
            try {
                // only continue once every started load has finished
                for (int i = 0; i < holder.selectedPositions.size(); ++i) {
                    if (holder.selectedPositions.valueAt(i)) continue;
                    return;
                }
                holder.attached = true;
                MaterialPreloader.enabled = true;
                MaterialPreloader.preload(holder.fragment);
                return;
            }
            catch (Exception exception) {
                // An exception from the preloader is dropped; attached is already true by then, so
                // preloading is not tried again.
                return;
            }
        }
        holder.selectedPositions.clear();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {
        super.onLoadFailed(drawable);
        onPositionLoaded(position);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable drawable) {
        super.onLoadStarted(drawable);
        // Once preloading has started, new loads are no longer tracked.
        if (!holder.attached) {
            holder.selectedPositions.put(position, false);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
        super.onLoadCleared(drawable);
        onPositionLoaded(position);
    }

    @Override
    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
        super.onResourceReady(drawable, transition);
        onPositionLoaded(position);
    }
}
