/*
 * Fastjson type token for deserializing into QhLut, and keeps the MediaData supplied on
 * construction.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhLut;

class MediaLutSnapshotTypeRef extends TypeReference<QhLut> {
    final MediaData mediaData;

    MediaLutSnapshotTypeRef(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
