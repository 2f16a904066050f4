/*
 * Binds a list of MediaBean items to grid cells in a RecyclerView and switches each cell between
 * two modes. When ResolutionHelper reports active, it hides the multi-select widgets, marks only
 * the cell whose path equals selectedPath, and routes thumbnail taps to ItemSelectListener.
 * Otherwise taps go to ItemPlayListener, and a cell found in SelectListHelper shows its selection
 * index. Images (type 1) and all other types (treated as videos) use different description panels
 * and thumbnail loaders. The Context used while binding is taken from the parent in
 * onCreateViewHolder, so a view holder must be created before any cell is bound.
 */
package com.media.editor.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.helper.ResolutionHelper;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.TimeFormatter;
import com.badlogic.utils.Logger2;

import java.util.List;

public class FolderScanAdapter extends RecyclerView.Adapter<FolderScanAdapter.FolderViewHolder> {
    private static final String TAG = "ScanFolderAdapter";
    /**
     * Stores the caller's list reference rather than a copy; it may be null, which getItemCount
     * reports as zero items.
     */
    private List<MediaBean> mediaList;
    FolderViewHolder holder;
    /**
     * A null value means no cell is marked, because binding checks it for null before comparing it
     * with each bean's path.
     */
    public String selectedPath;
    OnItemClickListener onItemClickListener;
    /**
     * Filled from the parent view when the first row is inflated; the constructor does not receive
     * one.
     */
    private Context context;
    /**
     * Loads video thumbnails; images go through the Context-based loader instead.
     */
    private com.bumptech.glide.RequestManager glideManager = null;

    public FolderScanAdapter(com.bumptech.glide.RequestManager glideManager, List<MediaBean> mediaList) {
        this.mediaList = mediaList;
        this.glideManager = glideManager;
    }

    @Override
    public int getItemCount() {
        return this.mediaList == null ? 0 : this.mediaList.size();
    }

    public void setOnItemClickListener(FolderScanAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public FolderScanAdapter.FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        // Passing false leaves attaching the row to RecyclerView, which adds the returned view
        // itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_folder, parent, false);
        return new FolderScanAdapter.FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderScanAdapter.FolderViewHolder holder, final int position) {
        Logger2.i("ScanFolderAdapter", "position " + position);
        // A position at or past the list end binds nothing, so the recycled holder keeps whatever
        // it showed before.
        if (this.mediaList != null && position < this.mediaList.size()) {
            final MediaBean bean = this.mediaList.get(position);
            // A null entry also returns before any view is changed.
            if (bean == null) {
                return;
            }

            holder.itemView.setTag(position);
            // Type 1 is an image; every other type takes the video branch. Images load through the
            // Context and are passed to MediaThumbLoader.probeMedia.
            if (bean.type == 1) {
                holder.imageDesc.setVisibility(View.VISIBLE);
                holder.videoDesc.setVisibility(View.GONE);
                ImageLoader.loadImage(this.context, bean.path, holder.thumbImage);
                MediaThumbLoader.getInstance().probeMedia(bean);
            } else {
                holder.imageDesc.setVisibility(View.GONE);
                holder.videoDesc.setVisibility(View.VISIBLE);
                // A zero duration shows the fixed "00:00" text instead of calling the formatter.
                if (bean.duration != 0L) {
                    String time = TimeFormatter.formatDuration(bean.duration);
                    holder.videoTime.setText(time);
                } else {
                    holder.videoTime.setText("00:00");
                }

                // Unsupported videos get the damage drawable and skip both the Glide load and the
                // duration lookup; others load with thumb_default as the placeholder.
                if (bean.nonsupport) {
                    holder.thumbImage.setImageResource(R.drawable.thumb_damage);
                } else {
                    ImageLoader.loadImageWithGlide(this.glideManager, bean.path, holder.thumbImage, R.drawable.thumb_default);
                    MediaThumbLoader.getInstance().loadDuration(bean, holder.videoTime);
                }
            }

            // In resolution mode all four multi-select widgets are hidden, and only the
            // selectedRes/resShadow pair shows state.
            if (ResolutionHelper.getInstance().isActive()) {
                holder.selectView.setVisibility(View.GONE);
                holder.indexPanel.setVisibility(View.GONE);
                holder.resInfo.setVisibility(View.GONE);
                holder.selectedBg.setVisibility(View.GONE);
                // The null check comes first so a missing selection never calls equals; a match
                // needs the exact same path string.
                if (this.selectedPath != null && this.selectedPath.equals(bean.path)) {
                    this.setSelectedState(holder, true);
                } else {
                    this.setSelectedState(holder, false);
                }

                holder.thumbImage.setOnClickListener(new ItemSelectListener(this, holder, bean));
            } else {
                holder.thumbImage.setOnClickListener(new ItemPlayListener(this, bean, position));
                // Membership is tested by path and type, but the shown index is looked up by path
                // alone. INVISIBLE keeps each hidden view's layout space, so the cell does not
                // shift when selection changes.
                if (SelectListHelper.containsItem(bean.path, bean.type)) {
                    holder.selectView.setVisibility(View.INVISIBLE);
                    holder.indexPanel.setVisibility(View.VISIBLE);
                    holder.selectedBg.setVisibility(View.VISIBLE);
                    holder.resInfo.setText(String.valueOf(SelectListHelper.indexOfSelected(bean.path)));
                } else {
                    holder.selectView.setVisibility(View.VISIBLE);
                    holder.indexPanel.setVisibility(View.INVISIBLE);
                    holder.selectedBg.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Exactly one of selectedRes and resShadow is visible after each call: the marker when
     * selected, the shadow otherwise.
     */
    public void setSelectedState(FolderScanAdapter.FolderViewHolder holder, boolean ifSelected) {
        if (ifSelected) {
            holder.selectedRes.setVisibility(View.VISIBLE);
            holder.resShadow.setVisibility(View.GONE);
        } else {
            holder.selectedRes.setVisibility(View.GONE);
            holder.resShadow.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Callback contract that receives the tapped bean together with its adapter position.
     */
    public static interface OnItemClickListener {
        void onItemClick(MediaBean bean, int position);
    }

    /**
     * Looks up every child view once per inflated row, so binding only changes visibility, text
     * and images.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {
        public View selectedBg;
        public View indexPanel;
        public View selectView;
        public TextView resInfo;
        public View imageDesc;
        public View videoDesc;
        public TextView videoTime;
        public View selectedRes;
        public View resShadow;
        public ImageView thumbImage;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.thumbImage = itemView.findViewById(R.id.resImage);
            this.imageDesc = itemView.findViewById(R.id.image_desc);
            this.videoDesc = itemView.findViewById(R.id.video_desc);
            this.indexPanel = itemView.findViewById(R.id.index_panel);
            this.selectedBg = itemView.findViewById(R.id.v_selected_bg);
            this.selectView = itemView.findViewById(R.id.select);
            this.resInfo = itemView.findViewById(R.id.resinfo);
            this.videoTime = itemView.findViewById(R.id.video_time);
            this.selectedRes = itemView.findViewById(R.id.v_res_selected);
            this.resShadow = itemView.findViewById(R.id.res_shadow);
        }
    }
}
