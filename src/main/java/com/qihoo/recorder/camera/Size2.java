/*
 * Mutable width and height pair used for preview sizes; equals and hashCode compare both
 * dimensions, so contains checks in the size pickers match by value.
 */
package com.qihoo.recorder.camera;

public class Size2 {

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    private int width;
    private int height;
    /**
     * Leaves both dimensions at 0 until they are set.
     */
    public Size2() {

    }

    @Override
    public boolean equals( Object o ) {
        if( this == o ) return true;
        // The classes must match exactly, so a subclass instance never equals a Size2.
        if( o == null || Size2.class != o.getClass() ) return false;

        Size2 size2 = ( Size2 ) o;

        if( width != size2.width ) return false;
        return height == size2.height;
    }

    @Override
    public int hashCode() {
        // For 1280x720 the hash is 1280 * 31 + 720 = 40400.
        int result = width;
        result = 31 * result + height;
        return result;
    }

    public Size2( int width, int height ) {
        this.height = height;
        this.width = width;
    }

    /**
     * Changing a size that is already in a list changes its equals and hashCode results.
     */
    public void setHeight( int height ) {
        this.height = height;
    }

    public void setWidth( int width ) {
        this.width = width;
    }

    /**
     * getRatioType returns RATIO_4_3 and RATIO_16_9; CameraController.chooseSize compares against
     * the literals 123 and 169.
     */
    public static final int RATIO_4_3 = 43;
    public static final int RATIO_16_9 = 169;
    public static final int SIZE_CODE_11 = 11;
    public static final int SIZE_CODE_123 = 123;
    public static final int SIZE_CODE_314 = 314;
}
