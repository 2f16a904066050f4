/*
 * Carries an int animation_type and an optional filter whose only value is a name. The filter is
 * null unless assigned, so check getFilter() before calling getName() on it.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 片段动画素材包里的 json 描述
 */
public class VideoAnimJsonBean implements Serializable {
    public int animation_type;
    private FilterBean filter;

    public static class FilterBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public FilterBean getFilter() {
        return filter;
    }

    public void setFilter(FilterBean filter) {
        this.filter = filter;
    }
}
