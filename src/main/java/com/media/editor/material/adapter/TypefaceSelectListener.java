/*
 * Handles a tap on a typeface row: routes the bean to the host fragment by runtime type, then
 * records the row as pending for the adapter's next bind.
 */
package com.media.editor.material.adapter;

import android.view.View;

import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.fragment.FragmentDialogFontTypefaceRecyclerV;
import com.media.editor.material.fragment.FragmentFontTypefaceRecyclerV;

class TypefaceSelectListener implements View.OnClickListener {
    final TypefaceRecyclerAdapter adapter;
    final TypefaceBean.ListBean bean;
    final int position;

    TypefaceSelectListener(TypefaceRecyclerAdapter adapter, TypefaceBean.ListBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A null host, or one of neither type, gets nothing, yet the position is still recorded
        // below.
        if (this.adapter.hostFragment != null && (this.adapter.hostFragment instanceof FragmentDialogFontTypefaceRecyclerV)) {
            ((FragmentDialogFontTypefaceRecyclerV) this.adapter.hostFragment).selectItem(this.bean);
        } else if (this.adapter.hostFragment != null && (this.adapter.hostFragment instanceof FragmentFontTypefaceRecyclerV)) {
            ((FragmentFontTypefaceRecyclerV) this.adapter.hostFragment).selectBean(this.bean);
        }
        // Acted on when this row is next bound.
        this.adapter.selectedPosition = this.position;
    }
}
