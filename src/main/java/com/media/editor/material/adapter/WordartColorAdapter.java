/*
 * Shows a row of color swatches, one per ColorBean, each filled from the bean's primary color
 * string via Color.parseColor, which throws on a malformed string. With hasNoneItem on, position 0
 * shows a none icon instead of its color. A tap goes through WordartColorClickListener to the
 * ColorSelectListener with the tapped position, not a parsed color value. hasNoneItem is read at
 * bind time, and setting it triggers no rebind.
 */
package com.media.editor.material.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class WordartColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<WordartBean.ColorBean> colors;
	public WordartColorAdapter(List<WordartBean.ColorBean> colors){
		// A null list becomes empty, so getItemCount needs no null check.
		this.colors = colors == null ? new ArrayList<WordartBean.ColorBean>() : colors;
	}

	private boolean hasNoneItem = false;

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getItemCount() {
		return colors.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		WordartBean.ColorBean bean = colors.get(position);
		// Position 0 still holds a bean: its color is not drawn, but its selected flag still
		// drives the marker.
		if (hasNoneItem) {
			if (colors.size() > 0 && colors.size() > position) {
				// INVISIBLE rather than GONE keeps the swatch and the none icon in their space, so
				// switching between them does not resize the cell.
				if (position == 0) {
					((ColorViewHolder)holder).ivColor.setVisibility(View.INVISIBLE);
					((ColorViewHolder)holder).ivNone.setVisibility(View.VISIBLE);
				} else if (colors.size() > 0 && colors.size() > position) {
					((ColorViewHolder)holder).ivColor.setVisibility(View.VISIBLE);
					((ColorViewHolder)holder).ivColor.setBackgroundColor(Color.parseColor(bean.getPrimaryColor()));
					((ColorViewHolder)holder).ivNone.setVisibility(View.INVISIBLE);
				}
				if (bean.isSelected()) {
					((ColorViewHolder)holder).ivSelected.setVisibility(View.VISIBLE);
				}else{
					((ColorViewHolder)holder).ivSelected.setVisibility(View.GONE);
				}
			}
		}else {
			// Without a none entry, every position, including 0, parses and shows its color.
			if (colors.size() > 0 && colors.size() > position) {
				((ColorViewHolder)holder).ivColor.setBackgroundColor(Color.parseColor(bean.getPrimaryColor()));
			}
			if (bean.isSelected()) {
				((ColorViewHolder)holder).ivSelected.setVisibility(View.VISIBLE);
			}else{
				((ColorViewHolder)holder).ivSelected.setVisibility(View.GONE);
			}
		}
		((ColorViewHolder)holder).rlItem.setOnClickListener(new WordartColorClickListener(this, position));
		// Every item gets 16dp on the right. Only the first gets 16dp on the left and the rest get
		// 0, reset on each bind for recycled holders.
		RecyclerView.LayoutParams itemParam = (RecyclerView.LayoutParams) ((ColorViewHolder)holder).rlItem.getLayoutParams();
		if (position == colors.size() - 1) {
			itemParam.rightMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 16f);
		}else {
			itemParam.rightMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 16f);
		}
		if (position == 0){
			itemParam.leftMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 16);
		}else{
			itemParam.leftMargin = 0;
		}
		((WordartColorAdapter.ColorViewHolder) holder).rlItem.setLayoutParams(itemParam);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against parent so the root gets RecyclerView layout params, the type the bind
		// casts rlItem's params to.
		View resultView = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_wordart_color, parent, false);
		return new ColorViewHolder(resultView);
	}
	public class ColorViewHolder extends RecyclerView.ViewHolder{

		public RelativeLayout rlItem;
		public ImageView ivNone;
		public ImageView ivColor;
		public ImageView ivSelected;
		public ColorViewHolder(View itemView) {
			super(itemView);
			rlItem = itemView.findViewById(R.id.rlItem);
			ivNone = itemView.findViewById(R.id.ivNone);
			ivColor = itemView.findViewById(R.id.ivColor);
			ivSelected = itemView.findViewById(R.id.ivSelected);
		}
	}

	public void setHasNoneItem(boolean hasNoneItem){
		this.hasNoneItem = hasNoneItem;
	}

	ColorSelectListener selectListener;
	public void setOnColorSelectListener(ColorSelectListener selectListener){
		this.selectListener = selectListener;
	}

	/**
	 * onColorSelected receives the tapped adapter position.
	 */
	public interface ColorSelectListener{
		public void onColorSelected(int selColor);
	}
}
