/*
 * Declares four private fields, a QHVCTextureView, a QHVCPlayer, a VideoPlayBack and a
 * ConfirmDialog, with no constructor or methods of its own.
 */
package com.media.editor.video;

import com.media.editor.util.ConfirmDialog;
import com.media.editor.video.template.VideoPlayBack;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

public class TemplateDetailPlayHelper {
    private QHVCTextureView mPlayView;
    private QHVCPlayer mQhvcPlayer;
    private VideoPlayBack mVideoPlayBack;
    private ConfirmDialog commonBottomDialogUtil;


}
