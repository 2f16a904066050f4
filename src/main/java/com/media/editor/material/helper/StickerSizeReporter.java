/*
 * Reports a laid-out subtitle view's size and sticker id on the event bus once its layout
 * finishes. The event type is chosen from the subtitle bean the reporter was built with.
 */
package com.media.editor.material.helper;

import com.media.editor.event.EventbusEvents;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.subtitle.SubtitleLayoutBuilder;
import com.media.editor.material.view.BaseSubtitleRelativeView;

import common.event.EventBusHelper;

class StickerSizeReporter implements SubtitleLayoutBuilder.SubtitleViewListener {
    final ViewSizeHelper owner;
    final SubtitleBean subtitleBean;

    StickerSizeReporter(ViewSizeHelper helper, SubtitleBean subtitleBean) {
        this.owner = helper;
        this.subtitleBean = subtitleBean;
    }

    @Override
    public void onLayoutComplete(BaseSubtitleRelativeView view) {
        // A null view posts nothing.
        if (view == null) {
            return;
        }
        // AI subtitles post a ThumbEvent and return, so each layout posts exactly one event; all
        // other subtitles post an ImageEvent.
        if (subtitleBean.isAISubtitle) {
            EventbusEvents.ThumbEvent event = new EventbusEvents.ThumbEvent();
            // The sizes come from the layout params, so they can be MATCH_PARENT (-1) or
            // WRAP_CONTENT (-2) rather than pixels.
            event.width = view.getLayoutParams().width;
            event.height = view.getLayoutParams().height;
            event.index = view.getStickerId();
            EventBusHelper.post(event);
            return;
        }
        EventbusEvents.ImageEvent imageEvent = new EventbusEvents.ImageEvent();
        imageEvent.width = view.getLayoutParams().width;
        imageEvent.height = view.getLayoutParams().height;
        imageEvent.index = view.getStickerId();
        EventBusHelper.post(imageEvent);
    }
}
