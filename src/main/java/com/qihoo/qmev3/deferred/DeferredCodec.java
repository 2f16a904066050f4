package com.qihoo.qmev3.deferred;

/**
 * Reads the bytes out of the values that wave promises hand on.
 */
public class DeferredCodec {
    /**
     * @return the bytes of a WaveData or byte[] value, null for anything else
     */
    public static byte[] toBytes(Object value) {
        if (value instanceof WaveData) {
            return ((WaveData) value).data;
        }
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        return null;
    }

    /**
     * Copies as much of source as fits into the start of target.
     */
    public static void fillFrom(byte[] target, byte[] source) {
        if (target == null || source == null) {
            return;
        }
        System.arraycopy(source, 0, target, 0, Math.min(target.length, source.length));
    }
}
