/*
 * Fastjson type token that captures HashMap<QhLayerAdjust, Double> for parsing, and keeps the
 * MediaData given at creation.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhLayerAdjust;

import java.util.HashMap;

class MediaLayerWeightsTypeRef extends TypeReference<HashMap<QhLayerAdjust, Double>> {
    final MediaData mediaData;

    MediaLayerWeightsTypeRef(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
