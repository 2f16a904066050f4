/*
 * Forwards a tap on a focus change row to the adapter's listener, reporting the position captured
 * at bind time; with no listener set, the tap is ignored.
 */
package com.media.editor.material.adapter;

import android.view.View;

class FocusChangeItemClickListener implements View.OnClickListener {
    FocusChangeItemClickListener(FocusChangeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }
    final FocusChangeAdapter adapter;
    final int position;

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemSelected(position);
        }
    }
}
