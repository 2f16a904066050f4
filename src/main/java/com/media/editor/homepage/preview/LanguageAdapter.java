/*
 * Shows language settings in a RecyclerView, one row per bean, with the check icon visible only on
 * rows whose bean is marked selected. Each bound row gets a LanguageClickListener holding its
 * position, which reports taps to the listener set through setOnLanguageSelectListener. The
 * adapter never changes isSelect itself, so moving the check mark means updating the beans and
 * refreshing the list.
 */
package com.media.editor.homepage.preview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.homepage.bean.LanguageSettingBean;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {

    private List<LanguageSettingBean> languages;

    public interface OnLanguageSelectListener {

        public void onLanguageSelect(int position);
    }

    /**
     * Package-visible so LanguageClickListener can read it when a tap happens; while it is null,
     * taps are ignored.
     */
    OnLanguageSelectListener listener;

    public class LanguageHolder extends RecyclerView.ViewHolder {
        public ImageView selectIcon;
        public TextView name;
        public TextView nameDesc;
        public RelativeLayout item;
        public int position;

        public LanguageHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.ivSelect);
            name = itemView.findViewById(R.id.tvName);
            nameDesc = itemView.findViewById(R.id.tvNameDesc);
            item = itemView.findViewById(R.id.rl);
        }
    }

    public LanguageAdapter(List<LanguageSettingBean> languages) {
        this.languages = languages;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        holder.position = position;
        // A position at or past the list size leaves the recycled holder's old icon and text in
        // place, yet the click listener below is still attached.
        if (languages.size() > 0 && languages.size() > position) {

            if (languages.get(position).isSelect) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }

            holder.name.setText(languages.get(position).name);
            holder.nameDesc.setText(languages.get(position).nameDesc);
        }
        holder.item.setOnClickListener(new LanguageClickListener(this, position));
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Uses the application context, and attachToRoot is false because RecyclerView adds the
        // row to its parent itself.
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_language_setting, viewGroup, false);
        return new LanguageHolder(view);
    }

    public void setOnLanguageSelectListener(OnLanguageSelectListener listener) {
        this.listener = listener;
    }
}
