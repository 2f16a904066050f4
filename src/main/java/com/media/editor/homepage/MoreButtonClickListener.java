/*
 * Opens the per-draft options dialog for one ProjectAdapter row. It holds the adapter and the row
 * position; the rename and copy handlers receive this listener, read its position and dismiss the
 * dialog through adapter.optionsDialog.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.BottomButtonsDialog;
import com.media.editor.util.EventLogger;

class MoreButtonClickListener implements View.OnClickListener {
    final ProjectAdapter adapter;
    final int position;

    MoreButtonClickListener(ProjectAdapter adapter2, int position)
    {
        adapter = adapter2;
        this.position = position;


    }

    @Override
    public void onClick(View view) {
        // Without an activity no dialog is built and no event is logged.
        if (adapter.activity != null) {
            adapter.optionsDialog = new BottomButtonsDialog(adapter.activity)
                    .setFirstButton(new RenameDraftClickListener(this), AssetUtils.getString(R.string.modify_draft_name), "")
                    .setSecondButton(new CopyDraftClickListener(this), AssetUtils.getString(R.string.copy_draft), "")
                    .setCancelButton(new ActionClickListener(this), AssetUtils.getString(R.string.cancel), "");
            adapter.optionsDialog.show();
            EventLogger.logEvent(adapter.activity,"ve_draft_edit_click");
        }
    }
}
