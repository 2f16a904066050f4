/*
 * Fastjson TypeReference whose generic argument, TemplateData, names the parse target, and holds
 * the creating editor_context.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.media.editor.video.template.TemplateData;

class ContextTemplateTypeRef extends TypeReference<TemplateData> {
    final editor_context editorContext;

    ContextTemplateTypeRef(editor_context editorContext) {
        this.editorContext = editorContext;
    }
}
