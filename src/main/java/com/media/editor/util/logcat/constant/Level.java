package com.media.editor.util.logcat.constant;

/**
 * Logcat priorities, lowest first, with the letter logcat writes for each.
 */
public enum Level {
    VERBOSE("V"), DEBUG("D"), INFO("I"), WARN("W"), ERROR("E"), FATAL("F");

    public final String letter;

    Level(String letter) {
        this.letter = letter;
    }

    /** The level of a logcat priority letter, or null for another letter. */
    public static Level of(char letter) {
        for (Level level : values()) {
            if (level.letter.charAt(0) == letter) {
                return level;
            }
        }
        return null;
    }
}
