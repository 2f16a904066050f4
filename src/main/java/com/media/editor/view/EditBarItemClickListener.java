/*
 * Turns a tap on a bar entry into EditBarListener calls. Each tap is throttled first, then
 * resolved to a position in the bar's current items list. A valid position triggers onClick,
 * followed by the one callback whose edit type matches the entry. For the PIP entry, it also
 * stores that PIP was tapped and clears the entry's visible flag before onPip runs. It reads the
 * bar's mainBar, items, listener, adapter and context fields directly, so it always sees the list
 * that is current at tap time.
 */
package com.media.editor.view;

import android.view.View;

import com.media.editor.helper.ClickThrottle;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.PopAdapter;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.PrefHelper;

class EditBarItemClickListener implements PopAdapter.OnItemClickListener {
    final BottomMainEditBar bar;

    EditBarItemClickListener(BottomMainEditBar bar) {
        this.bar = bar;
    }

    @Override
    public void onItemClick(View v) {
        // Taps that ClickThrottle refuses within its 1000 ms window are dropped before any
        // callback, including onClick.
        if (!ClickThrottle.getInstance().tryAcquire(1000L)) {
            return;
        }
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view with no adapter
        // position. The range check drops that case and any position past the end of a list that
        // updateData has shortened.
        int position = this.bar.mainBar.getChildAdapterPosition(v);
        if (position >= 0 && position < this.bar.items.size()) {
            // onClick fires for every in-range tap, even when no branch below matches the entry's
            // type.
            this.bar.listener.onClick();
            OnEditPopListener.EDIT_TYPE type = ((OpraBean) this.bar.items.get(position)).getEditType();
            // The branches are exclusive, and several types share a callback. For example,
            // BottomMain_Pixelation and VIDEO_PIXELATE both call onPixelate, and VIDEO_TEXIAO, the
            // effect entry, calls onTextEffect.
            if (OnEditPopListener.EDIT_TYPE.BottomMain_ZiMu == type) {
                this.bar.listener.onSubtitle();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_TieTu == type) {
                this.bar.listener.onSticker();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_YinXiao == type) {
                this.bar.listener.onSoundEffect();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_PIP == type) {
                try {
                    // Writes false so the next buildItems hides the PIP flag, then clears it on
                    // index 3, the PIP slot in the full list, and redraws only that row. Any
                    // exception here is printed and onPip still runs.
                    PrefHelper.putValue(this.bar.context, "KEY_IS_PIP_NEW", false);
                    ((OpraBean) this.bar.items.get(3)).setVisible(false);
                    this.bar.adapter.notifyItemChanged(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.bar.listener.onPip();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_LuYin == type) {
                this.bar.listener.onVoiceover();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_TuYa == type) {
                this.bar.listener.onDoodle();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_XiaoGuo == type) {
                this.bar.listener.onMaterials();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_LvJing == type) {
                this.bar.listener.onFilter();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_YinYue == type) {
                this.bar.listener.onMusic();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_TEXIAO == type) {
                this.bar.listener.onTextEffect();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_HuaZhi == type) {
                this.bar.listener.onQuality();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_Pixelation == type) {
                this.bar.listener.onPixelate();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_HuaMian == type) {
                this.bar.listener.onFace();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_BeiJing == type) {
                this.bar.listener.onBackground();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_MeiHua == type) {
                this.bar.listener.onBeauty();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_PeiYin == type) {
                this.bar.listener.onDubbing();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_videoEdit == type) {
                this.bar.listener.onVideoEdit();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_videoCrop == type) {
                this.bar.listener.onCrop();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_Edit == type) {
                this.bar.listener.onEdit();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_Adjust == type) {
                this.bar.listener.onAdjust();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_PIXELATE == type) {
                this.bar.listener.onPixelate();
            } else if (OnEditPopListener.EDIT_TYPE.BottomMain_videoCanvas == type) {
                this.bar.listener.onCanvas();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_ANIM == type) {
                this.bar.listener.onAnimation();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_EDIT_SPLIT == type) {
                this.bar.listener.onSplit();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_DELETE == type) {
                this.bar.listener.onDelete();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_DUPLICATE == type) {
                this.bar.listener.onDuplicate();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_REVERSE == type) {
                this.bar.listener.onReverse();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_SPEED_CHANGE == type) {
                this.bar.listener.onSpeed();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_VOLUME == type) {
                this.bar.listener.onVolume();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_SILENCEFRAME == type) {
                this.bar.listener.onFreeze();
            }
        }

    }
}
