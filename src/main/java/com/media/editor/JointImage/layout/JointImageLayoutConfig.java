package com.media.editor.JointImage.layout;

import com.media.editor.JointImage.Cell;

import java.util.ArrayList;
import java.util.List;

/**
 * One collage layout: its id (logged as the layout type), its icon and its cells. Cell k is the
 * frame of picture k. Building the config numbers the cells, marks the edges on the collage
 * border and links the cells whose same edge lies on one line, so a layout pass keeps them flush.
 */
public class JointImageLayoutConfig {
    private static final float EPSILON = 0.0001f;
    public int layoutType;
    public int iconRes;
    public Cell[] cells;

    public JointImageLayoutConfig(int layoutType, int iconRes, Cell... cells) {
        this.layoutType = layoutType;
        this.iconRes = iconRes;
        this.cells = cells;
        for (int i = 0; i < cells.length; i++) {
            Cell cell = cells[i];
            cell.id = i;
            cell.leftOuter = cell.leftPer <= EPSILON ? 1 : 0;
            cell.topOuter = cell.topPer <= EPSILON ? 1 : 0;
            cell.rightOuter = cell.rightPer >= 1 - EPSILON ? 1 : 0;
            cell.bottomOuter = cell.bottomPer >= 1 - EPSILON ? 1 : 0;
            List<Integer> left = new ArrayList<>();
            List<Integer> top = new ArrayList<>();
            List<Integer> right = new ArrayList<>();
            List<Integer> bottom = new ArrayList<>();
            for (int j = 0; j < cells.length; j++) {
                if (j == i) {
                    continue;
                }
                Cell other = cells[j];
                if (cell.leftOuter == 0 && Math.abs(other.leftPer - cell.leftPer) < EPSILON) {
                    left.add(j);
                }
                if (cell.topOuter == 0 && Math.abs(other.topPer - cell.topPer) < EPSILON) {
                    top.add(j);
                }
                if (cell.rightOuter == 0 && Math.abs(other.rightPer - cell.rightPer) < EPSILON) {
                    right.add(j);
                }
                if (cell.bottomOuter == 0 && Math.abs(other.bottomPer - cell.bottomPer) < EPSILON) {
                    bottom.add(j);
                }
            }
            cell.leftLinkedIndexes = toArray(left);
            cell.topLinkedIndexes = toArray(top);
            cell.rightLinkedIndexes = toArray(right);
            cell.bottomLinkedIndexes = toArray(bottom);
        }
    }

    private static int[] toArray(List<Integer> list) {
        if (list.isEmpty()) {
            return null;
        }
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
