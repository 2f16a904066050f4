/*
 * Keeps the native playlist in step with the app's MediaData list and manages its pixelation and
 * subtitle filters. addClip stores the engine's clip id on the media item and in clipIds. The
 * numeric form of that id, from parseClipIndex, is the index used for every later remove, move,
 * copy or crop. removeStaleClips drops tracked ids that no longer appear in the list, then either
 * hands notification to ClipRemoveCallback or calls refreshPlaylist, which adds items that have no
 * id yet. Moves and replacements finish in callbacks registered with setUIUpdateCallback.
 */
package com.media.editor.uiInterface;

import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.data.BaseSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class MediaClipManager{

    QhVideoEditor editor;
    ClipEditor listener;
    /**
     * Holds the ids of playlist clips added or copied here; removeStaleClips compares them with
     * the clips list to find stale clips.
     */
    private HashSet<String> clipIds = new HashSet<>();

    private String sourceId;

    public MediaClipManager(QhVideoEditor editor,ClipEditor listener,List<MediaData> clips){
        this.editor =editor;
        this.listener=listener;
        // The field refers to the caller's list, so later changes the caller makes to it are seen
        // by refreshPlaylist and removeStaleClips.
        this.clips=clips;
    }

    /**
     * Removes the pixelation filter whose id the sticker holds; requestRender is not used. Any
     * exception during removal is swallowed.
     */
    public void removePixelationFilter(BaseSticker sticker, boolean requestRender) {
        // The sticker's pixel id is parsed to an index, and a null or non-numeric id becomes -1.
        Filter filter = editor.getJniPlayList().findFilterById(parseClipIndex(sticker.getPixel()));
        if (filter != null){
            try
            {
                filter.setRemoveFlag(true);
                // Removal uses the index parsed from the found filter's own id, after its remove
                // flag is set.
                int index = parseClipIndex(filter.getId());
                editor.getJniPlayList().removeFilter(index);
            }catch (Exception t){

            }
        }
    }

    public void updatePixelInfo(BaseSticker sticker, boolean requestRender) {
        Logger2.d("wjw02","190419px-BasePlaylistEditor-updatePixelInfo-01-sticker->"+sticker+"-update->"+requestRender);
        if(sticker == null || editor.getJniPlayList() == null) return;
        Logger2.d("Pixel","190419px-BasePlaylistEditor-updatePixelInfo--clipPointLeftTop_x->"+sticker.clipPointLeftTop_x +"-clipPointLeftTop_y->"+sticker.clipPointLeftTop_y
                +"-clipPointRightBottom_x->"+sticker.clipPointRightBottom_x +"-clipPointRightBottom_y->"+sticker.clipPointRightBottom_y);
        // Only a region with at least one positive corner coordinate is applied; if all four are
        // zero or below, the method returns before any filter is created.
        if(sticker.clipPointLeftTop_x > 0 || sticker.clipPointLeftTop_y > 0
                || sticker.clipPointRightBottom_x > 0 || sticker.clipPointRightBottom_y > 0){

        }else{
            Logger2.d("wjw02","190419px-BasePlaylistEditor-updatePixelInfo-02--return->");
            return;
        }
        String mPixel_id = sticker.getPixel();
        Logger2.d("wjw02","190419px-BasePlaylistEditor-updatePixelInfo-mPixel_id->"+mPixel_id);
        Filter filter = null;
        // With no stored id, a new movit.pixelation filter is created, its id is saved on the
        // sticker as both pixel and id, and it is added to the playlist.
        if (mPixel_id == null || mPixel_id.equals("")) {
            filter = editor.getJniPlayList().createFilter("movit.pixelation");
            if(filter == null) return;
            sticker.setPixel(filter.getId());
            sticker.setId(filter.getId());
            editor.getJniPlayList().addFilter(filter);
        } else {
            int index = parseClipIndex(mPixel_id);
            filter = editor.getJniPlayList().findFilterById(index);
            // A stored id whose filter can no longer be found is handled the same way as no id.
            if(filter == null){
                // a recreated filter is attached here, its parameters are set below
                filter = editor.getJniPlayList().createFilter("movit.pixelation");
                if(filter == null) return;
                sticker.setPixel(filter.getId());
                sticker.setId(filter.getId());
                editor.getJniPlayList().addFilter(filter);
            }

        }


        filter.setDouble( "pixel", sticker.getPixelationBlock());
        filter.setDouble( "left",   sticker.clipPointLeftTop_x);
        filter.setDouble("top",    sticker.clipPointLeftTop_y);

        filter.setDouble( "right",   sticker.clipPointRightBottom_x );
        filter.setDouble( "bottom",   sticker.clipPointRightBottom_y);

        // Start and end times become frame indexes through ConvertDataUtils. Parameters are
        // written in every case, but update() pushes them only when requestRender is true.
        filter.setInAndOut( ConvertDataUtils.convertFrameIndex( sticker.getStartTime() ),  ConvertDataUtils.convertFrameIndex( sticker.getEndTime() ) );

        if(requestRender){
           filter.update();
        }
    }
    public void setSourceId(String id) {
        this.sourceId = id;
    }
    public interface ClipPairCallback {
        void onClipPair(MediaData path1, MediaData path2);
    }

    private List<MediaData> clips;

    /**
     * Adds each media item that has no id yet and applies its effects only when beginTime <
     * endTime. It then updates the native playlist and hands notification to a
     * PlaylistUpdateCallback; with no playlist, notification is never passed on.
     */
    private void refreshPlaylist(Runnable notification) {
        if(clips != null && clips.size()>0) {
            for (int i = 0; i < clips.size(); i++) {
                MediaData media = clips.get(i);
                if (TextUtils.isEmpty(media.getId())) {
                    addClip(media, -1, false);

                    if (media.beginTime < media.endTime) {
                        listener.applyAllEffects(media, false);
                    }
                }

            }
        }
        PlayList jniPlaylist = editor.getJniPlayList();
        if (jniPlaylist != null) {
            jniPlaylist.update();
            editor.setUIUpdateCallback(new PlaylistUpdateCallback(this, jniPlaylist, notification));
        }
    }

    public void clearClipIds() {
        clipIds.clear();
    }

    /**
     * Appends every media item whether or not it already has an id, after forgetting the tracked
     * ids, and passes requestReload to setId as waitReady. Existing playlist clips are not removed
     * here.
     */
    public void resetAll(boolean requestReload) {
        editor_context.getInstance().checkPoint("JNI_", String.format("resetAll size:%d", (clips.size())));
        clipIds.clear();
        for (int i = 0; i < clips.size(); i++) {
            MediaData media = clips.get(i);
            addClip(media, -1, false,requestReload);
            listener.applyAllEffects(media, false);
        }
    }

    public void detachPixelFilter(BaseSticker sticker,  boolean requestRender) {
        if(sticker == null)  return;
        String mPixel_id = sticker.getPixel();
        if (mPixel_id == null || mPixel_id.equals("")) {
            return ;
        }

        try
        {
            // Unlike removePixelationFilter, this calls removeFilter with the parsed index even
            // when no filter is found, and any exception is ignored.
            int index = parseClipIndex(mPixel_id);
            Filter filter = editor.getJniPlayList().findFilterById(index);
            if(filter != null)
                filter.setRemoveFlag(true);
            editor.getJniPlayList().removeFilter(index);
        }catch (Exception t){

        }
    }


    /**
     * Holds the index parsed for the last stale id in removeStaleClips, which decides the callback
     * that follows; removeClip uses a local of the same name and leaves this field unchanged.
     */
    int removeIndex = -1;

    public void removeClip(MediaData media) {
        PlayList jniPlaylist = editor.getJniPlayList();
        if (jniPlaylist == null) {
            return;
        }
        try{
            if(media.getId().isEmpty()){
                return;
            }
            int removeIndex = parseClipIndex(media.getId());
            if (removeIndex != -1) {
                jniPlaylist.removeClip(removeIndex);
            }
            // The id leaves clipIds even if it doesn't parse, so removeStaleClips will not try it
            // again.
            clipIds.remove(media.getId());
        }
        catch (NumberFormatException exception){

        }
    }

    /**
     * flag is passed to addMediaDataToPlayList unchanged: moveClipWithCallback passes
     * moveToteIndex + 1 and the other callers pass -1. On failure the media keeps its previous id,
     * an analytics event is sent and a toast is shown.
     */
    public void addClip(MediaData media, int flag, boolean isVideo, boolean... waitReady) {
        Clip clip = editor.addMediaDataToPlayList(media.path, flag, isVideo);
        if (clip != null) {
            String clip_id = clip.getId();
            media.setId(clip_id, waitReady);
            clipIds.add(clip_id);
        } else {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_engine_error_a");
            ToastUtils.showLongToast("抱歉，引擎清空异常，请退出后重试");
        }
    }

    public void clearPlaylist() {
        PlayList jniPlaylist = editor.getJniPlayList();
        if (jniPlaylist == null) {
            return;
        }
        // Media items keep their ids here, so a later refreshPlaylist will not add them again,
        // while resetAll adds them all again.
        jniPlaylist.removeAllClips();
        clipIds.clear();
    }

    /**
     * Ids are numeric strings: "12" gives 12, while null, "" or "abc" give -1, which callers treat
     * as no clip.
     */
    int parseClipIndex(String id) {
        int resolve = -1;
        try {
            resolve = Integer.parseInt(id);
        } catch (Exception t) {

        }
        return resolve;
    }

    int moveIndex = -1;

    public void removeStaleClips(Runnable notification) {
        // Reset first, so a run that removes nothing takes the refreshPlaylist branch.
        removeIndex = -1;
        HashSet<String> removeIds = new HashSet<>();
        for (String id : clipIds) {
            boolean found = false;
            for (int i = 0; i < clips.size(); i++) {
                MediaData media = clips.get(i);
                if (!TextUtils.isEmpty( media.getId() ) && media.getId().equals(id)) {
                    found = true;
                }
            }
                // Stale ids are collected and removed from clipIds after the loop, since removing
                // from a HashSet while iterating over it throws ConcurrentModificationException.
                // An id is dropped from tracking even when the playlist is missing or the id is
                // empty.
                if (!found) {
                    removeIds.add(id);
                    PlayList jniPlaylist = editor.getJniPlayList();
                    if (jniPlaylist == null) {
                        continue;
                    }
                    if(id.isEmpty()){
                        continue;
                    }
                    removeIndex = parseClipIndex(id);
                    if (removeIndex != -1) {
                        jniPlaylist.removeClip(removeIndex);
                    }
                }
        }
        clipIds.removeAll(removeIds);
        // Only the last stale id decides this: if it parsed, ClipRemoveCallback receives
        // notification; otherwise refreshPlaylist runs right away.
        if (removeIndex != -1) {
            editor.setUIUpdateCallback(new ClipRemoveCallback(this, notification));
        } else {
            refreshPlaylist(notification);
        }
    }

    public void moveClipWithCallback(int moveToteIndex , MediaData srcMedia, MediaData dstMedia, Runnable notification, ClipPairCallback callback) {

        // Nothing happens unless the source id parses. The destination is added at moveToteIndex +
        // 1 with isVideo true, and ClipUpdateCallback then receives both items, the playlist and
        // both callbacks.
        moveIndex = parseClipIndex(srcMedia.getId());
        if (moveIndex != -1) {
            PlayList jnilist = editor.getJniPlayList();
            addClip(dstMedia, moveToteIndex+1, true);
            editor.setUIUpdateCallback(new ClipUpdateCallback(this, dstMedia, jnilist, srcMedia, notification, callback));
        }
    }

    public void replaceClip(MediaData origin, MediaData replacement, boolean removeAllEffects) {

        int mIndex = origin.index;
        // Clearing the id marks the replacement as not in the playlist. It stays cleared even when
        // origin's id fails to parse and the method returns early.
        replacement.setId("");
        int clipIndex = parseClipIndex(origin.getId());

        if (clipIndex == -1) {
            return;
        }
        removeClip(origin);
        // origin.index is read before removeClip runs, and ClipEventCallback receives the old clip
        // index, the replacement, that index and removeAllEffects.
        editor.setUIUpdateCallback(new ClipEventCallback(this, clipIndex,
                replacement, mIndex, removeAllEffects));
    }

    public void cropClip(MediaData media, boolean requestRender) {
        Clip clip = editor.getClip(parseClipIndex(media.getId()));
        if (clip != null) {
            int beginTime = ConvertDataUtils.convertFrameIndex( media.beginTime );
            int endTime = ConvertDataUtils.convertFrameIndex( media.endTime);
            Logger2.i("wjw02","BasePlaylistEditor-cropClipImpl-in->"+beginTime+"-out->"+endTime);
            clip.setInAndOut(beginTime, endTime , requestRender);
        }
    }

    public void moveClip(MediaData media, int target) {
        PlayList jniPlaylist = editor.getJniPlayList();
        if (jniPlaylist == null) {
            return;
        }
        int index = parseClipIndex(media.getId());
        if (index != -1) {
            jniPlaylist.moveClip(index, target);
        }
    }

    public String copyClip(MediaData media) {
        PlayList jniPlaylist = editor.getJniPlayList();
        if (jniPlaylist == null) {
            return "";
        }
        int index = parseClipIndex(media.getId());
        String clip_id = "";
        if (index != -1) {
            // The copy's id is tracked so that removeStaleClips removes it if no media item claims
            // it.
            clip_id = jniPlaylist.copyClip(index).getId();
            clipIds.add(clip_id);
        }
        return clip_id;
    }
    public void applySubtitles(List<QhAss> list, boolean requestRender) {
        // Only the first QhAss is used, and an empty list does nothing.
        if(list.size()>0){
            QhAss ass = list.get(0);
            PlayList jniPlaylist = null;
            jniPlaylist = editor.getJniPlayList();
            if (jniPlaylist == null) {

            } else {
                Filter filter = editor.getJniPlayList().findFilter("movit.subtitles");
                // First pass: a missing movit.subtitles filter is created and attached only when
                // requestRender is true, while an existing filter with a numeric id is flagged and
                // removed.
                if (filter == null) {
                    filter = editor.getJniPlayList().createFilter("movit.subtitles");
                    if(requestRender){
                        editor.getJniPlayList().addFilter(filter);
                    }
                } else {
                    int index = parseClipIndex(filter.getId());
                    if (index != -1) {
                        filter.setRemoveFlag(true);
                        jniPlaylist.removeFilter(index);
                    }
                }
            }
            if (jniPlaylist == null) {
                return;
            }
            // Second lookup: if no filter is found, a new one is created, attached only when
            // requestRender is true, and recorded as fresh in requestReload.
            Filter filter = editor.getJniPlayList().findFilter("movit.subtitles");
            boolean requestReload = false;
            if (filter == null) {
                filter = editor.getJniPlayList().createFilter("movit.subtitles");
                if(requestRender) {
                    editor.getJniPlayList().addFilter(filter);
                }
                requestReload = true;
            }
            filter.set("ass_path", ass.assPath );
            filter.set("config_path", ass.configPath );
            try{
                // These existence checks only log; a missing file does not stop the paths from
                // being set.
                if( new File( ass.configPath ).exists() ) {
                    Logger2.d("maofei6", "conf true");
                } else {
                    Logger2.d("maofei6", "conf false");
                }
                if( new File( ass.assPath ).exists() ) {
                    Logger2.d("maofei6", "assPath true");
                } else {
                    Logger2.d("maofei6", "assPath false");
                }
            }catch (Exception e){

            }
            filter.set("default_font", "msyh");
            filter.set("default_family", "msyh");

            if(requestRender){
                // A filter found by the second lookup gets _reload = 1 before update, while a
                // freshly created one is updated without it. Nothing is pushed when requestRender
                // is false.
                if (!requestReload) {
                    filter.setInt( "_reload", 1);
                }
                filter.update();
            }
        }
    }
}
