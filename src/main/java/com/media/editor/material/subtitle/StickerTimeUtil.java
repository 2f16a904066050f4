/*
 * Rescales a timeline item's timing by the ratio newWw / wwAlreadyCalc. Offsets measured from the
 * md reference are multiplied by the ratio and written back to the item's binding fields. They are
 * then turned into new absolute start and end times on the timeline. Subtitle, picture-in-picture,
 * sound/record and effect items are then pushed to editor_context so the editor applies the
 * change. scaleTime is the shared multiply-and-truncate step.
 */
package com.media.editor.material.subtitle;

import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;

import com.badlogic.utils.Logger2;

/**
 * 按比例 (newWw / wwAlreadyCalc) 重新计算贴纸相对中点以及在时间轴上的时间
 */

public class StickerTimeUtil {

    /**
     * The cast truncates toward zero, so 333 at ratio 0.5 gives 166, not 167. A wwAlreadyCalc of 0
     * gives an infinite ratio, which the cast clamps to a long limit, or NaN when originValue is
     * 0, which casts to 0.
     */
    public static long scaleTime(double newWw, double wwAlreadyCalc, long originValue) {
        double ratio = newWw / wwAlreadyCalc;
        long newValue = (long) (originValue * ratio);
        return newValue;
    }

    public static void rescaleStickerTiming(BothAudioSticker bothAudioSticker, double newWw, double wwAlreadyCalc ) {

        // Null items and BaseAudioBean instances are left unchanged, with no logging.
        if (bothAudioSticker != null && !(bothAudioSticker instanceof BaseAudioBean)) {

                //下面这段代码计算的，是当前遍历的 BaseSticker，距离中点 startTime 的时间
                long selfStartTimeToMd = bothAudioSticker.getBinding_self_startTime_to_md();
                long mdStartTimeToAxis = bothAudioSticker.getBinding_md_startTime_to_axis();
                long mdStartTimeToMd = bothAudioSticker.getBinding_md_startTime_to_md();

                // This gives the item's start offset from the md start. The end offset below adds
                // the item's current length on the timeline.
                long startTimeRelativeMD = selfStartTimeToMd - mdStartTimeToMd;
                long endTimeRelativeMD = startTimeRelativeMD + (bothAudioSticker.getEndTime() - bothAudioSticker.getStartTime());

                // Both ends are scaled separately and the length is taken from their difference,
                // so truncation can make the new length differ by 1 from scaling the length
                // directly.
                long newStartTimeRelativeMD = scaleTime(newWw, wwAlreadyCalc, startTimeRelativeMD);
                long newEndTimeRelativeMD = scaleTime(newWw, wwAlreadyCalc, endTimeRelativeMD);

                // Worked example at ratio 0.5 with selfStartTimeToMd 5000, mdStartTimeToMd 2000
                // and length 1000. The offsets 3000 and 4000 become 1500 and 2000, and the md part
                // 2000 becomes 1000. That gives new self start 2500 and self end 3000.
                long newSelfStartTimeToMd = newStartTimeRelativeMD + scaleTime(newWw, wwAlreadyCalc, mdStartTimeToMd);          // 新的相对中点的时间 = 变化后的startTimeRelativeMD + clip的scaleTime ( mdStartTimeToMd )
                long newSelfEndTimeToMd = newSelfStartTimeToMd + (newEndTimeRelativeMD - newStartTimeRelativeMD);    // 同理


                Logger2.i("mtest", "selfStartTimeToMd: " + selfStartTimeToMd);
                Logger2.i("mtest", "mdStartTimeToAxis: " + mdStartTimeToAxis);
                Logger2.i("mtest", "mdStartTimeToMd: " + mdStartTimeToMd);
                Logger2.i("mtest", "startTimeRelativeMD: " + startTimeRelativeMD);
                Logger2.i("mtest", "endTimeRelativeMD: " + endTimeRelativeMD);
                Logger2.i("mtest", "newStartTimeRelativeMD: " + newStartTimeRelativeMD);
                Logger2.i("mtest", "newEndTimeRelativeMD: " + newEndTimeRelativeMD);
                Logger2.i("mtest", "newSelfStartTimeToMd: " + newSelfStartTimeToMd);
                Logger2.i("mtest", "newSelfEndTimeToMd: " + newSelfEndTimeToMd);
                Logger2.i("mtest", "baseSticker.getStartTime(): " + bothAudioSticker.getStartTime());
                Logger2.i("mtest", "baseSticker.getEndTime(): " + bothAudioSticker.getEndTime());



                bothAudioSticker.setBinding_self_startTime_to_md(newSelfStartTimeToMd);
                bothAudioSticker.setBinding_self_endTime_to_md(newSelfEndTimeToMd);
                // 另外，要改变时间轴上的 startTime, 根据中点信息来计算得到
                long newStartTimeInAxis = newStartTimeRelativeMD + mdStartTimeToAxis;       // 得到的是一个绝对时间，相对于整个时间轴的
                long newEndTimeInAxis = newStartTimeInAxis + (newEndTimeRelativeMD - newStartTimeRelativeMD);
                Logger2.i("mtest", "newStartTimeInAxis: " + newStartTimeInAxis);
                Logger2.i("mtest", "newEndTimeInAxis: " + newEndTimeInAxis);

                // 播放偏移按同样比例缩放
                long playOffsetTime = bothAudioSticker.getPlayOffsetTime();
                // This is the same calculation as scaleTime, but it is applied only to BaseSticker
                // items. Other item types keep their play offset.
                long newPlayOffsetTime = (long) (playOffsetTime * (newWw / wwAlreadyCalc));
                Logger2.i("mtest", "playOffsetTime: " + playOffsetTime);
                Logger2.i("mtest", "newPlayOffsetTime: " + newPlayOffsetTime);
                if (bothAudioSticker instanceof BaseSticker) {
                    ((BaseSticker) bothAudioSticker).setPlayOffsetTime(newPlayOffsetTime);
                }

                // XunfeiSubtitleSticker items are excluded from this branch. Their binding fields
                // and play offset still change, but their timeline times change only if a later
                // branch matches.
                if (bothAudioSticker instanceof SubtitleSticker && !(bothAudioSticker instanceof XunfeiSubtitleSticker)) {
                    bothAudioSticker.setStartTime(newStartTimeInAxis);
                    bothAudioSticker.setEndTime(newEndTimeInAxis);
                } else if (bothAudioSticker instanceof DynamicPipSticker) {
                    bothAudioSticker.setStartTime(newStartTimeInAxis);
                    bothAudioSticker.setEndTime(newEndTimeInAxis);
                    editor_context.getInstance().updatePipSticker2((PIPVideoSticker) bothAudioSticker);
                } else if (bothAudioSticker instanceof PIPVideoSticker) {
                    bothAudioSticker.setStartTime(newStartTimeInAxis);
                    bothAudioSticker.setEndTime(newEndTimeInAxis);
                    editor_context.getInstance().updatePipSticker2((PIPVideoSticker) bothAudioSticker);
                } else if (bothAudioSticker instanceof SoundBean || bothAudioSticker instanceof RecordBean) {
                    BaseAudioBean baseAudioBean = (BaseAudioBean) bothAudioSticker;
                    // dbSpeed receives wwAlreadyCalc, the ratio's denominator, before the audio
                    // update is pushed.
                    baseAudioBean.dbSpeed = wwAlreadyCalc;
                    bothAudioSticker.setStartTime(newStartTimeInAxis);
                    bothAudioSticker.setEndTime(newEndTimeInAxis);
                    editor_context.getInstance().updateAudio(baseAudioBean, false);
                } else if (bothAudioSticker instanceof EffectSticker) {
                    bothAudioSticker.setStartTime(newStartTimeInAxis);
                    bothAudioSticker.setEndTime(newEndTimeInAxis);
                    editor_context.getInstance().updateEffectSticker((FrameSlideFragment) null, (EffectSticker) bothAudioSticker);
                }
            }
    }
}
