/*
 * Fastjson TypeReference that names JsScreenInfo as the parse target, and holds the MediaData it
 * was built with.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.media.editor.fragment.JsScreenInfo;

class ScreenInfoTypeRef extends TypeReference<JsScreenInfo> {
    final MediaData mediaData;

    ScreenInfoTypeRef(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
