/*
 * Turns sample arrays into filled waveform shapes. drawBars and drawWave render into a bitmap that
 * the painter owns and reuses, while the build methods only fill paths the caller supplies for the
 * caller to draw. Byte data is split in two halves: the first gives an upper envelope above the
 * vertical centre and the second a mirrored lower envelope below it, with each byte read unsigned
 * as 0 to 255. drawBars instead takes doubles scaled against the height. Both drawing methods
 * share the bitmap, canvas and paths, so each call redraws the bitmap an earlier call returned
 * unless the size changed.
 */
package app.wave.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import com.badlogic.utils.Logger2;

public class WavePainter {
    /**
     * Shared by drawBars and drawWave, and replaced only when the size changes or the input is
     * empty.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private Path path = new Path();
    private Path mirrorPath = new Path();
    private Paint fillPaint = new Paint();
    private Rect bounds = new Rect();
    private Paint strokePaint = new Paint();
    private int strokeColor = 0xFF7C9BC7;
    private int fillColor = Color.rgb(66, 138, 174);
    private int backgroundColor = 0x14FFFFFF;
    /**
     * When set on the internal canvas, this adds anti-aliasing and bitmap filtering and clears no
     * flags.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);

    protected WavePainter() {
    }

    /**
     * The type argument is not stored, so these instances behave the same as default ones.
     */
    public WavePainter(int type) {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Draws a filled profile of the values into the internal bitmap and returns it. The canvas
     * argument is never drawn on. A value of 0 sits at the bottom edge, and a value of 1 rises to
     * columnWidth pixels below the top.
     */
    public Bitmap drawBars(Canvas canvas, double[] waveData, RectF bounds, int columnWidth) {
        boolean empty = waveData == null || waveData.length == 0;

        int width = (int) bounds.width(), height = (int) bounds.height();
        // The bitmap is never wider than the data. For example, 400 samples in 200 px bounds give
        // a width of 200, while 50 samples give 50.
        int bitmapWidth = waveData == null || waveData.length == 0 ? width : Math.min(waveData.length, width);
        // The bitmap is recreated when the width or height changes and on every empty call.
        // Otherwise the previous bitmap is cleared and redrawn.
        if (this.bitmap == null || this.bitmap.getWidth() != bitmapWidth || this.bitmap.getHeight() != height || empty) {
            this.bitmap = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(this.bitmap);

            this.bounds.set(0, 0, width, height);
            this.strokePaint.setColor(strokeColor);
            this.fillPaint.setColor(fillColor);
            this.canvas.drawColor(backgroundColor);
        }
        // Empty input returns a freshly created bitmap filled with the translucent background and
        // leaves the path untouched.
        if (empty) {
            return this.bitmap;
        }
        this.path.reset();
        this.path.moveTo(0, height);

        // For example, height 100 and columnWidth 10 give 90, so a value of 0.5 gives ci 45 and y
        // = 100 - 45 = 55.
        int translateFactor = (int) bounds.height() - columnWidth;
        float ss = 0;
        int offset = 0;
        int ci, bottom;

        // Column i reads the sample at offset, which advances by length/bitmapWidth per column.
        // With 400 samples over 200 columns, that reads indices 0, 2, 4 and so on.
        for (int i = 1; i < bitmapWidth; i++) {
            ci = (int) Math.floor((waveData[offset] * translateFactor));
            bottom = height - ci;
            path.lineTo(i, bottom);
            ss += (float) waveData.length / bitmapWidth;
            offset = Math.min(Math.round(ss), waveData.length);
        }
        // The path drops to the bottom right and closes, so the stroke paint, which keeps the
        // default fill style, fills the area under the curve.
        this.path.lineTo(width, height);
        this.path.close();

        // The bitmap is cleared first so old pixels do not show through, then covered with an
        // opaque dark blue background.
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.canvas.drawColor(Color.argb(255, 0, 39, 71));
        this.canvas.save();
        this.canvas.setDrawFilter(drawFilter);

        this.canvas.drawPath(this.path, this.strokePaint);
        this.canvas.restore();
        return this.bitmap;
    }
    /**
     * Renders the two-half byte layout as an upper envelope and a mirrored lower envelope across
     * the internal bitmap, then returns it. The canvas argument is never drawn on.
     */
    public Bitmap drawWave(Canvas canvas, final byte[] waveData, RectF bounds, int columnWidth) {
        if(waveData!=null)
            Logger2.i("wave02","WavePainter-draw-waveData.length->"+waveData.length);
        boolean empty = waveData == null || waveData.length == 0;

        int width = (int) bounds.width(), height = (int) bounds.height();
        // The width is limited by the full byte count, not the number of pairs, so the pairs are
        // spread over up to that many pixels.
        int bitmapWidth = waveData == null || waveData.length == 0 ? width : Math.min(waveData.length, width);
        if (this.bitmap == null || this.bitmap.getWidth() != bitmapWidth || this.bitmap.getHeight() != height || empty) {
            this.bitmap = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(this.bitmap);

            this.bounds.set(0, 0, width, height);
            this.strokePaint.setColor(strokeColor);
            this.fillPaint.setColor(fillColor);
            this.canvas.drawColor(backgroundColor);
        }
        if (empty) {
            return this.bitmap;
        }
        // First half of the data is the upper wave, second half the mirrored lower wave.
        int sum = waveData.length / 2;
        float x = 0;
        float start_zero = 0;
        int w = sum == 0 ? 0 : (int) (bitmapWidth /sum);
        int cy = height/2;
        this.path.reset();
        this.path.moveTo(0, cy+1);

        this.mirrorPath.reset();
        this.mirrorPath.moveTo(0, cy);

        for (int i = 0; i < sum; i++) {
            // The pairs are spread evenly. With 100 pairs in 200 px, pair i lands at x = 2i, so
            // the last point is at 198.
            x = (float) i/(float) sum * bitmapWidth;
            byte value1 = waveData[i];
            byte value2 = waveData[i+sum];
            // start_zero ends as the last index where either half is non-zero, and it is only
            // logged.
            if(value1!=0||value2!=0){
                start_zero = i;
            }
            // Masking reads the byte as unsigned. For example, 0x80 gives 128/255 ≈ 0.502, so with
            // cy 50 the upper point sits near y 24.9 and the lower one near 75.1.
            float p1 = (float)(value1&0xff)/255f;
            float y1 = cy-p1*cy;
            float p2 = (float)(value2&0xff)/255f;
            float y2 = cy+p2*cy;
            this.path.lineTo(x, y1);
            this.mirrorPath.lineTo(x, y2);
        }
        // The upper shape starts and ends one pixel below the centre while the lower one uses the
        // centre itself, so the two filled shapes overlap by one pixel row.
        float lastX = x+1F;
        this.path.lineTo(lastX, cy+1F);
        this.path.close();
        this.mirrorPath.lineTo(lastX, cy);
        this.mirrorPath.close();
        Logger2.i("wave02","WavePainter-draw-x->"+x+"-w->"+bitmapWidth+"-start_zero->"+start_zero);
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Unlike drawBars, the cleared bitmap gets the translucent background here, so whatever
        // lies beneath it shows through.
        this.canvas.drawColor(backgroundColor);
        this.canvas.save();
        this.canvas.setDrawFilter(drawFilter);
        this.canvas.drawPath(this.path, this.strokePaint);
        this.canvas.drawPath(this.mirrorPath, this.strokePaint);
        this.canvas.restore();
        return this.bitmap;
    }

    /**
     * Fills the caller's paths instead of the internal ones, putting pair i at step i+1 rather
     * than at x 0. Null data returns without touching the paths.
     */
    public void buildWavePaths(byte[] waveData, Path path, Path mirrorPath, float height, float stepX) {
        Logger2.i("wave02","WavePainter-drawReal-01-time->"+System.currentTimeMillis());
        if(waveData==null)
            return;
        float cy = height/2F;
        // With an odd length, the final byte belongs to neither half and is ignored.
        int sum = waveData.length / 2;
        float start_zero = 0;
        path.reset();
        path.moveTo(0F, cy+1F);

        mirrorPath.reset();
        mirrorPath.moveTo(0F, cy);
        float y1=0;
        float y2=0;
        float fixStep = stepX;
        int nowX = 0;

        int sign = 0;
        for (int i = 0; i < sum; i++) {
            // nowX is an int, so each compound add truncates. A step of 1.5 gives 1, 2, 3, and a
            // step of 2.7 gives 2, 4, 6, so the effective step is the floor of stepX.
            nowX+= fixStep;
            byte value1 = waveData[i];
            byte value2 = waveData[i+sum];
            if(value1!=0||value2!=0){
                start_zero = i;
            }
            float p1 = (float)(value1&0xff)/255f;
            y1 = cy-p1*cy;
            float p2 = (float)(value2&0xff)/255f;
            y2 = cy+p2*cy;
            path.lineTo(nowX, y1);
            mirrorPath.lineTo(nowX, y2);
            sign = p1>0?1:p1==0?0:-1;
        }
        Logger2.i("wave02","WavePainter-draw-x->"+nowX+"-halp_waveData->"+sum+"-start_zero->"+start_zero);
        // One pixel past the last point, both shapes return to the centre line and close.
        nowX+=1;
        path.lineTo(nowX, cy+1F);
        path.close();
        mirrorPath.lineTo(nowX, cy);
        mirrorPath.close();
        Logger2.i("wave02","WavePainter-drawReal-last-time->"+System.currentTimeMillis());
    }

    /**
     * Works like buildWavePaths but also records each pair's x position. xArray must hold at least
     * twice the pair count, or the store throws.
     */
    public void buildWavePathsWithXs(byte[] waveData, int[] xArray,Path path, Path mirrorPath, float height, float stepX) {
        Logger2.i("wave02","WavePainter-drawReal-01-time->"+System.currentTimeMillis());
        if(waveData==null)
            return;
        float cy = height/2F;
        int sum = waveData.length / 2;
        float start_zero = 0;
        path.reset();
        path.moveTo(0F, cy+1F);

        mirrorPath.reset();
        mirrorPath.moveTo(0F, cy);
        float y1=0;
        float y2=0;
        float fixStep = stepX;
        int nowX = 0;

        int sign = 0;
        for (int i = 0; i < sum; i++) {
            nowX+= fixStep;
            byte value1 = waveData[i];
            byte value2 = waveData[i+sum];
            if(value1!=0||value2!=0){
                start_zero = i;
            }
            float p1 = (float)(value1&0xff)/255f;
            y1 = cy-p1*cy;
            float p2 = (float)(value2&0xff)/255f;
            y2 = cy+p2*cy;
            // Remember the x position of both halves of each sample.
            xArray[i]=nowX;
            xArray[i+sum]=nowX;
            path.lineTo(nowX, y1);
            mirrorPath.lineTo(nowX, y2);
            sign = p1>0?1:p1==0?0:-1;
        }
        Logger2.i("wave02","WavePainter-draw-x->"+nowX+"-halp_waveData->"+sum+"-start_zero->"+start_zero);
        nowX+=1;
        path.lineTo(nowX, cy+1F);
        path.close();
        mirrorPath.lineTo(nowX, cy);
        mirrorPath.close();
        Logger2.i("wave02","WavePainter-drawReal-last-time->"+System.currentTimeMillis());
    }


    /**
     * Builds only the part from startX onward. Pairs are read from index startX/stepWidth, but x
     * restarts from 0, so the shape is placed relative to startX. A negative startX counts as 0,
     * and the int truncation of steps applies here too.
     */
    public static void buildWavePathsByWidth(byte[] waveData, Path path, Path mirrorPath, float height, float stepWidth, int width, int startX) {
        if(startX<0)
            startX=0;
        Logger2.i("wave02","WavePainter-drawRealByWidth-startX->"+startX+"-width->"+width);
        Logger2.i("wave02","WavePainter-drawReal-01-time->"+System.currentTimeMillis());
        if(waveData==null)
            return;
        float cy = height/2F;
        int half = waveData.length / 2;
        float start_zero = 0;
        path.reset();
        path.moveTo(0F, cy+1F);

        mirrorPath.reset();
        mirrorPath.moveTo(0F, cy);
        float y1=0;
        float y2=0;
        float endX = startX+width;
        // For example, startX 300 with a step of 2 starts at pair 150.
        int i = (int)(startX/stepWidth);

        int nowX = 0;
        int sign = 0;
        for (; i < half; i++) {
            nowX+= stepWidth;
            byte value1 = waveData[i];
            byte value2 = waveData[i+half];
            if(value1!=0||value2!=0){
                start_zero = i;
            }
            float p1 = (float)(value1&0xff)/255f;
            y1 = cy-p1*cy;
            float p2 = (float)(value2&0xff)/255f;
            y2 = cy+p2*cy;
            path.lineTo(nowX, y1);
            mirrorPath.lineTo(nowX, y2);
            sign = p1>0?1:p1==0?0:-1;
            // The loop stops after the first point whose x passes startX + width, or at the last
            // pair.
            if(nowX>endX)
                break;
        }
        Logger2.i("wave02","WavePainter-draw-x->"+nowX+"-halp_waveData->"+half+"-start_zero->"+start_zero);
        nowX+=1;
        endX = nowX;
        path.lineTo(endX, cy+1F);
        path.close();
        mirrorPath.lineTo(endX, cy);
        mirrorPath.close();
        Logger2.i("wave02","WavePainter-drawReal-last-time->"+System.currentTimeMillis());
    }

    /**
     * Takes each point's x from xs instead of stepping, so points keep the positions stored there.
     * dataScale multiplies both amplitudes; for example, 0.5 halves each envelope's height. The
     * method returns early on null data or a null xs, and xs needs at least as many entries as
     * there are pairs.
     */
    public static void buildWavePathsByWidthScaled(byte[] data, int[] xs, Path path, Path mirrorPath, float height, float stepWidth, int width, int startX, float waveLengthWidth, float dataScale) {
        if(startX<0)
            startX=0;
        Logger2.i("wave02","WavePainter-drawRealByWidth-01-time->"+System.currentTimeMillis());
        Logger2.i("wave02","WavePainter-drawRealByWidth-startX->"+startX+"-width->"+width);
        if(data==null||xs==null)
            return;
        float cy = height/2F;
        int half = data.length / 2;

        // Three pixels of slack beyond the right edge.
        int endX = startX+width+3;
        // Start one sample before the visible start position.
        int i = (int)((startX/waveLengthWidth)*(data.length/2)) - 1;
        // For example, startX 500 of a waveLengthWidth of 1000 with 800 bytes (400 pairs) gives
        // 200 - 1 = 199. Results below 0 are raised to 0.
        if(i<0)
            i=0;
        int indexStart = i;

        float y1=0;
        float y2=0;
        int nowX = 0;
        int sign = 0;

        float p1 = 0;
        float start_zero = 0;

        for (; i < half; i++) {
            nowX=xs[i];
            // The paths are reset only when the first pair is reached. If the start index is
            // already at or past the pair count, the loop never runs and only the closing lines
            // are added to the paths' previous contents.
            if(i==indexStart){
                path.reset();
                path.moveTo(nowX, cy+1F);

                mirrorPath.reset();
                mirrorPath.moveTo(nowX, cy);
            }
            byte value1 = data[i];
            byte value2 = data[i+half];

            if(value1!=0||value2!=0){
                start_zero = i;
            }
            p1 = (float)(value1&0xff)/255f;
            y1 = cy-p1*cy*dataScale;
            float p2 = (float)(value2&0xff)/255f;
            y2 = cy+p2*cy*dataScale;
            path.lineTo(nowX, y1);
            mirrorPath.lineTo(nowX, y2);
            sign = p1>0?1:p1==0?0:-1;
            if(nowX>endX)
                break;
        }
        Logger2.i("wave02","WavePainter-drawRealByWidth-x->"+(nowX)+"-halp_waveData->"+half+"-start_zero->"+start_zero+"-endX->"+endX);
        // The shape closes one pixel after the last placed point, which can lie past endX because
        // the break comes after that point is added.
        endX = nowX+1;
        path.lineTo(endX, cy+1F);
        path.close();
        mirrorPath.lineTo(endX, cy);
        mirrorPath.close();
        Logger2.i("wave02","WavePainter-drawRealByWidth-last-time->"+System.currentTimeMillis());
    }
}
