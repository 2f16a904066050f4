/*
 * Bottom panel for styling the selected subtitle sticker. Six tabs (typeface, style, color,
 * outline, background, shadow) share one ViewPager, which is linked both to a SmartTabLayout and
 * to a horizontal RecyclerView tab bar. A caller binds the panel to the EditFragment, which
 * snapshots the current subtitle sticker, then calls showIn to add or show it and optionally fold
 * the preview; dismiss undoes the fold and removes the panel. The open methods build child panels
 * from the editor's current sticker and SubtitleView, and the panel is registered with
 * EditFragment as a key listener while attached.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.adapter.SubtitleStickerContainerTabAdapter;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import common.TaskPoster;
import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

public class SubtitleStickerFragment extends Fragment implements KeyEventHandler {
    /**
     * Overseas builds keep one art-style panel across opens. Other builds replace it on every
     * open.
     */
    private FragmentFontArtStyleMain artStyleFragment;
    /**
     * Baseline copy of the current subtitle sticker, taken in bindEditor, which the confirm
     * handler compares against. It stays null, or keeps an older copy, when the bound sticker is
     * not a SubtitleSticker.
     */
    SubtitleSticker sticker;
    /**
     * Set only by showIn. Until then dismiss returns at once.
     */
    private FragmentManager fragmentManager;
    private SmartTabLayout tabLayout;
    private RelativeLayout titleBar;
    private EditTitleBarHolder titleHelper;
    private RecyclerView tabRecycler;
    SubtitleTabAdapter tabAdapter;
    public EditFragment editor;
    public NoScrollViewPager viewPager;
    private Context context;
    private SubtitleStickerContainerTabAdapter pagerAdapter;
    /**
     * The order fixes the page indexes: 0 typeface, 1 style, 2 color, 3 outline, 4 background, 5
     * shadow.
     */
    private List<String> tabTitles = new ArrayList();
    boolean ready = false;
    private final String tag = "FragmentSubtitleStickerContainer";
    private FragmentFontTypefaceMain typefaceFragment;
    /**
     * Remembered from showIn, so dismiss unfolds the preview only if showIn folded it.
     */
    private boolean foldPreview;
    private ImageView selectIcon;

    /**
     * -1 means no initial tab. setupViews moves the pager only for 0 to 5 with six titles, so 3
     * opens outline while 6 leaves the pager where it is.
     */
    int initialTab = -1;
    OnFragmentCreatedListener fragmentCreatedListener;

    public static SubtitleStickerFragment newInstance() {
        Bundle args = new Bundle();
        SubtitleStickerFragment fragment = new SubtitleStickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initTabTitles() {
        tabTitles.add(AssetUtils.getString(R.string.typeface)); // 字体
        tabTitles.add(AssetUtils.getString(R.string.style)); //样式
        tabTitles.add(AssetUtils.getString(R.string.color)); //颜色
        tabTitles.add(AssetUtils.getString(R.string.outline)); // 描边
        tabTitles.add(AssetUtils.getString(R.string.background)); // 背景
        tabTitles.add(AssetUtils.getString(R.string.shadow)); //阴影
    }

    /**
     * Wires the pager, its page listener and both tab bars. It reads tabTitles and viewPager, so
     * onViewCreated must have run first.
     */
    final void setupViews() {
        pagerAdapter = new SubtitleStickerContainerTabAdapter(getChildFragmentManager(), tabTitles);
        pagerAdapter.setFragments(this);
        viewPager.setAdapter(pagerAdapter);
        // The same listener instance is registered on the pager and again on the tab strip.
        VipPageChangeListener viewPagerListener = new VipPageChangeListener(this);
        viewPager.addOnPageChangeListener(viewPagerListener);

        tabAdapter = new SubtitleTabAdapter(getContext());
        tabAdapter.setOnTabClickListener(new TabSelectListener(this));
        tabAdapter.setItems(tabTitles);
        // The tab bar is given initialTab even when it is -1 or out of range.
        tabAdapter.selectTab(initialTab);
        tabRecycler.setAdapter(tabAdapter);
        tabRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false));

        // The strip is linked after the pager's adapter is set, because SmartTabLayout builds its
        // tabs from that adapter.
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(viewPagerListener);

        if (initialTab >= 0 && initialTab < tabTitles.size()) {
            viewPager.setCurrentItem(initialTab);
        }
    }

    /**
     * Only the confirm button stays visible in the title bar; the title and cancel button are
     * hidden.
     */
    private void init() {
        titleHelper = new EditTitleBarHolder(this.titleBar);
        titleHelper.getTitleView().setVisibility(View.GONE);
        titleHelper.getCancelButton().setVisibility(View.GONE);
        titleHelper.getConfirmButton().setOnClickListener(new SubtitleSaveClickListener(this));
    }

    /**
     * 字体样式
     */
    public FragmentFontTypefaceMain openTypeface() {
        // Overseas builds reuse the cached typeface panel; other builds create a new one on each
        // call and overwrite the cache. editor must be bound to a non-null EditFragment before any
        // open method runs, because editor.subtitleView is read directly. When that view is null,
        // the panel is returned without sticker data or a size.
        if (MediaApplication.isOverSea()) {
            if (typefaceFragment == null) {
                typefaceFragment = FragmentFontTypefaceMain.newInstance();
            }
        } else {
            typefaceFragment = FragmentFontTypefaceMain.newInstance();
        }

        SubtitleView subtitleView = editor.subtitleView;
        if (subtitleView != null) {
            SubtitleView.BaseChildView curImageView = subtitleView.getCurImageView();
            typefaceFragment.trackTypefaceClick(
                    typefaceFragment, curImageView,
                    editor.currentSticker, editor.subtitleView
            );
            // Each panel is sized to 192 dp, which setSizeDp converts to pixels.
            typefaceFragment.setSizeDp(192);
        }
        return typefaceFragment;
    }

    /**
     * 艺术样式
     */
    public FragmentFontArtStyleMain openArtStyle() {
        // The click event is reported before the panel is built, each time the tab is opened.
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_art_style_click");
        if (MediaApplication.isOverSea()) {
            if (artStyleFragment == null) {
                artStyleFragment = FragmentFontArtStyleMain.newInstance();
            }
        } else {
            artStyleFragment = FragmentFontArtStyleMain.newInstance();
        }
        // The panel is enabled on every call, which also covers a cached overseas instance.
        artStyleFragment.setEnabled(true);
        SubtitleView subtitleView = editor.subtitleView;
        if (subtitleView != null) {
            SubtitleView.BaseChildView curImageView = subtitleView.getCurImageView();
            artStyleFragment.onStyleClicked(
                    artStyleFragment, curImageView,
                    editor.currentSticker, editor.subtitleView);
            artStyleFragment.setSizeDp(192);
        }
        return artStyleFragment;
    }

    /**
     * 背景
     */
    public OutlineFragment openBackground() {
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_background_click");
        // Background, color, outline and shadow panels are created new on every call and never
        // cached.
        OutlineFragment fragment = OutlineFragment.newInstance();
        fragment.setEnabled(true);
        SubtitleView subtitleView = editor.subtitleView;
        if (subtitleView != null) {
            SubtitleView.BaseChildView curImageView = subtitleView.getCurImageView();
            fragment.setData(fragment, curImageView,
                    editor.currentSticker, editor.subtitleView);
            fragment.setSizeDp(192);
        }
        return fragment;
    }

    /**
     * 颜色
     */
    public ColorFragment openColor() {
        // Like typeface, the color tab reports no click event.
        ColorFragment fragment = ColorFragment.newInstance();
        fragment.setEnabled(true);
        SubtitleView imageView = editor.subtitleView;
        if (imageView != null) {
            SubtitleView.BaseChildView curImageView = imageView.getCurImageView();
            fragment.initFromSticker(
                    fragment, curImageView,
                    editor.currentSticker, editor.subtitleView);
            fragment.setSizeDp(192);
        }
        return fragment;
    }

    /**
     * 描边
     */
    public FontOutlineFragment openOutline() {
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_outline_click");
        FontOutlineFragment fragment = FontOutlineFragment.newInstance();
        fragment.setEnabled(true);
        SubtitleView imageView = editor.subtitleView;
        if (imageView != null) {
            SubtitleView.BaseChildView curImageView = imageView.getCurImageView();
            fragment.showForSticker(
                    fragment, curImageView,
                    editor.currentSticker, editor.subtitleView);
            fragment.setSizeDp(192);
        }
        return fragment;
    }

    public SubtitleProjectionFragment openShadow() {
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_shadow_click");
        SubtitleProjectionFragment shadowFragment = SubtitleProjectionFragment.newInstance();
        shadowFragment.setEnabled(true);
        SubtitleView imageView = editor.subtitleView;
        if (imageView != null) {
            SubtitleView.BaseChildView curImageView = imageView.getCurImageView();
            shadowFragment.setupFromSticker(
                    shadowFragment, curImageView,
                    editor.currentSticker, editor.subtitleView);
            shadowFragment.setSizeDp(192);
        }
        return shadowFragment;
    }

    /**
     * onCreated is called from the confirm handler before the panel is closed.
     */
    public static interface OnFragmentCreatedListener {
        void onCreated();

        void onChildCreated(Fragment fragment);
    }

    /**
     * Removes the panel with the exit animation and undoes what showIn did to the preview. The
     * transaction is committed only while the fragment is added, but the preview and surface are
     * restored either way. commitAllowingStateLoss avoids the exception a plain commit throws
     * after the activity has saved its state.
     */
    public void dismiss() {
        final FragmentManager fm = fragmentManager;
        if (fm == null){
            return;
        }
        final FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        ft.remove(this);
        if (isAdded()) {
            ft.hide(this);
            ft.commitAllowingStateLoss();
        }
        // Mirrors showIn: the preview is folded with false and a 240 dp offset there and unfolded
        // with true here, and the surface params are switched back with the same foldPreview.
        if (editor != null && foldPreview) {
            editor.deal_preView_fold_or_not(true);
        }
        PlayerLayoutControler.getInstance().setRlSurfaceParams(false, foldPreview);
    }

    public void setInitialTab(int tabIndex) {
        this.initialTab = tabIndex;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // This registration is undone in onDetach, which also turns the tutorial guide back on.
        EditFragment.refreshTutorialGuide(false);
        EditFragment.addOnKeyDownListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subtitle_sticker_container, container, false);
        view.setOnTouchListener(new ConsumingTouchListener(this));
        return view;
    }

    /**
     * Posts a closed TextStyleEvent on destroy, so event bus subscribers learn the panel is gone.
     */
    public void onDestroy() {
        super.onDestroy();
        EventbusEvents.TextStyleEvent textStyleEvent = new EventbusEvents.TextStyleEvent();
        textStyleEvent.closed = true;
        EventBusHelper.post(textStyleEvent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so this fragment no longer holds the activity context after detaching.
        context = null;
        EditFragment.refreshTutorialGuide(true);
        EditFragment.removeOnKeyDownListener(this);
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code, for both key down and key up, while the panel is
        // registered.
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        this.tabLayout = (SmartTabLayout) view.findViewById(R.id.smartTablayout);
        this.tabRecycler = (RecyclerView) view.findViewById(R.id.tab_recycler);
        this.viewPager = (NoScrollViewPager) view.findViewById(R.id.vp);
        this.titleBar = (RelativeLayout) view.findViewById(R.id.rlTitle);

        viewPager.setNoScroll(true);

        View view1 = view.findViewById(R.id.view);
        View view2 = view.findViewById(R.id.view2);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) view1.getLayoutParams();
        // Spacer widths are fractions of the screen width, truncated by the cast. On a 1080 px
        // wide screen, 0.1667 gives 180 px and 0.0278 gives 30 px.
        layoutParams1.width = (int) (0.1667f * getActivity().getResources().getDisplayMetrics().widthPixels);
        view1.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) view2.getLayoutParams();
        layoutParams2.width = (int) (0.0278f * getActivity().getResources().getDisplayMetrics().widthPixels);
        view2.setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        // The pager height is fixed at 200 dp, converted to pixels.
        lp.height = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 200.0f);
        viewPager.setLayoutParams(lp);
        viewPager.requestLayout();
        selectIcon = view.findViewById(R.id.select_iv);
        // The check icon clicks the confirm button, so both run the same save path. It does
        // nothing until init has built the title bar holder.
        selectIcon.setOnClickListener(v -> {
            if (titleHelper == null || titleHelper.getConfirmButton() == null) {
                return;
            }
            titleHelper.getConfirmButton().performClick();
        });

        // Titles are added only once, so a recreated view does not get six more tabs.
        if (tabTitles.isEmpty()) {
            initTabTitles();
        }
        // init needs titleBar, which is found above.
        init();
        // Further setup is deferred by 220 ms through a runnable that is given this fragment.
        TaskPoster.postDelayed(new ContextSafeRefresher(this), 220L);
    }

    public void setOnFragmentCreatedListener(OnFragmentCreatedListener fragmentCreatedListener) {
        this.fragmentCreatedListener = fragmentCreatedListener;
    }

    /**
     * Stores the editor and copies its current subtitle sticker as the baseline for the confirm
     * handler. Call it before any open method.
     */
    public void bindEditor(EditFragment editor) {
        this.editor = editor;

        if (editor != null) {
            BaseSticker currentSticker = editor.currentSticker;
            if (currentSticker instanceof SubtitleSticker) {
                SubtitleSticker subtitleSticker = (SubtitleSticker) currentSticker;
                sticker = (SubtitleSticker) subtitleSticker.copy();
            }
        }
    }

    public void showIn(FragmentManager fm, String tag, int containerId, boolean foldPreview) {
        // A null manager is ignored and fragmentManager stays unset, so a later dismiss also does
        // nothing.
        if (fm == null) {
            return;
        }
        fragmentManager = fm;
        this.foldPreview = foldPreview;
        final FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        // An already added panel is only shown again, so calling showIn twice does not add it
        // twice.
        if (isAdded()) {
            ft.show(this);
        } else {
            ft.add(containerId, this, tag);
        }
        ft.commitAllowingStateLoss();
        // With foldPreview set, the editor preview is folded with a 240 dp offset while the panel
        // is open.
        if (editor != null && foldPreview) {
            editor.deal_preView_fold_or_not(false, ScreenUtils.dp2pxApp(240.0f));
        }
        PlayerLayoutControler.getInstance().setRlSurfaceParams(true, foldPreview);
    }
}
