/*
 * Runs on the executor from ExecutorHelper to convert a downloaded Giphy GIF to WebM, or to skip
 * conversion when the editor's skipGifConvert flag is set. It sizes the job from the original
 * rendition and then hands the paths to LightVideoOptimizer with a GifConvertListener, which
 * drives the rest of the flow. Its fields are read back by that listener and by the dialog
 * runnables.
 */
package com.media.editor.stickerstore.giphy;

import co.talmevel.lib.ad.util.AdLogger;

import com.giphy.sdk.core.models.Media;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.material.fragment.SubtitleStickerContainerFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.LightVideoOptimizer;
import com.media.editor.util.LoadingDialog;

final class GifConvertTask implements Runnable {
    final Media media;
    final StickerClassifyFragment fragment;
    final PIPMaterialBean bean;
    final String sourcePath;
    final int position;
    final LoadingDialog progressDialog;
    final String finalPath;

    GifConvertTask(Media media, StickerClassifyFragment fragment, PIPMaterialBean bean, String sourcePath, int position, String finalPath, LoadingDialog progressDialog) {
        this.media = media;
        this.fragment = fragment;
        this.bean = bean;
        this.sourcePath = sourcePath;
        this.position = position;
        this.finalPath = finalPath;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        AdLogger.info("kc10", "deal gif start");
        MediaBean mediaBean = new MediaBean();
        // Width and height come from the original rendition, even when createBean took the URL
        // from the downsized one.
        mediaBean.width = this.media.getImages().getOriginal().getWidth();
        mediaBean.height = this.media.getImages().getOriginal().getHeight();

        try {
            // When the editor asks for it, the GIF is applied as-is without conversion.
            if (((SubtitleStickerContainerFragment)this.fragment.getParentFragment()).editorFragment.skipGifConvert) {
                AdLogger.info("kc10", "deal  image  go ");
                GiphyHelper.sendApplyEvent(this.bean, this.sourcePath, this.position, this.fragment);
                return;
            }
        } catch (Exception e) {
        }

        String tempPath = GiphyHelper.getTempPath(this.bean);
        // The input is the bean's downloaded file; tempPath and finalPath both go to the
        // converter.
        LightVideoOptimizer.getInstance().convertGifToWebm(mediaBean, this.bean.getFilePath(), tempPath, this.finalPath, new GifConvertListener(this, tempPath));
    }
}
