/*
 * Static helpers that turn the subtitle sticker ids kept on a clip (MediaData) or on a recording
 * transfer (XfSubtitleTransfer) into WebLfasrData rows. Each id is looked up in the subtitle
 * view's child map, and only Xunfei subtitle stickers whose start falls in the clip or recording
 * window are kept. The validity checks first prune ids missing from the editor's sticker map, then
 * run a builder that stops at the first match, so the checks also change the id lists. The bean
 * builder clamps times to a padded speech window, computes axis start times and picks a selected
 * sticker and line. The delete helpers remove views and controller stickers, then pause sticker
 * sliding and clear the fragment's sticker.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.media.editor.xunfei.record.XfSubtitleTransfer;
import com.media.editor.xunfeiWebapi.WebLfasrData;
import com.media.editor.xunfeiWebapi.XFValidBean;

import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 讯飞字幕数据构建工具类
 */
public class XunfeiSubtitleDataUtil {

    /**
     * 清理无效的字幕ID
     * 同步检查 stickerMap 和 mlstXunfeiSubtilteIds，移除已删除贴纸的ID
     */
    private static void removeInvalidSubtitleIds(MediaData mediaData) {
        // A null clip or an empty id list leaves nothing to prune; a null sticker map also skips
        // pruning, keeping every id.
        if (mediaData == null ||
                mediaData.mlstXunfeiSubtilteIds == null ||
                mediaData.mlstXunfeiSubtilteIds.size() == 0) {
            return;
        }
        Map<Integer, BaseSticker> stickerMap = editor_context.getInstance().getStickerMap();
        if (stickerMap == null) return;
        // Ids are removed by boxed value, which drops the first equal element, and the index then
        // steps back so the element shifted into slot i is checked next. With ids [4, 7, 9] and 7
        // absent, i=1 removes 7 and then re-checks position 1, which now holds 9.
        for (int i = 0; i < mediaData.mlstXunfeiSubtilteIds.size(); i++) {
            int id = mediaData.mlstXunfeiSubtilteIds.get(i);
            if (!stickerMap.containsKey(id)) {
                mediaData.mlstXunfeiSubtilteIds.remove(Integer.valueOf(id));
                // 删除后下一个元素移到当前位置
                i--;
            }
        }
    }

    /**
     * 检查 MediaData 是否有有效的讯飞字幕
     * 取决于 MediaData.mlstXunfeiSubtilteIds 和 MediaData.beginTime, MediaData.endTime
     *
     * @param mediaData 媒体数据
     * @param subtitleView 字幕视图
     * @return 是否有有效字幕
     */
    public static boolean hasValidSubtitles(MediaData mediaData, SubtitleView subtitleView) {
        // Null arguments throw rather than return false, and the check itself prunes the clip's id
        // list as a side effect.
        if (mediaData == null || subtitleView == null) {
            throw new RuntimeException("mMediaData or mSubtitleView is null");
        }
        // 同步检查 stickerMap 和 mlstXunfeiSubtilteIds，移除已删除贴纸的ID
        removeInvalidSubtitleIds(mediaData);

        // Stopping at the first in-range subtitle is enough for a yes/no answer.
        List<WebLfasrData> list = buildSubtitleDataList(mediaData, subtitleView, true);
        return list != null && list.size() > 0;
    }

    /**
     * 检查 XfSubtitleTransfer 是否有有效的讯飞字幕
     * 取决于 XfSubtitleTransfer.stickerIds 和 XfSubtitleTransfer.beginTime, XfSubtitleTransfer.endTime
     * @param xfSubtitleVoiceTransfer 讯飞字幕数据构建类
     * @param mSubtitleView 字幕视图
     * @return 是否有有效字幕
     */
    public static boolean hasValidRecordSubtitles(XfSubtitleTransfer xfSubtitleVoiceTransfer, SubtitleView mSubtitleView) {
        // Null arguments throw, and the recording's stickerIds are pruned as a side effect before
        // the first-match build.
        if (xfSubtitleVoiceTransfer == null || mSubtitleView == null) {
            throw new RuntimeException("mMediaData or mSubtitleView is null");
        }
        // 同步检查 stickerMap 和 stickerIds，移除已删除贴纸的ID
        removeInvalidRecordIds(xfSubtitleVoiceTransfer);

        List<WebLfasrData> list = buildRecordDataList(xfSubtitleVoiceTransfer, mSubtitleView, true);
        return list != null && list.size() > 0;
    }

    /**
     * 获取有效的字幕数据列表
     * @param mediaData 媒体数据
     * @param subtitleView 字幕视图
     */
    public static List<WebLfasrData> getSubtitleDataList(MediaData mediaData, SubtitleView subtitleView) {
        // Full scan with no pruning first; ids without a child view or sticker are simply skipped.
        return buildSubtitleDataList(mediaData, subtitleView, false);
    }

    /**
     * 根据 MediaData 和 SubtitleView 构建字幕数据列表
     * @param firstQuit 找到第一个字幕就退出
     */
    public static List<WebLfasrData> buildSubtitleDataList(MediaData mediaData, SubtitleView subtitleView, boolean firstQuit) {
        // Always returns a non-null list, which is empty when the clip has no ids or the view has
        // no child map.
        List<WebLfasrData> dataList = new ArrayList<>();
        if (mediaData == null ||
                mediaData.mlstXunfeiSubtilteIds == null ||
                mediaData.mlstXunfeiSubtilteIds.size() == 0 ||
                subtitleView == null ||
                subtitleView.getImageViewMap() == null) {
            return dataList;
        }
        // The window test below checks only the sticker's start, inclusive at both ends, so a
        // subtitle starting at endTime is kept even if it runs past it. With beginTime 1000 and
        // endTime 5000, starts of 1000 and 5000 pass and 5001 does not.
        long startTInClip = mediaData.beginTime;
        long endTInClip = mediaData.endTime;
        LinkedHashMap<Integer, SubtitleView.BaseChildView> mapStickers = subtitleView.getImageViewMap();
        List<Integer> mlstLasrSubtilteIds = mediaData.mlstXunfeiSubtilteIds;
        for (int i = 0; i < mlstLasrSubtilteIds.size(); i++) {
            // Missing children, children without a sticker and stickers of other types are skipped
            // without ending the loop.
            SubtitleView.BaseChildView child = mapStickers.get(mlstLasrSubtilteIds.get(i));
            if (child == null || child.getBaseSticker() == null) {
                continue;
            }
            BaseSticker sticker = child.getBaseSticker();
            if (sticker instanceof XunfeiSubtitleSticker) {
                WebLfasrData data = new WebLfasrData();
                data.strText = sticker.getText();
                XunfeiSubtitleSticker xunfeiSubtitleSticker = (XunfeiSubtitleSticker) sticker;
                data.lStart = xunfeiSubtitleSticker.lStartTimeInClip;
                data.lEnd = xunfeiSubtitleSticker.lEndTimeInClip;
                data.stickerId = sticker.getIndex();
                // lineNum is the position in the id list, not in the result, so skipped ids leave
                // gaps: ids [3, 5, 8] with 5 missing give lineNum 0 and 2.
                data.lineNum = i;
                // 校验字幕是否在视频内
                if (data.lStart >= startTInClip && data.lStart <= endTInClip) {
                    dataList.add(data);
                    if (firstQuit) {
                        return dataList;
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * 从 Fragment 获取当前 MediaData
     */
    public static MediaData getMediaDataFromFragment(FrameSlideFragment frameSlideFragment) {
        // Returns null for a null fragment or for a current clip index outside the editor's clip
        // list.
        if (frameSlideFragment == null) {
            return null;
        }
        int index = frameSlideFragment.getCurrentClipIndex();
        MediaData mMediaData = null;
        if (index >= 0 && index < EditorController.getInstance().getClipList().size()) {
            mMediaData = EditorController.getInstance().getClipList().get(index);
        }
        return mMediaData;
    }

    /**
     * 从 ID 查找 MediaData
     */
    public static MediaData findMediaDataById(String mediaDataId) {
        // Linear search of the editor clip list in which the first clip with an equal id wins; an
        // empty id or no match returns null.
        if (TextUtils.isEmpty(mediaDataId)) {
            return null;
        }
        List<MediaData> dataList = EditorController.getInstance().getClipList();
        for (int i = 0; i < dataList.size(); i++) {
            MediaData mediaData = dataList.get(i);
            if (mediaDataId.equals(mediaData.getId())) {
                return mediaData;
            }
        }
        return null;
    }

    /**
     * 清理无效的language record的字幕ID
     * 同步检查 stickerMap 和 xfSubtitleVoiceTransfer，移除已删除贴纸的ID
     */
    private static void removeInvalidRecordIds(XfSubtitleTransfer xfSubtitleVoiceTransfer) {
        // Same pruning as removeInvalidSubtitleIds, applied to the recording's stickerIds; a null
        // sticker map keeps every id.
        if (xfSubtitleVoiceTransfer == null ||
                xfSubtitleVoiceTransfer.stickerIds == null ||
                xfSubtitleVoiceTransfer.stickerIds.size() == 0) {
            return;
        }
        Map<Integer, BaseSticker> stickerMap = editor_context.getInstance().getStickerMap();
        if (stickerMap == null) return;
        for (int i = 0; i < xfSubtitleVoiceTransfer.stickerIds.size(); i++) {
            int id = xfSubtitleVoiceTransfer.stickerIds.get(i);
            if (!stickerMap.containsKey(id)) {
                xfSubtitleVoiceTransfer.stickerIds.remove(Integer.valueOf(id));
                // 删除后下一个元素移到当前位置
                i--;
            }
        }
    }

    /**
     * 根据 XfSubtitleTransfer 和 SubtitleView 构建字幕数据列表
     * @param firstQuit 找到第一个字幕就退出
     */
    public static List<WebLfasrData> buildRecordDataList(XfSubtitleTransfer xfSubtitleVoiceTransfer, SubtitleView mSubtitleView, boolean firstQuit) {
        List<WebLfasrData> dataList = new ArrayList<>();
        if (xfSubtitleVoiceTransfer == null ||
                xfSubtitleVoiceTransfer.stickerIds == null ||
                xfSubtitleVoiceTransfer.stickerIds.size() == 0 ||
                mSubtitleView == null ||
                mSubtitleView.getImageViewMap() == null) {
            return dataList;
        }
        // Identical to buildSubtitleDataList except that the window is the recording's beginTime
        // and endTime, compared directly against each sticker's in-clip start.
        long startTInAudio = xfSubtitleVoiceTransfer.beginTime;
        long endTInAudio = xfSubtitleVoiceTransfer.endTime;
        LinkedHashMap<Integer, SubtitleView.BaseChildView> mapStickers = mSubtitleView.getImageViewMap();
        List<Integer> mlstLasrSubtilteIds = xfSubtitleVoiceTransfer.stickerIds;
        for (int i = 0; i < mlstLasrSubtilteIds.size(); i++) {
            SubtitleView.BaseChildView child = mapStickers.get(mlstLasrSubtilteIds.get(i));
            if (child == null || child.getBaseSticker() == null) {
                continue;
            }
            BaseSticker sticker = child.getBaseSticker();
            if (sticker instanceof XunfeiSubtitleSticker) {
                WebLfasrData data = new WebLfasrData();
                data.strText = sticker.getText();
                XunfeiSubtitleSticker xunfeiSubtitleSticker = (XunfeiSubtitleSticker) sticker;
                data.lStart = xunfeiSubtitleSticker.lStartTimeInClip;
                data.lEnd = xunfeiSubtitleSticker.lEndTimeInClip;
                data.stickerId = sticker.getIndex();
                data.lineNum = i;
                // 校验字幕是否在视频内
                if (data.lStart >= startTInAudio && data.lStart <= endTInAudio) {
                    dataList.add(data);
                    if (firstQuit) {
                        return dataList;
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * 获取有效的字幕数据列表
     */
    public static List<WebLfasrData> getValidRecordDataList(XfSubtitleTransfer xfSubtitleVoiceTransfer, SubtitleView mSubtitleView) {
        // Null arguments throw instead of returning an empty list.
        if (xfSubtitleVoiceTransfer == null || mSubtitleView == null) {
            throw new RuntimeException("xfSubtitleVoiceTransfer or mSubtitleView is null");
        }
        // VIDEO recordings use the plain start-in-window list without any clamping of times.
        if (xfSubtitleVoiceTransfer.type == XFSubtitleTypeEnum.VIDEO) {
            return buildRecordDataList(xfSubtitleVoiceTransfer, mSubtitleView, false);
        } else {
            getValidSubtitleBean(xfSubtitleVoiceTransfer, mSubtitleView, -1);
        }
        // Other types return the list of a full scan with no ignore time. An empty list is returned
        // when the bean is null.
        XFValidBean bean = getValidSubtitleBean(xfSubtitleVoiceTransfer, mSubtitleView, -1);
        if (bean != null) {
            return bean.dataList;
        }
        return new ArrayList<>();
    }

    /**
     * 获取有效的字幕数据bean
     */
    public static XFValidBean getValidSubtitleBean(XfSubtitleTransfer xfSubtitleVoiceTransfer, SubtitleView subtitleView,
                                                    long ignoreTInAxis) {
        // Full scan with firstQuit false; this can return null when the recording has no ids or
        // the view has no map.
        XFValidBean bean = buildValidSubtitleBean(xfSubtitleVoiceTransfer, subtitleView, ignoreTInAxis, false);
        return bean;
    }

    /**
     * 构建有效的字幕数据bean
     * @param ignoreTInAxis 忽略的时间点
     * @param firstQuit 找到第一个字幕就退出
     */
    public static XFValidBean buildValidSubtitleBean(XfSubtitleTransfer xfSubtitleVoiceTransfer, SubtitleView subtitleView,
                                                        long ignoreTInAxis, boolean firstQuit) {
        // Returns null rather than an empty bean in these cases, so callers must check before
        // reading dataList.
        if (xfSubtitleVoiceTransfer == null ||
                xfSubtitleVoiceTransfer.stickerIds == null ||
                xfSubtitleVoiceTransfer.stickerIds.size() == 0 ||
                subtitleView == null ||
                subtitleView.getImageViewMap() == null) {
            return null;
        }
        XFValidBean tmpBean = new XFValidBean();
        List<WebLfasrData> tmpDataList = new ArrayList<>();
        // selectStickerId starts as the sticker at list position 0 when that is a Xunfei subtitle,
        // even if it is later filtered out. Any subtitle whose axis span contains ignoreTInAxis
        // overrides both values, and the last such subtitle wins.
        int selectStickerId = -1;
        int selectLine = 0;
        // beginTime and endTime bound the transfer on the axis, and the offsets widen it: the
        // speech window starts offsetStartTime before beginTime and ends offsetEndTime after
        // endTime.
        long excludeTimeInClip = xfSubtitleVoiceTransfer.beginTime;
        long excludeTimeInClip2 = xfSubtitleVoiceTransfer.endTime;
        long speechStartTInClip = xfSubtitleVoiceTransfer.offsetStartTime;
        long speechEndTInClip = xfSubtitleVoiceTransfer.offsetEndTime;
        long speechStartTInAxis = excludeTimeInClip - speechStartTInClip;
        long speechEndTInAxis = excludeTimeInClip2 + speechEndTInClip;
        // Example: beginTime 10000, endTime 20000, offsetStartTime 2000 and offsetEndTime 3000
        // give speech from 8000 to 23000 on the axis, so the duration is 15000.
        long speechDuration = (speechEndTInAxis - speechStartTInAxis);
        LinkedHashMap<Integer, SubtitleView.BaseChildView> mapStickers = subtitleView.getImageViewMap();

        List<Integer> mlstLasrSubtilteIds = xfSubtitleVoiceTransfer.stickerIds;
        for (int i = 0; i < mlstLasrSubtilteIds.size(); i++) {
            SubtitleView.BaseChildView child = mapStickers.get(mlstLasrSubtilteIds.get(i));
            if (child == null || child.getBaseSticker() == null) {
                continue;
            }
            BaseSticker sticker = child.getBaseSticker();
            if (sticker instanceof XunfeiSubtitleSticker) {
                if (i == 0) {
                    selectStickerId = sticker.getIndex();
                }
                long lStart, lEnd;//校验字幕是否在视频内
                lStart = ((XunfeiSubtitleSticker) sticker).lStartTimeInClip;
                lEnd = ((XunfeiSubtitleSticker) sticker).lEndTimeInClip;
                // With those numbers, a subtitle is kept only if it ends at or after 2000 and
                // starts at or before 12000 (duration minus trailing offset); one ending at 1500
                // or starting at 12500 is dropped.
                if (speechStartTInClip > lEnd ||
                        speechDuration - speechEndTInClip < lStart) {
                    continue;
                }
                // The start is raised to the leading offset when it is earlier, so a start of 1000
                // becomes 2000.
                lStart = speechStartTInClip > lStart ? speechStartTInClip : lStart;
                // With the same numbers, lEnd 13000 is 2000 from the clip end, which is not more
                // than 3000, so it becomes 12000. lEnd 11000 is kept.
                lEnd = speechDuration - lEnd > speechEndTInClip ? lEnd : lEnd - (speechEndTInClip - (speechDuration - lEnd));

                // Axis times add the clamped clip times to the speech start: with speech starting
                // at 8000, clip time 2000 maps to 10000, which is beginTime.
                long lStartTInAxis = speechStartTInAxis + lStart;
                long lEndTInAxis = speechStartTInAxis + lEnd;
                // A value of -1 disables selection by time; otherwise the test is inclusive at
                // both ends.
                if (ignoreTInAxis != -1 && ignoreTInAxis >= lStartTInAxis && ignoreTInAxis <= lEndTInAxis) {
                    selectStickerId = sticker.getIndex();
                    selectLine = i;
                }
                WebLfasrData data = new WebLfasrData();
                data.strText = sticker.getText();//返回文本
                data.lStart = lStart;
                data.lEnd = lEnd;
                data.lStartTInAxis = lStartTInAxis;
                data.stickerId = sticker.getIndex();
                // lineNum is the id-list position, the same numbering that selectLine uses.
                data.lineNum = i;
                tmpDataList.add(data);
                Logger2.i("mtest", "sticker_index: "+ sticker.getIndex() + "  ((XunfeiSubtitleSticker) sticker).lStartTimeInClip: " + ((XunfeiSubtitleSticker) sticker).lStartTimeInClip + "  ((XunfeiSubtitleSticker) sticker).lEndTimeInClip: " + ((XunfeiSubtitleSticker) sticker).lEndTimeInClip, new Object[0]);
                // With firstQuit the loop ends after the first kept subtitle, so the list holds at
                // most one entry.
                if (firstQuit) {
                    break;
                }
            }
        }
        // A bean is returned even when nothing was kept, holding an empty list, selectLine 0 and
        // selectStickerId possibly -1.
        tmpBean.dataList = tmpDataList;
        tmpBean.selectLine = selectLine;
        tmpBean.selectStickerId = selectStickerId;
        return tmpBean;
    }

    /**
     * stickerIds is only read here, and an empty list or a missing view or fragment returns before
     * anything is deleted or paused.
     */
    public static void deleteSubtitleStickers(List<Integer> stickerIds, SubtitleView subtitleView, FrameSlideFragment fragment) {
        if(stickerIds == null || stickerIds.size() == 0 || subtitleView == null || fragment == null) return;
        for(int i = 0;i < stickerIds.size();i++) {
            int tmpStickerid = stickerIds.get(i);
            BaseSticker sticker = null;
            // The view is deleted for every id, but the controller sticker is removed only when
            // the child was found and holds a Xunfei subtitle sticker; every other case is logged
            // instead.
            if (subtitleView.getImageViewMap() != null && subtitleView.getImageViewMap().size() > 0) {
                SubtitleView.BaseChildView child = subtitleView.getImageViewMap().get(tmpStickerid);
                if (child != null) {
                    BaseSticker s = child.getBaseSticker();
                    if (s != null && s instanceof XunfeiSubtitleSticker) {
                        sticker = s;
                    }
                }
            }
            subtitleView.deleteView(tmpStickerid);
            if (sticker != null) {
                StickerController.getInstance().removeSticker(sticker.getIndex());
            } else {
                Logger2.i(EditFragment.class.getName(), " deleteSticker mSticker is null " + sticker, new Object[0]);
            }
        }
        // After all deletions, sticker sliding is paused once and the fragment is told that no
        // sticker is selected.
        fragment.pauseStickerSlide();
        fragment.onStickerChanged((StickerObject) null);
    }
    /**
     * Removes the subtitle view's current child, then removes mSticker from the controller by its
     * index. A null mSticker is only logged, and the fragment is paused and cleared either way.
     */
    public static void deleteSticker(SubtitleView subtitleView, BaseSticker mSticker, FrameSlideFragment fragment) {
        if (subtitleView == null || fragment == null) return;

        subtitleView.deleteCurrentView();
        if (mSticker != null) {
            StickerController.getInstance().removeSticker(mSticker.getIndex());
        } else {
            Logger2.i(EditFragment.class.getName(), " deleteSticker mSticker is null " + mSticker, new Object[0]);
        }
        fragment.pauseStickerSlide();
        fragment.onStickerChanged((StickerObject) null);
    }
}
