/*
 * Carries client-side state shared by material beans on top of the response base class: a selected
 * flag, a download status, a view tag kept out of fastjson output, a sort id, a local file path
 * and an auto-download flag. The download status getter turns null into NONE on first read, and
 * copy builds a new base instance from these six values only.
 */
package com.media.editor.material.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.media.editor.http.BaseResponseBean;

import java.io.Serializable;

/**
 * 素材基本类
 */
public class BaseMaterialBean extends BaseResponseBean implements Serializable {


    private boolean isSelected;
    private DownloadStatus downloadStatus; //下载状态
    @JSONField(serialize = false) //序列化忽略字段
    private Object viewTag;
    private int sortId;
    private String filePath; //素材路径


    private boolean isAutoDownload = false; //标示该素材需自动下载

    /**
     * Returns a plain BaseMaterialBean even when called on a subclass, and copies nothing
     * inherited from BaseResponseBean; the view tag object is shared by both instances, not
     * duplicated.
     */
    public BaseMaterialBean copy() {
        BaseMaterialBean obj = new BaseMaterialBean();
        obj.setDownloadStatus(getDownloadStatus());
        obj.setSelected(isSelected());
        obj.setViewTag(getViewTag());
        obj.setSortId(getSortId());
        obj.setFilePath(getFilePath());
        obj.setAutoDownload(isAutoDownload());
        return obj;
    }

    public DownloadStatus getDownloadStatus() {
        // Stores NONE back into the field, so after the first read the status is never null and
        // copy() passes NONE on.
        if (downloadStatus == null) {
            downloadStatus = DownloadStatus.NONE;
        }
        return downloadStatus;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getSortId() {
        return sortId;
    }

    public Object getViewTag() {
        return viewTag;
    }

    public boolean isAutoDownload() {
        return isAutoDownload;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAutoDownload(boolean autoDownload) {
        isAutoDownload = autoDownload;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public void setViewTag(Object viewTag) {
        this.viewTag = viewTag;
    }
}
