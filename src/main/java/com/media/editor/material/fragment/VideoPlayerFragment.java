/*
 * Full-screen fragment that plays one local video whose path arrives in its arguments.
 * onCreateView binds the views, builds VideoPlayerHelper on the texture view, and shows the
 * duration read by QhMediaInfo. onViewCreated then wires the listeners, sets the seek range to
 * 1000 and loads the file without auto-play. Pausing the fragment pauses playback and shows the
 * play icon; destroying it resets the player.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dratalia.videoplayer.utils.ViewUtils;
import com.media.editor.R;
import com.media.editor.material.helper.VideoPlayerHelper;
import com.media.editor.util.FileUtil;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TimeFormatter;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.videocloud.view.QHVCTextureView;

import com.badlogic.utils.Logger2;

import java.io.File;

public class VideoPlayerFragment extends Fragment {

    private static final String ARG_PATH = "path";

    String videoPath;
    private QHVCTextureView playView;
    TextView currentTimeText;
    private TextView durationText;
    VideoPlayerHelper playHelper;
    int positionMs;
    int durationMs;
    private final String TAG = "FragmentVideoPlayer";
    private View rootView;
    SeekBar seekBar;
    ImageView playIcon;
    private Button playButton;
    private RelativeLayout backLayout;
    private RelativeLayout playLayout;
    /**
     * Seek bar scale. onViewCreated sets the bar's max with the same literal 1000, so the two
     * values must change together.
     */
    int seekMax = 1000;
    private Context context;

    public static VideoPlayerFragment newInstance(String param) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        // The path is kept in the arguments Bundle, which the framework restores when it
        // re-creates the fragment.
        args.putString(ARG_PATH, param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after onCreateView, since it uses the bound views and playHelper.
     */
    private void initListeners() {
        backLayout.setOnClickListener(new ContainerDismissClickListener(this));
        playHelper.setProgressListener(new PlayerStateListener(this));
        seekBar.setOnSeekBarChangeListener(new VideoPlayerSeekListener(this));
        playButton.setOnClickListener(new PlayPauseClickListener(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoPath = getArguments().getString(ARG_PATH);
            Logger2.d(VideoPlayerFragment.class.getName(), " videoPath :" + videoPath);
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_video_player, container, false);
        if (rootView == null) {
            return null;
        }
        // A clickable root keeps touches from reaching the views beneath this full-screen page.
        rootView.setClickable(true);
        backLayout = rootView.findViewById(R.id.rlBack);
        // For Persian, the back button is mirrored horizontally to suit right-to-left layout.
        if (LanguageUtil.isPersian()) {
            backLayout.setScaleX(-1);
        }
        playView = rootView.findViewById(R.id.playView);
        currentTimeText = rootView.findViewById(R.id.tvTimeCurrent);
        durationText = rootView.findViewById(R.id.tvTimeDuration);
        seekBar = rootView.findViewById(R.id.seekBar);
        playIcon = rootView.findViewById(R.id.ivPlay);
        playButton = rootView.findViewById(R.id.btnPlay);
        playLayout = rootView.findViewById(R.id.play_layout);
        playHelper = new VideoPlayerHelper(playView);
        ViewUtils.styleTextView(currentTimeText);
        ViewUtils.styleTextView(durationText);
        // The duration is shown only for a non-empty path. The value from QhMediaInfo is formatted
        // by TimeFormatter.
        if (videoPath != null && !videoPath.isEmpty()) {
            QhMediaInfo mediaInfo = new QhMediaInfo(videoPath);
            durationText.setText( TimeFormatter.formatDuration(Long.valueOf(mediaInfo.getDuration())));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // playHelper stays null when no view was ever created, so the reset is skipped in that
        // case.
        if (playHelper != null) {
            playHelper.resetPlayer();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same null guard applies to the pause. The play icon is shown so a paused video can
        // be resumed.
        if (playHelper != null) {
            playHelper.pausePlayback();
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListeners();
        // The file is loaded without starting, and the play icon stays hidden until a pause shows
        // it.
        playHelper.setAutoPlay(false);
        playHelper.setScreenOn(true);
        seekBar.setMax(1000);
        playIcon.setVisibility(View.GONE);
        loadVideo(videoPath);
        // The play layout and the back layout are pushed down by the status bar height, and their
        // params are changed in place.
        RelativeLayout.LayoutParams playLayoutParams = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
        playLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(getContext());
        RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams) backLayout.getLayoutParams();
        backLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(getContext());

    }

    /**
     * Plays only when FileUtil types the path as "video" and the file exists with a non-zero
     * length. "pic" and other types, and missing or empty files, are ignored. Exceptions from
     * playFile are printed and then swallowed.
     */
    private void loadVideo(String path) {
        if (playHelper == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String type = FileUtil.getFileType(path);
        if (!"pic".equals(type)) {
            if ("video".equals(type)) {
                if (TextUtils.isEmpty(path)) {
                    return;
                }

                if (!new File(path).exists()) {
                    return;
                }
                if (new File(path).length() > 0){
                    try {
                        playHelper.playFile(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }
}
