/*
 * Shows blend modes for a picture-in-picture layer as a horizontal row of icon-and-name cells.
 * Each bind attaches a PipMixClickListener, which first tells the MixItemClickListener. Then, when
 * the row is not already at selectedPosition, it asks the host PipBlendFragment to select the mix
 * and records the new position. Selected mixes show a cover and lift their name, and VIP mixes
 * show a tag through VipManager.
 */
package com.media.editor.material.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.PIPSettingMixBean;
import com.media.editor.material.fragment.PipBlendFragment;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.RoundImageView;
import com.media.editor.vip.VipManager;

import java.util.ArrayList;
import java.util.List;

public class PipSettingMixAdapter extends RecyclerView.Adapter<PipSettingMixAdapter.PipMixHolder> {

    private final String tag = "PIPSettingMixItemAdapter";
    private List<PIPSettingMixBean.MixBean> mixes;
    /**
     * Package-visible so PipMixClickListener can reach it. setHost must run before the first tap
     * on any row other than selectedPosition.
     */
    PipBlendFragment host;
    private boolean multiSelect = false;

    public PipSettingMixAdapter(List<PIPSettingMixBean.MixBean> mixes) {
        this.mixes = mixes == null ? new ArrayList<>() : mixes;
    }

    @Override
    public int getItemCount() {
        return mixes == null ? 0 : mixes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setHost(PipBlendFragment host) {
        this.host = host;
    }

    @Override
    public PipMixHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_pip_setting_mix, parent, false);
        return new PipMixHolder(view);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PipSettingMixAdapter setMultiSelect(boolean selected) {
        multiSelect = selected;
        return this;
    }


    /**
     * -1 means no row has been chosen by a tap yet. Only PipMixClickListener moves it, and binding
     * does not read it, since the cover follows each bean's selected flag.
     */
    public int selectedPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull PipMixHolder holder, int position) {

        // Positions beyond the list leave the recycled holder as it was.
        if (mixes.size() > 0 && mixes.size() > position) {
            PIPSettingMixBean.MixBean bean = mixes.get(position);
            ImageLoader.loadImage(MediaApplication.getAppContext(), bean.getDrawableId(), holder.icon, R.drawable.material_item_default);
            holder.nameText.setText(mixes.get(position).localLanguageName);
            holder.container.setOnClickListener(new PipMixClickListener(this, position, bean));

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
            // The last-item check comes first, so a single item gets a 15dp end margin rather than
            // 10dp. With three items the end margins are 10, 5 and 15dp.
            if (position == mixes.size() - 1) {
                params.setMarginEnd(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 15));
            } else if (position == 0) {
                params.setMarginEnd(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 10));
            } else {
                params.setMarginEnd(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 5));
            }

            // Only the first cell gets a 15dp start margin, and the others are reset to 0 because
            // holders are recycled.
            if (position == 0) {
                params.setMarginStart(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 15));
            } else {
                params.setMarginStart(0);
            }

            holder.container.setLayoutParams(params);

            VipManager.getInstance().setVisibleForMode(holder.vipTag, bean.isVip());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.nameText.getLayoutParams();

            // With the cover shown, the name sits 6dp from the bottom instead of 1dp.
            if (bean.isSelected()) {
                holder.selectCover.setVisibility(View.VISIBLE);
                layoutParams.bottomMargin = ScreenUtils.dp2pxApp(6);
            } else {
                holder.selectCover.setVisibility(View.GONE);
                layoutParams.bottomMargin = ScreenUtils.dp2pxApp(1);
            }

            holder.nameText.setLayoutParams(layoutParams);
        }
    }

    public interface MixItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Package-visible so PipMixClickListener can call it. It is notified before the selection
     * check, so it also fires for a tap on the row already selected.
     */
    MixItemClickListener itemClickListener;

    public void setItemClickListener(MixItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class PipMixHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;

        public RelativeLayout bg;

        public RoundImageView icon;

        public TextView nameText;

        public ImageView vipTag;

        private LinearLayout selectCover;

        public PipMixHolder(View viewer) {
            super(viewer);
            container = viewer.findViewById(R.id.rlMix);
            bg = viewer.findViewById(R.id.rlbg);
            icon = viewer.findViewById(R.id.iv);
            nameText = viewer.findViewById(R.id.tvName);
            vipTag = viewer.findViewById(R.id.vip_tag);
            selectCover = viewer.findViewById(R.id.select_child_cover);
        }
    }
}
