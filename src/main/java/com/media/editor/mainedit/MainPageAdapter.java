/*
 * State-saving pager adapter that creates one TemplateRvFragment per TemplateResInfo and passes it
 * the callback fragment, the category and its index. The list passed in replaces the default empty
 * one, so it must not be null: getCount and getItem use it directly. Titles come from the
 * category, and the title is empty when the index is out of range or the entry is null.
 */
package com.media.editor.mainedit;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.badlogic.utils.Logger2;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.homepage.TemplateResInfo;

import java.util.ArrayList;

public class MainPageAdapter
extends FragmentStatePagerAdapter {
    private BaseContextFragment callback;
    private Context context;
    /**
     * Held by reference, so changes the caller makes appear after notifyDataSetChanged.
     */
    private ArrayList<TemplateResInfo> templates = new ArrayList<TemplateResInfo>();

    public MainPageAdapter(Context context, BaseContextFragment baseContextFragment, FragmentManager fragmentManager, ArrayList<TemplateResInfo> list) {
        super(fragmentManager);
        this.templates = list;
        this.context = context;
        this.callback = baseContextFragment;
    }

    @Override
    public int getCount() {
        return this.templates.size();
    }

    @Override
    public Fragment getItem(int position) {
        Logger2.i("dev02", "MainPageAdapter-getItem-index->" + position);
        // A new fragment is built on each call; FragmentStatePagerAdapter restores any saved state
        // for that position into it.
        TemplateRvFragment templateRvFragment = new TemplateRvFragment();
        // The index passed to setup is the pager position.
        templateRvFragment.setup(this.callback, this.templates.get(position), position);
        return templateRvFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            return this.templates.get(position).title;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
        super.setPrimaryItem(viewGroup, position, object);
    }
}
