/*
 * Shows one music category as a paged list: the "recently" category is read from a local SQLite
 * table, and every other category comes from the in-memory music cache or from paged network
 * requests. Callers configure it through the chained setters before it is shown, and the list is
 * filled in onViewCreated and again whenever the page becomes visible. Each load cancels the
 * previous callback, so late results from an old request are dropped. Item callbacks go through
 * MusicPreviewListener, and a long press on a recent item opens a shared confirm dialog whose
 * buttons delete the row and reload the list.
 */
package com.media.editor.material.audio.music_new;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

public class MusicNetworkFragment extends BaseContextFragment {

    /**
     * Number of songs requested per network page.
     */
    private static final int PAGE_SIZE = 20;
    private SQLiteDatabase database;
    /**
     * Callbacks for the current recent-records load and network load; they are kept so the next
     * load can cancel them.
     */
    private HttpCallback recentCallback;
    private HttpCallback loadCallback;
    ConfirmDialog deleteDialog;
    /**
     * Passed to the adapter's setCutDuration when the view is created; it stays -1 until
     * setSelectedId is called.
     */
    private long selectedId = -1L;
    SmartRefreshLayout refreshLayout;
    LinearLayout emptyLayout;
    LinearLayout recentEmptyLayout;
    private TextView retryButton;
    RecyclerView recyclerView;
    public MusicAdapter musicAdapter;
    boolean searchMode;
    MusicSelectListener selectListener;
    private RecordDbHelper dbHelper;
    String category;
    private String baseUrl;
    /**
     * Page number for network loads; it is reset to 1 before a fresh category load.
     */
    int pageIndex = 1;
    MusicAdapter.PlayListener itemListener = new MusicPreviewListener(this);
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads the recent records synchronously, then feeds the JSON text through a fresh
     * RecentLoadCallback as if it were a server reply; any exception is reported as failure code
     * -1, which posts HideEmptyTask. The old callback is canceled first so its pending main-thread
     * tasks are skipped.
     */
    private void loadRecentRecords() {
        if (recentCallback != null) {
            recentCallback.cancel();
        }
        recentCallback = new RecentLoadCallback(this);
        try {
            String json = queryRecordsJson();
            recentCallback.onResponse(json);
        } catch (Exception e) {
            recentCallback.onFailure(-1, "");
            e.printStackTrace();
        }
    }

    private void openDatabase() {
        // The helper is created once and reused, but getWritableDatabase is called on every open.
        if (dbHelper == null) {
            dbHelper = new RecordDbHelper(getContext());
        }
        database = dbHelper.getWritableDatabase();
    }

    private void refreshRecords() {
        if (musicAdapter != null) {
            musicAdapter.clearMusicList();
        }
        loadRecentRecords();
    }

    /**
     * Builds a JSON array from the stored json column, newest row first and at most 99 rows
     * (offset 0, count 99): rows with ids 5 and 7 give "[json7,json5]". Values are joined as raw
     * text, so each stored value must be a complete JSON value for the result to parse. It returns
     * "{}" instead of an array when the database is not open or the table is empty.
     */
    private String queryRecordsJson() {
        if (database == null) return "{}";
        String resultJson = "{}";
        Cursor cursor = database.rawQuery("select * from " + RecordDbHelper.TABLE_NAME + " order by id desc limit ?,? ", new String[]{"0", "99"});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String json = "[";
            for (int n = 0; n < cursor.getCount(); n++) {
                String value = cursor.getString(cursor.getColumnIndex("json"));
                if (n == 0) {
                    json += value;
                } else {
                    json += ("," + value);
                }
                cursor.moveToNext();
            }
            json += "]";
            resultJson = json;
        }
        if (cursor != null) {
            cursor.close();
        }
        return resultJson;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_network, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the progress dialog before the first load; the cached-list path below hides it
        // once the list is filled.
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        refreshLayout = view.findViewById(R.id.refreshLayout_view);
        recyclerView = view.findViewById(R.id.music_net_ry);
        emptyLayout = view.findViewById(R.id.music_none);
        recentEmptyLayout = view.findViewById(R.id.music_recently_none);
        retryButton = view.findViewById(R.id.tv_retry_action);
        openDatabase();
        // Pull-to-refresh is off, so only load-more at the bottom asks for further pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new PageRefreshListener(this));
        musicAdapter = new MusicAdapter(getContext());
        musicAdapter.setCutDuration(selectedId);
        recyclerView.setAdapter(musicAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnScrollListener(new ScrollVisibilityListener(this));
        musicAdapter.setListener(itemListener);
        retryButton.setOnClickListener(new CategoryClickListener(this));
        // category must be set before the view is created, or this equals call throws.
        if (category.equals("recently")) {
            if (musicAdapter != null) {
                musicAdapter.clearMusicList();
            }
            openDatabase();
            loadRecentRecords();
        } else {
            // Keeps whatever the adapter already holds instead of reloading it.
            if (musicAdapter != null && musicAdapter.getMusicList() != null && musicAdapter.getMusicList().size() != 0) {
                return;
            }
            List<MusicSingleBean> list = MusicCache.getInstance().getMusics(category);
            if(list != null) {
                // When the cache marks the category as fully loaded, a blank MusicSingleBean is
                // added as a trailing entry and load-more is turned off; the title check skips the
                // add when the last entry is already blank, so repeated fills do not stack blanks.
                if(MusicCache.getInstance().isLoaded(category)) {
                    if(list.size() > 0 && !TextUtils.isEmpty(list.get(list.size() - 1).getTitle())) {
                        list.add(new MusicSingleBean());
                    }
                    refreshLayout.setEnableLoadMore(false);
                }
                musicAdapter.notifyDataSetChanged();
                refreshLayout.setVisibility(View.VISIBLE);
                musicAdapter.appendMusicList(list, false);
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
            } else {
                // Nothing is cached yet, so loading starts from the first page.
                pageIndex = 1;
                loadPage(pageIndex, category);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if(category == null || category.isEmpty()) {
                    refreshLayout.setVisibility(View.GONE);
                    return;
                }
                if(category.equals("recently")) {
                    if (musicAdapter != null) {
                        musicAdapter.clearMusicList();
                    }
                    openDatabase();
                    loadRecentRecords();
                } else {
                    if (musicAdapter != null && musicAdapter.getMusicList() != null && musicAdapter.getMusicList().size() != 0) {
                        return;
                    }
                    List<MusicSingleBean> list = MusicCache.getInstance().getMusics(category);
                    if(list != null) {
                        if(MusicCache.getInstance().isLoaded(category)) {
                            if(list.size() > 0 && !TextUtils.isEmpty(list.get(list.size() - 1).getTitle())) {
                                list.add(new MusicSingleBean());
                            }
                            refreshLayout.setEnableLoadMore(false);
                        }
                        musicAdapter.notifyDataSetChanged();
                        refreshLayout.setVisibility(View.VISIBLE);
                        musicAdapter.appendMusicList(list, false);
                        ProgressDialogHelper.getInstance().hideDialogInChildThread();
                    } else {
                        pageIndex = 1;
                        loadPage(pageIndex, category);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // lets the item listener open the private delete dialog
    static void openDeleteDialog(MusicNetworkFragment fragment, String id) {
        fragment.showDeleteDialog(id);
    }

    /**
     * Requests one page of the given category. Offline, it shows the empty layout, hides the list
     * and the recent-empty layout, shows a toast and logs the show event with seg_time set to
     * fail, and sends no request. Online, it cancels the previous request and creates a new
     * SongListCallback holding the same params map; without a base URL it hides the progress
     * dialog and stops before sending.
     */
    final void loadPage(int page, String category) {
        HashMap params = new HashMap();
        if (!Tools.isNetworkAvailable(getContext())) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            recentEmptyLayout.setVisibility(View.GONE);
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            ToastUtils.showToast(AssetUtils.getString(R.string.maybe_net_disconnect));
            params.put("seg_time", "fail");
            EventLogger.logEvent(getContext(), "ve_video_cloudMusic_show", params);
        } else {
            if (loadCallback != null) {
                loadCallback.cancel();
            }
            ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
            loadCallback = new SongListCallback(this, params);
            if (this.baseUrl == null || this.baseUrl.isEmpty()) {
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
                return;
            }
            ApiRequest.getMusicList(this.baseUrl, category, page, PAGE_SIZE, loadCallback);
        }
    }

    private void showDeleteDialog(final String id) {
        // The dialog is built once and reused; its buttons are rebound on every call, so
        // confirming deletes the id of the item that was long-pressed last.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(getActivity())
                    .setContent(AssetUtils.getString(R.string.prompt))
                    .setContentText(AssetUtils.getString(R.string.delete_record_hint));
        }
        deleteDialog.setSureButton(new DeleteClickListener(this, id), AssetUtils.getString(R.string.confirm), "#0079FF")
                .setCancelButton(new CancelClickListener(this), AssetUtils.getString(R.string.cancel), "");
        deleteDialog.show();
    }


    /**
     * Chained setters that configure the fragment before it is shown; each one returns this.
     */
    public MusicNetworkFragment setCategory(String category) {
        this.category = category;
        return this;
    }

    public MusicNetworkFragment setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public MusicNetworkFragment setSelectedId(long selectedId) {
        this.selectedId = selectedId;
        return this;
    }

    public MusicNetworkFragment setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        return this;
    }

    public MusicNetworkFragment setSelectListener(MusicSelectListener listener) {
        this.selectListener = listener;
        return this;
    }

    /**
     * Deletes every row whose id_j equals id, opening the database first if needed, then clears
     * the adapter and reloads the recent list from the table.
     */
    public void deleteRecord(String id) {
        if (database == null) {
            openDatabase();
        }
        if (database != null) {
            database.delete(RecordDbHelper.TABLE_NAME, "id_j=?", new String[]{id});
        }
        refreshRecords();
    }
}
