/*
 * Coordinates subtitle generation for recorded audio. startRecordSubtitle checks a transfer and
 * lazily creates one recognition helper, one audio-record panel and one duration helper, which
 * later calls reuse. It then either opens the existing subtitle list or reacts to the panel's
 * current state. The recognition callback keeps the recording flag and lastVoiceId up to date, and
 * the EventBus handlers finish a run after the panel's startRecording has registered the manager.
 * The delete, edit and lookup methods keep each transfer's stickerIds, the on-screen stickers and
 * the cached recognizedResults consistent.
 */
package com.media.editor.xunfei.record;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents.KeepEvent;
import com.media.editor.event.EventbusEvents.NavigateEvent;
import com.media.editor.event.EventbusEvents.RestoreEvent;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.helper.XunfeiSubtitleDataUtil;
import com.media.editor.material.helper.TransferDurationHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.CommonDialog;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.frameslide.NewStickerSlideView;
import com.media.editor.vip.VipManager;
import com.media.editor.xunfei.subtitle.FragmentProvider;
import com.media.editor.xunfeiWebapi.WebLfasrData;
import com.media.editor.xunfeiWebapi.XFValidBean;

import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XunfeiRecordSubtitleManager {
    /**
     * Set true by the recognition callback's onStart, and false when recognition is cancelled or a
     * result is ready.
     */
    public boolean recording = false;
    public XunfeiSubtitlePanel panel;
    private long duration;
    private Fragment fragment;
    private TransferDurationHelper transferHelper;
    /**
     * Voice id of the transfer being recognized, or empty once a run ends; startRecordSubtitle
     * compares against it to choose a toast.
     */
    String lastVoiceId;
    public RecordSpeechRecognitionHelper recognitionHelper;
    /**
     * Result lines last loaded by showSubtitleList; removeStickerId drops the line of a removed
     * sticker from this list.
     */
    private List<WebLfasrData> recognizedResults;

    /**
     * Scans the editor's clip list in order and returns the first clip whose id equals the
     * argument; a null or empty id returns null without scanning.
     */
    public MediaData findClipById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        List<MediaData> clips = EditorController.getInstance().getClipList();
        for (int i = 0; i < clips.size(); i++) {
            MediaData clip = clips.get(i);
            if (id.equals(clip.getId())) {
                return clip;
            }
        }
        return null;
    }

    /**
     * Collects the indices of speech subtitle stickers tied to one media id. The map is read by
     * keys 0 to size minus 1, so only children stored under those keys are examined. For example,
     * a map keyed {0, 1, 4} checks keys 0, 1 and 2.
     */
    private List<Integer> collectStickerIds(LinkedHashMap<Integer, SubtitleView.BaseChildView> childViewMap, String mediaId) {
        List<Integer> ids = new ArrayList<>();
        if (TextUtils.isEmpty(mediaId) || childViewMap == null || childViewMap.size() <= 0) {
            return ids;
        }
        for (int i = 0; i < childViewMap.size(); i++) {
            SubtitleView.BaseChildView childView = childViewMap.get(i);
            if (childView != null) {
                BaseSticker sticker = childView.getBaseSticker();
                if (sticker != null && sticker instanceof XunfeiSubtitleSticker && mediaId.equals(sticker.mStrMediaId)) {
                    ids.add(sticker.getIndex());
                }
            }
        }
        return ids;
    }

    /**
     * Shows a delete confirmation with a checkbox and no body text; the delete listener reads the
     * checkbox to delete either this sticker or all of the transfer's stickers. A missing
     * argument, or a sticker that is not a speech subtitle sticker, shows nothing. The transfer
     * may be null, since the listener can look it up.
     */
    public void showDeleteDialog(Activity activity, SubtitleView subtitleView, BaseSticker sticker, FrameSlideFragment fragment, XfSubtitleTransfer transfer) {
        if (activity == null || sticker == null || !(sticker instanceof XunfeiSubtitleSticker) || subtitleView == null || fragment == null) {
            return;
        }
        CommonDialog dialog = new CommonDialog(activity, true);
        dialog.setTitle(AssetUtils.getString(R.string.dialog_xf_subtitle_delete)).setContentVisibility(View.GONE);
        dialog.setCheckboxVisibility(View.VISIBLE);
        dialog.setSureButton(AssetUtils.getString(R.string.delete), new DeleteSubtitleClickListener(this, dialog, transfer, sticker, subtitleView, fragment))
                .setCancelButton(AssetUtils.getString(R.string.cancel), new ClickListener(this, dialog));
        dialog.show();
    }

    public void deleteTransferSubtitles(XfSubtitleTransfer transfer, SubtitleView subtitleView, FrameSlideFragment fragment) {
        if (transfer == null || subtitleView == null || fragment == null) {
            return;
        }
        // Stickers are removed first, because the -1 call below sets stickerIds to null and resets
        // the transfer.
        XunfeiSubtitleDataUtil.deleteSubtitleStickers(transfer.stickerIds, subtitleView, fragment);
        removeStickerId(transfer, -1);
    }

    /**
     * Matches the media id against the string form of each recording's identity and returns the
     * first match's transfer, which may itself be null.
     */
    public XfSubtitleTransfer findTransferByMediaId(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            return null;
        }
        List<RecordBean> recordList = editor_context.getInstance().getRecordBeans();
        if (recordList == null || recordList.size() <= 0) {
            return null;
        }
        for (int i = 0; i < recordList.size(); i++) {
            BaseAudioBean audio = (RecordBean) recordList.get(i);
            if (mediaId.equals("" + audio.getIdentity())) {
                return audio.getXfSubtitleVoiceTransfer();
            }
        }
        return null;
    }

    public void dismissPanel() {
        XunfeiSubtitlePanel current = this.panel;
        if (current != null) {
            current.dismiss();
        }
    }

    /**
     * Entry point for generating or opening subtitles for one recording. The fragment is stored
     * even when the source file is missing. If valid subtitle data already exists, the list opens
     * only when create is true. Otherwise the panel state decides: if it is showing with the
     * create button visible and create is true, the button is clicked; if it is showing with the
     * button hidden, a toast appears; if it is hidden, nothing happens.
     */
    public void startRecordSubtitle(XfSubtitleTransfer transfer, final SubtitleView subtitleView, final XunfeiSubtitleSticker sticker, final Fragment fragment, final TransferListener listener, final long duration, final boolean create) {
        if (transfer == null || subtitleView == null || listener == null || fragment == null) {
            return;
        }
        this.fragment = fragment;
        if (!FileUtil.isFileExist(transfer.filePath)) {
            ToastUtils.showToast(AssetUtils.getString(R.string.RecordXFSubtitleModifyHelper1));
            return;
        }
        if (this.recognitionHelper == null) {
            this.recognitionHelper = new RecordSpeechRecognitionHelper();
        }
        if (this.panel == null) {
            RelativeLayout rlVoice = PlayerLayoutControler.getInstance().getRlVoiceToSubtitle();
            ImageView imgVip = PlayerLayoutControler.getInstance().getVip_tag();
            this.panel = new AudioRecordSubtitlePanel(this, rlVoice, XFSubtitleTypeEnum.AUDIO_RECORD, imgVip);
            this.panel.initViews();
        }
        RecordSpeechRecognitionHelper.SubtitleCallback callback = createRecognitionCallback(transfer, listener);
        // The helper gets this request's transfer and a fresh callback on every call.
        this.recognitionHelper.init(transfer, null, subtitleView, fragment, callback);
        // Duration in the transfer's own time units, for example 9500 minus 2000 gives 7500; it is
        // reported later when a RestoreEvent arrives.
        this.duration = transfer.endTime - transfer.beginTime;
        if (this.transferHelper == null) {
            this.transferHelper = new TransferDurationHelper();
        }
        this.transferHelper.init(fragment, new SubtitleTaskCallback(this));
        this.panel.bind(this.duration, subtitleView, fragment);
        boolean exists = false;
        // Subtitles count as existing only when the built bean has at least one data line.
        XFValidBean bean = XunfeiSubtitleDataUtil.buildValidSubtitleBean(transfer, subtitleView, -1L, true);
        if (bean != null && bean.dataList != null && bean.dataList.size() > 0) {
            exists = true;
        }
        if (exists) {
            if (!create) {
                return;
            }
            showSubtitleList(transfer, subtitleView, sticker, fragment, duration);
            return;
        }
        boolean showing = this.panel.isShowing();
        boolean createVisible = this.panel.isCreateButtonVisible();
        if (showing && create) {
            if (createVisible) {
                this.panel.clickCreate();
                return;
            }
            // A matching voice id means this same recording is already being transferred, so it
            // gets a different toast from a request for another recording.
            if (transfer.voiceId.equals(this.lastVoiceId)) {
                ToastUtils.showToast(AssetUtils.getString(R.string.subtitle_being_transfer));
            } else {
                ToastUtils.showToast(AssetUtils.getString(R.string.identify_one_record_at_a_time));
            }
        } else if (showing && !createVisible) {
            if (transfer.voiceId.equals(this.lastVoiceId)) {
                ToastUtils.showToast(AssetUtils.getString(R.string.subtitle_being_transfer));
            } else {
                ToastUtils.showToast(AssetUtils.getString(R.string.identify_one_record_at_a_time));
            }
        }
    }

    /**
     * Loads the transfer's valid subtitle lines into recognizedResults, replacing the old list
     * even when none are found, and opens the list fragment in flContainer. With no sticker given,
     * it preselects the child stored under the bean's selectStickerId if that child holds a speech
     * subtitle sticker. Without a bean that id stays -1.
     */
    private void showSubtitleList(XfSubtitleTransfer transfer, SubtitleView subtitleView, XunfeiSubtitleSticker sticker, Fragment fragment, long id) {
        if (transfer == null || subtitleView == null || fragment == null || fragment.getChildFragmentManager() == null) {
            return;
        }
        int selectStickerId = -1;
        this.recognizedResults = new ArrayList<>();
        if (transfer != null && transfer.stickerIds != null) {
            XFValidBean bean = XunfeiSubtitleDataUtil.getValidSubtitleBean(transfer, subtitleView, id);
            if (bean != null && bean.dataList != null) {
                List<WebLfasrData> list = bean.dataList;
                this.recognizedResults = list;
                int selectLine = bean.selectLine;
                selectStickerId = bean.selectStickerId;
            }
        }
        FragmentProvider provider = FragmentProvider.newInstance();
        provider.setRecordSource(null, this.recognizedResults, transfer);
        if (sticker == null) {
            if (subtitleView != null && subtitleView.getImageViewMap() != null) {
                SubtitleView.BaseChildView child = (SubtitleView.BaseChildView) subtitleView.getImageViewMap().get(selectStickerId);
                if (child != null) {
                    BaseSticker childSticker = child.getBaseSticker();
                    if (childSticker != null && (childSticker instanceof XunfeiSubtitleSticker)) {
                        provider.setSelectedSticker((XunfeiSubtitleSticker) childSticker, subtitleView);
                    }
                }
            }
        } else {
            provider.setSelectedSticker(sticker, subtitleView);
        }
        provider.showFragment(fragment, R.id.flContainer);
    }

    private RecordSpeechRecognitionHelper.SubtitleCallback createRecognitionCallback(XfSubtitleTransfer transfer, TransferListener listener) {
        return new RecognitionResultCallback(this, listener, transfer);
    }

    /**
     * Resumes recognition when the user has vip2 status and a helper exists. The manager is
     * unregistered in every case, so only one KeepEvent is handled per registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeepEvent event) {
        if (event != null && VipManager.getInstance().isVip2() && this.recognitionHelper != null) {
            this.recognitionHelper.start();
        }
        EventBusHelper.unregister(this);
    }

    /**
     * If the fragment is gone, this returns before unregistering, so the manager stays registered.
     * Otherwise it unregisters, reports the stored duration to the duration helper, and sends an
     * analytics event when MediaApplication.isOverSea() is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestoreEvent event) {
        if (this.fragment == null || this.fragment.getActivity() == null || this.fragment.getContext() == null) {
            return;
        }
        EventBusHelper.unregister(this);
        if (event != null && this.transferHelper != null) {
            this.transferHelper.reportTransferTime(this.duration);
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "1");
                params.put("transObjType", "1");
                params.put("originalDuration", "");
                params.put("displayDuration", this.duration + "");
                AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_ksubtitle_compose_success", params);
            }
        }
    }

    private void showNoVoiceToast() {
        ToastUtils.showToast(AssetUtils.getString(R.string.video_no_voice));
    }

    public boolean removeStickerId(XfSubtitleTransfer transfer, int stickerId) {
        int foundIndex;
        if (transfer != null && transfer.stickerIds != null && transfer.stickerIds.size() != 0) {
            // -1 removes all stickers of the transfer and resets it
            if (stickerId == -1) {
                transfer.stickerIds.clear();
                transfer.stickerIds = null;
                transfer.reset();
                return true;
            } else if (stickerId < 0) {
                return false;
            } else {
                if (transfer.stickerIds.contains(stickerId)) {
                    // The position comes from indexOf because remove with an int argument removes
                    // by position, not by value.
                    int stickerIndex = transfer.stickerIds.indexOf(stickerId);
                    transfer.stickerIds.remove(stickerIndex);
                    if (this.recognizedResults != null && this.recognizedResults.size() > 0) {
                        int offset = -1;
                        int i = 0;
                        while (true) {
                            if (i >= this.recognizedResults.size()) {
                                foundIndex = offset;
                                break;
                            } else if (stickerId == this.recognizedResults.get(i).stickerId) {
                                foundIndex = i;
                                break;
                            } else {
                                i++;
                            }
                        }
                        // A sticker with no matching result line still counts as removed, but no
                        // NavigateEvent is posted.
                        if (foundIndex != -1) {
                            this.recognizedResults.remove(foundIndex);
                            EventBusHelper.post(new NavigateEvent());
                        }
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Handles only stickers whose xfType equals the audio-record id. Their transfer is found from
     * the playhead, and the list opens with -1 as the lookup id.
     */
    public void editSubtitleSticker(XunfeiSubtitleSticker sticker, FrameSlideFragment fragment, SubtitleView subtitleView, Fragment parentFragment) {
        if (subtitleView == null || fragment == null || parentFragment == null || sticker == null) {
            return;
        }
        if (parentFragment.getChildFragmentManager() == null) {
            return;
        }
        if (sticker.xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()) {
            XfSubtitleTransfer transfer = findTransferOfSticker(sticker, fragment);
            if (transfer != null) {
                showSubtitleList(transfer, subtitleView, sticker, parentFragment, -1L);
            }
        }
    }

    /**
     * Finds the recording under the playhead whose transfer lists the sticker's index. On the way
     * it copies each visited record's start, end and play offsets into that record's transfer,
     * clamping negative offsets to 0, so transfers scanned before the match are updated too.
     * Bounds are inclusive: start 1000, end 5000, playhead 3000 and ids containing 4 match sticker
     * 4.
     */
    private XfSubtitleTransfer findTransferOfSticker(XunfeiSubtitleSticker sticker, FrameSlideFragment fragment) {
        if (fragment == null || sticker == null) {
            return null;
        }
        long currentTime = fragment.getCurrentTime();
        NewStickerSlideView stickerSlideView = fragment.getStickerSlide();
        if (stickerSlideView == null) {
            return null;
        }
        List<RecordBean> recordList = stickerSlideView.getAllRecordSticker();
        if (recordList == null || recordList.size() == 0) {
            return null;
        }
        for (int i = 0; i < recordList.size(); i++) {
            BaseAudioBean audio = (RecordBean) recordList.get(i);
            XfSubtitleTransfer transfer = audio.getXfSubtitleVoiceTransfer();
            if (audio != null && transfer != null && transfer.stickerIds != null && transfer.stickerIds.size() > 0) {
                long beginTime = audio.getStartTime();
                long endTime = audio.getEndTime();
                long offsetBeginTime = audio.getPlayOffsetTime();
                long offsetEndTime = audio.getPlayOffSetEndTime();
                if (offsetBeginTime < 0) {
                    offsetBeginTime = 0;
                }
                if (offsetEndTime < 0) {
                    offsetEndTime = 0;
                }
                transfer.beginTime = beginTime;
                transfer.endTime = endTime;
                transfer.offsetStartTime = offsetBeginTime;
                transfer.offsetEndTime = offsetEndTime;
                if (beginTime <= currentTime && currentTime <= endTime && transfer.stickerIds.contains(Integer.valueOf(sticker.getIndex()))) {
                    return audio.getXfSubtitleVoiceTransfer();
                }
            }
        }
        return null;
    }
}
