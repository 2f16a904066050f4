/*
 * On click, reports the keyframe editor's slide duration to the fragment's listener with both
 * flags false, if a listener is set. It then redraws the editor.
 */
package com.media.editor.material;

import android.view.View;

class InflexionOkClickListener implements View.OnClickListener
{
    final KeyframeSetFragment owner;

    InflexionOkClickListener(KeyframeSetFragment keyframeSetFragment) {
        owner = keyframeSetFragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null)
        {
            owner.listener.onKeyframeSelected(owner.keyframeEditor.getSlideDuration(), false, false);
        }

        // The timeline is redrawn so the new keyframe shows.
        owner.keyframeEditor.refreshView();
    }
}
