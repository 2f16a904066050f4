/*
 * Holds one keyframe of a sticker's transform: rotation, scale, centre position, clip rectangle,
 * four clip corner points and clip sizes, stamped with the time it applies at. setData takes a
 * snapshot of these values from a BaseSticker at a given time, and copy duplicates every field.
 * getBetweenKeyFrame builds a frame for a time between two keyframes: it starts from a copy of the
 * earlier frame and adds each field's share of the change toward the later one. toString renders
 * all fields for the debug log that setData and getBetweenKeyFrame both write.
 */
package com.media.editor.video.data;

import com.badlogic.utils.Logger2;

public class KeyFrameData
{
	/**
	 * Defaults for a fresh frame are no rotation, a scale of 1 and centre values of 0.5.
	 */
	public float rotateDeg = 0f;
	public float scalePIP = 1.f;
	public float centreX_Per = 0.5f;
	public float centreY_Per = 0.5f;
	
	/**
	 * Time this frame applies at; in a frame built by getBetweenKeyFrame it is the requested play
	 * time rather than either neighbour's time.
	 */
	public long lTimeStart = 0;
	public float transform_clip_left;
	public float transform_clip_top;
	public float transform_clip_right;
	public float transform_clip_bottom;
	public float transform_clip_center_x = 0.5f;
	public float transform_clip_center_y = 0.5f;

	 public float clipPointLeftTop_x = -100000;// 顶点左上-100000 为初始值不进行缩放
	 public float clipPointLeftTop_y = -100000;
	
	 public float clipPointRightTop_x = -100000;
	 public float clipPointRightTop_y = -100000;
	
	 public float clipPointLeftBottom_x = -100000;
	 public float clipPointLeftBottom_y = -100000;
	
	 public float clipPointRightBottom_x = -100000;
	 public float clipPointRightBottom_y = -100000;
	
	 public float clipWidth = -100000;
	 public float clipHeight = -100000;
	

	 public  float transform_clip_width_origin = -100000;
	 public  float transform_clip_height_origin = -100000;

	/**
	 * Copies every field one by one into a new object, so changes to the copy never reach this
	 * frame. A field added to the class must also be added here, in getBetweenKeyFrame, setData
	 * and toString, or it is dropped or left at its default.
	 */
	public KeyFrameData copy()
	{
		KeyFrameData newKeyFrame = new KeyFrameData();
		newKeyFrame.lTimeStart = lTimeStart;
		newKeyFrame.rotateDeg = rotateDeg;
		newKeyFrame.scalePIP = scalePIP;
		newKeyFrame.centreX_Per = centreX_Per;
		newKeyFrame.centreY_Per = centreY_Per;
		newKeyFrame.transform_clip_left = transform_clip_left;
		newKeyFrame.transform_clip_top = transform_clip_top;
		newKeyFrame.transform_clip_right = transform_clip_right;
		newKeyFrame.transform_clip_bottom= transform_clip_bottom;
		newKeyFrame.transform_clip_center_x = transform_clip_center_x;
		newKeyFrame.transform_clip_center_y = transform_clip_center_y;

		newKeyFrame.clipPointLeftTop_x = clipPointLeftTop_x;
		newKeyFrame.clipPointLeftTop_y = clipPointLeftTop_y;

		newKeyFrame.clipPointRightTop_x = clipPointRightTop_x;
		newKeyFrame.clipPointRightTop_y = clipPointRightTop_y;

		newKeyFrame.clipPointLeftBottom_x = clipPointLeftBottom_x;
		newKeyFrame.clipPointLeftBottom_y = clipPointLeftBottom_y;

		newKeyFrame.clipPointRightBottom_x = clipPointRightBottom_x;
		newKeyFrame.clipPointRightBottom_y = clipPointRightBottom_y;

		newKeyFrame.clipWidth = clipWidth;
		newKeyFrame.clipHeight = clipHeight;

		newKeyFrame.transform_clip_width_origin = transform_clip_width_origin;
		newKeyFrame.transform_clip_height_origin = transform_clip_height_origin;
		return newKeyFrame;
	}

	public static KeyFrameData getBetweenKeyFrame(long curPlayTime,KeyFrameData pre,KeyFrameData next){
		// A missing neighbour gives no result, so callers must be ready for null.
		if(pre == null || next == null){
			return  null;
		}
		// Working on a copy of pre leaves the stored keyframe untouched; each += below then moves
		// one field from pre's value toward next's value.
		KeyFrameData fit_keyframe = pre.copy();
		// The fraction is (curPlayTime - pre time) / (next time - pre time), so next must be
		// strictly later than pre. For example, pre at 1000 with rotateDeg 0, next at 3000 with
		// rotateDeg 90, and play time 1500 give 500 / 2000 = 0.25 and rotateDeg 22.5. A play time
		// outside the pair gives a fraction outside 0 to 1, and the values extrapolate past either
		// end.
		long duration = next.lTimeStart - pre.lTimeStart;
		float curTimPer = (curPlayTime - pre.lTimeStart)*1.f/duration;
		fit_keyframe.lTimeStart = curPlayTime;
		fit_keyframe.rotateDeg += (next.rotateDeg - pre.rotateDeg)*curTimPer;
		fit_keyframe.scalePIP += (next.scalePIP - pre.scalePIP)*curTimPer;
		fit_keyframe.centreX_Per += (next.centreX_Per - pre.centreX_Per)*curTimPer;
		fit_keyframe.centreY_Per += (next.centreY_Per - pre.centreY_Per)*curTimPer;
		fit_keyframe.transform_clip_left += (next.transform_clip_left - pre.transform_clip_left)*curTimPer;
		fit_keyframe.transform_clip_top += (next.transform_clip_top - pre.transform_clip_top)*curTimPer;
		fit_keyframe.transform_clip_right += (next.transform_clip_right - pre.transform_clip_right)*curTimPer;
		fit_keyframe.transform_clip_bottom += (next.transform_clip_bottom - pre.transform_clip_bottom)*curTimPer;
		fit_keyframe.transform_clip_center_x += (next.transform_clip_center_x - pre.transform_clip_center_x)*curTimPer;
		fit_keyframe.transform_clip_center_y += (next.transform_clip_center_y - pre.transform_clip_center_y)*curTimPer;

		fit_keyframe.clipPointLeftTop_x += (next.clipPointLeftTop_x - pre.clipPointLeftTop_x)*curTimPer;
		fit_keyframe.clipPointLeftTop_y += (next.clipPointLeftTop_y - pre.clipPointLeftTop_y)*curTimPer;

		fit_keyframe.clipPointRightTop_x += (next.clipPointRightTop_x - pre.clipPointRightTop_x)*curTimPer;
		fit_keyframe.clipPointRightTop_y += (next.clipPointRightTop_y - pre.clipPointRightTop_y)*curTimPer;

		fit_keyframe.clipPointLeftBottom_x += (next.clipPointLeftBottom_x - pre.clipPointLeftBottom_x)*curTimPer;
		fit_keyframe.clipPointLeftBottom_y += (next.clipPointLeftBottom_y - pre.clipPointLeftBottom_y)*curTimPer;

		fit_keyframe.clipPointRightBottom_x += (next.clipPointRightBottom_x - pre.clipPointRightBottom_x)*curTimPer;
		fit_keyframe.clipPointRightBottom_y += (next.clipPointRightBottom_y - pre.clipPointRightBottom_y)*curTimPer;

		fit_keyframe.clipWidth += (next.clipWidth - pre.clipWidth)*curTimPer;
		fit_keyframe.clipHeight += (next.clipHeight - pre.clipHeight)*curTimPer;

		fit_keyframe.transform_clip_width_origin += (next.transform_clip_width_origin - pre.transform_clip_width_origin)*curTimPer;
		fit_keyframe.transform_clip_height_origin += (next.transform_clip_height_origin - pre.transform_clip_height_origin)*curTimPer;
		Logger2.d("keyFrame","setData= "+fit_keyframe.toString());
		return  fit_keyframe;
	}
	
	/**
	 * Takes a snapshot of the sticker's current transform at curTime: rotation, scale and centre
	 * come through its getters, and the clip rectangle, corner points and sizes are read straight
	 * from its fields.
	 */
	public void setData(long curTime,BaseSticker sticker) {
		rotateDeg = sticker.getRotateDeg();
		scalePIP = sticker.getScalePIP();
		centreX_Per = sticker.getCentreX_Per();
		centreY_Per = sticker.getCentreY_Per();
		lTimeStart = curTime;
		transform_clip_left = sticker.transform_clip_left;
		transform_clip_top = sticker.transform_clip_top;
		transform_clip_right = sticker.transform_clip_right;
		transform_clip_bottom= sticker.transform_clip_bottom;
		transform_clip_center_x = sticker.transform_clip_center_x;
		transform_clip_center_y = sticker.transform_clip_center_y;

		clipPointLeftTop_x = sticker.clipPointLeftTop_x;
		clipPointLeftTop_y = sticker.clipPointLeftTop_y;

		clipPointRightTop_x = sticker.clipPointRightTop_x;
		clipPointRightTop_y = sticker.clipPointRightTop_y;

		clipPointLeftBottom_x = sticker.clipPointLeftBottom_x;
		clipPointLeftBottom_y = sticker.clipPointLeftBottom_y;

		clipPointRightBottom_x = sticker.clipPointRightBottom_x;
		clipPointRightBottom_y = sticker.clipPointRightBottom_y;

		clipWidth = sticker.clipWidth;
		clipHeight = sticker.clipHeight;

		transform_clip_width_origin = sticker.transform_clip_width_origin;
		transform_clip_height_origin = sticker.transform_clip_height_origin;
		Logger2.d("keyFrame","setData= "+this.toString());
	}


	@Override
	public String toString(){
		// Each %f or %d placeholder is filled by position, so the argument list must keep the same
		// order and count as the format text.
		return String.format("rotateDeg: %f  scalePIP: %f  centreX_Per: %f  centreY_Per: %f  lTimeStart: %d  transform_clip_left: %f  " +
						"transform_clip_top: %f  transform_clip_right: %f  transform_clip_bottom: %f  " +
						"transform_clip_center_x: %f  transform_clip_center_y: %f  " +
						"clipPointLeftTop_x: %f  clipPointRightTop_y: %f  clipPointRightTop_x: %f  clipPointRightTop_y: %f  " +
						"clipPointLeftBottom_x: %f  clipPointLeftBottom_y: %f  clipPointRightBottom_x: %f  clipPointRightBottom_y: %f  " +
						"clipWidth: %f  clipHeight: %f  transform_clip_width_origin: %f  transform_clip_height_origin: %f   ",
				rotateDeg,scalePIP,centreX_Per,centreY_Per,lTimeStart,transform_clip_left,transform_clip_top,transform_clip_right,transform_clip_bottom,
				transform_clip_center_x,transform_clip_center_y,clipPointLeftTop_x,clipPointLeftTop_y,clipPointRightTop_x,clipPointRightTop_y,
				clipPointLeftBottom_x,clipPointLeftBottom_y,clipPointRightBottom_x,clipPointRightBottom_y,clipWidth,clipHeight,
				transform_clip_width_origin,transform_clip_height_origin

		);
	}
	

}
