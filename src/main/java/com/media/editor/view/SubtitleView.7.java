package com.media.editor.view;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.badlogic.utils.Logger2;
import com.media.editor.animation.SubtitleAnimaSet;
import com.media.editor.animation.SubtitleFadeAnima;
import com.media.editor.animation.SubtitleMoveAnima;
import com.media.editor.animation.SubtitleRotateAnima;
import com.media.editor.material.audio.PixelationFragment;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import java.util.LinkedHashMap;

public class SubtitleView extends FrameLayout {
    public static int sIndex = 0;
    public static final float RATIO_1_1 = 1.0F;
    /**
     * 16 divided by 9.
     */
    public static final float RATIO_16_9 = 1.7777778F;
    static final float SCALE_RATIO_720 = 0.1388889F;
    static final float SCALE_RATIO_640 = 0.121875F;
    public static float sScaleRatio = 0.3953125F;

    public enum ActionType {
        ROTATE,
        SCALE,
        MOVE,
        NONE
    }

    SubtitleView selfView;

    StickerChangeListener stickerChangeListener;

    private BoundsChangeListener boundsChangeListener;
    public interface BoundsChangeListener {
        void onBoundsChanged(Rect rect, float rotation, float scaleFactor);
    }
    public int mPadding;

    public interface SelectionListener {
        void onSelected(int index);
        void onPreRemove();
        void onClick(int index);
    }
    public interface DeleteListener {
        void onDelete(int i, GestureDetector.ControlView controlView,
                      MaterialTypeEnum type);
    }
    ControlActionView controlActionView;

    BaseChildView currentChild;

    LinkedHashMap<Integer, BaseChildView> childViews;

    float viewWidth;
    float viewHeight;

    private SparseArray<Boolean> mStates;

    private boolean mBusy;

    private boolean mReady;

    int currentId;

    public float mRatio;
    public int[] mLocation;
    private SubtitleStickerHelper mHelper;

    public boolean mActive;

    // Brings the control box in line with the child view; -1 means the selected child.
    private void syncControlAction(ActionType type, int id) {
        int childId = id == -1 ? currentId : id;
        BaseChildView view = childViews.get(childId);
        if (view != null) {
            // A null type is handled like NONE, the full sync.
            if (type != null && type != ActionType.NONE) {
                if (type == ActionType.ROTATE) {
                    controlActionView.setRotation(view.getRotation());
                } else if (type == ActionType.SCALE) {
                    int border = view.mBorderWidth;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) controlActionView.getLayoutParams();
                    // The box is the container size times the child's scale factor, plus margin
                    // and border. Worked numbers: container 200x100, scale 1.5, margin 20 and
                    // border 4 give 324x174. The int cast truncates the scaled part.
                    layoutParams.width = (int) (view.getRlActionContainer().getWidth() * view.getScaleFactor())
                            + view.getMargin() + border;
                    layoutParams.height = (int) (view.getRlActionContainer().getHeight() * view.getScaleFactor())
                            + view.getMargin() + border;
                    controlActionView.setLayoutParams(layoutParams);
                } else if (type == ActionType.MOVE) {
                    // MOVE copies the child's live translation, while the full sync below uses the
                    // stored translate values.
                    controlActionView.setTranslationX(view.getTranslationX());
                    controlActionView.setTranslationY(view.getTranslationY());
                }
            } else {
                // A container of width 0 is not laid out yet, so the whole sync is skipped rather
                // than shrinking the box to margin plus border.
                if (view.getRlActionContainer().getWidth() == 0) {
                    return;
                }
                int border = view.mBorderWidth;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) controlActionView.getLayoutParams();
                layoutParams.width = (int) (view.getRlActionContainer().getWidth() * view.getScaleFactor())
                        + view.getMargin() + border;
                layoutParams.height = (int) (view.getRlActionContainer().getHeight() * view.getScaleFactor())
                        + view.getMargin() + border;
                controlActionView.setLayoutParams(layoutParams);
                controlActionView.setRotation(view.getRotateDeg());
                controlActionView.setTranslationX(view.getTranslateX());
                controlActionView.setTranslationY(view.getTranslateY());
                view.getTranslateY();
            }
        }
    }

    // Resizes the child's container, action window and itself; sizes <= 0 are left unchanged.
    private void updateChildSize(BaseChildView view, int width, int height) {
        if (view == null) {
            return;
        }
        // Picture-in-picture children are sized by updatePipSize, and none of the steps below run
        // for them.
        if (view.mType == MaterialTypeEnum.PIP_VIDEO) {
            updatePipSize(view, false, width, height);
            return;
        }
        float scaleFactor = view.getScaleFactor();
        // At a scale of 1 or more, the window and the child grow with the scale while the
        // container keeps the raw size. Width 200, scale 1.5 and margin 20 give 320.
        if (scaleFactor >= 1.0F) {
            if (view.getRlActionContainer() != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getRlActionContainer()
                        .getLayoutParams();
                if (width > 0) {
                    layoutParams.width = width;
                }
                if (height > 0) {
                    layoutParams.height = height;
                }
                view.getRlActionContainer().setLayoutParams(layoutParams);
            }
            if (view.getRlActionWindow() != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getRlActionWindow()
                        .getLayoutParams();
                if (width > 0) {
                    layoutParams.width = (int) (width * scaleFactor + view.getMargin());
                }
                if (height > 0) {
                    layoutParams.height = (int) (height * scaleFactor + view.getMargin());
                }
                view.getRlActionWindow().setLayoutParams(layoutParams);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (width > 0) {
                layoutParams.width = (int) (width * scaleFactor + view.getMargin());
            }
            if (height > 0) {
                layoutParams.height = (int) (height * scaleFactor + view.getMargin());
            }
            view.setLayoutParams(layoutParams);
            view.requestLayout();
            view.invalidate();
        } else {
            // Below a scale of 1 the factor is ignored, so width 200 with margin 20 gives 220
            // whatever the scale.
            if (view.getRlActionContainer() != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getRlActionContainer()
                        .getLayoutParams();
                if (width > 0) {
                    layoutParams.width = width;
                }
                if (height > 0) {
                    layoutParams.height = height;
                }
                view.getRlActionContainer().setLayoutParams(layoutParams);
            }
            if (view.getRlActionWindow() != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getRlActionWindow()
                        .getLayoutParams();
                if (width > 0) {
                    layoutParams.width = view.getMargin() + width;
                }
                if (height > 0) {
                    layoutParams.height = view.getMargin() + height;
                }
                view.getRlActionWindow().setLayoutParams(layoutParams);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (width > 0) {
                layoutParams.width = width + view.getMargin();
            }
            if (height > 0) {
                layoutParams.height = height + view.getMargin();
            }
            view.setLayoutParams(layoutParams);
            view.requestLayout();
            view.invalidate();
        }
    }

    public void setControlSelection(BaseChildView view, boolean selected) {
        final ControlActionView cav = selfView.getControlActionView();
        // Nothing happens when there is no control action view.
        if (cav != null) {
            cav.updateControlVisibility(view, selected);
        }
    }

    public void applyCurrentSubtitleAnimation(float duration) {
        applySubtitleAnimation((BaseChildView) null, duration);
    }

    public void applySubtitleAnimation(BaseChildView child, float duration) {
        // A null child means the selected one. currentChild is used only while its childId still
        // equals currentId; otherwise the id is looked up in childViews.
        if (child == null) {
            child = currentChild;
            if (child != null) {
                if (child.childId != currentId) {
                    child = childViews.get(currentId);
                }
            } else {
                child = childViews.get(currentId);
            }
        }

        // Only subtitle children whose sticker is a SubtitleSticker get an animation, and all
        // others are left as they are.
        if (child == null || child.getType() != MaterialTypeEnum.SUBTITLE) {
            return;
        }

        BaseSticker stickerView = child.getBaseSticker();
        if (stickerView instanceof SubtitleSticker) {
            buildSubtitleAnimation(child, (SubtitleSticker) stickerView, duration);
        }
    }

    private void buildSubtitleAnimation(BaseChildView child, BaseSticker stickerView, float duration) {
        // Leftover animation state is cleared first. Fade in runs from 0 to 1 and fade out from 1
        // to 0, both over the same duration.
        recoverAnimation(child);

        SubtitleAnimaSet in = new SubtitleAnimaSet();
        in.setDuring(duration);
        {
            SubtitleFadeAnima fadeAlpha = new SubtitleFadeAnima(true);
            fadeAlpha.setValues(0, 1);
            in.addAnima(fadeAlpha);
        }

        SubtitleAnimaSet out = new SubtitleAnimaSet();
        out.setDuring(duration);
        {
            SubtitleFadeAnima fadeAlpha = new SubtitleFadeAnima(false);
            fadeAlpha.setValues(1, 0);
            out.addAnima(fadeAlpha);
        }

        stickerView.setSubtitleAnima(in, out);
    }

    private void buildMoveAnimation(BaseChildView child, BaseSticker stickerView, float duration,
                                    Point startPoint, Point midPoint, Point endPoint, boolean rotateView) {
        recoverAnimation(child);

        SubtitleAnimaSet in = new SubtitleAnimaSet();
        in.setDuring(duration);
        {
            SubtitleMoveAnima moveAnima = new SubtitleMoveAnima(true, rotateView);
            moveAnima.setPoints(startPoint, endPoint);
            in.addAnima(moveAnima);
        }
        {
            SubtitleFadeAnima fadeAlpha = new SubtitleFadeAnima(true);
            fadeAlpha.setValues(0, 1);
            in.addAnima(fadeAlpha);
        }

        SubtitleAnimaSet out = new SubtitleAnimaSet();
        out.setDuring(duration);
        {
            SubtitleFadeAnima fadeAlpha = new SubtitleFadeAnima(false);
            fadeAlpha.setValues(1, 0);
            out.addAnima(fadeAlpha);
        }
        {
            SubtitleMoveAnima moveAnima = new SubtitleMoveAnima(false, rotateView);
            // The exit moves from the end point to midPoint, not back to startPoint.
            moveAnima.setPoints(endPoint, midPoint);
            out.addAnima(moveAnima);
        }

        stickerView.setSubtitleAnima(in, out);
    }

    private void buildRotateAnimation(BaseChildView child, BaseSticker stickerView, float duration, float deg) {
        recoverAnimation(child);

        SubtitleAnimaSet in = new SubtitleAnimaSet();
        in.setDuring(duration);
        {
            SubtitleRotateAnima rotateAnima = new SubtitleRotateAnima(true);
            // Each phase sweeps 90 degrees: with deg 30, the entry runs from -60 to 30 and the
            // exit from 30 to 120.
            rotateAnima.setValues(deg - 90, deg);
            in.addAnima(rotateAnima);
        }
        {
            SubtitleFadeAnima fadeAlpha = new SubtitleFadeAnima(true);
            fadeAlpha.setValues(0, 1);
            in.addAnima(fadeAlpha);
        }

        SubtitleAnimaSet out = new SubtitleAnimaSet();
        out.setDuring(duration);
        {
            SubtitleFadeAnima fadeAlpha = new SubtitleFadeAnima(false);
            fadeAlpha.setValues(1, 0);
            out.addAnima(fadeAlpha);
        }
        {
            SubtitleRotateAnima rotateAnima = new SubtitleRotateAnima(false);
            rotateAnima.setValues(deg, deg + 90);
            out.addAnima(rotateAnima);
        }

        stickerView.setSubtitleAnima(in, out);
    }

    public void recoverAnimation(BaseChildView child) {
        if (child == null) {
            child = currentChild;
        }
        if (child == null) {
            return;
        }
        // Alpha, rotation and translation go back to the stored values so that a new animation
        // starts from the saved transform, not from a half-played frame.
        child.setAlpha(1);
        child.setRotation(child.getRotateDeg());
        child.setTranslationX(child.getTranslateX());
        child.setTranslationY(child.getTranslateY());

        // This is an exact float compare. X/Y scale is set back to 1 and the stored factor is
        // handed to applyViewScale only when the live X scale differs from it.
        if (child.getScaleFactor() != child.getScaleX()) {
            child.setScaleX(1);
            child.setScaleY(1);
            applyViewScale(child, child.getScaleFactor());
        }
        Logger2.i("abc02", "191016a-SubtitleView-recoverAnima_subtitle-99");
    }

    public BaseChildView updatePixelationPos(float left, float top, int shape,
                                             PixelationFragment value, BaseChildView pixelationBaseChildView) {
        Logger2.i("abc02", "190419px-SubtitleView-updatePixelationPos-pixelationBaseChildView->" + pixelationBaseChildView);
        // An explicit child is updated and returned as is, and currentChild is left alone.
        if (pixelationBaseChildView != null) {

            // Any exception while building the log message is printed and swallowed, so the update
            // below still runs.
            try {
                Logger2.i("abc02",
                        "190419px-SubtitleView-updatePixelationPos-isPixelation->"
                                + pixelationBaseChildView.getBaseSticker().isPixelation());
            } catch (Exception e) {
                e.printStackTrace();
            }
            pixelationBaseChildView.updatePixelationPos(left, top, shape);
            pixelationBaseChildView.audioBean = value;
            return pixelationBaseChildView;
        }
        if (currentChild == null) {
            currentChild = childViews.get(currentId);
        } else if (currentChild.childId != currentId) {
            currentChild = childViews.get(currentId);
        }
        if (currentChild != null) {
            currentChild.updatePixelationPos(left, top, shape);
            currentChild.audioBean = value;
        }
        // This is null when no child is registered under currentId.
        return currentChild;
    }

    public void updateClipArray(float[] array) {
        // This is the same resync as the other current-child paths, and nothing is read when no
        // child exists for currentId.
        if (currentChild == null) {
            currentChild = childViews.get(currentId);
        } else if (currentChild.childId != currentId) {
            currentChild = childViews.get(currentId);
        }
        if (currentChild != null) {
            currentChild.readTranslation(array);
        }
    }

    /**
     * Slot layout: 0-3 clip edges, 4-5 center, and 6-13 the corners left-top, right-top,
     * left-bottom, right-bottom as x,y pairs. 14-15 hold the clip size and 16-17 the origin size.
     * The array must hold at least 18 floats.
     */
    private void copyClipValues(float[] clip, BaseSticker sticker) {
        clip[0] = sticker.transform_clip_left;
        clip[1] = sticker.transform_clip_top;
        clip[2] = sticker.transform_clip_right;
        clip[3] = sticker.transform_clip_bottom;
        clip[4] = sticker.transform_clip_center_x;
        clip[5] = sticker.transform_clip_center_y;
        clip[6] = sticker.clipPointLeftTop_x;
        clip[7] = sticker.clipPointLeftTop_y;
        clip[8] = sticker.clipPointRightTop_x;
        clip[9] = sticker.clipPointRightTop_y;
        clip[10] = sticker.clipPointLeftBottom_x;
        clip[11] = sticker.clipPointLeftBottom_y;
        clip[12] = sticker.clipPointRightBottom_x;
        clip[13] = sticker.clipPointRightBottom_y;
        clip[14] = sticker.clipWidth;
        clip[15] = sticker.clipHeight;
        clip[16] = sticker.transform_clip_width_origin;
        clip[17] = sticker.transform_clip_height_origin;

    }

    /**
     * Scaling up and dividing by the same size comes down to adding offset/size to the center and
     * the four corners. An offsetY of 50 in a frame 200 high adds 0.25. Slots 0-3 and 14-17 are
     * untouched. A zero width or height turns the changed slots into NaN or Infinity.
     */
    private void normalizeClipPoints(float[] clips,float videoWidth,float videoHeight, float offsetX,float offsetY) {
        float centerX = clips[4] * videoWidth, centerY = clips[5] * videoHeight;
        float x1 = clips[6] * videoWidth, y1 = clips[7] * videoHeight;
        float x2 = clips[8] * videoWidth, y2 = clips[9] * videoHeight;
        float x3 = clips[10] * videoWidth, y3 = clips[11] * videoHeight;
        float x4 = clips[12] * videoWidth, y4 = clips[13] * videoHeight;

        clips[4] = (centerX  + offsetX) / videoWidth;
        clips[5] = (centerY  + offsetY) / videoHeight;

        clips[6] = (x1 + offsetX) / videoWidth;
        clips[7] = (y1 + offsetY) / videoHeight;
        clips[8] = (x2 + offsetX) / videoWidth;
        clips[9] = (y2 + offsetY) / videoHeight;
        clips[10] = (x3 + offsetX) / videoWidth;
        clips[11] = (y3 + offsetY) / videoHeight;
        clips[12] = (x4 + offsetX) / videoWidth;
        clips[13] = (y4 + offsetY) / videoHeight;
    }

    // Rotates (rotatedX, rotatedY) around (x, y) in a y-up frame; the result keeps the flipped y.
    public static float[] rotatePoint(float x, float y, float rotatedX, float rotatedY, float degree){
        // Worked numbers: center (1, 0), point (2, 0) and 90 degrees give (1, 1). Read back on
        // screen that y is -1, so a positive angle turns counter-clockwise as seen on screen.
        // Callers have to negate point[1] to get a screen y.
        float middleX = x, middleY = -y;

        float[] point = new float[2];
        double radian = degree * 0.017453292F;

        point[0] = (rotatedX - middleX)*(float) Math.cos(radian) - (-rotatedY - middleY)*(float) Math.sin(radian) + middleX;
        point[1] = (rotatedX - middleX)*(float) Math.sin(radian) + (-rotatedY - middleY)*(float) Math.cos(radian) + middleY;

        return point;
    }

    // Rotates the four corners around the center; y is negated so the rotation runs in a y-up frame.
    private void rotateClipPoints(float[] clips, float videoWidth, float videoHeight, float degree) {

        // Each corner is copied into a local before any slot is written, and slots 4 and 5 are
        // read but never changed, so all four corners turn around the same original center.
        // 0.017453292 is pi/180 and turns degrees into radians.
        float radian = 0.017453292F * degree;

        float centerX = clips[4] * videoWidth;
        float centerY = clips[5] * videoHeight;

        float left_top_x = clips[6] * videoWidth;
        float left_top_y = clips[7] * videoHeight;

        float right_top_x = clips[8] * videoWidth;
        float right_top_y = clips[9] * videoHeight;

        float left_bottom_x = clips[10] * videoWidth;
        float left_bottom_y = clips[11] * videoHeight;

        float right_bottom_x = clips[12] * videoWidth;
        float right_bottom_y = clips[13] * videoHeight;

        float middleX, middleY;
        middleX = centerX;
        middleY = -centerY;

        float dx = left_top_x - middleX;
        float dy = -left_top_y - middleY;
        clips[6] = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        clips[7] = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        dx = right_top_x - middleX;
        dy = -right_top_y - middleY;
        clips[8] = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        clips[9] = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        dx = left_bottom_x - middleX;
        dy = -left_bottom_y - middleY;
        clips[10] = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        clips[11] = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        dx = right_bottom_x - middleX;
        dy = -right_bottom_y - middleY;
        clips[12] = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        clips[13] = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        // dividing by the negated height turns y back
        float flippedHeight = -videoHeight;
        // These divisions must run after all four rotations, because slots 6 to 13 hold pixel
        // values until here. Worked numbers at 0 degrees in a 100x200 frame: center (0.5, 0.5)
        // becomes (50, -100), and left-top (0.25, 0.25) gives dx -25 and dy 50. That rotates to
        // (25, -50), and the divisions give back (0.25, 0.25). A zero width or height gives NaN or
        // Infinity.
        clips[6] /= videoWidth;
        clips[7] /= flippedHeight;

        clips[8] /= videoWidth;
        clips[9] /= flippedHeight;

        clips[10] /= videoWidth;
        clips[11] /= flippedHeight;

        clips[12] /= videoWidth;
        clips[13] /= flippedHeight;
    }

    // Same rotation as rotateClipPoints on unscaled values; the stored y values stay in the y-up frame.
    private void rotateClipArray(float[] clips, float degree){
        // Nothing is scaled or divided back here, so even at 0 degrees every corner y comes out
        // negated. With center y 0.5 and left-top y 0.25, the stored left-top y becomes -0.25. The
        // x values are unchanged at 0 degrees.
        float radian = 0.017453292F * degree;

        float centerX = clips[4];
        float centerY = clips[5];

        float left_top_x = clips[6];
        float left_top_y = clips[7];

        float right_top_x = clips[8];
        float right_top_y = clips[9];

        float left_bottom_x = clips[10];
        float left_bottom_y = clips[11];

        float right_bottom_x = clips[12];
        float right_bottom_y = clips[13];

        float middleX, middleY;
        middleX = centerX;
        middleY = -centerY;

        float dx = left_top_x - middleX;
        float dy = -left_top_y - middleY;
        left_top_x = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        left_top_y = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        dx = right_top_x - middleX;
        dy = -right_top_y - middleY;
        right_top_x = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        right_top_y = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        dx = left_bottom_x - middleX;
        dy = -left_bottom_y - middleY;
        left_bottom_x = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        left_bottom_y = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        dx = right_bottom_x - middleX;
        dy = -right_bottom_y - middleY;
        right_bottom_x = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        right_bottom_y = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        clips[6] = left_top_x ;
        clips[7] = left_top_y ;

        clips[8] = right_top_x ;
        clips[9] = right_top_y;

        clips[10] = left_bottom_x ;
        clips[11] = left_bottom_y ;

        clips[12] = right_bottom_x;
        clips[13] = right_bottom_y;
    }

    public void addBottomIn() {
        // currentChild is refreshed from childViews when it is missing or holds a different id
        // than currentId.
        BaseChildView child = currentChild;
        if (child == null) {
            currentChild = childViews.get(currentId);

        } else if (child.childId != currentId) {
            currentChild = childViews.get(currentId);

        }

        if (currentChild != null) {
            // Only picture-in-picture children get these animation clips. Every other type returns
            // with currentChild already resynced.
            if (currentChild.getType() != MaterialTypeEnum.PIP_VIDEO) {
                return;
            }
            BaseSticker stickerView = currentChild.getBaseSticker();
            float videoWidth = getWidth(),videoHeight = getHeight();
            // The integer height is halved before it is widened to float. This default is kept
            // only when reading the line-out view throws.
            float offsetX = 0, offsetY = getHeight() / 2;
            try {
                offsetY = currentChild.getLineOutView().getHeight() / 2f;
            } catch (Exception e) {
                Logger2.i("abc02", "190423pip-SubtitleView-addBottomIn-Exception->" + e.getMessage());
                e.printStackTrace();
            }
            // Both arrays are new and 18 long because copyClipValues writes slots 0 to 17. The
            // start state is shifted down by half the line-out view's height and the end state is
            // shifted up by the same amount. x never moves, since offsetX stays 0.
            stickerView.clip_anmia_start = new float[18];
            copyClipValues(stickerView.clip_anmia_start, stickerView);
            normalizeClipPoints(stickerView.clip_anmia_start, videoWidth, videoHeight, offsetX, offsetY);

            stickerView.clip_anmia_end = new float[18];

            copyClipValues(stickerView.clip_anmia_end, stickerView);
            normalizeClipPoints(stickerView.clip_anmia_end, videoWidth, videoHeight, offsetX, -offsetY);

        }
    }


    private void calculatePosAndSavePIP(BaseChildView mViewB, boolean post, boolean handsUP) {

        Logger2.i("abc02", "200518p-SubtitleView-calculatePosAndSavePIP-01->");
        if (mViewB != null && mViewB.getType() == MaterialTypeEnum.PIP_VIDEO) {
            // These writes replace the shared viewWidth and viewHeight fields.
            viewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
            viewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
            int l, t, w, h;
            Rect r = new Rect();
            mViewB.getHitRect(r);
            // This is the center of the inner image view in this view's coordinates: hit rect
            // origin plus image offset plus half the image size.
            l = r.left + (int) mViewB.getIv().getX();
            t = r.top + (int) mViewB.getIv().getY();
            w = mViewB.getIv().getWidth();
            h = mViewB.getIv().getHeight();
            l = l + w / 2;
            t = t + h / 2;
            r = new Rect();
            // Width and height then come from the child's drawing rect, not from the image view.
            mViewB.getDrawingRect(r);
            w = r.width();
            h = r.height();
            // A left of 0 is taken to mean the child is not laid out yet, so the surface center
            // and the initial size are used instead.
            if (l == 0) {
                l = (int) viewWidth / 2;
                t = (int) viewHeight / 2;
                w = (int) mViewB.initWidth;
                h = (int) mViewB.initHeight;
            }
            BaseSticker sticker = StickerController.getInstance()
                    .getSticker(mViewB.childId);
            if (sticker != null) {
                Logger2.i("abc02", "200518p-SubtitleView-calculatePosAndSavePIP-do->");
                // Values are normalized by the surface size, with the center as left/top and
                // center plus size as right/bottom. Worked numbers on a 1080x1920 surface, center
                // (540, 960) and size 200x100: (0.5, 0.5, 0.685, 0.552). A surface of zero size
                // gives Infinity or NaN here.
                sticker.setPosition(l * 1.0 / viewWidth,
                        t * 1.0 / viewHeight,
                        (l + w) * 1.0 / viewWidth,
                        (t + h) * 1.0 / viewHeight);
                sticker.setRange(sticker.getStartTime(),
                        sticker.getEndTime());

                sticker.setScaleFactor(mViewB.mScaleFactor);
                sticker.setRotateDeg(mViewB.downX);
                sticker.setTranslateX(mViewB.downY);
                sticker.setTranslateY(mViewB.mOriginTranslateY);

                // The sticker fields are always set, but the sticker is sent to the controller
                // only when post is true.
                if (post) {
                    StickerController.getInstance().updateSticker(sticker, false);
                }
            }
        }

    }

}
