/*
 * Turns clip settings into values and strings for playback: it converts between frames and
 * milliseconds, formats geometry as "x%/y%:w%xh%", finds a clip's start frame within a clip group,
 * and builds volume envelope strings. In the volume path, buildVolumeLevel converts fade lengths
 * from frames to ms at 25 fps, shortens them when they do not fit the clip, converts them back to
 * frames and then formats them through buildVolumeLevel_SlowTmie.
 */
package com.qihoo.vue.internal.utils;

import android.graphics.RectF;
import android.text.TextUtils;

import com.qihoo.vue.configs.QhClip;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhVideo;

/**
 * 将外面设置的数据转换经过转换成可使用的数据的工具类
 */
public class ConvertDataUtils {
    private static final boolean HAVE_FACE_BEAUTY = false;
    private static String TAG = "ConvertDataUtils";

    /**
     * The frame count is truncated to int by the cast.
     */
    public static int convertFrameIndex(long ms){
        return (int) QhElement.ms_to_frame(ms, QhElement.FPS);
    }

    public static long convertTimeStamp(int frameIndex){
        return QhElement.frame_to_ms(frameIndex, QhElement.FPS);
    }



    /**
     * Shows each fraction as a percentage with one decimal, using round(x*1000)/10. For example,
     * 0.5234 gives round(523.4)=523, then 52.3, so the output starts "52.3%/".
     */
    public static String convertData(QhVideo videoData){
        float center_x = videoData.getCentreX_Per();
        float center_y = videoData.getCentreY_Per();
        
        float scale_w = videoData.getScale_w();
        float scale_h = videoData.getScale_h();

        return ((float)Math.round(center_x * 1000)) / 10 + "%/" + ((float)Math.round(center_y * 1000)) / 10 + "%:"
                + ((float)Math.round(scale_w * 1000)) / 10 + "%x" + ((float)Math.round(scale_h * 1000)) / 10 + "%";

    }

	/**
	 * Left and top become the position; the absolute width and height become the size. All are
	 * scaled by 100.
	 */
	public static String convertOffset(RectF videoData) {
		float trans_w = Math.abs(videoData.right - videoData.left) * 100;
		float trans_h = Math.abs(videoData.bottom - videoData.top) * 100;
		String result = QhElement.doubleValue(videoData.left * 100) + "%/"
				+ QhElement.doubleValue(videoData.top * 100) + "%:"
				+ QhElement.doubleValue(trans_w) + "%x"
				+ QhElement.doubleValue(trans_h) + "%";
		return result;
	}

	/**
	 * Unlike convertOffset, the last two fields are right and bottom, not width and height.
	 */
	public static String convertOffsetP2P(RectF videoData) {
		float trans_w = Math.abs(videoData.right - videoData.left) * 100;
		float trans_h = Math.abs(videoData.bottom - videoData.top) * 100;
		int result = trans_w < trans_h ? -1 : trans_w == trans_h ? 0 : 1;

		return QhElement.doubleValue(videoData.left * 100) + "%/"
				+ QhElement.doubleValue(videoData.top * 100) + "%:"
				+ QhElement.doubleValue(videoData.right * 100) + "%x"
				+ QhElement.doubleValue(videoData.bottom * 100) + "%";
	}



	/**
	 * 计算片段在播放列表中的起始帧位置，片段存在转场时减去转场帧数
	 * 
	 * @return int i
	 */
	public static int getPlaylistPosition(QhClipGroup clipList, QhClip sDem) {
		int length = clipList.size();
		int i = 0;

		for (int j = 0; j < length; j++) {
			// This test does not depend on j, so for a pixelation clip or a non-QhVideo sDem every
			// index is skipped and the method returns 0.
			if (sDem.isPixelation() || !(sDem instanceof QhVideo)) {
				continue;
			}

			final QhClip element = clipList.get(j);
			// Requires every element of clipList up to the match to be a QhVideo; any other type
			// throws ClassCastException here.
			final QhVideo clip = (QhVideo) element;
			// Clips are matched by id. A clip with a transition starts earlier by its transition
			// frames: if the preceding clips total 75 frames and the match has 10 transition
			// frames, the result is 65.
			if (TextUtils.equals(element.getId(), sDem.getId())) {
				if (clip.isExistTransition()) {
					i -= clip.getFrameTransition();
				}
				return i;
			}
			i += QhElement.ms_to_frame(clip.getDuration(), QhElement.FPS);
		}

		// If no id matches, the result is the frame total of the whole group.
		return i;

	}


    /**
     * Sentinel for unset values. In transform_params_default, which lines up by index with
     * transform_params, the four edges default to 0, the centre to 0.5, and all twelve corner and
     * size entries to this sentinel.
     */
    public static float transform_params_clip_defaul = -100000.0f;

    /**客户端未设置的值写死*/
    public final static String[] transform_params = {"transform_clip_left", "transform_clip_top","transform_clip_right","transform_clip_bottom","transform_clip_center_x", "transform_clip_center_y","transform_clip_leftTop_x","transform_clip_leftTop_y","transform_clip_rightTop_x","transform_clip_rightTop_y","transform_clip_leftBottom_x","transform_clip_leftBottom_y","transform_clip_rightBottom_x","transform_clip_rightBottom_y","transform_clip_width","transform_clip_height","transform_clip_width_origin","transform_clip_height_origin"};

    /**客户端未设置的值写死*/
    public final static float[] transform_params_default = {0.0f, 0.0f, 0.0f, 0.0f, 0.5f, 0.5f,transform_params_clip_defaul,transform_params_clip_defaul,transform_params_clip_defaul,transform_params_clip_defaul,transform_params_clip_defaul,transform_params_clip_defaul,transform_params_clip_defaul,transform_params_clip_defaul,transform_params_clip_defaul,transform_params_clip_defaul,transform_params_clip_defaul,transform_params_clip_defaul};

    /**是否有必要构建拐点*/
    public static boolean inflexion_mark = true;

    /**
     * Volume 0..100 maps to -25..0 through v/100*26-25, clamped. For example, 0 gives -25, 50
     * gives -12, and 100 gives 1, which is clamped to 0. The output joins "frame=level" and
     * "frame~=level" pairs with ';'. With length 100, fades of 10 and volume 100, the result is
     * "0=-25;9~=0;89=0;99~=-25".
     */
    private static String buildVolumeLevel_SlowTmie(int volume, long in, long length,boolean isEaseIn,int fadeInTime,boolean isEaseOut,int fadeOutTime) {
        /**
         * 这里将volume的值域[0-100]映射到[-25-0]，再对范围进行约束
         */
        int tempvolume = (int) Math.max(-25.0, Math.min(volume / 100.0f * 26.0 + -25.0, 0.0));

        // A fade is written only if some length remains after subtracting it. The fade-out test
        // also subtracts the fade-in when there is one.
        long lastLength = isEaseIn ? length - fadeInTime : length;
        long lastOut = isEaseOut ? lastLength - fadeOutTime : lastLength;

        StringBuffer volumelevel = new StringBuffer();
        if (lastLength > 0 && isEaseIn) {
            volumelevel.append(String.format("%d=%d;%d~=%d", 0L, -25,
                    0L + fadeInTime-1, tempvolume));
        }

        if (lastOut > 0 && isEaseOut) {
            if (volumelevel.length() != 0) {
                volumelevel.append(";");
            } else {
                // Without a fade-in, frame 0 is pinned at full level before the fade-out ramp
                // begins.
                volumelevel.append(String.format("%d=%d;", 0L, tempvolume));
            }
            volumelevel.append(String.format("%d=%d;%d~=%d", 0L + length-fadeOutTime - 1, tempvolume,
                    length - 1, -25));

        }

        // Neither fade was written, so a single constant level is used from frame 0.
        if (volumelevel.length() == 0) {
            volumelevel.append(String.format("%d|=%d", 0L, tempvolume));
        }

        return volumelevel.toString();

    }

    /**
     * Passes the clip's raw fade values straight through, with none of the unit conversion or
     * trimming that buildVolumeLevel applies.
     */
    public static String buildVolumeLevel__pp(QhClip clipData) {
        final long originStartTime = clipData.in();
        final long originLength = clipData.playLength();
        final boolean isEaseIn = clipData.getEaseIn();
        final boolean isEaseOut = clipData.getEaseOut();
        final int volumeValue = clipData.getVolume();
        final int fadeInTime = clipData.getFadeInTime();
        final int fadeOutTime = clipData.getFadeOutTime();
        return buildVolumeLevel_SlowTmie(volumeValue, originStartTime,originLength,isEaseIn,fadeInTime,isEaseOut,fadeOutTime);
    }

    /**
     * 时间拐点的算法，全部按照帧率的概念，不按照客户端设置的时长为单位
     * */
    public static String buildVolumeLevel(QhClip clipData) {
        final long originStartTime = clipData.in();
        final long originEndTime = clipData.out();

        final boolean isEaseIn = clipData.getEaseIn();
        final boolean isEaseOut = clipData.getEaseOut();

        // A fixed 25 fps here, not QhElement.FPS.
        float fps = 25F;

        final int volumeValue = clipData.getVolume();

        /**
         * 这里按照帧率的概念，推算总时长后在转换为毫秒计算转换
         * */
        long fadeInTime = (int) (clipData.getFadeInTime() * 1000f/fps);
        // Both fade lengths go from frames to ms: 25 frames * 1000 / 25 = 1000 ms.
        long fadeOutTime = (int) (clipData.getFadeOutTime() * 1000f/fps);
        long fadeStartTime = clipData.getFadeStartTime();
        long fadeEndTime = clipData.getFadeEndTime();

        long originLength = originEndTime - originStartTime;

        // 如果 超过总的时长了
        if(fadeInTime + fadeOutTime-80-originLength>0) {
            // Trimming happens only when the two fades exceed the clip length by more than 80 ms.
            // For example, in=0, out=1500 and two 1000 ms fades give 2000-80-1500=420>0.
            boolean flagIn = false;
            boolean flagOut = false;
            //判断入点是否有转场
            if (fadeStartTime > originStartTime) {
                // A fade start after the in point shortens the fade-in by that gap, down to no
                // less than 0.
                fadeInTime -= fadeStartTime-originStartTime;
                if(fadeInTime<0){
                    fadeInTime = 0;
                }
                flagIn = true;
            }

            //判断出点是否有转场
            if (fadeEndTime < originEndTime) {
                // Likewise, a fade end before the out point shortens the fade-out.
                fadeOutTime -= originEndTime-fadeEndTime;
                if(fadeOutTime<0){
                    fadeOutTime = 0;
                }
                flagOut = true;
            }

            // Any remaining overlap is taken from the flagged side, and a negative result moves
            // the shortfall to the other side. If both sides are flagged, each loses half, using
            // integer division. With no flag, nothing changes here. Continuing the example with
            // fadeStart=200: fade-in becomes 800, alter=800+1000-1500=300, and fade-in becomes
            // 500.
            long alter = fadeInTime + fadeOutTime - originLength;
            if (alter > 0) {
                if (flagIn && !flagOut) {
                    fadeInTime = fadeInTime - alter;
                    if (fadeInTime < 0) {
                        fadeOutTime = fadeOutTime + fadeInTime;
                    }
                } else if (!flagIn && flagOut) {
                    fadeOutTime = fadeOutTime - alter;
                    if (fadeOutTime < 0) {
                        fadeInTime = fadeInTime + fadeOutTime;
                    }
                } else if (flagIn && flagOut) {
                        alter = alter/2;
                        fadeInTime = fadeInTime - alter;
                        fadeOutTime = fadeOutTime - alter;
                }
            }
            // Both values are clamped to 0 again, because the shifts above can leave either one
            // negative.
            if(fadeInTime<0){
                fadeInTime = 0;
            }
            if(fadeOutTime<0){
                fadeOutTime = 0;
            }
        }
        /** 这里做声音渐变拐点补齐*/
        fadeInTime = (int) (fadeInTime / 1000f * fps);
        // Both values are converted back to frames, truncating: 500 ms is 12.5, which becomes 12
        // frames.
        fadeOutTime = (int) (fadeOutTime/1000f * fps);

        // A fade of at least one frame keeps both ramps non-empty; with 1 the fade-in is
        // "0=-25;0~=level".
        if(fadeInTime<=0){
            fadeInTime = 1;
        }
        if(fadeOutTime<=0){
            fadeOutTime = 1;
        }
        // The length passed is playLength(), not the out-in span used for trimming above.
        return buildVolumeLevel_SlowTmie(volumeValue, originStartTime, clipData.playLength(), isEaseIn, (int) fadeInTime/*取整*/, isEaseOut, (int) fadeOutTime/*取整*/);
    }

    /**
     * @param isEaseIn  此为客户端开始(结束)处是否有声音的淡入(出)（专指转场之前
     * */
    public static String buildVolumeLevel__old(int volumeValue, long originStartTime, long originLength,boolean isEaseIn,boolean isEaseOut) {
        /**
         * originLength 是客户端设置的该片段长度
         * */
        int fadeInTime = 25;
        // Both fades are fixed at 25 frames whatever the clip settings are.
        int fadeOutTime = 25;

        /**
         * 这里将volume的值域[0-100]映射到[-25-0]，再对范围进行约束
         */
        int tempvolume = (int) Math.max(-25.0, Math.min(volumeValue / 100.0f * 26.0 + -25.0, 0.0));
        // A fade is emitted only if at least one frame remains after subtracting the fixed
        // 25-frame fades.
        long lastLength = isEaseIn ? originLength - 25 : originLength;
        long lastOut = isEaseOut ? lastLength - 25 : lastLength;

        StringBuffer volumelevel = new StringBuffer();
        if (lastLength > 0 && isEaseIn) {
            volumelevel.append(String.format("%d=%d;%d~=%d", 0L, -25,
                    0L + fadeInTime-1, tempvolume));
        }

        if (lastOut > 0 && isEaseOut) {
            if (volumelevel.length() != 0) {
                volumelevel.append(";");
            } else {
                volumelevel.append(String.format("%d=%d;", 0L, tempvolume));
            }
            volumelevel.append(String.format("%d=%d;%d~=%d", 0L + originLength-fadeOutTime - 1, tempvolume,
                    originLength - 1, -25));

        }

        if (volumelevel.length() == 0) {
            volumelevel.append(String.format("%d|=%d", 0L, tempvolume));
        }
        return volumelevel.toString();
    }

};
