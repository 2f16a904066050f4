/*
 * Draws a horizontal strip of clip frame thumbnails with a band image over the selected crop
 * window, and follows scroll changes reported through the touch listener interface. setFrames
 * hands clip data to the data controller, which rebuilds segments and sets the time-to-pixel
 * scale. onDraw then walks each segment's frame items, asks the controller for each item's
 * rectangle and gets its bitmap from the frame loader or a clip thumbnail. onPositionChanged
 * stores the scroll offset and visible width that drawing uses to skip items off screen.
 * initialize must run before drawing, since it creates the frame loader that getFrameBitmap reads.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.fragment.FrameSlideState;
import com.media.editor.util.DensityUtils;
import com.media.editor.view.TouchListener;

import java.util.TreeMap;

public class TemplateTimeSelectSlideView extends LinearLayout implements TouchListener {

    /**
     * Frame height is derived from this as (baseHeight - 12) dp, so 68 gives 56 dp.
     */
    public static int baseHeight = 68; // dp
    /**
     * Static, so every instance shares the visible width; initialize sets it only while it is
     * still 0, and onPositionChanged overwrites it.
     */
    public static int frameWidth = 0;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getContext().getResources().getDisplayMetrics().density;
    /**
     * Total frames drawing time width.
     */
    private int totalOffset = 0;
    /**
     * Receives slide width updates; while null, updateSlidePosition and syncSlidePosition do
     * nothing.
     */
    private TemplateTimeSelectFragment slideFrameListener;

    private MusicSlideDataController dataController;

    /**
     * Horizontal scroll in pixels; items are drawn only if they overlap scrollX to scrollX +
     * frameWidth.
     */
    public int scrollX;

    private FrameLoader frameLoader;

    /*全局帧高度，首次使用时计算*/
    private static int cachedFrameHeight = 0;

    /**
     * Each constructor clears the static cached height so the next getFrameHeight call recomputes
     * it with this instance's density; in the layout editor setup is skipped and dataController
     * stays null, which initialize checks for.
     */
    public TemplateTimeSelectSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            cachedFrameHeight = 0;
            FrameSlideResources.loadResources(context);
            dataController = new MusicSlideDataController(context);
            dataController.pin();
        }
    }

    public TemplateTimeSelectSlideView(Context context) {
        super(context);
        cachedFrameHeight = 0;
        FrameSlideResources.loadResources(context);
        dataController = new MusicSlideDataController(context);
    }

    public TemplateTimeSelectSlideView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        cachedFrameHeight = 0;
        FrameSlideResources.loadResources(context);
        dataController = new MusicSlideDataController(context);
    }

    /**
     * For segment j and frame i it passes an IndexRange with start = j and end = i, looking frames
     * up by keys 0 to size - 1.
     */
    private void drawFrames(Canvas canvas) {
        for (int j = 0; j < dataController.getSegments().size(); j++) {
            FrameSlideState frameState = (FrameSlideState) dataController.getSegments().get(j);
            if (frameState == null)
                continue;
            int frameHeight;

            {
                frameHeight = (int)(5 * density);
                dataController.getSegmentRect(frameState.fromIndex, frameHeight);
            }

            canvas.save();

            TreeMap<Integer, ClipItem> frames = frameState.frameViews;
            if (frames != null) {

                for (int i = 0; i < frames.size(); i++) {

                    IndexRange ir = new IndexRange();
                    ir.end = i;
                    ir.start = j;

                    drawFrame(canvas, frames.get(i), ir);
                }
            }

            canvas.restore();
        }
    }

    /**
     * The tile position comes from the controller, and the bitmap is center-cropped to a square.
     * For a 160x90 bitmap, centerX is 80, so left = 80 - 45 = 35 and right = 125, which gives the
     * middle 90x90 square.
     */
    private void drawFrame(Canvas canvas, ClipItem clipItem, IndexRange ir) {
        Rect rect = new Rect(0, 0, 0, 0);
        int fw = (int)(5 * density);
        Rect dst = dataController.getItemRect(ir, fw);
        {
            if (dst == null) {
                return;
            }
        }

        Bitmap bitmap = null;
        ClipInfo item = dataController.getFrame(clipItem.segmentIndex);
        bitmap = getFrameBitmap(ir, item, true);

        // getFrameBitmap already falls back to the background icon, so this thumbnail is used only
        // when that icon is also missing or recycled.
        if(bitmap == null || bitmap.isRecycled()){
            if(item.thumbnail != null && !item.thumbnail.isRecycled()) bitmap = item.thumbnail;
        }

        if (dst.right < scrollX) return;

        if (dst.left > scrollX + frameWidth) return;
        if (bitmap != null && !bitmap.isRecycled()) {
            //缩放剪切
            rect.right = bitmap.getWidth();
            rect.bottom = bitmap.getHeight();
            // A zero-width tile is widened to 1 dp so the bitmap is still drawn.
            if (dst.left == dst.right) dst.right=(int)(dst.left+1*density);
            canvas.save();
            // A square tile takes the crop as it is. Otherwise the canvas is clipped to the tile
            // and the destination is set to a square of the tile's height, so the image is not
            // stretched and any overflow is hidden.
            if (dst.width() == dst.height()) {
                if(rect.width() > rect.height()){
                    rect.left = rect.centerX()-rect.height()/2;
                    rect.right = rect.left + rect.height();
                }else{
                    rect.top = rect.centerY()-rect.width()/2;
                    rect.bottom = rect.top + rect.width();
                }
            } else {
                //正长型相框
                canvas.clipRect(dst.left, dst.top, dst.right, dst.bottom);
                dst.right = dst.left + dst.height();
                if(rect.width() > rect.height()){
                    rect.left = rect.centerX()-rect.height()/2;
                    rect.right = rect.left + rect.height();
                }else{
                    rect.top = rect.centerY()-rect.width()/2;
                    rect.bottom = rect.top + rect.width();
                }
            }
            canvas.drawBitmap(bitmap, rect, dst, paint);
            canvas.restore();
        }
    }

    /**
     * The band starts one bound margin past scrollX, minus 2 dp, and spans the crop width plus 2
     * dp on each side. With density 2 and totalOffset 600, right = left + 608.
     */
    private void drawFrameBand(Canvas canvas) {
        int left = (int) (scrollX + frameWidth / CutMusicSlideView.boundDivisor - 2 * density);
        int right = (int) (totalOffset + left + 2 * 2 * density);

        int top = DensityUtils.dipToPx(getContext(), 2);
        // This reads the cached field directly, so it relies on onDraw calling getFrameHeight
        // first; otherwise the height would be 0.
        int bottom = DensityUtils.dipToPx(getContext(), 7) + cachedFrameHeight;

        Rect rect = new Rect(left, top, right, bottom);
        // draw frame.
        canvas.save();

        // 只绘制可见区域
        canvas.clipRect(scrollX, rect.top, scrollX + frameWidth, rect.bottom);

        FrameSlideResources.mainMusicCutPatch.draw(canvas, rect);

        canvas.restore();

    }

    /**
     * The height is computed once and then reused. With baseHeight 68 and density 3 it is (68 -
     * 12) * 3 = 168 px.
     */
    private int getFrameHeight() {

        if (cachedFrameHeight > 0) {
            return cachedFrameHeight;
        }

        cachedFrameHeight = (int) ((baseHeight - 12) * density);
        return cachedFrameHeight;
    }

    /**
     * Does nothing without a data controller. It creates the frame loader at the frame height and
     * falls back to the screen width only if no width has been set yet.
     */
    public void initialize(Context context) {
        if (dataController == null)
            return;

        int trackHeight = (int)(56 * density);
        dataController.setTrackHeight(trackHeight);

        int fh = getFrameHeight();
        frameLoader = new FrameLoader(this, dataController, fh, false);

        if (frameWidth == 0) {
            frameWidth = dataController.getScreenWidth();
        }
    }

    public FrameSlideTimeline getDataController() {
        return dataController;
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void onDraw(Canvas canvas) {
        if (isInEditMode())
            return;

        // The time base width is set to one frame's height, so frames are square tiles on the time
        // scale.
        int h = getFrameHeight();
        dataController.timeBase.setWidth(h);

        paint.setColor(Color.rgb(0x1d, 0x1d, 0x1f));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if(FrameSlideFragment.ignoreResume)
            paint.setTextSize(30);
        else
            paint.setTextSize(24);

        // Frames are drawn before the band so the band sits on top.
        drawFrames(canvas);

        drawFrameBand(canvas);
    }

    public void setSlideFrame(TemplateTimeSelectFragment slideFrameFragment) {
        this.slideFrameListener = slideFrameFragment;
    }

    /**
     * Only the clip at key 0 is used for timing, so the map must contain key 0. Its crop duration
     * is spread over frameWidth minus the two bound margins, using integer division.
     */
    public void setFrames(TreeMap<Integer, ClipInfo> map) {

        dataController.timeBase.updateFromPlayback(
            map.get(0).cropEndTime - map.get(0).cropStartTime,
            frameWidth - frameWidth * 2 / CutMusicSlideView.boundDivisor,
            -1);

        dataController.rebuildSegments(this, map, true);

        // Runs after the segments are rebuilt so the slide width reflects the new scale.
        syncSlidePosition();

        // Pixel width of clip 0's crop window, read by drawFrameBand.
        totalOffset = (int) dataController.durationToPixels((map.get(0).cropEndTime - map.get(0).cropStartTime));
    }

    /**
     * Reports the controller's end time, converted through the time base, as the slide width.
     */
    public void updateSlidePosition() {
        if (slideFrameListener == null)
            return;

        slideFrameListener.updateSlideWidth((int) dataController.scaleTimeByTimeBase(
            dataController.getEndTime()));
    }

    public void syncSlidePosition() {
        if (slideFrameListener == null)
            return;

        slideFrameListener.updateSlideWidth((int) dataController.computeSeekTime());
    }

    /**
     * A locked clip with a live thumbnail uses that thumbnail. Otherwise the loader is asked for
     * the item at ir, with a time span equal to one frame height turned into milliseconds. A null
     * ir or a missing result gives the background icon.
     */
    public Bitmap getFrameBitmap(IndexRange ir, ClipInfo item, boolean bytime) {

        Bitmap bitmap = null;
        if (ir != null) {
            if ((item == null || !item.locked || item.thumbnail == null || item.thumbnail.isRecycled())) {
                int timeMills = (int) dataController.pixelsToTime(getFrameHeight());

                bitmap = frameLoader.getCachedFrame(dataController.getItem(ir.start, ir.end), timeMills, false, bytime);
            }else{
                bitmap = item.thumbnail;
            }
        }

        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = FrameSlideResources.viewBkIcon;
        }

        return bitmap;
    }

    /**
     * Touch callbacks are no-ops; only position changes affect this view.
     */
    @Override
    public void onTouchDown(MotionEvent e) {
    }

    @Override
    public void onTouchMove(MotionEvent e) {
    }

    @Override
    public void onTouchUp(MotionEvent e) {
    }

    /**
     * Updates the playhead and view width in the controller before invalidating, so the next draw
     * culls against the new window.
     */
    @Override
    public void onPositionChanged(int position, int width, int totalWidth) {
        scrollX = position;
        dataController.setPlayhead(scrollX);
        frameWidth = width;
        dataController.setViewWidth(frameWidth);

        this.invalidate();
    }
}
