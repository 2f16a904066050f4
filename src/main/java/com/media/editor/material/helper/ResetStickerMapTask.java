/*
 * Runnable that posts a fresh HistoryEvent through EventBusHelper, with no map or index filled in.
 */
package com.media.editor.material.helper;

import com.media.editor.event.EventbusEvents;

import common.event.EventBusHelper;

class ResetStickerMapTask implements Runnable {
    final BatchSubtitleHelper owner;

    ResetStickerMapTask(BatchSubtitleHelper helper){
        this.owner = helper;
    }

    @Override
    public void run(){
        EventBusHelper.post(new EventbusEvents.HistoryEvent());
    }
}
