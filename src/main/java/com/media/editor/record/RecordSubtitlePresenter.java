/*
 * Connects the subtitle helpers to a RecordSubtitleView. initialize stores the view and the bean,
 * creates the three helpers with this presenter as their listener, and builds a subtitle view when
 * the bean is not null. Confirmed SUBTITLE previews that arrive through stickerModify go to the
 * view's showPreview, and a rendered subtitle from subtitleTVSuccess is added through the subtitle
 * helper. updateSubtitles plays a list of recorded stickers onto the view through
 * StickerPlayRunnable, which reads and advances this presenter's list, index and callback.
 * initialize must run first, because the other methods use the view and the helpers it assigns.
 */
package com.media.editor.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.listener.StickerOperationListener;
import com.media.editor.material.listener.SubtitleEditCallback;
import com.media.editor.material.helper.SubtitleHelper;
import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.material.helper.ViewSizeHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.video.data.BaseSticker;

import java.util.List;

/**
 * 1.获取数据
 * 2.返回录制贴纸的路径
 */
public class RecordSubtitlePresenter implements StickerOperationListener, SubtitleEditCallback {

    private RecordSubtitleView subtitleView;
    private SubtitleHelper subtitleHelper;
    private SubtitleStickerHelper stickerHelper;
    private ViewSizeHelper textHelper;
    private SubtitleBean subtitleBean;
    /**
     * Read only by stickerModify, which passes it to showPreview to decide whether the view is
     * made visible.
     */
    private boolean isPreview = false;

    /**
     *
     * @param RecordSubtitleView    把字幕添加到这个view上
     * @param preview                   是否有预览界面
     */
    public void initialize(Context context, RecordSubtitleView RecordSubtitleView, SubtitleBean subtitleBean, boolean preview) {
        this.subtitleView = RecordSubtitleView;
        this.subtitleBean = subtitleBean;
        subtitleHelper = new SubtitleHelper();

        stickerHelper = new SubtitleStickerHelper();
        stickerHelper.setListener(this);

        textHelper = new ViewSizeHelper();
        textHelper.setListener(this);

        subtitleHelper.setListener(this);
        // Drops the view's current child before a new subtitle is built; with a null bean the view
        // is just left cleared.
        subtitleView.clearCurrent();

        // Sets isAISubtitle on the caller's own bean object, the same object kept in
        // this.subtitleBean and given to both helpers.
        if (subtitleBean != null) {
            subtitleBean.isAISubtitle = true;
            subtitleHelper.setSubtitleBean(subtitleBean);
            textHelper.createSubtitleView(context, this.subtitleBean);

        }
        this.isPreview = preview;
    }

    @Override
    public void stickerAdd(MaterialTypeEnum materialTypeEnum, MaterialCompoundStatus materialCompoundStatus, StickerBean stickerBean) {

    }

    @Override
    public void stickerOperate(MaterialTypeEnum materialTypeEnum, MaterialCompoundStatus materialCompoundStatus) {

    }

    @Override
    public void stickerModify(MaterialTypeEnum materialTypeEnum, BaseSticker sticker, MaterialCompoundStatus materialCompoundStatus) {
       // Delegates with isFixed set to true.
       stickerModify(materialTypeEnum,sticker,materialCompoundStatus,true);
    }

    @Override
    public void stickerModify(MaterialTypeEnum materialTypeEnum, BaseSticker sticker, MaterialCompoundStatus materialCompoundStatus, boolean isFixed) {
        // Only SUBTITLE stickers in the PREVIEW_CONFIRM or PREVIEW_CONFIRM_MODIFY state reach the
        // view; every other type or status is ignored.
        if (materialTypeEnum == MaterialTypeEnum.SUBTITLE) {
            switch (materialCompoundStatus) {
                case PREVIEW_CONFIRM_MODIFY:
                case PREVIEW_CONFIRM:
                    subtitleView.showPreview(sticker, this.isPreview);
                    break;
            }
        }
    }

    @Override
    public void stickerCurDelete(MaterialTypeEnum materialTypeEnum, MaterialCompoundStatus materialCompoundStatus) {

    }

    @Override
    public void stickerPreviewDelete(MaterialTypeEnum materialTypeEnum, int i, MaterialCompoundStatus materialCompoundStatus, boolean isSubtitle) {

    }

    @Override
    public void stickerEditTextContent(String text) {

    }

    @Override
    public void subtitleTVSuccess(String text, String path, Bitmap bitmap, float bitmapScale, BaseSubtitleRelativeView baseSubtitleRelativeView, SubtitleBean subtitleBean) {
        // Passes the callback's text, path, bitmap, scale, layout view and bean straight on; the
        // remaining arguments are the same literals on every call.
        subtitleHelper.addSubtitle(text, path, bitmap, bitmapScale, 0, 3000, 0, 0, 0f, false, baseSubtitleRelativeView, subtitleBean);
    }

    @Override
    public void subtitleTVFail(String text) {

    }

    /**
     * Repeats initialize's bean handling without recreating helpers: it clears the current child,
     * then marks the new bean and builds it. A null bean leaves the view cleared and
     * this.subtitleBean null.
     */
    public void updateSubtitleBean(Context context, SubtitleBean subtitleBean) {
        subtitleView.clearCurrent();
        this.subtitleBean = subtitleBean;
        if (subtitleBean != null) {
            subtitleBean.isAISubtitle = true;
            subtitleHelper.setSubtitleBean(subtitleBean);
            textHelper.createSubtitleView(context, this.subtitleBean);
        }
    }

    /**
     * Playback state shared with StickerPlayRunnable: the list being played, the index of the next
     * sticker to apply, and the callback meant for the last one.
     */
    List<RecordSubtitleStickerNew> stickerList;
    int currentIndex = 0;
    Runnable finishCallback;

    /**
     * Applies the changed subtitles to the subtitle view one by one, 500 ms apart; callback runs
     * with the last one (never for an empty list).
     */
    public void updateSubtitles(List<RecordSubtitleStickerNew> recording, Runnable callback) {
        // This resets the state. A second call restarts from the first sticker, and any ticks
        // already scheduled keep running against the new list.
        stickerList = recording;
        currentIndex = 0;
        finishCallback = callback;
        // The no-argument Handler binds to the calling thread's Looper and throws on a thread
        // without one. The first sticker is applied on a later pass of that loop, not during this
        // call.
        new Handler().post(playRunnable);
        // recording must not be null, since isEmpty is called on it directly; an empty list still
        // posts a tick, which applies nothing, and no analytics event is sent.
        if (!recording.isEmpty()&&!com.media.editor.MediaApplication.isOverSea()){
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_aisubtitle_edit_finish");
        }
    }

    /**
     * A single instance created with the presenter, so every tick reposts the same object and
     * reads the fields above when it runs.
     */
    Runnable playRunnable = new StickerPlayRunnable(this);

    /**
     * Always applies with recording on, so the view stores an image path on the sticker and hands
     * callback to its layout listener. If the view has no current child, it returns before either
     * happens and callback is never passed on.
     */
    public void applySticker(RecordSubtitleStickerNew recording, Runnable callback) {
        subtitleView.applySubtitle(recording, true, callback);
    }
}
