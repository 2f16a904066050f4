package com.media.editor.view;

import android.graphics.Point;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import common.event.EventBusHelper;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubtitleView extends FrameLayout {
    StickerChangeListener listener;
    private ChildListener childListener;
    LinkedHashMap<Integer, BaseChildView> childViews;
    ControlActionView controlActionView;
    public float currentScale;
    public float previousScale;
    BaseChildView currentChildView;
    int selectedIndex;
    GestureDetector.GestureListenerPIP pipGestureListener;
    private boolean isMoving;
    private boolean isScaling;
    private static long sLastTime;
    public static final float RATIO_1_1 = 1.0f;
    public static final float RATIO_16_9 = 1.7777778f;
    static final float DEFAULT_SUBTITLE_SCALE = 0.1388889f;
    static final float WIDE_SUBTITLE_SCALE = 0.121875f;
    /**
     * These statics are rewritten by applyStickerLayout and shared by all instances.
     */
    public static float defaultPipScale = 0.3953125f;
    public static float mMinScaleRatio = 0.1388889f;
    public static float mMaxScaleRatio = 0.466f;
    public static float DEFAULT_PER_X = 0.03828125f;
    public static float DEFAULT_PADDING_RATIO = 0.068055555f;
    public static float altBottomPadding = 0.12361111f;
    boolean hasSelection;
    public static int centreXPer;
    public static int centreYPer;
    private SparseArray<Boolean> editStates;
    public boolean canSelect;

    public interface DeleteListener {
        void onDelete(int index, GestureDetector.ControlView child, MaterialTypeEnum type);
    }

    public interface StickerChangeListener {
        void onChildTapped(int index);

        void onScaleChanged(int index, float scale);

        void onPositionChanged(int index, float x, float y);

        void onRotationChanged(int index, float rotation, boolean changed);

        void onChildDeleted(int index);

        void onViewSelected(int index);
    }

    /**
     * Overwrites the sticker's original size with 310x60 and returns its aspect, about 5.17. The
     * results go into static fields shared by every SubtitleView, so the last call wins.
     */
    public static float applyStickerLayout(BaseSticker sticker) {
        float per_sc;
        float altScale;
        sticker.width_original = 310;
        sticker.height_original = 60;
        float per = AlbumSelectUtils.widthRatio;
        float per_wh = sticker.width_original / ((float) sticker.height_original);
        float per_sc2 = DEFAULT_SUBTITLE_SCALE;
        // Worked values of altScale: per up to 1 gives 0.466-(0.0383+0.0681)/2, about 0.413; per
        // exactly 1 gives about 0.398; per between 1 and 16:9 gives about 0.370; wider gives about
        // 0.342.
        if (per <= 0.5625f) {
            altScale = mMaxScaleRatio - ((DEFAULT_PER_X + DEFAULT_PADDING_RATIO) / 2.0f);
        } else if (per < 1.0f) {
            altScale = mMaxScaleRatio - ((DEFAULT_PER_X + DEFAULT_PADDING_RATIO) / 2.0f);
        } else if (per == 1.0f) {
            altScale = mMaxScaleRatio - DEFAULT_PADDING_RATIO;
        } else if (per < 1.7777778f) {
            per_sc2 = 0.13038194f;
            altScale = mMaxScaleRatio - ((altBottomPadding + DEFAULT_PADDING_RATIO) / 2.0f);
        } else {
            per_sc2 = WIDE_SUBTITLE_SCALE;
            altScale = mMaxScaleRatio - altBottomPadding;
        }
        // per_wh is 310/60, about 5.17, so this branch runs only for play areas wider than that;
        // every other ratio takes per_sc2 as is. Example: per 6 with 0.121875 gives
        // (1/5.17)*6/0.121875, about 9.53.
        if (per >= per_wh) {
            float width_real_play = 1.0f / per_wh;
            per_sc = width_real_play / (per_sc2 / per);
        } else {
            per_sc = per_sc2;
        }
        defaultPipScale = altScale;
        mMinScaleRatio = per_sc;
        return per_wh;
    }

    public void updateClipSubtitles(long time, int curClip, long clipOffsetStart) {
        updateClipSubtitlesVisibility(time, curClip, clipOffsetStart, false);
    }

    /**
     * Shows only the Xunfei subtitles of the given clip whose in-clip range covers the play time.
     */
    public void updateClipSubtitlesVisibility(long time, int curClip, long clipOffsetStart, boolean notify) {
        MediaData bean;
        if (childViews == null) {
            return;
        }
        // An invalid clip index or a missing clip list returns before anything is hidden.
        if (EditorController.getInstance().getClipList() == null || EditorController.getInstance().getClipList().size() <= curClip || curClip < 0 || (bean = (MediaData) EditorController.getInstance().getClipList().get(curClip)) == null) {
            return;
        }
        // Hides every Xunfei view and every view without a sticker first, so subtitles of other
        // clips stay hidden. Other sticker types are left as they are.
        for (Map.Entry<Integer, BaseChildView> stringBaseChildViewEntry : childViews.entrySet()) {
            BaseChildView hBaseChildView = stringBaseChildViewEntry.getValue();
            if (hBaseChildView == null) {
                continue;
            }
            if (hBaseChildView.sticker == null) {
                hBaseChildView.setVisibility(View.INVISIBLE);
            } else if (hBaseChildView.sticker instanceof XunfeiSubtitleSticker) {
                hBaseChildView.setVisibility(View.INVISIBLE);
            }
        }
        List<Integer> mlstXunfeiSubtilteIds = bean.mlstXunfeiSubtilteIds;
        if (mlstXunfeiSubtilteIds == null || mlstXunfeiSubtilteIds.size() == 0) {
            return;
        }
        for (int i = 0; i < mlstXunfeiSubtilteIds.size(); i++) {
            BaseChildView hBaseChildView = childViews.get(mlstXunfeiSubtilteIds.get(i));
            if (hBaseChildView == null || hBaseChildView.sticker == null || !(hBaseChildView.sticker instanceof XunfeiSubtitleSticker)) {
                continue;
            }
            long inPoint = hBaseChildView.sticker.getStartTime();
            long inClipStart = ((XunfeiSubtitleSticker) hBaseChildView.sticker).lStartTimeInClip;
            long inClipEnd = ((XunfeiSubtitleSticker) hBaseChildView.sticker).lEndTimeInClip;

            // Maps timeline time to time inside the clip's source. Example: time 12000, clip
            // offset 10000, beginTime 500 give 2500. Both ends of the subtitle range are
            // inclusive.
            long playTime = time - clipOffsetStart + bean.beginTime;
            boolean inTimeRange = false;
            if (playTime >= inClipStart && playTime <= inClipEnd) {
                inTimeRange = true;
                if (notify) {
                    EventbusEvents.MarkEvent sub = new EventbusEvents.MarkEvent();
                    sub.mark = hBaseChildView.sticker.getIndex();
                    EventBusHelper.post(sub);
                }
            }
            // A sticker whose start time is -1 ends the whole method, not just this entry; later
            // ids keep the INVISIBLE state set above, though any mark event for this entry has
            // already been posted.
            if (inPoint == -1) {
                return;
            }
            if (inTimeRange) {
                // A zero scale factor is set to 1 before the view is shown.
                if (hBaseChildView.mScaleFactor == 0) {
                    hBaseChildView.mScaleFactor = 1.0f;
                }
                if (hBaseChildView.getVisibility() != View.VISIBLE) {
                    hBaseChildView.setVisibility(View.VISIBLE);
                }
                // The control box is only ever shown here, for selected non-PIP views; it is never
                // hidden.
                if (hBaseChildView.selected && hBaseChildView.getType() != MaterialTypeEnum.PIP_VIDEO) {
                    controlActionView.setVisibility(View.VISIBLE);
                }
            } else {
                hBaseChildView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void updateFocusedSubtitle(float time) {
        updateSubtitleTransform(null, time);
    }

    public void updateSubtitleTransform(BaseChildView hBaseChildView, float time) {
        // Uses currentChildView only when its id matches selectedIndex; otherwise the view is
        // looked up by selectedIndex.
        if (hBaseChildView == null) {
            if (currentChildView == null) {
                hBaseChildView = childViews.get(selectedIndex);
            } else if (currentChildView.childId != selectedIndex) {
                hBaseChildView = childViews.get(selectedIndex);
            } else {
                hBaseChildView = currentChildView;
            }
        }
        if (hBaseChildView == null) {
            return;
        }
        if (!(hBaseChildView.getType() == MaterialTypeEnum.SUBTITLE)) {
            return;
        }
        if (!(hBaseChildView.getBaseSticker() instanceof SubtitleSticker)) {
            return;
        }
        SubtitleSticker hBaseSticker = (SubtitleSticker) hBaseChildView.getBaseSticker();
        float translateX = hBaseChildView.getTranslateX();
        float translateY = hBaseChildView.getTranslateY();
        Point p = new Point((int) translateX, (int) translateY);

        // Two points half the view width left and right of the centre, at the same y.
        Point point_copy = new Point((int) translateX - hBaseChildView.getWidth() / 2, (int) translateY);
        Point point_copy2 = new Point((int) translateX + hBaseChildView.getWidth() / 2, (int) translateY);
        buildMoveAnimation(hBaseChildView, hBaseSticker, time, point_copy, point_copy2, p, true);
        // Integer half width, set after the move animation is built. Example: width 301 gives 150.
        int differ = hBaseChildView.getWidth() / 2;
        hBaseSticker.difference = differ;
    }

    /**
     * Replays a minimal down/rotate gesture on the selected PIP view through the PIP gesture listener.
     */
    public void resetPipFocus() {
        if (currentChildView == null) {
            currentChildView = childViews.get(selectedIndex);
        } else if (currentChildView.childId != selectedIndex) {
            currentChildView = childViews.get(selectedIndex);
        }
        if (currentChildView == null) {
            return;
        }
        if (!(currentChildView.getType() == MaterialTypeEnum.PIP_VIDEO)) {
            return;
        }
        // The rotations of -1 and +1 cancel out, so the angle is unchanged while the rotate path
        // of the PIP listener still runs after a down event.
        pipGestureListener.onDown(0F, 0F, 0);
        pipGestureListener.onRotated(-1F, 0, true);
        pipGestureListener.onRotated(1F, 0, true);
    }

    public void notifyRotateChanged(BaseChildView child, boolean setAngle) {
        if (listener == null) {
            return;
        }
        // The position is saved and updated before the listener is told, and nothing at all runs
        // when no listener is set.
        calculatePosAndSavePIP(child, false, false);
        updatePipPosition(child);
        pipGestureListener.dealClipData(true, 0, 0, 0, 0);
        listener.onRotationChanged(child.childId, child.getRotateDeg(), setAngle);
    }

    public void notifyViewDeleted(BaseChildView child) {
        if (listener == null) {
            return;
        }
        calculatePosAndSavePIP(child, false, false);
        updatePipPosition(child);
        pipGestureListener.dealClipData(true, 0, 0, 0, 0);
        listener.onChildDeleted(child.childId);
    }

    public void applyPipClipAnimation() {
        if (currentChildView == null)
            currentChildView = childViews.get(selectedIndex);
        else if (currentChildView.childId != selectedIndex)
            currentChildView = childViews.get(selectedIndex);
        if (currentChildView == null)
            return;
        if (!(currentChildView.getType() == MaterialTypeEnum.PIP_VIDEO))
            return;
        BaseSticker hBaseSticker = currentChildView.getBaseSticker();
        float playWidth = getWidth();
        float playHeight = getHeight();
        // Falls back to half this view's width if the line-out view cannot be read.
        float x_differ = getWidth() / 2;
        try {
            x_differ = currentChildView.getLineOutView().getWidth() / 2f;
        } catch (Exception e) {
            Logger2.i("dev02", "190423pip-SubtitleView-addLeftIn-Exception->" + e.getMessage());
            e.printStackTrace();
        }
        Logger2.i("dev02", "190423pip-SubtitleView-addLeftIn-x_differ->" + x_differ);
        // Each call replaces both 18-value arrays; the start copy is shifted left by x_differ and
        // the end copy right by the same amount.
        hBaseSticker.clip_anmia_start = new float[18];
        copyClipValues(hBaseSticker.clip_anmia_start, hBaseSticker);
        normalizeClipPoints(hBaseSticker.clip_anmia_start, playWidth, playHeight, -x_differ, 0);
        hBaseSticker.clip_anmia_end = new float[18];
        copyClipValues(hBaseSticker.clip_anmia_end, hBaseSticker);
        normalizeClipPoints(hBaseSticker.clip_anmia_end, playWidth, playHeight, x_differ, 0);
    }

    public void updateRecordSubtitles(long time, List<RecordBean> mlstRecordBeanF, boolean notify) {
        if (childViews == null) {
            return;
        }
        if (mlstRecordBeanF == null || mlstRecordBeanF.size() == 0) {
            return;
        }
        for (int i = 0; i < mlstRecordBeanF.size(); i++) {
            BaseAudioBean bean = mlstRecordBeanF.get(i);
            if (bean == null || bean.getXfSubtitleVoiceTransfer() == null) {
                continue;
            }
            if (bean.getXfSubtitleVoiceTransfer().subtitleIds == null || bean.getXfSubtitleVoiceTransfer().subtitleIds.size() <= 0) {
                continue;
            }
            double dbSpeed = bean.dbSpeed;
            long startT = bean.getStartTime();
            long endT = bean.getEndTime();
            long inPoint = bean.getPlayOffsetTime();
            long outPoint = bean.getPlayOffSetEndTime();
            // Times with the trims undone: starWithCut is where clip time zero sits on the
            // timeline. Example: start 5000, end 8000, head trim 1000, tail trim 500 give 4000,
            // 8500 and a durationResult of 4500.
            long starWithCut = startT - inPoint;
            long endWithCut = endT + outPoint;
            long durationResult = endWithCut - starWithCut;

            // Outside the record's inclusive start..end range, all of its Xunfei subtitles are
            // hidden. Inside it, only Xunfei stickers are changed.
            if (!(startT <= time && time <= endT)) {
                List<Integer> subtitleItemList = bean.getXfSubtitleVoiceTransfer().subtitleIds;
                for (int j = 0; j < subtitleItemList.size(); j++) {
                    BaseChildView hBaseChildView = childViews.get(subtitleItemList.get(j));
                    if (hBaseChildView == null) {
                        continue;
                    }
                    if (hBaseChildView.sticker == null) {
                        hBaseChildView.setVisibility(View.INVISIBLE);
                    } else if (hBaseChildView.sticker instanceof XunfeiSubtitleSticker) {
                        hBaseChildView.setVisibility(View.INVISIBLE);
                    }
                }
                continue;
            }

            List<Integer> subtitleItemList = bean.getXfSubtitleVoiceTransfer().subtitleIds;
            for (int j = 0; j < subtitleItemList.size(); j++) {
                BaseChildView hBaseChildView = childViews.get(subtitleItemList.get(j));
                if (hBaseChildView == null) {
                    continue;
                }
                if (hBaseChildView.sticker == null) {
                    hBaseChildView.setVisibility(View.INVISIBLE);
                    continue;
                }
                if (hBaseChildView.sticker instanceof XunfeiSubtitleSticker) {
                    long inClipStart = ((XunfeiSubtitleSticker) hBaseChildView.sticker).lStartTimeInClip;
                    long inClipEnd = ((XunfeiSubtitleSticker) hBaseChildView.sticker).lEndTimeInClip;
                    // Subtitles that end before the head trim stay hidden.
                    if (inPoint > inClipEnd) {
                        hBaseChildView.setVisibility(View.INVISIBLE);
                        continue;
                    }
                    // durationResult - outPoint is the end of the kept part in clip time (4000 in
                    // the example above); a subtitle starting later is never shown.
                    if (durationResult - outPoint < inClipStart) {
                        hBaseChildView.setVisibility(View.INVISIBLE);
                        continue;
                    }
                    long realSt = inPoint > inClipStart ? inPoint : inClipStart;
                    // End of the shown part, in clip time: if the tail trim reaches past the
                    // subtitle end, the end is pulled back by the excess. Example: start 5000, end
                    // 8000, trims 1000 and 500, subtitle 500..3800: 8500-3800=4700 is not below
                    // 500, so the end stays 3800; adding 4000 shows it over 5000..7800 on the
                    // timeline.
                    long realEd = outPoint > endWithCut - inClipEnd ? inClipEnd - (outPoint - (endWithCut - inClipEnd)) : inClipEnd;
                    realSt += starWithCut;
                    realEd += starWithCut;
                    if (!(time >= realSt && time <= realEd)) {
                        hBaseChildView.setVisibility(View.INVISIBLE);
                        continue;
                    }
                    hBaseChildView.setVisibility(View.VISIBLE);

                    // A mark event is posted only for subtitles that were made visible.
                    if (notify) {
                        EventbusEvents.MarkEvent sub = new EventbusEvents.MarkEvent();
                        sub.mark = hBaseChildView.sticker.getIndex();
                        EventBusHelper.post(sub);
                    }
                }
            }
        }
    }

    /**
     * @param child            被操作画中画View
     * @param imageBoundWidth  播放区间宽
     * @param imageBoundHeight 播放区间高
     */
    private void layoutPipView(BaseChildView child, int imageBoundWidth, int imageBoundHeight, int canvasCrop_orignal_x, int canvasCrop_orignal_y, float width_ratio, float height_ratio) {
        if (ImageUtils.isYuvLibAvailable()) {
            child.setBackground(Tools.createRoundDrawable(570425599, 0, 3, 872349696));
        }
        View hActionLeft = child.getRlActionBox();
        View hActionRight = child.getLineOutView();
        RelativeLayout.LayoutParams layoutParams_hActionRight_real = (RelativeLayout.LayoutParams) hActionRight.getLayoutParams();
        final int width_lineOut = hActionRight.getWidth();
        Logger2.i("dev02", (Logger2.mark) ? "1906245pip-SubtitleView-onSizeChanged-in-===================start=============================->" : "");
        Logger2.i("dev02", (Logger2.mark) ? ("1906245pip-SubtitleView-onSizeChanged-in-getRlActionWindow.getVisibility()->" + child.getRlActionWindow().getVisibility() + "-lineOutView.getVisibility()->" + hActionRight.getVisibility() + "-width_lineOut->" + width_lineOut + "-hBaseChildView.width_lineOut_temp->" + child.zIndex + "-hBaseChildView.width->" + child.initWidth + "-hBaseChildView.height->" + child.initHeight) : "");
        // Does nothing until the line-out view has been measured and the action window is visible.
        if (width_lineOut <= 0)
            return;

        if (!(child.getRlActionWindow().getVisibility() == View.VISIBLE))
            return;

        // The measured line-out width is kept in zIndex.
        child.zIndex = width_lineOut;
        RelativeLayout.LayoutParams layoutParams_hActionLeft_original = (RelativeLayout.LayoutParams) hActionLeft.getLayoutParams();
        float x_centre_show = hActionLeft.getPivotX() + hActionLeft.getX() + child.getX();
        float y_centre_show = hActionLeft.getPivotY() + hActionLeft.getY() + child.getY();

        int width_show = hActionRight.getWidth();
        int height_show = hActionRight.getHeight();


        Logger2.i("dev02", (Logger2.mark) ? ("1906245pip-SubtitleView-onSizeChanged-in-hBaseChildView.mBaseSticker.clipWidth->" + child.sticker.clipWidth) : "");
        float x_centre_show_new;
        float y_centre_show_new;
        float width_show_new;
        float height_show_new;
        // A clipWidth of -100000 selects the branch that rebuilds the box from centre percentages
        // and scale.
        if (child.sticker.clipWidth != -100000) {
            Logger2.i("dev02", (Logger2.mark) ? ("1906245pip-SubtitleView-onSizeChanged-in-clipWidth") : "");

            // Clip values are fractions of the play area. Example: 0.5 of 1080 is 540.
            x_centre_show_new = child.sticker.transform_clip_center_x * imageBoundWidth;
            y_centre_show_new = child.sticker.transform_clip_center_y * imageBoundHeight;
            width_show_new = child.sticker.clipWidth * imageBoundWidth;
            height_show_new = child.sticker.clipHeight * imageBoundHeight;

            Logger2.i("dev02", (Logger2.mark) ? ("1906245pip-SubtitleView-onSizeChanged-in-clipWidth-transform_clip_center_x->" + child.sticker.transform_clip_center_x + "-transform_clip_center_y->" + child.sticker.transform_clip_center_y + "-clipWidth->" + child.sticker.clipWidth + "-clipHeight->" + child.sticker.clipHeight) : "");
        } else {

            float per_x_original = child.sticker.getCentreX_Per();
            float per_y_original = child.sticker.getCentreY_Per();
            x_centre_show_new = per_x_original * imageBoundWidth;
            y_centre_show_new = per_y_original * imageBoundHeight;
            float scale = child.sticker.getScalePIP();
            float per_wh_realPlay = imageBoundWidth / (float) imageBoundHeight;
            float per_wh_original = child.sticker.width_original / (float) child.sticker.height_original;
            // The sticker is fitted by its relatively longer side. Example: a 1080x1920 area
            // (0.5625) with a 16:9 sticker at scale 0.4 gives 432x243.
            if (per_wh_original > per_wh_realPlay) {
                //按width_original 计算
                width_show_new = imageBoundWidth * scale;
                height_show_new = width_show_new / per_wh_original;
            } else {
                height_show_new = imageBoundHeight * scale;
                width_show_new = height_show_new * per_wh_original;
            }
            Logger2.i("dev02", (Logger2.mark) ? ("1906245pip-SubtitleView-onSizeChanged-in-clipWidth-no-hBaseChildView.mBaseSticker.width_original->" + child.sticker.width_original + "-hBaseChildView.mBaseSticker.height_original->" + child.sticker.height_original + "-hBaseChildView.mBaseSticker.getCentreX_Per()->" + child.sticker.getCentreX_Per() + "-hBaseChildView.mBaseSticker.getCentreY_Per()->" + child.sticker.getCentreY_Per() + "-hBaseChildView.mBaseSticker.getScalePIP()->" + child.sticker.getScalePIP() + "-per_wh_play->" + per_wh_realPlay + "-per_wh_self->" + per_wh_original + "-width_original->" + child.sticker.width_original + "-height_original->" + child.sticker.height_original + "-getCentreX_Per->" + child.sticker.getCentreX_Per() + "-getCentreY_Per->" + child.sticker.getCentreY_Per() + "-scale->" + scale) : "");
        }

        Logger2.i("dev02", (Logger2.mark) ? ("1906245pip-SubtitleView-onSizeChanged-in-width_lineOut->" + width_lineOut + "-hBaseChildView.width_lineOut_temp->" + child.zIndex + "-hBaseChildView.width->" + child.initWidth + "-hBaseChildView.height->" + child.initHeight) : "");

        layoutParams_hActionRight_real.width = (int) width_show_new;
        layoutParams_hActionRight_real.height = (int) height_show_new;

        //需要先算 layoutParams_hActionRight_real（真实的 新） 再算外部框
        float width_new = child.getMargin() + width_show_new + layoutParams_hActionLeft_original.leftMargin + layoutParams_hActionLeft_original.rightMargin;
        float height_new = child.getMargin() + height_show_new + layoutParams_hActionLeft_original.topMargin + layoutParams_hActionLeft_original.bottomMargin;
        // The top-left corner is placed so the inner box centre lands on the computed centre.
        float x_new = x_centre_show_new - width_show_new / 2 - child.getHalfMargin() - layoutParams_hActionLeft_original.leftMargin;
        float y_new = y_centre_show_new - height_show_new / 2 - child.getHalfMargin() - layoutParams_hActionLeft_original.topMargin;


        float x_centre_new = x_new + width_new / 2;
        float y_centre_new = y_new + height_new / 2;
        // Translation is measured from the centre of this view.
        float translateX_new_b = x_centre_new - getWidth() / 2;
        float translateY_new_b = y_centre_new - getHeight() / 2;
        float width_new_b = child.getWidth() * width_ratio;
        float height_new_b = child.getHeight() * height_ratio;
        Logger2.i("dev02", (Logger2.mark) ? ("1906245pip-SubtitleView-onSizeChanged-in\n" + "-x_centre_show->" + x_centre_show + "-y_centre_show->" + y_centre_show + "-x_centre_show_new->" + x_centre_show_new + "-y_centre_show_new->" + y_centre_show_new + "-width_show_new->" + width_show_new + "-height_show_new->" + height_show_new + "\n" + "-width_new_b->" + width_new_b + "-height_new_b->" + height_new_b + "-x_centre_new->" + x_centre_new + "-y_centre_new->" + y_centre_new + "\n" + "-hBaseChildView.getX()->" + child.getX() + "-hBaseChildView.getY()->" + child.getY() + "-hBaseChildView.getWidth()->" + child.getWidth() + "-hBaseChildView.getHeight()->" + child.getHeight() + "-hBaseChildView.getTranslateX()->" + child.getTranslateX() + "-hBaseChildView.getTranslateY()->" + child.getTranslateY() + "\n" + "-x_new->" + x_new + "-y_new->" + y_new + "-width_new->" + width_new + "-height_new->" + height_new + "-translateX_new_b->" + translateX_new_b + "-translateY_new_b->" + translateY_new_b) : "");


        FrameLayout.LayoutParams layoutParams_hBaseChildView_real_set = (FrameLayout.LayoutParams) child.getLayoutParams();
        layoutParams_hBaseChildView_real_set.width = (int) width_new;
        layoutParams_hBaseChildView_real_set.height = (int) height_new;
        child.initWidth = layoutParams_hBaseChildView_real_set.width;
        child.initHeight = layoutParams_hBaseChildView_real_set.height;

        RelativeLayout.LayoutParams layoutParams_hActionLeft_real = (RelativeLayout.LayoutParams) child.getRlActionBox().getLayoutParams();
        FrameLayout.LayoutParams layoutParams_hBaseChildView_real = (FrameLayout.LayoutParams) child.getLayoutParams();

        // The pivot is the centre of the inner box, so rotation turns about the content.
        float pivotX = layoutParams_hActionRight_real.width / 2 + layoutParams_hActionLeft_real.leftMargin + child.getHalfMargin();
        float pivotY = layoutParams_hActionRight_real.height / 2 + layoutParams_hActionLeft_real.topMargin + child.getHalfMargin();
        child.setPivotX(pivotX);
        child.setPivotY(pivotY);
        child.setRotateDeg(child.sticker.getRotateDeg());
        child.setRotation(child.sticker.getRotateDeg());

        // The same translation and origin go both to a global-layout listener and to a task run 50
        // ms later; the changed layout params only apply after the next layout pass.
        child.getViewTreeObserver().addOnGlobalLayoutListener(new PipLayoutListener2(
                this, child, translateX_new_b, translateY_new_b,
                x_new, y_new, layoutParams_hActionRight_real, width_show_new, height_show_new, hActionRight));
        postDelayed(new PipLayoutTask(this, child, translateX_new_b, translateY_new_b, x_new, y_new, layoutParams_hActionRight_real, width_show_new, height_show_new, hActionRight), 50L);
    }
}
