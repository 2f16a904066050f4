/*
 * Speed editing panel for one clip of the editor: it shows a scale of seven speed presets, three
 * fixed target durations, a custom-duration entry and a reverse-playback checkbox. bindMediaData
 * must run before the view is created, because it sets mediaIndex, the listener, the starting
 * speed and the whole-second range that onViewCreated uses to enable the duration options.
 * applyPresetSpeed turns a chosen target duration into a speed, then moves the scale through
 * updateScrollPosition. Scale, input, checkbox and title-bar events go to helper listener classes
 * that receive this fragment. applySpeed, reached through confirmSpeed, pushes speed to
 * EditorController and then notifies the SpeedChangeListener.
 */
package com.media.editor.material.speed;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.R;
import com.media.editor.base.BaseDialogFragment;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EditDialog;
import com.media.editor.util.TimeFormatter;
import com.media.editor.util.utils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.scaleview.HorizontalScaleScrollView;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpeedDialogFragment extends BaseDialogFragment implements ConfigsCallback, View.OnClickListener {

    private static final String ARG_DATA = "data";
    public static final String TAG = "SpeedDialogFragment";
    private LinearLayout layout10s;
    private LinearLayout layout15s;
    private LinearLayout layout17s;
    private TextView text10s;
    private TextView text15s;
    private TextView text17s;
    private LinearLayout customLayout;
    private LinearLayout layoutCustom;
    private ImageView customIcon;
    private RelativeLayout clockBarLayout;
    private TextView durationText;
    private TextView targetDurationText;
    private RelativeLayout clockBar;
    private RelativeLayout containerLayout;
    private TextView reverseText;
    private TextView label10s;
    private TextView label15s;
    private TextView label17s;
    private TextView labelCustom;
    private View customContainer;
    private View disable10s;
    private View disable15s;
    private View disable17s;
    private boolean reversed;
    private EditTitleBarHolder titleBar;
    private String durationPrefix = AssetUtils.getString(R.string.adjust_duration);
    private String timeWantedLabel = AssetUtils.getString(R.string.time_wanted);
    /**
     * Index of the clip being edited; it stays -1 until bindMediaData sets it.
     */
    int mediaIndex = -1;
    double speed = 1.0;
    /**
     * Allowed target durations in whole seconds, set by bindMediaData. While both stay 0, all
     * three fixed options and the custom entry are disabled in onViewCreated.
     */
    long maxSeconds = 0;
    long minSeconds = 0;
    private SpeedChangeListener speedListener;
    /**
     * Set true only at the end of onViewCreated; until then updateScrollPosition waits 200 ms
     * instead of 100 ms before moving the scale.
     */
    private boolean ready = false;
    HorizontalScaleScrollView scaleView;
    // 速度档位：0.125x, 0.25x, 0.5x, 1x, 2x, 4x, 8x
    double[] speedPresets = {0.125, 0.25, 0.5, 1.0, 2.0, 4.0, 8.0};
    /**
     * Parallel to speedPresets, one label per preset, in the same order; onViewCreated hands them
     * to the scale view.
     */
    private String[] speedLabels = {"1/8x", "1/4x", "1/2x", "1x", "2x", "4x", "8x"};

    // 时间档位：10s, 15s, 17s
    private int[] timeOptions = {10, 15, 17};

    ReversePlayHelper reverseHelper;
    CompoundButton.OnCheckedChangeListener reverseListener;
    CheckBox reverseCheck;
    SpeedBean speedBean;
    EditDialog inputDialog;

    long lastSeekTime = 0;

    /**
     * Serializable so newInstance can put it in the fragment's arguments Bundle under ARG_DATA.
     */
    public static class SpeedBean implements Serializable {
        public boolean bRePlay;
        public long tTarget;//期望时长
        public double dbSpeed;//倍速
    }

    /**
     * The only call here, in applySpeed, passes time 0, speed 0 and post false.
     */
    public interface SpeedChangeListener {
        void onSpeedChanged(long time, double speed, boolean post);
    }

    /**
     * Clears all four duration choices, so at most one stays highlighted after onClick.
     */
    private void clearTimeSelection() {
        layout10s.setSelected(false);
        layout15s.setSelected(false);
        layout17s.setSelected(false);
        layoutCustom.setSelected(false);
    }

    /**
     * Compares the cached reversed flag with the helper's state for the clip; on a mismatch a
     * simulated click toggles the checkbox, which fires reverseListener.
     */
    final void syncReverseState() {
        boolean isReverse = reverseHelper.isReversedClip(mediaIndex);
        if (reversed != isReverse) {
            // Trigger the listener by performing a click
            reverseCheck.performClick();
        }
    }

    /**
     * Exceptions from the controller or the listener call are printed and swallowed. If
     * updateSpeed throws, the listener is not notified.
     */
    final void applySpeed() {
        try {
            EditorController.getInstance().updateSpeed(mediaIndex, speed);
            speedListener.onSpeedChanged(0, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the clip's stored speed as the current value and moves the scale to it; nothing
     * changes when no clip exists at mediaIndex.
     */
    private void loadSpeed() {
        MediaData mediaData = editor_context.getInstance().getClipAt(mediaIndex);
        if (mediaData != null) {
            speed = mediaData.dbSpeed;
            updateScrollPosition();
        }
    }

    /**
     * Does nothing when the fragment is not attached. The hint is built from minSeconds and
     * maxSeconds between two string resources. The typed value goes to SpeedInputListener.
     */
    private void showCustomSpeedDialog() {
        if (getContext() == null) return;

        String title = AssetUtils.getString(R.string.input_video_speed_duration);

        inputDialog = new EditDialog(getActivity(), false, false)
                .setOnConfirmListener(new SpeedInputListener(this))
                .setTitle(title)
                .setHintAndInputType(minSeconds + AssetUtils.getString(R.string.second2) + maxSeconds + AssetUtils.getString(R.string.second), 2);
        inputDialog.show();
    }

    /**
     * Finds the preset segment holding speed and maps it linearly onto the scale. Example: speed
     * 3.0 lies in segment 4 (2x to 4x), so progress = 1.0 * 100 / 2 = 50; if getCountPer returns
     * 10, pos = 4 * 10 + 50 * 10 / 100 = 45. A speed below 0.125 or above 8 matches no segment, so
     * the scale does not move.
     */
    private void updateScrollPosition() {
            for (int i = 0; i < speedPresets.length - 1; i++) {
                if (speed >= speedPresets[i] && speed <= speedPresets[i + 1]) {
                    int progress = (int) ((speed - speedPresets[i]) * 100 / (speedPresets[i + 1] - speedPresets[i]));
                    int countPer = scaleView.getCountPer();
                    int pos = i * countPer + progress * countPer / 100;
                    int delay = !ready ? 200 : 100;

                    new Handler().postDelayed(new SpeedPositionRunnable(this, pos), delay);
                    break;
                }
            }
    }

    /**
     * Shows the clip's length at the new speed. Example: valid duration 10000 at stored speed 1.0
     * with speed 2.0 gives 5000.
     */
    final void updateDurationText() {
        MediaData data = editor_context.getInstance().getClipAt(mediaIndex);
        if (data != null) {
            Long duration = (long)(data.getVaildDuration() * data.dbSpeed / speed);
            String text = TimeFormatter.formatDuration(duration);
            durationText.setText(durationPrefix + text);
        }
    }

    public void confirmSpeed() {
        applySpeed();
    }

    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return ConfigUpdateVideoType.enumConfigSpeed;
    }

    @Override
    public void onClick(View v) {
        // Each fixed option first converts its seconds into a speed, then moves the highlight to
        // its own layout. The custom option only opens the input dialog and clears every
        // highlight.
        if (v.getId() == R.id.ll_time_speed_10s) {
            applyPresetSpeed(timeOptions[0]);
            clearTimeSelection();
            layout10s.setSelected(true);
        } else if (v.getId() == R.id.ll_time_speed_15s) {
            applyPresetSpeed(timeOptions[1]);
            clearTimeSelection();
            layout15s.setSelected(true);
        } else if (v.getId() == R.id.ll_time_speed_17s) {
            applyPresetSpeed(timeOptions[2]);
            clearTimeSelection();
            layout17s.setSelected(true);
        } else if (v.getId() == R.id.ll_time_speed_custom) {
            showCustomSpeedDialog();
            clearTimeSelection();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.showPlayer = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType type) {
        // Reacts only to the same update type that getConfigUpdateVideoType reports, restarting
        // playback from the start.
        if (type == ConfigUpdateVideoType.enumConfigSpeed) {
            PlayerLayoutControler.getInstance().seekTo(0);
            PlayerLayoutControler.getInstance().dealStartPlay();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The arguments come from newInstance; without them speedBean stays null.
        if (getArguments() != null) {
            speedBean = (SpeedBean) getArguments().getSerializable(ARG_DATA);
        }

        layout10s = view.findViewById(R.id.ll_time_speed_10s);
        layout15s = view.findViewById(R.id.ll_time_speed_15s);
        layout17s = view.findViewById(R.id.ll_time_speed_17s);
        layoutCustom = view.findViewById(R.id.ll_time_speed_custom);

        label10s = view.findViewById(R.id.time_speed_10s_label);
        label15s = view.findViewById(R.id.time_speed_15s_label);
        label17s = view.findViewById(R.id.time_speed_17s_label);
        labelCustom = view.findViewById(R.id.time_speed_custom_label);

        customIcon = view.findViewById(R.id.time_speed_custom);

        disable10s = view.findViewById(R.id.vDisable10s);
        disable15s = view.findViewById(R.id.vDisable15s);
        disable17s = view.findViewById(R.id.vDisable17s);

        // 10s 选项
        text10s = view.findViewById(R.id.time_speed_10s);
        layout10s.setOnClickListener(this);
        text10s.setText(timeOptions[0] + "s");

        // 15s 选项
        text15s = view.findViewById(R.id.time_speed_15s);
        layout15s.setOnClickListener(this);
        text15s.setText(timeOptions[1] + "s");

        // 17s 选项
        text17s = view.findViewById(R.id.time_speed_17s);
        layout17s.setOnClickListener(this);
        text17s.setText(timeOptions[2] + "s");

        // 自定义选项
        customContainer = view.findViewById(R.id.ll_time_speed_custom);
        layoutCustom.setOnClickListener(this);

        clockBarLayout = view.findViewById(R.id.rl_clockbar);

        clockBar = view.findViewById(R.id.rl_clockbar);
        containerLayout = view.findViewById(R.id.rlContainer);
        reverseText = view.findViewById(R.id.tvReverse);
        customLayout = view.findViewById(R.id.ll_custom);
        durationText = view.findViewById(R.id.tv_duration);
        targetDurationText = view.findViewById(R.id.tvTargetDuration);

        scaleView = view.findViewById(R.id.horizontalScale);
        // Scale touches are handled by ScaleChangeListener, which gets this fragment.
        scaleView.setOnScrollTouchListener(new ScaleChangeListener(this));
        List<String> list = new ArrayList<>();
        for (int i = 0; i < speedLabels.length; i++) {
            list.add(speedLabels[i]);
        }
        scaleView.setSpeedBar(list);

        // Runs before ready is set, so this first scroll uses the 200 ms delay.
        loadSpeed();
        reverseHelper = new ReversePlayHelper();
        reverseCheck = view.findViewById(R.id.cbReverse);
        reverseListener = new ReverseCheckedListener(this);
        reverseCheck.setOnCheckedChangeListener(reverseListener);
        reversed = reverseHelper.isReversedClip(mediaIndex);
        if (reversed) {
            // The listener is detached while the initial state is set, so setChecked does not
            // start reverse handling for a state the clip already has.
            reverseCheck.setOnCheckedChangeListener(null);
            reverseCheck.setChecked(true);
            reverseCheck.setOnCheckedChangeListener(reverseListener);
        } else {
            reverseCheck.setOnCheckedChangeListener(null);
            reverseCheck.setChecked(false);
            reverseCheck.setOnCheckedChangeListener(reverseListener);
        }
        titleBar = new EditTitleBarHolder(view);
        titleBar.setTitle(AssetUtils.getString(R.string.speed));
        titleBar.getCancelButton().setOnClickListener(new DismissClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new ConfirmClickListener(this));

        // 根据可用时长范围启用或禁用时间选项
        for (int i = 0; i < timeOptions.length; i++) {
            int seconds = timeOptions[i];
            // A fixed option is enabled only when its seconds lie within minSeconds to maxSeconds,
            // both ends included; otherwise its overlay is shown. Example: with minSeconds 2 and
            // maxSeconds 95, all three options are enabled.
            boolean bValid = (seconds >= minSeconds && seconds <= maxSeconds);
            if (i == 0) {
                layout10s.setEnabled(bValid);
                if (bValid) {
                    disable10s.setVisibility(View.GONE);
                } else {
                    disable10s.setVisibility(View.VISIBLE);
                }
            } else if (i == 1) {
                layout15s.setEnabled(bValid);
                if (bValid) {
                    disable15s.setVisibility(View.GONE);
                } else {
                    disable15s.setVisibility(View.VISIBLE);
                }
            } else if (i == 2) {
                layout17s.setEnabled(bValid);
                if (bValid) {
                    disable17s.setVisibility(View.GONE);
                } else {
                    disable17s.setVisibility(View.VISIBLE);
                }
            }
        }
        // Custom input needs a bound range with a positive minimum below the maximum.
        customContainer.setEnabled(minSeconds > 0 && maxSeconds > minSeconds);

        ready = true;
    }

    /**
     * Speed is the clip's duration times its stored speed, in seconds, divided by the target.
     * Example: 30000 ms at 1.0 with a 15 s target gives 2.0. The result is passed to
     * utils.roundHalfUp with 2 before it becomes speed.
     */
    final void applyPresetSpeed(int targetSeconds) {
        MediaData data = editor_context.getInstance().getClipAt(mediaIndex);
        if (data != null) {
            double original = data.getVaildDuration() * data.dbSpeed * 1.0 / 1000 / targetSeconds;
            speed = utils.roundHalfUp(original, 2);
            updateScrollPosition();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.speed_dialog_fragment;
    }

    /**
     * The bean is read back from the same key in onViewCreated.
     */
    public static SpeedDialogFragment newInstance(SpeedBean data) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, data);
        SpeedDialogFragment fragment = new SpeedDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the view is created, because onViewCreated reads mediaIndex,
     * minSeconds and maxSeconds. The duration is the valid duration times the stored speed, cut to
     * whole seconds by the long cast and integer division.
     */
    public void bindMediaData(int index, SpeedChangeListener listener) {
        speedListener = listener;
        mediaIndex = index;
        MediaData data = editor_context.getInstance().getClipAt(mediaIndex);
        if (data != null) {
            // 有效时长（整秒）
            double vaildDurations = (long) (data.getVaildDuration() * data.dbSpeed) / 1000L;
            speed = data.dbSpeed;
            // maxSeconds is the duration at the slowest preset minus one, and minSeconds the
            // duration at the fastest preset plus one, never below 2. Example: 6000 ms at 2.0
            // gives 12 s, so maxSeconds = 96 - 1 = 95 and minSeconds = 1 + 1 = 2.
            maxSeconds = (long)(vaildDurations / speedPresets[0]);
            maxSeconds--;
            minSeconds = (long)(vaildDurations / speedPresets[speedPresets.length - 1]);
            minSeconds++;
            if (minSeconds < 2) {
                minSeconds = 2;
            }
        }
    }

    @Override
    public void onVideoUpdated() {

    }

    @Override
    public void onVideoStoped() {

    }

    public void releaseResources() {
    }
}
