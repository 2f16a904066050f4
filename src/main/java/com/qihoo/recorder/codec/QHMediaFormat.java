/*
 * Holds a media format as an insertion-ordered map from key to boxed value, so code can build,
 * read and pass formats around without a MediaFormat. fromMediaFormat copies a fixed list of known
 * keys out of a MediaFormat, and toMediaFormat writes every entry back with the setter that
 * matches its Java type. The readers convert between number types on the way out, and getString
 * turns any stored value into text.
 */
package com.qihoo.recorder.codec;

import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A media format as plain keys and values (the MediaFormat keys: "mime", "width", "height",
 * "sample-rate", "channel-count", "bitrate", "color-format", ...), convertible to and from
 * android.media.MediaFormat. A missing integer reads as 0, a missing string as null.
 */
public class QHMediaFormat {
    /**
     * LinkedHashMap keeps entries in the order they were first set, which is the order
     * toMediaFormat writes them and toString prints them; setting a key again replaces its value,
     * and possibly its type, in the same place.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static QHMediaFormat createAudioFormat(String mime, int sampleRate, int channelCount) {
        QHMediaFormat format = new QHMediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        return format;
    }

    public static QHMediaFormat createVideoFormat(String mime, int width, int height) {
        QHMediaFormat format = new QHMediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);
        return format;
    }

    /** Copies the integer, long, float, string and buffer entries of a MediaFormat. */
    public static QHMediaFormat fromMediaFormat(MediaFormat source) {
        QHMediaFormat format = new QHMediaFormat();
        if (source == null) {
            return format;
        }
        // Only mime and language are copied as strings; any other string key of the source is
        // dropped.
        for (String key : new String[] {MediaFormat.KEY_MIME, MediaFormat.KEY_LANGUAGE}) {
            if (source.containsKey(key)) {
                format.setString(key, source.getString(key));
            }
        }
        // Each listed key is read with getInteger; when that throws for one key, the exception is
        // caught and only that key is left out, so the rest are still copied.
        for (String key : new String[] {MediaFormat.KEY_WIDTH, MediaFormat.KEY_HEIGHT,
                MediaFormat.KEY_SAMPLE_RATE, MediaFormat.KEY_CHANNEL_COUNT, MediaFormat.KEY_BIT_RATE,
                MediaFormat.KEY_COLOR_FORMAT, MediaFormat.KEY_FRAME_RATE, MediaFormat.KEY_I_FRAME_INTERVAL,
                MediaFormat.KEY_MAX_INPUT_SIZE, MediaFormat.KEY_AAC_PROFILE, "rotation-degrees"}) {
            if (source.containsKey(key)) {
                try {
                    format.setInteger(key, source.getInteger(key));
                } catch (RuntimeException e) {
                    // stored under another type: left out
                }
            }
        }
        if (source.containsKey(MediaFormat.KEY_DURATION)) {
            try {
                format.setLong(MediaFormat.KEY_DURATION, source.getLong(MediaFormat.KEY_DURATION));
            } catch (RuntimeException e) {
                // left out
            }
        }
        // csd-0 and csd-1 are stored as whatever buffer getByteBuffer returns, and toMediaFormat
        // later hands that same object to setByteBuffer.
        for (String key : new String[] {"csd-0", "csd-1"}) {
            if (source.containsKey(key)) {
                format.setByteBuffer(key, source.getByteBuffer(key));
            }
        }
        return format;
    }

    public MediaFormat toMediaFormat() {
        MediaFormat format = new MediaFormat();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            // Each value goes through the setter of its own boxed type; a null stored by setString
            // or setByteBuffer matches no branch and is left out of the result.
            if (v instanceof Integer) {
                format.setInteger(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                format.setLong(e.getKey(), (Long) v);
            } else if (v instanceof Float) {
                format.setFloat(e.getKey(), (Float) v);
            } else if (v instanceof String) {
                format.setString(e.getKey(), (String) v);
            } else if (v instanceof ByteBuffer) {
                format.setByteBuffer(e.getKey(), (ByteBuffer) v);
            }
        }
        return format;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public int getInteger(String key) {
        Object v = values.get(key);
        // Any Number is narrowed with intValue, so a long stored under the key reads truncated,
        // e.g. 5_000_000_000L reads as 705032704; a string value reads as 0.
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /**
     * Unlike the one-argument form, a missing or non-number entry gives defaultValue, which lets a
     * caller tell an absent key from a stored 0.
     */
    public int getInteger(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public void setLong(String key, long value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public void setFloat(String key, float value) {
        values.put(key, value);
    }

    public float getFloat(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).floatValue() : 0f;
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object v = values.get(key);
        // String.valueOf turns any entry into text, so "width" set to 720 reads as "720"; only an
        // absent key or a stored null gives null.
        return v == null ? null : String.valueOf(v);
    }

    public void setByteBuffer(String key, ByteBuffer value) {
        values.put(key, value);
    }

    public ByteBuffer getByteBuffer(String key) {
        Object v = values.get(key);
        return v instanceof ByteBuffer ? (ByteBuffer) v : null;
    }

    public boolean isVideo() {
        // isVideo and isAudio rest on the mime prefix alone; a format without a mime is neither.
        String mime = getString(MediaFormat.KEY_MIME);
        return mime != null && mime.startsWith("video/");
    }

    public boolean isAudio() {
        String mime = getString(MediaFormat.KEY_MIME);
        return mime != null && mime.startsWith("audio/");
    }

    @Override
    public String toString() {
        // Prints the entries in insertion order, e.g. QHMediaFormat{mime=video/avc, width=720,
        // height=1280}.
        return "QHMediaFormat" + values;
    }
}
