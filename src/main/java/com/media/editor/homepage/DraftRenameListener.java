/*
 * Applies a confirmed new draft name. It writes the name into the project file and into the
 * matching ".backups" file, registers the project path again with ProjectListManager, closes the
 * edit dialog and forwards the position to the fragment's menu listener.
 */
package com.media.editor.homepage;

import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.mainedit.MyProjectItem;
import com.media.editor.util.EditDialog;
import com.media.editor.util.EventLogger;

import java.io.File;

class DraftRenameListener implements EditDialog.ConfirmListener {
    final ProjectActionListener onMenuClickListener;
    final int position;
    DraftRenameListener(ProjectActionListener listener, int pos) {
        onMenuClickListener = listener;
        position = pos;
    }
    @Override
    public void onConfirm(String name) {
        // The position was fixed when the dialog opened. If the list has since shrunk past it, the
        // rename is dropped and the dialog stays open.
        if (ProjectListManager.getInstance().getItems(onMenuClickListener.fragment.isDraftMode).size() <= position)
            return;
        EventLogger.logEvent(onMenuClickListener.fragment.getContext(),"ve_draft_rename_apply");

        onMenuClickListener.fragment.writeProjectName(((MyProjectItem)ProjectListManager.getInstance().getItems(onMenuClickListener.fragment.isDraftMode).get(position)).file,name);
        String path = ((MyProjectItem)ProjectListManager.getInstance().getItems(onMenuClickListener.fragment.isDraftMode).get(position)).file.getAbsolutePath();
        String bkPath = path + ".backups";
        File tempDir = new File(bkPath);
        onMenuClickListener.fragment.writeProjectName(tempDir,name);

        // Only the main project path is registered again, not the backup one.
        ProjectListManager.getInstance().addProject(path);
        onMenuClickListener.fragment.editDialog.dismiss();

        if (onMenuClickListener.fragment.menuClickListener != null)
            onMenuClickListener.fragment.menuClickListener.onRenameClick(position);
    }
}
