/*
 * Handles the frame slide screen's delete button, deleting the selected item through the
 * presenter.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerLayoutControler;

class DeleteClickListener implements View.OnClickListener {
    final FrameSlideFragment owner;
    DeleteClickListener(FrameSlideFragment owner) { this.owner = owner; }
    public void onClick(View v) {
        // When copyEnabled is false, a toast asks the user to select an item first. When it is
        // true, playback is paused, and deletion is skipped if there is no presenter.
        if(owner.copyEnabled){
            PlayerLayoutControler.getInstance().pause();
            if (null != owner.editorPresenter) {
                owner.editorPresenter.deleteSelected();
            }
        }else {
            ToastUtils.showToast(AssetUtils.getString(R.string.select_item_before_delete));
        }
    }
}
