/*
 * Turns timeline edits from the edit fragment into editor updates through the shared editor
 * context. Split, trim, copy, delete and reorder of clips rebind stickers and audio to clip
 * positions, passing the fragment's timeline, edit pop listener and subtitle view. Trims, moves
 * and splits of effects update the matching audio binding or effect sticker. After an effect trim
 * or move in sticker mode, the fragment's current sticker decides which panel follows. A clip
 * delete also reselects a clip, may open the edit pop for a tail clip, and schedules a player
 * refresh.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SlideActionListener;

class ShaftHandleListener implements SlideActionListener {

    final EditFragment editFragment;

    ShaftHandleListener(EditFragment editFragment) {
        this.editFragment = editFragment;
    }

    /**
     * 拆分视频片段
     */
    @Override
    public void onSplitClip(ClipInfo sourceClip, final ClipInfo splitClip) {
        Logger2.i("dev02", "191119q-Fragment_Edit-ShaftHandleListener-拆分片段操作->");
        try {
            // The timeline dump has its own try, so a failure there does not stop the selection
            // and rebinding below.
            editor_context.getInstance().dumpTimeline((FrameSlideFragment) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The split-off clip becomes selected first, while the rebinding is keyed on the source
        // clip's index.
        editor_context.getInstance().setSelectedIndex(splitClip.index);
        editor_context.getInstance().updateBindingByMdSplit(editor_context.UpdateBindingPositionType.MdSplit, sourceClip.index, editFragment.timeline, editFragment.editPopListener, editFragment.subtitleView);
    }

    /**
     * 入出点改变
     */
    @Override
    public void onClipTrimmed(ClipInfo clip) {
        Logger2.i("dev02", "191119q-Fragment_Edit-ShaftHandleListener-修改片段入出点->");
        // Positions are rebound before the trimmed clip is read back from the clip list.
        editor_context.getInstance().updateBindingPosition(editor_context.UpdateBindingPositionType.MdClip, editFragment.timeline, editFragment.editPopListener, editFragment.subtitleView);
        try {
            // The clip is found by the trimmed ClipInfo's index. An index out of range throws, and
            // the catch below prints the error.
            MediaData editData = editor_context.getInstance().getClipList().get(clip.index);
            if (editData.haveVideoAnim()) {
                // A video animation longer than the trimmed clip is clamped and reapplied. With
                // begin 1000 and end 4000 the length is 3000, so an animation ending at 5000 is
                // cut to 3000, while one ending at 2000 is left alone.
                long newDuaration = editData.endTime - editData.beginTime;
                if (editData.qhVideoAnimFilter.endTime > newDuaration) {
                    editData.qhVideoAnimFilter.endTime = newDuaration;
                    editor_context.getInstance().addVideoAnimFilter(editData, editData.qhVideoAnimFilter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 复制片段操作
     */
    @Override
    public void onCopyClip(ClipInfo editData) {
        Logger2.i("dev02", "191119q-Fragment_Edit-ShaftHandleListener-复制片段操作->");
        // A copy only needs the general rebinding with the copy type.
        editor_context.getInstance().updateBindingPosition(editor_context.UpdateBindingPositionType.MdCopy, editFragment.timeline, editFragment.editPopListener, editFragment.subtitleView);
    }


    /**
     * 删除片段操作
     */
    @Override
    public void onDeleteClip(MediaData clip, ClipInfo editData) {
        Logger2.i("dev02", "191119q-Fragment_Edit-ShaftHandleListener-删除片段操作->");
        // Sticker audio is marked for deletion before any rebinding.
        editor_context.getInstance().markDeleteStickerAudio("Fragment_Edit-onDeleteClip");
        // Rebinding runs in two passes: a delete-specific one given the removed clip, then the
        // general position update with false as its last argument. Start times are then reset.
        editor_context.getInstance().updateBindingByMdDelete(editor_context.UpdateBindingPositionType.MdDelete, clip, editFragment.timeline, editFragment.editPopListener, editFragment.subtitleView);
        editor_context.getInstance().updateBindingPosition(editor_context.UpdateBindingPositionType.MdDelete, editFragment.timeline, editFragment.editPopListener, editFragment.subtitleView, false);
        editor_context.getInstance().resetStartTime();
        try {
            // Each link from the timeline to its data controller is checked, because any of them
            // may be absent.
            if (editFragment.timeline != null && editFragment.timeline.getFrameSlide() != null && editFragment.timeline.getFrameSlide().getDataController() != null) {
                // The selected segment index becomes the fragment's clip index and picks the
                // current clip from the clip list.
                editFragment.clipIndex = editFragment.timeline.getFrameSlide().getDataController().getSelectedSegmentIndex();
                if (editFragment.clipIndex < EditorController.getInstance().getClipList().size()) {
                    editFragment.currentClip = EditorController.getInstance().getClipList().get(editFragment.clipIndex);
                    // The edit pop opens only for a tail clip; for any other clip, editListPop is
                    // left as it was.
                    if (editFragment.currentClip != null && MediaStyle.tail == editFragment.currentClip.mediaStyle) {
                        editFragment.editListPop = new VideoEditPop(editFragment.context, editFragment.currentClip, editFragment.currentClip.volume, editFragment.subtitleView);
                        editFragment.editListPop.show();
                        editFragment.editListPop.updateSelection(editFragment.clipIndex);
                    }
                } else {
                    // An index past the end, as after deleting the last clip, steps back once:
                    // with three clips left, index 3 becomes 2. An index of 0 against an empty
                    // list becomes -1, the lookup throws, and the catch prints it.
                    editFragment.clipIndex -= 1;
                    if (editFragment.clipIndex < EditorController.getInstance().getClipList().size()) {
                        editFragment.currentClip = EditorController.getInstance().getClipList().get(editFragment.clipIndex);
                        if (editFragment.currentClip != null && MediaStyle.tail == editFragment.currentClip.mediaStyle) {
                            editFragment.editListPop = new VideoEditPop(editFragment.context, editFragment.currentClip, editFragment.currentClip.volume, editFragment.subtitleView);
                            editFragment.editListPop.show();
                            editFragment.editListPop.updateSelection(editFragment.clipIndex);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The player refresh is delayed 350 ms on the fragment's handler, after all of the
        // rebinding above.
        editFragment.handler.postDelayed(new RefreshPlayerRunnable(this), 350);
    }


    /**
     * 移除音效 录音 音频分离sticker->
     */
    @Override
    public void onRemoveAudio(BaseAudioBean sticker) {
        Logger2.i("dev02", "191119q-Fragment_Edit-ShaftHandleListener-移除音效 录音 音频分离sticker->");
        // The removed bean must be a BothAudioSticker, or the cast throws.
        editor_context.getInstance().removeBinding((BothAudioSticker) sticker);
    }

    /**
     * 长按片段排序
     */
    @Override
    public void onClipExchange() {
        Logger2.i("dev02", "191119q-Fragment_Edit-ShaftHandleListener-长按片段排序->");
        Logger2.i("dev02", "210402d-Fragment_Edit-ShaftHandleListener-长按片段排序->");
        // A long-press reorder needs only the general rebinding with the exchange type.
        editor_context.getInstance().updateBindingPosition(editor_context.UpdateBindingPositionType.MdExchange, editFragment.timeline, editFragment.editPopListener, editFragment.subtitleView);
    }

    /**
     * 修改特效片段特效入出点
     */
    @Override
    public void onEffectTrimmed(StickerObject editEffect) {
        Logger2.i("dev02", "191119q-Fragment_Edit-ShaftHandleListener-修改特效片段入出点->");
        // The two type checks are independent, so an object of both types would get both updates.
        if (editEffect instanceof BothAudioSticker) {
            editor_context.getInstance().updateBinding((BothAudioSticker) editEffect);
        }
        if (editEffect instanceof EffectSticker) {
            editor_context.getInstance().updateEffectSticker(editFragment.timeline, (EffectSticker) editEffect);
        }
        try {
            // The follow-up runs only in sticker mode. A PIP picture sticker restores the
            // fragments. A non-dynamic PIP video sticker restores them only if it is not
            // pixelation. A subtitle sticker applies the anima dialog, and other stickers get
            // nothing. With no current sticker, the audio edit is handled with true.
            if (editFragment.timeline.getCurrentMode() == FrameSlideFragment.MODE_STICKER) {
                if (editFragment.currentSticker != null) {
                    if (editFragment.currentSticker instanceof PIPPICSticker) {
                        editFragment.restoreFragments();
                    } else if (!(editFragment.currentSticker instanceof PIPVideoSticker) || editFragment.currentSticker instanceof DynamicPipSticker) {
                        if (editFragment.currentSticker instanceof SubtitleSticker) {
                            editFragment.applyAnimaDialog();
                        }
                    } else {
                        PIPVideoSticker videoSticker = (PIPVideoSticker) editFragment.currentSticker;
                        if (!videoSticker.isPixelation()) {
                            editFragment.restoreFragments();
                        }
                    }
                } else {
                    editFragment.handleAudioEdit(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 长按拖拽特效片段
     */
    @Override
    public void onEffectMoved(StickerObject editEffectOld, long oldEffectStartTime) {
        Logger2.i("dev02", "191119q-Fragment_Edit-ShaftHandleListener-长按拖拽特效片段->");
        // The old start time is only logged; the sticker passed in already holds its new place.
        Logger2.d("ssssss", "oldEffectStartTime:" + oldEffectStartTime);
        if (editEffectOld instanceof BothAudioSticker) {
            editor_context.getInstance().updateBinding((BothAudioSticker) editEffectOld);
        }

        if (editEffectOld instanceof EffectSticker) {
            editor_context.getInstance().updateEffectSticker(editFragment.timeline, (EffectSticker) editEffectOld);
        }
        try {
            // Same sticker-mode follow-up as after an effect trim.
            if (editFragment.timeline.getCurrentMode() == FrameSlideFragment.MODE_STICKER) {
                if (editFragment.currentSticker != null) {
                    if (editFragment.currentSticker instanceof PIPPICSticker) {
                        editFragment.restoreFragments();
                    } else if (!(editFragment.currentSticker instanceof PIPVideoSticker) || editFragment.currentSticker instanceof DynamicPipSticker) {
                        if (editFragment.currentSticker instanceof SubtitleSticker) {
                            editFragment.applyAnimaDialog();
                        }
                    } else {
                        PIPVideoSticker videoSticker = (PIPVideoSticker) editFragment.currentSticker;
                        if (!videoSticker.isPixelation()) {
                            editFragment.restoreFragments();
                        }
                    }
                } else {
                    editFragment.handleAudioEdit(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 修改特效片段 拆轨 数据
     */
    @Override
    public void onSplitEffect(StickerObject sourceEffect, StickerObject splitEffect) {
        Logger2.i("dev02", "191119q-Fragment_Edit-ShaftHandleListener-拆分特效片段->");
        if (sourceEffect instanceof BothAudioSticker) {
            // The source audio sticker is updated first and keeps its binding.
            editor_context.getInstance().updateBinding((BothAudioSticker) sourceEffect);
        }
        if (splitEffect instanceof BothAudioSticker) {
            // 特效拆分时，拆出的特效去掉之前绑定
            BothAudioSticker newEffect = (BothAudioSticker) splitEffect;
            // The binding id is set to an empty string before the update, so the editor sees the
            // split piece unbound.
            newEffect.setBindingId("");
            editor_context.getInstance().updateBinding(newEffect);
        }
    }


    /**
     * 音效 / 录音 / 音频分离sticker->
     */
    @Override
    public void onAddAudio(BaseAudioBean sticker) {
        Logger2.i("dev02", "191119q-Fragment_Edit-ShaftHandleListener-添加音效 录音 音频分离sticker->");
        // Audio is added only when no undo or redo is in progress. Both branches of the binding
        // check make the same update, and refresh2 follows either way.
        if (EditorController.getInstance().mReUndoType == EditorController.ReUndoType.nothing) {
            if (sticker.getBindingId().equals("")) {
                editor_context.getInstance().updateAudio(sticker);
            } else {
                editor_context.getInstance().updateAudio(sticker);
            }
            editor_context.getInstance().refresh2();
        }
    }

    @Override
    public void onOriginVolumeChanged(boolean isOriginVolumeRecyld, int originVolume) {
        // Original volume changes go straight to the fragment, with both values passed through
        // unchanged.
        editFragment.applyMusicVolumeChange(isOriginVolumeRecyld, originVolume);
    }
}
