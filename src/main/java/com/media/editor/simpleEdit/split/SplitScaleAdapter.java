/*
 * Backs the list of output aspect ratios for the split screen editor. Each row shows a ratio label
 * with an icon, highlighted when selected. A tap goes through ScaleClickListener to the holder
 * stored in the row tag. The adapter then records the selection, pushes the ratio's resolution and
 * layout ratio into the fragment, and rebinds the list.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.video.PlayerLayoutControler;

public class SplitScaleAdapter extends RecyclerView.Adapter<SplitScaleAdapter.ScaleViewHolder>{
    private LayoutInflater inflater;
    private int iconSize;
    private int textPadding;
    Context context;

    private View.OnClickListener clickListener;

    private int selectedIndex;
    private ScaleRatio selectedRatio;
    Fragment_SplitScreen fragment;

    /**
     * Defaults used to find the initially selected row; 720×1280 matches the first entry.
     */
    public static String defaultRatio="9:16";
    public static int defaultWidth=720;
    public static int defaultHeight=1280;

    public class ScaleRatio {
        public int width;
        public int height;
        public int ratioWidth;
        public int ratioHeight;
        public int iconRes;
        public int selectedIconRes;

        public ScaleRatio(int width, int height, int ratioWidth, int ratioHeight, int iconRes, int selectedIconRes) {
            this.width = width;
            this.height = height;
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
            this.iconRes=iconRes;
            this.selectedIconRes=selectedIconRes;
        }
    }

    /**
     * Row order equals this array order; the width and height are the output resolution, and the
     * ratio fields form the label and layout ratio.
     */
    public ScaleRatio ratios[] = {
        new ScaleRatio(720, 1280, 9, 16, R.drawable.home_function_split_scale_9_16, R.drawable.home_function_split_scale_9_16__sel),
        new ScaleRatio(1280, 720, 16, 9, R.drawable.home_function_split_scale_16_9, R.drawable.home_function_split_scale_16_9__sel),
        new ScaleRatio(720, 720, 1, 1, R.drawable.home_function_split_scale_1_1, R.drawable.home_function_split_scale_1_1_sel),
        new ScaleRatio(720, 960, 3, 4, R.drawable.home_function_split_scale_3_4, R.drawable.home_function_split_scale_3_4__sel),
        new ScaleRatio(960, 720, 4, 3, R.drawable.home_function_split_scale_4_3, R.drawable.home_function_split_scale_4_3__sel),
    };

    @Override
    public int getItemCount() {
        return ratios.length;
    }

    public class ScaleViewHolder extends RecyclerView.ViewHolder{
        public int position;
        View itemView;
        TextView label;
        public ScaleRatio ratio;
        RecyclerView.LayoutParams layoutParams;

        public ScaleViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            this.layoutParams=(RecyclerView.LayoutParams)this.itemView.getLayoutParams();
            this.label=itemView.findViewById(R.id.text);
            // clickListener is assigned in the adapter constructor, before any holder is created,
            // so every label gets a listener.
            label.setOnClickListener(clickListener);
        }

        public void bindRatio(ScaleRatio ratio, boolean isSelected) {
            label.setText(ratio.ratioWidth+":"+ratio.ratioHeight);
            Drawable icon=null;
            if(isSelected) {
                // Colors are ARGB: blue for the selected row, white otherwise.
                label.setTextColor(0xff0087ff);
                icon=context.getDrawable(ratio.selectedIconRes);
            } else {
                label.setTextColor(0xffffffff);
                icon=context.getDrawable(ratio.iconRes);
            }
            // setCompoundDrawables needs explicit bounds, so the icon is sized to iconSize square
            // and placed above the text.
            icon.setBounds(0,0,iconSize,iconSize);
            label.setCompoundDrawablePadding(textPadding);
            label.setCompoundDrawables(null,icon,null,null);
        }
    }

    public SplitScaleAdapter(Fragment_SplitScreen fragment) {
        clickListener=new ScaleClickListener(this);
        this.context=fragment.getContext();
        this.fragment=fragment;
        inflater= LayoutInflater.from(context);
        // by default use first one
        selectedRatio=ratios[0];
        iconSize=Tools.dp2px(context,30);
        textPadding=Tools.dp2px(context,8);
        // find default ratio
        for(int i=0;i<ratios.length;i++){
            ScaleRatio ratio=ratios[i];
            if(ratio.width==defaultWidth && ratio.height==defaultHeight){
                selectedIndex=i;
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(ScaleViewHolder holder, int position) {
        holder.position=position;
        // The modulo keeps the index inside the array; positions below getItemCount are unchanged.
        holder.position=holder.position%ratios.length;
        holder.ratio=ratios[holder.position];
        if(selectedIndex==position)
            holder.bindRatio(holder.ratio,true);
        else
            holder.bindRatio(holder.ratio,false);
        // The tag is set on both views because the click listener is attached to the label and
        // reads the tag from the clicked view.
        holder.itemView.setTag(holder);
        holder.label.setTag(holder);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public ScaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.fragment_split_screen_scale_rv_item,parent,false);
        ScaleViewHolder holder=new ScaleViewHolder(view);
        return holder;
    }

    /**
     * Applies a ratio to the fragment. For 16:9 it sets the resolution "16:9" at 1280×720, sets
     * the touch area's constraint ratio and relayouts it, then reapplies the outline and relayouts
     * the player. An analytics event is reported except in overseas builds.
     */
    public void applyRatio(ScaleRatio ratio) {
        fragment.setResolution(ratio.ratioWidth+":"+ratio.ratioHeight,ratio.width,ratio.height,"setScaleFrame");
        fragment.touchConstraintParams.dimensionRatio=ratio.ratioWidth+":"+ratio.ratioHeight;
        fragment.touchConstraint.requestLayout();
        fragment.setOutlineData(fragment.getOutlineData());
        PlayerLayoutControler.getInstanceSimple().getView().requestLayout();
        if(!MediaApplication.isOverSea()) {
            // report event
            AnalyticsHelper.reportEvent(context, "qhme_splitscreen_scaleframe_change");
        }
    }
}
