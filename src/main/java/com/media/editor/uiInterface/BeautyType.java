/*
 * Subclass of fastjson TypeReference that carries the QhBeauty type for deserialization.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhBeauty;

class BeautyType extends TypeReference<QhBeauty>{
    final MediaData mediaData;

    BeautyType(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
