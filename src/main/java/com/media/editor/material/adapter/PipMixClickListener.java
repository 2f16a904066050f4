package com.media.editor.material.adapter;

import android.view.View;

import com.media.editor.material.bean.PIPSettingMixBean;

/**
 * Click handler for one blend-mode row, carrying the position and bean captured at bind time.
 */
class PipMixClickListener implements View.OnClickListener {

    final PipSettingMixAdapter adapter;
    final int position;
    final PIPSettingMixBean.MixBean bean;

    PipMixClickListener(PipSettingMixAdapter adapter, int position, PIPSettingMixBean.MixBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // The listener hears every click, including a tap on the row that is already selected.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(position);
        }
        // Re-tapping the selected row stops here, so the mix is not applied again.
        if (adapter.selectedPosition == position) {
            return;
        }
        // setHost must be called before any click. The mix itself was applied by the item click
        // listener above; the host moves the selection to this row, then selectedPosition follows.
        adapter.host.selectMixBean(bean);
        adapter.selectedPosition = position;
    }
}
