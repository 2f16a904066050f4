package com.media.editor.view;

/**
 * Helper of the editor's views. EditFragment holds a field of this type and calls no member.
 */
public class EditViewHelper {
}
