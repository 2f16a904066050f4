/*
 * Receives the stock tab list for SelectStockFragment and parses it into the fragment's
 * stockTabBeans. Tabs with mateflg 1 are dropped unless the parent SelectFragment is in stock
 * mode. On the fragment's handler it then builds or reuses the tab adapter, shows the horizontal
 * tab strip and calls setupPager. The progress dialog is hidden on every path; on failure and
 * parse errors showStockTabs receives true, and on success it receives false.
 */
package com.media.editor.effect;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.http.HttpCallback;
import com.media.editor.selectResoure.model.StockTabBean;
import com.media.editor.selectResoure.recyclerview.StockTabAdapter;

import java.util.ArrayList;
import java.util.List;

class StockTabCallback extends HttpCallback {

    final SelectStockFragment fragment;

    StockTabCallback(SelectStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errCode, String error) {
        fragment.handler.post(() -> fragment.showStockTabs(true));
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }

    @Override
    public void onResponse(String response) {
        if (response != null && !response.isEmpty()) {
            try {
                fragment.stockTabBeans = JSON.parseArray(response, StockTabBean.class);
                if (fragment.stockTabBeans != null) {
                    // Filtering removes from a copy while iterating the original, which avoids
                    // ConcurrentModificationException.
                    List<StockTabBean> stockTabBeans = new ArrayList<>(fragment.stockTabBeans);
                    // Here SelectFragment is the direct parent, one level above where
                    // StockMediaFragment looks for it.
                    if(fragment.getParentFragment() != null &&
                            fragment.getParentFragment() instanceof SelectFragment &&
                            !((SelectFragment) fragment.getParentFragment()).isStockMode()) {
                        for(StockTabBean vo : fragment.stockTabBeans) {
                            if(vo.getMateflg() == 1)
                                stockTabBeans.remove(vo);
                        }
                    }
                    // The field is replaced with the filtered copy before the post, so the adapter
                    // and setupPager see only kept tabs.
                    fragment.stockTabBeans = new ArrayList<>(stockTabBeans);

                    fragment.handler.post(() -> {fragment.showStockTabs(false);
                        // The adapter is created once and reused on later responses. Its click
                        // listener reaches the pager through this callback.
                        if (fragment.tabAdapter == null) {
                            fragment.tabAdapter = new StockTabAdapter(fragment.getContext())
                                    .setOnTabClickListener(new StockTabClickListener(StockTabCallback.this));
                        }
                        fragment.tabAdapter.setTabs(fragment.stockTabBeans);
                        fragment.stockTabView.setAdapter(fragment.tabAdapter);
                        fragment.stockTabView.setLayoutManager(
                                new LinearLayoutManager(fragment.getContext(),
                                        LinearLayoutManager.HORIZONTAL, false));
                        fragment.stockTabView.setVisibility(View.VISIBLE);
                        fragment.setupPager();
                    });
                }

                ProgressDialogHelper.getInstance().hideDialogInChildThread();
            } catch (Exception e) {
                fragment.handler.post(() -> fragment.showStockTabs(true));
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
                e.printStackTrace();
            }
        } else {
            // An empty body only hides the dialog; neither the tab strip nor the error state is
            // shown.
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        }
    }
}
