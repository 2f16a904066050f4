/*
 * Runs a split-screen video editor: the user picks a layout of two or three panels, fills the
 * panels with images or videos from a media picker, trims, mutes, loops or swaps panels, adds
 * music and exports. onViewCreated builds the views, three PipSplitView panels, two divider
 * handles and the shared preview player, then applies the default 9:16, 720x1280 resolution and
 * the first layout. OnAddResList receives picked media, puts it into the empty panels and
 * recomputes the composition length from the longest video, falling back to 15 s when there is
 * none. The background clip and the music are then cropped to that length. Player progress is
 * posted to the main thread and drives the seek bar, and reaching the end pauses playback and
 * returns the current panel to edit mode. Export runs in two steps: the next button first opens a
 * quality menu, then doNext applies the chosen quality and schedules a capture, and finishExport
 * builds a cover bitmap and opens the compose screen.
 */
package com.media.editor.simpleEdit;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.util.debug.ThreadGuard;
import com.airbnb.lottie.LottieAnimationView;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.event.bus.LoadingEndEvent;
import com.media.editor.fragment.AddResListCallback;
import com.media.editor.fragment.ComposeFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.homepage.ProjectInfo;
import com.media.editor.effect.SelectFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.material.audio.record.CancelableTask;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.quality.NextStepListener;
import com.media.editor.quality.QualitySelectAdapter;
import com.media.editor.quality.QualitySelector;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.simpleEdit.split.CropParams;
import com.media.editor.simpleEdit.split.LineView;
import com.media.editor.simpleEdit.split.OutlineItem;
import com.media.editor.simpleEdit.split.SplitDragView;
import com.media.editor.simpleEdit.split.SplitFrameFragment;
import com.media.editor.simpleEdit.split.SplitFrameLayout;
import com.media.editor.simpleEdit.split.SplitGuideView;
import com.media.editor.simpleEdit.split.SplitItemViewFrame;
import com.media.editor.simpleEdit.split.SplitMusicFragment;
import com.media.editor.simpleEdit.split.SplitPagerAdapter;
import com.media.editor.simpleEdit.split.SplitPanelPagerAdapter;
import com.media.editor.simpleEdit.split.SplitScaleAdapter;
import com.media.editor.simpleEdit.split.TouchAnbleConstraint;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.DeviceInfo;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TimeFormatter;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.WatermarkManager;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.template.TemplatePlayControl;
import com.media.editor.view.MaxRecyclerView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.WaterMarkShowFLaout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.Scene;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.event.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_SplitScreen extends Fragment implements OnPreviewListener, KeyEventHandler, AddResListCallback, NextStepListener, WaterMarkHost {

    /**
     * Holds the fully qualified class name and is passed as the tag of the editor checkpoint in
     * skipToMusic.
     */
    private static final String TAG = Fragment_SplitScreen.class.getName();

    /**
     * Tells OnAddResList which picker flow is pending: all spreads the picked items over every
     * empty panel, and single replaces the media of replaceTargetItem.
     */
    public enum AddResType {
        all,
        single
    }

    private AddResType addResType;

    /**
     * Static, so every instance shares it; onHiddenChanged and onResume hand it to needSeek before
     * they rebuild the preview.
     */
    private static long lastSeekPosition;

    /**
     * Main-looper handler for all delayed UI work in this class; onDestroy and dealBackRelease
     * drop every callback and message still pending on it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Duration given to every picked image: 1800 * 1000 = 1,800,000, in the same millisecond units
     * that loadCoverBitmaps compares against the file duration. computeMaxDuration skips images,
     * so this value never sets the total by itself.
     */
    private final long maxDuration = 1800 * 1000;
    /**
     * Total length of 15,000 ms used by computeMaxDuration and computeLoopDuration when no panel
     * holds a video.
     */
    private final long defaultDuration = 15000;

    private ArrayList<SelectedItemAdapter.Item> addedResItems = new ArrayList<>();
    private List<MediaBean> mediaBeanList = new ArrayList<>();

    /**
     * The three panels created in onViewCreated, kept in creation order; applyOutlineData shows
     * the first itemCount of them and hides the rest.
     */
    List<PipSplitView> allItemViews = new ArrayList<>();
    /**
     * activeItemViews re-sorted by each panel's current index. applyOutlineToItems rebuilds it,
     * and the attach*Drag helpers resolve edge-table positions against it, so it has to be rebuilt
     * after any swap.
     */
    private List<PipSplitView> orderedItemViews = new ArrayList<>();
    /**
     * Panels visible under the current layout, kept in allItemViews order and not by index. Most
     * loops here walk this list, and initVideoMusicPager and updateSplitTiming read its first two
     * entries.
     */
    List<PipSplitView> activeItemViews = new ArrayList<>();
    /**
     * The two divider handles, drag_a and drag_b. Every CropParams in outlineDataArray sets at
     * most two edge tables, so two handles are enough for any panel.
     */
    private List<SplitDragView> dragViews = new ArrayList<>();
    /**
     * The running show or hide animation of the exchange overlay. cancelExchangeAnimation cancels
     * it and sets it to null before a new one is created, so two animations never drive the
     * overlay at once.
     */
    private ValueAnimator exchangeAnimator;
    private ValueAnimator exchangeAnimatorBg;
    /**
     * Draws the layout's divider lines from OutlineItem.lines; OnAddResList hides it once media
     * has been added.
     */
    private LineView lineView;
    private View muteLayout;
    private TextView muteText;
    private TextView replaceText;
    private TextView exchangeText;
    private TextView loopText;
    private TextView musicEditText;
    private TextView muteMusicText;
    private LinearLayout buttonLayout;
    /**
     * Layout params of the preview frame. Its dimensionRatio holds the aspect-ratio string set in
     * onViewCreated and addBgMedia, and finishExport reports that string.
     */
    public ConstraintLayout.LayoutParams touchConstraintParams;
    public TouchAnbleConstraint touchConstraint;

    Context context;
    RelativeLayout.LayoutParams bottomParams;

    SplitGuideView splitGuideView;
    ConstraintLayout qualitySettingLayout;
    RelativeLayout qualityHeaderView;

    private Drawable unselectedBar;
    private ProgressBar progressBar;
    private boolean pendingFlag = false;

    private TextView outlineText;
    private TextView scaleText;

    private ViewPager topViewPager;
    private View topTabLayout;
    SplitPagerAdapter topPagerAdapter;

    private SmartTabLayout videoMusicTabLayout;

    private SmartTabLayout scaleTabLayout;
    private SurfaceOutRelative previewContainer;
    View bgEditView;
    private TextView nextText;
    SplitFrameLayout splitFrameLayout;
    /**
     * Layout currently in use. It starts as outlineDataArray[0] and is replaced through
     * setOutlineData, and its itemCount decides how many panels must hold media before next is
     * enabled.
     */
    public OutlineItem currentOutlineData;

    /**
     * 48 dp converted to pixels in onViewCreated. It also feeds previewScale and barHeight, and it
     * is the offset the exchange content slides in from.
     */
    int toolbarHeight;
    FrameLayout.LayoutParams exchangeContentParams;
    View exchangeContent;
    FrameLayout exchangeLayout;
    View exchangeBigBg;
    private View exchangeClose;
    private View playSetShadowBg;
    View playerControlJoint;

    /**
     * The eight selectable layouts, in this order and not sorted by type; onViewCreated starts
     * with index 0, three stacked strips. Each float array reads as groups of four frame
     * fractions, e.g. {0, 0.5f, 1, 0.5f} spans the middle. The first four CropParams arguments
     * match the x, y, width and height fractions read by prepareCoverBitmaps and applyItemLayout.
     * The int[][] tables pair groups of orderedItemViews positions on either side of a divider.
     * applyOutlineData puts these CropParams objects themselves on the panels, and dealExchange
     * rewrites them in place through copyFrom.
     */
    public OutlineItem[] outlineDataArray = new OutlineItem[]{
            new OutlineItem(2, R.drawable.home_function_split_3_1, false,
                    new float[]{0, 0.33f, 1, 0.33f, 0, 0.66f, 1, 0.66f},
                    new CropParams(0, 0, 1, 0.3333f, null, new int[][]{{0}, {1}}, null, null),
                    new CropParams(0, 0.3333f, 1, 0.3333f, new int[][]{{0}, {1}}, new int[][]{{1}, {2}}, null, null),
                    new CropParams(0, 0.6661f, 1, 0.3333f, new int[][]{{1}, {2}}, null, null, null)),

            new OutlineItem(3, R.drawable.home_function_split_3_2, true,
                    new float[]{0.33f, 0, 0.33f, 1, 0.66f, 0, 0.66f, 1},
                    new CropParams(0, 0, 0.3333f, 1, null, null, null, new int[][]{{0}, {1}}),
                    new CropParams(0.3333f, 0, 0.3333f, 1, null, null, new int[][]{{0}, {1}}, new int[][]{{1}, {2}}),
                    new CropParams(0.6661f, 0, 0.3333f, 1, null, null, new int[][]{{1}, {2}}, null)),

            new OutlineItem(0, R.drawable.home_function_split_2_1, false,
                    new float[]{0, 0.5f, 1, 0.5f},
                    new CropParams(0, 0, 1, 0.5f, null, new int[][]{{0}, {1}}, null, null),
                    new CropParams(0, 0.5f, 1, 0.5f, new int[][]{{0}, {1}}, null, null, null)),

            new OutlineItem(1, R.drawable.home_function_split_2_2, true,
                    new float[]{0.5f, 0, 0.5f, 1},
                    new CropParams(0, 0, 0.5f, 1, null, null, null, new int[][]{{0}, {1}}),
                    new CropParams(0.5f, 0, 0.5f, 1, null, null, new int[][]{{0}, {1}}, null)),

            new OutlineItem(4, R.drawable.home_function_split_3_3, true,
                    new float[]{0, 0.5f, 1, 0.5f, 0.5f, 0, 0.5f, 0.5f},
                    new CropParams(0, 0, 0.5f, 0.5f, null, new int[][]{{0, 1}, {2}}, null, new int[][]{{0}, {1}}),
                    new CropParams(0.5f, 0, 0.5f, 0.5f, null, new int[][]{{0, 1}, {2}}, new int[][]{{0}, {1}}, null),
                    new CropParams(0, 0.5f, 1, 0.5f, new int[][]{{0, 1}, {2}}, null, null, null)),

            new OutlineItem(5, R.drawable.home_function_split_3_4, true,
                    new float[]{0, 0.5f, 1, 0.5f, 0.5f, 1, 0.5f, 0.5f},
                    new CropParams(0, 0, 1, 0.5f, null, new int[][]{{0}, {1, 2}}, null, null),
                    new CropParams(0, 0.5f, 0.5f, 0.5f, new int[][]{{0}, {1, 2}}, null, null, new int[][]{{1}, {2}}),
                    new CropParams(0.5f, 0.5f, 0.5f, 0.5f, new int[][]{{0}, {1, 2}}, null, new int[][]{{1}, {2}}, null)),

            new OutlineItem(6, R.drawable.home_function_split_3_5, true,
                    new float[]{0, 0.5f, 0.5f, 0.5f, 0.5f, 0, 0.5f, 1},
                    new CropParams(0, 0, 0.5f, 0.5f, null, new int[][]{{0}, {1}}, null, new int[][]{{0, 1}, {2}}),
                    new CropParams(0, 0.5f, 0.5f, 0.5f, new int[][]{{0}, {1}}, null, null, new int[][]{{0, 1}, {2}}),
                    new CropParams(0.5f, 0, 0.5f, 1, null, null, new int[][]{{0, 1}, {2}}, null)),

            new OutlineItem(7, R.drawable.home_function_split_3_6, true,
                    new float[]{0.5f, 0.5f, 1, 0.5f, 0.5f, 0, 0.5f, 1},
                    new CropParams(0, 0, 0.5f, 1, null, null, null, new int[][]{{0}, {1, 2}}),
                    new CropParams(0.5f, 0, 0.5f, 0.5f, null, new int[][]{{1}, {2}}, new int[][]{{0}, {1, 2}}, null),
                    new CropParams(0.5f, 0.5f, 0.5f, 0.5f, new int[][]{{1}, {2}}, null, new int[][]{{0}, {1, 2}}, null))
    };

    /**
     * First entry of the simple editor's clip list. onViewCreated fetches it, addBgMedia refetches
     * it after building the background clip, and cropMediaDuration writes the total length into
     * it.
     */
    private MediaData mediaData;
    /**
     * Text colors for the mute and loop buttons; each button takes one color per state.
     */
    private int looperTextColor = -1;
    private int closeLooperTextColor = -380356;

    private Drawable voiceOffIcon;
    private Drawable voiceOnIcon;
    private Drawable loopOffIcon;
    private Drawable loopOnIcon;
    private Drawable exchangeIcon;
    private Drawable replaceIcon;

    private View bottomMenuView;

    /**
     * Resolution of the bottom seek bar: progress runs from 0 to 2000 whatever the clip length,
     * and onProgressUpdate maps timestamps onto that range.
     */
    public static float seekBarMax = 2000f;
    private int smallGap;
    private int mediumGap;
    private int lineWidth;

    private Drawable selectedBar;

    public static int columnCount = 3;
    /**
     * toolbarHeight divided by the screen width, e.g. 144 px / 1080 px ≈ 0.133. It is static and
     * shared, and it is set in onViewCreated.
     */
    public static float previewScale;
    public static int barHeight;

    ConfirmDialog closeDialog;

    private int selectedIndex = -1;

    /**
     * Length of the whole composition. onPreviewPrepared sets it from the player, and
     * computeMaxDuration sets it when media or loops change. It is zero until then, a case
     * onProgressUpdate checks before it divides.
     */
    long totalDuration = 0;

    private TextView videoEditText;
    private View videoEditTabLayout;

    private NoScrollViewPager videoMusicPager;
    private View lineVpView;

    /**
     * Panel waiting for the media of a single pick; OnAddResList applies the media to it and sets
     * the field back to null.
     */
    private PipSplitView replaceTargetItem;
    /**
     * Panel being edited; the bottom buttons and the timeline act on it. enterItemEdit,
     * resetCurrentSticker, computeLoopDuration and hideCurCoverBmp dereference it, so a panel must
     * be chosen before they run.
     */
    PipSplitView currentItemView;
    private boolean loadingFlag;

    /**
     * Shows a still frame over every other panel at that panel's own play offset and removes the
     * still from the current panel, so only the edited panel shows live video. Panels without a
     * sticker are left as they are; the addPic argument only goes to the log.
     */
    private void setCoverBmpToOtherScreen(boolean addPic) {
        Logger2.i("dev02", "Fragment_SplitScreen-setCoverBmpToOtherScreen-skip->" + addPic);

        for (PipSplitView hSplitSingleData : activeItemViews) {
            if (currentItemView == hSplitSingleData) {
                hSplitSingleData.setFrontEditPicAt(false, 0, "setCoverBmpToOtherScreen");
            } else {
                if (hSplitSingleData.sticker != null) {
                    Logger2.i("dev02", "Fragment_SplitScreen-setCoverBmpToOtherScreen-hSplitSingleData.sticker.getPlayOffsetTime()->" + hSplitSingleData.sticker.getPlayOffsetTime());
                    hSplitSingleData.setFrontEditPicAt(true, hSplitSingleData.sticker.getPlayOffsetTime(), "setCoverBmpToOtherScreen");
                }
            }
        }
    }

    /**
     * Puts currentItemView into edit state. Video panels first disable the seek bar through
     * setVideoEditMode, then the panel is selected, the edit panel's shadow is hidden and the
     * other panels get stills. setCurSplitData then reloads the buttons and timeline and posts the
     * restart of playback.
     */
    public void enterItemEdit() {
        MediaBean mediaBean = currentItemView.mediaBean;
        if (mediaBean != null) {
            if (mediaBean.type != MediaBean.TYPE_IMAGE) {
                setVideoEditMode(true);
            }
        }

        currentItemView.select();

        setAudioPlayback(false);
        setCoverBmpToOtherScreen(true);
        setCurSplitData(currentItemView);
    }

    private List<PipSplitView> addResItemList = new ArrayList<>();
    private boolean addingRes = false;

    /**
     * Picker callback for both flows set up by dealAddAllRes and dealReplaceRes. An empty or null
     * list changes nothing.
     */
    @Override
    public void OnAddResList(List<MediaBean> reslist, ArrayList<SelectedItemAdapter.Item> addedResItems, List<MediaBean> reslist_editdetail) {

        if (reslist != null && reslist.size() > 0) {
            // Builds the background clip on the first call; later calls return at once because
            // addingRes is already set.
            addBgMedia();
            Logger2.i("dev02", "Fragment_SplitScreen-OnAddResList-reslist.size()->" + reslist.size());
            // The first media hides the layout lines and shows the player controls; the visibility
            // checks skip redundant calls afterwards.
            if (lineView.getVisibility() != View.INVISIBLE) {
                lineView.setVisibility(View.INVISIBLE);
            }
            if (playerControlJoint.getVisibility() != View.VISIBLE) {
                playerControlJoint.setVisibility(View.VISIBLE);
            }
            boolean flag = false;
            // In the bulk flow reslist.get(i) goes to addResItemList.get(i), the empty panels
            // gathered by dealAddAllRes. reslist must not be longer than that list, and
            // dealAddAllRes caps the picker at the list's size.
            if (addResType == AddResType.all) {
                flag = true;

                // Images get maxDuration before they are assigned, so they can cover any video
                // length.
                for (int i = 0; i < reslist.size(); i++) {
                    if (reslist.get(i).type == MediaBean.TYPE_IMAGE) {
                        reslist.get(i).duration = maxDuration;
                    }
                }

                for (int i = 0; i < reslist.size(); i++) {
                    addResItemList.get(i).setMedia(reslist.get(i));
                }
                for (int i = 0; i < activeItemViews.size(); i++) {
                    activeItemViews.get(i).setSelectState(false);
                }
                // Selects the first panel that was filled and moves the next button to its export
                // stage.
                addResItemList.get(0).setSelectState(true);
                updateNextButton(NextType.generate);

                // Swaps the layout and scale tabs for the video and music tabs and makes the
                // editing pager visible and touchable; initVideoMusicPager left it transparent.
                switchTab(0, true);
                topViewPager.setVisibility(View.GONE);
                topTabLayout.setVisibility(View.GONE);
                scaleTabLayout.setVisibility(View.GONE);
                videoEditTabLayout.setVisibility(View.VISIBLE);
                videoMusicPager.setAlpha(1);
                videoMusicPager.setTouchAble(true);
                videoMusicTabLayout.setVisibility(View.VISIBLE);
                lineVpView.setVisibility(View.VISIBLE);
                showGuide();

                try {
                    if (!MediaApplication.isStatisticsDisabled()) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("type", "" + currentOutlineData.type);
                        AnalyticsHelper.reportEventWithParams(context, "qhme_splitscreen_outline_apply", hashMap);
                        hashMap = new HashMap<>();
                        hashMap.put("type", "" + reslist.size());
                        AnalyticsHelper.reportEventWithParams(context, "qhme_splitscreen_add_item_num", hashMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The result guide is requested only for the first bulk add of this fragment
                // instance.
                if (!guideShown) {
                    showResultGuide(rootView);
                    guideShown = true;
                }
            } else if (addResType == AddResType.single) {
                flag = true;
                // Single flow: the picked media replaces the target's media and is also written
                // into the picker's first item, with images again stretched to maxDuration.
                if (replaceTargetItem != null) {
                    MediaBean mediaBean = reslist.get(0);
                    SelectedItemAdapter.Item item = addedResItems.get(0);
                    item.media = mediaBean;
                    if (mediaBean.type == MediaBean.TYPE_IMAGE) {
                        mediaBean.duration = maxDuration;
                    }
                    replaceTargetItem.setMedia(reslist.get(0));
                    clearItemSelection();
                    // NO_DIFF is the value refreshTrim treats as "no trim to apply", so a
                    // selection made on the old media is not applied to the new one.
                    splitVideoController.setSelDuration(SplitFrameFragment.NO_DIFF, "replace");
                    replaceTargetItem.setSelectState(true);
                    replaceTargetItem = null;

                    if (!MediaApplication.isStatisticsDisabled()) {
                        AnalyticsHelper.reportEvent(context, "qhme_splitscreen_replace_succeed");
                    }
                }
            }

            // Next stays disabled until every panel of the layout holds media. For example, a
            // three-panel layout with two panels filled gives selectedCount 2 < 3, so the button
            // is dimmed to 0.2 and disabled.
            int selectedCount = 0;
            for (PipSplitView splitView : activeItemViews) {
                if (splitView.mediaBean != null) {
                    selectedCount++;
                }
            }

            if (selectedCount < currentOutlineData.itemCount) {
                nextText.setAlpha(0.2f);
                nextText.setEnabled(false);
            } else {
                nextText.setAlpha(1f);
                nextText.setEnabled(true);
            }

            try {
                // mediaData is fetched lazily the first time media arrives. A failing lookup, such
                // as an empty clip list, is caught and leaves it null, which skips the duration
                // update below.
                if (flag && mediaData == null) {
                    List<MediaData> mediaDataList = EditorController.getSimpleInstance().getClipList();
                    mediaData = mediaDataList.get(0);
                    Logger2.i("dev02", "Fragment_SplitScreen-onViewCreated-mediaDataList.size()->" + mediaDataList.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recomputes the total, e.g. videos of 8,000 and 12,000 ms plus an image give 12,000.
            // The background clip and the music are then cropped to that length.
            if (mediaData != null) {
                totalDuration = computeMaxDuration();
                cropMediaDuration(totalDuration);
                updateMusicDuration(totalDuration, true);
                Logger2.i("dev02", "Fragment_SplitScreen-OnAddResList-total_during->" + totalDuration);
            }
            // Pushes the total into every panel's sticker and refreshes each one in the editor.
            syncDurations();
        }
    }

    /**
     * Set in onViewCreated to 457 dp; raisedMargin is derived from it.
     */
    private int contentHeightMax;

    /**
     * Bottom margin of the player controls when collapsed; onViewCreated sets it to 0.
     */
    private int collapsedMargin;

    /**
     * Raising sets the bottom margin to raisedMargin, makes the player controls transparent,
     * blocks touches on the preview and hides the drag handles. Collapsing reverses each step.
     * requestLayout on the controls is needed so the changed margin takes effect.
     */
    private void setBottomMenuVisible(boolean visible) {
        if (visible) {
            bottomParams.bottomMargin = raisedMargin;
            playerControlJoint.setAlpha(0.0f);
            playerControlJoint.requestLayout();
            touchConstraint.setTouchAnble(false);
            for (PipSplitView hSplitSingleData : activeItemViews) {
                hSplitSingleData.setExposed(true);
            }
            for (SplitDragView splitDragView : dragViews) {
                splitDragView.setImageAlpha(0);
            }

        } else {
            bottomParams.bottomMargin = collapsedMargin;
            playerControlJoint.setAlpha(1.0f);
            playerControlJoint.requestLayout();
            touchConstraint.setTouchAnble(true);
            for (PipSplitView hSplitSingleData : activeItemViews) {
                hSplitSingleData.setExposed(false);
            }
            for (SplitDragView splitDragView : dragViews) {
                splitDragView.setImageAlpha(255);
            }
        }
    }

    /**
     * Switches icon, text color and label of the loop button between its two states.
     */
    private void updateLoopButton(boolean loop) {
        if (!loop) {
            loopText.setCompoundDrawables(null, loopOnIcon, null, null);
            loopText.setTextColor(closeLooperTextColor);
            loopText.setText(AssetUtils.getString(R.string.close_looper));
        } else {
            loopText.setCompoundDrawables(null, loopOffIcon, null, null);
            loopText.setTextColor(looperTextColor);
            loopText.setText(AssetUtils.getString(R.string.start_looper));
        }
    }

    /**
     * Switches icon and text color of the mute button between its two states.
     */
    final void updateMuteButton(boolean mute) {
        if (mute) {
            muteText.setCompoundDrawables(null, voiceOnIcon, null, null);
            muteText.setTextColor(closeLooperTextColor);
        } else {
            muteText.setCompoundDrawables(null, voiceOffIcon, null, null);
            muteText.setTextColor(looperTextColor);
        }
    }

    /**
     * Disabled means unclickable and drawn at 30% alpha. updateDurationLimit disables it when the
     * current panel already sets the loop length.
     */
    final void updateLoopEnabled(boolean enabled) {
        if (enabled) {
            loopText.setEnabled(true);
            loopText.setAlpha(1f);
        } else {
            loopText.setEnabled(false);
            loopText.setAlpha(0.3f);
        }
    }

    private boolean overlayHidden = false;

    private ViewGroup rootView;

    public PlayerLayoutControler playerController;

    /**
     * Returns early until onViewCreated has found the preview container.
     */
    private void initPreviewView() {
        Logger2.i("dev02", "Fragment_SplitScreen-d-initPreviewView-01-rlPrePlay->" + previewContainer +
                "-VideoSettingController.getInstance().getResolutionWidth()->" + VideoSettingController.getInstance().getResolutionWidth() +
                "-VideoSettingController.getInstance().getResolutionHeight()->" + VideoSettingController.getInstance().getResolutionHeight());
        if (previewContainer == null) {
            return;
        }

        // Attaches the shared simple player's view and sizes its surface to the editor resolution.
        playerController = PlayerLayoutControler.getInstanceSimple();
        View playerView = playerController.getView();
        previewContainer.addView(playerView);

        playerView.requestLayout();

        playerController.manualCountSize();
        playerController.setSurfaceView(VideoSettingController.getInstance().getResolutionWidth(),
                VideoSettingController.getInstance().getResolutionHeight());
        // Resets the player bar to its duration, position 0 and no current clip before preparing a
        // new preview.
        playerController.setRightTime_temp((int) playerController.getDuration());
        playerController.setSeekBarProgress(0);
        playerController.setCurrentPlayIndex(-1);
        // beginWait shows the progress dialog before the deferred chain runs FlushCallback on the
        // QME task schedule and then WaitEndCallback on the UI schedule.
        beginWait();
        playerController.previewPrepare(-1);
        ((DeferredTask) Promise.when(Schedule.QME_TASK, new FlushCallback(this))
                .then(Schedule.UI, new WaitEndCallback(this)))
                .run(null);

        // Registers this fragment for the preview callbacks below and switches the editor manager
        // to the SKETCH scene.
        playerController.setOnPreviewListener(this);
        playerController.setSubtitleViewEditable(true);
        playerController.setPlayerBgColor(0xFF0c0b0d);
        EditorManager.getInstance().setScene(Scene.SKETCH);
        Logger2.i("dev02", "Fragment_SplitScreen-d-initPreviewView-99-rlPrePlay->" + previewContainer);
    }

    public OutlineItem getOutlineData() {
        return currentOutlineData;
    }

    /**
     * Starts as true, so the first updatePlayIcon(false) counts as a change and plays the pause
     * animation.
     */
    private boolean playIconPlaying = true;

    /**
     * Acts only when the state changes. It loads one of two Lottie assets from the images/ folder
     * and replaces all listeners, so exactly one EmptyAnimatorListener stays attached.
     */
    private void updatePlayIcon(boolean playing) {

        if (playIconPlaying != playing) {
            String jsonPath;
            if (playing) {
                jsonPath = "lottie_play01.json";
            } else {
                jsonPath = "lottie_play02.json";
            }
            if (TextUtils.isEmpty(jsonPath)) {
                return;
            }
            if (playIcon != null) {
                playIcon.setImageAssetsFolder("images/");
                playIcon.setAnimation(jsonPath);

                playIcon.playAnimation();
                playIcon.removeAllAnimatorListeners();
                playIcon.addAnimatorListener(new EmptyAnimatorListener(this));
            }
            playIconPlaying = playing;
        }
    }

    TextView currentTimeText;
    private TextView totalTimeText;
    private long totalTime;
    LottieAnimationView playIcon;
    /**
     * Length the music is trimmed to. updateMusicDuration sets it to the composition length, and
     * it is passed along with musicStart wherever the music range is rebuilt.
     */
    public long musicDuration = 0;

    /**
     * Set once updateSplitTiming has shifted the two panels against each other.
     */
    public boolean trimApplied = false;

    /**
     * The fragment's own record of playback. startPlayback and pausePlayback keep it in step with
     * the player, and updatePlayPauseIcon resends it to the player.
     */
    boolean playing = false;
    private SeekBar bottomSeekBar;
    /**
     * While true, onProgressUpdate leaves the seek bar position alone so it does not fight a drag.
     */
    boolean userSeeking = false;
    /**
     * Bottom margin used when the bottom menu is raised: contentHeightMax minus 284 dp.
     */
    private int raisedMargin;

    private SplitMusicFragment splitMusicController;

    /**
     * True between startExchangeAnimation and exitExchangeMode; while set, tryExchange consumes a
     * panel tap as the swap target.
     */
    public boolean exchangeActive = false;
    private boolean exchangeVisible = false;

    /**
     * Timeout task posted by startRecordAnim; stopRecord cancels it.
     */
    private CancelableTask recordTask;

    /**
     * hideExchangeItems removes this task from mainHandler.
     */
    CancelableTask exchangeTask = new ShowControlsRunnable(this);

    /**
     * Sets the cancelled flag and also removes the task from the handler, then closes the pip
     * dialog. It is called when the preview reports prepared or started and does nothing when no
     * task is pending.
     */
    final void stopRecord() {
        CancelableTask task = this.recordTask;
        if (task != null) {
            task.cancelled = true;
            mainHandler.removeCallbacks(task);
            this.recordTask = null;
            ProgressDialogHelper.getInstance().dismissPipDialog();
        }
    }

    /**
     * Seeks to the last timestamp reported by onProgressUpdate.
     */
    public void seekToTimestamp() {
        PlayerLayoutControler.getInstance().seekTo(currentPosition);
    }

    /**
     * Stores the stage and relabels the button; dealNext acts only on the add and generate stages.
     */
    private void updateNextButton(NextType nextType) {
        this.nextType = nextType;
        if (nextType == NextType.add) {
            nextText.setText(AssetUtils.getString(R.string.add));
        } else if (nextType == NextType.next) {
            nextText.setText(AssetUtils.getString(R.string.next_step));
        } else if (nextType == NextType.generate) {
            nextText.setText(AssetUtils.getString(R.string.export));
        }
    }

    private NextType nextType;

    private enum NextType {
        add, next, generate
    }

    /**
     * Editing page for one panel and the first page of videoMusicPager; splitMusicController is
     * the second page.
     */
    SplitFrameFragment splitVideoController;
    /**
     * Created on the first skipToMusic call and reused afterwards.
     */
    private MusicSelectFragment musicSelectFragment;

    /**
     * Reconnects the divider handles to the given panel. It rebuilds orderedItemViews by panel
     * index, detaches the handles from every frame, hides both, then attaches one per non-empty
     * edge table in left, top, right, bottom order. Active panel indexes must form 0..n-1, or the
     * array slot write overflows or leaves a gap.
     */
    public void applyOutlineToItems(PipSplitView pipSplitView) {
        SplitItemViewFrame frameView = pipSplitView.getFrameView();
        CropParams cropParams = (CropParams) frameView.getTag();
        orderedItemViews.clear();
        PipSplitView[] orderedArray = new PipSplitView[activeItemViews.size()];
        for (PipSplitView splitView : activeItemViews) {
            splitView.getFrameView().setDragViews(false, null, null, null, null);
            orderedArray[splitView.getIndex()] = splitView;
        }

        // Counts the handles used so far, so the first edge found takes drag_a and the second
        // drag_b.
        int dragnum = 0;
        for (int i = 0; i < orderedArray.length; i++) {
            PipSplitView hSplitSingleData = orderedArray[i];
            orderedItemViews.add(hSplitSingleData);
        }

        SplitDragView dragLeft = null;
        SplitDragView dragTop = null;
        SplitDragView dragRight = null;
        SplitDragView dragBottom = null;

        // Hides both handles first, so a handle the previous panel used but this one does not
        // stays hidden.
        for (int i = 0; i < dragViews.size(); i++) {
            dragViews.get(i).setVisibility(View.GONE);
        }

        int[][] leftEdges = cropParams.leftEdges;
        if (leftEdges != null && leftEdges.length > 0) {
            dragLeft = attachVerticalDrag(dragnum, cropParams, leftEdges);
            dragnum++;
        }
        int[][] topEdges = cropParams.topEdges;
        if (topEdges != null && topEdges.length > 0) {
            dragTop = attachVerticalDrag(dragnum, cropParams, topEdges);
            dragnum++;
        }
        int[][] rightEdges = cropParams.rightEdges;
        if (rightEdges != null && rightEdges.length > 0) {
            dragRight = attachHorizontalDrag(dragnum, cropParams, rightEdges);
            dragnum++;
        }
        int[][] bottomEdges = cropParams.bottomEdges;
        if (bottomEdges != null && bottomEdges.length > 0) {
            dragBottom = attachHorizontalDrag(dragnum, cropParams, bottomEdges);
        }

        // Hands the handles to the panel's frame, then relays out the split frame so the handles
        // and panels take their new places.
        frameView.setDragViews(true, dragLeft, dragTop, dragRight, dragBottom);

        splitFrameLayout.updateChildLayout();
        splitFrameLayout.requestLayout();
        splitFrameLayout.invalidate();
    }

    /**
     * Each edge table is {{items on one side}, {items on the other}}, given as positions in
     * orderedItemViews. For example, {{0, 1}, {2}} sets items 0 and 1 against item 2. This handle
     * is turned 90 degrees, and the two groups go into the second and fourth slots of
     * setDragData.
     */
    private SplitDragView attachVerticalDrag(int index, CropParams cropParams, int[][] splitTopItems) {
        // index comes from dragnum in applyOutlineToItems; requestLayout applies the new rotation
        // and visibility.
        SplitDragView dragTop = dragViews.get(index);
        dragTop.setRotation(90);
        dragTop.setVisibility(View.VISIBLE);
        dragTop.requestLayout();

        // Each position is looked up in orderedItemViews, so that list must be rebuilt before this
        // runs; a position past its size throws.
        List<PipSplitView> topArray = new ArrayList<>();
        for (int i = 0; i < splitTopItems[0].length; i++) {
            int startIndex = splitTopItems[0][i];
            PipSplitView view = orderedItemViews.get(startIndex);
            topArray.add(view);
        }
        List<PipSplitView> bottomArray = new ArrayList<>();
        for (int i = 0; i < splitTopItems[1].length; i++) {
            int endIndex = splitTopItems[1][i];
            PipSplitView view = orderedItemViews.get(endIndex);
            bottomArray.add(view);
        }
        dragTop.setDragData(true, null, topArray, null, bottomArray);
        return dragTop;
    }

    /**
     * Uses the same table format as attachVerticalDrag, but the handle is not rotated and the
     * groups go into the first and third slots of setDragData.
     */
    private SplitDragView attachHorizontalDrag(int index, CropParams cropParams, int[][] splitLeftItems) {
        // Resets any earlier 90-degree rotation, since the same two handles are reused for both
        // orientations.
        SplitDragView dragLeft = dragViews.get(index);
        dragLeft.setRotation(0f);
        dragLeft.setVisibility(View.VISIBLE);
        dragLeft.requestLayout();

        // Positions resolve against orderedItemViews as in attachVerticalDrag.
        List<PipSplitView> negativeArray = new ArrayList<>();
        for (int i = 0; i < splitLeftItems[0].length; i++) {
            int startIndex = splitLeftItems[0][i];
            PipSplitView view = orderedItemViews.get(startIndex);
            negativeArray.add(view);
        }
        List<PipSplitView> positiveArray = new ArrayList<>();
        for (int i = 0; i < splitLeftItems[1].length; i++) {
            int endIndex = splitLeftItems[1][i];
            PipSplitView view = orderedItemViews.get(endIndex);
            positiveArray.add(view);
        }
        dragLeft.setDragData(false, negativeArray, null, positiveArray, null);
        return dragLeft;
    }

    /**
     * Must be true for onHiddenChanged to show the watermark layout again.
     */
    private boolean allowShow = true;

    /**
     * Records the wanted state in videoBarVisible so switchTab can restore it on the video tab.
     * When showing, the shadow appears only while the button row is visible, and the row is gone
     * on the music tab.
     */
    final void setAudioPlayback(boolean show) {
        videoBarVisible = show;
        if (show) {
            if (buttonLayout.getVisibility() != View.GONE) {
                SplitFrameFragment videoEditPanelFragment = this.splitVideoController;
                if (videoEditPanelFragment != null) {
                    videoEditPanelFragment.setShadowVisible(true);
                }
            }
        } else {
            SplitFrameFragment videoEditPanelFragment = this.splitVideoController;
            if (videoEditPanelFragment != null) {
                videoEditPanelFragment.setShadowVisible(false);
            }
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Shows or hides the preview container; does nothing before the container exists.
     */
    private void hasVideoMaterial(boolean has) {
        Logger2.i("dev02", "SimpleEditActivity--hasVideoMaterial--hasVideoMaterial-->" + has);
        if (previewContainer == null) {
            return;
        }

        if (has) {
            previewContainer.setVisibility(View.VISIBLE);
        } else {
            previewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the player view, resets the player and drops the reference. previewRemoved records
     * whether anything was removed, so onResume rebuilds the preview only in that case.
     */
    private void removePreviewView() {
        Logger2.i("dev02", "Fragment_SplitScreen-d-removePreviewView-01-rlPrePlay->" + previewContainer);
        previewRemoved = false;
        if (previewContainer != null && previewContainer.getChildCount() > 0) {
            previewContainer.removeAllViews();
            if (playerController != null) {
                playerController.showForeground();
                playerController.resetPlayer();
                playerController = null;
            }
            previewRemoved = true;
        }
    }

    private void releaseLoading() {
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }

    /**
     * Rebuilds the preview, which opens the wait dialog through beginWait, then closes that dialog
     * at once.
     */
    private void resetPreviewView() {
        Logger2.i("dev02", "Fragment_SplitScreen-d-resetPreviewView-01-rlPrePlay->" + previewContainer);
        initPreviewView();
        releaseLoading();
    }

    /**
     * Pairs a bitmap with the timestamp it belongs to.
     */
    public class SplitBitmapHolder {
        public Bitmap bitmap;
        public long timestamp;
    }

    /**
     * Makes ensureCaptured pause playback only once.
     */
    private boolean previewStarted = false;

    /**
     * Removes the still frame from every active panel.
     */
    private void hideCoverBitmaps() {
        for (PipSplitView splitSingleData : activeItemViews) {
            splitSingleData.setFrontEditPicAt(false, 0, "hideCoverBmp");
        }
    }

    private boolean guideShown = false;

    private void showResultGuide(ViewGroup rootView) {
    }

    private MaxRecyclerView qualityRecycler;
    QualitySelectAdapter qualityAdapter;
    /**
     * True while the quality menu is shown. toggleQualityMenu flips it, and dealNext exports only
     * when it was already true.
     */
    boolean bottomMenuShown = false;

    /**
     * True while a video panel is being trimmed; the seek bar is disabled and both it and the time
     * label show 0.
     */
    private boolean editMode = false;

    private TextView nextNewText;
    /**
     * Entries from QualitySelector; doNext indexes them with the saved quality preference, and
     * toggleQualityMenu retitles all but the last.
     */
    private List<ProjectInfo> qualityItems;

    /**
     * The shadow state last asked of setAudioPlayback, reapplied when the video tab is selected
     * again.
     */
    private boolean videoBarVisible;

    /**
     * Creates the tab bar drawables on first use; selectTopTab creates them too, whichever runs
     * first. Position 1 opens the music page, restarts its seek updates, hands it every panel's
     * sticker with the current music range and hides the panel buttons. Any other position returns
     * to the video page and restores the shadow state.
     */
    final void switchTab(final int position, boolean smooth) {
        if (selectedBar == null) {
            int height = Tools.dp2px(context, 2.0f);
            selectedBar = Tools.createRoundDrawable(0xFF0087FF, 0);
            selectedBar.setBounds(0, 0, Tools.dp2px(context, 59.0f), height);
            unselectedBar = Tools.createRoundDrawable(0x000087FF, 0);
            unselectedBar.setBounds(0, 0, Tools.dp2px(context, 59.0f), height);
        }
        if (position == 1) {
            videoMusicPager.setCurrentItem(1, true);

            splitMusicController.scheduleSeekUpdate();

            List<PIPVideoSticker> list = new ArrayList<>();
            for (PipSplitView item : activeItemViews) {
                list.add(item.sticker);
            }
            splitMusicController.setStickers(list, musicStart, musicDuration);

            buttonLayout.setVisibility(View.GONE);
            if (!MediaApplication.isStatisticsDisabled()) {
                AnalyticsHelper.reportEvent(getContext(), "qhme_split_screen_music_tab_click");
            }
        } else {
            videoMusicPager.setCurrentItem(0, true);

            buttonLayout.setVisibility(View.VISIBLE);
            setAudioPlayback(videoBarVisible);
        }
    }

    /**
     * Tears the editor down when leaving: unjoins the simple player, empties and hides the
     * preview, clears the editor context and the log file, unregisters from the router and the
     * template control, and drops pending handler work.
     */
    final void dealBackRelease() {
        Logger2.i("dev02", "Fragment_SplitScreen-dealBack--01->");

        PlayerLayoutControler.getInstance().setJionSimple(false);
        if (previewContainer != null) {
            previewContainer.removeAllViews();
            previewContainer.setVisibility(View.GONE);
        }
        editor_context.getInstance().clearAll();

        FlowLogToFile.getInstance().releaseFile(true);
        FragmentRouter.removeFragment(Fragment_SplitScreen.class);

        TemplatePlayControl.setITemplatePlayControl(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Needs at least two active panels; onViewCreated activates exactly two before calling it. The
     * first panel is attached to the edit page together with bottomMenuView, so initBottomControls
     * must have run.
     */
    private void initVideoMusicPager(View rootView) {

        PipSplitView singleData1 = activeItemViews.get(0);
        PipSplitView singleData2 = activeItemViews.get(1);

        FragmentManager fragmentManager = getChildFragmentManager();
        splitVideoController = new SplitFrameFragment();
        splitVideoController.attach(this, singleData1, bottomMenuView);

        splitMusicController = new SplitMusicFragment();
        splitMusicController.setSplitScreen(this);

        SplitPanelPagerAdapter tempAdapter = new SplitPanelPagerAdapter(rootView.getContext(), fragmentManager, splitVideoController, splitMusicController);

        videoMusicPager = (NoScrollViewPager) rootView.findViewById(R.id.video_music_vp);
        videoMusicPager.setNoScroll(true);
        videoMusicPager.setAlpha(0);
        // The pager starts on the music page, transparent, unscrollable and untouchable;
        // OnAddResList later switches it to page 0 and makes it visible and touchable.
        videoMusicPager.setAdapter(tempAdapter);
        videoMusicPager.setCurrentItem(1);

        lineVpView = rootView.findViewById(R.id.line_vp);
        videoMusicTabLayout = (SmartTabLayout) rootView.findViewById(R.id.video_music_Select);
        videoMusicTabLayout.setViewPager(videoMusicPager);

        videoMusicTabLayout.setVisibility(View.GONE);
        videoMusicPager.setTouchAble(false);
    }

    /**
     * Shows the drag guide at most once. The preference is cleared right after showing, so later
     * calls and later sessions skip it. The guide targets drag_a and is told whether the layout is
     * portrait.
     */
    private void showGuide() {
        boolean show = (boolean) PrefHelper.getValue(getContext(), "show_video_split_guide", true);
        if (show) {
            splitGuideView.setVisibility(View.VISIBLE);
            splitGuideView.setClickable(true);
            splitGuideView.setOnClickListener(splitGuideView);
            splitGuideView.setDragTarget(!currentOutlineData.landscape, rootView.findViewById(R.id.drag_a));

            // Positioning waits for a layout pass, through a listener that also gets the observer
            // it was added to.
            if (splitVideoController.getContentView() != null) {
                ViewTreeObserver observer = splitVideoController.getContentView().getViewTreeObserver();
                if (observer != null) {
                    observer.addOnGlobalLayoutListener(new TopPositionLayoutListener(this, observer));
                }
            }

            PrefHelper.putValue(getContext(), "show_video_split_guide", false);
        }
    }

    /**
     * pausePlayback and startPlayback keep the playing flag, the player, the icon and the edit
     * panel's shadow in step.
     */
    final void pausePlayback() {
        playing = false;
        PlayerLayoutControler.getInstance().dealStartPause();
        updatePlayIcon(false);
        SplitFrameFragment videoEditPanelFragment = this.splitVideoController;
        if (videoEditPanelFragment != null) {
            videoEditPanelFragment.setShadowVisible(false);
        }
    }

    final void startPlayback() {
        playing = true;
        PlayerLayoutControler.getInstance().dealStartPlay();
        updatePlayIcon(true);
        SplitFrameFragment videoEditPanelFragment = this.splitVideoController;
        if (videoEditPanelFragment != null) {
            videoEditPanelFragment.setShadowVisible(true);
        }
    }

    /**
     * Ignored while loading is set, which LoadingEndEvent clears. The exit dialog is built once
     * and reused.
     */
    final void dealBack() {
        if (!loading) {
            if (closeDialog == null) {
                closeDialog = new ConfirmDialog((Activity) getContext())
                        .setContent(AssetUtils.getString(R.string.makesure_exit_editor))
                        .setSureButton(new ResetClickListener(this), AssetUtils.getString(R.string.exist), "")
                        .setCancelButton(new ActionClickListener(this), AssetUtils.getString(R.string.cancel), "");
            }
            closeDialog.show();
        }
    }

    /**
     * In the add stage it opens the picker for every empty panel, starting at panel 0. In the
     * generate stage the first tap opens the quality menu. A tap while the menu is open pauses,
     * rewinds, starts the export through doNext, and the toggle then closes the menu.
     */
    final void dealNext() {

        Logger2.i("dev02", "Fragment_SplitScreen-dealNext-curNextType->" + nextType);

        if (nextType == NextType.add) {
            try {
                if (!MediaApplication.isStatisticsDisabled()) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("type", "right_top");
                    AnalyticsHelper.reportEventWithParams(context, "qhme_splitscreen_add_type", hashMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dealAddAllRes(nextText, 0, null, null);
        } else if (nextType == NextType.generate) {
            if (bottomMenuShown) {
                pausePlayback();
                stopAndRewind();
                if (!MediaApplication.isStatisticsDisabled()) {
                    AnalyticsHelper.reportEvent(context, "qhme_splitscreen_output_click");
                }
                doNext(true);
            }
            toggleQualityMenu();
        }
    }

    /**
     * Flips exchangeVisible and shows or hides the exchange mark on every other panel that has
     * media. If a panel reports failure, the marks on all panels are hidden.
     */
    final void toggleExchangeMode() {
        exchangeVisible = !exchangeVisible;
        for (PipSplitView splitSingleData : activeItemViews) {
            if (splitSingleData != null) {
                if (currentItemView != null && splitSingleData.mediaBean != null) {
                    if (!splitSingleData.equals(currentItemView)) {
                        boolean success = splitSingleData.setExchangeVisible(exchangeVisible);
                        if (!success) {
                            hideExchangeItems();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when exchange mode consumed the tap. Tapping the current panel shows a toast
     * and stays in the mode; any other panel closes the mode and swaps places with the current
     * one.
     */
    public boolean tryExchange(PipSplitView hSplitSingleData) {
        if (exchangeActive) {
            if (hSplitSingleData == currentItemView) {
                ToastUtils.showToast(AssetUtils.getString(R.string.close_looper));
                return true;
            }
            exitExchangeMode();
            dealExchange(hSplitSingleData, currentItemView);
            return true;
        }
        return false;
    }

    /**
     * Starts from a fully opaque background and zero margin and runs a 240 ms hide animation.
     * HideOnEndAnimatorListener receives its end.
     */
    final void exitExchangeMode() {
        exchangeActive = false;
        cancelExchangeAnimation();

        exchangeBigBg.setAlpha(1f);
        exchangeContentParams.bottomMargin = 0;
        exchangeLayout.setVisibility(View.VISIBLE);
        exchangeAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        exchangeAnimator.addUpdateListener(new HideAnimatorUpdater(this));
        exchangeAnimator.addListener(new HideOnEndAnimatorListener(this));
        exchangeAnimator.setDuration(240);
        exchangeAnimator.start();

        hideExchangeItems();
    }

    /**
     * Starts from a transparent background with the content pushed down by toolbarHeight, then
     * animates in over 240 ms.
     */
    final void startExchangeAnimation() {
        exchangeActive = true;
        cancelExchangeAnimation();

        exchangeBigBg.setAlpha(0f);
        exchangeContentParams.bottomMargin = -toolbarHeight;
        exchangeLayout.setVisibility(View.VISIBLE);

        exchangeAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        exchangeAnimator.addUpdateListener(new ShowAnimatorUpdater(this));
        exchangeAnimator.addListener(new BlankAnimatorListener(this));
        exchangeAnimator.setDuration(240);
        exchangeAnimator.start();

        restoreExchangeItems();
    }

    private void cancelExchangeAnimation() {
        if (exchangeAnimator != null) {
            exchangeAnimator.cancel();
            exchangeAnimator = null;
        }
    }

    private void restoreExchangeItems() {
        exchangeVisible = false;
        for (PipSplitView splitSingleData : activeItemViews) {
            if (splitSingleData != null) {
                if (currentItemView != null && splitSingleData.mediaBean != null) {
                    if (!splitSingleData.equals(currentItemView)) {
                        splitSingleData.showExchangeAnim();
                    }
                }
            }
        }
    }

    private void hideExchangeItems() {
        exchangeVisible = true;
        mainHandler.removeCallbacks(exchangeTask);
        for (PipSplitView splitSingleData : activeItemViews) {
            if (splitSingleData != null) {
                if (currentItemView != null && splitSingleData.mediaBean != null) {
                    if (!splitSingleData.equals(currentItemView)) {
                        splitSingleData.hideExchangeAnim();
                    }
                }
            }
        }
    }

    /**
     * Swaps index and layout between two panels. The CropParams objects stay attached as view
     * tags, so their contents are swapped through a copy; without the clone the second copyFrom
     * would read values already overwritten. For example, A at index 0 on the top half and B at
     * index 1 on the bottom end up as A at index 1 on the bottom and B at index 0 on the top.
     */
    private void dealExchange(PipSplitView targetItem, PipSplitView selfItem) {
        Logger2.i("dev02", "Fragment_SplitScreen-dealExchange-01->");
        beginWait();
        int targetIndex = targetItem.getIndex();
        targetItem.setIndex(selfItem.getIndex());
        selfItem.setIndex(targetIndex);
        CropParams cropSelf = (CropParams) targetItem.getFrameView().getTag();
        CropParams cropTarget = (CropParams) selfItem.getFrameView().getTag();

        CropParams tempClone = new CropParams(cropSelf);
        cropSelf.copyFrom(cropTarget);
        cropTarget.copyFrom(tempClone);
        splitFrameLayout.updateChildLayout();

        targetItem.refreshLayout();
        selfItem.refreshLayout();

        PlayerLayoutControler.getInstance().refresh();
        selfItem.setFrontEditPic(false, "dealExchange_new");
        targetItem.setFrontEditPic(false, "dealExchange_new");
        // Reapplies the selection so the highlight follows the selected panel to its new place.
        if (targetItem.selected) {
            targetItem.setSelectState(true);
        } else if (selfItem.selected) {
            selfItem.setSelectState(true);
        }
        endWait();
    }

    /**
     * Last timestamp from onProgressUpdate, read by seekToTimestamp and loadCoverBitmaps.
     */
    private long currentPosition;

    /**
     * Offsets the first two panels against each other. For example, splitPoint 3000 with lengths
     * 10000 and 8000 gives 0–10000 and 3000–11000 with music from 3000. splitPoint -2000 gives
     * 2000–12000 and 0–8000 with music from 0. Both panels need stickers.
     */
    public void updateSplitTiming(long splitPoint) {

        PipSplitView singleData1 = activeItemViews.get(0);
        PipSplitView singleData2 = activeItemViews.get(1);

        long duration1 = singleData1.sticker.getOrgDuration();
        long duration2 = singleData2.sticker.getOrgDuration();

        if (splitPoint >= 0) {
            singleData1.sticker.setStartTime(0);
            singleData1.sticker.setEndTime(duration1);

            singleData2.sticker.setStartTime(splitPoint);
            singleData2.sticker.setEndTime(splitPoint + duration2);

        } else {
            singleData1.sticker.setStartTime(-splitPoint);
            singleData1.sticker.setEndTime(-splitPoint + duration1);

            singleData2.sticker.setStartTime(0);
            singleData2.sticker.setEndTime(duration2);
        }
        musicStart = Math.max(splitPoint, 0);
        PlayerLayoutControler.getInstance().needSeek(musicStart);

        List<PIPVideoSticker> positionList = new ArrayList<>();
        positionList.add(singleData1.sticker);
        positionList.add(singleData2.sticker);

        // The music keeps its length and moves with musicStart; the editor then refreshes both
        // stickers and the audio together.
        BaseAudioBean audioBean = splitMusicController.getAudioBean();
        if (audioBean != null) {
            audioBean.setStartTime(musicStart);
            audioBean.setEndTime(musicStart + musicDuration);
        }

        editor_context.getInstance().refreshStickersAndAudio(positionList, audioBean);

        trimApplied = true;
    }

    public void updateTotalTime(long newTime) {
        Logger2.i("dev02", "Fragment_SplitScreen-updateTotalTime-duration->" + newTime);
        totalTime = newTime;
        totalTimeText.setText(TimeFormatter.formatDuration(newTime));
    }

    /**
     * Ends any timeline drag, applies the current panel's pending trim, seeks to 0 and removes all
     * stills.
     */
    public void stopAndRewind() {

        if (splitVideoController.getDragMark()) {
            splitVideoController.setDragMark(false, "play");
        }
        refreshTrim(currentItemView);
        PlayerLayoutControler.getInstance().seekTo(0);
        hideCoverBitmaps();
    }

    /**
     * The loop length is the longest of the argument and the other videos. If the current panel
     * already reaches it, looping cannot add anything and the button is disabled. For example,
     * 12000 against another 8000 gives 12000 and disabled; 5000 against 8000 gives 8000 and
     * enabled.
     */
    public void updateDurationLimit(long duration) {

        long newTime = computeLoopDuration(duration);
        updateTotalTime(newTime);

        if (duration >= newTime) {
            updateLoopEnabled(false);
        } else {
            updateLoopEnabled(true);
        }
    }

    /**
     * Either way the seek bar is reset to 0.
     */
    public void setVideoEditMode(boolean mark) {
        Logger2.i("dev02", "Fragment_SplitScreen-setVideoEditMode-mark->" + mark);
        this.editMode = mark;
        if (mark) {
            bottomSeekBar.setEnabled(false);
        } else {
            bottomSeekBar.setEnabled(true);
        }
        bottomSeekBar.setProgress(0);
    }

    /**
     * Fades in and slides the quality menu down by 93 dp plus the status bar height over 300 ms;
     * hideQualityMenu mirrors this and ends through HideViewsAnimatorListener.
     */
    private void showQualityMenu() {
        qualitySettingLayout.setVisibility(View.VISIBLE);
        qualitySettingLayout.animate().alpha(1.0f).setDuration(300).start();
        qualitySettingLayout.animate().translationY(ScreenUtils.dp2pxApp(93f) + ScreenUtils.getStatusBarHeight(getContext())).setDuration(300).start();

        qualityHeaderView.setVisibility(View.VISIBLE);
        qualityHeaderView.animate().alpha(1.0f).setDuration(300).start();
    }

    final void hideQualityMenu() {

        qualitySettingLayout.animate().alpha(0.0f).setDuration(300).start();
        qualitySettingLayout.animate().setListener(new HideViewsAnimatorListener(this))
                .translationY(ScreenUtils.dp2pxApp(-93f) - ScreenUtils.getStatusBarHeight(getContext())).setDuration(300).start();

        qualityHeaderView.animate().alpha(0.0f).setDuration(300).start();
    }

    /**
     * Before showing, each entry except the last is retitled with a size estimate from the player
     * duration divided by 1000. The flag flips after either branch.
     */
    final void toggleQualityMenu() {

        if (bottomMenuShown) {
            hideQualityMenu();
        } else {
            for (int i = 0; i < qualityItems.size() - 1; i++) {
                qualityItems.get(i).setTitle(QualitySelector.getInstance().formatSizeForRes(i, qualityItems.get(i).position, PlayerLayoutControler.getInstance().getDuration() / 1000));
            }
            qualityAdapter.notifyDataSetChanged();
            showQualityMenu();
        }
        bottomMenuShown = !bottomMenuShown;
    }

    final void onPlayButtonTap() {
        togglePlay();
    }

    private final boolean allowPreview = true;

    /**
     * Both methods run ThreadGuard's thread check before showing or hiding the shared progress
     * dialog.
     */
    private void beginWait() {
        ThreadGuard.checkThread();
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
    }

    final void endWait() {
        ThreadGuard.checkThread();
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }

    /**
     * Runs once per doNext, which resets exporting. If no cover exists yet, loadCoverBitmaps
     * builds one and calls back into this method through prepareCoverBitmaps; that nested call
     * returns at once because exporting is already set. The cover then goes to a new compose
     * screen and the dialog closes.
     */
    final void finishExport(String mark) {

        Logger2.i("dev02", "190531sppFragment_SplitScreen-doNextFinal-01-doNextFinal_mark->" + exporting + "-mark->" + mark);

        if (exporting) {
            return;
        }
        exporting = true;
        VideoSettingController.getInstance().setOutputFilePath("");
        ComposeFragment composeFragment = ComposeFragment.newInstance(ComposeFragment.SINGLE_FUNCTION_FROM, ComposeFragment.STATE_ERROR, "");
        if (capturedBitmap == null) {
            loadCoverBitmaps();
        }
        composeFragment.setCoverBitmap(capturedBitmap);

        BaseContextFragment.initFragment(context, composeFragment);

        QualitySelector.getInstance().resetFastExport();
        endWait();

        try {
            BaseAudioBean audioBean = splitMusicController.getAudioBean();
            if (audioBean != null) {
                if (!MediaApplication.isStatisticsDisabled()) {
                    AnalyticsHelper.reportEvent(getContext(), "qhme_split_screen_compose_exist_music");
                }
            }

            if (!MediaApplication.isStatisticsDisabled()) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("type", touchConstraintParams.dimensionRatio);
                AnalyticsHelper.reportEventWithParams(context, "qhme_splitscreen_scaleframe_apply", hashMap);
            }

            // Counts image and video panels for the statistics; video panels with a sticker also
            // count toward loop, mute and drag totals. Errors in reporting are caught so they
            // cannot stop the export.
            int imgNum = 0;
            int videoNum = 0;
            int volumeNum = 0;
            int loopNum = 0;
            int adjustNum = 0;

            for (PipSplitView splitSingleData : activeItemViews) {
                if (splitSingleData.mediaBean != null) {
                    if (splitSingleData.mediaBean.type == MediaBean.TYPE_IMAGE) {
                        imgNum += 1;
                    } else {
                        videoNum += 1;
                        if (splitSingleData.sticker != null) {
                            if (!splitSingleData.sticker.getLoopRemain()) {
                                loopNum++;
                            }
                            if (splitSingleData.sticker.getVolume() == 0) {
                                volumeNum++;
                            }
                            if (splitSingleData.dragging) {
                                adjustNum++;
                            }
                        }
                    }
                }
            }

            if (!MediaApplication.isStatisticsDisabled()) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("type", "" + volumeNum);
                AnalyticsHelper.reportEventWithParams(context, "qhme_splitscreen_mute", hashMap);
                hashMap = new HashMap<>();
                hashMap.put("type", "" + imgNum);
                AnalyticsHelper.reportEventWithParams(context, "qhme_splitscreen_output_image_num", hashMap);
                hashMap = new HashMap<>();
                hashMap.put("type", "" + videoNum);
                AnalyticsHelper.reportEventWithParams(context, "qhme_splitscreen_output_video_num", hashMap);
                hashMap = new HashMap<>();
                hashMap.put("type", "" + loopNum);
                AnalyticsHelper.reportEventWithParams(context, "qhme_splitscreen_output_loop_num", hashMap);
                hashMap = new HashMap<>();
                hashMap.put("type", "" + adjustNum);
                AnalyticsHelper.reportEventWithParams(context, "qhme_splitscreen_output_adjust_num", hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resetting progressTick makes the next progress updates resync the play icon.
     */
    @Override
    public void onPreviewStoped() {
        Logger2.i("dev02", "Fragment_SplitScreen-onPreviewStoped-playState->" + playing);
        progressTick = 0;
    }

    @Override
    public void onMltPrepared() {

    }

    /**
     * Takes the composition length from the player once the preview is ready and closes the
     * pending timeout dialog. Failures are caught, e.g. while playerController is null after
     * removePreviewView.
     */
    @Override
    public void onPreviewPrepared() {
        Logger2.i("dev02", "Fragment_SplitScreen-onPreviewPrepared-Thread.getName->" + Thread.currentThread().getName()
                + "-playState->" + playing);
        try {
            totalDuration = playerController.getDuration();
            playerController.setRightTime_temp((int) totalDuration);
            progressTick = 0;
            updatePlayPauseIcon();
            stopRecord();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewPaused() {
        Logger2.i("dev02", "Fragment_SplitScreen-onPreviewPaused-playState->" + playing);
        try {
            progressTick = 0;

            bgEditView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends the fragment's play or pause state to the player, so the player follows the flag
     * rather than the other way round.
     */
    private void updatePlayPauseIcon() {
        if (playing) {
            PlayerLayoutControler.getInstance().dealStartPlay();
        } else {
            PlayerLayoutControler.getInstance().dealStartPause();
        }
        updatePlayIcon(playing);
    }

    @Override
    public void onPreviewStarted() {
        Logger2.i("dev02", "Fragment_SplitScreen-onPreviewStarted-playState->" + playing);
        stopRecord();
    }

    @Override
    public void onPreviewError(int errorCode) {
    }

    /**
     * Posts to mainHandler so onProgressUpdate touches views on the main thread.
     */
    @Override
    public void onPreviewUpdateProgress(int progress, long timestamp) {
        mainHandler.post(new TimedSeekRunnable(this, progress, timestamp));
    }

    /**
     * Counts the icon resyncs since the last reset; onProgressUpdate stops resyncing after six.
     */
    private int progressTick = 0;

    /**
     * Requires currentItemView to be set.
     */
    public void hideCurCoverBmp() {
        Logger2.i("dev02", "Fragment_SplitScreen-onPreviewUpdateProgress_main-hideCurCoverBmp");
        currentItemView.setFrontEditPicAt(false, 0, "hideCurCoverBmp");
    }

    /**
     * Maps the timestamp onto the bar as seekBarMax * timestamp / (totalDuration - 100). For
     * example, total 10100 and timestamp 5000 give 2000 * 5000 / 10000 = 1000. The bar reaches
     * 1999 about 100 ms before the end, which pauses playback and re-enters panel edit.
     */
    public void onProgressUpdate(final int progress, final long timestamp) {

        Logger2.i("dev02", "Fragment_SplitScreen-onPreviewUpdateProgress_main-progress->" + progress + "-timestamp->" + timestamp + "-total_during->" + totalDuration);

        currentPosition = timestamp;
        if (!userSeeking) {
            if (totalDuration == 0) {
                bottomSeekBar.setProgress(0);
            } else {
                int hProgress = (int) (seekBarMax * ((float) timestamp / (totalDuration - 100)));

                if (editMode) {
                    bottomSeekBar.setProgress(0);
                } else {
                    bottomSeekBar.setProgress(hProgress);
                }

                Logger2.i("dev02", "Fragment_SplitScreen-onPreviewUpdateProgress_main-play_pause_control_set_self->true"
                        + "-hProgress" + hProgress + "-SeekBarMax->" + seekBarMax);

                if (hProgress >= seekBarMax - 1) {
                    progressTick = 0;
                    pausePlayback();
                    enterItemEdit();
                }
            }
        }
        if (editMode) {
            currentTimeText.setText(TimeFormatter.formatDuration(0L));
        } else {
            currentTimeText.setText(TimeFormatter.formatDuration(timestamp));
        }

        // Within 48 ms of the end the tick resets, so the last updates resync the icon with the
        // player again.
        if (timestamp >= totalDuration - 48) {
            progressTick = 0;
        }
        if (progressTick < 6) {
            updatePlayPauseIcon();
            progressTick++;
        }

        if (splitMusicController != null) {
            splitMusicController.setPlayPosition(timestamp);
        }
    }

    /**
     * Applies the old panel's pending trim before switching, then sets the button row for the new
     * panel: 70 dp up with mute, loop and time edit hidden for an image, 32 dp with them shown for
     * a video. The panel must have media and a sticker. Playback restarts in a
     * StartPlaybackRunnable posted 8 ms later.
     */
    public void setCurSplitData(PipSplitView hSplitSingleData) {
        Logger2.i("dev02", "Fragment_SplitScreen-setCurSplitDataButtonState-01->");

        if (currentItemView != null) {
            refreshTrim(currentItemView);
        }
        splitVideoController.setTimelineInteractive(false);

        currentItemView = hSplitSingleData;
        if (hSplitSingleData.getMediaBean().type == MediaBean.TYPE_IMAGE) {
            ((RelativeLayout.LayoutParams) buttonLayout.getLayoutParams()).bottomMargin = Tools.dp2px(context, 70.0f);
            muteText.setVisibility(View.GONE);
            loopText.setVisibility(View.GONE);
            splitVideoController.setTimeEditVisible(false);
        } else {
            ((RelativeLayout.LayoutParams) buttonLayout.getLayoutParams()).bottomMargin = Tools.dp2px(context, 32.0f);
            muteText.setVisibility(View.VISIBLE);
            loopText.setVisibility(View.VISIBLE);
            splitVideoController.setTimeEditVisible(true);
        }
        buttonLayout.requestLayout();

        setAudioPlayback(false);

        updateMuteButton(currentItemView.isMuted());
        updateLoopButton(currentItemView.isLooping());
        // Read before resetCurrentSticker changes the sticker's range.
        long duration = currentItemView.sticker.getDuration();
        resetCurrentSticker();
        pausePlayback();
        splitVideoController.setDragMark(false, "setCurSplitData");
        if (currentItemView != null && currentItemView.sticker != null) {
            if (currentItemView.mediaBean.type != MediaBean.TYPE_IMAGE) {
                updateDurationLimit(duration);
            } else {
                updateDurationLimit(computeMaxDuration());
                hideCoverBitmaps();
            }
        }
        mainHandler.postDelayed(new StartPlaybackRunnable(this), 8);
    }

    public PipSplitView getCurrentItem() {
        return currentItemView;
    }

    /**
     * Recomputes the total and, when it changed, recrops the background clip and the music. Every
     * sticker gets the new total, and only the given sticker is refreshed in the editor.
     */
    public void refreshStickerLoop(PIPVideoSticker sticker) {
        sticker.setLoopRemain(sticker.getLoopRemain());
        long maxTime = computeMaxDuration();
        if (maxTime != totalDuration) {
            totalDuration = maxTime;
            cropMediaDuration(totalDuration);
            updateMusicDuration(totalDuration, true);
        }

        for (PipSplitView hSplitSingleData : activeItemViews) {
            if (hSplitSingleData.sticker != null) {
                hSplitSingleData.sticker.total_time = totalDuration;
            }
        }

        editor_context.getInstance().refreshPipSticker(sticker);
    }

    /**
     * Same recomputation as refreshStickerLoop, but it refreshes every panel's sticker in the
     * editor.
     */
    private void syncDurations() {
        long maxTime = computeMaxDuration();
        if (maxTime != totalDuration) {
            totalDuration = maxTime;
            cropMediaDuration(totalDuration);
            updateMusicDuration(totalDuration, true);
        }

        for (PipSplitView hSplitSingleData : activeItemViews) {
            if (hSplitSingleData.sticker != null) {
                hSplitSingleData.sticker.total_time = totalDuration;
                editor_context.getInstance().refreshPipSticker(hSplitSingleData.sticker);
            }
        }
    }

    /**
     * Collects the empty panels starting at the given index and wrapping around. With three
     * panels, start 1 and panels 0 and 2 empty, it visits 1, 2, 0 and gets [panel 2, panel 0]. The
     * picker's maximum is that count.
     */
    public void dealAddAllRes(Object o, int hSplitSingleData, Runnable addRes, Runnable replaceRes) {

        addResItemList.clear();
        for (int i = hSplitSingleData; i < activeItemViews.size(); i++) {
            PipSplitView async = activeItemViews.get(i);
            if (!async.hasMedia()) {
                addResItemList.add(async);
            }
            // wrap around to the first item until the start index is reached again
            if (i + 1 == activeItemViews.size()) {
                i = -1;
            }
            if (i + 1 == hSplitSingleData) {
                break;
            }
        }

        int max = addResItemList.size();

        Logger2.i("dev02", "Fragment_SplitScreen-dealAddAllRes-max->" + max);

        addResType = AddResType.all;
        SelectListHelper.clearSelected();
        SelectFragment fragment = SelectFragment.newInstance(true, 1, 1, max, false);
        fragment.setTemplateFlag(true);
        fragment.setAddResListener(this);
        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);

        if (!MediaApplication.isStatisticsDisabled()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_splitscreen_add_items_entry");
        }
    }

    /**
     * Opens the picker for exactly one item to replace the given panel's media; the index and
     * runnable arguments are not read.
     */
    public void dealReplaceRes(int index, PipSplitView hSplitSingleData, Runnable addRes, Runnable replaceRes) {
        replaceTargetItem = hSplitSingleData;
        addResType = AddResType.single;
        SelectListHelper.clearSelected();
        SelectFragment fragment = SelectFragment.newInstance(true, 1, 1, 1, false);
        fragment.setTemplateFlag(true);
        fragment.setAddResListener(this);
        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);
        ToastUtils.showToast(AssetUtils.getString(R.string.please_select_replaced_res));
    }

    public void setOutlineData(OutlineItem outlineItem) {
        currentOutlineData = outlineItem;
        applyOutlineData(outlineItem);
    }

    /**
     * Shows the first itemCount panels, each tagged with its CropParams, and hides the rest; the
     * layout must have at least itemCount crops. It reads currentOutlineData through
     * applyItemLayout, so it has to be set first, as setOutlineData does.
     */
    protected void applyOutlineData(OutlineItem outlineItem) {
        activeItemViews.clear();
        for (int i = 0; i < allItemViews.size(); i++) {
            PipSplitView hSplitSingleData = allItemViews.get(i);
            if (i < outlineItem.itemCount) {
                hSplitSingleData.getFrameView().setTag(outlineItem.crops[i]);
                hSplitSingleData.getFrameView().setVisibility(View.VISIBLE);
                activeItemViews.add(hSplitSingleData);
            } else {
                hSplitSingleData.getFrameView().setVisibility(View.GONE);
            }
        }
        lineView.setLineType(outlineItem.lines);
        applyItemLayout();
        Logger2.i("dev02", "Fragment_SplitScreen-setOutLine_frameLayout-mOutLineData.landscape->" + outlineItem.landscape);
        splitFrameLayout.updateChildLayout();
        splitFrameLayout.requestLayout();
        splitFrameLayout.invalidate();
        if (!MediaApplication.isStatisticsDisabled()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "" + outlineItem.type);
            AnalyticsHelper.reportEventWithParams(context, "qhme_splitscreen_outline_click", hashMap);
        }
    }

    /**
     * Clears the watermark, turns off the album flag and marks the watermark credit as used. It
     * seeks back to the current position one second later through SafeSeekRunnable.
     */
    @Override
    public void closeWaterMark() {
        if (getContext() != null) {
            AnalyticsHelper.reportEvent(getContext(), "qhme_watermark_close");
            EventLogger.logEvent(getContext(), "ve_template_watermark_del");
        }

        VideoSettingController.getInstance().clearWatermark();
        AlbumSelectUtils.enabled = false;

        editor_context.getInstance().setWatermarkCreditConsumed(true);

        long position = PlayerLayoutControler.getInstance().getCurrentTime();
        mainHandler.postDelayed(new SafeSeekRunnable(this, position), 1000);
    }

    /**
     * loading is cleared by LoadingEndEvent and blocks dealBack and the watermark overlay;
     * exporting guards finishExport.
     */
    private boolean loading = false;
    private boolean exporting = false;

    /**
     * Start of the music on the timeline, moved by updateSplitTiming.
     */
    public long musicStart = 0;

    /**
     * Posted 3500 ms after doNext; prepareCoverBitmaps removes it once it has finished the export
     * itself.
     */
    private Runnable captureRunnable = new FinishExportRunnable(this);

    /**
     * Composite cover handed to the compose screen; doNext resets it to null.
     */
    private Bitmap capturedBitmap;

    /**
     * Writes the new length into mediaData when it exists and always passes it to
     * EditorController.cropClip.
     */
    private void cropMediaDuration(long newDuration) {
        if (mediaData != null) {
            mediaData.duratioin = newDuration;
        }
        EditorController.getInstance().cropClip(0, 0, newDuration);
    }

    /**
     * Fills each panel's editBitmap: images decode their file, and videos grab the frame at play
     * offset plus the current position. getFrameAtTime takes microseconds, hence * 1000. For
     * example, offset 2000 and position 9000 in a 10,000 ms file give 11000, which is clamped to
     * 9999 and read at 9,999,000 µs. Panels without a sticker keep their old bitmap.
     */
    private void loadCoverBitmaps() {
        Logger2.i("dev02", "190531spp-Fragment_SplitScreen-getCoverBmpWithAndroid-01->");
        PIPVideoSticker sticker;
        for (PipSplitView hSplitSingleData : activeItemViews) {
            sticker = hSplitSingleData.sticker;
            if (sticker != null) {
                if (hSplitSingleData.mediaBean.type == MediaBean.TYPE_IMAGE) {
                    hSplitSingleData.editBitmap = Tools.decodeBitmap(hSplitSingleData.mediaBean.path);
                    Logger2.i("dev02", "190531spp-Fragment_SplitScreen-getCoverBmpWithAndroid-pic-each->");
                } else {
                    long timestamp = sticker.getPlayOffsetTime() + currentPosition;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(hSplitSingleData.mediaBean.path);
                        String durString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        long durationMs = Long.parseLong(durString);
                        if (timestamp > durationMs) {
                            timestamp = durationMs - 1;
                        }
                        hSplitSingleData.editBitmap = retriever.getFrameAtTime(timestamp * 1000);
                        Logger2.i("dev02", "190531spp-Fragment_SplitScreen-getCoverBmpWithAndroid-video-each->");
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // The retriever is released in finally so a failed read does not leave
                            // it open.
                            retriever.release();
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        try {
            prepareCoverBitmaps();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once a cover exists. Each panel's frame is drawn into a bitmap the size of its
     * image's parent, at the image's offset within that parent. The panels are then placed on a
     * black canvas the size of the split frame at crop.x and crop.y times its size. For example,
     * in a 720x1280 frame a crop with y 0.5 lands at (0, 640). Views must be laid out, since
     * zero-size bitmaps cannot be created.
     */
    private void prepareCoverBitmaps() {

        if (capturedBitmap != null) return;
        Logger2.i("dev02", "190531sppFragment_SplitScreen-capture_callback-done-next--capture_bmp_bg>" + capturedBitmap);

        for (PipSplitView hSplitSingleData : activeItemViews) {
            hSplitSingleData.editImage.setImageBitmap(hSplitSingleData.editBitmap);
            ViewGroup frameLayout = (ViewGroup) hSplitSingleData.editImage.getParent();
            Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect rect1 = new Rect(0, 0, hSplitSingleData.editBitmap.getWidth(), hSplitSingleData.editBitmap.getHeight());
            int[] location1 = new int[2];
            hSplitSingleData.editImage.getLocationOnScreen(location1);
            int[] location2 = new int[2];
            frameLayout.getLocationOnScreen(location2);
            int offsetX = location1[0] - location2[0];
            int offsetY = location1[1] - location2[1];
            Rect rect2 = new Rect(offsetX, offsetY,
                    offsetX + hSplitSingleData.editImage.getWidth(),
                    offsetY + hSplitSingleData.editImage.getHeight());
            canvas.drawBitmap(hSplitSingleData.editBitmap, rect1, rect2, null);

            hSplitSingleData.frontBitmap = bitmap;
        }

        PipSplitView hSplitSingleData = activeItemViews.get(0);
        View frameLayout = (View) hSplitSingleData.getFrameView().getParent();

        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(0xff000000);

        for (PipSplitView splitSingleData : activeItemViews) {
            CropParams crop = (CropParams) splitSingleData.getFrameView().getTag();
            canvas.drawBitmap(splitSingleData.frontBitmap, crop.x * bitmap.getWidth(), crop.y * bitmap.getHeight(), null);
        }

        capturedBitmap = bitmap;

        // The export finishes here directly, so the pending fallback runnable is removed.
        mainHandler.removeCallbacks(captureRunnable);

        finishExport("capture_callback-done");
        Logger2.i("dev02", "190531sppFragment_SplitScreen-capture_callback-done-next-98-");
    }

    private int playDelayMs = 500;

    /**
     * Pausing returns the current item to edit mode. Starting syncs the durations, leaves edit
     * mode and rewinds to 0, then runs DelayedStopRecordRunnable after playDelayMs (500 ms).
     */
    final void togglePlay() {

        // Resets the counter so the first six progress updates after the toggle resync the play
        // icon.
        progressTick = 0;

        if (playing) {
            pausePlayback();
            enterItemEdit();
        } else {
            syncDurations();
            setVideoEditMode(false);
            stopAndRewind();
            mainHandler.postDelayed(new DelayedStopRecordRunnable(this), playDelayMs);
            startRecordAnim();
        }
    }

    /**
     * Shows the pip dialog with a timeout task due after 500 + 2100 = 2600 ms; stopRecord cancels
     * it when the preview reports prepared or started.
     */
    private void startRecordAnim() {
        ProgressDialogHelper.getInstance().showPipDialog((Activity) context);

        recordTask = new RecordTimeoutTask(this);
        mainHandler.postDelayed(recordTask, playDelayMs + 2100);
    }

    /**
     * Inflates the panel buttons; bottomMenuView is handed to the edit page, so this runs before
     * initVideoMusicPager. The row stays hidden until switchTab or a panel selection shows it.
     */
    private void initBottomControls(View rootView) {
        bottomMenuView = View.inflate(rootView.getContext(), R.layout.fragment_split_bottom_video, null);
        buttonLayout = (LinearLayout) bottomMenuView.findViewById(R.id.buttonLayout);
        muteText = (TextView) bottomMenuView.findViewById(R.id.mute);
        replaceText = (TextView) bottomMenuView.findViewById(R.id.replace);
        exchangeText = (TextView) bottomMenuView.findViewById(R.id.exchange);
        loopText = (TextView) bottomMenuView.findViewById(R.id.loop);
        muteLayout = bottomMenuView.findViewById(R.id.mute_layout);

        int iconDrawableSize = Tools.dp2px(context, 23.0f);
        voiceOffIcon = Tools.getDrawable(context.getResources(), R.drawable.home_function_split_voice_off);
        voiceOffIcon.setBounds(0, smallGap, iconDrawableSize, iconDrawableSize + smallGap);//每个图片的上下左右限定位置，让其不靠顶部试图
        voiceOnIcon = Tools.getDrawable(context.getResources(), R.drawable.home_function_split_voice_on);
        voiceOnIcon.setBounds(0, smallGap, iconDrawableSize, iconDrawableSize + smallGap);
        muteText.setCompoundDrawables(null, voiceOffIcon, null, null);

        replaceIcon = Tools.getDrawable(context.getResources(), R.drawable.home_function_split_replace);
        replaceIcon.setBounds(0, smallGap, iconDrawableSize, iconDrawableSize + smallGap);//每个图片的上下左右限定位置，让其不靠顶部试图
        replaceText.setCompoundDrawables(null, replaceIcon, null, null);

        exchangeIcon = Tools.getDrawable(context.getResources(), R.drawable.home_function_split_exchange);
        exchangeIcon.setBounds(0, smallGap, iconDrawableSize, iconDrawableSize + smallGap);
        exchangeText.setCompoundDrawables(null, exchangeIcon, null, null);

        loopOffIcon = Tools.getDrawable(context.getResources(), R.drawable.home_function_split_loop_off);
        loopOffIcon.setBounds(0, smallGap, iconDrawableSize, iconDrawableSize + smallGap);//每个图片的上下左右限定位置，让其不靠顶部试图
        loopOnIcon = Tools.getDrawable(context.getResources(), R.drawable.home_function_split_loop_on);
        loopOnIcon.setBounds(0, smallGap, iconDrawableSize, iconDrawableSize + smallGap);//每个图片的上下左右限定位置，让其不靠顶部试图
        loopText.setCompoundDrawables(null, loopOffIcon, null, null);

        buttonLayout.setVisibility(View.GONE);
    }

    /**
     * After the music changed (e.g. was deleted): when playing, playback starts again from the
     * beginning with the current audio; when paused nothing happens.
     */
    public void resumeIfPlaying() {
        // Pausing first makes togglePlay take its start branch, which syncs durations and rewinds.
        if (playing) {
            pausePlayback();
            togglePlay();
        }
    }

    /**
     * togglePlay while playing pauses and returns the current panel to edit mode.
     */
    public void pauseIfPlaying() {
        if (playing) {
            togglePlay();
        }
    }

    /**
     * Keeps the argument unless another video panel is longer. The current panel is left out of
     * the maximum but still counts as a video. With no video anywhere it returns 15000 even if the
     * argument was larger.
     */
    private long computeLoopDuration(long loopDuration) {
        boolean hasVideo = false;

        for (int i = 0; i < activeItemViews.size(); i++) {
            MediaBean mediaBean = activeItemViews.get(i).mediaBean;
            if (mediaBean != null) {
                if (mediaBean.type != MediaBean.TYPE_IMAGE) {
                    if (activeItemViews.get(i) != currentItemView) {
                        long duration = activeItemViews.get(i).sticker.getDuration();
                        if (loopDuration < duration) {
                            loopDuration = duration;
                        }
                        hasVideo = true;
                    }

                }
            }
        }
        if (currentItemView.mediaBean != null) {
            if (currentItemView.mediaBean.type != MediaBean.TYPE_IMAGE) {
                hasVideo = true;
            }
        }
        if (!hasVideo) {
            loopDuration = defaultDuration;
        }

        return loopDuration;
    }

    /**
     * Longest video sticker among the active panels; images never count. For example, videos of
     * 8000 and 12000 plus an image give 12000. With no video the result is 15000.
     */
    private long computeMaxDuration() {
        long totalDuration = 0L;
        boolean hasVideo = false;
        for (int i = 0; i < activeItemViews.size(); i++) {
            MediaBean mediaBean = activeItemViews.get(i).mediaBean;
            if (mediaBean != null) {
                if (mediaBean.type != MediaBean.TYPE_IMAGE) {
                    hasVideo = true;

                    long duration = activeItemViews.get(i).sticker.getDuration();
                    if (totalDuration < duration) {
                        totalDuration = duration;
                    }
                }

            }
        }

        if (!hasVideo) {
            totalDuration = defaultDuration;
        }

        return totalDuration;
    }

    /**
     * Skips when the selection equals NO_DIFF. Otherwise the sticker gets start 0, the selected
     * duration as its range and the slider's time as play offset, and the totals are recomputed
     * through the current panel's sticker.
     */
    public void refreshTrim(PipSplitView hSplitSingleData) {

        long iStart = splitVideoController.getSelDuration();
        if (iStart == SplitFrameFragment.NO_DIFF) {
            return;
        }

        if (hSplitSingleData.sticker != null) {
            hSplitSingleData.sticker.setStartTime(0);
            hSplitSingleData.sticker.setRange(0, splitVideoController.getSelDuration());
            hSplitSingleData.sticker.setPlayOffsetTime(splitVideoController.getSlideCurTime());
            refreshStickerLoop(currentItemView.sticker);
        }
    }

    /**
     * Opens the whole original clip for editing. The trimmed duration and offset are kept before
     * the sticker is reset to start 0, offset 0 and its full original range. The timeline gets the
     * kept values, and the player seeks to the old offset now and again after 20 ms.
     */
    public void resetCurrentSticker() {
        MediaBean mediaBean = currentItemView.mediaBean;
        if (mediaBean != null) {
            if (mediaBean.type != MediaBean.TYPE_IMAGE) {
                setVideoEditMode(true);
            }
        }
        setCoverBmpToOtherScreen(true);
        long duration = currentItemView.sticker.getDuration();
        long offset = currentItemView.sticker.getPlayOffsetTime();
        currentItemView.sticker.setStartTime(0);
        currentItemView.sticker.setPlayOffsetTime(0);
        currentItemView.sticker.setRange(0, currentItemView.sticker.getOrgDuration());
        refreshStickerLoop(currentItemView.sticker);
        splitVideoController.setAxisData(currentItemView, duration, offset);
        PlayerLayoutControler.getInstance().seekTo(offset);
        mainHandler.postDelayed(new SeekRunnable(Fragment_SplitScreen.this,
                offset), 20);
    }

    /**
     * With apply false only the music controller is told; musicDuration and the time label stay as
     * they are.
     */
    public void updateMusicDuration(long duration, boolean apply) {
        splitMusicController.applyTrim(duration, apply);
        if (apply) {
            musicDuration = duration;
            updateTotalTime(duration);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Stores the values in SplitScaleAdapter's statics and the editor settings. AlbumSelectUtils
     * gets the resolution width as heightRatio, the height as scaleRatio, and the first divided by
     * the second as widthRatio, which applyItemLayout reads.
     */
    public void setResolution(String ratio, int width, int height, String from) {
        Logger2.i("dev02", "Fragment_SplitScreen-setResolution-ResolutionWidth_->" + width + "-ResolutionHeight_->" + height + "-from->" + from);
        SplitScaleAdapter.defaultRatio = ratio;
        SplitScaleAdapter.defaultWidth = width;
        SplitScaleAdapter.defaultHeight = height;
        VideoSettingController.getInstance().setResolution(width, height);
        AlbumSelectUtils.heightRatio = VideoSettingController.getInstance().getResolutionWidth();
        AlbumSelectUtils.scaleRatio = VideoSettingController.getInstance().getResolutionHeight();
        AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;
    }

    /**
     * Needs rootView, so it runs at the end of onViewCreated. The saved quality index picks the
     * selected row, the header is sized below the status bar, the header's next button forwards to
     * nextText, and tapping the menu backdrop closes it.
     */
    public void initQualityList() {
        qualityItems = QualitySelector.getInstance().buildQualityList(getContext(), false);

        qualitySettingLayout = (ConstraintLayout) rootView.findViewById(R.id.quality_setting);
        nextNewText = (TextView) rootView.findViewById(R.id.next_new);
        nextNewText.setOnClickListener(v -> {
            nextText.performClick();
        });
        qualityRecycler = (MaxRecyclerView) rootView.findViewById(R.id.quality_recycler);
        qualityAdapter = new QualitySelectAdapter(getContext())
                .setListener(new QualitySelectListener(this));
        qualityRecycler.setAdapter(qualityAdapter);

        qualityAdapter.setItems(qualityItems);

        qualityRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        int currentQuality = (int) PrefHelper.getValue(getContext(), "KEY_CURRENT_QUALITY_SELECT", 0);
        qualityAdapter.setSelectedIndex(currentQuality);
        qualityHeaderView = (RelativeLayout) rootView.findViewById(R.id.header_view);
        ((RelativeLayout.LayoutParams) qualityHeaderView.getLayoutParams()).height = ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.dp2pxApp(44f);
        ((RelativeLayout.LayoutParams) nextNewText.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.dp2pxApp(8f);
        qualitySettingLayout.setOnClickListener(v -> {
            toggleQualityMenu();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_split_screen, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unregisters from EventBus, matching the registration in onViewCreated, and clears the
     * handler, the router entry, the editors and the context flags before the dialog is hidden.
     */
    @Override
    public void onDestroy() {
        Logger2.i("210825p-Fragment_SplitScreen-onDestroy-01->");
        PlayerLayoutControler.isSimpleEditMark = false;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        FragmentRouter.removeFragment(Fragment_SplitScreen.class);
        EditorController.getInstance().clearAll();
        FlowLogToFile.getInstance().releaseFile(true);

        EventBusHelper.unregister(this);

        editor_context.getInstance().setUploadCourse(false);
        editor_context.getInstance().setCourseChallenge(false);
        editor_context.getInstance().setBindingId2("");
        editor_context.getInstance().setPendingPath("");
        editor_context.getInstance().release();

        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        super.onDestroy();
        Logger2.i("210825p-Fragment_SplitScreen-onDestroy-99->");

    }

    /**
     * Delivered on the main thread; clears loading so the back button and the watermark overlay
     * work again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadingEndEvent event) {
        if (event != null) {
            loading = false;
        }
    }

    /**
     * Shown again, it rebuilds the preview seeked to lastSeekPosition, tells the music page,
     * refreshes each panel's volume and shows the watermark layout unless loading. Hidden, it
     * tears the preview down.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.i("dev02", "210825p-Fragment_SplitScreen-onHiddenChanged-hidden->" + hidden);
        if (!hidden) {
            hiddenState = false;

            hasVideoMaterial(true);
            PlayerLayoutControler.getInstanceSimple()
                    .needSeek(lastSeekPosition);
            resetPreviewView();

            if (splitMusicController != null) {
                splitMusicController.onHiddenChanged(hidden);
            }

            for (int i = 0; i < activeItemViews.size(); i++) {
                activeItemViews.get(i).refreshVolume();
            }

            if (!loading && allowShow) {
                if (watermarkRemoveLayout == null) {
                    return;
                }
                overlayHidden = false;
                watermarkRemoveLayout.setVisibility(View.VISIBLE);
            }
        } else {
            removePreviewView();
            hiddenState = true;
        }

    }

    private boolean hiddenState;

    /**
     * Uses a fresh main-looper handler, so removeCallbacksAndMessages on mainHandler does not
     * cancel this reset.
     */
    private void clearWatermarkDelayed() {
        editor_context.getInstance().clearWatermark();
        new Handler(Looper.getMainLooper()).postDelayed(new ResetPlaybackRunnable(this), 200);
    }

    private void ensureCaptured() {
        if (!previewStarted) {
            previewStarted = true;
            pausePlayback();
        }
    }

    /**
     * Posts a LoginWatermarkRunnable after WatermarkManager prepares its seek.
     */
    private void prepareSeekAndPost() {
        WatermarkManager.getInstance().prepareSeek(getActivity(), new String[0]);
        boolean flag = loadingFlag;
        mainHandler.post(new LoginWatermarkRunnable(this, true));
    }

    /**
     * Starts hidden; closing the watermark view calls back into closeWaterMark.
     */
    private void initWatermark(ViewGroup rootView) {

        waterMarkView = (WaterMarkShowFLaout) rootView.findViewById(R.id.WaterMarkShowFLaout_xml);
        waterMarkView.setWaterMarkCloseIf(this);
        waterMarkView.setVisibility(View.GONE);
    }

    private boolean previewRemoved = false;

    final void updateLoginWatermark(View waterMarkRegion, boolean show) {
    }

    View watermarkRemoveLayout;

    private WaterMarkShowFLaout waterMarkView;

    private boolean pendingPause = false;
    private boolean pendingReset = false;

    private void updateTabState(int position, boolean smooth) {
    }

    /**
     * Builds a placeholder MediaBean at a new path from FlowLogToFile: type 1, 10000 duration, 2x2
     * size, marked as split background. It is handed to buildClips as the only clip. Afterwards
     * the default resolution and aspect ratio are reapplied and mediaData is refetched.
     */
    private void addBgMedia() {
        if (addingRes) {
            return;
        }
        addingRes = true;
        String newOutFile = FlowLogToFile.getInstance().createSplitPathData();

        MediaBean mediaBean = new MediaBean();
        mediaBean.type = 1;
        mediaBean.videoPath = newOutFile;
        mediaBean.path = newOutFile;
        mediaBean.duration = 10000;
        mediaBean.width = 2;
        mediaBean.height = 2;
        mediaBean.split_bg = true;

        SelectedItemAdapter.Item item = new SelectedItemAdapter.Item();
        item.media = mediaBean;

        List<MediaBean> svec = new ArrayList<>();
        ArrayList<SelectedItemAdapter.Item> svec_udt = new ArrayList<>();
        svec.clear();
        svec_udt.clear();
        svec.add(mediaBean);
        svec_udt.add(item);

        AlbumSelectUtils.getInstance().buildClips(svec, svec_udt, false, false);

        setResolution(SplitScaleAdapter.defaultRatio,
                SplitScaleAdapter.defaultWidth,
                SplitScaleAdapter.defaultHeight, "addBgMedia");
        touchConstraintParams.dimensionRatio = SplitScaleAdapter.defaultRatio;
        touchConstraint.requestLayout();

        try {
            List<MediaData> mediaDataList = EditorController.getSimpleInstance().getClipList();
            mediaData = mediaDataList.get(0);
            Logger2.i("dev02", "Fragment_SplitScreen-onViewCreated-mediaDataList.size()->" + mediaDataList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the music to [musicStart, musicStart + musicDuration] and updates it in the editor;
     * does nothing without music.
     */
    public void applyMusicRange() {
        BaseAudioBean audioBean = splitMusicController.getAudioBean();
        if (audioBean != null) {
            audioBean.setStartTime(musicStart);
            audioBean.setEndTime(musicStart + musicDuration);
            editor_context.getInstance().updateAudioBean(audioBean);
        }
    }

    /**
     * Clears sticker audio and passes every panel's sticker with the current music range to the
     * reused picker. The wait dialog covers both editor sayBye calls before the picker opens.
     */
    public void skipToMusic() {
        Logger2.i("dev02", "Fragment_Edit-skipToMusicNative-01->");
        StickerAudioManager.getInstance().clearAll();
        if (musicSelectFragment == null) {
            musicSelectFragment = new MusicSelectFragment();
        }
        musicSelectFragment.setSourceType(MusicSelectFragment.defaultMode);
        List<PIPVideoSticker> stickerList = new ArrayList<>();
        for (PipSplitView splitSingleData : activeItemViews) {
            stickerList.add(splitSingleData.sticker);
        }
        musicSelectFragment.setStickers(stickerList, musicStart, musicDuration);

        musicSelectFragment.setSplitScreenFragment(this);

        musicSelectFragment.setListener(new MusicSelectListener(this));

        editor_context.getInstance().checkPoint(TAG, "music_select next begin...");
        beginWait();
        editor_context.getInstance().getVideoEditor().sayBye(true);
        editor_context.getInstance().getVideoEditor().sayBye(false);
        endWait();

        FragmentRouter.showFragment(musicSelectFragment, 0, 0, 0, 0);
    }

    /**
     * Consumes every key-down event.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        Logger2.i("dev02", "Fragment_SplitScreen--OnKeyDown--01->");
        return true;
    }

    /**
     * Back opens the exit dialog and returns false; any other key returns true.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        Logger2.i("dev02", "Fragment_SplitScreen-OnKeyUp--01->");
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dealBack();
            return false;
        }
        return true;
    }

    /**
     * Each panel's aspect is its crop width divided by its height, times
     * AlbumSelectUtils.widthRatio; a 1 x 0.5 strip gives 2 × widthRatio. Crops are indexed by list
     * position, so the layout needs at least as many crops as there are active panels.
     */
    public void applyItemLayout() {
        for (int i = 0; i < activeItemViews.size(); i++) {
            PipSplitView hSplitSingleData = activeItemViews.get(i);
            hSplitSingleData.setVerticalLayout(currentOutlineData.landscape);
            CropParams[] list = currentOutlineData.crops;
            hSplitSingleData.setWHPerShow(list[i].width / list[i].height * AlbumSelectUtils.widthRatio);
        }
    }

    public void clearItemSelection() {
        for (int i = 0; i < activeItemViews.size(); i++) {
            activeItemViews.get(i).setSelectState(false);
        }
    }

    /**
     * Resets the export guard and cover, then applies the saved quality's width, height and
     * position, the last as bitrate. It opens the wait dialog, applies the pending trim and posts
     * captureRunnable after 3500 ms. Only the catch path finishes the export at once.
     */
    @Override
    public void doNext(boolean next) {
        Logger2.i("dev02", "Fragment_SplitScreen-doNext-01->");
        exporting = false;
        capturedBitmap = null;
        int qualityIndex = (int) PrefHelper.getValue(getContext(), "KEY_CURRENT_QUALITY_SELECT", 0);
        int width = qualityItems.get(qualityIndex).width;
        int height = qualityItems.get(qualityIndex).height;
        int bitRate = qualityItems.get(qualityIndex).position;
        VideoSettingController.getInstance().setBitRate(bitRate);
        VideoSettingController.getInstance().setResolution(width, height);
        beginWait();
        setAudioPlayback(true);
        refreshTrim(currentItemView);
        try {
            Logger2.i("dev02", "190531spp-Fragment_SplitScreen-doNext-done->");
            Logger2.i("dev02", "190531spp-Fragment_SplitScreen-capture_callback-done-start-00-time-" + System.currentTimeMillis());
            Logger2.i("dev02", "190531spp-Fragment_SplitScreen-doNext-done-2->");
        } catch (Exception e) {
            e.printStackTrace();
            mainHandler.removeCallbacks(captureRunnable);
            finishExport("Exception");
            Logger2.i("dev02", "190531spp-Fragment_SplitScreen-doNext-done-3->");
            return;
        }
        mainHandler.postDelayed(captureRunnable, 3500);
        Logger2.i("dev02", "190531spp-Fragment_SplitScreen-doNext-done-99->");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.i("dev02", "Fragment_SplitScreen-onResume-01->");
        hiddenState = false;

        hasVideoMaterial(true);
        // Rebuilds the preview only when onPause actually removed it.
        if (previewRemoved) {
            PlayerLayoutControler.getInstanceSimple()
                    .needSeek(lastSeekPosition);
            resetPreviewView();
        }

        if (waterMarkView != null) {
            waterMarkView.setIsOnFront(true);
        }
    }

    @Override
    public void onPause() {
        Logger2.i("dev02", "Fragment_SplitScreen-onPause->");
        super.onPause();
        // Rewinds and returns to panel edit; failures, such as no current panel yet, are caught so
        // the preview is still torn down.
        try {
            PlayerLayoutControler.getInstance().seekTo(0);
            pausePlayback();
            enterItemEdit();
        } catch (Exception e) {
            e.printStackTrace();

        }

        removePreviewView();
        hiddenState = true;

        if (waterMarkView != null) {
            waterMarkView.setIsOnFront(false);
        }
    }

    /**
     * All views must be found first, so this runs late in onViewCreated; the back arrow is
     * mirrored for right-to-left languages.
     */
    private void bindClickListeners() {
        topViewPager.addOnPageChangeListener(new SplitScreenPageListener(this));
        exchangeLayout.setOnClickListener(new ExchangeLayoutNoOpClickListener(this));
        exchangeClose.setOnClickListener(new ExitExchangeClickListener(this));
        ImageView backImageView = (ImageView) rootView.findViewById(R.id.back);
        if (LanguageUtil.isRtl()) {
            backImageView.setScaleX(-1.0f);
        }
        backImageView.setOnClickListener(new DealBackClickListener(this));
        nextText.setOnClickListener(new NextStepClickListener(this));
        outlineText.setOnClickListener(new FirstTabClickListener(this));
        scaleText.setOnClickListener(new ScaleFrameTabClickListener(this));
        playSetShadowBg.setOnClickListener(new ShadowBgNoOpClickListener(this));
        playIcon.setOnClickListener(new PlayPauseClickListener(this));
        videoEditText.setOnClickListener(new FirstSideClickListener(this));
        musicEditText.setOnClickListener(new SecondSideClickListener(this));
        muteText.setOnClickListener(new MuteClickListener(this));
        replaceText.setOnClickListener(new ReplaceClickListener(this));
        exchangeText.setOnClickListener(new ExchangeClickListener(this));
        loopText.setOnClickListener(new LoopClickListener(this));
    }

    /**
     * Creates the tab bar drawables and padding on first use. Positions other than 0 and 1 return
     * without changing the page.
     */
    final void selectTopTab(int position, boolean smooth) {
        if (selectedBar == null) {
            int height = Tools.dp2px(context, 2.0f);
            selectedBar = Tools.createRoundDrawable(0xFF0087FF, 0);
            selectedBar.setBounds(0, 0, Tools.dp2px(context, 59.0f), height);
            unselectedBar = Tools.createRoundDrawable(0x000087FF, 0);
            unselectedBar.setBounds(0, 0, Tools.dp2px(context, 59.0f), height);
            outlineText.setPadding(0, height, 0, 0);
            scaleText.setPadding(0, height, 0, 0);
        }
        if (position == 0) {
            outlineText.setTextColor(0xFFFFFFFF);
            outlineText.setCompoundDrawables(null, null, null, selectedBar);
            scaleText.setTextColor(0x99FFFFFF);
            scaleText.setCompoundDrawables(null, null, null, unselectedBar);
        } else {
            if (position != 1) {
                return;
            }
            scaleText.setTextColor(0xFFFFFFFF);
            scaleText.setCompoundDrawables(null, null, null, selectedBar);
            outlineText.setTextColor(0x99FFFFFF);
            outlineText.setCompoundDrawables(null, null, null, unselectedBar);
        }
        topViewPager.setCurrentItem(position, smooth);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pads the content below the status bar.
        view.setPadding(0, ScreenUtils.getStatusBarHeightReflect(MediaApplication.getAppContext()), 0, 0);

        // A click listener makes the root clickable, so taps stop here and do not reach views
        // underneath.
        view.setOnClickListener(new RootViewNoOpClickListener(this));

        EventBusHelper.register(this);

        rootView = (ViewGroup) view;

        context = view.getContext();
        toolbarHeight = Tools.dp2px(context, 48.0f);
        previewScale = (float) toolbarHeight / ScreenUtils.getScreenWidth(context);
        barHeight = toolbarHeight;
        lineWidth = Tools.dp2px(context, 1.0f);
        smallGap = Tools.dp2px(context, 2.0f);
        mediumGap = Tools.dp2px(context, 4.0f);

        muteMusicText = (TextView) view.findViewById(R.id.mute_music);
        splitGuideView = (SplitGuideView) view.findViewById(R.id.v_guide);
        lineView = (LineView) view.findViewById(R.id.spiltLine);
        exchangeLayout = (FrameLayout) view.findViewById(R.id.exchange_layout);
        exchangeBigBg = view.findViewById(R.id.exchange_big_bg);
        exchangeClose = view.findViewById(R.id.exchange_close);
        exchangeContent = view.findViewById(R.id.exchange_content);
        playSetShadowBg = view.findViewById(R.id.play_set_shadow_bg);
        exchangeContentParams = (FrameLayout.LayoutParams) exchangeContent.getLayoutParams();
        exchangeLayout.setVisibility(View.GONE);
        // Must come before initVideoMusicPager, which hands bottomMenuView to the edit page.
        initBottomControls(view);

        PlayerLayoutControler.isSimpleEditMark = true;

        topTabLayout = view.findViewById(R.id.top_tab_layout);
        outlineText = (TextView) view.findViewById(R.id.text_outline);
        scaleText = (TextView) view.findViewById(R.id.text_scale);
        videoEditTabLayout = view.findViewById(R.id.video_edit_tab_layout);
        videoEditText = (TextView) view.findViewById(R.id.tv_video_edit);
        musicEditText = (TextView) view.findViewById(R.id.tv_music_eidt);
        topViewPager = (ViewPager) view.findViewById(R.id.topVP);
        topViewPager.setOffscreenPageLimit(2);
        topPagerAdapter = new SplitPagerAdapter(this);
        // Set before the adapter is installed.
        currentOutlineData = outlineDataArray[0];
        topViewPager.setAdapter(topPagerAdapter);
        selectTopTab(0, false);
        scaleTabLayout = (SmartTabLayout) view.findViewById(R.id.scaleSelect);
        scaleTabLayout.setViewPager(topViewPager);
        scaleTabLayout.setOnTabClickListener(new TabSelectedListener(this));

        previewContainer = (SurfaceOutRelative) view.findViewById(R.id.rl_pre_edit);
        bgEditView = view.findViewById(R.id.ivBgEdit);
        // HideViewRunnable runs after 3 s.
        mainHandler.postDelayed(new HideViewRunnable(this), 3000);

        nextText = (TextView) view.findViewById(R.id.next);
        // The next button starts in the add stage.
        updateNextButton(NextType.add);

        splitFrameLayout = (SplitFrameLayout) view.findViewById(R.id.editRootView);
        touchConstraint = (TouchAnbleConstraint) view.findViewById(R.id.rl_pre_front_edit);
        touchConstraintParams = (ConstraintLayout.LayoutParams) touchConstraint.getLayoutParams();

        SplitItemViewFrame frameItem1 = (SplitItemViewFrame) view.findViewById(R.id.edit_layout_a);
        SplitItemViewFrame frameItem2 = (SplitItemViewFrame) view.findViewById(R.id.edit_layout_b);
        SplitItemViewFrame frameItem3 = (SplitItemViewFrame) view.findViewById(R.id.edit_layout_c);

        // Three panels with indexes 0 to 2. Only the first two are active at first, as
        // initVideoMusicPager needs; setOutlineData below reactivates panels for the chosen
        // layout.
        PipSplitView item1 = new PipSplitView(this, splitFrameLayout, 0, frameItem1, touchConstraint, R.drawable.home_function_split_addone);
        PipSplitView item2 = new PipSplitView(this, splitFrameLayout, 1, frameItem2, touchConstraint, R.drawable.home_function_split_addtwo);
        PipSplitView item3 = new PipSplitView(this, splitFrameLayout, 2, frameItem3, touchConstraint, R.drawable.home_function_split_addthree);

        allItemViews.add(item1);
        allItemViews.add(item2);
        allItemViews.add(item3);

        activeItemViews.add(item1);
        activeItemViews.add(item2);

        SplitDragView dragView1 = (SplitDragView) view.findViewById(R.id.drag_a);
        dragView1.saveLayoutParams();
        dragViews.add(dragView1);
        SplitDragView dragView2 = (SplitDragView) view.findViewById(R.id.drag_b);
        dragView2.saveLayoutParams();
        dragViews.add(dragView2);

        playerControlJoint = view.findViewById(R.id.player_control_joint);
        // The player controls stay hidden until OnAddResList gets the first media.
        playerControlJoint.setVisibility(View.GONE);
        bottomParams = (RelativeLayout.LayoutParams) playerControlJoint.getLayoutParams();

        bottomSeekBar = (SeekBar) view.findViewById(R.id.bottom_seekbar);
        bottomSeekBar.setMax((int) seekBarMax);
        bottomSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
        TemplatePlayControl.setITemplatePlayControl(new EmptyTemplatePlayControl(this));

        currentTimeText = (TextView) view.findViewById(R.id.bottom_time_current);
        totalTimeText = (TextView) view.findViewById(R.id.bottom_time);
        playIcon = (LottieAnimationView) view.findViewById(R.id.ivPlay_t);
        playIcon.setVisibility(View.VISIBLE);

        initVideoMusicPager(view);

        // Sets playerController, which refresh below dereferences.
        initPreviewView();

        FragmentRouter.attachFragment(this, view, 0, 0, 0, 0);

        // Same ratios as setResolution, taken from the current editor resolution.
        AlbumSelectUtils.heightRatio = VideoSettingController.getInstance().getResolutionWidth();
        AlbumSelectUtils.scaleRatio = VideoSettingController.getInstance().getResolutionHeight();
        AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;

        playerController.refresh();
        playerController.getPlayerBarController().setMultiJointState();

        watermarkRemoveLayout = view.findViewById(R.id.rlWatermarkRemove);

        // QualitySelector calls back into doNext through this fragment.
        QualitySelector.getInstance().setCallback(this);
        PlayerLayoutControler.getInstanceSimple().setJionSimple(true);

        ProgressDialogHelper.getInstance().hideDialogInChildThread();

        PlayerLayoutControler.getInstance().dealStartPause();

        ProgressDialogHelper.getInstance().hideDialogInChildThread();

        FlowLogToFile.getInstance().createNewFileLog(new String[]{"splitScreen", "novisible"});

        new EditFragment().saveThumb();

        // Default 9:16 frame at 720x1280, also used again by addBgMedia.
        SplitScaleAdapter.defaultRatio = "9:16";
        SplitScaleAdapter.defaultWidth = 720;
        SplitScaleAdapter.defaultHeight = 1280;

        setResolution(SplitScaleAdapter.defaultRatio,
                SplitScaleAdapter.defaultWidth,
                SplitScaleAdapter.defaultHeight, "onViewCreated!!");
        touchConstraintParams.dimensionRatio = SplitScaleAdapter.defaultRatio;
        touchConstraint.requestLayout();

        // The clip is cropped to 0 until media arrives; a failing clip lookup is caught and leaves
        // mediaData null.
        try {
            List<MediaData> mediaDataList = EditorController.getSimpleInstance().getClipList();
            mediaData = mediaDataList.get(0);
            cropMediaDuration(0);
            Logger2.i("dev02", "Fragment_SplitScreen-onViewCreated-mediaDataList.size()->" + mediaDataList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ensureCaptured();
        // Applies layout 0, three stacked strips, which activates all three panels.
        setOutlineData(outlineDataArray[0]);
        bindClickListeners();
        // ResetTimeTextRunnable runs after 200 ms.
        mainHandler.postDelayed(new ResetTimeTextRunnable(this), 200);

        Logger2.i("dev02", "Fragment_SplitScreen-onViewCreated-getM2->" + DeviceInfo.getDeviceSignature(context));
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        watermarkRemoveLayout.setVisibility(View.VISIBLE);
        // On devices where ImageUtils.hasYuvLib is true, the title area also gets a
        // DebugInfoClickListener.
        updateLoginWatermark(watermarkRemoveLayout, false);
        ((RelativeLayout.LayoutParams) ((RelativeLayout) view.findViewById(R.id.title_edit)).getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
        if (ImageUtils.hasYuvLib(context)) {
            view.findViewById(R.id.title_edit).setOnClickListener(new DebugInfoClickListener(this));
        }

        try {
            // raisedMargin is 457 dp minus 284 dp, about 173 dp in pixels; failures in the
            // conversion are caught and leave the margins at their defaults.
            contentHeightMax = Tools.dp2px(getContext(), 457.0f);
            collapsedMargin = 0;
            raisedMargin = contentHeightMax - Tools.dp2px(view.getContext(), 284.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both need rootView, assigned earlier in this method.
        initQualityList();
        initWatermark(rootView);
    }

}
