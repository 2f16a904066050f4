/*
 * Fastjson type token for deserializing into QhEffectFilter, and keeps the MediaData passed to its
 * constructor.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhEffectFilter;

class MediaEffectFilterTypeRef extends TypeReference<QhEffectFilter> {
    final MediaData mediaData;

    MediaEffectFilterTypeRef(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
