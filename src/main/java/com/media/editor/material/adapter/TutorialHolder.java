/*
 * Holds the icon, duration and title views of one tutorial row, looked up once when the row view
 * is created, with package-visible fields for binding code here to fill.
 */
package com.media.editor.material.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.tutorial.TutorialItem;

public class TutorialHolder extends BaseViewHolder<TutorialItem> {

    ImageView icon;
    TextView durationText;
    TextView titleText;

    public TutorialHolder(View viewer) {
        super(viewer);
        icon = viewer.findViewById(R.id.item_iv);
        durationText = viewer.findViewById(R.id.duration);
        titleText = viewer.findViewById(R.id.title);
    }
}
