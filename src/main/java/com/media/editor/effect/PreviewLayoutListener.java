/*
 * Layout listener that waits until the image view has a measured size, then loads the fragment's
 * media path into it at that width and height.
 */
package com.media.editor.effect;

import android.view.ViewTreeObserver;

import com.media.editor.util.ImageLoader;

class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MediaDetailImageFragment fragment;

    PreviewLayoutListener(MediaDetailImageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout()
    {
        // Unregisters itself first so the image loads only once, even if layout runs again.
        fragment.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Nothing is loaded if the fragment has no activity or its activity is already destroyed.
        if (fragment.getActivity() != null) {
            if (!fragment.getActivity().isDestroyed()) {
                ImageLoader.loadImage(fragment.getActivity(),
                        fragment.imageView.getWidth(),
                        fragment.imageView.getHeight(),
                        fragment.mediaBean.path,
                        fragment.imageView);
            }
        }
    }
}
