/*
 * Hosts a tabbed ViewPager of template categories. onViewCreated sends the category request
 * through TemplateTitlesCallback, which passes the JSON to dealTemplateTypeData; that method puts
 * a favorites entry with id "-1" first, then on the main looper builds a TemplatePagerAdapter,
 * opens page 1 and styles the tabs. The pager adapter records each page it creates in fragments,
 * and pauseFragments, resumeFragments and stopFragments walk that list to forward calls to the
 * pages. TemplatePageChangeListener reads and writes pageIdle, startPosition, suppressSelect and
 * keepTabs, which lets it tell programmatic page changes from user swipes.
 */
package com.media.editor.mainedit;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.homepage.TemplateResInfo;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialPaths;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.JsonUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdeaParentFragment
extends BaseFragment {
    private static final String TAG = "IdeaParentFragment";
    /**
     * Set to the wall-clock time in milliseconds each time onCreateView runs; it is static, so all
     * instances share it.
     */
    public static long createTime;
    /**
     * Directory where TemplateTitlesCallback writes the titles response and reads it back after a
     * failure.
     */
    String cacheDir = MaterialPaths.rootDir;
    View errorView;
    LinearLayout favoriteTab;
    /**
     * Handler on the main looper. Callbacks post UI work here, and onDestroy removes everything
     * still pending.
     */
    Handler handler = new Handler(Looper.getMainLooper(), message -> false);
    /**
     * TemplatePageChangeListener clears this when favorites is selected while the tabs are hidden;
     * updateTabVisibility(false) reads it and sets it back to true.
     */
    boolean keepTabs = true;
    /**
     * Each page fragment the pager adapter has created, in creation order, possibly with null
     * entries; entries are only ever added.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * True after a page selection until the next scroll-state change, so startPosition is captured
     * once per swipe.
     */
    boolean pageIdle = true;
    /**
     * Page the current swipe started from; it is compared with the newly selected page to log the
     * swipe direction.
     */
    int startPosition;
    SmartTabLayout tabLayout;
    private Typeface tabTypeface;
    public List<TemplateResInfo> templates;
    /**
     * Set just before a programmatic setCurrentItem, so the next onPageSelected skips collapsing
     * the app bar and logging.
     */
    boolean suppressSelect;
    ViewPager viewPager;

    /**
     * The result is handled in TemplateTitlesCallback; the retry button calls this method again.
     */
    private void loadTemplateTitles() {
        ApiRequest.getTemplateType(new TemplateTitlesCallback(this));
    }

    private void initView(View view) {
        this.tabLayout = view.findViewById(R.id.tabLayout);
        // The served SmartTabLayout has no typeface setter: the tabs get it once they exist.
        this.tabTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        this.viewPager = view.findViewById(R.id.idea_viewpager);
        // The listener works on this fragment's paging fields, which dealTemplateTypeData and
        // updateTabVisibility also set.
        this.viewPager.setOnPageChangeListener(new TemplatePageChangeListener(this));
        this.errorView = view.findViewById(R.id.rlNetError);
        ((TextView)this.errorView.findViewById(R.id.tv_retry_action)).setOnClickListener(v -> this.loadTemplateTitles());
        this.favoriteTab = view.findViewById(R.id.favorite_tab);
        // Page 0 always holds the favorites entry that dealTemplateTypeData inserts.
        this.favoriteTab.setOnClickListener(v -> {
            if (this.viewPager != null) {
                this.viewPager.setCurrentItem(0);
            }
        });
    }

    /**
     * Every entry is cast to TemplateCategoryFragment; only getItem adds entries, and it adds only
     * those or null.
     */
    public void stopFragments() {
        List<Fragment> list = this.fragments;
        // A null or empty list means no page has been created yet, so there is nothing to forward.
        if (list == null) return;
        if (list.size() <= 0) return;
        for (Fragment fragment : this.fragments) {
            if (fragment == null) continue;
            ((TemplateCategoryFragment)fragment).loadLocalTemplates();
        }
    }

    /**
     * Asks each created category page to refresh its data, skipping null entries and fragments of
     * any other type.
     */
    public void resumeFragments() {
        List<Fragment> list = this.fragments;
        if (list == null) return;
        for (Fragment fragment : list) {
            if (fragment == null) continue;
            if (!(fragment instanceof TemplateCategoryFragment)) continue;
            ((TemplateCategoryFragment)fragment).refreshData();
        }
    }

    /**
     * Called on QuitEvent; tells each created page to update its like state.
     */
    public void pauseFragments() {
        List<Fragment> list = this.fragments;
        if (list == null) return;
        if (list.size() <= 0) return;
        for (Fragment fragment : this.fragments) {
            if (fragment == null) continue;
            ((TemplateCategoryFragment)fragment).updateLikeState();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        // Subscribes this fragment to EventBus so onEvent receives QuitEvent on the main thread;
        // onDestroy unregisters it.
        EventBusHelper.register(this);
        return layoutInflater.inflate(R.layout.layout_fragment_idea_parent, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Drops pending posted UI work, so none of it runs after the fragment is destroyed.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.QuitEvent quitEvent) {
        if (quitEvent != null) {
            this.pauseFragments();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is sent before initView runs. The pager setup that follows its result is
        // posted to the handler and skips itself when viewPager or tabLayout is still null.
        this.loadTemplateTitles();
        this.initView(view);
    }

    /**
     * Parses the category list and installs the pager. Example: a response with 5 categories
     * becomes 6 entries, with favorites at index 0, and the pager opens at index 1, the first
     * server category. Exceptions are printed and swallowed.
     */
    final void dealTemplateTypeData(String json) {
        try {
            this.templates = JsonUtil.parseList(json, TemplateResInfo.class);
            // A null or empty parse leaves the pager untouched; the callers decide whether to show
            // the error view.
            if (this.templates == null) return;
            if (this.templates.size() <= 0) return;
            // the favorites page always comes first
            TemplateResInfo favorite = new TemplateResInfo();
            favorite.id = "-1";
            favorite.title = AssetUtils.getString(R.string.favorite);
            this.templates.add(0, favorite);
            // Adapter and view work is posted to the main looper, because this method is reached
            // from the HTTP callbacks.
            this.handler.post(() -> {
                // A fragment that is no longer attached to a host cannot give a child fragment
                // manager, so setup is skipped.
                if (this.getHost() == null) {
                    return;
                }
                TemplatePagerAdapter adapter = new TemplatePagerAdapter(this.getChildFragmentManager(), this.templates);
                if (this.viewPager != null && this.tabLayout != null) {
                    this.viewPager.setAdapter(adapter);
                    // Swallows the selection event fired by setCurrentItem(1) below, so opening
                    // the pager is not logged as a swipe and does not collapse the app bar.
                    this.suppressSelect = true;
                    this.startPosition = 1;
                    this.viewPager.setCurrentItem(1);
                    // Tabs are bound after the pager has its adapter and position, and the
                    // typeface loop comes after binding, because getTabAt only returns tab views
                    // once setViewPager has created them.
                    this.tabLayout.setViewPager(this.viewPager);
                    for (int i = 0; i < adapter.getCount(); i++) {
                        View tab = this.tabLayout.getTabAt(i);
                        if (tab instanceof TextView) {
                            ((TextView) tab).setTypeface(this.tabTypeface);
                        }
                    }
                    this.updateTabVisibility(true);
                    // Returning here only skips hiding the error view; the pager is already set
                    // up.
                    if (this.errorView == null) return;
                    this.errorView.setVisibility(View.GONE);
                }
            });
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Shows or hides the tab strip and the favorites tab together when there is more than one
     * entry, that is, at least one server category besides favorites; with fewer entries only the
     * strip is hidden. When hiding with keepTabs set and the pager on favorites, it moves to page
     * 1 without logging. When keepTabs was cleared, it is restored and the page stays where it is.
     */
    public void updateTabVisibility(boolean visible) {
        if (this.tabLayout == null) {
            return;
        }
        List<TemplateResInfo> list = this.templates;
        if (list != null && list.size() > 1) {
            this.tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            LinearLayout linearLayout = this.favoriteTab;
            list = this.templates;
            // The list is known to be non-empty at this point, so this works out to the same
            // result as visible.
            int favoriteVisibility = list != null && list.size() != 0 && visible ? View.VISIBLE : View.GONE;
            linearLayout.setVisibility(favoriteVisibility);
            if (visible) return;
            if (this.keepTabs) {
                if (this.viewPager.getCurrentItem() != 0) return;
                this.suppressSelect = true;
                this.startPosition = 1;
                this.viewPager.setCurrentItem(1);
                return;
            }
            this.keepTabs = true;
            return;
        }
        this.tabLayout.setVisibility(View.GONE);
    }

    /**
     * One TemplateCategoryFragment per TemplateResInfo, keyed by its id.
     */
    class TemplatePagerAdapter
    extends FragmentPagerAdapter {
        /**
         * The same list object as the outer templates field, including the favorites entry at
         * index 0.
         */
        protected List<TemplateResInfo> templates;

        public TemplatePagerAdapter(FragmentManager fragmentManager, List<TemplateResInfo> list) {
            super(fragmentManager);
            this.templates = list;
        }

        @Override
        public int getCount() {
            List<TemplateResInfo> list = this.templates;
            return list == null ? 0 : list.size();
        }

        @Override
        public Fragment getItem(int position) {
            List<TemplateResInfo> list = this.templates;
            TemplateCategoryFragment fragment = null;
            if (list != null && list.get(position) != null) {
                fragment = TemplateCategoryFragment.newInstance(this.templates.get(position).id);
            }
            if (IdeaParentFragment.this.fragments == null) {
                IdeaParentFragment.this.fragments = new ArrayList<Fragment>();
            }
            // Each call adds to the outer fragments list, which is how the lifecycle walkers find
            // the pages; a null page is added too.
            IdeaParentFragment.this.fragments.add(fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            List<TemplateResInfo> list = this.templates;
            // A null list or an index past the end gives an empty title.
            if (list != null && position < list.size()) {
                return this.templates.get(position).title;
            }
            return "";
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object object) {
            super.setPrimaryItem(viewGroup, position, object);
        }
    }
}
