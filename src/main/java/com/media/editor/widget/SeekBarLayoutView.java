/*
 * Wraps an inflated layout that holds a BothEndSeekBar, a progress label and optional left and
 * right labels. The view registers itself as the seek bar's change listener. It forwards each
 * callback to an optional outside listener, then sets the label text through a formatter, with
 * ProgressLabelFormatter as the default. The label is moved horizontally to the thumb's left
 * bound, which setSeekBarEnable captures. A touchable flag can block every touch before it reaches
 * the children.
 */
package com.media.editor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.BothEndSeekBar;

public class SeekBarLayoutView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, SeekBarProvider {

    /**
     * Assigned in initViews from the inflated layout.
     */
    BothEndSeekBar seekBar;
    public static int MODE_DEFAULT = 0;
    public static int MODE_START = 1;
    public static int MODE_END = 2;
    private static final String TAG = "SeekBarLayoutView";
    private TextView progressText, leftText, rightText;
    private RelativeLayout.LayoutParams leftParams, rightParams;
    private float density;
    /**
     * Read by updateProgressPosition to place the label; set here only in setSeekBarEnable, so
     * until then the label is not moved.
     */
    Rect thumbBounds;
    private ProgressTextFormatter processTransform;
    private SeekBar.OnSeekBarChangeListener progressListener;

    private Drawable thumbDrawable, disabledThumbDrawable;
    /**
     * The field initializer runs after the RelativeLayout constructor, so getContext() is already
     * set; 78 dp is converted to pixels.
     */
    private int defaultTextWidth = ScreenUtils.dp2pxByDensity(getContext(), 78.0F);
    /**
     * Used whenever no formatter has been set through setSeekProcessTransformToShowStr.
     */
    private ProgressTextFormatter defaultTransform = new ProgressLabelFormatter(this);

    /**
     * Toggled by setTouchAble; while false, dispatchTouchEvent drops every touch.
     */
    private boolean touchable = true;
    private int signType;

    /**
     * Reported by isEnabled only when there is no seek bar; otherwise the seek bar's own state is
     * used.
     */
    boolean enabled = true;

    public interface ProgressChangeEndListener {
        void onProgressChangeEnd();
    }

    public interface ProgressTextFormatter {
        String format(int progress);
    }

    public SeekBarLayoutView(Context context) {
        super(context, null);
        initViews(context);
    }

    public SeekBarLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initViews(context);
    }

    public SeekBarLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private ProgressChangeEndListener progressChangeEndListener;

    private void resetProgressView() {
    }

    /**
     * Falls back to the default formatter so callers never get null.
     */
    private ProgressTextFormatter getProcessTransform() {
        return processTransform == null ? defaultTransform : processTransform;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchable) {
            return super.dispatchTouchEvent(ev);
        } else {
            // Returning false refuses the whole gesture, so neither this layout nor its children
            // see the following events.
            return false;
        }
    }

    public TextView getProgress_tv() {
        return progressText;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    @Override
    public int getSeekBarMax() {
        return seekBar != null ? seekBar.getMax() : 0;
    }

    public int getSeekBarProgress() {
        return seekBar != null ? seekBar.getProgress() : 0;
    }

    @Override
    public boolean isEnabled() {
        return seekBar != null ? seekBar.isEnabled() : enabled;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The outside listener is called before the label is updated, and it is called for
        // programmatic changes too (fromUser false).
        if (progressListener != null) {
            // 代理处理回调
            progressListener.onProgressChanged(seekBar, progress, fromUser);
        }
        ProgressTextFormatter processTransform = getProcessTransform();
        String text = processTransform.format(progress);

        progressText.setText(text);
        updateProgressPosition();
        // Runs on every progress change, not only when a drag ends.
        if (progressChangeEndListener != null) {
            progressChangeEndListener.onProgressChangeEnd();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (progressListener != null) {
            progressListener.onStartTrackingTouch(seekBar);
        }
        // The label is hidden when a drag starts. onStopTrackingTouch shows it again.
        progressText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (progressListener != null) {
            progressListener.onStopTrackingTouch(seekBar);
        }
        progressText.setVisibility(View.VISIBLE);
    }

    public void setOnProgressChangedEnd(ProgressChangeEndListener progressChangeEndListener) {
        this.progressChangeEndListener = progressChangeEndListener;
    }

    @Override
    public void setSeekBarEnable(boolean enable) {
        if (seekBar == null)
            return;

        // Both thumb drawables are loaded from the application context on first use and cached, so
        // later toggles reuse the same objects.
        seekBar.setEnabled(enable);
        if (enable) {
            if (thumbDrawable == null) {
                thumbDrawable = MediaApplication.getAppContext().getDrawable(R.drawable.seekbar_thumb_selector);
            }
            seekBar.setThumb(thumbDrawable);

            progressText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            if (disabledThumbDrawable == null) {
                disabledThumbDrawable = MediaApplication.getAppContext().getDrawable(R.drawable.seekbar_thumb_selector_dis);
            }
            seekBar.setThumb(disabledThumbDrawable);

            // The disabled label keeps white text at about 30% alpha (0x4D of 0xFF).
            progressText.setTextColor(Color.parseColor("#4DFFFFFF"));

        }
        enabled = enable;
        // Read after setThumb so the label follows the thumb now in place.
        thumbBounds = seekBar.getThumb().getBounds();
        updateProgressPosition();
    }

    public void setSeekBarLeftTv(String text) {
        // Null or empty text is ignored; the label keeps its earlier text and visibility.
        if (leftText != null && text != null && !text.isEmpty()) {
            leftText.setText(text);
            leftText.setVisibility(VISIBLE);

        }
    }

    @Override
    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        this.progressListener = listener;
    }

    public void setSeekBarMax(int maxProgress) {
        // A max of 0 is ignored and the old max stays.
        if (maxProgress == 0) {
            return;
        }
        if (seekBar != null) {
            seekBar.setMax(maxProgress);
        }
    }

    @Override
    public void setSeekBarProgress(int progress) {
        // Negative values are ignored entirely.
        if (progress < 0) {
            return;
        }
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
        // SeekBar gives no change callback when the progress is already 0, so the zero text is set
        // here directly to keep the label current.
        if (progress == 0) {
            ProgressTextFormatter processTransform = getProcessTransform();
            String text = processTransform.format(progress);
            if (progressText != null) {
                progressText.setText(text);
            }
        }

    }

    public void setSeekBarRightTv(String text) {
        if (rightText != null && text != null && !text.isEmpty()) {
            rightText.setText(text);
            rightText.setVisibility(VISIBLE);
        }
    }

    public void setSeekProcessTransformToShowStr(ProgressTextFormatter processTransform) {
        this.processTransform = processTransform;
    }

    public void setSignProgress(int progress) {
        seekBar.setSignProgress(progress);
    }

    public void setSignType(int type) {
        this.signType = type;
    }

    /**
     * Also enables or disables the seek bar, which swaps the thumb and label color through
     * setSeekBarEnable.
     */
    public void setTouchAble(boolean touchable) {
        this.touchable = touchable;
        setSeekBarEnable(this.touchable);
    }

    private void hideProgressText() {
        if (progressText != null) {
            progressText.setVisibility(GONE);
        }
    }

    public void setRangeMargins(int leftMargin, int rightMargin) {
        if (seekBar != null) {
            seekBar.setRangeMargins(leftMargin, rightMargin);
        }
    }

    private void initViews(Context context) {
        // Inflates with attachToRoot false and then adds the view, so the inflated root becomes
        // this layout's only direct child.
        View view = LayoutInflater.from(context).inflate(R.layout.seekbar_layout, this, false);
        addView(view);
        seekBar = view.findViewById(R.id.seekBar);
        progressText = view.findViewById(R.id.progress_tv);
        leftText = view.findViewById(R.id.seekBar_left_tv);
        rightText = view.findViewById(R.id.seekBar_right_tv);
        seekBar.setOnSeekBarChangeListener(this);
        density = MediaApplication.getAppContext().getResources().getDisplayMetrics().density;

        // The same LayoutParams objects are kept and changed later by the margin setters rather
        // than being created again.
        if (leftParams == null) {
            leftParams = (LayoutParams) leftText.getLayoutParams();
        }
        if (rightParams == null) {
            rightParams = (LayoutParams) rightText.getLayoutParams();
        }

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // Registers a global-layout listener that holds a reference to this view.
        viewTreeObserver.addOnGlobalLayoutListener(new SeekBarLayoutListener(this));

    }

    public void setRightTvWithMargin(String text, int margin) {
        setSeekBarRightTv(text);
        if (rightText != null && rightParams != null) {
            // The margin is in dp; 12 at density 3.0 gives 36 px.
            rightParams.rightMargin = (int) (margin * density);
            rightText.setLayoutParams(rightParams);
        }
    }

    final void updateProgressPosition() {

        if (thumbBounds != null && progressText != null) {
            // Uses the thumb's left bound as the offset, so the label's left edge lines up with
            // the thumb's left edge.
            progressText.setTranslationX(thumbBounds.left);
        }

    }

    public void setSignTvBottomMargin(int margin) {

    }

    public void clearSignState() {
        seekBar.clearSignState();
    }

    public void setLeftTvWithMargin(String text, int margin) {
        setSeekBarLeftTv(text);
        if (leftText != null && leftParams != null) {
            leftParams.leftMargin = (int) (margin * density);
            leftText.setLayoutParams(leftParams);
        }
    }

    public void setSeekBarMargins(int leftMargin, int rightMargin) {
        if (seekBar != null){
            // Both margins are in dp and converted with the application density, as in the label
            // margin setters.
            LayoutParams layoutParams = (LayoutParams)seekBar.getLayoutParams();
            layoutParams.leftMargin = (int) (leftMargin*density);
            layoutParams.rightMargin = (int)(rightMargin * density);
            seekBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
