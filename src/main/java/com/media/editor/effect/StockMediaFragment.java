/*
 * Child tab that lists online stock materials for the category id stored in its arguments.
 * loadAlbum picks the source: offline with id "-1" it shows the cached stock list, online with
 * "-1" it asks the parent SelectStockFragment to load tabs, and any other id goes to the network
 * through StockSearchCallback. Selection state is kept in step with SelectionManager through
 * restoreSelection and SaveEvent. Tapping an item that is not yet downloaded starts its download
 * before the base selection logic runs.
 */
package com.media.editor.effect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialPaths;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;
import com.media.editor.selectResoure.helper.SelectionManager;
import com.media.editor.selectResoure.helper.StockDownloader;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockMediaFragment extends SelectChildBaseFragment {
    /**
     * Main-looper handler whose callback ignores every message; it is used only to post view
     * changes onto the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper(), msg->{return false;});
    //按已选列表还原选中状态
    final void restoreSelection(MediaBean item) {
        List<MediaBean> selected = SelectionManager.getManager().getSelectedItems();
        for(MediaBean mb : selected) {
            if(item.path.equals(mb.path)) {
                item.setSelected(mb.isSelected());
                item.setSelectIndex((mb.getSelectIndex()));
                break;
            }
        }
    }
    /**
     * 根据id加载不同素材
     */
    public static StockMediaFragment newInstance(String id) {
        // The id lives in the arguments, so getMediaList, resetSelection and loadAlbum can all
        // read it back.
        Bundle args = new Bundle();
        StockMediaFragment page = new StockMediaFragment();
        args.putString("id", id);
        page.setArguments(args);
        return page;
    }

    /**
     * 重置当前的选择列表
     */
    @Override
    protected void resetSelection()
    {
        if (getArguments() != null) {
            String id = getArguments().getString("id");
            // Storing null under the id drops this category's cached list.
            AlbumQueryHelper.getHelper().putList(id, null);
        }
    }

    //初始化tab，缓存重载使用
    @Override
    protected List<MediaBean> getMediaList() {
        if (getArguments() != null) {
            String id = getArguments().getString("id");
            // Returns the list cached under the id, which can be null before the first load.
            return AlbumQueryHelper.getHelper().getNamedList(id);
        }
        return null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.SaveEvent event) {
        // Failed events and events without media are ignored. Type 2 re-syncs every tracked
        // position against SelectionManager, and type 1 marks the matching adapter item as
        // selected. Any exception is caught and printed, so a bad event never reaches the bus.
        try {
            if (event == null || (!event.success) || (event.media == null)) {
                return;
            }
            if (event.type == 2) {
                // selectedBeans is keyed by adapter position. With nothing tracked, the method
                // returns before the helper sync at the end.
                int size = selectedBeans.size();
                if (size <= 0) {
                    return;
                }
                final List<MediaBean> selectedItems = SelectionManager.getManager().getSelectedItems();
                if (selectedItems == null || selectedItems.isEmpty()) {
                    // An empty global selection clears every tracked position and empties the map.
                    for (int i = 0; i < size; i++) {
                        int index = selectedBeans.keyAt(i);
                        MediaBean item = selectedBeans.get(index);
                        item.setSelected(false);
                        item.setSelectIndex(-1);
                        adapter.getData().get(index).synSelect(item);
                        adapter.notifyItemChanged(index);
                    }
                    selectedBeans.clear();
                }
                else {
                    // Removal waits until after the loop so keyAt(i) stays valid while iterating.
                    // Every unmatched position is removed.
                    List<Integer> removeIndexes = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        int index = selectedBeans.keyAt(i);
                        MediaBean item = selectedBeans.get(index);
                        // indexOf uses MediaBean equality. A matched item takes the global state,
                        // such as a select index that shifted after another item was deselected.
                        int selectedIndex = selectedItems.indexOf(item);
                        if (selectedIndex >= 0) {
                            item.synSelect(selectedItems.get(selectedIndex));
                        }
                        else {
                            item.setSelected(false);
                            item.setSelectIndex(-1);
                            removeIndexes.add(index);
                        }
                        // The adapter's own item at that position is synced from the tracked item,
                        // so the redrawn row shows the new state.
                        adapter.getData().get(index).synSelect(item);
                        adapter.notifyItemChanged(index);
                    }
                    for (int removeIndex : removeIndexes) {
                        selectedBeans.remove(removeIndex);
                    }
                }
                AlbumQueryHelper.getHelper().syncSelection(event.media);
            }
            else if (event.type == 1) {
                List<MediaBean> beans = adapter.getData();
                for (int i = 0; i < beans.size(); i++) {
                    MediaBean item = beans.get(i);
                    // Only the first equal item is updated, and the method then returns.
                    if (event.media.equals(item)) {
                        item.synSelect(event.media);
                        selectedBeans.put(i, item);
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.setKeepAspectRatio(true);
        // Three-column vertical staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The parent listener is set only when the grandparent is a SelectFragment.
        if(getParentFragment() != null &&
                getParentFragment().getParentFragment() != null &&
                getParentFragment().getParentFragment() instanceof SelectFragment)
            setParentListener((SelectFragment) getParentFragment().getParentFragment());

    }
    /**
     * 点击素材 的效果
     */
    @Override
    public void selectItem(MediaBean mediaBean, int position) {
        //未下载执行下载逻辑
        if (mediaBean.state == 0)
        {
            // State 0 means not yet downloaded. The item is still passed to super.selectItem right
            // after the download starts.
            markDownloading(position, mediaBean);

        }

        super.selectItem(mediaBean, position);
    }
    /**
     * 这里是获取网络数据的位置
     */
    @Override
    protected void loadAlbum(Album album) {
        //断网时展示缓存
        if(!NetworkUtil.isNetworkAvailable(getContext())){
            // When offline and the id is not "-1", nothing is loaded and the page state is left as
            // it is.
            if (getArguments() != null) {
                String id = getArguments().getString("id");
                if(id != null && id.equals("-1")) {
                    if (AlbumQueryHelper.getHelper().getStockList() != null) {//展示缓存of最新
                        if (AlbumQueryHelper.getHelper().getStockList().size() == 0) {
                            // An empty cache shows the empty page but is still stored and set into
                            // the adapter.
                            mainHandler.post(() -> {
                                pageStateLayout.showEmpty();
                            });
                        } else
                            mainHandler.post(() -> {
                                pageStateLayout.showContent();
                            });
                        // The cache is stored under "-1" so getMediaList returns it for this tab.
                        AlbumQueryHelper.getHelper().putList(id, AlbumQueryHelper.getHelper().getStockList());
                        //通知界面显示
                        mainHandler.post(() -> {
                            List<MediaBean> filterList = new ArrayList<>(AlbumQueryHelper.getHelper().getStockList());
                            for (MediaBean vo : AlbumQueryHelper.getHelper().getStockList()) {
                                // Unless the grandparent SelectFragment is in stock mode, type 2
                                // items are filtered from a copy, leaving the cache whole. For
                                // example, [a(type 1), b(type 2)] shows only a.
                                if (getParentFragment() != null &&
                                        getParentFragment().getParentFragment() != null &&
                                        getParentFragment().getParentFragment() instanceof SelectFragment &&
                                        !((SelectFragment) getParentFragment().getParentFragment()).isStockMode()) {
                                    if (vo.type == 2)
                                        filterList.remove(vo);
                                }
                            }
                            adapter.setData(new ArrayList<>(filterList));
                        });
                    } else
                        mainHandler.post(() -> {
                            // A null cache while offline shows the error page.
                            pageStateLayout.showError();
                        });
                }
            }
            return;
        }
        if (getArguments() != null) {
            String id = getArguments().getString("id");
            if(id != null && id.equals("-1")){
                // Online, the "-1" tab leaves loading to the parent's tabs. If the parent is not a
                // SelectStockFragment, nothing happens.
                if(getParentFragment() != null && getParentFragment() instanceof SelectStockFragment){//获取Tab
                    ((SelectStockFragment)getParentFragment()).loadStocks();
                }
                return;
            }
        }
        if (getArguments() != null) {
            String id = getArguments().getString("id");

            if(id != null){
                // StockSearchCallback caches the result under the same id and fills this
                // fragment's adapter.
                ApiRequest.getMaterialsByCategory("" + id, new StockSearchCallback(this, id));
            }
        }
    }

    private void markDownloading(int index, MediaBean item) {
        // State 1 is set and the row redrawn before the download, so the item shows as downloading
        // at once.
        item.state = 1;
        adapter.notifyItemChanged(index);
        FileUtil.createDir(MaterialPaths.getPath("stock_media"));
        // The shared downloader is bound to this activity and adapter on every download.
        StockDownloader.getInstance().bindActivity(getActivity(), adapter);
        StockDownloader.getInstance().download(index, item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_select_stock_child;
    }
}
