/*
 * Shows one page of subtitle templates in a horizontal RecyclerView and sends the chosen template
 * to the parent SubtitleListFragment. newInstance stores the subtitle list and page number as
 * arguments, and onCreate reads them back. onViewCreated builds the list, then loads the typeface
 * list through TypefaceHelper so that subtitles whose fonts are already on disk are marked LOADED.
 * A click on a subtitle whose font is missing starts a font download; onComplete then redraws the
 * list and posts ApplyFontRunnable. selectedIndex and pendingLoad stop the same item from being
 * sent twice, and an EventBus delete event clears the selection.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adapter.SubtitleRecyclerAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.listener.TypefaceDownloadCallback;
import com.media.editor.material.listener.TypefaceListener;
import com.media.editor.material.helper.AnimationHelper;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.util.NetworkUtil;
import com.media.editor.video.GestureDetector;

import common.TaskPoster;
import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubtitleTabItemFragment extends Fragment implements SubtitleRecyclerAdapter.SubtitleRecyclerBeanListener, TypefaceDownloadCallback, TypefaceListener {
    private final String TAG = SubtitleTabItemFragment.class.getSimpleName();

    /**
     * Items of this page, from the arguments or else an empty list. The same list is given to the
     * adapter, and the selection and download flags of its beans are changed in place.
     */
    ArrayList<SubtitleBean> subtitles;
    /**
     * Becomes true once a clicked item's selection has been sent to the parent. While it is true,
     * another playSubtitleAt call for the same selectedIndex returns at once. clearSelectionState
     * resets it, and so does any call for a different position.
     */
    boolean pendingLoad=false;
    /**
     * Copied into editState.subIndex. It stays 0 when there are no arguments.
     */
    private int pageNum;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subtitle_tab_item_recycler_v, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        return view;
    }

    private RecyclerView recyclerView;
    private RecyclerViewNoBugLinearLayoutManager layoutManager;
    private AnimationHelper fontHelper;
    private TypefaceHelper fontManager;
    private Context context;


    /**
     * Stays null until setupRecyclerView runs with a context, so clearSelectionState checks it
     * before use.
     */
    SubtitleRecyclerAdapter adapter;


    /**
     * Cached font list. loadTypefaces asks fontManager again only when this is null or empty.
     */
    private List<TypefaceBean> typefaces;

    /**
     * One event object reused for every selection. playSubtitleAt overwrites its subtitle, index
     * and subIndex before the parent receives it.
     */
    EventbusEvents.SubtitleStateEvent editState;

    private ProgressBar progressBar;
    /**
     * -1 means that no item is being played.
     */
    private int selectedIndex = -1;

    /**
     * Unselects every subtitle and returns whether any had been selected, so the caller can skip a
     * redraw. For example, flags [false, true, false] all become false and the method returns
     * true. A null list returns false.
     */
    private boolean clearSelection() {
        boolean restore = false;
        if (subtitles != null) {
            for (int i = 0; i < subtitles.size(); i++) {
                SubtitleBean s = subtitles.get(i);
                if (s.isSelected() && !restore) {
                    restore = true;
                }
                s.setSelected(false);
            }
        }
        return restore;
    }

    /**
     * If fontManager has no stored list either, the font list download is started instead, and
     * markLoadedFonts does not run from here.
     */
    private void loadTypefaces() {
        if (typefaces == null || typefaces.size() <= 0) {
            typefaces = fontManager.loadTypefaces();
        }
        if (typefaces == null) {
            fontManager.downloadFontList(null);
        } else {
            onTypefacesLoaded(typefaces);
        }
    }

    /**
     * Only promotes a subtitle to LOADED and never resets its status. Null entries are skipped.
     */
    private void markLoadedFonts() {
        for (int i = 0; i < subtitles.size(); i++) {
            SubtitleBean s = subtitles.get(i);
            if (s != null && fontManager.isFontDownloaded(s.getFontid())) {
                s.setDownloadStatus(DownloadStatus.LOADED);
            }
        }
    }

    /**
     * Returns before any adapter is created when the fragment has no context or the context stored
     * in onAttach is gone.
     */
    private void setupRecyclerView() {
        //设置recyclerview布局管理
        if (getContext() == null || context == null) return;
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubtitleRecyclerAdapter(subtitles, context,this);
        // This fragment receives item clicks, and item view clicks go to a ViewTagClickListener
        // that holds it.
        adapter.setOnItemClickListener(this);
        //设置recyclerview的适配器
        recyclerView.setAdapter(adapter);
        adapter.setOnItemViewClickListener(new ViewTagClickListener(this));
    }

    /**
     * selectedIndex and pendingLoad are always reset. The adapter is redrawn only when updateUI is
     * true, an adapter exists and some item had been selected.
     */
    public void clearSelectionState(boolean updateUI) {
        boolean restore = clearSelection();
        if (adapter != null && updateUI && restore) {
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
        selectedIndex = -1;
        pendingLoad=false;
    }

    public SubtitleTabItemFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After onDetach this field is null, and onTypefacesLoaded and onComplete use that to skip
        // work.
        this.context = context;
        // Registered here and unregistered in onDetach, so delete events arrive only while the
        // fragment is attached.
        EventBusHelper.register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subtitles = (ArrayList<SubtitleBean>) getArguments().getSerializable("FragmentSubtitleTabItem");
            pageNum = getArguments().getInt("pageNum");
            Logger2.i(TAG, " onCreate  getArguments == NULL");
        } else {
            subtitles = new ArrayList<>();
        }
        editState = new EventbusEvents.SubtitleStateEvent();
        // The helper is created here so that loadTypefaces in onViewCreated can use it. This
        // fragment receives its typeface list callbacks.
        fontManager = new TypefaceHelper(this);
        fontManager.setTypefaceListener(this);
        // The parent must be a SubtitleListFragment, or the cast fails. The listener added here is
        // removed in onDestroy.
        if (getParentFragment() != null) {
            ((SubtitleListFragment) getParentFragment()).addTabListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the selection flags on the beans, which are shared with the adapter.
        clearSelection();
        if (getParentFragment() != null) {
            ((SubtitleListFragment) getParentFragment()).removeTabListener(this);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread. When a subtitle or word-art sticker is deleted and its id equals
     * the grandparent's subtitleId, both the grandparent's selection and this page's selection are
     * reset, and the list is redrawn. The grandparent must be a FragmentSubtitleClassify.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSticker(EventbusEvents.TouchEvent event) {
        if (event == null) return;
        if (event.control == GestureDetector.ControlView.DELETE) {
            if ((event.type == MaterialTypeEnum.SUBTITLE||event.type==MaterialTypeEnum.WORDART) && getParentFragment() != null && getParentFragment().getParentFragment() != null) {
                int subtitleId = ((FragmentSubtitleClassify) getParentFragment().getParentFragment()).subtitleId;
                if (event.stickerId == subtitleId) {
                    ((FragmentSubtitleClassify) getParentFragment().getParentFragment()).resetSelectedIndex();
                    clearSelectionState(true);
                }
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化recycleview
        setupRecyclerView();
        loadTypefaces();
    }

    /**
     * Fetches the AnimationHelper singleton only on first use. An index whose item is off screen
     * has no view holder, so a null background is passed for it.
     */
    public void refreshSelectedPositions(int lastIndex, int showIndex) {
        if (fontHelper == null) {
            fontHelper = AnimationHelper.getInstance();
        }

        // 1. 获取上一个被选中的 item 的 ViewHolder（用于取消高亮）
        SubtitleRecyclerAdapter.SubtitleRecyclerViewHolder lastVh = (SubtitleRecyclerAdapter.SubtitleRecyclerViewHolder) fontHelper.findViewHolderAt(recyclerView, layoutManager, lastIndex);

        // 2. 获取当前要选中的 item 的 ViewHolder
        SubtitleRecyclerAdapter.SubtitleRecyclerViewHolder theViewHolder = (SubtitleRecyclerAdapter.SubtitleRecyclerViewHolder) fontHelper.findViewHolderAt(recyclerView, layoutManager, showIndex);

        // 3. 刷新两个 item 的背景显示
        fontHelper.refreshItemVisibility(
                lastVh == null ? null : lastVh.background,
                theViewHolder == null ? null : theViewHolder.background,
                layoutManager,
                showIndex
        );
    }

    /**
     * 工厂方法，字幕列表和页码通过参数传入，在onCreate中读取
     *
     * @param subtitleList 字幕列表
     * @param pageNum      页码
     * @return 新的Fragment实例
     */

    public static SubtitleTabItemFragment newInstance(ArrayList<SubtitleBean> subtitleList, int pageNum) {
        // These key strings must stay identical to the ones onCreate reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("FragmentSubtitleTabItem", subtitleList);
        bundle.putInt("pageNum", pageNum);
        SubtitleTabItemFragment fragment = new SubtitleTabItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onTypefacesLoaded(List<TypefaceBean> list) {
        // Results that arrive after detach are ignored.
        if (context == null)
            return;
        typefaces = list;
        markLoadedFonts();

    }

    @Override
    public void onLoadFailed(int errorType, String errorMessage) {
    }

    /**
     * Records the position and fills editState with a copy of the bean. If the subtitle JSON file
     * exists, the font path is resolved. Only on a click does the method go on: it either starts
     * the missing font's download or sends editState to the parent. Calls without a click only
     * refresh this data.
     */
    void playSubtitleAt(int position, SubtitleRecyclerAdapter.SubtitleRecyclerViewHolder holder, boolean clicked) {
        // For example, clicking position 2 sends it and sets pendingLoad. A second click on 2
        // returns here, while a click on 3 goes through and resets the flag.
        if (position == selectedIndex && pendingLoad) {
            return;
        }
        pendingLoad = false;
        selectedIndex = position;
        SubtitleBean b = subtitles.get(position);
        if (getContext() != null&&!MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("materialId", b.getId());
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_preview_subtitle", map);
        }
        editState.setSubtitle(b.copy());
        editState.index = position;
        editState.subIndex = pageNum;
        String jsonFiledir = b.getJsonFilePath();
        // Returns after selectedIndex and editState were updated. pendingLoad stays false, so the
        // same item can be tried again.
        if (TextUtils.isEmpty(jsonFiledir) || !new File(jsonFiledir).exists()) {
            Logger2.e(TAG, " 字幕json不存在：" + jsonFiledir);
            return;
        }
        String fontTypefacePath = fontManager.getFontPath(b.getFontid());
        // Set on the list bean and on editState's copy, because the copy was taken before the path
        // was known.
        b.setFontTypefacePath(fontTypefacePath);
        editState.getSubtitle().setFontTypefacePath(fontTypefacePath);
        if (!clicked) return;
        // An empty path means the font is not on disk. onItemClick is called only when a holder
        // with a retry layout is at hand.
        if (TextUtils.isEmpty(fontTypefacePath)) {//未下载完的字幕
            if (holder != null && holder.retryLayout != null) {
                onItemClick(position, b, holder.itemView);
            }
        } else {
            if (b.getDownloadStatus() != DownloadStatus.LOADED) {
                b.setDownloadStatus(DownloadStatus.LOADED);
                if (holder != null && holder.retryLayout != null) {
                    holder.retryLayout.setVisibility(View.GONE);
                }
            }
            // pendingLoad is set only when a parent actually received the event.
            if (getParentFragment() != null) {
                ((SubtitleListFragment) getParentFragment()).onSelectionChanged(editState);
                pendingLoad=true;
            }
        }
    }

    /**
     * Leaves exactly this bean selected but does not redraw the list.
     */
    public void selectSubtitle(SubtitleBean subtitleBean){
        clearSelection();
        subtitleBean.setSelected(true);
    }
    /**
     * Finds the subtitle's font by id. A font that is NONE starts a download; DOWNLOADING is
     * ignored so that no second download starts; LOADED marks the subtitle LOADED. An unknown font
     * id is logged, and the method returns.
     */
    @Override
    public void onItemClick(int position, SubtitleBean b, View view) {
        if (b == null) return;
        TypefaceBean.ListBean currentFont = fontManager.findFontItem(b.getFontid());
        if (currentFont == null) {
            Logger2.i(TAG, "字体集里找不到fontId为" + b.getFontid() + "的字体文件");
            return;
        }
        switch (currentFont.getDownloadStatus()) {
            case NONE:
                startDownload(currentFont, view, b);
                break;
            case DOWNLOADING:
                break;
            case LOADED:
                b.setDownloadStatus(DownloadStatus.LOADED);
            default:
                break;
        }
    }

    /**
     * Without a network connection, it calls ToastHelper and returns without changing any status.
     * The clicked view's tag must be its SubtitleRecyclerViewHolder.
     */
    private void startDownload(TypefaceBean.ListBean currentFont, View view, SubtitleBean b) {
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.runIfAlive(getActivity());
            return;
        }
        SubtitleRecyclerAdapter.SubtitleRecyclerViewHolder vh = (SubtitleRecyclerAdapter.SubtitleRecyclerViewHolder) view.getTag();
        // Both statuses become DOWNLOADING before the request, so another click reaches the
        // DOWNLOADING case in onItemClick and is ignored.
        currentFont.setDownloadStatus(DownloadStatus.DOWNLOADING);
        b.setDownloadStatus(DownloadStatus.DOWNLOADING);
        vh.retryLayout.setVisibility(View.GONE);
        vh.progress.setVisibility(View.VISIBLE);
        vh.progress.start();
        fontManager.downloadFont(currentFont, vh.progress, vh.retryLayout, null, null, this);
    }

    @Override
    public void onComplete(String fileUrl, ArrayList<String> mStyleFileList, String fontId) {
        // 已与Activity分离时不再处理
        if (context == null)
            return;

        // Only a result with exactly one style file reloads the font; any other count is ignored.
        if (mStyleFileList != null && mStyleFileList.size() == 1) {
            reloadFont(mStyleFileList.get(0), fontId);
        }
    }

    /**
     * Marks the fonts now on disk, redraws the whole list, then posts ApplyFontRunnable with the
     * font id and path through TaskPoster.
     */
    private void reloadFont(String fontPath, String fontId) {
        markLoadedFonts();
        adapter.notifyDataSetChanged();
        TaskPoster.post(new ApplyFontRunnable(this, fontId, fontPath));

    }
}
