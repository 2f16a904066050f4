/*
 * Builds a map from each subtitle bean's oldStickerId to its stickerId and posts it in a
 * HistoryEvent. Mode 0 sets index 0 and mode 1 sets index 1; any other mode leaves index unset. A
 * repeated oldStickerId keeps the later bean's id.
 */
package com.media.editor.material.helper;

import com.media.editor.event.EventbusEvents;
import com.media.editor.material.bean.XunFeiSubtitleBean;

import java.util.HashMap;

import common.event.EventBusHelper;

class SubtitleIdMapTask implements Runnable {
    final BatchSubtitleHelper owner;

    SubtitleIdMapTask(BatchSubtitleHelper helper){
        this.owner = helper;
    }

    @Override
    public void run(){
        HashMap<Integer, Integer> map = new HashMap<>();

        for (int i = 0;i < this.owner.subtitleBeans.size();i++){
            XunFeiSubtitleBean bean = ((XunFeiSubtitleBean)this.owner.subtitleBeans.get(i));
            map.put(bean.oldStickerId,bean.stickerId);
        }

        EventbusEvents.HistoryEvent event = new EventbusEvents.HistoryEvent();
        event.map = map;
        if (this.owner.mode==0){
            event.index = 0;
        }else{
            if(this.owner.mode==1){
                event.index = 1;
            }
        }

        EventBusHelper.post(event);
    }
}
