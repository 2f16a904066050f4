package com.qihoo.qme_glue.encode.buffer;

import java.nio.ByteBuffer;

/**
 * The PCM that the engine mixes while composing, waiting for the audio encoder. The engine appends
 * with writeData, EncodeAudio takes it out with readData.
 */
public class RollingBufferManager {
    private static final int CAPACITY = 4 * 1024 * 1024;
    private static final RollingBufferManager instance = new RollingBufferManager();

    private final byte[] buffer = new byte[CAPACITY];
    private int readPos;
    private int size;

    public static RollingBufferManager getInstance() {
        return instance;
    }

    /**
     * Appends PCM; what does not fit is dropped.
     *
     * @return the bytes taken
     */
    public synchronized int writeData(byte[] data, int length) {
        int count = Math.min(length, CAPACITY - size);
        int writePos = (readPos + size) % CAPACITY;
        for (int i = 0; i < count; i++) {
            buffer[(writePos + i) % CAPACITY] = data[i];
        }
        size += count;
        return count;
    }

    /**
     * Moves up to maxLength buffered bytes into target from its position on.
     *
     * @return the bytes moved
     */
    public synchronized long readData(ByteBuffer target, int maxLength) {
        int count = Math.min(Math.min(maxLength, size), target.remaining());
        for (int i = 0; i < count; i++) {
            target.put(buffer[(readPos + i) % CAPACITY]);
        }
        readPos = (readPos + count) % CAPACITY;
        size -= count;
        return count;
    }

    public synchronized int getRollingBuffSize() {
        return size;
    }

    public synchronized void resetRollingBuffer() {
        readPos = 0;
        size = 0;
    }
}
