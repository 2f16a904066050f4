/*
 * Holds application-wide settings as public static fields: folder names, the JPG extension,
 * thumbnail and compression figures, buffer and retry limits, a download URL prefix, and the sign
 * salt, app key and app secret strings. baseDir, tempDir, isDebug and enable_cache are not final,
 * so they act as process-wide state that any code can change at runtime.
 */
package com.media.editor.config;

/**
 * 应用配置类
 * 统一管理应用中的常量和配置项
 */
public class AppConfig {
    
    public static final String signSuffix = "YOUR_SIGN_SALT";
    
    public static final String appFolder = "MediaEditor";
    
    public static final String editFolder = "MeidaEdit";
    
    /** 上传文件夹名称 */
    public static final String uploadFolder = "upload4cutter";
    
    /**
     * Mutable and empty here, so any code that reads it gets an empty string until something
     * assigns it.
     */
    public static String baseDir = "";
    
    public static String tempDir = "";
    
    /** JPG文件扩展名 */
    public static final String jpgExtension = ".jpg";
    
    public static final int thumbWidth = 300;
    
    public static final int thumbHeight = 300;
    
    public static final int thumbSize = 300;
    
    public static final double compressQuality = 0.7;
    
    /**
     * 10240 is 10 × 1024.
     */
    public static final int bufferSize = 10240;
    
    public static final int maxRetries = 20;
    
    /** 下载URL前缀 */
    public static final String downloadUrlPrefix = "http://rs-beijing.oss.yunpan.360.cn/Object.getDownloadUrl/upload4cutter/";
    
    public static boolean isDebug = false;
    
    public static boolean enable_cache = true;

    public static final String appKey = "YOUR_APP_KEY";

    public static final String appSecret = "YOUR_APP_SECRET";
}
