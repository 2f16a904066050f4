/*
 * Binds video animation choices into a RecyclerView. Position 0 is a fixed entry drawn with a
 * rounded translucent background and a none icon; every later position shows its thumbnail,
 * download spinner, selection marker and VIP tag. Each bound holder is also cached by position, so
 * performItemClick can tap a row from code through the click listener installed at bind.
 * setEnabled fades all rows and setSelectedPosition gates the selected look of position 0; neither
 * triggers a rebind, so both apply to rows bound afterwards. All rows share one view type, so
 * position 0 and the rest recycle into each other's holders.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.drawable.RoundRectDrawable;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.VideoAnimBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.LoadingView;
import com.media.editor.vip.VipManager;

import java.util.ArrayList;
import java.util.List;

public class VideoAnimAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private Context context;
	private List<VideoAnimBean.ListBean> items;
	/**
	 * 按位置缓存已绑定的ViewHolder
	 */
	private SparseArray<RecyclerView.ViewHolder> holders;

	public VideoAnimAdapter(Context context,List<VideoAnimBean.ListBean> items){
		this.context = context;
		// A null list is replaced by an empty one, so later code never meets a null list.
		this.items = items == null ? new ArrayList<VideoAnimBean.ListBean>() : items;
		holders = new SparseArray<RecyclerView.ViewHolder>();
	}
	/**
	 * Returns the holder last bound at this position, or null if none was. It may since have been
	 * rebound to another position.
	 */
	public RecyclerView.ViewHolder getViewHolder(int position){
		if (holders == null){
			return null;
		}
		return holders.get(position);
	}
	/**
	 * Simulates a tap on the item at this position. It does nothing if the position is out of
	 * range or its cached holder is not currently bound to it. It relies on the click listener
	 * set during binding.
	 */
	public void performItemClick(int position) {
		if (null == items || items.size() <= position || position < 0)
			return;
		RecyclerView.ViewHolder holder = getViewHolder(position);
		// A recycled holder stays under its old key. One bound at 2 and then at 9 sits under both
		// keys, so performItemClick(2) finds position 9 and returns.
		if (null == holder || ((VideoAnimViewHolder) holder).position != position)
			return;
		VideoAnimViewHolder itemViewHolder = (VideoAnimViewHolder) holder;
		itemViewHolder.itemView.performClick();
	}

	@Override
	public int getItemCount() {
		if(items == null){
			return 0;
		}
		return items.size();
	}

	/**
	 * Defaults to 0, which lets position 0 look selected as soon as its bean is. Any other value
	 * keeps position 0 unselected whatever its bean says. Later positions ignore this field.
	 */
	private int selectedPosition;
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
	}

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
	    // Out-of-range positions bind nothing and are not cached.
	    if (items.size() > 0 && items.size() > position) {
		    holders.put(position, holder);
		    final VideoAnimBean.ListBean bean = items.get(position);
		    final VideoAnimViewHolder itemViewHolder = (VideoAnimViewHolder) holder;
		    itemViewHolder.position = position;

		    // Margins are reset on every bind for recycled holders: 4dp left and 0 right, except
		    // that the last position gets 4dp right below. A one-item list skips that, since
		    // position 0 takes the other branch.
		    RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemViewHolder.rootLayout.getLayoutParams();
		    param.leftMargin = ScreenUtils.dp2pxApp(4);
		    param.rightMargin = 0;

		    itemViewHolder.itemView.setOnClickListener(new ViewHolderClickListener(this, position, holder));
		    // Disabled rows are drawn at 0.3 alpha but still get the click listener.
		    float rate = enabled ? 1f : 0.3f; //根据是否可用设置透明度
		    holder.itemView.setAlpha(rate);

		    if (position == 0) {
			    //实现动态圆角
			    final int radius = ScreenUtils.dp2pxApp(4);
			    int defaultColor = Color.parseColor("#14ffffff");
			    final RoundRectDrawable cornerDrawable = new RoundRectDrawable(defaultColor);
			    cornerDrawable.setCornerRadiusInternal(radius, false);
			    // The holder may come from a thumbnail row, so its loaded image and any background
			    // are cleared before the rounded drawable is set.
			    itemViewHolder.ivBg.setImageBitmap(null);
			    itemViewHolder.ivBg.setImageDrawable(null);
			    itemViewHolder.ivBg.setBackgroundResource(0);
			    itemViewHolder.ivBg.setBackground(null);
			    itemViewHolder.ivBg.setBackground(cornerDrawable);

			    itemViewHolder.ivNone.setVisibility(View.VISIBLE);
			    itemViewHolder.progressWheel.setVisibility(View.GONE);
			    itemViewHolder.progressWheel.stopLoading();
			    itemViewHolder.tvName.setText(bean.getTitle());

			    if (bean.isSelected() && selectedPosition == position) {
				    itemViewHolder.ivSelected.setVisibility(View.VISIBLE);
				    itemViewHolder.tvName.setBackgroundResource(R.drawable.shape_anim_tv_bg);
			    } else {
				    itemViewHolder.ivSelected.setVisibility(View.GONE);
				    itemViewHolder.tvName.setBackgroundResource(R.drawable.shape_anim_tv_default_bg);
			    }

			    // The VIP tag here is driven by a fixed false rather than by a bean flag.
			    VipManager.getInstance().setVisibleForMode(itemViewHolder.vipTag, false);
		    } else {
			    itemViewHolder.ivNone.setVisibility(View.GONE);
			    // Drops the rounded background that a holder from position 0 may carry.
			    itemViewHolder.ivBg.setBackground(null);
			    if (position == items.size() - 1){
				    param.rightMargin = ScreenUtils.dp2pxApp(4);
			    }
			    if (items.size() > 0 && items.size() > position) {
				    ImageLoader.loadImage(this.context, bean.getThumb(), itemViewHolder.ivBg, R.drawable.material_item_default);
				    itemViewHolder.tvName.setText(bean.getTitle());
				    // Beans with no json are marked NOT_NEED on the bean itself before the status
				    // check, so they show no spinner.
				    if (TextUtils.isEmpty(bean.getJson())){
					    bean.setDownloadStatus(DownloadStatus.NOT_NEED);
				    }
				    // The spinner runs only while the bean is DOWNLOADING. Any other status stops
				    // it, which also clears one left by a recycled holder.
				    if (bean.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
					    itemViewHolder.progressWheel.setVisibility(View.VISIBLE);
					    itemViewHolder.progressWheel.startLoading();
				    } else {
					    itemViewHolder.progressWheel.setVisibility(View.GONE);
					    itemViewHolder.progressWheel.stopLoading();
				    }
				    if (bean.isSelected()){
					    itemViewHolder.ivSelected.setVisibility(View.VISIBLE);
					    itemViewHolder.tvName.setBackgroundResource(R.drawable.shape_anim_tv_bg);
				    }else{
					    itemViewHolder.ivSelected.setVisibility(View.GONE);
					    itemViewHolder.tvName.setBackgroundResource(R.drawable.shape_anim_tv_default_bg);
				    }
				    VipManager.getInstance().setVisibleUnlessVip(itemViewHolder.vipTag, bean.getVip());
			    }
		    }
	    }
    }

    boolean enabled = true;
    public void setEnabled(boolean enabled){
		this.enabled = enabled;
    }
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int viewItemRes = R.layout.item_rv_video_anim;
		LayoutInflater inflater;
		inflater = LayoutInflater.from(MediaApplication.getAppContext());
		View resultView = inflater.inflate(viewItemRes, parent, false);
		VideoAnimViewHolder viewHolder = new VideoAnimViewHolder(resultView);
		return viewHolder;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	public class VideoAnimViewHolder extends RecyclerView.ViewHolder {
		/** item背景 */
		public RelativeLayout rootLayout;
		public RelativeLayout bgLayout;
		/** 预览图 **/
		public CustomRoundAngleImageView ivBg;
		/** 下载进度条 */
		public LoadingView progressWheel;
		/** VIP 标记 */
		public ImageView vipTag;
		/** 名称 */
		public TextView tvName;
		/**
		 * 选中标记
		 */
		public ImageView ivSelected;
		/**
		 *  “无”选项标记，仅第一项显示
		 */
		public ImageView ivNone;
		/** 下载失败点击重试 */
		public RelativeLayout retryLayout;
		/**
		 * Position this holder was last bound to. performItemClick compares it with the cache key.
		 */
		public int position;

		public VideoAnimViewHolder(View itemView) {
			super(itemView);
			rootLayout = (RelativeLayout) itemView.findViewById(R.id.rlRoot);
			bgLayout = (RelativeLayout) itemView.findViewById(R.id.rlbg);
			ivBg = (CustomRoundAngleImageView) itemView.findViewById(R.id.ivBg);
			progressWheel = (LoadingView) itemView.findViewById(R.id.progressWheel);
			vipTag = (ImageView) itemView.findViewById(R.id.vip_tag);
			tvName = (TextView) itemView.findViewById(R.id.tvName);
			ivSelected = (ImageView) itemView.findViewById(R.id.ivSelected);
			ivNone = (ImageView) itemView.findViewById(R.id.ivNone);
			retryLayout = (RelativeLayout) itemView.findViewById(R.id.retry_layout);
		}
	}

	VideoAnimClickListener itemClickListener;

	public void setOnItemClickListener(VideoAnimClickListener listener){
		this.itemClickListener = listener;
	}
	public interface VideoAnimClickListener{
		void  onItemClick(int position, View view);
	}
}
