/*
 * Mutable state of one upload run, shared by the uploader and all its callbacks: local paths, the
 * URL each finished stage fills in, progress weights, the cancel flag and the request in flight.
 */
package com.media.editor.template.upload;

import android.content.Context;

import com.media.editor.http.CancelableCallback;

public class ComposeTask {
    public Context context;
    public String tag, title, sourceDir;
    // 最终上传的视频路径
    public String videoPath;
    public String videoUrl;
    public String zipPath;
    public String zipUrl;
    // 上传的图片路径
    public String imagePath;
    public String imageUrl;


    public String taskId; //sendAllToServer 成功后返回的id
    public int uploadState;
    public int currentIndex;
    /**
     * The four defaults sum to 100; updateProgressWeights may recompute the first three from file
     * sizes.
     */
    public int zipProgressWeight = 45;
    public int videoProgressWeight = 35;
    public int imageProgressWeight = 10;
    public int extraProgressWeight = 10;
    // 视频时长
    public float videoDurationSec = -1f;
    public CancelableCallback currentRequest;
    public boolean cancelled;

}
