package com.media.editor.material.audio.music_new;

import android.view.View;

import com.media.editor.material.audio.music.MusicManager;

import java.io.File;

class DeleteMusicClickListener implements View.OnClickListener {
    final MusicTypeFragment fragment;
    final String musicName;

    DeleteMusicClickListener(MusicTypeFragment musicTypeFragment, String name) {
        this.fragment = musicTypeFragment;
        this.musicName = name;
    }

    public void onClick(View view) {
        this.fragment.copyrightDialog.dismiss();
        // Deletion runs only on page 0, and only when the adapter holds a fragment at that index.
        // On any other page the click just dismisses the dialog.
        if (this.fragment.pagerAdapter != null && this.fragment.pagerAdapter.fragments != null && this.fragment.currentPosition == 0 && this.fragment.pagerAdapter.fragments.size() > this.fragment.currentPosition) {
            this.fragment.pagerAdapter.fragments.get(this.fragment.currentPosition).deleteRecord(this.musicName);
            // The path follows MusicManager.getFilePath for non-tts beans: the music folder, then
            // the name, then .mp3.
            File file = new File(MusicManager.getInstance().getMusicDir(this.fragment.getActivity()) + this.musicName + ".mp3");
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
