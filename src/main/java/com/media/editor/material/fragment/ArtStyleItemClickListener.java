/*
 * Forwards a tap on an adapter-view item to the owner page's onStyleClick, passing only the tapped
 * position and view.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.AdapterView;

//目地:风格点击监听
class ArtStyleItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentFontArtStylePage owner;

    ArtStyleItemClickListener(FragmentFontArtStylePage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.onStyleClick(position, view);
    }
}
