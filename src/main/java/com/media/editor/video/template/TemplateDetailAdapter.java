/*
 * Binds a list of TemplateData to RecyclerView pages that show the template image with Glide and
 * can play its video in place. Each ViewHolder creates its QHVCPlayer lazily: the first
 * resumePlay, from a tap on click_area or another caller of the public method, runs startPlay.
 * startPlay registers a VideoPlayBack for every player listener and gives it the holder as its
 * CallBack, so buffering, info and progress events return to the holder. The isPaused and
 * isRecycler flags record the requested state, and the asynchronous callbacks check them to pause
 * or close the player afterwards. onBindViewHolder must set data first, because startPlay reads
 * data.getVideo().
 */
package com.media.editor.video.template;

import android.app.Activity;
import android.graphics.Outline;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateDetailAdapter extends RecyclerView.Adapter <TemplateDetailAdapter.ViewHolder> {

    private List<TemplateData> data;
    private TemplateVpFragment mDetailFragment = null;
    private RequestOptions requestOptions = null;

    /**
     * The fragment is dereferenced here, so it must be non-null; the list is held by reference,
     * not copied, so later changes to it show up in getItemCount and binding.
     */
    public TemplateDetailAdapter(TemplateVpFragment mDetailFragment, List<TemplateData> datas) {
        this.data = datas;
        this.mDetailFragment = mDetailFragment;
        // One shared option set for every bind: fitCenter scaling, and the template_default color
        // both while loading and when the load fails.
        requestOptions = new RequestOptions().fitCenter().placeholder(R.color.template_default).error(R.color.template_default);
        this.mDetailFragment.getActivity();
    }

    /**
     * Gives a view rounded corners through its outline; the radius passes through
     * ScreenUtils.dp2pxByDensity before use.
     */
    public static class TextureVideoViewOutlineProvider extends ViewOutlineProvider {
        private float mRadius;
        private int width = 0;
        private int height = 0;

        public TextureVideoViewOutlineProvider(int mRadius, int width, int height) {
            this.mRadius = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), mRadius);
            this.width = width;
            this.height = height;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            //可见区域小于测量尺寸时，使用测量的内容宽高
            int _内容宽 = view.getMeasuredWidth();
            int _內容高 = view.getMeasuredHeight();
            int _wid = rect.right - rect.left;
            int _heg = rect.bottom - rect.top;
            // A zero visible width leaves the outline unset, for example while the view is
            // entirely off screen.
            if (_wid == 0) {
                return;
            }
            if (_内容宽 > 0 && _wid < _内容宽) {
                _wid = _内容宽;
            }
            if (_內容高 > 0 && _heg < _內容高) {
                _heg = _內容高;
            }
            // The rect starts at 0,0 because outlines use view-local coordinates; with a 1080x1920
            // measured view of which only 1080x600 is visible, the outline is 1080x1920, so the
            // corners stay on the full view.
            Rect rectNew = new Rect(0, 0, _wid - 0, _heg - 0);
            outline.setRoundRect(rectNew, mRadius);
        }
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TemplateData data = this.data.get(position);
        // A null item returns early and leaves the holder with its previous image and data.
        if (data == null) {
            return;
        }
        // Uses the application context, so Glide does not tie this request to the activity or
        // fragment lifecycle.
        Glide.with(holder.itemView.getContext().getApplicationContext()).asDrawable().apply(requestOptions).load(data.getImage()).into(holder.image);
        holder.mDetailFragment = this.mDetailFragment;
        // startPlay and the callbacks read this field, so binding must happen before playback
        // starts.
        holder.data = data;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_videovertical_template_item, parent, false);
        return new ViewHolder(v);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements VideoPlayBack.CallBack, View.OnClickListener {
        public TemplateVpFragment mDetailFragment;
        private LoadingPerView mLoadingPerView;
        public QHVCTextureView mPlayView;
        public QHVCPlayer mQhvcPlayer;
        public VideoPlayBack mVideoPlayBack;
        public TemplateData data;
        private ImageView image;
        private long videoStartDownloadTime = 0;
        private View playerImg;
        /**
         * Starts true, so the first progress or info callback pauses playback unless resumePlay
         * has cleared it.
         */
        private boolean isPaused = true;
        private boolean isRecycler = false;
        public View mContentView;

        public ViewHolder(View v) {
            super(v);
            image = (ImageView)v.findViewById(R.id.view_tracker);;
            mPlayView = (QHVCTextureView) v.findViewById(R.id.playView);
            mContentView = v.findViewById(R.id.contentView);
            mLoadingPerView = (LoadingPerView)v.findViewById(R.id.loading_anim);
            playerImg = v.findViewById(R.id.play_image);
            v.findViewById(R.id.click_area).setOnClickListener(this);
        }


        @Override
        public void onCompletionWithHashMap(HashMap<String, String> eventInfoMap) {

        }

        @Override
        public void onBufferingStart(int is_forward) {
            showLoadingView(true);
            // The start time is taken only while the download has not been reported, so onInfo can
            // measure the elapsed time for the event.
            if (!data.videoDownloadedStat) {
                videoStartDownloadTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onBufferingProgress(int type, int per) {
            setVideoLoadingPer(per);
        }

        @Override
        public void onBufferingStop(int is_forward) {
            showLoadingView(false);
        }

        @Override
        public void onInfo(int what, int extra, int streamType) {
            // When extra is 2012 the cover, loader and play icon are hidden. If the download is
            // not yet reported, a "ve_template_detail_download" event is logged with the template
            // id and the milliseconds since videoStartDownloadTime.
            if (extra == 2012) {
                setCoverImageVisible(false);
                showLoadingView(false);
                setPlayImageVisible(false);
                if (!data.videoDownloadedStat) {
                    HashMap<String, String> eventInfoMap = new HashMap<>();
                    eventInfoMap.put("action", "" + data.getId());
                    eventInfoMap.put("ext2", "success");
                    eventInfoMap.put("seg_times", "" + (System.currentTimeMillis() - videoStartDownloadTime));
                    EventLogger.logEvent(mContentView.getContext(), "ve_template_detail_download", eventInfoMap);
                }
            }

            // Runs for every info event: a closed holder closes the player again, and a paused one
            // pauses it, which catches a player that began after a request to stop.
            if (isRecycler) {
                playerClose(true);
            } else if (isPaused) {
                pause();
            }
        }

        @Override
        public void onSeekComplete(int is_forward) {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onProgressChange(final int cur, final int buffered, final int is_forward) {
            // Checked in priority order on each progress tick. Recycling wins over pausing, and a
            // fragment reporting isCanPlay false also pauses, which sets isPaused so playback
            // stays paused until resumePlay.
            if (isRecycler) {
                playerClose(true);
            } else  if (isPaused) {
                pause();
            } else if (mDetailFragment != null && !mDetailFragment.isCanPlay()) {
                pause();
            }
        }

        @Override
        public void recycle() {

        }

        @Override
        public void onClick(View v) {
            // With no player yet this goes to resumePlay, which creates one through startPlay.
            if (mQhvcPlayer != null && !mQhvcPlayer.isPaused()) {
                pause();
            } else {
                resumePlay();
            }
        }

        private void setVideoLoadingPer(int per) {
            showLoadingView(true);
            mLoadingPerView.setLoadingPer(per);
        }

        private void showLoadingView(boolean show) {
            mLoadingPerView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        private void setPlayImageVisible(boolean paused) {
            if (paused){
                playerImg.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the icon's layout space, unlike the loading
                // view, which uses GONE.
                playerImg.setVisibility(View.INVISIBLE);
            }
        }

        private void setCoverImageVisible(boolean show) {
            if (show){
                image.setVisibility(View.VISIBLE);
            }else{
                image.setVisibility(View.INVISIBLE);
            }
        }

        public void pause() {
            // Set even when the player is not yet playing, such as while preparing, so a later
            // callback pauses it once it starts.
            isPaused = true;
            if (mQhvcPlayer != null && mQhvcPlayer.isPlaying()) {
                mQhvcPlayer.pause();
                setPlayImageVisible(true);
            }
        }

        public void resumePlay() {
            isPaused = false;
            // A player that exists but is neither paused nor null, for example still preparing, is
            // left alone; only the flag changes.
            if (mQhvcPlayer == null) {
                this.startPlay();
                setPlayImageVisible(false);
            } else if (mQhvcPlayer.isPaused()) {
                mQhvcPlayer.start();
                setPlayImageVisible(false);
            }
        }

        public void playerClose(boolean switchRoom) {
            // Set before the teardown so that any late callback from the player calls playerClose
            // again instead of resuming.
            isRecycler = true;
            if (mVideoPlayBack != null) {
                mVideoPlayBack.recycle();
            }

            if (mQhvcPlayer != null) {
                if (mPlayView != null) {
                    // Rendering stops before the player is stopped and released; the field is then
                    // nulled so the next resumePlay builds a new player.
                    mPlayView.stopRender();
                }
                mQhvcPlayer.stop();
                mQhvcPlayer.release();
                mQhvcPlayer = null;
            }
            setCoverImageVisible(true);
        }

        public void startPlay() {
            // Cleared so callbacks from the new player are not treated as belonging to a closed
            // one.
            isRecycler = false;
            // 开始播放
            mQhvcPlayer = new QHVCPlayer(mPlayView.getContext());
            mPlayView.setVisibility(View.VISIBLE);
            mPlayView.setKeepScreenOn(true);
            mPlayView.onPlay();
            // set texture view for video render
            mPlayView.setPlayer(mQhvcPlayer);
            mQhvcPlayer.setDisplay(mPlayView);

            //调用 初始化辅助类
            mVideoPlayBack = new VideoPlayBack((Activity) mPlayView.getContext(),mQhvcPlayer,mPlayView,ViewHolder.this);

            try {
                String playUrl = null;
                playUrl = data.getVideo();

                if (playUrl == null || TextUtils.isEmpty(playUrl)) {
                    // A missing URL returns before any listener is set or preparation begins.
                    return;
                }

                //设置播放器的参数
                Map<String, Object> options = new HashMap<>();
                options.put("mute", false);
                mQhvcPlayer.setDataSource(1, playUrl, "kjj", options);

            } catch (Exception e) {
                e.printStackTrace();
                // A failure from setDataSource tears the player down and shows the cover again.
                playerClose(true);
                return;
            }

            //播放器监听
            mQhvcPlayer.setOnPreparedListener(mVideoPlayBack);
            mQhvcPlayer.setOnErrorListener(mVideoPlayBack);
            mQhvcPlayer.setOnInfoListener(mVideoPlayBack);
            mQhvcPlayer.setOnVideoSizeChangedListener(mVideoPlayBack);
            mQhvcPlayer.setOnCompletionListener(mVideoPlayBack);
            mQhvcPlayer.setOnProgressChangeListener(mVideoPlayBack);
            mQhvcPlayer.setOnBufferingEventListener(mVideoPlayBack);
            //准备异步
            mQhvcPlayer.prepareAsync();
            showLoadingView(true);
            // The cover stays visible under the loader until the info event with extra 2012 hides
            // it.
            setCoverImageVisible(true);
            setPlayImageVisible(false);
            // Without a network only a toast appears; preparation has already started.
            if (!Tools.isNetworkAvailable(itemView.getContext())) {
                ToastUtils.showToast(AssetUtils.getString(R.string.net_error));
            }
        }


    }
}
