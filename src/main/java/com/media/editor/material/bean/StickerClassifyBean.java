/*
 * A sticker category record of six Strings with plain accessors, on top of BaseMaterialBean state;
 * StickerAnimationClassifyBean extends it with display fields.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 贴纸分类（素材包）
 */
public class StickerClassifyBean extends BaseMaterialBean implements Serializable {
    private String id;
    private String title;
    private String file;
    /**
     * Stored next to file as a plain string; nothing in this class computes it or checks it
     * against the file.
     */
    private String filemd5;
    /**
     * A String flag, not a boolean, so its meaning depends on the text placed here.
     */
    private String flag;
    private String pinyinName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }
}
