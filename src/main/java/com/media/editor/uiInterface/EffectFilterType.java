/*
 * fastjson TypeReference capturing QhEffectFilter; it holds an editor_context rather than a
 * MediaData.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhEffectFilter;

class EffectFilterType extends TypeReference<QhEffectFilter>{
    final editor_context editor;

    EffectFilterType(editor_context editor) {
        this.editor = editor;
    }
}
