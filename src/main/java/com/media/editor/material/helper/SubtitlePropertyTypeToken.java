/*
 * Gives fastjson the full generic type for parsing maps of subtitle properties.
 */
package com.media.editor.material.helper;

import com.alibaba.fastjson.TypeReference;
import com.media.editor.material.bean.SubtitlePropertyBean;

import java.util.HashMap;

final class SubtitlePropertyTypeToken extends TypeReference<HashMap<String, SubtitlePropertyBean>> {
}
