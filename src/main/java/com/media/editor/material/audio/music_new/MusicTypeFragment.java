/*
 * Shows music categories and previews the songs a user picks. In recent mode it builds one fixed
 * "recently" category with one MusicNetworkFragment page in a ViewPager. Otherwise it shows cached
 * categories in a list and requests fresh ones from the server, or shows a no-network layout when
 * offline. currentBean is the song being previewed: startPlay replaces the MediaPlayer to play its
 * file, and stopPlaying resets its state along with the open page's playing item. Songs are
 * downloaded as id.mp3 under the music directory, and chosen songs are written to the SQLite
 * "record" table keyed by id_j. The chained setters and asRecent must run before onViewCreated,
 * because refreshContent and setupPager read their values there.
 */
package com.media.editor.material.audio.music_new;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Tools;
import com.engine.logger.FileUriHelper;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.material.audio.music_new.a.MusicItemAnim;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.widget.LoadingDialog;

import common.event.EventBusHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicTypeFragment extends BaseContextFragment implements View.OnClickListener, DialogInterface.OnCancelListener {
    RecyclerView musicTypeRecycler;
    private RelativeLayout tabLayout;
    private RelativeLayout oldLayout;
    private FrameLayout childFrame;
    private ImageView searchImage;
    ViewPager musicViewPager;
    boolean childShown;
    private HttpCallback netRequest;
    MusicTypePagerAdapter pagerAdapter;
    LinearLayout netNoneLayout;
    /**
     * Song being previewed. startPlay plays its file path, and stopPlaying pauses it and sets this
     * back to null.
     */
    MusicSingleBean currentBean;
    ConfirmDialog copyrightDialog;
    LoadingDialog loadingDialog;
    MediaPlayer mediaPlayer;

    boolean inSplit;
    SimpleCallback itemListener;
    List<MusicTypeBean> musicTypes;
    boolean flag = true;
    private SQLiteDatabase database;
    private RecyclerView newMusicRecycler;
    MusicTypeAdapter typeAdapter;
    NewMusicAdapter newMusicAdapter;
    MusicSingleBean selectedBean;
    MusicPlayListener typeListener;
    PlayerCallback playListener;
    long downloadStartTime;
    MusicNetworkFragment childFragment;
    private TextView retryText;
    private boolean recentMode;
    private RecordDbHelper dbHelper;
    private FileDownloadHelper downloadHelper;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays -1 unless setSplitTime is called. Each pager page receives it as its selected id, and
     * onClick reports "split" only when it is above zero.
     */
    long splitTime = -1;
    /**
     * Index of the pager page whose adapter stopPlaying resets; values outside the page list are
     * ignored there.
     */
    int currentPosition = 0;
    PlayerControl playerCallback;
    HashMap<String, MusicNetworkFragment> typeFragments = new HashMap<>();
    private ToggleCallback searchListener;
    /**
     * One shared listener object, given to every page that setupPager creates.
     */
    MusicSelectListener itemCallback = new MusicItemListener(this);
    public long loadStartTime;


    MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
    MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

    MediaPlayer.OnErrorListener errorListener = new PlayErrorListener(this);

    final void refreshContent() {
        if (recentMode) {
            // Recent mode uses a single category with id "recently", so the pager gets exactly one
            // page and the tab row is hidden.
            musicTypes = new ArrayList();
            MusicTypeBean singleBean = new MusicTypeBean();
            singleBean.setTitle(AssetUtils.getString(R.string.recent));
            singleBean.setId("recently");
            musicTypes.add(singleBean);
            typeAdapter.setTypes(musicTypes);
            typeAdapter.notifyDataSetChanged();
            setupPager();
            tabLayout.setVisibility(View.GONE);
            ProgressDialogHelper.getInstance().dismissDialog();
            oldLayout.setVisibility(View.VISIBLE);
            newMusicRecycler.setVisibility(View.GONE);
        } else {
            // Cached categories are shown at once and the progress dialog is dismissed, but the
            // request below still runs in this branch.
            List<MusicTypeBean> musicTypeBeans_ = MusicCache.getInstance().getTypes();
            if (musicTypeBeans_ != null && musicTypeBeans_.size() > 0) {
                newMusicAdapter.setMusicTypes(musicTypeBeans_);
                ProgressDialogHelper.getInstance().dismissDialog();
            }
            oldLayout.setVisibility(View.GONE);
            newMusicRecycler.setVisibility(View.VISIBLE);
            loadStartTime = System.currentTimeMillis();
            HashMap<String, String> mp = new HashMap<>();
            // When offline, both list layouts are hidden and the show event is logged with
            // seg_time "fail". The method returns before any request is sent.
            if (!Tools.isNetworkAvailable(getContext())) {
                netNoneLayout.setVisibility(View.VISIBLE);
                musicViewPager.setVisibility(View.GONE);
                musicTypeRecycler.setVisibility(View.GONE);
                newMusicRecycler.setVisibility(View.GONE);
                ToastUtils.showToast(AssetUtils.getString(R.string.maybe_net_disconnect));
                ProgressDialogHelper.getInstance().dismissDialog();
                mp.put("seg_time", "fail");
                EventLogger.logEvent(getContext(), "ve_video_cloudMusic_show", mp);
                return;
            }

            // The earlier callback is cancelled before it is replaced, because after the
            // reassignment the fragment no longer holds a reference through which to cancel it.
            if (netRequest != null) {
                netRequest.cancel();
            }
            netRequest = new MusicListCallback(this, mp);
            ApiRequest.getMusicCategories(netRequest);
        }

    }

    private void setupRecyclers() {
        // The database is opened before the tab row and pager listeners are wired.
        initDatabase();

        typeAdapter = new MusicTypeAdapter();
        typeAdapter.setClickListener(new MusicTypeTabClickListener(this));
        musicTypeRecycler.setAdapter(typeAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        musicTypeRecycler.setLayoutManager(layoutManager);
        musicViewPager.addOnPageChangeListener(new MusicTypePageListener(this));
        searchImage.setOnClickListener(this);
    }


    /**
     * 数据库方法
     */
    private void initDatabase() {
        // Closing first means a repeated call does not leave the previous helper and database
        // handle open.
        closeDatabase();
        dbHelper = new RecordDbHelper(getContext());
        database = dbHelper.getWritableDatabase();
    }


    private void setupPager() {
        // Without a host, getChildFragmentManager cannot be used, so no adapter is built. The
        // method then returns early only when no adapter exists from an earlier call.
        if (getHost() != null) {
            // The page count is fixed here at the number of categories, and it must match the
            // fragments added below because getItem looks them up by position.
            pagerAdapter = new MusicTypePagerAdapter(getChildFragmentManager(), musicTypes.size());
        }
        if (pagerAdapter == null) return;
        for (MusicTypeBean musicTypeBean : musicTypes) {

            // Each page receives splitTime as its selected id, the category id and data url, the
            // shared itemCallback, and inSplit as its search mode.
            MusicNetworkFragment networkFragment = new MusicNetworkFragment()
                    .setSelectedId(splitTime)
                    .setCategory(musicTypeBean.getId())
                    .setBaseUrl(musicTypeBean.getDataurl())
                    .setSelectListener(itemCallback)
                    .setSearchMode(inSplit);

            pagerAdapter.addFragment(networkFragment);
        }
        musicViewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so the ViewPager keeps every page alive
        // instead of recreating pages while the user swipes.
        musicViewPager.setOffscreenPageLimit(musicTypes.size());
        musicViewPager.setCurrentItem(0);
    }

    final void showChildFragment() {
        if (getHost() == null) {
            return;
        }
        childFrame.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.child_frame, childFragment);
        // The commit runs immediately and is allowed after state has been saved, so childShown is
        // accurate as soon as this method returns.
        fragmentTransaction.commitNowAllowingStateLoss();
        childShown = true;
    }


    final void hideChildFragment() {
        // Only the frame is hidden; the child fragment stays in place.
        childFrame.setVisibility(View.GONE);
        childShown = false;
    }

    final void releasePlayer() {
        // If pause or release throws, mediaPlayer is still non-null, so the finally block releases
        // it and clears the field.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

    }
    private void initView(View view) {
        musicTypeRecycler = view.findViewById(R.id.music_type_recycler);
        tabLayout = view.findViewById(R.id.tab_rl);
        oldLayout = view.findViewById(R.id.old_layout);
        childFrame = view.findViewById(R.id.child_frame);
        newMusicRecycler = view.findViewById(R.id.new_music_recycler);
        newMusicAdapter = new NewMusicAdapter(getContext())
                .setListener(new NewMusicClickListener(this));
        newMusicRecycler.setAdapter(newMusicAdapter);
        newMusicRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        searchImage = view.findViewById(R.id.search_img);
        musicViewPager = view.findViewById(R.id.music_viewpager);
        netNoneLayout = view.findViewById(R.id.net_none);
        retryText = view.findViewById(R.id.tv_retry_action);
        retryText.setOnClickListener(new PermissionRequestClickListener(this));
    }



    /**
     * 释放原有播放器，重新开始播放新歌曲
     */
    final void startPlay() {
        // Nothing happens without a current song that has a non-empty file path. In that case an
        // existing player is left as it is.
        if (currentBean != null && !TextUtils.isEmpty(currentBean.getFilePath())) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
            // A fresh player is built for every song, and the fragment's completion, prepared and
            // error listeners are attached before the data source is set.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnErrorListener(errorListener);
            try {
                // The local file path is turned into a Uri through FileUriHelper before it is
                // handed to the player.
                Uri uri = FileUriHelper.getUriForFile(getContext(), new File(currentBean.getFilePath()));
                mediaPlayer.setDataSource(getContext(), uri);
                // prepare runs synchronously on the calling thread. An IOException from it or from
                // setDataSource resets the play state through stopPlaying.
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                stopPlaying();
            }
        }

    }

    /**
     * Both fields are set to null after closing, which is how initDatabase, deleteRecord and
     * saveRecord tell that they must reopen.
     */
    public void closeDatabase() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        if (database != null) {
            database.close();
            database = null;
        }
    }

    interface OnTypeClickListener {
        void onClick(int position);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onEvent(EventbusEvents.ActionEvent event) {
    }

    /**
     * Must be called before the view is created, because refreshContent reads recentMode from
     * onViewCreated.
     */
    public MusicTypeFragment asRecent() {
        recentMode = true;
        return this;
    }


    public void stopPlaying() {
        try {
            // The steps are: mark the song paused, notify playListener, collapse its item
            // animation, clear currentBean, then clear the playing item of the page at
            // currentPosition. An exception in any step is printed and skips the steps after it.
            // The MediaPlayer itself is not paused or released here.
            if (currentBean != null) {
                currentBean.state = PlayState.pause;
                playListener.onPause(playerCallback);
                MusicItemAnim.hideItem(currentBean.mainViewHolder, currentBean.mainViewHolder.getItemView(), false, false);

                currentBean = null;
                // The page index is bounds-checked, so a currentPosition outside the pager's
                // fragment list skips this step.
                if (pagerAdapter != null && pagerAdapter.fragments != null &&
                        pagerAdapter.fragments.size() > currentPosition && currentPosition >= 0) {
                    if (pagerAdapter.fragments.get(currentPosition).musicAdapter != null &&
                            pagerAdapter.fragments.get(currentPosition).musicAdapter.playingBean != null) {
                        pagerAdapter.fragments.get(currentPosition).musicAdapter.playingBean.state = PlayState.pause;
                        pagerAdapter.fragments.get(currentPosition).musicAdapter.playingBean = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs outside the try, so it is reset even when a step above throws.
        MusicItemAnim.openedPosition = -1;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Does nothing unless a download helper has been created by downloadMusic.
        if (downloadHelper != null) {
            downloadHelper.resumeDownload();
            stopPlaying();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the search icon is handled. It stops any preview, then calls searchListener with
        // false.
        if (v.getId() == R.id.search_img) {
            if (currentBean != null) {
                stopPlaying();
            }
            if (searchListener != null) {
                searchListener.onToggled(false);
            }
            try {
                // Analytics are reported only when not overseas. With the default splitTime of -1,
                // "from" is "edit"; any positive splitTime gives "split".
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> mp = new HashMap<>();
                    if (splitTime > 0) {
                        mp.put("from", "split");
                    } else {
                        mp.put("from", "edit");
                    }
                    AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_open_music_search", mp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The EventBus registration made here is removed in onDestroy.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_music_type, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        closeDatabase();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen resets the preview state through stopPlaying.
        stopPlaying();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setupRecyclers();
        // The progress dialog is opened before refreshContent. Its recent, offline and cached-data
        // paths dismiss it; otherwise it stays open while the category request runs.
        ProgressDialogHelper.getInstance().showCancelableDialog(getActivity(), new DialogCancelListener(this));
        playerCallback = new PlayStateCallback(this);
        MusicSelectFragment.setOnNetBackListener(new MusicTypeNetBackListener(this));
        refreshContent();
    }
    /**
     * Reopens the database if it was closed, then removes every row in record whose id_j equals
     * value.
     */
    private void deleteRecord(String value) {
        if(database == null){
            initDatabase();
        }
        if(database != null){
            database.delete("record", "id_j=?", new String[]{value});
        }
    }

    final void showCopyrightDialog(String id) {
        // The dialog's only action is its cancel button, labelled with the ensure text, which
        // passes the song id to DeleteMusicClickListener.
        copyrightDialog = new ConfirmDialog(getActivity())
                .setContent(AssetUtils.getString(R.string.copyright_song_expired))
                .setCancelButton(new DeleteMusicClickListener(this, id), AssetUtils.getString(R.string.ensure), "")
                .hideButtons();
        copyrightDialog.show();
    }

    /**
     * Adapter for the horizontal category tab row. selectedFlags holds one flag per tab, at the
     * same index as types, and marks which tab is highlighted.
     */
    class MusicTypeAdapter extends RecyclerView.Adapter<MusicTypeAdapter.TypeViewHolder> {

        List<MusicTypeBean> types;

        OnTypeClickListener clickListener;
        List<Boolean> selectedFlags = new ArrayList<>();

        private MusicTypeAdapter() {
        }

        public void setClickListener(OnTypeClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Sets exactly the flag at position to true and all others to false. For example, with 3
         * tabs, selectPosition(1) gives [false, true, false]. A position out of range clears every
         * flag.
         */
        public void selectPosition(int position) {
            for (int i = 0; i < selectedFlags.size(); i++) {
                if (i == position) {
                    selectedFlags.set(i, true);
                } else {
                    selectedFlags.set(i, false);
                }
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return types == null ? 0 : types.size();
        }

        /**
         * musicTypes must be non-null and non-empty: the loop reads it, and set(0) needs at least
         * one flag to mark the first tab selected.
         */
        public void setTypes(List<MusicTypeBean> musicTypes) {
            types = musicTypes;
            for (MusicTypeBean materialBean:musicTypes){
                selectedFlags.add(false);
            }
            selectedFlags.set(0,true);
        }

        @NonNull
        @Override
        public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_music_select_type, null);
            return new TypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TypeViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            MusicTypeBean materialBean = types.get(position);
            if (materialBean != null) {
                holder.titleText.setText(materialBean.getTitle());
                TextPaint tpt = holder.titleText.getPaint();
                // A selected tab shows its underline and a white bold title. Other tabs keep the
                // space of their underline but hide it, and use a dimmer title colour.
                if (selectedFlags.get(position)) {
                    holder.selectLine.setVisibility(View.VISIBLE);
                } else {
                    holder.selectLine.setVisibility(View.INVISIBLE);
                }

                holder.titleText.setTextColor(selectedFlags.get(position)?Color.WHITE:Color.parseColor("#66FFFFFF"));
                tpt.setFakeBoldText(selectedFlags.get(position));


                holder.itemView.setOnClickListener(new ItemClickListener(this, position));

                // The indicator is shown only when the flag is exactly "1". A null or any other
                // value hides it.
                if (materialBean.getFlag() != null && materialBean.getFlag().equals("1")) {
                    holder.indicator.setVisibility(View.VISIBLE);
                } else {
                    holder.indicator.setVisibility(View.GONE);
                }
            }
        }

        class TypeViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            View selectLine;
            ImageView tabSign;
            ImageView indicator;
            public TypeViewHolder(View view) {
                super(view);
                titleText = view.findViewById(R.id.title_text);
                selectLine = view.findViewById(R.id.select_line);
                tabSign = view.findViewById(R.id.tab_sign);
                indicator = view.findViewById(R.id.item_indicator);
            }
        }

    }

    /**
     * The page count comes from the constructor, not from the fragments list, so getItem relies on
     * one fragment having been added for each counted position.
     */
    class MusicTypePagerAdapter extends FragmentPagerAdapter {

        private int count;


        public List<MusicNetworkFragment> fragments = new ArrayList<>();


        public MusicTypePagerAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
        }

        public void addFragment(MusicNetworkFragment musicNetworkFragment) {
            fragments.add(musicNetworkFragment);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null ? null : fragments.get(position);
        }


    }

    /**
     * Looks for the song id plus ".mp3" directly after the music directory path, with no separator
     * added. If found, it also stores that path in the bean for startPlay. For example, directory
     * "/m/" and id "42" give "/m/42.mp3".
     */
    final boolean isDownloaded(MusicSingleBean bean) {
        if (bean == null) {
            return false;
        }
        String musicDir = MusicManager.getInstance().getMusicDir(getContext());
        if (FileUtil.isFileExist(musicDir + bean.getId() + ".mp3")) {
            bean.setFilePath(musicDir + bean.getId() + ".mp3");
            return true;
        } else {
            return false;
        }


    }

    /**
     * With a null bean, the UI cleanup is posted to the main thread and a failed download event is
     * logged, timed from downloadStartTime. Otherwise the helper is created once and reused, and
     * the file is written to the same path isDownloaded checks.
     */
    final void downloadMusic(MusicSingleBean bean) {
        final HashMap<String, String> mp = new HashMap<>();
        if (bean == null) {
            mainHandler.post(() -> {
                ProgressDialogHelper.getInstance().dismissDialog();
                stopPlaying();
            });
            mp.put("ext2", "fail");
            mp.put("attr", "");
            mp.put("ext3", "errMsg:" + "net error");
            mp.put("seg_time", "" + (System.currentTimeMillis() - downloadStartTime));
            EventLogger.logEvent(getContext(), "ve_video_cloudMusic_download", mp);
            return;
        }
        if (downloadHelper == null) {
            downloadHelper = new FileDownloadHelper();
        }
        String musicDir = MusicManager.getInstance().getMusicDir(getContext());
        String path = musicDir + bean.getId() + ".mp3";
        downloadHelper.download(getActivity(), bean.getUrl(), path, false, new DownloadTask(this, mp, bean, path));
    }

    /**
     * The chained setters return this, and must run before onViewCreated for their values to take
     * effect in refreshContent and setupPager.
     */
    public MusicTypeFragment setCurrentBean(MusicSingleBean currentBean) {
        this.currentBean = currentBean;
        return this;
    }
    public MusicTypeFragment setSplitTime(long time) {
        this.splitTime = time;
        return this;
    }
    public MusicTypeFragment setSplit(boolean inSplit) {
        this.inSplit = inSplit;
        return this;
    }

    public MusicTypeFragment setOnTypeListener(MusicPlayListener listener) {
        this.typeListener = listener;
        return this;
    }

    public MusicTypeFragment setOnItemListener(SimpleCallback listener) {
        this.itemListener = listener;
        return this;
    }

    public MusicTypeFragment setOnPlayListener(PlayerCallback callback) {
        this.playListener = callback;
        return this;
    }

    public MusicTypeFragment setOnSearchListener(ToggleCallback callback) {
        this.searchListener = callback;
        return this;
    }
    /**
     * 处理音乐播放状态变化
     */
    public void updatePlayState(MusicSingleBean bean, boolean needStart) {
        if (bean == null) {
            return;
        }

        if (playListener != null && playerCallback != null) {
            if (bean.state == PlayState.playing) {
                playListener.onPlayerToggled(needStart, playerCallback);
            } else {
                playListener.onPause(playerCallback);
            }
        }
    }

    /**
     * Only songs with non-empty json are saved. Any existing rows for the id are deleted before
     * the insert, so the table ends with one row per id holding the newest json.
     */
    public void saveRecord(MusicSingleBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getJson_self() != null && !bean.getJson_self().equals("")) {

            if(database == null){
                initDatabase();
            }

            Cursor cursor = database.rawQuery("select * from record where id_j=?", new String[]{bean.getId()});
            if(cursor != null && cursor.getCount() > 0){
                deleteRecord(bean.getId());
            }

            // The cursor is closed before the insert; after a deletion it is not read again.
            if(cursor != null){
                cursor.close();
            }

            ContentValues values = new ContentValues();
            values.put("id_j", bean.getId());
            values.put("json", bean.getJson_self());
            database.insert("record",null, values);

        }
    }

}
