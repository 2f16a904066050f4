/*
 * Lists animation presets as image-and-name cells and routes taps to an AnimationItemClickListener
 * through AnimationClickListener. Each bind records its holder by position in a SparseArray.
 * performItemClick uses it to replay a tap through the same view, so the tap passes the same
 * enabled and listener checks as a real one. The enabled flag also sets row opacity at bind time.
 * Spacer views on either side of each cell give the first, second and last cells their own
 * padding.
 */
package com.media.editor.material.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.MaterialAnimationBean;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String tag = "MaterialAnimationAdapter";
    private List<MaterialAnimationBean> items;
    private SparseArray<RecyclerView.ViewHolder> holders;
    /**
     * Read once when the adapter is built, from the application context, and used to turn the
     * 10.5dp image top margin into pixels.
     */
    private float density = MediaApplication.getAppContext().getResources().getDisplayMetrics().density;

    /**
     * Package-visible so AnimationClickListener can read it when a tap arrives. Changing it blocks
     * taps at once, but row opacity only changes after the rows are rebound.
     */
    boolean enabled = true;

    public MaterialAnimationAdapter(List<MaterialAnimationBean> items) {
        this.items = items == null ? new ArrayList<>() : items;
        holders = new SparseArray<>();
    }

    /**
     * Returns the holder last bound at this position, or null if none has been bound there yet.
     */
    public RecyclerView.ViewHolder getHolder(int position) {
        if (holders == null) {
            return null;
        }
        return holders.get(position);
    }


    /**
     * Only positions inside the list are tried, and a position without a bound holder is skipped
     * silently.
     */
    public void performItemClick(int position) {
        if (items != null && items.size() > position && position > -1) {
            RecyclerView.ViewHolder holder = getHolder(position);
            if (holder == null || holder == null) {
                return;
            }
            ((AnimationHolder) holder).itemView.performClick();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items.size() > 0 && items.size() > position) {

            // Keeps this holder reachable for performItemClick under the position it now shows.
            holders.put(position, holder);
            MaterialAnimationBean bean = items.get(position);
            ((AnimationHolder) holder).image.setImageResource(bean.getResId());
            if (bean.isSelected()) {
                ((AnimationHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
            } else {
                ((AnimationHolder) holder).selectedIcon.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) ((AnimationHolder) holder).image.getLayoutParams();
            // Any exception while setting the name, fitting it to 64dp or applying the margin is
            // printed, and binding goes on.
            try {
                ((AnimationHolder)holder).nameText.setText(items.get(position).getName());
                // For example, density 3 gives (int) 31.5 = 31 px.
                imageParams.topMargin=(int)(density*10.5);
                TextFitUtil.fitTextToDpWidth(((AnimationHolder) holder).nameText, ((AnimationHolder) holder).nameText.getText().toString(),64);
                ((AnimationHolder) holder).image.setLayoutParams(imageParams);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new listener on each bind captures the current position, so a recycled row never
            // reports the position it showed before.
            holder.itemView.setOnClickListener(new AnimationClickListener(this, position));
            holder.itemView.setAlpha(enabled ? 1 : 0.3f);

            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams)((AnimationHolder) holder).leftView.getLayoutParams();
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) ((AnimationHolder) holder).rightView.getLayoutParams();
            // Branch order matters: positions 0 and 1 are tested before the last position. With
            // one item it gets 22.5dp on the left and no right spacer. With two items the second
            // gets 10dp on the left and no right spacer.
            if (position == 0) {
                leftParams.width = ScreenUtils.dp2pxApp(22.5f);
                rightParams.width = ScreenUtils.dp2pxApp(0);
            } else if (position == 1) {
                leftParams.width = ScreenUtils.dp2pxApp(10);
                rightParams.width = ScreenUtils.dp2pxApp(0);
            } else if (position == items.size() - 1) {
                leftParams.width = ScreenUtils.dp2pxApp(5);
                rightParams.width = ScreenUtils.dp2pxApp(22.5f);
            } else {
                leftParams.width = ScreenUtils.dp2pxApp(5);
                rightParams.width = ScreenUtils.dp2pxApp(0);
            }

            ((AnimationHolder) holder).leftView.setLayoutParams(leftParams);
            ((AnimationHolder) holder).rightView.setLayoutParams(rightParams);
        }
    }

    public interface AnimationItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_material_animation, parent, false);
        return new AnimationHolder(view);
    }

    public void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    AnimationItemClickListener itemClickListener;

    public void setItemClickListener(AnimationItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class AnimationHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView selectedIcon;
        public TextView nameText;

        private View leftView;
        private View rightView;

        public AnimationHolder(View viewer) {
            super(viewer);
            image = viewer.findViewById(R.id.iv);
            selectedIcon = viewer.findViewById(R.id.ivSelected);
            nameText=(TextView)viewer.findViewById(R.id.tvName);
            leftView = viewer.findViewById(R.id.left_view);
            rightView = viewer.findViewById(R.id.right_view);
        }
    }
}
