/*
 * Fastjson type token that captures List<Integer> for parsing, and keeps the MediaData supplied at
 * construction.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

class IntegerListTypeRef extends TypeReference<List<Integer>> {
    final MediaData mediaData;

    IntegerListTypeRef(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
