/*
 * Base panel for the speech-to-subtitle prompt; subclasses decide how recognition starts and
 * stops. initViews must run after construction to find the create, content and cancel views and
 * attach their listeners. The panel then moves between an idle state and a transferring state.
 * show posts an AutoHideTask that hides the panel after 5000 ms if it is still idle;
 * showTransferring hides the create button, so that task leaves the panel open.
 */
package com.media.editor.xunfei.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.util.AssetUtils;
import com.media.editor.view.SubtitleView;
import com.media.editor.vip.VipManager;

import common.TaskPoster;
import common.event.EventBusHelper;

import java.util.HashMap;

public abstract class XunfeiSubtitlePanel {
    protected TextView btnCreate;
    public View rootView;
    ImageView vipTag;
    protected TextView tvContent;
    protected ImageView tvXfVoiceCancel;
    private final String simpleName = XunfeiSubtitlePanel.class.getSimpleName();
    /**
     * While this is true, hide() leaves the panel visible; this class never sets it to true.
     */
    private boolean pinned = false;
    protected XFSubtitleTypeEnum type;
    public Fragment fragment;
    protected long duration;

    private void setupClickListeners() {
        this.btnCreate.setOnClickListener(new CreateClickListener(this));
        this.tvXfVoiceCancel.setOnClickListener(new CancelClickListener(this));
    }

    public XunfeiSubtitlePanel(View root, XFSubtitleTypeEnum type, ImageView vipTag) {
        this.rootView = root;
        this.vipTag = vipTag;
        this.type = type;
        // A null type is replaced by audio record, which showTransferring reports as type 1.
        if (this.type == null) {
            this.type = XFSubtitleTypeEnum.AUDIO_RECORD;
        }
    }

    public abstract void stopRecording();

    public abstract void startRecording();

    /**
     * Hides the root and VIP tag and restores the idle text and buttons, so the next show starts
     * idle. Nothing happens when the panel is already hidden or pinned.
     */
    public void hide() {
        if (this.rootView == null) {
            return;
        }
        if (this.rootView.getVisibility() == View.VISIBLE && !this.pinned) {
            this.rootView.setVisibility(View.GONE);
            this.vipTag.setVisibility(View.GONE);
            showIdleState();
        }
    }

    protected void initViews() {
        findViews();
        setupClickListeners();
    }

    protected void findViews() {
        if (this.rootView == null) {
            return;
        }
        this.btnCreate = this.rootView.findViewById(R.id.btnCreate);
        this.tvContent = this.rootView.findViewById(R.id.tvContent);
        this.tvXfVoiceCancel = this.rootView.findViewById(R.id.tvXfVoiceCancel);
    }

    /**
     * Both button checks also require the root to be visible, so a button left VISIBLE inside a
     * hidden panel reports false.
     */
    public boolean isCancelButtonVisible() {
        return isShowing() && this.tvXfVoiceCancel != null && this.tvXfVoiceCancel.getVisibility() == View.VISIBLE;
    }

    public boolean isCreateButtonVisible() {
        return isShowing() && this.btnCreate != null && this.btnCreate.getVisibility() == View.VISIBLE;
    }

    public boolean isShowing() {
        return this.rootView != null && this.rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * A visible cancel button is clicked, which runs CancelClickListener to hide the panel and
     * stop recording. stopRecording is then called again in every case, so a panel that is already
     * hidden still cancels recognition.
     */
    public void dismiss() {
        if (isCancelButtonVisible()) {
            this.tvXfVoiceCancel.performClick();
        }
        stopRecording();
    }

    public void clickCreate() {
        this.btnCreate.performClick();
    }

    public void showIdleState() {
        if (this.tvContent != null) {
            this.tvContent.setText(AssetUtils.getString(R.string.voice_generate_subtitle));
        }
        if (this.tvXfVoiceCancel != null) {
            this.tvXfVoiceCancel.setVisibility(View.VISIBLE);
        }
        if (this.btnCreate != null) {
            this.btnCreate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a hidden panel is shown and given an auto-hide task, so repeated calls while it is
     * visible do not stack tasks.
     */
    public void show() {
        if (this.rootView != null && this.rootView.getVisibility() != View.VISIBLE) {
            this.rootView.setVisibility(View.VISIBLE);
            VipManager.getInstance().setVisibleUnlessVip(this.vipTag);
            TaskPoster.postDelayed(new AutoHideTask(this), 5000L);
        }
    }

    public void showTransferring() {
        // Requires a fragment set by bind and still attached, plus the content view found by
        // findViews.
        if (this.fragment == null || this.fragment.getActivity() == null || this.fragment.getContext() == null || this.tvContent == null) {
            return;
        }
        if (this.rootView.getVisibility() != View.VISIBLE) {
            this.rootView.setVisibility(View.VISIBLE);
            VipManager.getInstance().setVisibleUnlessVip(this.vipTag);
        }
        this.tvContent.setText(AssetUtils.getString(R.string.voice_transfer_being));
        this.btnCreate.setVisibility(View.GONE);
        this.tvXfVoiceCancel.setVisibility(View.VISIBLE);
        try {
            HashMap<String, String> params = new HashMap<>();
            // Type 1 means audio record and 0 means video, the same numbers fromJson maps; any
            // other type sends no type parameter.
            if (this.type == XFSubtitleTypeEnum.AUDIO_RECORD) {
                params.put("type", "1");
            } else if (this.type == XFSubtitleTypeEnum.VIDEO) {
                params.put("type", "0");
            }
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_view_create_click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bind(long duration, SubtitleView subtitleView, Fragment fragment) {
        this.fragment = fragment;
        this.duration = duration;
    }

    /**
     * Registers the panel itself, not the manager, on the event bus; a null fragment skips
     * registration and returns false.
     */
    protected boolean register(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        EventBusHelper.register(this);
        return true;
    }
}
