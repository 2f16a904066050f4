package com.qihoo.media;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.badlogic.utils.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a copy of the MP4 at srcPath whose video samples run in reverse order. Audio is copied in
 * its original order. A source without a video track, an unreadable source or a failed write
 * throws, so the caller does not take outPath for the reversed copy.
 */
public class MediaReverser {
    private final static String TAG = "MediaReverser";
    public static void reverseFile(String srcPath,String outPath,boolean removeAudio) throws IOException {
        Movie movie = null;
        try {
            long t1 = System.currentTimeMillis();
            movie = MovieCreator.build(srcPath);
            Track track = null;
            Track audio = null;
            // If several tracks share a handler type, the last one wins. Tracks other than "vide"
            // and "soun" are dropped.
            for(Track t :movie.getTracks()){
                if(t.getHandler().equals("vide"))
                {
                    track = t;
                    continue;
                }else if(t.getHandler().equals("soun")){
                    audio = t;
                    continue;
                }
            }
            if (track == null) {
                throw new IOException("no video track: " + srcPath);
            }
            ReversedTrack rt = new ReversedTrack(track);
            Movie m = new Movie();
            m.addTrack(rt);
            // Audio is added only when a "soun" track exists and removeAudio is false.
            if(audio != null && !removeAudio)
                m.addTrack(audio);
            Container container = new DefaultMp4Builder().build(m);
            FileOutputStream fos = new FileOutputStream(new File(outPath));
            try {
                container.writeContainer(fos.getChannel());
            } finally {
                fos.close();
            }
            long t2 = System.currentTimeMillis();
            Logger2.i(TAG,"reverse success: "+(t2-t1));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (movie != null) {
                for (Track t : movie.getTracks()) {
                    try {
                        t.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
