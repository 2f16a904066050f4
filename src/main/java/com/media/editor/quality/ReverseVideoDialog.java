/*
 * Progress dialog that reverses one clip of the editor timeline. Callers must call bind before the
 * view is created, because onViewCreated calls init, which builds a ReversePlayHelper and starts
 * the reversal at once through applyReverse. ReverseCallback sends progress to progressBar and
 * dismisses the dialog when done. ReverseCancelListener stops the helper and dismisses the dialog.
 * On destroy, the progress listener gets a reset update.
 */
package com.media.editor.quality;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.CircleProgressBar;

import com.badlogic.utils.Logger2;

import java.util.HashMap;

/**
 * 倒放编辑界面
 */
public class ReverseVideoDialog extends DialogFragment {


    private TextView cancelButton;
    /**
     * Created in init and read by ReverseCancelListener. Null before the view exists.
     */
    ReversePlayHelper reverser;
    CircleProgressBar progressBar;
    private ReverseProgressListener callback;
    EditFragment editorFragment;
    /**
     * -1 means no clip was bound, and applyReverse then dismisses at once without reversing.
     */
    private int mediaIndex = -1;

    private void applyReverse() {
        if (mediaIndex == -1) {
            dismiss();
            return;
        }

        // Read before reverseClip starts, so the analytics event reports the clip's state before
        // this reversal.
        boolean isReversed = ReversePlayHelper.isReversedClip(mediaIndex);
        MediaData v = editor_context.getInstance().getClipAt(mediaIndex);

        // A missing clip skips the reversal but still sends the analytics event and leaves the
        // dialog open.
        if(v!=null){
            reverser.reverseClip(null, mediaIndex,  -1, new ReverseCallback(this,v));
        }

        if(this.getContext() !=null){
            HashMap<String, String> params = new HashMap<>();
            params.put("isreverse", ""+isReversed);
            AnalyticsHelper.reportEventWithParams(this.getContext(), "qhme_video_edit_reverse_checkbox_check", params);
        }
    }
    private void init(){
        reverser = new ReversePlayHelper();
        reverser.setEnabled(false);
        applyReverse();

    }


    public static ReverseVideoDialog newInstance() {
        Bundle args = new Bundle();
        ReverseVideoDialog fragment = new ReverseVideoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogVideoReverse);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_video_reverse, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.i("mtest", "reverse destroy");
        if (callback != null) {
            try {
                // Sends a total of 0, a progress of 0 and done as false. An exception from the
                // listener is caught and printed, so destruction goes on.
                callback.onUpdate(0, 0d, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (CircleProgressBar) view.findViewById(R.id.progress_bar);
        cancelButton = (TextView) view.findViewById(R.id.cancel_btn);

        cancelButton.setOnClickListener(new ReverseCancelListener(this));
        init();
    }

    /**
     * These fields are not stored in the arguments bundle. A dialog the system recreates therefore
     * has mediaIndex -1 and dismisses itself.
     */
    public void bind(EditFragment fragment, int mediaIndex, ReverseProgressListener callback){
        this.mediaIndex = mediaIndex;
        this.callback = callback;
        this.editorFragment=fragment;
    }


    public interface ReverseProgressListener {
        void onUpdate(long total, double progress, boolean done);
    }

}
