/*
 * Shows a one-entry bar for deleting the current sticker. A tap on that entry first hides the bar
 * with dismiss2, then calls the StickerDeleteListener's onDeleteSelected and reports an analytics
 * event when MediaApplication.isOverSea() is false. Any dismissal through onDismissed calls the
 * listener's dismiss.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.EditEventKeys;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

public class StickerDeletePop extends RecyclerPop {
    private List<OpraBean> opraBeans;
    private StickerDeleteListener deleteListener;

    public StickerDeletePop(Context context) {
        super(context);
        initOptions();
        adapter.setBeans(opraBeans);
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void setupData() {

    }

    private void initOptions() {
        opraBeans = new ArrayList<>();
        OpraBean deleteBean = new OpraBean();
        deleteBean.setLabel(AssetUtils.getString(R.string.delete));
        deleteBean.setCode(R.drawable.video_delete_selector);
        deleteBean.setEditType(OnEditPopListener.EDIT_TYPE.STICKER_DETETE);
        opraBeans.add(deleteBean);
    }

    @Override
    protected void onItemSelected(int index) {
        // Hiding comes before the callback, so the bar is already hidden when the deletion runs;
        // with no listener the tap only hides the bar.
        OpraBean item = opraBeans.get(index);
        if (OnEditPopListener.EDIT_TYPE.STICKER_DETETE == item.getEditType()) {
            dismiss2();
            if (null != deleteListener) {
                deleteListener.onDeleteSelected();
                if (!MediaApplication.isOverSea()){
                    AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),
                            EditEventKeys.stickerDelete);
                }
            }
        }
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        if (null != deleteListener) {
            deleteListener.dismiss();
        }
    }

    public void setListener(StickerDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface StickerDeleteListener {
        void onDeleteSelected();

        void dismiss();
    }
}
