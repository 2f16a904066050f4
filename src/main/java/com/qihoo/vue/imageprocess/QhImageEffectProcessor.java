package com.qihoo.vue.imageprocess;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies a colour LUT image to a bitmap, with the lookup of
 * {@link RenderUtil#IMAGE_COLOR_FILTER_FRAGMENT_SHADER} (512x512, 64 levels) or its _SMALL variant
 * (64x64, 16 levels) at full intensity.
 */
public class QhImageEffectProcessor {
    private final Context context;

    public QhImageEffectProcessor(Context context) {
        this.context = context;
    }

    /**
     * @param input  the picture
     * @param lut    the LUT image
     * @param output where the result goes when it is mutable and of input's size; else a new bitmap
     * @return the filtered picture, or null without input or LUT
     */
    public Bitmap test(Bitmap input, Bitmap lut, Bitmap output) {
        if (input == null || lut == null) {
            return null;
        }
        int width = input.getWidth();
        int height = input.getHeight();
        Bitmap result = output;
        if (result == null || !result.isMutable() || result.getWidth() != width || result.getHeight() != height) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // 8x8 tiles of 64 for a 512 image, 4x4 tiles of 16 for a 64 image
        boolean small = lut.getWidth() < 512;
        float levels = small ? 15f : 63f;
        float tiles = small ? 4f : 8f;
        float halfTexel = small ? 0.0078125f : 0.0009765625f;
        float span = small ? 0.234375f : 0.123046875f;
        int lutW = lut.getWidth();
        int lutH = lut.getHeight();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = ((c >> 16) & 0xff) / 255f;
            float g = ((c >> 8) & 0xff) / 255f;
            float b = (c & 0xff) / 255f;
            float bc = b * levels;
            float lowY = (float) Math.floor(Math.floor(bc) / tiles);
            float lowX = (float) Math.floor(bc) - lowY * tiles;
            float highY = (float) Math.floor(Math.ceil(bc) / tiles);
            float highX = (float) Math.ceil(bc) - highY * tiles;
            int c1 = lut.getPixel(texel(lowX / tiles + halfTexel + span * r, lutW), texel(lowY / tiles + halfTexel + span * g, lutH));
            int c2 = lut.getPixel(texel(highX / tiles + halfTexel + span * r, lutW), texel(highY / tiles + halfTexel + span * g, lutH));
            float f = bc - (float) Math.floor(bc);
            pixels[i] = (c & 0xff000000) | (mix(c1 >> 16, c2 >> 16, f) << 16) | (mix(c1 >> 8, c2 >> 8, f) << 8) | mix(c1, c2, f);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public void release() {
    }

    private static int texel(float coord, int size) {
        return Math.max(0, Math.min(size - 1, (int) (Math.max(0f, Math.min(1f, coord)) * size)));
    }

    private static int mix(int a, int b, float f) {
        a &= 0xff;
        b &= 0xff;
        return Math.round(a + (b - a) * f);
    }
}
