/*
 * Shows filter (LUT) categories and their items in a CardScrollView, applies the tapped filter to
 * the clip at clipIndex or to all clips through EditorController and editor_context, and drives an
 * intensity seek bar plus intensity keyframes. onAttach sizes the cards, onCreate clones and
 * prepares the categories (building cardItems and flatItems) and starts thumbnail generation, and
 * onViewCreated runs initView, which restores the selection and records each clip's starting lut
 * in originalLuts. Taps flow through onTypeClick or onItemClick into applyLutItem, seek events
 * through onSeekChanged, and leaving through doConfirm or commitLut, which decide what is written
 * back to every clip. init must be called before the view is created, because initView reads
 * slider and clipIndex. Seek dialog positions are carried as one int, typeIndex * 100 + itemIndex.
 */
package com.media.editor.material.newlut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;

import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.KeyframeSetFragment;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.helper.LutBitmapProcessor;
import com.media.editor.material.lut.LutItem;
import com.media.editor.material.lut.LutManager;
import com.media.editor.material.lut.LutType;
import com.media.editor.material.subtitle.GradientDrawableUtil;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageLoader;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.RoundImageView;
import com.media.editor.view.cardrecycle.CardScrollView;
import com.media.editor.view.cardrecycle.Span;
import com.media.editor.view.frameslide.FrameBitmapCache;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SeekBarProvider;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import common.TaskPoster;
import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新滤镜fragment
 */
public class NewLutFragment extends Fragment implements IndependentSeekFragment.IndependentSeekCallback, ConfigsCallback, TimeListener, KeyframeSetFragment.KeyframeListener {
    /**
     * The one instance handed out by getInstance; onDestroy clears it so the next getInstance call
     * builds a fresh fragment.
     */
    private static NewLutFragment sInstance;
    /**
     * Set by getInstance: true only on the call that created the instance, false on every later
     * call that reuses it.
     */
    public boolean isNewInstance;//是新的实例，还是以前的实例。刚进入时是是新的，
    /**
     * Timeline range in ms of the clip at clipIndex, as filled by computeClipRange; setPosition
     * returns early while the playhead stays inside it.
     */
    protected long clipStartTime, clipEndTime;
    private Context context;
    LayoutInflater layoutInflater;
    //素材大小、位置信息
    private int cardWidth, cardHeight, bigCardWidth, expandedWidth;
    private int thumbSize;  //素材小图的大小
    private int thumbHeight;//素材大图的高
    private int cardGap;     //两个素材之间的间距

    /**
     * Index of the category whose item row is open; onTypeClick toggles it and -1 means none is
     * open.
     */
    private int expandedTypeIndex = -1;//默认没有类型item是展开的
    /**
     * initSelection sets both to 0, the first category and its first item, and then moves them to
     * the item whose filename matches the active lut.
     */
    int selectedTypeIndex = -1, selectedItemIndex = -1;//选中的item索引，第一个代表原片, 第二个代表点击按钮时新应用的素材
    /**
     * True means the filter goes to all clips; template mode forces it to true in initView, and
     * setCurrentSelectAll is the logged way to change it.
     */
    boolean selectAllState = false;//是否应用全片
    View contentView;
    CardScrollView cardScrollView;
    /**
     * 强度seekbar控制
     */
    SeekBarProvider seekBarLayout;
    TextView progressText;
    ImageView checkAllImage;

    //素材
    List<LutType> lutTypes;         //一级素材，每个一级素材下面又有二级素材
    /**
     * One Span per category, holding the category index and how many item cards it shows.
     */
    private List<Span> cardItems;   //卡片数据源
    private LutItem defaultItem;    //原片对应的数据对象
    /**
     * Every item in display order, category by category, with defaultItem first; scrollToNeighbor
     * moves along this list.
     */
    private List<LutItem> flatItems;//方便索引定位的数据对象
    private LutSelectListener selectListener;
    /**
     * Created by startThumbnailTask; releaseThumbnailTask deletes the file named by its tag and
     * recycles its bitmaps when the fragment is destroyed.
     */
    private LutBitmapProcessor thumbnailTask;//画面缩放任务

    private boolean isTemplateMode;//是否是剪同款模式
    FrameBitmapSource frameBitmapSource;//获取封面图
    private boolean isPhotoMode;//是否是照片编辑器模式
    boolean enabled;
    int trackIndex;
    /**
     * Set by init; told when a filter is checked (applyLutItem), removed (commitLut, doConfirm)
     * and left (onDestroy).
     */
    protected com.media.editor.material.lut.LutSelectListener lutChangeListener;
    /**
     * initView registers this fragment as its player listener, and commitLut and doConfirm set the
     * listener back to null.
     */
    protected PlayerChangeRegistrar slider;
    /**
     * Cleared in onDestroy so a late onVideoUpdateType call no longer refreshes the player layout.
     */
    protected boolean isAlive = true;
    /**
     * Last playhead time from updateTime; deleteKeyframe does nothing while it is still -1.
     */
    long keyFrameTime = -1;
    /**
     * Set by LutTypeHolder.bindType when the frame shown for the original category is the
     * FrameSlideResources.viewBkIcon bitmap.
     */
    boolean isFrameBlank = false;
    protected boolean isGlobalMode = false;
    /**
     * Clip being edited; init turns negative values into 0 and setPosition moves it to the clip
     * under the playhead.
     */
    protected int clipIndex = -1;

    /**
     * True from onViewCreated until onDestroyView.
     */
    boolean viewCreated = false;

    /**
     * Keyframe panel attached as a child; while it is missing or hidden, onSeekChanged clears the
     * lut's keyframe map so a drag sets one flat intensity.
     */
    private KeyframeSetFragment filterLevelFragment;

    /**
     * Counts attempts in tryLoadFrameBitmap; once it passes 5 no further attempt runs.
     */
    private int retryCount = 0;//加载封面图的重试次数

    /**
     * 进入时各剪辑lut的副本，只应用当前时用来还原其他剪辑
     */
    List<QhLut> originalLuts = new ArrayList<>();

    /**
     * Lazily creates the shared instance and reports through isNewInstance whether this call
     * created it.
     */
    public static NewLutFragment getInstance() {
        if (sInstance == null) {
            sInstance = new NewLutFragment();
            sInstance.isNewInstance = true;
        } else {
            sInstance.isNewInstance = false;
        }
        return sInstance;
    }

    /**
     * Does nothing before the first thumbnail task exists; otherwise removes the task's tag file
     * and then frees its bitmaps.
     */
    private void releaseThumbnailTask() {
        if (thumbnailTask == null) {
            return;
        }
        FileUtil.deleteFile(thumbnailTask.tag);
        thumbnailTask.recycleBitmaps();
    }

    /**
     * In template mode the frame is captured asynchronously and RefreshRunnable is handed over as
     * the callback; otherwise the retrying synchronous path runs.
     */
    final void requestFrameBitmap() {
        if (isTemplateMode) {
            frameBitmapSource.getFrameBitmapForLut(new RefreshRunnable(this));
        } else {
            tryLoadFrameBitmap();
        }
    }

    /**
     * Each call makes one attempt from a ladder: attempt 0 tries only the source's current frame,
     * attempt 1 falls back to the first bitmap in the shared FrameBitmapCache, and attempts 2 to 5
     * try the source again. A failure schedules the next call after 500 + retryCount * 100 ms,
     * counted after the increment, so the waits run 600, 700, … 1100 ms, and the call made with
     * retryCount 6 returns at once, giving at most six attempts.
     */
    final void tryLoadFrameBitmap() {
        if (retryCount > 5) {
            return;
        }
        boolean res = false;
        Bitmap bmpToProcess = null;
        if (retryCount == 0) {
            // Passing null means the attempt succeeds only if the frame source already holds a
            // usable frame.
            res = startThumbnailTask(null);
            if (!res) {
                // When no frame exists yet, the parent MeihuaFragment's player is asked for its
                // first slide frame before the next attempt.
                TaskPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getParentFragment() != null && getParentFragment() instanceof MeihuaFragment) {
                            if (((MeihuaFragment) getParentFragment()).playerFragment != null) {
                                ((MeihuaFragment) getParentFragment()).playerFragment.getSlideFirstFrameBmp();
                            }
                        }
                    }
                });
            }
        } else if (retryCount == 1) {
            // Reads LruCache's internal map through reflection and takes the first entry in its
            // iteration order as a fallback frame; any exception leaves bmpToProcess null.
            LruCache<?, Bitmap> bm_cahches = FrameBitmapCache.getInstance().getBitmapCache();
            try {
                Class<?> c = Class.forName("androidx.collection.LruCache");
                Field f = c.getDeclaredField("map");
                f.setAccessible(true);
                LinkedHashMap map = (LinkedHashMap) f.get(bm_cahches);
                Logger2.d("mtest", "tryFilterNum map.size() :" + map.size(), new Object[0]);
                if (map.size() > 0) {
                    Map.Entry<?, Bitmap> em = (Map.Entry<?, Bitmap>) map.entrySet().iterator().next();
                    bmpToProcess = em.getValue();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        retryCount++;
        // res can already be true only on attempt 0; on later attempts the fallback bitmap (null
        // from attempt 2 on) is offered, and startThumbnailTask still prefers the source's own
        // frame.
        if (!res) {
            res = startThumbnailTask(bmpToProcess);
        }
        if (!res) {
            // GuardedReloadRunnable comes back to this method, so the retry ladder continues until
            // a task starts or the count runs out.
            TaskPoster.postDelayed(new GuardedReloadRunnable(this), 500 + retryCount * 100);
        }
    }

    /**
     * 自动定位到上次选中的位置，会展开所有有选中效果的素材分组
     */
    private void initSelection() {
        // The original is selected by default and stays selected when either lut is missing,
        // because lut is set to null in that case and nothing can match.
        expandedTypeIndex = -1;
        selectedTypeIndex = 0;
        selectedItemIndex = 0;
        QhLut lut = getLut(false);
        QhLut gLut = getLut(true);
        if (gLut != null && lut != null) {
            // In global mode with neither the clip lut nor the global lut holding a filter, the
            // apply-to-all state is turned off.
            if (isGlobalMode && !lut.isExist() && !gLut.isExistGlobal()) {
                setCurrentSelectAll(false, "initAllThing-a");
            } else {
                // Reads the clip lut when the manager's current lut is per clip (is_CurVideo true)
                // and the global lut otherwise, and sets apply-to-all to the opposite of that
                // flag.
                lut = getLut(!LutManager.getInstance().getCurrentLut().is_CurVideo);
                if (lut != null) {
                    setCurrentSelectAll(!lut.is_CurVideo, "initAllThing-b");
                }
            }
        } else {
            lut = null;
        }
        if (lutTypes == null || lutTypes.isEmpty()) {
            return;
        }
        int size = lutTypes.size();
        for (int i = 0; i < size; i++) {
            LutType type = lutTypes.get(i);
            // Expansion and the check mark are cleared on every category before the matching one
            // is marked, so only the category holding the match keeps hasChildSelect.
            type.isExpand = false;
            type.hasChildSelect = false;
            if (type.list == null || type.list.isEmpty()) {
                continue;
            }
            int itemCount = type.list.size();
            for (int j = 0; j < itemCount; j++) {
                LutItem item = type.list.get(j);
                // Items are matched by filename against the lut's sLutPath; when more than one
                // matches, the last one scanned becomes the selection.
                if (lut != null && TextUtils.equals(item.filename, lut.sLutPath)) {
                    selectedTypeIndex = i;
                    selectedItemIndex = j;
                    type.hasChildSelect = true;
                }
            }
        }
    }

    /**
     * Shows the filter swipe guide on the parent MeihuaFragment's player unless it is already
     * showing; other parents get nothing.
     */
    private void showGuideSwipe() {
        if (getParentFragment() != null && getParentFragment() instanceof MeihuaFragment) {
            if (((MeihuaFragment) getParentFragment()).playerFragment != null) {
                if (!((MeihuaFragment) getParentFragment()).playerFragment.isGuideSwipeFilterShowing()) {
                    ((MeihuaFragment) getParentFragment()).playerFragment.showGuideFilterSwipe();
                }
            }
        }
    }

    /**
     * 本地化滤镜标题名称
     */
    private void localizeLutTitles() {

        // Sets localLanguageTitle from string resources for each category whose title is one of
        // the fixed labels below, and for the known item titles inside it; other titles keep their
        // current localLanguageTitle.
        if (lutTypes == null || lutTypes.size() == 0) {
            return;
        }
        for (int i = 0; i < lutTypes.size(); i++) {
            LutType type = lutTypes.get(i);
            if (type == null) {
                continue;
            }
            /**
             * 先处理二级文件夹名称大类
             */
            switch (type.title) {
                case "风景":
                    type.localLanguageTitle = AssetUtils.getString(R.string.filter_landscape);
                    List<LutItem> list = type.list;
                    // This continue belongs to the outer for loop, so a category with no items
                    // skips to the next category once its own title is set.
                    if (list == null || list.size() == 0) { continue; }
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        LutItem item = list.get(i1);
                        if (item == null) {
                            continue;
                        }
                        String name = item.title;
                        // Item titles are matched exactly; titles that are not listed keep the
                        // title they already had.
                        switch (name) {
                            case "罗卡角":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_luokajiao);
                                break;
                            case "亚利桑那":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_yalisangna);
                                break;
                            case "摩洛哥":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_moluoge);
                                break;
                            case "香榭丽舍":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_xiangxielishe);
                                break;
                            case "L8":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_xiannuanse);
                                break;
                            case "那拉提":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_nalati);
                                break;
                            case "日落大道":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_riluodadao);
                                break;
                            case "凯旋门":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_kaixuanmen);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case "原片":
                    type.localLanguageTitle = AssetUtils.getString(R.string.filter_original_film);
                    List<LutItem> list1 = type.list;
                    if (list1 == null || list1.size() == 0) { continue; }
                    for (int i1 = 0; i1 < list1.size(); i1++) {
                        LutItem item = list1.get(i1);
                        if (item == null) {
                            continue;
                        }
                        String typeJingTitle = item.title;
                        if (typeJingTitle.hashCode() == 692872 && typeJingTitle.equals("")) {
                            item.localLanguageTitle = AssetUtils.getString(R.string.filter_original_film);
                        }
                    }
                    break;
                case "人像":
                    type.localLanguageTitle = AssetUtils.getString(R.string.filter_portrait);
                    List<LutItem> list2 = type.list;
                    if (list2 == null || list2.size() == 0) { continue; }
                    for (int i1 = 0; i1 < list2.size(); i1++) {
                        LutItem item = list2.get(i1);
                        if (item == null) {
                            continue;
                        }
                        String typeTitle = item.title;
                        switch (typeTitle) {
                            case "复古":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_fugu);
                                break;
                            case "韩系ins":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_hanxins);
                                break;
                            case "清新":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_qingxin);
                                break;
                            case "自然":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_ziran);
                                break;
                            case "甜粉":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_tianfen);
                                break;
                            case "慵懒":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_yonglan);
                                break;
                            case "白皙":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_baixi);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case "美食":
                    type.localLanguageTitle = AssetUtils.getString(R.string.filter_delicious);
                    List<LutItem> list3 = type.list;
                    if (list3 == null || list3.size() == 0) { continue; }
                    for (int i1 = 0; i1 < list3.size(); i1++) {
                        LutItem item = list3.get(i1);
                        if (item == null) {
                            continue;
                        }
                        String typeMeiTitle = item.title;
                        switch (typeMeiTitle) {
                            case "D5":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_qieerxi);
                                break;
                            case "清酒醺然":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_qingjiuxunran);
                                break;
                            case "红茶蜜桃":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_hongchamitao);
                                break;
                            case "醇厚红酒":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_chunhouhongjiu);
                                break;
                            case "红透的李子":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_hongtoudelizi);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case "电影感":
                    type.localLanguageTitle = AssetUtils.getString(R.string.filter_cinema);
                    List<LutItem> list4 = type.list;
                    if (list4 == null || list4.size() == 0) { continue; }
                    for (int i1 = 0; i1 < list4.size(); i1++) {
                        LutItem item = list4.get(i1);
                        if (item == null) {
                            continue;
                        }
                        String typeFengTitle = item.title;
                        switch (typeFengTitle) {
                            case "风之谷":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_fengzhigu);
                                break;
                            case "星际穿越":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_xingjichuanyue);
                                break;
                            case "黑暗骑士":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_heianqishi);
                                break;
                            case "岁月的童话":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_suiyuedetonghua);
                                break;
                            case "无限战争":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_wuxianzhanzheng);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case "胶片":
                    type.localLanguageTitle = AssetUtils.getString(R.string.filter_film);
                    for (LutItem item : type.list) {
                        if (item == null) {
                            continue;
                        }
                        String typePianTitle = item.title;
                        if (typePianTitle.hashCode() == 2222 && typePianTitle.equals("")) {
                            item.localLanguageTitle = AssetUtils.getString(R.string.filter_fushishan);
                        } else if (typePianTitle.hashCode() == 2223 && typePianTitle.equals("")) {
                            item.localLanguageTitle = AssetUtils.getString(R.string.filter_shengdiyage);
                        }
                    }

                    break;
                case "黑白":
                    type.localLanguageTitle = AssetUtils.getString(R.string.filter_black_and_white);
                    List<LutItem> list7 = type.list;
                    if (list7 == null || list7.size() == 0) { continue; }
                    for (int i1 = 0; i1 < list7.size(); i1++) {
                        LutItem item = list7.get(i1);
                        if (item == null) {
                            continue;
                        }
                        String typeJingTitle = item.title;
                        if (typeJingTitle.hashCode() == 847681135 && typeJingTitle.equals("")) {
                            item.localLanguageTitle = AssetUtils.getString(R.string.filter_shuimowuzhen);
                        } else if (typeJingTitle.hashCode() == 1241277443 && typeJingTitle.equals("")) {
                            item.localLanguageTitle = AssetUtils.getString(R.string.filter_heibailianru);
                        }
                    }
                    break;
                case "活力":
                    type.localLanguageTitle = AssetUtils.getString(R.string.filter_vigour);
                    List<LutItem> list8 = type.list;
                    if (list8 == null || list8.size() == 0) { continue; }
                    for (int i1 = 0; i1 < list8.size(); i1++) {
                        LutItem item = list8.get(i1);
                        if (item == null) {
                            continue;
                        }
                        String typeJingTitle = item.title;
                        // Each short code maps to its numbered string resource; other codes are
                        // left as they are.
                        switch (typeJingTitle) {
                            case "V1":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_vigour1);
                                break;
                            case "V2":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_vigour2);
                                break;
                            case "V3":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_vigour3);
                                break;
                            case "V4":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_vigour4);
                                break;
                            case "V5":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_vigour5);
                                break;
                            case "V6":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_vigour6);
                                break;
                            case "V7":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_vigour7);
                                break;
                            case "V8":
                                item.localLanguageTitle = AssetUtils.getString(R.string.filter_vigour8);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 当前lut与全局lut不一致时，把全局lut同步到剪辑
     */
    private void syncGlobalLut() {
        // QhLut.equal compares the manager's current lut with the editor's global lut; a missing
        // current lut or any difference pushes the global lut out to the clips.
        QhLut lCopy = LutManager.getInstance().getCurrentLut();
        QhLut lGlobal = EditorController.getInstance().getLutGlobal();
        if (lCopy == null || !lCopy.equal(lGlobal)) {
            applyGlobalLutToClips();
        }
    }

    /**
     * Every clip not marked per clip (is_CurVideo false) is given an empty QhLut through
     * editor_context, while per-clip luts are left untouched; afterwards the manager's current
     * lut, if one is set, is pointed at the global lut.
     */
    private void applyGlobalLutToClips() {
        List<MediaData> clips = EditorController.getInstance().getClipList();
        for (int i = 0; i < clips.size(); i++) {
            if (!clips.get(i).qhlut.is_CurVideo) {
                editor_context.getInstance().updateLut(i, new QhLut(), false);
            }
        }
        if (LutManager.getInstance().getCurrentLut() != null) {
            LutManager.getInstance().setCurrentLut(EditorController.getInstance().getLutGlobal());
        }
    }

    /**
     * 应用全部
     */
    private void applyLutToAllClips() {
        // Runs after doConfirm has written the global lut into the clips: every clip except
        // clipIndex is pushed again through EditorController, as an empty QhLut if it is not per
        // clip or with its own lut if it is.
        List<MediaData> clips = EditorController.getInstance().getClipList();
        for (int i = 0; i < clips.size(); i++) {
            if (i == clipIndex) {
                continue;
            }
            if (!clips.get(i).qhlut.is_CurVideo) {
                EditorController.getInstance().updateLut(i, new QhLut(), true);
            } else {
                EditorController.getInstance().updateLut(i, clips.get(i).qhlut, true);
            }
        }
    }

    /**
     * Order matters here: the clip range and the manager's current and effect luts are set before
     * initSelection reads them, and cardItems from onCreate must already exist for setData. With
     * no clips the method returns before any listener or card is set up.
     */
    private void initView(View v) {
        showGuideSwipe();
        LutManager.getInstance().setChanged(false);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        if (clips.size() <= 0) { return; }
        computeClipRange(clips, clipIndex);
        QhLut lut = getClipLut(clipIndex);
        if (lut != null) {
            // The effect lut is set from the editor's global lut on entry; doConfirm and commitLut
            // later compare it with the global lut to tell whether the filter changed.
            LutManager.getInstance().setCurrentLut(lut);
            LutManager.getInstance().setEffectLut(EditorController.getInstance().getLutGlobal());
        }
        // Registers this fragment for config callbacks; onDestroy makes the matching saveConfigs
        // call.
        editor_context.getInstance().loadConfigs(this);
        // Uses slider from init, so init must have been called before the view is created.
        slider.setOnPlayerChange(this);//设置监听
        cardScrollView.setInitTypeView(new GroupItemViewFactory(this));
        cardScrollView.setInitItemView(new ChildItemViewFactory(this));
        cardScrollView.setOnTypeClickListener(new CardEventListener(this));
        cardScrollView.setOnItemClickListener(new CardSelectListener(this));
        // Must run before checkAllImage.setSelected because it may change selectAllState.
        initSelection();
        checkAllImage = v.findViewById(R.id.check_all);
        checkAllImage.setSelected(selectAllState);
        LinearLayout layout = v.findViewById(R.id.apply_all);
        // Template mode hides the apply-to-all row and forces apply-to-all on; photo mode only
        // hides the row and keeps the state that initSelection chose.
        if (isTemplateMode) {
            layout.setVisibility(View.GONE);
            selectAllState = true;
            checkAllImage.setSelected(selectAllState);
        } else {
            layout.setOnClickListener(new SelectAllClickListener(this));
            layout.setVisibility(isPhotoMode ? View.GONE : View.VISIBLE);
        }
        cardScrollView.setData(cardItems, cardWidth, cardWidth, cardHeight, cardHeight, 0, cardHeight, 0, cardGap);
        cardScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutRestorer(this));
        List<MediaData> ll = EditorController.getInstance().getClipList();
        // Each entry is a new QhLut built from a clip's lut with is_CurVideo cleared and an empty
        // path replaced by the manager's noneLutPath, so the restored lut in doConfirm always
        // names a path.
        originalLuts.clear();
        for (MediaData l : ll) {
            QhLut ccl = new QhLut(l.qhlut);
            ccl.is_CurVideo = false;
            String lutpath = ccl.sLutPath;
            if (lutpath == null || lutpath.length() <= 0) {
                lutpath = LutManager.getInstance().noneLutPath;
                ccl.sLutPath = lutpath;
            }
            originalLuts.add(ccl);
        }
    }

    /**
     * The global lut comes from EditorController, while the clip lut comes from editor_context's
     * clip at clipIndex; the result is null when there is no such clip.
     */
    protected QhLut getLut(boolean isGlobal) {
        QhLut lut;
        if (isGlobal) { //全部
            lut = EditorController.getInstance().getLutGlobal();
        } else { //当前
            MediaData m = editor_context.getInstance().getClipAt(clipIndex);
            lut = (m != null) ? m.qhlut : null;
        }
        return lut;
    }

    /**
     * 从clips中拿LUT，索引越界时返回null
     *
     * @param index
     * @return
     */
    private QhLut getClipLut(int index) {
        // Reads from EditorController's clip list and returns null for a null list, an index
        // outside 0..size-1, or a null clip.
        List<MediaData> clips = EditorController.getInstance().getClipList();
        if (clips != null && index >= 0 && index < clips.size()) {
            MediaData md = clips.get(index);
            if (md != null) {
                return md.qhlut;
            }
        }
        return null;
    }

    /**
     * Stops listening first, then publishes the effect lut as the global lut if they differ, then
     * pushes the manager's current lut to clipIndex if it differs from the clip's. Finally every
     * clip takes the current lut's is_CurVideo flag so all clips agree on per-clip versus global
     * mode. Both manager luts are expected to be set, as initView does.
     */
    public void commitLut() {
        slider.setOnPlayerChange(null);// remove listener
        if (lutChangeListener != null) {
            lutChangeListener.onLutRemoved(); // remove listener
        }
        QhLut global = LutManager.getInstance().getEffectLut();
        if (!global.equal(EditorController.getInstance().getLutGlobal())) {
            EditorController.getInstance().setLutGlobal(global);
            applyGlobalLutToClips();
        }
        QhLut lCopy = LutManager.getInstance().getCurrentLut();
        List<MediaData> clips = EditorController.getInstance().getClipList();
        // The size checks keep clipIndex inside the list before its lut is read.
        if (clips.size() > 0 && clips.size() > clipIndex && !lCopy.equals(clips.get(clipIndex).qhlut)) {
            EditorController.getInstance().updateLut(clipIndex, lCopy, true);
        }
        {
            boolean boolVal = lCopy.is_CurVideo;
            for (MediaData cd : EditorController.getInstance().getClipList()) {
                cd.qhlut.is_CurVideo = boolVal;
            }
        }
    }

    /**
     * Each category from LutManager is cloned, so the isExpand, hasChildSelect and index values
     * set here stay on this fragment's objects; a failed clone adds null, which later loops skip.
     * Titles are localized before prepareLutType runs, and prepareLutType fills flatItems in
     * category order.
     */
    public void loadLutTypes() {
        List<LutType> types = LutManager.getInstance().getLutTypes();
        lutTypes = new ArrayList<>();
        if (types != null && !types.isEmpty()) {
            int size = types.size();
            for (int i = 0; i < size; i += 1) {
                LutType type = types.get(i);
                LutType type2 = null;
                try {
                    type2 = (LutType) type.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                lutTypes.add(type2);
            }
        }
        localizeLutTitles();
        int typeCount = lutTypes.size();
        cardItems = new ArrayList<>();
        flatItems = new ArrayList<>();
        for (int i = 0; i < typeCount; i += 1) {
            LutType type = lutTypes.get(i);
            if (type == null) {
                continue;
            }
            type.index = i;
            prepareLutType(type);
            if (TextUtils.equals(type.title, "")) {
                // A category with an empty title, or with no items, gets a Span with zero
                // children; any other category gets one child per item.
                cardItems.add(i, new Span(i, 0));
            } else if (type.list != null && !type.list.isEmpty()) {
                cardItems.add(i, new Span(i, type.list.size()));
            } else {
                cardItems.add(i, new Span(i, 0));
            }
        }
    }

    /**
     * Selecting group 0 moves the scroller back to the first category.
     */
    public void scrollToTop() {
        if (cardScrollView != null) {
            cardScrollView.selectGroup(0, false);
        }
    }

    /**
     * Card, gap and thumbnail sizes are fixed dp values turned into pixels for this context;
     * thumbnails are as tall as a card.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        cardWidth = Tools.dp2px(context, 78.0F);
        cardHeight = Tools.dp2px(context, 98.0F);
        cardGap = Tools.dp2px(context, 5.0F);
        thumbHeight = cardHeight;
        thumbSize = Tools.dp2px(context, 72.0F);
        expandedWidth = Tools.dp2px(context, 104.0F);
        bigCardWidth = Tools.dp2px(context, 121.0F);
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Categories are loaded before any view exists, and thumbnail generation is started through
     * ReloadRunnable right away.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLutTypes();
        TaskPoster.run(new ReloadRunnable(this));
    }

    /**
     * Only inflates and binds the views; the state-dependent setup waits for onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_new_lut, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Clears the shared instance, saves configs to match the loadConfigs in initView, tells the
     * lut listener the screen was left, marks the fragment dead for late callbacks, unregisters
     * from the event bus and frees the thumbnails.
     */
    @Override
    public void onDestroy() {
        sInstance = null;
        editor_context.getInstance().saveConfigs(this);
        if (lutChangeListener != null) {
            lutChangeListener.onLutLeave();
        }
        isAlive = false;
        EventBusHelper.unregister(this);
        releaseThumbnailTask();
        super.onDestroy();
    }

    @Override
    public void onDetach() {

        super.onDetach();
        // bindType passes context to GradientDrawableUtil when it draws an expanded category, so
        // that path needs the fragment to be attached.
        context = null;
    }

    /**
     * Only LUT updates refresh the player layout, and only while the fragment is alive; any
     * exception is printed and swallowed.
     */
    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType type) {
        try {
            if (isAlive) {
                if (type == ConfigUpdateVideoType.enumConfigTypeLut) {
                    PlayerLayoutControler.getInstance().refresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        viewCreated = true;
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    /**
     * Works only with a clip lut and a time from updateTime. The keyframe is removed and the lut
     * is pushed, and then the lut's intensity is set to the value getTempKeyFrameDataByTime
     * returns for that time, without pushing the lut again.
     */
    @Override
    public void deleteKeyframe() {
        QhLut l = getClipLut(clipIndex);
        if (l != null && keyFrameTime != -1) {
            l.deleteKeyFrameData(keyFrameTime);
            EditorController.getInstance().updateLut(clipIndex, l, true);
            double beforeLutIntensity = l.getTempKeyFrameDataByTime(keyFrameTime);
            l.setLutIntensity(beforeLutIntensity);
        }
    }

    /**
     * Logs a separate show event for template, photo and video editing each time the page becomes
     * visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isTemplateMode) {
                EventLogger.logEvent(getActivity(), "ve_template_filter_show");
            } else if (isPhotoMode) {
                EventLogger.logEvent(getContext(), "ve_photo_filter_show");
            } else {
                EventLogger.logEvent(getContext(), "ve_video_filter_show");
            }
        }
    }

    /**
     * The analytics item and category come from the selected item when a non-first category is
     * selected, from defaultItem when the first one is, and stay empty otherwise. The result is
     * doConfirm's: whether the global filter changed.
     */
    public boolean confirmFilter() {
        HashMap<String, String> map = new HashMap<>();
        String typeStr = "", itemStr = "";
        if (selectedTypeIndex > 0 && selectedItemIndex >= 0) {
            LutItem selectedItem = getLutItem(selectedTypeIndex, selectedItemIndex);
            if (selectedItem != null) {
                itemStr = selectedItem.title;
                typeStr = selectedItem.typeTitle;
            }
        } else if (selectedTypeIndex == 0) {
            if (defaultItem != null) {
                itemStr = defaultItem.title;
                typeStr = defaultItem.typeTitle;
            }
        }
        map.put("categoryId", typeStr);
        map.put("type", itemStr);
        AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_effect_auxfilter_sure", map);
        return doConfirm(selectedTypeIndex, selectedItemIndex, selectAllState);
    }

    /**
     * Returns null for a missing list, a category index outside the list, a null category, a
     * category with no items, or an item index not below the item count.
     */
    final LutItem getLutItem(int typeIndex, int index) {
        if (lutTypes == null) {
            return null;
        }
        if (typeIndex >= 0 && typeIndex <= (lutTypes.size() - 1)) {
            LutType type = lutTypes.get(typeIndex);
            if (type == null) {
                return null;
            }
            if (type.list == null || type.list.isEmpty()) {
                return null;
            }
            if (type.list.size() > index) {
                return type.list.get(index);
            }
        }
        return null;
    }

    /**
     * Looks up the card in the scroller's per-category view lists; any lookup error is printed and
     * yields null.
     */
    private View getCardView(int typeIndex, int index) {
        if (cardScrollView == null) {
            return null;
        }
        List<List<View>> lists = cardScrollView.getChildViewLists();
        if (lists == null) {
            return null;
        }
        try {
            return lists.get(typeIndex).get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the item part of an encoded position, e.g. 305 % 100 = 5; the scheme holds only while
     * a category has fewer than 100 items.
     */
    private int getItemIndex(int index) {
        return index % 100;
    }

    /**
     * Takes the category part of an encoded position, e.g. 305 / 100 = 3.
     */
    private int getTypeIndex(int index) {
        return index / 100;
    }

    /**
     * Returns null when the list is missing or the index is outside it.
     */
    private LutType getLutType(int index) {
        if (lutTypes == null) {
            return null;
        }
        if (index >= 0 && index <= (lutTypes.size() - 1)) {
            return lutTypes.get(index);
        }
        return null;
    }

    /**
     * Returns the category's card view, or null when the scroller, its list or the index is
     * missing.
     */
    private View getGroupView(int typeIndex) {
        if (cardScrollView == null) {
            return null;
        }
        List<View> lists = cardScrollView.getGroupViewList();
        if (lists == null) {
            return null;
        }
        if (typeIndex >= 0 && typeIndex <= (lists.size() - 1)) {
            return lists.get(typeIndex);
        }
        return null;
    }

    /**
     * Hides the swipe guide, finds the selection's place in flatItems and steps one place: forward
     * true moves to the previous flat item, false to the next. Both ends are clamped, so stepping
     * past an end does nothing; e.g. the selection at flat 0 with forward true gives -1, clamped
     * to 0, equal to the current place, so the method returns.
     */
    public void scrollToNeighbor(boolean forward) {
        if (getParentFragment() != null && getParentFragment() instanceof MeihuaFragment) {
            Log.d("mtest", "hide filter swipe guide -0");
            if (((MeihuaFragment) getParentFragment()).playerFragment != null) {
                Log.d("mtest", "hide filter swipe guide -1");
                ((MeihuaFragment) getParentFragment()).playerFragment.hideGuideFilterSwipe();
            }
        }

        int total = flatItems.size();
        int curIndex = -1;
        for (int i = 0; i < total; i += 1) {
            LutItem item = flatItems.get(i);
            // When nothing matches, for example with no selection yet, curIndex stays -1 and
            // nothing moves.
            if (item.typeIndex == selectedTypeIndex && item.index == selectedItemIndex) {
                curIndex = i;
            }
        }
        if (curIndex < 0) {
            return; //不该如此
        }
        int tarIndex = forward ? curIndex - 1 : curIndex + 1;
        tarIndex = Math.max(0, tarIndex);
        tarIndex = Math.min(total - 1, tarIndex);
        if (tarIndex == curIndex) {
            return;
        }
        // Flat place 0 is the original item, so its category is selected as a whole instead of an
        // item.
        if (tarIndex == 0) {
            cardScrollView.selectGroup(0, false);
        } else {
            LutItem item = flatItems.get(tarIndex);
            // The category is selected first only when the step crosses into another category,
            // then the item inside it.
            if (item.typeIndex != selectedTypeIndex) {
                cardScrollView.selectGroup(item.typeIndex, false);
            }
            cardScrollView.selectItem(item.typeIndex, item.index, false);
        }
    }

    /**
     * 是否是剪同款模式，该模式可不使用外部缓存图片
     */
    public void setTemplateMode(boolean v) {
        this.isTemplateMode = v;
    }

    /**
     * 照片编辑器模式，不支持全部
     */
    public void setPhotoMode(boolean v) {
        this.isPhotoMode = v;
    }

    /**
     * Uses the first category whose englishTitle matches case-insensitively and that has items.
     * posStr is 1-based, so "3" picks index 2; text that does not parse leaves the index at 0, and
     * any out-of-range number also gives the first item.
     */
    private LutItem findLutItem(String typeNameEn, String posStr) {
        if (lutTypes == null) {
            return null;
        }
        for (LutType lt : lutTypes) {
            if (lt == null) {
                continue;
            }
            if (lt.englishTitle == null || !lt.englishTitle.equalsIgnoreCase(typeNameEn)) {
                continue;
            }
            int ps = 0;
            try {
                ps = Integer.parseInt(posStr) - 1;
            } catch (Exception e) {
            }
            if (ps >= 0 && ps < lt.list.size()) {
                return lt.list.get(ps);
            }
            if (lt.list.size() > 0) {
                return lt.list.get(0);
            }
        }
        return null;
    }

    /**
     * Rebinds the item's card from the LutItemHolder stored under R.id.tag_lut_card_item; nothing
     * happens when the item or its card view is missing.
     */
    final void refreshItemCard(int typeIndex, int index) {
        LutItem item = getLutItem(typeIndex, index);
        if (item == null) {
            return;
        }
        View ca = getCardView(typeIndex, index);
        if (ca == null) {
            return;
        }
        LutItemHolder holder = (LutItemHolder) ca.getTag(R.id.tag_lut_card_item);
        holder.bindItem(item);
    }

    /**
     * Stores the playhead time that deleteKeyframe later uses.
     */
    @Override
    public void updateTime(long value) {
        keyFrameTime = value;
    }

    /**
     * Passes select true, so onKeyframeSelected adds the keyframe without sending the add-key
     * analytics event.
     */
    @Override
    public void selectKeyframe(long timeStamp) {
        onKeyframeSelected(timeStamp, true, true);
    }

    /**
     * Returns -1 when the clip has no lut; otherwise the lut finds the keyframe before timeStamp.
     */
    @Override
    public long findPrevTime(long timeStamp) {
        QhIntensityKeyFrame intensity = getClipLut(clipIndex);
        if (intensity == null) {
            return -1;
        }
        return intensity.getPreKeyFrameTime(timeStamp);
    }

    /**
     * Returns -1 when the clip has no lut; otherwise the lut finds the keyframe after timeStamp.
     */
    @Override
    public long findNextTime(long timeStamp) {
        QhIntensityKeyFrame intensity = getClipLut(clipIndex);
        if (intensity == null) {
            return -1;
        }
        return intensity.getNextKeyFrameTime(timeStamp);
    }

    /**
     * Must run before onViewCreated; a negative clipIndex is turned into 0 so later lookups start
     * at the first clip.
     */
    public void init(PlayerChangeRegistrar slider, int clipIndex, boolean isGlobalMode,
                     com.media.editor.material.lut.LutSelectListener listener, int trackIndex) {
        this.trackIndex = trackIndex;
        this.clipIndex = clipIndex;
        this.lutChangeListener = listener;
        this.slider = slider;
        this.isGlobalMode = isGlobalMode;
        if (this.clipIndex < 0) {
            this.clipIndex = 0;
        }
    }

    /**
     * 展开或收起某个一级素材，展开时刷新其二级素材卡片
     */
    final void updateTypeCard(int typeIndex, boolean isExpand) {
        LutType type = getLutType(typeIndex);
        if (type == null) {
            return;
        }
        View ca = getGroupView(typeIndex);
        if (ca == null) {
            return;
        }
        if (type.list != null && !type.list.isEmpty()) {
            type.isExpand = isExpand;
            LutTypeHolder holder = (LutTypeHolder) ca.getTag(R.id.tag_lut_card_item);
            holder.bindType(type);
            if (isExpand && !type.isChildBmExist) {
                if (type.list != null && type.list.size() > 0) {
                    if (type.list.get(type.list.size() - 1).bm != null) {
                        for (int i = 0; i < type.list.size(); i++) {
                            refreshItemCard(typeIndex, i);
                        }
                    }
                }
            }
        }
    }

    /**
     * 用当前帧图生成滤镜缩略图，没有可用的帧图时返回false
     */
    private boolean startThumbnailTask(Bitmap bitmap) {
        // The source's current frame wins over the argument; the method returns false when neither
        // is usable or when the chosen bitmap has the hashCode of the
        // FrameSlideResources.viewBkIcon bitmap.
        Bitmap frameBitmap = frameBitmapSource.getFrameBitmapForLut();
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            bitmap = frameBitmap;
        } else if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        if (bitmap.hashCode() == FrameSlideResources.viewBkIcon.hashCode()) {
            return false;
        }
        Bitmap source;
        // In template mode the frame is drawn into a new ARGB_8888 bitmap of the same size, and
        // that bitmap, not the source's own, goes to the processor.
        if (isTemplateMode && bitmap != null) {
            source = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(source).drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        } else {
            source = bitmap;
        }
        // The processor gets the category list, the thumbnail size and height, and an
        // ItemChangeListener for results, and runs in the background; true means a task has
        // started.
        thumbnailTask = new LutBitmapProcessor(getContext(), lutTypes, source, thumbSize, thumbHeight, new ItemChangeListener(this));
        thumbnailTask.runInBackground();
        return true;
    }

    /**
     * Gives the seek percent at timeStamp: with no keyframe data there (-1.0) it is the lut's flat
     * intensity, e.g. 0.75 gives 75; otherwise the keyframed intensity, cut to an int and kept at
     * 0 or above.
     */
    @Override
    public int getKeyframeIndex(long timeStamp) {
        QhLut lut = getClipLut(clipIndex);
        if (lut == null) {
            return 0;
        }
        double keyFrameData = lut.getTempKeyFrameDataByTime(timeStamp);
        if (keyFrameData == -1.0) {
            return (int) (lut.dbLutIntensity * 100.0);
        }
        return Math.max(0, (int) (lut.getTmpLutIntensity(keyFrameData) * 100.0));
    }

    /**
     * Records the dialog's apply-to-all choice and closes the dialog with mode 1 for a try and 0
     * otherwise.
     */
    @Override
    public void onConfirm(int encodedPos, int progress, int pmax, boolean isGlobal, boolean isTry) {
        setCurrentSelectAll(isGlobal, "seekBarConfirm");
        if (selectListener != null) {
            selectListener.onDialogClose(isTry ? 1 : 0);
        }
    }

    /**
     * Writes progress / pmax (e.g. 40 / 100 = 0.4) into the clip lut when it is per clip, or into
     * the global lut otherwise. Then it syncs the global lut or pushes to the clip; clipIndex must
     * be a valid index into the clip list.
     */
    private void applyIntensity(int progress, int pmax, boolean isGlobal) {
        QhLut lut = ((MediaData) EditorController.getInstance().getClipList().get(clipIndex)).qhlut;
        if (!lut.is_CurVideo) {
            lut = EditorController.getInstance().getLutGlobal();
        }
        lut.setLutIntensity((double) progress / pmax);
        if (isGlobal) {
            syncGlobalLut();
        } else {
            EditorController.getInstance().updateLut(clipIndex, lut, false);
        }
    }

    /**
     * 设置一级素材的图标和英文名，并整理它的二级素材
     */
    private void prepareLutType(LutType type) {
        if (type == null) {
            return;
        }
        String prefix;
        String englishTitle;
        int drawableId;
        int blurDrawableId;
        switch (type.title) {
            case "原片":
                type.isYuanPian = true;
                type.localLanguageTitle = AssetUtils.getString(R.string.filter_original_film);
                englishTitle = "original";
                prefix = "";
                drawableId = R.drawable.videoedit_function_material_none;
                blurDrawableId = 0;
                break;
            case "人像":
                drawableId = R.drawable.videoedit_function_filter_portrait;
                blurDrawableId = R.drawable.videoedit_function_portrait_blur;
                type.localLanguageTitle = AssetUtils.getString(R.string.filter_portrait);
                prefix = "";
                englishTitle = "portrait";
                break;
            case "美食":
                drawableId = R.drawable.videoedit_function_filter_delicious;
                blurDrawableId = R.drawable.videoedit_function_filter_delicious_blur;
                type.localLanguageTitle = AssetUtils.getString(R.string.filter_delicious);
                prefix = "";
                englishTitle = "delicious";
                break;
            case "宝藏":
                drawableId = R.drawable.videoedit_function_filter_city;
                blurDrawableId = R.drawable.videoedit_function_filter_cinema_blur;
                type.localLanguageTitle = AssetUtils.getString(R.string.filter_cinema);
                prefix = "";
                englishTitle = "cinema";
                break;
            case "风景":
                drawableId = R.drawable.videoedit_function_filter_landscape;
                blurDrawableId = R.drawable.videoedit_function_filter_landscape_blur;
                type.localLanguageTitle = AssetUtils.getString(R.string.filter_landscape);
                prefix = "";
                englishTitle = "landscape";
                break;
            case "胶片":
                drawableId = R.drawable.videoedit_function_filter_flim;
                blurDrawableId = R.drawable.videoedit_function_filter_flim_blur;
                type.localLanguageTitle = AssetUtils.getString(R.string.filter_film);
                prefix = "";
                englishTitle = "film";
                break;
            case "黑白":
                drawableId = R.drawable.videoedit_function_filter_b_w;
                blurDrawableId = R.drawable.videoedit_function_filter_b_w_blur;
                type.localLanguageTitle = AssetUtils.getString(R.string.filter_black_and_white);
                prefix = "";
                englishTitle = "";
                break;
            default:
                prefix = "";
                englishTitle = "";
                drawableId = 0;
                blurDrawableId = 0;
                break;
        }
        type.drawableId = drawableId;
        type.blurDrawableId = blurDrawableId;
        type.englishTitle = englishTitle;
        if ("".equals(type.title)) {
            if (type.list != null && !type.list.isEmpty()) {
                defaultItem = type.list.get(0);
                defaultItem.typeIndex = 0;
                defaultItem.index = 0;
                defaultItem.typeTitle = "";
            }
            flatItems.add(defaultItem);
        } else if (type.list != null && !type.list.isEmpty()) {
            int size = type.list.size();
            QhLut lut = getClipLut(clipIndex);
            for (int i = 0; i < size; i++) {
                LutItem item = type.list.get(i);
                item.path = "file:///android_asset/share/recordlut/" + item.dirname + "/" + item.thumb;
                // Each item learns its own position and category, which flatItems,
                // scrollToNeighbor and the card bindings rely on.
                item.index = i;
                item.prefix = prefix;
                item.typeIndex = type.index;
                item.typeTitle = type.title;
                if (!MediaApplication.isOverSea()) {
                    if (!"".equals(type.title) && !"".equals(type.title)
                            && !"".equals(type.title)) {
                        if (!"".equals(type.title)) {
                            "".equals(type.title);
                        }
                    } else {
                        item.isVip = true;
                        type.isVip = true;
                    }
                } else if (!"".equals(type.title) && !"".equals(type.title)
                        && !"".equals(type.title)) {
                    if (!"".equals(type.title)) {
                        "".equals(type.title);
                    }
                } else {
                    item.isVip = true;
                    type.isVip = true;
                }
                if (lut != null) {
                    String lutPath = lut.sLutPath;
                    // An item whose filename equals the clip lut's path takes the clip's
                    // intensity, so its card and seek bar open at the value in use.
                    if (lutPath != null && !lutPath.isEmpty() && lut.sLutPath.equals(item.filename)) {
                        item.dbLutIntensity = lut.dbLutIntensity;
                    }
                }
                // Items are appended in category order and then item order, matching the scroller
                // layout.
                flatItems.add(item);
            }
        }
    }

    /**
     * The seek bar starts disabled, and its listener is the fragment's ProgressTextListener.
     */
    private void bindViews(View contentView) {
        cardScrollView = contentView.findViewById(R.id.cardScrollView);
        progressText = contentView.findViewById(R.id.progress_tv2);
        seekBarLayout = (SeekBarProvider) contentView.findViewById(R.id.externalSeekLayoutView);
        seekBarLayout.setSeekBarEnable(false);
        seekBarLayout.setSeekBarListener(new ProgressTextListener(this));
    }

    /**
     * Forces apply-to-all, then applies the matched item to all clips; the selection indices and
     * cards are not updated here, and a missing match is only logged by applyLutItem.
     */
    public void selectLutByName(String typeNameEn, String posStr) {
        selectAllState = true;
        LutItem item = findLutItem(typeNameEn, posStr);
        applyLutItem(item, selectAllState, false);
    }

    /**
     * Back to the original picture: the first type's item (no filter) is selected and applied, as its tap does.
     */
    public void clearLut() {
        onItemClick(0, 0, null, false, false);
    }

    /**
     * For the first category the VIP sign is hidden and the seek bar is reset to 0 and disabled.
     * The open category is collapsed first; tapping it again leaves none open, and tapping another
     * expands it unless needReset asks for a collapsed rebind.
     */
    final void onTypeClick(int typeIndex, View v, boolean needReset, boolean moveBySwipe) {
        if (typeIndex == 0) {
            if (getParentFragment() != null && getParentFragment() instanceof MeihuaFragment) {
                if (((MeihuaFragment) getParentFragment()).playerFragment != null) {
                    ((MeihuaFragment) getParentFragment()).playerFragment.showVIPTopSign(false, "filter");
                }
            }
            seekBarLayout.setSeekBarProgress(0);
            seekBarLayout.setSeekBarEnable(false);
        }
        if (expandedTypeIndex >= 0) {
            updateTypeCard(expandedTypeIndex, false);
        }
        if (expandedTypeIndex == typeIndex) {
            expandedTypeIndex = -1;
        } else {
            updateTypeCard(typeIndex, !needReset);
            expandedTypeIndex = typeIndex;
        }
        // Moving to the first category from a real selection unmarks the old category and item,
        // resets the selection to 0/0 and, unless the move came from a swipe, applies defaultItem
        // to the current clip only, whatever selectAllState is.
        if (typeIndex == 0) {
            if (selectedTypeIndex > 0) {
                onFilterSwitch(selectedTypeIndex, false, false);
                lutTypes.get(selectedTypeIndex).list.get(selectedItemIndex).isSelect = false;
                refreshItemCard(selectedTypeIndex, selectedItemIndex);
                selectedTypeIndex = 0;
                selectedItemIndex = 0;
                if (!moveBySwipe) {
                    applyLutItem(defaultItem, false, false);
                }
            }
        }
    }

    /**
     * The parent's VIP sign follows the tapped item's isVip. A popup tap only opens the intensity
     * dialog; an ordinary tap moves the selection and applies the filter.
     */
    final void onItemClick(int typeIndex, int childIndex, View view, boolean popup, boolean moveBySwipe) {
        LutItem lutItem = getLutItem(typeIndex, childIndex);
        if (lutItem != null) {
            if (lutItem.isVip) {
                if (getParentFragment() != null && getParentFragment() instanceof MeihuaFragment) {
                    if (((MeihuaFragment) getParentFragment()).playerFragment != null) {
                        ((MeihuaFragment) getParentFragment()).playerFragment.showVIPTopSign(true, "filter");
                    }
                }
            } else {
                if (getParentFragment() != null && getParentFragment() instanceof MeihuaFragment) {
                    if (((MeihuaFragment) getParentFragment()).playerFragment != null) {
                        ((MeihuaFragment) getParentFragment()).playerFragment.showVIPTopSign(false, "filter");
                    }
                }
            }
        }
        if (popup) {
            if (selectListener != null) {
                int encodedPos = encodeIndex(typeIndex, childIndex);
                LutItem item = getLutItem(typeIndex, childIndex);
                if (item == null) {
                    return;
                }
                // The dialog opens at the item's stored intensity as a percent, e.g. 0.8 gives 80.
                int progress = (int) Math.round(item.dbLutIntensity * 100);
                selectListener.onLutApply(encodedPos, progress, selectAllState, false, this, 0);
            }
        } else {
            // Every branch ends with the tapped category marked expanded with a checked child;
            // switching categories first clears the old one.
            if (selectedTypeIndex < 0) {
                onFilterSwitch(typeIndex, true, true);
            } else if (typeIndex == selectedTypeIndex) {
                onFilterSwitch(typeIndex, true, true);
            } else {
                onFilterSwitch(selectedTypeIndex, false, false);
                onFilterSwitch(typeIndex, true, true);
            }
            // The old item is unmarked before the new one is marked, so tapping the selected item
            // clears and then sets the same flag.
            LutItem lastLutItem = getLutItem(selectedTypeIndex, selectedItemIndex);
            if (lastLutItem != null) {
                lutTypes.get(selectedTypeIndex).list.get(selectedItemIndex).isSelect = false;
                refreshItemCard(selectedTypeIndex, selectedItemIndex);
            }
            selectedTypeIndex = typeIndex;
            selectedItemIndex = childIndex;
            LutItem item = getLutItem(typeIndex, childIndex);
            if (item != null) {
                lutTypes.get(typeIndex).list.get(childIndex).isSelect = true;
                refreshItemCard(typeIndex, childIndex);
                int progress = (int) Math.round(item.dbLutIntensity * 100);
                seekBarLayout.setSeekBarProgress(progress);
                progressText.setText(progress + "");
                // The filter goes to one clip or to all clips depending on selectAllState, and a
                // swipe only updates the flags and the listener.
                applyLutItem(item, selectAllState, moveBySwipe);
            }
        }
    }

    /**
     * A swipe move skips all lut writes and only sets the flags and notifies the listener.
     * Otherwise the item's path, gray flag and intensities are written into the editor's global
     * lut in both modes.
     */
    protected void applyLutItem(LutItem lutItem, boolean isGlobal, boolean moveBySwipe) {
        if (lutItem == null) {
            Logger2.w("mtest", "handItemClick  lutItem is null");
            return;
        }

        if (!moveBySwipe) {
            // In apply-to-all mode the current clip's lut is changed in place, marked not per
            // clip, and then syncGlobalLut spreads the global lut.
            if (isGlobal) { //应用全部
                try {
                    QhLut globalLut = EditorController.getInstance().getLutGlobal();
                    globalLut.sLutPath = lutItem.filename;
                    globalLut.is_gray = lutItem.gray;
                    globalLut.intensity = lutItem.intensity;
                    globalLut.dbLutIntensity = lutItem.dbLutIntensity;
                    globalLut.isVip = lutItem.isVip;
                    QhLut localLut = getClipLut(clipIndex); //当前视频
                    if (localLut != null) {
                        localLut.is_CurVideo = false;
                        localLut.sLutPath = lutItem.filename;
                        localLut.is_gray = lutItem.gray;
                        localLut.intensity = lutItem.intensity;
                        localLut.dbLutIntensity = lutItem.dbLutIntensity;
                        localLut.isVip = lutItem.isVip;
                    }
                    syncGlobalLut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // One-clip mode builds a new QhLut from the clip's lut, fills in the item, marks
                // it per clip and pushes it to clipIndex.
                try {
                    QhLut globalLut = EditorController.getInstance().getLutGlobal();
                    globalLut.sLutPath = lutItem.filename;
                    globalLut.is_gray = lutItem.gray;
                    globalLut.intensity = lutItem.intensity;
                    globalLut.dbLutIntensity = lutItem.dbLutIntensity;
                    globalLut.isVip = lutItem.isVip;
                    QhLut localLut = new QhLut(getClipLut(clipIndex));
                    localLut.sLutPath = lutItem.filename;
                    localLut.is_gray = lutItem.gray;
                    localLut.intensity = lutItem.intensity;
                    localLut.dbLutIntensity = lutItem.dbLutIntensity;
                    localLut.is_CurVideo = true;
                    localLut.isVip = lutItem.isVip;
                    EditorController.getInstance().updateLut(clipIndex, localLut, true);
                    if (lutItem.filename.endsWith("")) {
                        editor_context.getInstance().notifyClipChanged2(clipIndex);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        {
            // Every clip in the editor's list takes the same is_CurVideo value, true for one-clip
            // mode and false for apply-to-all.
            boolean is_CurVideo = !isGlobal;
            for (MediaData clip : EditorController.getInstance().getClipList()) {
                clip.qhlut.is_CurVideo = is_CurVideo;
            }
        }

        // Reports the checked filter to the listener; the label argument differs between overseas
        // and domestic builds.
        if (lutChangeListener != null) {
            if (MediaApplication.isOverSea()) {
                if (!"".equals(lutItem.title)) {
                    lutChangeListener.onLutChecked(lutItem.getIndexTagStr(), "");
                } else {
                    lutChangeListener.onLutChecked("Original", "");
                }
            } else {
                if (!"".equals(lutItem.title)) {
                    lutChangeListener.onLutChecked(lutItem.getIndexTagStr(), lutItem.title);
                } else {
                    lutChangeListener.onLutChecked(lutItem.title, "original");
                }
            }
        }
    }

    /**
     * 某个一级类型素材状态
     *
     * @param typeIndex    一级素材索引
     * @param isExpand     是否展开
     * @param hasChildSelect 下面二级素材是否有选中
     */
    final void onFilterSwitch(int typeIndex, boolean isExpand, boolean hasChildSelect) {
        // Nothing changes when the category or its card view is missing, so the flags are set only
        // for a category that is shown.
        LutType type = getLutType(typeIndex);
        if (type == null) {
            return;
        }
        View ca = getGroupView(typeIndex);
        if (ca == null) {
            return;
        }
        type.isExpand = isExpand;
        type.hasChildSelect = hasChildSelect;
        LutTypeHolder holder = (LutTypeHolder) ca.getTag(R.id.tag_lut_card_item);
        holder.bindType(type);
    }

    /**
     * Discards nothing itself; only closes the dialog with mode 1 for a try and 0 otherwise.
     */
    @Override
    public void onCancel(int encodedPos, int progress, int pmax, boolean isGlobal, boolean isTry) {
        if (selectListener != null) {
            selectListener.onDialogClose(isTry ? 1 : 0);
        }
    }

    /**
     * Uses trackIndex, not clipIndex, to choose the clip whose is_CurVideo becomes the inverse of
     * selectAll; an index past the list changes nothing.
     */
    @Override
    public void onSelectAllChanged(int encodedPos, boolean selectAll) {
        int i = -1;
        for (MediaData cd : EditorController.getInstance().getClipList()) {
            i = i + 1;
            if (i == trackIndex) {
                cd.qhlut.is_CurVideo = !selectAll;
                break;
            }
        }
    }

    /**
     * The value changes the clip lut when it is per clip and the global lut otherwise, as progress
     * / pmax (e.g. 30 / 100 = 0.3). The value is also stored on the item decoded from encodedPos,
     * so reopening the dialog starts there.
     */
    @Override
    public void onSeekChanged(int encodedPos, int progress, int pmax, boolean isGlobal) {
        QhLut curLut = getClipLut(clipIndex);
        if (curLut == null) {
            return;
        }
        QhLut lut;
        if (!curLut.is_CurVideo) {
            lut = EditorController.getInstance().getLutGlobal();
            if (lut == null) {
                return;
            }
        } else {
            lut = curLut;
        }

        double dbLutIntensity = progress / (pmax * 1.0);//目标值
        lut.setLutIntensity(dbLutIntensity);
        LutItem lutItem = getLutItem(getTypeIndex(encodedPos), getItemIndex(encodedPos));
        if (lutItem != null) {
            lutItem.dbLutIntensity = dbLutIntensity;
        }
        if (filterLevelFragment == null || !filterLevelFragment.isVisible()) {
            lut.mapKeyFrameDatas.clear();
        }
        // Apply-to-all sets the global intensity and syncs it; one-clip mode mirrors the value
        // into a non-per-clip clip lut and then pushes the chosen lut to clipIndex.
        if (isGlobal) {
            QhLut globalLut = EditorController.getInstance().getLutGlobal();
            if (globalLut != null) {
                globalLut.dbLutIntensity = dbLutIntensity;
            }
            syncGlobalLut();
        } else {
            if (!curLut.is_CurVideo) {
                curLut.dbLutIntensity = dbLutIntensity;
            }
            EditorController.getInstance().updateLut(clipIndex, lut, false);
        }
    }

    /**
     * The seek label is the plain progress number.
     */
    @Override
    public String formatProgress(int encodedPos, int progress) {
        return progress + "";
    }

    /**
     * Stops listening, then settles what the other clips keep: with apply-to-all every clip lut
     * that differs takes the global lut through deepCopy and applyLutToAllClips runs; otherwise
     * every clip except clipIndex gets its originalLuts entry back, marked per clip. It returns
     * whether the effect lut saved on entry differs from the global lut now, and logs an apply
     * event only then.
     */
    public boolean doConfirm(int typeIndex, int index, boolean isSelectAll) {
        com.badlogic.utils.Logger2.i("", "191226p-NewLutFragment-doConfirm-isSelectAll->" + isSelectAll);
        slider.setOnPlayerChange(null); // remove listener
        if (lutChangeListener != null) {
            lutChangeListener.onLutRemoved(); // remove listener
        }
        if (isSelectAll) {
            QhLut global = getLut(true);
            for (MediaData cd : EditorController.getInstance().getClipList()) {
                if (!cd.qhlut.equals(global)) {
                    cd.qhlut.deepCopy(global);
                }
            }
            getLut(true).deepCopy(global);
            applyLutToAllClips();
        } else {
            // Entry ii was recorded for clip ii in initView, so this assumes the clip list has not
            // been reordered since.
            for (int ii = 0; ii < originalLuts.size(); ii++) {
                if (ii == clipIndex) {
                    continue;
                }
                originalLuts.get(ii).is_CurVideo = true;
                editor_context.getInstance().updateLut(ii, originalLuts.get(ii), true);
            }
        }
        boolean modifyed = !LutManager.getInstance().getEffectLut().equal(EditorController.getInstance().getLutGlobal());
        if (modifyed) {
            try {
                if (isTemplateMode) {//剪同款渠道
                    HashMap m = new HashMap();
                    m.put("action", getLutItem(selectedTypeIndex, selectedItemIndex).typeTitle);
                    String s = getLutItem(selectedTypeIndex, selectedItemIndex).thumb;
                    // The last four characters of the thumb name are dropped for the analytics
                    // value, e.g. abc.png gives abc; any exception, such as a missing item, only
                    // skips the event.
                    s = s.substring(0, s.length() - 4);
                    m.put("attr", s);
                    EventLogger.logEvent(getContext(), "ve_template_filter_apply", m);
                } else {
                    HashMap m = new HashMap();
                    m.put("action", getLutItem(selectedTypeIndex, selectedItemIndex).typeTitle);
                    String s = getLutItem(selectedTypeIndex, selectedItemIndex).thumb;
                    s = s.substring(0, s.length() - 4);
                    m.put("attr", s);
                    m.put("", selectAllState + "");
                    if (isPhotoMode) {
                        EventLogger.logEvent(getContext(), "ve_photo_filter_apply", m);
                    } else {
                        EventLogger.logEvent(getContext(), "ve_video_filter_apply", m);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return modifyed;
    }

    /**
     * Clip edges are inclusive, so a time on a shared edge goes to the earlier clip. When no clip
     * covers ms, clipIndex stays unchanged but the range fields keep the last clip's range.
     */
    @Override
    public void setPosition(long ms) {
        if (ms >= clipStartTime && ms <= clipEndTime) {
            return;
        }
        List<MediaData> clips = EditorController.getInstance().getClipList();
        int size = clips.size();
        for (int j = 0; j < size; j += 1) {
            computeClipRange(clips, j);
            if (ms >= clipStartTime && ms <= clipEndTime) {
                clipIndex = j;
                QhLut lPip = clips.get(clipIndex).qhlut;
                // The manager's current lut follows the clip under the playhead so later compares
                // use that clip.
                LutManager.getInstance().setCurrentLut(lPip);
                return;
            }
        }
    }

    /**
     * 计算某索引视频的起始时间和结束时间
     */
    private void computeClipRange(List<MediaData> clips, int index) {
        long st = 0, et = 0;
        int size = clips.size();
        for (int k = 0; k < size; k += 1) {
            if (k > index) {
                break;
            }
            MediaData clip = clips.get(k);
            long duration = clip.endTime - clip.beginTime;
            et += duration;
            if (k == index) {
                st = et - duration;
                break;
            }
        }
        clipStartTime = st;
        clipEndTime = et;
    }

    /**
     * logStr only labels the log line; the state change is the assignment.
     */
    public void setCurrentSelectAll(boolean isSelect, String logStr) {
        com.badlogic.utils.Logger2.i("", "-NewLutFragment-set_curIsSelectAll-curIsSelectAll_->" + isSelect + "-mark_str->" + logStr);
        selectAllState = isSelect;
    }

    /**
     * A deselect sends the add-key analytics event (type 2 when confirmed, 1 otherwise). Every
     * call then adds a keyframe at timeStamp holding the lut's current intensity and pushes the
     * lut, unless the clip has no lut.
     */
    @Override
    public void onKeyframeSelected(long timeStamp, boolean select, boolean confirm) {
        if (select == false && getContext() != null) {
            HashMap<String, String> map = new HashMap<>();
            if (confirm) {
                map.put("type", "2");
            } else {
                map.put("type", "1");
            }
            map.put("mode", "4");
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_key_add", map);
        }

        QhLut lut = getClipLut(clipIndex);
        if (lut == null) {
            return;
        }
        double dbLutIntensity = lut.getLutIntensity(false);
        lut.addKeyFrameData(timeStamp, dbLutIntensity);
        EditorController.getInstance().updateLut(clipIndex, lut, true);
    }

    @Override
    public void onFragmentAttached(Fragment child) {
        // The attached child is taken as the keyframe panel, made to report to this fragment and
        // given the filter-level title.
        filterLevelFragment = (KeyframeSetFragment) child;
        if (filterLevelFragment != null) {
            filterLevelFragment.setKeyframeListener((KeyframeSetFragment.KeyframeListener) this);
        }
        filterLevelFragment.setTitle(AssetUtils.getString(R.string.filter_level));
    }

    public void setSelectListener(LutSelectListener listener) {
        this.selectListener = listener;
    }

    public void setFrameBitmapSource(FrameBitmapSource frameBitmapSource) {
        this.frameBitmapSource = frameBitmapSource;
    }

    /**
     * Packs a category and an item into one int, e.g. category 2 and item 7 give 207; getTypeIndex
     * and getItemIndex reverse it.
     */
    final int encodeIndex(int type, int child) {
        return type * 100 + child;
    }

    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return null;
    }

    @Override
    public void onVideoStoped() {

    }

    @Override
    public void onVideoUpdated() {

    }

    @Override
    public void release() {

    }

    /*获取封面图源*/
    public interface FrameBitmapSource {

        /**
         * Returns the frame already available for thumbnails, which may be null.
         */
        Bitmap getFrameBitmapForLut();

        /**
         * 截取当前时间轴帧图像
         */
        void getFrameBitmapForLut(Runnable frameBitmapRunnable);
    }

    /**
     * Implemented by the host to open and close the intensity dialog.
     */
    public interface LutSelectListener {


        /**
         * encodedPos is typeIndex * 100 + itemIndex and progress is the item's intensity as a
         * percent; this fragment always passes isTry false and mode 0.
         */
        void onLutApply(int encodedPos, int progress, boolean global, boolean isTry, IndependentSeekFragment.IndependentSeekCallback cb, int mode);

        /**
         * This fragment passes 1 when the dialog was a try and 0 otherwise.
         */
        void onDialogClose(int mode);
    }

    /**
     * Holds the views of one item card; refreshItemCard reads it from the card's
     * R.id.tag_lut_card_item tag.
     */
    public class LutItemHolder {
        public RoundImageView coverImage;
        public TextView indexText;
        public ImageView vipTag, grayCover;
        public CustomRoundAngleImageView bottomBg;

        public LutItemHolder(View contentView) {
            coverImage = contentView.findViewById(R.id.coverImageView);
            indexText = contentView.findViewById(R.id.childIndexTextView);
            vipTag = contentView.findViewById(R.id.vip_tag);
            grayCover = contentView.findViewById(R.id.ivCoverGray);

            bottomBg = contentView.findViewById(R.id.bottom_bg);
            com.dratalia.videoplayer.utils.ViewUtils.styleTextView(indexText);
        }

        /**
         * The processed thumbnail at filterPath wins over the asset path. The label is the prefix
         * followed by index + 1, so the item at index 2 shows 3. item.color must be a string
         * Color.parseColor accepts, and the gray overlay marks the selected item.
         */
        public void bindItem(LutItem item) {
            if (item == null) {
                return;
            }
            if (!TextUtils.isEmpty(item.filterPath)) {
                ImageLoader.loadImage(getActivity(), item.filterPath, coverImage, 0);

            } else {
                if (!TextUtils.isEmpty(item.path)) {
                    ImageLoader.loadImage(getActivity(), item.path, coverImage, 0, 0, true);

                }
            }
            VipManager.getInstance().setVisibleUnlessVip(vipTag, item.isVip ? 1 : 0);
            indexText.setText(item.prefix + (item.index + 1));
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(item.color));
            bottomBg.setImageDrawable(colorDrawable);
            grayCover.setVisibility(item.isSelect ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holds the views of one category card; onFilterSwitch and updateTypeCard read it from the
     * card's R.id.tag_lut_card_item tag.
     */
    public class LutTypeHolder {
        public RoundImageView coverImage;
        public ImageView selectImage, bottomBg, vipTag, selectBg, grayCover;
        public TextView englishTitleText;
        public TextView chineseTitleText;
        public TextView countText;
        public ImageView countImage;

        /**
         * An explicit reference to the fragment that owns this holder.
         */
        final NewLutFragment fragment = NewLutFragment.this;

        public LutTypeHolder(View contentView) {
            coverImage = contentView.findViewById(R.id.coverImageView);
            selectImage = contentView.findViewById(R.id.selectImageView);
            englishTitleText = contentView.findViewById(R.id.englishTitleTextView);
            chineseTitleText = contentView.findViewById(R.id.chineseTitleTextView);
            bottomBg = contentView.findViewById(R.id.bottom_bg);
            grayCover = contentView.findViewById(R.id.ivCoverGray);

            countText = contentView.findViewById(R.id.countTextView);
            countImage = contentView.findViewById(R.id.countImageView);//展开时显示
            vipTag = contentView.findViewById(R.id.vip_tag);
            selectBg = contentView.findViewById(R.id.iv_select_bg);
            com.dratalia.videoplayer.utils.ViewUtils.styleTextView(countText);
        }

        /**
         * Both title views show the localized title, and the bottom strip takes the first item's
         * color. The original category shows the current frame, loading it asynchronously with the
         * icon as fallback, and shows its highlight only while expanded.
         */
        public void bindType(LutType type) {
            if (type == null) {
                return;
            }

            englishTitleText.setText(type.localLanguageTitle);
            chineseTitleText.setText(type.localLanguageTitle);
            if (type.list != null && type.list.size() > 0) {
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(type.list.get(0).color));
                bottomBg.setImageDrawable(colorDrawable);
            }
            if (type.isYuanPian) {
                countText.setText("");
                if (frameBitmapSource != null) {
                    Bitmap frameBitmap = frameBitmapSource.getFrameBitmapForLut();
                    if (frameBitmap != null) {
                        coverImage.setImageBitmap(frameBitmap);
                        if (frameBitmap.hashCode() == FrameSlideResources.viewBkIcon.hashCode()) {
                            isFrameBlank = true;
                        } else {
                            isFrameBlank = false;
                        }
                    } else {
                        frameBitmapSource.getFrameBitmapForLut(new FrameBitmapLoader(this));
                        coverImage.setBackgroundResource(type.drawableId);
                    }
                } else {
                    coverImage.setBackgroundResource(type.drawableId);
                }
                selectBg.setVisibility(type.isExpand ? View.VISIBLE : View.GONE);
            } else {
                // Reads the first item, so every category other than the original needs at least
                // one item; whether it has a processed thumbnail sets isChildBmExist, which
                // updateTypeCard checks.
                if (TextUtils.isEmpty(type.list.get(0).filterPath)) {
                    type.isChildBmExist = false;
                } else {
                    type.isChildBmExist = true;
                }
                if (type.isExpand) {
                    countImage.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.GONE);
                    selectImage.setVisibility(View.GONE);
                    /**
                     * 展开时展示灰色
                     */
                    try {
                        // The category color minus its first character, e.g. #AABBCC gives AABBCC,
                        // is what GradientDrawableUtil receives for the gray cover.
                        String color = "" + type.color.substring(1);
                        GradientDrawable gradientDrawable = GradientDrawableUtil
                                .createPerCornerRadiiDrawable(context, new float[]{}, color, "", 0);
                        grayCover.setBackground(gradientDrawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (selectBg != null) {
                        selectBg.setVisibility(View.GONE);
                    }
                } else {
                    countImage.setVisibility(View.GONE);
                    countText.setVisibility(View.VISIBLE);
                    if (type.list == null || type.list.isEmpty()) {
                        countText.setText("");
                    } else {
                        // A collapsed card shows how many items it holds.
                        countText.setText("" + type.list.size());
                    }
                    selectImage.setVisibility((type.hasChildSelect) ? View.VISIBLE : View.GONE);
                    //如果对号是显示，则要素材显示；否则都显示或都不显示的话，素材隐藏
                    countText.setVisibility(selectImage.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    // With a processed first thumbnail it becomes the cover, with the category
                    // icon while loading; otherwise the highlighted icon marks a category holding
                    // the selection.
                    if (type.list != null && type.list.size() > 0 && !TextUtils.isEmpty(type.list.get(0).filterPath)) {
                        if (type.hasChildSelect) {
                            ImageLoader.loadImage(getActivity(), type.list.get(0).filterPath, coverImage, type.drawableId);
                            selectBg.setVisibility(View.VISIBLE);
                            grayCover.setBackground(null);
                        } else {
                            ImageLoader.loadImage(getActivity(), type.list.get(0).filterPath, coverImage, type.drawableId);
                            grayCover.setBackground(null);
                            selectBg.setVisibility(View.GONE);
                        }
                    } else {
                        coverImage.setImageResource(type.hasChildSelect ? type.blurDrawableId : type.drawableId);
                        grayCover.setBackground(null);
                        selectBg.setVisibility(View.GONE);
                    }
                    // VIP takes precedence over hot: a VIP category shows the VIP tag unless
                    // VipManager hides it, a hot one always shows the hot tag, and other
                    // categories show no tag.
                    if (type.isVip) {
                        vipTag.setImageResource(R.drawable.vip_l_tag);
                        VipManager.getInstance().setVisibleUnlessVip(vipTag, type.isVip ? 1 : 0);
                    } else if (type.isHot) {
                        vipTag.setImageResource(R.drawable.hot_tag);
                        vipTag.setVisibility(View.VISIBLE);
                    } else {
                        vipTag.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
