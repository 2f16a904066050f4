/*
 * Draws recorded amplitudes as a filled waveform mirrored about centerY, one sample every spacing
 * pixels, inside a horizontal scroll view whose scrollX decides which samples are drawn. bind()
 * must run before the first draw, because it supplies the spacing, the half-screen width and the
 * scroll view that every drawing method reads. The caller supplies the amplitude list with
 * setCurDbList and calls update() to redraw, and setRecordMode picks which drawing onDraw uses.
 * Each drawing method rebuilds topPath and bottomPath from scratch and fills both with wavePaint.
 */
package com.media.editor.material.audio.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordWaveView extends View implements WaveControl {
    private Path bottomPath;
    /**
     * Pixels between neighbouring samples; stays 0 until bind().
     */
    public float spacing;
    /**
     * Each value is drawn as a fraction of waveHeight: 1 reaches y 0 on the top and y waveHeight
     * on the bottom, so values outside 0 to 1 reach past that band.
     */
    private List<Float> curDbList;
    private float centerY;
    private Paint wavePaint;
    /**
     * Sample counts pushed by addRecordMark and popped by removeRecordMark, used as a stack.
     */
    private List<Integer> recordMarks;
    /**
     * True from init(), so a new view takes the record-mode drawing.
     */
    private boolean recordMode;
    /**
     * Half the screen width from init(); bind() replaces it with the fragment's halfScreenPx.
     */
    private int halfScreenWidth;
    /**
     * Null until bind(); every drawing method reads its scrollX.
     */
    private RecordHorizontalScrollView scrollView;
    private Path topPath;
    private float waveHeight;
    /**
     * Screen width; the play drawings use the smaller of it and the view width to cap how many
     * samples they draw.
     */
    private int playWidth;
    private Path sparePath;

    /**
     * Static, so each instance's init() overwrites it for all instances with 1 dp in pixels.
     */
    public static int strokePx;

    private void init() {
        this.curDbList = new ArrayList();
        this.recordMarks = new ArrayList();
        this.waveHeight = (float) getResources().getDimensionPixelSize(R.dimen.audio_wave_View_height_half);
        // With centerY at half of waveHeight, the waveform band runs from y 0 to waveHeight.
        this.centerY = this.waveHeight / 2.0f;
        strokePx = Tools.dp2px(getContext(), 1.0f);
        this.wavePaint = new Paint();
        this.recordMode = true;
        this.wavePaint.setColor(-8610873);
        this.wavePaint.setAntiAlias(true);
        this.topPath = new Path();
        this.bottomPath = new Path();
        this.sparePath = new Path();
        this.playWidth = ScreenUtils.getScreenWidth(getContext());
        this.halfScreenWidth = this.playWidth / 2;
    }

    /**
     * Takes spacing from the static RecordFragment.spacePx, replaces halfScreenWidth with the
     * fragment's halfScreenPx and keeps the scroll view whose scrollX the drawing methods read.
     */
    public void bind(RecordFragment recordFragment, RecordHorizontalScrollView scrollView, boolean isTrimMode) {
        this.spacing = RecordFragment.spacePx;
        this.halfScreenWidth = recordFragment.halfScreenPx;
        this.scrollView = scrollView;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
    }

    /**
     * Returns the width asked for in the layout params when they exist, which may be the negative
     * MATCH_PARENT or WRAP_CONTENT constant rather than pixels; without params it falls back to
     * the laid-out width.
     */
    public int getSetWidth() {
        Logger2.i("wjw02","RecordWaveView-updateWaveWidth-this.getLayoutParams()->"+this.getLayoutParams());
        if (this.getLayoutParams() != null) {
            Logger2.i("wjw02", "RecordWaveView-getLayoutParams().width->" + this.getLayoutParams().width + "-this.getWidth()->" + this.getWidth());
            return this.getLayoutParams().width;
        } else {
            return this.getWidth();
        }
    }

    /**
     * Record mode draws the half screen before the scroll position; otherwise the drawing covers
     * half a screen on each side of it.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.recordMode) {
            drawRecordModeStart(canvas);
        } else {
            drawRecordModeWindow(canvas);
        }
    }

    /**
     * Draws the newest samples leftwards from the scroll position: the last sample at scrollX
     * minus spacing, the one before at minus two spacings, and so on, for fewer than
     * halfScreenWidth / spacing + 1 samples. Example with spacing 10, halfScreenWidth 540 and
     * scrollX 300, given at least 29 samples: num is 55, points land at x 290 down to 10, and the
     * next step at x 0 is below spacing, so the loop stops and the shape closes at x 0.
     */
    protected void drawRecordModeEnd(Canvas canvas) {
        int scrollX = this.scrollView.getScrollX();
        int width_self = this.getWidth();
        Logger2.i("wjw02", "RecordWaveView-onDraw_record_mode-scrollX->" + scrollX + "-width_self->" + width_self);
        // Scroll positions past the view's width are clamped to it, so drawing then starts from
        // the right edge.
        if (scrollX >= width_self) {
            scrollX = width_self;
        }
        int x_start = scrollX;
        int num = ((int) (((float) this.halfScreenWidth) / this.spacing)) + 1;
        this.topPath.reset();
        this.bottomPath.reset();
        this.topPath.moveTo((float) x_start, this.centerY + 1.0f);
        this.bottomPath.moveTo((float) x_start, this.centerY - 1.0f);
        float x_start_draw = 0.0f;
        for (int i = this.curDbList.size() - 1, m = 1; i >= 0 && m < num; i--, m++) {
            x_start_draw = ((float) x_start) - (this.spacing * ((float) m));
            if (x_start_draw < this.spacing) {
                break;
            }
            float db_per = ((Float) this.curDbList.get(i)).floatValue();
            Logger2.i("wjw02", "RecordWaveView-onDraw_record_mode-i->" + i + "-db_per->" + db_per);
            this.topPath.lineTo(x_start_draw, this.centerY - ((this.waveHeight * db_per) / 2.0f));
            this.bottomPath.lineTo(x_start_draw, this.centerY + ((this.waveHeight * db_per) / 2.0f));
        }
        this.topPath.lineTo(x_start_draw, this.centerY + 1.0f);
        this.topPath.close();
        this.bottomPath.lineTo(x_start_draw, this.centerY - 1.0f);
        this.bottomPath.close();
        canvas.drawPath(this.topPath, this.wavePaint);
        canvas.drawPath(this.bottomPath, this.wavePaint);
    }

    /**
     * Draws the last half screen of the view, up to the scroll position, reading samples by their
     * x position. Example with width 1500, halfScreenWidth 540, spacing 10 and scrollX 1400:
     * drawing starts at x 960 with sample 96, num is 55, points run from x 960 to 1400 for samples
     * 96 to 140, and the step to x 1410 passes scrollX, so the shape closes at x 1400.
     */
    protected void drawRecordModeStart(Canvas canvas) {
        int scrollX = this.scrollView.getScrollX();
        int width_self = this.getWidth();
        Logger2.i("wjw03", "RecordWaveView-onDraw_record_mode-scrollX->" + scrollX + "-width_self->" + width_self + "-halfScreenWidth->" +halfScreenWidth);

        if (scrollX >= width_self) {
            scrollX = width_self;
        }
        int x_end_draw = scrollX;
        int x_start_draw = width_self - this.halfScreenWidth;
        // Aligns the start down to a multiple of the integer spacing, e.g. 965 becomes 960 with
        // spacing 10; spacing must be at least 1 here because its integer part is the modulus.
        int leftWidth = x_start_draw % (int) spacing;
        if (leftWidth != 0) {
            x_start_draw -= leftWidth;
        }
        // Views narrower than half a screen start drawing at x 0.
        if (x_start_draw < 0) {
            x_start_draw = 0;
        }
        int num = ((int) (((float) this.halfScreenWidth) / this.spacing)) + 1;
        this.topPath.reset();
        this.bottomPath.reset();
        this.topPath.moveTo((float) x_start_draw, this.centerY + 1.0f);
        this.bottomPath.moveTo((float) x_start_draw, this.centerY - 1.0f);
        float x_start = 0.0f;
        // The first index is x / spacing, so with a whole-number spacing sample k sits at x k
        // times spacing; the loop also ends when the list runs out, and the shape then closes at
        // the last sample drawn.
        for (int i = (int) (((float) x_start_draw) / this.spacing), m = 0; i < this.curDbList.size() && m < num; i++, m++) {
            x_start = (this.spacing * ((float) m)) + ((float) x_start_draw);
            // A point past the scroll position is not drawn; the closing edge is pinned to
            // x_end_draw instead.
            if (x_start > ((float) x_end_draw)) {
                x_start = (float) x_end_draw;
                break;
            }
            float db_per = ((Float) this.curDbList.get(i)).floatValue();
            this.topPath.lineTo(x_start, this.centerY - ((this.waveHeight * db_per) / 2.0f));
            this.bottomPath.lineTo(x_start, this.centerY + ((this.waveHeight * db_per) / 2.0f));
        }
        Logger2.i("wjw03", "RecordWaveView-onDraw_record_mode-x_start_draw->" + x_start_draw + "-x_end_draw->" + x_end_draw + "-num->" + num + "-SPACE_to_px->" + this.spacing + "-x_start->" + x_start);
        // The top shape closes 1 px below centerY and the bottom one 1 px above, so the two halves
        // overlap in a 2 px band and meet without a gap. With an empty list x_start is still 0,
        // and the shape is a flat line back to x 0.
        this.topPath.lineTo(x_start, this.centerY + 1.0f);
        this.topPath.close();
        this.bottomPath.lineTo(x_start, this.centerY - 1.0f);
        this.bottomPath.close();
        canvas.drawPath(this.topPath, this.wavePaint);
        canvas.drawPath(this.bottomPath, this.wavePaint);
    }

    /**
     * Draws the samples within half a screen on either side of the scroll position, cut off at the
     * view width. Example with scrollX 1000, halfScreenWidth 540, spacing 10 and width 3000:
     * x_end_draw is 1540, drawing starts at x 460 with sample 46, num is 109, and points run from
     * x 460 to 1540 for samples 46 to 154.
     */
    protected void drawRecordModeWindow(Canvas canvas) {
        int scrollX = this.scrollView.getScrollX();
        int width_self = this.getWidth();
        Logger2.i("wjw03", "RecordWaveView-onDraw_record_mode-scrollX->" + scrollX + "-width_self->" + width_self + "-halfScreenWidth->" +halfScreenWidth);

        // This makes x_end_draw the smaller of the view width and scrollX plus halfScreenWidth.
        if (scrollX+halfScreenWidth <= width_self) {
            width_self = scrollX+halfScreenWidth;
        }
        int x_end_draw = width_self;
        int x_start_draw = scrollX - this.halfScreenWidth;
        // Java's remainder keeps the sign, so a negative start such as −35 becomes −30 here and
        // the clamp below then raises it to 0.
        int leftWidth = x_start_draw % (int) spacing;
        if (leftWidth != 0) {
            x_start_draw -= leftWidth;
        }
        if (x_start_draw < 0) {
            x_start_draw = 0;
        }
        // One more than the spacing steps in the range, so both end points can hold a sample.
        int num = ((int) ((x_end_draw - x_start_draw) / this.spacing)) + 1;
        this.topPath.reset();
        this.bottomPath.reset();
        this.topPath.moveTo((float) x_start_draw, this.centerY + 1.0f);
        this.bottomPath.moveTo((float) x_start_draw, this.centerY - 1.0f);
        float x_start = 0.0f;
        for (int i = (int) (((float) x_start_draw) / this.spacing), m = 0; i < this.curDbList.size() && m < num; i++, m++) {
            x_start = (this.spacing * ((float) m)) + ((float) x_start_draw);
            if (x_start > ((float) x_end_draw)) {
                x_start = (float) x_end_draw;
                break;
            }
            float db_per = ((Float) this.curDbList.get(i)).floatValue();
            this.topPath.lineTo(x_start, this.centerY - ((this.waveHeight * db_per) / 2.0f));
            this.bottomPath.lineTo(x_start, this.centerY + ((this.waveHeight * db_per) / 2.0f));
        }
        Logger2.i("wjw03", "RecordWaveView-onDraw_record_mode-x_start_draw->" + x_start_draw + "-x_end_draw->" + x_end_draw + "-num->" + num + "-SPACE_to_px->" + this.spacing + "-x_start->" + x_start);
        this.topPath.lineTo(x_start, this.centerY + 1.0f);
        this.topPath.close();
        this.bottomPath.lineTo(x_start, this.centerY - 1.0f);
        this.bottomPath.close();
        canvas.drawPath(this.topPath, this.wavePaint);
        canvas.drawPath(this.bottomPath, this.wavePaint);
    }

    /**
     * Draws the same trailing shape as drawRecordModeEnd from the same inputs: the newest sample
     * one spacing left of the clamped scroll position and earlier samples further left. It stops
     * once x would fall below spacing or after fewer than halfScreenWidth / spacing + 1 samples.
     */
    protected void drawRecordModeTail(Canvas canvas) {
        int scrollX = this.scrollView.getScrollX();
        int width_self = this.getWidth();
        Logger2.i("wjw03", "RecordWaveView-onDraw_record_mode-scrollX->" + scrollX + "-width_self->" + width_self);
        if (scrollX >= width_self) {
            scrollX = width_self;
        }
        int x_start = scrollX;
        int num = ((int) (((float) this.halfScreenWidth) / this.spacing)) + 1;
        this.topPath.reset();
        this.bottomPath.reset();
        this.topPath.moveTo((float) x_start, this.centerY + 1.0f);
        this.bottomPath.moveTo((float) x_start, this.centerY - 1.0f);
        float x_start_draw = 0.0f;
        for (int i = this.curDbList.size() - 1, m = 1; i >= 0 && m < num; i--, m++) {
            x_start_draw = ((float) x_start) - (this.spacing * ((float) m));
            if (x_start_draw < this.spacing) {
                break;
            }
            float db_per = ((Float) this.curDbList.get(i)).floatValue();
            this.topPath.lineTo(x_start_draw, this.centerY - ((this.waveHeight * db_per) / 2.0f));
            this.bottomPath.lineTo(x_start_draw, this.centerY + ((this.waveHeight * db_per) / 2.0f));
        }
        this.topPath.lineTo(x_start_draw, this.centerY + 1.0f);
        this.topPath.close();
        this.bottomPath.lineTo(x_start_draw, this.centerY - 1.0f);
        this.bottomPath.close();
        canvas.drawPath(this.topPath, this.wavePaint);
        canvas.drawPath(this.bottomPath, this.wavePaint);
    }

    /**
     * Draws samples leftwards from the grid step just right of the screen centre. The starting
     * index comes from how far that x lies across the whole view, not from x / spacing.
     */
    protected void drawPlayModeScrolled(Canvas canvas) {
        float scrollX = (float) this.scrollView.getScrollX();
        float viewWidth = (float) this.getWidth();
        // Rounds scrollX plus halfScreenWidth down to a multiple of spacing and adds one spacing,
        // e.g. scrollX 1003, halfScreenWidth 540 and spacing 10 give 1543 − 3 + 10 = 1550; the
        // result is then capped at the view width.
        float x_end_draw = (scrollX + ((float) this.halfScreenWidth)) - ((float) (((int) (scrollX + ((float) this.halfScreenWidth))) % this.spacing)) + this.spacing;
        float per = x_end_draw / viewWidth;
        if (per > 1.0f) {
            per = 1.0f;
        }
        if (per < 0.0f) {
            per = 0.0f;
        }
        if (x_end_draw > viewWidth) {
            x_end_draw = viewWidth;
        }
        // With width 3100, per is 1550 / 3100 = 0.5, so 300 samples start at index 150; an empty
        // list gives −1, the loop is skipped and the shape closes at x 0.
        int i = (int) (((float) this.curDbList.size()) * per);
        if (i >= this.curDbList.size()) {
            i = this.curDbList.size() - 1;
        }
        // With playWidth 1080 and width 3100, num is 1080 / 10 + 1 = 109.
        int num = (int) ((this.playWidth > this.getWidth() ? (float) this.getWidth() : (float) this.playWidth) / this.spacing) + 1;
        Logger2.i("wjw02", "RecordWaveView-onDraw_play_mode-per->"
                + per + "-index->" + i + "-num->" + num + "-SPACE_to_px->" + this.spacing);
        this.topPath.reset();
        this.bottomPath.reset();
        this.topPath.moveTo(x_end_draw, this.centerY + 1.0f);
        this.bottomPath.moveTo(x_end_draw, this.centerY - 1.0f);
        int m = 1;
        float x_start = 0.0f;
        // Each step moves one spacing left and one sample back. It stops when the samples run out,
        // when num is reached or when x drops below spacing.
        while (i >= 0) {
            if (m < num) {
                x_start = x_end_draw - (this.spacing * ((float) m));
                if (x_start < this.spacing) {
                    break;
                }
                float db_per = ((Float) this.curDbList.get(i)).floatValue();
                Logger2.i("wjw02", "RecordWaveView-onDraw_play_mode-index->" + i + "-db_per->" + db_per + "-x_start->" + x_start);
                this.topPath.lineTo(x_start, this.centerY - ((this.waveHeight * db_per) / 2.0f));
                this.bottomPath.lineTo(x_start, this.centerY + ((this.waveHeight * db_per) / 2.0f));
                m++;
                i--;
            } else {
                break;
            }
        }
        this.topPath.lineTo(x_start, this.centerY + 1.0f);
        this.bottomPath.lineTo(x_start, this.centerY - 1.0f);
        this.topPath.close();
        this.bottomPath.close();
        canvas.drawPath(this.topPath, this.wavePaint);
        canvas.drawPath(this.bottomPath, this.wavePaint);
        Logger2.i("wjw02", "RecordWaveView-onDraw_play_mode-99->");
    }

    /**
     * Uses the same steps as drawPlayModeScrolled: the samples end at the grid step just past
     * scrollX plus halfScreenWidth, and their index comes from that x as a fraction of the view
     * width.
     */
    protected void drawPlayMode(Canvas canvas) {
        float scrollX = (float) this.scrollView.getScrollX();
        float viewWidth = (float) this.getWidth();
        float x_end_draw = (scrollX + ((float) this.halfScreenWidth)) - ((float) (((int) (scrollX + ((float) this.halfScreenWidth))) % this.spacing)) + this.spacing;
        float per = x_end_draw / viewWidth;
        if (per > 1.0f) {
            per = 1.0f;
        }
        if (per < 0.0f) {
            per = 0.0f;
        }
        if (x_end_draw > viewWidth) {
            x_end_draw = viewWidth;
        }
        int i = (int) (((float) this.curDbList.size()) * per);
        if (i >= this.curDbList.size()) {
            i = this.curDbList.size() - 1;
        }
        int num = (int) ((this.playWidth > this.getWidth() ? (float) this.getWidth() : (float) this.playWidth) / this.spacing) + 1;
        Logger2.i("wjw02", "RecordWaveView-onDraw_play_mode-per->"
                + per + "-index->" + i + "-num->" + num + "-SPACE_to_px->" + this.spacing);
        this.topPath.reset();
        this.bottomPath.reset();
        this.topPath.moveTo(x_end_draw, this.centerY + 1.0f);
        this.bottomPath.moveTo(x_end_draw, this.centerY - 1.0f);
        int m = 1;
        float x_start = 0.0f;
        while (i >= 0) {
            if (m < num) {
                x_start = x_end_draw - (this.spacing * ((float) m));
                if (x_start < this.spacing) {
                    break;
                }
                float db_per = ((Float) this.curDbList.get(i)).floatValue();
                Logger2.i("wjw02", "RecordWaveView-onDraw_play_mode-index->" + i + "-db_per->" + db_per + "-x_start->" + x_start);
                this.topPath.lineTo(x_start, this.centerY - ((this.waveHeight * db_per) / 2.0f));
                this.bottomPath.lineTo(x_start, this.centerY + ((this.waveHeight * db_per) / 2.0f));
                m++;
                i--;
            } else {
                break;
            }
        }
        this.topPath.lineTo(x_start, this.centerY + 1.0f);
        this.bottomPath.lineTo(x_start, this.centerY - 1.0f);
        this.topPath.close();
        this.bottomPath.close();
        canvas.drawPath(this.topPath, this.wavePaint);
        canvas.drawPath(this.bottomPath, this.wavePaint);
        Logger2.i("wjw02", "RecordWaveView-onDraw_play_mode-99->");
    }

    /**
     * Pushes the current sample count, which is the index the next appended sample would get.
     */
    public void addRecordMark() {
        this.recordMarks.add(Integer.valueOf(this.curDbList.size()));
    }

    /**
     * Pops the newest mark only when success is true; with no marks it does nothing.
     */
    public void removeRecordMark(boolean success) {
        if (success && this.recordMarks.size() > 0) {
            this.recordMarks.remove(this.recordMarks.size() - 1);
        }
    }

    /**
     * Keeps the caller's list object itself, so samples the caller appends later are drawn on the
     * next update() without calling this again.
     */
    public void setCurDbList(List<Float> curDbList) {
        this.curDbList = curDbList;
    }

    public void setRecordMode(boolean recordMode) {
        this.recordMode = recordMode;
    }

    // no-op: the spacing is taken from RecordFragment in bind()
    public void setSpacing(float spacing) {
    }

    /**
     * Asks for onDraw to run again; like any invalidate() it belongs on the UI thread.
     */
    public void update() {
        this.invalidate();
    }

    public RecordWaveView(Context context) {
        super(context);
        init();
    }

    public RecordWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Layout params must already exist, since their width is written directly; the new width takes
     * effect after the layout pass that requestLayout() asks for.
     */
    public void setWaveWidth(int waveWidth) {
        Logger2.i("wjw02", "RecordWaveView-updateWaveWidth-width_-->" + waveWidth);
        getLayoutParams().width = waveWidth;
        requestLayout();
    }
}
