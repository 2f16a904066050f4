/*
 * Hosts a tabbed pager of subtitle style categories and turns a picked style into a subtitle
 * sticker on the video. Categories come from the loader given to setDataLoader, which answers
 * through onSubClassifySuccess or onSubClassifyFailure; lazyLoad, onViewCreated and showEmptyState
 * decide when to ask for them. A pick reaches onSubtitleSelected, which retires the previous
 * preview and then either posts the bean onward for recognition stickers or prepares it in
 * applySelectedSubtitle and hands it to styleHelper; subtitleTVSuccess receives a rendered bitmap
 * and adds the sticker with placement chosen by operateStyle and editingSticker. The static
 * subtitleEditing, operateStyle and propertyCache are shared by every instance, and the generating
 * flag blocks a second generation until a MoveEvent clears it.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.adapter.SubtitleTabAdapter;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.bean.SubtitlePropertyBean;
import com.media.editor.material.bean.SubtitleShowStyleEnum;
import com.media.editor.material.listener.StickerOperationListener;
import com.media.editor.material.listener.SubtitleClassifyListener;
import com.media.editor.material.listener.SubtitleEditCallback;
import com.media.editor.material.helper.DraftCleaner;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.SubtitleHelper;
import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.material.helper.TabHelper;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.helper.ViewSizeHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 字幕
 */
public class FragmentSubtitleClassify extends LazyLoadFragment implements SubtitleClassifyListener, SubtitleEditCallback {
    /**
     * Root view inflated in onCreateView; onViewCreated looks up all child views from it rather
     * than from its view parameter.
     */
    private View mView;
    /**
     * Receiver of sticker add, confirm, cancel, unselect and preview-delete operations; may be
     * null, so every use here is guarded. It reaches stickerHelper either in onCreate or in
     * setStickerOperator, whichever runs once both exist.
     */
    private StickerOperationListener stickerOperator;
    /**
     * Adds and removes the subtitle sticker and returns the new sticker's id; created in onCreate,
     * so the methods that use it assume onCreate has already run.
     */
    private SubtitleHelper stickerHelper;
    /**
     * Re-renders the original sticker's text when a modify is cancelled; it reports back to this
     * fragment as its listener.
     */
    private SubtitleStickerHelper textHelper;
    /**
     * Builds the view for a chosen style in applySelectedSubtitle; it also reports back to this
     * fragment.
     */
    private ViewSizeHelper styleHelper;
    ProgressBar progressBar;
    private RelativeLayout netErrorLayout, titleLayout;
    PageStateLayout pageStateLayout;
    TabLayout tabLayout;
    TabHelper viewPagerHelper;
    private ViewPager viewPager;
    SubtitleTabAdapter pagerAdapter;
    private Context mContext;
    /**
     * Categories and tab titles handed to pagerAdapter in initViewPager. An empty titleList is
     * what lazyLoad and showEmptyState test before requesting categories.
     */
    List<SubtitleClassifyBean> classifyList = new ArrayList<>();
    List<String> titleList = new ArrayList<>();
    private int maxCount = 30;
    /**
     * Set when lazyLoad sends a category request, so later visibility changes do not request
     * again.
     */
    private boolean dataLoaded;
    /**
     * Page fragments registered through addFragment; each is matched against classifyId by its
     * getTagPageNum to find or skip the selected category's page.
     */
    private List<SubtitleListFragment> fragments = new ArrayList<>();
    public boolean editable = false;
    /**
     * Id of the sticker being previewed or added, -1 when none. The add branch of
     * subtitleTVSuccess stores the helper's returned id here, and preview delete and unselect only
     * act when it is not -1.
     */
    public int subtitleId = -1;
    private EditTitleBarHolder titleBarHelper;
    private String materialPath = "";
    /**
     * Static, so shared by every instance: true while a chosen style is being turned into a
     * sticker, cleared on cancel, confirm and onDestroy.
     */
    public static boolean subtitleEditing = true;
    /**
     * Static mode: ADD places a new sticker, MODIFY rebuilds the one in editingSticker. Set to
     * null on confirm, on cancelling an add and in onDestroy; a null mode shows the add text on
     * the confirm button.
     */
    public static SubtitleOperateStyleEnum operateStyle = SubtitleOperateStyleEnum.ADD;
    /**
     * Static placement cache (rotation, scale, translation, index) keyed by
     * dataLoader.getPropertyKey; refilled from the persisted map in onAttach and read in
     * applySelectedSubtitle.
     */
    public static HashMap<String, SubtitlePropertyBean> propertyCache = new HashMap<>();
    /**
     * When true, a newly picked style gets its cached placement, and each category load also
     * updates propertyCache through the loader.
     */
    private boolean propertyRestoreEnabled;
    /**
     * Set by setDataLoader, which also registers this fragment as the loader's classify listener.
     */
    private DraftCleaner dataLoader;
    /**
     * Last style picked; onDestroy reports its category id and id to analytics when it is set.
     */
    SubtitleBean selectedSubtitle;
    /**
     * 选中的item索引, 全部分组的索引
     */
    private int index = -1;
    /**
     * 选中的item索引，分组内部的索引
     */
    private int subIndex = -1;

    /**
     * 选择的item的分组id
     */
    private int classifyId = -1;

    /**
     * 是否显示标题栏
     */
    private boolean showTitle = true;
    /**
     * True when the selected child view holds a XunfeiSubtitleSticker, as set by
     * checkXunfeiSticker; a pick is then posted as a SubtitleBeanEvent instead of being generated
     * here.
     */
    private boolean xunfeiSticker = false;
    /**
     * Set just before applySelectedSubtitle starts a generation and cleared only by a MoveEvent;
     * while true, further picks are dropped.
     */
    private boolean generating = false;
    /**
     * Ids forwarded as the times of the SubtitleBeanEvent on the recognition-sticker path.
     */
    protected List<Integer> subtitleIds;
    /**
     * Target of updateConfirmText, which returns early while it is null.
     */
    private ChoiceBarView titleBar;
    public SubtitleShowStyleEnum showStyle;
    /**
     * Falls back to VIDEO_EDIT in onCreate when setFromType was not called before.
     */
    private FromTypeEnum fromType;
    TypefaceHelper eventHelper;
    /**
     * When true, a pick unselects the current sticker instead of deleting its preview and is let
     * past the first generating guard; it is also passed to the guide event after each add.
     */
    private boolean cancelSelection = false;

    /**
     * Where the panel was opened from; each constant carries a numeric id and a display name.
     */
    public enum FromTypeEnum {
        //来源于精剪字幕编辑
        VIDEO_EDIT(0, "精剪"),
        //来源于讯飞字幕专区的样式选择
        XUNFEI_STYLE(1, "讯飞字幕样式"),
        WORDART_EDIT(2, "艺术字");

        private int id;
        private String name;

        /**
         * The second parameter becomes the value returned by getName.
         */
        FromTypeEnum(int id, String date) {
            this.id = id;
            this.name = date;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Replaces the name; enum constants are single shared instances, so this changes it for
         * every user of that constant.
         */
        public void setDate(String date) {
            this.name = date;
        }

        public void setId(int id) {
            this.id = id;
        }

    }


    /**
     * Creates the fragment with an empty arguments bundle; configuration is done through the
     * setters.
     */
    public static FragmentSubtitleClassify newInstance() {
        Bundle args = new Bundle();
        FragmentSubtitleClassify fragment = new FragmentSubtitleClassify();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a sticker from the rendered bitmap, with placement chosen by mode. Replacing a style
     * keeps the edited sticker's scale, times, offset and rotation, then clears the edit state.
     * MODIFY keeps only its times and resets offset and rotation to 0. Otherwise a new sticker
     * runs from 0 to 3000 with scale, offset and rotation taken from bean, or the render's scale
     * and zero offset when bean is null, and its id becomes subtitleId.
     */
    @Override
    public void subtitleTVSuccess(String kind, String path, Bitmap content, float scale, BaseSubtitleRelativeView view, SubtitleBean bean) {
        if (editingSticker != null && replacingStyle) {//更换字幕样式 利用Tv生成bitmap 同 添加字幕一样的参数
            stickerHelper.addSubtitleSticker(kind, path, content, editingSticker.getScaleFactor(), editingSticker.getStartTime(), editingSticker.getEndTime(), (int) editingSticker.getTranslateX(), (int) editingSticker.getTranslateY(), editingSticker.getRotateDeg(),
                    true, view, bean);
            Logger2.d("更换字幕样式", " noChangeSubtitleSticker.getScaleFactor() :" + editingSticker.getScaleFactor());
            // Clearing both makes the next render take the modify or add branch instead of
            // replacing again.
            replacingStyle = false;
            editingSticker = null;
        } else if (editingSticker != null && operateStyle == SubtitleOperateStyleEnum.MODIFY) {

            stickerHelper.addSubtitleSticker(kind, path, content, scale, editingSticker.getStartTime(), editingSticker.getEndTime(), 0, 0, 0,
                    false, view, bean);
        } else {
            subtitleId = stickerHelper.addSubtitleSticker(kind, path, content, bean == null ? scale : bean.getScale(), 0, 3000, bean == null ? 0 : (int) bean.getTranslateX(), bean == null ? 0 : (int) bean.getTranslateY(), bean == null ? 0 : bean.getRotageDegree(),
                    false, view, bean);
            com.badlogic.utils.Logger2.d("mtest","添加字幕 subtitleId: " + subtitleId);
            // The new sticker is synced with the container's selection only when the parent is a
            // SubtitleStickerContainerFragment.
            if (getParentFragment() != null && getParentFragment() instanceof SubtitleStickerContainerFragment) {
                ((SubtitleStickerContainerFragment) getParentFragment()).syncSelection();
            }
        }
        // Posted after every branch, with cancelSelection as its argument.
        GuideSpInfoUtils.getInstance().postGuideEvent(cancelSelection);
    }


    @Override
    public void subtitleTVFail(String error) {
    }


    /**
     * Reloads the static cache from the persisted property map, but only when that map is non-null
     * and non-empty; otherwise earlier cached entries stay in place.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        HashMap<String, SubtitlePropertyBean> map = DraftCleaner.getPropertyMap();
        if (map != null && map.size() > 0) {
            propertyCache.clear();
            propertyCache.putAll(map);
        }
    }

    /**
     * Refreshes every page except the selected category's with itemSelected false.
     */
    private void resetOtherFragments() {
        setOtherFragmentsEnabled(false);
    }

    /**
     * Builds the helpers and registers for EventBus. The operator and material path reach
     * stickerHelper here only if setStickerOperator ran before onCreate; otherwise
     * setStickerOperator does it later.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stickerHelper = new SubtitleHelper();
        if (stickerOperator != null) {
            stickerHelper.setListener(stickerOperator);
            stickerHelper.setKind(materialPath);
        }
        textHelper = new SubtitleStickerHelper();
        textHelper.setListener(this);
        styleHelper = new ViewSizeHelper();
        styleHelper.setListener(this);
        // Matched by the unregister in onDestroy; the two MAIN-thread subscribers below depend on
        // this registration.
        EventBusHelper.register(this);
        eventHelper = new TypefaceHelper(this);
        if (fromType == null) {
            fromType = FromTypeEnum.VIDEO_EDIT;
        }

    }

    /**
     * Reports the last picked style, clears the pager's views, and resets the static editing
     * state, which would otherwise carry over to the next instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectedSubtitle != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("categoryId", selectedSubtitle.getCategoryid());
            map.put("type", selectedSubtitle.getId());
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_add_subtitle", map);
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
        subtitleEditing = false;
        editingSticker = null;
        operateStyle = null;
        EventBusHelper.unregister(this);
    }

    /**
     * The window is set not to resize or pan for the soft keyboard while this panel is shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mView = inflater.inflate(R.layout.subtitle, container, false);
        return mView;
    }

    /**
     * The classify callbacks test mContext and skip their updates once it is null here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Registers a page fragment and returns the live list; a null page is logged and ignored.
     * Duplicates are not checked.
     */
    public List<SubtitleListFragment> addFragment(SubtitleListFragment fragmentSubTitle) {
        if (fragmentSubTitle == null) {
            Logger2.d(StickerClassifyFragment.class.getName(), " addFragment fragmentSubTitle is null " + fragmentSubTitle);
            return fragments;
        }
        fragments.add(fragmentSubTitle);
        return fragments;
    }

    public void removeFragment(SubtitleListFragment fragmentSubTitle) {
        if (fragments.contains(fragmentSubTitle)) {
            fragments.remove(fragmentSubTitle);
        }
    }

    /**
     * Lets a page load its subtitles only when it belongs to the visible tab and the mode is ADD.
     * The page id must start with the current tab title: for example, with current title "Basic",
     * id "Basic3" loads, while a page of another tab does nothing. Returns early when the current
     * item index is past the end of titleList, such as before titles arrive.
     */
    public void checkCurrentPage(String fragmentId, SubtitleListFragment fragment) {
        if (viewPager != null && titleList != null) {
            int currentItem = viewPager.getCurrentItem();
            if (titleList.size() <= currentItem) {
                return;
            }
            String pageTitle = titleList.get(currentItem);
            Logger2.d(StickerClassifyFragment.class.getName(), "  title: " + pageTitle + "  fragmentId: " + fragmentId);
            // 只处理当前显示页的列表
            if (fragmentId.startsWith(pageTitle) && fragment != null && operateStyle == SubtitleOperateStyleEnum.ADD) {
                fragment.loadSubtitles();
            }
        }
    }

    /**
     * Each time the fragment becomes visible it retries lazyLoad, which only acts while a load is
     * pending and nothing has been loaded.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        lazyLoad();
    }

    /**
     * Delegates hiding to the loader; does nothing when no loader is set.
     */
    @Override
    public void hidePanel() {
        if (dataLoader != null) {
            dataLoader.hideFragment();
        }
    }

    /**
     * Finds the views, builds the title bar and pager, then either loads categories now when
     * visible or goes through showEmptyState for a preloaded panel.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //消费掉这个触摸事件 不让触摸事件传递出去
        view.setOnTouchListener(new TouchConsumeListener(this));
        pageStateLayout = mView.findViewById(R.id.pageStateLayout);
        tabLayout = mView.findViewById(R.id.subtitle_tl);
        viewPager = mView.findViewById(R.id.subtitle_vp);
        progressBar = mView.findViewById(R.id.progressBar);
        netErrorLayout = mView.findViewById(R.id.rlNetError);
        titleLayout = mView.findViewById(R.id.rlTitle);

        // When detached from an activity it stops after the view lookups, leaving the title bar,
        // pager and listeners unset.
        if (getActivity() == null) {
            return;
        }

        // A RECYCLER_VIEW style hides the tabs, so setShowStyle must be called before this point
        // to take effect.
        if (showStyle == SubtitleShowStyleEnum.RECYCLER_VIEW) {
            tabLayout.setVisibility(View.GONE);
        }
        //初始化标题栏
        titleBarHelper = new EditTitleBarHolder(view);
        titleBarHelper.setTitle(AssetUtils.getString(R.string.subtitle));

        initViewPager();

        titleBarHelper.getCancelButton().setOnClickListener(new CancelSubtitleClickListener(this));
        titleBarHelper.getConfirmButton().setOnClickListener(new ConfirmSubtitleClickListener(this));
        // Without a title the title layout is hidden and the pager's bottom margin is set to 0.
        if (!showTitle) {
            titleLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams1.bottomMargin = 0;
            viewPager.setLayoutParams(layoutParams1);
        }
        pageStateLayout.setOnStatePageClickListener(new SubtitlePageStateListener(this));
        // loadPending has to be set before lazyLoad, because lazyLoad only requests data while it
        // is true.
        if (visible) {
            // 正常打开界面, 需要主动加载数据
            loadPending = true;
            lazyLoad();
        } else {
            // 预加载的界面, 需要被动加载数据
            // 设置空页面, 提示用户点击获取数据
            showEmptyState();
        }
    }

    /**
     * 显示空的状态
     */
    final void showEmptyState() {
        // Requests categories through the loader with pageStateLayout, only while no titles are
        // loaded and a loader is set; unlike lazyLoad it does not set dataLoaded.
        if (titleList != null && titleList.size() == 0 && dataLoader != null) {
            dataLoader.loadClassify(pageStateLayout);
        }
    }

    /**
     * Set when a modify is cancelled and the original sticker is re-rendered, so the next
     * subtitleTVSuccess restores it with its old placement.
     */
    private boolean replacingStyle = false;
    /**
     * Text state of the sticker being replaced, captured in onSubtitleSelected;
     * applySelectedSubtitle uses it to carry user text over from a word-art sticker.
     */
    private String oldEditType, oldJsonText, oldText;

    /**
     * 取消编辑操作
     */
    final void cancelOperate() {
        if (operateStyle == SubtitleOperateStyleEnum.ADD) {
            if (dataLoader != null) {
                dataLoader.hideFragment();
            }
            if (stickerOperator != null) {
                stickerOperator.stickerOperate(MaterialTypeEnum.SUBTITLE, MaterialCompoundStatus.OPERATE_CANCEL);
            }
            stickerHelper.removeSticker();
            subtitleEditing = false;
            operateStyle = null;
        } else if (operateStyle == SubtitleOperateStyleEnum.MODIFY) {
            if (dataLoader != null) {//隐藏这个Fragment
                dataLoader.hideFragment();
            }
            stickerHelper.removeSticker();
            if (editingSticker != null) {
                replacingStyle = true;
                SubtitleBean subtitleBean = new SubtitleBean();
                subtitleBean.setJsonFilePath(editingSticker.getTextJsonPropertyPath());
                subtitleBean.setBgFilePath(editingSticker.getPath());
                textHelper.loadSubtitle(MediaApplication.getAppContext(), editingSticker.getText(), subtitleBean, 1f);
                stickerHelper.setSubtitleBean(subtitleBean);
            }
            subtitleEditing = false;
        }
    }

    /**
     * 取消预览 字幕还是没选中
     */
    private void deletePreviewSticker() {
        if (subtitleId != -1) {
            if (stickerOperator != null) {
                stickerOperator.stickerPreviewDelete(MaterialTypeEnum.SUBTITLE, subtitleId, MaterialCompoundStatus.CHANGE, false);
            }
        }
    }


    /**
     * Keeps the current sticker: hides the panel, ends edit mode and clears the edited sticker and
     * mode before reporting CONFIRM.
     */
    final void confirmOperate() {
        if (dataLoader != null) {
            dataLoader.hideFragment();
        }
        subtitleEditing = false;

        editingSticker = null;
        operateStyle = null;
        if (stickerOperator != null) {
            stickerOperator.stickerOperate(MaterialTypeEnum.SUBTITLE, MaterialCompoundStatus.CONFIRM);
        }
    }

    /**
     * 取消选中字幕
     */
    private void unselectSticker() {
        if (subtitleId != -1) {
            if (stickerOperator != null) {
                stickerOperator.stickerOperate(MaterialTypeEnum.SUBTITLE, MaterialCompoundStatus.UNSELECT);
            }
        }
    }

    /**
     * The button shows the add string for ADD and for a null mode, and the confirm string only for
     * MODIFY.
     */
    private void updateConfirmText() {
        if (titleBar == null) {
            return;
        }
        if (operateStyle == SubtitleOperateStyleEnum.ADD) {
            titleBar.setConfirmText(AssetUtils.getString(R.string.add));
        } else if (operateStyle == SubtitleOperateStyleEnum.MODIFY) {
            titleBar.setConfirmText(AssetUtils.getString(R.string.confirm));
        } else {
            titleBar.setConfirmText(AssetUtils.getString(R.string.add));
        }
    }

    /**
     * Wires the adapter, tabs, pager helper and tab-select listener; dataLoader reaches the
     * adapter only if setDataLoader ran before this. The tab strip starts INVISIBLE.
     */
    private void initViewPager() {
        viewPagerHelper = new TabHelper();
        pagerAdapter = new SubtitleTabAdapter(getChildFragmentManager(), titleList);
        pagerAdapter.setClassifyFragment(this);
        if (dataLoader != null) {
            pagerAdapter.setCallback(dataLoader);
        }
        pagerAdapter.setClassifies(classifyList);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        viewPagerHelper.setViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new SubtitleTabSelectListener(this));
        tabLayout.setVisibility(View.INVISIBLE);
    }

    public void setSubtitleId(int leftSubtitleId) {
        subtitleId = leftSubtitleId;
    }

    /**
     * Forwards the new hidden state to the page of the selected category.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            updateFragmentVisibility(hidden);
        } else {
            updateFragmentVisibility(hidden);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusEvents.ResetEvent event) {
    }

    /**
     * Clears only the overall index; subIndex and classifyId keep their values.
     */
    public void resetSelectedIndex() {
        index = -1;
    }

    /**
     * Set in onViewCreated when the panel opens visible; lazyLoad only loads while it is true.
     */
    private boolean loadPending;

    /**
     * Forwards the hidden state to the first page whose tag number equals classifyId; does nothing
     * while no tab is selected, that is while the position is -1.
     */
    private void updateFragmentVisibility(boolean hidden) {
        if (tabLayout == null) return;
        int position = tabLayout.getSelectedTabPosition();
        if (fragments != null && fragments.size() > 0 && position > -1) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).getTagPageNum() == classifyId) {
                    fragments.get(i).onHiddenChanged(hidden);
                    break;
                }
            }
        }
    }

    public int getSubIndex() {
        return subIndex;
    }

    public int getIndex() {
        return index;
    }

    public StickerOperationListener getStickerOperator() {
        return stickerOperator;
    }

    /**
     * The sticker being modified, set by setEditingSticker; cleared on confirm, in onDestroy and
     * after a style replace.
     */
    private SubtitleSticker editingSticker;


    /**
     * Calls refreshTabs on every registered page except the one for classifyId. With classifyId 4
     * and pages tagged 2, 4 and 7, only pages 2 and 7 are refreshed.
     */
    void setOtherFragmentsEnabled(boolean itemSelected) {
        if (fragments != null && fragments.size() > 0) {
            for (SubtitleListFragment fragmentSubTitle : fragments) {
                if (fragmentSubTitle.getTagPageNum() == classifyId) {
                    continue;
                }
                fragmentSubTitle.refreshTabs(itemSelected);
            }
        }
    }


    /**
     * Handles a style pick from a page. The previous sticker is unselected when cancelSelection is
     * set; otherwise its text state is saved and its preview deleted. Recognition stickers receive
     * the pick by event, while others are generated one at a time. The event's indices are
     * recorded last and the other pages are refreshed.
     */
    public void onSubtitleSelected(EventbusEvents.SubtitleStateEvent event) {
        if (event == null) {
            return;
        }
        // Drops a pick that arrives during a generation unless cancelSelection or recognition
        // stickers apply; a pick with a null subtitle still passes, so its indices get recorded.
        if (!cancelSelection && !xunfeiSticker && generating && event.getSubtitle() != null) {
            return;
        }
        // Cleared first so values from an earlier pick never leak into this one.
        oldEditType = "";
        oldJsonText = "";
        oldText = "";
        if (cancelSelection) {
            unselectSticker();
        } else {//设置之前的 字幕不选中
            // The old text state is read from the parent container's sticker only when a sticker
            // id is set and the parent is a SubtitleStickerContainerFragment.
            if (subtitleId != -1 && getParentFragment() != null && getParentFragment() instanceof SubtitleStickerContainerFragment){
                //保存更换字幕之前的 索引
                SubtitleSticker subtitleSticker = ((SubtitleStickerContainerFragment)getParentFragment()).getSubtitleSticker(subtitleId);
                if (subtitleSticker != null){
                    oldEditType = subtitleSticker.getEditType();
                    oldJsonText = subtitleSticker.jsonArtText;
                    oldText = subtitleSticker.getText();
                }
            }
            com.badlogic.utils.Logger2.d("mtest","preViewDelete  subtitleId: " + subtitleId);
            deletePreviewSticker();
        }
        selectedSubtitle = event.getSubtitle();
        if (selectedSubtitle != null) {
            /*
             * 识别字幕传递过来的不是SubtitleBean SubtitleBeanEvent(提供给识别字幕使用的)
             * SubtitleStateEvent(里面的 内容是SubtitleBean【提供给一般字幕使用的】)
             */
            if (xunfeiSticker) {
                ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());

                EventbusEvents.SubtitleBeanEvent subtitleBeanEvent = new EventbusEvents.SubtitleBeanEvent();
                subtitleBeanEvent.bean = selectedSubtitle;
                subtitleBeanEvent.times = subtitleIds;
                EventBusHelper.post(subtitleBeanEvent);
            } else {
                // Reached with generating set only when cancelSelection let the pick past the
                // first guard; the pick then returns here, before the indices are updated.
                if (generating) {
                    return;
                }
                generating = true;

                com.badlogic.utils.Logger2.d("mtest","onSubtitleSelectedEvent  生成新字幕 ");
                applySelectedSubtitle(selectedSubtitle);
            }
        }

        // Only reached when no return fired above, so a dropped pick leaves the earlier indices in
        // place.
        index = event.index;
        subIndex = event.subIndex;
        classifyId = event.classifyId;

        setOtherFragmentsEnabled(true);
    }

    /**
     * Sets xunfeiSticker from the type of the child view's sticker; a null view or any other
     * sticker type clears it.
     */
    public void checkXunfeiSticker(SubtitleView.BaseChildView childView, SubtitleSticker newItem, SubtitleView svText) {
        if (childView != null) {
            BaseSticker sticker = ((SubtitleView.BaseChildView) childView).getBaseSticker();
            if (sticker != null && sticker instanceof XunfeiSubtitleSticker) {
                xunfeiSticker = true;
            } else {
                xunfeiSticker = false;
            }
        } else {
            xunfeiSticker = false;
        }
    }

    /**
     * The only place that clears generating, so after each generation a MoveEvent must arrive
     * before another pick is generated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusEvents.MoveEvent msg) {
        generating = false;
    }

    /**
     * Prepares the picked bean and starts building its view; a null bean is reported by toast and
     * log and nothing is generated.
     */
    private void applySelectedSubtitle(SubtitleBean bean) {
        //如果bean为空 则不能生成字幕
        if (bean == null){
            ToastUtils.showToast("subtitleSelected() 选中的字幕信息为空 subtitleBean: " + bean);
            Logger2.e("lzj","subtitleSelected() 选中的字幕信息为空 subtitleBean: " + bean);
            return;
        }
        // 对新生成的字幕贴图进行特殊处理
        if (propertyRestoreEnabled) {
            String jsonfilePath = bean.getJsonFilePath();
            if (!TextUtils.isEmpty(jsonfilePath) && jsonfilePath.contains("subtitle")) {
                if (SubtitleEditTypeEnum.WORDART.getName().equals(oldEditType) && !TextUtils.isEmpty(oldJsonText) && !TextUtils.isEmpty(oldText) && !oldJsonText.equals(oldText)) {
                    bean.setText(oldText);
                }
            }
            // Cached placement is looked up by the key built from category id and json name; on a
            // hit, rotation, scale, translation and index are copied onto the bean, which the add
            // branch of subtitleTVSuccess reads from its bean.
            String id = bean.getCategoryid();
            String name = bean.getJson();
            String key = dataLoader.getPropertyKey(id, name);
            if (!TextUtils.isEmpty(key)) {
                SubtitlePropertyBean record = propertyCache.get(key);
                if (record != null) {
                    float cachedRotage = record.getRotageDegree();
                    float cachedScale = record.getScale();
                    float cachedTranslateX = record.getTranslateX();
                    float cachedTranslateY = record.getTranslateY();
                    bean.setRotageDegree(cachedRotage);
                    bean.setScale(cachedScale);
                    bean.setTranslateX(cachedTranslateX);
                    bean.setTranslateY(cachedTranslateY);
                    bean.setPropertyIndex(record.getIndex());
                }
            }
        }
        // Edit mode is marked before the view is built.
        subtitleEditing = true;
        stickerHelper.setSubtitleBean(bean);
        styleHelper.createSubtitleView(mContext, bean);
    }

    /**
     * Requests categories only while a load is pending, the panel is visible to the user and
     * nothing has been loaded, and only when titleList is empty and a loader exists. dataLoaded is
     * set just before that request, so lazyLoad sends it once; other pages are refreshed as
     * unselected first.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        if (loadPending && visibleToUser && !dataLoaded) {
            resetOtherFragments();
            if (titleList != null && titleList.size() == 0 && dataLoader != null) {
                if (!dataLoaded) {
                    dataLoaded = true;
                }
                dataLoader.loadClassify(pageStateLayout);//开始下载
            }
        }
    }

    /**
     * Posts handling of the error code to the UI thread through ClassifyActionRunnable; skipped
     * once detached, when mContext is null.
     */
    @Override
    public void onSubClassifyFailure(int code, String errMsg) {
        if (mContext == null) {
            Logger2.e(FragmentSubtitleClassify.class.getName(), " onSubClassifyFailure context is null");
            return;
        }
        getActivity().runOnUiThread(new ClassifyActionRunnable(this, code));
    }

    /**
     * A null or empty list is ignored, keeping whatever is shown. The cache update runs on the
     * calling thread before the list is applied on the UI thread by SubtitleClassifyUpdater.
     */
    @Override
    public void onSubClassifySuccess(List<SubtitleClassifyBean> subtitleFilterVoList) {
        if (subtitleFilterVoList == null || subtitleFilterVoList.size() == 0) {
            return;
        }
        if (mContext == null || getActivity() == null) {
            Logger2.e(FragmentSubtitleClassify.class.getName(), " onSubClassifySuccess context is null");
            return;
        }
        if (propertyRestoreEnabled) {
            dataLoader.updatePropertyCache(propertyCache, subtitleFilterVoList);
        }
        getActivity().runOnUiThread(new SubtitleClassifyUpdater(this, subtitleFilterVoList));
    }

    public void setSelectedIds(List<Integer> ids) {
        this.subtitleIds = ids;
    }

    //是否取消选中字幕
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setCancelSelection(boolean cancelSelection) {
        this.cancelSelection = cancelSelection;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setPropertyRestoreEnabled(boolean restore) {
        this.propertyRestoreEnabled = restore;
    }

    /**
     * Also refreshes the other pages as unselected.
     */
    public void setVisibleState(boolean visible) {
        this.visibleToUser = visible;
        resetOtherFragments();
    }

    /**
     * Read in onViewCreated, where RECYCLER_VIEW hides the tabs, so it matters only before the
     * view is created; null falls back to GRID_VIEW.
     */
    public void setShowStyle(SubtitleShowStyleEnum style) {
        this.showStyle = style;
        if (this.showStyle == null) {
            this.showStyle = SubtitleShowStyleEnum.GRID_VIEW;
        }
    }

    /**
     * Reaches stickerHelper only through onCreate or setStickerOperator, so set it before those
     * run.
     */
    public void setMaterialPath(String kind) {
        materialPath = kind;
    }

    /**
     * Switching mode updates the confirm text, clears the title and refreshes the other pages as
     * unselected.
     */
    public void setOperateStyle(SubtitleOperateStyleEnum opStyle) {
        operateStyle = opStyle;
        updateConfirmText();
        title = "";
        setOtherFragmentsEnabled(false);
    }

    public void setEditingSticker(SubtitleSticker sticker) {
        editingSticker = sticker;
    }

    /**
     * Drops the current preview, then adds the bitmap through subtitleTVSuccess with kind
     * "WordartSticker" and no view or bean; with no editing sticker it lands at offset 0, no
     * rotation and baseScale, from 0 to 3000.
     */
    public void addWordartSticker(String text, Bitmap bitmap, float baseScale) {
        deletePreviewSticker();
        subtitleTVSuccess("WordartSticker", text, bitmap, baseScale, null, null);
    }

    /**
     * The loader is used at once, so it must be non-null; set it before onViewCreated so
     * initViewPager can also give it to the adapter.
     */
    public void setDataLoader(DraftCleaner loader) {
        this.dataLoader = loader;
        this.dataLoader.setClassifyListener((SubtitleClassifyListener) this);
    }

    public void setFromType(FromTypeEnum fromType) {
        this.fromType = fromType;

    }

    /**
     * Works in either order with onCreate: it wires the helper if it already exists, and onCreate
     * wires it otherwise.
     */
    public void setStickerOperator(StickerOperationListener stickerListener) {
        stickerOperator = stickerListener;
        if (stickerHelper != null) {
            stickerHelper.setListener(stickerListener);
            stickerHelper.setKind(materialPath);
        }
    }

    public int getClassifyId() {
        return classifyId;
    }

    public boolean isShowing() {
        return visibleToUser;
    }

}
