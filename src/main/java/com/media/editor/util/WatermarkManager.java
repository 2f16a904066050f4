/*
 * Applies a bundled PNG watermark to the current edit and restarts playback from the beginning.
 * applyWatermark first turns a position choice into a prePos value. It then makes sure the on-disk
 * copy of the asset matches the APK's asset and reads the image's size and duration with
 * QhMediaInfo. Finally it hands the path, duration and a rectangle to the editor that
 * editor_context returns. prepareSeek sets the stored seek time to zero, and resumeAfterSeek asks
 * the player controller to seek there. Only one lazily created instance exists, holding one shared
 * seek time.
 */
package com.media.editor.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;

import app.util.debug.ThreadGuard;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.material.MaterialPaths;
import com.media.editor.uiInterface.DynamicWatermarkEditor;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;
import com.qihoo.qme_glue.QhMediaInfo;

import java.io.File;


/**
 * @ Description:   动态水印-管理类
 *          主要完成：
 *          1.添加水印
 *          2.确保水印文件已存在在sdcard中等
 */
public class WatermarkManager {

    /**
     * Name of the asset that is copied to the watermark directory and read back from there.
     */
    public static String waterMarkFileName = "watermark_oversea.png";
    /**
     * Resolved once, when the class is loaded.
     */
    private static final String waterMarkDir = MaterialPaths.getDirPath("dynamicWaterMark");
    private static WatermarkManager instance = null;

    public static WatermarkManager getInstance() {
        if (instance == null) {
            synchronized (WatermarkManager.class) {
                if (instance == null) {
                    instance = new WatermarkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Position passed to needSeek in resumeAfterSeek, set through setSeekTime.
     */
    private long seekTime;

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    public void applyWatermark(int pos, Runnable afterUpdateSetting) {
        Logger2.i("tag02", "190405wm-Fragment_packaging_water_mark-pos->" + pos);

        // 当外部编辑还未就绪
        DynamicWatermarkEditor mDynamicWatermarkEditor =
                editor_context.getInstance().getCurrentMediaData();
        Logger2.i("tag02", "190405wm-Fragment_packaging_water_mark-mDynamicWatermarkEditor->" + mDynamicWatermarkEditor);
        if (mDynamicWatermarkEditor == null) {
            return;
        }

        float prePos;
        // Position 1 gives 21, 2 gives 12, 3 gives 22, and any other value, including 0, gives 11.
        // The result becomes the left value of the rectangle passed to addWatermark.
        switch (pos) {
            case 1:
                prePos = 21;
                break;
            case 2:
                prePos = 12;
                break;
            case 3:
                prePos = 22;
                break;
            default:
                prePos = 11;
                break;
        }

        // the watermark file is copied from the assets where it is missing or old
        initWatermarkFile(MediaApplication.getAppContext());
        String path = waterMarkDir + "/" + waterMarkFileName;
        QhMediaInfo qhMediaInfo = new QhMediaInfo(path);
        // Aspect ratio of the watermark image; 300x100 gives 3.0. It becomes the bottom value of
        // the rectangle.
        float asp = (float) qhMediaInfo.getWidth() / (float) qhMediaInfo.getHeight();
        Logger2.i("tag02", "190405wm-Fragment_packaging_water_mark-setWaterMark-info.getWidth()->" + qhMediaInfo.getWidth()
                + "-info.getHeight()->" + qhMediaInfo.getHeight());

        // With a null bitmap, addWatermark writes no logo file and passes an empty logo path. The
        // id is the text of watermarkIndex.
        addWatermark(null, "", String.valueOf(watermarkIndex),
                path, qhMediaInfo.getDuration(), prePos, 0,
                0, asp, afterUpdateSetting);
    }

    private static int watermarkIndex = 1;

    /**
     * @param bitmap 水印bitmap
     * @param dynName 生成水印的name
     * @param dynId 水印Id
     * @param resDirPath 水印文件路径
     * @param duration 添加时长
     */
    private void addWatermark(Bitmap bitmap, String dynName, String dynId,
            String resDirPath, long duration,
            float startX, float startY, float endX, float endY,
            Runnable addWatermarkCB) {
        Logger2.i("tag02", "190405wm-Watermark-editor_context-setWatermark_dynamic-01->");
        String logoPath = "";
        // For a non-null bitmap, the logo path comes from a hash of the name's byte values, a
        // fixed string, and the app's version name and code. The same name and version therefore
        // reuse one file, which is written only if it is absent.
        if (bitmap != null) {
            StringBuffer sb = new StringBuffer();
            byte[] bytes = dynName.getBytes();
            // Appends each byte's decimal value, so "ab" becomes "9798".
            for (int i = 0; i < dynName.getBytes().length; i++) {
                sb.append(bytes[i]);
            }

            // 版本号+日期
            String currentVersionName = DeviceInfo.getVersionName(MediaApplication.getAppContext());
            String currentVersionCode = "" + DeviceInfo.getVersionCode(MediaApplication.getAppContext());
            String md5Key = HashUtil.hash(sb.toString() + "1903201801" + currentVersionName + currentVersionCode);
            // In a debuggable build with the marker file present, the current time is added, so
            // each call gets a new file name and a fresh write.
            if (ImageUtils.hasYuvLib(MediaApplication.getAppContext())) {
                md5Key += System.currentTimeMillis();
            }

            logoPath = FileUtil.getDirPath("watermark") + File.separator + "_" + md5Key + "_" + dynId + "_water.png";
            if (!(new File(logoPath).exists())) {
                BitmapUtil.saveBitmap(bitmap, logoPath);
            }
        }

        // The editor is fetched again, so nothing is applied if it has become null since
        // applyWatermark's check. The duration is cast to int.
        DynamicWatermarkEditor mDynamicWatermarkEditor =
                editor_context.getInstance().getCurrentMediaData();
        if (mDynamicWatermarkEditor != null) {
            mDynamicWatermarkEditor.updateSetting(resDirPath, logoPath, new RectF(startX, startY, endX, endY),
                    (int) duration, addWatermarkCB);
        }
    }

    public void prepareSeek(Activity activity, String... paths) {
        // Returns at once for a null activity. Otherwise it sets the seek time to 0 and resumes,
        // printing any exception.
        if (activity == null) {
            return;
        }

        try {
            // 设置seek信息，应该是每次都seek到开始
            setSeekTime(0);

            resumeAfterSeek();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the FlagHolder flag off, then asks the player controller to seek to seekTime, which
     * prepareSeek has set to 0.
     */
    public void resumeAfterSeek() {
        ThreadGuard.checkThread();
        com.media.editor.helper.FlagHolder.getInstance().setEnabled(false);
        PlayerLayoutControler.getInstance().needSeek(seekTime);
    }

    public void initWatermarkFile(Context context) {
        // Exceptions are printed and swallowed, so applyWatermark goes on even if the copy fails,
        // and QhMediaInfo reads whatever file is on disk.
        try {
            copyWatermarkAsset(context, waterMarkFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将asset中的水印文件拷贝到水印目录
     */
    public void copyWatermarkAsset(Context context, String pFileName) {
        File file = new File(waterMarkDir + "/" + pFileName);

        // Compares the asset's MD5 with the on-disk copy's MD5 and overwrites the copy only when
        // they differ, so an APK whose asset changed replaces the old file.
        if (file.exists()) {
            //查看文件MD5是否一致，不一致则拷贝替换
            try {
                AssetManager assetManager = context.getResources().getAssets();
                String otherApkMd5 = Tools.md5(assetManager.open(pFileName));
                String currentApkMd5 = Tools.fileMd5(file.getAbsolutePath());
                if (!otherApkMd5.equals(currentApkMd5)) {
                    Tools.copyAsset(assetManager, pFileName, file.getAbsolutePath());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // This branch is outside the try, so a copy failure here reaches the caller.
            // initWatermarkFile catches it.
            Tools.copyAsset(context.getResources().getAssets(), pFileName, file.getAbsolutePath());
        }
    }

    /**
     * 判断是否支持该功能
     * */
    public boolean isSupported() {
        // Returns true every time.
        return true;
    }
}
