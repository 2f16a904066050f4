/*
 * Holds the timeline zoom as a level index, a step and a pixel tick width. Each level's duration
 * is spread over step ticks. buildLevels must run before anything reads the levels; it fills
 * twenty levels from 1800000 ms down to 40 ms, finer as the index grows. zoom scales the tick
 * width by a pinch factor and shifts the step or level when the width leaves the band set by
 * getTickSize and getTickSizeAlt. updateFromPlayback picks a level and step from a playback
 * position and a pixel target.
 */
package com.media.editor.fragment;

import java.util.ArrayList;

public class ZoomController {
    /**
     * Ordered coarsest to finest once built: index 0 is 1800000 ms and the last is 40 ms.
     */
    private ArrayList<ZoomLevel> levels;
    /**
     * Starts at 12, the 2000 ms level, in both the constructor and reset.
     */
    private int levelIndex;
    //边框刻度尺等分组成一小份的等分数
    private int levelStep;

    /**
     * currentValue is the present tick width in pixels; baseValue is the width the pinch factor
     * multiplies, and is set to currentValue whenever the step or level changes.
     */
    private float currentValue;
    private float baseValue;

    //控件宽度
    private int widthPx;

    /**
     * enabled is false only on the last, 40 ms level, where a step-2 tick is half of widthPx
     * instead of a fixed size.
     */
    private class ZoomLevel{
        //一个缩放水平包含的总时长
        long durationMs;
        int minStep, maxStep;
        boolean enabled;

        ZoomLevel(){
            enabled = true;
        }
    }

    public ZoomController(){
        levelIndex = 12;
        levelStep = 3;
        currentValue = 0;
        baseValue = 0;

        widthPx = 0;

        levels = new ArrayList<>();
    }

    /**
     * Appends to the list, so a second call adds twenty more levels after the first. Afterwards
     * the width is getTickSize(3), which is 51.
     */
    public void buildLevels(long durationMs){
        ZoomLevel level;
        level = new ZoomLevel();
        level.durationMs = 1800000;
        level.minStep = 2; level.maxStep = 3;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 1200000;
        level.minStep = 2; level.maxStep = 5;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 600000;
        level.minStep = 2; level.maxStep = 5;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 300000;
        level.minStep = 2; level.maxStep = 4;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 180000;
        level.minStep = 2; level.maxStep = 4;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 120000;
        level.minStep = 2; level.maxStep = 5;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 60000;
        level.minStep = 2; level.maxStep = 4;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 40000;
        level.minStep = 2; level.maxStep = 5;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 20000;
        level.minStep = 2; level.maxStep = 5;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 10000;
        level.minStep = 2; level.maxStep = 5;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 5000;
        level.minStep = 2; level.maxStep = 4;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 3000;
        level.minStep = 2; level.maxStep = 4;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 2000;
        level.minStep = 2; level.maxStep = 5;
        levels.add(level);

        // Set while the list holds 13 entries, so it points at the 2000 ms level, matching the
        // fixed 12 used elsewhere.
        levelIndex = levels.size() - 1;

        level = new ZoomLevel();
        level.durationMs = 1000;
        level.minStep = 2; level.maxStep = 5;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 600;
        level.minStep = 2; level.maxStep = 4;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 400;
        level.minStep = 2; level.maxStep = 5;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 200;
        level.minStep = 2; level.maxStep = 4;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 120;
        level.minStep = 2; level.maxStep = 4;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 80;
        level.minStep = 2; level.maxStep = 2;
        levels.add(level);

        level = new ZoomLevel();
        level.durationMs = 40;
        level.minStep = 2; level.maxStep = 2;
        level.enabled = false;
        levels.add(level);

        currentValue = getTickSize(levelStep);
        baseValue = currentValue;
    }

    /**
     * Lower bound of the tick width for a step; zooming out below it moves to a coarser step or
     * level. Step 2 reads the current level, so the levels must already be built; other steps give
     * 10.
     */
    public int getTickSize(int step){
        switch(step){
            case 5:
                return 44;
            case 4:
                return 45;
            case 3:
                return 51;
            case 2:
                return levels.get(levelIndex).enabled?60:widthPx/2;
            default:
                return 10;
        }
    }

    public int getIndex(){
        return levelIndex;
    }

    public int getStep(){
        return levelStep;
    }

    public void setWidth(int width){
        widthPx = width;
    }

    /**
     * Milliseconds the current level spans; this throws if the levels have not been built.
     */
    public long getLevelDuration(){
        return levels.get(levelIndex).durationMs;
    }

    //初始整对齐
    public void reset(){
        levelIndex = 12;
        levelStep = 3;
        currentValue = getTickSize(levelStep);
        baseValue = currentValue;
    }
    public void setIndex(int value){
        levelIndex = value;
    }
    public void setStep(int value){
        levelStep = value;
    }
    public int getWidth(){
        return widthPx;
    }
    public int getLevelCount(){
        return levels.size();
    }
    public void setValue(float value){
        currentValue = value;
    }

    /**
     * Upper-bound counterpart used when zooming in; each value is above getTickSize for the same
     * step, for example 59 against 51 for step 3.
     */
    public int getTickSizeAlt(int step){
        switch(step){
            case 5:
                return 48;
            case 4:
                return 55;
            case 3:
                return 59;
            case 2:
                return levels.get(levelIndex).enabled?66:widthPx/2;
            default:
                return 10;
        }
    }

    public float getValue(){
        return currentValue;
    }

    /**
     * percent is the pinch scale relative to baseValue. The method returns 1 when a zoom in
     * changes step or level, on any level change, on percent 1 and at either limit; otherwise it
     * returns percent. Example at level 12, step 3, base 51: percent 1.1 gives width 56, while 1.2
     * gives 61.2, which is above 59, so the step becomes 4 with width 45.
     */
    public float zoom(float percent){
        // At the finest level a zoom in only pins the width to getTickSizeAlt of its minStep,
        // which is half of widthPx there.
        if(levelIndex == levels.size() - 1 && percent > 1){//已经到最小色带时刻度宽度不再变化
            currentValue = getTickSizeAlt(levels.get(levelIndex).minStep);
            return 1;
        }

        if(percent == 1){
            return 1;
        }

        if(percent > 1) /*放大*/{
            if(baseValue * percent > getTickSizeAlt(levelStep)){
                //等级分组
                if(levelStep >= levels.get(levelIndex).maxStep){
                    levelIndex++;
                    if(levelIndex >= levels.size()){
                        levelIndex = levels.size() - 1;
                        return 1;
                    }

                    // levelIndex is already advanced here, so getTickSize(2) checks the new
                    // level's enabled flag.
                    currentValue = getTickSize(levels.get(levelIndex).minStep);
                    levelStep = levels.get(levelIndex).minStep;
                }else{
                    //采用分组尺
                    levelStep++;
                    currentValue = getTickSize(levelStep);
                }
                //重置基值为终值
                baseValue = currentValue;
                return 1;
            }else if(baseValue * percent == getTickSizeAlt(levelStep)){
                currentValue = getTickSizeAlt(levelStep);
            }else{
                currentValue = (int)(baseValue * percent);
            }
        }else/*缩小*/{
            // Example at level 12, step 3, base 51: percent 0.9 gives 45.9, below 51, so the step
            // drops to 2 with width getTickSizeAlt(2), which is 66. baseValue is reset but 0.9 is
            // returned, unlike a level change, which returns 1.
            if(baseValue * percent < getTickSize(levelStep)){
                if(levelStep <= levels.get(levelIndex).minStep){
                    levelIndex--;
                    // At index 0 the level, step and width stay as they were and 1 is returned.
                    if(levelIndex < 0){
                        levelIndex = 0;
                        return 1;
                    }
                    // A coarser level starts at its maxStep with the upper-bound width, which
                    // leaves the most width to shrink before the next change.
                    currentValue = getTickSizeAlt(levels.get(levelIndex).maxStep);
                    levelStep = levels.get(levelIndex).maxStep;
                    baseValue = currentValue;
                    return 1;
                }else{
                    levelStep--;
                    currentValue = getTickSizeAlt(levelStep);
                }
                baseValue = currentValue;
            }else if(baseValue * percent == getTickSize(levelStep)){
                currentValue = getTickSize(levelStep);
            }else{
                currentValue = (int)(baseValue * percent);
            }
        }
        return percent;
    }

    /**
     * Chooses a level and step for playerPos, comparing pixel sums against time2First. A
     * durationMs of -1 skips the bounds check; a position past durationMs restores the default
     * zoom instead.
     */
    public void updateFromPlayback(
            long playerPos,

            long time2First,
            long durationMs){
        if(durationMs != -1 && playerPos > durationMs){
            reset();
            return;
        }

        int level = -1;
        long minDiff = 0;
        int count = 0;

        // search from the finest level/step for the first one whose accumulated width at playerPos stays below time2First
        for(int i = levels.size() - 1; i >= 0 ; i--){
            ZoomLevel item = levels.get(i);
            float div = item.durationMs;
            for(int d = item.maxStep; d >= item.minStep; d--){
                // value is pixels per tick, unit is milliseconds per tick and rate is pixels per
                // millisecond. Example for the 2000 ms level at step 5: value 48, unit 400, rate
                // 0.12. playerPos 1000 passes two ticks (96 px) and adds 200 × 0.12 = 24 in the
                // third, giving 120 px with count 3.
                long value = getTickSizeAlt(d);
                float rate = value * (float) d / div;
                float unit = div / d;
                float start = 0;
                float end;
                long sum = 0;
                count = 0;
                while(true){
                    count++;
                    end = start + unit;
                    if(end >= playerPos){
                        long _sum = (long)(sum + (playerPos - start) * rate);
                        minDiff = _sum - time2First;
                        // A match sets both indexes and resets both widths to the unscaled tick
                        // width.
                        if(_sum < time2First){
                            level = i;
                            levelIndex = i;
                            levelStep = d;
                            currentValue = baseValue = (int)value;
                        }
                        break;
                    }
                    sum += value;
                    start = end;
                }
                if(level > -1){
                    break;
                }
            }
            if(level > -1){
                break;
            }
        }

        // count and minDiff come from the last tick walk, which is the matching one when a match
        // was found. There minDiff is negative, so subtracting its per-tick average widens each
        // tick. Example: 120 px against 150 gives minDiff -30 and avgDiff -10 over 3 ticks, so
        // width 48 becomes 48 + 10 + 1 = 59. The result never drops below getTickSize of the
        // current step.
        if(count > 0){
            float avgDiff = (float) minDiff / count;

            if(currentValue - avgDiff < getTickSize(levelStep)){
                currentValue = getTickSize(levelStep);
            }else{
                currentValue -= avgDiff;
                currentValue++;
            }
            baseValue = currentValue;
        }
    }

    public void release(){
    }
}
