/*
 * fastjson type token for List<Long>, so JSON parses into Long lists; also keeps the given
 * editor_context.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

class LongListTypeReference2 extends TypeReference<List<Long>> {
    final editor_context context;

    LongListTypeReference2(editor_context context) {
        super();
        this.context = context;
    }
}
