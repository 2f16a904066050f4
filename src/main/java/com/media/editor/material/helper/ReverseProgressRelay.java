/*
 * Turns ReverseProgressListener events into ReverseCallback work by posting a task through
 * TaskPoster for each event. A success posts MediaTimeUpdateTask even when the callback is null.
 * Failure, cancel and progress post their tasks only when a callback exists, with progress passing
 * the percent along.
 */
package com.media.editor.material.helper;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

class ReverseProgressRelay implements 
      ReversePlayHelper.ReverseProgressListener{
    final ReversePlayHelper helper;
    final ReversePlayHelper.ReverseCallback callback;
    final int clipIndex;

    ReverseProgressRelay(ReversePlayHelper reversePlayHelper,ReversePlayHelper.ReverseCallback reverseCallback,int index){
        this.helper = reversePlayHelper;
        this.callback = reverseCallback;
        this.clipIndex = index;
    }

    @Override
    public void onFinished(boolean success){
        Logger2.d("ReversePlayHelper","onfinish "+success);
        if (success){
            TaskPoster.post(new MediaTimeUpdateTask(this));
        }else if (this.callback != null){
            TaskPoster.post(new ReverseFailTask(this));
        }
    }

    @Override
    public void onCancel(){
        Logger2.d("ReversePlayHelper","onCancel");
        if (this.callback != null){
            TaskPoster.post(new ReverseCancelTask(this));
        }
    }

    @Override
    public void onProgress(int percent){
        if (this.callback != null){
            TaskPoster.post(new ProgressRunnable(this,percent));
        }
    }
}
