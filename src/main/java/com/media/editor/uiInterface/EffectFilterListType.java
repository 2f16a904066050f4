/*
 * fastjson TypeReference that keeps the List<QhEffectFilter> generic type, so JSON arrays
 * deserialize into effect filter lists.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhEffectFilter;

import java.util.List;

class EffectFilterListType extends TypeReference<List<QhEffectFilter>>{
    final MediaData mediaData;

    EffectFilterListType(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
