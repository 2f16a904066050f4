/*
 * Fragment page that changes the playback speed of one timeline clip and shows its reverse toggle.
 * initWithClip stores the clip index and the confirm listener, and it derives the allowed
 * target-duration range in seconds. onViewCreated uses that range to grey out preset buttons and
 * to enable the custom entry. Preset taps and the value typed into the custom dialog set
 * speedRatio and move the scale through updateScaleForSpeed. confirmSpeed writes speedRatio back:
 * it rescales subtitle times and the timing of stickers bound to the clip, passes the speed to the
 * editor controller and refreshes the editor context. Key presses are swallowed, and any key
 * release triggers the confirm button.
 */
package com.media.editor.material.speed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.guidelite.helper.GuideHelperBase;
import com.media.editor.guidelite.helper.GuideHelperBottom;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.FragmentHelper;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.material.subtitle.StickerTimeUtil;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EditDialog;
import com.media.editor.util.EventLogger;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.util.TimeFormatter;
import com.media.editor.util.utils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.scaleview.HorizontalScaleScrollView;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 时间变速页面(合成片段)
 */
public class SpeedFragment extends Fragment implements ConfigsCallback, View.OnClickListener, KeyEventHandler {
    public static final String TAG = "SpeedDialogFragment";
    /**
     * Bundle key under which newInstance stores the SpeedBean and onViewCreated reads it back.
     */
    private static final String DATA_KEY = "data";

    /**
     * Created by attachFragmentHelper, which uses it to show this fragment in a container.
     */
    FragmentHelper fragmentHelper;
    public EditTitleBarHolder titleBar;
    /**
     * Set through setEditorFragment and may stay null, so each use checks it first.
     */
    EditFragment editorFragment;
    /**
     * 速度提示信息: 当前长度
     */
    private TextView tvDuration,
        tvTargetDuration;
    /**
     * tvDuration above receives the adjusted-duration label built in refreshDurationText.
     */
    private LinearLayout llCustomSpeed;
    private LinearLayout ll10s, ll15s, ll17s;
    private TextView tv10sLabel, tv15sLabel, tv17sLabel;
    TextView tvCustomLabel;
    private ImageView ivCustomSpeed;
    RelativeLayout rlContainer;
    /**
     * 倒放checkbox监听
     */
    CompoundButton.OnCheckedChangeListener reverseCheckListener;
    private TextView tvReverse;
    /**
     * syncReverse clicks this checkbox when the stored reversed flag disagrees with the clip's
     * reverse state.
     */
    CheckBox cbReverse;
    /**
     * 倍速信息
     */
    HorizontalScaleScrollView scaleView;
    private TextView tvSpeed15s, tvSpeed17s;
    private RelativeLayout rlClockbar;
    private View customSpeedView;
    ReversePlayHelper reverseHelper;
    /**
     * Filled from the arguments in onViewCreated or through setSpeedBean.
     */
    SpeedBean speedBean;
    /**
     * 记录初始速度
     */
    double oldSpeed;

    /**
     * Label strings are resolved once, when the fragment object is constructed.
     */
    private String adjustDurationText = AssetUtils.getString(R.string.adjust_duration);
    private String timeWantedText = AssetUtils.getString(R.string.time_wanted);
    /**
     * Stays -1 until initWithClip sets it; clip, sticker and reverse lookups all use this index.
     */
    int clipIndex = -1;
    /**
     * 自定义速度输入框
     */
    EditDialog inputDialog;
    /**
     * Speed that subtitle times were last scaled for. applySpeedToStickers multiplies by it and
     * divides by the new speed, then replaces it with that speed.
     */
    private double currentSpeed = 1D;
    /**
     * 新的倍速
     */
    double speedRatio = 1;
    /**
     * maxSeconds and minSeconds bound the target duration in whole seconds. Without a clip both
     * stay 0, which greys out every preset and disables the custom entry.
     */
    long maxSeconds = 0L;
    long minSeconds = 0L;
    /**
     * Stays false until onViewCreated finishes, and picks the longer scroll delay in
     * updateScaleForSpeed.
     */
    private boolean initialized = false;
    private RelativeLayout rlClockbarAlt;
    private LinearLayout llCustom;
    private TextView tvSpeed10s;
    /**
     * Overlays shown over a preset whose seconds fall outside minSeconds..maxSeconds.
     */
    private View disable10s;
    private View disable15s;
    private View disable17s;
    /**
     * 是否反转
     */
    private boolean reversed;

    /**
     * 引导蒙层（首次进入才需要显示）
     */
    GuideHelperBottom guideHelper;
    /**
     * Speeds at the labelled ticks of the scale, in ascending order. updateScaleForSpeed
     * interpolates between neighbours, and initWithClip uses the first and last entries for the
     * duration range.
     */
    double[] speedSteps = {0.125, 0.25, 0.5, 1, 2, 4, 8};
    /**
     * Tick labels, one for each entry of speedSteps, in the same order.
     */
    private String[] speedLabels = {"1/8x", "1/4x", "1/2x", "1x", "2x", "4x", "8x"};
    /**
     * 预设时长（秒）
     */
    private int[] presetDurations = {10, 15, 17};

    long lastTime = 0;

    //应用速度
    final void confirmSpeed(){
        // The editor context is flagged as updating for the whole commit. The finally block clears
        // the flag even if a step throws, and exceptions are only printed.
        try {
            Logger2.i("wjw02", "191119q-SpeedFragment-dealConfirm-01->");
            editor_context.getInstance().setUpdating(true);
            MediaData clip = editor_context.getInstance().getClipAt(clipIndex);
            // Defaults to 1.0 when there is no clip. The clip's speed is read before the
            // controller is told the new one.
            double oldSpeed = 1.0D;

            if(clip != null) {
                oldSpeed = clip.dbSpeed;
            }

            // Subtitle stickers are rescaled here, and updateStickerSpeed skips that type, so
            // their times are not scaled twice.
            applySpeedToStickers();



            if(clip != null) {
                // Other stickers bound to this clip get their timing rescaled from the old speed
                // to the new one.
                updateStickerSpeed(clip, oldSpeed, speedRatio);
            }

            EditorController.getInstance().updateSpeed(clipIndex, speedRatio);
            if(clip != null){
                editor_context.getInstance().refresh2();
            }


            // Notifies the listener given to initWithClip, always with the fixed values 0, 0.0 and
            // false.
            speedCallback.onSpeedConfirmed(0L, 0.0, false);
            Logger2.i("wjw02", "191119q-SpeedFragment-dealConfirm-99->");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor_context.getInstance().setUpdating(false);
        }
    }

    /**
     * Rescales the in-clip start and end of each subtitle sticker listed on the clip by
     * currentSpeed / speedRatio. Example: an end at 4000 with currentSpeed 1 and speedRatio 2
     * becomes 4000 * 1 / 2 = 2000. The long casts drop fractions. Missing or other sticker types
     * are skipped.
     */
    private void applySpeedToStickers() {
        // 拿到素材数据
        if(EditorController.getInstance().getClipList() == null  ||  EditorController.getInstance().getClipList().size() <= clipIndex){
            return;
        }
        // The clip comes from the controller's clip list, and the method returns early when that
        // list is null or too short for clipIndex.
        MediaData mediaData = EditorController.getInstance().getClipList().get(clipIndex);
        if(mediaData == null){
            return;
        }
        List<Integer> mlstXunfeiSubtilteIds = mediaData.mlstXunfeiSubtilteIds;
        if(mlstXunfeiSubtilteIds != null && mlstXunfeiSubtilteIds.size() != 0){

            // 按新旧速度比例缩放字幕时间
            for (int i =0; i <mlstXunfeiSubtilteIds.size() ; i++) {
                BaseSticker baseSticker = editor_context.getInstance().getSticker(mlstXunfeiSubtilteIds.get(i));
                if(baseSticker != null && (baseSticker instanceof XunfeiSubtitleSticker)){
                    XunfeiSubtitleSticker xunfeiSubtitleSticker =(XunfeiSubtitleSticker) baseSticker;
                    long end = (long) (xunfeiSubtitleSticker.lEndTimeInClip * currentSpeed / speedRatio);
                    long start = (long) (xunfeiSubtitleSticker.lStartTimeInClip * currentSpeed / speedRatio);

                    xunfeiSubtitleSticker.lStartTimeInClip = start;
                    xunfeiSubtitleSticker.lEndTimeInClip = end;
                }
            }
            // Updated only when the clip lists subtitle ids; otherwise currentSpeed keeps its
            // previous value.
            currentSpeed = speedRatio;
        }
    }

    /**
     * 重置tab选中状态
     */
    private void resetTabSelection() {
        // Clears all four tabs so that onClick can then select only the tapped one.
        ll10s.setSelected(false);
        ll15s.setSelected(false);
        ll17s.setSelected(false);
        llCustomSpeed.setSelected(false);
    }

    /**
     * Uses performClick rather than setChecked, so the checkbox toggles and its change listener
     * runs as it would for a user tap.
     */
    private void syncReverse() {
        if (reversed != ReversePlayHelper.isReversedClip(clipIndex)) {
            cbReverse.performClick();
        }
    }

    /**
     * Copies the clip's current speed into speedRatio, oldSpeed and currentSpeed, and schedules
     * the scale to scroll to it. Nothing changes when there is no clip at clipIndex.
     */
    private void loadSpeedFromData() {
        MediaData clip = editor_context.getInstance().getClipAt(clipIndex);
        if (clip != null) {
            speedRatio = clip.dbSpeed;
            oldSpeed=speedRatio;
            updateScaleForSpeed();
            currentSpeed = speedRatio;
        }
    }

    /**
     * Sets the speed back to 1 and moves the scale and the duration label. It then calls the scale
     * listener's touch-state callback with no arguments, so the listener's end-of-touch handling
     * runs. Exceptions are only printed.
     */
    final void resetSpeed() {
        try {
            speedRatio = 1;
            updateScaleForSpeed();
            refreshDurationText();
            scaleView.getOnScrollTouchListener().onTouchStateChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a number-only input dialog whose hint shows the range minSeconds to maxSeconds, and
     * SpeedInputCallback receives the confirmed value. Returns early when the fragment has no
     * context.
     */
    private void showCustomInputDialog() {
        if (getContext() == null) {
            return;
        }
        String title = AssetUtils.getString(R.string.input_video_speed_duration);
        inputDialog = new EditDialog(getActivity(), false, false).setOnConfirmListener(new SpeedInputCallback(this))
            .setTitle(title).setHintAndInputType(minSeconds + AssetUtils.getString(R.string.second2) + maxSeconds + AssetUtils.getString(R.string.second), InputType.TYPE_CLASS_NUMBER);
        if (inputDialog.getTitleView() != null) {
            inputDialog.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        inputDialog.show();
    }

    /**
     * Finds the speedSteps segment that holds speedRatio and converts it to a scale position: the
     * segment index times countPer, plus the fraction within the segment truncated to a whole
     * percent. Example: speed 1.5 lies in index 3 (1 to 2), so t = 0.5 * 100 / 1 = 50; with
     * countPer 10 the position is 30 + 50 * 10 / 100 = 35. Speeds outside 0.125..8 match no
     * segment and leave the scale where it is.
     */
    private void updateScaleForSpeed() {
        double speed = speedRatio;
        for (int i = 0; i < speedSteps.length - 1; i++) {
            if (speed >= speedSteps[i] && speed <= speedSteps[i + 1]) {
                double t = (speed - speedSteps[i]) * 100.0 / (speedSteps[i + 1] - speedSteps[i]);
                int pos = (int) t;
                int countPer = scaleView.getCountPer();
                pos = i * countPer + pos * countPer / 100;
                //initialized 为了区分view初始化的时候加载等待时间，如果为界面初始化加载，等待200ms，
                //如果在建界面之后，调用scrollTo，则将等待时间降为100ms
                int delayTime = !initialized ? 200 : 100;
                // A new Handler is bound to the calling thread's looper, so callers must run on a
                // looper thread. Each call posts its own delayed scroll.
                new Handler().postDelayed(new ScrollToPositionRunnable(this, pos)
                    , delayTime);
                // Stops at the first match, so a speed on a shared boundary, such as 1, uses the
                // lower segment; both give the same position.
                break;
            }
        }
    }

    //根据速度刷新文字
    final void refreshDurationText() {
        MediaData clip = editor_context.getInstance().getClipAt(clipIndex);
        if (clip != null) {
            // Shown length = valid duration * clip speed / speedRatio. Example: 10000 at clip
            // speed 1 with speedRatio 2 shows 5000.
            long duration = (long) (clip.getVaildDuration() * clip.dbSpeed / speedRatio);
            String sDuration = TimeFormatter.formatDuration(duration);
            tvDuration.setText(adjustDurationText + " " + sDuration);
        }
    }

    /**
     * Public entry point to the package-private confirmSpeed.
     */
    public void confirm() {
        confirmSpeed();
    }

    /**
     * Consumes every key-down while this page is registered as a key listener.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent keyEvent) {
        return true;
    }

    /**
     * Any key release acts like pressing the title bar's confirm button.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent keyEvent) {
        if (titleBar != null) {
            titleBar.getConfirmButton().performClick();
        }
        return true;
    }

    /**
     * onVideoUpdateType reacts to this same update type.
     */
    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return ConfigUpdateVideoType.enumConfigSpeed;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EditFragment.currentToolId = 1321;
        EditFragment.refreshTutorialGuide(false);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
        PlayerLayoutControler.getInstance().setPlayEnable(true);
        PlayerLayoutControler.getInstance().dealPlayImageViewState(true, true);
        EditFragment.addOnKeyDownListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_time_speed_10s) {
            applyPresetDuration(presetDurations[0]);
            resetTabSelection();
            ll10s.setSelected(true);
        } else if (v.getId() == R.id.ll_time_speed_15s) {
            applyPresetDuration(presetDurations[1]);
            resetTabSelection();
            ll15s.setSelected(true);
        } else if (v.getId() == R.id.ll_time_speed_17s) {
            applyPresetDuration(presetDurations[2]);
            resetTabSelection();
            ll17s.setSelected(true);
        } else if (v.getId() == R.id.ll_time_speed_custom) {
            showCustomInputDialog();
            resetTabSelection();
            llCustomSpeed.setSelected(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.speed_fragment_beauty, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unlocks the frame slide that attachFragmentHelper locked.
        super.onDestroyView();
        if (editorFragment != null && editorFragment.getFragment_FrameSlide() != null && editorFragment.getFragment_FrameSlide().getFrameSlide() != null) {
            editorFragment.getFragment_FrameSlide().getFrameSlide().setLocked(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EditFragment.currentToolId = -1;
        EditFragment.refreshTutorialGuide(true);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
        EditFragment.removeOnKeyDownListener(this);
    }

    @Override
    public void onVideoStoped() {

    }

    @Override
    public void onVideoUpdated() {
    }

    public void onHidden() {
    }

    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType type) {
        // After a speed update, playback seeks to 0 and starts again.
        if (type == ConfigUpdateVideoType.enumConfigSpeed) {
            PlayerLayoutControler.getInstance().seekTo(0L);
            PlayerLayoutControler.getInstance().dealStartPlay();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view,
        @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            speedBean = (SpeedBean) getArguments().getSerializable(DATA_KEY);
        }
        ll10s = view.findViewById(R.id.ll_time_speed_10s);
        ll15s = view.findViewById(R.id.ll_time_speed_15s);
        ll17s = view.findViewById(R.id.ll_time_speed_17s);
        llCustomSpeed = view.findViewById(R.id.ll_time_speed_custom);
        tv10sLabel = view.findViewById(R.id.time_speed_10s_label);
        tv15sLabel = view.findViewById(R.id.time_speed_15s_label);
        tv17sLabel = view.findViewById(R.id.time_speed_17s_label);
        tvCustomLabel = view.findViewById(R.id.time_speed_custom_label);
        // The custom label is fitted to 36 dp. The target-duration label is shrunk to a fifth of
        // the screen width minus 16 dp.
        TextFitUtil.fitTextToDpWidth(tvCustomLabel, AssetUtils.getString(R.string.set), 36);
        float spaceWidth = ScreenUtils.getScreenWidth(getContext()) / 5f - ScreenUtils.dp2pxApp(16f);
        TextFitUtil.shrinkTextToFit((TextView) view.findViewById(R.id.tv_custom_speed_pos), AssetUtils.getString(R.string.target_duration), spaceWidth);
        ivCustomSpeed = view.findViewById(R.id.time_speed_custom);
        disable10s = view.findViewById(R.id.vDisable10s);
        disable15s = view.findViewById(R.id.vDisable15s);
        disable17s = view.findViewById(R.id.vDisable17s);
        tvSpeed10s = view.findViewById(R.id.time_speed_10s);
        ll10s.setOnClickListener(this);
        tvSpeed10s.setText(presetDurations[0] + "s");
        tvSpeed15s = view.findViewById(R.id.time_speed_15s);
        ll15s.setOnClickListener(this);
        tvSpeed15s.setText(presetDurations[1] + "s");
        tvSpeed17s = view.findViewById(R.id.time_speed_17s);
        ll17s.setOnClickListener(this);
        tvSpeed17s.setText(presetDurations[2] + "s");
        customSpeedView = view.findViewById(R.id.ll_time_speed_custom);
        llCustomSpeed.setOnClickListener(this);
        rlClockbarAlt = view.findViewById(R.id.rl_clockbar);
        rlClockbar = view.findViewById(R.id.rl_clockbar);
        rlContainer = view.findViewById(R.id.rlContainer);
        tvReverse = view.findViewById(R.id.tvReverse);
        llCustom = view.findViewById(R.id.ll_custom);
        tvDuration = view.findViewById(R.id.tv_duration);
        tvTargetDuration = view.findViewById(R.id.tvTargetDuration);
        scaleView = view.findViewById(R.id.horizontalScale);
        rlContainer.setClickable(true);

        // 倍速监听
        scaleView.setOnScrollTouchListener(new SpeedScaleListener(this));
        //加载倍速
        List<String> values = new ArrayList<>();
        for (int i = 0; i < speedLabels.length; i++) {
            values.add(speedLabels[i]);
        }
        // The tick labels are set before loadSpeedFromData schedules the scroll to the clip's
        // speed.
        scaleView.setSpeedBar(values);
        // Runs while initialized is still false, so the scale scroll uses the 200 ms delay.
        loadSpeedFromData();
        Logger2.i("mtest", "speed oldSpeed: " + oldSpeed);
        reverseHelper = new ReversePlayHelper();
        cbReverse = view.findViewById(R.id.cbReverse);
        reverseCheckListener = new SpeedCheckedChangeListener(this);
        cbReverse.setOnCheckedChangeListener(reverseCheckListener);
        // The assignment inside the condition stores the clip's reverse state in reversed. In both
        // branches the listener is detached while the initial state is set, so setting it does not
        // fire a reverse action.
        if (this.reversed = ReversePlayHelper.isReversedClip(clipIndex)) {
            cbReverse.setOnCheckedChangeListener(null);
            cbReverse.setChecked(true);
            cbReverse.setOnCheckedChangeListener(reverseCheckListener);
        } else {
            cbReverse.setOnCheckedChangeListener(null);
            cbReverse.setChecked(false);
            cbReverse.setOnCheckedChangeListener(reverseCheckListener);
        }
        titleBar = new EditTitleBarHolder(view);
        titleBar.setTitle(AssetUtils.getString(R.string.speed));
        titleBar.getCancelButton().setImageDrawable(Tools.getDrawable(view.getContext(), R.drawable.icon_revert));
        titleBar.getCancelButton().setOnClickListener(new SpeedLeftClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new SpeedApplyClickListener(this));
        // A preset is usable only when its seconds lie within minSeconds..maxSeconds. Example: a
        // 160-second clip gives minSeconds 160 / 8 + 1 = 21, so all three presets get their
        // disabling overlay.
        for (int i = 0; i < presetDurations.length; i++) {
            boolean isAvailable = presetDurations[i] >= minSeconds && presetDurations[i] <= maxSeconds;
            if (i == 0) {
                if (isAvailable) {
                    disable10s.setVisibility(View.GONE);
                } else {
                    disable10s.setVisibility(View.VISIBLE);
                }
            } else if (i == 1) {
                if (isAvailable) {
                    disable15s.setVisibility(View.GONE);
                } else {
                    disable15s.setVisibility(View.VISIBLE);
                }
            } else if (i == 2) {
                if (isAvailable) {
                    disable17s.setVisibility(View.GONE);
                } else {
                    disable17s.setVisibility(View.VISIBLE);
                }
            }
        }
        // The custom entry needs a non-empty range above zero; with no clip both bounds are 0 and
        // it stays disabled.
        customSpeedView.setEnabled(minSeconds > 0 && maxSeconds > minSeconds);
        // From now on updateScaleForSpeed uses the shorter 100 ms delay.
        initialized = true;

        EventLogger.logEvent(getContext(), "ve_video_speed_show");
    }

    /**
     * 根据预设时长应用速度
     */
    final void applyPresetDuration(int targetSeconds) {
        MediaData clip = editor_context.getInstance().getClipAt(clipIndex);
        if (clip == null) {
            return;
        }
        // Speed = valid duration * clip speed / 1000 / target seconds, rounded half-up to two
        // places. Example: 30000 at speed 1 gives 2.0 for target 15, and 1.7647 rounds to 1.76 for
        // target 17.
        double effDuration = clip.getVaildDuration() * clip.dbSpeed;
        speedRatio = utils.roundHalfUp(effDuration * 1.0 / 1000 / targetSeconds, 2);
        updateScaleForSpeed();
    }

    /**
     * Stores the bean, but the speed is then reloaded from the clip, not from the bean.
     */
    public void setSpeedBean(SpeedBean speedBean) {
        this.speedBean = speedBean;
        loadSpeedFromData();
    }

    /**
     * Shows the double-tap reset guide when GuideSpInfoUtils says it is needed, then calls
     * resetDoubleTapSpeedGuide. It is skipped for a null root or in photo mode. The guide's offset
     * is the distance from the root's bottom up to 8 dp below the clock bar's vertical centre, so
     * both views must already be measured.
     */
    private void showGuide(ViewGroup rootView) {
        if (rootView == null) {
            return;
        }
        if(editorFragment != null  &&  editorFragment.getPhotoMode()){
            return;
        }
        if (GuideSpInfoUtils.getInstance().isDoubleTapSpeedGuideNeeded()) {
            String guideText = AssetUtils.getString(R.string.guide_double_tap_reset);
            float dstY = rootView.getMeasuredHeight() - (rlClockbar.getY() + ScreenUtils.dp2pxApp(8f) + rlClockbar.getMeasuredHeight() / 2);
            guideHelper = new GuideHelperBottom(getContext(), rootView, guideText, GuideHelperBase.TypeEnum.GUIDE_FILTER_DOUBLE_TAP, (int) (dstY));
            guideHelper.refresh();
            GuideSpInfoUtils.getInstance().resetDoubleTapSpeedGuide();
        }
    }

    // 更新sticker速度
    private void updateStickerSpeed(MediaData mediaData, double oldSpeed, double newSpeed) {
        // Walks the whole sticker map. Each sticker whose binding id equals this clip's id gets
        // its timing rescaled from oldSpeed to newSpeed. Subtitle stickers are left alone because
        // applySpeedToStickers already moved them.
        Logger2.i("mtest","=========改变sticker的时间====begin===");
        String mediaDataId = mediaData.getId();
        Logger2.i("mtest","mediaDataId: " + mediaDataId +"  speedBefore: " + oldSpeed +
            "  speedAfter: " + newSpeed);
        if (mediaData != null && TextUtils.isEmpty(mediaDataId) == false ){
            // 更新该片段的贴纸的开始、结束时间
            Map<Integer, BaseSticker> stickerMap = editor_context.getInstance().getStickerMap();
            if (stickerMap != null && stickerMap.size() > 0){
                Iterator<Map.Entry<Integer, BaseSticker>> iterator = stickerMap.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<Integer, BaseSticker> next = iterator.next();
                    BothAudioSticker baseSticker = (BothAudioSticker) next.getValue();
                    String bindingId = baseSticker.getBindingId();
                    Logger2.i("mtest","bindingID: " + bindingId +"  baseSticker： " + baseSticker);
                    if (baseSticker != null && TextUtils.isEmpty(bindingId) == false  &&  bindingId.equals(mediaDataId)){
                        if(baseSticker instanceof XunfeiSubtitleSticker){

                        }
                        else {
                            StickerTimeUtil.rescaleStickerTiming(baseSticker, oldSpeed, newSpeed);
                        }

                    }
                }
            }
            Logger2.i("mtest","=========改变sticker的时间====end===");
        }
    }

    /**
     * Receives the result at the end of confirmSpeed.
     */
    public interface OnSpeedConfirmedListener{
        void onSpeedConfirmed(long tTarget, double speedRatio, boolean reverse);
    }

    private OnSpeedConfirmedListener speedCallback;




    /**
     * Call this before onViewCreated so the presets and the custom entry reflect the clip. The
     * clip length is valid duration * speed, truncated to whole seconds. maxSeconds is that length
     * divided by the slowest step minus 1; minSeconds is the length divided by the fastest step
     * plus 1, never below 2. Example: 12 seconds gives 96 - 1 = 95 and 1 + 1 = 2.
     */
    public void initWithClip(int clipIndex, OnSpeedConfirmedListener speedCallback) {
        this.speedCallback = speedCallback;
        this.clipIndex = clipIndex;
        MediaData clip = editor_context.getInstance().getClipAt(this.clipIndex);
        if (clip != null) {
            // 片段时长（整秒）
            long duration = (long) (clip.getVaildDuration() * clip.dbSpeed) / 1000;
            speedRatio = clip.dbSpeed;
            maxSeconds = (long) (duration / speedSteps[0]);
            maxSeconds = maxSeconds - 1;
            minSeconds = (long) (duration / speedSteps[speedSteps.length - 1]);
                minSeconds = minSeconds + 1;
            minSeconds = minSeconds < 2 ? 2 : minSeconds;
        }
    }



    public void setEditorFragment(EditFragment editFragment) {
        this.editorFragment = editFragment;
    }

    /**
     * Shows this fragment in containerId of the host fragment and locks the frame slide until
     * onDestroyView. It also shows undo and redo and hides the editor's edit controls.
     */
    public void attachFragmentHelper(Fragment fragment, int containerId) {

        fragmentHelper = new FragmentHelper(fragment);
        fragmentHelper.setContainerId(containerId);
        fragmentHelper.setFragment(this);
        fragmentHelper.show(true);
        if (editorFragment != null && editorFragment.getFragment_FrameSlide() != null && editorFragment.getFragment_FrameSlide().getFrameSlide() != null) {
            editorFragment.getFragment_FrameSlide().getFrameSlide().setLocked(true);
        }
        PlayerLayoutControler.getInstance().setUndoRedoVisible(true);
        if (editorFragment != null) {
            editorFragment.setEditControlsHidden(true);
        }


    }

    /**
     * Puts the bean in the arguments under DATA_KEY, where onViewCreated reads it.
     */
    public static SpeedFragment newInstance(SpeedBean speedBean) {
        Bundle args = new Bundle();
        args.putSerializable(DATA_KEY, speedBean);
        SpeedFragment fragment = new SpeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Serializable so that newInstance can place it in the argument Bundle.
     */
    public static class SpeedBean implements Serializable {
        public double dbSpeed;
        public boolean bRePlay;
        public long tTarget;
    }
}
