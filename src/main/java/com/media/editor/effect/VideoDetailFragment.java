/*
 * Dialog fragment that previews one video from a MediaBean passed in its arguments. After the
 * first layout, LayoutSizeListener records the content size and ProbeMediaTask reads the video
 * dimensions off the main thread, swapping them for 90 or 270 degree rotation. adjustContentAspect
 * then shrinks one side of the content view to match the video. The play button stays disabled
 * until playback first starts, and the time labels follow seek and duration updates from the base
 * class.
 */
package com.media.editor.effect;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.BaseVideoDialogFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ScreenUtils;
import com.qihoo.qme_glue.QhMediaInfo;

import java.lang.ref.WeakReference;

public class VideoDetailFragment extends BaseVideoDialogFragment {

    View contentView;
    private RelativeLayout seekBarLayout;
    private ImageView playButton;
    private View playerMenu;
    private TextView currentTimeView;
    private TextView totalTimeView;

    MediaBean mediaBean;
    public final static String KEY_MEDIA_BEAN = "mediaBean";
    /**
     * Filled by LayoutSizeListener before the probe starts.
     */
    int contentWidth, contentHeight;


    /**
     * Compares width/height ratios and shrinks only one side. For example, a 1080x1920 container
     * (0.5625) with 1920x1080 video (1.778) sets height to 1080/1.778, about 607. A 1080x1080
     * container with 720x1280 video sets width to 1080*0.5625, about 607. The adjustment is
     * skipped unless both video dimensions are positive.
     */
    private void adjustContentAspect() {
        float container = (float) contentWidth / contentHeight;
        if (mediaBean.width > 0 && mediaBean.height > 0) {
            float video = (float) mediaBean.width / mediaBean.height;
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) contentView.getLayoutParams();

            if (container < video) {
                params.height = (int) (contentWidth / video);
                contentView.setLayoutParams(params);
            } else {
                params.width = (int) (contentHeight * video);
                contentView.setLayoutParams(params);
            }
        }
    }
    /**
     * Holds the fragment weakly so a closed dialog is not kept alive, and onPostExecute skips the
     * fragment once it is gone or no longer added. The probe writes its dimensions into the bean
     * it receives, which is the fragment's mediaBean.
     */
    static class ProbeMediaTask extends AsyncTask<MediaBean, Void, Void> {

        private WeakReference<VideoDetailFragment> activityRef;
        public ProbeMediaTask(VideoDetailFragment fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(MediaBean... beans) {
            MediaBean mediaBean = beans[0];
            QhMediaInfo info = new QhMediaInfo(mediaBean.path);
            // For 90 and 270 degree rotation, width and height are swapped so they describe the
            // picture as displayed.
            if(info.getDirect() == 90 || info.getDirect() == 270){//设置显示角度
                mediaBean.width = info.getHeight();
                mediaBean.height = info.getWidth();
            }
            else{
                mediaBean.width = info.getWidth();
                mediaBean.height = info.getHeight();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            VideoDetailFragment fragment = activityRef.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.adjustContentAspect();
            }
        }
    }

    @Override
    protected void setupControls(View root) {
        // Views are bound here because the bindViews override is empty.
        bindViews2(root);
        // The texture view is clipped to an 8dp rounded-corner outline.
        textureView.setOutlineProvider(new RoundCornerOutline(8));
        textureView.setClipToOutline(true);
        rootView.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_mediadetail_video;
    }

    @Override
    protected int getPageStateViewId() {
        return R.id.pageStateLayout;
    }

    @Override
    protected int getCoverViewId() {
        return R.id.imageView;
    }

    @Override
    protected int getTextureViewId() {
        return R.id.QHVCTextureView;
    }

    @Override
    protected void bindViews(View root) {
    }

    private void bindViews2(View root) {
        contentView = root.findViewById(R.id.contentView);
        playerMenu = contentView.findViewById(R.id.player_menu);

        playButton = (ImageView) playerMenu.findViewById(R.id.play_image);
        // The button stays disabled until onPlayStateChanged first reports playing.
        playButton.setEnabled(false);

        seekBarLayout = (RelativeLayout)playerMenu.findViewById(R.id.seekbarLayout);
        currentTimeView = (TextView) seekBarLayout.findViewById(R.id.bottom_time_current);
        totalTimeView = (TextView) seekBarLayout.findViewById(R.id.bottom_time);
        seekBar = (SeekBar) seekBarLayout.findViewById(R.id.bottom_seekbar);

        // Without a bean no size listener is added, so neither the probe nor the aspect adjustment
        // runs.
        if (mediaBean != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));
        }
    }

    public static VideoDetailFragment newInstance(MediaBean mediaBean) {
        VideoDetailFragment page = new VideoDetailFragment();
        Bundle args = new Bundle();

        // onCreate reads the bean back from the arguments under this key.
        args.putSerializable(KEY_MEDIA_BEAN, mediaBean);
        page.setArguments(args);
        return page;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mediaBean = (MediaBean) getArguments().getSerializable(KEY_MEDIA_BEAN);
            if(mediaBean != null)
                setPlayState(mediaBean);
        }
    }

    @Override
    protected SeekBar getSeekBar() {
        return seekBar;
    }

    @Override
    protected void onPlayStateChanged(boolean playing) {
        // Play-state updates that arrive before the views are bound are ignored.
        if (playButton == null) {
            return;
        }
        // The click listener is attached only once, on the first report of playing while the
        // button is still disabled.
        if (playing && !playButton.isEnabled()) {
            playButton.setEnabled(true);
            playButton.setOnClickListener(new PlayButtonClickListener(this));
        }
        if (playing) {
            playButton.setImageResource(R.drawable.icon_common_player_pause);
        } else {
            playButton.setImageResource(R.drawable.icon_common_player_play);
        }
    }

    @Override
    protected void onSeekTimeChanged(int position) {
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
    }

    @Override
    protected void onDurationReady(int duration) {
        if (totalTimeView != null) {
            totalTimeView.setText(formatTime(duration));
        }
    }

    public class RoundCornerOutline extends ViewOutlineProvider {
        private float radius;

        public RoundCornerOutline(int radius) {
            // The radius is given in dp and converted to pixels with the application context.
            this.radius = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), radius);
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The outline uses the view's visible width and height at origin 0,0. If the view is
            // partly clipped on screen, the rounded rect matches the visible part.
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            Rect selfRect = new Rect(
                    0,
                    0,
                    rect.right - rect.left - 0,
                    rect.bottom - rect.top - 0);
            outline.setRoundRect(selfRect, radius);

        }
    }
}
