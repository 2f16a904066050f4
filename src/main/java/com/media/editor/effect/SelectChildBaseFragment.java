/*
 * Shared base for the media grid pages of a selection screen: subclasses supply the media list and
 * album loading, while this class builds the grid, picks the empty, loading, error or content page
 * and applies selection. A tap passes the duration and aspect-ratio checks, then either goes to
 * SelectionManager and back into AlbumQueryHelper's lists, or, with direct selection, goes through
 * a size check to the parent SelectFragment. EventBus events from other screens update the locally
 * tracked selected beans. Resuming or showing the page refreshes the list and starts a lazy album
 * load when the subclass has no data yet.
 */
package com.media.editor.effect;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.helper.RefreshViewHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.selectResoure.helper.SelectionManager;
import com.media.editor.selectResoure.model.AlbumLoader;
import com.media.editor.selectResoure.recyclerview.MediaGridAdapter;
import com.media.editor.selectResoure.recyclerview.MediaItemDecoration;
import com.media.editor.selectResoure.recyclerview.sticky.StickyHeaderDecoration;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.HeifConverter;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.qihoo.qme_glue.QhMediaInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.badlogic.utils.Logger2;

import common.event.EventBusHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SelectChildBaseFragment extends Fragment implements
    AlbumLoader.IndexListener, PageStateLayout.OnStatePageClickListener {
  public static final int SPAN_COUNT = 3;
  public static final int TYPE_FIRST = 1;
  public static final int TYPE_SECOND = 2;
  public static final int TYPE_THIRD = 3;
  public static final int TYPE_FOURTH = 4;
  public static final int TYPE_FIFTH = 5;
  protected RecyclerView recyclerView;
  protected SmartRefreshLayout refreshLayout;
  protected PageStateLayout pageStateLayout;
  protected MediaGridAdapter adapter;
  /**
   * Set by updateState after it starts an album load, and cleared by reloadData when results are
   * shown.
   */
  protected boolean pendingLoad;
  protected Album album;


  private MediaItemDecoration itemDecoration;
  private View rootView;
  private boolean directSelect = false;
  /**
   * Beans recorded by the save and playback events, keyed by adapter position; DismissEvent and
   * the type 2 events reset them and drop them.
   */
  protected SparseArray<MediaBean> selectedBeans;
  private RefreshViewHelper refreshHelper;
  private StickyHeaderDecoration loader;
  /**
   * Receives dispatched selections; while it is null, dispatchSelected does nothing.
   */
  SelectFragment parentListener;
  /**
   * Together with ratio, this sets the aspect filter in isRatioValid; a null filter or a ratio of
   * zero or less turns the check off.
   */
  private AlbumSelectUtils.WhRatio ratioFilter;
  private float ratio;
  /**
   * Minimum video duration in milliseconds, judging by the toast's division by 1000; zero or less
   * disables the check.
   */
  private long minDuration;
  private String scaleErrorMessage;
  public boolean multiSelect;
  boolean pendingFlag;

  /**
   * Bound to the main looper. setUserVisibleHint posts message 0 here, and onDestroy clears it and
   * sets it to null so no later message is sent.
   */
  Handler handler = new Handler(Looper.getMainLooper(), new HandlerCallback(this));
  View.OnClickListener clickListener = new ItemClickListener(this);

  /**
   * Only videos shorter than a positive minimum fail. The toast rounds the minimum up to whole
   * seconds: 3500 ms gives 3 + 1 = 4, and 3000 ms gives 3.
   */
  private boolean isDurationValid(MediaBean media) {
    if (minDuration > 0 && media.isVideo() && media.duration < minDuration) {
      int leastSecond = (int) (minDuration / 1000 + ((minDuration % 1000 > 0) ? 1 : 0));
      ToastUtils.showToast(AssetUtils.getString(R.string.the_minimum_video_length) + " " + leastSecond + " " + AssetUtils.getString(R.string.seconds));
      return false;
    }
    return true;
  }

  /**
   * multiSelect is read when the grid is built in onCreateView, so setMultiSelect must be called
   * before the view exists for the adapter to see it.
   */
  protected MediaGridAdapter createAdapter() {
    return new MediaGridAdapter(getActivity(), multiSelect, clickListener);
  }

  public boolean isMultiSelect() {
    return multiSelect;
  }

  /**
   * 加载媒体数据；
   */
  protected void reloadData() {
    // Called from onIndexChanged once the loader reports. A null or empty list shows the empty
    // page; otherwise the list replaces the adapter data.
    pendingLoad = false;
    List<MediaBean> datas = getMediaList();
    if (datas == null || datas.isEmpty()) {
      pageStateLayout.showEmpty();
    } else {
      pageStateLayout.showContent();
      if (adapter != null) {
        adapter.setData(datas);
      }
    }
  }

  public void setScaleErrorMessage(String message) {
    scaleErrorMessage = message;
  }

  public void setMultiSelect(boolean multiSelect) {
    this.multiSelect = multiSelect;
  }

  public void setDirectSelect(boolean directSelect) {
    this.directSelect = directSelect;
  }

  public void setMinDuration(long minDuration) {
    this.minDuration = minDuration;
  }

  /**
   * Each view is found through an overridable id getter, so a subclass layout only needs matching
   * ids.
   */
  protected void initView(View rootView) {
    initPageState(rootView);
    initRefreshLayout(rootView);
    initRecyclerView(rootView);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered for the fragment's whole lifetime up to onDestroy, so events also arrive while it
    // is hidden; selectedBeans is created once per instance here and survives view recreation.
    EventBusHelper.register(this);
    selectedBeans = new SparseArray<>();
  }


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The inflated root is kept, so a recreated view reuses the same grid, adapter and page state
    // instead of initializing again.
    if (rootView == null) {
      rootView = inflater.inflate(getLayoutId(), container, false);
      initView(rootView);
    }
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pending messages are dropped and the field is nulled, which stops setUserVisibleHint from
    // posting after destruction.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    // The shared helper gets onStart when this page is destroyed, while getMediaList, onResume and
    // showing the page call its onFinish.
    AlbumQueryHelper.getHelper().onStart();
    EventBusHelper.unregister(this);
  }

  /**
   * Each page reacts to one progress value: AllTabFragment to 3, ImageSelectFragment to 2 and
   * StockAlbumFragment to 1, while other pages ignore it. The reacting page reruns updateState.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EventbusEvents.ProgressEvent event) {
    if (event != null && isAdded()) {
      if (this instanceof AllTabFragment) {
        if (event.progress == 3) {
          updateState();
        }
      } else if (this instanceof ImageSelectFragment) {
        if (event.progress == 2) {
          updateState();
        }
      } else if (this instanceof StockAlbumFragment && event.progress == 1) {
        updateState();
      }
    }
  }

  /**
   * Measures a bean off the main thread before dispatch. It holds the fragment weakly so a pending
   * task does not keep a destroyed fragment alive, and it writes the bean's size fields from the
   * background thread.
   */
  private static class SizeConfirmTask extends AsyncTask<MediaBean, Void, MediaBean> {

    private WeakReference<SelectChildBaseFragment> fragmentRef;
    private boolean heifHandled = false;

    public SizeConfirmTask(SelectChildBaseFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    protected MediaBean doInBackground(MediaBean... params) {
      MediaBean bean = params[0];

      // HEIF items are passed to HeifConverter.convertHeifToJpg first; the progress dialog is
      // shown at most once per task, and only while the fragment is still reachable.
      if (bean.isHEIF()) {
        if (!heifHandled && fragmentRef.get() != null) {
          heifHandled = true;
          ProgressDialogHelper.getInstance()
              .showDialogInChildThread(fragmentRef.get().getActivity());
        }

        HeifConverter.convertHeifToJpg(bean);
      }

      // Width and height come from QhMediaInfo on the bean's path and overwrite any earlier
      // values.
      QhMediaInfo qhMediaInfo = new QhMediaInfo(bean.path);
      bean.width = qhMediaInfo.getWidth();
      bean.height = qhMediaInfo.getHeight();

      // A bean still reporting HEIF with a width of zero or less stays unconfirmed, so the next
      // confirmSizeThenAdd runs this task again. Every other result is marked confirmed, even a
      // non-HEIF item with no size.
      if (bean.isHEIF() && bean.width <= 0) {
        bean.setHasSizeConfirmByQh(false);
      } else {
        bean.setHasSizeConfirmByQh(true);
      }

      return bean;
    }

    @Override
    protected void onPostExecute(MediaBean bean) {
      // Runs on the main thread; if the fragment has been collected or detached, the result is
      // dropped.
      SelectChildBaseFragment fragment = fragmentRef.get();
      if (fragment == null || !fragment.isAdded()) {
        return;
      }

      fragment.dispatchSelected(bean);
    }
  }


  /**
   * Showing the page again turns thumbnails back on and refreshes its list from AlbumQueryHelper
   * by page type: type 3 and the hidden items for AllTabFragment, 2 and images for
   * ImageSelectFragment, 1 and videos for StockAlbumFragment. A non-empty list is synced by that
   * type, read again and shown; a null or empty one falls to updateState, which starts a load.
   * StockMediaFragment always uses updateState, and any exception is printed and ignored.
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      try {
        if (adapter != null) {
          adapter.setShowThumbnails(true);
        }
        AlbumQueryHelper.getHelper().onFinish();
        if (this instanceof AllTabFragment) {
          if (AlbumQueryHelper.getHelper().getHiddenItems() != null && !AlbumQueryHelper.getHelper().getHiddenItems().isEmpty()) {
            AlbumQueryHelper.getHelper().syncSelectionByType(3);
            if (AlbumQueryHelper.getHelper().getHiddenItems() != null && AlbumQueryHelper.getHelper().getHiddenItems().size() > 0) {
              pageStateLayout.showContent();
              adapter.setData(AlbumQueryHelper.getHelper().getHiddenItems());
            } else {
              pageStateLayout.showEmpty();
            }
          } else {
            updateState();
          }
        } else if (this instanceof ImageSelectFragment) {
          if (AlbumQueryHelper.getHelper().getImages() != null && !AlbumQueryHelper.getHelper().getImages().isEmpty()) {
            AlbumQueryHelper.getHelper().syncSelectionByType(2);
            if (AlbumQueryHelper.getHelper().getImages() != null && AlbumQueryHelper.getHelper().getImages().size() > 0) {
              pageStateLayout.showContent();
              adapter.setData(AlbumQueryHelper.getHelper().getImages());
            } else {
              pageStateLayout.showEmpty();
            }
          } else {
            updateState();
          }
        } else if (this instanceof StockAlbumFragment) {
          if (AlbumQueryHelper.getHelper().getVideos() != null && !AlbumQueryHelper.getHelper().getVideos().isEmpty()) {
            AlbumQueryHelper.getHelper().syncSelectionByType(1);
            if (AlbumQueryHelper.getHelper().getVideos() != null && AlbumQueryHelper.getHelper().getVideos().size() > 0) {
              pageStateLayout.showContent();
              adapter.setData(AlbumQueryHelper.getHelper().getVideos());
            } else {
              pageStateLayout.showEmpty();
            }
          } else {
            updateState();
          }
        } else if (this instanceof StockMediaFragment) {
          updateState();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Repeats the onHiddenChanged refresh on every resume, so returning from another screen shows
   * the helper's current lists and selection.
   */
  @Override
  public void onResume() {
    super.onResume();
    try {
      if (adapter != null) {
        adapter.setShowThumbnails(true);
      }
      AlbumQueryHelper.getHelper().onFinish();
      if (this instanceof AllTabFragment) {
        if (AlbumQueryHelper.getHelper().getHiddenItems() != null && !AlbumQueryHelper.getHelper().getHiddenItems().isEmpty()) {
          AlbumQueryHelper.getHelper().syncSelectionByType(3);
          if (AlbumQueryHelper.getHelper().getHiddenItems() != null && AlbumQueryHelper.getHelper().getHiddenItems().size() > 0) {
            pageStateLayout.showContent();
            adapter.setData(AlbumQueryHelper.getHelper().getHiddenItems());
          } else {
            pageStateLayout.showEmpty();
          }
        } else {
          updateState();
        }
      } else if (this instanceof ImageSelectFragment) {
        if (AlbumQueryHelper.getHelper().getImages() != null && !AlbumQueryHelper.getHelper().getImages().isEmpty()) {
          AlbumQueryHelper.getHelper().syncSelectionByType(2);
          if (AlbumQueryHelper.getHelper().getImages() != null && AlbumQueryHelper.getHelper().getImages().size() > 0) {
            pageStateLayout.showContent();
            adapter.setData(AlbumQueryHelper.getHelper().getImages());
          } else {
            pageStateLayout.showEmpty();
          }
        } else {
          updateState();
        }
      } else if (this instanceof StockAlbumFragment) {
        if (AlbumQueryHelper.getHelper().getVideos() != null && !AlbumQueryHelper.getHelper().getVideos().isEmpty()) {
          AlbumQueryHelper.getHelper().syncSelectionByType(1);
          if (AlbumQueryHelper.getHelper().getVideos() != null && AlbumQueryHelper.getHelper().getVideos().size() > 0) {
            pageStateLayout.showContent();
            adapter.setData(AlbumQueryHelper.getHelper().getVideos());
          } else {
            pageStateLayout.showEmpty();
          }
        } else {
          updateState();
        }
      } else if (this instanceof StockMediaFragment) {
        updateState();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * When the page becomes visible to the user, message 0 goes to HandlerCallback on the main
   * looper; after onDestroy the null handler skips this.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && handler != null) {
      handler.sendEmptyMessage(0);
    }
  }


  //lazy load album;
  protected void updateState() {
    // With no view yet nothing happens, and with no album every page except StockMediaFragment
    // shows the error page. An empty list shows loading, keeps the album, starts loadAlbum and
    // sets pendingLoad; otherwise the list is shown.
    Album album = AlbumQueryHelper.getHelper().getAlbum();
    if (pageStateLayout == null) {
      return;
    } else if (album == null && !(this instanceof StockMediaFragment)) {
      pageStateLayout.showError();
    } else {
      List<MediaBean> datas = getMediaList();
      if (datas == null || datas.isEmpty()) {
        pageStateLayout.showLoading();
        this.album = album;
        loadAlbum(album);
        pendingLoad = true;
      } else {
        pageStateLayout.showContent();
        List<MediaBean> filterData = null;
        // StockMediaFragment drops type 2 items unless its grandparent SelectFragment is in stock
        // mode. The loop reads the original list and removes items from a copy, so the source list
        // is not changed here; for example, items of types 1, 2, 1 outside stock mode leave the
        // two type 1 items.
        if (this instanceof StockMediaFragment) {
          filterData = new ArrayList<>(datas);
          for (MediaBean mediaBean : datas) {
            if (getParentFragment() != null && getParentFragment().getParentFragment() != null) {
              if (getParentFragment().getParentFragment() instanceof SelectFragment) {
                if (!((SelectFragment) getParentFragment().getParentFragment()).isStockMode()) {
                  if (mediaBean.type == 2) {
                    filterData.remove(mediaBean);
                  }
                }
              }
            }
          }
        }
        // StockMediaFragment's adapter gets a fresh list, while other pages hand over the helper's
        // own list.
        List<MediaBean> data = filterData != null ? new ArrayList<>(filterData) : datas;
        adapter.setData(data);
      }
    }
  }

  /**
   * Reads rotation, width and height from the file's metadata and stores the size on the bean. For
   * 90 or 270 degrees the ratio is height over width: a 1920x1080 stream rotated 90 gives
   * 1080/1920 = 0.5625, and unrotated it gives 1920/1080 ≈ 1.78.
   */
  private boolean isRatioValid(MediaBean mediaBean) {
    MediaMetadataRetriever mmr = null;
    try {

      // No filter or no positive ratio accepts the bean without opening the file.
      if (ratioFilter == null || ratio <= 0) {
        return true;
      }

      mmr = new MediaMetadataRetriever();
      mmr.setDataSource(mediaBean.path);
      // A missing metadata value comes back as null, parseInt then throws, and the catch below
      // rejects the bean without a toast.
      int degree = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
      mediaBean.width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
      mediaBean.height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
      float inRatio;
      if (degree == 90 || degree == 270) {
        inRatio = mediaBean.height / (float) mediaBean.width;
      } else {
        inRatio = mediaBean.width / (float) mediaBean.height;
      }

      boolean ratioValid;
      // Each filter compares the measured ratio with the target. Equal needs exact float equality,
      // and a filter matching none of the five listed values rejects the bean.
      if (ratioFilter == AlbumSelectUtils.WhRatio.Big) {
        ratioValid = inRatio > ratio;
      } else if (ratioFilter == AlbumSelectUtils.WhRatio.BigEqual) {
        ratioValid = inRatio >= ratio;
      } else if (ratioFilter == AlbumSelectUtils.WhRatio.Equal) {
        ratioValid = inRatio == ratio;
      } else if (ratioFilter == AlbumSelectUtils.WhRatio.Little) {
        ratioValid = inRatio < ratio;
      } else {
        ratioValid = ratioFilter == AlbumSelectUtils.WhRatio.LittleEqual && inRatio <= ratio;
      }

      // A rejection shows the message given to setScaleErrorMessage, or the default string when
      // none was set.
      if (!ratioValid) {
        if (scaleErrorMessage != null) {
          ToastUtils.showToast(scaleErrorMessage);
        } else {
          ToastUtils.showToast(
              AssetUtils.getString(R.string.not_support_scale_video));
        }
        return false;
      }
    } catch (Exception e) {
      return false;
    } finally {
      // A retriever that was created is released on every path, including failures.
      if (mmr != null) {
        try {
          mmr.release();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return true;
  }

  /**
   * Builds a three-column grid whose span sizes come from SpanSizeLookup. The 2 dp spacing
   * decoration is created once and removed before being added, so calling this again does not
   * stack spacing. A new adapter is created on each call and gets the detail and item-select
   * listeners.
   */
  protected void initRecyclerView(View rootView) {
    recyclerView = rootView.findViewById(getRecyclerId());
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
    gridLayoutManager.setSpanSizeLookup(new SpanSizeLookup(this));
    recyclerView.setLayoutManager(gridLayoutManager);
    if (itemDecoration == null) {
      itemDecoration = new MediaItemDecoration(3,
          ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 2f));
    }
    recyclerView.removeItemDecoration(itemDecoration);
    recyclerView.addItemDecoration(itemDecoration);
    adapter = createAdapter();
    recyclerView.setAdapter(adapter);
    adapter.setOnItemSeeDetailClickListener(new SeeDetailListener(this));
    adapter.setOnItemClickListener(new ItemSelectListener(this));
  }

  /**
   * Load-more is off and the footer has zero height, leaving only the refresh gesture, which
   * RefreshViewHelper passes to RefreshCallback.
   */
  protected void initRefreshLayout(View rootView) {
    refreshLayout = rootView.findViewById(getRefreshId());
    refreshHelper = new RefreshViewHelper(getContext(), refreshLayout);
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setFooterHeight(0);
    refreshHelper.setCallback(new RefreshCallback(this));
  }

  /**
   * The loader's index callback ignores the total and rereads the list through getMediaList.
   */
  @Override
  public void onIndexChanged(int total) {
    reloadData();
  }

  /**
   * Returns the page's current list, which is null or empty while nothing is loaded; updateState
   * and reloadData read it.
   */
  protected abstract List<MediaBean> getMediaList();

  protected abstract void resetSelection();

  /**
   * updateState calls this only when getMediaList is empty; for StockMediaFragment the album may
   * be null.
   */
  protected abstract void loadAlbum(Album album);

  public void setParentListener(SelectFragment parentListener) {
    this.parentListener = parentListener;
  }

  public void setRatioFilter(AlbumSelectUtils.WhRatio ratioFilter) {
    this.ratioFilter = ratioFilter;
  }

  public void setRatio(float ratio) {
    this.ratio = ratio;
  }

  /**
   * The layout and view ids are overridable, and initView looks up each view through them.
   */
  protected int getLayoutId() {
    return R.layout.layout_fragment_select_child_base;
  }

  protected int getPageStateId() {
    return R.id.pageStateLayout;
  }

  protected int getRecyclerId() {
    return R.id.recyclerView;
  }

  protected int getRefreshId() {
    return R.id.smartRefreshLayout;
  }

  protected void initPageState(View rootView) {
    pageStateLayout = rootView.findViewById(getPageStateId());
    pageStateLayout.setOnStatePageClickListener(this);
  }

  @Override
  public void onEmptyClick() {

  }

  @Override
  public void onRetryClick() {

  }

  public void onRetry() {

  }

  @Override
  public void onDetailClick() {

  }

  public void onLoadReset() {

  }

  /**
   * Runs the same duration and ratio checks as selectItem. With a selection limit of 1, the bean's
   * index and selected flag are cleared first. The bean then goes to canSelectAt, and each
   * selected item is written back to the helper with its 0-based order (a selection A, C gives A 0
   * and C 1) before the grid redraws.
   */
  public void reduceSelectItem(MediaBean bean) {
    Logger2.i("210318s-Fragment_SelectChild_Base-reduceSelectItem-01->");
    if (bean == null) {
      return;
    }
    if (!isDurationValid(bean)) {
      return;
    }
    if (!isRatioValid(bean)) {
      return;
    }
    if (SelectionManager.getManager().getLimit() == 1) {//单选情况下支持反选状态改变
      bean.setSelectIndex(-1);
      bean.setSelected(false);
    }
    SelectionManager selectionManager = SelectionManager.getManager();
    selectionManager.canSelectAt(bean, 1);
    try {
      Logger2.i("210318s-Fragment_SelectChild_Base-reduceSelectItem-albumSelectHelper.getSelectedList().size()->" + selectionManager.getSelectedItems().size());
    } catch (Exception e) {
      e.printStackTrace();
    }

    List<MediaBean> mData = selectionManager.getSelectedItems();
    if (mData != null) {
      int index = 0;
      for (MediaBean im : mData) {
        AlbumQueryHelper.getHelper().syncImageSelection(im, index);
        index++;
      }
    }
    if (adapter != null) {
      adapter.refresh();
    }
  }

  /**
   * A null bean, a too-short video or a failed ratio check ends the tap. With direct selection the
   * bean goes through confirmSizeThenAdd to the parent; otherwise the selection is updated in
   * SelectionManager and mirrored back to AlbumQueryHelper.
   */
  public void selectItem(MediaBean bean, int pos) {

    if (bean == null) {
      return;
    }

    if (!isDurationValid(bean)) {
      return;
    }

    if (!isRatioValid(bean)) {
      return;
    }

    if (directSelect) {
      confirmSizeThenAdd(bean);
    } else {
      SelectionManager selectionManager = SelectionManager.getManager();

      // With exactly one item selected, tapping that same item changes nothing; tapping another
      // item first passes the old one to canSelect.
      if (selectionManager.getSelectedCount() == 1) {
        List<MediaBean> mediaBeanList = selectionManager.getSelectedItems();
        if (mediaBeanList != null && !mediaBeanList.isEmpty()) {
          MediaBean media = mediaBeanList.get(0);

          if (bean.equals(media)) {
            return;
          }

          selectionManager.canSelect(media, 1);
        }
      }

      // In multi-select the bean always goes to isSelected. In single-select an already selected
      // bean goes to canSelect, and an unselected one to isSelected.
      if (multiSelect) {
        selectionManager.isSelected(bean, 1);
      } else {
        if (bean.isSelected()) {
          selectionManager.canSelect(bean, 1);
        } else {
          selectionManager.isSelected(bean, 1);
        }
      }


      // Multi-select syncs each item with its position in the selection; single-select syncs it
      // without an index.
      List<MediaBean> mData = selectionManager.getSelectedItems();
      if (mData != null) {
        int index = 0;
        for (MediaBean im : mData) {
          if (multiSelect) {
            AlbumQueryHelper.getHelper().syncImageSelection(im, index);
            index++;
          } else {
            AlbumQueryHelper.getHelper().syncSelection(im);
          }
        }
      }

      if (adapter != null) {
        adapter.refresh();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EventbusEvents.DismissEvent event) {
    // Resets every bean recorded by the save and playback events: the selected flag goes off, the
    // index goes to -1, its grid row is redrawn and the helper is synced, and then the record is
    // emptied.
    int selectedCount = selectedBeans.size();
    if (selectedCount <= 0) {
      return;
    }

    for (int i = 0; i < selectedCount; i++) {
      int position = selectedBeans.keyAt(i);
      MediaBean selectedBean = selectedBeans.get(position);
      selectedBean.setSelected(false);
      selectedBean.setSelectIndex(-1);
      adapter.notifyItemChanged(position);
      AlbumQueryHelper.getHelper().syncSelection(selectedBean);
    }

    selectedBeans.clear();
  }


  /**
   * 分发选中处理
   */
  public void dispatchSelected(MediaBean bean) {
    // Without a parent, the bean is neither added to the selection nor sent.
    if (parentListener == null) {
      return;
    }
    // A bean the selection refuses (the maximum reached, told by its toast) is not dispatched.
    if (!SelectionManager.getManager().isSelected(bean, 3)) {
      return;
    }
    // The parent receives a one-item list; slideshow mode routes it through dispatchByMode, and
    // other modes through dispatchSelected.
    ArrayList<MediaBean> selectedBeans = new ArrayList<>();
    selectedBeans.add(bean);
    if (parentListener.slideshowMode) {
      parentListener.dispatchByMode(selectedBeans);
    } else {
      parentListener.dispatchSelected(selectedBeans);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EventbusEvents.SaveEvent event) {
    // Failed or empty events, and any event arriving after the fragment is detached, are ignored.
    if (event != null && event.success && event.media != null && this.isAdded()) {
      // Type 2 reconciles the beans kept here with the manager's selection. Type 1 records the
      // saved media at its adapter position.
      if (event.type == 2) {
        int selectedCount = selectedBeans.size();
        if (selectedCount <= 0) {
          return;
        }
        List<MediaBean> selectedItems = SelectionManager.getManager().getSelectedItems();
        // An empty manager selection resets every recorded bean and empties the record.
        if (selectedItems == null || selectedItems.isEmpty()) {
          for (int i = 0; i < selectedCount; i++) {
            int position = selectedBeans.keyAt(i);
            MediaBean selectedBean = selectedBeans.get(position);
            selectedBean.setSelected(false);
            selectedBean.setSelectIndex(-1);
            adapter.notifyItemChanged(position);
          }
          selectedBeans.clear();
        } else {
          int lastRemovePosition = -1;
          // Walks the record from the highest index down, so removing the current entry shifts
          // only entries already visited. For example, with positions 2, 5 and 7 and only the bean
          // at 5 still selected, 7 is removed, 5 copies the manager's state and 2 is removed,
          // leaving 5.
          for (int i = selectedCount - 1; i >= 0; i--) {
            int position = selectedBeans.keyAt(i);
            MediaBean oldBean = selectedBeans.get(position);
            int newBeanPosition = selectedItems.indexOf(oldBean);
            if (newBeanPosition >= 0) {
              MediaBean newBean = selectedItems.get(newBeanPosition);
              oldBean.synSelect(newBean);
              adapter.notifyItemChanged(position);
            } else {
              oldBean.setSelected(false);
              oldBean.setSelectIndex(-1);
              adapter.notifyItemChanged(position);
              lastRemovePosition = position;
              selectedBeans.remove(position);
            }
          }
          if (lastRemovePosition >= 0) {
            selectedBeans.remove(lastRemovePosition);
          }
        }
        // The saved media itself is synced last, whichever branch ran.
        AlbumQueryHelper.getHelper().syncSelection(event.media);
      } else if (event.type == 1) {
        // Only the first adapter item equal to the saved media takes its state and is recorded at
        // its position; with no match nothing is recorded.
        List<MediaBean> items = adapter.getData();
        int size = items.size();
        for (int i = 0; i < size; i++) {
          MediaBean item = items.get(i);
          if (event.media.equals(item)) {
            item.synSelect(event.media);
            selectedBeans.put(i, item);
            adapter.notifyItemChanged(i);
            break;
          }
        }
      }
    }
  }


  /**
   * Beans already measured are dispatched at once; others are measured in SizeConfirmTask and
   * dispatched from its onPostExecute, so the parent hears of them later.
   */
  public void confirmSizeThenAdd(MediaBean mediaBean) {
    if (mediaBean.hasSizeConfirmByQh()) {
      dispatchSelected(mediaBean);
    } else {
      new SizeConfirmTask(this).execute(mediaBean);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EventbusEvents.PlaybackEvent event) {
    // Handled like the save event, with the repeat flag added.
    if (event != null && event.success && event.media != null && this.isAdded()) {
      if (event.type == 2) {
        int selectedCount = selectedBeans.size();
        if (selectedCount <= 0) {
          return;
        }

        List<MediaBean> selectedItems = SelectionManager.getManager().getSelectedItems();
        if (selectedItems == null || selectedItems.isEmpty()) {
          for (int i = 0; i < selectedCount; i++) {
            int position = selectedBeans.keyAt(i);
            MediaBean selectedBean = selectedBeans.get(position);
            selectedBean.setSelected(false);
            selectedBean.setSelectIndex(-1);
            adapter.notifyItemChanged(position);
          }

          selectedBeans.clear();
        } else {
          int lastRemovePosition = -1;
          // The same top-down walk as in the save event, except that every visited bean is synced
          // to the helper and redrawn, and isSelectRepeat is true exactly when the bean is still
          // in the manager's selection.
          for (int i = selectedCount - 1; i >= 0; i--) {
            int position = selectedBeans.keyAt(i);
            MediaBean oldBean = selectedBeans.get(position);
            int newBeanPosition = selectedItems.indexOf(oldBean);
            if (newBeanPosition >= 0) {
              oldBean.synSelect(selectedItems.get(newBeanPosition));
            } else {
              oldBean.setSelected(false);
              oldBean.setSelectIndex(-1);
              lastRemovePosition = position;
              selectedBeans.remove(position);
            }
            if (selectedItems.indexOf(oldBean) >= 0) {
              oldBean.isSelectRepeat = true;
            } else {
              oldBean.isSelectRepeat = false;
            }
            AlbumQueryHelper.getHelper().syncSelection(oldBean);
            adapter.notifyItemChanged(position);
          }
          if (lastRemovePosition >= 0) {
            selectedBeans.remove(lastRemovePosition);
          }
        }
        AlbumQueryHelper.getHelper().syncSelection(event.media);
      } else if (event.type == 1) {
        // When the parent fragment is a SelectFragment with a preselection, the matching item and
        // the event's media are both marked as repeat selections; the first match then takes the
        // media's state and is recorded at its position.
        List<MediaBean> items = adapter.getData();
        int size = items.size();
        for (int i = 0; i < size; i++) {
          MediaBean item = items.get(i);
          if (getParentFragment() != null && getParentFragment() instanceof SelectFragment) {
            if (((SelectFragment) getParentFragment()).hasPreselected()) {
              if (event.media.equals(item)) {
                item.isSelectRepeat = true;
                event.media.isSelectRepeat = true;
              }
            }
          }
          if (event.media.equals(item)) {
            item.synSelect(event.media);
            selectedBeans.put(i, item);
            adapter.notifyItemChanged(i);
            break;
          }
        }
      }
    }
  }
}
