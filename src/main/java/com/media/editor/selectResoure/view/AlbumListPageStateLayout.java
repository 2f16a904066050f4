package com.media.editor.selectResoure.view;

import android.content.Context;
import android.util.AttributeSet;

import com.media.editor.commonui.PageStateLayout;

/**
 * Page state of the album list in the media picker: loading while albums are queried, empty when none is found, else the list.
 */
public class AlbumListPageStateLayout extends PageStateLayout {

    public AlbumListPageStateLayout(Context context) {
        super(context);
    }

    public AlbumListPageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumListPageStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
