/*
 * Routes each entry of the add-text menu to the editor. Text and title entries call the editor's
 * add methods, and the sticker entry clears the sticker store. The template entry opens the
 * subtitle category panel in ADD mode. The voice entry either passes the clip at the split index
 * to materialHelper2's transfer flow or, when that clip already has AI subtitles, opens AI
 * subtitle editing.
 */
package com.media.editor.fragment;

import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.SubtitleListFragment;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.helper.DraftCleaner;
import com.media.editor.pop.subpop.AddTextPop;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.EventLogger;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.XunfeiSubtitleSticker;

/**
 * 字幕添加菜单点击回调（文本 / 贴纸 / 语音 / 标题）。
 */
class SubtitleMenuListener implements AddTextPop.AddTextListener {

    SubtitleMenuListener(EditFragment owner) {this.owner = owner;}
    final EditFragment owner;

    @Override
    public void onTextClick() {
        owner.addSubtitle();
    }

    /**
     * The subtitle categories (FragmentSubtitleClassify in the editor's panel slot), joined as
     * StickerEncapsulationHelper.initClassifyFragments joins them, with the editor as their sticker listener.
     */
    @Override
    public void onTemplateClick() {
        // A new loader bound to R.id.flContainer is built on every opening, while the classify
        // fragment itself is created once and reused.
        DraftCleaner loader = (DraftCleaner) new DraftCleaner(owner).setContainerId(R.id.flContainer);
        if (owner.subtitleClassify == null) {
            owner.subtitleClassify = FragmentSubtitleClassify.newInstance();
        } else if (owner.subtitleClassify.isAdded()) {
            // The last opening's pick stays selected on its page, whose tap on it is then dropped; the other pages are
            // cleared by setOperateStyle.
            for (Fragment page : owner.subtitleClassify.getChildFragmentManager().getFragments()) {
                if (page instanceof SubtitleListFragment) {
                    ((SubtitleListFragment) page).refreshTabs(true);
                }
            }
        }
        owner.subtitleClassify.setDataLoader(loader);
        owner.subtitleClassify.setStickerOperator(owner);
        // The subtitle id, loader binding and ADD style are set again on every opening, so a
        // reused panel starts from these values. The loader must point at the fragment before
        // showFragment runs.
        owner.subtitleClassify.setSubtitleId(-1);
        loader.setFragment(owner.subtitleClassify);
        owner.subtitleClassify.setOperateStyle(SubtitleOperateStyleEnum.ADD);
        // Playback is paused and the material layout shown before the panel is displayed.
        PlayerLayoutControler.getInstance().pause();
        owner.showMaterialLayout();
        loader.showFragment();
    }

    @Override
    public void onStickersClick() {
        owner.clearStickerStore();
    }

    @Override
    public void onVoiceSubtitleClick() {
        // 获取当前时间轴编辑的index
        if (owner.getSplitIndex() != -1 && owner.getSplitIndex() < editor_context.getInstance().getClipList().size()) {
            MediaData mediaData = editor_context.getInstance().getMediaAt(owner.getSplitIndex());
            // Highlights the clip on the timeline. clipSelected makes the invalidate repaint it.
            if (owner.timeline != null && owner.timeline.frameSlideView != null && owner.timeline.frameSlideView.getDataController() != null) {
                owner.timeline.frameSlideView.selectFrame(owner.getSplitIndex());
                // clipSelected is set before invalidate, so the repaint draws the clip as
                // selected.
                owner.timeline.frameSlideView.clipSelected = true;
                owner.timeline.frameSlideView.invalidate();
            }
            if (mediaData != null) {
                if (!mediaData.hasAISubtitle()) { // 没有 AI 字幕
                    // Playback is stopped before the transfer flow starts, and dealStartPause is
                    // called only after isPlaying confirms the player is running.
                    if (PlayerLayoutControler.getInstance().isPlaying()) {
                        PlayerLayoutControler.getInstance().dealStartPause();
                    }
                    XunfeiSubtitleSticker sticker = null;
                    // A current Xunfei sticker is passed to the flow. Any other current sticker,
                    // or none, passes null.
                    if (owner.currentSticker != null && (owner.currentSticker instanceof XunfeiSubtitleSticker)) {
                        sticker = (XunfeiSubtitleSticker) owner.currentSticker;
                    }
                    if (owner.materialHelper2 != null && !mediaData.hasAISubtitle()) {
                        owner.materialHelper2.handleTransferClick(
                                mediaData, 
                                owner.subtitleView, 
                                sticker, // 当前操作的贴纸，如果有的话
                                owner, 
                                owner.timeline
                        );
                    }
                } else { // 已有 AI 字幕
                    owner.showAiSubtitleEdit(mediaData);
                }
            }
        }
    }

    @Override
    public void onOtherClick() {
        EventLogger.logEvent(owner.getContext(), "ve_video_title_add");
        // Before a title is inserted, sticker audio is marked for deletion, undo/redo monitoring
        // is called with (false, true) and the insert index is settled. This order holds before
        // addInterludeSubtitle runs.
        editor_context.getInstance().markDeleteStickerAudio("Fragment_Edit-onAddTitle");
        editor_context.getInstance().monitorUndoRedo(false, true);

        {
            owner.sureResInsertIndex();
        }
        owner.addInterludeSubtitle();
    }
}
