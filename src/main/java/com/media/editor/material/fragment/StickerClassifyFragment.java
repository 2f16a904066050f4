/*
 * Hosts the sticker picker: it loads sticker categories, shows them as tab pages in a ViewPager,
 * and places the chosen sticker on the edit canvas. Category data comes from a StickerHelper,
 * which calls back into onLoadSuccess, onLoadError and onClassifiesSaved; those fill the shared
 * tabTitles and animationClassifies lists, which are kept index-aligned and fed to the pager
 * adapter and tab layout. Tab pages register themselves through registerFragment and report picks
 * as StickerStateEvent objects, which applyStickerEvent turns into an EditFragment overlay or a
 * StickerCreator bitmap sticker. The selection indices, addedStickerId and the static sSelectedId
 * tie these steps together and are reset when the fragment is hidden or destroyed. Views must
 * exist (onViewCreated) and the fragment must be visible before onRefresh will ask for data.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.event.EventbusEvents.GridEvent;
import com.media.editor.event.EventbusEvents.StickerStateEvent;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.http.ServerUrls;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.adapter.StickerCategoryPagerAdapter;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.material.bean.StickerClassifyBean;
import com.media.editor.material.listener.StickerDataListener;
import com.media.editor.material.listener.StickerListener;
import com.media.editor.material.listener.StickerOperationListener;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.StickerCreator;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.material.helper.TabHelper;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.stickerstore.giphy.GiphyHelper;
import com.media.editor.stickerstore.view.StickerTabLayout;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.PinyinUtil;
import com.media.editor.video.data.ChartletSticker;

import common.TaskPoster;
import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 贴纸
 */
public class StickerClassifyFragment extends BaseMaterialFragment implements StickerDataListener, StickerListener, StickerStoreFragment.OnStickerChangeListener {

    /**
     * Built fresh in each setupViewPager call; nothing else in this class reads it.
     */
    private TabHelper stickerHelper;
    /**
     * Passed to each new pager adapter in setupViewPager; this class never adds to it.
     */
    private List<StickerClassifyBean> classifyBeans = new ArrayList<>();
    ViewPager viewPager;
    private StickerTabLayout tabLayout;
    private StickerCategoryPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * One entry per tab, index-aligned with animationClassifies: a thumbnail URL or asset path
     * used as the tab image, or a value starting with "int_" that onClassifiesSaved keeps at the
     * front. An empty list is the signal that categories still need to be requested.
     */
    List<String> tabTitles = new ArrayList<>();
    /**
     * Category beans shown as tabs, in the same order as tabTitles; markFirstShow and
     * onStickerSelected index into it by tab position.
     */
    List<StickerAnimationClassifyBean> animationClassifies = new ArrayList<>();
    private EditTitleBarHolder titleBar;
    private View mView;
    /**
     * Set at the end of onViewCreated; onRefresh does nothing until it is true.
     */
    private boolean viewCreated;
    /**
     * Latches after the first load request from onRefresh so that later refreshes do not request
     * again.
     */
    private boolean dataRequested;


    /**
     * Chosen in onCreate from the server root URL and the entry type, then passed to every
     * loadStickers call.
     */
    private String categoryId;
    PageStateLayout pageStateLayout;
    private int defaultPageLimit = 30;

    private ProgressBar progressBar;
    private RelativeLayout netErrorLayout;
    /**
     * Category folder under MaterialPaths.STICKER_ROOT, ending with a separator; onClassifiesSaved
     * hands it to the loader and the adapter as the category.
     */
    private String stickerDir;
    /**
     * Static, so it is shared by every instance; holds EditFragment.getPosition() while the picker
     * is shown, -1 otherwise, and is passed to addMaterial as the target position.
     */
    public static long sSelectedId = -1;

    /**
     * Tab page fragments that registered themselves; visibility and hidden-state changes are
     * pushed to them by matching getTabPageNum against selectedTabIndex.
     */
    List<StickerTabFragment> fragmentStickers = new ArrayList<>();
    /**
     * Path of the last sticker added through addDynamicSticker; deleteDynamicSticker uses its file
     * type to choose how to remove it and clears it afterwards.
     */
    String currentStickerPath = "";
    private ImageView shopButton;

    /**
     * Store category waiting to be opened; it is matched by id against animationClassifies when
     * tabs load or when the store reports a pick, and is cleared once found.
     */
    private StickerStoreBean pendingStoreBean;


    /**
     * 贴纸加载
     */
    StickerHelper stickerLoader;
    /**
     * Adds and removes bitmap stickers and loads bitmaps in the background, reporting back through
     * onBitmapLoaded and onBitmapLoadFailed.
     */
    StickerCreator stickerManager;
    private final String logTag = "FragmentStickerClassify";
    private String keyword = "";

    //点击的分类／item／tab页面
    int selectedClassifyIndex = -1, selectedItemIndex = -1, selectedTabIndex = -1;
    //添加贴纸的ID
    public int addedStickerId = -1;

    //切换tab位置
    int currentTabIndex = -1;

    //是否刷新tab
    boolean dataReady;
    /**
     * 贴纸应用点击
     */
    StickerOperationListener stickerCallback;
    //选中的PIP类型
    PIPMaterialBean selectedMaterial;

    private List<String> pendingTabs = new ArrayList<>();

    //是否自动点击商店
    boolean autoClickShop;


    /**
     * Lazily creates the loader, telling it whether the app was entered in PIC mode; the load
     * callbacks call this before using stickerLoader.
     */
    private void ensureLoader() {
        if (stickerLoader == null) {
            stickerLoader = new StickerHelper(this, EntryTypeEnum.PIC == MainActivity.currentEntryType);
        }
    }


    /**
     * Unlike onRefresh, this does not check or set dataRequested, so it asks again whenever the
     * title list is still empty and a loader exists.
     */
    final void requestTabsIfEmpty() {
        if (tabTitles != null && tabTitles.size() == 0 && stickerLoader != null) {
            stickerLoader.loadStickers(categoryId, pageStateLayout);
        }
    }

    /**
     * 初始化ViewPager、Tab
     */
    private void setupViewPager() {
        // Can run more than once (onClassifiesSaved rebuilds through here), so every call makes a
        // new adapter bound to the current tabTitles list instance and classifyBeans.
        stickerHelper = new TabHelper();
        pagerAdapter = new StickerCategoryPagerAdapter(getChildFragmentManager(), tabTitles);
        pagerAdapter.setFragment(this);
        if (stickerLoader != null) {
            pagerAdapter.setTabListener(stickerLoader);
        }
        pagerAdapter.setClassifyBeans(classifyBeans);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Removing the previous listener before adding the new one keeps repeated rebuilds from
        // stacking page-change callbacks on the same pager.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new StickerPageChangeListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Data loading is delegated to onRefresh, which applies the view-created, visible and
        // not-yet-requested checks.
        onRefresh();
    }


    @Override
    public void onHidden() {
        if (stickerManager != null) {
            // Leaving the picker commits whatever sticker StickerCreator is currently editing.
            stickerManager.confirmSticker();
        }
    }



    /**
     * 延迟刷新tab
     */
    public void notifyAfterLoad() {
        // dataReady is set by the load callbacks when new tabs reach the adapter; clearing it here
        // means each load schedules only one delayed tab refresh.
        if (dataReady) {
            TaskPoster.postDelayed(new RefreshTabsRunnable(this), 300);
            dataReady = false;
        }


    }

    /**
     * 重置分类索引
     */
    public void resetClassifyIndex() {
        selectedClassifyIndex = -1;
    }

    /**
     * 删除当前贴纸
     */
    public void deleteSticker() {
        // Removes the sticker whose id addedStickerId holds; with nothing added the id is still -1
        // and is passed through as is.
        if (stickerManager != null) {
            stickerManager.deleteSticker(addedStickerId);
            com.badlogic.utils.Logger2.d("mtest", "贴纸删除: " + addedStickerId);
        }

    }
    /**
     * Removes the sticker last placed by addDynamicSticker, but only when a path is recorded and a
     * category is selected. A "video" sticker also stops playback, and its path is cleared only
     * when EditFragment is found; a "pic" sticker clears the path even without it. Any other file
     * type leaves everything in place.
     */
    public void deleteDynamicSticker() {
        //判断贴纸类型是视频还是图片
        if (!TextUtils.isEmpty(currentStickerPath)) {
            String stickerType = FileUtil.getFileType(currentStickerPath);
            if (getSelectedClassifyIndex() >= 0) {
                EditFragment fragmentEditor = (EditFragment) ((MainActivity)getActivity()).findFragmentByName(EditFragment.class.getName());
                if ("video".equals(stickerType)) {
                    if (fragmentEditor != null) {
                        //停止播放
                        StickerPlaybackController mctl = fragmentEditor.getPlaybackController();
                        if (mctl != null) {
                            mctl.stopPlayback();
                        }
                        // -1 means no overlay was added, so there is nothing to delete.
                        if (addedStickerId != -1) {
                            fragmentEditor.deleteOverlay(addedStickerId);
                            com.badlogic.utils.Logger2.d("mtest", "动态贴纸删除: " + addedStickerId);
                        }
                        currentStickerPath = "";
                    }
                } else if ("pic".equals(stickerType)) {
                    if (addedStickerId != -1 && fragmentEditor != null) {
                        fragmentEditor.deleteOverlay(addedStickerId);
                        com.badlogic.utils.Logger2.d("mtest", "动态贴纸删除: " + addedStickerId);
                    }
                    currentStickerPath = "";
                }
            }
        }
    }

    public String getCurrentStickerPath() {
        return currentStickerPath;
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public int getSelectedItemIndex() {
        return selectedItemIndex;
    }

    public int getSelectedClassifyIndex() {
        return selectedClassifyIndex;
    }

    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    /**
     * Reports the inherited visibleToUser flag, the same one onRefresh checks.
     */
    public boolean isActive() {
        return visibleToUser;
    }

    /**
     * Read once in onViewCreated, so it must be set before the view is created to open the GIF
     * dialog on entry.
     */
    public void  setAutoClickShop(){
        this.autoClickShop=true;
    }

    //--------初始化流程 start---------
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GIF support is initialised before any view exists so the shop buttons wired in
        // onViewCreated can use it.
        GiphyHelper.init(getActivity());
        stickerManager = new StickerCreator(getContext());
        // A callback supplied before onCreate is applied here; one supplied later is applied by
        // setStickerCallback, so the order of the two calls does not matter.
        if (stickerCallback != null) {
            stickerManager.setStickerListener(this.stickerCallback);
            stickerManager.setKind(keyword);
        }

        stickerManager.setPreviewListener(this);
        //测试环境与线上环境使用不同的分类ID
        String categoryId_ = ServerUrls.categoryRootUrl.startsWith("https://test-api.example")?"235":"54";
        if(EntryTypeEnum.PIC==MainActivity.currentEntryType){
            categoryId_ = ServerUrls.categoryRootUrl.startsWith("https://test-api.example")?"331":"89";
        }
        this.categoryId=categoryId_;
        // For example, with id "54" the folder becomes STICKER_ROOT + "54" + "/" on Android.
        this.stickerDir=MaterialPaths.STICKER_ROOT + categoryId_ + File.separator;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStatus) {
        mView = inflater.inflate(R.layout.sticker, container, false);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only reported when a sticker was actually picked, using its id and category id.
        if (selectedMaterial!=null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", selectedMaterial.getId());
            map.put("categoryId", selectedMaterial.getCategoryid());
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_add_sticker", map);
        }
        // The static id and the added sticker id are cleared so a later instance does not start
        // from this one's selection.
        sSelectedId = -1;
        addedStickerId = -1;
        EditFragment fragmentEditor = (EditFragment) ((MainActivity)getActivity()).findFragmentByName(EditFragment.class.getName());
        if (fragmentEditor != null) {

            //停止播放
            StickerPlaybackController mctl = fragmentEditor.getPlaybackController();
            if (mctl != null) {
                mctl.stopPlayback();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    //--------初始化流程 end---------

   @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, the fragment stops receiving bus events and drops the shared position;
        // showing it again registers once (guarded by isRegistered) and reloads the position from
        // EditFragment.
        if (hidden) {
            notifySelectedHidden(hidden);
            EventBusHelper.unregister(this);
            sSelectedId = -1;
        } else {
            notifySelectedHidden(hidden);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBusHelper.register(this);
            }


            EditFragment fragmentEditor = (EditFragment) ((MainActivity)getActivity()).findFragmentByName(EditFragment.class.getName());
            if (fragmentEditor != null) {
            // The position is read through a static method, so it does not depend on the fragment
            // instance that was just looked up.
            sSelectedId = EditFragment.getPosition();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //拦截事件向下传递，防止穿透
        view.setOnTouchListener(new StickerTouchBlocker(this));
        this.shopButton = mView.findViewById(R.id.ivShop);
        shopButton.setOnClickListener(new GifStickerOpenClickListener(this));


        /**
         * 图片或拼图模式下不显示
         */
        View shop2 = mView.findViewById(R.id.iv_shop2);
        shop2.setVisibility(View.VISIBLE);
        shop2.setOnClickListener(new GifDialogOpenClickListener(this));
        // Picture and joint-image entry modes hide the second shop button, which starts visible.
        if(EntryTypeEnum.PIC ==MainActivity.currentEntryType||EntryTypeEnum.JIONT_IMAGE==MainActivity.currentEntryType){
            shop2.setVisibility(View.GONE);
        }

        // When the grandparent is EditFragment in photo mode, the second shop button is also
        // hidden.
        if (this.getParentFragment()!=null&&this.getParentFragment().getParentFragment()!=null&&this.getParentFragment().getParentFragment() instanceof EditFragment){
            if(((EditFragment)this.getParentFragment().getParentFragment()).photoMode)
                shop2.setVisibility(View.GONE);
        }
        pageStateLayout = mView.findViewById(R.id.pageStateLayout);
        tabLayout = mView.findViewById(R.id.sticker_tl);
        viewPager = mView.findViewById(R.id.sticker_vp);
        // This click runs once the pager is looked up (the GIF dialog reads its current page) and before setupViewPager.
        // performClick calls the listener even when shop2 is GONE.
        if(autoClickShop){
            shop2.performClick();
        }
        // The lookups below must finish before setupViewPager, which wires tabLayout and viewPager
        // together.
        progressBar = mView.findViewById(R.id.progressBar);
        netErrorLayout = mView.findViewById(R.id.rlNetError);
        titleBar = new EditTitleBarHolder(view);
        titleBar.setTitle(AssetUtils.getString(R.string.sticker));

        setupViewPager();

        // With no activity, the title bar buttons, choice bar and retry handler stay unwired and
        // viewCreated stays false, so onRefresh never loads.
        if (getActivity() == null) {
            return;
        }
        titleBar.getCancelButton().setOnClickListener(new StickerCancelClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new StickerConfirmClickListener(this));
        ChoiceBarView choicebar = new ChoiceBarView(mView);
        choicebar.setIconMode(false).setCenterText(AssetUtils.getString(R.string.add_sticker)).setCenterTextColor("#8CFFFFFF").setListener(new CancelCallback(this));
        pageStateLayout.setOnStatePageClickListener(new PageStateRetryListener(this));
        EditFragment fragmentEditor = (EditFragment) ((MainActivity)getActivity()).findFragmentByName(EditFragment.class.getName());
        // Takes the current editor position so stickers added later go to that spot.
        if (fragmentEditor != null) {
            sSelectedId = EditFragment.getPosition();
        }

        // Must be set before the onRefresh call below, because onRefresh ignores calls until the
        // view exists.
        viewCreated = true;
        // Overseas builds start loading as soon as the view is ready rather than waiting for
        // loadData.
        if (MediaApplication.isOverSea()) {
            onRefresh();
        }
    }




    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // On show, playback is paused and the last added sticker is selected in the subtitle view;
        // on hide, the controller is marked inactive and unpaused and that sticker is unselected.
        if (isVisibleToUser) {
            // The cast to MainActivity below needs this check; the hint can arrive while the
            // fragment is detached.
            if (getActivity() == null||!(getActivity() instanceof MainActivity)) {
                return;
            }

            EditFragment fragmentEditor = (EditFragment) ((MainActivity)getActivity()).findFragmentByName(EditFragment.class.getName());
            if (fragmentEditor != null) {
                if (fragmentEditor.getPlaybackController() != null) {
                    fragmentEditor.getPlaybackController().paused = true;
                }

                if (addedStickerId != -1) {
                    fragmentEditor.subtitleView.setSelectedSticker(addedStickerId);
                }
            }
        } else {
            if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
                return;
            }

            EditFragment fragmentEditor = (EditFragment) ((MainActivity)getActivity()).findFragmentByName(EditFragment.class.getName());
            if (fragmentEditor != null) {
                if (fragmentEditor.getPlaybackController() != null) {
                    fragmentEditor.getPlaybackController().active = false;
                    fragmentEditor.getPlaybackController().paused = false;
                }
                if (addedStickerId != -1) {
                    fragmentEditor.subtitleView.unselectView(addedStickerId);
                }
            }
        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Runs at most once per instance: it needs a created view, visibility, and no earlier
        // request.
        if (viewCreated && visibleToUser && !dataRequested) {
            updateAllFragments(false);

            // If titles already exist, dataRequested stays false and this check runs again on the
            // next refresh.
            if (tabTitles != null && tabTitles.size() == 0 && stickerLoader != null) {
                if (!dataRequested) {
                    dataRequested = true;
                }
                stickerLoader.loadStickers(categoryId, pageStateLayout);
            }
        }

    }

    /**
     * 更新未选中的tab页
     *
     * @param hidden
     */
    private void updateFragmentsExceptSelected(boolean hidden) {
        if (fragmentStickers != null && fragmentStickers.size() > 0) {
            for (StickerTabFragment tab : fragmentStickers) {
                if (tab.getTabPageNum() != selectedTabIndex) {
                    tab.updateVisibility(hidden);
                }
            }
        }
    }

    /**
     * 通知选中的tab页显示状态变化
     *
     * @param hidden
     */
    private void notifySelectedHidden(boolean hidden) {
        // A null tabLayout means the view is not created yet, so there are no pages to notify.
        if (tabLayout == null) {
            return;
        }
        int position = viewPager.getCurrentItem();
        Logger2.i("FragmentSticker", "getSelectedTabPosition " + position);
        // Only the page whose number equals selectedTabIndex is told, and the loop stops at the
        // first match.
        if (fragmentStickers != null && fragmentStickers.size() > 0 && position > -1) {

            String currentTitle = tabTitles.get(position);

            for (int i = 0; i < fragmentStickers.size(); i++) {
                if (fragmentStickers.get(i).getTabPageNum() == selectedTabIndex) {
                    fragmentStickers.get(i).onHiddenChanged(hidden);
                    break;
                }
            }
        }
    }

    //点击的直接标记已点击
    final void markFirstShow(int selectedTabPosition) {
        // Clears the first-show badge for the tab at this position once and saves the new state on
        // the shared executor, off the calling thread. Positions past the end of
        // animationClassifies are ignored.
        if (animationClassifies != null && selectedTabPosition < animationClassifies.size()) {
            StickerClassifyBean stickerClassifyBean = animationClassifies.get(selectedTabPosition);
            if (stickerClassifyBean instanceof StickerAnimationClassifyBean) {
                StickerAnimationClassifyBean stickerAnimationClassifyBean = (StickerAnimationClassifyBean) stickerClassifyBean;
                //第一次展示数字消失
                if (stickerAnimationClassifyBean.isFirstShow) {
                    stickerAnimationClassifyBean.isFirstShow = false;
                    StickerStoreBean stickerStoreBean = new StickerStoreBean();
                    stickerStoreBean.setId(stickerClassifyBean.getId());
                    stickerStoreBean.isFirstShow = stickerAnimationClassifyBean.isFirstShow;
                    ExecutorHelper.getInstance().getExecutor().execute(new StickerStoreSaveTask(this,stickerStoreBean));
                }
            }

        }
    }


    /**
     * 设置待选中的商店贴纸
     *
     * @param pendingStore
     */
    public void setPendingStoreBean(StickerStoreBean pendingStore) {
        this.pendingStoreBean = pendingStore;
    }






    /**
     * @param keyword
     */
    public void setKeyword(String keyword){
        // Used as the StickerCreator kind, either in onCreate or in setStickerCallback, so it
        // should be set before either call to take effect.
        this.keyword=keyword;
    }


    /**
     * 更新所有tab页
     *
     * @param visible
     */
    public void updateAllFragments(boolean visible) {
        // Pushes the same visibility to every registered tab page; onRefresh calls it with false
        // before loading.
        if (fragmentStickers != null && fragmentStickers.size() > 0) {
            for (StickerTabFragment tab : fragmentStickers) {

                tab.updateVisibility(visible);
            }
        }
    }

    //更新选中的tab页
    public void updateSelectedFragment(boolean visibility) {
        // Only pages whose page number equals selectedTabIndex are changed; with no selection (-1)
        // normally none match.
        if (fragmentStickers != null && fragmentStickers.size() > 0) {
            for (StickerTabFragment tab : fragmentStickers) {
                if (tab.getTabPageNum() == selectedTabIndex) {
                    tab.updateVisibility(visibility);

                }
            }
        }
    }

    /**
     * 移除tab页
     *
     * @param fragmentSticker
     */
    public void removeFragment(StickerTabFragment fragmentSticker) {
        // Tab pages call this when they go away, so later loops over fragmentStickers skip them.
        if (fragmentStickers.contains(fragmentSticker)) {
            fragmentStickers.remove(fragmentSticker);
        }
    }

    public void setStickerLoader(StickerHelper h) {
        stickerLoader = h;
        // The loader reports results straight back to this fragment's onLoadSuccess and related
        // callbacks.
        stickerLoader.setListener((StickerListener) this);
    }

    /**
     * Stored for onCreate and, when StickerCreator already exists, applied at once along with the
     * current keyword.
     */
    public void setStickerCallback(StickerOperationListener callback) {
        this.stickerCallback = callback;
        if (this.stickerManager != null) {
            stickerManager.setStickerListener(callback);
            this.stickerManager.setKind(keyword);
        }
    }

    //--------------------------贴纸加载流程 start----------------
    @Override
    public void onLoadSuccess(String category, List<StickerAnimationClassifyBean> sourceTabs) {
        // An empty or missing result leaves the current tabs untouched, and dataReady is not set.
        if (sourceTabs == null || sourceTabs.size() == 0) {
            return;
        }

        if (context == null || getActivity() == null) {
            Logger2.e(logTag, " 请求动态贴纸 context is null");
            return;
        }
        List<String> localTabs = new ArrayList<>();
        for (StickerAnimationClassifyBean source : sourceTabs) {
            if (new File(MaterialPaths.STICKER_ROOT + "54" + File.separator, "file_animation_sticker.txt").exists() ) {
                if (!TextUtils.isEmpty(source.thumb_mini)) {
                    localTabs.add(source.thumb_mini);
                }

            } else if(TextUtils.equals(source.getTitle(),"Customize")){
                localTabs.add(source.thumb_mini);
            }else{

                localTabs.add("file:///android_asset/stickers/sticker_tab_"+source.getId()+".png");
            }
            // Pinyin names are filled in here, on the calling thread, before the beans are shared
            // with the UI.
            String pinyin = PinyinUtil.toPinyin(source.getTitle());
            source.setPinyinName(pinyin);
        }

        ensureLoader();

        stickerLoader.ensureAnimationDirs(category, sourceTabs);
        //切换主ui呈现
        Handler handler = new Handler(Looper.getMainLooper());
        // The lists, adapter and pager are changed only on the main thread, since this callback
        // may arrive on another thread.
        handler.post(() -> {

            animationClassifies.clear();
            animationClassifies.addAll(sourceTabs);
            // Titles are appended rather than replaced, so a second successful load adds another
            // set of titles after the first.
            tabTitles.addAll(localTabs);
            //更新分类的页面
            if (pagerAdapter != null) {
                dataReady = true;
                // Flags and first-show markers are collected in tab order so populateTabs can
                // decorate each tab.
                List<String> tabFlags = new ArrayList<>();
                for (int i = 0; i < animationClassifies.size(); i++) {
                    tabFlags.add(animationClassifies.get(i).getFlag());
                }
                List<Boolean> tabShows = new ArrayList<>();
                for (int i = 0; i < animationClassifies.size(); i++) {
                    tabShows.add(animationClassifies.get(i).isFirstShow);
                }

                //贴纸商店处理
                if (pendingStoreBean != null && pendingStoreBean.getId() != null) {
                    for (int i = 0; i < animationClassifies.size(); i++) {
                        if (TextUtils.equals(pendingStoreBean.getId(), animationClassifies.get(i).getId())) {
                            currentTabIndex = i;
                            selectedTabIndex = currentTabIndex;
                            pendingStoreBean = null;
                            break;
                        }
                    }
                }

                pagerAdapter.setCategory(category, animationClassifies);
                pagerAdapter.notifyDataSetChanged();

                // With no requested tab, the pager opens on the second tab when there are at least
                // two.
                if(currentTabIndex >= 0) {
                    viewPager.setCurrentItem(currentTabIndex);
                }else if (animationClassifies.size() > 1) {
                    viewPager.setCurrentItem(1);
                }
                // Keeps every page but the current one loaded: 5 titles give a limit of 4, and 1
                // or 0 titles fall back to 1.
                int limit = tabTitles.size() - 1 > 0 ? tabTitles.size() - 1 : 1;
                viewPager.setOffscreenPageLimit(limit);
                // With no requested tab, index 0 is used, so the first tab loses its first-show
                // badge.
                markFirstShow(Math.max(currentTabIndex,0));

                tabLayout.populateTabs(tabTitles, -1, "", 0, tabFlags, tabShows);
            }


        });

    }

    @Override
    public void onLoadError(int loadingState, String errMsg) {
        if (context == null || getActivity() == null) {
            Logger2.e(logTag, " 动态贴纸 onPIPMaterialClassifyFailure() context is null");
            return;
        }

        // The error state is handed to the UI thread, where TabSwitchRunnable handles it.
        getActivity().runOnUiThread(new TabSwitchRunnable(this, loadingState));
    }

    /**
     * 选中商店中的贴纸分类
     *
     * @param stickerItem
     */
    @Override
    public void onStickerSelected(StickerStoreBean stickerItem) {
        //贴纸商店处理
        pendingStoreBean = stickerItem;
        // When the tabs are not loaded yet, nothing matches and the bean stays pending for
        // onLoadSuccess to resolve.
        if (pendingStoreBean != null && pendingStoreBean.getId() != null) {

            for (int i = 0; i < animationClassifies.size(); i++) {
                if (TextUtils.equals(pendingStoreBean.getId(), animationClassifies.get(i).getId())) {
                    currentTabIndex = i;
                    selectedTabIndex = currentTabIndex;
                    pendingStoreBean = null;
                    //需要标记点击过
                    markFirstShow(Math.max(currentTabIndex,0));

                    viewPager.setCurrentItem(currentTabIndex);

                    // The event carries the tab index in its width field, with height set to 0.
                    GridEvent event = new GridEvent();
                    event.width = currentTabIndex;
                    event.height = 0;
                    EventBus.getDefault().post(event);
                    break;
                }
            }
        }

    }

    /**
     * 分类保存完成
     *
     * @param finishClassifyList
     */
    @Override
    public void onClassifiesSaved(List<StickerAnimationClassifyBean> finishClassifyList) {
        // Merges newly saved categories into the front of the tab lists, keeping the tab whose
        // title starts with "int_" in first place, then rebuilds the pager.
        if (finishClassifyList == null || finishClassifyList.size() == 0) {
            return;
        }
        if (context == null || getActivity() == null) {
            return;
        }
        ensureLoader();

        stickerLoader.ensureAnimationDirs(this.stickerDir, finishClassifyList);
        List<String> localTabs = new ArrayList<>();
        for (StickerAnimationClassifyBean source : finishClassifyList) {
            if (!TextUtils.isEmpty(source.thumb_mini)){
                localTabs.add(source.thumb_mini);
            }

            String pinyin = PinyinUtil.toPinyin(source.getTitle());
            source.setPinyinName(pinyin);
        }
        //1. 查找 int_ 开头的tab位置，没有则放在第一个位置
        int targetIndex = -1;
        if (tabTitles.size() > 0) {
            if (!TextUtils.isEmpty(tabTitles.get(0)) && tabTitles.get(0).startsWith("int_")) {
                targetIndex = 0;
            } else {
                if (tabTitles.size() > 1) {
                    for (int j = 1; j < tabTitles.size(); j++) {
                        if (!TextUtils.isEmpty(tabTitles.get(j)) && tabTitles.get(j).startsWith("int_")) {

                            targetIndex = j;

                            break;
                        }
                    }
                }
            }
        }
        if (targetIndex == 0) {
            tabTitles.addAll(1, localTabs);
        } else if (targetIndex > 0) {
            String targetUrl = tabTitles.get(targetIndex);
            tabTitles.remove(targetIndex);
            tabTitles.addAll(0, localTabs);
            tabTitles.add(0, targetUrl);
        } else {
            tabTitles.addAll(0, localTabs);
        }

        //2. 更新Adapter的数据
        if (animationClassifies == null) {
            animationClassifies = finishClassifyList;
        } else {
            if (targetIndex == 0) {
                animationClassifies.addAll(1, finishClassifyList);
            } else if (targetIndex > 0) {
                StickerAnimationClassifyBean target = animationClassifies.get(targetIndex);
                animationClassifies.remove(targetIndex);
                animationClassifies.addAll(0, finishClassifyList);
                animationClassifies.add(0, target);
            } else {
                animationClassifies.addAll(0, finishClassifyList);
            }
        }

        List<String> tabFlags = new ArrayList<>();
        for (int i = 0; i < animationClassifies.size(); i++) {
            tabFlags.add(animationClassifies.get(i).getFlag());
        }
        List<Boolean> tabShows = new ArrayList<>();
        for (int i = 0; i < animationClassifies.size(); i++) {
            tabShows.add(animationClassifies.get(i).isFirstShow);
        }
        //3.更新主界面，刷新一下界面数据
        if (pagerAdapter != null) {
            //需要彻底重建
            ArrayList<String> gridTabs = new ArrayList<>();
            gridTabs.addAll(tabTitles);
            tabTitles.clear();
            setupViewPager();
            tabTitles.addAll(gridTabs);
            //更新Adapter的数据
            pagerAdapter.setCategory(stickerDir, animationClassifies);
            pagerAdapter.notifyDataSetChanged();
            tabLayout.populateTabs(tabTitles, -1, "", 0, tabFlags, tabShows);
            dataReady = true;
        }

        //选中设置
        selectedClassifyIndex = -1;
        selectedItemIndex = -1;
        selectedTabIndex = -1;
    }

    private boolean insertPlaceholders(ArrayList<StickerAnimationClassifyBean> sourceTabs) {
        if (sourceTabs != null && sourceTabs.size() > 0) {
            for (int i = 0; i < sourceTabs.size(); i++) {
                tabTitles.add(0, "");
                animationClassifies.add(0, null);
            }
        }
        return false;
    }


    /**
     * @param event
     */
    public void onStickerStateEvent(StickerStateEvent event) {
        applyStickerEvent(event, true);
    }


    /**
     * 设置动态贴纸
     *
     * @param event
     */
    public void applyStickerEvent(StickerStateEvent event, boolean shouldLog) {
        if (event == null) {
            return;
        }
        // Switching to a different tab page or item first hides the previously selected page's
        // content.
        if (event.visible) {
            if (selectedTabIndex != event.tabPageNum || selectedItemIndex != event.pageNum) {
                if (fragmentStickers != null && fragmentStickers.size() > 0) {
                    for (StickerTabFragment tab : fragmentStickers) {
                        if (tab.getTabPageNum() == selectedTabIndex) {
                            tab.updateVisibility(false);
                        }
                    }
                }
            }

            selectedClassifyIndex = event.index;
            selectedItemIndex = event.pageNum;
            selectedTabIndex = event.tabPageNum;


            selectedMaterial = event.getPip();
            // An event without a material records the new indices but stops here, so no sticker is
            // added.
            if (selectedMaterial == null) {
                return;
            }
            if(shouldLog)
                try {

                    HashMap<String, String> params = new HashMap<>();
                    // The log action is the title of the page showing at the moment; any failure
                    // while logging is caught and only printed.
                    params.put("action", pagerAdapter.getPageTitle(viewPager.getCurrentItem()).toString());
                    params.put("attr", selectedMaterial.getCategoryid());
                    if (getParentFragment() != null && getParentFragment() instanceof SubtitleStickerContainerFragment) {
                        SubtitleStickerContainerFragment fragment = (SubtitleStickerContainerFragment) getParentFragment();
                        if (fragment.editorFragment != null) {
                            if ((fragment.editorFragment).photoMode) {
                                EventLogger.logEvent(getContext(), "ve_photo_sticker_apply", params);
                            } else {
                                EventLogger.logEvent(getContext(), "ve_video_sticker_apply", params);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        if (!TextUtils.isEmpty(event.path)) {

            //选中的分类、item、tab都一致时才添加
            if (selectedClassifyIndex == event.index && selectedItemIndex == event.pageNum && selectedTabIndex == event.tabPageNum) {
                if (selectedClassifyIndex >= 0) {
                    addDynamicSticker(event.path, selectedMaterial.getId(), event.ratio);
                }
            }
        }
    }


    //添加图片类型的贴纸
    public void addStickerPath(String path, float density) {
        // Missing or nonexistent files are logged and dropped before any bitmap is loaded.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            Logger2.e(logTag, " addBitmapStickerToView 静态贴纸添加到View上path为空或不存在 path: " + path);
            return;
        }
        if (stickerManager != null) {
            // The density goes through as a string, for example 2.0f becomes "2.0"; the result
            // comes back through onBitmapLoaded.
            stickerManager.loadBitmapAsync(path, density + "");
        }
    }

    @Override
    public void onBitmapLoaded(String path, Bitmap bitmap, float density) {
        // The returned id replaces addedStickerId, so later deletes and selection changes act on
        // this sticker.
        addedStickerId = stickerManager.addChartletSticker(ChartletSticker.class.getName(), bitmap, path, density);
        if (this.getParentFragment() != null && this.getParentFragment() instanceof SubtitleStickerContainerFragment) {
            SubtitleStickerContainerFragment subtitleStickerContainerFragment = (SubtitleStickerContainerFragment) this.getParentFragment();
            subtitleStickerContainerFragment.syncSelection();
        }
        com.badlogic.utils.Logger2.d("mtest", "静态贴纸添加: " + addedStickerId);
        GuideSpInfoUtils.getInstance().postGuideEvent(false);
    }

    public List<StickerTabFragment> registerFragment(StickerTabFragment fragmentSticker) {
        // A null page is logged and not added; the list is returned either way.
        if (fragmentSticker == null) {
            Logger2.i(StickerClassifyFragment.class.getName(), " addFragment fragmentSticker is null " + fragmentSticker);
            return fragmentStickers;
        }
        fragmentStickers.add(fragmentSticker);
        return fragmentStickers;
    }

    public void notifyFragmentShown(String tag, StickerTabFragment fragment) {
        // Refreshes the given page only when its tag starts with the title of the page now showing
        // in the pager.
        if (viewPager != null && tabTitles != null) {
            int position = viewPager.getCurrentItem();
            //防止数据加载前越界
            if (tabTitles.size() <= position) {
                return;
            }
            String title = tabTitles.get(position);
            Logger2.i(StickerClassifyFragment.class.getName(), "  title: " + title + "  fragmentId: " + tag);
            if (tag.startsWith(title)) {
                if (fragment != null) {
                    fragment.refreshContent();
                }
            }
        }
    }


    /**
     * 使用路径添加
     *
     * @param path      素材路径
     * @param animationId 素材ID
     */
    private void addDynamicSticker(String path, String animationId, float density) {
        // A null path or missing file adds nothing and leaves addedStickerId and
        // currentStickerPath as they were.
        if (path == null || !new File(path).exists()) {
            return;
        }
        FileUtil.getFileType(path);

        MainActivity activity = ((MainActivity) getActivity());
        EditFragment fragmentEditor = null;
        if(activity != null) {
            fragmentEditor = (EditFragment) activity.findFragmentByName(EditFragment.class.getName());
        }
        if (fragmentEditor != null) {

            // Places the sticker at the shared sSelectedId position and marks it VIP when the
            // selected material's vip value is 1; the index is reported back through
            // PipIndexCallback.
            this.addedStickerId =fragmentEditor.addMaterial( false,path, animationId, 0  , -1, sSelectedId, false, true,selectedMaterial.getVip() == 1, new PipIndexCallback(this));
                this.currentStickerPath=path;
            // Lets the container update its own selection after the new sticker is placed.
            if (this.getParentFragment() != null && this.getParentFragment() instanceof SubtitleStickerContainerFragment) {
                SubtitleStickerContainerFragment subtitleStickerContainerFragment = (SubtitleStickerContainerFragment) this.getParentFragment();
                subtitleStickerContainerFragment.syncSelection();
            }

            com.badlogic.utils.Logger2.d("mtest", "动态贴纸添加: " + addedStickerId);
        }

    }


    @Override
    public void onBitmapLoadFailed(String s) {

    }



}
