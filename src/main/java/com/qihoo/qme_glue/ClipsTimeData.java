package com.qihoo.qme_glue;

/**
 * One thumbnail request: a media file and a time in it (ms).
 */
public class ClipsTimeData {
    public String strFilePath;
    public long lTimeDiff;

    public ClipsTimeData() {
    }

    public ClipsTimeData(String strFilePath, long lTimeDiff) {
        this.strFilePath = strFilePath;
        this.lTimeDiff = lTimeDiff;
    }

    /**
     * Identifies the request by path and time, e.g. "/a.mp4_1000".
     */
    public String getKey() {
        return strFilePath + "_" + lTimeDiff;
    }
}
