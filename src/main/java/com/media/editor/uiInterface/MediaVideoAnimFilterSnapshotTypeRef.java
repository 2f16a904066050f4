/*
 * Fastjson TypeReference that names QhVideoAnimFilter as the parse target, and holds the MediaData
 * it was built with.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhVideoAnimFilter;

class MediaVideoAnimFilterSnapshotTypeRef extends TypeReference<QhVideoAnimFilter> {
    final MediaData mediaData;

    MediaVideoAnimFilterSnapshotTypeRef(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
