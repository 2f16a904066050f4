/*
 * Runs a filter (LUT) picker made of a strip of filter types, a strip of filters, an intensity
 * scale and an apply-to-all toggle. setData must supply the player host, clip index and listener
 * before the view is created, because initViews registers with the player host and loads
 * LutManager with the clip's lut as the current lut and the editor's global lut as the effect lut.
 * selectType and applyLutAtPosition write a chosen filter into the global lut and the clip luts
 * held by EditorController, and the selected state of checkAllView decides which mode applies.
 * onEditClosed and onPauseApply write the result back, and setPosition follows the playhead from
 * clip to clip.
 */
package com.media.editor.material.lut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseDialogFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.view.scaleview.HorizontalScaleScrollView;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LutDialogFragment extends BaseDialogFragment implements TimeListener, ConfigsCallback {
    /**
     * Shared instance handed out by getInstance and cleared in onDestroy; it is typed as the base
     * class, so getInstance casts it back.
     */
    protected static BaseDialogFragment sInstance = null;
    public static final String TAG = "LutDialogFragment";
    protected RecyclerView typeRecycler;
    LinearLayout checkAllView;
    protected RecyclerView barRecycler;
    protected LutTypeAdapter typeAdapter;
    protected LutItemAdapter barAdapter;
    protected LinearLayoutManager barLayoutManager;
    /**
     * barLayoutManager is attached to typeRecycler and this manager to barRecycler in initViews;
     * moveToPositionNext reads the visible item range from this one.
     */
    protected LinearLayoutManager barLayoutManagerNext;

    /**
     * Set in initViews to 70dp converted to pixels; moveToPositionNext uses it for its scroll
     * offsets.
     */
    protected int halfItemWidth;
    private EditTitleBarHolder titleBar;
    protected ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    protected Bitmap previewBitmap;
    private RelativeLayout topPanel;
    /**
     * Index into EditorController's clip list; it stays -1 until setData, which raises negative
     * values to 0, and setPosition reassigns it when the playhead moves into another clip.
     */
    protected int clipIndex = -1;
    protected LutSelectListener actionListener;

    public interface OnLutCheckedListener {
        void onLutChecked(String name, String type);
    }

    /**
     * Added to the label's left margin only in the branch of setPercentTextPosition where the seek
     * bar has no width yet.
     */
    protected int seekOffset = 0;
    protected PlayerChangeRegistrar playerHost;
    protected boolean fromEditor = false;
    /**
     * Timeline range of the clip at clipIndex as filled in by computeClipRange; setPosition
     * compares the playhead against it to detect leaving the clip.
     */
    protected long clipStartTime;
    protected long clipEndTime;
    private int unusedFlag;
    /**
     * Cleared in onDestroy so that later onVideoUpdateType calls stop refreshing the player.
     */
    protected boolean isVisibleToUser = true;
    /**
     * Pixel width of the seekbar_text_bg drawable, decoded in initViews; setPercentTextPosition
     * uses it as the minimum label width when centring.
     */
    protected int seekBarBgWidth;

    private RelativeLayout rlClock;
    TextView tvClock;
    protected TextView tvPercent;
    protected SeekBar seekBar;
    HorizontalScaleScrollView horizontalScale;
    /**
     * Both click listeners are created during field initialisation and receive this fragment.
     */
    protected View.OnClickListener barClickListener = new LutItemClickListener(this);

    protected View.OnClickListener typeClickListener = new LutTypeClickListener(this);

    protected FragmentManager mFragmentManager;

    /**
     * The first call creates the instance and sets autoDismiss true; while that instance lives,
     * later calls return it with autoDismiss false, until onDestroy clears sInstance.
     */
    public static LutDialogFragment getInstance() {
        if (sInstance == null) {
            sInstance = new LutDialogFragment();
            sInstance.autoDismiss = true;
        } else {
            sInstance.autoDismiss = false;
        }
        return (LutDialogFragment) sInstance;
    }

    private RelativeLayout lutDialogView;

    @Override
    public int getLayoutResId() {
        return R.layout.lut_dialog_fragment;
    }

    private void clearBarSelection() {
        barAdapter.setSelectedIndex(-1);
    }

    /**
     * Resets clips only when LutManager's effect lut no longer equals the editor's global
     * lut.
     */
    final void syncGlobalLut() {
        if (!LutManager.getInstance().getEffectLut().equal(EditorController.getInstance().getLutGlobal()))
            resetClipLuts();
    }

    /**
     * Each clip whose lut is not marked per-clip (is_CurVideo false) gets a fresh QhLut through
     * updateLut; clips with their own lut are left alone.
     */
    private void resetClipLuts() {
        List<MediaData> list = EditorController.getInstance().getClipList();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).qhlut.is_CurVideo) {
                EditorController.getInstance().updateLut(i, new QhLut(), false);
            }
        }
    }

    /**
     * Same pass as resetClipLuts but skipping clipIndex; clips that keep their own lut are handed
     * back to updateLut with their existing value instead of being skipped.
     */
    final void applyLutToOtherClips() {
        List<MediaData> list = EditorController.getInstance().getClipList();
        for (int i = 0; i < list.size(); i++) {
            if (i != clipIndex) {
                if (!list.get(i).qhlut.is_CurVideo) {
                    EditorController.getInstance().updateLut(i, new QhLut(), false);
                } else {
                    EditorController.getInstance().updateLut(i, list.get(i).qhlut, false);
                }
            }
        }
    }

    /**
     * Writes into the clip's lut when it is per-clip, otherwise into the global lut.
     */
    private void updateIntensity(int intensity) {
        QhLut clip = ((MediaData) EditorController.getInstance().getClipList().get(clipIndex)).qhlut;
        if (!clip.is_CurVideo) {
            clip = EditorController.getInstance().getLutGlobal();
        }
        // The double cast keeps the division from truncating to 0; with a scale maximum of 100, a
        // position of 70 gives an intensity of 0.7.
        double lutIntensity = (intensity) / (double) horizontalScale.getMax();
        clip.setLutIntensity(lutIntensity);
        // In apply-to-all mode the edited global lut is reconciled through syncGlobalLut instead
        // of being pushed to the single clip.
        if (checkAllView.isSelected()) {
            syncGlobalLut();
        } else {
            EditorController.getInstance().updateLut(clipIndex, clip, false);
        }
        // The clock label shows the raw scale position, not the 0..1 fraction.
        tvClock.setText("" + intensity);
    }

    /**
     * Detaches from the player first; the barAdapter check returns early when initViews stopped
     * before building the adapters because there were no clips.
     */
    public void onPauseApply() {
        playerHost.setOnPlayerChange(null);
        if (barAdapter == null) return;
        barAdapter.clearTempFile();
        if (actionListener != null)
            actionListener.onLutRemoved();
        // Writes LutManager's effect lut back as the global lut whenever the two differ.
        QhLut lutGlobal = LutManager.getInstance().getEffectLut();
        if (!lutGlobal.equal(EditorController.getInstance().getLutGlobal())) {
            EditorController.getInstance().setLutGlobal(lutGlobal);
            resetClipLuts();
        }

        QhLut lut = LutManager.getInstance().getCurrentLut();
        List<MediaData> list = EditorController.getInstance().getClipList();
        // Only pushes LutManager's current lut when clipIndex addresses an existing clip and that
        // clip's lut differs from it.
        if (list.size() > 0 && list.size() > clipIndex && !lut.equals(list.get(clipIndex).qhlut)) {
            EditorController.getInstance().updateLut(clipIndex, lut, false);
        }
        // Copies the current lut's per-clip flag onto every clip, so all clips end up in the same
        // per-clip or global mode.
        boolean isCurVideo = lut.is_CurVideo;
        Iterator localIterator=EditorController.getInstance().getClipList().iterator();
        while(localIterator.hasNext()){
            MediaData localmd = (MediaData)localIterator.next();
            QhLut lutTmp = localmd.qhlut;
            lutTmp.is_CurVideo = isCurVideo;
        }
    }

    /**
     * Unlike onPauseApply, this path assumes barAdapter was built, so it relies on initViews
     * having found at least one clip.
     */
    public void onEditClosed() {
        playerHost.setOnPlayerChange(null);
        barAdapter.clearTempFile();
        if (actionListener != null)
            actionListener.onLutRemoved();
        // In apply-to-all mode, the current clip's lut is deep-copied into every clip that differs
        // and into the global lut, so all of them carry the same settings.
        if (checkAllView.isSelected()) {
            QhLut lut = getLut(false);
            for (MediaData localmd : EditorController.getInstance().getClipList()) {
                if (!localmd.qhlut.equals(lut))
                    localmd.qhlut.deepCopy(lut);
            }
            getLut(true).deepCopy(lut);
        }
        applyLutToOtherClips();
        // The effect lut was set from the global lut in initViews, so hasChanged tells whether the
        // global lut moved away from it during this session.
        QhLut p = LutManager.getInstance().getEffectLut();
        QhLut p2 = EditorController.getInstance().getLutGlobal();
        boolean hasChanged = !p.equal(p2);
        QhLut lut = LutManager.getInstance().getCurrentLut();

        QhLut qhLut = EditorController.getInstance().getClipList().get(clipIndex).qhlut;
        if (!lut.equals(qhLut) || hasChanged) {
            editor_context.getInstance().refresh2();
        }

        // Analytics flag: 0 when the clip has its own lut, 1 when only a global lut exists, -1
        // when neither exists.
        int useAll = -1;
        if (qhLut != null && qhLut.isExist()) {
            useAll = 0;
        } else if (p2 != null && p2.isExistGlobal()) {
            useAll = 1;
        }

        String chooseName = "";
        String lutInstensity = "";
        LutItem bean = barAdapter.getLutItems().get(barAdapter.getSelectedIndex());

        if (bean != null) {
            chooseName = bean.title;
            lutInstensity = bean.intensity + "";
        }
        // The confirm event with the chosen filter title, intensity and the all-clips flag is sent
        // only when isOverSea is false.
        if(!MediaApplication.isOverSea()) {
            HashMap<String, String> traceMap = new HashMap<>();
            traceMap.put("name", chooseName);
            traceMap.put("value", lutInstensity);
            traceMap.put("isUseAllVideo", useAll + "");
            AnalyticsHelper.reportEventWithParams(getContext(), "video_edit_effect_auxfilter_sure", traceMap);
        }
    }

    /**
     * Makes the clip's lut LutManager's current lut, then takes the clip lut if that lut is
     * per-clip and the global lut if not; the all-clips box ends up checked when the chosen lut's
     * is_CurVideo is false.
     */
    protected void applyCurrentLut() {
        QhLut lut = EditorController.getInstance().getClipList().get(clipIndex).qhlut;
        LutManager.getInstance().setCurrentLut(lut);
        QhLut lutValue = getLut(!LutManager.getInstance().getCurrentLut().is_CurVideo);
        updateSelection(!lutValue.is_CurVideo, lutValue);
    }

    /**
     * saveConfigs(this) pairs with the loadConfigs(this) call in initViews; called from onDestroy.
     */
    protected void removeListeners() {
        editor_context.getInstance().saveConfigs(this);
        if (actionListener != null)
            actionListener.onLutLeave();
    }

    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return ConfigUpdateVideoType.enumConfigTypeLut;
    }

    @NonNull
    protected QhLut getLut(boolean isGlobal) {
        if (isGlobal) return EditorController.getInstance().getLutGlobal();
        MediaData clipData = editor_context.getInstance().getClipAt(clipIndex);
        if (clipData != null) return clipData.qhlut;
        return null;
    }

    /**
     * Positions tvPercent so that it sits over the seek bar thumb by setting its left margin.
     */
    protected void setPercentTextPosition() {
        Rect rectBounds = this.seekBar.getThumb().getBounds();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.tvPercent.getLayoutParams();
        float textWidth = 0;
        // Before layout the seek bar has no width, so the label width is measured from its text
        // plus padding and the margin is derived from the progress fraction; with a 40px thumb at
        // 50/100 progress this gives -20 + 20 + seekOffset - textWidth/2.
        if (this.seekBar.getWidth() <= 0) {
            textWidth = (this.tvPercent.getPaint().measureText(tvPercent.getText().toString()) + this.tvPercent.getPaddingLeft() + this.tvPercent.getPaddingRight());
            params.leftMargin = (int) ((0 - rectBounds.width()) * ((float) this.seekBar.getProgress() / (float) this.seekBar.getMax()) + rectBounds.width() / 2 + this.seekOffset - (float) (textWidth / 2));
            Logger2.i("wjw02", "LutDialogFragment-setPerTextViewPosotion-1-params.leftMargin->" + params.leftMargin);
        } else {
            float textWidth_a = this.tvPercent.getWidth();
            String text = this.tvPercent.getText().toString();
            float textWidth_b = (this.tvPercent.getPaint().measureText(text) + this.tvPercent.getPaddingLeft() + this.tvPercent.getPaddingRight());
            Logger2.i("wjw02", "LutDialogFragment-setPerTextViewPosotion-2-textWidth-a->" + textWidth_a + "-textWidth_b->" + textWidth_b);
            // If the laid-out width and the measured text width differ by more than 19px, the
            // measured width is used.
            if (Math.abs(textWidth_a - textWidth_b) > 19) {
                textWidth_a = textWidth_b;
            }
            float wWidth = textWidth_a;
            Logger2.i("wjw02", "LutDialogFragment-setPerTextViewPosotion-2-seekbarTextBarBgWitth-a->" + seekBarBgWidth);
            if (textWidth_a < seekBarBgWidth) {
                wWidth = seekBarBgWidth;
            }
            int array[] = new int[2];
            seekBar.getLocationOnScreen(array);
            // Centres the label on the thumb in screen coordinates; a 40px thumb at left 100, a
            // seek bar at x 30 and a 60px label give 20 + 100 + 30 - 30 = 120.
            params.leftMargin = (int) (rectBounds.width() / 2 + rectBounds.left + array[0] - (wWidth / 2));
        }
        this.tvPercent.setLayoutParams(params);
    }

    /**
     * positive selects the previous item and negative the next one; the scroll target sits two
     * more items in the same direction, clamped to the list, e.g. from 5 going back selects 4 and
     * scrolls to 2.
     */
    public void selectAdjacent(boolean positive) {
        int index = barAdapter.getSelectedIndex();
        int next = 0;
        if (positive) {
            index--;
            next = index - 2;
            if (next < 0) {
                next = 0;
            }
        } else {
            index++;
            next = index + 2;
            if (next >= barAdapter.getItemCount()) {
                next = barAdapter.getItemCount() - 1;
            }
        }
        // The bounds come from barAdapter, but the item comes from LutManager's list, so
        // both lists must have the same length.
        if (index >= 0 && index < barAdapter.getItemCount()) {
            LutItem lutItem = LutManager.getInstance().getLutItems().get(index);
            selectType(index, lutItem.title, true);
            barRecycler.scrollToPosition(next);
        }
    }

    /**
     * Both branches copy the item's filename, gray flag and intensity into the global lut; an
     * index outside the list changes no lut.
     */
    protected void applyLutAtPosition(int index) {
        boolean isAll=checkAllView.isSelected();
        if (isAll) {
            try {
                List<LutItem> list = LutManager.getInstance().getLutItems();
                if (index >= 0 && index < list.size()) {
                    EditorController.getInstance().getLutGlobal().sLutPath = list.get(index).filename;
                    EditorController.getInstance().getLutGlobal().is_gray = list.get(index).gray;
                    EditorController.getInstance().getLutGlobal().intensity = list.get(index).intensity;

                    // Apply-to-all mode edits the clip's lut in place, marks it global, then lets
                    // syncGlobalLut reset clips.
                    QhLut lut = EditorController.getInstance().getClipList().get(clipIndex).qhlut;
                    lut.is_CurVideo = false;
                    lut.sLutPath = list.get(index).filename;
                    lut.is_gray = list.get(index).gray;
                    lut.intensity = list.get(index).intensity;
                    syncGlobalLut();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                List<LutItem> list = LutManager.getInstance().getLutItems();
                if (index >= 0 && index < list.size()) {
                    EditorController.getInstance().getLutGlobal().sLutPath = list.get(index).filename;
                    EditorController.getInstance().getLutGlobal().is_gray = list.get(index).gray;
                    EditorController.getInstance().getLutGlobal().intensity = list.get(index).intensity;

                    // Single-clip mode edits a copy of the clip's lut, marks it per-clip and hands
                    // it to updateLut.
                    QhLut lut = new QhLut(EditorController.getInstance().getClipList().get(clipIndex).qhlut);
                    lut.sLutPath = list.get(index).filename;
                    lut.is_gray = list.get(index).gray;
                    lut.intensity = list.get(index).intensity;
                    lut.is_CurVideo = true;
                    EditorController.getInstance().updateLut(clipIndex, lut, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Exceptions above are printed and swallowed, so this loop always runs and puts every clip
        // into the mode shown by the toggle.
        Iterator localIterator=EditorController.getInstance().getClipList().iterator();
        while(localIterator.hasNext()){
            MediaData localmd = (MediaData)localIterator.next();
            QhLut lutTmp = localmd.qhlut;
            lutTmp.is_CurVideo = !isAll;
        }
    }

    /**
     * Jumps to the position at once, then replaces any pending layout listener so that at most one
     * ScrollOnLayoutListener is registered for the next global layout.
     */
    protected void moveToPosition(final int position, boolean smooth) {
        barRecycler.scrollToPosition(position);
        if (layoutListener != null) {
            Tools.removeOnGlobalLayoutListener(barRecycler.getViewTreeObserver(), layoutListener);
            layoutListener = null;
        }

        layoutListener = new ScrollOnLayoutListener(this, position, smooth);
        barRecycler.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Chooses the scroll by where position sits against the visible range: before it, scroll left
     * by (width - halfItemWidth)/2; after it, scroll right by that amount.
     */
    protected void moveToPositionNext(final int position, boolean smooth) {
        int first = barLayoutManagerNext.findFirstVisibleItemPosition();
        int last = barLayoutManagerNext.findLastVisibleItemPosition();
        int scrollX = 0;
        if (position <= first) {
            scrollX = (barRecycler.getWidth() - halfItemWidth) / 2;
            if (smooth) {
                barRecycler.scrollBy(-scrollX, 0);
            } else {
                barRecycler.smoothScrollBy(-scrollX, 0);
            }
        } else if (position <= last) {
            // A visible item is centred: with width 1000, child left 300 and halfItemWidth 140,
            // the point 370 is moved by 130 to reach 500. When smooth is true the offset is
            // applied at once with scrollBy, otherwise smoothScrollBy animates it.
            View child = barRecycler.getChildAt(position - first);
            int left = child.getLeft() + halfItemWidth / 2;
            scrollX = barRecycler.getWidth() / 2 - left;
            if (smooth) {
                barRecycler.scrollBy(-scrollX, 0);
            } else {
                barRecycler.smoothScrollBy(-scrollX, 0);
            }
        } else {
            scrollX = (barRecycler.getWidth() - halfItemWidth) / 2;
            if (smooth) {
                barRecycler.scrollBy(scrollX, 0);
            } else {
                barRecycler.smoothScrollBy(scrollX, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing sInstance lets the next getInstance build a new fragment with autoDismiss true.
        sInstance = null;
        removeListeners();
        isVisibleToUser = false;
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType type) {
        try {
            // Refreshes the player only for lut updates while the fragment is live; exceptions are
            // printed and swallowed.
            if (isVisibleToUser && type == ConfigUpdateVideoType.enumConfigTypeLut)
                PlayerLayoutControler.getInstance().refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        showPlayer = true;
        forwardTouch = true;
        super.onViewCreated(view, savedInstanceState);
        // Seeks the player to EditFragment's position, then builds the views; initViews needs
        // setData to have supplied playerHost and clipIndex.
        PlayerLayoutControler.getInstance().seekTo(EditFragment.getPosition());
        initViews(view, savedInstanceState);
    }

    // Sums clip durations to find the timeline range covered by the clip at index.
    private void computeClipRange(List<MediaData> list, int index) {
        // Adds clip durations up to and including index; with durations 3000, 5000 and 2000 and
        // index 1, the end becomes 8000 and the start 3000. If index is past the list, the start
        // stays 0 and the end is the total length.
        long beginTime = 0, endTime = 0;
        for (int i = 0; i < list.size(); i++) {
            if (i <= index) {
                long duration = list.get(i).endTime - list.get(i).beginTime;
                endTime += duration;
                if (i == index) {
                    beginTime = endTime - duration;
                    break;
                }
            }
        }
        clipStartTime = beginTime;
        clipEndTime = endTime;
    }

    // When the playhead leaves the current clip, switch to the clip that contains it.
    @Override
    public void setPosition(long pos) {
        // Both bounds are inclusive, so a position on a boundary matches the earlier clip first.
        // Each loop pass overwrites clipStartTime and clipEndTime; if no clip contains pos,
        // clipIndex is kept and the range ends as the last clip's range.
        if (pos < clipStartTime || pos > clipEndTime) {
            List<MediaData> _MediaDatas = EditorController.getInstance().getClipList();
            for (int i = 0; i < _MediaDatas.size(); i++) {
                computeClipRange(_MediaDatas, i);
                if (pos >= clipStartTime && pos <= clipEndTime) {
                    clipIndex = i;
                    applyCurrentLut();
                    break;
                }
            }
        }
    }

    @Override
    public void onVideoStoped() {
    }

    @Override
    public void onVideoUpdated() {
    }

    /**
     * When barAdapter.selectLut returns true, the lut is pushed to the controller for this clip.
     */
    protected void updateSelection(boolean checkField, QhLut _qhLut) {
        checkAllView.setSelected(checkField);
        typeAdapter.selectLut(clipIndex, _qhLut);
        if (barAdapter.selectLut(clipIndex, _qhLut)) {
            EditorController.getInstance().updateLut(clipIndex, _qhLut, false);
        }
        // The lut's 0..1 intensity is scaled to the 0..10 range that scrollToIntensity accepts.
        scrollToIntensity(_qhLut.getLutIntensity(true) * 10);
        barRecycler.scrollToPosition(barAdapter.getSelectedIndex());
        int index = barAdapter.getSelectedIndex();
        if (index >= 0 && index < barAdapter.getItemCount()) {
            List<LutItem> list = LutManager.getInstance().getLutItems();
            if (list != null && list.size() > index) {
                if (actionListener != null) {
                    actionListener.onLutChecked(list.get(index).title, typeAdapter.getSelectedType().title);
                }
            }
        }
    }

    /**
     * Registers with configs and the player host, computes the clip range and seeds LutManager
     * before any adapter exists; with no clips it returns early and leaves typeAdapter, barAdapter
     * and the scale unset.
     */
    protected void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LutManager.getInstance().setRecordMode(false);
        view.findViewById(R.id.rootview).setOnClickListener(new EmptyClickListener(this));
        lutDialogView = (RelativeLayout) view.findViewById(R.id.lutdialog);
        topPanel = (RelativeLayout) view.findViewById(R.id.topPanel);
        titleBar = new EditTitleBarHolder(view);
        titleBar.setTitle(AssetUtils.getString(R.string.filter));
        titleBar.getConfirmButton().setOnClickListener(new CloseClickListener(this));
        titleBar.getCancelButton().setOnClickListener(new DialogCloseClickListener(this));

        setOnDismissListener(new DialogDismissListener(this));

        checkAllView = (LinearLayout) view.findViewById(R.id.ll_checkAll);
        checkAllView.setVisibility(View.VISIBLE);
        checkAllView.setOnClickListener(new SelectAllToggleListener(this));
        halfItemWidth = Tools.dp2px(getActivity(), 70.0F);

        view.findViewById(R.id.lutdialog).setOnClickListener(new NoOpClickListener(this));

        editor_context.getInstance().loadConfigs(this);
        playerHost.setOnPlayerChange(this);
        List<MediaData> list = EditorController.getInstance().getClipList();
        if (list.size() <= 0) return;
        computeClipRange(list, clipIndex);
        QhLut lut = EditorController.getInstance().getClipList().get(clipIndex).qhlut;
        LutManager.getInstance().setCurrentLut(lut);
        LutManager.getInstance().setEffectLut(EditorController.getInstance().getLutGlobal());

        typeRecycler = (RecyclerView) view.findViewById(R.id.rvLutBarType);
        typeAdapter = new LutTypeAdapter(typeRecycler.getContext());
        typeRecycler.setAdapter(typeAdapter);
        barLayoutManager = new LinearLayoutManager(typeRecycler.getContext());
        typeRecycler.setLayoutManager(barLayoutManager);
        barLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        typeAdapter.setOnTypeClick(typeClickListener);

        barRecycler = (RecyclerView) view.findViewById(R.id.rvLutBar);
        barAdapter = new LutItemAdapter(barRecycler.getContext());
        barAdapter.setSelectionEnabled(false);
        barRecycler.setAdapter(barAdapter);
        barLayoutManagerNext = new LinearLayoutManager(barRecycler.getContext());
        barRecycler.setLayoutManager(barLayoutManagerNext);
        barLayoutManagerNext.setOrientation(RecyclerView.HORIZONTAL);
        barAdapter.setOnClick(barClickListener);
        barAdapter.setLayoutManager(barLayoutManagerNext);

        rlClock = (RelativeLayout) view.findViewById(R.id.rl_clockbar);
        rlClock.setVisibility(View.GONE);
        tvClock = (TextView) view.findViewById(R.id.tv_clock);
        horizontalScale = (HorizontalScaleScrollView) view.findViewById(R.id.horizontalScale);
        horizontalScale.setOnScrollListener( new LutIntensityListener(this));

        // Posts the refresh to the current thread's looper, so it runs after this method and the
        // rest of the current message finish.
        new Handler().post(new LutRefreshRunnable(this));
        setContentContainer(EditFragment.getRootView2());

        Bitmap bm = BitmapFactory.decodeResource(view.getResources(), R.drawable.seekbar_text_bg);
        seekBarBgWidth = bm.getWidth();
    }

    /**
     * Index given to the previous selectType call; a repeat tap on the same item is detected
     * against it.
     */
    private int lastSelectedIndex = -1;

    /**
     * Accepts identity only in 0..10, then converts it to a scale position, e.g. 7 with a scale
     * maximum of 100 gives 70; the first bar item instead scrolls to the default. Both scrolls are
     * posted 10ms later and skipped when the scale is missing or not visible.
     */
    final void scrollToIntensity(double identity) {
        if (identity < 0 || identity > 10) {
            return;
        }

        if (horizontalScale == null || horizontalScale.getVisibility() != View.VISIBLE) {
            return;
        }

        if (barAdapter.getSelectedIndex() == 0) {
            new Handler().postDelayed(new ScrollToDefaultRunnable(this), 10);
        } else {
            int value = (int) (identity * horizontalScale.getMax() / 10.0);
            new Handler().postDelayed(new ScrollToPositionRunnable(this, value), 10);
        }
    }

    /**
     * Must run before the view is created, since initViews uses playerHost and clipIndex; a
     * negative clip index becomes 0.
     */
    public void setData(PlayerChangeRegistrar _playerHost, int _clipIndex, boolean _fromEditor, Bitmap _preview, LutSelectListener _listener) {
        clipIndex = _clipIndex;
        previewBitmap = _preview;
        actionListener = _listener;
        playerHost = _playerHost;
        fromEditor = _fromEditor;
        if (clipIndex < 0) {
            clipIndex = 0;
        }
    }

    /**
     * commitAllowingStateLoss lets the add run even after the host state is saved, at the cost of
     * the transaction not being restored with that state.
     */
    public void showIn(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.flContainer, this);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Applies the filter at index, syncs the type strip, reports the click when isOverSea is false
     * and notifies actionListener.
     */
    protected void selectType(int index, String name, boolean _showHint) {
        barAdapter.getSelectedIndex();
        barAdapter.setSelectedIndex(index);

        applyLutAtPosition(index);
        typeAdapter.selectTypeForPosition(index, false);
        if(!MediaApplication.isOverSea()) {
            HashMap<String, String> traceMap = new HashMap<>();
            traceMap.put("type", name);
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_beauty_filter_clk", traceMap);
        }

        if (actionListener != null) {
            actionListener.onLutChecked(name, typeAdapter.getSelectedType().title);
        }

        // A second tap on the already selected filter opens the intensity scale.
        if (lastSelectedIndex == index && index > 0 && barAdapter.getDisplayMode() == 1) {
            rlClock.setVisibility(View.VISIBLE);
            checkAllView.setVisibility(View.GONE);
            barAdapter.setDisplayMode(2);
            QhLut lut = getLut(checkAllView.isSelected());
            double filterIdentity = lut.getLutIntensity(true) * 10;
            scrollToIntensity(filterIdentity);
            onLutReady();
        } else {
            if (rlClock != null) {
                rlClock.setVisibility(View.GONE);
            }
            if (checkAllView != null) {
                checkAllView.setVisibility(View.VISIBLE);
            }
            barAdapter.setDisplayMode(1);
        }
        lastSelectedIndex = index;
    }

    /**
     * Empty hook called after the intensity scale opens; subclasses may override it.
     */
    protected void onLutReady() {
    }

    public static class LutBean implements Serializable {
        public String sub;
        public String tab;
    }
}
