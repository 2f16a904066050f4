/*
 * Pushes picture-in-picture sticker settings into the native playlist. A sticker is added as a
 * clip first, and its clip id is stored on the bean. Later calls look that clip up again through
 * editor.getStickerClip(bean.getId()) and set timing, looping, mask, chroma key, mirror,
 * transform, volume, opacity and blend on named filters; when no clip is found, those calls return
 * quietly. Keyframed values become "frame=value;" strings built by the static helpers, and
 * animations become range strings built by buildRangeContent or buildTemplateContent. The useCache
 * and needUpdate flags decide whether filter.update() runs, so updatePIPVideo can turn it off for
 * each step and update the clip once at the end.
 */
package com.media.editor.uiInterface;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.badlogic.utils.Logger2;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.KeyFrameData;
import com.media.editor.video.data.MaskKeyFrameData;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class PIPEditor {
    private static final String TAG = "PIPEditor";
    /**
     * The video editor that owns the playlist. Every clip, playlist and filter lookup in this
     * class goes through it, keyed by the sticker bean's id.
     */
    QhVideoEditor editor;
    /**
     * Used here only by updateStickers, which hands pixelation stickers to it instead of re-adding
     * them as clips.
     */
    private MediaClipManager stickerUpdater;
    private AudioEditor stickerSettings;

    /**
     * Two-decimal format for clip_anmia_time_str; for example 1.5f is written as "1.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public PIPEditor(QhVideoEditor editor, AudioEditor stickerSettings, MediaClipManager stickerUpdater) {
        this.editor = editor;
        this.stickerSettings = stickerSettings;
        this.stickerUpdater = stickerUpdater;
    }

    /**
     * Caps the animation time at half of the shown span (end minus start, in milliseconds).
     * Example: start 0 and end 2000 give a half of 1000 ms and maxTime 1.0 s; a clip_anmia_time of
     * 1.5 becomes 1.0, the frame count becomes 25, the string becomes "1.00", and the method
     * returns true. A half of 450 ms or less clears the type and frame count. A half above 3000
     * ms, or a time already within the cap, changes nothing and returns false.
     */
    private boolean updateAnimaTime(PIPVideoSticker bean) {
        long du_show = bean.getEndTime() - bean.getStartTime();
        du_show = du_show / 2;

        if (du_show > 3000) {
            return false;
        }
        if (du_show <= 450) {
            bean.clip_anmia_time_type = 0;
            bean.clip_anmia_frame = 0;
            return false;
        }
        // Converts the half span from milliseconds to seconds, so it can be compared with
        // clip_anmia_time, which is in seconds.
        float maxTime = ((float) (du_show)) / 1000.f;
        Logger2.i("pip04", "PIPEditor-updateAnimaTime-maxTime->" + maxTime
                + "-bean.clip_anmia_time->" + bean.clip_anmia_time);
        if (bean.clip_anmia_time > maxTime) {
            bean.clip_anmia_time = maxTime;
            // 25 frames per second
            bean.clip_anmia_frame = (int) (25.0F * maxTime);
            bean.clip_anmia_time_str = "" + (decimalFormat.format(maxTime));
            Logger2.i("pip04", "PIPEditor-updateAnimaTime-do-last->");
            return true;
        }
        return false;
    }

    public static final String MASK_FILTER_NAME = "movit.mask";
    /**
     * The order matches the six-value arrays from getMaskParams. setPIPMask always sends the first
     * four, then sends index 4 only for mirror and index 5 only for radial.
     */
    public static final String[] MASK_PARAM_NAMES = {"anchorx", "anchory", "theta", "bandwidth", "paralleldis", "radius"};

    /**
     * Mask shapes. Each value is the integer that setPIPMask sends as the mask filter's "type".
     */
    public enum MaskStyle {
        none(0),
        linear(1),
        mirror(2),
        radial(3),
        rectangle(4);

        public final int value;

        MaskStyle(int value) {
            this.value = value;
        }

        /**
         * Reverse lookup from the filter integer. Any unmatched value falls back to none; for
         * example get(0) and get(9) both return none.
         */
        public static MaskStyle get(int value) {
            if (value == linear.value) {
                return linear;
            } else if (value == mirror.value) {
                return mirror;
            } else if (value == radial.value) {
                return radial;
            } else if (value == rectangle.value) {
                return rectangle;
            } else {
                return none;
            }
        }
    }

    /**
     * Builds or refreshes the "movit.mask" filter on the sticker's clip, creating and adding it on
     * first use. A null mask_style or a missing clip leaves everything untouched. For style none,
     * only type 0 is written and the filter stays on the clip. set_keyfrane chooses keyframed
     * strings over current values, and needUpdate decides whether update() runs.
     */
    public void setPIPMask(PIPVideoSticker bean, boolean needUpdate, boolean set_keyfrane) {
        if (bean.mask_style == null) {
            return;
        }

        Clip pipClip = editor.getStickerClip(bean.getId());
        if (pipClip == null) {
            return;
        }
        Filter maskFilter = pipClip.findFilter(MASK_FILTER_NAME);
        if (maskFilter == null) {
            maskFilter = pipClip.createFilter(MASK_FILTER_NAME);
            pipClip.addFilter(maskFilter);
        }
        int type = bean.mask_style.value;
        // The type is sent as a decimal string, for example "3" for radial.
        maskFilter.set("type", type + "");
        if (MaskStyle.none.value != type) {
            // The mask rectangle follows the same position and rotation data as the transform, so
            // the mask moves with the picture.
            String str = getPositionString(bean, set_keyfrane);
            maskFilter.set("transform_rect", str);
            Logger2.i("pip02", "190823p-PIPEditor-setPIPMaskImpl-transform_rect_str->" + str);
            maskFilter.set("rect_whratio", bean.mask_rect_whratio + "");
            str = getRotateString(bean, set_keyfrane);
            maskFilter.set("rect_theta", str);

            String[] mask_params_value = getMaskParams(bean, set_keyfrane);
            // The first four parameters (anchorx, anchory, theta, bandwidth) apply to every style
            // except none.
            for (int i = 0; i < MASK_PARAM_NAMES.length && i < 4; ++i) {
                maskFilter.set(MASK_PARAM_NAMES[i], mask_params_value[i]);
                Logger2.i("pip02", "190823p-PIPEditor-setPIPMaskImpl-" + MASK_PARAM_NAMES[i] + "->" + mask_params_value[i]);
            }
            // Only one extra parameter is sent: paralleldis for mirror, or radius for radial.
            // Linear and rectangle leave least_idx at -1 and get neither.
            int least_idx = -1;
            if (MaskStyle.mirror.value == type) {
                least_idx = 4;
            } else if (MaskStyle.radial.value == type) {
                least_idx = 5;
            }

            if (least_idx >= 0 && least_idx < MASK_PARAM_NAMES.length && least_idx < mask_params_value.length) {
                maskFilter.set(MASK_PARAM_NAMES[least_idx], mask_params_value[least_idx]);
                Logger2.i("pip02", "190823p-PIPEditor-setPIPMaskImpl-" + MASK_PARAM_NAMES[least_idx] + "->" + mask_params_value[least_idx]);
            }
        }

        if (needUpdate) {
            maskFilter.update();
        }
        Logger2.i("pip02", "190823p-PIPEditor-setPIPMaskImpl-last-type->" + type);
    }

    /**
     * Sends the blend mode, as its enum ordinal, and the intensity to the sticker's own playlist.
     * When keyframes are requested and exist, the intensity is a keyframe string built over the
     * sticker duration with a default of 1.0. Otherwise it is the single stored intensity. A
     * missing playlist makes this a no-op.
     */
    public void updateBlend(PIPVideoSticker bean, boolean useCache, boolean set_keyframane) {
        PlayList jniStickerPI = editor.getJniStickerPlayList(bean.getId());
        if (jniStickerPI != null) {
            if (set_keyframane && bean.blendIntensityKeyFrame.hasKeyFrame()) {
                jniStickerPI.updateBlend(bean.getLayerCombine().ordinal(), "" + bean.blendIntensityKeyFrame.getIntesityKeyFrames(bean.getDuration(),
                        (double) 1.f), useCache);
            } else {
                jniStickerPI.updateBlend(bean.getLayerCombine().ordinal(), "" + bean.getLayerIntensity(), useCache);
            }
        }
    }

    /**
     * Sets the mirror direction on the clip's "movit.mirror" filter, finding or creating it first.
     * Pixelation stickers and missing clips are skipped. update() runs only when useCache is true.
     */
    public void updateMirror(PIPVideoSticker bean, boolean useCache) {
        if (bean.isPixelation()) {
            return;
        }
        Clip currentClip = this.editor.getStickerClip(bean.getId());
        if (currentClip == null) {
            return;
        }
        Filter transformFilter = currentClip.findFilter("movit.mirror");
        if (transformFilter == null) {
            transformFilter = currentClip.createFilter("movit.mirror");
        }
        if (transformFilter != null) {
            transformFilter.setInt("direction", bean.getMirrorDirection());
            if (useCache) {
                transformFilter.update();
            }
        }
    }

    /**
     * Applies a frame-based trim (in, out) and a playlist position to a clip. When the project has
     * a tail clip, tail-style stickers get in 0 and out 75. Other stickers are shortened so they
     * end where the tail begins. Example: with 500 total frames the tail starts at 425; start 400,
     * in 10, out 60 would reach 450, so out becomes 10 + 25 = 35. A start at or past 425 zeroes
     * in, out and start.
     */
    public static void setPipStickerShowRange(int in, int out, int start_frame, MediaStyle mode, Clip clip, boolean useCache, Boolean isDynamicStickers) {
        if (editor_context.getInstance().isTailClip()) {
            if (MediaStyle.tail == mode) {
                // the tail sticker covers the last 75 frames
                out = 75;
                in = 0;
            } else {
                long total_time_len = editor_context.getInstance().getTotalDuration();
                // keep the sticker out of the last 75 frames
                int tail_show_frame = ConvertDataUtils.convertFrameIndex(total_time_len) - 75;
                if (start_frame >= tail_show_frame) {
                    in = 0;
                    out = 0;
                    start_frame = 0;
                } else if (((out - in) + start_frame) >= tail_show_frame) {
                    out = in + (tail_show_frame - start_frame);
                }
                Logger2.i(!Logger2.mark ? "" : "190918t-PIPEditor-setPipStickerShowRange-start_frame->" + start_frame
                        + "-in->" + in + "-out->" + out
                        + "-total_show_frame->" + tail_show_frame
                        + "-total_time->" + total_time_len
                        + "-getUri->" + clip.getUri());
            }
        }

        // A null flag, from updatePIPVideo, never updates here because that caller updates the
        // clip itself. With a Boolean, dynamic stickers also skip the update here and rely on
        // updatePIPTime updating the clip afterwards.
        if (isDynamicStickers == null) {
            clip.setInAndOut(in, out, false);
            clip.setPlaylistPosition(start_frame, false);
        } else {
            clip.setInAndOut(in, out, useCache && !isDynamicStickers.booleanValue());
            clip.setPlaylistPosition(start_frame, useCache && !isDynamicStickers.booleanValue());
        }
    }

    /**
     * Recomputes trim, position and looping after a time change. With useCache true, it also
     * re-sends the opacity and transform animations, because their range strings depend on out -
     * in.
     */
    public void updatePIPTime(PIPVideoSticker bean, boolean useCache) {
        Clip currentClip = this.editor.getStickerClip(bean.getId());
        if (currentClip == null) {
            return;
        }

        long trimInTime = bean.getPlayOffsetTime();
        // An offset past the source length is pulled back to 40 ms before the end, or to 0 when
        // the source is shorter than 40 ms.
        if (trimInTime > bean.getOrgDuration()) {
            trimInTime = Math.max(0, bean.getOrgDuration() - 40L);
        }
        int in = ConvertDataUtils.convertFrameIndex(trimInTime);
        int out = in + ConvertDataUtils.convertFrameIndex(bean.getDuration());
        boolean isDynamicStickers = false;
        // Dynamic stickers loop their source instead of trimming it, so the trim is reset to start
        // at frame 0 with the full shown length.
        if (bean instanceof DynamicPipSticker) {
            isDynamicStickers = true;
            DynamicPipSticker dsb = (DynamicPipSticker) bean;
            if (!dsb.isPic()) {
                // The loop count is shown frames divided by source frames in float, so fractional
                // loops are kept; for example 60 / 25 gives 2.4. A zero-frame source gives
                // Infinity rather than an exception.
                double loop_num1 = (float) (out - in) / ConvertDataUtils.convertFrameIndex(bean.getOrgDuration());
                Logger2.i("pip02", "loop1940403-PIPEditor-updatePIPTime-DynamicPipSticker-bean.getOrgDuration()->" + bean.getOrgDuration() + "-loop_num->" + loop_num1);
                currentClip.setLoopMode(true, false, loop_num1);
            }

            in = 0;
            out = ConvertDataUtils.convertFrameIndex(bean.getDuration()) + in;
        }
        int start_frame = ConvertDataUtils.convertFrameIndex(bean.getStartTime());

        setPipStickerShowRange(in, out, start_frame, bean.mediaStyle, currentClip, useCache, isDynamicStickers);
        // The opacity animation is re-sent only when both the animation frames and the alpha
        // frames are non-zero. The transform is re-sent only for a move or scale animation.
        if (useCache) {
            if (bean.clip_anmia_frame != 0 && bean.clip_anmia_alpha_frame != 0) {
                updateOpacity(bean, true);
            }
            boolean clip_move_scale_have = bean.clip_move_scale_have;
            if (bean.clip_anmia_frame != 0 && clip_move_scale_have) {
                updateTransform(bean, true, true);
            }
        }

        // Dynamic stickers had their update suppressed in setPipStickerShowRange, so the clip is
        // updated once here.
        if (isDynamicStickers && useCache) {
            currentClip.update();
        }
        Logger2.i("pip02", "loop1940403-PIPEditor-updatePIPTime-in->" + in + "-out->" + out + "-frame->" + start_frame);
    }

    /**
     * Builds the transform_rect value. Without keyframes, or when set_keyframane is false, it is
     * one rectangle string. With keyframes it becomes "0=A;t1=A;t2=B;...;tEnd=Last": the first
     * keyframe is also pinned at frame 0 so the value holds before it, and the last one is
     * repeated one frame (40 ms) before the end if that frame comes later. Example: keyframes at
     * frames 10 and 50 with an end frame of 99 give "0=A;10=A;50=B;99=B".
     */
    public static String getPositionString(BaseSticker bean, boolean set_keyframane) {
        String str = "";
        RectF temps = null;
        if (!set_keyframane || bean.mapKeyFrameDatas.size() == 0) {
            str = ConvertDataUtils.convertOffsetP2P(bean.getPositionPIP());
        } else {
            int count = 0;
            int beanTime = 0;
            // Entries are written in the map's own iteration order.
            for (Map.Entry<Long, KeyFrameData> entry : bean.mapKeyFrameDatas.entrySet()) {
                System.out.println("Key: " + entry.getKey() + " Value: " + entry.getValue());
                if (0 == count) {
                    temps = bean.getPositionPIPByKeyFrame(entry.getValue());
                    str = "0=" + ConvertDataUtils.convertOffsetP2P(temps) + ";";
                }
                KeyFrameData kf_temps = entry.getValue();
                beanTime = ConvertDataUtils.convertFrameIndex((kf_temps).lTimeStart);
                temps = bean.getPositionPIPByKeyFrame(kf_temps);
                str += "" + beanTime + "=" + ConvertDataUtils.convertOffsetP2P(temps);
                // Only the last entry omits the trailing ";" and may add the end point instead.
                if (count == bean.mapKeyFrameDatas.size() - 1) {
                    // hold the last key frame until the final frame
                    int point_time = ConvertDataUtils.convertFrameIndex(bean.getDuration() - 40L);
                    if (point_time > beanTime) {
                        str += ";" + point_time + "=" + ConvertDataUtils.convertOffsetP2P(bean.getPositionPIPByKeyFrame(kf_temps));
                    }
                } else {
                    str += ";";
                }
                count++;
            }
        }

        return str;
    }

    /**
     * Builds the rotate value in the same shape as getPositionString, using each keyframe's
     * rotateDeg. The non-keyframe path normalizes the angle with normalizeDegree, while the
     * keyframe path writes the raw degrees. With no keyframes and a rotation of -30, the result is
     * "330.0".
     */
    public static String getRotateString(BaseSticker bean, boolean set_keyfrane) {
        String str = "";
        if (!set_keyfrane || bean.mapKeyFrameDatas.size() == 0) {
            str = normalizeDegree(bean.getRotateDeg());
        } else {
            int count = 0;
            int beanTime = 0;
            for (Map.Entry<Long, KeyFrameData> entry : bean.mapKeyFrameDatas.entrySet()) {
                System.out.println("Key: " + entry.getKey() + " Value: " + entry.getValue());
                if (0 == count) {
                    str = "0=" + entry.getValue().rotateDeg + ";";
                }
                beanTime = ConvertDataUtils.convertFrameIndex(entry.getValue().lTimeStart);

                str += "" + beanTime + "=" + entry.getValue().rotateDeg;
                if (count == bean.mapKeyFrameDatas.size() - 1) {
                    int point_time = ConvertDataUtils.convertFrameIndex(bean.getDuration() - 40L);
                    if (point_time > beanTime) {
                        str += ";" + point_time + "=" + entry.getValue().rotateDeg;
                    }
                } else {
                    str += ";";
                }

                count++;
            }
        }

        return str;
    }

    /**
     * Returns six strings in MASK_PARAM_NAMES order. Without keyframes, each string is the current
     * value. With keyframes, each becomes "0=v0;t0=v0;t1=v1;...;tEnd=vLast". Unlike
     * getPositionString, the end point is always appended, even when it does not fall after the
     * last keyframe.
     */
    public static String[] getMaskParams(BaseSticker bean, boolean set_keyfrane) {
        String[] mask_params = new String[6];
        float[] mask_values = null;
        if (!set_keyfrane || bean.mapMaskKeyFrameDatas.size() == 0) {
            mask_values = new float[]{bean.mask_anchorx_now, bean.mask_anchory_now, bean.mask_theta_now, bean.mask_bandwidth_now,
                    bean.mask_paralleldis_now, bean.mask_radius_now};
            for (int kk = 0; kk < mask_values.length && kk < MASK_PARAM_NAMES.length; ++kk) {
                mask_params[kk] = "" + mask_values[kk];
            }
        } else {
            int count = 0;
            int beanTime = 0;
            for (Map.Entry<Long, MaskKeyFrameData> entry : bean.mapMaskKeyFrameDatas.entrySet()) {
                System.out.println("Key: " + entry.getKey() + " Value: " + entry.getValue());
                MaskKeyFrameData kf_temps = entry.getValue();
                beanTime = ConvertDataUtils.convertFrameIndex((kf_temps).lTimeStart);
                mask_values = new float[]{kf_temps.mask_anchorx_now, kf_temps.mask_anchory_now, kf_temps.mask_theta_now,
                        kf_temps.mask_bandwidth_now, kf_temps.mask_paralleldis_now, kf_temps.mask_radius_now};
                // The end frame is one frame (40 ms) before the sticker's duration and is the same
                // on every pass. Only the last entry uses it.
                int point_time = ConvertDataUtils.convertFrameIndex(bean.getDuration() - 40L);
                for (int kk = 0; kk < mask_values.length && kk < MASK_PARAM_NAMES.length; ++kk) {
                    if (0 == count) {
                        mask_params[kk] = "0=" + mask_values[kk];
                    }
                    mask_params[kk] += ";" + beanTime + "=" + mask_values[kk];
                    if (count == bean.mapMaskKeyFrameDatas.size() - 1) {
                        mask_params[kk] += ";" + point_time + "=" + mask_values[kk];
                    }
                }
                count++;
            }
        }
        return mask_params;
    }


    /**
     * Always calls update() on the mask filter. currentCache is passed through as the keyframe
     * flag.
     */
    public void updateMask(PIPVideoSticker bean, boolean currentCache) {
        setPIPMask(bean, true, currentCache);
    }

    /**
     * Fills the transform filter, or a corner-pin filter keyed by the face JSON path when face
     * mode is on. It sets rotation, the rectangle and 18 geometry values, choosing animated range
     * strings, keyframe strings or plain values for each. It then rebuilds and updates the mask so
     * the mask follows the transform. Pixelation stickers and missing clips are skipped.
     */
    public void updateTransform(PIPVideoSticker bean, boolean useCache, boolean set_keyframane) {
        if (bean.isPixelation()) {
            return;
        }
        Clip currentClip = this.editor.getStickerClip(bean.getId());
        if (currentClip == null) {
            return;
        }

        long trimInTime = bean.getPlayOffsetTime();
        int in = ConvertDataUtils.convertFrameIndex(trimInTime);
        int out = in + ConvertDataUtils.convertFrameIndex(bean.getDuration());
        int clip_anmia_frame = bean.clip_anmia_frame;
        int clip_anmia_frame_two = bean.clip_anmia_frame_two;
        boolean template = bean.template;
        String filtername = "movit.transform";
        if (bean.bFaceMode) {
            filtername = "movit.corner_pin:" + bean.mStrFaceJsonPath;
        }
        Filter transformFilter = currentClip.findFilter(filtername);
        if (transformFilter == null) {
            transformFilter = currentClip.createFilter(filtername);
        }
        if (transformFilter == null) {
            return;
        }
        // Rotation animation swings from deg - r to deg + r around the normalized angle. Example:
        // a rotation of 30 and a rotate frame of 90 give a value of 390, a start of 300 and an end
        // of 480, over out - in + 1 frames.
        if (clip_anmia_frame != 0
                && bean.clip_anmia_rotate_frame != 0) {
            float[] start = new float[1];
            float rotateDeg = bean.getRotateDeg() % 360;
            rotateDeg = 360.0F + rotateDeg;
            start[0] = rotateDeg - bean.clip_anmia_rotate_frame;

            float[] end = new float[1];
            end[0] = rotateDeg + bean.clip_anmia_rotate_frame;

            float[] value = new float[1];
            value[0] = rotateDeg;

            // The range spans out - in + 1 frames, so the final key lands one frame past the shown
            // length.
            String filter_value = buildRangeContent(out - in + 1, clip_anmia_frame, "" + start[0], "" + end[0], "" + value[0]);
            transformFilter.set("rotate_degree", filter_value);
        } else {
            String str = getRotateString(bean, set_keyframane);
            transformFilter.set("rotate_degree", str);
        }
        if (bean instanceof PIPVideoSticker) {
            String str = getPositionString(bean, set_keyframane);
            transformFilter.set("transform_rect", str);
        }
        if (bean instanceof PIPVideoSticker) {
            // Indexed in step with ConvertDataUtils.transform_params. Every loop stops at the
            // shorter of the two arrays.
            float[] value_src = new float[18];
            value_src[0] = bean.transform_clip_left;
            value_src[1] = bean.transform_clip_top;
            value_src[2] = bean.transform_clip_right;
            value_src[3] = bean.transform_clip_bottom;
            value_src[4] = bean.transform_clip_center_x;
            value_src[5] = bean.transform_clip_center_y;

            value_src[6] = bean.clipPointLeftTop_x;
            value_src[7] = bean.clipPointLeftTop_y;

            value_src[8] = bean.clipPointRightTop_x;
            value_src[9] = bean.clipPointRightTop_y;

            value_src[10] = bean.clipPointLeftBottom_x;
            value_src[11] = bean.clipPointLeftBottom_y;

            value_src[12] = bean.clipPointRightBottom_x;
            value_src[13] = bean.clipPointRightBottom_y;

            value_src[14] = bean.clipWidth;
            value_src[15] = bean.clipHeight;

            value_src[16] = bean.transform_clip_width_origin;
            value_src[17] = bean.transform_clip_height_origin;

            boolean clip_move_scale_have = bean.clip_move_scale_have;
            if (clip_anmia_frame != 0 && clip_move_scale_have) {
                float[] value_start = bean.clip_anmia_start;
                float[] value_end = bean.clip_anmia_end;
                // If clip_anmia_start or clip_anmia_end is shorter than value_src, the
                // out-of-bounds exception is caught and printed. The parameters already set stay
                // in place.
                try {
                    for (int kk = 0; kk < value_src.length && kk < ConvertDataUtils.transform_params.length; ++kk) {
                        String filter_value;
                        // Template animation takes two key frames (clip_anmia_frame and
                        // clip_anmia_frame_two) and uses buildTemplateContent's "|=" form.
                        // Otherwise a symmetric in/out range is used.
                        if (template) {
                            filter_value = buildTemplateContent(out - in + 1, clip_anmia_frame, clip_anmia_frame_two, "" + value_start[kk], "" + value_end[kk], "" + value_src[kk]);
                            transformFilter.set(ConvertDataUtils.transform_params[kk], filter_value);
                        } else {
                            filter_value = buildRangeContent(out - in + 1, clip_anmia_frame, "" + value_start[kk], "" + value_end[kk], "" + value_src[kk]);
                            transformFilter.set(ConvertDataUtils.transform_params[kk], filter_value);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Null means there are no keyframes to use, so the plain values in value_src are
                // sent instead.
                String[] transform_params_value = getTransformParams(bean, set_keyframane);
                if (transform_params_value == null) {
                    for (int kk = 0; kk < value_src.length && kk < ConvertDataUtils.transform_params.length; ++kk) {
                        transformFilter.set(ConvertDataUtils.transform_params[kk], "" + value_src[kk]);
                    }
                } else {
                    for (int kk = 0; kk < transform_params_value.length && kk < ConvertDataUtils.transform_params.length; ++kk) {
                        Logger2.d("keyFrame", ConvertDataUtils.transform_params[kk] + "    " + transform_params_value[kk]);
                        transformFilter.set(ConvertDataUtils.transform_params[kk], transform_params_value[kk]);
                    }
                }
            }
            // The mask is always refreshed with update() and keyframes on, whatever useCache is.
            updateMask(bean, true);
        }

        if (useCache) {
            transformFilter.update();
        }
    }

    /**
     * Full refresh of a sticker clip: trim and position, looping for dynamic stickers, then
     * animation time, chroma key, mirror, transform, volume, opacity and blend, each with updating
     * off. The clip is updated once at the end when useCache is true. updateAnimaTime runs before
     * transform and opacity so they read the clamped clip_anmia_frame.
     */
    public void updatePIPVideo(PIPVideoSticker bean, boolean useCache) {
        Clip currentClip = this.editor.getStickerClip(bean.getId());
        if (currentClip == null) {
            return;
        }

        long trimInTime = bean.getPlayOffsetTime();
        if (trimInTime > bean.getOrgDuration()) {
            trimInTime = Math.max(0, bean.getOrgDuration() - 40L);
        }
        int in = ConvertDataUtils.convertFrameIndex(trimInTime);
        int out = in + ConvertDataUtils.convertFrameIndex(bean.getDuration());
        boolean isDynamicSticker = (bean instanceof DynamicPipSticker);

        if (isDynamicSticker) {
            in = 0;
            out = ConvertDataUtils.convertFrameIndex(bean.getDuration()) + in;
        }
        int start_frame = ConvertDataUtils.convertFrameIndex(bean.getStartTime());
        // Passing null keeps setPipStickerShowRange from updating. The single clip.update() at the
        // end covers it.
        setPipStickerShowRange(in, out, start_frame, bean.mediaStyle, currentClip, useCache, null);
        Logger2.i("pip02", "loop1940403-PIPEditor-updatePIPVideoImpl-in->" + in + "-out->" + out + "-frame->" + start_frame
                + "- bean.getOrgDuration()->" + bean.getOrgDuration() + "-getLoopRemain->" + bean.getLoopRemain());
        //设置循环
        if (isDynamicSticker) {
            // Same loop count as in updatePIPTime, for example 75 shown frames over a 25-frame
            // source gives 3.0. Chartlet pictures keep it but do not loop.
            double loop_num = (float) (out - in) / ConvertDataUtils.convertFrameIndex(bean.getOrgDuration());
            Logger2.i("pip02", "loop1940403-PIPEditor-updatePIPVideoImpl-DynamicPipSticker-bean.getOrgDuration()->" + bean.getOrgDuration() + "-loop_num->" + loop_num);
            if (!bean.mbChartletPic) {
                currentClip.setLoopMode(true, false, loop_num);
            }
        }

        updateAnimaTime(bean);
        updateChromaKey(bean, false);
        updateMirror(bean, false);
        updateTransform(bean, false, true);
        // Passing -1 leaves the stored volume unchanged.
        updateVolume(bean, -1, false);
        updateOpacity(bean, false);
        updateBlend(bean, false, true);
        if (useCache) {
            currentClip.update();
        }
    }

    /**
     * Adds the sticker file as a layer-blend clip, using the template z-order when useCache is
     * true and -1 otherwise. It stores the new clip id on the bean, then refreshes the clip
     * without a final update. If no clip is returned, the bean keeps its old id.
     */
    public void addPIPToPlayList(PIPVideoSticker bean, boolean useCache) {
        Clip clip = null;
        if (useCache) {
            clip = editor.addStickerToPlayList(bean.getPath(),
                    false, false, "movit.layer_blend", QhVideoEditor.SpTemplateFrameZOrder);
        } else {
            clip = editor.addStickerToPlayList(bean.getPath(),
                    false, false, "movit.layer_blend", -1);
        }

        if (clip != null) {
            bean.setId(clip.getId());
        }
        updatePIPVideo(bean, false);
    }

    /**
     * Adds the sticker as a PIP clip and applies the first subtitle config to a single
     * "movit.subtitles" filter on the main playlist. An empty list does nothing, and later list
     * entries are ignored. init is true when a filter was created in this call. On a reused filter
     * with useCache true, _reload is set to 1 before update().
     */
    public void addSubtitles(PIPVideoSticker bean, List<QhAss> assList, boolean useCache) {
        QhAss qhAss = null;
        if(assList.size()>0){
            qhAss = assList.get(0);


            Clip clip = null;
            boolean init = false;
            clip = editor.addPIPStickerToPlayList(bean.getPath(),
                    false, useCache);
            if (clip != null) {
                bean.setId(clip.getId());
            }
            PlayList jniStickerPI = editor.getJniStickerPlayList(bean.getId());
            // Without the sticker's playlist, no subtitle filter is touched.
            if (jniStickerPI == null) {
                return;
            }
            if (jniStickerPI != null && this.editor.getJniPlayList().findFilter("movit.subtitles") == null) {
                Filter filter;

                filter = editor.getJniPlayList().createFilter("movit.subtitles");
                if (useCache) {
                    editor.getJniPlayList().addFilter(filter);
                }
                init = true;

            }

            if (jniStickerPI != null) {
                // Picks up the filter if it was added above. When useCache is false, the one
                // created above was not added, so this creates another and configures that one.
                Filter subtitleFilter = editor.getJniPlayList().findFilter("movit.subtitles");

                if (subtitleFilter == null) {
                    subtitleFilter = editor.getJniPlayList().createFilter("movit.subtitles");
                    if (useCache) {
                        editor.getJniPlayList().addFilter(subtitleFilter);
                    }
                    init = true;
                }

                subtitleFilter.set("ass_path", qhAss.assPath);
                subtitleFilter.set("config_path", qhAss.configPath);
                // These existence checks only log. The paths are set on the filter whether or not
                // the files exist.
                try {
                    File conf = new File(qhAss.configPath);
                    if (conf.exists()) {
                        Log.d("subtitle6", "conf true");
                    } else {
                        Log.d("subtitle6", "conf false");
                    }
                    File assPath = new File(qhAss.assPath);
                    if (assPath.exists()) {
                        Log.d("subtitle6", "assPath true");
                    } else {
                        Log.d("subtitle6", "assPath false");
                    }
                } catch (Exception e) {
                }
                subtitleFilter.set("default_font", "msyh");
                subtitleFilter.set("default_family", "msyh");

                if (useCache) {
                    if (!init) {
                        subtitleFilter.setInt("_reload", 1);
                    }
                    subtitleFilter.update();
                }
            }
        }

    }

    /**
     * Returns null when there are no keyframes or keyframes are off; updateTransform then sends
     * plain values. Otherwise it returns 18 strings in ConvertDataUtils.transform_params order,
     * each shaped "0=v0;t0=v0;...;tEnd=vLast", with the end point one frame before the duration
     * always appended.
     */
    public static String[] getTransformParams(BaseSticker bean, boolean set_keyframane) {
        if (!set_keyframane || bean.mapKeyFrameDatas.size() == 0) {
            return null;
        }
        String[] transform_params_value = new String[18];
        float[] transform_values = null;

        int count = 0;
        int beanTime = 0;
        for (Map.Entry<Long, KeyFrameData> entry : bean.mapKeyFrameDatas.entrySet()) {
            System.out.println("Key: " + entry.getKey() + " Value: " + entry.getValue());
            KeyFrameData kf_temps = entry.getValue();
            beanTime = ConvertDataUtils.convertFrameIndex((kf_temps).lTimeStart);
            transform_values = new float[]{kf_temps.transform_clip_left, kf_temps.transform_clip_top, kf_temps.transform_clip_right, kf_temps.transform_clip_bottom,
                    kf_temps.transform_clip_center_x, kf_temps.transform_clip_center_y, kf_temps.clipPointLeftTop_x,
                    kf_temps.clipPointLeftTop_y, kf_temps.clipPointRightTop_x, kf_temps.clipPointRightTop_y, kf_temps.clipPointLeftBottom_x,
                    kf_temps.clipPointLeftBottom_y, kf_temps.clipPointRightBottom_x, kf_temps.clipPointRightBottom_y,
                    kf_temps.clipWidth, kf_temps.clipHeight, kf_temps.transform_clip_width_origin, kf_temps.transform_clip_height_origin};
            int point_time = ConvertDataUtils.convertFrameIndex(bean.getDuration() - 40L);
            for (int kk = 0; kk < transform_values.length && kk < ConvertDataUtils.transform_params.length; ++kk) {
                if (0 == count) {
                    transform_params_value[kk] = "0=" + transform_values[kk];
                }
                transform_params_value[kk] += ";" + beanTime + "=" + transform_values[kk];
                if (count == bean.mapKeyFrameDatas.size() - 1) {
                    transform_params_value[kk] += ";" + point_time + "=" + transform_values[kk];
                }
            }
            count++;
        }
        return transform_params_value;
    }

    /**
     * Applies or removes the green-replacing chroma key. A set colour is split into RGB in the 0
     * to 1 range, with the threshold as alpha and fixed diff values. Example: 0xFF00FF00 gives red
     * 0.0, green 1.0 and blue 0.0. The sentinel colour removes the filter by its numeric id. A new
     * filter is added to the clip only when currentCache is true.
     */
    public void updateChromaKey(PIPVideoSticker bean, boolean currentCache) {
        if (bean.isPixelation()) {
            return;
        }
        Clip currentClip = this.editor.getStickerClip(bean.getId());
        if (currentClip == null) {
            return;
        }

        {

            int green_color = bean.getWipeColor();
            Filter green_replaceFilter = currentClip.findFilter("movit.green_replacing");
            // -251658241 (0xF0FFFFFF) marks that no chroma key color is set
            if (-251658241 != green_color) {
                // Shift binds tighter than &, so this is (green_color >> 16) & 0xff, the red byte.
                int chroma_r = green_color >> 16 & 0xff;
                int chroma_g = green_color >> 8 & 0xff;
                int chroma_b = green_color & 0xff;

                if (green_replaceFilter == null) {
                    green_replaceFilter = currentClip.createFilter("movit.green_replacing");
                    if (currentCache) {
                        currentClip.addFilter(green_replaceFilter);
                    }
                }
                if (green_replaceFilter != null) {
                    green_replaceFilter.setDouble("targetColorRed", chroma_r / (float) 255);
                    green_replaceFilter.setDouble("targetColorGreen", chroma_g / (float) 255);
                    green_replaceFilter.setDouble("targetColorBlue", chroma_b / (float) 255);
                    green_replaceFilter.setDouble("targetColorAlpha", bean.getThreshold());
                    green_replaceFilter.setDouble("diff", 1);
                    green_replaceFilter.setDouble("diffMin", 0.1f);
                    green_replaceFilter.setDouble("diffMax", 0.1f);
                }
            } else {
                if (green_replaceFilter != null && !green_replaceFilter.getId().isEmpty()) {
                    int green_replace_idx = -1;
                    try {
                        // A non-numeric id leaves the index at -1, so the filter stays on the
                        // clip.
                        green_replace_idx = Integer.parseInt(green_replaceFilter.getId());
                    } catch (Exception e) {

                    }
                    if (green_replace_idx >= 0) {
                        green_replaceFilter.setRemoveFlag(true);
                        currentClip.removeFilter(green_replace_idx);
                        // Returns right after removal, so update() is not called on the removed
                        // filter.
                        return;
                    }
                }
            }
            if (currentCache && green_replaceFilter != null) {
                green_replaceFilter.update();
            }
        }
    }

    /** The video's blend and opacity as updatePIPVideo sends them; the chroma key too when updateYUV asks for it. */
    public void updateChromaKeyYUV(PIPVideoSticker bean, boolean currentCache, boolean updateYUV) {
        if (updateYUV) {
            updateChromaKey(bean, currentCache);
        }
        updateBlend(bean, currentCache, true);
    }

    /**
     * Removes the mask filter by its id parsed as an index. An id that parses below 0 leaves the
     * filter in place. Any exception is caught and printed, so the call never throws.
     */
    public void removeMask(PIPVideoSticker bean) {
        try {
            Clip pipClip = editor.getStickerClip(bean.getId());
            if (pipClip == null) {
                return;
            }

            Filter maskFilter = pipClip.findFilter(MASK_FILTER_NAME);
            if (maskFilter != null && !maskFilter.getId().isEmpty()) {
                int maskIndexFilter = ClipEditor.parseIntOrDefault(maskFilter.getId());
                if (maskIndexFilter >= 0) {
                    maskFilter.setRemoveFlag(true);
                    pipClip.removeFilter(maskIndexFilter);
                    Logger2.i("pip02", "190823p-PIPEditor-removeFilter-true->");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-safe lookup: a null bean gives null instead of a lookup.
     */
    public Clip getClip(PIPVideoSticker bean) {
        if (bean == null) {
            return null;
        }
        return this.editor.getStickerClip(bean.getId());
    }

    /**
     * Adds the sticker clip, with reverse playback if asked. useCache true uses the layer-blend
     * add at the template z-order; otherwise the PIP add is used. It stores the clip id, refreshes
     * all settings without updating, then updates the sticker's playlist once.
     */
    public void addPIPVideoToImpl(PIPVideoSticker bean, boolean isReversePlay, boolean useCache) {
        Logger2.i(Logger2.silent ? "" : "210413p-PIPEditor-addPIPVideoToImpl-01");
        Clip clip = null;
        if (useCache) {
            clip = editor.addStickerToPlayList(bean.getPath(),
                    false, isReversePlay, "movit.layer_blend", QhVideoEditor.SpTemplateFrameZOrder);
        } else {
            clip = editor.addPIPStickerToPlayList(bean.getPath(),
                    false, isReversePlay);
        }

        if (clip != null) {
            bean.setId(clip.getId());
        }

        updatePIPVideo(bean, false);

        PlayList jniStickerPI = editor.getJniStickerPlayList(bean.getId());
        if (jniStickerPI != null) {
            jniStickerPI.update();
        }
    }

    /**
     * Writes the fade curve to "movit.opacity". With both alpha frames and animation frames set,
     * it builds a range from 0 up to 1 and back to 0 over out - in + 1 frames. Example: 101 frames
     * with a 25-frame animation give "0~=0; 25=1;76~=1; 101=0". Otherwise the curve is a constant
     * 1. The opacity value itself is always 1.
     */
    public void updateOpacity(PIPVideoSticker item, boolean useCache) {
        if (item.isPixelation()) {
            return;
        }
        long trimInTime = item.getPlayOffsetTime();
        int in = ConvertDataUtils.convertFrameIndex(trimInTime);
        int out = in + ConvertDataUtils.convertFrameIndex(item.getDuration());
        int clip_anmia_frame = item.clip_anmia_frame;

        Clip currentClip = this.editor.getStickerClip(item.getId());
        if (currentClip == null) {
            return;
        }

        Filter alphaFilter = currentClip.findFilter("movit.opacity");
        if (alphaFilter == null) {
            alphaFilter = currentClip.createFilter("movit.opacity");
        }
        if (alphaFilter != null) {
            if ((item.clip_anmia_alpha_frame != 0 && clip_anmia_frame != 0)) {
                String filter_value = buildRangeContent(out - in + 1, clip_anmia_frame, "0", "0", "1");

                alphaFilter.set("alpha", filter_value);
                alphaFilter.setDouble("opacity", 1.f);
            } else {
                alphaFilter.set("alpha", "0~=1; 0=1");
                alphaFilter.setDouble("opacity", 1.f);
            }


        }

        if (useCache) {
            alphaFilter.update();
        }
    }

    /**
     * Removes the sticker's playlist from the editor. After 500 ms on the main looper, it posts a
     * PipEditorRefreshRunnable holding this editor. Pixelation stickers and missing clips return
     * before anything is removed.
     */
    public void removeStickerPlaylist(PIPVideoSticker item) {
        if (item.isPixelation()) {
            return;
        }
        long trimInTime = item.getPlayOffsetTime();
        int in = ConvertDataUtils.convertFrameIndex(trimInTime);
        int out = in + ConvertDataUtils.convertFrameIndex(item.getDuration());
        int clip_anmia_frame = item.clip_anmia_frame;


        Clip currentClip = this.editor.getStickerClip(item.getId());
        if (currentClip == null) {
            return;
        }

        this.editor.removePlaylist(this.editor.getJniStickerPlayList(item.getId()));

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new PipEditorRefreshRunnable(this), 500);


    }

    /**
     * Sets the volume filter and, when a pitch type is chosen, the soundtouch pitch filter. A
     * volume of 0 gives gain 0 and an empty level; any other volume uses
     * AudioEditor.buildStickerVolumeString. The pitch filter is disabled when the pitch shift is
     * exactly 1.0. A new pitch filter is added to the clip only when useCache is true.
     */
    public void updateVolume(PIPVideoSticker bean, int volume, boolean useCache) {
        if (bean.isPixelation()) {
            return;
        }
        Clip currentClip = this.editor.getStickerClip(bean.getId());
        if (currentClip == null) {
            return;
        }

        Filter volumeFilter = currentClip.findFilter("volume");
        if (volumeFilter == null) {
            volumeFilter = currentClip.createFilter("volume");
        }
        if (volumeFilter != null) {
            // Reads the stored volume before any new value is stored below, so the filter shows
            // the bean's current volume.
            if (bean.getVolume() == 0) {
                volumeFilter.setInt("gain", 0);
                volumeFilter.set("level", "");
            } else {
                String volumeLevel = AudioEditor.buildStickerVolumeString(bean);
                volumeFilter.set("level", volumeLevel);
                Logger2.i("pip02", "PIPEditor-updatePipAudioImpl-volumeLevel->" + volumeLevel);
            }
            Filter pitchFilter = currentClip.findFilter("soundtouch");
            if (bean.getInflexionType() > -1) {
                if (pitchFilter == null) {
                    pitchFilter = currentClip.createFilter("soundtouch");
                    if (useCache) {
                        currentClip.addFilter(pitchFilter);
                    }
                }
                if (pitchFilter != null) {
                    pitchFilter.set("pitch", bean.getPitchshift() + "");
                    pitchFilter.setInt("disable", bean.getPitchshift() == 1.f ? 1 : 0);
                }
            }
            if (useCache) {
                volumeFilter.update();
                if (pitchFilter != null) {
                    pitchFilter.update();
                }
            }
        }
        // -1 means keep the stored volume. It is stored after the filter is built, as in
        // AudioEditor.updateVolume, which editor_context.muteOthers relies on.
        if (volume != -1)
            bean.setVolume(volume);
    }

    /**
     * Shifts an angle by 360 after the remainder. Example: -30 becomes 330.0 and 30 becomes 390.0,
     * so inputs between -360 and 360 land between 0 and 720.
     */
    private static String normalizeDegree(float d) {
        return "" + (d % 360 + 360.0F);
    }

    /**
     * Only counts above 1 enable the requested loop mode. Any count of 1 or less, such as 0.5,
     * turns looping off with a count of 1.
     */
    public void setStickerLoop(PIPVideoSticker bean, boolean loop,
                               boolean advance,
                               double loop_num) {
        Clip currentClip = this.editor.getStickerClip(bean.getId());
        if (currentClip == null) {
            return;
        }
        if (loop_num > 1) {
            currentClip.setLoopMode(loop, advance, loop_num);
        } else {
            currentClip.setLoopMode(false, advance, 1);
        }
    }

    /**
     * Re-adds each non-pixelation sticker as a new clip, which also gives it a new id. Pixelation
     * stickers go to updatePixelInfo without updating.
     */
    public void updateStickers(final List<PIPVideoSticker> stickerInfos, boolean useCache) {
        for (int ii = 0; ii < stickerInfos.size(); ++ii) {
            final PIPVideoSticker item = stickerInfos.get(ii);
            if (!item.isPixelation()) {
                addPIPToPlayList(item, useCache);
            } else {
                stickerUpdater.updatePixelInfo(item, false);
            }
        }
    }

    /**
     * Builds a four-key curve: start at 0, x at x_duration, x again at time_duration - x_duration,
     * and end at time_duration. Example: 101, 25, "0", "0", "1" gives "0~=0; 25=1;76~=1; 101=0".
     */
    public static String buildRangeContent(int time_duration, int x_duration, String start, String end, String x) {
        String content = "0~=" + start
                + "; " + x_duration + "=" + x
                + ";" + (time_duration - x_duration) + "~=" + x
                + "; " + (time_duration) + "=" + end;
        Logger2.i("pip02", "ConfigsManager-getContent-content->" + content);
        return content;
    }

    /**
     * Builds a four-key curve with "|=" keys: start at 0, x at the first frame, end at the second
     * frame, and end again at the full duration. Example: 101, 10, 90 gives "0|=s; 10|=x;90|=e;
     * 101|=e".
     */
    public static String buildTemplateContent(int time_duration,
                                              int x_duration_start,
                                              int x_duration_start_last,
                                              String start,
                                              String end,
                                              String x) {
        String content = "0|=" + start
                + "; " + x_duration_start + "|=" + x
                + ";" + x_duration_start_last + "|=" + end
                + "; " + (time_duration) + "|=" + end;
        Logger2.i("pip02", "ConfigsManager-getContentWithTemplate-content->" + content);
        return content;
    }

    /**
     * Gives the same string as buildRangeContent. mark appears only in the log line.
     */
    public static String buildMarkContent(String mark, int time_duration, int x_duration, String start, String end, String x) {
        String content = "0~=" + start
                + "; " + x_duration + "=" + x
                + ";" + (time_duration - x_duration) + "~=" + x
                + "; " + (time_duration) + "=" + end;
        Logger2.i("pip02", "ConfigsManager-getContent-markStr->" + mark + "_content->" + content);
        return content;
    }

}
