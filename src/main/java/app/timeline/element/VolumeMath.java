package app.timeline.element;

/**
 * How an audio element's volume and ease flags are written into the engine's properties:
 * the volume (0..100) as a linear gain (100 = 1.0, 0 = silence) and flags as "1"/"0".
 */
public final class VolumeMath {
    private VolumeMath() {
    }

    /** Linear gain of a volume percentage, clamped to 0..100. */
    public static double volumeToGain(float volume) {
        float v = Math.max(0f, Math.min(volume, 100f));
        return v / 100.0;
    }

    public static String boolToString(boolean value) {
        return value ? "1" : "0";
    }

    /** "1" and "true" (any case) are true; anything else, null included, is false. */
    public static boolean parseBool(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        return t.equals("1") || t.equalsIgnoreCase("true");
    }
}
