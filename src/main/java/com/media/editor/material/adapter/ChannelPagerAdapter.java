/*
 * Supplies one tab fragment per channel to a ViewPager. Channels of type 5 get a new
 * SelectStockFragment, and every other type is built by the SelectFragment set as factory. The
 * page the pager makes primary is kept in currentFragment when it is a SelectChildBaseFragment.
 */
package com.media.editor.material.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.media.editor.effect.SelectChildBaseFragment;
import com.media.editor.effect.SelectFragment;
import com.media.editor.effect.SelectStockFragment;
import com.media.editor.material.bean.ChannleBean;

import java.util.List;

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    protected List<ChannleBean> channels;
    public SelectChildBaseFragment currentFragment;

    private SelectFragment fragmentFactory;

    /**
     * Must be set before the pager asks for any page whose channel type isn't 5, since getItem
     * calls the factory without a null check.
     */
    public void setFragmentFactory(SelectFragment fragmentFactory) {
        this.fragmentFactory = fragmentFactory;
    }

    public ChannelPagerAdapter(FragmentManager fm, List<ChannleBean> channels) {
        super(fm);
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Fragment getItem(int position) {
        SelectChildBaseFragment item = null;
        // A null list or a null channel entry yields a null fragment rather than throwing.
        if (channels == null || channels.get(position) == null) {
            return item;
        }
        if(channels.get(position).type==5)
        {
            return new SelectStockFragment();
        }
        item = fragmentFactory.getTabFragment(channels.get(position).type);
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when the list is null or the position is past its end.
        return channels != null && position < channels.size() ? channels.get(position).title : "";
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Any other page object leaves currentFragment pointing at the last matching page.
        if (object instanceof  SelectChildBaseFragment) {
            currentFragment = (SelectChildBaseFragment) object;
        }
    }
}
