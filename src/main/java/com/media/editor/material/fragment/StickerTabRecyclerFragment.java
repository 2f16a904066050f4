/*
 * One page of a sticker tab. It shows a horizontal list of PIPMaterialBean items from its
 * arguments and reports taps to the parent StickerTabFragment as a StickerStateEvent. A tap
 * updates the VIP sign on the editor reached through the parent chain and records the selected
 * position. It then dispatches the local file path, or dispatches an empty path and starts a
 * download into dir. Parent registration in onCreate and event-bus registration in onAttach are
 * undone in onDestroy and onDetach, and selection is cleared on destroy or when a dynamic sticker
 * is deleted.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adapter.PipOfficialAdapter;
import com.media.editor.material.adapter.StickerTabAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.listener.TabListener;
import com.media.editor.material.helper.AnimationHelper;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.video.GestureDetector;

import common.event.EventBusHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态贴纸 视频PIP
 * 在tab里面第一层
 */
public class StickerTabRecyclerFragment extends androidx.fragment.app.Fragment {

    /**
     * Also serves as the arguments key under which newInstance stores the material list.
     */
    private static final String TAG = "FragmentSubtitleTabItem";

    /**
     * 主页面对应的tab position
     */
    private int tabNum;

    /**
     * tab对应的page position
     */
    private int pageNum;
    Context context;
    StickerTabAdapter adapter;
    /**
     * 数据源
     */
    private ArrayList<PIPMaterialBean> materials;
    private String dir;
    /**
     * A single event object reused by every dispatchSelection call; anyone keeping a reference to
     * it will see later values overwrite the fields.
     */
    private EventbusEvents.StickerStateEvent selectInfo;
    /**
     * -1 means nothing is selected; selectItem compares taps against this to drop repeats.
     */
    private int selectedPosition = -1;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RecyclerViewNoBugLinearLayoutManager layoutManager;
    private AnimationHelper positionHelper;
    /**
     * Set when a NONE item starts downloading; startDownload reports the time elapsed since then
     * as seg_time.
     */
    long downloadStartTime;
    /**
     * 是否是emoji
     */
    boolean isEmoji = false;
    private float showRatio = 1.0f;
    TabListener listener;
    public static boolean sEnabled;
    private String key;

    public static StickerTabRecyclerFragment newInstance(ArrayList<PIPMaterialBean> materialList, int tabNum, int pageNum, String dir, boolean isEmoji, float showRatio) {
        Bundle args = new Bundle();
        args.putSerializable(TAG, materialList);
        args.putInt("pageNum", pageNum);
        args.putInt("tabNum", tabNum);
        args.putString("dir", dir);
        args.putBoolean("isEmoji", isEmoji);
        args.putFloat("showRatio", showRatio);
        StickerTabRecyclerFragment fragment = new StickerTabRecyclerFragment();
        fragment.setArguments(args);
        // Example: tabNum 2 and pageNum 0 give "2_0_<millis>_<r>", where r is 0 to 49 because
        // Math.random() is below 1, so 50 * it truncates to at most 49.
        fragment.setKey(tabNum + "_" + pageNum + "_" + System.currentTimeMillis() + "_" + (int) (50 * Math.random()));
        return fragment;
    }
    /**
     * Returns early when the fragment has no context, which leaves the list without a layout
     * manager or click listener. Otherwise it builds the adapter that stays on the RecyclerView
     * and wires StickerRecyclerTabClickListener to it.
     */
    private void initRecycler() {
        if (getContext() == null) {
            return;
        }
        if(context==null){
            return;
        }
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StickerTabAdapter(materials, context,this);
        recyclerView.setAdapter(adapter);
        adapter.setOnTabClickListener(new StickerRecyclerTabClickListener(this));
    }

    /**
     * Only clears the bean flags; the adapter is not notified here.
     */
    private void clearSelection() {
        if (materials == null) {
            return;
        }

        for(PIPMaterialBean bean : materials){
            bean.setSelected(false);
        }
    }

    /**
     * Always resets the local selectedPosition, so a later tap on the same item dispatches again.
     * The adapter is refreshed and its own selection reset only when back is true and an adapter
     * exists.
     */
    public void refresh(boolean back) {
        clearSelection();

        if (adapter != null && back) {
            adapter.notifyDataSetChanged();
            adapter.selectedPosition = -1;
        }
        selectedPosition = -1;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Paired with unregister in onDetach, so events arrive only while the fragment is
        // attached.
        EventBusHelper.register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // If arguments exist but lack the list, materials stays null; clearSelection and
            // performItemClick check for that case.
            materials = (ArrayList<PIPMaterialBean>) getArguments().getSerializable(TAG);
            pageNum = getArguments().getInt("pageNum");
            tabNum = getArguments().getInt("tabNum");
            dir = getArguments().getString("dir");
            isEmoji = getArguments().getBoolean("isEmoji");
            showRatio = getArguments().getFloat("showRatio");
        } else {
            materials = new ArrayList<>();
        }
        selectInfo = new EventbusEvents.StickerStateEvent();

        // The parent must be a StickerTabFragment, or this cast throws; the same listener is
        // removed in onDestroy.
        if (getParentFragment() != null) {
            ((StickerTabFragment) getParentFragment()).addStickerListener(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sticker_tab_item_recycler_v, container, false);
        recyclerView = rootView.findViewById(R.id.rv);
        progressBar = rootView.findViewById(R.id.progressBar);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears selection flags and resets positions before the fragment leaves the parent's
        // listener set.
        refresh(true);
        if (getParentFragment() != null) {
            ((StickerTabFragment) getParentFragment()).removeStickerListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
        EventBusHelper.unregister(this);
    }


    /**
     * Runs on the main thread. Only a DELETE of a DYNAMIC_STICKER clears selection, so the deleted
     * sticker no longer appears selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSticker(EventbusEvents.TouchEvent event) {
        if (event == null)
            return;
        if (event.control == GestureDetector.ControlView.DELETE) {
            if (event.type == MaterialTypeEnum.DYNAMIC_STICKER) {
                this.refresh(true);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new StickerTabAdapter(materials, context,this);
        recyclerView.setAdapter(adapter);
        initRecycler();
    }

    /**
     * Simulates a tap by clicking downloadIcon in the cached row, whose tag must be a
     * PipOfficialAdapter.PipOfficialHolder. Nothing happens for an out-of-range position, an
     * uncached view or a null tag.
     */
    public void performItemClick(int position) {
        if (materials!=null && materials.size()>position) {
            View tempRoot = adapter.getCachedView(position);
            if(tempRoot!=null){
                PipOfficialAdapter.PipOfficialHolder holder = (PipOfficialAdapter.PipOfficialHolder)tempRoot.getTag();
                if(holder!=null){
                    holder.downloadIcon.performClick();
                }
            }
        }
    }

    /**
     * Finds the holders for the old and new positions through AnimationHelper. Positions whose
     * holder is not found pass null backgrounds on to refreshItemVisibility.
     */
    public void updateItemSelection(int prePosition, int currentPosition) {

        if (positionHelper == null) {
            positionHelper = AnimationHelper.getInstance();
        }

        StickerTabAdapter.TabRecyclerViewHolder prevHolder = (StickerTabAdapter.TabRecyclerViewHolder) positionHelper.findViewHolderAt(recyclerView,
                layoutManager, prePosition);
        StickerTabAdapter.TabRecyclerViewHolder currentHolder = (StickerTabAdapter.TabRecyclerViewHolder) positionHelper.findViewHolderAt(recyclerView,
                layoutManager, currentPosition);

        positionHelper.refreshItemVisibility(prevHolder == null ? null : prevHolder.background2, currentHolder == null ? null : currentHolder.background2,
                layoutManager, currentPosition);
    }
    /**
     * When flag is true, only the VIP sign and selectedPosition are updated; nothing is dispatched
     * or downloaded.
     */
    void selectItem(final int position, View view, boolean flag) {
        //设置状态
        if (materials != null && materials.size() > position) {

            PIPMaterialBean pmb = materials.get(position);
            // vip equal to 1 shows the editor's VIP sign and any other value hides it. The editor
            // is reached through StickerTabFragment, then StickerClassifyFragment, then
            // SubtitleStickerContainerFragment, and a failed type check at any level skips the
            // sign update.
            if (pmb.getVip() == 1) {
                if (getParentFragment() != null && getParentFragment() instanceof StickerTabFragment && ((StickerTabFragment) getParentFragment()).getParentFragment() != null
                        && ((StickerTabFragment) getParentFragment()).getParentFragment() instanceof StickerClassifyFragment
                        && ((StickerClassifyFragment) ((StickerTabFragment) getParentFragment()).getParentFragment()).getParentFragment() != null
                        && ((StickerClassifyFragment) ((StickerTabFragment) getParentFragment()).getParentFragment()).getParentFragment() instanceof SubtitleStickerContainerFragment
                        && ((SubtitleStickerContainerFragment) ((StickerClassifyFragment) ((StickerTabFragment) getParentFragment()).getParentFragment()).getParentFragment()).editorFragment != null) {
                    ((SubtitleStickerContainerFragment) ((StickerClassifyFragment) ((StickerTabFragment) getParentFragment()).getParentFragment()).getParentFragment()).editorFragment.showVIPTopSign(true, "sticker");
                }
            } else {
                if (getParentFragment() != null && getParentFragment() instanceof StickerTabFragment && ((StickerTabFragment) getParentFragment()).getParentFragment() != null
                        && ((StickerTabFragment) getParentFragment()).getParentFragment() instanceof StickerClassifyFragment
                        && ((StickerClassifyFragment) ((StickerTabFragment) getParentFragment()).getParentFragment()).getParentFragment() != null
                        && ((StickerClassifyFragment) ((StickerTabFragment) getParentFragment()).getParentFragment()).getParentFragment() instanceof SubtitleStickerContainerFragment
                        && ((SubtitleStickerContainerFragment) ((StickerClassifyFragment) ((StickerTabFragment) getParentFragment()).getParentFragment()).getParentFragment()).editorFragment != null) {
                    ((SubtitleStickerContainerFragment) ((StickerClassifyFragment) ((StickerTabFragment) getParentFragment()).getParentFragment()).getParentFragment()).editorFragment.showVIPTopSign(false, "sticker");
                }
            }
        }

        PIPMaterialBean bean = materials.get(position);
        // This runs after the VIP update. Example: with selectedPosition 3, a tap on 3 with status
        // LOADED returns here, but a tap on 3 with status NONE continues, so an item that is not
        // yet downloaded can be tapped again to retry.
        if (bean.getDownloadStatus() == DownloadStatus.NONE || position != selectedPosition) {
            selectedPosition = position;
        } else {
            return;
        }

        if (getContext() != null && getContext() != null) {

            Map<String, String> params = new HashMap<>();
            params.put("action", bean.getTitle());

        }
        if (flag) {
            return;
        }
        if (bean == null) {
            return;
        }

        // An existing file is dispatched directly. Otherwise an empty path is dispatched first so
        // the parent learns of the selection, and then the download is handled; isDown is true in
        // both cases.
        String filePath = bean.getFilePath();
        if (filePath != null && new File(filePath).exists()) {//文件是否存在，存在直接显示，不存在下载

            dispatchSelection(position, bean, filePath, true);
        } else {// 下载文件
            dispatchSelection(position, bean, "", true);
            handleDownloadStatus(position, bean, view);
        }
    }

    /**
     * Fills the shared selectInfo and forwards it only when the parent is a StickerTabFragment.
     */
    final void dispatchSelection(final int position, PIPMaterialBean bean, String path, boolean isDown) {
        selectInfo.index = position;
        selectInfo.pageNum = pageNum;
        selectInfo.tabNum = tabNum;
        selectInfo.setPip(bean);
        selectInfo.path = path;
        selectInfo.ratio = showRatio;
        selectInfo.isDown = isDown;
        if (getParentFragment() != null && getParentFragment() instanceof StickerTabFragment) {
            ((StickerTabFragment) getParentFragment()).onTabStateChanged(selectInfo);
        }
    }

    /**
     * Flags exactly one bean as selected, with no adapter notification.
     */
    public void selectOnly(PIPMaterialBean bean) {
        clearSelection();
        bean.setSelected(true);
    }

    /**
     * The status is read from materials at position; out-of-range positions and DOWNLOADING items
     * are ignored. LOADED is written to the bean argument and then the adapter refreshes.
     */
    public void handleDownloadStatus(int position, PIPMaterialBean bean, View view) {
        if (position < materials.size()) {
            PIPMaterialBean item = materials.get(position);
            switch (item.getDownloadStatus()) {
                case NONE:
                    // The timestamp is taken just before startDownload, so an offline failure
                    // reports a seg_time of about 0 ms.
                    this.downloadStartTime = System.currentTimeMillis();
                    this.startDownload(item, view, position);
                    break;
                case DOWNLOADING:
                    return;
                case LOADED:
                    bean.setDownloadStatus(DownloadStatus.LOADED);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    private void startDownload(PIPMaterialBean bean, View view, int position) {
        final HashMap<String, String> attrs = new HashMap<>();
        // When offline, it shows a toast, logs a failure event with category, title and error
        // text, and returns with the status still NONE, so a later tap retries.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.runIfAlive(getActivity());
            attrs.put("action", bean.getCategoryid());
            attrs.put("attr", bean.getTitle());
            attrs.put("ext2", "fail");
            attrs.put("ext3", "errMsg:net error");
            attrs.put("seg_time", (System.currentTimeMillis() - downloadStartTime) + "");
            EventLogger.logEvent(getActivity(), "ve_video_sticker_download", attrs);
            return;
        }

        // The passed view's tag must be a TabRecyclerViewHolder.
        StickerTabAdapter.TabRecyclerViewHolder holder = (StickerTabAdapter.TabRecyclerViewHolder) view.getTag();

        // Marking DOWNLOADING before the request starts makes handleDownloadStatus ignore taps
        // until the listener changes the status.
        bean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        holder.retryLayout.setVisibility(View.GONE);
        // Emoji items download without showing the spinner.
        if (!isEmoji) {
            holder.progressWheel.setVisibility(View.VISIBLE);
            holder.progressWheel.startSpinning();
        }

        final FileDownloadHelper helper = new FileDownloadHelper();
        String md5 = bean.getMd5();
        if (TextUtils.isEmpty(md5)) {
            md5 = bean.getId();
        }

        // The target path is dir + md5 (or id when md5 is empty) + the extension FileUtil takes
        // from the download URL, so dir must end with a path separator to keep the file inside it.
        String muscicLocation = dir + md5 + FileUtil.getExtension(bean.getDownurl());
        // DownloadStatusListener receives the helper, bean, holder, event attributes, target path
        // and position, and handles the outcome.
        helper.download(this.getActivity(), bean.getDownurl(), muscicLocation, false, new DownloadStatusListener(this, helper, bean, holder, attrs, muscicLocation, position));
    }


    /**
     * Does nothing unless the file exists. If the grandparent StickerClassifyFragment has a
     * selected index of 0 or more, the current sticker is removed by type: video deletes the
     * editor's pip and stops playback, and pic calls deleteSticker. The new file is then added by
     * its own type, as video through EditFragment.addMaterial or as pic through addStickerPath
     * with showRatio. Other types are skipped.
     */
    private void applyFile(final String path, final String folderName) {
        if (path != null && new File(path).exists()) {
            //删除之前的
            if (getParentFragment() != null) {
                StickerClassifyFragment new_classify = (StickerClassifyFragment) getParentFragment().getParentFragment();
                if (new_classify != null) {
                    String type = FileUtil.getFileType(new_classify.getCurrentStickerPath());
                    if (new_classify.getSelectedClassifyIndex() >= 0) {
                        if ("video".equals(type)) {
                            // Requires the hosting activity to be a MainActivity.
                            EditFragment editFragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
                            if (editFragment != null) {
                                editFragment.pipDelete();
                                StickerPlaybackController controller = editFragment.getPlaybackController();
                                if (controller != null) {
                                    controller.stopPlayback();
                                }
                            }
                        } else if ("pic".equals(type)) {
                            new_classify.deleteSticker();
                        }
                    }
                }
            }


            String type = FileUtil.getFileType(path);
            if ("video".equals(type)) {
                EditFragment editFragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
                if (editFragment != null) {
                    editFragment.addMaterial(false, path, folderName, 0, -1, StickerClassifyFragment.sSelectedId, false, true, null);
                }
            } else if ("pic".equals(type)) {
                if (getParentFragment() != null) {
                    StickerClassifyFragment new_classify = (StickerClassifyFragment) getParentFragment().getParentFragment();
                    if (new_classify != null) {
                        new_classify.addStickerPath(path, showRatio);
                    }
                }
            }
        }
    }

    public void setListener(TabListener listener) {
        this.listener = listener;
    }

}
