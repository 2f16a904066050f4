/*
 * Handles the font panel's confirm tap. It first reports the chosen font id when one is selected
 * and MediaApplication.isOverSea() is false, then closes the dialog. It then compares the path the
 * dialog's font helper last recorded with the dialog's starting path. Only a non-empty, different
 * path makes it ask the editor context to refresh the whole page.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;

/**
 * 字体确认按钮点击监听器
 * 负责处理字体确认按钮的点击事件，关闭面板并在字体变更时刷新
 * 
 * 功能特点：
 * 1. 统计字体选择事件（国内版）
 * 2. 应用字体更改
 * 3. 关闭字体面板
 * 
 */
class FontTypefaceConfirmClickListener implements View.OnClickListener {

    /** 字体类型对话框实例 */
    final FragmentDialogFontTypeface dialog;

    /**
     * 构造函数
     * @param dialog 字体类型对话框实例
     */
    FontTypefaceConfirmClickListener(FragmentDialogFontTypeface dialog) {
        this.dialog = dialog;
    }

    /**
     * 处理字体确认按钮的点击事件
     * 
     * 功能：
     * 1. 统计字体选择事件（国内版）
     * 2. 应用字体更改并刷新界面
     * 3. 关闭字体面板
     * 
     * @param view 被点击的视图（通常是确认按钮）
     */
    @Override
    public void onClick(View view) {
        //统计上传
        if (dialog.selectedBean != null && !MediaApplication.isOverSea()) {
            // The event parameter is the selected bean's id, read before dismiss, while the dialog
            // is still intact.
            HashMap<String, String> extra = new HashMap<>();
            extra.put("qhme_subtitle_typeface_value", dialog.selectedBean.getId());
            AnalyticsHelper.reportEventWithParams(dialog.getContext(), "qhme_subtitle_typeface", extra);
        }
        dialog.dismiss();
        String fontPath = dialog.fontHelper.getLastPath();
        // An empty path means no font was recorded, and an equal path means the starting font was
        // kept, so both skip refresh2.
        if (!TextUtils.isEmpty(fontPath) && !fontPath.equals(dialog.currentFontPath)) {
            //如果有更改字体，则刷新整个页面
            editor_context.getInstance().refresh2();
        }
    }
}
