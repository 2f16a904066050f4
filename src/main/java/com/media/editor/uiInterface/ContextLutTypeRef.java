/*
 * Fastjson TypeReference for parsing into QhLut, and holds the editor_context given to its
 * constructor.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhLut;

class ContextLutTypeRef extends TypeReference<QhLut> {
    final editor_context editorContext;

    ContextLutTypeRef(editor_context editorContext) {
        this.editorContext = editorContext;
    }
}
