/*
 * Hosts a bottom editing panel whose pager shows up to three child pages (LUT filter, frame
 * adjust, pixelation), each built lazily from parameters the caller stores through the
 * set...Params and setCallbacks methods. Those setters must run before the pager first asks for a
 * page, because each page getter copies the fields into the child only when it creates it.
 * onViewCreated wires the title bar, tab strip and non-swiping pager, then opens the tab chosen by
 * setTabParams. finishEditing commits every built child and refreshes the editor, and OnKeyUp uses
 * it before dismissing and posting a delayed reset. The class also shows and removes two overlay
 * panels (independent seek and keyframe) in its child fragment manager, keeping at most one of
 * each.
 */
package com.media.editor.material.audio;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.mainedit.CutToItemFragment;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.KeyframeSetFragment;
import com.media.editor.material.fragment.FrameAdjustFragment;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.lut.LutActionListener;
import com.media.editor.material.newlut.IndependentSeekFragment;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.material.listener.StickerOperationListener;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.widget.SeekBarLayoutView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

public class MeihuaFragment extends BaseEditFragment implements NewLutFragment.LutSelectListener, LutActionListener {

    /**
     * Tab positions follow the order of initTitles and getItemByIndex: 0 is the LUT page, 1 the
     * frame adjust page, 2 the pixelation page.
     */
    public static final int TAB_FILTER = 0;
    public static final int TAB_QUALITY = 1;
    public static final int TAB_PIXELATE = 2;
    public static final String TAG5 = "J";
    /**
     * Main-thread handler; OnKeyUp and cancelEdit clear all its pending posts before dismissing,
     * and OnKeyUp then posts the reset runnable after 800 ms.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Single shared instance handed out by getInstance and cleared in onDestroy.
     */
    public static MeihuaFragment instance;
    public FilterGuideHost playerFragment;
    /**
     * Child pages are cached once built, so the adapter gets the same objects back whenever it
     * asks again.
     */
    PixelationFragment pixelFragment;
    FrameAdjustFragment mgFragment;
    NewLutFragment lutFragment;
    TouchAbleListener touchListener;
    TabChangeListener tabListener;
    public static final String DATA_KEY = "data";

    private SmartTabLayout tabLayout;
    private RelativeLayout titleLayout;
    private TabPagerAdapter tabAdapter;
    protected ArrayList<String> titles;
    /**
     * Last value from onPositionChanged, returned by getContainerId; 0 until then.
     */
    private int pageIndex;
    NoScrollViewPager viewPager;
    Fragment fragment;

    boolean hideTabs;
    /**
     * Stays -1 until onViewCreated copies defaultIndex into it; afterwards it only appears in log
     * lines.
     */
    private int curIndex = -1;
    private long curTime;
    private PIPVideoSticker sticker;
    private SubtitleView subtitleView;
    private int index;
    private StickerOperationListener info;
    private Runnable runnable;
    private Runnable cancelRunnable;
    private boolean removeMark;
    /**
     * The mg fields come from setMgParams and feed the frame adjust page; the aa fields come from
     * setLutParams and feed the LUT page, and aaIndex also selects the clip whose begin time the
     * keyframe panel gets.
     */
    private int mgIndex;
    private PlayerChangeRegistrar mgFrameSlide;
    private com.media.editor.material.lut.LutSelectListener mgLut;
    private boolean aaRemoveMark;
    private int aaIndex;
    private PlayerChangeRegistrar aaFrameSlide;
    private com.media.editor.material.lut.LutSelectListener aaLut;
    /**
     * Set by setTabParams; picks the tab opened first and, when tabs are hidden, the single title
     * text.
     */
    private int defaultIndex = 0;
    /**
     * Passed to the keyframe panel as its time offset.
     */
    private long startTime = 0;
    /**
     * Non-null only while the keyframe panel is open; onLutApply uses it to refuse a second panel
     * and onDialogClose clears it.
     */
    private KeyframeSetFragment bottomDialog;
    private ImageView revertImage;
    /**
     * Child fragment manager captured in onCreate, so onLutApply and onDialogClose must not run
     * before onCreate.
     */
    private FragmentManager fragmentManager2;
    private SeekBarLayoutView seekBarLayout;
    /**
     * Non-null only while the independent seek panel is open, with the same guard and clearing as
     * bottomDialog.
     */
    private IndependentSeekFragment lutDialog;
    private NewLutFragment.FrameBitmapSource lutListener;

    /**
     * Java dispatches this call to a subclass override, so titles already holds the subclass's
     * list before any view code runs.
     */
    public MeihuaFragment() {
        initTitles();
    }

    /**
     * Reuses the single instance; hidden is set to true when the instance is first created and to
     * false when an existing one is returned.
     */
    public static MeihuaFragment getInstance() {
        if (instance == null) {
            instance = new MeihuaFragment();
            instance.hidden = true;
        } else {
            instance.hidden = false;
        }
        return instance;
    }

    /**
     * Page count and titles come straight from the titles list it is given, and each page is
     * resolved through getItemByIndex.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> titles;

        public TabPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<String> titles) {
            super(fragmentManager);
            this.titles = titles;
        }

        /**
         * Any exception, such as an index outside the list, is printed and the title falls back to
         * an empty string.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return titles.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public Fragment getItem(int index) {
            return MeihuaFragment.this.getItemByIndex(index);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * On first use this takes the instance from FrameAdjustFragment.getInstance and pushes the
     * listener, side seek layout, photo mode, clip index, remove flag, registrar and LUT listener
     * into it; later calls return the cached page, so setMgParams called after the first build
     * does not reach it.
     */
    private Fragment getMgFragment() {
        if (mgFragment != null) {
            return mgFragment;
        } else {
            mgFragment = FrameAdjustFragment.getInstance();
            mgFragment.setSelectListener((NewLutFragment.LutSelectListener) this);
            mgFragment.setSideSeekLayout(seekBarLayout);
            mgFragment.setPhotoMode(hideTabs);
            mgFragment.loadClip(mgIndex, removeMark);
            mgFragment.setPlayerAndLutListener(mgFrameSlide, mgLut);
            return mgFragment;

        }
    }

    /**
     * On first use this creates the LUT page, puts it in template mode when the player host is a
     * packaging template, and initialises it with the aa parameters plus the index stored by
     * setPixelParams; later calls return the cached page unchanged.
     */
    private Fragment getLutFragment() {
        if (lutFragment != null) {
            return lutFragment;
        } else {
            lutFragment = new NewLutFragment();
            lutFragment.setTemplateMode(isPackagingTemplate());
            lutFragment.setSelectListener(this);
            lutFragment.setPhotoMode(hideTabs);
            lutFragment.setFrameBitmapSource(lutListener);
            lutFragment.init(aaFrameSlide, aaIndex, aaRemoveMark, aaLut, index);
            return lutFragment;
        }
    }

    /**
     * On first use this takes the instance from PixelationFragment.getInstance and hands it the
     * time, sticker, subtitle view, index, listener and the two callbacks; later calls return the
     * cached page.
     */
    private Fragment getPixelFragment() {
        if (pixelFragment != null) {
            return pixelFragment;
        } else {
            pixelFragment = PixelationFragment.getInstance();
            pixelFragment.setPhotoMode(hideTabs);
            pixelFragment.setData(curTime, sticker, subtitleView, index, info);
            pixelFragment.setCallbacks(runnable, cancelRunnable);
            Logger2.i("wjw02", "190512px-MeihuaFragment-showVideoPixelation-curTime_Pixelation->" + curTime
                    + "-sticker_Pixelation->" + sticker
                    + "-subView_Pixelation->" + subtitleView
                    + "-index->" + index
                    + "-inf_Pixelation->" + info
                    + "-runable_Pixelation->" + runnable
                    + "-runableCancel_Pixelation->" + cancelRunnable);
            return pixelFragment;
        }
    }

    /**
     * Clears pending handler posts, dismisses with the current hideTabs value and hides the touch
     * mask; the cancel argument is only logged.
     */
    private void cancelEdit(boolean cancel) {
        Logger2.i("wjw02", "MeihuaFragment-cancel-01-removeMark->" + cancel);
        handler.removeCallbacksAndMessages(null);
        dismissAnimated(hideTabs);
        if (touchListener != null) {
            touchListener.setTouchMaskVisible(false);
        }

        Logger2.i("wjw02", "MeihuaFragment-cancel-99->");
    }

    /**
     * Reports one analytics event per known tab constant; any other index reports nothing.
     */
    final void logTabEvent(int index) {
        switch (index) {
            case TAB_FILTER:
                AnalyticsHelper.reportEvent(getContext(), "qhme_video_edit_effect_auxfilter");
                break;
            case TAB_QUALITY:
                AnalyticsHelper.reportEvent(getContext(), "qhme_video_edit_quality");
                break;
            case TAB_PIXELATE:
                AnalyticsHelper.reportEvent(getContext(), "qhme_video_pixelation_click");
                break;

            default:
                break;
        }
    }

    @Override
    public int getContainerId() {
        return pageIndex;
    }

    /**
     * Only runs its work for a pager index inside the titles range; for example, with three
     * titles, index 3 or -1 returns at once.
     */
    public void onScrollIdle() {
        Logger2.i("wjw02", "MeihuaFragment-dealScrollIdle-01-curIndex->" + curIndex);
        int index = viewPager.getCurrentItem();
        if (index >= titles.size() || index < 0) {
            return;
        }

        // On the pixelation tab the player seeks 20 past the stored curTime and the pixelation
        // page marks its sticker as selected; every other tab clears that selection.
        if (index == TAB_PIXELATE) {
            PlayerLayoutControler.getInstance().seekTo(curTime + 20);
            if (pixelFragment != null) {
                pixelFragment.updateStickerSelection(true);
            }
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_pixelation_click");
        } else {
            if (pixelFragment != null) {
                pixelFragment.updateStickerSelection(false);
            }
        }
        updatePlayerForDialog(true);
        // The player view accepts touch only on the filter tab; exceptions thrown while reaching
        // the player view are printed and ignored.
        try {
            if (playerFragment != null) {
                if (index == TAB_FILTER) {
                    playerFragment.getPlayerOutView().setTouchAble(true);
                } else {
                    playerFragment.getPlayerOutView().setTouchAble(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.i("wjw02", "MeihuaFragment-dealScrollIdle-99-curIndex->" + curIndex);
    }

    /**
     * Each built child is asked to commit its changes, and all three are asked even after one
     * succeeds; opSuccess becomes true if any of them reports true.
     */
    public void finishEditing(){
        boolean opSuccess = false;
        if (pixelFragment != null && pixelFragment.handleBack()) {
            opSuccess = true;
        }
        if (mgFragment != null && mgFragment.confirmChanges()) {
            opSuccess = true;
        }
        if (lutFragment != null && lutFragment.confirmFilter()) {
            opSuccess = true;
        }
        // Undo/redo monitoring is called with (true, true), as in onDestroy, while onViewCreated
        // starts the session with (false, true).
        EditorController.getInstance().monitorUndoRedo(true, true);
        // The editor refreshes only when at least one child reported a committed change.
        if (opSuccess) {
            editor_context.getInstance().refresh2();
        }
        if (playerFragment != null && playerFragment.getSubtitleView() != null) {
            playerFragment.getSubtitleView().resetLineHelper();
        }
    }

    /**
     * Three titles in tab order; the list size is the pager's page count.
     */
    public void initTitles() {
        titles = new ArrayList<>();
        titles.add(AssetUtils.getString(R.string.filter));
        titles.add(AssetUtils.getString(R.string.huazhi));
        titles.add(AssetUtils.getString(R.string.pixelate));

    }

    /**
     * True when the player host is a Fragment_Packaging_Template; onViewCreated then hides the tab
     * strip, and the LUT page is built in template mode.
     */
    public boolean isPackagingTemplate() {
        return playerFragment instanceof Fragment_Packaging_Template;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        if (playerFragment != null) {
            playerFragment.showVIPTopSign(false, "beautify");
        }
        finishEditing();
        handler.removeCallbacksAndMessages(null);
        dismissAnimated(hideTabs);
        if (touchListener != null) {
            touchListener.setTouchMaskVisible(false);
        }
        handler.postDelayed(new EditorResetRunnable(this), 800);
        return true;
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void onDataUpdated() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_bottom_meihua_fragment;
    }

    /**
     * Besides the animated dismiss, this restores the surface layout, turns off player touch and
     * the touch mask, clears and redraws the frame slide selection, and tells the tab listener
     * false.
     */
    @Override
    public void dismiss() {
        super.dismissAnimated(hideTabs);
        PlayerLayoutControler.getInstance().setRlSurfaceParams(false, hideTabs);
        if (touchListener != null) {
            touchListener.setTouchMaskVisible(false);
        }
        if (playerFragment != null) {
            playerFragment.getPlayerOutView().setTouchAble(false);

            if (playerFragment.getFragment_FrameSlide() != null) {
                if (playerFragment.getFragment_FrameSlide().getFrameSlide() != null) {
                    playerFragment.getFragment_FrameSlide().getFrameSlide().clearSelection();
                    playerFragment.getFragment_FrameSlide().getFrameSlide().invalidate();
                }
            }

        }

        if (tabListener != null) {
            tabListener.lvJingTabChange(false);
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public int getPreviewState() {
        return -1003;
    }

    // mode 0 removes the independent seek panel, any other mode the keyframe panel
    @Override
    public void onDialogClose(int mode) {
        if (mode == 0) {
            // Panels are found by the class simple name used as their tag in onLutApply; the field
            // is set to null even if none is found, so the next onLutApply can open a new panel.
            Fragment fragment = fragmentManager2.findFragmentByTag(IndependentSeekFragment.class.getSimpleName());
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager2.beginTransaction();
                transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit, R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
            lutDialog = null;
        } else {
            Fragment fragment = fragmentManager2.findFragmentByTag(KeyframeSetFragment.class.getSimpleName());
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager2.beginTransaction();
                transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit, R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
            // The keyframe panel's onDestroy is called directly before the reference is dropped.
            if (bottomDialog != null) {
                bottomDialog.onDestroy();
            }
            bottomDialog = null;
        }
    }

    /**
     * When this returns true, onViewCreated hides the confirm button instead of attaching its
     * click listener.
     */
    public boolean isTabHidden() {
        return false;
    }

    @Override
    public void onSelectAllChanged(boolean selectedAll) {
        // Forwarded only once the LUT page has been built.
        if (lutFragment != null) {
            lutFragment.scrollToNeighbor(selectedAll);
        }
    }

    public void setLutListener(NewLutFragment.FrameBitmapSource listener) {
        this.lutListener = listener;
    }

    @Override
    public void onPositionChanged(int index) {
        pageIndex = index;
    }

    /**
     * Indexes 0, 1 and 2 map to the cached pages; any other index gets a fresh CutToItemFragment
     * labelled with the index as text, for example "3" with -1.
     */
    public Fragment getItemByIndex(int currentIndex) {
        Logger2.i("wjw02", "MeihuaFragment-getItemByIndex-index->" + currentIndex);
        if (currentIndex == 0) {
            return getLutFragment();
        } else if (currentIndex == 1) {
            return getMgFragment();
        } else if (currentIndex == 2) {
            return getPixelFragment();
        }
        CutToItemFragment itemFragment = new CutToItemFragment();
        itemFragment.setData(""+currentIndex,-1);
        return itemFragment;
    }

    /**
     * Like the other setters, this must run before the pager builds the page it feeds.
     */
    public void setLutParams(boolean remove, int index, PlayerChangeRegistrar player, com.media.editor.material.lut.LutSelectListener listener) {
        this.aaRemoveMark = remove;
        this.aaIndex = index;
        this.aaFrameSlide = player;
        this.aaLut = listener;
    }

    public void setTabParams(boolean hideTabs, int index) {
        this.hideTabs = hideTabs;
        this.defaultIndex = index;
    }

    public void setMgParams(boolean removeMark, int index, PlayerChangeRegistrar playerChangeRegistrar, com.media.editor.material.lut.LutSelectListener listener) {
        this.removeMark = removeMark;
        this.mgIndex = index;
        this.mgFrameSlide = playerChangeRegistrar;
        this.mgLut = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager2 = getChildFragmentManager();
    }

    @Override
    public void onDestroy() {
        instance = null;
        EditorController.getInstance().monitorUndoRedo(true, true);
        super.onDestroy();
    }

    public void setPixelParams(long curTime, PIPVideoSticker sticker, SubtitleView subtitleView, int index, StickerOperationListener info) {
        this.curTime = curTime;
        this.sticker = sticker;
        this.subtitleView = subtitleView;
        this.index = index;
        this.info = info;
    }

    public void setCallbacks(Runnable runable, Runnable cancel) {
        this.runnable = runable;
        this.cancelRunnable = cancel;
    }

    // mode 0 opens the independent seek panel, any other mode the keyframe panel
    @Override
    public void onLutApply(int min, int max, boolean clip, boolean startFlag, IndependentSeekFragment.IndependentSeekCallback callback, int mode) {
        // A second request for an already open panel returns at once and drops the new callback;
        // the tag and back-stack name are the class simple name that onDialogClose looks up, and
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if(mode == 0) {
            if (lutDialog != null) {
                return;
            }
            lutDialog = IndependentSeekFragment.newInstance(min, max, clip, startFlag);
            lutDialog.setCallback(callback);
            FragmentTransaction transaction = fragmentManager2.beginTransaction();
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit, R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            transaction.add(R.id.fragmentContainer, lutDialog, IndependentSeekFragment.class.getSimpleName());
            transaction.addToBackStack(IndependentSeekFragment.class.getSimpleName());
            transaction.commitAllowingStateLoss();
        } else {
            if (bottomDialog != null) {
                return;
            }
            // For non-zero modes the callback must also implement
            // KeyframeSetFragment.KeyframeListener, since it is cast to that type; it is told
            // about the panel before being set as its listener.
            bottomDialog = KeyframeSetFragment.newInstance(min, max, clip, startFlag);
            if(callback != null) {
                callback.onFragmentAttached(bottomDialog);
            }
            bottomDialog.setKeyframeListener((KeyframeSetFragment.KeyframeListener) callback);
            bottomDialog.setTimeOffset(startTime);
            bottomDialog.setMode(mode);
            // The keyframe time comes from the clip at aaIndex and is left unset when no clip is
            // found there.
            MediaData mediaData = editor_context.getInstance().getClipAt(aaIndex);
            if(mediaData != null) {
                bottomDialog.setKeyframeTime(mediaData.beginTime);
            }
            FragmentTransaction transaction = fragmentManager2.beginTransaction();
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit, R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            transaction.add(R.id.fragmentContainer, bottomDialog, KeyframeSetFragment.class.getSimpleName());
            transaction.addToBackStack(KeyframeSetFragment.class.getSimpleName());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Progress reaches the keyframe panel only while it is open.
     */
    public void onPreviewUpdateProgress(int in, long te) {
        if (bottomDialog != null) {
            bottomDialog.onPreviewUpdateProgress(in,te);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Starts the editing session's undo/redo monitoring with (false, true), which
        // finishEditing and onDestroy later call with (true, true).
        EditorController.getInstance().monitorUndoRedo(false, true);

        keepProgressBars = true;
        useBottomHeight = true;
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(false);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        titleLayout = view.findViewById(R.id.rlTitle);
        seekBarLayout = view.findViewById(R.id.externalSeekLayoutView);
        revertImage = view.findViewById(R.id.revert_img);
        EditTitleBarHolder holder = new EditTitleBarHolder(titleLayout);
        ImageView confirmBtn = holder.getConfirmButton();
        TextView title = holder.getTitleView();
        title.setVisibility(View.GONE);
        holder.getCancelButton().setVisibility(View.GONE);
        // Subclasses that report hidden tabs get no confirm button; otherwise the confirm click
        // goes to BeautifyCloseListener.
        if (isTabHidden()) {
            confirmBtn.setVisibility(View.GONE);
        } else {
            confirmBtn.setOnClickListener(new BeautifyCloseListener(this));
        }
        // Swiping is disabled, so pages change only through the tab strip or setCurrentItem.
        viewPager.setNoScroll(true);
        // The adapter uses the child fragment manager and shares the titles list, so its page
        // count follows that list.
        tabAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager(), titles);
        viewPager.setAdapter(tabAdapter);

        tabAdapter.notifyDataSetChanged();

        tabLayout.setViewPager(viewPager);
        // The first tab comes from setTabParams and is shown without a scroll animation.
        curIndex = defaultIndex;
        viewPager.setCurrentItem(curIndex, false);
        // Player touch follows the tab only when a tab listener is set as well: on for the filter
        // tab, off otherwise.
        if (tabListener != null && playerFragment != null) {
            playerFragment.getPlayerOutView().setTouchAble(curIndex == TAB_FILTER);
        }
        if (tabListener != null) {
            tabListener.lvJingTabChange(curIndex == 0);
        }
        if (touchListener != null) {
            // The touch mask is shown on the filter and quality tabs and hidden on the pixelation
            // tab.
            if (curIndex == TAB_FILTER || curIndex == TAB_QUALITY) {
                touchListener.setTouchMaskVisible(true);
            } else {
                touchListener.setTouchMaskVisible(false);
            }
        }
        logTabEvent(curIndex);
        viewPager.setPageMargin(0);
        viewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(
                android.R.color.holo_green_dark)));
        // With three pages, a limit of 2 keeps every page alive next to the current one, so each
        // page getter normally builds its page once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        // The tab strip is hidden when hideTabs is set or when the host is a packaging template.
        tabLayout.setVisibility(hideTabs ? View.GONE : View.VISIBLE);
        if (isPackagingTemplate()) {
            tabLayout.setVisibility(View.GONE);
        }
        // When tabs are hidden a single title shows instead, chosen from defaultIndex; a value
        // outside 0 to 2 leaves the text unset.
        TextView tv = view.findViewById(R.id.tab_title);
        tv.setVisibility(hideTabs ? View.VISIBLE : View.GONE);
        if (defaultIndex == TAB_FILTER) {
            tv.setText(AssetUtils.getString(R.string.filter));
        } else if (defaultIndex == TAB_QUALITY) {
            tv.setText(AssetUtils.getString(R.string.huazhi));
        } else if (defaultIndex == TAB_PIXELATE) {
            tv.setText(AssetUtils.getString(R.string.pixelate));
        }
        revertImage.setVisibility(View.VISIBLE);
        revertImage.setOnClickListener(new TabActionClickListener(this));
    }

    public void setTouchListener(TouchAbleListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setTabListener(TabChangeListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Told true when the first tab opens on the filter tab and false on dismiss.
     */
    public interface TabChangeListener {
        void lvJingTabChange(boolean show);
    }

    /**
     * Lets the host show or hide a touch mask over the player.
     */
    public interface TouchAbleListener {
        void setTouchMaskVisible(boolean touchAble);
    }

}
