/*
 * Turns an effect's JSON text into public fields: name, ID, type, loop count, music, and one
 * TextureConfig per element of the "texture" array, kept in array order. The constructor catches
 * any exception and drops it, so a malformed string leaves every field at its Java default.
 */
package com.qihoo.render.ve.config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EffectConfig {

    public static final int TYPE_SEQUENCE = 0;
    public static final int TYPE_OVERLAY = 1;

    public String name;
    public String id;
    public int type;
    public int   loopCount;
    public String   music;
    public ArrayList<TextureConfig>  textures;
    public int version;
    public int status = 0;

    /**
     * Keys are read with opt getters, so a missing key gives 0 or an empty string rather than an
     * exception.
     */
    public EffectConfig(String jsonString){

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            name = jsonObject.optString("Name");
            id = jsonObject.optString("ID");
            type = jsonObject.optInt("Type");  // 0-Sequence | 1-Overlay

            loopCount = jsonObject.optInt("loop");
            music = jsonObject.optString("music");

            JSONArray array = jsonObject.optJSONArray("texture");
            if (array != null) {
                // textures is created only when a "texture" array exists; otherwise it stays null,
                // and callers must check before iterating.
                textures = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    TextureConfig textureConfig = new TextureConfig(obj);
                    textures.add(textureConfig);
                }
            }
        }
        catch (Exception e){

        }

    }
}
