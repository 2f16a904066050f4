/*
 * Shows the colour-picking bar with three fixed items: pick, fine-tune and cancel, routed by
 * position. The fine-tune item toggles a ThresholdPop, whose changes DigColorListener puts into
 * pendingValues. QueueDrainTask hands those values to the listener one per second on a background
 * thread. The saving flag makes a new task return at once while another is already draining.
 */
package com.media.editor.pop.subpop;

import android.content.Context;
import android.os.AsyncTask;

import com.media.editor.R;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.above.ThresholdPop;
import com.media.editor.pop.data.IntOpraBean;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingDeque;

public class DigColorPop extends RecyclerPop{
    List<OpraBean> opraBeans;
    private ThresholdPop colorPanel;
    private int currentColor;

    /**
     * Created lazily by DigColorListener and drained by QueueDrainTask, so it is shared between
     * the UI thread and the task's background thread.
     */
    BlockingDeque<Integer> pendingValues;
    private boolean saving;
    long lastSentTime;
    private static final int SAVE_DELAY_MS = 1000;

    public DigColorPop(Context context) {
        super(context);
        buildOptions();
        adapter.setBeans(opraBeans);

        backButton.setImageResource(R.drawable.back_second_selector);
    }

    private void buildOptions() {
        opraBeans = new ArrayList<>();

        OpraBean pickBean = new OpraBean();
        pickBean.setType(OpraBean.OPRA_TYPE.CLICK);
        pickBean.setLabel(AssetUtils.getString(R.string.pick_color));
        pickBean.setCode(R.drawable.dig_color_selector);
        pickBean.setEditType(OnEditPopListener.EDIT_TYPE.DIG_COLOR);
        opraBeans.add(pickBean);

        IntOpraBean fineTuneBean = new IntOpraBean();
        fineTuneBean.setLabel(AssetUtils.getString(R.string.fine_tuning));
        // Index 1 must stay an IntOpraBean, because DigColorListener and applySliderValue both
        // cast opraBeans.get(1).
        fineTuneBean.setCount(10);
        fineTuneBean.setEditType(OnEditPopListener.EDIT_TYPE.AUDIO_VOLUME);
        opraBeans.add(fineTuneBean);

        OpraBean cancelBean = new OpraBean();
        cancelBean.setLabel(AssetUtils.getString(R.string.cancel));
        cancelBean.setEditType(OnEditPopListener.EDIT_TYPE.CANCEL_DIG_COLOR);
        cancelBean.setCode(R.drawable.dig_color_cancel_selector);
        opraBeans.add(cancelBean);
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void setupData() {

    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        if (colorPanel != null && colorPanel.isShowing()) {
            colorPanel.dismiss2();
        }
    }

    /**
     * A value of -1 leaves both coloured items unchanged; any other value tints the pick and
     * cancel items.
     */
    public void applyColor(int color){
        if(color == -1)
            return;
        opraBeans.get(0).color = color;
        opraBeans.get(2).color = color;
        adapter.notifyDataSetChanged();
    }

    /**
     * The value is also kept in currentColor, which seeds the ThresholdPop only when that panel is
     * first created.
     */
    public void applySliderValue(int curVal) {
        IntOpraBean opraBean = (IntOpraBean) opraBeans.get(1);
        opraBean.setCount(curVal);
        adapter.notifyDataSetChanged();
        currentColor = curVal;
    }

    /**
     * Dispatches by position rather than by edit type, so it relies on the item order built in
     * buildOptions.
     */
    @Override
    protected void onItemSelected(int position) {
        if(position == 0){
            if (colorPanel != null && colorPanel.isShowing()) {
                colorPanel.dismiss2();
            }
            listener.onDigColor();
        }else if(position == 1){
            if(colorPanel == null){
                colorPanel = new ThresholdPop(context,currentColor);
                colorPanel.setThresholdListener(new DigColorListener(this));
            }
            if(colorPanel.isShowing())
                colorPanel.dismiss2();
            else
                colorPanel.show();
        }else if(position == 2){
            if (colorPanel != null && colorPanel.isShowing()) {
                colorPanel.dismiss2();
            }
            listener.onCancelDigColor();
        }
    }

    class QueueDrainTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Returns at once if another task is draining, so only the running loop forwards the
            // values it finds.
            if (saving) {
                return null;
            }

            while (!pendingValues.isEmpty()) {
                try {
                    saving = true;
                    // take removes the oldest value. The sleep after it spaces listener calls at
                    // least SAVE_DELAY_MS apart within this loop.
                    listener.onDigColorThreshold(pendingValues.take());
                    Thread.sleep(SAVE_DELAY_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            saving = false;
            return null;
        }
    }
}
