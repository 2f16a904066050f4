/*
 * Hosts the voice-change panel: a seek bar anchored at both ends plus the list in contentLinear.
 * The bar maps to an inflexion value with 1.0 at the centre, and to a label running from -10 to
 * 10. Callers set the start value with showWithValues or setFloatValue, which derive displayValue
 * and seekProgress. onViewCreated and reload push seekProgress onto the bar. Drags go through
 * CustomInflexionSeekBarListener into updateFromProgress. The bottom-bar buttons close the panel
 * through the apply and reset listeners.
 */
package com.media.editor.material;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.BothEndSeekBar;
import com.media.editor.widget.SeekBarLayoutView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class InflexionFragment extends BaseEditFragment
{

    public static final String TAG13 = "InflexionFragment";

    private static final String DATA_KEY = "data_";
    /**
     * Shared by newInstance and cleared in onDestroy, so newInstance hands back the same panel
     * until it is destroyed.
     */
    private static InflexionFragment instance;
    private RelativeLayout rootLayout;
    /**
     * Set by onPositionChanged and returned by getContainerId.
     */
    private int containerId;
    public EditTitleBarHolder bottomBarHelper;
    public SeekBarLayoutView seekLayout;
    InflexionContentLinear contentLinear;
    public TextView valueText;


    private int position;
    /**
     * The applied value. 1.0 is the centre of the bar; values below 1 map to the left half and
     * values above 1 to the right half.
     */
    float inflexion;
    /**
     * Label value: -10 at the left end, 0 at the centre, 10 at the right end.
     */
    public float displayValue;
    /**
     * Bar position on a 0 to 100 scale. It is derived by updateScaleValues and pushed to
     * seekLayout.
     */
    private int seekProgress;
    private int lastProgress;
    /**
     * Holds the value given by the last showWithValues or setFloatValue call.
     */
    private float originalInflexion;

    private BothEndSeekBar bothEndSeekBar;

    private int defaultHeightDp = 150;


    /**
     * Read only in onViewCreated to pick the root height (169dp when true, 179dp otherwise), so it
     * has to be set before the view is created.
     */
    private boolean refreshOnShow = false;

    /**
     * One decimal place with US symbols, so the separator is a dot whatever the device locale. For
     * example, 5 gives "5.0" and -2.5 gives "-2.5".
     */
    DecimalFormat pitchFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    private NumberFormat numberFormat = NumberFormat.getInstance();

    /**
     * Converts inflexion into displayValue and seekProgress. Above 1 it uses the right half: 1.5
     * gives ratio 0.5, display 5 and progress 75, with progress capped at 100. Otherwise it uses
     * the left half: 0.75 gives ratio 0.5, display -5 and progress 25, and 1.0 gives display 0 and
     * progress 50. Progress is clamped to 0 to 50 there; displayValue is not clamped.
     */
    private void updateScaleValues() {
        if (inflexion > 1.0f) {
            float ratio = (inflexion - 1) / 1.0f;
            displayValue = ratio * 10;
            seekProgress = (int)(ratio * 50 + 50);

            if (seekProgress > 100) {
                seekProgress = 100;
            }
        }
        else {
            float ratio = (inflexion - 0.5f) / 0.5f;
            displayValue = -(10 - ratio * 10);
            seekProgress = (int)(ratio * 50);

            if (seekProgress > 50) {
                seekProgress = 50;
            }
            if (seekProgress < 0) {
                seekProgress = 0;
            }
        }
        if (valueText != null) {
            valueText.setText(Tools.formatNumber(pitchFormat.format(displayValue)));
        }
    }

    /**
     * Maps the other way, reading the position from bothEndSeekBar itself. The progress argument
     * is used only for the endpoint checks at 100 and 0. With max 100: 75 gives per 0.75, ratio
     * 0.5, inflexion 1.5 and display 5, and 25 gives inflexion 0.75 and display -5. seekProgress
     * is left unchanged.
     */
    final void updateFromProgress(int progress) {
        float per = (float) bothEndSeekBar.getProgress() / bothEndSeekBar.getMax();
        Logger2.i("wjw02", "190603f-InflexionFragment-progressToShow-progress->" + progress + "-mBothEndSeekBar.getMax()->" + bothEndSeekBar.getMax() + "-per->" + per);

        if (per > 0.5f) {
            float ratio = (per - 0.5f) / 0.5f;
            inflexion = 1.0f + ratio * (2.0f - 1.0f);
            // The clamps keep inflexion within 0.5 to 2.0.
            if (inflexion > 2.0f) {
                inflexion = 2.0f;
            }
            displayValue = ratio * 10;
            // At progress 100 the label is pinned to 10, whatever ratio gives.
            if (progress == 100) {
                displayValue = 10;
            }
        } else {
            // The exact midpoint (max / 2 with integer division, 50 for max 100) is set directly,
            // so the centre gives inflexion 1 and display 0.
            if (bothEndSeekBar.getProgress() == bothEndSeekBar.getMax() / 2) {
                inflexion = 1f;
                displayValue = 0;
            } else {
                float ratio = per / 0.5f;
                inflexion = 0.5f + ratio * (1.0f - 0.5f);
                if (inflexion > 1.0f) {
                    inflexion = 1.0f;
                }
                if (inflexion < 0.5f) {
                    inflexion = 0.5f;
                }
                displayValue = -(10 - ratio * 10);
                if (progress == 0) {
                    displayValue = -10;
                }
            }
        }
    }

    @Override
    public int getContainerId() {
        return containerId;
    }

    /**
     * Any key release acts as a click on the confirm button, which runs the reset listener's
     * confirm-and-close path. The event is consumed. OnKeyDown likewise consumes every press.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        if (bottomBarHelper != null && bottomBarHelper.getConfirmButton() != null) {
            bottomBarHelper.getConfirmButton().performClick();
        }
        return true;
    }
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {

        return true;
    }

    /**
     * Disabling turns off the bar and the list, greys the label to 30% alpha and pauses playback
     * if it is running. Enabling restores full alpha but does not restart playback.
     */
    public void setEnabledState(boolean state)
    {
        seekLayout.setSeekBarEnable(state);
        if (valueText != null)
        {
            valueText.setAlpha(state ? 1.0f : 0.30f);
        }

        contentLinear.setAdapterEnabled(state);
        if(!state)
        {
            if (PlayerLayoutControler.getInstance().isPlaying()) {
                PlayerLayoutControler.getInstance().dealStartPause();
            }
        }
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public InflexionFragment setRefreshOnShow(boolean refreshOnShow) {
        this.refreshOnShow = refreshOnShow;
        return this;
    }

    @Override
    public void onPositionChanged(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_inflexion_layout;
    }

    @Override
    public void onDestroy() {
        // Clearing the static lets the next newInstance build a new fragment with fresh arguments.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_inflexion_click");
        // Without arguments the host activity is finished and the view is left unset.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }
        // The bean comes from the arguments, which newInstance stores only when it first creates
        // the fragment.
        InflexionContentLinear.InflexionBean inflexionBean = (InflexionContentLinear.InflexionBean) getArguments().getSerializable(DATA_KEY);
        contentLinear = view.findViewById(R.id.inflexion_out);

        // initViews runs first so that seekLayout and valueText exist for the calls below.
        initViews(view);

        contentLinear.setData(inflexionBean, InflexionFragment.this);
        // Registers contentLinear for player changes through the bean.
        inflexionBean.getSetPlayerChange().setOnPlayerChange(contentLinear);

        // seekProgress comes from an earlier setFloatValue or showWithValues call. If neither ran
        // it is 0, the left end.
        seekLayout.setSeekBarProgress(seekProgress);//设置拖动条进度
        if (valueText != null) {
            valueText.setText(Tools.formatNumber(pitchFormat.format(displayValue)));
        }

        bottomBarHelper = new EditTitleBarHolder(view);

        bottomBarHelper.setTitle(AssetUtils.getString(R.string.change_voice));
        // The cancel button is hidden but still wired to the apply listener. The confirm button
        // gets the reset listener, which confirms and closes.
        bottomBarHelper.getCancelButton().setVisibility(View.GONE);
        bottomBarHelper.getCancelButton().setOnClickListener(new InflexionApplyClickListener(this));
        bottomBarHelper.getConfirmButton().setOnClickListener(new InflexionResetClickListener(this));

        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        // Undo/redo is shown while the panel is open. Both closing listeners hide it again.
        PlayerLayoutControler.getInstance().setUndoRedoVisible(true);

        //打开变声弹窗时隐藏编辑组件
        if (getParentFragment() != null && getParentFragment() instanceof EditFragment) {
            ((EditFragment) getParentFragment()).setEditControlsHidden(true);
        }

        rootLayout = (RelativeLayout) view.findViewById(R.id.root_view);

        switchClickableView(rootLayout);

        // The height is 169dp when refreshOnShow is set and 179dp otherwise.
        ViewGroup.LayoutParams rootParams = this.rootLayout.getLayoutParams();
            if (refreshOnShow) {
                rootParams.height = ScreenUtils.dp2pxApp(169.0f);
            } else {
                rootParams.height = ScreenUtils.dp2pxApp(179.0f);
            }
        this.rootLayout.setLayoutParams(rootParams);

    }


    /**
     * Ignores null. Otherwise it re-enables the controls, re-registers contentLinear, applies the
     * new data, pushes seekProgress and pauses playback if it is running.
     */
    public void reload(InflexionContentLinear.InflexionBean inflexionBean)
    {
        if(inflexionBean==null)
        {
            return;
        }
        setEnabledState(true);
        inflexionBean.getSetPlayerChange().setOnPlayerChange(contentLinear);
        contentLinear.setData(inflexionBean, InflexionFragment.this);
        seekLayout.setSeekBarProgress(seekProgress);//设置拖动条进度
        if (valueText != null) {
            valueText.setText(Tools.formatNumber(pitchFormat.format(displayValue)));
        }

        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
        }
    }

    /**
     * The first call stores data in the arguments and sets hidden to true. Later calls reuse the
     * instance, set hidden to false and ignore data, so fresh data has to be passed with reload.
     */
    public static InflexionFragment newInstance(InflexionContentLinear.InflexionBean data)
    {
        if (instance == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(DATA_KEY, data);
            instance = new InflexionFragment();

            instance.setArguments(bundle);
            instance.hidden = true;
        } else {
            instance.hidden = false;
        }
        return instance;
    }

    /**
     * Turns on both-end mode and attaches the progress formatter and the seek listener. It must
     * run before any method that touches seekLayout or bothEndSeekBar.
     */
    public void initViews(View view)
    {


        seekLayout = (SeekBarLayoutView) view.findViewById(R.id.seek_layout);
        bothEndSeekBar = (BothEndSeekBar) seekLayout.getSeekBar();
        bothEndSeekBar.setBothMode(true);
        valueText =  view.findViewById(R.id.progress_tv111);
        seekLayout.setSeekProcessTransformToShowStr(new InflexionProgressFormatter(this));
        seekLayout.setSeekBarListener(new CustomInflexionSeekBarListener(this));
    }


    /**
     * Records the value as both the current and the original inflexion, derives the scale values
     * and positions the bar. seekLayout is used directly, so initViews must have run.
     */
    public void showWithValues(float inflexion, int position) {
        this.inflexion = inflexion;
        this.originalInflexion = inflexion;
        this.position = position;
        Logger2.i("wjw02", "190603f-InflexionFragment-show_seekbarParentView-ori_inflexion->" + originalInflexion);
        updateScaleValues();
        String showStr = Tools.formatNumber(pitchFormat.format(displayValue));
        Logger2.i("wjw02", "InflexionFragment-show_seekbarParentView-showStr->" + showStr);
        seekLayout.setSeekBarProgress(seekProgress);//设置拖动条进度
        if (valueText != null) {
            valueText.setText(Tools.formatNumber(pitchFormat.format(displayValue)));
        }
    }

    /**
     * Does the same as showWithValues without touching the bar, and updates valueText only if it
     * exists. It can be called before the view is created.
     */
    public void setFloatValue(float value) {
        inflexion = value;
        this.originalInflexion = inflexion;
        updateScaleValues();
    }

}
