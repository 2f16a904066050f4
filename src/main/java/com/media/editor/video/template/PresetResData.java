package com.media.editor.video.template;

import com.media.editor.scan.MediaBean;

/**
 * One preset clip of a template's project.json ("presetList"): its slot index, length, kind ("video" or a picture),
 * whether the user may replace it, its file and the media entry made from it.
 */
public class PresetResData {
    public int index;
    public long lDuration;
    public String type;
    public int editable;
    public String path;
    public final MediaBean mediaBean = new MediaBean();
}
