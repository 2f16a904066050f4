/*
 * Shows a sticker store list built from two JSON sources, either strings supplied through setUrls
 * or API requests, and opens a detail dialog when a row is tapped. loadData starts both loads.
 * loadStickers parses each one on the handler's looper and reveals the list or the error view once
 * both the banner and package flags are set. A sticker is unlocked either directly or after a
 * rewarded ad: the unlocked bean is prepended to beans, its state is copied into matching adapter
 * rows and it is saved on the shared executor. On destroy, the collected beans and any pending
 * bean go to the Callback2 owner.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import co.talmevel.lib.ad.rewarded.RewardedAdAgent;
import co.talmevel.lib.ad.rewarded.RewardedAdAgentRegistry;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdLogger;
import co.talmevel.lib.ad.util.AdRewardManager;

import com.alibaba.fastjson.JSON;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.adapter.StickerStoreAdapter;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.stickerstore.StickerCacheHelper;
import com.media.editor.stickerstore.StickerDetailDialog;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.stickerstore.StickerStoreDataBase;
import com.media.editor.stickerstore.StickerStoreState;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.LoadingView;
import com.media.editor.vip.VipFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 贴纸商店页面
 */
public class StickerStoreFragment extends Fragment implements View.OnClickListener, StickerDetailDialog.StickerActionListener {

    private static final String TAG = "FragmentStickerStore2";

    /**
     * The what code of the delayed message sent while a rewarded ad loads;
     * RewardLoadTimeoutCallback receives it after the configured wait.
     */
    private static final int LOAD_MESSAGE_WHAT = 1001;


    private Context context;


    // UI 组件
    Callback2 callback;
    private RecyclerView recyclerView;
    /**
     * Unlocked beans, newest first because unlock inserts at index 0; onDestroy turns them into
     * the category list sent to the callback. It starts null.
     */
    private List<StickerStoreBean> beans = null;
    /**
     * A non-empty value is passed to loadStickers as the JSON text itself and parsed without
     * fetching; null or empty makes loadData call the API instead. bannerUrl below is handled the
     * same way.
     */
    String packageUrl;
    String bannerUrl;

    StickerStoreAdapter adapter;
    private String source = null;   //store打开页面，来源：photo或video 用于埋点


    /**
     * Rows collected by loadStickers and handed to the adapter once both loads finish; cleared in
     * onDestroyView so a recreated view does not append to old rows.
     */
    private List<Object> items = new ArrayList<>();

    // 业务逻辑相关
    RewardedAdAgent rewardedAdAgent;
    /**
     * Bean chosen through action 3, delivered to callback.onBeanChanged in onDestroy.
     */
    private StickerStoreBean pendingBean = null;
    /**
     * Bound to the looper of the thread that constructs the fragment; loadStickers posts its
     * parsing and UI work here, and showRewardedAd queues its load-timeout message here.
     */
    final Handler handler = new Handler(Looper.myLooper(), new RewardLoadTimeoutCallback(this));

    // 对话框相关
    StickerDetailDialog stickerDialog; //贴纸详情对话框
    boolean dialogShowing; //对话框是否显示
    boolean adLoaded;   //广告是否已经加载好了

    private LoadingView loadingView = null;
    private View errorView = null;

    /**
     * Each flag is set by its branch of loadStickers before parsing, so a failed parse still
     * counts as finished; when both are set and no rows exist, the error view is shown.
     */
    private boolean packagesLoaded = false;
    private boolean bannersLoaded = false;

    // 参数相关
    String action = "";

    /** 刷新次数 */
    private int refreshCount = 0;


    /**
     * 加载横幅与贴纸包数据
     */
    private void loadData(){

        // 有外部传入的数据则直接解析，否则请求接口
        if (packageUrl == null || packageUrl.isEmpty()) {
            // With no supplied package string, the API result goes to TypefaceRequestCallback.
            ApiRequest.getStoreBanner(new TypefaceRequestCallback(this));
        } else {
            // loadStickers runs on the shared executor, so its database read stays off the
            // handler's thread.
            ExecutorHelper.getInstance().getExecutor().execute(() -> loadStickers(packageUrl,false));
        }

        if (bannerUrl == null || bannerUrl.isEmpty()) {
            ApiRequest.getStoreCategories(new TypefaceRefreshCallback(this));
        } else {
            // true selects the JSON-array branch of loadStickers, which adds rows to items
            // directly.
            ExecutorHelper.getInstance().getExecutor().execute(() -> loadStickers(bannerUrl,true));
        }
    }

    /**
     * 获取顶部Banner的URL地址
     */
    public String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * 上报贴纸商店展示事件
     */
    public void trackAllShow() {
        HashMap<String, String> extra = new HashMap<>();
        // The page source goes under the key action; fillSourceParam derives it from the entry
        // type when no source was set.
        fillSourceParam("action", extra);
        EventLogger.logEvent("ve_stickerShop_all_show", extra);
    }

    /**
     * 设置上下文
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used later for the network check in showRewardedAd and the prefetch in unlock.
        this.context = context;
    }


    /**
     * 创建或初始化UI界面
     * @param inflater:动态创建或者实例化
     * @param container:容器
     * @param savedInstanceState：保存实例化的状态
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stickers, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each bean in beans becomes a StickerAnimationClassifyBean, and the whole list is sent in
        // one call; nothing is sent when beans is null or empty.
        if (callback != null) {
            if (beans != null && beans.size() > 0) {
                List<StickerAnimationClassifyBean> categories = new ArrayList<>();
                for (StickerStoreBean bean : beans) {
                    categories.add(bean.parseStickerAnimationClassifyBean());
                }
                callback.onClassifyChanged(categories);
            }
        }

        // Sent after the category list, so the receiver gets the categories before the chosen
        // bean.
        if (callback != null && pendingBean != null) {
            callback.onBeanChanged(pendingBean);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        items.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (stickerDialog != null) {
            // Marks the open detail dialog as not ready while the fragment is paused; onResume
            // sets it back.
            stickerDialog.setReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stickerDialog != null) {
            stickerDialog.setReady(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(adapter != null){
            adapter.pauseHeader();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(adapter != null){
            adapter.resumeHeader();
        }
    }


    /**
     * 初始化视图/
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews must run first, because loadStickers applies its results to the adapter,
        // recyclerView and loadingView created there.
        initViews(view);
        loadData();
        // Makes the root clickable, so taps on empty areas are consumed here and do not reach
        // views beneath; onClick ignores them.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 获取贴纸包数据
     */
    public String getPackageUrl() {
        return packageUrl;
    }


    /**
     * 当贴纸状态变更时处理UI更新
     *
     * @param bean 贴纸bean
     */
    private void updateBeanState(StickerStoreBean bean) {

        //1.找到符合的，并且更新它
        //2.适配器的改变通知

        int index = 0;
        // Walks every adapter row with a parallel index so notifyItemChanged gets that row's
        // position; the adapter must already exist from initViews.
        for (Object item : adapter.getItems()) {
            // Identity match: the bean already holds the new state, so only a redraw is needed.
            if (item == bean) {
                // 直接变化之后，进行更新
                adapter.notifyItemChanged(index);

            } else if (item instanceof StickerStoreAdapter.StickerHeaderData) {
                // Header rows hold several stickers; each equal child takes the new time and
                // state, and no notify is issued for the header row itself.
                for (StickerStoreBean child : ((StickerStoreAdapter.StickerHeaderData) item).stickers) {
                    if (child != null && child.equals(bean)) {
                        // 处理对其它变量的改变
                        child.setTomo_time(bean.getTomo_time());
                        child.setState(bean.getState());
                    }
                }
            } else if (item instanceof StickerStoreBean && item.equals(bean)) {
                // An equal but distinct bean copies the time and state before its row is redrawn.
                StickerStoreBean dataBean = (StickerStoreBean) item;

                // 处理对其它变量的改变
                dataBean.setTomo_time(bean.getTomo_time());
                dataBean.setState(bean.getState());

                // 直接变化之后，进行更新
                adapter.notifyItemChanged(index);

            }

            index++;
        }
    }


    /**
     * 显示贴纸详情对话框
     *
     * @param bean 商品信息
     */
    final void showDetailDialog(final StickerStoreBean bean) {
        // Replaces any earlier dialog reference; onPause, onResume, unlock and the ad paths act on
        // the dialog opened last.
        stickerDialog = new StickerDetailDialog(getActivity(), bean);
        stickerDialog.setOpenInApp(callback == null);
        stickerDialog.setOnActionListener(this);
        stickerDialog.setOnDismissListener(new DownloadDismissListener(this));

        stickerDialog.show();
    }


    private void tryUnlock(final StickerStoreBean bean) {
        // tryShow reports whether an ad was shown. When it returns false the sticker is unlocked
        // at once; otherwise the outcome is left to StickerStoreAdCloseListener2 with this bean.
        boolean success = AdRewardManager.getInstance().tryShow(getActivity(), new StickerStoreAdCloseListener2(this, bean));

        if (!success) {
            unlock(bean);
        }
    }


    /**
     * 设置数据来源
     * @param source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Both methods are called from onDestroy, categories first, then the pending bean.
     */
    public interface Callback2 {
        void onBeanChanged(StickerStoreBean bean);

        void onClassifyChanged(List<StickerAnimationClassifyBean> classifyBeans);
    }


    /**
     * 设置Action参数
     * @param action
     * @return
     */
    public StickerStoreFragment setAction(String action) {
        // Returns this so the call can be chained after construction.
        this.action = action;
        return this;
    }



    /**
     * 解锁贴纸商品并保存到数据库
     *
     * @param bean 商品信息
     */
    private void unlock(final StickerStoreBean bean) {
        //对话框存在时切换到已解锁状态
        if (stickerDialog != null) {
            // Switches an open detail dialog to its installed view before the state updates below.
            stickerDialog.showInstalled();
        }
        //预加载贴纸数据
        StickerCacheHelper.prefetch(context, bean.parseStickerAnimationClassifyBean());
        // 更新商品状态
        bean.unlock = true;
        bean.isFirstShow = true;

        //如果贴纸包为空，就创建一个，防止空指针取空
        if (beans == null) {
            beans = new ArrayList<>();
        }

        // Prepended, so beans lists unlocks newest first when onDestroy reports them.
        beans.add(0, bean);
        // State 2 is the value that updateBeanState copies into the matching rows and that the
        // save task receives.
        bean.setState(2);
        // 更新界面状态
        updateBeanState(bean);

        HashMap<String, String> extra = new HashMap<>();
        extra.put("action", bean.getId());
        // Logged with the bean id before the save is queued, so the event does not wait on the
        // database.
        EventLogger.logEvent("ve_stickerShop_package_unlock", extra);

        // 异步保存到数据库
        ExecutorHelper.getInstance().getExecutor().execute(new StickerStoreSaveTask3(this, bean));
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * An explicit source from setSource wins. Otherwise the entry types SLIDESHOW, VIDEOMERGE and
     * VIDEO map to video, and any other type, null included, maps to photo. Example: with source
     * empty and entryType VIDEO, the key gets video.
     */
    public void fillSourceParam(String key, HashMap<String, String> extra) { //填充来源参数
        if(!TextUtils.isEmpty(source)){
            extra.put(key,source);
        }else{
            extra.put(key, MainActivity.entryType == EntryTypeEnum.SLIDESHOW ||
                    MainActivity.entryType == EntryTypeEnum.VIDEOMERGE ||
                    MainActivity.entryType == EntryTypeEnum.VIDEO ?
                    "video" : "photo");
        }
    }

    @Override
    public void onStickerAction(int action, StickerStoreBean bean) {

        // A null bean is ignored for every action code.
        if (bean == null) {
            return;
        }


        // Shared event parameters keyed by bean id; case 1 adds the source, and cases 1 and 5 pass
        // this same map on to the ad code.
        HashMap<String, String> extra = new HashMap<>();
        extra.put("action", bean.getId());

        // Codes not listed here do nothing, since there is no default branch.
        switch (action) {
            case 0: //打开会员页
                // Closes the detail dialog before routing to the VIP page.
                if (stickerDialog != null) {
                    stickerDialog.dismiss();
                    dialogShowing = false;
                }

                VipFragment vipFragment = new VipFragment();
                vipFragment.setSource("Sticker");
                FragmentRouter.showFragment(vipFragment, 0, 0, 0, 0);
                break;

            case 4: //解锁
                unlock(bean);
                break;

            case 1: //点击激励广告
                // Prefetch starts before the ad is requested, whatever the ad's outcome.
                StickerCacheHelper.prefetch(getContext(), bean.parseStickerAnimationClassifyBean());
                fillSourceParam("attr", extra);
                EventLogger.logEvent("ve_stickerShop_rewardedAd_click", extra);
                showRewardedAd(bean, extra);
                break;

            case 3:
                // Stored for onDestroy before this fragment is handed to
                // FragmentRouter.addFragment.
                this.pendingBean = bean;
                FragmentRouter.addFragment(this);
                break;

            case 5:
                // Acts only while the detail dialog is visible; the listener gets the same bean
                // and parameters.
                if (stickerDialog != null && stickerDialog.isShowing()) {
                    AdRewardManager.getInstance().showIfReady(getActivity(), new StickerRewardAdListener(this, bean, extra));
                }
                break;
        }

    }

    /**
     * 初始化视图
     * @param view
     */
    private void initViews(View view) {

        //recyclerView对象
        recyclerView = view.findViewById(R.id.recyclerView);
        //创建一个适配器
        adapter = new StickerStoreAdapter(recyclerView, getContext());
        //li布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        //设置布局管理器
        recyclerView.setLayoutManager(manager);
        //设置了列表的数据源具有唯一的、稳定的标识符==当数据集发生变化时，RecyclerView 不需要重新绑定所有项，从而优化了性能
        adapter.setHasStableIds(true);
        //关闭条目变化动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Row type 1 is logged as a banner click without a source, and other types as a package
        // click with one. Both then open the detail dialog and log a detail show, with the source
        // added after the dialog is opened.
        adapter.setOnItemClickListener((position, bean) -> {
            HashMap<String, String> extra = new HashMap<>();
            if (adapter.getItemViewType(position) != 1) {
                extra.put("action", bean.getId());
                fillSourceParam("attr", extra);
                EventLogger.logEvent("ve_stickerShop_package_click", extra);
            } else {
                extra.put("action", bean.getId());
                EventLogger.logEvent("ve_stickerShop_banner_click", extra);
            }
            showDetailDialog(bean);

            fillSourceParam("attr", extra);
            EventLogger.logEvent("ve_stickerShop_detail_show", extra);
        });
        // Attached only after setHasStableIds, which RecyclerView.Adapter rejects once the adapter
        // has registered observers.
        recyclerView.setAdapter(adapter);

        loadingView = view.findViewById(R.id.progressWheel);
        // Keeps spinning until loadStickers has seen both results.
        loadingView.startLoading();

        errorView = view.findViewById(R.id.rlNetError);
        TextView tvRetryAction = errorView.findViewById(R.id.tv_retry_action);
        // Retry reruns loadData with the same strings or API requests.
        tvRetryAction.setOnClickListener((view1 -> loadData()));
    }


    /**
     * 显示激励广告
     *
     * @param bean 商品信息
     */
    private void showRewardedAd(StickerStoreBean bean, HashMap<String, String> extra) { //开始奖励弹窗
        // The StickerRewardedAdCallback built here carries this bean and the event parameters.
        rewardedAdAgent = RewardedAdAgentRegistry.getOrCreate(getActivity(), new StickerRewardedAdCallback(this, bean, extra));
        // When an ad is ready it is shown at once, and a successful show clears
        // MainActivity.canShowAd.
        if (rewardedAdAgent.hasAd("reward_add_sticker")) {
            if (rewardedAdAgent.show("reward_add_sticker")) {
                MainActivity.canShowAd = false;
            }
        } else {
            // No ready ad and no network: the user gets only a toast, and the dialog is left
            // unchanged.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtils.showToast(AssetUtils.getString(R.string.net_error));
                return;
            }
            // Locks the dialog in a loading state so it cannot be dismissed while the ad loads.
            if (stickerDialog != null) {
                stickerDialog.setCanceledOnTouchOutside(false);
                stickerDialog.setCancelable(false);
                stickerDialog.setLoading(true);
            }
            rewardedAdAgent.loadAd("sticker_store");
            // If the wait from AdConfigManager passes, RewardLoadTimeoutCallback receives
            // LOAD_MESSAGE_WHAT with the bean as obj.
            Message message = handler.obtainMessage();
            message.obj = bean;
            message.what = LOAD_MESSAGE_WHAT;
            handler.sendMessageDelayed(message, AdConfigManager.getRewardWait(getContext()));
        }
    }

    /**
     * 设置URL
     * @param bannerUrl 头部URL
     * @param packageUrl 列表URL
     */
    public void setUrls(String bannerUrl, String packageUrl) {
        // Read by loadData in onViewCreated, so set them before the view is created; null or empty
        // values make loadData call the API.
        this.bannerUrl = bannerUrl;
        this.packageUrl = packageUrl;
    }


    /**
     * 加载贴纸数据
     *
     * @param dataString 数据字符串
     * @param isSticker 是否为贴纸
     */
    private void loadStickers(final String dataString,final boolean isSticker) {
        // 判空
        if(getActivity() == null){
            // A detached fragment drops this load, and the matching loaded flag is then never set.
            return;
        }

        // Read on the calling executor thread so that saved unlock state can be merged into each
        // parsed bean.
        List<StickerStoreBean> cacheList = StickerStoreDataBase.loadAll(getActivity());

        String dataStringTemp = null;
        // A null string falls back to JSON cached on disk: isSticker true reads the list file,
        // false the banner file. A missing file leaves the text null, and the parse below fails
        // into the catch.
        if (dataString == null) {
            String sDirPath = MaterialPaths.STICKER_STORE_DIR;
            FileUtil.mkdirs(sDirPath);
            File jsonCacheFile = new File(sDirPath, isSticker ? MaterialPaths.STICKER_STORE_LIST_FILE : MaterialPaths.STICKER_STORE_BANNER_FILE);
            if (jsonCacheFile.exists())
                dataStringTemp = FileUtil.readFile(jsonCacheFile);
        }
        if (dataString != null) {
            dataStringTemp = dataString;
        }

        String finalDataString = dataStringTemp;
        String finalDataString2 = dataStringTemp;

        // Parsing and UI updates run on the handler's looper, so items and both flags are changed
        // only there.
        handler.post(() -> {
            try {
                if (isSticker) {
                    bannersLoaded = true;
                    JSONArray array = new JSONArray(finalDataString);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Each element passes through org.json and then fastjson; copyStateFrom
                        // restores the saved time and state from the database.
                        StickerStoreBean bean = JSON.parseObject(object.toString(), StickerStoreBean.class);
                        copyStateFrom(cacheList, bean);
                        this.items.add(bean);
                    }
                    // The raw JSON is written to disk only while the static showAds flag is false,
                    // and the write sets that flag.
                    if (array.length() > 0 && !StickerStoreState.showAds) {
                        StickerStoreState.showAds = true;
                        cacheJsonAsync(isSticker, finalDataString2);
                    }

                } else {
                    packagesLoaded = true;
                    // Expected shape: an object whose kjj_materialstore_banner member holds a list
                    // array. A missing member leaves object null, and the next call throws into
                    // the catch.
                    JSONObject object = new JSONObject(finalDataString);
                    StickerStoreAdapter.StickerHeaderData data = new StickerStoreAdapter.StickerHeaderData();
                    data.stickers = new ArrayList<>();
                    object = object.optJSONObject("kjj_materialstore_banner");
                    JSONArray header = object.optJSONArray("list");
                    if(header != null){
                        for (int i = 0; i < header.length(); i++) {
                            JSONObject jsonObject = header.getJSONObject(i);
                            StickerStoreBean bean = JSON.parseObject(jsonObject.toString(), StickerStoreBean.class);
                            copyStateFrom(cacheList, bean);
                            data.stickers.add(bean);
                        }
                        int dataSize = data.stickers.size();
                    }
                    // Guarded by the static needRefresh flag, the same way as showAds above.
                    if (header.length() > 0 && !StickerStoreState.needRefresh) {
                        StickerStoreState.needRefresh = true;
                        cacheJsonAsync(isSticker, finalDataString2);
                    }


                }
            } catch (Exception e) {
                AdLogger.info("kcc", "aaa", e);
            }
            // Runs after both halves whether parsing succeeded or not: any rows show the list, and
            // no rows show the error view.
            if (bannersLoaded && packagesLoaded) {
                if (this.items != null && this.items.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setItems(this.items);
                    loadingView.stopLoading();
                    loadingView.setVisibility(View.GONE);
                    if(errorView != null){
                        errorView.setVisibility(View.GONE);
                    }
                } else {
                    loadingView.setVisibility(View.GONE);
                    if(errorView != null){
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        try {
            /** 每加载两次，延迟一秒执行一次刷新任务 **/
            if(refreshCount == 0){
                // Counts calls in pairs: the first sets refreshCount to 1, and the second resets
                // it to 0 and schedules StickerSelectRunnable on the main looper one second later;
                // a third call starts over.
                refreshCount++;
            }else if(refreshCount == 1){
                refreshCount = 0;
                new Handler(Looper.getMainLooper()).postDelayed(new StickerSelectRunnable(this),1000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void cacheJsonAsync(final boolean isSticker, final String json) {
        // Hands the write to FileWriteTask on the shared executor, keeping file IO off the
        // handler's thread.
        ExecutorHelper.getInstance().getExecutor().execute(new FileWriteTask(this, isSticker, json));
    }


    /**
     * Linear scan in which both ids must be non-null and equal; with duplicate ids in cacheList,
     * the last match wins because the loop never breaks.
     */
    private void copyStateFrom(List<StickerStoreBean> cacheList, StickerStoreBean bean) {
        for (StickerStoreBean child : cacheList) {
            if (bean.getId() != null && child.getId() != null && TextUtils.equals(bean.getId(), child.getId())) {
                bean.setTomo_time(child.getTomo_time());
                bean.setState(child.getState());
            }
        }
    }



}
