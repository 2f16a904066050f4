/*
 * Shows one page of stickers as a grid, backed by a material list unpacked from the arguments that
 * newInstance builds. Taps reach handleItemClick. In manage mode a tap toggles the multi-select
 * flag, and on the add tile it starts the custom-sticker flow. Otherwise it highlights the item,
 * then either reports it to the parent StickerTabFragment through notifySelected when its file is
 * on disk, or starts a download through handleItemTap and downloadMaterial. EventBus events select
 * an item by position, mark a download as finished, or clear the highlight after a dynamic sticker
 * is deleted. The fragment is subscribed from onAttach to onDetach and listed in its parent tab
 * fragment from onCreate to onDestroy.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.adapter.StickerTabItemAdapter;
import com.media.editor.material.bean.BaseMaterialBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.listener.TabListener;
import com.media.editor.material.subtitle.GradientDrawableUtil;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.video.GestureDetector;
import com.media.editor.view.LoadingView;

import common.TaskPoster;
import common.event.EventBusHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StickerTabItemFragment extends Fragment {
    /**
     * Copy-on-write list shared with the adapter. Loops over it, including the PipEvent handler
     * that runs on the posting thread, iterate a snapshot and cannot hit a concurrent-modification
     * error.
     */
    CopyOnWriteArrayList<PIPMaterialBean> materials;
    Context context;
    //保存标识
    private String fileTag;
    /**
     * Page index inside the tab; copied into every selection event.
     */
    private int pageNum;
    /**
     * Tab index; GridEvents whose width differs are ignored, and it is copied into selection
     * events.
     */
    private int tabNum;
    GridView gridView;
    StickerTabItemAdapter adapter;
    //选中事件
    private EventbusEvents.StickerStateEvent pendingEvent;
    private int pendingIndex;
    /**
     * Position to select once the grid exists; -1 means nothing is pending.
     */
    private int pendingPosition;

    /**
     * Argument key for the material list; it must equal the literal key used in newInstance.
     */
    private final String tabItemTag = "FragmentSubtitleTabItem";

    public static boolean allowSticker = false;
    /**
     * Copied from the photoMode flag of an EditFragment four parent levels up; in
     * openCustomSticker it turns on album fetch and photo mode for the picker.
     */
    private boolean hasBanner;
    /**
     * Download directory; downloadMaterial concatenates it directly with the file name, so it
     * needs a trailing separator.
     */
    String dir;
    /**
     * Selects the emoji layout, which binds none of the loading, add-sticker or manage views, so
     * those fields stay null.
     */
    boolean isEmojiMode = false;
    /**
     * Display ratio passed along in selection events.
     */
    private float showRatio = 1.0f;
    /**
     * Marks the user's own sticker page: it shows the manage button, enables multi-select,
     * switches the adapter to remote thumbnails and loads the list in onCreate.
     */
    private boolean isCustomize;

    public StickerTabItemFragment() {
        // -1 means no selection is waiting for the view.
        pendingPosition = -1;
    }

    /**
     * Clears only the single-selection flag and skips null entries; the multi-select flags are
     * left as they are.
     */
    private synchronized void clearSelection() {
        if (materials != null) {
            for (BaseMaterialBean p : materials) {
                if (p != null) {
                    p.setSelected(false);
                }
            }
        }
    }

    // 进入管理模式的按钮和布局
    TextView manageText;
    /**
     * Its visibility doubles as the manage-mode flag that handleItemClick checks.
     */
    RelativeLayout manageLayout;
    private TextView deleteText;
    private TextView doneText;

    RelativeLayout loadingLayout;
    /**
     * Shown by updateEmptyState when the page holds nothing but the add tile.
     */
    RelativeLayout addStickerLayout;
    private View addStickerDash;
    /**
     * Created lazily in onCreate, and only on custom pages.
     */
    StickerHelper materialHelper;
    LoadingView loadingView;
    private TypefaceHelper stickerHelper;

    /**
     * While true, updateEmptyState does not refresh the adapter.
     */
    private boolean isFirstLoad = true;

    private void restoreSelection() {
        if (getParentFragment() != null && getParentFragment().getParentFragment() != null){
            StickerClassifyFragment stickerFragment = (StickerClassifyFragment)getParentFragment().getParentFragment();
            int currentTabNum = ((StickerTabFragment)getParentFragment()).getTabPageNum();
            int currentTabIndex = stickerFragment.getSelectedTabIndex();
            int currentItemIndex = stickerFragment.getSelectedItemIndex();
            int currentClassifyIndex = stickerFragment.getSelectedClassifyIndex();
            if (currentTabNum == currentTabIndex && currentItemIndex == pageNum && currentClassifyIndex >= 0){
                handleItemClick(currentClassifyIndex, gridView.getChildAt(currentClassifyIndex), true);
            }
        }
    }

    /**
     * Needs the static MainActivity.instance to be set; the activity obtains storage permission
     * and then runs FragmentResetRunnable for this fragment.
     */
    private void requestCustomSticker() {
        MainActivity activity = MainActivity.instance;
        activity.requestStorageAndRun(activity, new FragmentResetRunnable(this));
    }

    /**
     * Before onViewCreated there is no adapter, so only the flags are cleared.
     */
    public void clearAndRefresh() {
        clearSelection();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public String getFileTag() {
        return fileTag;
    }

    public int getPageNum() {
        return pageNum;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Subscribed for the whole attach period, so events can arrive before the view and adapter
        // exist; onDetach unregisters.
        EventBusHelper.register(this);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The bundled list is copied into a fresh copy-on-write list, so later edits do not
            // touch the argument list.
            ArrayList<PIPMaterialBean> list = (ArrayList<PIPMaterialBean>) getArguments().getSerializable(tabItemTag);
            materials = new CopyOnWriteArrayList<>();
            if (list != null)
                materials.addAll(list);
            pageNum = getArguments().getInt("pageNum");
            tabNum = getArguments().getInt("tabNum");
            dir = getArguments().getString("dir");
            // Must use the same key that newInstance writes the emoji flag under.
            isEmojiMode = getArguments().getBoolean("");
            showRatio = getArguments().getFloat("showRatio");
            isCustomize = getArguments().getBoolean("isCustomize");
        }else{
            // Without arguments the page still gets an empty list, so later size() calls have
            // something to read.
            materials = new CopyOnWriteArrayList<>();
        }
        pendingEvent = new EventbusEvents.StickerStateEvent();

        stickerHelper = new TypefaceHelper(this);

        // The cast assumes the parent is a StickerTabFragment; onDestroy removes the entry again.
        if (getParentFragment() != null) {
            ((StickerTabFragment) getParentFragment()).addTabItem(this);
        }

        if (isCustomize){
            if (materialHelper ==null) {
                materialHelper = new StickerHelper(this);
            }
            // Custom pages fetch their list asynchronously, passing the download directory and the
            // shared materials list; the callback gets this fragment.
            materialHelper.downloadPipListAll(dir, materials, new EmptyStateDownloadCallback(this));
        }

    }

    /**
     * Set by updateEmptyState; onViewCreated reads it to set isFirstLoad.
     */
    private boolean isAllLoaded = false;

    final void updateEmptyState() {
        boolean isEmptyWithAdd = false;
        // && binds tighter than ||, so this reads size 0 OR (size 1 AND the single item is the add
        // tile); [addTile] shows the prompt, [addTile, sticker] does not.
        if (materials.size() ==0 || materials.size() == 1 && materials.get(0).isCustomerAdd)
            isEmptyWithAdd = true;
        // The add prompt is only ever made visible here, never hidden again.
        if ( isEmptyWithAdd ) {
            addStickerLayout.setVisibility(View.VISIBLE);
            GradientDrawable dashDrawable = GradientDrawableUtil.createRoundedStrokeDrawableWithRadii(getContext(), 4,"", 0,1,Color.parseColor(""), 2,3);
            addStickerDash.setBackground(dashDrawable);
        }
        isAllLoaded = true;

        // The adapter is refreshed only when isFirstLoad is false.
        if (!isFirstLoad){
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both layouts must contain a grid with id gv, because gridView is bound after the branch
        // for either layout.
        View view;
        if (isEmojiMode) {
            view = inflater.inflate(R.layout.fragment_sticker_emoji_tab_item, container, false);
        }else {
            view = inflater.inflate(R.layout.fragment_sticker_tab_item, container, false);
            loadingView = view.findViewById(R.id.loadingView);
            loadingLayout = view.findViewById(R.id.rlLoadingView);
            addStickerLayout = view.findViewById(R.id.rlAddSticker);
            addStickerDash = view.findViewById(R.id.vAddStickerDash);
            initViews(view);
        }
        gridView = view.findViewById(R.id.gv);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes isFirstLoad the opposite of isAllLoaded at the moment the view is created.
        if (isAllLoaded) {
            isFirstLoad = false;
        } else {
            isFirstLoad = true;
        }
        // The adapter wraps the same materials list, so flag changes on the beans appear after
        // notifyDataSetChanged.
        adapter = new StickerTabItemAdapter(materials, context);
        adapter.setEmojiMode(isEmojiMode);
        adapter.setRemoteThumbs(isCustomize);
        gridView.setAdapter(adapter);
        // Null in emoji mode, because that layout binds no add view.
        if (addStickerLayout != null)
            addStickerLayout.setOnClickListener(v -> requestCustomSticker());
        // Applies a selection requested before the grid existed, via setPendingPosition or a
        // GridEvent, then resets the marker.
        if (pendingPosition >= 0) {
            selectItem(pendingPosition);
            pendingPosition = -1;
        }
        gridView.setOnItemClickListener(new StickerTabItemClickListener(this));
        SubtitleOperateStyleEnum operateStyle = FragmentSubtitleClassify.operateStyle;
        SubtitleOperateStyleEnum addStyle = SubtitleOperateStyleEnum.ADD;
        // hasBanner is only assigned when the fourth ancestor is an EditFragment; otherwise it
        // keeps its previous value, false by default.
        if (getParentFragment() != null && getParentFragment().getParentFragment() != null
                && getParentFragment().getParentFragment().getParentFragment() != null
                && getParentFragment().getParentFragment().getParentFragment().getParentFragment() != null
                && getParentFragment().getParentFragment().getParentFragment().getParentFragment() instanceof EditFragment) {
            hasBanner = ((EditFragment) getParentFragment().getParentFragment().getParentFragment()
                    .getParentFragment()).photoMode;
        }
    }

    // 清除所有选择状态
    final void clearMultiSelection() {
        // Resets the multi-select flags and hides every checkbox; requires the adapter, so it must
        // not run before onViewCreated.
        for (int i = 0; i < materials.size();i++) {
            materials.get(i).isSelectedMulti = false;
            materials.get(i).isShowSelectedMulti = false;// 隐藏选择框
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops highlight flags on the shared beans before leaving the parent's tab list.
        clearAndRefresh();
        if (getParentFragment() != null) {
            ((StickerTabFragment) getParentFragment()).removeTabItem(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the context and unsubscribing here pairs with onAttach.
        context = null;
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.GridEvent event) {
        // width carries the tab number and height the item position; e.g. width 2 and height 5 on
        // tab 2 select item 5, and any other tab ignores the event.
        if (event == null || event.width != tabNum) {
            return;
        }
        pendingPosition = event.height;
        if (pendingPosition >= 0) {
            selectItem(pendingPosition);
            pendingPosition = -1;
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSticker(EventbusEvents.TouchEvent event) {
        if (event == null ) {
            return;
        }
        // Only deleting a dynamic sticker from the player clears this page's highlight.
        if ( event.control ==  GestureDetector.ControlView.DELETE && event.type == MaterialTypeEnum.DYNAMIC_STICKER){
            clearAndRefresh();
        }
    }

    // 初始化进入管理模式的按钮和布局
    private void initViews(View view) {
        manageText = view.findViewById(R.id.tvManage);
        manageLayout = view.findViewById(R.id.rlManage);
        deleteText = view.findViewById(R.id.tvDelete);
        doneText = view.findViewById(R.id.tvDone);
        // 为管理布局设置 OnTouchListener
        manageLayout.setOnTouchListener(new ConsumeTouchListener(this));
        // 管理按钮样式设置（带描边的矩形）
        GradientDrawable importDrawable = GradientDrawableUtil.createRoundedStrokeDrawable(getContext(), 4, "", "", 1);
        manageText.setBackground(importDrawable);

        // 删除按钮样式设置（带边框）
        GradientDrawable deleteDrawable = GradientDrawableUtil.createRoundedStrokeDrawable(getContext(), 4, "", "", 1);
        deleteText.setBackground(deleteDrawable);

        // 确定按钮样式设置（渐变色）
        GradientDrawable doneDrawable = GradientDrawableUtil.createRoundedGradientDrawable(getContext(), 4, "", "", GradientDrawable.Orientation.LEFT_RIGHT);
        doneText.setBackground(doneDrawable);
        // Deletion of the checked items runs through TaskPoster with this fragment.
        deleteText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                EventLogger.logEvent(getContext(), "ve_video_imageSticker_del");
                TaskPoster.run(new DeleteSelectedMaterialsTask(StickerTabItemFragment.this));
            }
        });

        // 设置完成按钮点击
        doneText.setOnClickListener(v -> {
            // 退出管理模式
            manageText.setVisibility(View.VISIBLE);
            manageLayout.setVisibility(View.GONE);
            clearMultiSelection();
        });

        manageText.setOnClickListener(v -> {
            EventLogger.logEvent(getContext(), "ve_video_imageSticker_manage");
            // INVISIBLE rather than GONE, so the button keeps its space while the manage bar is
            // shown.
            manageText.setVisibility(View.INVISIBLE);
            manageLayout.setVisibility(View.VISIBLE);
            // Entering manage mode resets single and multi selection; every item except the add
            // tile gets a checkbox.
            for (int i = 0; i < materials.size();i++) {
                materials.get(i).isSelectedMulti = false;
                materials.get(i).setSelected(false);
                if (!materials.get(i).isCustomerAdd)
                    materials.get(i).isShowSelectedMulti = true;// 显示选择框
                else
                    materials.get(i).isShowSelectedMulti = false;// 隐藏选择框
            }
            adapter.notifyDataSetChanged();
        });

        // 仅自定义页显示管理按钮
        if (isCustomize)
            manageText.setVisibility(View.VISIBLE);
        else
            manageText.setVisibility(View.GONE);
    }

    private void selectItem(int position) {
        // Positions at or past the end are ignored.
        if ( materials==null || materials.size() <= position )
            return;
        PIPMaterialBean p = materials.get(position);
        if ( p==null )
            return;
        clearSelection();
        p.setSelected(true);
        adapter.notifyDataSetChanged();

        String path = p.getFilePath();
        // A file already on disk is reported at once, with no download.
        if (path != null && new File(path).exists()) {//已经下载过
            notifySelected(position, p, path);
        }else {
            // getChildAt takes an index among visible cells, so position 12 with first visible 8
            // reads child 4; an off-screen position falls back to the first child.
            View view = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
            if (view == null)
                view = gridView.getChildAt(0);
            if (view != null){
                handleItemTap(position, p, view);
            }
        }
    }

    /**
     * Replays a user tap by clicking the download icon in the adapter's cached cell; nothing
     * happens if the cell is not cached or carries no holder.
     */
    public void clickItem(int position) {
        if ( materials==null || materials.size() <=  position )
            return;
        // Index bounds are checked above, but the cell must still be cached by the adapter.
        View view = adapter.getCachedView(position);
        if (view != null) {
            StickerTabItemAdapter.TabGridViewHolder holder = (StickerTabItemAdapter.TabGridViewHolder) view.getTag();
            if (holder != null) {
                holder.downloadIcon.performClick();
            }
        }
    }

    public void setPendingIndex(int pendingIndex) {
        this.pendingIndex = pendingIndex;
    }

    public void setPendingPosition(int position) {
        this.pendingPosition = position;
    }

    /**
     * Each argument key here must match what onCreate reads back; the list key equals tabItemTag.
     */
    public static StickerTabItemFragment newInstance(ArrayList<PIPMaterialBean> fragments, int tabNum, int pageNum, String dir, boolean isEmojiMode, float showRatio, boolean  isCustomize) {

        Bundle args = new Bundle();
        args.putSerializable("FragmentSubtitleTabItem", fragments);
        args.putInt("pageNum", pageNum);
        args.putInt("tabNum", tabNum);
        args.putString("dir", dir);
        args.putBoolean("", isEmojiMode);
        args.putFloat("showRatio", showRatio);
        args.putBoolean("isCustomize", isCustomize);
        StickerTabItemFragment fragment = new StickerTabItemFragment();
        fragment.setArguments(args);
        fragment.setFileTag(tabNum + "_" + pageNum + "_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 50));
        return fragment;
    }

    /**
     * POSTING runs on the poster's thread, and cancelEventDelivery is only allowed in that mode;
     * it stops lower-priority subscribers from getting the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventbusEvents.PipEvent event) {
        if (event == null || event.pip == null) {
            return;
        }
        if (event.pip == null || materials==null) return;

        for (PIPMaterialBean p : materials) {
            // An item matches only when both download URL and id equal the finished material's.
            if (p != null && p.getDownurl() !=null && p.getDownurl().equals(event.pip.getDownurl())
                    && TextUtils.equals(p.getId(), event.pip.getId())) {
                p.setDownloadStatus(DownloadStatus.LOADED);
                // Delivery stops at the first match when an adapter exists; without one the loop
                // continues and marks later matches as LOADED too.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().cancelEventDelivery(event);
                    return;
                }
            }
        }
    }

    /**
     * Steps run in order: manage-mode toggle, VIP sign, analytics, highlight, add tile,
     * select-only exit, then apply or download. selectOnly true stops after the highlight.
     */
    void handleItemClick(int position, View view, boolean selectOnly) {
        PIPMaterialBean p = materials.get(position);
        // 管理模式下只切换多选状态
        if (isCustomize && manageLayout != null && manageLayout.getVisibility() == View.VISIBLE) {
            // Updates only the checkbox image when the cell has one; otherwise the whole grid is
            // redrawn.
            p.isSelectedMulti = !p.isSelectedMulti;
            if (view != null) {
                ImageView stateView = view.findViewById(R.id.ivMultiSelectState);
                if (stateView == null) {
                    adapter.notifyDataSetChanged();
                } else if (p.isSelectedMulti) {
                    stateView.setImageResource(R.drawable.svg_selected);
                } else {
                    stateView.setImageResource(R.drawable.svg_unselect);
                }
            }
            return;
        }
        // A vip value of exactly 1 shows the editor's VIP sign, any other value hides it; both
        // need the parent chain tab, classify, container, with a non-null editorFragment.
        if (p.getVip() == 1) {
            if (getParentFragment() != null && getParentFragment() instanceof StickerTabFragment
                    && getParentFragment().getParentFragment() != null
                    && getParentFragment().getParentFragment() instanceof StickerClassifyFragment
                    && getParentFragment().getParentFragment().getParentFragment() != null
                    && getParentFragment().getParentFragment().getParentFragment() instanceof SubtitleStickerContainerFragment
                    && ((SubtitleStickerContainerFragment) getParentFragment().getParentFragment().getParentFragment()).editorFragment != null) {
                ((SubtitleStickerContainerFragment) getParentFragment().getParentFragment().getParentFragment()).editorFragment.showVIPTopSign(true, "sticker");
            }
        } else if (getParentFragment() != null && getParentFragment() instanceof StickerTabFragment
                && getParentFragment().getParentFragment() != null
                && getParentFragment().getParentFragment() instanceof StickerClassifyFragment
                && getParentFragment().getParentFragment().getParentFragment() != null
                && getParentFragment().getParentFragment().getParentFragment() instanceof SubtitleStickerContainerFragment
                && ((SubtitleStickerContainerFragment) getParentFragment().getParentFragment().getParentFragment()).editorFragment != null) {
            ((SubtitleStickerContainerFragment) getParentFragment().getParentFragment().getParentFragment()).editorFragment.showVIPTopSign(false, "sticker");
        }
        // Preview statistics are sent only with a context and statistics enabled.
        if (getContext() != null && !MediaApplication.isStatDisabled()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("materialId", p.getId());
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_preview_sticker", map);
        }
        clearSelection();
        p.setSelected(true);
        adapter.notifyDataSetChanged();
        // The add tile does not stay selected; tapping it starts the storage-permission flow for
        // adding a custom sticker.
        if (p.isCustomerAdd) {
            p.setSelected(false);
            requestCustomSticker();
            return;
        }
        if (selectOnly) {
            return;
        }
        if (p == null) {
            return;
        }
        String path = p.getFilePath();
        // A local file is applied through notifySelected; otherwise the download path decides by
        // status.
        if (path != null && new File(path).exists()) {
            notifySelected(position, p, path);
        } else {
            handleItemTap(position, p, view);
        }
    }

    public void setFileTag(String fileTag) {
        this.fileTag = fileTag;
    }
    //选中事件
    void notifySelected(int index, PIPMaterialBean pip, String path) {
        // Refills the shared event rather than creating a new one; nothing is sent unless the
        // parent is a StickerTabFragment.
        pendingEvent.index = index;
        pendingEvent.pageNum = pageNum;
        pendingEvent.tabNum = tabNum;
        pendingEvent.setPip(pip);
        pendingEvent.tab = this;
        pendingEvent.path = path;
        pendingEvent.ratio = showRatio;
        if (getParentFragment() != null && getParentFragment() instanceof StickerTabFragment)
            ((StickerTabFragment)getParentFragment()).onTabStateChanged(pendingEvent);
    }

    /**
     * Reads the status from materials.get(pos), not from selectPip. NONE starts the timer and a
     * download, DOWNLOADING ignores repeated taps, and LOADED copies that status onto selectPip
     * and redraws. A pos past the end does nothing.
     */
    public void handleItemTap(int pos, PIPMaterialBean selectPip, View v) {
        if (pos < materials.size()) {
            PIPMaterialBean p = materials.get(pos);
            switch (p.getDownloadStatus()) {
                case NONE:
                    downloadStartTime = System.currentTimeMillis();
                    downloadMaterial(p, v, pos);
                    break;
                case DOWNLOADING:
                    break;
                case LOADED:
                    selectPip.setDownloadStatus(DownloadStatus.LOADED);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
    /**
     * Start time of the current download; subtracted from the current time to report elapsed
     * milliseconds in download analytics.
     */
    long downloadStartTime;

    private void downloadMaterial(final PIPMaterialBean p, View v, final int pos) {
        HashMap<String, String> preference = new HashMap<>();
        // Offline taps never change the status; a failure event with category, title and elapsed
        // time is logged instead.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.runIfAlive(getActivity());

            preference.put("action", p.getCategoryid());
            preference.put("attr", p.getTitle());
            preference.put("", "fail");
            preference.put("", "errMsg:net error");
            preference.put("", "" + (System.currentTimeMillis() - downloadStartTime));
            EventLogger.logEvent(getActivity(), "ve_video_sticker_download", preference);
            return;
        }
        // v must be a grid cell whose tag is a TabGridViewHolder.
        StickerTabItemAdapter.TabGridViewHolder viewHolder = (StickerTabItemAdapter.TabGridViewHolder) v.getTag();
        // Marked DOWNLOADING before the icon is hidden, so repeated taps are ignored by
        // handleItemTap.
        p.setDownloadStatus(DownloadStatus.DOWNLOADING);

        viewHolder.downloadIcon.setVisibility(View.GONE);
        if (!isEmojiMode) {
            viewHolder.progressWheel.setVisibility(View.VISIBLE);
            viewHolder.progressWheel.start();
        }
        FileDownloadHelper helper = new FileDownloadHelper();
        String md5 = p.getMd5();
        // Falls back to the material id when no md5 is given.
        if (TextUtils.isEmpty(md5)) {
            md5 = p.getId();
        }
        // No separator is added; with md5 "ab12" and an extension of ".png" the file becomes dir +
        // "ab12.png".
        final String filePath = dir + md5 + FileUtil.getExtension(p.getDownurl());

        // Completion is handled by StickerDownloadListener, which gets the helper, bean, holder,
        // log map, target path and position.
        helper.startDownload(getActivity(), p.getDownurl(), filePath, false,
                new StickerDownloadListener(this, helper, p, viewHolder, preference, filePath, pos), true);
    }

    public void onPageHidden() {
    }

    private void onPageIdle(int index) {

    }

    private void playOrApply(String localPath, String pipId) {
        if (localPath == null || !new File(localPath).exists()) {
            return;
        }

        StickerClassifyFragment stickerFragment;
        if (getParentFragment() != null && (stickerFragment = (StickerClassifyFragment) getParentFragment().getParentFragment()) != null) {
            String type_old = FileUtil.getFileType(stickerFragment.getCurrentStickerPath());
            int lastAddIndex = stickerFragment.getSelectedClassifyIndex();
            if (lastAddIndex >= 0) {
                if ("video".equals(type_old)) {
                    EditFragment editFragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
                    if (editFragment != null) {
                        editFragment.pipDelete();

                        StickerPlaybackController deco = editFragment.getPlaybackController();
                        if (deco != null) {
                            deco.stopPlayback();
                        }
                    }
                }else if ("".equals(type_old)) {
                    stickerFragment.deleteSticker();
                }
            }
        }

        String type_new = FileUtil.getFileType(localPath);
        if ("video".equals(type_new)) {
            EditFragment editFragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
            if (editFragment != null) {
                editFragment.addMaterial(false, localPath, pipId, 0, -1, StickerClassifyFragment.sSelectedId, false, true, null);
            }
        }else if ("".equals(type_new) && getParentFragment() != null && (stickerFragment = (StickerClassifyFragment) getParentFragment().getParentFragment()) != null) {
            stickerFragment.addStickerPath(localPath, this.showRatio);
        }
    }

    TabListener listener;
    public void setListener(TabListener listener) {
        this.listener = listener;
    }

    public void openCustomSticker() {
        // Repeated taps are dropped by the shared click throttle.
        if (!ClickThrottle.getInstance().isAllowed())
            return;

        // The picker's selection is global static state, so it is reset before each new picker
        // opens.
        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;
        SelectFragment fragment = SelectFragment.newInstance(true, 3, 1, 5, false);
        fragment.setExtractMode(false);
        fragment.setSlideshowMode(false);
        // In photo mode the picker also fetches from the album.
        if (hasBanner){
            fragment.enableAlbumFetch();
        }
        fragment.setPhotoMode(hasBanner);
        // Picked images come back through ImageStickerAddListener for this fragment.
        fragment.setAddResListener(new ImageStickerAddListener(this));
        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);
        // Keeps the previous entry type in lastEntryType before switching to the custom-sticker
        // entry.
        MainActivity.lastEntryType = MainActivity.currentEntryType;
        MainActivity.currentEntryType = EntryTypeEnum.CUSTTOM_STICKER;
    }
}
