/*
 * Shows the sticker store as a vertical list made of one banner header row and the sticker package
 * rows, built from two JSON sources that are merged with locally saved install state. loadData
 * starts both loads, parsing JSON strings set through setUrls on a background executor or asking
 * ApiRequest when a string is empty. loadStickers posts each parse to handler, where the rows
 * collect in items and the adapter is filled only after both the banner flag and the list flag are
 * set. Tapping a row opens a StickerDetailDialog whose actions return through onAction to unlock a
 * package by rewarded ad or directly, or to open the VIP page. Packages unlocked during the visit,
 * and a package picked for use, reach the OnStickerChangeListener in onDestroy.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import co.talmevel.lib.ad.rewarded.RewardedAdAgent;
import co.talmevel.lib.ad.rewarded.RewardedAdAgentRegistry;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdLogger;
import co.talmevel.lib.ad.util.AdManager;

import com.alibaba.fastjson.JSON;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.adapter.StickerStoreAdapter;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.stickerstore.StickerCacheHelper;
import com.media.editor.stickerstore.StickerDetailDialog;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.stickerstore.StickerStoreDataBase;
import com.media.editor.stickerstore.StickerStoreState;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ScreenUtils;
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
 * 贴纸商店页
 */
public class StickerStoreFragment extends Fragment implements View.OnClickListener, StickerDetailDialog.StickerActionListener {

    /**
     * Replaced on every showRewardedAd call; the callback registered with it carries the package
     * being unlocked and its event params.
     */
    RewardedAdAgent rewardedAdAgent;
    boolean needRefresh;
    /**
     * Set while a rewarded ad is open over the detail dialog.
     */
    boolean dialogShowing;

    /**
     * 贴纸更新监听接口
     */
    public interface OnStickerChangeListener {

        /**
         * 选择要使用的贴纸
         *
         * @param stickerBean 贴纸
         */
        void onStickerSelected(StickerStoreBean stickerBean);

        /**
         * 离开页面时回传新解锁的贴纸
         *
         * @param shareDetails 动图集合
         */
        void onClassifiesSaved(List<StickerAnimationClassifyBean> shareDetails);

    }

    /**
     * Receives the results in onDestroy; when it is null, showDetail puts the dialog into
     * open-in-app mode.
     */
    private OnStickerChangeListener listener;
    /**
     * Created in initViews and null before it, which is why onStart and onStop check it.
     */
    StickerStoreAdapter adapter;
    private Context context;
    /**
     * 已解锁的贴纸
     */
    private List<StickerStoreBean> stickers = null;
    /**
     * 贴纸列表的入口
     */
    private String source = null;
    /**
     * 待使用贴纸
     */
    private StickerStoreBean pendingBean = null;

    /**
     * 贴纸详情弹窗
     */
    StickerDetailDialog detailDialog;

    private RecyclerView recyclerView;
    /**
     * Holds JSON text that loadStickers parses as the package list; when it is null or empty,
     * loadData calls ApiRequest.getStoreCategories instead.
     */
    String bannerUrl;
    /**
     * Holds JSON text that loadStickers parses as the banner; when it is null or empty, loadData
     * calls ApiRequest.getStoreBanner instead.
     */
    String listUrl;
    /**
     * Bound to the looper of the thread that constructs the fragment; loadStickers posts its
     * parsing and view updates here, and showRewardedAd's delayed MSG_UNLOCK_AD messages reach
     * ParseErrorHandler through it.
     */
    Handler handler = new Handler(Looper.myLooper(), new ParseErrorHandler(this));

    /**
     * What-code of the timeout message from showRewardedAd; its obj is the package waiting to be
     * unlocked.
     */
    private static final int MSG_UNLOCK_AD = 1001;
    private LoadingView loadingView = null;
    /**
     * 网络异常页面
     */
    private View errorView = null;
    /**
     * Set by the banner parse and the list parse respectively, before any parsing happens, so a
     * load that throws still counts as finished.
     */
    private boolean bannerLoaded = false;
    private boolean stickersLoaded = false;
    String pageTag = "";

    public static StickerStoreFragment newInstance() {
        StickerStoreFragment sticker = new StickerStoreFragment();
        return sticker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker_store, container, false);
        return view;
    }

    /**
     * 控制重新加载次数
     */
    private int retryCount = 0;
    /**
     * Adapter rows: StickerStoreBean entries in list order, plus one StickerHeaderData at index 0
     * when the banner has entries; changed only inside posted runnables and in onDestroyView.
     */
    private List<Object> items = new ArrayList();

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.resumeHeader();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adapter != null) {
            adapter.pauseHeader();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views are created before loading starts, so the posted parse results find recyclerView,
        // adapter and loadingView already set.
        initViews(view);
        loadData();
        // A click listener makes the root view clickable, so taps on empty areas stop at this
        // fragment instead of reaching views beneath it.
        view.setOnClickListener(this);
    }

    /**
     * Also run by the retry button; the two loads are independent, and each sets one of the two
     * loaded flags.
     */
    private void loadData() {
        if (listUrl != null && !listUrl.isEmpty()) {
            // listUrl is parsed as the banner (false), the same data the getStoreBanner fallback
            // fetches.
            ExecutorHelper.getInstance().getExecutor().execute(() -> {
                loadStickers(listUrl, false);
            });

        } else {
            ApiRequest.getStoreBanner(new DataResponseHandler(this));
        }

        if (bannerUrl != null && !bannerUrl.isEmpty()) {
            ExecutorHelper.getInstance().getExecutor().execute(() -> {
                // bannerUrl is parsed as the package list (true), the same data the
                // getStoreCategories fallback fetches.
                loadStickers(bannerUrl, true);
            });
        } else {
            ApiRequest.getStoreCategories(new StickerListCallback(this));

        }

    }

    /**
     * 上报全量展示
     */
    public void reportAllShow() {
        HashMap<String, String> params = new HashMap<>();
        // The "action" param carries the entry source chosen by putEntryParam.
        putEntryParam("action", params);
        EventLogger.logEvent("ve_stickerShop_all_show", params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // Only the back button is handled; it hands this fragment to
                // FragmentRouter.addFragment, the same call onAction case 3 makes after recording
                // a pending package.
                FragmentRouter.addFragment(this);
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Results go out only here, not at unlock time: first every package unlocked this visit,
        // converted to classify beans, then the package picked for use; nothing is sent when
        // listener is null.
        super.onDestroy();
        if (listener != null && stickers != null && stickers.size() > 0) {
            List<StickerAnimationClassifyBean> classifies = new ArrayList<>();
            for (StickerStoreBean item : stickers) {
                classifies.add(item.parseStickerAnimationClassifyBean());
            }
            listener.onClassifiesSaved(classifies);
        }
        if (null != listener && pendingBean != null) {
            listener.onStickerSelected(pendingBean);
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
        if (detailDialog != null) {
            // Only the most recent dialog is marked not ready while the fragment is paused;
            // onResume marks it ready again.
            detailDialog.setReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailDialog != null) {
            detailDialog.setReady(true);
        }
    }

    /**
     * 刷新列表项
     *
     * @param selected 所选贴包
     */
    private void refreshItem(StickerStoreBean selected) {
        // i counts every adapter item, including the header at 0, so it matches adapter positions
        // for notifyItemChanged.
        int i = 0;
        for (Object item : adapter.getItems()) {
            // Same instance: unlockSticker has already set its state, so the row only needs
            // rebinding.
            if (item == selected) {
                adapter.notifyItemChanged(i);
            } else if (item instanceof StickerStoreAdapter.StickerHeaderData
            ) {
                // Header beans equal to the selected one get its time and state copied in place;
                // no notifyItemChanged is issued for the header row here.
                for (StickerStoreBean stickerStoreBean : ((StickerStoreAdapter.StickerHeaderData) item).stickers) {
                    if (stickerStoreBean != null && stickerStoreBean.equals(selected)) {
                        stickerStoreBean.setTomo_time(selected.getTomo_time());
                        stickerStoreBean.setState(selected.getState());
                    }
                }
            } else if (item instanceof StickerStoreBean) {
                if (item.equals(selected)) {
                    StickerStoreBean stickerStoreBean = (StickerStoreBean) item;
                    stickerStoreBean.setTomo_time(selected.getTomo_time());
                    stickerStoreBean.setState(selected.getState());
                    adapter.notifyItemChanged(i);
                }
            }
            i += 1;
        }
    }

    final void showDetail(StickerStoreBean stickerStoreBean) {
        // A fresh dialog replaces detailDialog on every call, and onAction, unlockSticker,
        // showRewardedAd and the pause and resume hooks all act on it.
        detailDialog = new StickerDetailDialog(getActivity(), stickerStoreBean);
        detailDialog.setOpenInApp(this.listener == null);
        detailDialog.setOnActionListener(this);
        detailDialog.setOnDismissListener(new PanelDismissListener(this));
        detailDialog.show();
    }

    /**
     * 检查广告状态，是否需要弹广告
     *
     * @param stickerStoreBean
     */
    private void checkUnlock(StickerStoreBean stickerStoreBean) {
        // showInterstitial returning false means no interstitial was shown, so the package is
        // unlocked at once; otherwise StickerStoreAdCloseListener receives the package.
        if (!AdManager.getInstance().showInterstitial(getActivity(), new StickerStoreAdCloseListener(this, stickerStoreBean))) {
            unlockSticker(stickerStoreBean);
        }
    }

    public void setSource(String params) {
        source = params;
    }

    void unlockSticker(StickerStoreBean stickerStoreBean) {
        if (detailDialog != null) {
            detailDialog.showInstalled();
        }

        StickerCacheHelper.prefetch(context, stickerStoreBean.parseStickerAnimationClassifyBean());

        stickerStoreBean.unlock = true;
        stickerStoreBean.isFirstShow = true;
        if (this.stickers == null) {
            stickers = new ArrayList<>();
        }
        // The newest unlock goes first in the list that onDestroy hands to onClassifiesSaved.
        this.stickers.add(0, stickerStoreBean);
        // State 2 is set before refreshItem, so the list row and any equal header bean pick it up.
        stickerStoreBean.setState(2);
        refreshItem(stickerStoreBean);
        HashMap<String, String> params = new HashMap<>();
        params.put("action", stickerStoreBean.getId());
        EventLogger.logEvent("ve_stickerShop_package_unlock", params);
        // The save runs on the executor after the in-memory and UI updates.
        ExecutorHelper.getInstance().getExecutor().execute(new UnlockedStickerSaveTask(this, stickerStoreBean));
    }

    public StickerStoreFragment setPageTag(String pageTag) {
        this.pageTag = pageTag;
        return this;
    }

    public void setListener(OnStickerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Example: with source empty and currentEntryType VIDEOMERGE, key gets "video"; any other
     * entry type, null included, gives "photo". An existing value for key is replaced.
     */
    public void putEntryParam(String key, HashMap<String, String> params) {
        if (!TextUtils.isEmpty(source)) {
            params.put(key, source);
        } else {
            if (EntryTypeEnum.SLIDESHOW == MainActivity.currentEntryType || EntryTypeEnum.VIDEOMERGE == MainActivity.currentEntryType || EntryTypeEnum.VIDEO == MainActivity.currentEntryType) {
                params.put(key, "video");
            } else {
                params.put(key, "photo");
            }
        }
    }

    /**
     * 点击事件回调
     *
     * @param action
     * @param stickerStoreBean
     */
    @Override
    public void onAction(int action, StickerStoreBean stickerStoreBean) {
        // A null package ends the call before anything is logged.
        if (stickerStoreBean == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Every branch starts with action set to the package id, and this same map is handed on to
        // the ad callbacks.
        params.put("action", stickerStoreBean.getId());
        switch (action) {
            case 3:
                // The package is held until onDestroy delivers it through onStickerSelected.
                this.pendingBean = stickerStoreBean;
                FragmentRouter.addFragment(this);
                break;
            case 1:
                // Resources are prefetched before the ad is requested, and params, now including
                // attr, travel on to the ad callback.
                StickerCacheHelper.prefetch(getContext(), stickerStoreBean.parseStickerAnimationClassifyBean());
                putEntryParam("attr", params);
                EventLogger.logEvent("ve_stickerShop_rewardedAd_click", params);
                showRewardedAd(stickerStoreBean, params);
                break;
            case 0:
                if (detailDialog != null) {
                    // The dialog is closed and dialogShowing cleared before the VIP page opens.
                    detailDialog.dismiss();
                    dialogShowing = false;
                }
                VipFragment vipFragment = new VipFragment();
                vipFragment.setSource("Sticker");
                FragmentRouter.showFragment(vipFragment, 0, 0, 0, 0);
                break;
            case 5:
                // The AdManager rewarded ad is requested only while the dialog is still on screen;
                // otherwise this action does nothing.
                if (detailDialog != null && detailDialog.isShowing()) {
                    AdManager.getInstance().showRewarded(getActivity(), new RewardedAdCallback(this, stickerStoreBean, params));
                }
                break;
            case 4:
                // Unlocks with no ad at all. Action values other than 0, 1, 3, 4 and 5 are
                // ignored.
                unlockSticker(stickerStoreBean);
                break;
        }
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new StickerStoreAdapter(recyclerView, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener((position, stickerStoreBean) -> {
            HashMap<String, String> params = new HashMap<>();
            // 1 为顶部横幅
            if (adapter.getItemViewType(position) == 1) {
                // Banner clicks log only the package id; package clicks also get the attr entry
                // source.
                params.put("action", stickerStoreBean.getId());
                EventLogger.logEvent("ve_stickerShop_banner_click", params);

            } else {
                params.put("action", stickerStoreBean.getId());
                putEntryParam("attr", params);
                EventLogger.logEvent("ve_stickerShop_package_click", params);

            }
            showDetail(stickerStoreBean);
            // attr is added again for the detail event, so banner clicks get it too; for package
            // rows it overwrites the same value.
            putEntryParam("attr", params);
            EventLogger.logEvent("ve_stickerShop_detail_show", params);

        });
        recyclerView.setAdapter(adapter);
        loadingView = view.findViewById(R.id.progressWheel);
        loadingView.startLoading();
        view.findViewById(R.id.ivBack).setOnClickListener(this);
        errorView = view.findViewById(R.id.rlNetError);
        ((TextView) errorView.findViewById(R.id.tv_retry_action)).setOnClickListener((View v) -> {
            // Retrying reruns both loads with the same bannerUrl and listUrl.
            loadData();
        });
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((TextView) view.findViewById(R.id.title)).getLayoutParams();
        // The title is pushed below the status bar; the existing params object is edited in place.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(getContext());
    }

    void showRewardedAd(StickerStoreBean stickerStoreBean, HashMap<String, String> params) {
        rewardedAdAgent = RewardedAdAgentRegistry.getOrCreate(getActivity(), new StickerStoreAdCallback(this, stickerStoreBean, params));
        if (rewardedAdAgent.hasAd("reward_add_sticker")) {
            // skipNextAd is cleared only when the ad actually shows.
            if (rewardedAdAgent.show("reward_add_sticker")) {
                MainActivity.skipNextAd = false;
            }
        } else {
            // Without a network a toast appears and no load or timeout is scheduled; the dialog
            // stays as it was.
            if (!NetworkUtil.isNetworkAvailable(this.context)) {
                ToastUtils.showToast(AssetUtils.getString(R.string.net_error));
                return;
            }
            // 显示加载动画
            if (detailDialog != null) {
                // The dialog is locked and shows its loading state while the ad loads.
                detailDialog.setCanceledOnTouchOutside(false);
                detailDialog.setCancelable(false);
                detailDialog.setLoading(true);
            }
            rewardedAdAgent.loadAd("sticker_store");
            // 广告加载超时则终止加载
            Message message = handler.obtainMessage();
            // The package travels in obj so the timeout handler knows which one was waiting; the
            // delay comes from AdConfigManager.getRewardWait.
            message.obj = stickerStoreBean;
            message.what = MSG_UNLOCK_AD;
            handler.sendMessageDelayed(message, AdConfigManager.getRewardWait(getContext()));
        }
    }

    public void setUrls(String bannerUrl, String listUrl) {
        // Read by loadData, which runs in onViewCreated and on retry, so values set later affect
        // only retries.
        this.bannerUrl = bannerUrl;
        this.listUrl = listUrl;
    }

    /**
     * 获取顶部Banner的数据（已加载的贴纸列表内容）
     */
    public String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * 获取贴纸包数据
     */
    public String getPackageUrl() {
        return listUrl;
    }

    /**
     * 加载贴纸资源 并对比本地贴包数据
     *
     * @param jsonString
     * @param isStickerList
     */
    void loadStickers(String jsonString, boolean isStickerList) {
        // Usually runs on the executor; once detached there is no activity for
        // StickerStoreDataBase, so nothing is loaded or posted.
        if (getActivity() == null) {
            return;
        }
        // Local install state is read once per call, on the calling thread, before parsing is
        // posted.
        List<StickerStoreBean> oldData = StickerStoreDataBase.loadAll(getActivity());
        String content = null;
        // A null string falls back to the cached file chosen by isStickerList; if that file is
        // missing, content stays null and parsing fails inside the try.
        if (jsonString == null) {
            String folder = MaterialPaths.STICKER_STORE_DIR;
            FileUtil.createDir(folder);
            File file = new File(folder, isStickerList ? MaterialPaths.STICKER_STORE_LIST_FILE : MaterialPaths.STICKER_STORE_BANNER_FILE);
            if (file.exists()) {
                content = FileUtil.readFile(file);
            }
        }
        String finalContent = jsonString != null ? jsonString : content;
        // All parsing, changes to items and view updates run on handler's thread.
        handler.post(() -> {
            try {
                if (isStickerList) {
                    stickersLoaded = true;
                    JSONArray jsonArray = new JSONArray(finalContent);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        StickerStoreBean stickerStoreBean = JSON.parseObject(jsonObject.toString(), StickerStoreBean.class);
                        // Each parsed package takes its install time and state from the local
                        // record before it is added.
                        mergeStickerState(oldData, stickerStoreBean);
                        this.items.add(stickerStoreBean);
                    }
                    // Content is cached only while the static StickerStoreState.showAds flag is
                    // false, and that flag is shared by every instance of this fragment.
                    if (jsonArray.length() > 0 && StickerStoreState.showAds == false) {
                        StickerStoreState.showAds = true;
                        cacheStickers(isStickerList, finalContent);
                    }
                } else {
                    bannerLoaded = true;
                    StickerStoreAdapter.StickerHeaderData headerData = new StickerStoreAdapter.StickerHeaderData();
                    headerData.stickers = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(finalContent);
                    // The banner JSON must be an object whose kjj_materialstore_banner entry holds
                    // a list; if that entry is missing, the next line throws and the catch below
                    // handles it.
                    JSONObject banner = jsonObject.optJSONObject("kjj_materialstore_banner");
                    JSONArray jsonArray = banner.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            StickerStoreBean stickerStoreBean = JSON.parseObject(item.toString(), StickerStoreBean.class);
                            mergeStickerState(oldData, stickerStoreBean);
                            headerData.stickers.add(stickerStoreBean);
                        }
                        if (headerData.stickers.size() > 0) {
                            // Inserting at 0 keeps the header first, whichever load finishes
                            // first.
                            this.items.add(0, headerData);
                        }

                    }
                    // Uses StickerStoreState.needRefresh as the once-only guard for caching banner
                    // content, mirroring showAds above.
                    if (jsonArray.length() > 0 && StickerStoreState.needRefresh == false) {
                        StickerStoreState.needRefresh = true;
                        cacheStickers(isStickerList, finalContent);
                    }
                }
            } catch (Exception e) {
                // A failure is only logged; rows parsed before it stay in items.
                AdLogger.info("kcc", "aaa", e);
            }
            // The first load to finish only records its rows; the views change after the second
            // one.
            if (this.stickersLoaded && this.bannerLoaded) {
                // Rows present show the list and hide both indicators; no rows hides the spinner
                // and shows the retry view.
                if (this.items != null && this.items.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setItems(this.items);
                    loadingView.stopLoading();
                    loadingView.setVisibility(View.GONE);
                    // A retry that succeeds hides the error view shown by the failed load.
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }
                } else {
                    loadingView.setVisibility(View.GONE);
                    if (errorView != null) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
        try {
            // retryCount alternates 0, 1, 0: when loadData runs both loads, the first call sets it
            // to 1 and the second resets it and posts StickerSelectTask to the main looper after
            // 1000 ms.
            if (retryCount == 0) {
                retryCount = retryCount + 1;
            } else if (retryCount == 1) {
                retryCount = 0;
                new Handler(Looper.getMainLooper()).postDelayed(new StickerSelectTask(this), 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cacheStickers(boolean isStickerList, String finalContent) {
        // The copy task gets the content and its kind, list or banner, and runs on the executor.
        ExecutorHelper.getInstance().getExecutor().execute(new CopyStickerFileTask(this, isStickerList, finalContent));
    }

    /**
     * 更新贴包是否安装状态
     *
     * @param oldData
     * @param stickerStoreBean
     */
    private void mergeStickerState(List<StickerStoreBean> oldData, StickerStoreBean stickerStoreBean) {
        // A match needs both ids non-null and equal. Example: parsed id "a7" and a local record
        // "a7" with state 2 give the parsed bean state 2; if several local records match, the last
        // one wins, and with no match the parsed values stay.
        for (StickerStoreBean local : oldData) {
            if (stickerStoreBean.getId() != null && local.getId() != null && TextUtils.equals(stickerStoreBean.getId(), local.getId())) {
                stickerStoreBean.setTomo_time(local.getTomo_time());
                stickerStoreBean.setState(local.getState());
            }
        }

    }

}
