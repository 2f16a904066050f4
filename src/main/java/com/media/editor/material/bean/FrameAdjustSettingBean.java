/*
 * Holds the list of adjustment settings, where each SettingsBean maps a 0–100 slider progress to
 * an integer value within a two-element range [min, max]. initInitialProgressByValue and
 * initValueByProcess convert between the two. getValueSmall and getFloatRadioStrByProcess turn
 * them into one-decimal display numbers, and isChange compares the value with originalValue. The
 * range methods do nothing or return a default unless range holds exactly two entries.
 */
package com.media.editor.material.bean;

import com.media.editor.util.utils;
import com.qihoo.vue.configs.QhLayerAdjust;

import java.math.BigDecimal;
import java.util.List;

public class FrameAdjustSettingBean {

    private List<SettingsBean> settings; //调节项配置

    public List<SettingsBean> getSettings() {
        return settings;
    }

    public void setSettings(List<SettingsBean> settings) {
        this.settings = settings;
    }

    public static class SettingsBean extends BaseMaterialBean {

        private String name; //名称
        private String enName;
        public String localLanguageName; //当前语言名称
        /**
         * Read as [min, max]; every method except getValueSmall tolerates null here.
         */
        private List<Integer> range; //范围
        private int drawableId;
        private int process; // 0-100 进度
        private int value;
        private int selectDrawableId;
        private String tag;
        /**
         * No setter exists here, so originalValue stays 0 and isChange reports true whenever value
         * is non-zero.
         */
        private int originalValue = 0;
        private boolean isVip = false;

        private QhLayerAdjust qhLayerAdjust;

        public int getDrawableId() {
            return drawableId;
        }

        public String getEnName() {
            return enName;
        }

        /**
         * Scales the progress, not the range: it takes progress/10, subtracts 5 when min is
         * negative, and rounds half-up to one decimal. Progress 73 gives 7.3 for [0,100] and 2.3
         * for [-100,100]. The range values only gate the calculation, and an invalid range gives
         * 0.
         */
        public float getFloatRadioStrByProcess(int process) {
            if(range != null && range.size() == 2){
                int max = range.get(1); //最大值:100
                int min = range.get(0); //最小值:-100
                int radio = max - min;
                if(radio > 0){
                    float rr = process/10f;
                    if(min < 0){
                        rr = rr-5;
                    }
                    BigDecimal b   =   new BigDecimal(rr);
                    rr = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();


                    return rr;
                }
            }
            return 0;
        }

        public String getName() {
            return name;
        }

        public int getProcess() {
            return process;
        }

        public QhLayerAdjust getQhLayerAdjust() {
            return qhLayerAdjust;
        }

        public List<Integer> getRange() {
            return range;
        }

        public int getSelectDrawableId() {
            return selectDrawableId;
        }

        public String getTag() {
            return tag;
        }

        public int getValue() {
            return value;
        }

        //按范围缩放,保留一位小数
        public String getValueSmall(){
            // Requires range to be non-null.
            if(range.size() == 2){
                int min = range.get(0); //最小值
                int max = range.get(1); //最大值
                // With [0,100] and value 37: 37*10/100 = 3.7, returned as "3.7"; a zero result
                // returns "0" rather than "0.0".
                if(min == 0 && max > 0){
                    double r=  utils.roundHalfUp(value*10d/max,1);
                    if(r == 0){
                        return "0";
                    }
                    return r+"";
                }else if(min < 0 && max > 0 ) {
                    double r=  utils.roundHalfUp(value*5d/max,1);
                    if(r == 0){
                        return "0";
                    }
                    return r+"";
                }
            }
            // Any other range, or a size other than two, shows the raw integer.
            return value+"";
        }

        //初始化进度,根据value显示进度条
        public void initInitialProgressByValue(int value){
            if(range != null && range.size() == 2){
                int max = range.get(1); //最大值:100
                int min = range.get(0); //最小值:-100
                // Example with [-100,100] and value 20: (20+100)/200 = 0.6, so process becomes 60;
                // the int cast truncates, so 0.995 becomes 99.
                float percent = ((value - min)*1f)/(max - min); //进度百分比
                process = (int) (percent * 100);
            }
        }

        //初始化value
        public void initValueByProcess(int process){
            if(range != null && range.size() == 2){
                int max = range.get(1); //最大值:100
                int min = range.get(0); //最小值:-100
                int radio = max - min;
                if(radio > 0){
                    // Inverse of the above: process 60 on [-100,100] gives 0.6*200 = 120, plus
                    // -100 = 20. The product is truncated before min is added, and value is left
                    // unchanged when max is not above min.
                    value = (int) ((process / 100f) * radio) + min;
                }
            }
        }

        //是否变化了
        public boolean isChange(){

            if (originalValue==value){
                return false;
            }
            return true;
        }

        //最小值是否为负数
        public boolean isMinIsNegative(){
            // True only for a two-element range whose first entry is negative; null or other sizes
            // give false.
            if(range != null && range.size() == 2){
                int min = range.get(0);
                if(min<0){
                    return true;
                }
                return false;
            }
            return false;
        }

        public boolean isVip() {
            return isVip;
        }

        public void setDrawableId(int drawableId) {
            this.drawableId = drawableId;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProcess(int process) {
            this.process = process;
        }

        public void setQhLayerAdjust(QhLayerAdjust qhLayerAdjust) {
            this.qhLayerAdjust = qhLayerAdjust;
        }

        public void setRange(List<Integer> range) {
            this.range = range;
        }

        public void setSelectDrawableId(int selectDrawableId) {
            this.selectDrawableId = selectDrawableId;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }
    }
}
