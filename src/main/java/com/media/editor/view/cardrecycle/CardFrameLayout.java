package com.media.editor.view.cardrecycle;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container of one card group: raised items move up out of their slot, so children are not
 * clipped.
 */
public class CardFrameLayout extends FrameLayout {
    public CardFrameLayout(Context context) {
        super(context);
        setClipChildren(false);
        setClipToPadding(false);
    }
}
