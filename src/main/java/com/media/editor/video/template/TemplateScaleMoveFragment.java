/*
 * Lets the user pan and zoom a preview bitmap inside a fixed frame, and writes the chosen centre
 * and scale back into a TemplateScaleMoveDataUnit and its MediaData or picture-in-picture sticker.
 * setData must run before the view is created. It stores the bitmap and the data unit and, for
 * clip-limited or draft-loaded material, turns the stored MediaData values into a centre and scale
 * relative to a frame, and sets the frame's aspect ratio. onViewCreated wires the buttons and a
 * PhotoViewAttacher; after the first layout, dealInitPreSizePos places the bitmap from those
 * values. Confirming runs dealSure, which reads the image matrix back into centre and scale, may
 * recompute clip fields with one of the two static shape helpers, pushes the result to
 * editor_context through a deferred chain, and leaves through dealBack.
 */
package com.media.editor.video.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.debug.ThreadGuard;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.fragment.BaseEditFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.video.template.photoview.PhotoViewAttacher;
import com.media.editor.video.template.photoview.ScaleOutFrame;
import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.DeferredTask;

import java.util.HashMap;

public class TemplateScaleMoveFragment extends BaseEditFragment implements KeyEventHandler {
    public static final String TAG = "TemplateScaleMoveFragment";

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewGroup rootView;
    private Context mContext;

    private ImageView editImage;
    private ImageView frontImage;

    /**
     * Handles pinch and drag on editImage; created in onViewCreated with zoom held between 1 and
     * 10, and driven directly by dealInitPreSizePos, dealScaleCut and dealScaleFit.
     */
    private PhotoViewAttacher mAttacher;

    /**
     * Holds the centre, as fractions of the frame, and the uniform scale that setData prepares,
     * dealInitPreSizePos consumes and dealSure overwrites.
     */
    private TemplateScaleMoveDataUnit mDataUnit;
    private Bitmap preBmp;//还原后的preBitmap
    /**
     * Stored by setData after being normalised into 0..360, then reset to 0 before setData
     * returns.
     */
    private float rotation;
    private MediaData curMediaData;
    private TemplateData templateData;
    /**
     * Filled by dealInitPreSizePos from the view and bitmap sizes. per_fit is the bitmap-to-view
     * scale along one axis and per_cut along the other; they are equal when the bitmap and frame
     * aspects match. dealScaleFit zooms to per_fit, dealScaleCut uses per_cut, and dealSure
     * divides the matrix scale by per_fit.
     */
    private float per_fit,per_cut;

    //限制区域，从草稿箱里面加载中心锁定的时候
    public static void sureCenterLimitRectShape( TemplateScaleMoveDataUnit mDataUnit,RectF frame,RectF rect_show){
        // Converts the displayed image rectangle rect_show, given in the same pixels as frame,
        // into MediaData clip and transform fields for material locked to the centre, then copies
        // the resulting centre and scale into mDataUnit. Nothing is written when the unit has no
        // MediaData. dealSure calls it with frame set to the view bounds starting at 0,0 and
        // rect_show set to the bitmap's on-screen bounds.
        MediaData mediaData = mDataUnit.mediaData;
        if(mediaData == null) return;
        //基准数据
        RectF rect_base = new RectF(0,0,1f,1f);
        // The base rectangle is the frame enlarged by the inverse of the limit fractions and
        // centred on it. For example, a 1000x500 frame with limitClipPerWidth 0.5 and
        // limitClipPerHeight 1 gives w 2000, h 500 and a base of (-500,0,1500,500). Its left and
        // top are measured from 0, which matches the 0,0-based frame that dealSure passes.
        float w = frame.width() / mediaData.limitClipPerWidth ;
        float h = frame.height() / mediaData.limitClipPerHeight;

        rect_base.left = -(w - frame.width()) / 2;
        rect_base.top = -(h - frame.height()) / 2;
        rect_base.right = rect_base.left + w;
        rect_base.bottom = rect_base.top + h;
        //换算一下点位置，因为只是缩放或者平移 因此这个当中并没有什么矩阵变换，只是平移和简单缩放,计算方式非常简单
        RectF clip_rect_show = new RectF();
        // Each edge of the shown rectangle is kept when it lies within the frame's span on that
        // axis; otherwise it is replaced by the frame's matching edge, which gives the visible
        // part of the image. For example, rect_show.left -100 with frame.left 0 becomes 0.
        if(rect_show.left >= frame.left && rect_show.left <= frame.right) {
            clip_rect_show.left = rect_show.left;
        }else{
            clip_rect_show.left = frame.left;
        }
        if(rect_show.top >= frame.top && rect_show.top <= frame.bottom) {
            clip_rect_show.top = rect_show.top;
        }else{
            clip_rect_show.top = frame.top;
        }
        if(rect_show.right <= frame.right && rect_show.right >= frame.left) {
            clip_rect_show.right = rect_show.right;
        }
        else{
            clip_rect_show.right = frame.right;
        }
        if(rect_show.bottom <= frame.bottom && rect_show.bottom >= frame.top) {
            clip_rect_show.bottom = rect_show.bottom;
        }
        else{
            clip_rect_show.bottom = frame.bottom;
        }

        // How far each edge was pulled in, later turned into a fraction of the shown size. Pulling
        // the left edge in by 100 on a 1200-wide image gives transform_clip_left 100/1200, about
        // 0.083; edges that were already inside the frame give 0.
        float clip_ratio_left = Math.abs(rect_show.left - clip_rect_show.left);
        float clip_ratio_top = Math.abs(rect_show.top - clip_rect_show.top);
        float clip_ratio_right = Math.abs(rect_show.right - clip_rect_show.right);
        float clip_ratio_bottom = Math.abs(rect_show.bottom - clip_rect_show.bottom);

        mediaData.transform_clip_left = clip_ratio_left / rect_show.width();
        mediaData.transform_clip_right = clip_ratio_right / rect_show.width();
        mediaData.transform_clip_top = clip_ratio_top / rect_show.height();
        mediaData.transform_clip_bottom = clip_ratio_bottom / rect_show.height();

        // The shown size and the visible size are expressed as fractions of the base rectangle, so
        // a shown image exactly the size of the base gives 1.
        mediaData.transform_clip_width_origin = rect_show.width() / rect_base.width();
        mediaData.transform_clip_height_origin = rect_show.height() / rect_base.height();

        mediaData.clipWidth = clip_rect_show.width() / rect_base.width();
        mediaData.clipHeight = clip_rect_show.height()/ rect_base.height();
        //裁剪四角点位置
        mediaData.clipPointLeftTop_x = (clip_rect_show.left - rect_base.left) / rect_base.width();
        // Corners of the visible rectangle as fractions of the base. The rectangle is
        // axis-aligned, so the top corners share y and the left corners share x, and the centre is
        // the midpoint of the left-top and right-bottom corners.
        mediaData.clipPointLeftTop_y = (clip_rect_show.top - rect_base.top) / rect_base.height();

        mediaData.clipPointRightTop_x = (clip_rect_show.right - rect_base.left) / rect_base.width();
        mediaData.clipPointRightTop_y = mediaData.clipPointLeftTop_y;

        mediaData.clipPointLeftBottom_x = mediaData.clipPointLeftTop_x;
        mediaData.clipPointLeftBottom_y = (clip_rect_show.bottom - rect_base.top) / rect_base.height();

        mediaData.clipPointRightBottom_x = mediaData.clipPointRightTop_x;
        mediaData.clipPointRightBottom_y = mediaData.clipPointLeftBottom_y;

        mediaData.transform_clip_center_x = (mediaData.clipPointLeftTop_x + mediaData.clipPointRightBottom_x) / 2;
        mediaData.transform_clip_center_y = (mediaData.clipPointLeftTop_y + mediaData.clipPointRightBottom_y) / 2;
        //缩放参数  跟clip点位置关系很小
        float centreX_show = rect_show.left +  rect_show.width() / 2;
        // Centre of the whole shown image, not of its visible part, as a fraction of the base
        // rectangle.
        float centreY_show = rect_show.top+  rect_show.height() / 2;
        mediaData.centreX_Per = (centreX_show - rect_base.left) / rect_base.width();
        mediaData.centreY_Per = (centreY_show - rect_base.top) / rect_base.height();
        // A single uniform scale is taken from the axis where the shown image is relatively wider:
        // the width ratio when its aspect exceeds the base's, the height ratio otherwise, and both
        // scale_w and scale_h get it. For example, a 2000x500 base (aspect 4) and a 1000x500 shown
        // image (aspect 2) pick the height ratio, 500/500 = 1.
        float per_scale = rect_base.width() / rect_base.height();
        if((rect_show.width() / rect_show.height()) > per_scale){ //填充宽
            mediaData.scale_w = mediaData.scale_h = rect_show.width() / rect_base.width();
        }
        else{ //填充高
            mediaData.scale_w = mediaData.scale_h = rect_show.height() / rect_base.height();
        }

        // Overwrites the centre and scale that dealSure has just stored in mDataUnit with these
        // base-relative values.
        mDataUnit.centreX_Per = mediaData.centreX_Per;
        mDataUnit.centreY_Per = mediaData.centreY_Per;
        mDataUnit.scale_w = mDataUnit.scale_h = mediaData.scale_w;

        Logger2.i("-211117p-MediaData-sureLimitRectShape-mediaData.limitClipPerWidth->"+mediaData.limitClipPerWidth+"-mediaData.limitClipPerHeight->"+mediaData.limitClipPerHeight
                +"-mediaData.transform_clip_center_x->"+mediaData.transform_clip_center_x+"-mediaData.transform_clip_center_y->"+mediaData.transform_clip_center_y

                +"\n-mediaData.clipPointLeftTop_x->"+mediaData.clipPointLeftTop_x+"-mediaData.clipPointLeftTop_y->"+mediaData.clipPointLeftTop_y
                +"-mediaData.clipPointRightTop_x->"+mediaData.clipPointRightTop_x+"-mediaData.clipPointRightTop_y->"+mediaData.clipPointRightTop_y
                +"-mediaData.clipPointLeftBottom_x->"+mediaData.clipPointLeftBottom_x+"-mediaData.clipPointLeftBottom_y->"+mediaData.clipPointLeftBottom_y
                +"-mediaData.clipPointRightBottom_x->"+mediaData.clipPointRightBottom_x+"-mediaData.clipPointRightBottom_y->"+mediaData.clipPointRightBottom_y

                +"\n-mediaData.clipWidth->"+mediaData.clipWidth+"-mediaData.clipHeight->"+mediaData.clipHeight
                +"-mediaData.transform_clip_width_origin->"+mediaData.transform_clip_width_origin+"-mediaData.transform_clip_height_origin->"+mediaData.transform_clip_height_origin

                +"-mediaData.transform_clip_left->"+mediaData.transform_clip_left
                +"\n-mediaData.transform_clip_right->"+mediaData.transform_clip_right
                +"-mediaData.transform_clip_top->"+mediaData.transform_clip_top
                +"-mediaData.transform_clip_bottom->"+mediaData.transform_clip_bottom

                +"-mediaData.scale_w->"+mediaData.scale_w
                +"-mediaData.centreX_Per->"+mediaData.centreX_Per
                +"-mediaData.centreY_Per->"+mediaData.centreY_Per

        );
    }

    private float per_show_wh_limit = AlbumSelectUtils.widthRatio;//上一个框架框定的显示框内预览区域的宽高比，不同宽高比，背景图片缩放比例不一致，需要考虑这个限制
    /**
     * Set by setData's draft branch; makes dealSure use sureCenterLimitRectShape and is checked
     * before limitClipMark.
     */
    private boolean centerlimitClipMark = false;
    /**
     * Set by setData when clipLimit is true; makes dealSure use sureLimitRectShape and send the
     * result to the MediaData's picture-in-picture sticker.
     */
    private boolean limitClipMark = false;

    //限制区域，画中画剪切范围锁定的时候
    public static void sureLimitRectShape( TemplateScaleMoveDataUnit mDataUnit,RectF frame,RectF rect_show){
        // Works like sureCenterLimitRectShape but for a picture-in-picture clip range: the base
        // rectangle is sized from clipWidth and clipHeight and placed so the sticker's limit
        // centre lands on the frame centre. Returns early when MediaData or its mPIPVideoSticker
        // is missing, writes no clip corner points and leaves mDataUnit untouched.
        MediaData mediaData = mDataUnit.mediaData;
        if(mediaData == null || mediaData.mPIPVideoSticker == null) return;
        //基准数据
        RectF rect_base = new RectF(0,0,1f,1f);
        // Example: frame (0,0,1000,500) with clipWidth and clipHeight 0.5 gives a 2000x1000 base.
        // limitCentreX 0.25 puts point 500 of the base on the frame's centre x of 500, so left is
        // 0. limitCentreY 0.5 gives top 0 - (500 - 250) = -250.
        float w = frame.width() / mediaData.clipWidth ;
        float h = frame.height() / mediaData.clipHeight;

        rect_base.left = frame.left - (mediaData.mPIPVideoSticker.limitCentreX * w - frame.width() / 2);
        rect_base.right = rect_base.left + w;
        rect_base.top = frame.top - (mediaData.mPIPVideoSticker.limitCentreY * h - frame.height() / 2);
        rect_base.bottom = rect_base.top + h;

        //换算一下点位置，因为只是缩放或者平移 因此这个当中并没有什么矩阵变换，只是平移和简单缩放,计算方式非常简单
        RectF clip_rect_show = new RectF();
        // Same edge clamping as in sureCenterLimitRectShape: an edge inside the frame's span
        // stays, any other edge takes the frame's edge.
        if(rect_show.left >= frame.left && rect_show.left <= frame.right) {
            clip_rect_show.left = rect_show.left;
        }else{
            clip_rect_show.left = frame.left;
        }
        if(rect_show.top >= frame.top && rect_show.top <= frame.bottom) {
            clip_rect_show.top = rect_show.top;
        }else{
            clip_rect_show.top = frame.top;
        }
        if(rect_show.right <= frame.right && rect_show.right >= frame.left) {
            clip_rect_show.right = rect_show.right;
        }
        else{
            clip_rect_show.right = frame.right;
        }
        if(rect_show.bottom <= frame.bottom && rect_show.bottom >= frame.top) {
            clip_rect_show.bottom = rect_show.bottom;
        }
        else{
            clip_rect_show.bottom = frame.bottom;
        }

        float clip_ratio_left = Math.abs(rect_show.left - clip_rect_show.left);
        float clip_ratio_top = Math.abs(rect_show.top - clip_rect_show.top);
        float clip_ratio_right = Math.abs(rect_show.right - clip_rect_show.right);
        float clip_ratio_bottom = Math.abs(rect_show.bottom - clip_rect_show.bottom);

        // These fractions, together with the sizes, centre and scale below, are what dealSure
        // later copies onto the sticker.
        mediaData.transform_clip_left = clip_ratio_left / rect_show.width();
        mediaData.transform_clip_right = clip_ratio_right / rect_show.width();
        mediaData.transform_clip_top = clip_ratio_top / rect_show.height();
        mediaData.transform_clip_bottom = clip_ratio_bottom / rect_show.height();

        mediaData.transform_clip_width_origin = rect_show.width() / rect_base.width();
        mediaData.transform_clip_height_origin = rect_show.height() / rect_base.height();

        //缩放参数  跟clip点位置关系很小
        float centreX_show = rect_show.left +  rect_show.width() / 2;
        float centreY_show = rect_show.top+  rect_show.height() / 2;
        mediaData.centreX_Per = (centreX_show - rect_base.left) / rect_base.width();
        mediaData.centreY_Per = (centreY_show - rect_base.top) / rect_base.height();
        // Same choice of uniform scale by aspect as in the centre-locked version.
        float per_scale = rect_base.width() / rect_base.height();
        if((rect_show.width() / rect_show.height()) > per_scale){ //填充宽
            mediaData.scale_w = mediaData.scale_h = rect_show.width() / rect_base.width();
        }
        else{ //填充高
            mediaData.scale_w = mediaData.scale_h = rect_show.height() / rect_base.height();
        }
    }

    /**
     * Dims everything outside targetView with translucent black; draws nothing until setTargetView
     * has been called.
     */
    public static class ShadowView extends View {

        public ShadowView(Context context) {
            super(context);
            init();
        }

        public ShadowView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        Paint mPaintCirlcle;
        private void init(){
            // Black at alpha 0x7f, about half opacity, drawn with the XOR transfer mode.
            mPaintCirlcle = new Paint();
            mPaintCirlcle.setAntiAlias(true);
            mPaintCirlcle.setColor(0x7f_000000);
            PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
            mPaintCirlcle.setXfermode(mXfermode);
        }

        /**
         * Scratch objects reused on every draw instead of being allocated in onDraw.
         */
        Rect mRect = new Rect();
        Path allPath = new Path();
        Path insertPath = new Path();
        Rect topRect = new Rect(),bottomRect = new Rect(),leftRect = new Rect(),rightRect = new Rect();
        View targetView;
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            onDraw_clip(canvas);
            //界限检测以外的区域全部设为半透明，即阴影效果
            onDraw_around(canvas);
        }

        protected void onDraw_clip(Canvas canvas){
            // The target's position relative to this view is the difference of the two on-screen
            // locations, so the views need not share a parent.
            if(targetView == null) return;
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            int[] self_location = new int[2];
            getLocationOnScreen(self_location);
            int left  = location[0]  - self_location[0];
            int top = location[1]  - self_location[1];
            mRect.set(left,top,left + targetView.getWidth(),top + targetView.getHeight());
            // The whole-view rectangle XOR the target rectangle leaves the area outside the target
            // (when the target lies inside this view), and that area is then filled.
            allPath.reset();
            allPath.addRect(0,0,getWidth(),getHeight(),Path.Direction.CCW);
            insertPath.reset();
            insertPath.addRect(mRect.left,mRect.top,mRect.right,mRect.bottom, Path.Direction.CCW);
            allPath.op(insertPath, Path.Op.XOR);
            canvas.save();
            canvas.drawPath(allPath,mPaintCirlcle);
            canvas.restore();
        }

        protected void onDraw_around(Canvas canvas){
            // Draws the same outside-target region as onDraw_clip, computed again from the current
            // positions.
            if(targetView == null) return;
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            int[] self_location = new int[2];
            getLocationOnScreen(self_location);
            int left  = location[0]  - self_location[0];
            int top = location[1]  - self_location[1];
            mRect.set(left,top,left + targetView.getWidth(),top + targetView.getHeight());
            allPath.reset();
            allPath.addRect(0,0,getWidth(),getHeight(),Path.Direction.CCW);
            insertPath.reset();
            insertPath.addRect(mRect.left,mRect.top,mRect.right,mRect.bottom, Path.Direction.CCW);
            allPath.op(insertPath, Path.Op.XOR);
            canvas.save();
            canvas.drawPath(allPath,mPaintCirlcle);
            canvas.restore();
        }

        public void setTargetView(View targetView) {
            this.targetView = targetView;
        }
    }

    /**
     * Sizes one chosen child, set through setImagePer, to the largest box of a given aspect ratio
     * that fits inside its own measured size; other children are measured normally.
     */
    public static class PreImageOutFrame extends FrameLayout {


        public PreImageOutFrame(Context context) {
            super(context);
            init();
        }

        public PreImageOutFrame(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init(){
        }

        /**
         * Start at -3, a size no measure spec yields, so the first onMeasure always sizes the
         * child. After that the child is resized only when the width or height changes, so a
         * setImagePer call made later waits for the next size change.
         */
        private int w_last = -3,h_last = -3;
        private View needVew_a;//只有一个需要特殊布局
        private float per_wh_show;

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);

            // Layout params are changed before super.onMeasure so the child is measured with its
            // new size in the same pass.
            if(w_last != w || h_last != h){
                w_last = w;
                h_last = h;
                countChildSize(w_last,h_last);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setImagePer(View view,float per){
            // Only stores the view and the ratio; no layout is requested here.
            needVew_a = view;
            per_wh_show = per;
        }
        /**
         * 按显示宽高比计算子视图的宽高
         */
        protected void countChildSize(int w_now,int h_now){
            // Returns when no view is set; the cast expects FrameLayout.LayoutParams on the child.
            if(needVew_a == null) return;
            float w = w_now;
            float h = h_now;
            LayoutParams layout_a = (LayoutParams)needVew_a.getLayoutParams();


            // A ratio wider than the box fills the width, otherwise the height is filled. For
            // example, a 1080x1000 box with ratio 1.778 gives 1080x607, and with ratio 0.75 gives
            // 750x1000.
            if (per_wh_show > w / h ){//填充宽
                layout_a.width = w_now;
                layout_a.height = (int)(w / per_wh_show);
            }
            else{//填充高
                layout_a.height = h_now;
                layout_a.width = (int)(h * per_wh_show);
            }
            Logger2.i("wjw02","ChangeFaceOutRelative-onSizeChanged-w->"+w_now+"-h->"+h_now);
            Logger2.i("wjw02","ChangeFaceOutRelative-onSizeChanged-width_show->"+layout_a.width+"-height_show->"+layout_a.height);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    private void beginWait() {
        // Shows the progress dialog through ProgressDialogHelper; dealSure calls this before
        // starting its deferred chain, and endWait hides the dialog in the chain's final UI step.
        ThreadGuard.checkThread();
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());

    }

    private void endWait() {
        ThreadGuard.checkThread();
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        // Any key release, whatever its keyCode, goes through dealBack.
        dealBack();
        return false;
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        // Key presses are not handled here.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; onViewCreated casts the root to ViewGroup.
        return inflater.inflate(R.layout.fragment_template_scale, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.i("wjw02", "TemplateScaleMoveFragment-onHiddenChanged-hidden->" + hidden);
    }

    @Override
    public void onPause() {
        Logger2.i("wjw02", "TemplateScaleMoveFragment-onPause->");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger2.i("wjw02", "TemplateScaleMoveFragment-onResume->");
        super.onResume();
    }

    @Override
    public void onStop() {
        Logger2.i("wjw02", "TemplateScaleMoveFragment-onStop->");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equal to the status bar height keeps the content below the status bar.
        view.setPadding(0, ScreenUtils.getStatusBarHeight(view.getContext()), 0, 0);
        rootView = (ViewGroup) view;
        //消费点击事件，避免传到下层
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mContext = view.getContext();
        ((TextView)rootView.findViewById(R.id.edit_tvTitle)).setText(AssetUtils.getString(R.string.choose_video_area));
        editImage = (ImageView)rootView.findViewById(R.id.edit_pic);
        frontImage = (ImageView)rootView.findViewById(R.id.front_pic);
        // setData must already have stored the bitmap, since it is shown here and also read by the
        // layout listener below.
        editImage.setImageBitmap(preBmp);
        ScaleOutFrame out = (ScaleOutFrame)rootView.findViewById(R.id.edit_out);
        PreImageOutFrame parent = (PreImageOutFrame)rootView.findViewById(R.id.edit_parent);
        // Passes frontImage, its PreImageOutFrame parent and the frame aspect ratio to
        // ScaleOutFrame; in the clip-limited and draft cases setData has already set
        // per_show_wh_limit.
        out.setImagePer(frontImage,parent,per_show_wh_limit);
        ShadowView shadow = (ShadowView)rootView.findViewById(R.id.shadow_view);
        // The shadow darkens everything outside frontImage.
        shadow.setTargetView(frontImage);
        rootView.findViewById(R.id.edit_ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealBack();
            }
        });
        rootView.findViewById(R.id.edit_ivConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the crop event with the template id and type, or with empty strings when
                // templateData is null, before applying the result.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("action", templateData != null ? ("" + templateData.id) : "");
                hashMap.put("attr", templateData != null ? ("" + templateData.templatetype) : "");
                hashMap.put("ext", "photo");
                EventLogger.logEvent(getContext(), "ve_template_edit_crop", hashMap);
                dealSure();
            }
        });

        rootView.findViewById(R.id.scale_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealScaleCut();
            }
        });
        rootView.findViewById(R.id.scale_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealScaleFit();
            }
        });

        //init PhotoViewAttacher
        mAttacher = new PhotoViewAttacher(editImage, null);
        // Zoom is held between 1x and 10x.
        mAttacher.setMaximumScale(10.0f);
        mAttacher.setMinimumScale(1.0f);

        //首次布局完成后按数据初始化预览图位置
        editImage.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // hasMeasured stops a second callback that arrives before the listener removal
                    // takes effect. Placement needs editImage's real size, which is why it waits
                    // for layout; it reads mDataUnit, so setData must have run.
                    boolean hasMeasured = false;
                    @Override
                    public void onGlobalLayout() {
                        if (!hasMeasured) {
                            hasMeasured = true;
                            dealInitPreSizePos(mDataUnit.centreX_Per,mDataUnit.centreY_Per,mDataUnit.scale_w);
                            Tools.removeOnGlobalLayoutListener(editImage.getViewTreeObserver(), this);
                        }
                    }
                });
    }

    public void setData(TemplateScaleMoveDataUnit mDataUnit, Bitmap preBmp,float rotation){
        // Convenience form that passes clipLimit false.
        setData(mDataUnit,preBmp,rotation,false);
    }

    /**
     * Stores the data unit, the preview bitmap and the rotation, after first converting stored
     * MediaData centre and scale into fractions of a limit frame when one applies. With clipLimit,
     * the unit's MediaData and its mPIPVideoSticker are dereferenced without checks. Otherwise the
     * draft branch runs when TemplateFromDraftHelper.DraftToTemplateMark is set and MediaData
     * exists. In the remaining case mDataUnit's own values are used unchanged and
     * per_show_wh_limit keeps its previous value.
     */
    public void setData(TemplateScaleMoveDataUnit mDataUnit, Bitmap preBmp,float rotation,boolean clipLimit){

        if(clipLimit){//缩放限制在 剪切视频范围内的宽高比
            Logger2.i("211126p-TemplateScaleMoveFragment-setData--1->");
            limitClipMark = true;
            MediaData mediaData = mDataUnit.mediaData;
            //基准数据
            RectF rect_frame = new RectF(0,0,0,0);//画框
            // The frame is the clip range scaled to display units, AlbumSelectUtils.heightRatio
            // horizontally and scaleRatio vertically, and centred on the sticker's limit centre.
            // Example: heightRatio 1000, scaleRatio 500, a 0.5x0.5 clip and limit centre (0.5,0.5)
            // give w 500, h 250 and frame (250,125,750,375).
            float w = mediaData.clipWidth * AlbumSelectUtils.heightRatio;
            float h = mediaData.clipHeight * AlbumSelectUtils.scaleRatio;

            rect_frame.left = mediaData.mPIPVideoSticker.limitCentreX * AlbumSelectUtils.heightRatio - w / 2;
            rect_frame.right = mediaData.mPIPVideoSticker.limitCentreX * AlbumSelectUtils.heightRatio + w / 2;
            rect_frame.top =  mediaData.mPIPVideoSticker.limitCentreY * AlbumSelectUtils.scaleRatio - h / 2;
            rect_frame.bottom = mediaData.mPIPVideoSticker.limitCentreY * AlbumSelectUtils.scaleRatio + h / 2;

            // The frame's aspect becomes the preview aspect used by onViewCreated and
            // dealInitPreSizePos.
            per_show_wh_limit = rect_frame.width() / rect_frame.height();
            float centreX_show = mediaData.centreX_Per *AlbumSelectUtils.heightRatio;
            float centreY_show = mediaData.centreY_Per *AlbumSelectUtils.scaleRatio;

            float scale_w_show = mediaData.transform_clip_width_origin * AlbumSelectUtils.heightRatio;//通过之前的scale 刷新一下上一次编辑的大小,直接取上一次的即可
            float scale_h_show = mediaData.transform_clip_height_origin * AlbumSelectUtils.scaleRatio;//上一次缩小或者放大的距离
            float per_scale = rect_frame.width() / rect_frame.height();


            // Continuing the example, centreX_Per 0.5 maps to 500, which is (500-250)/500 = 0.5 of
            // the frame. Width and height origins of 1 give 1000x500, aspect 2, which is not above
            // the frame's 2, so the scale is 500/250 = 2.
            mDataUnit.centreX_Per = (centreX_show - rect_frame.left) / rect_frame.width();
            mDataUnit.centreY_Per = (centreY_show - rect_frame.top) / rect_frame.height();
            if((scale_w_show / scale_h_show) > per_scale){ //填充宽
                mDataUnit.scale_w = mDataUnit.scale_h = scale_w_show / rect_frame.width();
            }
            else{ //填充高
                mDataUnit.scale_w = mDataUnit.scale_h = scale_h_show / rect_frame.height();
            }
            Logger2.i("211126p-TemplateScaleMoveFragment-setData-1-curMediaData.centreX_Per->"+mediaData.centreX_Per+"- curMediaData.centreY_Per->"+mediaData.centreY_Per
                    +"- curMediaData.scale_w->"+mediaData.scale_w+"- curMediaData.scale_h->"+mediaData.scale_h+"- curMediaData.scale_type->"+mediaData.scale_type);

        }
        else if(TemplateFromDraftHelper.DraftToTemplateMark && mDataUnit.mediaData != null) {
            Logger2.i("211126p-TemplateScaleMoveFragment-setData--2->");
            //初始数据
            centerlimitClipMark = true;
            MediaData mediaData = mDataUnit.mediaData;
            RectF limit_selectRect = new RectF(0,0,0,0);
            // The limit rectangle is centred in the display and sized by limitClipPerWidth and
            // limitClipPerHeight. For example, a 1000x500 display with 0.5 and 1 gives
            // (250,0,750,500), aspect 1.
            float w = mediaData.limitClipPerWidth * AlbumSelectUtils.heightRatio;
            float h = mediaData.limitClipPerHeight * AlbumSelectUtils.scaleRatio;

            limit_selectRect.left = (AlbumSelectUtils.heightRatio - w) / 2;
            limit_selectRect.top =  (AlbumSelectUtils.scaleRatio - h) / 2;
            limit_selectRect.right =limit_selectRect.left + w;
            limit_selectRect.bottom = limit_selectRect.top + h;

            per_show_wh_limit = limit_selectRect.width() / limit_selectRect.height();
            //初始化编辑
            //这个原始数据是以 实际播放 宽高比的基础上才初始化的,所以相关数据都要乘于比例
                Logger2.i("wjw02", "211117p-TemplateScaleMoveFragment-setData-mMediaData.centreX_Per->"+mediaData.centreX_Per+"-mMediaData.centreY_Per->"+mediaData.centreY_Per
                        +"-mMediaData.scale_w->"+mediaData.scale_w);

                float centreX_show = mediaData.centreX_Per *AlbumSelectUtils.heightRatio;
                float centreY_show = mediaData.centreY_Per *AlbumSelectUtils.scaleRatio;

                float scale_w_show = mediaData.transform_clip_width_origin * AlbumSelectUtils.heightRatio;//通过之前的scale 刷新一下上一次编辑的大小,直接取上一次列即可
                float scale_h_show = mediaData.transform_clip_height_origin * AlbumSelectUtils.scaleRatio;//上一次缩小或者放大的距离
                float per_scale = limit_selectRect.width() / limit_selectRect.height();


            // Same centre and scale conversion as in the clip-limited branch, measured against the
            // limit rectangle.
            mDataUnit.centreX_Per = (centreX_show - limit_selectRect.left) / limit_selectRect.width();
            mDataUnit.centreY_Per = (centreY_show - limit_selectRect.top) / limit_selectRect.height();
            if((scale_w_show / scale_h_show) > per_scale){ //填充宽
                mDataUnit.scale_w = mDataUnit.scale_h = scale_w_show / limit_selectRect.width();
            }
            else{ //填充高
                mDataUnit.scale_w = mDataUnit.scale_h = scale_h_show / limit_selectRect.height();
            }
            Logger2.i("211126p-TemplateScaleMoveFragment-setData-2-curMediaData.centreX_Per->"+mediaData.centreX_Per+"- curMediaData.centreY_Per->"+mediaData.centreY_Per
                    +"- curMediaData.scale_w->"+mediaData.scale_w+"- curMediaData.scale_h->"+mediaData.scale_h+"- curMediaData.scale_type->"+mediaData.scale_type);

        } else {
            Logger2.i("211126p-TemplateScaleMoveFragment-setData--3->");
        }
        this.mDataUnit = mDataUnit;
        this.preBmp = preBmp;
        this.rotation = rotation;
        // Example: -90 gives -90 % 360 = -90, then +360 = 270, then % 360 = 270; 450 gives 90,
        // then 450, then 90.
        this.rotation =  this.rotation % 360; this.rotation += 360; this.rotation = this.rotation % 360;//规划到 0-360度之间
        Logger2.i("211126p-TemplateScaleMoveFragment-setData-curMediaData.centreX_Per->"+mDataUnit.centreX_Per+"- curMediaData.centreY_Per->"+mDataUnit.centreY_Per
                +"- curMediaData.scale_w->"+mDataUnit.scale_w+"- curMediaData.scale_h->"+mDataUnit.scale_h+"- curMediaData.scale_type->"+mDataUnit.scale_type
                +"- AlbumSelectUtils.heightRatio->"+AlbumSelectUtils.heightRatio+"- AlbumSelectUtils.scaleRatio->"+AlbumSelectUtils.scaleRatio);

        if(this.rotation == 0 || this.rotation == 90){//正常朝向
        }
        else if(this.rotation == 180){
        }
        else if(this.rotation ==270){
        }
        else{
            if(this.rotation > 180){//倒着

            }else{

            }
        }
        // The field ends at 0 whatever rotation was passed.
        this.rotation = 0;
    }


    private void test_set(){
        // Attaches debug listeners: a title click does nothing, and a hint click logs
        // curMediaData's centre, scale and frame fields plus editImage's view and image matrices.
        rootView.findViewById(R.id.edit_tvTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        rootView.findViewById(R.id.topHint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.i("wjw02","TemplateScaleMoveFragment-setData- curMediaData.centreX_Per->"+ curMediaData.centreX_Per+"- curMediaData.centreY_Per->"+ curMediaData.centreY_Per
                        +"- curMediaData.scale_w->"+ curMediaData.scale_w+"- curMediaData.scale_h->"+ curMediaData.scale_h+"- curMediaData.scale_type->"+ curMediaData.scale_type
                        +"- AlbumSelectUtils.heightRatio->"+AlbumSelectUtils.heightRatio+"- AlbumSelectUtils.scaleRatio->"+AlbumSelectUtils.scaleRatio);

                        Logger2.i("wjw02", "TemplateScaleMoveFragment-setData-curMediaData.frame_width_show->"
                                + curMediaData.frame_width_show
                                + "-curMediaData.frame_height_show->" + curMediaData.frame_height_show
                                + "-curMediaData.frame_width->" + curMediaData.frame_width
                                + "-curMediaData.frame_height->" + curMediaData.frame_height);
            Logger2.i("wjw02", "TemplateScaleMoveFragment------------------------------>");
            Logger2.i("wjw02", "TemplateScaleMoveFragment-test-editImage.getScaleX()->" + editImage.getScaleX()
                    + "-editImage.getScaleY()->" + editImage.getScaleY()
                    + "-editImage.getTranslationX()->" + editImage.getTranslationX()
                    + "-editImage.getTranslationY()->" + editImage.getTranslationY()

                    + "-editImage.getMatrix().toString()->" + editImage.getMatrix().toString()
                    + "-editImage.getImageMatrix().toString()->" + editImage.getImageMatrix().toString());
            }
        });
    }

    //按中心点比例和缩放比例初始化预览图的大小和位置
    private void dealInitPreSizePos(float centreX_Per,float centreY_Per,float wScale) {
        // Places the bitmap from a centre given as fractions of editImage and a scale relative to
        // fitting the view, and records per_fit and per_cut. It needs editImage laid out and
        // preBmp set. Example: a 1000x500 view, a 2000x1000 bitmap, frame aspect 2, centre
        // (0.5,0.5) and scale 1 make the aspects match, so per_fit = per_cut = 0.5; the fitted
        // picture is 1000x500 and its top-left is (0,0).
        float per_pic = (float)preBmp.getWidth() / (float)preBmp.getHeight();

        // Exact float comparison, so only identical ratios take this branch.
        if(per_pic == per_show_wh_limit){ //跟模板填充宽高率一样，直接填充
            per_fit = (float)editImage.getWidth() / (float)preBmp.getWidth();
            per_cut = per_fit;
        }
        else if(per_pic > per_show_wh_limit){//照片比模板要宽，因此模板要填充高
            per_fit = (float)editImage.getWidth() / (float)preBmp.getWidth();
            per_cut = (float)editImage.getHeight() / (float)preBmp.getHeight();
        }
        else {//照片比模板要窄，因此模板要填充宽
            per_fit = (float)editImage.getHeight() / (float)preBmp.getHeight();
            per_cut = (float)editImage.getWidth() / (float)preBmp.getWidth();
        }

        // per_real only appears in the log below.
        float per_real =  per_fit * wScale;
        float x_center = editImage.getWidth() * centreX_Per;
        float y_center = editImage.getHeight() * centreY_Per;

        float pic_x,pic_y;
        float pic_per_show = per_pic;//图片宽高比
        float view_per_show = (float)editImage.getWidth() / (float)editImage.getHeight();//窗口宽高比
        // The fitted size keeps the bitmap's aspect and matches the view on the axis where the
        // bitmap is relatively larger.
        if(pic_per_show > view_per_show){//自适应宽
            pic_x = (float)editImage.getWidth();
            pic_y = pic_x / pic_per_show;
        }
        else { //自适应高***当填充刚好的时候，或者都大的时候，如果保持图片比例的同时，那么长边就是跟屏幕的长边一样，因此自适应背本就是
            pic_y = (float) editImage.getHeight();
            pic_x = pic_y * pic_per_show;
        }

        // Top-left of the scaled picture chosen so that its centre lands on the requested point.
        float x_left = x_center - pic_x * wScale / 2;
        float y_top = y_center - pic_y * wScale / 2;

        // Sets the image matrix scale, then hands the same scale and the top-left offset to the
        // attacher.
        editImage.getImageMatrix().setScale(wScale,wScale);
        mAttacher.onScale(wScale,0,0);
        mAttacher.onDrag(x_left,y_top);

        Logger2.i("wjw02","TemplateScaleMoveFragment-test-dealInitPreSizePos-editImage.getWidth()->"+editImage.getWidth()+"-editImage.getHeight()->"+editImage.getHeight()+"-x_centre->"+x_center+"-y_centre->"+y_center+"-(editImage.getHeight() * per_real)->"+(editImage.getHeight() * per_real)
                +"-curMediaData.scale_w->"+wScale
                +"-x_left->"+x_left+"-y_top->"+y_top+"-per_now->"+wScale+"-per_real->"+per_real);
    }

    //素材截取
    private void dealScaleCut(){
        // In an android.graphics.Matrix value array, index 0 is the x scale and indices 2 and 5
        // are the x and y translations.
        float[] values = new float[9];
        editImage.getImageMatrix().getValues(values);

        // Scales by per_cut relative to the current x scale and resets the drag. It then places
        // the picture again, centred, at the aspect-ratio factor, which is at least 1; for
        // example, a bitmap of aspect 2 in a frame of aspect 1 gives per_now 2.
        float per =   per_cut / values[0];
        Logger2.i("wjw02","TemplateScaleMoveFragment-dealScaleCut-per_cut->"+per_cut+"-values[0]->"+values[0]+"-per_fit->"+per_fit+"-per->"+per);
        mAttacher.onScale(per,0,0);
        mAttacher.setDragFinal(0,0);
        float per_now = 1;
        float per_pic = preBmp.getWidth() / (float) preBmp.getHeight();

        if(per_pic == per_show_wh_limit){
            per_now = 1;
        }
        else if(per_pic > per_show_wh_limit){
            per_now = per_pic / per_show_wh_limit;
        }
        else{
            per_now = per_show_wh_limit/ per_pic;
        }
        dealInitPreSizePos(0.5f,0.5f,per_now);
    }

    private void dealScaleFit(){
        // Returns to the fitting scale and zero offset through the attacher's final setters.
        Logger2.i("wjw02","TemplateScaleMoveFragment-dealScaleFit-per_fit->"+per_fit);
        mAttacher.setScaleFinal(per_fit,0,0);
        mAttacher.setDragFinal(0,0);
    }

    public void dealBack(){
        // Shared exit for the cancel button, any key release and the end of dealSure; does nothing
        // once the fragment has no activity.
        if (getActivity() != null) {
            FragmentRouter.addFragment(TemplateScaleMoveFragment.this);
        }
    }

    //表面上裁剪视频，但是原始数据没有变，只是填充了播放关键数据就好
    private void dealSure(){
        // Reads the image matrix back into mDataUnit: the scale relative to per_fit, and the
        // picture centre as a fraction of editImage. Example: a 1000x500 view, a 2000x1000 bitmap,
        // matrix scale 0.5 with zero translation, and per_fit 0.5 give scale_now 1, a 1000x500
        // picture and centre (0.5,0.5).
        float[] values = new float[9];
        editImage.getImageMatrix().getValues(values);
        float scale = values[0];
        float translate_x = values[2];//左上角的偏移
        float translate_y = values[5];
        float scale_now = scale / per_fit;//实际缩放比例，假设当前缩放值为1的填充时，填充比例为1，则不用修改。
        float width = preBmp.getWidth() * scale;//图片填充到屏幕的实际显示宽高
        float height = preBmp.getHeight() * scale;//图片填充到屏幕的实际显示宽高
        float centreX_Per = (width / 2 + translate_x)/(float)editImage.getWidth();
        float centreY_Per = (height / 2 + translate_y)/(float)editImage.getHeight();

        //fill data
        mDataUnit.scale_h = scale_now;
        mDataUnit.scale_w = scale_now;

        mDataUnit.centreX_Per = centreX_Per;
        mDataUnit.centreY_Per = centreY_Per;

        // select vw,vh 选取一张图片,然后填充 预览画布所有, select vw 的宽高刚开始是跟屏幕预览要一样，然后后续有调整经过放大
        if(centerlimitClipMark){
            // The draft case is checked first. Both helpers get the view bounds as the frame and
            // the picture's on-screen rectangle as rect_show, and the centre-locked helper
            // replaces the values just stored in mDataUnit.
            RectF rect_frame = new RectF(0,0,editImage.getWidth(),editImage.getHeight());//画框
            RectF rect_show = new RectF(translate_x,translate_y,translate_x + width,translate_y + height);//图片框
            sureCenterLimitRectShape(mDataUnit,rect_frame,rect_show);
        }
        else if(limitClipMark) {
            RectF rect_frame = new RectF(0,0,editImage.getWidth(),editImage.getHeight());//画框
            RectF rect_show = new RectF(translate_x,translate_y,translate_x + width,translate_y + height);//图片框
            sureLimitRectShape(mDataUnit,rect_frame,rect_show);
        }



        // The dialog is shown before the chain starts, so it stays up through the data push and
        // the refresh.
        beginWait();
        //fill to MediaData
        ((DeferredTask) Promise.begin(Schedule.CURRENT, new Callback2<Void>() {
            @Override
            public void run(Void result) {
                // In the clip-limited case, the freshly computed MediaData fields are copied onto
                // its picture-in-picture sticker, which is applied as a key frame. Otherwise the
                // unit fills its own data, and whichever of clip and sticker it carries is pushed
                // to editor_context.
                if(limitClipMark){
                    mDataUnit.mediaData.mPIPVideoSticker.transform_clip_left = mDataUnit.mediaData.transform_clip_left;
                    mDataUnit.mediaData.mPIPVideoSticker.transform_clip_right = mDataUnit.mediaData.transform_clip_right;
                    mDataUnit.mediaData.mPIPVideoSticker.transform_clip_top = mDataUnit.mediaData.transform_clip_top;
                    mDataUnit.mediaData.mPIPVideoSticker.transform_clip_bottom = mDataUnit.mediaData.transform_clip_bottom;

                    mDataUnit.mediaData.mPIPVideoSticker.transform_clip_width_origin = mDataUnit.mediaData.transform_clip_width_origin;
                    mDataUnit.mediaData.mPIPVideoSticker.transform_clip_height_origin = mDataUnit.mediaData.transform_clip_height_origin;

                    mDataUnit.mediaData.mPIPVideoSticker.setCentreX_Per(mDataUnit.mediaData.centreX_Per);//centreX_Per
                    mDataUnit.mediaData.mPIPVideoSticker.setCentreY_Per(mDataUnit.mediaData.centreY_Per);//centreY_Per
                    mDataUnit.mediaData.mPIPVideoSticker.setScalePIP(mDataUnit.mediaData.scale_w);//scale

                    Logger2.i("211126p-TemplateScaleMoveFragment-setData-1-mPIPVideoSticker.centreX_Per->"+mDataUnit.mediaData.mPIPVideoSticker.getCentreX_Per()+"- mPIPVideoSticker.centreY_Per->"+mDataUnit.mediaData.mPIPVideoSticker.getCentreY_Per()+"- mPIPVideoSticker.scale_w->"+mDataUnit.mediaData.mPIPVideoSticker.getScalePIP());
                    editor_context.getInstance().applyPipKeyFrame(mDataUnit.mediaData.mPIPVideoSticker);
                }
                else{
                    mDataUnit.fillData();
                    if(mDataUnit.mediaData != null)
                        editor_context.getInstance().notifyClipUpdate(mDataUnit.mediaData);
                    if(mDataUnit.pIPVideoSticker != null)
                        editor_context.getInstance().applyPipKeyFrame(mDataUnit.pIPVideoSticker);
                }



                Promise.current().resolve(null);
            }
        }).then(Schedule.QME_TASK, new Callback2<Void>() {
            @Override
            public void run(Void result) {
                // Runs on Schedule.QME_TASK after the data step.
                editor_context.getInstance().refresh();
                Promise.current().complete(null);
            }
        }).done(Schedule.UI, new Callback2<Void>() {
            @Override
            public void run(Void result) {
                // Runs on Schedule.UI: hides the progress dialog that beginWait showed, then exits
                // through dealBack.
                endWait();
                dealBack();
            }
        })).start(null);

    }
}
