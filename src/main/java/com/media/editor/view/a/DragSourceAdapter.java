/*
 * Shows a thumbnail for each clip in EditorController's singleton clip list inside a RecyclerView.
 * It keeps no list of its own: the count and each bound image are read from
 * getInstance().getClipList() at the moment RecyclerView asks, so a change to that list needs the
 * usual notify call for the view to stay in step.
 */
package com.media.editor.view.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ImageLoader;
import com.media.editor.video.EditorController;

import java.io.File;

public class DragSourceAdapter extends RecyclerView.Adapter<DragSourceAdapter.SourceViewHolder> {

    private Context context;

    public DragSourceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull SourceViewHolder holder, int position) {
        // Casts the entry to MediaData, so any other element type throws ClassCastException; the
        // image is loaded from a File on its path into source_img.
        ImageLoader.loadImage(context, new File(((MediaData) EditorController.getInstance().getClipList().get(position)).path), holder.image );

    }

    @Override
    public int getItemCount() {
        // A null clip list counts as zero items, so nothing is bound.
        return EditorController.getInstance().getClipList()==null?0:EditorController.getInstance().getClipList().size();
    }

    @NonNull
    @Override
    public SourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_drag_source, parent, false);
        return new SourceViewHolder(inflate);
    }

    class SourceViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public SourceViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.source_img);
        }
    }
}
