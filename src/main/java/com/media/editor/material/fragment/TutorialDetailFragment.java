/*
 * Shows one tutorial video on a detail page. The caller hands in the item, the source and the
 * analytics attribute, then onViewCreated binds views from the item and prepares a QHVCPlayer on
 * the texture view asynchronously. Player events reach the fragment through helper listener,
 * callback and runnable classes that receive it and use its package-visible fields and methods.
 * Overlay controls are shown or auto-hidden through delayed handler messages, and onStart and
 * onStop resume and pause playback. onDestroy drops pending messages and releases the player.
 */
package com.media.editor.material.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.tutorial.TutorialHelper;
import com.media.editor.tutorial.TutorialItem;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.template.VideoPlayBack;
import com.media.editor.view.LoadingView;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.util.HashMap;
import java.util.Map;

public class TutorialDetailFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "FragmentTutorialDetail";

    /**
     * These are message codes for the handler; scheduleControlsVisible sends MSG_HIDE_CONTROLS
     * with the wanted visibility in arg1.
     */
    public static final int MSG_FIRST = 1001;
    public static final int MSG_SECOND = 1002;
    public static final int MSG_HIDE_CONTROLS = 1003;

    public interface TutorialDetailCallback {
        void onDetailClosed();
    }

    Context context;
    TutorialItem item = null;
    ImageView playButton = null;
    ImageView coverImage;
    LoadingView loadingView = null;
    TextView errorText = null;
    public VideoPlayBack playback;
    public QHVCPlayer player;
    private QHVCTextureView textureView;
    /**
     * Once true, updateProgress leaves the views untouched.
     */
    boolean released = false;
    private int savedState = -1;
    private long savedPosition = -1L;
    boolean flag = false;
    TutorialDetailCallback callback = null;

    boolean showLogged = false;
    private boolean finishLogged = false;
    /**
     * Set just before the data source is handed to the player. The first show event reports the
     * time elapsed since then as seg_times.
     */
    private long startTime = 0L;
    private String fromSource;
    private String analyticsAttr;

    /**
     * Set once playback has reached the end. resumePlayer then restarts from 0, and updateUi shows
     * the play button instead of hiding it.
     */
    boolean completed = false;
    /**
     * Carries the delayed control-visibility messages and the runnable posted by updateUi;
     * everything on it is cleared in onDestroy.
     */
    Handler handler = new TutorialDetailHandler(this);
    /**
     * Starts true; pause sets it and resumePlayer clears it.
     */
    boolean paused = true;
    /**
     * Stays negative until pause captures the real volume, so resumePlayer only restores a volume
     * that was actually saved.
     */
    float savedVolume = -2.0f;

    private View backButton;
    private View shareButton;
    private View editButton;
    private TextView titleText;
    private TextView playNumText;
    private SeekBar seekBar;
    private TextView progressText;
    private TextView durationText;
    private View playArea;

    /**
     * Maps the playback position to the seek bar in percent and to the time labels in whole
     * seconds, with the position clamped to the duration. For example, 30000 ms of 120000 ms gives
     * progress 25 and labels for 30 and 120 seconds. With a duration of 0 or less, only the
     * position label is updated.
     */
    final void updateProgress() {
        if (released || player == null)
            return;
        if (player != null) {
            long current = player.getCurrentPosition();
            long duration = player.getDuration();
            if (current > duration)
                current = duration;
            if (duration > 0) {
                seekBar.setProgress((int) (current * 100 / duration));
                durationText.setText(TutorialHelper.formatDuration((int) (duration / 1000)));
            }
            progressText.setText(TutorialHelper.formatDuration((int) (current / 1000)));
        } else {
            progressText.setText(TutorialHelper.formatDuration(0));
            seekBar.setProgress(0);
        }
    }

    /**
     * Hides the loading and error views, then sets the play button and the controls according to
     * the completed flag.
     */
    final void updateUi() {
        loadingView.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        handler.postDelayed(new HideViewRunnable(this), 200L);
        if (!completed) {
            playButton.setVisibility(View.INVISIBLE);
            scheduleControlsVisible(false, 3000);
        } else if (completed) {
            playButton.setVisibility(View.VISIBLE);
            scheduleControlsVisible(true, 0);
            // finishLogged and showLogged make each of these events fire at most once per fragment
            // instance.
            if (!finishLogged) {
                finishLogged = true;
                HashMap<String, String> args = new HashMap<>();
                args.put("action", String.valueOf(item.getId()));
                EventLogger.logEvent(context, "ve_tutorial_video_finish", args);
            }
        }
        updateProgress();
        // seg_times is the wait from setting the data source to this first call.
        if (!showLogged) {
            showLogged = true;
            HashMap<String, String> args = new HashMap<>();
            args.put("action", String.valueOf(item.getId()));
            args.put("seg_times", String.valueOf(System.currentTimeMillis() - startTime));
            if (!TextUtils.isEmpty(analyticsAttr)) {
                args.put("attr", analyticsAttr);
            }
            EventLogger.logEvent(context, "ve_tutorial_video_show", args);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Back routes this fragment through FragmentRouter.addFragment.
        if (v.getId() == R.id.ivBack) {
            FragmentRouter.addFragment(this);
        } else if (v.getId() == R.id.iv_share) {
            // Any failure while building or starting the share intent shows a share-failed toast
            // instead.
            try {
                Intent share = new Intent();
                share.setAction("android.intent.action.SEND");
                share.setType("text/plain");
                share.putExtra("android.intent.extra.SUBJECT", "");
                // The shared text is the tutorial_share string filled with the link built from the
                // item id; the request code is 4.
                share.putExtra(
                        "android.intent.extra.TEXT",
                        getResources().getString(R.string.tutorial_share,
                                TutorialHelper.buildTutorialUrl(item.getId()))
                );
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivityForResult(share, 4);
                EventLogger.logEvent(context, "ve_tutorial_share_click");
            } catch (Exception e) {
                ToastUtils.showToast(AssetUtils.getString(R.string.share_fail));
            }
        } else if (v.getId() == R.id.go_edit) {
            // With source tools, only EditFragment is removed. Any other source, null included,
            // asks for storage access and then runs the editor jump task. For source video,
            // EditFragment is removed first.
            if (null != fromSource && TextUtils.equals(fromSource, "video"))
                FragmentRouter.removeFragment(EditFragment.class);
            if (null != fromSource && TextUtils.equals(fromSource, "tools"))
                FragmentRouter.removeFragment(EditFragment.class);
            else
                MainActivity.instance.requestStorageAndRun(MainActivity.instance, new TutorialEditorJumpTask(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending hide messages and posted runnables are dropped before the player is released, so
        // none of them runs against a closed player.
        handler.removeCallbacksAndMessages(null);
        playerClose();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Errors while resuming are swallowed here.
            resumePlayer();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        savedPosition = player.getCurrentPosition();
        try {
            pause();
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views are bound first, because initPlayer uses the texture view and bindViews reads the
        // item.
        bindViews(view);
        noOp();
        initPlayer(null);
    }

    /**
     * The volume is saved and set to zero before pausing, and resumePlayer restores it. The
     * controls and the play button are only shown when the player was actually playing.
     */
    public void pause() {
        paused = true;
        if (player != null && player.isPlaying()) {
            savedVolume = player.getVolume();
            player.setVolume(0.0f);
            player.pause();
            scheduleControlsVisible(true, 0);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nulling the released player makes a later resumePlayer build a new one through initPlayer.
     */
    public void playerClose() {
        if (playback != null) {
            playback.recycle();
        }
        if (player != null) {
            if (textureView != null) {
                textureView.stopRender();
            }
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * With no player, a fresh one is built and prepared rather than started. With a finished
     * video, playback restarts from 0. In both cases the controls auto-hide after 3000 ms.
     */
    public void resumePlayer() {
        paused = false;
        if (player == null) {
            initPlayer(null);
            scheduleControlsVisible(false, 3000);
            playButton.setVisibility(View.INVISIBLE);
            return;
        }
        if (completed) {
            player.seekTo(0);
            completed = false;
        }
        if (savedVolume >= 0) {
            player.setVolume(savedVolume);
        }
        player.start();
        scheduleControlsVisible(false, 3000);
        playButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies one visibility to all overlay controls; hiding uses INVISIBLE, so the layout keeps
     * their space.
     */
    final void setControlsVisible(boolean visible) {
        backButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        shareButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        editButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        titleText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        playNumText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        progressText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        durationText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        seekBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * percent comes from the 0 to 100 seek bar. For example, 50 on a 200000 ms video seeks to
     * 100000 ms. The label is read back from the player after the seek.
     */
    final void seekToPercent(int percent) {
        if (player != null) {
            player.seekTo(percent * player.getDuration() / 100);
            long curr = player.getCurrentPosition();
            progressText.setText(TutorialHelper.formatDuration((int) (curr / 1000)));
        }
    }

    public void setFromSource(String id) {
        fromSource = id;
    }

    public void setAnalyticsAttr(String attr) {
        analyticsAttr = attr;
    }

    public void setItem(TutorialItem item) {
        this.item = item;
    }

    public void setCallback(TutorialDetailCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing without an item and needs bindViews to have run. Errors from setDataSource are
     * printed and preparation still goes ahead. Listeners are attached before prepareAsync, so its
     * results reach them.
     */
    private void initPlayer(Bundle savedInstanceState) {
        if (this.item != null) {
            player = new QHVCPlayer(textureView.getContext());
            textureView.setVisibility(View.VISIBLE);
            textureView.setKeepScreenOn(true);
            textureView.onPlay();
            textureView.setPlayer(player);
            player.setDisplay(textureView);
            // The texture view's context is cast to Activity, so the view must live in an activity
            // context.
            playback = new VideoPlayBack((Activity)textureView.getContext(), player, textureView,
                    new TutorialPlayerCallback(this));
            try {
                String path = item.getUrl();
                if (path == null || TextUtils.isEmpty(path)) {
                    // without a url the player is left unprepared
                    return;
                }
                startTime = System.currentTimeMillis();
                Map<String, Object> params = new HashMap<>();
                params.put("mute", false);
                player.setDataSource(1, path, "kjj", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.setOnPreparedListener(playback);
            player.setOnErrorListener(new TutorialErrorListener(this));
            player.setOnInfoListener(playback);
            player.setOnVideoSizeChangedListener(playback);
            player.setOnCompletionListener(new TutorialCompletionListener(this));
            player.setOnProgressChangeListener(playback);
            player.setOnBufferingEventListener(playback);
            player.prepareAsync();
        }
    }

    /**
     * Any pending hide request is cancelled first, so only the latest call decides. A delay of 0
     * applies the visibility at once. Otherwise it is sent as MSG_HIDE_CONTROLS with arg1 set to 1
     * to show or 0 to hide.
     */
    public void scheduleControlsVisible(boolean showAtOnce, long delay) {
        handler.removeMessages(MSG_HIDE_CONTROLS);
        if (delay == 0L) {
            setControlsVisible(showAtOnce);
        } else {
            Message m = Message.obtain();
            m.what = MSG_HIDE_CONTROLS;
            m.arg1 = showAtOnce ? 1 : 0;
            handler.sendMessageDelayed(m, delay);
        }
    }

    private void noOp() {

    }

    /**
     * item must be set before onViewCreated, since the title, play count, thumbnail and duration
     * all come from it.
     */
    private void bindViews(View root) {
        backButton = root.findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        // In Persian, the back arrow is mirrored horizontally.
        if (LanguageUtil.isPersian()) {
            backButton.setScaleX(-1);
        }
        shareButton = root.findViewById(R.id.iv_share);
        shareButton = root.findViewById(R.id.iv_share);
        editButton = root.findViewById(R.id.go_edit);
        shareButton.setOnClickListener(this);
        titleText = root.findViewById(R.id.title);
        playNumText = root.findViewById(R.id.play_num);
        playButton = root.findViewById(R.id.video_view_play);
        playArea = root.findViewById(R.id.play_area);
        playButton.setVisibility(View.INVISIBLE);

        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        // Pushes the title below the status bar.
        lp.topMargin = ScreenUtils.getStatusBarHeight(getContext());
        titleText.setText(item.getTitle());
        playNumText.setText(item.getPlay_num());
        coverImage = root.findViewById(R.id.video_view_cover);
        loadingView = root.findViewById(R.id.loading_anim);
        loadingView.startLoading();
        errorText = root.findViewById(R.id.error_textview);
        RequestOptions options =
                new RequestOptions().centerCrop().error(0).placeholder(0);
        // The cover is loaded through the application context, so the request follows the
        // application lifecycle rather than this fragment's.
        Glide.with(context.getApplicationContext()).
                asBitmap().
                apply(options).
                load(item.getPlay_thumb()).
                into(coverImage);
        editButton.setOnClickListener(this);
        textureView = root.findViewById(R.id.video_view);
        if (playArea != null)
            playArea.setOnClickListener(new PlayToggleClickListener(this));
        progressText = root.findViewById(R.id.progress_text);
        durationText = root.findViewById(R.id.duration_text);
        seekBar = root.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new TrackingSeekListener(this));
        durationText = root.findViewById(R.id.duration_text);
        // Shows the item's stored duration until updateProgress replaces it with the player's own.
        durationText.setText(TutorialHelper.formatDuration(item.getDuration()));
    }
}
