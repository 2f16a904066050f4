/*
 * A two-tab variant of MeihuaFragment with filter and huazhi titles and its own static instance;
 * it ignores scroll-idle events and reports its tabs as hidden, so the base onViewCreated hides
 * the confirm button.
 */
package com.media.editor.material.audio;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;

public class MeihuaBasicFragment extends MeihuaFragment {
    public static MeihuaBasicFragment instance3;

    public static MeihuaBasicFragment getInstance() {
        if (instance3 == null) {
            instance3 = new MeihuaBasicFragment();
            instance3.hidden = true;
        } else {
            instance3.hidden = false;
        }
        return instance3;
    }

    @Override
    public void initTitles() {
        // The base constructor calls this override, so titles has two entries and the pager, whose
        // count is the list size, only builds pages 0 and 1.
        titles = new ArrayList<>();
        titles.add(AssetUtils.getString(R.string.filter));
        titles.add(AssetUtils.getString(R.string.huazhi));
    }

    @Override
    public void onDestroy() {
        // super.onDestroy also sets the base class's static instance to null.
        instance3 = null;
        super.onDestroy();
    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public boolean isTabHidden() {
        return true;
    }
}
