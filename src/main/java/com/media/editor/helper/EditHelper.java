package com.media.editor.helper;

/**
 * The editor's helper slot (held by EditFragment).
 */
public class EditHelper {
}
