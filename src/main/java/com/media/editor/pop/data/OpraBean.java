/*
 * Plain data holder that describes one operation entry. It holds the label, icon color, click or
 * check type, hint and attached payload, along with state flags, display level and position,
 * priority and the edit type. Setters store values without any checks.
 */
package com.media.editor.pop.data;

import android.graphics.Color;

import com.media.editor.pop.OnEditPopListener;

public class OpraBean {

    /**
     * 操作类型：
     * CLICK 点击操作
     * CHECK 勾选操作
     */
    public enum OPRA_TYPE {
        /**
         * CLICK is the type a new bean starts with.
         */
        CLICK, CHECK
    }

    //操作标签
    private String label;
    //按钮icon颜色
    public int color = Color.parseColor("#9C9C9C");
    //操作类型
    private OPRA_TYPE type = OPRA_TYPE.CLICK;
    //提示
    private String hint = "";
    //绑定数据
    private Object payload;
    //是否已勾选状态
    private boolean checked = false;
    //编号
    private int code;

    //显示层次
    private int level;
    //显示的位置
    public int position;
    //是否只显示不能点击
    private boolean readOnly = false;

    //可点击
    private boolean enabled = true;
    //是否可见
    private boolean visible = false;
    //选中
    private boolean selected;
    //Pop类型，对应OnEditPopListener的回调
    private OnEditPopListener.EDIT_TYPE editType;
    /**
     * 优先级
     */
    private int priority;

    /**
     * Any object is accepted with no type check, so readers must cast it back to what was stored.
     */
    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public int getCode() {
        return code;
    }

    public OnEditPopListener.EDIT_TYPE getEditType() {
        return editType;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * No default, so this returns null until setLabel is called.
     */
    public String getLabel() {
        return label;
    }

    public OPRA_TYPE getType() {
        return type;
    }

    /**
     * Defaults to an empty string rather than null.
     */
    public String getHint() {
        return hint;
    }

    public Object getPayload() {
        return payload;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * New beans start hidden while enabled starts true, so callers must set visibility explicitly.
     */
    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setEditType(OnEditPopListener.EDIT_TYPE editType) {
        this.editType = editType;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(OPRA_TYPE type) {
        this.type = type;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Returns this so calls can be chained, unlike the other setters.
     */
    public OpraBean setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        return this;
    }

    /**
     * position is also a public field, so it can change without going through this setter.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

}
