/*
 * Base for material pages: it keeps the attached Context only between onAttach and onDetach, and
 * holds page state (title, index, loading and visible flags) for subclasses.
 */
package com.media.editor.material.fragment;

import android.content.Context;

/**
 * 基类fragment
 */
public abstract class BaseMaterialFragment extends BaseVisibilityFragment {

    public Context context;
    protected String title;
    protected int pageIndex;
    protected boolean loading = false;
    protected boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, context is null, so subclasses must check it before use.
        this.context = null;
    }

    public void onHidden() {

    }


}
