/*
 * Runs one cell of a split-screen editor. It holds the cell's media, a PIPVideoSticker that
 * describes how that media is placed, and the overlay views inside a SplitItemViewFrame. setMedia
 * builds the sticker and sizes the edit image so it covers the cell. Pinch scaling through
 * ScaleListener, and refreshLayout or updateAll, clamp the image's size and translation; then
 * updatePipData turns the screen rectangles into normalized crop, centre and scale values on the
 * sticker, and updateSticker sends them to editor_context. onDrag moves one cell edge in the
 * frame's CropParams, measured from the values saveMargins captured, and then lays the cell out
 * again. The selection, exposure and exchange-animation methods only change the visibility and
 * alpha of the overlay views.
 */
package com.media.editor.simpleEdit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badlogic.utils.Tools;
import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.simpleEdit.split.CropParams;
import com.media.editor.simpleEdit.split.SplitFrameLayout;
import com.media.editor.simpleEdit.split.SplitItemViewFrame;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.MScaleGestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme_glue.QhMediaInfo;

import java.util.HashMap;

/**
 * 分屏单项  对应一个 SplitItemViewFrame 包含背景图、背景边框、前景图、前景边框、前景点击按钮 操作机制
 */
public class PipSplitView {
    private static final String TAG = "va";
    Fragment_SplitScreen fragment;
    Context context;
    public int index;
    /**
     * Layout params of the cell frame. refreshLayout reads its width and height for the display
     * ratio, and saveMargins reads its margins and size.
     */
    private FrameLayout.LayoutParams frameParams;
    /**
     * Layout params of editImage. Their width and height are the working size of the edit image:
     * scaling, setCutType and setFitType write them directly, and updatePipData reads them back
     * through getEditWidth and getEditHeight.
     */
    private FrameLayout.LayoutParams editParams;
    public SplitItemViewFrame frameView;
    public ImageView frontImage;
    private View outLine;
    public ImageView editImage;
    private LinearLayout addLayout;
    private TextView addText;
    private View clickView;
    private View exchangeLine;
    private int touchSlop;
    private AlphaAnimation alphaAnimation;
    private Drawable normalBorder;
    private Drawable selectedBorder;
    /**
     * Put on the whole frame by bindListeners.
     */
    private View.OnTouchListener touchListener = new PreviewTouchListener(this);
    /**
     * Frame holder bound to the fragment. setFrontEditPicAt uses a copy of its bitmap when the
     * holder's timestamp equals the requested time.
     */
    private Fragment_SplitScreen.SplitBitmapHolder frameCache;

    public PIPVideoSticker sticker;
    public Bitmap editBitmap;
    public Bitmap frontBitmap;

    /**
     * Width/height ratio of the cell as displayed. refreshLayout sets it from frameParams, and
     * fitSize and dealScaleLimit compare it with mediaBean.w_h_per.
     */
    private float wHPerShow;
    /**
     * Height of the reference view, taken when setMedia runs. setFitType uses it as the width for
     * portrait media.
     */
    private float standardUnit;
    public View referenceView;
    private SplitFrameLayout parentLayout;
    public MediaBean mediaBean;

    /**
     * Bounds on editImage's translation, set by dealScaleLimit and applied by dealXYLimit. On each
     * axis the bound is plus or minus half of how far the edit image overhangs the frame, or zero
     * when it does not overhang.
     */
    private float centerXMin;
    private float centerXMax;
    private float centerYMin;
    private float centerYMax;

    /**
     * Frame width plus frame height, taken at the start of a pinch. dealScale divides the change
     * in span by it.
     */
    private int scaleRange;
    /**
     * Lowest allowed ratio of edit size to frame size on the fit axis, set by fitSize. Below it,
     * dealScaleLimit pushes the size back up.
     */
    private float minScaleFactor = 1;
    /**
     * The edit image may grow to at most four times the frame on the fit axis.
     */
    private final float maxScaleFactor = 4;
    /**
     * When true, the next updatePipData ignores editImage's on-screen position, treats the image
     * as centred on the frame, and then clears the flag. setMedia and setCutType set it.
     */
    private boolean needsReset = true;

    /**
     * setMedia chooses this by comparing the media ratio with AlbumSelectUtils.widthRatio. It
     * decides whether updatePipData measures scale by width or by height.
     */
    private boolean widthReferenced = false;

    /**
     * Set in setMedia. For media wider than the reference ratio, fitHeightRatio = heightShow /
     * widthShow; for example 1920x1080 gives 0.5625 while fitWidthRatio stays 1.
     */
    private float fitWidthRatio;
    private float fitHeightRatio;

    /**
     * Size worked out by fitSize or setFitType. setCutType and setFitType copy it into editParams.
     */
    private float widthNow;
    private float heightNow;
    /**
     * True when fitSize sizes by width. It picks the axis that dealScaleLimit clamps.
     */
    private boolean widthFit = false;
    /**
     * setFrontEditPicDo shows cachedBitmap when this flag is set.
     */
    private boolean hasCachedBitmap = false;
    private Bitmap cachedBitmap;

    /**
     * setExposed(false) saves these visibilities and setExposed(true) puts them back. Both start
     * as GONE, so restoring before any hide leaves the views hidden.
     */
    private int savedFrontVisibility = View.GONE;
    private int savedOutlineVisibility = View.GONE;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    protected boolean selected = false;

    /**
     * The global-layout listener now on frameView. addLayoutListener keeps at most one of them
     * registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public PipSplitView(Fragment_SplitScreen fragment, SplitFrameLayout parentLayout
            , int index, SplitItemViewFrame frameItem, View referenceView, int imageId) {
        // Builds the cell from an inflated frame. frameItem's layout params must be FrameLayout
        // params or the cast below fails, and editImage's params must be too. All child views are
        // found before bindListeners runs at the end.
        this.context = frameItem.getContext();
        int distance16 = Tools.dp2px(context, 16f);
        Tools.dp2px(context, 14f);
        // 12dp. It is the bound of the add icon's drawable, and setVerticalLayout uses it as the
        // gap next to the add text.
        padding = Tools.dp2px(context, 12f);
        int distance1 = Tools.dp2px(context, 1f);
        int distance2 = Tools.dp2px(context, 2f);
        int distance3 = Tools.dp2px(context, 3f);
        int distance13 = Tools.dp2px(context, 13f);
        this.index = index;
        this.parentLayout = parentLayout;
        this.fragment = fragment;
        frameCache = fragment.new SplitBitmapHolder();
        frameView = frameItem;
        // Links the frame back to this object.
        frameView.setSplitSingleData(this);
        frameParams = (FrameLayout.LayoutParams) frameView.getLayoutParams();
        if(ImageUtils.hasYuvLib(context)){
            frameView.setClipChildren(false);
            frameView.setClipChildren(true);
        }else{
            frameView.setClipChildren(true);
        }
        this.referenceView = referenceView;

        frontImage = (ImageView) frameItem.findViewById(R.id.front_image);
        outLine = frameItem.findViewById(R.id.out_line);
        outLine.setBackground(Tools.createRoundDrawable(0, 0, distance1, 0xFF141416));
        frontImage.setVisibility(View.GONE);
        editImage = frameItem.findViewById(R.id.left_image);
        addLayout = frameItem.findViewById(R.id.left_add_layout);
        addText = frameItem.findViewById(R.id.left_add_text);
        clickView = frameItem.findViewById(R.id.view_click);
        ImageView leftAdd = frameItem.findViewById(R.id.left_add_image);
        leftAdd.setImageResource(imageId);
        TextView textView = frameItem.findViewById(R.id.left_add_text);
        Drawable drawableHua = Tools.getDrawable(context, R.drawable.home_function_split_add);
        // The add icon is drawn 12dp wide, from 1dp to 13dp down, so it sits just below the top of
        // the text line.
        drawableHua.setBounds(0, distance1, padding, distance13);
        textView.setCompoundDrawablePadding(Tools.dp2px(context, 4f));
        textView.setCompoundDrawables(drawableHua, null, null, null);

        Drawable drawable = Tools.getDrawable(context, R.drawable.home_function_split_replace);
        drawable.setBounds(0, 0, distance16, distance16);
        // normalBorder goes on frontImage. setSelectState puts selectedBorder on editImage, but
        // only when the YUV library is present.
        normalBorder = Tools.createRoundDrawable(0, 0, distance2, 0xFFFA323C);
        selectedBorder = Tools.createRoundDrawable(0, 0, distance2, 0xFF0000FF);

        editParams = (FrameLayout.LayoutParams) editImage.getLayoutParams();

        final ViewConfiguration configuration = ViewConfiguration.get(frameItem.getContext());
        touchSlop = configuration.getScaledTouchSlop();
        // The detector calls ScaleListener, which resizes through editParams.
        scaleDetector = new MScaleGestureDetector(frameItem.getContext(), new ScaleListener());

        // Hidden until showAddState or a deselect makes it visible.
        clickView.setVisibility(View.GONE);

        frontImage.setBackground(normalBorder);

        exchangeLine = frameItem.findViewById(R.id.out_line_exchange);
        exchangeLine.setBackground(Tools.createRoundDrawable(0, 0, distance2, 0xFFFA323C, (float) distance3, (float) distance3));
        // Runs last, once every view the listeners use has been found.
        bindListeners();
    }

    /**
     * Sets three handlers: frame touches, taps on the add layout and taps on clickView. Each
     * handler gets this cell.
     */
    private void bindListeners() {
        frameView.setOnTouchListener(touchListener);
        addLayout.setOnClickListener(new AddSplitClickListener(this));
        clickView.setOnClickListener(new StartPauseClickListener(this));
    }

    /**
     * Removes any earlier listener before adding a new one, so repeated refreshLayout calls do not
     * pile up listeners on the view tree observer.
     */
    private void addLayoutListener() {

        if (layoutListener != null) {
            Tools.removeOnGlobalLayoutListener(frameView.getViewTreeObserver(), layoutListener);
            layoutListener = null;
        }

        layoutListener = new SplitSingleLayoutListener(this);

        frameView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Turns screen geometry into sticker fields. It takes three rectangles in screen coordinates:
     * the reference (playback) view, the cell frame and the edit image. From them it finds how
     * much of the edit image lies outside the frame, then stores every value normalized to the
     * reference view, or to the edit image for the clip fractions. The sticker must already exist,
     * because its fields are written directly.
     */
    private void updatePipData() {
        Logger2.i("split02", "SplitSingleData-updatePipData----start------");
        Rect rect_playView = new Rect();
        Rect rect_editParentView = new Rect();
        Rect rect_editView = new Rect();
        Rect rect_clip = new Rect();
        int[] location_playView = new int[2];
        int[] location_editParentView = new int[2];
        int[] location_editView = new int[2];
        referenceView.getLocationOnScreen(location_playView);
        frameView.getLocationOnScreen(location_editParentView);
        editImage.getLocationOnScreen(location_editView);
        rect_playView.set(location_playView[0], location_playView[1]
                , location_playView[0] + referenceView.getWidth(), location_playView[1] + referenceView.getHeight());
        rect_editParentView.set(location_editParentView[0], location_editParentView[1]
                , location_editParentView[0] + frameView.getWidth(), location_editParentView[1] + frameView.getHeight());
        // The edit rect uses editParams sizes, not measured sizes, so a size set just before a
        // layout pass is already counted here.
        rect_editView.set(location_editView[0], location_editView[1]
                , location_editView[0] + getEditWidth(), location_editView[1] + getEditHeight());
        Logger2.i("split02", "SplitSingleData-updatePipData-rect_playView"
                + "--left->" + rect_playView.left
                + "-top->" + rect_playView.top
                + "-right->" + rect_playView.right
                + "-bottom->" + rect_playView.bottom);
        Logger2.i("split02", "SplitSingleData-updatePipData-rect_editParentView"
                + "--left->" + rect_editParentView.left
                + "-top->" + rect_editParentView.top
                + "-right->" + rect_editParentView.right
                + "-bottom->" + rect_editParentView.bottom);
        Logger2.i("split02", "SplitSingleData-updatePipData-rect_editView"
                + "--left->" + rect_editView.left
                + "-top->" + rect_editView.top
                + "-right->" + rect_editView.right
                + "-bottom->" + rect_editView.bottom);



        //editView:宽高与初始宽高一致，但中心与editParentView中心同
        if (needsReset == true) {
            // Centres the edit rect on the frame using editParams. For example, with editParams
            // 400x300 and a frame of 200x300, offsetWidth is 100 and offsetHeight is 0, so the
            // rect runs 100px past each side of the frame. Odd differences lose half a pixel to
            // integer division.
            needsReset = false;
            int offsetWidth = (editParams.width - rect_editParentView.width()) / 2;
            int offsetHeight = (editParams.height - rect_editParentView.height()) / 2;
            rect_editView.left = rect_editParentView.left - offsetWidth;
            rect_editView.right = rect_editParentView.right + offsetWidth;
            rect_editView.top = rect_editParentView.top - offsetHeight;
            rect_editView.bottom = rect_editParentView.bottom + offsetHeight;
            location_editView[0] = rect_editView.left;
            location_editView[1] = rect_editView.top;
        }
        Logger2.i("split02", "SplitSingleData-updatePipData-2-rect_editView"
                + "--left->" + rect_editView.left
                + "-top->" + rect_editView.top
                + "-right->" + rect_editView.right
                + "-bottom->" + rect_editView.bottom);


        float clip_left = 0;
        float clip_top = 0;
        float clip_right = 0;
        float clip_bottom = 0;
        // Each clip value is how far the edit image reaches past that side of the frame; rect_clip
        // is the part they share. For example, with the frame's left at 100 and the edit image's
        // left at 0, clip_left is 100 and rect_clip.left is 100.
        if (location_editView[0] < location_editParentView[0]) {//left
            clip_left = location_editParentView[0] - location_editView[0];
            rect_clip.left = location_editParentView[0];
        } else {
            rect_clip.left = location_editView[0];
        }
        if (location_editView[1] < location_editParentView[1]) {//top
            clip_top = location_editParentView[1] - location_editView[1];
            rect_clip.top = location_editParentView[1];
        } else {
            rect_clip.top = location_editView[1];
        }
        if (rect_editView.right > rect_editParentView.right) {//right
            clip_right = rect_editView.right - rect_editParentView.right;
            rect_clip.right = rect_editParentView.right;
        } else {
            rect_clip.right = rect_editView.right;
        }
        if (rect_editView.bottom > rect_editParentView.bottom) {//bottom
            clip_bottom = rect_editView.bottom - rect_editParentView.bottom;
            rect_clip.bottom = rect_editParentView.bottom;
        } else {
            rect_clip.bottom = rect_editView.bottom;
        }

        Logger2.i("split02", "SplitSingleData-updatePipData-clip_left->" + clip_left
                + "-clip_top->" + clip_top
                + "-clip_right->" + clip_right
                + "-clip_bottom->" + clip_bottom);


        float editViewWidth = rect_editView.width();
        float editViewHeight = rect_editView.height();
        float referViewWidth = rect_playView.width();
        float referViewHeight = rect_playView.height();


        // A zero size in either rect would divide by zero, so in that case the sticker keeps the
        // values it had before.
        if (Math.abs(editViewWidth) != 0 && Math.abs(editViewHeight) != 0 && Math.abs(referViewWidth) != 0 && Math.abs(referViewHeight) != 0) {
            // Clip amounts as fractions of the edit image. For example, clip_left 100 on an edit
            // width of 400 gives 0.25.
            sticker.transform_clip_left = clip_left / editViewWidth;
            sticker.transform_clip_top = clip_top / editViewHeight;
            sticker.transform_clip_right = clip_right / editViewWidth;
            sticker.transform_clip_bottom = clip_bottom / editViewHeight;
            // Positions become fractions of the reference view. For example, with the reference
            // left at 0 and width 1000, an edit centre at x=600 gives 0.6.
            sticker.transform_clip_center_x = (rect_editView.centerX() - rect_playView.left) / referViewWidth;
            sticker.transform_clip_center_y = (rect_editView.centerY() - rect_playView.top) / referViewHeight;
            sticker.clipPointLeftTop_x = (rect_clip.left - rect_playView.left) / referViewWidth;
            sticker.clipPointLeftTop_y = (rect_clip.top - rect_playView.top) / referViewHeight;
            sticker.clipPointRightTop_x = (rect_clip.right - rect_playView.left) / referViewWidth;
            sticker.clipPointRightTop_y = (rect_clip.top - rect_playView.top) / referViewHeight;
            sticker.clipPointLeftBottom_x = (rect_clip.left - rect_playView.left) / referViewWidth;
            sticker.clipPointLeftBottom_y = (rect_clip.bottom - rect_playView.top) / referViewHeight;
            sticker.clipPointRightBottom_x = (rect_clip.right - rect_playView.left) / referViewWidth;
            sticker.clipPointRightBottom_y = (rect_clip.bottom - rect_playView.top) / referViewHeight;
            // The visible region's size and the whole edit image's size, both as fractions of the
            // reference view.
            sticker.clipWidth = rect_clip.width() / referViewWidth;
            sticker.clipHeight = rect_clip.height() / referViewHeight;
            sticker.transform_clip_width_origin = rect_editView.width() / referViewWidth;
            sticker.transform_clip_height_origin = rect_editView.height() / referViewHeight;

            float centreX_Per = (rect_editView.centerX() - rect_playView.left) / referViewWidth;
            float centreY_Per = (rect_editView.centerY() - rect_playView.top) / referViewHeight;
            float scale;
            // Scale is edit size over reference size on the axis setMedia chose. For example, an
            // edit height of 1200 on a reference height of 800 gives 1.5.
            if (widthReferenced) {

                scale = (float) rect_editView.width() / rect_playView.width();
            } else {
                scale = (float) rect_editView.height() / rect_playView.height();
            }
            sticker.setCentreX_Per(centreX_Per);
            sticker.setCentreY_Per(centreY_Per);
            sticker.setScalePIP(scale);

            Logger2.i("split02", "SplitSingleData-updatePipData"
                    + "-scale_refer_width_mark->" + widthReferenced
                    + "-standard_unit->" + standardUnit
                    + "-rect_editView.width()->" + rect_editView.width()
                    + "-rect_editView.height()->" + rect_editView.height());
            Logger2.i("split02", "SplitSingleData-updatePipData-centreX_Per->" + centreX_Per);
            Logger2.i("split02", "SplitSingleData-updatePipData-centreY_Per->" + centreY_Per);
            Logger2.i("split02", "SplitSingleData-updatePipData-scalePIP->" + scale);
        }
    }

    /**
     * Stops the pulse, then makes the exchange line transparent and GONE. Alpha 0 also makes
     * setExchangeVisible refuse later changes.
     */
    public void hideExchangeAnim() {
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
            alphaAnimation = null;
        }
        exchangeLine.clearAnimation();
        exchangeLine.setAlpha(0);
        exchangeLine.setVisibility(View.GONE);
    }

    /**
     * Cancels any running pulse so only one runs, then loops the exchange line's alpha between 1
     * and 0.2 each second, reversing each time, until hideExchangeAnim stops it.
     */
    public void showExchangeAnim() {
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
            alphaAnimation = null;
        }

        exchangeLine.clearAnimation();
        exchangeLine.setAlpha(1);
        exchangeLine.setVisibility(View.VISIBLE);
        alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        exchangeLine.startAnimation(alphaAnimation);
    }

    /**
     * Requested height from editParams, not the measured height, so values set before a layout
     * pass count.
     */
    private int getEditHeight() {
        return editParams.height;
    }

    private int getEditWidth() {
        return editParams.width;
    }


    /**
     * Pinch handler. onScaleBegin records the starting span and edit size, each onScale resizes
     * from those, and onScaleEnd clears the scaling flag.
     */
    private class ScaleListener implements MScaleGestureDetector.OnScaleGestureListener {
        private float startHeight;
        private float startWidth;
        private float startSpan;
        private float lastSpan;

        @Override
        public boolean onScale(MScaleGestureDetector scaleGestureDetector) {
            Logger2.i("split02", "SplitSingleData-onScale-01->");
            dealScale(scaleGestureDetector.getCurrentSpan());
            return true;
        }

        @Override
        public boolean onScaleBegin(MScaleGestureDetector scaleGestureDetector) {
            Logger2.i("split02", "SplitSingleData-onScaleBegin-01->");
            // Shared flag with the outer class; it stays true until onScaleEnd.
            scaling = true;
            startSpan = scaleGestureDetector.getCurrentSpan();
            // The range is fixed at the start of the gesture, so changes to the frame during a
            // pinch do not change the scale rate.
            scaleRange = frameView.getWidth() + frameView.getHeight();
            startWidth = editParams.width;
            startHeight = editParams.height;
            return true;
        }

        @Override
        public void onScaleEnd(MScaleGestureDetector scaleGestureDetector) {
            Logger2.i("split02", "SplitSingleData-onScaleEnd-01->");
            scaling = false;

            // Analytics run only when not overseas. Any exception is printed and swallowed, so the
            // gesture still ends normally.
            try {
                if (!MediaApplication.isOverSea()) {

                    HashMap<String, String> mTag = new HashMap<>();
                    mTag.put("type", "2");
                    AnalyticsHelper.reportEventWithParams(context, "qhme_splitscreen_screen_adjust_matrix", mTag);

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Height follows the change in finger span scaled by 1.63/scaleRange, and width follows
         * height to keep the media's ratio. For example, with a 300x500 frame (range 800), a span
         * grown by 200 and a start height of 400: 200/800*1.63+1 = 1.4075, so height is 563. Size
         * is then clamped, translation clamped, the sticker fields recomputed and pushed, in that
         * order.
         */
        private void dealScale(float currentSpan) {
            float scalePercent = (currentSpan - startSpan) / scaleRange * 1.63F + 1.0F;

            editParams.height = (int) (startHeight * scalePercent);
            editParams.width = (int) (editParams.height * mediaBean.w_h_per);

            dealScaleLimit();
            dealXYLimit();
            updatePipData();
            updateSticker();
        }
    }

    /**
     * Package-level gesture state. Touch handling outside this class feeds scaleDetector and reads
     * scaling and dragging.
     */
    MScaleGestureDetector scaleDetector;
    boolean scaling = false;
    public boolean dragging = false;
    PointF touchStart = new PointF();
    PointF touchEnd = new PointF();

    int padding;

    /**
     * Always requests a layout. With media present it also recomputes the display ratio from
     * frameParams (540x960 gives 0.5625), refreshes the fit axis and minimum scale, reapplies the
     * limits and sticker data, and registers a fresh layout listener. fitSize does not write
     * editParams here; only setCutType copies its size in.
     */
    public void refreshLayout() {
        frameView.requestLayout();
        if (mediaBean != null) {
            float w_h_per_new = (float) frameParams.width / frameParams.height;
            setWHPerShow(w_h_per_new);
            fitSize(frameParams.width, frameParams.height);
            updateAll();
            addLayoutListener();
        }
    }


    /**
     * Size limits come first, because the translation bounds depend on the clamped size. The
     * sticker is recomputed and pushed before the fragment seeks.
     */
    public void updateAll() {
        dealScaleLimit();
        dealXYLimit();
        updatePipData();
        updateSticker();
        Logger2.i("split02", "SplitSingleData-updatePos-99-");
        fragment.seekToTimestamp();
    }

    /**
     * Keeps the edit image between minScaleFactor and four times the frame on the fit axis, and
     * derives the other side from the media ratio. For example, with widthFit, a frame width of
     * 300 and an edit width of 1500, the width becomes 1200 and the height 1200 / w_h_per. It then
     * sets the translation bounds.
     */
    private void dealScaleLimit() {
        if (widthFit == true) {
            if (editParams.width > frameView.getWidth() * maxScaleFactor) {
                Logger2.i("split02", "PlayerScaleMoveView-dealScale_Limit-a-1-");
                editParams.width = (int) (frameView.getWidth() * maxScaleFactor);
                editParams.height = (int) (editParams.width / mediaBean.w_h_per);
            }
            if (editParams.width < frameView.getWidth() * minScaleFactor) {
                Logger2.i("split02", "PlayerScaleMoveView-dealScale_Limit-a-2-");
                editParams.width = (int) (frameView.getWidth() * minScaleFactor);
                editParams.height = (int) (editParams.width / mediaBean.w_h_per);
            }
        } else {
            if (editParams.height > frameView.getHeight() * maxScaleFactor) {
                Logger2.i("split02", "PlayerScaleMoveView-dealScale_Limit-b-1-");
                editParams.height = (int) (frameView.getHeight() * maxScaleFactor);
                editParams.width = (int) (editParams.height * mediaBean.w_h_per);
            }
            if (editParams.height < frameView.getHeight() * minScaleFactor) {
                Logger2.i("split02", "PlayerScaleMoveView-dealScale_Limit-b-2-");
                editParams.height = (int) (frameView.getHeight() * minScaleFactor);
                editParams.width = (int) (editParams.height * mediaBean.w_h_per);
            }
        }
        editImage.requestLayout();
        Logger2.i("split02", "PlayerScaleMoveView-dealScale_Limit"
                + "-scale_refer_width_show_mark->" + widthFit
                + "-maxScaleFactor->" + maxScaleFactor
                + "-minScaleFactor->" + minScaleFactor
                + "-params_editView.width->" + editParams.width
                + "-params_editView.height->" + editParams.height);

        //横向平移最大值
        if (mediaBean.w_h_per == wHPerShow) {
            float width_diff_half = (editParams.width - frameView.getWidth()) / 2f;
            if (width_diff_half > 0) {
                centerXMin = -width_diff_half;
                centerXMax = width_diff_half;
            } else {
                centerXMin = 0;
                centerXMax = 0;
            }
            //纵向平移最大值
            float height_diff_half = (editParams.height - frameView.getHeight()) / 2f;
            if (height_diff_half > 0) {
                centerYMin = -height_diff_half;
                centerYMax = height_diff_half;
            } else {
                centerYMin = 0;
                centerYMax = 0;
            }
        } else if (mediaBean.w_h_per > wHPerShow) {
            float width_diff_half = (editParams.width - frameView.getWidth()) / 2f;
            if (width_diff_half > 0) {
                centerXMin = -width_diff_half;
                centerXMax = width_diff_half;
            } else {
                centerXMin = 0;
                centerXMax = 0;
            }

            //纵向平移最大值
            float height_diff_half = (editParams.height - frameView.getHeight()) / 2f;
            if (height_diff_half > 0) {
                centerYMin = -height_diff_half;
                centerYMax = height_diff_half;
            } else {
                centerYMin = 0;
                centerYMax = 0;
            }
        } else if (mediaBean.w_h_per < wHPerShow) {
            float width_diff_half = (editParams.width - frameView.getWidth()) / 2f;
            if (width_diff_half > 0) {
                centerXMin = -width_diff_half;
                centerXMax = width_diff_half;
            } else {
                centerXMin = 0;
                centerXMax = 0;
            }

            //纵向平移最大值
            float height_diff_half = (editParams.height - frameView.getHeight()) / 2f;
            if (height_diff_half > 0) {
                centerYMin = -height_diff_half;
                centerYMax = height_diff_half;
            } else {
                centerYMin = 0;
                centerYMax = 0;
            }
        }
    }

    /**
     * Pulls editImage's current translation back inside the bounds; a translationX of 150 with a
     * max of 100 becomes 100. The on-screen location read by updatePipData includes this
     * translation.
     */
    private void dealXYLimit() {
        Logger2.i("split02", "PlayerScaleMoveView-dealXY_Limit"
                + "-centerX_min->" + centerXMin
                + "-centerX_max->" + centerXMax
                + "-centerY_min->" + centerYMin
                + "-centerY_max->" + centerYMax
                + "-editView.getTranslationX()->" + editImage.getTranslationX()
                + "-editView.getTranslationY()->" + editImage.getTranslationY());

        //保证不出界
        if (editImage.getTranslationX() < centerXMin) {
            editImage.setTranslationX(centerXMin);
        }
        if (editImage.getTranslationX() > centerXMax) {
            editImage.setTranslationX(centerXMax);
        }
        if (editImage.getTranslationY() < centerYMin) {
            editImage.setTranslationY(centerYMin);
        }
        if (editImage.getTranslationY() > centerYMax) {
            editImage.setTranslationY(centerYMax);
        }
    }


    /**
     * Returns -2 when no sticker exists yet.
     */
    public long getDuration() {
        if (sticker != null) {
            return sticker.getDuration();
        }
        return -2;
    }

    public int getIndex() {
        return index;
    }

    /**
     * setMedia calls this before it binds the new media: the outline and add button go away and
     * the click view appears.
     */
    private void showAddState() {
        outLine.setVisibility(View.GONE);
        addLayout.setVisibility(View.GONE);
        clickView.setVisibility(View.VISIBLE);
    }

    /**
     * The icon-to-text gap goes on the side of the text that faces the icon: top when vertical,
     * left when horizontal.
     */
    public void setVerticalLayout(boolean vertical) {
        if (vertical) {
            addText.setPadding(0, padding, 0, 0);
            addLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            addText.setPadding(padding, 0, 0, 0);
            addLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

    }

    /**
     * False when there is no sticker, even though getVolume would report 100.
     */
    public boolean isMuted() {
        return sticker != null && sticker.getVolume() == 0;
    }

    /**
     * Reports analytics (not overseas), calls dealStartPause on the shared player controller, then
     * asks the fragment to replace this cell's media, passing 1 and this cell.
     */
    public void replaceMedia() {
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(context, "qhme_splitscreen_replace_click");
        }
        PlayerLayoutControler.getInstance().dealStartPause();
        fragment.dealReplaceRes(1, this, null, null);
    }

    /**
     * Keeps the selected flag and the frame's touchable flag equal. Selecting also makes this the
     * fragment's current cell and refreshes the outlines on every item. Deselecting swaps the
     * front image for the click view and removes the edit border.
     */
    public void setSelectState(boolean selected) {
        Logger2.i("split02", "SplitSingleData-setSelectState-index->" + index + "-mark->" + selected);

        this.selected = selected;
        frameView.touchable = this.selected;
        if (selected) {
            frontImage.setVisibility(View.VISIBLE);
            clickView.setVisibility(View.GONE);
            fragment.setCurSplitData(this);
            fragment.applyOutlineToItems(this);
            if(ImageUtils.hasYuvLib(context)){
                editImage.setBackground(selectedBorder);
            }
        } else {
            frontImage.setVisibility(View.GONE);
            clickView.setVisibility(View.VISIBLE);
            if(ImageUtils.hasYuvLib(context)){
                editImage.setBackground(null);
            }
        }
    }

    /**
     * Like setSelectState(true), but it does not make this the fragment's current cell. Because
     * touchable has just been set to true, the branch below always runs.
     */
    public void select() {
        selected = true;
        frameView.touchable = selected;
        if (frameView.touchable) {
            frontImage.setVisibility(View.VISIBLE);
            clickView.setVisibility(View.GONE);
            fragment.applyOutlineToItems(this);
            if(ImageUtils.hasYuvLib(context)){
                editImage.setBackground(selectedBorder);
            }
        }
    }

    /**
     * Hiding saves the front and outline visibilities before forcing them GONE, and showing
     * restores them. Each hide should be paired with a show: a second hide in a row saves GONE,
     * and the next show then leaves the views hidden.
     */
    public void setExposed(boolean isExposed) {
        if (isExposed) {
            editImage.setImageAlpha(255);
            frontImage.setAlpha(255);
            exchangeLine.setAlpha(1f);
            outLine.setAlpha(1f);
            frontImage.setVisibility(savedFrontVisibility);
            outLine.setVisibility(savedOutlineVisibility);
        } else {
            savedFrontVisibility = frontImage.getVisibility();
            savedOutlineVisibility = outLine.getVisibility();
            editImage.setImageAlpha(0);
            frontImage.setAlpha(0);
            exchangeLine.setAlpha(0f);
            outLine.setAlpha(0f);
            frontImage.setVisibility(View.GONE);
            outLine.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false and changes nothing while the exchange line is transparent, as after
     * hideExchangeAnim or setExposed(false). Otherwise it toggles between VISIBLE and INVISIBLE,
     * so the line keeps its space.
     */
    public boolean setExchangeVisible(boolean show) {
        if (exchangeLine.getAlpha() == 0) {
            return false;
        }
        if (show) {
            exchangeLine.setVisibility(View.VISIBLE);
        } else {
            exchangeLine.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    /**
     * Snapshot of the frame's margins and size. onDrag measures every edge change from these
     * values, so this must be called when a drag starts.
     */
    public void saveMargins() {
        startLeftMargin = frameParams.leftMargin;
        startTopMargin = frameParams.topMargin;
        startWidth = frameParams.width;
        startHeight = frameParams.height;
    }

    /**
     * These int start fields belong to the outer class and are separate from ScaleListener's float
     * startWidth and startHeight.
     */
    private int startLeftMargin;
    private int startTopMargin;
    private int startWidth;
    private int startHeight;
    private Float dragDiffLeft;
    private Float dragDiffTop;
    private Float dragDiffRight;
    private Float dragDiffBottom;

    /**
     * Only the first non-null difference counts, checked in left, top, right, bottom order. Moving
     * the left or top edge shifts the origin and shrinks the size by the same amount. For example,
     * with a start left of 100, width 400, reference width 1000 and differLeft 50, x is 0.15 and
     * width is 0.35. The frame's tag must be a CropParams.
     */
    public void onDrag(Float differLeft, Float differTop, Float differRight, Float differBottom) {
        this.dragDiffLeft = differLeft;
        this.dragDiffTop = differTop;
        this.dragDiffRight = differRight;
        this.dragDiffBottom = differBottom;
        Logger2.i("split02", "SplitSingleData-dealDrag-index->" + index);
        CropParams cropParams = (CropParams) frameView.getTag();
        if (dragDiffLeft != null) {
            Logger2.i("split02", "SplitSingleData-dealDrag-differLeft->");
            cropParams.x = (startLeftMargin + dragDiffLeft) / referenceView.getWidth();
            cropParams.width = (startWidth - dragDiffLeft) / referenceView.getWidth();
        } else if (dragDiffTop != null) {
            Logger2.i("split02", "SplitSingleData-dealDrag-differTop->");
            cropParams.y = (startTopMargin + dragDiffTop) / referenceView.getHeight();
            cropParams.height = (startHeight - dragDiffTop) / referenceView.getHeight();
        } else if (dragDiffRight != null) {
            Logger2.i("split02", "SplitSingleData-dealDrag-differRight->");
            cropParams.width = (startWidth + dragDiffRight) / referenceView.getWidth();
        } else if (dragDiffBottom != null) {
            Logger2.i("split02", "SplitSingleData-dealDrag-differBottom->");
            cropParams.height = (startHeight + dragDiffBottom) / referenceView.getHeight();
        }
        // The parent lays out its children from the updated crop values first, so refreshLayout
        // then reads the new frame params.
        parentLayout.updateChildLayout();
        refreshLayout();
    }

    /**
     * Sends the current sticker state to the editor context.
     */
    public void commitSticker() {
        refreshVolume();
        editor_context.getInstance().refreshItem(sticker);
    }

    public void refreshVolume() {
        if (sticker != null) {
            sticker.getVolume();
        }
    }

    public float getWHPerShow() {
        return wHPerShow;
    }

    public MediaBean getMediaBean() {
        return mediaBean;
    }

    public boolean hasMedia() {
        return mediaBean != null;
    }

    public void setFrontEditPic(boolean add, String tag) {
        setFrontEditPicAt(add, 0, tag);
    }

    /**
     * Returns 100 when there is no sticker, the same default setMedia uses.
     */
    public int getVolume() {
        if (sticker != null) {
            return sticker.getVolume();
        }
        return 100;
    }

    public boolean isLooping() {
        if (sticker != null) {
            return sticker.getLoopRemain();
        }
        return false;
    }

    public void setVolume(int volumePercent) {
        if (sticker != null) {
            sticker.setVolume(volumePercent);
        }
    }

    /**
     * Only a volume of exactly 100 counts as unmuted. Any other value, including a partial one
     * such as 50, is set to 100. Returns true only when this call muted the sticker, and commits
     * either way.
     */
    public boolean toggleMute() {
        if (sticker != null) {
            boolean nowMuted = false;
            if (sticker.getVolume() == 100) {
                sticker.setVolume(0);
                if (!MediaApplication.isOverSea()) {
                    AnalyticsHelper.reportEvent(context, "qhme_splitscreen_mute_click");
                }
                nowMuted = true;
            } else {
                sticker.setVolume(100);
            }
            commitSticker();
            return nowMuted;
        }
        return false;
    }

    /**
     * Flips the sticker's loop flag and refreshes it. Returns false without a sticker.
     */
    public boolean toggleLoop() {

        boolean nowLoop = false;
        if (sticker != null) {
            nowLoop = !sticker.getLoopRemain();
            sticker.setLoopRemain(nowLoop);
            editor_context.getInstance().refreshPipSticker(sticker);
        }

        return nowLoop;
    }

    /**
     * Does nothing for a null bean or path, or when the path is the same reference as the current
     * one (compared with ==). Otherwise it replaces the sticker and carries the old sticker's
     * volume over.
     */
    public void setMedia(MediaBean mediaBean) {
        if (mediaBean == null || mediaBean.path == null || (this.mediaBean != null && this.mediaBean.path == mediaBean.path)) {
            return;
        }
        int volume = 100;
        if (sticker != null) {
            // The old sticker goes to StickerAudioManager.addSticker and is removed from
            // StickerController by its index before its volume is read.
            StickerAudioManager.getInstance().addSticker(sticker);
            StickerController.getInstance().removeSticker(sticker.getIndex());
            volume = sticker.getVolume();
        }
        showAddState();
        this.mediaBean = mediaBean;
        QhMediaInfo mediainfoTest = new QhMediaInfo(this.mediaBean.path);
        // A rotation of 90 or 270 swaps the display sides. For example, 1920x1080 rotated 90 shows
        // as 1080x1920, so w_h_per is 0.5625.
        int rotationAngle = mediainfoTest.getDirect();
        this.mediaBean.widthShow = this.mediaBean.width;
        this.mediaBean.heightShow = this.mediaBean.height;
        if (rotationAngle == 90 || rotationAngle == 270) {
            this.mediaBean.widthShow = this.mediaBean.height;
            this.mediaBean.heightShow = this.mediaBean.width;
        }
        this.mediaBean.w_h_per = (float) this.mediaBean.widthShow / this.mediaBean.heightShow;
        //分屏模式下 固定标准单位
        Logger2.mark();
        // If the reference view has not been laid out yet, this is 0.
        standardUnit = referenceView.getHeight();

        // The new sticker plays from the start of the media over its full duration, with the
        // volume carried over.
        sticker = new PIPVideoSticker();
        sticker.setPath(this.mediaBean.path);
        sticker.setPlayOffsetTime(0L);
        sticker.split_screen = true;
        sticker.setRange(0L, (this.mediaBean.duration));
        sticker.setCentreX_Per(0);
        sticker.setVolume(volume);

        // Media at or wider than AlbumSelectUtils.widthRatio is measured by width, narrower media
        // by height.
        if (this.mediaBean.w_h_per == AlbumSelectUtils.widthRatio) {
            widthReferenced = true;
            fitWidthRatio = 1;
            fitHeightRatio = 1;
        } else if (this.mediaBean.w_h_per > AlbumSelectUtils.widthRatio) {
            widthReferenced = true;
            fitWidthRatio = 1;
            fitHeightRatio = ((float) this.mediaBean.heightShow) / this.mediaBean.widthShow;
        } else if (this.mediaBean.w_h_per < AlbumSelectUtils.widthRatio) {
            widthReferenced = false;
            fitHeightRatio = 1;
            fitWidthRatio = ((float) this.mediaBean.widthShow) / this.mediaBean.heightShow;
        }
        // setCutType resets the size to cover the frame. The sticker is registered with the
        // controller and, at index 0, with the audio manager, before its geometry is computed and
        // pushed.
        needsReset = true;
        setCutType();
        editImage.requestLayout();
        StickerController.getInstance().addSticker(sticker);
        StickerAudioManager.getInstance().addStickerAt(0, sticker, false, true);
        updatePipData();
        updateSticker();
        editor_context.getInstance().refreshPipSticker(sticker);
    }

    /**
     * 按当前显示宽高比计算编辑图尺寸，并确定以宽或高为缩放基准及最小缩放比例
     */
    private void fitSize(int width, int height) {
        MediaBean bean = this.mediaBean;
        float w_h_per = bean.w_h_per;
        float w_h_per_show = wHPerShow;
        // Covers the cell on the axis that needs it. Example: a 540x960 cell (0.5625) with
        // 1920x1080 media (about 1.778) is wider, so the height is 960, the width about 1706, and
        // minScaleFactor about 0.316. At that minimum the height shrinks to about 304 and the
        // width to exactly 540, so the image fits inside the cell. With equal ratios the minimum
        // is 1.
        if (w_h_per == w_h_per_show) {
            widthNow = width;
            heightNow = width * bean.heightShow / bean.widthShow;
            widthFit = true;
            minScaleFactor = 1.0F;
        } else if (w_h_per > w_h_per_show) {
            heightNow = height;
            widthNow = height * bean.widthShow / bean.heightShow;
            widthFit = false;
            minScaleFactor = w_h_per_show / w_h_per;
        } else if (w_h_per < w_h_per_show) {
            widthNow = width;
            heightNow = width * bean.heightShow / bean.widthShow;
            widthFit = true;
            minScaleFactor = w_h_per / w_h_per_show;
        }
    }

    public SplitItemViewFrame getFrameView() {
        return frameView;
    }

    /**
     * Sends the sticker to editor_context with -1, false and true.
     */
    private void updateSticker() {
        editor_context.getInstance().updatePipSticker(-1, sticker, false, true);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Shows a still from the media at `time` in milliseconds. When the cached holder matches the
     * time, it uses an immutable ARGB_8888 copy so the cache bitmap is not shared. Otherwise video
     * frames come from MediaMetadataRetriever and images are decoded from the file. With add false
     * the image is cleared and made transparent.
     */
    public void setFrontEditPicAt(boolean add, long time, String tag) {
        Logger2.i("split02", "SplitSingleData-setFrontEditPic-mark->" + add + "-startTime->" + time);
        Logger2.i("split02", "SplitSingleData-setFrontEditPic-time-01->" + System.currentTimeMillis());
        if (add) {
            try {
                Bitmap bitmap = null;
                if (frameCache.bitmap != null && frameCache.timestamp == time) {
                    bitmap = frameCache.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    Logger2.i("split02", "SplitSingleData-setFrontEditPic-reuse-startTime->" + time);
                }
                if (bitmap == null) {
                    // type 1 is decoded as a still image, anything else as a video frame
                    if (mediaBean.type != MediaBean.TYPE_IMAGE) {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                        mmr.setDataSource(mediaBean.path);
                        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        long duration_total = Long.parseLong(duration);
                        // Clamps the time into [0, duration-1]. For example, 7000 on a 5000 ms
                        // clip becomes 4999, requested as 4,999,000 microseconds because
                        // getFrameAtTime takes microseconds.
                        if (time >= duration_total) {
                            time = duration_total - 1;
                        }
                        if (time < 0) {
                            time = 0;
                        }
                        Logger2.i("split02", "SplitSingleData-setFrontEditPic-reget-startTime->" + time + "-duration_total->" + duration_total);
                        bitmap = mmr.getFrameAtTime(time * 1000);
                        } finally {
                            mmr.release();
                        }
                        Logger2.i("split02", "SplitSingleData-setFrontEditPic-time-06->" + System.currentTimeMillis());
                    } else {
                        bitmap = Tools.decodeBitmap(mediaBean.path);
                    }
                }
                // FIT_XY stretches the frame to editImage, whose size the sizing code keeps at the
                // media ratio.
                editImage.setScaleType(ImageView.ScaleType.FIT_XY);
                editImage.setImageBitmap(bitmap);
                editImage.setImageAlpha(255);
                Logger2.i("split02", "190522p-SplitSingleData-setFrontEditPic-index->" + index + "-mark->" + add + "-from->" + tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            editImage.setImageBitmap(null);
            editImage.setImageAlpha(0);
            Logger2.i("split02", "190522p-SplitSingleData-setFrontEditPic-index->" + index + "-mark->" + add + "-from->" + tag);
        }
    }

    /**
     * Shows cachedBitmap when hasCachedBitmap is set and otherwise clears the image. The add and
     * time values appear only in the log lines.
     */
    private void setFrontEditPicDo(boolean add, long time, String tag) {
        Logger2.i("split02", "SplitSingleData-setFrontEditPicDo-mark->" + add + "-startTime->" + time);
        Logger2.i("split02", "SplitSingleData-setFrontEditPicDo-time-01->" + System.currentTimeMillis());
        if (hasCachedBitmap) {
            try {
                editImage.setScaleType(ImageView.ScaleType.FIT_XY);
                editImage.setImageBitmap(cachedBitmap);
                editImage.setImageAlpha(255);
                Logger2.i("split02", "SplitSingleData-setFrontEditPicDo-time-99->" + System.currentTimeMillis());

                Logger2.i("split02", "190522p-SplitSingleData-setFrontEditPicDo-index->" + index + "-mark->" + add + "-from->" + tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            editImage.setImageBitmap(null);
            editImage.setImageAlpha(0);
            Logger2.i("split02", "190522p-SplitSingleData-setFrontEditPicDo-index->" + index + "-mark->" + add + "-from->" + tag);
        }
    }

    /**
     * Fill mode. The edit image is sized to cover the frame, centred, and the next updatePipData
     * re-centres the sticker data. It uses measured frame size, so before layout the size is 0 and
     * updatePipData skips its update.
     */
    public void setCutType() {
        needsReset = true;
        fitSize(frameView.getWidth(), frameView.getHeight());
        editParams.width = (int) widthNow;
        editParams.height = (int) heightNow;
        editParams.gravity = Gravity.CENTER;
        Logger2.i("split02", "SplitSingleData-setCutType"
                + "-parentView.getWidth()->" + frameView.getWidth()
                + "-parentView.getHeight()->" + frameView.getHeight()
                + "-mediaBean.widthShow->" + mediaBean.widthShow
                + "-mediaBean.heightShow->" + mediaBean.heightShow
                + "-standard_unit->" + standardUnit
                + "-width_now->" + widthNow
                + "-height_now->" + heightNow
                + "-w_h_per_show->" + wHPerShow
                + "-mediaBean.w_h_per->" + mediaBean.w_h_per);

    }

    /**
     * Fit mode. Square and landscape media take the frame width; for example, 1920x1080 in a frame
     * 540 wide gives 540x303.75. Portrait media take standardUnit as width. It neither sets
     * needsReset nor gravity.
     */
    public void setFitType() {
        if (mediaBean.widthShow == mediaBean.heightShow) {
            widthNow = frameView.getWidth();
            heightNow = frameView.getWidth();
        }
        if (mediaBean.widthShow == mediaBean.heightShow) {
            widthNow = frameView.getWidth();
            heightNow = frameView.getWidth();
        } else if (mediaBean.widthShow > mediaBean.heightShow) {
            widthNow = frameView.getWidth();
            heightNow = widthNow * mediaBean.heightShow / mediaBean.widthShow;
        } else if (mediaBean.widthShow < mediaBean.heightShow) {
            widthNow = standardUnit;
            heightNow = widthNow * mediaBean.heightShow / mediaBean.widthShow;
        }
        editParams.width = (int) widthNow;
        editParams.height = (int) heightNow;
        Logger2.i("split02", "SplitSingleData-setFitType"
                + "-mediaBean.width->" + mediaBean.widthShow
                + "-mediaBean.height->" + mediaBean.heightShow
                + "-width_now->" + widthNow
                + "-height_now->" + heightNow
                + "-standard_unit->" + standardUnit);

    }

    /**
     * Only stores the ratio. refreshLayout calls this before fitSize, which depends on it.
     */
    public void setWHPerShow(float wHPer) {
        this.wHPerShow = wHPer;

    }

    private void onTimeUpdate(long timestamp) {
    }
}
