/*
 * Supplies the pages of the home ViewPager through FragmentPagerAdapter. The constructor sets the
 * page count to one more than the static base count. MediaApplication.isOverSea() chooses the
 * factory: getItem builds home, draft and empty pages, while createFragment builds only the home
 * page and empty ones. Every new fragment that implements the tab-selection listener interface is
 * registered with TabSelectionNotifier. notifyDataSetChanged and getItemPosition share a counter
 * that makes the pager rebuild its pages, and setPrimaryItem keeps a weak reference to the visible
 * page.
 */
package com.media.editor.bottom;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.homepage.ProjectDraftFragment;
import com.media.editor.mainedit.HomeFragment;
import com.media.editor.template.TemplateFragment;

import java.lang.ref.WeakReference;

public class HomePagerAdapter extends FragmentPagerAdapter {

    public static final boolean FEATURE_ENABLED = true;

    public static final int PAGE_HOME = 0;
    public static final int PAGE_EDIT = 1;
    public static final int PAGE_DRAFT = PAGE_EDIT;
    public static final int PAGE_TUTORIAL = 2;
    public static final int PAGE_MORE = 3;
    public static final int PAGE_LIMIT = 11;

    /**
     * Static and shared by every adapter instance. The constructor lowers it to 1 when isOverSea
     * is true and never raises it again.
     */
    public static int basePageCount = 4;
    public static int totalPageCount = basePageCount;

    private WeakReference<Fragment> currentFragment;
    private int pendingRemovals = 0;
    private int pageCount = 0;
    private HomePageFragment fragmentFactory;

    public HomePagerAdapter(Activity activity, FragmentManager manager, HomePageFragment fragmentFactory) {
        super(manager);
        if (MediaApplication.isOverSea()) {
            basePageCount = 1;
        }
        // Worked numbers: a base of 4 gives 5 pages; with isOverSea the base is 1, giving 2 pages.
        totalPageCount = basePageCount + 1;
        pageCount = totalPageCount;
        this.fragmentFactory = fragmentFactory;
    }

    private Fragment createTabFragment() {
        HomeFragment homeFragment = new HomeFragment();
        fragmentFactory.setListener(homeFragment);
        return homeFragment;
    }

    public Fragment getCurrentFragment() {
        WeakReference<Fragment> fr = currentFragment;
        // Null before any primary item is set, when the primary item was not a Fragment, or after
        // the fragment has been collected.
        return fr != null ? fr.get() : null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment ft = null;
        Logger2.i("210419t-HomePageAdapter-getItem-index->"+position);
        // FragmentPagerAdapter calls getItem only when it holds no stored fragment for the
        // position's id. Otherwise, with 5 pages, position 0 gives the home fragment, 2 the draft
        // fragment, and 1, 3 and 4 an empty Fragment.
        if (MediaApplication.isOverSea()) {
            return createFragment(position);
        }
        switch (position) {
            case PAGE_TUTORIAL:
                ProjectDraftFragment t = new ProjectDraftFragment();
                t.setUserVisibleHint(true);
                ft = t;
                break;
            case PAGE_HOME: // Home
                ft = createTabFragment();
                break;
            case PAGE_MORE:
            default:
                break;
        }
        if (ft == null) {
            ft = new Fragment();
        }
        // Registration runs on every creation, and TabSelectionNotifier ignores a listener it
        // already holds.
        if (ft instanceof TabSelectionNotifier.OnTabSelectedListener) {
            TabSelectionNotifier.addListener((TabSelectionNotifier.OnTabSelectedListener) ft);
        }
        return ft;
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: with 5 pages, notifyDataSetChanged sets the counter to 5, so the next five
        // calls return POSITION_NONE and the pager drops those pages. After that, calls fall back
        // to the default, which leaves pages in place.
        if (pendingRemovals > 0) {
            --pendingRemovals;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter is set before super because super makes the pager call getItemPosition for
        // each page it holds.
        pendingRemovals = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            currentFragment = new WeakReference<>((Fragment) object);
            // The pager can set the same primary item repeatedly, and each time a template page is
            // primary it reports its show stats again.
            if (object instanceof TemplateFragment) {
                ((TemplateFragment) object).reportShowStats();
            }
        } else {
            currentFragment = null;
        }
    }

    public Fragment createFragment(int position) {
        Fragment ft = null;
        Logger2.i("wjw02","HomePageAdapter-getItem-index->"+position);
        switch (position) {
            case PAGE_HOME:
                ft = createTabFragment();
                break;
            default:
                ft = new Fragment();
                break;
        }
        if (ft == null) {
            ft = new Fragment();
        }
        if (ft instanceof TabSelectionNotifier.OnTabSelectedListener) {
            TabSelectionNotifier.addListener((TabSelectionNotifier.OnTabSelectedListener) ft);
        }
        return ft;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so each page keeps the same FragmentManager tag across rebuilds,
        // and a stored fragment is reattached instead of getItem being called again.
        return position;
    }
}
