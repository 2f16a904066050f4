/*
 * Hosts subtitle sticker views over the player as BaseChildView wrappers, kept in childViews under
 * each sticker's index, with currentIndex naming the wrapper being edited. showPreview replaces
 * whatever is shown with a wrapper for a new sticker. applySubtitle writes text into the current
 * wrapper's text views, sizes them to the screen width less their offsets, and posts a ThumbEvent
 * through EventBusHelper. onMessageEvent, subscribed only while the view is attached, resizes the
 * matching wrapper for each ThumbEvent. When recording, applySubtitle also gives the sticker a
 * save path and registers a layout listener with the caller's callback. The static
 * CaptureHeightListener is shared by every instance.
 */
package com.media.editor.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.WordartViewHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.BitmapUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

/**
 * AI字幕的UI绘制
 */
public class RecordSubtitleView extends FrameLayout {


    private final String logTag = "SubtitleView";

    /**
     * Refreshed from PlayerLayoutControler's surface size in refreshChildBitmaps; otherwise set
     * only through the setters.
     */
    private int parentWidth;
    private int parentHeight;
    /**
     * Maps a sticker index to its wrapper; LinkedHashMap keeps insertion order, so
     * refreshChildBitmaps visits wrappers in the order they were added.
     */
    private LinkedHashMap<Integer, BaseChildView> childViews;
    private Context context;

    /**
     * Static, so setNotifyCaptureHeightListener affects every instance and the last listener set
     * wins.
     */
    static CaptureHeightListener captureHeightListener;

    private int padding;
    public float viewScale;

    public RecordSubtitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        // Runs from the constructor, so childViews exists as soon as the view does.
        padding = Tools.dp2px(this.getContext(), 28.0f);
        this.context = context;
        childViews = new LinkedHashMap<>();
    }

    public static void setNotifyCaptureHeightListener(CaptureHeightListener cbListener) {
        captureHeightListener = cbListener;
    }

    /**
     * 更新指定位置的字幕的界面
     */
    public void refreshSticker(BaseSticker baseSticker) {
        if (childViews == null) {
            return;
        }
        // The sticker's index is the childViews key; a sticker with no wrapper under that key is
        // ignored, not added.
        int index = baseSticker.getIndex();
        if (childViews.containsKey(index)) {
            BaseChildView childView = childViews.get(index);
            SubtitleSticker sticker = (SubtitleSticker) baseSticker;
            if (sticker.getView().getParent() == null) {//view没有父级时才添加
                childView.setView(sticker.getView());
            }
            // stickerID is updated even when the sticker view already had a parent and was not
            // re-added.
            childView.stickerID = index;
        }
    }

    /**
     * 更新所有贴图的位图信息
     */
    public void refreshChildBitmaps() {
        // The surface size is read again on every call.
        parentWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        parentHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        Logger2.i(logTag, " parentWidth: " + parentWidth + " parentHeight: " + parentHeight, new Object[0]);
        for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
            BaseChildView baseChildView = entry.getValue();
            if (baseChildView == null) {
                continue;
            }
            // Recaptures each wrapper's container; when a capture fails, the previous bitmap is
            // kept (see updateBitmap).
            updateBitmap(baseChildView);
            if (baseChildView != null && baseChildView.bitmap != null) {
                baseChildView.bitmap.isRecycled();
            }
        }
    }

    public BaseChildView getCurImageView() {
        // removeChildView sets -1. The initial 0 also yields null until a wrapper is stored under
        // key 0.
        if (currentIndex == -1) {
            return null;
        }
        BaseChildView result = null;
        if (childViews != null && childViews.size() != 0) {
            result = childViews.get(currentIndex);
        }
        if (result == null) {
            return null;
        }
        return result;
    }

    public String getSavePath() {
        // The name is the elapsed-realtime milliseconds: a value of 123456 gives
        // .../cache/ai_sticker/123456.png under the app's folder in external storage. Two calls in
        // the same millisecond return the same path, and no directory is created here.
        String path = "" + SystemClock.elapsedRealtime();//id
        String content = "ai_sticker" + File.separator + path + ".png";
        String savePath = Environment.getExternalStorageDirectory() + "/Android/data/" + MediaApplication.getAppContext().getPackageName() + "/cache/" + content;//保存路径
        return savePath;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events reach this view only between attach and detach, so a detached view misses both
        // StickerEvents and ThumbEvents.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBaseStickerRecover(EventbusEvents.StickerEvent event) {
        // Filters to SUBTITLE, so refreshSticker's cast to SubtitleSticker holds.
        if (event != null && event.sticker != null && event.type == MaterialTypeEnum.SUBTITLE) {
            BaseSticker sticker = event.sticker;
            refreshSticker(sticker);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusEvents.ThumbEvent event) {
        if (event == null) {
            return;
        }
        // Falls back to the current wrapper when no wrapper exists under the event's index; when
        // neither exists, the event is dropped.
        BaseChildView baseChildView = childViews.get(event.index);
        if (baseChildView == null){
            baseChildView = childViews.get(currentIndex);
        }
        if(baseChildView == null) {
            return;
        }
        // The event's bitmap replaces the stored one even when it is null. A non-positive width or
        // height leaves that dimension unchanged in resizeChildView.
        baseChildView.bitmap = event.bitmap;
        resizeChildView(baseChildView, event.width, event.height);
    }

    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
    }

    public void setParentWidth(int parentWidth) {
        this.parentWidth = parentWidth;
    }

    /**
     * Keyed by the sticker's own index; on success the new wrapper becomes current.
     */
    public void addSticker(BaseSticker sticker) {
        int index = sticker.getIndex();
        addChildView(sticker, index);
    }

    private void addStickerWithBitmap(BaseSticker sticker, int itemKey, Bitmap bitmap) {
        addChildView(sticker, itemKey);//item key为 text Sticker的index
    }

    /**
     * 替换当前的view
     */
    private void replaceSticker(int itemKey, Bitmap bitmap, BaseSticker curTextSticker) {
        // clearCurrent must run while currentIndex still names the old child.
        // Emptying each child's container detaches every sticker view, so addChildView's parent
        // check passes when a view is added again.
        for (BaseChildView childView : childViews.values()) {
            childView.getRlActionContainer().removeAllViews();
        }
        clearCurrent();
        // removeAllViews also detaches wrappers kept under other keys. Their map entries stay, so
        // refreshChildBitmaps still visits them.
        removeAllViews();
        addStickerWithBitmap(curTextSticker, itemKey, bitmap);
    }

    //判断当前的是不是字幕
    public boolean hasSubtitleSticker() {
        // True whenever the current wrapper holds a non-null sticker; the cast requires that
        // sticker to be a SubtitleSticker.
        if (getCurImageView() == null) {
            return false;
        }
        SubtitleSticker sticker = (SubtitleSticker) getCurImageView().getBaseSticker();
        if (sticker != null) {
            return true;
        }
        return false;
    }

    private void updateBitmap(BaseChildView baseChildView) {
        if (baseChildView == null) {
            return;
        }
        // Captures the container at scale 1.0; a null capture keeps the earlier bitmap.
        Bitmap bitmap = BitmapUtil.captureView(baseChildView.getRlActionContainer(), 1.0f);
        if (bitmap != null) {
            baseChildView.bitmap = bitmap;
        }
    }

    public void addSubtitleText(String editText) {
        // Applies the text to the current wrapper without recording, so no image path is set and
        // no callback runs.
        RecordSubtitleStickerNew recordSubtitleSticker = new RecordSubtitleStickerNew();
        recordSubtitleSticker.strText = editText;
        applySubtitle(recordSubtitleSticker, false, null);
    }

    public void showPreview(BaseSticker previewSticker, boolean isPreview) {
        if(previewSticker == null){
            Logger2.i(RecordSubtitleView.class.getName()," previewView sticker is null: "+previewSticker, new Object[0]);
            return;
        }
        // Replaces every shown wrapper with one for this sticker. Visibility is only raised to
        // VISIBLE here; it is never lowered when isPreview is false.
        replaceSticker(previewSticker.getIndex(), previewSticker.getBitmap(), previewSticker);
        if (isPreview){
            setVisibility(View.VISIBLE);
        }

    }

    /**
     * 清理当前的贴图内容
     */
    public void clearCurrent() {
        // Empties the current sticker's own layout of its text views, then removes its wrapper.
        // With no current wrapper only removeChildView runs, and it returns at once for -1 or a
        // missing key.
        if (getCurImageView() != null) {
            SubtitleSticker sticker = (SubtitleSticker) getCurImageView().getBaseSticker();
            if (sticker != null) {
                RelativeLayout relativeLayout = (RelativeLayout) sticker.getView();
                relativeLayout.removeAllViews();//只是移除了当前的view，并没有移除数据源
            }
        }
        removeChildView(currentIndex);
    }

    public void removeChildView(int key) {
        // -1 means there is no current wrapper.
        if (key == -1) {
            return;
        }
        if (childViews != null && childViews.size() > 0) {
            BaseChildView childView = childViews.get(key);
            if (childView == null) {
                return;
            }
            removeView(childView);
            childViews.remove(key);
            // A successful removal resets currentIndex to -1 even when key was not the current
            // index.
            currentIndex = -1;
        }
    }

    private void addChildView(BaseSticker sticker, int index) {
        // The wrapper is built before the checks below, so an early return discards it without
        // attaching it.
        BaseChildView childView = new BaseChildView(context, sticker, sticker.getPath(), sticker.getWidth(), sticker.getHeight());
        SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;
        if (subtitleSticker.getView() != null) {
            BaseSubtitleRelativeView subtitleLayout = (BaseSubtitleRelativeView) subtitleSticker.getView();
            if (subtitleLayout != null) {
                // Every child of the sticker layout must be a BaseSubtitleTextView, or the cast
                // throws.
                for (int i = 0; i < subtitleLayout.getChildCount(); i++) {
                    ((BaseSubtitleTextView) subtitleLayout.getChildAt(i)).setGravity(Gravity.CENTER_HORIZONTAL);
                }
                // The JSON size replaces the sticker's size only when both JSON values are
                // positive and the sticker lacks a width or a height; it is written into the
                // sticker itself.
                int jsonWidth = subtitleLayout.getJsonWidth();
                int jsonHeight = subtitleLayout.getJsonHeight();
                // 贴纸没有尺寸时使用json中的尺寸
                if (jsonWidth > 0 && jsonHeight > 0 && (sticker.getWidth() == 0 || sticker.getHeight() == 0)) {
                    sticker.setWidth(jsonWidth);
                    sticker.setHeight(jsonHeight);
                }
            }
        }
        // The outer size is the sticker size plus getMargin. If the 14 dp margin comes to 28 px,
        // getMargin is 56, so a 300×100 sticker gets a 356×156 wrapper.
        if (sticker.getWidth() > 0 && sticker.getHeight() > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sticker.getWidth() + childView.getMargin(),
                    sticker.getHeight() + childView.getMargin());
            params.gravity = Gravity.CENTER;
            childView.setLayoutParams(params);
        } else {
            // WRAP_CONTENT is used when no usable size is known.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            childView.setLayoutParams(params);
        }
        View stickerView = subtitleSticker.getView();
        if (stickerView == null) {
            return;
        }
        // A view that already has a parent is left alone, since Android throws
        // IllegalStateException when such a view is added. Nothing is stored then, and
        // currentIndex keeps its value.
        if (stickerView.getParent() != null) {
            return;
        }
        childView.setView(stickerView);
        addView(childView);
        // put replaces any wrapper already stored under the same index.
        childViews.put(index, childView);
        currentIndex = index;
    }

    private void resizeChildView(BaseChildView childView, int width, int height) {
        if (childView == null) {
            return;
        }
        if (childView.getRlActionContainer() != null) {
            // The inner container gets the exact size and the wrapper that size plus getMargin:
            // width 200 with getMargin 56 gives a container of 200 and a wrapper of 256.
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) childView.getRlActionContainer()
                    .getLayoutParams();
            if (width > 0) {
                containerParams.width = width;
            }
            if (height > 0) {
                containerParams.height = height;
            }
            childView.getRlActionContainer().setLayoutParams(containerParams);
            Logger2.i(logTag, " \u5185\u5bb9\uff1a width: " + width, new Object[0]);
        }
        // Relies on the FrameLayout params that addChildView sets on every wrapper it creates.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childView.getLayoutParams();
        if (width > 0) {
            params.width = (int) (width * 1.0F + childView.getMargin());
        }
        if (height > 0) {
            params.height = (int) (height * 1.0F + childView.getMargin());
        }
        childView.setLayoutParams(params);
        childView.requestLayout();
        childView.invalidate();
    }

    /**
     * Wrapper around one sticker view. contentLayout is inflated and pinned to all four edges, and
     * rlActionContainer inside it, with its margins zeroed, holds the sticker view itself.
     */
    public class BaseChildView extends RelativeLayout {
        /**
         * Margin for each side; getMargin doubles it to cover both sides.
         */
        private int margin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 14.0F);
        private RelativeLayout contentLayout;
        private BaseSticker baseSticker;
        private RelativeLayout rlActionContainer;
        private Bitmap bitmap;
        private int stickerID;

        public BaseChildView(Context context, BaseSticker baseSticker, String file_path, int width,
                             int height) {
            super(context);
            this.baseSticker = baseSticker;
            // Inflated with a null root, so its layout params only exist once addView on the next
            // line has supplied default RelativeLayout params, before they are read.
            contentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.subtitle_base_child_view, null);
            addView(contentLayout);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            contentLayout.setLayoutParams(layoutParams);
            rlActionContainer = (RelativeLayout) contentLayout.findViewById(R.id.rlActionContainer);
            RelativeLayout.LayoutParams containerParams =  (RelativeLayout.LayoutParams)rlActionContainer.getLayoutParams();
            containerParams.leftMargin = 0;
            containerParams.topMargin = 0;
            containerParams.rightMargin = 0;
            containerParams.bottomMargin = 0;
            rlActionContainer.setLayoutParams(containerParams);
        }

        public BaseSticker getBaseSticker() {
            return baseSticker;
        }

        public int getMargin() {
            return margin * 2;
        }

        public RelativeLayout getRlActionContainer() {
            return rlActionContainer;
        }

        public int getStickerID() {
            return stickerID;
        }

        public void setView(View view) {
            if(view == null){
                return;
            }
            // Refuses views that already have a parent, which Android would reject on addView.
            if (view.getParent() != null){
                return;
            }
            rlActionContainer.addView(view);
        }
    }

    /**
     * Key of the current wrapper, or -1 after removeChildView; it starts at 0.
     */
    private int currentIndex = 0;
    private String segmentsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/segments";
    /**
     * Bitmaps by image path, filled through cacheBitmap and read through getCachedBitmap.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Scales each text view's offsetX into pixels in applySubtitle.
     */
    private float screenDensity = MediaApplication.getAppContext().getResources().getDisplayMetrics().density;

    public void applySubtitle(RecordSubtitleStickerNew recordSubtitleSticker, boolean isRecord, Runnable callback) {
        String strText = recordSubtitleSticker.strText;
        int deviceWidth = ScreenUtils.getScreenWidth(context);

        // With no current child, the listener is told to reset and nothing is applied.
        if (getCurImageView() == null) {
            // With no current wrapper, nothing is applied and callback is not handed on.
            if (captureHeightListener != null) {
                captureHeightListener.onReset();
            }
            return;
        }

        SubtitleSticker sticker = (SubtitleSticker) getCurImageView().getBaseSticker();
        RelativeLayout contentLayout = (RelativeLayout) sticker.getView();
        float leftMargin = 0;
        float rightMargin = 0;
        try {

            // Finds the most negative and the most positive scaled offsets. Both start at 0, so
            // when every offset has the same sign, the other margin stays 0.
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                TextView textView = (TextView) contentLayout.getChildAt(i);
                BaseSubtitleTextView subtitleTextView = (BaseSubtitleTextView) textView;
                float offsetX = subtitleTextView.getOffsetX() * screenDensity;

                if (offsetX < 0) {
                    if (offsetX < leftMargin) {
                        leftMargin = offsetX;
                    }
                } else {
                    if (offsetX > rightMargin) {
                        rightMargin = offsetX;
                    }
                }
            }

            // Example: a 1080 px screen at density 3 with offsets -10 and 20 gives margins -30 and
            // 60, so the text may use 1080 - 90 = 990 px.
            int allowedMaxWidth = deviceWidth - (int) (Math.abs(leftMargin) + rightMargin);
            int maxTextViewWidth = 0;

            //更新所有子TextView
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                TextView textView = (TextView) contentLayout.getChildAt(i);
                // Every text view shows the same string.
                textView.setText(strText);

                // The sticker's stored text is synced once, on the first pass, and only when it is
                // non-null and different.
                if (sticker != null && i == 0) {
                    String subTitleStr = sticker.getText();
                    if (subTitleStr != null && !subTitleStr.equals(strText)) {
                        sticker.setText(strText);
                    }
                }

                int paddingLeft = textView.getPaddingLeft(); // 获取左边padding尺寸(px)
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                // Width is the left padding plus the desired text width with
                // WordartViewHelper.extraPadding, where the cap at the allowed width applies
                // before the padding is added. Each pass overwrites maxTextViewWidth, so the
                // container and the event use the last text view's width.
                maxTextViewWidth = paddingLeft + Math.min(allowedMaxWidth, (int) Layout.getDesiredWidth(strText, textView.getPaint()) + WordartViewHelper.extraPadding);
                params.width = maxTextViewWidth;
                params.height = -2; // -2 为 RelativeLayout.LayoutParams.WRAP_CONTENT
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // 设置 gravity 居中
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(params);
                textView.setSingleLine(false);
            }

            // 更新 RelativeLayout 容器
            ViewGroup.LayoutParams textViewParams = contentLayout.getLayoutParams();
            // A sticker layout with no text views leaves maxTextViewWidth at 0, so the container
            // gets width 0.
            textViewParams.width = maxTextViewWidth;
            textViewParams.height = -2;

            contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            contentLayout.setLayoutParams(textViewParams);
            EventbusEvents.ThumbEvent event = new EventbusEvents.ThumbEvent();
            event.width = maxTextViewWidth;
            // Height from the last completed layout, taken before the params set above are laid
            // out.
            event.height = contentLayout.getHeight();
            // Height tracking is added only when the text equals the
            // talk_to_subtitle_drag_change_pos string and a listener is set.
            if (!strText.isEmpty() && strText.equals(AssetUtils.getString(R.string.talk_to_subtitle_drag_change_pos)) && captureHeightListener != null) {
                contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new SubtitleLayoutListener(this, contentLayout)
                );
            }
            if (isRecord) {
                // The path is stored on the sticker right away; the layout listener receives the
                // sticker, the container and the callback.
                String imagePath = getSavePath();
                recordSubtitleSticker.strSubtitleBmpPath = imagePath;
                contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new SubtitleBitmapListener(this, contentLayout, recordSubtitleSticker, callback)
                );
            }
            // Posted after the listeners are registered; onMessageEvent subscribes to this event
            // type and resizes the wrapper.
            EventBusHelper.post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postLayoutUpdate(RecordSubtitleStickerNew recordSubtitleSticker, RelativeLayout contentLayout, String imagePath) {
        if (contentLayout == null) {
            return;
        }
        // Runs the bitmap task on the main thread 20 ms later, whatever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(
                new SubtitleBitmapTask(this, contentLayout, recordSubtitleSticker, imagePath),
                20
        );
    }


    public Bitmap getCachedBitmap(String imagePath) {
        // Returns null for an unknown path.
        if (bitmapCache.containsKey(imagePath)) {
            return bitmapCache.get(imagePath);
        }
        return null;
    }

    public void cacheBitmap(String imagePath, Bitmap bitmap) {
        bitmapCache.put(imagePath, bitmap);
    }

    /**
     * applySubtitle calls onReset when no wrapper is current.
     */
    public interface CaptureHeightListener {
        public void onReset();

        public void onHeightChanged(float height);
    }
}
