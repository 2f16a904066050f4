package com.media.editor.uiInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.fragment.Fragment_Edit_RootViewRelate;
import com.media.editor.helper.FeatureFlags;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerEditor;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.util.FileUtil;
import com.media.editor.util.PrefHelper;
import com.media.editor.video.EditorController;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.qihoo.qme_glue.ChangePreviewCallback;
import com.qihoo.qme_glue.MediaInfo;
import com.qihoo.qme_glue.QhEditorCallback;
import com.qihoo.qme_glue.QhVideoSettings;
import com.qihoo.qme_glue.encode.QhComposerCallback;
import com.qihoo.qme_glue.view.QhSurfaceView;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class editor_context implements IPlayerControl, IEditorControl, IStickersControl, IFrameControl, ISettingControl, StickerEditor {
    private static final String TAG = "editor_context";
    private static editor_context instance2;
    public final static String BLACK_COLOR = "#ff000000";
    private final int editorMode;
    private AudioEditor audioController;
    private DynamicWatermarkEditor watermarkEditor;
    private StickerClipApplier speedHelper;
    private AiSubtitleClipBuilder subtitleClipBuilder;
    private ClipEditor effectManager;
    private PlaylistEditor assEditor;
    private PIPEditor pipEditor;
    public QhEffectFilter effectFilter;
    List<MediaData> mediaList;
    private List<BaseAudioBean> audioList;
    private List<PIPVideoSticker> pipStickers;
    private List<QhAss> assList;
    private Map<Integer, BaseSticker> stickerMap;
    private QhClipGroup clipGroup;
    QhVideoEditor videoEditor;
    private QhVideoSettings videoSettings;
    private List<TimedLabel> undoRedoList;
    private int undoIndex;
    private String courseId, courseVideoId, videoTitle, playCourseTagName;
    private int applyResolutionWidth, applyResolutionHeight;
    private QhEditorCallback editorCallback;
    private QhComposerCallback composerCallback;
    private ChangePreviewCallback changePreviewCallback;
    private int peVersion = 0;
    private Handler handler;
    com.badlogic.utils.ExportTask exportTask;
    private int insertIndex;
    static String cachedPath;
    boolean autoPlay;
    private boolean needsRefresh;
    private Boolean cachedFlag;
    private String bgTrackColor;
    private boolean uploadCourse;
    private long deleteAudioStartTime;
    BaseSticker selectedSticker;
    Runnable pendingTask;

    // 把 playlist 中的片段插入到 insertIndex 处（越界则追加）
    private boolean insertPlaylist(JSONObject object) {
        JSONArray jsonArray;
        boolean insertAtIndex;
        try {
            jsonArray = object.getJSONArray("playlist");
            if (jsonArray == null || jsonArray.length() == 0) {
                return false;
            }
            // The version is set to 2 as soon as a non-empty playlist is found, before any clip is
            // parsed.
            peVersion = 2;
            // Decided once, against the clip count before anything is inserted. An insertIndex
            // equal to the size is still a valid add position, which puts the clips at the end.
            insertAtIndex = insertIndex >= 0 && insertIndex <= getClipList().size();
            // Only a clip that already sits at insertIndex, other than the first, gets its
            // transition fields reset before the new clips go in front of it. A failure there is
            // logged and insertion carries on.
            if (insertIndex > 0 && insertIndex <= getInstance().getClipList().size() - 1) {
                try {
                    MediaData data = getInstance().getClipList().get(insertIndex);
                    getInstance().clearTransition2(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.i("wjw02",
                            "191203s-Fragment_FrameSlide-transition-ExceptionB->" + e.getMessage());
                }
            }
        } catch (JSONException e) {
            return true;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MediaData data = new MediaData();
                data.parse(jsonObject, data);
                // A clip whose LUT file is gone keeps its place but loses the LUT. A clip whose
                // media file is gone is skipped entirely.
                if (data.qhlut != null && !FileUtil.isFileExist(data.qhlut.sLutPath)) {
                    data.qhlut.clear();
                }
                if (FileUtil.isFileExist(data.path)) {
                    if (insertAtIndex) {
                        // Entry i goes to insertIndex + i, so the inserted clips keep their
                        // playlist order.
                        mediaList.add(insertIndex + i, data);
                    } else {
                        mediaList.add(data);
                    }
                }
            }
            // The result reflects whether the whole list is empty, not whether this call added
            // anything.
            if (mediaList.isEmpty()) {
                return false;
            }
            rebuildPlaylist();
            // Reset so the next insertion appends unless setInsertIndex is called again.
            insertIndex = -1;
        } catch (JSONException e) {
        }
        return true;
    }

    public void setExportDecode(boolean z) {
        this.videoEditor.setExportDecode(z);
    }

    public void setExportNoFps(boolean z) {
        // The boolean is passed on as 1 or 0.
        this.videoEditor.setExportNoFps(z ? 1 : 0);
    }

    public void setPendingRefresh(boolean z) {
        autoPlay = z;
    }

    public void setPreviewBgDark(boolean z) {
        if (z) {
            bgTrackColor = "#ff0c0c0d";
        } else {
            bgTrackColor = "#ff000000";
        }
    }

    @Deprecated
    public void setBgColor2(String color) {
        this.videoSettings.setBgColor(color, "setRealBgColor");
    }

    public void setPreview720p(boolean z) {
        if (this.videoSettings != null) {
            this.videoSettings.setPreviewSupport_720p(z);
        }
    }

    public void applyPreview720p(boolean needsRefresh) {
        if (videoSettings != null) {
            videoSettings.setPreviewSupport_720p(needsRefresh);
        }
        this.needsRefresh = needsRefresh;
        // Unlike setPreview720p and updatePreviewSupport, this also stores the choice through
        // FeatureFlags.
        FeatureFlags.setSupportRoughPreview(MediaApplication.getAppContext(), this.needsRefresh);
    }

    public void setLogLevel(int i) {
        this.videoEditor.setLogLevel(i);
    }

    public List<MediaData> parseClipList(String path) {
        // The pending refresh is set even when this returns null.
        getInstance().setPendingRefresh(true);
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            try {
                String logStr = FlowLogToFile.getInstance().readLog(path);
                if (TextUtils.isEmpty(logStr)) {
                    return null;
                }
                JSONObject jsonObject = new JSONObject(logStr);
                List<MediaData> clipList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("playlist");
                // A log without PEVersion is treated as version 0.
                if (jsonObject.has("PEVersion")) {
                    peVersion = jsonObject.getInt("PEVersion");
                } else {
                    peVersion = 0;
                }

                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject pipObj = jsonArray.getJSONObject(i);
                    MediaData item = new MediaData();
                    item.parse(pipObj, item);
                    // Clips whose file no longer exists are dropped from the result.
                    if (FileUtil.isFileExist(item.path)) {
                        clipList.add(item);
                    }
                }
                return clipList;
            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null for an empty path, an empty log or malformed JSON, and a list,
                // possibly empty, otherwise.
                return null;
            }
        }
    }

    public String getBgColor2() {
        return this.bgTrackColor;
    }

    public void setInsertIndex(int index) {
        insertIndex = index;
    }

    // 预置片段在 startIndex 之后被打乱时，按其记录的 index 放回原位
    public void restorePresetClips(int startIndex) {
        int size = mediaList.size();
        // Presets are collected first and moved afterwards, so the removals below do not disturb
        // the scan.
        List<MediaData> presets = new ArrayList<>();
        for (int i = startIndex; i < size; i++) {
            MediaData item = mediaList.get(i);
            if (item.bPresetRes) {
                presets.add(item);
            }
        }
        for (MediaData item : presets) {
            int oldIndex = mediaList.indexOf(item);
            if (mediaList.remove(item)) {
                // item.index is the preset's home position, checked against the list without the
                // item. An index equal to the size appends it. Any other index leaves it out and
                // hands its old position to delClipDealTransition.
                int index = item.index;
                if (index > -1 && index < mediaList.size()) {
                    mediaList.add(item.index, item);
                    assEditor.moveClip(item, item.index);
                    continue;
                }
                if (item.index == mediaList.size()) {
                    mediaList.add(item);
                    assEditor.moveClip(item, item.index);
                    continue;
                }
                getInstance().delClipDealTransition(oldIndex, item);
            }
        }
        // The preview is refreshed only if at least one preset was found.
        if (presets.size() > 0) {
            refreshPreview();
        }
    }

    private void bindEffectStickers(MediaData data) {
        if (data != null && !TextUtils.isEmpty(data.getBindingId())) {
            List<StickerObject> list = data.get_bindingList();
            if (list != null && list.size() > 0) {
                for (StickerObject object : list) {
                    // Only effect stickers with no binding yet get this clip's id. Existing
                    // bindings are left alone, and nothing happens unless the clip itself has a
                    // binding id.
                    if (object != null && object instanceof EffectSticker) {
                        BothAudioSticker sticker = (EffectSticker) object;
                        if (TextUtils.isEmpty(sticker.getBindingId())) {
                            sticker.setBindingId(data.getId());
                            Logger2.i("mtest",
                                    "bindingId mediaDataId: " + data.getId() + "  sticker bindingID: "
                                    + sticker.getBindingId(), new Object[0]);
                        }
                    }
                }
            }
        }
    }

    // 移动片段后，把被移动区间内的预置片段放回各自的 index
    public void sortClipsKeepPresets(int srcIndex, int desIndex) {
        Logger2.i("210402d-editor_context-sortClips-01->");
        if (srcIndex > -1 && srcIndex < mediaList.size()) {
            Logger2.i("210402d-editor_context-sortClips-srcIndex->" + srcIndex + "-desIndex->" + desIndex);
            // The clip is removed first, so desIndex counts positions in the shortened list, and
            // desIndex == size means append.
            MediaData itemB = mediaList.remove(srcIndex);
            if (desIndex > -1 && desIndex <= mediaList.size()) {
                if (desIndex == mediaList.size()) {
                    mediaList.add(itemB);
                } else {
                    mediaList.add(desIndex, itemB);
                }
                assEditor.moveClip(itemB, desIndex);
                // Only presets inside the moved span are put back. For src 1 and des 4, positions
                // 1 to 3 are checked after the move.
                int min = Math.min(srcIndex, desIndex);
                int max = Math.max(srcIndex, desIndex);
                List<MediaData> presets = new ArrayList<>();
                for (; min < max; min++) {
                    MediaData item = mediaList.get(min);
                    if (item.bPresetRes) {
                        presets.add(item);
                    }
                }
                for (MediaData item : presets) {
                    mediaList.remove(item);
                    int index = item.index;
                    if (index > -1 && index < mediaList.size()) {
                        mediaList.add(item.index, item);
                        assEditor.moveClip(item, item.index);
                        continue;
                    }
                    if (item.index == mediaList.size()) {
                        mediaList.add(item);
                        assEditor.moveClip(item, item.index);
                    }
                }
                refreshPreview();
            }
        }
    }

    /**
     * One undo snapshot. The timestamp lets pushUndoState tell whether it belongs to the current
     * undo/redo round.
     */
    public class TimedLabel {
        String json;
        long timestamp;

        public TimedLabel(String json, long timestamp) {
            this.json = "";
            this.timestamp = 0L;
            this.json = json;
            this.timestamp = timestamp;
        }
    }

    public MediaData getClipAt(int index) {
        MediaData mediaData = null;
        if (mediaList.size() > index && index > -1) {
            mediaData = mediaList.get(index);
        }
        return mediaData;
    }

    public int getVolumeAt(int index) {
        if (index > -1 && index < mediaList.size()) {
            MediaData mediaData = mediaList.get(index);
            return mediaData.volume;
        }
        // -1 means the index is out of range.
        return -1;
    }

    public void setOriginalResolution(boolean original) {
        videoSettings.setOriginalResolution(original);
    }

    public void updateSubtitleScale() {
        for (Map.Entry<Integer, BaseSticker> entry : this.stickerMap.entrySet()) {
            BaseSticker sticker = entry.getValue();
            if (!(sticker instanceof SubtitleSticker)) continue;
            SubtitleSticker subtitle = (SubtitleSticker) sticker;
            if (subtitle != null && subtitle.nScaleByScreen == 1) {
                int vh = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
                int vw = PlayerLayoutControler.getInstance().getSurfaceViewWidth();

                View rootView = PlayerLayoutControler.getInstance().getRootView();
                int fh = 0, fw = 0;
                if (rootView != null) {
                    fh = rootView.getHeight();
                    fw = rootView.getWidth();
                }
                // A zero size means layout has not finished. The loop stops there, and the
                // remaining subtitles keep nScaleByScreen 1 so a later call can scale them.
                if (vw != 0 && vh != 0 && fh != 0 && fw != 0) {
                    float scalefactor = 1.0F;
                    float f_ratio = (float) fw / fh;
                    float v_ratio = (float) vw / vh;
                    // The factor fits the video into the frame. For a 1080x1920 frame (0.5625) and
                    // 1920x1080 video (1.778) it is 1080 / 1.778 / 1920 ≈ 0.316. When both ratios
                    // are equal it stays 1.0.
                    if (f_ratio > v_ratio) {
                        scalefactor = fh * v_ratio / fw;
                    } else if (f_ratio < v_ratio) {
                        scalefactor = fw / v_ratio / fh;
                    }

                    subtitle.setTranslateX(subtitle.getTranslateX() * scalefactor);
                    subtitle.setTranslateY(subtitle.getTranslateY() * scalefactor);
                    subtitle.setScaleFactor(subtitle.getScaleFactor() * scalefactor);
                    // Setting 2 marks the subtitle as done, so repeated calls never scale it
                    // twice.
                    subtitle.nScaleByScreen = 2;
                } else {
                    break;
                }
            }
        }
    }

    public void refreshMedia(MediaData media) {
        effectManager.setClipTiming(media, true);
    }

    private void addPipSticker(PIPVideoSticker sticker) {
        if (sticker instanceof DynamicPipSticker) {
            // Dynamic stickers always go last. Any other sticker is inserted before the first
            // dynamic one, so every non-dynamic sticker precedes every dynamic one.
            pipStickers.add(sticker);
        } else {
            int firstIndex = -1;
            for (firstIndex = 0; firstIndex < pipStickers.size(); firstIndex++) {
                PIPVideoSticker item = pipStickers.get(firstIndex);
                if (item instanceof DynamicPipSticker) {
                    break;
                }
            }

            if (firstIndex >= pipStickers.size()) {
                pipStickers.add(sticker);
                Logger2.i("wjw02", "editor_context-addPIPVideo-DynamicPipSticker-append-");
            } else {
                Logger2.i("wjw02", "editor_context-addPIPVideo-DynamicPipSticker-insert-");
                pipStickers.add(firstIndex, sticker);
            }
        }
    }

    public MediaData getMediaAt(int index) {
        if (index > -1 && index < mediaList.size()) {
            return mediaList.get(index);
        }
        return null;
    }

    public void updatePreviewSupport() {
        needsRefresh = isDeviceSupported();
        if (this.videoSettings != null) {
            this.videoSettings.setPreviewSupport_720p(needsRefresh);
        }
    }

    public void setUploadCourse(boolean upload) {
        uploadCourse = upload;
    }

    public void seekTo3(int position) {
        // In GIF maker mode no undo state is saved.
        if (MainActivity.currentEntryType == EntryTypeEnum.GIF_MAKER) {
            return;
        }
        Runnable saveUndoTask = new SaveUndoStateTask(this, position);
        // The task runs at once on the main thread and is otherwise posted to handler.
        if (Tools.isMainThread()) {
            saveUndoTask.run();
        } else {
            handler.post(saveUndoTask);
        }
    }

    private int parseIntSafe(String str) {
        // Returns -1 on any parse failure, which cannot be told apart from a parsed "-1".
        int value = -1;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return value;
    }

    public void setSortIndexes(int w, int h) {
        applyResolutionWidth = w;
        applyResolutionHeight = h;
    }

    public void resetCachedFlag() {
        cachedFlag = null;
    }

    @Override
    public void updateAudioBean2(BaseAudioBean bean) {
        if (bean == null) {
            return;
        }
        // indexOf matches by equals, and the passed bean replaces the matched entry.
        int i = audioList.indexOf(bean);
        if (i == -1) {
            return;
        }
        audioList.set(i, bean);
        audioController.applyTiming(bean, true);
    }

    @Override
    public void updateAudioBeanAndRefresh(BaseAudioBean bean) {
        if (bean == null) {
            return;
        }
        int i = audioList.indexOf(bean);
        if (i < 0 || i >= audioList.size()) {
            return;
        }
        audioList.set(i, bean);
        audioController.applyTiming(bean, true);
        refreshPreview();
    }

    public List<BaseAudioBean> takeAudioBeans() {
        // Returns a copy and empties the internal list, so the caller takes over the beans.
        List<BaseAudioBean> beans = new ArrayList<BaseAudioBean>();
        for (int i = 0; i < audioList.size(); ++i) {
            beans.add(audioList.get(i));
        }
        audioList.clear();
        return beans;
    }

    public void refreshPresetClips(int startIndex) {
        if (mediaList == null) {
            return;
        }
        for (int i = startIndex; i < mediaList.size(); ++i) {
            MediaData item = mediaList.get(i);
            if (item != null && item.bPresetRes) {
                setMediaFlag(item, true);
            }
        }
    }

    private int initEditor(QhSurfaceView preview) {
        videoEditor = new QhVideoEditor(preview, videoSettings,
                ((Integer) PrefHelper.getValue(MediaApplication.getAppContext(), "KEY_IS_SOFT_DECODE", Integer.valueOf(1))).intValue() == 2);
        videoEditor.setCallback(editorCallback, changePreviewCallback);
        videoEditor.setCallback(composerCallback);
        // Helpers are built after videoEditor because they hold it. effectManager must come before
        // assEditor, and audioController and assEditor must come before pipEditor and
        // watermarkEditor.
        effectManager = new ClipEditor(videoEditor, mediaList);
        assEditor = new PlaylistEditor(videoEditor, effectManager, mediaList);
        audioController = new AudioEditor(videoEditor);
        pipEditor = new PIPEditor(videoEditor, audioController, assEditor);
        watermarkEditor = new DynamicWatermarkEditor(videoEditor, assEditor);
        speedHelper = new StickerClipApplier(videoEditor);
        subtitleClipBuilder = new AiSubtitleClipBuilder(videoEditor, videoSettings, mediaList);
        return 1;
    }

    public void notifyClipChanged2(int clipIndex) {
        if (clipIndex > -1 && clipIndex < mediaList.size()) {
            MediaData clip = mediaList.get(clipIndex);
            if (effectManager != null) {
                effectManager.removeLutFilter(clip);
            }
        }
    }

    private void clampAnimFilter(MediaData clip) {
        if (clip == null) {
            return;
        }
        QhVideoAnimFilter f = clip.qhVideoAnimFilter;
        if (f != null) {
            // Clip times divided by 1000 give maxT's unit. A clip from 2000 to 5000 gives 3.0, so
            // a maxT of 4.2 becomes 3.0.
            double clipDuration = (clip.endTime - clip.beginTime) * 1.0 / 1000;
            if (f.maxT > clipDuration) {
                f.maxT = (float) clipDuration;
            }
            // An end time of 4000 on that 3000-long clip becomes 3000, maxT becomes 3.0, and the
            // filter is reapplied. A maxT-only clamp is not reapplied.
            if (f.endTime > clip.endTime - clip.beginTime) {
                f.endTime = clip.endTime - clip.beginTime;
                f.maxT = f.endTime * 1.0f / 1000;
                addVideoAnimFilter(clip, f);
            }
        }
    }

    public void updatePipSticker2(PIPVideoSticker sticker) {
        if (sticker == null) {
            return;
        }
        int i = pipStickers.indexOf(sticker);
        if (i == -1) {
            return;
        }
        pipStickers.set(i, sticker);
        pipEditor.updatePIPTime(sticker, true);
    }

    public void applyPipKeyFrame(PIPVideoSticker sticker) {
        try {
            pipEditor.updateTransform(sticker, true, sticker.hasKeyFrame());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getMaxBitRate() {
        int max = 0;
        MediaInfo parser;
        for (int i = 0; i < mediaList.size(); ++i) {
            MediaData clip = mediaList.get(i);
            // Only clips of type 0 are probed. If there are none the result is 0.
            if (clip != null && clip.type == 0) {
                parser = new MediaInfo(clip.path);
                max = Math.max(parser.getBit_rate(), max);
            }
        }
        return max;
    }

    public void refreshPipSticker(PIPVideoSticker sticker) {
        if (sticker == null) {
            return;
        }
        int i = pipStickers.indexOf(sticker);
        if (i == -1) {
            return;
        }
        pipStickers.set(i, sticker);
        pipEditor.updateMirror(sticker, true);
        refreshPreview();
    }

    public void notifyClipUpdate(MediaData item) {
        effectManager.setTransform(item);
    }

    public void markDeleteStickerAudio(String stickerId) {
        deleteAudioStartTime = System.currentTimeMillis();
        Logger2.i("wjw02", "210624r-editor_context-set_start_time_deleteStickerAudio_able-mark->" + stickerId);
    }

    private void markUndoRedo(String jsonStr) {
        try {
            Logger2.i("wjw02", "191279q-editor_context-markUndoRedo-add-mUndoRedo.size()->" + undoRedoList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops every redo entry after the cursor before a new state is recorded. With undoIndex
        // at -1 this empties the whole list.
        while (undoIndex + 1 < undoRedoList.size() && undoIndex >= -1) {
            undoRedoList.remove(undoIndex + 1);
            Logger2.i(Logger2.silent ? ""
                    : "210624r--editor_context-markUndoRedo-remove (mIndexUndoRedo+1)");
        }
        // A state identical to the latest snapshot is neither stored nor reported to
        // EditorController.
        if (undoRedoList.size() > 0) {
            int index = undoRedoList.size() - 1;
            if (TextUtils.equals(undoRedoList.get(index).json, jsonStr)) {
                return;
            }
        }
        pushUndoState(jsonStr);
        EditorController.getInstance().notifyUndoRedo(false);
    }

    public void prepareClip(MediaData clip) {
        effectManager.clearEffects(clip);
    }

    public void updateClipHost(MediaData clip) {
        effectManager.updateClipHost(clip, true);
    }

    public void setPendingPath(String path) {
        videoTitle = path;
    }

    public void setPendingTag(String tag) {
        courseId = tag;
    }

    public void setPendingName(String name) {
        playCourseTagName = name;
    }

    public List<PIPVideoSticker> getPipStickers2() {
        // Returns a copy and empties the internal list, so the caller takes over the stickers.
        List<PIPVideoSticker> items = new ArrayList<PIPVideoSticker>();
        for (int i = 0; i < pipStickers.size(); ++i) {
            items.add(pipStickers.get(i));
        }
        pipStickers.clear();
        return items;
    }

    public void clearTransition2(MediaData clip){
        clip.cutToType = -2;
        clip.cutToFrameNum = 0;
        clip.cutToTime = 0;
        clip.mFrametransition = 0;
        clip.mStartTransition = QhTransition.qh_transtion_end;

        int index = -1;
        // The clip is found by identity, not equals. A clip not in the list only has its fields
        // reset.
        for (MediaData c : getClipList()) {
            index++;
            if (c == clip) {
                delTransition(index);
                break;
            }
        }
    }

    @Override
    public void sortClips(int srcIndex, int desIndex) {
        Logger2.i("210402d-editor_context-sortClips-01->");
        if (srcIndex > -1 && srcIndex < mediaList.size()) {
            Logger2.i("210402d-editor_context-sortClips-srcIndex->"+srcIndex+"-desIndex->"+desIndex);
            // desIndex is measured after the removal. A value equal to the new size appends.
            MediaData itemB = mediaList.remove(srcIndex);
            if (desIndex > -1 && desIndex < mediaList.size()) {
                mediaList.add(desIndex, itemB);
                assEditor.moveClip(itemB, desIndex);
                refreshPreview();
            } else if (desIndex == mediaList.size()){
                mediaList.add(itemB);
                assEditor.moveClip(itemB, desIndex);
                refreshPreview();
            }
        }
    }

    public void updateMediaData(MediaData item) {
        effectManager.setBgColor(item);
    }

    public void setPendingUrl(String url) {
        courseVideoId = url;
    }

    private void pushUndoState(String jsonStr) {
        String empty = "";
        // The cap is checked before the add: at 25 entries the oldest goes and the new one brings
        // it back to 25. At 24 nothing is removed and the add makes 25. So the list never holds
        // more than 25.
        if (undoRedoList.size() > 24) {
            undoRedoList.remove(0);
            Logger2.i(Logger2.silent ? ""
                    : "210624r--editor_context-markUndoRedo_do-remove >24");
        }
        long current_timestamp = System.currentTimeMillis();
        // Until undo/redo has started, the history is wiped and restarts from this single
        // snapshot.
        if (!Fragment_Edit_RootViewRelate.isUndoRedoStarted()) {
            undoRedoList.clear();
        }
        Logger2.i(Logger2.silent ? ""
                : "210624r--editor_context-markUndoRedo_do-89-time_now->" + current_timestamp + "-mUndoRedo.size()->" + undoRedoList.size() + "-start_time_deleteStickerAudio->" + deleteAudioStartTime);
        // While deleteAudioStartTime is zero or negative and this snapshot falls after the current
        // undo/redo round began, the newest entry may be replaced instead of having a new one
        // appended. Once markDeleteStickerAudio has stored a positive time, this branch is skipped
        // and every snapshot is appended.
        if (deleteAudioStartTime <= 0 && Fragment_Edit_RootViewRelate.isAfterUndoRedoStart(current_timestamp)) {
            // Needs at least two entries, so the only snapshot in the list is never dropped here.
            if (undoRedoList.size() > 1) {
                try {
                    // 如果时间戳属于本轮Undo，Redo 时间则覆盖，而非推入新的逻辑
                    long _last_timestamp = undoRedoList.get(undoRedoList.size() - 1).timestamp;
                    long thisStartTime = Fragment_Edit_RootViewRelate.get_time_this_UndoRedo_start();
                    // An entry newer than the start of this round was recorded during the same
                    // round, so it is overwritten rather than stacked.
                    if (_last_timestamp > thisStartTime) {
                        undoRedoList.remove(undoRedoList.size() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        undoRedoList.add(new TimedLabel(jsonStr, current_timestamp));
        // After any push the cursor points at the newest entry, so there is nothing left to redo.
        undoIndex = undoRedoList.size() - 1;
        Logger2.i(!Logger2.silent
                ? "210624r--editor_context-markUndoRedo_do-99-time_now->" + current_timestamp + "-mUndoRedo.size()->" + undoRedoList.size()
                : empty);
    }

    public void checkPoint(String button_id, String info) {
        // Forwarded only once the editor exists, but logged in every case.
        if (videoEditor != null) {
            videoEditor.check_point(button_id, info);
        }
        Logger2.d(button_id, info);
    }

    public long getDurationUpTo(int p) {
        long duration = 0;
        for (int i = 0; i < Math.min(p, mediaList.size()); i++) {
            MediaData clip = mediaList.get(i);
            duration += clip.getVaildDuration();

            // Each transition's overlap is subtracted. Clips of 3000 and 2000 with a 500
            // transition on the first give 4500 for p = 2. If p is 0 or less the result is 0, and
            // p beyond the list is clamped to its size.
            if (clip.mStartTransition != QhTransition.qh_transtion_end && clip.mFrametransition > 0) {
                duration -= clip.mFrametransition;
            }
        }
        return duration;
    }
}
