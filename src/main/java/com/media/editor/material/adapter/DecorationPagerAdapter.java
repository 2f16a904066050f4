/*
 * Builds one EffectItemFragment per decoration page, with titles taken from the list passed to the
 * parent adapter. Each new fragment gets the decoration at its position, that position, the
 * current selectable flag and the host fragment as listener.
 */
package com.media.editor.material.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.TitledFragmentPagerAdapter;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.fragment.EffectItemFragment;
import com.media.editor.material.fragment.VisualEffectMainFragment;

import java.util.List;

public class DecorationPagerAdapter extends TitledFragmentPagerAdapter {

    private List<DecorationBean> decorations;
    private VisualEffectMainFragment itemListener;

    private boolean selectable;

    public DecorationPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }
    public void setItemListener(VisualEffectMainFragment listener) {
        this.itemListener = listener;
    }
    @Override
    public Fragment getItem(int position) {
        // setDecorations must run before the first page is created. selectable is read only here,
        // so a later setSelectable reaches only fragments created after it.
        EffectItemFragment fragment = EffectItemFragment.newInstance(decorations.get(position), position, selectable);
        fragment.setHostFragment(itemListener);
        return fragment;
    }

    public void setDecorations(List<DecorationBean> decorations) {
        this.decorations = decorations;
    }

    public void setSelectable(boolean selected) {
        this.selectable = selected;
    }
}
