/*
 * Runs a music search screen that either filters locally scanned audio or queries the music API
 * page by page. After the view is created, initView binds the widgets and enables load-more only
 * for online search, then setupViews opens the record database and wires up the adapter and
 * listeners. Taps, scrolls, text changes and player events go to separate listener objects, each
 * holding this fragment and using its package-private members. The helpers here download a missing
 * song to the music directory as its id plus ".mp3", preview it with one MediaPlayer, and save the
 * bean's JSON in the record table.
 */
package com.media.editor.material.audio.music_new;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Tools;
import com.badlogic.utils.Logger2;
import com.engine.logger.FileUriHelper;
import com.media.editor.R;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.http.HttpCallback;
import com.media.editor.scan.ScanAudioHelper;
import com.media.editor.util.FileUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicSearchFragment extends Fragment implements DialogInterface.OnKeyListener, View.OnClickListener {
    public static final String TAG = "Fragment_Music_Search_D";
    /**
     * The request still in flight, kept so that the next search can cancel it.
     */
    private HttpCallback searchRequest;
    private RecyclerView recyclerView;
    private LinearLayout searchBar;
    EditText searchEdit;
    /**
     * Starts at 1; search itself takes the page as an argument.
     */
    int page = 1;
    SmartRefreshLayout refreshLayout;
    String keyword;
    private TextView cancelButton;
    TextView noResultText;
    MusicSingleBean currentMusic;
    private FileDownloadHelper downloader;
    MusicAdapter adapter;
    private RecordDbHelper dbHelper;
    private SQLiteDatabase database;
    MediaPlayer player;
    com.media.editor.util.ConfirmDialog expiredDialog;
    boolean isLocal;
    /**
     * Default -1; setupViews passes it to adapter.setCutDuration, so setSelectedId must be called
     * before the view is created.
     */
    long selectedId = -1;
    MusicSingleBean pendingMusic;
    MusicSelectFragment panel;
    /**
     * Bound to the main looper, so tasks posted here run on the UI thread whichever thread posts
     * them.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    MusicPlayListener musicListener;
    SimpleCallback resultListener;
    PlayerCallback playbackController;
    /**
     * These listener objects are built when the fragment is constructed and each keeps a reference
     * to it, so the fields are never null.
     */
    MusicAdapter.PlayListener itemListener = new MusicItemClickListener(this);
    PlayerControl playbackListener = new PlayerControlListener(this);
    MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);
    MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);
    MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);
    /**
     * Subtracted from the current time to give the seg_time value of the failed-download event.
     */
    long downloadStartTime;

    /**
     * Must run after initView, because every widget used here is bound there. The hint text
     * depends on isLocal.
     */
    private void setupViews() {
        initDatabase();
        cancelButton.setOnClickListener(this);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new SearchActionListener(this));
        adapter = new MusicAdapter(getContext());
        adapter.setCutDuration(selectedId);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.setListener(itemListener);
        recyclerView.setOnScrollListener(new ListScrollListener(this));
        String hint = com.media.editor.util.AssetUtils.getString(isLocal ? R.string.search_local_music : R.string.search_music);
        searchEdit.setHint(hint);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    private void initDatabase() {
        // getWritableDatabase opens the database, creating it if needed. The handle stays open
        // until releaseDatabase.
        dbHelper = new RecordDbHelper(getContext());
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Nulls both references after closing them, so saveRecord and deleteRecord will reopen the
     * database the next time they run.
     */
    final void releaseDatabase() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        if (database != null) {
            database.close();
            database = null;
        }
    }

    final void showExpiredDialog() {
        // Builds a new dialog on every call and keeps it in expiredDialog. Its cancel button runs
        // RetryClickListener.
        expiredDialog = new com.media.editor.util.ConfirmDialog(getActivity())
                .setContent(com.media.editor.util.AssetUtils.getString(R.string.copyright_song_expired))
                .setCancelButton(new RetryClickListener(this), com.media.editor.util.AssetUtils.getString(R.string.ensure), "")
                .hideButtons();
        expiredDialog.show();
    }

    /**
     * MediaPlayer.pause throws IllegalStateException in some states. Catching it keeps teardown
     * from crashing, and player is still released.
     */
    final void releasePlayer() {
        try {
            if (player != null) {
                player.pause();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Reaching here with a player still set means pause or release threw, so release is
            // tried once more before the reference is dropped.
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    private void initView(@NonNull View view) {
        searchEdit = view.findViewById(R.id.search_edit);
        cancelButton = view.findViewById(R.id.cancel_btn);
        refreshLayout = view.findViewById(R.id.refreshLayout_view);
        recyclerView = view.findViewById(R.id.music_search_ry);
        noResultText = view.findViewById(R.id.none_result_tv);
        // Pull-to-refresh is always off. Only online search loads more pages, because local
        // filtering returns all matches at once.
        refreshLayout.setEnableRefresh(false);
        if (!isLocal) {
            refreshLayout.setOnLoadMoreListener(new RefreshListener(this));
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        searchBar = view.findViewById(R.id.search_bar);
        ((RelativeLayout.LayoutParams)searchBar.getLayoutParams()).topMargin = com.media.editor.util.ScreenUtils.getStatusBarHeight(getContext());
    }

    /**
     * Does nothing without a file path. Any previous player is released first, so at most one
     * instance exists. prepare() blocks the calling thread, and an IOException stops the preview.
     */
    final void startPlay() {
        if (currentMusic == null || TextUtils.isEmpty(currentMusic.getFilePath())) {
            return;
        }
        // Same teardown as releasePlayer, done inline before a fresh instance is created.
        try {
            if (player != null) {
                player.pause();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (player != null) {
                player.release();
                player = null;
            }
        }
        player = new MediaPlayer();
        // The shared listeners are attached before the data source is set, so completion and error
        // events from this file reach them.
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnErrorListener(errorListener);
        try {
            // The file path is turned into a content Uri by FileUriHelper before it is handed to
            // the player.
            Uri uri = FileUriHelper.getUriForFile(getContext(), new File(currentMusic.getFilePath()));
            player.setDataSource(getContext(), uri);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be opened or prepared resets the current item as if playback had
            // stopped.
            stopCurrentPlay();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the dialog's default handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Always hides the keyboard; playback is stopped and the detail closed only when a panel
        // was set.
        if (v == cancelButton) {
            Tools.hideKeyboard(searchEdit);
            if (panel != null) {
                stopCurrentPlay();
                panel.closeDetail();
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Logger2.d(TAG, "enter:" + enter);
        if (enter) {
            // Keyboard focus is requested 200 ms after the enter animation starts, through the
            // main handler; exit animations post nothing.
            mainHandler.postDelayed(new FocusKeyboardTask(this), 200);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_search_dialog, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the preview and collapses the open item.
        stopCurrentPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setupViews();
    }

    /**
     * Marks the current bean and the adapter's playing bean as paused, tells the controller,
     * collapses the item without animation, and clears both references. Any exception is printed
     * and swallowed, and openedPosition is reset to -1 in every case, so rebinding shows no item
     * expanded.
     */
    public void stopCurrentPlay() {
        try {
            if (currentMusic != null) {
                currentMusic.state = PlayState.pause;
                if (playbackController != null && playbackListener != null) {
                    playbackController.onPause(playbackListener);
                }
                com.media.editor.material.audio.music_new.a.MusicItemAnim.hideItem(currentMusic.mainViewHolder, currentMusic.mainViewHolder.getItemView(), false, isLocal);
                currentMusic = null;
                if (adapter != null && adapter.playingBean != null) {
                    adapter.playingBean.state = PlayState.pause;
                    adapter.playingBean = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.media.editor.material.audio.music_new.a.MusicItemAnim.openedPosition = -1;
    }

    final void searchLocal(String keyword) {
        // Any preview is stopped first, because the list is cleared and refilled below.
        stopCurrentPlay();
        List<MusicSingleBean> data = ScanAudioHelper.getInstance().filterMusic(keyword);
        if (adapter != null) {
            adapter.clearMusicList();
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        // An empty MusicSingleBean is appended after every result set, so the list gets at least
        // one entry even when nothing matches or the filter returns null.
        data.add(new MusicSingleBean());
        if (adapter != null) {
            adapter.appendMusicList(data, true);
        }
    }

    /**
     * The setters return this for chaining. isLocal is read in initView and setupViews, so it must
     * be set before the view is created.
     */
    public MusicSearchFragment setLocal(boolean isLocal) {
        this.isLocal = isLocal;
        return this;
    }

    public MusicSearchFragment setSelectedId(long id) {
        this.selectedId = id;
        return this;
    }

    final void saveRecord(MusicSingleBean musicSingleBean) {
        if (musicSingleBean == null) return;
        // Beans with null or empty JSON are not stored at all.
        if (musicSingleBean.getJson_self() == null || musicSingleBean.getJson_self().equals("")) return;
        if (database == null) {
            // Reopens the database if releaseDatabase closed it.
            initDatabase();
        }
        Cursor cursor = database.rawQuery("select * from record where id_j=?", new String[]{musicSingleBean.getId()});
        // An existing row with the same id_j is deleted before the insert, so saving a bean again
        // replaces its row rather than adding a second one.
        if (cursor != null && cursor.getCount() > 0) {
            deleteRecord(musicSingleBean.getId());
        }
        if (cursor != null) {
            cursor.close();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_j", musicSingleBean.getId());
        contentValues.put("json", musicSingleBean.getJson_self());
        database.insert("record", null, contentValues);
    }

    private void deleteRecord(String id) {
        if (database == null) {
            initDatabase();
        }
        if (database != null) {
            database.delete("record", "id_j=?", new String[]{id});
        }
    }

    final void downloadMusic(MusicSingleBean bean) {
        HashMap map = new HashMap<>();
        if (downloader == null) {
            downloader = new FileDownloadHelper();
        }
        if (bean == null) {
            // A null bean is only logged as a failed download, with the elapsed time since
            // downloadStartTime; no request is made.
            map.put("ext2", "fail");
            map.put("attr", "");
            map.put("seg_time", "" + (System.currentTimeMillis() - downloadStartTime));
            com.media.editor.util.EventLogger.logEvent(getContext(), "ve_video_cloudMusic_download", map);
            return;
        }
        // The target is the music directory plus the bean id plus ".mp3", the same path
        // isDownloaded checks, so a finished download is found there later.
        String path = com.media.editor.material.audio.music.MusicManager.getInstance().getMusicDir(getActivity()) + bean.getId() + ".mp3";
        downloader.download(getActivity(), bean.getUrl(), path, false, new DownloadProgressListener(this, map, bean, path));
    }

    public MusicSearchFragment setMusicListener(MusicPlayListener listener) {
        this.musicListener = listener;
        return this;
    }

    public MusicSearchFragment setPlaybackController(PlayerCallback controller) {
        this.playbackController = controller;
        return this;
    }

    public MusicSearchFragment setResultListener(SimpleCallback listener) {
        this.resultListener = listener;
        return this;
    }

    public MusicSearchFragment setPanel(MusicSelectFragment panel) {
        this.panel = panel;
        return this;
    }

    /**
     * A playing bean makes the controller toggle the player with autoHide; any other state pauses
     * it. With no controller nothing happens.
     */
    void updatePlayState(MusicSingleBean bean, boolean autoHide) {
        if (bean == null) {
            return;
        }
        if (playbackController != null) {
            if (bean.state == PlayState.playing) {
                playbackController.onPlayerToggled(autoHide, playbackListener);
            } else {
                playbackController.onPause(playbackListener);
            }
        }
    }

    boolean isDownloaded(MusicSingleBean bean) {
        if (bean == null) {
            return false;
        }
        String path = com.media.editor.material.audio.music.MusicManager.getInstance().getMusicDir(getContext());
        // When found, the file path is also written onto the bean, so a true result leaves the
        // bean ready for startPlay.
        if (FileUtil.isFileExist(path + bean.getId() + ".mp3")) {
            bean.setFilePath(path + bean.getId() + ".mp3");
            return true;
        }
        return false;
    }

    void search(String keyword, int page) {
        // The network check is skipped when the fragment has no context.
        if (getContext() != null && !Tools.isNetworkAvailable(getContext())){
            com.media.editor.util.ToastUtils.showToast(com.media.editor.util.AssetUtils.getString(R.string.maybe_net_disconnect));
            return;
        }
        if (keyword == null || keyword.equals("")) {
            com.media.editor.util.ToastUtils.showToast(com.media.editor.util.AssetUtils.getString(R.string.input_search_keyword));
            return;
        }
        // 取消上一次的搜索请求
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        // The new callback is stored first so that it can be cancelled by the next search. Each
        // request asks for 20 results on the given page.
        searchRequest = new PageResponseCallback(this, page);
        com.media.editor.http.ApiRequest.searchMusic(keyword, page, 20, searchRequest);
    }
}
