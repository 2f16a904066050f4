/*
 * Copy button of a draft's options dialog: passes the owning MoreButtonClickListener's position to
 * the adapter's menu listener, if one is set, and then always dismisses the dialog.
 */
package com.media.editor.homepage;

import android.view.View;

class CopyDraftClickListener implements View.OnClickListener {
    CopyDraftClickListener(MoreButtonClickListener listener) {
        owner = listener;
    }

    final MoreButtonClickListener owner;

    @Override
    public void onClick(View v) {
        if (owner.adapter.onMenuClickListener != null) {
            owner.adapter.onMenuClickListener.onCopyClick(owner.position);
        }
        owner.adapter.optionsDialog.dismiss();
    }
}
