/*
 * Handles the mark dialog's confirm button. After teardown it converts the wave view's mark points
 * from positions along the wave into timeline times. It then logs them, passes them to the
 * dialog's listener and reports their count to analytics. When there are no mark points, the
 * listener still receives a list, which is empty, and no analytics event is sent.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.editor_context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class MarkDialogOkListener implements View.OnClickListener {
    final AudioMarkDialogFragment owner;

    MarkDialogOkListener(AudioMarkDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * Teardown runs before conversion: dismiss, disable marking for all wave layouts, detach the
     * audio, detach the player listener, then stop the wave load.
     */
    @Override
    public void onClick(View v) {
        owner.dismiss();
        if (owner.waveLayout != null)
            AudioWaveLinearLayout.sMarkEnabled = false;
        try {
            editor_context.getInstance().unmuteOthers(owner.bean.getAudioObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (owner.bean != null) {
            owner.bean.getSetPlayerChange().setOnPlayerChange(null);
        }

        if (owner.waveLayout != null) {
            owner.waveLayout.stopWaveTask();
        }

        // Mark points are positions along the wave view, in the same units as its wave width.
        List<Integer> footprints = owner.waveLayout.mWaveView.mMarkPoints;
        List<Long> marks = new ArrayList<>();
        if (footprints != null && footprints.size() != 0) {
            long mEndTime = owner.waveLayout.mEndTime;
            long mStartTime = owner.waveLayout.mStartTime;
            long duration = mEndTime - mStartTime;
            int width = owner.waveLayout.mWaveView.mWaveWidth;
            long currentTime = 0l;
            for (Integer footprint : footprints) {
                // Each point maps linearly onto the visible span and is shifted by the playoff
                // offset. Width 1000, a span from 5000 to 15000 ms and an offset of 2000 turn
                // point 250 into 2000 + 0.25 × 10000 = 4500.
                currentTime = (long) ((owner.waveLayout.mPlayoffTime + footprint / (float) width * duration));
                marks.add(currentTime);
            }
            // Logging is wrapped so that a failure while formatting cannot stop the marks from
            // being delivered.
            try {
                com.badlogic.utils.Logger2.i("wjw02", "190508a-AudioMarkDialogFragment-ok-mInflexionContentLinear.audioWaveView.hashCode()->"
                        + owner.waveLayout.mWaveView.hashCode() + "-mInflexionContentLinear.playoffTime->"
                        + owner.waveLayout.mPlayoffTime + "-width->" + width + "-duration->" + duration);
                int i = 0;
                for (Integer footprint : footprints) {
                    com.badlogic.utils.Logger2.i("wjw02", "190508a-AudioMarkDialogFragment-ok-index->" + (i++) + "-point->" + footprint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                int i = 0;
                for (Long currentTimes : marks) {
                    com.badlogic.utils.Logger2.i("wjw02", "190508a-AudioMarkDialogFragment-ok-index->" + (i++) + "-mark->" + currentTimes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener may be unset; the analytics event is reported either way.
            if (owner.listener != null) {
                owner.listener.onMarkChanged(marks);
            }
            HashMap<String, String> params = new HashMap<String, String>();
            // The event carries the number of marks and the dialog's source type, both as strings.
            params.put("count", ""+marks.size());
            params.put("type", ""+owner.from);
            AnalyticsHelper.reportEventWithParams(owner.getContext(), "qhme_video_edit_touching_action", params);
            // Returning here skips the empty-list call below, so the listener is notified once per
            // click.
            return;
        }


        // Reached only with no mark points: the listener gets the empty list and no analytics
        // event is sent.
        if (owner.listener != null) {
            owner.listener.onMarkChanged(marks);
        }
    }
}
