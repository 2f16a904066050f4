/*
 * Shows one group of visual effects as a horizontal list and tracks the selected item and its
 * intensity. It downloads and unzips effect packages on demand and passes the chosen effect to the
 * parent VisualEffectMainFragment through applyEffect. Arguments from newInstance supply the
 * group, its index and the picture-edit flag; onCreate reads them and registers with the parent.
 * lazyInitView builds the list at once for group 0, after a delay for group 1, and otherwise when
 * a matching RotateEvent arrives. The click, seek bar and restore paths all share selectedIndex
 * and progressValue, and updateProgressView turns them into the seek bar's position and
 * visibility.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.talmevel.lib.ad.util.AdLogger;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adapter.EffectAdapter;
import com.media.editor.material.adapter.EffectItemAdapter;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.EffectResBean;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.helper.EffectHelper;
import com.media.editor.selectResoure.view.SelectSourcePageStateLayout;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.view.LoadingView;
import com.media.editor.widget.TemplateSeekBar;

import common.TaskPoster;
import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EffectItemFragment extends Fragment {
    private final String TAG = "FragmentEffectItem";
    /**
     * Index into items of the selected effect. A value of -1 means nothing is selected, and every
     * reader range-checks it against items before use.
     */
    private int            selectedIndex = -1;
    boolean isInitialized = false; // 是否初始化
    private       String                          lastKey        = "";
    DecorationBean                  decoration;
    List<DecorationBean.ListBean>   items;
    private        GridView                        gridView;
    RecyclerView                    recyclerView;
    private       ProgressBar                     progressBar;
    private       RelativeLayout                  netErrorLayout;
    private       TemplateSeekBar                 seekBar2;
    TextView progressText;
    Context context;
    EffectItemAdapter  listAdapter;
    EffectAdapter       gridAdapter;
    /**
     * One event object is reused for every apply. applyEffectWithProgress overwrites its index,
     * group and progress each time before handing it to the host.
     */
    private EventbusEvents.StickerStateEvent effectInfo;
    private        RecyclerViewNoBugLinearLayoutManager                       layoutManager;
    private        String                                                     effectTag;
    private        VisualEffectMainFragment                                   hostFragment;
    private        boolean                                                    isPicEdit;

    /**
     * When true, lazyInitView turns shouldAnimate off. onCreate and updateDecoration both clear it
     * once list data is in place.
     */
    boolean dataPending = false;
    boolean shouldAnimate = false;
    SelectSourcePageStateLayout pageStateLayout;
    private long playbackTime = 0L;

    /**
     * Position of this group among the parent's pages, read from the arguments, or -1 if none was
     * given. It decides when lazyInitView runs and whether the parent's matched selection applies
     * here.
     */
    public int groupIndex = -1;
    /**
     * Intensity in percent for the selected item. Values outside 0..100, such as -1, mean the
     * item's own default progress is shown instead.
     */
    int progressValue = -1;
    EffectHelper             effectResolver;
    FileDownloadHelper       downloadHelper;
    private String           downloadPath;
    long                   downloadStartTime;
    private EffectSticker selectedSticker = null;

    public EffectItemFragment() {
    }

    /**
     * Returns the selected item's default progress. It returns -1 when selectedIndex is out of
     * range or the item is null, and updateProgressView reads -1 as a reason to hide the seek bar.
     */
    private int getSelectedProgress() {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            if (null != items.get(selectedIndex)) {
                return items.get(selectedIndex).getProgressInt();
            }
            return -1;
        }
        return -1;
    }

    /**
     * Fits rows of item height plus 10 into 246 and adjusts the grid's vertical spacing in dp when
     * the leftover is under a quarter of a row. For example, an item height of 70 gives 80 per
     * row, 3 rows and 6 left over. Since 6 is under 20, i = (20 - 6) / 3 = 4, and because 4 < 5
     * the spacing becomes 10 - 4 = 6 dp. When the leftover is a quarter of a row or more, the
     * spacing is not changed.
     */
    private void setupGridView() {
        gridAdapter = new EffectAdapter(context, items);

        int itemVerticalSpace = (gridAdapter.getItemLayoutHeight() + 10);
        int row = 246 / itemVerticalSpace;
        int remain = 246 % itemVerticalSpace;
        if(remain < (itemVerticalSpace / 4)){
            row = 246 / itemVerticalSpace;
            remain = 246 % itemVerticalSpace;
            if (remain < (itemVerticalSpace / 4)) {
                int i = (itemVerticalSpace / 4 - remain) / row;
                int vshape;
                if(i < 5) {
                    vshape = 10 - i;
                    gridView.setVerticalSpacing(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), vshape));
                }
                else
                {
                    vshape = 10 + i;
                    gridView.setVerticalSpacing(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), vshape));
                }
            }
        }

        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new ItemClickListener(this));

    }

    /**
     * In picture-edit mode, takes the first EffectSticker found in the controller's sticker map.
     * It then selects the list item whose effect equals that sticker's filter name, tells the
     * host, loads that item's default progress and marks it. Any exception during this lookup is
     * caught and printed, so lazy init carries on.
     */
    private void restoreSelection() {
        if(isPicEdit){
            // 首次进入图片如果有贴纸，直接选择默认第一个
            Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
            for (Integer i : stickerMap.keySet()) {
                BaseSticker sticker = stickerMap.get(i);
                if(sticker instanceof EffectSticker){
                    selectedSticker = (EffectSticker) sticker;
                    break;
                }
            }
            try{
                String imageName = selectedSticker.getQhEffectFilter().filterName;
                if(items!=null){
                    for(int i=0;i<items.size();i++){
                        DecorationBean.ListBean b = items.get(i);
                        if (imageName.equals(b.effect)) {
                            hostFragment.restoreState(groupIndex, i, selectedSticker);
                            selectedIndex = i;
                            progressValue = getSelectedProgress();
                            b.setSelected(true);
                            break;
                        }
                    }
                }
                listAdapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    private void logSelections() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Logger2.i("mtest", " i: " + i + "   isSelected: " + items.get(i).isSelected());
            }
        }
    }


    //清除选中状态，不刷新列表
    private void clearSelection() {
        if (items != null) {
            for (DecorationBean.ListBean bean : items) {
                bean.setSelected(false);
            }
        }
        // Resetting both values to -1 makes getSelectedProgress return -1, so refreshProgress
        // hides the seek bar and its label.
        selectedIndex = -1;
        progressValue = -1;
        refreshProgress();
    }

    final void refreshProgress() {
        updateProgressView(true);
    }

    /**
     * Attaches a horizontal layout manager and builds the adapter over the items list. It then
     * links the adapter to the host fragment and registers an ItemClickForwarder on this fragment
     * as the select listener.
     */
    private void initRecyclerView() {
        recyclerView.setAdapter(listAdapter);
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new EffectItemAdapter(items, context);
        listAdapter.setEffectFragment(hostFragment);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnSelectListener(new ItemClickForwarder(this));
    }

    public String getEffectTag() {
        return effectTag;
    }

    /**
     * Builds the list only once; the listAdapter check makes later calls, such as repeated
     * RotateEvents, return at once. It then wires the retry listener, reads the playback position
     * and restores any picture-edit selection. Finally, it applies the parent's matched group and
     * item if they point at this page.
     */
    public void lazyInitView() {

        com.badlogic.utils.Logger2.i("-210521p-FragmentEffectItem-lazyInitView-groupIndex->" + groupIndex);

        if (listAdapter != null) {
            return;
        }

        long time = System.currentTimeMillis();
        if (dataPending) {
            shouldAnimate = false;
        } else {
            shouldAnimate = true;
        }
        initRecyclerView();

        pageStateLayout.setOnLoadingCancelListener(new PageRetryListener(this));

        EditFragment mEditFragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());

        if (mEditFragment != null) {
            playbackTime = EditFragment.getPosition();
            long duration = 0L;
            duration = mEditFragment.getDuration2();
            // A position at or past the end wraps back to 0, and a duration of -1 skips the check.
            // For example, position 12000 with duration 12000 becomes 0.
            if (duration != -1 && playbackTime >= duration) {
                playbackTime = 0L;
            }
        }

        restoreSelection();

        time = System.currentTimeMillis() - time;

        com.badlogic.utils.Logger2.i("-210521p-FragmentEffectItem-lazyInitView--groupIndex->" + groupIndex +
                "-parentFragment.matchedGroup->" + hostFragment.matchedGroup);

        // When the parent matched this group, its matchedItem becomes the selection and the list
        // scrolls to it. A non-negative intensity, given as a fraction, then overrides the default
        // as a percent, so 0.456 rounds to 46.
        if (groupIndex == hostFragment.matchedGroup) {
            recyclerView.scrollToPosition(hostFragment.matchedItem);
            selectedIndex = hostFragment.matchedItem;
            progressValue = getSelectedProgress();
            hostFragment.setSelection(groupIndex, selectedIndex);

            if (hostFragment.intensity >= 0d) {
                progressValue = (int) Math.round(hostFragment.intensity * 100d);
            }
        }
        refreshProgress();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Registered here and unregistered in onDetach, so RotateEvents arrive only while the
        // fragment is attached.
        EventBusHelper.register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        effectResolver = new EffectHelper(this);
        if (getArguments() != null) {
            decoration = (DecorationBean) getArguments().getSerializable("DecorationBean");
            groupIndex = getArguments().getInt("position", -1);
            isPicEdit = getArguments().getBoolean("isPicEdit",false);
        }
        // Items come from the decoration argument, and dataPending is cleared before the load
        // runnable is handed to TaskPoster.
        if (decoration != null) {
            items = decoration.getList();
            dataPending = false;
            TaskPoster.run(new DecorationLoadRunnable(this));
        }
        // This registration with the parent is paired with removeEffectFragment in onDestroy.
        if (getParentFragment() != null) {
            ((VisualEffectMainFragment)getParentFragment()).addEffectFragment(this);
        }
        effectInfo = new EventbusEvents.StickerStateEvent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_effect_item, container, false);
        gridView = view.findViewById(R.id.gv);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        netErrorLayout = view.findViewById(R.id.rlNetError);
        pageStateLayout = view.findViewById(R.id.pageStateLayout);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getParentFragment() != null) {
            ((VisualEffectMainFragment)getParentFragment()).removeEffectFragment(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulled so the detached fragment no longer holds the Context captured in onAttach.
        context = null;
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RotateEvent event) {
        if (event == null) {
            return;
        }
        // The event's degrees field is compared with groupIndex, so only the page whose index it
        // carries builds its list.
        if (event.degrees == this.groupIndex) {
            lazyInitView();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        progressText = view.findViewById(R.id.progress_tv2);

        seekBar2 = view.findViewById(R.id.externalSeekLayoutView);

        seekBar2.setSeekBarListener(new SeekBarProgressListener(this));

        // No item is selected yet at this point, so this first refresh leaves the bar and label
        // hidden.
        refreshProgress();
        // Group 0 builds its list at once and group 1 after 700 ms through MaterialReloadRunnable.
        // Other groups wait for a matching RotateEvent.
        if (groupIndex == 0) {
            lazyInitView();
        } else if(groupIndex == 1){
            TaskPoster.postDelayed(new MaterialReloadRunnable(this), 700L);
        }
    }

    /**
     * Unlike clearSelection, this also refreshes the whole list, so the selected marks disappear
     * on screen.
     */
    public void resetSelection() {
        clearSelection();
        if (null != listAdapter) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the bar only when the selected item has a default progress of 0 or more. A
     * progressValue within 0..100 wins; otherwise the item default is shown. For example,
     * progressValue -1 with default 60 shows 60, while progressValue 30 shows 30.
     */
    final void updateProgressView(boolean flag) {
        int defaultValue = getSelectedProgress();
        if (defaultValue >= 0) {
            setProgressVisible(true);
            if (progressValue >= 0 && progressValue <= 100) {
                seekBar2.setProgress(progressValue);
                progressText.setText(String.format("%d", progressValue));
            } else {
                seekBar2.setProgress(defaultValue);
                progressText.setText(String.format("%d", defaultValue));
            }
        } else {
            setProgressVisible(false);
        }
    }

    public void setEffectTag(String effectTag) {
        this.effectTag = effectTag;
    }

    /**
     * Hiding uses INVISIBLE, so the views keep their layout space. When a host is set and
     * isKeepProgress returns false, both views end up invisible whatever the flag says.
     */
    public void setProgressVisible(boolean flag) {

        if (flag) {
            seekBar2.getView().setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        } else {
            seekBar2.getView().setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.INVISIBLE);
        }
        if(hostFragment != null && !hostFragment.isKeepProgress()){
            seekBar2.getView().setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Packs the decoration, position and picture-edit flag into the arguments that onCreate reads.
     * The tag joins the position, the current milliseconds and a random 0..49; for example,
     * position 2 gives a tag like 2_<millis>_17.
     */
    public static EffectItemFragment newInstance(DecorationBean decoration, int position,boolean isPicEdit) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("DecorationBean", decoration);
        arguments.putInt("position", position);
        arguments.putBoolean("isPicEdit",isPicEdit);
        EffectItemFragment instance = new EffectItemFragment();
        instance.setArguments(arguments);
        instance.setEffectTag(position + "_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 50));
        return instance;
    }

    /**
     * Passes the value straight to the selected effect as its progress. Nothing happens when no
     * item is selected.
     */
    void applyProgress(double value) {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            DecorationBean.ListBean selectedItem = items.get(selectedIndex);
            applyEffectWithProgress(selectedIndex, selectedItem, false, value);
        }
    }

    private void updateDecoration(DecorationBean decoration) {
        if (decoration != null) {
            items.clear();
            items.addAll(decoration.getList());
            dataPending = false;
            TaskPoster.run(new DecorationApplyTask(this, decoration));
        }
    }

    /**
     * Handles a tap on item i, and the VIP sign on the parent's controller follows the item's vip
     * flag. If the selected item is tapped again while the page state is -5, the tap is ignored
     * during playback. Otherwise it reapplies the host's current sticker if there is one, or else
     * keeps the current progress. The selection then moves to i, and the effect is either
     * downloaded or applied.
     */
    final void onItemClick(int i, View view) {
        // 计费点相关
        DecorationBean.ListBean clickedItem = items.get(i);

        if (clickedItem.getVip() == 1) {
            if(getParentFragment() != null && getParentFragment() instanceof VisualEffectMainFragment && ((VisualEffectMainFragment)getParentFragment()).effectController != null) {
                ((VisualEffectMainFragment)getParentFragment()).effectController.showVIPTopSign(true,"effect");
            }
        } else {
            if(getParentFragment() != null && getParentFragment() instanceof VisualEffectMainFragment && ((VisualEffectMainFragment)getParentFragment()).effectController != null){
                ((VisualEffectMainFragment)getParentFragment()).effectController.showVIPTopSign(false,"effect");
            }
        }

        int defaultValue = -1;
        if (selectedIndex == i) {
            int structureState = pageStateLayout.getCurPageState();
            if (structureState == -5) {
                if (hostFragment.isEffectPlaying()) {
                    // 播放期间无响应
                    return;
                }
                if (hostFragment.currentSticker != null) {
                    hostFragment.reapplySticker();
                    return;
                } else {
                    defaultValue = progressValue;
                }
            }
        }

        if (getContext() != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("materialId", clickedItem.getId());
        }
        // The old index is redrawn before clearSelection resets selectedIndex, so the previous
        // item loses its mark. The new item is then marked and redrawn with the same payload.
        hostFragment.changeSelection(groupIndex, i);
        listAdapter.notifyItemChanged(selectedIndex, "ivSelected");
        clearSelection();
        clickedItem.setSelected(true);
        listAdapter.notifyItemChanged(i, "ivSelected");
        if (editor_context.getInstance().needFullRefresh || MainActivity.currentEntryType ==  EntryTypeEnum.TEMPLATE) {
            listAdapter.notifyDataSetChanged();
        }

        selectedIndex = i;
        // A kept progress within 0..100 carries over to the new selection; otherwise the new
        // item's default is used.
        if (defaultValue >= 0 && defaultValue <= 100) {
            progressValue = defaultValue;
        } else {
            progressValue = getSelectedProgress();
        }

        refreshProgress();

        // Items that have a download URL and are not LOADED go through startDownloadIfNeeded. The
        // rest apply at once with progressValue as a fraction, so 80 gives 0.8. If progressValue
        // is -1, the fraction is -0.01, which applyEffectWithProgress treats as full strength 1.
        if (!TextUtils.isEmpty(clickedItem.getDownurl()) &&
                clickedItem.getDownloadStatus() != DownloadStatus.LOADED) {
            startDownloadIfNeeded(i,decoration,clickedItem,view);
        } else {
            applyEffectWithProgress(i, clickedItem, false, progressValue*1.0f/100);
        }

    }

    private void applyEffect(int effectIndex, DecorationBean.ListBean item, boolean assertExists) { //检查是否下载
        // Passing -1.0 makes applyEffectWithProgress use full progress 1.
        applyEffectWithProgress(effectIndex, item, assertExists, -1.0);
    }
    /**
     * Fills the shared effectInfo and hands the effect to the host. A duration that is missing,
     * unparsable or not positive shows a toast and stops. With assertExists set, an item that
     * effectResolver does not report as downloaded is reset to NONE and the list is refreshed, so
     * a later tap downloads it again. A negative progress becomes 1.
     */
    void applyEffectWithProgress (int effectIndex, DecorationBean.ListBean item, boolean assertExists, double progress) {
        if (item == null) {
            return;
        }
        String filterName = item.effect;
        String title = item.getTitle();
        long duration = -1L;
        try {
            duration = Long.valueOf(item.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (duration <= 0L) {
            ToastUtils.showToast("特效时长配置不正确 duration: " + duration);
            return;
        }
        String filePath = item.getFilePath();
        AdLogger.debug("kcc2", "dir:::::::" + filePath);
        if (assertExists) {
            if (!effectResolver.isDownloaded(item)) {
                item.setDownloadStatus(DownloadStatus.NONE);
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                return;
            }
        }

        effectInfo.index = effectIndex;
        effectInfo.groupIndex = groupIndex;
        if (progress >= 0) {
            effectInfo.progress = progress;
        } else {
            effectInfo.progress = 1;
        }

        // The effect resources are loaded from the item's file path before the host applies them.
        EffectResBean rese = effectResolver.loadEffectRes(filePath);

        hostFragment.applyEffect(effectInfo, filterName, title, duration, item.getVip() == 1, rese);

    }

    /**
     * Only NONE starts a download, stamping downloadStartTime first. LOADED applies with the
     * item's default progress and a file check. Any other status, such as DOWNLOADING, does
     * nothing, so repeated taps during a download start no second one.
     */
    private void startDownloadIfNeeded(int effectIndex, DecorationBean effectBean, DecorationBean.ListBean item, View itemView) {
        if (item == null || itemView == null) return;

        switch (item.getDownloadStatus()) {
            case NONE:
                downloadStartTime = System.currentTimeMillis();
                downloadEffect(effectBean, item, itemView, effectIndex);
                break;
            case LOADED:
                applyEffectWithProgress(effectIndex, item, true, item.getProgressInt()*1.0f/100);
                break;
        }
    }

    /**
     * 开始下载特效
     * @param itemView
     */
    private void downloadEffect(DecorationBean item, DecorationBean.ListBean bean, View itemView, int position){

        // Without a network, the toast helper runs and the progress row is refreshed. The item's
        // download status stays unchanged.
        if(!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.runIfAlive(getActivity());
            updateProgressView(false);
            return;
        }

        if(item == null)return;
        downloadPath = effectResolver.buildDecorationPath(item);
        // An empty target path stops here, before the status becomes DOWNLOADING.
        if(TextUtils.isEmpty(downloadPath))return;

        // Marked DOWNLOADING before the transfer starts, so startDownloadIfNeeded ignores further
        // taps on this item.
        bean.setDownloadStatus(DownloadStatus.DOWNLOADING);

        // 通知item->显示进度
        final RelativeLayout loadingFail = itemView.findViewById(R.id.retry_layout);
        final LoadingView progressWheel = itemView.findViewById(R.id.progressWheel);
        final ImageView downIcon = itemView.findViewById(R.id.ivDownload);

        loadingFail.setVisibility(View.GONE);
        downIcon.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.VISIBLE);

        progressWheel.startLoading();

        // Created on first use and reused for later downloads in this fragment.
        if (downloadHelper == null) {
            downloadHelper = new FileDownloadHelper();
        }

        String fileName = FileUtil.getFileName(bean.getDownurl());
        // The file name taken from the download URL is appended directly to the item's file path.
        // The listener receives the item's views, the item, this path and the position.
        String filePath = bean.getFilePath() + fileName;
        downloadHelper.download(getActivity(), bean.getDownurl(), filePath, false, new DownloadProgressListener(this,progressWheel,bean,loadingFail,downIcon,filePath,position));

    }


    /**
     * Receives the downloaded file's path and unpacks it through effectResolver.
     * DecorationUnzipCallback carries the item and position forward.
     */
    void onFileDownloaded(final int position,final DecorationBean.ListBean bean, final String path) {
        if (bean == null) return;
        Logger2.i("mtest", "onFileDownloadInfSuc filePath: " + path);
        effectResolver.unzip(path, null, new DecorationUnzipCallback(this,bean,position));
    }

    public void setHostFragment(VisualEffectMainFragment hostFragment) {
        this.hostFragment = hostFragment;
    }

}
