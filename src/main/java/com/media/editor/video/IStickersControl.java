/*
 * Declares how stickers are added, looked up, updated and removed by integer id; getStickerMap
 * exposes them all, and most calls take a needNotify flag.
 */
package com.media.editor.video;

import com.media.editor.video.data.BaseSticker;

import java.util.Map;

/**
 * Stickers of the project, by sticker id.
 */
public interface IStickersControl {

    void addSticker(BaseSticker sticker, boolean needNotify, boolean initSticker);

    BaseSticker getSticker(int stickerId);

    Map<Integer, BaseSticker> getStickerMap();

    void removeSticker(int stickerId, boolean needNotify);

    void updateSticker(BaseSticker sticker, boolean needNotify, boolean add);
}
