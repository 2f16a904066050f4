/*
 * Keeps the ordered list of finished segments plus one in-progress segment that joins the list
 * only when closed. Each finished segment stores its own duration and a cumulative end time, so
 * the last entry's end time is the recorded length, and baseOffset shifts that onto an outer
 * timeline. Segments can also be built from templates or restored from saved end times and paths.
 */
package com.qihoo.recorder.business;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SegmentManager {
    private long baseOffset;
    private List<Segment> segments;

    /**
     * In-progress segment, or null when none is open; startSegment sets it, and closeSegment,
     * finishSegment and discardCurrent clear it.
     */
    public Segment current;

    public SegmentManager() {
        baseOffset = 0;
        segments = new ArrayList<>();
    }

    public long getBaseOffset()  // get the marked start offset
    {
        return baseOffset;
    }

    public void setBaseOffset(long offsetUs) {
        baseOffset = offsetUs;
    }

    /**
     * Returns the live list itself, as getSegments does.
     */
    public List<Segment> getAllSegments() {
        return segments;
    }

    /**
     * get paths of all complete segments
     */
    public ArrayList<String> getPaths() {
        ArrayList<String> out = new ArrayList<>();
        for (Segment segment : segments)
            out.add(segment.path);
        return out;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    /**
     * get end times of all complete segments
     */
    public ArrayList<Integer> getEndTimes() {
        ArrayList<Integer> out = new ArrayList<>();
        for (Segment segment : segments)
            out.add((int) segment.endTime);
        return out;
    }

    public ArrayList<Integer> getDurations() {
        ArrayList<Integer> out = new ArrayList<>();
        for (Segment segment : segments)
            out.add((int) segment.duration);
        return out;
    }

    /**
     * get the end time of the last segment
     */
    public long getLastEnd() {
        long out = 0;
        if (segments.size() > 0) {
            out = segments.get(segments.size() - 1).endTime;
        }
        return out;
    }

    public long getTotalDuration()  // get the current duration
    {
        long duration = getLastEnd() + baseOffset;
        return duration;
    }

    public boolean isCurrent(String path) {
        return current != null && current.path.equals(path);
    }

    public boolean startSegment(String path) {
        if (current == null) {
            current = new Segment();
            current.path = path;
            current.jpgPath = path + ".jpg";
            return true;
        }

        return false;
    }

    /**
     * close current recording finished at @finishTime and append it to the end of segment array
     */
    public long closeSegment(long finishTime) {
        // The duration is measured against lastEnd plus baseOffset, while endTime drops
        // baseOffset. For example, baseOffset 2000, lastEnd 4000 and finishTime 9000 give duration
        // 3000 and endTime 7000. The duration is returned even when no segment is open.
        long duration = finishTime - getTotalDuration();
        if (current != null) {
            current.endTime = finishTime - baseOffset;
            current.duration = duration;

            segments.add(current);
        }
        current = null;
        return duration;
    }

    /**
     * close current recording with the given @duration and append it to the end of segment array
     */
    public void finishSegment(long duration) {
        if (current != null) {
            current.duration = duration;
            // For example, a last end of 5000 and a duration of 1200 give an end of 6200.
            current.endTime = getLastEnd() + duration;
            segments.add(current);
        }

        current = null;
    }

    /**
     * get the path of the first frame for the last segment
     */
    public String getCurrentPath() {
        if (current != null)
            return current.jpgPath;

        if (!segments.isEmpty())
            return segments.get(segments.size() - 1).jpgPath;
        return null;
    }

    public void discardCurrent() {
        if (current != null) {
            deleteFile(current.path);
            deleteFile(current.jpgPath);
            current = null;
        }
    }

    /**
     * False for null or missing paths; otherwise the result of File.delete.
     */
    public static boolean deleteFile(String path) {
        if (path == null)
            return false;

        File file = new File(path);
        if (file.exists()) {
            Log.d("FileUtils", "path: " + path);
            return file.delete();
        }

        return false;
    }

    /**
     * Leaves the open segment and baseOffset alone and deletes no files.
     */
    public void clear() {
        segments.clear();
    }

    public void removeLastSegment(boolean shouldDeleteFiles) {
        if (segments.size() > 0) {
            Segment segment = segments.remove(segments.size() - 1);
            if (shouldDeleteFiles) {
                deleteFile(segment.path);
                deleteFile(segment.jpgPath);
            }
        }
    }

    public boolean isEmpty() {
        return segments.isEmpty();
    }

    /**
     * Copies path, thumbnail and duration from the template and recomputes the end time from the
     * current last end.
     */
    public void addSegment(Segment template) {
        Segment segment = new Segment();
        segment.path = template.path;
        segment.jpgPath = template.jpgPath;
        segment.duration = template.duration;
        segment.endTime = getLastEnd() + segment.duration;
        segments.add(segment);
    }

    /**
     * durations holds cumulative end times, and each segment's length is the gap from the previous
     * one, e.g. 3000 and 7000 give lengths 3000 and 4000. It needs at least as many entries as
     * paths.
     */
    public void restoreSegments(List<Integer> durations, List<String> paths)
    {
        segments.clear();
        int i = 0;
        for (String path : paths) {
            Segment segment = new Segment();
            segment.path = path;
            segment.endTime = durations.get(i++);
            segment.duration = segment.endTime - getLastEnd();
            // The thumbnail path follows the same path-plus-.jpg rule as startSegment.
            segment.jpgPath = segment.path + ".jpg";

            segments.add(segment);
        }
    }
}
