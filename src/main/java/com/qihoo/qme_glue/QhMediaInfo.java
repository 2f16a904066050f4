/*
 * Shares one MediaInfo per file path. Both constructors look the path up in a static cache and
 * build a MediaInfo only when the path is not there yet. Every getter then forwards to that shared
 * object, so all QhMediaInfo wrappers for one path see the same data.
 */
package com.qihoo.qme_glue;

import java.util.HashMap;

public class QhMediaInfo {
    public QhMediaInfo(String filePath) {
        // A cache hit reuses the stored MediaInfo, so probing the same path twice builds only one
        // MediaInfo.
        if (mMapMeida.containsKey(filePath)) {
            mInfo = mMapMeida.get(filePath);
        } else {
            mInfo = new MediaInfo(filePath, false);
            mMapMeida.put(filePath, mInfo);
        }
    }

    public QhMediaInfo(String filePath, boolean bDetailAudio) {
        // On a hit bDetailAudio has no effect; for example new QhMediaInfo(p) followed by new
        // QhMediaInfo(p, true) both use the instance that was built with false.
        if (mMapMeida.containsKey(filePath)) {
            mInfo = mMapMeida.get(filePath);
        } else {
            mInfo = new MediaInfo(filePath, bDetailAudio);
            mMapMeida.put(filePath, mInfo);
        }
    }

    public int getBit_rate() {
        return mInfo.getBit_rate();
    }

    /**
     * 获取图片分辨率（显示宽高比）分子分母，比如 3:2，16:9
     */
    public int getDarDen() {
        return mInfo.getDarDen();
    }

    public int getDarNum() {
        return mInfo.getDarNum();
    }

    /**
     * Reports the wrapped info's rotation value under the name direct.
     */
    public int getDirect() {
        return mInfo.getRotate();
    }

    public int getDuration() {
        return mInfo.getDuration();
    }

    public float getFPS() {
        return mInfo.getFPS();
    }

    public String getFilePath() {
        return mInfo.getFilePath();
    }

    public int getFrames() {
        return mInfo.getFrames();
    }

    public int getGopSize() {
        return mInfo.getGopSize();
    }

    public int getHeight() {
        return mInfo.getHeight();
    }

    public String getProfileName() {
        return mInfo.getProfileName();
    }

    public int getWidth() {
        return mInfo.getWidth();
    }

    public boolean hasAudioTrack() {
        return mInfo.hasAudioTrack();
    }


    public boolean hasVideoTrack() {
        return mInfo.hasVideoTrack();
    }

    /**
     * 是不是H.264或H.265视频
     */
    public boolean isH2645() {
        return mInfo.isH2645();
    }

    /**
     * True only when the wrapped info's type equals 2.
     */
    public boolean isPicture() {
        return mInfo.getType() == 2;
    }

    public boolean isValidMedia() {
        return mInfo.isValidMedia();
    }

    private MediaInfo mInfo;

    /**
     * Static and keyed by file path; nothing in this class removes entries, so each probed path
     * stays cached for the life of the class.
     */
    static HashMap<String, MediaInfo> mMapMeida = new HashMap<>();
}
