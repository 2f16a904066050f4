/*
 * Full-screen dialog that reverses one timeline clip into a new file while showing progress.
 * newInstance stores the clip index, and onViewCreated reads it, binds the progress and cancel
 * views and calls init. init resolves the clip's path, speed and duration, names the output file
 * and starts ReversePlayHelper with a ReversePlayCallback attached. Destroying the fragment
 * cancels the job.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;

import com.badlogic.utils.Logger2;

public class ReversePlayDialogFragment extends DialogFragment {
    private final String logTag = "FragmentDialogReversePlay";

    /**
     * Clip index passed to getClipAt; it stays -1 until read from the arguments.
     */
    int checkId = -1;

    // 反转起点和终点
    private long startTime;
    long duration;
    // 速度
    double speed;
    // 素材的路径
    private String sourcePath;
    //反转后的文件路径
    String outputPath;
    
    private ReversePlayHelper reverseHelper;

    /**
     * Package-private like duration, speed, outputPath and the progress views, so same-package
     * classes such as ReversePlayCallback can reach them through this fragment.
     */
    ReversePlayHelper.ReverseCallback callback;
    // 进度相关
    private TextView cancelText;
    ProgressBar progressBar;
    TextView progressText;

    public static ReversePlayDialogFragment newInstance(int checkId) {
        Bundle args = new Bundle();
        // Stored as a serializable Integer; getInt in onViewCreated can read it back because the
        // boxed value is an Integer.
        args.putSerializable("checkId", checkId);
        ReversePlayDialogFragment fragment = new ReversePlayDialogFragment();
        fragment.setArguments(args);
        return fragment;

    }

    public void init() {
        reverseHelper = new ReversePlayHelper();

        MediaData clipAt = editor_context.getInstance().getClipAt(checkId);
        if (clipAt != null) {
            sourcePath = clipAt.path;
            // A speed given through setReverseCallback wins, while zero or a negative value falls
            // back to the clip's own speed.
            if (speed <= 0) {
                speed = clipAt.dbSpeed;
            }
            startTime = 0;
            duration = reverseHelper.getVideoDuration(clipAt.path);
            // Clip 3 yields the helper's prefix followed by "3-", the current millis and ".mp4",
            // so repeated reverses of one clip get distinct names.
            outputPath = ReversePlayHelper.reversePathPrefix + checkId + "-" + System.currentTimeMillis() + ".mp4";
        }

        reverseHelper.setProgressListener(new ReversePlayCallback(this));
        cancelText.setOnClickListener(new ReverseCancelClickListener(this));
        reverseHelper.startReverse(MediaApplication.getAppContext(), sourcePath, outputPath, startTime, duration);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFullScreen2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reverse_play, container, false);
        return view;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.d(logTag, "onDestroy");
        // Stops the reverse job whenever the fragment is destroyed, including after the cancel
        // button's dismiss.
        reverseHelper.cancelReverse();
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            checkId = getArguments().getInt("checkId");
        }

        progressText = view.findViewById(R.id.tvProgress);
        progressBar = view.findViewById(R.id.progressBar);
        cancelText = view.findViewById(R.id.tvCancel);

        init();
    }

    /**
     * Must be called before the view is created, because init reads speed during onViewCreated.
     */
    public void setReverseCallback(double speed, ReversePlayHelper.ReverseCallback callback) {
        this.callback = callback;
        this.speed = speed;
    }
}
