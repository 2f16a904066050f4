/*
 * A seek bar whose drawProgressBar paints a rounded track, then the stock seek bar, then a fill
 * bar measured from the thumb's current bounds, and last the thumb drawable, a thumb bitmap and an
 * optional marker. Its geometry comes from fields such as centerY, trackHalfHeight, startX and
 * rightEdge. reversed switches between a fill that grows from startX and one that spreads from
 * rightEdge toward the thumb. onDraw and both setProgress overrides only delegate to the
 * superclass.
 */
package com.media.editor.JointImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.badlogic.utils.Tools;

public class JIDrawSeekBar extends AppCompatSeekBar {
    private Drawable marker;
    private int paddingStart;
    private int paddingEnd;
    /**
     * When true, clipRect is painted and the fill runs between rightEdge and the thumb instead of
     * from startX.
     */
    private boolean reversed = false;
    private Rect clipRect = new Rect();
    private RectF fillRect = new RectF();
    private Paint clipPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint trackPaint = new Paint();
    /**
     * The marker is drawn only while this is zero or more.
     */
    private int markerIndex = -1;
    private int rightEdge;
    /**
     * Progress value at which the reversed fill moves from one side of the thumb to the other.
     */
    private int midProgress;
    private int startX;
    private RectF progressRect = new RectF();
    private RectF trackRect = new RectF();
    private Rect thumbSrcRect = new Rect();
    private int thumbSize;
    private int trackPadding;
    private int trackHalfHeight;
    private int centerY;
    Drawable thumbDrawable;

    Bitmap thumbBitmap;

    public JIDrawSeekBar(Context context) {
        super(context);
        init();
    }

    public JIDrawSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    public void setProgress(int progress, boolean animated) {
        super.setProgress(progress, animated);
    }

    protected synchronized void drawProgressBar(final Canvas canvas) {
        setBackground(null);
        // The track is inset by half of trackPadding on each side and spans centerY ±
        // (trackHalfHeight + 1); for example, centerY 30 with trackHalfHeight 3 gives top 26 and
        // bottom 34.
        trackRect.left = trackPadding / 2;
        trackRect.right = getWidth() - trackPadding / 2;
        trackRect.top = centerY - trackHalfHeight - 1;
        trackRect.bottom = centerY + trackHalfHeight + 1;
        canvas.drawRoundRect(trackRect, 4.5f * Tools.dp2px(getContext(), 1), 4.5f * Tools.dp2px(getContext(), 1), trackPaint);
        if (reversed) {
            canvas.drawRect(clipRect, clipPaint);
        }
        // The stock seek bar is drawn between the track and the fill, so the fill and thumb
        // painted afterward cover it.
        super.onDraw(canvas);

        Rect thumb = getThumb().getBounds();

        if (reversed) {
            // Reversed: at or below midProgress the fill spans thumb.right to rightEdge, and above
            // it the fill spans rightEdge to thumb.left.
            if (getProgress() <= midProgress) {
                fillRect.left = thumb.right;
                fillRect.right = rightEdge;
            } else {
                fillRect.left = rightEdge;
                fillRect.right = thumb.left;
            }
        } else {
            // The forward fill runs from startX to the thumb's left edge and collapses to zero
            // width when the thumb sits at or before startX. For example, startX 20 with
            // thumb.left 120 gives 20..120, while thumb.left 10 gives 20..20 and nothing is drawn.
            fillRect.left = startX;
            fillRect.right = thumb.left;
            if (fillRect.right <= fillRect.left) {
                fillRect.right = fillRect.left;
            }
        }

        if (!reversed) {
            if (fillRect.left < fillRect.right) {
                progressRect.left = fillRect.left;
                // The right end is pushed 5 Tools.dp2px units past the thumb edge, so the rounded
                // end lies under the thumb drawn later.
                progressRect.right = fillRect.right + Tools.dp2px(getContext(), 1) * 5;
                progressRect.top = centerY - trackHalfHeight - 1;
                progressRect.bottom = centerY + trackHalfHeight + 1;
                canvas.drawRoundRect(progressRect, 4.5f * Tools.dp2px(getContext(), 1), 4.5f * Tools.dp2px(getContext(), 1), fillPaint);
            }
        } else {
            progressRect.left = fillRect.left;
            progressRect.right = fillRect.right;
            progressRect.top = centerY - trackHalfHeight;
            progressRect.bottom = centerY + trackHalfHeight;
            if (progressRect.left < progressRect.right) {
                // The reversed fill is a square-cornered rectangle without the 1-pixel growth, and
                // it is extended by 5 Tools.dp2px units only when its right edge lies past half
                // the view width.
                if (progressRect.right > getWidth() / 2) {
                    progressRect.right += Tools.dp2px(getContext(), 1) * 5;
                }
                canvas.drawRect(progressRect, fillPaint);
            }
        }

        // The thumb drawable and bitmap are drawn last, into the thumb's bounds, so they cover the
        // fill's extension.
        thumbDrawable.setBounds(thumb);
        thumbDrawable.draw(canvas);
        canvas.drawBitmap(thumbBitmap, thumbSrcRect, thumb, null);

        if (markerIndex >= 0) {
            marker.draw(canvas);
        }

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
