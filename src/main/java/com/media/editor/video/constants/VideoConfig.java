/*
 * Holds fixed settings for recording and image-to-video export, and builds export folder paths
 * under the external storage root. Each path method rebuilds the root on every call and picks a
 * subfolder from the lowercased brand string returned by DeviceInfoUtil. An empty brand falls back
 * to DCIM/Camera, or to Music/ for audio. No folder is created here, and only the vivo branch of
 * the video path checks that its folder exists.
 */
package com.media.editor.video.constants;

import android.os.Environment;
import android.text.TextUtils;

import com.media.editor.util.DeviceInfoUtil;

import java.io.File;

/**
 * description: 视频录制相关配置
 */

public class VideoConfig {
    /**
     * Frame rate of recorded video, kept as a double.
     */
    public static final double FRAME_RATE = 25.0;//帧率


    /**
     * description：图片生成视频的帧间隔时间
     */
    public static final  int ImageDuration = 1000 * 3;// 播放图片的帧时间间隔。等间隔视频帧中最后一帧持续显示时间

    /**
     * description：图片生成视频的帧率
     */
    public static final int ImageFPS = 10;

    /**
     * description：生成视频生成的最大时长
     */
    public static final int ImageMaxDuration = 1000 * 10000;

    /**
     * Name of the cache subdirectory for image-built video; none of the path methods below use it.
     */
    public static final String ImageVideoDir = "videocache";
    /**
     * description：获取导出视频保存路径
     */
    public static String getVideoOutputDir() {
        String videoPath = "";
        // The root already ends with a separator, so every branch can append its subfolder
        // directly.
        String rootPath = Environment.getExternalStorageDirectory().getPath() + File.separator;

        String model = DeviceInfoUtil.getBrand();
        // TextUtils.isEmpty is true for both null and "", so a missing brand also falls back to
        // DCIM/Camera.
        if (TextUtils.isEmpty(model)){
            videoPath = rootPath + "DCIM/Camera";
            return videoPath;
        }
        // Lowercasing lets contains match any capitalization, such as "VIVO" or "Vivo".
        model = model.toLowerCase();
        if (model.contains("vivo")){
            // On vivo, the Chinese-named camera folder is used only if it already exists;
            // otherwise, or if the check throws, control falls through to DCIM/Camera.
            try {
                File directory = new File(rootPath + "相机");
                if (directory.exists()){
                    videoPath = rootPath + "相机";
                    return videoPath;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (model.contains("meizu")){
            videoPath = rootPath + "DCIM/Video";
            return videoPath;
        }
        // Reached for every brand except meizu, and for vivo when its camera folder is absent.
        videoPath = rootPath + "DCIM/Camera";
        return videoPath;
    }
    /**
     * description：获取导出图片保存路径
     */
    public static String getImageOutputDir() {
        String videoPath = "";
        String rootPath = Environment.getExternalStorageDirectory().getPath() + File.separator;

        String model = DeviceInfoUtil.getBrand();
        if (TextUtils.isEmpty(model)){
            videoPath = rootPath + "DCIM/Camera";
            return videoPath;
        }
        model = model.toLowerCase();
        if (model.contains("vivo")){
            // Unlike the video path, the image path returns the vivo folder without checking that
            // it exists.
            videoPath = rootPath + "相机";
            return videoPath;
        }else {
            videoPath = rootPath + "DCIM/Camera";
            return videoPath;
        }
    }
    /**
     * description：获取导出音频保存路径
     */
    public static String getMusicOutputDir() {
        String musicPath = "";
        String rootPath = Environment.getExternalStorageDirectory().getPath() + File.separator;

        String model = DeviceInfoUtil.getBrand();
        // Every branch returns the same root plus "Music/", and only this method ends its path
        // with a trailing separator.
        if (TextUtils.isEmpty(model)){
            musicPath = rootPath + "Music/";
            return musicPath;
        }
        model = model.toLowerCase();
        if (model.contains("vivo")){
            musicPath = rootPath + "Music/";
            return musicPath;
        }else if (model.contains("meizu")){
            musicPath = rootPath + "Music/";
            return musicPath;
        }else {
            musicPath = rootPath + "Music/";
            return musicPath;
        }
    }
}
