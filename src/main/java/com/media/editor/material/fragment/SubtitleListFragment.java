/*
 * Fragment page that shows one subtitle category. It reads the category bean, page number and
 * lives count from its arguments, registers itself with the parent FragmentSubtitleClassify, and
 * on view creation sets up a pager and calls loadSubtitles. A load needs a DraftCleaner set
 * through setDownloadHelper. It reuses local files when the category is marked LOADED and every
 * item's small-image and JSON files exist; otherwise it starts a download with this fragment as
 * the unzip listener. Selecting an item fills the shared selection event, resolves its font path,
 * and either clicks the item's download button or forwards the event to the parent. Tab item
 * fragments and listeners register in two lists so that selections can be cleared across tabs.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.adapter.SubtitleTabItemAdapter;
import com.media.editor.material.adapter.SubtitleTabPagerAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.material.bean.SubtitleShowStyleEnum;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.listener.MaterialUnzipListener;
import com.media.editor.material.helper.DraftCleaner;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.view.IndicatorView;
import com.media.editor.material.view.InsideHorizontalScrollView;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.ProgressWheel;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubtitleListFragment extends BaseVisibilityFragment implements MaterialUnzipListener {

    /**
     * Argument keys that newInstance uses to store, and onCreate uses to read, the category bean,
     * the page number and the lives count.
     */
    private static final String ARG_PARAM_POSITION = "SubtitleClassifyBean";
    private static final String ARG_PAGE_NUM = "tagPageNum";
    private static final String ARG_LIVES = "lives";


    /**
     * Items of the category. onCreate takes the category bean's own list, and later loads clear
     * and refill this list in place.
     */
    ArrayList<SubtitleBean> subtitles;
    SubtitleTabItemAdapter subtitleAdapter;

    private PageStateLayout pageStateLayout;
    private ViewPager viewPager;
    private IndicatorView indicatorView;
    private GridView gridView;

    private InsideHorizontalScrollView scrollView;
    private RelativeLayout netErrorLayout;
    private Context context;
    private TextView unzipTextView;
    private ProgressWheel progressWheel;
    SubtitleTabPagerAdapter pagerAdapter;
    /**
     * Pages handed to SubtitleTabPagerAdapter; the indicator is shown only when this holds two or
     * more pages.
     */
    ArrayList<ArrayList<SubtitleBean>> pages = new ArrayList<>();

    private final int pageSize = 6;

    TypefaceHelper fontHelper;
    /**
     * Selection event reused for every item choice. setupGridView creates it when absent, and
     * selectSubtitle writes into it.
     */
    EventbusEvents.SubtitleStateEvent selection;
    public SubtitleShowStyleEnum showStyle;
    private SubtitleClassifyBean data;

    private SubtitleBean selectedSubtitle;
    /**
     * Index and event state of the last selection passed to onSelectionChanged; -1 means nothing
     * has been selected yet.
     */
    private int selectedPosition = -1;
    private int selectedType = -1;
    private String downloadUrl;
    private boolean subtitleLoaded;

    /**
     * Supplies download URLs, local lookups and downloads. loadSubtitles, filterSubtitles and
     * loadSubtitleData do nothing until setDownloadHelper sets it.
     */
    private DraftCleaner downloadHelper;
    private boolean pendingLoad;
    private int tagPageNum;
    private int livesCount;

    private String tabKey;


    /**
     * Tab item fragments and listeners that register themselves here, so a selection can be
     * cleared in every tab.
     */
    private List<FragmentSubtitleTabItem> tabFragments = new ArrayList<FragmentSubtitleTabItem>();
    private List<SubtitleTabItemFragment> tabListeners = new ArrayList<SubtitleTabItemFragment>();

    private void setupViewPager() {
        // context is null before onAttach and after onDetach, so no adapter is built while the
        // fragment is detached.
        if (context == null) {
            return;
        }
        pagerAdapter = new SubtitleTabPagerAdapter(getChildFragmentManager(), pages);
        pagerAdapter.setListFragment(this);
        viewPager.setAdapter(pagerAdapter);
        // A single page needs no indicator, so the indicator is hidden for zero or one page.
        if (pages.size() < 2) {
            indicatorView.setVisibility(View.GONE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setViewPager(viewPager);
        }
    }

    private void setupGridView() {
        if (selection == null) {
            selection = new EventbusEvents.SubtitleStateEvent();
        }
        subtitleAdapter = new SubtitleTabItemAdapter(subtitles, context);
        subtitleAdapter.setOnItemClickListener(new SubtitleFontClickListener(this));
        gridView.setAdapter(subtitleAdapter);
        gridView.setOnItemClickListener(new SubtitleGridItemClickListener(this));

        // Items are laid out two per column. For 7 items, row is 7 / 2 + 1 = 4, so the grid is 4
        // item widths plus 3 spacings wide and is given 4 columns.
        int count = subtitleAdapter.getCount();
        int column = 2;
        int row;
        if (count % column == 0) {
            row = count / column;
        } else {
            row = count / column + 1;
        }
        int itemWidth = ScreenUtils.dp2pxTyped(context, 75);
        int spacing = ScreenUtils.dp2pxByDensity(context, 6);
        int gvw = row * itemWidth + ((row - 1) * spacing);
        int screenWidth = ScreenUtils.getScreenWidth(MediaApplication.getAppContext());
        // A grid narrower than the screen is widened to the screen width minus 32 dp.
        if (gvw < screenWidth) {
            gvw = screenWidth - ScreenUtils.dp2pxTyped(context, 32);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gvw, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(spacing);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // Up to three items sit side by side in count columns; beyond that, the computed row value
        // becomes the column count.
        if (count <= 3) {
            gridView.setNumColumns(count);
        } else {
            gridView.setNumColumns(row);
        }
    }

    /**
     * Returns true for a null or empty list. Otherwise it returns false at the first item whose
     * small-image path or JSON path is empty or points to no existing file.
     */
    private boolean checkFilesExist() {
        if (subtitles != null && subtitles.size() > 0) {
            for (int i = 0; i < subtitles.size(); i++) {
                SubtitleBean bean = subtitles.get(i);
                String smallPath = bean.getSmallPath();
                String path = bean.getJsonFilePath();
                if (TextUtils.isEmpty(smallPath)) {
                    return false;
                }
                File file = new File(smallPath);
                if (!file.exists()) {
                    return false;
                }
                if (TextUtils.isEmpty(path)) {
                    return false;
                }
                File file1 = new File(path);
                if (!file1.exists()) {
                    return false;
                }

            }
        }
        return true;
    }


    /**
     * Sets LOADED on items whose font fontHelper reports as downloaded and never lowers a status.
     * Null items are skipped, but the list itself must not be null.
     */
    private void markLoadedFonts() {
        for (int i = 0; i < subtitles.size(); i++) {
            SubtitleBean item = subtitles.get(i);
            if (item != null) {
                if (fontHelper.isFontDownloaded(item.getFontid())) {
                    item.setDownloadStatus(DownloadStatus.LOADED);
                }
            }
        }
    }

    /**
     * Deselects every item, so at most one item is selected after selectSubtitle marks its bean.
     */
    private void clearSelections() {
        if (subtitles != null) {
            for (SubtitleBean item : subtitles) {
                item.setSelected(false);
            }
        }
    }

    public int getTagPageNum() {
        return tagPageNum;
    }


    /**
     * Returns silently while detached, or when no download helper or category is present.
     */
    public void loadSubtitles() {
        if (context == null) {
            return;
        }
        if (downloadHelper == null) {
            return;
        }
        if (data == null) {
            return;
        }
        downloadUrl = downloadHelper.getDownloadUrl(data);
        // An empty URL stops the load with a no-subtitle toast.
        if (TextUtils.isEmpty(downloadUrl)) {
            Logger2.e(data, "\u5b57\u5e55\u4e0b\u8f7d\u5730\u5740\u4e3a\u7a7a");
            ToastUtils.showToast(AssetUtils.getString(R.string.no_subtitle));
            return;
        }
        if (!subtitleLoaded) {
            subtitleLoaded = true;
        }
        if (subtitles != null && subtitles.size() > 0 && !TextUtils.isEmpty(downloadUrl)) {
            if (downloadHelper != null) {
                downloadHelper.getLocalSubtitles(downloadUrl, subtitles);
            }
        }

        // Local files count only when the category is also marked LOADED. For example, a LOADED
        // category with one missing JSON file is downloaded again.
        boolean existFileOk = checkFilesExist();
        // Reuse the local files when the category is already downloaded
        if (data.getDownloadStatus() == DownloadStatus.LOADED && existFileOk) {
            ArrayList<SubtitleBean> result = filterSubtitles(downloadUrl, subtitles);
            // An empty or null local result also falls back to a download.
            if (result == null || result.size() == 0) {
                loadSubtitleData(data);
            } else {
                pageStateLayout.showContent();
                // The list is cleared and refilled rather than replaced, so holders of this list
                // reference see the new items. filterSubtitles returns a separate list, so the
                // clear does not empty result.
                subtitles.clear();
                subtitles.addAll(result);
                showSubtitleList(subtitles);
                // pagerAdapter exists here because onViewCreated runs setupViewPager before
                // loadSubtitles.
                pagerAdapter.notifyDataSetChanged();
            }
        } else {
            // The category is marked NONE before downloading, both when it was LOADED with missing
            // files and when it was never downloaded.
            data.setDownloadStatus(DownloadStatus.NONE);
            loadSubtitleData(data);
        }
    }

    /**
     * Clears the selection in every registered tab fragment and passes isUserHand on to every
     * registered listener.
     */
    public void refreshTabs(boolean isUserHand) {
        for (FragmentSubtitleTabItem tab : tabFragments) {
            tab.clearSelection();
        }
        for (SubtitleTabItemFragment listener : tabListeners) {
            listener.clearSelectionState(isUserHand);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist, the category bean must be present, since its list is read without
        // a null check.
        if (getArguments() != null) {
            data = (SubtitleClassifyBean) getArguments().getSerializable(ARG_PARAM_POSITION);
            tagPageNum = getArguments().getInt(ARG_PAGE_NUM);
            livesCount = getArguments().getInt(ARG_LIVES);
            subtitles = (ArrayList<SubtitleBean>) data.getList();
        }
        // A parent, when present, must be a FragmentSubtitleClassify or the cast throws. onDestroy
        // undoes this registration.
        if (getParentFragment() != null) {
            ((FragmentSubtitleClassify) getParentFragment()).addFragment(this);
        }
        // The TypefaceHelper built with this fragment supplies the font state and font paths used
        // by markLoadedFonts and selectSubtitle.
        fontHelper = new TypefaceHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subtitle, container, false);
        pageStateLayout = view.findViewById(R.id.pageStateLayout);
        viewPager = view.findViewById(R.id.vp);
        progressWheel = view.findViewById(R.id.progressWheel);
        unzipTextView = view.findViewById(R.id.tvUnZip);
        netErrorLayout = view.findViewById(R.id.rlNetError);
        indicatorView = view.findViewById(R.id.indicator);
        scrollView = view.findViewById(R.id.scrollView);
        gridView = view.findViewById(R.id.gv);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getParentFragment() != null) {
            ((FragmentSubtitleClassify) getParentFragment()).removeFragment(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing context makes the context-guarded methods skip their work after detach.
        this.context = null;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            subtitles.size();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView.setHorizontalScrollBarEnabled(false);

        // Ensures a list exists when no arguments supplied one, before the pager setup and the
        // load use it.
        if (subtitles == null) {
            subtitles = new ArrayList<>();
        }
        // The pager is set up before loadSubtitles because a local load calls
        // pagerAdapter.notifyDataSetChanged.
        setupViewPager();
        pageStateLayout.setOnStatePageClickListener(new SubtitleListRetryListener(this));
        loadSubtitles();
    }

    /**
     * Marks downloaded fonts, refreshes the grid, then posts FontApplyTask with the given type. It
     * needs subtitleAdapter, which setupGridView creates.
     */
    final void onFontsReady(String type) {
        markLoadedFonts();
        subtitleAdapter.notifyDataSetChanged();
        TaskPoster.post(new FontApplyTask(this, type));
    }

    public void removeTabContent(FragmentSubtitleTabItem fragment) {
        if (tabFragments.contains(fragment)) {
            tabFragments.remove(fragment);
        }
    }

    @Override
    public void onUnzipComplete(String url) {
        // Skipped after detach, since clearing the image cache needs a context.
        if (context == null) return;
        ImageLoader.clearCache(context);
        // Filters with the downloadUrl stored by loadSubtitles. A null or empty result leaves the
        // current list unchanged.
        ArrayList<SubtitleBean> result = filterSubtitles(downloadUrl, subtitles);
        if (result != null && result.size() > 0) {
            subtitles.clear();
            subtitles.addAll(result);
            if (context != null) {
                // The display step runs on the activity's UI thread through
                // SubtitleListShowRunnable.
                getActivity().runOnUiThread(new SubtitleListShowRunnable(this));
            }
        }

    }

    public static SubtitleListFragment newInstance(SubtitleClassifyBean param, int tagPageNum, int lives) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_POSITION, param);
        args.putInt(ARG_PAGE_NUM, tagPageNum);
        args.putInt(ARG_LIVES, lives);
        SubtitleListFragment fragment = new SubtitleListFragment();
        fragment.setArguments(args);
        // The key joins the title, the current time in milliseconds, an underscore and a digit
        // from 0 to 9, since (int) (Math.random() * 10) truncates values below 10.
        fragment.setTabKey(param.getTitle() + System.currentTimeMillis() + "_" + (int) (Math.random() * 10));
        return fragment;
    }

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    /**
     * Returns null for an empty URL, a missing helper or a null lookup. Otherwise it returns a new
     * list holding the lookup's items, so a later clear of subtitleList leaves this result intact.
     */
    private ArrayList<SubtitleBean> filterSubtitles(String url, ArrayList<SubtitleBean> subtitleList) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (downloadHelper == null) {
            return null;
        }
        List<SubtitleBean> result = downloadHelper.getLocalSubtitles(url, subtitleList);
        if (result == null) {
            return null;
        }
        ArrayList<SubtitleBean> target = new ArrayList<>();
        target.addAll(result);
        return target;
    }

    /**
     * Nothing happens without a helper or a category. A category with an empty file shows the
     * no-subtitle toast. Otherwise the helper downloads it, using the given views for progress and
     * page state, with this fragment as its MaterialUnzipListener.
     */
    private void loadSubtitleData(SubtitleClassifyBean classifyBean) {
        if (downloadHelper == null) {
            return;
        }
        if (classifyBean == null) {
            return;
        }
        if (TextUtils.isEmpty(classifyBean.getFile())) {
            ToastUtils.showToast(AssetUtils.getString(R.string.no_subtitle));
            return;
        }

        downloadHelper.downloadSubtitles(classifyBean, progressWheel, unzipTextView, pageStateLayout, this);
    }

    public void setDownloadHelper(DraftCleaner downloadHelper) {
        this.downloadHelper = downloadHelper;
    }

    void showSubtitleList(final ArrayList<SubtitleBean> result) {
        if (context == null) {
            return;
        }
        // Null or empty results are ignored; otherwise ListUpdateRunnable is posted with them.
        if (result != null && result.size() > 0) {
            TaskPoster.post(new ListUpdateRunnable(this, result));
        }
    }


    public void onSelectionChanged(EventbusEvents.SubtitleStateEvent event) {
        if (event == null) {
            return;
        }
        SubtitleBean sticker = event.getSubtitle();
        // Events that carry no subtitle are ignored.
        if (sticker == null) {
            return;
        }
        // Stores the chosen item, its index and the event state; the loop below compares that
        // state with tab page numbers.
        selectedSubtitle = sticker;
        selectedPosition = event.index;
        selectedType = event.state;
        List<FragmentSubtitleTabItem> fragments = tabFragments;
        if (fragments != null && fragments.size() > 0) {
            // A tab whose getPageNum equals selectedType keeps its selection. With state 0, as
            // selectSubtitle sets it, only page-0 tabs keep theirs.
            for (FragmentSubtitleTabItem fragment : fragments) {
                // Clear the selection kept by the other tabs
                if (fragment.getPageNum() != selectedType) {
                    fragment.clearSelection();
                }
            }
        }
        if (getParentFragment() != null) {
            // The event is stamped with this page's tagPageNum before the parent receives it.
            event.classifyId = tagPageNum;
            ((FragmentSubtitleClassify) getParentFragment()).onSubtitleSelected(event);
        }
    }

    /**
     * A null fragment is only logged. The live registry list is returned either way.
     */
    public List<FragmentSubtitleTabItem> addTabContent(FragmentSubtitleTabItem fragment) {
        if (fragment == null) {
            Logger2.d(StickerClassifyFragment.class.getName(), " addFragment FragmentSubtitleTabItem is null ");
        } else {
            tabFragments.add(fragment);
        }
        return tabFragments;
    }

    /**
     * Ignores null and returns the live listener list itself.
     */
    public List<SubtitleTabItemFragment> addTabListener(SubtitleTabItemFragment tabListener) {
        if (tabListener == null) {
            return tabListeners;
        }
        tabListeners.add(tabListener);
        return tabListeners;
    }

    public void removeTabListener(SubtitleTabItemFragment tabViewPager) {
        if (tabListeners.contains(tabViewPager)) {
            tabListeners.remove(tabViewPager);
        }
    }

    public void onPageShown() {

    }

    public void onPageChanged(int position) {

    }

    /**
     * position must be a valid index into subtitles. The shared event gets the bean's copy, the
     * index and state 0, and both the bean and that copy get the font path from fontHelper.
     */
    void selectSubtitle(int position, View view, boolean isTriggerDownload) {
        SubtitleBean bean = subtitles.get(position);
        clearSelections();
        bean.setSelected(true);
        subtitleAdapter.notifyDataSetChanged();
        selection.setSubtitle(bean.copy());
        selection.index = position;
        selection.state = 0;

        String path = fontHelper.getFontPath(bean.getFontid());
        bean.setFontTypefacePath(path);
        selection.getSubtitle().setFontTypefacePath(path);

        // Without isTriggerDownload, the selection is updated but neither downloaded nor
        // forwarded.
        if (!isTriggerDownload) {
            return;
        }
        // An empty path means fontHelper returned no font path for this item.
        if (TextUtils.isEmpty(path)) {
            // No local font yet: start the download through the item's download button
            if (view != null) {
                ImageView downloadImageView = view.findViewById(R.id.ivDownload);
                if (downloadImageView != null) {
                    downloadImageView.performClick();
                }
            }
        } else {
            // When a font path is found, the item is marked LOADED and its download button is
            // hidden before the selection is forwarded.
            if (bean.getDownloadStatus() != DownloadStatus.LOADED) {
                bean.setDownloadStatus(DownloadStatus.LOADED);
                ImageView ivDownload = view.findViewById(R.id.ivDownload);
                if (ivDownload != null) {
                    ivDownload.setVisibility(View.GONE);
                }
            }
            onSelectionChanged(selection);
        }
    }

    /**
     * Without a network, nothing changes and the item keeps its status. view must be a row built
     * by SubtitleTabItemAdapter, since its tag is cast to that adapter's holder. The font bean and
     * the subtitle item are both marked DOWNLOADING.
     */
    void startDownload(final TypefaceBean.ListBean bean, View view, final SubtitleBean item) {
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.runIfAlive(getActivity());
            return;
        }
        // The row's holder provides the progress wheel and the retry layout that are shown during
        // the download.
        SubtitleTabItemAdapter.SubtitleTabViewHolder holder = (SubtitleTabItemAdapter.SubtitleTabViewHolder) view.getTag();
        bean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        item.setDownloadStatus(DownloadStatus.DOWNLOADING);
        holder.retryLayout.setVisibility(View.GONE);
        holder.progress.setVisibility(View.VISIBLE);
        holder.progress.spin();
        // fontHelper downloads with those views and reports its result through
        // SingleFileSelectedCallback.
        fontHelper.downloadFont(bean, holder.progress, holder.retryLayout, null, null, new SingleFileSelectedCallback(this));
    }

}
