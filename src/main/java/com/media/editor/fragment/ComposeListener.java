/*
 * Receives composition callbacks for the compose fragment and drives its UI. Progress is forwarded
 * to the UI thread through ProgressUpdateRunnable. Completion records the output path, scans
 * non-GIF output into the media store and posts ComposeCompleteRunnable. It then either starts an
 * MP4-to-GIF conversion handled by ComposeGifListener, or finishes through cancelPendingDialog or
 * draft-to-template conversion. Errors go to the compose controller with a cancel task when a
 * controller exists, and otherwise straight to cancelCompose.
 */
package com.media.editor.fragment;

import android.text.TextUtils;

import app.util.debug.ThreadGuard;

import com.media.editor.MediaApplication;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.MediaNotifyHelper;
import com.media.editor.util.PrefHelper;
import com.media.editor.video.OnComposeListener;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.constants.VideoConfig;
import com.media.editor.vip.VipManager;
import com.qihoo.ffmpegcmd.FFConvertEnum;
import com.qihoo.ffmpegcmd.QhFFmpeg;
import com.qihoo.qme_glue.QhException;
import com.qihoo.qme_glue.QhMediaInfo;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.io.File;

/**
 * 导出合成回调
 */
class ComposeListener implements OnComposeListener {
    final ComposeFragment owner;

    ComposeListener(ComposeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComposeProgress(final int progress) {
        // Progress is dropped when the fragment has no activity to post to, but state is still
        // reset to 0.
        if (owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(new ProgressUpdateRunnable(this, progress));
        }
        owner.state = 0;
    }

    @Override
    public void onComposeCompleted(String path) {
        TaskPoster.post(new AllowScreenOffRunnable(this));
        ThreadGuard.reset();
        // Screen-off allowance and the thread guard reset come before this check, so they happen
        // even when the activity is gone or destroyed.
        if (owner.getActivity() == null || owner.getActivity().isDestroyed()) {
            return;
        }
        if (owner.giveUpDialog != null && owner.giveUpDialog.isShowing()) {
            owner.giveUpDialog.dismiss();
        }
        // An empty or null path ends composition at once, with no share layout, scan, template
        // conversion or GIF conversion.
        if (TextUtils.isEmpty(path)) {
            owner.finishCompose();
            return;
        }
        if(!MediaApplication.isSimpleMode()){
            owner.showShareLayout();
        }

        // 保存合成视频的完整路径
        VideoSettingController.getInstance().setOutputFilePath(path);
        // GIF exports skip the video scan here, because ComposeGifListener registers the GIF and
        // deletes this intermediate video.
        if (!owner.isGif) {
            //让媒体数据库搜索新生成的视频
            try {
                owner.mediaInfo = new QhMediaInfo(path);
                MediaNotifyHelper.notifyVideoScanned(MediaApplication.getAppContext(), path, System.currentTimeMillis(), owner.mediaInfo.getWidth(), owner.mediaInfo.getHeight(), owner.mediaInfo.getDuration());
            } catch (Exception e) {
                Logger2.e("Kevin", "exception:" + e);
            }
        }
        owner.videoPath = path;
        // In simple mode, a non-VIP user is flagged for the VIP recommendation. The static flag is
        // set first, so later completions skip this while it stays true.
        if (MediaApplication.isSimpleMode() && (!VipManager.getInstance().isVip2() && !AlbumSelectUtils.vipRecommendShown)) {
            AlbumSelectUtils.vipRecommendShown = true;
            editor_context.getInstance().setShowVipRecommend(true);
        }

        if(owner.composeController != null){
            //同步合成进度条
            owner.composeController.setProgress(100);
        }
        TaskPoster.post(new ComposeCompleteRunnable(this));
        if (owner.isGif){
            ProgressDialogHelper.getInstance().showDialogInChildThread(owner.getActivity());
            // The GIF is written to the video output directory and named by the current
            // millisecond time.
            String gif = VideoConfig.getVideoOutputDir() + File.separator + ""+System.currentTimeMillis()+".gif";
            // The stored FPS choice maps 0 to 15, 1 to 10 and 2 to 5 frames per second; any other
            // stored value keeps the default of 15.
            Object obj = PrefHelper.getValue(owner.getContext(), "KEY_GIF_COMPOSE_FPS", 0);
            int outFrameRate = 15;
            if ((int)obj==0) {
                outFrameRate = 15;
            } else if ((int)obj==1) {
                outFrameRate = 10;
            } else if ((int)obj==2) {
                outFrameRate = 5;
            }
            QhFFmpeg.getInstance().doHandleMedia(FFConvertEnum.MP42GIF,
                    owner.videoPath,
                    gif,
                    outFrameRate,
                    new ComposeGifListener(this, gif));
        } else {
            // Without a compose controller the pending dialog is cancelled. With one, the draft is
            // converted to a template and the controller's panel is marked shown.
            if (owner.composeController == null) {
                owner.cancelPendingDialog();
            } else {
                owner.convertDraftToTemplate();
                owner.composeController.panelShown = true;

            }
        }
    }

    @Override
    public void onComposeError(QhException e) {
        // With a controller, cancellation is handed over as a CancelComposeRunnable for its
        // failure path instead of being done here.
        if(owner.composeController != null){
            owner.composeController.onFailed(new CancelComposeRunnable(this));
        } else {
            owner.cancelCompose();
        }
    }

}
