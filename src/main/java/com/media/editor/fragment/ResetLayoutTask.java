/*
 * Returns the compose fragment to its pre-compose layout. It stops and releases any compose
 * controller, restores the editor and play views, and clears the progress UI. It then recomputes
 * the preview's available height and the bottom bar size, sets state to 1, posts a load event and
 * shows completion.
 */
package com.media.editor.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.media.editor.MediaApplication;
import com.media.editor.event.EventbusEvents;
import com.media.editor.util.ScreenUtils;

import common.event.EventBusHelper;

class ResetLayoutTask implements Runnable {

    final ComposeFragment fragment;

    ResetLayoutTask(ComposeFragment composefragment) {
        fragment = composefragment;
    }

    @Override
    public void run() {
        // The controller is stopped here and released further down after the views are reset; both
        // steps skip a null controller.
        if(fragment.composeController != null) {
            fragment.stopCompose();
        }
        fragment.reEditorView.setVisibility(View.VISIBLE);
        fragment.returnLayout.setVisibility(View.GONE);
        fragment.rectProgressBar.reset();
        fragment.progressText.setText("");
        if(fragment.colorCover.getVisibility() != View.GONE)
            fragment.colorCover.setVisibility(View.GONE);
        fragment.progressLayout.setVisibility(View.GONE);
        if(fragment.composeController != null) {
            fragment.composeController.release();
        }
        fragment.hintText.setVisibility(View.GONE);
        fragment.playButton.setVisibility(View.VISIBLE);
        float screenHeight = ScreenUtils.getScreenHeight(MediaApplication.getAppContext());
        int topHeight = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 36F);
        int bottomHeight = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 184F);
        // Available height is the screen height minus the 36dp top and 184dp bottom areas; a
        // 1600px screen where those come to 72px and 368px gives 1160.
        fragment.availableHeight = screenHeight - topHeight - bottomHeight;
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)fragment.bottomLayout.getLayoutParams();

        // The bottom layout gets the same 184dp height that was subtracted from the available
        // height.
        layoutparams.height = bottomHeight;
        fragment.bottomLayout.setLayoutParams(layoutparams);
        fragment.updatePreviewSize(false);
        fragment.refreshScreenSize();
        fragment.state = 1;


        EventBusHelper.post(new EventbusEvents.LoadEvent());
        fragment.showComplete();
    }
}
