package com.media.editor.uiInterface;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.badlogic.utils.Logger2;
import com.media.editor.MainActivity;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerEditor;
import com.media.editor.material.audio.ResScaleFragment;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.material.helper.EffectHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtil;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.OnComposeListener;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEMediaCredit;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.TemplateFileConverter;
import com.qihoo.qme_glue.QhVideoSettings;
import com.qihoo.qme_glue.view.QhDisplayMode;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;


import org.json.JSONArray;
import org.json.JSONObject;

public class editor_context implements  IPlayerControl,IEditorControl,IStickersControl,IFrameControl,ISettingControl, StickerEditor {

    private static final String TAG = "editor_context";

    private QhVideoSettings videoSettings;
    List<MediaData> mediaList;
    private List<BaseAudioBean> audioList;

    public boolean fixedTiming;
    public static final String BLACK_COLOR = "#ff000000";

    public boolean exportingFlag;
    private boolean uploadCourse;
    private boolean courseChallenge;
    private String courseId;
    private String videoTitle;
    private int undoIndex;
    private QhClipGroup clipGroup;
    private QhClipGroup videoGroup;
    private QhClipGroup audioClipGroup;
    private QhLayerAdjustWrapper layerAdjust;
    private QhLut lut;
    private ClipEditor effectManager;
    private Map<Integer,BaseSticker> stickerMap;
    private List<EffectSticker> effectStickers;
    private int selectedIndex;
    private String courseVideoId;

    private String playCourseTagName;
    public String projectName;
    private boolean watermarkCreditIsConsumed;

    private boolean watermarkIsOpen;
    private String hashTag;

    private String templateInfo;
    private TemplateData templateData;
    Runnable pendingRunnable;
    com.badlogic.utils.LogHelper logHelper;
    private int extraState;

    QEMediaCredit mediaCredit;
    public int editMode;

    /**
     * Orders effects by begin time only. Equal begin times compare as equal, so a stable sort
     * keeps their existing order.
     */
    public static class EffectFilterComparator implements Comparator<QhEffectFilter> {

        @Override
        public int compare(QhEffectFilter effectFilter1, QhEffectFilter effectFilter2) {
            if (effectFilter1.beginTime < effectFilter2.beginTime){
                return -1;
            }else if (effectFilter1.beginTime > effectFilter2.beginTime){
                return 1;
            }
            return 0;
        }
    }

    @Override
    public void setDisplayMode(DisplayMode displayMode) {
        if (displayMode == DisplayMode.Fit) {
            videoSettings.setDisplayMode(QhDisplayMode.Fit);
        } else if (displayMode == DisplayMode.Clip) {
            videoSettings.setDisplayMode(QhDisplayMode.Clip);
        } else if (displayMode == DisplayMode.FullSrceen) {
            videoSettings.setDisplayMode(QhDisplayMode.FullScreen);
        }

        refreshPreview();
    }

    @Override
    public void setFrameRate(int frameRateIndex) {
        videoSettings.setFrameRate(frameRateIndex);
    }

    @Override
    public void setLayerAdjustGlobal(QhLayerAdjustWrapper layerAdjustGlobal) {
        layerAdjust.deepCopy(layerAdjustGlobal,false);
    }

    @Override
    public void setLutGlobal(QhLut lut) {
        this.lut.deepCopy(lut);
    }

    @Override
    public void setMediaTitle(QEMediaCredit mediaTitle, boolean needSave) {
        // The credit is stored even when null. A null credit sets an empty title path.
        mediaCredit = mediaTitle;
        String credit = mediaTitle != null ? mediaTitle.getPath() : "";
        videoEditor.setMovieTitle(credit,needSave, new MediaTitleCallback(this, credit, needSave));
        refreshPreview();
    }
    @Override
    public void setOnComposeListener(OnComposeListener onComposeListener) {
        composeListener = onComposeListener;
    }
    @Override
    public void setOnPreviewListener(OnPreviewListener onPreviewListener) {
        previewListener = onPreviewListener;
    }

    @Override
    public void setOriginDisplayAspect(double displayAspect) {
        setSpeed(displayAspect);
    }

    @Override
    public void setOutputFilePath(String outputFilePath) {
        videoSettings.setOutputFilePath(outputFilePath);
    }

    @Override
    public void setProjectThumb(String projectThumb) {
        videoSettings.setProjectThumb(projectThumb);
    }
    @Override
    public void setResolution(int width, int height) {
        setResolution2(width, height);
    }
    @Override
    public void setWatermark(String watermark, int gravity) {
        refreshPreview();
    }
    /**
     * The list holds MediaData.index values in the new order. Values with no match are dropped,
     * and a null list is ignored.
     */
    @Override
    public void sortClips(List<Integer> sortClipsList) {
        if(sortClipsList==null)  return;
        Logger2.d("Mrogan", "sortList size:"+sortClipsList.size()+" playlist size:"+mediaList.size(), new Object[0]);
        Logger2.i("xqz02","210402d-editor_context-sortClips-长按片段排序->");
        ArrayList<MediaData> medias=new ArrayList<>();
        for (int i=0;i<sortClipsList.size();i++){
            int index=sortClipsList.get(i);
            for (int j=0;j<sortClipsList.size();j++){
                if (index==mediaList.get(j).index){
                    medias.add(mediaList.get(j));
                    break;
                }
            }
        }
        // The list is refilled in place so other holders of the same list see the new order.
        mediaList.clear();
        mediaList.addAll(medias);

        // Playback is paused and released before the preview is rebuilt from the new order.
        pauseAndRelease();
        refreshPreview();
    }

    @Override
    public void start() {
        videoEditor.start();
    }

    public QhVideoSettings getVideoSettings() {
        return videoSettings;
    }

    QhVideoEditor videoEditor;
    OnPreviewListener  previewListener;
    OnComposeListener  composeListener;
    /**
     * Loads a template into this context. It returns false on any exception. Fields already set
     * before the failure (template data, edit mode, stickers, audio) keep their new values.
     */
    @Override
    public boolean templateToList(TemplateFileConverter fileConverter, SubtitleSticker sticker, List<String> imageList, Runnable callback){
        String jsonString= fileConverter.getJson();
        String  templateDir= fileConverter.getDir();
        String uiInputText= fileConverter.getFirstSubtitle();
        TemplateData templateData=fileConverter.getTemplateData();
        PIPVideoSticker fcStickerData=fileConverter.getFcPipSticker();
        try {
            com.badlogic.utils.Logger2.i("xqz02","editor_context-templateToList-01-time->"+System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(jsonString);
            this.templateData = templateData;
            templateInfo = jsonString;
            editMode = 2;

            // the edit mode follows from the stickers, the template type and the image list
            if (sticker != null || fcStickerData != null) {
                editMode = 3;
            } else if (this.templateData.templatetype == 14) {
                editMode = 2;

            } else if(imageList!=null&&imageList.size()>=0){
                editMode = 4;
            }

            int videoWidth = jsonObject.optInt("videoWidth", 0);
            int videoHight = jsonObject.optInt("videoHight", 0);

            // A missing or unparsable background color leaves the track color as it was.
            try {
                videoEditor.setBgTrackColor(Color.parseColor(fileConverter.getBg()));
            } catch (Exception e) {
            }

            applyTransitions();
            com.badlogic.utils.Logger2.i("xqz02","editor_context-templateToList-02-time->"+System.currentTimeMillis());
            // Subtitles are rebuilt from the template. Stickers are keyed by index, so a later one
            // with the same index replaces the earlier map entry.
            stickerMap.clear();
            JSONArray subtitlelist = jsonObject.optJSONArray("subtitlelist");
            if (subtitlelist != null) {
                for (int i = 0; i < subtitlelist.length(); i++) {
                    JSONObject obj = subtitlelist.getJSONObject(i);
                    SubtitleSticker sticker2 = new SubtitleSticker();
                    sticker2.parseJSON(obj);
                    sticker2.nScaleByScreen = 1;
                    // Only the first subtitle takes the text entered in the UI, and only when that
                    // text is not empty.
                    if (i == 0) {
                        if (!TextUtils.isEmpty(uiInputText)){
                            sticker2.setText(uiInputText);
                        }
                    }

                    String fontPath = templateDir + obj.optString("fontPath");
                    String textJsonPropertyPath = templateDir + obj.optString("json_path");

                    // The font and the text property file are applied together, and only when both
                    // exist under the template directory.
                    if (FileUtil.isFileExist(fontPath) && FileUtil.isFileExist(textJsonPropertyPath)) {
                        sticker2.setFontTypefacePath(fontPath);
                        sticker2.setTextJsonPropertyPath(textJsonPropertyPath);
                    }

                    stickerMap.put(sticker2.getIndex(), sticker2);
                    addStickerVideo(0, sticker2, true);
                }
            }

            if (sticker != null) {
                stickerMap.put(sticker.getIndex(), sticker);
                addStickerVideo(0, sticker, true);
            }


            // Only type 5 yields an end time. For other types it stays -1, so no audio is
            // stretched.
            long audioendtime=-1;
            if (templateData.templatetype==5) {
                audioendtime=addPipStickers(jsonObject,templateDir,templateData,imageList);
                // a single clip spans the whole picture-in-picture duration
                if(this.mediaList!=null&&this.mediaList.size()==1) {
                    MediaData media = this.mediaList.get(0);
                    media.beginTime = 0;
                    media.endTime = audioendtime;
                }
            } else {
                loadPipStickers(jsonObject, templateDir, templateData,imageList);
            }

            String sAudioList = FlowLogHelper.getAudioListJson(jsonObject);
            Logger2.i(TAG, "sAudioList "+sAudioList);
            List<BaseAudioBean> audioList = JsonUtil.parseList(sAudioList, BaseAudioBean.class);
            // The audio list and audio clip group are replaced only when the template's audio list
            // parses. Entries with an empty path or a type other than 0 or 1 are skipped.
            if(audioList!=null){
                this.audioList.clear();
                audioClipGroup.clear();
                for (int i = 0; i < audioList.size(); i++) {
                    BaseAudioBean data = audioList.get(i);
                    Logger2.i(TAG, "sAudioList path "+data.getFilePath());
                    if (!TextUtils.isEmpty(data.getFilePath())) {
                        BaseAudioBean newAudioBean;
                        if (data.getType() == 0) {
                            newAudioBean = new MusicBean();
                        } else if (data.getType() == 1) {
                            newAudioBean = new SoundBean();
                        } else {
                            continue;
                        }
                        boolean bLoop=false;
                        // audio shorter than the video is stretched and looped
                        if(audioendtime>0&&audioendtime>data.getDuration()){

                            data.setDuration(audioendtime);
                            data.setEndTime((long)(audioendtime-25));
                            bLoop=true;
                        }
                        newAudioBean.setType(data.getType());
                        newAudioBean.setDuration(data.getDuration());
                        newAudioBean.setStartTime(data.getStartTime());
                        newAudioBean.setEndTime(data.getEndTime());
                        // Template audio paths are relative to the template directory.
                        newAudioBean.setFilePath(templateDir + data.getFilePath());
                        newAudioBean.setText(data.getText());
                        newAudioBean.setVolume(data.getVolume());
                        newAudioBean.setEaseIn(data.getEaseIn());
                        newAudioBean.setEaseOut(data.getEaseOut());
                        newAudioBean.setFadeInTime(data.getFadeInTime());
                        newAudioBean.setFadeOutTime(data.getFadeOutTime());
                        newAudioBean.setFadeInTimeStr(data.getFadeInTimeStr());
                        newAudioBean.setFadeOutTimeStr(data.getFadeOutTimeStr());
                        newAudioBean.setFadeStartTime(data.getFadeStartTime());
                        newAudioBean.setFadeEndTime(data.getFadeEndTime());
                        newAudioBean.setPitchshift(data.getPitchshift(), "editor_context-templateToList");
                        newAudioBean.setInflexionType(data.getInflexionType(), "editor_context-templateToList");
                        newAudioBean.setPlayOffsetTime(data.getPlayOffsetTime());
                        newAudioBean.setOrgTime();
                        newAudioBean.webId = data.webId;
                        newAudioBean.dbSpeed = data.dbSpeed;
                            if (data.strJsonMarkTimes != null) {
                                newAudioBean.audioMarkTimes = JSON.parseObject(data.strJsonMarkTimes,new LongListTypeReference(this), new Feature[0]);
                            }
                        Logger2.d("Morgan", "newAudioBean getPath"+newAudioBean.getFilePath(), new Object[0]);

                        if(bLoop){
                            newAudioBean.bLoop=true;
                        }
                        this.audioList.add(newAudioBean);
                    }
                }
            }


            Logger2.i("xqz02","editor_context-templateToList-03-time->"+System.currentTimeMillis());
            effectStickers.clear();
            JSONArray effectlist = jsonObject.optJSONArray("effectlist");
            if (effectlist != null) {
                EffectHelper effectHelper = new EffectHelper(null);
                effectHelper.attach(MainActivity.instance);

                for (int i = 0; i < effectlist.length(); i++) {
                    JSONObject obj = effectlist.getJSONObject(i);
                    int effectsource = obj.optInt("type", -1);
                    long startime = obj.optLong("beginTime");
                    long endtime = obj.optLong("endTime");
                    double dbIntensity = obj.optDouble("dbIntensity", 1);
                    String name = obj.optString("name");

                    // effects of type below 2 carry no template path
                    EffectSticker effectSticker = null;
                    if(effectsource < 2){
                        effectSticker = EffectHelper.createEffectSticker(effectHelper,name, startime, endtime - startime, "", false, dbIntensity);
                    }else{
                        effectSticker = EffectHelper.createEffectSticker(effectHelper,name, startime, endtime - startime, templateDir + name, false, dbIntensity);
                    }
                    effectStickers.add(effectSticker);

                }
            }

            if (fcStickerData != null) {
                stickerMap.put(fcStickerData.getIndex(), fcStickerData);
                addPIPVideo(0, fcStickerData, true, true);
            }


            // Template projects always use Clip display and the template's own size. A missing
            // size reads as 0.
            videoSettings.setDisplayMode(QhDisplayMode.Clip);
            videoSettings.setResolution(videoWidth, videoHight);


            ResScaleFragment.isDefaultSelected = jsonObject.optBoolean("originalFrame", false);
            AlbumSelectUtils.heightRatio = VideoSettingController.getInstance().getResolutionWidth();
            AlbumSelectUtils.scaleRatio = VideoSettingController.getInstance().getResolutionHeight();

            AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;

            ResScaleFragment.defaultWidth = jsonObject.optInt("width_originalFrame");
            ResScaleFragment.defaultHeight = jsonObject.optInt("height_originalFrame");

            // If either original-frame size is missing or not positive, both fall back to the
            // current resolution.
            if (ResScaleFragment.defaultWidth <= 0 || ResScaleFragment.defaultHeight <= 0) {
                ResScaleFragment.defaultWidth = (int) AlbumSelectUtils.heightRatio;
                ResScaleFragment.defaultHeight = (int) AlbumSelectUtils.scaleRatio;
            }

            com.badlogic.utils.Logger2.i("xqz02","200503r-editor_context-templateToList--getResolutionWidth()->"+videoSettings.getResolutionWidth()+"-getResolutionHeight()->"+videoSettings.getResolutionHeight());
            // The UI text is the project name unless the template names one.
            projectName=uiInputText;

            if (jsonObject.has("projectName")) {
                projectName = jsonObject.getString("projectName");
            }

            parseOverallEffectFilter(jsonObject);

            // Timing is fixed and defaults reset after the playlists are synced. The preview is
            // refreshed here only for template types 1 and 7.
            syncPlaylists(new FitToClipUpdateCallback(this,callback));
            fixedTiming=true;
            resetMltDataWithDefaults(false,null,true);
            if (templateData.templatetype == 1 || templateData.templatetype == 7) {
                refreshPreview();
            }

            if(jsonObject.has("playCourseTagName")){
                playCourseTagName=jsonObject.getString("playCourseTagName");
            }
            if(jsonObject.has("watermarkCreditIsConsumed")){
                watermarkCreditIsConsumed=jsonObject.getBoolean("watermarkCreditIsConsumed");
            }
            // Unlike the other optional fields, which keep their previous values when absent, a
            // missing watermark flag resets it to off.
            if(jsonObject.has("watermarkIsOpen")){
                watermarkIsOpen=jsonObject.getBoolean("watermarkIsOpen");
            }else{
                watermarkIsOpen=false;
            }
            if(jsonObject.has("videoTitle")){
                videoTitle=jsonObject.getString("videoTitle");
            }
            if(jsonObject.has("courseVideoId")){
                courseVideoId=jsonObject.getString("courseVideoId");
            }
            if(jsonObject.has("uploadCourse")){
                uploadCourse=jsonObject.getBoolean("uploadCourse");
            }
            if(jsonObject.has("course_challenge")){
                courseChallenge=jsonObject.getBoolean("course_challenge");
            }
            if(jsonObject.has("courseId")){
                courseId=jsonObject.getString("courseId");
            }
            if(jsonObject.has("hashTag")){
                hashTag=jsonObject.getString("hashTag");
            }
            if(jsonObject.has("threepage_vip_pip")){
                selectedIndex=jsonObject.getInt("threepage_vip_pip");
            }

            com.badlogic.utils.Logger2.i("xqz02","editor_context-templateToList-99-time->"+System.currentTimeMillis());
            return true;
        } catch (Exception exception) {

        }

        return false;
    }

    public String getQmeKey() {
        return videoEditor.getQmeKey();
    }



    @Override
    public void undo() {
        // The index is stepped back before the shared undo/redo path runs.
        undoIndex--;
        performUndoRedo(true);
    }

    @Override
    public void updateClipInflexion(int index, float pitchShift, int inflexionType) {
        // Out-of-range indexes are ignored.
        if(index > -1 && index < mediaList.size()) {
            MediaData mediaData = mediaList.get(index);
            mediaData.volume = inflexionType;
            mediaData.pitchshift = pitchShift;
            effectManager.setPitchShift(mediaData,true);
        }
    }

    @Override
    public void updateClipVolume(int index) {
        if(index > -1 && index < mediaList.size()) {
            MediaData mediaData = mediaList.get(index);
            effectManager.setVolume(mediaData,-1,true);
            refreshPreview();
        }
    }

    @Override
    public void updateClipVolumeInfo(MediaData mediaData){
        if (mediaData == null)
            return;
        // Media not in the list is ignored. Unlike updateClipVolume, this does not refresh the
        // preview.
        int index = mediaList.indexOf(mediaData);
        if (index == -1)
            return;
        if(index > -1 && index < mediaList.size()) {
            effectManager.setVolume(mediaData,-1,true);
        }
    }

    @Override
    public void updateEffect(int index, int type, QhEffectFilter effectFilter) {
        // Effects are reapplied from the clip's own effect list. Out-of-range indexes are ignored.
        if(index>=0&&index<mediaList.size()) {
            MediaData mediaData = mediaList.get(index);
            effectManager.applyEffects(mediaData,true);
        }
    }

    /**
     * After a split, effects of the first part that start at or after its end are dropped, and
     * ones crossing its end are clipped. With an end of 5000, 4000..7000 becomes 4000..5000 and
     * 6000..8000 is removed. The second part is handled the mirror way around its begin time.
     */
    @Override
    public void updateEffectBySplit(int index, int splitIndex) {
        boolean isChanged = false;
        MediaData prevMedia = null;
        MediaData afterMedia = null;
        if(mediaList.size()>index&&index>=0) {
            prevMedia = mediaList.get(index);
            for (int i = 0; i < prevMedia.mlstEffect.size() ; i++) {
                QhEffectFilter effect = prevMedia.mlstEffect.get(i);
                if (effect.beginTime >= prevMedia.endTime) {
                    // remove(Object) drops the first equal entry. The i-- keeps the scan from
                    // skipping the element that moves into slot i.
                    prevMedia.mlstEffect.remove(prevMedia.mlstEffect.get(i));
                    i--;
                    isChanged = true;
                } else if (effect.beginTime < prevMedia.endTime && effect.endTime > prevMedia.endTime) {
                    effect.endTime = prevMedia.endTime;
                    isChanged = true;
                }
            }
        }

        if(mediaList.size()>splitIndex&&splitIndex>=0){
            afterMedia = mediaList.get(splitIndex);
            for (int i = 0; i < afterMedia.mlstEffect.size(); i++) {
                QhEffectFilter effect = afterMedia.mlstEffect.get(i);
                if (effect.endTime <= afterMedia.beginTime) {
                    afterMedia.mlstEffect.remove(afterMedia.mlstEffect.get(i));
                    i--;
                    isChanged = true;
                } else if (effect.beginTime < afterMedia.beginTime && effect.endTime > afterMedia.beginTime) {
                    effect.beginTime = afterMedia.beginTime;
                }
            }
        }

        if (isChanged) {
            effectManager.applyEffects(prevMedia,true);
            effectManager.applyEffects(afterMedia,true);
            refreshPreview();
        }
    }

    @Override
    public void updateEffectCustom(int index){
        if(index>=0&&index<mediaList.size()) {
            // The newest effect is the last one in the list. It wins over every earlier effect it
            // overlaps, and the list ends up sorted by begin time. An empty list is left
            // untouched.
            MediaData mediaData = mediaList.get(index);
            List<QhEffectFilter> tmpStickerList = mediaData.mlstEffect;

            if(tmpStickerList.size() <= 0) return ;
            logEffects(mediaData,"updateEffectCustom_begin");
            QhEffectFilter prevEffect = tmpStickerList.get(tmpStickerList.size()-1);

            // trim or split the effects overlapped by the newest one
            for (int i = 0; i < tmpStickerList.size() -1 ; i++) {
                if (prevEffect.beginTime <= tmpStickerList.get(i).beginTime && prevEffect.endTime > tmpStickerList.get(i).beginTime) {
                    if(prevEffect.endTime >= tmpStickerList.get(i).endTime) {
                        tmpStickerList.remove(i);
                        i--;
                    }else{
                        tmpStickerList.get(i).beginTime = prevEffect.endTime;
                    }
                } else  if (prevEffect.beginTime > tmpStickerList.get(i).beginTime && prevEffect.beginTime < tmpStickerList.get(i).endTime) {
                    if(prevEffect.endTime >= tmpStickerList.get(i).endTime) {
                        tmpStickerList.get(i).endTime = prevEffect.beginTime;
                    }else{
                        QhEffectFilter newEffect = new QhEffectFilter();
                        newEffect.beginTime  = prevEffect.endTime;
                        newEffect.endTime = tmpStickerList.get(i).endTime;
                        tmpStickerList.get(i).endTime = prevEffect.beginTime;
                        // Inserting at i moves the cut effect to i+1, so the next pass sees it. It
                        // no longer overlaps. The newest effect stays last.
                        tmpStickerList.add(i, newEffect);
                    }
                }
            }

            // Trimming can leave zero or negative lengths, which are removed here.
            for (int i = 0; i < tmpStickerList.size() ; i++) {
                if (tmpStickerList.get(i).endTime <= tmpStickerList.get(i).beginTime) {
                    logEffects(mediaData,"updateEffectCustom_error1");
                    tmpStickerList.remove(i);
                    i--;
                }
            }

            // Of two neighbours with the same begin time, only the one ending later is kept; on
            // equal ends the earlier entry goes. Only neighbours in the current list order are
            // compared, because this runs before the sort.
            for (int i = 0; i<tmpStickerList.size() - 1; i++) {
                long t1 = tmpStickerList.get(i).beginTime;
                long t2 = tmpStickerList.get(i+1).beginTime;
                if (t1 == t2) {
                    if(tmpStickerList.get(i).endTime <= tmpStickerList.get(i+1).endTime) {
                        tmpStickerList.remove(i);
                        i--;
                    } else{
                        tmpStickerList.remove(i+1);
                    }
                }
            }
            Collections.sort(tmpStickerList, new com.media.editor.uiInterface.EffectFilterComparator());
            logEffects(mediaData,"updateEffectCustom_end");
        }
    }



}
