package com.media.editor.video;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.util.TimeFormatter;
import com.media.editor.uiInterface.editor_context;

/**
 * The play bar under the preview: the played time on the left, the total time on the right and a
 * seek bar between them. Dragging the bar calls seekTo with the time in milliseconds.
 */
public abstract class PlayerBarController {

    private final SeekBar seekBar;
    private final TextView tvLeftTime;
    private final TextView tvRightTime;
    private boolean timeVisible = true;
    private boolean onlyLeft;
    private long fpsStart;
    private int fpsFrames;

    public PlayerBarController(View playBar) {
        seekBar = playBar.findViewById(R.id.media_seekbar);
        tvLeftTime = playBar.findViewById(R.id.tvTimeCurrent);
        tvRightTime = playBar.findViewById(R.id.tvTimeDuration);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser) {
                        showLeftTime(progress);
                        seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
        }
    }

    public abstract void seekTo(long progress);

    /** Starts counting the progress updates that get_fps turns into frames per second. */
    public void fps_start() {
        fpsStart = System.currentTimeMillis();
        fpsFrames = 0;
    }

    public double get_fps() {
        long elapsed = System.currentTimeMillis() - fpsStart;
        if (fpsStart == 0 || elapsed <= 0) {
            return 0;
        }
        return fpsFrames * 1000.0 / elapsed;
    }

    /** Progress of the whole project, in milliseconds. */
    public void setCurrentProgress(int path, long progress) {
        fpsFrames++;
        long total = editor_context.getInstance().getTotalDuration();
        if (seekBar != null) {
            if (total > 0) {
                seekBar.setMax((int) total);
            }
            seekBar.setProgress((int) progress);
        }
        showLeftTime(progress);
        if (!onlyLeft) {
            setRightTime((int) total);
        }
    }

    /** Progress while one section is played: shown from the section start. */
    public void setCurVideoCurProgress(long progress, long startTime) {
        setCurrentProgress(0, progress - startTime);
    }

    public void reset() {
        fpsStart = 0;
        fpsFrames = 0;
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        showLeftTime(0);
    }

    public TextView getTvLeftTime() {
        return tvLeftTime;
    }

    public void showOnlyLeft(boolean onlyLeft) {
        this.onlyLeft = onlyLeft;
        if (tvRightTime != null) {
            tvRightTime.setVisibility(onlyLeft || !timeVisible ? View.GONE : View.VISIBLE);
        }
    }

    public void setRightTime(int rightMs) {
        if (tvRightTime != null) {
            tvRightTime.setText(TimeFormatter.formatClock(rightMs));
        }
    }

    public void setTimeVisible(boolean visible) {
        timeVisible = visible;
        int v = visible ? View.VISIBLE : View.GONE;
        if (tvLeftTime != null) {
            tvLeftTime.setVisibility(v);
        }
        showOnlyLeft(onlyLeft);
    }

    /** Several clips joined into one screen (split screen, template): the bar only shows time. */
    public void setMultiJointState() {
        if (seekBar != null) {
            seekBar.setEnabled(false);
        }
    }

    private void showLeftTime(long progress) {
        if (tvLeftTime != null) {
            tvLeftTime.setText(TimeFormatter.formatClock(progress));
        }
    }
}
