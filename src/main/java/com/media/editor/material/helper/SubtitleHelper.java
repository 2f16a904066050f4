/*
 * Builds subtitle stickers and registers them with the shared StickerController singleton.
 * createSubtitle and buildSubtitleSticker each replace the sticker field with a new
 * SubtitleSticker. That sticker is filled from the arguments and the optional SubtitleBean, and
 * buildSubtitleSticker can also add it to the controller and report it to the
 * StickerOperationListener. The two Xunfei methods turn a list of beans into XunfeiSubtitleSticker
 * objects and put them into the controller's sticker map. They then post one recovery task per
 * sticker, followed by a single done task, through TaskPoster. The static applyAnimation maps an
 * animation name onto sticker fields and a matching SubtitleView animation call.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.bean.XunFeiSubtitleBean;
import com.media.editor.material.listener.StickerOperationListener;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.XfSubtitleTransfer;

import common.TaskPoster;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * An instance is not tied to one sticker: it keeps the last built sticker, the bean and paths used
 * to build it, and the listener told about changes, and each build call replaces the sticker.
 */
public class SubtitleHelper {
    /**
     * Most recent sticker built by createSubtitle or buildSubtitleSticker; each call overwrites
     * it, and getSticker returns it.
     */
    protected BaseSticker sticker;
    private SubtitleBean subtitleBean;
    private String path;
    private StickerOperationListener listener; // 字幕集合监听
    protected StickerController stickerController;
    /**
     * Json property path taken from the SubtitleBean on the last create or build call; it keeps
     * its old value when the bean is null.
     */
    private String jsonPath;
    /**
     * Copied onto every sticker built by buildSubtitleSticker; empty until setKind is called.
     */
    private String kind = "";
    private Context context = MediaApplication.getAppContext();

    public SubtitleHelper() {
        // Every helper uses the controller singleton, so stickers added here go into the same
        // collection as those added elsewhere.
        stickerController = StickerController.getInstance();
        Logger2.i(SubtitleHelper.class.getName(), " this hashCode:" + this.hashCode());
    }

    /**
     * 显示选择的字幕
     *
     * @param text                   string字幕语句
     * @param path                   贴纸路径
     * @param thumbListBeanBitmap
     * @param thumbListBeanScaleSize
     */
    public void createSubtitle(String text, String path, Bitmap thumbListBeanBitmap, float thumbListBeanScaleSize) {
        this.path = path;
        sticker = new SubtitleSticker();
        SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;

        subtitleSticker.setText(text);
        subtitleSticker.setBitmap(thumbListBeanBitmap);
        subtitleSticker.setPath(path);
        // The json path is refreshed only when a bean was set beforehand through setSubtitleBean;
        // otherwise the sticker's property path is left unset here.
        if (subtitleBean != null) {
            jsonPath = subtitleBean.getJsonFilePath();
            String typefacePath = TextUtils.isEmpty(jsonPath) ? "" : jsonPath;
            subtitleSticker.setTextJsonPropertyPath(typefacePath);
        }

        //贴纸宽高取bitmap的宽高
        subtitleSticker.setWidth(thumbListBeanBitmap.getWidth());
        // thumbListBeanBitmap must not be null, because its width and height are read directly to
        // size the sticker.
        subtitleSticker.setHeight(thumbListBeanBitmap.getHeight());
        Logger2.i(SubtitleView.class.getName(), "subtitle width:" + thumbListBeanBitmap.getWidth() + " height:" + thumbListBeanBitmap.getHeight());

        // New stickers get the fixed range 0 to 3000 whatever the caller passes.
        subtitleSticker.setRange(0, 3000);
        subtitleSticker.setText(AssetUtils.getString(R.string.click_input_subtitle));
        subtitleSticker.setScaleFactor(thumbListBeanScaleSize);
    }

    public SubtitleBean getSubtitleBean() {
        return subtitleBean;
    }

    public BaseSticker getSticker() {
        return sticker;
    }

    private void updateSticker(final String text, final Bitmap thumbListBeanBitmap, final float thumbListBeanScaleSize) {

        if (sticker != null) {
            if (thumbListBeanBitmap != null) {

                SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;
                subtitleSticker.setWidth(thumbListBeanBitmap.getWidth());
                subtitleSticker.setHeight(thumbListBeanBitmap.getHeight());
                subtitleSticker.setRange(subtitleSticker.getStartTime(), subtitleSticker.getEndTime());// 刷新起始终点

                subtitleSticker.setBitmap(thumbListBeanBitmap);
                subtitleSticker.setTranslateX(0);// 取消平移
                subtitleSticker.setTranslateY(0);// 取消平移
                subtitleSticker.setRotateDeg(0);// 取消旋转

                subtitleSticker.setText(text);
                subtitleSticker.setPath(path);
                String typefacePath = TextUtils.isEmpty(jsonPath) ? "" : jsonPath;
                subtitleSticker.setTextJsonPropertyPath(typefacePath);
                subtitleSticker.setScaleFactor(thumbListBeanScaleSize);
                stickerController.addSticker(subtitleSticker);
            }
        }

    }

    /**
     * 添加字幕，不加入贴纸列表
     *
     * @param text
     * @param jfp
     * @param tb
     * @param tsize
     * @param start
     * @param end
     * @param xspan
     * @param yspan
     * @param angel
     * @param modify   true:展示默认字幕, false展示textview字幕
     * @param view
     * @param subtitleBean
     */
    public void addSubtitle(String text, String jfp, Bitmap tb, float tsize, long start, long end, int xspan,
                            int yspan, float angel, final boolean modify, BaseSubtitleRelativeView view, SubtitleBean subtitleBean) {
        // Same build as addSubtitleSticker, but stickerAdd is false, so the sticker is created and
        // reported to the listener without entering the controller; the returned index is dropped.
        buildSubtitleSticker(text, jfp, tb, tsize, start, end, xspan, yspan, angel, modify, view, subtitleBean, false);
    }

    /**
     * @param text
     * @param jfp
     * @param tb
     * @param tsize
     * @param start
     * @param end
     * @param xspan
     * @param yspan
     * @param angel
     * @param modify
     * @param view
     * @param subtitleBean
     * @return 贴纸索引
     */
    public int addSubtitleSticker(String text, String jfp, Bitmap tb, float tsize, long start, long end, int xspan,
                                  int yspan, float angel, final boolean modify, BaseSubtitleRelativeView view, SubtitleBean subtitleBean) {
        // Passes stickerAdd true, so the new sticker is also added to the StickerController before
        // the listener is told.
        return buildSubtitleSticker(text, jfp, tb, tsize, start, end, xspan, yspan, angel, modify, view, subtitleBean, true);
    }

    /**
     * 创建字幕贴纸
     *
     * @param text
     * @param jfp
     * @param tb                 bitmap of text
     * @param tsize
     * @param start
     * @param end
     * @param xspan              horizontal
     * @param yspan              vertical
     * @param angel
     * @param modify
     * @param view          BaseSubtitleRelativeView
     * @param subtitleBean
     * @param stickerAdd    是否需要添加到贴纸列表
     * @return 贴纸索引，view为空时返回-1
     */
    public int buildSubtitleSticker(String text, String jfp, Bitmap tb, float tsize, long start, long end, int xspan,
                                      int yspan, float angel, final boolean modify, BaseSubtitleRelativeView view, SubtitleBean subtitleBean, boolean stickerAdd) {
        // A null view ends the call before any field changes, and this is the only path that
        // returns -1.
        if (view == null)
            return -1;
        // Replaces both path and sticker, so getSticker afterwards returns this new instance.
        path = jfp;
        sticker = new SubtitleSticker();

        SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;
        // The text argument is stored as the sticker type; the displayed strings come only from
        // subtitleBean below, so a null bean leaves them unset.
        sticker.setType(text);
        if (subtitleBean != null) {
            sticker.setMaterialId(subtitleBean.getId());
        }
        subtitleSticker.setBitmap(tb);
        subtitleSticker.setView(view);
        // View and sticker are linked both ways: the sticker holds the view, and the view records
        // the sticker's index.
        view.setStickerId(subtitleSticker.getIndex());

        // The tag must be a String or null, since the cast throws otherwise. A null or empty tag
        // defaults to SUBTITLE, and a non-empty tag that matches neither SUBTITLE nor WORDART
        // leaves the edit type unset.
        String tag = (String) view.getTag();
        if (!TextUtils.isEmpty(tag)) {
            if (SubtitleEditTypeEnum.SUBTITLE.getName().equals(tag)) {
                subtitleSticker.setEditType(SubtitleEditTypeEnum.SUBTITLE.getName());
            } else if (SubtitleEditTypeEnum.WORDART.getName().equals(tag)) {
                subtitleSticker.setEditType(SubtitleEditTypeEnum.WORDART.getName());
            }
        } else {
            subtitleSticker.setEditType(SubtitleEditTypeEnum.SUBTITLE.getName());
        }
        subtitleSticker.setPath(jfp);
        if (subtitleBean != null) {
            // The template flag, all six text slots and jsonArtText are copied straight from the
            // bean, so null values there pass through unchanged.
            subtitleSticker.isTemplateSubtitle = subtitleBean.isTemplateSubtitle;
            jsonPath = subtitleBean.getJsonFilePath();
            String typefacePath = TextUtils.isEmpty(jsonPath) ? "" : jsonPath;
            subtitleSticker.setTextJsonPropertyPath(typefacePath);
            subtitleSticker.setText(subtitleBean.getText());
            subtitleSticker.setText2(subtitleBean.getText2());
            subtitleSticker.setText3(subtitleBean.getText3());
            subtitleSticker.setText4(subtitleBean.getText4());
            subtitleSticker.setText5(subtitleBean.getText5());
            subtitleSticker.setText6(subtitleBean.getText6());
            subtitleSticker.jsonArtText = subtitleBean.jsonArtText;
        }
        // Size comes from the view's json dimensions, not from the bitmap as in createSubtitle.
        subtitleSticker.setWidth(view.getJsonWidth());
        subtitleSticker.setHeight(view.getJsonHeight());
        subtitleSticker.setRange(start, end);
        // A zero scale counts as unset: tsize 0 gives 1.0, while 0.5 stays 0.5.
        subtitleSticker.setScaleFactor(tsize == 0 ? 1.0f : tsize);
        subtitleSticker.setTranslateX(xspan);
        subtitleSticker.setTranslateY(yspan);
        subtitleSticker.setRotateDeg(angel);
        subtitleSticker.setKind(kind);
        if (subtitleBean != null) {
            subtitleSticker.setPropertyIndex(String.valueOf(subtitleBean.getPropertyIndex()));
        }
        // An empty anim on the bean keeps whatever default the new sticker has.
        if (subtitleBean != null && !TextUtils.isEmpty(subtitleBean.anim)) {
            subtitleSticker.anim = subtitleBean.anim;
        }

        if (subtitleBean != null) {
            // Font id and typeface path are taken together, and only when the bean has a typeface
            // path.
            if (!TextUtils.isEmpty(subtitleBean.getFontTypefacePath())) {
                subtitleSticker.setFontId(subtitleBean.getFontid());
                subtitleSticker.setFontTypefacePath(subtitleBean.getFontTypefacePath());
            }

            if (!TextUtils.isEmpty(subtitleBean.getFontColor())) {
                subtitleSticker.setFontColor(subtitleBean.getFontColor());
                float fontAlph = subtitleBean.getFontAlpha();
                // Alpha outside 0..1 is ignored: 1.2 leaves the sticker's own alpha, while 0.6 is
                // applied. The same check guards the projection alpha below.
                if (fontAlph >= 0.0f && fontAlph <= 1.0f) {
                    subtitleSticker.setFontAlpha(fontAlph);
                }
            }

            float outline = subtitleBean.getFontOutlineSize();
            // A negative outline size skips both the outline size and the outline color.
            if (outline >= 0.0f) {
                subtitleSticker.setFontOutlineSize(outline);
                String outlineColor = subtitleBean.getFontOutlineColor();
                if (!TextUtils.isEmpty(outlineColor)) {
                    subtitleSticker.setFontOutlineColor(outlineColor);
                }
            }

            String fontProjectionColor = subtitleBean.getFontProjectionColor();
            // Every projection setting depends on a non-empty projection color; the X and Y
            // offsets are copied without a range check.
            if (!TextUtils.isEmpty(fontProjectionColor)) {
                subtitleSticker.setFontProjectionColor(fontProjectionColor);
                float fontAlph = subtitleBean.getFontProjectionAlpha();
                if (fontAlph >= 0.0f && fontAlph <= 1.0f) {
                    subtitleSticker.setFontProjectionAlpha(fontAlph);
                }
                float fontProjectionWidth = subtitleBean.getFontProjectionWidth();

                if (fontProjectionWidth >= 0.0f) {
                    subtitleSticker.setFontProjectionWidth(fontProjectionWidth);
                }

                float fontProjectionX = subtitleBean.getFontProjectionX();
                float fontProjectionY = subtitleBean.getFontProjectionY();

                subtitleSticker.setFontProjectionX(fontProjectionX);
                subtitleSticker.setFontProjectionY(fontProjectionY);
            }

        }
        // Only addSubtitleSticker reaches this call; addSubtitle builds the same sticker but keeps
        // it out of the controller.
        if(stickerAdd) {
            stickerController.addSticker(subtitleSticker, false);
        }

        // Both branches report the same object, since sticker and subtitleSticker are one
        // instance. modify chooses PREVIEW_CONFIRM_MODIFY over PREVIEW_CONFIRM, and nothing is
        // reported without a listener.
        if (modify) {
            if (listener != null) {
                listener.stickerModify(MaterialTypeEnum.SUBTITLE, sticker, MaterialCompoundStatus.PREVIEW_CONFIRM_MODIFY);
            }
        } else {
            if (listener != null) {
                Logger2.d("mtest", "stickerModify sticker index: " + subtitleSticker.getIndex());
                listener.stickerModify(MaterialTypeEnum.SUBTITLE, subtitleSticker, MaterialCompoundStatus.PREVIEW_CONFIRM);
            }
        }

        // The returned index is the same value stored on the view near the start.
        return subtitleSticker.getIndex();
    }

    /**
     * 删除贴纸
     */
    public void removeSticker() {
        // Only notifies the listener with DELETE; the sticker field and the controller are not
        // touched here, and without a listener the call does nothing.
        if (listener != null) {
            listener.stickerCurDelete(MaterialTypeEnum.SUBTITLE, MaterialCompoundStatus.DELETE);
        }

    }


    public void setListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setSubtitleBean(SubtitleBean subtitleBean) {
        this.subtitleBean = subtitleBean;
    }

    /**
     * Delegates with refreshView false.
     */
    public void addXunfeiSubtitles(ArrayList<XunFeiSubtitleBean> xfSubtitles, SubtitleView svView, MediaData mediaData) {
        addXunfeiSubtitles(xfSubtitles, svView, mediaData, false);
    }


    /**
     * Turns each bean into a WORDART XunfeiSubtitleSticker that copies its text, paths, range,
     * clip times and media id. The new index is written back into the bean's stickerId and, when
     * mediaData is given, added to its id list.
     */
    public void addXunfeiSubtitles(ArrayList<XunFeiSubtitleBean> xfSubtitles, SubtitleView svView, MediaData mediaData, boolean refreshView) {
        // Null or empty input, or a missing view, returns before any sticker is made.
        if (xfSubtitles == null || xfSubtitles.size() == 0 || svView == null)
            return;


        // Stickers are put into the map returned by getStickerMap rather than passed through
        // addSticker.
        Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
        // An insertion-ordered map, so the recovery tasks below are posted in the same order as
        // the input list.
        LinkedHashMap<Integer, BaseSticker> linkedHashMap = new LinkedHashMap<>();
        for (int i = 0; i < xfSubtitles.size(); i++) {
            XunFeiSubtitleBean xifeiSt = xfSubtitles.get(i);
            XunfeiSubtitleSticker subtitleSticker = new XunfeiSubtitleSticker();
            subtitleSticker.setEditType(SubtitleEditTypeEnum.WORDART.getName());
            subtitleSticker.setText(xifeiSt.getText());
            subtitleSticker.setTextJsonPropertyPath(xifeiSt.getJsonFilePath());
            subtitleSticker.setFontTypefacePath(xifeiSt.getFontTypefacePath());
            subtitleSticker.setRange(xifeiSt.getBeginTime(), xifeiSt.getEndTime());
            subtitleSticker.lStartTimeInClip = xifeiSt.lStartTimeInClip;
            subtitleSticker.lEndTimeInClip = xifeiSt.lEndTimeInClip;
            subtitleSticker.mStrMediaId = xifeiSt.strMediaId;
            // The invariant id starts equal to the sticker's own index.
            subtitleSticker.setInvariantId(subtitleSticker.getIndex());
            // Writing the index back lets callers match each bean to the sticker built for it.
            xifeiSt.stickerId = subtitleSticker.getIndex();
            stickerMap.put(subtitleSticker.getIndex(), subtitleSticker);
            linkedHashMap.put(subtitleSticker.getIndex(), subtitleSticker);
            if (mediaData != null)
                mediaData.mlstXunfeiSubtilteIds.add(subtitleSticker.getIndex());

        }

        // One StickerRecoverTask is posted per sticker, and RecoverDoneTask is posted last with
        // the whole map.
        Set<Integer> keys = linkedHashMap.keySet();
        for (final Integer key : keys) {
            TaskPoster.post(new StickerRecoverTask(this, linkedHashMap, key, svView));
        }

        TaskPoster.post(new RecoverDoneTask(this, linkedHashMap));
    }

    public void addXunfeiRecordSubtitles(ArrayList<XunFeiSubtitleBean> xfSubtitles, SubtitleView svView, XfSubtitleTransfer subtitleTransfer) {
        addXunfeiRecordSubtitles(xfSubtitles, svView, subtitleTransfer, false);
    }

    /**
     * Works like addXunfeiSubtitles, but also copies xfType and logs each range. The new indexes
     * go into subtitleTransfer.stickerIds instead of MediaData, and a StickerViewRecoverTask is
     * posted per sticker.
     */
    public void addXunfeiRecordSubtitles(ArrayList<XunFeiSubtitleBean> xfSubtitles, SubtitleView svLayout, XfSubtitleTransfer subtitleTransfer, boolean refreshView) {
        if (xfSubtitles == null || xfSubtitles.size() == 0 || svLayout == null)
            return;
        // Starts from the transfer's existing list, so new indexes are appended after earlier
        // ones.
        List<Integer> stickerIds = null;
        if (subtitleTransfer != null)
            stickerIds = subtitleTransfer.stickerIds;
        Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
        LinkedHashMap<Integer, BaseSticker> linkedHashMap = new LinkedHashMap<>();
        for (int i = 0; i < xfSubtitles.size(); i++) {
            XunFeiSubtitleBean xifeiSt = xfSubtitles.get(i);
            XunfeiSubtitleSticker subtitleSticker = new XunfeiSubtitleSticker();
            subtitleSticker.setEditType(SubtitleEditTypeEnum.WORDART.getName());
            subtitleSticker.setText(xifeiSt.getText());
            subtitleSticker.setTextJsonPropertyPath(xifeiSt.getJsonFilePath());
            subtitleSticker.setFontTypefacePath(xifeiSt.getFontTypefacePath());
            subtitleSticker.setRange(xifeiSt.getBeginTime(), xifeiSt.getEndTime());
            Logger2.i("mtest", " sticker begin: " + xifeiSt.getBeginTime() + "  end: " + xifeiSt.getEndTime());
            subtitleSticker.lStartTimeInClip = xifeiSt.lStartTimeInClip;
            subtitleSticker.lEndTimeInClip = xifeiSt.lEndTimeInClip;
            subtitleSticker.mStrMediaId = xifeiSt.strMediaId;
            subtitleSticker.setInvariantId(subtitleSticker.getIndex());
            subtitleSticker.xfType = xifeiSt.xfType;
            xifeiSt.stickerId = subtitleSticker.getIndex();
            stickerMap.put(subtitleSticker.getIndex(), subtitleSticker);
            linkedHashMap.put(subtitleSticker.getIndex(), subtitleSticker);
            if (subtitleTransfer != null) {
                // If the transfer has no list yet, one is created and attached on the first
                // sticker, and later iterations reuse it.
                if (stickerIds == null) {
                    stickerIds = new ArrayList<>();
                    subtitleTransfer.stickerIds = stickerIds;
                }
                stickerIds.add(subtitleSticker.getIndex());
            }
        }

        Set<Integer> keys = linkedHashMap.keySet();
        for (final Integer key : keys) {
            TaskPoster.post(new StickerViewRecoverTask(this, linkedHashMap, key, svLayout));
        }

        TaskPoster.post(new RecoverDoneTask(this, linkedHashMap));
    }

    /**
     * A null view or sticker, an empty anim or "none" returns with the sticker unchanged.
     */
    public static void applyAnimation(SubtitleView subtitleView, SubtitleSticker subtitleSticker, String anim) {
        if (subtitleView == null || subtitleSticker == null) return;
        if (TextUtils.isEmpty(anim) || anim.equals("none")) {
            return;
        }
        // Locale.US fixes the decimal point, so 0.8f formats as "0.8", giving "0.8s" with the
        // unit, whatever the device locale.
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数点一位（后面会加个s单位）
        float clip_anmia_time = 0.8f;
        String clip_anmia_time_str = df.format(clip_anmia_time) + "s";
        // Each animation uses 20 frames over 0.8; the view calls receive 0.8 * 1000 = 800 as their
        // duration.
        int clip_anmia_frame = (int) 20f;

        // These three fields are set for any non-empty name other than none, even one that matches
        // no branch below; such a name leaves the type fields unchanged and starts no animation.
        subtitleSticker.clip_anmia_time_str = clip_anmia_time_str;
        subtitleSticker.clip_anmia_frame = clip_anmia_frame;
        subtitleSticker.clip_anmia_time = clip_anmia_time;

        // Type codes are fade 1, slide 2, pop 3, spin 4 and fadein_zoomin 5. Slide, pop and
        // fadein_zoomin set clip_move_scale_have, and only spin sets a rotate frame, of 90.
        if (anim.equals("fade")) {//字幕淡入
            subtitleSticker.clip_anmia_time_type = 1;
            subtitleSticker.clip_move_scale_have = false;
            subtitleSticker.clip_anmia_alpha_frame = clip_anmia_frame;
            subtitleSticker.clip_anmia_rotate_frame = 0;
            subtitleView.startFadeAnim(clip_anmia_time * 1000);
        } else if (anim.equals("slide")) {//字幕滑入
            subtitleSticker.clip_anmia_time_type = 2;
            subtitleSticker.clip_move_scale_have = true;
            subtitleSticker.clip_anmia_alpha_frame = clip_anmia_frame;
            subtitleSticker.clip_anmia_rotate_frame = 0;
            subtitleView.startSlideAnim(clip_anmia_time * 1000);
        } else if (anim.equals("pop")) {//字幕弹出
            subtitleSticker.clip_anmia_time_type = 3;
            subtitleSticker.clip_move_scale_have = true;
            subtitleSticker.clip_anmia_alpha_frame = clip_anmia_frame;
            subtitleSticker.clip_anmia_rotate_frame = 0;
            subtitleView.startPopAnim(clip_anmia_time * 1000);
        } else if (anim.equals("spin")) {//字幕旋转
            subtitleSticker.clip_anmia_time_type = 4;
            subtitleSticker.clip_move_scale_have = false;
            subtitleSticker.clip_anmia_alpha_frame = clip_anmia_frame;
            subtitleSticker.clip_anmia_rotate_frame = 90;
            subtitleView.startSpinAnim(clip_anmia_time * 1000);
        } else if (anim.equals("fadein_zoomin")) {//字幕放大
            subtitleSticker.clip_anmia_time_type = 5;
            subtitleSticker.clip_move_scale_have = true;
            subtitleSticker.clip_anmia_alpha_frame = clip_anmia_frame;
            subtitleSticker.clip_anmia_rotate_frame = 0;
            subtitleView.startFadeInZoomInAnim(clip_anmia_time * 1000);
        }
    }

}
