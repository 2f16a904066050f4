package com.media.editor.material.helper;

import com.media.editor.event.EventbusEvents;

import common.bus.EventBus;

class ResetStickerMapTask implements Runnable {
    final BatchSubtitleHelper owner;

    ResetStickerMapTask(BatchSubtitleHelper helper){
        this.owner = helper;
    }

    @Override
    public void run(){
        // Posts an empty history event with no id map set.
        EventBus.post(new EventbusEvents.HistoryEvent());
    }
}
