/*
 * Continues a GIPHY sticker pick after its origin file is downloaded. On success it hands the file
 * to GiphyHelper.convertGif with the listener's fragment and slot, then logs a success event. On
 * failure it hides the progress dialog, shows a network error toast and logs a fail event with the
 * error message. Both events carry the time elapsed since startTime. The other download states do
 * nothing, except that progress is logged.
 */
package com.media.editor.stickerstore.giphy;

import co.talmevel.lib.ad.util.AdLogger;

import com.giphy.sdk.core.models.Media;
import com.media.editor.R;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

class StickerDownloadCallback implements FileDownloadHelper.DownloadCallback {
    /**
     * Supplies the fragment and slot position used for conversion and events.
     */
    final GifSelectListener owner;
    final Media media;
    final PIPMaterialBean bean;
    final String filePath;
    final String cachedPath;
    final long startTime;

    StickerDownloadCallback(GifSelectListener owner, Media media, PIPMaterialBean bean, String filePath, String cachedPath, long startTime) {
        this.owner = owner;
        this.media = media;
        this.bean = bean;
        this.filePath = filePath;
        this.cachedPath = cachedPath;
        this.startTime = startTime;
    }

    @Override
    public void completed() {
        AdLogger.info("kc10","download completed");

        // Conversion starts before the success event is logged.
        GiphyHelper.convertGif(media, owner.fragment, bean, filePath, owner.position, cachedPath);
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "giphy");
        params.put("attr", bean.getTitle());
        params.put("ext2", "success");
        // Elapsed milliseconds since the download was started. For example, a start of 10000 and a
        // completion at 12500 gives 2500.
        params.put("seg_time", String.valueOf(System.currentTimeMillis() - startTime));
        EventLogger.logEvent(owner.fragment.getContext(), "ve_video_sticker_download", params);

    }

    @Override
    public void error(Throwable e) {
        // The progress dialog shown before the download is hidden here because no conversion
        // follows a failure.
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        // The toast is posted through the UI-thread helper, so this method does not depend on the
        // thread the callback arrives on.
        ToastHelper.toastOnUiThread(owner.fragment.getActivity(), owner.fragment.getResources().getString(R.string.net_error));
        HashMap params = new HashMap();
        params.put("action", "giphy");
        params.put("attr", bean.getTitle());
        params.put("ext2", "fail");
        // A throwable with a null message produces the text errMsg:null.
        params.put("ext3", "errMsg:" + e.getMessage());
        params.put("seg_time", (System.currentTimeMillis() - startTime) + "");
        EventLogger.logEvent(owner.fragment.getContext(), "ve_video_sticker_download", params);
    }

    @Override
    public void progress(long downloadedSize, long fileSize, int percent) {
        AdLogger.info("kc10","download percent "+percent);
    }

    @Override
    public void pending(long downloadedSize, long fileSize) {

    }

    @Override
    public void paused(long downloadedSize, long fileSize) {

    }

    @Override
    public void warn() {

    }

    @Override
    public void dialogSure() {

    }

    @Override
    public void dialogCancel() {

    }
}
