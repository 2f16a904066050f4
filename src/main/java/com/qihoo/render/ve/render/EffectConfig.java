package com.qihoo.render.ve.render;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The config of a "boom" effect folder (its "config" file, JSON): a reference frame size and
 * layers, each an image sequence in its own sub folder (folderName + index + ".png") played at
 * frameRate from startFrame, placed either at the effect's centre (mode 0) or at an offset
 * (mode 1), scaled to fit (scaleMode 0) or to fill (1) the view.
 *
 * JSON: {"width":720,"height":1280,"items":[{"folder":"a","frameCount":10,"frameRate":25,
 * "startFrame":0,"mode":0,"scaleMode":0,"offsetX":0,"offsetY":0,"w":720,"h":1280,
 * "anchorX":360,"anchorY":640}]} ("layers" is read as well as "items"). A config that can't be
 * read has no items.
 */
public class EffectConfig {
    public static class EffectLayer {
        public String folderName = "";
        public int frameCount;
        public float frameRate = 25f;
        public int startFrame;
        public int mode;
        public int scaleMode;
        public float offsetX;
        public float offsetY;
        public float width;
        public float height;
        public float anchorX;
        public float anchorY;

        EffectLayer(JSONObject o) {
            folderName = o.optString("folder", o.optString("folderName", ""));
            frameCount = o.optInt("frameCount", o.optInt("count", 0));
            frameRate = (float) o.optDouble("frameRate", o.optDouble("fps", 25));
            startFrame = o.optInt("startFrame", o.optInt("start", 0));
            mode = o.optInt("mode", 0);
            scaleMode = o.optInt("scaleMode", 0);
            offsetX = (float) o.optDouble("offsetX", o.optDouble("x", 0));
            offsetY = (float) o.optDouble("offsetY", o.optDouble("y", 0));
            width = (float) o.optDouble("w", o.optDouble("width", 0));
            height = (float) o.optDouble("h", o.optDouble("height", 0));
            anchorX = (float) o.optDouble("anchorX", width / 2);
            anchorY = (float) o.optDouble("anchorY", height / 2);
        }
    }

    public int referenceWidth = 720;
    public int referenceHeight = 1280;
    /** The layers; layers and items are the same list. */
    public List<EffectLayer> items = new ArrayList<>();
    public List<EffectLayer> layers = items;

    public EffectConfig(String json) {
        try {
            JSONObject o = new JSONObject(json);
            referenceWidth = o.optInt("width", referenceWidth);
            referenceHeight = o.optInt("height", referenceHeight);
            JSONArray array = o.optJSONArray("items");
            if (array == null) {
                array = o.optJSONArray("layers");
            }
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject layer = array.optJSONObject(i);
                    if (layer != null) {
                        items.add(new EffectLayer(layer));
                    }
                }
            }
        } catch (Exception e) {
            items.clear();
        }
    }
}
