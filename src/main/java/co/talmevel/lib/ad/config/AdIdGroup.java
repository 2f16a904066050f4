/*
 * Holds a placement name with nested lists of ad ID strings; toString adds the lists only when
 * they are not null.
 */
package co.talmevel.lib.ad.config;

import java.util.List;

/**
 *  此类用于保存配置广告及对应的广告ID列表。
 */
public class AdIdGroup {
    public String placement;
    public List<List<String>> placementAdIdList;

    @Override
    public String toString() {
        if(placementAdIdList != null) return placement + "/ placementAdIdList " + placementAdIdList.toString();
        return placement;
    }
}
