package com.media.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.material.view.MaterialControlActionViewHelper;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 字幕View
 */
public class SubtitleView extends FrameLayout {

    /**
     * This is 0.5625, width over height for a 9:16 frame.
     */
    public static final float RATIO_9_16 = 9.0f / 16.0f;
    private long lastTime;
    private final String mTag;
    public boolean editing;
    public boolean isAnimating;
    private boolean mIsIntercepting;
    static final float bottomMarginRatio = 0.121875f;

    public static boolean debugMode;
    public static boolean debugLog;
    float viewHeight;

    private Context context;
    private BatchSubtitleHelper mMaterialHelper;

    public static float DEFAULT_PADDING_RATIO = 0.068055555f;

    public static float altBottomPadding = 0.12361111f;

    public static final int DEFAULT_TEXT_COLOR = 0xFFFFFADE;

    public static boolean interactive = true;

    private boolean editPause;
    private boolean mIsPlaying;

    private boolean dirty;
    boolean dirty2;
    public static int centreXPer;
    public static boolean sNeedDealSizeChanged = true;
    public SelectionListener selectListener;
    public int childCount;
    public ArrayList<Integer> mChildIndexes;
    LinkedHashMap<Integer, BaseChildView> childViews;

    DeleteListener deleteListener;
    BaseChildView currentChildView;
    public float currentScale;
    public boolean canSelect;
    public boolean autoSelect;
    GestureDetector gestureDetector;
    private long lastTouchTime;
    private boolean isMoving;
    private SparseArray<Boolean> editStates;

    ControlActionView controlActionView;
    SubtitleViewLineHelper lineHelper;
    private BoundsChangeListener boundsChangeListener;
    private SubtitleStickerHelper stickerHelper;
    private XunfeiRecordSubtitleManager recordSubtitleManager;
    private EditFragment fragment;


    public interface BoundsChangeListener {
        void onBoundsChanged(Rect bounds, float currentScale, float translateY);
    }

    /**
     * The relative layout keeps a reference to the BaseChildView it outlines, set during setup.
     * Its touch handling only delegates to RelativeLayout.
     */
    public static class lineOutRelative extends RelativeLayout{
        private BaseChildView baseChildView;

        public lineOutRelative(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }

        public void setBaseChildView(BaseChildView baseChildView) {
            this.baseChildView = baseChildView;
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
     * 主体视图
     */
    public class BaseChildView extends RelativeLayout {

        float downX = 0;
        float mScaleFactor = 2f;
        float downY = 0;
        float mOriginTranslateY = 0;
        public float mOriginWidth = 0;
        public float mOriginHeight = 0;
        float initWidth = -1;
        float initHeight = -1;
        public float clipLeftTopOffsetX, clipLeftBottomOffsetY;
        private boolean mActive;
        BaseSticker sticker;
        private ImageView flipIcon, closeIcon,editIcon;
        private Drawable closeDrawable, bottomDrawable, leftDrawable, deleteDrawable;
        private ImageView coverImage;
        // 上、下、左、右缩放图片
        private TextView leftText, bottomText, centerText, bottomText2;
        private RelativeLayout contentLayout, borderLayout, rlActionBox, actionBox;
        private View dashlineView, mPipLeftTop, mPipRightTop, mPipRightBottom, mPipLeftBottom,LeftTopOriginal;
        private ImageView ivDelete;
        private lineOutRelative lineOutView;
        private MaterialTypeEnum type;
        private String text;
        /**
         * This is 14dp converted with the application context when the child is constructed. It is
         * used as the inset on each side of the cover and the action box.
         */
        private int halfMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 14.0f);
        public float mTranslateY;
        public float cachedPivotY;
        public float cachedTranslateX;

        public void setup(final Context context, BaseSticker sticker,
                          final float translateX, float scaleFactor, float translateY, float translateZ,
                          final MaterialTypeEnum type, final String text, int originWidth, int originHeight) {
            this.sticker = sticker;
            downX = translateX;
            mScaleFactor = scaleFactor;
            downY = translateY;
            mOriginTranslateY = translateZ;
            this.type = type;
            this.text = text;
            // The value passed as translateX is used as the rotation angle and kept in downX.
            // translateY becomes the X translation and translateZ the Y translation, and the log
            // below labels them that way.
            setRotation(downX);
            // initWidth and initHeight stay at -1 until setup runs. From then on they equal the
            // origin size passed in, the same as mOriginWidth and mOriginHeight.
            mOriginWidth = initWidth = originWidth;
            mOriginHeight = initHeight = originHeight;
            setTranslationX(translateY);
            setTranslationY(translateZ);
            setClickable(true);
            Logger2.i("dev02", "SubtitleView-" +
                    "translateX->" + translateY +
                    "-translateY->" + translateZ +
                    "-scaleFactor->" + scaleFactor);
            Logger2.i("dev02", "SubtitleView-" +
                    "originWidth->" + mOriginWidth +
                    "-originHeight->" + mOriginHeight +
                    "-type->" + type);

            coverImage = new ImageView(context);
            addView(coverImage);
            // addView without params gives the view RelativeLayout's default params, so this cast
            // holds. The view is inflated or built with no parent, so it has no params of its own.
            RelativeLayout.LayoutParams coverLp = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            coverLp.leftMargin = halfMargin;
            coverLp.rightMargin = halfMargin;
            coverLp.topMargin = halfMargin;
            coverLp.bottomMargin = halfMargin;
            // -1 is RelativeLayout.TRUE, the value addRule expects for these boolean rules.
            coverLp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            coverImage.setLayoutParams(coverLp);

            rlActionBox = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.subtitle_view_action_box_pip, null);
            actionBox = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.subtitle_view_action_box_pip_original, null);
            addView(rlActionBox);
            addView(actionBox);

            LeftTopOriginal = actionBox.findViewById(R.id.LeftTopOriginal);
            // actionBox gets fresh params filling the child, inset by the same 14dp halfMargin as
            // coverImage so its frame lines up with the cover.
            RelativeLayout.LayoutParams borderszLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            borderszLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            borderszLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            borderszLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
            borderszLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            borderszLp.leftMargin = halfMargin;
            borderszLp.topMargin = halfMargin;
            borderszLp.rightMargin = halfMargin;
            borderszLp.bottomMargin = halfMargin;
            actionBox.setLayoutParams(borderszLp);
            if (ImageUtils.isYuvLibAvailable()){
                actionBox.setBackground(Tools.createRoundDrawable(0, 0, 4, 0xffff0000));
            }



            // borderLp is the params object the view keeps. The margins assigned to it under "set
            // initial positions" therefore still take effect on the next layout pass.
            RelativeLayout.LayoutParams borderLp = (RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();
            borderLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            borderLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            borderLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
            borderLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            rlActionBox.setLayoutParams(borderLp);

            View actionBoxView = getRlActionBox();
            leftText = actionBoxView.findViewById(R.id.ivLeftResize);
            // The field names do not match the ids: bottomText holds the top handle, centerText
            // the right one and bottomText2 the bottom one.
            bottomText = actionBoxView.findViewById(R.id.ivTopResize);
            centerText = actionBoxView.findViewById(R.id.ivRightResize);
            bottomText2 = actionBoxView.findViewById(R.id.ivBottomResize);
            mPipLeftTop = actionBoxView.findViewById(R.id.PIPLeftTop);
            mPipRightTop = actionBoxView.findViewById(R.id.PIPRightTop);
            mPipRightBottom = actionBoxView.findViewById(R.id.PIPRightBottom);
            mPipLeftBottom = actionBoxView.findViewById(R.id.PIPLeftBottom);
            lineOutView = actionBoxView.findViewById(R.id.lineOut);
            dashlineView = actionBoxView.findViewById(R.id.PIPCenter);
            lineOutView.setBaseChildView(this);

            // All four handles start visible. The DynamicPipSticker branch below hides them again.
            leftText.setVisibility(VISIBLE);
            bottomText.setVisibility(VISIBLE);
            centerText.setVisibility(VISIBLE);
            bottomText2.setVisibility(VISIBLE);

            closeDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(), R.drawable.pip_clip_to_top);
            bottomDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(), R.drawable.pip_clip_to_bottom);
            leftDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(), R.drawable.pip_clip_to_left);
            deleteDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(), R.drawable.pip_clip_to_right);
            // setCompoundDrawables draws nothing unless bounds are set first. Top and bottom
            // arrows are 16dp wide by 6.5dp high, and left and right arrows are the same size
            // turned sideways.
            int parallel = Tools.dp2px(SubtitleView.this.context, 16);
            int vertical = Tools.dp2px(SubtitleView.this.context, 6.5f);
            closeDrawable.setBounds(0, 0, parallel, vertical);
            bottomDrawable.setBounds(0, 0, parallel, vertical);
            leftDrawable.setBounds(0, 0, vertical, parallel);
            deleteDrawable.setBounds(0, 0, vertical, parallel);
            // Left and right handles carry arrows on their sides, and top and bottom handles carry
            // them above and below.
            leftText.setCompoundDrawables(leftDrawable, null, deleteDrawable, null);
            centerText.setCompoundDrawables(leftDrawable, null, deleteDrawable, null);
            bottomText.setCompoundDrawables(null, closeDrawable, null, bottomDrawable);
            bottomText2.setCompoundDrawables(null, closeDrawable, null, bottomDrawable);

            // set initial positions
            borderLp.leftMargin = sticker.leftMarginPIP;
            borderLp.topMargin = sticker.topMarginPIP;
            borderLp.rightMargin = sticker.rightMarginPIP;
            borderLp.bottomMargin = sticker.bottomMarginPIP;
            contentLayout = rlActionBox.findViewById(R.id.rlActionWindow);
            borderLayout = rlActionBox.findViewById(R.id.rlActionContainer);

            // flipIcon holds the rotate button, editIcon the horizontal flip and closeIcon the
            // vertical flip.
            flipIcon = actionBoxView.findViewById(R.id.ivRotate);
            editIcon = actionBoxView.findViewById(R.id.ivHorizontalReveral);
            closeIcon = actionBoxView.findViewById(R.id.ivVerticalReveral);
            ivDelete = actionBoxView.findViewById(R.id.ivDelete);
            // Pixelation stickers lose rotate and both flips, but keep delete and the resize
            // handles.
            if (this.sticker.isPixelation()) {
                flipIcon.setVisibility(GONE);
                editIcon.setVisibility(GONE);
                closeIcon.setVisibility(GONE);
            }
            // Delete is wired for every sticker type.
            ivDelete.setOnClickListener(new ChildDeleteClickListener(this));

            // A DynamicPipSticker gets no flip or resize listeners, and those views are hidden. It
            // keeps rotate and delete.
            if (!(this.sticker instanceof DynamicPipSticker)) {
                editIcon.setOnClickListener(new HorizontalReversalClickListener(this));
                closeIcon.setOnClickListener(new VerticalReversalClickListener(this));
                bottomText2.setOnTouchListener(new BottomResizeTouchListener(this));
                centerText.setOnTouchListener(new RightResizeTouchListener(this));
                bottomText.setOnTouchListener(new TopResizeTouchListener(this));
                leftText.setOnTouchListener(new LeftResizeTouchListener(this));
            } else {
                editIcon.setVisibility(GONE);
                closeIcon.setVisibility(GONE);
                bottomText2.setVisibility(GONE);
                centerText.setVisibility(GONE);
                bottomText.setVisibility(GONE);
                leftText.setVisibility(GONE);
            }
            flipIcon.setOnTouchListener(new RotateTouchListener(this));

            // A layout listener is added on every setup call, so calling setup twice registers
            // two.
            getViewTreeObserver().addOnGlobalLayoutListener(new ChildViewLayoutListener(this));

            // 尾帧
            BaseSticker stickerHolder = this.sticker;
            // Tail-frame stickers are made fully transparent rather than GONE. They keep their
            // layout space, and because alpha does not block touches they still receive events.
            if (stickerHolder != null && MediaStyle.tail == stickerHolder.mediaStyle) {
                // 隐藏button
                setAlpha(0f);
                ivDelete.setAlpha(0f);
                flipIcon.setAlpha(0f);
                editIcon.setAlpha(0f);
                closeIcon.setAlpha(0f);
                // 隐藏缩放按钮和边框
                leftText.setAlpha(0f);
                bottomText.setAlpha(0f);
                centerText.setAlpha(0f);
                bottomText2.setAlpha(0f);
                lineOutView.setAlpha(0f);
                if (ImageUtils.isYuvLibAvailable()){
                    actionBox.setBackground(Tools.createRoundDrawable(0, 0, 4, 0xffff0000));
                }
            }

        }
    }

    public class ControlActionView extends RelativeLayout {
        private RelativeLayout mActionBox;
        private RelativeLayout mActionWindow;
        private RelativeLayout mLineOut;
        private ImageView mEditButton;
        private ImageView mDeleteButton;
        private ImageView mRotateButton;
        private String mColor;
        private MaterialControlActionViewHelper mHelper;
        private int mMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 14);


        public ControlActionView(Context context) {
            super(context);
            // Inflating with a null root drops the XML root's layout params. addView then supplies
            // RelativeLayout defaults, which the cast below depends on.
            mActionBox = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.subtitle_view_action_box, null);
            addView(mActionBox);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mActionBox.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            mActionBox.setLayoutParams(layoutParams);
            mActionWindow = mActionBox.findViewById(R.id.rlActionWindow);
            mEditButton = mActionBox.findViewById(R.id.ivEdit);
            mLineOut = mActionBox.findViewById(R.id.lineOut);
            mDeleteButton = mActionBox.findViewById(R.id.ivDelete);
            mRotateButton = mActionBox.findViewById(R.id.ivRotate);
            // The control frame starts hidden until a selection shows it.
            setVisibility(GONE);
            mHelper = new MaterialControlActionViewHelper(mActionBox);
        }

        /**
         * For a tail-frame sticker, delete, rotate and the outline are always hidden, whatever
         * visible says. Otherwise true shows delete and the outline, and false hides only delete
         * and leaves the outline as it was.
         */
        public void setDeleteVisibility(boolean visible, BaseSticker s) {
            // 尾帧
            if (s != null && MediaStyle.tail == s.mediaStyle) {
                mDeleteButton.setVisibility(View.GONE);
                mRotateButton.setVisibility(View.GONE);
                mLineOut.setVisibility(View.GONE);
                return;
            }
            if (visible) {
                mDeleteButton.setVisibility(View.VISIBLE);
                mLineOut.setVisibility(View.VISIBLE);
            } else {
                mDeleteButton.setVisibility(View.GONE);
            }
        }

        /**
         * For a tail-frame sticker, edit, rotate, outline and delete are hidden. Otherwise true
         * shows edit and the outline, and false hides only edit.
         */
        public void setEditVisibility(boolean visible, BaseSticker s) {
            // 尾帧
            if (s != null && MediaStyle.tail == s.mediaStyle) {
                mEditButton.setVisibility(View.GONE);
                mRotateButton.setVisibility(View.GONE);
                mLineOut.setVisibility(View.GONE);
                mDeleteButton.setVisibility(View.GONE);
                return;
            }
            if (visible) {
                mEditButton.setVisibility(View.VISIBLE);
                mLineOut.setVisibility(View.VISIBLE);
            } else {
                mEditButton.setVisibility(View.GONE);
            }
        }

        /**
         * This is twice the 14dp inset, covering both opposite sides of the box.
         */
        public int getMargin() {
            return mMargin * 2;
        }

        public RelativeLayout getRlActionBox() {
            return mActionBox;
        }

        public RelativeLayout getRlActionWindow() {
            return mActionWindow;
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
        }

        /**
         * Nothing changes when the window, the child or its sticker is missing. The resize and
         * flip handles are hidden on every path through this method.
         */
        public void updateControlVisibility(BaseChildView containerView, boolean visibility) {
            RelativeLayout control = getRlActionWindow();
            if (control == null || containerView == null || containerView.getBaseSticker() == null) {
                return;
            }
            ImageView leftResize = control.findViewById(R.id.ivLeftResize);
            ImageView topResize = control.findViewById(R.id.ivTopResize);
            ImageView rightResize = control.findViewById(R.id.ivRightResize);
            ImageView bottomResize = control.findViewById(R.id.ivBottomResize);
            ImageView hReveral = control.findViewById(R.id.ivHorizontalReveral);
            ImageView vReveral = control.findViewById(R.id.ivVerticalReveral);
            ImageView edit = control.findViewById(R.id.ivEdit);
            ImageView rotate = control.findViewById(R.id.ivRotate);
            ImageView delete = control.findViewById(R.id.ivDelete);

            // 尾帧 不选中
            if (!visibility || MediaStyle.tail == containerView.getBaseSticker().mediaStyle) {
                leftResize.setVisibility(View.GONE);
                topResize.setVisibility(View.GONE);
                rightResize.setVisibility(View.GONE);
                bottomResize.setVisibility(View.GONE);
                hReveral.setVisibility(View.GONE);
                vReveral.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                rotate.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                if (MediaStyle.tail == containerView.getBaseSticker().mediaStyle) {
                    mLineOut.setVisibility(View.GONE);
                } else {
                    mLineOut.setVisibility(View.VISIBLE);
                }
                return;
            }
            leftResize.setVisibility(View.GONE);
            topResize.setVisibility(View.GONE);
            rightResize.setVisibility(View.GONE);
            bottomResize.setVisibility(View.GONE);
            hReveral.setVisibility(View.GONE);
            vReveral.setVisibility(View.GONE);
            // Edit is shown only for SUBTITLE and WORDART. For other types its visibility is left
            // as it was.
            if (containerView.getType() == MaterialTypeEnum.SUBTITLE
                    || containerView.getType() == MaterialTypeEnum.WORDART) {
                edit.setVisibility(View.VISIBLE);
                BaseSticker sticker = containerView.getBaseSticker();
                // Only XunfeiSubtitleSticker triggers the extra state update.
                if (sticker!=null && sticker instanceof XunfeiSubtitleSticker ){
                    updateControlActionState();
                }
            }
            rotate.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
            mLineOut.setVisibility(View.VISIBLE);
        }


        /**
         * A tail frame gets a zero-width stroke. mColor is left unchanged here, so a later call
         * with the previously applied color returns at the equality check below.
         */
        public void setOutlineColor(String color, BaseSticker s) {
            // 尾帧 不选中
            if (s != null && MediaStyle.tail == s.mediaStyle) {
                ((GradientDrawable) mLineOut.getBackground()).setStroke(0, 0, 1f, 1f);
                return;
            }
            // A null or empty color, or one equal to the last applied, does nothing.
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
            if (TextUtils.isEmpty(color) || color.equals(mColor)) {
                return;
            }
            GradientDrawable drawable = (GradientDrawable) mLineOut.getBackground();
            // The stroke is 1dp wide and dashed, with 2dp dashes and 2dp gaps.
            drawable.setStroke(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 1), Color.parseColor(color),
                    ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 2),
                    ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 2));
            mColor = color;
        }
    }


    public interface SelectionListener {
        void onPreRemove();

        void onSelected(int idx);

        void onClick(int idx);
    }

    public interface DeleteListener {
        void onDelete(int idx, GestureDetector.ControlView controlView, MaterialTypeEnum type);
    }


    public enum ActionType {
        ROTATE, SCALE, MOVE, NONE
    }
}
