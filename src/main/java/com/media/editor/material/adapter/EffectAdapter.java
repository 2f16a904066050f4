/*
 * Backs a four-column grid of effect items. getView binds the thumbnail, the fitted title, the
 * download and selected icons and the VIP tag from each DecorationBean.ListBean, and records the
 * bound row per position in a cache. The item size is derived from the screen width once and
 * stored in itemSize. Only if that formula yields zero or less is a layout listener used to
 * measure the thumbnail width after layout, and that listener then writes itemSize back.
 * getItemLayoutHeight reuses the same size to report a row height.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.view.LoadingView;
import com.media.editor.vip.VipManager;

import java.util.List;

public class EffectAdapter extends BaseAdapter {

    public int selectedPosition = -1;
    private LayoutInflater inflater;
    private Context context;
    private List<DecorationBean.ListBean> effects;
    private SparseArray<View> viewCache;
    private EffectClickListener itemClickListener;
    private float density;
    /**
     * Square item edge in pixels. It is zero until initItemLayout, getItemLayoutHeight or
     * EffectLayoutListener sets it, and every later bind reuses it.
     */
    int itemSize;

    public EffectAdapter(Context context, List<DecorationBean.ListBean> effects) {
        this.inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.effects = effects;
        this.context = context;
        viewCache = new SparseArray<View>();
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getCount() {
        return effects.size();
    }

    @Override
    public Object getItem(int position) {
        return effects.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EffectViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_gv_effect, null);
            viewHolder = new EffectViewHolder();

            viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.rlRoot);
            viewHolder.background = (RelativeLayout) view.findViewById(R.id.rlbg);
            viewHolder.thumb = (CustomRoundAngleImageView) view.findViewById(R.id.ivBg);
            viewHolder.downloadIcon = (ImageView) view.findViewById(R.id.ivDownload);
            viewHolder.progress = (LoadingView) view.findViewById(R.id.progressWheel);
            viewHolder.vipTag = (ImageView) view.findViewById(R.id.vip_tag);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tvName);
            viewHolder.selectedIcon = (ImageView) view.findViewById(R.id.ivSelected);
            viewHolder.retryLayout = (RelativeLayout) view.findViewById(R.id.retry_layout);

            view.setTag(viewHolder);
        } else {
            viewHolder = (EffectViewHolder) view.getTag();
        }

        // Applies the item size before content is bound, on recycled rows as well as new ones.
        initItemLayout(viewHolder);

        // Moves a recycled row's cache entry from its old position to i, since
        // SparseArray.indexOfValue matches the same view object.
        int oldIndex = viewCache.indexOfValue(view);
        if (oldIndex >= 0) {
            viewCache.removeAt(oldIndex);
        }
        viewCache.put(i, view);

        DecorationBean.ListBean item = effects.get(i);

        viewHolder.position = i;
        if (effects.size() > 0 && effects.size() > i) {

            ImageLoader.loadImage(context, item.getThumb(), viewHolder.thumb,
                    R.drawable.material_item_default);
            viewHolder.titleView.setText(item.getTitle());
            // The title is shrunk to fit a quarter of the screen width minus dp2pxApp(44). On a
            // 1080-pixel screen where that call gives 132, the limit is (1080 - 132) / 4 = 237
            // pixels.
            TextFitUtil.shrinkTextToFit(viewHolder.titleView, item.getTitle(),
                    (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2pxApp(44)) / 4f);
            // An item with no download URL is marked NOT_NEED on the bean itself. The NONE check
            // below then hides its download icon, and the status stays on the bean for later
            // binds.
            if (TextUtils.isEmpty(item.getDownurl())) {
                item.setDownloadStatus(DownloadStatus.NOT_NEED);
            }

            // Only NONE shows the download icon; any other status, including NOT_NEED, hides it.
            if (item.getDownloadStatus() == DownloadStatus.NONE) {
                viewHolder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.downloadIcon.setVisibility(View.GONE);
            }

            // Both branches set visibility because a recycled row may still show the previous
            // item's state.
            if (item.isSelected()) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }

        }

        VipManager.getInstance().setVisibleUnlessVip(viewHolder.vipTag, item.getVip());

        return view;
    }

    private void initItemLayout(EffectViewHolder viewHolder) {

        // Four columns across the screen, less two 16 dp side margins and three 4 dp gaps. At 1080
        // pixels, with 16 and 4 converting to 48 and 12, this gives (1080 - 96 - 36) / 4 = 237,
        // truncated to int.
        if (itemSize <= 0) {
            itemSize = (int) ((ScreenUtils.getScreenWidth(MediaApplication.getAppContext()) -
                    2 * ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 16) -
                    3 * ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 4)) / 4f);
        }

        // The thumbnail and its background get the same height, so the cell is square with the
        // computed width.
        if (itemSize > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.thumb.getLayoutParams();
            layoutParams.height = itemSize;
            viewHolder.thumb.setLayoutParams(layoutParams);

            final RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) viewHolder.background.getLayoutParams();
            layoutParams1.height = itemSize;
            viewHolder.background.setLayoutParams(layoutParams1);
        } else {

            // Fallback for when the formula gives zero or less: the thumbnail is measured after
            // layout and the cell is sized from its real width.
            viewHolder.thumb.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new EffectLayoutListener(this, viewHolder));

        }
    }

    public View getCachedView(int position) {
        if (viewCache == null) {
            return null;
        }
        return viewCache.get(position);
    }

    public void setOnItemClickListener(EffectClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns the row height as itemSize converted to dp, plus 16. For itemSize 237 and a px2dp
     * result of 79, that is 95. If no bind has set itemSize yet, it is computed with the same
     * formula as in initItemLayout, so this can be called before the grid is shown.
     */
    public int getItemLayoutHeight() {
        if (itemSize <= 0) {
            itemSize = (int) ((ScreenUtils.getScreenWidth(MediaApplication.getAppContext()) -
                    2 * ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 16) -
                    3 * ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 4)) / 4f);
        }

        return ScreenUtils.px2dp(MediaApplication.getAppContext(), itemSize)+12+4;
    }

    public interface EffectClickListener {
        void onItemClick(int position, PIPMaterialBean bean, View v);
    }

    public class EffectViewHolder {
        public RelativeLayout rootLayout;
        public RelativeLayout background;
        public CustomRoundAngleImageView thumb;
        public ImageView downloadIcon;
        public ImageView vipTag;
        public LoadingView progress;
        public int position;
        public TextView titleView;
        public ImageView selectedIcon;
        public RelativeLayout retryLayout;
    }

}
