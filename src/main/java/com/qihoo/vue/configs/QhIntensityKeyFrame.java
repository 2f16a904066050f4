/*
 * Stores LUT intensity keyframes as a time-sorted map from milliseconds to intensity and answers
 * lookups around a playback time. Because TreeMap iterates keys in ascending order, each lookup
 * walks the entries once and stops at the first key beyond the query time. getBetweenKeyFrame
 * interpolates values between keys linearly and rounds them to two places. moveKeyFrames and
 * removeDisabledKeyFrames rebase the map after a trim, and getIntesityKeyFrames writes it out as
 * frame=intensity pairs.
 */
package com.qihoo.vue.configs;

import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**播放器中，营造Lut强度渐变的类**/

public class QhIntensityKeyFrame {


    /**
     * 关键帧数据集合
     *  第一个参数：关键帧时间轴，长度 长度第二个参数：关键帧强度值
     **/
    public TreeMap<Long, Double> mapKeyFrameDatas;
    public TreeMap<String,Double> mapKeyFrameDatas_str =new TreeMap<String,Double>();

    public QhIntensityKeyFrame() {
        mapKeyFrameDatas = new TreeMap<Long, Double>();
    }

    /**
     * 添加一个关键帧
     * @param time 毫秒
     * @param intensity 强度
     */
    public void addKeyFrameData(long time, double intensity) {
        // Both branches put, so an existing time gets its intensity replaced rather than
        // duplicated.
        if (!mapKeyFrameDatas.containsKey(time)) {
            mapKeyFrameDatas.put(time,intensity);
        }else {
            mapKeyFrameDatas.put(time, intensity);
        }
    }

    /**
     *
     * @param time 删除一个关键帧
     */
    public void deleteKeyFrameData(long time) {
        if (mapKeyFrameDatas.containsKey(time)) {
            mapKeyFrameDatas.remove(time);
        }
    }

    /**
     *清空关键帧数据
     */
    public void clear() {
        mapKeyFrameDatas.clear();
    }

    /**
     * 拷贝传入的关键帧信息到该关键帧对象上
     *
     * @param intensityKeyFrame
     */
    public void deepCopy(QhIntensityKeyFrame intensityKeyFrame) {
        // Merges rather than replaces: entries already here survive unless the source has the same
        // time, in which case the source value wins.
        Iterator<Map.Entry<Long, Double>> iterator = intensityKeyFrame.mapKeyFrameDatas.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Double> entry = iterator.next();
            long time = entry.getKey();
            double value = entry.getValue();
            mapKeyFrameDatas.put(time, value);
        }
    }
/** 是否有关键帧 */
    public boolean hasKeyFrame(){
        return !mapKeyFrameDatas.isEmpty();

    }

    /**
     *
     * @param time 查询时间轴
     * @return 返回离当前时间轴最近的后一个关键帧的时间轴
     */
    public long getNextKeyFrameTime(long time) {
        long next = -1, current ;

        if (mapKeyFrameDatas.isEmpty()) {
            return -1;
        }

        // Ascending order makes the first key strictly after time the nearest one. A key equal to
        // time is skipped, and -1 means there is none.
        Iterator<Map.Entry<Long, Double>> iterator = mapKeyFrameDatas.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Double> entry = iterator.next();
            current = entry.getKey();
            double value = entry.getValue();

            if (current>time) {
                next = current;
                break;
            }
        }
        return  next;
    }

    /**
     * 查询给定时间轴之前的关键帧
     * @param time
     * @return
     */
    public long getPreKeyFrameTime(long time) {
        long prev = -1, current ;

        if (mapKeyFrameDatas.isEmpty()) {
            return -1;
        }

        // Keeps the last key strictly before time; a key equal to time ends the walk without being
        // taken.
        Iterator<Map.Entry<Long, Double>> iterator = mapKeyFrameDatas.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Double> entry = iterator.next();
            current = entry.getKey();
            double value = entry.getValue();

            if (current >=time) {
                break;
            }else{
                prev = current;
            }
        }
        return  prev;
    }


    /**
     * 通过播放器时间轴，返回当前的关键帧强度值
     *
     * @param pts
     * @return
     */
    public double getTempKeyFrameDataByTime(long pts) {
        long prev = -1, next = -1, current = -1;
        double current_value;

        if (mapKeyFrameDatas.isEmpty()) {
            return -1;
        }

        Iterator<Map.Entry<Long, Double>> iterator = mapKeyFrameDatas.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Double> entry = iterator.next();
            current = entry.getKey();
            current_value = entry.getValue();

            // prev ends as the last key at or before pts, and next as the first key after it.
            if (current <= pts) {
                prev = current;
            } else {
                next = current;
                break;
            }
        }

        // Inside the keyed span the value is interpolated; before the first key the first value
        // holds, and after the last key the last value holds. With keys 0→0.2 and 1000→0.8, pts
        // -50 gives 0.2 and pts 1200 gives 0.8. An empty map gives -1.
        if (prev >= 0 && next >= 0) {
            return getBetweenKeyFrame(pts, prev, next);
        } else if (prev == -1) {
            return mapKeyFrameDatas.firstEntry().getValue();
        } else if (next == -1) {
            return mapKeyFrameDatas.lastEntry().getValue();
        } else
            return 0;
    }

    /**
     * 给定具体时间轴，以及前后两个关键帧，计算当前时间轴的强度值
     *
     * @param pts
     * @param prev
     * @param next
     * @return
     */
    private double getBetweenKeyFrame(long pts, long prev, long next) {
        if (prev >= 0 && next >= 0) {
            // The fraction is computed as a float, then the result rounds half up to two places.
            // With keys 0→0.2 and 1000→0.8, pts 333 gives 0.2+0.6*0.333=0.3998, which rounds to
            // 0.40.
            double realvalue = mapKeyFrameDatas.get(prev) + ((mapKeyFrameDatas.get(next)-mapKeyFrameDatas.get(prev)))*((float)(pts-prev)/(next-prev));

            BigDecimal b = new BigDecimal(realvalue);
            BigDecimal rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP);

            return rounded.doubleValue();
        }
        return 0;
    }

    /**
     * 查询当前播放器时间轴，前后两个关键帧的强度值
     */
    public double getBetweenKeyFrameDataByTime(long pts) {
        long prev = -1, next = -1, current = -1;
        double current_value ;

        Iterator<Map.Entry<Long, Double>> iterator = mapKeyFrameDatas.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Double> entry = iterator.next();
            current = entry.getKey();
            current_value = entry.getValue();

            if (current <= pts) {
                prev = current;
            } else {
                next = current;
                break;
            }
        }

        // Unlike getTempKeyFrameDataByTime, this returns 0 outside the keyed span and on an empty
        // map instead of holding an end value.
        if (prev >= 0 && next >= 0) {
            return getBetweenKeyFrame(pts, prev, next);
        } else
            return 0;
    }

    /**
     * 整体移动关键帧
     *
     * @param offsetInMS
     */
    public void moveKeyFrames(long offsetInMS) {
        if (mapKeyFrameDatas.isEmpty())
            return;

        // A clone is iterated so the live map can be cleared and refilled. Keys move earlier by
        // the offset, and any that would go negative are dropped. Keys 500 and 1500 with an offset
        // of 1000 leave a single key at 500 holding the old 1500 value.
        TreeMap<Long, Double> tempMap = (TreeMap<Long, Double>) mapKeyFrameDatas.clone();
        if (offsetInMS != 0) {
            mapKeyFrameDatas.clear();
            Iterator<Map.Entry<Long, Double>> iterator = tempMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, Double> entry = iterator.next();
                long time = entry.getKey();
                double intensity = entry.getValue();
                long temp = time - offsetInMS;
                if (temp >= 0)
                    mapKeyFrameDatas.put(temp, intensity);
            }
        }

    }
    /**
     * 去除裁剪时间轴之外的关键帧
     */
    public void removeDisabledKeyFrames(long in, long out) {
        Iterator<Map.Entry<Long, Double>> iterator = mapKeyFrameDatas.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Long, Double> entry = iterator.next();

            // Keeps keys from 0 to out-in inclusive, measured from the trim start. iterator.remove
            // lets entries be deleted during the walk without a ConcurrentModificationException.
            if (entry.getKey() >= 0 && entry.getKey() <= (out - in)) {
                continue;
            } else
                iterator.remove();
        }
    }

    public String getIntesityKeyFrames(long nDuration, double nSpeed) {
        int index = 0;
        String strKeyFrames = "";
        String strTemp;
        int nFrameIndex;
        Iterator<Map.Entry<Long, Double>> iterator = mapKeyFrameDatas.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Long, Double> entry = iterator.next();
            // Keys are divided by nSpeed before conversion to frame indexes, so at speed 2 a key
            // at 2000 ms is placed at 1000 ms.
            long time = (long) (entry.getKey() / nSpeed);
            double intensity = entry.getValue();

            //第一帧
            if (index == 0) {
                // The first entry's intensity is also written at frame 0, so a non-empty map
                // always yields a frame 0 entry even when the first key is later.
                strKeyFrames += "" + 0 + "=" + intensity + ";";
            }

            nFrameIndex = ConvertDataUtils.convertFrameIndex(time);
            strKeyFrames += "" + nFrameIndex + "=" + intensity;

            //最后一帧
            if (index == mapKeyFrameDatas.size() - 1) {
                // The last entry's intensity is repeated at the frame for nDuration minus 40 ms,
                // but only when that frame lies beyond the last key. The result has the shape
                // 0=a;f1=a;f2=b with an optional ;fl=b and no trailing separator. An empty map
                // yields an empty string.
                int last = ConvertDataUtils.convertFrameIndex(nDuration - 40l);
                if(last>nFrameIndex){
                    strKeyFrames += ";" + last+ "=" + intensity;
                }
            } else
                strKeyFrames += ";";
            index ++;
        }

        return strKeyFrames;
    }
}
