/*
 * Subtitle box built from an inflated layout with a left image, a center layout, a right image,
 * and top, bottom and content texts. Callers set the content text and its style through setters
 * that return the content TextView for further changes, and scale the top and bottom text heights
 * by a ratio. setBackgrounds gives the left image, the center layout and the right image one
 * bitmap each. It then scales the two side images to the center layout's height so the three
 * pieces line up.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.R;

import com.badlogic.utils.Logger2;

public class SubtitleTextView extends FrameLayout {
    private ImageView leftIcon;
    private LinearLayout centerLayout ;
    private TextView topText , bottomText;
    private TextView contentText;
    private ImageView rightIcon;
    private LinearLayout outLayout;
    /**
     * Kept for the inflate call and for looking up the window service in setBackgrounds.
     */
    private Context context;
    public SubtitleTextView(@NonNull Context context) {
        super(context);
        this.context=context;
        if(context!=null){
            initViews();
        }
    }

    private void initViews(){
        // Inflated with no parent and added as this frame's child, so the findViewById calls below
        // search that inflated tree.
        addView(inflate(context, R.layout.subtitle_textview, null));
        outLayout= findViewById(R.id.llOut);
        leftIcon= findViewById(R.id.ivLeft);
        centerLayout = findViewById(R.id.llCenter) ;
        topText = findViewById(R.id.tvTop) ;
        bottomText = findViewById(R.id.tvBottom) ;
        contentText = findViewById(R.id.tvContent);
        rightIcon =  findViewById(R.id.ivRight);

        // Lets the content text wrap onto more lines instead of scrolling sideways.
        contentText.setHorizontallyScrolling(false);
    }

    public SubtitleTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }


    public void setBottomHeight(int boHeight,float ratio){
        LinearLayout.LayoutParams tvboParams = (LinearLayout.LayoutParams)bottomText.getLayoutParams();
        // The height is scaled and truncated: 20 at ratio 1.5 gives 30, and 15 at 1.5 gives 22.
        // The log shows the unscaled value.
        tvboParams.height = (int) (boHeight*ratio);
        bottomText.setLayoutParams(tvboParams);
        Logger2.i(SubtitleTextView.class.getName()," tvBottom :"+boHeight, new Object[0]);
    }

    public void setTopHeight(int topHeight,float ratio){
        LinearLayout.LayoutParams tvTopParams = (LinearLayout.LayoutParams)topText.getLayoutParams();
        tvTopParams.height = (int) (topHeight*ratio);
        topText.setLayoutParams(tvTopParams);
        Logger2.i(SubtitleTextView.class.getName()," tvTop :"+topHeight, new Object[0]);
    }

    public TextView setContent(CharSequence content){
        contentText.setText(content);
        return contentText ;
    }

    /**
     * An unparseable color string throws inside parseColor; it is caught, and the previous color
     * stays.
     */
    public TextView setContentColor(String color) {
        try {
            contentText.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentText;
    }

    public TextView setContentTextSize(float tSize){
        contentText.setTextSize(tSize);
        Logger2.i(SubtitleTextView.class.getName() ,"  tSize sp: "+tSize, new Object[0]);
        return contentText;
    }

    /**
     * Only switches to bold; passing false leaves the current typeface as it is.
     */
    public TextView setContentBold(boolean isBold){
        if (isBold) {
            try {
                contentText.setTypeface(null, Typeface.BOLD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentText;
    }

    public TextView getContentView(int alignRule ){
        return contentText;
    }

    /**
     * 设置背景图
     * @param bitmaps 背景图数组，左中右图片
     */
    public void setBackgrounds(Bitmap[] bitmaps){
        // All three bitmaps are required; if any is missing, nothing changes.
        if(bitmaps==null||bitmaps[0]==null||bitmaps[1]==null||bitmaps[2]==null)return;
        WindowManager windowManager = null;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null)
            return;
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmaps[0]);
        // Scales each bitmap's intrinsic size to the screen density before it becomes a
        // background.
        bitmapDrawable.setTargetDensity(dm);
        leftIcon.setBackgroundDrawable(bitmapDrawable);
        bitmapDrawable = new BitmapDrawable(bitmaps[1]);
        bitmapDrawable.setTargetDensity(dm);
        centerLayout.setBackgroundDrawable(bitmapDrawable);
        bitmapDrawable = new BitmapDrawable(bitmaps[2]);
        bitmapDrawable.setTargetDensity(dm);
        rightIcon.setBackgroundDrawable(bitmapDrawable);

        // Runs after the backgrounds are set so the measurements it takes include them.
        resizeIcons();
    }

    /**
     * Gives both side images the center layout's height and scales each width by the same factor,
     * keeping its aspect ratio. A side image measuring 40x80 next to a center 60 high becomes
     * 30x60.
     */
    private void resizeIcons() {
        // measure(0, 0) passes UNSPECIFIED specs, so each view reports its unconstrained size
        // before any layout pass.
        centerLayout.measure(0,0);
        int centerHeight = centerLayout.getMeasuredHeight();

        leftIcon.measure(0,0);
        int hLeft = leftIcon.getMeasuredHeight();
        int wLeft = leftIcon.getMeasuredWidth();
        LinearLayout.LayoutParams lLeft = (LinearLayout.LayoutParams)leftIcon.getLayoutParams();
        lLeft.height = centerHeight;
        lLeft.width = wLeft * centerHeight / hLeft;
        leftIcon.setLayoutParams(lLeft);

        rightIcon.measure(0,0);
        int hRight = rightIcon.getMeasuredHeight();
        int wRight = rightIcon.getMeasuredWidth();
        LinearLayout.LayoutParams lRight = (LinearLayout.LayoutParams)rightIcon.getLayoutParams();
        lRight.height = centerHeight;
        lRight.width = wRight * centerHeight / hRight;
        rightIcon.setLayoutParams(lRight);
    }


    /**
     * Heights of 0 or below are ignored.
     */
    private void setLlHeight(int height) {
        if (height > 0) {
            LayoutParams lp = (LayoutParams) outLayout.getLayoutParams();
            lp.height = height;
            outLayout.setLayoutParams(lp);
        }
    }
}
