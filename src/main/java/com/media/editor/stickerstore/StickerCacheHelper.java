/*
 * Caches a sticker category in the background. prefetch starts fetchClassifyList, which preloads
 * the category images through Glide and requests the material list with a ClassifyListCallback.
 * That callback calls downloadMaterials, which downloads each material file not yet on disk and
 * preloads its thumbnail through loadThumb. ThumbLoadListener and ClassifyListCallback retry by
 * calling back into loadThumb and fetchClassifyList with a raised count. buildCacheDir gives the
 * directory shared by the list file and the downloads.
 */
package com.media.editor.stickerstore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.media.editor.MediaApplication;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PinyinUtil;

import java.io.File;
import java.util.List;

public class StickerCacheHelper {

    public static final String TAG = "StickerCacheHelper";

    /**
     * 先去网络端获取分类下所有素材的列表，请求失败时从磁盘取得；
     * 然后逐个下载素材。
     */
    static void fetchClassifyList(final Context context, StickerAnimationClassifyBean classifyBean, final int retryCount) {
        // Without a network nothing is requested, and any retry chain in progress stops here.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            return;
        }

        // 获取分类的icon
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(classifyBean.getFlag())
                .preload();
        //获取分类的minic
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(classifyBean.thumb_mini)
                .preload();


        // 网络端数据
        final String cacheDir = buildCacheDir(null, classifyBean);
        ApiRequest.getCategoryMaterials("", classifyBean.getId(), new ClassifyListCallback(cacheDir, classifyBean, context, retryCount));
    }

    /**
     * Returns a directory path ending in a separator, built from the category's pinyin name, or an
     * empty string when no name can be found. Store data or an empty parent uses the store
     * directory; for example, a null parent and the pinyin name cats give the store directory
     * followed by cats and a separator.
     */
    public static String buildCacheDir(String parentDir, StickerAnimationClassifyBean classifyBean) {
        String dir = parentDir;
        if (classifyBean.isStoreData || TextUtils.isEmpty(parentDir)) {
            dir = MaterialPaths.STORE_MATERIAL_DIR;
        }
        if (classifyBean != null) {
            String pinYinName = classifyBean.getPinyinName();
            if (!TextUtils.isEmpty(pinYinName)) {
                return dir + pinYinName + File.separator;
            }
            // Falls back to converting the title and caches the result on the bean, so later calls
            // take the branch above.
            pinYinName = PinyinUtil.toPinyin(classifyBean.getTitle());
            if (!TextUtils.isEmpty(pinYinName)) {
                classifyBean.setPinyinName(pinYinName);
                return dir + pinYinName + File.separator;
            }
        }
        return "";
    }

    static void loadThumb(final Context context, PIPMaterialBean material, final int retryCount) {
        // DiskCacheStrategy.DATA keeps the original downloaded data on disk, so the thumbnail can
        // later be shown without a network; exceptions while starting the request are swallowed.
        try {
            // 加载一份磁盘缓存
            RequestBuilder<Bitmap> request = Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .load(material.getThumb());
            request.listener(new ThumbLoadListener(retryCount, context, material))
                    .preload();
        } catch (Exception ignore) {
        }
    }


    /**
     * 后台提前把分类下的数据和图片都缓存起来
     */
    public static void prefetch(Context context, StickerAnimationClassifyBean classifyBean) {
        fetchClassifyList(context, classifyBean, 0);
    }

    /**
     * 将素材下载下来，已经下载过的跳过
     */
    static void downloadMaterials(Context context, String cacheDir, List<PIPMaterialBean> dataList) {
        if (dataList != null) {
            for (PIPMaterialBean material : dataList) {
                if (material != null && material.getThumb() != null) {
                    FileDownloadHelper helper = new FileDownloadHelper();
                    // 文件名优先使用md5，md5为空时使用id
                    String md5NameId = material.getMd5();
                    if (TextUtils.isEmpty(md5NameId)) {
                        md5NameId = material.getId();
                    }
                    // Appends the download URL's extension to that name; a file already at this
                    // path is treated as done and not downloaded again.
                    String downloadPath = cacheDir + md5NameId + FileUtil.getExtension(material.getDownurl());

                    if (!new File(downloadPath).exists()) {
                        helper.download((Activity) context, material.getDownurl(), downloadPath, false, new DownloadCompleteListener(material));
                    }
                    // 加载一份磁盘缓存
                    loadThumb(context, material, 0);
                }
            }
        }
    }
}
