package com.qihoo360.ld.sdk.storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Stand-in for the 360 device SDK's inter-process file lock: a lock on a file in the app's files
 * folder, shared when opened read-only, exclusive otherwise.
 */
public final class SharedLock {
    private final RandomAccessFile file;
    private final boolean shared;
    private FileLock lock;

    private SharedLock(RandomAccessFile file, boolean shared) {
        this.file = file;
        this.shared = shared;
    }

    public static SharedLock open(Context context, String name, boolean readOnly) throws IOException {
        File f = new File(context.getFilesDir(), name);
        return new SharedLock(new RandomAccessFile(f, "rw"), readOnly);
    }

    public void lock() throws IOException {
        FileChannel channel = file.getChannel();
        lock = channel.lock(0L, Long.MAX_VALUE, shared);
    }

    public void unlock() throws IOException {
        if (lock != null) {
            lock.release();
            lock = null;
        }
    }

    public void close() throws IOException {
        file.close();
    }
}
