/*
 * fastjson TypeReference capturing SubtitleBean, so JSON deserializes into a subtitle bean.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.media.editor.material.bean.SubtitleBean;

class SubtitleBeanType extends TypeReference<SubtitleBean>{
    final MediaData mediaData;
    SubtitleBeanType(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
