/*
 * Builds WAV files in one fixed format. convertPcmToWav puts a generated header in front of a raw
 * sample file. concatToWav reads each input's chunks up to its data chunk and copies only the
 * samples after one new header. Both share header for the output and copy for the bytes.
 * concatToWav opens every input twice: first to sum the data lengths the header needs, then to
 * copy. The fmt chunk of an input is skipped, not compared, so samples are copied as they are.
 */
package com.media.editor.material.audio.record.wav;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes the voice-over recordings as WAV files: 16 kHz, mono, 16-bit PCM, the format
 * RecordFragment records in.
 */
public class WavWriter {
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;
    /**
     * 12 bytes of RIFF descriptor, 24 of fmt chunk and 8 of data chunk header, with no other
     * chunks.
     */
    private static final int HEADER_SIZE = 44;

    /**
     * Wraps raw little-endian PCM samples in a WAV header.
     */
    public void convertPcmToWav(String pcmPath, String wavPath) throws IOException {
        File pcm = new File(pcmPath);
        try (InputStream in = new BufferedInputStream(new FileInputStream(pcm));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(wavPath))) {
            // Lengths come from the file size; a 32000-byte file gives data size 32000 and RIFF
            // size 32036.
            out.write(header(pcm.length()));
            copy(in, out, pcm.length());
        }
    }

    /**
     * Joins the samples of the WAV files, in order, into one WAV file.
     */
    public void concatToWav(List<String> wavFiles, String outPath) throws IOException {
        long total = 0;
        // Summed first because the header precedes the samples and the output stream cannot seek
        // back.
        for (String path : wavFiles) {
            total += dataLength(path);
        }
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outPath))) {
            out.write(header(total));
            for (String path : wavFiles) {
                try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
                    // skipToData leaves the stream at the first sample byte, so only that data
                    // chunk is copied.
                    copy(in, out, skipToData(in));
                }
            }
        }
    }

    private static long dataLength(String path) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            return skipToData(in);
        }
    }

    /**
     * Reads up to the samples of the "data" chunk and returns its length.
     */
    private static long skipToData(DataInputStream in) throws IOException {
        byte[] id = new byte[4];
        in.readFully(id);
        if (!"RIFF".equals(new String(id, "US-ASCII"))) {
            throw new IOException("not a WAV file");
        }
        // The RIFF size is read only to move past it.
        readIntLE(in);
        in.readFully(id);
        if (!"WAVE".equals(new String(id, "US-ASCII"))) {
            throw new IOException("not a WAV file");
        }
        while (true) {
            in.readFully(id);
            // The size is unsigned 32-bit; masking keeps values above 2^31 positive.
            long size = readIntLE(in) & 0xFFFFFFFFL;
            if ("data".equals(new String(id, "US-ASCII"))) {
                return size;
            }
            // Chunks are padded to an even length.
            long skip = size + (size & 1);
            while (skip > 0) {
                // skip may return fewer bytes than asked, so the loop repeats; zero or less means
                // the stream ended before a data chunk.
                long n = in.skip(skip);
                if (n <= 0) {
                    throw new IOException("no data chunk");
                }
                skip -= n;
            }
        }
    }

    private static int readIntLE(DataInputStream in) throws IOException {
        // DataInputStream reads big-endian; reversing gives WAV's little-endian value.
        return Integer.reverseBytes(in.readInt());
    }

    private static void copy(InputStream in, OutputStream out, long length) throws IOException {
        byte[] buffer = new byte[8192];
        long left = length;
        int n;
        // Each read asks for at most the bytes still owed, so nothing past length is written; end
        // of stream stops early.
        while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
            out.write(buffer, 0, n);
            left -= n;
        }
    }

    private static byte[] header(long dataLength) {
        // 16000 * 1 * 16 / 8 = 32000 bytes per second.
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] h = new byte[HEADER_SIZE];
        putAscii(h, 0, "RIFF");
        // Counts everything after these first 8 bytes: the data plus 36 header bytes.
        putIntLE(h, 4, (int) (dataLength + HEADER_SIZE - 8));
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putIntLE(h, 16, 16);
        // A 16-byte fmt body; format 1 is integer PCM.
        putShortLE(h, 20, 1);
        putShortLE(h, 22, CHANNELS);
        putIntLE(h, 24, SAMPLE_RATE);
        putIntLE(h, 28, byteRate);
        // Block align: 1 * 16 / 8 = 2 bytes per sample frame.
        putShortLE(h, 32, CHANNELS * BITS_PER_SAMPLE / 8);
        putShortLE(h, 34, BITS_PER_SAMPLE);
        putAscii(h, 36, "data");
        putIntLE(h, 40, (int) dataLength);
        return h;
    }

    private static void putAscii(byte[] b, int off, String s) {
        // Always writes four characters, each cut to its low byte.
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putIntLE(byte[] b, int off, int v) {
        // Low byte first; 16000 (0x3E80) becomes 80 3E 00 00.
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static void putShortLE(byte[] b, int off, int v) {
        // Only the low 16 bits are stored.
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}
