package com.media.editor.uiInterface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import com.badlogic.utils.Logger2;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.StickerEditor;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.qme_glue.UIUpdateCallback;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhSticker;
import com.qihoo.vue.configs.QhTransitionClip;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * VUE 引擎调用接口 （包括播放器和编辑器接口）
 */
public class editor_context implements IPlayerControl, IEditorControl, IStickersControl, IFrameControl, ISettingControl,StickerEditor {

    private static final String TAG = "editor_context";
    private static editor_context instance2;
    QhVideoEditor videoEditor;

    /***
     * 用这个同一修改黑色值
     */
    public static final String BLACK_COLOR = "#ff000000";

    Activity activity;

    List<MediaData> mediaList;// 全局的媒体列表(但只是对参与编辑和合成的媒体进行编辑，不是磁盘媒体表)
    public boolean exportFlag;

    private ClipEditor effectManager;
    private PIPEditor pipEditor;
    private DynamicWatermarkEditor watermarkEditor;

    private List<QhTransitionClip> transitionClips;

    private int pendingCount = 0;
    Handler handler2;
    com.badlogic.utils.b_2 exportTask;
    public String draftExportPath;
    private String bgTrackColor;
    Runnable pendingTask;
    static String cachedPath;

    private void modifyPipTemplateProperty(BaseSticker is, float width_editView, float height_editView) {
        QhMediaInfo clipInfo = new QhMediaInfo(is.getPath());
        float width_video_original = clipInfo.getWidth(); // 视频原始画面宽
        float height_video_original = clipInfo.getHeight(); // 视频原始画面高

        // A 90 or 270 rotation swaps width and height, so the aspect ratio below matches the
        // displayed picture. For example, 1920x1080 with direct 90 becomes 1080x1920, ratio
        // 0.5625.
        if (clipInfo.getDirect() == 90 || clipInfo.getDirect() == 270) { // 原始视频中包括了旋转信息，将00/90/180/270逆时针旋转信息读取出来
            float temp = height_video_original;
            height_video_original = width_video_original;
            width_video_original = temp;
        }
        Logger2.i("dev02","editor_context-modifyPipTemplateProperty-----start-------");
        Logger2.i("dev02","editor_context-modifyPipTemplateProperty--sticker.template->" + is.template + "-width_video_original->" + width_video_original + "-height_video_original->" + height_video_original + "-sticker->" + is);
        is.template = true;

        float w_h_per_show = width_editView / height_editView; // 编辑view的长宽比

        float w_h_per_video = width_video_original / height_video_original; // 视频原尺寸的长宽比
        // clipWidth and clipHeight are fractions of the edit view, so they are scaled to pixels
        // before taking the ratio. For example, 0.5 and 0.25 of 1080x1920 give 540/480 = 1.125.
        float w_h_per_clip = is.clipWidth * width_editView / (is.clipHeight * height_editView); // 画中画显示区域的长宽比
        boolean inner = true; // 默认的视频在编辑view的中显示
        if (w_h_per_video == w_h_per_show) {
            inner = true;
        } else if (w_h_per_video > w_h_per_show) {
            inner = true;
        } else if (w_h_per_video < w_h_per_show) {
            inner = false;
        }
        RectF rect_playView = new RectF();// 播放视频view
        RectF rect_editParentView = new RectF();// 该对象对应的modifier_ImageView
        // view
        RectF rect_editView = new RectF();// 该对象对应的modifier_ImageView
        // view
        RectF rect_transformView = new RectF();// 该对象对应的modifier_ImageView
        // view
        float width_temp = 0, height_temp = 0;
        rect_playView.set(0, 0, width_editView, height_editView);
        // The parent rect is centred at the centre fractions times the view size. For example,
        // centre_x 0.5 and clipWidth 0.5 in a 1080-wide view give left 270 and right 810.
        rect_editParentView.left = is.transform_clip_center_x * width_editView - is.clipWidth * width_editView / 2;
        rect_editParentView.right = is.transform_clip_center_x * width_editView + is.clipWidth * width_editView / 2;
        rect_editParentView.top = is.transform_clip_center_y * height_editView - is.clipHeight * height_editView / 2;
        rect_editParentView.bottom = is.transform_clip_center_y * height_editView + is.clipHeight * height_editView / 2;
        Logger2.i("dev02","editor_context-modifyPipTemplateProperty--sticker.transform_clip_center_x->" + is.transform_clip_center_x + "-sticker.transform_clip_center_y->" + is.transform_clip_center_y + "-sticker.clipWidth->" + is.clipWidth + "-sticker.clipHeight->" + is.clipHeight);
        rect_transformView.set(rect_editParentView);
        // The video rectangle is sized to cover the clip area at the video's own aspect ratio. A
        // wider video keeps the clip height and overflows in width; otherwise it keeps the width
        // and overflows in height. For example, a 540x480 clip (1.125) with 16:9 video (1.778)
        // gives 853.3x480. If a ratio is NaN no branch runs and both sizes stay 0.
        if (w_h_per_video == w_h_per_clip) {
            width_temp = rect_transformView.width();
            height_temp = width_temp / w_h_per_video;
        } else if (w_h_per_video > w_h_per_clip) {
            height_temp = rect_transformView.height();
            width_temp = height_temp * w_h_per_video;
        } else if (w_h_per_video < w_h_per_clip) {
            width_temp = rect_transformView.width();
            height_temp = width_temp / w_h_per_video;
        }
        Logger2.i("dev02","editor_context-modifyPipTemplateProperty--w_h_per_video->" + w_h_per_video + "-w_h_per_show->" + w_h_per_clip + "-width_temp->" + width_temp + "-height_temp->" + height_temp);

        rect_editView.left = is.transform_clip_center_x * width_editView - width_temp / 2;
        rect_editView.right = is.transform_clip_center_x * width_editView + width_temp / 2;
        rect_editView.top = is.transform_clip_center_y * height_editView - height_temp / 2;
        rect_editView.bottom = is.transform_clip_center_y * height_editView + height_temp / 2;

        // Slot layout follows updatePipData: 0-3 crop fractions per side, 4-5 centre, 6-13 the
        // four corners, 14-15 clip size, 16-17 drawn video size.
        float[] transform = new float[18];//0,1:left-top/2,3:right-top/4,5:left-bottom/6,7:right-bottom(逆时针旋转信息后的方位)
        //transform_clip_center_x,transform_clip_center_y,scalePIP
        float[] transform_rect = new float[3];
        updatePipData(rect_playView, rect_transformView, rect_editParentView, rect_editView, inner, transform, transform_rect);

        // The slot order read here must match the order updatePipData writes.
        is.transform_clip_left = transform[0];
        is.transform_clip_top = transform[1];
        is.transform_clip_right = transform[2];
        is.transform_clip_bottom = transform[3];
        is.transform_clip_center_x = transform[4];
        is.transform_clip_center_y = transform[5];
        is.clipPointLeftTop_x = transform[6];
        is.clipPointLeftTop_y = transform[7];
        is.clipPointRightTop_x = transform[8];
        is.clipPointRightTop_y = transform[9];
        is.clipPointLeftBottom_x = transform[10];
        is.clipPointLeftBottom_y = transform[11];
        is.clipPointRightBottom_x = transform[12];
        is.clipPointRightBottom_y = transform[13];

        is.clipWidth = transform[14];
        is.clipHeight = transform[15];

        is.transform_clip_width_origin = transform[16];
        is.transform_clip_height_origin = transform[17];

        is.setCentreX_Per(transform_rect[0]);
        is.setCentreY_Per(transform_rect[1]);
        is.setScalePIP(transform_rect[2]);

        // The sticker fields must be written before this block, because getPipKindsRectF
        // overwrites the same RectF objects. The start and end arrays use the same 18-slot layout:
        // 4,5 is the centre and 14,15 the clip size. Each array is read before it is replaced by
        // the newly computed one.
        if (!(is.clip_anmia_time_type == 0 && is.clip_anmia_frame == 0)) {//有动画效果，在设置起始和终止位置
            //clip_anmia_start_rect
            float[] transform_start = new float[18];//0,1:left-top/2,3:right-top/4,5:left-bottom/6,7:right-bottom(逆时针旋转信息后的方位)
            //transform_clip_center_x,transform_clip_center_y,scalePIP
            float[] transform_start_rect = new float[3];
            getPipKindsRectF(width_editView, height_editView, w_h_per_video, is.clip_anmia_start[4], is.clip_anmia_start[5], is.clip_anmia_start[14], is.clip_anmia_start[15], rect_transformView, rect_editParentView, rect_editView);
            updatePipData(rect_playView, rect_transformView, rect_editParentView, rect_editView, inner, transform_start, transform_start_rect);
            is.clip_anmia_start = transform_start;

            float[] transform_end = new float[18];//0,1:left-top/2,3:right-top/4,5:left-bottom/6,7:right-bottom(逆时针旋转信息后的方位)
            //transform_clip_center_x,transform_clip_center_y,scalePIP
            float[] transform_end_rect = new float[3];
            getPipKindsRectF(width_editView, height_editView, w_h_per_video, is.clip_anmia_end[4], is.clip_anmia_end[5], is.clip_anmia_end[14], is.clip_anmia_end[15], rect_transformView, rect_editParentView, rect_editView);
            updatePipData(rect_playView, rect_transformView, rect_editParentView, rect_editView, inner, transform_end, transform_end_rect);

            is.clip_anmia_end = transform_end;
        }
    }


    /**
     * Same fitting as modifyPipTemplateProperty, but from an explicit centre and size. The aspect
     * ratio is taken from the parent rect itself. The final else catches NaN comparisons and
     * yields a zero-size rect.
     */
    private void getPipKindsRectF(float width_editView, float height_editView, float w_h_per_video, float transform_clip_center_x, float transform_clip_center_y, float transform_clip_width_origin, float transform_clip_height_origin, RectF rect_transformView, RectF rect_editParentView, RectF rect_editView) {
        float width_temp, height_temp;
        Logger2.i("dev02","editor_context-getPipKindsRectF--transform_clip_center_x->" + transform_clip_center_x + "-transform_clip_center_y->" + transform_clip_center_y + "-clipWidth->" + transform_clip_width_origin + "-clipHeight->" + transform_clip_height_origin);
        rect_editParentView.left = transform_clip_center_x * width_editView - transform_clip_width_origin * width_editView / 2;
        rect_editParentView.right = transform_clip_center_x * width_editView + transform_clip_width_origin * width_editView / 2;
        rect_editParentView.top = transform_clip_center_y * height_editView - transform_clip_height_origin * height_editView / 2;
        rect_editParentView.bottom = transform_clip_center_y * height_editView + transform_clip_height_origin * height_editView / 2;

        rect_transformView.set(rect_editParentView);

        float w_h_editview = rect_editParentView.width() / rect_editParentView.height();
        if (w_h_per_video == w_h_editview) {
            width_temp = rect_transformView.width();
            height_temp = width_temp / w_h_per_video;
        } else if (w_h_per_video > w_h_editview) {
            height_temp = rect_transformView.height();
            width_temp = height_temp * w_h_per_video;
        } else if (w_h_per_video < w_h_editview) {
            width_temp = rect_transformView.width();
            height_temp = width_temp / w_h_per_video;
        } else {
            width_temp = 0;
            height_temp = 0;
        }
        rect_editView.left = transform_clip_center_x * width_editView - width_temp / 2;
        rect_editView.right = transform_clip_center_x * width_editView + width_temp / 2;
        rect_editView.top = transform_clip_center_y * height_editView - height_temp / 2;
        rect_editView.bottom = transform_clip_center_y * height_editView + height_temp / 2;
    }

    /**
     * 修改pip属性
     *
     * @param rect_playView        播放view对应的矩形
     * @param rect_editParentView  编辑view对应的父view对应的矩形（只是初始size）
     * @param rect_transformView   编辑view对应的父view对应的矩形（考虑了视频的
     *                             长宽高的影响）
     * @param rect_editView        编辑view对应的矩形
     * @param inner                true按宽度计算缩放，false按高度计算缩放
     * @param transform            0：left/1：top/2：right/3：bottom/4：centerX/5：centerY/6：point_leftTop_x/7：point_leftTop_y/8：point_rightTop_x/9：point_rightTop_y/10：point_leftBottom_x/11：point_leftBottom_y/12：point_rightBottom_x/13：point_rightBottom_y/14：clipWidth/15：clipHeight/16：drawWidth/17：drawHeight
     * @param transform_rect       0:centerX_Per,1:centerY_Per,2:scalePIP
     */
    private void updatePipData(RectF rect_playView, RectF rect_editParentView, RectF rect_transformView, RectF rect_editView, boolean inner, float[] transform, float[] transform_rect) {
        Logger2.i("dev02","editor_context-updatePipData-rect_playView--left->" + rect_playView.left + "-top->" + rect_playView.top + "-right->" + rect_playView.right + "-bottom->" + rect_playView.bottom);
        Logger2.i("dev02","editor_context-updatePipData-rect_editParentView--left->" + rect_editParentView.left + "-top->" + rect_editParentView.top + "-right->" + rect_editParentView.right + "-bottom->" + rect_editParentView.bottom);
        Logger2.i("dev02","editor_context-updatePipData-rect_editView--left->" + rect_editView.left + "-top->" + rect_editView.top + "-right->" + rect_editView.right + "-bottom->" + rect_editView.bottom);
        float clip_left = 0;
        float clip_top = 0;
        float clip_right = 0;
        float clip_bottom = 0;

        // Each crop is how far the drawn video extends past the parent rect on that side, or 0
        // when it stays inside. For example, a 853.3-wide video centred at 540 against a parent
        // starting at 270 gives clip_left 156.7, a fraction of about 0.184.
        if (rect_editView.left < rect_editParentView.left) {
            clip_left = rect_editParentView.left - rect_editView.left;
        }
        if (rect_editView.top < rect_editParentView.top) {
            clip_top = rect_editParentView.top - rect_editView.top;
        }
        if (rect_editView.right > rect_editParentView.right) {
            clip_right = rect_editView.right - rect_editParentView.right;
        }
        if (rect_editView.bottom > rect_editParentView.bottom) {
            clip_bottom = rect_editView.bottom - rect_editParentView.bottom;
        }
        float clipWidth_origin = rect_editView.width();
        float clipHeight_origin = rect_editView.height();
        float drawWidth = rect_playView.width();
        float drawHeight = rect_playView.height();
        // On a zero size this returns before any division, leaving transform and transform_rect as
        // the caller passed them.
        if (Math.abs(clipWidth_origin) == 0 || Math.abs(clipHeight_origin) == 0 || Math.abs(drawWidth) == 0 || Math.abs(drawHeight) == 0) {
            return;
        }
        transform[0] = clip_left / clipWidth_origin;
        transform[1] = clip_top / clipHeight_origin;
        transform[2] = clip_right / clipWidth_origin;
        transform[3] = clip_bottom / clipHeight_origin;
        // Positions and sizes below are fractions of the play view, in 0..1 while inside it.
        transform[4] = (rect_editView.centerX() - rect_playView.left) / drawWidth;
        transform[5] = (rect_editView.centerY() - rect_playView.top) / drawHeight;

        transform[6] = (rect_transformView.left - rect_playView.left) / drawWidth;//left_top.x
        transform[7] = (rect_transformView.top - rect_playView.top) / drawHeight;
        transform[8] = (rect_transformView.right - rect_playView.left) / drawWidth;//right_top.x
        transform[9] = (rect_transformView.top - rect_playView.top) / drawHeight;
        transform[10] = (rect_transformView.left - rect_playView.left) / drawWidth;//left_bottom.x
        transform[11] = (rect_transformView.bottom - rect_playView.top) / drawHeight;
        transform[12] = (rect_transformView.right - rect_playView.left) / drawWidth;//right_bottom.x
        transform[13] = (rect_transformView.bottom - rect_playView.top) / drawHeight;
        transform[14] = rect_transformView.width() / drawWidth;
        transform[15] = rect_transformView.height() / drawHeight;
        transform[16] = rect_editView.width() / drawWidth;
        transform[17] = rect_editView.height() / drawHeight;
        for (int i = 0; i < transform.length; i++) {
            Logger2.i("dev02","editor_context-updatePipData-transform[" + i + "]->" + transform[i]);
        }
        float centerX_per = (rect_editView.centerX() - rect_playView.left) / drawWidth; // 编辑view中心在外部父view中的x位置百分数
        float centerY_per = (rect_editView.centerY() - rect_playView.top) / drawHeight; // 编辑view中心在外部父view中的y位置百分数
        float scale = 1.0f; // 编辑view放大倍数
        // Aspect ratio is preserved, so one axis is enough to give the scale.
        if (inner) {
            scale = rect_editView.width() / drawWidth;
        } else {
            scale = rect_editView.height() / drawHeight; // 横向或者竖向的放大倍数只需要取其中一个就行
        }

        transform_rect[0] = centerX_per;
        transform_rect[1] = centerY_per;
        transform_rect[2] = scale;
        for (int i = 0; i < transform_rect.length; i++) {
            Logger2.i("dev02","editor_context-updatePipData-transform_rect[" + i + "]->" + transform_rect[i]);
        }
    }

    /**
     * Assigns media paths to PIP stickers. Sticker i first gets media i. Leftover stickers are
     * spread so each media is used aver or aver+1 times. For example, 3 media and 8 stickers: 3
     * are paired directly and 5 remain, so aver 1 and remain 2. An empty mediaBeans with stickers
     * left makes the division below throw; the outer catch logs it.
     */
    private void fillPipData(List<BaseSticker> pips, List<com.media.editor.scan.MediaBean> mediaBeans, float width_editView, float height_editView) {
        try {
            List<BaseSticker> temp = new ArrayList<>();
            temp.addAll(pips);
            int medias_count = mediaBeans.size();
            for (int i = 0; i < mediaBeans.size() && temp.size() > 0; i++) {
                BaseSticker sticker = temp.remove(0);
                sticker.setPath(mediaBeans.get(i).path);
                modifyPipTemplateProperty(sticker, width_editView, height_editView);
            }
            if (temp.size() > 0) {
                int stickers_count = temp.size();
                int aver = stickers_count / medias_count;
                int remain = stickers_count % medias_count;
                for (int i = 0; i < mediaBeans.size(); i++) {
                    mediaBeans.get(i).num_use = aver;
                }
                Random random = new Random();
                random.setSeed(System.currentTimeMillis());
                int seed = medias_count;
                if (remain > 0) {
                    // These stickers are taken from the end of the list; the loop below takes from
                    // the front. The draw range shrinks by one each draw and resets to
                    // medias_count at 0. Picked media are not recorded, so one media can be drawn
                    // again.
                    for (int i = 0; i < remain && temp.size() > 0; i++) {
                        BaseSticker sticker = temp.remove(temp.size() - 1);
                        if (seed <= 0) {
                            seed = medias_count;
                        }
                        int index = random.nextInt(seed);
                        seed--;
                        com.media.editor.scan.MediaBean mediaBean = mediaBeans.get(index);

                        sticker.setPath(mediaBean.path);
                        modifyPipTemplateProperty(sticker, width_editView, height_editView);

                        mediaBeans.get(index).num_use = aver + 1;

                        // The offset makes the PIP play the tail of the media. For example, a
                        // 10000 media and a 4000 sticker give offset 6000. A media shorter than
                        // the sticker gives a negative offset, clamped to 0 below.
                        long duration2 = sticker.getEndTime() - sticker.getStartTime();
                        long offset = mediaBean.duration - duration2;
                        sticker.setPlayOffsetTime(offset);

                        //判断是否由于pip的startTime太早，导致的时间出错
                        if (sticker.getPlayOffsetTime() < 0) {
                            sticker.setPlayOffsetTime(0);
                        }
                    }
                }
                // index counts how many times the draw range has been used up and reset. It
                // spreads successive uses of a media across its length.
                int index = 0;
                while (temp.size() > 0) {
                    BaseSticker sticker = temp.remove(0);
                    if (seed <= 0) {
                        index++;
                        seed = medias_count;
                    }
                    int num = random.nextInt(seed);
                    seed--;
                    com.media.editor.scan.MediaBean mediaBean = mediaBeans.get(num);

                    sticker.setPath(mediaBean.path);
                    modifyPipTemplateProperty(sticker, width_editView, height_editView);
                    long duration2 = sticker.getEndTime() - sticker.getStartTime();
                    // For example, duration 10000, sticker length 4000, num_use 2 and index 1 give
                    // offset 3000.
                    long offset = (mediaBean.duration - duration2) / mediaBean.num_use * index;
                    long realTime = mediaBean.duration - offset;
                    long stickerTime = sticker.getEndTime() - sticker.getStartTime();
                    // If fewer than the sticker's length remains after the offset, fall back to
                    // playing the tail.
                    if (realTime < stickerTime) {
                        offset = mediaBean.duration - stickerTime;
                    }
                    sticker.setPlayOffsetTime(offset);

                    //判断是否由于pip的startTime太早，导致的时间出错
                    if (sticker.getPlayOffsetTime() < 0) {
                        sticker.setPlayOffsetTime(0);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.i("dev02","editor_context-fillPipData-Exception->" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public boolean setSubtitlePlayback(QhSticker sticker, XunfeiSubtitleSticker xunfeiSubtitleSticker) {
        // Subtitle times are relative to the media; offset moves them onto the whole timeline.
        // Returns false for an unknown media or a sticker outside the clip.
        int mediaIndex = indexOfMediaId(xunfeiSubtitleSticker.mStrMediaId);

        if (mediaIndex < 0 || mediaIndex >= mediaList.size()) {
            return false;
        }

        MediaData mediaData = mediaList.get(mediaIndex);

        long beginTime = -1;
        long endTime = -1;
        if (mediaIndex >= 0 && mediaData != null) {

            long offset = getDurationUpTo(mediaIndex);

            long clipEndTime = offset + mediaData.endTime;
            long clipBeginTime = mediaData.beginTime;

            long clipDuration = clipEndTime - clipBeginTime;

            long stickerBeginTime = offset + xunfeiSubtitleSticker.lStartTimeInClip - clipBeginTime;
            long stickerEndTime = offset + xunfeiSubtitleSticker.lEndTimeInClip - clipBeginTime;

            if (stickerBeginTime > clipDuration || stickerEndTime < offset) {
                // no effect on timeline
                return false;
            }

            // For example, with offset 5000, clip begin 1000 and subtitle 2000..4000, the result
            // is 6000..8000.
            stickerBeginTime = Math.max(stickerBeginTime, offset); // alignment
            // to clip
            // begin time
            stickerEndTime = Math.min(stickerEndTime, clipDuration); // alignment
            // to clip end
            // time

            beginTime = stickerBeginTime;
            endTime = stickerEndTime;
        }
        // If the list entry is null, playback is set to -1,-1 and true is still returned.
        sticker.setPlayback(beginTime, endTime);
        return true;
    }

    @Override
    public boolean isStickerValid(BaseSticker sticker) {
        // Also false for a missing file, a picture file, or a negative audio index. Only
        // NumberFormatException is caught around the cast and lookups.
        if (sticker == null || mediaList == null || mediaList.size() == 0) {
            return false;
        }
        int pipIndex = 0;
        try {
            if (TextUtils.isEmpty(sticker.getPath()) || !new File(sticker.getPath()).exists()) {
                return false;
            }
            if ("pic".equals(FileUtil.getFileType(sticker.getPath()))) {
                // 暂时不支持图片画中画
                return false;
            }
            Clip clip = pipEditor.getClip((PIPVideoSticker) sticker);
            pipIndex = clip != null ? clip.getAudioIndex() : 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (pipIndex < 0) {
            return false;
        }
        return true;
    }

    @Override
    public void setFocus(int mediaIndex, int focusType, int focusIntensity) {

        if (mediaIndex >= 0 && mediaIndex < mediaList.size()) {
            // 停止预览并设置到jni层

            MediaData mediaData = mediaList.get(mediaIndex);

            mediaData.focusType = focusType;
            mediaData.focusIntensity = focusIntensity;

            effectManager.setFocus(mediaData);
        }
        // The preview refreshes even when mediaIndex is out of range.
        refreshPreview();
    }

    public void setMediaFlag(MediaData mediaData, boolean add) {

        effectManager.applyAllEffects(mediaData, add);
    }

    public void setMediaOptions(MediaData mediaData, boolean filpVertical, boolean filpHorizon) {
        effectManager.setShakeFilter(mediaData, filpVertical, filpHorizon);
    }

    public void addEffectSticker(EffectSticker effectSticker) {

        effectManager.addSticker(effectSticker);
    }

    private void applyPipStyle(int pipStickerIndex, int visibleType, int drawType, MediaStyle style,
                               Clip clip) {
        PIPEditor.setPipStickerShowRange(pipStickerIndex, visibleType, drawType, style, clip, false,
                null);
    }

    public void setMediaThumbnail(MediaData entry, Bitmap bitmap) {
        effectManager.setFrameBitmap(entry, bitmap);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;

    }

    public void resetMltDataWithDefaults(boolean bStartToPlayControlView, UIUpdateCallback uiUpdateCallback, boolean autoStartPreview) {
        resetMltData(bStartToPlayControlView, uiUpdateCallback, autoStartPreview, null);
    }

    /**
     * 重置MLT数据
     *
     * @param bStartToPlayControlView 是否从播放控制器预览
     */
    @Override
    public void resetMltData(boolean bStartToPlayControlView, UIUpdateCallback uiUpdateCallback, boolean autoStartPreview, Runnable runnable) {

        checkPoint(TAG, "JNI_  call resetMltData begin.");

        Logger2.i("dev02", "210402d-editor_context-resetMltData->" );
        //弹出等待框
        long lastTime = PlayerLayoutControler.getInstance().getCurrentTime();
        // All pending messages on handler2 are dropped before scheduling a new HelperRefreshTask
        // 3000 ms later.
        handler2.removeCallbacksAndMessages(null);
        handler2.postDelayed(new HelperRefreshTask(editor_context.this), 3000);
        if (bStartToPlayControlView) {
            ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
        }

        checkPoint(TAG, String.format("JNI_ cleanMltData return. byRedoUndo:%d", bStartToPlayControlView ? 1 : 0));
        if (bStartToPlayControlView) {
            // The wrapper is installed before cleanMltData so it receives that call's updates.
            this.setUIUpdateCallback(new MltUpdateCallbackWrapper(this, uiUpdateCallback, bStartToPlayControlView, autoStartPreview, runnable));
        }

        watermarkEditor.clearWatermarkSticker();

        long result = videoEditor.cleanMltData(new MltUpdateCallback(this, bStartToPlayControlView, autoStartPreview, runnable, lastTime));
        // On -1 the two-argument overload runs at once and the runnable runs here. On -2 the
        // engine is still clearing, so the dialog is hidden and the runnable is not run. Other
        // results are left to MltUpdateCallback.
        if (result == -1L) {
            resetMltData(bStartToPlayControlView, autoStartPreview);
            if (runnable != null) {
                runnable.run();
            }
        } else if (result == -2L) {
            ToastUtils.showLongToast(AssetUtils.getString2(com.media.editor.R.string.sorry_engine_clearing_please_retry));
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        }
    }

    public void refreshTransitions(boolean refresh, boolean remove) {
        // With remove, applyTransitions runs first and every id is reset to -1 before each
        // transition is applied again.
        if (remove) {
            this.applyTransitions();
        }
        for (QhTransitionClip clip : transitionClips) {
            if (remove) {
                clip.id = -1;
            }

            this.updateTransition(clip.videoSecond, clip.transitionType, clip.frame, false, false);
        }
        // The play list update is pushed only when refresh is set.
        if (refresh && videoEditor.getJniPlayList() != null) {
            videoEditor.getJniPlayList().update();
        }
    }


    public void setUIUpdateCallback(UIUpdateCallback uiUpdateCallback) {
        videoEditor.setUIUpdateCallback(uiUpdateCallback);
    }

    /**
     * 设置画中画ISticker在其开始时间和结束时间内循环的次数
     */
    public void setPipLoopByTotal(PIPVideoSticker sticker, long sticker_total_duration, int loop) {

        if (sticker == null) {
            return;
        }

        // For example, 9000 total and loop 3 give 3000 per loop. A result of 0 or below is passed
        // on as -1.
        double num = (float) sticker_total_duration / loop;
        if (num <= 0) {
            num = -1;
        }
        Logger2.i("dev02", "loop1940403-editor_context-setPipInOutLoopMode-total_time->" + sticker.total_time + "-getLoopRemain->" + sticker.getLoopRemain() + "-num->" + num);
        pipEditor.setStickerLoop(sticker, true, sticker.getLoopRemain(), num);

        isStickerValid(sticker);
    }

    public void setPipInOutLoopMode(PIPVideoSticker... stickers) {
        if (stickers == null || stickers.length <= 0) {
            return;
        }
        for (PIPVideoSticker sticker : stickers) {
            double num = 0;
            try {
                // For example, total_time 9000 and duration 3000 give 3. An exception leaves 0,
                // which becomes -1.
                num = (float) sticker.total_time / sticker.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (num <= 0) {
                num = -1;
            }
            Logger2.i("dev02", "loop1940403-editor_context-setPipInOutLoopMode-total_time->" + sticker.total_time + "-getLoopRemain->" + sticker.getLoopRemain() + "-num->" + num);
            pipEditor.setStickerLoop(sticker, true, sticker.getLoopRemain(), num);

            isStickerValid(sticker);
        }
    }

    @Override
    public void setMediaWithTags(MediaData mediaData, boolean bAddDefaultInputFilter, List<String> tags) {
        effectManager.setFiltersDisabled(mediaData, bAddDefaultInputFilter, tags);
    }

    /**
     * 设置导出还是预览
     * @param isExport
     * @param draftExportPath
     */
    public void setExport(boolean isExport, String draftExportPath) {
        this.exportFlag = isExport;
        this.draftExportPath = draftExportPath;
    }



}
