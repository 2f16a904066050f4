/*
 * Builds a fixed three-entry rotation menu in the order VIDEO_ROTATE_90, VIDEO_ROTATE_HORI and
 * VIDEO_ROTATE_VERT, then hands it to the inherited adapter in the constructor. The pop reuses
 * RecyclerPop's list and back button. Its selection, view and data hooks perform no work beyond
 * the edit-type comparison.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 旋转
 */
public class RotatePop extends RecyclerPop {

    public RotatePop(Context context) {
        super(context);

        backButton.setImageResource( R.drawable.back_second_selector );

        // items stays null until initItems runs, so it must come before setBeans.
        initItems();
        adapter.setBeans(items);
    }

    private List<OpraBean> items;
    /**
     * List order fixes display order, so position 0 is the 90 entry, 1 horizontal and 2 vertical.
     * Each entry stores a drawable selector resource id as its code, not a numeric code.
     */
    private void initItems() {
        items = new ArrayList<OpraBean>();
        OpraBean opras = new OpraBean();
        opras.setLabel(AssetUtils.getString(R.string.turn_90));
        opras.setCode(R.drawable.video_rotate_90_selector);
        opras.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_ROTATE_90);
        items.add(opras);

        opras = new OpraBean();
        opras.setLabel(AssetUtils.getString(R.string.fragment_pic_edit4));
        opras.setCode(R.drawable.video_rotate_hori_selector);
        opras.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_ROTATE_HORI);
        items.add(opras);

        opras = new OpraBean();
        opras.setLabel(AssetUtils.getString(R.string.fragment_pic_edit5));
        opras.setCode(R.drawable.video_rotate_vert_selector);
        opras.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_ROTATE_VERT);
        items.add(opras);
    }

    /**
     * position indexes items directly, so it must lie in 0..2.
     */
    @Override
    protected void onItemSelected(int position) {
        // no rotate action is performed for any item
        if (OnEditPopListener.EDIT_TYPE.VIDEO_ROTATE_90 == items.get(position).getEditType()) {
        } else if (OnEditPopListener.EDIT_TYPE.VIDEO_ROTATE_HORI == items.get(position).getEditType()) {
        } else if (OnEditPopListener.EDIT_TYPE.VIDEO_ROTATE_VERT == items.get(position).getEditType()) {
        }
    }

    @Override
    public void setupViews() {
    }

    @Override
    public void setupData() {
    }
}
