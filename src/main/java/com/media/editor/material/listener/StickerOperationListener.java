/*
 * Callback contract for adding, deleting, modifying and operating on stickers, text and
 * picture-in-picture items in the editing panel. Every method except stickerEditTextContent
 * receives the material type.
 */
package com.media.editor.material.listener;

import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.video.data.BaseSticker;

/**
 * 贴纸、文字、画中画在编辑面板里的增删改，由编辑页处理
 */
public interface StickerOperationListener {

    void stickerAdd(MaterialTypeEnum type, MaterialCompoundStatus status, StickerBean bean);

    void stickerCurDelete(MaterialTypeEnum type, MaterialCompoundStatus status);

    void stickerModify(MaterialTypeEnum type, BaseSticker sticker, MaterialCompoundStatus status);

    /**
     * Overload of stickerModify that adds a preview flag; the other overload has no flag.
     */
    void stickerModify(MaterialTypeEnum type, BaseSticker sticker, MaterialCompoundStatus status, boolean preview);

    void stickerOperate(MaterialTypeEnum type, MaterialCompoundStatus status);

    void stickerPreviewDelete(MaterialTypeEnum type, int stickerId, MaterialCompoundStatus status, boolean deleteSticker);

    /**
     * Has the same signature as StickerTextEditListener's method, so one implementation can serve
     * both.
     */
    void stickerEditTextContent(String text);
}
