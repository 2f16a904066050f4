package com.qihoo.vue.configs;

/**
 * How a layer blends onto the ones below it, in the order of the blend panel; LAYER_COMBINE_MAX ends the list.
 */
public enum QhLayerCombine {
    NORMAL,
    OVERLAY,
    MULTIPLY,
    SCREEN,
    SOFT_LIGHT,
    HARD_LIGHT,
    DARKEN,
    COLOR_BURN,
    LIGHTEN,
    LINEAR_DODGE,
    LINEAR_BURN,
    LAYER_COMBINE_MAX
}
