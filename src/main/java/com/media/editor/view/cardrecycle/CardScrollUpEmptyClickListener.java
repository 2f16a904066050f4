/*
 * Click listener for a CardScrollUpView whose onClick does nothing, so a view using it reacts to
 * clicks with no action.
 */
package com.media.editor.view.cardrecycle;

import android.view.View;

class CardScrollUpEmptyClickListener implements View.OnClickListener {
    final CardScrollUpView scrollUpView;

    CardScrollUpEmptyClickListener(CardScrollUpView cardScrollView) {

        this.scrollUpView = cardScrollView;
    }
    @Override
    public void onClick(View v) {

    }

}
