/*
 * Forwards the typeface adapter's pending-select callback to the dialog. Only a non-null view
 * whose tag is a TypefaceViewHolder passes its position and holder to applyFont; any other view or
 * tag is ignored.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.adapter.TypefaceRecyclerAdapter;

class DialogFontTypefaceItemClickListener implements TypefaceRecyclerAdapter.PendingSelectListener {
    final FragmentDialogFontTypefaceRecyclerV dialog;

    DialogFontTypefaceItemClickListener(FragmentDialogFontTypefaceRecyclerV dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelect(int position, View view) {
        if (view != null && view.getTag() instanceof TypefaceRecyclerAdapter.TypefaceViewHolder) {
            TypefaceRecyclerAdapter.TypefaceViewHolder holder = (TypefaceRecyclerAdapter.TypefaceViewHolder) view.getTag();
            this.dialog.applyFont(position, holder);
        }
    }
}
