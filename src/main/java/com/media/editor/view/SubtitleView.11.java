package com.media.editor.view;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;
import common.event.EventBusHelper;

public class SubtitleView extends FrameLayout {
    static final float DEFAULT_SCALE = 0.1388889f;
    public static float DEFAULT_PADDING_RATIO = 0.068055555f;
    static final float DEFAULT_TEXT_HEIGHT_RATIO = DEFAULT_SCALE;
    static final float bottomMarginRatio = 0.121875f;
    public static final float RATIO_9_16  = (float) 9 / 16;
    public static boolean interactive = true;//是否可交互
    public static int centreXPer;
    public static int centreYPer;
    private static long lastActionTime = 0;

    public SelectionListener selectListener;

    StickerChangeListener listener;

    private BoundsListener mBoundsListener;

    public boolean editing;//取消编辑后，不可交互

    BaseChildView currentChildView;

    private Paint paint;

    SubtitleView subtitleView;

    DeleteListener deleteListener;

    ControlActionView controlActionView;

    private BatchSubtitleHelper batchSubtitleHelper;

    private XunfeiRecordSubtitleManager recordSubtitleManager;

    private long lastDownTime;

    private boolean isMoving;

    boolean layoutLocked;

    public boolean actionBoxShown;

    private boolean hasPendingLayout;

    private SparseArray<Boolean> stateArray;

    public boolean modeEnabled;

    GestureDetector.GestureListenerPIP pipGestureListener;

    public interface StickerChangeListener {
        void onPositionChanged(int pos, float dx, float dy);
        void onScaleChanged(int pos, float deltaRatio);
        void onRotationChanged(int pos, float degree, boolean write);
        void onChildDeleted(int pos);
        void onChildTapped(int pos);
        void onViewSelected(int pos);
    }

    public interface DeleteListener {
        void onDelete(int index, GestureDetector.ControlView view, MaterialTypeEnum type);
    }

    public interface SelectionListener {
        void onSelected(int position);//选中
        void onPreRemove();
        void onClick(int position);//点击
    }

    int selectedIndex;
    public int childCount;
    public int flagX;
    public int offsetPx;

    public class BaseChildView extends RelativeLayout {
        int childId;
        public float clipLeftTopOffsetX, centreOffsetX, clipRightBottomOffsetX, centreOffsetY;
        public float cachedTranslateX;
        public float cachedTranslateY;
        public float cachedPivotX;
        public float cachedPivotY;
        private boolean selected;

        private TextView bottomText2, centerText, leftText, bottomText;
        private View leftBorder;

        private Drawable closeDrawable, deleteDrawable, leftDrawable, bottomDrawable;

        float downX = 0f;
        float mScaleFactor = 2.0F;
        float downY = 0.0F;
        private long startTime = -1L;
        private long endTime = -1L;

        private int halfMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 14);
        private int minScaleLevel = 1;

        private boolean isCurrent;
        private ImageView icon;
        public boolean pressed = false;
        private MaterialTypeEnum type;
        private RelativeLayout rlActionBox;

        BaseSticker sticker;

        private lineOutRelative lineOutView;

        public void updateRightDrawables(RelativeLayout.LayoutParams outlineCenterParams) {
            Drawable leftToRightDrawable;
            int min_height = childCount + flagX;
            // The arrow drawable is dropped once the box width minus margin is no larger than
            // childCount + flagX.
            if (rlActionBox.getWidth()-getMargin() <= min_height) {
                leftToRightDrawable = null;
            }else{
                leftToRightDrawable = leftDrawable;
            }
            // With no right clip margin, only the arrow is shown. Otherwise deleteDrawable is
            // added on the right.
            if (outlineCenterParams.rightMargin == 0) {
                if (centerText == null) return;
                centerText.setCompoundDrawables(leftToRightDrawable,null,null,null);
            }else{
                if (centerText == null) return;
                centerText.setCompoundDrawables(leftToRightDrawable,null,deleteDrawable,null);
            }
        }

        public void updateLeftDrawables(RelativeLayout.LayoutParams outlineCenterParams) {
            Drawable rightToLeftDrawable;
            int min_height = childCount + flagX;
            if (rlActionBox.getWidth()-getMargin() <= min_height) {
                rightToLeftDrawable = null;
            }else{
                rightToLeftDrawable = deleteDrawable;
            }
            // With no left clip margin, leftDrawable is left out.
            if (outlineCenterParams.leftMargin == 0) {
                if (leftText == null) return;
                leftText.setCompoundDrawables(null,null,rightToLeftDrawable,null);
            }else{
                if (leftText == null) return;
                leftText.setCompoundDrawables(leftDrawable,null,rightToLeftDrawable,null);
            }
        }

        public void updateBottomDrawables(RelativeLayout.LayoutParams outlineCenterParams) {
            Drawable bottomToTopDrawable;
            int min_height = childCount + flagX;
            int height = rlActionBox.getHeight()-getMargin();
            // The same threshold applies vertically: the arrow is hidden when the box's content
            // height is at most childCount + flagX.
            if (height <= min_height) {
                bottomToTopDrawable = null;
            }else{
                bottomToTopDrawable = closeDrawable;
            }
            Logger2.i("dbg02", "SubtitleView-dealBottomClipPointState" + "-min_height->" + min_height + "-contentHeight->" + height + "-bottomToTopDrawable->" + bottomToTopDrawable + "-one_dip_to_px->" + flagX);
            // With no bottom clip margin, bottomDrawable is left out.
            if (outlineCenterParams.bottomMargin == 0) {
                if (bottomText2 == null) return;
                bottomText2.setCompoundDrawables(null,bottomToTopDrawable,null,null);
            }else{
                if (bottomText2 == null) return;
                bottomText2.setCompoundDrawables(null,bottomToTopDrawable,null,bottomDrawable);
            }
        }


        public void updateTopDrawables(RelativeLayout.LayoutParams rlActionBoxParam) {
            Drawable topToBottomDrawable;
            int min_height = childCount + flagX;
            if (rlActionBox.getHeight()-getMargin() <= min_height) {
                topToBottomDrawable = null;
            }else{
                topToBottomDrawable = bottomDrawable;
            }
            Logger2.i("dbg02", "SubtitleView-dealTopClipPointState" + "-min_height->" + min_height + "-rlActionBoxParam.topMargin->" + rlActionBoxParam.topMargin + "-one_dip_to_px->" + flagX + "-lineOutView.getHeight()->" + lineOutView.getHeight());
            // With no top clip margin, closeDrawable is left out.
            if (rlActionBoxParam.topMargin == 0) {
                if (bottomText == null) return;
                bottomText.setCompoundDrawables(null,null,null,topToBottomDrawable);
            }else{
                if (bottomText == null) return;
                bottomText.setCompoundDrawables(null,closeDrawable,null,topToBottomDrawable);
            }
        }

        /**
         * Both times stay -1 until this is called.
         */
        public void setTimeRange(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public void applyClipLayout() {
            int outside_width_temp = SubtitleView.this.getWidth();
            int outside_height_temp = SubtitleView.this.getHeight();
            RelativeLayout.LayoutParams rlActionBoxParam = (RelativeLayout.LayoutParams) getRlActionBox().getLayoutParams();

            // -100000 marks a value that has not been set
            if (sticker.transform_clip_left != -100000) {
                // Clip values are fractions of the parent size, cast down to whole pixels. For
                // example, 0.1 of a 1080-wide parent gives a 108 px left margin.
                sticker.leftMarginPIP = (int) (sticker.transform_clip_left*outside_width_temp);
                sticker.topMarginPIP = (int) (sticker.transform_clip_top*outside_height_temp);
                sticker.rightMarginPIP = (int) (sticker.transform_clip_right*outside_width_temp);
                sticker.bottomMarginPIP = (int) (sticker.transform_clip_bottom*outside_height_temp);

                rlActionBoxParam.leftMargin = sticker.leftMarginPIP;
                rlActionBoxParam.topMargin = sticker.topMarginPIP;
                rlActionBoxParam.rightMargin = sticker.rightMarginPIP;
                rlActionBoxParam.bottomMargin = sticker.bottomMarginPIP;
            }

            View transparentInnerControlView = getLineOutView();
            RelativeLayout.LayoutParams params_outLine = (RelativeLayout.LayoutParams) (RelativeLayout.LayoutParams) transparentInnerControlView.getLayoutParams();

            float w;
            float h;
            float centerX;
            float centerY;

            // clipWidth uses the same -100000 sentinel. Without a clip, the size comes from the
            // sticker's scale and original aspect ratio.
            if (sticker.clipWidth != -100000) {
                centerX = sticker.transform_clip_center_x*outside_width_temp;
                centerY = sticker.transform_clip_center_y*outside_height_temp;
                w = (sticker.clipWidth*outside_width_temp);
                h = (sticker.clipHeight*outside_height_temp);
            }else {//no clip, keep original
                centerX = sticker.getCentreX_Per()*outside_width_temp;
                centerY = sticker.getCentreY_Per()*outside_height_temp;
                float mScale = sticker.getScalePIP();

                float width_original = (float)(sticker.width_original);
                float height_original = (float)(sticker.height_original);
                float pipWindowRadio = width_original/height_original;
                float rateParentLayout = (float)(outside_width_temp)/outside_height_temp;

                // This is an aspect fit against the parent. A 1920x1080 sticker (ratio 1.78) in a
                // 1080x1920 parent (ratio 0.5625) with scale 0.5 gets w = 540 and h = 303.75. A
                // taller sticker is sized by height instead.
                if (pipWindowRadio > rateParentLayout){
                    w = mScale*outside_width_temp;
                    h = w/pipWindowRadio;
                }else{
                    h = mScale*outside_height_temp;
                    w = h*pipWindowRadio;
                }

            }

            params_outLine.width = (int)(w);
            params_outLine.height = (int)(h);

            // The outer box is the content plus one full margin plus the clip margins on both
            // sides.
            float width_out_temp = (w + getMargin()*1+rlActionBoxParam.leftMargin+rlActionBoxParam.rightMargin);
            float height_out_temp = (h+getMargin()*1+rlActionBoxParam.topMargin+rlActionBoxParam.bottomMargin);

            // This is the top-left of this child in parent coordinates. The box is moved left and
            // up by half a margin and by the leading clip margin, so the content centre lands on
            // centerX/centerY.
            float x_parent = centerX-w/2-getHalfMargin()-rlActionBoxParam.leftMargin;
            float y_parent = centerY-h/2-getHalfMargin()-rlActionBoxParam.topMargin;

            // Translation is the offset of the outer box's centre from this parent's centre. For
            // example, with a 1080-wide parent, x_parent 100 and width_out_temp 400, TranslateX is
            // 200 + 100 - 540 = -240.
            float TranslateX = width_out_temp / 2.0F + x_parent - SubtitleView.this.getWidth() / 2;
            float TranslateY = height_out_temp / 2.0F + y_parent - SubtitleView.this.getHeight() / 2;

            RelativeLayout.LayoutParams params_outLine2 = (RelativeLayout.LayoutParams) (RelativeLayout.LayoutParams) getRlActionBox().getLayoutParams();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

            // The pivot is the centre of the content inside the action box, offset by the clip
            // margins and half margin. Rotation therefore turns the visible content, not the
            // padded box.
            float pivotX = params_outLine.width / 2 + params_outLine2.leftMargin + getHalfMargin();
            float pivotY = params_outLine.height / 2 + params_outLine2.topMargin + getHalfMargin();

            setPivotX(pivotX);
            setPivotY(pivotY);

            // The sticker's stored rotation and the view's own rotation are set together so they
            // stay equal.
            setRotateDeg(sticker.getRotateDeg());
            setRotation(sticker.getRotateDeg());

            // The translation is kept both in this view's fields and as the View translation.
            setTranslateX(TranslateX);
            setTranslateY(TranslateY);
            setTranslationX(TranslateX);
            setTranslationY(TranslateY);

            // setX sets translationX to x_parent minus the view's left, so it replaces the
            // translation set just above. The value passed to setTranslateX is kept separately.
            setX(x_parent);
            setY(y_parent);

            setRotateDeg(sticker.getRotateDeg());
            setRotation(sticker.getRotateDeg());

            requestLayout();

            params_outLine.width = (int) (params_outLine.width);
            params_outLine.height = (int) (params_outLine.height);
            transparentInnerControlView.requestLayout();

            requestLayout();

            // A down, a zero move and a zero rotation are replayed through pipGestureListener for
            // this child. pipGestureListener must be set before this runs.
            pipGestureListener.onDown(this, 0, 0, 0);
            pipGestureListener.onMoved(0, 0, -1314);
            pipGestureListener.onRotated(0, 0, false);
        }

        public void updatePixelationPos(float TranslateX_ori, float TranslateY_ori, int pos) {
            int outside_width_temp = this.getWidth();
            int outside_height_temp = this.getHeight();
            Logger2.i("dbg02", "190419px-SubtitleView-updatePixelationPos->" + "-width_out_temp->" + outside_width_temp + "-height_out_temp->" + outside_height_temp+ "-TranslateX_ori->" + TranslateX_ori + "-TranslateY_ori->" + TranslateY_ori);

            View transparentInnerControlView = getRlActionBox();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            RelativeLayout.LayoutParams params_outLine = (RelativeLayout.LayoutParams) (RelativeLayout.LayoutParams) transparentInnerControlView.getLayoutParams();

            int width_out = transparentInnerControlView.getWidth();
            int height_out = transparentInnerControlView.getHeight();

            // A size of zero means this view has not been laid out yet. In that case the same
            // request is queued as a global layout listener instead of placing the view at a wrong
            // spot.
            if (outside_width_temp > 0 && outside_height_temp > 0){
                float x_parent = width_out/2;
                float y_parent = height_out/2;
                // pos 1 places the box at the top-left, 2 at the top-right, 3 at the bottom-left
                // and 4 at the bottom-right. Any other value keeps half the action box size.
                if (pos == 1){
                    x_parent = (SubtitleView.this.getWidth() / 2-outside_width_temp/2);
                    y_parent = (SubtitleView.this.getHeight() / 2-outside_height_temp/2);
                    x_parent = 0;
                    y_parent = 0;
                }else if (pos == 2){
                    x_parent = (SubtitleView.this.getWidth() - width_out);
                    y_parent = 0;
                }else if (pos == 3){
                    x_parent = 0;
                    y_parent = (SubtitleView.this.getHeight() - height_out);
                }else if (pos == 4){
                    x_parent = (SubtitleView.this.getWidth() - width_out);
                    y_parent = (SubtitleView.this.getHeight() - height_out);
                }

                x_parent -= params_outLine.leftMargin;
                y_parent -= params_outLine.topMargin;

                // The box corner is converted to a centre-relative translation. With a 1080x1920
                // parent, a 400x300 view, pos 4 and zero margins, this gives (680 + 200 - 540,
                // 1620 + 150 - 960) = (340, 810).
                float TranslateX = x_parent + outside_width_temp/2;
                float TranslateY = y_parent + outside_height_temp/2;


                TranslateX -= SubtitleView.this.getWidth() / 2;
                TranslateY -= SubtitleView.this.getHeight() / 2;

                setTranslationX(TranslateX);
                setTranslationY(TranslateY);

                setTranslateX(TranslateX);
                setTranslateY(TranslateY);

                Logger2.i("dbg02", Logger2.mark ? "190419px-SubtitleView-updatePixelationPos" + "-TranslateX->" + TranslateX + "-TranslateY->" + TranslateY
                        + "-x_parent->" + x_parent + "-y_parent->" + y_parent
                        + "-width_out->" + outside_width_temp + "-height_out->" + outside_height_temp
                        + "-params_outLine.leftMargin->" + params_outLine.leftMargin + "-params_outLine.topMargin->" + params_outLine.topMargin
                        + "-SubtitleView.this.getWidth()->" + SubtitleView.this.getWidth() + "-SubtitleView.this.getHeight()->" + SubtitleView.this.getHeight()

                        + "-mBaseSticker.getTranslateX()->" + sticker.getTranslateX() + "-mBaseSticker.getTranslateY()->" + sticker.getTranslateY()
                        + "-this.getTranslationX()->" + getTranslationX() + "-this.getTranslationY()->" + getTranslationY()

                        + "-this.getVisibility()->" + getVisibility() + "-pos->" + pos
                        + "-SubtitleView.this.getChildCount()->" + SubtitleView.this.getChildCount() + "-this->" + this.toString() : "");

                requestLayout();
            }else {
                // not laid out yet: retry once layout is done
                ViewTreeObserver vto = this.getViewTreeObserver();
                PixelationPosListener pixelationPosListener = new PixelationPosListener(this,TranslateX_ori,TranslateY_ori,pos);
                vto.addOnGlobalLayoutListener(pixelationPosListener);
            }

        }

        /**
         * readTmp needs at least two slots: X goes in index 0 and Y in index 1.
         */
        public void readTranslation(float[] readTmp) {
            readTmp[0] = getTranslationX();
            readTmp[1] = getTranslationY();
        }

        public void removeSelf() {
            recoverAnimation(this);
        }

        /***
         * actionBox口的触摸响应
         * @param event
         * @return
         */
        public boolean handleTouch(MotionEvent event) {
            // While not editing, every touch is consumed so nothing reaches the child. The toast
            // appears only when not within a recent call and while isMoving is set.
            if (!editing) {
                if (isRecentCall())
                    return true;

                if (isMoving) {
                    ToastUtils.showToast(AssetUtils.getString2(com.media.editor.R.string.confirm_before_edit));
                    return true;
                }
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The parent bounds and touch point are reported before the pressed check, so
                    // this runs on every down.
                    if (mBoundsListener != null) {
                        mBoundsListener.onBoundsChanged(SubtitleView.this.getPositionRect(), event.getX(), event.getY());
                    }
                    // A second down before ACTION_UP clears pressed is not handled.
                    if (pressed) {
                        return false;
                    }
                    selectedIndex = childId;
                    this.pressed = true;

                    // The first down on a child that is not current only selects it and consumes
                    // the event. Drag state such as lastDownTime is set only on a later down.
                    if (!isCurrent) {

                        updateCurrentView();

                        if (selectListener != null) {
                            selectListener.onSelected(selectedIndex);
                            // HeightEvent carries the selected child index in its height field.
                            EventbusEvents.HeightEvent heightEvent = new EventbusEvents.HeightEvent();
                            heightEvent.height = selectedIndex;
                            EventBusHelper.post(heightEvent);
                        }

                        return true;
                    }
                    lastDownTime = System.currentTimeMillis();
                    selected = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                   // Falls through to ACTION_OUTSIDE, which only breaks.
                   pressed = false;

                case MotionEvent.ACTION_OUTSIDE:
                    break;
            }

            // Moves, ups and downs on the current child return false.
            return false;
        }


    }
}
