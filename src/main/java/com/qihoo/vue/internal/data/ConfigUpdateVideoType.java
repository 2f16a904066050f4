package com.qihoo.vue.internal.data;

/**
 * Which setting of a clip changed, as editor panels report it to each other.
 */
public enum ConfigUpdateVideoType {
    enumConfigTypeLut,
    enumConfigSpeed,
    enumConfigInflexion,
    enumConfigLayerAdjust,
    enumConfigBlendModel
}
