/*
 * Base fragment for a paged list backed by a RecyclerView whose item type and adapter are chosen
 * by a subclass. onCreateView inflates the binding, and onViewCreated wires the list, footer,
 * spinner and retry button before calling the subclass's requestData. The subclass fills the
 * shared items list and calls onDataLoaded, which pushes the items into the adapter, advances page
 * and hides the spinner, or shows the error view when nothing came back. The string given to the
 * first load into an empty adapter is written to a cache file on a background executor. readCache
 * returns that file's text while the adapter is still empty.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.binding.BaseListFragmentBinding;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.adapter.BaseListAdapter;
import com.media.editor.material.adapter.BaseViewHolder;
import com.media.editor.material.view.BottomSpacingDecoration;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.view.LoadingView;
import com.media.editor.view.recyclerview.DefaultFooterView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 读取缓存文件、加载并绑定数据、加载更多/刷新监听、显示加载失败View
 * @param <T> item数据类型
 * @param <D> Adapter
 */
public abstract class BaseListFragment<T, D extends BaseListAdapter<T, ? extends BaseViewHolder<T>>> extends Fragment
        implements View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    protected Context context;
    private BaseListFragmentBinding binding;

    /**
     * 由子类通过createAdapter创建
     */
    protected D adapter;

    /**
     * Subclasses fill this list and onDataLoaded hands it to the adapter; it is final, so every
     * load reuses the same list object.
     */
    protected final List<T> items = new ArrayList<>();
    private LoadingView loadingView = null;
    private View errorView = null;

    /**
     * Starts at 1 and is increased only by a non-empty onDataLoaded, so after the first successful
     * load it is 2.
     */
    protected int page = 1;
    /**
     * Only stored and returned here through setLoadingMore and isLoadingMore; this class does not
     * branch on it.
     */
    protected boolean loadingMore = false;


    /**
     * 创建列表Adapter
     */
    public abstract D createAdapter();


    /**
     *  初始化列表、加载View和重试按钮
     */
    private void initViews(View view) {
        // The adapter must exist before the click listener and setAdapter calls below use it.
        adapter = createAdapter();

        DefaultFooterView footView = new DefaultFooterView(getContext());
        binding.recyclerView.setFootView(footView);
        binding.recyclerView.setLoadingMoreEnabled(true);
        binding.recyclerView.addItemDecoration(new BottomSpacingDecoration(
                DensityUtils.dipToPx(getActivity(), 16.0F)));
        // Scrolling to the footer calls the same requestData used for the first load and for
        // retry.
        binding.recyclerView.setLoadingListener(() -> requestData());
        adapter.setOnItemClickListener(this::onItemClick);
        binding.recyclerView.setAdapter(adapter);

        loadingView = view.findViewById(R.id.progressWheel);
        // The spinner runs from the start until onDataLoaded stops and hides it.
        loadingView.startLoading();

        errorView = view.findViewById(R.id.rlNetError);
        TextView retry = errorView.findViewById(R.id.tv_retry_action);
        // Retry reruns requestData; a later non-empty load hides the error view again.
        retry.setOnClickListener(v -> requestData());
    }

    /**
     * 加载并绑定数据
     */
    protected abstract void requestData();

    public abstract void refreshList();

    /**
     * Adapter ItemView Click Callback
     * @param position Item position
     * @param data Item data
     */
    public abstract void onItemClick(int position, T data);

    /**
     * 缓存文件名
     * @return String
     */
    protected abstract String getCacheFileName();

    /**
     * 在后台线程写入缓存文件
     * @param path String
     */
    private void saveToCache(String path) {
        // The file write runs on the shared executor so that file I/O does not run on the UI
        // thread.
        ExecutorHelper.getInstance().getExecutor().execute(new CopyLocalFileTask(this,
                path));
    }

    /**
     * Adapter中是否没有数据
     * @return boolean
     */
    protected boolean isEmpty() {
        // A null item list counts as empty, the same as a list of size zero.
        return adapter.getItems() == null || adapter.getItems().size() == 0;
    }


    protected boolean isLoadingMore() {
        return this.loadingMore;
    }

    /**
     * 结束加载更多
     */
    @UiThread
    protected void finishLoadMore() {
        binding.recyclerView.setFooterIdle();
    }

    /**
     * Adapter无数据时读取缓存文件内容，没有缓存时返回null
     */
    @Nullable
    @WorkerThread
    protected String readCache() {
        // The cache is read only while the adapter shows nothing; once items are bound this
        // returns null without touching the file.
        if (adapter.getItems() == null || adapter.getItems().size() == 0) {
            String dirPath = MaterialPaths.listCacheDir;
            FileUtil.createDir(dirPath);
            File file = new File(dirPath, getCacheFileName());
            if (file.exists()) {
                return FileUtil.readFile(file);
            }
        }
        return null;
    }

    /**
     * 结束刷新
     */
    @UiThread
    protected void finishRefresh() {
        binding.recyclerView.resetLoadMore();
    }


    /**
     * 显示已加载的数据，无数据时显示错误View
     */
    @UiThread
    protected void onDataLoaded(String path) {
        if (items != null && items.size() > 0) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            // Emptiness is checked before setItems, because afterwards the adapter is never empty;
            // so only the first load into an empty adapter is cached, and later pages are not.
            boolean wasEmpty = isEmpty();
            adapter.setItems(items);
            loadingView.stopLoading();
            ++page;
            loadingView.setVisibility(View.GONE);
            if (wasEmpty) {
                saveToCache(path);
            }
            if (this.errorView != null && this.errorView.getVisibility() == View.VISIBLE) {
                this.errorView.setVisibility(View.GONE);
            }
        } else {
            // Empty result: the spinner is stopped and the error view shown, while the list keeps
            // its current visibility.
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
            if (this.errorView != null) {
                this.errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @UiThread
    protected void setNoMore(boolean isNoMore) {
        binding.recyclerView.setNoMore(isNoMore);
    }

    /**
     * 初始化View后请求数据
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews must run first, because requestData's load-more and retry paths rely on the
        // adapter and listeners it sets up.
        initViews(view);
        requestData();
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept for later use by finishLoadMore, finishRefresh, setNoMore and
        // onDataLoaded.
        binding = BaseListFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            // Only the view with id ivBack reacts; it passes this fragment to
            // FragmentRouter.addFragment.
            FragmentRouter.addFragment(this);
        }
    }
}
