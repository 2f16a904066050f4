/*
 * Holds the multi-select flag and selected subtitle ids for a subtitle styling dialog, both set
 * from outside through setters. Style changes go through setupSubtitle, which hands the subtitle
 * view, ids and callback to a BatchSubtitleHelper.
 */
package com.media.editor.material.fragment;

import com.media.editor.base.BaseDialogFragment;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.material.listener.SubtitleStickerListener;
import com.media.editor.view.SubtitleView;

import java.util.List;

/**
 * Base Subtitle Fragment
 */
public abstract class BaseSubtitleFragment extends BaseDialogFragment {

    protected boolean multiSelect = false;
    /**
     * Stores whatever list reference the caller passes, which may be null.
     */
    protected List<Integer> selectedIds;
    /**
     * Created with the fragment, so the null check in setupSubtitle passes unless the field is
     * changed elsewhere.
     */
    private BatchSubtitleHelper selectionHelper = new BatchSubtitleHelper();
    /**
     * When set, opening the panel leaves the tutorial guide as it is.
     */
    protected boolean skipGuideRefresh = false;
    private boolean initialized = false;

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setSelectedIds(List<Integer> ids) {
        selectedIds = ids;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }


    /**
     * 通过BatchSubtitleHelper将样式应用到字幕
     * @param subtitle Current Subtitle View
     * @param ids selected indexes
     */
    public void setupSubtitle(SubtitleView subtitle, List<Integer> ids, SubtitleStickerListener callback) {
        // When the helper is null the call is skipped and the callback is not invoked.
        if (selectionHelper != null) {
            selectionHelper.applyFontStyle(subtitle, ids, callback);
        }
    }
}
