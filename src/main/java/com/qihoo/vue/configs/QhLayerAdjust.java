package com.qihoo.vue.configs;

/**
 * The colour adjustments of a layer, in the order of the adjustment panel.
 */
public enum QhLayerAdjust {
    BRIGHTNESS,
    CONTRAST,
    EXPOSURE,
    OFFSET,
    SATURATION,
    TEMPERATURE,
    HUE,
    TINT,
    DISPERSION,
    VIGNETTE,
    FADE,
    VIBRANCE,
    HIGHLIGHT,
    SHADOW,
    SHARPEN,
    FILM_GRAIN
}
