/*
 * One page of the sticker picker, bound to a single sticker classify. It registers with the parent
 * StickerClassifyFragment and the event bus, loads its materials through StickerHelper from either
 * the customize source or the network, and receives results through the PipListener callbacks.
 * Loaded materials are grouped into pages that back a ViewPager of item fragments with an
 * indicator. It also tracks its child item and recycler fragments, so selection and visibility
 * changes can be fanned out to them and forwarded to the parent.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.adapter.StickerTabItemPagerAdapter;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.bean.StickerClassifyBean;
import com.media.editor.material.listener.PipListener;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.material.view.IndicatorView;
import com.media.editor.stickerstore.StickerCacheHelper;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.ProgressWheel;

import common.TaskPoster;
import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StickerTabFragment extends Fragment implements PipListener {
    private final String TAG = "FragmentSticker";
    // data from parent
    private StickerClassifyBean classifyBean;
    /**
     * Page number of this tab, compared with event fields and the parent's current index. It stays
     * -1 until the arguments are read or updateClassify sets it.
     */
    private int tabPageNum = -1;

    private boolean isAnimationSticker = false;

    /**
     * emojiMode, screenRatio and pageSize are handed to the pager adapter, and emoji classifies
     * switch them on load.
     */
    private boolean emojiMode = false;
    private float screenRatio = 1;
    /**
     * True when the classify id is a customize id. It selects loadCustomize over the network load
     * and lets an empty list still build a page.
     */
    private boolean hasCachedData = false;

    /**
     * Non-null only between onAttach and onDetach, and the load callbacks return early when it is
     * null.
     */
    private Context attachedContext;

    private String parentDir;
    // helper
    private StickerHelper stickerHelper;
    // state
    private String pageTag;

    //=======动效贴纸需要========
    ArrayList<PIPMaterialBean> materialList = new ArrayList<>();
    /**
     * Written through setSelectedIndex, which a matching GridEvent calls.
     */
    private int selectedIndex = -1;

    private ArrayList<ArrayList<StickerBean>> stickerPages;

    /**
     * Pages handed to the pager adapter, built by buildAnimationPages.
     */
    private ArrayList<ArrayList<PIPMaterialBean>> animationPages;

    /**
     * Items per page: 8 by default and 24 in emoji mode. buildAnimationPages splits into pages
     * only when it is 24.
     */
    private int pageSize = 8;

    private StickerTabItemPagerAdapter pagerAdapter;
    // view part
    private ProgressWheel progressWheel;
    private ProgressBar loadingBar;
    private TextView unzipTextView;
    RelativeLayout netErrorLayout;
    LinearLayout retryLayout;
    private ViewPager viewPager;
    private IndicatorView indicatorView;

    // 状态相关
    private int selectedGroupId = -1;
    private int selectedItemId = -1;
    /**
     * Filled through addTabItem and addStickerListener, which do not filter duplicates.
     */
    private List<StickerTabItemFragment> tabItemFragments = new ArrayList<>();
    private List<StickerTabRecyclerFragment> stickerListeners = new ArrayList<>();
    // 贴纸保存路径
    private String downloadPath;
    private StickerClassifyFragment parentFragment;
    private static int sharedIndex = 0;

    private StickerBean selectedSticker;


    public StickerTabFragment() {
    }

    /**
     * The arguments carry the classify, the parent dir and the tab number. The page tag joins the
     * title, the current millis, "_" and the tab number, so "Hot" on tab 2 gives "Hot" plus millis
     * plus "_2"; with no classify the tag is empty.
     */
    public static StickerTabFragment newInstance(String parentDir, StickerClassifyBean classifyBean, int tabPageNum, boolean isAniSticker) {
        Bundle args = new Bundle();
        args.putSerializable("StickerClassifyBean", classifyBean);
        args.putString("dir", parentDir);
        args.putInt("tabPageNum", tabPageNum);
        args.putBoolean("isAnimationSticker", false);
        StickerTabFragment fragment = new StickerTabFragment();
        fragment.setArguments(args);
        fragment.setPageTag(classifyBean == null ? "" : (classifyBean.getTitle() + System.currentTimeMillis() + "_" + tabPageNum));
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so the @Subscribe handlers fire only while
        // the fragment is attached.
        EventBusHelper.register(this);
        attachedContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            classifyBean = (StickerClassifyBean) getArguments().getSerializable("StickerClassifyBean");
            tabPageNum = getArguments().getInt("tabPageNum");
            isAnimationSticker = getArguments().getBoolean("isAnimationSticker");
            parentDir = getArguments().getString("dir");
        }
        // The parent must be a StickerClassifyFragment or the cast fails. This fragment registers
        // itself there, and onDestroy removes it again.
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            ((StickerClassifyFragment) getParentFragment()).registerFragment(this);
        }
        if (classifyBean != null) {
            // Emoji classifies, meaning an animation classify whose getEmoji() is 1, switch to the
            // 24-per-page layout.
            if (classifyBean instanceof StickerAnimationClassifyBean && ((StickerAnimationClassifyBean) classifyBean).getEmoji() == 1) {
                emojiMode = true;
                screenRatio = ((StickerAnimationClassifyBean) classifyBean).getShowScreenRatio();
                screenRatio = 5.0f;
                pageSize = 24;
            }
        }

        stickerHelper = new StickerHelper(this);
        // A null classify passes a null id to isCustomizeId.
        String id = classifyBean == null ? null : classifyBean.getId();
        if (stickerHelper.isCustomizeId(id)) {
            hasCachedData = true;
        } else {
            hasCachedData = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subtitle, container, false);

        viewPager = view.findViewById(R.id.vp);
        progressWheel = view.findViewById(R.id.progressWheel);
        loadingBar = view.findViewById(R.id.progressBar);
        unzipTextView = view.findViewById(R.id.tvUnZip);
        netErrorLayout = view.findViewById(R.id.rlNetError);
        retryLayout = view.findViewById(R.id.tv_retry_action_layout);
        indicatorView = view.findViewById(R.id.indicator);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.d("mtest", "sticker destroy :" + classifyBean.getTitle());
        // Mirrors the registerFragment call in onCreate.
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            ((StickerClassifyFragment) getParentFragment()).removeFragment(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
        // Cleared so that load callbacks arriving after detach see no context and stop.
        attachedContext = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.d(StickerTabFragment.class.getName(), pageTag + " onViewCreated");
        // Makes this fragment the helper's PipListener, whose onLoadSuccess and onLoadError
        // receive the load results; the helper itself was created in onCreate.
        if (stickerHelper != null) {
            stickerHelper.setPipListener(this);
        }
        netErrorLayout.setOnClickListener(new HideClickListener(this));
        retryLayout.setOnClickListener(new HideAndReloadClickListener(this));
    }

    /**
     * Handled on the main thread, and data loads only on the tab whose number equals event.index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.JumpEvent event) {
        if (event != null) {
            if (event.index == tabPageNum) {
                loadAnimationData();
            }
        }
    }

    /**
     * event.width is compared with this tab's number, and event.height becomes the selected index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.GridEvent event) {
        if (event != null) {
            if (event.width == tabPageNum) {
                setSelectedIndex(event.height);
            }
        }
    }

    /**
     * For customize data the error is not shown; instead the list is replaced with the single bean
     * from createAddPipBean and a page is built from it. Other classifies reveal the retry layout.
     * Both UI changes go through runOnUiThread, and nothing happens when there is no activity.
     */
    @Override
    public void onLoadError(int err, String msg) {
        if (hasCachedData) {
            if (attachedContext == null) {
                return;
            }
            // This local list shadows the field. The lambda copies it into the field on the UI
            // thread, then builds the pages from the field.
            ArrayList<PIPMaterialBean> materialList = new ArrayList<>();
            PIPMaterialBean pipMaterialBean = stickerHelper.createAddPipBean(classifyBean.getId());
            materialList.add(pipMaterialBean);

            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    this.materialList.clear();
                    this.materialList.addAll(materialList);
                    buildAnimationPages(StickerTabFragment.this.materialList);
                });
            }
            return;
        }

        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (retryLayout != null) {
                    retryLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * A visible retry layout is hidden first, even when the list is empty. A null or empty list
     * then stops without touching the current pages.
     */
    @Override
    public void onLoadSuccess(List<PIPMaterialBean> list) {
        if (attachedContext == null) {
            return;
        }

        if(retryLayout != null && retryLayout.getVisibility() == View.VISIBLE) {
            retryLayout.setVisibility(View.INVISIBLE);
        }

        if (list == null || list.size() <= 0) {
            return;
        }

        if (this.attachedContext == null) {
            Logger2.w("FragmentSticker", " downloadFile onProgress context is null");
            return;
        }

        Logger2.d("FragmentSticker", " hashCode: " + hashCode() + "  " + list.get(0).getTitle());

        // ReplaceItemsTask receives the new list and runs on the UI thread.
        getActivity().runOnUiThread(new ReplaceItemsTask(this, list));
    }

    /**
     * getChildFragmentManager throws IllegalStateException when the fragment is not attached. The
     * exception is caught and printed, so a post that arrives late leaves the pager unchanged.
     */
    final void initPager(){
        try {
            pagerAdapter = new StickerTabItemPagerAdapter(getChildFragmentManager(), animationPages, downloadPath, tabPageNum);

            pagerAdapter.setListener(this);
            pagerAdapter.setParams(emojiMode, screenRatio, hasCachedData);
            viewPager.setAdapter(pagerAdapter);
            // Keeps up to 3 pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(3);

            indicatorView.setViewPager(viewPager);
            // Fewer than two pages hide the indicator, and nothing here makes it visible again.
            if (animationPages.size() < 2) {
                indicatorView.setVisibility(View.GONE);
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Cuts the list into consecutive chunks of pageSize, opening a new chunk only when an item
     * arrives for a full one. For example, 19 items with pageSize 8 give 8, 8 and 3, with no empty
     * trailing page. It then posts InitPagerRunnable.
     */
    private void splitIntoPages(List<StickerBean> list) {
        if (null == list || list.size() <= 0) {
            return;
        }
        stickerPages = new ArrayList<>();

        ArrayList<StickerBean> childList = new ArrayList<>();
        stickerPages.add(childList);
        for (int i = 0; i < list.size(); i++) {
            if (childList.size() == pageSize) {
                childList = new ArrayList<StickerBean>();
                stickerPages.add(childList);
            }

            childList.add(list.get(i));
        }

        TaskPoster.post(new InitPagerRunnable(this));

    }

    public int getTabPageNum() {
        return tabPageNum;
    }

    /**
     * downloadPath is rebuilt on every call, but a non-empty materialList returns before any
     * request, and an empty path shows a toast instead. classifyBean must be a
     * StickerAnimationClassifyBean for the cast.
     */
    public void loadAnimationData() {
        Logger2.d("mtest", "sticker loadAnimationData ");
        if (stickerHelper == null || classifyBean == null) {
            return;
        }
        Logger2.d("mtest", "sticker loadAnimationData ==" + classifyBean.getTitle() + "  parentDir： " + parentDir);

        downloadPath = StickerCacheHelper.buildCacheDir(parentDir, (StickerAnimationClassifyBean) classifyBean);
        if (materialList.size() != 0) {
            return;
        }

        if (TextUtils.isEmpty(downloadPath)) {
            Logger2.w( classifyBean,  "素材下载地址为空");
            ToastUtils.showToast(AssetUtils.getString(R.string.no_res));
            return;
        }

        String id = classifyBean.getId();
        // Customize ids load through loadCustomize and others through loadAnimationsFromNet, and
        // both get the cache path and the loading bar.
        if (hasCachedData) {
            stickerHelper.loadCustomize(id, downloadPath, loadingBar);
        } else {
            stickerHelper.loadAnimationsFromNet(id, downloadPath, loadingBar);
        }
    }

    /**
     * Rebinds this page to another classify and index. materialList is cleared first because
     * loadAnimationData returns early on a non-empty list, and hasCachedData is recomputed for the
     * new id.
     */
    public void updateClassify(StickerClassifyBean bean, int index){
        this.classifyBean = bean;
        this.tabPageNum = index;

        materialList.clear();
        hasCachedData = stickerHelper != null && classifyBean != null && stickerHelper.isCustomizeId(classifyBean.getId());
        if (classifyBean != null) {
            if (classifyBean instanceof StickerAnimationClassifyBean && ((StickerAnimationClassifyBean) classifyBean).getEmoji() == 1) {
                emojiMode = true;
                screenRatio = ((StickerAnimationClassifyBean) classifyBean).getShowScreenRatio();
                screenRatio = 5.0f;
                pageSize = 24;
            }
        }

        loadAnimationData();
    }

    //////////////////////////////////////////////////////////////
    //***************************动画贴纸***************************
    //////////////////////////////////////////////////////////////

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    /**
     * Customize data accepts an empty list as long as it is non-null, while other data needs at
     * least one item. In emoji mode (pageSize 24) items are chunked like splitIntoPages, so 50
     * items give 24, 24 and 2, and an empty list yields one empty page. Otherwise the whole list
     * becomes one page. LayoutRefreshTask is posted afterwards.
     */
    void buildAnimationPages(ArrayList<PIPMaterialBean> materialList) {
        if (hasCachedData) {
            if (materialList == null) {
                return;
            }
        } else if (null == materialList || materialList.size() <= 0) {
            return;
        }
        animationPages = new ArrayList<>();
        if (pageSize == 24) {
            ArrayList<PIPMaterialBean> childList = new ArrayList<>();
            animationPages.add(childList);
            for (int i = 0; i < materialList.size(); i++) {
                if (childList.size() == pageSize) {
                    childList = new ArrayList<PIPMaterialBean>();
                    animationPages.add(childList);
                }

                childList.add(materialList.get(i));
            }
        } else {
            // The page is the passed list object itself, so later changes to that list show up in
            // the page.
            animationPages.add(materialList);
        }

        TaskPoster.post(new LayoutRefreshTask(this));
    }

    /**
     * Without a parent nothing happens. Item fragments whose page number equals the parent's
     * selected classify index are cleared, and each recycler fragment gets refresh(isVisible).
     */
    public void updateVisibility(boolean isVisible) {
        StickerClassifyFragment parent = (StickerClassifyFragment) getParentFragment();
        if (parent != null) {
            int classifyIndex = parent.getSelectedClassifyIndex();
            if (classifyIndex > -1) {
                for (StickerTabItemFragment fragment : tabItemFragments) {
                    if (fragment.getPageNum() == classifyIndex) {
                        fragment.clearAndRefresh();
                    }
                }
            }
            for (StickerTabRecyclerFragment fragment : stickerListeners) {
                fragment.refresh(isVisible);
            }
        }
    }

    /**
     * When the event is visible, its tabNum and pageNum become the selected group and item, and
     * every item fragment on another page is cleared. The event is then stamped with this tab's
     * number and passed to the parent; with no parent it stops here.
     */
    public void onTabStateChanged(EventbusEvents.StickerStateEvent event) {
        if (event == null) {
            return;
        }
        if (event.visible) {
            selectedGroupId = event.tabNum;
            selectedItemId = event.pageNum;
            if (tabItemFragments != null && tabItemFragments.size() > 0) {
                for (StickerTabItemFragment fragment : tabItemFragments) {
                    if (fragment.getPageNum() != selectedItemId) {
                        fragment.clearAndRefresh();
                    }
                }
            }
        }
        if (getParentFragment() != null) {
            event.tabPageNum = tabPageNum;
            ((StickerClassifyFragment) getParentFragment()).onStickerStateEvent(event);
        }
    }

    // 返回itemfragment的集合

    public List<StickerTabItemFragment> addTabItem(StickerTabItemFragment itemFragment) {
        // A null fragment is logged and ignored, and the same fragment can be added twice. The
        // live list is returned, not a copy.
        if (itemFragment == null) {
            Logger2.d(StickerClassifyFragment.class.getName(), " addFragment FragmentStickerTabItem is null ");
            return tabItemFragments;
        }
        tabItemFragments.add(itemFragment);
        return tabItemFragments;
    }

    /**
     * Removes one occurrence, and the contains check makes a missing fragment a no-op.
     */
    public void removeTabItem(StickerTabItemFragment itemFragment) {
        if (tabItemFragments.contains(itemFragment)) {
            tabItemFragments.remove(itemFragment);
        }
    }

    /**
     * Same rules as addTabItem, but a null fragment is ignored without logging.
     */
    public List<StickerTabRecyclerFragment> addStickerListener(StickerTabRecyclerFragment fragment) {
        if (fragment == null) {
            return stickerListeners;
        }
        stickerListeners.add(fragment);
        return stickerListeners;
    }

    public void removeStickerListener(StickerTabRecyclerFragment fragmentSticker) {
        if (stickerListeners.contains(fragmentSticker)) {
            stickerListeners.remove(fragmentSticker);
        }
    }

    public void setParentFragment(StickerClassifyFragment parent) {
        this.parentFragment = parent;
    }

    private void onPositionChanged(int index) {

    }

    private void resetClassify(StickerClassifyBean classify) {

    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    public void refreshContent() {


    }
}
