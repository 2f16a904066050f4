/*
 * Maps effect names used by the property API to values taken from the wrapped media data or
 * sticker. TimelineItem's getProperties and applyProperties call readProperties and
 * writeProperties, and both route through dispatchEffect with an is_write flag. Each handler picks
 * its branch with findByClass on the wrapped data. On a read, a handler fills the Properties. On a
 * write, most handlers only report whether the effect applies; the pixelation handler is the one
 * that changes the wrapped object. The preview, frame, bounds and position overrides return null
 * or false.
 */
package app.timeline.element;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.layout.OrientedRect;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.vue.configs.QhBeauty;

import java.util.Properties;

public class MediaItem extends AudioElement {

    public MediaItem(engine engine, Object data) {
        super(engine, data);
    }

    @Override
    protected boolean readProperties(String name, Properties props) {
        return dispatchEffect(name, props, false);
    }

    @Override
    protected boolean writeProperties(String name, Properties props) {
        return dispatchEffect(name, props, true);
    }

    /**
     * Matches the effect name exactly and case-sensitively, and any other name returns false. Both
     * watermark and movit.naitang_effect use the watermark handler, and movit.green_replacing goes
     * to the LUT handler.
     */
    private boolean dispatchEffect(String name, Properties props, boolean is_write) {
        boolean success;
        if (name.equals("watermark"))
            success = fillWatermarkProperties(props, is_write);
        else if (name.equals("movit.green_replacing"))
            success = fillLutProperties(props, is_write);
        else if (name.equals("movit.transform"))
            success = fillLutTransformProperties(props, is_write);
        else if (name.equals("movit.color_filter_small"))
            success = fillColorFilterProperties(props, is_write);
        else if (name.equals("movit.mirror"))
            success = fillMirrorProperties(props, is_write);
        else if (name.equals("movit.opacity"))
            success = fillOpacityProperties(props, is_write);
        else if (name.equals("movit.layer_adjust"))
            success = fillLayerProperties(props, is_write);
        else if (name.equals("movit.naitang_effect"))
            success = fillWatermarkProperties(props, is_write);
        else if (name.equals("movit.face_beauty"))
            success = fillBeautyProperties(props, is_write);
        else if (name.equals("movit.pixelation"))
            success = fillPixelationProperties(props, is_write);
        else success = false;
        return success;
    }

    //////////////////////
    ///  get offset  /////
    //////////////////////
    @Override
    public int[] getOffset() {
        // With a {0, 0} offset, isActive is true and countVisible(true) equals length(), because
        // both offsets are zero.
        return new int[]{0, 0};
    }

    ////////////////////////////////
    /// common property getter  ///
    ////////////////////////////////

    private boolean fillWatermarkProperties(Properties props, boolean is_write) {
        // Applies only to BaseSticker data. A read reports the sticker path as the resource, plus
        // a fixed distort value and centred alignment; a write changes nothing and just reports
        // success.
        BaseSticker sticker = findByClass(BaseSticker.class);
        if (sticker != null) {
            if (!is_write) {
                props.setProperty("resource", sticker.getPath());
                props.setProperty("distort", "1");
                props.setProperty("composite.halign", "centre");
                props.setProperty("composite.valign", "middle");
            }
            return true;
        }
        return false;
    }

    private boolean fillLutProperties(Properties props, boolean is_write) {
        // LUT values come from the media's qhlut: the path, the intensity from
        // getLutIntensity(false), and is_gray as 1 or 0. For a sticker, the three keys are set to
        // blank values with is_gray 0 on both reads and writes. Any other data returns false.
        MediaData v = findByClass(MediaData.class);
        if (v != null) {
            if (!is_write) {
                props.setProperty("lut_map", v.qhlut.sLutPath);
                props.setProperty("intensity", String.valueOf(v.qhlut.getLutIntensity(false)));
                props.setProperty("is_gray", String.valueOf(v.qhlut.is_gray ? 1 : 0));
            }
        } else if (findByClass(BaseSticker.class) != null) {
            props.setProperty("lut_map", "");
            props.setProperty("intensity", "");
            props.setProperty("is_gray", "0");
        } else return false;
        return true;
    }

    protected boolean fillColorFilterProperties(Properties props, boolean is_write) {
        // A write returns false straight away. A read fills the same three LUT keys as
        // fillLutProperties, blank for a sticker, and returns false for other data.
        if (!is_write) {
            MediaData v = findByClass(MediaData.class);
            if (v != null) {
                if (!is_write) {
                    props.setProperty("lut_map", v.qhlut.sLutPath);
                    props.setProperty("intensity", String.valueOf(v.qhlut.getLutIntensity(false)));
                    props.setProperty("is_gray", String.valueOf(v.qhlut.is_gray ? 1 : 0));
                }
                return true;
            } else if (findByClass(BaseSticker.class) != null) {
                props.setProperty("lut_map", "");
                props.setProperty("intensity", "");
                props.setProperty("is_gray", "0");
                return true;
            }
        }
        return false;
    }

    private boolean fillLutTransformProperties(Properties props, boolean is_write) {
        // Same branches and keys as fillLutProperties, so movit.transform reports the media's LUT
        // path, intensity and gray flag.
        MediaData v = findByClass(MediaData.class);
        if (v != null) {
            if (!is_write) {
                props.setProperty("lut_map", v.qhlut.sLutPath);
                props.setProperty("intensity", String.valueOf(v.qhlut.getLutIntensity(false)));
                props.setProperty("is_gray", String.valueOf(v.qhlut.is_gray ? 1 : 0));
            }
        } else if (findByClass(BaseSticker.class) != null) {
            props.setProperty("lut_map", "");
            props.setProperty("intensity", "");
            props.setProperty("is_gray", "0");
        } else return false;
        return true;
    }

    /**
     * The layer and opacity handlers accept any data, on reads and on writes, and leave props as
     * they are.
     */
    private boolean fillLayerProperties(Properties props, boolean is_write) {
        return true;
    }

    private boolean fillOpacityProperties(Properties props, boolean is_write) {
        return true;
    }

    private boolean fillMirrorProperties(Properties props, boolean is_write) {
        // Media data is checked first and a sticker second. The mirror direction goes into the
        // backend key as its decimal string, and a write only reports whether either case applies.
        MediaData v = findByClass(MediaData.class);
        if (v != null) {
            if (!is_write) {
                props.setProperty("backend", String.valueOf(v.mirrorDirection));
            }
            return true;
        } else {
            BaseSticker sticker = findByClass(BaseSticker.class);
            if (sticker != null) {
                if (!is_write) {
                    props.setProperty("backend", String.valueOf(sticker.getMirrorDirection()));
                }
                return true;
            } else return false;
        }
    }

    private boolean fillBeautyProperties(Properties props, boolean is_write) {
        // Only media data qualifies; sticker data returns false. whiten_level is filled from
        // beauty.smooth. When beauty.exist is false, both levels are blank strings rather than
        // numbers.
        MediaData v = findByClass(MediaData.class);
        if (v != null) {
            if (!is_write) {
                QhBeauty beauty = v.beauty;
                if (beauty.exist) {
                    props.setProperty("whiten_level", String.valueOf(beauty.smooth));
                    props.setProperty("soft_level", String.valueOf(v.beauty.soft));
                } else {
                    props.setProperty("whiten_level", "");
                    props.setProperty("soft_level", "");
                }
            }
            return true;
        }
        BaseSticker sticker = findByClass(BaseSticker.class);
        return false;
    }

    private boolean fillPixelationProperties(Properties props, boolean is_write) {
        // Only a PIPVideoSticker with pixelation turned on qualifies; any other data returns false
        // for both reads and writes.
        PIPVideoSticker v = findByClass(PIPVideoSticker.class);
        if (v == null) return false;
        if (!v.isPixelation()) return false;
        String pixelation = "";
        // A write sets the sticker's block size from the pixel key, using 20 when that key is
        // absent.
        if (is_write) {
            // Integer.valueOf and Double.valueOf throw NumberFormatException on text that is not a
            // number. Missing corner keys default to 0.0, the value a read reports.
            v.setPixelationBlock(Integer.valueOf(props.getProperty("pixel", "20")));
            pixelation = props.getProperty("left_top", String.valueOf(0.0));
            double left = Double.valueOf(pixelation);
            pixelation = props.getProperty("top", String.valueOf(0.0));
            double top = Double.valueOf(pixelation);
            pixelation = props.getProperty("right", String.valueOf(0.0));
            double right = Double.valueOf(pixelation);
            pixelation = props.getProperty("bottom", String.valueOf(0.0));
            double bottom = Double.valueOf(pixelation);
        } else {
            // A read reports the sticker's block size, and all four corners as 0.0.
            props.setProperty("pixel", String.valueOf(v.getPixelationBlock()));
            props.setProperty("left_top", String.valueOf(0.0));
            props.setProperty("top", String.valueOf(0.0));
            props.setProperty("right", String.valueOf(0.0));
            props.setProperty("bottom", String.valueOf(0.0));
        }
        return true;
    }

    /**
     * MediaItem reports no preview, frame, bounds or position, and is never selected or ready.
     */
    @Override
    public Bitmap getPreview() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public Bitmap getFrame(int position) {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public OrientedRect position() {
        return null;
    }

    @Override
    public Rect getBounds() {
        return null;
    }
}
