/*
 * Routes every clip, effect, transition, compose and undo/redo request through one shared
 * controller to the editor implementation returned by editor_context.getInstance(). After the
 * edits that change clip count or order, it tells the registered ClipEditCallback listeners and
 * posts an OrderEvent with the new clip count on the event bus. Transition edits also reset the
 * player's right-hand time to the current duration. During undo and redo, mReUndoType records the
 * direction so code running inside the call can read it, and it returns to nothing afterwards.
 */
package com.media.editor.video;

import com.badlogic.utils.Logger2;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.ClipEditCallback;
import com.qihoo.vue.configs.QhBeauty;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 思想映射
 * <br>
 * <ul>
 * <li>媒体素材对媒体素材进行处理是焦点</li>
 * <li>各个片段的转场</li>
 * <li>辅助功能（回撤处理），以及合成功能</li>
 * <li>此模块主要处理以上焦点</li>
 * </ul>
 */

public class EditorController implements IEditorControl{

    /**
     * Created lazily by getInstance or getSimpleInstance, which both return this same object.
     */
    private static EditorController instance = null;
    private static EditorController instanceB = null;
    /**
     * Listeners are notified in the order they were added, by index, after the matching edit
     * succeeds.
     */
    private List<ClipEditCallback> mEditListener = new ArrayList<>();
    /**
     * Set once in the constructor; nearly every public method forwards to it unchanged.
     */
    private IEditorControl editorInternal;

    public enum ReUndoType{
        undo,
        redo,
        nothing
    }

    /**
     * Holds undo or redo only while undo() or redo() is running, including while listeners run in
     * notifyUndoRedo.
     */
    public ReUndoType mReUndoType = ReUndoType.nothing;

    private EditorController() {
        editorInternal = editor_context.getInstance();
    }

    public static EditorController getInstance() {
        if (instance == null) instance = new EditorController();
        return instance;
    }

    public static EditorController getSimpleInstance() {
        if (instance == null) instance = new EditorController();
        return instance;
    }

    private void  sendMegVideoNum() {
        // The event carries the count of clips after the edit, read from the editor's current clip
        // list.
        int nVideoNum = editorInternal.getClipList().size();
        EventbusEvents.OrderEvent event = new EventbusEvents.OrderEvent();
        event.order = nVideoNum;
        EventBusHelper.post(event);
    }

    /*间接接口约定B*/

    public void AddEditListener(ClipEditCallback iStateChange) {
        // No duplicate check, so the same callback added twice is notified twice.
        mEditListener.add(iStateChange);
    }
    public void RemoveEditListener(ClipEditCallback iStateChange) {
        // Compares by reference and removes only the first match, so a callback added twice must
        // be removed twice.
        for (int nIndex = 0; nIndex < mEditListener.size(); nIndex++)
            if (mEditListener.get(nIndex) == iStateChange) {
                mEditListener.remove(nIndex);
                break;
            }
    }
    /*间接接口约定E*/

    /*特定使用接口约定B*/
    @Override
    public void notifyClipChanged() {
        editorInternal.notifyClipChanged();
    }

    /*特定使用接口约定E*/

    /*剪辑器-素材操作接口约定B*/
    /**
     * 添加片段
     */
    @Override
    public void addClip(MediaData data) {
        editorInternal.addClip(data);
        sendMegVideoNum();
    }

    /**
     * @param nMaterialIndex 素材编号
     * @param startMs        裁剪起始时间
     * @param endMs          裁剪结束时间
     */
    @Override
    public MediaData cropClip(int nMaterialIndex, long startMs, long endMs) {
        return editorInternal.cropClip(nMaterialIndex, startMs, endMs);
    }

    /**
     * 分割片段
     * @param position 片段索引
     * @param ms 分割时间
     * @param runnable 分割完成后回调
     */
    @Override
    public boolean divideClip(int position,long ms,Runnable runnable) {
        // The split time is copied into a local so the anonymous Runnable below can read it after
        // the split finishes.
        long nDivideTime = ms;
        boolean result = editorInternal.divideClip(position, ms, new Runnable() {
            @Override
            public void run() {
                // Runs only when the editor invokes the completion Runnable; each listener gets
                // the time of the first frame after the split point, not the raw split time.
                for (int nIndex = 0; nIndex < mEditListener.size(); nIndex++){
                    // 取分割点所在帧之后第一帧的时间戳
                    int nCurIndex = ConvertDataUtils.convertFrameIndex(nDivideTime);
                    // Starts from the time of the next frame, then steps forward 1 ms while that
                    // time still maps back to the original frame; for example, if ms falls in
                    // frame 12, the loop stops at the first millisecond that maps to another
                    // frame.
                    long nTempDivide = ConvertDataUtils.convertTimeStamp(nCurIndex + 1);
                    while ( nCurIndex == ConvertDataUtils.convertFrameIndex(nTempDivide)){
                        nTempDivide += 1;
                    }
                    mEditListener.get(nIndex).onProgressChanged(position, nTempDivide);
                }
                sendMegVideoNum();

                // The caller's Runnable runs last, after listeners and the clip-count event.
                if (runnable != null) {
                    runnable.run();
                }

            }
        });
        if (!result){
            // A failed split never runs the Runnable, so the progress dialog is hidden here
            // instead.
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        }
        return result;
    }
    @Override
    public void sortClips(int nFrom, int nTo) {
        editorInternal.sortClips(nFrom, nTo);
    }

    @Override
    public void sortClips(List<Integer> indexList){
        editorInternal.sortClips(indexList);
    }

    /**
     * 复制 srcPosition 处的片段
     *
     * @param srcPosition  源
     */
    @Override
    public MediaData copyClip(int srcPosition) {
        // The transition at srcPosition + 1 is removed before the copy is made; this goes through
        // the shared instance, so its listeners and right-time update also run.
        EditorController.getInstance().delTransition(srcPosition + 1);
        MediaData mediaData = editorInternal.copyClip(srcPosition);
        // Listeners hear onClipMoved(srcPosition) only when a copy was produced, but the
        // clip-count event is posted either way.
        if (mediaData != null) {
            if (mEditListener != null) {
                for (int nIndex = 0; nIndex <mEditListener.size(); nIndex++) {
                    mEditListener.get(nIndex).onClipMoved(srcPosition);
                }
            }
        }
        sendMegVideoNum();
        return mediaData;
    }

    /**
     *  将nMaterialIndex位置的数据左移一位
     *
     * @param nMaterialIndex 挪动到左侧
     */
    @Override
    public MediaData moveLeft(int nMaterialIndex) {
        // A null result means nothing moved; listeners are then skipped and receive nothing.
        MediaData mediaData = editorInternal.moveLeft(nMaterialIndex);
        if (mediaData != null) {
            if (mEditListener != null) {
                for (int nIndex = 0; nIndex < mEditListener.size(); nIndex++) {
                    // The move-left path reports through onClipSelected with the original index.
                    mEditListener.get(nIndex).onClipSelected(nMaterialIndex);
                }
            }
        }
        return mediaData;
    }

    /**
     *  将nMaterialIndex位置的数据右移一位
     *
     * @param nMaterialIndex 挪动到右侧
     */
    @Override
    public MediaData moveRight(int nMaterialIndex) {
        MediaData mediaData = editorInternal.moveRight(nMaterialIndex);
        if (mediaData != null) {
            if (mEditListener != null) {
                for (int nIndex = 0; nIndex < mEditListener.size(); nIndex++) {
                    // The move-right path reports through onClipRemoved with the original index.
                    mEditListener.get(nIndex).onClipRemoved(nMaterialIndex);
                }
            }
        }
        return mediaData;
    }

    /**
     * 删除一个素材
     * @param index 素材索引
     */
    @Override
    public MediaData removeClip(int index) {
        // Listeners get onClipReplaced with the removed index and the returned MediaData; the
        // count event is posted even when nothing was removed.
        MediaData mediaData = editorInternal.removeClip(index);
        if (mediaData != null) {
            if (mEditListener != null) {
                for (int nIndex = 0; nIndex < mEditListener.size(); nIndex++) {
                    mEditListener.get(nIndex).onClipReplaced(index, mediaData);
                }
            }
        }
        sendMegVideoNum();
        return mediaData;
    }

    @Override
    public boolean delClipDealTransition(int mPos, MediaData removeItem){
        // When the editor reports a deletion, listeners get onEditFinished and the player's right
        // time is reset to the new total duration.
        boolean bHasDel = editorInternal.delClipDealTransition(mPos,removeItem);
        if (bHasDel) {
            if (mEditListener != null) {
                for (int nIndex = 0; nIndex < mEditListener.size(); nIndex++) {
                    mEditListener.get(nIndex).onEditFinished();
                }
            }
            // The duration is cast to int before it is handed to the player layout.
            PlayerLayoutControler.getInstance().setRightTime((int) PlayerLayoutControler.getInstance().getDuration());
        }
        return bHasDel;
    }

    /*get只读普通接口约定B*/
    @Override
    public List<MediaData> getClipList() {
        return editorInternal.getClipList();
    }

    /**
     * 设置速度
     * @param speed 指速度方式播放
     */
    @Override
    public boolean updateSpeed(int index, double speed) {
        boolean result = editorInternal.updateSpeed(index, speed);
        // Listeners are told only on success, but the undo/redo notice below fires even when the
        // speed change fails.
        if (result && mEditListener != null) {
            for (int nIndex = 0; nIndex < mEditListener.size(); nIndex++) {
                mEditListener.get(nIndex).onEditFinished();
            }
        }
        notifyUndoRedo(true);

        return result;
    }
    @Override
    public double getSpeed(int index) {
        return editorInternal.getSpeed(index);
    }

    @Override
    public void updateClipInflexion(int index, float percentage, int state) {
        editorInternal.updateClipInflexion(index, percentage, state);
    }

    @Override
    public boolean isExistLayerAdjustGlobal() {
        return editorInternal.isExistLayerAdjustGlobal();
    }

    @Override
    public boolean isExistLutGlobal() {
        return editorInternal.isExistLutGlobal();
    }

    @Override
    public QhLut getLutGlobal() {
        return editorInternal.getLutGlobal();
    }

    @Override
    public QhLayerAdjustWrapper getLayerAdjustGlobal() {
        return editorInternal.getLayerAdjustGlobal();
    }

    @Override
    public QhLayerAdjustWrapper getAdjustWrapper(int index) {
        return editorInternal.getAdjustWrapper(index);
    }
    /*get只读普通接口约定E*/
    /*剪辑器-素材操作接口约定E*/

    /*剪辑器-音量操作接口设定B*/
    @Override
    public void updateClipVolume(int index) {
        editorInternal.updateClipVolume(index);
    }

    /**
     * 音量调节参数改变
     *
     */
    @Override
    public void updateClipVolumeInfo(MediaData mediaData) {
        editorInternal.updateClipVolumeInfo(mediaData);
    }
    /*剪辑器-音量操作接口设定E*/
    /*剪辑器-调色滤镜接口设定B*/
    @Override
    public void updateLayerAdjust(int index, QhLayerAdjustWrapper layerAdjust, boolean bCross) {
        editorInternal.updateLayerAdjust(index, layerAdjust, bCross);
    }

    @Override
    public void setLayerAdjustGlobal(QhLayerAdjustWrapper configs) {
        editorInternal.setLayerAdjustGlobal(configs);
    }

    @Override
    public void updateLut(int index, QhLut lut, boolean bCross) {
        editorInternal.updateLut(index, lut, bCross);
    }

    @Override
    public void setLutGlobal(QhLut lut) {
        editorInternal.setLutGlobal(lut);
    }

    /*剪辑器-调色滤镜接口设定E*/
    /*全局美颜接口设定B*/
    @Override
    public void updateEffect(int index, int nEffectIndex, QhEffectFilter effectFilter) {
        editorInternal.updateEffect(index, nEffectIndex, effectFilter);
    }
    /*同步Split的美颜Effect*/
    @Override
    public void updateEffectBySplit(int index, int nSplitLayer) {
        editorInternal.updateEffectBySplit(index, nSplitLayer);
    }

    @Override
    public void updateEffectCustom(int index) {
        editorInternal.updateEffectCustom(index);
    }


    @Override
    public void addEffect(int srcPosition, QhEffectFilter filter) {
        editorInternal.addEffect(srcPosition, filter);
    }

    @Override
    public  void removeEffect(int srcPosition, QhEffectFilter filter) {
        editorInternal.removeEffect(srcPosition, filter);
    }

    @Override
    public void clearEffect(int srcPosition) {
        editorInternal.clearEffect(srcPosition);
    }

    @Override
    public void updateBeauty(int srcPosition, QhBeauty beauty) {
        editorInternal.updateBeauty(srcPosition, beauty);
    }

    @Override
    public List<QhEffectFilter> getEffect(int srcPosition) {
        return editorInternal.getEffect(srcPosition);
    }
    /*全局美颜接口设定E*/
    /*转场接口设定B*/

    @Override
    public QhTransitionClip updateTransition(int index, QhTransition transition, int time,boolean bLeft,boolean bCross) {
        QhTransitionClip rlt = editorInternal.updateTransition(index, transition, time, bLeft, bCross);
        // The right time is updated before the result is checked, so it is refreshed even when no
        // transition is returned.
        PlayerLayoutControler.getInstance().setRightTime((int) PlayerLayoutControler.getInstance().getDuration());
        if (rlt != null) {
            if (mEditListener != null) {
                for (int i = 0; i < mEditListener.size(); i++) {
                    // A non-null transition clip triggers onEditStarted, not onEditFinished as the
                    // delete paths do.
                    mEditListener.get(i).onEditStarted();
                }
            }
        }
        return rlt;
    }
    @Override
    public boolean delTransition(int index){
        boolean bHasDel = editorInternal.delTransition(index);
        if (bHasDel) {
            if (mEditListener != null) {
                for (int nIndex = 0; nIndex < mEditListener.size(); nIndex++) {
                    mEditListener.get(nIndex).onEditFinished();
                }
            }
            PlayerLayoutControler.getInstance().setRightTime((int) PlayerLayoutControler.getInstance().getDuration());
        }
        return bHasDel;
    }

    @Override
    public void checkTransition(int index){
        double dbTotalTime = 0;
        // Adds up the time of every transition that touches the clip on either side, as the first
        // or the second video.
        List<QhTransitionClip> lstTransition = editorInternal.getTransition();
        //查询转场信息
        for (QhTransitionClip clip:lstTransition) {
            if ( clip.videoFirst == index || clip.videoSecond == index ) {
                dbTotalTime+=clip.dbTime;
            }
        }
        //确认当前转场时间是否在片段时长范围内
        List<MediaData> lstMedia = editorInternal.getClipList();
        // An out-of-range index returns quietly after the sum, without deleting anything.
        if ( index < 0 || index >= lstMedia.size() ) return;
        // If the clip is shorter than its transitions, both the transition at index and the one at
        // index + 1 are removed; for example, transitions of 0.5 and 0.8 total 1.3, so a clip of
        // real duration 1.0 loses both.
        if ( lstMedia.get(index).getRealDuration() < dbTotalTime ) {
            delTransition(index);
            delTransition(index+1);
        }
    }
    @Override
    public boolean updateTransitionBySort(int nSrcItem, int nDstItem) {
        Logger2.i("210402d-EditorController-updateTransitionBySort-nSrcItem->"+nSrcItem+"-nDstItem->"+nDstItem);
        // A true result means the transitions were reordered; listeners then get onEditFinished
        // and the right time is reset.
        boolean bHasChange = editorInternal.updateTransitionBySort(nSrcItem, nDstItem);
        if (bHasChange) {
            if (mEditListener != null) {
                for (int nIndex = 0; nIndex < mEditListener.size(); nIndex++) {
                    mEditListener.get(nIndex).onEditFinished();
                }
            }
            PlayerLayoutControler.getInstance().setRightTime((int) PlayerLayoutControler.getInstance().getDuration());
        }
        return bHasChange;

    }
    @Override
    public List<QhTransitionClip> getTransition() {
        return editorInternal.getTransition();
    }

    @Override
    public void updatePosAfterTransition(int idx, int nPos) {
        editorInternal.updatePosAfterTransition(idx, nPos);
    }

    @Override
    public void updateTransitionID(int nWhich, boolean bLeft) {
        editorInternal.updateTransitionID(nWhich, bLeft);
    }

    @Override
    public void updateTransitionNotifyAll() {
        PlayerLayoutControler.getInstance().setRightTime((int) PlayerLayoutControler.getInstance().getDuration());
        if (mEditListener != null) {
            for (int i = 0; i < mEditListener.size(); i++) {
                mEditListener.get(i).onEditStarted();
            }
        }
        // The data reset goes directly to editor_context rather than through editorInternal, and
        // happens after listeners are told.
        editor_context.getInstance().resetMltDataWithDefaults(true, null, false);
    }
    /*转场接口设定E*/

    /*合成接口设定B*/
    @Override
    public void setOnComposeListener(OnComposeListener onComposeListener) {
        editorInternal.setOnComposeListener(onComposeListener);
    }

    @Override
    public void compose() {
        editorInternal.compose();
    }

    @Override
    public void composeRelease() {
        editorInternal.composeRelease();
    }

    @Override
    public boolean cancelCompose() {
        return editorInternal.cancelCompose();
    }
    /*合成接口设定E*/

    /*回撤接口设计B*/
    @Override
    public void undo() {
        //正常调用流程B[回撤接口调用开始]
        mReUndoType = ReUndoType.undo;
        // mReUndoType must be set before this call so the undo step can tell it is undoing.
        editorInternal.undo();
        //正常调用流程E[回撤接口调用结束]
        notifyUndoRedo(true);
        // Reset only after listeners have run, so they still see undo while being notified.
        mReUndoType = ReUndoType.nothing;
    }

    @Override
    public void redo() {
        //正常调用流程B[回撤接口调用开始]
        mReUndoType = ReUndoType.redo;
        // Same order as undo: set the type, run the step, notify, then clear.
        editorInternal.redo();
        notifyUndoRedo(true);
        mReUndoType = ReUndoType.nothing;
        //正常调用流程E[回撤接口调用结束]
    }

    @Override
    public void monitorUndoRedo(boolean bUndoyes2No, boolean bRedoyes2No) {
        editorInternal.monitorUndoRedo(bUndoyes2No, bRedoyes2No);
    }
    /**
     * Fires onUndoRedoChanged(bUpdate) on every listener. It is used after undo, redo and speed
     * changes.
     */
    public void notifyUndoRedo(boolean bUpdate){
        if (mEditListener != null) {
            for (int nIndex = 0; nIndex < mEditListener.size(); nIndex++) {
                mEditListener.get(nIndex).onUndoRedoChanged(bUpdate);
            }
        }
    }
    @Override
    public boolean isCanUndo() {
        return editorInternal.isCanUndo();
    }

    @Override
    public boolean isCanRedo() {
        return editorInternal.isCanRedo();
    }

    @Override
    public void clearAll() {
        // Settings are reset and the frame-slide cache is released before the editor's own data is
        // cleared.
        VideoSettingController.getInstance().reset();
        FrameSlideFragment.releaseCache();
        editorInternal.clearAll();
    }
    /*回撤接口设计E*/
}
