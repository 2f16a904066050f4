/*
 * Applies effect edits to the main editor's clips: animation filters and generic filters on a
 * media item's clip, plus pip stickers held in their own sticker playlists. The editor and media
 * list come from the ClipEditor passed in. The filter and pip methods first require the media item
 * to be in that list, then find its clip by parsing the item's id. Adding a pip runs as a fixed
 * chain: pick an attachment file by aspect ratio, create or reuse the sticker playlist, set timing
 * and looping, attach the align filter, set the blend, then refresh the playlist. Every frame
 * range passes through clampInAndOut first.
 */
package com.media.editor.uiInterface;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.media.editor.util.FileUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.EffectSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import com.qihoo.vue.internal.utils.ConvertDataUtils;
import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EffectEditor {
    /**
     * Engine taken from the holder; clips, sticker playlists and pip clips are all looked up
     * through it by id.
     */
    QhVideoEditor editor;
    /**
     * Same list object as the holder's at construction; membership in it gates the filter and pip
     * methods below.
     */
    protected List<MediaData> mediaList;
    private ClipEditor holder;

    public EffectEditor(ClipEditor editorHolder) {
        holder = editorHolder;
        editor = holder.editor;
        mediaList = holder.mediaList;
    }

    /**
     * Resets a sticker playlist's blend to type 0 with intensity "100", passing isMaskUI as the
     * third argument; engine errors are caught and printed.
     */
    private void updateStickerBlend(String playlistId, boolean isMaskUI) {
        if (TextUtils.isEmpty(playlistId)) {
            return;
        }
        try {
            PlayList playList = editor.getJniStickerPlayList(playlistId);
            if (playList != null)
                playList.updateBlend(0, "100", isMaskUI);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches or updates an animation filter keyed by "name:path" on mediaData's clip, after
     * stopping playback. Nothing happens when the item is not in mediaList, the clip is missing,
     * or the path is empty or absent on disk.
     */
    public void updateOrAddAnimFilter(MediaData mediaData, QhVideoAnimFilter filter, boolean isRefreshImm) {
        if (filter == null) {
            return;
        }
        if (mediaData == null) {
            return;
        }
        if (mediaList.indexOf(mediaData) == -1) {
            return;
        }
        this.editor.stop();
        Clip clip = this.editor.getClip(ClipEditor.parseIntOrDefault(mediaData.getId()));
        if (clip == null) {
            return;
        }
        String filterName = filter.filterName;
        String filterPath = filter.filterPath;
        if (TextUtils.isEmpty(filterName)) {
            return;
        }
        if (TextUtils.isEmpty(filterPath) || !new File(filterPath).exists()) {
            return;
        }

        boolean hasCreate = false;
        // Looking up before creating keeps one filter per name and path, so repeated calls update
        // that filter instead of stacking duplicates.
        Filter clipFilter = clip.findFilter( filterName + ":" + filterPath);
        if (clipFilter == null) {
            clipFilter = clip.createFilter(filterName + ":" + filterPath);
            hasCreate = true;
        }
        long curVideoBeginTime = mediaData.beginTime;

        //动画特效 的入点 不加offset了
        int[] in_out = clampInAndOut(ConvertDataUtils.convertFrameIndex(filter.beginTime), ConvertDataUtils.convertFrameIndex(filter.endTime));

        // Frames come straight from the filter's own times, unlike updateOrAddFilter, which shifts
        // them by mediaData.beginTime; clampInAndOut returns in >= 0 and out > in.
        if (in_out[0] != -1 && in_out[1] != -1) {

            clipFilter.setInAndOut(in_out[0], in_out[1]);
            // offset0 and offset1 are rewritten as 0.0 and 1.0 on every call, so an update resets
            // them as well.
            clipFilter.setDouble("offset0", 0.0);
            clipFilter.setDouble("offset1", 1.0);
            Logger2.i("mtest", " anim updateOrAdd filter in: " + in_out[0] + "   out: " + in_out[1]);
            // Only a newly created filter with immediate refresh rebuilds the whole clip; every
            // other case, including isRefreshImm false, refreshes just the filter.
            if (hasCreate && isRefreshImm) {
                clip.update();
            } else {
                clipFilter.update();
            }

        }
    }

    /**
     * Refreshes the clip behind mediaData without checking mediaList; a missing clip is only
     * logged.
     */
    public void updateClip(MediaData mediaData) {
        if (mediaData == null) {
            return;
        }
        Clip clip = this.editor.getClip(ClipEditor.parseIntOrDefault(mediaData.getId()));
        if (clip == null) {
            Logger2.e("mtest", "clip is null EffectClipEditor update");
            return;
        }
        clip.update();
    }

    /**
     * @param pipPlaylistId pip json readid
     * @param pipShowName1   pip json showName
     * 更新完pip 之后调用该方法，进行更新
     */
    private void updatePipPlaylist(String pipPlaylistId, String pipShowName1) {
        // Does nothing when no sticker playlist exists for the id.
        if (TextUtils.isEmpty(pipPlaylistId)) {
            return;
        }
        PlayList playList = editor.getJniStickerPlayList(pipPlaylistId);
        if (playList != null) {
            Logger2.i("mtest", "pipUpadate  pipid: " + pipPlaylistId + "  effectName: " + pipShowName1);
            playList.update();
        }
    }

    /**
     * Removes an animation filter found by the same "name:path" key as updateOrAddAnimFilter, so
     * the file must still exist on disk for removal to happen.
     */
    public void removeAnimFilter(MediaData mediaData, QhVideoAnimFilter filter) {

        if (mediaList.indexOf(mediaData) == -1) {
            return;
        }
        if (filter == null) {
            return;
        }
        if (TextUtils.isEmpty(filter.filterName)) {
            return;
        }
        Clip mClip = editor.getClip(ClipEditor.parseIntOrDefault(mediaData.getId()));
        if (mClip == null) {
            return;
        }
        String filterName = filter.filterName;
        String filterPath = filter.filterPath;
        if (TextUtils.isEmpty(filterName)) {
            return;
        }
        if (TextUtils.isEmpty(filterPath) || !new File(filterPath).exists()) {
            return;
        }

        Filter clipFilter = mClip.findFilter(filterName + ":" + filterPath);
        if (clipFilter == null) {
            return;
        }
        try {
            int filterId = ClipEditor.parseIntOrDefault(clipFilter.getId());
            // A negative parsed id skips the removal, but the clip is still updated below.
            if (filterId >= 0) {
                // The remove flag is set on the filter before the clip drops it by id.
                clipFilter.setRemoveFlag(true);
                mClip.removeFilter(filterId);
            }
            mClip.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 传递 attachmentId 给filter，就可以修改filter了，传了之后 生成的id 会填入attachmentId返回回去
     */
    private void updateOrAddAttachmentAlignFilter(String pipPlaylistId, QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean attachmentAlignBean, boolean isRefresh) {
        // Reuses the align filter whose id is stored in the bean when that id is positive;
        // otherwise creates one on the pip clip and writes its new id back into the bean, so the
        // next call finds it instead of creating another.
        if (TextUtils.isEmpty(pipPlaylistId)) {
            return;
        }
        Clip clip = editor.getStickerClip(pipPlaylistId);
        if (clip == null) {
            return;
        }
        boolean hasCreate = false;
        Filter filter = null;
        int filterId = ClipEditor.parseIntOrDefault(attachmentAlignBean.id);
        if (filterId > 0) {
            filter = clip.findFilterById(filterId);
        }

        if (filter == null) {
            filter = clip.createFilter("movit.attachment_align");
            hasCreate = true;
        }
        if (hasCreate) {
            if (filter == null) {
                Logger2.e("mtest", "updateOrAddPIPAttachmentAlignFilter 失败 filter is null");
                return;
            }
            attachmentAlignBean.id = filter.getId();
        }
    }

    private void updatePipTiming(String pipPlaylistId, long curVideoBeginTime, QhEffectFilter.EffectProjectBean.PipListBean pipBean, boolean isNeedupdateLoop, boolean isRefresh) {

        // Positions the pip clip: the start offset becomes the in frame, the duration sets the
        // span, and curVideoBeginTime becomes its place in the playlist.
        Clip clip = editor.getStickerClip(pipBean.id);
        if (clip != null) {
            int in_position = 0;
            long begin_timing = pipBean.startOffsetTime;
            // A start offset past the duration is pulled back to duration minus 40, floored at 0;
            // e.g. duration 1000 with offset 1200 gives 960, and duration 30 gives 0.
            if (begin_timing > pipBean.getDuration()) {
                begin_timing = Math.max(0, pipBean.getDuration() - 40);
            }

            in_position = ConvertDataUtils.convertFrameIndex(begin_timing);
            // out is in plus the duration's frame count, so the span matches the duration before
            // clamping.
            int out_position = ConvertDataUtils.convertFrameIndex((pipBean.getDuration())) + in_position;
            int[] in_out = clampInAndOut(in_position, out_position);

            if (in_out[0] != -1 && in_out[1] != -1) {
                in_position = in_out[0];
                out_position = in_out[1];
                int position = ConvertDataUtils.convertFrameIndex(curVideoBeginTime);
                if (pipBean.loop && isNeedupdateLoop) {
                    float loopDuraton_frame = ConvertDataUtils.convertFrameIndex(pipBean.orgDuration);
                    if (loopDuraton_frame > 0) {
                        // speedRate is span frames over source frames, e.g. a 100 frame span over
                        // a 50 frame source gives 2.0; skipped when the original duration converts
                        // to zero frames.
                        float speedRate = (out_position - in_position) / loopDuraton_frame;
                        clip.setLoopMode(true, false, speedRate);
                    }

                }
                setClipInAndOut(in_position, out_position, position, clip, isRefresh);
            }

        }

    }

    /**
     * In and out are set before the playlist position; needUpdate reaches only setInAndOut.
     */
    private void setClipInAndOut(int in_position, int out_position, int position, Clip currentClip, boolean needUpdate) {
        if (currentClip == null) {
            return;
        }
        currentClip.setInAndOut(in_position, out_position, needUpdate);
        currentClip.setPlaylistPosition(position, true);
    }


    /**
     * 设置pip transitionType 和强度
     */
    private void updateLayerBlend(QhEffectFilter.EffectProjectBean.PipListBean mPip, boolean isRefresh) {
        // Applies the pip's layer_blend type and intensity to its sticker playlist; both must be
        // non-empty integer strings, and a parse failure is caught so updateBlend is never called.
        QhEffectFilter.EffectProjectBean.PipListBean.LayerBlendBean layer_blend = mPip.layer_blend;
        if(layer_blend==null){
            return;
        }
        String type =layer_blend.type;
        String intensity = layer_blend.intensity;
        if(TextUtils.isEmpty(type) || TextUtils.isEmpty(intensity)){
            return;
        }
        try{
            int transitionType = Integer.valueOf(type);
            int value = Integer.valueOf(intensity);
            PlayList middleRoll = editor.getJniStickerPlayList(mPip.id);
            if (middleRoll != null) {
                middleRoll.updateBlend(transitionType, "" + value, isRefresh);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 更新 clip，500ms 后再刷新预览
     */
    public void updateClipDelayed(MediaData mediaData) {
        // updateClip returns quietly when the clip is missing, yet the delayed seek is still
        // posted; a new main-looper Handler is made on each call.
        if (mediaData == null) {
            return;
        }
        updateClip(mediaData);
        Handler postHandler = new Handler(Looper.getMainLooper());
        postHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.seekTo(false);
            }

        }, 500);
    }

    /**
     * Removes a filter by the numeric id stored in filterBean, unlike removeAnimFilter, which
     * matches by name and path; an id of -1 returns at once. The clip is updated only when
     * isRemoveimm is true; otherwise no update is made here.
     */
    public void removeFilterById(MediaData mediaData, QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean filterBean, boolean isRemoveimm) {

        if (mediaList.indexOf(mediaData) == -1) {
            return;
        }
        if (filterBean == null) {
            return;
        }
        if (TextUtils.isEmpty(filterBean.name)) {
            return;
        }
        Clip mClip = editor.getClip(ClipEditor.parseIntOrDefault(mediaData.getId()));
        if (mClip == null) {
            return;
        }

        int filterId = filterBean.getId();
        if(filterId == -1){
            return;
        }

        Filter filter = mClip.findFilterById(filterId);
        if (filter == null) {
            return;
        }
        if (filterId >= 0) {
            filter.setRemoveFlag(true);
            mClip.removeFilter(filterId);
        }
        if(isRemoveimm){
            mClip.update();
        }
    }

    /**
     * Undoes a pip in order: blend back to the default, align filter removed, then pip clip and
     * playlist deleted; the first two look up through the playlist id, which deletePipVideo
     * removes last.
     */
    public void resetPip(MediaData mediaData, QhEffectFilter.EffectProjectBean.PipListBean pipBean, boolean isrefrsh) {

        if (mediaList.indexOf(mediaData) == -1) {
            return;
        }
        if (pipBean == null) {
            return;
        }
        String pipPlaylistId =pipBean.id;
        updateStickerBlend(pipPlaylistId, false);
        removeFilterByName(pipPlaylistId, "movit.attachment_align");
        deletePipVideo(pipPlaylistId,false);
    }

    /**
     * 删除 pip 和 playlist
     */
    private void deletePipVideo(String pipPlaylistId,boolean needRefreshUI) {
        // Removes the pip clip from its sticker playlist, then the playlist itself; when
        // needRefreshUI is set, a seek on the main thread 500 ms later refreshes the preview.
        if (TextUtils.isEmpty(pipPlaylistId)) {
            return;
        }
        Clip pipClip = editor.getStickerClip(pipPlaylistId);
        if(pipClip == null){
            return;
        }
        int pipClipId = ClipEditor.parseIntOrDefault(pipClip.getId());
        if (pipClipId >= 0) {
            Logger2.i("mtest", "deletePipVideo  playlistId: " + pipPlaylistId);
            editor.getJniStickerPlayList(pipPlaylistId).removeClip(pipClipId);
        }
        editor.removePlaylist(editor.getJniStickerPlayList(pipPlaylistId));
        if(needRefreshUI){
            Handler postHandler = new Handler(Looper.getMainLooper());
            postHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.seekTo(false);
                }

            }, 500);
        }

    }

    /**
     * Removes the filter found by name on the pip clip for aid without updating the clip; any
     * engine exception is caught and printed.
     */
    private void removeFilterByName(String aid, String name) {
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(name)) {
            return ;
        }
        try {

            Clip pipClip = editor.getStickerClip(aid);
            if (pipClip == null) {
                return ;
            }
            Filter clipFilter = pipClip.findFilter(name);
            if (clipFilter == null) {
                return ;
            }
            int filterId = ClipEditor.parseIntOrDefault(clipFilter.getId());
            try {
                if (filterId >= 0) {
                    clipFilter.setRemoveFlag(true);
                    pipClip.removeFilter(filterId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Creates or updates a generic filter on mediaData's clip from filterBean: isAdd always
     * creates a new one; otherwise the stored id is reused when positive, and a filter is created
     * only if none is found.
     */
    public void updateOrAddFilter(MediaData mediaData, QhEffectFilter filter,QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean filterBean, boolean isRefreshImm,boolean isAdd) {

        if (mediaList.indexOf(mediaData) == -1) {
            return;
        }
        if (filterBean == null) {
            return;
        }
        if (TextUtils.isEmpty(filterBean.name)) {
            return;
        }
        Clip mClip = editor.getClip(ClipEditor.parseIntOrDefault(mediaData.getId()));
        if (mClip == null) {
            return;
        }

        boolean hasCreate = false;
        Filter clipFilter = null;
        if(isAdd){
            clipFilter = mClip.createFilter(filterBean.name);
            hasCreate = true;
        }else {
            int filterId = ClipEditor.parseIntOrDefault(filterBean.id);
            if(filterId > 0){
                clipFilter = mClip.findFilterById(filterId);
            }
            if(clipFilter == null){
                clipFilter = mClip.createFilter(filterBean.name);
                hasCreate = true;
            }

        }

        List<QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean.FilterParasBean> filterParas =filterBean.filterParasList;
        // Each parameter is written as name and value; nameless entries are skipped, and a "path"
        // entry whose file is missing is skipped, so that parameter is not set.
        if(filterParas != null && filterParas.size() >0){
            for(int i = 0;i < filterBean.filterParasList.size(); i++){
                QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean.FilterParasBean item =filterBean.filterParasList.get(i);
                if(item == null||TextUtils.isEmpty(item.name)){
                    continue;
                }
                if("path".equals(item.type)){
                    if(TextUtils.isEmpty(item.value)|| !new File(item.value).exists()){
                        continue;
                    }
                }

                clipFilter.set(item.name, item.value);
            }

        }

        long curVideoBeginTime = mediaData.beginTime;

        // Times are made relative to the media item, e.g. a filter from 3000 to 5000 on an item
        // starting at 1000 gives the frame indexes of 2000 and 4000 before clamping.
        int[] in_out = clampInAndOut(ConvertDataUtils.convertFrameIndex(filter.beginTime - curVideoBeginTime)-0, ConvertDataUtils.convertFrameIndex(filter.endTime - curVideoBeginTime)-0);

        if (in_out[0] != -1 && in_out[1] != -1) {

            clipFilter.setInAndOut(in_out[0], in_out[1]);
            // Only the isAdd path writes the engine's id back into filterBean, so later calls and
            // removeFilterById can find this filter; a non-numeric id is ignored and the bean
            // keeps its old id.
            if(isAdd){
                try {
                    int addId = Integer.valueOf(clipFilter.getId());
                    filterBean.id = ""+addId;
                }catch (Exception e){

                }
            }

            // Nothing is refreshed when isRefreshImm is false; a new filter updates the whole
            // clip, an existing one only itself.
            if(isRefreshImm){
                if (hasCreate) {
                    mClip.update();
                } else {
                    clipFilter.update();
                }
            }
        }
    }

    /**
     * Adds or updates a pip sticker for a timed effect on mediaData; returns true only when a new
     * sticker playlist was created, and false for any failed check.
     */
    public boolean updateOrAddPip2(MediaData mediaData, QhEffectFilter filter, QhEffectFilter.EffectProjectBean.PipListBean pipBean, boolean isRefrshImm) {

        if (mediaList.indexOf(mediaData) == -1) {
            return false;
        }
        long mBeginTime = filter.beginTime;
        long mEndTime = filter.endTime;
        EffectSticker effectSticker = (EffectSticker) filter.effectSticker;
        if (effectSticker != null) {
            effectSticker.getBindingId();
        }

        mediaData.getId();
        int size = mediaData.get_bindingList().size();
        pipBean.getId();

        /**
         * Pip
         */
        if(pipBean == null){
            return false;
        }

        //多个路径的兼容
        QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean attachmentAlignBean =  pipBean.attachment_align;

        if(attachmentAlignBean == null){
            return false;
        }

        List<QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean.AttachmentPathBean> attachmentPathBeanLis = attachmentAlignBean.attachment_path;
        if(attachmentPathBeanLis == null || attachmentPathBeanLis.size() <=0 ){
            return false;
        }

        // The attachment is picked for the on-screen surface size, falling back to the output
        // resolution when the surface reports a zero side; if that is also zero, a toast is shown
        // and false is returned.
        int projectionWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int projectionHeigth= PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        if(projectionWidth == 0 || projectionHeigth == 0){
            projectionWidth = VideoSettingController.getInstance().getResolutionWidth();
            projectionHeigth   = VideoSettingController.getInstance().getResolutionHeight();
        }


        if(projectionWidth == 0 || projectionHeigth == 0){
            ToastUtils.showToast("添加特效失败 获取编辑区大小为0");
            return false;
        }
        // E.g. 1080 by 1920 gives 0.5625, which picks a "9:16" attachment over a "16:9" one.
        float showRatio = projectionWidth*1.0f/projectionHeigth;
        String picked_path = pickAttachmentPath(showRatio,  attachmentAlignBean);
        if(!FileUtil.isFileExist(picked_path)){
            return false;
        }
        // The pip's own range starts at 0 and lasts as long as the effect.
        pipBean.beginTime = 0;
        pipBean.endTime = filter.endTime - filter.beginTime;
        // Start defaults to the effect's offset inside the media item and is replaced by the
        // sticker's start time when a sticker is attached; without one, this is logged and a toast
        // is shown.
        long picked_pip_start_timing = filter.beginTime - mediaData.beginTime;
        if (effectSticker != null && effectSticker instanceof EffectSticker) {
            if (effectSticker instanceof EffectSticker) {
                //贴纸的开始时间
                long stickearStartOffset = effectSticker.getStartTime();
                picked_pip_start_timing = stickearStartOffset;
            }
        } else {
            Logger2.i("mtest", "updateOrAddPip() effectSticker is null");
            ToastUtils.showToast("updateOrAddPip()  effectSticker is null");
        }

        // addOrUpdatePip may replace pipBean.id with a new clip id, and the align filter, blend
        // and playlist refresh below all look up by that id, so they follow it.
        boolean is_add = addOrUpdatePip(filter.showName,picked_pip_start_timing, pipBean, picked_path, isRefrshImm,false);

        updateOrAddAttachmentAlignFilter(pipBean.id, attachmentAlignBean, isRefrshImm);
        updateLayerBlend(pipBean,false);
        updatePipPlaylist(pipBean.id, filter.showName);

        return is_add;
    }


    //pipShowName 或者  stickerId
    private boolean addOrUpdatePip(String pipShowName, long curVideoBeginTime, QhEffectFilter.EffectProjectBean.PipListBean pipBean, String file_path, boolean isRefreshImm, boolean needCreate) {

        // A new sticker playlist is made when needCreate is set or none exists for pipBean.id; the
        // new clip's id is then stored in pipBean.id.
        if (pipBean == null) {
            return false;
        }
        boolean is_add = false;
        if (needCreate || (editor.getJniStickerPlayList(pipBean.id) == null)) {

            Clip clip = editor.addPIPStickerToPlayList(file_path,false, isRefreshImm);
            if(clip != null){
                pipBean.id = clip.getId();
            }

            PlayList playList = editor.getJniStickerPlayList(pipBean.id);


            is_add = true;
        }

        boolean isNeedupdateLoop = false;
        // Looping needs the source length: a non-positive orgDuration is read from the file only
        // when the file is a video; otherwise the loop rate is not set.
        if (pipBean.loop) {
            long loop_orgDuration = pipBean.orgDuration;
            if (loop_orgDuration <= 0) {
                if(!TextUtils.isEmpty(file_path)  && "video".equals(FileUtil.getFileType(file_path))){
                    pipBean.orgDuration = FileUtil.getMediaInfo(file_path).duration;
                    isNeedupdateLoop = true;
                }
            } else {
                isNeedupdateLoop = true;
            }
        }
        updatePipTiming(pipShowName,curVideoBeginTime, pipBean,isNeedupdateLoop,false);
        return is_add;

    }


    //in 不能在-2  -1 这个区间
    public static int[] clampInAndOut(int in, int out) {
        // Returns in >= 0 and out > in: an in of -1 becomes 0, a non-positive out or an out not
        // above in becomes in + 2, and a negative in is logged and then set to 0. E.g. (-1, 0)
        // gives (0, 2), (5, 3) gives (5, 7), and (-5, 10) logs and gives (0, 10).
        int[] in_out = new int[2];
        in_out[0] = in;
        in_out[1] = out;
        if (in > -2 && in < 0) {
            in = 0;
        }
        if (out > 0 && out - in > 0) {
        } else {
            out = in + 2;
        }
        in_out[0] = in;
        in_out[1] = out;
        if (!(in >= 0 && out > 0 && out - in > 0)) {
            Logger2.e("mtest", "特效设置filter失败，in out 有错 in: " + in + " out: " + out);
            if (in < 0) {
                in = 0;
            }
            if (out <= in) {
                out = in + 2;
            }
            in_out[0] = in;
            in_out[1] = out;
        }
        return in_out;
    }


    /**
     * Parses each entry's type as "w:h" into a ratio and returns the data of the entry nearest
     * videoRatio; entries without both parts, or with non-integer parts, are skipped, and an empty
     * string is returned when none qualify.
     */
    private String pickAttachmentPath(float videoRatio, QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean attachmentAlignBean) {
        String absolute_path = "";
        if(attachmentAlignBean == null){
            return absolute_path;
        }
        List<QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean.AttachmentPathBean> list = attachmentAlignBean.attachment_path;
        if (list == null || list.size() <= 0) {
            return absolute_path;
        }
        ArrayList<Float> aspect_ratio_list = new ArrayList<>();
        ArrayList<String> data_list = new ArrayList<>();
        for (QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean.AttachmentPathBean attachmentPathBean : attachmentAlignBean.attachment_path) {
            if (attachmentPathBean == null || TextUtils.isEmpty(attachmentPathBean.data) || TextUtils.isEmpty(attachmentPathBean.type)) {
                continue;
            }
            if (attachmentPathBean.type.contains(":")) {
                String[] widths = attachmentPathBean.type.split(":");
                if (widths.length == 2) {
                    float aspect_ratio = 0.0f;
                    try {
                        aspect_ratio = Integer.valueOf(widths[0]) * 1.0f / Integer.valueOf(widths[1]);
                        // Ratio and data are added together only after parsing succeeds, which
                        // keeps both lists index-aligned.
                        aspect_ratio_list.add(aspect_ratio);
                        data_list.add(attachmentPathBean.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        int index = findClosestRatioIndex(videoRatio, aspect_ratio_list);
        if (index == -1) {
            return absolute_path;
        }
        return data_list.get(index);
    }

    /**
     * Returns the index with the smallest absolute ratio gap, the earlier one on ties, or -1 for a
     * non-positive ratio, an empty list, or gaps all at 10000 or more.
     */
    private int findClosestRatioIndex(float videoRatio, ArrayList<Float> aspect_ratio_list) {
        int index = -1;
        if (videoRatio <= 0) {
            return index;
        }
        float minValue = 10000.0f;
        if (aspect_ratio_list != null && aspect_ratio_list.size() > 0) {
            for (int i = 0; i < aspect_ratio_list.size(); i++) {
                float d = Math.abs(videoRatio - aspect_ratio_list.get(i));
                if (d < minValue) {
                    minValue = d;
                    index = i;
                }
            }
        }
        return index;
    }
}
