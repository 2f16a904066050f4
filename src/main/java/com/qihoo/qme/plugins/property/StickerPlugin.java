/*
 * Overrides apply so it always returns true without writing any filter parameter; validate is
 * inherited. When properties is null, element is cast to TimelineItem, so in that case it must be
 * one.
 */
package com.qihoo.qme.plugins.property;

import app.timeline.element.Element2;
import app.timeline.element.TimelineItem;

import com.media.editor.video.data.BaseSticker;
import com.qihoo.qme.plugins.FilterPlugin;
import com.qihoo.qmeengine.core.filter;

import java.util.Properties;

public class StickerPlugin extends PropertyPlugin {

    public StickerPlugin(FilterPlugin plugin) {
        super(plugin);
    }

    @Override
    public boolean apply(Element2 element, Properties properties, filter filter) {
        if (properties == null) {
            TimelineItem item = (TimelineItem) element;
            BaseSticker stickerUtil = item.findByClass(BaseSticker.class);
        }
        return true;
    }
}
