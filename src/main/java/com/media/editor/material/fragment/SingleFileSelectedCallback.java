/*
 * Font download callback for SubtitleListFragment. The completed path list is handed on only when
 * it holds exactly one path, which goes to onFontsReady; a null list or any other size does
 * nothing.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.listener.TypefaceDownloadCallback;

import java.util.ArrayList;

class SingleFileSelectedCallback implements TypefaceDownloadCallback {
    final SubtitleListFragment fragment;

    SingleFileSelectedCallback(SubtitleListFragment fragment) {
        this.fragment = fragment;
    }

    public void onComplete(String str, ArrayList<String> arrayList, String str2) {
        if (arrayList != null && arrayList.size() == 1) {
            this.fragment.onFontsReady(arrayList.get(0));
        }
    }
}
