/*
 * Describes one replaceable slot from a draft: its duration, its type and a pip flag.
 */
package com.media.editor.video.template.draft;

public class DraftTemplateReSelectData {
    public long during;
    public int type;

    public boolean pip = false;
}
