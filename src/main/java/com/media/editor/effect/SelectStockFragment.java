/*
 * Stock-media tab of the picker. It shows a ViewPager of StockMediaFragment pages, one per
 * StockTabBean, with a tab strip that is built but hidden. Loading starts from onViewCreated or
 * setUserVisibleHint, whichever finds the tab visible, the view ready and stocksLoaded false.
 * loadStocks shows a progress dialog, then either calls showStockTabs directly when offline or
 * hands off to StockTabCallback. showStockTabs fills the tabs and calls setupPager, which sets
 * stocksLoaded. A failed stock query shows the network-error layout, whose retry button reruns
 * loadStocks.
 */
package com.media.editor.effect;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.R;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.http.ApiRequest;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;
import com.media.editor.selectResoure.helper.StockDownloader;
import com.media.editor.selectResoure.model.StockTabBean;
import com.media.editor.selectResoure.recyclerview.StockTabAdapter;
import com.media.editor.util.EventLogger;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectStockFragment extends Fragment {
    StockTabAdapter tabAdapter;
    List<StockTabBean> stockTabBeans;
    RecyclerView stockTabView;
    ViewPager stockPager;
    private RelativeLayout netErrorLayout;
    /**
     * Set only by setupPager once an adapter is installed. Until then, each visible onViewCreated
     * or setUserVisibleHint call starts another load.
     */
    private boolean stocksLoaded;
    Handler handler = new Handler(Looper.getMainLooper(), message -> {
        return false;
    });

    public SelectStockFragment() {
    }

    /**
     * Needs both a host and an inflated pager. Otherwise it returns without setting stocksLoaded,
     * so a later visibility change tries again.
     */
    final void setupPager() {
        if (getHost() != null && stockPager != null) {
            SelectStockFragment.StockPagerAdapter adapter = new SelectStockFragment.StockPagerAdapter(this.getChildFragmentManager());
            stockPager.setAdapter(adapter);
            // The offscreen limit equals the tab count, so every page stays alive; with the single
            // tab built below the limit is 1.
            stockPager.setOffscreenPageLimit(stockTabBeans.size());
            // For Persian the pager starts on the last page. With one tab that is index 0.
            if (LanguageUtil.isPersian()) {
                stockPager.setCurrentItem(stockTabBeans.size() - 1);
            }

            this.stocksLoaded = true;
        }

    }

    final void showStockTabs(boolean show) {
        if (show) {
            // Only loadStockMedia's boolean is used here, to choose between building tabs and
            // showing the error layout.
            boolean isGot = AlbumQueryHelper.getHelper().loadStockMedia();
            if (isGot) {
                if (stockTabBeans == null) {
                    stockTabBeans = new ArrayList();
                }

                // The list is cleared and refilled with exactly one tab, so repeated calls never
                // stack tabs.
                stockTabBeans.clear();
                SelectStockFragment.this.stockTabBeans.add(new StockTabBean("-1", -1));
                // The adapter and its tab-click-to-page listener are created once and reused.
                // Later calls only replace its tabs.
                if (tabAdapter == null) {
                    tabAdapter = new StockTabAdapter(this.getContext()).setOnTabClickListener((i) -> {
                        stockPager.setCurrentItem(i);
                    });
                }
                SelectStockFragment.this.tabAdapter.setTabs(stockTabBeans);
                SelectStockFragment.this.stockTabView.setAdapter(SelectStockFragment.this.tabAdapter);
                SelectStockFragment.this.stockTabView.setLayoutManager(new LinearLayoutManager(SelectStockFragment.this.getContext(), LinearLayoutManager.HORIZONTAL, false));
                // The strip is configured but hidden, so only the pager is visible.
                SelectStockFragment.this.stockTabView.setVisibility(View.GONE);
                setupPager();
            } else if (netErrorLayout != null) {
                netErrorLayout.setBackgroundColor(Color.WHITE);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // netErrorLayout is used without a null check here, so this branch needs initView to
            // have run first.
            netErrorLayout.setVisibility(View.GONE);
        }

    }

    private void initView(View view) {
        stockTabView = (RecyclerView) view.findViewById(R.id.stock_tab);
        stockPager = (ViewPager) view.findViewById(R.id.stock_viewpager);
        stockPager.setOnPageChangeListener(new StockTabPageListener(this));
        netErrorLayout = (RelativeLayout) view.findViewById(R.id.rlNetError);
        TextView retryActionButton = (TextView) netErrorLayout.findViewById(R.id.tv_retry_action);
        retryActionButton.setOnClickListener((v) -> {
            loadStocks();
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_select_stock, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the fragment clears album selections and cancels any stock download in progress.
        AlbumQueryHelper.getHelper().clearSelections();
        StockDownloader.getInstance().cancelDownload();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Covers a tab that was already marked visible before its view existed.
        if (getUserVisibleHint() && !stocksLoaded) {
            loadStocks();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventLogger.logEvent(getContext(), "ve_video_stock_show");

            try {
                // A non-null stockTabView shows that initView has run; before that, onViewCreated
                // does the load instead. Exceptions are printed and swallowed.
                if (!stocksLoaded && stockTabView != null) {
                    loadStocks();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void loadStocks() {
        // The dialog is hidden here only on the offline path. The online path leaves it open when
        // handing off to StockTabCallback.
        ProgressDialogHelper.getInstance().showDialogInChildThread(this.getActivity());
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this.getContext());
        if (!isNetworkAvailable) {
            showStockTabs(true);
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        } else {
            ApiRequest.getHomeCategories(new StockTabCallback(this));
        }

    }

    class StockPagerAdapter extends FragmentPagerAdapter {
        public StockPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The adapter reports zero pages until the tab list exists, so an adapter installed
            // early shows nothing.
            return SelectStockFragment.this.stockTabBeans == null ? 0 : SelectStockFragment.this.stockTabBeans.size();
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            if (position >= 0 && position < SelectStockFragment.this.stockTabBeans.size()) {
                StockTabBean tabBean = (StockTabBean) SelectStockFragment.this.stockTabBeans.get(position);
                // The page fragment receives the tab id as a string, so an id of -1 becomes "-1".
                return StockMediaFragment.newInstance(tabBean.getId() + "");
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // Returning the tab id instead of the position makes FragmentPagerAdapter tag and
            // reuse pages by id.
            return ((StockTabBean) SelectStockFragment.this.stockTabBeans.get(position)).getId();
        }
    }
}
