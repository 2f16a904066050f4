/*
 * Base for pops whose view is inflated from a layout resource and shown by adding it to the shared
 * content container from PositionHelper. Showing also binds PopManager's listener to the pop, and
 * dismissing removes only this pop's view.
 */
package com.media.editor.pop.above;

import android.content.Context;
import android.view.LayoutInflater;

import com.media.editor.pop.BasePop;
import com.media.editor.pop.PositionHelper;

public abstract class LayoutPop extends BasePop {

    public boolean showing;

    public LayoutPop(Context context) {
        this.context = context;
        // getLayoutId runs here, before any subclass constructor body, so it must not rely on
        // subclass fields.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    public abstract int getLayoutId();

    @Override
    public void dismiss2() {
        PositionHelper.getInstance().getContentContainer().removeView(rootView);
        showing = false;
    }

    @Override
    public void show() {
        // addView throws if the view already has a parent, so the container is emptied first; this
        // also removes any other views in it.
        if (rootView != null && rootView.getParent() != null) {
            PositionHelper.getInstance().getContentContainer().removeAllViews();
        }
        PositionHelper.getInstance().getContentContainer().addView(rootView);
        PopManager.getInstance().attachListener(this);
        showing = true;
    }

    public boolean isShowing() {
        // Needs both the flag and a live parent, so a view removed from outside reads as not
        // showing.
        if (showing && rootView.getParent() != null)
            return true;
        else {
            return false;
        }
    }

}
