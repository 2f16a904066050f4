/*
 * Timeline controller for music tracks that narrows the half-width by the cut-music bound divisor
 * and takes its length from the summed frame durations.
 */
package com.media.editor.view.frameslide;

import android.content.Context;

public class MusicSlideDataController extends FrameSlideTimeline {

	public MusicSlideDataController(Context context) {
		super(context);
	}

	@Override
	public int getHalfWidth() {
		return viewWidth / CutMusicSlideView.boundDivisor;
	}


	@Override
	public long computeSeekTime() {
		// Walks the timeline in level-duration chunks: each full chunk adds step × value, and the
		// last partial chunk adds its share. Example: t=2500, level 1000, step 2, value 100 gives
		// 200+200+100=500.
		long t = lastEndTime = getTimelineLength();
		float  timeLength= activeTimeBase.getLevelDuration();
		float  durationVlaue=0;
		long seekTime=0;
		for(int i=0;i<activeTimeBase.getStep();i++) {
			durationVlaue+=activeTimeBase.getValue();
		}
		for(float j=0;j<t;j+=timeLength) {
			if(j+timeLength<t) {
				seekTime+=durationVlaue;
			}else {
				seekTime+=durationVlaue*(t-j)/timeLength;
			}
		}
		return	this.seekTime =seekTime;

	}
	@Override
	public long getTimelineLength() {
		// Computed lazily and cached. A non-positive total triggers a fresh sum of endTime −
		// startTime over all frames; a positive one is returned as is.
		if (totalDuration <= 0 && frames != null) {
			totalDuration = 0;
			for (int i = 0; i < frames.size(); i++) {
				totalDuration += frames.get(i).endTime
					- frames.get(i).startTime;
			}
		}
		return totalDuration;
	}
	
	
}
