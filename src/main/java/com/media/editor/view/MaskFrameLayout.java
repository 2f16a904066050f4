/*
 * Hosts one mask overlay (linear, mirror or radial) over a picture-in-picture clip. Touch gestures
 * move, rotate and resize the overlay, and the result is written back into the clip's sticker.
 * bindChildView supplies the subtitle view, the child view and its sticker. showCurMaskState then
 * inflates the overlays and places the one matching the sticker's mask style from its stored
 * anchor, angle, bandwidth and distance or radius. Events reaching onTouchEvent go through
 * handleTouch, which lets handleLinearTouch change the overlay's translation, rotation, handle
 * margins or line height, then calls updateToMlt to turn the overlay back into normalised sticker
 * fields and push a preview update. computeTranslation and stickerRotation on one side and
 * updateToMlt on the other are inverse mappings, so a change to one needs the matching change in
 * the other.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.uiInterface.PIPEditor;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;

/**
 * Only one overlay is a child at a time; the showXxxMask methods point maskContentView,
 * centrePoint, lineOutView and the handle fields into it, and the touch code reads them without
 * checks beyond handleTouch's null test.
 */
public class MaskFrameLayout extends FrameLayout {

    /**
     * Handle layout params; handleTopParams.bottomMargin and handleBottomParams.topMargin encode
     * the band width, and every writer in this class sets the two to the same value.
     */
    private RelativeLayout.LayoutParams handleTopParams;
    private RelativeLayout.LayoutParams handleBottomParams;
    private RelativeLayout mirrorMaskView;
    private RelativeLayout linearMaskView;
    private RelativeLayout radialMaskView;
    private RelativeLayout maskContentView;
    private View handleTopView;
    private View handleBottom;
    private BaseSticker sticker;
    private SubtitleView subtitleView;
    private SubtitleView.BaseChildView childView;
    /**
     * Pixel sizes converted from dp once in initDimensions.
     */
    private int circleStroke;
    private int circleRadius;
    private int handleRange;
    private int handleMargin;
    private int maxHeight;
    private int minMirrorHeight;
    private int minRadialHeight;
    private View topPointView;
    private View bottomPointView;
    private View lineOutView;
    View centrePoint;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Sticker bandwidth matching a full handleRange of margin, so handle margins from handleMargin
     * to handleMargin + handleRange map to bandwidths from 0 to 0.2.
     */
    private static final float BANDWIDTH_STEP = 0.2f;
    /**
     * Reusable screen-position buffers filled by getLocationOnScreen; subtitleLocation is also
     * read by computeTranslation's second branch and the radial down handler, so it has to be
     * refreshed before them.
     */
    private int[] subtitleLocation = new int[]{0, 0};
    private int[] pipLocation = new int[]{0, 0};
    private int[] childLocation = new int[]{0, 0};
    private int[] pipLeftTopLocation = new int[2];
    private int[] pipRightBottomLocation = new int[2];
    private int[] selfLocation = new int[2];
    /**
     * Mask centre on screen, refreshed at the start of each handleTouch call; handle distances,
     * centre clamping and updateToMlt all read it.
     */
    private int[] centreLocation = new int[2];
    /**
     * Part the current single-finger gesture works on; it is assigned outside handleLinearTouch
     * (simulateTouch forces top), and null makes handleLinearTouch ignore the event.
     */
    MaskLinearTouch touchPart = null;
    private int[] topPointLocation = new int[2];
    private int[] bottomPointLocation = new int[2];

    /**
     * Raw screen coordinates for centre dragging; xDiffer and yDiffer hold the step of one move
     * and are zeroed on down, on release and on up, so an old step is not applied twice.
     */
    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;
    private float currentRawX;
    private float rawY;
    private float prevRawX; // 初值与lastRawX相同
    private float prevRawY;
    private float xDiffer;
    private float yDiffer;

    /**
     * The pinch fields hold the two-finger angle from Tools.getAngle; rotateDiffer is the change
     * since rotation started and rotateDelta the change since the last move, which is what gets
     * applied.
     */
    private float pinchStartDistance;
    private float pinchDistance;
    private float pinchLastDistance;
    private boolean rotating = false;
    private float rotateStartAngle;
    private float rotateDiffer;
    private float rotateDelta;

    /**
     * These hold the finger spacing from Tools.distance; heightDelta is its change per move and
     * grows or shrinks the mirror or radial line.
     */
    private float prevTwoFingerAngle;
    private float twoFingerAngle;
    private float heightDelta;

    /**
     * Run after the final sync on ACTION_UP; with no callback set, ACTION_UP is not synced at all.
     */
    private PointUpCallBack pointUpCallback;

    public enum MaskLinearTouch {
        top, bottom, center
    }

    public MaskFrameLayout(@NonNull Context context) {
        super(context);
        // Screen height plus width, used as the unit of the overlay size and as the cap on the
        // line height.
        screenSpan = ScreenUtils.getScreenHeight(context) + ScreenUtils.getScreenWidth(context);
        initDimensions(context);
    }

    public MaskFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenSpan = ScreenUtils.getScreenHeight(context) + ScreenUtils.getScreenWidth(context);
        initDimensions(context);
    }


    private float topHandleMargin;
    private float bottomHandleMargin;
    private float distanceLast;
    private float distanceNow;
    private float distanceDiffer;
    private PIPEditor.MaskStyle maskStyle;

    /**
     * Set when the gesture drops back to one finger, so the next move re-bases the single-finger
     * reference instead of jumping by how far the finger went while two were down.
     */
    private boolean fingerReleased = false;
    private float heightLast;

    private float lastParallelDis;

    /**
     * When true, the next handleTouch keeps the registered layout listener instead of removing it;
     * that call and refreshMask clear it.
     */
    private boolean skipListener = false;

    private final int screenSpan;

    /**
     * Radius at gesture start; radial pinching scales it by the ratio of the new line height to
     * heightLast.
     */
    private float lastRadius;

    /**
     * Rotation snapping state: adsorbing arms snapping, snapped marks that a right angle has been
     * caught, rotateAccum collects finger rotation held back while caught, snapAngle is where
     * snapping was last released.
     */
    private boolean snapped = false;
    private boolean adsorbing = false;
    private float rotateAccum = 0f;
    private float snapAngle = 0f;

    /**
     * Converts the fixed dp sizes to pixels; setting a click listener also makes this view
     * clickable.
     */
    private void initDimensions(@NonNull Context context) {
        minMirrorHeight = Tools.dp2px(context, 1.0f);
        circleStroke = Tools.dp2px(context, 2.0f);
        minRadialHeight = Tools.dp2px(context, 3.0f);
        circleRadius = Tools.dp2px(context, 6.0f);
        handleMargin = Tools.dp2px(context, 10.0f);
        handleRange = Tools.dp2px(context, 60.0f);
        maxHeight = Tools.dp2px(context, 800.0f);
        setOnClickListener(new EmptyClickListener(this));
    }

    /**
     * Inflates the linear overlay only once; later calls do nothing until the field is nulled, as
     * showCurMaskState does for the none and rectangle styles.
     */
    private void initLinearView(Context context) {
        if (linearMaskView == null) {
            linearMaskView = (RelativeLayout) View.inflate(context, R.layout.bottom_pip_mask_linear, null);
            linearMaskView.findViewById(R.id.circle).setBackground(Tools.createRoundDrawable(0x00FE9500, circleRadius, circleStroke, 0xFFFE9500));
            // Centred square eight screen spans wide, so translating the overlay by up to a screen
            // and rotating it still leaves it covering this view.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(8 * screenSpan, 8 * screenSpan);
            params.gravity = Gravity.CENTER;
            linearMaskView.setLayoutParams(params);
            // Handles get their own listeners, while the line gets the centre listener shared with
            // the mirror overlay.
            linearMaskView.findViewById(R.id.touch_top).setOnTouchListener(new LinearTopTouchListener(this));
            linearMaskView.findViewById(R.id.touch_bottom).setOnTouchListener(new LinearBottomTouchListener(this));
            linearMaskView.findViewById(R.id.line_out).setOnTouchListener(new MaskCenterTouchListener(this));
            // In debuggable builds the top handle's area is tinted translucent blue so its touch
            // area is visible.
            if (Tools.isDebuggable(Tools.getAppContext())) {
                linearMaskView.findViewById(R.id.handle_top).setBackgroundColor(Color.argb(72, 0, 0, 255));
            }
            // Places the new overlay on the PIP centre with the child's rotation; it does nothing
            // before bindChildView.
            initPosition(linearMaskView);
        }
    }

    /**
     * Same steps as initLinearView, and also keeps topPoint and bottomPoint, whose screen
     * positions updateMirrorDistance measures.
     */
    private void initMirrorView(Context context) {
        if (mirrorMaskView == null) {
            mirrorMaskView = (RelativeLayout) View.inflate(context, R.layout.bottom_pip_mask_mirror, null);
            topPointView = mirrorMaskView.findViewById(R.id.topPoint);
            bottomPointView = mirrorMaskView.findViewById(R.id.bottomPoint);
            mirrorMaskView.findViewById(R.id.circle).setBackground(Tools.createRoundDrawable(0x00FE9500, circleRadius, circleStroke, 0xFFFE9500));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(8 * screenSpan, 8 * screenSpan);
            params.gravity = Gravity.CENTER;
            mirrorMaskView.setLayoutParams(params);
            mirrorMaskView.findViewById(R.id.touch_top).setOnTouchListener(new MirrorTopTouchListener(this));
            mirrorMaskView.findViewById(R.id.touch_bottom).setOnTouchListener(new MirrorBottomTouchListener(this));
            mirrorMaskView.findViewById(R.id.line_out).setOnTouchListener(new MaskCenterTouchListener(this));
            if (Tools.isDebuggable(Tools.getAppContext())) {
                mirrorMaskView.findViewById(R.id.handle_top).setBackgroundColor(Color.argb(72, 0, 0, 255));
            }
            initPosition(mirrorMaskView);
        }
    }

    /**
     * Makes the mirror overlay the only child and the target of touch handling, copying the
     * previous overlay's translation and rotation so switching style does not move the mask.
     */
    public void showMirrorMask(Context context) {
        initMirrorView(context);
        centrePoint = mirrorMaskView.findViewById(R.id.centre_point);
        lineOutView = mirrorMaskView.findViewById(R.id.line_out);
        if (null != maskContentView){
            setViewTranslationX(mirrorMaskView, maskContentView.getTranslationX());
            setViewTranslationY(mirrorMaskView, maskContentView.getTranslationY());
            mirrorMaskView.setRotation(maskContentView.getRotation());
        }
        Logger2.i("dev04", "190823p-MaskFrameLayout-add_mask_mirror"+              "-mask_mirror_RL.getTranslationX()->"+mirrorMaskView.getTranslationX()+"-mask_mirror_RL.getTranslationY()->"+mirrorMaskView.getTranslationY()+"-mask_mirror_RL.getRotation()->"+mirrorMaskView.getRotation());
        // Drops the pending layout listener before the content view changes.
        Tools.removeOnGlobalLayoutListener(centrePoint.getViewTreeObserver(), layoutListener);
        maskContentView = mirrorMaskView;
        // Handle views and params are re-read because margin edits and updateToMlt act on
        // whichever overlay is current.
        handleTopView = mirrorMaskView.findViewById(R.id.handle_top);
        handleTopParams = (RelativeLayout.LayoutParams) handleTopView.getLayoutParams();
        handleBottom = mirrorMaskView.findViewById(R.id.handle_bottom);
        handleBottomParams = (RelativeLayout.LayoutParams) handleBottom.getLayoutParams();
        // Only one overlay is attached at a time.
        removeAllViews();
        addView(mirrorMaskView);
    }



    /**
     * Radial counterpart of showMirrorMask, with the same steps.
     */
    public void showRadialMask(Context context) {
        initRadialView(context);
        centrePoint = radialMaskView.findViewById(R.id.centre_point);
        lineOutView = radialMaskView.findViewById(R.id.line_out);
        if (null!=maskContentView){
            setViewTranslationX(radialMaskView,maskContentView.getTranslationX());
            setViewTranslationY(radialMaskView,maskContentView.getTranslationY());
            radialMaskView.setRotation(maskContentView.getRotation());
        }
        Logger2.i("dev04", "190823p-MaskFrameLayout-add_mask_radial"+            "-mask_radial_RL.getTranslationX()->"+radialMaskView.getTranslationX()+"-mask_radial_RL.getTranslationY()->"+radialMaskView.getTranslationY()+"-mask_radial_RL.getRotation()->"+radialMaskView.getRotation());
        Tools.removeOnGlobalLayoutListener(centrePoint.getViewTreeObserver(), layoutListener);
        maskContentView = radialMaskView;
        handleTopView = radialMaskView.findViewById(R.id.handle_top);
        handleTopParams = (RelativeLayout.LayoutParams) handleTopView.getLayoutParams();
        handleBottom = radialMaskView.findViewById(R.id.handle_bottom);
        handleBottomParams = (RelativeLayout.LayoutParams) handleBottom.getLayoutParams();
        removeAllViews();
        addView(radialMaskView);
    }

    /**
     * Public, unlike the other init methods; here the line uses MaskTouchListener and the handles
     * use MaskTopTouchListener and MaskBottomTouchListener instead of the listeners of the other
     * two overlays.
     */
    public void initRadialView(Context context) {
        if (radialMaskView == null) {
            radialMaskView = (RelativeLayout) View.inflate(context, R.layout.bottom_pip_mask_radial,
                    null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(8 * screenSpan, 8 * screenSpan);
            params.gravity = Gravity.CENTER;
            radialMaskView.setLayoutParams(params);
            radialMaskView.findViewById(R.id.touch_top).setOnTouchListener(new MaskTopTouchListener(this));
            radialMaskView.findViewById(R.id.touch_bottom).setOnTouchListener(new MaskBottomTouchListener(this));
            radialMaskView.findViewById(R.id.line_out).setOnTouchListener(new MaskTouchListener(this));
            if (Tools.isDebuggable(Tools.getAppContext())) {
                radialMaskView.findViewById(R.id.handle_top).setBackgroundColor(Color.argb(72, 0, 0, 255));
            }
            initPosition(radialMaskView);
        }
    }

    /**
     * 根据baseSticker中的参数显示相应的蒙版
     *
     * @param context
     */
    public void showCurMaskState(Context context) {
        // Rebuilds the overlays from the sticker and returns at once when none is bound, so
        // bindChildView must come first. For none and rectangle it puts the old overlay back on
        // the PIP centre and recreates all three overlays without showing one. For linear, mirror
        // and radial it shows that overlay, translates it from the stored anchor, rotates it by
        // stickerRotation and sets the handle margins from the bandwidth; mirror and radial also
        // size the line.
        if (null == sticker) {
            return;
        }
        maskStyle = sticker.mask_style;
        // Screen positions are read up front because computeTranslation uses pipLocation and
        // selfLocation, and its second branch uses subtitleLocation.
        subtitleView.getLocationOnScreen(subtitleLocation);

        View mView = childView.getRlViewOriginal();

        childView.getViewLTOriginal().getLocationOnScreen(pipLocation);
        getLocationOnScreen(selfLocation);
        if (maskStyle == PIPEditor.MaskStyle.none || maskStyle == PIPEditor.MaskStyle.rectangle ) {
            if (maskContentView != null) {
                initPosition(maskContentView);
            }
            // Nulling the fields forces the init calls below to inflate fresh overlays, each
            // placed by initPosition.
            linearMaskView = null;
            mirrorMaskView = null;
            radialMaskView = null;
            maskContentView = null;
            initLinearView(context);
            initMirrorView(context);
            initRadialView(context);
        } else {
            initLinearView(context);
            initMirrorView(context);
            initRadialView(context);

            if (maskStyle == PIPEditor.MaskStyle.linear) {
                showLinearMask(context);
                // Translation that puts the overlay centre on the stored anchor; see
                // computeTranslation.
                float[] trans = computeTranslation(selfLocation, pipLocation, sticker, mView);
                float tx = trans[0];
                float ty = trans[1];
                Logger2.i("dev04", "190823p-MaskFrameLayout-showCurMaskState" +
                        "-mSubtitleView.getWidth()->" + subtitleView.getWidth() +
                        "-mSubtitleView.getHeight()->" + subtitleView.getHeight() +
                        "-this.getWidth()->" + getWidth() +
                        "-this.getHeight()->" + getHeight() +
                        "-TranslationX->" + tx +
                        "-TranslationY->" + ty);
                if (null != centrePoint) {
                    setViewTranslationX(maskContentView, tx);
                    setViewTranslationY(maskContentView, ty);
                    maskContentView.setRotation(stickerRotation(sticker));
                    // Inverse of the bandwidth step in updateToMlt: bandwidth 0.1 with a 60dp
                    // range and 10dp base gives 0.1 / 0.2 * 60dp + 10dp = 40dp.
                    int margin = (int) (sticker.mask_bandwidth_now / BANDWIDTH_STEP * handleRange + handleMargin);
                    handleTopParams.bottomMargin = margin;
                    handleBottomParams.topMargin = margin;
                    handleTopView.requestLayout();
                    handleBottom.requestLayout();
                    maskContentView.requestLayout();
                }

            } else if (maskStyle == PIPEditor.MaskStyle.mirror) {
                showMirrorMask(context);

                float[] trans = computeTranslation(selfLocation, pipLocation, sticker, mView);
                float tx = trans[0];
                float ty = trans[1];

                Logger2.i("dev04", "190823p-MaskFrameLayout-showCurMaskState" +
                        "-mSubtitleView.getWidth()->" + subtitleView.getWidth() +
                        "-mSubtitleView.getHeight()->" + subtitleView.getHeight() +
                        "-this.getWidth()->" + getWidth() +
                        "-this.getHeight()->" + getHeight() +
                        "-TranslationX->" + tx +
                        "-TranslationY->" + ty);
                setViewTranslationX(maskContentView, tx);
                setViewTranslationY(maskContentView, ty);

                maskContentView.setRotation(stickerRotation(sticker));
                int margin = (int) (sticker.mask_bandwidth_now / BANDWIDTH_STEP * handleRange + handleMargin);
                handleTopParams.bottomMargin = margin;
                handleBottomParams.topMargin = margin;
                handleTopView.requestLayout();
                handleBottom.requestLayout();
                maskContentView.requestLayout();
                // Line height is the parallel distance in units of the subtitle view height,
                // matching updateMirrorDistance: 0.2 on a 500px tall view gives 100px.
                float height = subtitleView.getHeight();
                float height_line_out = height * sticker.mask_paralleldis_now;
                lineOutView.getLayoutParams().height = (int) height_line_out;
                lineOutView.requestLayout();
            } else if (maskStyle == PIPEditor.MaskStyle.radial) {
                showRadialMask(context);

                float[] trans = computeTranslation(selfLocation, pipLocation, sticker, mView);
                float tx = trans[0];
                float ty = trans[1];

                Logger2.i("dev04", "190823p-MaskFrameLayout-showCurMaskState" +
                        "-mSubtitleView.getWidth()->" + subtitleView.getWidth() +
                        "-mSubtitleView.getHeight()->" + subtitleView.getHeight() +
                        "-this.getWidth()->" + getWidth() +
                        "-this.getHeight()->" + getHeight() +
                        "-TranslationX->" + tx +
                        "-TranslationY->" + ty);
                setViewTranslationX(maskContentView, tx);
                setViewTranslationY(maskContentView, ty);

                maskContentView.setRotation(stickerRotation(sticker));
                int margin = (int) (sticker.mask_bandwidth_now / BANDWIDTH_STEP * handleRange + handleMargin);
                handleTopParams.bottomMargin = margin;
                handleBottomParams.topMargin = margin;
                handleTopView.requestLayout();
                handleBottom.requestLayout();
                maskContentView.requestLayout();

                // Radius is also in units of the subtitle view height: 0.3 on a 500px tall view
                // gives a 150px line.
                float height_line_out = subtitleView.getHeight() * sticker.mask_radius_now;
                lineOutView.getLayoutParams().height = (int) height_line_out;
                lineOutView.requestLayout();
            }
        }
    }


    /**
     * An exception in gesture handling is printed and the event still counts as consumed, so the
     * gesture is not passed on to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return handleTouch(event);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Setting a callback is also what makes ACTION_UP sync the sticker; see handleTouch.
     */
    public void setPointUpCallBack(PointUpCallBack callback) {
        pointUpCallback = callback;
    }

    public interface PointUpCallBack {
        void onPointUp();
    }

    /**
     * Must run before showCurMaskState, touches or initPosition have any effect; the sticker is
     * taken from the child view at this point.
     */
    public void bindChildView(SubtitleView subtitleView, SubtitleView.BaseChildView childView) {
        this.subtitleView = subtitleView;
        this.childView = childView;
        sticker = this.childView.getBaseSticker();
    }

    /**
     * Detaches the overlay; the cached overlay fields stay set.
     */
    public void clearMaskViews() {
        removeAllViews();
    }

    /**
     * Centres the target on the PIP centre view: for a child centred by gravity, translation is
     * the point minus this view's screen origin minus half its size. Example: centre (540, 900),
     * origin (0, 200) and size 1080x1400 give (0, 0).
     */
    private void initPosition(View targetView) {
        if (null != targetView && null != childView) {
            int[] xy = new int[2];
            childView.getPIPCenterShowView().getLocationOnScreen(xy);
            this.getLocationOnScreen(selfLocation);  //获得本身左上角的坐标
            float hTranslationX = xy[0] - selfLocation[0] - getWidth() / 2;
            float hTranslationY = xy[1] - selfLocation[1] - getHeight() / 2;
            setViewTranslationX(targetView, hTranslationX);
            setViewTranslationY(targetView, hTranslationY);
            targetView.setRotation(childView.getRotation());
            Logger2.i("dev04","190823p-MaskFrameLayout-initPosition"+"-xy_centerView[0]->"+xy[0]+"-xy_self[0]->"+selfLocation[0]+"-targetView.getWidth()->"+targetView.getWidth()+"-targetView.getWidth()->"+targetView.getWidth()+"-targetView.getHeight()->"+targetView.getHeight()+"-this.getWidth()->"+getWidth()+"-this.getHeight()->"+getHeight()+"-hTranslationX->"+hTranslationX+"-hTranslationY->"+hTranslationY+"-baseChildView.getRotation()->"+childView.getRotation());
        }
    }


    private void updateLinearDistance() {
        topPointView.getLocationOnScreen(topPointLocation);
        bottomPointView.getLocationOnScreen(bottomPointLocation);
        subtitleView.getLocationOnScreen(subtitleLocation);

        float p1x =
                ((float) (topPointLocation[0] - subtitleLocation[0])) / subtitleView.getHeight();
        float p1y =
                ((float) (topPointLocation[1] - subtitleLocation[1])) / subtitleView.getHeight();
        float p2x =
                ((float) (bottomPointLocation[0] - subtitleLocation[0])) / subtitleView.getHeight();
        float p2y =
                ((float) (bottomPointLocation[1] - subtitleLocation[1])) / subtitleView.getHeight();

        sticker.mask_paralleldis_now = (float) Tools.distance(p1x, -p1y, p2x, -p2y);
        lastParallelDis = sticker.mask_paralleldis_now;
        heightLast = lineOutView.getHeight();
    }

    /*
     * 获取Sticker旋转角度
     */
    public float stickerRotation(BaseSticker baseSticker) {
        // View rotation for the sticker's mask: the negated mask angle, plus the sticker's own
        // rotation when the app version code is at least 460. Example: angle -20 with sticker
        // rotation 10 gives 30; the theta formula in updateToMlt inverts this first branch.
        if (null == baseSticker) {
            return 0f;
        }
        int mVersion = Tools.getVersionCode(MediaApplication.getAppContext());
        return (mVersion >= 460 ? (-baseSticker.mask_theta_now + baseSticker.getRotateDeg()) : (-baseSticker.mask_theta_now));
    }

    /**
     * Turns the shown overlay back into sticker fields and sends them to the editor preview. The
     * anchor is the mask centre's offset from the PIP top-left corner, rotated back by the sticker
     * rotation and divided by the PIP view size; theta comes from the overlay rotation and the
     * bandwidth from the top handle margin. It uses centreLocation as handleTouch left it and
     * returns early when a needed view is missing.
     */
    private void updateToMlt() {
        if (null == childView || null == childView.getLineOutView() || null == maskContentView) {
            return;
        }
        View pipView;
        View baseChildView;
        if (null != childView && null != childView.getRlViewOriginal()) {
            pipView = childView.getRlViewOriginal();
            baseChildView = childView.getViewLTOriginal();
        } else {
            return;
        }
        if (null == baseChildView || null == pipView) {
            return;
        }
        baseChildView.getLocationOnScreen(pipLocation);
        getLocationOnScreen(selfLocation);
        childView.getLocationOnScreen(childLocation);
        // Screen y is negated into an upward axis for the rotation helper and negated back
        // afterwards, the same convention computeTranslation uses.
        double[] differ_point = Tools.getRotatedOffset(pipLocation[0], -pipLocation[1],
                centreLocation[0], -centreLocation[1], -sticker.getRotateDeg());
        differ_point[1] = -differ_point[1];
        Logger2.e("dev04", "190823p-MaskFrameLsayout-updateToMlt" +
                "\n-differ_point[0]->" + differ_point[0] +
                "-differ_point[1]->" + differ_point[1] +
                "\n-pipView.getWidth()->" + pipView.getWidth() +
                "-pipView.getHeight()->" + pipView.getHeight() +
                "\n-xy_pip[0]->" + pipLocation[0] +
                "-xy_pip[1]->" + pipLocation[1] +
                "\n-xy_mask_centerView[0]->" + centreLocation[0] +
                "-xy_mask_centerView[1]->" + centreLocation[1] +
                "\n-baseChildView.getWidth()->" + childView.getWidth() +
                "-baseChildView.getHeight()->" + childView.getHeight() +
                "\n-baseChildView.getHalfMargin()->" + childView.getHalfMargin() +
                "-baseChildView.getMargin()->" + childView.getMargin()
        );

        sticker.mask_rect_whratio = (float) pipView.getWidth() / pipView.getHeight();
        sticker.mask_anchorx_now = (float) (differ_point[0]) / (float) pipView.getWidth();
        sticker.mask_anchory_now = (float) (differ_point[1]) / (float) pipView.getHeight();
        // Example: overlay rotation 30 with sticker rotation 10 gives theta -20.
        sticker.mask_theta_now = -(maskContentView.getRotation() - sticker.getRotateDeg());
        // Margin below handleMargin counts as no band; a 40dp margin with a 10dp base and 60dp
        // range gives 30 / 60 * 0.2 = 0.1.
        float margin = handleTopParams.bottomMargin - handleMargin;
        margin = margin < 0 ? 0 : margin;
        float bandwidth_now = margin / handleRange;
        sticker.mask_bandwidth_now = bandwidth_now * BANDWIDTH_STEP;
        Logger2.i("dev04", "190823p-MaskFrameLayout-updateToMlt-" +
                "baseSticker.mask_rect_whratio->" + sticker.mask_rect_whratio +
                "-xy_mask_centerView[0]->" + centreLocation[0] +
                "-xy_mask_centerView[1]->" + centreLocation[1] +
                "\n-maskContentView.getTranslationX()->" + maskContentView.getTranslationX() +
                "-maskContentView.getTranslationY()->" + maskContentView.getTranslationY() +
                "\n-baseSticker.mask_anchorx_now->" + sticker.mask_anchorx_now +
                "-baseSticker.mask_anchory_now->" + sticker.mask_anchory_now +
                "-baseSticker.mask_theta_now->" + sticker.mask_theta_now +
                "-baseSticker.mask_paralleldis_now->" + sticker.mask_paralleldis_now +
                "-baseSticker.mask_radius_now->" + sticker.mask_radius_now
        );
        //同步到mlt中
        editor_context.getInstance().updatePipStickerPreview((PIPVideoSticker) sticker, false, false);
    }


    /**
     * Logs the overlay geometry; if no overlay is set, the exception is caught and printed.
     */
    public void logMaskContentState() {
        try {
            Logger2.i("dev02", "190823p-MaskFrameLayout-test_a" +
                    "-maskContentView.getWidth()->" + maskContentView.getWidth() +
                    "-maskContentView.getHeight()->" + maskContentView.getHeight() +
                    "-maskContentView.getRotation()->" + maskContentView.getRotation() +
                    "-maskContentView.getTranslationX()->" + maskContentView.getTranslationX() +
                    "-maskContentView.getTranslationY()->" + maskContentView.getTranslationY()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-syncs the sticker from the overlay through a synthetic gesture, then registers a fresh
     * LayoutOnceListener on the centre point. skipListener is cleared first so the synthetic
     * touches remove the old listener instead of keeping it. It needs a shown overlay.
     */
    public void refreshMask() {
        skipListener = false;
        if (null != centrePoint && null != maskContentView) {
            simulateTouch();
            Tools.removeOnGlobalLayoutListener(centrePoint.getViewTreeObserver(), layoutListener);
            layoutListener = new LayoutOnceListener(MaskFrameLayout.this);
            centrePoint.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Feeds a down, a move and an up at one fixed point through dispatchTouchEvent with touchPart
     * forced to top, so the usual handling path, including updateToMlt, runs with no real gesture;
     * all three events carry the same point.
     */
    public void simulateTouch() {
        try {
            long downTime = SystemClock.uptimeMillis();
            long moveTime = SystemClock.uptimeMillis() + 50;
            long upTime = SystemClock.uptimeMillis() + 100;

            float x = 4 * 8 * screenSpan;
            float y = 0.0f;
            touchPart = MaskLinearTouch.top;
            MotionEvent ev_DOWN = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent ev_MOVE = MotionEvent.obtain(downTime, moveTime, MotionEvent.ACTION_MOVE, x, y, 0);
            MotionEvent ev_UP = MotionEvent.obtain(downTime, upTime, MotionEvent.ACTION_UP, x, y, 0);
            dispatchTouchEvent(ev_DOWN);
            dispatchTouchEvent(ev_MOVE);
            dispatchTouchEvent(ev_UP);
            Logger2.i("dev04", "190823p-MaskFrameLayout-showCurMaskState" +
                    "-maskContentView.getTranslationX()->" + maskContentView.getTranslationX() +
                    "-maskContentView.getTranslationY()->" + maskContentView.getTranslationY() +
                    "-maskContentView.getRotation()->" + maskContentView.getRotation()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear counterpart of showMirrorMask, with the same steps.
     */
    public void showLinearMask(Context context) {
        initLinearView(context);
        centrePoint = linearMaskView.findViewById(R.id.centre_point);
        lineOutView = linearMaskView.findViewById(R.id.line_out);
        if (null!=maskContentView)
        {
            setViewTranslationX(linearMaskView,maskContentView.getTranslationX());
            setViewTranslationY(linearMaskView,maskContentView.getTranslationY());
            linearMaskView.setRotation(maskContentView.getRotation());
        }
        Logger2.i("dev04", "190823p-MaskFrameLayout-add_mask_linear"+            "-mask_linear_RL.getTranslationX()->"+linearMaskView.getTranslationX()+"-mask_linear_RL.getTranslationY()->"+linearMaskView.getTranslationY()+"-mask_linear_RL.getRotation()->"+linearMaskView.getRotation());
        Tools.removeOnGlobalLayoutListener(centrePoint.getViewTreeObserver(), layoutListener);
        maskContentView = linearMaskView;
        handleTopView = linearMaskView.findViewById(R.id.handle_top);
        handleTopParams = (RelativeLayout.LayoutParams) handleTopView.getLayoutParams();
        handleBottom = linearMaskView.findViewById(R.id.handle_bottom);
        handleBottomParams = (RelativeLayout.LayoutParams) handleBottom.getLayoutParams();
        removeAllViews();
        addView(linearMaskView);
    }

    /**
     * Starts a centre drag: rotation off, and the last and previous raw positions set to the
     * touch, so the first move steps from here.
     */
    private void recordDownPosition(MotionEvent event) {
        rotating = false;
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        lastRawX = downRawX;
        lastRawY = downRawY;
        prevRawX = lastRawX;
        prevRawY = lastRawY;
        xDiffer = 0f;
        yDiffer = 0f;
    }

    /**
     * Every translation change goes through this method and setViewTranslationX so it gets logged.
     */
    private void setViewTranslationY(View view, float value) {
        Logger2.e("dev02", "190823p-MaskFrameLayout-setTranslationY" +
                "-value->" + value);
        view.setTranslationY(value);
    }

    /**
     * Gesture engine for all three styles. The switch turns the event into state: handle distance
     * along the mask axis, centre drag steps, or changes in two-finger angle and spacing. The
     * block after it applies that state: two fingers rotate the overlay with snapping and, for
     * mirror and radial, resize the line; one finger moves a handle margin or the centre.
     * ACTION_DOWN returns before the apply block.
     */
    private void handleLinearTouch(MotionEvent event) {
        if (null == touchPart) {
            return;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Logger2.i("dev04", "190823p-MaskFrameLayout-deal_linear_TouchEvent-ACTION_DOWN->");
                if (touchPart == MaskLinearTouch.center) {
                    recordDownPosition(event);
                } else {
                    centrePoint.getLocationOnScreen(centreLocation);
                    // Finger distance from the mask centre projected on the overlay's rotated
                    // axis, with y negated to point up; only its change between events is used.
                    distanceLast = (float) Tools.getProjectedDistance(event.getRawX(), -event.getRawY(),
                            centreLocation[0], -centreLocation[1], maskContentView.getRotation());
                    distanceDiffer = 0f;
                    // Margins are tracked as floats from here so sub-pixel steps add up instead of
                    // being lost to int truncation.
                    topHandleMargin = handleTopParams.bottomMargin;
                    bottomHandleMargin = handleBottomParams.topMargin;
                }
                return;
            case MotionEvent.ACTION_POINTER_DOWN:
                Logger2.e("dev04", "190823p-MaskFrameLayout-deal_linear_TouchEvent-ACTION_POINTER_DOWN-PointerCount->" + event.getPointerCount());
                // A second finger starts rotation from the overlay's current angle using pointers
                // 0 and 1, with snapping not yet caught.
                if (event.getPointerCount() > 1) {
                    snapped = false;
                    rotating = true;
                    pinchStartDistance = (float) Tools.getAngle(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                    pinchLastDistance = pinchStartDistance;
                    rotateStartAngle = maskContentView.getRotation();
                    rotateDiffer = 0f;
                    if (maskStyle == PIPEditor.MaskStyle.mirror || maskStyle == PIPEditor.MaskStyle.radial) {
                        // For mirror and radial the finger spacing is tracked as well, to drive
                        // the line height.
                        prevTwoFingerAngle = (float) Tools.distance(
                                event.getX(0), -event.getY(0), event.getX(1), -event.getY(1));
                        heightDelta = 0f;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Logger2.e("dev04", "190823p-MaskFrameLayout-onTouchEvent-ACTION_POINTER_UP-PointerCount->" + event.getPointerCount());
                // Going back to one finger ends rotation and sets fingerReleased so the next move
                // re-bases instead of jumping.
                if (event.getPointerCount() <= 2) {
                    rotating = false;
                    fingerReleased = true;
                    xDiffer = 0f;
                    yDiffer = 0f;
                    distanceDiffer = 0f;
                    snapped = false;
                } else {
                    // With three or more fingers, rotation restarts from the two lowest-index
                    // pointers that stay down: lifting index 0 keeps 1 and 2, index 1 keeps 0 and
                    // 2, any other index keeps 0 and 1.
                    int remain1;
                    int remain2;
                    if (event.getActionIndex() == 0) {
                        remain1 = 1;
                        remain2 = 2;
                    } else if (event.getActionIndex() == 1) {
                        remain1 = 0;
                        remain2 = 2;
                    } else {
                        remain1 = 0;
                        remain2 = 1;
                    }
                    rotating = true;
                    pinchStartDistance = (float) Tools.getAngle(event.getX(remain1), event.getY(remain1),
                            event.getX(remain2), event.getY(remain2));
                    rotateStartAngle = maskContentView.getRotation();
                    pinchLastDistance = pinchStartDistance;
                    rotateDiffer = 0f;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (rotating) {
                    // The previous angle is passed in so the helper can return an angle continuous
                    // with it; the step since the last move becomes rotateDelta.
                    pinchDistance = (float) Tools.getContinuousAngle(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1), pinchLastDistance);
                    rotateDiffer = pinchDistance- pinchStartDistance;
                    rotateDelta = pinchDistance- pinchLastDistance;
                    pinchLastDistance = pinchDistance;

                    if (maskStyle == PIPEditor.MaskStyle.mirror || maskStyle == PIPEditor.MaskStyle.radial) {
                        twoFingerAngle = (float) Tools.distance(
                                event.getX(0), -event.getY(0), event.getX(1), -event.getY(1));
                        heightDelta = twoFingerAngle - prevTwoFingerAngle;
                        prevTwoFingerAngle = twoFingerAngle;
                    }
                } else if (fingerReleased) {
                    // The first move after dropping to one finger only re-bases the reference
                    // point or distance; nothing moves on this event.
                    fingerReleased = false;
                    if (touchPart == MaskLinearTouch.center) {
                        recordDownPosition(event);
                    } else {
                        centrePoint.getLocationOnScreen(centreLocation);
                        distanceLast = (float) Tools.getProjectedDistance(event.getRawX(), -event.getRawY(),
                                centreLocation[0], -centreLocation[1], maskContentView.getRotation());
                        distanceDiffer = 0f;
                    }

                } else {
                    if (touchPart == MaskLinearTouch.center) {
                        currentRawX = event.getRawX();
                        rawY = event.getRawY();
                        xDiffer = currentRawX - prevRawX;
                        yDiffer = rawY - prevRawY;
                        prevRawX = currentRawX;
                        prevRawY = rawY;

                    } else {
                        // A local array shadows the field here; the field was already refreshed by
                        // handleTouch.
                        int[] centreLocation = new int[2];
                        centrePoint.getLocationOnScreen(centreLocation);
                        distanceNow = (float) Tools.getProjectedDistance(event.getRawX(), -event.getRawY(),
                                centreLocation[0], -centreLocation[1], maskContentView.getRotation());
                        // The sign is flipped for the bottom handle, so the two handles, on
                        // opposite sides of the centre, respond to drags in mirrored directions.
                        if (touchPart == MaskLinearTouch.bottom) {
                            distanceDiffer = distanceLast - distanceNow;
                        } else {
                            distanceDiffer = distanceNow - distanceLast;
                        }
                        distanceLast = distanceNow;
                        Logger2.e("dev04", "190823p-MaskFrameLayout-onTouchEvent" +
                                "-distance_now->" + distanceNow + "-distance_differ->" + distanceDiffer);
                    }
                }
                break;

            // Clears all steps so the apply block changes nothing on release or cancel.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Logger2.e("dev04","190823p-MaskFrameLayout-onTouchEvent-ACTION_UP->");
                rotating = false;
                snapped = false;
                yDiffer = 0f;
                xDiffer = 0f;
                distanceDiffer = 0f;
                break;
        }

        Logger2.i("dev04","190823p-MaskFrameLayout-deal_linear_TouchEvent-mMaskLinearTouch->"+touchPart+"-x_differ->"+xDiffer+"-y_differ->"+yDiffer+"-rotate_mark->"+rotating+"-rotate_start_view->"+rotateStartAngle+"-rotate_differ->"+rotateDiffer+"-distance_now->"+distanceNow+"-distance_differ->"+distanceDiffer);

        if (rotating) {
            if (adsorbing) {
                // 旋转角度归一到0~359，在0/90/180/270处吸附
                int rotate_will = ((int) maskContentView.getRotation() % 360 + 360) % 360;
                Logger2.i("dev04","190823p-MaskFrameLayout-deal_linear_TouchEvent-adsorb-rotate_will->"+rotate_will);
                boolean isSnapAngle = rotate_will == 0 || rotate_will == 180
                        || rotate_will == 90 || rotate_will == 270;
                if (isSnapAngle) {
                    // 首次命中时吸附到该角度
                    if (!snapped) {
                        maskContentView.setRotation(rotate_will);
                        snapped = true;
                        rotateAccum = 0f;
                        Tools.vibrate(50L);
                    }
                    Logger2.i("dev04","190823p-MaskFrameLayout-deal_linear_TouchEvent-adsorb-rotate_will->"+rotate_will+"-rotate_start_view->"+rotateStartAngle+"-rotate_differ->"+rotateDiffer);
                    // While caught, rotation is held by zeroing rotateDelta until the accumulated
                    // finger rotation passes 4 degrees. Then snapping is released and stays off
                    // until the angle moves more than 4 degrees from snapAngle. Example: steps of
                    // 1.5 degrees release on the third.
                    rotateAccum += rotateDelta;
                    if (Math.abs(rotateAccum) > 4) {
                        snapped = false;
                        adsorbing = false;
                        snapAngle = maskContentView.getRotation() + rotateDelta;
                    } else {
                        rotateDelta = 0f;
                    }
                }
            } else {
                // Re-arms snapping only once the overlay is more than 4 degrees from where it was
                // last released, so it does not catch again the angle it just left.
                float value = snapAngle - (maskContentView.getRotation() + rotateDelta);
                if (Math.abs(value) > 4) {
                    adsorbing = true;
                }
            }

            maskContentView.setRotation(maskContentView.getRotation() + rotateDelta);
            if (maskStyle == PIPEditor.MaskStyle.mirror || maskStyle == PIPEditor.MaskStyle.radial) {
                // Line height follows the change in finger spacing and is kept between 3dp
                // (radial) or 1dp (mirror) and screenSpan.
                float newHeight = lineOutView.getLayoutParams().height + heightDelta;
                int min;
                if (maskStyle == PIPEditor.MaskStyle.radial) {
                    min = minRadialHeight;
                } else {
                    min = minMirrorHeight;
                }

                if (newHeight < min) {
                    newHeight = min;
                }
                if (newHeight > screenSpan) {
                    newHeight = screenSpan;
                }
                lineOutView.getLayoutParams().height = (int) newHeight;
                lineOutView.requestLayout();
                if (maskStyle == PIPEditor.MaskStyle.mirror) {
                    // Mirror re-measures the parallel distance from its two points.
                    updateMirrorDistance();

                } else if(maskStyle == PIPEditor.MaskStyle.radial){
                    // Radial scales the gesture-start radius by the height ratio: a line going
                    // from 100px to 150px turns 0.2 into 0.3.
                    float ratio = (newHeight / heightLast);
                    sticker.mask_radius_now = lastRadius * ratio;
                }
            }
        } else {
            if (null == touchPart) {
                return;
            }

            // Both margins take the new value so the band stays symmetric, and the clamps keep the
            // bandwidth between 0 and BANDWIDTH_STEP.
            if (touchPart == MaskLinearTouch.top) {
                topHandleMargin += distanceDiffer;
                if (topHandleMargin > handleRange + handleMargin) {
                    topHandleMargin = handleRange + handleMargin;
                }
                if (topHandleMargin < handleMargin) {
                    topHandleMargin = handleMargin;
                }
                handleTopParams.bottomMargin = (int) topHandleMargin;
                handleBottomParams.topMargin = (int) topHandleMargin;
                handleTopView.requestLayout();
            } else if (touchPart == MaskLinearTouch.bottom) {
                bottomHandleMargin += distanceDiffer;
                if (bottomHandleMargin > handleRange + handleMargin) {
                    bottomHandleMargin = handleRange + handleMargin;
                }
                if (bottomHandleMargin < handleMargin) {
                    bottomHandleMargin = handleMargin;
                }
                handleBottomParams.topMargin = (int) bottomHandleMargin;
                handleTopParams.bottomMargin = (int) bottomHandleMargin;
                handleBottom.requestLayout();
            } else if (touchPart == MaskLinearTouch.center) {
                // The proposed new centre is clamped into the PIP rectangle, rotated by the
                // child's angle and with y negated for the helper. When clamping returns a point,
                // the step is cut to reach it, so the mask centre cannot leave the clip.
                float x = centreLocation[0] + xDiffer;
                float y = centreLocation[1] + yDiffer;
                double[] point = Tools.clampToRotatedRect(x, -y,
                        pipLeftTopLocation[0], -pipLeftTopLocation[1],
                        pipRightBottomLocation[0], -pipRightBottomLocation[1], childView.getRotateDeg());
                if (point != null) {
                    float clampedX = (float) point[0];
                    float clampedY = (float) -point[1];
                    xDiffer = clampedX - centreLocation[0];
                    yDiffer = clampedY - centreLocation[1];
                }

                setViewTranslationX(maskContentView, maskContentView.getTranslationX() + xDiffer);
                setViewTranslationY(maskContentView, maskContentView.getTranslationY() + yDiffer);
            }
        }
    }

    /**
     * Entry point for overlay touches. It always returns true, so the gesture is consumed, and
     * while no overlay is shown it does nothing else.
     */
    public boolean handleTouch(MotionEvent event) {
        if (null == centrePoint || null == maskContentView) {
            return true;
        }
        if (skipListener) {
            skipListener = false;
        } else {
            Tools.removeOnGlobalLayoutListener(centrePoint.getViewTreeObserver(), layoutListener);
        }

        // Read on every event because handle, centre and sync math all use it and the overlay may
        // have moved.
        centrePoint.getLocationOnScreen(centreLocation);  //蒙版中心坐标

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Once per gesture the style is re-read from the sticker and the PIP corners are
            // captured for centre clamping.
            maskStyle = sticker.mask_style;
            childView.getPIPLeftTop().getLocationOnScreen(pipLeftTopLocation); //蒙版矩形bitmap左上角ltx的坐标位置
            childView.getPIPRightBottom().getLocationOnScreen(pipRightBottomLocation); //蒙版矩形bitmap右下角点rbx的坐标位置
            if (maskStyle == PIPEditor.MaskStyle.mirror) {
                updateMirrorDistance();
            } else if (maskStyle == PIPEditor.MaskStyle.radial) {

                // Radial radius at gesture start: the centre and a point one line height above it,
                // both normalised by the subtitle view size. Example: a 100px line in a 1000x500
                // view gives 0.2.
                float p1x = centreLocation[0];
                float p1y = centreLocation[1] - lineOutView.getHeight();
                p1x = (p1x - subtitleLocation[0]) / subtitleView.getWidth();
                p1y = (p1y - subtitleLocation[1]) / subtitleView.getHeight();

                float p2x = centreLocation[0];
                float p2y = centreLocation[1];
                p2x = ((float) (p2x - subtitleLocation[0])) / subtitleView.getWidth();
                p2y = ((float) (p2y - subtitleLocation[1])) / subtitleView.getHeight();

                sticker.mask_radius_now = (float) Tools.distance(p2x, -p2y, p1x, -p1y);
                lastRadius = sticker.mask_radius_now;

                heightLast = lineOutView.getHeight();
            }
        }
        // All three styles share handleLinearTouch; under any other style no gesture is applied,
        // but the sync below still runs.
        if (maskStyle == PIPEditor.MaskStyle.linear) {
            handleLinearTouch(event);
        } else if (maskStyle == PIPEditor.MaskStyle.mirror) {
            handleLinearTouch(event);
        } else if (maskStyle == PIPEditor.MaskStyle.radial) {
            handleLinearTouch(event);
        }
        // ACTION_UP syncs and notifies only when a callback is set; every other event syncs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pointUpCallback != null) {
                updateToMlt();
                pointUpCallback.onPointUp();
            }
        } else {
            updateToMlt();
        }
        return true;
    }


    /**
     * Turns the sticker's anchor into an overlay translation. When the version code is at least
     * 460 or isOverSea is true, the anchor scaled by the PIP view size is an offset from the PIP
     * top-left, rotated by the sticker rotation. Otherwise it is a fraction of the subtitle view
     * offset by subtitleLocation, which must be fresh. Both branches then subtract this view's
     * origin and half its size, as initPosition does; zero comes back without a sticker or view.
     */
    public float[] computeTranslation(int[] selfLocation, int[] pipLocation, BaseSticker baseSticker, View rlViewOriginal) {
        float tx, ty;
        if (null == baseSticker || null == rlViewOriginal) {
            return new float[]{0, 0};
        }
        int mVersion = Tools.getVersionCode(MediaApplication.getAppContext());
        if (mVersion >= 460 || MediaApplication.isOverSea()) {
            float p2x = baseSticker.mask_anchorx_now * rlViewOriginal.getWidth();
            float p2y = baseSticker.mask_anchory_now * rlViewOriginal.getHeight();
            double[] point = Tools.getRotatedPoint(pipLocation[0], -pipLocation[1], p2x, -p2y, -baseSticker.getRotateDeg());
            point[1] = -point[1];
            tx = (float) (point[0] - selfLocation[0]) - getWidth() / 2;
            ty = (float) (point[1] - selfLocation[1]) - getHeight() / 2;
        } else {
            tx = baseSticker.mask_anchorx_now * subtitleView.getWidth() + (subtitleLocation[0] - selfLocation[0]) - getWidth() / 2;
            ty = baseSticker.mask_anchory_now * subtitleView.getHeight() + (subtitleLocation[1] - selfLocation[1]) - getHeight() / 2;
        }
        return new float[]{tx, ty};
    }

    /**
     * Also logs the caller when ImageUtils.isYuvLibAvailable is true; the translation is set
     * either way.
     */
    private void setViewTranslationX(View view, float value) {
        if (ImageUtils.isYuvLibAvailable()) {
            Logger2.e("dev02", "190823p-MaskFrameLayout-setTranslationX" +
                    "-from->" + Tools.getCallerInfo() +
                    "-value->" + value);
        } else {
            Logger2.e("dev02", "190823p-MaskFrameLayout-setTranslationX" +
                    "-value->" + value);
        }
        view.setTranslationX(value);
    }

    /**
     * Measures the mirror's parallel distance in units of the subtitle view height: x is
     * normalised by width, then scaled by width over height. Example: points 100px apart
     * horizontally in a 1000x500 view give 0.1 * 2 = 0.2. It also records the distance and line
     * height as gesture-start values.
     */
    private void updateMirrorDistance() {
        topPointView.getLocationOnScreen(topPointLocation);
        bottomPointView.getLocationOnScreen(bottomPointLocation);
        subtitleView.getLocationOnScreen(subtitleLocation);

        float p1x = (float) (topPointLocation[0] - subtitleLocation[0]) / subtitleView.getWidth();
        float p1y = (float) (topPointLocation[1] - subtitleLocation[1]) / subtitleView.getHeight();
        float p2x = (float) (bottomPointLocation[0] - subtitleLocation[0]) / subtitleView.getWidth();
        float p2y = (float) (bottomPointLocation[1] - subtitleLocation[1]) / subtitleView.getHeight();

        float min_wh_ratio = (float) subtitleView.getWidth() / subtitleView.getHeight();

        sticker.mask_paralleldis_now = (float) Tools.distance(p1x * min_wh_ratio, -p1y, p2x * min_wh_ratio, -p2y);

        lastParallelDis = sticker.mask_paralleldis_now;
        heightLast = lineOutView.getHeight();
    }

    /**
     * True when the sticker carries any mask style other than none.
     */
    public static boolean hasMask(BaseSticker baseSticker) {
        // A null sticker or a null style also gives false.
        return baseSticker != null && baseSticker.mask_style != null
                && baseSticker.mask_style != PIPEditor.MaskStyle.none;
    }

    public static boolean isLinearMask(BaseSticker baseSticker) {
        return false;

    }

    public static boolean isMirrorMask(BaseSticker baseSticker) {
        return false;

    }

    public static boolean isRadialMask(BaseSticker baseSticker) {
        return false;

    }


}
