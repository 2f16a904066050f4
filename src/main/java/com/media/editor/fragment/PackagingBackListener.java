/*
 * Forwards a back click to PackagingFragment.dealBack with the tag "Fragment_Packaging" and false
 * as the second argument.
 */
package com.media.editor.fragment;

import android.view.View;

class PackagingBackListener implements View.OnClickListener {
    final PackagingFragment owner;


    PackagingBackListener(PackagingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.dealBack("Fragment_Packaging", false);
    }
}
