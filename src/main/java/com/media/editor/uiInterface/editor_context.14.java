package com.media.editor.uiInterface;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.badlogic.utils.Logger2;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.StickerEditor;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEMediaCredit;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.TemplateData;
import com.media.editor.view.SubtitleView;
import com.qihoo.qme_glue.ScreenCallback;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhBeauty;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhEnhancement;
import com.qihoo.vue.configs.QhFilter;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.internal.data.ConfigsCallback;
import com.qihoo.vue.internal.utils.ConvertDataUtils;
import common.event.EventBusHelper;
import java.util.AbstractList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class editor_context implements
        IPlayerControl, IEditorControl, IStickersControl,
        IFrameControl, ISettingControl, StickerEditor {
    /**
     * Written as #AARRGGBB, so the leading ff is full opacity.
     */
    public static final String BLACK_COLOR = "#ff000000";
    QhVideoEditor videoEditor;
    private static final String TAG = "editor_context";
    private static editor_context instance2;

    private int peVersion = 0;
    private int applyResolutionWidth;
    private List<TimedLabel> undoRedoList;

    /**
     * 多个资源列表容器
     */
    private Map<Integer, BaseSticker> stickerMap;
    private List<BaseAudioBean> audioList;

    List<MediaData> mediaList;

    boolean initialized;
    private int pendingCount;
    private long deleteAudioStartTime;
    /**
     * 特效
     */
    public QhEffectFilter effectFilter;
    private TemplateData templateData;

    static String cachedPath;

    /**
     * Deletes a sticker by its concrete type. Audio is handed to mOnEditPopListener, which must
     * then be non-null. Picture-in-picture and subtitle stickers are removed from
     * StickerController, and their view from mSubtitleView. An effect sticker only posts a
     * QualityEvent, and any other type is only logged.
     */
    private void deleteSticker(FrameSlideFragment mFrameSlideFragment, OnEditPopListener mOnEditPopListener, SubtitleView mSubtitleView, BothAudioSticker sticker) {
        boolean subtitleViewIndelete = false;
        Logger2.i("wjw02", "191119q-editor_context-deleteStickerAudio-01->");
        if (sticker instanceof BaseAudioBean) {
            Logger2.i("wjw02", "191119q-editor_context-deleteStickerAudio-音频->");
            //音频
            mOnEditPopListener.onDeleteAudio((BaseAudioBean) sticker);
        } else if (sticker instanceof PIPVideoSticker) {
            //画中画
            Logger2.i("wjw02", "191119q-editor_context-deleteStickerAudio-画中画->");
            subtitleViewIndelete = true;
            // Handed to StickerAudioManager before StickerController drops it by index.
            StickerAudioManager.getInstance().addSticker((PIPVideoSticker) sticker);
            StickerController.getInstance().removeSticker(sticker.getIndex());
        } else if (sticker instanceof SubtitleSticker) {
            //字幕
            Logger2.i("wjw02", "191119q-editor_context-deleteStickerAudio-字幕->");
            subtitleViewIndelete = true;
            onDataChanged(sticker);
            StickerController.getInstance().removeSticker(sticker.getIndex());
        } else if (sticker instanceof EffectSticker) {
            Logger2.i("wjw02", "191119q-editor_context-deleteStickerAudio-EffectSticker->");
            subtitleViewIndelete = false;
            EventbusEvents.QualityEvent qualityEvent = new EventbusEvents.QualityEvent();
            // The event carries the sticker's index in its quality field.
            qualityEvent.quality = sticker.getIndex();
            EventBusHelper.post(qualityEvent);
        } else {
            Logger2.i("wjw02", "191119q-editor_context-deleteStickerAudio-error->");
        }
        // Only picture-in-picture and subtitle deletions reach this loop, so mSubtitleView must be
        // non-null for those types.
        if (subtitleViewIndelete)
            for (int i = 0; i < mSubtitleView.getChildCount(); i++)
                try {
                    View view = mSubtitleView.getChildAt(i);
                    if (view instanceof SubtitleView.BaseChildView) {
                        // Matches by identity, not equals, so only the view holding this exact
                        // sticker object is removed.
                        if (((SubtitleView.BaseChildView) view).getBaseSticker() == sticker) {
                            mSubtitleView.removeView(view);
                            // Leaving right after removeView keeps the loop off children whose
                            // positions just shifted, so at most one view is removed.
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.i("wjw02", "191119q-editor_context-deleteStickerAudio-subtitleViewIndelete-e->" + e);
                }
    }

    private void removeSubtitleId(MediaData anchor, int id) {
        // An id of -1 means no subtitle id, so nothing is removed.
        if (anchor != null && id != -1) {
            List<Integer> mlstXunfeiSubtilteIds = anchor.mlstXunfeiSubtilteIds;
            if (mlstXunfeiSubtilteIds != null && mlstXunfeiSubtilteIds.size() > 0) {
                // Boxing with Integer.valueOf makes this remove the first element equal to id.
                // Passing the int would remove by position instead, and could throw or drop the
                // wrong subtitle.
                anchor.mlstXunfeiSubtilteIds.remove(Integer.valueOf(id));
            }
        }
    }

    /**
     * List of the subtitle (type 0) or chartlet (type 1) stickers found in the map at
     * construction. Any other type gives an empty list. Order follows the map's iteration. Writes
     * through this list also update the map by sticker index, but later changes to the map are not
     * seen by the list.
     */
    private class StickerListView extends AbstractList<BaseSticker> {
        List<BaseSticker> stickers = new LinkedList<>();
        private Map<Integer, BaseSticker> stickerMap;
        int listType;

        public StickerListView(Map<Integer, BaseSticker> map, int type) {
            this.stickerMap = map;
            this.listType = type;//0-text; 1-image
            for (Map.Entry<Integer, BaseSticker> baseStickerEntry : stickerMap.entrySet()) {
                BaseSticker sticker = baseStickerEntry.getValue();
                if (type == 0 && sticker instanceof SubtitleSticker) {
                    stickers.add(baseStickerEntry.getValue());
                } else if (type == 1 && sticker instanceof ChartletSticker) {
                    stickers.add(baseStickerEntry.getValue());
                }
            }
        }

        @Override
        public void add(int location, BaseSticker object) {
            stickers.add(location, object);
            Integer id = object.getIndex();
            // The map keeps one sticker per index. Adding a sticker whose index is already taken
            // replaces the mapped one, while the list keeps both.
            if (stickerMap.containsKey(id)) {
                stickerMap.remove(id);
            }
            stickerMap.put(id, object);
        }

        @Override
        public BaseSticker set(int location, BaseSticker object) {
            BaseSticker sticker = stickers.get(location);
            stickers.set(location, object);

            Integer id = object.getIndex();
            if (stickerMap.containsKey(id)) {
                stickerMap.remove(id);
            }
            stickerMap.put(id, object);

            return sticker;
        }

        @Override
        public int size() {
            return stickers.size();
        }

        @Override
        public BaseSticker get(int i) {
            return stickers.get(i);
        }

        @Override
        public BaseSticker remove(int index) {
            BaseSticker sticker = null;
            // An out-of-range index returns null and changes nothing instead of throwing.
            if (index >= 0 && index < size()) {
                sticker = stickers.get(index);
                if (sticker != null) {
                    // The map entry is keyed by the sticker's index, not by its position in this
                    // list.
                    stickerMap.remove(Integer.valueOf(sticker.getIndex()));
                }
                stickers.remove(index);
            }
            return sticker;
        }
    }

    /**
     * Orders effect filters by ascending beginTime. Equal times compare as 0, so a stable sort
     * keeps their original order. Comparing instead of subtracting avoids an int overflow on large
     * begin times. Null filters throw.
     */
    public static class EffectFilterComparator implements Comparator<QhEffectFilter> {
        @Override
        public int compare(QhEffectFilter object1, QhEffectFilter object2) {
            if (object1.beginTime < object2.beginTime) {
                return -1;
            } else if (object1.beginTime > object2.beginTime) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Pairs a JSON string with a time value. Entries of this type fill undoRedoList.
     */
    public class TimedLabel {
        String json = "";
        long timestamp = 0;

        public TimedLabel(String str, long time) {
            json = str;
            timestamp = time;
        }
    }

    /**
     * Takes the previous clip's end in axisRange[1] and overwrites the array with this clip's
     * start and end on the timeline. Callers walk the clips in order and feed each result back in,
     * as dumpTimeline does. Example: a previous end of 5000, a converted transition of 500 and a
     * real duration of 3000 give a start of 4500 and an end of 7500.
     */
    public void computeAxisRange(int index, MediaData hMediaData, long[] axisRange) {
        // Read before the array is overwritten at the end, because axisRange[1] is an input here
        // and an output below.
        long time_start = axisRange[1];

        long transition_duration;
        if (index > 0) {
            int mFrametransition = hMediaData.mFrametransition;
            if (mFrametransition > 0) {
                int mStartTransition = hMediaData.mStartTransition;
                // Only a clip after the first, with a positive transition not marked as the end
                // transition, is pulled back so it overlaps its predecessor by the transition's
                // length.
                if (mStartTransition != QhTransition.qh_transtion_end) {
                    transition_duration = ConvertDataUtils.convertTimeStamp(mFrametransition);
                    time_start = time_start - transition_duration;
                }
            }
        }

        // A transition longer than everything before it would give a negative start. The start is
        // clamped to 0, and the end is then measured from the clamped start.
        if (time_start < 0)
            time_start = 0;
        long time_end = time_start + hMediaData.getRealDuration();

        axisRange[0] = time_start;
        axisRange[1] = time_end;
    }

    private void logMediaAndSticker(MediaData hMediaData, BothAudioSticker iSticker) {
        try {
            Logger2.i("wjw02", "191119q-editor_context-log_MediaData->"
                    + "\n-getBindingId->" + hMediaData.getBindingId()
                    + "-beginTime->" + hMediaData.beginTime + "-endTime->" + hMediaData.endTime
                    + "-getRealDuration->" + hMediaData.getRealDuration()
                    + "\n");

            if (iSticker != null) {
                Logger2.i("wjw02", "191119q-editor_context-log_MediaData-->"
                        + "\n-getStartTime->" + iSticker.getStartTime()
                        + "-getEndTime->" + iSticker.getEndTime()
                        + "-getPlayOffsetTime->" + iSticker.getPlayOffsetTime()
                        + "-getBindingId->" + iSticker.getBindingId()

                        + "\n-self_startTime_to_md->" + iSticker.getBinding_self_startTime_to_md()
                        + "-self_endTime_to_md->" + iSticker.getBinding_self_endTime_to_md()
                        + "-self_startTime_to_axis->" + iSticker.getBinding_self_startTime_to_axis()
                        + "-self_endTime_to_axis->" + iSticker.getBinding_self_endTime_to_axis()
                        + "-self_startTime_to_self->" + iSticker.getBinding_self_startTime_to_self()
                        + "-self_endTime_to_self->" + iSticker.getBinding_self_endTime_to_self()

                        + "\n-md_startTime_to_md->" + iSticker.getBinding_md_startTime_to_md()
                        + "-md_endTime_to_md->" + iSticker.getBinding_md_endTime_to_md()
                        + "-md_startTime_to_axis->" + iSticker.getBinding_md_startTime_to_axis()
                        + "-md_endTime_to_axis->" + iSticker.getBinding_md_endTime_to_axis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 输出时间轴日志
     */
    public void dumpTimeline(FrameSlideFragment mFrameSlideFragment) {
        Logger2.w("wjw02", "191119q-editor_context-test_a--------------------------------------------->");
        try {
            Logger2.i("wjw02", "191279q-editor_context-test_a-mUndoRedo.size()->" + undoRedoList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.w("wjw02", "191119q-editor_context-test_a--------------------------------------------->\n\n");

        Logger2.i("wjw02", "191119q-editor_context-test_a->-getTotalDuration->" + this.getTotalDuration());

        // Replays computeAxisRange over mediaList, carrying each clip's end into the next, so the
        // logged positions include transition overlaps.
        int i = 0;
        long axis_start = 0;
        long axis_end = 0;
        long[] axis_pos = new long[2];
        for (MediaData hMediaData : mediaList) {
            axis_pos[0] = axis_start;
            axis_pos[1] = axis_end;
            editor_context.getInstance().computeAxisRange(i, hMediaData, axis_pos);
            axis_start = axis_pos[0];
            axis_end = axis_pos[1];

            Logger2.i("wjw02", "191119q-editor_context-test_a-index->" + (i++)
                    + "--------------------------------------------->>\n"
                    + "-startTime_to_axis->" + axis_start + "-endTime_to_axis->" + axis_end
                    + "-cutToFrameNum->" + hMediaData.cutToFrameNum
                    + "-hMediaData.cutToType->" + (hMediaData.cutToType >= 0)

                    + "\n-beginTime->" + hMediaData.beginTime + "-endTime->" + hMediaData.endTime
                    + "-in->" + hMediaData.in + "-out->" + hMediaData.out + "-time->" + hMediaData.time
                    + "-index->" + hMediaData.index
                    + "-mId->" + hMediaData.getId() + "-getBindingId->" + hMediaData.getBindingId()
            );
            int index_in = 0;
            Logger2.w("wjw02", "191119q-editor_context-test_a-get_bindingList().size()->" + hMediaData.get_bindingList().size());
            for (StickerObject object : hMediaData.get_bindingList()) {
                Logger2.w("wjw02", "191119q-editor_context-test_a-index_in->" + (index_in++)
                        + "-hStickerObject.getBindingId()->" + object.getBindingId()
                        + "\n-hStickerObject.getId()->" + object.getId());
            }
            Logger2.w("wjw02", "191119q-editor_context-test_a-mlstEffect.size()->" + hMediaData.mlstEffect.size());
        }

        Logger2.w("wjw02", "191119q-editor_context-test_a--------------------------------------------->");
        // The counter is reset for stickers but not for audio, so audio entries are numbered after
        // the stickers.
        i = 0;
        for (Map.Entry<Integer, BaseSticker> baseStickerEntry : stickerMap.entrySet()) {
            BaseSticker sticker = baseStickerEntry.getValue();
            Logger2.i("wjw02", "191119q-editor_context-test_a-index->" + (i++)
                    + "\n-getStartTime->" + sticker.getStartTime()
                    + "-getEndTime->" + sticker.getEndTime()
                    + "-getPlayOffsetTime->" + sticker.getPlayOffsetTime()
                    + "-getBindingId->" + sticker.getBindingId()

                    + "-getIndex->" + sticker.getIndex()
                    + "-getId->" + sticker.getId()

                    + "\n-self_startTime_to_md->" + sticker.getBinding_self_startTime_to_md()
                    + "-self_endTime_to_md->" + sticker.getBinding_self_endTime_to_md()
                    + "-self_startTime_to_axis->" + sticker.getBinding_self_startTime_to_axis()
                    + "-self_endTime_to_axis->" + sticker.getBinding_self_endTime_to_axis()
                    + "-self_startTime_to_self->" + sticker.getBinding_self_startTime_to_self()
                    + "-self_endTime_to_self->" + sticker.getBinding_self_endTime_to_self()

                    + "\n-md_startTime_to_md->" + sticker.getBinding_md_startTime_to_md()
                    + "-md_endTime_to_md->" + sticker.getBinding_md_endTime_to_md()
                    + "-md_startTime_to_axis->" + sticker.getBinding_md_startTime_to_axis()
                    + "-md_endTime_to_axis->" + sticker.getBinding_md_endTime_to_axis());
        }
        Logger2.w("wjw02", "191119q-editor_context-test_a--------------------------------------------->");
        for (BaseAudioBean bean : audioList) {
            Logger2.i("wjw02", "191119q-editor_context-test_a-index->" + (i++)
                    + "\n-getStartTime->" + bean.getStartTime()
                    + "-getEndTime->" + bean.getEndTime()
                    + "-getPlayOffsetTime->" + bean.getPlayOffsetTime()
                    + "-getBindingId->" + bean.getBindingId()

                    + "-getIndex->" + bean.getIndex()
                    + "-getId->" + bean.getId()

                    + "\n-self_startTime_to_md->" + bean.getBinding_self_startTime_to_md()
                    + "-self_endTime_to_md->" + bean.getBinding_self_endTime_to_md()
                    + "-self_startTime_to_axis->" + bean.getBinding_self_startTime_to_axis()
                    + "-self_endTime_to_axis->" + bean.getBinding_self_endTime_to_axis()
                    + "-self_startTime_to_self->" + bean.getBinding_self_startTime_to_self()
                    + "-self_endTime_to_self->" + bean.getBinding_self_endTime_to_self()

                    + "\n-md_startTime_to_md->" + bean.getBinding_md_startTime_to_md()
                    + "-md_endTime_to_md->" + bean.getBinding_md_endTime_to_md()
                    + "-md_startTime_to_axis->" + bean.getBinding_md_startTime_to_axis()
                    + "-md_endTime_to_axis->" + bean.getBinding_md_endTime_to_axis());
        }

        Logger2.w("wjw02", "191119q-editor_context-test_a--------------------------------------------->");
        Logger2.w("wjw02", "191119q-editor_context-test_a--------------------------------------------->");
        Logger2.i("wjw02", "191119q-editor_context-test_a->-mbUndoRedo->" + initialized + "-start_time_deleteStickerAudio->" + deleteAudioStartTime
                + "-mUndoRedo.size()->" + undoRedoList.size());
    }

    /**
     * Stores the filter as a fastjson string inside the org.json object, so a reader must parse
     * the value a second time. A JSONException is only printed, and the key is left unset.
     */
    public void writeEffectFilter(JSONObject overall) {
        try {
            overall.put("overallQhEffectFilter", JSON.toJSONString(this.effectFilter));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用效果滤镜
     */
    public void applyEffectFilter(QhEffectFilter dropEffect, EffectSticker bothAudioSticker) {
        // A null filter is ignored.
        if (dropEffect == null) {
            return;
        }
        // That one filter name is applied as an effect sticker. Every other filter goes through
        // applyEffectFilter2.
        if ("movit.naitang_effect".equals(dropEffect.filterName)) {
            getInstance().addEffectSticker(bothAudioSticker);
        } else {
            getInstance().applyEffectFilter2(dropEffect, bothAudioSticker);
        }
    }

    public void onDataChanged(Object object) {

    }

    @Override
    public void flip() {
    }

    @Override
    public void rotate() {

    }

    @Override
    public void updateBeauty(int type, QhBeauty beauty) {

    }

    @Override
    public void notifyResolution() {
    }

    public void loadConfigs(final ConfigsCallback callback) {

    }

    public void saveConfigs(final ConfigsCallback callback) {

    }

    public void onMounted() {
    }


    public void onUnmounted() {
    }

    public void clearState() {

    }

    public void release() {

    }

    @Override
    public void removeSufaceView() {

    }

    @Override
    public void checkTransition(int index) {

    }

    @Override
    public QhFilter getFilter() {
        return null;
    }

    public void setSpeed(double speed) {

    }

    @Override
    public void setEnhancement(QhEnhancement t, float value) {

    }

    @Override
    public void setFilter(QhFilter filter) {

    }

    @Override
    public void setMediaTrailer(QEMediaCredit mediaTrailer) {

    }

    @Override
    public void reset(boolean move) {

    }

    @Override
    public void stop() {

    }

    @Override
    public long position() {
        return 0;
    }

    @Override
    public QEMediaCredit getMediaTailer() {
        return null;
    }

    @Override
    public float getEnhancement(QhEnhancement type) {
        return 0;
    }

    @Override
    public void updateTransitionNotifyAll() {

    }

    @Override
    public void setAudioBeans(List<BaseAudioBean> audioBeans) {

    }

    public void addAudioBeans(List<BaseAudioBean> audioBeans) {

    }

    @Override
    public BaseAudioBean splitAudioBean(BaseAudioBean aBean, long start) {
        return null;
    }

    /**
     * Without a videoEditor nothing happens and the callback is never called.
     */
    public void getCaptureImage(int n, Long mClickFrameTime, ScreenCallback callback) {
        if (this.videoEditor != null) {
            this.videoEditor.getCaptureImage(n, mClickFrameTime, callback);
        }
    }

    public enum UpdateBindingPositionType {
        Normal,
        MdClip,
        MdExchange,
        MdSplit,
        MdCopy,
        MdDelete,
        CutTo,
        SpeedChange,
        SubtitleClip,
        SubtitleSplit,
        SubtitleMove
    }

    public enum BindingType {
        NewAdd,
        SubtitleMove,
        MdClip,
        Recover,
        SpeedChange,
        TargetMd
    }

}
