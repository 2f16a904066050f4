/*
 * Binds the LUT type tabs from LutManager to a list and keeps one tab selected. The tabs follow
 * the filter list: selectTypeForPosition maps a flat item position to the tab whose index range
 * holds it. selectLut finds the tab containing the item with a given cached path. Each selection
 * change redraws all tabs, and binding underlines only the selected one.
 */
package com.media.editor.material.lut;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.qihoo.vue.configs.QhLut;

import java.util.List;

public class LutTypeAdapter extends RecyclerView.Adapter<LutItemViewHolder> {

    private LayoutInflater inflater;
    private View.OnClickListener typeClickListener;
    /**
     * Index into getLutTypes of the highlighted tab; 0 by default and after a LUT with no path.
     */
    int selectedType = 0;
    int pendingPosition = -1;

    public LutTypeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<LutType> getLutTypes() {
        return LutManager.getInstance().getLutTypes();
    }

    public LutType getSelectedType() {
        return getLutTypes().get(selectedType);
    }

    public void setSelectedType(int type) {
        selectedType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getLutTypes().size();
    }

    public void setOnTypeClick(View.OnClickListener listener) {
        typeClickListener = listener;
    }

    /**
     * Uses record ranges when selectionMode is true and file ranges otherwise, then selects the
     * first type whose inclusive range holds the position. With ranges 0..2 and 3..4, position 4
     * selects type 1. A position outside every range leaves the selection unchanged.
     */
    public void selectTypeForPosition(int position, boolean selectionMode) {
        if (selectionMode) {
            for (int i = 0; i < getLutTypes().size(); i++) {
                int start = getLutTypes().get(i).nStartIndexRecord;
                int end = getLutTypes().get(i).nEndIndexRecord;
                if (position >= start && position <= end) {
                    setSelectedType(i);
                    return;
                }
            }
            return;
        }
        for (int i = 0; i < getLutTypes().size(); i++) {
            int start = getLutTypes().get(i).nStartIndex;
            int end = getLutTypes().get(i).nEndIndex;
            if (position >= start && position <= end) {
                setSelectedType(i);
                return;
            }
        }
    }

    @Override
    public LutItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_frame_adjust_pre_setting, parent, false);
        LutItemViewHolder holder = new LutItemViewHolder(view, viewType);
        holder.nameText = (TextView) view.findViewById(R.id.tvName);
        holder.divider = view.findViewById(R.id.viewLine);
        return holder;
    }

    /**
     * Returns true only when the tab moved. A null LUT or empty path goes back to tab 0.
     * Otherwise, the first matching item in a type other than the selected one decides the tab,
     * since a match inside the selected type does not stop the scan. The inner break ends the item
     * loop, and found ends the type loop.
     */
    public boolean selectLut(int position, QhLut lut) {
        boolean changed = false;
        pendingPosition = position;
        if (lut == null || TextUtils.isEmpty(lut.sLutPath)) {
            if (selectedType != 0) {
                selectedType = 0;
                changed = true;
                notifyDataSetChanged();
            }
        } else {
            List<LutType> types = LutManager.getInstance().getLutTypes();
            boolean found = false;
            int i = 0;
            while (i < types.size()) {
                for (int j = 0; j < types.get(i).list.size(); j++) {
                    String itemPath = types.get(i).list.get(j).filename;
                    if (TextUtils.equals(itemPath, lut.sLutPath) && selectedType != i) {
                        found = true;
                        selectedType = i;
                        changed = true;
                        notifyDataSetChanged();
                        break;
                    }
                }
                if (found) {
                    break;
                }
                i++;
            }
        }
        return changed;
    }

    /**
     * The holder is saved as the view tag so LutTypeClickListener can read the tab index from
     * itemType.
     */
    @Override
    public void onBindViewHolder(LutItemViewHolder holder, int position) {
        LutType type = getLutTypes().get(position);
        holder.itemType = position;
        holder.itemView.setOnClickListener(typeClickListener);
        holder.nameText.setText(type.title);
        holder.nameText.setSelected(selectedType == position);
        holder.divider.setVisibility((selectedType == position) ? View.VISIBLE : View.GONE);
        holder.itemView.setTag(holder);
    }
}
