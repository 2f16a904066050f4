package com.media.editor.JointImage;

/**
 * One cell of a collage layout, in fractions (0..1) of the collage size. The layout config that
 * holds it sets id, the outer flags and the linked indexes; the parent layout writes the fixed
 * pixel edges during a layout pass.
 */
public class Cell {
    public int id;
    public float leftPer;
    public float topPer;
    public float rightPer;
    public float bottomPer;
    /** 1 when the edge lies on the border of the collage. */
    public int leftOuter;
    public int topOuter;
    public int rightOuter;
    public int bottomOuter;
    /** Indexes of the other cells whose same edge lies on the same line. */
    public int[] leftLinkedIndexes;
    public int[] topLinkedIndexes;
    public int[] rightLinkedIndexes;
    public int[] bottomLinkedIndexes;
    /** Pixel edges handed over by a linked cell; -1 when unset. */
    public int fixedLeft = -1;
    public int fixedTop = -1;
    public int fixedRight = -1;
    public int fixedBottom = -1;
    public boolean laidOut;
    public boolean selected;
    public JointImageHelper.ShowType showType = JointImageHelper.ShowType.cut;

    public Cell(float left, float top, float right, float bottom) {
        leftPer = left;
        topPer = top;
        rightPer = right;
        bottomPer = bottom;
    }

    public void setFixedLeft(int left) {
        fixedLeft = left;
    }

    public void setFixedTop(int top) {
        fixedTop = top;
    }

    public void setFixedRight(int right) {
        fixedRight = right;
    }

    public void setFixedBottom(int bottom) {
        fixedBottom = bottom;
    }

    public void resetFixedEdges() {
        fixedLeft = -1;
        fixedTop = -1;
        fixedRight = -1;
        fixedBottom = -1;
        laidOut = false;
    }
}
