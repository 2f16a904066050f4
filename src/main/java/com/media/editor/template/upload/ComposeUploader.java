/*
 * Uploads a template as a chain of stages: the source folder is zipped and uploaded, then the
 * video, then a thumbnail image, and last the three URLs go to the server in one saveMaterial
 * request. Each stage is a static method whose callback class calls the next stage on success, and
 * all stages share one ComposeTask. A stage whose URL is already set is skipped, so calling
 * startUpload again on the same task resumes after the last finished stage. Each stage first
 * checks task.cancelled and reports onError if it is set.
 */
package com.media.editor.template.upload;

import android.text.TextUtils;
import android.util.Log;

import com.badlogic.utils.Logger2;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.http.ApiRequest;
import com.media.editor.http.CancelableCallback;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.IdGenerator;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ZipUtil;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.qihoo.qme.ffmpeg.FFConvertEnum;
import com.qihoo.qme.ffmpeg.FFmpegController;
import com.qihoo.qme_glue.QhMediaInfo;

import java.io.File;

public class ComposeUploader {
    /**
     * 100 MiB (104857600 bytes): a larger zip is rejected, and a larger video is cut shorter
     * first.
     */
    private static final long MAX_SIZE_BYTES = 100 * 1024 * 1024;
    static final String TAG = "wjw_template_compose";

    /**
     * onRejected covers an oversized zip, a failed cut and errno 2124; onError covers other
     * failures and cancellation.
     */
    public interface UploadListener {
        void onProgress(int progress);
        void onSuccess();
        void onRejected();
        void onError();
    }

    public static void startUpload(ComposeTask task, UploadListener listener) {
        if (task == null || task.videoPath == null || task.imagePath == null ||
                task.sourceDir == null || listener == null) {
            return;
        }
        uploadZip(task, listener);
    }

    /**
     * Last stage; the image URL fills all three image slots next to the video and zip URLs.
     */
    static void sendAllToServer(ComposeTask task, UploadListener listener) {
        try {
            Logger2.i(TAG, "tag:" + task.tag + "  title:" + task.title);
            if (task.cancelled) {
                listener.onError();
                return;
            }
            // The flag is read at send time, not when the task was built.
            int isVideoFlag = TemplateFromDraftHelper.DraftToDraftMark ? 13 : 12;
            ApiRequest.saveMaterial(task.context, "54:141,52:6029", task.title, isVideoFlag, task.imageUrl, task.imageUrl, task.imageUrl, task.videoUrl, task.zipUrl, task.tag, new SendToServerCallback(task, listener));
        } catch (Exception e) {
            listener.onError();
        }
    }

    /**
     * Second stage. An oversized file is cut, and CutVideoCallback calls this method again with
     * the cut file, so the size test repeats until the file fits or a cut fails.
     */
    static void uploadVideo(ComposeTask task, UploadListener listener) {
        if (task.cancelled) {
            listener.onError();
            return;
        }
        if (!TextUtils.isEmpty(task.videoUrl)) {
            uploadImage(task, null, listener);
            return;
        }
        File file = new File(task.videoPath);
        if (file.exists() && file.length() > MAX_SIZE_BYTES) {
            FFConvertEnum type = FFConvertEnum.CUT_VIDEO;
            int isFlat = 0;
            String profileName = new QhMediaInfo(task.videoPath).getProfileName();
            if (profileName.equals("High")) {
                isFlat = 1;
            }
            // The editor's duration is used only while the task still holds -1; it is cast to int
            // before dividing by 1000, so the result is a whole number.
            if (task.videoDurationSec == -1f) {
                task.videoDurationSec = (int) editor_context.getInstance().getTotalDuration() / 1000;
            }
            String newVideo = TemplateFromDraftHelper.fold_path + File.separator + System.currentTimeMillis() + IdGenerator.nextId() + "." + ImageUtils.getFileExtension(task.videoPath);
            // Keeps the first 80%: 60 s becomes 48 s, and a second pass would cut that to 38.4 s.
            float cutDuration = (float) (task.videoDurationSec * 0.8);
            FFmpegController.getInstance().startCutEdit(type, task.videoPath, newVideo, 0, 0, 0, cutDuration, isFlat, new CutVideoCallback(task, newVideo, cutDuration, listener));
        } else {
            CancelableCallback callback = new VideoUploadCallback(listener, task);
            // Stored so the progress callback can cancel this request after task.cancelled is set.
            task.currentRequest = callback;
            Logger2.i(TAG, "uploadVideo start");
            ApiRequest.uploadMaterial("upfile", new File(task.videoPath), callback);
        }
    }

    /**
     * First stage: reuses an existing zip or builds one from the direct children of sourceDir,
     * then uploads it.
     */
    private static void uploadZip(ComposeTask task, UploadListener listener) {
        if (task.cancelled) {
            listener.onError();
            return;
        }
        if (!TextUtils.isEmpty(task.zipUrl)) {
            uploadVideo(task, listener);
            return;
        }
        // ZipUploadCallback deletes the zip after upload, so a resumed run without zipUrl lands
        // here and zips again.
        if (task.zipPath == null || !new File(task.zipPath).exists()) {
            boolean zipSuccess = true;
            String path;
            Log.i("kcc", "foldPath:::" + TemplateFromDraftHelper.fold_path);
            path = TemplateFromDraftHelper.fold_path + File.separator + System.currentTimeMillis() + ".zip";
            try {
                Logger2.i(TAG, "uploadZipFile: zip");
                ZipUtil.zip(new File(task.sourceDir).listFiles(), path);
            } catch (Exception e) {
                e.printStackTrace();
                zipSuccess = false;
            }
            if (!zipSuccess) {
                listener.onError();
                return;
            }
            task.zipPath = path;
        }
        if (task.zipPath == null) {
            listener.onError();
            return;
        }
        File zipFile = new File(task.zipPath);

        //大于100MB无法发布
        if (zipFile.exists() && zipFile.length() > MAX_SIZE_BYTES) {
            listener.onRejected();
            return;
        }
        updateProgressWeights(task, task.zipPath);

        Logger2.i(TAG, "uploadZipFile: start");
        CancelableCallback callback = new ZipUploadCallback(listener, task);
        task.currentRequest = callback;
        ApiRequest.uploadMaterial("upfile", new File(task.zipPath), callback);
    }

    /**
     * Third stage. The normal call passes null and falls back to FlowLogHelper's thumb path; if no
     * file is there, a thumbnail is made on a new thread whose callback calls back in with the
     * written path.
     */
    static void uploadImage(ComposeTask task, String outputPath, UploadListener listener) {
        if (task.cancelled) {
            listener.onError();
            return;
        }
        if (!TextUtils.isEmpty(task.imageUrl)) {
            sendAllToServer(task, listener);
            return;
        }
        boolean imagePathExist = outputPath != null;
        if (outputPath == null) {
            outputPath = FlowLogHelper.getThumbPath();
            Logger2.i(TAG, "imagePath:" + outputPath);
        }
        if (!TextUtils.isEmpty(outputPath)) {
            File file = new File(outputPath);
            if (file.exists()) {
                CancelableCallback callback = new ImageUploadCallback(listener, task);
                Logger2.i(TAG, "uploadImg start");
                task.currentRequest = callback;
                ApiRequest.uploadMaterial("upfile", file, callback);
                return;
            }
        }
        // A caller-given path with no file ends in onError instead of generating again, so the
        // thumbnail callback cannot loop.
        if (imagePathExist) {
            listener.onError();
            return;
        }
        Logger2.i(TAG, "imagePathExist:  not");
        String outputPath2 = TemplateFromDraftHelper.fold_path + File.separator + System.currentTimeMillis() + ".png";
        File outputFile = new File(outputPath2);
        new Thread(new ThumbnailTask(task, outputFile, outputPath2, listener)).start();
    }

    //Zip Video Image
    private static void updateProgressWeights(ComposeTask task, String zipPath) {
        // Splits 90 points by file size, clamping zip and video to 10..70 and giving the image the
        // rest, so the three always total 90. Example: 30, 60 and 10 MB give 27, 54 and 9; 5, 90
        // and 5 MB give 4 and 81, clamped to 10 and 70, leaving 10. If any length is 0, as for a
        // missing file, the current weights stay.
        try {
            long zipLength = new File(zipPath).length();
            long videoLength = new File(task.videoPath).length();
            long imageLength = new File(task.imagePath).length();
            Logger2.i(TAG, "zipLength: ," + zipLength);
            Logger2.i(TAG, "videoLength: ," + videoLength);
            Logger2.i(TAG, "imageLength: ," + imageLength);

            if (zipLength > 0 && videoLength > 0 && imageLength > 0) {
                long totalLength = zipLength + videoLength + imageLength;
                task.zipProgressWeight = (int) (zipLength * 90 / totalLength);
                if (task.zipProgressWeight < 10) {
                    task.zipProgressWeight = 10;
                } else if (task.zipProgressWeight > 70) {
                    task.zipProgressWeight = 70;
                }
                task.videoProgressWeight = (int) (videoLength * 90 / totalLength);
                if (task.videoProgressWeight < 10) {
                    task.videoProgressWeight = 10;
                } else if (task.videoProgressWeight > 70) {
                    task.videoProgressWeight = 70;
                }
                task.imageProgressWeight = 90 - task.zipProgressWeight - task.videoProgressWeight;
                Logger2.i(TAG, "updateMaxProgress: " + "zip," + task.zipProgressWeight
                        + "  video," + task.videoProgressWeight
                        + "  image," + task.imageProgressWeight);
            }
        } catch (Exception e) {
        }

    }
}
