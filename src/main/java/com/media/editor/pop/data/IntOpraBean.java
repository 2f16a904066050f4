/*
 * Operation item that also carries an integer count.
 */
package com.media.editor.pop.data;

public class IntOpraBean extends OpraBean{

    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
