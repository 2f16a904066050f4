/*
 * Declares project-wide output settings: thumbnail, watermark, aspect ratio, resolution, bit rate,
 * frame rate, filter, enhancement values, display mode, opening title and trailer, and output
 * path. It also declares the steps that load the clip list from a file, a list of files or a
 * template, or write the list back to a file. The two notify methods have no parameters, so
 * callers use them to announce a resolution or background-color change.
 */
package com.media.editor.video;

import com.media.editor.video.data.QEMediaCredit;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.TemplateFileConverter;
import com.qihoo.vue.configs.QhEnhancement;
import com.qihoo.vue.configs.QhFilter;

import java.util.List;

public interface ISettingControl {

    void setProjectThumb(String path);

    /**
     * Marked deprecated, while getBgColor is not.
     */
    @Deprecated
    void setBgColor(String color);

    String getBgColor();

    void setWatermark(String path, int pos);

    void clearWatermark();

    /**
     * Takes the source aspect ratio as one double, width divided by height as the parameter name
     * says.
     */
    void setOriginDisplayAspect(double bRateWH);

    void setResolution(int mWidth, int mHeight);

    int getResolutionWidth();

    int getResolutionHeight();

    void setBitRate(int movieBitRate);

    void setFrameRate(int frameRate);

    void setFilter(QhFilter filter);

    QhFilter getFilter();

    void setOutputFilePath(String outputPath);

    String getOutputFilePath();

    void setEnhancement(QhEnhancement mark, float value);

    float getEnhancement(QhEnhancement mark);

    void setDisplayMode(IPlayerControl.DisplayMode mode);

    IPlayerControl.DisplayMode getDisplayMode();

    void setMediaTitle(QEMediaCredit mediaCredit, boolean bSpecial);

    QEMediaCredit getMediaTitle();

    void setMediaTrailer(QEMediaCredit tailerCredit);

    QEMediaCredit getMediaTailer();

    void fileToList(String pFileAbsPath, String lstSplitFrame);

    void listToFile();

    void filesToList(List<String> lstFileAbsPath, String pSubAudioPath);

    /**
     * Returns a boolean to report whether the template was loaded into the clip list.
     */
    boolean templateToList(TemplateFileConverter mConverter,
                        SubtitleSticker lstSubtitles,
                        List<String> strEffectList,
                        Runnable mMusicMark);

    void notifyResolution();

    void notifyBgColor();
}
