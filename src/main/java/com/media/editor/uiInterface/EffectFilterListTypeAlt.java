/*
 * Captures the same List<QhEffectFilter> type as EffectFilterListType for fastjson
 * deserialization, also holding a MediaData reference.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhEffectFilter;

import java.util.List;

class EffectFilterListTypeAlt extends TypeReference<List<QhEffectFilter>>{
    final MediaData mediaData;

    EffectFilterListTypeAlt(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
