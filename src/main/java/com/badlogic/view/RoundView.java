/*
 * Draws an ImageView's content clipped to a rounded rectangle whose corner radius comes from the
 * rv_radius styleable attribute, defaulting to 0. The constructor reads the radius, onSizeChanged
 * rebuilds the clip path from the new size, and onDraw clips the canvas to that path before
 * delegating to ImageView's drawing. With a radius of 0 or no path yet, drawing is left unclipped.
 */
package com.badlogic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dratalia.videoplayer.R;

public class RoundView extends ImageView {
  private       int              radius;
  /**
   * Adds anti-aliasing and bitmap filtering to the canvas while the clip is active; the first
   * argument 0 clears no flags.
   */
  private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter
      (0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  int viewWidth  = 0;
  int viewHeight = 0;
  private Path clipPath;

  public RoundView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void updateClipPath() {
    this.viewWidth = getWidth();
    this.viewHeight = getHeight();
    clipPath = new Path();
    int radii = radius;
    clipPath.addRoundRect(0, 0, viewWidth, viewHeight, radii, radii, Path
        .Direction.CW);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    try {
      if (radius > 0) {
        if (clipPath == null) {
          // The path is rebuilt here only when both width and height differ from the cached size;
          // for example, a cached 100x100 view now sized 200x100 keeps its old path.
          if (getWidth() != viewWidth && getHeight() != viewHeight) {
            updateClipPath();
          }
        } else {
          if (getWidth() != viewWidth && getHeight() != viewHeight) {
            updateClipPath();
          }
        }
        if (clipPath != null) {
          canvas.save();
          canvas.setDrawFilter(drawFilter);
          canvas.clipPath(clipPath);
          super.onDraw(canvas);
          canvas.restore();
        } else {
          super.onDraw(canvas);
        }
      } else {
        super.onDraw(canvas);
      }
    } catch (Exception e) {
      // A failure in the clipped draw falls back to one plain ImageView draw, so the image still
      // appears, unclipped.
      try {
        super.onDraw(canvas);
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      e.printStackTrace();
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w,h, oldw, oldh);
    updateClipPath();
  }

  public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray array = context.obtainStyledAttributes(attrs,
        R.styleable.rv_RoundView, defStyleAttr, 0);
    radius = array.getDimensionPixelSize(R.styleable.rv_RoundView_rv_radius, 0);
    array.recycle();
  }

}
