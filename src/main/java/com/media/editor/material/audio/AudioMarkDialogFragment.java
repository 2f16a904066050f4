package com.media.editor.material.audio;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.audio.AudioWaveLinearLayout.InflexionBean;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.PlayerLayoutControler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Panel for marking points on an audio wave. The mark button adds or deletes marks; the title-bar
 * confirm reports them through MarkListener as play times in ms (MarkDialogOkListener).
 */
public class AudioMarkDialogFragment extends BaseEditFragment {
    public static final String TAG7 = "AudioMarkDialogFragment";
    private static final String ARG_DATA = "data";
    InflexionBean bean = null;
    ImageView tvAudioMark;
    AudioWaveLinearLayout waveLayout = null;
    private EditTitleBarHolder touchHelper;
    MarkListener listener;
    private int mode;
    boolean handled = false;
    /**
     * True while the mark button adds a mark (no mark is selected), false while it deletes the
     * selected one; kept by FootprintToggleListener.
     */
    boolean pending = true;

    public interface MarkListener {
        void onMarkChanged(List<Long> list);
    }

    int from = 0;

    /**
     * Shared tear-down for cancel, dialog release and key-up. It detaches the audio, closes the
     * panel, turns off mark editing, unhooks the wave layout from player changes and cancels it.
     */
    final void release() {
        editor_context.getInstance().unmuteOthers(bean.getAudioObject());
        this.dismiss();
        if (waveLayout != null) {
            AudioWaveLinearLayout.sMarkEnabled = false;//判断为not编辑标记点
        }
        if (bean != null) {
            // After this the player no longer drives the wave layout once the panel is gone.
            bean.getSetPlayerChange().setOnPlayerChange(null);//置位为null就ok了
        }
        if (waveLayout != null) {
            waveLayout.dealCancel();
        }
    }

    @Override
    public int getContainerId() {
        // Returns the last position passed to onPositionChanged, or 0 if it has not been called.
        return mode;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        release();
        this.dismiss();
        if (waveLayout != null) {
            AudioWaveLinearLayout.sMarkEnabled = false;//判断为not编辑标记点
        }
        return true;
    }

    @Override
    public void onPositionChanged(int position) {
        this.mode = position;
    }

    /**
     * The bean travels as a Serializable argument and is read back in onViewCreated.
     */
    public static AudioMarkDialogFragment newInstance(InflexionBean bean) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, bean);
        AudioMarkDialogFragment fragment = new AudioMarkDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PlayerLayoutControler.getInstance().setOldState(true);
        // Expects creation through newInstance, since getArguments() is null when no arguments
        // were set.
        bean = (InflexionBean) getArguments().getSerializable(ARG_DATA);
        waveLayout = (AudioWaveLinearLayout) view.findViewById(R.id.inflexion_out);
        // With no bean, no audio is attached and the wave layout gets no data.
        if (null != bean) {
            waveLayout.setData(bean);
            editor_context.getInstance().muteOthers(bean.getAudioObject());
            bean.getSetPlayerChange().setOnPlayerChange(waveLayout);
            // Video playback is paused while audio marks are edited.
            PlayerLayoutControler.getInstance().setPlayImageViewState(false);//停止播放视频
        }
        tvAudioMark = (ImageView) view.findViewById(R.id.tv_audio_mark);
        // The mark button adds a mark at the playhead while pending, else deletes the selected
        // one; the wave layout tells FootprintToggleListener which of the two comes next.
        tvAudioMark.setOnClickListener(new PlayToggleListener(this));
        AudioWaveLinearLayout.setOnMarkBtnNotifyListener(new FootprintToggleListener(this));
        //使用公共类
        touchHelper = new EditTitleBarHolder(view);
        touchHelper.setTitle(AssetUtils.getString(R.string.touch_point));

        touchHelper.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar cancel closes the panel through release().
                release();
            }
        });

        // The title-bar confirm hands the marks over as play times (MarkDialogOkListener).
        touchHelper.getConfirmButton().setOnClickListener(new MarkDialogOkListener(this));
        // Reported only when isOverSea() is false. from holds whatever setFrom stored before the
        // view was created.
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", from + "");
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_touching_click", hashMap);
        }
    }

    /**
     * Must be called before the view is created for the value to be reported.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_mark_dialog_fragment;
    }


    public void setMarkListener(MarkListener listener) {
        this.listener = listener;
    }
}
