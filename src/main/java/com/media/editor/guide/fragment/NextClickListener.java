/*
 * Click handler for the first guide page's next button: asks guideView to select the second page,
 * and does nothing while the fragment has no guideView.
 */
package com.media.editor.guide.fragment;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final GuideLiteFragmentOne mFragment;

    NextClickListener(GuideLiteFragmentOne mFragmentOne) {
        this.mFragment = mFragmentOne;
    }

    @Override
    public void onClick(View v) {
        if(this.mFragment.guideView != null){
            mFragment.guideView.selectSecondPage();
        }
    }

}
