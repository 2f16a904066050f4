/*
 * Draws a stepped slider: labels spaced evenly along a track, segments before the current index
 * filled in the active color, a bitmap on each tick and a thumb bitmap over the current tick.
 * onMeasure fixes the height and derives stepWidth from the width and the label count. onDraw
 * reads stepWidth, currentIndex and progressPercent. Touch moves recompute currentIndex through
 * updateFromX and report it to the listener. setLabels has to run before measuring, because
 * stepWidth divides by the label count less one and setLabels neither requests layout nor redraws.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomSeekbar extends View {
    private final String TAG = "CustomSeekbar";
    private int downX = 0;
    private int downY = 0;
    private int upX = 0;
    private int upY = 0;
    private int viewWidth;
    private int viewHeight;
    private int moveX = 0;
    private int moveY = 0;
    private float scale = 0;//缩放比例
    /**
     * Pixel distance between adjacent ticks, set in onMeasure; tick i sits at paddingLeft +
     * stepWidth*i.
     */
    private int stepWidth = 0;// 滑动的步长

    private boolean touching;
    private int currentIndex = 2;
    private int trackY = 38;
    private int labelY = 60;
    private int textGap;
    private Paint trackPaint;
    private Paint labelPaint;
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    /**
     * Index 0 is the filled color for segments before the thumb, index 1 the background track
     * color.
     */
    private String[] trackColors= new String[]{"#fa323c","#3f3f45"};
    private List<String> labels = new ArrayList<>();
    private Paint thumbPaint;
    private Bitmap thumbBitmap ;
    private Bitmap tickBitmap ;
    private Bitmap endBitmap ;

    /**
     * progressPercent is the share, 0 to 100, of the segment after currentIndex that is drawn
     * filled; touches always leave it at 0.
     */
    private int progressPercent = -1, paddingLeft=0, paddingRight=0;
    /**
     * selectedIndex gets the recommend caption under its label and highlightIndex the beta
     * caption; -1 matches no label.
     */
    private int thumbSize, value = 0, selectedIndex = 0, highlightIndex = -1;
    private String recommendText = AssetUtils.getString(R.string.recommend1),betaText = "(Beta)";
    

    public CustomSeekbar(Context context) {
        this(context, null);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Overrides the field initializer, so the thumb starts on the first label.
        currentIndex = 0;

       cacheBitmap = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);
       cacheCanvas = new Canvas();
       cacheCanvas.setBitmap(cacheBitmap);
       thumbBitmap  =  BitmapFactory.decodeResource(getResources(),R.drawable.videoedit_common_slider_control);
       tickBitmap  =  BitmapFactory.decodeResource(getResources(),R.drawable.spot);
       endBitmap  =  BitmapFactory.decodeResource(getResources(),R.drawable.spot);

       // The thumb is drawn as a 32sp square from the view's top, so trackY at half its height
       // puts the track through the thumb's centre.
       thumbSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, getResources().getDisplayMetrics());
       trackY = thumbSize / 2;
       // textGap is both the label text size and the spacing between the label line and the
       // caption line.
       textGap = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
       labelY = trackY+ (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics()) + textGap/2;
       trackPaint = new Paint(Paint.DITHER_FLAG);
       trackPaint.setAntiAlias(true);
       trackPaint.setStrokeWidth(3f);
       labelPaint = new Paint(Paint.DITHER_FLAG);
       labelPaint.setAntiAlias(true);
       labelPaint.setTextSize(textGap);
       labelPaint.setColor(0x66ffffff);
       thumbPaint = new Paint(Paint.DITHER_FLAG);
       thumbPaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Equal to the field, so thumbY below comes out as 0 and the thumb's top meets the view's
        // top.
        int trackY = this.trackY;
        super.onDraw(canvas);
        trackPaint.setColor(Color.WHITE);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAlpha(0);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), trackPaint);
        canvas.drawBitmap(cacheBitmap, 0, 0,  null);
        trackPaint.setAlpha(255);
        trackPaint.setColor(Color.parseColor(trackColors[1]));
        trackPaint.setStrokeWidth(DensityUtils.dipToPx(getContext(), 2));
        // The background track runs from the first tick to the last in the inactive color; filled
        // segments are drawn over it.
        canvas.drawLine(paddingLeft, trackY, paddingLeft +  stepWidth * (labels.size() -1), trackY, trackPaint);
        // Filled length into the current segment: stepWidth 200 and progressPercent 30 give 60 px,
        // and 0 or -1 gives none.
        int pos = progressPercent > 0 ? (stepWidth*progressPercent)/100 : 0;
        for(int i=0 ;i<labels.size(); i++){
            if(i<currentIndex){
                trackPaint.setColor(Color.parseColor(trackColors[0]));
                int endW = endBitmap.getWidth();
                // Each segment before the thumb is filled from half an end bitmap past tick i to
                // half an end bitmap before tick i+1; the end bitmap is centred on tick i, since
                // endW/2 - endW is -endW/2.
                canvas.drawLine(paddingLeft + stepWidth*i + endW/2,
                        trackY, paddingLeft + stepWidth*i + endW/2 +
                                stepWidth -endW, trackY, trackPaint);
                canvas.drawBitmap(endBitmap, paddingLeft + stepWidth*i + endW/2
                        -endW, trackY - endBitmap.getHeight()/2, trackPaint);
            }else{
                // The partial fill starts just right of the current tick and stops half a thumb
                // short of the fill point.
                if(i==currentIndex && pos>0){
                    trackPaint.setColor(Color.parseColor(trackColors[0]));
                    canvas.drawLine(paddingLeft + stepWidth*i + endBitmap.getWidth()/2,
                            trackY, paddingLeft + stepWidth*i + pos -thumbBitmap.getWidth()/2, trackY, trackPaint);
                }
                trackPaint.setAlpha(255);
                canvas.drawBitmap(tickBitmap, paddingLeft + stepWidth*i -
                        endBitmap.getWidth()/2, trackY - tickBitmap.getHeight()/2, trackPaint);
            }
            float textWidth = labelPaint.measureText(labels.get(i));
            // The first label is left-aligned to its tick, the last right-aligned and the rest
            // centred, so a middle label 40 px wide starts 20 px left of its tick.
            textWidth = i==0 ? 0 : (i!=labels.size() -1 ? (textWidth/2) : textWidth);
            canvas.drawText(labels.get(i), paddingLeft + stepWidth*i - textWidth, labelY+ trackY, labelPaint);
            // Because of the else-if, when selectedIndex equals highlightIndex only the recommend
            // caption is drawn, 1.5 textGap below the label line.
            if(i==selectedIndex){
                textWidth = labelPaint.measureText(recommendText);
                textWidth = i==0 ? 0 : (i!=labels.size() -1 ? (textWidth/2) : textWidth);
                canvas.drawText(recommendText, paddingLeft + stepWidth*i - textWidth, labelY+ trackY +textGap + textGap/2, labelPaint);
            }else if(i==highlightIndex){
                textWidth = labelPaint.measureText(betaText);
                textWidth =i==0 ?  0 : (i!=labels.size() -1 ? (textWidth/2) : textWidth);
                canvas.drawText(betaText, paddingLeft + stepWidth*i - textWidth, labelY+ trackY +textGap + textGap/2, labelPaint);
            }
        }
        int thumbY = trackY- this.trackY;
        Rect srcRect;
        Rect dstRect;
        srcRect = null;
        // The thumb is scaled into a thumbSize square centred horizontally on the current tick; a
        // null source rect takes the whole bitmap.
        dstRect = new Rect(
                paddingLeft + stepWidth*currentIndex -thumbSize/2,
                thumbY,  paddingLeft + stepWidth*currentIndex -thumbSize/2 +thumbSize,
                thumbY + thumbSize
        );
        canvas.drawBitmap(thumbBitmap, srcRect, dstRect, thumbPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取控件的测量模式和大小
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec); // 获取控件的宽度
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec); // 获取控件的高度

        scale = Math.max((float) (viewWidth / 1080), (float) (viewHeight / 1920));
        paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // The height is always 70dp whatever the spec says; only the width is taken from the spec.
        viewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());

        setMeasuredDimension(viewWidth, viewHeight);
        // viewWidth becomes the track span between the paddings, which updateFromX also uses as
        // its right limit; 1080 px less 2×55 px is 970, and 5 labels then give stepWidth 242.
        viewWidth -= (paddingLeft+paddingRight);
        stepWidth = viewWidth / (labels.size()-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // Only moves change the position, so a tap without movement leaves the thumb where it was;
        // returning true keeps the rest of the gesture coming to this view.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                thumbBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.videoedit_common_slider_control);
                downX = (int) event.getX();
                downY = (int) event.getY();
               touching = true;

                break;
            case MotionEvent.ACTION_MOVE:
                thumbBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.videoedit_common_slider_control);


                moveX = (int) event.getX();
                moveY = (int) event.getY();
                updateFromX(moveX, moveY, touching);
                // The listener gets the value from setValueListener unchanged, plus the new index
                // and percent, on every move event, even when the index did not change.
                if(valueListener!=null){
                    valueListener.onValueChanged(value, currentIndex, progressPercent);
                }

                touching= false;

                break;
            case MotionEvent.ACTION_UP:
                thumbBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.videoedit_common_slider_control);

                upX = (int) event.getX();
                upY = (int) event.getY();

                break;
        }
        return true;
    }

    private void updateFromX(int x, int y, boolean fromTouch) {
       // x becomes a distance from the first tick and is then rounded to the nearest tick; every
       // branch leaves progressPercent at 0.
       int tempX = x-paddingLeft;
        if(tempX<=0){
            currentIndex = 0;
            progressPercent = 0;
        }else{
            if(tempX>=viewWidth){
                currentIndex = labels.size()-1;
                progressPercent = 0;
            }else{
                // With stepWidth 200, tempX 450 gives index 2 and 25%, which is dropped, while
                // tempX 530 gives index 2 and 65%, which rounds up to index 3.
                currentIndex = tempX/stepWidth;
                progressPercent  = (tempX % stepWidth) *100/ stepWidth;
                if(progressPercent>0&&progressPercent<50){// <50的去掉 超过50入位下标+1
                    progressPercent =0;
                }else if(progressPercent>=50&&progressPercent<100){
                    currentIndex +=1;
                    progressPercent =0;
                }
            }
        }
        if(currentIndex<0){
            currentIndex = 0;
            progressPercent = 0;
        }

        invalidate();
    }

    private ValueChangeListener valueListener;

    /**
     * value is stored only to be passed back in listener callbacks.
     */
    public void setValueListener(int value, ValueChangeListener valueListener) {
        this.value = value;
        this.valueListener = valueListener;

    }

    public void setPosition(int index, int percent) {
        // Values are used as given, without clamping; the thumb moves to index and percent fills
        // part of the following segment.
        currentIndex = index;
        progressPercent = percent;
        invalidate();
    }

    public void setLabels(List<String> lables, int sIndex, int hIndex) {
        // Keeps the caller's list itself; stepWidth reflects the new count only after the next
        // measure pass.
        this.labels = lables;
        this.selectedIndex = sIndex;
        this.highlightIndex = hIndex;

    }


}
