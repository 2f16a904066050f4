/*
 * Handles the confirm button of the delete dialog. It removes the chosen project file and its
 * ".backups" sibling through the fragment, shows a toast, closes the dialog and notifies the
 * fragment's own menu listener.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.R;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.mainedit.MyProjectItem;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ToastUtils;

class DeleteConfirmListener implements View.OnClickListener {
    final ProjectActionListener onMenuClickListener;
    /**
     * Index captured when the dialog was built. The list can change before the user confirms, so
     * the index is range-checked again here.
     */
    final int position;
    DeleteConfirmListener(ProjectActionListener listener, int pos) {
        onMenuClickListener = listener;
        position = pos;
    }
    @Override
    public void onClick(View v) {
        if (position >= 0 && position < ProjectListManager.getInstance().getItems(onMenuClickListener.fragment.isDraftMode).size()) {
            EventLogger.logEvent(onMenuClickListener.fragment.getContext(),"ve_draft_del_del");

            String path = ((MyProjectItem)ProjectListManager.getInstance().getItems(onMenuClickListener.fragment.isDraftMode).get(position)).file.getAbsolutePath();
            onMenuClickListener.fragment.removeProject(path);
            String bkPath = path + ".backups";
            onMenuClickListener.fragment.removeProject(bkPath);
            ToastUtils.showToast(AssetUtils.getString(R.string.delete_success));
        }

        // The dialog is dismissed and the listener notified even when the index was out of range
        // and nothing was deleted.
        onMenuClickListener.fragment.confirmDialog.dismiss();

        if (onMenuClickListener.fragment.menuClickListener != null)
            onMenuClickListener.fragment.menuClickListener.onDeleteClick(position);
    }
}
