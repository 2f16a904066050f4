/*
 * Deferred task that, when run, copies the bean's id into controller.templateId, which
 * TemplateClickListener reads for its analytics report.
 */
package com.media.editor.xunfei.subtitle;

import com.media.editor.material.bean.SubtitleBean;

class SetTemplateIdTask implements Runnable {
    final FragmentProvider controller;
    final SubtitleBean bean;

    SetTemplateIdTask(FragmentProvider controller, SubtitleBean bean) {
        this.controller = controller;
        this.bean = bean;
    }

    @Override
    public void run() {
        controller.templateId = bean.getId();
    }
}
