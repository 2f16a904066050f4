/*
 * Starts extracting the audio track of the first entry in the fragment's extractList into an .m4a
 * file in the material "audio" directory. A LoadingDialog opens first and is handed to
 * ExtractListener, which drives its progress and closing from the FFmpeg callbacks.
 */
package com.media.editor.effect;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.media.editor.R;
import com.media.editor.material.MaterialPaths;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.LoadingDialog;
import com.media.editor.util.ToastUtils;
import com.qihoo.ffmpegcmd.FFConvertEnum;
import com.qihoo.ffmpegcmd.QhFFmpeg;

class ExtractClickListener implements View.OnClickListener {
    final SelectFragment fragment;

    ExtractClickListener(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With a null or empty extract list the click does nothing, and no dialog is shown.
        if (fragment.extractList == null || fragment.extractList.size() == 0) {
            return;
        }
        String path = fragment.extractList.get(0).path;
        // Only the first entry's path is used. A path ending in ".wmv", in any letter case, on API
        // levels below N gets the retry toast and no extraction.
        if (!TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".wmv")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ToastUtils.showToast(AssetUtils.getString(R.string.video_extract_fail_retry));
                return;
            }
        }
        String fileName = FileUtil.getFileName(path);
        String audioPath = MaterialPaths.getDirectory("audio");
        // The directory string is joined directly to the base name, so for "clip.mp4" the output
        // is that directory followed by "clip.m4a".
        String outputPath = audioPath + FileUtil.getFileNameNoExtension(fileName) + ".m4a";

        LoadingDialog dialog = new LoadingDialog(fragment.getActivity());
        dialog.show();
        // The dialog is already showing when the asynchronous call starts, because the listener
        // reports progress into it.
        QhFFmpeg.getInstance().doHandleMedia(
                FFConvertEnum.EXTRACT_AUTIO, path, outputPath, 0,
                new ExtractListener(this, dialog, outputPath, path));
    }
}
