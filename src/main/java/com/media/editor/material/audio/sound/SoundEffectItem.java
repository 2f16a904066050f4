/*
 * Pairs one audio bean with a selected flag for a list row. The no-argument constructor leaves the
 * bean null and unselected. RefreshListRunnable clears the flag on every item before a redraw.
 */
package com.media.editor.material.audio.sound;

import com.media.editor.material.BaseAudioBean;

public class SoundEffectItem {

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {

        return selected;
    }

    private boolean selected;
    public SoundEffectItem() {
    }
    public SoundEffectItem(boolean selected, BaseAudioBean.AudioBean audioBean) {

        this.selected = selected;
        this.bean = audioBean;
    }

    public BaseAudioBean.AudioBean getBean() {
        return bean;
    }

    public void setBean(BaseAudioBean.AudioBean bean) {
        this.bean = bean;
    }

    private BaseAudioBean.AudioBean bean;

}
