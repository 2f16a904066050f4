/*
 * Overlays the video preview with one movable child view per sticker, kept in childViews under the
 * sticker index, and turns touches on them into selection, move, scale, rotate, crop and click
 * actions. Text, image sticker and picture-in-picture picture children share one ControlActionView
 * frame, while picture-in-picture video children carry their own handles and are driven through
 * SubtitleViewTouchFull and dealTouchEvent. selectedIndex, lastSelectedIndex and the two cached
 * children currentChildView and currentChild are read on nearly every path and resynced from
 * childViews first. Geometry flows from the views into BaseSticker objects through
 * StickerController, as pixel translations or fractions of the preview size, and updateStickers
 * renders export bitmaps from it.
 */
package com.media.editor.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.animation.SubtitleAnimaSet;
import com.media.editor.animation.SubtitleFadeAnima;
import com.media.editor.animation.SubtitleMoveAnima;
import com.media.editor.animation.SubtitleRotateAnima;
import com.media.editor.animation.SubtitleScaleAnima;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.EditVideoScaleFragment;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.audio.PixelationFragment;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.material.helper.StickerHitTester;
import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.material.helper.VideoPlayerHelper;
import com.media.editor.material.subtitle.SubtitleLayoutBuilder;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.MaterialControlActionViewHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.BitmapUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.utils;
import com.media.editor.video.EditorController;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.media.editor.xunfei.record.XfSubtitleTransfer;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;
import common.event.EventBusHelper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 字幕View
 */
public class SubtitleView extends FrameLayout {

    /**
     * Last preview size seen by onSizeChanged on its plain resize path.
     * getSurfaceViewWidthAndHeight falls back to these when PlayerLayoutControler reports a width
     * of 0 or less. Being static, the values are shared by every SubtitleView instance, so a
     * second instance resizing overwrites what the first recorded.
     */
    public static int surfaceViewWidth = 0;
    public static int surfaceViewHeight = 0;

    /**
     * Timestamp of the last isRecentCall. It is static, so the 2000 ms window is shared by every
     * SubtitleView and by every touch path that calls isRecentCall, including the child views' own
     * handlers.
     */
    private static long lastActionTime = 0L;

    // 屏幕比例
    public static final float RATIO_9_16 = 9 / 16f; // 0.5625
    /**
     * RATIO_9_16, RATIO_1_1 and RATIO_16_9 are the band edges that applyPipBottomLayout compares
     * AlbumSelectUtils.widthRatio against when it interpolates the bottom sticker's scale and
     * vertical centre between mDefaultScaleX, mDefaultScaleY and lastScale.
     */
    public static final float RATIO_1_1 = 1.0f;
    public static final float RATIO_16_9 = 16 / 9f; // 1.7777778f

    static final float DEFAULT_SCALE = 0.1388889f;
    static final float DEFAULT_TEXT_HEIGHT_RATIO = 0.1388889f;
    static final float bottomMarginRatio = 0.121875f;
    static final float DEFAULT_SCALE2 = 0.3953125f;
    static final float DEFAULT_HEIGHT_RATIO = 0.41111112f;
    static final float DEFAULT_TEXT_SPACING_RATIO = 0.34444445f;

    /**
     * Written by applyStickerLayout and read by applyTailSet, which places the tail sticker's
     * centre at this fraction of the view height. Since both are static, the value reflects
     * whichever applyStickerLayout call ran last.
     */
    public static float defaultPipScale = 0.3953125f;
    /**
     * Also rewritten by applyStickerLayout. applyTailSet multiplies the view width by it to size
     * the tail sticker, so applyStickerLayout has to run first for the width to match the current
     * aspect ratio.
     */
    public static float mMinScaleRatio = 0.1388889f;
    /**
     * Upper bound in applyStickerLayout; each aspect band there subtracts a padding ratio from it
     * to get defaultPipScale.
     */
    public static float mMaxScaleRatio = 0.466f;
    public static float DEFAULT_PER_X = 0.03828125f;
    /**
     * DEFAULT_PER_X and DEFAULT_PADDING_RATIO are the padding ratios that applyStickerLayout
     * averages with each other or with altBottomPadding before subtracting from mMaxScaleRatio.
     */
    public static float DEFAULT_PADDING_RATIO = 0.068055555f;

    /**
     * Padding ratio applyStickerLayout uses in the two bands wider than 1:1, averaged with
     * DEFAULT_PADDING_RATIO below 16:9 and used alone from 16:9 upward.
     */
    public static float altBottomPadding = 0.12361111f;

    public static final int DEFAULT_TEXT_COLOR = -1314;
    public static boolean interactive = true;
    /**
     * Global switch for onSizeChanged: while false every size change is ignored, including the
     * resolution handling and the child rescaling, and the static surface size keeps its old
     * value.
     */
    public static boolean sNeedDealSizeChanged = true;
    /**
     * Raised elsewhere when the export resolution changes. onSizeChanged then waits for a size
     * that fragment.checkResolutionChanged accepts, clears this and pendingResolutionSync, and
     * relays every child from its cached percentages through dealResolutionChanged.
     */
    public static boolean resolutionChanged;
    /**
     * Like resolutionChanged but without a relayout: onSizeChanged only clears it once fragment
     * accepts the size. While either flag is set, the static surface size is not updated and
     * children are not rescaled by the width ratio.
     */
    public static boolean pendingResolutionSync;
    public static boolean isFirstCreate = true;

    /**
     * Created in initGestureDetector. handleTouchEvent feeds it events for the current non-PIP
     * child together with the control frame, and dealTouchEvent feeds it PIP events through
     * onTouchEvent_PIP.
     */
    GestureDetector gestureDetector;
    Runnable mClosePixelationCallback;
    /**
     * viewWidth and viewHeight are reset to the PlayerLayoutControler surface size by the save
     * paths, setPosition and updateStickers, and updateStickerFromView divides by them. Their
     * value therefore follows whichever of those ran last, or setParentWidth and setParentHeight.
     */
    float viewWidth;
    boolean pixelationClosing;
    float viewHeight;
    /**
     * When set, BaseChildView.onTouchEvent ignores every child except the current PIP video, and
     * dealTouchEvent consumes quick taps without reporting them. stopAudio releases it and
     * onStickerChanged forwards sticker changes to it.
     */
    private PipVideoEditFragment audioHelper;
    /**
     * Master edit switch for every touch path: while false, handleTouchEvent, handleTouch,
     * dealTouchEvent and BaseChildView.onTouchEvent consume events without selecting, moving or
     * clicking anything.
     */
    public boolean editing;
    private SubtitleViewTouchFull mSubtitleViewTouchFull;
    /**
     * Cache of childViews.get(selectedIndex). It goes stale whenever selectedIndex changes, so
     * each reader first replaces it when it is null or its childId differs from selectedIndex.
     * currentChild further down is a second, separate cache used by the animation and pixelation
     * paths.
     */
    BaseChildView currentChildView;
    private SubtitleStickerHelper materialHelper;
    /**
     * Draws the alignment lines in onDraw, keeps the reference line that clearLineHelper hides,
     * and receives the PIP action box offset on touch down in dealTouchEvent.
     */
    SubtitleViewLineHelper lineHelper;
    public float currentScale;
    /**
     * applyTailSet hands defaultTranslateX and defaultTranslateY to the tail sticker and then
     * recomputes them, so each value applies to the call after the one that computed it.
     */
    public float defaultTranslateX;
    /**
     * mDefaultScaleX and mDefaultScaleY, together with lastScale, are the three scales
     * applyPipBottomLayout interpolates between across the aspect bands.
     */
    public float mDefaultScaleX;
    public float mDefaultScaleY;
    private Paint paint;
    /**
     * Set to this in init and used where the code invalidates itself or reaches the control frame.
     */
    SubtitleView mSelfSubtitleView;
    /**
     * PIP callbacks set by setOnPIPTouchListener. notifyRotateChanged and notifyViewDeleted return
     * at once while this is null, skipping their save steps too, and showView restates a PIP
     * video's position only when it is set.
     */
    StickerChangeListener listener;
    /**
     * Called on every touch down of a child with getPositionRect() and the touch x and y; the
     * callers here pass those coordinates in the scale and deg slots of onBoundsChanged.
     */
    private BoundsChangeListener mBoundsListener;
    /**
     * borderWidth, flagX (1dp), flagY (half of flagX) and the other pixel sizes are computed once
     * in init from the display density, so they do not follow later density changes.
     */
    public int borderWidth;
    public int flagX;
    public int flagY;
    public int limitX;
    public int limitY;
    DeleteListener deleteListener;
    /**
     * The single shared frame with edit, delete and rotate buttons for text, sticker and PIP
     * picture children. init adds it as the first layout child, and showView brings it to the
     * front whenever a selection is shown.
     */
    ControlActionView controlActionView;
    /**
     * Created lazily by applyXunfeiSubtitles the first time a batch update runs.
     */
    private BatchSubtitleHelper mMaterialHelper;
    private XunfeiRecordSubtitleManager mRecordHelper;
    public SelectionListener selectListener;
    /**
     * Needed by onSizeChanged whenever resolutionChanged or pendingResolutionSync is set, so
     * setFragment_Edit has to be called before either flag is raised.
     */
    private EditFragment fragment;
    /**
     * Time of the last accepted touch down. The up handlers treat an up arriving within 200 ms of
     * it as a tap rather than a drag.
     */
    private long lastTouchTime;
    /**
     * Vertical centre ratios for the middle and widest aspect bands of applyPipBottomLayout;
     * baseScale supplies the narrowest band.
     */
    float mCenterYStart;
    float mCenterYEnd;
    /**
     * All children keyed by sticker index, in insertion order. The map and the layout's child list
     * are kept in step by addStickerView, deleteView and clearViews; removeTailViews touches only
     * the layout.
     */
    LinkedHashMap<Integer, BaseChildView> childViews;
    private Context context;
    private final String mTag = "SubtitleView";
    /** 当前选中的控制框的index值 */
    int selectedIndex = -1;
    /**
     * Child whose action window and isCurrent flag showView clears before showing the next
     * selection; -1 when none.
     */
    private int lastSelectedIndex = -1;
    /**
     * Only changes messaging: when true and editing is false, a touch that is not a recent repeat
     * shows the confirm-before-edit toast.
     */
    private boolean isMoving = false;
    private boolean dirty = false;
    private boolean layoutPending = false;
    /**
     * onDraw draws the alignment lines only while this is true; dealTouchEvent clears it on taps.
     */
    boolean lineVisible = false;
    /**
     * Screen position of this view, refreshed on every touch down by dispatchTouchEvent and by
     * SubtitleViewTouchFull.
     */
    public int[] centerPosition = new int[2];
    /**
     * When false, a quick tap that lands outside the selected child leaves the selection in place
     * instead of deselecting it.
     */
    public boolean autoSelect = true;
    /**
     * Result of the last touch down's hit test against the selected sticker in
     * onInterceptTouchEvent. BaseChildView.onTouchEvent reads it so that a touch over the selected
     * sticker is not claimed by another child lying on top of it.
     */
    private boolean mIsIntercepting = false;
    /**
     * Maps selectedIndex to true when the last down hit the selected sticker. A PIP child skips
     * handleTouch while its entry is set, and most touch paths clear the array again.
     */
    private SparseArray<Boolean> editStates = new SparseArray<>();
    /**
     * While false, every child's touch down is consumed without selecting anything.
     */
    public boolean canSelect = true;
    public boolean canEdit = true;
    /**
     * When not empty, only children whose ids are listed can take a touch down, and even then only
     * while the current selection is also listed.
     */
    public ArrayList<Integer> mChildIndexes = new ArrayList<>();
    /**
     * Length of the window isRecentCall compares against.
     */
    private long intervalMillis = 2000L;
    /**
     * False makes dispatchTouchEvent consume every event before children or onTouchEvent see it;
     * setTouchEventRecieveMark sets it.
     */
    private boolean mIsPlaying = true;
    /**
     * False makes onTouchEvent return false at once, so the gesture is not handled here at all.
     */
    private boolean mCanHandTouchFlag = true;
    float widthRatioPortrait = 0.24722221f;
    float widthRatioSquare = 0.24722221f;
    float widthRatioLandscape = 0.24722221f;
    float heightRatioPortrait = 0.46242774f;
    float heightRatioSquare = 0.46242774f;
    float heightRatioLandscape = 0.46242774f;
    /**
     * Listener for PIP gestures, shared with gestureDetector. applyClipLayout, resetGesture,
     * resetPipFocus and the notify methods drive it with synthetic calls to make it recompute.
     */
    GestureDetector.GestureListenerPIP pipGestureListener = new SubtitlePipGestureListener(this);
    /**
     * Gates the child rescaling step of onSizeChanged; the size bookkeeping above it still runs
     * when this is false.
     */
    public boolean mNeedLayoutAdjust = true;
    float mLastTouchX;
    float mLastTouchY;
    boolean mIsTouchingSticker;
    /**
     * centreYPer is compared with each sticker's areaHeight in addStickerView; when both are
     * positive and differ, the restored position and scale are multiplied by their ratio.
     */
    public static int centreXPer = 0;
    public static int centreYPer = 0;
    public static final int INVALID_VALUE = -1314;
    public static boolean debugMode = false;

    public static boolean debugLog = false;


    /**
     * Set to 28dp in init, the same dp size as BaseChildView.getMargin. The PIP layout methods
     * subtract it from a child's width and height to get the box inside the handle margin.
     */
    public int currentState = 0;
    private boolean isAnimating;
    private boolean isMultiTouch;
    boolean referenceLineVisible;
    /**
     * This view's reference position; setStickerViewSize subtracts it from a child's recorded
     * location when it recentres after a resize.
     */
    public int[] location = new int[2];
    /**
     * Read by updateControlActionState to decide the edit button's visibility for
     * XunfeiSubtitleSticker text.
     */
    public boolean showEditControl;
    private long lastTime;
    public static int dimensionA;
    public static int dimensionB;
    /**
     * Scale at the 16:9 end of applyPipBottomLayout's interpolation.
     */
    float lastScale;

    // Vertical centre ratios used to place the bottom PIP sticker
    float baseScale = 0;
    /**
     * A pixel size, 20dp from init, not a count of children. The crop handles hide their inward
     * arrow when the content is no larger than this plus flagX. addViewByLayer declares a local of
     * the same name that does hold the layout child count.
     */
    public int childCount = 0;
    private boolean dragging;
    boolean moveStarted;
    public float previousScale;
    private boolean isScaling;
    private static long sLastTime;
    /**
     * DEFAULT_SUBTITLE_SCALE and WIDE_SUBTITLE_SCALE are the band values applyStickerLayout starts
     * from for the minimum scale.
     */
    static final float DEFAULT_SUBTITLE_SCALE = 0.1388889f;
    static final float WIDE_SUBTITLE_SCALE = 0.121875f;
    boolean hasSelection;

    boolean isInitialized;
    public static float horizontalOffsetRatio = 0.03828125f;
    public static float verticalOffsetRatio = 0.068055555f;
    /**
     * Cleared by addStickerView each time a child is added.
     */
    boolean pendingReset;
    public float defaultTranslateY;
    SubtitleView subtitleView;
    StickerChangeListener stickerChangeListener;
    public static int sIndex = 0;
    static final float SCALE_RATIO_720 = 0.1388889F;
    static final float SCALE_RATIO_640 = 0.121875F;
    public static float sScaleRatio = 0.3953125F;

    SubtitleView selfView;

    private BoundsChangeListener boundsChangeListener;
    public int mPadding;

    /**
     * Second cached child, separate from currentChildView, used by applySubtitleAnimation,
     * recoverAnimation, addBottomIn, updateClipArray and the pixelation method. Each resyncs it
     * from selectedIndex the same way, except recoverAnimation, which uses it as it stands.
     */
    BaseChildView currentChild;

    private SparseArray<Boolean> mStates;

    private boolean mBusy;

    private boolean mReady;

    int currentId;

    public float mRatio;
    public int[] mLocation;
    private SubtitleStickerHelper mHelper;

    public boolean mActive;
    private static final String TAG = "wjw02";
    public int width;
    public int height;

    public static int displayMode;
    public float baseOffset;
    public static int nextViewId;
    public static int lastViewId;
    private static long sessionStartTime;
    public static int screenWidth;
    public static int screenHeight;
    private static long lastClickTime;
    private BatchSubtitleHelper batchSubtitleHelper;
    private SubtitleStickerHelper subtitleStickerHelper;
    private XunfeiRecordSubtitleManager recordSubtitleManager;
    private boolean layoutReady;
    boolean hasSelected;
    public boolean canMove;

    private long lastDownTime;

    boolean layoutLocked;

    public boolean actionBoxShown;

    private boolean hasPendingLayout;

    private SparseArray<Boolean> stateArray;

    public boolean modeEnabled;
    public int offsetPx;

    private boolean editPause;
    private SubtitleStickerHelper stickerHelper;

    /**
     * Inflation constructor. All setup is in init, so the child map, gesture detector, paint and
     * control frame exist before any setter can run.
     */
    public SubtitleView(@NonNull Context context, @Nullable AttributeSet set) {
        super(context, set);
        init(context);
    }

    // 根据剪辑的裁剪与位置重新计算讯飞字幕的时间范围，删除已不属于剪辑的字幕
    private void refreshXunfeiStickers() {
        // Nothing to recompute for an empty map.
        if (childViews == null || childViews.size() <= 0)
            return;

        LinkedHashMap<Integer, BaseChildView> imgs = childViews;
        // Ids are collected first and removed after the loop, since removing from childViews while
        // iterating its entry set would throw ConcurrentModificationException.
        ArrayList<Integer> needRemoveIndexArray = new ArrayList<>();
        for (Entry<Integer, BaseChildView> entry : imgs.entrySet()) {
            BaseChildView childView = entry.getValue();
            if (childView == null
                    || childView.sticker == null
                    // 不是讯飞识别的字幕,不管
                    || !(childView.sticker instanceof XunfeiSubtitleSticker)) {
                continue;
            }
            XunfeiSubtitleSticker subtitle = (XunfeiSubtitleSticker) childView.sticker;
            if (subtitle == null || TextUtils.isEmpty(subtitle.mStrMediaId)) {
                continue;
            }
            String mediaId = subtitle.mStrMediaId;
            // The clip is found through editor_context by media id. An index outside
            // EditorController's clip list only skips the sticker, leaving its range and export
            // flag as they were.
            int clipIndex = editor_context.getInstance().indexOfMediaId(mediaId);
            if (EditorController.getInstance().getClipList() == null || EditorController.getInstance().getClipList().size() <= clipIndex || clipIndex < 0) {
                continue;
            }
            MediaData clip = (MediaData) EditorController.getInstance().getClipList().get(clipIndex);
            // A null clip entry means the sticker has no clip any more, so it is removed.
            if (clip == null) {
                needRemoveIndexArray.add(subtitle.getIndex());
                continue;
            }
            // The clip's own id list decides membership: a sticker missing from it is removed,
            // whatever its stored times say.
            if (!clip.mlstXunfeiSubtilteIds.contains(subtitle.getIndex())) {
                needRemoveIndexArray.add(subtitle.getIndex());
                com.badlogic.utils.Logger2.e("mtest", "要删除的 index : " + subtitle.getIndex() + "  " + subtitle.getText()
                        + "  startT: " + subtitle.getStartTime() + " endT: " + subtitle.getEndTime());
                continue;
            }
            //此处处理字幕的start endtime
            int cut = (int) (clip.cutToTime * 1000);
            // cutToTime is multiplied by 1000 to reach the millisecond timeline; a clip whose
            // cutToFrameNum is 0 counts as uncut, whatever cutToTime holds.
            if (clip.cutToFrameNum == 0) {
                cut = 0;
            }
            // lMediaStart is where the clip begins on the timeline less the cut, and lMediaEnd
            // adds the clip's trimmed length. With getDurationUpTo 10000, no cut, beginTime 2000
            // and endTime 8000, the clip covers 10000..16000.
            long lMediaStart = editor_context.getInstance().getDurationUpTo(clipIndex) - cut;
            long lMediaEnd = lMediaStart + (clip.endTime - clip.beginTime);

            // In-clip times are shifted onto the timeline by lMediaStart minus beginTime;
            // continuing the example, a line at 3000..5000 inside the source maps to 11000..13000.
            long itemStart = subtitle.lStartTimeInClip + lMediaStart - clip.beginTime;
            long itemEnd = subtitle.lEndTimeInClip + lMediaStart - clip.beginTime;

            // A line that ends at or before the cut point is kept as a child but marked not to be
            // exported.
            if (itemEnd <= lMediaStart + cut) {
                subtitle.needExport = false;
                continue;
            }
            // A line starting before the cut point is pulled forward to it, so only its visible
            // part is exported.
            if (itemStart < lMediaStart + cut) {
                itemStart = lMediaStart + cut;
            }
            // Lines lying wholly outside the clip's timeline span are not exported either.
            if ((itemStart > lMediaEnd)
                    || (itemEnd < lMediaStart)) {
                subtitle.needExport = false;
                continue;
            }

            // The final range is clamped to the clip span, so a line running past lMediaEnd is cut
            // at the clip end.
            long stickerStartTime = Math.max(itemStart, lMediaStart);
            long stickerEndTime = Math.min(itemEnd, lMediaEnd);

            subtitle.setRange(stickerStartTime, stickerEndTime);
            com.badlogic.utils.Logger2.e("mtest", "index : " + subtitle.getIndex() + "  " + subtitle.getText() + "  lMediaStart: "
                    + lMediaStart + "  lStartT: " + stickerStartTime + "  lEndTime: " + stickerEndTime);
            continue;
        }

        // deleteView also clears the selection and hides the control frame, so any removal here
        // leaves nothing selected.
        for (int index = 0; index < needRemoveIndexArray.size(); index++) {
            int removeIndex = needRemoveIndexArray.get(index);
            StickerController.getInstance().removeSticker(removeIndex);
            mSelfSubtitleView.deleteView(removeIndex);
            childViews.remove(removeIndex);
        }
        return;
    }


    /**
     * Re-shows the selected child without a new bitmap and without waiting for layout, which moves
     * and resizes the control frame onto it.
     */
    private void updateCurrentView() {
        showView(selectedIndex, null, false, true);
    }

    /**
     * Example: while the player still reports a width of 0, before its own layout, the last size
     * onSizeChanged stored is returned instead.
     */
    public static int[] getSurfaceViewWidthAndHeight() {
        int targetWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        if (targetWidth <= 0) {
            return new int[]{surfaceViewWidth, surfaceViewHeight};
        }
        return new int[]{targetWidth, PlayerLayoutControler.getInstance().getSurfaceViewHeight()};
    }

    /**
     * Syncs the control frame to the selected child; a null or NONE type takes syncControlAction's
     * full path, which also waits for the container's layout.
     */
    final void setControlActionViewSize(ActionType type) {
        syncControlAction(type, -1);
    }

    /**
     * How syncControlAction updates the frame: ROTATE copies only the rotation, SCALE only the
     * size, MOVE only the translation, and NONE or null all of them at once.
     */
    public enum ActionType {
        ROTATE, SCALE, MOVE, NONE
    }

    /**
     * Resyncs currentChildView on touch down and hands the gesture to handleTouchEvent. A down on
     * a selected PIP video returns false, so this view gets nothing more of that gesture; PIP
     * touches are handled by dealTouchEvent, which SubtitleViewTouchFull calls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCanHandTouchFlag) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (currentChildView == null) {
                    currentChildView = childViews.get(selectedIndex);
                } else if (currentChildView.childId != selectedIndex) {
                    currentChildView = childViews.get(selectedIndex);
                }

                if (currentChildView != null && currentChildView.type == MaterialTypeEnum.PIP_VIDEO) {
                    return false;
                }
            }
            return handleTouchEvent(event);
        }
        return false;
    }

    /**
     * 设置选中的贴纸
     *
     * @param index 贴纸中对应ImageView的下标
     */
    public void setSelectedSticker(int index) {

        // A missing map or an id with no child is ignored without changing the current selection.
        if (childViews == null) {
            return;
        }

        if (childViews.get(index) == null) {
            Logger2.i(SubtitleView.class.getName(), "setSelectedSticker() imageViewList.get(index)" + index + " null", new Object[0]);
            return;
        }

        // The old child must be unselected first: unselectView resets selectedIndex to -1, so the
        // new index is assigned only afterwards.
        unselectCurrentView();
        selectedIndex = index;
        updateCurrentView();
        if (selectListener != null) {
            selectListener.onSelected(selectedIndex);
        }
    }

    public Rect getPositionRect() {
        Rect rect;
        if (lineHelper != null && childViews.get(selectedIndex) != null) {
            // A rect is built only when a child is registered under selectedIndex.
            int[] center = lineHelper.computeBoundsPoints(childViews.get(selectedIndex).getIv().getWidth(),
                    childViews.get(selectedIndex).getIv().getHeight(),
                    childViews.get(selectedIndex).getScaleFactor(),
                    childViews.get(selectedIndex).getRotateDeg(),
                    (int) childViews.get(selectedIndex).getTranslateX(),
                    (int) childViews.get(selectedIndex).getTranslateY());
            // The bounds array is read as top, right, bottom, left: index 3 becomes the Rect's
            // left edge, 0 its top, 1 its right and 2 its bottom.
            rect = new Rect(center[3], center[0], center[1], center[2]);
        } else {
            rect = null;
        }
        return rect;

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus subscriptions live only while attached, so StickerEvent, RangeEvent and
        // ImageEvent posts made while this view is detached are not received.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 移除eventbus
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (lineVisible) {
            // The whole child map, the selected index and EditFragment.currentTime are handed to
            // lineHelper, which draws with the shared red paint.
            lineHelper.drawAlignmentLines(canvas, paint, selectedIndex, childViews, EditFragment.currentTime);
        }
    }

    /**
     * Recovery events arrive on the main thread. Only subtitle stickers are rebound, through
     * updateViewFromSticker, which updates an existing child and never creates one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBaseStickerRecover(EventbusEvents.StickerEvent event) {
        if (event != null && event.sticker != null) {
            if (event.type == MaterialTypeEnum.SUBTITLE) {
                updateViewFromSticker(event.sticker);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        com.badlogic.utils.Logger2.d("mtest", "subtitleView  onFinishInflate");
    }

    /**
     * Consumes every event while mIsPlaying is false, before any child or onTouchEvent sees it.
     * Otherwise it records this view's screen position on touch down and dispatches normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mIsPlaying) {
            return true;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.getLocationOnScreen(centerPosition);
        }

        return super.dispatchTouchEvent(ev);
    }

    public ControlActionView getControlActionView() {
        return controlActionView;
    }

    /**
     * 获取当前编辑的贴纸
     * @return
     */
    public BaseChildView getCurBaseChildView() {
        // Returns the selected child after refreshing the currentChildView cache; null when
        // nothing is selected or the id has no child.
        if (currentChildView == null) {
            currentChildView = childViews.get(selectedIndex);
        } else if (currentChildView.childId != selectedIndex) {
            currentChildView = childViews.get(selectedIndex);
        }
        return currentChildView;
    }

    /**
     * Like getCurBaseChildView, but it reads the map directly and leaves the cache alone.
     */
    public BaseChildView getCurImageView() {
        if (selectedIndex == -1) {
            return null;
        }
        BaseChildView curImageView = null;
        if (childViews != null && childViews.size() != 0) {
            curImageView = childViews.get(selectedIndex);
        }

        if (curImageView == null) {
            return null;
        }
        return curImageView;
    }

    /**
     * Returns the only child when the map holds exactly one entry, whether or not it is selected;
     * null otherwise.
     */
    public BaseChildView getCurOnlyChildView() {
        if (childViews.size() == 1) {
            LinkedHashMap<Integer, BaseChildView> iconList0 = childViews;
            Iterator<Entry<Integer, BaseChildView>> iter0 = iconList0
                    .entrySet().iterator();

            while (iter0.hasNext()) {
                BaseChildView scv = iter0.next().getValue();
                return scv;
            }
        }
        return null;
    }

    public int getCurrentViewIndex() {
        return selectedIndex;
    }

    public GestureDetector.GestureListenerPIP getGesturePIP() {
        return pipGestureListener;
    }

    public LinkedHashMap<Integer, BaseChildView> getImageViewMap() {
        return childViews;
    }

    /**
     * Never intercepts; on touch down it only hit-tests the selected sticker and stores the result
     * in mIsIntercepting and editStates, which the children's touch handlers read next. With no
     * selection the edit states are cleared first.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            System.currentTimeMillis();
            if (selectedIndex == -1) {
                editStates.clear();
            }
            mIsIntercepting = StickerHitTester.hitTestStickerById(ev, selectedIndex, childViews);
            if (mIsIntercepting) {
                editStates.put(selectedIndex, mIsIntercepting);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * After the normal layout, reports this view's size to TemplateFromDraftHelper while a draft
     * is being turned into a template.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        com.badlogic.utils.Logger2.i((com.badlogic.utils.Logger2.silent) ? "" : "211118p-SubtitleView-onLayout-(right-left)->" + (right - left) + "-(bottom-top)->" + (bottom - top) + "-this.getWidth()->" + this.getWidth() + "-this.getHeight()->" + this.getHeight());
        super.onLayout(changed, left, top, right, bottom);
        if (TemplateFromDraftHelper.DraftToTemplateMark) {
            TemplateFromDraftHelper.setWH_surfaceView(this.getWidth(), this.getHeight());
        }
    }

    /**
     * A time-range change saves the selected sticker's position into its BaseSticker without
     * asking StickerController to refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusEvents.RangeEvent event) {
        saveSelectedSticker(false, false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        com.badlogic.utils.Logger2.i("wjw02", (com.badlogic.utils.Logger2.mark) ? "200426r-SubtitleView-onSizeChanged-needDealSizeChanged->" + sNeedDealSizeChanged + "-ResolutionChanged->" + resolutionChanged + "-w->" + w + "-h->" + h + "-oldw->" + oldw + "-oldh->" + oldh : "");
        // sNeedDealSizeChanged off ignores every size change, including the resolution flags
        // below.
        if (!sNeedDealSizeChanged) return;
        // Resolution path: children are relaid from cached percentages only once fragment accepts
        // the new size. Until then each size change returns early, so the static size and the
        // ratio rescale below never run for it.
        if (resolutionChanged) {
            boolean changed = fragment.checkResolutionChanged(w, h);
            if (changed) {
                resolutionChanged = false;
                pendingResolutionSync = false;
                dealResolutionChanged((float) w, (float) h);
            }
            return;
        }
        // Pending sync: wait for fragment to accept the size, then clear the flag without relaying
        // the children.
        if (pendingResolutionSync) {
            boolean changed = fragment.checkResolutionChanged(w, h);
            if (changed) {
                pendingResolutionSync = false;
            }
            return;
        }
        // Plain resize: record the size for getSurfaceViewWidthAndHeight and move lineHelper's
        // centre to the new middle.
        surfaceViewWidth = w;
        surfaceViewHeight = h;
        Logger2.i("mtest", "SubtitleView  onSizeChanged surfaceViewWidth: " + w + "  surfaceViewHeight: " + h, new Object[0]);
        if (lineHelper != null) {
            lineHelper.updateCenter(this);
        }
        try {
            if (mNeedLayoutAdjust) {
                // A first layout has oldw and oldh of 0, and a collapsed view has w or h of 0;
                // neither rescales the children.
                if (w != 0 && h != 0 && oldw != 0 && oldh != 0) {
                    // Ratio of new to old width, for example 1.5 when the preview grows from 720
                    // to 1080 pixels wide.
                    float per_w = (float) w / oldw;

                    float per_h = (float) h / oldh;
                    // 宽或高不一致
                    if (oldw != w && oldh != h && Math.abs(oldw - w) >= 1) {
                        if (TemplateFromDraftHelper.DraftToTemplateMark) {
                            TemplateFromDraftHelper.setWH_surfaceView(this.getWidth(), this.getHeight());
                        }
                        for (int i = 0; i < getChildCount(); i++) {
                            View curView = getChildAt(i);
                            // Only sticker children that have been laid out are rescaled; the
                            // control frame and zero-sized children are skipped.
                            if (!(curView instanceof BaseChildView)) continue;
                            if (curView.getWidth() == 0 || curView.getHeight() == 0) continue;

                            final BaseChildView hBaseChildView = (BaseChildView) curView;
                            // PIP videos and pixelation stickers are rebuilt from their stored
                            // fractions of the preview size instead of being multiplied by the
                            // ratio.
                            if (hBaseChildView.getType() == MaterialTypeEnum.PIP_VIDEO || (hBaseChildView.sticker != null && hBaseChildView.sticker.isPixelation())) {
                                onChildSizeChanged(hBaseChildView, w, h, oldw, oldh, per_w, per_h);
                                continue;
                            }
                            // Other children keep proportion with the width only: scale and both
                            // translations are multiplied by per_w. With per_w 1.5, a scale of 1.2
                            // and a translation of (100, -200) become 1.8 and (150, -300).
                            applyViewScale(hBaseChildView, hBaseChildView.getScaleFactor() * per_w);
                            hBaseChildView.setTranslateX(hBaseChildView.getTranslateX() * per_w);
                            hBaseChildView.setTranslateY(hBaseChildView.getTranslateY() * per_w);
                            hBaseChildView.setTranslationX(hBaseChildView.getTranslateX());
                            hBaseChildView.setTranslationY(hBaseChildView.getTranslateY());

                            hBaseChildView.requestLayout(); // 需要重新布局

                            hBaseChildView.getTranslateY();

                            if (hBaseChildView.sticker != null) {
                                // areaHeight records the height the geometry now matches;
                                // addStickerView compares it with centreYPer when the sticker is
                                // restored later.
                                hBaseChildView.sticker.areaHeight = h;
                            }
                            com.badlogic.utils.Logger2.d("mtest", "onSizeChanged stickerId: " + hBaseChildView.sticker.getIndex() + "  per_w: " + per_w + "  areaHeight: " + h + "  hBaseChildView.getTranslateY(): " + hBaseChildView.getTranslateY() + "  hBaseChildView.getScaleFactor(): " + hBaseChildView.getScaleFactor());

                            // 重新刷新贴纸的动画
                            BaseSticker subtitleSticker = hBaseChildView
                                    .getBaseSticker();
                            if (subtitleSticker != null) {
                                // The animation is rebuilt because it stores points and sizes
                                // taken from the view: type 1 fades, 2 moves horizontally, 3
                                // vertically, 4 rotates and 5 scales. clip_anmia_time is
                                // multiplied by 1000 for the duration.
                                if (subtitleSticker.clip_anmia_frame > 0) {
                                    if (subtitleSticker.clip_anmia_time_type == 1) {
                                        applySubtitleAnimation(hBaseChildView, subtitleSticker.clip_anmia_time * 1000F);
                                    } else if (subtitleSticker.clip_anmia_time_type == 2) {
                                        updateSubtitleTransform(hBaseChildView, subtitleSticker.clip_anmia_time * 1000F);
                                    } else if (subtitleSticker.clip_anmia_time_type == 3) {
                                        translateSubtitleView(hBaseChildView, subtitleSticker.clip_anmia_time * 1000F);
                                    } else if (subtitleSticker.clip_anmia_time_type == 4) {
                                        rotateSubtitleView(hBaseChildView, subtitleSticker.clip_anmia_time * 1000F);
                                    } else if (subtitleSticker.clip_anmia_time_type == 5) {
                                        scaleSubtitleView(hBaseChildView, subtitleSticker.clip_anmia_time * 1000F);
                                    }
                                }
                            }
                            // 刷新控制点（仅更新）
                            if (controlActionView != null
                                    && controlActionView.getVisibility() == View.VISIBLE
                                    && hBaseChildView.childId == selectedIndex
                                    && getCurBaseChildView() != null
                                    && getCurBaseChildView().getType() != MaterialTypeEnum.PIP_VIDEO) {
                                setControlActionViewSize(null);
                            }
                            // The new scale and translation are written to the sticker without
                            // saving it.
                            syncViewToSticker(hBaseChildView);
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the rescale partway through the loop; children after the failing
            // one keep their old geometry.
            e.printStackTrace();
        }
    }

    /**
     * Stores the callback in mClosePixelationCallback and resyncs currentChildView to the
     * selection.
     */
    public void setClosePixelationBack(Runnable runnable) {
        mClosePixelationCallback = runnable;
        if (currentChildView == null) {
            currentChildView = childViews.get(selectedIndex);
        } else if (currentChildView.childId != selectedIndex) {
            currentChildView = childViews.get(selectedIndex);
        }
    }

    /**
     * 设置控制按钮监听
     *
     * @param listener 回调监听
     */
    public void setControlActioViewListener(DeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * Only records the flag in dirty; no view visibility is changed here.
     */
    public void setMaterialLayoutVisible(boolean isVisible) {
        dirty = isVisible;
    }

    public void setCanHandTouch(boolean canHandTouch) {
        this.mCanHandTouchFlag = canHandTouch;
    }

    /**
     * Despite the parameter name, this only sets isMoving, which controls the confirm-before-edit
     * toast while editing is off.
     */
    public void setIsEditSubtitleSticker(boolean isEditSticker) {
        isMoving = isEditSticker;
    }

    /**
     * While set, touches on anything but the current PIP video are ignored by the children; see
     * audioHelper.
     */
    public void setPipVideoEditFragment(PipVideoEditFragment pipVideoEditFragment) {
        audioHelper = pipVideoEditFragment;
    }

    /**
     * 画中画贴纸的回调
     */
    public interface StickerChangeListener {
        /**
         * PIP callbacks; notifyRotateChanged and notifyViewDeleted call onRotationChanged and
         * onChildDeleted after saving the child's position.
         */
        void onChildDeleted(int index);

        void onViewSelected(int index);

        void onPositionChanged(int index, float lMiddlePointX,
                               float lMiddlePointY);

        void onScaleChanged(int index, float f);

        void onRotationChanged(int index, float currentDeg, boolean animRot);

        void onChildTapped(int index);
    }

    /**
     * 设置画中画贴纸的触摸监听
     *
     * @param listener
     */
    public void setOnPIPTouchListener(StickerChangeListener listener) {
        // Receiver of the PIP callbacks; see notifyRotateChanged and notifyViewDeleted.
        this.listener = listener;
    }

    public void setPIPViewActionDown(BoundsChangeListener listener) {
        mBoundsListener = listener;
    }

    public interface BoundsChangeListener {
        void onBoundsChanged(Rect pos, float scale, float deg);
    }

    /**
     * 按比例缩放所有贴纸
     *
     * @param scale 缩放比
     */
    public void setStickerScale(float scale) {
        LinkedHashMap<Integer, BaseChildView> iconList0 = childViews;
        if (iconList0 == null) {
            return;
        }
        Iterator<Entry<Integer, BaseChildView>> iter0 = iconList0.entrySet().iterator();
        while (iter0.hasNext()) {

            BaseChildView scv = iter0.next().getValue();
            if (scv == null) {
                continue;
            }
            // The new factor is the view's current scaleX times scale, and only the view
            // translations are multiplied; the stored translate fields and the sticker stay as
            // they were. For a child scaled 1.5 through its container, getScaleX is 1, so scale 2
            // gives a factor of 2, not 3.
            scv.setScaleFactor(scv.getScaleX() * scale);
            scv.setTranslationX(scv.getTranslationX() * scale);
            scv.setTranslationY(scv.getTranslationY() * scale);
        }
    }

    /**
     * 按比例缩放所有贴纸的大小与位置，并刷新控制框
     */
    public void setAreaSizeScale(float scale) {
        if (childViews == null)
            return;
        Iterator<Entry<Integer, BaseChildView>> iter0 = childViews.entrySet()
                .iterator();
        while (iter0.hasNext()) {
            BaseChildView hBaseChildView = iter0.next().getValue();
            if (hBaseChildView == null) {
                continue;
            }
            // Unlike setStickerScale, the stored scale and translation are multiplied and the view
            // translation is taken from them; applyViewScale writes the new factor into the
            // sticker as well. The frame is resynced to the selected child on each pass of the
            // loop.
            applyViewScale(hBaseChildView, hBaseChildView.getScaleFactor() * scale);
            hBaseChildView.setTranslateX(hBaseChildView.getTranslateX() * scale);
            hBaseChildView.setTranslateY(hBaseChildView.getTranslateY() * scale);
            hBaseChildView.setTranslationX(hBaseChildView.getTranslateX());
            hBaseChildView.setTranslationY(hBaseChildView.getTranslateY());
            // 刷新控制点（仅更新）
            setControlActionViewSize(ActionType.NONE);
        }
    }

    /**
     * 导出分辨率与预览尺寸之比，两方向比例相差过大时为1
     *
     * @return
     */
    private float computeExportPreviewScale() {
        int sw = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int sh = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        int ew = VideoSettingController.getInstance().getResolutionWidth();
        int eh = VideoSettingController.getInstance().getResolutionHeight();
        com.badlogic.utils.Logger2.d("mtest", "预览width: " + sw + " 预览 height: " + sh);
        com.badlogic.utils.Logger2.d("mtest", "导出width: " + ew + " 导出 height: " + eh);
        // Without a positive preview and export size in both directions, the scale is 1.
        if (ew > 0 && eh > 0 && sw > 0 && sh > 0) {
            // 计算比例
            double scaleW = (ew * 1.0) / sw;
            double scaleH = (eh * 1.0) / sh;
            com.badlogic.utils.Logger2.d("mtest", "exportPreviewScaleW: " + scaleW
                    + " exportPreviewScaleH: " + scaleH);
            // Both ratios are rounded to two decimals by utils.roundWithMode before they are
            // compared.
            scaleW = utils.roundWithMode(scaleW, 2, 1);
            scaleH = utils.roundWithMode(scaleH, 2, 1);
            com.badlogic.utils.Logger2.d("mtest", "ratioScaleW: " + scaleW
                    + " ratioScaleH: " + scaleH);
            double min = scaleW < scaleH ? scaleW : scaleH;
            double max = scaleW > scaleH ? scaleW : scaleH;
            float value = 1;
            // Ratios 0.5 or more apart give 1; if both are at most 1 the larger wins, if both are
            // at least 1 the smaller, and ratios on either side of 1 also give 1. A 720x1280
            // export over a 360x640 preview gives 2.0 both ways, so 2; 1280x720 over the same
            // preview gives about 3.56 and 1.13, so 1.
            if (Math.abs(scaleW - scaleH) >= 0.500d) {
                value = 1;
            } else if (max <= 1) {
                value = (float) max;
            } else if (min >= 1) {
                value = (float) min;
            }
            com.badlogic.utils.Logger2.d("mtest", "value: " + value);
            return value;
        }
        return 1.0f;
    }

    /**
     * Overwritten by the save and export paths with the surface width; see viewWidth.
     */
    public void setParentWidth(int parentWidth) {
        viewWidth = parentWidth;
    }

    public void setParentHeight(int parentHeight) {
        viewHeight = parentHeight;
    }

    public void setSurfaceViewReferenceLine(SurfaceViewReferenceLine referenceLine) {
        if (lineHelper != null) {
            lineHelper.setReferenceLine(referenceLine);
        }
    }

    public interface DeleteListener {
        void onDelete(int currntId, GestureDetector.ControlView control, MaterialTypeEnum IMAGE);
    }

    /**
     * onSelected gets the new index, or -1 after a deselect; onPreRemove comes just before a tap
     * deselects; onClick comes for a tap on an already selected child and for tail stickers.
     */
    public interface SelectionListener {

        /**
         * 选中的回调
         *
         * @param selectedIndex :  id
         */
        void onSelected(int selectedIndex);

        void onPreRemove();

        /**
         * 点击字幕框事件
         *
         * @param selectedIndex : id
         */
        void onClick(int selectedIndex);
    }

    /**
     * 设置贴纸编辑选中事件响应的监听器
     *
     * @param selectListener 回调监听
     */
    public void setSubtitleviewInterFace(SelectionListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Required by onSizeChanged's resolution handling before either resolution flag is raised.
     */
    public void setFragment_Edit(EditFragment editFragment) {
        fragment = editFragment;
    }

    /**
     * Stores the full-screen touch view and passes it to gestureDetector. It must be set before
     * setSubtitleViewTouchFullTouchMark is called, and the touch view needs its own
     * setSubtitleView call to route touches back here.
     */
    public void setSubtitleViewTouchFull(SubtitleViewTouchFull subtitleViewTouchFull) {
        this.mSubtitleViewTouchFull = subtitleViewTouchFull;
        gestureDetector.setSubtitleViewTouchFull(mSubtitleViewTouchFull);
    }

    public void setSubtitleViewTouchFullTouchMark(boolean Mark) {
        mSubtitleViewTouchFull.touchEnabled = Mark;
    }

    /**
     * false blocks every touch in dispatchTouchEvent; true restores normal dispatch.
     */
    public void setTouchEventRecieveMark(boolean released) {
        mIsPlaying = released;
    }

    /**
     * 按贴纸的动画类型播放对应的动画
     * @param sticker 当前贴纸
     * @return true: 已处理该动画类型 false: 未处理
     */
    final boolean applyClipAnimation(BaseSticker sticker) {
        // The sticker only picks the case; each builder works on the selected child. Types 2, 3
        // and 4 build the PIP clip animations, a horizontal slide, a vertical slide and a 90
        // degree turn each way; 1, 5 and any other value return false.
        if (sticker != null && sticker.clip_anmia_frame > 0) {
            switch (sticker.clip_anmia_time_type) {
                case 2:
                    applyPipClipAnimation();
                    break;
                case 3:
                    addBottomIn();
                    break;
                case 4:
                    prepareClipAnimation();
                    break;
                default:
                    return false;
            }
            return true;
        }
        return false;
    }


    /**
     * One child per sticker. Text, stickers and PIP pictures get the simple box from the
     * constructor; PIP videos go through setup for crop handles and two outlines. Field names do
     * not match their uses: downX holds the rotation, downY the x translation, minScaleLevel and
     * maxScaleLevel the x and y mirror values, and dragging the force-hide flag, as the getters
     * show.
     */
    public class BaseChildView extends RelativeLayout {
        final SubtitleView subtitleView = SubtitleView.this;
        /**
         * downX is the rotation in degrees returned by getRotateDeg; mScaleFactor is the scale
         * returned by getScaleFactor for every type except PIP video, which reads the sticker's
         * scalePIP.
         */
        float downX = 0, mScaleFactor = 2;
        /**
         * downY is the x translation and mOriginTranslateY the y translation, kept apart from the
         * view's own translation so animations can move the view and recoverAnimation can put it
         * back.
         */
        float downY = 0, mOriginTranslateY = 0;
        public float mOriginWidth = 0, mOriginHeight = 0;
        /**
         * Initial size. The save paths fall back to it when a child has not been laid out, and the
         * PIP layout methods overwrite it with each new outer size.
         */
        float initWidth = -1, initHeight = -1;
        /**
         * Time range copied from the sticker; setStickerTime, setTimeRange and
         * updateViewFromSticker change it.
         */
        private long startTime = -1;
        private long endTime = -1;
        private RelativeLayout actionBox;
        /**
         * 14dp (56 / 4 in integer maths); getMargin doubles it to 28dp, the room left around the
         * content for the handles.
         */
        private int halfMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 56 / 4);
        private TextView bottomText;
        private Drawable deleteDrawable, bottomDrawable;
        private ImageView icon;
        private ImageView flipIcon;
        private ImageView editIcon;
        private ImageView closeIcon;
        private TextView bottomText2;
        private View bottomBorder;
        private TextView leftText;
        private View leftBorder;
        private TextView centerText;
        private View dragHandle;
        private lineOutRelative lineOutView;
        private ImageView coverImage;
        private ImageView ivDelete;
        private RelativeLayout borderLayout;
        private View dashedBorder;
        private View borderView;
        private View mPipLeftTop;
        private View mPipLeftBottom;
        private RelativeLayout contentLayout;
        private VideoPlayerHelper materialHelper;
        /**
         * Filled by updateClipPoints before a resize: cachedTranslateX/Y hold the centre as
         * fractions, cachedPivotX/Y the clip centre, and the offset pairs below are pixel vectors
         * from that clip centre. updatePercentPosition writes cachedTranslateX/Y for text children
         * instead.
         */
        public float rotationDeg;
        public float cachedTranslateX;
        public float cachedTranslateY;
        public float cachedPivotX;
        public float cachedPivotY;
        public float scaleBase;
        public float centreOffsetX;
        public float centreOffsetY;
        public float clipLeftTopOffsetX;
        public float clipLeftTopOffsetY;
        public float clipRightTopOffsetX;
        public float clipRightTopOffsetY;
        public float clipLeftBottomOffsetX;
        public float clipLeftBottomOffsetY;
        public float clipRightBottomOffsetX;
        public float clipRightBottomOffsetY;
        private MaterialTypeEnum type;
        Bitmap bitmap;
        /**
         * Key of this child in childViews, equal to the sticker's index.
         */
        int childId;
        /**
         * Replaces View's selection with this flag. For text children it decides whether touches
         * reach the inner views; handleTouch sets it for PIP videos and unselectView clears it.
         */
        private boolean selected;
        private boolean hasTouched;
        /**
         * x and y mirror values, read through getxMirror and getyMirror.
         */
        private int minScaleLevel = 1, maxScaleLevel = 1;
        private RelativeLayout rlActionBox;
        /**
         * True between a touch down that selects or hits this child and the next up; the tap
         * checks in the up handlers read it.
         */
        public boolean pressed = false;
        /**
         * Force-hide flag: while true setVisibility ignores requests to make the view visible.
         */
        boolean dragging = false;
        BaseSticker sticker;
        private String text;
        private View delView;
        /**
         * Records the lineOut width seen at the last PIP relayout.
         */
        public int zIndex;
        private boolean locked;
        public float scaleFactor;
        public float endScale;
        /**
         * Pixelation fragment stored by SubtitleView.updatePixelationPos.
         */
        public PixelationFragment audioBean;
        private Drawable leftDrawable;
        private Drawable closeDrawable;
        public float pivotXPer;
        public float pivotYPer;
        private ImageView coverView;
        /**
         * 5dp added to the control frame's size so its outline clears the content.
         */
        public final int borderWidthPx = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 5.0F);
        public float pivotXPerValue = 0.5F;
        public float pivotYPerValue = 0.5F;
        public int[] location = new int[2];

        /**
         * True while this child owns the visible selection UI; showView sets it, and showView for
         * another child or unselectView clears it.
         */
        private boolean isCurrent;
        private boolean mActive;
        private View dashlineView;
        private View mPipRightTop;
        private View mPipRightBottom;
        private View LeftTopOriginal;
        public float mTranslateY;
        public float baseScale;

        /**
         * Parameter order matches the callers: rotation, scale, x translation, y translation, then
         * type, text and initial size.
         */
        public BaseChildView(Context context, BaseSticker sticker, float rotateDeg1, float scaleFactor1, float translateX1, float translateY1, MaterialTypeEnum materialType, String text1, int initWidth1, int initHeight1) {
            super(context);
            // PIP videos are built by setup, with crop handles; every other type gets the simple
            // box below.
            if (materialType == MaterialTypeEnum.PIP_VIDEO) {
                setup(context, sticker, rotateDeg1, scaleFactor1, translateX1, translateY1, materialType, text1, initWidth1, initHeight1);
                if (!this.sticker.mapKeyFrameDatas.isEmpty()){
                    setForceHideState(dragging);
                }
            } else {
                this.sticker = sticker;
                downX = rotateDeg1;
                mScaleFactor = scaleFactor1;
                downY = translateX1;
                mOriginTranslateY = translateY1;
                type = materialType;
                text = text1;
                // The view shows the rotation and translation directly, and the same values stay
                // in downX, downY and mOriginTranslateY for later restores.
                setRotation(rotateDeg1);
                mOriginWidth = initWidth = initWidth1;
                mOriginHeight = initHeight = initHeight1;
                setTranslationX(downY = translateX1);
                setTranslationY(mOriginTranslateY = translateY1);
                setClickable(true);
                // The inflated box is pinned to all four sides, so the child's own layout size
                // decides its size.
                rlActionBox = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.subtitle_base_child_view, null);
                addView(rlActionBox);
                // Inside BaseChildView, LayoutParams means RelativeLayout.LayoutParams; addView
                // has already given the box default parameters of that type.
                LayoutParams params = (LayoutParams) rlActionBox.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                rlActionBox.setLayoutParams(params);
                borderLayout = rlActionBox.findViewById(R.id.rlActionContainer);
                // coverImage holds the bitmap for image stickers. For text and word art it is
                // collapsed, since their content is the view added by setView.
                coverImage = new ImageView(context);
                borderLayout.addView(coverImage);
                LayoutParams params1 = (LayoutParams) coverImage.getLayoutParams();
                params1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                coverImage.setLayoutParams(params1);
                coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                if (materialType == MaterialTypeEnum.SUBTITLE || materialType == MaterialTypeEnum.WORDART) {
                    LayoutParams params2 = (LayoutParams) coverImage.getLayoutParams();
                    params2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    coverImage.setLayoutParams(params2);
                    coverImage.setVisibility(View.GONE);
                }
                // No margin around the container in this box; crop margins apply only to PIP
                // children.
                LayoutParams params2 = (LayoutParams) borderLayout.getLayoutParams();
                params2.leftMargin = 0;
                params2.topMargin = 0;
                params2.rightMargin = 0;
                params2.bottomMargin = 0;
                borderLayout.setLayoutParams(params2);
                if (materialType == MaterialTypeEnum.SUBTITLE) {
                    Logger2.i("dbg02", "SubtitleView-width->" + initWidth1 + "-height->" + initHeight1);

                    // A saved sticker with an animation rebuilds it from the starting geometry;
                    // clip_anmia_time is multiplied by 1000 for the duration.
                    if (sticker.clip_anmia_time_type != 0 && sticker.clip_anmia_frame > 0) {
                        Logger2.i("dbg04", "BaseChildView-SUBTITLE-恢复缓动-width->" + initWidth1 + "-height->" + initHeight1);
                        int type = sticker.clip_anmia_time_type;
                        if (type == 1) {
                            buildSubtitleAnimation(this, sticker, sticker.clip_anmia_time * 1000);
                        } else if (type == 2) {
                            // Horizontal slide: with width 400 and translation (0, 300), the start
                            // is (-200, 300), the end (200, 300) and the resting point (0, 300).
                            // Half the width goes to sticker.difference for the export rectangles.
                            int halfWidth = initWidth1 / 2;
                            sticker.difference = halfWidth;
                            Point currentPoint = new Point((int) getTranslationX(), (int) getTranslationY());
                            Point startPoint = new Point((int) getTranslationX() - halfWidth, (int) getTranslationY());
                            Point endPoint = new Point((int) getTranslationX() + halfWidth, (int) getTranslationY());
                            buildMoveAnimation(this, sticker, sticker.clip_anmia_time * 1000, startPoint, endPoint, currentPoint, true);
                        } else if (type == 3) {
                            // Vertical slide: the start lies half the height below and the end
                            // half above, with the half height also kept in sticker.difference.
                            int halfHeight = initHeight1 / 2;
                            sticker.difference = halfHeight;
                            Point currentPoint = new Point((int) getTranslationX(), (int) getTranslationY());
                            Point startPoint = new Point((int) getTranslationX(), (int) getTranslationY() + halfHeight);
                            Point endPoint = new Point((int) getTranslationX(), (int) getTranslationY() - halfHeight);
                            buildMoveAnimation(this, sticker, sticker.clip_anmia_time * 1000, startPoint, endPoint, currentPoint, false);
                        } else if (type == 4) {
                            // The rotate and scale animations use the current rotation as their
                            // base angle.
                            buildRotateAnimation(this, sticker, sticker.clip_anmia_time * 1000, getRotation());
                        } else if (type == 5) {
                            setSubtitleAnimation(this, sticker, sticker.clip_anmia_time * 1000, getRotation());
                        }
                    }
                }
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        public void onViewAdded(View child) {
            super.onViewAdded(child);
        }

        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setType(MaterialTypeEnum type) {
            this.type = type;
        }

        public MaterialTypeEnum getType() {
            return type;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * dragging doubles as the force-hide flag; true keeps the view from being shown until it
         * is cleared.
         */
        public void setForceHideState(boolean forceHide) {
            dragging = forceHide;
        }

        public boolean getForceHideState() {
            return dragging;
        }

        /**
         * Full margin around the content, twice halfMargin.
         */
        public int getMargin() {
            return halfMargin * 2;
        }

        public int getHalfMargin() {
            return halfMargin;
        }

        public int getxMirror() {
            return minScaleLevel;
        }

        /**
         * Setting a mirror value also applies it to the container and posts a TouchEvent, so every
         * child added by addStickerView reports both of its mirrors.
         */
        public void setxMirror(int mirror) {
            minScaleLevel = mirror;
            mirrorHorizontal(this);
        }

        public int getyMirror() {
            return maxScaleLevel;
        }

        public void setyMirror(int mirror) {
            this.maxScaleLevel = mirror;
            mirrorVertical(this);
        }

        public RelativeLayout getRlActionBox() {
            return rlActionBox;
        }

        public float getOriginWidth() {
            return this.mOriginWidth;
        }

        public void setOriginWidth(float mOriginWidth) {
            this.mOriginWidth = mOriginWidth;
        }

        public float getOriginHeight() {
            return this.mOriginHeight;
        }

        public void setOriginHeight(float mOriginHeight) {
            this.mOriginHeight = mOriginHeight;
        }

        public View getViewContent() {
            return borderView;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public float getRotateDeg() {
            return downX;
        }

        public void setRotateDeg(float rotateDeg) {
            this.downX = rotateDeg;
        }

        public float getScaleFactor() {
            // PIP videos keep their scale in the sticker's scalePIP, so setScaleFactor does not
            // change what this returns for them.
            if (type == MaterialTypeEnum.PIP_VIDEO) {
                return sticker.getScalePIP();
            }
            return mScaleFactor;
        }

        public void setScaleFactor(float scaleFactor) {
            this.mScaleFactor = scaleFactor;
        }

        public BaseSticker getBaseSticker() {
            return sticker;
        }

        public VideoPlayerHelper getQhvcPlayerHelper() {
            return materialHelper;
        }

        public View getLineOutView() {
            return lineOutView;
        }

        public int getStickerID() {
            return this.childId;
        }

        public RelativeLayout getRlActionContainer() {
            return borderLayout;
        }

        public RelativeLayout getRlActionWindow() {
            return contentLayout;
        }

        public RelativeLayout getRlViewOriginal() {
            return actionBox;
        }

        public View getViewLTOriginal() {
            return LeftTopOriginal;
        }

        public ImageView getIv() {
            return coverImage;
        }

        public float getTranslateX() {
            return downY;
        }

        public void setTranslateX(float translateX) {
            this.downY = translateX;
        }

        public float getTranslateY() {
            return mOriginTranslateY;
        }

        public void setTranslateY(float translateY) {
            this.mOriginTranslateY = translateY;
        }

        public View getPIPLeftTop() {
            return mPipLeftTop;
        }

        public View getPIPLeftBottom() {
            return mPipLeftBottom;
        }

        public View getPIPCenterShowView() {
            return dashlineView;
        }

        public View getPIPRightTop() {
            return mPipRightTop;
        }

        public View getPIPRightBottom() {
            return mPipRightBottom;
        }

        @Override
        public void setTranslationX(float translationX) {
            super.setTranslationX(translationX);
        }

        @Override
        public void setTranslationY(float translationY) {
            Logger2.i("dbg02", "BaseSticker-setTranslationY-translationY->" + translationY);
            super.setTranslationY(translationY);
            if (MediaStyle.tail == getBaseSticker().mediaStyle && getBaseSticker().tail_pos == 3) {
                Logger2.i("dbg02", "191014s-BaseSticker-setTranslationY-translationY->" + translationY);
            }
        }

        @Override
        public void setAlpha(float alpha) {
            super.setAlpha(alpha);
        }

        @Override
        public float getAlpha() {
            // Tail stickers always report 0 here whatever alpha they were given, so
            // hideCurrentView never touches them and anything testing alpha treats them as hidden.
            return (null != getBaseSticker() && MediaStyle.tail == getBaseSticker().mediaStyle) ? 0 : super.getAlpha();
        }

        @Override
        public void setVisibility(int visibility) {
            // While force-hidden, only VISIBLE is refused; INVISIBLE and GONE always pass.
            if (dragging) {
                if (visibility == View.VISIBLE) {
                    return;
                }
            }
            super.setVisibility(visibility);
        }

        /**
         * ivDelete is looked up only by setup, so this changes nothing for other children.
         */
        public void setIvDeleteVisiable(boolean visiable) {
            if (null != ivDelete) {
                ivDelete.setVisibility(visiable ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void setPivotX(float pivotX) {
            super.setPivotX(pivotX);
        }

        @Override
        public void setPivotY(float pivotY) {
            super.setPivotY(pivotY);
        }

        public void setView(View view) {
            if (view == null) {
                return;
            }
            // A view can have only one parent, so it is detached first; its current parent is cast
            // to RelativeLayout.
            if (view.getParent() != null) {
                ((RelativeLayout) view.getParent()).removeView(view);
            }
            // The view goes into the container, so the container scaling that applyViewScale uses
            // for scales of 1 or more scales it too.
            borderLayout.addView(view);
            this.borderView = view;

            if (this.sticker != null) {
                if (this.sticker.mediaStyle == MediaStyle.tail) {
                    // 尾片附带编辑图标
                    addTailEditIcon();
                }
            }
        }

        @Override
        public void setLayoutParams(ViewGroup.LayoutParams params) {
            super.setLayoutParams(params);
            if (null != params) {
                if (MediaStyle.tail == this.getBaseSticker().mediaStyle && getBaseSticker().tail_pos == 3) {
                    Logger2.i("dbg02", "191014s-BaseSticker-setLayoutParams-params.width->" + params.width + "-params.height->" + params.height);
                }
            }
        }

        public void setSelectAbleSee(boolean visible) {
            // Tail stickers stay at alpha 0 whatever is asked. The handles are looked up only in
            // setup, which the constructor runs for PIP video children.
            float alpha = visible ? 1.0f : 0.0f;
            alpha = (null != getBaseSticker() && MediaStyle.tail == getBaseSticker().mediaStyle) ? 0 : alpha;
            ivDelete.setAlpha(alpha);
            flipIcon.setAlpha(alpha);
            editIcon.setAlpha(alpha);
            closeIcon.setAlpha(alpha);
            leftText.setAlpha(alpha);
            bottomText.setAlpha(alpha);
            centerText.setAlpha(alpha);
            bottomText2.setAlpha(alpha);
            lineOutView.setAlpha(alpha);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // An unselected PIP child takes a down only inside its inner frame, the child less its
            // crop margins and half the handle margin. With no crop and halfMargin 42, a 300x200
            // child accepts downs inside (42, 42)-(258, 158) and lets the rest fall through to the
            // views below.
            if ((ev.getAction() == MotionEvent.ACTION_DOWN)
                    && getType() == MaterialTypeEnum.PIP_VIDEO
                    && !selected) {
                LayoutParams params1 = (LayoutParams) rlActionBox.getLayoutParams();
                int left = params1.leftMargin + halfMargin;
                int top = params1.topMargin + halfMargin;
                int right = BaseChildView.this.getWidth() - (params1.rightMargin + halfMargin);
                int bottom = BaseChildView.this.getHeight() - (params1.bottomMargin + halfMargin);
                Rect rStickerFrame = new Rect(left, top, right, bottom);
                if (!rStickerFrame.contains((int) ev.getX(), (int) ev.getY())) {
                    return false;
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Text and word art children take every touch while unselected, so the inner text view
            // never sees them; once selected, touches pass inward.
            if (type == MaterialTypeEnum.SUBTITLE || type == MaterialTypeEnum.WORDART) {
                return !selected;
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Logger2.i("dbg02", "SubtitleView-onTouchEvent-clickPos-type.getName()->" + type.getName());
            // While a PIP edit fragment is attached, only the current PIP video reacts to touches.
            if (audioHelper != null && type != MaterialTypeEnum.PIP_VIDEO) {
                return false;
            } else if (audioHelper != null && type == MaterialTypeEnum.PIP_VIDEO &&
                    (this != getCurBaseChildView())
            ) {
                return false;
            }
            // A PIP video goes to handleTouch unless this down hit the selected sticker, as
            // recorded in editStates by onInterceptTouchEvent.
            if (type == MaterialTypeEnum.PIP_VIDEO) {
                boolean isEditState = false;
                if (editStates != null) {
                    for (int i = 0; i < editStates.size(); i++) {
                        int keyAt = editStates.keyAt(i);
                        if (keyAt == selectedIndex && editStates.get(editStates.keyAt(i))) {
                            isEditState = true;
                            break;
                        }
                    }
                }
                Logger2.i("dbg02", "SubtitleView-onTouchEvent-clickPos-a->" + isEditState + "-isEdit->" + editing);
                if (!isEditState) {
                    return handleTouch(event);
                }
            }
            // With editing off every event is consumed. isRecentCall moves its timestamp on each
            // call, so the toast shows only for a touch more than 2000 ms after the previous one,
            // and only while isMoving.
            if (!editing) {
                if (isRecentCall()) {
                    editStates.clear();
                    return true;
                } else if (isMoving) {
                    ToastUtils.showToast(AssetUtils.getString(R.string.confirm_before_edit));
                }
                editStates.clear();
                return true;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (mBoundsListener != null) {
                        mBoundsListener.onBoundsChanged(getPositionRect(), event.getX(), event.getY());
                    }
                    // An unselected child under a touch that hit the selected sticker declines the
                    // down, so the parent handles the selected sticker's gesture.
                    if (!selected) {
                        if (mIsIntercepting) {
                            return false;
                        }
                    }
                    Logger2.i("dbg02", "SubtitleView-onTouchEvent-ACTION_DOWN-canSelected->" + canSelect + "-imageIndex->" + selectedIndex);
                    if (!canSelect) {
                        return true;
                    }
                    // With an allow list, both the current selection and this child must be on it,
                    // or the down is consumed and ignored.
                    if (mChildIndexes.size() != 0 && !mChildIndexes.contains(selectedIndex)) {
                        return true;
                    }
                    if (mChildIndexes.size() > 0) {
                        if (!mChildIndexes.contains(childId)) {
                            return true;
                        }
                    }
                    // The touched child becomes the selection unless the down hit the already
                    // selected sticker.
                    if (!mIsIntercepting) {
                        selectedIndex = childId;

                        Logger2.d("mtest", "stickerID : " + childId);
                    }
                    // onSelected may change selectedIndex; if it does, the index seen here is
                    // restored and announced again. HeightEvent's height field carries the
                    // selected index.
                    int backId = selectedIndex;
                    pressed = true;
                    if (!selected && !mIsIntercepting) {
                        updateCurrentView();
                        if (null != selectListener) {
                            selectListener.onSelected(selectedIndex);
                            if (backId != selectedIndex) {
                                selectedIndex = backId;
                                updateCurrentView();
                                selectListener.onSelected(selectedIndex);
                            }

                            EventbusEvents.HeightEvent evens = new EventbusEvents.HeightEvent();
                            evens.height = selectedIndex;
                            EventBusHelper.post(evens);

                            Logger2.d("mtest", "onSelected : " + selectedIndex);
                        }
                        // The first down on a newly selected child only selects it and consumes
                        // the gesture; moving it needs a new touch.
                        return true;
                    }
                    // Down on an already selected child: record the tap start and make sure the
                    // frame is shown for text and stickers.
                    lastTouchTime = System.currentTimeMillis();
                    hasTouched = true;
                    if (type == MaterialTypeEnum.WORDART ||
                            type == MaterialTypeEnum.SUBTITLE ||
                            (type == MaterialTypeEnum.STICKER && canSelect)) {
                        if (controlActionView.getVisibility() != View.VISIBLE) {
                            controlActionView.setVisibility(VISIBLE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    editStates.clear();
                    // 点击尾片时通知进入编辑
                    if (null != sticker && MediaStyle.tail == sticker.mediaStyle) {
                        // Only tail stickers at tail_pos 2 report a click here.
                        if (sticker.tail_pos == 2) {
                            selectListener.onClick(sticker.getIndex());
                        }
                    }
            }
            // Returning false after a down hands the rest of the gesture to
            // SubtitleView.onTouchEvent, which feeds the gesture detector for moving and scaling.
            return false;
        }

        private void addTailEditIcon() {
            // An attached icon is kept. A detached one is dropped and a fresh 16dp icon is placed
            // at the right edge, centred vertically.
            if (icon != null && icon.getParent() != null) {
                return;
            }
            int btnWh = ScreenUtils.dp2pxApp(16);
            LayoutParams lp = new LayoutParams(btnWh, btnWh);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(CENTER_VERTICAL);
            lp.leftMargin = ScreenUtils.dp2pxApp(4);

            if (icon != null) {
                ViewGroup oldParent = (ViewGroup) icon.getParent();
                if (oldParent != null) {
                    oldParent.removeView(icon);
                }
            }
            icon = new ImageView(this.getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setLayoutParams(lp);
            icon.setImageResource(R.drawable.tail_edit);
            this.addView(icon);
        }

        public void updateClipPoints() {
            // Caches this PIP child's position before a resize so updatePipPositionByPercent can
            // rebuild it. Offsets are pixels from the clip centre: with a 1000x500 parent, centre
            // fractions (0.5, 0.4) and clip centre (0.5, 0.5), centreOffset is (0, -50).
            cachedTranslateX = sticker.getCentreX_Per();
            cachedTranslateY = sticker.getCentreY_Per();

            cachedPivotX = sticker.transform_clip_center_x;
            cachedPivotY = sticker.transform_clip_center_y;

            final float sysXScale_P = SubtitleView.this.getWidth();
            float sysYScale_P = SubtitleView.this.getHeight();
            // rotationDeg and scaleBase receive the parent's width and height here.
            rotationDeg = (float) sysXScale_P;
            scaleBase = (float) sysYScale_P;
            float let_PivotX = (float) (cachedPivotX * sysXScale_P);
            float let_PivotY = (float) (cachedPivotY * sysYScale_P);
            centreOffsetX = (float) (cachedTranslateX * sysXScale_P - let_PivotX);
            centreOffsetY = (float) (cachedTranslateY * sysYScale_P - let_PivotY);

            //基于画面中心点进行坐标记录
            clipLeftTopOffsetX = (float) (sticker.clipPointLeftTop_x * sysXScale_P - let_PivotX);
            clipLeftTopOffsetY = (float) (sticker.clipPointLeftTop_y * sysYScale_P - let_PivotY);
            clipRightTopOffsetX = (float) (sticker.clipPointRightTop_x * sysXScale_P - let_PivotX);
            clipRightTopOffsetY = (float) (sticker.clipPointRightTop_y * sysYScale_P - let_PivotY);

            clipLeftBottomOffsetX = (float) (sticker.clipPointLeftBottom_x * sysXScale_P - let_PivotX);
            clipLeftBottomOffsetY = (float) (sticker.clipPointLeftBottom_y * sysYScale_P - let_PivotY);
            clipRightBottomOffsetX = (float) (sticker.clipPointRightBottom_x * sysXScale_P - let_PivotX);
            clipRightBottomOffsetY = (float) (sticker.clipPointRightBottom_y * sysYScale_P - let_PivotY);
        }

        /**
         * 刷新当前的坐标比率映射
         */
        public void updatePercentPosition() {
            final float sysXScale_P = SubtitleView.this.getWidth();
            float sysYScale_P = SubtitleView.this.getHeight();
            // Centre as a fraction of the parent: translation -270 in a 1080 wide view gives (-270
            // + 540) / 1080 = 0.25. dealResolutionChanged turns these back into translations at
            // the new size.
            this.cachedTranslateX = (downY + sysXScale_P / 2) / sysXScale_P;
            this.cachedTranslateY = (mOriginTranslateY + sysYScale_P / 2) / sysYScale_P;
        }

        /**
         * 按当前边距刷新四周控件
         */
        public void refreshLayoutParams() {
            // Reapplies all four crop arrows after the box's margins change.
            LayoutParams layoutParams = (LayoutParams) rlActionBox.getLayoutParams();
            updateLeftDrawables(layoutParams);
            updateRightDrawables(layoutParams);
            updateTopDrawables(layoutParams);
            updateBottomDrawables(layoutParams);
        }


        /**
         * Right handle: it shows the inward arrow (leftDrawable, pointing left) while the content
         * is wider than childCount plus flagX, and the outward one (deleteDrawable) only while the
         * right edge has a crop margin. The other three handles follow the same rule.
         */
        public void updateRightDrawables(RelativeLayout.LayoutParams outlineCenterParams) {
            Drawable leftToRightDrawable;
            int min_height = childCount + flagX;
            // getMargin is subtracted so only the content counts; at density 3 the threshold is 60
            // + 3 = 63 pixels.
            if (rlActionBox.getWidth()-getMargin() <= min_height) {
                leftToRightDrawable = null;
            }else{
                leftToRightDrawable = leftDrawable;
            }
            if (outlineCenterParams.rightMargin == 0) {
                if (centerText == null) return;
                centerText.setCompoundDrawables(leftToRightDrawable,null,null,null);
            }else{
                if (centerText == null) return;
                centerText.setCompoundDrawables(leftToRightDrawable,null,deleteDrawable,null);
            }
        }

        /**
         * Left handle: inward arrow deleteDrawable, pointing right, while there is room, and the
         * outward leftDrawable only when the left edge is cropped.
         */
        public void updateLeftDrawables(RelativeLayout.LayoutParams outlineCenterParams) {
            Drawable rightToLeftDrawable;
            int min_height = childCount + flagX;
            if (rlActionBox.getWidth()-getMargin() <= min_height) {
                rightToLeftDrawable = null;
            }else{
                rightToLeftDrawable = deleteDrawable;
            }
            if (outlineCenterParams.leftMargin == 0) {
                if (leftText == null) return;
                leftText.setCompoundDrawables(null,null,rightToLeftDrawable,null);
            }else{
                if (leftText == null) return;
                leftText.setCompoundDrawables(leftDrawable,null,rightToLeftDrawable,null);
            }
        }

        /**
         * Bottom handle: inward arrow closeDrawable, pointing up, while there is room, and the
         * outward bottomDrawable only when the bottom is cropped.
         */
        public void updateBottomDrawables(RelativeLayout.LayoutParams outlineCenterParams) {
            Drawable bottomToTopDrawable;
            int min_height = childCount + flagX;
            int height = rlActionBox.getHeight()-getMargin();
            if (height <= min_height) {
                bottomToTopDrawable = null;
            }else{
                bottomToTopDrawable = closeDrawable;
            }
            Logger2.i("dbg02", "SubtitleView-dealBottomClipPointState" + "-min_height->" + min_height + "-contentHeight->" + height + "-bottomToTopDrawable->" + bottomToTopDrawable + "-one_dip_to_px->" + flagX);
            if (outlineCenterParams.bottomMargin == 0) {
                if (bottomText2 == null) return;
                bottomText2.setCompoundDrawables(null,bottomToTopDrawable,null,null);
            }else{
                if (bottomText2 == null) return;
                bottomText2.setCompoundDrawables(null,bottomToTopDrawable,null,bottomDrawable);
            }
        }


        /**
         * Top handle: inward arrow bottomDrawable while there is room, and the outward
         * closeDrawable only when the top is cropped.
         */
        public void updateTopDrawables(RelativeLayout.LayoutParams rlActionBoxParam) {
            Drawable topToBottomDrawable;
            int min_height = childCount + flagX;
            if (rlActionBox.getHeight()-getMargin() <= min_height) {
                topToBottomDrawable = null;
            }else{
                topToBottomDrawable = bottomDrawable;
            }
            Logger2.i("dbg02", "SubtitleView-dealTopClipPointState" + "-min_height->" + min_height + "-rlActionBoxParam.topMargin->" + rlActionBoxParam.topMargin + "-one_dip_to_px->" + flagX + "-lineOutView.getHeight()->" + lineOutView.getHeight());
            if (rlActionBoxParam.topMargin == 0) {
                if (bottomText == null) return;
                bottomText.setCompoundDrawables(null,null,null,topToBottomDrawable);
            }else{
                if (bottomText == null) return;
                bottomText.setCompoundDrawables(null,closeDrawable,null,topToBottomDrawable);
            }
        }

        public void setTimeRange(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public void applyClipLayout() {
            // Rebuilds a PIP child's layout from its stored fractions of this view, then replays
            // an empty gesture so the PIP listener recomputes from the result.
            int outside_width_temp = SubtitleView.this.getWidth();
            int outside_height_temp = SubtitleView.this.getHeight();
            RelativeLayout.LayoutParams rlActionBoxParam = (RelativeLayout.LayoutParams) getRlActionBox().getLayoutParams();

            // -100000 marks a value that has not been set
            if (sticker.transform_clip_left != -100000) {
                // Crop margins are stored as fractions of the parent size and turned back into
                // pixels here.
                sticker.leftMarginPIP = (int) (sticker.transform_clip_left*outside_width_temp);
                sticker.topMarginPIP = (int) (sticker.transform_clip_top*outside_height_temp);
                sticker.rightMarginPIP = (int) (sticker.transform_clip_right*outside_width_temp);
                sticker.bottomMarginPIP = (int) (sticker.transform_clip_bottom*outside_height_temp);

                rlActionBoxParam.leftMargin = sticker.leftMarginPIP;
                rlActionBoxParam.topMargin = sticker.topMarginPIP;
                rlActionBoxParam.rightMargin = sticker.rightMarginPIP;
                rlActionBoxParam.bottomMargin = sticker.bottomMarginPIP;
            }

            View transparentInnerControlView = getLineOutView();
            RelativeLayout.LayoutParams params_outLine = (RelativeLayout.LayoutParams) (RelativeLayout.LayoutParams) transparentInnerControlView.getLayoutParams();

            float w;
            float h;
            float centerX;
            float centerY;

            // With a crop, centre and inner size come from the clip fields; without one, the inner
            // box fits the original aspect at scalePIP. A 1920x1080 source in a 1000x500 parent at
            // 0.5 is narrower in proportion, so h = 250 and w is about 444.
            if (sticker.clipWidth != -100000) {
                centerX = sticker.transform_clip_center_x*outside_width_temp;
                centerY = sticker.transform_clip_center_y*outside_height_temp;
                w = (sticker.clipWidth*outside_width_temp);
                h = (sticker.clipHeight*outside_height_temp);
            }else {//no clip, keep original
                centerX = sticker.getCentreX_Per()*outside_width_temp;
                centerY = sticker.getCentreY_Per()*outside_height_temp;
                float mScale = sticker.getScalePIP();

                float width_original = (float)(sticker.width_original);
                float height_original = (float)(sticker.height_original);
                float pipWindowRadio = width_original/height_original;
                float rateParentLayout = (float)(outside_width_temp)/outside_height_temp;

                if (pipWindowRadio > rateParentLayout){
                    w = mScale*outside_width_temp;
                    h = w/pipWindowRadio;
                }else{
                    h = mScale*outside_height_temp;
                    w = h*pipWindowRadio;
                }

            }

            params_outLine.width = (int)(w);
            params_outLine.height = (int)(h);

            // Outer box = inner size + handle margin + crop margins; x_parent and y_parent are its
            // top-left corner and TranslateX/Y its centre relative to the parent centre.
            float width_out_temp = (w + getMargin()*1+rlActionBoxParam.leftMargin+rlActionBoxParam.rightMargin);
            float height_out_temp = (h+getMargin()*1+rlActionBoxParam.topMargin+rlActionBoxParam.bottomMargin);

            float x_parent = centerX-w/2-getHalfMargin()-rlActionBoxParam.leftMargin;
            float y_parent = centerY-h/2-getHalfMargin()-rlActionBoxParam.topMargin;

            float TranslateX = width_out_temp / 2.0F + x_parent - SubtitleView.this.getWidth() / 2;
            float TranslateY = height_out_temp / 2.0F + y_parent - SubtitleView.this.getHeight() / 2;

            RelativeLayout.LayoutParams params_outLine2 = (RelativeLayout.LayoutParams) (RelativeLayout.LayoutParams) getRlActionBox().getLayoutParams();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

            // Rotation pivots on the inner box centre, not the outer box centre, so a cropped PIP
            // turns about the visible picture.
            float pivotX = params_outLine.width / 2 + params_outLine2.leftMargin + getHalfMargin();
            float pivotY = params_outLine.height / 2 + params_outLine2.topMargin + getHalfMargin();

            setPivotX(pivotX);
            setPivotY(pivotY);

            setRotateDeg(sticker.getRotateDeg());
            setRotation(sticker.getRotateDeg());

            setTranslateX(TranslateX);
            setTranslateY(TranslateY);
            setTranslationX(TranslateX);
            setTranslationY(TranslateY);

            // setX and setY set the view translation so the left and top edges land at x_parent
            // and y_parent given the current layout position; the translate fields keep the
            // centre-based values.
            setX(x_parent);
            setY(y_parent);

            setRotateDeg(sticker.getRotateDeg());
            setRotation(sticker.getRotateDeg());

            requestLayout();

            params_outLine.width = (int) (params_outLine.width);
            params_outLine.height = (int) (params_outLine.height);
            transparentInnerControlView.requestLayout();

            requestLayout();

            // A zero down, move and rotate through the PIP listener make it recompute its data
            // from the new layout.
            pipGestureListener.onDown(this, 0, 0, 0);
            pipGestureListener.onMoved(0, 0, -1314);
            pipGestureListener.onRotated(0, 0, false);
        }

        public void updatePixelationPos(float TranslateX_ori, float TranslateY_ori, int pos) {
            // Pins a pixelation child to a corner: pos 1 top-left, 2 top-right, 3 bottom-left, 4
            // bottom-right; other values keep half the action box size. With a 1000x600 parent, a
            // 200x100 child and box, and pos 4, the corner is (800, 500) and the translation (400,
            // 250).
            int outside_width_temp = this.getWidth();
            int outside_height_temp = this.getHeight();
            Logger2.i("dbg02", "190419px-SubtitleView-updatePixelationPos->" + "-width_out_temp->" + outside_width_temp + "-height_out_temp->" + outside_height_temp+ "-TranslateX_ori->" + TranslateX_ori + "-TranslateY_ori->" + TranslateY_ori);

            View transparentInnerControlView = getRlActionBox();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            RelativeLayout.LayoutParams params_outLine = (RelativeLayout.LayoutParams) (RelativeLayout.LayoutParams) transparentInnerControlView.getLayoutParams();

            int width_out = transparentInnerControlView.getWidth();
            int height_out = transparentInnerControlView.getHeight();

            if (outside_width_temp > 0 && outside_height_temp > 0){
                float x_parent = width_out/2;
                float y_parent = height_out/2;
                if (pos == 1){
                    x_parent = (SubtitleView.this.getWidth() / 2-outside_width_temp/2);
                    y_parent = (SubtitleView.this.getHeight() / 2-outside_height_temp/2);
                    x_parent = 0;
                    y_parent = 0;
                }else if (pos == 2){
                    x_parent = (SubtitleView.this.getWidth() - width_out);
                    y_parent = 0;
                }else if (pos == 3){
                    x_parent = 0;
                    y_parent = (SubtitleView.this.getHeight() - height_out);
                }else if (pos == 4){
                    x_parent = (SubtitleView.this.getWidth() - width_out);
                    y_parent = (SubtitleView.this.getHeight() - height_out);
                }

                x_parent -= params_outLine.leftMargin;
                y_parent -= params_outLine.topMargin;

                float TranslateX = x_parent + outside_width_temp/2;
                float TranslateY = y_parent + outside_height_temp/2;


                TranslateX -= SubtitleView.this.getWidth() / 2;
                TranslateY -= SubtitleView.this.getHeight() / 2;

                setTranslationX(TranslateX);
                setTranslationY(TranslateY);

                setTranslateX(TranslateX);
                setTranslateY(TranslateY);

                Logger2.i("dbg02", Logger2.mark ? "190419px-SubtitleView-updatePixelationPos" + "-TranslateX->" + TranslateX + "-TranslateY->" + TranslateY
                        + "-x_parent->" + x_parent + "-y_parent->" + y_parent
                        + "-width_out->" + outside_width_temp + "-height_out->" + outside_height_temp
                        + "-params_outLine.leftMargin->" + params_outLine.leftMargin + "-params_outLine.topMargin->" + params_outLine.topMargin
                        + "-SubtitleView.this.getWidth()->" + SubtitleView.this.getWidth() + "-SubtitleView.this.getHeight()->" + SubtitleView.this.getHeight()

                        + "-mBaseSticker.getTranslateX()->" + sticker.getTranslateX() + "-mBaseSticker.getTranslateY()->" + sticker.getTranslateY()
                        + "-this.getTranslationX()->" + getTranslationX() + "-this.getTranslationY()->" + getTranslationY()

                        + "-this.getVisibility()->" + getVisibility() + "-pos->" + pos
                        + "-SubtitleView.this.getChildCount()->" + SubtitleView.this.getChildCount() + "-this->" + this.toString() : "");

                requestLayout();
            }else {
                // not laid out yet: retry once layout is done
                ViewTreeObserver vto = this.getViewTreeObserver();
                // The listener receives the original arguments and retries once a layout pass has
                // given the child a size.
                PixelationPosListener pixelationPosListener = new PixelationPosListener(this,TranslateX_ori,TranslateY_ori,pos);
                vto.addOnGlobalLayoutListener(pixelationPosListener);
            }

        }

        /**
         * Writes the live view translation, not the stored fields, into slots 0 and 1; the array
         * needs at least two slots.
         */
        public void readTranslation(float[] readTmp) {
            readTmp[0] = getTranslationX();
            readTmp[1] = getTranslationY();
        }

        /**
         * Only restores the resting alpha, rotation, translation and scale; the child stays in the
         * layout and in the map.
         */
        public void removeSelf() {
            recoverAnimation(this);
        }

        /***
         * actionBox口的触摸响应
         * @param event
         * @return
         */
        public boolean handleTouch(MotionEvent event) {
            // PIP video touch handling. As elsewhere, editing off consumes everything and shows
            // the toast only for a touch that is not a recent repeat while isMoving.
            if (!editing) {
                if (isRecentCall())
                    return true;

                if (isMoving) {
                    ToastUtils.showToast(AssetUtils.getString(com.media.editor.R.string.confirm_before_edit));
                    return true;
                }
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mBoundsListener != null) {
                        mBoundsListener.onBoundsChanged(SubtitleView.this.getPositionRect(), event.getX(), event.getY());
                    }
                    // A second down while still pressed is declined.
                    if (pressed) {
                        return false;
                    }
                    selectedIndex = childId;
                    this.pressed = true;

                    // The first down on a PIP that is not current only selects and announces it,
                    // then consumes the gesture.
                    if (!isCurrent) {

                        updateCurrentView();

                        if (selectListener != null) {
                            selectListener.onSelected(selectedIndex);
                            EventbusEvents.HeightEvent heightEvent = new EventbusEvents.HeightEvent();
                            heightEvent.height = selectedIndex;
                            EventBusHelper.post(heightEvent);
                        }

                        return true;
                    }
                    // Down on the current PIP: note the time and mark it selected for the up
                    // handler's tap check.
                    lastDownTime = System.currentTimeMillis();
                    selected = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                // ACTION_UP clears pressed and then falls through to ACTION_OUTSIDE's break.
                case MotionEvent.ACTION_UP:
                   pressed = false;

                case MotionEvent.ACTION_OUTSIDE:
                    break;
            }

            // Returning false passes the rest of the gesture on to the parent.
            return false;
        }

        /**
         * Builds a PIP video child. The first four floats are rotation, scale, x translation and y
         * translation, whatever their names say, and go to downX, mScaleFactor, downY and
         * mOriginTranslateY. Two boxes are stacked: rlActionBox with crop, mirror and rotate
         * handles, and actionBox, an outline inset by halfMargin.
         */
        public void setup(final Context context, BaseSticker sticker,
                          final float translateX, float scaleFactor, float translateY, float translateZ,
                          final MaterialTypeEnum type, final String text, int originWidth, int originHeight) {
            this.sticker = sticker;
            downX = translateX;
            mScaleFactor = scaleFactor;
            downY = translateY;
            mOriginTranslateY = translateZ;
            this.type = type;
            this.text = text;
            setRotation(downX);
            mOriginWidth = initWidth = originWidth;
            mOriginHeight = initHeight = originHeight;
            setTranslationX(translateY);
            setTranslationY(translateZ);
            setClickable(true);
            Logger2.i("dev02", "SubtitleView-" +
                    "translateX->" + translateY +
                    "-translateY->" + translateZ +
                    "-scaleFactor->" + scaleFactor);
            Logger2.i("dev02", "SubtitleView-" +
                    "originWidth->" + mOriginWidth +
                    "-originHeight->" + mOriginHeight +
                    "-type->" + type);

            // coverImage sits inside the handle margin on every side.
            coverImage = new ImageView(context);
            addView(coverImage);
            RelativeLayout.LayoutParams coverLp = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            coverLp.leftMargin = halfMargin;
            coverLp.rightMargin = halfMargin;
            coverLp.topMargin = halfMargin;
            coverLp.bottomMargin = halfMargin;
            coverLp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            coverImage.setLayoutParams(coverLp);

            rlActionBox = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.subtitle_view_action_box_pip, null);
            actionBox = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.subtitle_view_action_box_pip_original, null);
            addView(rlActionBox);
            addView(actionBox);

            LeftTopOriginal = actionBox.findViewById(R.id.LeftTopOriginal);
            RelativeLayout.LayoutParams borderszLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            borderszLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            borderszLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            borderszLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
            borderszLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            borderszLp.leftMargin = halfMargin;
            borderszLp.topMargin = halfMargin;
            borderszLp.rightMargin = halfMargin;
            borderszLp.bottomMargin = halfMargin;
            actionBox.setLayoutParams(borderszLp);
            if (ImageUtils.isYuvLibAvailable()){
                actionBox.setBackground(Tools.createRoundDrawable(0, 0, 4, 0xffff0000));
            }



            RelativeLayout.LayoutParams borderLp = (RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();
            borderLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            borderLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            borderLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
            borderLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            rlActionBox.setLayoutParams(borderLp);

            View actionBoxView = getRlActionBox();
            leftText = actionBoxView.findViewById(R.id.ivLeftResize);
            bottomText = actionBoxView.findViewById(R.id.ivTopResize);
            centerText = actionBoxView.findViewById(R.id.ivRightResize);
            bottomText2 = actionBoxView.findViewById(R.id.ivBottomResize);
            mPipLeftTop = actionBoxView.findViewById(R.id.PIPLeftTop);
            mPipRightTop = actionBoxView.findViewById(R.id.PIPRightTop);
            mPipRightBottom = actionBoxView.findViewById(R.id.PIPRightBottom);
            mPipLeftBottom = actionBoxView.findViewById(R.id.PIPLeftBottom);
            lineOutView = actionBoxView.findViewById(R.id.lineOut);
            dashlineView = actionBoxView.findViewById(R.id.PIPCenter);
            lineOutView.setBaseChildView(this);

            leftText.setVisibility(VISIBLE);
            bottomText.setVisibility(VISIBLE);
            centerText.setVisibility(VISIBLE);
            bottomText2.setVisibility(VISIBLE);

            // closeDrawable points up, bottomDrawable down, leftDrawable left and deleteDrawable
            // right; the update*Drawables methods pick among them by edge and room.
            closeDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(), R.drawable.pip_clip_to_top);
            bottomDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(), R.drawable.pip_clip_to_bottom);
            leftDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(), R.drawable.pip_clip_to_left);
            deleteDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(), R.drawable.pip_clip_to_right);
            // Arrows are 16dp long and 6.5dp thick, laid horizontally for the top and bottom
            // handles and vertically for the left and right ones.
            int parallel = Tools.dp2px(SubtitleView.this.context, 16);
            int vertical = Tools.dp2px(SubtitleView.this.context, 6.5f);
            closeDrawable.setBounds(0, 0, parallel, vertical);
            bottomDrawable.setBounds(0, 0, parallel, vertical);
            leftDrawable.setBounds(0, 0, vertical, parallel);
            deleteDrawable.setBounds(0, 0, vertical, parallel);
            leftText.setCompoundDrawables(leftDrawable, null, deleteDrawable, null);
            centerText.setCompoundDrawables(leftDrawable, null, deleteDrawable, null);
            bottomText.setCompoundDrawables(null, closeDrawable, null, bottomDrawable);
            bottomText2.setCompoundDrawables(null, closeDrawable, null, bottomDrawable);

            // set initial positions
            borderLp.leftMargin = sticker.leftMarginPIP;
            // The sticker's saved crop margins become the box's margins; borderLp is still the
            // object set on rlActionBox, so they take effect at the next layout.
            borderLp.topMargin = sticker.topMarginPIP;
            borderLp.rightMargin = sticker.rightMarginPIP;
            borderLp.bottomMargin = sticker.bottomMarginPIP;
            contentLayout = rlActionBox.findViewById(R.id.rlActionWindow);
            borderLayout = rlActionBox.findViewById(R.id.rlActionContainer);

            flipIcon = actionBoxView.findViewById(R.id.ivRotate);
            editIcon = actionBoxView.findViewById(R.id.ivHorizontalReveral);
            closeIcon = actionBoxView.findViewById(R.id.ivVerticalReveral);
            ivDelete = actionBoxView.findViewById(R.id.ivDelete);
            // Pixelation children cannot rotate or mirror.
            if (this.sticker.isPixelation()) {
                flipIcon.setVisibility(GONE);
                editIcon.setVisibility(GONE);
                closeIcon.setVisibility(GONE);
            }
            ivDelete.setOnClickListener(new DeleteClickListener(this));

            // DynamicPipSticker children keep only delete and rotate; all others get the mirror
            // buttons and the four crop handles.
            if (!(this.sticker instanceof DynamicPipSticker)) {
                editIcon.setOnClickListener(new HorizontalFlipClickListener(this));
                closeIcon.setOnClickListener(new VerticalFlipClickListener(this));
                bottomText2.setOnTouchListener(new BottomResizeTouchListener(this));
                centerText.setOnTouchListener(new RightResizeTouchListener(this));
                bottomText.setOnTouchListener(new TopResizeTouchListener(this));
                leftText.setOnTouchListener(new LeftResizeTouchListener(this));
            } else {
                editIcon.setVisibility(GONE);
                closeIcon.setVisibility(GONE);
                bottomText2.setVisibility(GONE);
                centerText.setVisibility(GONE);
                bottomText.setVisibility(GONE);
                leftText.setVisibility(GONE);
            }
            flipIcon.setOnTouchListener(new RotateTouchListener(this));

            // ChildViewLayoutListener runs once the child has been laid out.
            getViewTreeObserver().addOnGlobalLayoutListener(new ChildViewLayoutListener(this));

            // 尾帧
            BaseSticker stickerHolder = this.sticker;
            if (stickerHolder != null && MediaStyle.tail == stickerHolder.mediaStyle) {
                // 隐藏button
                setAlpha(0f);
                ivDelete.setAlpha(0f);
                flipIcon.setAlpha(0f);
                editIcon.setAlpha(0f);
                closeIcon.setAlpha(0f);
                // 隐藏缩放按钮和边框
                leftText.setAlpha(0f);
                bottomText.setAlpha(0f);
                centerText.setAlpha(0f);
                bottomText2.setAlpha(0f);
                lineOutView.setAlpha(0f);
                if (ImageUtils.isYuvLibAvailable()){
                    actionBox.setBackground(Tools.createRoundDrawable(0, 0, 4, 0xffff0000));
                }
            }

        }
    }

    /**
     * Releases the PIP edit fragment's resources if one is attached.
     */
    final void stopAudio() {
        PipVideoEditFragment helper = audioHelper;
        if (helper != null) {
            helper.release();
        }
    }

    /**
     * Hides the reference line and redraws; same steps as resetLineHelper.
     */
    final void clearLineHelper() {
        if (lineHelper != null) {
            lineHelper.hideReferenceLine();
        }
        referenceLineVisible = false;
        mSelfSubtitleView.invalidate();
    }

    final void updateControlActionState() {
        if (controlActionView == null) {
            return;
        }

        // showEditControl alone decides whether the edit control is shown.
        if (this.showEditControl) {
            controlActionView.setEditVisibility(true, null);
        } else
            controlActionView.setEditVisibility(false, null);
    }

    /**
     * 初始化手势检测器
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector();
        // One detector serves text, stickers and PIP videos; the PIP listener and
        // SubtitleGestureListener split the two kinds of gesture, and a SubtitleDeleteForwarder is
        // installed as the detector listener.
        gestureDetector.setSubtitleView(this);
        gestureDetector.setGestureListenerPIP(pipGestureListener);
        gestureDetector.setGestureListener(new SubtitleGestureListener(this));
        gestureDetector.setGestureDetectorListener(new SubtitleDeleteForwarder(this));
    }

    private void initPaint() {
        // Anti-aliased, dithered paint with a 1dp stroke for the alignment lines.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#FF0000"));
        paint.setStrokeWidth(ScreenUtils.dp2pxByDensity(MediaApplication
                .getAppContext(), 1.0F));
    }

    /**
     * 更新所有讯飞字幕贴纸的导出时间
     */
    private void updateSubtitleExportTimes() {
        // Works through each RecordBean that lists sticker ids and stores export times for its
        // XunfeiSubtitleSticker children.
        List<RecordBean> recordBeans = editor_context.getInstance().getRecordBeans();
        if (recordBeans != null && recordBeans.size() > 0) {
            // 循环遍历record
            for (int i = 0; i < recordBeans.size(); i++) {
                RecordBean recordBean = recordBeans.get(i);
                if (recordBean != null
                        && recordBean.getXfSubtitleVoiceTransfer() != null
                        && recordBean.getXfSubtitleVoiceTransfer().stickerIds.size() > 0
                ) {
                    long clipSt = recordBean.getStartTime();//剪辑开始时间
                    long clipEt = recordBean.getEndTime();//剪辑结束时间
                    long xfLeftCut = recordBean.getPlayOffsetTime();//剪辑左切
                    long xfRightCut = recordBean.getPlayOffSetEndTime();//剪辑右切
                    // logicStartT..logicEndT is the full recording before trimming, the kept part
                    // extended by both cuts. Sticker times are offsets from logicStartT, so the
                    // cuts are compared with them directly.
                    long logicStartT = clipSt - xfLeftCut;//设置导出时间的逻辑起始基准
                    long logicEndT = clipEt + xfRightCut;//设置导出时间的逻辑结束基准
                    long logicDuration = logicEndT - logicStartT;
                    List<Integer> ids1 = recordBean.getXfSubtitleVoiceTransfer().stickerIds;
                    // 因为一段音频可能对应多个贴纸 所以需要遍历设置每一个贴纸的导出时间
                    for (int j = 0; j < ids1.size(); j++) {
                        // Ids without a child, or whose child is not a XunfeiSubtitleSticker, are
                        // skipped.
                        BaseChildView baseChildView = childViews.get(ids1.get(j));
                        if (baseChildView == null || baseChildView.sticker == null
                                || !(baseChildView.sticker instanceof XunfeiSubtitleSticker)) {
                            continue;
                        }
                        long baseStartTime = ((XunfeiSubtitleSticker) baseChildView.sticker).lStartTimeInClip;
                        long baseEndTime = ((XunfeiSubtitleSticker) baseChildView.sticker).lEndTimeInClip;
                        // 如果左切点大于贴纸终点 则不导出
                        if (xfLeftCut > baseEndTime) {
                            ((XunfeiSubtitleSticker) baseChildView.sticker).needExport = false;
                            continue;
                        }
                        // 如果右切后的终点小于贴纸起点 则不导出
                        else if (logicDuration - xfRightCut < baseStartTime) {
                            ((XunfeiSubtitleSticker) baseChildView.sticker).needExport = false;
                            continue;
                        }
                        // 如果左切点大于贴纸起点 则以左切点为导出起点
                        if (xfLeftCut > baseStartTime) {
                            baseStartTime = xfLeftCut;
                        }
                        // The end is pulled in only by the part of the right cut that goes past
                        // the gap. A sticker at 1000..14000 gets a gap of 15000 - 14000 = 1000, so
                        // a right cut of 3000 pulls its end back to 12000.
                        long endGap = logicDuration - baseEndTime;
                        if (xfRightCut > endGap) {
                            baseEndTime -= xfRightCut - endGap;
                        }
                        // Continuing the example, a sticker clamped to 2000..12000 exports at 8000
                        // + 2000 = 10000 through 8000 + 12000 = 20000.
                        long exportStartT = logicStartT + baseStartTime;
                        long exportEndT = logicStartT + baseEndTime;
                        ((XunfeiSubtitleSticker) baseChildView.sticker).exportStartT = exportStartT;
                        ((XunfeiSubtitleSticker) baseChildView.sticker).exportEndT = exportEndT;
                        ((XunfeiSubtitleSticker) baseChildView.sticker).exportClipStart = baseStartTime;
                        ((XunfeiSubtitleSticker) baseChildView.sticker).exportClipEnd = baseEndTime;
                        com.badlogic.utils.Logger2.d("mtest", "baseChildView.mBaseSticker :" + baseChildView.sticker.getIndex() + "  st: " + exportStartT + "  et: " + exportEndT);
                    }
                }
            }
        }
    }

    // 添加贴纸view并先隐藏
    public void addInvisibleStickerView(BaseSticker mBaseSticker) {
        // Effect stickers get no child, and existing indices are left alone. A new child is added
        // unselected and kept invisible until refreshVisibility shows it.
        if (mBaseSticker instanceof EffectSticker) {
            return;
        }
        int replaceStickerIndex = mBaseSticker.getIndex();
        if (!childViews.containsKey(replaceStickerIndex)) {
            MaterialTypeEnum type = resolveMaterialType(mBaseSticker);
            BaseChildView baseChildView = addStickerView(mBaseSticker, mBaseSticker.getIndex(),
                    mBaseSticker.getBitmap(), mBaseSticker.getRotateDeg(),
                    mBaseSticker.getScaleFactor(), mBaseSticker.getTranslateX(),
                    mBaseSticker.getTranslateY(), mBaseSticker.getStartTime(),
                    mBaseSticker.getEndTime(), type, false);
            // The time range is set on the new view only.
            if (baseChildView != null) {
                baseChildView.setTimeRange(mBaseSticker.getStartTime(), mBaseSticker.getEndTime());
                baseChildView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 显示/更新贴纸动图view
    public void updateOrAddSticker(BaseSticker mBaseSticker) {
        // null is ignored. An existing child becomes the selection and gets the sticker bitmap
        // through showView; a new one is added selected, and setStickerTime then stamps its time
        // range through selectedIndex.
        if (mBaseSticker == null) {

            return;
        }

        int replaceStickerIndex = mBaseSticker.getIndex();
        if (childViews.containsKey(replaceStickerIndex)) {
            selectedIndex = replaceStickerIndex;
            showView(mBaseSticker.getIndex(), mBaseSticker.getBitmap(), false, true);
        } else {
            MaterialTypeEnum type = resolveMaterialType(mBaseSticker);
            addStickerView(mBaseSticker, mBaseSticker.getIndex(),
                    mBaseSticker.getBitmap(), mBaseSticker.getRotateDeg(),
                    mBaseSticker.getScaleFactor(), mBaseSticker.getTranslateX(),
                    mBaseSticker.getTranslateY(), mBaseSticker.getStartTime(),
                    mBaseSticker.getEndTime(), type, true);
            setStickerTime(mBaseSticker.getStartTime(), mBaseSticker.getEndTime());
        }
    }

    // 更新view信息 与updateOrAddSticker 区别是不创建View,仅仅只更新bitmap和生命周期
    public void updateViewFromSticker(BaseSticker mBaseSticker) {
        // Only an existing child is touched; no view is created here.
        if (childViews == null) {
            return;
        }

        int replaceStickerIndex = mBaseSticker.getIndex();
        if (childViews.containsKey(replaceStickerIndex)) {
            BaseChildView baseChild = childViews.get(replaceStickerIndex);
            if (baseChild == null) {
                return;
            }
            // Subtitle children get the sticker's view when it has no parent; the cast assumes the
            // sticker is a SubtitleSticker.
            if (baseChild.getType() == MaterialTypeEnum.SUBTITLE) {
                SubtitleSticker sticker = (SubtitleSticker) mBaseSticker;
                if (sticker.getView() == null) {
                    return;
                } else {
                    if (sticker.getView().getParent() == null) {
                        baseChild.setView(sticker.getView());
                    }
                }
            } else if (baseChild.getType() == MaterialTypeEnum.STICKER
                    || baseChild.getType() == MaterialTypeEnum.PIP_PIC) {
                baseChild.getIv().setImageBitmap(
                        mBaseSticker.getBitmap());
                baseChild.bitmap = mBaseSticker.getBitmap();
                LayoutParams Image_LayoutParams = (LayoutParams) baseChild
                        .getLayoutParams();
                if (baseChild.bitmap != null) {
                    Image_LayoutParams.width = baseChild.bitmap.getWidth();
                    baseChild.setLayoutParams(Image_LayoutParams);
                    baseChild.requestLayout();
                }
            }
            // Id and time range are refreshed for every type.
            baseChild.childId = replaceStickerIndex;
            baseChild.startTime = mBaseSticker.getStartTime();
            baseChild.endTime = mBaseSticker.getEndTime();
        }
    }

    /**
     * 按当前尺寸更新选中字幕的大小
     */
    public void updateSubtitleScale() {
        // getLineOutView exists only for children built by setup, so this resizes only a selected
        // PIP video, from its stored fractions at the current size.
        BaseChildView child = getCurBaseChildView();
        if (child == null || child.getLineOutView() == null) {
            return;
        }
        onChildSizeChanged(child, getWidth(),
                getHeight(), -1, -1, 1.0F, 1.0F);
    }

    // 隐藏参考线并刷新
    public void resetLineHelper() {
        if (lineHelper != null) {
            lineHelper.hideReferenceLine();
        }
        referenceLineVisible = false;
        mSelfSubtitleView.invalidate();
    }

    // 隐藏所有讯飞字幕view及没有贴纸的view
    public void hideXunfeiViews() {
        // Hides every XunfeiSubtitleSticker child and any child without a sticker; the clip and
        // record visibility methods then show the ones that apply.
        for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
            BaseChildView baseChildView = entry.getValue();
            if (baseChildView == null) continue;
            if (baseChildView.sticker == null) {
                baseChildView.setVisibility(View.INVISIBLE);
                continue;
            }
            if (baseChildView.sticker instanceof XunfeiSubtitleSticker) {
                baseChildView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 取当前选中的子view, 并将其透明度置零
    public void hideCurrentView() {
        // Alpha 0 hides the view while it still takes layout space and touches; tail children
        // already read as 0 and are left alone.
        if (currentChildView == null) {
            currentChildView = childViews.get(selectedIndex);
        } else {
            if (currentChildView.childId != selectedIndex) {
                currentChildView = childViews.get(selectedIndex);
            }
        }
        if (currentChildView.getAlpha() != 0f) {
            currentChildView.setAlpha(0f);
        }
    }

    // 与上次调用的间隔是否小于intervalMillis
    public boolean isRecentCall() {
        // Each call restarts the window, so calls at 0, 1500 and 3000 ms return false, true, true:
        // a burst keeps reading as recent until a gap of 2000 ms.
        boolean isRecent = System.currentTimeMillis() - lastActionTime < intervalMillis;
        lastActionTime = System.currentTimeMillis();
        return isRecent;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventbusEvents.ImageEvent event) {
        if (event == null) {
            return;
        }
        // Only events with a positive size are used. A text change may arrive for an index with no
        // child, in which case the selected child takes it.
        if (event.width > 0 && event.height > 0) {
            BaseChildView baseChildView = childViews.get(event.index);
            if (baseChildView == null) {
                if (event.fromTextChanged) {
                    baseChildView = childViews.get(selectedIndex);
                } else {
                    return;
                }
            }
            ImageView imageView = null;
            if (baseChildView == null) {
                com.badlogic.utils.Logger2.e(SubtitleView.class.getName(), "showView() imageViewList.get(index) null");
                return;
            } else {
                imageView = baseChildView.getIv();
            }
            // The image view keeps the bitmap but stays collapsed; the child is sized to the
            // event's size and ChildLayoutListener finishes the work once layout runs.
            imageView.setImageBitmap(event.bitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setVisibility(View.GONE);
            baseChildView.bitmap = event.bitmap;
            baseChildView.initWidth = event.width;
            baseChildView.initHeight = event.height;
            baseChildView.mOriginWidth = event.width;
            if (event.height > 0) {
                baseChildView.mOriginHeight = event.height;
            }
            updateChildSize(baseChildView, event.width, event.height);
            baseChildView.getViewTreeObserver().addOnGlobalLayoutListener(new ChildLayoutListener(this, baseChildView, event));
        }
    }

    //清理当前的
    public void clearSelection() {
        // unselectView acts only on a current child, so selectedIndex is forced to -1 afterwards
        // in every case.
        unselectView(selectedIndex);
        selectedIndex = -1;
    }

    public void refreshAllViews() {
        // Caches every child's position as fractions before a size change; dealResolutionChanged
        // reads these caches, so this must run first. Image and PIP types cache clip points, text
        // types their centre.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (!(v instanceof BaseChildView)) {
                continue;
            }
            BaseChildView baseChildView = (BaseChildView) v;
            if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO ||
                    baseChildView.getType() == MaterialTypeEnum.DYNAMIC_STICKER ||
                    baseChildView.getType() == MaterialTypeEnum.PIP_PIC ||
                    baseChildView.getType() == MaterialTypeEnum.STICKER) {
                baseChildView.updateClipPoints();
            } else if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE ||
                    baseChildView.getType() == MaterialTypeEnum.WORDART) {
                baseChildView.updatePercentPosition();
            }
        }
    }

    // 打印画中画视频的位置
    public void logPipPositions() {
        // Logs each PIP video's sizes and positions; nothing is changed.
        try {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (!(v instanceof BaseChildView)) {
                    continue;
                }
                BaseChildView baseChildView = (BaseChildView) v;
                if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                    float centreX_show = baseChildView.getWidth() / 2;
                    float centreY_show = baseChildView.getHeight() / 2;

                    View lineoutview = baseChildView.getLineOutView();

                    float width_pip = lineoutview.getWidth();
                    float height_pip = lineoutview.getHeight();

                    com.badlogic.utils.Logger2.i("wjw02", "1906245pip"
                            + "-SubtitleView"
                            + "-updatePosPip"

                            + "-width_parent->" + (float) getWidth() + "-height_parent->" + (float) getHeight() + "-width_pip->"
                            + (float) (baseChildView.getWidth() - currentState) + "-height_pip->" + (float) (baseChildView.getHeight() - currentState) + "-centreX->" + centreX_show
                            + "-centreY->" + centreY_show);

                    //show 代表实际显示画面时的进行一系列变换后的中心点坐标
                    View mRlActionBox = baseChildView.getRlActionBox();
                    centreX_show = mRlActionBox.getPivotX() + mRlActionBox.getX() + baseChildView.getX();
                    centreY_show = mRlActionBox.getPivotY() + mRlActionBox.getY() + baseChildView.getY();


                    com.badlogic.utils.Logger2.i("wjw02", "200426r"
                            + "-SubtitleView"
                            + "-updatePosPip"

                            + "-centreX_show->" + centreX_show
                            + "-centreY_show->" + centreY_show);

                    com.badlogic.utils.Logger2.i("wjw02", "200519pip"
                            + "-SubtitleView"
                            + "-updatePosPip"

                            + "-getTranslateX->" + baseChildView.getTranslateX()
                            + "-getTranslateY->" + baseChildView.getTranslateY()
                            + "-getTranslationX->" + baseChildView.getTranslationX()
                            + "-getTranslationY->" + baseChildView.getTranslationY()
                            + "-getX->" + baseChildView.getX()
                            + "-getY->" + baseChildView.getY());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 对当前view置为非选中状态
    public void unselectCurrentView() {
        com.badlogic.utils.Logger2.d(SubtitleView.class.getName(), " unSelectedCurrentView ", new Object[0]);
        unselectView(selectedIndex);
    }

    private void scaleViewBitmap(BaseChildView baseChildView, float rate) {
        if (baseChildView == null) {
            return;
        }
        // Non-positive rates become 1. The container is captured at rate times the scale factor,
        // so a factor of 1.5 at preview scale 2 renders at 3 times; a null capture keeps the
        // previous bitmap.
        if (rate <= 0) {
            rate = 1;
        }
        rate *= baseChildView.getScaleFactor();
        Bitmap bitmap = BitmapUtil.captureView(baseChildView.getRlActionContainer(), rate);
        if (bitmap != null) {
            baseChildView.bitmap = bitmap;
        }
    }

    // 单独显示某一个view
    public void showStickerView(BaseSticker mBaseSticker) {
        // setStickerTime writes to the selected child, which is not changed here and may differ
        // from this sticker's child.
        showView(mBaseSticker.getIndex(), mBaseSticker.getBitmap(), false, true);
        setStickerTime(mBaseSticker.getStartTime(), mBaseSticker.getEndTime());
    }

    /**
     * 按图层顺序添加子view: 画中画视频在最底层, 其上为画中画图片/贴纸, 字幕在最上层
     */
    private void addViewByLayer(BaseChildView baseChildView) {
        if (baseChildView == null) {
            com.badlogic.utils.Logger2.w("SubtitleView", " addViewByLayer baseChildView is null baseChildView: " + baseChildView);
            return;
        }
        // childCount here is the local layout count, including the control frame.
        int childCount = getChildCount();
        MaterialTypeEnum type = baseChildView.getType();
        boolean isLegalType;
        // Types other than PIP picture, sticker, subtitle and PIP video are logged and never added
        // to the layout.
        if (MaterialTypeEnum.PIP_PIC != type && MaterialTypeEnum.STICKER != type && MaterialTypeEnum.SUBTITLE != type
                && MaterialTypeEnum.PIP_VIDEO != type) {
            com.badlogic.utils.Logger2.w("SubtitleView", " addViewByLayer addViewType is not legal : " + type.getName());
            isLegalType = false;
        } else {
            isLegalType = true;
        }
        if (isLegalType) {
            if (childCount > 0) {
                int lastIndex = childCount - 1;
                int pipVideoIndex = -1;
                int subtitleIndex = -1;
                int stickerIndex = -1;
                // 从上往下找同类型的最上层view
                int index;
                // Scans from the top for the highest child of the same type; the new child goes
                // just above it. With [frame, PIP video, sticker, subtitle], a new sticker lands
                // at index 3, above the existing sticker.
                for (index = lastIndex; index >= 0; index--) {
                    try {
                        View childAt = getChildAt(index);
                        if (childAt instanceof BaseChildView) {
                            BaseChildView child = (BaseChildView) childAt;
                            MaterialTypeEnum childType = child.getType();
                            if (type == childType) {
                                break;
                            }
                            if (MaterialTypeEnum.SUBTITLE == childType) {
                                if (subtitleIndex == -1) {
                                    subtitleIndex = index;
                                }
                            } else if (MaterialTypeEnum.PIP_PIC != childType && MaterialTypeEnum.STICKER != childType) {
                                if (MaterialTypeEnum.PIP_VIDEO == childType && pipVideoIndex == -1) {
                                    pipVideoIndex = index;
                                }
                            } else if (stickerIndex == -1) {
                                stickerIndex = index;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (index == -1) {
                    if (MaterialTypeEnum.PIP_PIC != type && MaterialTypeEnum.STICKER != type) {
                        if (MaterialTypeEnum.SUBTITLE == type) {
                            addView(baseChildView);
                            return;
                        }
                        if (MaterialTypeEnum.PIP_VIDEO == type) {
                            addView(baseChildView, 0);
                        }
                        return;
                    }
                    if (pipVideoIndex != -1) {
                        addView(baseChildView, pipVideoIndex + 1);
                        return;
                    }
                    addView(baseChildView, 0);
                    return;
                }
                if (index == lastIndex) {
                    addView(baseChildView);
                    com.badlogic.utils.Logger2.e("error",
                            "\u5b57\u5e55\u3001\u8d34\u7eb8\u3001\u753b\u4e2d\u753b\u6dfb\u52a0\u6210\u529findex == count-1  count: "
                            + childCount + " index: " + index);
                    return;
                }
                addView(baseChildView, index + 1);
                com.badlogic.utils.Logger2.e("error",
                        "\u5b57\u5e55\u3001\u8d34\u7eb8\u3001\u753b\u4e2d\u753b\u6dfb\u52a0\u6210\u529findex == count-1  count: "
                        + childCount + " index: " + index);
                return;
            }
            addView(baseChildView);
        }
    }

    /**
     * @description 把子view的位置、缩放、旋转等信息刷入对应的BaseSticker
     */
    public void updateStickerFromView(BaseChildView baseChildView) {
        if (baseChildView == null || baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {//子view为空或者是画中画视频则不处理
            return;
        }
        if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE) {
            scaleViewBitmap(baseChildView, 1.0F);
        }
        if (baseChildView == null || baseChildView.bitmap == null
                || baseChildView.bitmap.isRecycled())
            return;
        Bitmap bitmap = baseChildView.bitmap;

        BaseSticker mBaseSticker = StickerController.getInstance().getSticker(baseChildView.childId);

        if (mBaseSticker == null) {
            return;
        }

        mBaseSticker.setBitmap(bitmap);

        float widthSticker = bitmap.getWidth();
        float heightSticker = bitmap.getHeight();
        float scale;
        if (viewWidth == viewHeight) {
            scale = widthSticker > heightSticker ? widthSticker / viewWidth : heightSticker
                    / viewWidth;
        } else {
            if (viewWidth / viewHeight > widthSticker / heightSticker) {
                scale = heightSticker / viewHeight;
            } else {
                scale = widthSticker / viewWidth;
            }
        }

        float centreX = viewWidth / 2.0F + baseChildView.getTranslateX();
        float centreY = viewHeight / 2.0F + baseChildView.getTranslateY();
        com.badlogic.utils.Logger2.i("wjw02"
                , "SubtitleView" +
                        "-updateSticker"

                        + "-baseChildView.getTranslateX()->" + baseChildView.getTranslateX()
                        + "-baseChildView.getTranslateY()->" + baseChildView.getTranslateY()
        );
        float centrePerX = centreX / viewWidth;
        float centrePerY = centreY / viewHeight;

        if (Math.abs(viewWidth) != 0.0F && Math.abs(viewHeight) != 0.0F) {
            mBaseSticker.setCentreX_Per(centrePerX);
            mBaseSticker.setCentreY_Per(centrePerY);
            mBaseSticker.setScalePIP(scale);

            com.badlogic.utils.Logger2.i("wjw02"
                    , "SubtitleView" +
                            "-updateSticker"
                            + "-centrePerX->" + centrePerX
                            + "-centrePerY->" + centrePerY
                            + "-scale->" + scale
            );

            mBaseSticker.setRange(mBaseSticker.getStartTime(), mBaseSticker.getEndTime());
            mBaseSticker.setScaleFactor(baseChildView.getScaleFactor());
            mBaseSticker.setRotateDeg(baseChildView.getRotateDeg());
            mBaseSticker.setTranslateX(baseChildView.getTranslateX());
            mBaseSticker.setTranslateY(baseChildView.getTranslateY());

            // 根据动效类型设置动效起止区域
            int type = mBaseSticker.clip_anmia_time_type;
            if (type != 0 && type != 1 && type != 4) {
                if (type == 5) {
                    float[] animStart = new float[4];
                    animStart[0] = centrePerX;
                    animStart[1] = centrePerY;
                    animStart[3] = animStart[2] = 0.5F * scale;
                    mBaseSticker.subtitle_rect_anmia_start = animStart;
                    float[] animEnd = new float[4];
                    animEnd[0] = centrePerX;
                    animEnd[1] = centrePerY;
                    animEnd[3] = animEnd[2] = scale * 1.5F;
                    mBaseSticker.subtitle_rect_anmia_end = animEnd;
                } else if (type == 2) {
                    int difference = mBaseSticker.difference;
                    mBaseSticker.subtitle_rect_anmia_start = new float[]{(centreX - difference) / viewWidth, centrePerY, scale, scale};
                    mBaseSticker.subtitle_rect_anmia_end = new float[]{(centreX + difference) / viewWidth, centrePerY, scale, scale};
                } else if (type == 3) {
                    int difference = mBaseSticker.difference;
                    mBaseSticker.subtitle_rect_anmia_start = new float[]{centrePerX, (difference + centreY) / viewHeight, scale, scale};
                    mBaseSticker.subtitle_rect_anmia_end = new float[]{centrePerX, (centreY - difference) / viewHeight, scale, scale};
                }
            }
            StickerController.getInstance().updateSticker(mBaseSticker, true);
        }
    }

    public void refreshCurrentView() {
        deleteView(getCurrentViewIndex());
    }

    private void applyXunfeiSubtitles(BaseChildView baseChildView) {
        if (baseChildView == null) {
            return;
        }
        float vx = baseChildView.getTranslateX();
        float vy = baseChildView.getTranslateY();
        float vr = baseChildView.getRotateDeg();
        float vs = baseChildView.getScaleFactor();
        float scaleX = baseChildView.getScaleX();
        BaseSticker baseSticker = baseChildView.getBaseSticker();
        if (baseSticker == null) {
            return;
        }
        if (baseSticker instanceof XunfeiSubtitleSticker) {
            // 获取视频/音频的辅助管理类
            String mediaId = baseSticker.mStrMediaId;
            if (mRecordHelper == null) {
                mRecordHelper = new XunfeiRecordSubtitleManager();
            }
            // 讯飞贴纸id集合
            List<Integer> ids = null;
            XunfeiSubtitleSticker stickerTemp = (XunfeiSubtitleSticker) baseSticker;
            if (stickerTemp.xfType == XFSubtitleTypeEnum.VIDEO.getId()) {
                // 通过媒体id找到类
                MediaData clip = mRecordHelper.findClipById(mediaId);
                if (clip == null || clip.mlstXunfeiSubtilteIds == null
                        || clip.mlstXunfeiSubtilteIds.size() == 0) {
                    return;
                }
                ids = clip.mlstXunfeiSubtilteIds;
            } else if (stickerTemp.xfType == XFSubtitleTypeEnum.AUDIO_RECORD
                    .getId()) {
                // 通过媒体id找到类
                XfSubtitleTransfer recList = mRecordHelper
                        .findTransferByMediaId(mediaId);
                if (recList == null || recList.stickerIds == null
                        || recList.stickerIds.size() == 0) {
                    return;
                }
                ids = recList.stickerIds;
            }
            // 批量更新帮助类
            if (mMaterialHelper == null) {
                mMaterialHelper = new BatchSubtitleHelper();
            }
            if (ids == null || ids.size() == 0) {
                return;
            }
            // 找到最后一个贴纸id
            int lastId = ids.get(ids.size() - 1);

            SubtitleStickerUpdater resetRunnable = new SubtitleStickerUpdater(this, scaleX, vx, vy, vr, vs, lastId);
            mMaterialHelper.applyFontStyle(this, ids, resetRunnable);
        }
    }

    public BaseChildView getChildView(int position) {
        return childViews != null && childViews.size() > 0 ? childViews.get(position) : null;
    }

    public MaterialTypeEnum resolveMaterialType(BaseSticker sticker) {
        if (sticker == null) {
            return MaterialTypeEnum.SUBTITLE;
        }
        MaterialTypeEnum type = MaterialTypeEnum.SUBTITLE;

        if (sticker instanceof SubtitleSticker) {
            type = MaterialTypeEnum.SUBTITLE;
        } else if (sticker instanceof ChartletSticker) {
            type = MaterialTypeEnum.STICKER;
        } else if (sticker instanceof PIPVideoSticker) {
            type = MaterialTypeEnum.PIP_VIDEO;
        } else if (sticker instanceof PIPPICSticker) {
            type = MaterialTypeEnum.PIP_PIC;
        }
        return type;
    }

    public void resetGesture() {
        pipGestureListener.onDown(getCurBaseChildView(), 0, 0, 0);
        pipGestureListener.onMoved(0, 0, -1314);
        pipGestureListener.onRotated(0, 0, false);
    }

    /**
     * Places the sticker at the bottom, sized and positioned for the current aspect ratio
     */
    public void applyPipBottomLayout(BaseSticker sticker) {
        Logger2.i("trace02", "191014s-SubtitleView-applyTailSet_pip_bottom-1-sticker.width_original->" + sticker.width_original + "-sticker.height_original->" + sticker.height_original);
        //提示框的原始大小
        sticker.width_original = 192;
        sticker.height_original = 66;
        float sticker_rate_hw = (float) sticker.width_original / (float) sticker.height_original;

        float scale_will = mDefaultScaleX;
        float perY = baseScale;

        float rateBtimap4Pic = AlbumSelectUtils.widthRatio;

        if (rateBtimap4Pic <= RATIO_9_16) {
            //9_16

        } else if (rateBtimap4Pic < RATIO_1_1) {
            //between 9_16 and 1_1
            scale_will = mDefaultScaleX - (mDefaultScaleX - mDefaultScaleY) * ((rateBtimap4Pic - RATIO_9_16) / (RATIO_1_1 - RATIO_9_16));
            perY = (baseScale + mCenterYStart) / 2;
        } else if (rateBtimap4Pic < RATIO_16_9) {
            //between 1_1 and 16_9
            scale_will = mDefaultScaleY - (mDefaultScaleY - lastScale) * ((rateBtimap4Pic - RATIO_1_1) / (RATIO_16_9 - RATIO_1_1));
            perY = (mCenterYStart + mCenterYEnd) / 2;
        } else {
            //16_9
            scale_will = lastScale;
            perY = mCenterYEnd;
        }
        if (rateBtimap4Pic >= sticker_rate_hw) {
            scale_will = 1 / sticker_rate_hw / (scale_will / rateBtimap4Pic);
        }
        sticker.setScaleFactor(scale_will);
        sticker.setScalePIP(scale_will);
        sticker.setCentreX_Per(0.5f);
        sticker.setCentreY_Per(perY);

        float translateY = 0;

        float logicWidth = this.getWidth() * scale_will;
        float logicHeight = logicWidth / sticker_rate_hw;
        sticker.setWidth((int) logicWidth);
        sticker.setHeight((int) logicHeight);

        sticker.setTranslateX(0);
        sticker.setTranslateY(0);

        float positionY = this.getHeight() * perY;
        translateY = positionY - (this.getHeight() / 2);
        sticker.setTranslateY(translateY);

        Logger2.i("trace02", "191014s-SubtitleView-applyTailSet_pip_bottom-sticker.getWidth()->" + sticker.getWidth() + "-sticker.getHeight()->" + sticker.getHeight()
                + "-sticker.width_original->" + sticker.width_original + "-sticker.height_original->" + sticker.height_original
                + "-translateX->" + 0f + "-translateY->" + translateY + "-scale_will->" + scale_will + "-perY->" + perY);
    }

    private void mirrorHorizontal(BaseChildView baseChildView) {
        if (baseChildView == null) {
            return;
        }
        Logger2.i("SubtitleView", "左右镜像", new Object[0]);
        if (baseChildView.type != MaterialTypeEnum.PIP_VIDEO && baseChildView.getRlActionContainer() != null) {
            baseChildView.getRlActionContainer().setScaleX(baseChildView.getxMirror());
        }
        EventbusEvents.TouchEvent touchEvent = new EventbusEvents.TouchEvent();
        touchEvent.stickerId = baseChildView.getStickerID();
        touchEvent.control = GestureDetector.ControlView.HORIZONTAL_REVERAL;
        touchEvent.type = baseChildView.getType();
        touchEvent.xMirror = baseChildView.getxMirror();
        EventBusHelper.post(touchEvent);
    }

    public boolean deleteCurrentView() {
        return deleteView(getCurrentViewIndex());
    }

    // The delete panel's confirm: the same removal of the current view as deleteCurrentView.
    public boolean onDeleteSticker() {
        return deleteCurrentView();
    }


    void syncViewToSticker(BaseChildView childView) {
        if (childView == null) {
            return;
        }

        BaseSticker sticker = StickerController.getInstance().getSticker(childView.childId);
        if (sticker == null) {
            return;
        }
        if (childView.getIv().getWidth() > 0 && childView.getIv().getHeight() > 0) {
            sticker.setWidth(childView.getIv().getWidth());
            sticker.setHeight(childView.getIv().getHeight());
        }

        sticker.setScaleFactor(childView.mScaleFactor);
        sticker.setRotateDeg(childView.downX);
        sticker.setTranslateX(childView.downY);
        sticker.setTranslateY(childView.mOriginTranslateY);

        StickerController.getInstance().updateStickerNoSave(sticker, false);
    }

    public void clearViews() {
        if (childViews == null) {
            return;
        }

        for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
            BaseChildView childView = entry.getValue();
            if (childView == null) {
                continue;
            }
            // Remove this view from its parent
            removeView(childView);
        }

        // Clear the list
        childViews.clear();
        selectedIndex = -1;
        lastSelectedIndex = -1;
        if (controlActionView != null) {
            controlActionView.setVisibility(View.GONE);
        }
    }

    private void init(Context context) {
        childCount = Tools.dp2px(getContext(), 20f);
        borderWidth = childCount + Tools.dp2px(getContext(), 29f);
        flagX = Tools.dp2px(getContext(), 1f);
        flagY = flagX / 2;
        currentState = Tools.dp2px(getContext(), 28f);
        mSelfSubtitleView = this;

        this.context = context;
        childViews = new LinkedHashMap<>();
        initGestureDetector();
        lineHelper = new SubtitleViewLineHelper();
        lineHelper.updateThresholds();
        initPaint();

        controlActionView = new ControlActionView(this.context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        controlActionView.setLayoutParams(lp);
        controlActionView.setVisibility(View.GONE);
        addView(controlActionView);
    }

    /**
     * Applies the scale to the child view, its action container and its sticker
     *
     * @param childView
     * @param scale
     */
    final void applyViewScale(BaseChildView childView, final float scale) {
        if (childView == null) {
            return;
        }
        if (scale <= 0) {
            return;
        }
        if (childView.getType() != MaterialTypeEnum.PIP_VIDEO &&
                (childView.sticker == null || !childView.sticker.isPixelation())) {
            if (scale >= 1) {
                //1.Scale the action container
                if (childView.getRlActionContainer() != null) {
                    if (childView.getType() != MaterialTypeEnum.PIP_VIDEO &&
                            (childView.sticker == null || !childView.sticker.isPixelation())) {
                        childView.getRlActionContainer().setScaleX(scale);
                        childView.getRlActionContainer().setScaleY(scale);
                    }
                    childView.setScaleFactor(scale);
                    if(childView.getBaseSticker()!=null){
                        childView.getBaseSticker().setScaleFactor(scale);
                    }
                }
                //scale view
                if (childView.getScaleX() < 1) {//reset scale = 1
                    childView.setScaleX(1);
                    childView.setScaleY(1);
                }
                // pipVideo and subtitle resize
                if (childView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childView.getRlActionWindow().getLayoutParams();
                    if (params != null) {
                        float width_will = childView.getRlActionContainer().getWidth() * scale + childView.getMargin();
                        float height_will = childView.getRlActionContainer().getHeight() * scale + childView.getMargin();

                        params.width = (int) width_will;
                        params.height = (int) height_will;
                        childView.getRlActionWindow().setLayoutParams(params);
                    }
                }

                //2.Resize the child view
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childView.getLayoutParams();
                if (params != null && childView.getRlActionContainer().getWidth() > 0) {
                    float width_will = childView.getRlActionContainer().getWidth() * scale + childView.getMargin();
                    float height_will = childView.getRlActionContainer().getHeight() * scale + childView.getMargin();

                    params.width = (int) width_will;
                    params.height = (int) height_will;
                    childView.setLayoutParams(params);
                }

            } else {
                //1.Reset size
                if (childView != null) {
                    //rlActionContainer reset scaleX=1
                    if (childView.getRlActionContainer() != null) {
                        childView.getRlActionContainer().setScaleX(1f);
                        childView.getRlActionContainer().setScaleY(1f);
                    }
                    if (childView.getType() == MaterialTypeEnum.PIP_VIDEO ||
                            (childView.sticker != null && childView.sticker.isPixelation())) {

                        childView.setScaleFactor(scale);
                        if(childView.getBaseSticker()!=null){
                            childView.getBaseSticker().setScaleFactor(scale);
                        }
                        if (childView.getRlActionContainer() != null) {
                            childView.getRlActionContainer().setScaleX(1f);
                            childView.getRlActionContainer().setScaleY(1f);
                        }

                    }else{
                        childView.setScaleX(scale);
                        childView.setScaleY(scale);
                        childView.setScaleFactor(scale);
                        if(childView.getBaseSticker()!=null){
                            childView.getBaseSticker().setScaleFactor(scale);
                        }
                        if (childView.getRlActionContainer() != null) {
                            childView.getRlActionContainer().setScaleX(1f);
                            childView.getRlActionContainer().setScaleY(1f);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the child views whose sticker is a tail sticker
     */
    public void removeTailViews() {
        try {
            List<View> removeViewList = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof BaseChildView) {
                    BaseChildView childView = (BaseChildView) view;
                    if (MediaStyle.tail == childView.getBaseSticker().mediaStyle) {
                        removeViewList.add(view);
                    }
                }
            }
            for (View view : removeViewList) {
                removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void mirrorVertical(BaseChildView baseChildView) {
        if (baseChildView == null) {
            return;
        }
        Logger2.i("SubtitleView", "上下镜像", new Object[0]);
        if (baseChildView.type != MaterialTypeEnum.PIP_VIDEO && baseChildView.getRlActionContainer() != null) {
            baseChildView.getRlActionContainer().setScaleY(baseChildView.getyMirror());
        }
        EventbusEvents.TouchEvent touchEvent = new EventbusEvents.TouchEvent();
        touchEvent.stickerId = baseChildView.getStickerID();
        touchEvent.control = GestureDetector.ControlView.VERTICAL_REVERAL;
        touchEvent.type = baseChildView.getType();
        touchEvent.yMirror = baseChildView.getyMirror();
        EventBusHelper.post(touchEvent);
    }

    void updatePipPosition(BaseChildView baseChildView) {
        if (baseChildView.getType() != MaterialTypeEnum.PIP_VIDEO) {
            return;
        }

        int width_baseChildView = baseChildView.getWidth();

        int width_content = width_baseChildView - baseChildView.getMargin();
        int height_content = baseChildView.getHeight() - baseChildView.getMargin();

        float width_surface = getWidth();
        float height_surface = getHeight();
        if (Math.abs(width_surface) == 0
                || Math.abs(height_surface) == 0) {
            return;
        }

        float per = 1;
        if (baseChildView.sticker.widthToHuaFuMark) {
            per = width_content / width_surface;
        } else {
            per = height_content / height_surface;
        }

        float centreX = (baseChildView.getX() + (width_baseChildView / 2)) / width_surface;
        float centreY = (baseChildView.getY() + baseChildView.getHeight() / 2) / height_surface;
        if (per > 10) {
            per = 10;
        }
        Logger2.i("trace02", "200426r-SubtitleView-dealPIP_XY-width_surface->" + width_surface + "-height_surface->" + height_surface
                + "-width_content->" + width_content + "-height_content->" + height_content + "-per->" + per);
        baseChildView.sticker.setPosition(centreX, centreY, per, per);
        baseChildView.sticker.setScaleFactor(per);
        baseChildView.sticker.setScalePIP(per);
        baseChildView.sticker.setCentreX_Per(centreX);
        baseChildView.sticker.setCentreY_Per(centreY);
        baseChildView.sticker.setWidth(width_content);
        baseChildView.sticker.setHeight(baseChildView.getHeight() - baseChildView.getMargin());

        Logger2.i("trace02", "SubtitleView-dealPIP_XY-baseChildView.getX()->" + baseChildView.getX() + "-baseChildView.getY()->" + baseChildView.getY());
        Logger2.i("trace02", "SubtitleView-dealPIP_XY-baseChildView.getTranslateX()->" + baseChildView.getTranslateX() + "-baseChildView.getTranslateY()->" + baseChildView.getTranslateY());
        Logger2.i("trace02", "200426r-SubtitleView-dealPIP_XY-width_baseChildView->" + width_baseChildView + "-width_content->" + width_content + "-width_surface->" + width_surface
                +"-per->"+per);
        Logger2.i("trace02", "SubtitleView-dealPIP_XY-centreX->" + centreX + "-centreY->" + centreY);
        Logger2.i("trace02", "SubtitleView-dealPIP_XY-getScaleX->" + baseChildView.getScaleX());
    }

    /**
     * Scale the selected Sticker
     */
    public void scaleCurrentSubtitle(float scale) {
        scaleSubtitleView(null, scale);
    }

    public void scaleSubtitleView(BaseChildView curSubtitleView, float scale) {
        if (null == curSubtitleView) {
            curSubtitleView = currentChildView;
            if (curSubtitleView == null) {
                curSubtitleView = childViews.get(selectedIndex);
            } else { //Check if they are the same
                if (curSubtitleView.childId != selectedIndex) {//Not the same
                    curSubtitleView = childViews.get(selectedIndex);//Change to the currently selected subtitle
                }
            }
        }
        if (curSubtitleView == null || curSubtitleView.getType() != MaterialTypeEnum.SUBTITLE) {
            return;
        }

        if (curSubtitleView.getBaseSticker() instanceof SubtitleSticker) {
            SubtitleSticker subtitleSticker = (SubtitleSticker) curSubtitleView.getBaseSticker();
            setSubtitleAnimation(curSubtitleView, subtitleSticker, scale, curSubtitleView.getRotateDeg());
        }

    }

    /**
     * Rotate the selected Sticker
     */
    public void rotateCurrentSubtitle(float rotate) {
        rotateSubtitleView(null, rotate);
    }

    public void rotateSubtitleView(BaseChildView curSubtitleView, float rotate) {
        if (null == curSubtitleView) {
            curSubtitleView = currentChildView;
            if (curSubtitleView == null) {
                curSubtitleView = childViews.get(selectedIndex);
            } else { //Check if they are the same
                if (curSubtitleView.childId != selectedIndex) {//Not the same
                    curSubtitleView = childViews.get(selectedIndex);//Change to the currently selected subtitle
                }
            }
        }
        if (curSubtitleView == null || curSubtitleView.getType() != MaterialTypeEnum.SUBTITLE) {
            return;
        }

        if (curSubtitleView.getBaseSticker() instanceof SubtitleSticker) {
            SubtitleSticker subtitleSticker = (SubtitleSticker) curSubtitleView.getBaseSticker();
            buildRotateAnimation(curSubtitleView, subtitleSticker, rotate, curSubtitleView.getRotateDeg());
        }

    }


    public boolean selectTailSubtitle() {
        try {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof BaseChildView) {
                    BaseChildView childView = (BaseChildView) view;

                    BaseSticker sticker = childView.getBaseSticker();

                    if (MediaStyle.tail == sticker.mediaStyle && sticker.tail_pos == 2
                            && sticker instanceof SubtitleSticker) {
                        setSelectedSticker(sticker.getIndex());
                        selectListener.onClick(sticker.getIndex());
                        view.performClick();
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the views whose time slot contains the given time and hides the others
     */
    public void refreshVisibility(long realtime) {
        if (childViews == null) {
            return;
        }
        boolean isTailClip = editor_context.getInstance().isTailClip();
        long totalDuration = isTailClip ? editor_context.getInstance().getTotalDuration() - 3000 : 0;

        controlActionView.setVisibility(View.INVISIBLE);

        for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
            BaseChildView imageView = entry.getValue();
            if (imageView == null) {
                continue;
            }
            long startTime = -1;
            long endTime = 0;

            if (imageView.sticker != null) {
                if (imageView.sticker instanceof XunfeiSubtitleSticker) {
                    continue;
                }
                startTime = imageView.sticker.getStartTime();
                endTime = imageView.sticker.getEndTime();
            }
            //no sticker bound to this view
            if (startTime == -1) {
                continue;
            }


            boolean realTimeInThisTimeSlot = realtime >= startTime && realtime <= endTime;
            //With a tail clip, only tail stickers stay visible in the last 3000 ms
            boolean specailFlagAdded = isTailClip ? imageView.sticker != null ? MediaStyle.tail == imageView.sticker.mediaStyle
                    ? true : realtime < totalDuration : true : true;
            boolean isShow = realTimeInThisTimeSlot && specailFlagAdded;

            if (isShow) {
                if (imageView.mScaleFactor == 0) {
                    imageView.mScaleFactor = 1;
                    Logger2.i(SubtitleView.class.getName(), " imageView.scaleFactor == 0 " + imageView.getStickerID(), new Object[0]);
                }
                if (imageView.getVisibility() != View.VISIBLE) {
                    imageView.setVisibility(View.VISIBLE);
                }
                if (imageView.isCurrent && imageView.getType() != MaterialTypeEnum.PIP_VIDEO) {
                    controlActionView.setVisibility(View.VISIBLE);
                }

                if (imageView.getType() == MaterialTypeEnum.SUBTITLE) {
                    imageView.getBaseSticker().applyAnima(imageView, startTime, endTime, realtime);
                }
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }


        }
    }

    /**
     * Translate the selected Sticker
     */
    public void translateCurrentSubtitle(float distance) {

        translateSubtitleView(null, distance);
    }

    public void translateSubtitleView(BaseChildView curSubtitleView, float distance) {
        if (null == curSubtitleView) {
            curSubtitleView = currentChildView;
            if (curSubtitleView == null) {
                curSubtitleView = childViews.get(selectedIndex);
            } else { //Check if they are the same
                if (curSubtitleView.childId != selectedIndex) {//Not the same
                    curSubtitleView = childViews.get(selectedIndex);//Change to the currently selected subtitle
                }
            }
        }
        if (curSubtitleView == null || curSubtitleView.getType() != MaterialTypeEnum.SUBTITLE) {
            return;
        }

        if (curSubtitleView.getBaseSticker() instanceof SubtitleSticker) {
            SubtitleSticker subtitleSticker = (SubtitleSticker) curSubtitleView.getBaseSticker();

            Point k = new Point((int) curSubtitleView.getTranslateX(), (int) curSubtitleView.getTranslateY());
            Point s = new Point((int) curSubtitleView.getTranslateX(), (int) curSubtitleView.getTranslateY() + (curSubtitleView.getHeight() / 2));
            Point d = new Point((int) curSubtitleView.getTranslateX(), (int) curSubtitleView.getTranslateY() - (curSubtitleView.getHeight() / 2));
            buildMoveAnimation(curSubtitleView, subtitleSticker, distance, s, d, k, false);
            subtitleSticker.difference = curSubtitleView.getHeight() / 2;
        }

    }

    /**
     * The text's in/out animations by type (the sticker's clip_anmia_time_type), each for the
     * selected subtitle with the given time in ms: 1 fade, 2 slide, 3 pop, 4 spin, 5 fade in and
     * zoom in. FragmentAnimaDialog's runnables call them for the picked animation,
     * SubtitleHelper.applyAnimation for an animation given by name.
     */
    public void startFadeAnim(float duration) {
        applyCurrentSubtitleAnimation(duration);
    }

    public void startSlideAnim(float duration) {
        updateFocusedSubtitle(duration);
    }

    public void startPopAnim(float duration) {
        translateCurrentSubtitle(duration);
    }

    public void setAnimTime(float duration) {
        translateCurrentSubtitle(duration);
    }

    public void startSpinAnim(float duration) {
        rotateCurrentSubtitle(duration);
    }

    public void setAnimaDuration(float duration) {
        rotateCurrentSubtitle(duration);
    }

    public void startFadeInZoomInAnim(float duration) {
        scaleCurrentSubtitle(duration);
    }

    public void setDuration(float duration) {
        scaleCurrentSubtitle(duration);
    }

    public void prepareClipAnimation(){
        if (currentChildView == null) {
            currentChildView  = childViews.get(selectedIndex);//Change to the currently selected subtitle
        }else{ //Check if they are the same
            if (currentChildView.childId != selectedIndex) {//Not the same
                currentChildView = childViews.get(selectedIndex);//Change to the currently selected subtitle
            }
        }
        if (currentChildView != null && currentChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {

            BaseSticker sticker = currentChildView.getBaseSticker();
            float surfaceWidth = getWidth();
            float surfaceHeight = getHeight();
            sticker.clip_anmia_start = new float[18];
            float[] matrix_shunshizhen = sticker.clip_anmia_start;
            copyClipValues(matrix_shunshizhen,sticker);
            rotateClipPoints(matrix_shunshizhen,surfaceWidth,surfaceHeight,90);

            sticker.clip_anmia_end = new float[18];
            float[] matrix_nishizhen = sticker.clip_anmia_end;
            copyClipValues(matrix_nishizhen,sticker);
            rotateClipPoints(matrix_nishizhen,surfaceWidth,surfaceHeight,-90);
        }
    }

    public void unselectView(int index) {
        if (childViews == null) {
            return;
        }
        BaseChildView imageView = childViews.get(index);
        if (imageView != null) {
            if (imageView.isCurrent) {
                if (imageView.getRlActionWindow() != null) {
                    imageView.getRlActionWindow().setVisibility(View.GONE);
                }
                if (controlActionView != null) {
                    controlActionView.setVisibility(View.GONE);
                }

                imageView.isCurrent = false;
                imageView.selected = false;
                selectedIndex = -1;
            }
        } else {
            Logger2.i(SubtitleView.class.getName(), "unSelectedView() imageViewList.get(index)" + index + " null", new Object[0]);
        }
    }


    /**
     * process animation
     *
     * @param baseChildView
     */
    private void setSubtitleAnimation(final BaseChildView baseChildView, final BaseSticker sticker, float scale, float rotate) {
        recoverAnimation(baseChildView);

        float tempScale = sticker.getScaleFactor() < 1 ? sticker.getScaleFactor() : 1;

        SubtitleAnimaSet anima = new SubtitleAnimaSet();
        // Subtitle appears different effects
        anima.setDuring(scale);
        SubtitleScaleAnima scaleAnimation = new SubtitleScaleAnima(true);
        scaleAnimation.setValues(tempScale * 0.5f, tempScale * 1f);
        anima.addAnima(scaleAnimation);
        SubtitleFadeAnima alphaAnimation = new SubtitleFadeAnima(true);
        alphaAnimation.setValues(0, 1);
        anima.addAnima(alphaAnimation);

        //Subtitle disappears different effects
        SubtitleAnimaSet anima_logout = new SubtitleAnimaSet();
        anima_logout.setDuring(scale);
        SubtitleFadeAnima alphaAnimation1 = new SubtitleFadeAnima(false);
        alphaAnimation1.setValues(1, 0);
        anima_logout.addAnima(alphaAnimation1);
        SubtitleScaleAnima scaleAnimation1 = new SubtitleScaleAnima(false);
        scaleAnimation1.setValues(tempScale * 1f, tempScale * 1.5f);
        anima_logout.addAnima(scaleAnimation1);

        sticker.setSubtitleAnima(anima, anima_logout);

    }

    public void onStickerChanged(BaseSticker sticker) {
        if (audioHelper != null) {
            audioHelper.onStickerRemoved(sticker);
        }
    }

    public static float applyStickerLayout(BaseSticker sticker) {
        float per_sc;
        float altScale;
        sticker.width_original = 310;
        sticker.height_original = 60;
        float per = AlbumSelectUtils.widthRatio;
        float per_wh = sticker.width_original / ((float) sticker.height_original);
        float per_sc2 = DEFAULT_SUBTITLE_SCALE;
        if (per <= 0.5625f) {
            altScale = mMaxScaleRatio - ((DEFAULT_PER_X + DEFAULT_PADDING_RATIO) / 2.0f);
        } else if (per < 1.0f) {
            altScale = mMaxScaleRatio - ((DEFAULT_PER_X + DEFAULT_PADDING_RATIO) / 2.0f);
        } else if (per == 1.0f) {
            altScale = mMaxScaleRatio - DEFAULT_PADDING_RATIO;
        } else if (per < 1.7777778f) {
            per_sc2 = 0.13038194f;
            altScale = mMaxScaleRatio - ((altBottomPadding + DEFAULT_PADDING_RATIO) / 2.0f);
        } else {
            per_sc2 = WIDE_SUBTITLE_SCALE;
            altScale = mMaxScaleRatio - altBottomPadding;
        }
        if (per >= per_wh) {
            float width_real_play = 1.0f / per_wh;
            per_sc = width_real_play / (per_sc2 / per);
        } else {
            per_sc = per_sc2;
        }
        defaultPipScale = altScale;
        mMinScaleRatio = per_sc;
        return per_wh;
    }

    public void updateClipSubtitles(long time, int curClip, long clipOffsetStart) {
        refreshXunfeiStickers();
        updateClipSubtitlesVisibility(time, curClip, clipOffsetStart, false);
    }

    /**
     * Shows only the Xunfei subtitles of the given clip whose in-clip range covers the play time.
     */
    public void updateClipSubtitlesVisibility(long time, int curClip, long clipOffsetStart, boolean notify) {
        MediaData bean;
        if (childViews == null) {
            return;
        }
        if (EditorController.getInstance().getClipList() == null || EditorController.getInstance().getClipList().size() <= curClip || curClip < 0 || (bean = (MediaData) EditorController.getInstance().getClipList().get(curClip)) == null) {
            return;
        }
        for (Map.Entry<Integer, BaseChildView> stringBaseChildViewEntry : childViews.entrySet()) {
            BaseChildView hBaseChildView = stringBaseChildViewEntry.getValue();
            if (hBaseChildView == null) {
                continue;
            }
            if (hBaseChildView.sticker == null) {
                hBaseChildView.setVisibility(View.INVISIBLE);
            } else if (hBaseChildView.sticker instanceof XunfeiSubtitleSticker) {
                hBaseChildView.setVisibility(View.INVISIBLE);
            }
        }
        List<Integer> mlstXunfeiSubtilteIds = bean.mlstXunfeiSubtilteIds;
        if (mlstXunfeiSubtilteIds == null || mlstXunfeiSubtilteIds.size() == 0) {
            return;
        }
        for (int i = 0; i < mlstXunfeiSubtilteIds.size(); i++) {
            BaseChildView hBaseChildView = childViews.get(mlstXunfeiSubtilteIds.get(i));
            if (hBaseChildView == null || hBaseChildView.sticker == null || !(hBaseChildView.sticker instanceof XunfeiSubtitleSticker)) {
                continue;
            }
            long inPoint = hBaseChildView.sticker.getStartTime();
            long inClipStart = ((XunfeiSubtitleSticker) hBaseChildView.sticker).lStartTimeInClip;
            long inClipEnd = ((XunfeiSubtitleSticker) hBaseChildView.sticker).lEndTimeInClip;

            long playTime = time - clipOffsetStart + bean.beginTime;
            boolean inTimeRange = false;
            if (playTime >= inClipStart && playTime <= inClipEnd) {
                inTimeRange = true;
                if (notify) {
                    EventbusEvents.MarkEvent sub = new EventbusEvents.MarkEvent();
                    sub.mark = hBaseChildView.sticker.getIndex();
                    EventBusHelper.post(sub);
                }
            }
            if (inPoint == -1) {
                return;
            }
            if (inTimeRange) {
                if (hBaseChildView.mScaleFactor == 0) {
                    hBaseChildView.mScaleFactor = 1.0f;
                }
                if (hBaseChildView.getVisibility() != View.VISIBLE) {
                    hBaseChildView.setVisibility(View.VISIBLE);
                }
                if (hBaseChildView.selected && hBaseChildView.getType() != MaterialTypeEnum.PIP_VIDEO) {
                    controlActionView.setVisibility(View.VISIBLE);
                }
            } else {
                hBaseChildView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void updateFocusedSubtitle(float time) {
        updateSubtitleTransform(null, time);
    }

    public void updateSubtitleTransform(BaseChildView hBaseChildView, float time) {
        if (hBaseChildView == null) {
            if (currentChildView == null) {
                hBaseChildView = childViews.get(selectedIndex);
            } else if (currentChildView.childId != selectedIndex) {
                hBaseChildView = childViews.get(selectedIndex);
            } else {
                hBaseChildView = currentChildView;
            }
        }
        if (hBaseChildView == null) {
            return;
        }
        if (!(hBaseChildView.getType() == MaterialTypeEnum.SUBTITLE)) {
            return;
        }
        if (!(hBaseChildView.getBaseSticker() instanceof SubtitleSticker)) {
            return;
        }
        SubtitleSticker hBaseSticker = (SubtitleSticker) hBaseChildView.getBaseSticker();
        float translateX = hBaseChildView.getTranslateX();
        float translateY = hBaseChildView.getTranslateY();
        Point p = new Point((int) translateX, (int) translateY);

        Point point_copy = new Point((int) translateX - hBaseChildView.getWidth() / 2, (int) translateY);
        Point point_copy2 = new Point((int) translateX + hBaseChildView.getWidth() / 2, (int) translateY);
        buildMoveAnimation(hBaseChildView, hBaseSticker, time, point_copy, point_copy2, p, true);
        int differ = hBaseChildView.getWidth() / 2;
        hBaseSticker.difference = differ;
    }

    /**
     * Replays a minimal down/rotate gesture on the selected PIP view through the PIP gesture listener.
     */
    public void resetPipFocus() {
        if (currentChildView == null) {
            currentChildView = childViews.get(selectedIndex);
        } else if (currentChildView.childId != selectedIndex) {
            currentChildView = childViews.get(selectedIndex);
        }
        if (currentChildView == null) {
            return;
        }
        if (!(currentChildView.getType() == MaterialTypeEnum.PIP_VIDEO)) {
            return;
        }
        pipGestureListener.onDown(0F, 0F, 0);
        pipGestureListener.onRotated(-1F, 0, true);
        pipGestureListener.onRotated(1F, 0, true);
    }

    public void notifyRotateChanged(BaseChildView child, boolean setAngle) {
        if (listener == null) {
            return;
        }
        calculatePosAndSavePIP(child, false, false);
        updatePipPosition(child);
        pipGestureListener.dealClipData(true, 0, 0, 0, 0);
        listener.onRotationChanged(child.childId, child.getRotateDeg(), setAngle);
    }

    public void notifyViewDeleted(BaseChildView child) {
        if (listener == null) {
            return;
        }
        calculatePosAndSavePIP(child, false, false);
        updatePipPosition(child);
        pipGestureListener.dealClipData(true, 0, 0, 0, 0);
        listener.onChildDeleted(child.childId);
    }

    public void applyPipClipAnimation() {
        if (currentChildView == null)
            currentChildView = childViews.get(selectedIndex);
        else if (currentChildView.childId != selectedIndex)
            currentChildView = childViews.get(selectedIndex);
        if (currentChildView == null)
            return;
        if (!(currentChildView.getType() == MaterialTypeEnum.PIP_VIDEO))
            return;
        BaseSticker hBaseSticker = currentChildView.getBaseSticker();
        float playWidth = getWidth();
        float playHeight = getHeight();
        float x_differ = getWidth() / 2;
        try {
            x_differ = currentChildView.getLineOutView().getWidth() / 2f;
        } catch (Exception e) {
            Logger2.i("dev02", "190423pip-SubtitleView-addLeftIn-Exception->" + e.getMessage());
            e.printStackTrace();
        }
        Logger2.i("dev02", "190423pip-SubtitleView-addLeftIn-x_differ->" + x_differ);
        hBaseSticker.clip_anmia_start = new float[18];
        copyClipValues(hBaseSticker.clip_anmia_start, hBaseSticker);
        normalizeClipPoints(hBaseSticker.clip_anmia_start, playWidth, playHeight, -x_differ, 0);
        hBaseSticker.clip_anmia_end = new float[18];
        copyClipValues(hBaseSticker.clip_anmia_end, hBaseSticker);
        normalizeClipPoints(hBaseSticker.clip_anmia_end, playWidth, playHeight, x_differ, 0);
    }

    public void updateRecordSubtitles(long time, List<RecordBean> mlstRecordBeanF, boolean notify) {
        if (childViews == null) {
            return;
        }
        if (mlstRecordBeanF == null || mlstRecordBeanF.size() == 0) {
            return;
        }
        for (int i = 0; i < mlstRecordBeanF.size(); i++) {
            BaseAudioBean bean = mlstRecordBeanF.get(i);
            if (bean == null || bean.getXfSubtitleVoiceTransfer() == null) {
                continue;
            }
            if (bean.getXfSubtitleVoiceTransfer().stickerIds == null || bean.getXfSubtitleVoiceTransfer().stickerIds.size() <= 0) {
                continue;
            }
            double dbSpeed = bean.dbSpeed;
            long startT = bean.getStartTime();
            long endT = bean.getEndTime();
            long inPoint = bean.getPlayOffsetTime();
            long outPoint = bean.getPlayOffSetEndTime();
            long starWithCut = startT - inPoint;
            long endWithCut = endT + outPoint;
            long durationResult = endWithCut - starWithCut;

            if (!(startT <= time && time <= endT)) {
                List<Integer> subtitleItemList = bean.getXfSubtitleVoiceTransfer().stickerIds;
                for (int j = 0; j < subtitleItemList.size(); j++) {
                    BaseChildView hBaseChildView = childViews.get(subtitleItemList.get(j));
                    if (hBaseChildView == null) {
                        continue;
                    }
                    if (hBaseChildView.sticker == null) {
                        hBaseChildView.setVisibility(View.INVISIBLE);
                    } else if (hBaseChildView.sticker instanceof XunfeiSubtitleSticker) {
                        hBaseChildView.setVisibility(View.INVISIBLE);
                    }
                }
                continue;
            }

            List<Integer> subtitleItemList = bean.getXfSubtitleVoiceTransfer().stickerIds;
            for (int j = 0; j < subtitleItemList.size(); j++) {
                BaseChildView hBaseChildView = childViews.get(subtitleItemList.get(j));
                if (hBaseChildView == null) {
                    continue;
                }
                if (hBaseChildView.sticker == null) {
                    hBaseChildView.setVisibility(View.INVISIBLE);
                    continue;
                }
                if (hBaseChildView.sticker instanceof XunfeiSubtitleSticker) {
                    long inClipStart = ((XunfeiSubtitleSticker) hBaseChildView.sticker).lStartTimeInClip;
                    long inClipEnd = ((XunfeiSubtitleSticker) hBaseChildView.sticker).lEndTimeInClip;
                    if (inPoint > inClipEnd) {
                        hBaseChildView.setVisibility(View.INVISIBLE);
                        continue;
                    }
                    if (durationResult - outPoint < inClipStart) {
                        hBaseChildView.setVisibility(View.INVISIBLE);
                        continue;
                    }
                    long realSt = inPoint > inClipStart ? inPoint : inClipStart;
                    long realEd = outPoint > endWithCut - inClipEnd ? inClipEnd - (outPoint - (endWithCut - inClipEnd)) : inClipEnd;
                    realSt += starWithCut;
                    realEd += starWithCut;
                    if (!(time >= realSt && time <= realEd)) {
                        hBaseChildView.setVisibility(View.INVISIBLE);
                        continue;
                    }
                    hBaseChildView.setVisibility(View.VISIBLE);

                    if (notify) {
                        EventbusEvents.MarkEvent sub = new EventbusEvents.MarkEvent();
                        sub.mark = hBaseChildView.sticker.getIndex();
                        EventBusHelper.post(sub);
                    }
                }
            }
        }
    }

    /**
     * @param child            被操作画中画View
     * @param imageBoundWidth  播放区间宽
     * @param imageBoundHeight 播放区间高
     */
    private void layoutPipView(BaseChildView child, int imageBoundWidth, int imageBoundHeight, int canvasCrop_orignal_x, int canvasCrop_orignal_y, float width_ratio, float height_ratio) {
        if (ImageUtils.isYuvLibAvailable()) {
            child.setBackground(Tools.createRoundDrawable(570425599, 0, 3, 872349696));
        }
        View hActionLeft = child.getRlActionBox();
        View hActionRight = child.getLineOutView();
        RelativeLayout.LayoutParams layoutParams_hActionRight_real = (RelativeLayout.LayoutParams) hActionRight.getLayoutParams();
        final int width_lineOut = hActionRight.getWidth();
        Logger2.i("dev02", (Logger2.mark) ? "1906245pip-SubtitleView-onSizeChanged-in-===================start=============================->" : "");
        Logger2.i("dev02", (Logger2.mark) ? ("1906245pip-SubtitleView-onSizeChanged-in-getRlActionWindow.getVisibility()->" + child.getRlActionWindow().getVisibility() + "-lineOutView.getVisibility()->" + hActionRight.getVisibility() + "-width_lineOut->" + width_lineOut + "-hBaseChildView.width_lineOut_temp->" + child.zIndex + "-hBaseChildView.width->" + child.initWidth + "-hBaseChildView.height->" + child.initHeight) : "");
        if (width_lineOut <= 0)
            return;

        if (!(child.getRlActionWindow().getVisibility() == View.VISIBLE))
            return;

        child.zIndex = width_lineOut;
        RelativeLayout.LayoutParams layoutParams_hActionLeft_original = (RelativeLayout.LayoutParams) hActionLeft.getLayoutParams();
        float x_centre_show = hActionLeft.getPivotX() + hActionLeft.getX() + child.getX();
        float y_centre_show = hActionLeft.getPivotY() + hActionLeft.getY() + child.getY();

        int width_show = hActionRight.getWidth();
        int height_show = hActionRight.getHeight();


        Logger2.i("dev02", (Logger2.mark) ? ("1906245pip-SubtitleView-onSizeChanged-in-hBaseChildView.mBaseSticker.clipWidth->" + child.sticker.clipWidth) : "");
        float x_centre_show_new;
        float y_centre_show_new;
        float width_show_new;
        float height_show_new;
        if (child.sticker.clipWidth != -100000) {
            Logger2.i("dev02", (Logger2.mark) ? ("1906245pip-SubtitleView-onSizeChanged-in-clipWidth") : "");

            x_centre_show_new = child.sticker.transform_clip_center_x * imageBoundWidth;
            y_centre_show_new = child.sticker.transform_clip_center_y * imageBoundHeight;
            width_show_new = child.sticker.clipWidth * imageBoundWidth;
            height_show_new = child.sticker.clipHeight * imageBoundHeight;

            Logger2.i("dev02", (Logger2.mark) ? ("1906245pip-SubtitleView-onSizeChanged-in-clipWidth-transform_clip_center_x->" + child.sticker.transform_clip_center_x + "-transform_clip_center_y->" + child.sticker.transform_clip_center_y + "-clipWidth->" + child.sticker.clipWidth + "-clipHeight->" + child.sticker.clipHeight) : "");
        } else {

            float per_x_original = child.sticker.getCentreX_Per();
            float per_y_original = child.sticker.getCentreY_Per();
            x_centre_show_new = per_x_original * imageBoundWidth;
            y_centre_show_new = per_y_original * imageBoundHeight;
            float scale = child.sticker.getScalePIP();
            float per_wh_realPlay = imageBoundWidth / (float) imageBoundHeight;
            float per_wh_original = child.sticker.width_original / (float) child.sticker.height_original;
            if (per_wh_original > per_wh_realPlay) {
                //按width_original 计算
                width_show_new = imageBoundWidth * scale;
                height_show_new = width_show_new / per_wh_original;
            } else {
                height_show_new = imageBoundHeight * scale;
                width_show_new = height_show_new * per_wh_original;
            }
            Logger2.i("dev02", (Logger2.mark) ? ("1906245pip-SubtitleView-onSizeChanged-in-clipWidth-no-hBaseChildView.mBaseSticker.width_original->" + child.sticker.width_original + "-hBaseChildView.mBaseSticker.height_original->" + child.sticker.height_original + "-hBaseChildView.mBaseSticker.getCentreX_Per()->" + child.sticker.getCentreX_Per() + "-hBaseChildView.mBaseSticker.getCentreY_Per()->" + child.sticker.getCentreY_Per() + "-hBaseChildView.mBaseSticker.getScalePIP()->" + child.sticker.getScalePIP() + "-per_wh_play->" + per_wh_realPlay + "-per_wh_self->" + per_wh_original + "-width_original->" + child.sticker.width_original + "-height_original->" + child.sticker.height_original + "-getCentreX_Per->" + child.sticker.getCentreX_Per() + "-getCentreY_Per->" + child.sticker.getCentreY_Per() + "-scale->" + scale) : "");
        }

        Logger2.i("dev02", (Logger2.mark) ? ("1906245pip-SubtitleView-onSizeChanged-in-width_lineOut->" + width_lineOut + "-hBaseChildView.width_lineOut_temp->" + child.zIndex + "-hBaseChildView.width->" + child.initWidth + "-hBaseChildView.height->" + child.initHeight) : "");

        layoutParams_hActionRight_real.width = (int) width_show_new;
        layoutParams_hActionRight_real.height = (int) height_show_new;

        //需要先算 layoutParams_hActionRight_real（真实的 新） 再算外部框
        float width_new = child.getMargin() + width_show_new + layoutParams_hActionLeft_original.leftMargin + layoutParams_hActionLeft_original.rightMargin;
        float height_new = child.getMargin() + height_show_new + layoutParams_hActionLeft_original.topMargin + layoutParams_hActionLeft_original.bottomMargin;
        float x_new = x_centre_show_new - width_show_new / 2 - child.getHalfMargin() - layoutParams_hActionLeft_original.leftMargin;
        float y_new = y_centre_show_new - height_show_new / 2 - child.getHalfMargin() - layoutParams_hActionLeft_original.topMargin;


        float x_centre_new = x_new + width_new / 2;
        float y_centre_new = y_new + height_new / 2;
        float translateX_new_b = x_centre_new - getWidth() / 2;
        float translateY_new_b = y_centre_new - getHeight() / 2;
        float width_new_b = child.getWidth() * width_ratio;
        float height_new_b = child.getHeight() * height_ratio;
        Logger2.i("dev02", (Logger2.mark) ? ("1906245pip-SubtitleView-onSizeChanged-in\n" + "-x_centre_show->" + x_centre_show + "-y_centre_show->" + y_centre_show + "-x_centre_show_new->" + x_centre_show_new + "-y_centre_show_new->" + y_centre_show_new + "-width_show_new->" + width_show_new + "-height_show_new->" + height_show_new + "\n" + "-width_new_b->" + width_new_b + "-height_new_b->" + height_new_b + "-x_centre_new->" + x_centre_new + "-y_centre_new->" + y_centre_new + "\n" + "-hBaseChildView.getX()->" + child.getX() + "-hBaseChildView.getY()->" + child.getY() + "-hBaseChildView.getWidth()->" + child.getWidth() + "-hBaseChildView.getHeight()->" + child.getHeight() + "-hBaseChildView.getTranslateX()->" + child.getTranslateX() + "-hBaseChildView.getTranslateY()->" + child.getTranslateY() + "\n" + "-x_new->" + x_new + "-y_new->" + y_new + "-width_new->" + width_new + "-height_new->" + height_new + "-translateX_new_b->" + translateX_new_b + "-translateY_new_b->" + translateY_new_b) : "");


        FrameLayout.LayoutParams layoutParams_hBaseChildView_real_set = (FrameLayout.LayoutParams) child.getLayoutParams();
        layoutParams_hBaseChildView_real_set.width = (int) width_new;
        layoutParams_hBaseChildView_real_set.height = (int) height_new;
        child.initWidth = layoutParams_hBaseChildView_real_set.width;
        child.initHeight = layoutParams_hBaseChildView_real_set.height;

        RelativeLayout.LayoutParams layoutParams_hActionLeft_real = (RelativeLayout.LayoutParams) child.getRlActionBox().getLayoutParams();
        FrameLayout.LayoutParams layoutParams_hBaseChildView_real = (FrameLayout.LayoutParams) child.getLayoutParams();

        float pivotX = layoutParams_hActionRight_real.width / 2 + layoutParams_hActionLeft_real.leftMargin + child.getHalfMargin();
        float pivotY = layoutParams_hActionRight_real.height / 2 + layoutParams_hActionLeft_real.topMargin + child.getHalfMargin();
        child.setPivotX(pivotX);
        child.setPivotY(pivotY);
        child.setRotateDeg(child.sticker.getRotateDeg());
        child.setRotation(child.sticker.getRotateDeg());

        child.getViewTreeObserver().addOnGlobalLayoutListener(new PipResizeLayoutListener(
                this, child, translateX_new_b, translateY_new_b,
                x_new, y_new, layoutParams_hActionRight_real, width_show_new, height_show_new, hActionRight));
        postDelayed(new PipLayoutTask(this, child, translateX_new_b, translateY_new_b, x_new, y_new, layoutParams_hActionRight_real, width_show_new, height_show_new, hActionRight), 50L);
    }

    public void applyPipPercentLayout(float parentWidth, float parentHeight, BaseChildView childView) {
        float centerX_percent = childView.cachedPivotX;
        float centerY_percent = childView.cachedPivotY;
        float centreX_show = centerX_percent * parentWidth;
        float centreY_show = centerY_percent * parentHeight;

        Logger2.i("wjw02", "200426r-SubtitleView-updatePosPip-width_parent->" + parentWidth +
                "-height_parent->" + parentHeight +
                "-centreX_show->" + centreX_show + "-centreY_show->" + centreY_show +
                "\n-.centrePerX_show->" + centerX_percent + "-.centrePerY_show->" + centerY_percent +
                "-.centrePerX->" + childView.cachedTranslateX + "-.centrePerY->" + childView.cachedTranslateY +
                "-.getRotateDeg->" + childView.sticker.getRotateDeg()
        );

        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) childView.getRlActionBox().getLayoutParams();

        float leftMarginPIP = childView.sticker.leftMarginPIP = rlParams.leftMargin;
        float topMarginPIP = childView.sticker.topMarginPIP = rlParams.topMargin;
        float rightMarginPIP = childView.sticker.rightMarginPIP = rlParams.rightMargin;
        float bottomMarginPIP = childView.sticker.bottomMarginPIP = rlParams.bottomMargin;

        float width_pip = childView.getWidth() - currentState;
        float height_pip = childView.getHeight() - currentState;

        float viewWidth = width_pip - leftMarginPIP - rightMarginPIP;//线内的宽度
        float viewHeight = height_pip - topMarginPIP - bottomMarginPIP;//线内的高度

        //线内右下角的坐标
        float linePerX = centreX_show + (viewWidth / 2);
        float linePerY = centreY_show + (viewHeight / 2);

        //线内左上角的坐标
        float line2PerX = centreX_show - (viewWidth / 2);
        float line2PerY = centreY_show - (viewHeight / 2);

        //线外左上角的坐标
        float line_out_Per_x = line2PerX - leftMarginPIP;
        float line_out_Per_y = line2PerY - topMarginPIP;

        float left = line_out_Per_x + childView.getPivotX();
        float top = line_out_Per_y + childView.getPivotY();

        //线外中心点的坐标
        float childCentreX_show = line_out_Per_x + width_pip / 2.0f;
        float childCentreY_show = line_out_Per_y + height_pip / 2.0f;

        Logger2.i("wjw02", "200426r-SubtitleView-updatePosPip-width_parent->" + parentWidth +
                "-height_parent->" + parentHeight +
                "-centreX_show->" + centreX_show + "-centreY_show->" + centreY_show +
                "\n-.centrePerX_show->" + centerX_percent + "-.centrePerY_show->" + centerY_percent +
                "-.centrePerX->" + childView.cachedTranslateX + "-.centrePerY->" + childView.cachedTranslateY +
                "-.getRotateDeg->" + childView.sticker.getRotateDeg()
        );

        float left_top_percent_view_x = leftMarginPIP / width_pip;
        float left_top_percent_view_y = topMarginPIP / height_pip;

        float right_bottom_percent_view_x = rightMarginPIP / width_pip;
        float right_bottom_percent_view_y = bottomMarginPIP / height_pip;

        float centerPoint_x = left;
        float centerPoint_y = top;

        float clipPointLeftTop_x = line2PerX;
        float clipPointLeftTop_y = line2PerY;

        float clipPointRightTop_x = linePerX;
        float clipPointRightTop_y = line2PerY;

        float clipPointLeftBottom_x = line2PerX;
        float clipPointLeftBottom_y = linePerY;

        float clipPointRightBottom_x = linePerX;
        float clipPointRightBottom_y = linePerY;

        float clipWidth = (width_pip - leftMarginPIP - rightMarginPIP);//线内 的宽度
        float clipHeight = (height_pip - topMarginPIP - bottomMarginPIP);//线内 的高度

        clipWidth = clipWidth / parentWidth;
        clipHeight = clipHeight / parentHeight;

        float pip_width_origin = width_pip / parentWidth;
        float pip_height_origin = height_pip / parentHeight;

        float[] clip_array = {
                left_top_percent_view_x,
                left_top_percent_view_y,
                right_bottom_percent_view_x,
                right_bottom_percent_view_y,
                centerPoint_x,
                centerPoint_y,
                clipPointLeftTop_x,
                clipPointLeftTop_y,
                clipPointRightTop_x,
                clipPointRightTop_y,
                clipPointLeftBottom_x,
                clipPointLeftBottom_y,
                clipPointRightBottom_x,
                clipPointRightBottom_y,
                clipWidth, clipHeight,
                pip_width_origin, pip_height_origin};

        rotateClipArray(clip_array, -childView.sticker.getRotateDeg());

        childView.sticker.transform_clip_left = clip_array[0];
        childView.sticker.transform_clip_top = clip_array[1];
        childView.sticker.transform_clip_right = clip_array[2];
        childView.sticker.transform_clip_bottom = clip_array[3];


        childView.sticker.transform_clip_center_x = centreX_show / parentWidth;
        childView.sticker.transform_clip_center_y = centreY_show / parentHeight;

        // 角点在旋转后才换算为相对父布局的比例
        childView.sticker.clipPointLeftTop_x = clip_array[6] / parentWidth;
        childView.sticker.clipPointLeftTop_y = clip_array[7] / parentHeight;
        childView.sticker.clipPointRightTop_x = clip_array[8] / parentWidth;
        childView.sticker.clipPointRightTop_y = clip_array[9] / parentHeight;
        childView.sticker.clipPointLeftBottom_x = clip_array[10] / parentWidth;
        childView.sticker.clipPointLeftBottom_y = clip_array[11] / parentHeight;
        childView.sticker.clipPointRightBottom_x = clip_array[12] / parentWidth;
        childView.sticker.clipPointRightBottom_y = clip_array[13] / parentHeight;
        childView.sticker.clipWidth = clip_array[14];
        childView.sticker.clipHeight = clip_array[15];


        childView.sticker.transform_clip_width_origin = clip_array[16];
        childView.sticker.transform_clip_height_origin = clip_array[17];

        //线外中心点相对父布局中心的偏移，使图片与线框对齐
        float pos_x_show = childCentreX_show - (parentWidth / 2.0f);
        float pos_y_show = childCentreY_show - (parentHeight / 2.0f);

        childView.setTranslateX(pos_x_show);
        childView.setTranslateY(pos_y_show);
        childView.setTranslationX(pos_x_show);
        childView.setTranslationY(pos_y_show);

        childView.requestLayout();

        float[] centrePer = rotatePoint(centreX_show, centreY_show, childCentreX_show, childCentreY_show, -childView.sticker.getRotateDeg());
        float centre_x = centrePer[0];
        float centre_y = centrePer[1];
        centre_y = -centre_y;

        childView.sticker.setCentreX_Per(centre_x / parentWidth);
        childView.sticker.setCentreY_Per(centre_y / parentHeight);

        float pipScale = pip_width_origin;
        if ((parentWidth / parentHeight) > (width_pip / height_pip)) {
            pipScale = pip_height_origin;
        }

        childView.sticker.setScalePIP(pipScale);

        editor_context.getInstance().applyPipKeyFrame((PIPVideoSticker) childView.getBaseSticker());

        Logger2.i("wjw02", "200426r-SubtitleView-updatePosPip-99");
    }

    public void previewStickerView(BaseSticker sticker) {
        MaterialTypeEnum type = resolveMaterialType(sticker);
        float scaleX = sticker.getScaleFactor();
        float rotateX = sticker.getRotateDeg();

        addStickerView(sticker, sticker.getIndex(), sticker.getBitmap(), rotateX, scaleX, sticker.getTranslateX(),
                sticker.getTranslateY(), sticker.getStartTime(), sticker.getEndTime(), type, true);
    }


    private void addStickerViewWithScale(BaseSticker sticker, int index, Bitmap bitmap, float scaleX, MaterialTypeEnum type,
                                         float rotateX, float translateX, float translateY) {
        if (scaleX <= 0 || scaleX == Float.NaN) {
            scaleX = 1.0f;
        }
        addStickerView(sticker, index, bitmap, rotateX, scaleX, translateX, translateY,
                sticker.getStartTime(), sticker.getEndTime(), type, true);
    }

    private void showView(int index, Bitmap subtitleBitmap, boolean animated, boolean isCheckBounds) {
        if (childViews == null) {
            return;
        }

        BaseChildView lastChildView = childViews.get(lastSelectedIndex);
        if (lastChildView != null) {
            lastChildView.isCurrent = false;
        }

        if (lastChildView != null && lastChildView.getRlActionWindow() != null) {
            lastChildView.getRlActionWindow().setVisibility(GONE);//把上一个的控制线框隐藏了
        }

        if (childViews != null) {
            BaseChildView childView = childViews.get(index);
            if (childView == null) {
                Logger2.e("SubtitleView", "showView() imageViewList.get(index) null");
                return;
            }

            boolean isScaleAndRotateChanged = subtitleBitmap != null && childView.getType() == MaterialTypeEnum.STICKER;
            isScaleAndRotateChanged |= subtitleBitmap != null && childView.getType() == MaterialTypeEnum.SUBTITLE;
            isScaleAndRotateChanged |= subtitleBitmap != null && childView.getType() == MaterialTypeEnum.PIP_PIC;

            if (isScaleAndRotateChanged) {
                childView.getIv().setImageBitmap(subtitleBitmap);
                childView.bitmap = subtitleBitmap;
            } else if (childView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                saveSelectedSticker(false, true);
                if (listener != null) {
                    float scalePIP = childView.sticker.getScalePIP();
                    childView.sticker.setPosition(childView.sticker.getCentreX_Per(), childView.sticker.getCentreY_Per(), scalePIP, scalePIP);
                }
            }

            childView.isCurrent = true;

            lastSelectedIndex = selectedIndex;

            childView.setVisibility(VISIBLE);
            if (childView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                RelativeLayout rlActionContainer = childView.getRlActionContainer();
                if (rlActionContainer != null) {
                    rlActionContainer.setVisibility(VISIBLE);
                    if (childView.getRlActionWindow() != null) {
                        childView.getRlActionWindow().setVisibility(VISIBLE);//显示上框线
                        controlActionView.setVisibility(GONE);//隐藏控制按钮，删除之类
                    }
                }
            } else {
                RelativeLayout rlActionContainer = childView.getRlActionContainer();
                if (rlActionContainer != null) {
                    rlActionContainer.setVisibility(VISIBLE);
                    currentChildView = childView;
                    if (animated) {
                        OnGlobalLayoutListener aListener = new ConditionalControlsListener(this, rlActionContainer, isCheckBounds, childView);
                        rlActionContainer.getViewTreeObserver().addOnGlobalLayoutListener(aListener);
                    } else {
                        if (childView.getRlActionContainer().getWidth() == 0) {//还没布局完成，等布局回调后再设置控制框
                            OnGlobalLayoutListener vto_rlActionContainer = new ControlsLayoutListener(this, rlActionContainer, childView);
                            rlActionContainer.getViewTreeObserver().addOnGlobalLayoutListener(vto_rlActionContainer);
                        } else {
                            setControlActionViewSize(null);
                            controlActionView.bringToFront();//显示在最上面
                            controlActionView.setVisibility(VISIBLE);
                            if (childView.getType() == MaterialTypeEnum.SUBTITLE) {
                                controlActionView.setEditVisibility(true, childView.getBaseSticker());
                                BaseSticker baseSticker = childView.getBaseSticker();
                                if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                                    updateControlActionState();
                                }

                                controlActionView.setDeleteVisibility(true, childView.getBaseSticker());
                            } else {
                                controlActionView.setEditVisibility(false, childView.getBaseSticker());
                            }
                        }
                    }
                }
            }
        }
    }

    private void prepareStickerView(int index, Bitmap bitmap, float scaleX, MaterialTypeEnum type, BaseSticker sticker, boolean isDeleteCurView) {
        float rotateX = 0;
        float translateX = 0;
        float translateY = 0;
        if (childViews != null && selectedIndex > -1 && type == MaterialTypeEnum.STICKER) {
            BaseChildView lastChildView = childViews.get(selectedIndex);
            if (lastChildView != null && lastChildView.isCurrent) {
                rotateX = lastChildView.getRotateDeg();
                scaleX = lastChildView.getScaleFactor();
                translateX = lastChildView.getTranslateX();
                translateY = lastChildView.getTranslateY();

                if (scaleX == Float.NaN || scaleX <= 0) {
                    scaleX = 0.5f;
                }

                if (bitmap != null && lastChildView.getBitmap() != null) {

                    float widthRatio = computeScaleRatio(lastChildView.getBitmap().getWidth(),
                            lastChildView.getBitmap().getHeight(),
                            scaleX,
                            bitmap.getWidth(),
                            bitmap.getHeight());

                    if (widthRatio == 0) {
                        widthRatio = lastChildView.getScaleFactor();
                    }

                    scaleX = widthRatio;
                }

            }
        }
        if (type == MaterialTypeEnum.SUBTITLE || type == MaterialTypeEnum.PIP_VIDEO) {
            //新建字幕之后，调整字幕大小了，就用原先的！
            if (sticker != null) {
                rotateX = sticker.getRotateDeg();
                scaleX = sticker.getScaleFactor();
                translateX = sticker.getTranslateX();
                translateY = sticker.getTranslateY();
            }
        }

        if (isDeleteCurView) {
            Logger2.d("mtest", "isDeleteCurView");
            //如果当前选中的被删了
            refreshCurrentView();
        }
        addStickerViewWithScale(sticker, index, bitmap, scaleX, type, rotateX, translateX, translateY);
    }

    /**
     * This works like applyPipPercentLayout, except that cachedTranslateX/Y give the centre of the
     * outer box rather than the inner one. The corners are turned into parent ratios before
     * rotation, and rotation uses the positive angle through rotateClipPoints. The
     * sticker must be a PIPVideoSticker, or the final cast throws ClassCastException.
     */
    public void applyPipCenterLayout(float parentWidth, float parentHeight, BaseChildView childView) {
        float centreX = childView.cachedTranslateX * parentWidth;
        float centreY = childView.cachedTranslateY * parentHeight;
        childView.getLineOutView();
        float width_pip = childView.getWidth() - currentState;
        float height_pip = childView.getHeight() - currentState;
        Logger2.i("wjw02", "200426r-SubtitleView-updatePosPip-width_parent->" + parentWidth +
                "-height_parent->" + parentHeight +
                "-width_pip->" + width_pip + "-height_pip->" + height_pip +
                "-centreX->" + centreX + "-centreY->" + centreY);

        float pos_x_show = centreX - parentWidth / 2.0f;
        float pos_y_show = centreY - parentHeight / 2.0f;

        childView.setTranslateX(pos_x_show);
        childView.setTranslateY(pos_y_show);
        childView.setTranslationX(pos_x_show);
        childView.setTranslationY(pos_y_show);

        childView.requestLayout();

        View rlActionBox = childView.getRlActionBox();
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();

        float leftMarginPIP = childView.sticker.leftMarginPIP = rlParams.leftMargin;
        float topMarginPIP = childView.sticker.topMarginPIP = rlParams.topMargin;
        float rightMarginPIP = childView.sticker.rightMarginPIP = rlParams.rightMargin;
        float bottomMarginPIP = childView.sticker.bottomMarginPIP = rlParams.bottomMargin;

        float boxWidth = childView.getWidth() - currentState;
        float boxHeight = childView.getHeight() - currentState;

        float[] clip_array = new float[18];
        clip_array[0] = leftMarginPIP / boxWidth;
        clip_array[1] = topMarginPIP / boxHeight;
        clip_array[2] = rightMarginPIP / boxWidth;
        clip_array[3] = bottomMarginPIP / boxHeight;

        //线内四边的坐标
        float halfWidth = width_pip / 2.0f;
        float clipRight = centreX + halfWidth - rightMarginPIP;
        float clipLeft = centreX - halfWidth + leftMarginPIP;
        float clipWidthShow = clipRight - clipLeft;
        float halfHeight = height_pip / 2.0f;
        float clipBottom = centreY + halfHeight - bottomMarginPIP;
        float clipTop = centreY - halfHeight + topMarginPIP;
        float clipHeightShow = clipBottom - clipTop;

        Logger2.i("wjw02", "200426r-SubtitleView-updatePosPip-centreX_show->" + clipWidthShow + "-centreY_show->" + clipHeightShow);
        float[] rotated = rotatePoint(centreX, centreY, clipWidthShow, clipHeightShow, childView.sticker.getRotateDeg());
        Logger2.i("wjw02", "200426r-SubtitleView-updatePosPip-2-centreX_show->" + rotated[0] + "-centreY_show->" + -rotated[1]);

        float pivotX = rlActionBox.getPivotX() + rlActionBox.getX() + (centreX - (currentState + width_pip) / 2.0f);
        float pivotY = rlActionBox.getPivotY() + rlActionBox.getY() + (centreY - (currentState + height_pip) / 2.0f);

        clip_array[4] = pivotX / parentWidth;
        clip_array[5] = pivotY / parentHeight;
        float leftPer = clip_array[6] = clipLeft / parentWidth;
        float topPer = clip_array[7] = clipTop / parentHeight;
        float rightPer = clip_array[8] = clipRight / parentWidth;
        clip_array[9] = topPer;
        clip_array[10] = leftPer;
        float bottomPer = clip_array[11] = clipBottom / parentHeight;
        clip_array[12] = rightPer;
        clip_array[13] = bottomPer;
        clip_array[14] = (width_pip - leftMarginPIP - rightMarginPIP) / parentWidth;
        clip_array[15] = (height_pip - topMarginPIP - bottomMarginPIP) / parentHeight;
        float pip_width_origin = clip_array[16] = width_pip / parentWidth;
        float pip_height_origin = clip_array[17] = height_pip / parentHeight;

        rotateClipPoints(clip_array, parentWidth, parentHeight, childView.sticker.getRotateDeg());

        childView.sticker.transform_clip_left = clip_array[0];
        childView.sticker.transform_clip_top = clip_array[1];
        childView.sticker.transform_clip_right = clip_array[2];
        childView.sticker.transform_clip_bottom = clip_array[3];
        childView.sticker.transform_clip_center_x = clip_array[4];
        childView.sticker.transform_clip_center_y = clip_array[5];
        childView.sticker.clipPointLeftTop_x = clip_array[6];
        childView.sticker.clipPointLeftTop_y = clip_array[7];
        childView.sticker.clipPointRightTop_x = clip_array[8];
        childView.sticker.clipPointRightTop_y = clip_array[9];
        childView.sticker.clipPointLeftBottom_x = clip_array[10];
        childView.sticker.clipPointLeftBottom_y = clip_array[11];
        childView.sticker.clipPointRightBottom_x = clip_array[12];
        childView.sticker.clipPointRightBottom_y = clip_array[13];
        childView.sticker.clipWidth = clip_array[14];
        childView.sticker.clipHeight = clip_array[15];
        childView.sticker.transform_clip_width_origin = clip_array[16];
        childView.sticker.transform_clip_height_origin = clip_array[17];

        childView.sticker.setCentreX_Per(centreX / parentWidth);
        childView.sticker.setCentreY_Per(centreY / parentHeight);

        float pipScale = parentWidth / parentHeight > width_pip / height_pip ? pip_height_origin : pip_width_origin;
        childView.sticker.setScalePIP(pipScale);

        editor_context.getInstance().applyPipKeyFrame((PIPVideoSticker) childView.getBaseSticker());

        Logger2.i("wjw02", "200426r-SubtitleView-updatePosPip-99");
    }

    private float computeScaleRatio(int widthOld, int heightOld, float scaleOld, int widthCurrent, int heightCurrent) {
        float widthRatio = 0;
        if (widthOld == 0 || heightOld == 0 || scaleOld == 0 || widthCurrent == 0 || heightCurrent == 0) {
            return widthRatio;
        }
        widthRatio = (float) ((Math.sqrt(widthOld * heightOld) * scaleOld) / Math.sqrt(heightCurrent * widthCurrent));
        return widthRatio;
    }

    /**
     * @param isRefresh 是否调用 updateSticker 刷新
     */
    void saveStickerAt(int index, boolean isRefresh, boolean saveAudio) {
        BaseChildView imageView = childViews.get(index);
        if (imageView == null) return;
        if (imageView.type == MaterialTypeEnum.PIP_VIDEO) {
            calculatePosAndSavePIP(imageView, isRefresh, saveAudio);
        } else {
            viewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
            viewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();

            Rect imageViewRect = new Rect();
            imageView.getHitRect(imageViewRect);
            int x = imageViewRect.left + (int) imageView.getIv().getX();
            int y = imageViewRect.top + (int) imageView.getIv().getY();
            int imageViewWidth = imageView.getIv().getWidth();
            int imageViewHeight = imageView.getIv().getHeight();

            int xCenter = x + imageViewWidth / 2; //控件中心XY 坐标
            int yCenter = y + imageViewHeight / 2;

            //控件宽高
            Rect drawingRect = new Rect();
            imageView.getDrawingRect(drawingRect);
            int layoutWidth = drawingRect.width(); //控件宽高
            int layoutHeight = drawingRect.height();

            if (xCenter == 0) {
                xCenter = (int) viewWidth / 2; //控件中心XY 坐标
                yCenter = (int) viewHeight / 2;

                layoutWidth = (int) imageView.initWidth; //控件宽高
                layoutHeight = (int) imageView.initHeight;
            }

            BaseSticker sticker = StickerController.getInstance().getSticker(imageView.childId);

            if (sticker != null) {
                sticker.setPosition((xCenter * 1.0 / viewWidth)
                        , (yCenter * 1.0 / viewHeight)
                        , (xCenter + layoutWidth) * 1.0 / viewWidth
                        , (yCenter + layoutHeight) * 1.0 / viewHeight);

                sticker.setRange(sticker.getStartTime(), sticker.getEndTime());

                sticker.setScaleFactor(imageView.mScaleFactor);
                sticker.setRotateDeg(imageView.downX);
                sticker.setTranslateX(imageView.downY);
                sticker.setTranslateY(imageView.mOriginTranslateY);

                if (isRefresh)
                    StickerController.getInstance().updateSticker(sticker, false);

                if (sticker instanceof PIPVideoSticker) {
                    if (saveAudio) {
                        StickerAudioManager.getInstance().removeSticker((PIPVideoSticker) sticker);
                    }
                }
            }
        }

    }

    /**
     * @param isRefresh 是否调用 updateSticker 刷新
     */
    void saveSelectedSticker(boolean isRefresh, boolean saveAudio) {
        BaseChildView imageView = childViews.get(selectedIndex);
        if (imageView == null) return;
        if (imageView.type == MaterialTypeEnum.PIP_VIDEO) {
            calculatePosAndSavePIP(imageView, isRefresh, saveAudio);
        } else {
            viewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
            viewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();

            Rect imageViewRect = new Rect();
            imageView.getHitRect(imageViewRect);
            int x = imageViewRect.left + (int) imageView.getIv().getX();
            int y = imageViewRect.top + (int) imageView.getIv().getY();
            int imageViewWidth = imageView.getIv().getWidth();
            int imageViewHeight = imageView.getIv().getHeight();

            int xCenter = x + imageViewWidth / 2; //控件中心XY 坐标
            int yCenter = y + imageViewHeight / 2;

            //控件宽高
            Rect drawingRect = new Rect();
            imageView.getDrawingRect(drawingRect);
            int layoutWidth = drawingRect.width(); //控件宽高
            int layoutHeight = drawingRect.height();

            if (xCenter == 0) {
                xCenter = (int) viewWidth / 2; //控件中心XY 坐标
                yCenter = (int) viewHeight / 2;

                layoutWidth = (int) imageView.initWidth; //控件宽高
                layoutHeight = (int) imageView.initHeight;
            }

            BaseSticker sticker = StickerController.getInstance().getSticker(imageView.childId);

            if (sticker != null) {
                sticker.setPosition((xCenter * 1.0 / viewWidth)
                        , (yCenter * 1.0 / viewHeight)
                        , (xCenter + layoutWidth) * 1.0 / viewWidth
                        , (yCenter + layoutHeight) * 1.0 / viewHeight);

                sticker.setRange(sticker.getStartTime(), sticker.getEndTime());

                sticker.setScaleFactor(imageView.mScaleFactor);
                sticker.setRotateDeg(imageView.downX);
                sticker.setTranslateX(imageView.downY);
                sticker.setTranslateY(imageView.mOriginTranslateY);

                if (isRefresh)
                    StickerController.getInstance().updateSticker(sticker, false);

                if (sticker instanceof PIPVideoSticker) {
                    if (saveAudio) {
                        StickerAudioManager.getInstance().removeSticker((PIPVideoSticker) sticker);
                    }
                }
            }
        }

    }

    public void updateStickers(Activity activity) {
        long t1 = System.currentTimeMillis();
        float currentPreviewScale = computeExportPreviewScale();

        if (null != childViews && childViews.size() > 0) {
            if (activity != null)
                ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
            // Mark every subtitle as needing export
            for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
                BaseChildView baseChildView = entry.getValue();
                if (null == baseChildView || baseChildView.sticker == null)
                    continue;
                if (baseChildView.sticker instanceof SubtitleSticker) {
                    SubtitleSticker subtitleSticker = (SubtitleSticker) baseChildView.sticker;
                    subtitleSticker.needExport = true;
                    Logger2.e("mtest", "index all : " + subtitleSticker.getIndex() + "  " + subtitleSticker.getText() + "  startT: " + subtitleSticker.getStartTime() + " endT: " + subtitleSticker.getEndTime());
                }
            }
            // Recognised lines take their times from their clip's position and trim.
            refreshXunfeiStickers();

            viewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
            viewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();

            VideoSettingController.getInstance().getResolutionWidth();
            VideoSettingController.getInstance().getResolutionHeight();

            for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
                BaseChildView baseChildView = entry.getValue();

                if (null == baseChildView) {
                    continue;
                }
                if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                    continue;
                }

                BaseSticker sticker = StickerController.getInstance().getSticker(baseChildView.childId);
                if (null != sticker) {
                    if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE) {
                        SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;


                        if (!subtitleSticker.needExport) {
                            baseChildView.sticker.setSdcardPath("");
                            continue;
                        } else if (sticker.applyAnimaAble()) {
                            sticker.applyAnimaAble_mark = true;

                            updateStickerFromView(baseChildView);
                            continue;
                        }
                    } else {
                        sticker.applyAnimaAble_mark = false;
                    }

                }

                if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE || baseChildView.getType() == MaterialTypeEnum.WORDART) {

                    if (baseChildView.sticker != null && baseChildView.sticker instanceof SubtitleSticker) {
                        if (!((SubtitleSticker) baseChildView.sticker).needExport) {
                            baseChildView.sticker.setSdcardPath("");
                            continue;
                        }
                    }

                    //片尾字幕text为提示词
                    if (baseChildView.sticker != null && baseChildView.sticker instanceof SubtitleSticker && (baseChildView.sticker.mediaStyle == MediaStyle.tail) && AssetUtils.getString(R.string.tail_text_hint).equals(baseChildView.sticker.getText())) {
                        continue;
                    }
                    scaleViewBitmap(baseChildView, currentPreviewScale);
                }

                // Scale and rotate a copy of the view bitmap, then draw it at its place on a surface-sized canvas
                if (baseChildView.bitmap != null && !baseChildView.bitmap.isRecycled()) {
                    // This works on a mutable ARGB_8888 copy, so the view's own bitmap is not
                    // scaled or rotated. On success the copy, the scaled bitmap and the rotated
                    // bitmap all go to StickerBitmapCallback, and none of them is recycled here.
                    Bitmap bitmap = baseChildView.bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    if (bitmap != null && bitmap.getWidth() != 0) {
                        Bitmap scaledBitmap = BitmapUtil.scaleBitmap(bitmap,
                                baseChildView.getOriginWidth() / bitmap.getWidth() * baseChildView.getScaleFactor() * currentPreviewScale);
                        if (scaledBitmap == null) {
                            bitmap.recycle();
                            if (!baseChildView.bitmap.isRecycled()) {
                                baseChildView.bitmap.recycle();
                            }
                            baseChildView.bitmap = null;
                            continue;
                        }
                        Bitmap rotatedBitmap = BitmapUtil.rotateBitmap(scaledBitmap, baseChildView.getRotateDeg());
                        if (rotatedBitmap == null) {
                            bitmap.recycle();
                            scaledBitmap.recycle();
                            if (!baseChildView.bitmap.isRecycled()) {
                                baseChildView.bitmap.recycle();
                            }
                            baseChildView.bitmap = null;
                            continue;
                        }
                        float bitmapWidth = 0f;
                        float bitmapHeight;
                        if (baseChildView.getType() != MaterialTypeEnum.SUBTITLE && baseChildView.getType() != MaterialTypeEnum.WORDART) {
                            if (baseChildView.getType() != MaterialTypeEnum.STICKER) {
                                bitmapHeight = 0f;
                            } else {
                                bitmapWidth = scaledBitmap.getWidth();
                                bitmapHeight = scaledBitmap.getHeight();
                            }
                        } else {
                            bitmapWidth = bitmap.getWidth();
                            bitmapHeight = bitmap.getHeight();
                        }
                        PlacementInfo origin = PlacementInfo.create(
                                baseChildView.getTranslateX() * currentPreviewScale + viewWidth * currentPreviewScale / 2.0f - (int) bitmapWidth / 2,
                                baseChildView.getTranslateY() * currentPreviewScale + viewHeight * currentPreviewScale / 2.0f - bitmapHeight / 2.0f,
                                bitmapWidth, bitmapHeight, baseChildView.getRotateDeg());
                        BitmapUtil.drawBitmapAt(rotatedBitmap, (int) (viewWidth * currentPreviewScale), (int) (viewHeight * currentPreviewScale),
                                origin.x, origin.y,
                                new StickerBitmapCallback(this, baseChildView, currentPreviewScale, rotatedBitmap, scaledBitmap, bitmap));
                        continue;
                    }
                    if (!baseChildView.bitmap.isRecycled()) {
                        baseChildView.bitmap.recycle();
                    }
                    baseChildView.bitmap = null;
                }
            }
            if (activity != null)
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
            Logger2.d("mtest", " updateSticker() over duration: " + (System.currentTimeMillis() - t1));
        }
    }

    /**
     * The export screen's name for updateStickers: the same CREATE STICKER step before a compose.
     */
    public void createSticker(Activity activity) {
        updateStickers(activity);
    }

    public void previewSticker(BaseSticker sticker, boolean needJudgeEffect) {
        if (sticker == null) {
            Logger2.e("SubtitleView", " previewView sticker is null sticker: " + sticker);
            return;
        }
        if (sticker instanceof EffectSticker) {
            return;
        }

        int id = sticker.getIndex();
        Bitmap bitmap = sticker.getBitmap();
        MaterialTypeEnum type = resolveMaterialType(sticker);
        float scale = sticker.getScaleFactor();
        prepareStickerView(id, bitmap, scale, type, sticker, needJudgeEffect);
    }

    /**
     * set the starttime and endtime of current selected view
     */
    public void setStickerTime(long startTime, long endTime) {
        if (getChildView(selectedIndex) == null)
            return;
        getChildView(selectedIndex).startTime = startTime;
        getChildView(selectedIndex).endTime = endTime;
    }


    /**
     * @param event
     * @return true only if itself handles this event, false to let it pass through.
     */
    public boolean handleTouchEvent(MotionEvent event) {

        if (!editing) {
            if (isRecentCall()) {
                return true;
            }
            if (isMoving) {
                ToastUtils.showToast(AssetUtils.getString(R.string.confirm_before_edit));
            }

            return true;
        }
        if (currentChildView == null) {
            currentChildView = childViews.get(selectedIndex);
        } else {
            if (currentChildView.childId != selectedIndex) {
                currentChildView = childViews.get(selectedIndex);
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null != childViews && childViews.size() > 0) {
                    lastTouchTime = System.currentTimeMillis();
                } else
                    return false;
                break;
            case MotionEvent.ACTION_UP:
                clearLineHelper();
                //for controlActionView
                GestureDetector.ControlView view = null;
                if (currentChildView != null && currentChildView.isCurrent) {
                    view = gestureDetector.getControlView();
                    if (view != null && view != GestureDetector.ControlView.NONE) {
                        break;
                    }
                }
                try {
                    BaseSticker baseSticker = childViews.get(selectedIndex).getBaseSticker();

                    if (baseSticker.mediaStyle != null) {
                        if (MediaStyle.tail == baseSticker.mediaStyle) {//片尾处理
                            if (baseSticker.tail_pos == 2) {
                                if (ClickThrottle.getInstance().isAllowed()) {
                                    selectListener.onClick(childViews.get(selectedIndex).childId);
                                }
                            }
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(System.currentTimeMillis() - lastTouchTime < 200 && null != childViews.get(selectedIndex) && childViews.get(selectedIndex).selected && childViews.get(selectedIndex).pressed && childViews.get(selectedIndex).isCurrent ){
                    if (ClickThrottle.getInstance().isAllowed()) {
                        if (null != selectListener) {

                            selectListener.onClick(childViews.get(selectedIndex).childId);

                        }
                        childViews.get(selectedIndex).pressed = false;
                    }
                    return true;
                }

                if (System.currentTimeMillis() - lastTouchTime < 200 && null != childViews.get(selectedIndex) && !childViews.get(selectedIndex).pressed) {

                    if (autoSelect) {
                        if (null != selectListener) {
                            selectListener.onPreRemove();
                        }
                        unselectCurrentView();
                        if (null != selectListener)
                            selectListener.onSelected(-1);
                    }
                }
                if(null != childViews.get(selectedIndex)){//at the end
                    childViews.get(selectedIndex).pressed = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                clearLineHelper();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        if (currentChildView != null && currentChildView.isCurrent)
            gestureDetector.onTouchEvent(event, currentChildView, controlActionView);
        return true;
    }

    public boolean deleteView(int id) {
        if(id ==  -1  ){
            return false;
        }
        if (null != childViews && childViews.size() > 0) {
            View child = childViews.get(id);
            if (child != null) {
                Logger2.d("mtest", "deleteView 删除成功 " + id);
                removeView(child);
                childViews.remove(id);
                // remember to clear
                selectedIndex = -1;
                lastSelectedIndex = -1;
                if (lineHelper != null)
                    lineHelper.hideReferenceLine();
                if (controlActionView != null) {
                    controlActionView.setVisibility(GONE);
                }
            } else {
                return false;
            }
            return true;
        } else
            return false;
    }

    /**
     * 设置位置
     *
     * @param position
     * @param childWidth
     * @param childHeight
     * @param baseChildView
     */
    private void setPosition(String position, int childWidth, int childHeight, BaseChildView baseChildView) {
        if (childWidth > 0 && childHeight > 0 && baseChildView != null) {

            String[] maEdges = SubtitleLayoutBuilder.splitBracketValues(position);
            if (maEdges != null && maEdges.length == 4) {
                viewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
                viewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
                float scaledDensity = MediaApplication.getAppContext().getResources().getDisplayMetrics().scaledDensity;

                float bottomMargin = 0f, topMargin = 0f, leftMargin = 0f, rightMargin = 0f;
                try {
                    topMargin = Float.valueOf(maEdges[0]) * scaledDensity;
                    leftMargin = Float.valueOf(maEdges[1]) * scaledDensity;
                    bottomMargin = Float.valueOf(maEdges[2]) * scaledDensity;
                    rightMargin = Float.valueOf(maEdges[3]) * scaledDensity;
                } catch (Exception e) {
                    Logger2.e("SubtitleView setPosition", "字幕 position 格式不对 numberFormatException");
                }

                if ((topMargin == bottomMargin && topMargin > 0) || ((leftMargin == rightMargin) && leftMargin > 0) ||
                        (leftMargin > 0 && rightMargin > 0) ||
                        (topMargin > 0 && bottomMargin > 0)) {
                    return;
                }


                //只判断四个有关键的属性
                //上偏移
                if (topMargin > 0) {
                    float offsetHeight = viewHeight / 2 - topMargin - childHeight / 2;
                    baseChildView.setTranslateY(-offsetHeight);
                    baseChildView.setTranslationY(-offsetHeight);
                }

                //左偏移
                if (leftMargin > 0) {
                    float offsetWidth = viewWidth / 2 - leftMargin - childWidth / 2;
                    baseChildView.setTranslateX(-offsetWidth);
                    baseChildView.setTranslationX(-offsetWidth);
                }


                //下偏移
                if (bottomMargin > 0) {
                    float offsetHeight = viewHeight / 2 - bottomMargin - childHeight / 2;
                    baseChildView.setTranslateY(offsetHeight);
                    baseChildView.setTranslationY(offsetHeight);
                }

                //rightMargin offset
                if (rightMargin > 0) {
                    float offsetWidth = viewWidth / 2 - rightMargin - childWidth / 2;
                    baseChildView.setTranslateX(offsetWidth);
                    baseChildView.setTranslationX(offsetWidth);
                }
            }

        }
    }


    private void applyTailSet(BaseSticker baseSticker, float per) {
        float appendSpace = getWidth() * mMinScaleRatio;

        baseSticker.setWidth((int) appendSpace);
        baseSticker.setHeight((int) (appendSpace / per));
        baseSticker.setTranslateX(defaultTranslateX);
        baseSticker.setTranslateY(defaultTranslateY);

        defaultTranslateX = 0;
        defaultTranslateY = (getHeight() * defaultPipScale) - (getHeight() / 2);
        Logger2.i("trace02", "190918t-SubtitleView-applyTailSet_pip_top-sticker.getWidth()->" + baseSticker.getWidth() + "-sticker.getHeight()->" + baseSticker.getHeight() + "-translateX->" + defaultTranslateX + "-translateY->" + defaultTranslateY + "-scale_will->" + mMinScaleRatio + "-perY->" + defaultPipScale);
    }

    private BaseChildView addStickerView(BaseSticker baseSticker, int layerIndex, Bitmap bitmapSource, float translateX, float scaleNons, float translateY, float degree, long startTime, long endTime, MaterialTypeEnum type_add, boolean isSelect) {
        if (baseSticker instanceof EffectSticker)
            return null;
        if (Float.isNaN(scaleNons) || scaleNons <= 0f) {
            scaleNons = 1.0f;
        }

        BaseChildView baseChildView = new BaseChildView(context,
                baseSticker, translateX, scaleNons, translateY, degree,
                type_add, baseSticker.getPath(), baseSticker.getWidth(),baseSticker.getHeight());
        if (baseChildView.getType() == MaterialTypeEnum.STICKER ||
                baseChildView.getType() == MaterialTypeEnum.SUBTITLE
                || baseChildView.getType() == MaterialTypeEnum.PIP_PIC) {

            if (baseSticker instanceof SubtitleSticker) {
                SubtitleSticker subtitleSticker = (SubtitleSticker) baseSticker;
                subtitleSticker.getView();
                baseChildView.setView(subtitleSticker.getView());
            } else
                baseChildView.getIv();
        }
        baseChildView.setxMirror(baseSticker.getXMirror());
        baseChildView.setyMirror(baseSticker.getYMirror());
        try {
            Logger2.e("trace02","191119q-SubtitleView-addView-sticker.getBindingId()->"+baseSticker.getBindingId());

        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean applyScale = false;
        if(EditorController.getInstance().mReUndoType == EditorController.ReUndoType.nothing){
            if(TextUtils.isEmpty(baseSticker.getBindingId())){
                editor_context.getInstance().addSticker(baseSticker, false, false);
            }else
                editor_context.getInstance().addSticker(baseSticker, false, false);
        }

        if (bitmapSource != null) {
            baseChildView.bitmap = bitmapSource;
        }

        if (isSelect) {
            selectedIndex = layerIndex;
        }
        baseChildView.childId = layerIndex;
        baseChildView.startTime = startTime;
        baseChildView.endTime = endTime;
        pendingReset = false;
        if(baseChildView.getType() == MaterialTypeEnum.SUBTITLE) {
            if (baseSticker instanceof SubtitleSticker) {
                SubtitleSticker subtitleSticker = (SubtitleSticker) baseSticker;
                if (subtitleSticker.getView() != null) {
                    BaseSubtitleRelativeView baseSubtitleRelativeView = (BaseSubtitleRelativeView) subtitleSticker.getView();
                    if(baseSubtitleRelativeView != null){
                        int childWidth = baseSubtitleRelativeView.getJsonWidth();
                        int childHeight = baseSubtitleRelativeView.getJsonHeight();
                        if(childWidth>0 && childHeight>0){
                            baseSticker.setWidth(childWidth);
                            baseSticker.setHeight(childHeight);
                            //We only consider the default state
                            if(translateY == 0 && degree == 0 && translateX == 0 && scaleNons ==1){
                                setPosition( baseSubtitleRelativeView.getPosition(), childWidth, childHeight, baseChildView);
                            }
                        }
                    }
                }
            }

            if (baseSticker.getWidth() > 0 && baseSticker.getHeight() > 0) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(baseSticker.getWidth() + baseChildView.getMargin(), baseSticker.getHeight() + baseChildView.getMargin());
                lp.gravity = Gravity.CENTER;
                baseChildView.setLayoutParams(lp);
            } else {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                baseChildView.setLayoutParams(lp);
            }

            if (baseSticker != null) {
                Logger2.d("mtest", "addView  sticker.screenChangePer: " + baseSticker.screenChangePer + "  sticker.areaHeight: " + baseSticker.areaHeight + "  surfaceViewHeight: " + centreYPer);

                if(baseSticker.textTemplateHeightPx > 0){//文字模板
                    baseChildView.setTranslateX(baseChildView.getTranslateX());
                    baseChildView.setTranslateY(baseChildView.getTranslateY());

                    baseChildView.setTranslationX(baseChildView.getTranslateX());
                    baseChildView.setTranslationY(baseChildView.getTranslateY());
                    applyViewScale(baseChildView, baseChildView.getScaleFactor());

                    applyScale = true;
                } else if (baseSticker.areaHeight > 0 && centreYPer > 0 && baseSticker.areaHeight != centreYPer) {
                    float per = centreYPer * 1.0f / baseSticker.areaHeight;
                    Logger2.d("mtest", "addView  sticker: " + baseSticker.getIndex() + "  recover位置大小 :" + per + " baseChildView.getTranslateY()：" + baseChildView.getTranslateY() + " baseChildView.getScaleFactor()： " + baseChildView.getScaleFactor());
                    if(!baseSticker.draftTemplateChange) {
                        baseChildView.setTranslateX(baseChildView.getTranslateX() * per);
                        baseChildView.setTranslateY(baseChildView.getTranslateY() * per);

                        baseChildView.setTranslationX(baseChildView.getTranslateX());
                        baseChildView.setTranslationY(baseChildView.getTranslateY());
                    }
                    baseSticker.areaHeight = 0;
                    float scaleThis = baseChildView.getScaleFactor() * per;
                    applyViewScale(baseChildView, scaleThis);
                    applyScale = true;
                }
            }
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            baseChildView.setLayoutParams(lp);
        }

        Logger2.i("trace02","210413p-SubtitleView-addView-a2-addViewByLayer->");
        addViewByLayer(baseChildView);

        // 添加pip smallview
        if (baseChildView.getType() == MaterialTypeEnum.PIP_PIC || type_add == MaterialTypeEnum.PIP_VIDEO) {

            updateChildSize(baseChildView,baseSticker.getWidth(),baseSticker.getHeight());

            //恢复大小 origin
            baseSticker.width_original = baseSticker.getWidth();
            baseSticker.height_original = baseSticker.getHeight();


        } else if (baseChildView.getType() == MaterialTypeEnum.STICKER) { // 矫正位置宽度

            if ((baseSticker.getWidth()==0 || baseSticker.getHeight()==0) && null != bitmapSource) {
                int bitmapWidth = bitmapSource.getWidth();
                int bitmapHeight = bitmapSource.getHeight();
                baseSticker.setWidth(bitmapWidth);
                baseSticker.setHeight(bitmapHeight);
                baseSticker.width_original = bitmapWidth;
                baseSticker.height_original = bitmapHeight;

            }

            updateChildSize(baseChildView, baseSticker.getWidth(),baseSticker.getHeight());
        }

        childViews.put(layerIndex, baseChildView);

        if (isSelect && type_add == MaterialTypeEnum.SUBTITLE) {
            showView(layerIndex, bitmapSource, true, true);
        } else if (isSelect && (type_add == MaterialTypeEnum.STICKER|| type_add == MaterialTypeEnum.PIP_PIC)) {
            showView(layerIndex, bitmapSource, true, true);
        } else if (type_add == MaterialTypeEnum.PIP_VIDEO && isSelect) {
            showView(layerIndex, bitmapSource, true, true);
        }
        if (baseChildView.getType() == MaterialTypeEnum.STICKER ||
                baseChildView.getType() == MaterialTypeEnum.SUBTITLE
                || baseChildView.getType() == MaterialTypeEnum.PIP_PIC) {
            if (baseChildView.getType() != MaterialTypeEnum.SUBTITLE || !applyScale) {
                if (scaleNons >= 1.0f) {
                    if(baseChildView.getRlActionContainer() != null){
                        baseChildView.getRlActionContainer().setScaleX(scaleNons);
                        baseChildView.getRlActionContainer().setScaleY(scaleNons);
                    }
                } else {
                    baseChildView.setScaleX(scaleNons);
                    baseChildView.setScaleY(scaleNons);
                }
            }
        }
        {
            syncViewToSticker(baseChildView);
        }
        EventBusHelper.post(new EventbusEvents.MoveEvent());
        return baseChildView;
    }

    // Brings the control box in line with the child view; -1 means the selected child.
    void syncControlAction(ActionType type, int id) {
        int childId = id == -1 ? selectedIndex : id;
        BaseChildView view = childViews.get(childId);
        if (view != null) {
            if (type != null && type != ActionType.NONE) {
                if (type == ActionType.ROTATE) {
                    controlActionView.setRotation(view.getRotation());
                } else if (type == ActionType.SCALE) {
                    int border = view.borderWidthPx;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) controlActionView.getLayoutParams();
                    layoutParams.width = (int) (view.getRlActionContainer().getWidth() * view.getScaleFactor())
                            + view.getMargin() + border;
                    layoutParams.height = (int) (view.getRlActionContainer().getHeight() * view.getScaleFactor())
                            + view.getMargin() + border;
                    controlActionView.setLayoutParams(layoutParams);
                } else if (type == ActionType.MOVE) {
                    controlActionView.setTranslationX(view.getTranslationX());
                    controlActionView.setTranslationY(view.getTranslationY());
                }
            } else {
                if (view.getRlActionContainer().getWidth() == 0) {
                    return;
                }
                int border = view.borderWidthPx;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) controlActionView.getLayoutParams();
                layoutParams.width = (int) (view.getRlActionContainer().getWidth() * view.getScaleFactor())
                        + view.getMargin() + border;
                layoutParams.height = (int) (view.getRlActionContainer().getHeight() * view.getScaleFactor())
                        + view.getMargin() + border;
                controlActionView.setLayoutParams(layoutParams);
                controlActionView.setRotation(view.getRotateDeg());
                controlActionView.setTranslationX(view.getTranslateX());
                controlActionView.setTranslationY(view.getTranslateY());
                view.getTranslateY();
            }
        }
    }

    // Resizes the child's container, action window and itself; sizes <= 0 are left unchanged.
    private void updateChildSize(BaseChildView view, int width, int height) {
        if (view == null) {
            return;
        }
        // Picture-in-picture children are sized by setStickerViewSize, and none of the steps below run
        // for them.
        if (view.type == MaterialTypeEnum.PIP_VIDEO) {
            setStickerViewSize(view, false, width, height);
            return;
        }
        float scaleFactor = view.getScaleFactor();
        if (scaleFactor >= 1.0F) {
            if (view.getRlActionContainer() != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getRlActionContainer()
                        .getLayoutParams();
                if (width > 0) {
                    layoutParams.width = width;
                }
                if (height > 0) {
                    layoutParams.height = height;
                }
                view.getRlActionContainer().setLayoutParams(layoutParams);
            }
            if (view.getRlActionWindow() != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getRlActionWindow()
                        .getLayoutParams();
                if (width > 0) {
                    layoutParams.width = (int) (width * scaleFactor + view.getMargin());
                }
                if (height > 0) {
                    layoutParams.height = (int) (height * scaleFactor + view.getMargin());
                }
                view.getRlActionWindow().setLayoutParams(layoutParams);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (width > 0) {
                layoutParams.width = (int) (width * scaleFactor + view.getMargin());
            }
            if (height > 0) {
                layoutParams.height = (int) (height * scaleFactor + view.getMargin());
            }
            view.setLayoutParams(layoutParams);
            view.requestLayout();
            view.invalidate();
        } else {
            if (view.getRlActionContainer() != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getRlActionContainer()
                        .getLayoutParams();
                if (width > 0) {
                    layoutParams.width = width;
                }
                if (height > 0) {
                    layoutParams.height = height;
                }
                view.getRlActionContainer().setLayoutParams(layoutParams);
            }
            if (view.getRlActionWindow() != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getRlActionWindow()
                        .getLayoutParams();
                if (width > 0) {
                    layoutParams.width = view.getMargin() + width;
                }
                if (height > 0) {
                    layoutParams.height = view.getMargin() + height;
                }
                view.getRlActionWindow().setLayoutParams(layoutParams);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (width > 0) {
                layoutParams.width = width + view.getMargin();
            }
            if (height > 0) {
                layoutParams.height = height + view.getMargin();
            }
            view.setLayoutParams(layoutParams);
            view.requestLayout();
            view.invalidate();
        }
    }

    public void setControlSelection(BaseChildView view, boolean selected) {
        final ControlActionView cav = mSelfSubtitleView.getControlActionView();
        if (cav != null) {
            cav.updateControlVisibility(view, selected);
        }
    }

    public void applyCurrentSubtitleAnimation(float duration) {
        applySubtitleAnimation((BaseChildView) null, duration);
    }

    public void applySubtitleAnimation(BaseChildView child, float duration) {
        // A null child means the selected one. currentChild is used only while its childId still
        // equals selectedIndex; otherwise the id is looked up in childViews.
        if (child == null) {
            child = currentChild;
            if (child != null) {
                if (child.childId != selectedIndex) {
                    child = childViews.get(selectedIndex);
                }
            } else {
                child = childViews.get(selectedIndex);
            }
        }

        if (child == null || child.getType() != MaterialTypeEnum.SUBTITLE) {
            return;
        }

        BaseSticker stickerView = child.getBaseSticker();
        if (stickerView instanceof SubtitleSticker) {
            buildSubtitleAnimation(child, (SubtitleSticker) stickerView, duration);
        }
    }

    private void buildSubtitleAnimation(BaseChildView child, BaseSticker stickerView, float duration) {
        recoverAnimation(child);

        SubtitleAnimaSet in = new SubtitleAnimaSet();
        in.setDuring(duration);
        {
            SubtitleFadeAnima fadeAlpha = new SubtitleFadeAnima(true);
            fadeAlpha.setValues(0, 1);
            in.addAnima(fadeAlpha);
        }

        SubtitleAnimaSet out = new SubtitleAnimaSet();
        out.setDuring(duration);
        {
            SubtitleFadeAnima fadeAlpha = new SubtitleFadeAnima(false);
            fadeAlpha.setValues(1, 0);
            out.addAnima(fadeAlpha);
        }

        stickerView.setSubtitleAnima(in, out);
    }

    private void buildMoveAnimation(BaseChildView child, BaseSticker stickerView, float duration,
                                    Point startPoint, Point midPoint, Point endPoint, boolean rotateView) {
        recoverAnimation(child);

        SubtitleAnimaSet in = new SubtitleAnimaSet();
        in.setDuring(duration);
        {
            SubtitleMoveAnima moveAnima = new SubtitleMoveAnima(true, rotateView);
            moveAnima.setPoints(startPoint, endPoint);
            in.addAnima(moveAnima);
        }
        {
            SubtitleFadeAnima fadeAlpha = new SubtitleFadeAnima(true);
            fadeAlpha.setValues(0, 1);
            in.addAnima(fadeAlpha);
        }

        SubtitleAnimaSet out = new SubtitleAnimaSet();
        out.setDuring(duration);
        {
            SubtitleFadeAnima fadeAlpha = new SubtitleFadeAnima(false);
            fadeAlpha.setValues(1, 0);
            out.addAnima(fadeAlpha);
        }
        {
            SubtitleMoveAnima moveAnima = new SubtitleMoveAnima(false, rotateView);
            moveAnima.setPoints(endPoint, midPoint);
            out.addAnima(moveAnima);
        }

        stickerView.setSubtitleAnima(in, out);
    }

    private void buildRotateAnimation(BaseChildView child, BaseSticker stickerView, float duration, float deg) {
        recoverAnimation(child);

        SubtitleAnimaSet in = new SubtitleAnimaSet();
        in.setDuring(duration);
        {
            SubtitleRotateAnima rotateAnima = new SubtitleRotateAnima(true);
            rotateAnima.setValues(deg - 90, deg);
            in.addAnima(rotateAnima);
        }
        {
            SubtitleFadeAnima fadeAlpha = new SubtitleFadeAnima(true);
            fadeAlpha.setValues(0, 1);
            in.addAnima(fadeAlpha);
        }

        SubtitleAnimaSet out = new SubtitleAnimaSet();
        out.setDuring(duration);
        {
            SubtitleFadeAnima fadeAlpha = new SubtitleFadeAnima(false);
            fadeAlpha.setValues(1, 0);
            out.addAnima(fadeAlpha);
        }
        {
            SubtitleRotateAnima rotateAnima = new SubtitleRotateAnima(false);
            rotateAnima.setValues(deg, deg + 90);
            out.addAnima(rotateAnima);
        }

        stickerView.setSubtitleAnima(in, out);
    }

    public void recoverAnimation(BaseChildView child) {
        if (child == null) {
            child = currentChild;
        }
        if (child == null) {
            return;
        }
        child.setAlpha(1);
        child.setRotation(child.getRotateDeg());
        child.setTranslationX(child.getTranslateX());
        child.setTranslationY(child.getTranslateY());

        if (child.getScaleFactor() != child.getScaleX()) {
            child.setScaleX(1);
            child.setScaleY(1);
            applyViewScale(child, child.getScaleFactor());
        }
        Logger2.i("abc02", "191016a-SubtitleView-recoverAnima_subtitle-99");
    }

    public BaseChildView updatePixelationPos(float left, float top, int shape,
                                             PixelationFragment value, BaseChildView pixelationBaseChildView) {
        Logger2.i("abc02", "190419px-SubtitleView-updatePixelationPos-pixelationBaseChildView->" + pixelationBaseChildView);
        if (pixelationBaseChildView != null) {

            try {
                Logger2.i("abc02",
                        "190419px-SubtitleView-updatePixelationPos-isPixelation->"
                                + pixelationBaseChildView.getBaseSticker().isPixelation());
            } catch (Exception e) {
                e.printStackTrace();
            }
            pixelationBaseChildView.updatePixelationPos(left, top, shape);
            pixelationBaseChildView.audioBean = value;
            return pixelationBaseChildView;
        }
        if (currentChild == null) {
            currentChild = childViews.get(selectedIndex);
        } else if (currentChild.childId != selectedIndex) {
            currentChild = childViews.get(selectedIndex);
        }
        if (currentChild != null) {
            currentChild.updatePixelationPos(left, top, shape);
            currentChild.audioBean = value;
        }
        // This is null when no child is registered under selectedIndex.
        return currentChild;
    }

    public void updateClipArray(float[] array) {
        // This is the same resync as the other current-child paths, and nothing is read when no
        // child exists for selectedIndex.
        if (currentChild == null) {
            currentChild = childViews.get(selectedIndex);
        } else if (currentChild.childId != selectedIndex) {
            currentChild = childViews.get(selectedIndex);
        }
        if (currentChild != null) {
            currentChild.readTranslation(array);
        }
    }

    private void copyClipValues(float[] clip, BaseSticker sticker) {
        clip[0] = sticker.transform_clip_left;
        clip[1] = sticker.transform_clip_top;
        clip[2] = sticker.transform_clip_right;
        clip[3] = sticker.transform_clip_bottom;
        clip[4] = sticker.transform_clip_center_x;
        clip[5] = sticker.transform_clip_center_y;
        clip[6] = sticker.clipPointLeftTop_x;
        clip[7] = sticker.clipPointLeftTop_y;
        clip[8] = sticker.clipPointRightTop_x;
        clip[9] = sticker.clipPointRightTop_y;
        clip[10] = sticker.clipPointLeftBottom_x;
        clip[11] = sticker.clipPointLeftBottom_y;
        clip[12] = sticker.clipPointRightBottom_x;
        clip[13] = sticker.clipPointRightBottom_y;
        clip[14] = sticker.clipWidth;
        clip[15] = sticker.clipHeight;
        clip[16] = sticker.transform_clip_width_origin;
        clip[17] = sticker.transform_clip_height_origin;

    }

    private void normalizeClipPoints(float[] clips,float videoWidth,float videoHeight, float offsetX,float offsetY) {
        float centerX = clips[4] * videoWidth, centerY = clips[5] * videoHeight;
        float x1 = clips[6] * videoWidth, y1 = clips[7] * videoHeight;
        float x2 = clips[8] * videoWidth, y2 = clips[9] * videoHeight;
        float x3 = clips[10] * videoWidth, y3 = clips[11] * videoHeight;
        float x4 = clips[12] * videoWidth, y4 = clips[13] * videoHeight;

        clips[4] = (centerX  + offsetX) / videoWidth;
        clips[5] = (centerY  + offsetY) / videoHeight;

        clips[6] = (x1 + offsetX) / videoWidth;
        clips[7] = (y1 + offsetY) / videoHeight;
        clips[8] = (x2 + offsetX) / videoWidth;
        clips[9] = (y2 + offsetY) / videoHeight;
        clips[10] = (x3 + offsetX) / videoWidth;
        clips[11] = (y3 + offsetY) / videoHeight;
        clips[12] = (x4 + offsetX) / videoWidth;
        clips[13] = (y4 + offsetY) / videoHeight;
    }

    // Rotates (rotatedX, rotatedY) around (x, y) in a y-up frame; the result keeps the flipped y.
    public static float[] rotatePoint(float x, float y, float rotatedX, float rotatedY, float degree){
        float middleX = x, middleY = -y;

        float[] point = new float[2];
        double radian = degree * 0.017453292F;

        point[0] = (rotatedX - middleX)*(float) Math.cos(radian) - (-rotatedY - middleY)*(float) Math.sin(radian) + middleX;
        point[1] = (rotatedX - middleX)*(float) Math.sin(radian) + (-rotatedY - middleY)*(float) Math.cos(radian) + middleY;

        return point;
    }

    // Rotates the four corners around the center; y is negated so the rotation runs in a y-up frame.
    private void rotateClipPoints(float[] clips, float videoWidth, float videoHeight, float degree) {

        float radian = 0.017453292F * degree;

        float centerX = clips[4] * videoWidth;
        float centerY = clips[5] * videoHeight;

        float left_top_x = clips[6] * videoWidth;
        float left_top_y = clips[7] * videoHeight;

        float right_top_x = clips[8] * videoWidth;
        float right_top_y = clips[9] * videoHeight;

        float left_bottom_x = clips[10] * videoWidth;
        float left_bottom_y = clips[11] * videoHeight;

        float right_bottom_x = clips[12] * videoWidth;
        float right_bottom_y = clips[13] * videoHeight;

        float middleX, middleY;
        middleX = centerX;
        middleY = -centerY;

        float dx = left_top_x - middleX;
        float dy = -left_top_y - middleY;
        clips[6] = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        clips[7] = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        dx = right_top_x - middleX;
        dy = -right_top_y - middleY;
        clips[8] = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        clips[9] = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        dx = left_bottom_x - middleX;
        dy = -left_bottom_y - middleY;
        clips[10] = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        clips[11] = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        dx = right_bottom_x - middleX;
        dy = -right_bottom_y - middleY;
        clips[12] = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        clips[13] = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        // dividing by the negated height turns y back
        float flippedHeight = -videoHeight;
        clips[6] /= videoWidth;
        clips[7] /= flippedHeight;

        clips[8] /= videoWidth;
        clips[9] /= flippedHeight;

        clips[10] /= videoWidth;
        clips[11] /= flippedHeight;

        clips[12] /= videoWidth;
        clips[13] /= flippedHeight;
    }

    // Same rotation as rotateClipPoints on unscaled values; the stored y values stay in the y-up frame.
    private void rotateClipArray(float[] clips, float degree){
        float radian = 0.017453292F * degree;

        float centerX = clips[4];
        float centerY = clips[5];

        float left_top_x = clips[6];
        float left_top_y = clips[7];

        float right_top_x = clips[8];
        float right_top_y = clips[9];

        float left_bottom_x = clips[10];
        float left_bottom_y = clips[11];

        float right_bottom_x = clips[12];
        float right_bottom_y = clips[13];

        float middleX, middleY;
        middleX = centerX;
        middleY = -centerY;

        float dx = left_top_x - middleX;
        float dy = -left_top_y - middleY;
        left_top_x = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        left_top_y = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        dx = right_top_x - middleX;
        dy = -right_top_y - middleY;
        right_top_x = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        right_top_y = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        dx = left_bottom_x - middleX;
        dy = -left_bottom_y - middleY;
        left_bottom_x = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        left_bottom_y = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        dx = right_bottom_x - middleX;
        dy = -right_bottom_y - middleY;
        right_bottom_x = (float) Math.cos(radian) * dx - (float) Math.sin(radian) * dy + middleX;
        right_bottom_y = dx * (float) Math.sin(radian) + dy * (float) Math.cos(radian) + middleY;

        clips[6] = left_top_x ;
        clips[7] = left_top_y ;

        clips[8] = right_top_x ;
        clips[9] = right_top_y;

        clips[10] = left_bottom_x ;
        clips[11] = left_bottom_y ;

        clips[12] = right_bottom_x;
        clips[13] = right_bottom_y;
    }

    public void addBottomIn() {
        // currentChild is refreshed from childViews when it is missing or holds a different id
        // than selectedIndex.
        BaseChildView child = currentChild;
        if (child == null) {
            currentChild = childViews.get(selectedIndex);

        } else if (child.childId != selectedIndex) {
            currentChild = childViews.get(selectedIndex);

        }

        if (currentChild != null) {
            if (currentChild.getType() != MaterialTypeEnum.PIP_VIDEO) {
                return;
            }
            BaseSticker stickerView = currentChild.getBaseSticker();
            float videoWidth = getWidth(),videoHeight = getHeight();
            float offsetX = 0, offsetY = getHeight() / 2;
            try {
                offsetY = currentChild.getLineOutView().getHeight() / 2f;
            } catch (Exception e) {
                Logger2.i("abc02", "190423pip-SubtitleView-addBottomIn-Exception->" + e.getMessage());
                e.printStackTrace();
            }
            stickerView.clip_anmia_start = new float[18];
            copyClipValues(stickerView.clip_anmia_start, stickerView);
            normalizeClipPoints(stickerView.clip_anmia_start, videoWidth, videoHeight, offsetX, offsetY);

            stickerView.clip_anmia_end = new float[18];

            copyClipValues(stickerView.clip_anmia_end, stickerView);
            normalizeClipPoints(stickerView.clip_anmia_end, videoWidth, videoHeight, offsetX, -offsetY);

        }
    }


    void calculatePosAndSavePIP(BaseChildView mViewB, boolean post, boolean handsUP) {

        Logger2.i("abc02", "200518p-SubtitleView-calculatePosAndSavePIP-01->");
        if (mViewB != null && mViewB.getType() == MaterialTypeEnum.PIP_VIDEO) {
            viewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
            viewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
            int l, t, w, h;
            Rect r = new Rect();
            mViewB.getHitRect(r);
            l = r.left + (int) mViewB.getIv().getX();
            t = r.top + (int) mViewB.getIv().getY();
            w = mViewB.getIv().getWidth();
            h = mViewB.getIv().getHeight();
            l = l + w / 2;
            t = t + h / 2;
            r = new Rect();
            mViewB.getDrawingRect(r);
            w = r.width();
            h = r.height();
            if (l == 0) {
                l = (int) viewWidth / 2;
                t = (int) viewHeight / 2;
                w = (int) mViewB.initWidth;
                h = (int) mViewB.initHeight;
            }
            BaseSticker sticker = StickerController.getInstance()
                    .getSticker(mViewB.childId);
            if (sticker != null) {
                Logger2.i("abc02", "200518p-SubtitleView-calculatePosAndSavePIP-do->");
                sticker.setPosition(l * 1.0 / viewWidth,
                        t * 1.0 / viewHeight,
                        (l + w) * 1.0 / viewWidth,
                        (t + h) * 1.0 / viewHeight);
                sticker.setRange(sticker.getStartTime(),
                        sticker.getEndTime());

                sticker.setScaleFactor(mViewB.mScaleFactor);
                sticker.setRotateDeg(mViewB.downX);
                sticker.setTranslateX(mViewB.downY);
                sticker.setTranslateY(mViewB.mOriginTranslateY);

                if (post) {
                    StickerController.getInstance().updateSticker(sticker, false);
                }
            }
        }

    }

    void setStickerViewSize(BaseChildView baseChildView, boolean scaleMark,int stickerViewWidth, int stickerViewHeight) {
        Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "stickerViewWidth-" + ">" + stickerViewWidth + "-stickerViewHeight-" + ">" + stickerViewHeight
                + "-scaleMark-" + ">" + scaleMark);
        if (baseChildView == null) {
            return;
        }
        if (baseChildView.getIv() != null) {
            RelativeLayout.LayoutParams sticker_iv_params = (RelativeLayout.LayoutParams) baseChildView.getIv().getLayoutParams();
            if (stickerViewWidth > 0) {
                sticker_iv_params.width = stickerViewWidth;
            }
            if (stickerViewHeight > 0) {
                sticker_iv_params.height = stickerViewHeight;
            }
            baseChildView.getIv().setLayoutParams(sticker_iv_params);
        }
        RelativeLayout.LayoutParams rlActionBox_params = (RelativeLayout.LayoutParams) baseChildView.getRlActionBox().getLayoutParams();
        if (stickerViewWidth > 0) {
            rlActionBox_params.width = stickerViewWidth + baseChildView.getMargin();
        }
        if (stickerViewHeight > 0) {
            rlActionBox_params.height = stickerViewHeight + baseChildView.getMargin();
        }
        baseChildView.getRlActionBox().setLayoutParams(rlActionBox_params);
        FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
        if (stickerViewWidth > 0) {
            childParams.width = stickerViewWidth + baseChildView.getMargin();
        }
        if (stickerViewHeight > 0) {
            childParams.height = stickerViewHeight + baseChildView.getMargin();
        }
        // 根据轴心点的百分比，重新设置轴心点
        float pivotX_new = baseChildView.sticker.pivotPerX * childParams.width;
        float pivotY_new = baseChildView.sticker.pivotPerY * childParams.height;
        Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "pivotPerX-" + ">" + baseChildView.sticker.pivotPerX
                + "-pivotPerY-" + ">" + baseChildView.sticker.pivotPerY);
        Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "pivotX_new-" + ">" + pivotX_new
                + "-pivotY_new-" + ">" + pivotY_new);
        baseChildView.setPivotX(pivotX_new);
        baseChildView.setPivotY(pivotY_new);

        baseChildView.setLayoutParams(childParams);
        Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "params.width-" + ">" + childParams.width + "-params.height-" + ">" + childParams.height);

        // 根据缩放后的尺寸做位置偏移，修改 translateX,translateY
        if (scaleMark) {
            int xy_SubtitleView[] = location;
            float pivotX_new_1 =baseChildView.location[0] - xy_SubtitleView[0];
            float pivotY_new_1 = baseChildView.location[1] - xy_SubtitleView[1];
            Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "baseChildView.xy_center_start_scale[0]-" + ">" + baseChildView.location[0]
                    + "-xy_SubtitleView[0]-" + ">" + location[0]);

            RelativeLayout.LayoutParams rlActionBoxParams = (RelativeLayout.LayoutParams) baseChildView.getRlActionBox().getLayoutParams();
            int leftMargin = rlActionBoxParams.leftMargin;
            int topMargin = rlActionBoxParams.topMargin;
            int rightMargin = rlActionBoxParams.rightMargin;
            int bottomMargin = rlActionBoxParams.bottomMargin;
            Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "leftMargin-" + ">" + leftMargin + "-topMargin-" + ">" + topMargin);
            int stickerIvWidth = childParams.width - leftMargin - rightMargin;
            int stickerIvHeight = childParams.height - topMargin - bottomMargin;

            float xLeft = pivotX_new_1 - stickerIvWidth/2-leftMargin;
            float yTop = pivotY_new_1 - stickerIvHeight/2-topMargin;
            Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "xLeft-" + ">" + xLeft + "-yTop-" + ">" + yTop);
            float xCentreContent = xLeft+childParams.width/2;
            float yCentreContent = yTop+childParams.height/2;
            Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "xCentreContent-" + ">" + xCentreContent + "-yCentreContent-" + ">" + yCentreContent);
            float translateX_new = xCentreContent-getWidth()/2;
            float translateY_new = yCentreContent-getHeight()/2;
            Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "1-TranslationX-" + ">" + baseChildView.getTranslationX() + "-1-TranslationY-" + ">" + baseChildView.getTranslationY());
            baseChildView.setTranslationX(translateX_new);
            baseChildView.setTranslationY(translateY_new);
            Logger2.i(TAG, "SubtitleView-setStickerViewSizePIP-" + "TranslationX-" + ">" + translateX_new + "-TranslationY-" + ">" + translateY_new);
        }
    }

    public boolean dealTouchEvent(MotionEvent motionEvent, boolean anAction) {
        Logger2.i(TAG, "SubtitleView-dealTouchEventPIP-" + "1-event.getAction()-" + ">" + motionEvent.getAction());
        if (!editing) {
            if(isRecentCall()){
                return true;
            }
            return true;
        }
        if (currentChildView == null) {
            currentChildView = childViews.get(selectedIndex);
        } else if (currentChildView.childId != selectedIndex) {
            currentChildView = childViews.get(selectedIndex);
        }
        if (currentChildView==null){
            return true;
        }
        if (currentChildView.getBaseSticker()!=null && MediaStyle.tail==currentChildView.getBaseSticker().mediaStyle){
            return false;
        }
        // 尚未完成布局时，先按原始宽高设置子视图大小。
        if (currentChildView.getHeight() <= 0) {
            FrameLayout.LayoutParams fl_ParamsSticker = (FrameLayout.LayoutParams) currentChildView.getLayoutParams();
            fl_ParamsSticker.width = (int) currentChildView.getOriginWidth();
            fl_ParamsSticker.height = (int) currentChildView.getOriginHeight();
            currentChildView.setLayoutParams(fl_ParamsSticker);
            currentChildView.requestLayout();
            currentChildView.invalidate();
        }

        if (currentChildView != null && currentChildView.getBaseSticker() != null
                && currentChildView.getBaseSticker().hasKeyFrame()) {
            if (((currentChildView.getForceHideState()) || currentChildView.getVisibility() != View.VISIBLE)) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    ToastUtils.showToast(AssetUtils.getString(R.string.have_keyframe_cannot_edit));
                }
                return true;
            }
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (currentChildView.getRlActionBox().getVisibility() == View.VISIBLE) {
                    float halfWidth = getWidth() / 2;
                    float halfHeight = getHeight() / 2;
                    View rlActionBox = currentChildView.getRlActionBox();
                    RelativeLayout.LayoutParams rlActionBox_params =(RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();
                    float rlActionBox_X_pip = halfWidth - rlActionBox_params.leftMargin -rlActionBox.getWidth() / 2 + currentChildView.getWidth() / 2;
                    float rlActionBox_Y_pip = halfHeight -rlActionBox_params.topMargin-rlActionBox.getHeight() / 2+ currentChildView.getHeight() / 2;
                    lineHelper.setPipTranslation(rlActionBox_X_pip - halfWidth,rlActionBox_Y_pip - halfHeight);
                }
                if (childViews == null || childViews.size() <= 0) {
                    return false;
                }
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if ((System.currentTimeMillis() - lastTouchTime) < 200 && childViews.get(selectedIndex) != null && audioHelper != null) {
                    return true;
                } else if ((System.currentTimeMillis() - lastTouchTime) < 200 && childViews.get(selectedIndex) != null && childViews.get(selectedIndex).selected &&
                        childViews.get(selectedIndex).pressed) {
                    // 短按已选中的子视图
                    Logger2.i(TAG, "SubtitleView-dealTouchEventPIP-" + "ACTION_UP" + "-A-" + ">");
                    selectListener.onClick(childViews.get(selectedIndex).childId);
                    childViews.get(selectedIndex).pressed = false;
                    if (lineHelper != null) {
                        lineHelper.hideReferenceLine();
                    }
                    lineVisible = false;
                    mSelfSubtitleView.invalidate();
                    return true;
                } else if ((System.currentTimeMillis() - lastTouchTime) < 200 && !childViews.get(selectedIndex).pressed) {
                    // 短按空白处，取消选中
                    Logger2.i(TAG, "SubtitleView-dealTouchEventPIP-" + "ACTION_UP" + "-B-" + ">");
                    if (selectListener != null) {
                        selectListener.onPreRemove();
                    }
                    unselectCurrentView();
                    if (selectListener != null) {
                         selectListener.onSelected(-1);
                    }
                    if (lineHelper != null) {
                        lineHelper.hideReferenceLine();
                    }
                    lineVisible = false;
                    mSelfSubtitleView.invalidate();
                }

                if (childViews.get(selectedIndex) != null) {
                    childViews.get(selectedIndex).pressed = false;
                }
                break;
        }

        if (currentChildView!=null&&currentChildView.isEnabled()){
            gestureDetector.onTouchEvent_PIP(motionEvent, currentChildView);
        }
        return true;
    }

    private void onChildSizeChanged(final BaseChildView hBaseChildView, int w, int h, int oldw, int oldh, float x_flt_1_pip, float y_flt_1_pip) {

        if (ImageUtils.isYuvLibAvailable()) {
            hBaseChildView.setBackground(Tools.createRoundDrawable(570425599, 0, 3, 872349696));
        }

        View rlActionBox = hBaseChildView.getRlActionBox();
        View lineOutView = hBaseChildView.getLineOutView();
        RelativeLayout.LayoutParams lineOutViewParams = (RelativeLayout.LayoutParams) lineOutView.getLayoutParams();

        int width_lineOut = lineOutView.getWidth();
        Logger2.e(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "===================start=============================-" + ">" : "");
        Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "getRlActionWindow.getVisibility()-" + ">" + hBaseChildView.getRlActionWindow().getVisibility() + "-lineOutView.getVisibility()-" + ">" + lineOutView.getVisibility() + "-width_lineOut-" + ">" + width_lineOut + "-hBaseChildView.width_lineOut_temp-" + ">" + hBaseChildView.zIndex + "-hBaseChildView.width-" + ">" + hBaseChildView.initWidth + "-hBaseChildView.height-" + ">" + hBaseChildView.initHeight : "");
        if (width_lineOut <= 0) {
            return;
        }

        if (hBaseChildView.getRlActionWindow().getVisibility() != View.VISIBLE) {
            return;
        }
        hBaseChildView.zIndex = width_lineOut;

        float x_centre_show, y_centre_show;
        float x_centre_allPip, y_centre_allPip; //相对于视频索引0，0 左上角为基础点。
        float width_show, height_show;
        float width_baseView, height_baseView;

        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();
        Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "d--w-" + ">" + w + "-h-" + ">" + h + "-hBaseChildView.mBaseSticker.clipWidth-" + ">" + hBaseChildView.sticker.clipWidth : "");
        if (hBaseChildView.sticker.clipWidth != -100000.0F) {
            x_centre_show = w * hBaseChildView.sticker.transform_clip_center_x;//显示中心坐标x
            y_centre_show = h * hBaseChildView.sticker.transform_clip_center_y;//显示中心坐标y
            width_show = w * hBaseChildView.sticker.clipWidth;  //显示宽度
            height_show = h * hBaseChildView.sticker.clipHeight;  //显示高度
            width_baseView = w * hBaseChildView.sticker.transform_clip_width_origin;
            height_baseView = h * hBaseChildView.sticker.transform_clip_height_origin;
            mParams.leftMargin = (int) Math.abs((width_baseView * hBaseChildView.sticker.transform_clip_left));
            if (mParams.leftMargin < 0) {
                mParams.leftMargin = 0;
            }
            mParams.rightMargin = (int) Math.abs((width_baseView * hBaseChildView.sticker.transform_clip_right));
            if (mParams.rightMargin < 0) {
                mParams.rightMargin = 0;
            }

            mParams.topMargin = (int) Math.abs(height_baseView * hBaseChildView.sticker.transform_clip_top);
            if (mParams.topMargin < 0) {
                mParams.topMargin = 0;
            }
            mParams.bottomMargin = (int) Math.abs((height_baseView * hBaseChildView.sticker.transform_clip_bottom));
            if (mParams.bottomMargin < 0) {
                mParams.bottomMargin = 0;
            }
            mParams.width = (int) width_baseView;
            mParams.height = (int) height_baseView;
            // 含裁剪边距在内的整体区域中心
            float x1 = x_centre_show - width_show / 2 - mParams.leftMargin;
            float x2 = x_centre_show + width_show / 2 + mParams.rightMargin;
            float y1 = y_centre_show - height_show / 2 - mParams.topMargin;
            float y2 = y_centre_show + height_show / 2 + mParams.bottomMargin;
            x_centre_allPip = (x1 + x2) / 2;
            y_centre_allPip = (y1 + y2) / 2;
            Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "clipWidth-" + "transform_clip_center_x-" + ">" + hBaseChildView.sticker.transform_clip_center_x + "-transform_clip_center_y-" + ">" + hBaseChildView.sticker.transform_clip_center_y + "-clipWidth-" + ">" + hBaseChildView.sticker.clipWidth + "-clipHeight-" + ">" + hBaseChildView.sticker.clipHeight : "");

        } else {  // 没有裁剪
            float per_wh_play = ((float) w) / h;
            float per_wh_self = hBaseChildView.sticker.width_original / hBaseChildView.sticker.height_original;
            x_centre_allPip = hBaseChildView.sticker.getCentreX_Per() * w;
            y_centre_show = hBaseChildView.sticker.getCentreY_Per() * h;//显示中心坐标y
            float scale = hBaseChildView.sticker.getScalePIP();
            if (per_wh_self > per_wh_play) { //宽高比大于播放区域时按宽度填充
                width_show = w * scale;
                height_show = width_show / per_wh_self;
            } else { //小于或等于都使用高度填充
                height_show = h * scale;
                width_show = height_show * per_wh_self;
            }
            Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "clipWidth-no-" + "hBaseChildView.mBaseSticker.width_original-" + ">" + hBaseChildView.sticker.width_original + "-hBaseChildView.mBaseSticker.height_original-" + ">" + hBaseChildView.sticker.height_original + "-hBaseChildView.mBaseSticker.getCentreX_Per()-" + ">" + hBaseChildView.sticker.getCentreX_Per() + "-hBaseChildView.mBaseSticker.getCentreY_Per()-" + ">" + hBaseChildView.sticker.getCentreY_Per() + "-hBaseChildView.mBaseSticker.getScalePIP()-" + ">" + hBaseChildView.sticker.getScalePIP() + "-per_wh_play-" + ">" + per_wh_play + "-per_wh_self-" + ">" + per_wh_self + "-width_original-" + ">" + hBaseChildView.sticker.width_original + "-height_original-" + ">" + hBaseChildView.sticker.height_original + "-getCentreX_Per-" + ">" + hBaseChildView.sticker.getCentreX_Per() + "-getCentreY_Per-" + ">" + hBaseChildView.sticker.getCentreY_Per() + "-scale-" + ">" + scale : "");
            x_centre_show = x_centre_allPip;
            width_baseView = width_show;
            height_baseView = height_show;
            y_centre_allPip = y_centre_show;
        }

        Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "width_lineOut-" + ">" + width_lineOut + "-hBaseChildView.width_lineOut_temp-" + ">" + hBaseChildView.zIndex + "-hBaseChildView.width-" + ">" + hBaseChildView.initWidth + "-hBaseChildView.height-" + ">" + hBaseChildView.initHeight + "-x_centre_show-" + ">" + x_centre_show + "-y_centre_show-" + ">" + y_centre_show + "-x_centre_allPip-" + ">" + x_centre_allPip + "-y_centre_allPip-" + ">" + y_centre_allPip : "");

        width_baseView = width_baseView + hBaseChildView.getMargin();
        height_baseView = height_baseView + hBaseChildView.getMargin();
        lineOutViewParams.width = (int) width_show;
        lineOutViewParams.height = (int) height_show;

        Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "mParams.leftMargin-" + ">" + mParams.leftMargin + "-mParams.rightMargin-" + ">" + mParams.rightMargin + "-mParams.topMargin-" + ">" + mParams.topMargin + "-mParams.bottomMargin-" + ">" + mParams.bottomMargin + "-mParams.width-" + ">" + mParams.width + "-mParams.height-" + ">" + mParams.height : "");

        float x_baseView = x_centre_allPip - width_baseView / 2;
        float y_baseView = y_centre_allPip - height_baseView / 2;
        float x_flt_1_pip_1 = x_centre_allPip - getWidth() / 2;
        float y_flt_1_pip_1 = y_centre_allPip - getHeight() / 2;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hBaseChildView.getLayoutParams();
        params.width = (int) width_baseView;
        params.height = (int) height_baseView;

        hBaseChildView.initWidth = params.width;
        hBaseChildView.initHeight = params.height;

        RelativeLayout.LayoutParams params_temp = (RelativeLayout.LayoutParams) (hBaseChildView.getRlActionBox()).getLayoutParams();
        FrameLayout.LayoutParams params_temp_baseView = (FrameLayout.LayoutParams) (hBaseChildView.getLayoutParams());
        float x_BaseView_Pivot_1 = (float) ((lineOutViewParams.width) / 2 + params_temp.leftMargin + hBaseChildView.getHalfMargin());
        float y_BaseView_Pivot_1 = (float) ((lineOutViewParams.height) / 2 + params_temp.topMargin + hBaseChildView.getHalfMargin());

        Rect mRectOld = new Rect();
        hBaseChildView.getHitRect(mRectOld);

        Logger2.i(TAG,Logger2.mark?"200519pip-SubtitleView-onSizeChanged-in-" + "translateX_baseView-" + ">" + x_flt_1_pip_1 + "-translateY_baseView-" + ">" + y_flt_1_pip_1 : "");
        hBaseChildView.setPivotX(x_BaseView_Pivot_1);
        hBaseChildView.setPivotY(y_BaseView_Pivot_1);
        Rect mRectNew = new Rect();
        hBaseChildView.getHitRect(mRectNew);

        int x_left_old = mRectOld.left;
        int x_left_new = mRectNew.left;
        int y_top_old = mRectOld.top;
        int y_top_new = mRectNew.top;
        Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in-" + "mRectOld.toString()-" + ">" + mRectOld.toString() + "-mRectNew.toString()-" + ">" + mRectNew.toString() : "");

        float x_flt_1_pip_2_step2_translation_baseView = x_flt_1_pip_1 + 0;
        float y_flt_1_pip_2_step2_translation_baseView = y_flt_1_pip_1 + 0;

        hBaseChildView.setTranslateX(x_flt_1_pip_2_step2_translation_baseView);
        hBaseChildView.setTranslateY(y_flt_1_pip_2_step2_translation_baseView);

        Logger2.i(TAG, Logger2.mark ? "200519pip-SubtitleView-onSizeChanged-in" + "\n" +
                        "-x_centre_show_new-" + ">" + x_centre_show  + "-y_centre_show_new-" + ">" + y_centre_show + "-width_show_new-" + ">" + width_show + "-height_show_new-" + ">" + height_show + "\n" +
                        "-translateX_baseView_will-" + ">" + x_flt_1_pip_2_step2_translation_baseView + "-translateY_baseView_will-" + ">" + y_flt_1_pip_2_step2_translation_baseView + "-x_baseView-" + ">" + x_baseView + "-y_baseView-" + ">" + y_baseView + "-width_baseView-" + ">" + width_baseView+ "-height_baseView-" + ">" + height_baseView+ "\n" +
                        "-hBaseChildView.getX()-" + ">" + hBaseChildView.getX() + "-hBaseChildView.getY()-" + ">" + hBaseChildView.getY()+ "-hBaseChildView.getWidth()-" + ">" + hBaseChildView.getWidth() + "-hBaseChildView.getHeight()-" + ">" + hBaseChildView.getHeight()+ "-hBaseChildView.getTranslateX()-" + ">" + hBaseChildView.getTranslateX() + "-hBaseChildView.getTranslateY()-" + ">" + hBaseChildView.getTranslateY() +"\n" : "");

        hBaseChildView.setRotateDeg(hBaseChildView.sticker.getRotateDeg());
        hBaseChildView.setRotation(hBaseChildView.sticker.getRotateDeg());

        hBaseChildView.getViewTreeObserver().addOnGlobalLayoutListener(new PipLayoutListener(this, hBaseChildView, x_flt_1_pip_2_step2_translation_baseView, y_flt_1_pip_2_step2_translation_baseView));
        this.postDelayed(new PipLayoutRunnable(this, hBaseChildView, x_flt_1_pip_2_step2_translation_baseView, y_flt_1_pip_2_step2_translation_baseView), 50);
    }


    public void updatePipPosition(float width_parent,float height_parent,float width_pip,float height_pip,float centreX,float centreY,BaseChildView baseChildView) {
        Logger2.i("dev02", "200426r-SubtitleView-updatePosPip" + "-width_parent->" + width_parent + "-height_parent->" + height_parent + "-width_pip->" + width_pip + "-height_pip->" + height_pip  + "-centreX->" + centreX + "-centreY->" + centreY);

        float hTranslateX = centreX - width_parent/2f;
        float hTranslateY = centreY - height_parent/2f;
        baseChildView.setTranslateX(hTranslateX);
        baseChildView.setTranslateY(hTranslateY);
        baseChildView.setTranslationX(hTranslateX);
        baseChildView.setTranslationY(hTranslateY);
        baseChildView.requestLayout();
        baseChildView.getLineOutView();
        View rlActionBox = baseChildView.getRlActionBox();
        RelativeLayout.LayoutParams actionBoxParams = (RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();
        //rlActionBox下的有效显示的margin值
        float leftMarginPIP = baseChildView.sticker.leftMarginPIP = actionBoxParams.leftMargin;
        float topMarginPIP = baseChildView.sticker.topMarginPIP = actionBoxParams.topMargin;
        float rightMarginPIP = baseChildView.sticker.rightMarginPIP = actionBoxParams.rightMargin;
        float bottomMarginPIP = baseChildView.sticker.bottomMarginPIP = actionBoxParams.bottomMargin;
        float clip_ratio_width_pip = baseChildView.getWidth() - currentState;
        float clip_ratio_height_pip = baseChildView.getHeight() - currentState;
        float clip_left = leftMarginPIP / clip_ratio_width_pip;
        float clip_top = topMarginPIP / clip_ratio_height_pip;
        float clip_right = rightMarginPIP / clip_ratio_width_pip;
        float clip_bottom = bottomMarginPIP / clip_ratio_height_pip;

        //有效显示区域的四条边，相对于父View左上角
        float halfWidthPip = width_pip / 2f;
        float showRight = centreX + halfWidthPip - rightMarginPIP;
        float showLeft = centreX - halfWidthPip + leftMarginPIP;
        float centreX_show = showRight - showLeft;
        float halfHeightPip = height_pip / 2f;
        float showBottom = centreY + halfHeightPip - bottomMarginPIP;
        float showTop = centreY - halfHeightPip + topMarginPIP;
        float centreY_show = showBottom - showTop;
        Logger2.i("dev02","200426r-SubtitleView-updatePosPip-centreX_show->" +  centreX_show + "-centreY_show->" + centreY_show);
        float[] result_centreX_centreY = rotatePoint(centreX, centreY, centreX_show, centreY_show, baseChildView.sticker.getRotateDeg());
        Logger2.i("dev02","200426r-SubtitleView-updatePosPip-2-centreX_show->" +  result_centreX_centreY[0] + "-centreY_show->" + -result_centreX_centreY[1]);

        float centreX_show_width_parent_percent = (rlActionBox.getPivotX() + rlActionBox.getX() + (centreX - (currentState + width_pip) / 2f)) / width_parent;
        float centreY_show_height_parent_percent = (rlActionBox.getPivotY() + rlActionBox.getY() + (centreY - (currentState + height_pip) / 2f)) / height_parent;

        float clipPointLeftTop_x = showLeft / width_parent;
        float clipPointLeftTop_y = showTop / height_parent;
        float clipPointRightTop_x = showRight / width_parent;
        float clipPointRightTop_y = clipPointLeftTop_y;
        float clipPointLeftBottom_x = clipPointLeftTop_x;
        float clipPointLeftBottom_y = showBottom / height_parent;
        float clipPointRightBottom_x = clipPointRightTop_x;
        float clipPointRightBottom_y = clipPointLeftBottom_y;

        float clipWidth = (width_pip - leftMarginPIP - rightMarginPIP)/width_parent;
        float clipHeight = (height_pip - topMarginPIP - bottomMarginPIP)/height_parent;
        float transform_clip_width_origin = width_pip/width_parent;
        float transform_clip_height_origin = height_pip/height_parent;
        float[] clip_value = new float[]{clip_left * 1.0f,clip_top,clip_right,clip_bottom,centreX_show_width_parent_percent,
                centreY_show_height_parent_percent,clipPointLeftTop_x,clipPointLeftTop_y,clipPointRightTop_x,clipPointRightTop_y,
                clipPointLeftBottom_x,clipPointLeftBottom_y,clipPointRightBottom_x,clipPointRightBottom_y,clipWidth * 1.0f,clipHeight * 1.0f,
                transform_clip_width_origin,transform_clip_height_origin};
        float rotateDeg = baseChildView.sticker.getRotateDeg();
        rotateClipPoints(clip_value,width_parent,height_parent,rotateDeg);
        baseChildView.sticker.transform_clip_left = clip_value[0];
        baseChildView.sticker.transform_clip_top = clip_value[1];
        baseChildView.sticker.transform_clip_right = clip_value[2];
        baseChildView.sticker.transform_clip_bottom = clip_value[3];
        baseChildView.sticker.transform_clip_center_x = clip_value[4];
        baseChildView.sticker.transform_clip_center_y = clip_value[5];
        baseChildView.sticker.clipPointLeftTop_x = clip_value[6];
        baseChildView.sticker.clipPointLeftTop_y = clip_value[7];
        baseChildView.sticker.clipPointRightTop_x = clip_value[8];
        baseChildView.sticker.clipPointRightTop_y = clip_value[9];
        baseChildView.sticker.clipPointLeftBottom_x = clip_value[10];
        baseChildView.sticker.clipPointLeftBottom_y = clip_value[11];
        baseChildView.sticker.clipPointRightBottom_x = clip_value[12];
        baseChildView.sticker.clipPointRightBottom_y = clip_value[13];
        baseChildView.sticker.clipWidth = clip_value[14];
        baseChildView.sticker.clipHeight = clip_value[15];
        baseChildView.sticker.transform_clip_width_origin = clip_value[16];
        baseChildView.sticker.transform_clip_height_origin = clip_value[17];
        baseChildView.sticker.setCentreX_Per(centreX/width_parent);
        baseChildView.sticker.setCentreY_Per(centreY/height_parent);

        //缩放取旋转前的比例
        float mScale = width_parent/height_parent > width_pip/height_pip ? transform_clip_height_origin : transform_clip_width_origin;

        baseChildView.sticker.setScalePIP(mScale);
        editor_context.getInstance().updatePipSticker((PIPVideoSticker) baseChildView.getBaseSticker());
        Logger2.i("dev02", "200426r-SubtitleView-updatePosPip-99");
    }

    public void updatePipPositionByPercent(float width_parent,float height_parent,BaseChildView baseChildView) {
        //centreX,centreY基于画布左上角
        float centreX = width_parent * baseChildView.cachedPivotX;
        float centreY = height_parent * baseChildView.cachedPivotY;

        Logger2.i("dev02", "200426r-SubtitleView-updatePosPip" + "-width_parent->" + width_parent + "-height_parent->" + height_parent + "-centreX_show->" + centreX  + "-centreY_show->" + centreY
                + "\n-.centrePerX_show->" +  baseChildView.cachedPivotX + "-.centrePerY_show->" + baseChildView.cachedPivotY + "-.centrePerX->" + baseChildView.cachedTranslateX + "-.centrePerY->" + baseChildView.cachedTranslateY
                + "-.getRotateDeg->" + baseChildView.sticker.getRotateDeg());

        RelativeLayout.LayoutParams actionBoxParams = (RelativeLayout.LayoutParams) baseChildView.getRlActionBox().getLayoutParams();
        float leftMarginPIP = baseChildView.sticker.leftMarginPIP = actionBoxParams.leftMargin;
        float topMarginPIP = baseChildView.sticker.topMarginPIP = actionBoxParams.topMargin;
        float rightMarginPIP = baseChildView.sticker.rightMarginPIP = actionBoxParams.rightMargin;
        float bottomMarginPIP = baseChildView.sticker.bottomMarginPIP = actionBoxParams.bottomMargin;

        float clip_width_origin = baseChildView.getWidth() - currentState;
        float clip_height_origin = baseChildView.getHeight() - currentState;
        float clip_height = clip_height_origin - topMarginPIP - bottomMarginPIP;
        float centreX_show = baseChildView.centreOffsetX + centreX;
        float centreY_show = baseChildView.centreOffsetY + centreY;
        Logger2.i("dev02", "200426r-SubtitleView-updatePosPip" + "-width_parent->" + width_parent + "-height_parent->" + height_parent + "-centreX_show->" + centreX  + "-centreY_show->" + centreY
                + "\n-.centrePerX_show->" +  baseChildView.cachedPivotX + "-.centrePerY_show->" + baseChildView.cachedPivotY + "-.centrePerX->" + baseChildView.cachedTranslateX + "-.centrePerY->" + baseChildView.cachedTranslateY
                + "-.getRotateDeg->" + baseChildView.sticker.getRotateDeg());
        float centreX_show_left_top = baseChildView.clipLeftTopOffsetX + centreX;
        float centreY_show_left_top = baseChildView.clipLeftTopOffsetY + centreY;
        float centreX_show_right_top = baseChildView.clipRightTopOffsetX + centreX;
        float centreY_show_right_top = baseChildView.clipRightTopOffsetY + centreY;
        float centreX_show_left_bottom = baseChildView.clipLeftBottomOffsetX + centreX;
        float centreY_show_left_bottom = baseChildView.clipLeftBottomOffsetY + centreY;
        float clip_width = clip_width_origin - leftMarginPIP - rightMarginPIP;
        float centreX_show_right_bottom = baseChildView.clipRightBottomOffsetX + centreX;
        float centreY_show_right_bottom = baseChildView.clipRightBottomOffsetY + centreY;

        float clipWidth = clip_width/width_parent;
        float clipHeight = clip_height/height_parent;
        float transform_clip_width = clip_width_origin/width_parent;
        float transform_clip_height = clip_height_origin/height_parent;
        float[] clip_value = new float[]{leftMarginPIP/clip_width_origin,topMarginPIP/clip_height_origin,rightMarginPIP/clip_width_origin,bottomMarginPIP/clip_height_origin,
                centreX,centreY,centreX_show_left_top,centreY_show_left_top,centreX_show_right_top,centreY_show_right_top,
                centreX_show_left_bottom,centreY_show_left_bottom,centreX_show_right_bottom,centreY_show_right_bottom,
                clipWidth,clipHeight,transform_clip_width,transform_clip_height};
        float mScale = clip_value[16];

        baseChildView.sticker.transform_clip_left = clip_value[0];
        baseChildView.sticker.transform_clip_top = clip_value[1];
        baseChildView.sticker.transform_clip_right = clip_value[2];
        baseChildView.sticker.transform_clip_bottom = clip_value[3];
        baseChildView.sticker.transform_clip_center_x = centreX/width_parent;
        baseChildView.sticker.transform_clip_center_y = centreY/height_parent;
        baseChildView.sticker.clipPointLeftTop_x = clip_value[6]/width_parent;
        baseChildView.sticker.clipPointLeftTop_y = clip_value[7]/height_parent;
        baseChildView.sticker.clipPointRightTop_x = clip_value[8]/width_parent;
        baseChildView.sticker.clipPointRightTop_y = clip_value[9]/height_parent;
        baseChildView.sticker.clipPointLeftBottom_x = clip_value[10]/width_parent;
        baseChildView.sticker.clipPointLeftBottom_y = clip_value[11]/height_parent;
        baseChildView.sticker.clipPointRightBottom_x = clip_value[12]/width_parent;
        baseChildView.sticker.clipPointRightBottom_y = clip_value[13]/height_parent;
        baseChildView.sticker.clipWidth = clip_value[14];
        baseChildView.sticker.clipHeight = clip_value[15];
        baseChildView.sticker.transform_clip_width_origin = clip_value[16];
        baseChildView.sticker.transform_clip_height_origin = clip_value[17];

        //baseChildView的left,top是相对于父View的坐标
        float hTranslateX = centreX_show - width_parent/2f;
        float hTranslateY = centreY_show - height_parent/2f;
        baseChildView.setTranslateX(hTranslateX);
        baseChildView.setTranslateY(hTranslateY);
        baseChildView.setTranslationX(hTranslateX);
        baseChildView.setTranslationY(hTranslateY);
        baseChildView.requestLayout();
        Logger2.i("dev02", "200426r-SubtitleView-updatePosPip" + "-hTranslateX->" + hTranslateX + "-hTranslateY->" + hTranslateY);
        baseChildView.sticker.setCentreX_Per(centreX_show/width_parent);
        baseChildView.sticker.setCentreY_Per(centreY_show/height_parent);
        if (width_parent/height_parent > clip_width_origin/clip_height_origin) {
            baseChildView.getBaseSticker().widthToHuaFuMark = false;
            mScale = clip_value[17];
        } else {
            baseChildView.getBaseSticker().widthToHuaFuMark = true;
        }
        baseChildView.sticker.setScalePIP(mScale);

        Logger2.i("dev02", "200426r-SubtitleView-updatePosPip" + "-width_parent->" + width_parent + "-height_parent->" + height_parent + "-width_pip_all->" + clip_width_origin  + "-height_pip_all->" + clip_height_origin
                + "-mScale->" + mScale);

        editor_context.getInstance().updatePipSticker((PIPVideoSticker) baseChildView.getBaseSticker());
        Logger2.i("dev02", "200426r-SubtitleView-updatePosPip-99");
    }

    public void dealResolutionChanged(float width_parent,float height_parent) {
        Logger2.i("dev02","200426r-SubtitleView-dealResolutionChanged-01");
        if (TemplateFromDraftHelper.DraftToTemplateMark) {
            TemplateFromDraftHelper.setWH_surfaceView(getWidth(),getHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childView = this.getChildAt(i);
            if (!(childView instanceof BaseChildView)) {
                continue;
            }
            BaseChildView childViewFull = (BaseChildView) childView;
            if (childViewFull.getType() == MaterialTypeEnum.PIP_VIDEO || childViewFull.getType() == MaterialTypeEnum.DYNAMIC_STICKER
                    || childViewFull.getType() == MaterialTypeEnum.PIP_PIC || childViewFull.getType() == MaterialTypeEnum.STICKER
            ) {
                updatePipPositionByPercent(width_parent, height_parent, childViewFull);
                syncViewToSticker(childViewFull);
            } else if (childViewFull.getType() == MaterialTypeEnum.SUBTITLE || childViewFull.getType() == MaterialTypeEnum.WORDART) {
                Logger2.i("dev02","200426r-SubtitleView-dealResolutionChanged-SUBTITLE"
                        + "-centrePerX->" +  childViewFull.cachedTranslateX
                        + "-centrePerY->" + childViewFull.cachedTranslateY
                        + "-.getRotateDeg->" + childViewFull.sticker.getRotateDeg());
                float translateX = childViewFull.cachedTranslateX * width_parent - width_parent/2f;
                float translateY = childViewFull.cachedTranslateY * height_parent - height_parent/2f;
                childViewFull.setTranslateX(translateX);
                childViewFull.setTranslateY(translateY);
                childViewFull.setTranslationX(translateX);
                childViewFull.setTranslationY(translateY);
                childViewFull.requestLayout();
                if (childViewFull.sticker != null) {
                    childViewFull.sticker.areaHeight = 0;
                }
                syncViewToSticker(childViewFull);
                if (childViewFull.sticker != null) {
                    childViewFull.sticker.changeAnimaProperty(childViewFull);
                }
            }
        }
        editor_context.getInstance().deleteNoNeedRedo("dealResolutionChanged",new long[]{EditVideoScaleFragment.lastSureTime});
        EditorController.getInstance().monitorUndoRedo(true,true);
        editor_context.getInstance().refresh();
    }

    public static void logContent(String tag, String legoFile) {
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }

        if (!TextUtils.isEmpty(legoFile)) {
            StringBuilder buffer = new StringBuilder(tag);
            if (legoFile.contains("scaleFactor")) {
                int start = legoFile.indexOf("scaleFactor");
                int length = legoFile.length();
                int end = start + 90;
                if (length > end && start > 0) {
                    start--;
                    buffer.append("  content : " + legoFile.substring(start, end));
                }
            }
            if (legoFile.contains("screenChangePer")) {
                int start = legoFile.indexOf("screenChangePer");
                int length = legoFile.length();
                int end = start + 30;
                if (length > end && start > 0) {
                    start--;
                    buffer.append("  screenChangePer : " + legoFile.substring(start, end));
                }
            }
            Logger2.d("mtest", buffer.toString());

        }
    }

    //y坐标已取反，top大于bottom
    public static boolean isPointInRect(float x, float y, float left, float top, float right, float bottom) {
        return x >= left && x <= right && y >= bottom && y <= top;
    }

    public static class lineOutRelative extends RelativeLayout {
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }

        private BaseChildView baseChildView;

        public void setBaseChildView(BaseChildView baseChildView) {
            this.baseChildView = baseChildView;
        }

        public lineOutRelative(Context context) {
            super(context);
        }

        public lineOutRelative(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public lineOutRelative(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public lineOutRelative(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

    }

    public static class SubtitleViewTouchFull extends View {
        private SubtitleView subtitleView;

        public SubtitleViewTouchFull(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }
        public boolean touchEnabled = true;
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Logger2.i("dev02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-event.getAction()->" + event.getAction() );
            if (!touchEnabled) {
                return false;
            }
            if (subtitleView != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (subtitleView.currentChildView == null) {
                        subtitleView.currentChildView = subtitleView.childViews.get(subtitleView.selectedIndex);
                    } else if (subtitleView.currentChildView.childId != subtitleView.selectedIndex) {
                        subtitleView.currentChildView = subtitleView.childViews.get(subtitleView.selectedIndex);
                    }
                    subtitleView.getLocationOnScreen(subtitleView.centerPosition);
                }
                Logger2.i("dev02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-mSubtitleView.curBaseChildView>" + subtitleView.currentChildView);
                if (subtitleView.currentChildView != null) {
                    try {
                        if (subtitleView.currentChildView.getBaseSticker() != null&&MediaStyle.tail == subtitleView.currentChildView.getBaseSticker().mediaStyle) {
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (subtitleView.currentChildView.type == MaterialTypeEnum.PIP_VIDEO || subtitleView.currentChildView.type == MaterialTypeEnum.PIP_PIC) {//画中画视频 | 画中画图片
                        Logger2.i("dev02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-mBaseSticker.getTranslateX()->" +  subtitleView.currentChildView.sticker.getTranslateX() + "-mBaseSticker.getTranslateY()->" + subtitleView.currentChildView.sticker.getTranslateY() + "-curBaseChildView.getVisibility()->" + subtitleView.currentChildView.getVisibility() + "-curBaseChildView->" + subtitleView.currentChildView.toString());
                        int touchState = 0;
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            float xDown = event.getRawX();
                            float yDown = event.getRawY();
                            int[] pipRelativeOnScreen = new int[2];
                            subtitleView.getLocationOnScreen(pipRelativeOnScreen);
                            for (int i = 0; i < subtitleView.getChildCount(); i++) {
                                View baseChildView = subtitleView.getChildAt(i);
                                if (!(baseChildView instanceof BaseChildView)) {
                                    continue;
                                }
                                MaterialTypeEnum materialTypeEnum = ((BaseChildView) baseChildView).type;
                                if (materialTypeEnum == MaterialTypeEnum.PIP_VIDEO || materialTypeEnum == MaterialTypeEnum.PIP_PIC) {
                                    int[] childLineOutOffsetOnScreen = new int[2];
                                    ((BaseChildView) baseChildView).getLineOutView().getLocationOnScreen(childLineOutOffsetOnScreen);
                                    //按下点是否落在画中画的lineOut区域内
                                    if (SubtitleView.isPointInRect(xDown, -yDown, childLineOutOffsetOnScreen[0], -childLineOutOffsetOnScreen[1],
                                            childLineOutOffsetOnScreen[0] + (((BaseChildView) baseChildView).getLineOutView()).getWidth(),
                                            -(childLineOutOffsetOnScreen[1] + (((BaseChildView) baseChildView).getLineOutView()).getHeight()))) {
                                        touchState = 100;
                                        break;
                                    }
                                }
                            }
                        }
                        boolean result = subtitleView.dealTouchEvent(event,touchState == 100);
                        Logger2.i("dev02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-return-mark->" + result);
                        //true表示消费该事件，false表示允许事件继续传递
                        return result;
                    }
                }
            }
            Logger2.i("dev02","SubtitleView-SubtitleViewTouchFull-onTouchEvent-return-mark-2->" + false);
            return false;
        }

        public void setSubtitleView(SubtitleView subtitleView) {
            this.subtitleView = subtitleView;
        }
    }

    public class ControlActionView extends RelativeLayout {
        private RelativeLayout mActionBox;
        private RelativeLayout mActionWindow;
        private RelativeLayout mLineOut;
        private ImageView mEditButton;
        private ImageView mDeleteButton;
        private ImageView mRotateButton;
        private String mColor;
        private MaterialControlActionViewHelper mHelper;
        private int mMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 14);


        public ControlActionView(Context context) {
            super(context);
            mActionBox = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.subtitle_view_action_box, null);
            addView(mActionBox);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mActionBox.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            mActionBox.setLayoutParams(layoutParams);
            mActionWindow = mActionBox.findViewById(R.id.rlActionWindow);
            mEditButton = mActionBox.findViewById(R.id.ivEdit);
            mLineOut = mActionBox.findViewById(R.id.lineOut);
            mDeleteButton = mActionBox.findViewById(R.id.ivDelete);
            mRotateButton = mActionBox.findViewById(R.id.ivRotate);
            setVisibility(GONE);
            mHelper = new MaterialControlActionViewHelper(mActionBox);
        }

        public void setDeleteVisibility(boolean visible, BaseSticker s) {
            // 尾帧
            if (s != null && MediaStyle.tail == s.mediaStyle) {
                mDeleteButton.setVisibility(View.GONE);
                mRotateButton.setVisibility(View.GONE);
                mLineOut.setVisibility(View.GONE);
                return;
            }
            if (visible) {
                mDeleteButton.setVisibility(View.VISIBLE);
                mLineOut.setVisibility(View.VISIBLE);
            } else {
                mDeleteButton.setVisibility(View.GONE);
            }
        }

        public void setEditVisibility(boolean visible, BaseSticker s) {
            // 尾帧
            if (s != null && MediaStyle.tail == s.mediaStyle) {
                mEditButton.setVisibility(View.GONE);
                mRotateButton.setVisibility(View.GONE);
                mLineOut.setVisibility(View.GONE);
                mDeleteButton.setVisibility(View.GONE);
                return;
            }
            if (visible) {
                mEditButton.setVisibility(View.VISIBLE);
                mLineOut.setVisibility(View.VISIBLE);
            } else {
                mEditButton.setVisibility(View.GONE);
            }
        }

        public int getMargin() {
            return mMargin * 2;
        }

        public RelativeLayout getRlActionBox() {
            return mActionBox;
        }

        public RelativeLayout getRlActionWindow() {
            return mActionWindow;
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
        }

        public void updateControlVisibility(BaseChildView containerView, boolean visibility) {
            RelativeLayout control = getRlActionWindow();
            if (control == null || containerView == null || containerView.getBaseSticker() == null) {
                return;
            }
            ImageView leftResize = control.findViewById(R.id.ivLeftResize);
            ImageView topResize = control.findViewById(R.id.ivTopResize);
            ImageView rightResize = control.findViewById(R.id.ivRightResize);
            ImageView bottomResize = control.findViewById(R.id.ivBottomResize);
            ImageView hReveral = control.findViewById(R.id.ivHorizontalReveral);
            ImageView vReveral = control.findViewById(R.id.ivVerticalReveral);
            ImageView edit = control.findViewById(R.id.ivEdit);
            ImageView rotate = control.findViewById(R.id.ivRotate);
            ImageView delete = control.findViewById(R.id.ivDelete);

            // 尾帧 不选中
            if (!visibility || MediaStyle.tail == containerView.getBaseSticker().mediaStyle) {
                leftResize.setVisibility(View.GONE);
                topResize.setVisibility(View.GONE);
                rightResize.setVisibility(View.GONE);
                bottomResize.setVisibility(View.GONE);
                hReveral.setVisibility(View.GONE);
                vReveral.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                rotate.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                if (MediaStyle.tail == containerView.getBaseSticker().mediaStyle) {
                    mLineOut.setVisibility(View.GONE);
                } else {
                    mLineOut.setVisibility(View.VISIBLE);
                }
                return;
            }
            leftResize.setVisibility(View.GONE);
            topResize.setVisibility(View.GONE);
            rightResize.setVisibility(View.GONE);
            bottomResize.setVisibility(View.GONE);
            hReveral.setVisibility(View.GONE);
            vReveral.setVisibility(View.GONE);
            if (containerView.getType() == MaterialTypeEnum.SUBTITLE
                    || containerView.getType() == MaterialTypeEnum.WORDART) {
                edit.setVisibility(View.VISIBLE);
                BaseSticker sticker = containerView.getBaseSticker();
                if (sticker!=null && sticker instanceof XunfeiSubtitleSticker ){
                    updateControlActionState();
                }
            }
            rotate.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
            mLineOut.setVisibility(View.VISIBLE);
        }


        public void setOutlineColor(String color, BaseSticker s) {
            // 尾帧 不选中
            if (s != null && MediaStyle.tail == s.mediaStyle) {
                ((GradientDrawable) mLineOut.getBackground()).setStroke(0, 0, 1f, 1f);
                return;
            }
            if (TextUtils.isEmpty(color) || color.equals(mColor)) {
                return;
            }
            GradientDrawable drawable = (GradientDrawable) mLineOut.getBackground();
            drawable.setStroke(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 1), Color.parseColor(color),
                    ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 2),
                    ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 2));
            mColor = color;
        }
    }
}
