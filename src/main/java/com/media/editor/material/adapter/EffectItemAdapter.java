/*
 * Binds effect entries to a horizontal list whose cells show a thumbnail, a title, a download
 * icon, a selected mark and a VIP tag. A full bind sets up every part of the cell. A bind whose
 * payload is "ivSelected" updates only the selected mark, so changing the selection does not
 * reload images. A cell counts as selected when its bean is flagged or when the effect fragment's
 * effectKey matches the bean's effect through isSameEffect. Clicks go to a
 * SelectableItemClickListener built on each bind.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.fragment.StickerTabRecyclerFragment;
import com.media.editor.material.fragment.VisualEffectMainFragment;
import com.media.editor.material.subtitle.GradientDrawableUtil;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.view.LoadingView;
import com.media.editor.vip.VipManager;

import java.io.File;
import java.util.List;

public class EffectItemAdapter extends RecyclerView.Adapter<EffectItemAdapter.StickerTabViewHolder> {

    private final String tag = "StickerTabItemRecyclerViewAdapter";
    private List<DecorationBean.ListBean> items;
    private LayoutInflater inflater;
    Context context;
    private SparseArray<View> viewCache; // 按位置缓存的 item View
    OnStickerSelectListener onSelectListener;
    public int selectedPosition = -1;
    private StickerTabRecyclerFragment tabFragment;
    /**
     * While this is null, only the bean's own selected flag decides the selected mark. Once it is
     * set, its effectKey can also select a cell.
     */
    private VisualEffectMainFragment effectFragment;

    public interface OnStickerSelectListener {
        void onStickerSelected(int position, View view);
    }

    /**
     * 返回该位置缓存的 item View，没有缓存时返回 null
     */
    public View getCachedView(int position) {
        return viewCache == null ? null : viewCache.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setEffectFragment(VisualEffectMainFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    /**
     * The list is kept by reference, not copied, so the caller's changes show once it notifies the
     * adapter. Views are inflated with the application context, not the passed one.
     */
    public EffectItemAdapter(List<DecorationBean.ListBean> items, Context context) {
        this.inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.items = items;
        this.context = context;
        viewCache = new SparseArray<>();
    }

    public class StickerTabViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public RelativeLayout bgLayout;
        public CustomRoundAngleImageView bgImage;
        public ImageView downloadIcon;
        public ImageView selectedIcon;
        public TextView nameText;
        public int position;
        public ImageView vipTag;
        public RelativeLayout retryLayout;
        public LoadingView progressWheel;


        public StickerTabViewHolder(View v) {
            super(v);
            rootLayout = (RelativeLayout) v.findViewById(R.id.rlRoot);
            bgLayout = (RelativeLayout) v.findViewById(R.id.rlbg);
            bgImage = (CustomRoundAngleImageView) v.findViewById(R.id.ivBg);
            downloadIcon = (ImageView) v.findViewById(R.id.ivDownload);
            progressWheel = v.findViewById(R.id.progressWheel);
            vipTag = v.findViewById(R.id.vip_tag);
            nameText = (TextView) v.findViewById(R.id.tvName);
            selectedIcon = (ImageView) v.findViewById(R.id.ivSelected);
            retryLayout = (RelativeLayout) v.findViewById(R.id.retry_layout);
            GradientDrawable gdRect = GradientDrawableUtil.createPerCornerRadiiDrawable(context,
                    new float[]{}, "", "", 0);
            retryLayout.setBackground(gdRect);
        }
    }

    @NonNull
    @Override
    public StickerTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // The int argument is the view type and is not used: every cell uses the same layout.
        // Passing false leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_rv_effect, parent, false);
        return new StickerTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerTabViewHolder holder, int position, List<Object> payloads) {
        Logger2.d("mtest", "aa onBindViewHolder  position: " + position);
        // For example, notifyItemChanged(3, "ivSelected") reaches the partial branch below, while
        // notifyItemChanged(3) rebinds the whole cell.
        if (payloads == null || payloads.isEmpty()) {//payload为空就走全量更新逻辑，否则走局部更新逻辑
            onBindViewHolder(holder, position);
        } else {
            String property;
            final DecorationBean.ListBean bean = items.get(position);
            holder.position = position;
            if (items.size() > 0 && items.size() > position) {
                if (payloads != null && payloads.size() > 0) {
                    for (Object payload : payloads) {
                        property = String.valueOf(payload);
                        // String.valueOf turns a null payload into "null". That payload, like any
                        // other that is not "ivSelected", matches no case and changes nothing.
                        switch (property) {
                            case "ivSelected":
                                boolean isSelected = false;
                                if (bean.isSelected()) {
                                    isSelected = true;
                                } else {
                                    String selectedId;
                                    // The null check on effectKey comes before isSameEffect, which
                                    // would throw on a null key.
                                    if (effectFragment != null && (selectedId = effectFragment.effectKey) != null
                                            && effectFragment != null && isSameEffect(selectedId, bean.effect)) {
                                        isSelected = true;
                                    }
                                }
                                if (isSelected) {//选中
                                    holder.selectedIcon.setVisibility(View.VISIBLE);
                                } else {//未选中
                                    holder.selectedIcon.setVisibility(View.GONE);
                                }
                                Logger2.i("-210521p-EffectTabItemRViewAdapter-onBindViewHolder-bb-" +
                                        "bean.getId()->" + bean.getId() + "-bean.effect->" + bean.effect + "-bean.getTitle->" + bean.getTitle());
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the key equals the effect with "effect" in front of it, or equals it exactly. For
     * example, key "effect12" with effect "12" matches through the first test, and "12" with "12"
     * matches through the second. A null effect becomes the text "effectnull" in the first test
     * and never equals anything in the second.
     */
    public static boolean isSameEffect(String comeSelectedId, String effect_last) {
        Logger2.i("-210521p-EffectTabItemRViewAdapter-isSame--comeSelectedId->" + comeSelectedId + "-effect_last->" + effect_last);
        if (comeSelectedId.equals("effect" + effect_last)) {
            return true;
        } else if (comeSelectedId.equals(effect_last)) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerTabViewHolder holder, int position) {
        final DecorationBean.ListBean bean = items.get(position);
        holder.position = position;

        if (items.size() > 0 && items.size() > position) {
            File file_effect_list = new File(MaterialPaths.rootDir + "19" + File.separator, "file_effect_list.txt");
            if (!file_effect_list.exists()) {//效果列表文件不存在时使用内置 gif
                String url = "file:///android_asset/effect/effect_" + bean.getId() + ".gif";
                ImageLoader.loadImage(context, url, holder.bgImage, R.drawable.material_item_default);
            } else {
                // When the list file exists, the bean's thumb URL is loaded, and the callback gets
                // this adapter, the bean and the holder.
                ImageLoader.loadImageWithCallback(context, bean.getThumb(), 0, holder.bgImage, new EffectImageCallback(this, bean, holder));
            }
            holder.nameText.setText(bean.getTitle());
            int horizontalSpacing = ScreenUtils.dp2pxApp(44.0F);
            // The width is a quarter of the screen width less 44 dp. On a 1080 px screen where 44
            // dp is 132 px, that gives (1080 - 132) / 4 = 237 px for the title.
            float width = (ScreenUtils.getScreenWidth(context) - horizontalSpacing) / 4.0F;
            TextFitUtil.shrinkTextToFit(holder.nameText, bean.getTitle(), width);

            // A bean with no download URL is marked NOT_NEED, so it never shows the download icon.
            // Only the NONE status shows it.
            if (TextUtils.isEmpty(bean.getDownurl())) {
                bean.setDownloadStatus(DownloadStatus.NOT_NEED);
            }
            if (bean.getDownloadStatus() == DownloadStatus.NONE) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadIcon.setVisibility(View.GONE);
            }
            boolean isSelected = false;
            if (bean.isSelected()) {
                isSelected = true;
            } else {
                String selectedId;
                if(effectFragment != null && (selectedId = effectFragment.effectKey) != null
                        && effectFragment != null && isSameEffect(selectedId, bean.effect)){
                    isSelected = true;
                }
            }
            if(isSelected){//选中
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }else {//未选中
                holder.selectedIcon.setVisibility(View.GONE);
            }
            Logger2.i("-210521p-EffectTabItemRViewAdapter-onBindViewHolder-aa-" +
                    "bean.getId()->" + bean.getId() + "-bean.effect->" + bean.effect);
        }
        VipManager.getInstance().setVisibleUnlessVip(holder.vipTag, bean.getVip());
        // The listener is rebuilt on each bind so that it holds this position and holder rather
        // than those of the cell's last use.
        holder.rootLayout.setOnClickListener(new SelectableItemClickListener(this, position, holder));

        RecyclerView.LayoutParams layoutParams =
                (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();
        // Both margins are set on every bind because holders are recycled. Without the else
        // branches, a reused holder would keep the first or last cell's wider margin. A list of
        // one item gets 12 dp on both sides.
        if (position == items.size() - 1) {
            layoutParams.setMarginEnd(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 12.0F));
        } else {
            layoutParams.setMarginEnd(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 2.0F));
        }
        if (position == 0) {
            layoutParams.setMarginStart(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 12.0F));
        } else {
            layoutParams.setMarginStart(0);
        }
        // Setting the params again makes the view apply the changed margins.
        holder.rootLayout.setLayoutParams(layoutParams);

        VipManager.getInstance().setVisibleUnlessVip(holder.vipTag, bean.getVip());
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnSelectListener(OnStickerSelectListener listener) {
        this.onSelectListener = listener;
    }

}
