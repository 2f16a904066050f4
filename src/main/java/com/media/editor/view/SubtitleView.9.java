package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.material.audio.EditVideoScaleFragment;
import com.media.editor.material.audio.PixelationFragment;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.VideoPlayerHelper;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import java.util.LinkedHashMap;

public class SubtitleView extends FrameLayout {
    public static int nextViewId;
    public static int lastViewId;
    private static long sessionStartTime;
    /**
     * 9/16 = 0.5625.
     */
    public static final float RATIO_9_16 = 0.5625F;
    public static final float RATIO_1_1 = 1.0F;
    static final float DEFAULT_SCALE = 0.1388889F;
    static final float DEFAULT_TEXT_HEIGHT_RATIO = 0.1388889F;
    static final float bottomMarginRatio = 0.121875F;
    static final float DEFAULT_SCALE2 = 0.3953125F;
    static final float DEFAULT_HEIGHT_RATIO = 0.41111112F;

    static final float DEFAULT_TEXT_SPACING_RATIO = 0.34444445F;

    public static float defaultPipScale = 0.3953125F;

    public static float DEFAULT_PER_X = 0.03828125F;
    public static float DEFAULT_PADDING_RATIO = 0.068055555F;


    /**
     * Takes a pip centre in parent pixels and writes the view translation, clip data, centre
     * fractions and scale into the sticker, then pushes the sticker to the editor. The action box
     * margins are also copied into the sticker.
     */
    public void updatePipPosition(float width_parent,float height_parent,float width_pip,float height_pip,float centreX,float centreY,BaseChildView baseChildView) {
        Logger2.i("dev02", "200426r-SubtitleView-updatePosPip" + "-width_parent->" + width_parent + "-height_parent->" + height_parent + "-width_pip->" + width_pip + "-height_pip->" + height_pip  + "-centreX->" + centreX + "-centreY->" + centreY);

        // The translation is the offset of the child's centre from the parent's centre. Example:
        // in a 1080 px wide parent, centreX 540 gives 0 and centreX 810 gives 270.
        float hTranslateX = centreX - width_parent/2f;
        float hTranslateY = centreY - height_parent/2f;
        // The custom setTranslateX/Y and the View translation always get the same value, so the
        // two cannot drift apart.
        baseChildView.setTranslateX(hTranslateX);
        baseChildView.setTranslateY(hTranslateY);
        baseChildView.setTranslationX(hTranslateX);
        baseChildView.setTranslationY(hTranslateY);
        baseChildView.requestLayout();
        baseChildView.getLineOutView();
        View rlActionBox = baseChildView.getRlActionBox();
        RelativeLayout.LayoutParams actionBoxParams = (RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();
        //rlActionBox下的有效显示的margin值
        float leftMarginPIP = baseChildView.sticker.leftMarginPIP = actionBoxParams.leftMargin;
        float topMarginPIP = baseChildView.sticker.topMarginPIP = actionBoxParams.topMargin;
        float rightMarginPIP = baseChildView.sticker.rightMarginPIP = actionBoxParams.rightMargin;
        float bottomMarginPIP = baseChildView.sticker.bottomMarginPIP = actionBoxParams.bottomMargin;
        // currentState is subtracted from the measured child size before margins become fractions,
        // as in updatePipPositionByPercent. This is float division, so a child whose size equals
        // currentState gives Infinity or NaN rather than an exception.
        float clip_ratio_width_pip = baseChildView.getWidth() - currentState;
        float clip_ratio_height_pip = baseChildView.getHeight() - currentState;
        float clip_left = leftMarginPIP / clip_ratio_width_pip;
        float clip_top = topMarginPIP / clip_ratio_height_pip;
        float clip_right = rightMarginPIP / clip_ratio_width_pip;
        float clip_bottom = bottomMarginPIP / clip_ratio_height_pip;

        //有效显示区域的四条边，相对于父View左上角
        float halfWidthPip = width_pip / 2f;
        // The margins shrink the pip rectangle to its visible part. Example: centreX 540,
        // width_pip 400 and margins of 20 and 30 give showLeft 360 and showRight 710.
        float showRight = centreX + halfWidthPip - rightMarginPIP;
        float showLeft = centreX - halfWidthPip + leftMarginPIP;
        float centreX_show = showRight - showLeft;
        float halfHeightPip = height_pip / 2f;
        float showBottom = centreY + halfHeightPip - bottomMarginPIP;
        float showTop = centreY - halfHeightPip + topMarginPIP;
        float centreY_show = showBottom - showTop;
        Logger2.i("dev02","200426r-SubtitleView-updatePosPip-centreX_show->" +  centreX_show + "-centreY_show->" + centreY_show);
        float[] result_centreX_centreY = rotatePoint(centreX, centreY, centreX_show, centreY_show, baseChildView.sticker.getRotateDeg());
        Logger2.i("dev02","200426r-SubtitleView-updatePosPip-2-centreX_show->" +  result_centreX_centreY[0] + "-centreY_show->" + -result_centreX_centreY[1]);

        float centreX_show_width_parent_percent = (rlActionBox.getPivotX() + rlActionBox.getX() + (centreX - (currentState + width_pip) / 2f)) / width_parent;
        float centreY_show_height_parent_percent = (rlActionBox.getPivotY() + rlActionBox.getY() + (centreY - (currentState + height_pip) / 2f)) / height_parent;

        // The corners are normalised to the parent before any rotation and are still axis-aligned
        // at this point.
        float clipPointLeftTop_x = showLeft / width_parent;
        float clipPointLeftTop_y = showTop / height_parent;
        float clipPointRightTop_x = showRight / width_parent;
        float clipPointRightTop_y = clipPointLeftTop_y;
        float clipPointLeftBottom_x = clipPointLeftTop_x;
        float clipPointLeftBottom_y = showBottom / height_parent;
        float clipPointRightBottom_x = clipPointRightTop_x;
        float clipPointRightBottom_y = clipPointLeftBottom_y;

        // Example: width_pip 400, margins of 20 and 30 and a parent width of 1080 give clipWidth
        // 350/1080 ≈ 0.324 and a full-width fraction of 400/1080 ≈ 0.370.
        float clipWidth = (width_pip - leftMarginPIP - rightMarginPIP)/width_parent;
        float clipHeight = (height_pip - topMarginPIP - bottomMarginPIP)/height_parent;
        float transform_clip_width_origin = width_pip/width_parent;
        float transform_clip_height_origin = height_pip/height_parent;
        // The index order is shared with rotateClipPoints and with the reads below. 0-3 are
        // margins as fractions of the child size. 4-5 are the centre. 6-13 are corner x/y pairs in
        // the order left-top, right-top, left-bottom, right-bottom. 14-15 are the visible size and
        // 16-17 the full size, all as fractions of the parent.
        float[] clip_value = new float[]{clip_left * 1.0f,clip_top,clip_right,clip_bottom,centreX_show_width_parent_percent,
                centreY_show_height_parent_percent,clipPointLeftTop_x,clipPointLeftTop_y,clipPointRightTop_x,clipPointRightTop_y,
                clipPointLeftBottom_x,clipPointLeftBottom_y,clipPointRightBottom_x,clipPointRightBottom_y,clipWidth * 1.0f,clipHeight * 1.0f,
                transform_clip_width_origin,transform_clip_height_origin};
        float rotateDeg = baseChildView.sticker.getRotateDeg();
        // The sticker fields are read back from this array after the call, so whatever
        // rotateClipPoints leaves in it is what gets stored.
        rotateClipPoints(clip_value,width_parent,height_parent,rotateDeg);
        baseChildView.sticker.transform_clip_left = clip_value[0];
        baseChildView.sticker.transform_clip_top = clip_value[1];
        baseChildView.sticker.transform_clip_right = clip_value[2];
        baseChildView.sticker.transform_clip_bottom = clip_value[3];
        baseChildView.sticker.transform_clip_center_x = clip_value[4];
        baseChildView.sticker.transform_clip_center_y = clip_value[5];
        baseChildView.sticker.clipPointLeftTop_x = clip_value[6];
        baseChildView.sticker.clipPointLeftTop_y = clip_value[7];
        baseChildView.sticker.clipPointRightTop_x = clip_value[8];
        baseChildView.sticker.clipPointRightTop_y = clip_value[9];
        baseChildView.sticker.clipPointLeftBottom_x = clip_value[10];
        baseChildView.sticker.clipPointLeftBottom_y = clip_value[11];
        baseChildView.sticker.clipPointRightBottom_x = clip_value[12];
        baseChildView.sticker.clipPointRightBottom_y = clip_value[13];
        baseChildView.sticker.clipWidth = clip_value[14];
        baseChildView.sticker.clipHeight = clip_value[15];
        baseChildView.sticker.transform_clip_width_origin = clip_value[16];
        baseChildView.sticker.transform_clip_height_origin = clip_value[17];
        baseChildView.sticker.setCentreX_Per(centreX/width_parent);
        baseChildView.sticker.setCentreY_Per(centreY/height_parent);

        //缩放取旋转前的比例
        float mScale = width_parent/height_parent > width_pip/height_pip ? transform_clip_height_origin : transform_clip_width_origin;

        baseChildView.sticker.setScalePIP(mScale);
        // getBaseSticker() must be a PIPVideoSticker, or this cast throws ClassCastException. The
        // editor is updated only after every sticker field above has been written.
        editor_context.getInstance().updatePipSticker((PIPVideoSticker) baseChildView.getBaseSticker());
        Logger2.i("dev02", "200426r-SubtitleView-updatePosPip-99");
    }

    /**
     * Re-places a pip child from its cached pivot fractions plus the stored pixel offsets. Unlike
     * updatePipPosition, no rotation is applied here. Example: cachedPivotX 0.5 in a 1080 px wide
     * parent gives centreX 540.
     */
    public void updatePipPositionByPercent(float width_parent,float height_parent,BaseChildView baseChildView) {
        //centreX,centreY基于画布左上角
        float centreX = width_parent * baseChildView.cachedPivotX;
        float centreY = height_parent * baseChildView.cachedPivotY;

        Logger2.i("dev02", "200426r-SubtitleView-updatePosPip" + "-width_parent->" + width_parent + "-height_parent->" + height_parent + "-centreX_show->" + centreX  + "-centreY_show->" + centreY
                + "\n-.centrePerX_show->" +  baseChildView.cachedPivotX + "-.centrePerY_show->" + baseChildView.cachedPivotY + "-.centrePerX->" + baseChildView.cachedTranslateX + "-.centrePerY->" + baseChildView.cachedTranslateY
                + "-.getRotateDeg->" + baseChildView.sticker.getRotateDeg());

        RelativeLayout.LayoutParams actionBoxParams = (RelativeLayout.LayoutParams) baseChildView.getRlActionBox().getLayoutParams();
        float leftMarginPIP = baseChildView.sticker.leftMarginPIP = actionBoxParams.leftMargin;
        float topMarginPIP = baseChildView.sticker.topMarginPIP = actionBoxParams.topMargin;
        float rightMarginPIP = baseChildView.sticker.rightMarginPIP = actionBoxParams.rightMargin;
        float bottomMarginPIP = baseChildView.sticker.bottomMarginPIP = actionBoxParams.bottomMargin;

        float clip_width_origin = baseChildView.getWidth() - currentState;
        float clip_height_origin = baseChildView.getHeight() - currentState;
        float clip_height = clip_height_origin - topMarginPIP - bottomMarginPIP;
        // This is the visible centre in pixels: the pivot plus the stored offset. The view is
        // translated by this centre, while transform_clip_center_x/y use the pivot itself.
        float centreX_show = baseChildView.centreOffsetX + centreX;
        float centreY_show = baseChildView.centreOffsetY + centreY;
        Logger2.i("dev02", "200426r-SubtitleView-updatePosPip" + "-width_parent->" + width_parent + "-height_parent->" + height_parent + "-centreX_show->" + centreX  + "-centreY_show->" + centreY
                + "\n-.centrePerX_show->" +  baseChildView.cachedPivotX + "-.centrePerY_show->" + baseChildView.cachedPivotY + "-.centrePerX->" + baseChildView.cachedTranslateX + "-.centrePerY->" + baseChildView.cachedTranslateY
                + "-.getRotateDeg->" + baseChildView.sticker.getRotateDeg());
        // The corners are the pivot plus stored offsets, as stored. They are divided by the parent
        // size when written to the sticker below.
        float centreX_show_left_top = baseChildView.clipLeftTopOffsetX + centreX;
        float centreY_show_left_top = baseChildView.clipLeftTopOffsetY + centreY;
        float centreX_show_right_top = baseChildView.clipRightTopOffsetX + centreX;
        float centreY_show_right_top = baseChildView.clipRightTopOffsetY + centreY;
        float centreX_show_left_bottom = baseChildView.clipLeftBottomOffsetX + centreX;
        float centreY_show_left_bottom = baseChildView.clipLeftBottomOffsetY + centreY;
        float clip_width = clip_width_origin - leftMarginPIP - rightMarginPIP;
        float centreX_show_right_bottom = baseChildView.clipRightBottomOffsetX + centreX;
        float centreY_show_right_bottom = baseChildView.clipRightBottomOffsetY + centreY;

        float clipWidth = clip_width/width_parent;
        float clipHeight = clip_height/height_parent;
        float transform_clip_width = clip_width_origin/width_parent;
        float transform_clip_height = clip_height_origin/height_parent;
        float[] clip_value = new float[]{leftMarginPIP/clip_width_origin,topMarginPIP/clip_height_origin,rightMarginPIP/clip_width_origin,bottomMarginPIP/clip_height_origin,
                centreX,centreY,centreX_show_left_top,centreY_show_left_top,centreX_show_right_top,centreY_show_right_top,
                centreX_show_left_bottom,centreY_show_left_bottom,centreX_show_right_bottom,centreY_show_right_bottom,
                clipWidth,clipHeight,transform_clip_width,transform_clip_height};
        // Starts as the full-width fraction and may be replaced by the height fraction after the
        // aspect test.
        float mScale = clip_value[16];

        baseChildView.sticker.transform_clip_left = clip_value[0];
        baseChildView.sticker.transform_clip_top = clip_value[1];
        baseChildView.sticker.transform_clip_right = clip_value[2];
        baseChildView.sticker.transform_clip_bottom = clip_value[3];
        baseChildView.sticker.transform_clip_center_x = centreX/width_parent;
        baseChildView.sticker.transform_clip_center_y = centreY/height_parent;
        baseChildView.sticker.clipPointLeftTop_x = clip_value[6]/width_parent;
        baseChildView.sticker.clipPointLeftTop_y = clip_value[7]/height_parent;
        baseChildView.sticker.clipPointRightTop_x = clip_value[8]/width_parent;
        baseChildView.sticker.clipPointRightTop_y = clip_value[9]/height_parent;
        baseChildView.sticker.clipPointLeftBottom_x = clip_value[10]/width_parent;
        baseChildView.sticker.clipPointLeftBottom_y = clip_value[11]/height_parent;
        baseChildView.sticker.clipPointRightBottom_x = clip_value[12]/width_parent;
        baseChildView.sticker.clipPointRightBottom_y = clip_value[13]/height_parent;
        baseChildView.sticker.clipWidth = clip_value[14];
        baseChildView.sticker.clipHeight = clip_value[15];
        baseChildView.sticker.transform_clip_width_origin = clip_value[16];
        baseChildView.sticker.transform_clip_height_origin = clip_value[17];

        //baseChildView的left,top是相对于父View的坐标
        float hTranslateX = centreX_show - width_parent/2f;
        float hTranslateY = centreY_show - height_parent/2f;
        baseChildView.setTranslateX(hTranslateX);
        baseChildView.setTranslateY(hTranslateY);
        baseChildView.setTranslationX(hTranslateX);
        baseChildView.setTranslationY(hTranslateY);
        baseChildView.requestLayout();
        Logger2.i("dev02", "200426r-SubtitleView-updatePosPip" + "-hTranslateX->" + hTranslateX + "-hTranslateY->" + hTranslateY);
        baseChildView.sticker.setCentreX_Per(centreX_show/width_parent);
        baseChildView.sticker.setCentreY_Per(centreY_show/height_parent);
        // This is an aspect test on the full child size. When the parent is relatively wider,
        // height decides the scale and widthToHuaFuMark is false. Otherwise the width fraction
        // stays. Example: a 1920x1080 parent and a 1000x1000 child give 1000/1080 ≈ 0.926.
        if (width_parent/height_parent > clip_width_origin/clip_height_origin) {
            baseChildView.getBaseSticker().widthToHuaFuMark = false;
            mScale = clip_value[17];
        } else {
            baseChildView.getBaseSticker().widthToHuaFuMark = true;
        }
        baseChildView.sticker.setScalePIP(mScale);

        Logger2.i("dev02", "200426r-SubtitleView-updatePosPip" + "-width_parent->" + width_parent + "-height_parent->" + height_parent + "-width_pip_all->" + clip_width_origin  + "-height_pip_all->" + clip_height_origin
                + "-mScale->" + mScale);

        // The same cast rule as in updatePipPosition applies. dealResolutionChanged also sends
        // STICKER and DYNAMIC_STICKER children here.
        editor_context.getInstance().updatePipSticker((PIPVideoSticker) baseChildView.getBaseSticker());
        Logger2.i("dev02", "200426r-SubtitleView-updatePosPip-99");
    }

    /**
     * Re-places every child after the parent changes to width_parent x height_parent.
     * Non-BaseChildView children, and types other than the pip, sticker, subtitle and wordart
     * ones, are left untouched.
     */
    public void dealResolutionChanged(float width_parent,float height_parent) {
        Logger2.i("dev02","200426r-SubtitleView-dealResolutionChanged-01");
        // In draft-to-template mode, the surface size is recorded before any child moves.
        if (TemplateFromDraftHelper.DraftToTemplateMark) {
            TemplateFromDraftHelper.setWH_surfaceView(getWidth(),getHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childView = this.getChildAt(i);
            if (!(childView instanceof BaseChildView)) {
                continue;
            }
            BaseChildView childViewFull = (BaseChildView) childView;
            if (childViewFull.getType() == MaterialTypeEnum.PIP_VIDEO || childViewFull.getType() == MaterialTypeEnum.DYNAMIC_STICKER
                    || childViewFull.getType() == MaterialTypeEnum.PIP_PIC || childViewFull.getType() == MaterialTypeEnum.STICKER
            ) {
                updatePipPositionByPercent(width_parent, height_parent, childViewFull);
                syncViewToSticker(childViewFull);
            } else if (childViewFull.getType() == MaterialTypeEnum.SUBTITLE || childViewFull.getType() == MaterialTypeEnum.WORDART) {
                Logger2.i("dev02","200426r-SubtitleView-dealResolutionChanged-SUBTITLE"
                        + "-centrePerX->" +  childViewFull.cachedTranslateX
                        + "-centrePerY->" + childViewFull.cachedTranslateY
                        + "-.getRotateDeg->" + childViewFull.sticker.getRotateDeg());
                // cachedTranslateX/Y are parent fractions, and subtracting half the parent turns
                // them into an offset from centre. Example: 0.25 of a 1080 px width gives 270 -
                // 540 = -270.
                float translateX = childViewFull.cachedTranslateX * width_parent - width_parent/2f;
                float translateY = childViewFull.cachedTranslateY * height_parent - height_parent/2f;
                childViewFull.setTranslateX(translateX);
                childViewFull.setTranslateY(translateY);
                childViewFull.setTranslationX(translateX);
                childViewFull.setTranslationY(translateY);
                childViewFull.requestLayout();
                // areaHeight is zeroed before the sync, so the sync sees zero instead of the
                // earlier value. The null checks cover only these two calls; syncViewToSticker
                // runs either way.
                if (childViewFull.sticker != null) {
                    childViewFull.sticker.areaHeight = 0;
                }
                syncViewToSticker(childViewFull);
                if (childViewFull.sticker != null) {
                    childViewFull.sticker.changeAnimaProperty(childViewFull);
                }
            }
        }
        // Notification, undo/redo monitoring and refresh run once, after all children are updated,
        // not once per child.
        editor_context.getInstance().notifyChange("dealResolutionChanged",new long[]{EditVideoScaleFragment.lastSureTime});
        EditorController.getInstance().monitorUndoRedo(true,true);
        editor_context.getInstance().refresh();
    }

    public interface DeleteListener {
        void onDelete(int id, GestureDetector.ControlView controlView, MaterialTypeEnum materialTypeEnum);
    }

    public interface StickerChangeListener {
        void onChildDeleted(int index);
        void onScaleChanged(int childIndex, float childScale);
        void onPositionChanged(int childIndex, float posX, float posY);
        void onRotationChanged(int childIndex, float childRotation, boolean touch);
        void onViewSelected(int index);
        void onChildTapped(int childIndex);
    }

    /**
     * Logs the tag plus short excerpts around the first "scaleFactor" and the first
     * "screenChangePer" in legoFile. A null or empty tag becomes "". Nothing is logged when
     * legoFile is null or empty.
     */
    public static void logContent(String tag, String legoFile) {
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }

        if (!TextUtils.isEmpty(legoFile)) {
            StringBuilder buffer = new StringBuilder(tag);
            if (legoFile.contains("scaleFactor")) {
                int start = legoFile.indexOf("scaleFactor");
                int length = legoFile.length();
                // The excerpt runs from one character before the key to 90 characters past the
                // key's start, 91 characters in all. Example: a key at index 10 gives substring(9,
                // 100). It is skipped when the key is at index 0 or the text is too short, but the
                // tag is still logged.
                int end = start + 90;
                if (length > end && start > 0) {
                    start--;
                    buffer.append("  content : " + legoFile.substring(start, end));
                }
            }
            if (legoFile.contains("screenChangePer")) {
                int start = legoFile.indexOf("screenChangePer");
                int length = legoFile.length();
                // Follows the same rule as above, with 30 characters.
                int end = start + 30;
                if (length > end && start > 0) {
                    start--;
                    buffer.append("  screenChangePer : " + legoFile.substring(start, end));
                }
            }
            Logger2.d("mtest", buffer.toString());

        }
    }

    //y坐标已取反，top大于bottom
    public static boolean isPointInRect(float x, float y, float left, float top, float right, float bottom) {
        // The edges are inclusive, so a point on the border counts as inside.
        return x >= left && x <= right && y >= bottom && y <= top;
    }

    /**
     * An overlay for one material. Its position is kept as parent fractions so it can be re-placed
     * after a resolution change.
     */
    public class BaseChildView extends RelativeLayout {
        private ImageView icon;
        private ImageView flipIcon;
        private View delView;
        private VideoPlayerHelper materialHelper;
        public int zIndex;
        Bitmap bitmap;
        private boolean selected;
        private boolean locked;
        int childId;
        /**
         * These are fractions of the parent size, not pixels. dealResolutionChanged multiplies
         * them by the new width and height.
         */
        public float cachedTranslateX;
        public float cachedTranslateY;
        /**
         * These are also parent fractions. updatePipPositionByPercent turns them back into the pip
         * centre.
         */
        public float cachedPivotX;
        public float cachedPivotY;
        public float scaleFactor;
        public float endScale;
        //有效显示区域中心点及四个角相对于中心点的偏移像素
        public float centreOffsetX;
        public float centreOffsetY;
        public float clipLeftTopOffsetX;
        public float clipLeftTopOffsetY;
        public float clipRightTopOffsetX;
        public float clipRightTopOffsetY;
        public float clipLeftBottomOffsetX;
        public float clipLeftBottomOffsetY;
        public float clipRightBottomOffsetX;
        public float clipRightBottomOffsetY;
        public PixelationFragment audioBean;
        private Drawable bottomDrawable;
        private Drawable leftDrawable;
        private Drawable closeDrawable;
        private Drawable deleteDrawable;
        private TextView leftText;
        private TextView bottomText2;
        private TextView bottomText;
        private TextView centerText;
        private View mPipLeftTop;
        private View mPipLeftBottom;
        private View leftBorder;
        private View bottomBorder;
        private lineOutRelative lineOutView;
        private RelativeLayout rlActionBox;
        private View dragHandle;
        private View borderView;
        public float pivotXPer;
        public float pivotYPer;
        public float rotationDeg;
        private RelativeLayout borderLayout;
        public float scaleBase;
        private ImageView editIcon;
        private ImageView coverView;
        private ImageView coverImage;
        float downX = 0.0F;
        float mScaleFactor = 2.0F;
        float downY = 0.0F;
        float mOriginTranslateY = 0.0F;
        public float mOriginWidth = 0.0F;
        public float mOriginHeight = 0.0F;
        float initWidth = -1.0F;
        float initHeight = -1.0F;
        private long startTime = -1L;
        private long endTime = -1L;
        /**
         * Converted from dp once, when the view is built, using the application context.
         */
        private int halfMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 14.0F);
        public final int borderWidthPx = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 5.0F);
        private int minScaleLevel = 1;
        private int maxScaleLevel = 1;
        public boolean pressed = false;
        public float pivotXPerValue = 0.5F;
        public float pivotYPerValue = 0.5F;
        public int[] location = new int[2];
        boolean dragging = false;
        BaseSticker sticker;
        private MaterialTypeEnum type;
        private String text;
        private RelativeLayout contentLayout;
        private RelativeLayout actionBox;
        private ImageView ivDelete;
    }

    public static class lineOutRelative extends RelativeLayout {
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }

        private BaseChildView baseChildView;

        public void setBaseChildView(BaseChildView baseChildView) {
            this.baseChildView = baseChildView;
        }

        public lineOutRelative(Context context) {
            super(context);
        }

        public lineOutRelative(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public lineOutRelative(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public lineOutRelative(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

    }

    /**
     * A full-size touch layer that forwards gestures for the selected pip child to subtitleView.
     * Returning false leaves the event to the views underneath.
     */
    public static class SubtitleViewTouchFull extends View {
        private SubtitleView subtitleView;

        public SubtitleViewTouchFull(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }
        public boolean touchEnabled = true;
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Logger2.i("dev02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-event.getAction()->" + event.getAction() );
            // While touch is disabled, the event is never consumed.
            if (!touchEnabled) {
                return false;
            }
            if (subtitleView != null) {
                // On each press, currentChildView is re-resolved when it is null or no longer
                // matches. selectedIndex serves both as the childViews key and as the expected
                // childId. A missing key yields null, which falls through to return false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (subtitleView.currentChildView == null) {
                        subtitleView.currentChildView = subtitleView.childViews.get(subtitleView.selectedIndex);
                    } else if (subtitleView.currentChildView.childId != subtitleView.selectedIndex) {
                        subtitleView.currentChildView = subtitleView.childViews.get(subtitleView.selectedIndex);
                    }
                }
                Logger2.i("dev02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-mSubtitleView.curBaseChildView>" + subtitleView.currentChildView);
                if (subtitleView.currentChildView != null) {
                    try {
                        // Tail-style stickers are never handled here. Any exception from this
                        // check is printed, and handling continues.
                        if (subtitleView.currentChildView.getBaseSticker() != null&&MediaStyle.tail == subtitleView.currentChildView.getBaseSticker().mediaStyle) {
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only pip video and pip picture children reach dealTouchEvent; other types
                    // return false.
                    if (subtitleView.currentChildView.type == MaterialTypeEnum.PIP_VIDEO || subtitleView.currentChildView.type == MaterialTypeEnum.PIP_PIC) {//画中画视频 | 画中画图片
                        Logger2.i("dev02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-mBaseSticker.getTranslateX()->" +  subtitleView.currentChildView.sticker.getTranslateX() + "-mBaseSticker.getTranslateY()->" + subtitleView.currentChildView.sticker.getTranslateY() + "-curBaseChildView.getVisibility()->" + subtitleView.currentChildView.getVisibility() + "-curBaseChildView->" + subtitleView.currentChildView.toString());
                        int touchState = 0;
                        // The hit test runs only on ACTION_DOWN, so later events of the gesture
                        // always pass false.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            float xDown = event.getRawX();
                            float yDown = event.getRawY();
                            int[] pipRelativeOnScreen = new int[2];
                            subtitleView.getLocationOnScreen(pipRelativeOnScreen);
                            // Checks every pip child, not only the current one. A press inside any
                            // of their lineOut areas sets touchState to 100. Raw coordinates and
                            // getLocationOnScreen are both in screen pixels, so they compare
                            // directly.
                            for (int i = 0; i < subtitleView.getChildCount(); i++) {
                                View baseChildView = subtitleView.getChildAt(i);
                                if (!(baseChildView instanceof BaseChildView)) {
                                    continue;
                                }
                                MaterialTypeEnum materialTypeEnum = ((BaseChildView) baseChildView).type;
                                if (materialTypeEnum == MaterialTypeEnum.PIP_VIDEO || materialTypeEnum == MaterialTypeEnum.PIP_PIC) {
                                    int[] childLineOutOffsetOnScreen = new int[2];
                                    ((BaseChildView) baseChildView).getLineOutView().getLocationOnScreen(childLineOutOffsetOnScreen);
                                    //按下点是否落在画中画的lineOut区域内
                                    if (SubtitleView.isPointInRect(xDown, -yDown, childLineOutOffsetOnScreen[0], -childLineOutOffsetOnScreen[1],
                                            childLineOutOffsetOnScreen[0] + (((BaseChildView) baseChildView).getLineOutView()).getWidth(),
                                            -(childLineOutOffsetOnScreen[1] + (((BaseChildView) baseChildView).getLineOutView()).getHeight()))) {
                                        touchState = 100;
                                        break;
                                    }
                                }
                            }
                        }
                        boolean result = subtitleView.dealTouchEvent(event,touchState == 100);
                        Logger2.i("dev02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-return-mark->" + result);
                        //true表示消费该事件，false表示允许事件继续传递
                        return result;
                    }
                }
            }
            Logger2.i("dev02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-return-mark-2->" + false);
            return false;
        }

        public void setSubtitleView(SubtitleView subtitleView) {
            this.subtitleView = subtitleView;
        }
    }

    private Context context;

    StickerChangeListener listener;

    /**
     * Keyed by child id. selectedIndex is looked up here as a key.
     */
    LinkedHashMap<Integer, BaseChildView> childViews;

    public float baseOffset;

    /**
     * Subtracted from each child's width and height in both pip methods before the clip fractions
     * are computed.
     */
    public int currentState;

    float lastScale;

    int selectedIndex;

    BaseChildView currentChildView;

    private BoundsChangeListener mBoundsListener;
}
