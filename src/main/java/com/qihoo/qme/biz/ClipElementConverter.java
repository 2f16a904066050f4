/*
 * Maps editor objects (stickers, media items and clips) to engine elements by their id. For timed
 * objects, toElement also writes the clip start and end onto the element as frame counts, while
 * resolveElement only does the id lookup. currentId passes the editor's current selection to the
 * engine side.
 */
package com.qihoo.qme.biz;

import app.editor.tool.ToolRegistry;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.vue.ElementConverter;
import com.qihoo.vue.configs.QhClip;

public class ClipElementConverter extends ElementConverter {

    /**
     * Dispatches on the runtime type of info and looks the element up by the object's id; any
     * other type, including null, yields null.
     */
    public element resolveElement(engine engine, Object info) {
        String objectId = null;
        if (info instanceof StickerObject) {
            StickerObject sticker = (StickerObject) info;
            sticker.getStartTime();
            objectId = sticker.getId();
            return toElement(engine, objectId);
        } else if (info instanceof MediaData) {
            MediaData data = (MediaData) info;
            objectId = data.getId();
            return toElement(engine, objectId);
        } else if (info instanceof QhClip){
            QhClip clip = (QhClip) info;
            return toElement(engine, clip.getId());
        }
        return null;
    }

    @Override
    public Object toObject(engine engine, String uniqueId) {
        return null;
    }

    @Override
    public QhClip toClip(engine engine, String uniqueId) {
        return null;
    }

    @Override
    public String currentId(engine engine) {
        // An empty selected id is mapped to null, so callers check one value for no selection.
        String id = ToolRegistry.getCurrent().getSelectionTool().getSelectedId();
        if(id.isEmpty()) {
            return null;
        }
        return id;
    }



    @Override
    public element toElement(engine engine, Object info) {

        boolean retime = false;

        long start = 0;
        long end = 0;

        element element = null;

        // The checks run in order, so an object that is both a StickerObject and MediaData is
        // treated as a sticker.
        if (info instanceof StickerObject){
            StickerObject sticker = (StickerObject) info;
            element = toElement(engine, sticker.getId());

            if (info instanceof BaseAudioBean) {
                BaseAudioBean audio = (BaseAudioBean) info;
                start = audio.getPlayOffsetTime();
                end = audio.getDuration() + start;
                retime = true;
            } else if (info instanceof PIPVideoSticker) {
                PIPVideoSticker pip = (PIPVideoSticker) info;
                start = pip.getPlayOffsetTime();
                end = pip.getDuration() + start;
                retime = true;
            }
        }

        else if (info instanceof MediaData) {
            MediaData data = (MediaData) info;
            element = toElement(engine, data.getId());

            if (info instanceof MediaData) {
                start = data.beginTime;
                end = data.endTime;
                retime = true;
            }
        }

        else if (info instanceof QhClip) {
            QhClip c = (QhClip) info;
            element = toElement(engine, c.getId());
        }

        // times are in milliseconds, converted to frames at 25 fps
        if(retime && element != null) {
            // Float division then truncation toward zero: start 1500 ms gives 1.5 × 25 = 37.5,
            // stored as frame 37; end 3999 ms gives 99.975, stored as 99.
            int s = (int) ((start / 1000f) * 25);
            int e = (int) ((end / 1000f) * 25);
            element.set_int("startTime_clip", s);
            element.set_int("endTime_clip", e);
        }

        return element;
    }



}
