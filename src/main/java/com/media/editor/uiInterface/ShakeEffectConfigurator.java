/*
 * Turns a numbered shake preset into keyframe strings on a media filter. applyShake reads the
 * preset's JSON asset into shakeConfigJson, parseShakeEffect turns that text into a ShakeEffect
 * with its ShakeItem list, and applyShake then scales each item's time ratios into frame numbers
 * within the clip. Items are grouped by shake type into one semicolon-separated keyframe string
 * per type: scaleX strings come from buildShakeValue, the rest are built inline, and
 * shakeCurveSuffix supplies the easing marker. Each grouped string is then set on the filter under
 * a mapped property name, and main-track clips get fixed defaults for any of the four properties
 * left unset.
 */
package com.media.editor.uiInterface;

import android.text.TextUtils;

import com.media.editor.util.AssetUtils;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.configs.QhElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShakeEffectConfigurator {

    /**
     * Text of the asset last read by applyShake; it must be assigned before parseShakeEffect runs,
     * because that method parses this field.
     */
    String shakeConfigJson;

    /**
     * Effect-wide timing and anchor: startTimeRatio places the effect start within the clip,
     * endTimeRatio covers part of what remains after that start, and the anchor becomes
     * percentages in scaleX strings.
     */
    public class ShakeEffect {
        public double startTimeRatio = 0.0;
        public double endTimeRatio = 0.0;
        public double anchorX = 0.5;
        public double anchorY = 0.5;
        public List<ShakeItem> items = new ArrayList<>();
    }

    /**
     * One keyframe segment for a single property; its time ratios are fractions of the effect's
     * own start-to-end frame range, and its start and end values become the two keyframe values.
     */
    public class ShakeItem {
        public String shakeType = "";
        public String curveType = "";
        public double startValue = 0.0;
        public double endValue = 0.0;
        public double startTimeRatio = 0.0;
        public double endTimeRatio = 0.0;
    }

    /**
     * Assets are indexed from zero while the preset number in MediaData.shakeEffect runs from 1 to
     * 8, so number n reads entry n-1.
     */
    String[] shakeFiles = new String[] {
        "perject_shake_to_01.json", "perject_shake_to_02.json",
        "perject_shake_to_03.json", "perject_shake_to_04.json",
        "perject_shake_to_05.json", "perject_shake_to_06.json",
        "perject_shake_to_07.json", "perject_shake_to_08.json",
    };

    /**
     * Maps a curve type to the keyframe operator suffix; unknown types get none.
     */
    private String shakeCurveSuffix(String curveType) {
        String suffix = "";
        // A switch on a null String throws NullPointerException; items built by parseShakeEffect
        // carry an empty string instead, which matches no case and keeps the empty suffix.
        switch (curveType) {
            case "easeInOutBack":
                suffix = "&";
                break;
            case "easeOutCubic":
                suffix = "@";
                break;
            case "easeOutElastic":
                suffix = "$";
                break;
            // Linear curves get the same empty suffix as an unrecognized type.
            case "mlt_keyframe_linear":
                suffix = "";
                break;
            case "mlt_keyframe_discrete":
                suffix = "|";
                break;
            case "mlt_keyframe_smooth":
                suffix = "~";
                break;
        }

        return suffix;
    }

    public void applyShake(Filter filter, Filter filter1, MediaData mediaData, boolean isMainTrack) {
        // A missing or non-numeric value leaves -1, which the range check rejects, so the filter
        // is left untouched.
        int shakeIndex = -1;
        try {
            shakeIndex = Integer.parseInt(mediaData.shakeEffect);
        } catch (Exception e) {
        }
        if (shakeIndex < 1 || shakeIndex > 8) {
            return;
        }

        shakeConfigJson = AssetUtils.readAssetText(shakeFiles[shakeIndex-1]);

        ShakeEffect shakeEffect = parseShakeEffect(mediaData.shakeEffect);

        if (TextUtils.isEmpty(mediaData.shakeEffect) || shakeEffect == null) {
            return;
        }

        //将抖动时间比当前时间短40ms。
        long mediaTimeLength = mediaData.endTime-mediaData.beginTime-40;

        // inFrame is the clip's first frame, and outFrame is the frame reached 40 ms before the
        // clip ends.
        int inFrame = (int)QhElement.ms_to_frame(0, QhElement.FPS);
        int outFrame = (int)QhElement.ms_to_frame(mediaTimeLength, QhElement.FPS);

        // startTime is startTimeRatio of the clip's frame span, and endTime covers endTimeRatio of
        // what remains after startTime, not of the whole clip: with inFrame 0, outFrame 100 and
        // ratios 0.2 and 0.5, startTime is 20 and endTime is 20 + 80 × 0.5 = 60.
        int startTime = (int) (inFrame + (outFrame - inFrame) * shakeEffect.startTimeRatio);
        int endTime = (int) (startTime + (outFrame - startTime) * shakeEffect.endTimeRatio);
        // Ratios above 1 would push endTime past the clip, so it is capped at outFrame.
        if (endTime > outFrame) {
            endTime = outFrame;
        }

        // Holds one keyframe string per shake type; several items of the same type append to that
        // one string, separated by semicolons.
        HashMap<String, String> shakePropertiesValueMap = new HashMap<String, String>();
        for (int i = 0; i < shakeEffect.items.size(); i++) {
            ShakeItem shakeItem = shakeEffect.items.get(i);
            if (!TextUtils.isEmpty(shakeItem.shakeType)) {
                String shakeValue = "";
                // Item ratios are fractions of the effect range: with a range of 20 to 60 and
                // ratios 0.25 and 1.0, the keyframes fall at frames 30 and 60.
                int localStartTime = (int)(startTime + (endTime-startTime) * shakeItem.startTimeRatio);
                int localEndTime = (int)(startTime + (endTime-startTime) * shakeItem.endTimeRatio);
                if (localEndTime > endTime) {
                    localEndTime = endTime;
                }

                // For translation and rotation this only fetches the string built so far; their
                // keyframes are appended after the chain.
                if (shakeItem.shakeType.equals("transX")) {
                    if (shakePropertiesValueMap.containsKey("transX")) {
                        shakeValue = shakePropertiesValueMap.get("transX") + "";
                    }
                } else if (shakeItem.shakeType.equals("transY")) {
                    if (shakePropertiesValueMap.containsKey("transY")) {
                        shakeValue = shakePropertiesValueMap.get("transY");
                    }
                } else if (shakeItem.shakeType.equals("rotation")) {
                    if (shakePropertiesValueMap.containsKey("rotation")) {
                        shakeValue = shakePropertiesValueMap.get("rotation");
                    }
                } else if (shakeItem.shakeType.equals("scaleX")) {
                    if (shakePropertiesValueMap.containsKey("scaleX")) {
                        shakeValue = shakePropertiesValueMap.get("scaleX");
                    }
                    if (!TextUtils.isEmpty(shakeValue)) {
                        shakeValue += ";";
                    }

                    // scaleX takes the transform_rect form from buildShakeValue and skips the
                    // inline keyframe code below.
                    String buildShakeValue = buildShakeValue(shakeEffect, shakeItem, localStartTime, localEndTime);

                    shakeValue += buildShakeValue;
                    shakePropertiesValueMap.put(shakeItem.shakeType, shakeValue);
                    continue;
                } else if (shakeItem.shakeType.equals("scaleY")) {
                    // scaleY items are dropped, because buildShakeValue sets width and height
                    // together from the scaleX item.
                    continue;
                }

                // Types other than those named above also reach this point and are stored under
                // their own key, but the final loop sets no property for them.
                if (!TextUtils.isEmpty(shakeValue)) {
                    shakeValue += ";";
                }

                String curveSuffix = shakeCurveSuffix(shakeItem.curveType);
                // Each segment adds two keyframes, each written as frame, curve suffix, '=' and
                // value: frames 20 and 60 with easeOutCubic and values 0 and 10 give
                // 20@=0.0;60@=10.0.
                shakeValue += localStartTime + curveSuffix + "=" + shakeItem.startValue + ";";
                shakeValue += localEndTime + curveSuffix + "=" + shakeItem.endValue;
                shakePropertiesValueMap.put(shakeItem.shakeType, shakeValue);
            }
        }

        // On the main track all four mapped properties end up set, and any missing one gets a
        // fixed keyframe string in the same layout as the generated ones.
        if (isMainTrack) {
            if (!shakePropertiesValueMap.containsKey("rotation")) {
                shakePropertiesValueMap.put("rotation", "0$=0.0;99$=0.0");
            }
            if (!shakePropertiesValueMap.containsKey("scaleX")) {
                shakePropertiesValueMap.put("scaleX", "0$=50.0%/50.0%:0.0%x0.0%; 99$=50.0%/50.0%:0.0%x0.0%");
            }
            if (!shakePropertiesValueMap.containsKey("transY")) {
                shakePropertiesValueMap.put("transY", "0$=0.0;99$=0.0");
            }
            if (!shakePropertiesValueMap.containsKey("transX")) {
                shakePropertiesValueMap.put("transX", "0$=0.0;99$=0.0");
            }
        }

        // Shake types map to filter property names; HashMap iteration order is unspecified, so the
        // properties are set in no fixed order.
        for (Map.Entry<String, String> entry : shakePropertiesValueMap.entrySet()) {
            String shakeType = entry.getKey();
            if (TextUtils.isEmpty(shakeType)) {
                continue;
            }
            String property = null;
            if (shakeType.equals("transX")) {
                property = "offset_x";
            } else if (shakeType.equals("transY")) {
                property = "offset_y";
            } else if (shakeType.equals("rotation")) {
                property = "rotate";
            } else if (shakeType.equals("scaleX")) {
                property = "transform_rect";
            } else {
                continue;
            }
            filter.set(property, entry.getValue());
        }
    }

    /**
     * Builds a ShakeEffect from shakeConfigJson. Returns null when the text has no top-level
     * shakeEffect object; on a JSONException it prints the stack trace and returns whatever was
     * built so far, which may be null.
     */
    private ShakeEffect parseShakeEffect(String shakeEffectKey) {
        ShakeEffect shakeEffect = null;
        try {
            JSONObject jsonObject = new JSONObject(shakeConfigJson);
            if (jsonObject.has("shakeEffect")) {
                JSONObject shakeEffectJson = jsonObject.getJSONObject("shakeEffect");
                shakeEffect = new ShakeEffect();
                // optDouble gives NaN for an absent key, replacing the field defaults, and a NaN
                // ratio casts to frame 0 in applyShake.
                shakeEffect.anchorX = shakeEffectJson.optDouble("anchorX");
                shakeEffect.anchorY = shakeEffectJson.optDouble("anchorY");
                shakeEffect.startTimeRatio = shakeEffectJson.optDouble("startTimeRatio");
                shakeEffect.endTimeRatio = shakeEffectJson.optDouble("endTimeRatio");

                JSONArray itemsArray = shakeEffectJson.optJSONArray("shakeItems");
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject itemJson = itemsArray.optJSONObject(i);
                    ShakeItem shakeItem = new ShakeItem();
                    // optString returns an empty string for a missing key, so applyShake skips
                    // such an item.
                    shakeItem.shakeType = itemJson.optString("shakeType");
                    shakeItem.curveType = itemJson.optString("curveType");
                    shakeItem.startValue = itemJson.optDouble("startValue");
                    shakeItem.endValue = itemJson.optDouble("endValue");
                    shakeItem.startTimeRatio = itemJson.optDouble("startTimeRatio");
                    shakeItem.endTimeRatio = itemJson.optDouble("endTimeRatio");
                    shakeEffect.items.add(shakeItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shakeEffect;
    }

    /**
     * Builds a transform_rect keyframe pair, where each keyframe is frame plus curve suffix, '=',
     * anchor x%/y%, ':', then width%xheight% from the item value times 100. With anchor 0.5,
     * values 1.0 and 1.5, frames 20 and 60 and a linear curve, it gives
     * 20=50.0%/50.0%:100.0%x100.0%; 60=50.0%/50.0%:150.0%x150.0%.
     */
    private String buildShakeValue(ShakeEffect shakeEffect, ShakeItem shakeItem, int startTime, int endTime) {
        String shakeValue = "";

        // An empty result appends nothing to the caller's scaleX string apart from any separator
        // already added.
        if (shakeEffect == null || shakeItem == null) {
            return shakeValue;
        }

        String curveSuffix = shakeCurveSuffix(shakeItem.curveType);

        double scanleX = shakeEffect.anchorX * (double)100;
        double scanleY = shakeEffect.anchorY * (double)100;
        double moveScaleX = shakeItem.startValue * (double)100;
        // Width and height both come from the same item value, so the scale applied is uniform.
        double moveScaleY = shakeItem.startValue * (double)100;
        shakeValue += startTime + curveSuffix + "=";
        shakeValue += scanleX + "%/" + scanleY + "%:";
        shakeValue += moveScaleX + "%x" + moveScaleY + "%; ";

        moveScaleX = shakeItem.endValue * (double)100;
        moveScaleY = shakeItem.endValue * (double)100;
        shakeValue += endTime + curveSuffix + "=";
        shakeValue += scanleX + "%/" + scanleY + "%:";
        shakeValue += moveScaleX + "%x" + moveScaleY + "%";

        return shakeValue;
    }
}
