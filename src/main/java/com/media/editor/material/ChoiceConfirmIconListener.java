/*
 * Forwards each tap on the bar's confirm icon to the ChoiceBarListener given to
 * ChoiceBarView.setListener by calling its onConfirm.
 */
package com.media.editor.material;

import android.view.View;

class ChoiceConfirmIconListener implements View.OnClickListener {
    final ChoiceBarView choiceBar;
    final ChoiceBarView.ChoiceBarListener listener;

    ChoiceConfirmIconListener(ChoiceBarView choiceBar, ChoiceBarView.ChoiceBarListener listener) {
        this.choiceBar = choiceBar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        this.listener.onConfirm();
    }
}
