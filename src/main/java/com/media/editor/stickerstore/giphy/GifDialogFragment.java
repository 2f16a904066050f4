/*
 * A bottom-anchored, full-width dialog for browsing and searching Giphy content: a ViewPager holds
 * one fragment per tab (Recents, Gif, Sticker, Text, Emoji), and a search grid is shown over it.
 * Layout changes of the root view decide whether the soft keyboard is up, and that decides whether
 * the grid is shown and whether the first and last tabs are hidden. Search text goes through
 * performSearch, which maps the current content type to a media type and gives the grid a search
 * query. A chosen Media goes through applyMedia, which applies a ready file, converts an
 * already-downloaded original, or downloads the original first. The current content type is kept
 * in GiphySettings, and both search and grid visibility read it from there.
 */
package com.media.editor.stickerstore.giphy;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GiphyLoadingProvider;
import com.giphy.sdk.ui.pagination.GPHContent;
import com.giphy.sdk.ui.views.GiphyGridView;
import com.media.editor.R;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.audio.record.CancelableTask;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.material.subtitle.AbandonableAnimator;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ScreenUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import co.talmevel.lib.ad.util.AdLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class GifDialogFragment extends DialogFragment {

    /**
     * A null passed to the query constructor is replaced by an empty string.
     */
    private String initialQuery = "";

    GiphyGridView gridView;

    /**
     * Full screen height in pixels, set in onViewCreated. The root view's height is compared with
     * it to detect the keyboard.
     */
    int screenHeight;
    /**
     * Null until onViewCreated sets it from the root view's context.
     */
    @Nullable
    Context appContext;
    EditText searchEdit;

    /**
     * Consumes every key event. A key-up closes the fragment only when this dialog first saw the
     * matching key-down.
     */
    public class GifDialog extends Dialog {

        boolean keyPressed = false;

        public GifDialog(@NonNull Context context) {
            super(context);
        }

        public GifDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
            // Returning true on every key-down means no default key handling, including back, runs
            // in this dialog.
            keyPressed = true;
            return true;
        }

        @Override
        public boolean onKeyUp(int keyCode, @NonNull KeyEvent keyEvent) {
            // A key-up with no key-down before it, for example from a press that began before this
            // dialog had focus, is ignored.
            if (!keyPressed) return true;

            GifDialogFragment.this.dismiss();
            // Cleared so that the next dismissal again needs a fresh key-down.
            keyPressed = false;
            return true;
        }

    }


    /**
     * List order fixes the pager positions: 0 Recents, 1 Gif, 2 Sticker, 3 Text, 4 Emoji. Index 1
     * is the default page, and indices 0 and size-1 are the tabs hidden while searching.
     */
    ArrayList<GiphyTab> tabItems = new ArrayList<>();
    Runnable pendingRunnable;
    private GiphyLoadingProvider loadingProvider;
    Handler mHandler;
    /**
     * Corner radius used for the search box background, computed once from 4.0F.
     */
    int cornerRadius;
    GifConstraintLayout rootLayout;
    GifPagerAdapter pagerAdapter;
    View dragView, deleteView, backgroundView;
    SmartTabLayout tabLayout;
    ViewPager viewPager;

    // 是否有输入框
    boolean keyboardShown = false;

    // 拖动速度监测
    VelocityTracker velocityTracker;
    /**
     * At most one size animation is referenced at a time. animateSize replaces it and marks the
     * old one abandoned.
     */
    AbandonableAnimator sizeAnimator;

    /**
     * Builds the same tab list as the no-arg constructor and also keeps the initial query. new
     * Handler() binds to the calling thread's looper, so construction must happen on a thread that
     * has one.
     */
    public GifDialogFragment(String initialQuery) {
        tabItems.add(new GiphyTab(GPHContentType.recents, "Recents"));
        tabItems.add(new GiphyTab(GPHContentType.gif, "Gif"));
        tabItems.add(new GiphyTab(GPHContentType.sticker, "Sticker"));
        tabItems.add(new GiphyTab(GPHContentType.text, "Text"));
        tabItems.add(new GiphyTab(GPHContentType.emoji, "Emoji"));
        pendingRunnable = new ContentUpdateRunnable(this);
        loadingProvider = new LoadingDrawableProvider(this);
        mHandler = new Handler();
        cornerRadius = Tools.dp2px(Tools.getAppContext(), 4.0F);
        this.initialQuery = initialQuery;
        if (this.initialQuery == null) {
            this.initialQuery = "";
        }
    }

    /**
     * The framework needs this no-arg constructor to recreate the fragment. Here initialQuery
     * stays "".
     */
    public GifDialogFragment() {
        tabItems.add(new GiphyTab(GPHContentType.recents, "Recents"));
        tabItems.add(new GiphyTab(GPHContentType.gif, "Gif"));
        tabItems.add(new GiphyTab(GPHContentType.sticker, "Sticker"));
        tabItems.add(new GiphyTab(GPHContentType.text, "Text"));
        tabItems.add(new GiphyTab(GPHContentType.emoji, "Emoji"));
        pendingRunnable = new ContentUpdateRunnable(this);
        loadingProvider = new LoadingDrawableProvider(this);
        mHandler = new Handler();
        cornerRadius = Tools.dp2px(Tools.getAppContext(), 4.0F);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With STYLE_NO_FRAME and theme 0, DialogFragment falls back to its panel theme, which
        // getTheme() then returns in onCreateDialog. This therefore has to run before the dialog
        // is created.
        this.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses GifDialog so the key handling above applies to this dialog.
        return new GifDialog(requireContext(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the layout containing the GiphyGridView is inflated.
        GiphyHelper.init(getActivity());
        return inflater.inflate(R.layout.gif_grid_view, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending posts, including the GifRefreshTask posted 200 ms after view creation, so
        // none of them run after destroy.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart. Its width is set to the default display's pixel
        // width and its height to MATCH_PARENT, and it is pinned to the bottom.
        Window window = this.getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = ((WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        display.getMetrics(outMetrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = outMetrics.widthPixels;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setMaterialFragment must be called before the view is created, because this dereferences
        // materialFragment.
        EventLogger.logEvent(materialFragment.getContext(), "ve_video_giphy_show");

        appContext = view.getContext();

        // The root element of gif_grid_view must be a GifConstraintLayout for this cast to
        // succeed.
        rootLayout = (GifConstraintLayout) view;

        // 获取屏幕高度
        screenHeight = Tools.getScreenSize(view.getContext())[1];

        rootLayout.addOnLayoutChangeListener(new DialogCornerLayoutListener(this));
        // Example: with a screen height of 2000 and a status bar of 60, a root height of 1200
        // gives a difference of 800, which is more than 120, so the keyboard counts as shown and
        // the grid is made visible. A root height of 1950 gives 50, so the keyboard counts as
        // hidden.
        rootLayout.setOnLayoutLighter((changed, left, top, right, bottom) -> {
            if (Math.abs(screenHeight - (bottom - top)) > Tools.getStatusBarHeight(rootLayout.getContext()) * 2) {
                Logger2.i("210423g-GifDialogFragment--OnLayoutListener-有输入框");
                keyboardShown = true;
                // false here means "show the grid", because the parameter's true branch is the one
                // that hides it.
                refreshGridVisibility(false);
            } else {
                Logger2.i("210423g-GifDialogFragment--OnLayoutListener-无输入框");
                keyboardShown = false;
                refreshGridVisibility(true);
            }

        });

        // 初始化GridView
        gridView = rootLayout.findViewById(R.id.gifsGridView);
        gridView.setBackgroundColor(0xff292929);
        gridView.setOnClickListener(new EmptyClickListener(this));
        gridView.setDirection(1);

        gridView.setShowCheckeredBackground(GiphySettings.isCheckeredBackground());
        gridView.setCallback(new MediaSelectCallback(this));
        gridView.setGiphyLoadingProvider(loadingProvider);

        // 初始化SearchBar
        searchEdit = rootLayout.findViewById(R.id.searchInput);
        deleteView = rootLayout.findViewById(R.id.gif_delete_pic);
        dragView = rootLayout.findViewById(R.id.drag_iv);
        backgroundView = rootLayout.findViewById(R.id.bg_view);

        setupDragListener();

        // Translucent white (alpha 0x14) rounded background for the search field.
        searchEdit.setBackground(Tools.createRoundDrawable(0x14ffffff, cornerRadius));
        // Set before the search listeners are attached, so the first search already sees Gif as
        // the content type.
        GiphySettings.setContentType(tabItems.get(1).contentType);
        // 第一次进来是gif的内容
        searchEdit.setOnEditorActionListener(new DialogEditorActionListener(this));
        searchEdit.addTextChangedListener(new DialogSearchTextWatcher(this));
        searchEdit.setOnClickListener(new TabClickListener(this));
        deleteView.setOnClickListener(new ClearSearchListener(this));
        // 初始化ViewPager
        viewPager = rootLayout.findViewById(R.id.viewPager);
        // 初始化TabLayout
        tabLayout = rootLayout.findViewById(R.id.smartTablayout);
        // Child fragment manager, so the tab fragments belong to this dialog fragment and not to
        // the host activity.
        pagerAdapter = new GifPagerAdapter(getContext(), getChildFragmentManager());

        // States are matched in order. The empty set matches everything, so it must stay last,
        // after state_selected.
        int[][] states = {
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };

        // Pink text for the selected tab and translucent white for the others, in the same order
        // as the states above.
        int[] colors = {
                0xffff3b68,
                0x99ffffff
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        tabLayout.setDefaultTabTextColor(colorStateList);
        // The indicator is 12dp wide and 2dp thick with no underline (stl_indicatorWidth, stl_indicatorThickness and
        // stl_underlineColor of R.id.smartTablayout); its colour is set here.
        tabLayout.setSelectedIndicatorColors(0xffff3b68);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
        tabLayout.setBackground(null);
        // Alpha 0, so the pager background is fully transparent.
        viewPager.setBackgroundColor(0x000000ff);

        // 预置一个pageMargin
        viewPager.setPageMargin(0);
        // With a zero page margin, this drawable gets no space between pages.
        viewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));

        // 设置预加载3个
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new DialogPageChangeListener(this));
        // Jumps to Gif without a scroll animation.
        viewPager.setCurrentItem(1, false);
        // Set again after the jump to page 1, so the stored type is Gif regardless of what the
        // page listener set.
        GiphySettings.setContentType(tabItems.get(1).contentType);

        // Posted on mHandler, so onDestroy removes it if the fragment goes away within 200 ms.
        mHandler.postDelayed(new GifRefreshTask(this), 200L);
    }

    /**
     * Must be called before the dialog is shown. onViewCreated and applyMedia both use
     * materialFragment, and materialIndex is passed along when media is applied.
     */
    public void setMaterialFragment(StickerClassifyFragment materialFragment, int materialIndex) {
        this.materialFragment = materialFragment;
        this.materialIndex = materialIndex;
    }

    StickerClassifyFragment materialFragment;
    int materialIndex;

    /**
     * The tag parameter is ignored. The tag is this object's toString, so each instance gets its
     * own tag, and the fragment is added only if it is not already added and no fragment carries
     * that tag, so repeated calls add it once. commitAllowingStateLoss avoids the exception after
     * state is saved, and any other exception is printed, not rethrown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            String fragmentTag = "" + this;
            if (!isAdded() && manager.findFragmentByTag(fragmentTag) == null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, fragmentTag);
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 给下拉关闭图标 添加点击事件
     */
    private void setupDragListener() {
        dragView.setOnTouchListener(new DragDismissListener(this));
    }

    private void logContentType() {
        Logger2.i("210423g-GifDialogFragment--setTrendingQuery-DemoConfig.getContentType()->" + GiphySettings.getContentType());
    }

    final void resetContentType() {
        if (GiphySettings.getContentType() == GPHContentType.emoji) {
        }
        logContentType();
        if (GiphySettings.getContentType() == GPHContentType.gif) {
        }
    }

    /**
     * Each page is a GiphyStickerFragment initialised with its tab index, this dialog and its
     * GiphyTab. Positions are reduced modulo the tab count before use.
     */
    class GifPagerAdapter extends FragmentPagerAdapter {

        public GifPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            int realPosition = getRealPosition(position);
            Logger2.i("wjw06", "FragmentAdapter-getItem-position->" + realPosition);
            Fragment fragment;

            // A negative position stays negative under %, for example -1 % 5 = -1, and gets a
            // plain empty Fragment. Positions 0 to 4 map to themselves.
            if (realPosition >= 0 && realPosition < getCount()) {
                GiphyStickerFragment giphyStickerFragment = new GiphyStickerFragment();
                giphyStickerFragment.init(realPosition, GifDialogFragment.this, tabItems.get(realPosition));
                fragment = giphyStickerFragment;
            } else {
                fragment = new Fragment();
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An out-of-range position throws IndexOutOfBoundsException, which is caught, and the
            // title falls back to "".
            try {
                return tabItems.get(position).label;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Holds the container passed to setPrimaryItem, that is the pager, not the page's own
         * view.
         */
        ViewGroup primaryItem;

        public View getPrimaryItem() {
            return primaryItem;
        }

        /**
         * Example: position 7 with five tabs gives 2 (Sticker). An empty tab list would throw
         * ArithmeticException here.
         */
        public int getRealPosition(int position) {
            return position % tabItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast means every item the base class returns must be a GiphyStickerFragment.
            return (GiphyStickerFragment) super.instantiateItem(container, getRealPosition(position));
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Position is remapped before the base class records the primary item.
            position = getRealPosition(position);
            primaryItem = container;
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * 刷新page中的内容
     *
     * @param position 要刷新的page
     */
    final void refreshPage(boolean delay, int position) {
        // Finds the page view tagged "view" plus the position, for example "view2", and reads its
        // fragment from R.id.tag_fragment. If that page has not been created or has no fragment,
        // nothing is reloaded.
        View view = viewPager.findViewWithTag("view" + position);
        if (view != null) {
            GiphyStickerFragment fragment = (GiphyStickerFragment) view.getTag(R.id.tag_fragment);
            if (fragment != null) {
                fragment.loadLazyData();
            }
        }
    }

    /**
     * true hides the grid and restores every tab, but only when the keyboard is down and the
     * search text is empty. false shows the grid. When the keyboard is up or text is present, it
     * also hides Recents and Emoji and moves off those content types to page 1, since their tabs
     * are no longer shown.
     */
    private void refreshGridVisibility(boolean forceHide) {
        if (forceHide) {
            // 隐藏
            if (!keyboardShown) {
                String text = searchEdit.getText().toString();
                if (text == null || text.equals("") || text.length() <= 0) {
                    gridView.setVisibility(View.GONE);
                    for (int i = 0; i < tabItems.size(); i++) tabLayout.getTabAt(i).setVisibility(View.VISIBLE);
                }
            }
        } else {
            gridView.setVisibility(View.VISIBLE);
            if (keyboardShown) {
                // With five tabs these are indices 0 and 4, Recents and Emoji.
                for (int i : new int[]{0, tabItems.size() - 1}) tabLayout.getTabAt(i).setVisibility(View.GONE);
                if (GiphySettings.getContentType() == GPHContentType.emoji ||
                        GiphySettings.getContentType() == GPHContentType.recents) {
                    viewPager.setCurrentItem(1, false);
                }
            } else {
                String text = searchEdit.getText().toString();
                // Keyboard down with empty text leaves the tabs as they are and only shows the
                // grid.
                if (text == null || text.equals("") || text.length() <= 0) {
                } else {
                    for (int i : new int[]{0, tabItems.size() - 1}) tabLayout.getTabAt(i).setVisibility(View.GONE);
                    if (GiphySettings.getContentType() == GPHContentType.emoji ||
                            GiphySettings.getContentType() == GPHContentType.recents) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        }
    }

    /**
     * Returns a Kotlin two-argument function object (item data and an index), which the Giphy UI
     * code can call directly.
     */
    public kotlin.jvm.functions.Function2<? super com.giphy.sdk.ui.universallist.SmartItemData, ? super Integer, kotlin.Unit> createItemRenderer() {
        return new LongPressInvoker(this);
    }


    /**
     * Three paths: if the final file exists, it is applied at once. If only the original exists,
     * it is converted. Otherwise the dialog closes and the original is downloaded. A media without
     * an original image is ignored.
     */
    public void applyMedia(@NotNull Media media) {
        if (media == null || media.getImages() == null || media.getImages().getOriginal() == null) {
            return;
        }

        PIPMaterialBean bean = GiphyHelper.createBean(media);

        HashMap<String, String> map = new HashMap<>();
        // Logs the current content type's enum name with the apply event.
        map.put("action", GiphySettings.getContentType().name());
        EventLogger.logEvent("ve_video_giphy_apply", map);
        String finalPath = GiphyHelper.getFinalPath(bean);

        // A null final path also takes the slow path, and a progress dialog is shown for both the
        // convert and the download case.
        if (finalPath == null || !new File(finalPath).exists()) {
            ProgressDialogHelper.getInstance()
                    .showDialogInChildThread(materialFragment.getActivity());
        } else {
            GiphyHelper.sendApplyEvent(bean, finalPath, materialIndex, materialFragment);
            return;
        }

        String originPath = GiphyHelper.getOriginPath(bean);
        // The bean points at the original file's path from here on, both for conversion and for
        // the download.
        bean.setFilePath(originPath);
        // 优先从original中取值
        if (new File(originPath).exists()) {
            GiphyHelper.convertGif(media, materialFragment, bean, originPath, materialIndex, finalPath);
            return;
        }

        FileDownloadHelper helper = new FileDownloadHelper();
        AdLogger.info("kc10", "downlaod start：" + media.getImages().getOriginal().getGifUrl() + "   a：" + media.getImages().getOriginal().getMediaId());
        // Passed to the download callback with the media, the bean and both paths.
        long start = System.currentTimeMillis();
        // The dialog closes before the download starts. GifDownloadCallback carries on the work with
        // the media, the bean and both paths.
        dismiss();
        helper.download(materialFragment.getActivity(), bean.getDownurl(), originPath,
                new GifDownloadCallback(this, media, bean, originPath, finalPath, start));
    }

    /**
     * After its own layout is done, it forwards each onLayout to one listener, so the listener
     * sees the final bounds.
     */
    public static class GifConstraintLayout extends ConstraintLayout {

        LayoutChangeListener layoutListener;

        public GifConstraintLayout(Context context) {
            super(context);
        }

        public GifConstraintLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public GifConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            Logger2.i("210423g-GifDialogFragment--GifConstraintLayout-onLayout-left->" + left + "-top->" + top + "-right->" + right + "-bottom->" + bottom);
            if (layoutListener != null) {
                layoutListener.onLayout(changed, left, top, right, bottom);
            }
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
        }

        /**
         * Replaces any earlier listener. Passing null stops forwarding.
         */
        public void setOnLayoutLighter(LayoutChangeListener layoutChangeListener) {
            layoutListener = layoutChangeListener;
        }
    }

    /**
     * 执行一个大小变化动画，之前未结束的动画会被放弃
     *
     * @param beginHeight  开始高度
     * @param targetHeight 结束高度
     * @param runnable     交给动画结束监听的任务
     */
    final void animateSize(int beginHeight, int targetHeight, @Nullable CancelableTask runnable) {
        if (sizeAnimator != null) {
            sizeAnimator.abandoned = true;
            sizeAnimator = null;
        }
        sizeAnimator = AbandonableAnimator.ofInt(new int[]{beginHeight, targetHeight});
        sizeAnimator.setDuration(200L);
        sizeAnimator.addUpdateListener(new TranslationUpdateListener(this));
        sizeAnimator.addListener(new AnimationEndListener(this, runnable));
        sizeAnimator.start();
    }

    /**
     * 取消动画
     */
    final void cancelSizeAnimation() {
        // Same abandon step as in animateSize, without starting a new animator.
        if (sizeAnimator != null) {
            sizeAnimator.abandoned = true;
            sizeAnimator = null;
        }
    }

    final void hideKeyboard() {
        // Hides the keyboard for the window that holds the search field, with flags 0.
        InputMethodManager inputMethodManager = (InputMethodManager) rootLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Non-empty text shows the grid and searches with rating pg13. Gif, Sticker and Text map to
     * their own media type, and any other type falls back to gif. Example: type sticker with "cat"
     * gives searchQuery("cat", sticker, pg13). Empty text returns to the tab view through
     * refreshGridVisibility(true).
     */
    final void performSearch() {
        String text_str = searchEdit.getText().toString();
        if (text_str != null && !text_str.equals("") && text_str.length() > 0) {
            if (gridView != null) {
                if (GPHContent.Companion != null) {
                    gridView.setVisibility(View.VISIBLE);

                    if (GiphySettings.getContentType() == GPHContentType.gif) {
                        GiphySettings.setMediaType(MediaType.gif);
                    } else if (GiphySettings.getContentType() == GPHContentType.sticker) {
                        GiphySettings.setMediaType(MediaType.sticker);
                    } else if (GiphySettings.getContentType() == GPHContentType.text) {
                        GiphySettings.setMediaType(MediaType.text);
                    } else {
                        GiphySettings.setMediaType(MediaType.gif);
                    }
                    Logger2.i("210423g-GifDialogFragment--setTrendingQuery-text_str->" + text_str + "-DemoConfig.getMediaType()->" + GiphySettings.getMediaType());
                    gridView.setContent(GPHContent.Companion.searchQuery(text_str, GiphySettings.getMediaType(), RatingType.pg13));
                }
            }
        } else {
            refreshGridVisibility(true);
            logContentType();
        }
    }

}
