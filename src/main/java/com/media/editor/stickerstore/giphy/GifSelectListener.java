/*
 * Applies a GIPHY selection to the sticker screen. It builds a material bean from the chosen
 * media, logs an apply event, and then takes one of three paths. If a converted file is already on
 * disk, it is applied at once. Otherwise a progress dialog is shown, and the origin file is
 * converted if it exists, or downloaded first with StickerDownloadCallback continuing the
 * conversion. Search terms reported by the GIPHY dialog are logged as search events.
 */
package com.media.editor.stickerstore.giphy;

import co.talmevel.lib.ad.util.AdLogger;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.util.EventLogger;

import java.io.File;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GifSelectListener implements GiphyDialogFragment.GifSelectionListener {
    final StickerClassifyFragment fragment;
    /**
     * Slot index passed unchanged to GiphyHelper's convert and apply calls, and to the download
     * callback through its owner.
     */
    final int position;

    GifSelectListener(StickerClassifyFragment stickerClassifyFragment, int position) {
        this.fragment = stickerClassifyFragment;
        this.position = position;
    }

    @Override
    public void onGifSelected(@NotNull Media media, @Nullable String term, @NotNull GPHContentType contentType) {
        AdLogger.info("kc10","onGifSelected:"+media.getType());
        // Only media with an original rendition is handled. Anything else is ignored with no
        // dialog or event.
        if (media != null && media.getImages() != null && media.getImages().getOriginal() != null) {
            PIPMaterialBean bean = GiphyHelper.createBean(media);
            HashMap params = new HashMap();
            params.put("action", contentType.name());
            EventLogger.logEvent(fragment.getContext(), "ve_video_giphy_apply", params);
            String cachedPath = GiphyHelper.getFinalPath(bean);
            // A null final path, or one with no file behind it, means no converted copy exists
            // yet, so conversion work is needed.
            if (cachedPath == null || !(new File(cachedPath)).exists()) {
                ProgressDialogHelper.getInstance().showDialogInChildThread(fragment.getActivity());
                String originFilePath = GiphyHelper.getOriginPath(bean);
                // The bean points at the origin file before conversion or download begins.
                bean.setFilePath(originFilePath);
                if ((new File(originFilePath)).exists()) {

                    // The origin file is already cached, so conversion starts without a download.
                    GiphyHelper.convertGif(media, fragment, bean, originFilePath, position, cachedPath);
                } else {
                    FileDownloadHelper fileDownloadHelper = new FileDownloadHelper();


                    AdLogger.info("kc10","downlaod start：" +   media.getImages().getOriginal().getGifUrl()+"   a："+media.getImages().getOriginal().getMediaId());
                    // The start time goes to the callback so it can report how long the download
                    // took.
                    long startTime = System.currentTimeMillis();
                    fileDownloadHelper.download(fragment.getActivity()
                            , bean.getDownurl()
                            , originFilePath
                            , new StickerDownloadCallback(this, media, bean, originFilePath, cachedPath, startTime)
                    );


                }
            } else {
                // The converted copy already exists, so it is applied directly with no progress
                // dialog and no download.
                GiphyHelper.sendApplyEvent(bean, cachedPath, position, fragment);
            }

        }
    }

    @Override
    public void onDismissed(@NotNull GPHContentType newContentType) {

    }

    @Override
    public void didSearchTerm(@NotNull String query) {
        // Each search term is logged under the same event name that the dialog's own search
        // watcher uses.
        HashMap params = new HashMap();
        params.put("action", query);
        EventLogger.logEvent(fragment.getContext(), "ve_video_giphy_search", params);
    }
}
