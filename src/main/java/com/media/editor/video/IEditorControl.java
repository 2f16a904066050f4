/*
 * Declares the editing operations on a project's ordered clip list: adding, cropping, dividing,
 * reordering, copying and removing clips, and per-clip speed, volume, colour adjustment, LUT,
 * effects and beauty. It also covers transitions between clips, export with a listener, and undo
 * and redo. Methods taking an index address the clip at that position.
 */
package com.media.editor.video;

import com.media.editor.uiInterface.MediaData;
import com.qihoo.vue.configs.QhBeauty;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;

import java.util.List;

/**
 * The clip edits of the project: clips, speed, volume, colour, effects, transitions, export and
 * undo. Indexes are clip positions in the clip list, times in milliseconds.
 */
public interface IEditorControl {

    void notifyClipChanged();

    void addClip(MediaData data);

    MediaData cropClip(int nMaterialIndex, long startMs, long endMs);

    boolean divideClip(int position, long ms, Runnable runnable);

    /**
     * Moves one clip from one position to another; the overload below takes a whole list of
     * indexes instead.
     */
    void sortClips(int nFrom, int nTo);

    void sortClips(List<Integer> indexList);

    MediaData copyClip(int srcPosition);

    MediaData moveLeft(int nMaterialIndex);

    MediaData moveRight(int nMaterialIndex);

    MediaData removeClip(int index);

    boolean delClipDealTransition(int mPos, MediaData removeItem);

    List<MediaData> getClipList();

    boolean updateSpeed(int index, double speed);

    double getSpeed(int index);

    void updateClipInflexion(int index, float percentage, int state);

    boolean isExistLayerAdjustGlobal();

    boolean isExistLutGlobal();

    QhLut getLutGlobal();

    QhLayerAdjustWrapper getLayerAdjustGlobal();

    QhLayerAdjustWrapper getAdjustWrapper(int index);

    void updateClipVolume(int index);

    void updateClipVolumeInfo(MediaData mediaData);

    void updateLayerAdjust(int index, QhLayerAdjustWrapper layerAdjust, boolean bCross);

    void setLayerAdjustGlobal(QhLayerAdjustWrapper configs);

    /**
     * The global variant, setLutGlobal, is separate; getLutGlobal and isExistLutGlobal read it
     * back.
     */
    void updateLut(int index, QhLut lut, boolean bCross);

    void setLutGlobal(QhLut lut);

    void updateEffect(int index, int nEffectIndex, QhEffectFilter effectFilter);

    void updateEffectBySplit(int index, int nSplitLayer);

    void updateEffectCustom(int index);

    void addEffect(int srcPosition, QhEffectFilter filter);

    void removeEffect(int srcPosition, QhEffectFilter filter);

    void clearEffect(int srcPosition);

    void updateBeauty(int srcPosition, QhBeauty beauty);

    List<QhEffectFilter> getEffect(int srcPosition);

    /**
     * Returns the resulting transition clip, of the type that getTransition lists.
     */
    QhTransitionClip updateTransition(int index, QhTransition transition, int time, boolean bLeft, boolean bCross);

    boolean delTransition(int index);

    void checkTransition(int index);

    boolean updateTransitionBySort(int nSrcItem, int nDstItem);

    List<QhTransitionClip> getTransition();

    void updatePosAfterTransition(int idx, int nPos);

    void updateTransitionID(int nWhich, boolean bLeft);

    void updateTransitionNotifyAll();

    /**
     * The listener receives export progress in percent, the finished file's path, or the
     * QhException that stopped it.
     */
    void setOnComposeListener(OnComposeListener onComposeListener);

    void compose();

    void composeRelease();

    boolean cancelCompose();

    void undo();

    void redo();

    void monitorUndoRedo(boolean bUndoyes2No, boolean bRedoyes2No);

    /**
     * Paired with isCanRedo, these report whether undo and redo currently have something to act
     * on.
     */
    boolean isCanUndo();

    boolean isCanRedo();

    void clearAll();
}
