/*
 * Lists the device's scanned songs and previews a tapped song with its own MediaPlayer. It also
 * opens a media picker in extract mode, whose single pick ExtractResultListener hands to the
 * listener. Fields are package-visible because the listener objects (completion, prepared, error,
 * item, scroll, play-state) read and change playingBean, mediaPlayer and the adapter directly.
 * Leaving the page, opening search or tapping extract goes through stopPlayback, which releases
 * the player and clears the playing row in both the fragment and the adapter. The chained setters
 * are meant to run while the fragment is built; playlistId in particular is read only once, in
 * onViewCreated.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.engine.logger.FileUriHelper;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.audio.music_new.a.MusicItemAnim;
import com.media.editor.scan.ScanAudioHelper;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.util.EventLogger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class LocalMusicFragment extends BaseContextFragment implements View.OnClickListener {

  private static final String TAG = "Fragment_Music_Local";

  private ConstraintLayout extractLayout;

  boolean fromEditor;

  private MusicSelectFragment backListener;

  private ToggleCallback searchController;

  SimpleCallback resultCallback;

  private TranslateAnimation slideAnimation;

  private List<MusicSingleBean> localSongs;

  MusicAdapter adapter;

  private RecyclerView recyclerView;

  /**
   * Handed to the adapter's setCutDuration in onViewCreated; stays -1 unless setPlaylistId ran
   * before the view was created.
   */
  private long playlistId = -1L;

  MusicPlayListener listener;

  /**
   * Created in onViewCreated, so it is null before the view exists, and every pause call in this
   * package skips the controller while it is null.
   */
  PlayerControl playbackTarget;

  PlayerCallback playbackController;

   /**
    * The row now previewed; null when nothing plays.
    */
   MusicSingleBean playingBean;

   /**
    * A new instance is made on each startPlay, and the field is set to null after every release.
    */
   MediaPlayer mediaPlayer;

   int pendingIndex = 0;

   /**
    * These listeners are created once per fragment and attached to each new MediaPlayer.
    */
   MusicAdapter.PlayListener itemListener = new MusicSingleListener(this);

   MediaPlayer.OnCompletionListener completionListener = new LocalMusicCompletionListener(this);

   MediaPlayer.OnPreparedListener preparedListener = new LocalMusicPreparedListener(this);

   MediaPlayer.OnErrorListener errorListener = new LocalMusicErrorListener(this);

  /**
   * Clears the shared selection first so the picker opens with nothing chosen, then shows it in
   * extract mode with its result going to ExtractResultListener. Analytics are sent only while a
   * context is attached.
   */
  private void openExtractor() {
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put("type", "2");
    if (getContext() != null) {
      AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_music_extract_click", hashMap);
      EventLogger.logEvent(getContext(), "ve_video_extract_show");
    }
    SelectListHelper.clearSelected();
    SelectFragment selectFragment = SelectFragment.newInstance(true, 4, 1, 1, false);
    selectFragment.setExtractMode(true);
    selectFragment.setAddResListener(new ExtractResultListener(this));
    FragmentRouter.showFragment(selectFragment, 0, 0, 0, 0);
  }

     /**
      * Releases the player, then sets the playing bean and the adapter's copy to pause, pauses the
      * outer target, collapses the row and drops both references. openedPosition is reset to -1 so
      * no row counts as open. With nothing playing, only the release and the reset happen.
      */
     void stopPlayback() {
    releasePlayer();
    if (this.playingBean != null) {
      (this.playingBean).state = PlayState.pause;
      if (this.playbackController != null && this.playbackTarget != null)
        this.playbackController.onPause(this.playbackTarget);
      if (this.playingBean.mainViewHolder != null)
        MusicItemAnim.hideItem(this.playingBean.mainViewHolder, (this.playingBean.mainViewHolder.getItemView()), false, true);
      this.playingBean = null;
      if (this.adapter != null && this.adapter.playingBean != null) {
        (this.adapter.playingBean).state = PlayState.pause;
        this.adapter.playingBean = null;
      }
    }
    MusicItemAnim.openedPosition = -1;
  }

      /**
       * Pauses before releasing. Any exception from pause or release is printed, not rethrown, and
       * the player is still released.
       */
      void releasePlayer() {
    try {
      if (this.mediaPlayer != null) {
        this.mediaPlayer.pause();
        this.mediaPlayer.release();
        this.mediaPlayer = null;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      // If pause or release threw, mediaPlayer is still set here, so it is released again; after a
      // normal run it is already null and this is skipped.
      if (this.mediaPlayer != null) {
        this.mediaPlayer.release();
        this.mediaPlayer = null;
      }
    }
  }

      /**
       * Returns at once without a playing bean or with an empty file path. Otherwise it tears down
       * any previous player the same way releasePlayer does, builds a fresh one with the shared
       * listeners and prepares it synchronously. Starting and seeking are left to
       * LocalMusicPreparedListener.
       */
      void startPlay() {
    if (this.playingBean == null || TextUtils.isEmpty(this.playingBean.getFilePath()))
      return;
    try {
      if (this.mediaPlayer != null) {
        this.mediaPlayer.pause();
        this.mediaPlayer.release();
        this.mediaPlayer = null;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      if (this.mediaPlayer != null) {
        this.mediaPlayer.release();
        this.mediaPlayer = null;
      }
    }
    this.mediaPlayer = new MediaPlayer();
    this.mediaPlayer.setOnCompletionListener(this.completionListener);
    this.mediaPlayer.setOnPreparedListener(this.preparedListener);
    this.mediaPlayer.setOnErrorListener(this.errorListener);
    try {
      Uri uri = FileUriHelper.getUriForFile(getContext(), new File(this.playingBean.getFilePath()));
      this.mediaPlayer.setDataSource(getContext(), uri);
      this.mediaPlayer.prepare();
    } catch (IOException iOException) {
      iOException.printStackTrace();
      stopPlayback();
    }
  }

  /**
   * Analytics are skipped on overseas builds; the preview is stopped before the search view is
   * toggled on.
   */
  public void openSearch() {
    if (getContext() != null && !MediaApplication.isOverSea())
      AnalyticsHelper.reportEvent(getContext(), "qhme_local_music_search_enter_click");
    stopPlayback();
    if (this.searchController != null)
      this.searchController.onToggled(true);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.extract_rl_layout) {
      // The preview is stopped before the picker opens.
      stopPlayback();
      openExtractor();
    } else if (id == R.id.search_img) {
      openSearch();
    }
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_music_local, container, false);
  }

  /**
   * Releases the player and drops the playing references in the fragment and the adapter. Unlike
   * stopPlayback, it neither calls the outer controller nor collapses the row view.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    releasePlayer();
    MusicItemAnim.openedPosition = -1;
    if (this.playingBean != null) {
      this.playingBean = null;
      if (this.adapter != null && this.adapter.playingBean != null) {
        (this.adapter.playingBean).state = PlayState.pause;
        this.adapter.playingBean = null;
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    stopPlayback();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.recyclerView = (RecyclerView)view.findViewById(R.id.music_local_ry);
    this.adapter = new MusicAdapter(getContext());
    this.adapter.setCutDuration(this.playlistId);
    this.recyclerView.setAdapter(this.adapter);
    this.extractLayout = (ConstraintLayout)view.findViewById(R.id.extract_rl_layout);
    this.extractLayout.setOnClickListener(this);
    this.localSongs = ScanAudioHelper.getInstance().getMusicList();
    // With no scanned songs the list view is hidden; the adapter is still cleared and refilled
    // below.
    if (this.localSongs == null || this.localSongs.size() == 0) {
      this.recyclerView.setVisibility(View.GONE);
    } else {
      // empty beans pad the list at the top and bottom
      this.localSongs.clear();
      this.localSongs.add(new MusicSingleBean());
      this.localSongs.addAll(ScanAudioHelper.getInstance().getMusicList());
      this.localSongs.add(new MusicSingleBean());
    }
    // The adapter is emptied before the new list is appended, then notified once for the whole
    // change.
    this.adapter.clearMusicList();
    this.adapter.appendMusicList(this.localSongs, true);
    this.adapter.notifyDataSetChanged();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    this.recyclerView.setLayoutManager(linearLayoutManager);
    this.adapter.setListener(this.itemListener);
    this.recyclerView.setOnScrollListener(new ScrollListener(this));
    // The play-state target and the back listener are made only here, so both depend on the view
    // having been created.
    this.playbackTarget = new ListPlayStateCallback(this);
    MusicSelectFragment.setOnLocalBackListener(new ListActionListener(this));
    EventLogger.logEvent(getContext(), "ve_video_localMusic_show");
  }

  /**
   * slideUp moves the extract bar from its place up by its own height (0 to -1 of self); false
   * moves it from one height above back down. Either way it takes 300 ms, and fillAfter keeps the
   * end position. Only the drawing moves; the view's layout bounds stay put.
   */
  void slideExtractLayout(boolean slideUp) {
    if (slideUp) {
      this.slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
    } else {
      this.slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    }
    this.slideAnimation.setDuration(300L);
    this.slideAnimation.setFillAfter(true);
    this.extractLayout.startAnimation(this.slideAnimation);
  }

  public void setBackListener(MusicSelectFragment musicSelectFragment) {
    this.backListener = musicSelectFragment;
  }

  /**
   * The setters return this so they can be chained while the fragment is built.
   */
  public LocalMusicFragment setFromEditor(boolean fromEditor) {
    this.fromEditor = fromEditor;
    return this;
  }

  public LocalMusicFragment setListener(MusicPlayListener musicPlayListener) {
    this.listener = musicPlayListener;
    return this;
  }

  public LocalMusicFragment setPlaybackController(PlayerCallback playerCallback) {
    this.playbackController = playerCallback;
    return this;
  }

  public LocalMusicFragment setPlaylistId(long playlistId) {
    this.playlistId = playlistId;
    return this;
  }

  public LocalMusicFragment setResultCallback(SimpleCallback simpleCallback) {
    this.resultCallback = simpleCallback;
    return this;
  }

  public LocalMusicFragment setSearchController(ToggleCallback toggleCallback) {
    this.searchController = toggleCallback;
    return this;
  }
}
