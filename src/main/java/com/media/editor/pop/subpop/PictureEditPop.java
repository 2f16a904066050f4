/*
 * Shows the picture edit bar with five fixed options: scale, rotate left, rotate right, horizontal
 * flip and vertical flip. The constructor and show() each report an analytics event unless the app
 * runs overseas. A tap is checked against the list bounds and the bean's enabled flag, then routed
 * to the listener by edit type. setupViews and setupData run the copy and delete callbacks. The
 * list is protected so subclasses can rebuild it.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.pop.EditBarPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.PopAdapter;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 画面剪辑底部栏
 *
 */
public class PictureEditPop extends RecyclerPop {

    /**
     * buildOptions appends to this list, so the list must be empty or new before each call.
     */
    protected List<OpraBean> opraBeans;

    public PictureEditPop(Context context) {
        super(context);
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_huamian_click");
        }
        opraBeans = new ArrayList<>();
        buildOptions();
        // Fill width uses the list size, which is five items here.
        adapter.setFillWidth(opraBeans.size(), true);
        adapter.setBeans(opraBeans);
    }

    @Override
    public PopAdapter createAdapter() {
        return new EditBarPop(context);
    }

    @Override
    public void show() {
        super.show();
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(context, "qhme_edit_huamian");
        }
    }

    /**
     * Ignores a tap when there is no listener, when the position is outside the list, or when the
     * bean is disabled.
     */
    @Override
    protected void onItemSelected(int position) {
        if (listener == null) {
            return;
        }
        // Both bounds are checked before get, so a stale or negative position returns without any
        // listener call.
        if(opraBeans!=null && opraBeans.size() > position){
            if (position < 0) {
                return;
            }
            if(!opraBeans.get(position).isEnabled()){
                return;
            }
            if (OnEditPopListener.EDIT_TYPE.HUAMIAN_SCALE == opraBeans.get(position).getEditType()) {
                listener.onPictureScale();
            } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_LEFT == opraBeans.get(position).getEditType()) {
                listener.onPictureRotateLeft();
            } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_RINGHT == opraBeans.get(position).getEditType()) {
                listener.onPictureRotateRight();
            } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON == opraBeans.get(position).getEditType()) {
                listener.onPictureFlipHorizon();
            } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_VERTICAL == opraBeans.get(position).getEditType()) {
                listener.onPictureFlipVertical();
            }
        }

    }

    @Override
    public void setupViews() {
        // Does nothing until a listener is set and the list exists.
        if (listener == null || opraBeans == null) {
            return;
        }
        listener.onPictureCopy();
    }

    @Override
    public void setupData() {
        if (listener == null || opraBeans == null) {
            return;
        }
        listener.onPictureDelete();
    }

    /**
     * Reports this class to the listener after the base class handles dismissal.
     */
    @Override
    protected void onDismissed() {
        super.onDismissed();
        if(listener!=null) {
            listener.onPopDismissed(PictureEditPop.class);
        }
    }

    /**
     * Appends rather than replaces, so callers must clear or recreate opraBeans first.
     * resetOptions clears it, and PictureEditSubPop assigns a new list.
     */
    protected void buildOptions() {
        OpraBean bean = new OpraBean();
        bean.setLabel(AssetUtils.getString(R.string.scale));
        bean.setCode(R.drawable.videoedit_function_main_adjust_scale);
        bean.setEditType(OnEditPopListener.EDIT_TYPE.HUAMIAN_SCALE);
        opraBeans.add(bean);

        bean = new OpraBean();
        bean.setLabel(AssetUtils.getString(R.string.turnleft_90));
        bean.setCode(R.drawable.videoedit_function_main_adjust_rotate_left);
        bean.setEditType(OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_LEFT);
        opraBeans.add(bean);

        bean = new OpraBean();
        bean.setLabel(AssetUtils.getString(R.string.turnright_90));
        bean.setCode(R.drawable.videoedit_function_main_adjust_rotate_right);
        bean.setEditType(OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_RINGHT);
        opraBeans.add(bean);

        bean = new OpraBean();
        bean.setLabel(AssetUtils.getString(R.string.toolbar_edit_top2));
        bean.setCode(R.drawable.videoedit_function_main_adjust_flip_horizon);
        bean.setEditType(OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON);
        opraBeans.add(bean);

        bean = new OpraBean();
        bean.setLabel(AssetUtils.getString(R.string.toolbar_edit_top3));
        bean.setCode(R.drawable.videoedit_function_main_adjust_flip_vertical);
        bean.setEditType(OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_VERTICAL);
        opraBeans.add(bean);
    }

    /**
     * Refills the existing list object in place instead of assigning a new one, then tells the
     * adapter to redraw. Returns early when no adapter exists.
     */
    public void resetOptions() {
        if (adapter == null) {
            return;
        }
        opraBeans.clear();
        buildOptions();
        adapter.notifyDataSetChanged();
    }



}
