/*
 * Writes a sticker's display settings onto its engine clip as movit filters. apply stamps the clip
 * id on the sticker and caps the entrance and exit animation at half the sticker's length. It then
 * sets up the transform, mirror and opacity filters, and can call clip.update. Each filter is
 * looked up by name and created only if missing, so repeated applies reuse it. Pixelation stickers
 * skip all three filters. Animated values are written as range strings from
 * PIPEditor.buildRangeContent over the sticker's frame span.
 */
package com.media.editor.uiInterface;

import android.graphics.RectF;

import com.badlogic.utils.Logger2;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 贴纸特效管理
 */

public class StickerClipApplier {
    private static final String TAG = "ComposePIPEditor";
    QhVideoEditor editor;
    DecimalFormat formatter;

    public StickerClipApplier(QhVideoEditor editor)
    {
        // US symbols keep the decimal point a dot on any device locale, so 1.2 formats as "1.20"
        // and never as "1,20".
        this.formatter = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        this.editor = editor;
    }

    /**
     * Only the direction is set here; an existing mirror filter is updated in place.
     */
    private void applyMirror(Clip clip, BaseSticker bean)
    {
        if(bean.isPixelation())
        {
            return;
        }
        Filter filter = clip.findFilter("movit.mirror");
        if(filter == null)
        {
            filter = clip.createFilter("movit.mirror");
        }
        filter.setInt("direction",bean.getMirrorDirection());
    }

    private void applyTransform(Clip clip, BaseSticker bean)
    {
        if(bean.isPixelation())
        {
            return;
        }

        // The span counts both end frames. For example, an offset of frame 10 and a duration of 50
        // frames give an end of 60 and a time of 51.
        long playoffset = ConvertDataUtils.convertFrameIndex(bean.getPlayOffsetTime());
        long position_end = ConvertDataUtils.convertFrameIndex(bean.getDuration()) + playoffset;
        int time = (int)(position_end-playoffset)+1;
        int clip_anmia_frame = bean.clip_anmia_frame;
        int clip_anmia_resize_three_seconds_frame = bean.clip_anmia_frame_two;
        boolean templateAnim = bean.template;
        Filter filter = clip.findFilter("movit.transform");
        if(filter == null)
        {
            filter = clip.createFilter("movit.transform");
        }

        /******************************
         *
         * 动画之旋转动画
         *
         ******************************/
        float targetAngle =  (bean.getRotateDeg() % 360) + 360;
        // The angle is shifted by 360, so 30 becomes 390 and -90 becomes 270. Rotation animates
        // only when both the rotate offset and the animation frame count are nonzero. In that case
        // it passes target minus offset, target plus offset and the target itself: with 390 and an
        // offset of 15 those are 375, 405 and 390.
        if(bean.clip_anmia_rotate_frame != 0 && clip_anmia_frame != 0){

            filter.set("rotate_degree",PIPEditor.buildRangeContent(time,bean.clip_anmia_frame  ,String.valueOf(targetAngle - bean.clip_anmia_rotate_frame) , String.valueOf(targetAngle + bean.clip_anmia_rotate_frame) , String.valueOf(targetAngle) ));

        }else{
            filter.setDouble("rotate_degree",targetAngle);
        }
        // Only subtitle stickers receive the clip geometry and transform_rect. Other stickers get
        // only rotation from this method.
        if(bean instanceof SubtitleSticker)
        {
            float[] values = {
                    bean.transform_clip_left, bean.transform_clip_top,
                    bean.transform_clip_right, bean.transform_clip_bottom,
                    bean.transform_clip_center_x, bean.transform_clip_center_y,
                    bean.clipPointLeftTop_x, bean.clipPointLeftTop_y,
                    bean.clipPointRightTop_x, bean.clipPointRightTop_y,
                    bean.clipPointLeftBottom_x, bean.clipPointLeftBottom_y,
                    bean.clipPointRightBottom_x, bean.clipPointRightBottom_y,
                    bean.clipWidth, bean.clipHeight,
                    bean.transform_clip_width_origin,
                    bean.transform_clip_height_origin};
            boolean needAnim =  bean.clip_move_scale_have;
            // Values are written by position under the names in ConvertDataUtils.transform_params.
            // The loop stops at the shorter array, so any extra values are dropped.
            for(int i = 0; i < values.length;i++)
            {
                if(i >= ConvertDataUtils.transform_params.length)
                {
                    break;
                }
                filter.setDouble(ConvertDataUtils.transform_params[i],values[i]);
            }
            float[] subtitle_rect_anmia_start = bean.subtitle_rect_anmia_start;
            float[] subtitle_rect_anmia_end = bean.subtitle_rect_anmia_end;
            // Both animation rect arrays must hold at least four values, in left, top, right,
            // bottom order.
            RectF startRectf = new RectF(subtitle_rect_anmia_start[0],subtitle_rect_anmia_start[1],subtitle_rect_anmia_start[2],subtitle_rect_anmia_start[3]);
            RectF endRectF = new RectF(subtitle_rect_anmia_end[0],subtitle_rect_anmia_end[1],subtitle_rect_anmia_end[2],subtitle_rect_anmia_end[3]);
            String controller = ConvertDataUtils.convertOffsetP2P(bean.getPositionPIP());
            // When clip_move_scale_have is set, transform_rect ranges from the start rect to the
            // end rect over the same span as rotation, with the current PIP position as the last
            // argument. Otherwise it is just the current position.
            if(needAnim)
            {

                int cutTime = (int)(position_end-playoffset)+1;
                filter.set("transform_rect",PIPEditor.buildRangeContent(cutTime,clip_anmia_frame  ,ConvertDataUtils.convertOffsetP2P(startRectf),ConvertDataUtils.convertOffsetP2P(endRectF),controller));
            }else{
                filter.set("transform_rect",controller);
            }

        }
    }

    /**
     * A null clip makes apply do nothing and leaves the sticker untouched. updateAnimaTime runs
     * before the filters so that they read the capped clip_anmia_frame. Its return value is
     * ignored here, and clip.update runs only when updata is true.
     */
    public void apply(Clip clip, BaseSticker bean,boolean updata)
    {
        if(clip!= null)
        {
            bean.setId(clip.getId());
            updateAnimaTime(bean);
            applyTransform(clip, bean);
            applyMirror(clip, bean);
            applyOpacity(clip, bean);
            if(updata)
            {
                clip.update();
            }
        }
    }

    /**
     * 按贴纸时长的一半限制入出场动画时长
     */
    private boolean updateAnimaTime(BaseSticker bean) {
        // Half the sticker's length, compared as milliseconds. Above 3000 nothing changes, and at
        // or below 450 the animation type and frames are set to zero.
        long clip_anmia_time = (bean.getEndTime() - bean.getStartTime())/2;
        if(clip_anmia_time > (3 * 1000)){
            return false;
        }
        if(clip_anmia_time  <= (450)){
            //小于等于450，默认为0动画
            bean.clip_anmia_time_type = 0;
            bean.clip_anmia_frame = 0;
            return false;
        }
        float animaTimeMax = clip_anmia_time/1000f;
        Logger2.i("qrs04","editor_context-updateAnimaTime-maxTime->" + animaTimeMax+"-bean.clip_anmia_time->" + bean.clip_anmia_time);
        // Only a stored time longer than the half is lowered. For example, a 2000 ms sticker gives
        // a 1.0 s maximum, so a 1.5 s animation becomes 1.0 s, 25 frames at 25 per second, and
        // "1.00"; true is returned only in this case.
        if(bean.clip_anmia_time > animaTimeMax)
        {
            bean.clip_anmia_time = animaTimeMax;
            bean.clip_anmia_frame = (int)(animaTimeMax * 25);
            bean.clip_anmia_time_str = ""+formatter.format(animaTimeMax);
            Logger2.i("qrs04","editor_context-updateAnimaTime-do-last->");
            return true;
        }
        return false;
    }

    private void applyOpacity(Clip clip, BaseSticker bean){

        if(bean.isPixelation())
        {
            return;
        }
        long playoffset = ConvertDataUtils.convertFrameIndex(bean.getPlayOffsetTime());
        long position_end = ConvertDataUtils.convertFrameIndex(bean.getDuration()) + playoffset;
        /******************************
         *
         * 动画
         *
         ******************************/
        int clip_anmia_frame = bean.clip_anmia_frame;

        Filter filter = clip.findFilter("movit.opacity");
        if(filter == null)
        {
            filter = clip.createFilter("movit.opacity");
        }
        if(filter != null)
        {
            // When both the alpha and animation frames are nonzero, alpha ranges over the span
            // with "0", "0" and a final "1". Otherwise a fixed alpha string is set. Opacity is 1
            // in both branches.
            if(bean.clip_anmia_alpha_frame != 0 && clip_anmia_frame != 0)
            {
                filter.set("alpha",PIPEditor.buildRangeContent((int)(position_end - playoffset+1), clip_anmia_frame,"0","0","1"));
                filter.setDouble("opacity", 1);
            }else{
                filter.set("alpha","0~=1; 0=1");
                filter.setDouble("opacity", 1);
            }
        }
    }
}
