/*
 * Shows one template category as a two-column staggered grid and loads its templates a page at a
 * time. The category comes from setup(), or from a category request when none is set by the time
 * the view is created; parseTemplateInfo keeps the first entry of a parsed list as templateInfo.
 * loadPage checks the disk cache and the network, and shows an error view with a retry action when
 * offline. Otherwise it starts a list request for pageIndex with PAGE_SIZE items, and the shared
 * flags requesting, allDataLoaded and pageLoaded keep it to one request at a time. appendTemplates
 * adds each page to templates, which TemplateAdapter reads directly.
 */
package com.media.editor.mainedit;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.homepage.TemplateResInfo;
import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialPaths;
import com.media.editor.template.TemplateFragment;
import com.media.editor.template2.StaggeredSpacingDecoration;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.TemplateVpFragment;
import com.media.editor.view.recyclerview.DefaultFooterView;
import com.media.editor.view.recyclerview.LoadMoreRecyclerView;

import common.event.EventBusHelper;

import com.media.editor.helper.DeviceLevelManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创作灵感模板列表
 *
 */
public class TemplateRvFragment extends BaseFragment implements TemplateVpFragment.ISetTemplateVpFragment {
    /**
     * Number of items asked for in each list request sent by loadPage.
     */
    public static final int PAGE_SIZE = 30;
    /**
     * 模板默认存放路径
     */
    protected String templateDir = MaterialPaths.templateRoot;
    /**
     * Set once the first page has been dealt with: shown, skipped while offline, or skipped
     * because all data is in. appendTemplates reports the first-show event only while this is
     * false.
     */
    boolean pageLoaded = false;
    /**
     * 列表模板
     */
    List<TemplateData> templates = new ArrayList<>();
    /**
     * Taken from the root view in onViewCreated and null before that, so the adapter constructor
     * and loadPage need the view to exist.
     */
    Context context;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by showError to the action passed to it, for example a TemplateReloadTask or a
     * TemplateRefreshTask.
     */
    Runnable retryAction;
    StaggeredGridLayoutManager layoutManager;
    TemplateAdapter adapter;
    LoadMoreRecyclerView recyclerView;
    /**
     * 宿主
     */
    private BaseContextFragment host;
    /**
     * 模板一级目录
     */
    private List<TemplateResInfo> templateInfos = new ArrayList<>();
    /**
     * 模板一级目录
     */
    TemplateResInfo templateInfo;
    /**
     * 一级目录下标
     */
    int index;
    /**
     * 是否首次创建时布局
     */
    private boolean started = false;
    /**
     * 当前页码
     */
    int pageIndex = 1;
    /**
     * 外层布局
     */
    private ViewGroup container;
    /**
     * 是否加载完全部数据 true 全部加载完成  false 未全部加载完成
     */
    boolean allDataLoaded = false;
    /**
     * 空布局
     */
    private View emptyView;
    /**
     * 网络错误布局
     */
    private View errorView;
    /**
     * 网络请求
     */
    private HttpCallback apiRequest;
    /**
     * 当前是否正在请求网络
     */
    boolean requesting = false;
    private TemplateVpFragment vpFragment;

    /**
     * 查看模板
     */
    private void requestTemplateInfo() {
        // The callback is built with this fragment, so it can reach back into it when the category
        // list arrives.
        ApiRequest.getTemplateType(new TemplateTypeCallback(this));
    }

    /**
     * 移除网络错误布局
     */
    private void removeErrorView() {
        // Checking indexOfChild means nothing is removed when the error view was never attached.
        // container is set only in onViewCreated, so this needs the view to exist.
        if (errorView != null && container.indexOfChild(errorView) != -1) {
            container.removeView(errorView);
        }
    }

    /**
     * 创建网络错误布局
     */
    private void createErrorView() {
        // The error view is inflated once and then reused, so the retry listener is bound only at
        // that first inflation.
        if (errorView == null) {
            errorView = View.inflate(context, R.layout.layout_default_page_state_error_server, null);
            errorView.setVisibility(View.VISIBLE);
            errorView.findViewById(R.id.tv_retry_action).setOnClickListener(new RetryClickListener(this));
        }
    }

    /***
     * 移除广告
     */
    private void removeAdItems() {
        if (templates != null) {
            // Non-ad items are collected into a separate list first, so templates is not changed
            // while it is being walked.
            List<TemplateData> temp = new ArrayList<>();
            for (int i = 0; i < templates.size(); i++) {
                TemplateData td = templates.get(i);
                if (td.isAd == false) {
                    temp.add(td);
                }
            }
            // The list is rewritten and the adapter refreshed only when at least one ad was
            // dropped. For example, 31 items with 1 ad become 30; a list with no ads is left
            // untouched.
            if (templates.size() > temp.size()) {
                templates.clear();
                templates.addAll(temp);
                adapter.update();
            }
        }
    }

    /**
     * 滑动到顶部
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            // Does nothing before onViewCreated, while recyclerView is still null.
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 第一次创建模板列表时执行
     */
    public void loadOnce() {
        // started makes every later call a no-op, so this path requests the first page at most
        // once. loadPage can still be called directly.
        if (started) return;
        started = true;
        loadPage();
    }

    /**
     * 模板列表刷新
     */
    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * 创建fragment
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the fragment can receive events for
        // its whole lifetime, including times when it has no view.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_idea, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the ad views of the current templates when the view is torn down; the templates
        // list itself is kept.
        destroyAds(templates);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 创建model列表
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view acts as the container that showError adds the error view to and
        // removeErrorView takes it out of.
        container = (ViewGroup) view;
        // The tag lets code that holds only the root view get back to this fragment.
        container.setTag(this);
        context = view.getContext();
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.grid_view);
        emptyView = view.findViewById(R.id.homepage_empty);
        // Two vertical columns. Each card's height follows the aspect ratio of its image, as set
        // in onBindViewHolder.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created only after context is assigned, because its constructor uses
        // context and getContext().
        adapter = new TemplateAdapter();
        DefaultFooterView footerView = new DefaultFooterView(getContext());
        recyclerView.setFootView(footerView);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.addItemDecoration(new StaggeredSpacingDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        // With GAP_HANDLING_NONE the manager does not move items on its own to close gaps between
        // columns.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.addOnScrollListener(new SpanInvalidateScrollListener(this));
        recyclerView.setLoadingListener(new TemplateLoadMoreListener(this));
        // When setup() has not supplied a category, the category list is fetched. Until
        // templateInfo is set, loadPage returns at once.
        if (templateInfo == null) {
            requestTemplateInfo();
        }
    }

    @Override
    public void setTemplateVpFragment(TemplateVpFragment vpFragment) {
        this.vpFragment = vpFragment;
        TemplateVpFragment tempVpFragment = this.vpFragment;
    }

    /***
     * 加载下一页数据
     */
    public void loadPage() {
        // Both guards return without changing any state. Without a category there is nothing to
        // ask for, and requesting keeps at most one request in flight.
        if (templateInfo == null) return;
        if (requesting) return;
        requesting = true;
        // The device level is read here and handed to the list callback.
        int level = DeviceLevelManager.getInstance().getLevel();
        Logger2.i("wjw02", "MainTemplateRVFragment-getTempListList-01-allDataMark->" + allDataLoaded + "mPageIndex :" + pageIndex + "index：" + this.index);
        // The first page of the first tab may be cached on disk under the category id. With a
        // cached file, the error view is removed and the request goes ahead even when offline.
        if (pageIndex == 1 && this.index == 0) {
            String template_info = FileUtil.readFile(templateDir, templateInfo.id + "_file_template_page_1.txt");
            if (TextUtils.isEmpty(template_info)) {
                boolean isConnected = Tools.isNetworkAvailable(context);
                // When offline with no cache, the error is shown with a reload action, but this
                // branch does not return: the method goes on to the allDataLoaded check and the
                // request.
                if (isConnected != true) {
                    showError(new TemplateReloadTask(this));
                    ToastUtils.showToast(AssetUtils.getString(R.string.maybe_net_disconnect));
                } else {
                    removeErrorView();
                }
            } else {
                removeErrorView();
            }
        } else {
            // A later page, or any page of a tab other than the first, stops here when offline.
            // requesting is cleared so a retry can start, and pageLoaded is set so no first-show
            // event follows.
            boolean isConnected = Tools.isNetworkAvailable(context);
            if (!isConnected) {
                showError(new TemplateRefreshTask(this));
                ToastUtils.showToast(AssetUtils.getString(R.string.maybe_net_disconnect));
                requesting = false;
                pageLoaded = true;
                return;

            } else {
                removeErrorView();
            }
        }
        // Once every page is in, the method ends with the same flags reset as on the offline path,
        // and no request is sent.
        if (allDataLoaded) {
            setLoading(false);
            requesting = false;
            pageLoaded = true;
            return;
        }
        Logger2.i("wjw02", "MainTemplateRVFragment-getTempListList-mPageIndex->" + pageIndex + "-level->" + level);
        // Any earlier callback is cancelled before a new one replaces it in apiRequest.
        if (apiRequest != null)
            apiRequest.cancel();
        setLoading(true);
        // requesting stays true from this point on; nothing in this method clears it once a
        // request has been sent.
        apiRequest = new TemplateListCallback(this, level);
        ApiRequest.getTemplateList(templateInfo.id, pageIndex, PAGE_SIZE, apiRequest);
        Logger2.i("wjw02", "MainTemplateRVFragment-getTempListList-99-mPageIndex->" + pageIndex);
    }

    /**
     * When parsing throws or yields an empty list, the previous categories and templateInfo are
     * kept. Otherwise both are replaced, and the first entry becomes templateInfo. The exception
     * is printed, not rethrown.
     */
    void parseTemplateInfo(String json) {
        try {
            @SuppressWarnings("unchecked") List<TemplateResInfo> list = JsonUtil.parseList(json, TemplateResInfo.class);
            if (list != null && list.size() > 0) {
                templateInfos.clear();
                templateInfos.addAll(list);
                templateInfo = templateInfos.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁目录广告
     *
     * @param list
     */
    private void destroyAds(List<TemplateData> list) {
        // A null list is ignored. Each ad item has its view hidden; other items are left alone.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                TemplateData template = list.get(i);
                if (template.isAd()) {
                    hideAd(template);
                }
            }
        }
    }

    public void fling(int velocityX, int velocityY) {
        // Needs onViewCreated to have run, because recyclerView is set there.
        recyclerView.fling(velocityX, velocityY);
    }

    /**
     * Must be called before the view is created if templateInfo is to skip the category request in
     * onViewCreated. Index 0 marks the first tab, which alone gets the disk-cache check and the
     * first-show event.
     */
    public void setup(BaseContextFragment host, TemplateResInfo templateInfo, int index) {
        this.host = host;
        this.templateInfo = templateInfo;
        this.index = index;
    }

    /**
     * A page of templates from the server or the cache, added to the list.
     */
    void addTemplates(List<TemplateData> list) {
        appendTemplates(list);
    }

    /**
     * 追加模板数据, 首个目录首次展示时上报
     *
     * @param list
     */
    private void appendTemplates(List<TemplateData> list) {
        // The first-show event is only for the first tab and only while pageLoaded is unset. If
        // reporting is not yet enabled, a pending flag is left on TemplateFragment instead.
        // seg_times is milliseconds since IdeaParentFragment.createTime, e.g. 1500 when the list appears
        // 1.5 s after it.
        templates.addAll(list);
        // pageLoaded is set in both branches, so the event, or the pending flag, happens at most
        // once per fragment.
        if (index == 0 && !pageLoaded) {
            if (TemplateFragment.pageShown) {
                HashMap<String, String> map = new HashMap<>();
                map.put("seg_times", String.valueOf(System.currentTimeMillis() - IdeaParentFragment.createTime));
                EventLogger.logEvent(getActivity(), "ve_template_all_show", map);
                pageLoaded = true;
            } else {
                TemplateFragment.statsPending = true;
            }
            pageLoaded = true;
        }
    }

    final void setLoading(boolean loading) {
    }

    /**
     * Binds templates to cards that are one column wide. It reads the fragment's templates list
     * directly, so any change to that list needs update() or notifyAdapter() to appear on screen.
     */
    class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {
        final TemplateRvFragment fragment = TemplateRvFragment.this;
        private static final int VIEW_TYPE_ITEM = 0;
        private static final int VIEW_TYPE_FOOTER = 1;
        private LayoutInflater inflater;
        int spacingLarge, spacingMedium, spacingSmall;
        private int itemWidth = 0;
        private RequestOptions placeholderOptions = null;
        private RequestOptions loadingOptions = null;
        /**
         * 模板item点击事件
         */
        private View.OnClickListener itemClickListener = new TemplateClickListener(this);

        public TemplateAdapter() {
            // Column width is the screen width minus 36 dp of spacing, halved. For example, a 1080
            // px screen at 3x density gives (1080 - 108) / 2 = 486 px.
            itemWidth = (ScreenUtils.getScreenWidth(getContext()) - Tools.dp2px(getContext(), 36)) / 2;
            inflater = LayoutInflater.from(context);
            spacingLarge = Tools.dp2px(context, 18);
            spacingMedium = Tools.dp2px(context, 12);
            spacingSmall = Tools.dp2px(context, 6);
            // Icons are cropped to a circle and loaded at 32 dp. Preview images use the loading
            // drawable as both placeholder and error image, and are centre-cropped.
            placeholderOptions = new RequestOptions().circleCrop().placeholder(0).error(0).override(Tools.dp2px(getContext(), 32));
            loadingOptions = new RequestOptions();
            loadingOptions.error(R.drawable.img_common_loading);
            loadingOptions.placeholder(R.drawable.img_common_loading);
            loadingOptions.centerCrop();
        }

        @Override
        public int getItemCount() {
            return templates.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Only a GridLayoutManager gets the span lookup. The staggered manager set in
            // onViewCreated is not one, so a footer there gets its full width from its layout
            // params in onBindViewHolder instead.
            RecyclerView.LayoutManager manager2 = recyclerView.getLayoutManager();
            if (manager2 instanceof GridLayoutManager) {
                GridLayoutManager manager = (GridLayoutManager) manager2;
                manager.setSpanSizeLookup(new GridSpanSizeLookup(this, manager));
            }
        }

        public void update() {
            this.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(TemplateViewHolder holder, int position) {
            // The position is also put in contentView's tag, so it can be read back when the card
            // is clicked.
            holder.position = position;
            if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
                // In a staggered grid, the footer spans both columns through its layout params.
                if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
                }
                // Once all data is in, the progress spinner is replaced by the end-of-list footer.
                if (allDataLoaded) {
                    holder.refreshProgress.setVisibility(View.GONE);
                    holder.endFooter.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Returns early for any position past the end of the list.
            if (position >= templates.size()) return;
            TemplateData template = templates.get(position);
            // An ad item keeps its root visible and only gets the position tag; its content is not
            // bound here.
            if (template.isAd()) {
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.contentView.setTag(Integer.valueOf(holder.position));
            } else {
                holder.rootLayout.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.preImage.getLayoutParams();
                String image = template.getImage();
                // The height keeps the image's aspect ratio at the column width. For example,
                // width 486 and a 720x1280 image give 486 * 1280 / 720 = 864. Multiplying before
                // dividing keeps the integer result exact. Without an image width, the cell is
                // square.
                if (itemWidth > 0 && template.getImgWidth() > 0) {
                    layoutParams.height = itemWidth * template.getImgHeight() / template.getImgWidth();
                } else {
                    layoutParams.height = itemWidth;
                }
                holder.preImage.setLayoutParams(layoutParams);
                // Glide is given the application context, so these loads are not tied to this
                // fragment's lifecycle.
                Glide.with(holder.itemView.getContext().getApplicationContext()).load(template.icon).apply(placeholderOptions).into(holder.icon);
                Glide.with(context.getApplicationContext()).load(image).apply(loadingOptions).listener(new TemplateImageListener(this, template)).into(holder.preImage);
                holder.titleText.setText(template.getTitle());
                // The subtitle shows appuse, or listnote when appuse is null or empty.
                holder.timeText.setText(template.getAppuse() == null || template.getAppuse().isEmpty() ? template.getListnote() : template.getAppuse());
                holder.contentView.setTag(Integer.valueOf(holder.position));
            }
        }

        @Override
        public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TemplateViewHolder holder = null;
            View view = null;
            // Type 0 inflates a template card; any other type inflates the footer layout.
            if (viewType == VIEW_TYPE_ITEM) {
                view = inflater.inflate(R.layout.fragment_main_rv_item, parent, false);
                holder = new TemplateViewHolder(view, viewType);
            } else {
                view = inflater.inflate(R.layout.common_list_foot_refresh_new, parent, false);
                holder = new TemplateViewHolder(view, viewType);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position is reported as a template card, type 0.
            return VIEW_TYPE_ITEM;
        }

        /**
         * Looks up either the footer child views or the card child views, depending on viewType;
         * the other set stays null.
         */
        public class TemplateViewHolder extends RecyclerView.ViewHolder {
            public int position;
            public int viewType;
            View contentView;
            /**
             * 模板列表item获取子view
             */
            ImageView preImage;
            TextView titleText, timeText;
            ImageView icon;
            /**
             * 模板分页获取子view
             */
            View refreshProgress, endFooter;
            TextView autoLinkText;
            LinearLayout feedbackLayout;
            View rootLayout;

            public TemplateViewHolder(View view, int viewType) {
                super(view);
                this.viewType = viewType;
                this.contentView = view;
                if (this.viewType != TemplateAdapter.VIEW_TYPE_ITEM) {
                    refreshProgress = contentView.findViewById(R.id.RefreshProgress);
                    endFooter = contentView.findViewById(R.id.EndFooter);
                    autoLinkText = (TextView) contentView.findViewById(R.id.auto_link_tv);
                    feedbackLayout = (LinearLayout) contentView.findViewById(R.id.feedback);
                    autoLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    autoLinkText.getPaint().setAntiAlias(true);
                    // feedbackListener is declared at the end of the outer class, but it is set as
                    // soon as the fragment is constructed, which is before any holder is built.
                    feedbackLayout.setOnClickListener(feedbackListener);
                } else {
                    rootLayout = view.findViewById(R.id.layout_root);
                    preImage = (ImageView) view.findViewById(R.id.preImage);
                    titleText = (TextView) view.findViewById(R.id.title);
                    timeText = (TextView) view.findViewById(R.id.time);
                    icon = (ImageView) view.findViewById(R.id.ivIcon);
                    this.contentView.setOnClickListener(itemClickListener);
                }
            }
        }
    }

    /**
     * Inflates the error view if needed and adds it once, as a full-width, 350 dp tall white
     * block. It then records the retry action, so a repeat call only replaces the action.
     */
    void showError(Runnable action) {
        createErrorView();
        if (container.indexOfChild(errorView) == -1) {
            container.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, Tools.dp2px(getContext(), 350));
            errorView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        retryAction = action;
    }

    private void bindAd(TemplateData template, Object holderObj) {

    }

    /**
     * 销毁广告
     *
     * @param template
     */
    private void hideAd(TemplateData template) {
        // The ad view is only made invisible; it stays in the layout, and its item stays in
        // templates.
        Logger2.i("wjw02", "MainTemplateRVFragment-destroyAd");
        if (template != null) {
            View adView = template.adView;
            if (adView != null) {
                adView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 意见反馈点击事件
     */
    private View.OnClickListener feedbackListener = new FeedbackClickListener(this);
}
