package com.media.editor.xunfeiWebapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.utils.Logger2;
import com.media.editor.xunfeiWebapi.dto.ApiResultDto;
import com.media.editor.xunfeiWebapi.util.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Speech-to-text client: uploads an audio file to the speech service (HttpUtil.postMulti, signed,
 * to ServerUrls.voiceUrl) and turns the answer into recognised lines. The answer is an
 * ApiResultDto whose data is a JSON array text of lines {bg, ed, onebest} with times in ms.
 */
public class WebLfasrDemo {
    private static final String TAG = "WebLfasrDemo";

    /** 0: the audio of a video clip, 1: a recorded voice-over. */
    private int transObjType;

    public void setTransObjType(int transObjType) {
        this.transObjType = transObjType;
    }

    public int getTransObjType() {
        return transObjType;
    }

    /**
     * Blocks until the service has answered. Returns the lines in the order given, an empty list
     * when the service recognised nothing, or null when the upload or the service failed.
     */
    public List<WebLfasrData> uploadAudioFile_new(String audioPath) {
        if (TextUtils.isEmpty(audioPath) || !new File(audioPath).exists()) {
            Logger2.e(TAG, "no audio to upload: " + audioPath);
            return null;
        }
        String result = HttpUtil.postMulti(new File(audioPath));
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        ApiResultDto dto;
        try {
            dto = JSON.parseObject(result, ApiResultDto.class);
        } catch (Exception e) {
            Logger2.e(TAG, "unreadable answer", e);
            return null;
        }
        if (dto == null || dto.getOk() != 0) {
            Logger2.e(TAG, "recognition failed: " + (dto == null ? result : dto.getErr_no() + " " + dto.getFailed()));
            return null;
        }
        List<WebLfasrData> lines = new ArrayList<>();
        if (TextUtils.isEmpty(dto.getData())) {
            return lines;
        }
        JSONArray array = JSON.parseArray(dto.getData());
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            WebLfasrData line = new WebLfasrData();
            line.lStart = item.getLongValue("bg");
            line.lEnd = item.getLongValue("ed");
            line.strText = item.getString("onebest");
            line.lineNum = i;
            lines.add(line);
        }
        return lines;
    }

    /** Stops a running upload; its uploadAudioFile_new then returns null. */
    public void cancel() {
        HttpUtil.cancelXFUpload();
    }
}
