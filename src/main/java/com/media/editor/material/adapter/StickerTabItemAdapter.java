/*
 * Grid adapter for the stickers in one tab. In normal mode each cell is a quarter of the screen
 * wide; emoji mode uses its own layout with square backgrounds. getView reuses convertView through
 * a TabGridViewHolder tag, keeps a position-to-view map for getCachedView, and picks the thumbnail
 * source. With remote thumbs on, a thumb starting with "int_" shows a built-in add icon. The
 * bean's own thumb is used when remote thumbs are on or the animation package marker file exists;
 * otherwise the bundled asset for the bean id is used. Loads go through StickerImageFallback,
 * which retries from the asset when a load fails.
 */
package com.media.editor.material.adapter;

import android.content.Context;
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
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.LoadingView;
import com.media.editor.vip.VipManager;

import java.io.File;
import java.util.List;

public class  StickerTabItemAdapter extends BaseAdapter {
    private final String logTag = StickerTabItemAdapter.class.getSimpleName();

    private List<PIPMaterialBean> beans;
    private LayoutInflater inflater;

    private boolean emojiMode = false;
    private SparseArray<View> viewCache;

    /**
     * StickerImageFallback reads this context for its asset retry load.
     */
    Context context;

    private float density;

    private float cellHeight;
    private float tabWidth;

    /**
     * When set, thumbnails come from each bean's thumb, "int_" thumbs become the add tile, and the
     * multi-select icons are updated on bind.
     */
    private boolean remoteThumbs;

    public StickerTabItemAdapter(List<PIPMaterialBean> beans, Context context) {
        super();
        this.inflater = LayoutInflater.from(MediaApplication.getAppContext());

        this.beans = beans;
        this.context = context;
        this.viewCache=new SparseArray<>();
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setEmojiMode(boolean mode) {
        this.emojiMode = mode;
    }

    @Override
    public int getCount() {

        return beans.size();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabGridViewHolder viewHolder;
        if (convertView == null) {
            // The layout is chosen only when a view is first created, so a recycled view keeps its
            // original layout if emojiMode changes later; set the mode before any views are built.
            if (emojiMode) {
                convertView = inflater.inflate(R.layout.item_gv_sticker_emoji_tab_item, null);
            } else {
                convertView = inflater.inflate(R.layout.item_gv_sticker_tab, null);

                // The width is computed once, on the first normal-mode view, and the cell root
                // gets it as its height. For example, a screen 1080 px wide gives 1080 / 4 = 270
                // px.
                if (tabWidth <= 0) {
                    computeTabWidth();
                }
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)tabWidth);
                convertView.findViewById(R.id.rlRoot).setLayoutParams(params);
            }

            viewHolder = new TabGridViewHolder();
            viewHolder.root = (RelativeLayout) convertView.findViewById(R.id.rlRoot);
            viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rlbg);
            viewHolder.backgroundImage = (CustomRoundAngleImageView) convertView.findViewById(R.id.ivBg);

            viewHolder.downloadIcon = (ImageView) convertView.findViewById(R.id.ivDownload);
            viewHolder.progressWheel = (LoadingView) convertView.findViewById(R.id.progressWheel);
            viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.ivSelected);
            viewHolder.vipTag = (ImageView) convertView.findViewById(R.id.vip_tag);
            viewHolder.placeholder = (ImageView) convertView.findViewById(R.id.ivPlaceholder);


            viewHolder.multiSelectIcon = (ImageView) convertView.findViewById(R.id.ivMultiSelectState);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (TabGridViewHolder) convertView.getTag();
        }

        if (emojiMode) {
            applyCellHeight(viewHolder);
        }

        // A recycled view may still be mapped to its old position. It is removed from there first,
        // so each view is cached only under the position it now shows.
        int oldIndex = viewCache.indexOfValue(convertView);
        if (oldIndex >= 0) {
            viewCache.removeAt(oldIndex);
        }
        viewCache.put(position, convertView);
        PIPMaterialBean bean = null;
        if (beans != null && beans.size() > position) {
            bean = beans.get(position);
        }

        // A position past the end returns the view without rebinding it, so the view keeps
        // whatever it showed before.
        if (bean == null) {
            return convertView;
        }

        if (bean.isSelected()) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }

        viewHolder.position = position;

        if (beans.size() > 0 && beans.size() > position) {//判断值的合法性
            // The placeholder stays visible until a load callback hides it or swaps it to the
            // error image.
            viewHolder.placeholder.setVisibility(View.VISIBLE);

            boolean isCustomerAdd = false;

            String thumb = bean.getThumb();

            // With remote thumbs on, a thumb such as "int_x" marks the add tile. The text after
            // the prefix is kept, but the tile always shows the sticker_add_item drawable.
            if (remoteThumbs && bean.getThumb().startsWith("int_")) {
                isCustomerAdd = true;
                thumb = bean.getThumb().substring(4);
            }

            if (isCustomerAdd) {
                ImageLoader.loadImage(context, Integer.valueOf(R.drawable.sticker_add_item), viewHolder.backgroundImage, 0);
            } else {


                // The animation package counts as downloaded when the marker file exists in
                // material folder 54. This check reads the file system on every bind.
                String pathCheck = MaterialPaths.MATERIAL_DIR + "54" + File.separator;
                File file = new File(pathCheck, "file_animation_sticker.txt");
                boolean downLoadAnimationPackage = file.exists();
                if (remoteThumbs || downLoadAnimationPackage) {
                    thumb = bean.getThumb();
                } else {
                    thumb = "file:///android_asset/stickers/sticker_" + bean.getId() + ".png";
                }
                ImageLoader.loadImageWithCallback(context, thumb,
                        4, viewHolder.backgroundImage, new StickerImageFallback(this, viewHolder, bean));
            }

            // Emoji mode never shows the download icon.
            if (bean.getDownloadStatus() == DownloadStatus.NONE && !emojiMode) {
                viewHolder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.downloadIcon.setVisibility(View.GONE);
            }

            // Multi-select icons are updated only when remote thumbs are on; otherwise the icon
            // keeps whatever the recycled view last showed. With remote thumbs on, the icon is
            // hidden outside multi-select display and for the add tile, and otherwise shows the
            // selected or unselected drawable.
            if (remoteThumbs) {

                if (bean.isShowSelectedMulti) {

                    if (bean.isCustomerAdd) {

                        viewHolder.multiSelectIcon.setVisibility(View.GONE);

                    } else {

                        if (bean.isSelectedMulti) {
                            viewHolder.multiSelectIcon.setImageResource(R.drawable.svg_selected);
                        } else {
                            viewHolder.multiSelectIcon.setImageResource(R.drawable.svg_unselect);
                        }

                        viewHolder.multiSelectIcon.setVisibility(View.VISIBLE);
                    }

                } else {
                    viewHolder.multiSelectIcon.setVisibility(View.GONE);
                }

            }

        }

        VipManager.getInstance().setVisibleUnlessVip(viewHolder.vipTag, bean.getVip());

        // Stores the holder on the bean, linking the data to the view that showed it last.
        bean.setViewTag(convertView.getTag());

        return convertView;
    }

    public void setRemoteThumbs(boolean remoteThumbs) {
        this.remoteThumbs = remoteThumbs;
    }

    private void computeTabWidth() {
        int width = ScreenUtils.getScreenWidth(context);
        tabWidth = width / 4;
    }

    private void applyCellHeight(TabGridViewHolder viewHolder) {

        viewHolder.background.getViewTreeObserver().addOnGlobalLayoutListener(new SquareLayoutListener(this, viewHolder));

        if (cellHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.background.getLayoutParams();
            params.height = viewHolder.background.getWidth();
            viewHolder.background.setLayoutParams(params);
        }
    }

    public View getCachedView(int position) {
        // Returns null for any position that no view is currently cached under.
        return viewCache == null ? null : viewCache.get(position);
    }

    public class TabGridViewHolder {

        public int position;
        public RelativeLayout background;
        public CustomRoundAngleImageView backgroundImage;
        public LoadingView progressWheel;
        public ImageView selectedIcon;
        public ImageView downloadIcon;
        public TextView titleView;
        public TextView subtitleView;
        public RelativeLayout root;
        public ImageView vipTag;

        public ImageView multiSelectIcon;

        public ImageView placeholder;
    }

}
