package com.media.editor.effect;

import android.view.View;

import com.media.editor.scan.MediaBean;

class ItemClickListener implements View.OnClickListener
{
    final SelectChildBaseFragment listener;

    ItemClickListener(SelectChildBaseFragment listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        try {
            MediaBean mediaBean = (MediaBean) v.getTag();
            listener.reduceSelectItem(mediaBean);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
