/*
 * Video filter plugin covering ten movit filter names, all served by one DefaultPropertyPlugin
 * action. Its apply hook does nothing, so its filters are set up through FilterPlugin.applyAll.
 */
package com.qihoo.qme.plugins;

import android.graphics.RectF;

import androidx.fragment.app.Fragment;

import app.timeline.element.Element2;

import com.qihoo.qme.plugins.property.DefaultPropertyPlugin;

import java.util.ArrayList;
import java.util.List;

public class VideoFilterPlugin extends FilterPlugin {
    /**
     * Each entry must equal the uri of an engine filter, because lookupFilter matches children by
     * uri and create_filter builds a filter by this name.
     */
    final String[] KEYS = new String[]{
            "movit.transform", "movit.green_replacing", "movit.mirror", "movit.color_filter_small",//标准变换
            "movit.layer_adjust", "movit.naitang_effect",
            "movit.beauty_effect", "movit.face_beauty",//美颜
            "movit.opacity", "movit.pixelation"};

    private FilterAction action = new DefaultPropertyPlugin(this);

    public VideoFilterPlugin(PluginRegistry registry) {
        super(registry);
    }

    @Override
    public String getId() {
        return "qme.plugin.video";
    }

    @Override
    public String[] getNames() {
        return KEYS;
    }

    @Override
    public String getDisplayName() {
        return "快剪辑视频特效V1";
    }

    /**
     * Made public here; it returns the code unchanged, as the base does.
     */
    @Override
    public String resolve(String name) {
        return name;
    }

    /**
     * Any type other than new_plugin1, including every name in KEYS, yields an empty list.
     */
    @Override
    public List<ParamInfo> getParams(String type) {
        List<ParamInfo> infos = new ArrayList<ParamInfo>();
        if (type.equals("new_plugin1")) {
            ParamInfo param = new ParamInfo();
            param.name = "wdw";
            param.type = Integer.class;

            param = new ParamInfo();
            param.name = "wdw1";
            param.type = Integer.class;

            param = new ParamInfo();
            param.name = "wdw2";
            param.type = RectF.class;

            infos.add(param);
        }
        return infos;
    }

    /**
     * The name is ignored, so every key shares one action.
     */
    @Override
    public FilterAction getAction(String name) {
        return action;
    }

    @Override
    public void apply(Fragment fragment, String key, Element2 element, Object... options) {
    }
}
