/*
 * Keeps an edit field's text in the form helper.extractText returns. Before each change it stores
 * the old length and cursor start on the shared helper; after the change it updates the count text
 * and, if extraction changed the text, writes the result back and restores the cursor.
 */
package com.media.editor.material.helper;

import android.text.Editable;

import com.media.editor.material.view.ClearableEditText;

class EditTextWatcher implements ClearableEditText.TextChangedListener {
    final SubtitleEditHelper helper;

    EditTextWatcher(SubtitleEditHelper editHelper) {
        helper = editHelper;
    }

    //在EditText的内容改变之后运行的方法。
    @Override
    public void afterTextChanged(Editable editable) {
        String editStr = helper.extractText(editable);
        helper.updateCountText(editStr);
        if (!editable.toString().equals(editStr)) {
            int cursorPosition = helper.previousSelection;//选中的起始位置
            // A cursor that sat at the end of the old text moves to the end of the new text.
            if (helper.previousSelection == helper.previousLength)
                cursorPosition = editStr.length();
            try {
                // Detaching the watcher stops setText from calling this method again, and the
                // finally block reattaches it even when a step throws.
                helper.editText.clearTextWatcher();
                // Text equal to the hint is emptied instead.
                if (editStr.equals(helper.hintText)) {
                    helper.editText.setText("");
                    cursorPosition = 0;
                } else {
                    helper.editText.setText(editStr);
                }
                if (editStr.length() >= helper.previousSelection){
                    helper.editText.setSelection(cursorPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                helper.editText.setTextWatcher(helper.textWatcher);
            }
        }
    }

    //在EditText的内容改变之前的方法。s :  EditText改变之前的文本内容
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        helper.previousLength = s.length();
        helper.previousSelection = helper.editText.getSelectionStart();
    }

    //在EditText的内容改变时的方法。s :  EditText改变之后的文本内容
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
