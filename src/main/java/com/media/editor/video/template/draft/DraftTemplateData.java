/*
 * Carries a draft template's state between screens as public mutable fields, defaulting to the
 * template tab rather than normal editing and to an Android origin, with empty resource and media
 * lists and its own TemplateFileConverter.
 */
package com.media.editor.video.template.draft;

import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.template.TemplateFileConverter;

import java.util.ArrayList;
import java.util.List;

public class DraftTemplateData {
    public boolean intoNormalEdit = false;
    public boolean intoTemplateTab = true;//进入模板选项卡
    public boolean fromAndroid = true;
    public String projectTitle;
    public String folderPath;
    public int width_originalFrame,height_originalFrame;
    public int videoWidth,videoHight;
    public int width_surfaceView = 0, height_surfaceView = 0;
    public List<MediaBean> reslist = new ArrayList<>();
    public TemplateFileConverter mTemplateFileConverter = new TemplateFileConverter();




    public List<MediaData> mediaDataList = new ArrayList<>();
}
