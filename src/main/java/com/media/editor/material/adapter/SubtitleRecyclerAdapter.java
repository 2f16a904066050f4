/*
 * Backs a RecyclerView of subtitle style thumbnails. onBindViewHolder loads each SubtitleBean's
 * small image, sets the row margins and attaches two click listeners: one on the retry area that
 * reaches itemClickListener, and one on the row that reaches itemSelectListener and the owning
 * SubtitleTabItemFragment. Selection is tracked in two ways: SubtitleSelectClickListener updates
 * selectedPosition, while getSelectedSubtitle scans the beans' own selected flags. collapseView
 * and expandView animate a view's top margin between itemGap and zero over animDuration
 * milliseconds.
 */
package com.media.editor.material.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.fragment.SubtitleTabItemFragment;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.LoadingView;

import java.util.List;

public class SubtitleRecyclerAdapter extends MaterialBaseAdapter{

    private final String tag = SubtitleRecyclerAdapter.class.getSimpleName();
    private float density = ScreenUtils.getDensity(MediaApplication.getAppContext());
    private int selectedIndex = -1;
    /**
     * Margin in pixels, computed from 4 dp; expandView animates up to it and collapseView animates
     * down from it.
     */
    private int itemGap =  ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),4);


    /**
     * Length in milliseconds of the expand and collapse animations.
     */
    public long animDuration = 250;
    private float listItemWidth;

    /**
     * Index of the row last selected by tapping, or -1 before any tap. SubtitleSelectClickListener
     * compares it with the tapped position and passes it to the fragment as the previous
     * selection.
     */
    public int selectedPosition = -1;
    protected LayoutInflater inflater;
    private Context context;
    protected List<SubtitleBean> subtitles;

    protected SubtitleRecyclerBeanListener itemClickListener;
    /**
     * Receives refreshSelectedPositions and selectSubtitle from SubtitleSelectClickListener, so it
     * must be non-null for a row tap to change the selection.
     */
    SubtitleTabItemFragment fragment;

    SubtitleRecyclerItemListener itemSelectListener;


    public SubtitleRecyclerAdapter(List<SubtitleBean> subtitles, Context context, SubtitleTabItemFragment fragment) {
        this.inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.subtitles = subtitles;
        this.context = context;
        this.fragment = fragment;
        super.setItems(subtitles);

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if(subtitles == null) {
            return 0;
        }

        return subtitles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final SubtitleBean bean = subtitles.get(i);

        SubtitleRecyclerViewHolder itemHolder = (SubtitleRecyclerViewHolder) viewHolder;
        // The holder is stored on both the row and its retry area so click handlers can get it
        // back from the clicked view; SubtitleItemClickListener reads it from retryLayout.
        itemHolder.itemView.setTag(viewHolder);
        itemHolder.retryLayout.setTag(viewHolder);
        if(subtitles.size() > 0 && subtitles.size() > i) {
            ImageLoader.loadImage(context, bean.getSmallPath(), itemHolder.thumb, R.drawable.material_item_default);
        }

        // New listeners are created on each bind so they capture the current position and bean; a
        // recycled holder has its old ones replaced.
        itemHolder.retryLayout.setOnClickListener(new SubtitleItemClickListener(this, i));
        itemHolder.itemLayout.setOnClickListener(new SubtitleSelectClickListener(this, i, viewHolder, bean));

        // The cast requires itemLayout to be the row's root view, whose params come from the
        // RecyclerView; onCreateViewHolder inflates against the parent so that those params exist.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemHolder.itemLayout.getLayoutParams();
        // Outer edges get 12 dp and inner gaps 4 dp. With three items, item 0 has left 12 and
        // right 4, item 1 has left 0 and right 4, and item 2 has left 0 and right 12. A single
        // item gets 12 on both sides.
        if(i == subtitles.size()-1) {
            layoutParams.rightMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),12);
        } else {
            layoutParams.rightMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),4);
        }

        if(i == 0) {
            layoutParams.leftMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),12);
        } else {
            layoutParams.leftMargin = 0;
        }
        itemHolder.itemLayout.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against viewGroup without attaching gives the root RecyclerView layout params,
        // which onBindViewHolder then edits.
        View v = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_gv_subtitle_tab_item, viewGroup, false);
        return new SubtitleRecyclerViewHolder(v);
    }

    public class SubtitleRecyclerViewHolder extends MaterialBaseHolder {
        public RelativeLayout itemLayout;
        public CustomRoundAngleImageView thumb;
        public LoadingView progress;
        public ImageView selectedIcon;
        public RelativeLayout retryLayout;


        public SubtitleRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rlItem);
            thumb = itemView.findViewById(R.id.ivBg);
            progress = itemView.findViewById(R.id.progressWheel);
            selectedIcon = itemView.findViewById(R.id.ivSelected);
            retryLayout = itemView.findViewById(R.id.retry_layout);

        }
    }

    public void collapseView(final View view){
        if(view == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Nothing is done when the margin is already zero. Otherwise the animation always starts
        // from itemGap, whatever the current margin is.
        if(layoutParams.topMargin == 0) {
            return;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofInt(itemGap, 0);
        valueAnimator.addUpdateListener(new SubtitleCollapseListener(this, view));

        valueAnimator.addListener(new SubtitleCollapseAnimatorListener(this));
        valueAnimator.setDuration(animDuration);
        valueAnimator.start();
    }

    public void expandView(final View view) {
        if(view == null) {
            return;
        }

        // The current margin is not checked, so an already expanded view drops to zero and grows
        // back to itemGap.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, itemGap);
        valueAnimator.addUpdateListener(new SubtitleExpandListener(this, view));
        valueAnimator.addListener(new SubtitleExpandAnimatorListener(this));
        valueAnimator.setDuration(animDuration);
        valueAnimator.start();
    }

    public SubtitleBean getSelectedSubtitle() {

        // Returns the first bean whose selected flag is set, or null if none is; it reads the
        // beans, not selectedPosition.
        for(int i = 0; i < subtitles.size(); i++) {
            final SubtitleBean bean = subtitles.get(i);
            if(bean.isSelected()) {
                return bean;
            }
        }

        return null;
    }

    public void setOnItemClickListener(SubtitleRecyclerBeanListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemViewClickListener(SubtitleRecyclerItemListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface SubtitleRecyclerItemListener {
        void onItemViewClick(int position, View v);
    }

    public interface SubtitleRecyclerBeanListener {
        void onItemClick(int position, SubtitleBean bean, View v);
    }

}
