/*
 * Applies effects to the native playlists that the holder's QhVideoEditor owns. Picture-in-picture
 * overlays each get their own sticker playlist and clip, plus an attachment-align filter and a
 * blend setting. LUT and keyframed effects go on the main playlist, and template effects go on a
 * media clip. For a pip, addPip or updateOrAddPip picks an attachment file by aspect ratio, copies
 * the sticker's times into the effect beans, creates or reuses the sticker clip, sets its in/out
 * and position, then adds the filter and blend and refreshes. Ids handed back by the native
 * filters and clips are written into the beans, so later update and delete calls can find them
 * again.
 */
package com.media.editor.uiInterface;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.EffectSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.internal.utils.ConvertDataUtils;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own beyond the editor and list references taken from the holder; every
 * native change goes through videoEditor.
 */
public class EffectClipEditor {

    /**
     * Read from holder.editor once in the constructor, so if the holder later gets a different
     * editor, this object keeps using the old one.
     */
    QhVideoEditor videoEditor;
    protected List<MediaData> mediaList;
    private ClipEditor holder;

    /**
     * Only captures references; it does not touch the native playlists, so constructing this
     * object has no side effects on the editor.
     */
    public EffectClipEditor(ClipEditor holder) {
        this.holder = holder;
        videoEditor = holder.editor;
        mediaList = holder.mediaList;
    }

    private void updatePipBlend(QhEffectFilter.EffectProjectBean.PipListBean pipListBean, boolean needUpdate) {
        // A pip with no layer_blend keeps whatever blend its playlist already has.
        if (pipListBean.layer_blend == null) {
            return;
        }
        String type = pipListBean.layer_blend.type;
        String intensity = pipListBean.layer_blend.intensity;
        // Both strings must be present. If either is non-numeric, Integer.valueOf throws, the
        // catch logs it, and no blend is applied.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(intensity)) {
            try {
                int blendType = Integer.valueOf(type);
                int blendIntensity = Integer.valueOf(intensity);
                // Negative blend types are clamped to 0. For example, type "-3" with intensity
                // "80" becomes updateBlend(0, "80", needUpdate).
                blendType=blendType<0?0:blendType;
                PlayList pipPlayList = videoEditor.getJniStickerPlayList(pipListBean.id);
                if (pipPlayList != null) {
                    // The intensity is rebuilt from the parsed int, so a value such as "080"
                    // reaches the native side as "80".
                    pipPlayList.updateBlend(blendType,""+blendIntensity , needUpdate);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Always builds a new sticker playlist (isAdd is true), and chooses the attachment by the
     * export resolution ratio rather than the on-screen surface size.
     */
    public void addPip(EffectSticker effectSticker, QhEffectFilter mQhEffectFilter, QhEffectFilter.EffectProjectBean.PipListBean pipListBeans, boolean needUpdate) {
        Logger2.i("200528e-EffectClipEditor-addPip-01");
        if (pipListBeans == null) {
            return;
        }
        QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean attachmentAlignBean = pipListBeans.attachment_align;
        // A pip needs an attachment_align block with at least one candidate path, and a sticker to
        // take its times from.
        if (attachmentAlignBean == null || effectSticker == null || attachmentAlignBean.attachment_path == null || attachmentAlignBean.attachment_path.size() <= 0) {
            return;
        }
        // A zero resolution height gives an infinite or NaN ratio. findClosestIndex matches
        // nothing for that ratio, so the path comes back empty.
        String attachment = getAttachmentPath(
                VideoSettingController.getInstance().getResolutionWidth() * 1.0f
                        / VideoSettingController.getInstance().getResolutionHeight(), attachmentAlignBean);
        if (!FileUtil.isFileExist(attachment)) {
            return;
        }
        // The effect spans the sticker's absolute times, while the pip's own range is relative.
        // For example, a sticker at 2000–5000 gives the effect 2000–5000 and the pip 0–3000.
        mQhEffectFilter.beginTime = effectSticker.getStartTime();
        mQhEffectFilter.endTime = effectSticker.getEndTime();
        pipListBeans.beginTime = 0;
        pipListBeans.endTime = mQhEffectFilter.endTime - mQhEffectFilter.beginTime;

        long startTime = mQhEffectFilter.beginTime;
        // A sticker stored on the filter wins over the argument for the timeline start position.
        if (mQhEffectFilter.effectSticker != null && mQhEffectFilter.effectSticker instanceof EffectSticker) {
            startTime = ((EffectSticker) mQhEffectFilter.effectSticker).getStartTime();
        }
        // Must run first, because it writes the new clip id into pipListBeans.id. The align
        // filter, blend and refresh below all look the pip up by that id.
        updateOrAddPipVideo(mQhEffectFilter, mQhEffectFilter.showName, startTime, pipListBeans,attachment, needUpdate,true);
        updateAttachmentAlignFilter(pipListBeans.id, attachmentAlignBean, needUpdate);
        // The blend is applied without an immediate update; the refreshPip call right after
        // performs the single update.
        updatePipBlend(pipListBeans,false);
        refreshPip(pipListBeans.id,mQhEffectFilter.showName);

        Logger2.i("200528e-EffectClipEditor-addPip-99-path:" + attachment);
    }

    public void refreshPlayList(){
        // Updates the main playlist only; sticker playlists are refreshed separately through
        // refreshPip.
        if(videoEditor!=null && videoEditor.getJniPlayList()!=null){
            videoEditor.getJniPlayList().update();
        }
    }

    private void refreshPip(String pipId, String showName) {
        if (TextUtils.isEmpty(pipId)) {
            return;
        }
        // An id with no sticker playlist is ignored without an error.
        PlayList pipPlaylist = videoEditor.getJniStickerPlayList(pipId);
        if (pipPlaylist != null) {
            Logger2.d("mtest","pipUpadate  pipid: "+pipId+"  effectName: "+showName);
            pipPlaylist.update();
        }
    }

    /**
     * 添加pip 属性
     */
    private void updateAttachmentAlignFilter(String playlistId, QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean attachmentAlignBean,boolean update) {
        if (TextUtils.isEmpty(playlistId)) {
            return;
        }
        // Works only on an existing sticker clip. When the clip is missing, nothing is created and
        // the bean id is left as it was.
        Clip clip= videoEditor.getStickerClip(playlistId);
        if (clip != null) {
            boolean newFilter = false;
            Filter afilter=null;
            // A positive stored id means the filter was made earlier, so it is reused instead of
            // adding a second align filter.
            int fid= ClipEditor.parseIntOrDefault(attachmentAlignBean.id);
            if(fid>0){
                 afilter=clip.findFilterById(fid);
            }
            if (afilter == null) {
                // Falls back to creating a new filter when the stored id is not positive or no
                // longer resolves on this clip.
                afilter = clip.createFilter("movit.attachment_align");
                newFilter = true;
            }
            if (newFilter) {
                if (afilter==null){
                    Logger2.e("mtest","updateOrAddPIPAttachmentAlignFilter 失败 filter is null");
                    return;
                }
                // Storing the native id in the bean lets the next call find this filter by id
                // rather than create another one.
                String attachment_align_id = afilter.getId();
                attachmentAlignBean.id = attachment_align_id;
            }
        }
    }

    /**
     * Unlike addPip, this reuses an existing sticker playlist when pipListBean.id still resolves.
     * It returns true only when a new playlist had to be created.
     */
    public boolean updateOrAddPip(EffectSticker effectSticker, QhEffectFilter mQhEffectFilter, QhEffectFilter.EffectProjectBean.PipListBean pipListBean, boolean needUpdate) {
        Logger2.i("200528e-EffectClipEditor-updateOrAddPip-01");
        if (pipListBean == null || effectSticker == null) {
            return false;
        }
        QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean attachmentAlignBean = pipListBean.attachment_align;
        if (attachmentAlignBean == null) {
            return false;
        }
        if (attachmentAlignBean.attachment_path == null || attachmentAlignBean.attachment_path.size() <= 0) {
            return false;
        }
        // The visible surface size is preferred for matching the attachment ratio. The export
        // resolution is used only when the surface is not laid out yet and reports 0.
        int areaWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int areaHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        if (areaWidth == 0 || areaHeight == 0) {
            areaWidth = VideoSettingController.getInstance().getResolutionWidth();
            areaHeight = VideoSettingController.getInstance().getResolutionHeight();
        }
        // With no usable area at all, the user is told by toast and nothing is changed.
        if (areaWidth == 0 || areaHeight == 0) {
            ToastUtils.showToast("添加特效失败 获取编辑区大小为0");
            return false;
        }
        String attachment = getAttachmentPath(areaWidth * 1.0f / areaHeight, attachmentAlignBean);
        if (!FileUtil.isFileExist(attachment)) {
            return false;
        }
        mQhEffectFilter.beginTime = effectSticker.getStartTime();
        mQhEffectFilter.endTime = effectSticker.getEndTime();
        pipListBean.beginTime = 0;
        // Same relative timing as addPip: the pip starts at 0 and lasts as long as the sticker.
        pipListBean.endTime = mQhEffectFilter.endTime - mQhEffectFilter.beginTime;

        // Takes the timeline start straight from the sticker passed in, without checking the
        // filter's own stored sticker.
        long startTime = effectSticker.getStartTime();
        // needUpdate is passed through; the false flag selects the update-or-create path.
        boolean newVideo = updateOrAddPipVideo(mQhEffectFilter, mQhEffectFilter.showName, startTime, pipListBean,attachment, needUpdate,false);
        updateAttachmentAlignFilter(pipListBean.id, attachmentAlignBean, needUpdate);
        updatePipBlend(pipListBean,false);
        refreshPip(pipListBean.id, mQhEffectFilter.showName);

        Logger2.i("200528e-EffectClipEditor-updateOrAddPip-99-path:" + attachment);
        return newVideo;
    }

    private void updatePipVideo(QhEffectFilter filter, String showName, long startTime, QhEffectFilter.EffectProjectBean.PipListBean pipListBean, boolean needLoop, boolean needUpdate) {
        // Looks up the clip before the filter check; with no clip for the id, the method does
        // nothing.
        Clip clip = videoEditor.getStickerClip(pipListBean.id);
        if (filter == null) {
            return;
        }
        if (clip != null) {
            double loop_num = 1;
            Logger2.i("wjw02", Logger2.mark ? "200528e--EffectClipEditor-updatePIPVideoImpl-1-bean.getDuration()->" + pipListBean.getDuration() : "");
            long startOffsetTime = pipListBean.startOffsetTime;
            // An offset past the end is pulled back to 40 below the duration, floored at 0. For
            // example, offset 1500 with duration 1000 gives 960, and a duration of 30 gives 0.
            if (startOffsetTime > pipListBean.getDuration()) {
                startOffsetTime = Math.max(0, pipListBean.getDuration() - 40);
            }
            Logger2.i("wjw02", Logger2.mark ? "200528e--EffectClipEditor-updatePIPVideoImpl-2-bean.getDuration()->" + pipListBean.getDuration() : "");
            int in = ConvertDataUtils.convertFrameIndex(startOffsetTime);
            int out = in;
            // out is the start frame plus the duration measured in frames, so the range always
            // covers the pip's full duration before looping.
            out += ConvertDataUtils.convertFrameIndex(pipListBean.getDuration());
            // Normalizing keeps in at 0 or above and out above in before they reach the native
            // clip.
            int[] inOutNew=EffectClipEditor.normalizeInOut(in,out);
            if (inOutNew[0] == -1 || inOutNew[1] == -1){
                //特效设置失败
                return;
            }
            in =inOutNew[0];
            out =inOutNew[1];
            // This is the pip's position on the main timeline, separate from in/out, which select
            // the part of the source that plays.
            int start_frame = ConvertDataUtils.convertFrameIndex(startTime);
            if (pipListBean.loop && needLoop) {
                float org_frames = ConvertDataUtils.convertFrameIndex(pipListBean.orgDuration);
                if (org_frames > 0) {
                    // The loop count is the span divided by one pass of the source. For example, a
                    // 90-frame span over a 30-frame source gives 3.0, and loop mode is turned on
                    // with that count.
                    loop_num = (out - in) / org_frames;
                    Logger2.i("wjw02", Logger2.mark ? "200528e--EffectClipEditor-updatePIPVideoImpl-loop_num->" + loop_num : "");
                    if (loop_num > 1) {
                        clip.setLoopMode(true, false, loop_num);
                        // When looping, out is capped at the source length so a single pass is
                        // trimmed and the loop count supplies the rest.
                        if (out > org_frames) {
                            out = (int) org_frames;
                        }
                    } else {
                        // A span that fits inside one pass of the source needs no looping, so loop
                        // mode is switched off.
                        clip.setLoopMode(false, false, 1);
                    }
                }
            } else {
                // displayId is the timeline frame where the pip would end. When it misses the
                // effect's end frame by exactly one frame either way, out is nudged to match. For
                // example, start 60, in 0, out 91 gives 151 against an end frame of 150, so out
                // becomes 90.
                int displayId = start_frame + out - in;
                if (displayId - ConvertDataUtils.convertFrameIndex(filter.endTime) == 1) {
                    out = out - 1;
                } else if (displayId - ConvertDataUtils.convertFrameIndex(filter.endTime) == -1) {
                    out = out + 1;
                }
            }
            // The range is set first and the position second; clip.update then applies both
            // together.
            setPipStickerShowRange(in, out, start_frame, clip, needUpdate);
            clip.update();
        }
    }


    public void addOrUpdateOldEffect(EffectSticker mEffectSticker, boolean needUpdate) {
        Logger2.i("200528e-EffectClipEditor-addOrUpdateOldEffect-01");
        // With no sticker or no attached QhEffectFilter, there is nothing to key.
        if (mEffectSticker == null || mEffectSticker.getQhEffectFilter() == null) {
            return;
        }

        QhEffectFilter mQhEffectFilter = mEffectSticker.getQhEffectFilter();
        // A downloaded effect (movit.lut, movit.flash) keys no old effect: one whose project is
        // not on the device yet (a template opened before it came down) has nothing to put on.
        if (mQhEffectFilter.filterName == null || mQhEffectFilter.filterName.equals("") || mQhEffectFilter.effect == null) {
            return;
        }
        // Times become frames at QhElement.FPS, and the int cast truncates any fraction of a
        // frame.
        int startFrame = ((int) QhElement.ms_to_frame(mEffectSticker.getStartTime(), QhElement.FPS));
        int endFrame = ((int) QhElement.ms_to_frame(mEffectSticker.getEndTime(), QhElement.FPS));
        StringBuilder sb = new StringBuilder();
        // Builds a keyframe list of the form "start =ordinal;end=ordinal;end+1=0;". For example,
        // frames 30 and 60 with ordinal 2 give "30 =2;60=2;61=0;", which switches the effect off
        // on the frame after the end.
        sb.append(startFrame).append(" =").append(mQhEffectFilter.effect.ordinal()).append(";");
        sb.append(endFrame).append("=").append(mQhEffectFilter.effect.ordinal()).append(";");
        sb.append((endFrame + 1)).append("=0;");
        String str = sb.toString();
        Logger2.i(Logger2.silent ? "" : "200528e-EffectClipEditor-addOrUpdateOldEffect-str:" + str);
        Logger2.i(Logger2.silent ? "" : "200528e-EffectClipEditor-addOrUpdateOldEffect-startFrame:" + startFrame + "-endFrame:" + endFrame);

        PlayList playList = videoEditor.getJniPlayList();
        if (playList == null) {
            return;
        }
        // The filter is found by the id saved on the effect. A new one is created when that id no
        // longer resolves, or when need_add asks for a fresh filter.
        Filter mFilter = playList.findFilterById(mQhEffectFilter.filterId);
        String lutMapStr = mQhEffectFilter.lutMap;
        if (mFilter == null || mEffectSticker.getQhEffectFilter().need_add) {
            String oldEffectName = mQhEffectFilter.filterName;
            if (ImageUtils.isYuvLibAvailableCheck()) {
                if (!"movit.effect_noise".equals(oldEffectName) && !"movit.filter_tt_test".equals(oldEffectName) && !"movit.filter_interstellar".equals(oldEffectName)) {
                    if ("movit.effect_tv".equals(oldEffectName)) {
                    }
                }
            }
            mFilter = playList.createFilter(oldEffectName);
        }

        // The id is saved back so that removeFilterEffect and later calls reach this same filter.
        mQhEffectFilter.filterId = ClipEditor.parseIntOrDefault(mFilter.getId());
        mFilter.set("type", str);
        mFilter.set("intensity", String.valueOf(mQhEffectFilter.getDbIntensity()));
        // When lutMap is empty, lut_map is not set, so the filter keeps any value it already had.
        if (!TextUtils.isEmpty(lutMapStr)) {
            mFilter.set("lut_map", lutMapStr);
        }
        // The in/out range matches the keyframe span. The trailing "=0" frame lies just past out.
        mFilter.setInAndOut(startFrame, endFrame);
        if (needUpdate) {
            mFilter.update();
        }

        Logger2.i("200528e-EffectClipEditor-addOrUpdateOldEffect-99");
    }


    /**
     * 设置画中画片段展示区间
     */
    private void setPipStickerShowRange(int in, int out, int start_frame, Clip clip, boolean needUpdate) {
        // in/out trim the source clip, while start_frame places it on the timeline.
        Logger2.i("wjw02", Logger2.mark ? "200528e--EffectClipEditor-setPipStickerShowRange-start_frame->" + start_frame + "-in->" + in + "-out->" + out : "");
        if (clip == null) {
            return;
        }
        // The range is set before the position; needUpdate decides whether the trim is pushed
        // right away.
        clip.setInAndOut(in, out, needUpdate);
        clip.setPlaylistPosition(start_frame, true);
    }


    public void refreshLater() {
        // Updates the main playlist now, then posts a RefreshHolderTask that wraps this editor to
        // run on the main thread after 500 ms.
        refreshPlayList();
        Handler handler=new Handler(Looper.getMainLooper());
        handler.postDelayed(new RefreshHolderTask(this),500);
    }

    public void deleteLutEffect(QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean filterBean, boolean requiredRefresh) {
        Logger2.i("200528e-EffectClipEditor-deleteLutEffectImpl-01");

        if (filterBean == null) {
            return;
        }
        if (TextUtils.isEmpty(filterBean.name)) {
            return;
        }
        try {
            // An id of -1 means the LUT filter was never created, so there is nothing to remove.
            int filterId=filterBean.getId();
            if(filterId==-1){
                return;
            }
            // A null main playlist or an unexpected native failure throws inside the try, where it
            // is logged and swallowed.
            Filter filter = videoEditor.getJniPlayList().findFilterById(filterId);
            if (filter == null || filter.getId().isEmpty()) {
                return;
            }
            if (filterId >= 0) {
                // The remove flag is set on the filter before it is taken out of the playlist by
                // id.
                filter.setRemoveFlag(true);
                videoEditor.getJniPlayList().removeFilter(filterId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.i("200528e-EffectClipEditor-deleteLutEffectImpl-99");
    }

    public void deletePip(QhEffectFilter.EffectProjectBean.PipListBean pipListBeans, boolean needUpdate) {
        Logger2.i("200528e-EffectClipEditor-deletePip-01");
        if (pipListBeans == null) {
            return;
        }
        // The order matters. The blend and the align filter are found through the pip's playlist
        // and clip, which deletePipVideo removes last. needUpdate is not passed on: all three
        // steps run without an immediate update.
        resetPipBlend(pipListBeans.id,false);
       removeClipFilter(pipListBeans.id, "movit.attachment_align");
        deletePipVideo(pipListBeans.id, false);
        Logger2.i("200528e-EffectClipEditor-deletePip-99");
    }

    /**
     * 删除融合模式设置
     */
    private void resetPipBlend(String playListId, boolean updateImmediately) {
        if (TextUtils.isEmpty(playListId)) {
            return;
        }
        try {
            PlayList pipPlayList = videoEditor.getJniStickerPlayList(playListId);
            if (pipPlayList != null) {
                // Resetting means blend type 0 at intensity "100", the same values updatePipBlend
                // would send for type 0 at full intensity.
                pipPlayList.updateBlend(0,"100" , updateImmediately);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addOrUpdateTemplateEffects(MediaData mediaData, boolean needUpdate) {
        // Each template effect is applied in list order; a null or empty list does nothing.
        // mediaData itself must not be null.
        if (mediaData.templateEffects != null && mediaData.templateEffects.size() > 0) {
            for (int i = 0; i < mediaData.templateEffects.size(); i++) {
                addOrUpdateTemplateEffect(mediaData, mediaData.templateEffects.get(i), needUpdate);
            }
        }
    }

    /**
     * 删除画中画
     */
    private void deletePipVideo(String playlistId, boolean needUpdate) {
        if (TextUtils.isEmpty(playlistId)) {
            return;
        }
        // A clip with an empty id is left alone, and so is its playlist.
        Clip clip = videoEditor.getStickerClip(playlistId);
        if (clip != null&& !clip.getId().isEmpty()) {
            int sid=ClipEditor.parseIntOrDefault(clip.getId());
            if(sid>=0) {
                Logger2.d("mtest","deletePipVideo  playlistId: "+playlistId);
                // The clip is removed from its sticker playlist first, then the playlist itself is
                // removed from the editor.
                videoEditor.getJniStickerPlayList(playlistId).removeClip(sid);
            }
            videoEditor.removePlaylist(videoEditor.getJniStickerPlayList(playlistId));
            // The deferred refresh runs on the main thread 500 ms later, and only when asked for;
            // deletePip always passes false here.
            if(needUpdate) {
                Handler handler=new Handler(Looper.getMainLooper());
                handler.postDelayed(new DeletePipRefreshTask(this),500);
            }
        }
    }

    /**
     * 移除画中画片段上的指定滤镜
     */
    private void removeClipFilter(String playlistId, String filterName) {
        if (TextUtils.isEmpty(playlistId) || TextUtils.isEmpty(filterName)) {
            return;
        }
        try {
            Clip clip = videoEditor.getStickerClip(playlistId);
            if (clip == null) {
                return;
            }
            // The filter is looked up by name on the pip clip, so this removes the one findFilter
            // returns for that name.
            Filter filter = clip.findFilter(filterName);
            if (filter == null || filter.getId().isEmpty()) {
                return;
            }
            int id= ClipEditor.parseIntOrDefault(filter.getId());
            if(id>=0) {
                // As elsewhere, the remove flag is set before the filter is removed by id.
                // Failures are logged and swallowed.
                filter.setRemoveFlag(true);
                clip.removeFilter(id);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 添加LUT特效
     */
    public void updateOrAddLutEffect(EffectSticker effectSticker, QhEffectFilter mQhEffectFilter, QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean filterBean, boolean needUpdate, boolean createFilter) {
        Logger2.i("200528e-EffectClipEditor-updateOrAddLutEffectImpl-01");
        if (filterBean == null) {
            return;
        }
        if (TextUtils.isEmpty(filterBean.name)) {
            return;
        }
        // Without a main playlist there is nowhere to put the LUT, so the call returns early.
        if (videoEditor.getJniPlayList() == null) {
            return;
        }

        boolean newFilter = false;
        Filter filter=null;
        // createFilter forces a new filter. Otherwise the one stored in filterBean.id is reused
        // when the id is positive and still resolves, and need_add is not set.
        if(createFilter){
            filter = videoEditor.getJniPlayList().createFilter(filterBean.name);
            if (filter == null) {
                return;
            }
            newFilter=true;
        }else {
            int id=ClipEditor.parseIntOrDefault(filterBean.id);
            if(id>0){
               filter=videoEditor.getJniPlayList().findFilterById(id);
            }
            if (filter == null || mQhEffectFilter.need_add) {
                filter = videoEditor.getJniPlayList().createFilter(filterBean.name);
                if (filter == null) {
                    return;
                }
                newFilter = true;
            }
        }

        // Each named parameter is copied to the filter in order. A "path" parameter is copied only
        // when its value names a file that exists.
        if (filterBean.filterParasList != null && filterBean.filterParasList.size() > 0) {
            for (int i = 0; i < filterBean.filterParasList.size(); i++) {
                QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean.FilterParasBean filterParasBean = filterBean.filterParasList.get(i);
                if (filterParasBean == null) {
                    continue;
                }
                // 处理自定义LUT
                boolean path = "path".equals(filterParasBean.type);
                if (path) {
                    if (TextUtils.isEmpty(filterParasBean.value) || !new File(filterParasBean.value).exists() || TextUtils.isEmpty(filterParasBean.name)) {
                        continue;
                    }
                }
                if (TextUtils.isEmpty(filterParasBean.name)) {
                    continue;
                }
                filter.set(filterParasBean.name, filterParasBean.value);
            }
        }

        // The range follows the sticker's start and end, converted to frames and normalized.
        int in = ConvertDataUtils.convertFrameIndex(effectSticker.getStartTime());
        int out = ConvertDataUtils.convertFrameIndex(effectSticker.getEndTime());
        int[] inOutNew=EffectClipEditor.normalizeInOut(in,out);
        if (inOutNew[0] == -1 || inOutNew[1] == -1){
            //特效设置失败
            return;
        }
        in =inOutNew[0];
        out =inOutNew[1];
        filter.setInAndOut(in, out);
        Logger2.i("wjw02", Logger2.mark ? "200528e--EffectClipEditor-updateOrAddLutEffectImpl-in->" + in + "-out->" + out + "-during->" + (effectSticker.getEndTime() - effectSticker.getStartTime()) : "");
        // Intensity is set after the parameter loop, so it overrides any "intensity" entry in
        // filterParasList.
        filter.set("intensity", String.valueOf(mQhEffectFilter.getDbIntensity()));
        if(newFilter){
            try {
                // The new id is round-tripped through Integer. A non-numeric id throws, and the
                // bean keeps its previous id.
                filterBean.id = ""+Integer.valueOf(filter.getId());
            }catch (Exception e){
            }
        }
        // Without needUpdate, every change above waits for a later filter or playlist update.
        if (needUpdate) {
            filter.update();
        }
        Logger2.i("200528e-EffectClipEditor-updateOrAddLutEffectImpl-99");
    }

    private boolean updateOrAddPipVideo(QhEffectFilter mQhEffectFilter, String showName, long startTime, QhEffectFilter.EffectProjectBean.PipListBean pipListBean, String path, boolean needUpdate, boolean isAdd) {
        if (pipListBean == null) {
            return false;
        }
        Clip mClip = null;
        boolean newPlaylist = false;
        // isAdd skips the lookup and always creates a playlist. Otherwise one is created only when
        // pipListBean.id has no sticker playlist.
        if (isAdd) {
            Logger2.i("200528e-EffectClipEditor-updateOrAddPIPVideoToImpl-isAdd");
            newPlaylist = true;
        } else {
            PlayList playListPIP = videoEditor.getJniStickerPlayList(pipListBean.id);
            Logger2.i("200528e-EffectClipEditor-updateOrAddPIPVideoToImpl-playListPip:" + playListPIP + "-pipListBean.id:" + pipListBean.id);
            if (playListPIP != null) {
                // 若已存在，则直接更新参数
            } else {
                newPlaylist = true;
            }
        }

        if (newPlaylist) {
            // The new clip's id becomes the pip's id, which every later lookup by pipListBean.id
            // depends on.
            mClip = videoEditor.addPIPStickerToPlayList(path, false, needUpdate);
            if(mClip!=null){
                pipListBean.id = mClip.getId();
            }
            videoEditor.getJniStickerPlayList(pipListBean.id);
        }
        boolean loop = false;
        // Looping needs the source length. A non-positive orgDuration is filled in from the file's
        // media info, but only for files of type "video"; other files never loop.
        if (pipListBean.loop) {
            if (pipListBean.orgDuration <= 0) {
                if(!TextUtils.isEmpty(path)){
                    String type = FileUtil.getFileType(path);
                    if ("video".equals(type)) {
                        pipListBean.orgDuration = FileUtil.getMediaInfo(path).duration;
                        loop = true;
                    }
                }
            } else {
                loop = true;
            }
        }
        // Always passes false for needUpdate, leaving the refresh to the callers, who run
        // refreshPip afterwards.
        updatePipVideo(mQhEffectFilter, showName, startTime, pipListBean, loop, false);
        return newPlaylist;
    }

    /**
     *  过滤in out
     *  防止in<0  out<=in
     */
    public static int[] normalizeInOut(int in, int out) {
        // The result keeps in at 0 or above and out above in, except when in + 2 overflows. For
        // example, (-1,-1) gives [0,2], (10,10) gives [10,12], and (-5,3) gives [0,3].
        int[] returnOut = new int[]{in, out};
        // This first step clamps only -1 to 0; any lower in is left for the second pass below.
        if (in> -2 && in < 0) {
            in = 0;
        }
        // A non-positive out, or one not past in, is set to two frames after in.
        if (out<=0 || (out - in <= 0)) {
            out = in + 2;
        }
        returnOut[0] = in;
        returnOut[1] = out;
        // This second pass catches an in still below 0, logs it, clamps it to 0, and moves out
        // past it again. For example, (-5,-7) becomes [0,2].
        if (in < 0 || out<=0 || out - in <= 0) {
            Logger2.e("mtest", "特效设置filter失败，in out 有错 in: " + in + " out: " + out);
            if (in < 0) {
                in = 0;
            }
            if (out <= in) {
                out = in + 2;
            }
            returnOut[0] = in;
            returnOut[1] = out;

        }
        return returnOut;
    }

    /**
     * 获取画中画视频文件
     */
    private String getAttachmentPath(float areaRatio, QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean alignBean) {
        if (alignBean == null) {
            return "";
        }
        if (alignBean.attachment_path == null || alignBean.attachment_path.size() <= 0) {
            return "";
        }
        // al and dataList are filled together, only after both parts parse, so each index in one
        // matches the same index in the other.
        ArrayList<Float> al = new ArrayList<>();
        ArrayList<String> dataList = new ArrayList<>();
        for (QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean.AttachmentPathBean path : alignBean.attachment_path) {
            if (path == null || TextUtils.isEmpty(path.data) || TextUtils.isEmpty(path.type)) {
                continue;
            }
            // Each candidate's type must be "w:h" with two integers. For example, "16:9" gives a
            // ratio of about 1.778; malformed entries are skipped.
            if (!path.type.contains(":")) {
                continue;
            }
            String[] rates = path.type.split(":");
            if (rates.length != 2) {
                continue;
            }
            try {
                int width = Integer.valueOf(rates[0]);
                int height = Integer.valueOf(rates[1]);
                float ratio = width * 1.0f / height;
                al.add(ratio);
                dataList.add(path.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If no candidate parses, or the area ratio is unusable, the method returns an empty path.
        int areaIndex = findClosestIndex(areaRatio, al);
        if (areaIndex == -1) {
            return "";
        }
        return dataList.get(areaIndex);
    }

    /**
     * 找到最接近地index
     */
    private int findClosestIndex(float ration, ArrayList<Float> al) {
        int resultIndex = -1;
        // A non-positive ratio matches nothing.
        if (ration <= 0) {
            return resultIndex;
        }
        if (al != null && al.size() > 0) {
            // The candidate with the smallest absolute difference wins, and the strict "<" keeps
            // the first one on ties. For example, 1.5 against [1.778, 0.5625, 1.0] gives
            // differences of 0.278, 0.9375 and 0.5, so index 0 is chosen.
            float cha = 10000;
            for (int i = 0; i < al.size(); i++) {
                Float value = al.get(i);
                float temp = Math.abs(ration - value);
                if (temp < cha) {
                    cha = temp;
                    resultIndex = i;
                }
            }
        }
        return resultIndex;
    }

    public boolean addEffect(MediaData data, boolean needUpdate) {
        Logger2.i("200528e-EffectClipEditor-addEffectImpl-lala-01");

        List<QhEffectFilter> mlstEffect = data.mlstEffect;
        // Only the last effect in the list is applied; an empty list returns false.
        if (mlstEffect.size() < 1) {
            return false;
        }
        QhEffectFilter mQhEffectFilter = mlstEffect.get(mlstEffect.size() - 1);

        StringBuilder sb = new StringBuilder();
        int startFrame = (ClipEditor.toFrameIndex(mQhEffectFilter.beginTime, data));
        // Writes a single keyframe, "start=ordinal", with no end entry, into the shared
        // "movit.naitang_effect" filter.
        sb.append(startFrame).append("=").append(mQhEffectFilter.effect.ordinal());
        String str = sb.toString();
        PlayList playList = videoEditor.getJniPlayList();
        if (playList != null) {
            Filter mFilter = playList.findFilter("movit.naitang_effect");
            // The filter is found by name, so one filter serves every call unless need_add asks
            // for a new one.
            if (mFilter == null || mQhEffectFilter.need_add) {
                mFilter = playList.createFilter("movit.naitang_effect");
            }
            mFilter.set("type", str);
            if (needUpdate) {
                mFilter.update();
            }
        }

        Logger2.i("200528e-EffectClipEditor-addEffectImpl-lala-99");
        // Returns true even when there is no main playlist and nothing was applied.
        return true;
    }

    public void addOldEffect(EffectSticker mEffectSticker, boolean needUpdate) {
        Logger2.i("200528e-EffectClipEditor-addOldEffect-01");
        if (mEffectSticker == null || mEffectSticker.getQhEffectFilter() == null) {
            return;
        }

        QhEffectFilter mQhEffectFilter = mEffectSticker.getQhEffectFilter();
        // Follows the same keyframe-string and filter-lookup steps as addOrUpdateOldEffect, but
        // never sets lut_map.
        if (mQhEffectFilter.filterName == null || mQhEffectFilter.filterName.equals("")) {
            return;
        }

        int startFrame = ((int) QhElement.ms_to_frame(mEffectSticker.getStartTime(), QhElement.FPS));
        int endFrame = ((int) QhElement.ms_to_frame(mEffectSticker.getEndTime(), QhElement.FPS));
        StringBuilder sb = new StringBuilder();
        sb.append(startFrame).append(" =").append(mQhEffectFilter.effect.ordinal()).append(";");
        sb.append(endFrame).append("=").append(mQhEffectFilter.effect.ordinal()).append(";");
        sb.append((endFrame + 1)).append("=0;");
        String str = sb.toString();
        Logger2.i(Logger2.silent ? "" : "200528e-EffectClipEditor-addOldEffect-str:" + str);
        Logger2.i(Logger2.silent ? "" : "200528e-EffectClipEditor-addOldEffect-startFrame:" + startFrame + "-endFrame:" + endFrame);

        PlayList playList = videoEditor.getJniPlayList();
        if (playList == null) {
            return;
        }
        Filter mFilter = playList.findFilterById(mQhEffectFilter.filterId);
        if (mFilter == null || mEffectSticker.getQhEffectFilter().need_add) {
            mFilter = playList.createFilter(mQhEffectFilter.filterName);
        }

        // The id is written back so removeFilterEffect can find the filter later.
        mQhEffectFilter.filterId = ClipEditor.parseIntOrDefault(mFilter.getId());
        mFilter.set("type", str);
        mFilter.set("intensity", String.valueOf(mQhEffectFilter.getDbIntensity()));
        mFilter.setInAndOut(startFrame, endFrame);
        if (needUpdate) {
            mFilter.update();
        }

        Logger2.i("200528e-EffectClipEditor-addOldEffect-99");
    }

    public void removeFilterEffect(QhEffectFilter mQhEffectFilter) {
        Logger2.i("200528e-EffectClipEditor-removeFilterEffect-01");
        if (mQhEffectFilter == null) {
            return;
        }
        if (TextUtils.isEmpty(mQhEffectFilter.filterName)) {
            return;
        }
        // A filterId of -1 marks an effect that was never put on the playlist.
        if(mQhEffectFilter.filterId==-1){
            return;
        }
        Filter mFilter = null;
        if (videoEditor != null && videoEditor.getJniPlayList() != null) {
            mFilter = videoEditor.getJniPlayList().findFilterById(mQhEffectFilter.filterId);
        }
        if (mFilter == null) {
            return;
        }
        int fid=ClipEditor.parseIntOrDefault(mFilter.getId());
        // The filter is flagged before removal, matching the other delete paths.
        if (fid >= 0) {
            mFilter.setRemoveFlag(true);
            videoEditor.getJniPlayList().removeFilter(fid);
        }
        Logger2.i("200528e-EffectClipEditor-removeFilterEffect-99");
    }

    public void removeTemplateEffects(MediaData mediaData) {
        // Each template effect is removed in list order; a null or empty list does nothing.
        if (mediaData.templateEffects != null && mediaData.templateEffects.size() > 0) {
            for (int i = 0; i < mediaData.templateEffects.size(); i++) {
                removeTemplateEffect(mediaData, mediaData.templateEffects.get(i));
            }
        }
    }

    private void addOrUpdateTemplateEffect(MediaData mediaData, QhEffectFilter mQhEffectFilter, boolean needUpdate) {
        Logger2.i("200528e-EffectClipEditor-addOrUpdateTemplateEffect-01-mQhEffectFilter.filterName->" + mQhEffectFilter.filterName);
        if (mQhEffectFilter.filterName == null || mQhEffectFilter.filterName.equals("")) {
            return;
        }
        // Template effects go on the media's own clip on the main track, looked up by the media
        // id.
        Clip mClip = videoEditor.getClip(ClipEditor.parseIntOrDefault(mediaData.getId()));
        if (mClip == null) {
            return;
        }
        int startFrame = ((int) QhElement.ms_to_frame(mQhEffectFilter.beginTime, QhElement.FPS));
        int endFrame = ((int) QhElement.ms_to_frame(mQhEffectFilter.endTime, QhElement.FPS));
        // 获取transform_filter的id
        int target_id = -1;
        // When the clip has a transform filter, its id is used as the anchor for placing the new
        // effect.
        Filter transform_filter = mClip.findFilter("movit.transform");
        if (transform_filter != null) {
            target_id = ClipEditor.parseIntOrDefault(transform_filter.getId());
        }

        Logger2.i(Logger2.silent ? "" : "210804c-EffectClipEditor-addOrUpdateTemplateEffect-mQhEffectFilter.filterName:" + mQhEffectFilter.filterName + "-targer_id:" + target_id + "-startFrame:" + startFrame + "-endFrame:" + endFrame);

        // Reused by name on the clip, not by the stored filterId, so repeated calls update the
        // same filter.
        Filter mFilter = mClip.findFilter(mQhEffectFilter.filterName);
        String lutStr = mQhEffectFilter.lutMap;
        if (mFilter == null) {
            String oldEffectName = mQhEffectFilter.filterName;
            if (target_id == -1) {
                mFilter = mClip.createFilter(oldEffectName);
            } else {
                // Created relative to the transform filter through createFilter(name, target_id,
                // 1); without a transform filter, a plain createFilter is used.
                mFilter = mClip.createFilter(oldEffectName, target_id, 1);
            }
        }
        // The id is saved on the effect so it can be tracked later.
        mQhEffectFilter.filterId = ClipEditor.parseIntOrDefault(mFilter.getId());
        mFilter.set("type", "");
        mFilter.set("intensity", String.valueOf(mQhEffectFilter.getDbIntensity()));
        if (!TextUtils.isEmpty(lutStr)) {
            mFilter.set("lut_map", lutStr);
        }
        // The range comes from the effect's own begin and end times, converted to frames at
        // QhElement.FPS.
        mFilter.setInAndOut(startFrame, endFrame);
        if (needUpdate) {
            mFilter.update();
        }

        Logger2.i("200528e-EffectClipEditor-addOrUpdateTemplateEffect-99");
    }

    private void removeTemplateEffect(MediaData mediaData, QhEffectFilter mQhEffectFilter) {
        Logger2.i("200528e-EffectClipEditor-removeTemplateEffect-01-mQhEffectFilter.filterName->" + mQhEffectFilter.filterName);
        if (mQhEffectFilter.filterName == null || mQhEffectFilter.filterName.equals("")) {
            return;
        }

        Clip mClip = videoEditor.getClip(ClipEditor.parseIntOrDefault(mediaData.getId()));
        if (mClip == null) {
            return;
        }
        // Removal finds the filter by name on the media clip, the same way
        // addOrUpdateTemplateEffect found it.
        Filter mFilter = mClip.findFilter(mQhEffectFilter.filterName);
        if (mFilter == null || mFilter.getId().isEmpty()) {
            return;
        }
        int mid=Integer.parseInt(mFilter.getId());
        if (mid >= 0) {
            // The filter is flagged and then removed from the clip by its parsed id.
            mFilter.setRemoveFlag(true);
            mClip.removeFilter(mid);
            Logger2.i("200528e-EffectClipEditor-removeTemplateEffect-99");
        }
    }
}
