package com.media.editor.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.media.editor.uiInterface.MediaData;

/**
 * Shows the picture of the AI subtitle line under the playhead over the preview. A tap on it asks
 * the listener to edit that clip's subtitles.
 */
public class PlayerAISubtitleBmpView extends AppCompatImageView {

    private OnAISubtitleListener listener;
    private MediaData mediaData;

    public PlayerAISubtitleBmpView(Context context) {
        this(context, null);
    }

    public PlayerAISubtitleBmpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && mediaData != null) {
                    listener.onAISubtitleEdit(mediaData);
                }
            }
        });
    }

    public void setAISubtitleListener(OnAISubtitleListener listener) {
        this.listener = listener;
    }

    /** The line at index of the clip's AI subtitles, drawn as bitmap. */
    public void setImageBitmap(Bitmap bitmap, MediaData data, int index) {
        setImageBitmap(bitmap);
        this.mediaData = data;
        if (listener != null) {
            listener.onAISubtitleUpdate(bitmap != null);
        }
    }
}
