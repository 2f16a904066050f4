/*
 * fastjson TypeReference capturing List<RecordSubtitleStickerNew>, so JSON arrays deserialize into
 * lists of subtitle stickers.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.media.editor.record.RecordSubtitleStickerNew;

import java.util.List;

class SubtitleStickerListType extends TypeReference<List<RecordSubtitleStickerNew>> {
    final MediaData mediaData;

    SubtitleStickerListType(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
