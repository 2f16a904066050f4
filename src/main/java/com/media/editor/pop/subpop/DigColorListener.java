/*
 * Receives threshold changes from the colour panel, shows the new value on the fine-tune item, and
 * queues it for a background task that forwards values to the listener.
 */
package com.media.editor.pop.subpop;

import com.media.editor.pop.data.IntOpraBean;
import com.media.editor.pop.above.ThresholdPop;

import java.util.concurrent.LinkedBlockingDeque;

class DigColorListener implements ThresholdPop.ThresholdListener{
    final DigColorPop pop;
    DigColorListener(DigColorPop pop){
        this.pop=pop;
    }

    @Override
    public void onThresholdChanged(int value) {
        IntOpraBean slideBean = (IntOpraBean) pop.opraBeans.get(1);
        slideBean.setCount(value);
        pop.adapter.notifyDataSetChanged();

        if(pop.pendingValues == null) {
            pop.pendingValues = new LinkedBlockingDeque<>();
        }

        try {
            pop.pendingValues.put(value);
            long cur = System.currentTimeMillis();
            // If the previous change came less than 1000 ms ago, the deque is cut down to the
            // newest value only. lastSentTime starts at 0, so the first change is never collapsed.
            if((cur - pop.lastSentTime) < 1000) {
                Integer last = pop.pendingValues.pollLast();
                if (last != null) {
                    pop.pendingValues.clear();
                    pop.pendingValues.put(last);
                }
            }
            pop.lastSentTime = cur;

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        pop.new QueueDrainTask().execute();
    }
}
