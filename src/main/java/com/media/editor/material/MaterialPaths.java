package com.media.editor.material;

import android.content.Context;

import com.badlogic.utils.Tools;

import java.io.File;

/**
 * Where the app keeps its materials, caches and drafts: all under the app's own storage (its
 * external files directory, else its files directory). Directory paths end with a separator. The
 * getters give a directory of that name under the storage root and make it.
 */
public class MaterialPaths {
    /** The app's storage root. */
    public static final String basePath = storageRoot();

    /** Downloaded materials and templates (each template in its file md5 folder). */
    public static final String rootDir = basePath + "material" + File.separator;

    /**
     * The effects, a folder for each type ("19" video, "25" photo) with its list: the bundled ones that MainActivity
     * unpacks there and the downloaded ones with the cached online list.
     */
    public static final String MATERIAL_DIR = getResDir("res") + "effect" + File.separator;

    /** The template list's names for rootDir: the downloaded templates and their list pages. */
    public static final String templateDir = rootDir;
    public static final String templateRoot = rootDir;

    public static final String STICKER_ROOT = basePath + "sticker" + File.separator;
    /** The sticker panel's lists and materials, a folder for each category, under STICKER_ROOT. */
    public static final String STICKER_CACHE_DIR = STICKER_ROOT;
    /** A project's text and sticker pictures, in a folder named after its project file. */
    public static final String txtProjectDir = STICKER_ROOT;
    /** The editor's name for txtProjectDir. */
    public static final String txtDir = txtProjectDir;
    public static final String DECORATION_DIR = rootDir + "decoration" + File.separator;
    public static final String BORDER_DIR = rootDir + "border" + File.separator;
    public static final String EFFECT_DIR = MATERIAL_DIR;
    public static final String LIGHT_EFFECT_DIR = rootDir + "light_effect" + File.separator;
    public static final String PIP_MATERIAL_DIR = rootDir + "pip" + File.separator;
    public static final String VIDEO_ANIM_DIR = rootDir + "video_anim" + File.separator;
    public static final String WORDART_SUBTITLE_DIR = rootDir + "wordart" + File.separator;
    public static final String STORE_MATERIAL_DIR = rootDir + "store" + File.separator;
    public static final String typefaceDir = rootDir + "font" + File.separator;
    public static final String TUTORIAL_DIR = basePath + "tutorial" + File.separator;
    public static final String reverseDir = basePath + "reverse" + File.separator;
    public static final String shareApkDir = basePath + "share_apk" + File.separator;
    public static final String LUT_TAG = basePath + "lut" + File.separator;

    /** Caches of server answers. */
    public static final String cachePath = basePath + "cache" + File.separator;
    public static final String cacheDir = cachePath;
    public static final String listCacheDir = cachePath + "list" + File.separator;
    public static final String TEMPLATE_CACHE_DIR = cachePath + "template" + File.separator;
    public static final String DEFAULT_MEDIA_TYPE = cachePath + "template_type" + File.separator;
    public static final String draftCacheDir = cachePath + "draft" + File.separator;

    /** The sticker store's cached lists: its sticker list and its banner. */
    public static final String STICKER_STORE_DIR = cachePath + "sticker_store" + File.separator;
    public static final String STICKER_STORE_LIST_FILE = "file_sticker_store_list.txt";
    public static final String STICKER_STORE_BANNER_FILE = "file_sticker_store_banner.txt";

    public static final String defaultTitle = "";

    static {
        new File(rootDir).mkdirs();
    }

    private static String storageRoot() {
        Context context = Tools.getAppContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** The directory of this name under the storage root, made if missing. */
    public static String getDirPath(String name) {
        File dir = new File(basePath + name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The folder of this name for the resources the app unpacks from its assets, made if missing. */
    public static String getResDir(String name) {
        return getDirPath(name);
    }

    public static String getPath(String name) {
        return getDirPath(name);
    }

    public static String getDirectory(String name) {
        return getDirPath(name);
    }

    public static String getMaterialDir(String name) {
        return getDirPath(name);
    }

    public static String getCacheDir(String name) {
        return getDirPath(name);
    }

    public static String getTempPath(String name) {
        return getDirPath(name);
    }

    /** The folder of this name holding the drafts copied as templates. */
    public static String getTemplatePath(String name) {
        return getDirPath("template_draft" + File.separator + name);
    }
}
