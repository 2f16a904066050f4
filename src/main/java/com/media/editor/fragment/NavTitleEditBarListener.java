/*
 * Handles the edit screen's top toolbar by working directly on the owning EditFragment's fields
 * and on the shared editor singletons. The per-clip actions (rotate left, scale, both mirrors,
 * onHuazhiClick's right rotation) share one path: read the selected split index, check it against
 * FrameSlideFragment's clip map size, take that clip's MediaData from EditorController, change it,
 * push the change to editor_context and refresh the timeline slides. The packaging action must
 * pass a throttle, a timeline check, a 500 ms window and a file-existence check before
 * continueEdit stops playback and opens PackagingFragment. lastClickTime is shared by
 * onPackagingClick and continueEdit.
 */
package com.media.editor.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.view.EditToolbarController;


import java.util.List;

class NavTitleEditBarListener extends EditToolbarController {
    /**
     * Stamped when the listener is built, so a packaging tap within 500 ms of construction is
     * ignored.
     */
    long lastClickTime = System.currentTimeMillis();

    final EditFragment fragment;

    NavTitleEditBarListener(EditFragment fragment, View llTopBar, RelativeLayout mTimeLineLayout) {
        super(llTopBar, mTimeLineLayout);
        this.fragment = fragment;
    }


    /**
     * Leaves editing for packaging. The keyframe popup and subtitle selection are closed and
     * playback is paused with its surface removed before editNextDone is set and PackagingFragment
     * is shown. The project list is released only after that navigation call.
     */
    final void continueEdit() {
        // Restamping here means onPackagingClick rejects another tap arriving within 500 ms of
        // this one.
        lastClickTime = System.currentTimeMillis();
        Logger2.i("Oskar", "current state is " + PlayerLayoutControler.getInstance().getCurState());
        fragment.saveThumb();
        fragment.qhStatEvent();
        AnalyticsHelper.reportEvent(fragment.getContext(), "qhme_fragment_edit_btn_continue");
        editor_context.getInstance().checkPoint(EditFragment.TAG, "edit next begin...");
        if (fragment.subtitleView != null) {
            if (fragment.keyFramePopListener != null) {
                fragment.keyFramePopListener.onClosed(null);
            }
            fragment.subtitleView.unselectCurrentView();
            if (fragment.timeline != null) {
                fragment.timeline.setDragRange(-1, -1);
            }
        }
        if (fragment.playerLayout != null) {
            fragment.playerLayout.dealStartPause();
            fragment.playerLayout.removeSufaceView();
        }
        fragment.editNextDone = true;
        if (fragment.subtitleView != null)
            fragment.subtitleView.hideXunfeiViews();
        fragment.playerLayout.setOldState(true);
        PackagingFragment packagingFragment = new PackagingFragment();
        packagingFragment.setContext(fragment.getActivity());
        FragmentRouter.showFragment(packagingFragment, 0, 0, 0, 0);
        ProjectListManager.getInstance().release();
        editor_context.getInstance().checkPoint(EditFragment.TAG, "edit next end.");
    }


    @Override
    public void onHelpClick() {

    }

    @Override
    public void onDraftClick() {
        fragment.handleBack();
    }

    @Override
    public void onPackagingClick() {
        // Four exits run in sequence: the global click throttle, the timeline refusing operations,
        // a tap within 500 ms of lastClickTime, then any clip whose file is missing.
        if (!ClickThrottle.getInstance().isAllowed()) return;
        if (!fragment.timeline.checkCanOperate(true)) return;

        if (System.currentTimeMillis() - lastClickTime < 500)
            return;

        // check file is exist.
        List<MediaData> clips = EditorController.getInstance().getClipList();

        // Stops at the first missing file. With one clip the generic message is shown. Otherwise
        // the 1-based segment number is spliced between two strings; for example, a missing file
        // at i = 2 shows the "the" text, then 3, then the segment text.
        for (int i = 0; i < clips.size(); i++) {
            if (!FileUtil.isFileExist(clips.get(i).path)) {
                ToastUtils.showToast(clips.size() == 1 ? AssetUtils.getString(R.string.file_not_exist) :
                        AssetUtils.getString(R.string.the) + (i + 1) + AssetUtils.getString(R.string.segment_file_not_exist));
                return;
            }
        }

        // Only a false result continues straight away. On true this method returns, and any later
        // step depends on the InvokeRefreshRunnable passed with the dialog.
        if (!fragment.showConfirmDialog(AssetUtils.getString(R.string.operation_lead_subtitle_transfer_fail_hint), new InvokeRefreshRunnable(this))) {
            continueEdit();
        }
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onBottomAction() {
        fragment.notifyBottomAction = false;
    }

    @Override
    public void onRotateClick() {
        int seq = fragment.getSplitIndex();
        Logger2.i("dpl02", "Fragment_Edit--NavTitleEditBar--rotate-mSlide.getSpliteIndex()->" + seq);
        // The index is bounded by FrameSlideFragment's clip map size but then used on
        // EditorController's clip list, so both are expected to hold the same number of clips.
        if (seq < 0 || seq >= FrameSlideFragment.getClipInfoMap().size()) {
            return;
        }

        List<MediaData> clips = EditorController.getInstance().getClipList();
        MediaData mediaData = clips.get(seq);
        if (mediaData == null) {
            return;
        }

        // Rotates left by 90 degrees and keeps the angle in [0, 360). Java's float % keeps the
        // sign of its left operand, so 360 is added first. For example, 0 - 90 = -90, + 360 = 270,
        // % 360 = 270; and 90 - 90 + 360 = 360, % 360 = 0.
        mediaData.mAngle = mediaData.mAngle - 90F;
        mediaData.mAngle += 360F;
        mediaData.mAngle = mediaData.mAngle % 360F;

        // Changing mAngle alone only alters the model; updateRotation passes it to the editor
        // context before the slides are refreshed.
        editor_context.getInstance().updateRotation(mediaData);
        Logger2.i("dpl02", "Fragment_Edit--NavTitleEditBar--rotate-last-mMediaData->" + mediaData);

        fragment.timeline.refreshAllSlides();
    }

    @Override
    public void onFrontClick() {
        fragment.keyFrameActive = false;
        fragment.showMeiHua(0);
    }

    @Override
    public void onTopScaleClick() {
        int seq = fragment.getSplitIndex();
        Logger2.i("dpl02", "Fragment_Edit--NavTitleEditBar--scale-mSlide.getSpliteIndex()->" + seq);
        if (seq < 0 || seq >= FrameSlideFragment.getClipInfoMap().size()) {
            return;
        }

        MediaData mediaData = EditorController.getInstance().getClipList().get(seq);
        Logger2.i("dpl02", "Fragment_Edit--NavTitleEditBar--scale-mMediaData->" + mediaData);

        if (mediaData == null) {
            return;
        }

        // Built once and reused by later scale clicks, so its two constructor runnables stay fixed
        // while the OK runnable is replaced on every click.
        if (fragment.scaleMoveHelper == null) {
            fragment.scaleMoveHelper = new PlayerScaleMoveViewHelper(new NoOpRunnable(this), new ScaleCancelRunnable(this));
        }

        fragment.scaleMoveHelper.dealScale(fragment.rootLayout, mediaData);

        fragment.scaleMoveHelper.setOKRunable(new TimelineRefreshRunnable(this));

        // While scaling, the top toolbar is hidden and subtitle full touch is switched off.
        // confirmScale and cancelScale later call enterSubtitleTouchMode with true or false.
        setTopToolbarVisible(false);

        fragment.subtitleView.setSubtitleViewTouchFullTouchMark(false);
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(fragment.context, "qhme_video_edit_common_scale");
        }
    }

    @Override
    public void onHorizontalMirrorClick() {
        int seq = fragment.getSplitIndex();
        Logger2.i("dpl02", "Fragment_Edit--NavTitleEditBar--horizontallyMirror-mSlide.getSpliteIndex()->" + seq);
        if (seq < 0 || seq >= FrameSlideFragment.getClipInfoMap().size()) {
            return;
        }

        MediaData mediaData = EditorController.getInstance().getClipList().get(seq);
        if (mediaData == null) {
            return;
        }

        // The flip is passed to the editor context before the player is paused and refreshed, and
        // the slides are redrawn last.
        mediaData.setMirrorByHorizontal();
        editor_context.getInstance().updateMirror(mediaData);

        // Refresh Player.
        PlayerLayoutControler.getInstance().pause();
        PlayerLayoutControler.getInstance().refresh();

        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(fragment.context, "qhme_video_edit_common_h_flip_sel");
        }

        Logger2.i("dpl02", "Fragment_Edit--NavTitleEditBar--horizontallyMirror-mMediaData->" + mediaData);
        fragment.timeline.refreshAllSlides();

    }

    @Override
    public void onVerticalMirrorClick() {
        int seq = fragment.getSplitIndex();

        Logger2.i("dpl02", "Fragment_Edit--NavTitleEditBar--verticallyMirror-mSlide.getSpliteIndex()->" + seq);
        if ((seq < 0) || (seq >= FrameSlideFragment.getClipInfoMap().size())) {
            return;
        }

        MediaData mediaData = EditorController.getInstance().getClipList().get(seq);

        if (mediaData == null) {
            return;
        }

        // Same sequence as the horizontal mirror, with the vertical flip.
        mediaData.setMirrorByPortait();

        editor_context.getInstance().updateMirror(mediaData);

        // Refresh Player.
        PlayerLayoutControler.getInstance().pause();
        PlayerLayoutControler.getInstance().refresh();

        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(fragment.context, "qhme_video_edit_common_v_flip_sel");
        }

        Logger2.i("dpl02", "Fragment_Edit--NavTitleEditBar--verticallyMirror-mMediaData->" + mediaData);
        fragment.timeline.refreshAllSlides();
    }

    @Override
    public void onHuazhiClick() {
        Logger2.i("dpl02", "Fragment_Edit--NavTitleEditBar--rotate_right-01->");
        int seq = fragment.getSplitIndex();
        Logger2.i("dpl02", "Fragment_Edit--NavTitleEditBar--rotate_right-mSlide.getSpliteIndex()->" + seq);
        if ((seq < 0) || (seq >= FrameSlideFragment.getClipInfoMap().size())) {
            return;
        }

        MediaData mediaData = EditorController.getInstance().getClipList().get(seq);
        if (mediaData == null) {
            return;
        }

        // Rotates right by 90 degrees, normalised the same way as the left rotation. For example,
        // 270 + 90 = 360, + 360 = 720, % 360 = 0.
        mediaData.mAngle = mediaData.mAngle + 90f;
        mediaData.mAngle += 360F;

        mediaData.mAngle = mediaData.mAngle % 360F;
        editor_context.getInstance().updateRotation(mediaData);
        Logger2.i("dpl02", "Fragment_Edit--NavTitleEditBar--rotate_right-last-mMediaData->" + mediaData);

        fragment.timeline.refreshAllSlides();
    }

    /**
     * Restores subtitle touch mode with true, then asks the editor context for refresh2.
     */
    public void confirmScale() {
        Logger2.i("dpl02", "Fragment_Edit--sureScale--01->");
        fragment.enterSubtitleTouchMode(true);
        editor_context.getInstance().refresh2();
    }

    /**
     * Restores subtitle touch mode with false and, outside isOverSea, reports the cancel event.
     * Unlike confirmScale, it requests no editor refresh.
     */
    public void cancelScale() {
        Logger2.i("dpl02", "Fragment_Edit--cannelScale--01->");
        fragment.enterSubtitleTouchMode(false);
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(fragment.context, "qhme_video_edit_common_scale_cancle");
        }
    }


}
