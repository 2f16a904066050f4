/*
 * Loads the lists of effect decorations for the editor, turns effect keys or unpacked effect
 * packages into QhEffectFilter objects for the player, and checks whether a downloaded package is
 * complete. List loading has three routes, and each ends by posting a runnable to the host
 * activity's UI thread. Named JSON files can be read from the effect folder, a comma-joined id
 * request can be sent when any of those files is missing, or the category flow can read a cached
 * list file or ask the server by type. The effect folder depends on mediaType, so setMediaType
 * should be called before loading, which also refreshes the inherited baseDir. Filter building
 * goes from readEffectRes (project.json, plain or encrypted) through createFilter and
 * applyEffectKey, then fillProjectBean turns relative resource paths into full paths.
 */
package com.media.editor.material.helper;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.EffectResBean;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.bean.FileIndex;
import com.media.editor.material.listener.DecorationListener;
import com.media.editor.material.lut.LutManager;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileSpInfoUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.Md5Util;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.data.EffectSticker;
import com.qihoo.vue.configs.QhEffect;
import com.qihoo.vue.configs.QhEffectFilter;
import com.solradex.framework.util.thread.GPThreadPoolManager;
import com.solradex.framework.util.tools.EncryptUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 滤镜/特效/贴纸辅助类
 */
public class EffectHelper extends DecorationHelper {
    /**
     * Static, so it is shared by every instance. While it is true, loadDecorationsBeforeCategories
     * never calls isCacheStale and goes straight on to the network checks.
     */
    static boolean skipCacheCheck = true;
    /**
     * Receives onError from deliverLocalList when the cached list file exists but is empty. When
     * it is null, that error is dropped.
     */
    @Nullable
    DecorationListener listener;
    /**
     * Values for mediaType. TYPE_VIDEO_ALT has the same value as TYPE_VIDEO, so getEffectDir
     * treats both the same way.
     */
    public static final int TYPE_VIDEO = 1;// 视频
    public static final int TYPE_VIDEO_ALT = TYPE_VIDEO;
    public static final int TYPE_PHOTO = 2;// 图片

    public static final int MODE_PHOTO_LIST_TYPE = 4;

    /**
     * Filter name shared by every built-in QhEffect key in applyEffectKey and applyEffectName; the
     * effect field is what tells those filters apart.
     */
    public static final String NAITANG_EFFECT_NAME = "movit.naitang_effect";
    private final String tag2;
    /**
     * Starts at 0, which is neither TYPE_VIDEO nor TYPE_PHOTO, so until setMediaType is called
     * getEffectDir falls back to MainActivity.currentEntryType.
     */
    private int mediaType;
    /**
     * Wall-clock milliseconds taken when loadDecorationsBeforeCategories starts, kept on the
     * instance rather than in a local variable.
     */
    long startTime;

    /**
     * baseDir is computed while mediaType is still 0, so it follows the current entry type until
     * setMediaType recomputes it.
     */
    public EffectHelper(Fragment fragment) {
        super(fragment);
        tag2 = "EffectHelper";
        baseDir = getEffectDir();
    }

    /**
     * On a background thread it reads one JSON file per name from the effect folder and needs
     * every one of them to succeed. If they all succeed, it posts them as a single Best_Fit group;
     * otherwise it asks the server by id. Called on the main thread, it only hands the list to
     * LoadListRunnable on the fast pool.
     */
    final void loadEffects(final List<String> effectList) {

        // The file reads and the network call below are kept off the main thread by this check.
        if (Looper.getMainLooper() != Looper.myLooper()) {

            final String effectDir = getEffectDir();
            // 查看effectList 有效效果存在的数量，然后进行下一步操作
            final List<DecorationBean.ListBean> filterList = new ArrayList<>();
            for (String fileName : effectList
            ) {
                DecorationBean.ListBean filterBean = readDecorationBean(fileName);
                // Stops at the first unreadable file, so a single missing or broken file makes the
                // size check below fail.
                if (filterBean == null) {
                    break;
                } else {
                    filterList.add(filterBean);
                }
            }

            // Example: for names [a, b, c] with b missing, filterList holds only a, 1 is not 3,
            // and the id request is sent for "a,b,c".
            if (filterList.size() == effectList.size()) {
                final List<DecorationBean> list = wrapAsBestFit(filterList);
                // A null host activity means there is nowhere to post, so the result is dropped.
                if (getHostActivity() == null) return;
                getHostActivity().runOnUiThread(new EffectListCallbackRunnable(this, list));
            }else {
                StringBuilder decorationIdsBuilder = new StringBuilder();
                for (String fileName : effectList
                ) {
                    decorationIdsBuilder.append(fileName);
                    decorationIdsBuilder.append(",");
                }
                // Drops the trailing comma, so [a, b] becomes "a,b". An empty list leaves an empty
                // string and nothing to delete.
                if (decorationIdsBuilder.length() > 0) {
                    decorationIdsBuilder.deleteCharAt(decorationIdsBuilder.length() - 1);
                }
                // The callback gets the effect folder and the original name list together with
                // this helper.
                ApiRequest.getMaterialIds(decorationIdsBuilder.toString(), new DecorationListCallback(this, effectDir, effectList));
            }

        } else {
            GPThreadPoolManager.getInstance().getFastPool().execute(new LoadListRunnable(this, effectList));
        }
    }

    /**
     * Unlike loadEffects, this reads the files on the calling thread. A null list posts
     * NotifyHelperRunnable instead of a list.
     */
    public void dispatchDecorations(@Nullable List<String> fileNames) {
        if (fileNames == null) {
            getHostActivity().runOnUiThread(new NotifyHelperRunnable(this));
            return;
        }
        final List<DecorationBean.ListBean> filterList = new ArrayList<>();
        for (String fileName : fileNames
        ) {
            DecorationBean.ListBean filterBean = readDecorationBean(fileName);
            if (filterBean == null) {
                break;
            } else {
                filterList.add(filterBean);
            }
        }
        // Posts only when every file was read; a partial read posts nothing at all.
        if (filterList.size() == fileNames.size()) {
            if (getHostActivity() == null) return;
            final List<DecorationBean> list = wrapAsBestFit(filterList);
            getHostActivity().runOnUiThread(new EffectListNotifyRunnable(this, list));
        }

    }

    /**
     * 无网络时从本地读取，否则在后台加载列表
     */
    public void loadDecorationList(@Nullable List<String> fileNames) {
        // Both null and empty lists go through the null branch of dispatchDecorations.
        if (fileNames == null || fileNames.size() == 0) {
            dispatchDecorations((List<String>) null);
            return;
        }
        // When offline only the local files can be used; when online loadEffects can fall back to
        // the id request.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            dispatchDecorations(fileNames);
        } else {
            loadEffects(fileNames);
        }

    }

    /**
     * 特效文件夹
     */
    public String getEffectDir() {
        // Picks the material subfolder. Example: mediaType TYPE_PHOTO gives MATERIAL_DIR + "25" +
        // separator; with mediaType 0 and currentEntryType PIC it is also "25", and otherwise
        // "19". The trailing separator matters to isCacheStale, which compares folder strings.
        String entryType;
        if (mediaType == TYPE_PHOTO) {
            entryType = "25";
        } else if (mediaType == TYPE_VIDEO) {
            entryType = "19";
        } else {
            entryType = (MainActivity.currentEntryType == EntryTypeEnum.PIC) ? "25" : "19";
        }
        return MaterialPaths.MATERIAL_DIR + entryType + File.separator;
    }

    /**
     * Static forwarder that runs deliverLocalList on the given helper with the same arguments.
     */
    static void access$6100(EffectHelper helper, String baseDir, int errorCode, String errInfo) {
        helper.deliverLocalList(baseDir, errorCode, errInfo);
    }

    /**
     * 设置 QhEffectFilter 渲染以及更新时间
     *
     * @param name      key
     * @param startTime 开始时间
     */
    public static QhEffectFilter buildFilter(EffectHelper helper, String name, long startTime, long duration, String projectPath, boolean isVip, double intensity) {

        // With a project path, the folder is read directly as the package folder (justDirDir
        // true), and intensity is applied only when it lies in (0, 1]. Without one, a bare filter
        // is keyed by name and intensity is stored unchecked. Example: startTime 1000 and duration
        // 2000 give endTime 3000.
        QhEffectFilter filter = null;
        if (projectPath != null && !projectPath.equals("")) {
            EffectResBean bean = helper.readEffectRes(projectPath, true);
            // All three trailing time arguments receive the same end value, startTime + duration.
            filter = helper.createFilter(name, startTime, startTime + duration, startTime + duration, startTime + duration, bean);
            // An intensity of 0, a negative value or one above 1 leaves the filter's own default
            // in place.
            if (filter != null && intensity > 0 && intensity <= 1) {
                filter.dbIntensity = intensity;
            }
        } else {
            filter = new QhEffectFilter();
            filter.filterName = name;
            // The return value is not needed because applyEffectKey changes this filter in place.
            // An unknown name keeps filterName as set on the line above.
            applyEffectKey(name, filter);
            filter.beginTime = startTime;
            filter.endTime = startTime + duration;
            filter.dbIntensity = intensity;
        }
        // filter is null here only when createFilter rejected an empty name.
        if (filter != null) {
            filter.isVip = isVip;
        }
        return filter;
    }

    /**
     * Hands the parsed list to ListNotifyRunnable on the UI thread. A detached host gets nothing.
     */
    final void deliverDecorations(final List<DecorationBean> list) {
        if (getHostActivity() == null) return;
        getHostActivity().runOnUiThread(new ListNotifyRunnable(this, list));
    }

    /**
     * 获得特效贴纸
     *
     * @param name      key
     * @param startTime 开始时间
     * @param duration  持续时间
     */
    public static EffectSticker buildEffectSticker(EffectHelper helper, String name, long startTime, long duration, String projectPath, boolean isVip, double intensity) {
        // The sticker is given the same start and end as the filter and is built even when the
        // filter is null.
        QhEffectFilter filter = buildFilter(helper, name, startTime, duration, projectPath, isVip, intensity);
        EffectSticker sticker = new EffectSticker();
        sticker.setQhEffectFilter(filter);
        sticker.setStartTime(startTime);
        sticker.setEndTime(startTime + duration);
        return sticker;
    }

    /**
     * justDirDir is false, so readEffectRes looks one level down, in the first visible child
     * folder of filePath.
     */
    public EffectResBean loadEffectRes(String filePath) {

        return readEffectRes(filePath, false);
    }

    /**
     * The index stored for the type is JSON for a FileIndex. The cache is stale when the index is
     * missing, does not parse, points at a missing file, points at a file outside destFolder, or
     * has an MD5 that no longer matches the file on disk.
     */
    private boolean isCacheStale(final String type, final String destFolder) {
        String index = FileSpInfoUtil.getInstance().getEffect(type);
        if (TextUtils.isEmpty(index)) return true;


        FileIndex fileIndex = null;
        try {
            fileIndex = JSON.parseObject(index, FileIndex.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fileIndex == null) return true;

        String filePath = fileIndex.filePath;
        String fileMd5 = fileIndex.fileMd5;

        File file = new File(filePath);
        if (TextUtils.isEmpty(filePath) || !file.exists()) {
            return true;
        } else {
            // getParent has no trailing separator while getEffectDir always ends with one, so one
            // is added before comparing. Example: ".../25" becomes ".../25/".
            String fileDir = file.getParent();
            if (!fileDir.endsWith(File.separator)) {
                fileDir += File.separator;
            }

            if (!fileDir.equals(destFolder)) {
                //文件不在该目录下，也重新下载
                return true;
            }

            // The MD5 is recomputed from the whole file on every check.
            if (fileMd5.equals(Md5Util.getFileMd5(filePath))) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Case-sensitive match against six full movit names; these are the same six names toEffectKey
     * maps back to keys.
     */
    public static boolean isCustomEffect(String key) {
        if (key == null) {
            return false;
        }
        if (key.equals("movit.effect_particle_snow")) {
            return true;
        }
        if (key.equals("movit.effect_glitch")) {
            return true;
        }
        if (key.equals("movit.effect_soul")) {
            return true;
        }
        if (key.equals("movit.effect_light")) {
            return true;
        }
        if (key.equals("movit.effect_waterWave")) {
            return true;
        }
        if (key.equals("movit.effect_spurt")) {
            return true;
        }
        return false;

    }

    /**
     * Recomputing baseDir keeps the inherited folder in step with getEffectDir. Calls made after
     * this use the new folder.
     */
    public void setMediaType(int type) {
        this.mediaType = type;
        baseDir = getEffectDir();
    }

    /**
     * Names the effect's archive in dir as DecorationLoader's download names it (resolveDownloadState's
     * name and the URL's file name); the archive unpacks to that path without its suffix.
     */
    public DecorationBean.ListBean prepareEffect(String dir, DecorationBean.ListBean bean, boolean isMusic) {
        resolveDownloadState(dir, bean, isMusic);
        // Appends the download URL's file name to the folder path set by resolveDownloadState,
        // changing the bean in place and returning it.
        bean.setFilePath(bean.getFilePath() + FileUtil.getFileName(bean.getDownurl()));
        return bean;
    }

    @Nullable
    public DecorationBean.ListBean readDecorationBean(String fileName) {
        try {
            final String effectDir = getEffectDir();
            File file = new File(effectDir, fileName);
            String json = FileUtil.readFile(file);
            DecorationBean.ListBean list = JSON.parseObject(json, DecorationBean.ListBean.class);
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only for the exact single-group shape that wrapAsBestFit builds, with both names equal
     * to "Best_Fit".
     */
    public boolean isBestFitOnly(List<DecorationBean> list) {
        if (list != null && list.size() == 1) {
            DecorationBean bean = list.get(0);
            if (bean != null && "Best_Fit".equals(bean.getShortname()) && "Best_Fit".equals(bean.pinyinName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the error code and text to ErrorNotifyRunnable on the UI thread, and does nothing when
     * there is no host activity.
     */
    private void deliverFailure(final int errorCode, final String errInfo) {
        if (getHostActivity() == null) return;
        getHostActivity().runOnUiThread(new ErrorNotifyRunnable(this, errorCode, errInfo));
    }

    public void setListener(@Nullable DecorationListener listener) {
        this.listener = listener;
    }

    /**
     * Same as the full overload with no file names, so only the category flow runs.
     */
    public void load(PageStateLayout layout, boolean isPhotoOrVideo, boolean allowNetwork) {
        load(layout, isPhotoOrVideo, allowNetwork, null);
    }

    public void load(PageStateLayout layout, boolean isPhotoOrVideo, boolean allowNetwork, @Nullable List<String> fileNames) {
        loadDecorationsBeforeCategories(layout, isPhotoOrVideo, allowNetwork, fileNames, true);
    }

    /**
     * First loads any named files, then runs the category flow. The steps are: network not allowed
     * means the local list; a fresh cache means the local list; otherwise the loading state is
     * shown; offline means the local list and the content is shown again; online means a category
     * request. effectType comes from the flag, while destFolder comes from mediaType.
     */
    public void loadDecorationsBeforeCategories(PageStateLayout layout, boolean isPhotoOrVideo, boolean allowNetwork, @Nullable List<String> fileNames, boolean isReportFilterInfoCount) {
        if (null != fileNames && fileNames.size() > 0) {
            loadDecorationList(fileNames);
        }
        final String effectType;
        if (isPhotoOrVideo) {
            effectType = "25";
        } else {
            effectType = "19";
        }
        final String destFolder = getEffectDir();
        // 时间线统计
        final HashMap logEffectMap = new HashMap<>();
        startTime = System.currentTimeMillis();
        // Network disallowed by the caller is logged exactly like being offline.
        if (!allowNetwork) {
            deliverLocalList(destFolder, 0, "read from cache");
            if (isReportFilterInfoCount) {
                logEffectMap.put("seg_time", "fail");
                if (isPhotoOrVideo) {
                    EventLogger.logEvent(getHostActivity(), "ve_photo_effect_show", logEffectMap);
                } else {
                    EventLogger.logEvent(getHostActivity(), "ve_video_effect_show", logEffectMap);
                }
            }
            return;
        }
        // isCacheStale is reached only when skipCacheCheck is false.
        if (!(skipCacheCheck) && !isCacheStale(effectType, destFolder)) {
            deliverLocalList(destFolder, 0, "read from cache");
            // 时间线统计
            if (isReportFilterInfoCount) {
                logEffectMap.put("seg_time", "cache");
                if (isPhotoOrVideo) {
                    EventLogger.logEvent(getHostActivity(), "ve_photo_effect_show", logEffectMap);
                } else {
                    EventLogger.logEvent(getHostActivity(), "ve_video_effect_show", logEffectMap);
                }
            }
            return;
        }
        // The loading state appears only when a network attempt may follow. The offline branch
        // below switches straight back to content.
        if (layout != null) {
            layout.showLoading();
        }
        // 判断无网时直接返回缓存列表
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            deliverLocalList(destFolder, 0, "read from cache");
            if (layout != null) {
                layout.showContent();
            }
            // 时间线统计
            if (isReportFilterInfoCount) {
                logEffectMap.put("seg_time", "fail");
                if (isPhotoOrVideo) {
                    EventLogger.logEvent(getHostActivity(), "ve_photo_effect_show", logEffectMap);
                } else {
                    EventLogger.logEvent(getHostActivity(), "ve_video_effect_show", logEffectMap);
                }
            }
            return;
        }
        // DecorationCallback gets the logging map, the layout, the folder and the type, so it can
        // finish the flow once the request completes.
        ApiRequest.getCategoriesByType(effectType, new DecorationCallback(this, isReportFilterInfoCount, logEffectMap, isPhotoOrVideo, layout, destFolder, effectType));
    }

    /**
     * Wraps the beans in one group whose shortname and pinyinName are both "Best_Fit", which is
     * what isBestFitOnly checks for.
     */
    public List<DecorationBean> wrapAsBestFit(List<DecorationBean.ListBean> list) {
        final List<DecorationBean> beans = new ArrayList<>();
        DecorationBean bean = new DecorationBean();
        bean.setShortname("Best_Fit");
        bean.pinyinName = "Best_Fit";
        bean.setTitle("Best Fit");
        bean.setList(list);
        beans.add(bean);
        return beans;
    }

    /**
     * Prefers file_effect_list.txt and falls back to effect_video.json. Empty content goes to the
     * listener at once on the calling thread. Unparseable content or no file goes through
     * deliverFailure on the UI thread, and a parsed list goes through deliverDecorations.
     */
    final void deliverLocalList(String destFolder, int errorCode, String errInfo) {
        File file = new File(destFolder, "file_effect_list.txt");
        if (!file.exists()) {
            file = new File(destFolder, "effect_video.json");
        }

        // Checked after the file choice but before any read, so with no host even the listener is
        // not told.
        if (getHostActivity() == null) return;

        if (file.exists()) {
            final String json = FileUtil.readFile(file);
            if (TextUtils.isEmpty(json)) {
                if (null != listener) {
                    listener.onError(errorCode, errInfo);
                }
                return;
            }

            List<DecorationBean> list = null;
            try {
                list = JSON.parseArray(json, DecorationBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (list != null) {
                deliverDecorations(list);
            } else {
                deliverFailure(errorCode, errInfo);
            }

        } else {
            deliverFailure(errorCode, errInfo);
        }
    }


    /**
     * 设置 QhEffectFilter 渲染以及更新时间,
     *
     * @param name      key
     * @param startTime 开始时间
     */
    public QhEffectFilter createFilter(String name, long startTime, long endTime, long updateTime, long updatePTSTime, EffectResBean bean) {
        // An empty name yields null. Otherwise applyEffectKey cannot return null here, because
        // both the key and the filter are non-empty.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        QhEffectFilter filter = applyEffectKey(name, new QhEffectFilter());
        // A key that none of the branches name-mapped leaves the name empty, so the raw name is
        // used.
        if (TextUtils.isEmpty(filter.filterName)) {
            filter.filterName = name;
        }
        // 设置滤镜的进度
        filter.beginTime = startTime;
        filter.endTime = endTime;
        // Example: begin 1000 and end 3000 give a defaultDuring of 2000.
        filter.defaultDuring = filter.endTime - filter.beginTime;
        // A null bean leaves effectProjectBean unset, so the filter runs on name and effect alone.
        fillProjectBean(filter, bean);
        return filter;
    }


    /**
     * 设置 key 对应的 渲染过程
     *
     * @param key    key
     * @param filter QhEffectFilter
     */
    public static QhEffectFilter applyEffectKey(String key, QhEffectFilter filter) {
        // Known built-in keys get NAITANG_EFFECT_NAME plus a QhEffect. Short color and aberration
        // keys get a "movit." name. The effect_ keys match ignoring case. Three movit names get
        // only a LUT path. Unknown keys return the filter unchanged. Example: toEffectKey gives
        // "Effect_Glitch", which maps back to "movit.effect_glitch" with the noise LUT.
        if (TextUtils.isEmpty(key) || filter == null) {
            return null;
        }
        if (key.equals("FalshWhite")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectFalshWhite;
        } else if (key.equals("SplitScreenVerGray3x1")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreenVerGray3x1;
        } else if (key.equals("SplitScreenVer2x1")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreenVer2x1;
        } else if (key.equals("SplitScreenVer3x1")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreenVer3x1;
        } else if (key.equals("SplitScreen2x2")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreen2x2;
        } else if (key.equals("SplitScreen2x3")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreen2x3;
        } else if (key.equals("SplitScreen3x3")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreen3x3;
        } else if (key.equals("SplitScreen4x4")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreen4x4;
        } else if (key.equals("SplitScreenHorGray1x3")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreenHorGray1x3;
        } else if (key.equals("SplitScreenHor1x3")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreenHor1x3;
        } else if (key.equals("SplitScreenHor1x2")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreenHor1x2;
        } else if (key.equals("SoulSwing")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSoulSwing;
        } else if (key.equals("DryUp")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectDryUp;
        } else if (key.equals("Stretch")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectStretch;
        } else if (key.equals("BrightEdge")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectBrightEdge;
        } else if (key.equals("CoolRotation")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectCoolRotation;
        } else if (key.equals("FilmMagic")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectFilmMagic;
        } else if (key.equals("VirtualMirror")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectVirtualMirror;
        } else if (key.equals("EGlow")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectEGlow;
        } else if (key.equals("UltimateColor")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectUltimateColor;
        } else if (key.equals("Walk")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectWalk;
        } else if (key.equals("MultiScreen")) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectMultiScreen;
        } else if (key.equals("color_diff_affine")) {
            filter.filterName = "movit.color_diff_affine";
        } else if (key.equals("color_diff_usm_sharpen")) {
            filter.filterName = "movit.color_diff_usm_sharpen";
        } else if (key.equals("color_diff_jitter")) {
            filter.filterName = "movit.color_diff_jitter";
        } else if (key.equals("gray_aberration_noise")) {
            filter.filterName = "movit.gray_aberration_noise";
        } else if (key.equals("waviness_chromatic_aberration")) {
            filter.filterName = "movit.waviness_chromatic_aberration";
        } else if (key.equalsIgnoreCase("effect_particle_snow")) {
            filter.filterName = "movit.effect_particle_snow";
        } else if (key.equalsIgnoreCase("effect_glitch")) {
            filter.filterName = "movit.effect_glitch";
            filter.lutMap = LutManager.getInstance().getEffectPath("filter_corrupt_noise.lut");
        } else if (key.equalsIgnoreCase("effect_soul")) {
            filter.filterName = "movit.effect_soul";
        } else if (key.equalsIgnoreCase("effect_light")) {
            filter.filterName = "movit.effect_light";
        } else if (key.equalsIgnoreCase("effect_waterWave")) {
            filter.filterName = "movit.effect_waterWave";
        } else if (key.equalsIgnoreCase("effect_spurt")) {
            filter.filterName = "movit.effect_spurt";
        } else if (key.equalsIgnoreCase("movit.effect_noise")) {
            filter.lutMap = LutManager.getInstance().getEffectPath("filter_corrupt_noise.lut");
        } else if (key.equalsIgnoreCase("movit.filter_interstellar")) {
            filter.lutMap = LutManager.getInstance().getEffectPath("filter_corrupt_noise.lut");
        } else if (key.equalsIgnoreCase("movit.effect_tv")) {
            filter.lutMap = LutManager.getInstance().getEffectPath("transparent.lut");
        }
        return filter;
    }


    /**
     * Reverses the "movit." naming for the six custom effects; any other name, and null, gives "".
     */
    public static String toEffectKey(String name) {
        if (name == null) {
            return "";
        } else if (name.equals("movit.effect_particle_snow")) {
            return "effect_particle_snow";
        } else if (name.equals("movit.effect_glitch")) {
            return "Effect_Glitch";
        } else if (name.equals("movit.effect_soul")) {
            return "Effect_Soul";
        } else if (name.equals("movit.effect_light")) {
            return "Effect_Light";
        } else if (name.equals("movit.effect_waterWave")) {
            return "effect_waterWave";
        } else if (name.equals("movit.effect_spurt")) {
            return "Effect_Spurt";
        } else {
            return "";
        }
    }

    /**
     * Matches on the QhEffect value rather than a key string, and besides the name and effect it
     * sets the Chinese display name for each built-in effect.
     */
    public static QhEffectFilter applyEffectName(QhEffect name, QhEffectFilter filter) {
        if (name == null || filter == null) {
            return null;
        }
        if (name.equals(QhEffect.effectFalshWhite)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectFalshWhite;
            filter.showName = "闪白";
        } else if (name.equals(QhEffect.effectSplitScreenVerGray3x1)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreenVerGray3x1;
            filter.showName = "黑白三屏(竖)";
        } else if (name.equals(QhEffect.effectSplitScreenVer2x1)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreenVer2x1;
            filter.showName = "两屏(竖)";
        } else if (name.equals(QhEffect.effectSplitScreenVer3x1)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreenVer3x1;
            filter.showName = "三屏(竖)";
        } else if (name.equals(QhEffect.effectSplitScreen2x2)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreen2x2;
            filter.showName = "四屏";
        } else if (name.equals(QhEffect.effectSplitScreen2x3)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreen2x3;
            filter.showName = "六屏";
        } else if (name.equals(QhEffect.effectSplitScreen3x3)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreen3x3;
            filter.showName = "九屏";
        } else if (name.equals(QhEffect.effectSplitScreen4x4)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreen4x4;
            filter.showName = "16屏";
        } else if (name.equals(QhEffect.effectSplitScreenHorGray1x3)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreenHorGray1x3;
            filter.showName = "黑白三屏(横)";
        } else if (name.equals(QhEffect.effectSplitScreenHor1x3)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreenHor1x3;
            filter.showName = "三屏(横)";
        } else if (name.equals(QhEffect.effectSplitScreenHor1x2)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSplitScreenHor1x2;
            filter.showName = "两屏(横)";
        } else if (name.equals(QhEffect.effectSoulSwing)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectSoulSwing;
            filter.showName = "灵魂摆动";
        } else if (name.equals(QhEffect.effectDryUp)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectDryUp;
            filter.showName = "燥起来";
        } else if (name.equals(QhEffect.effectStretch)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectStretch;
            filter.showName = "空间隧道";
        } else if (name.equals(QhEffect.effectBrightEdge)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectBrightEdge;
            filter.showName = "炫彩边缘";
        } else if (name.equals(QhEffect.effectCoolRotation)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectCoolRotation;
            filter.showName = "炫酷转动";
        } else if (name.equals(QhEffect.effectFilmMagic)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectFilmMagic;
            filter.showName = "魔法菲林";
        } else if (name.equals(QhEffect.effectVirtualMirror)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectVirtualMirror;
            filter.showName = "虚拟镜像";
        } else if (name.equals(QhEffect.effectEGlow)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectEGlow;
            filter.showName = "Eglow";
        } else if (name.equals(QhEffect.effectUltimateColor)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectUltimateColor;
            filter.showName = "终极变色";
        } else if (name.equals(QhEffect.effectWalk)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectWalk;
            filter.showName = "凌波微步";
        } else if (name.equals(QhEffect.effectMultiScreen)) {
            filter.filterName = NAITANG_EFFECT_NAME;
            filter.effect = QhEffect.effectMultiScreen;
            filter.showName = "动感分屏";
        } else if (name.equals("color_diff_affine")) {
            filter.filterName = "movit.color_diff_affine";
        } else if (name.equals("color_diff_usm_sharpen")) {
            filter.filterName = "movit.color_diff_usm_sharpen";
        } else if (name.equals("color_diff_jitter")) {
            filter.filterName = "movit.color_diff_jitter";
        } else if (name.equals("gray_aberration_noise")) {
            filter.filterName = "movit.gray_aberration_noise";
        } else if (name.equals("waviness_chromatic_aberration")) {
            filter.filterName = "movit.waviness_chromatic_aberration";
        }
        return filter;
    }

    /**
     * 将结构 转换成 播放端需要的 结构
     *
     * @param filter QhEffectFilter
     * @param bean   EffectResBean
     */
    private QhEffectFilter fillProjectBean(QhEffectFilter filter, EffectResBean bean) {
        if (filter == null || bean == null) {
            return filter;
        }
        QhEffectFilter.EffectProjectBean effectProjectBean = new QhEffectFilter.EffectProjectBean();
        // 设置文件的路径
        effectProjectBean.dirPath = (bean.dirPath.endsWith(File.separator)) ? bean.dirPath : (bean.dirPath + File.separator);
        effectProjectBean.version = bean.getVersion();
        effectProjectBean.android_min_version = bean.getAndroid_min_version();
        effectProjectBean.ios_min_version = bean.getIos_min_version();
        effectProjectBean.duration = bean.getDuration();

        List<EffectResBean.PlayListBean> play_list = bean.getPlay_list();
        if (play_list != null && play_list.size() > 0) {
            List<QhEffectFilter.EffectProjectBean.PlayListBean> playList = new ArrayList<>();
            for (int i = 0; i < play_list.size(); i++) {
                EffectResBean.PlayListBean playListBean = play_list.get(i);
                if (playListBean == null) {
                    continue;
                }
                QhEffectFilter.EffectProjectBean.PlayListBean playListBeanEffect = new QhEffectFilter.EffectProjectBean.PlayListBean();
                playListBeanEffect.item = playListBean.item;
                EffectResBean.PlayListBean.FilterBean filterBean = playListBean.filter;
                // A play entry without a filter is dropped entirely, even though its item was
                // already copied.
                if (filterBean == null) {
                    continue;
                }
                QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean filterBeanEffect = new QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean();
                filterBeanEffect.name = filterBean.name;
                List<EffectResBean.PlayListBean.FilterBean.FilterParasBean> paras = filterBean.paras;
                if (paras != null && paras.size() > 0) {
                    List<QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean.FilterParasBean> paraList = new ArrayList<>();
                    for (int j = 0; j < paras.size(); j++) {
                        EffectResBean.PlayListBean.FilterBean.FilterParasBean paraBean = paras.get(j);
                        if (paraBean == null) {
                            continue;
                        }
                        QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean.FilterParasBean paraBeanEffect = new QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean.FilterParasBean();
                        paraBeanEffect.name = paraBean.name;
                        paraBeanEffect.type = paraBean.type;
                        paraBeanEffect.value = paraBean.value;
                        // 如果对应是路径的话，添加全路径地址
                        if ("path".equals(paraBeanEffect.type)) {
                            paraBeanEffect.value = effectProjectBean.dirPath + paraBeanEffect.value;
                        }
                        paraList.add(paraBeanEffect);
                    }
                    filterBeanEffect.filterParasList = paraList;
                }
                playListBeanEffect.filterBean = filterBeanEffect;
                playList.add(playListBeanEffect);
            }
            effectProjectBean.playList = playList;
        }

        List<EffectResBean.PipListBean> pipList = bean.getPipList();
        if (pipList != null && pipList.size() > 0) {
            List<QhEffectFilter.EffectProjectBean.PipListBean> pipListBeansEffect = new ArrayList<>();
            for (int i = 0; i < pipList.size(); i++) {
                EffectResBean.PipListBean pipListBean = pipList.get(i);
                if (pipListBean == null) {
                    continue;
                }

                QhEffectFilter.EffectProjectBean.PipListBean pipListBeanEffect = new QhEffectFilter.EffectProjectBean.PipListBean();
                pipListBeanEffect.item = pipListBean.getItem();
                pipListBeanEffect.loop = pipListBean.loop;

                EffectResBean.PipListBean.AttachmentAlignBean attachmentAlignBean = pipListBean.getAttachment_align();
                if (attachmentAlignBean != null) {
                    QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean attachmentAlignBeanEffect = new QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean();
                    attachmentAlignBeanEffect.name = attachmentAlignBean.getName();

                    List<EffectResBean.PipListBean.AttachmentAlignBean.AttachmentPathBean> attachmentPathBeanList = attachmentAlignBean.getAttachment_path();
                    if (attachmentPathBeanList != null && attachmentPathBeanList.size() > 0) {
                        List<QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean.AttachmentPathBean> attachmentPathBeanListEffect = new ArrayList<>();
                        for (int j = 0; j < attachmentPathBeanList.size(); j++) {
                            EffectResBean.PipListBean.AttachmentAlignBean.AttachmentPathBean attachmentPathBean = attachmentPathBeanList.get(j);
                            if (attachmentPathBean == null) {
                                continue;
                            }
                            QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean.AttachmentPathBean attachmentPathBeanEffect = new QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean.AttachmentPathBean();
                            attachmentPathBeanEffect.type = attachmentPathBean.getType();
                            // Attachment data is always prefixed, whatever its type, unlike play
                            // parameters.
                            attachmentPathBeanEffect.data = effectProjectBean.dirPath + attachmentPathBean.getData();

                            attachmentPathBeanListEffect.add(attachmentPathBeanEffect);
                        }
                        attachmentAlignBeanEffect.attachment_path = attachmentPathBeanListEffect;
                    }
                    pipListBeanEffect.attachment_align = attachmentAlignBeanEffect;
                }
                EffectResBean.PipListBean.LayerBlendBean layerBlendBean = pipListBean.getLayer_blend();
                if (layerBlendBean != null) {
                    QhEffectFilter.EffectProjectBean.PipListBean.LayerBlendBean layerBlendBeanEffect = new QhEffectFilter.EffectProjectBean.PipListBean.LayerBlendBean();
                    layerBlendBeanEffect.type = layerBlendBean.getType();
                    layerBlendBeanEffect.intensity = layerBlendBean.getIntensity();
                    pipListBeanEffect.layer_blend = layerBlendBeanEffect;
                }
                pipListBeansEffect.add(pipListBeanEffect);
            }
            effectProjectBean.pipList = pipListBeansEffect;
        }
        // Set only after both lists are built.
        filter.effectProjectBean = effectProjectBean;

        return filter;
    }


    /**
     * 从文件中读取 本地project.json 文件信息
     *
     * @param filePath   对应文件夹路径
     * @param justDirDir 是否直接是文件夹路径
     */
    public EffectResBean readEffectRes(String filePath, boolean justDirDir) {
        // When justDirDir is true, filePath itself must hold project.json. Otherwise the first
        // child whose name does not start with "__MAC" or "." is used, skipping folders that macOS
        // zip tools add. The result is null on any missing file or folder, on empty content or
        // when parsing fails.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        // list() returns null when the path is not a directory, which ends the search only in the
        // non-direct case.
        String[] files = file.list();
        String fileName = "";
        if (!justDirDir) {
            if (files == null) {
                return null;
            }
            // 适配mac版本的zip包
            for (int i = 0; i < files.length; i++) {
                if (!TextUtils.isEmpty(files[i])) {
                    if (files[i].startsWith("__MAC")) {
                        continue;
                    }
                    if (files[i].startsWith(".")) {
                        continue;
                    }
                    fileName = files[i];
                    break;
                }
            }
            file = new File(filePath, fileName);
        } else {
            file = new File(filePath);
        }
        if (!file.exists()) {
            return null;
        }
        File projectFile = new File(file, "project.json");
        if (!projectFile.exists()) {
            return null;
        }
        String json = FileUtil.readFile(projectFile);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        EffectResBean bean = null;
        try {
            // The plain JSON parse comes first; only if it throws is the content treated as
            // encrypted.
            bean = JSON.parseObject(json, EffectResBean.class);
        } catch (Exception e) {
            try {
                // The second attempt decrypts with the fixed key string and parses the result. If
                // that fails too, bean stays null.
                bean = JSON.parseObject(EncryptUtil.decryptStr(json, "REPLACE_WITH_EFFECT_KEY"), EffectResBean.class);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (bean == null) {
            return null;
        }
        // Records the folder that actually held project.json, which fillProjectBean and
        // isDownloaded use as the base for relative paths.
        bean.dirPath = file.getPath();
        return bean;
    }

    /**
     * Returns true only when filePath exists, its first listed entry is a non-empty folder, the
     * package's project.json parses, and every "path" parameter and pip attachment file exists.
     * Structural failures set the status to NONE. A parse failure or a missing resource file
     * returns false without changing the status.
     */
    public boolean isDownloaded(DecorationBean.ListBean listBean) {

        if (listBean == null) {
            return false;
        }
        final String filePath = listBean.getFilePath();

        if (TextUtils.isEmpty(filePath)) {
            listBean.setDownloadStatus(DownloadStatus.NONE);
            return false;
        } else {
            File filterBase = new File(filePath);
            if (!filterBase.exists()) {
                listBean.setDownloadStatus(DownloadStatus.NONE);
                return false;
            }
        }
        // 判断特效滤镜中是否有 lut文件 以及 zip 文件完整性
        // 适配是否有zip文件夹
        File[] files = new File(filePath).listFiles();
        if (files == null || files.length <= 0) {
            listBean.setDownloadStatus(DownloadStatus.NONE);
            return false;
        }
        // Only the first entry listFiles returns is checked, and it has to be a folder; a lone
        // file counts as not downloaded.
        File zipFile = files[0];
        if (!zipFile.isDirectory()) {
            listBean.setDownloadStatus(DownloadStatus.NONE);
            return false;
        }
        File[] zipFiles = zipFile.listFiles();
        if (zipFiles == null || zipFiles.length <= 0) {
            listBean.setDownloadStatus(DownloadStatus.NONE);
            return false;
        }


        // 加载该路径下的play_list 或者pip_list 所有的text或者 lut 文件 都存在 则认为下载了
        EffectResBean effectBean = loadEffectRes(filePath);
        if (effectBean == null) {
            return false;
        }
        // Adds a trailing separator so that concatenation with the relative names below forms a
        // valid path.
        String dirPath = (effectBean.dirPath.endsWith(File.separator)) ? effectBean.dirPath : (effectBean.dirPath + File.separator);

        List<EffectResBean.PlayListBean> playListBeans = effectBean.getPlay_list();
        if (playListBeans != null && playListBeans.size() > 0) {
            for (int i = 0; i < playListBeans.size(); i++) {
                EffectResBean.PlayListBean playListBean = playListBeans.get(i);
                if (playListBean == null) {
                    continue;
                }
                EffectResBean.PlayListBean.FilterBean filter = playListBean.filter;
                if (filter == null) {
                    continue;
                }

                List<EffectResBean.PlayListBean.FilterBean.FilterParasBean> paras = filter.paras;

                if (paras == null || paras.size() <= 0) {
                    continue;
                }
                for (int j = 0; j < paras.size(); j++) {
                    EffectResBean.PlayListBean.FilterBean.FilterParasBean paraBean = paras.get(j);
                    if (paraBean == null) {
                        continue;
                    }
                    String type = paraBean.type;
                    if ("path".equals(type)) {
                        String data = paraBean.value;
                        // An empty path value shows a toast and is skipped instead of failing the
                        // check.
                        if (TextUtils.isEmpty(data)) {
                            ToastUtils.showToast("特效资源play_list value is null");
                            continue;
                        }
                        String dataFilePath = dirPath + data;
                        File file = new File(dataFilePath);
                        if (!file.exists()) {
                            // 如果有一个文件不存在，则直接走重新下载流程
                            return false;
                        }
                    }

                }
            }
        }

        List<EffectResBean.PipListBean> pipListBeans = effectBean.getPipList();
        if (pipListBeans != null && pipListBeans.size() > 0) {
            for (int j = 0; j < pipListBeans.size(); j++) {
                EffectResBean.PipListBean pipListBean = pipListBeans.get(j);
                if (pipListBean == null) {
                    continue;
                }
                EffectResBean.PipListBean.AttachmentAlignBean alignBean = pipListBean.getAttachment_align();
                if (alignBean == null) {
                    continue;
                }
                List<EffectResBean.PipListBean.AttachmentAlignBean.AttachmentPathBean> pathBeanList = alignBean.getAttachment_path();
                if (pathBeanList == null || pathBeanList.size() <= 0) {
                    continue;
                }
                for (int k = 0; k < pathBeanList.size(); k++) {
                    EffectResBean.PipListBean.AttachmentAlignBean.AttachmentPathBean pathBean = pathBeanList.get(k);
                    if (pathBean == null) {
                        continue;
                    }
                    String data = pathBean.getData();
                    // As with play parameters, empty data is reported by a toast and skipped.
                    if (TextUtils.isEmpty(data)) {
                        ToastUtils.showToast("特效资源pip_list data is null");
                        continue;
                    }
                    String dataFilePath = dirPath + data;
                    File file = new File(dataFilePath);
                    if (!file.exists()) {
                        // 如果有一个文件不存在，则直接走重新下载流程
                        return false;
                    }
                }
            }
        }
        // Also reached when both lists are empty or absent, so a package with no referenced files
        // counts as downloaded.
        return true;

    }
}
