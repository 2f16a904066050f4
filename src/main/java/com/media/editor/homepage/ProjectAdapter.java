/*
 * RecyclerView adapter listing saved projects from ProjectListManager: the normal list, or the
 * draft list after enableDraftMode. The count and every bind read the same getItems(draftMode)
 * list. Binding a row loads its thumbnail, wires the delete and more buttons, and fills the clip
 * summary and title. Menu actions go out through onMenuClickListener, and the dialog built by
 * MoreButtonClickListener is kept in optionsDialog so its buttons can close it.
 */
package com.media.editor.homepage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.mainedit.MyProjectItem;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.BottomButtonsDialog;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.TimeFormatter;

import java.io.File;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ProjectViewHolder> {
    private final String className = ProjectAdapter.class.getSimpleName();
    /**
     * Also the image-loading context; when null, the more button opens nothing.
     */
    Activity activity;
    private int selectedIndex;
    OnItemClickListener onItemClickListener;
    OnMenuClickListener onMenuClickListener;
    /**
     * Selects which list getItems returns; it is false until enableDraftMode and is never set
     * back.
     */
    private boolean draftMode = false;
    /**
     * Latest dialog opened from a row's more button; the rename and copy handlers dismiss it.
     */
    BottomButtonsDialog optionsDialog;
    /**
     * One instance serves every row because it reads the position from the button's tag instead of
     * holding it.
     */
    private View.OnClickListener deleteClickListener = new DeleteButtonClickListener(this);
    /**
     * 用于绑定视图的item的ViewHolder
     */
    static class ProjectViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView clipCountView;
        public ImageView thumbnail;
        public ImageView deleteButton;
        public ImageView moreButton;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.iv_project_more);
            thumbnail = itemView.findViewById(R.id.project_item_bg);
            titleView = itemView.findViewById(R.id.tv_project_title);
            deleteButton = itemView.findViewById(R.id.iv_project_delete);
            clipCountView = itemView.findViewById(R.id.cut_num);
        }
    }
    public ProjectAdapter(Activity activity) {
        this.activity = activity;
    }
    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, parent, false);
        // Attached once per created view, not per bind, so the position lives in view tags set on
        // each bind.
        view.setOnClickListener(new ItemClickListener(this));
        return new ProjectViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ProjectViewHolder holder, final int position) {
        bindThumbnail(holder, position);
        setButtonActions(holder, position);
        setClipTexto(holder, position);
    }
    @Override
    public int getItemCount() {
        // Re-read on every call, so changing the mode or the manager's list changes the count.
        return ProjectListManager.getInstance().getItems(draftMode).size();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
    public interface OnMenuClickListener {
        void onDeleteClick(int position);
        void onCopyClick(int position);
        void onRenameClick(int position);
    }
    /**
     * Skips reloading when the view already shows the same unchanged file: tag_1 holds the last
     * loaded path and tag_2 its modification time. A holder last bound to a.jpg at time 1000
     * returns early when rebound to a.jpg still at 1000, but it reloads if the file was rewritten
     * at 2000 or the row now points at b.jpg.
     */
    private void bindThumbnail(ProjectViewHolder holder, int position) {
        String targetPath = ProjectListManager.getInstance().
                getItems(draftMode).get(position).thumb;
        String thumbPath = (String)holder.thumbnail.getTag(R.id.tag_1);
        Long lastModified = (Long)holder.thumbnail.getTag(R.id.tag_2);
        if (null != targetPath && TextUtils.equals(targetPath, thumbPath)
                && null != lastModified && new File(targetPath).exists()
                && new File(targetPath).lastModified() == lastModified.longValue()) {
            return;
        }
        // production_item_bg serves as both placeholder and error image.
        ImageLoader.loadImage(activity,
                ProjectListManager.getInstance().getItems(draftMode).get(position).thumb,
                holder.thumbnail,
                R.drawable.production_item_bg,
                R.drawable.production_item_bg,
                false);
        // An empty or missing thumbnail clears both tags, so the next bind always reloads instead
        // of matching a stale cache.
        if (TextUtils.isEmpty(ProjectListManager.getInstance().
                getItems(draftMode).get(position).thumb)
                || !new File(ProjectListManager.getInstance().
                getItems(draftMode).get(position).thumb).exists()) {
            holder.thumbnail.setTag(R.id.tag_1, "");
            holder.thumbnail.setTag(R.id.tag_2, null);
            return;
        }
        // The path and modification time are recorded only after a load has started, for the check
        // at the top.
        holder.thumbnail.setTag(R.id.tag_1, ProjectListManager.getInstance().
                getItems(draftMode).get(position).thumb);
        holder.thumbnail.setTag(R.id.tag_2, new File(ProjectListManager.getInstance().
                getItems(draftMode).get(position).thumb).lastModified());
    }
    private void setButtonActions(ProjectViewHolder holder, int position) {
        // Holders are reused, so the position is written again on every bind; the delete button
        // tag is what DeleteButtonClickListener reads.
        holder.itemView.setTag(position);
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(deleteClickListener);
        // The more button gets a fresh listener that holds the position directly.
        holder.moreButton.setOnClickListener(new MoreButtonClickListener(this, position));
    }
    private void setClipTexto(ProjectViewHolder holder, int position) {
        MyProjectItem projectItem = ProjectListManager.getInstance().getItems(draftMode).get(position);
        // A count of 0 or less hides the summary. Otherwise the text is the count, a singular or
        // plural label, a bar and the formatted duration: clipsCount 1 uses the fragment string,
        // and 3 gives 3, the fragments string, a bar and the duration.
        if (projectItem.clipsCount <= 0) {
            holder.clipCountView.setVisibility(View.GONE);
        } else {
            holder.clipCountView.setVisibility(View.VISIBLE);
            String duration = TimeFormatter.formatDuration(
                    projectItem.lDuring);
            String sb = "" + projectItem.clipsCount +
                    (" " + (projectItem.clipsCount > 1 ?
                            AssetUtils.getString(R.string.fragments) :
                            AssetUtils.getString(R.string.fragment)))
                    + (" " + "|" + " ") + duration;
            holder.clipCountView.setText(sb);
        }
        // An empty or null name falls back to lastTime formatted as a date.
        if (TextUtils.isEmpty(ProjectListManager.getInstance().getItems(draftMode).get(position).name)) {
            String formattedDate = TimeFormatter.formatFileDateTime(
                    projectItem.lastTime);
            holder.titleView.setText(formattedDate);
            return;
        }
        holder.titleView.setText(ProjectListManager.getInstance().getItems(draftMode).get(position).name);
    }

    public void enableDraftMode() {
         draftMode = true;
    }
}
