package com.media.editor.helper;

import com.media.editor.fragment.KeyEventHandler;

/**
 * A popup that takes the key events before the fragment under it.
 */
public interface PopupKeyHandler extends KeyEventHandler {
}
