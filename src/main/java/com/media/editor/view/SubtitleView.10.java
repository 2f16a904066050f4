package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.material.helper.VideoPlayerHelper;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;
import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SubtitleView extends FrameLayout {
    public static int screenWidth;
    public static int screenHeight;
    private static long lastClickTime;
    /**
     * Width-to-height fractions: 9/16 = 0.5625 and 16/9 ≈ 1.7777778.
     */
    public static final float RATIO_9_16 = 0.5625F;
    public static final float RATIO_1_1 = 1.0F;
    public static final float RATIO_16_9 = 1.7777778F;
    static final float DEFAULT_SCALE = 0.1388889F;
    static final float DEFAULT_TEXT_HEIGHT_RATIO = 0.1388889F;
    static final float bottomMarginRatio = 0.121875F;
    static final float DEFAULT_SCALE2 = 0.3953125F;
    static final float DEFAULT_HEIGHT_RATIO = 0.41111112F;
    static final float DEFAULT_TEXT_SPACING_RATIO = 0.34444445F;
    public static float defaultPipScale = 0.3953125F;
    public static float DEFAULT_PER_X = 0.03828125F;
    public static float DEFAULT_PADDING_RATIO = 0.068055555F;
    public static float altBottomPadding = 0.12361111F;
    public static final int DEFAULT_TEXT_COLOR = -1314;
    public static boolean interactive = true;
    public static boolean sNeedDealSizeChanged = true;
    public static boolean debugMode;
    public static boolean debugLog;
    GestureDetector gestureDetector;
    float viewWidth, viewHeight;
    private PipVideoEditFragment audioHelper;
    public boolean editing;
    BaseChildView currentChildView;
    private BatchSubtitleHelper batchSubtitleHelper;
    SubtitleViewLineHelper lineHelper;
    public float currentScale;
    public float baseScale;
    private Paint paint;
    SubtitleView mSelfSubtitleView;
    StickerChangeListener listener;
    private BoundsChangeListener mBoundsListener;
    public int flagX;
    public int flagY;
    public int currentState;
    public int childCount;
    ControlActionView controlActionView;
    private SubtitleStickerHelper subtitleStickerHelper;
    private XunfeiRecordSubtitleManager recordSubtitleManager;
    public SelectionListener selectListener;
    private EditFragment fragment;
    private long lastTouchTime;
    LinkedHashMap<Integer, BaseChildView> childViews;
    private Context context;
    private final String mTag;
    int selectedIndex;
    private boolean isMoving;
    private boolean dirty;
    private boolean layoutReady;
    boolean hasSelected;
    private boolean mIsIntercepting;
    private SparseArray<Boolean> editStates;
    public boolean canMove;
    public boolean canSelect;
    public ArrayList<Integer> mChildIndexes;
    private long lastTime;
    float defaultTranslateX;

    public interface StickerChangeListener {
        void onViewSelected(int stickerIndex);

        void onScaleChanged(int imageIndex, float newScaleFactor);

        void onPositionChanged(int imageIndex, float newTranslateX, float newTranslateY);

        void onRotationChanged(int stickerIndex, float newRotation, boolean isFinished);

        void onChildTapped(int imageIndex);

        void onChildDeleted(int currentImageIndex);
    }

    public interface DeleteListener {
        void onDelete(int currentImageIndex, GestureDetector.ControlView controlView, MaterialTypeEnum type);
    }

    public interface SelectionListener {
        void onClick(int stickerIndex);

        void onPreRemove();

        void onSelected(int stickerIndex);
    }

    public class BaseChildView extends RelativeLayout {
        float downX = 0, mScaleFactor = 2;
        float downY = 0, mOriginTranslateY = 0;
        public float mOriginWidth = 0, mOriginHeight = 0;
        float initWidth = -1, initHeight = -1;
        /**
         * Start and end times stay at -1 until they are set.
         */
        private long startTime = -1;
        private long endTime = -1;
        private RelativeLayout actionBox;
        /**
         * 56 / 4 is integer division, giving 14 dp. getMargin doubles it to 28 dp.
         */
        private int halfMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 56 / 4);
        private TextView bottomText;
        private Drawable deleteDrawable, bottomDrawable;
        private ImageView icon;
        private ImageView flipIcon;
        private ImageView editIcon;
        private ImageView closeIcon;
        private TextView bottomText2;
        private View bottomBorder;
        private TextView leftText;
        private View leftBorder;
        private TextView centerText;
        private View dragHandle;
        private lineOutRelative lineOutView;
        private ImageView coverImage;
        private ImageView ivDelete;
        private RelativeLayout borderLayout;
        private View dashedBorder;
        private View borderView;
        private View mPipLeftTop;
        private View mPipLeftBottom;
        private RelativeLayout contentLayout;
        private VideoPlayerHelper materialHelper;
        public float rotationDeg;
        public float cachedTranslateX;
        public float cachedTranslateY;
        public float cachedPivotX;
        public float cachedPivotY;
        public float scaleBase;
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
        private MaterialTypeEnum type;
        Bitmap bitmap;
        int childId;
        private boolean selected;
        private boolean hasTouched;
        private int minScaleLevel = 1, maxScaleLevel = 1;
        private RelativeLayout rlActionBox;
        public boolean pressed = false;
        boolean dragging = false;
        BaseSticker sticker;
        private String text;

        public BaseChildView(Context context, BaseSticker sticker, float rotateDeg1, float scaleFactor1, float translateX1, float translateY1, MaterialTypeEnum materialType, String text1, int initWidth1, int initHeight1) {
            super(context);
            if (materialType == MaterialTypeEnum.PIP_VIDEO) {
                setup(context, sticker, rotateDeg1, scaleFactor1, translateX1, translateY1, materialType, text1, initWidth1, initHeight1);
                if (!this.sticker.mapKeyFrameDatas.isEmpty()){
                    setForceHideState(dragging);
                }
            } else {
                // The non-picture-in-picture path stores rotation in downX, translateX in downY
                // and translateY in mOriginTranslateY. The getters read those same fields, and the
                // view's own rotation and translation are set to match them.
                this.sticker = sticker;
                downX = rotateDeg1;
                mScaleFactor = scaleFactor1;
                downY = translateX1;
                mOriginTranslateY = translateY1;
                type = materialType;
                text = text1;
                setRotation(rotateDeg1);
                mOriginWidth = initWidth = initWidth1;
                mOriginHeight = initHeight = initHeight1;
                setTranslationX(downY = translateX1);
                setTranslationY(mOriginTranslateY = translateY1);
                setClickable(true);
                // The action box is inflated without a parent, so its layout params come from
                // addView. It is pinned to all four edges so it fills this child.
                rlActionBox = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.subtitle_base_child_view, null);
                addView(rlActionBox);
                LayoutParams params = (LayoutParams) rlActionBox.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                rlActionBox.setLayoutParams(params);
                borderLayout = rlActionBox.findViewById(R.id.rlActionContainer);
                // The cover image is stretched to fill the container because of FIT_XY.
                coverImage = new ImageView(context);
                borderLayout.addView(coverImage);
                LayoutParams params1 = (LayoutParams) coverImage.getLayoutParams();
                params1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                coverImage.setLayoutParams(params1);
                coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                // Subtitles and word art do not use the stretched cover image. It is shrunk to
                // wrap content and hidden.
                if (materialType == MaterialTypeEnum.SUBTITLE || materialType == MaterialTypeEnum.WORDART) {
                    LayoutParams params2 = (LayoutParams) coverImage.getLayoutParams();
                    params2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    coverImage.setLayoutParams(params2);
                    coverImage.setVisibility(View.GONE);
                }
                LayoutParams params2 = (LayoutParams) borderLayout.getLayoutParams();
                params2.leftMargin = 0;
                params2.topMargin = 0;
                params2.rightMargin = 0;
                params2.bottomMargin = 0;
                borderLayout.setLayoutParams(params2);
                if (materialType == MaterialTypeEnum.SUBTITLE) {
                    Logger2.i("dbg02", "SubtitleView-width->" + initWidth1 + "-height->" + initHeight1);

                    // The entrance animation is rebuilt only when an animation type is set and
                    // clip_anmia_frame is positive. The stored time is multiplied by 1000 before
                    // it is passed on. Types outside 1..5 build nothing.
                    if (sticker.clip_anmia_time_type != 0 && sticker.clip_anmia_frame > 0) {
                        Logger2.i("dbg04", "BaseChildView-SUBTITLE-恢复缓动-width->" + initWidth1 + "-height->" + initHeight1);
                        int type = sticker.clip_anmia_time_type;
                        if (type == 1) {
                            buildSubtitleAnimation(this, sticker, sticker.clip_anmia_time * 1000);
                        } else if (type == 2) {
                            // Horizontal move spanning half the width on each side of the current
                            // x. With a width of 300, difference is 150 and x runs from x-150 to
                            // x+150. Odd widths round down, and the translations are truncated to
                            // int.
                            int halfWidth = initWidth1 / 2;
                            sticker.difference = halfWidth;
                            Point currentPoint = new Point((int) getTranslationX(), (int) getTranslationY());
                            Point startPoint = new Point((int) getTranslationX() - halfWidth, (int) getTranslationY());
                            Point endPoint = new Point((int) getTranslationX() + halfWidth, (int) getTranslationY());
                            buildMoveAnimation(this, sticker, sticker.clip_anmia_time * 1000, startPoint, endPoint, currentPoint, true);
                        } else if (type == 3) {
                            // Vertical move starting half the height below the current y and
                            // ending half the height above it, since view y grows downward.
                            int halfHeight = initHeight1 / 2;
                            sticker.difference = halfHeight;
                            Point currentPoint = new Point((int) getTranslationX(), (int) getTranslationY());
                            Point startPoint = new Point((int) getTranslationX(), (int) getTranslationY() + halfHeight);
                            Point endPoint = new Point((int) getTranslationX(), (int) getTranslationY() - halfHeight);
                            buildMoveAnimation(this, sticker, sticker.clip_anmia_time * 1000, startPoint, endPoint, currentPoint, false);
                        } else if (type == 4) {
                            buildRotateAnimation(this, sticker, sticker.clip_anmia_time * 1000, getRotation());
                        } else if (type == 5) {
                            setSubtitleAnimation(this, sticker, sticker.clip_anmia_time * 1000, getRotation());
                        }
                    }
                }
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        public void onViewAdded(View child) {
            super.onViewAdded(child);
        }

        @Override
        public boolean isSelected() {
            return selected;
        }

        /**
         * Only the local flag changes. View.setSelected is not called, so the selected and
         * drawable state of child views stays as it was.
         */
        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setType(MaterialTypeEnum type) {
            this.type = type;
        }

        public MaterialTypeEnum getType() {
            return type;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setForceHideState(boolean forceHide) {
            dragging = forceHide;
        }

        public boolean getForceHideState() {
            return dragging;
        }

        public int getMargin() {
            return halfMargin * 2;
        }

        public int getHalfMargin() {
            return halfMargin;
        }

        /**
         * The horizontal mirror value is kept in minScaleLevel and the vertical one in
         * maxScaleLevel. Both start at 1.
         */
        public int getxMirror() {
            return minScaleLevel;
        }

        public void setxMirror(int mirror) {
            minScaleLevel = mirror;
            mirrorHorizontal(this);
        }

        public int getyMirror() {
            return maxScaleLevel;
        }

        public void setyMirror(int mirror) {
            this.maxScaleLevel = mirror;
            mirrorVertical(this);
        }

        public RelativeLayout getRlActionBox() {
            return rlActionBox;
        }

        public float getOriginWidth() {
            return this.mOriginWidth;
        }

        public void setOriginWidth(float mOriginWidth) {
            this.mOriginWidth = mOriginWidth;
        }

        public float getOriginHeight() {
            return this.mOriginHeight;
        }

        public void setOriginHeight(float mOriginHeight) {
            this.mOriginHeight = mOriginHeight;
        }

        public View getViewContent() {
            return borderView;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public float getRotateDeg() {
            return downX;
        }

        public void setRotateDeg(float rotateDeg) {
            this.downX = rotateDeg;
        }

        /**
         * Picture-in-picture children read their scale from the sticker, so setScaleFactor has no
         * effect on what this returns for them.
         */
        public float getScaleFactor() {
            if (type == MaterialTypeEnum.PIP_VIDEO) {
                return sticker.getScalePIP();
            }
            return mScaleFactor;
        }

        public void setScaleFactor(float scaleFactor) {
            this.mScaleFactor = scaleFactor;
        }

        public BaseSticker getBaseSticker() {
            return sticker;
        }

        public VideoPlayerHelper getQhvcPlayerHelper() {
            return materialHelper;
        }

        public View getLineOutView() {
            return lineOutView;
        }

        public int getStickerID() {
            return this.childId;
        }

        public RelativeLayout getRlActionContainer() {
            return borderLayout;
        }

        public RelativeLayout getRlActionWindow() {
            return contentLayout;
        }

        public RelativeLayout getRlViewOriginal() {
            return actionBox;
        }

        public View getViewLTOriginal() {
            return dragHandle;
        }

        public ImageView getIv() {
            return coverImage;
        }

        public float getTranslateX() {
            return downY;
        }

        public void setTranslateX(float translateX) {
            this.downY = translateX;
        }

        public float getTranslateY() {
            return mOriginTranslateY;
        }

        public void setTranslateY(float translateY) {
            this.mOriginTranslateY = translateY;
        }

        public View getPIPLeftTop() {
            return mPipLeftTop;
        }

        public View getPIPLeftBottom() {
            return mPipLeftBottom;
        }

        public View getPIPCenterShowView() {
            return dashedBorder;
        }

        public View getPIPRightTop() {
            return bottomBorder;
        }

        public View getPIPRightBottom() {
            return leftBorder;
        }

        @Override
        public void setTranslationX(float translationX) {
            super.setTranslationX(translationX);
        }

        @Override
        public void setTranslationY(float translationY) {
            Logger2.i("dbg02", "BaseSticker-setTranslationY-translationY->" + translationY);
            super.setTranslationY(translationY);
            if (MediaStyle.tail == getBaseSticker().mediaStyle && getBaseSticker().tail_pos == 3) {
                Logger2.i("dbg02", "191014s-BaseSticker-setTranslationY-translationY->" + translationY);
            }
        }

        @Override
        public void setAlpha(float alpha) {
            super.setAlpha(alpha);
        }

        @Override
        public float getAlpha() {
            return (null != getBaseSticker() && MediaStyle.tail == getBaseSticker().mediaStyle) ? 0 : super.getAlpha();
        }

        @Override
        public void setVisibility(int visibility) {
            if (dragging) {
                if (visibility == View.VISIBLE) {
                    return;
                }
            }
            super.setVisibility(visibility);
        }

        public void setIvDeleteVisiable(boolean visiable) {
            if (null != ivDelete) {
                ivDelete.setVisibility(visiable ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void setPivotX(float pivotX) {
            super.setPivotX(pivotX);
        }

        @Override
        public void setPivotY(float pivotY) {
            super.setPivotY(pivotY);
        }

        /**
         * A view can have only one parent, so it is detached before being added. Its current
         * parent must be a RelativeLayout for the cast to hold. A null view is ignored.
         */
        public void setView(View view) {
            if (view == null) {
                return;
            }
            if (view.getParent() != null) {
                ((RelativeLayout) view.getParent()).removeView(view);
            }
            borderLayout.addView(view);
            this.borderView = view;

            if (this.sticker != null) {
                if (this.sticker.mediaStyle == MediaStyle.tail) {
                    // 尾片附带编辑图标
                    addTailEditIcon();
                }
            }
        }

        @Override
        public void setLayoutParams(ViewGroup.LayoutParams params) {
            super.setLayoutParams(params);
            if (null != params) {
                if (MediaStyle.tail == this.getBaseSticker().mediaStyle && getBaseSticker().tail_pos == 3) {
                    Logger2.i("dbg02", "191014s-BaseSticker-setLayoutParams-params.width->" + params.width + "-params.height->" + params.height);
                }
            }
        }

        /**
         * Tail stickers keep every control hidden regardless of b. Each control view used here
         * must already exist, since none of them is null-checked.
         */
        public void setSelectAbleSee(boolean b) {
            float alpha = b ? 1.0f : 0.0f;
            alpha = (null != getBaseSticker() && MediaStyle.tail == getBaseSticker().mediaStyle) ? 0 : alpha;
            ivDelete.setAlpha(alpha);
            flipIcon.setAlpha(alpha);
            editIcon.setAlpha(alpha);
            closeIcon.setAlpha(alpha);
            leftText.setAlpha(alpha);
            bottomText.setAlpha(alpha);
            centerText.setAlpha(alpha);
            bottomText2.setAlpha(alpha);
            lineOutView.setAlpha(alpha);
        }

        /**
         * For an unselected picture-in-picture child, a press is accepted only inside the action
         * box shrunk by halfMargin on every side. With zero margins, a 400 px wide child and a
         * halfMargin of 42 px (14 dp at density 3), x must lie in 42..357, because Rect.contains
         * excludes the right and bottom edges. Returning false on ACTION_DOWN makes the parent
         * skip this child for the whole gesture, so the touch reaches the views beneath.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if ((ev.getAction() == MotionEvent.ACTION_DOWN)
                    && getType() == MaterialTypeEnum.PIP_VIDEO
                    && !selected) {
                LayoutParams params1 = (LayoutParams) rlActionBox.getLayoutParams();
                int left = params1.leftMargin + halfMargin;
                int top = params1.topMargin + halfMargin;
                int right = BaseChildView.this.getWidth() - (params1.rightMargin + halfMargin);
                int bottom = BaseChildView.this.getHeight() - (params1.bottomMargin + halfMargin);
                Rect rStickerFrame = new Rect(left, top, right, bottom);
                if (!rStickerFrame.contains((int) ev.getX(), (int) ev.getY())) {
                    return false;
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (type == MaterialTypeEnum.SUBTITLE || type == MaterialTypeEnum.WORDART) {
                return !selected;
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Logger2.i("dbg02", "SubtitleView-onTouchEvent-clickPos-type.getName()->" + type.getName());
            // While audioHelper is set, only the current picture-in-picture child reacts to
            // touches, and every other child lets them pass.
            if (audioHelper != null && type != MaterialTypeEnum.PIP_VIDEO) {
                return false;
            } else if (audioHelper != null && type == MaterialTypeEnum.PIP_VIDEO &&
                    (this != getCurBaseChildView())
            ) {
                return false;
            }
            // A picture-in-picture child goes to handleTouch unless editStates holds true under
            // the currently selected index.
            if (type == MaterialTypeEnum.PIP_VIDEO) {
                boolean isEditState = false;
                if (editStates != null) {
                    for (int i = 0; i < editStates.size(); i++) {
                        int keyAt = editStates.keyAt(i);
                        if (keyAt == selectedIndex && editStates.get(editStates.keyAt(i))) {
                            isEditState = true;
                            break;
                        }
                    }
                }
                Logger2.i("dbg02", "SubtitleView-onTouchEvent-clickPos-a->" + isEditState + "-isEdit->" + editing);
                if (!isEditState) {
                    return handleTouch(event);
                }
            }
            // Outside edit mode every event is consumed and the edit states are cleared. The toast
            // appears only when the call is not a recent repeat and a move is in progress.
            if (!editing) {
                if (isRecentCall()) {
                    editStates.clear();
                    return true;
                } else if (isMoving) {
                    ToastUtils.showToast(AssetUtils.getString2(R.string.confirm_before_edit));
                }
                editStates.clear();
                return true;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (mBoundsListener != null) {
                        mBoundsListener.onBoundsChanged(getPositionRect(), event.getX(), event.getY());
                    }
                    if (!selected) {
                        if (mIsIntercepting) {
                            return false;
                        }
                    }
                    Logger2.i("dbg02", "SubtitleView-onTouchEvent-ACTION_DOWN-canSelected->" + canSelect + "-imageIndex->" + selectedIndex);
                    if (!canSelect) {
                        return true;
                    }
                    // A non-empty mChildIndexes acts as an allow list. Both the index selected
                    // before this press and this child's own id must be in it, or the press is
                    // consumed without selecting anything.
                    if (mChildIndexes.size() != 0 && !mChildIndexes.contains(selectedIndex)) {
                        return true;
                    }
                    if (mChildIndexes.size() > 0) {
                        if (!mChildIndexes.contains(childId)) {
                            return true;
                        }
                    }
                    // While intercepting, selectedIndex keeps its previous value instead of taking
                    // this child's id.
                    if (!mIsIntercepting) {
                        selectedIndex = childId;

                        Logger2.d("mtest", "stickerID : " + childId);
                    }
                    // onSelected may itself change selectedIndex. backId keeps the value chosen
                    // here, and if the listener changed it, the selection is restored, the current
                    // view refreshed and the listener notified a second time with the restored
                    // index.
                    int backId = selectedIndex;
                    pressed = true;
                    // The first tap on an unselected child only selects it and consumes the event.
                    // Touch timing and the control view are reached only on a later press while
                    // the child is already selected.
                    if (!selected && !mIsIntercepting) {
                        updateCurrentView();
                        if (null != selectListener) {
                            selectListener.onSelected(selectedIndex);
                            if (backId != selectedIndex) {
                                selectedIndex = backId;
                                updateCurrentView();
                                selectListener.onSelected(selectedIndex);
                            }

                            // The selected index travels in the event's height field.
                            EventbusEvents.HeightEvent evens = new EventbusEvents.HeightEvent();
                            evens.height = selectedIndex;
                            EventBusHelper.post(evens);

                            Logger2.d("mtest", "onSelected : " + selectedIndex);
                        }
                        return true;
                    }
                    lastTouchTime = System.currentTimeMillis();
                    hasTouched = true;
                    if (type == MaterialTypeEnum.WORDART ||
                            type == MaterialTypeEnum.SUBTITLE ||
                            (type == MaterialTypeEnum.STICKER && canSelect)) {
                        if (controlActionView.getVisibility() != View.VISIBLE) {
                            controlActionView.setVisibility(VISIBLE);
                        }
                    }
                    // Falling through to return false on a press of an already selected child
                    // means this child does not receive the rest of that gesture.
                    break;
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    editStates.clear();
                    // 点击尾片时通知进入编辑
                    if (null != sticker && MediaStyle.tail == sticker.mediaStyle) {
                        if (sticker.tail_pos == 2) {
                            selectListener.onClick(sticker.getIndex());
                        }
                    }
            }
            return false;
        }

        /**
         * Adds the 16 dp edit icon at most once, returning early while an icon is still attached.
         */
        private void addTailEditIcon() {
            if (icon != null && icon.getParent() != null) {
                return;
            }
            int btnWh = ScreenUtils.dp2pxApp(16);
            LayoutParams lp = new LayoutParams(btnWh, btnWh);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(CENTER_VERTICAL);
            lp.leftMargin = ScreenUtils.dp2pxApp(4);

            if (icon != null) {
                ViewGroup parent2 = (ViewGroup) icon.getParent();
                if (parent2 != null) {
                    parent2.removeView(icon);
                }
            }
            icon = new ImageView(this.getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setLayoutParams(lp);
            icon.setImageResource(R.drawable.tail_edit);
            this.addView(icon);
        }

        /**
         * Converts the sticker's centre and four clip corners, stored as fractions of this
         * SubtitleView's size, into pixel offsets from the clip pivot. With a width of 1080, a
         * pivot x of 0.5 (540 px) and a centre x of 0.6 (648 px), centreOffsetX is 108. Before
         * layout both sizes are 0, so every offset becomes 0.
         */
        public void updateClipPoints() {
            cachedTranslateX = sticker.getCentreX_Per();
            cachedTranslateY = sticker.getCentreY_Per();

            cachedPivotX = sticker.transform_clip_center_x;
            cachedPivotY = sticker.transform_clip_center_y;

            final float sysXScale_P = SubtitleView.this.getWidth();
            float sysYScale_P = SubtitleView.this.getHeight();
            // rotationDeg and scaleBase keep the width and height that this conversion used.
            rotationDeg = (float) sysXScale_P;
            scaleBase = (float) sysYScale_P;
            float let_PivotX = (float) (cachedPivotX * sysXScale_P);
            float let_PivotY = (float) (cachedPivotY * sysYScale_P);
            centreOffsetX = (float) (cachedTranslateX * sysXScale_P - let_PivotX);
            centreOffsetY = (float) (cachedTranslateY * sysYScale_P - let_PivotY);

            //基于画面中心点进行坐标记录
            clipLeftTopOffsetX = (float) (sticker.clipPointLeftTop_x * sysXScale_P - let_PivotX);
            clipLeftTopOffsetY = (float) (sticker.clipPointLeftTop_y * sysYScale_P - let_PivotY);
            clipRightTopOffsetX = (float) (sticker.clipPointRightTop_x * sysXScale_P - let_PivotX);
            clipRightTopOffsetY = (float) (sticker.clipPointRightTop_y * sysYScale_P - let_PivotY);

            clipLeftBottomOffsetX = (float) (sticker.clipPointLeftBottom_x * sysXScale_P - let_PivotX);
            clipLeftBottomOffsetY = (float) (sticker.clipPointLeftBottom_y * sysYScale_P - let_PivotY);
            clipRightBottomOffsetX = (float) (sticker.clipPointRightBottom_x * sysXScale_P - let_PivotX);
            clipRightBottomOffsetY = (float) (sticker.clipPointRightBottom_y * sysYScale_P - let_PivotY);
        }

        /**
         * 刷新当前的坐标比率映射
         */
        public void updatePercentPosition() {
            final float sysXScale_P = SubtitleView.this.getWidth();
            float sysYScale_P = SubtitleView.this.getHeight();
            this.cachedTranslateX = (downY + sysXScale_P / 2) / sysXScale_P;
            this.cachedTranslateY = (mOriginTranslateY + sysYScale_P / 2) / sysYScale_P;
        }

        /**
         * 按当前边距刷新四周控件
         */
        public void refreshLayoutParams() {
            LayoutParams layoutParams = (LayoutParams) rlActionBox.getLayoutParams();
            updateLeftDrawables(layoutParams);
            updateRightDrawables(layoutParams);
            updateTopDrawables(layoutParams);
            updateBottomDrawables(layoutParams);
        }
    }
}
