/*
 * Pages through help items in a ViewPager, each page showing a cover image over a TextureView, and
 * plays the current page's video from app assets with one shared MediaPlayer. Bound holders are
 * kept in a position-keyed map of weak references, so each playback method first looks up the
 * holder and returns early if it is gone, the list is empty, or the item has no path. The first
 * page's surface listener calls playPage(0), which posts a PlayRunnable to startPlayer; the
 * prepared listener then starts the player and hides the cover. preparePage, resumePlayback and
 * stopPlayback drive the QHVC view through VideoPlayerHelper instead.
 */
package com.media.editor.homepage.preview;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.homepage.bean.HelpBean;
import com.media.editor.material.helper.RoundRectOutlineProvider;
import com.media.editor.material.helper.VideoPlayerHelper;
import com.media.editor.material.view.RelativeLayoutWithId;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.RoundImageView;
import com.qihoo.videocloud.view.QHVCTextureView;

import common.TaskPoster;
import common.logger.Logger2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class VideoPagerAdapter extends PagerAdapter {

    private List<HelpBean> pages;

    private VideoPlayerHelper helper;

    /**
     * Cleared when page 0 first gets its surface listener, so rebinding page 0 later does not
     * attach a second one.
     */
    private boolean awaitingFirstSurface = true;

    /**
     * The surface currently given to mediaPlayer; startPlayer releases the old one when a
     * different one replaces it, and releasePlayer frees it.
     */
    private Surface surface;

    private MediaPlayer mediaPlayer;

    /**
     * The page last chosen by playPage or preparePage. At -1 no holder is found, so the start,
     * pause, resume and stop methods return without acting.
     */
    int currentPosition = -1;

    /**
     * Entries are added in bindPage and removed in destroyItem; weak references let a holder be
     * collected once its page view is gone.
     */
    private SparseArray<WeakReference<PageHolder>> holders;

    public interface PageClickListener {

        void onPageClick(int position);
    }

    private float ratioWidth;
    private float ratioHeight;

    private boolean fixedSize = false;
    /**
     * 12 dp converted to pixels and passed to each page's RoundRectOutlineProvider.
     */
    private int margin;
    private int topMargin;

    private int unusedCounter = 0;

    /**
     * Package-visible so ItemClickListener can read it when a page is tapped.
     */
    PageClickListener pageClickListener;

    public VideoPagerAdapter(List<HelpBean> pages) {
        this.pages = pages;
        helper = new VideoPlayerHelper();
        holders = new SparseArray<>();
        margin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 12.0f);
    }

    public class PageHolder {
        public RoundImageView image;
        public RelativeLayoutWithId container;
        public QHVCTextureView videoView;
        public TextureView textureView;
        public RelativeLayout content;
        public int position;

        public PageHolder(View view) {
            image = view.findViewById(R.id.iv);
            container = view.findViewById(R.id.rl);
            videoView = view.findViewById(R.id.playView);
            textureView = view.findViewById(R.id.textureView);
            content = view.findViewById(R.id.rlContent);
            view.setTag(this);
        }
    }


    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    /**
     * Shows the cover image of one page again; playPage calls it for both neighbours of the page
     * it plays. Positions outside the list, such as -1 or the count next to the end pages, and
     * positions with no live holder are skipped.
     */
    private void showPageView(int position) {
        if (position < 0 || position >= pages.size()) {
            return;
        }
        WeakReference<PageHolder> weakHolder = holders.get(position);

        if (weakHolder == null || weakHolder.get() == null || pages == null || pages.size() == 0) {
            return;
        }

        PageHolder holder = weakHolder.get();

        if (holder == null) {
            return;
        }
        Logger2.log("mtest", "nextTextureViewInvisible position: " + position + "  viewHolder: " + holder, new Object[0]);
        holder.image.setVisibility(View.VISIBLE);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The tag is the PageHolder that its constructor set on the page view. Rendering is
        // stopped and the SurfaceTexture released before the view is removed, and each field is
        // nulled so later calls skip it.
        View viewToRemove = (View) object;
        QHVCTextureView video = null;
        TextureView textureView = null;

        final Object tagObject = viewToRemove.getTag();

        if (tagObject != null) {
            video = ((PageHolder) tagObject).videoView;
        }

        if (video != null) {
            video.stopRender();
            ((PageHolder) tagObject).videoView = null;
        }

        if (tagObject != null) {
            textureView = ((PageHolder) tagObject).textureView;
        }
        if (textureView != null && textureView.getSurfaceTexture() != null) {
            textureView.getSurfaceTexture().release();
            ((PageHolder) tagObject).textureView = null;
        }

        // Drops the holder entry for this position, so playback calls for it return early until
        // the page is bound again.
        holders.remove(position);
        container.removeView(viewToRemove);
    }

    /**
     * Resumes the existing MediaPlayer for the current page without preparing it again; it does
     * nothing when there is no player yet.
     */
    public void startPlayback() {
        WeakReference<PageHolder> weakHolder = holders.get(currentPosition);

        if (weakHolder == null || weakHolder.get() == null || pages == null || pages.size() == 0) {
            return;
        }

        String path = pages.get(currentPosition).path;
        if (TextUtils.isEmpty(path)) {
            return;
        }

        PageHolder holder = weakHolder.get();

        if (holder == null) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the inflated page view itself as the key object.
        return view == o;
    }

    /**
     * Releases the surface, then stops and releases the player; stop is wrapped because
     * MediaPlayer throws IllegalStateException in states such as idle or error, and release still
     * runs afterwards.
     */
    public void releasePlayer() {
        if (surface != null) {
            surface.release();
            surface = null;
        }

        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();

            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with no parent, so the root's layout params are dropped; applyLayout sets the
        // size and top margin on the content child instead.
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_help, null);
        PageHolder holder = new PageHolder(view);
        bindPage(holder, position);
        applyLayout(holder.content);
        container.addView(view);
        return view;
    }

    /**
     * Shows both neighbours' covers, then plays this page's asset on a new Surface built from its
     * TextureView. If the SurfaceTexture is not ready yet, it returns without changing
     * currentPosition; for page 0, PlaySurfaceListener calls again once the texture exists.
     * currentPosition is set here, right after the PlayRunnable is handed to TaskPoster.run.
     */
    public void playPage(int position) {
        showPageView(position - 1);
        showPageView(position + 1);

        WeakReference<PageHolder> weakHolder = holders.get(position);

        if (weakHolder == null || weakHolder.get() == null || pages == null || pages.size() == 0) {
            return;
        }
        String path = pages.get(position).path;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        PageHolder holder = weakHolder.get();
        if (holder == null) {
            return;
        }

        if (holder.textureView != null) {
            if (holder.textureView.getVisibility() != View.VISIBLE) {
                holder.textureView.setVisibility(View.VISIBLE);
            }
            SurfaceTexture st = holder.textureView.getSurfaceTexture();
            Logger2.log("mtest", "play2 surfaceTexture: " + st, new Object[0]);
            if (st == null) {
                return;
            }
            Surface surface = new Surface(st);
            TaskPoster.run(new PlayRunnable(this, holder, surface, path, position));
            currentPosition = position;
        }
    }

    /**
     * Sets the helper to wait for an explicit start, to keep the screen on, and to loop through
     * PlaybackCompletionListener. It loads the path only when FileUtil reports it as video and the
     * file exists with a non-zero length; pictures and other types load nothing.
     */
    private void setVideoSource(VideoPlayerHelper helper, String path) {
        helper.setAutoPlay(false);
        helper.setScreenOn(true);
        helper.setProgressListener(new PlaybackCompletionListener(this, helper));

        if (!TextUtils.isEmpty(path)) {
            String type = FileUtil.getFileType(path);

            if ("pic".equals(type)) {
            } else if ("video".equals(type)) {
                if (!TextUtils.isEmpty(path)) {
                    if (new File(path).exists() && new File(path).length() > 0) {
                        helper.playFile(path);
                    }
                }
            }
        }
    }

    /**
     * Pauses the shared MediaPlayer for the current page; an exception from pause in a state that
     * does not allow it is printed and ignored.
     */
    public void pausePlayback() {
        Logger2.log("mtest", "1 pause curPos: " + currentPosition, new Object[0]);
        WeakReference<PageHolder> weakHolder = holders.get(currentPosition);

        if (weakHolder == null || weakHolder.get() == null || pages == null || pages.size() == 0) {
            return;
        }

        String path = pages.get(currentPosition).path;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Logger2.log("mtest", "2 pause path: " + path, new Object[0]);
        PageHolder holder = weakHolder.get();

        if (holder == null) {
            return;
        }
        if (mediaPlayer != null) {
            try {
                Logger2.log("mtest", "3 media pause", new Object[0]);
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the position, stores it as a string in the container id, which ScalePageTransformer
     * reads, shows the cover, and registers a weak holder. A position past the list still gets the
     * click listener, while a null item returns before it.
     */
    public void bindPage(PageHolder holder, int position) {
        holder.position = position;
        if (pages.size() > 0 && pages.size() > position) {
            HelpBean help = pages.get(position);
            if (help == null) {
                return;
            }

            holder.container.id = "" + position;

            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(help.picRes);

            WeakReference<PageHolder> weakReference = new WeakReference<>(holder);
            holders.put(position, weakReference);

            if (awaitingFirstSurface == true && position == 0) {
                awaitingFirstSurface = false;
                holder.textureView.setSurfaceTextureListener(new PlaySurfaceListener(this));
            }

            holder.textureView.setOutlineProvider(new RoundRectOutlineProvider(margin));
            holder.textureView.setClipToOutline(true);
        }

        holder.container.setOnClickListener(new ItemClickListener(this, position));
    }

    /**
     * Restarts playback through the helper, the QHVC path set up by preparePage, and not the
     * shared MediaPlayer.
     */
    public void resumePlayback() {
        WeakReference<PageHolder> weakHolder = holders.get(currentPosition);

        if (weakHolder == null || weakHolder.get() == null || pages == null || pages.size() == 0) {
            return;
        }
        String path = pages.get(currentPosition).path;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        PageHolder holder = weakHolder.get();
        if (holder == null) {
            return;
        }
        if (helper != null) {
            helper.startPlayback();
        }
    }

    public void setOnPageClickListener(PageClickListener listener) {
        this.pageClickListener = listener;
    }

    /**
     * Resets the helper's player for the current page; the MediaPlayer from startPlayer is left as
     * it is.
     */
    public void stopPlayback() {
        WeakReference<PageHolder> weakHolder = holders.get(currentPosition);
        if (weakHolder == null || weakHolder.get() == null || pages == null || pages.size() == 0) {
            return;
        }

        String path = pages.get(currentPosition).path;
        if (TextUtils.isEmpty(path)) {
            return;
        }

        PageHolder holder = weakHolder.get();
        if (holder == null) {
            return;
        }

        if (helper != null) {
            helper.resetPlayer();
        }
    }

    /**
     * Does nothing until setSize has given a positive height; both sizes are truncated to int.
     * Since only instantiateItem calls this, later setSize or setTopMargin values affect only
     * pages created afterwards.
     */
    private void applyLayout(View view) {
        if (ratioHeight > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (null == lp) {
                return;
            }

            lp.height = (int) ratioHeight;

            lp.width = (int) ratioWidth;

            lp.topMargin = topMargin;

            view.setLayoutParams(lp);
        }
    }

    public void setSize(int ratioWidth, int ratioHeight, boolean fixedSize) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.fixedSize = fixedSize;
    }

    /**
     * The helper counterpart of playPage: it resets the helper, hides the cover at once, shows the
     * QHVC view and binds it to the helper, then loads the path and makes this page current.
     */
    public void preparePage(int position) {
        WeakReference<PageHolder> weakHolder = holders.get(position);

        if (weakHolder == null || weakHolder.get() == null || pages == null || pages.size() == 0) {
            return;
        }
        String path = pages.get(position).path;
        if (TextUtils.isEmpty(path)) {
            return;
        }

        PageHolder holder = weakHolder.get();

        if (holder == null) {
            return;
        }
        if (helper != null) {
            helper.resetPlayer();
        }

        if (holder.image != null) {
            holder.image.setVisibility(View.INVISIBLE);
        }

        if (holder.videoView != null) {
            if (holder.videoView.getVisibility() != View.VISIBLE) {
                holder.videoView.setVisibility(View.VISIBLE);
            }
            helper.setTextureView(holder.videoView);
        }

        setVideoSource(helper, path);
        currentPosition = position;
    }

    /**
     * Resets the helper and then frees the MediaPlayer and its surface, covering both playback
     * paths.
     */
    public void release() {
        if (helper != null) {
            helper.resetPlayer();
        }
        releasePlayer();
    }

    /**
     * Replaces any existing player: it stops the old one, ignoring stop errors, and releases it.
     * It then opens the path as an asset, prepares asynchronously on the given surface with
     * looping on, and registers PlayerPreparedListener to start playback and hide view. On any
     * failure, the new player is released and set to null.
     */
    final void startPlayer(View view, Surface surface, String path, int position) {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.log("mtest", "setPlayer mediaPlayer stop error: " + e.getMessage(), new Object[0]);
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        this.mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = MediaApplication.getAppContext().getAssets().openFd(path);
            try {
                this.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // The descriptor is closed once setDataSource has it; the finally block also
                // closes it when setDataSource throws.
                afd.close();
            }
            this.mediaPlayer.setSurface(surface);
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this, position, view));
            this.mediaPlayer.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        // The old surface is released only when it differs from the new one, and the new one is
        // kept even when setup failed, so releasePlayer can still free it.
        if (this.surface != null && this.surface != surface) {
            this.surface.release();
        }
        this.surface = surface;
    }
}
