/*
 * Connects the voice-change seek bar to InflexionFragment. Each progress change recomputes
 * inflexion and displayValue and refreshes the value label. Releasing the bar commits the value
 * through contentLinear, clears the parent's VIP banner and starts playback again.
 */
package com.media.editor.material;

import android.widget.SeekBar;

import com.badlogic.utils.Tools;
import com.media.editor.fragment.EditFragment;

class CustomInflexionSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final InflexionFragment owner;

    CustomInflexionSeekBarListener(InflexionFragment inflexionFragment) {
        owner = inflexionFragment;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // updateFromProgress reads the bar's own position and sets displayValue, so it has to run
        // before the label line below, which formats that value.
        owner.updateFromProgress(progress);
        if(owner.valueText!=null){
            owner.valueText.setText(Tools.formatNumber(owner.pitchFormat.format(owner.displayValue)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {//停止拖动时，变声
        owner.contentLinear.setSelectItem_out(owner.inflexion);
        owner.contentLinear.setInflexionToMlt(owner.inflexion);
        owner.contentLinear.dealConfirm();


        if (owner.getParentFragment() != null && owner.getParentFragment() instanceof EditFragment) {
            ((EditFragment) owner.getParentFragment()).showVIPTopSign(false, "pitch");
        }
        // After the commit, item 1 is selected with the new inflexion and playback is posted under
        // TAG13.
        owner.contentLinear.selectItem(1, 1, owner.inflexion, false, true);
        owner.contentLinear.setSelectItem_out(owner.inflexion);
        owner.contentLinear.postPlay(InflexionFragment.TAG13);

    }
}
