/*
 * Operation item that also carries a string tag.
 */
package com.media.editor.pop.data;

public class TextOpraBean extends OpraBean {

    private String tag;


    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

}
