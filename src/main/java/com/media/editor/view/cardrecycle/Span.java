/*
 * Holds a start and an end int, set once in the constructor and never checked for order.
 */
package com.media.editor.view.cardrecycle;

public class Span {
    private int start;
    private int end;

    public Span(int s, int e) {
        start = s;
        end = e;
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }
}
