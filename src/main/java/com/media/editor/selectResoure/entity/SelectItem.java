/*
 * Pairs a type code with a MediaBean and a list position, and compares two items by type and by
 * the bean's own equals.
 */
package com.media.editor.selectResoure.entity;

import com.media.editor.scan.MediaBean;

/**
 * 已选择项目
 */
public class SelectItem {
    public static final int STATE_SELECTED = 1;
    public static final int STATE_UNSELECTED = 2;

    private int type;
    private MediaBean bean;

    /**
     * -1 until setPosition assigns a slot.
     */
    private int position = -1;

    public SelectItem(int type, MediaBean bean) {
        this.type = type;
        this.bean = bean;
    }

    public void setBean(MediaBean bean) {
        this.bean = bean;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a SelectItem. A null
        // bean on this side throws NullPointerException at the bean comparison.
        if (SelectItem.class != obj.getClass())
            return false;
        SelectItem other = (SelectItem) obj;
        if (this.type != other.type)
            return false;
        if (!this.bean.equals(other.bean))
            return false;
        return true;
    }

    public int getPosition() {
        return position;
    }

    public MediaBean getBean() {
        return bean;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
