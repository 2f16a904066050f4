/*
 * Runs the visual-effect panel. onViewCreated builds an EffectHelper whose DecorationLoadCallback
 * feeds setDecorations, which copies the groups and titles, finds the group holding the current
 * effect and builds the pager and tab strip. Item pages report picks through changeSelection and
 * applyEffect. applyEffect acts only when the event matches the stored selection: it drops the
 * previous effect, builds a filter bounded by the media end and the next effect's start, and adds
 * a sticker through the EffectController. showFragment and dismiss show and hide the panel,
 * folding and unfolding the preview.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.talmevel.lib.ad.AdStats;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EffectController;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.adapter.DecorationPagerAdapter;
import com.media.editor.material.adapter.EffectItemAdapter;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.EffectResBean;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.helper.EffectHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

public class VisualEffectMainFragment extends BaseVisibilityFragment {
    /**
     * Set in onAttach and cleared in onDetach; setDecorations does nothing while it is null.
     */
    Context context;

    protected Animation.AnimationListener animationListener;
    private MediaData mediaData;
    ViewPager viewPager;
    private SmartTabLayout tabLayout;
    /**
     * The same list objects are kept for the fragment's whole life. setDecorations clears and
     * refills them, and these instances are what the pager and tab adapters receive.
     */
    private List<DecorationBean> decorations = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Playhead position from setMediaData, used as the start time of any newly added effect.
     */
    private long position;
    List<DecorationBean> decorationList;
    SubtitleTabAdapter tabAdapter;
    QhEffectFilter currentFilter;
    String currentEffectPath;
    private KeyEventHandler keyHandler;
    EffectHelper effectHelper;
    private DecorationPagerAdapter pagerAdapter;
    private final String logTag = "FragmentVisualEffectMain";
    public EffectSticker currentSticker;

    Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Key of the effect already applied when the panel opened, derived in setCurrentEffect. It is
     * cleared once a new effect is added, after which removal relies on effectIndex and
     * currentFilter.
     */
    public String effectKey = "";
    /**
     * Selected group and item, -1 for none; applyEffect ignores any event whose indices differ
     * from these.
     */
    private int selectedClassIndex = -1;
    private int selectedItemIndex = -1;
    public int matchedGroup = -1;
    public int matchedItem = -1;
    private List<EffectItemFragment> effectFragments = new ArrayList<>();
    boolean previewFolded;

    boolean unusedFlag = false;

    public EffectController effectController;
    private PageStateLayout pageStateLayout;
    FragmentManager fragmentManager;

    // panel控件->
    ImageView confirmButton;
    RelativeLayout netErrorLayout;

    private RecyclerView tabRecycler;
    private ImageView noneButton;
    // panel控件<-

    int effectIndex = -1;
    String currentName;
    /**
     * Stays -1 until matchSelectedEffect copies the current filter's intensity.
     */
    public double intensity = -1;

    private boolean keepProgress;
    boolean dataLoaded = false;
    boolean tabsReady = false;
    /**
     * 2 when the controller already holds effect ids, otherwise 1; chosen in loadEffects, which
     * also resets loadPage to 0.
     */
    int loadMode = 1;
    int loadPage = 0;
    private boolean fromHome;
    /**
     * Begin time from setMediaData, passed to every effectAnimDo and add_effect_final call.
     */
    long baseTime;

    public static VisualEffectMainFragment newInstance() {
        Bundle args = new Bundle();
        VisualEffectMainFragment fragment = new VisualEffectMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Deletes when an effect key is set, or when both an index and a filter are known. Either way
     * deletion uses effectIndex and currentFilter, and the stored path and name are then cleared.
     */
    final void removeCurrentEffect() {
        if ((effectController != null && !"".equals(effectKey)) || (effectController != null && effectIndex != -1 && currentFilter != null)) {
            effectController.deleteEffect(effectIndex, mediaData, currentFilter);
            currentEffectPath = "";
            currentName = "";
        }
    }

    /**
     * Starts with the first tab selected. Tab clicks go to PagerSelectListener, the none button to
     * StickerClearClickListener, and pager page changes to HostPageChangeListener.
     */
    private void initTabRecycler() {
        tabAdapter = new SubtitleTabAdapter(getContext());
        tabAdapter.setItems(titles);
        tabAdapter.selectTab(0);
        tabRecycler.setAdapter(tabAdapter);
        tabAdapter.setOnTabClickListener(new PagerSelectListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tabRecycler.setLayoutManager(layoutManager);

        noneButton.setOnClickListener(new StickerClearClickListener(this));

        viewPager.setOnPageChangeListener(new HostPageChangeListener(this));
    }

    /**
     * Must run before loadEffects, which does nothing while effectHelper is null.
     */
    private void initLoader() {
        effectHelper = new EffectHelper(this);
        effectHelper.setListener(new DecorationLoadCallback(this));
    }

    /**
     * Loads only while titles is empty, so it fetches once. It reads effectController without a
     * null check, so setEffectController must be called before the view is created.
     */
    final void loadEffects() {
        if (titles != null && titles.size() == 0 && effectHelper != null) {
            if (effectController.getEffectIds() != null && effectController.getEffectIds().size() > 0) {
                loadMode = 2;
            } else {
                loadMode = 1;
            }
            loadPage = 0;

            // A recommendation request is made unless the controller is the packaging-template
            // fragment.
            boolean isRecommendRequest = !(effectController instanceof Fragment_Packaging_Template);
            effectHelper.loadDecorationsBeforeCategories(pageStateLayout, previewFolded, true, effectController.getEffectIds(), isRecommendRequest);
        }
    }

    private void initPager() {
        int iconSizeInDensityPx;
        iconSizeInDensityPx = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 18);
        Drawable nothingDrawable = MediaApplication.getAppContext().getResources().getDrawable(R.drawable.videoedit_common_none);
        nothingDrawable.setBounds(0, 0, iconSizeInDensityPx, iconSizeInDensityPx);
        ImageSpan nothingImageSpan = new ImageSpan(nothingDrawable, ImageSpan.ALIGN_BOTTOM);
        SpannableString spannableString = new SpannableString("     ");
        spannableString.setSpan(nothingImageSpan, 2, 3, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        // A new adapter is built on each call, from the current titles and decorations lists.
        pagerAdapter = new DecorationPagerAdapter(getChildFragmentManager(), titles);
        pagerAdapter.setDecorations(decorations);
        pagerAdapter.setSelectable(previewFolded);
        pagerAdapter.setItemListener(this);
        viewPager.setAdapter(pagerAdapter);
        final int selectedClassIndex;
        // Clamps the remembered group to a valid index, falling back to 0; for example, a stored 5
        // with 3 groups opens group 0.
        if (this.selectedClassIndex >= 0 && this.selectedClassIndex < decorations.size()) {
            selectedClassIndex = this.selectedClassIndex;
        } else {
            selectedClassIndex = 0;
        }
        int index = selectedClassIndex;
        // When the app was entered for effects, any group whose id equals AdStats.appVersion
        // overrides the choice; if several match, the last one wins.
        if (MainActivity.currentEntryType == EntryTypeEnum.EFFECT) {
            String appVersion = AdStats.appVersion;
            if (appVersion != null && !appVersion.isEmpty() && decorations != null) {
                for (int i = 0; i < decorations.size(); i++) {
                    if (decorations.get(i).getId().equals(AdStats.appVersion)) {
                        index = i;
                    }
                }
            }
        }
        viewPager.setCurrentItem(index, false);
        viewPager.setPageMargin(0);
        viewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
        HostPageChangeListener pagerStateManager = new HostPageChangeListener(this);
        // Keeps three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);

        // Neighbour notifications are posted only when opening on a page other than the first.
        if (index != 0) {
            notifyPageChanged(index);
        }
    }

    /**
     * Scans groups and items in order and stops at the first item whose effect matches effectKey.
     * It records that position, selects that group and copies the current filter's intensity. This
     * reads currentFilter, which setCurrentEffect only sets alongside the key when the filter is
     * non-null.
     */
    private void matchSelectedEffect() {
        if (decorations != null && decorations.size() > 0) {
            for (int i = 0; i < decorations.size(); i++) {
                List<DecorationBean.ListBean> list = decorations.get(i).getList();
                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        DecorationBean.ListBean listBean = list.get(j);
                        if (EffectItemAdapter.isSameEffect(effectKey, listBean.effect)) {
                            matchedGroup = i;
                            matchedItem = j;
                            selectedClassIndex = i;
                            intensity = currentFilter.dbIntensity;
                            return;
                        }
                    }
                }
            }
        }
    }

    public boolean isKeepProgress() {
        return keepProgress;
    }

    public void reapplySticker() {
        if (currentSticker != null) {
            effectController.effectAnimDo(true, true, baseTime, true, true, currentSticker);
        }
    }

    /**
     * Restores the edit bar, hides undo/redo, clears the active tool and plays the controller
     * animation with no sticker. It unfolds the preview if it was folded and unselects. The hide
     * is delayed 220 ms when folded, otherwise posted at once; nothing is hidden if showFragment
     * never supplied a manager.
     */
    public void dismiss() {//动画的处理
        if (effectController != null) {
            effectController.setEditBarEnable();
        }
        PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
        EditFragment.currentToolId = -1;
        EditFragment.refreshTutorialGuide(true);
        if (effectController != null) {
            effectController.effectAnimDo(true, true, baseTime, false, true, null);
            if (previewFolded) {
                effectController.deal_preView_fold_or_not(true);
            }
            effectController.unSelect();
        }
        if (fragmentManager == null) {
            return;
        }
        uiHandler.postDelayed(new VisualEffectHideRunnable(this), previewFolded ? 220 : 0);
    }

    public boolean isEffectPlaying() {
        return effectController.isEffectPlaying();
    }

    /**
     * Any load failure, including a zero animation id, is caught, and null is returned, meaning no
     * animation.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        try {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            if (animationListener != null) {
                animation.setAnimationListener(animationListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effect_main, container, false);
        AnalyticsHelper.reportEvent(getContext(), "qhme_effect_open");
        return view;
    }

    /**
     * Drops pending hide and display runnables so they cannot run on a destroyed fragment, and
     * unregisters the key handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EditorController.getInstance().monitorUndoRedo(true, true);
        uiHandler.removeCallbacksAndMessages(null);
        if (keyHandler != null) {
            EditFragment.removeOnKeyDownListener(keyHandler);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Binds views and listeners, creates the loader before starting the load, and posts the
     * display step 220 ms later. Any previous key handler is removed before the new one is added,
     * so only one stays registered.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        netErrorLayout = (RelativeLayout) view.findViewById(R.id.rlNetError);
        pageStateLayout = (PageStateLayout) view.findViewById(R.id.pageStateLayout);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.tabLayout);
        ColorStateList color = getResources().getColorStateList(R.color.tab_text_color);
        tabLayout.setDefaultTabTextColor(color);
        // Indicator width (12dp), thickness (2dp) and no decoration come from the layout's stl_ attributes.
        tabLayout.setSelectedIndicatorColors(Color.parseColor("#FFFF3B68"));
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        this.confirmButton = (ImageView) view.findViewById(R.id.ivConfirm);

        tabRecycler = (RecyclerView) view.findViewById(R.id.tab_recycler);
        noneButton = (ImageView) view.findViewById(R.id.none_btn);

        netErrorLayout.setOnClickListener(new NetErrorRetryClickListener(this));
        confirmButton.setOnClickListener(new EffectApplyClickListener(this));

        initLoader();
        loadEffects();

        uiHandler.postDelayed(new DecorationDisplayRunnable(this), 220);

        if (keyHandler != null) {
            EditFragment.removeOnKeyDownListener(keyHandler);
        }
        keyHandler = new KeyPressListener(this);
        EditFragment.addOnKeyDownListener(keyHandler);
    }

    /**
     * Null or empty input is ignored, as are calls after detach. Otherwise the groups are copied
     * into the fragment's own list, and each title comes from its group or falls back to the
     * generic materials string.
     */
    final void setDecorations(List<DecorationBean> decorations) {
        if (decorations == null || decorations.size() == 0) {
            return;
        }
        if (context == null || getActivity() == null) {
            com.badlogic.utils.Logger2.i(DecorationFragment.class.getName(), " context is null");
            return;
        }
        this.decorations.clear();
        this.decorations.addAll(decorations);
        this.titles.clear();
        for (int i = 0; i < this.decorations.size(); i++) {
            String title = this.decorations.get(i).getTitle();
            if (TextUtils.isEmpty(title)) {
                title = AssetUtils.getString(R.string.materials);
            }
            this.titles.add(title);

            if (ImageUtils.isYuvLibAvailableCheck() && i == 0) {
                List<DecorationBean.ListBean> decorationBeans = decorations.get(0).getList();
                if (decorationBeans != null && decorationBeans.size() > 0) {
                    DecorationBean.ListBean listBean = decorationBeans.get(0);
                    DecorationBean.ListBean clone = DecorationBean.ListBean.clone(listBean);
                }
            }
        }
        // Matching must happen before initPager, which reads the selected group it sets.
        matchSelectedEffect();
        // Unless progress is to be kept, every item with a progress of 0 or more is reset to
        // "100"; negative values stay as they are.
        if (!keepProgress) {
            for (DecorationBean decorationData : decorations) {
                List<DecorationBean.ListBean> list = decorationData.getList();
                if (list != null) {
                    for (DecorationBean.ListBean listBean : list) {
                        int progressInt = listBean.getProgressInt();
                        if (progressInt >= 0) {
                            listBean.setProgress("100");
                        }
                    }
                }
            }
        }
        initPager();
        initTabRecycler();

        Logger2.i("-210521p-FragmentVisualEffectMain-initView--time->" + System.currentTimeMillis());
    }

    /**
     * Posts a RotateEvent for the pager's current item, then one for index-1 and one for index+1
     * when they are within range. For index 0 with 3 titles, it posts the current item and item 1,
     * and skips -1.
     */
    final void notifyPageChanged(int index) {
        EventbusEvents.RotateEvent event = new EventbusEvents.RotateEvent();
        event.degrees = viewPager.getCurrentItem();
        EventBusHelper.post(event);

        int i = index - 1;
        if (i >= 0) {
            event = new EventbusEvents.RotateEvent();
            event.degrees = i;
            EventBusHelper.post(event);
        }

        i = index + 1;
        if (i < titles.size()) {
            event = new EventbusEvents.RotateEvent();
            event.degrees = i;
            EventBusHelper.post(event);
        }
    }

    /**
     * Ignores -1 and any index past the last title.
     */
    final void scrollTabTo(int index) {
        if (index != -1 && index < titles.size()) {
            tabAdapter.selectTab(index);
        }
    }

    public void setSelection(int classIndex, int itemIndex) {
        this.selectedClassIndex = classIndex;
        this.selectedItemIndex = itemIndex;
    }

    /**
     * Compares the old group with the new one before overwriting it, so fragments of the group
     * being left can be reset.
     */
    public void changeSelection(int classIndex, int itemIndex) {
        updateEffectFragments(this.selectedClassIndex, classIndex, this.selectedItemIndex);
        this.selectedClassIndex = classIndex;
        this.selectedItemIndex = itemIndex;
    }

    public void setKeepProgress(boolean keepProgress) {
        this.keepProgress = keepProgress;
    }

    /**
     * Does nothing when the group is unchanged; otherwise each registered fragment whose
     * groupIndex equals the old group clears its selection.
     */
    private void updateEffectFragments(int classIndex1, int classIndex2, int itemIndex1) {
        if (classIndex1 == classIndex2) {
            return;
        }
        for (int i = 0; i < effectFragments.size(); i++) {
            EffectItemFragment effectItemFragment = effectFragments.get(i);
            if (effectItemFragment.groupIndex == classIndex1) {
                effectItemFragment.resetSelection();
            }
        }
    }

    /**
     * Shows the fragment if it is already added, otherwise adds it. commitAllowingStateLoss lets
     * the commit proceed even after state is saved. With a folded preview the controller is told
     * to fold.
     */
    public void showFragment(FragmentManager manager, String tag, int layoutViewid, boolean previewFolded) {
        if (manager == null) {
            return;
        }
        this.previewFolded = previewFolded;
        this.fragmentManager = manager;
        FragmentTransaction ft = manager.beginTransaction();
        if (isAdded()) {
            ft.show(this);
        } else {
            ft.add(layoutViewid, this, tag);
        }
        ft.commitAllowingStateLoss();
        if (effectController != null && previewFolded) {
            effectController.deal_preView_fold_or_not(false);
        }
        PlayerLayoutControler.getInstance().setUndoRedoVisible(true);
    }

    /**
     * Removes the first occurrence only; absent fragments are ignored.
     */
    public void removeEffectFragment(EffectItemFragment effectFragment) {
        if (effectFragments.contains(effectFragment)) {
            effectFragments.remove(effectFragment);
        }
    }

    public void setEffectController(EffectController effectController, boolean fromHome) {
        this.effectController = effectController;
        this.fromHome = fromHome;
    }

    /**
     * Guards in order: null event, mismatched selection, no controller, no media (toast and
     * dismiss), and the tail check. In the tail check, a playhead at frame 99 with the end at
     * frame 100 gives 99+1 >= 100, so nothing is added.
     */
    public void applyEffect(EventbusEvents.StickerStateEvent event2, String effect, String name, long durationTime, boolean isVipEffect, EffectResBean effectResBean) {
        if (event2 == null) return;
        if ((selectedClassIndex != event2.groupIndex) || (selectedItemIndex != event2.index)
                || selectedClassIndex < 0) {
            return;
        }
        if (effectController == null) return;
        if (mediaData == null) {
            ToastUtils.showToast(AssetUtils.getString(R.string.effect_error_retry));
            dismiss();
            return;
        }
        if (ConvertDataUtils.convertFrameIndex(position) + 1 >= ConvertDataUtils.convertFrameIndex(mediaData.endTime)) {
            ToastUtils.showToast(AssetUtils.getString(R.string.tail_cannot_add_effect));
            return;
        }
        // The previous effect is removed before the new filter is built and added.
        removeCurrentEffect();
        QhEffectFilter filter = buildFilter(effect, durationTime, effectResBean);
        if (filter == null) return;
        filter.isVip = isVipEffect;
        currentFilter = filter;
        currentFilter.name = name;
        currentFilter.showName = name;
        currentFilter.dbIntensity = event2.progress;
        // The key is cleared so later removal depends on the index and filter just stored.
        effectKey = "";
        EffectSticker sticker = effectController.add_effect_final(mediaData, filter, baseTime, true, isVipEffect, fromHome);
        if (sticker == null) {
            // A failed add resets the index, so removeCurrentEffect's index branch no longer
            // applies.
            effectIndex = -1;
            return;
        }
        sticker.setText(name);
        effectIndex = sticker.getIndex();
        effectController.effectAnimDo(true, true, baseTime, true, true, sticker);
        currentSticker = sticker;
        if (effectController.getFragment_FrameSlide() != null) {
            effectController.getFragment_FrameSlide().refreshAllSlides();
        }
        effectController.setEditBarEnable();
        currentEffectPath = effect;
        currentName = name;
    }

    /**
     * The filter runs from the playhead for durationTime, capped at the start of the next effect
     * or at the media end. For example, with the playhead at 2000 and effects beginning at 1000
     * and 5000, sorting finds 5000 as the first later start, so the cap is 5000.
     */
    private QhEffectFilter buildFilter(String effectPath, long durationTime, EffectResBean effectResBean) {
        if (mediaData == null) return null;
        //本地元素（视频结束）
        long video_endTime_frameIndex = ConvertDataUtils.convertFrameIndex(mediaData.endTime);
        //转换为帧号
        long curFrameIndex = ConvertDataUtils.convertFrameIndex(position) + 1;
        long localbeginTime = position;
        long localendTime = mediaData.endTime;
        if (mediaData != null && curFrameIndex < video_endTime_frameIndex) {
            // the new effect is limited by the start of the next existing effect
            if (mediaData.mlstEffect != null && mediaData.mlstEffect.size() > 0) {
                // Sorting by begin time makes the first later start found also the nearest one.
                mediaData.sort_by_beginTime();
                for (int i = 0; i < mediaData.mlstEffect.size(); i++) {
                    long effectBeginTime = mediaData.mlstEffect.get(i).beginTime;
                    if (position < effectBeginTime) {
                        localendTime = effectBeginTime;
                        break;
                    }
                }
            }

            QhEffectFilter filter = effectHelper.createFilter(effectPath, localbeginTime,
                    localbeginTime + durationTime, mediaData.endTime, localendTime, effectResBean);
            return filter;
        } else {
            // Reached at the last frame, mirroring the tail check in applyEffect.
            ToastUtils.showToast(AssetUtils.getString(R.string.tail_cannot_add_effect));
        }
        return null;
    }

    public void setMediaData(MediaData mediaData, long beginTime, long position) {
        this.mediaData = mediaData;
        this.baseTime = beginTime;
        this.position = position;
    }

    /**
     * The key is derived only when none is set, so a key that already exists is kept.
     */
    public void setCurrentEffect(int currentEffectIndex, QhEffectFilter currentFilter) {
        this.effectIndex = currentEffectIndex;
        this.currentFilter = currentFilter;
        if (currentFilter != null && TextUtils.isEmpty(effectKey)) {
            effectKey = EffectHelper.toEffectKey(this.currentFilter.filterName);
        }
    }

    public void setCurrentSticker(EffectSticker currentSticker) {
        this.currentSticker = currentSticker;
    }

    /**
     * editSticker must be non-null; its index and filter become the current effect.
     */
    public void restoreState(int selectedClassIndex, int selectedItemIndex, EffectSticker editSticker) {
        this.effectIndex = editSticker.getIndex();
        this.currentFilter = editSticker.getQhEffectFilter();
        this.selectedClassIndex = selectedClassIndex;
        this.selectedItemIndex = selectedItemIndex;
    }

    /**
     * Null is ignored, duplicates are kept, and the live list is returned.
     */
    public List<EffectItemFragment> addEffectFragment(EffectItemFragment fragment) {
        if (fragment == null) {
            return effectFragments;
        }
        effectFragments.add(fragment);
        return effectFragments;
    }
}
