package com.qihoo.vue.configs;

/**
 * The filter QhVideoEditor.setFilter takes for the whole edit.
 */
public class QhFilter {
}
