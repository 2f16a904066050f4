/*
 * Hosts the drafts page: a ViewPager with two tabs, videos at index 0 and templates at index 1,
 * drawn by SmartTabLayout with custom tab views from DraftTabViewFactory. Each tab title carries a
 * count read from ProjectListManager, and updateTabTitles rewrites it in place. A red dot on each
 * tab follows two flags in the "project_small_change" preferences file. A saved "project_index" in
 * that file picks the opening tab; newInstance reads it and onViewCreated removes it.
 * DraftPageChangeListener and DraftTabViewFactory receive this fragment and use its pagerAdapter,
 * tabTitles, tabTextColors and markTabSeen.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.material.adapter.ProjectListPagerAdapter;
import com.media.editor.material.helper.TabHelper;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ProjectDraftFragment extends BaseContextFragment implements ProjectAdapter.OnMenuClickListener {

    private ViewPager viewPager;
    private RelativeLayout backLayout;
    private ImageView backButton;
    SmartTabLayout tabLayout;
    private TabHelper pagerHelper;
    ProjectListPagerAdapter pagerAdapter;
    List<String> tabTitles = new ArrayList<>();
    private Context attachedContext;
    /**
     * Tab text colours, pink when selected and translucent black otherwise; setupPager fills it
     * before setViewPager so the tab factory can read it.
     */
    ColorStateList tabTextColors;
    private int tabIndex;
    /**
     * Tab to open, taken from the "pos" argument; it stays 0 when there are no arguments.
     */
    private int startPosition;
    private boolean showAd;
    private RelativeLayout adLayout;
    boolean adShown = false;

    private void setupPager() {
        pagerHelper = new TabHelper();

        // Titles are filled before the adapter takes the list. No tab views exist yet, so the
        // updateTabTitle calls inside find nothing, and the factory reads the titles later.
        updateTabTitles();
        pagerAdapter = new ProjectListPagerAdapter(getChildFragmentManager(), tabTitles, this);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new DraftPageChangeListener(this));

        // The tab provider and tabTextColors must be set before setViewPager, which builds the tab
        // views.
        tabLayout.setCustomTabView(new DraftTabViewFactory(this));

        // State sets are matched in order: selected tabs take 0xFFFF3B68, and the empty set
        // matches every other state and gives 0x99000000, black at about 60% alpha.
        int[][] layer = {{android.R.attr.state_selected}, {}};
        ColorStateList csl = new ColorStateList(layer, new int[]{0xFFFF3B68, 0x99000000});
        tabLayout.setDefaultTabTextColor(csl);
        // The custom tab views take these colours themselves (DraftTabViewFactory).
        tabTextColors = csl;

        // Indicator 12dp wide and 2dp thick: stl_indicatorWidth / stl_indicatorThickness of the layout.
        tabLayout.setSelectedIndicatorColors(Color.parseColor("#FFFF3B68"));
        tabLayout.setViewPager(viewPager);
    }

    public static ProjectDraftFragment newInstance(boolean isShowAd) {
        Bundle args = new Bundle();
        // The opening tab is the saved project_index, or -1 when none is saved; -1 then becomes
        // tab 1 if templates have news and tab 0 otherwise. For example, no saved index with
        // project_template_has_new true gives 1.
        int startPos = (int) PrefHelper.getValueFromFile(MediaApplication.getAppContext(), "project_small_change", "project_index", -1);
        if (startPos == -1) {
            startPos = (boolean) PrefHelper.getValueFromFile(MediaApplication.getAppContext(), "project_small_change", "project_template_has_new", false) ? 1 : 0;
        }
        ProjectDraftFragment fragment = new ProjectDraftFragment();
        args.putBoolean("isShowAd", isShowAd);
        args.putInt("pos", startPos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reruns onResume on the visible page's fragment; it does nothing before setupPager or when
     * there are no pages.
     */
    public void refreshCurrentPage() {
        if (pagerAdapter != null) {
            int count = pagerAdapter.getCount();
            if (count > 0) {
                int current = viewPager.getCurrentItem();
                pagerAdapter.getItem(current).onResume();
            }
        }
    }

    public void updateTabTitles() {
        if (tabTitles != null) {
            tabTitles.clear();
        } else {
            return;
        }
        int videoSize = ProjectListManager.getInstance().getItems(false).size();
        // In English an "s" is added to the video label; for example, 3 video drafts give the
        // tab_video string followed by "s 3".
        String videoTitle = LanguageUtil.getLanguageCode().equals(LanguageUtil.ENGLISH.getLanguage()) ? AssetUtils.getString(R.string.tab_video) + "s" : AssetUtils.getString(R.string.tab_video);
        tabTitles.add(videoTitle + " " + videoSize);

        int templateSize = ProjectListManager.getInstance().getItems(true).size();
        tabTitles.add(AssetUtils.getString(R.string.template) + " " + templateSize);

        // Pushes the new titles into any tab views that already exist.
        updateTabTitle(0);
        updateTabTitle(1);
    }

    /**
     * Deleting or copying changes the counts, so the titles are rebuilt.
     */
    @Override
    public void onDeleteClick(int pos) {
        updateTabTitles();
    }

    @Override
    public void onCopyClick(int pos) {
        updateTabTitles();
    }

    @Override
    public void onRenameClick(int pos) {

    }

    /**
     * Jumps without animation; it is ignored before the view exists.
     */
    public void selectPage(int tab) {
        if (viewPager != null) {
            viewPager.setCurrentItem(tab, false);
        }
    }

    /**
     * Hides the tab's dot and clears its stored flag only if the dot was showing.
     */
    public void markTabSeen(int tab) {
        clearRedTag(tab, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            showAd = bundle.getBoolean("isShowAd", false);
            startPosition = bundle.getInt("pos", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventLogger.logEvent(getContext(), "ve_draft_all_show");
        return inflater.inflate(R.layout.fragment_project_draft, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger2.v("dev02", "190903d-FragmentMyProjectDraft-onCreate-01-time->" + System.currentTimeMillis());

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.vp);
        backButton = view.findViewById(R.id.ivBack);

        if (LanguageUtil.isPersian()) {
            backButton.setScaleX(-1);
        }
        backLayout = view.findViewById(R.id.rlBack);

        // The back button appears only in oversea mode.
        backButton.setVisibility(MediaApplication.isOverSea() ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(new ProjectBackClickListener(this));
        setupPager();

        adLayout = view.findViewById(R.id.rlAdView);
        if (MediaApplication.isOverSea()) {
            loadAd();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backLayout.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight(getContext());
        // Opens on the start tab, then drops the saved index so a later newInstance falls back to
        // the news flags.
        viewPager.setCurrentItem(startPosition);
        PrefHelper.removeValueFromFile(MediaApplication.getAppContext(), "project_small_change", "project_index");
        // Setting the item the pager is already on reports no selection, so without this call tab
        // 0 would never be marked seen; for other tabs DraftPageChangeListener marks it too.
        markTabSeen(startPosition);
    }

    public void loadAd() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.attachedContext = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is shown again, it forgets the saved index, clears the current tab's flag
        // even if its dot is hidden, and refreshes the counts.
        if (!hidden) {
            PrefHelper.removeValueFromFile(MediaApplication.getAppContext(), "project_small_change", "project_index");
            clearRedTag(viewPager.getCurrentItem(), true);
            updateTabTitles();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * abv records whether the dot was visible. Any exception in the lookup, such as a null
     * tabLayout before the view exists, is ignored and leaves abv false. The flag is written false
     * when forced or when the dot was showing. Index 1 maps to the template flag and any other
     * index to the project flag, the same keys DraftTabViewFactory reads.
     */
    public void clearRedTag(int index, boolean isForce) {
        boolean abv = false;
        try {
            View v = tabLayout.getTabAt(index);
            if (v != null) {
                ImageView imageView = (ImageView) v.getTag(R.id.red_tag);
                if (imageView != null) {
                    abv = imageView.getVisibility() == View.VISIBLE;
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
        }
        if (isForce || abv) {
            PrefHelper.putValueToFile(MediaApplication.getAppContext(), "project_small_change", index == 1 ? "project_template_has_new" : "project_has_new", false);
        }
    }

    public void updateTabTitle(int index) {
        // Out-of-range indexes are ignored, and the title TextView is found through the tag that
        // DraftTabViewFactory sets.
        if (index >= 0 && index < tabTitles.size()) {
            View v = tabLayout.getTabAt(index);
            if (v != null) {
                TextView textView = (TextView) v.getTag(R.id.tab_tv);
                if (textView != null) {
                    textView.setText(tabTitles.get(index));
                }
            }
        }
    }
}
