package com.media.editor.material.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.listener.SubtitleEditCallback;
import com.media.editor.material.subtitle.SubtitleLayoutBuilder;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.video.data.SubtitleSticker;

/**
 * Builds the view of a subtitle template (its layout JSON and background) and hands it to the
 * listener; the laid-out size is posted by StickerSizeReporter.
 */
public class ViewSizeHelper {
    private SubtitleEditCallback listener;

    public void setListener(SubtitleEditCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds the view for the bean; the stickers, when given, are the ones the view is built for.
     */
    public void createSubtitleView(Context context, SubtitleBean bean, SubtitleSticker... stickers) {
        if (context == null || bean == null || TextUtils.isEmpty(bean.getJsonFilePath())) {
            if (listener != null) {
                listener.subtitleTVFail("no subtitle template");
            }
            return;
        }
        SubtitleLayoutBuilder builder = new SubtitleLayoutBuilder(context, bean.getJsonFilePath(), bean.getBgFilePath(), bean);
        builder.setListener(new StickerSizeReporter(this, bean));
        BaseSubtitleRelativeView view = builder.buildView(stickers);
        if (listener == null) {
            return;
        }
        if (view == null) {
            listener.subtitleTVFail("subtitle view not built: " + bean.getJsonFilePath());
            return;
        }
        listener.subtitleTVSuccess(SubtitleSticker.class.getName(), bean.getJsonFilePath(), null, builder.getScale(), view, bean);
    }

    /**
     * The size a view was given ({width, height}), or its measured size when it has none.
     */
    public static int[] getViewSize(View view) {
        if (view == null) {
            return null;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.width > 0 && params.height > 0) {
            return new int[]{params.width, params.height};
        }
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}
