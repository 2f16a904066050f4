/*
 * Fastjson type token that captures HashMap<QhLayerAdjust, Double> as the parse target, and holds
 * the editor_context it was created with.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhLayerAdjust;

import java.util.HashMap;

class ContextLayerWeightsTypeRef extends TypeReference<HashMap<QhLayerAdjust, Double>> {
    final editor_context editorContext;

    ContextLayerWeightsTypeRef(editor_context editorContext) {
        this.editorContext = editorContext;
    }
}
