/*
 * Bottom panel fragment that holds a non-swipeable ViewPager whose page 0 is a NewLutFragment
 * filter list, built on first request. Callers configure it through setInitialState,
 * setFilterCallback and setFilterParams before the pager asks for that page, because
 * getFilterFragment reads those fields only when it first builds the fragment. onViewCreated calls
 * monitorUndoRedo with false and wires the title bar, pager and listeners. The confirm button
 * (ResetClickListener) and OnKeyUp each run restoreEditorState, dismiss with animation and post a
 * refresh task 800 ms later on the main-thread handler. getInstance hands out the shared static
 * instance, and onDestroy clears it.
 */
package com.media.editor.material.audio;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.mainedit.CutToItemFragment;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.lut.LutActionListener;
import com.media.editor.material.lut.LutSelectListener;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

public class TemplateFilterFragment extends BaseEditFragment implements LutActionListener {
    /**
     * Page titles; the pager adapter keeps this same list object, so its getCount follows this
     * list's size.
     */
    protected ArrayList<String> titles;
    private SmartTabLayout tabLayout;
    private RelativeLayout titleLayout;
    private int tabIndex;
    private ImageView revertImage;
    private FragmentManager childFragmentManager;

    /**
     * This field and the next two are handed to the filter fragment only when getFilterFragment
     * builds it, so later changes never reach a fragment that already exists.
     */
    private NewLutFragment.FrameBitmapSource filterCallback;
    private PlayerChangeRegistrar waveView;
    private LutSelectListener filterParams;
    /**
     * Passed to the filter fragment and to each dismissAnimated and setRlSurfaceParams call made
     * for this panel.
     */
    boolean photoMode;

    /**
     * Main-thread handler for the delayed refresh tasks; OnKeyUp and ResetClickListener both clear
     * it before posting, so repeated presses leave a single refresh pending.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays -1 until onViewCreated copies initialTab into it; after that it is read for the
     * start-up setup and the log lines.
     */
    private int curIndex = -1;
    private int initialTab = FILTER_TAB_INDEX;
    private boolean hasCutRange;
    private int rangeStart;
    private int rangeEnd;
    private long lastClickTime = 0;

    NoScrollViewPager viewPager;
    private TemplatePagerAdapter pagerAdapter;
    NewLutFragment filterFragment;
    Fragment currentFragment;
    public Fragment_Packaging_Template packagingTemplate;

    /**
     * Shared fragment returned by getInstance; onDestroy resets it to null, so the next
     * getInstance call builds a new fragment.
     */
    public static TemplateFilterFragment instance;

    public static final String DATA_KEY = "data";
    /**
     * Pager position of the filter page; createFragment and FilterResetClickListener treat
     * position 0 as this page, and showAuxFilterHint compares against this constant.
     */
    public static final int FILTER_TAB_INDEX = 0;
    public static final String TAG = "ua";

    public interface ToggleListener {
        void onToggled(boolean state);
    }

    {
        setCustomAnimations(true);
        initTabs();
    }

    /**
     * The hidden flag tells a new instance from a reused one: the call that creates the fragment
     * sets it to true, and every later call while the instance lives sets it to false.
     */
    public static TemplateFilterFragment getInstance() {
        if (instance == null) {
            instance = new TemplateFilterFragment();
            instance.hidden = true;
            return instance;
        }
        instance.hidden = false;
        return instance;
    }

    /**
     * Builds the filter page once and caches it; photoMode, filterCallback, waveView, rangeStart,
     * hasCutRange, filterParams and rangeEnd are read only at that moment.
     */
    private Fragment getFilterFragment() {
        if (filterFragment != null) {
            return filterFragment;
        }
        filterFragment = new NewLutFragment();
        filterFragment.setPhotoMode(photoMode);
        filterFragment.setFrameBitmapSource(filterCallback);
        filterFragment.init(waveView, rangeStart, hasCutRange, filterParams, rangeEnd);
        return filterFragment;
    }

    /**
     * Reports the analytics event only for the filter position; any other position sends nothing.
     * Called once on first display and again from TemplatePageChangeListener on each page
     * selection.
     */
    final void showAuxFilterHint(int position) {
        if (position == FILTER_TAB_INDEX) {
            AnalyticsHelper.reportEvent(getContext(), "qhme_video_edit_effect_auxfilter");
        }
    }

    @Override
    public int getContainerId() {
        return tabIndex;
    }

    /**
     * Runs when the pager reports SCROLL_STATE_IDLE. The range check rejects an index outside
     * titles, for example position 1 when there is one title; for an index in range the player is
     * updated for the dialog and the packaging player view is made touchable, and any exception
     * there is printed and swallowed.
     */
    public void onScrollIdle() {
        Logger2.i("wjw02", "MeihuaFragment-dealScrollIdle-01" + "-curIndex->" + curIndex);
        int index = viewPager.getCurrentItem();
        if (index < titles.size() && index >= 0) {
                updatePlayerForDialog(true);
                try {
                    if (packagingTemplate != null)
                        packagingTemplate.getPlayerOutView().setTouchAble(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            Logger2.i("wjw02", "MeihuaFragment-dealScrollIdle-99" + "-curIndex->" + curIndex);
        }
    }

    /**
     * confirmFilter runs before monitorUndoRedo, and its result decides whether editor_context is
     * refreshed; if no filter fragment has been built, nothing is confirmed and no refresh
     * happens, but monitorUndoRedo(true, true) still runs.
     */
    public void restoreEditorState() {
        boolean filterDirty = filterFragment != null && filterFragment.confirmFilter();
        EditorController.getInstance().monitorUndoRedo(true, true);
        if (filterDirty) {
            editor_context.getInstance().refresh2();
        }
    }

    public void initTabs() {
        titles = new ArrayList<>();
        titles.add(AssetUtils.getString(R.string.filter));
    }

    @Override
    public boolean OnKeyDown(int i, KeyEvent keyEvent) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int i, KeyEvent keyEvent) {
        if (packagingTemplate != null)
            packagingTemplate.showVIPTopSign(false, "beautify");
        restoreEditorState();
        // Clearing the handler first means a second key-up within 800 ms replaces the earlier
        // pending refresh instead of adding another.
        handler.removeCallbacksAndMessages(null);
        dismissAnimated(photoMode);
        handler.postDelayed(new AudioEditorRefreshTask(this), 800);
        return true;
    }

    @Override
    public void dismiss() {
        super.dismissAnimated(photoMode);
        PlayerLayoutControler.getInstance().setRlSurfaceParams(false, photoMode);
        if (packagingTemplate != null)
            packagingTemplate.getPlayerOutView().setTouchAble(false);
        if (tabListener != null)
            tabListener.lvJingTabChange(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_bottom_meihua_fragment;
    }

    public boolean isTitleHidden() {
        return false;
    }

    @Override
    public void onDataUpdated() {
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    @Override
    public void onPositionChanged(int index) {
        tabIndex = index;
    }

    /**
     * Position 0 returns the cached filter fragment; any other position gets a new
     * CutToItemFragment whose data is the position as a string, for example "2" for index 2, with
     * -1 as the second argument.
     */
    public Fragment createFragment(int index) {
        Logger2.i("wjw02", "MeihuaFragment-getItemByIndex-index->" + index);
        Fragment fragment;
        if (index == 0) {
            fragment = getFilterFragment();
        } else {
            fragment = new CutToItemFragment();
            ((CutToItemFragment) fragment).setData("" + index, -1);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
    }

    @Override
    public void onDestroy() {
        instance = null;
        EditorController.getInstance().monitorUndoRedo(true, true);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Called with false here; restoreEditorState and onDestroy call it with true.
        EditorController.getInstance().monitorUndoRedo(false, true);
        // These base-class flags are set before super.onViewCreated, so they are already in place
        // when that call runs.
        keepProgressBars = true;
        useBottomHeight = true;
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(false);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        titleLayout = view.findViewById(R.id.rlTitle);
        revertImage = view.findViewById(R.id.revert_img);

        // Of the title bar, only the confirm button can stay visible; it is hidden when
        // isTitleHidden returns true, and otherwise it closes the panel through
        // ResetClickListener.
        EditTitleBarHolder h = new EditTitleBarHolder(titleLayout);
        h.getTitleView().setVisibility(View.GONE);
        h.getCancelButton().setVisibility(View.GONE);
        if (isTitleHidden()) {
            h.getConfirmButton().setVisibility(View.GONE);
        } else {
            h.getConfirmButton().setOnClickListener(new ResetClickListener(this));
        }

        viewPager.setNoScroll(true);// 设置ViewPager是否可以滑动，true：不可以滑动，false：可以滑动
        pagerAdapter = new TemplatePagerAdapter(getContext(), getChildFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);

        // The start tab comes from setInitialState and defaults to FILTER_TAB_INDEX;
        // setCurrentItem with false shows it at once, without a scroll animation.
        curIndex = initialTab;
        viewPager.setCurrentItem(curIndex, false);
        // The packaging player view's touch flag and the tab listener both get true only when the
        // start tab is 0; without a tab listener, neither is set here.
        if (tabListener != null) {
            if (packagingTemplate != null)
                packagingTemplate.getPlayerOutView().setTouchAble(curIndex == 0);
            tabListener.lvJingTabChange(curIndex == 0);
        }
        showAuxFilterHint(curIndex);

        viewPager.setPageMargin(0);
        viewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new TemplatePageChangeListener(this));

        // The tab strip and tab title stay hidden, so the revert icon is the visible control; a
        // click on it scrolls the filter list to the top.
        tabLayout.setVisibility(View.GONE);
        TextView tabTitle = view.findViewById(R.id.tab_title);
        tabTitle.setVisibility(View.GONE);

        revertImage.setVisibility(View.VISIBLE);
        revertImage.setOnClickListener(new FilterResetClickListener(this));
    }

    /**
     * For tab to take effect this must run before onViewCreated, and for photoMode to reach the
     * filter fragment it must run before that page is built; dismiss also reads photoMode later.
     */
    public void setInitialState(boolean photoMode, int tab) {
        this.photoMode = photoMode;
        this.initialTab = tab;
    }

    @Override
    public void onSelectAllChanged(boolean allSelected) {
        if (filterFragment != null) {
            filterFragment.scrollToNeighbor(allSelected);
        }
    }

    public void setFilterCallback(NewLutFragment.FrameBitmapSource callback) {
        this.filterCallback = callback;
    }

    public void setFilterParams(boolean hasCutRange, int rangeStart, PlayerChangeRegistrar waveView, LutSelectListener params) {
        this.hasCutRange = hasCutRange;
        this.rangeStart = rangeStart;
        this.waveView = waveView;
        this.filterParams = params;
    }

    /**
     * Replaces any cached filter fragment; because getFilterFragment configures only fragments it
     * creates itself, the one made here is returned without setPhotoMode, setFrameBitmapSource or
     * init being applied.
     */
    public void loadFilterData(String category, String filterName) {
        filterFragment = new NewLutFragment();
        filterFragment.loadLutTypes();
        filterFragment.selectLutByName(category, filterName);
    }

    public interface TabChangeListener {
        void lvJingTabChange(boolean value);
    }

    /**
     * Gets true while page 0 is showing and false on dismiss; it may stay null, and every call
     * site checks for that first.
     */
    TabChangeListener tabListener;

    public void setTabListener(TabChangeListener listener) {
        tabListener = listener;
    }

    /**
     * Pages come from createFragment, and the page count follows the titles list shared with the
     * fragment.
     */
    public class TemplatePagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> titles;

        public TemplatePagerAdapter(Context context, FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return titles.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }
}
