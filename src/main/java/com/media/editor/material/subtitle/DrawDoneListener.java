/*
 * Adapts the edit text's draw-done callback to the builder: each onDone passes its id on to
 * onItemDrawn of the builder given at construction.
 */
package com.media.editor.material.subtitle;

import com.media.editor.material.view.TensileTileBgEditText;

/**
 * 可输入字幕绘制完毕的回调，交给 SubtitleLayoutBuilder 计数；id 是生成时的 timeKey
 */
class DrawDoneListener implements TensileTileBgEditText.DrawDoneListener {
    final SubtitleLayoutBuilder builder;

    DrawDoneListener(SubtitleLayoutBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onDone(String id) {
        builder.onItemDrawn(id);
    }
}
