/*
 * Routes a click on a group header to CardScrollView.selectView with isTrigger false, so selection
 * listeners can tell user clicks apart.
 */
package com.media.editor.view.cardrecycle;

import android.view.View;

class CardScrollGroupClickListener implements View.OnClickListener {

    final CardScrollView scrollView;

    CardScrollGroupClickListener(CardScrollView cardScrollView) {

        this.scrollView = cardScrollView;
    }


    @Override
    public void onClick(View v) {
        scrollView.selectView(v, false);
    }



}
