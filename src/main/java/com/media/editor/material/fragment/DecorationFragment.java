/*
 * Hosts a tabbed pager of decoration materials. onViewCreated looks up the views, hides the title
 * bar's confirm button and shows its title and cancel button. When an activity is attached, it
 * also starts a DecorationHelper with a DecorationCallback. That callback hands the loaded beans
 * to updateDecorations, which copies them into decorations and then builds the tabs, the adapter
 * and the pager. TabSelectionListener and TabLayoutLayoutListener hang off the tab layout, and
 * tabLayout, tabHelper and pageStateLayout are package-visible so that these helper classes can
 * reach them.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.material.adapter.DecorationMaterialPagerAdapter;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.helper.DecorationHelper;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.TabHelper;
import com.media.editor.util.AssetUtils;

import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class DecorationFragment extends BaseMaterialFragment {

    private final static String TAG = "FragmentDecoration";

    private ProgressBar progressBar;
    private DecorationMaterialPagerAdapter pagerAdapter;
    /**
     * Tab titles in the same order as decorations; setupTabs appends to it, and the pager adapter
     * receives this same list instance.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Holds the loaded beans; updateDecorations replaces its whole contents before setupTabs reads
     * it.
     */
    private List<DecorationBean> decorations = new ArrayList<>();
    private View mView;
    TabLayout tabLayout;
    private ViewPager viewPager;
    TabHelper tabHelper;
    PageStateLayout pageStateLayout;

    private DecorationHelper decorationLoader;
    private RelativeLayout titleBar;
    private EditTitleBarHolder titleHelper;
    private List<DecorationMaterialFragment> fragments = new ArrayList<>();

    private void setupTitleBar() {
        titleHelper = new EditTitleBarHolder(titleBar);
        titleHelper.getConfirmButton().setVisibility(View.GONE);
        titleHelper.getTitleView().setVisibility(View.VISIBLE);
        // The title uses the shared materials string, which is also the fallback setupTabs uses
        // for untitled tabs.
        titleHelper.setTitle(AssetUtils.getString(R.string.materials));
        titleHelper.getCancelButton().setVisibility(View.VISIBLE);
        titleHelper.getCancelButton().setOnClickListener(new DialogDismissClickListener(this));
    }

    /**
     * The callback is registered before loadDecorations starts, so it is in place before any
     * result can arrive.
     */
    final void initLoader() {
        decorationLoader = new DecorationHelper(this);
        decorationLoader.setListener(new DecorationCallback(this));
        decorationLoader.loadDecorations(pageStateLayout);
    }

    /**
     * Builds one tab per decoration, falling back to the materials string when a bean's title is
     * null or empty. For example, beans titled "Frames" and "" give the tabs "Frames" and the
     * materials string. The adapter shares the titles and decorations lists, and each bean's flag
     * is gathered into a parallel list for setupTextTabs.
     */
    private void setupTabs() {
        for (int i = 0; i < decorations.size(); i++) {
            String title = decorations.get(i).getTitle();
            if (TextUtils.isEmpty(title)) {
                title = AssetUtils.getString(R.string.materials);
            }
            titles.add(title);
        }
        tabHelper = new TabHelper();
        pagerAdapter = new DecorationMaterialPagerAdapter(getChildFragmentManager(), titles);
        pagerAdapter.setFragmentListener(this);
        pagerAdapter.setDecorations(decorations);
        viewPager.setAdapter(pagerAdapter);
        // The tab layout takes its tabs from the adapter that was just set on the pager.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
        List<String> list = new ArrayList<>();
        for (int i = 0; i < decorations.size(); i++) {
            list.add(decorations.get(i).getFlag());
        }
        // Runs after setupWithViewPager, so the tabs already exist; the flag list is index-aligned
        // with titles.
        tabHelper.setupTextTabs(tabLayout, titles, "#FFFFFF", "#80FFFFFF", 13.0F, 36.0F, "#ffffff", 0.0F, list);
        // The tab margin adjustment waits for the tab layout's first layout pass.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutLayoutListener(this));
    }

    final void updateDecorations(List<DecorationBean> list) {
        // A null or empty result leaves the current tabs untouched.
        if (list == null || list.size() == 0) {
            return;
        }
        // A detached fragment only logs a message and keeps its old data.
        if (context == null || getActivity() == null) {
            Class<?> cls = DecorationFragment.class;
            Logger2.i(cls.getName(), " FragmentDecoration context is null");
            return;
        }
        decorations.clear();
        decorations.addAll(list);
        setupTabs();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_decoration, container, false);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mView is the view returned by onCreateView, so it is the same view as the view parameter
        // here.
        tabLayout = mView.findViewById(R.id.tabLayout);
        viewPager = mView.findViewById(R.id.vp);
        progressBar = mView.findViewById(R.id.progressBar);
        pageStateLayout = view.findViewById(R.id.pageStateLayout);
        titleBar = view.findViewById(R.id.rlTitle);
        // The title bar is set up even without an activity; only the retry listener and the loader
        // depend on one.
        setupTitleBar();
        if (getActivity() == null) {
            return;
        }
        pageStateLayout.setOnStatePageClickListener(new DecorationRetryListener(this));
        initLoader();
    }
}
