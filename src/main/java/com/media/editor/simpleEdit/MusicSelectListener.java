/*
 * Music picker listener for the split screen: onPlay applies the chosen track and then reports it
 * to analytics, while onClose does nothing. The track reaches the MusicManager singleton and
 * AudioUtils.selectAudio before any reporting, so the selection stands even if reporting fails.
 * Reporting picks one of two events from isUsed and is skipped entirely when isOverSea is true.
 */
package com.media.editor.simpleEdit;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioUtils;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.material.audio.music_new.MusicPlayListener;
import com.media.editor.material.audio.music_new.MusicSingleBean;
import com.media.editor.material.StickerAudioManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

class MusicSelectListener implements MusicPlayListener {
    final Fragment_SplitScreen screen;

    MusicSelectListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onPlay(BaseAudioBean.AudioBean bean, boolean isUsed, String musicTypeId, long[] previewTimeRange, MusicSingleBean bannerInfo) {
        // A null bean returns before anything is selected, saved or reported.
        if (bean == null) {
            return;
        }
        List<BaseAudioBean> stickerAudios = StickerAudioManager.getInstance().getAudioList();
        if (stickerAudios != null) {
            for (BaseAudioBean stickerAudio : stickerAudios) {
                if (stickerAudio != null && stickerAudio.getStartTime() >= 0) {
                    long duration = stickerAudio.getDuration();
                    if (duration > 0) {
                        stickerAudio.getType();
                    }
                }
            }
        }
        // The music is added at musicStart within previewTimeRange; the bean's own id is saved
        // on the shared executor.
        MusicManager.getInstance().setAudioBean(bean);
        AudioUtils.selectAudio(screen.getContext(), MusicManager.getInstance().buildMusicBean(screen.getContext(), screen.musicStart, previewTimeRange));
        ExecutorHelper.getInstance().getExecutor().execute(new AddAudioRunnable(this, bean));
        // Any exception from this point on is printed and swallowed.
        try {
            // When isUsed is true the event is qhme_video_add_here_music with only from=split;
            // otherwise qhme_video_add_net_music carries name, id, from and the optional fields
            // below.
            if (isUsed) {
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("from", "split");
                    AnalyticsHelper.reportEventWithParams(screen.getContext(), "qhme_video_add_here_music", params);
                }
            } else if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();
                String name = bean.title;
                try {
                    // UTF-8 URL encoding turns a title "My Song" into "My+Song"; if encoding
                    // fails, the raw title is kept.
                    name = URLEncoder.encode(name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("name", name);
                params.put("id", bean.id);
                // musicTypeId is added only when it is non-empty; a null value throws here, and
                // the outer catch drops the event.
                if (!musicTypeId.isEmpty()) {
                    params.put("musicTypeId", musicTypeId);
                }
                params.put("from", "split");
                // mType is sent only when banner info exists.
                if (bannerInfo != null) {
                    params.put("mType", "" + bannerInfo.getMtype());
                }
                AnalyticsHelper.reportEventWithParams(screen.getContext(), "qhme_video_add_net_music", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
