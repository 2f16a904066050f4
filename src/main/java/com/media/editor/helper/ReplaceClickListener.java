/*
 * Click handler for a control inside a row of the packaging adapter's list: it toggles that clip's
 * DraftTemplateReplace flag and refreshes the row, while interlude clips only get a toast.
 */
package com.media.editor.helper;

import android.view.View;

import com.media.editor.R;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.ToastUtils;

class ReplaceClickListener implements View.OnClickListener{
    final PackagingExportPanel.PackagingAdapter option;

    ReplaceClickListener(PackagingExportPanel.PackagingAdapter packagingAdapter){
        this.option = packagingAdapter;
    }
    @Override
    public void onClick(View v) {
        try {
            // The row's holder is the tag on the clicked view's parent; a missing tag, failed cast
            // or bad position ends in the catch below, and the click then does nothing.
            PackagingExportPanel.PackagingViewHolder codeviewHolder = (PackagingExportPanel.PackagingViewHolder) ((View)v.getParent()).getTag();
            MediaData mediaData = option.panel.clipList.get(codeviewHolder.position);
            if(MediaStyle.interlude == mediaData.mediaStyle){
                ToastUtils.showLongToast(option.panel.context.getString(R.string.template_replace_sutitle));
                return;
            }
            mediaData.DraftTemplateReplace = !mediaData.DraftTemplateReplace;
            option.notifyItemChanged(codeviewHolder.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
