/*
 * Backs a grid of picked media thumbnails. Items are appended or replaced from outside. getView
 * binds each item to a recycled row holding a thumbnail, type panels, duration text and a delete
 * button. The static setGridColumns sizes a grid so cnt fixed-width columns sit side by side.
 */
package com.media.editor.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dratalia.videoplayer.utils.ViewUtils;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.TimeFormatter;

import java.util.ArrayList;

public class SelectedItemAdapter extends BaseAdapter
{
	private Fragment fragment;
	private FragmentActivity activity;
	private LayoutInflater inflater;
	private View parentView;
	/**
	 * Backing list; getItems hands out this same list and setItems swaps it without notifying the
	 * view.
	 */
	private ArrayList<Item> items = new ArrayList<Item>();
	
	public SelectedItemAdapter(FragmentActivity activity, View parentView, Fragment fragment)
	{
		this.parentView = parentView;
		this.activity = activity;
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(activity);
	}
	
	private View.OnClickListener delClickListener;
	/**
	 * The same listener is set on every delete button; it finds the tapped row through the
	 * button's tag, which holds the ViewHolder.
	 */
	public void SetDelClickListener(View.OnClickListener listener)
	{
		this.delClickListener = listener;
	}

	public static class Item
	{
		public boolean isVideo;
		public MediaBean media;
		public int position;
		public String title;

		/**
		 * Shallow copy: the media reference is shared, not duplicated.
		 */
		public void copyTo(Item item) {
			item.isVideo = this.isVideo;
			item.position = this.position;
			item.media = this.media;
			item.title = this.title;
		}
	}

	public void addItem(Item item) {
		items.add(item);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; rows read their data through getItemAt instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_selecteditem, parent, false);
			holder = new ViewHolder();
			holder.thumbView = (ImageView)convertView.findViewById(R.id.resImage);
			holder.timeText = (TextView) convertView.findViewById(R.id.video_time);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.del);
			holder.videoPanel = convertView.findViewById(R.id.video_pype_panel);
			holder.picturePanel = convertView.findViewById(R.id.picture_pype_panel);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		Item item = getItemAt(position);
		
		// Holder fields are rewritten on every bind because convertView may be a recycled row from
		// another position.
		holder.position = item.position;
		holder.isVideo = item.isVideo;
		holder.media = item.media;
		
		holder.deleteView.setOnClickListener(delClickListener);
		// Tagging the button with the holder lets delClickListener read the position, type and
		// media of the tapped row.
		holder.deleteView.setTag(holder);
		
		if (holder.isVideo)
		{
			holder.videoPanel.setVisibility(View.VISIBLE);
			holder.picturePanel.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.videoPanel.setVisibility(View.INVISIBLE);
			holder.picturePanel.setVisibility(View.VISIBLE);
		}

		ViewUtils.styleTextView(holder.timeText);

		if(holder.isVideo) {
			String duration = TimeFormatter.formatDuration(item.media.duration);
			holder.timeText.setText(duration);
		}

		ImageLoader.loadImage(activity, item.media.path, holder.thumbView);
		return convertView;
	}

	public class ViewHolder
	{
		public ImageView thumbView;
		public View videoPanel;
		public View picturePanel;
		public ImageView deleteView;
		public TextView timeText;
		public boolean isVideo;
		public MediaBean media;
		public int position;
	}
	
	private Item getItemAt(int position) {
		if (position >= this.items.size()) {
			return null;
		}
		return this.items.get(position);
	}

	/**
	 * Cached pixel width of one cell, set from 70 dp on the first setGridColumns call and reused
	 * on every later call.
	 */
	public static int itemWidth = 0;
	public static int defaultSize;
	public static void setGridColumns(GridView queue, int cnt) {
		int itemwidth = DensityUtils.dipToPx(MediaApplication.getAppContext(), 70);
		if (itemWidth == 0) {
			itemWidth = itemwidth;
		} else {
			itemwidth = itemWidth;
		}
		
		int padding = 0;
		int hspacing = queue.getHorizontalSpacing();
		int vspacing = 0;
		
		queue.setVerticalSpacing(vspacing);
		
		// Width is cnt cells plus the gaps between them; e.g. 210 px cells, 10 px spacing and cnt
		// 4 give 840 + 30 = 870 px.
		int width = padding + (cnt * itemwidth);
		if (cnt > 1) {
			width += (cnt - 1) * hspacing;
		}
		// LinearLayout params mean the grid is expected to sit inside a LinearLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		queue.setLayoutParams(params);
		// Columns are 60 dp, narrower than the 70 dp slot each one gets in the width.
		queue.setColumnWidth(DensityUtils.dipToPx(MediaApplication.getAppContext(), 60));
		queue.setNumColumns(cnt);
		// The grid's adapter must be a BaseAdapter, such as this class, for the cast to hold.
		BaseAdapter adapter = (BaseAdapter) queue.getAdapter();
		adapter.notifyDataSetChanged();
	}

	public ArrayList<Item> getItems() {
		return items;
	}

	public void setItems(ArrayList<Item> items) {
		this.items = items;
	}
}
