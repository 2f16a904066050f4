/*
 * Hosts the home screen: a ViewPager of pages from HomePagerAdapter plus a bottom tab bar that
 * follows it. The host activity must call initViews (or init) before the fragment creates its
 * view, because onCreateView only hands back the view that initViews inflated; onViewCreated then
 * binds the pager, sets it up and selects page 0. Tab taps arrive through onTabSelected, page
 * moves reach the tab bar through HomePageChangeListener, and the static selectedTab decides
 * whether MainActivity's view tracker is shown on resume, unhide and page change.
 * updateMainPagerVisibility parks the pager on its last page and later restores the page it left.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.base.TabPageFragment;
import com.media.editor.bottom.HomePagerAdapter;
import com.media.editor.bottom.TabSelectionNotifier;
import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.WhiteListHelper;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.mainedit.HomePageListener;
import com.media.editor.template.TemplateFragment;
import com.media.editor.util.TemplateLogger;
import com.media.editor.widget.TabTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BaseContextFragment implements ViewPager.OnPageChangeListener, TabTitleView.TabListener {
    /**
     * Last index passed to showPage; -1 until the first switch. Static, so every instance shares
     * it and it outlives the fragment.
     */
    public static int selectedTab = -1;
    public static boolean isLoaded;
    /**
     * Set when a project was closed from the editor while the home page stays below it.
     */
    public static boolean needRefresh;
    /**
     * Found in the activity's fragment manager by initViews; it may be null, so each use is
     * checked.
     */
    TabPageFragment bottomBarFragment;
    TemplateFragment contentListener;
    FrameLayout containerLayout;
    private View homeView;
    HomePageListener listener;
    HomePagerAdapter pagerAdapter;
    ViewPager viewPager;
    private View addDraftButton;
    private FrameLayout bottomLayout;
    private View placeholderView;
    /**
     * Page to return to when the pager is shown again; saved by updateMainPagerVisibility when it
     * hides the pager.
     */
    private int pendingIndex = 0;

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
    }

    private void refreshHomeState() {
    }

    private void initPager() {
        this.pagerAdapter = new HomePagerAdapter(getActivity(), getChildFragmentManager(), this);
        this.viewPager.addOnPageChangeListener(this);
        // Keeps every page alive off screen, so switching tabs does not destroy and recreate page
        // fragments.
        this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
        this.viewPager.setAdapter(this.pagerAdapter);
        // Chosen before HomePageChangeListener is added on the next line, so this switch is not
        // forwarded to the bottom bar; onViewCreated then selects page 0, which is forwarded.
        this.viewPager.setCurrentItem(1);
        this.viewPager.addOnPageChangeListener(new HomePageChangeListener(this));
    }

    private void selectPage(int index, boolean skipReport) {
        showPage(index, skipReport);
    }

    public HomePageListener getListener() {
        return this.listener;
    }

    public TabPageFragment getBottomBarFragment() {
        return this.bottomBarFragment;
    }

    public FrameLayout getBottomLayout() {
        return this.bottomLayout;
    }

    public int getCurrentPageIndex() {
        return this.viewPager.getCurrentItem();
    }

    /**
     * Returns the adapter's current fragment only when it is a ProjectDraftFragment; any other
     * page, or an empty or missing adapter, gives null.
     */
    public Fragment getCurrentFragment() {
        HomePagerAdapter homePagerAdapter = this.pagerAdapter;
        if (homePagerAdapter != null && homePagerAdapter.getCount() > 0 && (this.pagerAdapter.getCurrentFragment() instanceof ProjectDraftFragment)) {
            return this.pagerAdapter.getCurrentFragment();
        }
        return null;
    }

    public TemplateFragment getContentListener() {
        return this.contentListener;
    }

    public HomePagerAdapter getPagerAdapter() {
        return this.pagerAdapter;
    }

    public View getHomeView() {
        return this.homeView;
    }

    public ViewGroup getContainer() {
        return this.containerLayout;
    }

    public void updateMainPagerVisibility(boolean visible) {
        int targetIndex;
        ViewPager viewPager = this.viewPager;
        if (viewPager == null) {
            return;
        }
        // Showing restores the saved page, falling back to 0 when it lies outside [0,
        // basePageCount); a saved 4 with basePageCount 3 gives page 0.
        if (visible) {
            int savedIndex = this.pendingIndex;
            if (savedIndex < 0 || savedIndex >= HomePagerAdapter.basePageCount) {
                this.pendingIndex = 0;
            }
            targetIndex = this.pendingIndex;
        } else {
            this.pendingIndex = viewPager.getCurrentItem();
            targetIndex = HomePagerAdapter.totalPageCount - 1;
        }
        Logger2.i("210614p-HomePageFragment-dealMainPagerShowOr-target_index->" + targetIndex);
        // Switches without animation, and only when the target differs from the page in view.
        if (targetIndex != this.viewPager.getCurrentItem()) {
            this.viewPager.setCurrentItem(targetIndex, false);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy, so ShowEvent reaches the fragment for the
        // whole span from onCreate to onDestroy.
        common.event.EventBusHelper.register(this);
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Returns the view built by initViews rather than inflating one; without that earlier call
        // this is null and the fragment has no view.
        return this.homeView;
    }

    @Override // com.media.editor.base.BaseContextFragment, androidx.fragment.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        this.containerLayout = (FrameLayout) view.findViewById(R.id.layout_container_in);
        this.addDraftButton = view.findViewById(R.id.home_draft_add);
        // The button keeps its layout visibility unless the user is whitelisted; a later ShowEvent
        // can still reveal it.
        this.addDraftButton.setOnClickListener(new OpenMainClickListener(this));
        TemplateLogger.logFormatted("kcc", "isWhiteUser 1 is %s", Boolean.valueOf(WhiteListHelper.whiteListed));
        if (WhiteListHelper.whiteListed) {
            this.addDraftButton.setVisibility(View.VISIBLE);
        }
        initPager();
        // Moves from the page 1 set in initPager to page 0, reporting analytics unless reports are
        // disabled, then puts the tab bar on tab 0 as well.
        selectPage(0, false);
        TabPageFragment tabPageFragment = this.bottomBarFragment;
        if (tabPageFragment != null) {
            tabPageFragment.selectTab(0, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ShowEvent e) {
        // Reveals the add-draft button once the whitelist flag is set; nothing here hides it
        // again.
        if (e != null) {
            TemplateLogger.logFormatted("kcc", "isWhiteUser 2 is %s", Boolean.valueOf(WhiteListHelper.whiteListed));
            if (WhiteListHelper.whiteListed) {
                this.addDraftButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        Logger2.i("wjw02", "HomePageFragment-onResume-01->");
        if (!isHidden()) {
            refreshHomeState();
        }
        // Page 1 is the only page shown with MainActivity's view tracker; showPage hides it for
        // the others.
        if (selectedTab == 1) {
            ((MainActivity) getActivity()).showViewTracker();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tracker is hidden on every change and shown again below only when the fragment
        // becomes visible with tab 1 selected.
        Logger2.i("wjw02", "HomePageFragment-onHiddenChanged-hidden->" + hidden);
        ((MainActivity) getActivity()).hideViewTracker(false);
        if (!hidden) {
            refreshHomeState();
            if (selectedTab == 1) {
                ((MainActivity) getActivity()).showViewTracker();
            }
        }
        HomePageListener homePageListener = this.listener;
        if (homePageListener != null) {
            // Forwards the change to the registered listener, if any, after the tracker is
            // handled.
            homePageListener.onHiddenChanged(hidden);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        Logger2.i("wjw02", "HomePageFragment-onPause-01->");
        ((MainActivity) getActivity()).hideViewTracker(true);
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        Logger2.i("wjw02", "HomePageFragment-onStop-01->");
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        common.event.EventBusHelper.unregister(this);
    }

    public void setListener(HomePageListener homePageListener) {
        this.listener = homePageListener;
    }

    /**
     * Switches without animation and records the tab even when detached. skipReport skips analytics.
     * Page 0 reports as recommend, any other page as manager.
     */
    public void showPage(int index, boolean skipReport) {
        this.viewPager.setCurrentItem(index, false);
        selectedTab = index;
        // Only the tracker and analytics steps need an activity, so they are skipped while
        // detached.
        if (getActivity() == null) {
            return;
        }
        // Leaving page 1 hides MainActivity's view tracker; arriving on page 1 leaves it as it is.
        if (index != 1) {
            ((MainActivity) getActivity()).hideViewTracker(false);
        }
        if (!(skipReport || (MediaApplication.isReportDisabled()))) {
            AnalyticsHelper.reportEvent(getContext(), index == 0 ? "qhme_mainactivity_btn_recommend" : "qhme_mainactivity_btn_manager");
        }
    }

    public void setContentListener(TemplateFragment templateFragment) {
        this.contentListener = templateFragment;
    }

    public void initViews(Context context, TabPageFragment tabPageFragment) {
        // Inflated without a parent; onCreateView returns this view, so this call must come before
        // the fragment is shown.
        this.homeView = View.inflate(context, R.layout.home_page, null);
        this.bottomLayout = (FrameLayout) this.homeView.findViewById(R.id.bottom_layout);
        // context must be a FragmentActivity, or the cast throws.
        this.bottomBarFragment = (TabPageFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.bottom_bar_fragment);
    }

    @Override // com.media.editor.widget.TabTitleView.TabListener
    public void onTabSelected(int i) {
        ViewPager viewPager = this.viewPager;
        if (viewPager != null) {
            // Tells listeners whether the tapped tab was already showing, which is a reselect;
            // this is checked before the switch, since afterwards the two would always match.
            TabSelectionNotifier.notifyTabSelected(i, viewPager.getCurrentItem() == i);
            // Tab taps never report analytics.
            selectPage(i, true);
        }
    }

    public void onMainVisibility(boolean visible) {
    }

    /**
     * Marks whether the home page still has to refresh its project list (see needRefresh).
     */
    public void setRefreshing(boolean refreshing) {
        needRefresh = refreshing;
    }

    // MainActivity's names for the steps above.
    public void init(Context context, TabPageFragment tabPageFragment) {
        initViews(context, tabPageFragment);
    }

    public TabPageFragment getTabView() {
        return getBottomBarFragment();
    }

    public void switchPage(int i) {
        // Goes through onTabSelected, so it notifies TabSelectionNotifier, skips analytics and
        // does nothing before the pager exists; selectTab instead calls showPage directly and
        // reports unless told not to.
        onTabSelected(i);
    }

    public int getCurrentTab() {
        return getCurrentPageIndex();
    }

    public void selectTab(int index, boolean skipReport) {
        showPage(index, skipReport);
    }

    public void setShown(boolean shown) {
        onMainVisibility(shown);
    }

    public Fragment getDraftFragment() {
        return getCurrentFragment();
    }

    public void setPagerVisible(boolean visible) {
        updateMainPagerVisibility(visible);
    }
}
