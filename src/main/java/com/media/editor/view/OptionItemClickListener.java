/*
 * Turns a click on a bar item into an option choice: the clicked view's adapter position is looked
 * up in the owner's RecyclerView and passed to dispatchOption.
 */
package com.media.editor.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.pop.PopAdapter;

class OptionItemClickListener implements PopAdapter.OnItemClickListener {
    final EditOptionsHolder owner;

    OptionItemClickListener(EditOptionsHolder optionsHolder) {
        owner = optionsHolder;
    }


    @Override
    public void onItemClick(View view) {
        int position = owner.mainBar.getChildAdapterPosition(view);
        // NO_POSITION means the view has no current adapter position, so the click is dropped
        // instead of being dispatched.
        if (position == RecyclerView.NO_POSITION)
            return;
        owner.dispatchOption(position);
    }
}
