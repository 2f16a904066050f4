/*
 * Handles the compose screen's back button: it stores editor state 1, then either returns to
 * editing the project, finishes compose, or goes home.
 */
package com.media.editor.fragment;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.util.EditorStateStore;
import com.media.editor.video.VideoSettingController;

class BackClickListener implements View.OnClickListener {
    final ComposeFragment owner;
    BackClickListener(ComposeFragment owner) {this.owner = owner;}
    public void onClick(View view) {
        Logger2.i("210325t-FragmentCompose-rlReturn-01");
        EditorStateStore.setState(MediaApplication.getAppContext(), 1);
        // In state 1 the output path is cleared and compose is finished. The resolution is then
        // restored from the album selection ratios before the project is reopened for editing.
        if(owner.state == 1){
            VideoSettingController.getInstance().setOutputFilePath("");
            owner.finishCompose();
            VideoSettingController.getInstance().setResolution((int)AlbumSelectUtils.heightRatio,(int) AlbumSelectUtils.scaleRatio);
            Logger2.i("210325t-FragmentCompose-rlReturn-isTemplate->"+owner.isTemplate+"-templateType->"+owner.templateType);
            owner.reEditProject();
        }else{
            // Otherwise the button's current label decides. The back-to-edit text finishes compose
            // and returns at once, so no analytics event is sent; any other label goes home.
            if(owner.getResources().getString(R.string.back_to_edit).equals(owner.backButton.getText().toString())){
                owner.finishCompose();
                return;
            }else {
                owner.backToHome();
            }
        }
        // Reached only from the state-1 branch and the go-home branch.
        if(!MediaApplication.isOverSea()){
            AnalyticsHelper.reportEvent(owner.getContext(),"QME_compose_back");
        }
    }
}
