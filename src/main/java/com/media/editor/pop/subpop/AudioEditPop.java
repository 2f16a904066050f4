/*
 * Shows the bottom edit bar for a selected audio clip. The constructor builds a list of option
 * beans from the clip and hands it to an EditBarPop adapter. A tap is routed to the shared
 * listener by the edit type stored in the tapped bean. The speed entry appears only for clips of
 * type 2, and not when draft-to-template marking and the activity flag are both on.
 * setSplitEnabled rebuilds the list so the split entry's enabled state changes, and dismissing the
 * bar also closes the pitch panel and tells the listener which pop closed.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.badlogic.utils.Logger2;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.pop.EditBarPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.PopAdapter;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.above.InflexionPop;
import com.media.editor.pop.above.PopManager;
import com.media.editor.pop.above.VolumePop;
import com.media.editor.pop.data.IntOpraBean;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;

import java.util.ArrayList;
import java.util.List;

public class AudioEditPop extends RecyclerPop {

    private List<OpraBean> opraBeans;
    private BaseAudioBean audioBean;
    private VolumePop pitchPanel;
    private InflexionPop volumePanel;

    private float pitchShift;
    private IntOpraBean sliderBean;
    private boolean splitEnabled;

    /**
     * A null clip returns before any options are built, which leaves opraBeans null and the
     * adapter without beans. Otherwise the clip's pitch shift is cached and the list is built with
     * split enabled.
     */
    public AudioEditPop(Context context, BaseAudioBean audioBean) {
        super(context);
        if (null == audioBean) {
            return;
        }
        this.audioBean = audioBean;
        this.pitchShift = audioBean.getPitchshift();
        this.splitEnabled = true;
        buildOptions(true);

        adapter.setFillWidth(opraBeans.size(), true);
        adapter.setBeans(opraBeans);
    }

    private void buildOptions(boolean splitEnabled){
        // Defaults to false. If reading the flag throws, for example when MainActivity.instance is
        // null, the exception is printed and the mode stays false.
        boolean isMapMode = false;
        try {
            isMapMode = MainActivity.instance.isFlagEnabled();
        }catch (Exception e){
            e.printStackTrace();
        }
        opraBeans = new ArrayList<>();
        // Equivalent to !DraftToTemplateMark || !isMapMode, so speed is hidden only when both are
        // true. Example: mark true and map mode false still adds speed for a type-2 clip, giving 5
        // items instead of 4.
        if (!TemplateFromDraftHelper.DraftToTemplateMark||(TemplateFromDraftHelper.DraftToTemplateMark&&!isMapMode)) {
            if (audioBean.getType() == 2){
                OpraBean speedBean = new OpraBean();
                speedBean.setLabel(AssetUtils.getString(R.string.speed));
                speedBean.setEditType(OnEditPopListener.EDIT_TYPE.AUDIO_SPEED);
                speedBean.setCode(R.drawable.videoedit_function_speed);
                opraBeans.add(speedBean);
            }
        }

        // The remaining entries are always added in this order: duplicate, split, volume, delete.
        // onItemSelected reads opraBeans at the tapped position, so this is the order shown.
        OpraBean opraBean = new OpraBean();
        opraBean.setLabel(AssetUtils.getString(R.string.duplicate));
        opraBean.setCode(R.drawable.videoedit_function_duplicate);
        opraBean.setEditType(OnEditPopListener.EDIT_TYPE.AUDIO_COPY);
        opraBeans.add(opraBean);

        OpraBean splitBean = new OpraBean();
        splitBean.setLabel(AssetUtils.getString(R.string.split));
        splitBean.setCode(R.drawable.videoedit_function_split);
        splitBean.setEditType(OnEditPopListener.EDIT_TYPE.MUSIC_SPLIT);
        // Uses the parameter, not the field, so setSplitEnabled must pass its value through to
        // take effect.
        splitBean.setEnabled(splitEnabled);
        opraBeans.add(splitBean);

        OpraBean volumeBean = new OpraBean();
        volumeBean.setLabel(AssetUtils.getString(R.string.volume));
        volumeBean.setCode(R.drawable.videoedit_function_volume);
        volumeBean.setEditType(OnEditPopListener.EDIT_TYPE.AUDIO_VOLUME);
        opraBeans.add(volumeBean);

        Logger2.i("tag02","190422-AudioEditPop-initData-audioBean.getType()->"+audioBean.getType());
        OpraBean deleteBean = new OpraBean();
        deleteBean.setLabel(AssetUtils.getString(R.string.delete_music));
        deleteBean.setCode(R.drawable.videoedit_function_music_delete);
        deleteBean.setEditType(OnEditPopListener.EDIT_TYPE.MUSIC_DELETE);
        opraBeans.add(deleteBean);
    }

    /**
     * Stores the flag. Once the adapter exists, it rebuilds every bean and resubmits the list with
     * its new size, because the split bean's enabled state is set only while building.
     */
    public void setSplitEnabled(boolean splitEnabled){
        this.splitEnabled = splitEnabled;
        if(adapter == null)
            return;
        buildOptions(splitEnabled);
        adapter.setFillWidth(opraBeans.size(), true);
        adapter.setBeans(opraBeans);
    }

    public void setSliderValue(int value){
        if(sliderBean == null)
            return;
        sliderBean.setCount(value);
        adapter.setBeans(opraBeans);
    }

    @Override
    public PopAdapter createAdapter() {
        return new EditBarPop(context);
    }

    @Override
    public void setupViews() {
        if (listener == null) {
            return;
        }
        listener.onAudioCopy();
    }

    /**
     * Closes this pop and clears the PopManager's pops before the delete callback, the same order
     * the AUDIO_DELETE branch uses.
     */
    @Override
    public void setupData() {
        if (listener == null) {
            return;
        }
        dismiss2();
        PopManager.getInstance().clearPops();
        listener.onAudioDelete();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        if (pitchPanel != null && pitchPanel.isShowing()) {
            pitchPanel.dismiss2();
        }
        if(listener!=null) {
            listener.onPopDismissed(AudioEditPop.class);
        }
    }

    public boolean isSplitEnabled() {
        return splitEnabled;
    }

    /**
     * Looks up the tapped bean's edit type and calls the matching listener method; a type with no
     * branch does nothing. The volume and inflexion branches pass the clip's values as read at tap
     * time.
     */
    @Override
    protected void onItemSelected(int position) {
        if (listener == null) {
            return;
        }
        OnEditPopListener.EDIT_TYPE cmd = opraBeans.get(position).getEditType();
        if(OnEditPopListener.EDIT_TYPE.AUDIO_COPY == cmd){
            listener.onAudioCopy();
        }else if(OnEditPopListener.EDIT_TYPE.AUDIO_VOLUME == cmd){
            listener.onAudioVolume(audioBean.getVolume());
        }else if(OnEditPopListener.EDIT_TYPE.AUDIO_DELETE == cmd){
            dismiss2();
            PopManager.getInstance().clearPops();
            listener.onAudioDelete();
        }else if(OnEditPopListener.EDIT_TYPE.AUDIO_DENOISE == cmd){
            listener.onAudioDenoise();
        }else if(OnEditPopListener.EDIT_TYPE.AUDIO_TOUCH_POINT == cmd){
            try {
                // Wraps the clip type in a one-element array. Any exception from the listener is
                // printed and swallowed, so the tap does not propagate it.
                listener.onAudioTouchPoint(new int[]{audioBean.getType()});
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(OnEditPopListener.EDIT_TYPE.AUDIO_INFLEXION == cmd){
            Logger2.i("tag02","AudioEditPop--AUDIO_INFLEXION--getStartTime->"+audioBean.getStartTime()+"-getEndTime->"+audioBean.getEndTime());
            listener.onAudioInflexion(audioBean.getPitchshift(),audioBean.getVolume());
        }else if(OnEditPopListener.EDIT_TYPE.AUDIO_SPEED == cmd){
            listener.onAudioSpeed();
        } else if(OnEditPopListener.EDIT_TYPE.AUDIO_AISUBTITLE == cmd){
            listener.onAudioAiSubtitle();
        }else if(OnEditPopListener.EDIT_TYPE.MUSIC_SPLIT == cmd){
            listener.onMusicSplit();
        }else if(OnEditPopListener.EDIT_TYPE.MUSIC_DELETE == cmd){
            listener.onMusicDelete();
        }
    }
}
