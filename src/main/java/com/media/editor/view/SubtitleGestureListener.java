/*
 * Handles touch gestures from GestureDetector for the selected child of a SubtitleView. onDown
 * picks the child at owner.selectedIndex and keeps it in selectedChild; the rotate, move, scale
 * and mirror callbacks then change that child's view transform in place. Tail-style stickers get
 * zero deltas, so they stay fixed. For picture-in-picture video children each change is also saved
 * and reported through owner.listener while the gesture runs. On onUp or onCancel the guide lines
 * are cleared, the outline is reset to white, and the final rotation, scale and translation are
 * copied into the cached SubtitlePropertyBean.
 */
package com.media.editor.view;

import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitlePropertyBean;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;

import com.badlogic.utils.Logger2;
import common.TaskPoster;

class SubtitleGestureListener implements GestureDetector.GestureListener {
    final SubtitleView owner;
    /**
     * Set by onDown and kept between gestures; every transform callback returns early while it is
     * null.
     */
    SubtitleView.BaseChildView selectedChild;

    SubtitleGestureListener(SubtitleView subtitleView) {
        owner = subtitleView;
    }

    @Override
    public void onRotated(float degree, long duration) {
        if (selectedChild == null) {
            return;
        }
        // Tail stickers are locked: the delta becomes 0, but the rest of the method still runs, so
        // outline and controls refresh.
        if (null != selectedChild.sticker && MediaStyle.tail == selectedChild.sticker.mediaStyle)
            degree = 0;

        // downX is used here as the running rotation angle in degrees, not as a coordinate; each
        // call adds its delta, e.g. 30 then 15 gives 45.
        selectedChild.downX += degree;
        selectedChild.setRotation(selectedChild.downX);
        selectedChild.setRotateDeg(selectedChild.downX);
        owner.setControlActionViewSize(SubtitleView.ActionType.ROTATE);
        owner.gestureDetector.adsorbToDegree(selectedChild);
        Logger2.i("SubtitleView", "rotate degree: " + selectedChild.downX, new Object[0]);
        // The check reads the view rotation after adsorbToDegree has run. An exact multiple of 90
        // (0, 90, 180, -90) draws the outline in the highlight colour; any other angle draws it
        // white.
        if (selectedChild.getRotation() % 90 == 0)
            owner.controlActionView.setOutlineColor("#3eadeb", selectedChild.getBaseSticker());
        else
            owner.controlActionView.setOutlineColor("#FFFFFF", selectedChild.getBaseSticker());

        owner.controlActionView.updateControlVisibility(selectedChild, false);
        // PIP video children are saved and reported on every rotate step, not only when the
        // gesture ends.
        if (selectedChild.getType() == MaterialTypeEnum.PIP_VIDEO && owner.listener != null) {
            owner.saveSelectedSticker(false, false);
            owner.listener.onRotationChanged(selectedChild.childId, selectedChild.getRotateDeg(), true);
        }
    }

    @Override
    public void onClip(float xOffset, float yOffset, float widthScale, float heightScale) {
    }

    @Override
    public void onXMirror() {
        if (selectedChild == null) {
            return;
        }
        // Flips the sign of the horizontal mirror flag; any value other than 1 or -1 is written
        // back unchanged.
        int xMirror = selectedChild.getxMirror();
        if (xMirror == 1) {
            xMirror = -1;
        } else if (xMirror == -1) {
            xMirror = 1;
        }
        selectedChild.setxMirror(xMirror);
    }

    @Override
    public void onYMirror() {
        if (selectedChild == null) {
            return;
        }
        int yMirror = selectedChild.getyMirror();
        if (yMirror == 1) {
            yMirror = -1;
        } else if (yMirror == -1) {
            yMirror = 1;
        }
        selectedChild.setyMirror(yMirror);
    }


    @Override
    public void onMoved(float x, float y, long moveTime) {
        if (selectedChild == null) {
            return;
        }
        // On-screen size of the child: the action container scaled by the current scale factor,
        // plus the border width.
        float newWidth = selectedChild.getRlActionContainer().getWidth() * selectedChild.getScaleFactor() + selectedChild.borderWidthPx;
        float newHeight = selectedChild.getRlActionContainer().getHeight() * selectedChild.getScaleFactor() + selectedChild.borderWidthPx;
        int mPlayerWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int mPlayerHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        float targetX = selectedChild.getTranslationX();
        float targetY = selectedChild.getTranslationY();
        // Refuses the step if the new centre would be at least half the player plus half the child
        // from the player centre, i.e. wholly outside. Example: player width 1080 and child width
        // 200 give a limit of 540 + 100 = 640, so a translation of 600 plus a step of 50 is
        // refused.
        if ((Math.abs(targetX + x) >= mPlayerWidth / 2 + newWidth / 2F)) {
            return;
        }
        if ((Math.abs(targetY + y) >= mPlayerHeight / 2 + newHeight / 2F)) {
            return;
        }

        // This comes after the bounds test, so a refused step has already returned before tail
        // stickers are zeroed.
        if (null != selectedChild.sticker && MediaStyle.tail == selectedChild.sticker.mediaStyle) {
            x = 0;
            y = 0;
        }

        // downY accumulates the X translation and mOriginTranslateY the Y translation. Both the
        // view translation and the stored translate values are set from them, so the view and its
        // saved state agree.
        selectedChild.downY += x;
        selectedChild.mOriginTranslateY += y;
        selectedChild.setTranslationX(selectedChild.downY);
        selectedChild.setTranslationY(selectedChild.mOriginTranslateY);
        selectedChild.setTranslateX(selectedChild.downY);
        selectedChild.setTranslateY(selectedChild.mOriginTranslateY);
        owner.setControlActionViewSize(SubtitleView.ActionType.MOVE);
        if (selectedChild.getType() == MaterialTypeEnum.PIP_VIDEO && owner.listener != null) {
            owner.saveSelectedSticker(false, false);
            owner.listener.onPositionChanged(selectedChild.childId, selectedChild.getTranslationX(), selectedChild.getTranslationY());
        }
        // lineHelper gets the last raw touch point recorded by setRawXY to align the child with
        // guide lines.
        if (owner.lineHelper != null) {
            owner.lineHelper.alignToViewTranslation(selectedChild, owner.selectedIndex, owner.mLastTouchX, owner.mLastTouchY);
        }

        // lineVisible plus the invalidate makes the overlay draw guide lines; onUp and onCancel
        // call clearLineHelper.
        owner.lineVisible = true;
        owner.mSelfSubtitleView.invalidate();
    }


    @Override
    public void onScaled(boolean start, float x, float y, float scaleDegree, long spanTime) {
        // A zero span change does nothing; this test comes before the null check, so it returns
        // early either way.
        if (scaleDegree == 0) {
            return;
        }
        if (selectedChild == null) {
            return;
        }
        // The span change is divided by the diagonal of the child's original size to get a scale
        // delta. Example: a 300x400 child has a diagonal of 500, so a span change of 50 adds 0.1
        // to the scale factor.
        float width = selectedChild.mOriginWidth;
        float height = selectedChild.mOriginHeight;
        double denominator = Math.sqrt(width * width + height * height);
        float numerator = scaleDegree;
        double scaleRatio = numerator / denominator;
        if (null != selectedChild.sticker && MediaStyle.tail == selectedChild.sticker.mediaStyle) {
            scaleRatio = (float) 0;
        }

        double targetScale = selectedChild.getScaleFactor() + scaleRatio;
        owner.viewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        float maxHeight;

        // Subtitles and word art may grow to 70% of the player height, other types to twice the
        // height. The limit blocks only growing steps, so a child above it can still shrink.
        if (selectedChild.getType() == MaterialTypeEnum.WORDART || selectedChild.getType() == MaterialTypeEnum.SUBTITLE) {
            maxHeight = owner.viewHeight * 0.7F;
        } else {
            maxHeight = owner.viewHeight * 2F;
        }
        if (maxHeight > 0 && height * targetScale >= maxHeight && scaleDegree > 0) {
            return;
        }
        // Shrink floor of 12dp in pixels; when the scaled width is below the child's margin, the
        // margin is the floor instead. Only shrinking steps are blocked.
        float minHeight = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 12);
        if (height * targetScale <= (width * targetScale < selectedChild.getMargin() ? selectedChild.getMargin() : minHeight) && scaleDegree < 0) {
            return;
        }
        // Any result outside 0.01 to 30 is rejected whichever way the gesture goes.
        if (targetScale < 0.01 || targetScale > 30) {
            return;
        }
        // The factor is stored on the child and applied to the view through applyViewScale before
        // the controls are resized.
        selectedChild.setScaleFactor((float) targetScale);
        owner.applyViewScale(selectedChild, (float) targetScale);
        owner.setControlActionViewSize(SubtitleView.ActionType.SCALE);

        owner.controlActionView.updateControlVisibility(selectedChild, false);

        if (selectedChild.getType() == MaterialTypeEnum.PIP_VIDEO && owner.listener != null) {
            owner.saveSelectedSticker(false, false);
            owner.listener.onScaleChanged(selectedChild.childId, selectedChild.getScaleX());
        }

    }

    @Override
    public void onCancel() {
        // Gesture aborted: ends the guide lines and shows the controls again, then records the
        // current transform like onUp, but without syncing the sticker or notifying listeners.
        owner.clearLineHelper();
        owner.controlActionView.updateControlVisibility(selectedChild, true);
        //记录属性
        if (selectedChild != null) {
            owner.controlActionView.setOutlineColor("#FFFFFF", selectedChild.getBaseSticker());
            BaseSticker selectedSticker = selectedChild.getBaseSticker();
            if (null != selectedSticker && selectedSticker instanceof SubtitleSticker) {
                SubtitleSticker subtitleSticker = (SubtitleSticker) selectedSticker;
                String propertyIndex = subtitleSticker.getPropertyIndex();
                if (!TextUtils.isEmpty(propertyIndex)) {
                    // Looks up the style bean for this subtitle's property index; when none is
                    // cached, nothing is recorded.
                    SubtitlePropertyBean subtitlePropertyBean = (SubtitlePropertyBean) FragmentSubtitleClassify.propertyCache.get(propertyIndex);
                    if (null == subtitlePropertyBean) {
                        return;
                    }
                    // Rotation, scale factor and translation are written back so the style bean
                    // holds the final placement.
                    subtitlePropertyBean.setRotageDegree(selectedChild.getRotation());
                    subtitlePropertyBean.setScale(selectedChild.getScaleFactor());
                    subtitlePropertyBean.setTranslateX(selectedChild.getTranslationX());
                    subtitlePropertyBean.setTranslateY(selectedChild.getTranslationY());
                }
            }
        }
    }

    @Override
    public void onDown(float x, float y, long downTime) {
        // selectedIndex -1 means no child is selected, and the gesture leaves selectedChild as it
        // was.
        if (owner.selectedIndex == -1) {
            return;
        }
        // When childViews is null or empty, selectedChild keeps the value from an earlier gesture.
        if (owner.childViews != null && owner.childViews.size() != 0)
            selectedChild = (SubtitleView.BaseChildView) owner.childViews.get(owner.selectedIndex);
        if (selectedChild == null) {
            return;
        }

        // initWidth -1 marks a child whose initial image size has not been captured; it is filled
        // once from the image view and left alone afterwards.
        if (selectedChild.initWidth == -1) {
            selectedChild.initWidth = selectedChild.getIv().getWidth();
            selectedChild.initHeight = selectedChild.getIv().getHeight();
        }
    }

    @Override
    public void onUp(float x, float y, long intervalTime, float velocityX, float velocityY) {
        // Lets the current child's sticker update its animation properties from the view; any
        // exception is printed and the rest of onUp still runs.
        try {
            owner.currentChildView.getBaseSticker().changeAnimaProperty(owner.currentChildView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hands SubtitleRefreshRunnable for this listener to TaskPoster before the rest of the
        // cleanup.
        TaskPoster.autoPost(new SubtitleRefreshRunnable(this));

        owner.clearLineHelper();
        owner.controlActionView.updateControlVisibility(selectedChild, true);
        if (selectedChild != null)
            owner.controlActionView.setOutlineColor("#FFFFFF", selectedChild.getBaseSticker());
        //记录属性
        if (selectedChild != null) {
            owner.controlActionView.setOutlineColor("#FFFFFF", selectedChild.getBaseSticker());
            BaseSticker selectedSticker = selectedChild.getBaseSticker();
            if (null != selectedSticker && selectedSticker instanceof SubtitleSticker) {
                SubtitleSticker subtitleSticker = (SubtitleSticker) selectedSticker;
                String propertyIndex = subtitleSticker.getPropertyIndex();
                if (!TextUtils.isEmpty(propertyIndex)) {
                    // Here a null cache or a missing bean only skips the recording without
                    // returning, so syncViewToSticker below still runs.
                    if (null != FragmentSubtitleClassify.propertyCache) {
                        SubtitlePropertyBean subtitlePropertyBean = (SubtitlePropertyBean) FragmentSubtitleClassify.propertyCache.get(propertyIndex);
                        if (null != subtitlePropertyBean) {
                            subtitlePropertyBean.setRotageDegree(selectedChild.getRotation());
                            subtitlePropertyBean.setScale(selectedChild.getScaleFactor());
                            subtitlePropertyBean.setTranslateX(selectedChild.getTranslationX());
                            subtitlePropertyBean.setTranslateY(selectedChild.getTranslationY());
                        }
                    }
                }
            }
        }

        // Copies the final view transform into the child's sticker.
        owner.syncViewToSticker(selectedChild);
        // For PIP video, the listener gets onChildTapped with the child id at the end of every
        // gesture.
        if (selectedChild != null && selectedChild.getType() == MaterialTypeEnum.PIP_VIDEO && owner.listener != null) {
            owner.listener.onChildTapped(selectedChild.childId);
        }
    }

    @Override
    public void onEdit() {
        // Passes the selected child's id to selectListener; selectedIndex must be a valid index
        // into childViews here.
        if (owner.selectListener != null && owner.childViews.get(owner.selectedIndex) != null) {
            owner.selectListener.onClick(((SubtitleView.BaseChildView) owner.childViews.get(owner.selectedIndex)).childId);
        }
    }


    @Override
    public void setRawXY(float x, float y) {
        // Stores the raw touch position for onMoved, which hands it to lineHelper.
        owner.mLastTouchX = x;
        owner.mLastTouchY = y;
        Logger2.i("dbg02", "190820s-SubtitleView-initDetector-setRawXY-rawX->" + owner.mLastTouchX + "-rawY->" + owner.mLastTouchY);
    }


    @Override
    public void onAbsorbRotated() {
        // Called after a snap: resizes the controls first, then copies the view rotation into the
        // stored rotate degree so the saved value matches the snapped angle.
        owner.setControlActionViewSize(SubtitleView.ActionType.ROTATE);
        if (selectedChild == null) {
            return;
        }

        selectedChild.setRotateDeg(selectedChild.getRotation());
    }

}
