package com.media.editor.material.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Word art draws one text in several stacked layers (fill, stroke, shadow) and only the last one
 * is editable: whatever is typed there is copied into the layers beneath it.
 */
class LastLayerTextWatcher implements TextWatcher {
    final SubtitleEditHelper helper;
    final RelativeLayout layer;

    LastLayerTextWatcher(SubtitleEditHelper helper, RelativeLayout layer) {
        this.helper = helper;
        this.layer = layer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        for (int i = 0; i < layer.getChildCount() - 1; i++) {
            TextView child = (TextView) layer.getChildAt(i);
            if (!text.equals(child.getText().toString())) {
                child.setText(text);
            }
        }
    }
}
