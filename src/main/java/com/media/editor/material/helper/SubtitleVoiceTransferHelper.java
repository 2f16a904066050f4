/*
 * Coordinates turning a clip's speech into subtitle stickers. Starting a transfer builds or reuses
 * one voice-transfer view helper from the player layout and hands it a new recognition listener.
 * Based on the helper's state it then opens the subtitle editing fragment, shows the panel, starts
 * recording or shows a toast. The entries last built for the editing panel are kept, so removing a
 * subtitle id by sticker index can drop the matching entry as well. Deletion goes through a
 * confirm dialog whose listeners receive this helper, and bulk deletion removes the stickers
 * through XunfeiSubtitleDataUtil before clearing the clip's id list.
 */
package com.media.editor.material.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.CommonDialog;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.RecordSpeechRecognitionHelper;
import com.media.editor.xunfei.subtitle.FragmentProvider;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 字幕语音转换辅助类
 * 统一管理讯飞语音转字幕的逻辑
 */
public class SubtitleVoiceTransferHelper {

    // 讯飞语音转字幕相关
    public XFVoiceToSubtitleViewHelper voiceTransfer;
    /**
     * Holds the subtitle entries built the last time the editing panel was shown and is null until
     * then; removeXunfeiSubtitle drops the entry whose stickerId matches the removed id.
     */
    private List<WebLfasrData> webLfasrDataList;

    /**
     * Clip id that handleTransferClick compares with the clicked clip to choose between the "being
     * transferred" and "one at a time" toasts while a transfer is running.
     */
    String lastMediaId;
    public boolean voiceTransferEnabled = false;

    /**
     * 显示无语音提示
     */
    private void showNoVoiceToast() {
        ToastUtils.showToast(AssetUtils.getString(R.string.video_no_voice));
    }

    /**
     * 停止转换讯飞字幕
     */
    public void stopTransfer() {
        // Has no effect when no view helper has been created yet.
        if (voiceTransfer != null) {
            voiceTransfer.dismiss();
        }
    }

    /**
     * 从MediaData中删除讯飞字幕ID
     * @param mediaData 媒体数据
     * @param stickerIndex 贴纸索引，-1表示删除所有
     * @return 是否成功删除
     */
    public boolean removeXunfeiSubtitle(MediaData mediaData, int stickerIndex) {
        // A null clip or an empty id list returns false, so the -1 "remove all" case also reports
        // false when there is nothing to clear.
        if (mediaData == null || mediaData.mlstXunfeiSubtilteIds == null || mediaData.mlstXunfeiSubtilteIds.size() == 0) {
            return false;
        }
        if (stickerIndex != -1) {
            // Any negative index other than -1 is rejected, because only -1 means clear
            // everything.
            if (stickerIndex < 0) {
                return false;
            }
            // contains and indexOf box the int and compare by value, while remove(int) then
            // removes by position. With ids [4, 7] and index 7, position 1 is removed.
            if (mediaData.mlstXunfeiSubtilteIds.contains(stickerIndex)) {
                int pos = -1;
                int indexOf = mediaData.mlstXunfeiSubtilteIds.indexOf(stickerIndex);
                mediaData.mlstXunfeiSubtilteIds.remove(indexOf);
                // The id is already gone at this point, so true is returned whether or not a panel
                // entry matched; a navigate event is posted only when an entry was actually
                // dropped.
                if (webLfasrDataList != null && webLfasrDataList.size() > 0) {
                    for (int i = 0; i < webLfasrDataList.size(); i++) {
                        if (stickerIndex == webLfasrDataList.get(i).stickerId) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos != -1) {
                        webLfasrDataList.remove(pos);
                        EventBusHelper.post(new EventbusEvents.NavigateEvent());
                    }
                    return true;
                }
                return true;
            }
            return false;
        }
        // Clearing every id leaves webLfasrDataList untouched.
        mediaData.mlstXunfeiSubtilteIds.clear();
        return true;
    }

    /**
     * 开始语音转换
     * @param mediaData 媒体数据
     * @param mSubtitleView 字幕视图
     * @param mFrameSlideFragment 滑动片段
     * @param fragment Fragment
     */
    public void startVoiceTransfer(MediaData mediaData, SubtitleView mSubtitleView,
                                   FrameSlideFragment mFrameSlideFragment, Fragment fragment) {
        // Returns silently if any argument is missing.
        if (mediaData == null || mSubtitleView == null || mFrameSlideFragment == null || fragment == null) {
            return;
        }
        // An invalid clip shows the no-voice toast only for normal-style media; every other style
        // returns without feedback.
        if (!editor_context.getInstance().isMediaValid(mediaData)) {
            if (mediaData.mediaStyle == MediaStyle.normal) {
                showNoVoiceToast();
            }
            return;
        }
        // The view helper is reused across calls here, whereas handleTransferClick always replaces
        // it.
        if (voiceTransfer == null) {
            RelativeLayout relativeLayout = PlayerLayoutControler.getInstance().getRlVoiceToSubtitle();
            ImageView vipTag = PlayerLayoutControler.getInstance().getVip_tag();
            voiceTransfer = new XFVoiceToSubtitleViewHelper(relativeLayout, vipTag);
        }
        // While a recognition runs, the id of the object returned by setupClickListeners is
        // compared with this clip's id. The same clip gets "being transferred", a different clip
        // gets "one at a time", and nothing new starts.
        if (voiceTransfer.recognizing) {
            if (voiceTransfer.setupClickListeners() != null &&
                mediaData.getId().equals(voiceTransfer.setupClickListeners().getId())) {
                ToastUtils.showToast(AssetUtils.getString(R.string.subtitle_being_transfer));
            } else {
                ToastUtils.showToast(AssetUtils.getString(R.string.transfer_one_record_at_a_time));
            }
            return;
        }
        // A fresh listener is made on every call. After start, an active speech state only shows
        // the panel if it is hidden; otherwise recording starts unless the cancel button is
        // visible.
        RecordSpeechRecognitionHelper.SubtitleCallback callback = createTransferCallback(mediaData, mFrameSlideFragment);
        voiceTransfer.start(mediaData, mSubtitleView, fragment, callback);
        if (voiceTransfer.isSpeechActive()) {
            if (!voiceTransfer.isShowing()) {
                voiceTransfer.show();
            }
        } else if (!voiceTransfer.isCancelButtonVisible()) {
            voiceTransfer.startRecording();
        }
    }

    /**
     * 处理语音转换按钮点击
     * @param mediaData 媒体数据
     * @param mSubtitleView 字幕视图
     * @param editorQuickAction 字幕贴纸
     * @param fragment Fragment
     * @param mFrameSlideFragment 滑动片段
     */
    public void handleTransferClick(MediaData mediaData, SubtitleView mSubtitleView,
                                    XunfeiSubtitleSticker editorQuickAction, Fragment fragment,
                                    FrameSlideFragment mFrameSlideFragment) {
        // Same argument guard as startVoiceTransfer; editorQuickAction may be null and is only
        // passed on to the editing panel.
        if (mediaData == null || mSubtitleView == null || mFrameSlideFragment == null || fragment == null) {
            return;
        }
        // Analytics is reported only when isOverSea() is false, and any exception is printed and
        // ignored so the click still goes ahead.
        try {
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_view_navi_click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike startVoiceTransfer, every invalid clip gets the no-voice toast regardless of
        // media style.
        if (!editor_context.getInstance().isMediaValid(mediaData)) {
            showNoVoiceToast();
            return;
        }

        RelativeLayout relativeLayout = PlayerLayoutControler.getInstance().getRlVoiceToSubtitle();
        ImageView vipTag = PlayerLayoutControler.getInstance().getVip_tag();
        // A new view helper replaces any previous one on every click, so the branches below read
        // the state of the helper that was just started.
        voiceTransfer = new XFVoiceToSubtitleViewHelper(relativeLayout, vipTag);

        RecordSpeechRecognitionHelper.SubtitleCallback callback = createTransferCallback(mediaData, mFrameSlideFragment);
        voiceTransfer.start(mediaData, mSubtitleView, fragment, callback);

        if (voiceTransfer.isSpeechActive()) {
            // 正常流程,显示字幕编辑面板
            showSubtitleTransferPanel(mediaData, mSubtitleView, editorQuickAction ,fragment);
        } else if (voiceTransfer.isCancelButtonVisible()) {
            // 正在转换
            if (!voiceTransfer.isShowing()) {
                voiceTransfer.show();
            } else {
                // The same clip as lastMediaId gets "being transferred"; any other clip, or a null
                // lastMediaId, gets "one at a time".
                if (mediaData.getId().equals(lastMediaId)) {
                    ToastUtils.showToast(AssetUtils.getString(R.string.subtitle_being_transfer));
                } else {
                    ToastUtils.showToast(AssetUtils.getString(R.string.transfer_one_record_at_a_time));
                }
            }
        } else {
            // 显示面板并开始录音
            voiceTransfer.startRecording();
            voiceTransfer.show();
            // Only an EditFragment host hides its edit controls; other hosts just get the panel
            // and recording.
            if (fragment instanceof EditFragment) {
                ((EditFragment) fragment).setEditControlsHidden(true);
            }
        }
    }

    /**
     * 显示字幕编辑面板
     * @param mediaData 媒体数据
     * @param mSubtitleView 字幕视图
     * @param sticker 贴纸
     * @param fragment Fragment
     */
    private void showSubtitleTransferPanel(MediaData mediaData, SubtitleView mSubtitleView,
                                           XunfeiSubtitleSticker sticker, Fragment fragment) {
        // mediaData is already known to be non-null past this guard.
        if (mediaData == null || mSubtitleView == null || fragment == null) {
            return;
        }
        // 检查 ChildFragmentManager 是否可用
        if (fragment.getChildFragmentManager() == null) {
            return;
        }
        // The field is reset to an empty list first, so a clip with no id list never leaves
        // another clip's entries behind. Otherwise it is replaced by the full scan of this clip's
        // in-range subtitles, not just the first match.
        webLfasrDataList = new ArrayList<>();
        if (mediaData != null && mediaData.mlstXunfeiSubtilteIds != null) {
            webLfasrDataList = XunfeiSubtitleDataUtil.buildSubtitleDataList(mediaData, mSubtitleView, false);
        }
        // The panel fragment gets the list, the clip and the selected sticker, which may be null,
        // and is shown through the given fragment into the container with id flContainer.
        FragmentProvider fragmentProvider = FragmentProvider.newInstance();
        fragmentProvider.setMediaSource(null, webLfasrDataList, mediaData);
        fragmentProvider.setSelectedSticker(sticker, mSubtitleView);
        fragmentProvider.showFragment(fragment, R.id.flContainer);
    }


    /**
     * 为字幕贴纸显示字幕编辑面板
     * @param sticker 字幕贴纸
     * @param frameSlideFragment 滑动片段
     */
    public void showTransferPanelForSticker(XunfeiSubtitleSticker sticker,
                                          FrameSlideFragment frameSlideFragment,
                                            SubtitleView mSubtitleView,
                                          Fragment fragment) {
        // The clip comes from the slide fragment's current clip index rather than from an
        // argument; an index outside the clip list yields null, and then nothing is shown.
        if (mSubtitleView == null || frameSlideFragment == null || fragment == null) {
            return;
        }
        if (fragment.getChildFragmentManager() == null) {
            return;
        }

        MediaData mediaData = XunfeiSubtitleDataUtil.getMediaDataFromFragment(frameSlideFragment);
        if (mediaData != null) {
            showSubtitleTransferPanel(mediaData, mSubtitleView, sticker, fragment);
        }
    }

    /**
     * 创建转换回调
     * @param mediaData 媒体数据
     * @param mFrameSlideFragment 滑动片段
     * @return 回调对象
     */
    private RecordSpeechRecognitionHelper.SubtitleCallback createTransferCallback(
            MediaData mediaData, FrameSlideFragment mFrameSlideFragment) {
        // Each call creates a new listener bound to this helper, the slide fragment and the clip.
        return new XunfeiRecognitionListener(this, mFrameSlideFragment, mediaData);
    }

    /**
     * 收集MediaData下的讯飞字幕stickerId
     */
    private List<Integer> collectSubtitleIds(LinkedHashMap<Integer, SubtitleView.BaseChildView> map, String parentMediaId) {
        // The map is read with keys 0 to size-1. Each Xunfei subtitle sticker found whose media id
        // equals parentMediaId contributes its index, in key order, and an empty parent id returns
        // an empty list.
        List<Integer> subtitleIds = new ArrayList<>();
        if (TextUtils.isEmpty(parentMediaId)) return subtitleIds;
        if (map != null && map.size() > 0) {
            for (int i = 0; i < map.size(); i++) {
                SubtitleView.BaseChildView baseChildView = map.get(i);
                if (baseChildView != null) {
                    BaseSticker sticker = baseChildView.getBaseSticker();
                    if (sticker != null && sticker instanceof XunfeiSubtitleSticker) {
                        if (parentMediaId.equals(sticker.mStrMediaId)) {
                            subtitleIds.add(sticker.getIndex());
                        }
                    }
                }
            }
        }
        return subtitleIds;
    }

    /**
     * 显示删除字幕对话框
     */
    public void showDeleteSubtitleDialog(Activity activity, SubtitleView mSubtitleView,
                                          BaseSticker currTextSticker, FrameSlideFragment frameSlideFragment,
                                          MediaData mediaData) {
        // Only Xunfei subtitle stickers can be deleted this way; any other sticker type or a
        // missing argument returns without a dialog, while mediaData may be null and is passed on
        // as is.
        if (activity == null ||currTextSticker == null || !(currTextSticker instanceof XunfeiSubtitleSticker)
                || mSubtitleView == null || frameSlideFragment == null) {
            return;
        }
        CommonDialog dialog = new CommonDialog(activity, true);
        dialog.setTitle(AssetUtils.getString(R.string.dialog_xf_subtitle_delete))
                .setContentVisibility(View.GONE);
        dialog.setCheckboxVisibility(View.VISIBLE);
        // The delete listener receives the dialog, clip, sticker, subtitle view, slide fragment
        // and activity; the cancel listener receives only the dialog.
        dialog.setSureButton(AssetUtils.getString(R.string.delete),new SubtitleDeleteClickListener(this, dialog, mediaData, currTextSticker, mSubtitleView, frameSlideFragment, activity))
                .setCancelButton(AssetUtils.getString(R.string.cancel),new ActionClickListener(this, dialog));
        dialog.show();
    }

    /**
     * 删除字幕
     */
    public void deleteSubtitles(MediaData mediaData, SubtitleView mSubtitleView,
                                FrameSlideFragment frameSlideFragment) {
        if (mediaData == null || mSubtitleView == null || frameSlideFragment == null) {
            return;
        }
        // Stickers are removed before the ids are cleared, because deleteSubtitleStickers iterates
        // the very list that removeXunfeiSubtitle with -1 then empties.
        XunfeiSubtitleDataUtil.deleteSubtitleStickers(mediaData.mlstXunfeiSubtilteIds, mSubtitleView, frameSlideFragment);
        // 清空 MediaData 关联的字幕ID
        removeXunfeiSubtitle(mediaData, -1);
    }
}
