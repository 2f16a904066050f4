/*
 * A picture-in-picture sticker for either a video or a still image, told apart by the file type of
 * its path. It manages mask keyframes kept in the inherited mapMaskKeyFrameDatas, keyed by each
 * frame's lTimeStart. Frames are added or overwritten from the sticker's current mask fields,
 * found by neighbouring times, blended with MaskKeyFrameData.getBetweenKeyFrame, and applied back
 * to the sticker with setPositionByMaskKeyFrameData. moveMaskKeyFrames shifts frames earlier, and
 * removeDisabledMaskKeyFrames drops frames outside 0 to the clip length. The lookups stop at the
 * first later time, so they rely on the map iterating in ascending time order.
 */
package com.media.editor.video.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.media.editor.util.FileUtil;
import com.media.editor.util.BitmapUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PIPVideoSticker extends BaseSticker
{
	public boolean bNeedThumbnail = true;

	public PIPVideoSticker()
	{
		super();

		type = getClass().getName();
	}
	
	@Override
	public int buildJSON(JSONObject json)
	{
		int res = super.buildJSON(json);		

		return res;
	}

	/**
	 * Records the sticker's current mask state at curTime. An existing frame at that time is
	 * updated in place rather than replaced, so any holder of that object sees the new values.
	 */
	public void addMaskKeyFrameData(long curTime, HashMap<String,String> hashMap) {
		if (!mapMaskKeyFrameDatas.containsKey(curTime)) {
			MaskKeyFrameData maskKeyFrameData = new MaskKeyFrameData();
			maskKeyFrameData.setData(curTime,this);
			mapMaskKeyFrameDatas.put(curTime, maskKeyFrameData);
		} else {
			MaskKeyFrameData maskKeyFrameData =  mapMaskKeyFrameDatas.get(curTime);
			maskKeyFrameData.setData(curTime,this);
		}
	}
 	
	@Override
	public int parseJSON(JSONObject json)
	{
		int res = super.parseJSON(json);
		// Only picture files get the rotation correction; a video path is decoded as it is, and a
		// null result is stored as well.
		if (isPic())
		{
			//! 读取图片，并按图片的旋转角度校正
			int rotation = !TextUtils.isEmpty(getPath()) ? BitmapUtil.getRotationDegree(getPath()) : 0;
			
			Bitmap srcBitmap = BitmapFactory.decodeFile(getPath());		
			Bitmap bitmap = srcBitmap!=null ? BitmapUtil.rotateBitmap(srcBitmap, rotation,true) : srcBitmap;
			setBitmap(bitmap);			
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(getPath());
			setBitmap(bitmap);
		} 
		
		return res;
	}

	public void clearMaskKeyFrameData() {
		mapMaskKeyFrameDatas.clear();
	}

	@Override
	public BaseSticker copyTo(BaseSticker sticker) {
		super.copyTo(sticker);
		// After the base copy, the target's play offset is set from this sticker's
		// lStartOffsetTime.
		sticker.setPlayOffsetTime(lStartOffsetTime);		
		return sticker;
	}

	public void deleteMaskKeyFrameData(long curTime) {
		if (mapMaskKeyFrameDatas.containsKey(curTime)) {
			mapMaskKeyFrameDatas.remove(curTime);
		}
	}
	/*
	* 线性拟合当前进度的蒙版数据
	* */
	public MaskKeyFrameData getBetweenMaskKeyFrameDataByTime(long curTime){
		// Finds the last frame at or before curTime and the first frame after it. For frames at 0,
		// 1000 and 2000, curTime 500 blends 0 and 1000. curTime 1000 blends 1000 and 2000. Before
		// the first frame, or at or after the last one, null is returned.
		long pre = -1,next = -1;
		for (Map.Entry<Long,MaskKeyFrameData> maskKeyFrameDataEntry :mapMaskKeyFrameDatas.entrySet()) {
			long lTime = maskKeyFrameDataEntry.getValue().lTimeStart;
			if (lTime > curTime) {
				next = lTime;
				break;
			} else {
				pre = lTime;
			}

		}
		if(pre >= 0 && next >= 0){
			return  MaskKeyFrameData.getBetweenKeyFrame(curTime,mapMaskKeyFrameDatas.get(pre),mapMaskKeyFrameDatas.get(next));
		}

		return  null;

	}

	/*
	 * 获取下一个蒙版关键帧的时间点
	 * */
	public long getNextMaskKeyFrameTime(long curTime){
		// Returns the first frame time strictly after curTime, or -1 if there is none; for frames
		// at 0, 1000 and 2000, curTime 1000 gives 2000.
		if(mapMaskKeyFrameDatas.isEmpty()) return -1;
		for (Map.Entry<Long,MaskKeyFrameData> maskKeyFrameDataEntry :mapMaskKeyFrameDatas.entrySet()) {
			long lTime = maskKeyFrameDataEntry.getValue().lTimeStart;
			if (lTime > curTime) {
				return lTime;
			}
		}
		return  -1;
	}

	/*
	 * 获取前一个蒙版关键帧的时间点
	 * */
	public long getPreMaskKeyFrameTime(long curTime){
		// Returns the last frame time strictly before curTime, or -1; for frames at 0, 1000 and
		// 2000, curTime 1000 gives 0, and curTime 5000 gives 2000.
		if(mapMaskKeyFrameDatas.isEmpty()) return -1;
		long pre =-1;
		for (Map.Entry<Long,MaskKeyFrameData> maskKeyFrameDataEntry :mapMaskKeyFrameDatas.entrySet()) {
			long lTime = maskKeyFrameDataEntry.getValue().lTimeStart;
			if (lTime >= curTime) {
				return pre;
			} else {
				pre = lTime;
			}
		}
		return  pre;
	}

	/**
	 * 获取当前时间的蒙版关键帧数据
	 */
	public MaskKeyFrameData getTempMaskKeyFrameDataByTime(long curPlayTime){
		// Unlike getBetweenMaskKeyFrameDataByTime, this one clamps to the ends. Before the first
		// frame, the first stored frame itself is returned, and from the last frame onward, the
		// last one is returned. These are the map's own objects, not copies. Between two frames, a
		// new blended frame is returned.
		if(mapMaskKeyFrameDatas.isEmpty()) return  null;
		long preKeyFrameLTime = -1,nextKeyFrameLTime = -1;
		for (Map.Entry<Long,MaskKeyFrameData> entry : mapMaskKeyFrameDatas.entrySet()){
			long lTime = entry.getValue().lTimeStart;
			if (lTime > curPlayTime){
				nextKeyFrameLTime = lTime;
				break;
			}
			else {
				preKeyFrameLTime = lTime;
			}
		}

		if(preKeyFrameLTime >= 0 && nextKeyFrameLTime >= 0){
			return MaskKeyFrameData.getBetweenKeyFrame(curPlayTime,
					mapMaskKeyFrameDatas.get(preKeyFrameLTime),mapMaskKeyFrameDatas.get(nextKeyFrameLTime));
		}else if(preKeyFrameLTime == -1){
			return mapMaskKeyFrameDatas.firstEntry().getValue();
		}else if(nextKeyFrameLTime == -1){
			return mapMaskKeyFrameDatas.lastEntry().getValue();
		}else {
			return  null;
		}
	}
	/*
	* 是否存在关键帧数据
	* */
	public boolean hasMaskKeyFrame(){
		return !mapMaskKeyFrameDatas.isEmpty();
	}
	
	/**
	 * 是图片
	 */
	public boolean isPic()
	{
		// Any path that FileUtil does not classify as video counts as a picture.
		return !FileUtil.getFileType(getPath()).equals("video");
	}
	//!将src 往左移动firstLTimeStart
	public void moveMaskKeyFrames(long firstLTimeStart, BaseSticker src)
	{
		// With no frames there is nothing to shift. src is read after this map is cleared, so when
		// src is null a clone is taken to read from instead.
		if(mapMaskKeyFrameDatas.isEmpty()) return;
		if (src == null)
			src = this.clone();
		
		if(firstLTimeStart!=0)
		{
			mapMaskKeyFrameDatas.clear();
			
			for (Map.Entry<Long, MaskKeyFrameData> imgMoveEntry : src.mapMaskKeyFrameDatas.entrySet())
			{
				MaskKeyFrameData srcMoveData = imgMoveEntry.getValue();

				MaskKeyFrameData dstMoveData = srcMoveData.copy();
				// Shifts each frame earlier by firstLTimeStart and drops frames that would land
				// before 0. For example, with a shift of 1000, a frame at 3000 moves to 2000 and a
				// frame at 500 is dropped. A shift of 0 leaves the map as it is.
				dstMoveData.lTimeStart = dstMoveData.lTimeStart - firstLTimeStart;
				if(dstMoveData.lTimeStart < 0)
				{
					continue;
				}
				mapMaskKeyFrameDatas.put(dstMoveData.lTimeStart, dstMoveData);
			}
		}
	}
	/*
	* 从列表中移除移动到结束位置之外的数据
	* */
	public void removeDisabledMaskKeyFrames(){
		// Uses the iterator's own remove so entries can be deleted during the walk. With a start
		// of 2000 and an end of 7000 the limit is 5000, so a frame at 6000 is removed and one at
		// 5000 is kept.
		Iterator iterator = this.mapMaskKeyFrameDatas.entrySet().iterator();
		while (iterator.hasNext()){
			HashMap.Entry entry = (HashMap.Entry) iterator.next();
			MaskKeyFrameData maskKeyFrameData = (MaskKeyFrameData) entry.getValue();
			if(maskKeyFrameData.lTimeStart <0 || maskKeyFrameData.lTimeStart > this.getEndTime() - this.getStartTime()){
				iterator.remove();
			}
		}
	}


	/**
	 * Applies only the six mask shape values; the stored centre, rotation and time are not copied
	 * to the sticker, and a null frame changes nothing.
	 */
	public void setPositionByMaskKeyFrameData(MaskKeyFrameData fit_keyframe){
		if(fit_keyframe!= null ){
			this.mask_anchorx_now = fit_keyframe.mask_anchorx_now;
			this.mask_anchory_now = fit_keyframe.mask_anchory_now;
			this.mask_theta_now = fit_keyframe.mask_theta_now;
			this.mask_bandwidth_now = fit_keyframe.mask_bandwidth_now;

			this.mask_paralleldis_now = fit_keyframe.mask_paralleldis_now;
			this.mask_radius_now = fit_keyframe.mask_radius_now;
		}
	}
	
	@Override
	public BaseSticker clone()
	{
		PIPVideoSticker pipvideo = new PIPVideoSticker();
		// Creating a PIPVideoSticker first keeps the subclass and its type string in the clone
		// before the base class copies its fields.
		super.deepCopyTo(pipvideo, false);
		
		return pipvideo;
	}
 
}
