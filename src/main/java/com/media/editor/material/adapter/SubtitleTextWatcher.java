/*
 * Text watcher for one SubtitleEditAdapter row that keeps the counter, the text colors and the
 * bean in step with the EditText. beforeTextChanged records the old length and cursor on the
 * adapter. afterTextChanged works out the new cursor position and recolors the text through the
 * shared builder. It writes the text back with the watcher detached and finally stores the plain
 * text in the bean.
 */
package com.media.editor.material.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.material.bean.SubtitleEditBean;

class SubtitleTextWatcher implements TextWatcher {
    final SubtitleEditAdapter adapter;
    final SubtitleEditAdapter.EditViewHolder holder;
    final SubtitleEditBean bean;
    private final SpannableStringBuilder builder;

    SubtitleTextWatcher(SubtitleEditAdapter subtitleEditAdapter, RecyclerView.ViewHolder holder,
                        SubtitleEditBean bean, SpannableStringBuilder builder) {
        this.adapter = subtitleEditAdapter;
        this.holder = (SubtitleEditAdapter.EditViewHolder) holder;
        this.bean = bean;
        this.builder = builder;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        adapter.previousLength = charSequence.length();
        adapter.selectionStart = holder.editText.getSelectionStart();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        int length = editable.length();

        int index = 0;
        // Cursor example: with old text of 10 characters and the cursor at 4, typing 2 characters
        // gives length 12 and index 4 + 2 = 6, while deleting 3 gives 4 - 3 = 1. A cursor that was
        // at the old end moves to the new end.
        if (adapter.selectionStart == adapter.previousLength) {
            index = editable.toString().length();
        } else {
            int mLength = adapter.selectionStart;
            if (length > adapter.previousLength) {
                int currentLength = length - adapter.previousLength;
                index = mLength + currentLength;
            } else {
                index = mLength - (adapter.previousLength - length);
            }
        }

        int length2 = editable.toString().length();
        holder.numView.setText(length2 + "");
        // Over the limit, the first maxNum characters get the normal color and the rest the second
        // color; otherwise the whole text gets the normal color.
        if (bean.getMaxNum() != -1 && length2 > bean.getMaxNum()) {
            holder.numView.setTextColor(Color.parseColor("#FF5A5A"));
            builder.clear();
            builder.append(editable.toString());
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EDEDED")), 0,
                    bean.getMaxNum(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A5A")), bean.getMaxNum(),
                    editable.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The watcher is detached around setText so that writing the recolored text doesn't
            // trigger afterTextChanged again and recurse.
            holder.editText.removeTextChangedListener(this);
            holder.editText.setText(builder);
            // An index outside 0 to length would make setSelection throw, so it falls back to the
            // start of the text.
            if (index < 0 || index > builder.length()) index = 0;
            holder.editText.setSelection(index);
            holder.editText.addTextChangedListener(this);
        } else {
            holder.numView.setTextColor(Color.parseColor("#EDEDED"));
            builder.clear();
            builder.append(editable.toString());
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EDEDED")), 0,
                    editable.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.editText.removeTextChangedListener(this);
            holder.editText.setText(builder);
            if (index < 0 || index > builder.length()) index = 0;
            holder.editText.setSelection(index);
            holder.editText.addTextChangedListener(this);
        }

        bean.setContent(editable.toString());
    }
}
