/*
 * Keeps one category of text templates as three plain strings (title, flag, file) and the
 * SubtitleBean entries it groups, on top of the shared material fields inherited from
 * BaseMaterialBean.
 */
package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文字模板分类
 */
public class SubtitleClassifyBean extends BaseMaterialBean implements Serializable {
    private String title;
    private String flag;
    private String file;
    /**
     * Null unless assigned, so callers must check it before iterating.
     */
    private List<SubtitleBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public List<SubtitleBean> getList() {
        return list;
    }

    public void setList(List<SubtitleBean> list) {
        this.list = list;
    }
}
