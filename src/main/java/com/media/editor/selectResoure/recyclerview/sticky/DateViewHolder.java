/*
 * Wraps a date row view and keeps its date text view, found once by id, for the adapter to fill
 * in.
 */
package com.media.editor.selectResoure.recyclerview.sticky;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

public class DateViewHolder extends RecyclerView.ViewHolder {
    private TextView dateText;

    public DateViewHolder(View itemView) {
        super(itemView);
        dateText = itemView.findViewById(R.id.dateTextView);
    }

    public TextView getDateText() {
        return dateText;
    }
}
