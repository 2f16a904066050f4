/*
 * Reverses clips on the editor timeline and switches a clip between its original and its reversed
 * file. reverseClip takes one of three paths. A clip already playing a reversed file goes back to
 * its original. A clip with a usable reversed file on disk switches to that file. Otherwise a new
 * reversed file is made, either through ReversePlayDialogFragment or through reverseInBackground
 * and startReverse. reverseInBackground installs a ReverseProgressRelay as the progress listener
 * so that results reach the ReverseCallback. The speed, callback and path fields are shared state,
 * written by reverseClip and reverseInBackground before the recorder starts.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.fragment.ReversePlayDialogFragment;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.FileUtil;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.recorder.business.RecorderThread;
import com.qihoo.recorder.business.VisualEffectBuilder;

import java.io.File;
import java.util.List;

public class ReversePlayHelper {

    /**
     * isReversedClip recognises reversed clips only by this path prefix, and reverseInBackground
     * writes its output files under it.
     */
    public static String reversePathPrefix = MaterialPaths.reverseDir;
        //反转帮助类的反向路径前缀，用于存储反向视频文件的路径
    private final String tag = "ReversePlayHelper";

    private ReverseCallback callback;

    private String sourcePath;
    /**
     * outputPath, clipDuration and startOffset are filled by reverseInBackground and then passed
     * to startReverse.
     */
    String outputPath;
    long clipDuration;
    private long startOffset;
    /**
     * Set by reverseClip and handed to the dialog. In reverseInBackground, a value of 0 or below
     * falls back to the clip's dbSpeed.
     */
    double speed;

    private RecorderThread reverseRecorder;

    private boolean enabled = true;
    ReverseProgressListener listener;


    public void setEnabled(boolean en){
        enabled = en;
    }

    public interface ReverseProgressListener{

        void onProgress(int percent);
        void onFinished(boolean success);
        void onCancel();
    }

    public void setProgressListener(ReverseProgressListener l){
        listener = l;
    }

    public void startReverse(final Context context, final String sourcePath, final String targetPath, final long startTime, final long endTime){

        // Invalid input returns without starting a recorder or calling the progress listener. This
        // includes a missing source file or an end time that is not after the start time, such as
        // a duration of 0 from an unreadable file.
        if(context == null || TextUtils.isEmpty(sourcePath)
                || TextUtils.isEmpty(targetPath) || !new File(sourcePath).exists()
                || startTime < 0 || endTime <= startTime){
            return;
        }

        // Makes sure the reverse directory exists before the recorder writes into it.
        FileUtil.createDir(reversePathPrefix);

        reverseRecorder = new VisualEffectBuilder(context, sourcePath, targetPath, new ForwardingRecorderListener(this));
        reverseRecorder.setRange(startTime, endTime);
        reverseRecorder.setMute(true);
        QhMediaInfo info=new QhMediaInfo(sourcePath);
        // The value is the source bit rate times GOP length in seconds, then times 4. For example,
        // 2,000,000 with GOP 30 at 30 fps gives 2,000,000, and ×4 gives 8,000,000.
        int bitrate=(int)(info.getBit_rate()*(info.getGopSize()*1.0/info.getFPS()))*4;
        reverseRecorder .setFilter(bitrate);
        reverseRecorder.startPreview();
        reverseRecorder.start();
    }

    public void cancelReverse(){
        // Does nothing before startReverse has created a recorder.
        if (this.reverseRecorder != null){
            this.reverseRecorder.waitAndJoin();
        }
    }

    public static boolean isReversedClip(int clip) {
        // Negative indices and missing clips are treated as not reversed.
        if (clip < 0) {
            return false;
        }
        MediaData data = editor_context.getInstance().getClipAt(clip);
        return data != null && data.path.startsWith(reversePathPrefix);
    }

    public void reverseClip(Fragment fragment,int playingClip,double speed,ReverseCallback callback){
        this.callback = callback;
        this.speed=speed;
        if(playingClip<0){
            if(callback!=null){
                callback.onFinished(false);
            }
            return;
        }
        MediaData mediaData= editor_context.getInstance().getClipAt(playingClip);
        if(mediaData==null){
            if(callback!=null){
                callback.onFinished(false);
            }
            return;
        }
        // The clip plays a reversed file, so the trim window is mirrored back onto the original.
        if (isReversedClip(playingClip)) {
            //再次执行应用反转到原片
            long videoDuration = getVideoDuration(mediaData.originalPath);

            long beginTime = mediaData.beginTime;
            long endTime = mediaData.endTime;
            double dbSpeed = mediaData.dbSpeed;
            if(dbSpeed!=1f){
                // Timeline times are divided by speed, so they are multiplied back to source time
                // here and divided again below.
                beginTime=(long)(beginTime*dbSpeed);
                endTime=(long)(endTime*dbSpeed);
            }
            // The mirror maps [begin, end] to [D - end, D - begin]. With D = 10000, speed 2 and a
            // window of 1000..2500, the source window is 2000..5000, mirrored it is 5000..8000,
            // and it is stored as 2500..4000. Only begin is clamped at 0.
            long begin=(videoDuration-endTime);
            long end= (videoDuration-beginTime);
            begin = begin > 0 ? begin : 0;
            mediaData.path = mediaData.originalPath;
            mediaData.beginTime = (long)(begin/dbSpeed);
            mediaData.endTime =  (long) (end/ dbSpeed);
            // onApplied fires before resetMediaData and onFinished fires after it.
            if(callback!=null){
                callback.onApplied(true);
            }
            editor_context.getInstance().resetMediaData(mediaData);
            if(callback!=null){
                callback.onFinished(true);
            }
            return;
        }

        if(!TextUtils.isEmpty(mediaData.reversePath)&&new File(mediaData.reversePath).exists()){
            // This compares the durations of the original and the existing reversed file in
            // milliseconds.
            long videoDuration=Math.abs(getVideoDuration(mediaData.originalPath)-getVideoDuration(mediaData.reversePath));

            if(videoDuration>1000){//差距1s
                // With a null fragment, showReverseDialog returns at once, so the callback
                // receives nothing on this path.
                showReverseDialog(fragment,playingClip,callback);
            }else{//差距较小，直接应用已有的反转文件

                long afterduration= getVideoDuration(mediaData.originalPath);
                long beginTime = mediaData.beginTime;
                long endTime = mediaData.endTime;
                double dbSpeed = mediaData.dbSpeed;
                if(dbSpeed!=1f){
                    beginTime=(long)(beginTime*dbSpeed);
                    endTime=(long)(endTime*dbSpeed);
                }
                // Same mirroring in the other direction: with D = 10000 and a window of
                // 2000..5000, the reversed clip plays 5000..8000.
                long beginsub= afterduration-beginTime;
                long endsub =afterduration-endTime;
                mediaData.path = mediaData.reversePath;
                mediaData.beginTime = (long)(endsub/ dbSpeed);
                mediaData.endTime =  (long) (beginsub/ dbSpeed);
                if(callback!=null){
                    callback.onApplied(true);
                }
                editor_context.getInstance().resetMediaData(mediaData);
                if(callback!=null){
                    callback.onFinished(true);
                }
            }
            return;
        }
        // No reversed file exists yet: the dialog is used when a fragment is given, and otherwise
        // the clip is reversed in the background.
        if(fragment!=null){
            showReverseDialog(fragment,playingClip,callback);
        }else{
            reverseInBackground(playingClip,callback);
        }
    }

    public static void deleteReverseFiles(String audio_path) {
        if (!TextUtils.isEmpty(audio_path) && new File(audio_path).exists()) {
            // The clip list is parsed from the file at the given path, and each clip's reversed
            // file is deleted.
            List<MediaData> clipList = editor_context.getInstance().parseClipList(audio_path);
            if (clipList == null) {
                return;
            }
            for (int i = 0; i < clipList.size(); i++) {
                MediaData data = clipList.get(i);
                if (data != null && !TextUtils.isEmpty(data.reversePath)) {
                    FileUtil.deleteFile(data.reversePath);
                }
            }
        }
    }
    public interface ReverseCallback {

        void onFinished(boolean success);
        void onApplied(boolean success);
        void onProgress(int index);
        void onCancel();
    }

    public void showReverseDialog(Fragment fragment,int playingClip,final ReverseCallback callback) {

        if(fragment==null||playingClip<0){
            return;
        }
        MediaData data= editor_context.getInstance().getClipAt(playingClip);
        if(data==null){
            return;
        }

        ReversePlayDialogFragment fragmentDialog = ReversePlayDialogFragment.newInstance(playingClip);
        // Passes the speed field, so reverseClip must have set it before this call.
        fragmentDialog.setReverseCallback(speed, callback);
        fragmentDialog.show(fragment.getChildFragmentManager(), "FragmentDialogReversePlay");
    }

    public void reverseInBackground(final int playingClip, final ReverseCallback callback){
        MediaData data= editor_context.getInstance().getClipAt(playingClip);

        // If the clip is missing, the path fields keep their earlier values, and startReverse
        // rejects them if they are empty.
        if(data!=null){
            sourcePath=data.path;

            if(speed<=0){
                speed=data. dbSpeed;
            }

            startOffset=0;
            clipDuration = ReversePlayHelper.getVideoDuration(data.path);
            // For example, clip 3 produces the reverse prefix followed by 3-<current millis>.mp4.
            outputPath=ReversePlayHelper.reversePathPrefix+playingClip+"-"+System.currentTimeMillis()+".mp4";
        }

        setProgressListener(new ReverseProgressRelay(this,callback,playingClip));
        // The whole clip is reversed, from 0 to its full duration.
        startReverse(MediaApplication.getAppContext(),sourcePath, outputPath, startOffset, clipDuration);
    }


    public static long getVideoDuration(String path) {

        // Returns the duration in milliseconds, or 0 for an empty path, a missing file, or a
        // metadata failure.
        if(TextUtils.isEmpty(path) || !new File(path).exists()){
            return 0;
        }

        MediaMetadataRetriever retriever= new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released on every path, including after a failure.
                retriever.release();
            } catch (java.io.IOException ignored) {
            }
        }
        return 0;
    }

}
