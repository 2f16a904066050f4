package com.media.editor.uiInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.event.EventbusEvents;
import com.media.editor.homepage.HomePageState;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerEditor;
import com.media.editor.material.audio.ResScaleFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEWaterMark;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.draft.DraftTemplateData;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.qme_glue.QhVideoSettings;
import com.qihoo.qme_glue.view.QhDisplayMode;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLayerCombine;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.internal.controller.ClipTimeData;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.event.EventBusHelper;

public class editor_context implements IPlayerControl, IEditorControl, IStickersControl, IFrameControl, ISettingControl, StickerEditor {
    private static final String TAG = "editor_context";
    public static final String BLACK_COLOR = "#ff000000";

    private static editor_context instance2 = null;

    private TemplateData templateData;

    private EditorModule editorModule;

    private boolean stateFlag;

    private List<BaseAudioBean> audioList;

    private List<PIPVideoSticker> pipStickers;

    private Map<Integer, BaseSticker> stickerMap;

    private QhLayerAdjustWrapper layerAdjustWrapper;

    private QEWaterMark waterMark;

    private List<EffectSticker> effectStickers;

    private int stateIndex;

    private StickerList stickerList;

    /**
     * 工程文件名
     */
    public String projectName;

    /**
     * 媒体数据列表
     */
    List<MediaData> mediaList;

    private PlaylistEditor assEditor;

    /**
     * 资源引擎，底层播放器
     */
    QhVideoEditor videoEditor;

    private QhVideoSettings videoSettings;

    public int editMode;

    public boolean exportingFlag;

    public boolean fixedTiming;

    /**
     * 全局特效
     */
    public QhEffectFilter effectFilter;

    public ClipTimeData getClipTimeAt(long time) {
        long start = 0L;
        for (int index = 0; index < mediaList.size(); index++) {
            MediaData data = mediaList.get(index);
            long end = data.getVaildDuration() + start;
            if (time >= start && time <= end) {
                ClipTimeData clipTime = new ClipTimeData();
                clipTime.strFilePath = data.path;
                // lTimeDiff is the position inside the source file: the clip's beginTime plus how
                // far time lies past the clip's start, as measured by getDurationUpTo(index).
                clipTime.lTimeDiff = data.beginTime + time - getDurationUpTo(index);
                return clipTime;
            }
            start += data.getVaildDuration();
            // 转场帧与下一段重叠，需从起点中扣除
            if (data.mStartTransition != QhTransition.qh_transtion_end) {
                int transitionFrames = data.mFrametransition;
                if (transitionFrames > 0) {
                    start -= (long) transitionFrames;
                }
            }
        }
        // Returns null when time is past the last clip or mediaList is empty.
        return null;
    }

    public boolean isMediaValid(MediaData data) {
        if (data != null && mediaList != null && mediaList.size() != 0 &&  !TextUtils.isEmpty(data.path) && new File(data.path).exists()) {
            // Pictures are never valid, even when the file exists. Other media is valid only when
            // effectManager finds an index for it.
            if ("pic".equals(FileUtil.getFileType(data.path))) {
                return false;
            }

            int videoIndex = effectManager.getAudioIndex(data);
            if (videoIndex >= 0) {
                return true;
            }
        }
        return false;
    }

    public void applyEffectFilter2(QhEffectFilter filter, EffectSticker bindingSticker) {
        effectManager.addEffectSticker(filter, bindingSticker);
    }

    //特效编辑管理器
    private EffectEditor effectManager;

    /**
     * 组件更新管理器（音频）
     */
    private AudioEditor audioController;
    /**
     * 画中画编辑管理器
     */
    private PIPEditor pipEditor;

    Runnable pendingTask;

    /**
     * 刷新
     */
    private void resetMltData(boolean isBeginAndTransition, boolean updateDuration) {
        // 清理
        assEditor.resetAll(updateDuration);
        // The undo/redo call is skipped for a begin-and-transition refresh. monitorUndoRedo(true,
        // true) below still always runs.
        if(!isBeginAndTransition) {
            monitorUndoRedo(false, false);
        }
        // 添加特效Filter
        if(updateDuration) {
            recoverEffectStickers(isBeginAndTransition, "fillMltData");
        } else {
            recoverEffectStickers(isBeginAndTransition, "fillMltData");
        }

        this.recoverBindingStickers();

        createEffectSticker();

        monitorUndoRedo(true, true);

        pipEditor.updateStickers(pipStickers, fixedTiming);

        audioController.updateAll(audioList);

        refreshTransitions(false, true);
        //组装所有轨道
        videoEditor.updateAll();
        Logger2.i("trk02","191119q-editor_context-resetMltData-post-01->");
        applyBgColor(getBgColor2());

        videoEditor.resetSurfaceView(true);

        updateMediaIds();
        updateVoiceStickerIds();
        Logger2.d("mtest", "fillMltData");
        return;
    }

    /**
     * 从绑定该贴纸的媒体上移除绑定
     * @param bindingSticker
     */
    public void removeBinding(BothAudioSticker bindingSticker){
        Logger2.e("trk02","191119q-editor_context-removeBinding-sticker->"+bindingSticker);
        for (MediaData mediaData : mediaList) {
            // Unbinds every media entry whose id matches. Entries with a null id are skipped.
            if(mediaData.getId()!=null&&mediaData.getId().equals(bindingSticker.getBindingId())){
                mediaData.remova_binding(bindingSticker);
            }
        }
    }

    /**
     * 添加特效的Filter，并恢复媒体上绑定的特效
     * @param isBeginAndTransition
     * @param type //标记
     */
    private void recoverEffectStickers(boolean isBeginAndTransition, String type) {
        Logger2.d("trk02","191119q-editor_context-recoverEffectSticker-mark->"+type+"-byRedoUndo->"+isBeginAndTransition);
        //添加全局Filter
        for (EffectSticker effectSticker : effectStickers) {
            if (effectSticker.getQhEffectFilter() != null) {
                // need_add is raised only for the addEffect2 call and then cleared, so it does not
                // persist on the filter. addEffect2 is still called when the filter is null.
                effectSticker.getQhEffectFilter().need_add = true;
            }
            addEffect2(null, effectSticker.getQhEffectFilter(), effectSticker);
            if (effectSticker.getQhEffectFilter() != null) {
                effectSticker.getQhEffectFilter().need_add = false;
            }
        }
        for (MediaData mediaData : mediaList) {
            mediaData.recoverEffectSticker_BindingId(isBeginAndTransition);
        }
    }

    public void parseOverallEffectFilter(JSONObject object) {
        try {
            if (object.has("overallQhEffectFilter")) {
                String jstr = object.getString("overallQhEffectFilter");
                QhEffectFilter filter = JSON.parseObject(jstr, new EffectFilterType(this));
                if (filter != null && filter.effectProjectBean != null) {
                    //新生成文件id
                    filter.effectProjectBean.resetId();
                }
                // Stored even when parsing yields null. A missing key or a JSONException leaves
                // effectFilter unchanged.
                effectFilter = filter;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  加载工程文件
     * @param fileName 草稿箱工程文件路径
     * @param name 名字
     * @param draftTemplateData 草稿箱数据
     */
    public void loadProject(String fileName, String name, DraftTemplateData draftTemplateData) {
        // Set before any early return, so the pending refresh flag is raised even when nothing
        // loads.
        getInstance().setPendingRefresh(true);
        String filePath;
        if (draftTemplateData == null) {
            filePath = fileName;
            FlowLogToFile.getInstance().setProjectPath(fileName);
        } else {
            filePath = draftTemplateData.folderPath + File.separator + "project.json";
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            Logger2.d("mtest", "toList  filePath: " + filePath);
            String jstr;
            if (draftTemplateData != null) {
                jstr = Tools.readFile(filePath);
                FlowLogToFile.getInstance().createNewFileLog();
            } else {
                jstr = FlowLogToFile.getInstance().readLogChecked(filePath, true);
            }

            if (TextUtils.isEmpty(jstr)) {
                return;
            }
            JSONObject object = new JSONObject(jstr);
            if (toListImpl(filePath, object, true, false, draftTemplateData)) {
                // These static flags are set only after toListImpl succeeds. The -100000 and -10
                // defaults let readers tell an absent key from a stored value.
                TemplateFromDraftHelper.draftToCommonCreate = object.optBoolean("drafttocommoncreate_mark", false);
                TemplateFromDraftHelper.DraftToTemplateMark = object.optBoolean("DraftToTemplateMark", false);
                TemplateFromDraftHelper.DraftToDraftMark = object.optBoolean("DraftToDraftMark", false);
                TemplateFromDraftHelper.DpToPx = (float) object.optDouble("DpToPx21109", 0);
                TemplateFromDraftHelper.LineSpacingMultiplier = (float) object.optDouble("LineSpacingMultiplierMark", -100000);
                TemplateFromDraftHelper.LineSpacingExtra = (float) object.optDouble("LineSpacingExtraMark", -100000);
                TemplateFromDraftHelper.TextMeasureWidth = (float) object.optDouble("TextMeasureWidth", -10);
                TemplateFromDraftHelper.TextMeasureHeight = (float) object.optDouble("TextMeasureHeight", -10);

                // getInt throws when playMode, videoWidth or videoHight is missing. The outer
                // catch then skips the rest of the load, but the helper flags above stay set.
                int playMode = object.getInt("playMode");

                // playMode is stored as a QhDisplayMode ordinal. An unknown value falls back to
                // Fit.
                if (playMode == QhDisplayMode.Clip.ordinal()) {
                    videoSettings.setDisplayMode(QhDisplayMode.Clip);
                } else if (playMode == QhDisplayMode.FullScreen.ordinal()) {
                    videoSettings.setDisplayMode(QhDisplayMode.FullScreen);
                } else {
                    videoSettings.setDisplayMode(QhDisplayMode.Fit);
                }
                AlbumSelectUtils.enabled = object.optBoolean("haveWaterMark", true);
                ResScaleFragment.isDefaultSelected = object.optBoolean("originalFrame", false);
                videoSettings.setResolution(object.getInt("videoWidth"), object.getInt("videoHight"));
                // heightRatio receives the resolution width and scaleRatio the height, so
                // widthRatio is width divided by height.
                AlbumSelectUtils.heightRatio = VideoSettingController.getInstance().getResolutionWidth();
                AlbumSelectUtils.scaleRatio = VideoSettingController.getInstance().getResolutionHeight();
                AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio/AlbumSelectUtils.scaleRatio;

                // optInt gives 0 for a missing key. A zero or negative stored size falls back to
                // the current resolution.
                ResScaleFragment.defaultWidth = object.optInt("width_originalFrame");
                ResScaleFragment.defaultHeight = object.optInt("height_originalFrame");
                if (ResScaleFragment.defaultWidth <=0 || ResScaleFragment.defaultHeight <=0){
                    ResScaleFragment.defaultWidth =(int) AlbumSelectUtils.heightRatio;
                    ResScaleFragment.defaultHeight =(int) AlbumSelectUtils.scaleRatio;
                }
                Logger2.i("trk02","200503r-editor_context-toList--getResolutionWidth()->"+videoSettings.getResolutionWidth()
                        +"-getResolutionHeight()->"+videoSettings.getResolutionHeight());

                // Without a waterMark key the previous watermark stays in place. projectName, by
                // contrast, is reset on every load.
                if (object.has("waterMark")) {
                    waterMark = new QEWaterMark();
                    JSONObject water = object.getJSONObject("waterMark");
                    waterMark.parseJSON(water);
                }
                projectName = "";
                if (object.has("projectName")) {
                    projectName = object.getString("projectName");
                }

                parseOverallEffectFilter(object);


                try {
                    // A missing titleIndex makes getString throw, which leaves the index name
                    // empty.
                    String indexname = object.getString("titleIndex");
                    TitleMediaController.getInstance().setIndexName(indexname);
                } catch (Exception e) {
                    e.printStackTrace();
                    TitleMediaController.getInstance().setIndexName("");
                }
                //刷新轨道数据
                resetMltDataWithDefaults(false, null, true);
                EventbusEvents.enabled = false;

                EventbusEvents.ClipLossEvent event = new EventbusEvents.ClipLossEvent();
                event.missing = false;
                event.name = filePath;
                event.type = name;
                event.height = object.optInt("materialType", 0);
                if (2 ==  object.optInt("materialType", 0)) {
                    try {
                        TemplateData templateData_draft = JSON.parseObject(object.getString("templateConfig"), TemplateData.class);
                        if (templateData_draft != null || !TemplateFromDraftHelper.DraftToDraftMark) {
                            // event.width carries a mode code. It is 1 for templatetype 1 or 7, 2
                            // for type 3, 3 for types 12 and 14, and 4 for type 13. Any other type
                            // leaves width unset.
                            if (templateData_draft.templatetype==1||templateData_draft.templatetype==7) {
                                event.width = 1;
                            } else if( templateData_draft.templatetype ==3) {
                                event.width = 2;
                            }else if(templateData_draft.templatetype==12) {
                                event.width = 3;
                            }else if (templateData_draft.templatetype == 13){
                                event.width = 4;
                            }else if (templateData_draft.templatetype == 14) {
                                event.width = 3;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A templateConfig that fails to parse falls back to mode 1.
                        event.width = 1;
                    }
                } else {
                    event.width = 0;
                    if (TemplateFromDraftHelper.DraftToDraftMark) {
                        event.loaded = TemplateFromDraftHelper.draftToCommonCreate;
                    }
                }

                // fixedTiming is decided here, before the draft overrides below. Setting width to
                // 3 or 4 later does not change it.
                if (event.width == 2||event.width == 1) {
                    fixedTiming = true;
                } else {
                    fixedTiming = false;
                }

                if (draftTemplateData != null) {
                    // Reopening a draft in normal edit forces mode 4, templatetype 13 and editMode
                    // 0, and clears draftToCommonCreate. Otherwise a draft-to-template load forces
                    // mode 3 and templatetype 12.
                    if (draftTemplateData.intoNormalEdit && TemplateFromDraftHelper.DraftToDraftMark) {
                        event.width = 4;
                        event.converter = draftTemplateData.mTemplateFileConverter;
                        event.draft = draftTemplateData;
                        templateData = draftTemplateData.mTemplateFileConverter.getTemplateData();
                        templateData.templatetype=13;
                        editMode = 0;
                        TemplateFromDraftHelper.draftToCommonCreate = false;
                        event.loaded = false;

                    } else if (TemplateFromDraftHelper.DraftToTemplateMark) {
                        event.width = 3;
                        event.converter = draftTemplateData.mTemplateFileConverter;
                        event.draft = draftTemplateData;
                        templateData = draftTemplateData.mTemplateFileConverter.getTemplateData();
                        templateData.templatetype=12;
                    }
                    Logger2.i("-210928p-editor_context-toList-mTemplateData->"+templateData);
                }
                EventBusHelper.post(event);

                exportingFlag = true;
                refreshPreview();
            } else {
                // A failed toListImpl clears pendingOpen so the home page stops waiting for this
                // project.
                HomePageState.pendingOpen = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.e("Marlow", "json read exception");
        }
    }

    /**
     * Returns the duration the PIP stickers span. When exactly one background path is given, this
     * is capped at the background's duration.
     */
    private long addPipStickers(JSONObject project, String resPath, TemplateData mTemplateData, List<String> bgPathList) {
        long totalDuration = getTotalDuration();
        JSONArray array;
        boolean b = false;
        int width;
        int height;
        MediaBean bg = null;
        QhMediaInfo info = null;
        try {
            array = project.optJSONArray("pipList");
            if (array == null || array.length() <= 0) {
                return totalDuration;
            }

            width = project.optInt("videoWidth", 0);
            height = project.optInt("videoHight", 0);
            if (bgPathList != null && bgPathList.size() == 1) {
                b = true;

                bg = new MediaBean();
                info = new QhMediaInfo(bgPathList.get(0));
                bg.path = info.getFilePath();
                bg.duration = info.getDuration();
                bg.widthShow = info.getWidth();
                bg.heightShow = info.getHeight();
                // A rotation of 90 or 270 swaps the displayed width and height before fitting.
                if (info.getDirect() == 90 || info.getDirect() == 270) {
                    int i = bg.widthShow;
                    bg.widthShow = bg.heightShow;
                    bg.heightShow = i;
                }

                if (bg.duration < totalDuration) {
                    totalDuration = bg.duration;
                }
            }
        } catch (Exception e) {
            // If reading the list or probing the background fails, no stickers are added.
            return totalDuration;
        }

        try {
            for (int idx = 0; idx < array.length(); idx++) {
                JSONObject itemstr = array.getJSONObject(idx);
                PIPVideoSticker stickerItem = new PIPVideoSticker();
                boolean check = false;
                if (itemstr.has("path")) {
                    stickerItem.setPath(resPath + itemstr.optString("path"));
                } else {
                    JSONArray array_resource = itemstr.optJSONArray("randomPath");
                    if (array_resource != null && array_resource.length() > 0) {
                        //随机选取一个
                        Random random = new Random();
                        int pos = random.nextInt(array_resource.length());
                        // nextInt already returns a value below the length, so this test always
                        // passes.
                        if (pos < array_resource.length()) {
                            stickerItem.setPath(resPath + array_resource.getString(pos));
                        }
                    } else if (b) {
                        stickerItem.setPath(bg.path);
                        check = true;
                    }
                }
                stickerItem.bNeedThumbnail = false;
                // Stickers are registered and added even when no path was set or totalDuration is
                // 0. In the 0 case their range, size and blending are left at defaults.
                stickerMap.put(stickerItem.getIndex(), stickerItem);
                if (totalDuration > 0) {
                    long startTime = itemstr.optLong("startTime");
                    stickerItem.setPlayOffsetTime(startTime);
                    // Each sticker ends one QhElement.FPS before the total duration. For example,
                    // a total of 10000 gives a range of 0 to 10000 - FPS.
                    final long gravity_newduaion = totalDuration + 0;
                    long newduaion_01 = (long) (gravity_newduaion - QhElement.FPS);
                    stickerItem.setRange(0, newduaion_01);
                    if (!check) {
                        stickerItem.setWidth(width);
                        stickerItem.setHeight(height);
                    } else {
                        dealRotateScaleByFit(stickerItem, bg, info, width, height);
                    }

                    int layerCombine = itemstr.optInt("layerCombine",0);
                    // NORMAL and out-of-range values keep the sticker's default combine mode.
                    if (layerCombine > QhLayerCombine.NORMAL.ordinal() && layerCombine < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                        stickerItem.setLayerCombine(QhLayerCombine.values()[layerCombine]);
                    }
                    int layerIntensity = itemstr.optInt("layerIntensity", 0);
                    if (layerIntensity > 0 && layerIntensity <= 100) {
                        stickerItem.setLayerIntensity(layerIntensity);
                    }
                }
                addPIPVideo(0, stickerItem, true, true);
            }
        } catch (Exception e) {
        }
        return totalDuration;
    }

    /**
     * 加载工程文件列表
     * @param filelist 工程文件路径
     * @param name 名字
     */
    private void loadFileList(List<String> filelist, String name) {
        if (filelist == null) {
            return;
        }
        JSONObject basePlaylistEditor = null;
        for (int idx = 0; idx < filelist.size(); idx++) {
            String path = filelist.get(idx);
            // An empty path or empty file aborts the whole load. Playlists already appended keep
            // their tracks, but no display settings are applied.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            try {
                String jstr = FlowLogToFile.getInstance().readLog(path);
                if (TextUtils.isEmpty(jstr)) {
                    return;
                }
                JSONObject project = new JSONObject(jstr);
                // Display mode, resolution, background and overall filter all come from the first
                // file only.
                if (idx == 0) {
                    basePlaylistEditor = project;
                }
                appendPlaylist(project);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.e("Marlow", "json read exception");
            }
        }

        if (basePlaylistEditor != null) {
            int playMode = basePlaylistEditor.optInt("playMode");
            if (playMode == QhDisplayMode.Clip.ordinal()) {
                videoSettings.setDisplayMode(QhDisplayMode.Clip);
            } else if (playMode == QhDisplayMode.FullScreen.ordinal()) {
                videoSettings.setDisplayMode(QhDisplayMode.FullScreen);
            } else {
                videoSettings.setDisplayMode(QhDisplayMode.Fit);
            }
            ResScaleFragment.isDefaultSelected = basePlaylistEditor.optBoolean("originalFrame", false);

            videoSettings.setResolution(basePlaylistEditor.optInt("videoWidth"), basePlaylistEditor.optInt("videoHight"));
            AlbumSelectUtils.heightRatio = VideoSettingController.getInstance().getResolutionWidth();
            AlbumSelectUtils.scaleRatio = VideoSettingController.getInstance().getResolutionHeight();
            AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio/AlbumSelectUtils.scaleRatio;

            ResScaleFragment.defaultWidth = basePlaylistEditor.optInt("width_originalFrame");
            ResScaleFragment.defaultHeight = basePlaylistEditor.optInt("height_originalFrame");
            if (ResScaleFragment.defaultWidth <=0 || ResScaleFragment.defaultHeight <=0){
                ResScaleFragment.defaultWidth =(int) AlbumSelectUtils.heightRatio;
                ResScaleFragment.defaultHeight =(int) AlbumSelectUtils.scaleRatio;
            }

            Logger2.i("trk02","200503r-editor_context-filesToListImpl--getResolutionWidth()->"+videoSettings.getResolutionWidth()
                    +"-getResolutionHeight()->"+videoSettings.getResolutionHeight());
            Logger2.i("trk02","200426r-editor_context-filesToListImpl-AlbumSelectUtils.BaseShowFrameWidth->"+AlbumSelectUtils.heightRatio
                    +"-AlbumSelectUtils.BaseShowFrameHeight->"+AlbumSelectUtils.scaleRatio);

            if (basePlaylistEditor.has("bgcolor")) {
                videoSettings.setBgColor(basePlaylistEditor.optString("bgcolor"), "filesToListImpl");
                setBgTrackColor(basePlaylistEditor.optString("bgcolor"), "filesToListImpl");
            }
            parseOverallEffectFilter(basePlaylistEditor);


            try {
                String indexname = basePlaylistEditor.getString("titleIndex");
                TitleMediaController.getInstance().setIndexName(indexname);
            } catch (Exception e) {
                e.printStackTrace();
                TitleMediaController.getInstance().setIndexName("");
            }
            // A recordVideo load passes false to resetMltDataWithDefaults and then posts a
            // DeleteEvent.
            boolean check = !"recordVideo".equals(name);
            resetMltDataWithDefaults(true, null, check);
            if (!check) {
                EventBusHelper.post(new EventbusEvents.DeleteEvent());
            }
            // The flow log is restarted only after the tracks are rebuilt.
            FlowLogToFile.getInstance().releaseFile(false);
            FlowLogToFile.getInstance().createNewFileLog("filesToListImpl");
            EventbusEvents.enabled = false;

            EventbusEvents.ClipLossEvent event = new EventbusEvents.ClipLossEvent();
            event.missing = false;
            EventBusHelper.post(event);
        }
    }
}
