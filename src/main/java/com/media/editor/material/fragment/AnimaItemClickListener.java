/*
 * Reacts to a tap in the animation list by making the tapped item the only selected entry,
 * redrawing the list and running the item's attached action, if it has one.
 */
package com.media.editor.material.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.material.adapter.MaterialAnimationAdapter;
import com.media.editor.material.bean.MaterialAnimationBean;

class AnimaItemClickListener implements MaterialAnimationAdapter.AnimationItemClickListener {
    final FragmentAnimaDialog dialog;

    AnimaItemClickListener(FragmentAnimaDialog fragmentAnimaDialog) {
        this.dialog = fragmentAnimaDialog;
    }

    @Override
    public void onItemClick(int i) {
        Logger2.i("anima02", "FragmentAnimaDialog-inAdapter-true-OnItemClick-01->");
        MaterialAnimationBean materialAnimationBean = (MaterialAnimationBean) this.dialog.materialList.get(i);
        this.dialog.clearSelection(this.dialog.materialList);
        materialAnimationBean.setSelected(true);
        try {
            // Selecting item 0 disables the seek bar. If get(0) throws on an empty list, the catch
            // prints the trace and the click carries on.
            if (((MaterialAnimationBean) this.dialog.materialList.get(0)).isSelected()) {
                this.dialog.seekBar.setSeekBarEnable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.dialog.adapter.notifyDataSetChanged();
        if (materialAnimationBean.getRun() != null) {
            materialAnimationBean.getRun().run();
        }
    }
}
