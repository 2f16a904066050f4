/*
 * Reacts to music list events on behalf of MusicTypeFragment, reading and writing its currentBean,
 * selectedBean, loadingDialog and downloadStartTime. Previewing a track plays a local copy,
 * requests the file through ApiRequest with a MusicDownloadCallback, or starts the host's own
 * download behind a loading dialog. Confirming a track saves it as a record, pauses the player,
 * converts it to an AudioBean for typeListener and stops preview playback. Dismissal and record
 * selection both collapse the open row and stop playback.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.R;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.NetworkUtil;
import com.media.editor.widget.LoadingDialog;

class MusicItemListener implements MusicSelectListener {
    final MusicTypeFragment host;

    MusicItemListener(MusicTypeFragment host) {
        this.host = host;
    }

    @Override
    public void onSinglePlayed(MusicSingleBean bean, boolean continuePlay) {
        if (bean == null) {
            return;
        }
        // The previous current bean is kept as selectedBean before the new one replaces it.
        host.selectedBean = host.currentBean;
        host.currentBean = bean;
        // Type 1 tracks go through the network file request, and any other type uses the host's
        // download unless it is already on disk.
        if (bean.getMtype() == 1) {
            // Offline, a type 1 track plays only if it was already downloaded; otherwise nothing
            // starts.
            if (!NetworkUtil.isNetworkAvailable(host.getContext())) {
                if (host.isDownloaded(host.currentBean)) {
                    host.updatePlayState(host.currentBean, continuePlay);
                }
            } else {
                host.downloadStartTime = System.currentTimeMillis();
                final java.util.HashMap eventParams = new java.util.HashMap();
                ApiRequest.getMusicFile(bean.getId(), new MusicDownloadCallback(this, continuePlay, eventParams, bean));
            }
        } else {
            if (host.isDownloaded(host.currentBean)) {
                host.updatePlayState(host.currentBean, continuePlay);
            } else {
                if (host.getActivity() != null) {
                    // The dialog is created once and then reused, and the host fragment is its
                    // cancel listener.
                    if (host.loadingDialog == null) {
                        host.loadingDialog = new LoadingDialog(host.getActivity(), R.style.CustomDialog, true);
                        host.loadingDialog.setOnCancelListener(host);
                    }
                    host.loadingDialog.show();
                }
                host.downloadStartTime = System.currentTimeMillis();
                host.downloadMusic(host.currentBean);
            }
        }
        // The parent's VIP sign is shown for vip == 1 and hidden otherwise, and only when the
        // parent is a MusicSelectFragment.
        if (bean.getVip() == 1) {
            if (host.getParentFragment() != null && host.getParentFragment() instanceof MusicSelectFragment) {
                ((MusicSelectFragment) host.getParentFragment()).showVIPTopSign(true, "music");
            }
        } else {
            if (host.getParentFragment() != null && host.getParentFragment() instanceof MusicSelectFragment) {
                ((MusicSelectFragment) host.getParentFragment()).showVIPTopSign(false, "music");
            }
        }
    }

    @Override
    public void onSingleSelected(MusicSingleBean bean) {
        if (bean == null) {
            return;
        }
        host.saveRecord(bean);
        if (host.playListener != null && host.playerCallback != null) {
            host.playListener.onPause(host.playerCallback);
        }
        if (host.typeListener != null) {
            BaseAudioBean.AudioBean audioBean = new BaseAudioBean.AudioBean();
            audioBean.qme_path = bean.getFilePath();
            audioBean.title = bean.getTitle();
            audioBean.duration = bean.getDuration();
            audioBean.author = bean.getAuthor();
            audioBean.id = bean.getId();
            audioBean.vip = bean.getVip();
            audioBean.mType = bean.getMtype();
            //播放器是以毫秒来处理时间的，所以这里也换算成毫秒
            audioBean.playOffsetTime = (long) ((double) bean.startTime / DensityUtils.dipToPx(host.getContext(), 540.0F) * Integer.parseInt(bean.getDuration()) * 1000.0);
            host.typeListener.onPlay(audioBean, false, "", bean.getTouchtime(), bean);
        }
        // Preview playback stops once the track has been handed over, and the VIP sign is hidden
        // because the selection is finished.
        host.stopPlaying();
        if (host.itemListener != null) {
            host.itemListener.invoke();
        }
        if (host.getParentFragment() != null && host.getParentFragment() instanceof MusicSelectFragment) {
            ((MusicSelectFragment) host.getParentFragment()).showVIPTopSign(false, "music");
        }
    }

    @Override
    public void onDismiss() {
        // Collapsing the open row clears its isOpen flag and redraws only that adapter position.
        if (host.currentBean != null) {
            host.currentBean.isOpen = false;
            if (host.typeAdapter != null) {
                host.typeAdapter.notifyItemChanged(host.currentBean.position);
            }
        }
        host.stopPlaying();
    }

    @Override
    public void onRecordSelected(String localPath) {
        if (host.currentBean != null) {
            host.currentBean.isOpen = false;
            if (host.typeAdapter != null) {
                host.typeAdapter.notifyItemChanged(host.currentBean.position);
            }
        }
        host.stopPlaying();
    }
}
