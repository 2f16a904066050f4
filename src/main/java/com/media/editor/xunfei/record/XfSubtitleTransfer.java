/*
 * Mutable record for one audio recording's subtitle transfer. It holds the sticker indices it
 * produced, its time range and playback offsets, the source file, voice id, speed and subtitle
 * type. fromJson and toJson round-trip it through a JSON object. reset returns it to the empty
 * state that the manager's delete paths depend on.
 */
package com.media.editor.xunfei.record;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XfSubtitleTransfer {
    public List<Integer> stickerIds;
    public long beginTime;
    public long endTime;
    public String filePath;
    public String voiceId;
    public XFSubtitleTypeEnum type;
    public String invariantId;
    public double dbSpeed;
    public long offsetStartTime;
    public long offsetEndTime;

    public XfSubtitleTransfer() {
        this.stickerIds = new ArrayList<>();
        this.offsetStartTime = 0;
        this.offsetEndTime = 0;
        // A new transfer starts with times of -1, while reset sets them to 0.
        this.beginTime = -1;
        this.endTime = -1;
        this.filePath = "";
        this.voiceId = "";
        this.invariantId = "";
        this.dbSpeed = 1;
        this.type = XFSubtitleTypeEnum.AUDIO_RECORD;
    }

    public void fromJson(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            // The key keeps its stored spelling, and it must match the key toJson writes for saved
            // data to load back.
            if (object.has("mlstXunfeiSubtilteIds")) {
                this.stickerIds = JSON.parseArray(object.optString("mlstXunfeiSubtilteIds", ""), Integer.class);
            }
            // The legacy clip-time keys are read first, so beginTime and endTime override them
            // when present. For example, beginClipTime 100 with beginTime 200 gives 200.
            if (object.has("beginClipTime")) {
                this.beginTime = object.getLong("beginClipTime");
            }
            if (object.has("endClipTime")) {
                this.endTime = object.getLong("endClipTime");
            }
            if (object.has("beginTime")) {
                this.beginTime = object.getLong("beginTime");
            }
            if (object.has("endTime")) {
                this.endTime = object.getLong("endTime");
            }

            if (object.has("offsetStartTime")) {
                this.offsetStartTime = object.getLong("offsetStartTime");
            }
            if (object.has("offsetEndTime")) {
                this.offsetEndTime = object.getLong("offsetEndTime");
            }
            if (object.has("filePath")) {
                this.filePath = object.getString("filePath");
            }
            if (object.has("voiceId")) {
                this.voiceId = object.getString("voiceId");
            }
            if (object.has("invariantId")) {
                this.invariantId = object.getString("invariantId");
            }
            if (object.has("dbSpeed")) {
                this.dbSpeed = object.getDouble("dbSpeed");
            }
            if (object.has("type")) {
                // Only 1 and 0 are mapped; any other number leaves the previous type in place.
                if (object.getInt("type") == 1) {
                    this.type = XFSubtitleTypeEnum.AUDIO_RECORD;
                } else if (object.getInt("type") == 0) {
                    this.type = XFSubtitleTypeEnum.VIDEO;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // Only the current key names are written, never the legacy clip-time keys.
            object.put("mlstXunfeiSubtilteIds", JSON.toJSON(this.stickerIds));
            object.put("beginTime", this.beginTime);
            object.put("endTime", this.endTime);
            object.put("offsetStartTime", this.offsetStartTime);
            object.put("offsetEndTime", this.offsetEndTime);
            object.put("filePath", this.filePath);
            object.put("voiceId", this.voiceId);
            object.put("invariantId", this.invariantId);
            object.put("dbSpeed", this.dbSpeed);
            object.put("type", this.type.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public void reset() {
        // A null list stays null, as it is after removeStickerId with -1, which nulls the list
        // before calling reset.
        if (this.stickerIds != null) {
            this.stickerIds.clear();
        }
        this.beginTime = 0;
        this.endTime = 0;
        this.offsetStartTime = 0;
        this.offsetEndTime = 0;
        this.filePath = "";
        this.voiceId = "";
        this.invariantId = "";
        this.dbSpeed = 1;
        this.type = XFSubtitleTypeEnum.AUDIO_RECORD;
    }
}
