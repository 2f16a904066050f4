/*
 * Shows the sounds of one category as a page of SoundTabFragment's pager. When the page becomes
 * visible with no items, it fetches one page of sounds through ApiRequest, and showSounds replaces
 * the adapter with a fresh one built from the result. downloadAudio saves a sound as an mp3 in the
 * music directory, and playSound loops a local file through the shared MediaPlayerHelper.
 * addToTimeline puts a downloaded file on the editing timeline at the current play position and
 * then closes the picker through the parent's callback. An AudioBeanEvent received between
 * onResume and onPause also leads to addToTimeline.
 */
package com.media.editor.material.audio.sound;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.MediaPlayerHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import common.event.EventBusHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//声音效果
public class SoundChildFragment extends BaseContextFragment {
    private static final String TAG = "SoundChildFragment";
    RecyclerView soundList;
    SoundAdapter adapter;
    FileDownloadHelper downloader;
    /**
     * Main-looper handler that resetPlayer uses for the delayed list refresh.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced by showSounds on each load; the current adapter holds this same list.
     */
    List<SoundEffectItem> items = new ArrayList<>();
    RelativeLayout errorLayout;
    /**
     * Set through setCategory when the parent builds the pages; null means the page shows only its
     * error layout.
     */
    BaseAudioBean.CategoryBean category;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The try block also covers calls made before onViewCreated has bound refreshLayout
            // and errorLayout.
            try {
                if (category == null) {
                    refreshLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                } else if (adapter == null || adapter.getItems() == null || adapter.getItems().size() == 0) {
                    ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
                    loadSounds();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showErrorLayout() {
        if (category == null) {
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }


    }

    private SmartRefreshLayout refreshLayout;
    /**
     * offset is the start index sent with each paged request, and PAGE_SIZE sounds are asked for
     * each time.
     */
    int offset = 0;
    private static final int PAGE_SIZE = 20;
    long downloadStartTime;
    private TextView retryButton;

    private void initView(View view) {
        soundList = view.findViewById(R.id.sound_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        soundList.setLayoutManager(layoutManager);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        errorLayout = view.findViewById(R.id.error_layout);
        retryButton = view.findViewById(R.id.tv_retry_action);
        retryButton.setOnClickListener(new RetryClickListener(this));
    }

    final void loadSounds() {
        // Offline: shows the error layout and a toast, and if the parent's show timing is still
        // open, logs one failed show event and closes the timing, the same way SoundTabFragment
        // does for categories.
        if (!Tools.isNetworkAvailable(getContext())) {
            if(errorLayout!=null){
                errorLayout.setVisibility(View.VISIBLE);
            }
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            ToastUtils.showToast(AssetUtils.getString(R.string.maybe_net_disconnect));
            if (getParentFragment() != null && getParentFragment() instanceof SoundTabFragment && ((SoundTabFragment) getParentFragment()).startTime != 0) {
                HashMap<String, String> params = new HashMap<>();
                params.put("ext2", "fail");
                params.put("ext3", "errMsg:" + "net error");
                params.put("seg_time", "" + (System.currentTimeMillis() - ((SoundTabFragment) getParentFragment()).startTime));
                ((SoundTabFragment) getParentFragment()).startTime = 0;
                EventLogger.logEvent(getContext(), "ve_video_soundEffect_show", params);
            }
            return;
        }

        // A category without an id has nothing to fetch, so only the loading dialog is dismissed.
        if (category.id != null && !category.id.isEmpty()) {
            ApiRequest.getCategoryMaterialsPaged(category.id, offset, PAGE_SIZE, new SoundListCallback(this));
        } else {
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        }


    }

    final void showSounds(List<BaseAudioBean.AudioBean> beans) {
        // An empty page after the first one means no more results: offset steps back one page so
        // the next request repeats the same start, e.g. 20 back to 0. An empty first page leaves
        // the list as it was.
        if (beans == null || beans.size() == 0) {
            if (offset != 0) {
                //加载更多无数据
                offset -= PAGE_SIZE;
                ToastUtils.showToast(AssetUtils.getString(R.string.no_more2));
            }
            return;
        }

        // A new adapter and listener are built on each result rather than updating the old
        // adapter, so any earlier selection is dropped.
        adapter = new SoundAdapter(getContext());
        adapter.setOnItemClickListener(new SoundItemListener(this));
        if (items != null) {
            items.clear();
        }
        items = buildItems(beans);
        adapter.setItems(items);
        soundList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private List<SoundEffectItem> buildItems(List<BaseAudioBean.AudioBean> beans) {
        List<SoundEffectItem> items = new ArrayList<>();
        for (BaseAudioBean.AudioBean bean : beans) {
            items.add(new SoundEffectItem(false, bean));
        }
        return items;
    }

    /**
     * Proceeds only when MusicManager maps the bean to a path that exists on disk. The preview
     * player is released before the clip is built, and MusicManager's current bean is set for
     * buildSoundBean and cleared afterwards, whether or not a clip was built.
     */
    final void addToTimeline(BaseAudioBean.AudioBean bean) {

        String path = MusicManager.getInstance().getFilePath(getContext(), bean);
        if (path == null || path.isEmpty()) {
            return;
        }
        if (!new File(path).exists()) {
            return;
        }
        MediaPlayerHelper.getInstance().release();

        long offset = EditFragment.getPosition();

        MusicManager.getInstance().setAudioBean(bean);
        BaseAudioBean audioBean = MusicManager.getInstance().buildSoundBean(getContext(), offset, bean.vip);
        if (audioBean != null) {
            // A clip that would run past the end of the video is cut to end 40 before the video's
            // duration, e.g. start 9000 and length 3000 in a 10000-long video give an end of 9960.
            if (audioBean.getStartTime() + audioBean.getDuration() > PlayerLayoutControler.getInstance().getDuration()) {
                audioBean.setEndTime(PlayerLayoutControler.getInstance().getDuration() - 40);
            }
            // Playback is stopped and a seek to the clip's start is requested before the clip is
            // added.
            PlayerLayoutControler.getInstance().stop();

            PlayerLayoutControler.getInstance().needSeek(audioBean.getStartTime());
            StickerAudioManager.getInstance().addAudio(audioBean);

            HashMap<String, String> params = new HashMap<>();
            params.put("action", bean.categoryid);
            params.put("attr", bean.title);
            EventLogger.logEvent(getContext(), "ve_video_soundEffect_add", params);
        }
        MusicManager.getInstance().clear();
        // The parent's callback closes the picker; resetPlayer then schedules the list refresh and
        // drops the current download.
        if (getParentFragment() != null && getParentFragment() instanceof SoundTabFragment) {
            if (((SoundTabFragment) getParentFragment()).callback != null) {
                ((SoundTabFragment) getParentFragment()).callback.onBackPressed();
            }
        }
        resetPlayer();
    }

    final void playSound(BaseAudioBean.AudioBean audioBean) {
        // Plays the bean's local file in a loop; the adapter refresh rebinds rows so the selected
        // row can start its playing animation.
        MediaPlayerHelper.getInstance().initPlayer()
                .setCallback(new SoundPlayerListener(this))
                .setLooping(true)
                .play(MusicManager.getInstance().getFilePath(getContext(), audioBean));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    final void stopPlayback() {
        // The player is released only while it is playing; a player that is not playing is left as
        // it is.
        if (MediaPlayerHelper.getInstance().isPlaying()) {
            MediaPlayerHelper.getInstance().release();
        }
    }

    /**
     * Clears currentAudio, refreshes the list 200 ms later through RefreshListRunnable, calls
     * resumeDownload on any downloader and then drops it, so a later cancel tap finds no
     * downloader.
     */
    public void resetPlayer() {
        try {
            handler.postDelayed(new RefreshListRunnable(this), 200);
            currentAudio = null;
            if (downloader != null) {
                downloader.resumeDownload();
            }
            downloader = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sound_child, container, false);
    }

    /**
     * Delivered on the main thread, and only while the fragment is registered, between onResume
     * and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.AudioBeanEvent event) {
        if (event != null) {
            addToTimeline(event.audio);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        showErrorLayout();
    }

    public SoundChildFragment setCategory(BaseAudioBean.CategoryBean category) {
        this.category = category;
        return this;
    }

    /**
     * The sound the helper classes treat as current; resetPlayer sets it back to null.
     */
    BaseAudioBean.AudioBean currentAudio;

    final void downloadAudio(BaseAudioBean.AudioBean bean) {
        // The timer starts before any check, so a null-bean failure logs a seg_time near zero.
        downloadStartTime = System.currentTimeMillis();
        if (bean == null) {

            HashMap<String, String> params = new HashMap<>();
            params.put("ext2", "fail");
            params.put("action", "");
            params.put("attr", "");
            params.put("seg_time", "" + (System.currentTimeMillis() - downloadStartTime));
            EventLogger.logEvent(getContext(), "ve_video_soundEffect_download", params);
            return;
        }
        // Offline: ToastHelper.runIfAlive is given the context, and a failed download event is
        // logged with the bean's category and title.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastHelper.runIfAlive(getContext());

            HashMap<String, String> params = new HashMap<>();
            params.put("ext2", "fail");
            params.put("ext3", "errMsg:" + "net error");
            params.put("action", bean.categoryid);
            params.put("attr", bean.title);
            params.put("seg_time", "" + (System.currentTimeMillis() - downloadStartTime));
            EventLogger.logEvent(getContext(), "ve_video_soundEffect_download", params);
            return;
        }
        String downloadDir = MusicManager.getInstance().getMusicDir(getContext());
        // The file name comes from the bean title, e.g. the title Rain gives the music directory
        // string followed by Rain.mp3.
        String targetPath = downloadDir + bean.title + ".mp3";
        // A title that moves the target out of the music directory, such as one with a path
        // separator or a .. segment, fails this check, and the download is logged as failed
        // without starting.
        if (!isDirectChild(downloadDir, targetPath)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("ext2", "fail");
            params.put("action", bean.categoryid);
            params.put("attr", bean.title);
            params.put("seg_time", "" + (System.currentTimeMillis() - downloadStartTime));
            EventLogger.logEvent(getContext(), "ve_video_soundEffect_download", params);
            return;
        }
        // Cancelling the dialog stops preview playback and runs resetPlayer, but only when a
        // downloader exists.
        ProgressDialogHelper.getInstance().showCancelableDialog(getActivity(), dialog -> {
            if (downloader != null) {
                downloader.resumeDownload();
                stopPlayback();
                resetPlayer();
            }
        });

        // The downloader is kept in a field so the cancel handler and resetPlayer can reach it;
        // SoundDownloadCallback receives the result for this bean.
        downloader = new FileDownloadHelper();
        downloader.download(getActivity(), bean.url, targetPath, false, new SoundDownloadCallback(this, bean));
    }

    /**
     * Canonicalises a probe file name inside dir and the target path, then compares their parent
     * directories. For dir /m/ and title a/b the target's parent is /m/a, not /m, so the result is
     * false; a canonicalisation error also gives false.
     */
    private static boolean isDirectChild(String dir, String path) {
        try {
            File expectedParent = new File(dir + "a.mp3").getCanonicalFile().getParentFile();
            File actualParent = new File(path).getCanonicalFile().getParentFile();
            return expectedParent != null && expectedParent.equals(actualParent);
        } catch (IOException e) {
            return false;
        }
    }
}
