package com.qihoo.livecloud.sdk;

/**
 * Stand-in for the video-cloud SDK's debug settings: log switches the SDK would apply.
 */
public class DebugUtils {
    private boolean writeLogs;
    private int playerLogLevel;
    private int transportLogLevel;

    public DebugUtils setWriteLogs(boolean writeLogs) {
        this.writeLogs = writeLogs;
        return this;
    }

    public DebugUtils setPlayerLogLevel(int level) {
        this.playerLogLevel = level;
        return this;
    }

    public DebugUtils setTransportLogLevel(int level) {
        this.transportLogLevel = level;
        return this;
    }
}
