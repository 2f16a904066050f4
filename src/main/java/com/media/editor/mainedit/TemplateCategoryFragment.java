/*
 * Shows one category of video templates as a two-column staggered feed, with native ads placed in
 * the same list. A TemplateViewModel loads pages for the category id passed through newInstance.
 * Its LiveData observers append each page to the shared templates list, which TemplateAdapter
 * renders and loadAds changes in place by inserting TemplateAdData entries. Category "-1" is
 * handled locally: it never gets the error view, reloads when it becomes visible and rebuilds its
 * list from a cached file. Like state comes from TemplateManager's id set, and the adapter loads
 * images only once the page is user-visible.
 */
package com.media.editor.mainedit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.settings.AdsConfig;

import co.talmevel.lib.ad.AdShow;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.nativead.BaseNativeAd;
import co.talmevel.lib.ad.nativead.NativeAdHolder;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdExceptionLogger;

import common.event.EventBusHelper;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.base.ImageLoader;
import com.media.editor.binding.FragmentIdeaBinding;
import com.media.editor.event.ToggleEvent;
import com.media.editor.homepage.TemplateResInfo;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.download.MaterialPreloader;
import com.media.editor.template.TemplateFragment;
import com.media.editor.template2.StaggeredSpacingDecoration;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtil;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TemplateManager;
import com.media.editor.util.TextFitUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.template.TemplateAdData;
import com.media.editor.video.template.TemplateData;
import com.media.editor.view.recyclerview.DefaultFooterView;
import com.media.editor.viewmodel.TemplateViewModel;
import com.media.editor.vip.GradientColorTextView;
import com.media.editor.vip.VipManager2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class TemplateCategoryFragment extends BaseFragment {
    private static final String TAG = "IdeaFragment";
    /**
     * Created in onCreate, so it already exists when onViewCreated attaches its LiveData
     * observers.
     */
    TemplateViewModel viewModel;
    /**
     * Handle to StaggeredGridLayoutManager's private checkForGaps, looked up by reflection in
     * onViewCreated; it stays null if the lookup fails.
     */
    Method gapCheckMethod;
    /**
     * The fragment's root view, assigned in onViewCreated; the error view is added to and removed
     * from it.
     */
    private ViewGroup container;
    TemplateAdapter adapter;
    protected String folderPath = MaterialPaths.templateDir;
    private FragmentIdeaBinding binding;
    /**
     * Error view inflated lazily by showErrorView and reused after that; null until the first load
     * error outside category "-1".
     */
    private View emptyView;

    /**
     * Removes the error view only while it is attached to the root, so calling it with no error
     * shown does nothing.
     */
    private void removeEmptyView() {
        if (emptyView != null && container.indexOfChild(emptyView) != -1) {
            container.removeView(emptyView);
        }
    }

    /**
     * Inflates the network-error layout once and wires its retry button but does not attach it;
     * showFooter does that. Category "-1" never gets an error view.
     */
    private void showErrorView() {
        if (TextUtils.equals(categoryId, "-1")) {
            return;
        }
        if (emptyView == null) {
            emptyView = View.inflate(context, R.layout.net_error, null);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.tv_retry_action).setOnClickListener(new TemplateListRetryClickListener(this));
        }
    }

    /**
     * Empties the template list and rebinds; comparing against an empty list means the adapter is
     * refreshed only when there was something to remove.
     */
    private void clearTemplates() {
        if (templates != null) {
            List<TemplateData> tmp = new ArrayList<>();
            if (templates.size() > tmp.size()) {
                templates.clear();
                templates.addAll(tmp);
                adapter.update();
            }
        }
    }

    /**
     * Renders the shared templates list, choosing the ad holder for entries flagged isAd and the
     * template card layout for the rest.
     */
    class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final TemplateCategoryFragment fragment = TemplateCategoryFragment.this;
        private static final int VIEW_TYPE_ITEM = 0;
        /**
         * Footer type; TemplateSpanSizeLookup checks this same value to give a row the full width.
         */
        private static final int VIEW_TYPE_FOOTER = 1;
        private static final int VIEW_TYPE_AD = 2;
        /**
         * Card width in pixels, computed once in the constructor and used to scale each preview's
         * height; 0 means unknown.
         */
        private int itemWidth = 0;
        boolean attached = false;
        SparseArray<Boolean> selectedPositions = new SparseArray<>();
        private LayoutInflater inflater;
        int smallSpacing;
        int mediumSpacing;
        int largeSpacing;

        /**
         * One holder class serves two layouts: the footer (any viewType other than 0) and the
         * template card (viewType 0). Only the views of its own layout are looked up, and the rest
         * stay null.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public int position;
            public int viewType;
            public Object boundItem;
            View itemRoot;
            View rootLayout;
            ImageView preImage;
            ImageView preImageGif;
            TextView titleText;
            ImageView vipProImage;
            ImageView likeButton;
            TextView timeText;
            ImageView icon;
            View refreshProgress;
            View endFooter;
            TextView autoLinkText;
            LinearLayout feedbackLayout;
            RelativeLayout startButton;
            GradientColorTextView weeklyFreeText;
            TextView useText;
            public ItemViewHolder(View itemView, int viewType) {
                super(itemView);
                this.viewType = viewType;
                this.itemRoot = itemView;
                if (this.viewType != 0) {
                    this.refreshProgress = itemRoot.findViewById(R.id.RefreshProgress);
                    this.endFooter = itemRoot.findViewById(R.id.EndFooter);
                    this.autoLinkText = (TextView) itemRoot.findViewById(R.id.auto_link_tv);
                    this.feedbackLayout = (LinearLayout) itemRoot.findViewById(R.id.feedback);
                    // Underlines the footer's link text and draws it anti-aliased.
                    autoLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    autoLinkText.getPaint().setAntiAlias(true);
                    // Footer taps go to the fragment's feedback listener.
                    feedbackLayout.setOnClickListener(footerClickListener);
                }else{
                    rootLayout = itemView.findViewById(R.id.layout_root);
                    preImage = (ImageView) itemView.findViewById(R.id.preImage);
                    preImageGif = (ImageView) itemView.findViewById(R.id.preImageGif);
                    titleText = (TextView) itemView.findViewById(R.id.title);
                    timeText = (TextView) itemView.findViewById(R.id.time);
                    icon = (ImageView) itemView.findViewById(R.id.ivIcon);
                    vipProImage = (ImageView) itemView.findViewById(R.id.vip_pro_img);
                    itemRoot.setOnClickListener(itemClickListener);
                    startButton = (RelativeLayout) itemView.findViewById(R.id.start_btn);
                    likeButton = (ImageView) itemView.findViewById(R.id.like_btn);
                    weeklyFreeText = (GradientColorTextView) itemView.findViewById(R.id.weekly_free);
                    useText = (TextView) itemView.findViewById(R.id.use_tv);
                }
            }
        }

        /**
         * A single listener instance is shared by every card.
         */
        private View.OnClickListener itemClickListener = new TemplateItemClickListener(this);
        /**
         * Built in onViewCreated after context is assigned. If the fragment has no context, it
         * returns early, every size stays 0 and the inflater stays unset.
         */
        public TemplateAdapter() {
            if(getContext() == null)
                return;
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            // Two columns with three 12dp gaps (both edges and the middle): a 1080px screen at
            // density 3 gives (1080 - 108) / 2 = 486px per card.
            itemWidth = (screenWidth - Tools.dp2px(getContext(), 12 * 3)) / 2;
            this.inflater = LayoutInflater.from(context);
            largeSpacing = Tools.dp2px(context, 18);
            mediumSpacing = Tools.dp2px(context, 12);
            smallSpacing = Tools.dp2px(context, 6);
        }

        @Override
        public int getItemCount() {
            // Ads live in the same list, so the count and every position include inserted ad
            // entries.
            return templates.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Entries with isAd set map to the ad layout; every other entry is a card.
            if (templates.get(position).isAd) {
                return VIEW_TYPE_AD;
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                gridLayoutManager.setSpanSizeLookup(new TemplateSpanSizeLookup(this, gridLayoutManager));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
            if (holder1 instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) holder1;
                holder.position = position;
                int viewType = getItemViewType(position);
                String imageUrl = null;
                if (viewType == VIEW_TYPE_FOOTER) {
                    // In a staggered grid the footer must take the whole row, so its layout params
                    // are switched to full span.
                    if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                        lp.setFullSpan(true);
                    }

                    // loading mirrors the no-data LiveData, so when it is true the spinner is
                    // replaced by the end-of-list marker.
                    if (loading) {
                        holder.refreshProgress.setVisibility(View.GONE);
                        holder.endFooter.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                // Stops at a position beyond the end of the list instead of throwing in get.
                if (position >= templates.size()) return;

                holder.itemRoot.setTag(holder.position);
                final TemplateData item = templates.get(position);

                // Check for ad item
                if (item.isAd()) {
                    // An ad entry bound through an ItemViewHolder only gets its root shown and the
                    // position tag; no content is loaded for it.
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.itemRoot.setTag(holder.position);
                } else {
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.boundItem = item;
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.preImage.getLayoutParams();
                    imageUrl  = item.getImage();
                    if (params != null) {
                        // Keeps the image's aspect ratio at the card width, multiplying before
                        // dividing so integer math keeps precision. A 720x1280 image on a 486px
                        // card gives 1280 * 486 / 720 = 864px. Without a known width the card
                        // falls back to a square.
                        if(itemWidth > 0 && item.getImgWidth() > 0)
                            params.height = item.getImgHeight() * itemWidth / item.getImgWidth();
                        else
                            params.height = itemWidth;
                        // Both preview views share the same params, so switching between them does
                        // not change the card height.
                        holder.preImage.setLayoutParams(params);
                        holder.preImageGif.setLayoutParams(params);
                    }
                    // Images are fetched only while the page is visible; setUserVisibleHint
                    // rebinds everything when the page becomes visible.
                    if (userVisible) {
                        ImageLoader.loadImageResized(context, item.icon, 0, 0, ScreenUtils.dp2pxApp(32), ScreenUtils.dp2pxApp(32), holder.icon);
                    }
                    // The global GIF switch animates every card; otherwise only entries flagged
                    // isPlayGif animate, and appendTemplates sets that flag on the first two.
                    if (AdsConfig.getInstance().isPlayGif()) {
                        holder.preImageGif.setVisibility(View.VISIBLE);
                        holder.preImage.setVisibility(View.INVISIBLE);
                    } else {
                        if (item.isPlayGif) {
                            holder.preImageGif.setVisibility(View.VISIBLE);
                            holder.preImage.setVisibility(View.INVISIBLE);
                        } else {
                            holder.preImageGif.setVisibility(View.INVISIBLE);
                            holder.preImage.setVisibility(View.VISIBLE);
                        }
                    }
                    // Exactly one of the two preview views is visible here, so each card either
                    // loads the image into the GIF view through ImageLoadTarget or loads the video
                    // URL into the still view.
                    if (holder.preImageGif.getVisibility() == View.VISIBLE && userVisible) {
                        ImageLoadTarget target = new ImageLoadTarget(this, holder.preImageGif, position);
                        Glide.with(context.getApplicationContext())
                                .load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.img_common_loading).placeholder(R.drawable.img_common_loading)
                                .apply(new RequestOptions().transform(new CenterCrop())).into(target);
                    }
                    if (holder.preImage.getVisibility() == View.VISIBLE && userVisible) {
                        Glide.with(context.getApplicationContext()).load(item.video).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.img_common_loading).placeholder(R.drawable.img_common_loading).apply(new RequestOptions().transform(new CenterCrop())).into(holder.preImage);
                    }
                    holder.titleText.setText(item.getTitle());
                    // vip == 1 marks a paid template with a red title and the pro badge; any other
                    // value gives a black title and hides the badge.
                    holder.titleText.setTextColor(item.getVip() == 1 ? Color.parseColor("#FF3B68") : Color.BLACK);
                    holder.vipProImage.setVisibility(item.getVip() == 1 ? View.VISIBLE : View.GONE);

                    // Prefers the appuse text and falls back to listnote when appuse is null or
                    // empty.
                    holder.timeText.setText(item.getAppuse() != null && !item.getAppuse().isEmpty() ? item.getAppuse() : item.getListnote());

                    // Tapping start first asks MainActivity for storage access, then hands the
                    // template to TemplateManager; the last argument tells it whether the tap came
                    // from category "-1".
                    holder.startButton.setOnClickListener(view -> {
                        MainActivity mainActivity = MainActivity.instance;
                        mainActivity.requestStorageAndRun(mainActivity, () -> {
                            TemplateManager.getInstance().useTemplate(view, TemplateCategoryFragment.this, item, TextUtils.equals(categoryId, "-1"));
                        });
                    });

                    // toggleFavorite has already flipped isLike, so the branch below reads the
                    // state after the tap: liked logs an add, unliked a removal.
                    holder.likeButton.setOnClickListener(view -> {
                        boolean isAdd = TemplateManager.getInstance().toggleFavorite(item);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("action", String.valueOf(item.getId()));
                        map.put("attr", String.valueOf(item.templatetype));
                        // ext is "feed" by default; only removals in category "-1" log it as
                        // "favorite".
                        map.put("ext", "feed");
                        if (item.isLike) {//原来是喜欢
                            EventLogger.logEvent(getContext(), "ve_template_favorite_add", map);
                        } else {
                            if (TextUtils.equals(categoryId, "-1"))
                                map.put("ext", "favorite");
                            EventLogger.logEvent(getContext(), "ve_template_favorite_del", map);
                        }
                        // Pauses the sibling pages held by the parent after each like toggle.
                        if (getParentFragment() != null) {
                            if (getParentFragment() instanceof IdeaParentFragment) {
                                IdeaParentFragment inPage = (IdeaParentFragment) getParentFragment();
                                inPage.pauseFragments();
                            }
                        }
                        item.isLike = !isAdd;
                        holder.likeButton.setImageResource(item.isLike ? R.drawable.icon_favorite_select : R.drawable.icon_favorite_unselect);
                    });
                    // Set on every bind because a recycled holder still shows the previous entry's
                    // icon.
                    holder.likeButton.setImageResource(item.isLike ? R.drawable.icon_favorite_select : R.drawable.icon_favorite_unselect);

                    if (item.icon_free == 0) { // 0:显示use，1显示week free
                        holder.useText.setVisibility(View.VISIBLE);
                        holder.weeklyFreeText.setVisibility(View.INVISIBLE);
                    } else {
                        holder.useText.setVisibility(View.INVISIBLE);
                        holder.weeklyFreeText.setVisibility(View.VISIBLE);
                    }
                    // Posted so the button has been measured first; before layout its width is 0
                    // and the text would shrink to nothing. For Russian the weekly-free label
                    // leaves 22dp of padding instead of 52dp.
                    holder.startButton.post(()->{
                        if(LanguageUtil.getLanguageCode().equals(LanguageUtil.RUSSIAN.getLanguage()))
                            TextFitUtil.shrinkTextToFit(holder.weeklyFreeText, AssetUtils.getString(R.string.weekly_free), holder.startButton.getWidth() - ScreenUtils.dp2pxApp(22));
                        else
                            TextFitUtil.shrinkTextToFit(holder.weeklyFreeText, AssetUtils.getString(R.string.weekly_free), holder.startButton.getWidth()  - ScreenUtils.dp2pxApp(52));
                        TextFitUtil.shrinkTextToFit(holder.useText, AssetUtils.getString(R.string.use), holder.startButton.getWidth() - ScreenUtils.dp2pxApp(52));
                    });

                    RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) holder.weeklyFreeText.getLayoutParams();
                    // Russian aligns the label to the start, while other languages centre it. The
                    // opposite rule is removed first because a recycled holder may still carry it.
                    if(LanguageUtil.getLanguageCode().equals(LanguageUtil.RUSSIAN.getLanguage())) {
                        l.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        l.addRule(RelativeLayout.ALIGN_PARENT_START);
                    }
                    else {
                        l.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        l.addRule(RelativeLayout.CENTER_IN_PARENT);
                    }
                    holder.weeklyFreeText.setLayoutParams(l);
                }
            } else if(holder1 instanceof TemplateAdHolders.TemplateAdViewHolder) {
                // Ad holders are bound only when the entry really is a TemplateAdData and the page
                // is visible.
                if(templates.get(position) instanceof TemplateAdData && userVisible)
                    ((TemplateAdHolders.TemplateAdViewHolder)holder1).bind(position, (TemplateAdData) templates.get(position), new TemplateAdRemoveListener(this));
            }
        }

        @Override
        public @NotNull RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            final View view;
            if (viewType == VIEW_TYPE_ITEM) {
                view = inflater.inflate(R.layout.fragment_main_rv_item, parent, false);
                return new ItemViewHolder(view, viewType);
            } else if(viewType == VIEW_TYPE_AD){
                view = inflater.inflate(R.layout.template_ad_view, parent, false);
                return new TemplateAdHolders.TemplateAdViewHolder(TemplateCategoryFragment.this, view);
            }else {
                view = inflater.inflate(R.layout.common_list_foot_refresh_new, parent, false);
                return new ItemViewHolder(view, viewType);
            }
        }

        /**
         * Full rebind, used after every list change since no finer-grained notifications are sent.
         */
        public void update() {
            notifyDataSetChanged();
        }
    }

    /**
     * The id is read back into categoryId in onViewCreated.
     */
    public static TemplateCategoryFragment newInstance(String id){
        Bundle args = new Bundle();
        args.putString("id", id);
        TemplateCategoryFragment fragment=new TemplateCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delegates to the view model's resetState; does nothing before onCreate has created the view
     * model.
     */
    public void refreshData() {
        if (viewModel != null) {
            viewModel.resetState();
        }
    }

    /**
     * Re-syncs like flags after the favourites change. Normal categories mark each entry liked or
     * not from TemplateManager's id set, while category "-1" rebuilds its list from the cached
     * file.
     */
    public void updateLikeState() {
        if(!TextUtils.equals(categoryId, "-1")) {
            for (int i = 0; i < templates.size(); i++){
                if (TemplateManager.getInstance().getTemplateIds().contains(templates.get(i).id)){
                    templates.get(i).isLike = true;
                }
                else{
                    templates.get(i).isLike = false;
                }
            }
        }else {
            loadLocalTemplates();
        }

        if (adapter != null) {
            adapter.update();
        }
    }

    /**
     * Runs only for category "-1": on page 1 the list is cleared first, then the cached first-page
     * file is parsed and appended, which also reruns ad insertion.
     */
    public void loadLocalTemplates() {
        if (TextUtils.equals(categoryId, "-1")) {
            if (page == 1) {
                templates.clear();
            }

            binding.recyclerView.setVisibility(View.VISIBLE);
            List<TemplateData> newTemplates = JsonUtil.parseList(FileUtil.readFile(MaterialPaths.TEMPLATE_CACHE_DIR, "-1_file_template_page_1.txt"), TemplateData.class);
            appendTemplates(newTemplates);
        }
    }

    /**
     * Set in onViewCreated from the root view; the adapter and image loads use it.
     */
    Context context;
    /**
     * Mirrors setUserVisibleHint and gates all image and ad binding in the adapter.
     */
    private boolean userVisible;
    /**
     * Comes from the "id" argument; "-1" selects the locally cached list.
     */
    String categoryId;
    /**
     * Makes sure the first-show event is logged at most once per fragment instance.
     */
    private boolean reportedFirstShow = false;
    /**
     * Shared by the adapter and loadAds: ads are inserted into this list, so template indices
     * shift after each insertion.
     */
    List<TemplateData> templates = new ArrayList<>();
    /**
     * Current page from the view model; on page 1 the next result replaces the list instead of
     * being appended.
     */
    int page = 1;
    /**
     * Holds the value of the no-data LiveData; the footer reads it to show the end marker.
     */
    boolean loading = false;
    /**
     * Retry callback stored by showFooter.
     */
    Runnable pendingCallback;
    TemplateResInfo templateResInfo;

    private View.OnClickListener footerClickListener = new TemplateListFeedbackClickListener(this);
    /**
     * First list index that receives an ad; later ads follow every ADS_PER_ITEM positions.
     */
    public int adStartIndex = 2;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        viewModel = new ViewModelProvider(this).get(TemplateViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentIdeaBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the views of any ad entries when the view is torn down.
        hideTemplateAds(templates);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToggleEvent toggleEvent) {
        if (toggleEvent != null) {
            if (toggleEvent.enabled) {
                clearTemplates();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume switch TemplateManager's loading indicator, so it shows only while this
        // page is resumed.
        TemplateManager.getInstance().setLoadingVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        TemplateManager.getInstance().setLoadingVisible(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString("id");
        }
        container = (ViewGroup) view;
        container.setTag(this);
        context = view.getContext();

        int spanCount = 2;

        StaggeredSpacingDecoration decoration;
        SafeStaggeredLayoutManager layoutManager = new SafeStaggeredLayoutManager(spanCount, RecyclerView.VERTICAL);

        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new TemplateAdapter();
        if (viewModel != null) {
            viewModel.loadData(categoryId);
        }

        DefaultFooterView footView = new DefaultFooterView(getContext());
        binding.recyclerView.setFootView(footView);
        binding.recyclerView.setLoadingMoreEnabled(true);

        decoration = new StaggeredSpacingDecoration(getContext());
        binding.recyclerView.addItemDecoration(decoration);

        binding.recyclerView.setAdapter(adapter);
        try {
            // checkForGaps is private, so it is looked up by reflection and made accessible; if
            // the library lacks it, the field stays null.
            gapCheckMethod = StaggeredGridLayoutManager.class.getDeclaredMethod("checkForGaps");
            gapCheckMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        binding.recyclerView.addOnScrollListener(new TemplateScrollListener(this));

        // Load-more from the list calls the same loadData; the view model's page LiveData then
        // updates page.
        binding.recyclerView.setLoadingListener(() -> {
            if (viewModel != null) {
                viewModel.loadData(categoryId);
            }
        });

        if (viewModel != null)
            viewModel.getLiveData().observe(getViewLifecycleOwner(), response -> {
                if (page == 1) {
                    templates.clear();
                }

                binding.recyclerView.setVisibility(View.VISIBLE);
                appendTemplates(response);
                // For normal categories, when TemplateManager reports that its cache changed, the
                // parent's pages are stopped.
                if(!TextUtils.equals(categoryId, "-1") && TemplateManager.getInstance().updateCachedTemplates(response)) {
                    if(getParentFragment() instanceof IdeaParentFragment) {
                        IdeaParentFragment inPage = (IdeaParentFragment) getParentFragment();
                        inPage.stopFragments();
                    }
                }
                if (adapter != null) {
                    adapter.update();
                }
            });
        if(viewModel != null) {
            viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), aBoolean -> {
                // On a load error the preloader is enabled and started, the list is hidden behind
                // the error view with LoadAdRunnable as the retry callback, and a network toast is
                // shown. When the flag clears, the list comes back and the error view is removed.
                if (aBoolean) { //加载异常
                    MaterialPreloader.enabled = true;
                    MaterialPreloader.preload(this);

                    binding.recyclerView.setVisibility(View.GONE);
                    showFooter(new LoadAdRunnable(this));
                    ToastUtils.showToast(AssetUtils.getString(R.string.maybe_net_disconnect));
                } else {
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    removeEmptyView();
                }
            });
            viewModel.getEmptyLiveData().observe(TemplateCategoryFragment.this, isEmpty -> {
                // setNoMore follows the empty flag, while hasMore only returns the footer to idle.
                binding.recyclerView.setNoMore(isEmpty);
            });
            viewModel.getHasMoreLiveData().observe(TemplateCategoryFragment.this, hasMore -> {
                binding.recyclerView.setFooterIdle();
            });
            viewModel.getPageLiveData().observe(TemplateCategoryFragment.this, page -> {
                TemplateCategoryFragment.this.page = page;
            });
            viewModel.getNoDataLiveData().observe(TemplateCategoryFragment.this, aBoolean -> {
                loading = aBoolean;
            });
        }
    }

    /**
     * Staggered manager that prints and swallows any exception thrown during a layout pass instead
     * of letting it propagate.
     */
    private class SafeStaggeredLayoutManager extends StaggeredGridLayoutManager {

        public SafeStaggeredLayoutManager(int spanCount, int orientation) {
            super(spanCount, orientation);
        }

        @Override
        public void onLayoutChildren(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean userVisible) {
        super.setUserVisibleHint(userVisible);
        this.userVisible = userVisible;
        if(userVisible == true) {
            if (TextUtils.equals(categoryId, "-1")) {
                viewModel.loadData(categoryId);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends a page (null counts as empty), flags the first two entries to animate, marks liked
     * entries, logs the first-show event once and then inserts ads. Like flags are only ever set
     * to true here; updateLikeState also clears them.
     */
    private void appendTemplates(List<TemplateData> templateList) {
        if (templateList == null) {
            templateList = new ArrayList<>();
        }
        if (templates == null) {
            templates = new ArrayList<>();
        }
        templates.addAll(templateList);
        if(templates.size() > 0) {
            TemplateData item = templates.get(0);
            item.isPlayGif = true;
        }
        if(templates.size() > 1) {
            TemplateData item = templates.get(1);
            item.isPlayGif = true;
        }
        if(!TextUtils.equals(categoryId, "-1")) {
            for (TemplateData template : templates) {
                if (TemplateManager.getInstance().getTemplateIds().contains(template.id)) {
                    template.isLike = true;
                }
            }
        }
        if(page <= 1 && !reportedFirstShow) {
            HashMap<String, String> map = new HashMap<>();
            long now = System.currentTimeMillis();
            // Elapsed milliseconds since the parent fragment was created.
            map.put("seg_times", String.valueOf((now - IdeaParentFragment.createTime)));
            EventLogger.logEvent(getActivity(), "ve_template_all_show", map);
            TemplateFragment.statsPending = true;
            reportedFirstShow = true;
        }
        loadAds(null, false);
    }

    /**
     * Hides each ad entry's view; a null list is ignored.
     */
    private void hideTemplateAds(List<TemplateData> dataList) {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                TemplateData data = dataList.get(i);
                if (data.isAd()) {
                    hideAdView(data);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NativeAdHolder nativeAdHolder) {
        loadAds(nativeAdHolder.ad, true);
    }

    /**
     * Adds the error view 350dp high at full width and keeps runnable for
     * retry.
     */
    private void showFooter(Runnable runnable) {
        showErrorView();
        if (container.indexOfChild(emptyView) == -1) {
            // A view can have only one parent, so it is detached from any previous parent before
            // being added.
            try {
                if (emptyView.getParent() != null) {
                    ((ViewGroup)emptyView.getParent()).removeView(emptyView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, Tools.dp2px(getContext(), 350));
            emptyView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }

        pendingCallback = runnable;
    }

    private void bindAd(TemplateData item, Object tag) {}
    /**
     * Makes the ad's view invisible without releasing it; entries without a view are skipped.
     */
    private void hideAdView(TemplateData item) {
        Logger2.i("dev02", "MainTemplateRVFragment-destroyAd");
        if (item != null) {
            if (item.adView != null)
                item.adView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Insert ad to TemplateData list.
     */
    public static final int ADS_PER_ITEM = 8;//每8项一个广告
    /**
     * Returns early for VIP users, when the placement has no ads, when preAd is not among them, or
     * when none is ready. Otherwise it walks slots from adStartIndex every ADS_PER_ITEM positions
     * and picks ads in rotation. An existing ad entry just gets the new ad; a template slot gets a
     * new TemplateAdData inserted unless insertion is disabled. With 20 template entries and
     * insertion on, ads land at 2, 10 and 18.
     */
    private void loadAds(BaseNativeAd preAd, boolean isPreload) {
        if(VipManager2.getInstance().isVip()) return;

        List<BaseAd> pendingAds = new AdShow.AdShowBuilder(getActivity())
                .setSource(AdExceptionLogger.getSource(getContext()))
                .setPlacement("template_list")
                .build().getAds();
        if (pendingAds == null) return;
        if (preAd != null && !pendingAds.contains(preAd)) return;

        boolean hasReady = false;
        for(int k = 0; k < pendingAds.size(); k++) {
            final BaseAd ad = pendingAds.get(k);
            if (ad != null && ad.isReady()) {
                hasReady = true;
                break;
            }
        }
        if (!hasReady) {
            return;
        }
        int nextAdIndex = 0;
        int next = 1;
        List<Integer> updated = new ArrayList();
        // Stops before the last entry; the bound is re-read on each pass, so inserted ads extend
        // the walk.
        for (int i = adStartIndex; i < adapter.getItemCount() - 1; i += ADS_PER_ITEM) {
            BaseAd ad = pendingAds.get(nextAdIndex % pendingAds.size());
            // When the scheduled ad is not ready, the others are tried once around the list in
            // order, stopping at the first ready one.
            if (!ad.isReady()) {
                next = nextAdIndex % pendingAds.size() + 1;
                while (!ad.isReady() && (next % pendingAds.size() != nextAdIndex % pendingAds.size())) {
                    ad = pendingAds.get(next % pendingAds.size());
                    next++;
                }
            }
            if (ad.isReady()) {
                // The rotation advances only when a ready ad is used.
                nextAdIndex++;
                TemplateData adData = templates.get(i);
                // Rerunning over a list that already holds ads refreshes them in place instead of
                // stacking new entries.
                if (adData instanceof TemplateAdData) {
                    ((TemplateAdData)adData).ad = (BaseNativeAd) ad;
                    updated.add(i);
                    continue;
                }
                if (AdConfigManager.isInsertDisabled(getContext())) {
                    continue;
                }
                TemplateAdData adItem = new TemplateAdData();
                adItem.isAd = true;
                adItem.ad = (BaseNativeAd) ad;
                templates.add(i, adItem);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    private void setAdsEnabled(boolean enabled) {
    }
}
