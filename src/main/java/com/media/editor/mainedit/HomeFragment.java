/*
 * Builds the home screen: a collapsing app bar holding shortcut tools, a four-column grid of main
 * tools, and a three-page pager whose middle page is an IdeaParentFragment. Clicks from views,
 * from the grid and from TutorialItem events all end in handleClick or a start method, and each
 * start method hands its work to MainActivity.instance.requestStorageAndRun. Preferences hold the
 * per-tool "new" dots, the last seen project total and the project sign flag, which refresh and
 * openProjects keep in step with ProjectListManager. The event bus registration from onCreate and
 * the project listener from onViewCreated are both removed in onDestroy.
 */
package com.media.editor.mainedit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talmevel.lib.ad.AdStats;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.google.android.material.appbar.AppBarLayout;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.binding.FragmentMainPageBinding;
import com.media.editor.binding.LayoutFunItemBinding;
import com.media.editor.config.AppConfig;
import com.media.editor.event.EventbusEvents;
import com.media.editor.event.ToggleEvent;
import com.media.editor.core.TemplateHelper2;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.homepage.ProjectDraftFragment;
import com.media.editor.homepage.SettingFragment;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.fragment.StickerStoreFragment;
import com.media.editor.material.fragment.TutorialListFragment;
import com.media.editor.material.fragment.HomeTutorialListFragment;
import com.media.editor.quality.QualitySelector;
import com.media.editor.template.TemplateFragment;
import com.media.editor.tutorial.TutorialHelper;
import com.media.editor.tutorial.TutorialItem;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.DeviceInfo;
import com.media.editor.util.DeviceInfoUtil;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.vip.VipFragment;
import com.media.editor.vip.VipManager;
import com.media.editor.vip.VipManager2;
import com.media.editor.widget.WebViewFragment;
import com.solradex.framework.util.tools.Utils;

import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * refresh() overrides a supertype method and is the one place that compares the stored project
 * total with the current one. The open methods near the end each delegate to the matching start or
 * open routine.
 */
public class HomeFragment extends BaseFragment implements Refreshable, View.OnClickListener, HomePageListener {
    public static final String TAG = "Fragment_MainEdit";
    /**
     * Preference holding the sum of ProjectListManager getItems(false) and getItems(true) sizes,
     * as last written by onViewCreated or refresh; -1 means nothing has been stored yet.
     */
    public static final String PROJECT_SIZE_KEY = "KEY_LAST_PROJECT_SIZE";
    /**
     * Set true by refresh when the project total has grown and cleared by openProjects; it selects
     * the ic_project_new icons over the ic_project_old ones in the app bar label and in grid item
     * 0.
     */
    public static final String NEED_SHOW_SIGN_KEY = "KEY_NEED_SHOW_PROJECT_SIGN";
    protected String title = MaterialPaths.defaultTitle;
    /**
     * Tracks the last value passed to setUserVisibleHint.
     */
    protected boolean visibleToUser;
    public static boolean initialized;
    /**
     * Page indexes into the fragments list as onViewCreated fills it: 0 is the sticker store, 1
     * the IdeaParentFragment and 2 the tutorial list. They must stay in the same order as
     * tabTitles.
     */
    private static final int TAB_STORE = 0;
    private static final int TAB_HOME = 1;
    private static final int TAB_MATERIAL = 2;
    /**
     * Cleared and refilled in each onViewCreated. The pager adapter returns these exact instances,
     * and the app bar listener and refreshFragment read index 1 directly.
     */
    final List<Fragment> fragments = new ArrayList<>();
    /**
     * Binds toolItems. Entry 0 is the projects item, whose icon refresh and openProjects change
     * before calling notifyItemChanged(0).
     */
    final ToolAdapter toolAdapter = new ToolAdapter();
    private final List<ToolItem> toolItems = new ArrayList<>();
    /**
     * Evaluated when the fragment is constructed. N() may replace index 1. getPageTitle indexes
     * this array by page position, so it needs at least as many entries as fragments.
     */
    private final String[] tabTitles = new String[]{AssetUtils.getString(R.string.stickers), AssetUtils.getString(R.string.template), AssetUtils.getString(R.string.tutorials)};

    /**
     * Null until onCreateView. refresh, handleClick, setContentVisible and onEvent(ToggleEvent)
     * use it without a null check, so they expect the view to exist.
     */
    private FragmentMainPageBinding binding;
    /**
     * Set true only after onCreate has attached the daily VIP page.
     */
    private boolean propagateShown;

    /**
     * Registers this fragment with MainActivity. If the activity is not a MainActivity, or is
     * null, the cast or call throws, the stack trace is printed and no registration happens.
     */
    public void attachActivity(Activity activity) {
        try {
            ((MainActivity) activity).setMainEditFragment(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the VIP page at most once per calendar day to users who are not VIP. The stored value
     * is a day-of-year, so stored 45 with today 46 differs and the page shows, while stored 46
     * with today 46 does not. Because only the day-of-year is kept, the same day in a later year
     * also counts as already shown. The day is written only in the non-VIP branch.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the @Subscribe onEvent methods below; unregistered in onDestroy.
        EventBusHelper.register(this);
        int today = (int) PrefHelper.getValue(MediaApplication.getAppContext(), "KEY_IS_TODAY_SHOWPROPAGE", -1);
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        if (today == -1 || today != day
        ) {
            if (!VipManager.getInstance().isVip2()) {
                PrefHelper.putValue(MediaApplication.getAppContext(), "KEY_IS_TODAY_SHOWPROPAGE", day);
                VipFragment fragment = new VipFragment();
                fragment.setSource("main");
                // The page is attached through BaseFragment's attachToCurrent while this fragment
                // is still being created.
                attachToCurrent(fragment);
                propagateShown = true;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMainPageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before setupWithViewPager, which builds tab labels from getPageTitle and so
        // from tabTitles.
        N();
        // Cleared so that a recreated view does not append a second set of the four entries.
        toolItems.clear();
        // Each grid click acts only when the toolbar alpha is exactly 1, which the offset listener
        // below sets only when the app bar is fully collapsed. The projects icon starts from the
        // NEED_SHOW_SIGN_KEY flag.
        toolItems.add(new ToolItem(R.drawable.bg_fun_gray, ((boolean) PrefHelper.getValue(getContext(), NEED_SHOW_SIGN_KEY, false)) ? R.drawable.ic_project_new : R.drawable.ic_project_old, R.string.projects, v -> {
            if (binding.toolbar.getAlpha() == 1f)
                openProjects(true);
        }));
        toolItems.add(new ToolItem(R.drawable.bg_fun_red, R.drawable.ic_video, R.string.tab_video, v -> {
            if (binding.toolbar.getAlpha() == 1f)
                startVideo(true);
        }));
        toolItems.add(new ToolItem(R.drawable.bg_fun_gray2, R.drawable.ic_photo, R.string.tab_image, v -> {
            if (binding.toolbar.getAlpha() == 1f)
                startPhoto(true);
        }));
        toolItems.add(new ToolItem(R.drawable.bg_fun_gray2, R.drawable.ic_collage, R.string.collage, v -> {
            if (binding.toolbar.getAlpha() == 1f)
                startCollage(true);
        }));
        // On Android 8.1 with one device brand, the app bar is pushed down by the status bar
        // height. The try block also absorbs a null brand string or layout params of another type.
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && DeviceInfoUtil.getBrand().equals("OPPO")) {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) binding.appBarLayout.getLayoutParams();
                lp.topMargin = ScreenUtils.getStatusBarHeight(getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Four columns, so the four tool items fill exactly one row.
        binding.funRv.setLayoutManager(new GridLayoutManager(view.getContext(), 4));
        binding.funRv.setAdapter(toolAdapter);

        // A one-element array lets the lambda change the flag. It makes the feed enter and leave
        // events log once for each full crossing instead of on every offset callback.
        final boolean[] bottom = {false};
        binding.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Alpha is the collapsed fraction. With a scroll range of 300 and an offset of -150,
            // the alpha is 0.5: the toolbar is at half opacity and the tools container at 0.5. At
            // -300 the alpha is 1 and "ve_all_feed_enter" logs once; back at 0,
            // "ve_all_feed_leave" logs once.
            float total = binding.appBarLayout.getTotalScrollRange();
            float current = Math.abs(verticalOffset);
            float alpha = current / total;
            binding.toolbar.setAlpha(alpha);
            binding.mainToolsContainer.setAlpha(1 - alpha);
            if (total == current && !bottom[0]) {
                bottom[0] = true;
                EventLogger.logEvent("ve_all_feed_enter");
            } else if (current == 0 && bottom[0]) {
                bottom[0] = false;
                EventLogger.logEvent("ve_all_feed_leave");
            }
            // Fully expanded (alpha 0): hides the toolbar, shows tabLayoutHeader and asks the
            // IdeaParentFragment to hide its own tabs. Any other alpha does the reverse. It reads
            // fragments.get(1), which the code below fills before the listener can fire.
            if (binding.toolbar.getAlpha() == 0) {
                if (binding.toolbar.getVisibility() != View.GONE) {
                    binding.toolbar.setVisibility(View.GONE);
                }
                if (binding.tabLayoutHeader.getVisibility() != View.VISIBLE) {
                    binding.tabLayoutHeader.setVisibility(View.VISIBLE);
                }
                if (fragments.get(1) != null && fragments.get(1) instanceof IdeaParentFragment) {
                    ((IdeaParentFragment) fragments.get(1)).updateTabVisibility(false);
                }
            } else {
                if (binding.toolbar.getVisibility() != View.VISIBLE) {
                    binding.toolbar.setVisibility(View.VISIBLE);
                }
                if (binding.tabLayoutHeader.getVisibility() != View.GONE) {
                    binding.tabLayoutHeader.setVisibility(View.GONE);
                }
                if (fragments.get(1) != null && fragments.get(1) instanceof IdeaParentFragment) {
                    ((IdeaParentFragment) fragments.get(1)).updateTabVisibility(true);
                }
            }
        });
        // This order fixes the page positions that the TAB_* constants and tabTitles rely on.
        fragments.clear();
        fragments.add(new StickerStoreFragment());
        fragments.add(new IdeaParentFragment());
        fragments.add(new HomeTutorialListFragment());
        // Uses the child fragment manager, so the pages live inside this fragment and go away with
        // it.
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());
        binding.viewPager.setAdapter(adapter);
        // The pager opens on the IdeaParentFragment page rather than on page 0.
        binding.viewPager.setCurrentItem(TAB_HOME);
        binding.viewPager.addOnPageChangeListener(new HomePageChangeListener(this));
        // Creates one tab per adapter page, using getPageTitle for the labels.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFF3B68"));

        // Each of these views reaches handleClick through onClick with user set to true.
        binding.layoutVideo.setOnClickListener(this);
        binding.photoTv.setOnClickListener(this);
        binding.collageTv.setOnClickListener(this);
        binding.toolSlideShow.setOnClickListener(this);
        binding.toolExtractMusic.setOnClickListener(this);
        binding.toolAddMusic.setOnClickListener(this);
        binding.toolEffect.setOnClickListener(this);
        binding.gifMaker.setOnClickListener(this);

        // The extra tool rows start hidden. The tools_all branch of handleClick shows or hides
        // both containers together.
        binding.toolsContainer2.setVisibility(View.GONE);
        binding.toolsAll.setOnClickListener(this);

        binding.toolAddText.setOnClickListener(this);
        binding.toolVideoMerge.setOnClickListener(this);
        binding.toolGif.setOnClickListener(this);
        binding.toolsContainer3.setVisibility(View.GONE);
        binding.toolMosaic.setOnClickListener(this);
        binding.toolFilter.setOnClickListener(this);
        binding.toolInterception.setOnClickListener(this);
        binding.toolSpeed.setOnClickListener(this);
        binding.gifMaker.setOnClickListener(this);
        binding.toolSplitScreen.setOnClickListener(this);
        // Adds this fragment as a ProjectListManager listener; onDestroy removes it.
        O();
        binding.ivPro.setOnClickListener(this);
        binding.ivShare.setOnClickListener(this);
        binding.ivSetting.setOnClickListener(this);
        binding.projectContainer.setOnClickListener(this);
        // The count shown is the sum of both project lists, the same total that PROJECT_SIZE_KEY
        // stores.
        binding.projectNumTv.setText("" + (ProjectListManager.getInstance().getItems(false).size() + ProjectListManager.getInstance().getItems(true).size()));
        // For Persian the arrow goes on the left, using the back icon; otherwise it goes on the
        // right. setCompoundDrawables draws with the bounds as set, so both sides fix them to 12dp
        // squares.
        if (LanguageUtil.isPersian()) {
            Drawable drawable = Tools.getDrawable(view.getContext(), R.drawable.home_common_back);
            drawable.setBounds(0, 0, ScreenUtils.dp2pxApp(12.0F), ScreenUtils.dp2pxApp(12.0F));
            binding.projectNumTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = Tools.getDrawable(view.getContext(), R.drawable.icon_commen_more);
            drawable.setBounds(0, 0, ScreenUtils.dp2pxApp(12.0F), ScreenUtils.dp2pxApp(12.0F));
            binding.projectNumTv.setCompoundDrawables(null, null, drawable, null);
        }
        if ((boolean) PrefHelper.getValue(getContext(), NEED_SHOW_SIGN_KEY, false)) {
            binding.projectTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_project_new_s, 0, 0, 0);
        } else {
            binding.projectTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_project_old_s, 0, 0, 0);
        }
        // Stores the current total as the baseline for refresh. With 3 stored here and 4 seen by a
        // later refresh, the project sign is switched on.
        PrefHelper.putValue(getContext(), PROJECT_SIZE_KEY, ProjectListManager.getInstance().getItems(false).size() + ProjectListManager.getInstance().getItems(true).size());

        {
            // Registers with MainActivity and starts the share icon animation, loaded from the
            // home_share asset folder with a repeat count of 1.
            attachActivity(getActivity());
            binding.ivShare.setOnClickListener(this);
            binding.ivShare.setAnimation("home_share/hpshare.json");
            binding.ivShare.setImageAssetsFolder("home_share/images/");
            binding.ivShare.setRepeatCount(1);
            binding.ivShare.setVisibility(View.VISIBLE);
            binding.ivShare.playAnimation();
            binding.ivShare.playAnimation();
        }
        // The key includes the app version code, so the badge shows again after each version
        // change until the all-tools toggle is first opened. AppConfig.enable_cache must also be
        // true for it to show.
        if ((boolean) PrefHelper.getValue(MediaApplication.getAppContext(), "tool_new_sign" + DeviceInfo.getVersionCode(MediaApplication.getAppContext()), true) && AppConfig.enable_cache) {
            binding.newToolSign.setVisibility(View.VISIBLE);
        } else {
            binding.newToolSign.setVisibility(View.GONE);
        }

        {
            // Each tool's "new" dot defaults to visible until its branch in handleClick writes
            // false under the same key.
            boolean show = (boolean) PrefHelper.getValue(getContext(), "tool_interception_new", true);
            binding.toolInterception.set_doc_dr_visible(show);
        }
        {
            boolean show = (boolean) PrefHelper.getValue(getContext(), "tool_gif_maker_new", true);
            binding.gifMaker.set_doc_dr_visible(show);
        }
        {
            boolean show = (boolean) PrefHelper.getValue(getContext(), "tool_speed_new", true);
            binding.toolSpeed.set_doc_dr_visible(show);
        }
        {
            boolean show = (boolean) PrefHelper.getValue(getContext(), "KEY_TOOL_SPLIT_SCREEN_NEW", true);
            binding.toolSplitScreen.set_doc_dr_visible(show);
        }
        // Sets the logo click listener only when ImageUtils.isYuvLibAvailableCheck() returns true.
        test_a();
    }

    /**
     * When TemplateHelper2.exportDir equals "template_path_b", the middle tab label becomes
     * tab_ideas; otherwise the labels set at construction stay.
     */
    private void N() {
        if ("template_path_b".equals(TemplateHelper2.exportDir)) {
            if (tabTitles != null && tabTitles.length > 1)
                tabTitles[1] = AssetUtils.getString(R.string.tab_ideas);
        }
    }

    /**
     * Adds this fragment as a ProjectListManager listener. onDestroy removes it again.
     */
    private void O() {
        //project management
        ProjectListManager.getInstance().addListener(this);
    }

    /**
     * GONE hides the whole home view without keeping its space. binding must already be set,
     * because getRoot is called on it directly.
     */
    public void setContentVisible(boolean visible) {
        if (binding.getRoot() != null) {
            binding.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.LockEvent event) {
    }

    /**
     * Maps the item's jump value to a view id with TutorialHelper.toViewId and dispatches it as a
     * non-user click, so the start methods skip their click analytics. An id that matches no
     * branch does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TutorialItem item) {
        if (item != null) {
            handleClick(TutorialHelper.toViewId(item.getJump()), false);
        }
    }

    /**
     * Every view listener routes here with user set to true.
     */
    @Override
    public void onClick(View v) {
        handleClick(v.getId(), true);
    }

    /**
     * Dispatches on the view id. The user flag decides whether the start methods log click events,
     * but photo_tv and tool_add_text always pass true. Any id that matches no branch, okspin_ad
     * included, does nothing.
     */
    public void handleClick(int id, boolean user) {
        if (id == R.id.iv_pro) {
            EventLogger.logEvent(getContext(), "ve_pro_detail_click");
            openVipPage("Home");
        } else if (id == R.id.iv_share) {
            // The share dialog is added through the child fragment manager with
            // commitAllowingStateLoss, so the commit does not throw after state has been saved.
            ShareDialogFragment fragment = new ShareDialogFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            fragment.setAttribute("Manual");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.add(fragment, "HomeShareDialogFragment");
            transaction.commitAllowingStateLoss();
            HashMap<String, String> map = new HashMap<>();
            map.put("attr", "Manual");
            EventLogger.logEvent(getContext(), "ve_all_share_click", map);
        } else if (id == R.id.iv_setting) {
            AnalyticsHelper.reportEvent(getContext(), "qhme_main_page_click_setting");
            BaseContextFragment fragment = new SettingFragment();
            fragment.setExpanded(true);
            // Settings open through FragmentRouter with the fragment set to expanded.
            FragmentRouter.showFragment(fragment, 0, 0, 0, 0);
        } else if (id == R.id.project_container) {
            openProjects(user);
        } else if (id == R.id.layout_video) {
            startVideo(user);
        } else if (id == R.id.photo_tv) {
            startPhoto(true);
        } else if (id == R.id.collage_tv) {
            startCollage(user);
        } else if (id == R.id.tool_slideShow) {
            startSlideshow(user);
        } else if (id == R.id.tool_extract_music) {
            startExtractMusic(user);
        } else if (id == R.id.tool_add_music) {
            startMusic(user);
        } else if (id == R.id.tool_effect) {
            startEffect(user);
        } else if (id == R.id.tools_all) {
            // Which way the toggle goes depends only on toolsContainer2's visibility. The first
            // open also hides newToolSign and writes false under the version-specific key, so the
            // badge stays hidden for this version code.
            HashMap<String, String> map = new HashMap<>();
            if (binding.toolsContainer2.getVisibility() == View.GONE) {
                if (binding.newToolSign.getVisibility() == View.VISIBLE) {
                    binding.newToolSign.setVisibility(View.GONE);
                    PrefHelper.putValue(MediaApplication.getAppContext(), "tool_new_sign" + DeviceInfo.getVersionCode(MediaApplication.getAppContext()), false);
                }
                binding.toolsContainer2.setVisibility(View.VISIBLE);
                binding.toolsContainer3.setVisibility(View.VISIBLE);
                binding.toolsAll.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_all_tools, 0, 0);
                map.put("action", "open");
            } else {
                binding.toolsContainer2.setVisibility(View.GONE);
                binding.toolsContainer3.setVisibility(View.GONE);
                binding.toolsAll.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_all_tools_normal, 0, 0);
                map.put("action", "close");
            }
            EventLogger.logEvent("ve_all_AllTools_click", map);
        } else if (id == R.id.tool_add_text) {
            startAddText(true);
        } else if (id == R.id.tool_video_merge) {
            startVideoMerge(user);
        } else if (id == R.id.tool_gif) {
            startGif(user);
        } else if (id == R.id.tool_mosaic) {
            startMosaic(user);
        } else if (id == R.id.tool_filter) {
            startFilter(user);
        } else if (id == R.id.tool_interception) {
            // Each of these four tools clears its own "new" preference and dot before its start
            // method is called, so the dot goes away on the first tap.
            PrefHelper.putValue(getContext(), "tool_interception_new", false);
            binding.toolInterception.set_doc_dr_visible(false);
            startTrim(user);
        } else if (id == R.id.tool_speed) {
            PrefHelper.putValue(getContext(), "tool_speed_new", false);
            binding.toolSpeed.set_doc_dr_visible(false);
            startSpeed(user);
        } else if (id == R.id.gif_maker) {
            PrefHelper.putValue(getContext(), "tool_gif_maker_new", false);
            binding.gifMaker.set_doc_dr_visible(false);
            startGifMaker(user);
        } else if (id == R.id.tool_split_screen) {
            PrefHelper.putValue(getContext(), "KEY_TOOL_SPLIT_SCREEN_NEW", false);
            binding.toolSplitScreen.set_doc_dr_visible(false);
            startSplitScreen(user);
        } else if (id == R.id.okspin_ad) {
        }
    }

    /**
     * Adds a HostClickListener to the logo only when the ImageUtils check passes; otherwise the
     * logo gets no listener here.
     */
    private void test_a() {
        if (ImageUtils.isYuvLibAvailableCheck()) {
            binding.logo.setOnClickListener(new HostClickListener(this));
        }
    }

    /**
     * Hands a SplitScreenClickTask, built with this fragment and the user flag, to
     * requestStorageAndRun.
     */
    public void startSplitScreen(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, new SplitScreenClickTask(this, user));
    }

    /**
     * Like most start methods below, it wraps its work in a runnable given to
     * MainActivity.instance.requestStorageAndRun. The runnable sets the preview background, logs
     * only for user clicks and then calls the matching MainActivity entry.
     */
    public void startSpeed(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, () -> {
            editor_context.getInstance().setPreviewBgDark(false);
            if (user)
                EventLogger.logEvent(getContext(), "ve_shortcut_speed_click");
            MainActivity.instance.startSpeed();
        });
    }

    /**
     * A plain video edit is startCut with finish set to false.
     */
    public void startVideo(boolean user) {
        startCut(false, user);
    }

    /**
     * finish is passed through to MainActivity.startVideo; openStock supplies it from outside.
     * After the editor starts, QualitySelector is told to make its next step visible.
     */
    public void startCut(boolean finish, boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, () -> {
            editor_context.getInstance().setPreviewBgDark(false);
            if (user) {
                EventLogger.logEvent(getContext(), "ve_video_new_click");
                AnalyticsHelper.reportEvent(getContext(), "qhme_main_page_click_cut");
            }
            MainActivity.instance.startVideo(finish);
            HashMap<String, String> map = new HashMap<>();
            map.put("from", "1");
            QualitySelector.getInstance().setNextVisible(true);
        });
    }

    /**
     * Hands a PhotoNewClickTask, built with this fragment and the user flag, to
     * requestStorageAndRun.
     */
    private void startPhoto(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, new PhotoNewClickTask(this, user));
    }

    public void startExtractMusic(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, () -> {
            editor_context.getInstance().setPreviewBgDark(false);
            if (user)
                EventLogger.logEvent(getContext(), "ve_shortcut_extract_click");
            MainActivity.instance.startAudio();
        });
    }

    private void startMusic(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, () -> {
            editor_context.getInstance().setPreviewBgDark(false);
            if (user)
                EventLogger.logEvent(getContext(), "ve_shortcut_music_click");
            MainActivity.instance.startMusic();
        });
    }

    /**
     * Passes user on to MainActivity.startCollage instead of logging here, and does not touch the
     * preview background.
     */
    public void startCollage(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, () -> MainActivity.instance.startCollage(user));
    }

    private void startAddText(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, () -> {
            editor_context.getInstance().setPreviewBgDark(false);
            if (user)
                EventLogger.logEvent(getContext(), "ve_shortcut_addText_click");
            MainActivity.instance.startText();
        });
    }

    private void startMosaic(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, () -> {
            editor_context.getInstance().setPreviewBgDark(false);
            if (user)
                EventLogger.logEvent(getContext(), "ve_shortcut_mosaic_click");
            MainActivity.instance.startPixelate();
        });
    }

    /**
     * Slideshow is the one entry here that asks for a dark preview background; the others set it
     * to false.
     */
    public void startSlideshow(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, () -> {
            editor_context.getInstance().setPreviewBgDark(true);
            if (user) {
                EventLogger.logEvent(getContext(), "ve_shortcut_slideshow_click");
            }
            MainActivity.instance.startSlideshow();
        });
    }

    public void startEffect(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, () -> {
            editor_context.getInstance().setPreviewBgDark(false);
            if (user)
                EventLogger.logEvent(getContext(), "ve_shortcut_effect_click");
            MainActivity.instance.startEffect();
        });
    }

    private void startVideoMerge(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, () -> {
            editor_context.getInstance().setPreviewBgDark(false);
            if (user)
                EventLogger.logEvent(getContext(), "ve_shortcut_videoMerge_click");
            MainActivity.instance.startVideoMerge();
        });
    }

    private void startFilter(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, () -> {
            editor_context.getInstance().setPreviewBgDark(false);
            if (user)
                EventLogger.logEvent(getContext(), "ve_shortcut_filter_click");

            MainActivity.instance.startFilterEdit();
        });
    }

    public void startGif(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, () -> {
            if (user)
                EventLogger.logEvent(getContext(), "ve_shortcut_gif_click");
            editor_context.getInstance().setPreviewBgDark(false);
            MainActivity.instance.startGifSticker();
        });
    }

    private void startTrim(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, () -> {
            if (user)
                EventLogger.logEvent(getContext(), "ve_shortcut_trim_click");
            editor_context.getInstance().setPreviewBgDark(false);
            MainActivity.instance.startInterception();
        });
    }

    private void startGifMaker(boolean user) {
        MainActivity.instance.requestStorageAndRun(MainActivity.instance, () -> {
            editor_context.getInstance().setPreviewBgDark(false);
            if (user)
                EventLogger.logEvent(getContext(), "ve_shortcut_gifMaker_click");
            MainActivity.instance.startGifMaker();
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void refresh() {
        binding.projectNumTv.setText("" + (ProjectListManager.getInstance().getItems(false).size() + ProjectListManager.getInstance().getItems(true).size()));
        int oldSize = (int) PrefHelper.getValue(getContext(), PROJECT_SIZE_KEY, -1);
        // -1 means no baseline has been stored yet, so the first call only records the total.
        if (oldSize != -1) {
            if (oldSize < ProjectListManager.getInstance().getItems(false).size() + ProjectListManager.getInstance().getItems(true).size()) {
                PrefHelper.putValue(getContext(), NEED_SHOW_SIGN_KEY, true);
            }
        }
        PrefHelper.putValue(getContext(), PROJECT_SIZE_KEY, ProjectListManager.getInstance().getItems(false).size() + ProjectListManager.getInstance().getItems(true).size());

        if ((boolean) PrefHelper.getValue(getContext(), NEED_SHOW_SIGN_KEY, false)) {
            binding.projectTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_project_new_s, 0, 0, 0);
            // Changes the backing item, then notifies position 0 so the grid rebinds it with the
            // new icon.
            toolItems.get(0).iconRes = R.drawable.ic_project_new;
            toolAdapter.notifyItemChanged(0);

        } else {
            binding.projectTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_project_old_s, 0, 0, 0);
            toolItems.get(0).iconRes = R.drawable.ic_project_old;
            toolAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Clears the sign preference and resets both project icons before opening the draft list, so
     * the list returns to the plain icons on return. Only user opens are reported.
     */
    private void openProjects(boolean user) {

        PrefHelper.putValue(getContext(), NEED_SHOW_SIGN_KEY, false);

        binding.projectTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_project_old_s, 0, 0, 0);

        toolItems.get(0).iconRes = R.drawable.ic_project_old;
        toolAdapter.notifyItemChanged(0);

        if (user)
            AnalyticsHelper.reportEvent(getContext(), "qhme_more_draft_click");
        BaseContextFragment fragment = ProjectDraftFragment.newInstance(true);

        fragment.setExpanded(true);
        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventbusEvents.ExportEvent event) {
    }

    /**
     * Animates the app bar to collapsed. An exception, such as one from a null binding before the
     * view exists, is caught and printed.
     */
    public void collapseAppBar() {
        try {
            binding.appBarLayout.setExpanded(false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the IdeaParentFragment on the home page to resume its own child fragments; nothing
     * happens if that page is of another type.
     */
    public void refreshFragment() {
        if (fragments.get(TAB_HOME) != null && fragments.get(TAB_HOME) instanceof IdeaParentFragment) {
            ((IdeaParentFragment) fragments.get(TAB_HOME)).resumeFragments();
        }
    }

    /**
     * Default into the sticker store.
     */
    public void openStoreDefault() {
        openStore("");
    }

    /**
     * open vip page.
     */
    public void openVipPage(String from) {
        // When the user is already VIP, the logo is switched to the VIP image first. The VIP page
        // opens either way, with its source set to from.
        if (VipManager2.getInstance().isVip()) {
            if (binding.logo != null)
                binding.logo.setImageResource(VipManager2.getInstance().isVip() ? R.drawable.home_logo_vip : R.drawable.home_logo);
        }
        VipFragment vipFragment = new VipFragment();
        vipFragment.setSource(from);
        attachToCurrent(vipFragment);
    }

    /**
     * Opens the given VIP page, its source already set, over the home screen.
     */
    public void showVipPage(VipFragment vipFragment) {
        // The caller has already set the source.
        attachToCurrent(vipFragment);
    }

    /**
     * Opens a new store page with the given page tag; openStoreDefault passes an empty tag. Any
     * exception is caught and printed, and nothing opens.
     */
    public void openStore(String tag) {
        try {
            StickerStoreFragment storeFragment = new StickerStoreFragment();
            // Passes on the banner and package URLs held by the first pager page, but only when
            // that page is a StickerStoreFragment and the list is not empty.
            if (fragments.size() > 0 && fragments.get(0) instanceof StickerStoreFragment) {
                storeFragment.setUrls(((StickerStoreFragment) fragments.get(0)).getBannerUrl(), ((StickerStoreFragment) fragments.get(0)).getPackageUrl());
            }
            storeFragment.setSource("store");
            storeFragment.setPageTag(tag);
            FragmentRouter.showFragment(storeFragment, 0, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty id opens the template panel with no pending template.
     */
    public void openPanel(String templateId) {
        TemplateFragment fragment = new TemplateFragment();
        if (templateId != null && !templateId.isEmpty())
            fragment.setPendingTemplateId(templateId);
        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);
    }

    /**
     * Appends the m2 parameter once. "x" becomes "x?m2=" plus the value, and "x?y=1" becomes
     * "x?y=1&m2=" plus the value. A URL already containing "m2=", or an empty or null one, is
     * passed on unchanged.
     */
    public void openWebPage(String url) {
        if (!TextUtils.isEmpty(url) && !url.contains("m2=")) {
            if (url.contains("?")) {
                url += "&m2=";
            } else {
                url += "?m2=";
            }
            url += Utils.getM2(MediaApplication.getAppContext());
        }

        WebViewFragment fragment = WebViewFragment.newWebInstance(url, "");
        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);
    }

    /**
     * Opens the tutorial list with the "push" source.
     */
    public void openPushPage() {
        FragmentRouter.showFragment(TutorialListFragment.newInstance("push"), 0, 0, 0, 0);
    }

    // The entries that a push link opens (MainActivity.handleDeepLink), each the home screen's own
    // action for it.
    public void openUrl(String url) {
        openWebPage(url);
    }

    public void openStickerStore() {
        openStoreDefault();
    }

    public void openStickerDetail(String tag) {
        openStore(tag);
    }

    public void openTutorial() {
        openPushPage();
    }

    public void openTemplate(String templateId) {
        openPanel(templateId);
    }

    public void openPro(String from) {
        openVipPage(from);
    }

    public void openGif(boolean user) {
        startGif(user);
    }

    public void openSlideShow(boolean user) {
        startSlideshow(user);
    }

    public void openConvert(boolean user) {
        startExtractMusic(user);
    }

    public void openCollage(boolean user) {
        startCollage(user);
    }

    public void openEffect(boolean user) {
        startEffect(user);
    }

    public void openSpeed(boolean user) {
        startSpeed(user);
    }

    /**
     * finish is passed through startCut to MainActivity.startVideo.
     */
    public void openStock(boolean finish, boolean user) {
        startCut(finish, user);
    }

    /**
     * The activity was recreated (a language change): the project count is read again.
     */
    public void onActivityRecreate() {
        refresh();
    }

    /**
     * Opens the "push" tutorial list and hands it the item through openTutorialDelayed.
     */
    public void openTutorial(TutorialItem item) {
        TutorialListFragment fragment = TutorialListFragment.newInstance("push");
        fragment.openTutorialDelayed(item);
        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);
    }

    @Override
    public void onResume() {
        // Restarts the share animation on each resume if it is not already running. binding must
        // be set, since it is read before the ivShare check.
        super.onResume();
        Logger2.i("210604p-" + TAG + "-onResume->");
        AnalyticsHelper.reportEvent(getContext(), "qhme_main_page_show_add");
        if (binding.ivShare != null && !binding.ivShare.isAnimating()) {
            binding.ivShare.playAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate and onViewCreated.
        EventBusHelper.unregister(this);
        ProjectListManager.getInstance().removeListener(this);
    }

    /**
     * Can be called before the view exists, so every binding access is null-checked. The pager is
     * shown or hidden with the hint. When the fragment becomes visible, a home show event is
     * logged: with a non-empty AdStats.channel, action is "20" and attr is the channel; otherwise
     * action is "1" and attr is "0".
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.i("dev02", "210614p-" + TAG + "-setUserVisibleHint-isVisibleToUser->" + isVisibleToUser);
        if (isVisibleToUser) {
            if (binding != null && binding.viewPager != null)
                binding.viewPager.setVisibility(View.VISIBLE);
            visibleToUser = true;
            if (binding != null && binding.ivShare != null && !binding.ivShare.isAnimating()) {
                binding.ivShare.playAnimation();
            }
            try {
                HashMap<String, String> map = new HashMap<>();
                if (AdStats.channel != null && !AdStats.channel.isEmpty()) {
                    map.put("action", "20");
                    map.put("attr", AdStats.channel);
                } else {
                    map.put("action", "1");
                    map.put("attr", "0");
                }
                EventLogger.logEvent(getContext(), "ve_all_home_show", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (binding != null && binding.viewPager != null)
                binding.viewPager.setVisibility(View.GONE);
            visibleToUser = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToggleEvent event) {
        // For users who are not VIP, any toggle event writes key_watermark_vip as true. The plain
        // logo shows only when the event is disabled and the user is not VIP; every other
        // combination shows the VIP logo.
        if (event != null) {
            if (!VipManager2.getInstance().isVip()) {
                PrefHelper.putValue(getContext(), "key_watermark_vip", true);
            }

            if (binding.logo != null)
                binding.logo.setImageResource((!event.enabled && !VipManager2.getInstance().isVip()) ? R.drawable.home_logo : R.drawable.home_logo_vip);
        }
    }

    /**
     * Reads its views from the binding stored in the item view's tag, so onCreateViewHolder must
     * set that tag before constructing the holder.
     */
    private static class ToolViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView badge;
        public TextView label;

        public ToolViewHolder(@NonNull View itemView) {
            super(itemView);

            // icon takes the binding's background view and badge takes its image view;
            // onBindViewHolder fills them from backgroundRes and iconRes.
            LayoutFunItemBinding binding = (LayoutFunItemBinding) itemView.getTag();
            icon = binding.background;
            badge = binding.image;
            label = binding.text;
        }
    }

    /**
     * Uses toolItems as its data directly, so a change to the list needs a notify call, as refresh
     * and openProjects make for item 0.
     */
    private class ToolAdapter extends RecyclerView.Adapter<ToolViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull ToolViewHolder holder, int position) {
            // The click listener is reset on every bind, so a recycled view always runs the
            // listener of its current item.
            ToolItem item = toolItems.get(position);
            holder.icon.setBackgroundResource(item.backgroundRes);
            holder.label.setText(item.textRes);
            holder.badge.setImageResource(item.iconRes);
            holder.itemView.setOnClickListener(item.clickListener);
        }

        @Override
        public int getItemCount() {

            return toolItems.size();
        }

        @NonNull
        @Override
        public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the root's layout_ attributes from XML are not applied
            // and the layout manager supplies its default params.
            ViewDataBinding binding = LayoutFunItemBinding.inflate(LayoutInflater.from(parent.getContext()));
            binding.getRoot().setTag(binding);
            return new ToolViewHolder(binding.getRoot());
        }
    }

    /**
     * iconRes is mutable because the projects entry switches between its new and old icons; the
     * other fields stay as built.
     */
    private static class ToolItem {
        @DrawableRes
        int backgroundRes;
        @DrawableRes
        int iconRes;
        @StringRes
        int textRes;
        View.OnClickListener clickListener;

        public ToolItem(@DrawableRes int backgroundRes, @DrawableRes int iconRes, @StringRes int textRes, View.OnClickListener clickListener) {
            this.backgroundRes = backgroundRes;
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.clickListener = clickListener;
        }
    }

    /**
     * Adds a gap of space pixels to the right of each item and no offset on the other three sides.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = 0;
            outRect.right = space;
            outRect.bottom = 0;
            outRect.top = 0;
        }
    }

    /**
     * Returns the instances held in fragments rather than creating new ones. Titles come from
     * tabTitles by position, so the page count must stay within that array's length.
     */
    private class HomePagerAdapter extends FragmentStatePagerAdapter {
        @SuppressLint("WrongConstant")
        public HomePagerAdapter(@NonNull FragmentManager fm) {
            // With this behavior only the current page reaches the resumed state; the other pages
            // stop at started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
