package com.qihoo.vue.configs;

/**
 * The picture enhancements QhVideoEditor.setEnhancement takes.
 */
public enum QhEnhancement {
}
