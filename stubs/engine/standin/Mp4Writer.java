package engine.standin;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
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
 * they would produce. The container is real (mvhd, tkhd, sample tables), so MediaProbe reads back
 * its duration, size and tracks; the samples carry what the stand-in rendered or was given instead
 * of coded pictures and sound.
 */
public final class Mp4Writer {
    private static final long TIMESCALE = 1000000L;
    private final Movie movie = new Movie();

    /** A track ("vide" or "soun") with one sample per payload, each lasting its duration (µs). */
    public Mp4Writer track(String handler, int width, int height, List<byte[]> payloads, long[] durationsUs) {
        movie.addTrack(new StandInTrack(handler, width, height, payloads, durationsUs));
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
        Container container = new DefaultMp4Builder().build(movie);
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

        StandInTrack(String handler, int width, int height, List<byte[]> payloads, long[] durationsUs) {
            super(handler);
            this.handler = handler;
            meta.setTimescale(TIMESCALE);
            if ("vide".equals(handler)) {
                meta.setWidth(width);
                meta.setHeight(height);
                VisualSampleEntry entry = new VisualSampleEntry(VisualSampleEntry.TYPE3);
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
