/*
 * fastjson TypeReference capturing HashMap<QhLayerAdjust, Double>, so JSON objects deserialize
 * into maps from QhLayerAdjust keys to Double values.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhLayerAdjust;

import java.util.HashMap;

class LayerAdjustDoubleMapType extends TypeReference<HashMap<QhLayerAdjust, Double>>{
    final MediaData mediaData;

    LayerAdjustDoubleMapType(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
