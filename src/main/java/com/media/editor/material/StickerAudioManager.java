/*
 * Process-wide front for picture-in-picture stickers and audio clips: each call is delegated to
 * the StickerEditor taken from editor_context, and adds and deletes then notify an optional
 * StickerActionListener. getInstance builds the one instance lazily with double-checked locking on
 * a volatile field, so concurrent first calls share one object. splitAudio combines a deep copy, a
 * timing refresh and an add to cut one clip in two.
 */
package com.media.editor.material;

import com.badlogic.utils.Logger2;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;

import java.util.List;

public class StickerAudioManager {

    private StickerEditor manager;
    private volatile static StickerAudioManager instance;

    private StickerAudioManager() {
        manager = editor_context.getInstance();
    }

    public static StickerAudioManager getInstance() {
        if (instance == null) {
            synchronized (StickerAudioManager.class) {
                if (instance == null){
                    instance = new StickerAudioManager();
                }
            }
        }
        return instance;
    }

    private StickerActionListener listener;

    /**
     * A null sticker is ignored; the listener hears of it only after the editor has added it.
     */
    public void addStickerAt(int index, PIPVideoSticker edit, boolean interruptCurrentAudio, boolean isBackground) {
        if (edit == null) {
            return;
        }
        manager.addPIPVideo(index, edit, interruptCurrentAudio, isBackground);
        if (this.listener != null) {
            this.listener.onStickerSelected(edit);
        }
    }

    /**
     * Same order as addStickerAt: editor first, then onAudioSelected; null beans are skipped.
     */
    public void addAudio(BaseAudioBean audioBean) {
        if (audioBean == null) {
            return;
        }
        manager.addAudio(audioBean);
        if (this.listener != null) {
            this.listener.onAudioSelected(audioBean);
        }
    }

    public void removeAudio(BaseAudioBean audioBean) {
        manager.removeAudio(audioBean);
        if (this.listener != null) {
            this.listener.onAudioDelete(audioBean);
        }
    }

    public void refreshAudio(BaseAudioBean audioBean) {
        manager.updateAudioBeanTiming(audioBean);
    }

    public void setAudioList(List<BaseAudioBean> list) {
    }

    public void releaseAudio(BaseAudioBean audioBean) {
        manager.updateAudioBeanAndRefresh(audioBean);
    }

    public void updateAudioInflexion(BaseAudioBean audioBean) {
        Logger2.i("dev02", "updateAudioInflexion--updateAudioInflexion--mVolume->" + audioBean.getVolume() + "-pitchshift->" + audioBean.getPitchshift());
        manager.updateAudioBean(audioBean);
    }

    public List<BaseAudioBean> getAudioList() {
        return manager.getAudioList();
    }

    /**
     * Empties the returned lists in place instead of removing items one by one through the editor.
     */
    public void clearAll() {
        List<BaseAudioBean> audioBeans = getAudioList();
        if (audioBeans != null) {
            audioBeans.clear();
        }

        List<PIPVideoSticker> stickers = getStickerList();
        if (stickers != null) {
            stickers.clear();
        }
    }

    public void replaceStickerAt(int index, PIPVideoSticker edit, boolean interruptCurrentAudio, boolean loadAudio) {
        manager.updatePipSticker(index, edit, interruptCurrentAudio, loadAudio);
    }

    /**
     * Its callers hand over the PIP sticker they are deleting, so it leaves the editor's PIP list.
     */
    public void addSticker(PIPVideoSticker edit) {
        manager.removePipSticker(edit);
    }

    public void updateAudio(BaseAudioBean audioBean) {
        manager.updateAudio(audioBean);
    }

    /**
     * Returns null and leaves the clip untouched when timestamp is at or outside its bounds.
     * Otherwise, for start 1000, end 5000, play offset 200 and a cut at 3000, the original ends at
     * 3000 and the copy starts at 3001 with play offset 200 + 2000 = 2200, picking up where the
     * original stops.
     */
    public BaseAudioBean splitAudio(BaseAudioBean audioBean, long timestamp) {
        BaseAudioBean deepCopy = audioBean.deepCopy();
        if (timestamp >= audioBean.getEndTime() || timestamp <= audioBean.getStartTime()) {
            return null;
        }
        audioBean.setEndTime(timestamp);
        deepCopy.setPlayOffsetTime(audioBean.getPlayOffsetTime() + (timestamp - audioBean.getStartTime()));
        deepCopy.setStartTime(timestamp + 1L);
        // Both timing edits must come first so the editor receives the shortened original and then
        // the new tail.
        refreshAudio(audioBean);
        addAudio(deepCopy);
        // A clip with an inflexion type other than -1 or a pitch other than 1.0 goes through
        // updateAudioBean again, the call updateAudioInflexion also uses.
        if (audioBean.getInflexionType() != -1 || audioBean.getPitchshift() != 1.0f) {
            manager.updateAudioBean(audioBean);
        }
        return deepCopy;
    }

    public List<PIPVideoSticker> getStickerList() {
        return manager.getPipStickers();
    }

    public PIPVideoSticker getStickerAt(long currentTime) {
        return manager.getPipStickerByIndex(currentTime);
    }

    public void removeSticker(PIPVideoSticker stickerBean) {
        manager.updatePipSticker(stickerBean);
    }

    public void updateSticker(PIPVideoSticker edit, boolean isBackground) {
        manager.updatePipStickerYUV(edit, isBackground);
    }

    /**
     * Holds one listener; a new call replaces the old one and null stops notifications.
     */
    public void setListener(StickerActionListener listener) {
        this.listener = listener;
    }
}
