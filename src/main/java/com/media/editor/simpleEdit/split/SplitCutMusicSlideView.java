/*
 * Draws an audio waveform strip for the split-screen music picker, on a SplitSlideTrack that
 * converts times to pixels and tracks the playhead. setSeekPos and refreshProgress move seekPosPx,
 * and drawWave highlights the samples between the track's playhead and seekPosPx in yellow.
 * notifyPositionChanged forwards the track's seek time to the SplitMusicFragment registered
 * through setSlideFrame, and the clip duration given to the base view is whatever setTimeSel last
 * stored.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.view.frameslide.CutMusicSlideView;
import com.media.editor.view.frameslide.FrameSlideResources;

public class SplitCutMusicSlideView extends CutMusicSlideView {
    private long timeSel = 0;
    private Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density2 = getResources().getDisplayMetrics().density;
    private SplitMusicFragment slideFrame;
    public SplitCutMusicSlideView(Context context) {
        super(context);
        initData(context);
    }

    public SplitCutMusicSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public SplitCutMusicSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    @Override
    public void initData(Context context) {
        FrameSlideResources.loadResources(context);
        if(dataManager == null)
        {
            dataManager = new SplitSlideTrack(context);
            dataManager.pin();
        }

        if(viewWidth == 0)
        {
            viewWidth = dataManager.getScreenWidth();
        }
        selectPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(0xfffec90d);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(density2 / 2);
    }

    @Override
    public void notifyPositionChanged()
    {
        // Nothing is reported until setSlideFrame has registered a fragment, and the seek time is
        // truncated to int before it is passed on.
        if(slideFrame != null)
        {
            slideFrame.updateSlideWidth((int)(dataManager.computeSeekTime()));
        }
    }
    @Override
    protected long getClipDuration(BaseAudioBean audioBeanParam) {
        return timeSel;
    }

    @Override
    protected void drawTimeline(int i, int leftIndex, int rightIndex, Canvas momentCanvas) {

    }

    @Override
    protected void drawWave(BaseAudioBean audioBeanCp, Canvas c, int waveline, int leftIndex, int rightIndex) {
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density2 / 2);
        if(leftWave != null && leftWave.length > 0)
        {
            rightIndex=Math.min(leftWave.length, rightIndex-getBoundDiff());
            for(int i=leftIndex-getBoundDiff();i<rightIndex;i+=2*density2)
            {
                c.drawLine(i+getBoundDiff(),(float)(getHeight()/2-(leftWave[i]==0?1:leftWave[i])),i + getBoundDiff(),(float)(getHeight()/2+(leftWave[i]==0?1:leftWave[i])),i>=dataManager.playhead&&i<=seekPosPx?selectPaint:paint);
            }
        }
    }


    @Override
    protected int getBoundDiff() {
        return dataManager.getHalfWidth();
    }

    @Override
    protected int getWaveHeight()
    {
        return (int)(20 * density);
    }

    @Override
    public void setSeekPos(long startTime) {
        //根据startTime展示光标
        if(audioBean != null) {

            // 只判断在时间轴内
            long sTime = startTime - audioBean.getStartTime() + audioBean.getPlayOffsetTime();
            // Example: startTime 5000, clip start 2000 and play offset 1000 give 4000, which the
            // track converts to seekPosPx. Times before the clip's position give a negative value
            // and leave the cursor where it was.
            if(sTime >= 0) {
                seekPosPx = (int)(dataManager.durationToPixels(sTime));
                invalidate();
            }
        }
    }

    public void reset()
    {
        // Clears the clip and the track's segments, then reports the new seek time so the
        // fragment's slide width follows the emptied track.
        audioBean = null;
        dataManager.setStickersSub(null);
        dataManager.rebuildSegments(this, null, true);
        notifyPositionChanged();
        audioWidthPx = 0;
        invalidate();
    }

    public void refreshProgress()
    {
        // Snaps the cursor to the track's playhead; this is ignored while no clip is loaded.
        if(audioBean != null) {
            seekPosPx = dataManager.playhead;
            invalidate();
        }
    }

    @Override
    public void setSlideFrame(SplitMusicFragment slideFrame) {
        this.slideFrame = slideFrame;
    }

    public void setTimeSel(long timeSel) {
        this.timeSel = timeSel;
    }
}
