/*
 * Routes a click on a child item to CardScrollView.selectItemView with isTrigger false, marking
 * the selection as user-driven.
 */
package com.media.editor.view.cardrecycle;

import android.view.View;

class CardScrollItemClickListener implements View.OnClickListener {

    final CardScrollView scrollView;

    CardScrollItemClickListener(CardScrollView cardScrollView) {

        this.scrollView = cardScrollView;
    }

    @Override
    public void onClick(View v) {
        scrollView.selectItemView(v, false);
    }


}
