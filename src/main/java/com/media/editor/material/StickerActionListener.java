/*
 * Callback interface for select, edit and delete actions, each with one method for audio beans and
 * one for picture-in-picture stickers.
 */
package com.media.editor.material;

import com.media.editor.video.data.PIPVideoSticker;

public interface StickerActionListener {

    void onAudioSelected(BaseAudioBean audio);

    void onStickerSelected(PIPVideoSticker sticker);

    void onAudioEdit(BaseAudioBean audio);

    void onStickerEdit(PIPVideoSticker sticker);

    void onAudioDelete(BaseAudioBean audio);

    void onStickerDelete(PIPVideoSticker sticker);

}
