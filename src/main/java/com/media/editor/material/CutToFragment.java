/*
 * Edits the transition in front of one timeline clip: the user picks an effect from a horizontal
 * list, sets its length on a seek bar, previews it, and then confirms, cancels or copies it to
 * every clip from the second on. On each view creation, loadTransitionList rebuilds shared static
 * lists, recent entries from preferences first, and each entry's constructor maps its id to its
 * list position. recoverCutTo then reads the clip's current transition from the CutToBean and
 * bounds the length by the neighbouring clip lengths. Each list selection writes type, frames and
 * seconds into the bean's MediaData and pushes them to EditorController. Confirm and cancel both
 * end in dealDestroy.
 */
package com.media.editor.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.bumptech.glide.Glide;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.helper.DeviceLevelManager;
import com.media.editor.material.fragment.SubtitleTabAdapter;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.subtitle.AbandonableAnimator;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.EventLogger;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.util.WatermarkManager;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.view.AttractSeekBar;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SeekBarLayoutView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qihoo.qme_glue.UIUpdateCallback;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;


import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CutToFragment extends BaseEditFragment implements UIUpdateCallback, OnPreviewListener {

    /**
     * Next list position handed to TransitionItem constructors; each registration takes the
     * current value and increments it, and onDestroy sets it back to zero so a rebuilt list is
     * numbered from zero again.
     */
    static int typeCounter;

    /**
     * Tab ranges copied from rangeList at the end of loadTransitionList; resetRanges points the
     * instance's ranges at this same array, so changes to one show in the other.
     */
    private static CutToRange[] allRanges;

    private static final String DATA_KEY = "data_";

    public final static String TAG = "CutToFragment";

    private static CutToFragment instance;

    /**
     * Recently used transitions as read from and written to the KEY_NORMAL_CUTTO_LIST preference;
     * the newest entry sits at the end, and saveCutToList holds the length at five once it is
     * full.
     */
    static JSONArray recentCutToJson;

    /**
     * Read once when the class loads; level 3 removes several entries in loadTransitionList and
     * gives one entry an extra construction task.
     */
    private static int deviceLevel = DeviceLevelManager.getInstance().getLevel();

    public static TreeMap<Integer, Integer> indexMap = new TreeMap<>();

    public static TreeMap<Integer, Integer> customIndexMap = new TreeMap<>();

    /**
     * Tab ranges; cleared in loadTransitionList and onDestroy, and copied into allRanges after the
     * list is built.
     */
    static List<CutToRange> rangeList = new ArrayList<>();
    static int lastIndex = 0;
    public static TransitionItem[] transitionArray = new TransitionItem[0];
    static List<TransitionItem> transitionList = new ArrayList<>();

    private RecyclerView tabRecycler;
    int smallGapPx;
    SubtitleTabAdapter tabAdapter;
    private int tinyGapPx;
    private TextView applyAllText;
    int mediumGapPx;
    private ImageView selectImage;
    private int wideGapPx;
    private TextView nameText;
    private int sideGapPx;
    private CutToBean cutToBean;
    private TransitionItem selectedTransition;
    private int containerId;
    NoScrollViewPager tabPager;
    private ImageView noneButton;
    private SmartTabLayout tabLayout;
    RecyclerView transitionRecycler;
    private LinearLayoutManager layoutManager;
    public TransitionAdapter transitionAdapter;
    private int seekBarLeftPx;
    private RelativeLayout seekBarOut;
    private int availableWidthPx;
    TextView percentText;
    AttractSeekBar seekBar;
    private TextView highText;
    TextView seekThumbText;
    int upIndex;
    int heightPx;
    int unusedIndex;
    private int seekBarTextBgWidth;
    int unusedCount;
    private View checkAllLayout;
    int unusedOffset;
    View checkAllIcon;
    private EditTitleBarHolder titleHelper;
    /**
     * Transition type on entry, saved by recoverCutTo so dealCancel can restore it; -1 stands for
     * no transition.
     */
    int cutToTypeLast;
    private int cutToFrameNumLast;
    /**
     * Preview window in milliseconds, computed by changeCurToDuringFrame and played by
     * setSelectItem.
     */
    long startMilTime;
    long endMilTime;
    ViewTreeObserver.OnGlobalLayoutListener moveLayoutListener;
    private int itemPadding;
    /**
     * Length in seconds that the seek bar currently stands for.
     */
    double curCutToDuring;
    private int curFrameNum;
    private int frameHeightPx;
    int itemWidthPx;
    ConfirmDialog confirmDialog;
    private int iconSizePx;
    SeekBarLayoutView seekLayout;
    private int thumbSizePx;
    TextView progressTv;
    private int extraPx;

    public TreeMap<Integer, Integer> availableTypes = new TreeMap<>();
    private int unavailableCount = 0;
    CutToRange[] ranges = new CutToRange[]{};
    boolean unusedFlag = false;
    /**
     * Transition length in seconds when the editor opened, left at 0 when the clip had none;
     * updateTransitionPos compares the final length against it.
     */
    public float originalCutToTime = 0.0f;
    CutToRange selectedRange = null;
    /**
     * Main-thread handler; its pending posts are dropped by dealDestroy and by each new selection
     * in setSelectItem.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cleared by apply-to-all and by dealDestroy, after which setSelectItem no longer starts
     * preview playback.
     */
    boolean canPlay = true;
    private boolean scrolledToEnd = false;
    /**
     * Upper length bound in seconds; progress 100 maps here. recoverCutTo replaces the default 5
     * with a value derived from the clip lengths.
     */
    private float maxCutToSeconds = 5.0f;
    /**
     * Lower length bound in seconds; progress 0 maps here.
     */
    private float minCutToSeconds = 0.2f;
    /**
     * Default length in seconds for a clip without a known transition; recoverCutTo sets it.
     */
    private float cutToRatio = 1.0f;
    private final int progressMaxConst = 100;
    /**
     * Clamp used by dealStopTrackingTouch; recoverCutTo raises it to 1000.
     */
    int progressValueAbleMax = 100;
    private final float progressMaxFloat = 100.0f;
    private final float frameRate = 25.0f;
    private float maxCutToFrames = 125.0f;
    private float unusedSeconds = 5;
    /**
     * Length already on the timeline. changeCurToDuringFrame moves the preview start earlier by
     * how much the new length exceeds it.
     */
    private double oldCutToDuring = 0.0;
    /**
     * Once-only guard for updateBindingPosition.
     */
    boolean updateBindingDone = false;
    int initialSelectIndex = -1;
    boolean selectChanged = false;
    /**
     * One decimal place with US symbols, so the separator is a dot in every locale.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Set when setSelectItem requests a transition update; the next onPreviewPaused consumes it
     * and seeks back to startMilTime.
     */
    private boolean cutToIngMark = false;
    long animDuration = 160;
    AbandonableAnimator upAnimator = AbandonableAnimator.create(0.0f, 1f);
    AbandonableAnimator downAnimator = AbandonableAnimator.create(0.0f, 1f);
    /**
     * List position on which the down animation last started.
     */
    int lastSelectIndex = -11;
    private View.OnClickListener itemClickListener = new CutToItemClickListener(this);

    static {
        // The second assignment replaces the first, so constructors register ids in
        // customIndexMap, and indexMap receives nothing from them.
        TransitionItem.activeIndexMap = indexMap;
        TransitionItem.activeIndexMap = customIndexMap;
    }

    /**
     * Copies the confirmed type to each clip from index 1 on, except the one being edited, and
     * scales its length to fit. For each clip the limit is half the shorter of that clip and the
     * clip before it, in milliseconds, taken from FrameSlideFragment's clip map; a clip with no
     * map entry is skipped.
     */
    private void applyAllMediaData() {
        // Confirmed length in milliseconds, e.g. cutToTime 0.8 gives 800.
        long cutToDuring = (long) (cutToBean.mediaData.cutToTime * 1000);
        List<MediaData> data = EditorController.getInstance().getClipList();
        if (data.size() <= 1) {
            return;
        }
        for (int i = 1; i < data.size(); i++) {
            MediaData mediaData = data.get(i);
            ClipInfo clipInfo = FrameSlideFragment.getClipInfoMap().get(i);
            if (clipInfo != null && i != cutToBean.mediaDataIndex) {
                long duringMedia = clipInfo.endTime - clipInfo.startTime;
                Logger2.i("wjw02", "CutToFragment-applyAllMediaData-during->" + duringMedia);
                ClipInfo clipInfoFront = FrameSlideFragment.getClipInfoMap().get(i - 1);
                long duringMediaCutTo = clipInfoFront.endTime - clipInfoFront.startTime;
                Logger2.i("wjw02", "CutToFragment-applyAllMediaData-during_front->" + duringMediaCutTo);
                // Keeps the shorter of the two neighbours; e.g. 3000 and 1000 ms give 1000, so the
                // limit on the next line is 500.
                duringMedia = duringMedia >= duringMediaCutTo ? duringMediaCutTo : duringMedia;
                long duringMediaCutToLittle = duringMedia / 2;
                Logger2.i("wjw02", "CutToFragment-applyAllMediaData-little_during->" + duringMediaCutToLittle);
                // A limit under 200 ms on a clip with no transition gets the copied type with zero
                // frames. The inner test then removes the transition only when the copied type is
                // itself none; otherwise it writes that type with zero frames.
                if (duringMediaCutToLittle < 200 && mediaData.cutToType <= -1) {
                    mediaData.cutToType = cutToBean.mediaData.cutToType;
                    mediaData.cutToFrameNum = 0;
                    mediaData.cutToTime = 0;
                    if (mediaData.cutToType <= -1 && duringMediaCutToLittle < 200) {
                        editor_context.getInstance().removeTransitionAt(i, false);
                    } else {
                        // Types above 10000 are recent-list ids; subtracting 10000 gives the index
                        // into QhTransition.values().
                        editor_context.getInstance().updateTransition2(i, QhTransition.values()[mediaData.cutToType >
                                10000 ? mediaData.cutToType - 10000 : mediaData.cutToType],
                                mediaData.cutToFrameNum, false, false, false);
                    }
                } else {
                    int littleFrame = cutToBean.mediaData.cutToFrameNum;
                    float littleSeconds = cutToBean.mediaData.cutToTime;
                    // Clamp to the limit. E.g. a 500 ms limit against an 800 ms length gives 500 /
                    // 1000 * 25 = 12 frames (the cast drops the .5) and 0.5 s. A limit at or above
                    // the confirmed length keeps the confirmed frames and seconds.
                    if (duringMediaCutToLittle >= cutToDuring) {
                        littleFrame = cutToBean.mediaData.cutToFrameNum;
                        littleSeconds = cutToBean.mediaData.cutToTime;
                    } else {
                        littleFrame = (int) ((duringMediaCutToLittle / 1000.0f) * 25.0f);
                        littleSeconds = (duringMediaCutToLittle / 1000.0f);
                    }
                    // The type is applied after the length is settled; a none type removes the
                    // clip's transition instead.
                    mediaData.cutToType = cutToBean.mediaData.cutToType;
                    mediaData.cutToFrameNum = littleFrame;
                    mediaData.cutToTime = littleSeconds;
                    if (mediaData.cutToType <= -1) {
                        editor_context.getInstance().removeTransitionAt(i, false);
                    } else {
                        editor_context.getInstance().updateTransition2(i, QhTransition.values()[mediaData.cutToType >
                                10000 ? mediaData.cutToType - 10000 : mediaData.cutToType],
                                mediaData.cutToFrameNum, false, false, false);
                    }
                }
            }
        }
        // Both refreshes run after the loop, so the timeline is rebuilt once for all clips.
        updateBindingPosition("updateTransitionNotifyAll");
        EditorController.getInstance().updateTransitionNotifyAll();
    }

    /**
     * Undoes the session: detaches the player listener, runs the caller's cancel hook, then
     * re-applies the transition saved in recoverCutTo through setSelectItem with none set. The
     * length is therefore recomputed from frames, e.g. 20 frames give 0.8 s.
     */
    final void dealCancel() {
        if (getParentFragment() != null && getParentFragment() instanceof EditFragment) {
            ((EditFragment) getParentFragment()).showVIPTopSign(false, "transfer");
        }
        cutToBean.getSetPlayerChange().setOnPlayerChange(null);
        PlayerLayoutControler.getInstance().dealStartPause();

        if (cutToBean.cancelRunnable != null) {
            cutToBean.cancelRunnable.run();
        }

        // -2 and -1 both mean no transition on entry, so cancel clears it by selecting position
        // -1.
        if (cutToTypeLast != -2 && cutToTypeLast != -1) {
            Logger2.i("wjw02", "CutToFragment-dealCancel-cutToTypeLast->" + cutToTypeLast +
                    "-cutToFrameNumLast->" + cutToFrameNumLast);
            setSelectItem(indexOfType(cutToTypeLast), cutToFrameNumLast, true);
        } else {
            setSelectItem(-1, 0, true);
        }
        // true lets dealDestroy apply the overseas watermark.
        dealDestroy(true);
    }

    /**
     * Commits the current selection: pushes it to EditorController, records it in the recent list,
     * shifts later clips by the change in length, then either asks about a zero length or finishes
     * through dealConfirmDo.
     */
    final void dealConfirm() {
        if (getParentFragment() != null && getParentFragment() instanceof EditFragment) {
            ((EditFragment) getParentFragment()).showVIPTopSign(false, "transfer");
        }
        // Only a non-negative type whose base index, after removing the 10000 offset, lies below
        // the last QhTransition value is committed here.
        if (cutToBean.mediaData.cutToType >= 0 && (cutToBean.mediaData.cutToType > 10000 ? cutToBean.mediaData.cutToType -
                10000 : cutToBean.mediaData.cutToType) < QhTransition.values().length - 1) {
            EditorController.getInstance().updateTransition(cutToBean.mediaDataIndex,
                    QhTransition.values()[cutToBean.mediaData.cutToType > 10000 ? cutToBean.mediaData.cutToType -
                            10000 : cutToBean
                            .mediaData
                            .cutToType], cutToBean.mediaData.cutToFrameNum, false, true);
        }
        // Records the selected entry as recently used when the selection is a valid list position.
        if (transitionAdapter != null && transitionAdapter.selectedIndex != -1 && transitionList.size() >
                transitionAdapter.selectedIndex) {
            selectedTransition = transitionList.get(transitionAdapter.selectedIndex);
            saveCutToList();
        }
        updateTransitionPos();
        // curFrameNum is length * 25 truncated, so any length under 0.04 s gives zero and opens
        // the dialog.
        if (curFrameNum == 0) {
            // 提示转场时长不能为0
            showConfirmDialog();
        } else {
            dealConfirmDo();
        }
        editor_context.getInstance().updateTailSticker();
        updateBindingPosition("dealConfirm");
    }

    /**
     * Finishes a confirm: stops the player, copies to the other clips when check-all is selected,
     * runs the caller's confirm hook, refreshes the editor and closes.
     */
    final void dealConfirmDo() {
        cutToBean.getSetPlayerChange().setOnPlayerChange(null);
        PlayerLayoutControler.getInstance().dealStop();
        // The check-all icon's selected state is the apply-to-all choice.
        boolean available = checkAllIcon.isSelected();
        if (available) {
            // Cleared first, so setSelectItem starts no preview playback from here on.
            canPlay = false;
            applyAllMediaData();
        }
        Logger2.i("wjw02", "CutToFragment-dealConfirmDo-applyAll->" + available);
        if (cutToBean.confirmRunnable != null) {
            cutToBean.confirmRunnable.run();
        }
        editor_context.getInstance().refresh2();
        dismiss();
        PlayerLayoutControler.getInstance().setRlSurfaceParams(false, false);
        // After "apply to all", needRemove is false, so no watermark is applied.
        dealDestroy(!available);
    }

    /**
     * Built on first use and reused afterwards; the confirm button gets ResetClickListener and the
     * cancel button ApplyClickListener.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getActivity())
                    .setContent(AssetUtils.getString(R.string.transition_time_0_invalid))
                    .setSureButton(new ResetClickListener(this), AssetUtils.getString(R.string.confirm), "")
                    .setCancelButton(new ApplyClickListener(this), AssetUtils.getString(R.string.cancel), "");
        }
        confirmDialog.show();
    }

    /**
     * Starts the down animation on the selected list item when it is on screen. The first loop
     * only logs each attached child's holder position. The second scans from the child at the
     * selected offset to the end and, when a holder's position equals the selected index, cancels
     * the previous animator and starts a fresh one.
     */
    private void scrollAnimateDown() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // The visibility test compares selectedIndex + 1 against the visible range; e.g.
        // selectedIndex 4 with items 3 to 8 visible starts the scan at child 2.
        int selectedPosition = transitionAdapter.selectedIndex + 1;
        Logger2.i("wjw02", "190523c-CutToFragment-deal_valueAnimator_down-start-select_index_true->" +
                selectedPosition + "-first->" + first + "-last->" + last);
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View view = layoutManager.getChildAt(i);
            TransitionViewHolder holder;
            try {
                // A child whose tag is null yields a null holder and is skipped; a tag of another
                // type throws ClassCastException, which is caught.
                holder = (TransitionViewHolder) view.getTag();
            } catch (Exception e) {
                e.printStackTrace();
                holder = null;
            }
            if (holder != null) {
                Logger2.i("wjw02", "190523c-CutToFragment-deal_valueAnimator_down-for-i->" + i +
                        "-hMViewHolder.position->" + holder.position);
            }
        }
        if (selectedPosition >= first && selectedPosition <= last) {
            for (int i = selectedPosition - first; i < layoutManager.getChildCount(); i++) {
                View view = layoutManager.getChildAt(i);
                TransitionViewHolder holder;
                try {
                    holder = (TransitionViewHolder) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                    holder = null;
                }
                if (holder != null) {
                    if (holder.position == transitionAdapter.selectedIndex) {
                        lastSelectIndex = transitionAdapter.selectedIndex;
                        if (downAnimator != null) {
                            downAnimator.cancel();
                        }
                        downAnimator = AbandonableAnimator.create(0.0f, 1f);
                        downAnimator.addUpdateListener(new CutToAnimatorUpdateListener(this));
                        downAnimator.addListener(new CutToAnimationListener(this, downAnimator));
                        downAnimator.setDuration(animDuration);
                        downAnimator.start();
                        Logger2.i("wjw02", "190523c-CutToFragment-deal_valueAnimator_down" +
                                "-valueAnimator_down-start-select_index->" + transitionAdapter
                                .selectedIndex +
                                "-last_select_index->" + lastSelectIndex);
                    }
                }
            }
        }
    }

    /**
     * Same scan as scrollAnimateDown, but the animator drives an ExpandAnimationListener bound to
     * the found holder and ends through AnimatorEndListener.
     */
    private void scrollAnimateDownTag() {

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int selectedPosition = transitionAdapter.selectedIndex + 1;
        Logger2.i("wjw02", "190523c-CutToFragment-deal_valueAnimator_down-start-select_index_true->" + selectedPosition +
                "-first->" + first + "-last->" + last);
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View view = layoutManager.getChildAt(i);
            TransitionViewHolder holder;
            try {
                holder = (TransitionViewHolder) view.getTag();
            } catch (Exception e) {
                e.printStackTrace();
                holder = null;
            }
            if (holder != null) {
                Logger2.i("wjw02", "190523c-CutToFragment-deal_valueAnimator_down-for-i->" + i +
                        "-hMViewHolder.position->" + holder.position);
            }
        }
        if (selectedPosition >= first && selectedPosition <= last) {
            for (int i = selectedPosition - first; i < layoutManager.getChildCount(); i++) {
                View view = layoutManager.getChildAt(i);
                TransitionViewHolder holder;
                try {
                    holder = (TransitionViewHolder) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                    holder = null;
                }
                if (holder != null) {
                    if (holder.position == transitionAdapter.selectedIndex) {
                        lastSelectIndex = transitionAdapter.selectedIndex;
                        if (downAnimator != null) {
                            downAnimator.cancel();
                        }

                        downAnimator = AbandonableAnimator.create(0.0f, 1f);
                        ExpandAnimationListener animationListener = new ExpandAnimationListener(this,
                                holder);
                        downAnimator.addUpdateListener(animationListener);
                        downAnimator.addListener(new AnimatorEndListener(this, downAnimator));
                        downAnimator.setDuration(animDuration);
                        downAnimator.start();
                        Logger2.i("wjw02", "190523c-CutToFragment-deal_valueAnimator_down-valueAnimator_down-start-" +
                                "select_index->" + transitionAdapter.selectedIndex + "-last_select_index->" +
                                lastSelectIndex);
                    }
                }
            }
        }

    }

    /**
     * Rebuilds the shared list from scratch: recent entries first through loadSavedTransitions,
     * then the built-in table. Each TransitionItem constructor registers its id in activeIndexMap
     * with the next typeCounter value. An entry given a non-empty Runnable array runs the first
     * Runnable and is marked isLast.
     */
    private static void loadTransitionList() {
        boolean DraftFlag = false;
        try {
            // Any failure reading the flag, including a null MainActivity.instance, leaves it
            // false.
            DraftFlag = MainActivity.instance.isFlagEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both lists are cleared, so a second view creation does not append duplicates.
        if (rangeList == null) {
            rangeList = new ArrayList<>();
        }
        rangeList.clear();

        if (transitionList == null) {
            transitionList = new ArrayList<>();
        }
        transitionList.clear();
        loadSavedTransitions();
        List<TransitionItem> hotList = transitionList;
        int deviceLevel = CutToFragment.deviceLevel;
        hotList.add(new TransitionItem("淡入淡出", AssetUtils.getString(R.string.transition_danrudanchu),
                12, 69, "#43454A"));
        hotList.add(new TransitionItem("黑色渐变", AssetUtils.getString(R.string.transition_heisejianbian),
                13, 54, "#43454A"));
        hotList.add(new TransitionItem("白色渐变", AssetUtils.getString(R.string.transition_baisejianbian),
                57, 68, "#C9978F"));
        hotList.add(new TransitionItem("信号干扰", AssetUtils.getString(R.string.transition_xinhaoganrao),
                40, 10, "#43454A",
                true, new Runnable[]{}));
        hotList.add(new TransitionItem("色彩溶解", AssetUtils.getString(R.string.transition_secairongjie),
                20, 1, "#C9978F", true,
                new CutToDefaultItemAdder()));
        // Left out on device level 3, or while a draft is being turned into a template with the
        // activity flag set; the same test guards three more entries below.
        if (deviceLevel != 3 && (!TemplateFromDraftHelper.DraftToTemplateMark || !DraftFlag)) {
            hotList.add(new TransitionItem("昆虫眼", AssetUtils.getString(R.string.transition_kunchongyan),
                    43, 11, "#667691"));
        }
        hotList.add(new TransitionItem("像素风", AssetUtils.getString(R.string.transition_xiangsufeng),
                44, 60, "#667691"));
        // Level 3 gets the same entry, with an extra task run at construction that also marks it
        // isLast.
        if (deviceLevel == 3) {
            hotList.add(new TransitionItem("彩色晶格", AssetUtils.getString(R.string.transition_caisejingge),
                    42, 38, "#667691",
                    new Runnable[]{new AddMohuTransitionTask()}));
        } else {
            hotList.add(new TransitionItem("彩色晶格", AssetUtils.getString(R.string.transition_caisejingge),
                    42, 38, "#667691"));
        }

        if (deviceLevel != 3 && (!TemplateFromDraftHelper.DraftToTemplateMark || !DraftFlag)) {
            hotList.add(new TransitionItem("十字缩放", AssetUtils.getString(R.string.transition_shizisuofang),
                    41, 25, "#43454A"));
        }
        if (deviceLevel != 3 && (!TemplateFromDraftHelper.DraftToTemplateMark || !DraftFlag)) {
            hotList.add(new TransitionItem("透视旋转", AssetUtils.getString(R.string.transition_touguangxuanzhuan),
                    53, 63, "#43454A"));
        }
        hotList.add(new TransitionItem("白色闪光", AssetUtils.getString(R.string.transition_baiseshanguang),
                14, 40, "#43454A",
                new Runnable[]{new AddMohuTransitionTaskAlt()}));
        hotList.add(new TransitionItem("光线擦除", AssetUtils.getString(R.string.transition_guangxiancachu),
                34, 43, "#508199"));
        hotList.add(new TransitionItem("方块擦除", AssetUtils.getString(R.string.transition_fangkuaicachu),
                10, 64, "#45716E"));
        hotList.add(new TransitionItem("向下擦除", AssetUtils.getString(R.string.transition_xiangxiacachu),
                6, 20, "#43454A"));
        hotList.add(new TransitionItem("向下滚动", AssetUtils.getString(R.string.transition_xiangxiagundong),
                45, 2, "#C2A28A"));
        hotList.add(new TransitionItem("向下坍塌", AssetUtils.getString(R.string.transition_xiangxiatanta),
                46, 16, "#C2A28A",
                new Runnable[]{new AddCachuTransitionTask()}));

        if (deviceLevel != 3 && (!TemplateFromDraftHelper.DraftToTemplateMark || !DraftFlag)) {
            hotList.add(new TransitionItem("纸翻书", AssetUtils.getString(R.string.transition_zhifanshu),
                    26, 9, "#508199", true,
                    (Runnable[]) new Runnable[]{}));
        }
        hotList.add(new TransitionItem("胖海星",
                AssetUtils.getString(R.string.transition_panghaixing), 33,
                61, "#508199", true,
                (Runnable[]) new Runnable[]{}));
        hotList.add(new TransitionItem("条纹叠化", AssetUtils.getString(R.string.transition_tiaoweidiehua),
                22, 75, "#C9978F", true,
                (Runnable[]) new Runnable[]{}));
        hotList.add(new TransitionItem("胶片燃烧", AssetUtils.getString(R.string.transition_jiaopianranshao),
                17, 45, "#C9978F", true,
                (Runnable[]) new Runnable[]{}));
        hotList.add(new TransitionItem("倒影推入", AssetUtils.getString(R.string.transition_daoyintuiru),
                54, 66, "#C2A28A", true,
                (Runnable[]) new Runnable[]{new AddYishuTransitionTask()}));
        // Snapshot of the tab ranges collected while the list was built.
        allRanges = new CutToRange[rangeList.size()];
        for (int i = 0; i < rangeList.size(); i++) {
            allRanges[i] = rangeList.get(i);
        }

        // 最近使用的条目以 id + 10000 保存，与内置条目互相同步本地化名称
        if (hotList.size() > 0) {
            // hotList and transitionList are the same list, so both passes compare the list with
            // itself. The first gives each recent entry, stored as base id + 10000, the localized
            // name of the built-in entry with the base id, e.g. 10012 takes the name of 12.
            for (TransitionItem mTransition : hotList) {

                for (TransitionItem mTransitionNew : transitionList) {
                    if (mTransition.id - 10000 == mTransitionNew.id) {
                        mTransition.localName = mTransitionNew.localName;
                    }

                }
            }

            // Copies names between entries that share an id.
            for (TransitionItem mTransitionNew : transitionList) {
                for (TransitionItem mTransition : hotList) {
                    if (mTransitionNew.id == mTransition.id) {
                        mTransitionNew.localName = mTransition.localName;
                    }
                }
            }
        }
    }

    /**
     * Reads the recent list from preferences, starting an empty JSONArray when nothing is saved.
     * Entries are added newest first by walking the array from its end. Their ids keep the 10000
     * offset, and VIP status is looked up with the offset removed.
     */
    private static void loadSavedTransitions() {
        String saved = (String) PrefHelper.getValue(MediaApplication.getAppContext(), "KEY_NORMAL_CUTTO_LIST", "");
        try {
            if (!saved.isEmpty()) {
                recentCutToJson = new JSONArray(saved);
            } else {
                recentCutToJson = new JSONArray();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (recentCutToJson.length() > 0) {
            try {
                for (int i = recentCutToJson.length() - 1; i >= 0; i--) {
                    JSONObject jsonObject = recentCutToJson.getJSONObject(i);
                    // The oldest saved entry, added last, runs RecentlyUsedAdder and is marked
                    // isLast; the others pass an empty array, so nothing runs for them.
                    if (i == 0) {
                        transitionList.add(new TransitionItem(jsonObject.getString("name"),
                                jsonObject.getString("localLanguageName"),
                                jsonObject.getInt("index_id"), jsonObject.getInt("index_pic"),
                                jsonObject.getString("color"),
                                VipManager.getInstance().isVipEffectId(jsonObject.getInt("index_id") - 10000),
                                new Runnable[]{new RecentlyUsedAdder()}));
                    } else {
                        transitionList.add(new TransitionItem(jsonObject.getString("name"),
                                jsonObject.getString("localLanguageName"),
                                jsonObject.getInt("index_id"), jsonObject.getInt("index_pic"),
                                jsonObject.getString("color"),
                                VipManager.getInstance().isVipEffectId(jsonObject.getInt("index_id") - 10000),
                                new Runnable[0]));
                    }
                }
                // Marks the final recent entry so the adapter draws it at the wider 67.5 dp width.
                if (transitionList.size() > 0) {
                    transitionList.get(transitionList.size() - 1).isLast = true;
                }
            } catch (Exception e) {
                // A malformed entry stops the loop; entries added before it stay in the list.
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores the editing state from the clip: computes the length limits from neighbouring clip
     * lengths, positions the seek bar, saves the entry transition for cancel, selects it in the
     * list and seeks the player to the preview start. It writes transitionAdapter.selectedIndex
     * and the bar, so the adapter and views must exist first.
     */
    private void recoverCutTo() {
        int prevIndex = cutToBean.mediaDataIndex - 1;
        float timeRangeCur;
        float mTimeRange;

        boolean success;
        // The previous clip's length in milliseconds comes from FrameSlideFragment's clip map; for
        // the first clip, or when the lookup fails, it falls back to startTime - frontStartTime.
        if (prevIndex >= 0) {
            try {
                ClipInfo clipInfoPre = FrameSlideFragment.getClipInfoMap().get(cutToBean.mediaDataIndex - 1);
                timeRangeCur = clipInfoPre.endTime - clipInfoPre.startTime;
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                timeRangeCur = 0;
                success = false;
            }
        } else {
            timeRangeCur = 0;
            success = false;
        }
        if (!success) {
            timeRangeCur = (cutToBean.getStartTime() - cutToBean.getFrontStartTime());
        }
        mTimeRange = (cutToBean.getEndTime() - cutToBean.getStartTime());
        Logger2.i("wjw02", "CutToFragment-recoverCutTo-frontMediaDuring->" + timeRangeCur + "-latterMediaDuring->"
                + mTimeRange);

        int unusedFlagInt;

        // When the type is none or a known id and the fallback was used, the existing transition's
        // length is added back at 40 ms per frame (1000 / 25), e.g. 10 frames add 400 ms.
        if (cutToBean.mediaData.cutToType == -1
                || availableTypes.containsKey(cutToBean.mediaData.cutToType) ||
                customIndexMap.containsKey(cutToBean.mediaData.cutToType)) {

            int cutToTimeLocal = cutToBean.mediaData.cutToFrameNum * 40;
            if (!success) {
                timeRangeCur += cutToTimeLocal;
            }
            Logger2.i("wjw02", "CutToFragment-recoverCutTo-cutToDuring->" + cutToTimeLocal + "-frontMediaDuring->" +
                    timeRangeCur);
        }

        // The limit uses the shorter of the previous clip and this clip.
        if (timeRangeCur > mTimeRange) {
            timeRangeCur = mTimeRange;
        }

        // Under 10 s the maximum is half the shorter clip, e.g. 3000 ms gives 1.5 s and 37.5
        // frames; from 10 s on it is capped at 5 s and 125 frames. unusedFlagInt records which
        // branch ran.
        if (timeRangeCur < 10000) {
            int maxCutToNumPre = (((int) timeRangeCur) / 2);
            maxCutToSeconds = timeRangeCur / 2 / 1000.0f;
            maxCutToFrames = maxCutToSeconds * 25.0f;
            unusedFlagInt = 1;
        } else {
            maxCutToSeconds = 5.0f;
            maxCutToFrames = maxCutToSeconds * 25.0f;
            unusedFlagInt = 0;
        }

        highText.setText(decimalFormat.format(maxCutToSeconds) + "s");
        // The bar's max is set to 100 just below, so this clamp lies above any progress the bar
        // reports.
        progressValueAbleMax = 1000;

        // Default length for a clip without a known transition: a shorter clip under 2 s gets half
        // its maximum, e.g. 1600 ms gives a 0.8 s maximum and 0.4 s; otherwise 1 s.
        if (timeRangeCur < 2000.0f) {
            cutToRatio = maxCutToSeconds / 2;
        } else {
            cutToRatio = 1.0f;
        }

        // Listener and a middle position are set first; the real progress is written further down
        // once the length is known.
        seekBar.setMax(progressMaxConst);
        seekBar.setOnSeekBarChangeListener(new CutToLimitSeekBarListener(this));
        seekBar.setProgress(progressMaxConst / 2);
        Logger2.i("wjw02", "CutToFragment--recoverCutTo--mCutToBean.mediaData.cutToFrameNum->" + cutToBean.mediaData.cutToFrameNum +
                "-mCutToBean.mediaData.cutToType->" + cutToBean.mediaData.cutToType);
        // 保存进入时的转场，取消时用于恢复
        if (cutToBean.mediaData.cutToType == -1
                || availableTypes.containsKey(cutToBean.mediaData.cutToType) || customIndexMap.containsKey(cutToBean.mediaData.cutToType)) {


            // Known or none types are saved unchanged for dealCancel. Anything else is saved as
            // none with cutToRatio * 25 frames, cut to the maximum frames when the clip is under
            // 10 s; that path also sets curFrameNum to the maximum.
            cutToTypeLast = cutToBean.mediaData.cutToType;
            cutToFrameNumLast = cutToBean.mediaData.cutToFrameNum;
        } else {
            cutToTypeLast = -1;
            cutToFrameNumLast = (int) (cutToRatio * 25.0f);

            if (unusedFlagInt != 0) {
                curFrameNum = (int) (maxCutToSeconds * 25.0f);
                if (cutToFrameNumLast > curFrameNum) {
                    cutToFrameNumLast = curFrameNum;
                }
            }
        }
        // Looked up through availableTypes, so an id missing from the map selects position -1, and
        // the bar is then disabled.
        transitionAdapter.selectedIndex = indexOfType(cutToTypeLast);
        if (cutToTypeLast == -1) {
            seekBar.setEnabled(false);
        }
        // Switches to the tab whose range holds the selected position; playRange posts the page
        // change to the handler.
        for (int i = 0; i < ranges.length; i++) {
            CutToRange range = ranges[i];
            if (range.inRange(transitionAdapter.selectedIndex)) {
                playRange(range);
                break;
            }
        }
        Logger2.i("wjw02", "CutToFragment--recoverCutTo--cutToTypeLast->" + cutToTypeLast + "-cutToFrameNumLast->" +
                cutToFrameNumLast);
        // selectedIndex + 1 is passed, so no selection (-1) scrolls to position 0.
        moveToPosition(transitionAdapter.selectedIndex + 1, true);
        Logger2.i("wjw02", "CutToFragment-onStartTrackingTouch-mCutToBean.mediaData.cutToTime->" + cutToBean.mediaData
                .cutToTime);
        // Length starts from the default frames / 25 and is replaced by the saved seconds when
        // they are positive.
        curCutToDuring = cutToFrameNumLast / 25f;

        if (cutToBean.mediaData.cutToTime > 0) {
            curCutToDuring = cutToBean.mediaData.cutToTime;
        }
        float timeSecondT = cutToBean.mediaData.cutToTime;

        // Displayed seconds are clamped to the maximum with 0.1 s of slack, e.g. 1.55 s against a
        // 1.5 s maximum shows as is, while 1.7 s shows 1.5.
        if (timeSecondT > maxCutToSeconds + 0.1) {
            timeSecondT = maxCutToSeconds;
        }
        // Linear map onto 0..100, e.g. 1.0 s with limits 0.2 to 1.5 gives 0.8 / 1.3 = 0.615, so
        // progress 61.
        double mtmpCutToDuringC = (curCutToDuring - minCutToSeconds) / (maxCutToSeconds - minCutToSeconds);
        int mProgress = (int) (mtmpCutToDuringC * 100.0);
        seekBar.setProgress(mProgress);
        percentText.setText(decimalFormat.format(timeSecondT) + "s");
        seekThumbText.setText(decimalFormat.format(timeSecondT));
        updateTextViewPosition();

        // With no saved seconds, the labels show the length the bar position stands for instead of
        // 0.0.
        if (timeSecondT == 0.0f) {
            curCutToDuring = mProgress / 100.0f * (maxCutToSeconds - minCutToSeconds) + minCutToSeconds;
            percentText.setText(decimalFormat.format(curCutToDuring) + "s");
            seekThumbText.setText(decimalFormat.format(curCutToDuring));
        }

        Logger2.i("wjw02", "200323c-CutToFragment-onMltUpdateCallBack- mCutToBean.mediaData.cutToType->" +
                cutToBean.mediaData.cutToType + "- mCutToBean.mediaData" +
                ".cutToFrameNum->" + cutToBean.mediaData.cutToFrameNum);
        // Holds the length already on the timeline; it becomes zero for type 0 or zero frames, and
        // none leaves it at its initial zero, so the preview window is not shifted.
        if (cutToBean.mediaData.cutToType >= 0) {
            oldCutToDuring = curCutToDuring;
        }
        if (cutToBean.mediaData.cutToType == 0 || cutToBean.mediaData.cutToFrameNum == 0) {
            oldCutToDuring = 0;
        }
        // Computes curFrameNum and the preview window before the seek below reads startMilTime.
        changeCurToDuringFrame(true);
        PlayerLayoutControler.getInstance().seekTo(startMilTime);
        PlayerLayoutControler.getInstance().dealStartPause();

        // Runs CutToAutoScrollRunnable 50 ms later on the main thread; dealDestroy or a new
        // selection drops it if it is still pending.
        handler.postDelayed(new CutToAutoScrollRunnable(this), 50);
    }

    /**
     * Centres the percent label above the seek bar thumb and lays the thumb label over the thumb
     * itself.
     */
    final void updateTextViewPosition() {
        float textWidth = percentText.getWidth();
        Rect r = seekBar.getThumb().getBounds();

        int[] out = new int[2];
        //获取在屏幕中的上下左右坐标
        seekBar.getLocationOnScreen(out);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) percentText.getLayoutParams();

        // Before the bar has a width, its position is estimated: track width minus thumb width,
        // times the progress fraction, plus half the thumb and the left offset, minus half the
        // label. E.g. 600 px track, 40 px thumb, progress 50 of 100, 80 px offset, 60 px label:
        // 560 * 0.5 + 20 + 80 - 30 = 350.
        if (seekBar.getWidth() <= 0) {
            params.leftMargin = (int) ((availableWidthPx - r.width()) * ((float) seekBar.getProgress() /
                    seekBar.getMax()) + r.width() / 2 + seekBarLeftPx - textWidth / 2);
        } else {
            float textWidthA = percentText.getWidth();
            String textLength = percentText.getText().toString();
            float textWidthB = percentText.getPaint().measureText(textLength) + percentText.getPaddingLeft() +
                    percentText.getPaddingRight();
            Logger2.i("wjw02", "LutDialogFragment-setPerTextViewPosotion-2-textWidth-a->" + textWidthA + "-textWidth_b->" +
                    textWidthB);
            Logger2.i("wjw02", "LutDialogFragment-setPerTextViewPosotion-2-seekbarTextBarBgWitth-a->" +
                    seekBarTextBgWidth);
            // When the view width differs from the measured text plus padding by more than 19 px,
            // the measurement is used; the width is never taken below the background bitmap width.
            if (Math.abs(textWidthA - textWidthB) > 19) {
                textWidthA = textWidthB;
            }
            if (textWidthA < seekBarTextBgWidth) {
                textWidthA = seekBarTextBgWidth;
            }

            // Thumb centre in screen x, minus half the label width.
            params.leftMargin = (int) (r.width() / 2 + r.left + out[0] - textWidthA / 2);

        }

        Logger2.i("wjw02", "CutToFragment-setPerTextViewPosotion-params.leftMargin-3->" + params.leftMargin);
        percentText.setLayoutParams(params);

        // The thumb label takes the thumb's size and sits at its bounds, offset by the bar's x
        // within its parent.
        RelativeLayout.LayoutParams textThumbParams = (RelativeLayout.LayoutParams) seekThumbText.getLayoutParams();
        textThumbParams.width = r.width();
        textThumbParams.height = r.height();
        textThumbParams.leftMargin = r.left + (int) seekBar.getX();
        textThumbParams.topMargin = r.top;
        seekThumbText.setLayoutParams(textThumbParams);
    }

    /**
     * Moves the selected entry to the end of the recent list, or appends it, and writes the list
     * back to preferences. Empty names, the none entry and a missing list leave everything
     * unchanged.
     */
    private void saveCutToList() {
        if (selectedTransition == null || selectedTransition.name.isEmpty() || selectedTransition.name.equals
                (AssetUtils.getString(R.string.none)) || recentCutToJson == null) {
            return;
        }
        int isExsit = 0;
        int index = -1;
        try {
            // Matching is by name; with duplicates the last match wins.
            for (int i = 0; i < recentCutToJson.length(); i++) {
                if (((JSONObject) recentCutToJson.get(i)).getString("name").equals(selectedTransition.name)) {
                    isExsit = 1;
                    index = i;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isExsit == 0) {
            // A full list of five drops its oldest entry, at index 0, before the append.
            if (recentCutToJson.length() == 5) {
                recentCutToJson.remove(0);
            }
            recentCutToJson.put(selectedTransition.toJson());
            PrefHelper.putValue(getContext(), "KEY_NORMAL_CUTTO_LIST", recentCutToJson.toString());
        } else if (index != -1) {
            // An entry already present is removed and appended again, which makes it the newest.
            recentCutToJson.remove(index);
            recentCutToJson.put(selectedTransition.toJson());
            PrefHelper.putValue(getContext(), "KEY_NORMAL_CUTTO_LIST", recentCutToJson.toString());
        }
    }

    private void resetRanges() {
        // Plain assignment shares the static array, so the positions written below also land in
        // allRanges.
        this.ranges = allRanges;
        for (int i = 0; i < ranges.length; i++) {
            ranges[i].position = i;
        }
    }

    final void updateNoneVisibility() {
        if (transitionAdapter != null) {
            if (transitionAdapter.selectedIndex == -1) {
                selectImage.setVisibility(View.VISIBLE);
            } else {
                selectImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shifts the clips after this one by the change in length, in milliseconds. With a transition
     * it is original minus new, e.g. 1.0 s to 0.6 s gives 400; without one, the whole original
     * length. A change of zero makes no call.
     */
    private void updateTransitionPos() {
        float offset;
        if (cutToBean.getMediaData().isExistTransition()) {
            offset = originalCutToTime - cutToBean.getMediaData().cutToTime;
        } else {
            offset = originalCutToTime;
        }
        if (offset != 0) {
            EditorController.getInstance().updatePosAfterTransition(cutToBean.mediaDataIndex, (int) (offset * 1000));
        }
    }

    /**
     * Jumps to the position, then fine-tunes through PositionScrollOnLayout on the next layout
     * pass; any listener left from an earlier call is removed first, so only one is pending.
     */
    final void moveToPosition(int position, boolean immediate) {
        transitionRecycler.scrollToPosition(position);
        if (moveLayoutListener != null) {
            Tools.removeOnGlobalLayoutListener(transitionRecycler.getViewTreeObserver(), moveLayoutListener);
            moveLayoutListener = null;
        }
        moveLayoutListener = new PositionScrollOnLayout(this, position, immediate);
        transitionRecycler.getViewTreeObserver().addOnGlobalLayoutListener(moveLayoutListener);
    }

    /**
     * Centres a list position. Left of the visible range: only position 0 scrolls, other positions
     * move by zero. Inside the range: shifts by the gap between the list's centre and the child's
     * left edge plus twice itemPadding. Past the right edge: scrolls by half of width minus
     * itemPadding and sets scrolledToEnd.
     */
    final void moveToPositionNext(int position, boolean immediate) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (position <= first) {
            int offset = (transitionRecycler.getWidth() - itemPadding) / 2;
            if (immediate) {
                if (position == 0) {
                    transitionRecycler.scrollToPosition(position);
                } else {
                    transitionRecycler.scrollBy(0, 0);
                }
            } else if (position == 0) {
                transitionRecycler.smoothScrollToPosition(position);
            } else {
                transitionRecycler.smoothScrollBy(0, 0);
            }
        } else if (position <= last) {
            // E.g. list width 1080, child left 200, itemPadding 100: left becomes 400 and delta
            // 140, so scrollBy(-140) scrolls 140 px back toward the start.
            int left = transitionRecycler.getChildAt(position - first).getLeft() + itemPadding * 2;
            int delta = transitionRecycler.getWidth() / 2 - left;
            if (immediate) {
                transitionRecycler.scrollBy(-delta, 0);
            } else {
                transitionRecycler.smoothScrollBy(-delta, 0);
            }
        } else {
            scrolledToEnd = true;
            int offset = (transitionRecycler.getWidth() - itemPadding) / 2;
            if (immediate) {
                transitionRecycler.scrollBy(offset, 0);
            } else {
                transitionRecycler.smoothScrollBy(offset, 0);
            }
        }
    }

    @Override
    public int getContainerId() {
        return containerId;
    }

    /**
     * Estimates horizontal scroll as the first visible position times that item's width, minus its
     * screen x, treating all items as equally wide; e.g. position 3, width 200, x -50 gives 650.
     * Returns 0 when there is no layout manager or view.
     */
    public int getScrollDistance() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) transitionRecycler.getLayoutManager();

        if (layoutManager != null) {
            int position = layoutManager.findFirstVisibleItemPosition();

            Logger2.d("wjw02", "CutToFragment-onViewCreated-addOnScrollListener-已经停止滚动-ScollXDistance->" +
                    " position:" + position);

            View item = layoutManager.findViewByPosition(position);
            int[] itemPosition = new int[2];
            if (item != null) {
                item.getLocationOnScreen(itemPosition);
                return position * item.getWidth() - itemPosition[0];
            }
        }
        return 0;
    }

    public int getFirstVisiblePosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) transitionRecycler.getLayoutManager();
        if (layoutManager != null) {
            return layoutManager.findFirstVisibleItemPosition();
        }
        return -1;
    }

    /**
     * Clears the selection; setSelectItemWithFrame(-1, …) removes the transition, and the custom
     * bar stops taking touches.
     */
    public void selectNone() {
        if (transitionAdapter != null) {
            transitionAdapter.selectedIndex = -1;
            setSelectItemWithFrame(-1, curFrameNum);
            transitionAdapter.notifyDataSetChanged();

            boolean isTouchAble = transitionAdapter.selectedIndex != -1;
            seekLayout.setTouchAble(isTouchAble);
        }
        updateNoneVisibility();
    }

    @Override
    public void onDestroy() {
        instance = null;
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(null);
        transitionList.clear();
        rangeList.clear();
        lastIndex = 0;
        typeCounter = 0;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMltUpdateCallBack(final int position, final int totalDuration, final int value) {
        // Work is posted to the main-thread handler so views are touched only on that thread.
        handler.post(new TransitionCallbackTask(this, position, totalDuration, value));
    }

    @Override
    public void onPreviewPaused() {
        Logger2.i("wjw02", "200323c-CutToFragment-onPreviewPaused-CutToIngMark->" + cutToIngMark +
                "-startMilTime->" + startMilTime);
        // Consumes the mark set by setSelectItem: the first pause after a transition update seeks
        // back to the preview start.
        if (cutToIngMark) {
            cutToIngMark = false;
            PlayerLayoutControler.getInstance().seekTo(startMilTime);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments there is no CutToBean to edit, so the activity is finished.
        if (bundle == null) {
            getActivity().finish();
            return;
        }
        EventLogger.logEvent(getContext(), "ve_video_trans_show");
        // Must run before the views are bound, because the adapter, recoverCutTo and the tab setup
        // read transitionList and the index maps.
        loadTransitionList();
        thumbSizePx = Tools.dp2px(view.getContext(), 72);
        itemWidthPx = Tools.dp2px(view.getContext(), 86);
        iconSizePx = Tools.dp2px(view.getContext(), 76);
        frameHeightPx = Tools.dp2px(view.getContext(), 84);
        smallGapPx = Tools.dp2px(view.getContext(), 17);
        extraPx = Tools.dp2px(view.getContext(), 89);
        tinyGapPx = Tools.dp2px(view.getContext(), 12);
        mediumGapPx = Tools.dp2px(view.getContext(), 14);
        wideGapPx = Tools.dp2px(view.getContext(), 32);
        sideGapPx = Tools.dp2px(view.getContext(), 15);

        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(this);
        editor_context.getInstance().setUIUpdateCallback(this);
        itemPadding = Tools.dp2px(getActivity(), 70);
        // The bean arrives serialized in the arguments set by newInstance.
        cutToBean = (CutToBean) bundle.getSerializable(DATA_KEY);

        // Kept for updateTransitionPos; stays 0 when the clip has no transition.
        if (cutToBean.getMediaData().isExistTransition()) {
            originalCutToTime = cutToBean.getMediaData().cutToTime;
        }

        titleHelper = new EditTitleBarHolder(view);
        titleHelper.setTitle(AssetUtils.getString(R.string.transition));
        if (titleHelper.getTitleView() != null) {
            titleHelper.getTitleView().setVisibility(View.GONE);
        }
        titleHelper.getCancelButton().setVisibility(View.GONE);
        titleHelper.getCancelButton().setOnClickListener(new CloseClickListener(this));
        titleHelper.getConfirmButton().setOnClickListener(new TransApplyClickListener(this));
        ViewGroup contentOut = (ViewGroup) view.findViewById(R.id.contentOut);

        resetRanges();

        Logger2.i("wjw02", "CutToFragment-onViewCreated-mCutToBean.mediaData.cutToType->" + cutToBean.mediaData
                .cutToType);

        // Chooses the id-to-position map indexOfType uses: customIndexMap only for a type found
        // there but not in indexMap, otherwise activeIndexMap.
        if (cutToBean.mediaData.cutToType == -1) {
            availableTypes = TransitionItem.activeIndexMap;
        } else {
            if (customIndexMap.containsKey(cutToBean.mediaData.cutToType) && !indexMap.containsKey(cutToBean.mediaData
                    .cutToType)) {
                availableTypes = customIndexMap;
            } else {
                availableTypes = TransitionItem.activeIndexMap;
            }
        }

        tabPager = (NoScrollViewPager) view.findViewById(R.id.tab_vp);
        //禁止滑动
        tabPager.setTouchAble(false);
        // Swiping is turned off, so pages change only through tab clicks and CutToPageSelector.
        tabPager.setAdapter(new CutToPagerAdapter(this, getChildFragmentManager()));

        tabLayout = (SmartTabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.setViewPager(tabPager);
        // Selected tabs draw in white, the rest in white at half alpha (0x80).
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{},
        };
        int[] colors = new int[]{
                Color.WHITE,
                0x80FFFFFF
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        tabLayout.setDefaultTabTextColor(colorList);
        // The app's own SmartTabLayout build set a 7 dp fixed indicator width and an 8 dp bottom
        // margin on its strip here; the library's strip (2.0) has no such setters, so the
        // indicator keeps the layout's attributes.
        tabLayout.setOnTabClickListener(new CutToTabClickListener(this));
        transitionRecycler = (RecyclerView) view.findViewById(R.id.rvBar);
        percentText = (TextView) view.findViewById(R.id.per);
        seekBar = (AttractSeekBar) view.findViewById(R.id.seekBar);
        checkAllLayout = contentOut.findViewById(R.id.ll_checkAll);
        checkAllIcon = contentOut.findViewById(R.id.iv_checkAll);
        checkAllLayout.setOnClickListener(new CutToToggleClickListener(this));

        transitionAdapter = new TransitionAdapter(transitionRecycler.getContext());
        transitionRecycler.setAdapter(transitionAdapter);
        layoutManager = new LinearLayoutManager(transitionRecycler.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        transitionRecycler.setLayoutManager(layoutManager);
        transitionAdapter.notifyDataSetChanged();

        // Decoded only for its width, the minimum label width in updateTextViewPosition.
        Bitmap tBm = BitmapFactory.decodeResource(view.getResources(), R.drawable.seekbar_text_bg);
        seekBarTextBgWidth = tBm.getWidth();

        int width, height;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // The shorter screen side is used as the width.
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        if (width > height) {
            width = height;
        }

        seekBarOut = (RelativeLayout) view.findViewById(R.id.seekBarOut);
        final TextView lowText = (TextView) view.findViewById(R.id.low);
        highText = (TextView) view.findViewById(R.id.high);
        seekThumbText = (TextView) view.findViewById(R.id.tvPerSeekThumb);
        LinearLayout.LayoutParams mLowTextParams = (LinearLayout.LayoutParams) seekBarOut.getLayoutParams();
        RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        RelativeLayout.LayoutParams lowTextParams = (RelativeLayout.LayoutParams) lowText.getLayoutParams();
        RelativeLayout.LayoutParams highTextParams = (RelativeLayout.LayoutParams) highText.getLayoutParams();
        // Left edge of the track: outer margins and paddings, then the low label's measured width
        // with its margins and padding.
        int seekBarLeftPosotion = mLowTextParams.leftMargin +
                seekBarOut.getPaddingLeft() +
                seekBarParams.leftMargin + seekBar.getPaddingLeft();

        float lowTextWidth = lowText.getPaint().measureText(lowText.getText().toString());
        float highTextWidth = highText.getPaint().measureText(highText.getText().toString());

        seekBarLeftPx = (int) (seekBarLeftPosotion +
                lowTextWidth +
                lowTextParams.leftMargin + lowTextParams.rightMargin + +lowText.getPaddingLeft() + lowText
                .getPaddingRight());

        int seekBarRightPosotion =
                (int) (highTextParams.leftMargin +
                        highTextWidth + highTextParams.rightMargin + seekBarParams.rightMargin + seekBarParams
                        .leftMargin);

        // Track width for the estimate in updateTextViewPosition: screen width minus right
        // margins, the left offset and the space the high label takes.
        availableWidthPx = width - (mLowTextParams.rightMargin + seekBarOut.getPaddingRight())
                - seekBarLeftPx -
                seekBarRightPosotion;
        Logger2.i("wjw02", "CutToFragment-onViewCreated-width_green->" + width);
        Logger2.i("wjw02", "CutToFragment-onViewCreated-Params_mSeekBarOut.leftMargin->" +
                mLowTextParams.leftMargin);
        Logger2.i("wjw02", "CutToFragment-onViewCreated-mSeekBarOut.getPaddingLeft()->" +
                seekBarOut.getPaddingLeft());
        Logger2.i("wjw02", "CutToFragment-onViewCreated-mSeekBar.getPaddingLeft()->" +
                seekBar.getPaddingLeft());
        Logger2.i("wjw02", "CutToFragment-onViewCreated-Params_seekBar.leftMargin->" +
                seekBarParams.leftMargin);
        Logger2.i("wjw02", "CutToFragment-onViewCreated-lowTextWidth->" + lowTextWidth);
        Logger2.i("wjw02", "CutToFragment-onViewCreated-highTextWidth->" + highTextWidth);
        Logger2.i("wjw02", "CutToFragment-onViewCreated-seekBarLeftPosotion->" + seekBarLeftPx);
        seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new CutToLayoutListener(this));

        // Runs after the adapter, bar and labels exist; it sets the selectedIndex that the tab
        // selection below relies on.
        recoverCutTo();
        heightPx = Tools.dp2px(view.getContext(), 84);
        transitionRecycler.addOnScrollListener(new CutToScrollListener(this, view));

        seekLayout = (SeekBarLayoutView) view.findViewById(R.id.seek_layout);
        progressTv = (TextView) view.findViewById(R.id.progress_tv111);
        seekLayout.setSeekBarListener(new CutToSeekBarListener(this));

        // The custom bar mirrors the seek bar's progress and takes touches only when a non-none
        // entry is selected; an invalid index is caught.
        try {
            progressTv.setText(formatProgressTime(seekBar.getProgress()) + "s");
            seekLayout.setSeekBarProgress(seekBar.getProgress());
            boolean isTouchAble = transitionAdapter.selectedIndex != -1 && !transitionList.get
                    (transitionAdapter.selectedIndex).localName.equals(AssetUtils.getString(R.string.none));
            seekLayout.setTouchAble(isTouchAble);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tabRecycler = (RecyclerView) view.findViewById(R.id.tab_recycler);
        tabAdapter = new SubtitleTabAdapter(getContext());
        List<String> labels = new ArrayList<>();
        for (CutToRange range : rangeList) {
            labels.add(range.label);
        }
        tabAdapter.setItems(labels);
        TransitionItem transitionItem = null;
        try {
            transitionItem = transitionList.get(transitionAdapter.selectedIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the tab whose inclusive range holds the selection and scrolls to its start.
        if (transitionItem != null) {
            for (int i = 0; i < ranges.length; i++) {
                if (ranges[i].start <= transitionAdapter.selectedIndex && ranges[i].end >= transitionAdapter
                        .selectedIndex) {
                    tabAdapter.selectTab(i);
                    try {
                        selectedRange = ranges[i];
                        moveToPosition(selectedRange.start, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } else {
            // With no selection, five ranges open the second tab and any other count opens the
            // first; either way the scroll goes to the start of ranges[0], and an empty array
            // throws and is caught.
            if (rangeList != null && rangeList.size() == 5) {
                tabAdapter.selectTab(1);
            } else {
                tabAdapter.selectTab(0);
            }
            try {
                selectedRange = ranges[0];
                moveToPosition(selectedRange.start, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        tabRecycler.setAdapter(tabAdapter);
        tabAdapter.setOnTabClickListener(new CutToTabListener(this));

        tabRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        applyAllText = (TextView) view.findViewById(R.id.apply_all_tv);
        TextFitUtil.fitTextToDpWidth(applyAllText, AssetUtils.getString(R.string.check_all), 90);

        initNoneView(view);
    }

    /**
     * Asks the parent EditFragment, reached through the bean's setPlayerChange, to rebuild clip
     * bindings at most once per fragment; later calls only log. A value of another type throws
     * ClassCastException after the flag is set, and the exception is caught.
     */
    private void updateBindingPosition(String source) {
        try {
            Logger2.w("wjw02", "191119q-CutToFragment-updateBindingPosition-from->" + source + "-updateBindingPosition_done->"
                    + updateBindingDone);
            if (updateBindingDone) {
                return;
            }
            updateBindingDone = true;
            ((EditFragment) cutToBean.setPlayerChange).cutToClip();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("mtest", "error: " + e.getMessage());
        }
    }

    /**
     * Frames are seconds * 25 truncated; the preview start moves earlier by the growth over the
     * old length, and the end is start plus length. E.g. startTime 10000, old 0.5 s, new 1.0 s
     * gives 25 frames, start 9500 and end 10500.
     */
    private void changeCurToDuringFrame(boolean initill) {
        Logger2.i("wjw02", "200323c-CutToFragment-changeCurToDuringFrame-mCutToBean.startTime->" + cutToBean.startTime +
                "-curCutToDuring->" + curCutToDuring + "-oldCutToDuring->" +
                oldCutToDuring);
        curFrameNum = (int) (curCutToDuring * 25.0);
        startMilTime = (long) (cutToBean.startTime - (curCutToDuring - oldCutToDuring) * 1000.0);
        endMilTime = (long) (startMilTime + curCutToDuring * 1000.0);
    }

    /**
     * Shared teardown for confirm and cancel: unhooks the engine callback, drops posted work,
     * clears the singleton and stops the player.
     */
    final void dealDestroy(boolean needRemove) {
        Logger2.i("wjw02", "CutToFragment--dealDestroy-01->");
        // The callback is reset on every close. The watermark is applied only on the overseas
        // build, and only when needRemove is set.
        editor_context.getInstance().setUIUpdateCallback(null);
        if (needRemove && MediaApplication.isOverSea()) {
            if (AlbumSelectUtils.enabled && MediaApplication.isOverSea()) {
                WatermarkManager.getInstance().applyWatermark(3, null);
            }
        }

        canPlay = false;
        // Drops any selection, auto-scroll or engine-callback work still queued.
        handler.removeCallbacksAndMessages(null);
        instance = null;
        PlayerLayoutControler.getInstance().dealStop();
    }

    /**
     * Cancels any running up animation and starts a fresh one, storing index in upIndex first so
     * the listeners can read it through the fragment.
     */
    private void scrollAnimateUp(int index) {
        if (upAnimator != null) {
            upAnimator.cancel();
        }
        upIndex = index;
        upAnimator = AbandonableAnimator.create(0.0f, 1f);
        upAnimator.addUpdateListener(new ProgressAnimatorUpdateListener(this));
        upAnimator.addListener(new CutToAnimationEndListener(this, upAnimator));
        upAnimator.setDuration(animDuration);
        upAnimator.start();
        Logger2.i("wjw02", "190523c-CutToFragment-deal_valueAnimator_up-valueAnimator_up-start-select_index->" +
                transitionAdapter.selectedIndex + "-last_select_index->" + lastSelectIndex + "-index_up->" +
                upIndex);
    }

    // 列表位置对应的转场id，位置无效时返回-1
    private int transitionTypeAt(int index) {
        if (index >= 0 && index < transitionList.size()) {
            return transitionList.get(index).id;
        }
        return -1;
    }

    // 根据转场id找到对应所在列表位置
    private int indexOfType(int type) {
        Integer index = availableTypes.get(type);
        if (index == null) return -1;
        return index;
    }

    /**
     * For a valid position the result is the entry's picIndex, which loadThumb turns into a gif
     * path.
     */
    private int thumbResourceAt(int index) {
        if (index >= 0 && index < transitionList.size()) {
            return transitionList.get(index).picIndex;
        } else if (transitionList.get(index).name.isEmpty()) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public void onPositionChanged(int position) {
        containerId = position;
    }

    /**
     * Maps progress 0..100 onto the length range, stores it in curCutToDuring, updates both labels
     * and returns the one-decimal text; e.g. progress 50 with limits 0.2 to 2.2 gives 1.2.
     */
    public String formatProgressTime(int progress) {
        curCutToDuring = progress / 100.0f * (maxCutToSeconds - minCutToSeconds) + minCutToSeconds;
        String text = decimalFormat.format(curCutToDuring);
        percentText.setText(text + "s");
        seekThumbText.setText(text);
        updateTextViewPosition();
        return text;
    }

    /**
     * Selects a list position: enables the bar unless the entry's name is empty, switches to the
     * tab holding it, applies the transition with the current frame count and redraws the list.
     * index must be a valid position, since transitionList.get is called on it.
     */
    public void selectItem(int index) {

        transitionAdapter.selectedIndex = index;
        if (transitionList.get(index).name.isEmpty()) {
            seekBar.setEnabled(false);
        } else {
            seekBar.setEnabled(true);
        }
        for (CutToRange range : ranges) {
            if (range.inRange(index)) {
                playRange(range);
                break;
            }
        }
        setSelectItemWithFrame(index, curFrameNum);
        transitionAdapter.notifyDataSetChanged();
        boolean isTouchAble = transitionAdapter.selectedIndex != -1 && !transitionList.get(transitionAdapter
                .selectedIndex)
                .localName.equals(AssetUtils.getString(R.string.none));
        seekLayout.setTouchAble(isTouchAble);
    }

    private void setSelectItemWithFrame(int index, int frameNum) {
        setSelectItem(index, frameNum, false);
    }

    /**
     * Binds the separate none button outside the list, whose row calls selectNone when tapped, and
     * records the selection on entry in initialSelectIndex.
     */
    public void initNoneView(@NonNull View view) {
        ImageView picSign = (ImageView) view.findViewById(R.id.pic_sign);
        noneButton = (ImageView) view.findViewById(R.id.none_btn);

        if (getActivity() != null) {
            Glide.with(getActivity()
                    .getApplicationContext())
                    .load("file:///android_asset/cut_to_b/transition_-1" + ".png")
                    .listener(new CutToGlideListener(this))
                    .into(picSign);
        }
        nameText = (TextView) view.findViewById(R.id.name);
        nameText.setText(AssetUtils.getString(R.string.none));
        selectImage = (ImageView) view.findViewById(R.id.select_img);
        noneButton.setOnClickListener(new CutToPlayClickListener(this));
        RelativeLayout outView = (RelativeLayout) view.findViewById(R.id.none_layout);
        outView.setOnClickListener(view1 -> selectNone());

        updateNoneVisibility();
        if (transitionAdapter != null) {
            initialSelectIndex = transitionAdapter.selectedIndex;
        }
    }

    /**
     * Keeps a single instance. The first call stores the bean in the arguments and sets hidden;
     * later calls return the same instance with hidden cleared, and their bean is not stored.
     * onDestroy and dealDestroy clear the instance.
     */
    public static CutToFragment newInstance(CutToBean cutToBean) {
        if (instance == null) {
            Bundle args = new Bundle();
            args.putSerializable(DATA_KEY, cutToBean);
            instance = new CutToFragment();
            instance.setArguments(args);
            instance.hidden = true;
        } else {
            instance.hidden = false;
        }
        return instance;
    }

    /**
     * Sets the check-all state and the bar progress; when updateDuring is false, the length is
     * also overwritten with frame.
     */
    public void updateSeekState(boolean updateDuring, boolean newSelect, int progress, double frame) {
        if (updateDuring) {
            checkAllIcon.setSelected(newSelect);
            seekBar.setProgress(progress);
        } else {
            checkAllIcon.setSelected(newSelect);
            seekBar.setProgress(progress);
            curCutToDuring = frame;
        }
    }

    /**
     * Records the range and posts CutToPageSelector, so the page change runs after the current
     * work on the main thread.
     */
    private void playRange(CutToRange range) {
        selectedRange = range;
        handler.post(new CutToPageSelector(this));
    }

    /**
     * On release, progress above progressValueAbleMax is pulled back and only the labels change.
     * Otherwise the new length is computed and written into the bean as type, frames and seconds,
     * with no push to EditorController here.
     */
    public void dealStopTrackingTouch(SeekBar bar) {
        int progress = bar.getProgress();
        Logger2.i("wjw02", "CutToFragment-onStopTrackingTouch-mProgress->" + progress + "-ProgressValueAbleMax->" +
                progressValueAbleMax);
        if (progress > progressValueAbleMax) {
            bar.setProgress(progressValueAbleMax);
            formatProgressTime(progressValueAbleMax);
        } else {
            formatProgressTime(progress);
            changeCurToDuringFrame(false);
            cutToBean.mediaData.cutToType = transitionTypeAt(transitionAdapter.selectedIndex);
            cutToBean.mediaData.cutToFrameNum = curFrameNum;
            cutToBean.mediaData.cutToTime = (float) curCutToDuring;
        }
    }

    /**
     * Central apply step: stores the type at index (or -1) and frameNum into the bean, then
     * deletes or updates the transition through EditorController. With none set, seconds come from
     * frames, e.g. 25 frames give 1.0 s; otherwise curCutToDuring is kept.
     */
    private void setSelectItem(int index, int frameNum, boolean none) {
        Logger2.i("wjw02", "200323c-CutToFragment--setSelectItem--index->" + index + "-frameNum->" + frameNum + "-curCutToDuring->" +
                curCutToDuring + "-leaveMark->" + none + "-mCutToBean.mediaData.cutToFrameNum->"
                + cutToBean.mediaData.cutToFrameNum);

        // The bar's container is shown or hidden only when the type changes; -1 hides it.
        if (cutToBean.mediaData.cutToType != transitionTypeAt(index)) {

            if (transitionTypeAt(index) == -1) {
                seekBarOut.setEnabled(false);
                seekBarOut.setVisibility(View.INVISIBLE);
            } else {

                seekBarOut.setEnabled(true);
                seekBarOut.setVisibility(View.VISIBLE);
            }
        }

        cutToBean.mediaData.cutToType = transitionTypeAt(index);
        cutToBean.mediaData.cutToFrameNum = frameNum;
        cutToBean.mediaData.cutToTime = none ? frameNum / 25f : (float) curCutToDuring;

        selectChanged = true;
        int cutToType = transitionTypeAt(index);
        // Both branches drop pending posts and set cutToIngMark, so the next pause seeks back to
        // startMilTime.
        if (cutToType == -1) {
            handler.removeCallbacksAndMessages(null);
            cutToIngMark = true;
            unusedFlag = false;
            EditorController.getInstance().delTransition(cutToBean.mediaDataIndex);
        } else {
            unusedFlag = false;
            // Recent-list ids map back to their base QhTransition index.
            int cutToTypeAdjust = cutToType > 10000 ? cutToType - 10000 : cutToType;
            handler.removeCallbacksAndMessages(null);
            cutToIngMark = true;
            QhTransitionClip transitionClip = EditorController.getInstance().updateTransition(cutToBean
                            .mediaDataIndex,
                    QhTransition.values()[cutToTypeAdjust], frameNum, false, true);
            // When the returned clip reports an isUpdate other than 1, the mark is cleared and the
            // window plays at once if canPlay allows.
            if (transitionClip != null) {
                if (transitionClip.isUpdate != 1) {
                    cutToIngMark = false;
                    if (canPlay) {
                        PlayerLayoutControler.getInstance().playFromTo(startMilTime, endMilTime, true);
                    }

                    Logger2.i("200323c-CutToFragment--updateTransition failed->");
                }
                Logger2.i("200323c-CutToFragment--setSelectItem--last-isUpdate->" + transitionClip.isUpdate);
            }
        }
    }

    private void unusedHolder(TransitionViewHolder holder) {
    }

    @Override
    public int getPreviewState() {
        return 1342;
    }

    /**
     * Both key handlers report every key as handled.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void onMltPrepared() {
    }

    @Override
    public void onPreviewError(int errorType) {
    }

    @Override
    public void onPreviewPrepared() {

    }

    @Override
    public void onPreviewStarted() {

    }

    @Override
    public void onPreviewStoped() {

    }

    @Override
    public void onPreviewUpdateProgress(int totalDuration, long currentPosition) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_cut_to_layout;
    }

    /**
     * Binds transitionList into the horizontal list; selectedIndex is the highlighted position, -1
     * for none, and the fragment reads and writes it directly.
     */
    class TransitionAdapter extends RecyclerView.Adapter<TransitionViewHolder> {

        public int selectedIndex = -1;
        private LayoutInflater inflater;

        public TransitionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Loads the entry's asset through Glide with the application context: picture index -1
         * uses a static png, any other index a gif named after it. Nothing loads once the fragment
         * has no activity.
         */
        private void loadThumb(int position, ImageView imageView) {
            if (getActivity() == null) return;
            String imgPath = "";
            int thumbRes = thumbResourceAt(position);
            if (thumbRes == -1) {
                imgPath = "file:///android_asset/cut_to_b/transition_-1.png";
            } else {
                imgPath = "file:///android_asset/cut_to_b/transition_" + thumbRes + ".gif";
            }
            Glide.with(getActivity()
                    .getApplicationContext()).load(imgPath)
                    .listener(new GlideImageListener(this))
                    .into(imageView);
        }

        @Override
        public int getItemCount() {
            return transitionList.size();
        }

        @Override
        public TransitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mView = inflater.inflate(R.layout.dialog_cut_to_item, parent, false);
            return new TransitionViewHolder(mView, viewType);
        }

        @Override
        public void onBindViewHolder(TransitionViewHolder holder, final int position) {
            Logger2.d("xxxxxx", "position:" + position);
            // The position is stored on the holder, and the holder is set as the tag on both
            // clickable views below, so itemClickListener and the animations can find it from a
            // view.
            holder.position = position;
            holder.container.setOnClickListener(itemClickListener);
            loadThumb(position, holder.thumb);

            holder.nameView.setText(transitionList.get(position).localName);

            if (selectedIndex == position) {
                holder.selectImg.setVisibility(View.VISIBLE);
            } else {
                holder.selectImg.setVisibility(View.GONE);
            }

            // Entries marked isLast are drawn 67.5 dp wide, the rest 65 dp.
            if (transitionList.get(holder.position).isLast) {
                holder.container.getLayoutParams().width = ScreenUtils.dp2pxApp(67.5f);

            } else {
                holder.container.getLayoutParams().width = ScreenUtils.dp2pxApp(65f);
            }

            holder.container.setTag(holder);
            holder.contentOut.setTag(holder);

            // VIP entries pass 1, and VipManager decides whether the tag shows.
            VipManager.getInstance().setVisibleUnlessVip(holder.vipTag, transitionList.get(position).vip ? 1 : 0);
        }
    }

    /**
     * contentOut's click listener is set once here; the container's is set again on each bind.
     */
    class TransitionViewHolder extends RecyclerView.ViewHolder {

        int position;
        View container;
        ImageView thumb;
        TextView nameView;
        TextView hintView;
        FrameLayout contentOut;
        RelativeLayout.LayoutParams contentParams;
        ImageView vipTag;
        ImageView selectImg;

        public TransitionViewHolder(View view, int viewType) {
            super(view);
            container = view;
            thumb = (ImageView) view.findViewById(R.id.pic_sign);
            nameView = (TextView) view.findViewById(R.id.name);
            hintView = (TextView) view.findViewById(R.id.hint);
            contentOut = (FrameLayout) view.findViewById(R.id.content_out);
            contentOut.setOnClickListener(itemClickListener);
            contentParams = (RelativeLayout.LayoutParams) contentOut.getLayoutParams();
            vipTag = (ImageView) view.findViewById(R.id.vip_tag);
            selectImg = (ImageView) view.findViewById(R.id.select_img);

        }
    }

    /**
     * Carries everything the editor needs about the clip through the fragment arguments: the
     * MediaData edited in place, its index, start and end times in milliseconds, the registrar
     * detached on close, and the caller's cancel and confirm hooks.
     */
    public static class CutToBean implements Serializable {

        private MediaData mediaData;
        private int mediaDataIndex;

        private long startTime;
        private long endTime;
        private long frontStartTime;
        private PlayerChangeRegistrar setPlayerChange;
        private Runnable cancelRunnable;
        private Runnable confirmRunnable;

        public CutToBean(MediaData mediaData, int mediaDataIndex, long startTime, long endTime, long frontStartTime,
                         PlayerChangeRegistrar setPlayerChange,
                         Runnable cancelRunnable, Runnable confirmRunnable) {
            this.mediaData = mediaData;
            this.mediaDataIndex = mediaDataIndex;
            this.startTime = startTime;

            this.endTime = endTime;
            this.frontStartTime = frontStartTime;
            this.setPlayerChange = setPlayerChange;
            this.cancelRunnable = cancelRunnable;
            this.confirmRunnable = confirmRunnable;
            Logger2.i("wjw02", "CutToFragment--CutToBean--startTime->" + startTime + "-endTime->" + endTime +
                    "-frontStartTime->" + this.frontStartTime + "-mediaDataIndex->" + this.mediaDataIndex);
            Logger2.i("wjw02", "CutToFragment--CutToBean--mCutToBean.mediaData.cutToFrameNum->" +
                    this.mediaData.cutToFrameNum + "-mCutToBean.mediaData.cutToType->" + this.mediaData
                    .cutToType);
        }

        public Runnable getCancelRunnable() {
            return cancelRunnable;
        }

        public Runnable getConfirmRunnable() {
            return confirmRunnable;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getFrontStartTime() {
            return frontStartTime;
        }

        public MediaData getMediaData() {
            return mediaData;
        }

        public int getMediaDataIndex() {
            return mediaDataIndex;
        }

        public PlayerChangeRegistrar getSetPlayerChange() {
            return setPlayerChange;
        }

        public long getStartTime() {
            return startTime;
        }
    }

    /**
     * One tab's slice of the list; start and end are inclusive positions, e.g. 0 and 4 cover five
     * entries.
     */
    static class CutToRange {
        public int position;
        public String label = "";
        public int start;
        public int end;

        public CutToRange(String label, int start, int end) {
            this.label = label;
            this.start = start;
            this.end = end;
        }

        public boolean inRange(int i) {
            return i >= start && i <= end;
        }
    }

    /**
     * One list entry: id indexes QhTransition, with 10000 added for recent entries, and picIndex
     * names the thumbnail asset. Creating one registers it in activeIndexMap, so entries must be
     * constructed in list order.
     */
    public static class TransitionItem {
        /**
         * Set once in the static block; each constructor writes id to typeCounter into it, and a
         * repeated id overwrites the earlier position.
         */
        public static TreeMap<Integer, Integer> activeIndexMap;
        public String name = "";
        public String color = "";
        public boolean isLast = false;
        public boolean vip = false;
        public String localName;
        public int id;
        public int picIndex;

        public TransitionItem(String name, String localName, int id, int index, String color,
                              Runnable... doOnAdd) {
            this.name = name;
            this.localName = localName;
            this.id = id;
            this.picIndex = index;
            this.color = color;

            if (activeIndexMap != null) {
                activeIndexMap.put(id, CutToFragment.typeCounter++);
            }
            // Only the first Runnable runs; an empty array runs nothing and leaves isLast false.
            if (doOnAdd != null && doOnAdd.length > 0) {
                doOnAdd[0].run();
                isLast = true;
            }
        }

        // 保存时 id 统一加上 10000 的偏移
        public JSONObject toJson() {
            // Stored ids carry the 10000 offset, added unless the id is already above 10000; e.g.
            // 12 becomes 10012, and 10012 stays.
            JSONObject obj = new JSONObject();
            try {
                obj.put("name", name);
                obj.put("localLanguageName", localName);
                obj.put("index_id", id > 10000 ? id : id + 10000);
                obj.put("index_pic", picIndex);
                obj.put("color", color);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;

        }

        /**
         * Same registration and first-Runnable rule as the other constructor, plus the VIP flag
         * the adapter uses for the tag.
         */
        public TransitionItem(String name, String localName, int id, int index, String color, boolean vip,
                              Runnable... doOnAdd) {
            this.name = name;
            this.localName = localName;
            this.id = id;
            this.picIndex = index;
            this.color = color;
            this.vip = vip;

            if (activeIndexMap != null) {
                activeIndexMap.put(id, CutToFragment.typeCounter++);
            }
            if (doOnAdd != null && doOnAdd.length > 0) {
                doOnAdd[0].run();
                isLast = true;
            }
        }
    }
}
