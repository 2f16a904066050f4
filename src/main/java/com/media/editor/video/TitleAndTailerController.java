/*
 * Shared base for opening and closing credit controllers built around one QEMediaCredit.
 * generateVideo picks a subclass hook by whether clip is empty, either creating or updating the
 * credit, or clearing it. It then hides the player's loading state and shows its duration as the
 * right-hand time. setCover instead takes the title credit from VideoSettingController, points it
 * at the new clip, seeks to the start and stores it with notification.
 */
package com.media.editor.video;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.media.editor.video.data.QEMediaCredit;

public abstract class TitleAndTailerController {
    private static final String TAG = "mediacredit";
    protected QEMediaCredit mMediaCredit;

    private String outputFile;
    private String indexName;

    // 创建并设置片头片尾
    protected abstract void createAndSetMediaCredit(String clip);

    // 清除片头片尾
    protected abstract void clearMediaCredit();


    private void updatePlayer() {
        PlayerLayoutControler.getInstance().hideLoading();
        long duration = PlayerLayoutControler.getInstance().getDuration();
        // The duration is narrowed from long to int for the time label.
        PlayerLayoutControler.getInstance().setRightTime((int) duration);
    }

    /**
     * 计算视频出品比例
     */
    public String calculateRatio() {
        String ratioStr = "";
        // Only orientation is compared. Any landscape resolution, 1440x1080 included, yields
        // "16_9"; portrait yields "9_16" and square yields "1_1".
        if (VideoSettingController.getInstance().getResolutionWidth() > VideoSettingController.getInstance().getResolutionHeight()) {
            ratioStr = Ratio.RATIO_16_9.name;
        } else if (VideoSettingController.getInstance().getResolutionWidth() < VideoSettingController.getInstance().getResolutionHeight()) {
            ratioStr = Ratio.RATIO_9_16.name;
        } else {
            ratioStr = Ratio.RATIO_1_1.name;
        }
        return ratioStr;
    }

    /**
     * 根据clip设置或清除片头片尾，并刷新播放器
     */
    public void generateVideo(final Bitmap bitmap, String musicName, final long selectedDuration,String clip) {
        // TextUtils.isEmpty treats null and "" alike, so both clear the credit.
        if (!TextUtils.isEmpty(clip)) {
            createAndSetMediaCredit(clip);
        } else {
            clearMediaCredit();
        }
        updatePlayer();
    }

    public long getDuration() {
        // Zero while no credit object exists yet.
        if (mMediaCredit != null) {
            return mMediaCredit.getDuration();
        }
        return 0;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    /** 比例 */
    public enum Ratio {
        /** 16:9 */
        RATIO_16_9("16_9"),
        /** 1:1 */
        RATIO_1_1("1_1"),
        /** 9:16 */
        RATIO_9_16("9_16");

        Ratio(String name) {
            this.name = name;
        }

        private String name;
    }

    public void setCover(String selectedFond) {
        mMediaCredit = VideoSettingController.getInstance().getMediaTitle();
        if (mMediaCredit == null) {
            mMediaCredit = new QEMediaCredit(selectedFond);

        } else {
            mMediaCredit.setClip(selectedFond);
        }
        PlayerLayoutControler.getInstance().seekTo(0L);
        VideoSettingController.getInstance().setMediaTitle(mMediaCredit , true);
    }

    public void clearCover() {

    }

}
