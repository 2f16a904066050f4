/*
 * Hands a single file picked in extract mode to the music listener as the chosen audio. First it
 * checks that the file exists and pauses the outer preview. Then it builds an AudioBean from the
 * file's path and duration and passes it to onPlay. After that it clears the local list's playing
 * row in both the fragment and its adapter. Last, it fires the fragment's resultCallback.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.R;
import com.media.editor.fragment.AddResListCallback;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music_new.a.MusicItemAnim;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ExtractResultListener implements AddResListCallback {

    final LocalMusicFragment fragment;

    ExtractResultListener(LocalMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnAddResList(List<MediaBean> mediaList, ArrayList<SelectedItemAdapter.Item> selectedItems, List<MediaBean> extraList) {
        // Only a selection of exactly one item is handled; a null, empty or multi-item list
        // returns with no effect, and selectedItems and extraList are never read.
        if (mediaList == null || mediaList.size() != 1)
            return;
        MediaBean mediaBean = mediaList.get(0);
        if (mediaBean == null)
            return;
        // A missing file only shows a toast and returns before anything is paused or reset.
        if (!(new File(mediaBean.path)).exists()) {
            ToastUtils.showToast(AssetUtils.getString(R.string.file_not_exist2));
            return;
        }
        if (this.fragment.playbackController != null && this.fragment.playbackTarget != null)
            this.fragment.playbackController.onPause(this.fragment.playbackTarget);
        // With no listener set, no bean is built, but the row reset and resultCallback below still
        // run.
        if (this.fragment.listener != null) {
            BaseAudioBean.AudioBean audioBean = new BaseAudioBean.AudioBean();
            audioBean.qme_path = mediaBean.path;
            // The title is the text between the last slash and the last dot, so "/music/song.mp3"
            // gives "song". It stays unset when either character is missing or the dot comes
            // before the slash.
            int slashIndex = audioBean.qme_path.lastIndexOf("/");
            int dotIndex = mediaBean.path.lastIndexOf(".");
            if (slashIndex != -1 && dotIndex > slashIndex)
                audioBean.title = mediaBean.path.substring(slashIndex + 1, dotIndex);
            // The numeric duration becomes its decimal text by string concatenation, so 12000
            // gives "12000".
            audioBean.duration = mediaBean.duration + "";
            audioBean.playOffsetTime = 0L;
            audioBean.author = "";
            this.fragment.listener.onPlay(audioBean, true, "", null, null);
        }
        // The row reset matches stopPlayback except that the local MediaPlayer is not released.
        // The row's view is collapsed, and both the fragment's and the adapter's references are
        // dropped, so neither still marks the row as playing.
        if (this.fragment.playingBean != null) {
            this.fragment.playingBean.state = PlayState.pause;
            this.fragment.playbackController.onPause(this.fragment.playbackTarget);
            MusicItemAnim.hideItem(this.fragment.playingBean.mainViewHolder, this.fragment.playingBean.mainViewHolder.getItemView(), false, true);
            this.fragment.playingBean = null;
            if (this.fragment.adapter != null && this.fragment.adapter.playingBean != null) {
                (this.fragment.adapter.playingBean).state = PlayState.pause;
                this.fragment.adapter.playingBean = null;
            }
        }
        // Runs last, after the file has been handed to the listener and the list reset.
        if (this.fragment.resultCallback != null)
            this.fragment.resultCallback.invoke();
    }
}
