/*
 * Attaches the video split editor to a VideoEditFragment when run, but only if no split view
 * exists yet. It notifies the pop listener and stores the view returned by the edit host. Any
 * exception is printed and swallowed, so a failed attach leaves splitEditView null and a later run
 * tries again.
 */
package com.media.editor.material.audio;

class LoadRunnable
    implements Runnable
{
   final VideoEditFragment owner;

    LoadRunnable(VideoEditFragment videoeditfragment)
    {
        owner = videoeditfragment;
    }

    public void run()
    {
        try
        {
            if(owner.splitEditView == null)
            {
                if(owner.popListener != null)
                {
                    owner.popListener.onLoad(owner);
                }
                if(owner.editHost != null)
                {
                    owner.splitEditView = owner.editHost.attachVideoSplit(owner);
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
