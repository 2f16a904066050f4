package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.audio.VideoEditFragment;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.BitmapUtil;
import com.media.editor.util.EditorUtils;
import com.media.editor.util.MediaNotifyHelper;
import com.media.editor.video.MScaleGestureDetector;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.qme_glue.view.QhDisplayMode;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Frame layout that hosts the crop editor; its frame, crop, outline, handle and preview children
 * are found by id in initViews rather than created here.
 */
public class VideoSplitEditFL extends FrameLayout {
    /**
     * Handle size in pixels (24 dp). It is static, so every instance shares it and each
     * constructor overwrites it through initDimens.
     */
    public static int pointSize;


    /**
     * Surface whose width and height become playWidth and playHeight in setSurfaceView.
     */
    com.media.editor.video.PreSurfaceView playSurfaceView;

    /**
     * Edge bit masks that the handle tags combine and dealSplitTouch tests: left 1, top 2, right
     * 4, bottom 8. A corner is the sum of its two edges, for example left-top 3, right-top 6,
     * right-bottom 12 and left-bottom 9.
     */
    private final int dirLeft = 0x01;
    private final int dirTop = 0x01 << 1;
    private final int dirRight = 0x01 << 2;
    private final int dirBottom = 0x01 << 3;
    /**
     * Layout params of the enlarged touch layer, which lives in the root layout rather than in
     * this view. They stay null until setSurfaceView, and refreshLayouts skips positioning the
     * layer while they are null.
     */
    private FrameLayout.LayoutParams newButtonLayoutParams;
    /**
     * Root container whose screen offset from this view converts crop coordinates into the touch
     * layer's coordinate space.
     */
    private RelativeLayout rootLayout;
    /**
     * Container sized and placed to show the whole scaled media frame; totalShowParams are its
     * params.
     */
    private ConstraintLayout totalShowLayout;
    /**
     * Frame rectangle in this view's coordinates. updateSplitFromPoints rebuilds it from the two
     * frame-corner markers and applyRatio from totalShowParams, each time before passing it to
     * applySplitRects.
     */
    private RectF totalRect = new RectF();
    /**
     * Marker views found by id; the screen position of pointCc gives the crop centre in
     * applySplitRects.
     */
    View pointLt;
    private View pointRt;
    View pointRb;
    private View pointLb;
    private View pointLc;
    private View pointRc;
    private View pointTc;
    private View pointBc;
    private View pointCc;
    /**
     * Markers at the frame's top-left and bottom-right corners; updateSplitFromPoints reads their
     * screen positions to define totalRect.
     */
    View pointTotalLt;
    View pointTotalRb;
    /**
     * Crop container. Its params (splitShowParams) are the crop rectangle, and initViews
     * configures its first twelve children as handles and corner markers.
     */
    private RelativeLayout splitShowLayout;
    /**
     * Outline around the crop. refreshLayouts keeps it lineBorder pixels larger on every side, and
     * setSplitShow(false) fades it out.
     */
    private View splitLineView;
    /**
     * Crop counterpart of totalRect, rebuilt from splitShowParams before it is passed to
     * applySplitRects.
     */
    private RectF splitRect = new RectF();
    /**
     * Outline margin; initDimens replaces the 2 here with 2 dp.
     */
    private int lineBorder = 2;
    /**
     * When this is true and TemplateFromDraftHelper.DraftToTemplateMark is also set, initViews
     * hides the handles and removes their touch listeners, so the crop cannot be dragged.
     */
    boolean draftTemplateMode = false;
    /**
     * Touch layer holding the enlarged handles, looked up in setSurfaceView. initViews calls into
     * it without a null check, so setSurfaceView has to run before setData.
     */
    private ViewGroup newButtonLayout;
    /**
     * Four crop-corner markers that initViews picks according to rotation. Their screen positions
     * become the stored clip corner points in applySplitRects.
     */
    private View[] locationViews = new View[4];

    /**
     * Preview image taken from the fragment in setVideoEditFragment and handed to PreVideo in
     * initViews.
     */
    private Bitmap preBitmap;
    /**
     * Parent of the preview image; applyPreClip pads it so that only the cropped part of the image
     * shows.
     */
    private FrameLayout videoPreParent;
    private PreVideo preVideo;
    /**
     * While this is false, dispatchTouchEvent refuses every event and the outline is transparent.
     */
    boolean splitShow = true;
    /**
     * Params fetched in initViews. Every method that positions the rectangles writes into these,
     * and the next layout pass applies them.
     */
    private FrameLayout.LayoutParams splitLineParams;
    private FrameLayout.LayoutParams preImageParams;
    private FrameLayout.LayoutParams splitShowParams;
    private FrameLayout.LayoutParams totalShowParams;
    /**
     * Gates several log calls; as a constant true, those calls always run.
     */
    public static final boolean DEBUG = true;

    /**
     * Returning false without calling super keeps the event from this view and all its children.
     * Because the down event is not consumed, the later events of that gesture are not delivered
     * here either.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!splitShow) return false;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the touch layer found in setSurfaceView, or null before that call.
     */
    public ViewGroup get_newButtonLayout() {
        return newButtonLayout;
    }

    /**
     * Private copy of the media data, filled by setData. computePreRect lets editor_context
     * rescale this copy, so the reference rectangle is found without changing mediaData.
     */
    private MediaData editMediaData = new MediaData();
    /**
     * Frame rectangle the media would have after computePreRect applies the fit or clip
     * adjustment. updateScaleState compares the current rectangles against it within 2 px.
     */
    private RectF scaledRect = new RectF();
    public String tempImagePath;

    /**
     * Shared media record, edited in place. applySplitRects, applyClipToMedia, the reset methods
     * and the mode setters all write its fields.
     */
    MediaData mediaData;
    /**
     * True between onScaleBegin and onScaleEnd of a pinch.
     */
    boolean scaling = false;
    /**
     * Size of the preview area in pixels, set by setSurfaceView and again by onSizeChanged. It is
     * the divisor of every normalized centre, clip point and clip size.
     */
    int playWidth, playHeight;
    /**
     * Inputs of a pinch. baseRect is scaled around its centre and must keep covering boundsRect,
     * and maxScale times the factor is capped at 6; this class only reads these three fields.
     */
    RectF baseRect = new RectF();
    RectF boundsRect = new RectF();
    float maxScale;
    /**
     * Pinch normalizer, set to playWidth + playHeight when a pinch begins.
     */
    private int scaleBaseSpan;
    /**
     * Per-edge crop insets as fractions of the frame. differTemp holds them in screen order (left,
     * top, right, bottom); differTrue holds them rotated into the media's own edge order.
     */
    private DiffValue[] differTemp = new DiffValue[4];
    private DiffValue[] differTrue = new DiffValue[4];

    /**
     * Fraction of the frame kept by the crop and the crop's top-left offset, recomputed by
     * applyPreClip and used by saveClipImage to cut the source bitmap. Example: a width of 1000
     * with a left inset of 100 and a right inset of 200 gives clipScaleW 0.7 and clipOffsetX 0.1.
     */
    public float clipScaleW = 1;
    public float clipScaleH = 1;
    public float clipOffsetX = 0;
    public float clipOffsetY = 0;

    /**
     * Each constructor only reads the dp dimensions and the draft flag; the view tree is bound
     * later, in setData.
     */
    public VideoSplitEditFL(@NonNull Context context) {
        super(context);
        initDimens(context);
    }

    public VideoSplitEditFL(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDimens(context);
    }

    public VideoSplitEditFL(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens(context);
    }

    /**
     * Last measured size. The value -3 cannot equal a measured size, so the first onMeasure always
     * counts as a change.
     */
    private int lastWidth = -3;
    private int lastHeight = -3;

    /**
     * Only a real change of bounds re-positions the outline and touch layer and repads the
     * preview. The touch layer's offset depends on this view's screen position, which a layout may
     * move.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            if (DEBUG) Logger2.i("", "190527v-VideoSplitEditFL-onLayout-changed->");
            refreshLayouts();
            applyPreClip();
        }
    }

    /**
     * Compares the size offered by the parent with the last one. On a change it calls
     * requestSizeLayout, which asks for another layout pass; the measuring itself is left to
     * FrameLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (DEBUG) Logger2.i("", "VideoParentFrame--onMeasure--w->" + width + "" + height);
        if (lastWidth != width || lastHeight != height) {
            lastWidth = width;
            lastHeight = height;
            requestSizeLayout(lastWidth, lastHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Adopts the new size as the play area, recomputes both rectangles from the stored clip
     * fields, and refreshes the outline, the touch layer and the preview padding. These steps use
     * the params bound in initViews.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (DEBUG) Logger2.i("", "190527v-VideoSplitEditFL-onSizeChanged-w->" + w + "" + h);
        playWidth = w;
        playHeight = h;
        playAspectRatio = playWidth * 1f / playHeight;
        computeLayoutFromMedia(w, h);
        refreshLayouts();
        applyPreClip();
    }

    /**
     * Keeps the record by reference and copies it into editMediaData, then creates the pinch
     * detector, binds the views and computes the reference rectangle. It finally runs
     * updateScaleState with the current rectangles, so the label dimming matches the loaded state.
     */
    public void setData(MediaData _MediaData) {
        mediaData = _MediaData;
        mediaData.deepCopyTo(editMediaData, false, false);
        playAspectRatio = playWidth * 1f / playHeight;
        scaleDetector = new MScaleGestureDetector(getContext(), new ScaleListener());
        initViews();
        computePreRect();
        // Rectangles rebuilt from the params that computeLayoutFromMedia wrote during initViews.
        RectF RectF_TotalShow = new RectF();
        RectF_TotalShow.left = totalShowParams.leftMargin;
        RectF_TotalShow.top = totalShowParams.topMargin;
        RectF_TotalShow.right = RectF_TotalShow.left + totalShowParams.width;
        RectF_TotalShow.bottom = RectF_TotalShow.top + totalShowParams.height;

        RectF RectF_SplitShow = new RectF();
        RectF_SplitShow.left = splitShowParams.leftMargin;
        RectF_SplitShow.top = splitShowParams.topMargin;
        RectF_SplitShow.right = RectF_SplitShow.left + splitShowParams.width;
        RectF_SplitShow.bottom = RectF_SplitShow.top + splitShowParams.height;
        updateScaleState(RectF_TotalShow, RectF_SplitShow);
        applyPreClip();
    }

    /**
     * Keeps the runnable in the package-visible field firstSplitMoveRunnable.
     */
    public void setFirstSplitMoveRun(Runnable run) {
        this.firstSplitMoveRunnable = run;
    }

    private String mediaBgColor;
    private int rotation;

    /**
     * Stores the colour string and applies it. A string that Color.parseColor rejects is caught
     * and leaves the background as it was; initViews parses the stored string again.
     */
    public void setMediaBgColor(String mediaBgColor) {
        this.mediaBgColor = mediaBgColor;
        try {
            this.setBackgroundColor(Color.parseColor(this.mediaBgColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the outline's alpha changes, so it keeps its place in the layout; dispatchTouchEvent
     * reads splitShow to block touches while the outline is hidden.
     */
    public void setSplitShow(boolean split) {
        splitShow = split;
        if (split) {
            splitLineView.setAlpha(1.f);
        } else {
            splitLineView.setAlpha(0.f);
        }
    }

    /**
     * Takes the preview bitmap and the background colour from the fragment. It has to run before
     * setData, because initViews uses both. The fragment is also the target of setLabelDimmed in
     * updateScaleState.
     */
    public void setVideoEditFragment(VideoEditFragment f) {
        videoEditFragment = f;
        preBitmap = videoEditFragment.getBitmap();
        mediaBgColor = videoEditFragment.getMediaBgColor();

    }

    VideoEditFragment videoEditFragment;

    /**
     * Positions the outline and the touch layer around splitShowParams, then requests layout;
     * nothing moves until that pass runs.
     */
    private void refreshLayouts() {
        Logger2.w("", "190527v-VideoSplitEditFL-change_params_SplitShow-01-->");
        // The outline grows by lineBorder on each side. Example: crop left 100 and width 300 with
        // a 6 px border give outline left 94 and width 312.
        splitLineParams.leftMargin = splitShowParams.leftMargin - lineBorder;
        splitLineParams.topMargin = splitShowParams.topMargin - lineBorder;
        splitLineParams.width = splitShowParams.width + lineBorder * 2;
        splitLineParams.height = splitShowParams.height + lineBorder * 2;

        // The touch layer sits in rootLayout, so the crop is shifted by this view's screen offset
        // from rootLayout and widened by touchAreaSize, half on each side. Example: with this view
        // 20 px right of the root, crop left 50 and touchAreaSize 72, the layer's left margin is
        // 50 + 20 - 36 = 34 and its width is the crop width plus 72.
        if (newButtonLayoutParams != null) {
            int[] xy_rootView = new int[2];
            rootLayout.getLocationOnScreen(xy_rootView);

            int[] xy_playView = new int[2];
            this.getLocationOnScreen(xy_playView);

            int off_leftTosurfaceView = xy_playView[0] - xy_rootView[0];
            int off_topTosurfaceView = xy_playView[1] - xy_rootView[1];
            Logger2.i("", "190527v-VideoSplitEditFL-change_params_SplitShow--"
                    + "xy_playView[0]->" + xy_playView[0] + "-"
                    + "xy_playView[1]->" + xy_playView[1] + "-"
                    + "xy_rootView[0]->" + xy_rootView[0] + "-"
                    + "xy_rootView[1]->" + xy_rootView[1]);

            newButtonLayoutParams.leftMargin = splitShowParams.leftMargin
                    + off_leftTosurfaceView - touchAreaSize / 2;
            newButtonLayoutParams.topMargin = splitShowParams.topMargin
                    + off_topTosurfaceView - touchAreaSize / 2;
            newButtonLayoutParams.width = splitShowParams.width + touchAreaSize;
            newButtonLayoutParams.height = splitShowParams.height + touchAreaSize;
            newButtonLayout.requestLayout();
        }
        splitLineView.requestLayout();
        splitShowLayout.requestLayout();

    }

    /**
     * Maps the stored clip fractions to screen edges for the current rotation, pads the preview
     * parent by them, and records the kept fractions for saveClipImage.
     */
    private void applyPreClip() {
        // Brings the angle into 0..359 even when it is negative: -90 gives (-90 % 360 + 360) % 360
        // = 270.
        int rotationTemp = (int) (((int) mediaData.mAngle) % 360 + 360) % 360;
        Logger2.i("", "190527v-VideoSplitEditFL-dealPreShowClip-"
                + "\n-mMediaData.mirrorDirection->" + mediaData.mirrorDirection
                + "\n-angle->" + rotationTemp);

        // Clip fractions are stored in the media's edge order. At 0 degrees they map straight onto
        // the screen edges, each multiplied by the frame size in its axis.
        int frameWidth = (int) (totalShowParams.width * mediaData.transform_clip_left);
        int frameHeight = (int) (totalShowParams.height * mediaData.transform_clip_top);
        int frameWidthRight = (int) (totalShowParams.width * mediaData.transform_clip_right);
        int frameWidthBottom = (int) (totalShowParams.height * mediaData.transform_clip_bottom);

        // At 90 degrees the screen's left, top, right and bottom come from the stored bottom,
        // left, top and right fractions; 180 and 270 advance the same cycle by further steps. This
        // mapping undoes the differTrue rotation in applySplitRects.
        if (rotationTemp == 90) {
            frameWidth = (int) (totalShowParams.width * mediaData.transform_clip_bottom);
            frameHeight = (int) (totalShowParams.height * mediaData.transform_clip_left);

            frameWidthRight = (int) (totalShowParams.width * mediaData.transform_clip_top);
            frameWidthBottom = (int) (totalShowParams.height * mediaData.transform_clip_right);
        } else if (rotationTemp == 180) {
            frameWidth = (int) (totalShowParams.width * mediaData.transform_clip_right);
            frameHeight = (int) (totalShowParams.height * mediaData.transform_clip_bottom);

            frameWidthRight = (int) (totalShowParams.width * mediaData.transform_clip_left);
            frameWidthBottom = (int) (totalShowParams.height * mediaData.transform_clip_top);
        } else if (rotationTemp == 270) {
            frameWidth = (int) (totalShowParams.width * mediaData.transform_clip_top);
            frameHeight = (int) (totalShowParams.height * mediaData.transform_clip_right);

            frameWidthRight = (int) (totalShowParams.width * mediaData.transform_clip_bottom);
            frameWidthBottom = (int) (totalShowParams.height * mediaData.transform_clip_left);
        }

        // Padding shrinks the area the preview parent shows. A ViewGroup clips children to its
        // padding by default, so only the cropped part of the image is visible.
        videoPreParent.setPadding(frameWidth, frameHeight, frameWidthRight, frameWidthBottom);
        Logger2.i("", "190527v-VideoSplitEditFL-dealPreShowClip--"
                + "clip_top->" + frameHeight + "-"
                + "clip_left->" + frameWidth);

        // The image keeps the full frame size. Its negative margin, equal to the left and top
        // padding, cancels the padding's offset and keeps the image aligned with the frame.
        preImageParams.width = totalShowParams.width;
        preImageParams.height = totalShowParams.height;
        preImageParams.leftMargin = -frameWidth;
        preImageParams.topMargin = -frameHeight;

        // These scales go to the matrix returned by ImageView.getImageMatrix, not to PreVideo's
        // own imageMatrix field, which drawPreImage rebuilds on every draw.
        if (mediaData.mirrorDirection == 1) {
            preVideo.getImageMatrix().setScale(-1, 1);
        } else if (mediaData.mirrorDirection == 2) {
            preVideo.getImageMatrix().setScale(1, -1);
        } else if (mediaData.mirrorDirection == 3) {
            preVideo.getImageMatrix().setScale(-1, -1);
        } else {
            preVideo.getImageMatrix().setScale(1, 1);
        }

        // Kept fraction and offset of the frame. A width of 1000 with padding 100 on the left and
        // 200 on the right gives clipScaleW (1000 - 100 - 200) / 1000 = 0.7 and clipOffsetX 0.1.
        clipScaleW = (preImageParams.width - frameWidth - frameWidthRight) * 1f / preImageParams.width;
        clipScaleH = (preImageParams.height - frameHeight - frameWidthBottom) * 1f / preImageParams.height;
        clipOffsetX = frameWidth * 1f / preImageParams.width;
        clipOffsetY = frameHeight * 1f / preImageParams.height;

        // Requests layout for the new padding and margins and redraws the image.
        videoPreParent.requestLayout();
        preVideo.invalidate();
        preVideo.requestLayout();
    }

    /**
     * Removes whatever file tempImagePath currently names; a null or empty path does nothing.
     */
    private void deleteTempFile() {
        if (this.tempImagePath != null && !this.tempImagePath.isEmpty()) {
            File file = new File(this.tempImagePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Listener for this whole view, built around this instance by a separate class; initViews
     * installs it.
     */
    private View.OnTouchListener createTotalTouchListener() {
        return new PlaybackCompletionListener(this);
    }

    /**
     * Image view that draws the preview bitmap itself. It scales the bitmap to the view's width
     * (to its height when the media is turned a quarter), then mirrors and rotates it as the media
     * record says.
     */
    public static class PreVideo extends AppCompatImageView {
        private Bitmap bitmap;
        MediaData mediaData;
        View totalView, parentView;
        Matrix imageMatrix;

        /**
         * Receives the bitmap and the shared record by reference. The record is read again on
         * every draw, so later edits to its angle or mirror show after the next invalidate.
         */
        public void setPreData(Bitmap bitmap, MediaData mediaData, View mVideoTotalShow, View VideoPreParentFl) {
            this.bitmap = bitmap;
            this.mediaData = mediaData;
            this.totalView = mVideoTotalShow;
            this.parentView = VideoPreParentFl;
        }

        public PreVideo(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            imageMatrix = new Matrix();

        }

        /**
         * Draws any drawable first, then the bitmap. An exception while drawing, such as one from
         * a missing record, is printed and the frame is left without the bitmap.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            try {
                drawPreImage(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Nothing is drawn until a bitmap is set.
         */
        protected void drawPreImage(Canvas canvas) {
            if (bitmap == null) return;
            float width_view = this.getWidth();
            float height_view = this.getHeight();
            int angle = (int) (((int) mediaData.mAngle) % 360 + 360) % 360;
            // Scale that fits the bitmap's width to the view's width. At 90 and 270 degrees the
            // bitmap's width ends up vertical, so it is fitted to the view's height instead.
            // Example: a 1920-wide bitmap in a 960-wide view at 0 degrees gives 0.5.
            float per = 1f;

            float width_bmp = bitmap.getWidth();
            if (angle == 90 || angle == 270) {
                per = height_view / width_bmp;
            } else {
                per = width_view / width_bmp;
            }
            // Mirror directions 1, 2 and 3 flip x, y and both; any other value keeps the plain
            // scale.
            imageMatrix.reset();
            if (mediaData.mirrorDirection == 1) {
                imageMatrix.setScale(-per, per);
            } else if (mediaData.mirrorDirection == 2) {
                imageMatrix.setScale(per, -per);
            } else if (mediaData.mirrorDirection == 3) {
                imageMatrix.setScale(-per, -per);
            } else {
                imageMatrix.setScale(per, per);
            }

            Logger2.i("", "190527v-VideoSplitEditFL-PreVideo-dealDraw-"
                    + "width_view->" + width_view + "-"
                    + "height_view->" + height_view + "-"
                    + "angle->" + angle + "-"
                    + "mirrorDirection->" + mediaData.mirrorDirection + "-"
                    + "width_bmp->" + width_bmp + "-"
                    + "mVideoTotalShow.getWidth()->" + totalView.getWidth() + "-"
                    + "+mVideoTotalShow.getHeight()->" + totalView.getHeight() + "\n-"
                    + "VideoPreParentFl.getWidth()->" + parentView.getWidth() + "-"
                    + "+VideoPreParentFl.getHeight()->" + parentView.getHeight());
            // Flipping and rotating about the origin both move the image out of the positive
            // quadrant, so each branch translates it back by the view size. Example: at 90 degrees
            // unmirrored, (x, y) maps to (-y, x), which needs a shift of width_view to the right.
            imageMatrix.postRotate(angle);
            if (angle == 90) {
                // The empty branches (90 degrees with mirror 2, 180 with 3, 270 with 1) are the
                // cases where the flip and the rotation together land back in the positive
                // quadrant. Example: at 90 degrees with a y flip, (x, y) becomes (x, -y) and then
                // (y, x).
                if (mediaData.mirrorDirection == 1) {
                    imageMatrix.postTranslate(width_view, height_view);
                } else if (mediaData.mirrorDirection == 2) {

                } else if (mediaData.mirrorDirection == 3) {
                    imageMatrix.postTranslate(0, height_view);
                } else {
                    imageMatrix.postTranslate(width_view, 0);
                }
            } else if (angle == 180) {
                if (mediaData.mirrorDirection == 1) {
                    imageMatrix.postTranslate(0, height_view);
                } else if (mediaData.mirrorDirection == 2) {
                    imageMatrix.postTranslate(width_view, 0);
                } else if (mediaData.mirrorDirection == 3) {

                } else {
                    imageMatrix.postTranslate(width_view, height_view);
                }
            } else if (angle == 270) {
                if (mediaData.mirrorDirection == 1) {

                } else if (mediaData.mirrorDirection == 2) {
                    imageMatrix.postTranslate(width_view, height_view);
                } else if (mediaData.mirrorDirection == 3) {
                    imageMatrix.postTranslate(width_view, 0);
                } else {
                    imageMatrix.postTranslate(0, height_view);
                }
            } else {
                if (mediaData.mirrorDirection == 1) {
                    imageMatrix.postTranslate(width_view, 0);
                } else if (mediaData.mirrorDirection == 2) {
                    imageMatrix.postTranslate(0, height_view);
                } else if (mediaData.mirrorDirection == 3) {
                    imageMatrix.postTranslate(width_view, height_view);
                }
            }

            canvas.drawBitmap(bitmap, imageMatrix, null);
        }
    }

    /**
     * Each handle gets its own listener instance, built around this view.
     */
    private View.OnTouchListener createPointTouchListener() {
        return new SplitEditTouchListener(this);
    }

    /**
     * Computes into scaledRect where the frame would sit after editor_context applies the current
     * fit or clip mode to the copy. It uses the aspect ratios from the last
     * computeLayoutFromMedia, so initViews must have run first. Any exception leaves scaledRect
     * unchanged.
     */
    private void computePreRect() {
        try {
            if (editMediaData.scale_type == QhDisplayMode.Clip) {
                editor_context.getInstance().dealRotateScaleByClip(editMediaData, new boolean[]{true});
            } else {
                editor_context.getInstance().dealRotateScaleByFit(editMediaData, new boolean[]{true});
            }
            MediaData mediaData = editMediaData;
            // 0 and 180 degrees count as upright here, 90 and 270 as turned.
            int rotationTemp = (int) ((editMediaData.mAngle + 360) % 360);
            boolean defaulRotation = (rotationTemp / 90) % 2 == 0;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
            if (defaulRotation) {
                // The media fills the play area's limiting axis, times scale_w. Example: a
                // 1080x1920 play area (0.5625) with 1920x1080 media (1.78) has the media wider, so
                // scale 1 gives a frame 1080 wide and 1080 / 1.78 ≈ 607 high.
                if (mediaAspectRatio > playAspectRatio) {
                    layoutParams.width = (int) (playWidth * mediaData.scale_w);
                    layoutParams.height = (int) (layoutParams.width / mediaAspectRatio);
                } else {
                    layoutParams.height = (int) (playHeight * mediaData.scale_w);
                    layoutParams.width = (int) (layoutParams.height * mediaAspectRatio);
                }
                // centreX_Per and centreY_Per place the frame centre as fractions of the play
                // area.
                layoutParams.leftMargin = (int) (mediaData.centreX_Per * playWidth - layoutParams.width / 2);
                layoutParams.topMargin = (int) (mediaData.centreY_Per * playHeight - layoutParams.height / 2);
            } else {
                // For turned media the size is first computed as if upright, then width and height
                // swap around the same centre.
                if (mediaAspectRatio > playAspectRatio) {
                    layoutParams.width = (int) (this.playWidth * mediaData.scale_w);
                    layoutParams.height = (int) (layoutParams.width / mediaAspectRatio);
                } else {
                    layoutParams.height = (int) (this.playHeight * mediaData.scale_w);
                    layoutParams.width = (int) (layoutParams.height * mediaAspectRatio);
                }
                float centreX = mediaData.centreX_Per * playWidth;
                float centreY = mediaData.centreY_Per * playHeight;
                int width_temp = layoutParams.width;
                layoutParams.width = layoutParams.height;
                layoutParams.height = width_temp;
                layoutParams.leftMargin = (int) (centreX - layoutParams.width / 2);
                layoutParams.topMargin = (int) (centreY - layoutParams.height / 2);
            }
            scaledRect.left = layoutParams.leftMargin;
            scaledRect.top = layoutParams.topMargin;
            scaledRect.right = scaledRect.left + layoutParams.width;
            scaledRect.bottom = scaledRect.top + layoutParams.height;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the shared record to clip mode and lets editor_context recompute it; the layout of
     * this view is not redone here.
     */
    public void setClipMode() {
        mediaData.scale_type = QhDisplayMode.Clip;
        editor_context.getInstance().dealRotateScaleByClip(mediaData, new boolean[]{});
    }

    /**
     * Fit-mode counterpart of setClipMode, with the same effect on the layout.
     */
    public void setFitMode() {
        mediaData.scale_type = QhDisplayMode.Fit;
        editor_context.getInstance().dealRotateScaleByFit(mediaData, new boolean[]{});
    }

    /**
     * Flips between the two modes and reports the new one to analytics (type "0" for clip, "1" for
     * fit), unless MediaApplication.isOverSea() returns true.
     */
    public void toggleScaleMode() {
        if (mediaData.scale_type != QhDisplayMode.Clip) {
            setClipMode();
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("type", "0");
                AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(),
                        "qhme_video_edit_clip_scalingmode", hashMap);
            }
        } else {
            setFitMode();
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("type", "1");
                AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(),
                        "qhme_video_edit_clip_scalingmode", hashMap);
            }
        }
    }

    /**
     * One edge inset as a fraction of the frame; mark is always "" in this class.
     */
    private class DiffValue {
        public DiffValue(float value, String mark) {
            this.value = value;
            this.mark = mark;
        }

        float value;
        String mark = "";
    }

    /**
     * Binds every child view by id, installs listeners and tags, lays the rectangles out from the
     * record, and picks the rotation-dependent corner markers. setData calls it after mediaData is
     * set.
     */
    protected void initViews() {
        // A null or unparsable colour string is caught and leaves the background unchanged.
        try {
            this.setBackgroundColor(Color.parseColor(mediaBgColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        totalShowLayout = findViewById(com.media.editor.R.id.VideoTotalShow);
        if (EditorUtils.isDebugLayout()) {
            totalShowLayout.setBackgroundColor(Color.argb(99, 0, 255, 0));
        }
        // These casts require the children to carry FrameLayout.LayoutParams.
        totalShowParams = (FrameLayout.LayoutParams) totalShowLayout.getLayoutParams();
        splitShowLayout = findViewById(com.media.editor.R.id.VideoSplitShow);
        splitShowParams = (FrameLayout.LayoutParams) splitShowLayout.getLayoutParams();
        splitLineView = findViewById(com.media.editor.R.id.VideoSplitLineShow);
        splitLineParams = (FrameLayout.LayoutParams) splitLineView.getLayoutParams();
        pointLt = findViewById(com.media.editor.R.id.point_lt);
        pointRt = findViewById(com.media.editor.R.id.point_rt);
        pointRb = findViewById(com.media.editor.R.id.point_rb);
        pointLb = findViewById(com.media.editor.R.id.point_lb);
        pointLc = findViewById(com.media.editor.R.id.point_lc);
        pointRc = findViewById(com.media.editor.R.id.point_rc);
        pointTc = findViewById(com.media.editor.R.id.point_tc);
        pointBc = findViewById(com.media.editor.R.id.point_bc);
        pointCc = findViewById(com.media.editor.R.id.point_cc);
        pointTotalLt = findViewById(com.media.editor.R.id.point_total_lt);
        pointTotalRb = findViewById(com.media.editor.R.id.point_total_rb);
        setOnTouchListener(createTotalTouchListener());
        videoPreParent = findViewById(com.media.editor.R.id.VideoPreParent);
        preVideo = findViewById(com.media.editor.R.id.VideoPreImage);
        preImageParams = (FrameLayout.LayoutParams) preVideo.getLayoutParams();
        // The preview keeps references to the bitmap and the shared record for drawing.
        preVideo.setPreData(preBitmap, mediaData, totalShowLayout, videoPreParent);
        Logger2.i("", "190527v-VideoSplitEditFL-initViewData-preBmp->" + preBitmap);
        if (EditorUtils.isDebugLayout()) {
            for (int i = 0; i < newButtonLayout.getChildCount(); i++) {
                newButtonLayout.getChildAt(i).setBackgroundColor(889126912);
            }
        }
        // Lays out the frame and the crop with the play size from setSurfaceView, before
        // refreshLayouts places the outline and the touch layer around them.
        computeLayoutFromMedia(playWidth, playHeight);
        refreshLayouts();
        Logger2.i("", Logger2.mark ? "190527v-VideoSplitEditFL-initViewData"
                + "\n-params_TotalShow.leftMargin->" + totalShowParams.leftMargin
                + "\n-params_TotalShow.topMargin->" + totalShowParams.topMargin
                + "\n-params_TotalShow.width->" + totalShowParams.width
                + "\n-params_TotalShow.height->" + totalShowParams.height : "");
        // tags are the dir bit masks handled by the touch listeners
        findViewById(com.media.editor.R.id.click_lt).setTag(3);
        findViewById(com.media.editor.R.id.click_rt).setTag(6);
        findViewById(com.media.editor.R.id.click_rb).setTag(12);
        findViewById(com.media.editor.R.id.click_lb).setTag(9);
        findViewById(com.media.editor.R.id.click_lc).setTag(1);
        findViewById(com.media.editor.R.id.click_tc).setTag(2);
        findViewById(com.media.editor.R.id.click_rc).setTag(4);
        findViewById(com.media.editor.R.id.click_bc).setTag(8);
        // The touch layer's handles get the same edge masks as the in-frame handles.
        newButtonLayout.findViewById(com.media.editor.R.id.click_lt_new).setTag(3);
        newButtonLayout.findViewById(com.media.editor.R.id.click_rt_new).setTag(6);
        newButtonLayout.findViewById(com.media.editor.R.id.click_rb_new).setTag(12);
        newButtonLayout.findViewById(com.media.editor.R.id.click_lb_new).setTag(9);
        newButtonLayout.findViewById(com.media.editor.R.id.click_lc_new).setTag(1);
        newButtonLayout.findViewById(com.media.editor.R.id.click_tc_new).setTag(2);
        newButtonLayout.findViewById(com.media.editor.R.id.click_rc_new).setTag(4);
        newButtonLayout.findViewById(com.media.editor.R.id.click_bc_new).setTag(8);
        EditorUtils.initDisplay(getContext());
        // Every child of the frame except the preview parent is made transparent and invisible,
        // which leaves the preview image as the frame's only visible content. The next loop then
        // clears the backgrounds of all children, the preview parent included.
        for (int i = 0; i < totalShowLayout.getChildCount(); i++) {
            if (totalShowLayout.getChildAt(i).getId() != com.media.editor.R.id.VideoPreParent) {
                totalShowLayout.getChildAt(i).setBackground(null);
                totalShowLayout.getChildAt(i).setAlpha(0f);
            }
        }
        splitShowLayout.setBackground(null);
        for (int i = 0; i < totalShowLayout.getChildCount(); i++) {
            totalShowLayout.getChildAt(i).setBackground(null);
        }
        int rotationIndex = rotation / 90;
        // The tag loops read the first eight children. splitTags is sized by the child count, so
        // splitShowLayout needs at least eight children (twelve for the corner markers below) and
        // newButtonLayout at least eight.
        Object[] splitTags = new Object[splitShowLayout.getChildCount()];
        for (int i = 0; i < 8; i++) {
            splitTags[i] = splitShowLayout.getChildAt(i).getTag();
        }
        int base = 0;
        // index = i % 4 + base equals i for every i from 0 to 7, since base is 0 below 4 and 4
        // from there on. Each handle therefore keeps its own tag and gets a fresh listener, or in
        // draft template mode is hidden without one.
        for (int i = 0; i < 8; i++) {
            if (i == 4) {
                base = 4;
            }
            int index = i % 4 + base;
            View child = splitShowLayout.getChildAt(i);
            child.setTag(splitTags[index]);
            if (TemplateFromDraftHelper.DraftToTemplateMark && draftTemplateMode) {
                child.setAlpha(0f);
                child.setOnTouchListener(null);
            } else {
                child.setOnTouchListener(createPointTouchListener());
            }
        }
        Object[] buttonTags = new Object[newButtonLayout.getChildCount()];
        for (int i = 0; i < 8; i++) {
            buttonTags[i] = newButtonLayout.getChildAt(i).getTag();
        }
        int buttonBase = 0;
        // Each of the first eight touch-layer children takes the tag of the crop child at the same
        // index, so both layers report the same edge masks.
        for (int i = 0; i < 8; i++) {
            if (i == 4) {
                buttonBase = 4;
            }
            int index = i % 4 + buttonBase;
            View child = newButtonLayout.getChildAt(i);
            child.setTag(splitTags[index]);
            if (TemplateFromDraftHelper.DraftToTemplateMark && draftTemplateMode) {
                child.setAlpha(0f);
                child.setOnTouchListener(null);
            } else {
                child.setOnTouchListener(createPointTouchListener());
            }
        }
        // The corner markers are children 8 to 11, chosen as (pos + rotation / 90) % 4 + 8.
        // Example: at 90 degrees, positions 0..3 read children 9, 10, 11 and 8.
        int offset = rotation / 90;
        for (int i = 8; i < 12; i++) {
            int pos = i - 8;
            int index = (pos + offset) % 4;
            int childIndex = index + 8;
            locationViews[pos] = splitShowLayout.getChildAt(childIndex);
            Logger2.i("", Logger2.mark ? "190527v-VideoSplitEditFL-initViewData-locationView[" + pos + "]->"
                    + childIndex : "");
        }
    }

    /**
     * Clamps the crop into the play area. When the crop is within 4 px of filling it, both
     * rectangles are rebuilt from the markers through updateSplitFromPoints. Returns false in
     * every case.
     */
    public boolean checkSplitBounds() {
        if (splitShowParams.leftMargin < 0) {
            splitShowParams.leftMargin = 0;
        }
        if (splitShowParams.topMargin < 0) {
            splitShowParams.topMargin = 0;
        }
        if (splitShowParams.width > playWidth) {
            splitShowParams.width = playWidth;
        }
        if (splitShowParams.height > playHeight) {
            splitShowParams.height = playHeight;
        }
        if (Math.abs(splitShowParams.leftMargin) <= 4 && Math.abs(splitShowParams.topMargin) <= 4
                && Math.abs(splitShowParams.width - playWidth) <= 4
                && Math.abs(splitShowParams.height - playHeight) <= 4) {
            updateSplitFromPoints();
        }
        return false;
    }

    /**
     * Reads the frame from the screen positions of its two corner markers relative to this view,
     * shrinks the crop by touchAreaSize on every side, then refreshes the views and stores both
     * rectangles.
     */
    public void updateSplitFromPoints() {
        int[] xy_rootView = new int[2];
        this.getLocationOnScreen(xy_rootView);
        // 处理总体视图的新坐标
        int[] locationTotalLt = new int[2];
        pointTotalLt.getLocationOnScreen(locationTotalLt);
        int[] locationTotalRb = new int[2];
        pointTotalRb.getLocationOnScreen(locationTotalRb);
        this.totalRect.left = locationTotalLt[0] - xy_rootView[0];
        this.totalRect.top = locationTotalLt[1] - xy_rootView[1];
        this.totalRect.right = locationTotalRb[0] - xy_rootView[0];
        this.totalRect.bottom = locationTotalRb[1] - xy_rootView[1];
        // 处理分割视图的新坐标
        splitShowParams.leftMargin = splitShowParams.leftMargin + touchAreaSize;
        splitShowParams.topMargin = splitShowParams.topMargin + touchAreaSize;
        splitShowParams.width = splitShowParams.width - touchAreaSize * 2;
        splitShowParams.height = splitShowParams.height - touchAreaSize * 2;

        splitRect.left = splitShowParams.leftMargin;
        splitRect.top = splitShowParams.topMargin;
        splitRect.right = splitRect.left + splitShowParams.width;
        splitRect.bottom = splitRect.top + splitShowParams.height;

        refreshLayouts();
        applySplitRects(totalRect, splitRect);
    }

    /**
     * Moves the crop edges named by dir by the drag delta. When an edge passes the frame, the
     * frame either slides along with it (if there is room on the far side) or grows in both axes
     * with its aspect kept. RectF_TotalShow is changed in place, while RectF_SplitShow is only
     * read; the result goes to splitShowParams and applySplitRects. Edges are handled in the order
     * left, top, right, bottom, and right and bottom are kept at least minSize past the updated
     * left and top.
     */
    final void dealSplitTouch(RectF RectF_TotalShow, RectF RectF_SplitShow, int dir, float x_differ,
                              float y_differ) {
        float left_show = RectF_SplitShow.left;
        float top_show = RectF_SplitShow.top;
        float right_show = RectF_SplitShow.right;
        float bottom_show = RectF_SplitShow.bottom;
        Logger2.i("", "190527v-VideoSplitEditFL-dealSplitTouch-a"
                + "\n-left_show->" + left_show + "-"
                + "top_show->" + top_show + "-"
                + "right_show->" + right_show + "-"
                + "bottom_show->" + bottom_show + "-"
                + "x_differ->" + x_differ + "-"
                + "y_differ->" + y_differ
                + "\n-left_total->" + RectF_TotalShow.left + "-"
                + "top_total->" + RectF_TotalShow.top + "-"
                + "right_total->" + RectF_TotalShow.right + "-"
                + "bottom_total->" + RectF_TotalShow.bottom);
        // Left edge: clamped to the view first, then tested against the frame's left.
        if ((dir & dirLeft) != 0) {
            Logger2.i("", "190527v-VideoSplitEditFL-dealSplitTouch-split_left");
            float x_differ_temp = x_differ;
            left_show = RectF_SplitShow.left + x_differ_temp;
            if (left_show < 0) {
                left_show = 0;
            }
            // Trace: frame 100..900, crop 150..800, dx -80. left_show is 70, and the overshoot of
            // 30 fits within the room 900 - 800 = 100. The frame slides to 70..870 and left_show
            // becomes 100 + 30 = 130.
            if (left_show < RectF_TotalShow.left) {
                x_differ_temp = RectF_TotalShow.left - left_show;
                float x_differ_max = RectF_TotalShow.right - RectF_SplitShow.right;
                if (x_differ_max > 0) {
                    if (x_differ_temp > x_differ_max) {
                        x_differ_temp = x_differ_max;
                    }
                    left_show = RectF_TotalShow.left + x_differ_temp;
                    RectF_TotalShow.offset(-x_differ_temp, 0);
                } else {
                    // With no room on the right, the frame's left grows outward by the overshoot
                    // and its height grows by the same factor, split evenly above and below.
                    // Example: an 800x450 frame widened by 40 gains 22.5 in height, 11.25 on each
                    // side. left_show ends at the old frame left.
                    Logger2.i("", "190527v-VideoSplitEditFL-dealSplitTouch-split_left-21");
                    float width_temp = RectF_TotalShow.width();
                    RectF_TotalShow.left = RectF_TotalShow.left - x_differ_temp;
                    float height_temp = RectF_TotalShow.width() / width_temp * RectF_TotalShow.height()
                            - RectF_TotalShow.height();
                    RectF_TotalShow.top = RectF_TotalShow.top - height_temp / 2;
                    RectF_TotalShow.bottom = RectF_TotalShow.bottom + height_temp / 2;
                    left_show = RectF_TotalShow.left + x_differ_temp;
                }
            }

            // The left edge stays within the view and at least minSize inside both the frame's
            // right and the crop's right.
            if (left_show < 0) {
                left_show = 0;
            }

            if (left_show > RectF_TotalShow.right - minSize) {
                left_show = RectF_TotalShow.right - minSize;
            }

            if (left_show > RectF_SplitShow.right - minSize) {
                left_show = RectF_SplitShow.right - minSize;
            }
        }
        // Top edge: mirrors the left-edge logic vertically, sliding the frame up or growing it in
        // width.
        if ((dir & dirTop) != 0) {
            Logger2.i("", "190527v-VideoSplitEditFL-dealSplitTouch-split_top");
            float y_differ_temp = y_differ;
            top_show = RectF_SplitShow.top + y_differ_temp;
            if (top_show < 0) {
                top_show = 0;
            }

            if (top_show < RectF_TotalShow.top) {
                y_differ_temp = RectF_TotalShow.top - top_show;
                float y_differ_max = -RectF_SplitShow.bottom + RectF_TotalShow.bottom;

                if (y_differ_max > 0) {
                    if (y_differ_temp > y_differ_max) {
                        y_differ_temp = y_differ_max;
                    }
                    top_show = RectF_TotalShow.top + y_differ_temp;
                    if (top_show < 0) {
                        top_show = 0;
                    }
                    RectF_TotalShow.offset(0, -y_differ_temp);
                } else {
                    Logger2.i("", "190527v-VideoSplitEditFL-dealSplitTouch-split_top-21");
                    float height_temp = RectF_TotalShow.height();
                    RectF_TotalShow.top = RectF_TotalShow.top - y_differ_temp;
                    float width_temp = RectF_TotalShow.height() / height_temp * RectF_TotalShow.width() - RectF_TotalShow.width();
                    RectF_TotalShow.left = RectF_TotalShow.left - width_temp / 2;
                    RectF_TotalShow.right = RectF_TotalShow.right + width_temp / 2;
                    top_show = RectF_TotalShow.top + y_differ_temp;
                }
            }

            if (top_show < 0) {
                top_show = 0;
            }

            if (top_show > RectF_TotalShow.bottom - minSize) {
                top_show = RectF_TotalShow.bottom - minSize;
            }

            if (top_show > RectF_SplitShow.bottom - minSize) {
                top_show = RectF_SplitShow.bottom - minSize;
            }
        }
        // Right edge: capped at playWidth. An overshoot past the frame's right slides the frame
        // right while there is room between the frame's left and the crop's left; otherwise it
        // grows the frame rightward and in height.
        if ((dir & dirRight) != 0) {
            Logger2.i("", "190527v-VideoSplitEditFL-dealSplitTouch-split_right");
            float x_rightShow_temp = x_differ;
            right_show = RectF_SplitShow.right + x_rightShow_temp;
            if (right_show > playWidth) {
                right_show = playWidth;
            }

            if (right_show > RectF_TotalShow.right) {
                x_rightShow_temp = right_show - RectF_TotalShow.right;
                float x_differ_max = RectF_SplitShow.left - RectF_TotalShow.left;
                Logger2.i("", "190527v-VideoSplitEditFL-dealSplitTouch-split_right-"
                        + "differ->" + x_rightShow_temp + "-"
                        + "max->" + x_differ_max);
                if (x_differ_max > 0) {
                    if (x_rightShow_temp > x_differ_max) {
                        x_rightShow_temp = x_differ_max;
                    }
                    right_show = RectF_TotalShow.right + x_rightShow_temp;
                    RectF_TotalShow.offset(x_rightShow_temp, 0);
                } else {
                    Logger2.i("", "190527v-VideoSplitEditFL-dealSplitTouch-split_right-21");
                    float width_temp = RectF_TotalShow.width();

                    RectF_TotalShow.right = RectF_TotalShow.right + x_rightShow_temp;
                    float height_temp = RectF_TotalShow.width() / width_temp * RectF_TotalShow.height()
                            - RectF_TotalShow.height();
                    RectF_TotalShow.top = RectF_TotalShow.top - height_temp / 2;
                    RectF_TotalShow.bottom = RectF_TotalShow.bottom + height_temp / 2;
                    right_show = RectF_TotalShow.right + x_rightShow_temp;
                }
            }

            if (right_show > playWidth) {
                right_show = playWidth;
            }

            if (right_show < RectF_TotalShow.left + minSize) {
                right_show = RectF_TotalShow.left + minSize;
            }

            // Uses left_show from this same call, so a corner drag cannot cross its own left edge.
            if (right_show < left_show + minSize) {
                right_show = left_show + minSize;
            }
        }
        // Bottom edge: mirrors the right edge. The >= test means a bottom exactly on the frame's
        // bottom enters the branch with a zero overshoot.
        if ((dir & dirBottom) != 0) {
            Logger2.i("", "190527v-VideoSplitEditFL-dealSplitTouch-split_bottom");
            float y_differ_temp = y_differ;
            bottom_show = RectF_SplitShow.bottom + y_differ_temp;
            if (bottom_show > playHeight) {
                bottom_show = playHeight;
            }

            if (bottom_show >= RectF_TotalShow.bottom) {
                y_differ_temp = bottom_show - RectF_TotalShow.bottom;
                float y_differ_max = RectF_SplitShow.top - RectF_TotalShow.top;

                Logger2.i("", "190527v-VideoSplitEditFL-dealSplitTouch-split_bottom-"
                        + "differ->" + y_differ_temp + "-"
                        + "max->" + y_differ_max);
                if (y_differ_max > 0) {
                    if (y_differ_temp > y_differ_max) {
                        y_differ_temp = y_differ_max;
                    }

                    bottom_show = RectF_TotalShow.bottom + y_differ_temp;
                    RectF_TotalShow.offset(0, y_differ_temp);
                } else {
                    Logger2.i("", "190527v-VideoSplitEditFL-dealSplitTouch-split_right-21");
                    float height_temp = RectF_TotalShow.height();

                    RectF_TotalShow.bottom = RectF_TotalShow.bottom + y_differ_temp;
                    float width_temp = RectF_TotalShow.height() / height_temp * RectF_TotalShow.width()
                            - RectF_TotalShow.width();

                    RectF_TotalShow.left = RectF_TotalShow.left - width_temp / 2;
                    RectF_TotalShow.right = RectF_TotalShow.right + width_temp / 2;
                    bottom_show = RectF_TotalShow.bottom + y_differ_temp;
                }
            }

            if (bottom_show > playHeight) {
                bottom_show = playHeight;
            }

            if (bottom_show < RectF_TotalShow.top + minSize) {
                bottom_show = RectF_TotalShow.top + minSize;
            }

            if (bottom_show < top_show + minSize) {
                bottom_show = top_show + minSize;
            }
        }

        Logger2.i("", "190527v-VideoSplitEditFL-dealSplitTouch-b"
                + "\n-left_show->" + left_show + "-"
                + "top_show->" + top_show + "-"
                + "right_showht->" + right_show + "-"
                + "bottom_show->" + bottom_show + "\n-"
                + "width_play->" + playWidth + "-"
                + "height_media->" + mediaFrameHeight);
        // Float edges are truncated to int params for the views, while applySplitRects receives
        // the unrounded rectangle.
        splitShowParams.leftMargin = (int) left_show;
        splitShowParams.topMargin = (int) top_show;
        splitShowParams.width = (int) (right_show - left_show);
        splitShowParams.height = (int) (bottom_show - top_show);
        refreshLayouts();
        RectF RectF_SplitShow_temp = new RectF();
        RectF_SplitShow_temp.left = left_show;
        RectF_SplitShow_temp.top = top_show;
        RectF_SplitShow_temp.right = right_show;
        RectF_SplitShow_temp.bottom = bottom_show;
        applySplitRects(RectF_TotalShow, RectF_SplitShow_temp);
    }

    /**
     * Applies the frame to its view and turns both rectangles into the record's scale, centre,
     * per-edge clip fractions, clip corner points and clip sizes. It then repads the preview and
     * updates the label dimming.
     */
    private void applySplitRects(RectF RectF_TotalShow, RectF RectF_SplitShow) {
        if (DEBUG) Logger2.i("", rotation + "");
        totalShowParams.leftMargin = (int) RectF_TotalShow.left;
        totalShowParams.topMargin = (int) RectF_TotalShow.top;
        totalShowParams.width = (int) (RectF_TotalShow.right - RectF_TotalShow.left);
        totalShowParams.height = (int) (RectF_TotalShow.bottom - RectF_TotalShow.top);
        totalShowLayout.requestLayout();
        float per_true = 1;

        // Scale is the frame's size along the play area's limiting axis, relative to that axis; at
        // 90 or 270 degrees the frame's height stands for the media's width. Example: upright
        // media wider than the play area, with a frame 540 wide in a 1080 play area, gives 0.5.
        if (mediaAspectRatio > playAspectRatio) {
            float width_true = (rotation == 90 || rotation == 270) ? RectF_TotalShow.height()
                    : RectF_TotalShow.width();
            per_true = width_true / playWidth;
        } else {
            float height_true = (rotation == 90 || rotation == 270) ? RectF_TotalShow.width()
                    : RectF_TotalShow.height();
            per_true = height_true / playHeight;
        }
        Logger2.i("", Logger2.mark ? "190527v-VideoSplitEditFL-updatePipData\n"
                + "-params_TotalShow.leftMargin->" + totalShowParams.leftMargin + "\n"
                + "-params_TotalShow.topMargin->" + totalShowParams.topMargin + "\n"
                + "-params_TotalShow.width->" + totalShowParams.width + "\n"
                + "-params_TotalShow.height->" + totalShowParams.height + "\n"
                + "-per_true->" + per_true : "");

        mediaData.scale_h = per_true;
        mediaData.scale_w = per_true;
        // Centre as a fraction of the play area: a frame centred at x 540 in a 1080 area gives
        // 0.5.
        mediaData.centreX_Per = RectF_TotalShow.centerX() / playWidth;
        mediaData.centreY_Per = RectF_TotalShow.centerY() / playHeight;

        Logger2.i("", "190527v-VideoSplitEditFL-updatePipData-rect-" + "RectF_Split.left->" + RectF_SplitShow.left
                + "-RectF_Split.top->" + RectF_SplitShow.top + "-RectF_Split.right->" + RectF_SplitShow.right
                + "-RectF_Split.bottom->" + RectF_SplitShow.bottom + "\n-RectF_Total.left->"
                + RectF_TotalShow.left + "-RectF_Total.top->" + RectF_TotalShow.top + "-RectF_Total.right->"
                + RectF_TotalShow.right + "-RectF_Total.bottom->" + RectF_TotalShow.bottom);

        // Insets of the crop from the frame, as fractions of the frame: with the frame at 0..1000
        // and the crop left at 100, the left inset is 0.1.
        differTemp[0] = new DiffValue(Math.abs(RectF_SplitShow.left - RectF_TotalShow.left) / RectF_TotalShow.width(), "");
        differTemp[1] = new DiffValue(Math.abs(RectF_SplitShow.top - RectF_TotalShow.top) / RectF_TotalShow.height(), "");
        differTemp[2] = new DiffValue(Math.abs(RectF_SplitShow.right - RectF_TotalShow.right) / RectF_TotalShow.width(), "");
        differTemp[3] = new DiffValue(Math.abs(RectF_SplitShow.bottom - RectF_TotalShow.bottom) / RectF_TotalShow.height(), "");

        for (int i = 0; i < 4; i++) {
            Logger2.i("", "190527v-VideoSplitEditFL-updatePipData-" + "differ_temp[" + i + "].value->"
                    + differTemp[i].value + "-differ_temp[" + i + "].mark->" + differTemp[i].mark);
        }
        // Rotates the insets into the media's edge order. At 90 degrees the stored left, top,
        // right and bottom come from the screen's top, right, bottom and left, which applyPreClip
        // maps back.
        int offset = (rotation / 90);
        for (int i = 0; i < 4; i++) {
            int index = (i + offset) % 4;
            differTrue[i] = differTemp[index];
            Logger2.i("", "190527v-VideoSplitEditFL-updatePipData-" + "differ_true[" + i + "]->"
                    + index);
        }


        // Screen positions of the centre marker and the corner markers relative to this view. They
        // come from the last finished layout, since the params changed above only take effect on
        // the next pass.
        int[] cc_show = new int[2];
        pointCc.getLocationOnScreen(cc_show);
        int[] xy_playView = new int[2];
        this.getLocationOnScreen(xy_playView);

        int[] lt_show = new int[2];
        locationViews[0].getLocationOnScreen(lt_show);

        int[] rt_show = new int[2];
        locationViews[1].getLocationOnScreen(rt_show);

        int[] rb_show = new int[2];
        locationViews[2].getLocationOnScreen(rb_show);

        int[] lb_show = new int[2];
        locationViews[3].getLocationOnScreen(lb_show);

        Logger2.i("", "190527v-VideoSplitEditFL-dealSplitTouch-b" + "\n-"
                + "mMediaData.cc_show[0]->" + cc_show[0] + "\n-"
                + "mMediaData.cc_show[1]->" + cc_show[1] + "\n-"
                + "mMediaData.xy_playView[0]->" + xy_playView[0] + "\n-"
                + "mMediaData.xy_playView[1]->" + xy_playView[1] + "\n-"
                + "mMediaData.lt_show[0]->" + lt_show[0] + "\n-"
                + "mMediaData.lt_show[1]->" + lt_show[1] + "\n-"
                + "mMediaData.rb_show[0]->" + rb_show[0] + "\n-"
                + "mMediaData.rb_show[1]->" + rb_show[1]);
        mediaData.transform_clip_left = differTrue[0].value;
        mediaData.transform_clip_top = differTrue[1].value;
        mediaData.transform_clip_right = differTrue[2].value;
        mediaData.transform_clip_bottom = differTrue[3].value;
        mediaData.transform_clip_center_x = (cc_show[0] - xy_playView[0]) * 1f / playWidth;
        mediaData.transform_clip_center_y = (cc_show[1] - xy_playView[1]) * 1f / playHeight;
        mediaData.clipPointLeftTop_x = (lt_show[0] - xy_playView[0]) * 1f / playWidth;
        mediaData.clipPointLeftTop_y = (lt_show[1] - xy_playView[1]) * 1f / playHeight;
        mediaData.clipPointRightTop_x = (rt_show[0] - xy_playView[0]) * 1f / playWidth;
        mediaData.clipPointRightTop_y = (rt_show[1] - xy_playView[1]) * 1f / playHeight;
        mediaData.clipPointRightBottom_x = (rb_show[0] - xy_playView[0]) * 1f / playWidth;
        mediaData.clipPointRightBottom_y = (rb_show[1] - xy_playView[1]) * 1f / playHeight;
        mediaData.clipPointLeftBottom_x = (lb_show[0] - xy_playView[0]) * 1f / playWidth;
        mediaData.clipPointLeftBottom_y = (lb_show[1] - xy_playView[1]) * 1f / playHeight;
        // The mirror bits are only logged here.
        if ((mediaData.mirrorDirection & 1) == 1) {
            if (DEBUG) Logger2.i("", "190527v-VideoSplitEditFL-updatePipData-mirror_horizontal-01-1");
        }
        if ((mediaData.mirrorDirection & 2) == 2) {
            if (DEBUG) Logger2.i("", "190527v-VideoSplitEditFL-updatePipData-mirror_portait-01");
        }
        // Clip and frame sizes are normalized by the play size, with width and height swapped at
        // 90 and 270 degrees so they describe the media's own axes.
        if ((rotation / 90) % 2 == 0) {
            mediaData.clipWidth = RectF_SplitShow.width() / playWidth;
            mediaData.clipHeight = RectF_SplitShow.height() / playHeight;
            mediaData.transform_clip_width_origin = RectF_TotalShow.width() / playWidth;
            mediaData.transform_clip_height_origin = RectF_TotalShow.height() / playHeight;
        } else {
            mediaData.clipWidth = RectF_SplitShow.height() / playWidth;
            mediaData.clipHeight = RectF_SplitShow.width() / playHeight;
            mediaData.transform_clip_width_origin = RectF_TotalShow.height() / playWidth;
            mediaData.transform_clip_height_origin = RectF_TotalShow.width() / playHeight;
        }
        Logger2.i("", "190527v-VideoSplitEditFL-dealSplitTouch-b" + "\n-"
                + "mMediaData.transform_clip_left->" + mediaData.transform_clip_left + "\n-"
                + "mMediaData.transform_clip_top->" + mediaData.transform_clip_top + "\n-"
                + "mMediaData.transform_clip_right->" + mediaData.transform_clip_right + "\n-"
                + "mMediaData.transform_clip_bottom->" + mediaData.transform_clip_bottom + "\n-"
                + "mMediaData.transform_clip_center_x->" + mediaData.transform_clip_center_x + "\n-"
                + "mMediaData.transform_clip_center_y->" + mediaData.transform_clip_center_y + "\n-"
                + "mMediaData.clipPointLeftTop_x->" + mediaData.clipPointLeftTop_x + "\n-"
                + "mMediaData.clipPointLeftTop_y->" + mediaData.clipPointLeftTop_y + "\n-"
                + "mMediaData.clipPointRightTop_x->" + mediaData.clipPointRightTop_x + "\n-"
                + "mMediaData.clipPointRightTop_y->" + mediaData.clipPointRightTop_y + "\n-"
                + "mMediaData.clipPointRightBottom_x->" + mediaData.clipPointRightBottom_x + "\n-"
                + "mMediaData.clipPointRightBottom_y->" + mediaData.clipPointRightBottom_y + "\n-"
                + "mMediaData.clipPointLeftBottom_x->" + mediaData.clipPointLeftBottom_x + "\n-"
                + "mMediaData.clipPointLeftBottom_y->" + mediaData.clipPointLeftBottom_y + "\n-"
                + "mMediaData.clipWidth->" + mediaData.clipWidth + "\n-"
                + "mMediaData.clipHeight->" + mediaData.clipHeight + "\n-"
                + "mMediaData.transform_clip_width_origin->" + mediaData.transform_clip_width_origin + "\n-"
                + "mMediaData.transform_clip_height_origin->" + mediaData.transform_clip_height_origin);

        // Runs last so the preview padding and the label dimming use the values just written.
        applyPreClip();
        updateScaleState(RectF_TotalShow, RectF_SplitShow);
    }

    /**
     * minSize (30 dp) is the smallest crop extent and the smallest distance kept from the frame's
     * opposite edge in dealSplitTouch. touchAreaSize (24 dp) is the handle margin around the crop,
     * both in the touch layer and in updateSplitFromPoints.
     */
    private int minSize;
    private int touchRadius;
    private int lineThickness;
    private int hairline;
    private int touchAreaSize;

    /**
     * Converts the dp sizes to pixels for this context's density and reads the draft-template
     * flag. If reading the flag throws, for example when no activity instance is set,
     * draftTemplateMode stays false.
     */
    private void initDimens(Context context) {
        try {
            draftTemplateMode = MainActivity.instance.isFlagEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        pointSize = Tools.dp2px(context, 24);
        minSize = Tools.dp2px(context, 30);
        hairline = Tools.dp2px(context, 1);
        touchRadius = Tools.dp2px(context, 4);
        lineThickness = Tools.dp2px(context, 2);
        //触点的实际大小
        touchAreaSize = Tools.dp2px(context, 24);
        lineBorder = Tools.dp2px(context, 2);
    }

    // media frame size
    private int mediaFrameWidth, mediaFrameHeight;
    // width/height ratios of the media frame and the play view
    private float mediaAspectRatio, playAspectRatio;

    /**
     * Lays out the frame from the record's scale, centre and rotation, then lays out the crop. The
     * crop covers the whole frame when the stored clip corner, size and origin fields still hold
     * the default value; otherwise it comes from the stored clip centre and size. Finally the crop
     * is clamped into the play area. Does nothing before setData.
     */
    private void computeLayoutFromMedia(int width_play, int height_play) {
        if (mediaData == null) return;

        // Packs the eighteen clip fields. Only index 6 onward (corner points, clip size and frame
        // origin) decides whether the clip is still the default, up to the length of
        // ConvertDataUtils.transform_params.
        float[] cur_params_float = new float[18];
        {
            cur_params_float[0] = mediaData.transform_clip_left;
            cur_params_float[1] = mediaData.transform_clip_top;
            cur_params_float[2] = mediaData.transform_clip_right;
            cur_params_float[3] = mediaData.transform_clip_bottom;
            cur_params_float[4] = mediaData.transform_clip_center_x;
            cur_params_float[5] = mediaData.transform_clip_center_y;
            cur_params_float[6] = mediaData.clipPointLeftTop_x;
            cur_params_float[7] = mediaData.clipPointLeftTop_y;
            cur_params_float[8] = mediaData.clipPointRightTop_x;
            cur_params_float[9] = mediaData.clipPointRightTop_y;
            cur_params_float[10] = mediaData.clipPointLeftBottom_x;
            cur_params_float[11] = mediaData.clipPointLeftBottom_y;
            cur_params_float[12] = mediaData.clipPointRightBottom_x;
            cur_params_float[13] = mediaData.clipPointRightBottom_y;
            cur_params_float[14] = mediaData.clipWidth;
            cur_params_float[15] = mediaData.clipHeight;
            cur_params_float[16] = mediaData.transform_clip_width_origin;
            cur_params_float[17] = mediaData.transform_clip_height_origin;
        }
        boolean defaul = true;

        for (int i = 6; i < cur_params_float.length && i < ConvertDataUtils.transform_params.length; i++) {
            if (cur_params_float[i] == ConvertDataUtils.transform_params_clip_defaul) {

            } else {
                defaul = false;
                break;
            }
        }

        // Called before the shown frame size fields are read.
        mediaData.getDirect();
        this.mediaFrameWidth = mediaData.frame_width_show;
        this.mediaFrameHeight = mediaData.frame_height_show;

        // Width over height of the shown media frame and of the play area; which ratio is larger
        // decides the limiting axis below.
        mediaAspectRatio = mediaFrameWidth * 1f / mediaFrameHeight;
        playAspectRatio = width_play * 1f / height_play;
        Logger2.i("", "190527v-VideoSplitEditFL-initViewData" + "\n-"
                + "width_play->" + width_play + "\n-"
                + "height_play->" + height_play + "\n-"
                + "per_wh_play->" + playAspectRatio + "\n-"
                + "per_wh_media->" + mediaAspectRatio + "\n-"
                + "defaul->" + defaul + "\n-"
                + "mMediaData->" + mediaData + "\n-"
                + "mMediaData.video_width->" + mediaData.video_width + "\n-"
                + "mMediaData.video_height->" + mediaData.video_height + "\n-"
                + "mMediaData.frame_width->" + mediaData.frame_width + "\n-"
                + "mMediaData.scale_w->" + mediaData.scale_w + "\n-"
                + "mMediaData.centreX_Per->" + mediaData.centreX_Per + "\n-"
                + "mMediaData.centreY_Per->" + mediaData.centreY_Per + "\n-"
                + "mMediaData.mAngle->" + mediaData.mAngle + "\n-"
                + "mMediaData.getDirect()->" + mediaData.getDirect());
        {
            // The rotation stored here is the value that applySplitRects and initViews read.
            rotation = (int) ((mediaData.mAngle + 360) % 360);
            boolean defaulRotation = (rotation / 90) % 2 == 0;
            if (defaulRotation) {
                // Same sizing as in computePreRect, written into the frame params.
                if (mediaAspectRatio > playAspectRatio) {
                    totalShowParams.width = (int) (width_play * mediaData.scale_w);
                    totalShowParams.height = (int) (totalShowParams.width / mediaAspectRatio);
                } else {
                    totalShowParams.height = (int) (height_play * mediaData.scale_w);
                    totalShowParams.width = (int) (totalShowParams.height * mediaAspectRatio);
                }
                totalShowParams.leftMargin = (int) (mediaData.centreX_Per * width_play - totalShowParams.width / 2);
                totalShowParams.topMargin = (int) (mediaData.centreY_Per * height_play - totalShowParams.height / 2);
            } else {
                if (mediaAspectRatio > playAspectRatio) {
                    totalShowParams.width = (int) (width_play * mediaData.scale_w);
                    totalShowParams.height = (int) (totalShowParams.width / mediaAspectRatio);
                } else {
                    totalShowParams.height = (int) (height_play * mediaData.scale_w);
                    totalShowParams.width = (int) (totalShowParams.height * mediaAspectRatio);
                }
                float centreX = mediaData.centreX_Per * width_play;
                float centreY = mediaData.centreY_Per * height_play;
                int width_temp = totalShowParams.width;
                totalShowParams.width = totalShowParams.height;
                totalShowParams.height = width_temp;
                totalShowParams.leftMargin = (int) (centreX - totalShowParams.width / 2);
                totalShowParams.topMargin = (int) (centreY - totalShowParams.height / 2);
            }
        }

        // Default clip: the crop is the whole frame.
        if (defaul) {
            splitShowParams.leftMargin = totalShowParams.leftMargin;
            splitShowParams.topMargin = totalShowParams.topMargin;
            splitShowParams.width = totalShowParams.width;
            splitShowParams.height = totalShowParams.height;
        } else {

            // Stored clip: centre and size are fractions of the play area. Example: centre 0.5 and
            // width 0.5 in 1080 px give a 540 px crop starting at 270. At 90 and 270 degrees the
            // stored width and height swap back into screen axes.
            float centreX = mediaData.transform_clip_center_x * width_play;
            float centreY = mediaData.transform_clip_center_y * height_play;
            float frame_width = mediaData.clipWidth * width_play;
            float frame_height = mediaData.clipHeight * height_play;
            boolean defaulRotation = (rotation / 90) % 2 == 0;
            if (defaulRotation) {
                splitShowParams.leftMargin = (int) (centreX - frame_width / 2);
                splitShowParams.topMargin = (int) (centreY - frame_height / 2);
                splitShowParams.width = (int) frame_width;
                splitShowParams.height = (int) frame_height;
            } else {
                splitShowParams.leftMargin = (int) (centreX - frame_height / 2);
                splitShowParams.topMargin = (int) (centreY - frame_width / 2);
                splitShowParams.width = (int) frame_height;
                splitShowParams.height = (int) frame_width;
            }
        }
        // Only the crop is clamped to the play area; the frame may extend beyond it.
        if (splitShowParams.leftMargin < 0) {
            splitShowParams.leftMargin = 0;
        }
        if (splitShowParams.topMargin < 0) {
            splitShowParams.topMargin = 0;
        }
        if (splitShowParams.width > width_play) {
            splitShowParams.width = width_play;
        }
        if (splitShowParams.height > height_play) {
            splitShowParams.height = height_play;
        }
    }

    /**
     * Takes the play size from the surface's current size. If the surface has not been laid out
     * yet, both sizes are 0 and playAspectRatio is NaN until onSizeChanged sets them again. Also
     * finds the touch layer in the given root view and keeps rootLayout for offsets.
     */
    public void setSurfaceView(com.media.editor.video.PreSurfaceView surfaceView, ViewGroup mRootLayoutView, RelativeLayout rootLayout) {
        this.playSurfaceView = surfaceView;
        playWidth = playSurfaceView.getWidth();
        playHeight = playSurfaceView.getHeight();
        playAspectRatio = playWidth * 1f / playHeight;

        newButtonLayout = mRootLayoutView.findViewById(com.media.editor.R.id.newButtonLayout);
        newButtonLayoutParams = (FrameLayout.LayoutParams) newButtonLayout.getLayoutParams();
        this.rootLayout = rootLayout;

        Logger2.i("", Logger2.mark ? "190527v-VideoSplitEditFL-setSurfaceView-width_play>" + playWidth + "-height_play>" + playHeight
                + "-per_wh_play>" + playAspectRatio : "");
    }


    /**
     * The touch layer lives outside this view, so it is shown and hidden together with it; GONE
     * removes both from the layout.
     */
    public void setViewVisible(boolean visible) {
        if (visible) {
            this.setVisibility(View.VISIBLE);
            if (newButtonLayout != null) newButtonLayout.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
            if (newButtonLayout != null) newButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pinch handler. It turns the growth of the finger span into a scale factor for baseRect,
     * limited so the scaled rect still covers boundsRect and maxScale times the factor stays at
     * most 6.
     */
    private class ScaleListener implements MScaleGestureDetector.OnScaleGestureListener {
        private float startSpan;
        private float lastSpan;
        private float lastX, lastY;

        @Override
        public boolean onScale(MScaleGestureDetector detector) {
            Logger2.i("", "SplitSingleData-onScale-01->");
            this.scaleBy(detector.getCurrentSpan());
            return true;
        }

        @Override
        public boolean onScaleBegin(MScaleGestureDetector detector) {
            Logger2.i("", "SplitSingleData-onScaleBegin-01->");
            // Records the span at the start of the pinch; every factor is measured from this span,
            // not from the previous event.
            scaling = true;
            startSpan = detector.getCurrentSpan();
            scaleBaseSpan = (playWidth + playHeight);
            return true;
        }

        @Override
        public void onScaleEnd(MScaleGestureDetector detector) {
            Logger2.i("", "SplitSingleData-onScaleEnd-01->");
            scaling = false;
        }

        /**
         * Factor = 1 + (span - start span) / (playWidth + playHeight) * 1.63. Example: in a
         * 1080x1920 area, a span grown by 600 gives 1 + 600 / 3000 * 1.63 ≈ 1.33; a shrinking span
         * gives a factor below 1.
         */
        private void scaleBy(float spawn) {
            float per = 1 + (spawn - startSpan) / scaleBaseSpan * 1.63f;
            float per_bound = boundsRect.width() / boundsRect.height();
            float per_input = baseRect.width() / baseRect.height();
            float width_final = baseRect.width() * per;
            float height_final = baseRect.height() * per;
            // A base rect wider than the bounds is limited by its height, a narrower one by its
            // width. Too small a factor is raised to the one that makes that side exactly match
            // the bounds.
            if (per_input > per_bound) {
                if (height_final < boundsRect.height()) {
                    per = boundsRect.height() / baseRect.height();
                }
            } else {
                if (width_final < boundsRect.width()) {
                    per = boundsRect.width() / baseRect.width();
                }
            }

            // This cap is applied after the cover check, so the limit of 6 wins when the two
            // conflict.
            if (maxScale * per > 6) {
                per = 6 / maxScale;
            }
            width_final = baseRect.width() * per;
            height_final = baseRect.height() * per;
            Logger2.i("", Logger2.mark ? "190527v-VideoSplitEditFL-dealScale\n"
                    + "-width_final->" + width_final + "\n"
                    + "-height_final->" + height_final + "\n"
                    + "-per->" + per : "");
            dealScale(width_final, height_final, null);
        }
    }

    /**
     * Builds the scaled frame around baseRect's centre, or copies lastRect when given. It slides
     * the frame so that no edge of boundsRect is left uncovered, then stores it with boundsRect as
     * the crop.
     */
    private void dealScale(float width_final, float height_final, RectF lastRect) {
        RectF RectF_final = new RectF();
        if (lastRect != null) {
            RectF_final.set(lastRect);
        } else {
            RectF_final.left = baseRect.centerX() - width_final / 2;
            RectF_final.right = baseRect.centerX() + width_final / 2;
            RectF_final.top = baseRect.centerY() - height_final / 2;
            RectF_final.bottom = baseRect.centerY() + height_final / 2;
        }

        // keep the bounds rect covered by the scaled rect
        if (RectF_final.left > boundsRect.left) {
            RectF_final.offset(-(RectF_final.left - boundsRect.left), 0);
        } else if (RectF_final.right < boundsRect.right) {
            RectF_final.offset(-(RectF_final.right - boundsRect.right), 0);
        }
        if (RectF_final.top > boundsRect.top) {
            RectF_final.offset(0, boundsRect.top - RectF_final.top);
        } else if (RectF_final.bottom < boundsRect.bottom) {
            RectF_final.offset(0, boundsRect.bottom - RectF_final.bottom);
        }
        Logger2.i("", Logger2.mark ? "190527v-VideoSplitEditFL-dealScale\n"
                + "-RectF_final.left->" + RectF_final.left + "\n"
                + "-RectF_final.top->" + RectF_final.top + "\n"
                + "-RectF_final.right->" + RectF_final.right + "\n"
                + "-RectF_final.bottom->" + RectF_final.bottom : "");
        Logger2.i("", Logger2.mark ? "190527v-VideoSplitEditFL-dealScale\n"
                + "-RectF_Split_ScaleMovedown.left->" + boundsRect.left + "\n"
                + "-RectF_Split_ScaleMovedown.top->" + boundsRect.top + "\n"
                + "-RectF_Split_ScaleMovedown.right->" + boundsRect.right + "\n"
                + "-RectF_Split_ScaleMovedown.bottom->" + boundsRect.bottom : "");

        applySplitRects(RectF_final, boundsRect);
    }

    /**
     * Resets a record's clip fields: zero insets, centre at 0.5, and -100000 in the corner, size
     * and origin fields. Only the record changes; no view is updated.
     */
    public static void resetClipFields(MediaData mediaData) {
        mediaData.transform_clip_left = 0;
        mediaData.transform_clip_top = 0;
        mediaData.transform_clip_right = 0;
        mediaData.transform_clip_bottom = 0;
        mediaData.transform_clip_center_x = 0.5f;
        mediaData.transform_clip_center_y = 0.5f;

        mediaData.clipPointLeftTop_x = -100000f;
        mediaData.clipPointLeftTop_y = -100000f;
        mediaData.clipPointRightTop_x = -100000f;
        mediaData.clipPointRightTop_y = -100000f;
        mediaData.clipPointRightBottom_x = -100000f;
        mediaData.clipPointRightBottom_y = -100000f;
        mediaData.clipPointLeftBottom_x = -100000f;
        mediaData.clipPointLeftBottom_y = -100000f;
        mediaData.clipWidth = -100000f;
        mediaData.clipHeight = -100000f;
        mediaData.transform_clip_width_origin = -100000f;
        mediaData.transform_clip_height_origin = -100000f;
    }
    /**
     * Same reset, applied to a sticker's clip fields.
     */
    public static void resetStickerClip(BaseSticker baseSticker) {
        baseSticker.transform_clip_left = 0;
        baseSticker.transform_clip_top = 0;
        baseSticker.transform_clip_right = 0;
        baseSticker.transform_clip_bottom = 0;
        baseSticker.transform_clip_center_x = 0.5f;
        baseSticker.transform_clip_center_y = 0.5f;

        baseSticker.clipPointLeftTop_x = -100000f;
        baseSticker.clipPointLeftTop_y = -100000f;
        baseSticker.clipPointRightTop_x = -100000f;
        baseSticker.clipPointRightTop_y = -100000f;
        baseSticker.clipPointRightBottom_x = -100000f;
        baseSticker.clipPointRightBottom_y = -100000f;
        baseSticker.clipPointLeftBottom_x = -100000f;
        baseSticker.clipPointLeftBottom_y = -100000f;
        baseSticker.clipWidth = -100000f;
        baseSticker.clipHeight = -100000f;
        baseSticker.transform_clip_width_origin = -100000f;
        baseSticker.transform_clip_height_origin = -100000f;
    }
    /**
     * Set by setFirstSplitMoveRun.
     */
    Runnable firstSplitMoveRunnable;

    /**
     * Package-visible pinch detector, created in setData around a new ScaleListener.
     */
    MScaleGestureDetector scaleDetector;

    /**
     * Applies the same reset as resetClipFields to mediaData, then clears the preview padding; the
     * crop and frame layout params keep their values.
     */
    public void resetClipData() {
        mediaData.transform_clip_left = 0f;
        mediaData.transform_clip_top = 0f;
        mediaData.transform_clip_right = 0f;
        mediaData.transform_clip_bottom = 0f;
        mediaData.transform_clip_center_x = 0.5f;
        mediaData.transform_clip_center_y = 0.5f;

        mediaData.clipPointLeftTop_x = -100000f;
        mediaData.clipPointLeftTop_y = -100000f;
        mediaData.clipPointRightTop_x = -100000f;
        mediaData.clipPointRightTop_y = -100000f;
        mediaData.clipPointRightBottom_x = -100000f;
        mediaData.clipPointRightBottom_y = -100000f;
        mediaData.clipPointLeftBottom_x = -100000f;
        mediaData.clipPointLeftBottom_y = -100000f;
        mediaData.clipWidth = -100000f;
        mediaData.clipHeight = -100000f;
        mediaData.transform_clip_width_origin = -100000f;
        mediaData.transform_clip_height_origin = -100000f;
        applyPreClip();
    }

    /**
     * Resets the clip fields, lets editor_context refit the record in fit mode, and clears the
     * preview padding.
     */
    public void resetClipAndSave() {
        mediaData.transform_clip_left = 0f;
        mediaData.transform_clip_top = 0f;
        mediaData.transform_clip_right = 0f;
        mediaData.transform_clip_bottom = 0f;
        mediaData.transform_clip_center_x = 0.5f;
        mediaData.transform_clip_center_y = 0.5f;

        mediaData.clipPointLeftTop_x = -100000f;
        mediaData.clipPointLeftTop_y = -100000f;
        mediaData.clipPointRightTop_x = -100000f;
        mediaData.clipPointRightTop_y = -100000f;
        mediaData.clipPointRightBottom_x = -100000f;
        mediaData.clipPointRightBottom_y = -100000f;
        mediaData.clipPointLeftBottom_x = -100000f;
        mediaData.clipPointLeftBottom_y = -100000f;
        mediaData.clipWidth = -100000f;
        mediaData.clipHeight = -100000f;
        mediaData.transform_clip_width_origin = -100000f;
        mediaData.transform_clip_height_origin = -100000f;
        editor_context.getInstance().dealRotateScaleByFit(mediaData, new boolean[]{true});
        applyPreClip();
    }

    /**
     * Dims the fragment's label when the layout matches the reference in scaledRect within 2 px.
     * In clip mode the crop must fill the play area and the frame must match scaledRect; in fit
     * mode the frame and the crop must both match scaledRect. Failures, such as a missing record,
     * are printed and ignored.
     */
    public void updateScaleState(RectF RectF_TotalShow, RectF RectF_SplitShow) {
        try {
            boolean clipMove = false;
            if (mediaData.scale_type == QhDisplayMode.Clip) {
                float inta = 2;
                clipMove = Math.abs(RectF_SplitShow.left) <= inta
                        && Math.abs(RectF_SplitShow.top) <= inta && Math.abs(RectF_SplitShow.right - playWidth) <= inta
                        && Math.abs(RectF_SplitShow.bottom - playHeight) <= inta && Math.abs(scaledRect.left - RectF_TotalShow.left) <= inta
                        && Math.abs(scaledRect.top - RectF_TotalShow.top) <= inta && Math.abs(scaledRect.right - RectF_TotalShow.right) <= inta
                        && Math.abs(scaledRect.bottom - RectF_TotalShow.bottom) <= inta;
            } else {
                float inta = 2;
                clipMove = Math.abs(scaledRect.left - RectF_TotalShow.left) <= inta
                        && Math.abs(scaledRect.top - RectF_TotalShow.top) <= inta && Math.abs(scaledRect.right - RectF_TotalShow.right) <= inta
                        && Math.abs(scaledRect.bottom - RectF_TotalShow.bottom) <= inta && Math.abs(scaledRect.left - RectF_SplitShow.left) <= inta
                        && Math.abs(scaledRect.top - RectF_SplitShow.top) <= inta && Math.abs(scaledRect.right - RectF_SplitShow.right) <= inta
                        && Math.abs(scaledRect.bottom - RectF_SplitShow.bottom) <= inta;
            }
            Logger2.i("", "EditVideoScaleFragment-EditVideoScaleFragment-checkScaleInOutState"
                    + "-savePosition->" + clipMove);
            if (videoEditFragment != null) videoEditFragment.setLabelDimmed(clipMove);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Snaps the crop to the aspect per_w_h inside this view, sizes the frame to cover it, and
     * stores both. When per_w_h is at most AlbumSelectUtils.widthRatio the crop spans the full
     * height, centred horizontally when narrower. When it is wider, the crop spans the full width,
     * centred vertically. A difference under 0.0003 counts as equal.
     */
    public void applyRatio(float per_w_h) {
        String split_if = "";
        if (Math.abs(AlbumSelectUtils.widthRatio - per_w_h) < 0.0003) {
            split_if = "";
            splitShowParams.leftMargin = 0;
            splitShowParams.topMargin = 0;
            splitShowParams.height = this.getHeight();
            splitShowParams.width = (int) (this.getHeight() * per_w_h);
        } else if (per_w_h < AlbumSelectUtils.widthRatio) {
            split_if = "";
            splitShowParams.height = this.getHeight();
            splitShowParams.width = (int) (splitShowParams.height * per_w_h);
            splitShowParams.topMargin = 0;
            splitShowParams.leftMargin = (this.getWidth() - splitShowParams.width) / 2;
        } else if (per_w_h > AlbumSelectUtils.widthRatio) {
            split_if = "";
            splitShowParams.width = this.getWidth();
            splitShowParams.height = (int) (splitShowParams.width / per_w_h);
            splitShowParams.leftMargin = 0;
            splitShowParams.topMargin = (this.getHeight() - splitShowParams.height) / 2;
        }

        splitRect.left = splitShowParams.leftMargin;
        splitRect.top = splitShowParams.topMargin;
        splitRect.right = splitRect.left + splitShowParams.width;
        splitRect.bottom = splitRect.top + splitShowParams.height;

        MediaData mediaData = this.mediaData;
        int rotationTemp = (int) mediaData.mAngle;

        String clip_if =  "";

        float per_w_h_clip = 1;
        {
            // Media aspect from the frame size, swapped at 90 and 270 degrees so it is measured on
            // screen.
            float width = mediaData.frame_width , heigth = mediaData.frame_height;
            if ((rotationTemp / 90) % 2 == 1) {
                 width = mediaData.frame_height ;
                 heigth = mediaData.frame_width;
            }
            per_w_h_clip = width / heigth;
        }
        // The frame covers the crop. Media wider than the crop matches heights and centres
        // horizontally in the view; narrower media matches widths and centres vertically.
        // Continuing the example with 16:9 media: frame height 1080, width 1920, left (1080 -
        // 1920) / 2 = -420, top 420.
        if (Math.abs(per_w_h_clip - per_w_h) < 0.0003) {
            clip_if = "";
            totalShowParams.leftMargin = splitShowParams.leftMargin;
            totalShowParams.topMargin = splitShowParams.topMargin;
            totalShowParams.height = (int) (splitShowParams.height);
            totalShowParams.width = (int) (totalShowParams.height * per_w_h_clip);
        } else if (per_w_h_clip > per_w_h) {
            clip_if = "";
            totalShowParams.height = splitShowParams.height;
            totalShowParams.width = (int) (totalShowParams.height * per_w_h_clip);
            totalShowParams.topMargin = splitShowParams.topMargin;
            totalShowParams.leftMargin = (this.getWidth() - totalShowParams.width) / 2;
        } else if (per_w_h_clip < per_w_h) {
            clip_if = "";
            totalShowParams.width = (int) splitShowParams.width;
            totalShowParams.height = (int) (totalShowParams.width / per_w_h_clip);
            totalShowParams.leftMargin = splitShowParams.leftMargin;
            totalShowParams.topMargin = (this.getHeight() - totalShowParams.height) / 2;
        }

        totalRect.left = totalShowParams.leftMargin;
        totalRect.top = totalShowParams.topMargin;
        totalRect.right = totalRect.left + totalShowParams.width;
        totalRect.bottom = totalRect.top + totalShowParams.height;
        Logger2.i("210206c-VideoSplitEditFL-dealRatioClip-"
                + "\n-Fragment_SimpleEdit.BaseShowWH_Per->" + AlbumSelectUtils.widthRatio
                + "-per_w_h_split->" + per_w_h
                + "-per_w_h_clip->" + per_w_h_clip
                + "\n-split_if->" + split_if
                + "\n-clip_if->" + clip_if
                + "\n-this.getWidth()->" + this.getWidth()
                + "\n-this.getHeight()->" + this.getHeight()

                + "\n-RectF_TotalShow_down.left->" + totalRect.left
                + "\n-RectF_TotalShow_down.top->" + totalRect.top
                + "\n-RectF_TotalShow_down.right->" + totalRect.right
                + "\n-RectF_TotalShow_down.bottom->" + totalRect.bottom + "\n"

        );
        Logger2.i("210206c-VideoSplitEditFL-dealRatioClip-"
                + "\n-RectF_SplitShow_down.left->" + splitRect.left
                + "\n-RectF_SplitShow_down.top->" + splitRect.top
                + "\n-RectF_SplitShow_down.right->" + splitRect.right
                + "\n-RectF_SplitShow_down.bottom->" + splitRect.bottom + "\n"
        );
        // Places the outline and the touch layer, then writes the new rectangles to the record.
        refreshLayouts();
        applySplitRects(totalRect, splitRect);

    }

    /**
     * Called from onMeasure on a new size; it is protected, so a subclass can react to that size.
     */
    protected void requestSizeLayout(int w, int h) {
        relayout(w, h);
    }

    /**
     * Only schedules another layout pass.
     */
    public void relayout(int w, int h) {
        this.requestLayout();
    }


    /**
     * Converts the current crop into output parameters. It derives the output frame size from the
     * image file's pixel size, a scale and centre for the media relative to the crop, and a new
     * resolution pushed to VideoSettingController; the stored clip fields are reset along the way.
     */
    public void applyClipToMedia() {
        // Crop size as a fraction of the frame: a 540 px crop of a 1080 px frame gives 0.5.
        float per_differ_w = splitShowParams.width * 1f / totalShowParams.width;
        float per_differ_h = splitShowParams.height * 1f / totalShowParams.height;

        // Decodes only the image header to get the pixel size; if the file cannot be decoded,
        // BitmapFactory reports -1 for both sides.
        BitmapFactory.Options Options = new BitmapFactory.Options();
        Options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mediaData.path, Options);
        int width_origi = Options.outWidth;
        int height_origi = Options.outHeight;
        // True when the frame and the file share an orientation, so the file's width pairs with
        // the frame's width; otherwise the file's sides are swapped. Example: a 4000x3000 file
        // with a 1000x750 frame and a 500x750 crop gives a 2000x3000 target.
        boolean defaulDirectById;
        if (width_origi > height_origi) {
            defaulDirectById = totalShowParams.width > totalShowParams.height;
        } else {
            defaulDirectById = totalShowParams.width < totalShowParams.height;
        }
        float width_target_frame, height_target_frame;
        if (defaulDirectById) {
            width_target_frame = width_origi * per_differ_w;
            height_target_frame = height_origi * per_differ_h;
        } else {
            width_target_frame = height_origi * per_differ_w;
            height_target_frame = width_origi * per_differ_h;
        }
        Logger2.i("", "EditVideoScaleFragment-EditVideoScaleFragment-checkScaleInOutState"
                + "\n-params_SplitShow.width->" + splitShowParams.width
                + "\n-params_SplitShow.height->" + splitShowParams.height
                + "\n-width_origi->" + width_origi
                + "\n-height_origi->" + height_origi
                + "\n-per_split_w->" + per_differ_w
                + "\n-per_split_h->" + per_differ_h
                + "\n");


        {
            float per_split = splitShowParams.width * 1f / splitShowParams.height;
            float per_media = mediaData.frame_width * 1f / mediaData.frame_height;
            float scale = 1;
            // scale is the frame's extent over the crop's, along the axis chosen by the aspect
            // comparison and the rotation. Example: upright media matching the crop's aspect, with
            // a frame 1920 high over a 1080-high crop, gives about 1.78.
            boolean sameRatio = Math.abs(per_split - per_media) < 0.0003;
            int rotationTemp = (int) mediaData.mAngle;
            if (sameRatio) {
                int defaulDirect;
                if ((rotationTemp / 90) % 2 == 1) {
                    defaulDirect = 0;
                } else {
                    defaulDirect = 1;
                }
                if (defaulDirect == 1) {
                    scale = totalShowParams.height * 1f / splitShowParams.height;
                } else {
                    scale = totalShowParams.width * 1f / splitShowParams.height;
                }
            } else {
                if (per_media > per_split) {

                    if ((rotationTemp / 90) % 2 == 1) {
                        defaulDirectById = true;
                    } else {
                        defaulDirectById = false;
                    }
                    if (defaulDirectById) {
                        scale = totalShowParams.height * 1f / splitShowParams.width;
                    } else {
                        scale = totalShowParams.width * 1f / splitShowParams.width;
                    }
                } else if (per_media < per_split) {

                    if ((rotationTemp / 90) % 2 == 1) {
                        defaulDirectById = true;
                    } else {
                        defaulDirectById = false;
                    }
                    if (defaulDirectById) {
                        scale = totalShowParams.width * 1f / splitShowParams.height;
                    } else {
                        scale = totalShowParams.height * 1f / splitShowParams.height;
                    }
                }
            }
            // The clip fields are cleared first; the scale and centre written next replace the
            // crop.
            resetClipFields(mediaData);
            mediaData.scale_w = scale;
            mediaData.scale_h = scale;
            // Centre of the frame relative to the crop, as a fraction of the crop size: a frame
            // centre at x 540 with crop left 270 and width 540 gives 0.5.
            mediaData.centreX_Per = (totalShowParams.leftMargin + totalShowParams.width / 2f - splitShowParams.leftMargin) / splitShowParams.width;
            mediaData.centreY_Per = (totalShowParams.topMargin + totalShowParams.height / 2f - splitShowParams.topMargin) / splitShowParams.height;
            Logger2.i("", "EditVideoScaleFragment-EditVideoScaleFragment-checkScaleInOutState"
                    + "\n-targetWidthFrame->" + width_target_frame
                    + "\n-targetHeightFrame->" + height_target_frame
                    + "\n-mMediaData.centreX_Per->" + mediaData.centreX_Per
                    + "\n-mMediaData.centreY_Per->" + mediaData.centreY_Per
                    + "\n-scale->" + scale
                    + "\n");
        }
        // Sets the resolution from the target frame size. The AlbumSelectUtils fields are then set
        // from the resolution the controller reports: heightRatio to its width, scaleRatio to its
        // height, and widthRatio to their quotient.
        VideoSettingController.getInstance().setResolution((int) width_target_frame, (int) height_target_frame);
        AlbumSelectUtils.heightRatio = VideoSettingController.getInstance().getResolutionWidth();
        AlbumSelectUtils.scaleRatio = VideoSettingController.getInstance().getResolutionHeight();
        AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;
    }


    /**
     * Crop outline view. It draws white brackets at the four corners and the four edge centres
     * over its children, including a grid child added in the constructor, and draws no brackets in
     * draft template mode.
     */
    public static class LineView extends FrameLayout {

        Rect mTmpRect = new Rect();
        Paint mLinePaint = new Paint();
        Paint mMaskPaint = new Paint();
        boolean draftMode = false;
        final int strokeWidth;
        final int lineLength;
        final int lineActualGap;
        final int cornerLength;
        final int diff_paddingValue;

        public LineView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);

            try {
                draftMode = MainActivity.instance.isFlagEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // cornerLength (24 dp) is the length of each bracket and lineLength (4 dp) its
            // thickness.
            strokeWidth = Tools.dp2px(context, 1);
            lineLength = Tools.dp2px(context, 4);
            lineActualGap = Tools.dp2px(context, 2);
            cornerLength = Tools.dp2px(context, 24);
            diff_paddingValue = Tools.dp2px(context, 0.5f);

            mLinePaint.setColor(Color.WHITE);
            mLinePaint.setStrokeWidth(strokeWidth);
            // Both paints keep the default fill style, so each drawRect below fills its bar and
            // the stroke width does not change it.
            mMaskPaint.setColor(0x80FFFFFF);
            mMaskPaint.setStrokeWidth(strokeWidth);
            // The grid view fills this view; -1 is MATCH_PARENT for both sides.
            addView(new LineGridDrawView(this, context), -1, -1);
            // Insets the children on every side by (lineLength - lineActualGap) / 2 plus half a
            // dp; with 4 dp and 2 dp that is 1 dp plus half a dp.
            int paddingValue = (lineLength - lineActualGap) / 2 + diff_paddingValue;
            LineView.this.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);

        }

        /**
         * The brackets are drawn in dispatchDraw, after the children, so they stay on top of the
         * grid.
         */
        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (TemplateFromDraftHelper.DraftToTemplateMark && draftMode) return;
            int w = this.getWidth();
            int h = this.getHeight();
            // border lefttop
            {
                // Each corner is two bars, cornerLength long and lineLength thick, one along each
                // of its two sides.
                mTmpRect.left = 0;
                mTmpRect.top = 0;
                mTmpRect.right = cornerLength;
                mTmpRect.bottom = lineLength;
                canvas.drawRect(mTmpRect.left, mTmpRect.top, mTmpRect.right, mTmpRect.bottom, mLinePaint);
            }
            {
                mTmpRect.left = 0;
                mTmpRect.top = 0;
                mTmpRect.right = lineLength;
                mTmpRect.bottom = cornerLength;
                canvas.drawRect(mTmpRect.left, mTmpRect.top, mTmpRect.right, mTmpRect.bottom, mLinePaint);
            }

            // border righttop
            {
                mTmpRect.left = w - cornerLength;
                mTmpRect.top = 0;
                mTmpRect.right = w;
                mTmpRect.bottom = lineLength;
                canvas.drawRect(mTmpRect.left, mTmpRect.top, mTmpRect.right, mTmpRect.bottom, mLinePaint);
            }
            {
                mTmpRect.left = w - lineLength;
                mTmpRect.top = 0;
                mTmpRect.right = w;
                mTmpRect.bottom = cornerLength;
                canvas.drawRect(mTmpRect.left, mTmpRect.top, mTmpRect.right, mTmpRect.bottom, mLinePaint);
            }

            // border rightbottom
            {
                mTmpRect.left = w - cornerLength;
                mTmpRect.top = h - lineLength;
                mTmpRect.right = w;
                mTmpRect.bottom = h;
                canvas.drawRect(mTmpRect.left, mTmpRect.top, mTmpRect.right, mTmpRect.bottom, mLinePaint);
            }
            {
                mTmpRect.left = w - lineLength;
                mTmpRect.top = h - cornerLength;
                mTmpRect.right = w;
                mTmpRect.bottom = h;
                canvas.drawRect(mTmpRect.left, mTmpRect.top, mTmpRect.right, mTmpRect.bottom, mLinePaint);
            }

            // border leftbottom
            {
                mTmpRect.left = 0;
                mTmpRect.top = h - lineLength;
                mTmpRect.right = cornerLength;
                mTmpRect.bottom = h;
                canvas.drawRect(mTmpRect.left, mTmpRect.top, mTmpRect.right, mTmpRect.bottom, mLinePaint);
            }
            {
                mTmpRect.left = 0;
                mTmpRect.top = h - cornerLength;
                mTmpRect.right = lineLength;
                mTmpRect.bottom = h;
                canvas.drawRect(mTmpRect.left, mTmpRect.top, mTmpRect.right, mTmpRect.bottom, mLinePaint);
            }


            // border lc
            {
                // Each edge-centre bar is centred on its edge's midpoint, running from h / 2 -
                // cornerLength / 2 to that value plus cornerLength.
                mTmpRect.left = 0;
                mTmpRect.top = h / 2 - cornerLength / 2;
                mTmpRect.right = lineLength;
                mTmpRect.bottom = mTmpRect.top + cornerLength;
                canvas.drawRect(mTmpRect.left, mTmpRect.top, mTmpRect.right, mTmpRect.bottom, mLinePaint);
            }

            // border tc
            {
                mTmpRect.left = w / 2 - cornerLength / 2;
                mTmpRect.top = 0;
                mTmpRect.right = mTmpRect.left + cornerLength;
                mTmpRect.bottom = lineLength;
                canvas.drawRect(mTmpRect.left, mTmpRect.top, mTmpRect.right, mTmpRect.bottom, mLinePaint);
            }

            // border rc
            {
                mTmpRect.left = w - lineLength;
                mTmpRect.top = h / 2 - cornerLength / 2;
                mTmpRect.right = w;
                mTmpRect.bottom = mTmpRect.top + cornerLength;
                canvas.drawRect(mTmpRect.left, mTmpRect.top, mTmpRect.right, mTmpRect.bottom, mLinePaint);
            }

            // border bc
            {
                mTmpRect.left = w / 2 - cornerLength / 2;
                mTmpRect.top = h - lineLength;
                mTmpRect.right = mTmpRect.left + cornerLength;
                mTmpRect.bottom = h;
                canvas.drawRect(mTmpRect.left, mTmpRect.top, mTmpRect.right, mTmpRect.bottom, mLinePaint);
            }

        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }
    }
    /**
     * Result of saveClipImage: the saved PNG path with the crop's width and height in source
     * pixels, or a failure.
     */
    public interface ClipImageCallback {
        public void onSaved(String filepath, int w, int h);

        public void onFail();
    }

    /**
     * Decodes mediaData.splitPath and turns it upright when the file's direction is 90 or 270. It
     * cuts out the kept fraction that applyPreClip recorded, using the preview's matrix, writes it
     * as a PNG in the temporary pictures directory and reports the result. Every exception ends in
     * onFail and in deleting the file that tempImagePath names.
     */
    public void saveClipImage(final ClipImageCallback callback) {
        try {
            Bitmap srcbit = null;
            srcbit = BitmapUtil.decodeFile(MediaApplication.getAppContext(), mediaData.splitPath);
            QhMediaInfo info = new QhMediaInfo(mediaData.splitPath);
            if (info.getDirect() == 90 || info.getDirect() == 270) {
                Matrix matrix = new Matrix();
                // Rotates about the centre; Bitmap.createBitmap with a matrix sizes the result to
                // the rotated bounds, so a 1000x600 source becomes 600x1000.
                matrix.setRotate(info.getDirect(), srcbit.getWidth() / 2, srcbit.getHeight() / 2);
                srcbit = Bitmap.createBitmap(srcbit, 0, 0, srcbit.getWidth(), srcbit.getHeight(), matrix, false);
            }
            if (srcbit == null) {
                callback.onFail();
                return;
            }

            if (preVideo == null) {
                if (callback != null)
                    callback.onFail();
                return;
            }
            // Rejects kept fractions outside (0, 1], which would cut an empty region or one larger
            // than the bitmap.
            if (clipScaleW <= 0 || clipScaleW > 1 || clipScaleH <= 0 || clipScaleH > 1) {
                if (callback != null) {
                    callback.onFail();
                }
                return;
            }

            // Copies the matrix that drawPreImage last built, so the cut carries the preview's
            // scale, mirror and rotation. createBitmap places the transformed result at the
            // origin, so the matrix's translation does not shift it.
            Matrix imageMatrix = new Matrix(preVideo.imageMatrix);
            // The cut starts at the offset fractions of the source size. Example: width 2000 with
            // clipOffsetX 0.1 and clipScaleW 0.7 starts at x 200 and takes 1400 px.
            Bitmap forRotateBitmap = Bitmap.createBitmap(srcbit, (int) (clipOffsetX * srcbit.getWidth()), (int) (clipOffsetY * srcbit.getHeight()), (int) (srcbit.getWidth() * clipScaleW), (int) (srcbit.getHeight() * clipScaleH), imageMatrix, true);

            if (forRotateBitmap != null) {
                // A millisecond timestamp keeps file names distinct between saves; any existing
                // file at the path is removed first.
                tempImagePath = MaterialPaths.getDirPath("picTemporary") + System.currentTimeMillis() + "pictemporary" + ".png";
                File file = new File(tempImagePath);
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
                forRotateBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                if (callback != null) {
                    // The size passed on is the cut's size in source pixels, before the matrix is
                    // applied.
                    callback.onSaved(tempImagePath, (int) (srcbit.getWidth() * clipScaleW), (int) (srcbit.getHeight() * clipScaleH));
                }
                // Recycled only after onSaved returns; the file is then announced through
                // notifyFileChanged.
                forRotateBitmap.recycle();
                notifyFileChanged(tempImagePath);
            } else {
                if (callback != null) {
                    callback.onFail();
                }
            }

        } catch (Exception e) {
            if (callback != null) {
                callback.onFail();
            }
            e.printStackTrace();
            deleteTempFile();
        }
    }

    /**
     * Registers the saved image with MediaNotifyHelper, using the file's modification time. A
     * missing file is skipped, and a failure deletes the file that tempImagePath names.
     */
    private void notifyFileChanged(String path) {
        File file = new File(path);
        if (!file.exists()) return;
        try {
            long dateModified = file.lastModified();
            MediaNotifyHelper.insertImage(getContext(), path, dateModified);
        } catch (Exception e) {
            deleteTempFile();
        }
    }
}
