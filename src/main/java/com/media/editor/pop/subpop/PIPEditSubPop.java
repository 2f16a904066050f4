/*
 * Shows the edit bar for a picture-in-picture item with a duplicate entry, left out when the
 * duplicate flag is set, and a remove entry. setupViews and setupData forward to the
 * OnPIPEditPopListener's onEntered and onExited, taps are matched by label to its callbacks, and
 * dismissal is reported through the inherited listener.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

public class PIPEditSubPop extends RecyclerPop {
    private List<OpraBean> opraBeans;
    private PIPEditPop.OnPIPEditPopListener pipEditPopListener;

    public PIPEditSubPop(Context context, boolean duplicate) {
        super(context);
        // Example: duplicate false gives [duplicate, remove] and a fill width for 2 items;
        // duplicate true gives [remove] only.
        initOptions(duplicate);
        adapter.setFillWidth(opraBeans.size(), true);
        adapter.setBeans(opraBeans);
    }

    @Override
    public void setupViews() {
        // Entry and exit callbacks are skipped while no OnPIPEditPopListener is set.
        if (null == pipEditPopListener) {
            return;
        }
        pipEditPopListener.onEntered();
    }

    @Override
    public void setupData() {
        if (null == pipEditPopListener) {
            return;
        }
        pipEditPopListener.onExited();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        if (null != listener) {
            listener.onPopDismissed(PIPEditSubPop.class);
        }
    }

    private void initOptions(boolean duplicate) {
        opraBeans = new ArrayList<>();
        if (!duplicate) {
            OpraBean duplicateBean = new OpraBean();
            duplicateBean.setLabel(AssetUtils.getString(R.string.duplicate));
            duplicateBean.setCode(R.drawable.videoedit_function_duplicate);
            opraBeans.add(duplicateBean);
        }
        OpraBean bean = new OpraBean();
        bean.setLabel(AssetUtils.getString(R.string.remove));
        bean.setCode(R.drawable.videoedit_function_music_delete);
        opraBeans.add(bean);
    }

    /**
     * Must be called before taps or the setup calls, which otherwise return without doing
     * anything.
     */
    public void setStickerCharletEditPopListener(PIPEditPop.OnPIPEditPopListener pipEditPopListener) {
        this.pipEditPopListener = pipEditPopListener;
    }

    @Override
    protected void onItemSelected(int index) {
        if (null == pipEditPopListener) {
            return;
        }
        // The label is compared with strings read at tap time; a label equal to none of them does
        // nothing.
        String label = opraBeans.get(index).getLabel();
        if (AssetUtils.getString(R.string.keyframe).equals(label)) {
            pipEditPopListener.onKeyframe();
        } else if (AssetUtils.getString(R.string.duplicate).equals(label)) {
            pipEditPopListener.onDuplicate();
        } else if (AssetUtils.getString(R.string.remove).equals(label)) {
            pipEditPopListener.remove();
        }
    }
}
