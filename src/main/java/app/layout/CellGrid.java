/*
 * Lays out a grid of cells by visiting each index from zero up to getCellCount and querying that
 * cell's rect and its enabled, focusable and visible state. Subclasses supply all cell data
 * through the abstract methods.
 */
package app.layout;

import android.graphics.Rect;

public abstract class CellGrid {

    private Rect bounds;

    public CellGrid(int left, int top, int right, int bottom) {
        // Right and bottom are stored one less than given, so CellGrid(0, 0, 10, 10) yields a Rect
        // whose width() is 9.
        bounds = new Rect(left, top, right - 1, bottom - 1);
    }

    protected Rect getBounds() {
        return bounds;
    }

    protected void layoutCell(int cell, Rect s) {
        // Queries the cell's rect and state; the results are not used here.
        getCellRect(cell);
        isCellEnabled(cell);
        isCellFocusable(cell);
        isCellVisible(cell);
    }
    public void layoutAll(Rect s) {
        int num = getCellCount();
        for (int i = 0; i < num; i++) {
            layoutCell(i, s);
        }
    }

    public abstract int getCellCount();

    public abstract Rect getCellRect(int cell);

    public abstract boolean isCellEnabled(int cell);

    public abstract boolean isCellFocusable(int cell);

    public abstract boolean isCellVisible(int cell);
}
