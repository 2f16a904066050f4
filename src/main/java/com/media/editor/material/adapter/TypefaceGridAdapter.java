/*
 * Binds typeface thumbnails into cells of an MGridView, reusing each cell view through a
 * TypefaceGridHolder kept in its tag. Cells are filled only once the grid's getLayoutDone returns
 * true; before that, the cell comes back unbound. A tap on a cell's retry area goes through
 * TypefaceItemClickListener to the listener set with setOnItemClickListener. bindItemHeight ties
 * cell height to width: TypefaceLayoutListener measures a thumbnail and stores the result in
 * itemHeight for later cells.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.material.view.MGridView;
import com.media.editor.util.ImageLoader;
import com.media.editor.view.LoadingView;
import com.media.editor.vip.VipManager;

import java.util.List;

public class TypefaceGridAdapter extends BaseAdapter {
	private final String TAG = "FontTypefaceItemsAdapter";
	List<TypefaceBean.ListBean> items;
	/**
	 * Cell height in pixels, shared by all cells. It is 0 until TypefaceLayoutListener has
	 * measured a thumbnail.
	 */
	int itemHeight = 0;
	private LayoutInflater inflater = LayoutInflater.from(MediaApplication.getAppContext());
	private float density;
	private int columnCount;
	private Context context;

	public TypefaceGridAdapter(List<TypefaceBean.ListBean> items, int columnCount, Context context){
		super();
		this.items = items;
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
		this.columnCount = columnCount;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still assume a non-null list.
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The cast means this adapter works only inside an MGridView.
		MGridView pageAdapterWrapper = (MGridView)parent;
		pageAdapterWrapper.getLayoutDone();
		TypefaceGridHolder itemViewHolder;
		if (view == null){
			//获取布局
			view = inflater.inflate(R.layout.item_gv_font_typeface, null);
			itemViewHolder = new TypefaceGridHolder();
			itemViewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.rlbg);
			itemViewHolder.ivBg = (CustomRoundAngleImageView) view.findViewById(R.id.ivBg);
			itemViewHolder.progressWheel = (LoadingView) view.findViewById(R.id.progressWheel);
			itemViewHolder.ivSelected = (ImageView) view.findViewById(R.id.ivSelected);
			itemViewHolder.vipTag = (ImageView)view.findViewById(R.id.vip_tag);
			itemViewHolder.retryLayout = (RelativeLayout) view.findViewById(R.id.retry_layout);
			view.setTag(itemViewHolder);
		}else {
			itemViewHolder = (TypefaceGridHolder) view.getTag();
		}
		// Until the grid reports getLayoutDone true, the cell is returned as is, so a recycled
		// cell keeps what it showed before.
		if (!pageAdapterWrapper.getLayoutDone()) {
			return view;
		}

		final TypefaceBean.ListBean bean = items.get(position);
		if (bean.isSelected()){
			itemViewHolder.ivSelected.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the marker's space, so cells don't shift when the selection changes.
			itemViewHolder.ivSelected.setVisibility(View.INVISIBLE);
		}

		itemViewHolder.position = position;
		if (items.size() > 0 && items.size() > position) {
			ImageLoader.loadImage(this.context, bean.getThumb(), itemViewHolder.ivBg, R.drawable.material_item_default);
		}

		// A new listener is built on every bind so it carries this call's position and cell view.
		itemViewHolder.retryLayout.setOnClickListener(new TypefaceItemClickListener(this, position, view));
		VipManager.getInstance().setVisibleUnlessVip(itemViewHolder.vipTag,bean.getVip());
		return view;
	}
	//根据宽度，计算item的高度
	private void bindItemHeight(TypefaceGridHolder itemViewHolder) {
		// Each call adds a listener that runs once. If a height was already measured, it is
		// applied at once, so cells bound after the first measurement don't wait for layout.
		itemViewHolder.ivBg.getViewTreeObserver().addOnGlobalLayoutListener(
				new TypefaceLayoutListener(this, itemViewHolder));
		if (itemHeight > 0) {
			RelativeLayout.LayoutParams bgParam = (RelativeLayout.LayoutParams) itemViewHolder.rootLayout.getLayoutParams();
			bgParam.height = itemHeight;
			itemViewHolder.rootLayout.setLayoutParams(bgParam);
		}
	}

	TypefaceGridClickListener itemClickListener;

	public void setOnItemClickListener(TypefaceGridClickListener listener){
		this.itemClickListener = listener;
	}
	public interface TypefaceGridClickListener{
		void  onItemClick(int position, TypefaceBean.ListBean bean, View view);
	}
	/**
	 * Child views are looked up once when a cell is inflated and kept in the cell's tag, so
	 * recycled cells skip findViewById.
	 */
	public class TypefaceGridHolder{
		/** item背景 */
		public RelativeLayout rootLayout;
		/** 预览图 **/
		public CustomRoundAngleImageView ivBg;
		/** 名称 */
		public TextView tvName;
		public TextView tvExtra;
		/**
		 * 选中标记
		 */
		public ImageView ivSelected;
		/** 下载进度条 */
		public LoadingView progressWheel;
		/** VIP 标记 */
		public ImageView vipTag;
		/** 下载失败点击重试 */
		public RelativeLayout retryLayout;
		/**
		 * Position last bound into this cell.
		 */
		public int position;
	}
}
