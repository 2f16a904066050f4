/*
 * Receives progress, apply and finish events from ReversePlayHelper for one clip reversal that
 * ReverseVideoDialog started. Progress drives the dialog's circular bar. Apply re-reports each
 * bound sticker through the editor's SlideActionListener and clears the selection 20 ms later.
 * Finish logs a success or failure event, shows a toast, refreshes the frame slides and dismisses
 * the dialog if it is still available. Cancel does nothing here.
 */
package com.media.editor.quality;

import com.media.editor.R;
import com.media.editor.material.helper.FragmentHelper;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.SlideActionListener;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.util.HashMap;
import java.util.List;

class ReverseCallback implements ReversePlayHelper.ReverseCallback {

    final ReverseVideoDialog fragment;

    /**
     * The clip being reversed. Its binding list supplies the stickers that onApplied re-reports.
     */
    final MediaData mediaData;

    ReverseCallback(ReverseVideoDialog fragment, MediaData mediaData) {
        this.fragment = fragment;
        this.mediaData = mediaData;
    }

    @Override
    public void onFinished(boolean isSuccess) {
        HashMap<String, String> eventparams = new HashMap<>();
        eventparams.put("action", isSuccess ? "succ" : "fail");
        EventLogger.logEvent(fragment.getContext(), "ve_video_reverse_click", eventparams);
        if (isSuccess) {
            ToastUtils.showToast(AssetUtils.getString(R.string.reverse_video_suc));
            if (fragment.editorFragment != null && fragment.editorFragment.getFragment_FrameSlide() != null
                && fragment.editorFragment.getFragment_FrameSlide().frameSlideView != null) {
                // The reload runs only on success. refreshAllSlides below runs for both outcomes.
                fragment.editorFragment.getFragment_FrameSlide().frameSlideView.reload();
            }
        } else {
            ToastUtils.showToast(AssetUtils.getString(R.string.reverse_video_fail));
        }

        if(fragment.editorFragment !=null&& fragment.editorFragment.getFragment_FrameSlide() !=null){
            fragment.editorFragment.getFragment_FrameSlide().refreshAllSlides();
        }
        // close the dialog
        if (FragmentHelper.isFragmentAvailable(fragment)) {
            // Allowing state loss lets the dismissal go through even after the host has saved its
            // state.
            fragment.dismissAllowingStateLoss();
        }
    }


    @Override
    public void onApplied(boolean isReversed) {
        // Each early return skips both the sticker updates and the delayed deselection.
        if (fragment.editorFragment == null) {
            return;
        }
        SlideActionListener mCallback = fragment.editorFragment.getSlideActionListener();
        if(mCallback == null){
            return;
        }
        List<StickerObject> stickerObjects = mediaData.get_bindingList();
        if(stickerObjects == null || stickerObjects.size() <= 0){
            return;
        }
        for(int i = 0;i < stickerObjects.size();i++){
            StickerObject stick = stickerObjects.get(i);
            // Null entries are skipped. Every other sticker is reported at its own current start
            // time.
            if (stick != null) {
                mCallback.onEffectMoved(stick, stick.getStartTime());
            }
        }
        // Deselection is deferred 20 ms through TaskPoster, so it runs after the move callbacks
        // above.
        TaskPoster.postDelayed(new UnselectRunnable(this), 20);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProgress(int percent) {
        if (percent >= 0) {
            String progress = "" + percent + "%";
        }
        // Negative percentages become 0 before they reach the bar. Values above 100 pass through
        // unchanged.
        fragment.progressBar.setProgress(percent < 0 ? 0 : percent);
        Logger2.i("mtest", "  progress: " + percent);
    }
}
