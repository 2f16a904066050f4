/*
 * Sets a clip's volume through the engine's "volume" filter. setVolumeFade and setVolume fill in
 * defaults and reach applyVolume, which stores the settings on the clip as properties; applyFilter
 * then finds the clip's node, the filter plugin and its action, validates and applies those
 * properties, and disables the filter when they do not apply.
 */
package com.qihoo.qme.api;

import app.core.ThreadGuard;
import app.timeline.element.Element2;
import app.timeline.element.ElementFinder;

import com.qihoo.qme.plugins.FilterPlugin;
import com.qihoo.qme.plugins.Plugin;
import com.qihoo.qme.plugins.PluginRegistry;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.filter;

import java.util.Properties;

public class VolumeEffect extends ThreadGuard {
    public VolumeEffect(engine e) {
        super(e);
    }

    public boolean setVolumeFade(Element2 clip, boolean bFadeIn) {
        // Covers the whole clip with no easing: 0 for a fade-in and 100 for a fade-out.
        return setVolume(clip, 0, clip.length()-1, bFadeIn ? 0.0 : 100.0, false, false);
    }

    public boolean setVolume(Element2 clip, int inOffset, int outOffset, double volume, boolean bEaseIn, boolean bEaseOut) {
        // Each ease lasts the playlist's frame rate in frames; the cast truncates, so 29.97 fps
        // gives 29 frames.
        int nEaseFrames = (int) getEngine().playlist().fps();
        return applyVolume(clip, inOffset, outOffset, volume, bEaseIn, nEaseFrames, bEaseOut, nEaseFrames);
    }

    public boolean applyVolume(Element2 clip, int inOffset, int outOffset, double volume, boolean bVolumeEaseIn, int nVolumeEaseFrameCount, boolean bVolumeEaseOut, int nVolumeEaseOutFrameCount) {
        checkArgument(inOffset);
        checkArgument(outOffset);
        checkArgument(nVolumeEaseFrameCount);
        checkArgument(nVolumeEaseOutFrameCount);
        // Only the two ease flags and the volume are stored; the offsets and frame counts go to
        // checkArgument alone.
        Properties props = new Properties();
        props.setProperty("bVolumeEaseIn", String.valueOf(bVolumeEaseIn));
        props.setProperty("bVolumeEaseOut", String.valueOf(bVolumeEaseOut));
        props.setProperty("Volume", String.valueOf(volume));

        // The properties are stored under "volume" first because applyFilter reads them back from
        // the clip under that same filter name.
        clip.applyProperties("volume", props);
        return applyFilter(clip, "volume");
    }

    public boolean applyFilter(Element2 clip, String filterName) {
        // Any missing link in the chain below (node, plugin, filter, action) ends in false with
        // the filter's disable flag untouched.
        element el = ElementFinder.findNode(getEngine(), clip.id());
        if (el != null && el.valid() && el.is_clip()) {
            Plugin plugin = PluginRegistry.getInstance().findByFilterName(filterName);
            if (plugin != null && plugin instanceof FilterPlugin) {
                FilterPlugin filterPlugin = (FilterPlugin) plugin;
                filter flt = filterPlugin.findFilter(el, filterName);
                if (flt != null && flt.valid()) {
                    FilterPlugin.FilterAction handler = filterPlugin.getAction(filterName);
                    if (handler != null) {
                        Properties props = clip.getProperties(filterName);
                        boolean applied;
                        if (handler.validate(clip, props, flt)) {
                            applied = handler.apply(clip, props, flt);
                        } else {
                            applied = false;
                        }
                        // a filter that could not be applied is disabled
                        flt.set_int("disable", applied ? 0 : 1);
                        return applied;
                    }
                }
            }
        }
        return false;
    }
}
