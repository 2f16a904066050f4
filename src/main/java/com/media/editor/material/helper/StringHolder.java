/*
 * Mutable holder for one String, which is null until setValue() is called.
 */
package com.media.editor.material.helper;

class StringHolder {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
