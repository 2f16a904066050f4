/*
 * Drives the bottom panel that picks a mask style for a picture-in-picture sticker and edits its
 * mask keyframes. bindSticker has to run before the view is created, because onViewCreated,
 * onClick, onDestroy and the keyframe callbacks all read the sticker, child view and
 * MaskFrameLayout it stores. onViewCreated builds one option view per optionList entry and
 * highlights the sticker's current style. Option clicks change sticker.mask_style and redraw the
 * shared overlay. Keyframe work runs in a child KeyframeSetFragment, which calls back here to add,
 * delete and step between the mask keyframes held by the PIPVideoSticker, while getInstance hands
 * out one shared instance until onDestroy clears it.
 */
package com.media.editor.material.audio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.badlogic.utils.Tools;
import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.KeyframeSetFragment;
import com.media.editor.material.newlut.IndependentSeekFragment;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.uiInterface.PIPEditor;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.MaskFrameLayout;
import com.media.editor.view.SubtitleView;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SlowScrollView;

import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PipMaskFragment extends BaseEditFragment
        implements
        View.OnClickListener, IndependentSeekFragment.IndependentSeekCallback, KeyframeSetFragment.KeyframeListener, SlowScrollView.ScrollStateListener {

    /**
     * Main-looper handler for every delayed task this panel posts, so those tasks run on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    boolean editing = false;
    /**
     * Non-null only while the keyframe editor is open: showKeyframeFragment sets it, and onConfirm
     * and onCancel reset it to null, which lets the next showKeyframeFragment add a fresh one.
     */
    KeyframeSetFragment keyframeFragment;

    public EditFragment editFragment;

    /**
     * Taken from editFragment in bindSticker and passed to the overlay when it builds mask views.
     */
    Context context;
    /**
     * Set through updateTime and onKeyframeSelected. While it is -1, deleteKeyframe does
     * nothing.
     */
    long keyframeTime = -1;
    /**
     * Overlay that draws the mask over the sticker, supplied by bindSticker; the onClick branches
     * use it without a null check.
     */
    MaskFrameLayout maskFrameLayout;
    /**
     * Copied from the sticker by loadSticker.
     */
    public PIPEditor.MaskStyle maskStyle = PIPEditor.MaskStyle.none;

    public float maskCenterX = 0.5f;
    public float maskCenterY = 0.5f;
    public float maskRotation = 0f;
    public float maskScale = 0f;
    public float maskFeather = 0f;
    public float maskOffsetX = 0f;
    public float maskOffsetY = 0f;
    public float maskSize = 0f;

    public float maskAngleStart = 0f;
    public float maskAngleEnd = 0f;

    /**
     * maskBaseX through maskRadius are filled by loadSticker from the sticker's matching *_now
     * values at bind time.
     */
    public float maskBaseX = 0.5f;
    public float maskBaseY = 0.5f;
    public float maskTheta = 0f;

    public float maskBandwidth = 0f;
    public float maskParallelDistance = 0f;

    public float maskRadius = 0f;
    /**
     * Set to true in onViewCreated once the base class has set up the view.
     */
    public boolean viewReady = false;
    BaseSticker sticker;
    private View addBtn;
    private View keyframeContainer;
    private ImageView confirmBtn;
    private ImageView vipTag;
    /**
     * iconSize to textPadding hold dp sizes converted to pixels in onViewCreated.
     */
    private int iconSize;
    private int spacingSmall;
    private int strokeWidth;
    private int textPadding;
    /**
     * Set by getInstance: true when that call created the instance, false when it returned the
     * existing one.
     */
    public boolean isNew = false;
    /**
     * Written by onPositionChanged and returned by getContainerId.
     */
    private int currentPosition;
    private SubtitleView subtitleView;
    private SubtitleView.BaseChildView childView;
    /**
     * The child view's force-hide state captured in bindSticker and reapplied by saveAndRefresh.
     */
    private boolean forceHideState;
    /**
     * Captured first thing in onViewCreated; showKeyframeFragment, onConfirm and onCancel need it,
     * so they only work after the view exists.
     */
    private FragmentManager childFragmentManager;

    /**
     * Index matters: the entry at sticker.mask_style.value is the one highlighted, so the order
     * built in buildMaskOptions has to agree with those values.
     */
    protected List<OpraBean> optionList = new ArrayList<>();

    private int maxHeight = 240;

    public static PipMaskFragment instance;

    /**
     * Creates the instance only when none exists, so callers share one fragment until onDestroy
     * sets instance back to null.
     */
    public static PipMaskFragment getInstance() {
        if (instance == null) {
            instance = new PipMaskFragment();
            instance.isNew = true;
        } else {
            instance.isNew = false;
        }
        return instance;
    }

    /**
     * Adds the keyframe editor to fl_keyframe_container unless one is already open. The sticker id
     * must parse as a non-negative int: "12" gives 12 and goes on, while "-1" or a non-numeric id
     * returns with nothing shown. The editor gets the sticker's start time, play offset and mask
     * keyframe map. It is added under its simple class name, which onConfirm and onCancel use to
     * find and remove it.
     */
    final void showKeyframeFragment() {
        if (keyframeFragment != null) {
            return;
        }
        int val;
        try {
            val = Integer.parseInt(sticker.getId());
            if (val < 0) {
                return;
            }
        } catch (Exception ex) {
            return;
        }
        keyframeFragment = KeyframeSetFragment.newInstance(val, 0, false, true);
        keyframeFragment.setLutListener(this);
        keyframeFragment.setKeyframeListener(this);
        keyframeFragment.setTimeOffset(sticker.getStartTime());
        keyframeFragment.setKeyframeTime(sticker.getPlayOffsetTime());
        keyframeFragment.setMode(KeyframeSetFragment.MODE_PIP_ADD);
        keyframeFragment.setKeyframeMap(sticker.mapMaskKeyFrameDatas);
        keyframeFragment.setScrollListener(this);
        // The title is set only when the style value indexes into optionList; otherwise the editor
        // keeps its default title.
        int selectPos = sticker.mask_style.value;
        if (optionList != null) {
            if (selectPos >= 0 && selectPos < optionList.size()) {
                keyframeFragment.setTitle(optionList.get(selectPos).getLabel());
            }
        }


        FragmentTransaction ft = childFragmentManager.beginTransaction();
        ft.add(R.id.fl_keyframe_container, keyframeFragment, KeyframeSetFragment.class.getSimpleName());
        ft.addToBackStack(KeyframeSetFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved.
        ft.commitAllowingStateLoss();

        keyframeContainer.setVisibility(View.VISIBLE);

    }

    /**
     * The mask position task runs 50 ms later on the main thread, after the step or scroll that
     * triggered it.
     */
    private void postMaskPositionUpdate() {
        handler.postDelayed(new MaskPositionTask(this), 50);
    }

    @Override
    public int getContainerId() {
        return currentPosition;
    }

    /**
     * Writes the overlay's mask into the sticker data, restores the force-hide state captured at
     * bind time, then calls applyUndoRedoState(true, true), which also runs refresh2.
     */
    public void saveAndRefresh() {
        sticker.save_mask_to_data();
        childView.setForceHideState(forceHideState);
        applyUndoRedoState(true, true);
    }

    /**
     * Clears the VIP sign, shows the edit controls again and resets the sticker track selection
     * before saving. The undo/redo buttons are hidden last.
     */
    public void closeMaskPanel() {
        if (editFragment != null) {
            editFragment.showVIPTopSign(false, "mask");
            editFragment.setEditControlsHidden(false);
            if (editFragment.getFragment_FrameSlide() != null && editFragment.getFragment_FrameSlide().getStickerSlide() != null) {
                editFragment.getFragment_FrameSlide().getStickerSlide().resetSelection();
            }
        }
        saveAndRefresh();
        dismissAnimated(false);
        PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
    }

    /**
     * Appends four entries, none, linear, mirror and radial, at indices 0 to 3. Each holds a
     * label, a drawable id in its code and the edit type that onClick switches on; onViewCreated
     * later stores the option's view as its payload.
     */
    protected void buildMaskOptions() {
        OpraBean option0 = new OpraBean();
        option0.setLabel(AssetUtils.getString(R.string.none));
        option0.setCode(R.drawable.videoedit_common_none);
        option0.setEditType(OnEditPopListener.EDIT_TYPE.PIP_MASK_NONE);
        optionList.add(option0);

        OpraBean optionLinear = new OpraBean();
        optionLinear.setLabel(AssetUtils.getString(R.string.linear));
        optionLinear.setCode(R.drawable.videoedit_function_mask_line);
        optionLinear.setEditType(OnEditPopListener.EDIT_TYPE.PIP_MASK_LINEAR);
        optionList.add(optionLinear);

        OpraBean optionMirror = new OpraBean();
        optionMirror.setLabel(AssetUtils.getString(R.string.mirror));
        optionMirror.setCode(R.drawable.videoedit_function_mask_plane);
        optionMirror.setEditType(OnEditPopListener.EDIT_TYPE.PIP_MASK_MIRROR);
        optionList.add(optionMirror);

        OpraBean optionRadial = new OpraBean();
        optionRadial.setLabel(AssetUtils.getString(R.string.radial));
        optionRadial.setCode(R.drawable.videoedit_function_mask_circular);
        optionRadial.setEditType(OnEditPopListener.EDIT_TYPE.PIP_MASK_RADIAL);
        optionList.add(optionRadial);
    }

    /**
     * Closes the open keyframe editor by calling onConfirm, but only when the container is visible
     * and the sticker id parses as a non-negative int. Progress and seek-bar max fall back to 0
     * when no editor is present; onConfirm does not read them.
     */
    public void refreshKeyframe() {
        if (keyframeContainer != null && keyframeContainer.getVisibility() == View.VISIBLE) {
            int val;
            try {
                val = Integer.parseInt(sticker.getId());
                if (val < 0) {
                    return;
                }
            } catch (Exception ex) {
                return;
            }
            int position = keyframeFragment == null ? 0 : keyframeFragment.getProgress();
            int duration = keyframeFragment == null || keyframeFragment.getSeekBar() == null ? 0 : keyframeFragment.getSeekBar().getMax();
            onConfirm(val, position, duration, false, true);
        }
    }

    @Override
    public String formatProgress(int progress, int max) {
        return null;
    }

    @Override
    public void onSelectAllChanged(int id, boolean isAll) {

    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        if (confirmBtn != null) {
            confirmBtn.performClick();
        }
        return true;
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {

    }

    /**
     * Highlights the option at mask_style.value, shows the overlay and posts a refresh 200 ms
     * later; a style value outside optionList throws.
     */
    public void selectCurrentMask() {
        highlightOption((View) optionList.get(sticker.mask_style.value).getPayload(), true);
        if (maskFrameLayout != null) {
            maskFrameLayout.setVisibility(View.VISIBLE);
        }
        handler.postDelayed(new MaskRefreshTask(this), 200);
    }

    @Override
    public int getKeyframeIndex(long time) {
        if (sticker != null && !(sticker instanceof PIPVideoSticker)) {

        }
        return 0;
    }

    @Override
    public void onPositionChanged(int position) {
        currentPosition = position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_pip_mask_fragment;
    }

    /**
     * Last mask type applied by a click. It starts null, so the first click on any option passes
     * the type check in onClick.
     */
    OnEditPopListener.EDIT_TYPE editType = null;

    @Override
    public void onClick(View v) {
        // Option views carry their OpraBean as a tag set in onViewCreated; an untagged view is
        // ignored.
        OpraBean optionBean = (OpraBean) v.getTag();
        if (optionBean == null)
            return;

        // clicks only count while editing and when another mask type is picked
        if (editing && editType != optionBean.getEditType()) {
            editType = optionBean.getEditType();
            // Switching type discards every mask keyframe, so keyframes never carry over from one
            // mask type to another.
            sticker.mapMaskKeyFrameDatas.clear();

            HashMap<String, String> params = new HashMap<>();
            if (OnEditPopListener.EDIT_TYPE.PIP_MASK_NONE == optionBean.getEditType()) {
                Logger2.i("dev02", "190813m-PipMaskFragment-PIP_MASK_NONE->");
                highlightOption((View) optionBean.getPayload(), true);
                // The none option removes the mask views and refreshes the preview with the style
                // set to none.
                maskFrameLayout.clearMaskViews();
                sticker.mask_style = PIPEditor.MaskStyle.none;
                editor_context.getInstance().updatePipStickerPreview((PIPVideoSticker) sticker, false, false);
                params.put("action", "none");
                EventLogger.logEvent(getContext(), "ve_video_pipMask_apply", params);

            } else if (OnEditPopListener.EDIT_TYPE.PIP_MASK_LINEAR == optionBean.getEditType()) {
                Logger2.i("dev02", "190813m-PipVideoEditFragment-PIP_MASK_LINEAR->");
                // Order matters: the old mask is removed while the style is none, and the new style
                // is assigned only afterwards.
                sticker.mask_style = PIPEditor.MaskStyle.none;
                editor_context.getInstance().removePipMaskSticker((PIPVideoSticker) sticker);
                highlightOption((View) optionBean.getPayload(), true);
                sticker.mask_style = PIPEditor.MaskStyle.linear;
                maskFrameLayout.showLinearMask(context);
                maskFrameLayout.refreshMask();
                params.put("action", "linear");
                EventLogger.logEvent(getContext(), "ve_video_pipMask_apply", params);

            } else if (OnEditPopListener.EDIT_TYPE.PIP_MASK_MIRROR == optionBean.getEditType()) {
                Logger2.i("dev02", "190813m-PipVideoEditFragment-PIP_MASK_MIRROR->");
                sticker.mask_style = PIPEditor.MaskStyle.none;
                editor_context.getInstance().removePipMaskSticker((PIPVideoSticker) sticker);
                highlightOption((View) optionBean.getPayload(), true);
                sticker.mask_style = PIPEditor.MaskStyle.mirror;
                maskFrameLayout.showMirrorMask(context);
                maskFrameLayout.refreshMask();
                params.put("action", "mirror");
                EventLogger.logEvent(getContext(), "ve_video_pipMask_apply", params);

            } else if (OnEditPopListener.EDIT_TYPE.PIP_MASK_RADIAL == optionBean.getEditType()) {
                Logger2.i("dev02", "190813m-PipVideoEditFragment-PIP_MASK_RADIAL->");
                sticker.mask_style = PIPEditor.MaskStyle.none;
                editor_context.getInstance().removePipMaskSticker((PIPVideoSticker) sticker);
                highlightOption((View) optionBean.getPayload(), true);
                sticker.mask_style = PIPEditor.MaskStyle.radial;
                maskFrameLayout.showRadialMask(context);
                maskFrameLayout.refreshMask();
                // Only the radial branch saves at once through saveAndRefresh.
                saveAndRefresh();
                params.put("action", "radial");
                EventLogger.logEvent(getContext(), "ve_video_pipMask_apply", params);

            } else if (OnEditPopListener.EDIT_TYPE.PIP_MASK_RECTANGLE == optionBean.getEditType()) {
                Logger2.i("dev02", "190813m-PipVideoEditFragment-PIP_MASK_RECTANGLE->");
                // The rectangle type only moves the highlight; the style and overlay stay as they
                // were.
                highlightOption((View) optionBean.getPayload(), true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        applyUndoRedoState(true, true);
        instance = null;
        subtitleView.setPipVideoEditFragment(null);
        if (maskFrameLayout != null) {
            maskFrameLayout.clearMaskViews();
            maskFrameLayout.setVisibility(View.GONE);
        }
        childView.setSelectAbleSee(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.EndEvent roteStickerEvent) {
        if (null != roteStickerEvent) {
            handler.postDelayed(new ViewRefreshTask(this), 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume.
        EventBusHelper.unregister(this);
    }


    /**
     * Forwards preview progress to the keyframe editor while it is open; otherwise it does
     * nothing.
     */
    public void onPreviewUpdateProgress(int progress, long processTime) {
        if (keyframeFragment != null) {
            keyframeFragment.onPreviewUpdateProgress(progress, processTime);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.register(this);
    }

    @Override
    public void onViewCreated(View back, @Nullable Bundle savedInstanceState) {
        childFragmentManager = getChildFragmentManager();
        useBottomHeight = true;
        applyUndoRedoState(false, true);
        super.onViewCreated(back, savedInstanceState);
        viewReady = true;
        iconSize = Tools.dp2px(MediaApplication.getAppContext(), 24);
        spacingSmall = Tools.dp2px(MediaApplication.getAppContext(), 10);
        strokeWidth = Tools.dp2px(MediaApplication.getAppContext(), 4);
        textPadding = Tools.dp2px(MediaApplication.getAppContext(), 14);

        TextView title = back.findViewById(R.id.edit_tvTitle);
        title.setText(AssetUtils.getString(R.string.mask));
        View cancelView = back.findViewById(R.id.edit_ivCancel);
        cancelView.setVisibility(View.GONE);
        // The title gets a test click listener only when ImageUtils.hasYuvLib returns true.
        if (ImageUtils.hasYuvLib(getContext())) {
            View titleView = back.findViewById(R.id.edit_tvTitle);
            titleView.setOnClickListener(new TestClickListener(this));
        }
        confirmBtn = back.findViewById(R.id.edit_ivConfirm);
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(new MaskCloseListener(this));
        }
        buildMaskOptions();
        ViewGroup maskRlayout = back.findViewById(R.id.RlContainer);
        int optionItemWidth = Tools.dp2px(MediaApplication.getAppContext(), 55);
        int optionItemHeight = Tools.dp2px(MediaApplication.getAppContext(), 55);
        // center the row of options horizontally
        int tLayoutW = optionList.size() * optionItemWidth + (optionList.size() - 1) * ScreenUtils.dp2pxApp(10);
        int screenW = ScreenUtils.getScreenWidth(back.getContext());
        int leftOffset = (screenW - tLayoutW) / 2;
        int index = 0;
        for (OpraBean optionTmp : optionList) {
            View optionView = View.inflate(back.getContext(), R.layout.bottom_pip_mask_item, null);
            optionTmp.setPayload(optionView);

            TextView textName = optionView.findViewById(R.id.name);
            ImageView iconView = optionView.findViewById(R.id.icon_img);
            textName.setText(optionTmp.getLabel());
            // Shrinks the label so it fits the 55 dp width of an option.
            TextFitUtil.fitTextSize(textName, optionTmp.getLabel(), ScreenUtils.dp2pxApp(55));
            iconView.setImageResource(optionTmp.getCode());

            maskRlayout.addView(optionView);
            // The cast holds because the view was just added to RlContainer, which is expected to
            // be a RelativeLayout.
            RelativeLayout.LayoutParams infoP = (RelativeLayout.LayoutParams) optionView.getLayoutParams();
            infoP.width = optionItemWidth;
            infoP.height = optionItemHeight;
            infoP.addRule(RelativeLayout.CENTER_VERTICAL);
            infoP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            infoP.leftMargin = leftOffset + index * (optionItemWidth + ScreenUtils.dp2pxApp(10));
            optionView.setOnClickListener(this);
            optionView.setTag(optionTmp);
            index++;
        }

        // Marks the sticker's current style; this throws if bindSticker has not set the sticker.
        highlightOption((View) optionList.get(sticker.mask_style.value).getPayload(), true);
        if (maskFrameLayout != null) {
            maskFrameLayout.setVisibility(View.VISIBLE);
        }

        // A mask position update runs 1 s after the view is built.
        handler.postDelayed(new MaskPositionUpdater(this), 1000);

        keyframeContainer = back.findViewById(R.id.fl_keyframe_container);
        addBtn = back.findViewById(R.id.add_btn);
        addBtn.setOnClickListener(new MaskKeyClickListener(this));

        vipTag = back.findViewById(R.id.vip_tag);
        // The VIP tag stays visible only for users who are not VIP.
        VipManager.getInstance().setVisibleUnlessVip(vipTag);

        if (maskFrameLayout != null) {
            maskFrameLayout.setPointUpCallBack(new MaskFrameCallback(this));
        }

        RelativeLayout view = back.findViewById(R.id.root_view);
        // The root and the keyframe container both get 166 dp, so the editor takes the same height
        // as the option row.
        view.getLayoutParams().height = ScreenUtils.dp2pxApp(166);
        keyframeContainer.getLayoutParams().height = ScreenUtils.dp2pxApp(166);

        super.switchClickableView(view);
    }

    @Override
    public void deleteKeyframe() {
        if (sticker != null && keyframeTime != -1 && sticker instanceof PIPVideoSticker) {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "mask");
            EventLogger.logEvent(getContext(), "ve_video_keyframe_del", params);
            ((PIPVideoSticker) sticker).deleteMaskKeyFrameData(keyframeTime);
            editor_context.getInstance().updatePipStickerPreview((PIPVideoSticker) sticker, false, true);
            keyframeFragment.refreshButtons();
            keyframeFragment.resetSeekBar();
        }
    }

    /**
     * Forces a mask refresh, then logs the overlay and subtitle sizes and the sticker's current
     * mask values.
     */
    public void test_a() {
        maskFrameLayout.logMaskContentState();
        maskFrameLayout.refreshMask();
        Logger2.i("dev02", "190823p-PipMaskFragment-test_a" + "-mSubtitleView.getWidth()->" + subtitleView.getWidth() + "-mSubtitleView.getHeight()->" + subtitleView.getHeight() +
                "-mMaskFrameLayout.getWidth()->" + maskFrameLayout.getWidth() + "-mMaskFrameLayout.getHeight()->" + maskFrameLayout.getHeight());
        Logger2.i("dev02",
                "190823p-PipMaskFragment-test_a\n" +
                        "-curBaseSticker.mask_style->" + (sticker.mask_style) +
                        "\n-curBaseSticker.mask_anchorx_now->" + (sticker.mask_anchorx_now) +
                        "\n-curBaseSticker.mask_anchory_now->" + (sticker.mask_anchory_now) +
                        "\n-curBaseSticker.mask_theta_now->" + (sticker.mask_theta_now) +
                        "\n-curBaseSticker.mask_bandwidth_now->" + (sticker.mask_bandwidth_now) +
                        "\n-curBaseSticker.mask_paralleldis_now->" + (sticker.mask_paralleldis_now) +
                        "\n-curBaseSticker.mask_radius_now->" + (sticker.mask_radius_now)
        );
    }

    /**
     * Passes the flags to monitorUndoRedo and refreshes the editor only when both are true: (true,
     * true) refreshes, (false, true) does not.
     */
    public void applyUndoRedoState(boolean undo, boolean redo) {
        EditorController.getInstance().monitorUndoRedo(undo, redo);
        if (undo && redo) {
            editor_context.getInstance().refresh2();
        }
    }

    @Override
    public void onSeekChanged(int progress, int startime, int duration, boolean fromUser) {

    }

    @Override
    public long findNextTime(long currentTime) {
        if (sticker != null && sticker instanceof PIPVideoSticker) {
            postMaskPositionUpdate();
            return ((PIPVideoSticker) sticker).getNextMaskKeyFrameTime(currentTime);
        }
        return 0;
    }

    @Override
    public long findPrevTime(long currentTime) {
        if (sticker != null && sticker instanceof PIPVideoSticker) {
            // Same as findNextTime, but looks back for the previous mask keyframe.
            postMaskPositionUpdate();
            return ((PIPVideoSticker) sticker).getPreMaskKeyFrameTime(currentTime);
        }
        return 0;
    }

    @Override
    public void selectKeyframe(long time) {
        onKeyframeSelected(time, true, true);
    }

    @Override
    public void updateTime(long time) {
        this.keyframeTime = time;
    }

    @Override
    public void release() {

    }

    /**
     * Stores the sticker, child view, edit fragment and overlay, hides the child's selection frame
     * and binds it into the overlay. Any exception returns false with a stack trace: a null
     * fragment, for example, fails on its subtitleView, and whatever was assigned before the
     * failure stays set.
     */
    public boolean bindSticker(BaseSticker curSticker,
                               SubtitleView.BaseChildView curChildView,
                               EditFragment fragment,
                               MaskFrameLayout layout) {
        try {
            editFragment = fragment;
            subtitleView = editFragment.subtitleView;
            childView = curChildView;
            sticker = curSticker;
            context = editFragment.getContext();
            maskFrameLayout = layout;
            childView.setSelectAbleSee(false);
            maskFrameLayout.bindChildView(subtitleView, childView);
            loadSticker(curSticker);
            forceHideState = childView.getForceHideState();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void onConfirm(int currentMaxStartTime, int currentStartTime, int minStartTime, boolean movePointerOnly, boolean isContinue) {
        Fragment fragment = childFragmentManager.findFragmentByTag(KeyframeSetFragment.class.getSimpleName());
        if (fragment != null) {
            FragmentTransaction ft = childFragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit, R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
        keyframeFragment = null;
        keyframeContainer.setVisibility(View.GONE);
    }

    /**
     * A null sticker leaves every mask field unchanged.
     */
    public void loadSticker(BaseSticker curSticker) {
        if (curSticker == null) {
            return;
        }
        maskStyle = curSticker.mask_style;

        maskBaseX = curSticker.mask_anchorx_now;
        maskBaseY = curSticker.mask_anchory_now;
        maskTheta = curSticker.mask_theta_now;
        maskBandwidth = curSticker.mask_bandwidth_now;
        maskParallelDistance = curSticker.mask_paralleldis_now;
        maskRadius = curSticker.mask_radius_now;
    }

    @Override
    public void onCancel(int givenLongValue, int currentLongValue, int beginLongValue, boolean movePointerOnly, boolean isContinue) {
        Fragment fragment = childFragmentManager.findFragmentByTag(KeyframeSetFragment.class.getSimpleName());
        if (fragment != null) {
            FragmentTransaction ft = childFragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit, R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
        keyframeFragment = null;
        keyframeContainer.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(SlowScrollView.ScrollType type) {
        // Posts a position update only when the state is IDLE.
        if (type != SlowScrollView.ScrollType.DONW && type != SlowScrollView.ScrollType.TOUCH_SCROLL
                && type == SlowScrollView.ScrollType.IDLE) {
            postMaskPositionUpdate();
        }
    }

    /**
     * Gives every other option the unselected background and optionView the selected one; a null
     * optionView leaves all options unselected. The boolean is not read.
     */
    private void highlightOption(View optionView, boolean b) {
        for (OpraBean optionBean : optionList) {
            if (optionBean.getPayload() != optionView) {
                ((View) optionBean.getPayload()).setBackgroundResource(R.drawable.shape_pixel_bg_item_unselected);
            }
        }
        if (optionView != null) {
            optionView.setBackgroundResource(R.drawable.shape_pixel_bg_item_selected);
        }
    }

    @Override
    public void onKeyframeSelected(long timeStamp, boolean movePointerOnly, boolean isContinue) {
        if (!movePointerOnly) {
            if (getContext() != null) { //qhme_video_edit_key_add
                HashMap<String, String> maps = new HashMap<>();
                if (isContinue) {
                    maps.put("type", "2");
                } else {
                    maps.put("type", "1");
                }
                maps.put("mode", "7");
                AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_key_add", maps);
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("action", "mask");
            EventLogger.logEvent(getContext(), "ve_video_keyframe_add", params);
        }

        if (sticker == null) {
            return;
        }
        if (!(sticker instanceof PIPVideoSticker) || keyframeFragment == null) {

        } else {
            ((PIPVideoSticker) sticker).addMaskKeyFrameData(timeStamp, null);
            editor_context.getInstance().updatePipStickerPreview((PIPVideoSticker) sticker, false, true);
            keyframeFragment.refreshButtons();
            keyframeFragment.resetSeekBar();
            keyframeTime = timeStamp;
        }
    }

}
