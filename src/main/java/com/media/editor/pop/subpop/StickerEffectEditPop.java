/*
 * Shows a three-entry bar for a sticker effect (new effects, edit and remove) and forwards taps to
 * a StickerEffectListener. Entries are told apart by the EDIT_TYPE id stored as each item's level,
 * not by their labels. Each forwarded tap must first pass ClickThrottle.tryAcquire with 500 ms,
 * and the edit and delete callbacks receive the index last given to setSelectedIndex. refreshItems
 * rebuilds the same list and rebinds it.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.pop.EditBarPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.PopAdapter;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

public class StickerEffectEditPop extends RecyclerPop {
    private List<OpraBean> items;
    private StickerEffectListener effectListener;
    /**
     * Stays -1 until setSelectedIndex is called, and that value is passed to onEdit and onDelete
     * unchanged.
     */
    private int selectedIndex = -1;

    public StickerEffectEditPop(Context context) {
        super(context);
        initItems();
        adapter.setFillWidth(items.size(), true);
        adapter.setBeans(items);
    }

    private void initItems() {
        items = new ArrayList<>();

        OpraBean bean = new OpraBean();
        // The level holds the EDIT_TYPE id that onItemSelected matches, which is 4 for this entry.
        bean.setLevel(EDIT_TYPE.STICKER_NEW_EFFECTS.getId());
        bean.setLabel(AssetUtils.getString(R.string.new_effects));
        bean.setCode(R.drawable.videoedit_function_secondary_effect);
        items.add(bean);

        bean = new OpraBean();
        bean.setLevel(EDIT_TYPE.STICKER_EDTI.getId());
        bean.setLabel(AssetUtils.getString(R.string.edit));
        bean.setCode(R.drawable.videoedit_function_effect_replace);
        items.add(bean);


        bean = new OpraBean();
        bean.setLevel(EDIT_TYPE.STICKER_DETETE.getId());
        bean.setLabel(AssetUtils.getString(R.string.remove));
        bean.setCode(R.drawable.videoedit_function_music_delete);
        items.add(bean);

    }

    @Override
    protected void onItemSelected(int position) {
        if (effectListener == null) {
            return;
        }
        // Every branch asks the shared throttle first, so a tap that tryAcquire refuses reaches no
        // callback.
        if(EDIT_TYPE.STICKER_EDTI.getId()==items.get(position).getLevel()){
            if(ClickThrottle.getInstance().tryAcquire(500L)){
                effectListener.onEdit(selectedIndex);
            }
        }else if(EDIT_TYPE.STICKER_COPY.getId()==items.get(position).getLevel()){
            if(ClickThrottle.getInstance().tryAcquire(500L)){
                effectListener.copy();
            }
        }else if(EDIT_TYPE.STICKER_NEW_EFFECTS.getId()==items.get(position).getLevel()){
            if(ClickThrottle.getInstance().tryAcquire(500L)){
                effectListener.onNewEffects();
            }
        }else if(EDIT_TYPE.STICKER_SPLIT.getId()==items.get(position).getLevel()){
            if(ClickThrottle.getInstance().tryAcquire(500L)){
                effectListener.onSplit();
            }
        }else if(EDIT_TYPE.STICKER_DETETE.getId()==items.get(position).getLevel()){
            if(ClickThrottle.getInstance().tryAcquire(500L)){
                dismiss2();
                effectListener.onDelete(selectedIndex);
            }

        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public PopAdapter createAdapter() {
        return new EditBarPop(context);
    }

    @Override
    public void setupViews() {
        if (effectListener == null) {
            return;
        }
        effectListener.copy();
    }

    @Override
    public void setupData() {
        if (effectListener == null) {
            return;
        }
        // Follows the same order as a delete tap, dismiss2 first and then onDelete with
        // selectedIndex, but without the throttle check.
        dismiss2();
        effectListener.onDelete(selectedIndex);
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        if (listener != null) {
            listener.onPopDismissed(StickerEffectEditPop.class);
        }
    }

    /**
     * Returns early when there is no adapter; otherwise it replaces items with a new list from
     * initItems, then resizes and rebinds the adapter.
     */
    public void refreshItems() {
        if (adapter == null) {
            return;
        }
        initItems();
        adapter.setFillWidth(items.size(), true);
        adapter.setBeans(items);
    }

    public void setListener(StickerEffectListener listener) {
        effectListener = listener;
    }

    public enum SUBTITLE_TYPE {
        NORMAL,
        WORDART
    }
    enum EDIT_TYPE {
        STICKER_COPY(0),
        STICKER_DETETE(1),
        STICKER_EDTI(2),
        STICKER_SPLIT(3),
        STICKER_NEW_EFFECTS(4);

        /**
         * Each id ends up in an item's level and is compared in onItemSelected, so the ids must
         * stay distinct; enum constants are shared, so setId changes the id everywhere they are
         * used.
         */
        private int id;

        EDIT_TYPE() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        private EDIT_TYPE(int id) {
            this.id = id;
        }
    }


    public interface StickerEffectListener {
        void copy();

        void onDelete(int index);

        void onEdit(int index);

        void onSplit();

        void onNewEffects();
    }
}
