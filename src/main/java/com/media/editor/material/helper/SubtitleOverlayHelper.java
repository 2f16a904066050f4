/*
 * Adds a default-styled text subtitle to the edit. Each add call creates the shared SubtitleHelper
 * and ViewSizeHelper on first use. It fills a SubtitleBean with the picked config JSON, the
 * HeadlineA font and a fixed look, then asks the ViewSizeHelper to build the view. The callback
 * registered just before that call decides the timing: 0 to 3000 ms, or the whole timeline. Both
 * callbacks write the new track id back here.
 */
package com.media.editor.material.helper;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.listener.StickerOperationListener;
import com.media.editor.material.listener.SubtitleEditCallback;
import com.media.editor.material.subtitle.ConfigJsonPicker;
import com.media.editor.video.PlayerLayoutControler;

public class SubtitleOverlayHelper extends DraftCleaner {
    //字幕
    private ViewSizeHelper subtitleEngine;
    SubtitleHelper subtitleManager;
    /**
     * Stays -1 until a callback stores the id from addSubtitleSticker; each later add overwrites
     * it.
     */
    public int subtitleTrackId = -1;

    public SubtitleOverlayHelper(Fragment fragment) {
        super(fragment);
    }

    private StickerOperationListener stickerListener;

    /**
     * Both callbacks are built once per helper and hold this helper, so they can reach
     * subtitleManager and subtitleTrackId.
     */
    SubtitleEditCallback subtitleCallback = new FixedSubtitleCallback(this);

    SubtitleEditCallback fullLengthCallback = new FullLengthSubtitleCallback(this);


    public void addFullLengthSubtitle(Context context, StickerOperationListener listener) {
        if (subtitleManager == null) {
            subtitleManager = new SubtitleHelper();
        }
        // A null listener leaves the SubtitleHelper with whatever listener and kind an earlier
        // call gave it.
        if (listener != null) {
            subtitleManager.setListener(listener);
            subtitleManager.setKind("");
        }
        if (subtitleEngine == null) {
            subtitleEngine = new ViewSizeHelper();
        }
        // subtitleEngine is shared by both add methods, so the callback is set on every call
        // before createSubtitleView.
        subtitleEngine.setListener(fullLengthCallback);

        SubtitleBean subtitleBean = new SubtitleBean();
        String jsonFilePath = ConfigJsonPicker.loadConfigJson();
        String fontTtf = resolvePath("HeadlineA.ttf", false);
        subtitleBean.setJsonFilePath(jsonFilePath);
        subtitleBean.setFontTypefacePath(fontTtf);
        applyDefaultStyle(subtitleBean);
        // The bean carries the same -1000 to totalDuration + 1000 range that
        // FullLengthSubtitleCallback passes to addSubtitleSticker.
        subtitleBean.setBeginTime(-1000);
        subtitleBean.isTemplateSubtitle = true;
        subtitleBean.setEndTime(PlayerLayoutControler.getInstance().getTotalDuration() + 1000);
        subtitleEngine.createSubtitleView(context, subtitleBean);
    }

    /**
     * 添加一条默认样式字幕（0~3000ms）
     */
    public void addSubtitle(Context context, StickerOperationListener listener) {
        if (subtitleManager == null) {
            subtitleManager = new SubtitleHelper();
        }
        if (listener != null) {
            subtitleManager.setListener(listener);
            subtitleManager.setKind("");
        }
        if (subtitleEngine == null) {
            subtitleEngine = new ViewSizeHelper();
        }
        subtitleEngine.setListener(subtitleCallback);

        SubtitleBean subtitleBean = new SubtitleBean();
        String jsonFilePath = ConfigJsonPicker.loadConfigJson();
        String fontTtf = resolvePath("HeadlineA.ttf", false);

        subtitleBean.setJsonFilePath(jsonFilePath);
        subtitleBean.setFontTypefacePath(fontTtf);
        applyDefaultStyle(subtitleBean);
        // No begin or end time is set on the bean here; the span comes from FixedSubtitleCallback.
        subtitleEngine.createSubtitleView(context, subtitleBean);
    }

    /**
     * Black, fully opaque text with a 4.0 white outline; shadow and background are cleared with
     * empty colors and zero alpha, width, offsets and radius.
     */
    private void applyDefaultStyle(SubtitleBean bean) {
        bean.setFontColor("#000000");
        bean.setFontAlpha(1.0f);

        bean.setFontOutlineSize(4.0f);
        bean.setFontOutlineColor("#ffffff");

        bean.setFontProjectionColor("");
        bean.setFontProjectionAlpha(0.0f);
        bean.setFontProjectionWidth(0.0f);
        bean.setFontProjectionX(0.0f);
        bean.setFontProjectionY(0.0f);

        bean.backgroundColor = "";
        bean.backgroundRadius = 0;
        bean.backgroundAlpha = 0;
    }
}
