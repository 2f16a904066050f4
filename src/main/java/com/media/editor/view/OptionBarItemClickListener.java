/*
 * Bridges adapter item clicks to OptionBar: the clicked item view is turned back into its adapter
 * position and passed to handleOptionClick as a user click.
 */
package com.media.editor.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.media.editor.pop.PopAdapter;

class OptionBarItemClickListener implements PopAdapter.OnItemClickListener {
    final OptionBar optionBar;

    OptionBarItemClickListener(OptionBar optionBar) {
        this.optionBar = optionBar;
    }

    @Override
    public final void onItemClick(View view) {
        int childAdapterPosition = this.optionBar.recyclerView.getChildAdapterPosition(view);
        // A view with no adapter position gives NO_POSITION, and such clicks are dropped instead
        // of indexing the option list with -1.
        if (childAdapterPosition != RecyclerView.NO_POSITION) {
            this.optionBar.handleOptionClick(childAdapterPosition, true);
        }
    }
}
