/*
 * Watches the dialog's search text. Every edit starts a search, shows or hides the clear button,
 * and logs an analytics event with the current text and GiphySettings' content type.
 */
package com.media.editor.stickerstore.giphy;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

class DialogSearchTextWatcher implements TextWatcher {
    final GifDialogFragment fragment;

    DialogSearchTextWatcher(GifDialogFragment gifDialogFragment) {
        this.fragment = gifDialogFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger2.i("210423g-GifDialogFragment--searchInput.onTextChanged-s.length()->" + s.length());
        // This runs on every character change, so a search is issued for each keystroke, not only
        // when the user submits.
        fragment.performSearch();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Logger2.i("210423g-GifDialogFragment--searchInput.addTextChangedListener-s.length()->" + editable.length());
        // The delete view is visible only while there is text to clear. An empty field hides it
        // with GONE.
        if (editable.length() > 0) {
            fragment.deleteView.setVisibility(View.VISIBLE);
        } else {
            fragment.deleteView.setVisibility(View.GONE);
        }
        // Any exception while building or sending the event is printed and swallowed, so analytics
        // trouble never interrupts editing.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", editable.toString());
            params.put("attr", GiphySettings.getContentType().name());
            EventLogger.logEvent(fragment.materialFragment.getContext(), "ve_video_giphy_search", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
