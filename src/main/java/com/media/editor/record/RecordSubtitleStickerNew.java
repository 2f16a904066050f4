/*
 * Holds one recorded subtitle: its text, the paths of its bitmap and sound, its start and end time
 * in the clip, a position ratio from the bottom, a width and a selection flag. It can be built
 * empty, from a RecordSubtitleInfo, or as a field-by-field copy of another sticker.
 */
package com.media.editor.record;

public class RecordSubtitleStickerNew {
    public String id;
    public String strText;  //字幕内容
    public String strSubtitleBmpPath;
    /**
     * Milliseconds: the edit panel seeks MediaPlayer to this value and divides it by 1000 to show
     * mm:ss.
     */
    public long lStartTimeInClip = 0;   //字幕开始时间
    public long lEndTimeInClip = 0;
    public String strRecordSoundPath;  //音频文件路径
    public float fRatioToBottom = 0.2f;  //字幕预览位置，距离底部
    public int nOrgWidth = 0;
    public boolean bSel = false;

    public RecordSubtitleStickerNew(){

    }

    /**
     * id is not set here and stays null; every other field is taken from the info object.
     */
    public RecordSubtitleStickerNew(RecordSubtitleInfo subtitleInfo) {
        //内容
        strText = subtitleInfo.text;
        strSubtitleBmpPath = subtitleInfo.bitmapPath;
        lStartTimeInClip = subtitleInfo.startTime;
        lEndTimeInClip = subtitleInfo.endTime;
        //音频路径
        strRecordSoundPath = subtitleInfo.bitmapPath;
        fRatioToBottom = subtitleInfo.scale;
        nOrgWidth = subtitleInfo.layer;
        bSel = subtitleInfo.visible;
    }

    /**
     * Copies every field, id included; the strings are shared, not duplicated.
     */
    public RecordSubtitleStickerNew(RecordSubtitleStickerNew other) {
        this.strText = other.strText;
        this.strSubtitleBmpPath = other.strSubtitleBmpPath;
        this.lStartTimeInClip = other.lStartTimeInClip;
        this.lEndTimeInClip = other.lEndTimeInClip;
        this.strRecordSoundPath = other.strRecordSoundPath;
        this.fRatioToBottom = other.fRatioToBottom;
        this.nOrgWidth = other.nOrgWidth;
        this.bSel= other.bSel;
        this.id = other.id;
    }
}
