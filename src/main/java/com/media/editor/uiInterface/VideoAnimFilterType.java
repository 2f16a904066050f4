/*
 * fastjson TypeReference capturing QhVideoAnimFilter, so JSON deserializes into a video animation
 * filter.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhVideoAnimFilter;

class VideoAnimFilterType extends TypeReference<QhVideoAnimFilter>{
    final MediaData mediaData;

    VideoAnimFilterType(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
