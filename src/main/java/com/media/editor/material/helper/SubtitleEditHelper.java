/*
 * Keeps a subtitle or word-art edit box, its layered preview views and the SubtitleSticker model
 * in step. bind supplies the container, the main text view and the sticker; setEditText then
 * installs a LengthLimitFilter and an EditTextWatcher on the input. Typed text goes through
 * extractText and filterText into applyText, which wraps it per layer, stores it in a sticker
 * slot, resizes the views and posts an ImageEvent. Once register has run, onMessageEvent turns
 * that event into resizeView. updateCounter derives maxLength from the text view's filter, and
 * that value gates the counter, the coloured spans and subtitle truncation.
 */
package com.media.editor.material.helper;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.fragment.SubtitleEditFragment;
import com.media.editor.material.subtitle.TextLayoutHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.material.view.ClearableEditText;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.event.EventBusHelper;

/**
 * One instance serves one edit session. Until bind has given both a container and a text view,
 * calls that need them return early or pass the text through unchanged.
 */
public class SubtitleEditHelper {

    private BaseSubtitleRelativeView relativeView;
    private BaseSubtitleTextView textView;
    ClearableEditText editText;
    /**
     * Reused buffer for the coloured copy of the input; setSpannableText clears and refills it
     * rather than allocating a new one.
     */
    private SpannableStringBuilder spannableText;
    private RelativeLayout counterLayout;
    private TextView maxCountText;
    private TextView countText;
    /**
     * Copied from the text view's LengthFilter by updateCounter and 0 until then. A value of 0 or
     * less turns off updateCountText and setSpannableText, and applyText passes it to limitText
     * for subtitles.
     */
    private int maxLength;
    private View contentView;
    private SubtitleSticker sticker;
    /**
     * Set by applyText whenever it writes new text into the sticker. applySizeToView reads it to
     * decide whether the editor and StickerController need the change.
     */
    private boolean stickerModified = false;
    String hintText;
    /**
     * Stays -1 unless bind saw a NORMAL container with a text view, in which case it holds that
     * view's line feed width.
     */
    private int defaultLineFeedWidth = -1;
    /**
     * Kept so that setSpannableText can put the same watcher back after detaching it.
     */
    ClearableEditText.TextChangedListener textWatcher;
    /**
     * Earlier text length and caret offset that restoreSelection shifts the caret from.
     */
    int previousLength;
    int previousSelection;

    /**
     * Must run before the other methods. Only a NORMAL container records its line feed width,
     * while the hint text is loaded for every type.
     */
    public void bind(BaseSubtitleRelativeView relativeView, BaseSubtitleTextView textView, SubtitleSticker sticker) {
        this.relativeView = relativeView;
        this.textView = textView;
        this.sticker = sticker;
        if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(relativeView.getType())){
            if (null != this.textView) {
                defaultLineFeedWidth = this.textView.getLineFeedWidth();
            }
        }
        hintText = AssetUtils.getString(R.string.input_text_hint);
    }

    /**
     * Gives a fixed limit of 50 only for a WORDART container whose projection layer, the child at
     * LAYER_PROJECTION.layer, is set to exactly one line. Every other case, including an unbound
     * helper, gives -1, which setEditText treats as no limit.
     */
    private int computeMaxLength() {
        if (this.relativeView == null ||
                this.textView == null) {
            return -1;
        }
        if (BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(this.relativeView.getType()) && this.relativeView.getChildCount() > 0) {
            BaseSubtitleTextView projectionTextView = (BaseSubtitleTextView) this.relativeView.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
            int lineCount = projectionTextView.getLines();
            if (lineCount == 1) {
                return 50;
            }
        }
        return -1;
    }

    /**
     * An explicit maxLimit overrides computeMaxLength and is the only case in which hitting the
     * limit shows a toast. For example, no maxLimit on a one-line word art gives a silent 50-char
     * filter. A limit of 0 or less installs no filter and leaves the field's existing filters
     * alone; otherwise setFilters replaces them all.
     */
    public void setEditText(final ClearableEditText editText, Integer maxLimit) {
        this.editText = editText;
        if (editText == null) {
            return;
        }
        boolean showToast = false;
        int limit = computeMaxLength();
        if (maxLimit != null) {
            limit = maxLimit;
            showToast = true;
        }
        if (limit > 0) {
            this.editText.setFilters(new InputFilter[]{new LengthLimitFilter(limit, showToast)});
        }
        // A fresh watcher is made on each call and stored in textWatcher for later reattachment.
        ClearableEditText.TextChangedListener watcher = createTextWatcher();
        editText.setTextWatcher(watcher);
    }

    private ClearableEditText.TextChangedListener createTextWatcher() {
        textWatcher = new EditTextWatcher(this);
        return textWatcher;
    }


    /**
     * Returns the text to display. For word art that is the wrapped text of the last layer
     * processed; for subtitles it is the limited and wrapped text. An unbound helper gets the
     * input back unchanged.
     */
    public String applyText(String newContent) {
        if (this.relativeView == null ||
                this.textView == null) {
            return newContent;
        }
        String filterStr = newContent;
        if (SubtitleEditTypeEnum.WORDART == getEditType()) {
            try {
                int width = 0;
                int height = 0;
                filterStr = newContent;
                // child 0 is skipped, the text layers start at index 1
                for (int i = 1; i < this.relativeView.getChildCount(); i++) {
                    BaseSubtitleTextView textView = (BaseSubtitleTextView) this.relativeView.getChildAt(i);
                    // Each layer displays the input wrapped to its own line feed width and line
                    // count, while setContent keeps the raw input.
                    String wrapped = TextLayoutHelper.wrapText(textView, textView.getLineFeedWidth(), textView.getLines(), newContent);
                    textView.setText(wrapped);
                    textView.setContent(newContent);
                    filterStr = wrapped;
                    // Only the layer at LAYER_TEXT.layer writes to the sticker. It writes only
                    // when the sticker already has non-null text that differs, so a null text is
                    // never filled in.
                    if (this.sticker != null && i == BaseSubtitleTextView.TextLayerEnum.LAYER_TEXT.layer) {
                        String currentText = sticker.getText();
                        if (currentText != null && !currentText.equals(newContent)) {
                            this.sticker.setText(newContent);
                            stickerModified = true;
                        }
                    }

                    // Each layer is sized to its measured text plus
                    // WordartViewHelper.extraPadding. After the loop, width and height hold the
                    // last layer's size, which the container, the sticker and the preview event
                    // all take.
                    width = TextLayoutHelper.measureWidth(textView, textView.getLineFeedWidth(), textView.getMinEms(), filterStr)
                            + WordartViewHelper.extraPadding;
                    height = TextLayoutHelper.measureHeight(textView, textView.getLineFeedWidth(), textView.getLines(), 0, 0)
                            + WordartViewHelper.extraPadding;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    textView.setLayoutParams(lp);
                }

                int sw = ScreenUtils.getScreenWidth(MediaApplication.getAppContext());
                ScreenUtils.getScreenHeight(MediaApplication.getAppContext());
                // The container may grow past the screen width by 600 before its background and
                // content view are capped. For example, a screen width of 1080 gives SwDiff 1680.
                int rotateOverLimit = 600;
                int SwDiff = sw + rotateOverLimit;

                Drawable drawable = this.relativeView.getBackground();
                // A container wider than SwDiff draws its background only over a centred strip
                // SwDiff wide. Width 2000 with SwDiff 1680 gives horizontal bounds 160 to 1840.
                if (drawable != null) {
                    if (width > SwDiff) {
                        drawable.setBounds((width - SwDiff) / 2, 0, (width + SwDiff) / 2, height);
                    }
                }
                // Once register has run, the ImageEvent posted below also reaches this helper's
                // own onMessageEvent, which calls resizeView with the same size.
                ViewGroup.LayoutParams p = this.relativeView.getLayoutParams();
                p.width = width;
                p.height = height;
                this.relativeView.setLayoutParams(p);
                EventbusEvents.ImageEvent previewEvent = new EventbusEvents.ImageEvent();
                previewEvent.width = width;
                previewEvent.height = height;
                if (this.sticker != null) {
                    this.sticker.setWidth(previewEvent.width);
                    this.sticker.setHeight(previewEvent.height);
                    // Without a sticker, the event keeps the index ImageEvent was created with.
                    previewEvent.index = sticker.getIndex();
                }
                EventBusHelper.post(previewEvent);

                // The content view follows the layer height, but its width is capped at SwDiff.
                if (this.contentView != null) {
                    if (width < SwDiff) {
                        p = this.contentView.getLayoutParams();
                        p.width = width;
                        p.height = height;
                        this.contentView.setLayoutParams(p);
                    } else {
                        p = this.contentView.getLayoutParams();
                        p.width = SwDiff;
                        p.height = height;
                        this.contentView.setLayoutParams(p);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (SubtitleEditTypeEnum.SUBTITLE == getEditType()) {
            if (this.textView == null) {
                return filterStr;
            }

            // The limit is maxLength from updateCounter, so truncation depends on updateCounter
            // having run first.
            filterStr = TextLayoutHelper.limitText(newContent, maxLength);

            filterStr = TextLayoutHelper.wrapText(this.textView, textView.getLineFeedWidth(), textView.getLines(), filterStr);
            this.textView.setText(filterStr);

            if (this.sticker != null) {
                // the selected child decides which of the sticker's texts is edited
                if (SubtitleEditFragment.mId == 0) {
                    String currentText = sticker.getText();
                    if (currentText != null && !currentText.equals(filterStr)) {
                        this.sticker.setText(filterStr);
                        stickerModified = true;
                    }
                } else if (SubtitleEditFragment.mId == 1) {
                    String currentText = sticker.getText2();
                    if (currentText != null && !currentText.equals(filterStr)) {
                        this.sticker.setText2(filterStr);
                        stickerModified = true;
                    }
                } else if (SubtitleEditFragment.mId == 2) {
                    String currentText = sticker.getText3();
                    if (currentText != null && !currentText.equals(filterStr)) {
                        this.sticker.setText3(filterStr);
                        stickerModified = true;
                    }
                } else if (SubtitleEditFragment.mId == 3) {
                    String currentText = sticker.getText4();
                    if (currentText != null && !currentText.equals(filterStr)) {
                        this.sticker.setText4(filterStr);
                        stickerModified = true;
                    }
                } else if (SubtitleEditFragment.mId == 4) {
                    String currentText = sticker.getText5();
                    if (currentText != null && !currentText.equals(filterStr)) {
                        this.sticker.setText5(filterStr);
                        stickerModified = true;
                    }
                } else if (SubtitleEditFragment.mId == 5) {
                    String currentText = sticker.getText6();
                    if (currentText != null && !currentText.equals(filterStr)) {
                        this.sticker.setText6(filterStr);
                        stickerModified = true;
                    }
                }
            }
        }

        return filterStr;
    }

    /**
     * Posts a ResetEvent for subscribers elsewhere; nothing in this class receives it.
     */
    private void notifyTextChanged() {
        EventBusHelper.post(new EventbusEvents.ResetEvent());
    }

    /**
     * Width and height go into the view's own params only when positive. The parent must be a
     * RelativeLayout or the cast throws; it takes only the width and is then re-laid out and
     * redrawn.
     */
    private void resizeView(BaseSubtitleRelativeView relativeViewView, int width, int height) {
        if (relativeViewView == null) {
            return;
        }
        if (relativeViewView != null) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) relativeViewView.getLayoutParams();
            if (width > 0) {
                p.width = width;
            }
            if (height > 0) {
                p.height = height;
            }
        }
        RelativeLayout content = (RelativeLayout) relativeViewView.getParent();
        ViewGroup.LayoutParams p1 = content.getLayoutParams();
        if (width > 0) {
            p1.width = width;
        }
        content.setLayoutParams(p1);
        content.requestLayout();
        content.invalidate();
    }

    /**
     * Needed before onMessageEvent can receive ImageEvents; pair it with unregister.
     */
    public void register() {
        EventBusHelper.register(this);
    }


    /**
     * Stops ImageEvent delivery to this helper; call it when the edit session ends.
     */
    public void unregister() {
        EventBusHelper.unregister(this);
    }

    /**
     * Needs at least three children. The last child's line feed width is converted by
     * dp2pxByDensity and set as the max width of every child, the last one included. A width of 0
     * or less changes nothing.
     */
    private void limitChildMaxWidth(RelativeLayout lastLayer) {
        if (lastLayer == null) {
            return;
        }
        int count = lastLayer.getChildCount();
        if (count < 3) {
            return;
        }
        BaseSubtitleTextView lastText = (BaseSubtitleTextView) lastLayer.getChildAt(count - 1);
        int lineFeedWidth = lastText.getLineFeedWidth();
        if (lineFeedWidth <= 0) {
            return;
        }
        int maxWidth = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), lineFeedWidth);
        for (int i = 0; i < lastLayer.getChildCount(); i++) {
            BaseSubtitleTextView child = (BaseSubtitleTextView) lastLayer.getChildAt(i);
            child.setMaxWidth(maxWidth);
        }
    }

    /**
     * Uses the same three-child minimum. Child widths are capped first, then the last child gets a
     * LastLayerTextWatcher built with this helper and the whole layout. Each call adds one more
     * listener.
     */
    public void attachWatcher(RelativeLayout lastLayer) {
        if (lastLayer == null) {
            return;
        }
        int count = lastLayer.getChildCount();
        if (count < 3) {
            return;
        }
        limitChildMaxWidth(lastLayer);
        BaseSubtitleTextView lastText = (BaseSubtitleTextView) lastLayer.getChildAt(count - 1);
        if (lastText == null) {
            return;
        }
        lastText.addTextChangedListener(new LastLayerTextWatcher(this, lastLayer));
    }

    /**
     * You can disable all TextViews in a specific RelativeLayout and enable only the last one:
     * */
    public void disableAllExceptLast(RelativeLayout layout) {
        if (layout == null) {
            return;
        }
        int count = layout.getChildCount();
        if (count < 3) {
            return;
        }
        // Layouts with fewer than three children are left untouched. Each child is disabled and
        // the last one is re-enabled at once, so afterwards only the last child is enabled.
        for (int i = 0; i < count; i++) {
            BaseSubtitleTextView child = (BaseSubtitleTextView) layout.getChildAt(i);
            if (child != null) {
                child.setEnabled(false);
                if (i == count - 1) {
                    child.setEnabled(true);
                }
            }
        }
    }

    /**
     * Writes the raw content into every child except the last and sizes each from its wrapped text
     * plus padding; the wrapped string is only measured, never shown. The layout takes the size of
     * the last child sized, so with one child or none it is set to 0 by 0.
     */
    final void applyTextExceptLast(String content, RelativeLayout layout) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < layout.getChildCount() - 1; i++) {
            BaseSubtitleTextView child = (BaseSubtitleTextView) layout.getChildAt(i);
            child.setText(content);
            child.setContent(content);
            String wrapped = TextLayoutHelper.wrapText(child, child.getLineFeedWidth(), child.getLines(), content);
            width = TextLayoutHelper.measureWidth(child, child.getLineFeedWidth(), child.getMinEms(), wrapped)
                    + WordartViewHelper.extraPadding;
            height = TextLayoutHelper.measureHeight(child, child.getLineFeedWidth(), child.getLines(), 0, 0)
                    + WordartViewHelper.extraPadding;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
            lp.width = width;
            lp.height = height;
            child.setLayoutParams(lp);
        }
        ViewGroup.LayoutParams p = layout.getLayoutParams();
        p.width = width;
        p.height = height;
        layout.setLayoutParams(p);
    }

    /**
     * Works like applyTextExceptLast but includes the last child, whose size the layout then
     * takes.
     */
    private void applyTextToAll(String content, RelativeLayout layout) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            BaseSubtitleTextView child = (BaseSubtitleTextView) layout.getChildAt(i);
            child.setText(content);
            child.setContent(content);
            String wrapped = TextLayoutHelper.wrapText(child, child.getLineFeedWidth(), child.getLines(), content);
            width = TextLayoutHelper.measureWidth(child, child.getLineFeedWidth(), child.getMinEms(), wrapped)
                    + WordartViewHelper.extraPadding;
            height = TextLayoutHelper.measureHeight(child, child.getLineFeedWidth(), child.getLines(), 0, 0)
                    + WordartViewHelper.extraPadding;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
            lp.width = width;
            lp.height = height;
            child.setLayoutParams(lp);
        }
        ViewGroup.LayoutParams p = layout.getLayoutParams();
        p.width = width;
        p.height = height;
        layout.setLayoutParams(p);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }



    /**
     * For word art, re-measures the layers from index 1 on using the text they already show, but
     * applies only the width to each layer. The container gets the last layer's width and height,
     * and the given index is posted in an ImageEvent. For NORMAL containers, each child's text is
     * set again to its own string, so each goes through setText and its listeners once more.
     */
    public void resizeWordArt(int index) {
        if (this.relativeView == null ||
                this.textView == null) {
            return;
        }
        if (BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(this.relativeView.getType())) {
            int width = 0;
            int height = 0;
            try {
                for (int i = 1; i < this.relativeView.getChildCount(); i++) {
                    BaseSubtitleTextView textView = (BaseSubtitleTextView) this.relativeView.getChildAt(i);
                    width = TextLayoutHelper.measureWidth(textView, textView.getLineFeedWidth(), textView.getMinEms(), textView.getText().toString())
                            + WordartViewHelper.extraPadding;
                    height = TextLayoutHelper.measureHeight(textView, textView.getLineFeedWidth(), textView.getLines(), 0, 0)
                            + WordartViewHelper.extraPadding;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    lp.width = width;
                    textView.setLayoutParams(lp);
                }
                ViewGroup.LayoutParams p = this.relativeView.getLayoutParams();
                p.width = width;
                p.height = height;
                this.relativeView.setLayoutParams(p);

                EventbusEvents.ImageEvent previewEvent = new EventbusEvents.ImageEvent();
                previewEvent.width = width;
                previewEvent.height = height;
                previewEvent.index = index;
                EventBusHelper.post(previewEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(this.relativeView.getType())) {
            int childCount = this.relativeView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                BaseSubtitleTextView child = (BaseSubtitleTextView) this.relativeView.getChildAt(i);
                child.setText(child.getText().toString());
            }
        }
    }

    /**
     * Registers for ImageEvents, hands the selected view the container's current size with index
     * -1, then posts a ResetEvent.
     */
    public void attachSubtitleView(SubtitleView selectedSubtitleView) {
        register();
        int index = -1;
        applySizeToView(selectedSubtitleView, index);
        notifyTextChanged();
    }

    /**
     * Calls the view's onMessageEvent directly rather than through the bus, so only that view gets
     * the size. Once applyText has changed the sticker, the editor is refreshed with refresh2 and
     * the sticker is passed to updateStickerNoSave, even when no view is given.
     */
    public void applySizeToView(SubtitleView selectedSubtitleView, int index) {
        if (this.relativeView != null &&
                selectedSubtitleView != null) {
            int w = this.relativeView.getLayoutParams().width;
            int h = this.relativeView.getLayoutParams().height;
            EventbusEvents.ImageEvent previewEvent = new EventbusEvents.ImageEvent();
            previewEvent.width = w;
            previewEvent.height = h;
            previewEvent.index = index;
            selectedSubtitleView.onMessageEvent(previewEvent);
        }
        if (stickerModified) {
            editor_context.getInstance().refresh2();
            if (sticker != null) {
                StickerController.getInstance().updateStickerNoSave(sticker, false);
            }
        }
    }

    /**
     * Because filterText goes through applyText for a bound helper, extracting the text also
     * updates the views and the sticker.
     */
    String extractText(Editable editable) {
        return filterText(editable.toString());
    }

    /**
     * Shows half of getCharCount and switches to the over-limit colour once that count exceeds
     * maxLength. For example, maxLength 20 and a count of 24 show 12 in the over-limit colour.
     * Nothing happens until setCounters and updateCounter have run with a positive limit.
     */
    final void updateCountText(String text) {
        if (countText == null || maxLength <= 0) {
            return;
        }
        int len = TextLayoutHelper.getCharCount(text);
        countText.setText(len / 2 + "");

        if (maxLength != -1 && len > maxLength) {
            countText.setTextColor(Color.parseColor("#FF5A5A"));
        } else {
            countText.setTextColor(Color.parseColor("#EDEDED"));
        }
    }

    /**
     * NORMAL maps to SUBTITLE and WORDART to WORDART, and any other type falls back to SUBTITLE.
     * relativeView must be non-null, which every caller checks first.
     */
    private SubtitleEditTypeEnum getEditType() {
        if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(this.relativeView.getType())) {
            return SubtitleEditTypeEnum.SUBTITLE;
        } else if (BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(this.relativeView.getType())) {
            return SubtitleEditTypeEnum.WORDART;
        }
        return SubtitleEditTypeEnum.SUBTITLE;
    }

    /**
     * The bus delivers this on the main thread once register has run, and it applies the posted
     * size to relativeView and its parent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusEvents.ImageEvent imageEvent) {
        if (imageEvent == null)
            return;
        resizeView(relativeView, imageEvent.width, imageEvent.height);
    }

    /**
     * Detaches the watcher while replacing the text so that setText does not feed back into it,
     * then reattaches textWatcher. Characters up to maxLength, counted by String length rather
     * than getCharCount, keep the normal colour and the rest get the over-limit colour. For
     * example, maxLength 10 and 14 chars colour ranges 0 to 10 and 10 to 14. Empty content is set
     * without spans.
     */
    public void setSpannableText(String content) {
        if (countText == null || maxLength <= 0) {
            return;
        }
        if (editText != null) {
            editText.clearTextWatcher();
            if (spannableText == null) {
                spannableText = new SpannableStringBuilder();
            } else {
                spannableText.clear();
            }
            spannableText.append(content);

            int len = content.length();
            if (maxLength != -1 && len >= 1) {
                if (len > maxLength) {
                    spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#EDEDED")), 0, maxLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A5A")), maxLength, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#EDEDED")), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                editText.setText(spannableText);
            } else {
                editText.setText(content);
            }
            editText.setTextWatcher(textWatcher);
        }
    }

    /**
     * Moves the caret by the change in length. With previousLength 5 and previousSelection 3, a
     * new 7-char text gives 7 - 5 + 3 = 5, and a new 4-char text gives 3 - (5 - 4) = 2. A caret
     * that was at the end stays at the end, and a result outside 0 to the buffer length falls back
     * to 0.
     */
    private void restoreSelection(String content) {
        if (content == null || spannableText == null || editText == null) {
            return;
        }
        int selectionEnd = 0;
        int selectionStart = content.length();
        if (previousSelection == previousLength) {
            selectionEnd = content.toString().length();
        } else {
            if (selectionStart > previousLength) {
                selectionEnd = selectionStart - previousLength + previousSelection;
            } else {
                selectionEnd = previousSelection - (previousLength - selectionStart);
            }
        }
        int newLen = content.toString().length();
        setSpannableText(content.toString());
        if (maxLength != -1 && newLen > maxLength) {
            if (selectionEnd < 0 || selectionEnd > spannableText.length()) {
                selectionEnd = 0;
            }
            editText.setSelection(selectionEnd);
        } else {
            if (selectionEnd < 0 || selectionEnd > spannableText.length()) {
                selectionEnd = 0;
            }
            editText.setSelection(selectionEnd);
        }
    }

    /**
     * Subtitles always go through applyText. Word art does so only when the container has at least
     * three children; otherwise the text comes back unchanged and no view is touched.
     */
    public String filterText(String text) {
        if (this.relativeView == null ||
                this.textView == null) {
            return text;
        }
        if (SubtitleEditTypeEnum.SUBTITLE == getEditType()) {
            return applyText(text);
        } else if (SubtitleEditTypeEnum.WORDART == getEditType()) {
            if (this.relativeView == null) {
                return text;
            }
            if (this.relativeView.getChildCount() < 3) {
                return text;
            }
            String filterStr = applyText(text);
            return filterStr;
        }
        return text;
    }

    /**
     * updateCounter, updateCountText and setSpannableText all do nothing until these views are
     * set.
     */
    public void setCounters(RelativeLayout counterLayout, TextView countText, TextView maxCountText) {
        this.counterLayout = counterLayout;
        this.maxCountText = maxCountText;
        this.countText = countText;
    }

    /**
     * The limit is read only when textView has exactly one filter and it is an
     * InputFilter.LengthFilter; otherwise max stays -1, the counter is hidden and maxLength
     * becomes -1. Counts are shown halved, so max 40 with a count of 9 shows 4 and 20. The
     * over-limit colour starts only past max + 1, so with max 40 a count of 41 still shows the
     * normal colour.
     */
    public void updateCounter(String text) {
        if (counterLayout == null || maxCountText == null || countText == null || textView == null) {
            return;
        }
        int max = -1;
        InputFilter[] filters = textView.getFilters();
        if (filters != null && filters.length == 1 && filters[0] instanceof InputFilter.LengthFilter) {
            max = ((InputFilter.LengthFilter) filters[0]).getMax();
        }
        int len = TextUtils.isEmpty(text) ? 0 : TextLayoutHelper.getCharCount(text);
        if (max <= 0) {
            counterLayout.setVisibility(View.GONE);
        } else {
            counterLayout.setVisibility(View.VISIBLE);
        }
        if (max != -1 && len > max + 1) {
            countText.setTextColor(Color.parseColor("#FF5A5A"));
        } else {
            countText.setTextColor(Color.parseColor("#EDEDED"));
        }
        countText.setText(len / 2 + "");
        maxCountText.setText(max / 2 + "");
        maxLength = max;
    }

    /**
     * Caps the total length in UTF-16 chars in the manner of InputFilter.LengthFilter, and can
     * show a toast when input is refused.
     */
    public static class LengthLimitFilter implements InputFilter {
        private final int maxLength;
        private boolean showToast = false;

        public LengthLimitFilter(int maxLength, boolean showToast) {
            this.maxLength = maxLength;
            this.showToast = showToast;
        }

        public int getMaxLength() {
            return maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is the room left once the replaced range is removed. For example, maxLength 10,
            // an 8-char field and an empty selection give 2.
            int keep = maxLength - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                if (showToast) {
                    ToastUtils.showToast(AssetUtils.getString(R.string.reach_text_limit));
                }
                return "";
            } else if (keep >= end - start) {
                return null;
            } else {
                // A partial insert is cut to fit. For example, "abcd" with keep 2 becomes "ab"; if
                // the char at index 1 is a high surrogate it becomes "a", and if nothing is left
                // the input is refused.
                end = start + keep;
                // do not cut a surrogate pair in half
                if (Character.isHighSurrogate(source.charAt(end - 1)) && --end == start) {
                    if (showToast) {
                        ToastUtils.showToast(AssetUtils.getString(R.string.reach_text_limit));
                    }
                    return "";
                } else {
                    return source.subSequence(start, end);
                }
            }
        }
    }

}
