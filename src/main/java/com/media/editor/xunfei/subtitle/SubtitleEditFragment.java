/*
 * Shows speech-transcribed subtitle lines in an LrcView and keeps the highlighted line,
 * selectedIndex, in step with the sticker selected on the shared controller. Words come either
 * from a MediaData clip (source 0) or from a recording transcription (source 1). They are set
 * through setMediaData or setRecordData, and setupLrcView, which onViewCreated calls, builds the
 * lines from them. While attached, EventBus delivers events on the main thread: a MarkEvent moves
 * the highlight to the matching line, and a HistoryEvent remaps sticker ids and re-resolves the
 * selected sticker. The edit dialogs copy words into editable items and hand them, with a snapshot
 * of the old texts, to RecordEditDialogFragment.
 */
package com.media.editor.xunfei.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseDialogFragment;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.record.RecordEditDialogFragment;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.lrc.LrcLine;
import com.media.editor.xunfei.lrc.LrcView;
import com.media.editor.xunfei.record.XfSubtitleTransfer;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import common.TaskPoster;
import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubtitleEditFragment extends BaseDialogFragment {


    /**
     * Shared controller that holds subtitleView, selectedSticker and selectedChild. The selection
     * methods return early while it is null.
     */
    FragmentProvider controller;
    BatchSubtitleHelper materialHelper;
    public final String tag = SubtitleEditFragment.class.getSimpleName();

    private LinearLayout editLayout;
    boolean dirty = false;
    /**
     * One-shot flag: when true, the next MarkEvent is swallowed and the flag is reset to false.
     */
    boolean skipNextHighlight = false;

    LrcView lrcView;
    /**
     * Transcribed lines. selectedIndex is used both as an index into this list and as an index
     * into the active source's sticker id list.
     */
    List<WebLfasrData> words;
    private XfSubtitleTransfer recordData;
    MediaData mediaData;
    /**
     * 0 表示数据来自 MediaData，1 表示数据来自录音转写
     */
    int source = 0;


    /**
     * Starts with an empty argument bundle. The words, the source and the controller are supplied
     * afterwards through the setters.
     */
    public static SubtitleEditFragment newInstance() {
        Bundle args = new Bundle();
        SubtitleEditFragment fragment = new SubtitleEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps each word to one LrcLine that carries only its text, in the same order. A null or empty
     * words list yields an empty list, not null.
     */
    private List<LrcLine> buildLrcLines() {
        List<LrcLine> lrcLines = new ArrayList<>();
        if (words != null && words.size() > 0) {
            for (int i = 0; i < words.size(); i++) {
                lrcLines.add(new LrcLine(words.get(i).strText));
            }
        }
        return lrcLines;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dialog_xf_subtitle_edit;
    }

    public void setController(FragmentProvider fragmentProvider) {
        this.controller = fragmentProvider;
    }

    /**
     * Switches to MediaData mode (source 0), so a HistoryEvent resolves stickers through
     * mediaData.mlstXunfeiSubtilteIds. selectedIndex is the starting line in words.
     */
    public void setMediaData(List<WebLfasrData> words, MediaData data, int selectedIndex) {
        this.words = words;
        this.mediaData = data;
        this.selectedIndex = selectedIndex;
        source = 0;
    }

    /**
     * Switches to recording mode (source 1), so a HistoryEvent resolves stickers through
     * recordData.stickerIds.
     */
    public void setRecordData(List<WebLfasrData> words, XfSubtitleTransfer data, int selectIndex) {
        this.words = words;
        this.recordData = data;
        this.selectedIndex = selectIndex;
        source = 1;
    }

    /**
     * Current line index. MarkEvent updates it, the fromLrc-false selection path sets it from the
     * selected sticker, and the edit dialogs scroll to it.
     */
    int selectedIndex;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration for MarkEvent and HistoryEvent lasts from attach until onDetach unregisters
        // it.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
    }

    /**
     * Moves the highlight to the first word whose stickerId equals the event mark and that is not
     * already the selected line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.MarkEvent event) {
        if (event == null) {
            return;
        }
        if (skipNextHighlight) {
            skipNextHighlight = false;
            return;
        }
        int mark = event.mark;
        if (words != null && words.size() > 0) {
            for (int i = 0; i < words.size(); i++) {
                if (words.get(i).stickerId == mark && selectedIndex != i) {//如果发生变化
                    lrcView.scrollToLine(i, 300);
                    selectedIndex = i;
                    return;
                }
            }
        }

    }

    /**
     * Runs after a history change that may add stickers, and re-resolves the selected sticker for
     * the current source with fromLrc true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.HistoryEvent event) {
        if (event == null) {
            return;
        }
        int addedStickersCount = 0;
        // A non-empty map is handed to the controller to remap sticker ids, and its size counts
        // the added stickers.
        if (event.map != null && event.map.size() > 0) {
            addedStickersCount = event.map.size();
            if (controller != null) {
                this.controller.remapStickerIds(event.map);
            }
        }
        if (source == 0) {
            selectSubtitleByMedia(true);
        } else if (source == 1) {
            selectSubtitleByLrc(true, 1);
        }

        // With added stickers, LrcReleaseRunnable is posted after a delay of 22 per entry, so 10
        // entries give 220. With none, the progress dialog is hidden at once.
        if (addedStickersCount > 0) {
            TaskPoster.postDelayed(new LrcReleaseRunnable(this), addedStickersCount * 22);
        } else {
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        }
        Logger2.i("mtest", "批量生成字幕完成  FragmentDialogXFSubtitleEdit hideDialogInChildThread");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs editLayout and lrcView to be already looked up, which is why onViewCreated calls it
     * only after its findViewById calls.
     */
    final void bindListeners() {
        editLayout.setOnClickListener(new LrcPlayToggleListener(this));
        lrcView.setDrawOverInf(new LrcDrawOverListener(this));
    }

    /**
     * Order matters here: the views are found first, then the listeners are bound, then the lines
     * are loaded. A failing analytics call is caught and printed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        lrcView = view.findViewById(R.id.lrc_view);
        editLayout = view.findViewById(R.id.llEdit);
        bindListeners();
        setupLrcView();
        try {
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_edit_show");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the LrcView, loads one line per current word and installs the scroll listener.
     * Calling it again after words change rebuilds the list.
     */
    public void setupLrcView() {
        lrcView.reset();
        lrcView.setLines(buildLrcLines());
        lrcView.setScrollCurrentLineInf(new LrcScrollListener(this));
    }


    /**
     * Reconciles controller.selectedSticker with selectedIndex for recording data. With no sticker
     * selected, it picks a default. With fromLrc false, it derives selectedIndex from the selected
     * sticker. With fromLrc true, it selects the sticker at selectedIndex.
     */
    private void selectSubtitleByLrc(boolean fromLrc, int lrcIndex) {
        if (controller == null || controller.subtitleView == null) {
            return;
        }
        if (controller.selectedSticker == null) {//初始化的时候，选中默认第一个
            SubtitleView subtitleView = controller.subtitleView;
            if (subtitleView == null) {
                return;
            }
            LinkedHashMap<Integer, SubtitleView.BaseChildView> datas = subtitleView.getImageViewMap();
            if (datas == null || datas.size() == 0) {
                return;
            }
            // The default is the first id in stickerIds whose child exists in the view map, holds
            // a XunfeiSubtitleSticker and has RelativeLayout content. It sets both selectedSticker
            // and selectedChild.
            if (recordData != null) {
                List<Integer> ids = recordData.stickerIds;
                if (ids != null && ids.size() > 0) {
                    for (int i = 0; i < recordData.stickerIds.size(); i++) {
                        // Ids that are missing from the view map are skipped, and the loop stops
                        // at the first child that qualifies.
                        SubtitleView.BaseChildView view = datas.get(recordData.stickerIds.get(i));
                        if (view != null) {
                            BaseSticker sticker = view.getBaseSticker();
                            if (sticker != null && sticker instanceof XunfeiSubtitleSticker) {
                                View ll = view.getViewContent();
                                if (ll != null && ll instanceof RelativeLayout) {
                                    controller.selectedSticker = (SubtitleSticker) sticker;
                                    controller.selectedChild = view;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else if (fromLrc == false) {
            // A selected sticker of another type, or an id not found in the list, leaves
            // selectedIndex unchanged.
            if (controller.selectedSticker instanceof XunfeiSubtitleSticker) {
                int currentStickerId = ((XunfeiSubtitleSticker) controller.selectedSticker).getInvariantId();
                if (recordData != null && recordData.stickerIds != null && recordData.stickerIds.size() > 0) {
                    for (int i = 0; i < recordData.stickerIds.size(); i++) {
                        // The Integer taken from the list is unboxed for the comparison with the
                        // int id, so the comparison is by value.
                        if (recordData.stickerIds.get(i) == currentStickerId) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
            }
        } else if (fromLrc == true) {
            SubtitleView subtitleView = controller.subtitleView;
            if (subtitleView == null) {
                return;
            }
            LinkedHashMap<Integer, SubtitleView.BaseChildView> datas = subtitleView.getImageViewMap();
            if (datas == null || datas.size() == 0) {
                return;
            }
            if (recordData != null) {
                List<Integer> ids = recordData.stickerIds;
                if (ids != null && ids.size() > 0) {
                    // An out-of-range index leaves the selection unchanged. Only selectedSticker
                    // is set here; selectedChild is not.
                    if (selectedIndex >= 0 && selectedIndex < recordData.stickerIds.size()) {
                        SubtitleView.BaseChildView view = datas.get(recordData.stickerIds.get(selectedIndex));
                        if (view != null) {
                            BaseSticker sticker = view.getBaseSticker();
                            if (sticker != null && sticker instanceof XunfeiSubtitleSticker) {
                                controller.selectedSticker = (XunfeiSubtitleSticker) sticker;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Same three-way reconciliation as selectSubtitleByLrc, but it reads ids from
     * mediaData.mlstXunfeiSubtilteIds.
     */
    private void selectSubtitleByMedia(boolean fromLrc) {//selectedIndex WebLfasrData序号
        if (controller == null || controller.subtitleView == null) {
            return;
        }
        if (controller.selectedSticker == null) {//初始化的时候，选中默认第一个
            SubtitleView subtitleView = controller.subtitleView;
            if (subtitleView == null) {
                return;
            }
            LinkedHashMap<Integer, SubtitleView.BaseChildView> datas = subtitleView.getImageViewMap();
            if (datas == null || datas.size() == 0) {
                return;
            }
            if (mediaData != null) {
                List<Integer> ids = mediaData.mlstXunfeiSubtilteIds;
                if (ids != null && ids.size() > 0) {
                    for (int i = 0; i < mediaData.mlstXunfeiSubtilteIds.size(); i++) {
                        SubtitleView.BaseChildView view = datas.get(mediaData.mlstXunfeiSubtilteIds.get(i));
                        if (view != null) {
                            BaseSticker sticker = view.getBaseSticker();
                            if (sticker != null && sticker instanceof XunfeiSubtitleSticker) {
                                View ll = view.getViewContent();
                                if (ll != null && ll instanceof RelativeLayout) {
                                    controller.selectedSticker = (SubtitleSticker) sticker;
                                    controller.selectedChild = view;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else if (fromLrc == false) {
            if (controller.selectedSticker instanceof XunfeiSubtitleSticker) {
                int currentStickerId = ((XunfeiSubtitleSticker) controller.selectedSticker).getInvariantId();
                if (mediaData != null && mediaData.mlstXunfeiSubtilteIds != null && mediaData.mlstXunfeiSubtilteIds.size() > 0) {
                    for (int i = 0; i < mediaData.mlstXunfeiSubtilteIds.size(); i++) {
                        // Unboxing comparison by value. If no id matches, selectedIndex keeps its
                        // old value.
                        if (mediaData.mlstXunfeiSubtilteIds.get(i) == currentStickerId) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
            }
        } else if (fromLrc == true) {
            SubtitleView subtitleView = controller.subtitleView;
            if (subtitleView == null) {
                return;
            }
            LinkedHashMap<Integer, SubtitleView.BaseChildView> datas = subtitleView.getImageViewMap();
            if (datas == null || datas.size() == 0) {
                return;
            }
            if (mediaData != null) {
                List<Integer> ids = mediaData.mlstXunfeiSubtilteIds;
                if (ids != null && ids.size() > 0) {
                    // As in the recording path, an index outside the id list is ignored, and
                    // selectedChild keeps its previous value.
                    if (selectedIndex >= 0 && selectedIndex < mediaData.mlstXunfeiSubtilteIds.size()) {
                        SubtitleView.BaseChildView view = datas.get(mediaData.mlstXunfeiSubtilteIds.get(selectedIndex));
                        if (view != null) {
                            BaseSticker sticker = view.getBaseSticker();
                            if (sticker != null && sticker instanceof XunfeiSubtitleSticker) {
                                controller.selectedSticker = (XunfeiSubtitleSticker) sticker;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns currentTime unchanged when the activity is not a MainActivity or when no
     * EditFragment is found under its class name.
     */
    final long convertTime(long currentTime) {
        long newTime = currentTime;
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            Fragment fragment = ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
            if (fragment != null && fragment instanceof EditFragment) {
                newTime = ((EditFragment) fragment).toClipRelativeTime(currentTime);// 当前播放时间换算成片段内相对时间
            }
        }
        return newTime;
    }

    /**
     * 打开 MediaData 字幕的编辑界面
     *
     */
    final void showMediaEditDialog() {
        // Opens nothing unless mediaData is set and there is at least one word.
        if (mediaData == null || words == null || words.size() <= 0) {
            return;
        }
        RecordEditDialogFragment fragment = RecordEditDialogFragment.getInstance();
        List<RecordSubtitleStickerNew> dataList = new ArrayList<>();
        // Each word becomes one editable item. Its lStart and lEnd are copied unchanged into the
        // InClip start and end fields.
        for (int i = 0; i < words.size(); i++) {
            WebLfasrData webLfasrData = words.get(i);
            RecordSubtitleStickerNew item = new RecordSubtitleStickerNew();
            item.strText = webLfasrData.strText;
            item.lStartTimeInClip = webLfasrData.lStart;
            item.lEndTimeInClip = webLfasrData.lEnd;
            dataList.add(item);
        }
        /**
         * 缓存编辑前的字幕文本
         */
        final List<String> cacheList = new ArrayList<>();
        // Same order and length as dataList, holding one text per word.
        for (int i = 0; i < words.size(); i++) {
            cacheList.add(words.get(i).strText);
        }
        SubtitleUpdateRunnable runnable = new SubtitleUpdateRunnable(this, dataList, cacheList);
        fragment.setListener(new StickerEditListener(this));
        // The dialog opens scrolled to the currently highlighted line.
        fragment.setScrollToPosition(selectedIndex);
        // Shown through this fragment's child fragment manager, together with the clip path, the
        // items and the update runnable that holds the text snapshot.
        fragment.showWithStickers(getChildFragmentManager(), RecordEditDialogFragment.class.getSimpleName(), mediaData.path, dataList, runnable);
        try {
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_modify_show");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开录音转写字幕的编辑界面
     *
     */
    final void showRecordEditDialog() {
        // Recording counterpart of showMediaEditDialog. It builds the items the same way but
        // requires recordData, uses SubtitleSaveRunnable and SubtitleEditListener, and passes
        // recordData.filePath.
        if (recordData == null || words == null || words.size() <= 0) {
            return;
        }
        RecordEditDialogFragment fragment = RecordEditDialogFragment.getInstance();
        List<RecordSubtitleStickerNew> dataList = new ArrayList<>();
        for (int i = 0; i < words.size(); i++) {
            WebLfasrData webLfasrData = words.get(i);
            RecordSubtitleStickerNew item = new RecordSubtitleStickerNew();
            item.strText = webLfasrData.strText;
            item.lStartTimeInClip = webLfasrData.lStart;
            item.lEndTimeInClip = webLfasrData.lEnd;
            dataList.add(item);
        }
        /**
         * 缓存编辑前的字幕文本
         */
        final List<String> cacheList = new ArrayList<>();
        for (int i = 0; i < words.size(); i++) {
            cacheList.add(words.get(i).strText);
        }
        // The save runnable gets the same items and the same pre-edit text snapshot that the
        // dialog edits.
        SubtitleSaveRunnable runnable = new SubtitleSaveRunnable(this, dataList, cacheList);
        fragment.setListener(new SubtitleEditListener(this));
        fragment.setScrollToPosition(selectedIndex);
        fragment.showWithStickers(getChildFragmentManager(), RecordEditDialogFragment.class.getSimpleName(), recordData.filePath, dataList, runnable);
        try {
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_modify_show");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
