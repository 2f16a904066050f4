package com.media.editor.material.helper;

import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.listener.StickerOperationListener;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.xunfei.subtitle.SubtitleStyleFragment;

/**
 * Template picks of the Xunfei subtitle style panel. The panel's classify list is not editable
 * there, so only a restyled subtitle reaches the editor: it is pushed to the preview. Adds,
 * deletes, text edits and the confirm/cancel operations have nothing to do in this panel.
 */
public class TemplateSelectListener implements StickerOperationListener {
    final SubtitleStyleFragment fragment;

    public TemplateSelectListener(SubtitleStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void stickerAdd(MaterialTypeEnum type, MaterialCompoundStatus status, StickerBean bean) {
    }

    @Override
    public void stickerCurDelete(MaterialTypeEnum type, MaterialCompoundStatus status) {
    }

    @Override
    public void stickerModify(MaterialTypeEnum type, BaseSticker sticker, MaterialCompoundStatus status) {
        stickerModify(type, sticker, status, false);
    }

    /**
     * A subtitle previewed with a new template (PREVIEW_CONFIRM, or PREVIEW_CONFIRM_MODIFY for one
     * already placed) is updated in the sticker controller; other types and states are ignored.
     */
    @Override
    public void stickerModify(MaterialTypeEnum type, BaseSticker sticker, MaterialCompoundStatus status, boolean preview) {
        if (type != MaterialTypeEnum.SUBTITLE || sticker == null) {
            return;
        }
        if (status == MaterialCompoundStatus.PREVIEW_CONFIRM || status == MaterialCompoundStatus.PREVIEW_CONFIRM_MODIFY) {
            StickerController.getInstance().updateSticker(sticker, false);
        }
    }

    @Override
    public void stickerOperate(MaterialTypeEnum type, MaterialCompoundStatus status) {
    }

    @Override
    public void stickerPreviewDelete(MaterialTypeEnum type, int stickerId, MaterialCompoundStatus status, boolean deleteSticker) {
    }

    @Override
    public void stickerEditTextContent(String text) {
    }
}
