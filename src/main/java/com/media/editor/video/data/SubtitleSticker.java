/*
 * Models one subtitle or word-art sticker in the video editor: it holds up to six text lines plus
 * font, outline, shadow and background styling, writes them to and reads them from a JSONObject,
 * and rebuilds its on-screen view. A stored sticker is restored by parseJSON and then createView,
 * because createView picks its branch from the subtitleEditType that parseJSON fills in.
 * createView packs the fields into a SubtitleBean and hands it to the ViewSizeHelper with this
 * sticker as the callback. When a view arrives, subtitleTVSuccess stores it with its bitmap and
 * posts a StickerEvent. copy and clone give a new sticker with the same text and style but no view
 * and no bitmap.
 */
package com.media.editor.video.data;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.listener.SubtitleEditCallback;
import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.material.helper.ViewSizeHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.video.template.draft.DraftTemplateExportData;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;

import common.event.EventBusHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字幕sticker
 */
public class SubtitleSticker extends BaseSticker implements SubtitleEditCallback {

    private final String TAG = "SubtitleSticker";

    public String anim;
    /**
     * First text line, and the only one the word-art branch of createView puts into its bean; the
     * static subtitle branch passes this and text2 to text6.
     */
    private String text;//字幕文字
    /**
     * text2 to text6 are used only by the static subtitle branch of createView; parseJSON turns
     * each missing key into an empty string.
     */
    private String text2;//字幕文字
    private String text3;//字幕文字
    private String text4;//字幕文字
    private String text5;//字幕文字
    private String text6;//字幕文字
    private String propertyIndex;
    /**
     * Selects the branch in createView: it must equal the name of SubtitleEditTypeEnum.WORDART or
     * SUBTITLE, otherwise no view is built at all.
     */
    private String subtitleEditType;//字幕类型 一般字幕 艺术字
    private String fontTypefacePath;//字体路径
    private boolean fontTypefaceVip;//是否是vip字体
    private String fontColor;//字体颜色
    /**
     * -1 marks an unset value: buildJSON resets the field to -1 when put rejects it (a NaN or
     * infinite float), and parseJSON falls back to -1 when the key is missing or not numeric.
     */
    private float fontAlpha = -1;//字体透明度
    private String fontId;//字体ID
    /**
     * Uses the same -1 marker and the same fallbacks in buildJSON and parseJSON as fontAlpha.
     */
    private float fontOutlineSize = -1;//字体描边宽度
    private String fontOutlineColor = "";//字体描边颜色
    private float fontOutlineX;//描边X坐标偏移量
    private float fontOutlineY;//描边Y坐标偏移量
    /**
     * fontProjectionAlpha and fontProjectionWidth below use the same -1 marker and fallbacks as
     * fontAlpha.
     */
    private float fontProjectionAlpha = -1;//字体投影透明度
    private float fontProjectionWidth = -1;//字体投影边界
    private String fontProjectionColor = "";//字体投影颜色
    private float fontProjectionX = 0;//投影X坐标偏移值
    private float fontProjectionY = 0;//投影Y坐标偏移值
    private boolean isIndependent;
    /**
     * Set only through setView, which subtitleTVSuccess calls with the helper's view;
     * buildDraftTemplate_subtitle_size reads it only when it is a BaseSubtitleRelativeView.
     */
    private View view;//字幕布局
    /**
     * Index of the sticker this one was copied from, set in copy; a new or parsed sticker keeps 0.
     */
    private int parentIndex;
    public String jsonArtText;
    /**
     * Starts at -1, but parseJSON falls back to 0 when the key is missing, so a parsed sticker
     * holds -1 only if -1 was stored.
     */
    public int lines = -1;
    public String position;
    /**
     * When their keys are missing, parseJSON sets backgroundColor to "none" and backgroundAlpha to
     * 255, not to these initial values of "" and 1.
     */
    public String backgroundColor = "";
    public float backgroundAlpha = 1;
    public int backgroundRadius;
    public int faceTitleMaxSize = -1;
    public int nScaleByScreen = 0;
    public boolean needExport = true;
    public boolean isTemplateSubtitle = false;//是不是模板文件的字幕

    public SubtitleSticker() {
        super();
        // getClass().getName() yields the runtime class, so a subclass gets its own name here.
        this.type = getClass().getName();
        subtitleTextViewHelper = new SubtitleStickerHelper();
        // Both helpers get this sticker as their listener, so the view-ready callbacks below land
        // on this object.
        subtitleTextViewHelper.setListener(this);
        multiSubtitleTextViewHelper = new ViewSizeHelper();
        multiSubtitleTextViewHelper.setListener(this);
        // curSticker is assigned only here, so it always refers to this sticker; subtitleTVSuccess
        // and createView reach the sticker through it.
        curSticker = this;
    }

    /**
     * 统计字幕文字的平均大小并打印日志
     */
    public void buildDraftTemplate_subtitle_size(JSONObject object, DraftTemplateExportData data) {
        // Adds up getTextSize of each BaseSubtitleTextView child and divides by their count, e.g.
        // two children of 40 and 60 give an average of 50; any exception is only printed.
        try {
            if (view instanceof BaseSubtitleRelativeView) {
                BaseSubtitleTextView nBaseSubtitleTextView;
                BaseSubtitleRelativeView baseSubtitleRelativeView = (BaseSubtitleRelativeView) view;
                int nTVCount = 0;
                float nUnitSize = 0;
                // Starts at child 1, so child 0 is never counted even if it is a text view.
                for (int i = 1; i < baseSubtitleRelativeView.getChildCount(); i++) {
                    View nSubView = baseSubtitleRelativeView.getChildAt(i);
                    if (nSubView instanceof BaseSubtitleTextView) {
                        nTVCount++;
                        nBaseSubtitleTextView = (BaseSubtitleTextView) nSubView;
                        nUnitSize += nBaseSubtitleTextView.getTextSize();
                        Logger2.i("-211215p-SubtitleSticker-buildDraftTemplate_subtitle_size-i->" + i + "-" +
                                "nBaseSubtitleTextView.getTextSize()->" + nBaseSubtitleTextView.getTextSize());
                    }
                }
                // With no text view children this is 0f divided by 0, which float arithmetic turns
                // into NaN rather than throwing.
                nUnitSize /= nTVCount;
                // Logs the average and its ratio to the surface view height, e.g. 50 over a height
                // of 1000 logs 0.05.
                Logger2.i("-211215p-SubtitleSticker-buildDraftTemplate_subtitle_size-unitTextSize->" + nUnitSize +
                        "-unitTextSizePerHeight->" + (nUnitSize / TemplateFromDraftHelper.height_surfaceView));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int buildJSON(JSONObject jo) {
        // Base fields go in first. The return value depends only on the put of text just below;
        // every later put has its own try and only prints its failure.
        super.buildJSON(jo);
        int nRet;
        try {
            // Android's org.json drops a key whose value is null, so a null text is absent from
            // the output and parseJSON reads it back as an empty string.
            jo.put("text", text);
            nRet = 1;
        } catch (JSONException e) {
            nRet = 0;
            e.printStackTrace();
        }

        // Each key sits in its own try, so one rejected value does not stop the remaining keys
        // from being written.
        try {
            jo.put("subtitleEditType", subtitleEditType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jo.put("fontTypefacePath", fontTypefacePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jo.put("fontColor", fontColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // When put rejects the number, the key stays out of jo and the field itself is reset
            // to -1, so the sticker no longer holds the value that could not be stored.
            jo.put("fontAlpha", fontAlpha);
        } catch (JSONException e) {
            e.printStackTrace();
            fontAlpha = -1;
        }

        try {
            jo.put("fontOutlineSize", fontOutlineSize);
        } catch (JSONException e) {
            e.printStackTrace();
            fontOutlineSize = -1;
        }

        try {
            jo.put("fontOutlineColor", fontOutlineColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jo.put("fontOutlineX", fontOutlineX);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jo.put("fontOutlineY", fontOutlineY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jo.put("fontProjectionAlpha", fontProjectionAlpha);
        } catch (JSONException e) {
            e.printStackTrace();
            fontProjectionAlpha = -1;
        }

        try {
            jo.put("fontProjectionWidth", fontProjectionWidth);
        } catch (JSONException e) {
            e.printStackTrace();
            fontProjectionWidth = -1;
        }

        try {
            jo.put("fontProjectionColor", fontProjectionColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jo.put("fontProjectionX", fontProjectionX);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jo.put("fontProjectionY", fontProjectionY);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jo.put("isIndependent", isIndependent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Writes text again under the same key, which replaces the value put at the top with
            // the same string.
            jo.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jo.put("fontId", fontId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jo.put("text2", text2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jo.put("text3", text3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jo.put("text4", text4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jo.put("text5", text5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jo.put("text6", text6);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jo.put("fontTypefaceVip", fontTypefaceVip);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jo.put("lines", lines);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jo.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jo.put("backgroundAlpha", backgroundAlpha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jo.put("backgroundRadius", backgroundRadius);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jo.put("backgroundColor", backgroundColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jo.put("isTemplateSubtitle", isTemplateSubtitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 1 means text was stored and 0 means that first put failed; failures of the other keys do
        // not change it.
        return nRet;
    }

    /**
     * Builds a new sticker, which gets its own helpers and curSticker from the constructor, copies
     * base fields with copyTo and the text and style fields below; the view is not carried over
     * and the bitmap is cleared, so the copy has neither until subtitleTVSuccess stores them for
     * it.
     */
    public BaseSticker copy() {
        SubtitleSticker sticker = new SubtitleSticker();
        super.copyTo(sticker);
        // Records the source sticker's index, which the copy then reports through getParentIndex.
        sticker.parentIndex = getIndex();
        sticker.setBitmap(null);
        sticker.fontTypefacePath = fontTypefacePath;
        sticker.fontColor = fontColor;
        sticker.fontAlpha = fontAlpha;
        sticker.fontId = fontId;
        sticker.fontOutlineSize = fontOutlineSize;
        sticker.fontOutlineColor = fontOutlineColor;
        sticker.fontOutlineX = fontOutlineX;
        sticker.fontOutlineY = fontOutlineY;
        sticker.fontProjectionAlpha = fontProjectionAlpha;
        sticker.fontProjectionWidth = fontProjectionWidth;
        sticker.fontProjectionColor = fontProjectionColor;
        sticker.fontProjectionX = fontProjectionX;
        sticker.fontProjectionY = fontProjectionY;
        sticker.isIndependent = isIndependent;
        sticker.subtitleEditType = subtitleEditType;
        sticker.text = text;
        sticker.text2 = text2;
        sticker.text3 = text3;
        sticker.text4 = text4;
        sticker.text5 = text5;
        sticker.text6 = text6;
        sticker.propertyIndex = propertyIndex;
        sticker.anim = anim;
        sticker.fontTypefaceVip = fontTypefaceVip;
        sticker.lines = lines;
        sticker.position = position;
        sticker.backgroundAlpha = backgroundAlpha;
        sticker.backgroundColor = backgroundColor;
        sticker.backgroundRadius = backgroundRadius;
        sticker.isTemplateSubtitle = isTemplateSubtitle;
        return sticker;
    }

    public void createView() {
        // Uses true for isTemplateDef, which createView passes on as the bean's recover flag.
        createView(true);
    }

    public String getEditType() {
        // Never returns null, so callers can compare the result with equals directly.
        return subtitleEditType == null ? "" : subtitleEditType;
    }

    public float getFontAlpha() {
        return fontAlpha;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getFontId() {
        return fontId;
    }

    public String getFontOutlineColor() {
        return fontOutlineColor;
    }

    public float getFontOutlineSize() {
        return fontOutlineSize;
    }

    public float getFontOutlineX() {
        return fontOutlineX;
    }

    public float getFontOutlineY() {
        return fontOutlineY;
    }

    public float getFontProjectionAlpha() {
        return fontProjectionAlpha;
    }

    public String getFontProjectionColor() {
        return fontProjectionColor;
    }

    public float getFontProjectionWidth() {
        return fontProjectionWidth;
    }

    public float getFontProjectionX() {
        return fontProjectionX;
    }

    public float getFontProjectionY() {
        return fontProjectionY;
    }

    public String getFontTypefacePath() {
        return fontTypefacePath;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public String getPropertyIndex() {
        return propertyIndex;
    }

    @Override
    public String getText() {
        return text;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public String getText4() {
        return text4;
    }

    public String getText5() {
        return text5;
    }

    public String getText6() {
        return text6;
    }

    public View getView() {
        return view;
    }

    public boolean isFontTypefaceVip() {
        return fontTypefaceVip;
    }

    public boolean isIndependent() {
        return isIndependent;
    }

    public boolean isTemplateSubtitle() {
        return isTemplateSubtitle;
    }

    /**
     * Factory for the bean used by the word-art branch of createView; a subclass can override it,
     * while the static subtitle branch always builds a plain SubtitleBean.
     */
    public SubtitleBean makeSubtitleBean() {
        return new SubtitleBean();
    }

    @Override
    public int parseJSON(JSONObject json) {
        // Base fields are restored first. Each key then has its own try with a fixed fallback, so
        // a missing or mistyped key yields a default instead of aborting the parse.
        super.parseJSON(json);
        try {
            try {
                text = json.getString("text");
            } catch (Exception e) {
                text = "";
            }
            try {
                subtitleEditType = json.getString("subtitleEditType");
            } catch (Exception e) {
                subtitleEditType = "";
            }
            try {
                fontTypefacePath = json.getString("fontTypefacePath");
            } catch (Exception e) {
                fontTypefacePath = "";
            }
            try {
                fontColor = json.getString("fontColor");
            } catch (Exception e) {
                fontColor = "";
            }
            try {
                fontId = json.getString("fontId");
            } catch (Exception e) {
                fontId = "";
            }

            try {
                // org.json getString also turns a stored number into text, so 0.5 comes back as
                // "0.5" and parseFloat gives 0.5; a missing key or non-numeric text gives -1.
                fontAlpha = Float.parseFloat(json.getString("fontAlpha"));
            } catch (Exception e) {
                fontAlpha = -1;
            }

            try {
                // Float fields are read with getDouble so fractional values survive.
                fontOutlineSize = (float) json.getDouble("fontOutlineSize");
            } catch (Exception e) {
                fontOutlineSize = -1;
            }
            try {
                fontOutlineColor = json.getString("fontOutlineColor");
            } catch (Exception e) {
                fontOutlineColor = "";
            }
            try {
                fontOutlineX = (float) json.getDouble("fontOutlineX");
            } catch (Exception e) {
                fontOutlineX = 0;
            }
            try {
                fontOutlineY = (float) json.getDouble("fontOutlineY");
            } catch (Exception e) {
                fontOutlineY = 0;
            }
            try {
                fontProjectionAlpha = Float.parseFloat(json.getString("fontProjectionAlpha"));
            } catch (Exception e) {
                fontProjectionAlpha = -1;
            }
            try {
                fontProjectionWidth = (float) json.getDouble("fontProjectionWidth");
            } catch (Exception e) {
                fontProjectionWidth = -1;
            }
            try {
                fontProjectionColor = json.getString("fontProjectionColor");
            } catch (Exception e) {
                fontProjectionColor = "";
            }
            try {
                fontProjectionX = (float) json.getDouble("fontProjectionX");
            } catch (Exception e) {
                fontProjectionX = 0;
            }
            try {
                fontProjectionY = (float) json.getDouble("fontProjectionY");
            } catch (Exception e) {
                fontProjectionY = 0;
            }

            try {
                // getBoolean also accepts the strings "true" and "false" in any letter case;
                // anything else falls back to false.
                isIndependent = json.getBoolean("isIndependent");
            } catch (Exception e) {
                isIndependent = false;
            }
            try {
                // Reads text a second time with the same fallback, matching the second put of text
                // in buildJSON.
                text = json.getString("text");
            } catch (Exception e) {
                text = "";
            }
            try {
                text2 = json.getString("text2");
            } catch (Exception e) {
                text2 = "";
            }
            try {
                text3 = json.getString("text3");
            } catch (Exception e) {
                text3 = "";
            }
            try {
                text4 = json.getString("text4");
            } catch (Exception e) {
                text4 = "";
            }
            try {
                text5 = json.getString("text5");
            } catch (Exception e) {
                text5 = "";
            }
            try {
                text6 = json.getString("text6");
            } catch (Exception e) {
                text6 = "";
            }
            try {
                fontTypefaceVip = json.getBoolean("fontTypefaceVip");
            } catch (Exception e) {
                fontTypefaceVip = false;
            }
            try {
                // getInt truncates a stored double, so 2.7 reads as 2; a missing key gives 0, not
                // the field's initial -1.
                lines = json.getInt("lines");
            } catch (Exception e) {
                lines = 0;
            }
            try {
                position = json.getString("position");
            } catch (Exception e) {
                position = "";
            }
            try {
                backgroundRadius = json.getInt("backgroundRadius");
            } catch (Exception e) {
                backgroundRadius = 0;
            }
            try {
                isTemplateSubtitle = json.getBoolean("isTemplateSubtitle");
            } catch (Exception e) {
                isTemplateSubtitle = false;
            }
            try {
                backgroundColor = json.getString("backgroundColor");
            } catch (Exception e) {
                backgroundColor = "none";
            }
            try {
                backgroundAlpha = (float) json.getDouble("backgroundAlpha");
            } catch (Exception e) {
                backgroundAlpha = 255;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setEditType(String name) {
        this.subtitleEditType = name;
    }

    public void setFontAlpha(float s) {
        this.fontAlpha = s;
    }

    public void setFontColor(String color) {
        this.fontColor = color;
    }

    public void setFontId(String id) {
        this.fontId = id;
    }

    public void setFontOutlineColor(String color) {
        this.fontOutlineColor = color;
    }

    public void setFontOutlineSize(float s) {
        this.fontOutlineSize = s;
    }

    public void setFontOutlineX(float fontOutlineX) {
        this.fontOutlineX = fontOutlineX;
    }

    public void setFontOutlineY(int fontOutlineY) {
        this.fontOutlineY = fontOutlineY;
    }

    public void setFontProjectionAlpha(float s) {
        this.fontProjectionAlpha = s;
    }

    public void setFontProjectionColor(String color) {
        this.fontProjectionColor = color;
    }

    public void setFontProjectionWidth(float s) {
        this.fontProjectionWidth = s;
    }

    public void setFontProjectionX(float fontProjectionX) {
        this.fontProjectionX = fontProjectionX;
    }

    public void setFontProjectionY(float fontProjectionY) {
        this.fontProjectionY = fontProjectionY;
    }

    public void setFontTypefacePath(String name) {
        this.fontTypefacePath = name;
    }

    public void setFontTypefaceVip(boolean fontTypefaceVip) {
        this.fontTypefaceVip = fontTypefaceVip;
    }

    public void setIndependent(boolean independent) {
        isIndependent = independent;
    }

    public void setPropertyIndex(String propertyIndex) {
        this.propertyIndex = propertyIndex;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public SubtitleSticker setTemplateSubtitle(boolean templateSubtitle) {
        isTemplateSubtitle = templateSubtitle;
        return this;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    public void setText5(String text5) {
        this.text5 = text5;
    }

    public void setText6(String text6) {
        this.text6 = text6;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Receives the finished view: it stores the view and bitmap on curSticker before the null
     * check, so a null view still replaces any earlier view. Only a non-null view is tagged with
     * the sticker index and announced as a SUBTITLE StickerEvent.
     */
    @Override
    public void subtitleTVSuccess(String uniqueID, String tvName, Bitmap bmp, float nFrameImgRate,
                                  BaseSubtitleRelativeView view, SubtitleBean bean) {
        //视图创建完毕,外部通信
        curSticker.setView(view);
        curSticker.setBitmap(bmp);
        if (view == null) {
            return;
        }
        // The view carries the sticker index before the event goes out, so any receiver already
        // finds the two linked.
        view.setStickerId(curSticker.getIndex());
        EventbusEvents.StickerEvent event = new EventbusEvents.StickerEvent();
        event.sticker = curSticker;
        event.type = MaterialTypeEnum.SUBTITLE;
        // Posted only after view and bitmap are stored, so receivers can read both from
        // event.sticker.
        EventBusHelper.post(event);
    }

    @Override
    public void subtitleTVFail(String errMsg) {
    }

    /**
     * subtitleTextViewHelper is given this sticker as listener in the constructor, but createView
     * builds views only through multiSubtitleTextViewHelper.
     */
    private SubtitleStickerHelper subtitleTextViewHelper;
    private ViewSizeHelper multiSubtitleTextViewHelper;
    private SubtitleSticker curSticker;

    @Override
    public BaseSticker clone() {
        // Delegates to copy, so a subclass that overrides copy also changes what clone returns.
        return copy();
    }

    /**
     * An empty or unknown subtitleEditType builds nothing. Word art needs its text JSON property
     * file on disk and gets the full font, outline, shadow and background style; a plain subtitle
     * gets the background image path, the JSON path and all six text lines but no colour, outline
     * or shadow fields. Both branches hand the bean to multiSubtitleTextViewHelper with this
     * sticker as the callback.
     */
    public void createView(boolean isTemplateDef) {
        if (TextUtils.isEmpty(subtitleEditType)) {
            return;
        }
        if (SubtitleEditTypeEnum.WORDART.getName().equals(subtitleEditType)) {
            // 艺术字动态贴纸
            //艺术字类型的恢复 需要json文件存在
            String jsonPath = curSticker.getTextJsonPropertyPath();
            //jsonPath 不存在则内容恢复失败 不用创建view
            if (TextUtils.isEmpty(jsonPath) || !new File(jsonPath).exists()) {
                Logger2.i(TAG, "字幕恢复失败 jsonPath is null or not exist");
                return;
            }
            SubtitleBean subtitleBean = makeSubtitleBean();
            subtitleBean.setJsonFilePath(jsonPath);
            subtitleBean.setFontTypefacePath(fontTypefacePath);
            subtitleBean.setFontColor(fontColor);
            subtitleBean.setFontAlpha(fontAlpha);
            subtitleBean.setFontid(fontId);
            subtitleBean.setFontOutlineSize(fontOutlineSize);
            subtitleBean.setFontOutlineColor(fontOutlineColor);
            subtitleBean.setFontOutlineX(fontOutlineX);
            subtitleBean.setFontOutlineY(fontOutlineY);
            subtitleBean.setFontProjectionAlpha(fontProjectionAlpha);
            subtitleBean.setFontProjectionWidth(fontProjectionWidth);
            subtitleBean.setFontProjectionColor(fontProjectionColor);
            subtitleBean.setFontProjectionX(fontProjectionX);
            subtitleBean.setFontProjectionY(fontProjectionY);
            subtitleBean.backgroundColor = backgroundColor;
            subtitleBean.backgroundAlpha = backgroundAlpha;
            subtitleBean.backgroundRadius = backgroundRadius;
            subtitleBean.isTemplateSubtitle = isTemplateSubtitle;
            subtitleBean.setIndependent(isIndependent);
            subtitleBean.setText(text);
            // The sticker id travels as text, so index 3 becomes "3".
            subtitleBean.setStickerId(getIndex() + "");
            // isTemplateDef becomes the bean's recover flag; createView() with no argument passes
            // true.
            subtitleBean.setRecover(isTemplateDef);
            subtitleBean.setFontTypefaceVip(fontTypefaceVip);
            subtitleBean.lines = lines;
            multiSubtitleTextViewHelper.createSubtitleView(MediaApplication.getAppContext(),
                    subtitleBean, this);
        } else if (SubtitleEditTypeEnum.SUBTITLE.getName().equals(subtitleEditType)) {
            //静态字幕
            SubtitleBean subtitleBean = new SubtitleBean();
            subtitleBean.setStickerId(getIndex() + "");
            subtitleBean.setFontTypefacePath(fontTypefacePath);
            subtitleBean.setFontid(fontId);
            // The JSON path is passed on without the existence check used for word art.
            subtitleBean.setBgFilePath(getPath());
            subtitleBean.setJsonFilePath(getTextJsonPropertyPath());
            subtitleBean.setText(text);
            subtitleBean.setText2(text2);
            subtitleBean.setText3(text3);
            subtitleBean.setText4(text4);
            subtitleBean.setText5(text5);
            subtitleBean.setText6(text6);
            subtitleBean.setRecover(isTemplateDef);
            subtitleBean.setFontTypefaceVip(fontTypefaceVip);
            subtitleBean.isTemplateSubtitle = isTemplateSubtitle;
            multiSubtitleTextViewHelper.createSubtitleView(MediaApplication.getAppContext(), subtitleBean, this);
        }
    }

}
