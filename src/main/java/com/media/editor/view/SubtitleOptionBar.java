/*
 * Builds a horizontal RecyclerView bar of subtitle editing options and routes taps on it to an
 * OptionListener. The constructor picks NORMAL or WORDART from the edit type string, builds the
 * item list, then binds it to a SubtitleEditBarAdapter whose clicks return through ItemClickRelay
 * to dispatchItem. dispatchItem matches the tapped item's name against localized string resources
 * to choose a callback, then moves the single selection highlight to that item. selectItem only
 * moves the highlight, while selectAt also fires the callback.
 */
package com.media.editor.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.adapter.SubtitleEditBarAdapter;
import com.media.editor.material.bean.OpraBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Option bar for subtitle editing
 */
public class SubtitleOptionBar extends ViewVisibilityHelper {

    private Context context;
    /**
     * Package-private so ItemClickRelay can map a tapped view back to its adapter position.
     */
    RecyclerView recyclerView;
    /**
     * Selection lives in each bean's selected flag; after selectItem or dispatchItem exactly one
     * flag is set.
     */
    private List<OpraBean> items;
    private SubtitleEditBarAdapter adapter;
    private OptionListener listener;
    private StickerTextEditPop.SUBTITLE_TYPE subtitleType;

    /**
     * Callbacks fired by dispatchItem, chosen by the tapped item's name; projection is the one
     * called for the shadow option.
     */
    public interface OptionListener {
        void onTemplate();
        void onTypeface();
        void onColor();
        void onOutline();
        void projection();
        void onStyle();
        void onBackground();
    }

    /**
     * Null, empty or the SUBTITLE name gives NORMAL, the WORDART name gives WORDART, and any other
     * string keeps the NORMAL default set first.
     */
    public SubtitleOptionBar(Context context, View root, String editType) {
        super(root);
        this.context = context;
        subtitleType = StickerTextEditPop.SUBTITLE_TYPE.NORMAL;
        if (TextUtils.isEmpty(editType)) subtitleType = StickerTextEditPop.SUBTITLE_TYPE.NORMAL;
        else if (editType.equals(SubtitleEditTypeEnum.SUBTITLE.getName()))
            subtitleType = StickerTextEditPop.SUBTITLE_TYPE.NORMAL;
        else if(editType.equals(SubtitleEditTypeEnum.WORDART.getName()))
            subtitleType = StickerTextEditPop.SUBTITLE_TYPE.WORDART;
        // createItems must run before initRecyclerView, which builds the adapter from items;
        // reversed, the adapter would get null.
        createItems(subtitleType);
        initRecyclerView(root);
    }

    private void clearSelection() {
        for (OpraBean bean : items) {
            bean.setSelected(false);
        }
    }

    public void selectItem(int pos) {
        // Out-of-range positions are ignored, as is any position when items is empty; with 7
        // items, only 0 to 6 pass.
        if (pos < 0 || pos > items.size() - 1)
            return;
        clearSelection();
        items.get(pos).setSelected(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first selected index, or -1 when items is null, empty or has nothing selected.
     */
    public int getSelectedIndex() {
        if (items == null || items.size() <= 0) return -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected())
                return i;
        }
        return -1;
    }

    /**
     * Init RecyclerView
     */
    private void initRecyclerView(View root) {
        recyclerView =  root.findViewById(R.id.rvMainBar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubtitleEditBarAdapter(items);
        // Only non-NORMAL types, which here means WORDART, get the width configuration.
        if (!StickerTextEditPop.SUBTITLE_TYPE.NORMAL.equals(subtitleType))
            adapter.configureWidth(7.0F, true);
        adapter.setOnItemClickListener(new ItemClickRelay(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Position comes from ItemClickRelay (not -1) or selectAt (range-checked). Without a listener
     * it returns before touching the selection, so the highlight does not move either. Otherwise
     * the first resource string equal to the item's name picks the callback; animation, or a name
     * matching no branch, fires nothing but still becomes the selected item.
     */
    final void dispatchItem(int position) {
        if (listener == null) {
            return;
        }
        if (AssetUtils.getString(R.string.template).equals(items.get(position).getName())) {
            listener.onTemplate();
        } else if (AssetUtils.getString(R.string.typeface).equals(items.get(position).getName())) {
            listener.onTypeface();
        } else if (AssetUtils.getString(R.string.color).equals(items.get(position).getName())) {
            listener.onColor();
        } else if (AssetUtils.getString(R.string.outline).equals(items.get(position).getName())) {
            listener.onOutline();
        } else if (AssetUtils.getString(R.string.shadow).equals(items.get(position).getName())) {
            listener.projection();
        } else if (AssetUtils.getString(R.string.animation).equals(items.get(position).getName())) {
            // animation has no listener callback
        } else if (AssetUtils.getString(R.string.template).equals(items.get(position).getName())) {
            listener.onTemplate();
        } else if (AssetUtils.getString(R.string.style1).equals(items.get(position).getName())) {
            listener.onStyle();
        } else if (AssetUtils.getString(R.string.background).equals(items.get(position).getName())) {
            listener.onBackground();
        }
        clearSelection();
        items.get(position).setSelected(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Acts like a tap: range-checked, then dispatched, so the listener callback fires too;
     * selectItem highlights without a callback.
     */
    public void selectAt(int position) {
        if (position < 0 || position > items.size() - 1)
            return;
        dispatchItem(position);
    }

    /**
     * According to different types, generate different item data
     */
    private void createItems(StickerTextEditPop.SUBTITLE_TYPE subtitleType) {
        // A fresh list on each call. NORMAL can only get the template item, so with
        // MediaApplication.isOverSea() true the bar is empty; WORDART gives 7 items, or 6 in that
        // case.
        items = new ArrayList<>();
        OpraBean opraBean = new OpraBean();
        if (!MediaApplication.isOverSea()) {
            opraBean.setName(AssetUtils.getString(R.string.template));
            opraBean.setResId(R.drawable.videoedit_function_ksubtitle_template);
            items.add(opraBean);
        }
        if (subtitleType == StickerTextEditPop.SUBTITLE_TYPE.WORDART) {
            OpraBean opraBean1 = new OpraBean();
            opraBean1.setName(AssetUtils.getString(R.string.typeface));
            opraBean1.setResId(R.drawable.videoedit_function_subtitle_typeface_menu);
            items.add(opraBean1);
            OpraBean opraBean2 = new OpraBean();
            opraBean2.setName(AssetUtils.getString(R.string.style1));
            opraBean2.setResId(R.drawable.sticker_style_selector);
            opraBean2.setSelectedResColor("");
            items.add(opraBean2);
            OpraBean opraBean3 = new OpraBean();
            opraBean3.setName(AssetUtils.getString(R.string.color));
            opraBean3.setResId(R.drawable.videoedit_function_subtitle_color);
            opraBean3.setSelectedResColor("");
            items.add(opraBean3);
            OpraBean opraBean4 = new OpraBean();
            opraBean4.setName(AssetUtils.getString(R.string.outline));
            opraBean4.setResId(R.drawable.videoedit_function_subtitle_outline);
            items.add(opraBean4);
            OpraBean opraBean5 = new OpraBean();
            opraBean5.setName(AssetUtils.getString(R.string.background));
            opraBean5.setResId(R.drawable.videoedit_function_subtitle_bg);
            items.add(opraBean5);
            OpraBean opraBean6 = new OpraBean();
            opraBean6.setName(AssetUtils.getString(R.string.shadow));
            opraBean6.setResId(R.drawable.videoedit_function_subtitle_shadow);
            items.add(opraBean6);
        }
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

}
