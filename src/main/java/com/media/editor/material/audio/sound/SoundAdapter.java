/*
 * Lists the sounds of one category as rows. Each row shows a title and duration or, when selected,
 * a Use button and an animated icon that runs only while the shared media player is playing. Row
 * taps go through ItemClickListener, which moves the selection and calls onItemSelected; Use taps
 * go through UseClickListener to onUseClick. The last item is drawn with a footer layout when its
 * bean has no URL. setItems keeps the caller's list, so the adapter and its owner share one list.
 */
package com.media.editor.material.audio.sound;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.helper.MediaPlayerHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.vip.VipManager;

import java.util.List;

public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.SoundViewHolder> {
    private Context context;
    List<SoundEffectItem> items;

    public SoundAdapter(Context context) {
        this.context = context;
    }

    /**
     * View type codes: the footer type can only apply to the last position, and every other row is
     * an item.
     */
    private int viewTypeFooter = 1;
    private int viewTypeItem = 2;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Footer rule: in a 2-item list, position 1 is the footer when its bean is null or its
            // url is null or empty; a bean with a url, or any earlier position, stays an item
            // type.
            if (position == getItemCount() - 1 && items != null && (items.get(position).getBean() == null || items.get(position).getBean().url == null || items.get(position).getBean().url.isEmpty())) {
                return viewTypeFooter;
            }
        } catch (Exception e) {
            // Any exception while testing the position falls back to the item type.
            e.printStackTrace();
        }

        return viewTypeItem;
    }

    public interface OnItemClickListener {
        void onItemSelected(int position, BaseAudioBean.AudioBean audioBean);

        void onUseClick(int position, BaseAudioBean.AudioBean audio);
    }

    /**
     * Set by the owning fragment; both click listeners read it and skip the call when it is null.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list itself, not a copy, and redraws every row.
     */
    public void setItems(List<SoundEffectItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SoundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == viewTypeItem) {
            view = LayoutInflater.from(context).inflate(R.layout.item_recycler_sound, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_recycler_music_footer, parent, false);
        }
        return new SoundViewHolder(view);
    }

    public List<SoundEffectItem> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull SoundViewHolder holder, int position) {
        SoundEffectItem item = items.get(position);
        if (item == null) {
            return;
        }
        // Only item rows get text, icons and click handlers; footer rows skip this block.
        if (getItemViewType(position) == viewTypeItem) {


            BaseAudioBean.AudioBean audio = item.getBean();
            holder.nameText.setText(audio.title);
            // The selected row's title gets its own color; every other row is white.
            holder.nameText.setTextColor(Color.parseColor(item.isSelected() ? "#FA323C" : "#FFFFFF"));
            holder.durationText.setText(audio.durationformat);
            holder.useText.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            // Shrinks the Use label so it fits in 52 dp.
            TextFitUtil.shrinkTextToFit(holder.useText, AssetUtils.getString(R.string.use), ScreenUtils.dp2pxApp(52.0F));
            holder.durationText.setVisibility(item.isSelected() ? View.GONE : View.VISIBLE);
            // The animation is started or stopped only during a bind, so it changes state when the
            // list is rebound after playback starts or stops.
            if (item.isSelected()) {
                holder.animIcon.setImageResource(R.drawable.animation_list_volume);
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.animIcon.getDrawable();
                if (MediaPlayerHelper.getInstance().isPlaying()) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                }
            } else {
                holder.animIcon.setImageResource(R.drawable.videoedit_function_sound_icon);
            }
            // New listeners are attached on each bind so they carry this bind's position and bean.
            holder.itemView.setOnClickListener(new ItemClickListener(this,item,position,audio));
            holder.useText.setOnClickListener(new UseClickListener(this,position,audio));
        }
        // Runs for both row types; VipManager decides the tag's visibility from the bean's vip
        // flag.
        VipManager.getInstance().setVisibleUnlessVip(holder.vipTag, item.getBean().vip);
    }

    class SoundViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView durationText;
        private ImageView vipTag;
        private ImageView animIcon;
        private TextView useText;

        /**
         * The views are looked up once, when the holder is created, and reused on every bind.
         */
        public SoundViewHolder(View itemView) {
            super(itemView);
            animIcon = itemView.findViewById(R.id.audio_anim);
            nameText = itemView.findViewById(R.id.audio_name);
            durationText = itemView.findViewById(R.id.audio_dur);
            useText = itemView.findViewById(R.id.audio_use);
            vipTag = itemView.findViewById(R.id.vip_tag);
        }
    }
}
