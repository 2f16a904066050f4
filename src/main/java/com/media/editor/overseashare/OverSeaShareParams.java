package com.media.editor.overseashare;

import java.util.List;

/**
 * One share target of the share panel: its label, icon, "hot" badge and app package, with the
 * other packages the same app may be installed under.
 */
public class OverSeaShareParams {
    public final String name;
    public final int iconRes;
    public final boolean hot;
    public final String packageName;
    public List<String> altPackages;

    public OverSeaShareParams(String name, int iconRes, boolean hot, String packageName) {
        this.name = name;
        this.iconRes = iconRes;
        this.hot = hot;
        this.packageName = packageName;
    }
}
