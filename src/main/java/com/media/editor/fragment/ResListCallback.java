package com.media.editor.fragment;

import com.media.editor.R;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ResListCallback implements AddResListCallback {
    final FragmentEditPopListener owner;

    ResListCallback(FragmentEditPopListener owner) {
        this.owner = owner;
    }

    @Override
    public void OnAddResList(List<MediaBean> inputData, ArrayList<SelectedItemAdapter.Item> inputInfo, List<MediaBean> booleanInfo) {
        // Only a single picked item is handled; null, empty or multi-item lists are ignored.
        if (inputData != null && inputData.size() == 1) {
            MediaBean bean = inputData.get(0);
            if (bean == null)
                return;
            File file = new File(bean.path);
            // A missing file shows a toast instead of adding the music.
            if (!file.exists()) {
                ToastUtils.showToast(AssetUtils.getString2(R.string.file_not_exist2));
                return;
            }
            // The extracted sound goes in as music at the play head (kept in clipDuration), as the
            // music panel adds a song.
            BaseAudioBean.AudioBean audioBean = new BaseAudioBean.AudioBean();
            audioBean.qme_path = bean.path;
            audioBean.title = bean.displayName;
            new AddMusicCallback(owner.editFragment, owner.editFragment.clipDuration).onPlay(audioBean, true, "", null, null);
        }
    }
}
