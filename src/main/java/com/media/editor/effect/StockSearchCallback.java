/*
 * Network callback for one stock category. An exact "{}" body shows the empty page, while a null
 * or empty body, or any parse failure, shows the error page. A parsed array becomes MediaBeans
 * that point at a local copy when one already exists, have their selection restored from
 * SelectionManager, and are cached before the page state and filtered adapter data are posted.
 */
package com.media.editor.effect;

import com.alibaba.fastjson.JSON;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialPaths;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;
import com.media.editor.selectResoure.model.StockBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a category search response into MediaBeans, marks files already on disk, caches the list
 * under stockId and posts every view change to the main thread through owner.mainHandler.
 */
class StockSearchCallback extends HttpCallback {
    final StockMediaFragment owner;
    /**
     * The cache key is the same id as the owner's argument.
     */
    final String stockId;

    StockSearchCallback(StockMediaFragment owner, String stockId) {
        this.owner = owner;
        this.stockId = stockId;
    }

    @Override
    public void onFailure(int errCode, String error) {
        // This callback may run off the main thread, so view changes are posted through mainHandler.
        owner.mainHandler.post(() -> {owner.pageStateLayout.showError();});
    }

    @Override
    public void onResponse(String response) {
        List<MediaBean> mediaBeans = new ArrayList<>();
        if (response != null && !response.isEmpty()) {
            // Only the exact text "{}" counts as empty here. An empty array parses fine and
            // reaches the empty-page branch below.
            if(response.equals("{}")){//返回空数据
                owner.mainHandler.post(() -> {owner.pageStateLayout.showEmpty();});
                return;
            }
            try {
                List<StockBean> stockBeans = JSON.parseArray(response, StockBean.class);
                StockBean materialResInfo = null;
                if (stockBeans != null) {
                    // Null entries in the array are skipped.
                    for(int i = 0; i < stockBeans.size(); i++) {
                        materialResInfo = stockBeans.get(i);
                        if(materialResInfo != null){
                            MediaBean mediaBean = new MediaBean(
                                    materialResInfo.getMaterialtype(),
                                    materialResInfo.getDownurl(),
                                    materialResInfo.getThumb(),
                                    materialResInfo.getDuration(),
                                    materialResInfo.getSize(),
                                    materialResInfo.getTitle()
                                    );
                            // The file name is the last path segment of the download URL; for
                            // example, "a/b/wave.mp4" maps to the stock_media directory plus
                            // "wave.mp4", with no separator added.
                            String[] names = mediaBean.path.split("/");
                            String newPath = MaterialPaths.getPath("stock_media") + names[names.length - 1];
                            //文件是否已经下载过了
                            File file = new File(newPath);
                            if(file.exists()) {
                                mediaBean.state = 2;//如果已存在改为已下载状态
                                // Because the path is swapped to the local file, restoreSelection
                                // below matches downloaded items by local path and the rest by
                                // URL.
                                mediaBean.path = newPath;

                            }
                            else
                                mediaBean.state = 0;
                            owner.restoreSelection(mediaBean);
                            // The mime type is read from the local File object whether or not the
                            // file exists.
                            mediaBean.mimeType = AlbumQueryHelper.getHelper().getMimeType(file);
                            mediaBean.width = materialResInfo.getWidth();
                            mediaBean.height = materialResInfo.getHeight();
                            mediaBean.online = true;
                            mediaBean.isStock = true;
                            mediaBean.mode = materialResInfo.getMode();
                            mediaBeans.add(mediaBean);

                        }

                    }
                    // The empty page is shown when every entry was null or the array was empty.
                    // The empty list is still cached and set into the adapter.
                    if(mediaBeans.size() == 0){
                        owner.mainHandler.post(() -> {owner.pageStateLayout.showEmpty();});
                    }
                    else {
                        owner.mainHandler.post(() -> {
                            owner.pageStateLayout.showContent();
                        });
                    }
                    // The unfiltered list is cached on the calling thread before the adapter
                    // update is posted.
                    AlbumQueryHelper.getHelper().putList(stockId, mediaBeans);

                    //通知界面显示
                    owner.mainHandler.post(() -> {
                        List<MediaBean> filterList = new ArrayList<>(mediaBeans);
                        for(MediaBean vo : mediaBeans) {
                            // This is the same type 2 filter the offline path in
                            // StockMediaFragment applies; only the adapter receives the filtered
                            // copy.
                            if(owner.getParentFragment() != null &&
                                    owner.getParentFragment().getParentFragment() != null &&
                                    owner.getParentFragment().getParentFragment() instanceof SelectFragment &&
                                    !((SelectFragment)owner.getParentFragment().getParentFragment()).isStockMode()) {
                                if(vo.type == 2)
                                    filterList.remove(vo);
                            }
                        }
                        owner.adapter.setData(new ArrayList<>(filterList));
                    });
                }
            }catch (Exception e){
                e.printStackTrace();

                // On any exception the partly built list is discarded uncached and the error page
                // is posted.
                owner.mainHandler.post(() -> {owner.pageStateLayout.showError();});
            }

        }
        else
            owner.mainHandler.post(() -> {owner.pageStateLayout.showError();});
    }
}
