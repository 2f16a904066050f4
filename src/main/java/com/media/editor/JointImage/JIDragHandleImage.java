/*
 * An image view that serves as a resize handle and carries the edge direction it controls. The
 * drag touch listener casts the touched view to this type and reads direction on touch-down to
 * choose which edges move. FIT_XY stretches its image to fill the view.
 */
package com.media.editor.JointImage;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public class JIDragHandleImage extends AppCompatImageView {

    public JointImageParentFL.DragHandleDirection direction;

    public JIDragHandleImage(@NonNull Context context, JointImageParentFL.DragHandleDirection direction) {
        super(context);
        this.direction = direction;
        initView(context);
    }

    protected void initView(Context context) {

        this.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

}
