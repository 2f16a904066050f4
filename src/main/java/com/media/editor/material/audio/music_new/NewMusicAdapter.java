/*
 * Shows the music categories as rows of a list. Each row gets the category's cover, title and song
 * count, plus a preview of at most its first three songs. setMusicTypes swaps the whole list and
 * redraws every row, and onBindViewHolder fills a row from its category and wires its taps to the
 * listener set by setListener. A tap on one of the preview songs goes to onMusicClick with that
 * song, and a tap elsewhere on the row goes to onTypeClick with the category; with no listener
 * set, taps do nothing.
 */
package com.media.editor.material.audio.music_new;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ImageLoader;
import com.media.editor.view.RoundImageView;
import com.media.editor.vip.GradientColorTextView;

import java.util.List;
import java.util.Locale;

public class NewMusicAdapter extends RecyclerView.Adapter<NewMusicAdapter.MusicTypeViewHolder> {

    private Context context;

    /**
     * Null until setMusicTypes is called; getItemCount then reports no rows.
     */
    private List<MusicTypeBean> musicTypes;

    /**
     * May be null; every click handler reads it at tap time, so a listener set after the rows are
     * bound still gets their taps.
     */
    private MusicTypeClickListener listener;

    public NewMusicAdapter(Context context) {
        this.context = context;
    }


    /**
     * The list is kept as given, and notifyDataSetChanged rebinds every visible row because no
     * single changed item is known.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setMusicTypes(List<MusicTypeBean> musicTypes) {
        this.musicTypes = musicTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return musicTypes == null ? 0 : musicTypes.size();
    }

    @NonNull
    @Override
    public MusicTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_music_type, parent, false);
        return new MusicTypeViewHolder(view);
    }

    public List<MusicTypeBean> getMusicTypes() {
        return musicTypes;
    }

    @Override
    public void onBindViewHolder(@NonNull MusicTypeViewHolder holder, int position) {
        final MusicTypeBean typeBean = musicTypes.get(position);
        // A null category leaves the row's views as they are.
        if(typeBean == null) {
            return;
        }
        // All three rank numbers get the same two-colour gradient on every bind.
        holder.firstNumberView.setGradientColors(Color.parseColor("#FF3B68"), Color.parseColor("#F52CB9"));
        holder.secondNumberView.setGradientColors(Color.parseColor("#FF3B68"), Color.parseColor("#F52CB9"));
        holder.thirdNumberView.setGradientColors(Color.parseColor("#FF3B68"), Color.parseColor("#F52CB9"));
        holder.nameText.setText(typeBean.getTitle());
        List<MusicSingleBean> singleBeanList = typeBean.getList();
        // The shown preview rows follow the song count: none hides all three, one shows the first,
        // two show the first two, and three or more show all three. For example, a category of
        // five songs shows songs 0 to 2.
        if(singleBeanList != null && singleBeanList.size() > 0) {
            if(singleBeanList.size() == 1) {
                holder.firstMusicLayout.setVisibility(View.VISIBLE);
                holder.secondMusicLayout.setVisibility(View.GONE);
                holder.thirdMusicLayout.setVisibility(View.GONE);
            } else if(singleBeanList.size() == 2) {
                holder.firstMusicLayout.setVisibility(View.VISIBLE);
                holder.secondMusicLayout.setVisibility(View.VISIBLE);
                holder.thirdMusicLayout.setVisibility(View.GONE);
            } else {
                holder.firstMusicLayout.setVisibility(View.VISIBLE);
                holder.secondMusicLayout.setVisibility(View.VISIBLE);
                holder.thirdMusicLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.firstMusicLayout.setVisibility(View.GONE);
            holder.secondMusicLayout.setVisibility(View.GONE);
            holder.thirdMusicLayout.setVisibility(View.GONE);
        }
        // The count comes from the category's amount, not from the list size, so it can be larger
        // than the three songs previewed; Locale.US keeps the digits in ASCII form whatever the
        // device language.
        holder.musicNumText.setText(String.format(Locale.US, AssetUtils.getString(R.string.all_music_count), typeBean.getAmount()));
        // Texts are set only for songs that exist; a preview row hidden above may keep the text of
        // an earlier binding, but it is not seen.
        if(singleBeanList != null && singleBeanList.size() > 0) {
            holder.firstNameText.setText(singleBeanList.get(0).getTitle());
            holder.firstAuthorText.setText(singleBeanList.get(0).getAuthor());
        }
        if(singleBeanList != null && singleBeanList.size() > 1) {
            holder.secondNameText.setText(singleBeanList.get(1).getTitle());
            holder.secondAuthorText.setText(singleBeanList.get(1).getAuthor());
        }
        if(singleBeanList != null && singleBeanList.size() > 2) {
            holder.thirdNameText.setText(singleBeanList.get(2).getTitle());
            holder.thirdAuthorText.setText(singleBeanList.get(2).getAuthor());
        }
        ImageLoader.loadImage(context, typeBean.getThumb(), holder.coverImage);
        // Handlers are set anew on each bind, so a recycled row taps through to its current
        // category's songs; each repeats the size check on the captured list before picking a
        // song.
        holder.firstMusicLayout.setOnClickListener(view -> {
            if(listener != null && singleBeanList != null && singleBeanList.size() > 0) {
                listener.onMusicClick(singleBeanList.get(0));
            }
        });
        holder.secondMusicLayout.setOnClickListener(view -> {
            if(listener != null && singleBeanList != null && singleBeanList.size() > 1) {
                listener.onMusicClick(singleBeanList.get(1));
            }
        });
        holder.thirdMusicLayout.setOnClickListener(view -> {
            if(listener != null && singleBeanList != null && singleBeanList.size() > 2) {
                listener.onMusicClick(singleBeanList.get(2));
            }
        });
        // Taps outside the three song rows, which take their own clicks, reach this handler for
        // the whole row.
        holder.itemView.setOnClickListener(view -> {
            if(listener != null) {
                listener.onTypeClick(typeBean);
            }
        });
    }

    /**
     * Returns the adapter so the call can be chained after the constructor.
     */
    public NewMusicAdapter setListener(MusicTypeClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated from item_new_music_type.
     */
    class MusicTypeViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView coverImage;

        private TextView musicNumText;

        private TextView nameText;

        private RelativeLayout firstMusicLayout;

        private RelativeLayout secondMusicLayout;

        private RelativeLayout thirdMusicLayout;

        private GradientColorTextView firstNumberView;

        private GradientColorTextView secondNumberView;

        private GradientColorTextView thirdNumberView;

        private TextView firstNameText;

        private TextView secondNameText;

        private TextView thirdNameText;

        private TextView firstAuthorText;

        private TextView secondAuthorText;

        private TextView thirdAuthorText;

        public MusicTypeViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.thumb_cover);
            musicNumText = itemView.findViewById(R.id.thumb_music_num);
            nameText = itemView.findViewById(R.id.thumb_name);
            firstMusicLayout = itemView.findViewById(R.id.first_music);
            secondMusicLayout = itemView.findViewById(R.id.second_music);
            thirdMusicLayout = itemView.findViewById(R.id.third_music);
            firstNumberView = itemView.findViewById(R.id.first_number);
            secondNumberView = itemView.findViewById(R.id.second_number);
            thirdNumberView = itemView.findViewById(R.id.third_number);
            firstNameText = itemView.findViewById(R.id.first_name);
            secondNameText = itemView.findViewById(R.id.second_name);
            thirdNameText = itemView.findViewById(R.id.third_name);
            firstAuthorText = itemView.findViewById(R.id.first_author);
            secondAuthorText = itemView.findViewById(R.id.second_author);
            thirdAuthorText = itemView.findViewById(R.id.third_author);
        }
    }


    /**
     * Receives the row taps: onMusicClick gets one of the first three songs of a category, and
     * onTypeClick gets the category itself.
     */
    public interface MusicTypeClickListener {

        void onMusicClick(MusicSingleBean singleBean);

        void onTypeClick(MusicTypeBean typeBean);
    }
}
