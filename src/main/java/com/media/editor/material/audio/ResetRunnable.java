package com.media.editor.material.audio;

/**
 * Resets the edit parameters when posted. editParams must not be null by then.
 */
class ResetRunnable
    implements Runnable
{

    final VideoEditFragment owner;

    ResetRunnable(VideoEditFragment videoeditfragment)
    {
        owner = videoeditfragment;
    }

    public void run()
    {
        // The first move of the split view drops the ratio preset chosen in the scale panel.
        if (owner.editParams != null) {
            owner.editParams.refreshRatio();
        }
    }
}
