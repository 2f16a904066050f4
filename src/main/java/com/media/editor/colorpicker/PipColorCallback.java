/*
 * Applies a colour picked in the fragment to the loader's popup, if there is one. When the
 * loader's sticker is a PIPVideoSticker, it also clears the player's seek vector, sets the
 * sticker's wipe colour and asks the editor context to update that sticker, passing no range
 * listener.
 */
package com.media.editor.colorpicker;

import com.media.editor.material.StickerEditor;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;

class PipColorCallback implements ColorPickerDialogFragment.ColorPickedListener {
    final ColorPickerLoader owner;

    PipColorCallback(ColorPickerLoader loader) {
owner = loader;
    }

    @Override
    public void onColorPicked(int color) {
        if(owner.popup != null){
            owner.popup.applyColor(color);
        }
        if(owner.sticker != null && owner.sticker instanceof PIPVideoSticker) {
            PlayerLayoutControler.getInstance().clearSeekVector();
            owner.sticker.setWipeColor(color);
            editor_context.getInstance().updatePipStickerWithCallback((PIPVideoSticker) owner.sticker, (StickerEditor.RangeListener) null);
        }

    }
}
