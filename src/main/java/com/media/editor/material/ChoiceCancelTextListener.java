/*
 * Forwards each tap on the bar's cancel text button to the ChoiceBarListener given to
 * ChoiceBarView.setListener by calling onCancel.
 */
package com.media.editor.material;

import android.view.View;

class ChoiceCancelTextListener implements View.OnClickListener {
    final ChoiceBarView choiceBar;
    final ChoiceBarView.ChoiceBarListener listener;

    ChoiceCancelTextListener(ChoiceBarView choiceBar, ChoiceBarView.ChoiceBarListener listener) {
        this.choiceBar = choiceBar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        this.listener.onCancel();
    }
}
