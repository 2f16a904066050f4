/*
 * Drives the panel that turns a video clip's speech into subtitles. start stores the clip, binds
 * the panel and, once the clip is found in the editor's clip list, prepares the recognition helper
 * and the duration tracker with the clip's trim times. showTransferring joins the event bus,
 * switches the panel to its in-progress state and starts recognition. A RestoreEvent leaves the
 * bus and reports the clip duration, while a KeepEvent leaves the bus and, for a VIP user, shows
 * transferring again. The clip, the fragment from the panel base and the recognizing flag are
 * shared across these calls.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.EditorController;
import com.media.editor.view.SubtitleView;
import com.media.editor.vip.VipManager;
import com.media.editor.xunfei.record.RecordSpeechRecognitionHelper;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.media.editor.xunfei.record.XfSubtitleTransfer;
import com.media.editor.xunfei.record.XunfeiSubtitlePanel;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

/**
 * 语音转字幕弹框布局
 */
public class XFVoiceToSubtitleViewHelper extends XunfeiSubtitlePanel {
    private final String tag = XFVoiceToSubtitleViewHelper.class.getSimpleName();
    ImageView icon;
    private MediaData clip;
    private SubtitleView subtitleView;
    private XfSubtitleTransfer speechSession;
    RecordSpeechRecognitionHelper speechHelper;
    private RecordSpeechRecognitionHelper.SubtitleCallback resultCallback;
    /**
     * Set up in start with a TransferCallbackAdapter that routes its results back to this panel.
     */
    private TransferDurationHelper durationTracker;
    /**
     * Set by submitDuration and cleared by each early exit of the RestoreEvent handler.
     */
    boolean recognizing = false;

    /**
     * findViews must run before bindClicks, because bindClicks sets listeners on btnCreate and
     * tvXfVoiceCancel.
     */
    public XFVoiceToSubtitleViewHelper(View rootView, ImageView icon) {
        super(rootView, XFSubtitleTypeEnum.VIDEO, icon);
        this.icon = icon;
        speechHelper = new RecordSpeechRecognitionHelper();
        durationTracker = new TransferDurationHelper();
        findViews();
        bindClicks();
    }

    private void bindClicks() {
        btnCreate.setOnClickListener(new EmptyClickListener(this));
        tvXfVoiceCancel.setOnClickListener(new CloseClickListener(this));
    }

    void submitDuration() {
        if (fragment == null) {
            return;
        }
        if (durationTracker == null) {
            return;
        }
        if (clip == null) {
            return;
        }
        // The duration is the clip's end time minus its begin time; for example, 2000 to 5000
        // gives 3000. recognizing is set before the request goes out.
        long duration = clip.endTime - clip.beginTime;
        recognizing = true;
        durationTracker.requestTransfer(duration);
    }

    /**
     * Called when the VIP prompt closes: a user who is now VIP has the clip's transfer time asked
     * again, anyone else gets the panel hidden.
     */
    void retryRecognition() {
        if (VipManager.getInstance().isVip2()) {
            submitDuration();
        } else {
            hide();
        }
    }

    @Override
    public void startRecording() {

    }

    @Override
    public void stopRecording() {

    }

    @Override
    public void showTransferring() {
        // Needs an attached fragment plus tvContent and speechHelper; without them nothing is
        // shown and the bus is not joined.
        if (fragment == null || fragment.getActivity() == null || fragment.getContext() == null) {
            return;
        }
        if (tvContent == null || speechHelper == null) {
            return;
        }
        EventBusHelper.register(this);
        // The icon's visibility is updated only when the panel was hidden.
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
            VipManager.getInstance().setVisibleUnlessVip(icon);
        }
        tvContent.setText(AssetUtils.getString(R.string.voice_transfer_being));
        // While recognition runs, the create button gives way to the cancel button.
        btnCreate.setVisibility(View.GONE);
        tvXfVoiceCancel.setVisibility(View.VISIBLE);
        speechHelper.start();
    }


    public MediaData setupClickListeners() {
        // Returns the clip passed to start, or null before start.
        return clip;
    }

    /**
     * 判断是否正在获取字幕
     *
     * @return true:正在转字幕
     */
    public boolean isSpeechActive() {
        // The result is whatever speechHelper.hasSubtitles reports; speechHelper is created in the
        // constructor, so it is never null here.
        if (speechHelper.hasSubtitles()) {
            return true;
        }
        return false;
    }

    /**
     * Every early exit clears recognizing. The bus subscription is dropped first, even when the
     * fragment is detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RestoreEvent restoreEvent) {
        Logger2.d("mtest", "XFVoiceToSubtitleViewHelper", new Object[0]);
        EventBusHelper.unregister(this);
        if (fragment == null || fragment.getActivity() == null || fragment.getContext() == null) {
            recognizing = false;
            return;
        }
        if (restoreEvent == null) {
            recognizing = false;
            return;
        }
        if (clip == null || durationTracker == null) {
            recognizing = false;
            return;
        }
        // The same end minus begin duration is reported to the tracker and, outside overseas
        // builds, sent as displayDuration; for example, 3000 becomes "3000", while
        // originalDuration is sent empty.
        long duration = clip.endTime - clip.beginTime;
        durationTracker.reportTransferTime(duration);
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("transObjType", "0");
            params.put("originalDuration", "");
            params.put("displayDuration", "" + duration);
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_ksubtitle_compose_success", params);
        }
    }

    public void start(MediaData clip, SubtitleView subtitleView, Fragment fragment, RecordSpeechRecognitionHelper.SubtitleCallback resultCallback) {
        // clip must be non-null, because its times are read here and again for bind.
        this.clip = clip;
        this.subtitleView = subtitleView;
        this.resultCallback = resultCallback;
        speechSession = new XfSubtitleTransfer();
        super.bind(clip.endTime - clip.beginTime, subtitleView, fragment);

        // Returns early when there are no clips, when the clip is not in the list or when no
        // ClipInfo is stored at its index. In those cases neither helper is initialised by this
        // call.
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        if (clipList.size() < 1) {
            return;
        }
        int index = clipList.indexOf(this.clip);
        if (index == -1) {
            return;
        }
        ClipInfo clipInfo = (ClipInfo) FrameSlideFragment.getClipInfoMap().get(index);
        if (clipInfo == null) {
            return;
        }
        // The trim times are copied onto the clip before speechHelper.init, so recognition
        // receives them.
        this.clip.beginClipTime = clipInfo.beginTime;
        this.clip.endClipTime = clipInfo.endTime;
        speechHelper.init(null, this.clip, this.subtitleView, fragment, resultCallback);
        durationTracker.init(fragment, new TransferCallbackAdapter(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.KeepEvent event) {
        // A null event leaves the subscription in place. Otherwise the bus is left; a VIP user
        // then gets showTransferring, which registers again, while anyone else stays unregistered
        // with the panel unchanged.
        if (event == null) {
            return;
        }
        EventBusHelper.unregister(this);
        if (VipManager.getInstance().isVip2()) {
            this.showTransferring();
        }
    }
}
