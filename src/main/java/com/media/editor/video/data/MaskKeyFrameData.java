/*
 * Holds one keyframe of a sticker's mask: anchor, angle, band width, parallel distance and circle
 * radius. It also keeps the sticker's own centre and rotation at the moment the frame was taken,
 * and the time it applies at. setData captures these from a BaseSticker, and copy duplicates them.
 * getBetweenKeyFrame blends two frames linearly for a time between them. PIPVideoSticker keeps
 * these frames in a map keyed by time and calls getBetweenKeyFrame to animate the mask.
 */
package com.media.editor.video.data;

import com.badlogic.utils.Logger2;

public class MaskKeyFrameData
{

	public float mask_anchorx_now = 0.5f;
	public float mask_anchory_now = 0.5f;
	public float mask_theta_now = 0f;

	public float mask_bandwidth_now = 0f;
	public float mask_paralleldis_now = 0f;

	/*** @brief 圆形蒙版radius */
	public float mask_radius_now =  0f;

	/**
	 * These three hold the sticker's own centre and rotation, which setData reads through
	 * getCentreX_Per, getCentreY_Per and getRotateDeg. They are blended with the mask values but
	 * are not written back by PIPVideoSticker.setPositionByMaskKeyFrameData.
	 */
	public  float mask_to_centreX_Per = 0f;
	public  float mask_to_centreY_Per = 0f;
	public  float mask_to_rotateDeg = 0f;


	public long lTimeStart = 0;

	/**
	 * Copies each field into a new object; a new field must be added here, in getBetweenKeyFrame,
	 * setData and toString to survive copying, blending and logging.
	 */
	public MaskKeyFrameData copy()
	{
		MaskKeyFrameData newKeyFrame = new MaskKeyFrameData();
		newKeyFrame.lTimeStart = lTimeStart;

		newKeyFrame.mask_anchorx_now = mask_anchorx_now;
		newKeyFrame.mask_anchory_now= mask_anchory_now;
		newKeyFrame.mask_theta_now = mask_theta_now;
		newKeyFrame.mask_bandwidth_now = mask_bandwidth_now;
		newKeyFrame.mask_paralleldis_now = mask_paralleldis_now;
		newKeyFrame.mask_radius_now = mask_radius_now;

		newKeyFrame.mask_to_centreX_Per = mask_to_centreX_Per;
		newKeyFrame.mask_to_centreY_Per = mask_to_centreY_Per;
		newKeyFrame.mask_to_rotateDeg = mask_to_rotateDeg;
		return newKeyFrame;
	}

	public static MaskKeyFrameData getBetweenKeyFrame(long curPlayTime,MaskKeyFrameData pre,MaskKeyFrameData next){
		if(pre == null || next == null){
			return  null;
		}
		// The result starts from a copy of pre, so the stored frames are never changed. For
		// example, pre at 0 with radius 100, next at 400 with radius 300, and a play time of 100
		// give a fraction of 0.25 and a radius of 150. next must be strictly later than pre.
		MaskKeyFrameData fit_keyframe = pre.copy();
		long duration = next.lTimeStart - pre.lTimeStart;
		float curTimPer = (curPlayTime - pre.lTimeStart)*1.f/duration;
		fit_keyframe.lTimeStart = curPlayTime;
		fit_keyframe.mask_anchorx_now += (next.mask_anchorx_now - pre.mask_anchorx_now)*curTimPer;
		fit_keyframe.mask_anchory_now += (next.mask_anchory_now - pre.mask_anchory_now)*curTimPer;
		fit_keyframe.mask_theta_now += (next.mask_theta_now - pre.mask_theta_now)*curTimPer;
		fit_keyframe.mask_bandwidth_now += (next.mask_bandwidth_now - pre.mask_bandwidth_now)*curTimPer;
		fit_keyframe.mask_paralleldis_now += (next.mask_paralleldis_now - pre.mask_paralleldis_now)*curTimPer;
		fit_keyframe.mask_radius_now += (next.mask_radius_now - pre.mask_radius_now)*curTimPer;
		fit_keyframe.mask_to_centreX_Per += (next.mask_to_centreX_Per - pre.mask_to_centreX_Per)*curTimPer;
		fit_keyframe.mask_to_centreY_Per += (next.mask_to_centreY_Per - pre.mask_to_centreY_Per)*curTimPer;
		fit_keyframe.mask_to_rotateDeg += (next.mask_to_rotateDeg - pre.mask_to_rotateDeg)*curTimPer;

		Logger2.d("MaskkeyFrame","setData= "+fit_keyframe.toString());
		return  fit_keyframe;
	}
	

 
	
	public void setData(long curTime,BaseSticker sticker) {
		// PIPVideoSticker keys its map by this same time, so the key and lTimeStart stay equal.
		this.lTimeStart = curTime;
		mask_anchorx_now = sticker.mask_anchorx_now;
		mask_anchory_now = sticker.mask_anchory_now;
		mask_theta_now = sticker.mask_theta_now;
		mask_bandwidth_now = sticker.mask_bandwidth_now;

		mask_paralleldis_now= sticker.mask_paralleldis_now;
		mask_radius_now = sticker.mask_radius_now;
		mask_to_centreX_Per = sticker.getCentreX_Per();
		mask_to_centreY_Per= sticker.getCentreY_Per();
		mask_to_rotateDeg = sticker.getRotateDeg();
		Logger2.d("MaskkeyFrame","setData= "+this.toString());

	}

	@Override
	public String toString(){
		return String.format("mask_anchorx_now: %f  mask_anchory_now: %f  mask_theta_now: %f  mask_bandwidth_now: %f  lTimeStart: %d  mask_paralleldis_now: %f  " +
						"mask_radius_now: %f  mask_to_centreX_Per: %f  mask_to_centreY_Per: %f  " +
						"mask_to_rotateDeg: %f",
				mask_anchorx_now,mask_anchory_now,mask_theta_now,mask_bandwidth_now,lTimeStart,mask_paralleldis_now,
				mask_radius_now,mask_to_centreX_Per,mask_to_centreY_Per,mask_to_rotateDeg
		);
	}
	

}
