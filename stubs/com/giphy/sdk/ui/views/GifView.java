package com.giphy.sdk.ui.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import com.giphy.sdk.core.models.Media;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): one cell of a grid, showing a media item.
 */
public class GifView extends AppCompatImageView {
    private Media media;

    public GifView(Context context) {
        super(context);
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }
}
