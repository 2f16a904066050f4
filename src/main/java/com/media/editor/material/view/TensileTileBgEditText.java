/*
 * Subtitle edit text whose background is a start image, a middle image and an end image, with the
 * text sitting over the middle part. The middle part is stretched for TENSILE or repeated sideways
 * for TILE. setData stores the layout figures, then either cuts an image file into its pieces in
 * the background or, without a file, waits for a global layout pass. layoutBySize places the three
 * parts side by side from the measured text width and a height, and sets the view's width and side
 * padding to match. onTextChanged and updateLayout call it and then resize the parent to the
 * result. A tap records this view's id in a static field of SubtitleEditFragment and posts the
 * change of selection on the event bus.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.fragment.SubtitleEditFragment;
import com.media.editor.material.helper.ViewSizeHelper;
import com.media.editor.material.subtitle.SubtitlePicCutter;
import com.media.editor.material.subtitle.TextLayoutHelper;
import com.media.editor.util.AssetUtils;

import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

import java.io.File;

/**
 * 可拉伸或者碰铺的编辑控件
 */
public class TensileTileBgEditText extends BaseSubtitleTextView {
    Bitmap startBitmap = null;
    Bitmap endBitmap = null;
    Bitmap middleBitmap = null;
    /**
     * Height that the start and end widths from setData refer to; it scales them when no bitmap is
     * loaded and is the height of a single-line view.
     */
    private int baseHeight;
    int startWidth;
    int endWidth;
    private String imagePath;
    private Type type;

    private int extraWidth;
    private int extraHeight;
    private RectF startRect;
    private RectF middleRect;
    private RectF endRect;
    private Paint paint;
    private SubtitlePicCutter bitmapLoader;
    /**
     * Compared with the new height to decide whether startRect must be rebuilt.
     */
    private int lastHeight;
    private final String tag = "CreateLayoutByJson";
    /**
     * Cleared by setData and set at the end of updateLayout.
     */
    private boolean layoutDone;
    private float density = MediaApplication.getAppContext()
            .getResources().getDisplayMetrics().density;
    private int paddingTop, paddingBottom;
    /**
     * Passed to the listener after every draw that has at least one background bitmap.
     */
    private String drawDoneText;
    DrawDoneListener drawDoneListener;

    //构造函数
    public TensileTileBgEditText(Context context) {
        super(context);
        initFields();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger2.i(tag, "onDraw height :" + getHeight() + " startBmp: " + startBitmap, new Object[0]);

        // Each part is scaled into its rect; startRect, middleRect and endRect come from
        // layoutBySize.
        if (startBitmap != null) {
            canvas.drawBitmap(startBitmap, null, startRect, null);
        }
        if (middleBitmap != null && !middleBitmap.isRecycled()) {
            if (type == Type.TENSILE) {
                canvas.drawBitmap(middleBitmap, null, middleRect, null);
            } else if (type == Type.TILE) {
                // Width of the tiled strip in bitmap pixels, chosen so that scaling it into
                // middleRect keeps the tiles' proportions. A 200x100 middle rect over a bitmap
                // 50px high gives 100, and the 100x50 strip is drawn at twice its size.
                int tileWidth = (int) (middleRect.width() * middleBitmap.getHeight() / middleRect.height());
                // A new strip is built on every draw.
                Bitmap tiledBitmap = tileBitmap(tileWidth, middleBitmap);
                if (tiledBitmap != null) {
                    canvas.drawBitmap(tiledBitmap, null, middleRect, null);
                }
            }
        }
        if (endBitmap != null) {
            canvas.drawBitmap(endBitmap, null, endRect, null);
            Logger2.i(tag, " onDraw  rectFRight.width(): " + endRect.width() + "  rectFRight.height(): " + endRect.height(), new Object[0]);
        }
        super.onDraw(canvas);
        // Fires on each such draw, not once.
        if (startBitmap != null || middleBitmap != null || endBitmap != null)
            if (drawDoneListener != null) drawDoneListener.onDone(drawDoneText);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Logger2.i(tag, " onTextChanged :" + getText().toString(), new Object[0]);
        // Zero means no height could be measured; the layout is then left as it is.
        int newHeight = TextLayoutHelper.measureHeight(this, getLineFeedWidth(), getLines(), paddingTop, paddingBottom);
        if (newHeight == 0) return;
        layoutBySize(newHeight);
        // When the view has a positive size, its parent is resized to it, and an ImageEvent marked
        // as coming from a text change carries the same size.
        int[] size = ViewSizeHelper.getViewSize(this);
        if (size != null && size[0] > 0 && size[1] > 0) {
            setParentSize(size[0], size[1]);
            EventbusEvents.ImageEvent event = new EventbusEvents.ImageEvent();
            event.width = size[0];
            event.height = size[1];
            event.fromTextChanged = true;
            EventBusHelper.post(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled; other actions fall through.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mId is shared by all instances; -1 means nothing is selected yet.
                int previousId = SubtitleEditFragment.mId;
                if (previousId == -1) {
                    SubtitleEditFragment.mId = getId();
                } else {
                    SubtitleEditFragment.mId = getId();
                    EventbusEvents.SizeEvent p = new EventbusEvents.SizeEvent();
                    // The event's width and height fields carry the newly selected id and the
                    // previously selected id.
                    p.width = SubtitleEditFragment.mId;
                    p.height = previousId;
                    EventBusHelper.post(p);
                }
                break;
        }
        // Returning false without calling super skips EditText's own touch handling, and because
        // ACTION_DOWN is declined the rest of the gesture is not delivered to this view.
        return false;
    }

    public void setDrawDoneInf(DrawDoneListener drawDoneListener) {
        this.drawDoneListener = drawDoneListener;
    }

    public interface DrawDoneListener {
        void onDone(String id);
    }

    /**
     * Sets the minimum width in ems; layoutBySize also passes getMinEms to the width measurement.
     */
    public void setMinWidthTextLength(int textLength) {
        setMinEms(textLength);
    }

    public enum Type {
        TENSILE, TILE
    }

    /**
     * Unlike onTextChanged, this also sets the view's own height and its top and bottom padding,
     * and marks the layout as done.
     */
    final void updateLayout() {
        int newHeight = TextLayoutHelper.measureHeight(this, getLineFeedWidth(), getLines(), paddingTop, paddingBottom);
        // Falls back to the current height when measuring gives zero.
        newHeight = newHeight == 0 ? getHeight() : newHeight;
        // A single line always uses baseHeight, whatever was measured.
        if (getLines() < 2) newHeight = baseHeight;
        layoutBySize(newHeight);
        setHeight(newHeight);
        // Left and right padding equal the start and end part widths, so the text stays over the
        // middle part.
        setPadding((int) startRect.width(), paddingTop, (int) endRect.width(), paddingBottom);
        int[] size = ViewSizeHelper.getViewSize(this);
        if (size != null && size[0] > 0 && size[1] > 0) {
            setParentSize(size[0], size[1]);
        }
        layoutDone = true;
    }

    private void initFields() {
        paint = new Paint();
        bitmapLoader = new SubtitlePicCutter();
        startRect = new RectF();
        middleRect = new RectF();
        endRect = new RectF();
        setText(AssetUtils.getString(R.string.click_input));
    }

    public TensileTileBgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFields();
    }

    public void setData(Type type, int baseHeight, String imagePath, int extraWidth, int extraHeight,
                        int startWidth, int endWidth, int paddingTop, int paddingBottom, int minEms, String drawDoneText) {
        Logger2.i(tag, " setData ", new Object[0]);
        layoutDone = false;
        this.type = type;
        this.baseHeight = baseHeight;
        this.extraWidth = extraWidth;
        this.extraHeight = extraHeight;
        this.startWidth = startWidth;
        this.paddingTop = paddingTop;
        this.endWidth = endWidth;
        this.paddingBottom = paddingBottom;
        this.imagePath = imagePath;
        this.drawDoneText = drawDoneText;
        setMinEms(minEms);
        // An empty path or a missing file skips cutting, and the layout listener below takes over
        // sizing once layout happens.
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            // Cutting runs asynchronously; its result reaches this view only through the callback.
            bitmapLoader.cutPicAsync(imagePath, this.startWidth, this.endWidth, new CutResultCallback(this, imagePath));
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new AutoSizeLayoutListener(this, paddingTop, paddingBottom, drawDoneText));
        }
    }

    public TensileTileBgEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields();
    }

    /**
     * Overwrites the parent's width and height with the given values; does nothing when the view
     * has no parent.
     */
    void setParentSize(int width, int height) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        ViewGroup.LayoutParams p = parent.getLayoutParams();
        p.width = width;
        p.height = height;
        parent.setLayoutParams(p);
    }

    /**
     * Returns the new view width, or 0 when the height is 0 or the view has no layout params yet.
     */
    final int layoutBySize(int newHeight) {
        if (newHeight == 0) return 0;
        int textWidth = TextLayoutHelper.measureWidth(this, getLineFeedWidth(), getMinEms(), getText().toString());
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            return 0;
        }
        if (newHeight == 0) {
            newHeight = getHeight();
        }
        // The start rect is rebuilt when it is empty or when the height differs from lastHeight.
        if (startRect.width() == 0 || newHeight != lastHeight) {
            // Start width scales with the height: a 30x60 start bitmap at height 90 gives 45.
            // Without a bitmap, a start width of 20 with baseHeight 60 gives 30, and with
            // baseHeight 0 it stays 20.
            int startWidth = this.startBitmap != null ? this.startBitmap.getWidth() * newHeight / this.startBitmap.getHeight()
                    : baseHeight > 0 ? this.startWidth * newHeight / baseHeight : this.startWidth;
            startRect.set(0, 0, startWidth, newHeight);
        }
        // The middle part spans exactly the measured text width.
        middleRect.set(startRect.right, 0, startRect.right + textWidth, newHeight);
        // End width is scaled the same way as the start width.
        int endWidth = this.endBitmap != null ? this.endBitmap.getWidth() * newHeight / this.endBitmap.getHeight()
                : baseHeight > 0 ? this.endWidth * newHeight / baseHeight : this.endWidth;
        endRect.set(middleRect.right, 0, middleRect.right + endWidth, newHeight);
        // Adds 3dp on top of the three parts: text 100, start 45 and end 45 at density 2 give 196.
        lp.width = (int) (textWidth + startRect.width() + endRect.width() + 3 * density);
        lp.height = newHeight;
        setLayoutParams(lp);
        // Left and right padding are updated separately, each only when its part has a width.
        if (startRect.width() > 0) {
            setPadding((int) startRect.width() , getPaddingTop(), getPaddingRight(),
                    getPaddingBottom());
        }
        if (endRect.width() > 0) {
            setPadding(getPaddingLeft(), getPaddingTop(), (int) endRect.width(),
                    getPaddingBottom());
        }
        return lp.width;
    }


    /**
     * Builds a strip tileWidth wide and as tall as the bitmap by drawing copies side by side;
     * returns null for a non-positive width.
     */
    private Bitmap tileBitmap(int tileWidth, Bitmap middleBitmap) {
        if (tileWidth <= 0 || middleBitmap == null) return null;
        // Ceiling division, so the last copy may be cut off at the strip's edge: width 100 with a
        // 30px bitmap gives 4 copies at x 0, 30, 60 and 90.
        int count = tileWidth % middleBitmap.getWidth() > 0
                ? tileWidth / middleBitmap.getWidth() + 1 : tileWidth / middleBitmap.getWidth();
        Bitmap out = Bitmap.createBitmap(tileWidth, middleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(middleBitmap, i * middleBitmap.getWidth(), 0, null);
        }
        return out;
    }
}
