/*
 * No-op template play control that accepts and ignores every alpha, progress, enabled-state and
 * image-resource request. A caller can hold a non-null control without any view reacting.
 */
package com.media.editor.simpleEdit;

import com.media.editor.video.template.TemplatePlayControl;

class EmptyTemplatePlayControl implements TemplatePlayControl.ITemplatePlayControl {
    final Fragment_SplitScreen screen;

    EmptyTemplatePlayControl(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void setAlpha(float f) {
    }

    @Override
    public void setCurrentProgress(int progress, long time) {
    }

    @Override
    public void setEnabled(boolean enable) {
    }

    @Override
    public void setImageResource(int resId) {
    }
}
