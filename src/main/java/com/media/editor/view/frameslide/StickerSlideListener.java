/*
 * Callbacks from a sticker timeline slider: time range edits, selection with a layer index, play
 * state, seek position, layer switches and reset.
 */
package com.media.editor.view.frameslide;

import com.media.editor.video.data.StickerObject;

public interface StickerSlideListener {
    void onStickerTimeChanged(StickerObject sticker, long startTime, long endTime);

    void onStickerSelected(boolean isSelected, int layerIndex, StickerObject overlay);

    void onPlayStateChanged(boolean isPlaying);

    void onTimeSeek(long timePosition);

    void onLayerChanged(int currentLayer);

    void onSliderReset();
}
