package com.media.editor.effect;

import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.helper.ResolutionHelper;
import com.media.editor.scan.MediaBean;

import java.util.List;

class ProbeMediaCallback implements AlertDialogHelper.MediaSelectCallback {
    final SelectFragment fragment;

    ProbeMediaCallback(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        // ResolutionHelper handles the resolution step first. ProbeResolutionCallback then sets
        // the probed size and hands the list to the add-media callback.
        ResolutionHelper.setResolutionForMedia(fragment.getActivity(), list,
                new ProbeResolutionCallback(this), true, fragment.spareFlag);
    }

    @Override
    public void onEmpty() {
    }
}
