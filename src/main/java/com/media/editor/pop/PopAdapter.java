/*
 * RecyclerView adapter that renders menu items from a list of OpraBean entries. onCreateViewHolder
 * inflates the item layout, gives each row a 63dp height and a first width, and wires click and
 * touch handling. onBindViewHolder then sets visibility, icon, text, width and badges again on
 * every bind, because holders are recycled. The setters change layout flags that are read at
 * create and bind time, so they should be set before setBeans triggers a full refresh. Clicks go
 * to a single OnItemClickListener, which receives the tapped item view.
 */
package com.media.editor.pop;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.pop.number.NumberView;
import com.media.editor.pop.data.IntOpraBean;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenMetrics;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.vip.VipManager;

import java.util.List;

public class PopAdapter extends RecyclerView.Adapter<PopAdapter.PopViewHolder> {

    /**
     * Single receiver for item clicks. PopViewHolder.onClick reads it at click time, so it can be
     * replaced after holders exist; while it is null, clicks are ignored.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Items to show, held by reference: setBeans stores the caller's list as is, so later edits to
     * it appear only after a notify call. A null list yields zero items.
     */
    public List<OpraBean> beans;

    /**
     * In bind, true gives labeled items a width of the screen width minus sidePadding and gap,
     * divided by the item count; false divides the screen width minus sidePadding by columnCount
     * instead.
     */
    private boolean autoWidth = true;
    /**
     * Number of columns that fit across the screen in the columnCount width formula, and it may be
     * fractional. For example, 1080 px with no side padding gives 1080 / 5.5 ≈ 196 px per item. It
     * also sets the width used when fitting label text.
     */
    private float columnCount = 5.5f;
    /**
     * Pixels subtracted from the screen width before it is divided among items.
     */
    private int sidePadding;
    /**
     * Extra pixels subtracted only in the item-count width formulas.
     */
    private int gap;
    /**
     * Read only in onCreateViewHolder with autoWidth on: it divides by the current item count
     * instead of columnCount for the first width.
     */
    private boolean fillWidth;
    /**
     * Background-picker mode: bind shows only a background image per item, at 34dp x 63dp, and
     * returns before all other per-item setup.
     */
    private boolean bgMode = false;
    /**
     * Gives normal items a 20dp icon and makes the number view GONE rather than INVISIBLE, so it
     * takes no space.
     */
    private boolean compactIcons = false;

    /** 为true时图标尺寸为22dp，否则为20dp */
    private boolean largeIcons = false;
    protected Context context;
    private LayoutInflater inflater;

    /**
     * Creates the inflater once; onCreateViewHolder reuses it for every row.
     */
    public PopAdapter(Context context){
        if (context == null) {
            return;
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setAutoWidth(boolean autoWidth) {
        this.autoWidth = autoWidth;
    }

    public void setLargeIcons(boolean largeIcons) {
        this.largeIcons = largeIcons;
    }

    public PopAdapter setBgMode(boolean bgMode) {
        this.bgMode = bgMode;
        return this;
    }

    @Override
    public int getItemCount() {
        if (beans != null) {
            return beans.size();
        }
        return 0;
    }

    /**
     * Only the flag is stored. It matters in onCreateViewHolder when autoWidth is on.
     */
    public void setFillWidth(int maxPadding, boolean fillWidth){
        this.fillWidth = fillWidth;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setColumnCount(float columnCount) {
        this.columnCount = columnCount;
    }

    public void setSidePadding(int sidePadding) {
        this.sidePadding = sidePadding;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    /**
     * Inflates getItemLayoutId() and sets a first size: 63dp high, with a width from one of two
     * formulas. With a 1080 px screen, sidePadding 40 and gap 20, fillWidth with 8 items gives
     * (1080 - 40 - 20) / 8 = 127.5, truncated to 127. Otherwise the width is (1080 - 40) / 5.5 ≈
     * 189. Bind may overwrite this width. The layout must contain every id looked up below,
     * because bind uses the holder fields without null checks.
     */
    @Override
    public PopViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {


        View itemView = inflater.inflate(getItemLayoutId(), viewGroup, false);

        int width;
        if (autoWidth) {
            if (fillWidth) {
                // A float count makes the division floating point; the int cast then truncates the
                // result.
                float count = getItemCount();
                width = (int) ((ScreenMetrics.getWidth() - sidePadding - gap) / count);
            }else {
                width = (int) ((ScreenMetrics.getWidth() - sidePadding)/ columnCount);
            }
        } else {
            width = (int) ((ScreenMetrics.getWidth() - sidePadding)/ columnCount);
        }
        // Replaces the inflated params with plain ViewGroup.LayoutParams of the computed width and
        // 63dp height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(width, DensityUtils.dipToPx(context, 63f)));

        final PopViewHolder recyclerViewHolder = new PopViewHolder(itemView);
        recyclerViewHolder.icon = itemView.findViewById(R.id.ivPopIcon);
        recyclerViewHolder.name = itemView.findViewById(R.id.tvPopName);
        recyclerViewHolder.name2 = itemView.findViewById(R.id.tvPopName2);
        // NumberView wraps the llNum container; bind shows or hides it through getView().
        recyclerViewHolder.numView = new NumberView(itemView.findViewById(R.id.llNum));
        recyclerViewHolder.selectedIcon = itemView.findViewById(R.id.ivSelected);
        recyclerViewHolder.colorDot = itemView.findViewById(R.id.dig_color);
        recyclerViewHolder.bgImage = itemView.findViewById(R.id.set_bg_img);
        recyclerViewHolder.bgImageSelected = itemView.findViewById(R.id.set_bg_img_sel);

        recyclerViewHolder.line = itemView.findViewById(R.id.pop_line);

        recyclerViewHolder.vipTag = itemView.findViewById(R.id.vip_tag);
        recyclerViewHolder.newTag = itemView.findViewById(R.id.new_tag);
        recyclerViewHolder.betaTag = itemView.findViewById(R.id.beta_tv);
        // Touch handling receives both the adapter and the holder; clicks are wired separately in
        // the PopViewHolder constructor.
        itemView.setOnTouchListener(new PopItemTouchListener(this, recyclerViewHolder));
        return recyclerViewHolder;
    }

    public PopAdapter setCompactIcons(boolean compactIcons) {
        this.compactIcons = compactIcons;
        return this;
    }



    /**
     * Swaps in the list and rebinds every row, which also recomputes the count-based widths.
     */
    public void setBeans(List<OpraBean> beans) {
        this.beans = beans;

        notifyDataSetChanged();
    }


    /**
     * Binds item i in stages: label text, the bgMode early exit, item visibility, color dot, then
     * one of three content layouts (volume counter, CHECK item, plain item), then width, icon
     * size, background and badges. Each branch sets visibility explicitly, because a recycled
     * holder still carries the previous item's state.
     */
    @Override
    public void onBindViewHolder(final PopViewHolder recyclerViewHolder, int i) {
        OpraBean bean = beans.get(i);
        // Text is set only for non-empty labels. The literal "placeholder" clears the text. Any
        // other label is sized at 10 dip for Spanish and 11 dip otherwise, and is fitted to one
        // column width (screen width / columnCount).
        if (!(bean.getLabel() == null || bean.getLabel().isEmpty())) {
            if (bean.getLabel().equals("placeholder")) {
                recyclerViewHolder.name.setText("");
            } else {
                recyclerViewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LanguageUtil.getLanguageCode().equals(LanguageUtil.SPANISH.getLanguage()) ? 10f : 11f);
                TextFitUtil.shrinkTextToFit(recyclerViewHolder.name, bean.getLabel(), ScreenUtils.getScreenWidth(context)/columnCount);
                recyclerViewHolder.name.setText(bean.getLabel());
            }
        }


        // getCode() is used as a background drawable resource, and the selection overlay follows
        // isSelected. The return skips everything below, including width, icon-size and badge
        // updates.
        if (bgMode){
            recyclerViewHolder.bgImage.setVisibility(View.VISIBLE);
            recyclerViewHolder.bgImage.setBackgroundResource(bean.getCode());
            recyclerViewHolder.name.setVisibility(View.GONE);

            ViewGroup.LayoutParams getSize = recyclerViewHolder.itemView.getLayoutParams();
            getSize.height = DensityUtils.dipToPx(context, 63f);
            getSize.width = DensityUtils.dipToPx(context, 34f);
            recyclerViewHolder.itemView.setLayoutParams(getSize);

            if(bean.isSelected()){
                recyclerViewHolder.bgImageSelected.setVisibility(View.VISIBLE);
            }else
                recyclerViewHolder.bgImageSelected.setVisibility(View.GONE);

            return;
        }


        // Compact items get a 20dp icon and a 63dp item height; the icon size is set again near
        // the end of bind.
        if(compactIcons){
            RelativeLayout.LayoutParams getParams = (RelativeLayout.LayoutParams) recyclerViewHolder.icon.getLayoutParams();
            getParams.width = DensityUtils.dipToPx(context, 20f);
            getParams.height = DensityUtils.dipToPx(context, 20f);
            recyclerViewHolder.icon.setLayoutParams(getParams);

            ViewGroup.LayoutParams getSize = recyclerViewHolder.itemView.getLayoutParams();
            getSize.height = DensityUtils.dipToPx(context, 63f);
            recyclerViewHolder.itemView.setLayoutParams(getSize);
        }

        // CANCEL_DIG_COLOR items are hidden while position is 0. All other items are made visible
        // again, since a recycled view may have been hidden.
        if (OnEditPopListener.EDIT_TYPE.CANCEL_DIG_COLOR == bean.getEditType()) {
            if (bean.position == 0 ) {
                recyclerViewHolder.itemView.setVisibility(View.GONE);
            } else {
                recyclerViewHolder.itemView.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerViewHolder.itemView.setVisibility(View.VISIBLE);
        }

        // For DIG_COLOR items, position holds a color int: a non-zero value becomes the dot's
        // background color, and zero hides the dot.
        if (OnEditPopListener.EDIT_TYPE.DIG_COLOR == beans.get(i).getEditType()) {
            if (bean.position != 0) {
                recyclerViewHolder.colorDot.setVisibility(View.VISIBLE);
                recyclerViewHolder.colorDot.setBackgroundColor(bean.position);
            } else {
                recyclerViewHolder.colorDot.setVisibility(View.GONE);
            }
        } else {
            recyclerViewHolder.colorDot.setVisibility(View.GONE);
        }

        // Volume items must be IntOpraBean instances, or the cast throws ClassCastException. The
        // count is shown in the number view, next to the name and in place of the icon.
        if (bean.getEditType() == OnEditPopListener.EDIT_TYPE.VIDEO_AUDIO_VOLUME) {
            IntOpraBean intOpraBean = (IntOpraBean) bean;
            recyclerViewHolder.numView.setValue(intOpraBean.getCount());
            recyclerViewHolder.numView.getView().setVisibility(View.VISIBLE);

            recyclerViewHolder.name.setEnabled(true);
            recyclerViewHolder.name.setVisibility(View.VISIBLE);
            recyclerViewHolder.name2.setVisibility(View.GONE);
            recyclerViewHolder.icon.setVisibility(View.GONE);
            recyclerViewHolder.line.setVisibility(View.GONE);
            recyclerViewHolder.itemView.setEnabled(true);




        } else if (OpraBean.OPRA_TYPE.CHECK == bean.getType()) {

            // CHECK items show their label in name2 instead of name. Background-color swatches use
            // getCode() as a background resource, set 45dp widths on the icon and the selected
            // overlay, and show the overlay when selected. Other check items use getCode() as the
            // image and disable the icon while the item is selected.
            if (OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR == bean.getEditType()){
                recyclerViewHolder.icon.setVisibility(View.VISIBLE);
                recyclerViewHolder.icon.setBackgroundResource(bean.getCode());

                recyclerViewHolder.icon.getLayoutParams().width = DensityUtils.dipToPx(context, 45f);
                recyclerViewHolder.selectedIcon.getLayoutParams().width = DensityUtils.dipToPx(context, 45f);

                if (bean.isSelected()){
                    recyclerViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                }else{
                    recyclerViewHolder.selectedIcon.setVisibility(View.GONE);
                }

            }else {
                recyclerViewHolder.icon.setVisibility(View.VISIBLE);
                recyclerViewHolder.icon.setImageResource(bean.getCode());
                recyclerViewHolder.icon.setEnabled(!bean.isSelected());
                recyclerViewHolder.selectedIcon.setVisibility(View.GONE);
            }
            recyclerViewHolder.name.setVisibility(View.GONE);
            recyclerViewHolder.line.setVisibility(View.GONE);
            recyclerViewHolder.icon.setAlpha(1f);
            recyclerViewHolder.itemView.setEnabled(true);

            // name2 gets the same language-based size and column-width fitting as name above.
            recyclerViewHolder.name2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LanguageUtil.getLanguageCode().equals(LanguageUtil.SPANISH.getLanguage()) ? 10f : 11f);
            TextFitUtil.shrinkTextToFit(recyclerViewHolder.name2, bean.getLabel(), ScreenUtils.getScreenWidth(context)/columnCount);
            recyclerViewHolder.name2.setText(bean.getLabel());

            recyclerViewHolder.name2.setVisibility(View.VISIBLE);
            recyclerViewHolder.name2.setEnabled(!bean.isSelected());
            // INVISIBLE hides the number view but keeps its space in the layout.
            recyclerViewHolder.numView.getView().setVisibility(View.INVISIBLE);
        } else {
            // A null or empty label marks a divider that shows only the line. "placeholder" hides
            // every part, leaving an empty spacer. Any other label shows icon and name.
            if (bean.getLabel() == null || bean.getLabel().isEmpty()) {
                recyclerViewHolder.name.setVisibility(View.GONE);
                recyclerViewHolder.icon.setVisibility(View.GONE);
                recyclerViewHolder.line.setVisibility(View.VISIBLE);
                recyclerViewHolder.numView.getView().setVisibility(View.GONE);
            } else if (bean.getLabel().equals("placeholder")) {
                recyclerViewHolder.name.setVisibility(View.GONE);
                recyclerViewHolder.icon.setVisibility(View.GONE);
                recyclerViewHolder.line.setVisibility(View.GONE);
                recyclerViewHolder.numView.getView().setVisibility(View.GONE);
            } else {
                recyclerViewHolder.name.setVisibility(View.VISIBLE);
                recyclerViewHolder.name2.setVisibility(View.GONE);
                recyclerViewHolder.line.setVisibility(View.GONE);
                recyclerViewHolder.icon.setVisibility(View.VISIBLE);
                recyclerViewHolder.icon.setImageResource(bean.getCode());
                // Disabled beans stay visible but get a 30% icon alpha, a grey label and a
                // disabled item view; enabled beans use the bean's own text color.
                if (bean.isEnabled()) {
                    recyclerViewHolder.icon.setAlpha(1f);
                    recyclerViewHolder.itemView.setEnabled(true);
                    recyclerViewHolder.name.setTextColor(bean.color);
                } else {
                    recyclerViewHolder.icon.setAlpha(0.3f);
                    recyclerViewHolder.itemView.setEnabled(false);
                    recyclerViewHolder.name.setTextColor(Color.parseColor("#9C9C9C"));
                }
                if (compactIcons) {
                    recyclerViewHolder.numView.getView().setVisibility(View.GONE);
                } else {
                    recyclerViewHolder.numView.getView().setVisibility(View.INVISIBLE);
                }
            }
        }


        // Width is set on every bind: labeled items split the screen by item count or by
        // columnCount, and label-less dividers are 17dp. A placeholder takes half of the screen
        // left after 84dp and two item widths, minus 37dp. For example, at density 3 with 1080 px
        // from both width helpers, sidePadding 40, gap 20 and 8 items, the item width is 127, so
        // the placeholder gets (1080 - 252 - 254) / 2 - 111 = 176 px.
        if (autoWidth){
            if (!(bean.getLabel() == null || bean.getLabel().isEmpty())) {
                if (bean.getLabel().equals("placeholder")) {
                    // This assignment compiles without a cast, so the expression is integer
                    // arithmetic and each division truncates.
                    recyclerViewHolder.itemView.getLayoutParams().width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 84f) - ( (ScreenMetrics.getWidth() - sidePadding - gap) / getItemCount()) * 2) / 2 - DensityUtils.dipToPx(context, 37f);
                }else {
                    float count = getItemCount();
                    recyclerViewHolder.itemView.getLayoutParams().width = (int) ((ScreenMetrics.getWidth() - sidePadding - gap) / count);
                }
            } else {
                recyclerViewHolder.itemView.getLayoutParams().width = DensityUtils.dipToPx(context, 17f);
            }
        }else{
            if (!(bean.getLabel() == null || bean.getLabel().isEmpty())) {
                if (bean.getLabel().equals("placeholder")) {
                    // Same placeholder rule using the columnCount width, which the cast truncates
                    // before it is doubled.
                    recyclerViewHolder.itemView.getLayoutParams().width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 84f) - (int)((ScreenMetrics.getWidth() - sidePadding)/columnCount) * 2) / 2 - DensityUtils.dipToPx(context, 37f);
                }else {
                    float count = columnCount;
                    recyclerViewHolder.itemView.getLayoutParams().width = (int) ((ScreenMetrics.getWidth() - sidePadding)/count);
                }
            } else {
                recyclerViewHolder.itemView.getLayoutParams().width = DensityUtils.dipToPx(context, 17f);
            }
        }

        // Final icon size for every non-bgMode item: 22dp with largeIcons, else 20dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerViewHolder.icon.getLayoutParams();
        if (largeIcons){
            layoutParams.width = ScreenUtils.dp2pxApp(22f);
            layoutParams.height = ScreenUtils.dp2pxApp(22f);
        }else{
            layoutParams.width = ScreenUtils.dp2pxApp(20f);
            layoutParams.height = ScreenUtils.dp2pxApp(20f);
        }
        recyclerViewHolder.icon.setLayoutParams(layoutParams);
        recyclerViewHolder.itemView.setBackgroundColor(Color.parseColor("#1f1f1f"));
        recyclerViewHolder.itemView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        // The VIP tag's visibility is passed to VipManager as 1 when isChecked and 0 otherwise.
        // The new tag follows isVisible and the beta tag follows isReadOnly.
        VipManager.getInstance().setVisibleUnlessVip(recyclerViewHolder.vipTag,  bean.isChecked() ? 1 : 0);
        recyclerViewHolder.newTag.setVisibility(bean.isVisible() ? View.VISIBLE : View.GONE);
        recyclerViewHolder.betaTag.setVisibility(bean.isReadOnly() ? View.VISIBLE : View.GONE);
    }

    /**
     * Layout inflated for each row. A subclass may return another layout, but it must still
     * contain every view id that onCreateViewHolder looks up.
     */
    protected int getItemLayoutId(){
        return R.layout.item_pop;
    }


    /**
     * the class of the menu item.
     */
     class PopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView name2;
        ImageView icon;
        NumberView numView;
        ImageView selectedIcon;

        View colorDot;

        ImageView bgImage;
        ImageView bgImageSelected;

        View line;

        ImageView vipTag;
        View newTag;
        View betaTag;

        /**
         * Being a non-static inner class lets onClick read the adapter's current
         * itemClickListener. Each holder registers itself as its item view's click listener here.
         */
        public PopViewHolder(View itemView){
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view){
            // The listener gets the clicked item view, not a position, so any position lookup is
            // up to the listener.
            if(itemClickListener != null){
                itemClickListener.onItemClick(view);
            }
        }
    }


    /**
     * Callback for item clicks, given the clicked item view.
     */
    public interface  OnItemClickListener{
        void onItemClick(View view);

    }
}
