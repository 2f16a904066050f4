package com.qihoo.livecloud.sdk;

/**
 * Stand-in for the video-cloud SDK's entry point: it keeps the configuration it is started with;
 * the players (com.qihoo.videocloud.QHVCPlayer) play local files without it.
 */
public class QHVCSdk {
    private static final QHVCSdk instance = new QHVCSdk();
    private QHVCSdkConfig config;

    public static QHVCSdk getInstance() {
        return instance;
    }

    public void init(QHVCSdkConfig config) {
        this.config = config;
    }

    public boolean isInitialized() {
        return config != null;
    }
}
