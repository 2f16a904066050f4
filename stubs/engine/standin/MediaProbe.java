/*
 * Reads a media file's facts into a Facts object. WAV is chosen by its RIFF/WAVE header, then
 * images by file-name ending (size only, through BitmapFactory bounds), then ISO media by a first
 * box size that fits the file (durations, video size, rotation, frame rate, codec, H.264 profile
 * and longest key-frame gap through isoparser). A null path, a path that is not a file, an
 * unmatched file or any exception leaves the type unknown, with path still set.
 */
package engine.standin;

import android.graphics.BitmapFactory;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.googlecode.mp4parser.util.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * Part of the stand-in for the native engine (libqme_glue, libqmeengine, libffmpegcmd): reads the
 * facts of a media file the way the engine's demuxer would, told by the file's header: MP4/MOV/M4A/3GP
 * (through isoparser) and WAV, and images; other files report nothing.
 */
public final class MediaProbe {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_PICTURE = 2;

    /** What the engine knows of one file. */
    public static final class Facts {
        public String path;
        public int type = TYPE_UNKNOWN;
        public long durationMs;
        public int width;
        public int height;
        public double fps;
        public int rotation;
        public long bitRate;
        public boolean hasVideo;
        public boolean hasAudio;
        public int sampleRate;
        public int channels;
        public long videoFrames;
        /** The video's sample entry ("avc1", "hvc1", ...), its H.264 profile name, the frames from one key frame to the next. */
        public String codec = "";
        public String profile = "";
        public int gop;

        public boolean valid() {
            return type != TYPE_UNKNOWN;
        }
    }

    private MediaProbe() {
    }

    public static Facts probe(String path) {
        Facts facts = new Facts();
        facts.path = path;
        if (path == null) {
            return facts;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return facts;
        }
        String name = path.toLowerCase(Locale.US);
        try {
            if (isWav(file)) {
                probeWav(file, facts);
            } else if (isImage(name)) {
                probeImage(path, facts);
            } else if (isIso(file)) {
                probeIso(file, facts);
            }
        } catch (Exception e) {
            facts.type = TYPE_UNKNOWN;
        }
        return facts;
    }

    static boolean isImage(String name) {
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")
                || name.endsWith(".bmp") || name.endsWith(".gif") || name.endsWith(".heic");
    }

    /** A WAV file starts with RIFF....WAVE, whatever its name says. */
    static boolean isWav(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            return in.read(head) == 12 && new String(head, 0, 4, "US-ASCII").equals("RIFF")
                    && new String(head, 8, 4, "US-ASCII").equals("WAVE");
        }
    }

    /** An ISO media file starts with a box that fits in the file (isoparser does not end on other data). */
    static boolean isIso(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long size = in.length() < 8 ? -1 : in.readInt() & 0xffffffffL;
            return size == 0 || size == 1 || (size >= 8 && size <= in.length());
        }
    }

    private static void probeImage(String path, Facts facts) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            facts.type = TYPE_PICTURE;
            facts.width = options.outWidth;
            facts.height = options.outHeight;
            facts.hasVideo = true;
            facts.fps = 25;
        }
    }

    private static void probeWav(File file, Facts facts) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[12];
            in.readFully(header);
            if (header[0] != 'R' || header[1] != 'I' || header[8] != 'W') {
                return;
            }
            int byteRate = 0;
            long dataSize = 0;
            while (in.getFilePointer() + 8 <= in.length()) {
                byte[] chunk = new byte[8];
                in.readFully(chunk);
                long size = le(chunk, 4);
                String id = new String(chunk, 0, 4, "US-ASCII");
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[(int) size];
                    in.readFully(fmt);
                    facts.channels = (int) (le(fmt, 0) >> 16) & 0xffff;
                    facts.sampleRate = (int) le(fmt, 4);
                    byteRate = (int) le(fmt, 8);
                } else {
                    if (id.equals("data")) {
                        dataSize = size;
                    }
                    in.seek(in.getFilePointer() + size + (size & 1));
                }
            }
            if (byteRate > 0) {
                facts.type = TYPE_AUDIO;
                facts.hasAudio = true;
                facts.durationMs = dataSize * 1000 / byteRate;
                facts.bitRate = byteRate * 8L;
            }
        }
    }

    private static long le(byte[] b, int off) {
        return (b[off] & 0xffL) | (b[off + 1] & 0xffL) << 8 | (b[off + 2] & 0xffL) << 16 | (b[off + 3] & 0xffL) << 24;
    }

    private static void probeIso(File file, Facts facts) throws IOException {
        IsoFile iso = new IsoFile(file.getAbsolutePath());
        try {
            MovieBox movie = iso.getMovieBox();
            if (movie == null) {
                return;
            }
            MovieHeaderBox mvhd = movie.getMovieHeaderBox();
            if (mvhd != null && mvhd.getTimescale() > 0) {
                facts.durationMs = mvhd.getDuration() * 1000 / mvhd.getTimescale();
            }
            for (TrackBox track : movie.getBoxes(TrackBox.class)) {
                String handler = track.getMediaBox().getHandlerBox().getHandlerType();
                if ("vide".equals(handler)) {
                    facts.hasVideo = true;
                    TrackHeaderBox tkhd = track.getTrackHeaderBox();
                    facts.width = (int) tkhd.getWidth();
                    facts.height = (int) tkhd.getHeight();
                    Matrix m = tkhd.getMatrix();
                    facts.rotation = Matrix.ROTATE_90.equals(m) ? 90 : Matrix.ROTATE_180.equals(m) ? 180 : Matrix.ROTATE_270.equals(m) ? 270 : 0;
                    long scale = track.getMediaBox().getMediaHeaderBox().getTimescale();
                    long duration = track.getMediaBox().getMediaHeaderBox().getDuration();
                    facts.videoFrames = track.getSampleTableBox().getSampleSizeBox().getSampleCount();
                    if (duration > 0 && scale > 0) {
                        facts.fps = facts.videoFrames * (double) scale / duration;
                    }
                    com.coremedia.iso.boxes.SampleDescriptionBox stsd = track.getSampleTableBox().getSampleDescriptionBox();
                    if (stsd != null && !stsd.getBoxes().isEmpty()) {
                        facts.codec = stsd.getBoxes().get(0).getType();
                        com.coremedia.iso.boxes.Box entry = stsd.getBoxes().get(0);
                        for (com.mp4parser.iso14496.part15.AvcConfigurationBox avcC : !(entry instanceof com.coremedia.iso.boxes.Container)
                                ? new java.util.ArrayList<com.mp4parser.iso14496.part15.AvcConfigurationBox>()
                                : ((com.coremedia.iso.boxes.Container) entry).getBoxes(com.mp4parser.iso14496.part15.AvcConfigurationBox.class)) {
                            int idc = avcC.getAvcProfileIndication();
                            facts.profile = idc == 66 ? "Baseline" : idc == 77 ? "Main" : idc == 88 ? "Extended" : idc == 100 ? "High" : "" + idc;
                        }
                    }
                    com.coremedia.iso.boxes.SyncSampleBox stss = track.getSampleTableBox().getSyncSampleBox();
                    long[] sync = stss == null ? null : stss.getSampleNumber();
                    facts.gop = sync == null ? 1 : 0;
                    for (int i = 0; sync != null && i < sync.length; i++) {
                        long nextKey = i + 1 < sync.length ? sync[i + 1] : facts.videoFrames + 1;
                        facts.gop = (int) Math.max(facts.gop, nextKey - sync[i]);
                    }
                } else if ("soun".equals(handler)) {
                    facts.hasAudio = true;
                    facts.sampleRate = (int) track.getMediaBox().getMediaHeaderBox().getTimescale();
                    facts.channels = 2;
                }
            }
            facts.type = facts.hasVideo ? TYPE_VIDEO : facts.hasAudio ? TYPE_AUDIO : TYPE_UNKNOWN;
            if (facts.durationMs > 0) {
                facts.bitRate = file.length() * 8 * 1000 / facts.durationMs;
            }
        } finally {
            iso.close();
        }
    }
}
