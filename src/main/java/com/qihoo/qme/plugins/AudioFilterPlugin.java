/*
 * Audio filter plugin answering to two filter names, volume and soundtouch, with one FilterAction
 * shared by both. It supplies localized labels, per-name parameter descriptions, and a UI apply
 * hook that must run on the thread ThreadGuard checks.
 */
package com.qihoo.qme.plugins;

import androidx.fragment.app.Fragment;

import app.util.debug.ThreadGuard;
import app.timeline.element.Element2;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.qihoo.qme.plugins.property.StickerPlugin;

import java.util.ArrayList;
import java.util.List;

public class AudioFilterPlugin extends FilterPlugin {
    /**
     * Filter names this plugin answers to; PluginRegistry.findByFilterName and
     * FilterPlugin.applyAll walk this array.
     */
    final String[] KEYS = new String[]{
           "volume", "soundtouch"
    };
    /**
     * One action object serves every name, since getAction ignores its argument.
     */
    private FilterAction action = new StickerPlugin(this);

    public AudioFilterPlugin(PluginRegistry registry) {
        super(registry);
    }

    @Override
    public String getId() {
        return "qme.plugin.filter.audio";
    }

    @Override
    public String[] getNames() {
        return KEYS;
    }

    @Override
    public String getDisplayName() {
        return "声音特效";
    }

    @Override
    public String localize(String name) {
        // Names other than the two keys come back unchanged.
        if (name.equals("volume"))
            return AssetUtils.getString(R.string.volume);
        else if (name.equals("soundtouch"))
            return AssetUtils.getString(R.string.change_voice);
        return name;
    }

    @Override
    public Type getType() {
        return Type.FILTER;
    }

    @Override
    public FilterAction getAction(String name) {
        return action;
    }


    /**
     * Builds a new list on each call: gain and level for volume, pitch for soundtouch, and an
     * empty list for any other type.
     */
    @Override
    public List<ParamInfo> getParams(String type) {
        List<ParamInfo> infos = new ArrayList<ParamInfo>();
        if (type.equals("volume")) {
            ParamInfo param = new ParamInfo();
            param.name = "gain";
            param.type = Double.class;
            param.min = -25;
            param.max = 0;
            param.defaultValue = "1";
            infos.add(param);

            param = new ParamInfo();
            param.name = "level";
            param.type = String.class;
            param.min = -25;
            param.max = 25;
            param.defaultValue = "1";
            infos.add(param);
        } else if (type.equals("soundtouch")) {
            ParamInfo param = new ParamInfo();
            param.name = "pitch";
            param.type = Double.class;
            param.min = -0.5;
            param.max = 2.0;
            param.defaultValue = "0";
            infos.add(param);
        }
        return infos;
    }

    @Override
    public void apply(Fragment fragment, String key, Element2 element, Object... options) {
        // The thread is checked before any UI work; keys other than the two names then do nothing.
        ThreadGuard.checkThread();
        if (key.equals("volume")) {
            initVolumeBar(fragment, element);
        } else if (key.equals("soundtouch")) {
            initSoundTouchBar(fragment, element);
        }
    }

    private void initVolumeBar(Fragment fragment, Element2 element) {
        com.badlogic.utils.Logger2.i("wjw02", "Fragment_Edit--initEditBar-volume-->");
    }

    private void initSoundTouchBar(Fragment fragment, Element2 element) {
    }
}
