/*
 * Forwards each tap on the bar's cancel icon to the ChoiceBarListener given to
 * ChoiceBarView.setListener by calling its onCancel.
 */
package com.media.editor.material;

import android.view.View;

class ChoiceCancelIconListener implements View.OnClickListener {
    final ChoiceBarView choiceBar;
    final ChoiceBarView.ChoiceBarListener listener;

    ChoiceCancelIconListener(ChoiceBarView choiceBar, ChoiceBarView.ChoiceBarListener listener) {
        this.choiceBar = choiceBar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        this.listener.onCancel();
    }
}
