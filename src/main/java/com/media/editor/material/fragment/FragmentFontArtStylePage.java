/*
 * One page of a grid of art styles for subtitle text. A tap marks one style as selected, applies
 * it to the target view or sticker, logs an analytics event and reports the choice to the parent
 * FragmentFontArtStyleMain. The page reads its style list and page number from the arguments
 * written by newInstance. It adds itself to the parent in onCreate and removes itself in
 * onDestroy. setTargets supplies the view, sticker and applyDirect flag that a tap uses; until it
 * runs they are null and false.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.adapter.ArtStyleGridAdapter;
import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.material.helper.ArtStyleApplier;
import com.media.editor.material.view.MGridView;
import com.media.editor.util.EventLogger;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.media.editor.view.SubtitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentFontArtStylePage extends BaseStyleFragment{

    /**
     * Styles shown on this page; onStyleClick and applyCurrent index into this list by grid
     * position.
     */
    private ArrayList<ArtStyleBean.ListBean> styles;
    private ArtStyleGridAdapter adapter;
    /**
     * Page number from the arguments, stays 0 when there are no arguments; it is passed to the
     * adapter and to the parent with each selection.
     */
    private int pageNum;

    private Context context;
    private final String logTag = "FragmentFontArtStylePage";
    ArtStyleApplier artHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            styles = (ArrayList<ArtStyleBean.ListBean>) bundle.getSerializable("FragmentFontArtStylePage");
            pageNum = bundle.getInt("pageNum");
        } else {
            styles = new ArrayList<ArtStyleBean.ListBean>();
        }

        // getParentFragment is cast without a check, so this page must be hosted by a
        // FragmentFontArtStyleMain.
        if(getParentFragment()!=null) {
            ((FragmentFontArtStyleMain)getParentFragment()).addFragment(this);
        }

        artHelper = new ArtStyleApplier();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getParentFragment()!=null) {
            ((FragmentFontArtStyleMain)getParentFragment()).removeFragment(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; onViewCreated hands this context to the adapter, so it relies on
        // onAttach having run first.
        context = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid comes from the layout returned by getLayoutId. Its transparent selector hides
        // the default pressed highlight, and item taps go to an ArtStyleItemClickListener that
        // holds this page.
        gridView = view.findViewById(R.id.gv);
        adapter = new ArtStyleGridAdapter(styles, pageNum, context);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ArtStyleItemClickListener(this));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Stores the list and page number under the same keys that onCreate reads back.
     */
    public static FragmentFontArtStylePage newInstance(ArrayList<ArtStyleBean.ListBean> typefaces, int pageNum) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FragmentFontArtStylePage", typefaces);
        bundle.putInt("pageNum", pageNum);
        FragmentFontArtStylePage tab= new FragmentFontArtStylePage();
        tab.setArguments(bundle);
        return tab;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_font_art_style_page;
    }

    private MGridView gridView;

    private View subtitleView;
    private com.media.editor.view.SubtitleView subtitleViewHolder;
    private com.media.editor.view.SubtitleView.BaseChildView childView;
    /**
     * When true, a tap applies the style through the base class's applyStyle with a listener; when
     * false, it goes straight to ArtStyleApplier.
     */
    private boolean applyDirect = false;
    private SubtitleSticker sticker;
    private String label;

    public void setTargets(View subtitleView, com.media.editor.view.SubtitleView subtitleViewHolder, SubtitleView.BaseChildView childView, boolean applyDirect, SubtitleSticker sticker) {
        this.subtitleView = subtitleView;
        this.subtitleViewHolder = subtitleViewHolder;
        this.childView = childView;
        this.applyDirect = applyDirect;
        this.sticker = sticker;
    }

    public int getPageNum(){
        return pageNum;
    }

    /**
     * Colors passed to applyStyle on the callback path; null until setColors is called.
     */
    private List<Integer> colors;
    /**
     * Position of the selected style in styles, or -1 for none; refresh resets it, and
     * applyCurrent only acts when it lies within the list.
     */
    private int selectedIndex = -1;

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /**
     * Clears every style's selected flag before setting the tapped one, so at most one style is
     * marked. It records the index before applying, then logs the event and tells the parent.
     * position must lie within styles, or get throws.
     */
    void onStyleClick(int position, View view) {
        ArtStyleBean.ListBean item = styles.get(position);
        if (item == null) return;

        clearSelection();
        item.setSelected(true);
        selectedIndex = position;

        if(applyDirect) {
            applyWithCallback(item);
        }else {
            artHelper.applyArtStyle(subtitleView, item, sticker);
        }

        // The catch keeps a logging failure from stopping the parent being told of the selection
        // below. One such failure is an image name shorter than four characters, where substring
        // throws.
        try {
            // The event name depends on the great-grandparent fragment. An EditFragment picks the
            // photo or the video event from its photoMode, a Fragment_Packaging_Template logs the
            // template event, and any other type logs nothing.
            if (getParentFragment() != null && getParentFragment().getParentFragment()!=null
                    && getParentFragment().getParentFragment().getParentFragment() != null) {
                HashMap<String, String> params = new HashMap<>();
                // Drops the last four characters of the image name; for "neon.png" the action is
                // "neon".
                params.put("action", item.image.substring(0, item.image.length()-4));

                if (getParentFragment().getParentFragment().getParentFragment() instanceof EditFragment) {
                    boolean photoMode = ((EditFragment) getParentFragment().getParentFragment().getParentFragment()).photoMode;
                    if (photoMode)
                        EventLogger.logEvent(getContext(),"ve_photo_text_format", params);
                    else
                        EventLogger.logEvent(getContext(),"ve_video_text_format",params);

                }else if (getParentFragment().getParentFragment().getParentFragment() instanceof Fragment_Packaging_Template){
                    EventLogger.logEvent(getContext(),"ve_template_text_format",params);

                }
            }
        } catch (Exception e) { e.printStackTrace();}

        // Same unchecked cast as in onCreate; the parent receives the position, the item and this
        // page's number.
        if (getParentFragment() != null) {
            FragmentFontArtStyleMain fragmentFontArtStyleMain = (FragmentFontArtStyleMain) getParentFragment();
            fragmentFontArtStyleMain.selectStyle(position, item, pageNum);
        }
    }

    /**
     * Re-applies the style at selectedIndex to the current sticker, using the callback path when
     * applyDirect is set. It does nothing without a helper, a sticker, an index inside the list or
     * a non-null item.
     */
    private void applyCurrent(){
        if(artHelper == null) return;
        if(sticker == null) return;

        if (selectedIndex >= 0 && selectedIndex<styles.size()) {
            ArtStyleBean.ListBean item = styles.get(selectedIndex);
            if(item == null) return;

            if (applyDirect) {
                applyStyleWithCallback(item);
            }else{
                artHelper.applyArtStyleToSticker(sticker, item, false);
            }
        }
    }

    /**
     * This and applyWithCallback make the same applyStyle call with the same view holder and
     * colors. They differ only in the listener that carries the style: ArtStyleSubtitleListener
     * here, ArtStyleStickerListener there.
     */
    private void applyStyleWithCallback(ArtStyleBean.ListBean styleBean) {
        applyStyle(subtitleViewHolder, colors, new ArtStyleSubtitleListener(this, styleBean));
    }

    private void applyWithCallback(ArtStyleBean.ListBean styleBean) {
        applyStyle(subtitleViewHolder, colors, new ArtStyleStickerListener(this, styleBean));
    }

    /**
     * Resets the selected flag on every style; a null list is skipped.
     */
    private void clearSelection() {
        if (styles != null) {
            for (ArtStyleBean.ListBean style : styles) {
                style.setSelected(false);
            }
        }
    }

    /**
     * Clears the selection in both the beans and selectedIndex, and redraws the grid if it exists.
     * It can run before onViewCreated, because a null adapter is skipped.
     */
    public void refresh() {
        clearSelection();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        selectedIndex = -1;
    }
}
