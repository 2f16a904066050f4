/*
 * Reloads the fragment's current page for its category on click, unless the category is null,
 * empty or "recently".
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final MusicNetworkFragment fragment;

    CategoryClickListener(MusicNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.category != null && !fragment.category.isEmpty() && !fragment.category.equals("recently")) {
            fragment.loadPage(fragment.pageIndex, fragment.category);
        }
    }
}
