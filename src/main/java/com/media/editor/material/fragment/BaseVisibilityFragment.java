/*
 * Turns visibility hints into hooks. A visible hint sets visibleToUser and runs onBecomeVisible,
 * which calls loadData by default. A hidden hint clears the flag and runs onBecomeHidden.
 */
package com.media.editor.material.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseVisibilityFragment extends Fragment {

    public View rootView;

    protected boolean visibleToUser;

    protected void loadData() {

    }

    protected void onBecomeVisible() {
        loadData();
    }

    protected void onBecomeHidden() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from super, so loadData runs again on every visible hint.
        if(getUserVisibleHint()) {
            visibleToUser = true;
            onBecomeVisible();
        }else{

            visibleToUser = false;
            onBecomeHidden();
        }
    }

    public void onRefresh() {

    }
}
