/*
 * Shows the split-screen outline choices as a row of thumbnails backed by the host's
 * outlineDataArray. Each bound holder records its position and item and is stored as the tag of
 * both its image and its item view. Taps on the image go to one shared OutlineClickListener, which
 * reads that tag, updates selectedPosition and rebinds the list. The selected item gets the
 * selected background and the others get the normal one, and the last item is laid out wider.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.simpleEdit.Fragment_SplitScreen;

public class SplitOutlineAdapter extends RecyclerView.Adapter<SplitOutlineAdapter.OutlineViewHolder> {
	OutlineItem[] outlines;	
	Fragment_SplitScreen  splitScreen;
	private int selectedPosition;
	private LayoutInflater inflater;
	Context context;
	SplitPagerAdapter callback;
	
	private Drawable normalBackground;
	private Drawable selectedBackground;
	private int itemWidth;
	private int lastItemWidth;
		
	public SplitOutlineAdapter(Fragment_SplitScreen splitScreen, SplitPagerAdapter splitOutlineCallback) {
		this.splitScreen = splitScreen;
		// Keeps the host's array reference, so the item count follows that array's length.
		this.outlines= this.splitScreen.outlineDataArray;
		this.context = this.splitScreen.getContext();
		this.callback = splitOutlineCallback;
		inflater = LayoutInflater.from(context);
		Tools.dp2px(context, 4.0F);
		normalBackground= Tools.createRoundDrawable(0x14FFFFFF, 0);
		itemWidth = Tools.dp2px(context, 80.0F);
		lastItemWidth = Tools.dp2px(context, 100.0F);
		selectedBackground= Tools.createRoundDrawable(0x14FFFFFF, 0, Tools.dp2px(context, 2.0F), 0xFFFA323C);
	}

	@Override
	public OutlineViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new OutlineViewHolder(inflater.inflate(R.layout.fragment_split_screen_outline_rv_item, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(OutlineViewHolder holder, int position) {
		holder.position= position;
		// The modulo keeps the index inside the array. With item count equal to the length, it
		// leaves position unchanged.
		holder.position %= this.outlines.length;
		holder.item= this.outlines[holder.position];
		holder.imageView.setImageResource(holder.item.imageRes);
		
		// Compared with the adapter position, not the reduced index.
		if (this.selectedPosition == position) {
			holder.imageView.setBackground(this.selectedBackground);
		} else {
			holder.imageView.setBackground(this.normalBackground);
		}
		
		// The last item uses lastItemWidth (100 dp) and the others use itemWidth (80 dp). Both
		// branches set the width because holders are recycled.
		if (position == this.getItemCount() - 1) {
			holder.layoutParams.width=this.lastItemWidth;
		} else {
			holder.layoutParams.width=this.itemWidth;
		}
		
		// The click listener reads this tag to find the position and item.
		holder.imageView.setTag(holder);
		holder.itemView.setTag(holder);
	}

	@Override
	public int getItemCount() {
		return this.outlines.length;
	}

	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
	}
	
	/**
	 * One listener instance serves every holder and is created before the constructor body runs,
	 * so it exists before any holder is built.
	 */
	private View.OnClickListener clickListener= new OutlineClickListener(this);
	class OutlineViewHolder extends RecyclerView.ViewHolder {
		/**
		 * The bound adapter position reduced modulo the array length, read by the click listener.
		 */
		public int position;
		OutlineItem item;
		RecyclerView.LayoutParams layoutParams;
		ImageView imageView;
		View rootView;
		
		public OutlineViewHolder(View itemView) {
			super(itemView);

			this.rootView = itemView;
			// The cast relies on inflating with the RecyclerView parent, which gives the item view
			// RecyclerView layout params.
			this.layoutParams =  (RecyclerView.LayoutParams) this.rootView.getLayoutParams();
			this.imageView = (ImageView) itemView.findViewById(R.id.image);
			// Only the image gets the click listener; the item view carries the tag but no
			// listener.
			this.imageView.setOnClickListener(clickListener);
		}
	}

}
