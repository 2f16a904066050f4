/*
 * Holds one texture entry of an effect config, filling each field from a JSON key with opt
 * getters. A missing key gives 0 for integers and an empty string for imageName. A missing float
 * key gives NaN, since optDouble returns NaN and the cast keeps it.
 */
package com.qihoo.render.ve.config;

import org.json.JSONObject;

public class TextureConfig {

    public static final int TYPE_PRIMARY = 0;
    public static final int TYPE_SECONDARY = 1;

    public int expressionType;
    public int frameCount;
    public int radiusType;
    public int blendType;
    public int radius;
    public int midType;
    public float midX;
    public float midY;
    public int scaleType;
    public float scaleRatio;
    public int assetOffsetX;
    public int assetOffsetY;
    public int anchorOffsetX;
    public int anchorOffsetY;
    public int faceCount;
    public int skipCount;
    public String imageName;

    /**
     * A null item throws inside the try, which is caught and printed, so the object then keeps the
     * preset expressionType and blendType.
     */
    public TextureConfig(JSONObject item){

        expressionType = TYPE_PRIMARY;
        blendType = 1;

        try{
            expressionType = item.optInt("expressiontype");
            frameCount = item.optInt("mframeCount");
            radiusType = item.optInt("radius_Type");
            radius = item.optInt("mradius");
            midType = item.optInt("mid_Type");
            midX = (float) item.optDouble("mid_x");
            midY = (float) item.optDouble("mid_y");
            scaleType = item.optInt("scale_Type");
            scaleRatio = (float) item.optDouble("scale_ratio");
            assetOffsetX = item.optInt("asize_offset_x");
            assetOffsetY = item.optInt("asize_offset_y");
            anchorOffsetX = item.optInt("anchor_offset_x");
            anchorOffsetY = item.optInt("anchor_offset_y");
            faceCount = item.optInt("mfaceCount");
            skipCount = item.optInt("skipcount");
            blendType = item.optInt("blendType");
            imageName = item.optString("imageName");

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
