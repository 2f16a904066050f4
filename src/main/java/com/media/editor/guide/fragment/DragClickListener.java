/*
 * Click handler for the second guide page's OK button: closes the guide through the fragment's
 * guideView, and does nothing while that field is unset.
 */
package com.media.editor.guide.fragment;

import android.view.View;

class DragClickListener implements View.OnClickListener {

    final GuideLiteFragmentTwo mFragment;

    DragClickListener(GuideLiteFragmentTwo mFragmentTwo) {
        this.mFragment = mFragmentTwo;
    }

    @Override
    public void onClick(View v) {
        if(this.mFragment.guideView != null){
            mFragment.guideView.closeGuide();
        }
    }

}
