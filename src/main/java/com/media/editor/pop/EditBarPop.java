/*
 * A PopAdapter that turns on large icons when it is built and inflates item_editbar_pop for each
 * item.
 */
package com.media.editor.pop;

import android.content.Context;

import com.media.editor.R;

public class EditBarPop extends PopAdapter {

    public EditBarPop(Context context) {
        super(context);
        setLargeIcons(true);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_editbar_pop;
    }

}
