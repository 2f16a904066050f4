/*
 * Click handler that reads the clicked view's MediaBean tag and passes it to the owning selection
 * fragment's reduceSelectItem.
 */
package com.media.editor.effect;

import android.view.View;

import com.media.editor.scan.MediaBean;

class ItemClickListener implements View.OnClickListener
{
    final SelectChildBaseFragment fragment;

    ItemClickListener(SelectChildBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        try {
            // A tag that is not a MediaBean throws ClassCastException here, which is caught and
            // only logged.
            MediaBean mediaBean = (MediaBean) v.getTag();
            fragment.reduceSelectItem(mediaBean);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
