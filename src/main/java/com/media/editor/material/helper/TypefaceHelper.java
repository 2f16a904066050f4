/*
 * Manages the font catalogue and applies fonts to text views. The catalogue is a JSON array of
 * TypefaceBean read from file_typeface.txt in fontDir or requested through ApiRequest.
 * findFontItem loads it lazily into the typefaces field and searches only the first entry's list,
 * starting a list download when no local copy exists. A font counts as downloaded when a file with
 * its filename exists in fontDir. applyFont and its variants set the typeface on a layout's
 * TextView children, store the path in the static lastPath, and post a TextStyleEvent through
 * EventBusHelper on success.
 */
package com.media.editor.material.helper;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.event.EventbusEvents;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.bean.TypefaceBean.ListBean;
import com.media.editor.material.listener.TypefaceDownloadCallback;
import com.media.editor.material.listener.TypefaceListener;
import com.media.editor.material.subtitle.FontLoader;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ZipUtil;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.LoadingView;

import common.event.EventBusHelper;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class TypefaceHelper extends MaterialBaseHelper {
    private static final String TAG = "TypefaceHelper";
    /**
     * setFilePath and getFontPath join this directory and the filename by plain concatenation, so
     * those paths match the File checked beside them only when fontDir ends with a separator.
     */
    String fontDir = MaterialPaths.typefaceDir;
    TypefaceListener typefaceListener;
    /**
     * Catalogue cache, null until findFontItem or onLoadError fills it.
     */
    List<TypefaceBean> typefaces = null;
    /**
     * Static, so the last applied font path is shared by every TypefaceHelper instance.
     */
    private static String lastPath = null;//当前使用的字体路径

    public TypefaceHelper(Fragment fragment) {
        super(fragment);
    }

    /**
     * 根据字体id判断该字体文件是否已下载到本地
     *
     * @param fontId
     * @return
     */
    public boolean isFontDownloaded(String fontId) {
        // As a side effect, a found file marks the cached item LOADED and stores its path. A
        // missing file returns false without resetting the status, unlike checkDownloaded.
        if (TextUtils.isEmpty(fontId))
            return false;
        ListBean fontItem = findFontItem(fontId);
        if (fontItem == null)
            return false;

        String strFilename = fontItem.getFilename();
        File fontFile = new File(fontDir, strFilename);
        if (fontFile.exists()) {
            fontItem.setDownloadStatus(DownloadStatus.LOADED);
            fontItem.setFilePath(fontDir + strFilename);
            return true;
        }

        return false;
    }

    public String getFontDir() {
        return fontDir;
    }

    public List<TypefaceBean> loadTypefaces() {
        // Returns null when the cache file is missing or empty; otherwise it returns
        // parseTypefaces' result, which can also be null.
        File cacheFile = new File(fontDir, "file_typeface.txt");
        if (cacheFile.exists()) {
            String content = FileUtil.readFile(cacheFile);
            if (TextUtils.isEmpty(content))
                return null;
            return parseTypefaces(fontDir, content);
        }

        return null;
    }

    /**
     * 获取当前使用的字体path
     *
     * @return
     */
    public String getLastPath() {
        return lastPath;
    }

    /**
     * 根据字体id获得该字体文件本地路径
     *
     * @param fontId
     * @return
     */
    public String getFontPath(String fontId) {
        // Same lookup and side effects as isFontDownloaded, but returns the joined path instead of
        // true, and null in every other case.
        if (TextUtils.isEmpty(fontId))
            return null;
        ListBean fontItem = findFontItem(fontId);
        if (fontItem == null)
            return null;

        String strFilename = fontItem.getFilename();
        File fontFile = new File(fontDir, strFilename);
        if (fontFile.exists()) {
            fontItem.setDownloadStatus(DownloadStatus.LOADED);
            fontItem.setFilePath(fontDir + strFilename);
            return fontDir + strFilename;
        }

        return null;
    }

    public boolean isFontListEmpty(String fontDir) {
        if (TextUtils.isEmpty(fontDir))
            return true;

        // A missing directory, or one with no listed files, counts as empty.
        if (!FileUtil.isFileExist(fontDir))
            return true;
        //查找文件列表
        List<String> ttfFilePaths = FileUtil.listFiles(fontDir);
        return ttfFilePaths.size() > 0 ? false : true;
    }

    public void downloadFontList(ProgressBar progressBar) {
        // Without network it falls back through onLoadError with code -1, which can still deliver
        // the cached catalogue to the listener.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            onLoadError(-1, "network not connected");
            return;
        }

        // The bar is optional; findFontItem passes null.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        ApiRequest.requestTypefaces(MediaApplication.getAppContext(), new TypefaceResponseCallback(this, progressBar));
    }

    private List<TypefaceBean> sortTypefaces(List<TypefaceBean> typefaces) {

        // Sorts in place with TypefaceShowIndexComparator and returns the same list.
        if (typefaces.size() == 0)
            return typefaces;

        Collections.sort(typefaces, new TypefaceShowIndexComparator(this));
        return typefaces;
    }

    private boolean applyFontToLayout(RelativeLayout subtitleLayout, String fontPath, String typefaceId) {
        boolean result = false;
        if (TextUtils.isEmpty(fontPath) || subtitleLayout == null)
            return result;

        // lastPath is set before any child is touched, so it changes even when no TextView takes
        // the font.
        lastPath = fontPath;
        // Index 0 is skipped. Each pass overwrites result, so it reflects only the last TextView
        // processed and stays false when there is none after the first.
        for (int i = 1; i < subtitleLayout.getChildCount(); i++) {//第一个子View不替换
            if (subtitleLayout.getChildAt(i) instanceof TextView) {
                try {
                    result = setTypefaceFromPath(((TextView) subtitleLayout.getChildAt(i)), fontPath, typefaceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * 解析字体json文件
     *
     * @param fontDir
     * @param contents
     * @return
     */
    protected List<TypefaceBean> parseTypefaces(String fontDir, String contents) {
        List<TypefaceBean> typefaces = null;
        try {
            // A parse exception returns null.
            typefaces = JSON.parseArray(contents, TypefaceBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return typefaces;
        }

        // An empty array also gives null, so callers see null for both bad and empty content.
        if (typefaces.size() <= 0)
            return null;

        // When fontDir has no files, the list is returned unsorted and with no download status
        // set.
        if (isFontListEmpty(fontDir)) //目录为空
            return typefaces;

        //设置已下载的字体
        List<ListBean> lists = typefaces.get(0).getList();
        // Only the first TypefaceBean's list is marked, matching the list findFontItem searches.
        for (int i = 0; lists != null && i < lists.size(); i++) {
            String strFontFilename = lists.get(i).getFilename();
            if (!TextUtils.isEmpty(strFontFilename)) {
                File fontFile = new File(fontDir, strFontFilename);
                if (fontFile.exists()) {
                    lists.get(i).setDownloadStatus(DownloadStatus.LOADED);
                }
            }
        }
        sortTypefaces(typefaces);
        return typefaces;
    }

    protected void onLoadError(int statusCode, String error) {
        // Falls back to the cache: the listener gets onTypefacesLoaded when the cache parses to a
        // list, and onLoadFailed with the original code and message otherwise.
        File file = new File(fontDir, "file_typeface.txt");
        if (file.exists()) {
            String img = FileUtil.readFile(file);
            if (TextUtils.isEmpty(img)) {
                if (typefaceListener != null) {
                    typefaceListener.onLoadFailed(statusCode, error);
                }
            } else {
                // The parsed result replaces the typefaces field even when it is null.
                typefaces = parseTypefaces(fontDir, img);

                if (typefaces != null) {
                    if (typefaceListener != null) {
                        typefaceListener.onTypefacesLoaded(typefaces);
                    }
                } else {
                    if (typefaceListener != null) {
                        typefaceListener.onLoadFailed(statusCode, error);
                    }
                }
            }
        } else {
            if (typefaceListener != null) {
                typefaceListener.onLoadFailed(statusCode, error);
            }
        }

    }

    public void setTypefaceListener(TypefaceListener typefaceListener) {
        this.typefaceListener = typefaceListener;
    }

    /**
     * 根据字体id获取对应的字体对象
     *
     * @param fontId
     * @return
     */
    public ListBean findFontItem(String fontId) {
        if (TextUtils.isEmpty(fontId))
            return null;

        // A null or empty cache is reloaded from file on each call.
        if (typefaces == null || typefaces.size() <= 0) {
            typefaces = loadTypefaces();
        }

        // With no local catalogue, a list download is started and this call returns null at once.
        if (typefaces == null) {
            downloadFontList(null);//本地无字体列表，去服务器下载
            return null;
        }

        //查找
        List<ListBean> lstTypefaces = typefaces.get(0).getList();
        if (lstTypefaces != null && lstTypefaces.size() > 0) {
            for (int i = 0; i < lstTypefaces.size(); i++) {
                ListBean fi = lstTypefaces.get(i);
                // The first item whose id equals fontId is returned; null items are skipped.
                if (fi != null && fontId.equals(fi.getId())) {
                    return fi;
                }
            }
        }

        return null;
    }

    /**
     * 校验字体下载状态
     *
     * @param typeface
     * @return
     */
    public boolean checkDownloaded(TypefaceBean.ListBean typeface) {
        // Unlike isFontDownloaded, a missing file resets the status to NONE, which clears a stale
        // LOADED mark.
        if (typeface == null)
            return false;
        String strFilename = typeface.getFilename();
        File fontFile = new File(fontDir, strFilename);
        if (fontFile.exists()) {
            typeface.setDownloadStatus(DownloadStatus.LOADED);
            typeface.setFilePath(fontDir + strFilename);
            return true;
        }
        typeface.setDownloadStatus(DownloadStatus.NONE);
        return false;
    }

    /**
     * 下载字体
     *
     * @param typeface    TypefaceBean字体对象
     * @param progressBar LoadingView进度条
     * @param rl_render   RelativeLayout渲染View
     * @param tv_progress TextView进度显示
     * @param rl_load     RelativeLayout下载View
     * @param callback
     */
    public void downloadFont(final ListBean typeface, LoadingView progressBar, RelativeLayout rl_render, TextView tv_progress, final RelativeLayout rl_load, final TypefaceDownloadCallback callback) {
        // Null items and items already LOADED are ignored, so a finished font is not downloaded
        // again.
        if (typeface == null || typeface.getDownloadStatus() == DownloadStatus.LOADED)
            return;

        // 加载需要下载的文件
        String strFontFilename = typeface.getFile();
        // The download source is getFile, and the unzip target is derived from it.
        String strUnzipPath = FileUtil.getUnzipPath(strFontFilename);
        downloadFile(strFontFilename, fontDir, strUnzipPath, new MaterialDownloadCallback(this, progressBar, rl_load, rl_render, typeface, tv_progress, callback));
    }

    void downloadAndApply(String srcFile, String unzipToPath, final String text, final TextView tv_progress, final TypefaceDownloadCallback callback) {
        try {
            // The progress view is made visible on the UI thread, and only when both it and the
            // host activity exist.
            if (tv_progress != null && getHostActivity() != null) {
                getHostActivity().runOnUiThread(new ViewVisibleRunnable(this, tv_progress));
            }

            ZipUtil.unzip(srcFile, unzipToPath, new com.media.editor.material.helper.UnzipCallback(this, tv_progress, callback, unzipToPath, text));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The archive is deleted after unzip returns, whether or not it threw.
        FileUtil.deleteFile(srcFile);
    }

    public boolean applyFont(RelativeLayout ll_preview, String fontPath, String typefaceId) {
        // Same as applyFontAndPost with needVip false.
        return applyFontAndPost(ll_preview, fontPath, typefaceId, false);
    }

    /**
     * 应用字体，并发送消息通知字体变化
     *
     * @param ll_preview
     * @param fontPath
     * @param typefaceId
     * @return
     */
    public boolean applyFontAndPost(RelativeLayout ll_preview, String fontPath, String typefaceId, boolean needvip) {
        // The event is posted only when the layout took the font, so a failed apply posts nothing.
        boolean applyResult = applyFontToLayout(ll_preview, fontPath, typefaceId);
        if (applyResult) {//发送字体变化消息
            EventbusEvents.TextStyleEvent event = new EventbusEvents.TextStyleEvent();
            event.typefaceId = typefaceId;
            event.fontPath = fontPath;
            event.needVip = needvip;
            EventBusHelper.post(event);
        }
        return applyResult;
    }

    /**
     * 应用字体到某个贴纸，并发送消息通知字体变化
     *
     * @param ll_preview
     * @param fontPath
     * @param typefaceId
     * @param sticker
     */
    public boolean applyFontToSticker(RelativeLayout ll_preview, String fontPath, String typefaceId, boolean byClick, SubtitleSticker sticker) {
        boolean applyResult = applyFontToLayout(ll_preview, fontPath, typefaceId);

        if (applyResult) {//发送字体变化消息
            EventbusEvents.TextStyleEvent event = new EventbusEvents.TextStyleEvent();
            event.typefaceId = typefaceId;
            event.fontPath = fontPath;
            // byClick, sticker and needVip are filled only for a click with a given sticker;
            // needVip then comes from the sticker's own font flag.
            if (byClick && sticker != null) {
                event.byClick = byClick;
                event.sticker = sticker;
                event.needVip = sticker.isFontTypefaceVip();
            }

            EventBusHelper.post(event);
        }
        return applyResult;
    }

    /**
     * Returns true only when the file exists and loads. An empty path or missing file sets DEFAULT
     * and returns false, while a file that loads as null keeps the current typeface and returns
     * false.
     */
    private boolean setTypefaceFromPath(TextView textview, String typefacePath, String typefaceId) {
        boolean bUsePath = false;

        if (TextUtils.isEmpty(typefacePath)) {
            textview.setTypeface(Typeface.DEFAULT);
        } else {
            File fontFile = new File(typefacePath);
            if (fontFile.exists()) {
                Typeface typeface = FontLoader.loadTypeface(typefacePath);
                if (typeface != null) {
                    textview.setTypeface(typeface);
                    bUsePath = true;
                } else {
                    bUsePath = false;
                }
            } else {
                textview.setTypeface(Typeface.DEFAULT);
            }
        }

        return bUsePath;
    }

    /**
     * 根据字体路径加载字体文件，路径无效时使用默认字体
     *
     * @param textview
     * @param typefacePath
     */
    public static void setTypeface(TextView textview, String typefacePath) {
        // Same rules as setTypefaceFromPath but with no result: a file that loads as null leaves
        // the TextView's typeface unchanged.
        if (TextUtils.isEmpty(typefacePath)) {
            textview.setTypeface(Typeface.DEFAULT);
        } else {
            File fontFile = new File(typefacePath);
            if (fontFile.exists()) {
                Typeface typeface = FontLoader.loadTypeface(typefacePath);
                if (typeface != null) {
                    textview.setTypeface(typeface);
                }
            } else {
                textview.setTypeface(Typeface.DEFAULT);
            }
        }
    }

}
