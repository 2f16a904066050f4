package com.media.editor.vip;

/**
 * One row of the VIP feature dialog: the feature's icon, its title and how often it was used.
 */
public class FeatureItem {
    public final int iconRes;
    public final String title;
    public final String usageText;

    public FeatureItem(int iconRes, String title, String usageText) {
        this.iconRes = iconRes;
        this.title = title;
        this.usageText = usageText;
    }
}
