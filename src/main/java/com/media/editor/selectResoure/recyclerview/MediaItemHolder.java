/*
 * Holds the views of one media grid cell, looked up once in the constructor so that binding code
 * can reach them without repeated findViewById calls. Some views are public fields and the rest
 * are reached through getters. The only change this class makes to any view is the gravity of the
 * mask text.
 */
package com.media.editor.selectResoure.recyclerview;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.view.LoadingView;
import com.media.editor.view.RoundImageView;

public class MediaItemHolder extends BaseMediaViewHolder {
    private RoundImageView coverImage;
    private TextView timeText;
    private TextView maskText;

    private ImageView maskImage;
    private ImageView seeBigImage;

    public LoadingView loadingView;
    public View gradCover;
    public ImageView reduceIcon;
    public View downloadIcon;

    private TextView importedIcon;

    /**
     * Each lookup returns null if the inflated layout lacks that id, so the layout must provide
     * every id used here. When textOnBottom is true the mask text is aligned bottom-left;
     * otherwise it keeps the gravity set in the layout.
     */
    public MediaItemHolder(View itemView, boolean textOnBottom) {
        super(itemView);

        coverImage = itemView.findViewById(R.id.coverImageView);
        timeText = itemView.findViewById(R.id.timeTextView);
        maskText = itemView.findViewById(R.id.maskTextView);
        maskImage = itemView.findViewById(R.id.maskImageView);
        seeBigImage = itemView.findViewById(R.id.seeBigImageView);
        gradCover = itemView.findViewById(R.id.image_grad_cover);
        reduceIcon = itemView.findViewById(R.id.reduce_iv);
        downloadIcon = itemView.findViewById(R.id.download_icon);
        loadingView = itemView.findViewById(R.id.loading_view);

        if (textOnBottom) {
            maskText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        }

        importedIcon = itemView.findViewById(R.id.imported_icon);
    }

    public ImageView getCoverImage() {
        return coverImage;
    }

    public TextView getTimeText() {
        return timeText;
    }

    public TextView getMaskText() {
        return maskText;
    }

    public ImageView getMaskImage() {
        return maskImage;
    }

    public ImageView getSeeBigImage() {
        return seeBigImage;
    }

    public TextView getImportedIcon() {
        return importedIcon;
    }
}
