/*
 * Bottom panel that groups the ratio, edit and background tabs for the current clip in a
 * ViewPager. setTabConfig must run before the view is created, because it fills the title list the
 * adapter reads; setMediaFullAndEditor and setClip supply the host and clip the child pages need.
 * Each page fragment is built lazily and cached. onViewCreated records the starting output size
 * and pauses undo monitoring; dealSureLeave compares against that size on confirm, saves and
 * refreshes. onDestroy restores the shared player and undo state and clears the static instance.
 */
package com.media.editor.material.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.mainedit.CutToItemFragment;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.VideoSplitEditFL;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

public class EditVideoScaleFragment extends BaseEditFragment {

    /**
     * Output resolution when the panel opened; dealSureLeave compares against it to detect a size
     * change.
     */
    private int startWidth;
    private int startHeight;
    /**
     * Last output resolution seen by dealScrollIdle, so the edit page is refitted only when the
     * size changed since the previous check.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Single shared instance handed out by getInstance and set back to null in onDestroy.
     */
    public static EditVideoScaleFragment instance;
    public final static String TAG4 = "C";
    /**
     * Set to System.currentTimeMillis() at each confirm in dealSureLeave.
     */
    public static long lastSureTime;

    /**
     * True only when the latest getInstance call had to create the instance.
     */
    boolean isNewInstance;

    /**
     * Returns the cached instance, creating it on first use; isNewInstance records which of the
     * two cases happened.
     */
    public static EditVideoScaleFragment getInstance() {
        if (instance == null) {
            instance = new EditVideoScaleFragment();
            instance.isNewInstance = true;
        } else {
            instance.isNewInstance = false;
        }
        return instance;
    }

    private int startTab;
    // 当前选中的tab下标
    private int currentTab = -1;
    /**
     * Shared by reference with TabPagerAdapter. setTabConfig appends to it without clearing, and
     * getItemByIndex must produce pages in the same order.
     */
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * Main-thread handler whose queue is emptied in cancel and in OnKeyUp before the panel is
     * dismissed.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 重置所有视频片段的旋转/缩放属性为默认值（居中适应）
     */
    private void resetClipRatios() {
        // Every clip except the one being edited gets its scale reset and its centre moved to the
        // middle.
        for (MediaData clipItem : EditorController.getInstance().getClipList()) {
            // 跳过当前正在编辑的片段
            if (clipItem == clip) {
                continue;
            }

            // 清除之前的宽高比数据
            clipItem.height_to_HuaFu = -1;
            // Both ratio fields are cleared before the rotation test. That test adds 360 before
            // dividing by 90 so negative angles stay positive: mAngle 90 gives 450/90 = 5 and -90
            // gives 270/90 = 3, both odd (a quarter turn), while 0 gives 4 and 180 gives 6, both
            // even, so those clips keep scale 1.
            clipItem.width_to_HuaFu = -1;

            // 默认缩放系数（无缩放）
            float scale = 1;

            // 确保旋转角度在正确范围内并方便整除
            int rotationAngle = (((int) clipItem.mAngle) % 360 + 360) / 90;

            // 处理旋转90度或270度的情况
            if (rotationAngle % 2 == 1) {
                // 设置画布宽高比
                clipItem.setWH_TO_HuaFu(AlbumSelectUtils.heightRatio, AlbumSelectUtils.scaleRatio);

                // 根据片段方向调整宽高参考值
                int direction = clipItem.getDirect();
                float referenceHeight = clipItem.frame_height;
                float referenceWidth = clipItem.frame_width;

                // A clip whose direction is 90 or 270 swaps its frame width and height as
                // reference values.
                if (direction == 90 || direction == 270) {
                    referenceHeight = clipItem.frame_width;
                    referenceWidth = clipItem.frame_height;
                }

                // 计算旋转缩放系数
                scale = clipItem.width_to_HuaFu / referenceHeight;
                // Scale first fits the canvas width to the reference height and is capped by the
                // canvas height if the reference width would then overflow it. For example,
                // width_to_HuaFu 1920, height_to_HuaFu 1080, reference height 1080 and width 1920
                // give 1920/1080 ≈ 1.78; 1.78 × 1920 > 1080, so the scale becomes 1080/1920 =
                // 0.5625.
                float canvasHeight = clipItem.height_to_HuaFu;

                if (!(scale * referenceWidth <= canvasHeight)) {
                    scale = canvasHeight / referenceWidth;
                }

                // 重置宽高比记录
                clipItem.height_to_HuaFu = -1;
                // The ratio fields were only borrowed for the calculation and go back to -1, the
                // same state non-rotated clips are left in.
                clipItem.width_to_HuaFu = -1;
            }

            // 重置片段的变换参数
            clipItem.scale_w = scale;
            // Width and height always share one scale, and the centre is reset to the middle of
            // the canvas.
            clipItem.scale_h = scale;
            clipItem.centreY_Per = 0.5f;
            clipItem.centreX_Per = 0.5f;

            Logger2.i("dev02", "200426r-EditVideoScaleFragment-dealRatioClipList-scale_h->" + clipItem.scale_h);

            // 重置 VideoSplitEditFL 中的相关字段
            VideoSplitEditFL.resetClipFields(clipItem);

            // 通知编辑器更新片段参数
            editor_context.getInstance().updateClipHost(clipItem);
        }
    }

    /**
     * Page fragments are created once by their getters and then returned from these fields, so
     * repeated adapter requests get the same instance.
     */
    private ResScaleFragment ratioFragment;

    private Fragment getRatioFragment() {
        if (ratioFragment != null) {
            return ratioFragment;
        }
        ratioFragment = new ResScaleFragment();
        ratioFragment.setPhoto(isEditMode);
        ratioFragment.setMediaData(clip, this);
        return ratioFragment;
    }

    private TrackBgColorFragment backgroundFragment;

    private Fragment getBackgroundFragment() {
        if (backgroundFragment != null) {
            return backgroundFragment;
        }
        backgroundFragment = new TrackBgColorFragment();
        // mediaFull and editFragment come from setMediaFullAndEditor, which must run before this
        // page is first requested.
        backgroundFragment.setControllers(mediaFull, editFragment, this);
        Logger2.i("dev02", "190513px-EditVideoScaleFragment-showVideoPixelation-mediaFull->" + mediaFull + "-mFragment_Edit->" + editFragment);
        return backgroundFragment;
    }

    VideoEditFragment pixelationFragment;
    private Bitmap bitmap;

    private Fragment getPixelationFragment() {
        if (pixelationFragment != null) {
            return pixelationFragment;
        }
        pixelationFragment = new VideoEditFragment();
        pixelationFragment.setPhotoConfig(isEditMode, new EditVideoScaleFragment[]{this});
        // The edit page starts with the editor's current background color; later picks reach it
        // through applyPixelation.
        pixelationFragment.setMediaBgColor(editor_context.getInstance().getBgColor2());
        // Dereferences editFragment, so setMediaFullAndEditor must come before the first request
        // for this page.
        pixelationFragment.bindHost(editFragment.getEditPopListener(), editFragment, bitmap);
        Logger2.i("dev02", "EditVideoScaleFragment-EditVideoScaleFragment-showVideoPixelation-mFragment_Edit->" + editFragment);
        return pixelationFragment;
    }

    /**
     * Pending handler work is dropped before dismissing, so nothing queued runs after the panel
     * goes away; the flag is only logged.
     */
    private void cancel(boolean cancel) {
        Logger2.i("dev02", "EditVideoScaleFragment-cancel-01-removeMark->" + cancel);
        handler.removeCallbacksAndMessages(null);
        dismiss();
        Logger2.i("dev02", "EditVideoScaleFragment-cancel-99->");
    }


    @Override
    public int getContainerId() {
        // The container id is whatever mode onPositionChanged last stored.
        return mode;
    }

    public void refreshPixelation() {
        if (pixelationFragment != null) {
            pixelationFragment.resetEdit();
        }
    }

    /**
     * In edit mode the ratio page must already exist, because ratioFragment is used without a null
     * check.
     */
    public void refreshRatio() {
        if (isEditMode)
            ratioFragment.clearSelection();
    }

    /**
     * Runs when the pager settles. It returns early once leaving is set, for an index outside the
     * titles, or when the tab has not changed, so each tab's setup runs once per visit.
     */
    public void dealScrollIdle() {
        Logger2.i("dev02", "MeihuaFragment-dealScrollIdle-01-curIndex->" + currentTab);
        if (leaving)
            return;
        int curIndex = viewPager.getCurrentItem();
        if (curIndex >= titles.size() || curIndex < 0) {
            return;
        }
        if (currentTab == curIndex)
            return;
        currentTab = curIndex;
        Fragment curFrag = pagerAdapter.getItem(currentTab);
        // isSplit ends false only for the ratio page; the edit page, the background page and any
        // other page keep it true.
        boolean isSplit = true;
        if (curFrag instanceof ResScaleFragment) {
            isSplit = false;
        } else if (curFrag instanceof VideoEditFragment) {
            boolean needDeal = false;
            // The edit page is refitted only if the output size differs from the last one seen,
            // e.g. 1080x1920 stored and 1920x1080 now.
            if (videoWidth != VideoSettingController.getInstance().getResolutionWidth() || videoHeight != VideoSettingController.getInstance().getResolutionHeight()) {
                videoWidth = VideoSettingController.getInstance().getResolutionWidth();
                videoHeight = VideoSettingController.getInstance().getResolutionHeight();
                needDeal = true;
            }
            if (needDeal) {
                if (pixelationFragment != null) {
                    pixelationFragment.updateFitState();
                    // The fill/fit button follows the new output size.
                    pixelationFragment.updateFillLabel();
                }
            }
            if (!MediaApplication.isOverSea())
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_edit_huamian");
        } else if (curFrag instanceof TrackBgColorFragment) {
            // mediaFull is recomputed from editFragment.isAspectMatch() on every visit before it
            // is handed to the background page.
            if (editFragment != null && backgroundFragment != null) {
                mediaFull = editFragment.isAspectMatch();
                backgroundFragment.setControllers(mediaFull, editFragment, this);
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_background");
            }
        }
        // The split view is shown on every page except ratio. On the ratio page it is shown only
        // in edit mode.
        boolean flag = isSplit;
        if (pixelationFragment != null) {
            if (flag) {
                pixelationFragment.setSplitShow(true);
            } else {
                if (isEditMode)
                    pixelationFragment.setSplitShow(true);
                else
                    pixelationFragment.setSplitShow(false);
            }
        }
        Logger2.i("dev02", "MeihuaFragment-dealScrollIdle-99-curIndex->" + currentTab);
    }

    /**
     * Confirm path. leaving is set first so a late scroll-idle callback does nothing. Each child
     * page reports whether it changed something, and any such change or an output size different
     * from the start triggers refresh2.
     */
    public void dealSureLeave() {
        leaving = true;
        editor_context.getInstance().getVideoEditor().dealSurfaceChanged = true;
        boolean needDeal = false;
        if (isEditMode) {
            // In edit mode the split editor's clip is written back to the media before the child
            // pages confirm.
            VideoSplitEditFL splitLayout = editFragment.attachVideoSplit(pixelationFragment);
            if (splitLayout != null) {
                splitLayout.applyClipToMedia();
            }
        }
        boolean saveSizeInfo = false;
        if (backgroundFragment != null && backgroundFragment.onConfirm())
            needDeal = true;
        if (pixelationFragment != null && pixelationFragment.finishEdit())
            needDeal = true;
        // A changed output size forces refresh2 and later selects the subtitle size handling and,
        // outside edit mode, the reset of the other clips.
        if (startWidth != VideoSettingController.getInstance().getResolutionWidth() || startHeight != VideoSettingController.getInstance().getResolutionHeight()) {
            needDeal = true;
            saveSizeInfo = true;
        }
        editFragment.saveProject();
        editor_context.getInstance().updateClipHost(clip);
        editor_context.getInstance().refresh();
        lastSureTime = System.currentTimeMillis();
        // Undo monitoring was switched off in onViewCreated and is switched back on here, before
        // the optional refresh2.
        EditorController.getInstance().monitorUndoRedo(true, true);
        if (needDeal)
            editor_context.getInstance().refresh2();
        // Subtitles were hidden and made untouchable in onViewCreated; both are restored here.
        editFragment.subtitleView.setTouchEventRecieveMark(true);
        editFragment.subtitleView.setAlpha(1);
        SubtitleView.sNeedDealSizeChanged = true;
        // Which static subtitle flag is set depends on whether the output size changed; only a
        // size change outside edit mode resets the other clips' transforms.
        if (saveSizeInfo) {
            SubtitleView.debugMode = true;
            if (!isEditMode)
                resetClipRatios();
        } else
            SubtitleView.debugLog = true;
        PlayerLayoutControler.getInstance().recoverRatioPlaySize();
        Logger2.i("dev02", "200426r-EditVideoScaleFragment-dealSureLeave-99->");
    }

    public VideoSplitEditFL getSplitEditLayout() {
        if (pixelationFragment != null)
            return pixelationFragment.getSplitView();
        return null;
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        // Key-down is always consumed; the actual leave happens on key-up.
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        // Key-up acts like confirm: dealSureLeave, clear the handler, unhide the parent's edit
        // controls, then dismiss. A parent that is null or not an EditFragment throws inside the
        // try, and the exception is only printed.
        dealSureLeave();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        try {
            ((EditFragment) getParentFragment()).setEditControlsHidden(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
        if (!isEditMode)
            PlayerLayoutControler.getInstance().showPlayControlLayout();
        return true;
    }

    /**
     * Returns false until the edit page has been created.
     */
    public boolean hasPixelationChange() {
        if (pixelationFragment != null)
            return pixelationFragment.isSplitVisible();
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_bottom_meihua_fragment;
    }

    private NoScrollViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private SmartTabLayout tabLayout;
    private RelativeLayout titleLayout;

    /**
     * 1 gives ratio, edit, background; 2 gives ratio, edit; 3 gives ratio, background. It is set
     * by setTabConfig and must match the titles added there.
     */
    int tabType;
    boolean isEditMode;
    MediaData clip;
    private EditFragment editFragment;

    /**
     * Set by dealSureLeave so scroll-idle handling stops once confirming starts.
     */
    private boolean leaving = false;
    private boolean mediaFull = false;

    /**
     * Stores the value that getContainerId returns.
     */
    @Override
    public void onPositionChanged(int mode) {
        this.mode = mode;
    }

    Fragment fragment;

    /**
     * Maps a pager index to a page according to tabType, in the same order as the titles from
     * setTabConfig. An index with no match gets a new CutToItemFragment labelled with the index,
     * and that fragment is not cached.
     */
    public Fragment getItemByIndex(int pos) {
        Logger2.i("dev02", "MeihuaFragment-getItemByIndex-index->" + pos);
        if (tabType == 1) {
            if (pos == 0) {
                return getRatioFragment();
            }
            if (pos == 1) {
                return getPixelationFragment();
            }
            if (pos == 2) {
                return getBackgroundFragment();
            }
        } else if (tabType == 2) {
            if (pos == 0) {
                return getRatioFragment();
            }
            if (pos == 1) {
                return getPixelationFragment();
            }
        } else if (tabType == 3) {
            if (pos == 0) {
                return getRatioFragment();
            }
            if (pos == 1) {
                return getBackgroundFragment();
            }
        }
        CutToItemFragment fragment1 = new CutToItemFragment();
        fragment1.setData("" + pos, -1);
        return fragment1;
    }

    @Override
    public void onDestroy() {
        // Puts back the centre X, time display and undo monitoring changed in onViewCreated, and
        // clears the static instance so the next getInstance builds a new panel.
        editor_context.getInstance().restoreCentreX();
        PlayerLayoutControler.getInstance().setTimeVisible(true);
        EditorController.getInstance().monitorUndoRedo(true, true);
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Before super runs, surface handling is turned off, undo monitoring is paused, centre X
        // is saved and subtitles are hidden; dealSureLeave and onDestroy reverse these.
        editor_context.getInstance().getVideoEditor().dealSurfaceChanged = false;
        EditorController.getInstance().monitorUndoRedo(false, true);
        editor_context.getInstance().saveCentreX();
        editFragment.subtitleView.setTouchEventRecieveMark(false);
        editFragment.subtitleView.setAlpha(0);
        keepProgressBars = false;
        // The starting size is captured before any tab can change it, and the last-seen size
        // starts equal to it.
        startWidth = VideoSettingController.getInstance().getResolutionWidth();
        startHeight = VideoSettingController.getInstance().getResolutionHeight();
        videoWidth = startWidth;
        videoHeight = startHeight;
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(new EmptyDialogClickListener(this));
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        titleLayout = view.findViewById(R.id.rlTitle);
        PlayerLayoutControler.getInstance().setTimeVisible(false);
        EditTitleBarHolder holder = new EditTitleBarHolder(titleLayout);
        holder.getTitleView().setVisibility(View.GONE);
        holder.getCancelButton().setVisibility(View.GONE);
        // The title and cancel button are hidden, leaving only the confirm button, which is wired
        // to PlayerCloseClickListener.
        holder.getConfirmButton().setOnClickListener(new PlayerCloseClickListener(this));
        viewPager.setNoScroll(true);
        pagerAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
        // currentTab is set before the page listener is attached, so a first idle callback on that
        // same page returns early in dealScrollIdle.
        currentTab = startTab;
        viewPager.setBackgroundColor(Color.TRANSPARENT);
        viewPager.setCurrentItem(currentTab, false);
        viewPager.setPageMargin(0);
        viewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
        // A limit of 3 keeps every page of the largest tab set (three pages) attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new MeihuaPageListener(this));
        // tabType 2 opens on ratio in edit mode and on edit otherwise; currentTab follows the
        // page shown.
        if (tabType == 2) {
            if (isEditMode) {
                viewPager.setCurrentItem(0, false);
            } else {
                viewPager.setCurrentItem(1, false);
            }
            currentTab = viewPager.getCurrentItem();
        } else {
            holder.getTitleView().setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
        }
        // The edit page exists here only if the pager has already created it. Split view is hidden
        // only when tabType is not 2 and the panel opens on page 0.
        if (pixelationFragment != null) {
            pixelationFragment.showSplitView(true);
            if (tabType == 2 || startTab != 0)
                pixelationFragment.setSplitShow(true);
            else
                pixelationFragment.setSplitShow(false);
        }
        SubtitleView.sNeedDealSizeChanged = false;
        Logger2.i("dev02", "200426r-EditVideoScaleFragment-onViewCreated-99");
        ImageView revertImage = view.findViewById(R.id.revert_img);
        // The revert button appears only in edit mode.
        revertImage.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        revertImage.setOnClickListener(new RevertClickListener(this));
    }

    /**
     * Must be called before the view is created. Titles are appended rather than replaced, and the
     * method returns this for chaining.
     */
    public EditVideoScaleFragment setTabConfig(int tabType, boolean isEditMode, Bitmap bitmap, int startTab) {
        this.tabType = tabType;
        this.isEditMode = isEditMode;
        this.startTab = startTab;
        this.bitmap = bitmap;
        if (tabType == 1) {
            titles.add(AssetUtils.getString(R.string.ratio_frame));
            titles.add(AssetUtils.getString(R.string.edit));
            titles.add(AssetUtils.getString(R.string.background));
        } else if (tabType == 2) {
            titles.add(AssetUtils.getString(R.string.ratio_frame));
            titles.add(AssetUtils.getString(R.string.edit));
        } else if (tabType == 3) {
            titles.add(AssetUtils.getString(R.string.ratio_frame));
            titles.add(AssetUtils.getString(R.string.background));
        }
        return this;
    }

    /**
     * Forwards a background color to the edit page; it is ignored until that page exists.
     */
    public void applyPixelation(String bgColor) {
        if (pixelationFragment != null)
            pixelationFragment.setMediaBgColor(bgColor);
    }

    public void setMediaFullAndEditor(boolean mediaFull, EditFragment editor) {
        this.mediaFull = mediaFull;
        this.editFragment = editor;
    }

    public void setClip(MediaData clip) {
        this.clip = clip;
    }

    @Override
    public int getPreviewState() {
        return 1345;
    }

    /**
     * Pager adapter over the shared title list. Pages come from getItemByIndex, so cached
     * fragments are reused.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<String> titles = new ArrayList<>();

        public TabPagerAdapter(Context context, FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getItemByIndex(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside the list prints the exception and yields an empty title.
            try {
                return titles.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }


    public final static String DATA_KEY = "data";
    private int mode;
}
