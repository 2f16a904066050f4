package com.media.editor.simpleEdit.split;

/**
 * One split-screen outline: its type id, icon, orientation, the divider lines (x1, y1, x2, y2 per
 * line, as fractions of the frame) and the crop of each cell.
 */
public class OutlineItem {
    public final int type;
    public final int imageRes;
    /** True when the cells sit side by side. */
    public final boolean landscape;
    public final float[] lines;
    public final CropParams[] crops;
    public final int itemCount;

    public OutlineItem(int type, int imageRes, boolean landscape, float[] lines, CropParams... crops) {
        this.type = type;
        this.imageRes = imageRes;
        this.landscape = landscape;
        this.lines = lines;
        this.crops = crops;
        this.itemCount = crops.length;
    }
}
