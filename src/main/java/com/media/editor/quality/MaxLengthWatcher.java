/*
 * Keeps the dialog's EditText within owner.maxLength. Before each change it saves the current text
 * into owner.hintText. After an edit that goes over the limit, it puts that saved text back, moves
 * the caret to its end and shows a toast.
 */
package com.media.editor.quality;

import android.text.Editable;
import android.text.TextWatcher;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

class MaxLengthWatcher implements TextWatcher {
    final SubtitleEditDialog owner;
    
    MaxLengthWatcher(SubtitleEditDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public void afterTextChanged(Editable editable) {
        // Restore the text from before the change once the limit is exceeded
        if (editable.length() > owner.maxLength) {
            // Detaching first stops setText from calling afterTextChanged on this watcher again
            // while the old text is restored.
            owner.editText.removeTextChangedListener(this);
            owner.editText.setText(owner.hintText);
            owner.editText.setSelection(owner.hintText.length());
            owner.editText.addTextChangedListener(this);
            ToastUtils.showToast(AssetUtils.getString(R.string.reach_max_text_num));
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence charseq, int start, int count, int after) {
        // Saved on every change, so hintText holds the text as it was just before the current
        // edit, which is what gets restored.
        owner.hintText = charseq.toString();
    }
    
    @Override
    public void onTextChanged(CharSequence charseq, int start, int before, int count) {
    }
}
