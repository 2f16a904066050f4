/*
 * Describes a colour LUT applied to a video: its file path, display labels, flags and two
 * intensities, on top of the inherited keyframes. The effective strength is the LUT's own
 * intensity scaled by a picture intensity for which 10 is neutral, and getTmpLutIntensity reverses
 * that scaling. Copy and reset handle the fields declared here, then defer to the superclass for
 * the keyframe map.
 */
package com.qihoo.vue.configs;

import android.text.TextUtils;

import java.math.BigDecimal;

public class QhLut extends QhIntensityKeyFrame {
    public boolean is_gray = false;
    public boolean is_CurVideo = false;///记录是否是该视频专属的鲁特
    public String sLutPath;
    public String dirname = "";
    public String title = "";
    public double dbLutIntensity = 1;//<lut强度;
    public double intensity = 10;//<画面强度;
    public boolean isVip = false;

    public QhLut() {
    }

    public QhLut(QhLut qhLut) {
        // Overload resolution picks deepCopy(QhLut), so both the fields and the keyframes are
        // copied.
        deepCopy(qhLut);
    }

    /**
     *
     * @param def true:返回xml默认lut强度,  false:返回当前视频lut强度	;
     * @return
     */
    public double getLutIntensity(boolean def) {
        if (def) {
            return dbLutIntensity;
        }
	// A LUT intensity of 0.8 at picture intensity 5 gives 0.8*5/10=0.4. At the default of 10 the
	// value is unchanged apart from rounding.
	BigDecimal b = new BigDecimal(dbLutIntensity*intensity/10);
    	return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    public double getTmpLutIntensity(double dbtmp) {
    	// Reverses getLutIntensity: 0.4 at intensity 5 gives 0.8. intensity must be nonzero, since
    	// an infinite or NaN quotient makes new BigDecimal throw NumberFormatException.
    	BigDecimal b = new BigDecimal(dbtmp*10/intensity);
	    	return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void setLutIntensity(double lut_incentitive) {
        dbLutIntensity = lut_incentitive;
    }

    public void deepCopy(QhLut value){
        this.is_gray = value.is_gray;
        this.is_CurVideo = value.is_CurVideo;///记录是否是该视频专属的鲁特
        this.sLutPath = value.sLutPath;
        this.dirname = value.dirname;
        this.title = value.title;
        this.dbLutIntensity = value.dbLutIntensity;//<lut强度;
        this.intensity = value.intensity;//<画面强度;
        this.isVip = value.isVip;
        //深拷贝
        super.deepCopy(value);
    }

    @Override
    public void clear() {
        // Restores the field defaults, except that sLutPath becomes an empty string rather than
        // null.
        this.is_gray = false;
        this.is_CurVideo = false;///记录是否是该视频专属的鲁特
        this.sLutPath = "";
        this.dirname = "";
        this.title = "";
        this.dbLutIntensity = 1;//<lut强度;
        this.intensity = 10;//<画面强度;
        this.isVip = false;
        super.clear();
    }

    public boolean equal(Object obj) {
        if (this == obj)
            return true;
        // TextUtils.equals treats two null paths as equal. Past this check the paths match, so the
        // result rests on the flags and both intensities; neither the title nor the keyframes are
        // compared.
        if (!(obj instanceof QhLut) || !TextUtils.equals(this.sLutPath, ((QhLut) obj).sLutPath)) {
            return false;
        }
        if (TextUtils.equals(this.sLutPath, ((QhLut) obj).sLutPath) || (TextUtils.equals(this.dirname, ((QhLut) obj).dirname) && TextUtils.equals(this.title, ((QhLut) obj).title))) {
            if (this.is_gray == ((QhLut) obj).is_gray && this.is_CurVideo == ((QhLut) obj).is_CurVideo
                    && this.intensity == ((QhLut) obj).intensity && this.dbLutIntensity == ((QhLut) obj).dbLutIntensity && this.isVip == ((QhLut) obj).isVip)
                return true;
        }
        return false;
    }

    public boolean isExist() { return is_CurVideo && isExistGlobal();}
    /**
     * A path containing none.lut counts as no LUT.
     */
    public boolean isExistGlobal() { return !TextUtils.isEmpty(sLutPath) && !sLutPath.contains("none.lut");}
}
