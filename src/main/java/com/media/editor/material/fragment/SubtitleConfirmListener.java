/*
 * Handles the confirm tap in SubtitleEditDialogFragment: it hides the keyboard, pushes the edited
 * text into the views and the sticker, and dismisses the dialog. For WORDART, the first bean's
 * content, cut to faceTitleMaxSize, is wrapped into every child of editLayout, and each child and
 * the layout are resized. An ImageEvent and a ResetEvent are then posted. For SUBTITLE, each
 * bean's content goes to its own text view and to the sticker text slot with the same index, up to
 * the sixth. editor_context.refresh2 runs only when some sticker text actually changed.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.media.editor.event.EventbusEvents;
import com.media.editor.material.bean.SubtitleEditBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.helper.WordartViewHelper;
import com.media.editor.material.subtitle.TextLayoutHelper;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.KeyboardUtils;

import common.event.EventBusHelper;

class SubtitleConfirmListener implements View.OnClickListener {
    final SubtitleEditDialogFragment dialog;

    SubtitleConfirmListener(SubtitleEditDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        KeyboardUtils.hideKeyboardOfView(view);
        // Becomes true only when a sticker text is replaced; it decides whether refresh2 runs at
        // the end.
        boolean changed = false;
        String content;
        // Both branches need a non-null editLayout; any other case goes straight to dismiss.
        if (this.dialog.editType == SubtitleEditTypeEnum.WORDART && this.dialog.editLayout != null) {
            // An exception here skips the remaining resizing and both events, but the dialog is
            // still dismissed, and refresh2 still runs if changed was already set.
            try {
                content = ((SubtitleEditBean) this.dialog.subtitleBeans.get(0)).getContent();
                // A limit of 0 or less means no cut. Example: with a limit of 10 and 15
                // characters, only the first 10 are kept.
                if (content != null && this.dialog.sticker.faceTitleMaxSize > 0 && content.length() > this.dialog.sticker.faceTitleMaxSize) {
                    content = content.substring(0, this.dialog.sticker.faceTitleMaxSize);
                }

                // These end with the last child's measured size, so the layout below is sized to
                // the last child; with no children they stay 0.
                int width = 0;
                int height = 0;

                for (int index = 0; index < this.dialog.editLayout.getChildCount(); ++index) {
                    BaseSubtitleTextView textView = (BaseSubtitleTextView) this.dialog.editLayout.getChildAt(index);
                    // Every child gets the same content; only the wrapping varies by each view's
                    // line width and line count.
                    String wrappedText = TextLayoutHelper.wrapText(textView, textView.getLineFeedWidth(), textView.getLines(), content);
                    textView.setText(wrappedText);
                    textView.setContent(content);
                    // Only the first child updates the sticker, and a sticker whose text is null
                    // is left unchanged.
                    if (this.dialog.sticker != null && index == 0) {
                        String stickerText = this.dialog.sticker.getText();
                        if (stickerText != null && !stickerText.equals(content)) {
                            this.dialog.sticker.setText(content);
                            changed = true;
                        }
                    }

                    width = TextLayoutHelper.measureWidth(textView, textView.getLineFeedWidth(), textView.getMinEms(), wrappedText);
                    height = TextLayoutHelper.measureHeight(textView, textView.getLineFeedWidth(), textView.getLines(), 0, 0);
                    // The same padding is added to both dimensions before they are set on the
                    // child.
                    width += WordartViewHelper.extraPadding;
                    height += WordartViewHelper.extraPadding;
                    RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    childParams.width = width;
                    childParams.height = height;
                    textView.setLayoutParams(childParams);
                }

                // The container is given the last child's padded size.
                ViewGroup.LayoutParams layoutParams = this.dialog.editLayout.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                this.dialog.editLayout.setLayoutParams(layoutParams);
                EventbusEvents.ImageEvent imageEvent = new EventbusEvents.ImageEvent();
                imageEvent.width = width;
                imageEvent.height = height;
                // -1 stands for no sticker, so listeners can tell that case apart.
                imageEvent.index = this.dialog.sticker != null ? this.dialog.sticker.getIndex() : -1;
                EventBusHelper.post(imageEvent);
                // The reset is posted after the size event.
                EventBusHelper.post(new EventbusEvents.ResetEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.dialog.editType == SubtitleEditTypeEnum.SUBTITLE && this.dialog.editLayout != null) {
            // Bean i maps to sticker slot i+1 (text, text2 up to text6); beans past the sixth only
            // update their view. Null beans and beans without a view are skipped.
            for (int index = 0; index < this.dialog.subtitleBeans.size(); ++index) {
                SubtitleEditBean bean = (SubtitleEditBean) this.dialog.subtitleBeans.get(index);
                if (bean != null) {
                    BaseSubtitleTextView textView = (BaseSubtitleTextView) bean.getTextView();
                    if (textView != null) {
                        content = ((SubtitleEditBean) this.dialog.subtitleBeans.get(index)).getContent();
                        textView.setText(TextLayoutHelper.wrapText(textView, textView.getLineFeedWidth(), textView.getLines(), content));
                        if (this.dialog.sticker != null) {
                            String stickerText;
                            if (index == 0) {
                                stickerText = this.dialog.sticker.getText();
                                // continue is harmless here, because the sticker update is the
                                // last step of the iteration; a null or equal text leaves changed
                                // as it is.
                                if (stickerText == null || stickerText.equals(content)) {
                                    continue;
                                }

                                this.dialog.sticker.setText(content);
                                changed = true;
                            } else if (index == 1) {
                                stickerText = this.dialog.sticker.getText2();
                                if (stickerText == null || stickerText.equals(content)) {
                                    continue;
                                }

                                this.dialog.sticker.setText2(content);
                                changed = true;
                            } else if (index == 2) {
                                stickerText = this.dialog.sticker.getText3();
                                if (stickerText == null || stickerText.equals(content)) {
                                    continue;
                                }

                                this.dialog.sticker.setText3(content);
                                changed = true;
                            } else if (index == 3) {
                                stickerText = this.dialog.sticker.getText4();
                                if (stickerText == null || stickerText.equals(content)) {
                                    continue;
                                }

                                this.dialog.sticker.setText4(content);
                                changed = true;
                            } else if (index == 4) {
                                stickerText = this.dialog.sticker.getText5();
                                if (stickerText == null || stickerText.equals(content)) {
                                    continue;
                                }

                                this.dialog.sticker.setText5(content);
                                changed = true;
                            } else if (index == 5) {
                                stickerText = this.dialog.sticker.getText6();
                                if (stickerText == null || stickerText.equals(content)) {
                                    continue;
                                }

                                this.dialog.sticker.setText6(content);
                                changed = true;
                            }
                        }
                    }
                }
            }

            // Posted even when no text changed.
            EventBusHelper.post(new EventbusEvents.ResetEvent());
        }

        if (changed) {
            editor_context.getInstance().refresh2();
        }

        // Runs in every case, including after a caught exception.
        this.dialog.dismiss();
    }
}
