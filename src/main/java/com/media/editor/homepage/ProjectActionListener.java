/*
 * Answers the three per-item menu actions of the project list for a ProjectListFragment. Delete
 * and rename open a dialog whose button listeners finish the work later against the same position,
 * while copy runs at once. Each action first checks the position against ProjectListManager's
 * current item list for the fragment's draft mode. On the path that completes, each action
 * forwards the position to the fragment's own menuClickListener when one is set; for delete and
 * rename, that forwarding happens in the dialog listeners.
 */
package com.media.editor.homepage;

import com.media.editor.R;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.mainedit.MyProjectItem;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.EditDialog;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ToastUtils;

import java.io.File;

class ProjectActionListener implements ProjectAdapter.OnMenuClickListener {
    final ProjectListFragment  fragment;
    ProjectActionListener(ProjectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteClick(int position) {
        // Only an index past the end is rejected here. The item may still be gone when the dialog
        // is confirmed, which the confirm listener checks again.
        if (ProjectListManager.getInstance().getItems(fragment.isDraftMode).size() <= position)
            return;

        // Without an attached context, no dialog is shown and nothing happens.
        if(fragment.getContext() != null)
        {
                // A new dialog replaces confirmDialog on every request. CancelClickListener and
                // DeleteConfirmListener dismiss whatever it holds then.
                fragment.confirmDialog =  new ConfirmDialog(fragment.getActivity()).setContent(AssetUtils.getString(R.string.delete_project_content_hint))
                    .setCancelButton(new CancelClickListener(this),AssetUtils.getString(R.string.cancel),"")
                    .setSureButton(new DeleteConfirmListener(this,position),AssetUtils.getString(R.string.delete),""); ;

            EventLogger.logEvent(fragment.getContext(),"ve_draft_del_show");
            fragment.confirmDialog.show();
        }
    }

    @Override
    public void onCopyClick(int position) {

        if (ProjectListManager.getInstance().getItems(fragment.isDraftMode).size() <= position)
            return;

        EventLogger.logEvent(fragment.getContext(),"ve_draft_edit_copy");

        // Base name of the source project without its extension, used to build the copy's name.
        String projectName = FileUtil.getFileNameNoExtension(((MyProjectItem)ProjectListManager.getInstance().getItems(fragment.isDraftMode).get(position)).file);
        String copyFileName = "";
        // "Trip@cme2" becomes "Trip@cme3", and "Trip" becomes "Trip@cme2". The number comes from
        // the last "@cme". A non-numeric tail such as "a@cmeX" is kept, and "@cme2" is appended
        // to it.
        if (projectName.contains("@cme")) {
            String version = projectName.substring(projectName.lastIndexOf("@cme") + "@cme".length());
            try {
                copyFileName = projectName.substring(0, projectName.lastIndexOf("@cme")) + "@cme" + (Integer.parseInt(version) + 1);
            } catch (Exception e) {
                copyFileName = projectName + "@cme2";
            }
        } else {
            copyFileName = projectName + "@cme2";
        }
        // Copies always go to the template directory, whatever directory the source lives in.
        String templateDirectoryName = ProjectListManager.getInstance().getTemplateDir();
        File templateDirectory = new File(templateDirectoryName);
        String fromDir = ((MyProjectItem)ProjectListManager.getInstance().getItems(fragment.isDraftMode).get(position)).file.getAbsolutePath();
        String toDir = templateDirectory + File.separator + copyFileName + FileUtil.getExtension(((MyProjectItem)ProjectListManager.getInstance().getItems(fragment.isDraftMode).get(position)).file);
        File mkFile= new File(toDir);
        // Raises the trailing number until no file of that name exists. For example, if
        // "Trip@cme3" is already present, "Trip@cme3" becomes "Trip@cme4". Both branches above
        // leave copyFileName ending in "@cme" and a number, so the parse normally succeeds; if it
        // fails, the copy is abandoned without a message.
        while (mkFile.exists()) {
            String version = copyFileName.substring(copyFileName.lastIndexOf("@cme") + "@cme".length());
            try {
                copyFileName = copyFileName.substring(0, copyFileName.lastIndexOf("@cme")) + "@cme" + (Integer.parseInt(version) + 1);
                toDir = templateDirectory + File.separator + copyFileName + FileUtil.getExtension(((MyProjectItem)ProjectListManager.getInstance().getItems(fragment.isDraftMode).get(position)).file);
                mkFile = new File(toDir);
            } catch (Exception e) {
                return;
            }
        }
        // The project file is copied first and then its ".backups" companion, both to the same new
        // base path.
        FileUtil.copyFile(fromDir,toDir);
        String fromBkPath = fromDir + ".backups";
        String toBkPath = toDir + ".backups";
        FileUtil.copyFile(fromBkPath, toBkPath);

        // Runs after both copies exist; then the new path is registered with ProjectListManager.
        fragment.ensureProjectName(mkFile);
        ProjectListManager.getInstance().addProject(toDir);

        if (fragment.menuClickListener != null)
            fragment.menuClickListener.onCopyClick(position);

        ToastUtils.showToast(AssetUtils.getString(R.string.copy_success));
    }

    @Override
    public void onRenameClick(int position) {
        if (ProjectListManager.getInstance().getItems(fragment.isDraftMode).size() <= position)
            return;

        // As with delete, no context means no dialog.
        if(fragment.getContext() != null)
        {
                // A new dialog replaces editDialog. DraftRenameListener dismisses it on
                // confirm.
                fragment.editDialog =  new EditDialog(fragment.getActivity()).
                setTitle(AssetUtils.getString(R.string.modify_draft_name)).setHint(AssetUtils.getString(R.string.input_draft_name)).setOnConfirmListener(new DraftRenameListener(this,position)) ;
                fragment.editDialog.show();
            EventLogger.logEvent(fragment.getContext(),"ve_draft_rename_click");
        }
    }
}
