/*
 * Wraps a track and reverses the order it presents: getSamples and getSampleDurations return the
 * wrapped track's entries back to front, and getSyncSamples maps each sync sample number to its
 * new position so key frames stay marked after reversal. Every other getter and close delegate to
 * the wrapped track, and the reversing getters build a new array or list on each call.
 */
package com.qihoo.media;

import com.coremedia.iso.boxes.SampleDependencyTypeBox;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.SubSampleInformationBox;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presents the wrapped track's samples and durations back to front, with the sync sample numbers
 * moved to the samples' new places. All other metadata passes through unchanged.
 */
public class ReversedTrack extends AbstractTrack {
    /**
     * The wrapped track; every getter reads from it, and close passes through to it.
     */
    Track t;

    public ReversedTrack(Track t) {
        super("reverse(" + t.getName() + ")");
        this.t = t;

    }

    public void close() throws IOException {
        t.close();

    }

    public String getHandler() {
        return t.getHandler();
    }

    public List<SampleDependencyTypeBox.Entry> getSampleDependencies() {
        return t.getSampleDependencies();

    }

    public SampleDescriptionBox getSampleDescriptionBox() {
        return t.getSampleDescriptionBox();

    }

    public synchronized long[] getSampleDurations() {
        long[] durations = new long[t.getSampleDurations().length];
        for (int i = 0; i < durations.length; i++) {
            // Index i takes the wrapped duration at length-1-i, so durations [10, 20, 30] become
            // [30, 20, 10], matching the sample order from getSamples.
            durations[i] = t.getSampleDurations()[durations.length - i - 1];
        }
        return durations;
    }

    public List<Sample> getSamples() {
        List<Sample> revList = new ArrayList<Sample>(t.getSamples());
        Collections.reverse(revList);
        return revList;
    }

    public SubSampleInformationBox getSubsampleInformationBox() {
        return t.getSubsampleInformationBox();

    }

    public synchronized long[] getSyncSamples() {
        long[] syncSamples = t.getSyncSamples();
        if (syncSamples == null) {
            return null;
        }
        long sampleCount = t.getSampleDurations().length;
        long[] reversed = new long[syncSamples.length];
        for (int i = 0; i < reversed.length; i++) {
            // Sync numbers are 1-based, so sample k lands at count-k+1; with 10 samples and sync
            // samples [1, 5], reading the source from its end gives [6, 10], which keeps the
            // result ascending.
            reversed[i] = sampleCount - syncSamples[syncSamples.length - i - 1] + 1;
        }
        return reversed;

    }

    public TrackMetaData getTrackMetaData() {
        return t.getTrackMetaData();

    }
}
