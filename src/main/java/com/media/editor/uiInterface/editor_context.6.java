package com.media.editor.uiInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.badlogic.utils.CancellableHandler;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerEditor;
import com.media.editor.material.audio.ResScaleFragment;
import com.media.editor.material.audio.record.CallbackTask;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.video.template.draft.DraftTemplateExportData;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.qme_glue.QhVideoSettings;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import common.event.EventBusHelper;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * clips数据，音频数据，贴图数据等等
 */
public class editor_context implements IPlayerControl, IEditorControl, IStickersControl, IFrameControl, ISettingControl, StickerEditor {
    static String cachedPath;
    private static final String TAG = "editor_context";
    public static final String COLOR_BLACK = "#ff000000";
    private int selectedIndex;
    public boolean fixedTiming;
    private int applyResolutionWidth;
    private int applyResolutionHeight;
    List<MediaData> mediaList;
    private List<BaseAudioBean> audioList;
    private List<PIPVideoSticker> pipStickers;
    private Map<Integer, BaseSticker> stickerMap;
    private List<QhAss> assList;
    private AssEditor assEditor;
    private PIPEditor pipEditor;
    private AudioController audioController;
    private EffectManager effectManager;
    private boolean watermarkIsOpen;
    private boolean watermarkCreditIsConsumed;
    private boolean courseChallenge;
    private static editor_context instance2;
    QhVideoEditor videoEditor;
    private QhVideoSettings videoSettings;
    private int peVersion = 0;
    private String hashTag;
    private int pendingCount;
    private boolean isPlayingFlag;
    Runnable pendingTask;
    /**
     * Replaced on every template export after the previous one is cancelled.
     */
    CancellableHandler exportTask;
    public boolean exportFlag;
    boolean isTemplateFlag;
    public String draftExportPath;

    public enum BindingType {
        NewAdd,
        SubtitleMove,
        MdClip,
        Recover,
        SpeedChange,
        TargetMd
    }

    public void setTemplateFlag(boolean isTemplate) {
        this.isTemplateFlag = isTemplate;
    }


    public void refreshClip(MediaData data) {
        effectManager.refreshClip(data, true);
    }

    public void setBindingId2(String stringExtra) {
        this.hashTag = stringExtra;
    }

    public void applyClipEffects(MediaData clipData) {
        effectManager.applyEffects(clipData, true);
    }



    public void requestPreviewRefresh(boolean refresh) {
        refreshPreview();
    }



    /**
     * Passes 1 for true and 0 for false to seekTo3.
     */
    public void seekFlag(boolean seekFlag) {
        int duration = seekFlag ? 1 : 0;
        seekTo3(duration);
    }


    public void setSelectedIndex(int lastSelected) {
        this.selectedIndex = lastSelected;
    }

    /**
     * 写入原始画面尺寸与导出视频宽高
     */
    private void putVideoSize(JSONObject object, boolean isTemplateMode) throws Exception {
        Logger2.i("dev02", "210308s-editor_context-toFileImpl-01-isTemplateMode->" + isTemplateMode + "-mVideoSettings.getResolutionWidth()->" + videoSettings.getResolutionWidth() + "-mVideoSettings.getResolutionHeight()->" + videoSettings.getResolutionHeight());
        object.put("width_originalFrame", ResScaleFragment.originalFrameWidth);
        object.put("height_originalFrame", ResScaleFragment.originalFrameHeight);
        int resolutionWidth = videoSettings.getResolutionWidth();
        // 短边为720时直接使用当前分辨率
        if ((videoSettings.getResolutionWidth() > videoSettings.getResolutionHeight() ? videoSettings.getResolutionHeight() : resolutionWidth) == 720) {
            object.put("videoWidth", videoSettings.getResolutionWidth());
            object.put("videoHight", videoSettings.getResolutionHeight());
        } else {
            // When the short side is not 720, template mode still writes the current resolution.
            // Otherwise an applied resolution is used only when both sides exceed 10, so unset or
            // zero values fall through.
            if (isTemplateMode) {
                object.put("videoWidth", videoSettings.getResolutionWidth());
                object.put("videoHight", videoSettings.getResolutionHeight());
            } else {
                Logger2.e("dev02", "210308s-editor_context-toFileImpl-Resolution-change-99-mApplyResolutionWidth->" + applyResolutionWidth + "-mApplyResolutionHeight->" + applyResolutionHeight);
                int applyWidth = applyResolutionWidth;
                if (applyWidth > 10 && applyResolutionHeight > 10) {
                    object.put("videoWidth", applyWidth);
                    object.put("videoHight", applyResolutionHeight);
                } else {
                    // Original 1920x1080 with current 960x540 has the same ratio, so 1920x1080 is
                    // written; a current 1080x1080 differs, so 1080x1080 is written. An original
                    // height of 0 gives an infinite or NaN ratio, the test fails, and the current
                    // resolution is written.
                    float originalRatio = (float) videoSettings.getResolutionWidthOriginal() / videoSettings.getResolutionHeightOriginal();
                    float targetRatio = (float) videoSettings.getResolutionWidth() / videoSettings.getResolutionHeight();
                    Logger2.e(Logger2.silent ? "" : "210308s-editor_context-toFileImpl-Resolution-change-02-per_wh_original->" + originalRatio + "-per_wh_target->" + targetRatio + "-Math.abs(per_wh_target - per_wh_original)->" + Math.abs(targetRatio - originalRatio));
                    // 宽高比未变时使用原始分辨率
                    if (Math.abs(targetRatio - originalRatio) < 1e-07) {
                        object.put("videoWidth", videoSettings.getResolutionWidthOriginal());
                        object.put("videoHight", videoSettings.getResolutionHeightOriginal());
                    } else {
                        object.put("videoWidth", videoSettings.getResolutionWidth());
                        object.put("videoHight", videoSettings.getResolutionHeight());
                    }
                }
            }
            Logger2.e("dev02", "210308s-editor_context-toFileImpl-Resolution-change-99-getResolutionWidthOriginal()->" + videoSettings.getResolutionWidthOriginal() + "-getResolutionHeightOriginal()->" + videoSettings.getResolutionHeightOriginal());
        }
    }

    public void updateClipEffects(MediaData data) {
        effectManager.updateEffects(data);
    }

    public void setPlayingFlag(boolean playing) {
        this.isPlayingFlag = playing;
    }

    public void setWatermarkCreditConsumed(boolean consumed) {
        this.watermarkCreditIsConsumed = consumed;
    }

    public void setRect(int mWidth, int mHeight) {
        videoEditor.set_rect(mWidth, mHeight);
    }

    public void resetMediaData(MediaData mediaData) {
        resetMltDataWithDefaults(true, null, false);
    }

    /**
     * Binds stickers only to the clip at updateIndex; a negative or out-of-range index does
     * nothing.
     */
    public void bindStickersAt(int updateIndex) {
        int i = -1;
        for (MediaData mediaData : mediaList) {
            i++;
            if (updateIndex == i && i >= 0) {
                bindStickersToMedia(mediaData);
            }
        }
    }



    public void setPendingTask(Runnable pendingTask) {
        this.pendingTask = pendingTask;
    }

    public void removeMediaClip(MediaData mediaData) {
        if (mediaData != null) {
            assEditor.removeClip(mediaData);
        }
    }

    /**
     * 非动态画中画插入到第一个动态画中画之前
     *
     * @param sticker
     */
    public void insertPipSticker(PIPVideoSticker sticker) {
        // Keeps every non-dynamic sticker ahead of the dynamic ones. A dynamic sticker always goes
        // at the end, and so does a plain sticker when no dynamic one exists. The list order is
        // settled before pipEditor.addPip runs.
        if (!(sticker instanceof DynamicPipSticker)) {
            int dSIndex = 0;
            for (; dSIndex < pipStickers.size(); dSIndex++) {
                if (pipStickers.get(dSIndex) instanceof DynamicPipSticker) {
                    break;
                }
            }
            if (dSIndex >= pipStickers.size()) {
                pipStickers.add(sticker);
                Logger2.i("dev02", TAG + "-addPIPVideo-DynamicPipSticker-append-");
            } else {
                Logger2.i("dev02", TAG + "-addPIPVideo-DynamicPipSticker-insert-");
                pipStickers.add(dSIndex,sticker);
            }
        } else {
            pipStickers.add(sticker);
        }
        pipEditor.addPip(sticker, false, fixedTiming);
    }

    /**
     * Gives the timeline start of clip index. It sums endTime - beginTime of the earlier clips and
     * subtracts the converted transition of every clip up to and including index whose
     * mStartTransition is not qh_transtion_end. Index 0, -1 and any index at or past the list size
     * give 0. Clips of 5000 and 4000, where only clip 1 has a transition converting to 500, give
     * 4500 for index 1.
     */
    public long getTimeOffset(int index) {
        long offset = 0, s = 0, d = 0;

        if (0 == index) {
            return 0;
        } else if (-1 == index) {
            offset = 0;
        } else if (mediaList.size() > index) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (i < index) {
                    d = mediaList.get(i).endTime - mediaList.get(i).beginTime;
                    offset += d;
                }
                if (i <= index) {
                    if (mediaList.get(i).mStartTransition != QhTransition.qh_transtion_end) {
                        s = ConvertDataUtils.convertTimeStamp(mediaList.get(i).mFrametransition);
                        offset -= s;
                    }
                }
            }
        }
        return offset;
    }

    /**
     * Searches from the end, so when ids repeat, the last one in the list wins; returns null if
     * none match.
     */
    public PIPVideoSticker findPipStickerById(String pipId) {
        List<PIPVideoSticker> pipVideoStickers = getPipStickers();
        for (int i = pipVideoStickers.size() - 1; i >= 0; i--) {
            if (pipVideoStickers.get(i).getId().equals(pipId)) {
                return pipVideoStickers.get(i);
            }
        }
        return null;
    }

    public void setWatermarkOpen(boolean watermarkOpen) {
        this.watermarkIsOpen = watermarkOpen;
    }

    /**
     * Returns the first match and skips clips with a null id; returns -1 if none match.
     */
    public int indexOfMediaId(String id) {
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).getId() != null && mediaList.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Does nothing for null or for a sticker not found by indexOf. Otherwise the found entry is
     * replaced by the argument before the editor is updated.
     */
    public void updatePipStickerInList(PIPVideoSticker originPipVideo, boolean refreshPreivew) {
        if (originPipVideo == null) {
            return;
        }
        int idx = pipStickers.indexOf(originPipVideo);
        if (idx == -1) {
            return;
        }
        pipStickers.set(idx, originPipVideo);
        pipEditor.updatePip(originPipVideo, -1, true);
    }

    public void removePipMaskSticker(PIPVideoSticker originPipVideo) {
        if (originPipVideo == null) {
            return;
        }
        int idx = pipStickers.indexOf(originPipVideo);
        if (idx == -1) {
            return;
        }
        pipStickers.set(idx, originPipVideo);
        pipEditor.removeMask(originPipVideo);
    }



    @Override
    public void updateAudio(BaseAudioBean baseSticker) {
        if (baseSticker == null) {
            return;
        }
        int idx = audioList.indexOf(baseSticker);
        if (idx == -1) {
            return;
        }
        audioList.set(idx, baseSticker);
        audioController.updateAudio(baseSticker, -1, true);
    }

    @Override
    public void removeAudio(BaseAudioBean baseSticker) {
        if (baseSticker == null) {
            return;
        }
        int idx = audioList.indexOf(baseSticker);
        if (idx == -1) {
            return;
        }
        audioList.remove(baseSticker);
        audioController.removeAudio(baseSticker);
        refreshPreview();
    }

    /**
     * Uses the same timeline walk as getClipAtTime, but only a clip with type 1 returns its
     * thumbImage. A matching clip of another type is passed over and the walk goes on, so a later
     * overlapping clip can still answer. Returns null if none does.
     */
    public Bitmap getThumbAtTime(long time) {
        long currentOffset = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            MediaData mediaData = mediaList.get(i);
            long offsetEnd = currentOffset + mediaData.getVaildDuration();
            if (time >= currentOffset && time <= offsetEnd) {
                if (mediaData.type == 1) {
                    return mediaData.thumbImage;
                }
            }
            currentOffset += mediaData.getVaildDuration();
            if (mediaData.mStartTransition != QhTransition.qh_transtion_end) {
                //转场去除
                if (mediaData.mFrametransition > 0) {
                    currentOffset -= mediaData.mFrametransition;
                }
            }
        }
        return null;
    }

    public void addPipStickerList(List<PIPVideoSticker> pips) {
        for (int i = 0; i < pips.size(); i++) {
            addPipVideo(0, pips.get(i), false, true);
        }
    }

    /**
     * 刷新全部音频、画中画和片段
     */

    public void refreshAll(Object extraData) {
        // Refreshes every audio, then every picture-in-picture sticker, then every clip, each with
        // index -1.
        for (int audioIndex = 0; audioIndex < audioList.size(); audioIndex++) {
            BaseAudioBean baseSticker = audioList.get(audioIndex);
            audioController.updateAudio(baseSticker, -1, true);
        }
        for (int stickerIndex = 0; stickerIndex < pipStickers.size(); stickerIndex++) {
            PIPVideoSticker pipStickers1 = pipStickers.get(stickerIndex);
            pipEditor.updatePip(pipStickers1, -1, true);
        }
        for (int mdIndex = 0; mdIndex < mediaList.size(); mdIndex++) {
            MediaData mediaData = mediaList.get(mdIndex);
            effectManager.updateClip(mediaData, -1, true);
        }
    }

    /**
     * 重置导出状态
     */
    public void resetExportState() {
        exportFlag = false;
        draftExportPath = "";
    }

    /**
     * 删除比较xunfei的ID
     */
    private void deleteXunfeiBinding(BothAudioSticker sticker) {
        // Only XunfeiSubtitleSticker is handled. Its index is removed from the first clip whose id
        // equals the binding id. An empty binding id or a null mediaList does nothing.
        if (null != sticker && sticker instanceof XunfeiSubtitleSticker) {
            String targetId = sticker.getBindingId();
            if (!TextUtils.isEmpty(targetId) && mediaList != null) {
                for (MediaData md : mediaList) {
                    if (targetId.equals(md.getId())) {
                        removeSubtitleId(md, sticker.getIndex());
                        Logger2.d("mtest", "deleteXFIdInMediadata  sticker_index: " + sticker.getIndex());
                        break;
                    }
                }
            }
        }
    }

    protected String buildProjectJson(boolean... fast) {
        // Passes the fast flags through with no template data.
        return buildDraftJson(null, fast);
    }

    /**
     * Deletes TemplateFromDraftHelper.fold_path and folderPath, then recreates folderPath. It
     * writes project.json and supplement.txt there and starts cutting clips, so anything already
     * in folderPath is lost.
     */
    public void exportDraftToTemplate(String folderPath, DraftTemplateExportData nDraftTemplateData, CallbackTask callback) {
        Logger2.i("dev_template_compose", "toFileImpl_draftToTemplate 1");
        File templateFoldPath_draftToTemplate = new File(TemplateFromDraftHelper.fold_path);
        if (templateFoldPath_draftToTemplate.exists()) {
            ImageUtils.deleteRecursively(templateFoldPath_draftToTemplate);
        }
        File folder = new File(folderPath);
        if (folder.exists()) {
            //递归删除
            ImageUtils.deleteRecursively(folder);
            folder = new File(folderPath);
        }
        //新建同名文件夹
        folder.mkdirs();
        // targetFolder and totalDuration are filled in before buildDraftJson is called.
        nDraftTemplateData.targetFolder = folderPath;
        nDraftTemplateData.totalDuration = editor_context.getInstance().getTotalDuration();
        String json = buildDraftJson(nDraftTemplateData, true);
        File nFile = new File(folderPath + File.separator + "project.json");
        if (!nFile.exists()) {
            // A failed createNewFile is only printed; writing still goes ahead.
            try {
                nFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Tools.writeFile(nFile, json);
        // supplement.txt records how many clips have DraftTemplateReplace set.
        int totalSize = 0;
        if (editor_context.getInstance().getClipList() != null) {
            for (MediaData mediaData : editor_context.getInstance().getClipList()) {
                if (mediaData.DraftTemplateReplace) {
                    totalSize++;
                }
            }
        }


        String supplement_text = "需要替换的数量：" + totalSize;
        File nFile_text = new File(folderPath + File.separator + "supplement.txt");
        if (!nFile_text.exists()) { // 如果没有文件，让创建文件
            try {
                nFile_text.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Tools.writeFile(nFile_text, supplement_text);

        Tools.writeFile(nFile, json);
        //分段视频拷贝到模版文件夹
        if (null != exportTask) {
            // The earlier export's queued callbacks are removed and it is marked cancelled before
            // a new handler takes its place.
            exportTask.removeCallbacksAndMessages(null);
            exportTask.setCancelled(true);
        }
        exportTask = new CancellableHandler();
        cutDraftVideos(nDraftTemplateData.nVideoCutDataList, callback);
    }

    /**
     * 返回总时间轴上 currentTime 所在片段的文件路径和片段内时间(毫秒)
     */
    public ClipsTimeData getClipAtTime(long currentTime) {
        long currentOffset = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            MediaData mediaData = mediaList.get(i);
            long offsetEnd = currentOffset + mediaData.getVaildDuration();
            // Both bounds are inclusive, so a time exactly on a join matches the earlier clip.
            // Past the last clip, or with an empty list, the method returns null.
            if (currentTime >= currentOffset && currentTime <= offsetEnd) {
                ClipsTimeData clips = new ClipsTimeData();
                // lTimeDiff is a time inside the source file. With getDurationUpTo(i) at 3000,
                // currentTime 4500 and beginTime 2000, it is 3500.
                clips.strFilePath = mediaData.path;
                //相对位置 + 媒体start
                clips.lTimeDiff = currentTime - getDurationUpTo(i) + mediaData.beginTime;
                return clips;
            }
            currentOffset += mediaData.getVaildDuration();
            if (mediaData.mStartTransition != QhTransition.qh_transtion_end) {
                //转场去除
                if (mediaData.mFrametransition > 0) {
                    currentOffset -= mediaData.mFrametransition;
                }
            }
        }
        return null;
    }

    public void cleanEffectIds() {
        for (MediaData data : mediaList) {
            data.cleanEffectId();
        }
    }

    public void setCourseChallenge(boolean courseChallenge) {
        this.courseChallenge = courseChallenge;
    }

    /**
     * Rebinds a subtitle sticker by its start time. The first pass keeps the current binding if
     * the start still lies in that clip's axis range. The second pass binds to the first clip in
     * list order whose range holds the start. If neither pass finds a clip, the binding is
     * removed.
     */
    public void updateBinding(BothAudioSticker sticker) {
        Logger2.i("dev02", "191119q-editor_context-updateBinding-01");
        long startTime = sticker.getStartTime();
        Logger2.i("dev02", "191119q-editor_context-updateBinding-之前绑定是否生效");
        int md_index = -1;
        long startTime_to_axis = 0;
        long endTime_to_axis = 0;
        int md_num = 0;
        for (MediaData mediaData : mediaList) {
            md_num++;
            md_index++;
            // The array is seeded with the previous clip's range and read back as this clip's
            // range, so the walk must start at index 0 and go in list order.
            long[] timeAxisOut = {startTime_to_axis, endTime_to_axis};
            getInstance().getClipAxisRange(md_index, mediaData, timeAxisOut);
            startTime_to_axis = timeAxisOut[0];
            endTime_to_axis = timeAxisOut[1];
            Logger2.i("dev02", "191119q-editor_context-updateBinding-index_md->" + md_index + "-startTime_sticker->" + startTime + "-startTime_to_axis->" + startTime_to_axis + "-endTime_to_axis->" + endTime_to_axis);
            if (!TextUtils.isEmpty(mediaData.getId()) && mediaData.getId().equals(sticker.getBindingId())) {
                // 最后一个片段包含结束点
                long endLimit = md_num == mediaList.size() ? endTime_to_axis + 1 : endTime_to_axis;
                if (startTime >= startTime_to_axis && startTime < endLimit) {
                    bindToMediaData(BindingType.SubtitleMove, sticker, mediaData, startTime_to_axis, endTime_to_axis);
                    Logger2.i("dev02", "191119q-editor_context-updateBinding-之前绑定生效");
                    return;
                }
            }
        }
        Logger2.i("dev02", "191119q-editor_context-updateBinding-寻找下一个绑定的的md");
        // Counters and the seeded range are reset so the second walk starts again from the first
        // clip.
        startTime = sticker.getStartTime();
        md_num = 0;
        startTime_to_axis = 0;
        endTime_to_axis = 0;
        md_index = -1;
        for (MediaData mediaData : mediaList) {
            md_num++;
            md_index++;
            long[] timeAxisOut = {startTime_to_axis, endTime_to_axis};
            getInstance().getClipAxisRange(md_index, mediaData, timeAxisOut);
            startTime_to_axis = timeAxisOut[0];
            endTime_to_axis = timeAxisOut[1];
            long endLimit = md_num == mediaList.size() ? endTime_to_axis + 1 : endTime_to_axis;
            Logger2.i("dev02", "191119q-editor_context-updateBinding-index_md->" + md_index + "-hMediaData.getId()->" + mediaData.getId() + "-startTime_sticker->" + startTime + "-startTime_to_axis->" + startTime_to_axis + "-endTime_to_axis->" + endTime_to_axis);
            if (startTime >= startTime_to_axis && startTime < endLimit) {
                Logger2.d("dev02", "191119q-editor_context-updateBinding-新绑定-index_md->" + md_index);
                bindToMediaData(BindingType.SubtitleMove, sticker, mediaData, startTime_to_axis, endTime_to_axis);
                return;
            }
        }
        Logger2.e("dev02", "191119q-editor_context-updateBinding-setBindingId('')-error->");
        removeBinding(sticker);
    }

    /**
     * mediaDataNew 是拆分出来的后面的片段
     *
     * @param mediaDataOld
     * @param mediaDataNew
     */
    private void resetXunfeiSubtitles(MediaData mediaDataOld, MediaData mediaDataNew) {
        if (mediaDataOld == null || mediaDataNew == null || mediaDataOld.mlstXunfeiSubtilteIds == null || mediaDataOld.mlstXunfeiSubtilteIds.size() == 0) {
            return;
        }
        if (stickerMap == null || stickerMap.size() == 0) {
            Logger2.e(TAG, " resetXFSubtitleWithMedia() " + "拆分片段重新设置讯飞语音字幕片段有字幕但stickerMap为空或size为0" + " stickerMap: " + (null == stickerMap ? "null" : stickerMap.size()));
            return;
        } else if (TextUtils.isEmpty(mediaDataNew.getId())) {
            Logger2.e(TAG, " resetXFSubtitleWithMedia() " + "新拆分出的片段的id为空 mediaDataNew.getId(): " + mediaDataNew.getId());
            return;
        }

        Logger2.d("mtest", " mediaDataOld.mlstXunfeiSubtilteIds.size(): " + mediaDataOld.mlstXunfeiSubtilteIds.size());
        long oldEndT = mediaDataOld.endTime;
        long newBeginT = mediaDataNew.beginTime;
        Logger2.d("mtest", "resetXFSubtitleWithMedia  oldEndT: " + oldEndT + " newBeginT: " + newBeginT);

        List<Integer> oldXFList = new ArrayList<>();
        List<Integer> newXFList = new ArrayList<>();
        Logger2.d("mtest", " before mediaDataNew.mlstXunfeiSubtilteIds: " + Arrays.toString(mediaDataNew.mlstXunfeiSubtilteIds.toArray()));
        Logger2.d("mtest", "mediaDataOld.dbSpeed: " + mediaDataOld.dbSpeed + " mediaDataNew.dbSpeed: " + mediaDataNew.dbSpeed);
        // The new clip's invariantId is set to its current id before any subtitle is moved onto
        // it.
        mediaDataNew.invariantId = mediaDataNew.getId();
        for (int i = 0; i < mediaDataOld.mlstXunfeiSubtilteIds.size(); i++) {
            int id = mediaDataOld.mlstXunfeiSubtilteIds.get(i);
            BaseSticker tmp = stickerMap.get(id);
            if (null != tmp && tmp instanceof XunfeiSubtitleSticker) {
                // Sticker times are divided by the old clip's dbSpeed before they are compared
                // with oldEndT and newBeginT. At speed 2.0 a sticker at 4000–6000 is treated as
                // 2000–3000.
                long startT = tmp.getStartTime();
                long endT = tmp.getEndTime();
                // 按速度比例换算
                startT = (long) (startT / mediaDataOld.dbSpeed);
                endT = (long) (endT / mediaDataOld.dbSpeed);
                Logger2.d("mtest", " 拆分前： " + tmp.getIndex() + "  " + tmp.getText() + "   startT: " + startT + "  endT: " + endT + "  ");
                // The branches are tested in this order, so a sticker ending exactly at oldEndT
                // stays with the old clip. A sticker that matches no branch is left out of both
                // lists and so leaves both clips' id lists once they are rebuilt below. The same
                // happens to an id missing from stickerMap or not a XunfeiSubtitleSticker.
                if (endT <= oldEndT) {
                    // 字幕完全在前一片段内
                    oldXFList.add(id);
                    continue;
                } else if (startT >= newBeginT) {
                    // 字幕完全在后一片段内
                    newXFList.add(id);
                    tmp.mStrMediaId = mediaDataNew.getId();
                    continue;
                } else if (startT < oldEndT && endT > newBeginT) {
                    // 字幕跨越拆分点，拆成两条
                    tmp.setEndTime(oldEndT);
                    ((XunfeiSubtitleSticker) tmp).lEndTimeInClip = oldEndT;
                    oldXFList.add(id);
                    JSONObject jsonObject = new JSONObject();
                    ((XunfeiSubtitleSticker) tmp).buildJSON(jsonObject);
                    // The copy comes from a JSON round trip of the original after it was cut to
                    // oldEndT. Its in-clip range is then set to oldEndT..endT and it is moved to
                    // the new clip.
                    XunfeiSubtitleSticker newSticker = new XunfeiSubtitleSticker();
                    newSticker.parseJSON(jsonObject);
                    addSticker(newSticker, true, true);
                    newSticker.lStartTimeInClip = oldEndT;
                    newSticker.lEndTimeInClip = endT;
                    newSticker.mStrMediaId = mediaDataNew.getId();
                    newSticker.setInvariantId(newSticker.getIndex());
                    // The index is read after addSticker has run, and the copy also takes that
                    // index as its invariant id.
                    newXFList.add(newSticker.getIndex());
                    EventbusEvents.SubtitleEvent event = new EventbusEvents.SubtitleEvent();
                    event.subtitle = newSticker;
                    EventBusHelper.post(event);
                }
            }
        }
        Logger2.d("mtest", " 拆分后 oldXFList: " + Arrays.toString(oldXFList.toArray()));
        Logger2.d("mtest", " 拆分后 newXFList: " + Arrays.toString(newXFList.toArray()));
        // Both lists are replaced, not merged, so any ids the new clip held before the call are
        // discarded.
        mediaDataOld.mlstXunfeiSubtilteIds.clear();
        mediaDataOld.mlstXunfeiSubtilteIds.addAll(oldXFList);
        mediaDataNew.mlstXunfeiSubtilteIds.clear();
        mediaDataNew.mlstXunfeiSubtilteIds.addAll(newXFList);
        Logger2.d("mtest", " 拆分后 mediaDataOld.mlstXunfeiSubtilteIds: " + Arrays.toString(mediaDataOld.mlstXunfeiSubtilteIds.toArray()));
        Logger2.d("mtest", " 拆分后 mediaDataNew.mlstXunfeiSubtilteIds: " + Arrays.toString(mediaDataNew.mlstXunfeiSubtilteIds.toArray()));
    }


}
