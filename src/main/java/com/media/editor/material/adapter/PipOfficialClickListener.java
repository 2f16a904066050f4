/*
 * Reports a download icon tap to the adapter's PipItemClickListener. It passes the material read
 * from the list at tap time and the row view captured at bind time, not the tapped icon.
 */
package com.media.editor.material.adapter;

import android.view.View;

import com.media.editor.material.bean.PIPMaterialBean;

class PipOfficialClickListener implements View.OnClickListener {

    final PipOfficialAdapter adapter;
    final int position;
    final View view;

    PipOfficialClickListener(PipOfficialAdapter adapter, int position, View view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        if(adapter.listener!=null){
            adapter.listener.onItemClick(position, adapter.items.get(position), this.view);
        }
    }
}
