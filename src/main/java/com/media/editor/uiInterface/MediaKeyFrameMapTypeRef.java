/*
 * Fastjson TypeReference that captures HashMap<QhLayerAdjust, QhIntensityKeyFrame> so the generic
 * map type reaches the parser, and holds the creating MediaData.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerAdjust;

import java.util.HashMap;

class MediaKeyFrameMapTypeRef extends TypeReference<HashMap<QhLayerAdjust, QhIntensityKeyFrame>> {
    final MediaData mediaData;

    MediaKeyFrameMapTypeRef(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
