package com.media.editor.uiInterface;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerEditor;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.scan.MediaBean;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEWaterMark;
import com.media.editor.video.template.TemplateData;
import com.media.editor.material.helper.VideoAnimHelper;
import com.media.editor.scan.ScanManager;
import com.media.editor.util.BitmapUtil;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLayerCombine;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import com.badlogic.utils.Logger2;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class editor_context implements IPlayerControl,IEditorControl,IStickersControl,IFrameControl,ISettingControl,StickerEditor {
    private static final String TAG = "editor_context";
    List<MediaData> mediaList;
    private List<QhTransitionClip> transitionClips;
    private List<BaseAudioBean> audioList;

    private QhLut lut;

    private QhLayerAdjustWrapper layerAdjust;
    private QEWaterMark waterMark;

    private Map<Integer, BaseSticker> stickerMap;
    private List<PIPVideoSticker> pipStickers;
    private TemplateData templateData;
    private ClipEditor effectManager;
    private PIPEditor pipEditor;

    static String cachedPath;
    private int pendingCount;
    Runnable pendingTask;


    @Override
    public void updateLayerAdjust(int clipIndex, QhLayerAdjustWrapper toFxLayerAdjust, boolean bAnsyc) {
        // An index outside the clip list is ignored without any effect.
        if(clipIndex <=-1 || clipIndex >= mediaList.size())
            return;

        if (toFxLayerAdjust != null && toFxLayerAdjust.bCurLayerAdjust) {
            MediaData mediaData = mediaList.get(clipIndex);
            //局部调节参数
            if (toFxLayerAdjust.hashCode() != mediaData.mLayerAdjust.hashCode()) {
                mediaData.mLayerAdjust.deepCopy(toFxLayerAdjust, true);
            }
            // The engine receives the passed wrapper, not the clip's copy.
            effectManager.setLayerAdjust(mediaData, toFxLayerAdjust, bAnsyc);
        } else {
            MediaData mediaData = mediaList.get(clipIndex);
            //全局的参数设置
            mediaData.mLayerAdjust.bCurLayerAdjust = false;
            QhLayerAdjustWrapper adjust = new QhLayerAdjustWrapper();
            // A null argument falls back to the context-wide layerAdjust.
            if(toFxLayerAdjust == null) {
                adjust.deepCopy(layerAdjust, false);
            } else {
                adjust.deepCopy(toFxLayerAdjust, true);
            }
            effectManager.setLayerAdjust(mediaData,  adjust, bAnsyc);
        }
    }

    @Override
    public void updateLut(int clipIndex,QhLut _lut,boolean bAnsyc){
        // A valid index updates one clip, -1 updates all clips, and any other value is ignored.
        // _lut must not be null on any path.
        if(clipIndex >-1 && clipIndex < mediaList.size()){

            if(_lut.is_CurVideo){//局部调节
                MediaData mediaData = mediaList.get(clipIndex);
                mediaData.qhlut.deepCopy(_lut);
                effectManager.setLut(mediaData, _lut, bAnsyc);

            }else{//全局的参数设置
                MediaData mediaData = mediaList.get(clipIndex);
                // Global mode writes the context lut's fields into the clip's own QhLut object
                // instead of replacing it.
                QhLut localLut =  mediaData.qhlut;
                localLut.is_CurVideo = false;
                localLut.sLutPath = lut.sLutPath;
                localLut.is_gray = lut.is_gray;
                localLut.dbLutIntensity = lut.dbLutIntensity;
                effectManager.setLut(mediaData, localLut, bAnsyc);
            }
        }
        else{
            if(clipIndex == -1 ) {
                if (_lut.is_CurVideo) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        MediaData mediaData = mediaList.get(i);
                        mediaData.qhlut.deepCopy(_lut);
                        effectManager.setLut(mediaData, _lut, bAnsyc);
                    }
                } else {
                    for (int i = 0; i < mediaList.size(); i++) {
                        MediaData mediaData = mediaList.get(i);
                        QhLut localLut = mediaData.qhlut;
                        localLut.is_CurVideo = false;
                        localLut.sLutPath = lut.sLutPath;
                        localLut.is_gray = lut.is_gray;
                        effectManager.setLut(mediaData, localLut, bAnsyc);
                    }
                }
            }
        }
    }


    @Override
    public void updatePosAfterTransition(int index,int offset) {
        //转场变化后,平移其后贴纸和画中画的时间
        long dur = 0;
        // dur is the summed valid duration of the clips before index, which is where clip index
        // starts on the timeline. Example: clips of 3000 and 5000 with index 2 give dur 8000.
        for(int i = 0; i < mediaList.size(); i++){
            if(i < index) {
                MediaData m = mediaList.get(i);
                dur += (long)m.getVaildDuration();
            }
        }
        Iterator iterable = stickerMap.entrySet().iterator();
        while (iterable.hasNext()) {
            Map.Entry<Integer, BaseSticker> next = (Map.Entry)iterable.next();
            BaseSticker s = next.getValue();
            long start = s.getStartTime();
            long end = s.getEndTime();
            // Only items starting at or after that point move by offset. Earlier ones keep their
            // times.
            if(start >= dur){
                start = start + offset;
                end = end + offset;
                // A start pushed below zero is pinned to 0, and end is set to the old length so
                // the duration is kept. Example: 500..2500 with offset -1000 becomes 0..2000.
                if(start < 0){
                    start = 0;
                    end = s.getEndTime() - s.getStartTime() ;
                }
                s.setStartTime(start);
                s.setEndTime(end);
            }
        }
        for(PIPVideoSticker s : pipStickers) {
            long start = s.getStartTime();
            long end = s.getEndTime();
            if(start >= dur){
                start = start + offset;
                end = end + offset;
                if(start < 0){
                    start = 0;
                    end = s.getEndTime() - s.getStartTime() ;
                }
                s.setStartTime(start);
                s.setEndTime(end);
                // Picture-in-picture changes are pushed to the PIP editor. Ordinary stickers are
                // only updated in place.
                pipEditor.updatePIPTime(s, true);
            }
        }
    }

    @Override
    public boolean updateSpeed(int clipIndex, double slowd) {
        // An index outside the clip list changes nothing and returns false.
        if(clipIndex <=-1 || clipIndex >= mediaList.size())
            return false;
        MediaData mediaData = mediaList.get(clipIndex);
        //特效滤镜
        for(QhEffectFilter filter : mediaData.mlstEffect){
            long beginTime_filter = filter.beginTime;
            long diff_filter = filter.endTime - beginTime_filter;

            // Filter times are rescaled by oldSpeed/newSpeed, both read before dbSpeed and
            // beginTime are overwritten below. Example: dbSpeed 1, slowd 2, clip begin 1000,
            // filter 4000..6000 gives 1000*0.5 + 3000*0.5 = 2000, and the 2000 length becomes
            // 1000.
            filter.beginTime = (long) (mediaData.beginTime * (mediaData.dbSpeed / slowd) + (long) ((beginTime_filter - mediaData.beginTime) * mediaData.dbSpeed / slowd));
            filter.endTime   = filter.beginTime + (long) (diff_filter * mediaData.dbSpeed / slowd);
        }

        QhVideoAnimFilter animFilter = mediaData.qhVideoAnimFilter;
        if (animFilter != null){
            // The animation filter is rescaled and re-added only when it has a positive endTime.
            // Otherwise it is left untouched.
            if (animFilter.endTime > 0){
                animFilter.beginTime = (long) (animFilter.beginTime * mediaData.dbSpeed / slowd);
                animFilter.endTime = (long) (animFilter.endTime * mediaData.dbSpeed / slowd);
                Logger2.i("mtest", "updateSpeed  maxT1Speed: " + animFilter.maxT1Speed 
                        + "  media_dur: " + (mediaData.endTime - mediaData.beginTime) 
                        + "  speed: " + mediaData.dbSpeed / slowd, new Object[0]);
                // maxT is clamped against the clip's trimmed length at the new speed. It reads
                // endTime and beginTime before they are rewritten, so the length is scaled here by
                // dbSpeed/slowd.
                float duration_para_set = VideoAnimHelper.clampDuration(animFilter.maxT1Speed, (long) ((mediaData.endTime - mediaData.beginTime) * (mediaData.dbSpeed / slowd)));
                Logger2.i("mtest", "updateSpeed  max: " + duration_para_set, new Object[0]);
                animFilter.maxT = duration_para_set;
                this.addVideoAnimFilter(mediaData, animFilter);
            }
        }

        //AI 字幕
        for (RecordSubtitleStickerNew subtitle : mediaData.mlstAISubtilte){
            double fps_old = QhElement.speed_to_fps(mediaData.dbSpeed, QhElement.FPS);
            // Each subtitle goes ms to frame at the old speed, then to a source frame, then to a
            // frame at the new speed, then back to ms. Every int cast truncates, so times can
            // drift by up to a frame per conversion.
            int beginTime_subtitle = (int) QhElement.ms_to_frame(subtitle.lStartTimeInClip, QhElement.FPS);
            int endTime_subtitle = (int) QhElement.ms_to_frame(subtitle.lEndTimeInClip, QhElement.FPS);
            int orig_in_subtitle  = (int) QhElement.frame_to_frame(beginTime_subtitle, fps_old, QhElement.FPS);
            int orig_out_subtitle = (int) QhElement.frame_to_frame(endTime_subtitle, fps_old, QhElement.FPS);
            double new_fps_subtitle = QhElement.speed_to_fps(slowd, QhElement.FPS);
            int new_in_subtitle  = (int) QhElement.frame_to_frame(orig_in_subtitle, QhElement.FPS, new_fps_subtitle);
            int new_out_subtitle = (int) QhElement.frame_to_frame(orig_out_subtitle, QhElement.FPS, new_fps_subtitle);
            subtitle.lStartTimeInClip = QhElement.frame_to_ms(new_in_subtitle, QhElement.FPS);
            subtitle.lEndTimeInClip   = QhElement.frame_to_ms(new_out_subtitle, QhElement.FPS);
        }

        double fps_old = QhElement.speed_to_fps(mediaData.dbSpeed, QhElement.FPS);
        int beginTime_FPS_old = (int) QhElement.ms_to_frame(mediaData.beginTime, QhElement.FPS);
        int endTime_FPS_old = (int) QhElement.ms_to_frame(mediaData.endTime, QhElement.FPS);
        int orig_in_old  = (int) QhElement.frame_to_frame(beginTime_FPS_old, fps_old, QhElement.FPS);
        int orig_out_old = (int) QhElement.frame_to_frame(endTime_FPS_old, fps_old, QhElement.FPS);
        Logger2.i("mtest", "调速前 =====", new Object[0]);
        Logger2.i("mtest", "data.dbSpeed :" + mediaData.dbSpeed, new Object[0]);
        Logger2.i("mtest", "fps :" + fps_old, new Object[0]);
        Logger2.i("mtest", "beginTime :" + mediaData.beginTime, new Object[0]);
        Logger2.i("mtest", "endTime :" + mediaData.endTime, new Object[0]);
        Logger2.i("mtest", "beginTime_FPS a :" + beginTime_FPS_old, new Object[0]);
        Logger2.i("mtest", "endTime_FPS b :" + endTime_FPS_old, new Object[0]);
        Logger2.i("mtest", "orig_in :" + orig_in_old, new Object[0]);
        Logger2.i("mtest", "orig_out :" + orig_out_old, new Object[0]);

        //mediaData 按新速度换算时间
        double fps_new = QhElement.speed_to_fps(slowd, QhElement.FPS);
        int beginTime_FPS_new = (int) QhElement.frame_to_frame(orig_in_old, QhElement.FPS, fps_new);
        int endTime_FPS_new = (int) QhElement.frame_to_frame(orig_out_old, QhElement.FPS, fps_new);
        mediaData.beginTime = QhElement.frame_to_ms(beginTime_FPS_new, QhElement.FPS);
        mediaData.endTime = QhElement.frame_to_ms(endTime_FPS_new, QhElement.FPS);
        mediaData.duratioin = mediaData.endTime - mediaData.beginTime;
        // dbSpeed is replaced only after every conversion that needs the old speed. fps_old was
        // already taken from it, and the beginTimeOld/endTimeOld conversion below still uses
        // fps_old.
        mediaData.dbSpeed = slowd;

        effectManager.setSpeed(mediaData, true);
        Logger2.i("mtest", "调速后 =====：", new Object[0]);
        Logger2.i("mtest", "new_fps：" + fps_new, new Object[0]);
        Logger2.i("mtest", "设置的speed：" + slowd, new Object[0]);
        Logger2.i("mtest", "in frame：" + beginTime_FPS_new, new Object[0]);
        Logger2.i("mtest", "out frame：" + endTime_FPS_new, new Object[0]);
        Logger2.i("mtest", "data.beginTime ：" + mediaData.beginTime, new Object[0]);
        Logger2.i("mtest", "data.endTime ：" + mediaData.endTime, new Object[0]);
        Logger2.i("mtest", "data.duratioin ：" + mediaData.duratioin, new Object[0]);

        //mediaData 原始时间同步换算
        int beginTimeOldFrame = (int) QhElement.ms_to_frame(mediaData.beginTimeOld, QhElement.FPS);
        int endTimeOldFrame = (int) QhElement.ms_to_frame(mediaData.endTimeOld, QhElement.FPS);
        int orig_inOld  = (int) QhElement.frame_to_frame(beginTimeOldFrame, fps_old, QhElement.FPS);
        int orig_outOld = (int) QhElement.frame_to_frame(endTimeOldFrame, fps_old, QhElement.FPS);
        double fps_newOld = QhElement.speed_to_fps(slowd, QhElement.FPS);
        int beginTime_FPS_newOld = (int) QhElement.frame_to_frame(orig_inOld, QhElement.FPS, fps_newOld);
        int endTime_FPS_newOld = (int) QhElement.frame_to_frame(orig_outOld, QhElement.FPS, fps_newOld);
        mediaData.beginTimeOld = QhElement.frame_to_ms(beginTime_FPS_newOld, QhElement.FPS);
        mediaData.endTimeOld = QhElement.frame_to_ms(endTime_FPS_newOld, QhElement.FPS);

        // Transitions that no longer fit the shortened or lengthened clip are removed. That result
        // is what the caller receives.
        boolean b = removeInvalidTransition(clipIndex);
        // The timeline length changed, so the right-hand time is reset to the new total duration.
        PlayerLayoutControler.getInstance().setRightTime((int) PlayerLayoutControler.getInstance().getDuration());
        updateTailSticker();
        seekTo3(0);

        return b;
    }

    @Override
    public void updateSticker(BaseSticker baseSticker, boolean bModify, boolean bAnsyc) {
        if(baseSticker != null) {
            // Putting by index replaces any sticker already stored under that index.
            stickerMap.put(baseSticker.getIndex(), baseSticker);
            if(bModify) {
                //serialization
                BitmapUtil.saveBitmap(baseSticker.getBitmap(), baseSticker.getSdcardPath());
                com.badlogic.utils.Logger2.i("wjw02", "editor_context-updateSticker-sticker.getSdcardPath()->" + baseSticker.getSdcardPath());
            }
        }
        // The preview is refreshed only when bAnsyc is set, even if baseSticker was null.
        if(bAnsyc){
            refreshPreview();
        }
    }

    @Override
    public QhTransitionClip updateTransition(int sn01, QhTransition trans, int in, boolean sync, boolean bFast) {
        return updateTransition2(sn01, trans, in, sync, true, bFast);
    }

    /**
     * 根据拖动进行转场数量更新
     *
     * @param from     外面排序起始位置
     * @param to       外面排序终点位置
     */
    @Override
    public boolean updateTransitionBySort(int from, int to) {
        boolean ret = false;
        boolean change1 = false;//删除个数是否有变化
        boolean change2 = false;//删除个数是否有变化
        boolean change3 = false;//删除个数是否有变化
        boolean change4 = false;//索引是否是否有变化

        // from < to: the deletions use the pre-move indices of the clips around the old and new
        // positions. They must run before the reindexing loop.
        if(from < to) {
            //往前移动
            change1 = delTransition(to + 1);
            change2 = delTransition(from);
            change3 = delTransition(from + 1);
            for (int i = 0; i < transitionClips.size(); i++) {
                // The clips between from+1 and to each slide one slot down, so their transitions
                // follow. Example: from 1, to 3 turns the 2/3 transition into 1/2.
                if (transitionClips.get(i).videoSecond > from && transitionClips.get(i).videoSecond <= to) {
                    transitionClips.get(i).videoFirst--;
                    transitionClips.get(i).videoSecond--;
                    change4 = true;
                }
            }
        } else {
            //往后移动
            change1 = delTransition(from);
            change2 = delTransition(from + 1);
            change3 = delTransition(to);
            for (int i = 0; i < transitionClips.size(); i++) {
                if (transitionClips.get(i).videoSecond >= to && transitionClips.get(i).videoSecond < from) {
                    transitionClips.get(i).videoFirst++;
                    transitionClips.get(i).videoSecond++;
                    change4 = true;
                }
            }
        }

        // True when any transition was deleted or reindexed.
        if (change1 || change2 || change3 || change4) {
            ret = true;
        }

        return ret;
    }

    @Override
    public void updateTransitionID(int from, boolean bAdd) {
        // bAdd: a clip was inserted at from, so every transition starting at or after it moves up
        // one index. Otherwise they move down for a removal.
        if(bAdd) {
            for(QhTransitionClip clip : transitionClips){
                if(clip.videoFirst >= from){
                    clip.videoSecond ++;
                    clip.videoFirst ++;
                }
            }
        }else{
            for(QhTransitionClip clip : transitionClips){
                if(clip.videoFirst >= from){
                    clip.videoSecond --;
                    clip.videoFirst --;
                }
            }
        }
    }

    public List<RecordBean> getRecordBeans() {
        List<RecordBean> list = new ArrayList<>();
        if (audioList != null && audioList.size() > 0) {
            for (int i = 0; i < audioList.size(); i++) {
                BaseAudioBean audiobean = audioList.get(i);
                // Only recorded audio entries are returned. A null or empty audioList gives an
                // empty list, never null.
                if (audiobean != null && audiobean instanceof RecordBean) {
                    list.add((RecordBean) audiobean);
                }
            }
        }
        return list;
    }

    public int getAudioBeanCount(){
        int count = 0;
        // A null audioList counts as zero.
        if (audioList != null && audioList.size() > 0) {
            count = audioList.size();
        }
        return count;
    }

    //最多取前3个片尾贴纸
    public Map<Integer, BaseSticker> getTailStickers() {
        // LinkedHashMap keeps stickerMap's iteration order, so "first" means first in that order.
        Map<Integer, BaseSticker> ss = new LinkedHashMap<>();
        Iterator iterable = stickerMap.entrySet().iterator();
        int i =0;
        while (iterable.hasNext()) {
            Map.Entry<Integer, BaseSticker> next = (Map.Entry)iterable.next();
            BaseSticker s = next.getValue();
            if(s.mediaStyle != MediaStyle.tail)
                continue;
            ss.put(next.getKey(),next.getValue());
            i++;
            if(i >=3)
                break;
        }
        return ss;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }


    private void loadPipStickers(JSONObject jsonObject, String parentStickerPath2, TemplateData mTemplateData2, List<String> path) {
        // Any exception stops loading the remaining entries silently. Stickers already added stay
        // in place.
        try {
            JSONArray pipArray = jsonObject.optJSONArray("pipList");
            if (pipArray != null && pipArray.length() > 0) {
                int tempWidth = jsonObject.optInt("videoWidth", 0);
                int tempHeight = jsonObject.optInt("videoHight", 0);
                // With user media paths, template slots are filled by matching aspect ratios.
                // Without them, the template's own paths are used.
                if (path != null && !path.isEmpty()) {
                    List<BaseSticker> listA = new ArrayList<>();
                    List<BaseSticker> listB = new ArrayList<>();
                    for (int j = 0; j < pipArray.length(); j++) {
                        JSONObject jPip = pipArray.getJSONObject(j);
                        PIPVideoSticker sticker = new PIPVideoSticker();
                        sticker.bNeedThumbnail = false;
                        sticker.jSticker = jPip;
                        sticker.setRange(jPip.optLong("startTime"), jPip.optLong("endTime"));
                        JSONObject editableInfo = jPip.optJSONObject("editableInfo");
                        if (editableInfo != null) {
                            sticker.parseJSON(editableInfo);
                            listB.add(sticker);
                            sticker.per_w_h_show = sticker.clipWidth * tempWidth / (sticker.clipHeight * tempHeight);
                        } else {
                            sticker.setPath(parentStickerPath2 + jPip.optString("path"));
                            sticker.setWidth(tempWidth);
                            sticker.setHeight(tempHeight);
                            listA.add(sticker);
                        }
                    }
                    ScanManager.sortStickersByRatio(listB);
                    List<MediaBean> mediaBeans = new ArrayList<>();
                    for (int i = 0; i < path.size(); i++) {
                        MediaBean bean = new MediaBean();
                        QhMediaInfo videoInfo = new QhMediaInfo(path.get(i));
                        bean.path = videoInfo.getFilePath();
                        bean.duration = videoInfo.getDuration();
                        bean.widthShow = videoInfo.getWidth();
                        bean.heightShow = videoInfo.getHeight();
                        // At 90 or 270 degrees the width and height are swapped so the ratio
                        // matches the displayed orientation. Example: 1920x1080 rotated 90 gives
                        // 1080x1920 and w_h_per 0.5625.
                        if (videoInfo.getDirect() == 90 || videoInfo.getDirect() == 270) {
                            int temp = bean.widthShow;
                            bean.widthShow = bean.heightShow;
                            bean.heightShow = temp;
                        }

                        bean.w_h_per = (float) bean.widthShow / (float) bean.heightShow;
                        mediaBeans.add(bean);
                    }
                    // Slots and media are both sorted by ratio before fillPipData gets them.
                    ScanManager.sortByRatio(mediaBeans);
                    fillPipData(listB, mediaBeans, tempWidth, tempHeight);
                    // Entries with a fixed path are appended after the editable slots.
                    listB.addAll(listA);
                    for (int i = 0; i < listB.size(); i++) {
                        BaseSticker sticker = listB.get(i);
                        if (sticker != null) {
                            JSONObject jPip = sticker.jSticker;
                            long duration = jPip.optLong("endTime", 0) - jPip.optLong("startTime", 0);
                            // Range and layer settings are applied only for a positive JSON
                            // duration. The sticker is still registered and added either way.
                            if (duration > 0) {
                                long share = duration;
                                long startTime = jPip.optLong("startTime");
                                sticker.setRange(startTime, share + startTime);
                                //图层混合模式
                                int layerCombineValue = jPip.optInt("layerCombine", 0);
                                // Only values strictly between NORMAL and LAYER_COMBINE_MAX are
                                // applied. 0 or out-of-range values keep the sticker's default.
                                if(layerCombineValue>QhLayerCombine.NORMAL.ordinal() && layerCombineValue < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                                    sticker.setLayerCombine(QhLayerCombine.values()[layerCombineValue]);
                                }
                                //图层合成强度
                                int layerIntensityValue = jPip.optInt("layerIntensity", 0);
                                // Intensity is accepted only in 1..100.
                                if(layerIntensityValue>0 && layerIntensityValue<=100) {
                                    sticker.setLayerIntensity(layerIntensityValue);
                                }
                            }
                            stickerMap.put(sticker.getIndex(), sticker);
                            // The cast holds because every entry in listB was created as a
                            // PIPVideoSticker.
                            addPIPVideo(0, (PIPVideoSticker) sticker, true, true);
                        }
                    }
                } else {
                    for (int j = 0; j < pipArray.length(); j++) {
                        JSONObject jPip = pipArray.getJSONObject(j);
                        PIPVideoSticker sticker = new PIPVideoSticker();
                        if (jPip.has("path")) {
                            sticker.setPath(parentStickerPath2 + jPip.optString("path"));
                        } else {
                            JSONArray pipPaths = jPip.optJSONArray("randomPath");
                            if (pipPaths != null && pipPaths.length() > 0) {
                                // nextInt gives an index in 0..length-1 of randomPath.
                                int random = new Random().nextInt(pipPaths.length());
                                if (random < pipPaths.length()) {
                                    sticker.setPath(parentStickerPath2 + pipPaths.getString(random));
                                }
                            }
                        }
                        sticker.bNeedThumbnail = false;
                        stickerMap.put(sticker.getIndex(), sticker);
                        long duration = jPip.optLong("endTime", 0) - jPip.optLong("startTime", 0);
                        if (duration > 0) {
                            long share = duration;
                            // In this mode the JSON startTime becomes the play offset, and the
                            // range itself starts at 0.
                            sticker.setPlayOffsetTime(jPip.optLong("startTime"));
                            sticker.setRange(0, 0 + share);
                            sticker.setWidth(tempWidth);
                            sticker.setHeight(tempHeight);
                            //图层混合模式
                            int layerCombineValue = jPip.optInt("layerCombine", 0);
                            if(layerCombineValue>QhLayerCombine.NORMAL.ordinal() && layerCombineValue < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                                sticker.setLayerCombine(QhLayerCombine.values()[layerCombineValue]);
                            }
                            //图层合成强度
                            int layerIntensityValue = jPip.optInt("layerIntensity", 0);
                            if(layerIntensityValue>0 && layerIntensityValue<=100) {
                                sticker.setLayerIntensity(layerIntensityValue);
                            }
                        }
                        addPIPVideo(0, sticker, true, true);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
