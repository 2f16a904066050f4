package com.media.editor.video.template;

/**
 * Whether template previews still ask before playing over a mobile connection. Shared by the template pages; once
 * the user agrees, it stays off for the rest of the run.
 */
public class NeedWifiInstance {
    private static final NeedWifiInstance instance = new NeedWifiInstance();

    private volatile boolean needWifi = true;

    private NeedWifiInstance() {
    }

    public static NeedWifiInstance getInstance() {
        return instance;
    }

    public boolean isNeedWifi() {
        return needWifi;
    }

    public void setNeedWifi(boolean needWifi) {
        this.needWifi = needWifi;
    }
}
