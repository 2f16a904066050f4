package com.media.editor.util;

import android.text.InputFilter;
import android.text.Spanned;

class ByteLengthFilter implements InputFilter {
    final EditDialog owner; // Corresponding EditDialog instance
    final int maxLength; // Maximum length allowed

    /**
     * Initialize instance with maxLength.
     * @param owner               Owner dialog instance
     * @param maxLength               Maximum input length allowed
     */
    ByteLengthFilter(EditDialog owner, int maxLength) {
        this.owner = owner;
        this.maxLength = maxLength;
    }

    /**
     * Implementation of input filtering based on byte length.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int length = 0;

        // Calculate the length of the destination text that stays, without the range being replaced
        int index;
        for( index = 0; length <= maxLength * 2 && index < dest.length(); ++index ) {
            if ( index >= dstart && index < dend ) continue;
            length += dest.charAt(index) < 128 ? 1 : 2; // Count ASCII and non-ASCII characters differently
        }

        // If the current destination length exceeds the maximum, insert nothing
        if ( length > maxLength * 2 ) {
            return "";
        }

        // Add the length of the source text
        int sourceIndex;
        for( sourceIndex = 0; length <= maxLength * 2 && sourceIndex < source.length(); ++sourceIndex ) {
            length += source.charAt(sourceIndex) < 128 ? 1 : 2;
        }

        // Truncate the source text if necessary and return the result
        return source.subSequence(0, length > maxLength * 2 ? sourceIndex - 1 : sourceIndex );
    }

}
