package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.util.FileUtil;

import java.io.File;
import java.util.HashMap;

    class StickerCancelClickListener implements View.OnClickListener {
        final StickerClassifyFragment owner; StickerCancelClickListener(StickerClassifyFragment outer) { this.owner = outer; }
        @Override
        public void onClick(View v) {
            // Logs only the file name. It is empty when there is no path or no file on disk.
            String fileName = !TextUtils.isEmpty(owner.filePath) && new File(owner.filePath).exists() ? new File(owner.filePath).getName() : "";
            // Analytics are skipped in test mode.
            if (!MediaApplication.isTestMode()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("qhme_sticker_pic_cancel_value", fileName);
                AnalyticsHelper.onEvent(owner.getContext(), "qhme_sticker_pic_cancel_click", map);
            }
            // The casts assume the host activity is MainActivity.
            EditFragment editFragment = (EditFragment) ((MainActivity) owner.getActivity())
                    .findFragment(EditFragment.class.getName());
            if (editFragment != null) {
                StickerPlaybackController controller = editFragment.getStickerPlaybackController();
                if (controller != null) {
                    // Playback stops before the listener is told, whatever the sticker type.
                    controller.stop();
                }
            }
            if (owner.stickerListener != null) {
                owner.stickerListener.cancel();
            }
            // selectedId is static, so this clears the selection for every instance, even when
            // nothing is restored.
            StickerClassifyFragment.selectedId = -1L;
            // Without an original sticker the method returns before closePanel, so the panel stays
            // open.
            if (owner.originalSticker == null) {
                return;
            }
            // Takes back the original's path, then undoes by its media type. Other types just
            // close the panel.
            owner.filePath = owner.originalSticker.getFilePath();
            String mediaType = FileUtil.getFileType(owner.filePath);
            if ("video".equals(mediaType)) {
                EditFragment videoEditFragment = (EditFragment) ((MainActivity) owner.getActivity())
                        .findFragment(EditFragment.class.getName());
                if (videoEditFragment != null) {
                    StickerPlaybackController controller = videoEditFragment.getStickerPlaybackController();
                    if (controller != null) {
                        controller.release();
                    }
                }
                // Picture-in-picture is deleted only when the file exists, the edit fragment was
                // found, and pipIndex is at least 0.
                if (owner.filePath != null && new File(owner.filePath).exists() && videoEditFragment != null && owner.pipIndex > -1) {
                    videoEditFragment.pipDelete();
                }
            } else if ("pic".equals(mediaType)) {
                if (owner.stickerOperator != null) {
                    owner.stickerOperator.stickerOperate(MaterialTypeEnum.STICKER, MaterialCompoundStatus.OPERATE_CANCEL);
                }
                // Restores the sticker data saved before editing.
                owner.stickerHelper.restore(owner.previousStickerData);
            }
            owner.closePanel();
        }
    }
