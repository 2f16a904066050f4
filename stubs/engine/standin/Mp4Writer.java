package engine.standin;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.mp4parser.iso14496.part15.AvcConfigurationBox;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the stand-in for the native engine, ffmpeg and the device muxer: writes the MP4 files
 * they would produce. The container is real (mvhd, tkhd, sample tables, the codec's configuration
 * and key frames), so MediaProbe reads back its duration, size, tracks, codec, profile and GOP; the samples carry what the stand-in rendered or was given instead
 * of coded pictures and sound.
 */
public final class Mp4Writer {
    private static final long TIMESCALE = 1000000L;
    private final Movie movie = new Movie();
    private String videoMime = "video/avc";
    private int profileIdc = 100;
    private int gop = 1;

    /**
     * What the encoder of the next video tracks was set to: its codec, its H.264 profile_idc (66
     * Baseline, 77 Main, 100 High) and the frames from one key frame to the next (0: only the
     * first). Unset, a track is H.264 High with every frame a key frame.
     */
    public Mp4Writer codec(String mime, int profileIdc, int gop) {
        this.videoMime = mime;
        this.profileIdc = profileIdc;
        this.gop = gop;
        return this;
    }

    /** A track ("vide" or "soun") with one sample per payload, each lasting its duration (µs). */
    public Mp4Writer track(String handler, int width, int height, List<byte[]> payloads, long[] durationsUs) {
        movie.addTrack(new StandInTrack(handler, width, height, payloads, durationsUs, videoMime, profileIdc, gop));
        return this;
    }

    /** A track of equal samples covering durationMs, stepMs each. */
    public Mp4Writer track(String handler, int width, int height, long durationMs, int stepMs, byte[] payload) {
        int count = (int) Math.max(1, durationMs / stepMs);
        List<byte[]> payloads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            payloads.add(payload);
        }
        long[] durations = new long[count];
        Arrays.fill(durations, stepMs * 1000L);
        return track(handler, width, height, payloads, durations);
    }

    public void write(String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        DefaultMp4Builder builder = new DefaultMp4Builder();
        // each track in one chunk, as the device's muxer writes every sample: isoparser's own chunking
        // (key frames about 2 s apart) leaves no chunk, so no sample, in a track under 1 s with one key frame
        builder.setFragmenter(track -> new long[] {1});
        Container container = builder.build(movie);
        try (FileOutputStream out = new FileOutputStream(file); FileChannel channel = out.getChannel()) {
            container.writeContainer(channel);
        }
    }

    private static final class StandInTrack extends AbstractTrack {
        private final String handler;
        private final TrackMetaData meta = new TrackMetaData();
        private final SampleDescriptionBox stsd = new SampleDescriptionBox();
        private final List<Sample> samples = new ArrayList<>();
        private final long[] durations;
        private long[] syncSamples;

        StandInTrack(String handler, int width, int height, List<byte[]> payloads, long[] durationsUs, String mime, int profileIdc, int gop) {
            super(handler);
            this.handler = handler;
            meta.setTimescale(TIMESCALE);
            if ("vide".equals(handler)) {
                meta.setWidth(width);
                meta.setHeight(height);
                VisualSampleEntry entry = new VisualSampleEntry("video/avc".equals(mime) ? VisualSampleEntry.TYPE3
                        : "video/hevc".equals(mime) ? "hvc1" : "mp4v");
                if ("video/avc".equals(mime)) {
                    AvcConfigurationBox avcC = new AvcConfigurationBox();
                    avcC.setConfigurationVersion(1);
                    avcC.setAvcProfileIndication(profileIdc);
                    avcC.setAvcLevelIndication(31);
                    avcC.setLengthSizeMinusOne(3);
                    entry.addBox(avcC);
                }
                entry.setWidth(width);
                entry.setHeight(height);
                entry.setDataReferenceIndex(1);
                entry.setDepth(24);
                entry.setFrameCount(1);
                entry.setHorizresolution(72);
                entry.setVertresolution(72);
                stsd.addBox(entry);
            } else {
                meta.setVolume(1f);
                AudioSampleEntry entry = new AudioSampleEntry(AudioSampleEntry.TYPE3);
                entry.setChannelCount(2);
                entry.setSampleRate(44100);
                entry.setSampleSize(16);
                entry.setDataReferenceIndex(1);
                stsd.addBox(entry);
            }
            durations = durationsUs.clone();
            if ("vide".equals(handler)) {
                syncSamples = new long[gop > 0 ? (payloads.size() + gop - 1) / gop : Math.min(1, payloads.size())];
                for (int i = 0; i < syncSamples.length; i++) {
                    syncSamples[i] = 1L + (long) i * gop;
                }
            }
            for (byte[] payload : payloads) {
                samples.add(new SampleImpl(ByteBuffer.wrap(payload)));
            }
        }

        @Override
        public SampleDescriptionBox getSampleDescriptionBox() {
            return stsd;
        }

        @Override
        public long[] getSampleDurations() {
            return durations;
        }

        /** The key frames (numbered from 1); null for sound, where every sample is one. */
        @Override
        public long[] getSyncSamples() {
            return syncSamples;
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return meta;
        }

        @Override
        public String getHandler() {
            return handler;
        }

        @Override
        public List<Sample> getSamples() {
            return samples;
        }

        @Override
        public void close() {
        }
    }
}
