package com.media.editor.video.template.draft;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What one draft-to-template export collects while the draft is written as a template: the
 * target folder, the project length, the root project.json object and the clips still to be cut.
 */
public class DraftTemplateExportData {
    public String targetFolder;//模板导出文件夹
    public long totalDuration;//工程总时长(ms)
    public JSONObject jo;
    public List<VideoCutData> nVideoCutDataList = new ArrayList<>();//待修剪的片段
}
