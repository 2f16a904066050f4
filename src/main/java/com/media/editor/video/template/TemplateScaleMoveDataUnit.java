/*
 * Holds an editable copy of a clip's or picture-in-picture sticker's position and scale, so they
 * can be changed and then written back in one step. A constructor copies the values from either a
 * MediaData or a PIPVideoSticker. fillData pushes the centre and scale back into whichever source
 * objects are set.
 */
package com.media.editor.video.template;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme_glue.view.QhDisplayMode;

public class TemplateScaleMoveDataUnit {
    public MediaData mediaData;
    PIPVideoSticker pIPVideoSticker;
    public float scale_w = 1;
    public float scale_h = 1;
    public float centreX_Per = 0.5f;
    public float centreY_Per = 0.5f;
    public QhDisplayMode scale_type = QhDisplayMode.Fit;
    public int frame_height_show = -1;
    public int frame_width_show = -1;
    public int frame_height = 0;
    public int frame_width = 0;

    public TemplateScaleMoveDataUnit(MediaData mediaData) {
        this.mediaData = mediaData;
        this.scale_w = mediaData.scale_w;
        this.scale_h = mediaData.scale_h;
        this.centreX_Per = mediaData.centreX_Per;
        this.centreY_Per = mediaData.centreY_Per;
        this.frame_height_show = mediaData.frame_height_show;
        this.frame_width_show = mediaData.frame_width_show;
        this.frame_height = mediaData.frame_height;
        this.frame_width = mediaData.frame_width;
        this.scale_type = mediaData.scale_type;
    }

    /**
     * Only replaces the target object. The copied values stay as they are, and fillData will later
     * write them into the new object.
     */
    public void setMediaData(MediaData mediaData) {
        this.mediaData = mediaData;
    }

    /**
     * The sticker has one scale value, so scale_w and scale_h both start from getScalePIP. The
     * frame fields keep their defaults of -1 and 0.
     */
    public TemplateScaleMoveDataUnit(PIPVideoSticker pIPVideoSticker) {
        this.pIPVideoSticker = pIPVideoSticker;
        this.scale_w = pIPVideoSticker.getScalePIP();
        this.scale_h = pIPVideoSticker.getScalePIP();
        this.centreX_Per = pIPVideoSticker.getCentreX_Per();
        this.centreY_Per = pIPVideoSticker.getCentreY_Per();
        this.scale_type = pIPVideoSticker.scale_type;
    }

    /**
     * The sticker receives only scale_w as its scale. MediaData receives both scales, but the
     * frame sizes and scale_type are never written back to either object.
     */
    public void fillData(){
        if (pIPVideoSticker != null) {
            pIPVideoSticker.setCentreX_Per(this.centreX_Per);
            pIPVideoSticker.setCentreY_Per(this.centreY_Per);
            pIPVideoSticker.setScalePIP(this.scale_w);
        }
        if (mediaData != null) {
            mediaData.centreX_Per = centreX_Per;
            mediaData.centreY_Per = centreY_Per;
            mediaData.scale_w = scale_w;
            mediaData.scale_h = scale_h;
        }
    }
}
