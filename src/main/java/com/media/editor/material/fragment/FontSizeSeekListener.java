/*
 * Despite its name, this seek bar listener drives alpha: each progress change is echoed into the
 * owner's label and applied to the sticker as the raw progress value, with no scaling. Touch start
 * and stop do nothing.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

import com.badlogic.utils.Logger2;

class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.progressText.setText(progress + "");
        Logger2.d("FragmentFontColor",owner.progressText.getText().toString());
        // This also fires for changes made in code, since fromUser is ignored.
        if (owner.isXunfeiSticker) {
            owner.applyAlpha(progress);
        } else {
            owner.applyAlphaToSticker(progress, owner.stickerView, owner.subtitleSticker);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    FontSizeSeekListener(ColorFragment fontColorDialogFragment) {
        this.owner = fontColorDialogFragment;
    }

    final ColorFragment owner;
}
