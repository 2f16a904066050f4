/*
 * Supplies the pages of a project list pager. Positions 0 and 1 each get a ProjectListFragment,
 * created with the flag false or true and given the shared menu listener. That fragment is then
 * kept in a map keyed by the position string, so later calls for the same position return the same
 * instance. Page titles come from the list passed to the constructor, which is also handed to the
 * superclass.
 */
package com.media.editor.material.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.homepage.ProjectAdapter;
import com.media.editor.homepage.ProjectListFragment;
import com.media.editor.material.TitledFragmentPagerAdapter;

import java.util.HashMap;
import java.util.List;

public class ProjectListPagerAdapter extends TitledFragmentPagerAdapter {

    private List<String> titles;


    //存储已创建的Fragment
    private HashMap<String, Fragment> fragmentCache = new HashMap<>();


    private ProjectAdapter.OnMenuClickListener menuClickListener;
    public ProjectListPagerAdapter(FragmentManager fm, List<String> titles, ProjectAdapter.OnMenuClickListener menuClickListener) {
        super(fm, titles);
        this.titles = titles;
        this.menuClickListener = menuClickListener;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:

                // A cached fragment is returned as it is, so the menu listener is set only once,
                // when the fragment is created.
                if (fragmentCache.containsKey("0")) {
                    fragment = fragmentCache.get("0");
                } else {
                    fragment = ProjectListFragment.newInstance(false);
                    ProjectListFragment projectListFragment = (ProjectListFragment)fragment;
                    projectListFragment.setOnMenuClickListener(menuClickListener);
                    fragmentCache.put("0",fragment);
                }


                break;
            case 1:

                if (fragmentCache.containsKey("1")) {
                    fragment = fragmentCache.get("1");
                } else {
                    fragment = ProjectListFragment.newInstance(true);
                    ProjectListFragment projectListFragment = (ProjectListFragment)fragment;
                    projectListFragment.setOnMenuClickListener(menuClickListener);
                    fragmentCache.put("1",fragment);
                }


                break;
            default:
                // Positions past 1 get a new, uncached fragment on every call, with the false flag
                // and no menu listener.
                fragment = ProjectListFragment.newInstance(false);
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // Any exception from the lookup, such as a position outside the list or a null list,
            // is printed and turned into an empty title.
            return titles.get(position);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }

    }
}
