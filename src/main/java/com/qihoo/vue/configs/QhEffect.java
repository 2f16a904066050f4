/*
 * Names the engine's effect kinds. The declaration order fixes each constant's ordinal, so
 * reordering or inserting constants changes those values.
 */
package com.qihoo.vue.configs;

/**
 * The engine's video effects; effectNormal is none.
 */
public enum QhEffect {
    /**
     * Comes first, so its ordinal is 0.
     */
    effectNormal,
    effectFalshWhite,
    effectEGlow,
    effectMultiScreen,
    effectUltimateColor,
    effectWalk,
    effectSoulSwing,
    effectDryUp,
    effectStretch,
    effectBrightEdge,
    effectCoolRotation,
    effectFilmMagic,
    effectVirtualMirror,
    effectSplitScreen2x2,
    effectSplitScreen2x3,
    effectSplitScreen3x3,
    effectSplitScreen4x4,
    effectSplitScreenHor1x2,
    effectSplitScreenHor1x3,
    effectSplitScreenHorGray1x3,
    effectSplitScreenVer2x1,
    effectSplitScreenVer3x1,
    effectSplitScreenVerGray3x1
}
