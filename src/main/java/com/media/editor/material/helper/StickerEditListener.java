/*
 * Handles the sticker text-edit popup's actions for the owning StickerEncapsulationHelper, reading
 * the owner's views, fragment, current sticker and listeners. The color, outline, typeface and
 * projection actions share one pattern. Each builds a dialog and, if the view has a current child
 * and the child fragment manager holds no dialog with that tag, prepares it from the current
 * sticker and shows it. It then reports a SUBTITLE mode change and attaches a dismiss listener.
 * changeStyle, copy, delete and edit act on the current sticker directly, and the remaining
 * actions do nothing.
 */
package com.media.editor.material.helper;

import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.fragment.FontColorDialogFragment;
import com.media.editor.material.fragment.FontProjectionFragment;
import com.media.editor.material.fragment.FragmentDialogFontTypeface;
import com.media.editor.material.fragment.FragmentFontOutlineDialog;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.SubtitleEditDialogFragment;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

class StickerEditListener implements StickerTextEditPop.StickerEditCallback {
    /**
     * Owner fields are read each time an action runs, so every action sees the owner's current
     * sticker and views.
     */
    final StickerEncapsulationHelper owner;

    StickerEditListener(StickerEncapsulationHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void changeArtStyle() {
    }

    @Override
    public void changeBackground() {
    }

    @Override
    public void changeColor() {
        // A new dialog is built on each call even if it is never shown. The tag lookup keeps a
        // second color dialog from opening while one is attached.
        FontColorDialogFragment colorDialog = FontColorDialogFragment.newInstance();
        if(this.owner.subtitleView != null) {
            SubtitleView.BaseChildView cv = this.owner.subtitleView.getCurImageView();
            if(cv != null) {
                FragmentManager manager = this.owner.fragment.getChildFragmentManager();
                if(manager != null && (!colorDialog.isAdded()) && manager.findFragmentByTag("FragmentDialogFontColor") == null) {
                    colorDialog.setupFromSticker(colorDialog, cv, this.owner.currentSticker, this.owner.subtitleView);
                    colorDialog.show(manager, "FragmentDialogFontColor");
                    // A mode change is reported only when a dialog was actually shown.
                    if(this.owner.modeChangeListener != null) {
                        this.owner.modeChangeListener.onModeChanged(MaterialTypeEnum.SUBTITLE, true);
                    }

                    colorDialog.setOnDismissListener(new SubtitleDialogDismissListener(this));
                }
            }
        }
    }

    @Override
    public void changeEffect() {
    }

    @Override
    public void showAnimation() {
    }

    @Override
    public void changeOutline() {
        FragmentFontOutlineDialog fragmentDialogFontOutline = FragmentFontOutlineDialog.newInstance();
        if(this.owner.subtitleView != null) {
            SubtitleView.BaseChildView cv = this.owner.subtitleView.getCurImageView();
            if(cv != null) {
                FragmentManager manager = this.owner.fragment.getChildFragmentManager();
                // Same guard as changeColor, keyed on the outline dialog's tag.
                if(manager != null && (!fragmentDialogFontOutline.isAdded()) && manager.findFragmentByTag("FragmentDialogFontOutline") == null) {
                    fragmentDialogFontOutline.showForChild(fragmentDialogFontOutline, cv, this.owner.currentSticker, this.owner.subtitleView);
                    fragmentDialogFontOutline.show(manager, "FragmentDialogFontOutline");
                    if(this.owner.modeChangeListener != null) {
                        this.owner.modeChangeListener.onModeChanged(MaterialTypeEnum.SUBTITLE, true);
                    }

                    fragmentDialogFontOutline.setOnDismissListener(new OutlineDismissListener(this));
                }
            }
        }
    }

    @Override
    public void changeStyle() {
        // Switches the classify fragment to MODIFY and gives it the current sticker's copy() and
        // its index. currentSticker must be a SubtitleSticker here or the cast throws
        // ClassCastException.
        if(this.owner.subtitleClassifyFragment != null) {
            this.owner.subtitleClassifyFragment.setOperateStyle(SubtitleOperateStyleEnum.MODIFY);
            SubtitleSticker sticker = (SubtitleSticker)this.owner.currentSticker;
            this.owner.subtitleClassifyFragment.setEditingSticker((SubtitleSticker) sticker.copy());
            this.owner.subtitleClassifyFragment.setSubtitleId(this.owner.currentSticker.getIndex());
        }

        // Runs whether or not the classify fragment exists.
        this.owner.draftCleaner.showFragment();
        // The subtitle classify helper is shown and made current before the player is paused.
        this.owner.currentHelper = this.owner.draftCleaner;
        PlayerLayoutControler.getInstance().pause();
    }

    @Override
    public void changeTypeface() {
        FragmentDialogFontTypeface dcv = FragmentDialogFontTypeface.newInstance();
        if(this.owner.subtitleView != null) {
            SubtitleView.BaseChildView cv = this.owner.subtitleView.getCurImageView();
            if(cv != null) {
                FragmentManager manager = this.owner.fragment.getChildFragmentManager();
                // Same guard pattern, keyed on the typeface dialog's tag; onTypefaceClick prepares
                // the dialog from the current child and sticker before it is shown.
                if(manager != null && (!dcv.isAdded()) && manager.findFragmentByTag("FragmentDialogFontTypeface") == null) {
                    dcv.onTypefaceClick(dcv, cv, this.owner.currentSticker, this.owner.subtitleView);
                    dcv.show(manager, "FragmentDialogFontTypeface");
                    if(this.owner.modeChangeListener != null) {
                        this.owner.modeChangeListener.onModeChanged(MaterialTypeEnum.SUBTITLE, true);
                    }

                    dcv.setOnDismissListener(new SubtitleDismissListener(this));
                }
            }
        }
    }

    @Override
    public void copy() {
        this.owner.addCopyOfSticker(this.owner.currentSticker);
    }

    @Override
    public void delete() {
        // Removes the current view, then the controller's sticker at the current sticker's index;
        // subtitleView and currentSticker must both be non-null.
        this.owner.subtitleView.deleteCurrentView();
        StickerController.getInstance().removeSticker(this.owner.currentSticker.getIndex());
    }

    @Override
    public void edit() {
        // Acts only on a SubtitleSticker. It clears the static subtitleEditing flag when a
        // classify fragment exists, then opens the edit dialog only if the current child's action
        // container has children.
        if(this.owner.currentSticker != null && (this.owner.currentSticker instanceof SubtitleSticker)) {
            if(this.owner.subtitleClassifyFragment != null) {
                FragmentSubtitleClassify.subtitleEditing = false;
            }

            SubtitleView.BaseChildView cv = this.owner.subtitleView.getCurImageView();
            if(cv != null) {
                RelativeLayout layout = cv.getRlActionContainer();
                if(layout != null) {
                    if(layout.getChildCount() > 0) {
                        // An IllegalStateException from creating or showing the dialog is caught
                        // and printed, so the action ends without showing it.
                        try {
                            this.owner.subtitleEditDialogFragment = SubtitleEditDialogFragment.newInstance();
                            this.owner.subtitleEditDialogFragment.setEditSource(layout, null, (SubtitleSticker)this.owner.currentSticker);
                            this.owner.subtitleEditDialogFragment.show(this.owner.fragment.getChildFragmentManager(), "FragmentSubtitleEdit");
                        }
                        catch(IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void projection() {
        FontProjectionFragment fragmentDialogTextProjection = FontProjectionFragment.newInstance();
        if(this.owner.subtitleView != null) {
            SubtitleView.BaseChildView cv = this.owner.subtitleView.getCurImageView();
            if(cv != null) {
                FragmentManager manager = this.owner.fragment.getChildFragmentManager();
                // Same guard pattern, keyed on the projection dialog's tag.
                if(manager != null && (!fragmentDialogTextProjection.isAdded()) && manager.findFragmentByTag("FragmentDialogFontProjection") == null) {
                    fragmentDialogTextProjection.onShadowClick(fragmentDialogTextProjection, cv, this.owner.currentSticker, this.owner.subtitleView);
                    fragmentDialogTextProjection.show(manager, "FragmentDialogFontProjection");
                    if(this.owner.modeChangeListener != null) {
                        this.owner.modeChangeListener.onModeChanged(MaterialTypeEnum.SUBTITLE, true);
                    }
                    fragmentDialogTextProjection.setOnDismissListener(new SubtitleDismissRefreshListener(this));
                }
            }
        }
    }

    @Override
    public void split() {
    }

    @Override
    public void startTts() {
    }
}
