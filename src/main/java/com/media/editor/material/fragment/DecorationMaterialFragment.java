/*
 * Shows a grid of decoration materials taken from a DecorationBean passed in the fragment
 * arguments. A tap on an item downloads it or applies it to the edit screen, depending on its
 * download status. onCreate reads the bean and hands a DecorationLoadTask to TaskPoster.
 * onViewCreated builds the adapter and records the playback start position. Taps reach
 * onItemClicked through EventBus ViewEvents, delivered only while resumed, and through
 * access$10200. Applying an item removes the current pip, creates a sticker through VipManager,
 * sets overlayLimitReached when the overlay count check fails, adds the material to the
 * EditFragment and may post a CancelEvent.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.adapter.DecorationAdapter;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.helper.DecorationHelper;
import com.media.editor.selectResoure.view.SelectSourcePageStateLayout;
import com.media.editor.util.NetworkUtil;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.LoadingView;
import com.media.editor.vip.VipManager;

import common.TaskPoster;
import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DecorationMaterialFragment extends Fragment{
    /**
     * onItemClicked looks up items here by grid position, and the adapter is built from
     * decorationBean.getList(), so both must keep items in the same order.
     */
    List<DecorationBean.ListBean> decorationList;
    private GridView gridView;
    DecorationAdapter adapter;
    /**
     * Read from the arguments under the key "DecorationBean"; when it is null, onCreate sets no
     * list and posts no load task.
     */
    DecorationBean decorationBean;
    /**
     * Set in onAttach and cleared in onDetach; onViewCreated passes it to the adapter, so the
     * adapter gets null if it is built after detach.
     */
    Context context;
    private RelativeLayout errorLayout;
    SelectSourcePageStateLayout pageStateLayout;
    DecorationHelper decorationHelper;
    FileDownloadHelper downloadHelper;
    /**
     * Rebuilt by decorationHelper on each download; an empty value stops the download before the
     * status changes.
     */
    private String downloadDir;
    private final String TAG = "FragmentDecorationMaterial";
    boolean loading = false;
    /**
     * Id of the last bean passed to applyDecoration; it is updated even when the local file is
     * missing and nothing is applied.
     */
    private String selectedId = "";
    /**
     * Starts at -1, so the first click never matches and is never skipped by the repeat check in
     * onItemClicked.
     */
    private int lastPosition = -1;
    private ProgressBar progressBar;

    /**
     * onCreate resets this to false, and onViewCreated derives shouldLoad from it as its inverse.
     */
    boolean loaded = false;
    boolean shouldLoad = false;
    /**
     * Playback position captured in onViewCreated and passed to addMaterial as the start of each
     * added decoration; it stays 0 if no EditFragment is found.
     */
    private long startPosition = 0;
    private DecorationFragment decorationFragment;
    private boolean overlayLimitReached = false; // 标记叠加数量限制是否已触发

    /**
     * The context kept here is what onViewCreated hands to DecorationAdapter.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The bean is stored under the same "DecorationBean" key that onCreate reads back.
     */
    public static DecorationMaterialFragment newInstance(DecorationBean decorationBean, int category) {
        Bundle args = new Bundle();
        args.putSerializable("DecorationBean", decorationBean);

        DecorationMaterialFragment mFragment = new DecorationMaterialFragment();
        mFragment.setArguments(args);
        return mFragment;
    }

    /**
     * The helper is created before the arguments are read, so it exists even when no bean was
     * passed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decorationHelper = new DecorationHelper(this);
        if (getArguments() != null) {
            decorationBean = (DecorationBean) getArguments().getSerializable("DecorationBean");
        }
        if (decorationBean != null) {
            decorationList = decorationBean.getList();
            loaded = false;
            TaskPoster.run(new DecorationLoadTask(this));
        }
    }

    /**
     * The views found here are cached for later use: gridView and pageStateLayout in
     * onViewCreated, and pageStateLayout again in onItemClicked.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_decoration_material, container, false);
        gridView = (GridView) view.findViewById(R.id.gvPip);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        errorLayout = (RelativeLayout) view.findViewById(R.id.rlNetError);
        pageStateLayout = (SelectSourcePageStateLayout) view.findViewById(R.id.pageStateLayout);
        return view;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Delivered on the main thread, and only between onResume and onPause, because registration
     * follows those callbacks; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ViewEvent event) {
        if (event != null) {
            onItemClicked(event.index, event.view);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.register(this);
    }

    /**
     * Each time the view is created, a new adapter and new listeners are set, and the start
     * position is read again.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (loaded) {
            shouldLoad = false;
        } else {
            shouldLoad = true;
        }
        adapter = new DecorationAdapter(decorationBean.getList(),
                context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PageItemClickListener(this));
        pageStateLayout.setOnLoadingCancelListener(new PageStateListener(this));

        // 获取当前播放位置
        EditFragment editFragment = (EditFragment) ((MainActivity)getActivity()).findFragmentByName(EditFragment.class.getName());
        // Example: with a duration of 5000 and a current position of 5000 or more, startPosition
        // becomes 0; a duration of -1 leaves the position unchanged.
        if (editFragment != null) {
            startPosition = EditFragment.getPosition();
            long duration = editFragment.getDuration2();
            if (duration != -1 && startPosition >= duration) {
                startPosition = 0;
            }
        }
    }

    public boolean isOverlayLimitReached() {
        return overlayLimitReached;
    }

    /**
     * Static package-level entry that forwards straight to applyDecoration with the given local
     * path.
     */
    static void access$7900(DecorationMaterialFragment fragment, DecorationBean.ListBean bean, String localPath){
        fragment.applyDecoration(bean, localPath);
    }

    /**
     * Within this class, this setter is the only place the flag is set back to false;
     * applyDecoration only ever sets it to true.
     */
    public void setOverlayLimitReached(boolean overlayLimitReached) {
        this.overlayLimitReached = overlayLimitReached;
    }

    /**
     * Chooses the action by download status: NONE starts a download and LOADED applies the stored
     * file. Any other status, such as DOWNLOADING, does nothing, so repeated taps during a
     * download are ignored.
     */
    private void handleItemClick(DecorationBean decorationBean, DecorationBean.ListBean bean, View view) {
        if (bean == null || view == null) {
            return;
        }
        switch (bean.getDownloadStatus()) {
            case NONE:
                downloadDecoration(decorationBean, bean, view);
                break;
            case LOADED:
                applyDecoration(bean, bean.getFilePath());
                break;
        }
    }

    /**
     * Static package-level entry that forwards to onItemClicked.
     */
    static void access$10200(DecorationMaterialFragment fragment, int position, View view) {
        fragment.onItemClicked(position, view);
    }

    /**
     * A second tap on the same position is ignored only while the page state layout reports state
     * -5. Otherwise the analytics event is sent when the fragment is attached and the app is not
     * the overseas build, and then the item is handled. lastPosition is updated even when
     * handleItemClick returns early.
     */
    void onItemClicked(int position, View view) {
        if (lastPosition == position
                && pageStateLayout.getCurPageState() == -5) {
            return;
        }

        // Position must be a valid index into decorationList.
        DecorationBean.ListBean bean = decorationList.get(position);
        // 打点
        if (getContext() != null) {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("materialId", bean.getId());

                AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_preview_material",
                        params);
            }
        }

        handleItemClick(decorationBean, bean, view);
        lastPosition = position;
    }

    public void setDecorationFragment(DecorationFragment decorationFragment) {
        this.decorationFragment = decorationFragment;
    }

    /**
     * Stops without changing state if there is no network (a toast is shown through ToastHelper),
     * the bean is null, or no download folder can be built. Otherwise it marks the item
     * DOWNLOADING, starts the spinner inside the tapped cell, and downloads to bean.getFilePath().
     */
    private void downloadDecoration(DecorationBean decorationBean, DecorationBean.ListBean bean, View view) {
        com.badlogic.utils.Logger2.d("mtest", "downloadFile ");
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.runIfAlive(getActivity());
            return;
        }
        if (decorationBean == null) {
            return;
        }
        downloadDir = decorationHelper.buildDecorationPath(decorationBean);
        if (TextUtils.isEmpty(downloadDir)) {
            return;
        }

        // Set before the download starts, so handleItemClick ignores further taps on this item.
        bean.setDownloadStatus(DownloadStatus.DOWNLOADING);

        // 显示下载进度
        LoadingView categoryIcon = (LoadingView) view.findViewById(R.id.progressWheel);
        // The tapped view must contain a LoadingView with id progressWheel; the download listener
        // receives that same spinner.
        categoryIcon.setVisibility(View.VISIBLE);
        categoryIcon.startLoading();

        // Created on first use and reused for later downloads.
        if (downloadHelper == null)
            downloadHelper = new FileDownloadHelper();
        final String downloadUrl = bean.getDownurl();
        String filePath = bean.getFilePath();
        Logger2.i("mtest", " 装饰 download save filePath: "+filePath);
        // The listener gets the bean, the spinner and the target path, so completion handling can
        // update this item.
        downloadHelper.download(getActivity(), downloadUrl, filePath, false, new DecorationDownloadListener(this, bean, categoryIcon, filePath));
    }

    /**
     * Does nothing beyond updating selectedId unless localPath names an existing file and the
     * activity is a MainActivity holding an EditFragment. The steps then run in order: remove the
     * current pip, work out the full-screen flag, record the playback position, create the sticker
     * and check the overlay count, add the material, report analytics, post a cancel event if
     * needed, and route to decorationFragment.
     */
    void applyDecoration(DecorationBean.ListBean bean, String localPath) {
        if (bean == null) {
            return;
        }

        selectedId = bean.getId();

        if (localPath != null && new File(localPath).exists()) {
            EditFragment editFragment = (EditFragment) ((MainActivity)getActivity()).findFragmentByName(EditFragment.class.getName());
            if (editFragment != null) {
                boolean overLayer = false;
                // selectedId was just set from bean.getId(), so the current pip is removed
                // whenever the bean has a non-empty id.
                if (!TextUtils.isEmpty(selectedId)) {
                    editFragment.pipDelete();
                }
                // Example: getFullScreenInt() returning 1 makes overLayer true; any other value
                // keeps it false.
                if (bean.getFullScreenInt() == 1) {
                    overLayer = true;
                }

                if (editFragment != null) {
                    // StickerClassifyFragment.sSelectedId is given the current playback position
                    // here.
                    StickerClassifyFragment.sSelectedId = EditFragment.getPosition();
                }

                // 使用 VipManager 创建贴纸
                PIPVideoSticker sticker = VipManager.getInstance()
                        .createStickerFromDecoration(bean);

                // 检查叠加数量限制
                List<StickerObject> currentStickers = VipManager.getInstance().getPipStickers();
                // The material is still added below when this count exceeds 2; the flag only
                // controls the CancelEvent posted afterwards.
                if (VipManager.getInstance().layoutStickers(currentStickers, sticker) > 2) {
                    overlayLimitReached = true;
                }

                // startPosition comes from onViewCreated, and the vip argument is true only when
                // bean.getVip() returns 1.
                editFragment.addMaterial(true, localPath,
                        bean.getId(), bean.getScaleInt(), bean.getModeInt(), startPosition, overLayer, false, bean.getVip() == 1, null);

                // 打点
                if (getContext() != null) {
                    // A null id makes isEmpty throw; the catch keeps that from skipping the
                    // overlay check and routing below.
                    try {
                        if (!bean.getId().isEmpty()) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("categoryId", bean.getCategoryid());
                            params.put("type", bean.getId());
                            AnalyticsHelper.reportEventWithParams(
                                    MediaApplication.getAppContext(), "qhme_video_edit_decorate_add",
                                    params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 叠加超限且非会员时发送取消事件
                if (overlayLimitReached && !VipManager.getInstance().isVip2()) {
                    EventBusHelper.post(new EventbusEvents.CancelEvent());
                }
                // Routing happens only when a DecorationFragment was set through
                // setDecorationFragment.
                if (decorationFragment != null) {
                    FragmentRouter.addFragment(decorationFragment);
                }
            }
        }
    }

}
