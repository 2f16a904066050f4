/*
 * Fastjson type token that captures List<Segment> so a list of recorder segments can be parsed,
 * and keeps the MediaData given at creation.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.recorder.business.Segment;

import java.util.List;

class MediaRecorderListTypeRef extends TypeReference<List<Segment>> {
    final MediaData mediaData;

    MediaRecorderListTypeRef(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
