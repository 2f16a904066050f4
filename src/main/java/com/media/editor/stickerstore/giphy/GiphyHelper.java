/*
 * Configures the Giphy SDK and picker settings, opens the picker, builds a PIPMaterialBean from
 * the picked Media, derives cache paths and routes each sticker either to the apply step or
 * through GIF conversion. Paths sit in the origin, new and final subfolders of the giphy material
 * directory. Each is named by a hash of the media id, or of the download URL when that hash is
 * empty. Video beans use the origin MP4 for every path, since they are not converted.
 */
package com.media.editor.stickerstore.giphy;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.util.HashUtil;

import co.talmevel.lib.ad.util.AdLogger;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.ui.GPHSettings;
import com.giphy.sdk.ui.themes.GPHTheme;
import com.giphy.sdk.ui.themes.GridType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.media.editor.R;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.LoadingDialog;

import common.TaskPoster;

import java.io.File;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

public class GiphyHelper {
    public static final String API_KEY = "YOUR_GIPHY_API_KEY";
    /**
     * Checked outside and inside the lock, so callers that find it set skip locking.
     */
    private static boolean initialized;
    /**
     * Built by init and passed to each dialog that showGiphyDialog opens; null until init runs.
     */
    public static GPHSettings settings;

    public GiphyHelper() {
    }

    public static void init(Context context) {
        if (!initialized) {
            synchronized (GiphyHelper.class) {
                if (!initialized) {
                    // Set before configure runs, so if configure throws, later init calls do not
                    // retry it.
                    initialized = true;
                    com.giphy.sdk.ui.Giphy.configure(context, "YOUR_GIPHY_API_KEY", true, null);
                    settings = new GPHSettings();
                    settings.setGridType(GridType.waterfall);
                    settings.setTheme(GPHTheme.Dark);
                    settings.setStickerColumnCount(3);
                    settings.setShowConfirmationScreen(false);
                }
            }
        }

    }

    /**
     * Where a converting GIF is written, giphy/new/<hash>.webm; a video bean gets its origin MP4
     * path instead.
     */
    public static String getTempPath(PIPMaterialBean bean) {
        if (bean.isGiphyVideo) {
            return getOriginPath(bean);
        } else {
            String giphyDir = MaterialPaths.getDirPath("giphy");
            File folder = new File(giphyDir, "new");
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // If the id hash is empty the URL hash is used, so one media item gets the same base
            // name in origin, new and final.
            String idHash = HashUtil.hash(bean.getId());
            String fileName = idHash;
            if (TextUtils.isEmpty(idHash)) {
                fileName = HashUtil.hash(bean.getDownurl());
            }

            return folder + "/" + fileName + ".webm";
        }
    }

    /**
     * Where the downloaded media is kept, giphy/origin/<hash> with .mp4 for video beans and .gif
     * otherwise.
     */
    public static String getOriginPath(PIPMaterialBean bean) {
        String giphyDir = MaterialPaths.getDirPath("giphy");
        File folder = new File(giphyDir, "origin");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        String idHash = HashUtil.hash(bean.getId());
        String fileName = idHash;
        if (TextUtils.isEmpty(idHash)) {
            fileName = HashUtil.hash(bean.getDownurl());
        }

        StringBuilder builder = new StringBuilder();
        builder.append(folder);
        builder.append("/");
        builder.append(fileName);
        String extension;
        if (bean.isGiphyVideo) {
            extension = ".mp4";
        } else {
            extension = ".gif";
        }

        builder.append(extension);
        return builder.toString();
    }

    /**
     * Target of a successful conversion, giphy/final/<hash>.webm; video beans reuse the origin
     * MP4.
     */
    public static String getFinalPath(PIPMaterialBean bean) {
        if (bean.isGiphyVideo) {
            return getOriginPath(bean);
        } else {
            String giphyDir = MaterialPaths.getDirPath("giphy");
            File folder = new File(giphyDir, "final");
            if (!folder.exists()) {
                folder.mkdirs();
            }

            String idHash = HashUtil.hash(bean.getId());
            String fileName = idHash;
            if (TextUtils.isEmpty(idHash)) {
                fileName = HashUtil.hash(bean.getDownurl());
            }

            return folder + "/" + fileName + ".webm";
        }
    }

    /**
     * Picks the download URL in a fixed order and records whether it is a video. For gif or video
     * media, the downsized-medium MP4 is tried, then the original MP4. If neither exists, the
     * downsized-medium GIF and then the original GIF are tried, with isGiphyVideo false. If there
     * is still none, both MP4s are tried again with isGiphyVideo true. Other media types start at
     * the GIF step.
     */
    public static PIPMaterialBean createBean(Media media) {
        Object candidateUrl = null;
        PIPMaterialBean bean = new PIPMaterialBean();
        String url;
        if (MediaType.gif != media.getType() && MediaType.video != media.getType()) {
            url = (String)candidateUrl;
        } else {
            url = (String)candidateUrl;
            if (TextUtils.isEmpty((CharSequence)null)) {
                url = media.getImages().getDownsizedMedium().getMp4Url();
            }

            String mp4Url = url;
            if (TextUtils.isEmpty(url)) {
                mp4Url = media.getImages().getOriginal().getMp4Url();
            }

            bean.isGiphyVideo = true;
            url = mp4Url;
        }

        candidateUrl = url;
        if (TextUtils.isEmpty(url)) {
            candidateUrl = url;
            if (TextUtils.isEmpty(url)) {
                url = media.getImages().getDownsizedMedium().getGifUrl();
            }

            candidateUrl = url;
            if (TextUtils.isEmpty(url)) {
                candidateUrl = media.getImages().getOriginal().getGifUrl();
            }

            // Reached only when no MP4 URL was found, so the bean is marked for GIF conversion.
            bean.isGiphyVideo = false;
        }

        url = (String)candidateUrl;
        if (TextUtils.isEmpty((CharSequence)candidateUrl)) {
            url = (String)candidateUrl;
            if (TextUtils.isEmpty((CharSequence)candidateUrl)) {
                candidateUrl = media.getImages().getDownsizedMedium().getMp4Url();
            }

            url = (String)candidateUrl;
            if (TextUtils.isEmpty((CharSequence)candidateUrl)) {
                candidateUrl = media.getImages().getOriginal().getMp4Url();
            }

            // Last fallback; the URL can still end up empty if no rendition has one.
            bean.isGiphyVideo = true;
            url = (String)candidateUrl;
        }

        bean.setId(media.getImages().getOriginal().getMediaId());
        bean.setTitle(media.getTitle());
        bean.setDownurl(url);
        return bean;
    }

    /**
     * Opens the picker with the settings from init and registers a GifSelectListener holding this
     * fragment and position.
     */
    public static void showGiphyDialog(StickerClassifyFragment fragment, int position) {
        GiphyDialogFragment dialog = GiphyDialogFragment.Companion.newInstance(settings, "YOUR_GIPHY_API_KEY", Boolean.valueOf(false));
        EventLogger.logEvent(fragment.getContext(), "ve_video_giphy_show");
        dialog.setGifSelectionListener(new GifSelectListener(fragment, position));
        dialog.show(fragment.getFragmentManager(), "gifs_dialog");
    }

    /**
     * Video beans go straight to the apply step. GIF beans get a LoadingDialog only while the
     * fragment has an activity. The GifConvertTask runs either way, without a dialog to update
     * when none was created.
     */
    public static void convertGif(@NotNull Media media, StickerClassifyFragment fragment, PIPMaterialBean bean, String sourcePath, int position, String finalPath) {
        if (bean.isGiphyVideo) {
            AdLogger.info("kc10", "isGiphyVideo complete");
            sendApplyEvent(bean, finalPath, position, fragment);
        } else {
            LoadingDialog progressDialog;
            if (fragment.getActivity() != null) {
                progressDialog = new LoadingDialog(fragment.getActivity());
            } else {
                progressDialog = null;
            }

            if (progressDialog != null) {
                // Closes the shared progress dialog first, so only the conversion dialog is shown.
                ProgressDialogHelper.getInstance().dismissDialog();
                progressDialog.show();
                progressDialog.setMessage(AssetUtils.getString(R.string.optimizing_image));
            }

            Executor executor = ExecutorHelper.getInstance().getExecutor();
            GifConvertTask task = new GifConvertTask(media, fragment, bean, sourcePath, position, finalPath, progressDialog);
            executor.execute(task);
        }

    }

    /**
     * The apply is posted through TaskPoster, not run here; it is called from convertGif, from the
     * executor task and from the FFmpeg callbacks.
     */
    public static void sendApplyEvent(PIPMaterialBean bean, String finalPath, int position, StickerClassifyFragment fragment) {
        AdLogger.info("kc10", "sendEvent:" + bean + " finalPaht:" + finalPath);
        TaskPoster.post(new ApplyStickerTask(position, bean, finalPath, fragment));
    }
}
