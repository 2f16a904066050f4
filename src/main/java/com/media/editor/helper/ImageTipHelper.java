/*
 * Shows a guide tip as a full-size overlay added to a parent ViewGroup. The tip is an image, a
 * shaped text bubble or a text-image-text row placed next to an anchor view, optionally with a
 * Lottie animation and a pulse animator. Callers first store content and placement with the
 * setters, then call show, which inflates and adds the overlay, binds the click listener and, when
 * an anchor is set, schedules placement. layoutTipImage and layoutView compute positions from
 * screen locations, dp offsets and PositionEnum or centered mode, and record the width and offset
 * that setCentered reuses. hide cancels the pulse and detaches the overlay.
 */
package com.media.editor.helper;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;

import common.TaskPoster;

public class ImageTipHelper {

    private final String tag = "ImageTipHelper";

    TipClickListener clickListener;

    TipShapeEnum tipShape;

    ContentTypeEnum contentType;

    RelativeLayout tipLayout;

    ImageView tipImage;

    TextView tipText;

    LottieAnimationView lottieView;

    LinearLayout textImageLayout;

    private TextView leftTextView;

    private TextView rightTextView;

    private ImageView centerImage;

    View anchorView;

    View insertAfterView;

    private String text;

    private String leftText;

    private String rightText;

    private PositionEnum position;

    boolean shown = true;

    private ViewGroup parent;

    /**
     *  居中，对齐anchorView offsetX：中心向右offsetX偏移
     */
    private boolean centered = false;

    /**
     * x轴上的中心坐标
     */
    private int anchorX;

    /**
     * Tip width and the horizontal offset converted to pixels, both from the most recent layout
     * pass, so setCentered can move the tip without measuring again; lastWidth stays 0 until a
     * layout pass runs.
     */
    private int lastOffset;

    private int lastWidth;

    /**
     * Extra shift in dp, converted to pixels in each layout pass; a positive offsetX moves the tip
     * right and a positive offsetY moves it down.
     */
    private int offsetX;

    private int offsetY;


    boolean useLottie = false;

    /**
     * Drawable resource of the image tip; a value above 0 turns the image part on, and for
     * TXT_PIC_TXT it is also the center image.
     */
    int imageRes;

    /**
     * Size of the image or center image in dp; unless both are above 0 the layout's own size is
     * kept. tipHeightDp also sets the room left above the Lottie view.
     */
    private int tipWidthDp;

    private int tipHeightDp;

    private String lottieFile = "";
    private int lottieWidth;
    private int lottieHeight;
    /**
     * Vertical position in pixels for the Lottie view; a negative value, as by default, leaves the
     * tip views where the layout puts them.
     */
    private int lottieOffsetY = -1;

    private boolean darkBackground = true;

    private ValueAnimator animator;

    public void setDarkBackground(boolean darkBackground) {
        this.darkBackground = darkBackground;
    }

    /**
     * Animates from 0 to 6 dp in pixels and back, 600 ms each way, forever and linearly, passing
     * each value to ImageTipAnimatorListener. A running animator is cancelled with its listeners
     * removed first, so only one pulse drives the tip.
     */
    public void startPulse() {

        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(0, ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 6.0F));
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ImageTipAnimatorListener(this));
        animator.start();
    }

    public enum PositionEnum {
        LEFT,
        CENTER,
        RIGHT,
        LEFT_ALIGN
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Must be set before show, because buildTipView reads these fields only while building the
     * overlay.
     */
    public void setLottie(boolean useLottie,String lottieFile, int lottieWidth, int lottieHeight,int lottieOffsetY) {
        this.useLottie = useLottie;
        this.lottieFile = lottieFile;
        this.lottieWidth = lottieWidth;
        this.lottieHeight = lottieHeight;
        this.lottieOffsetY = lottieOffsetY;
    }

    public enum TipShapeEnum {
        RIGHT_CENTER,
        LEFT_CENTER,
        BOTTOM_CENTER,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP_LEFT,
        TOP_RIGHT,
        TOP_CENTER
    }

    /**
     * Despite its name, this only sets insertAfterView, the child of parent that the overlay is
     * inserted right after; the view used for placement comes from the other setters.
     */
    public void setAnchorView(View anchorView) {
        this.insertAfterView = anchorView;
    }

    /**
     * Configures a shaped text bubble; contentType and imageRes keep any values set earlier, so an
     * image can show together with the text.
     */
    public void setTextTip(TipShapeEnum tipShapeEnum,String text,ViewGroup parent,PositionEnum position,View anchorView,int tipWidthDp,int tipHeightDp) {
        this.tipShape = tipShapeEnum;
        this.text = text;
        this.parent = parent;
        this.position = position;
        this.anchorView = anchorView;
        this.tipWidthDp = tipWidthDp;
        this.tipHeightDp = tipHeightDp;
    }

    /**
     * Since imageRes is set here too, buildTipView also prepares the standalone tipImage with the
     * same drawable, in addition to the row between leftText and rightText.
     */
    public void setImageTextTip(ContentTypeEnum contentTypeEnum,TipShapeEnum tipShapeEnum,String leftText,String rightText,int resId,int tipWidthDp,int tipHeightDp,ViewGroup parent,PositionEnum position,View anchorView) {
        this.contentType = contentTypeEnum;
        this.tipShape = tipShapeEnum;
        this.leftText = leftText;
        this.rightText = rightText;
        this.imageRes = resId;
        this.parent = parent;
        this.position = position;
        this.anchorView = anchorView;
        this.tipWidthDp = tipWidthDp;
        this.tipHeightDp = tipHeightDp;
    }

    public void setAnchorView(int imageRes,ViewGroup parent,PositionEnum position,View anchorView,int tipWidthDp,int tipHeightDp) {
        this.imageRes = imageRes;
        this.parent = parent;
        this.position = position;
        this.anchorView = anchorView;
        this.tipWidthDp = tipWidthDp;
        this.tipHeightDp = tipHeightDp;
    }

    /**
     * Maps tipShape to its bubble drawable; a null shape leaves the current background untouched.
     */
    private void setTipBackground(View tipView) {
        if(tipView == null) {
            return;
        }
        if(TipShapeEnum.BOTTOM_LEFT == tipShape) {
            tipView.setBackgroundResource(R.drawable.videoedit_guide_leftlower);
        } else if(TipShapeEnum.BOTTOM_CENTER == tipShape) {
            tipView.setBackgroundResource(R.drawable.videoedit_guide_down);
        } else if(TipShapeEnum.BOTTOM_RIGHT == tipShape) {
            tipView.setBackgroundResource(R.drawable.videoedit_guide_rightlower);
        }  else if(TipShapeEnum.TOP_CENTER == tipShape) {
            tipView.setBackgroundResource(R.drawable.videoedit_guide_up);
        } else if(TipShapeEnum.TOP_LEFT == tipShape) {
            tipView.setBackgroundResource(R.drawable.videoedit_guide_leftupper);
        } else if(TipShapeEnum.TOP_RIGHT == tipShape) {
            tipView.setBackgroundResource(R.drawable.videoedit_guide_rightupper);
        } else if(TipShapeEnum.LEFT_CENTER == tipShape) {
            tipView.setBackgroundResource(R.drawable.videoedit_guide_left);
        } else if(TipShapeEnum.RIGHT_CENTER == tipShape) {
            tipView.setBackgroundResource(R.drawable.videoedit_guide_right);
        }
    }

    /**
     * Builds a new overlay on every call. Parts that will be used are made INVISIBLE, so they take
     * space and can be measured but stay hidden until a layout pass makes them VISIBLE; unused
     * parts become GONE. Without a parent or an inflater it does nothing.
     */
    private void buildTipView() {

        if(parent == null) {
            return;
        }
        LayoutInflater vi = null;
        try {
            vi =  (LayoutInflater) LayoutInflater.from(MediaApplication.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
            com.badlogic.utils.Logger2.e(tag,"inflate error: " + e.getMessage());
        }
        if(vi == null) {
            return;
        }
        // Here tipLayout still refers to the overlay from an earlier show, so this detaches it and
        // stops any pulse before the fields are replaced.
        hide();
        View view = vi.inflate(R.layout.view_tip_iv, null);
        tipLayout = view.findViewById(R.id.rl);
        tipImage = view.findViewById(R.id.iv);
        tipText = view.findViewById(R.id.tv);
        lottieView = view.findViewById(R.id.lottieV);
        textImageLayout = view.findViewById(R.id.llHaveIv);
        leftTextView = view.findViewById(R.id.tvLeft);
        rightTextView = view.findViewById(R.id.tvRight);
        centerImage = view.findViewById(R.id.ivCenter);
        if(useLottie) {
            setupLottie();
        }
        hide();

        // The bubble is reserved whenever a shape is set, even if text is empty, in which case it
        // gets no text or background.
        if(tipShape != null) {
            tipText.setVisibility(View.INVISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }

        if(imageRes > 0) {
            tipImage.setVisibility(View.INVISIBLE);
        } else {
            tipImage.setVisibility(View.GONE);
        }

        if(contentType!=null && contentType == ContentTypeEnum.TXT_PIC_TXT) {
            textImageLayout.setVisibility(View.INVISIBLE);
        } else {
            textImageLayout.setVisibility(View.GONE);
        }

        // indexOfChild gives -1 when insertAfterView is not a direct child of parent, and the
        // overlay is then appended above all children. Example: insertAfterView at index 2 puts
        // the overlay at index 3, so children from the old index 3 on still draw above it.
        int indexView = -1;
        if(insertAfterView!=null) {
            indexView = parent.indexOfChild(insertAfterView);
        }
        if(indexView!=-1) {
            // The overlay covers the whole parent and can take clicks anywhere.
            parent.addView(tipLayout, (indexView+1), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            parent.addView(tipLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Logger2.d("mtest", "indexView : " + indexView);

        if(imageRes > 0) {
            tipImage.setBackgroundResource(imageRes);
        }
        // Both sizes must be positive to resize; the cast requires tipImage's layout params to be
        // RelativeLayout ones.
        if(tipWidthDp >0 && tipHeightDp > 0) {
             int DPwidth = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), tipWidthDp);
             int DPheight = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), tipHeightDp);
             if(imageRes > 0) {
                 RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
                 relParams.width = DPwidth;
                 relParams.height = DPheight;
                 // With Lottie, the image is centered horizontally in the overlay, matching the
                 // rule setupLottie gives the Lottie view.
                 if(useLottie) {
                     relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                 }
                 tipImage.setLayoutParams(relParams);
             }
         }

        if(tipShape!=null && ! TextUtils.isEmpty(text)) {
            tipText.setText(text);
            setTipBackground(tipText);
            RelativeLayout.LayoutParams tipLp = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
            if(useLottie) {
                tipLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            tipText.setLayoutParams(tipLp);

        }

        // With TXT_PIC_TXT but no shape, the row stays INVISIBLE and gets no texts, image or
        // background.
        if(contentType!=null && contentType == ContentTypeEnum.TXT_PIC_TXT && tipShape!=null) {
            leftTextView.setText(leftText);
            rightTextView.setText(rightText);
            centerImage.setBackgroundResource(imageRes);
            if(tipWidthDp >0 && tipHeightDp > 0) {
                int DPwidth = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), tipWidthDp);
                int DPheight = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), tipHeightDp);
                LinearLayout.LayoutParams relParams = (LinearLayout.LayoutParams) centerImage.getLayoutParams();
                relParams.width = DPwidth;
                relParams.height = DPheight;
                centerImage.setLayoutParams(relParams);
            }
            setTipBackground(textImageLayout);
            RelativeLayout.LayoutParams textImageLp = (RelativeLayout.LayoutParams) textImageLayout.getLayoutParams();
            if(useLottie) {
                textImageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            textImageLayout.setLayoutParams(textImageLp);
        }
    }

    /**
     * The assets folder is set before the file check; an empty lottieFile leaves the view with no
     * animation and no composition listener.
     */
    private void setupLottie() {
        lottieView.setImageAssetsFolder("images/");
        if(TextUtils.isEmpty(lottieFile)) {
            return;
        }
        lottieView.setAnimation(lottieFile);
        lottieView.setRepeatCount(ValueAnimator.INFINITE);

        if(lottieWidth >0 && lottieHeight > 0) {
            int DPwidth = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), lottieWidth);
            int DPheight = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), lottieHeight);
            RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
            relParams.width = DPwidth;
            relParams.height = DPheight;
            relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lottieView.setLayoutParams(relParams);
        }

        if(lottieOffsetY >= 0) {
            positionTipViews();
        }

        if(lottieView!=null) {
            lottieView.addLottieOnCompositionLoadedListener(new ImageTipLottieListener(this));
        }
    }

    /**
     * Puts the Lottie view at lottieOffsetY and the used tip parts above it, leaving tipHeightDp
     * plus 8 dp of room. Example: lottieOffsetY 400 px, tipHeightDp as 80 px and 8 dp as 16 px
     * give y = 400 - 80 - 16 = 304. It stops if any of the three views is missing.
     */
    private void positionTipViews() {
        if(lottieView == null) {
            return;
        }
        if(tipImage == null) {
            return;
        }
        if(tipText == null) {
            return;
        }
        lottieView.setY(0);
        lottieView.setY(lottieOffsetY);
        int items = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), tipHeightDp);
        int offset = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 8.0F);
        // place the tips above the lottie animation
        int y = lottieOffsetY - items - offset;
        if(imageRes > 0) {
            tipImage.setY(0);
            tipImage.setY(y);
        }
        if(tipShape!=null && ! TextUtils.isEmpty(text)) {
            tipText.setY(0);
            tipText.setY(y);
        }
        if(contentType!=null && contentType == ContentTypeEnum.TXT_PIC_TXT) {
            textImageLayout.setY(0);
            textImageLayout.setY(y);
        }
    }

    public enum ContentTypeEnum {
        TXT_PIC_TXT,
        TEXT,
        PIC
    }

    /**
     * Needs a built overlay and a non-null listener; if either is missing there is no click
     * handler and also no dark backdrop, because the backdrop is set only after the listener.
     */
    private void bindClickListener(final TipClickListener listener) {
        if(tipLayout == null) {
            return;
        }
        if(listener == null) {
            return;
        }

        tipLayout.setOnClickListener(new ImageTipClickListener(this, listener));
        if(darkBackground) {
            tipLayout.setBackgroundColor(Color.parseColor("#99000000"));
        }
    }

    /**
     * Places tipImage above anchorView: its bottom edge lands on the anchor's top edge, shifted by
     * offsetY. Its horizontal position follows centered mode or position, and the tip becomes
     * VISIBLE at the end.
     */
    final void layoutTipImage() {
        if(anchorView == null) {
            return;
        }
        if(tipImage == null) {
            return;
        }
        // Clearing X and Y first makes the tip's screen location its parent's top-left corner, so
        // subtracting it on the vertical axis turns the anchor's screen y into the parent's
        // coordinates.
        tipImage.setX(0);
        tipImage.setY(0);
        int[] anchorViewPosition = new int[2];
        anchorView.getLocationOnScreen(anchorViewPosition);
        int[] localTipPosition = new int[2];
        tipImage.getLocationOnScreen(localTipPosition);
        Tools.measureView(tipImage);
        int localTipWidth = tipImage.getMeasuredWidth();
        int localTipHeight = tipImage.getMeasuredHeight();
        if (localTipWidth == 0) {
            localTipWidth = tipImage.getWidth();
            localTipHeight = tipImage.getHeight();
        }
        Tools.measureView(anchorView);
        int anchorWidth = anchorView.getMeasuredWidth();
        int anchorHeight = anchorView.getMeasuredHeight();
        if (anchorWidth == 0) {
            anchorWidth = anchorView.getWidth();
            anchorHeight = anchorView.getHeight();
        }
        // the laid-out width may be larger than the measured width
        int anchorWidth1 = anchorView.getRight()-anchorView.getLeft();
        if(anchorWidth1>anchorWidth) {
            anchorWidth = anchorWidth1;
        }
        int localOffsetX = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), offsetX);
        int localOffsetY = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), offsetY);
        lastWidth = localTipWidth;
        lastOffset = localOffsetX;
        // Example: anchor top at screen y 900, parent origin at y 100, tip height 120 px and no
        // offset give 900 - 100 - 120 = 680, so the tip's bottom meets the anchor's top.
        int top = (anchorViewPosition[1]-localTipPosition[1]-localTipHeight+localOffsetY);
        tipImage.setY(top);
        // Centered mode ignores position and centers the tip on anchorX. Otherwise LEFT and RIGHT
        // center it on the anchor's left or right edge, CENTER on the anchor's middle, and
        // LEFT_ALIGN lines up the left edges. Example for CENTER: anchor x 200, width 100 and tip
        // width 60 give 200 + 50 - 30 = 220 before the offset.
        if(centered) {
            int x = anchorX - localTipWidth / 2 + localOffsetX;
            tipImage.setX(x);
        } else {
            if (PositionEnum.LEFT == position) {
                int x = anchorViewPosition[0] - localTipWidth / 2 + localOffsetX;
                tipImage.setX(x);
            } else if (PositionEnum.RIGHT == position) {
                int x = anchorViewPosition[0] + anchorWidth - localTipWidth / 2 + localOffsetX;
                tipImage.setX(x);
            } else if (PositionEnum.CENTER == position) {
                int x = anchorViewPosition[0] + anchorWidth / 2 - localTipWidth / 2 + localOffsetX;
                tipImage.setX(x);
            } else if(PositionEnum.LEFT_ALIGN == position) {
                int x = anchorViewPosition[0] + localOffsetX;
                tipImage.setX(x);
            }
        }
        if(tipImage.getVisibility()!=View.VISIBLE) {
            tipImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same placement as layoutTipImage for any tip view, but centered mode keeps the tip on
     * screen. Each branch then fits tipText's font size to the room right of x, whichever view is
     * being placed.
     */
    void layoutView(View localTipView) {
        if(anchorView == null) {
            return;
        }
        if(localTipView == null) {
            return;
        }
        localTipView.setX(0);
        localTipView.setY(0);
        int[] anchorViewPosition = new int[2];
        anchorView.getLocationOnScreen(anchorViewPosition);
        int[] localTipPosition = new int[2];
        localTipView.getLocationOnScreen(localTipPosition);
        Tools.measureView(localTipView);
        int localTipWidth = localTipView.getMeasuredWidth();
        int localTipHeight = localTipView.getMeasuredHeight();
        if (localTipWidth == 0) {
            localTipWidth = localTipView.getWidth();
            localTipHeight = localTipView.getHeight();
        }
        Tools.measureView(anchorView);
        int anchorWidth = anchorView.getMeasuredWidth();
        int anchorHeight = anchorView.getMeasuredHeight();
        if (anchorWidth == 0) {
            anchorWidth = anchorView.getWidth();
            anchorHeight = anchorView.getHeight();
        }
        // the laid-out width may be larger than the measured width
        int anchorWidth1 = anchorView.getRight()-anchorView.getLeft();
        if(anchorWidth1>anchorWidth) {
            anchorWidth = anchorWidth1;
        }
        int localOffsetX = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), offsetX);
        int localOffsetY = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), offsetY);
        lastWidth = localTipWidth;
        lastOffset = localOffsetX;
        localTipView.setY(anchorViewPosition[1]-localTipPosition[1]-localTipHeight+localOffsetY);
        if(centered) {
            // Example: screen 1080, tip 400 and anchorX 1000 give x = 800; 800 + 400 exceeds 1080,
            // so x becomes 680. A tip wider than the screen is pinned at 0.
            int screenWidth = ScreenUtils.getScreenWidth(MediaApplication.getAppContext());
            int x = anchorX - localTipWidth / 2 + localOffsetX;
            // keep the tip inside the screen
            if(x < 0) {
                x = 0;
            } else if(x + localTipWidth > screenWidth) {
                x = screenWidth - localTipWidth;
                if(x < 0) {
                    x = 0;
                }
            }
            localTipView.setX(x);

            // The width used is the smaller of the room right of x minus twice the left padding
            // and tipText's measured width; e.g. 1080 - 680 - 2 * 20 = 360 against 400 gives 360.
            float textviewSize = TextFitUtil.fitTextSize(tipText,text,Math.min(ScreenUtils.getScreenWidth(MediaApplication.getAppContext())-x-tipText.getPaddingLeft()*2,tipText.getMeasuredWidth()));
            Logger2.d(tag, "textviewSize:" + textviewSize);
        } else {
            if (PositionEnum.LEFT == position) {
                int x = anchorViewPosition[0] - localTipWidth / 2 + localOffsetX;
                localTipView.setX(x);
                float textviewSize = TextFitUtil.fitTextSize(tipText,text,Math.min(ScreenUtils.getScreenWidth(MediaApplication.getAppContext())-x-tipText.getPaddingLeft()*2,tipText.getMeasuredWidth()));
                Logger2.d(tag, "textviewSize:" + textviewSize);
            } else if (PositionEnum.RIGHT == position) {
                int x = anchorViewPosition[0] + anchorWidth - localTipWidth / 2 + localOffsetX;
                localTipView.setX(x);
                float textviewSize = TextFitUtil.fitTextSize(tipText,text,Math.min(ScreenUtils.getScreenWidth(MediaApplication.getAppContext())-x-tipText.getPaddingLeft()*2,tipText.getMeasuredWidth()));
                Logger2.d(tag, "textviewSize:" + textviewSize);
            } else if (PositionEnum.CENTER == position) {
                int x = anchorViewPosition[0] + anchorWidth / 2 - localTipWidth / 2 + localOffsetX;
                localTipView.setX(x);
                float textviewSize = TextFitUtil.fitTextSize(tipText,text,Math.min(ScreenUtils.getScreenWidth(MediaApplication.getAppContext())-x-tipText.getPaddingLeft()*2,tipText.getMeasuredWidth()));
                Logger2.d(tag, "textviewSize:" + textviewSize);
            } else if(PositionEnum.LEFT_ALIGN == position) {
                int x = anchorViewPosition[0] + localOffsetX;
                localTipView.setX(x);
                float textviewSize = TextFitUtil.fitTextSize(tipText,text,Math.min(ScreenUtils.getScreenWidth(MediaApplication.getAppContext())-x-tipText.getPaddingLeft()*2,tipText.getMeasuredWidth()));
                Logger2.d(tag, "textviewSize:" + textviewSize);
            }
        }
        if(localTipView.getVisibility()!=View.VISIBLE) {
            localTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only while the current overlay is a child of parent; false before the first show or
     * after hide.
     */
    public boolean isAttached() {
        if(parent == null) {
            return false;
        }
        if(tipLayout == null) {
            return false;
        }
        return parent.indexOfChild(tipLayout) !=-1 ;
    }

    /**
     * buildTipView must run before bindClickListener, which needs the new tipLayout. With an
     * anchor, every call adds another layout-change listener to anchorView and posts
     * ImageTipShowRunnable after 1600; without an anchor, nothing is scheduled here.
     */
    public void show(TipClickListener listener) {
        buildTipView();
        bindClickListener(listener);
        pending = false;
        shown = true;

        if(anchorView!=null) {
            anchorView.addOnLayoutChangeListener(new ImageTipLayoutChangeListener(this));
            TaskPoster.postDelayed(new ImageTipShowRunnable(this), 1600L);
        }
    }

    /**
     * Does nothing before the first show; otherwise it stops the pulse and detaches the overlay,
     * keeping all settings so that show can rebuild it.
     */
    public void hide() {
        if(parent == null) {
            return;
        }
        if(tipLayout == null) {
            return;
        }

        if(animator!=null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

        parent.removeView(tipLayout);
    }

    boolean pending = false;

    public void setShown(boolean shown) {
        this.shown = shown;
    }


    /**
     * Stores the mode and anchorX for later layout passes. When centering with a known width, it
     * moves the tip at once using lastWidth and lastOffset; this move is not clamped to the
     * screen. Example: anchorX 540, lastWidth 200 and lastOffset 10 give 540 - 100 + 10 = 450.
     */
    public void setCentered(boolean centered,int anchorX) {
        this.centered = centered;
        this.anchorX = anchorX;
        if(centered) {
            if(tipImage == null) {
                return;
            }

            if(lastWidth <=0) {
                return ;
            }
            int x = anchorX - lastWidth / 2 + lastOffset;
            // Only a pure image tip with no contentType, or a TXT_PIC_TXT row, is moved here; a
            // text bubble waits for the next layout pass.
            if(imageRes > 0 && contentType==null) {
                tipImage.setX(x);
            }
            if(contentType!=null && contentType == ContentTypeEnum.TXT_PIC_TXT) {
                textImageLayout.setX(x);
            }
        }
    }

    public void setClickListener(TipClickListener listener) {
        this.clickListener = listener;
    }

    public interface TipClickListener {
        void onClick(View v);
    }
}
