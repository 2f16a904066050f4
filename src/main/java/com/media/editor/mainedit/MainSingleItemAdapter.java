/*
 * Pager adapter with a single page: one TemplateRvNetFragment, made in the constructor and
 * returned by each getItem call. The page is set up with the callback fragment and an
 * AdapterRefreshTask, which reloads template types when the callback is a TemplateFragment. After
 * disable, getCount reports zero pages, so a pager using this adapter must then be told through
 * notifyDataSetChanged. updateContent passes visibility on to the single page.
 */
package com.media.editor.mainedit;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.badlogic.utils.Logger2;
import com.media.editor.base.BaseContextFragment;

public class MainSingleItemAdapter
extends FragmentStatePagerAdapter {
    private Context context;
    /**
     * Created once and reused, so its state survives repeated getItem calls.
     */
    private TemplateRvNetFragment contentFragment;
    BaseContextFragment callback;
    boolean disabled = false;

    public MainSingleItemAdapter(Context context, BaseContextFragment baseContextFragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        this.callback = baseContextFragment;
        this.contentFragment = new TemplateRvNetFragment();
        this.contentFragment.setup(this.callback, new AdapterRefreshTask(this));
    }

    @Override
    public int getCount() {
        // One page normally and none after disable, which nothing ever undoes.
        return this.disabled ? 0 : 1;
    }

    @Override
    public Fragment getItem(int position) {
        Logger2.i("dev02", "MainPageAdapter-getItem-index->" + position);
        // The position is ignored because there is only one page.
        return this.contentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
        super.setPrimaryItem(viewGroup, position, object);
    }

    public void updateContent(boolean visible) {
        TemplateRvNetFragment templateRvNetFragment = this.contentFragment;
        if (templateRvNetFragment != null) {
            templateRvNetFragment.setVisible(visible);
        }
    }

    public void disable() {
        this.disabled = true;
    }
}
