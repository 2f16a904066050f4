/*
 * Loads the current frame bitmap into a type holder's cover image and records in the fragment
 * whether that frame is the placeholder. A null bitmap leaves both the image and isFrameBlank
 * unchanged.
 */
package com.media.editor.material.newlut;

import android.graphics.Bitmap;

import com.media.editor.view.frameslide.FrameSlideResources;

class FrameBitmapLoader implements Runnable {
    final NewLutFragment.LutTypeHolder holder;

    FrameBitmapLoader(NewLutFragment.LutTypeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Bitmap bitmap = holder.fragment.frameBitmapSource.getFrameBitmapForLut();
        if (bitmap == null) {
            return;
        }

        holder.coverImage.setImageBitmap(bitmap);
        // isFrameBlank becomes true only when the bitmap's hashCode matches
        // FrameSlideResources.viewBkIcon; ExpandFirstRunnable skips the first card while it is
        // true.
        if (bitmap.hashCode() == FrameSlideResources.viewBkIcon.hashCode()) {
            holder.fragment.isFrameBlank = true;
        } else {
            holder.fragment.isFrameBlank = false;
        }
    }
}
