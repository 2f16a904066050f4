/*
 * Turns picture-in-picture gestures into changes on SubtitleView's selected child. One of the two
 * onDown overloads picks selectedView; onMoved, onScaled and onRotated then change its
 * translation, layout size and rotation, only for PIP_VIDEO children, and the move and scale paths
 * call dealClipData, which writes margins, pivot, corner and center positions onto the child's
 * sticker as fractions. The callbacks share selectedView and several SubtitleView fields:
 * mIsTouchingSticker decides whether changes reach the listener, lineVisible and the last raw
 * touch drive the guide lines, and onUp hides those lines and reports a tap.
 */
package com.media.editor.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import common.TaskPoster;

class SubtitlePipGestureListener implements GestureDetector.GestureListenerPIP {

    final SubtitleView subtitleView;
    /**
     * The child every gesture callback acts on; only the two onDown overloads assign it, and the
     * callbacks that use it return while it is null, so a down must come first.
     */
    SubtitleView.BaseChildView selectedView;

    /**
     * These arrays are reused by every dealClipData call for getLocationOnScreen, so they keep the
     * last computed positions between calls; onMoved allocates its own.
     */
    int[] screenLocation;//屏幕坐标
    int[] leftTopLocation;//左上坐标
    int[] rightTopLocation;//右上坐标
    int[] rightBottomLocation;//右下坐标
    int[] leftBottomLocation;//左下坐标
    int[] centerLocation;//中心点坐标

    SubtitlePipGestureListener(SubtitleView subtitleView) {

        this.subtitleView = subtitleView;
        screenLocation = new int[2];
        leftTopLocation = new int[2];
        rightTopLocation = new int[2];
        rightBottomLocation = new int[2];
        leftBottomLocation = new int[2];
        centerLocation = new int[2];
    }

    /**
     * Writes the selected PIP_VIDEO child's crop state onto its sticker, with margins as fractions
     * of the crop base size and corners and center as fractions of the container. Nothing happens
     * for other types or while subtitleView.listener is null. The four clip arguments are
     * overwritten with the action box's layout margins before use, so callers pass zeros.
     */
    @Override
    public void dealClipData(boolean fromClip, float clip_left, float clip_top, float clip_right, float clip_bottom) {

        if (null == selectedView) {
            return;
        }

        if (selectedView.getType() == MaterialTypeEnum.PIP_VIDEO) {

            if (subtitleView.listener != null) {

                View actionBox = selectedView.getRlActionBox();//外框；
                View outView = selectedView.getLineOutView();//内容区域；

                RelativeLayout.LayoutParams lpb = (RelativeLayout.LayoutParams) actionBox.getLayoutParams();
                // This check comes after the layout params are read but before any sticker field
                // is written, so a missing sticker leaves everything unchanged.
                if (selectedView.sticker == null) return;

                //组件四个边的余量；
                clip_left = selectedView.sticker.leftMarginPIP = lpb.leftMargin;
                clip_top = selectedView.sticker.topMarginPIP = lpb.topMargin;
                clip_right = selectedView.sticker.rightMarginPIP = lpb.rightMargin;
                clip_bottom = selectedView.sticker.bottomMarginPIP = lpb.bottomMargin;

                Logger2.i("wjw02", "1906245pip-SubtitleView-------------------------start--clipMark->" + fromClip);
                Logger2.i("wjw02", "1906245pip-SubtitleView-dealClipData-clip_left->" + clip_left + "-clip_top->" + clip_top + "-clip_right->" + clip_right + "-clip_bottom->" + clip_bottom + "\n" +
                        "-lineOutView.getWidth()->" + outView.getWidth() + "-lineOutView.getHeight()->" + outView.getHeight() +
                        "-actionBox.getWidth()->" + actionBox.getWidth() + "-actionBox.getHeight()->" + actionBox.getHeight()
                );

                //裁剪框--宽度 = 余量 左 + 余量 右 + 内框宽度
                if (selectedView.getRlActionWindow().getVisibility() != View.VISIBLE && ((outView.getWidth() + clip_left + clip_right != actionBox.getWidth()) || ((outView.getHeight() + clip_top + clip_bottom) != actionBox.getHeight()))) {
                    // Content size plus margins must equal the action box size, e.g. content 200
                    // wide with margins 10 and 10 needs a box 220 wide; on a mismatch the margins
                    // stored above remain but every fraction keeps its previous value. The check
                    // is skipped while the action window is visible.
                    Logger2.e("wjw02", "1906245pip-SubtitleView-dealClipData-error-margin不合->");
                    return;
                }

                //中心点坐标--pivotPerX--画中画坐标--
                if (fromClip) {
                    // Only clip-driven calls move the pivot: the box pivot in the child's
                    // coordinates becomes a fraction of the child size, e.g. pivotX 100 plus box x
                    // 20 in a child 240 wide gives 0.5.
                    float pivotXB = (actionBox.getPivotX() + actionBox.getX());
                    float pivotYB = (actionBox.getPivotY() + actionBox.getY());
                    float pivotPerX = pivotXB / selectedView.getWidth();
                    float pivotPerY = pivotYB / selectedView.getHeight();

                    selectedView.getBaseSticker().pivotPerX = pivotPerX;
                    selectedView.getBaseSticker().pivotPerY = pivotPerY;

                    Logger2.i("wjw02", "1906245pip-SubtitleView-dealClipData-pivotPerX->" + pivotPerX + "-pivotPerY->" + pivotPerY);
                }

                //裁剪坐标--相对于baseChildView 的坐标；
                float baseOutViewCenterX = actionBox.getPivotX() + actionBox.getX() + selectedView.getX();
                float baseOutViewCenterY = actionBox.getPivotY() + actionBox.getY() + selectedView.getY();

                // The crop base is the child size less subtitleView.currentState; a child 340 wide
                // with currentState 40 gives 300, so a left margin of 30 becomes 0.1.
                float clip_w = selectedView.getWidth() - subtitleView.currentState;
                float clip_h = selectedView.getHeight() - subtitleView.currentState;

                selectedView.sticker.transform_clip_left = (clip_left / (clip_w));
                selectedView.sticker.transform_clip_top = (clip_top / (clip_h));
                selectedView.sticker.transform_clip_right = (clip_right / (clip_w));
                selectedView.sticker.transform_clip_bottom = (clip_bottom / (clip_h));

                selectedView.sticker.transform_clip_center_x = (baseOutViewCenterX / subtitleView.getWidth());
                selectedView.sticker.transform_clip_center_y = (baseOutViewCenterY / subtitleView.getHeight());

                //组件的四个点坐标--相对于背景框；
                float width_f = subtitleView.getWidth();//背景框大小
                // With a container of zero size the float divisions below yield Infinity or NaN
                // rather than throwing.
                float height_f = subtitleView.getHeight();

                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-baseChildView.getPIPLeftTop().getX()->" + selectedView.getPIPLeftTop().getX());
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-baseChildView.getLineOutView().getX()->" + selectedView.getLineOutView().getX());
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-actionBox.getX()->" + actionBox.getX());
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-abaseChildView.getX()->" + selectedView.getX());
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-width_f->" + width_f);

                // Screen positions include the child's translation and rotation; subtracting the
                // container's screen position makes them relative to its top-left, and dividing by
                // its size gives fractions, e.g. corner x 260, container x 60 and width 800 give
                // 0.25.
                subtitleView.getLocationOnScreen(screenLocation);
                selectedView.getPIPLeftTop().getLocationOnScreen(leftTopLocation);
                selectedView.getPIPRightTop().getLocationOnScreen(rightTopLocation);
                selectedView.getPIPRightBottom().getLocationOnScreen(rightBottomLocation);
                selectedView.getPIPLeftBottom().getLocationOnScreen(leftBottomLocation);
                selectedView.getPIPCenterShowView().getLocationOnScreen(centerLocation);

                selectedView.sticker.clipPointLeftTop_x = ((leftTopLocation[0] - screenLocation[0]) / width_f);
                selectedView.sticker.clipPointLeftTop_y = ((leftTopLocation[1] - screenLocation[1]) / height_f);

                selectedView.sticker.clipPointRightTop_x = ((rightTopLocation[0] - screenLocation[0]) / width_f);
                selectedView.sticker.clipPointRightTop_y = ((rightTopLocation[1] - screenLocation[1]) / height_f);

                selectedView.sticker.clipPointRightBottom_x = ((rightBottomLocation[0] - screenLocation[0]) / width_f);
                selectedView.sticker.clipPointRightBottom_y = ((rightBottomLocation[1] - screenLocation[1]) / height_f);

                selectedView.sticker.clipPointLeftBottom_x = ((leftBottomLocation[0] - screenLocation[0]) / width_f);
                selectedView.sticker.clipPointLeftBottom_y = ((leftBottomLocation[1] - screenLocation[1]) / height_f);

                // This screen-based center replaces the center written from layout offsets above.
                selectedView.sticker.transform_clip_center_x = ((centerLocation[0] - screenLocation[0]) / width_f);
                selectedView.sticker.transform_clip_center_y = ((centerLocation[1] - screenLocation[1]) / height_f);

                // clipWidth divided by transform_clip_width_origin equals the content width over
                // the crop base width; the same holds for the heights.
                selectedView.sticker.clipWidth = (outView.getWidth() / width_f);
                selectedView.sticker.clipHeight = (outView.getHeight() / height_f);

                selectedView.sticker.transform_clip_width_origin = (clip_w / width_f);
                selectedView.sticker.transform_clip_height_origin = (clip_h / height_f);


                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-transform_clip_left->" + selectedView.sticker.transform_clip_left);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-transform_clip_top->" + selectedView.sticker.transform_clip_top);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-transform_clip_right->" + selectedView.sticker.transform_clip_right);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-transform_clip_bottom->" + selectedView.sticker.transform_clip_bottom);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-transform_clip_center_x->" + selectedView.sticker.transform_clip_center_x);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-transform_clip_center_y->" + selectedView.sticker.transform_clip_center_y);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-clipPointLeftTop_x->" + selectedView.sticker.clipPointLeftTop_x);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-clipPointLeftTop_y->" + selectedView.sticker.clipPointLeftTop_y);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-clipPointRightTop_x->" + selectedView.sticker.clipPointRightTop_x);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-clipPointRightTop_y->" + selectedView.sticker.clipPointRightTop_y);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-clipPointRightBottom_x->" + selectedView.sticker.clipPointRightBottom_x);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-clipPointRightBottom_y->" + selectedView.sticker.clipPointRightBottom_y);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-clipPointLeftBottom_x->" + selectedView.sticker.clipPointLeftBottom_x);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-clipPointLeftBottom_y->" + selectedView.sticker.clipPointLeftBottom_y);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-clipWidth->" + selectedView.sticker.clipWidth);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-clipHeight->" + selectedView.sticker.clipHeight);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-transform_clip_width_origin->" + selectedView.sticker.transform_clip_width_origin);
                Logger2.i("wjw02", "1906245pip-SubtitleView-onClip-transform_clip_height_origin->" + selectedView.sticker.transform_clip_height_origin);
            }
        }
    }


    /**
     * Stores the crop data taken from the current layout margins, since the received values are
     * only logged, then reports the child id through listener.onChildDeleted.
     */
    @Override
    public void onClip(float clip_left, float clip_top, float clip_right, float clip_bottom) {

        if (null == selectedView) {
            return;
        }

        Logger2.i("wjw02", "SubtitleView-onClip-clip_left->" + clip_left + "-clip_top->" + clip_top + "-clip_right->" + clip_right + "-clip_bottom->" + clip_bottom);
        dealClipData(true, clip_left, clip_top, clip_right, clip_bottom);

        subtitleView.listener.onChildDeleted(selectedView.childId);

    }


    /**
     * Selects the given child without a type check; PipResizeLayoutListener uses this. The size before
     * scaling is captured only while initWidth is still -1.
     */
    @Override
    public void onDown(SubtitleView.BaseChildView child, float offsetX, float offsetY, long interval) {

        selectedView = child;

        selectedView.setAlpha(1F);

        //记录一下缩放前宽高
        if (selectedView.initWidth == -1) {
            // onScaled overwrites initWidth and initHeight with each new size, so this capture
            // only happens before the first scale.
            selectedView.initWidth = selectedView.getIv().getWidth();
            selectedView.initHeight = selectedView.getIv().getHeight();
        }

        Logger2.i("wjw02", "SubtitleView-onDown-appoint-01->");
        // This overload updates the PIP position for any type, while the index-based onDown
        // returns early for children that are not PIP_VIDEO.
        subtitleView.updatePipPosition(selectedView);
    }

    /**
     * Moves the selected child, keeping the content center within half its diagonal outside
     * viewWidth and viewHeight. A deltaMilliseconds of -1314 sets mIsTouchingSticker, which skips
     * onPositionChanged, the guide lines and the redraw.
     */
    @Override
    public void onMoved(float deltaX, float deltaY, long deltaMilliseconds) {
        if (null == selectedView) {
            return;
        }

        if (selectedView.getType() != MaterialTypeEnum.PIP_VIDEO) return;
        // The flag is set before the center-view check below, so it reflects this call even when
        // that check returns; onScaled sets the same flag.
        if (deltaMilliseconds == -1314) {
            subtitleView.mIsTouchingSticker = true;
        } else {
            subtitleView.mIsTouchingSticker = false;
        }

        // The bounds used below come from the surface view size, read again on every move and kept
        // on subtitleView.
        subtitleView.viewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        subtitleView.viewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        //当前选中的--子组件容器中心点位置参数--相对于屏幕的位置间距值；

        int[] location = new int[2];

        // Without the center view there is no reference point, so nothing moves.
        if (selectedView.getPIPCenterShowView() == null) {
            return;
        }
        // For the tail style the drag deltas are zeroed, though the bounds corrections below can
        // still shift the child.
        if (selectedView.sticker != null && MediaStyle.tail == selectedView.sticker.mediaStyle) {
            deltaX = 0;
            deltaY = 0;
        }

        selectedView.getPIPCenterShowView().getLocationOnScreen(location);

        //坐标系组件容器中心点位置参数--相对于屏幕的位置间距值；
        int[] locationPar = new int[2];
        subtitleView.getLocationOnScreen(locationPar);

        //参考点--处于视频显示区域外圈--滑动限制--四个方向--
        float s_x = location[0] - locationPar[0];
        float s_y = location[1] - locationPar[1];

        //x值矫正--相对于左上角-添加值後--相对于背景框位置各种情况--
        float locationXF = s_x + deltaX;

        // The squared diagonal of the content, whose root halved gives the margin radius; content
        // 300 by 400 gives 250000 and a radius of 250.
        int diagonalPixelsFF = (int) (selectedView.getLineOutView().getHeight() * selectedView.getLineOutView().getHeight() + selectedView.getLineOutView().getWidth() * selectedView.getLineOutView().getWidth());
        float radius_for_PivotX_ForPip = 0;

        try {
            radius_for_PivotX_ForPip = (float) Math.sqrt(Math.abs(diagonalPixelsFF)) / 2;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //超出背景框时--平移值限制在以半对角线为余量的范围内；
        float left_offsetX = deltaX;//左
        float left_offsetXTEMP = (0 - radius_for_PivotX_ForPip);//临界点xv--相对于背景框左上角；

        // Horizontal bounds test the proposed x, s_x + deltaX. Past the left bound the offset is
        // replaced: radius 250, s_x -300 and deltaX -20 give locationXF -320 and offset 70, so the
        // center ends at -230.
        if (locationXF < left_offsetXTEMP) {
            left_offsetX = left_offsetXTEMP - locationXF;
        }

        float left_offsetRight = left_offsetX;//右
        float right_offsetXTEMP = subtitleView.viewWidth + radius_for_PivotX_ForPip;//临界点左右值；

        // Past the right bound the offset turns negative: viewWidth 1000, radius 250, s_x 1240 and
        // deltaX 20 give 1260 and offset -10, ending at 1230. Between both bounds the plain deltaX
        // is kept.
        if (locationXF > right_offsetXTEMP) {
            left_offsetRight = right_offsetXTEMP - locationXF;//往右是负数；
        }

        float top_OffsetY = deltaY;//上
        float top_OffsetTEMP = (0 - radius_for_PivotX_ForPip);
        // Vertical bounds test the current s_y rather than s_y + deltaY: radius 250 and s_y -270
        // give an offset of 20, bringing the center to -250 whatever deltaY was.
        if (s_y < top_OffsetTEMP) {
            top_OffsetY = top_OffsetTEMP - s_y;
        }

        float bottom_OffsetY = top_OffsetY;//下
        float bottom_OffsetTEMP = subtitleView.viewHeight + radius_for_PivotX_ForPip;
        // Below the bottom bound the offset is negative, e.g. viewHeight 600, radius 250 and s_y
        // 870 give -20.
        if (s_y > bottom_OffsetTEMP) {
            bottom_OffsetY = bottom_OffsetTEMP - s_y;//往下是负数
        }

        //子组件移动平移x-----子组件平移x+修正值=子组件最终需要移动的距离值；
        selectedView.downY = selectedView.downY + left_offsetRight;
        //子组件移动平移y-----子组件平移y+修正值=子组件最终需要移动的距离值；
        selectedView.mOriginTranslateY = selectedView.mOriginTranslateY + bottom_OffsetY;

        // downY and mOriginTranslateY hold the running translation, so each move adds to them
        // before they are applied.
        selectedView.setTranslationX(selectedView.downY);
        selectedView.setTranslationY(selectedView.mOriginTranslateY);

        //通知移动指定ID值
        if (subtitleView.listener != null) {
            // This runs after the new translation is set, so the saved position, the PIP position
            // update and the clip data refreshed by dealClipData all read the moved child.
            subtitleView.calculatePosAndSavePIP(selectedView, false, false);
            Logger2.i("wjw02", "SubtitleView-onMoved-01->");
            subtitleView.updatePipPosition(selectedView);
            dealClipData(true, 0, 0, 0, 0);

            if (!subtitleView.mIsTouchingSticker) {
                subtitleView.listener.onPositionChanged(selectedView.childId, selectedView.getTranslationX(), selectedView.getTranslationY());
            }
        }


        if (!subtitleView.mIsTouchingSticker) {
            //水平垂直辅助线
            if (subtitleView.lineHelper != null) {
                // Guide lines use the raw touch point stored by setRawXY together with the
                // selected index and centerPosition.
                subtitleView.lineHelper.alignViewOnScreen(selectedView,
                        subtitleView.selectedIndex,
                        subtitleView.centerPosition[0],
                        subtitleView.centerPosition[1],
                        subtitleView.mLastTouchX,
                        subtitleView.mLastTouchY
                );
            }
            //是否需要重新绘制--真
            subtitleView.lineVisible = true;
            // lineVisible stays true until onUp clears it.
            subtitleView.mSelfSubtitleView.invalidate();
        }
        // stopAudio runs on every move that gets past the early returns, -1314 moves included.
        subtitleView.stopAudio();
    }

    /**
     * Adds degree to downX, so callers pass increments; 0 reapplies the stored angle.
     */
    @Override
    public void onRotated(float degree, long interval, boolean fromClip) {

        if (selectedView == null) return;
        if (selectedView.getType() != MaterialTypeEnum.PIP_VIDEO) return;

        // downX holds the running angle: 30 plus a degree of 15 gives 45, and the View rotation is
        // set to that total rather than to the step.
        selectedView.downX = selectedView.downX + degree;
        selectedView.setRotation(selectedView.downX);

        //当前为画中画-选择子组件时--
        if (selectedView.getType() == MaterialTypeEnum.PIP_VIDEO) {
            subtitleView.notifyRotateChanged(selectedView, fromClip);
        }
        subtitleView.stopAudio();
    }

    /**
     * Resizes the selected PIP_VIDEO child through layout size rather than View scale: the pinch
     * distance change becomes a factor of the image's current width, the height is scaled by it,
     * the width follows the original aspect ratio, and the action box margins keep their stored
     * fractions of the new size.
     */
    @Override
    public void onScaled(float pivotX, float pivotY, float deltaScaledDistance, long deltaMilliseconds) {
        if (selectedView == null) return;
        if (selectedView.getType() != MaterialTypeEnum.PIP_VIDEO) return;
        Logger2.i("wjw02", "SubtitleView-onScaled-deltaScaledDistance->" + deltaScaledDistance + "-deltaMilliseconds->" + deltaMilliseconds);
        if (selectedView.getIv() != null) {
            if (deltaMilliseconds == -1314) {
                subtitleView.mIsTouchingSticker = true;
            } else {
                subtitleView.mIsTouchingSticker = false;
            }

            int width_origion = selectedView.getIv().getWidth();
            int height_origion = selectedView.getIv().getHeight();

            float scale_factor_base_1_5 = 0;
            // The factor is 1 plus the distance change over the current width: width 200 and a
            // change of 50 give 1.25; a change below -200 makes it negative, which is raised to
            // 0.1.
            scale_factor_base_1_5 = (deltaScaledDistance / width_origion);

            scale_factor_base_1_5 += 1.0f;

            if (scale_factor_base_1_5 < 0) {
                scale_factor_base_1_5 = 0.1f;
            }
            float scale_factor_base_1 = scale_factor_base_1_5;
            float scale_factor_base_1_H = 0;

            if (null != selectedView.sticker && MediaStyle.tail == selectedView.sticker.mediaStyle) {
                // The tail style keeps the height factor at 1, so its height does not change.
                scale_factor_base_1_H = 1;

            } else {
                scale_factor_base_1_H = scale_factor_base_1;
            }

            float scaledHeight = height_origion * scale_factor_base_1_H;

            // Width follows mOriginWidth over mOriginHeight: height 300 at 1.25 gives 375, and a
            // 1920 by 1080 original gives 666.67, truncated to 666.
            float w = (selectedView.mOriginWidth * scaledHeight) / selectedView.mOriginHeight;
            int newWidth = (int) w;

            //以下为修改上下左右边距值的代码；
            int newHeight = (int) scaledHeight;

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) selectedView.getRlActionBox().getLayoutParams();
            // The margins are fixed fractions of the new size, read from mTranslateY, endScale,
            // baseScale and scaleFactor; height 375 with mTranslateY 0.1 gives a top margin of 37.
            lp.topMargin = (int) (newHeight * selectedView.mTranslateY);
            lp.bottomMargin = (int) (newHeight * selectedView.endScale);
            lp.leftMargin = (int) (newWidth * selectedView.baseScale);
            lp.rightMargin = (int) (newWidth * selectedView.scaleFactor);

            //图片不能被缩小到与content等高宽
            Logger2.i("wjw02", "SubtitleView-onScaled-topMarginPer->" + selectedView.mTranslateY + "-bottomMarginPer->" + selectedView.endScale);
            Logger2.i("wjw02", "SubtitleView-onScaled-leftMarginPer->" + selectedView.baseScale + "-rightMarginPer->" + selectedView.scaleFactor);

            // For content wider than tall the height may not fall below top plus bottom margin
            // plus subtitleView.childCount, e.g. 37 + 37 + 3 = 77; the width is then rescaled by w
            // / scaledHeight to keep the ratio, and the margins are recomputed.
            if (selectedView.getLineOutView().getWidth() > selectedView.getLineOutView().getHeight()) {//横屏，动图或者视频素材
                int MaxSubTittle = (lp.topMargin + lp.bottomMargin) + subtitleView.childCount;
                if (newHeight < MaxSubTittle) {
                    newHeight = MaxSubTittle;
                    newWidth = (int) (w / scaledHeight * newHeight);
                    lp.topMargin = (int) (newHeight * selectedView.mTranslateY);
                    lp.bottomMargin = (int) (newHeight * selectedView.endScale);
                    lp.leftMargin = (int) (newWidth * selectedView.baseScale);
                    lp.rightMargin = (int) (newWidth * selectedView.scaleFactor);
                }
            } else {
                // For content at least as tall as wide the same floor applies to the width, and
                // the height follows by scaledHeight / w.
                int MaxSubTittle = (lp.leftMargin + lp.rightMargin) + subtitleView.childCount;
                if (newWidth < MaxSubTittle) {
                    newWidth = MaxSubTittle;
                    newHeight = (int) (scaledHeight / w * newWidth);
                    lp.topMargin = (int) (newHeight * selectedView.mTranslateY);
                    lp.bottomMargin = (int) (newHeight * selectedView.endScale);
                    lp.leftMargin = (int) (newWidth * selectedView.baseScale);
                    lp.rightMargin = (int) (newWidth * selectedView.scaleFactor);
                }
            }

            selectedView.initWidth = newWidth;
            selectedView.initHeight = newHeight;

            // The margins were written straight into the action box's LayoutParams object;
            // setStickerViewSize receives only the new width and height.
            subtitleView.setStickerViewSize(selectedView, true, newWidth, newHeight);

        }

        // This block also runs when getIv() is null, refreshing position and clip data without a
        // resize; fromClip is false here, so the stored pivot fractions keep their values.
        if (subtitleView.listener != null) {
            subtitleView.calculatePosAndSavePIP(selectedView, false, false);
            Logger2.i("wjw02", "SubtitleView-onRotated-01->");
            subtitleView.updatePipPosition(selectedView);
            dealClipData(false, 0, 0, 0, 0);

            if (!subtitleView.mIsTouchingSticker) {
                subtitleView.listener.onScaleChanged(selectedView.childId, selectedView.getScaleX());
            }
        }

        subtitleView.stopAudio();
    }

    @Override
    public void onUp(float translateX, float translateY, long interval, float scaleFactorX, float scaleFactorY) {
        Logger2.i("wjw02", "200518p-SubtitleView-onUp-a->");
        if (selectedView == null) return;
        if (selectedView.getType() != MaterialTypeEnum.PIP_VIDEO) return;

        // The update task runs here on the UI thread, before onChildTapped sends the key-framed position.
        TaskPoster.autoPost(new SubtitleUpdateTask(this));

        // Ends the guide-line display started in onMoved: the reference lines are hidden,
        // lineVisible is cleared, and the view is redrawn so they disappear.
        if (subtitleView.lineHelper != null) {
            subtitleView.lineHelper.hideReferenceLine();
        }
        subtitleView.lineVisible = false;
        subtitleView.mSelfSubtitleView.invalidate();
        subtitleView.stopAudio();

        // The type check above already returned for other types, so each PIP_VIDEO release reports
        // onChildTapped whenever a listener is set.
        if (selectedView.getType() == MaterialTypeEnum.PIP_VIDEO) {
            if (subtitleView.listener != null) {
                subtitleView.listener.onChildTapped(selectedView.childId);
            }
        }
    }

    /**
     * Keeps the latest raw touch point on subtitleView; onMoved hands whatever was stored last to
     * the guide-line helper.
     */
    @Override
    public void setRawXY(float x, float y) {
        //当前选中的原始移动位置变更;
        subtitleView.mLastTouchX = x;
        subtitleView.mLastTouchY = y;
        Logger2.i("wjw02", "190820s-SubtitleView-GestureListenerPIP-setRawXY-rawX->" + subtitleView.mLastTouchX + "-rawY->" + subtitleView.mLastTouchY);
    }

    /**
     * Selects the child at subtitleView.selectedIndex, where -1 ends the call, and the index must
     * be below the list size since List.get throws otherwise. With a null or empty list the
     * previous selectedView is kept. Children that are not PIP_VIDEO are still selected but get no
     * alpha reset, size capture or position update.
     */
    @Override
    public void onDown(float offsetX, float offsetY, long interval) {
        if (subtitleView.selectedIndex == -1) {
            return;
        }
        if (subtitleView.childViews != null && subtitleView.childViews.size() != 0) {
            selectedView = subtitleView.childViews.get(subtitleView.selectedIndex);
        }

        if (null == selectedView) {
            return;
        }

        if (selectedView.getType() != MaterialTypeEnum.PIP_VIDEO) return;
        selectedView.setAlpha(1F);

        //记录一下缩放前宽高
        if (selectedView.initWidth == -1) {
            selectedView.initWidth = selectedView.getIv().getWidth();
            selectedView.initHeight = selectedView.getIv().getHeight();
        }

        Logger2.i("wjw02", "SubtitleView-onDown-01->");
        subtitleView.updatePipPosition(selectedView);
    }

    /**
     * Cancel does nothing: selection, translation and lineVisible keep their values.
     */
    @Override
    public void onCancel() {

    }

}
