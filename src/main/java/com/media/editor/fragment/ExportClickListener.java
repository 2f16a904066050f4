/*
 * Handles the EditFragment's export button, which leads to one of five steps: the material panel,
 * a draft-template tip, a frame-list toggle, a GIF export, or the title packaging panel. Photo
 * mode goes straight to the material panel. Otherwise the bar and quality-detail state pick the
 * step. In the quality detail view, the last saved quality row starts a GIF compose fragment and
 * any other row opens the material panel.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.EntryTypeHelper;
import com.media.editor.util.EventLogger;
import com.media.editor.util.PrefHelper;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.template.draft.TemplateDraftTipsDialog;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;

import java.util.HashMap;

class ExportClickListener implements View.OnClickListener {
    final EditFragment owner;

    ExportClickListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.photoMode) {
            owner.showMaterialPanel();
        } else {
            // Since the mark must already be set, the inner test reduces to isDraftToTemplate.
            // When that holds and the total duration exceeds 30 * 1000, only the tips dialog is
            // shown.
            if (TemplateFromDraftHelper.DraftToTemplateMark
                    && (owner.isDraftToTemplate || !TemplateFromDraftHelper.DraftToTemplateMark)
                    && editor_context.getInstance().getTotalDuration() > 30 * 1000) {
                TemplateDraftTipsDialog tipsDialog = new TemplateDraftTipsDialog(owner.getActivity());
                tipsDialog.cancleTips();
                tipsDialog.showDialog();
                return;
            }
            // With the edit bar hidden, the frame list is toggled and nothing else happens.
            if (!owner.isEditBarVisible()) {
                owner.toggleFrameList();
            } else if (owner.isQualityDetailShown()) {
                owner.toggleFrameList();
                owner.updateNextStepText(false);
                // The saved selection defaults to 0. Only the last row of qualityItems takes the
                // GIF path; with four rows, for example, that is index 3.
                int selectedPos = (Integer) PrefHelper.getValue(owner.getContext(), "KEY_CURRENT_QUALITY_SELECT", 0);
                if (selectedPos == owner.qualityItems.size() - 1) {
                    try {
                        // Orientation comes from the first quality row: wider gives horizontal,
                        // taller gives vertical, and equal gives square.
                        int w = owner.qualityItems.get(0).width;
                        int h = owner.qualityItems.get(0).height;
                        HashMap params = new HashMap<>();
                        params.put("action", "GIF");
                        params.put("ext", w > h ? "horizontal" : w < h ? "vertical" : "square");
                        params.put("ext2", "" + PlayerLayoutControler.getInstance().getTotalDuration());
                        EntryTypeHelper.putEntryType(params, "ext3", owner.currentIndex);
                        EventLogger.logEvent(owner.getContext(), "ve_video_export_start", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    GifComposeFragment gifComposeFragment = new GifComposeFragment();
                    // The EditFragment is set as the exporter before the fragment is shown.
                    gifComposeFragment.setExporter(owner);
                    FragmentRouter.showFragment(gifComposeFragment, 0, 0, 0, 0);

                    if (TemplateFromDraftHelper.DraftToTemplateMark && !MainActivity.instance.isFlagEnabled()) {
                        EventLogger.logEvent(owner.context, "template_to_draft_export_click");
                    }
                } else {
                    owner.showMaterialPanel();
                }
            } else {
                // With a title typed, the quality rows take the panel's place; otherwise the panel
                // asks for a marked clip or for the title.
                if (owner.helperCallback != null) {
                    if (owner.helperCallback.hasTitleInput()) {
                        owner.panelLayout.setVisibility(View.VISIBLE);
                        owner.helperCallback.packagingBottom.setVisibility(View.GONE);
                        owner.helperCallback.hideTitleLabel();
                        owner.updateNextStepText(true);
                    } else {
                        owner.helperCallback.onReplaceClick();
                    }
                }
            }
        }
    }
}
