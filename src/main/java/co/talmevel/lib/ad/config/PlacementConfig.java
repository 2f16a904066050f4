/*
 * Links a placement name to an enabled flag, an order and a list of AdIdGroup entries; toString
 * omits a null list.
 */
package co.talmevel.lib.ad.config;

import java.util.List;

/**
 *  此类用于映射广告展示位置和配置。
 */
public class PlacementConfig {
    public String name;
    public boolean enabled;
    public int order;
    public List<AdIdGroup> adModeList;

    @Override
    public String toString() {
        if(adModeList == null) return name;
        return name + " / placementAdModeList " + adModeList.toString();
    }
}
