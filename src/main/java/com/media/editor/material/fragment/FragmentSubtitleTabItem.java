/*
 * One page of subtitle presets in a grid; each preset is tied to a font, missing fonts are
 * downloaded, and the chosen preset is reported upward as a SubtitleStateEvent. When the view is
 * created, the page loads the font list from TypefaceHelper and falls back to a download if none
 * is available. Once fonts arrive, presets whose fonts are on disk are marked LOADED and an
 * InitAdapterRunnable is posted. applySubtitle selects a preset, fills editState and, when a font
 * path exists, hands editState to the parent SubtitleListFragment. The page is registered with
 * EventBus between onAttach and onDetach, so a delete event for a subtitle or word art can clear
 * the selection here and in FragmentSubtitleClassify.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.adapter.SubtitleTabItemAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.listener.TypefaceDownloadCallback;
import com.media.editor.material.listener.TypefaceListener;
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

/**
 * 字幕分类二级界面
 */
public class FragmentSubtitleTabItem extends Fragment implements SubtitleTabItemAdapter.SubtitleTabClickListener, TypefaceDownloadCallback, TypefaceListener {

    /**
     * Presets on this page, read from the arguments; applySubtitle indexes into this list by grid
     * position.
     */
    ArrayList<SubtitleBean> subtitles;
    private SubtitleTabItemAdapter adapter;
    private int pageNum;
    private GridView gridView;
    private ProgressBar progressBar;

    private Context context;
    private TypefaceHelper fontHelper;
    private List<TypefaceBean> typefaces;
    private final String logTag = "FragmentSubtitleTabItem";
    /**
     * Index last passed to applySubtitle, or -1 for none; together with pendingApply it stops the
     * same index from being applied twice in a row.
     */
    private int lastSelected = -1;
    /**
     * Set to true once editState has been sent to the parent for lastSelected; cleared by
     * resetSelection and at the start of each new apply.
     */
    boolean pendingApply = false;

    /**
     * One event object is reused for every selection, so each apply overwrites its subtitle, index
     * and subIndex.
     */
    EventbusEvents.SubtitleStateEvent editState;
    private int tabIndex;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Paired with the unregister call in onDetach, so onEventSticker is only delivered while
        // the fragment is attached.
        EventBusHelper.register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            subtitles = (ArrayList<SubtitleBean>) bundle.getSerializable("FragmentSubtitleTabItem");
            pageNum = bundle.getInt("pageNum");
            Logger2.d("FragmentSubtitleTabItem", " onCreate  getArguments == NULL");
        } else {
            subtitles = new ArrayList<SubtitleBean>();
        }

        editState = new EventbusEvents.SubtitleStateEvent();
        // The helper gets this fragment both at construction and as its TypefaceListener, so list
        // results come back through the overridden onTypefacesLoaded and onLoadFailed below.
        fontHelper = new TypefaceHelper(this);
        fontHelper.setTypefaceListener(this);
        // Unchecked cast: the parent must be a SubtitleListFragment. The page adds itself here and
        // is removed in onDestroy.
        if (getParentFragment() != null) {
            SubtitleListFragment parentFragment = (SubtitleListFragment) getParentFragment();
            parentFragment.addTabContent(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mContentLayout = inflater.inflate(R.layout.fragment_subtitle_tab_item, container, false);
        gridView = mContentLayout.findViewById(R.id.gv);
        progressBar = mContentLayout.findViewById(R.id.progressBar);
        return mContentLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The selection is cleared before the page removes itself from the parent.
        resetSelection();
        if(getParentFragment()!=null) {
            SubtitleListFragment parentFragment = (SubtitleListFragment) getParentFragment();
            parentFragment.removeTabContent(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread. Only a DELETE control for a SUBTITLE or WORDART type resets the
     * selection, and the grandparent is then cast to FragmentSubtitleClassify without a check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSticker(EventbusEvents.TouchEvent event){
        if(event == null) return;

        if (event.control == GestureDetector.ControlView.DELETE) { //删除选中的贴纸事件
            MaterialTypeEnum materialType = event.type;
            if(materialType == MaterialTypeEnum.SUBTITLE || materialType == MaterialTypeEnum.WORDART){
                resetSelection(); //还原到没有选中任何状态

                if(getParentFragment()!=null && getParentFragment().getParentFragment()!=null) {
                    FragmentSubtitleClassify parentFragment = (FragmentSubtitleClassify) getParentFragment().getParentFragment();
                    parentFragment.resetSelectedIndex();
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
        gridView.setOnItemClickListener(new SubtitleTabItemClickListener(this));
        SubtitleOperateStyleEnum operateStyle = FragmentSubtitleClassify.operateStyle;
        SubtitleOperateStyleEnum addStyle = SubtitleOperateStyleEnum.ADD;
        loadTypefaces();
    }

    /**
     * Clears every preset's selected flag, redraws the grid if the adapter exists, and resets
     * lastSelected and pendingApply so the next apply of any index goes through.
     */
    public void resetSelection() {
        clearSelection();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        lastSelected = -1;
        pendingApply = false;
    }

    /**
     * Uses the cached list when it has entries and otherwise asks the helper. A null result starts
     * a font list download, while any non-null list, even an empty one, goes straight to
     * onTypefacesLoaded.
     */
    private void loadTypefaces() {
        if(typefaces == null || typefaces.size() <= 0) {
            typefaces = fontHelper.loadTypefaces();
        }
        if (typefaces == null) {
            fontHelper.downloadFontList(null);
        } else {
            onTypefacesLoaded(typefaces);
        }
    }

    @Override
    public void onLoadFailed(int errorCode, String msg) {
        /** 加载字体文件失败 */
        TaskPoster.post(new DelayedLoadTask(this));
    }

    @Override
    public void onTypefacesLoaded(List<TypefaceBean> typefaceBeans) {
        // Returns once detached, since building the adapter needs a Context. Otherwise the
        // statuses are updated here and adapter setup is posted as a task.
        if(context == null) return;
        typefaces = typefaceBeans;
        updateDownloadStatus();
        TaskPoster.post(new InitAdapterRunnable(this));
    }

    /**
     * Marks a preset LOADED when its font is already downloaded. It never moves a preset back from
     * LOADED, and null entries are skipped.
     */
    private void updateDownloadStatus() {
        /** 判断字体是否已经下载了 */
        for (int i = 0; i < subtitles.size(); i++) {
            SubtitleBean subtitleBean = subtitles.get(i);
            if (subtitleBean == null) continue;
            boolean isLoaded = fontHelper.isFontDownloaded(subtitleBean.getFontid());
            if (isLoaded) {
                subtitleBean.setDownloadStatus(DownloadStatus.LOADED);
            }
        }
    }

    void clearSelection() {
        if (subtitles != null) {
            for (SubtitleBean subtitle : subtitles) {
                subtitle.setSelected(false);
            }
        }
    }

    /** 恢复上层界面记录的选中项 */
    private void restoreSelection() {
        // Re-applies the parent's saved choice only when its tab id, page and position all match
        // this page, and without applying the font. gridView.getChildAt returns null for a
        // position that has no child view.
        if (getParentFragment() != null && getParentFragment().getParentFragment() != null) {
            FragmentSubtitleClassify parentFragment = (FragmentSubtitleClassify) getParentFragment().getParentFragment();
            int currentTab = ((SubtitleListFragment) getParentFragment()).getTagPageNum();
            int selectedTab = parentFragment.getClassifyId();
            int selectedPage = parentFragment.getSubIndex();
            int selectedPosition = parentFragment.getIndex();
            if (currentTab == selectedTab && selectedPage == pageNum && selectedPosition >= 0) {
                applySubtitle(selectedPosition, gridView.getChildAt(selectedPosition), false);
            }
        }
    }

    /**
     * Stores the list and page number under the keys that onCreate reads back.
     */
    public static FragmentSubtitleTabItem newInstance(ArrayList<SubtitleBean> subTitles, int pageNum) {
        FragmentSubtitleTabItem tab= new FragmentSubtitleTabItem();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FragmentSubtitleTabItem", subTitles);
        bundle.putInt("pageNum", pageNum);
        tab.setArguments(bundle);
        return tab;
    }

    /**
     * Needs gridView from onCreateView and context from onAttach; clicks from the adapter come
     * back to onItemClick.
     */
    final void initAdapter() {
        adapter = new SubtitleTabItemAdapter(subtitles, context);
        adapter.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
    }

    public int getPageNum(){
        return pageNum;
    }

    /**
     * Looks up the preset's font in the helper's list; an unknown font id only writes a log line.
     * NONE starts a download, and LOADED copies the status onto the preset and redraws. Any other
     * status, such as DOWNLOADING, is ignored, so tapping again during a download does nothing.
     */
    @Override
    public void onItemClick(int position, SubtitleBean subtitleBean, View view) {
        if (subtitleBean == null) return;

        TypefaceBean.ListBean item = fontHelper.findFontItem(subtitleBean.getFontid());
        if (item == null) {
            Logger2.d("FragmentSubtitleTabItem", "字体集里找不到fontId为" + subtitleBean.getFontid() + "的字体文件");
            return;
        }
        switch (item.getDownloadStatus()) {
            case NONE: {
                startFontDownload(item, view, subtitleBean);
                return;
            }
            case LOADED: {
                subtitleBean.setDownloadStatus(DownloadStatus.LOADED);
                adapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }

    private void startFontDownload(TypefaceBean.ListBean item, View view, SubtitleBean subtitleBean) {
        // Without a network it returns before any status changes, so the item stays NONE and can
        // be tapped again.
        boolean isNetAvailable_ = NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext());
        if (!isNetAvailable_) {//没网处理
            ToastHelper.runIfAlive(getActivity());
            return;
        }

        // The tapped view's tag must be the adapter's SubtitleTabViewHolder. Its retry and
        // progress views are swapped, then handed to the helper along with this fragment as the
        // download callback.
        final SubtitleTabItemAdapter.SubtitleTabViewHolder mSubtitleTabViewHolder = (SubtitleTabItemAdapter.SubtitleTabViewHolder) view.getTag();

        // Both the font item and the preset move to DOWNLOADING before the request, which is what
        // makes onItemClick ignore further taps.
        item.setDownloadStatus(DownloadStatus.DOWNLOADING);
        subtitleBean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        mSubtitleTabViewHolder.retryLayout.setVisibility(View.GONE);
        mSubtitleTabViewHolder.progress.setVisibility(View.VISIBLE);
        fontHelper.downloadFont(item, mSubtitleTabViewHolder.progress, mSubtitleTabViewHolder.retryLayout, null, null, this);
    }

    /**
     * Ignored once detached; only a result with exactly one path is acted on.
     */
    @Override
    public void onComplete(String fontId, ArrayList<String> srcPaths, String isSuccess) {
        if (context == null) return;
        if (srcPaths != null && srcPaths.size() == 1) {
            onFontReady(srcPaths.get(0));
        }
    }

    /**
     * Refreshes the LOADED flags from disk and redraws the grid, then posts
     * ApplyFontTypefaceRunnable with the new font path.
     */
    private void onFontReady(String fontPath) {
        updateDownloadStatus();
        adapter.notifyDataSetChanged();
        TaskPoster.post(new ApplyFontTypefaceRunnable(this, fontPath));
    }

    /**
     * A repeat call for the index already sent and pending returns at once; otherwise pendingApply
     * is cleared first, so an apply that stops early leaves it false. Analytics is reported only
     * with a Context and when MediaApplication.isOverSea() is false. The preset is selected and
     * redrawn before the JSON check, so a preset whose JSON file is missing still shows as
     * selected but is not sent upward.
     */
    void applySubtitle(int index, View view, boolean isApplyFontFile) {
        if(index==lastSelected && pendingApply) {
            return;
        }
        pendingApply = false;

        lastSelected = index;
        SubtitleBean item = subtitles.get(index);
        if(getContext()!=null && !MediaApplication.isOverSea()) {
            HashMap<String,String> params = new HashMap<>();
            params.put("materialId",item.getId());
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_preview_subtitle", params);
        }

        clearSelection();
        item.setSelected(true);
        adapter.notifyDataSetChanged();

        // index holds the grid position and subIndex this page's number.
        editState.setSubtitle(item.copy());
        editState.index = index;
        editState.subIndex = pageNum;
        String jsonPath = item.getJsonFilePath();
        if (TextUtils.isEmpty(jsonPath) || !new File(jsonPath).exists()) {
            Logger2.e(logTag, " 字幕json不存在：" + jsonPath);
            return;
        }

        // The font path is empty when the font is not available. With isApplyFontFile false, the
        // method stops after storing the path on the preset and on editState.
        String typeface = fontHelper.getFontPath(item.getFontid());
        item.setFontTypefacePath(typeface);
        editState.getSubtitle().setFontTypefacePath(typeface);
        if(!isApplyFontFile) return;

        // With no font path, it simulates a tap on the item's download icon, when both the view
        // and the icon exist, instead of applying.
        if(TextUtils.isEmpty(typeface)) {
            if(view!=null) {
                ImageView ivDownload = (ImageView) view.findViewById(R.id.ivDownload);
                if (ivDownload != null) {
                    ivDownload.performClick();
                }
            }
        }else {
            // A font path exists, so the preset is marked LOADED and its download icon hidden.
            // editState goes to the parent and pendingApply is set, but only when a parent exists.
            DownloadStatus downloadStatus = item.getDownloadStatus();
            if (downloadStatus != DownloadStatus.LOADED) {
                item.setDownloadStatus(DownloadStatus.LOADED);
                ImageView ivDownload = (ImageView) view.findViewById(R.id.ivDownload);
                if (ivDownload != null) {
                    ivDownload.setVisibility(View.GONE);
                }
            }
            if(getParentFragment()!=null) {
                SubtitleListFragment subtitleListFragment = (SubtitleListFragment) getParentFragment();
                subtitleListFragment.onSelectionChanged(editState);
                pendingApply = true;
            }
        }
    }

    public void setTabIndex(int position) {
        this.tabIndex = position;
    }

    private void noop(int interfaceNum) {
    }

    /**
     * Redraws the grid when the adapter exists; before initAdapter has run it does nothing.
     */
    public void refresh() {
        noop(0);
        if(adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }
}
