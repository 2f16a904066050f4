/*
 * fastjson TypeReference capturing HashMap<QhLayerAdjust, QhIntensityKeyFrame>, so JSON objects
 * deserialize into maps from QhLayerAdjust keys to QhIntensityKeyFrame values.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerAdjust;

import java.util.HashMap;

class LayerKeyFrameMapType extends TypeReference<HashMap<QhLayerAdjust, QhIntensityKeyFrame>>{
    final MediaData mediaData;

    LayerKeyFrameMapType(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
