/*
 * Turns lists of timed text segments (WebLfasrData) into XunFeiSubtitleBean subtitles on a
 * SubtitleView, either for a video clip (mode 0, MediaData) or for a recording (mode 1,
 * XfSubtitleTransfer). It also restyles, retexts or deletes those subtitles by sticker id. Each
 * create call builds beans with a default font and style json and scales clip times by the source
 * speed. It then passes them through setSubtitleList to applyTypefaceToAll, which hands the whole
 * batch to SubtitleHelper for the current mode. The mode, mediaData and voiceTransfer fields must
 * be set before setSubtitleList runs, and follow-up work is queued through TaskPoster.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.bean.XunFeiSubtitleBean;
import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.callback.ResultCallback;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.media.editor.xunfei.record.XfSubtitleTransfer;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量创建修改字幕帮助类
 */
public class BatchSubtitleHelper {

    private final String tag = "BatchCreateModifySubtitleHelper";
    /**
     * Video clip of the current batch; set by the mode 0 create and modify calls and passed to
     * SubtitleHelper when mode is 0.
     */
    private MediaData mediaData;
    /**
     * Recording source of the current batch; set by the voice create and modify calls and passed
     * to SubtitleHelper when mode is 1.
     */
    private XfSubtitleTransfer voiceTransfer;
    /**添加的模式，0，视频；1，录音*/
    int mode = 0;
    /**
     * Latest non-empty batch given to setSubtitleList; applyTypefaceToAll reads element 0, which
     * is safe only because setSubtitleList never assigns an empty list.
     */
    ArrayList<XunFeiSubtitleBean> subtitleBeans;
    private DraftCleaner fileHelper;
    /**
     * Adds beans to the view; replaced on each create call and created lazily in the other paths
     * if still null.
     */
    private SubtitleHelper refreshView;

    public BatchSubtitleHelper() {
    }

    /**
     * Reapplies the first bean's typeface to the whole current batch and re-adds it to the view.
     */
    private void refreshView(SubtitleView floatView) {
        applyTypefaceToAll(floatView);
    }
    /**
     * Builds one bean per segment for a video clip and returns them in segment order, or null when
     * fragment or the segment list is null; an empty list yields an empty result and adds nothing.
     * With noCreate, linking segments to stickers is left to a posted SubtitleStickerSyncTask;
     * otherwise each segment gets its bean's stickerId and its index as lineNum right away.
     */
    public ArrayList<XunFeiSubtitleBean> batchCreateSubtitles(List<WebLfasrData> webLfasrStrings, SubtitleView floatView
            , Fragment fragment, MediaData mediaData, boolean noCreate) {
        if (fragment == null) {
            return null;
        }
        int index;
        if (webLfasrStrings == null) {
            return null;
        }
        refreshView = new SubtitleHelper();
        TypefaceHelper previewManager = new TypefaceHelper(fragment);
        fileHelper = new DraftCleaner(fragment);
        this.mediaData = mediaData;
        // mode must be 0 before setSubtitleList so applyTypefaceToAll takes the video path with
        // mediaData.
        mode = 0;
        long startTime, endTime;
        XunFeiSubtitleBean subtitleBean;
        WebLfasrData webLfasrStr;
        //默认
        String path = DraftCleaner.resolvePath("zhiqingchun.json", false);
        String DEFAULT_FONT = DraftCleaner.resolvePath("HeadlineA.ttf",false);

        ArrayList<XunFeiSubtitleBean> localTempList = new ArrayList<>();
        for(index = 0; index < webLfasrStrings.size(); index++) {
            webLfasrStr = webLfasrStrings.get(index);
            subtitleBean = new XunFeiSubtitleBean();
            subtitleBean.setText(webLfasrStr.strText);
            subtitleBean.setFontTypefacePath(DEFAULT_FONT);
            subtitleBean.setJsonFilePath(path);

            startTime = webLfasrStr.lStart;
            endTime = webLfasrStr.lEnd;
            subtitleBean.setBeginTime(startTime);
            subtitleBean.setEndTime(endTime);
            // Clip times start equal to the source times and are divided by the clip speed when it
            // is not 1. For example, 2000 to 4000 at speed 2.0 becomes 1000 to 2000; the long cast
            // truncates toward zero.
            subtitleBean.lStartTimeInClip = startTime;
            subtitleBean.lEndTimeInClip = endTime;
            if (mediaData != null) {
                double dbSpeed = mediaData.dbSpeed;
                if (dbSpeed != 1) {
                    subtitleBean.lStartTimeInClip = (long) (startTime / dbSpeed);
                    subtitleBean.lEndTimeInClip = (long) (endTime / dbSpeed);
                }
            }
            // With null mediaData, strMediaId and xfType keep the bean's defaults.
            if (mediaData != null) {
                subtitleBean.strMediaId = mediaData.getId();
                subtitleBean.xfType = XFSubtitleTypeEnum.VIDEO.getId();
            }
            localTempList.add(subtitleBean);
        }
        // Pins the clip's current id as invariantId once, after all beans are built.
        if (mediaData != null) {
            mediaData.invariantId = mediaData.getId();
        }
        // The beans reach the view before stickerId is read from them below, so any id assigned
        // while adding them is what gets copied.
        setSubtitleList(localTempList, floatView);
        if (noCreate) {
            TaskPoster.post(new SubtitleStickerSyncTask(this, webLfasrStrings, localTempList));
        } else {
            // The lists always match in length here, so this only skips an empty batch; lineNum
            // equals the position in the segment list.
            if (webLfasrStrings.size() == localTempList.size() && webLfasrStrings.size() > 0) {
                for (index = 0; index < webLfasrStrings.size(); index++) {
                    webLfasrStr = webLfasrStrings.get(index);
                    XunFeiSubtitleBean subtitleBean1 = localTempList.get(index);
                    webLfasrStr.stickerId = subtitleBean1.stickerId;
                    webLfasrStr.lineNum = index;
                }
            }
        }
        return localTempList;
    }

    /**
     * Mode 1 twin of batchCreateSubtitles: speed, media id, type and invariantId come from
     * voiceTransfer. There is no noCreate option, so a non-empty list is always linked to its
     * stickerIds and indexes right away.
     */
    public ArrayList<XunFeiSubtitleBean> batchCreateVoiceSubtitles(List<WebLfasrData> webLfasrStrings, SubtitleView floatView
            , Fragment fragment, XfSubtitleTransfer voiceTransfer) {
        if (fragment == null) {
            return null;
        }
        int index;
        if (webLfasrStrings == null) {
            return null;
        }
        refreshView = new SubtitleHelper();
        fileHelper = new DraftCleaner(fragment);
        this.voiceTransfer = voiceTransfer;
        // mode must be 1 before setSubtitleList so applyTypefaceToAll calls
        // addXunfeiRecordSubtitles with voiceTransfer.
        mode = 1;
        long startTime;
        long endTime;
        XunFeiSubtitleBean subtitleBean;
        WebLfasrData webLfasrStr;
        //默认
        String path = DraftCleaner.resolvePath("zhiqingchun.json", false);
        String DEFAULT_FONT = DraftCleaner.resolvePath("HeadlineA.ttf",false);

        ArrayList<XunFeiSubtitleBean> localTempList = new ArrayList<>();
        for(index = 0; index < webLfasrStrings.size(); index++) {
            webLfasrStr = webLfasrStrings.get(index);
            subtitleBean = new XunFeiSubtitleBean();
            subtitleBean.setText(webLfasrStr.strText);
            subtitleBean.setFontTypefacePath(DEFAULT_FONT);
            subtitleBean.setJsonFilePath(path);

            startTime = webLfasrStr.lStart;
            endTime = webLfasrStr.lEnd;
            subtitleBean.setBeginTime(startTime);
            subtitleBean.setEndTime(endTime);
            subtitleBean.lStartTimeInClip = startTime;
            subtitleBean.lEndTimeInClip = endTime;
            if (voiceTransfer != null) {
                double dbSpeed = voiceTransfer.dbSpeed;
                if (dbSpeed != 1) {
                    // Same speed rule as the video path: at speed 0.5, a 1000 to 3000 segment gets
                    // clip times 2000 to 6000.
                    subtitleBean.lStartTimeInClip = (long) (startTime / dbSpeed);
                    subtitleBean.lEndTimeInClip = (long) (endTime / dbSpeed);
                }
            }
            if (voiceTransfer != null) {
                subtitleBean.strMediaId = voiceTransfer.voiceId;
                // Type comes from the transfer's own enum value rather than VIDEO.
                subtitleBean.xfType = voiceTransfer.type.getId();
            }
            localTempList.add(subtitleBean);
        }
        if (voiceTransfer != null) {
            voiceTransfer.invariantId = voiceTransfer.voiceId;
        }
        setSubtitleList(localTempList, floatView);
        if (webLfasrStrings.size() == localTempList.size() && webLfasrStrings.size() > 0) {
            for (index = 0; index < webLfasrStrings.size(); index++) {
                webLfasrStr = webLfasrStrings.get(index);
                XunFeiSubtitleBean subtitleBean1 = localTempList.get(index);
                webLfasrStr.stickerId = subtitleBean1.stickerId;
                webLfasrStr.lineNum = index;
            }
        }
        return localTempList;
    }



    /**
     * Returns six fixed segments, one per pipe-separated text.
     */
    public ArrayList<WebLfasrData> createDemoLfasrData() {
        String[] demoTextSet = "欢迎你们到公司来|说说你们的学历吧|我大专|我本科|我是研究生|我没怎么上过大学".split("\\|");
        int index;
        String text;
        ArrayList<WebLfasrData> demoWebLfasrStringList = new ArrayList<>();
        long startTime, endTime;
        for (index = 0; index < demoTextSet.length; index++) {
            WebLfasrData demoWebLfasrString = new WebLfasrData();
            text = demoTextSet[index];
            demoWebLfasrString.strText = text;
            // Default span per index; for example, index 2 gives 2010 to 3000. The chain below
            // replaces it for all six indices.
            startTime = index * 1000 + 10;
            endTime = (index + 1) * 1000;
            demoWebLfasrString.lStart = startTime;
            demoWebLfasrString.lEnd = endTime;
            // Final spans are 4000-5000, 7000-7900, 8000-8800, 9100-9900, 11000-12000 and
            // 14000-15500, in text order.
            if (index == 0) {
                demoWebLfasrString.lStart = 4000;
                demoWebLfasrString.lEnd = 5000;
            }
            else
                if (index == 1) {
                    demoWebLfasrString.lStart = 7000;
                    demoWebLfasrString.lEnd = 7900;
                }
                else
                    if (index == 2) {
                        demoWebLfasrString.lStart = 8000;
                        demoWebLfasrString.lEnd = 8800;
                    }
                    else
                        if (index == 3) {
                            demoWebLfasrString.lStart = 9100;
                            demoWebLfasrString.lEnd = 9900;
                        }
                        else
                            if (index == 4) {
                                demoWebLfasrString.lStart = 11000;
                                demoWebLfasrString.lEnd = 12000;
                            }
                            else
                                if (index == 5) {
                                    demoWebLfasrString.lStart = 14000;
                                    demoWebLfasrString.lEnd = 15500;
                                }
            demoWebLfasrStringList.add(demoWebLfasrString);
        }
        return demoWebLfasrStringList;
    }



    /**
     * Restyles the listed video subtitles with preSubtitle's json and typeface through a
     * XunfeiSubtitleCollector that holds localTempList. If that list ends up non-empty, the old
     * stickers are deleted and the collected beans are added instead. callback gets null at once
     * when floatView or preSubtitle is null. Otherwise the callback and the list, even if empty,
     * go to a posted XunfeiBatchRunnable.
     */
    public void batchModifySubtitles(SubtitleView floatView, SubtitleBean preSubtitle
            , List<Integer> validStickerIdSet, MediaData mediaData
            , ResultCallback callback) {
        // mode and mediaData change before the null check, even on an early return.
        mode = 0;
        this.mediaData = mediaData;
        if (floatView == null || preSubtitle == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        // Only the json and typeface paths of preSubtitle are passed on to the collector.
        String tempJsonFilePath = preSubtitle.getJsonFilePath();
        String typefacePath = preSubtitle.getFontTypefacePath();
        preSubtitle.getTranslateX();
        preSubtitle.getTranslateY();
        preSubtitle.getRotageDegree();
        preSubtitle.getScale();
        //重新创建的贴图ids

        ArrayList<XunFeiSubtitleBean> localTempList = new ArrayList<>();
        SubtitleStickerListener subtitleStickerListener = new XunfeiSubtitleCollector(this, typefacePath
                , tempJsonFilePath, localTempList);
        applyFontStyle(floatView, validStickerIdSet, subtitleStickerListener);
        // With nothing collected, no sticker is deleted or added. Otherwise the old ids are
        // deleted through batchDeleteSubtitles with this mediaData, and the new beans then go
        // through setSubtitleList.
        if (localTempList.size() > 0) {
            Logger2.i("mtest", "====batchDeleteXFSubtitle==== size: " + validStickerIdSet.size());
            batchDeleteSubtitles(floatView, validStickerIdSet, mediaData, null);
            TaskPoster.post(new BatchCreateLogRunnable(this, localTempList));
            setSubtitleList(localTempList, floatView);
        }
        TaskPoster.post(new XunfeiBatchRunnable(this, callback, localTempList));
    }

    /**
     * Mode 1 twin of batchModifySubtitles. It uses the typed collector, deletes with voiceTransfer
     * instead of mediaData, and posts BatchCreateSubtitleTask and TransferResultCallbackTask in
     * place of the video tasks.
     */
    public void batchModifyVoiceSubtitles(SubtitleView floatView, SubtitleBean preSubtitle
            , List<Integer> validStickerIdSet, XfSubtitleTransfer voiceTransfer
            , ResultCallback callback) {
        // mode and voiceTransfer change before the null check, even on an early return.
        mode = 1;
        this.voiceTransfer = voiceTransfer;
        if (floatView == null || preSubtitle == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        String tempJsonFilePath = preSubtitle.getJsonFilePath();
        String typefacePath = preSubtitle.getFontTypefacePath();
        preSubtitle.getTranslateX();
        preSubtitle.getTranslateY();
        preSubtitle.getRotageDegree();
        preSubtitle.getScale();
        //重新创建的贴图ids

        ArrayList<XunFeiSubtitleBean> localTempList = new ArrayList<>();
        SubtitleStickerListener subtitleStickerListener = new XunfeiSubtitleTypedCollector(this
                , typefacePath, tempJsonFilePath, localTempList);
        applyFontStyle(floatView, validStickerIdSet, subtitleStickerListener);
        if (localTempList.size() > 0) {
            Logger2.i("mtest", "====batchDeleteXFSubtitle==== size: " + validStickerIdSet.size());
            batchDeleteSubtitles(floatView, validStickerIdSet, null, voiceTransfer);

            TaskPoster.post(new BatchCreateSubtitleTask(this, localTempList));
            setSubtitleList(localTempList, floatView);
        }
        TaskPoster.post(new TransferResultCallbackTask(this, callback, localTempList));
    }

    /**修改字幕后调用，原地更新已有字幕的文字*/
    public void updateSubtitleText(final SubtitleView floatView, final List<WebLfasrData> webLfasrStrings) {
        // Does nothing when either argument is null, the list is empty or the view has no child
        // map.
        if (floatView == null || webLfasrStrings == null) {
        }
        else {
            if (webLfasrStrings.size() != 0) {
                LinkedHashMap<Integer, SubtitleView.BaseChildView> imageViewMap = floatView.getImageViewMap();
                if (imageViewMap == null) {
                    return;
                }
                // One edit helper is rebound to each matching sticker in turn, and all text
                // updates run between unregister and register.
                SubtitleEditHelper panel = new SubtitleEditHelper();
                //停止变化余项检测
                panel.unregister();
                BaseSubtitleRelativeView baseSubtitleRelativeView;
                BaseSticker baseSticker;
                XunfeiSubtitleSticker subtitleSticker;
                BaseSubtitleTextView baseSubtitleTextView;
                WebLfasrData webLfasrStr;
                int mode = 0;
                for (mode = 0; mode < webLfasrStrings.size(); mode++) {
                    webLfasrStr = webLfasrStrings.get(mode);
                    // Segments find their views by the stickerId stored on them at creation.
                    // Segments with no view, or whose sticker is not a XunfeiSubtitleSticker, are
                    // skipped.
                    SubtitleView.BaseChildView childView = imageViewMap.get(webLfasrStr.stickerId);
                    if (null == childView) {
                    }
                    else {
                        if (((baseSticker = childView.getBaseSticker()) != null) && (baseSticker instanceof XunfeiSubtitleSticker)) {
                            subtitleSticker = (XunfeiSubtitleSticker) baseSticker;
                            baseSubtitleRelativeView = (BaseSubtitleRelativeView) childView.getViewContent();
                            // The text view being edited is the content layout's child at the
                            // projection layer's index.
                            baseSubtitleTextView = (BaseSubtitleTextView) baseSubtitleRelativeView.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
                            panel.bind(baseSubtitleRelativeView, baseSubtitleTextView, subtitleSticker);
                            panel.filterText(webLfasrStr.strText);
                            panel.applySizeToView(floatView, baseSticker.getIndex());
                        }
                    }
                }
                panel.register();
            }
        }
    }

    /**批量删除字幕*/
    public void batchDeleteSubtitles(SubtitleView floatView, List<Integer> validStickerIdSet
            , MediaData mediaData, XfSubtitleTransfer voiceTransfer) {
        if (floatView == null) {
            return;
        }
        // At least one of mediaData or voiceTransfer is required; with neither, the call logs and
        // deletes nothing.
        if (mediaData == null && voiceTransfer == null) {
            Logger2.i("mtest", "batchDeleteXFSubtitle error media == null && xfSubtitleVoiceTransfer == null");
            return;
        }

        // Each listed id present in the view's map gets its own posted SubtitleDeleteTask, and ids
        // not in the map are skipped. One EnableEditingTask follows whenever the list is
        // non-empty, even if no id matched.
        if (validStickerIdSet != null && validStickerIdSet.size() > 0) {
            LinkedHashMap<Integer, SubtitleView.BaseChildView> imageViewMap = floatView.getImageViewMap();
            for (int i = 0; i < validStickerIdSet.size(); i++) {
                int stickerId = validStickerIdSet.get(i).intValue();
                if (imageViewMap.containsKey(stickerId)) {
                    // 删除数据
                    TaskPoster.post(new SubtitleDeleteTask(this, stickerId, floatView, imageViewMap, mediaData, voiceTransfer));
                }
            }
            //允许编辑
            TaskPoster.post(new EnableEditingTask(this));
        }
    }

    /**
     * A null or empty batch or a null view leaves subtitleBeans untouched and adds nothing.
     */
    private void setSubtitleList(ArrayList<XunFeiSubtitleBean> localTempList, SubtitleView floatView) {
        if (localTempList == null || localTempList.size() == 0) {
            return;
        }
        if (floatView == null) {
            return;
        }
        if (subtitleBeans == null) {
            // The first non-empty batch becomes the field itself, not a copy. Later batches get a
            // new list, so a list returned by an earlier create call stays as it was.
            subtitleBeans = localTempList;
        } else {
            subtitleBeans = new ArrayList<>(localTempList);
        }
        refreshView(floatView);
    }

    /**
     * Copies the first bean's typeface path onto every bean. It then adds the batch with
     * addXunfeiSubtitles in mode 0 or addXunfeiRecordSubtitles in mode 1, and adds nothing in any
     * other mode. If the first bean has no typeface path, nothing is added and no
     * SubtitleIdMapTask is posted.
     */
    private void applyTypefaceToAll(SubtitleView floatView) {

        String typefacePath = subtitleBeans.get(0).getFontTypefacePath();
        if(!TextUtils.isEmpty(typefacePath)) {

            long current = System.currentTimeMillis();
            int index;
            for(index = 0; index < subtitleBeans.size(); index++) {
                subtitleBeans.get(index).setFontTypefacePath(typefacePath);
            }
            // Needed by the modify paths, which never assign refreshView themselves.
            if(refreshView == null) {
                refreshView = new SubtitleHelper();
            }
            if(mode == 0) {
                refreshView.addXunfeiSubtitles(subtitleBeans, floatView, mediaData);
            }
            else
                if(mode == 1) {
                    refreshView.addXunfeiRecordSubtitles(subtitleBeans, floatView, voiceTransfer);
                }
            TaskPoster.post(new SubtitleIdMapTask(this));
        }
    }

    /**
     * @param startTime 片内开始时间
     * @param endTime 片内结束时间
     */
    @Deprecated
    public void createSubtitleFromSticker(SubtitleSticker subtitleSticker, SubtitleView floatView
            , MediaData mediaData, long startTime, long endTime) {
        // Rejects any null argument, a negative start, or an end not after the start; for example,
        // 500 to 500 adds nothing.
        if (subtitleSticker == null || floatView == null || mediaData == null
                || startTime < 0 || endTime <= startTime) {
            return;
        }
        // Unlike the batch paths, the given times are used unchanged as both source and clip
        // times, with no speed scaling.
        XunFeiSubtitleBean subtitleBean = new XunFeiSubtitleBean();
        subtitleBean.setText(subtitleSticker.getText());
        subtitleBean.setFontTypefacePath(subtitleSticker.getFontTypefacePath());
        subtitleBean.setJsonFilePath(subtitleSticker.getTextJsonPropertyPath());

        subtitleBean.setBeginTime(startTime);
        subtitleBean.setEndTime(endTime);
        subtitleBean.lStartTimeInClip = startTime;
        subtitleBean.lEndTimeInClip = endTime;

        //字幕所属片段id
        subtitleBean.strMediaId = mediaData.getId();

        ArrayList<XunFeiSubtitleBean> localTempList = new ArrayList<>();
        localTempList.add(subtitleBean);

        // Calls SubtitleHelper directly with an extra true flag, bypassing subtitleBeans and mode,
        // and only when the sticker has a typeface path.
        if(!TextUtils.isEmpty(subtitleBean.getFontTypefacePath())) {
            if(refreshView == null) {
                refreshView = new SubtitleHelper();
            }
            refreshView.addXunfeiSubtitles(localTempList, floatView, mediaData, true);
            TaskPoster.post(new ResetStickerMapTask(this));
        }
    }





    /**
     * 对指定的讯飞字幕应用样式
     */
    public void applyFontStyle(SubtitleView floatView, List<Integer> validStickerIdSet
            , SubtitleStickerListener subtitleStickerListener) {
        // With no typeface bean, no sticker's vip flag changes.
        applyFontStyle(floatView, validStickerIdSet, null, subtitleStickerListener);
    }

    /**
     * 对指定的讯飞字幕应用样式，字型不为空时同步字型的vip标记
     */
    public void applyFontStyle(SubtitleView floatView, List<Integer> validStickerIdSet
            , TypefaceBean.ListBean typefaceBean
            , SubtitleStickerListener subtitleStickerListener) {
        // Returns without calling finish when the listener is null or disabled, the id list is
        // empty, or the view or its child map is missing or empty.
        if (subtitleStickerListener == null) {
            return;
        }
        if (validStickerIdSet == null || validStickerIdSet.size() == 0) {
            return;
        }
        if (subtitleStickerListener.isEnabled() == false) {
            return;
        }
        if (floatView == null) {
            return;
        }
        LinkedHashMap<Integer, SubtitleView.BaseChildView> imageViewMap = floatView.getImageViewMap();
        if (imageViewMap == null || imageViewMap.size() == 0) {
            return;
        }
        // Ids are visited in list order. Those with no view, a sticker other than
        // XunfeiSubtitleSticker, or content that is not a RelativeLayout are skipped. For the rest
        // the vip flag is set first (vip == 1 gives true), then applyStyle runs.
        for (int i = 0; i < validStickerIdSet.size(); i++) {
            Integer stickerId = validStickerIdSet.get(i);
            SubtitleView.BaseChildView baseChildView = imageViewMap.get(stickerId);
            if (baseChildView != null) {
                BaseSticker baseSticker = baseChildView.getBaseSticker();
                if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                    View contentView = baseChildView.getViewContent();
                    if (contentView != null && contentView instanceof RelativeLayout) {
                        if (typefaceBean != null) {
                            XunfeiSubtitleSticker xunfeiSubtitleSticker = (XunfeiSubtitleSticker) baseSticker;
                            xunfeiSubtitleSticker.setFontTypefaceVip(typefaceBean.getVip() == 1);
                        }
                        subtitleStickerListener.applyStyle(contentView, (XunfeiSubtitleSticker) baseSticker);
                    }
                }
            }
        }
        // Runs once after the loop, even when no listed id matched.
        subtitleStickerListener.finish();
    }

    /**
     * 当前贴图是讯飞字幕时，把样式应用到所有讯飞字幕
     */
    public void applyFontStyleToAll(SubtitleView.BaseChildView baseChildView
            , SubtitleView floatView, SubtitleStickerListener subtitleStickerListener) {
        if (subtitleStickerListener == null) {
            return;
        }
        if (subtitleStickerListener.isEnabled() == false) {
            return;
        }
        if (baseChildView == null || floatView == null) {
            return;
        }
        LinkedHashMap<Integer, SubtitleView.BaseChildView> imageViewMap = floatView.getImageViewMap();
        if (imageViewMap == null || imageViewMap.size() == 0) {
            return;
        }
        // Styles are applied only when the given child holds a XunfeiSubtitleSticker. They then go
        // to every XunfeiSubtitleSticker view in map order, including the given one if it is in
        // the map. finish runs afterwards either way.
        BaseSticker baseSticker = baseChildView.getBaseSticker();
        if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
            for (Map.Entry<Integer, SubtitleView.BaseChildView> entry : imageViewMap.entrySet()) {
                Integer stickerId = entry.getKey();
                SubtitleView.BaseChildView baseChildView2 = entry.getValue();
                if (baseChildView2 == null) {
                    continue;
                }
                BaseSticker baseSticker2 = baseChildView2.getBaseSticker();
                if (baseSticker2 != null && baseSticker2 instanceof XunfeiSubtitleSticker) {
                    View contentView = baseChildView2.getViewContent();
                    if (contentView != null && contentView instanceof RelativeLayout) {
                        subtitleStickerListener.applyStyle(contentView, (XunfeiSubtitleSticker) baseSticker2);
                    }
                }
            }
        }
        subtitleStickerListener.finish();
    }

}
