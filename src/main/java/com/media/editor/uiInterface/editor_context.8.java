package com.media.editor.uiInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerEditor;
import com.media.editor.material.audio.ResScaleFragment;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.material.helper.EffectHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.draft.DraftTemplateData;
import com.qihoo.qme_glue.QhVideoSettings;
import com.qihoo.qme_glue.encode.QhComposerCallback;
import com.qihoo.qme_glue.view.QhDisplayMode;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.b_2;
import common.event.EventBusHelper;
import co.talmevel.lib.ad.util.g_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class editor_context implements IPlayerControl, IEditorControl, IStickersControl, IFrameControl, ISettingControl, StickerEditor {
    private static final String TAG = "editor_context";
    public static final String COLOR_BLACK = "#ff000000";
    private boolean courseChallenge;
    private String hashTag;
    public boolean statusFlag;
    private int selectedIndex;
    private String templateInfo;
    private TemplateData templateData;
    private ClipEditor effectManager;
    private String playCourseTagName;
    private boolean watermarkCreditIsConsumed;
    private String videoTitle;
    private String courseVideoId;
    private String courseId;
    private int peVersion = 0;
    List<MediaData> mediaList;
    private List<BaseAudioBean> audioList;
    private QhClipGroup audioClipGroup;
    private Map<Integer, BaseSticker> stickerMap;
    private QhClipGroup clipGroup;
    private QhLut lut;
    private QhLayerAdjustWrapper layerAdjust;
    private QhVideoSettings videoSettings;
    public int editMode;
    private boolean watermarkIsOpen;
    private boolean uploadCourse;
    private QhComposerCallback composerCallback;
    b_2 gdxUtils;
    private List<EffectSticker> effectStickers;
    private Map<Long, EffectSticker> effectStickerMap;
    private int stateValue;
    public String textValue;

    // 旋转后的片段按画幅等比适配并居中; zs[0] 为 true 时不刷新播放器
    public void dealRotateScaleByFit(MediaData data, boolean... zs) {
        float scale;
        // Only odd quarter turns change the fit: 90 gives 1 and 270 gives 3 % 2 = 1, while 0 and
        // 180 keep scale 1. With Java's remainder, a negative angle such as -90 gives -1 and also
        // keeps scale 1.
        if ((int) data.mAngle / 90 % 2 == 1) {
            // This must run first because it fills width_to_HuaFu and height_to_HuaFu, which are
            // read below. It takes its inputs from the AlbumSelectUtils globals that toListImpl
            // sets from the restored resolution.
            data.setWH_TO_HuaFu(AlbumSelectUtils.heightRatio, AlbumSelectUtils.scaleRatio);
            int direct = data.getDirect();
            Logger2.i("dbg02", "editor_context-dealRotateScaleByFit-mDirect->" + direct);
            float frameHeight = data.frame_height;
            float frameWidth = data.frame_width;
            // A direct of 90 or 270 means the stored frame size is already turned, so width and
            // height are swapped back before fitting.
            if (direct == 90 || direct == 270) {
                frameHeight = data.frame_width;
                frameWidth = data.frame_height;
            }
            Logger2.i("dbg02",
                    "editor_context-dealRotateScaleByFit-curWH_Per_now->" + frameWidth / frameHeight + "-WH_Per_HuaFu->"
                    + AlbumSelectUtils.widthRatio);
            // After a quarter turn the frame's height lies along the target width, so the scale
            // first fits height to width. If the turned width would then overflow the target
            // height, the scale is refitted to that instead. Example: target 1080 x 1920 and frame
            // 2000 x 1000 give 1080 / 1000 = 1.08. Since 1.08 x 2000 = 2160 > 1920, the scale
            // becomes 1920 / 2000 = 0.96.
            scale = data.width_to_HuaFu / frameHeight;
            float heightToHuaFu = data.height_to_HuaFu;
            // Written as a negated <= so that a NaN product, from a zero-sized frame, also falls
            // through to the second formula.
            if (!(scale * frameWidth <= heightToHuaFu)) {
                scale = heightToHuaFu / frameWidth;
            }
        } else {
            scale = 1.0F;
        }
        data.centreY_Per = 0.5F;
        data.centreX_Per = 0.5F;
        data.scale_w = scale;
        data.scale_h = scale;
        data.scale_type = QhDisplayMode.Fit;
        Logger2.i("dbg02",
                "editor_context-dealRotateScaleByFit-curMediaData.frame_width->" + data.frame_width
                + "-curMediaData.frame_height->" + data.frame_height);
        Logger2.i("dbg02",
                "editor_context-dealRotateScaleByFit-curMediaData.mAngle->" + data.mAngle + "-scale_w->" + scale);
        // If zs is null or empty, the player is refreshed. When zs[0] is true, the scale and
        // centre are still written into data, but the clip, layout and preview are not updated.
        if (zs != null && zs.length > 0 && zs[0]) {
            return;
        }
        effectManager.updateClip(data);
        PlayerLayoutControler.getInstance().refresh();
        getInstance().refreshPreview();
    }

    // Restores a project from its saved JSON: playlist, global settings, audio beans and stickers,
    // then rebuilds the timeline.
    private boolean toListImpl(String path, JSONObject json, boolean bNotify, boolean redo, DraftTemplateData draftTemplateData) {

        Logger2.d("dbg02","191119q-editor_context-toListImpl-01-bNotify->" + bNotify + "-redo->" + redo);

        try {
            JSONArray jplaylist;
            // Everything is cleared before parsing, so a draft that fails part-way leaves only
            // what was restored up to that point.
            this.clearAll2();
            this.mediaList.clear();
            jplaylist = json.getJSONArray("playlist");
            // An empty or absent playlist stops the load only when bNotify is set. In that case
            // the event bus is switched off, a ClipLossEvent marked missing is posted for path,
            // and false is returned. Without bNotify, loading goes on.
            if (jplaylist == null || (jplaylist.length() == 0) ) {
                if(bNotify) {
                    EventbusEvents.enabled = false;
                    EventbusEvents.ClipLossEvent clipLossEvent = new EventbusEvents.ClipLossEvent();
                    clipLossEvent.name = path;
                    clipLossEvent.missing = true;
                    EventBusHelper.post(clipLossEvent);
                    return false;
                }
            }

            if (draftTemplateData != null) {
                draftTemplateData.width_originalFrame = (int)json.optDouble("width_originalFrame");
                draftTemplateData.height_originalFrame = (int)json.optDouble("height_originalFrame");
                draftTemplateData.videoWidth = (int)json.optDouble("videoWidth");
                draftTemplateData.videoHight = (int)json.optDouble("videoHight");
                draftTemplateData.width_surfaceView = (int)json.optDouble("width_surfaceView");
                draftTemplateData.height_surfaceView = (int)json.optDouble("height_surfaceView");

                String tmpDraft_source = json.optString("draft_source");
                // A missing, empty or "android" draft_source counts as an Android draft. Any other
                // value clears fromAndroid.
                if( (tmpDraft_source == null) || (tmpDraft_source.equals("")) ){
                    draftTemplateData.fromAndroid = true;
                }else{

                    if( (tmpDraft_source.equals("android")) ){
                        draftTemplateData.fromAndroid = true;
                    }else{
                        draftTemplateData.fromAndroid = false;
                    }
                }
            }

            editMode = json.optInt("materialType", 0);
            g_2.a("sasasa", "test ---" + editMode, new Object[0]);
            // Template fields are read only for material types 2 to 4. If templateConfig fails to
            // parse, templateData keeps its previous value.
            if (editMode == 2
                    || editMode == 3
                    || editMode == 4) {
                templateInfo = json.optString("templateInfo");

                String templateConfigString = json.optString("templateConfig");
                if (!TextUtils.isEmpty(templateConfigString)) {
                    try {
                        TypeReference<TemplateData> typeReference = new TypeReference<TemplateData>() {
                        };
                        templateData = JSON.parseObject(templateConfigString, typeReference);
                    } catch (Exception e) {
                    }

                }
            }

            if (draftTemplateData != null) {
                // The template tab forces mode 2 only after the template fields were read, so it
                // does not by itself cause templateConfig to be loaded.
                if( draftTemplateData.intoTemplateTab ) {

                    editMode = 2;
                }
            }

            // This is reset to 0 when the key is absent, so a version from a previously loaded
            // project does not carry over.
            if (json.has("PEVersion")) {
                peVersion = json.getInt("PEVersion");
            } else {
                peVersion = 0;
            }

            /**
             双指微调全局lut
             **/
            if (json.has("lutglobal")) {
                String lutannotation = json.getString("lutglobal");
                TypeReference<QhLut> typereference = new TypeReference<QhLut>() {
                };
                lut = (QhLut) JSON.parseObject(lutannotation, typereference);

                // A non-empty LUT path is stored relative to the template folder and is made
                // absolute here. It is only done when restoring from a template.
                if( (draftTemplateData != null) && (lut != null) ){
                    if( (lut.sLutPath != null) && (lut.sLutPath.length() > 0) ){
                        lut.sLutPath = draftTemplateData.folderPath + File.separator + lut.sLutPath;
                    }
                }
            }

            /**
             双指微调每层调整参数
             **/
            if (json.has("adjust_global")) {
                String layeradjust = json.getString("adjust_global");
                try {
                    TypeReference<HashMap<Integer, LayerWeights>> typereference_layerAdjust = new TypeReference<HashMap<Integer, LayerWeights>>() {
                    };
                    HashMap<Integer, LayerWeights> layerAdjustMap = (HashMap<Integer, LayerWeights>) JSON.parseObject(layeradjust, typereference_layerAdjust);
                    // If parsing fails or yields null, the current layer adjustment is left as it
                    // was.
                    if (layerAdjustMap != null) {
                        layerAdjust.setLayerAdjust(layerAdjustMap);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            int i__media = 0;
            boolean first_is_load = false;
            for (; i__media < jplaylist.length(); i__media++) {
                JSONObject jobj = jplaylist.getJSONObject(i__media);
                MediaData mediaData = new MediaData();
                mediaData.parse(jobj,mediaData);
                mediaData.DraftTemplateReplace = jobj.optBoolean("DraftTemplateReplace", false);

                if( draftTemplateData != null ) {
                    if( (draftTemplateData.mediaDataList != null) && (draftTemplateData.mediaDataList.size()>0) ){

                        // A non-empty template list replaces the freshly parsed entry by the same
                        // index. It must therefore hold at least as many items as the playlist.
                        // The parsed entry and its DraftTemplateReplace value are discarded.
                        mediaData = draftTemplateData.mediaDataList.get(i__media);

                    }else {

                        // 进入普通编辑时清除片段的置换标记
                        if (draftTemplateData.intoNormalEdit) {
                            mediaData.DraftTemplateReplace = false;
                        }
                        MediaData.parse_Templatejson(mediaData,draftTemplateData);
                    }
                }

                // Each playlist entry whose path FileUtil.c rejects is parsed again straight from
                // its draft JSON. The rebuilt entry skips the template merge and the
                // DraftTemplateReplace flag read above. It is still added, so mediaList keeps one
                // entry per playlist item and the stored indexes stay aligned.
                if (FileUtil.isFileExist(mediaData.path)){
                    this.mediaList.add(mediaData);

                }else {
                    // 素材文件丢失: 按草稿原样重新解析
                    if (!first_is_load) {
                        AlbumSelectUtils.autoFit = true;

                    }
                    first_is_load = true;


                    MediaData mediaData1 = new MediaData();
                    mediaData1.parse(jobj,mediaData1);
                    this.mediaList.add(mediaData1);

                }

                // AlbumSelectUtils.autoFit ends true exactly when at least one entry took the
                // branch above. Once first_is_load is set, this reset never runs again for the
                // rest of the loop.
                if(!first_is_load) {
                    AlbumSelectUtils.autoFit = false;
                }

            }

            // 配置顶层背景色
            boolean bBGColor = json.has("bgcolor");
            Logger2.i("dbg02","190409btc-editor_context-toList-mark->" + bBGColor);
            if(bBGColor){
                String color_str = json.getString("bgcolor");
                Logger2.i("dbg02","190409btc-editor_context-toList-color_str->" + color_str);
                setBgTrackColor(color_str,"toList");
            }

            // 配置是否原视频按钮是否显示打勾
            ResScaleFragment.isDefaultSelected = json.optBoolean("originalFrame",false);

            // 配置分辨率
			videoSettings.setResolution(json.optInt("videoWidth"), json.optInt("videoHight"));
            // These globals are read back from VideoSettingController after the resolution is set.
            // dealRotateScaleByFit later fits clips against them.
            AlbumSelectUtils.heightRatio =VideoSettingController.getInstance().getResolutionWidth();
            AlbumSelectUtils.scaleRatio =VideoSettingController.getInstance().getResolutionHeight();
            AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;

			ResScaleFragment.defaultWidth=json.optInt("width_originalFrame");
			ResScaleFragment.defaultHeight=json.optInt("height_originalFrame");
            // If no original frame size was saved, or either side is not positive, the current
            // resolution is used instead.
            if((ResScaleFragment.defaultWidth <= 0) || (ResScaleFragment.defaultHeight <= 0) ){
                ResScaleFragment.defaultWidth = (int) AlbumSelectUtils.heightRatio;
                ResScaleFragment.defaultHeight = (int) AlbumSelectUtils.scaleRatio;
            }
            Logger2.i("dbg02","200503r-editor_context-toListImpl--getResolutionWidth()->"+videoSettings.getResolutionWidth() + "-getResolutionHeight()->"+videoSettings.getResolutionHeight());

            // Runs only after mediaList is fully rebuilt.
            applyTransitions();

            List<BaseAudioBean> sAudioList = new ArrayList<BaseAudioBean>();
            JSONArray audioArray = FlowLogHelper.getAudioList(json);
            if (audioArray != null) {
                for (int i = 0; i < audioArray.length(); i++) {
                    BaseAudioBean bean = new BaseAudioBean();
                    JSONObject audioObj = audioArray.getJSONObject(i);
                    bean.parseJSON(audioObj);
                    sAudioList.add(bean);

                    // The template merge runs on the parsed bean after it is added, so the copy
                    // made below sees the merged values.
                    if(draftTemplateData != null) {
                        bean.parseDraftTemplate(bean,draftTemplateData);
                    }
                }
            }

            audioList.clear();
            audioClipGroup.clear();
            for (int i = 0; i < sAudioList.size(); i++) {
                BaseAudioBean bean = sAudioList.get(i);
                Logger2.i(TAG, "sAudioList path " + bean.getFilePath());
                // Beans with no file path, or with a type outside 0 to 3, are dropped. Types 1 and
                // 3 both become SoundBean, and setType keeps them apart.
                if (TextUtils.isEmpty(bean.getFilePath())) {
                    continue;
                }
                BaseAudioBean newAudioBean = null; //不同类型的音频创建不同的对象
                if (bean.getType() == 0) {//配乐
                    newAudioBean = new MusicBean();
                } else if (bean.getType() == 1) {
                    newAudioBean = new SoundBean();
                } else if (bean.getType() == 2) {
                    newAudioBean = new RecordBean();
                } else if (bean.getType() == 3) {//字幕配音
                    newAudioBean = new SoundBean();
                } else {
                    continue;
                }
                newAudioBean.setType(bean.getType());
                newAudioBean.setDuration(bean.getDuration());
                newAudioBean.setStartTime(bean.getStartTime());
                newAudioBean.setEndTime(bean.getEndTime());
                newAudioBean.setFilePath(bean.getFilePath());
                newAudioBean.setText(bean.getText());
                newAudioBean.setVolume(bean.getVolume());
                newAudioBean.setEaseIn(bean.getEaseIn());
                newAudioBean.setEaseOut(bean.getEaseOut());
                newAudioBean.setFadeInTime(bean.getFadeInTime());
                newAudioBean.setFadeOutTime(bean.getFadeOutTime());
                newAudioBean.setFadeInTimeStr(bean.getFadeInTimeStr());
                newAudioBean.setFadeOutTimeStr(bean.getFadeOutTimeStr());
                newAudioBean.setFadeStartTime(bean.getFadeStartTime());
                newAudioBean.setFadeEndTime(bean.getFadeEndTime());
                newAudioBean.setPitchshift(bean.getPitchshift(), "editor_context-toListImpl");
                newAudioBean.setInflexionType(bean.getInflexionType(), "editor_context-toListImpl");
                newAudioBean.setPlayOffsetTime(bean.getPlayOffsetTime());
                newAudioBean.setXfSubtitleVoiceTransfer(bean.getXfSubtitleVoiceTransfer());
                // Keep this call after the timing setters above.
                newAudioBean.setOrgTime();
                newAudioBean.dbSpeed = bean.dbSpeed;
                newAudioBean.webId = bean.webId;
                newAudioBean.mType = bean.mType;
                newAudioBean.setVip(bean.getVip());
                newAudioBean.setIsTTS(bean.isTTS());
                newAudioBean.setSubtitleId(bean.getSubtitleId());
                newAudioBean.setSubtitleText(bean.getSubtitleText());
                if (bean.strJsonMarkTimes != null) {
                    newAudioBean.audioMarkTimes = JSON.parseObject(bean.strJsonMarkTimes, new TypeReference<ArrayList<Long>>(){});//用于获取重音点
                }
                Logger2.i("Robin", "newAudioBean getPath" + newAudioBean.getFilePath());
                audioList.add(newAudioBean);

                // On redo, each rebuilt audio bean is pushed to the player at once.
                if (redo) {
                    if (newAudioBean.getBindingId().equals("")){
                        getInstance().updateAudio(newAudioBean);
                    } else {
                        getInstance().updateAudio(newAudioBean);
                    }
                }
            }

            if (json.has("playCourseTagName")) {
                playCourseTagName = json.getString("playCourseTagName");
            }
            if (json.has("watermarkCreditIsConsumed"))
                watermarkCreditIsConsumed = json.getBoolean("watermarkCreditIsConsumed");
            // The watermark switch defaults to off when missing. The other course and title fields
            // keep their previous values when their keys are absent.
            if (json.has("watermarkIsOpen"))
                watermarkIsOpen = json.getBoolean("watermarkIsOpen");
            else{
                watermarkIsOpen = false;
            }
            if (json.has("videoTitle")) videoTitle = json.getString("videoTitle");
            if (json.has("courseVideoId")) {
                courseVideoId = json.getString("courseVideoId");
            }
            if (json.has("courseId")) {
                courseId = json.getString("courseId");
            }
            if (json.has("uploadCourse")) {
                uploadCourse = json.getBoolean("uploadCourse");
            }
            if(json.has("course_challenge")) courseChallenge = json.getBoolean("course_challenge");
            if(json.has("hashTag")) hashTag = json.getString("hashTag");
            if (json.has("threepage_vip_pip")) {
                selectedIndex = json.getInt("threepage_vip_pip");
            }

            this.stickerMap.clear();
            this.effectStickers.clear();
            // A draft without "stickerlist" throws here. The catch below then returns true with
            // clips and audio restored and no stickers.
            JSONArray jstickerArray = json.getJSONArray("stickerlist");
            BaseSticker sticker = null;
            for (int i = 0; i < jstickerArray.length(); i++) {
                JSONObject jstickerObj = jstickerArray.getJSONObject(i);
                if (jstickerObj.has("type")) {
                    Object typeobj = jstickerObj.get("type");
                    int parseJSON_mod = 0;

                    // The saved type is the sticker's fully qualified class name, so moving or
                    // renaming any of these classes makes older drafts load as the default
                    // SubtitleSticker. Entries without a "type" key are skipped entirely.
                    // parseJSON_mod chooses the template pass below: 2 for picture-in-picture
                    // video, 1 for the text and animation kinds, 3 for effects, and 0 for
                    // PIPPICSticker, which gets no template pass.
                    if (SubtitleSticker.class.getName().equals(typeobj)) {//字幕
                        sticker = new SubtitleSticker();
                        parseJSON_mod = 1;

                    } else if (XunfeiSubtitleSticker.class.getName().equals(typeobj)) {//字幕
                        sticker = new XunfeiSubtitleSticker();
                        parseJSON_mod = 1;

                    }  else if (ChartletSticker.class.getName().equals(typeobj)) {//贴图
                        sticker = new ChartletSticker();
                        parseJSON_mod = 1;

                    } else if (PIPVideoSticker.class.getName().equals(typeobj)) {//画中画
                        sticker = new PIPVideoSticker();
                        parseJSON_mod = 2;

                    } else if (DynamicPipSticker.class.getName().equals(typeobj)) {//模板动画
                        sticker = new DynamicPipSticker();
                        parseJSON_mod = 1;

                    } else if (PIPPICSticker.class.getName().equals(typeobj)) {//图片
                        sticker = new PIPPICSticker();
                        parseJSON_mod = 0;

                    } else if (EffectSticker.class.getName().equals(typeobj)) {//效果
                        sticker = new EffectSticker();
                        parseJSON_mod = 3;

                    } else {//默认
                        sticker = new SubtitleSticker();
                        parseJSON_mod = 1;

                    }


                    // This is set before parseJSON so parsing can tell that a template restore is
                    // running.
                    sticker.draftTemplateMark_temp = (draftTemplateData == null) ? false : true;
                    sticker.parseJSON(jstickerObj);
                    if(draftTemplateData != null ){
                        if( parseJSON_mod == 2 ){
                            sticker.DraftTemplateReplace = jstickerObj.optBoolean("DraftTemplateReplace", false);
                            BaseSticker.parseDraftTemplate_pip(sticker,draftTemplateData);

                        }else if( parseJSON_mod == 1 ){
                            BaseSticker.parseDraftTemplate(sticker,draftTemplateData);

                        }else if( parseJSON_mod == 3 ){
                            ((EffectSticker)sticker).parseJSON_template(((EffectSticker) sticker), draftTemplateData);

                        }
                    }


                    // Keyed by sticker index, so a later sticker with the same index replaces the
                    // earlier one in the map. The earlier sticker has already been placed on its
                    // track by then.
                    this.stickerMap.put(sticker.getIndex(), sticker);
                    if (sticker instanceof PIPVideoSticker) {//添加画中画到特效轨道
                        addPipSticker((PIPVideoSticker) sticker);
                    } else if (sticker instanceof EffectSticker) {//添加特效对象到列表
                        this.effectStickers.add((EffectSticker) sticker);
                        
						QhEffectFilter effectFilter = ((EffectSticker) sticker).getQhEffectFilter();
						if(effectFilter != null) {
							EffectHelper.applyEffectKey(effectFilter.filterName, effectFilter);
						}
                        // On redo, effect stickers are updated once by the generic redo step below
                        // instead.
                        if (!redo) {
                            getInstance().updateSticker(sticker,true);
                        }
                    } else {
                        // Tail stickers move 1500 earlier only when the YUV check passes. For
                        // example, 10000 to 13000 becomes 8500 to 11500.
                        if (ImageUtils.isYuvLibAvailableCheck() && sticker.mediaStyle == MediaStyle.tail) {
                            sticker.setStartTime(sticker.getStartTime() - 1500);
                            sticker.setEndTime(sticker.getEndTime() - 1500);
                        }
                        addStickerVideo(0, sticker, true);
                    }
                    if (redo) {
                        if (sticker.getBindingId().equals("")){
                            getInstance().updateSticker(sticker);
                        } else {
                            getInstance().updateSticker(sticker);
                        }
                    }
                }
            }
            Logger2.i("mtest", "从草稿恢复  jstickerArray.length()： " + jstickerArray.length() + "  stickerMap.size :" + stickerMap.size());

            List<EffectSticker> qhEffectFilterStickers = new ArrayList<>();
            long curStartTime = 0;
            long curEndTime = 0;
            int i = -1;
            for (MediaData mediaData : mediaList) {
                i++;
                // The two-element array lets computeAxisRange return both the running start and
                // end. Each clip's own start time anchors the effect filter recovered from it.
                long[] startEndTime = new long[]{curStartTime, curEndTime};
                getInstance().computeAxisRange(i, mediaData, startEndTime);
                curStartTime = startEndTime[0];
                curEndTime = startEndTime[1];
                mediaData.recoverQhEffectFilterToEffectSticker(curStartTime);
            }

            for (EffectSticker effectSticker : qhEffectFilterStickers) {
                stickerMap.put(effectSticker.getIndex(), effectSticker);
                effectStickerMap.put(effectSticker.getStartTime(), effectSticker);
            }

            //将mediaData 里面的字幕Id 换成新的id
            for (int j = 0; j < mediaList.size(); j++) {
                MediaData mediaData = mediaList.get(j);
                if (mediaData == null || mediaData.mlstXunfeiSubtilteIds == null || mediaData.mlstXunfeiSubtilteIds.size() == 0)
                    continue;
                List<Integer> ids = mediaData.mlstXunfeiSubtilteIds;
                Logger2.i("mtest", "mediaData.mlstXunfeiSubtilteIds size: " + ids.size());
                for (int k = 0; k < ids.size(); k++) {
                    int xunfeiSubId = ids.get(k);
                    for(Map.Entry<Integer, BaseSticker> entry:stickerMap.entrySet()){
                        BaseSticker tempSticker = entry.getValue();
                        if (tempSticker != null && tempSticker instanceof XunfeiSubtitleSticker) {
                            if (((XunfeiSubtitleSticker) tempSticker).getInvariantId() == xunfeiSubId) {
                                int newStickerId = tempSticker.getIndex();
                                ids.set(k, newStickerId);
                                ((XunfeiSubtitleSticker) tempSticker).setInvariantId(newStickerId);
                                break;
                            }
                        }
                    }
                }
            }

            //将AudioBean 里面的字幕Id 换成新的id
            for (int j = 0; j < audioList.size(); j++) {
                BaseAudioBean audioBean = audioList.get(j);
                if (audioBean == null || audioBean.getXfSubtitleVoiceTransfer() == null || audioBean.getXfSubtitleVoiceTransfer().subtitleIds == null || audioBean.getXfSubtitleVoiceTransfer().subtitleIds.size() == 0)
                    continue;
                List<Integer> ids = audioBean.getXfSubtitleVoiceTransfer().subtitleIds;
                for (int k = 0; k < ids.size(); k++) {
                    int xunfeiSubId = ids.get(k);
                    for(Map.Entry<Integer, BaseSticker> entry:stickerMap.entrySet()){
                        BaseSticker tempSticker = entry.getValue();
                        if (tempSticker != null && tempSticker instanceof XunfeiSubtitleSticker) {
                            if (((XunfeiSubtitleSticker) tempSticker).getInvariantId() == xunfeiSubId) {
                                int newStickerId = tempSticker.getIndex();
                                ids.set(k, newStickerId);
                                ((XunfeiSubtitleSticker) tempSticker).setInvariantId(newStickerId);
                                break;
                            }
                        }
                    }
                }
            }

            Logger2.d("mtest","toListImpl");
        } catch (JSONException e) {
            // a malformed draft keeps what was restored so far
        }
        Logger2.d("dbg02","191119q-editor_context-toListImpl-99-bNotify->" + bNotify + "-redo->" + redo);
        return true;
    }

}
