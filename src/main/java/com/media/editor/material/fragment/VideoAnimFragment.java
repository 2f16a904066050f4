/*
 * Lets the user pick a video animation for one media clip, download it when needed, and set its
 * length on a seek bar, pushing each choice into the editor through editorFragment. setMediaData
 * and setEditorCallback supply the clip, its timeline position and the editor. onViewCreated binds
 * the views and, through init and refreshList, either reuses the cached list or asks
 * VideoAnimHelper to load one. applyAnimList puts a synthetic "none" entry at index 0, works out
 * each entry's download state and selects the entry whose file matches the clip's current filter.
 * Item clicks go to onItemClicked, which clears the animation for index 0 or downloads and then
 * applies the chosen one, updating appliedFilter, selectedIndex and the seek range that these
 * methods share.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adapter.VideoAnimAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.VideoAnimBean;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.VideoAnimHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.NetworkUtil;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.view.LoadingView;
import com.media.editor.widget.SeekBarLayoutView;
import com.qihoo.vue.configs.QhVideoAnimFilter;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 视频动画
 */
public class VideoAnimFragment extends Fragment {
    private final String TAG = "FragmentVideoAnim";
    Context context;
    private RecyclerView recyclerView;
    private VideoAnimAdapter animAdapter;
    /**
     * Filled by applyAnimList. Index 0 is the synthetic "none" entry and the rest follow the
     * loaded list, so indexes match adapter positions.
     */
    private List<VideoAnimBean.ListBean> animList = new ArrayList<>();
    //当前显示动画的idx
    int selectedIndex = -1;
    private VideoAnimBean animBean;
    boolean needsRefresh = false;
    PageStateLayout pageState;
    private VideoAnimHelper animHelper;
    SeekBarLayoutView seekLayout;
    MediaData mediaData;
    TextView progressText;
    /**
     * Lower end of the seek range, in seconds. Each seek bar step is 0.1 s above this value.
     */
    float minSeconds;
    private float maxSeconds;
    /**
     * Timeline position that is passed to the editor whenever an animation is installed or the
     * preview is cleared.
     */
    long axisTime;
    RelativeLayout netErrorLayout;
    private DecimalFormat secondFormat;
    private DismissListener dismissListener;
    /**
     * Static, so it is shared by every instance. Once any list has been applied, later views skip
     * the 220 ms delayed init and refreshList passes false to loadAnimList.
     */
    public static boolean hasData = false;
    public EditTitleBarHolder titleBarHelper;
    private long lastTime;
    QhVideoAnimFilter appliedFilter;//当前已应用的滤镜
    /**
     * Built only in applyAnimList from the clip's filter; hasAnimChanged and applyPendingFilter
     * compare it against appliedFilter.
     */
    private QhVideoAnimFilter pendingFilter;//调节界面中即将应用的滤镜
    public EditFragment editorFragment;
    /**
     * The first onViewCreated only clears this flag; each later view creation on the same instance
     * resets the selection after 500 ms.
     */
    private boolean firstShow = true;
    private int state;

    /**
     * The arguments bundle is empty; clip and editor are set afterwards through setMediaData and
     * setEditorCallback.
     */
    public static VideoAnimFragment newInstance() {
        Bundle args = new Bundle();
        VideoAnimFragment fragment = new VideoAnimFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Acts only when both an editor and an applied filter exist. It clears the filter on mediaData
     * as well, so the clip stops reporting an animation, which means mediaData must already be
     * set.
     */
    private void removeAnimFromEditor() {
        if (editorFragment != null && appliedFilter != null) {
            editorFragment.removeVideoAnim(mediaData, appliedFilter);
            appliedFilter = null;
            mediaData.qhVideoAnimFilter = null;
        }

    }

    /**
     * Created on first use by applyEffectSticker and reused for every later preview.
     */
    EffectSticker effectSticker;
    /**
     * Offset of the clip on the timeline, in milliseconds, taken from editor_context in
     * setMediaData.
     */
    private long mediaStartTime;

    /**
     * Previews the applied animation by moving the sticker onto timeline time. For example, a clip
     * starting at 5000 ms with a filter spanning 0 to 800 gives the range 5000 to 5800. It reads
     * appliedFilter without a null check, so callers reach it only after a filter has been
     * applied.
     */
    final void applyEffectSticker() {
        if (effectSticker == null) {
            effectSticker = new EffectSticker();
        }
        if(mediaData == null){
            return;
        }
        effectSticker.setRange(mediaStartTime + appliedFilter.beginTime,mediaStartTime + appliedFilter.endTime);
        editorFragment.effectAnimDo(true,true,mediaStartTime, true, false, this.effectSticker);
    }
    private void initSeekBar() {
        seekLayout.setSignType(SeekBarLayoutView.MODE_START);//设置显示开始结束的进度条
        // Progress values are turned into label text by SeekBarLabelProvider, and drags and
        // presses go to PlaybackSeekBarListener.
        seekLayout.setSeekProcessTransformToShowStr(new SeekBarLabelProvider(this));
        //显示进度长度  button 是否被按下
        seekLayout.setSeekBarListener(new PlaybackSeekBarListener(this));
    }

    /**
     * 动画是否有变化
     */
    final boolean hasAnimChanged() {
        // With neither filter there is no change. If only the applied one exists, the animation
        // was removed.
        if ((this.appliedFilter == null) && (this.pendingFilter == null)) {
            return false;
        }
        if (this.appliedFilter != null && this.pendingFilter == null) {
            return true;
        }
        // A pending filter with nothing applied counts only if it has a path and a positive end
        // time, so an empty filter copied from a clip without animation is not a change.
        if (this.appliedFilter == null && this.pendingFilter != null) {
            return !(TextUtils.isEmpty(this.pendingFilter.filterPath)
                    || this.pendingFilter.endTime <= 0); //考虑空滤镜的判断
        }
        // When both exist, only end time and file path are compared; other fields may differ
        // without counting as a change.
        return ((this.appliedFilter.endTime != this.pendingFilter.endTime)
                || !TextUtils.equals(this.appliedFilter.filterPath, this.pendingFilter.filterPath));
    }

    /**
     * With no cached list and no helper yet, nothing happens, so init must run first. The loading
     * state is set to type 1 before the helper is asked, and its flag is the inverse of hasData.
     */
    final void refreshList() {
        if (this.animBean == null || this.animBean.getList().size() == 0) {
            if (animHelper != null) {
                pageState.setLoadingType(1);
                if (hasData) {
                    animHelper.loadAnimList(pageState, false);
                } else {
                    animHelper.loadAnimList(pageState, true);
                }
            }
        } else {
            //使用缓存数据
            applyAnimList(this.animBean);
        }
    }

    /**
     * Skips when nothing is pending or when the pending filter equals the applied one. Otherwise
     * the old animation is taken out of the editor before the new one is installed.
     */
    final void applyPendingFilter() {
        if (pendingFilter == null)
            return;
        if (pendingFilter.equals(appliedFilter))
            return;
        removeAnimFromEditor();
        appliedFilter = pendingFilter;
        editorFragment.updateVideoAnim(mediaData, appliedFilter, axisTime);
    }

    /**
     * Also clears the synthetic "none" entry, since it sits in the same list.
     */
    private void deselectAll() {
        if (this.animList != null) {
            for (VideoAnimBean.ListBean anim : this.animList) {
                anim.setSelected(false);
            }
        }
    }

    /**
     * Sizes the seek bar for the current animation. The range runs from the filter's minT to
     * maxT1Speed, capped at the clip length in seconds, and the progress is (endTime in seconds -
     * minSeconds) * 10. For example, minT 0.5, maxT1Speed 3.0 and a 2000 ms clip give the range
     * 0.5 to 2.0 with a maximum of 15, and endTime 1500 gives progress 10.
     */
    private void updateSeekFromFilter() {
        if (mediaData == null)
            return;
        if ((mediaData.qhVideoAnimFilter != null)
                && !TextUtils.isEmpty(mediaData.qhVideoAnimFilter.filterName)) {
            if (appliedFilter == null)
                return;
            float actualStart = (float)appliedFilter.minT;
            float actualEnd = (float)appliedFilter.maxT1Speed;
            double pos_end;
            pos_end = (mediaData.endTime - mediaData.beginTime) * 1.0/1000;

            if (actualEnd > pos_end) {
                actualEnd = (float)pos_end;
            }

            setSeekRange(actualStart, actualEnd);
            // If setSeekRange rejected the range, minSeconds still holds the previous range's
            // start. A negative result is clamped to 0.
            float value = appliedFilter.endTime * 1.0f / 1000 - minSeconds;
            if (value < 0)
                value = 0;
            value *= 10;
            seekLayout.setSeekBarProgress((int)value);
        } else {
            // Without a named filter the bar shows a placeholder range of 0.1 s up to the clip
            // length, capped at 60 s, and stays disabled at 0.
            setSeekRange(0.1f, Math.min(60, (mediaData.endTime - mediaData.beginTime) / 1000f));
            seekLayout.setSeekBarEnable(false);
            seekLayout.setSeekBarProgress(0);
        }
    }
    /**
     * 重置状态
     */
    public void resetSelection() {
        // Clears flags on the cached list and sets selectedIndex to -1, so refreshList's call to
        // applyAnimList recomputes the selection from the clip's filter instead of keeping the old
        // index. mediaData must be set.
        if (animBean != null && animBean.getList() != null
                && (animBean.getList().size() > 0)) {
            for (VideoAnimBean.ListBean anim : animBean.getList()) {
                anim.setSelected(false);
            }
        }
        selectedIndex = -1;
        refreshList();
        // Only clips whose style is normal keep the list and seek bar enabled.
        if(mediaData.mediaStyle == MediaStyle.normal){
            updateEnableState(true);
        }else{
            updateEnableState(false);
        }

    }
    public void init() {
        // Must run before refreshList can load anything, and before applyAnimList, which uses
        // animHelper to resolve the download directory.
        animHelper = new VideoAnimHelper(this);
        animHelper.setAnimCallback(new VideoAnimCallback(this));
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept until onDetach; applyAnimList returns early while this is null.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_anim_layout, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the owner the panel has gone each time the fragment is destroyed.
        if(dismissListener!=null){
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;

    }
    /**
     * Created on the first download and reused for later ones.
     */
    FileDownloadHelper downloader;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Locale.US keeps a dot as the decimal separator whatever the device locale is, so
        // formatTime prints "0.8s" rather than "0,8s".
        secondFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));

        if(getActivity() == null)
            return;
        netErrorLayout =view.findViewById(R.id.rlNetError);
        recyclerView = view.findViewById(R.id.rv);
        pageState = view.findViewById(R.id.pageStateLayout);
        seekLayout = view.findViewById(R.id.seek_layout);
        progressText = view.findViewById(R.id.progress_tv);
        pageState.getChildAt(0).setClickable(false);
        titleBarHelper = new EditTitleBarHolder(view);
        // The cancel button is hidden but still wired, so showing it again is enough to make it
        // work.
        titleBarHelper.getCancelButton().setVisibility(View.GONE);
        titleBarHelper.getCancelButton().setOnClickListener(new CloseAnimClickListener(this));
        titleBarHelper.getConfirmButton().setOnClickListener(new AnimConfirmClickListener(this));
        netErrorLayout.setOnClickListener(new ClearClickListener(this));
        pageState.setOnLoadingCancelListener(new VideoAnimLoadingCancelListener(this));
        initSeekBar();
        // Once data exists the list is built at once; otherwise setup is handed to
        // VideoAnimInitRunnable, posted 220 ms later.
        if (hasData) {
            init();
            refreshList();
        } else {
            TaskPoster.postDelayed(new VideoAnimInitRunnable(this), 220);
        }
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),
                "qhme_video_edit_clip_animation");//视频编辑-动画入口点击-动画
        view.findViewById(R.id.title_bar).setOnClickListener(new NoopClickListener(this));
        // When the view is recreated for this same instance, the selection is rebuilt from the
        // clip's filter after 500 ms.
        if (!firstShow){
            new Handler().postDelayed(() -> resetSelection(),500);
        } else {
            firstShow = false;
        }

    }
    public void resetAdapter(){
        deselectAll();
        if (animAdapter != null) {
            animAdapter.notifyDataSetChanged();
        }
        selectedIndex = -1;
    }
    /**
     * The seek bar is enabled only when a real animation (index above 0) is selected and the panel
     * itself is enabled.
     */
    private void updateEnableState(boolean enabled) {
        if (animAdapter != null) {
            animAdapter.setEnabled(enabled);
        }
        seekLayout.setSeekBarEnable(selectedIndex != 0 && selectedIndex != -1 && enabled);
    }

    private void selectItem(int idx) {
        // An out-of-range index leaves the selection fields unchanged, but the list is still
        // attached and the adapter is still given that index.
        if (idx < 0 || (idx >= animList.size())) {
            //no select
        } else {
            VideoAnimBean.ListBean item = animList.get(idx);
            item.setSelected(true);
            selectedIndex = idx;
            selectedId = item.getId() + "";
            selectedTitle = item.getTitle();
            if (idx == 0) {
                seekLayout.setSeekBarEnable(false);
                seekLayout.setSeekBarProgress(0);
            }
        }
        // A new layout manager is installed on each call, while the adapter is created only once
        // and keeps the same list object.
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        if (animAdapter == null) {
            animAdapter = new VideoAnimAdapter(context, animList);
        }
        recyclerView.setAdapter(animAdapter);
        animAdapter.setSelectedPosition(idx);
        animAdapter.setOnItemClickListener(new AnimItemClickListener(this));

        // Entries 0 and -1 are left unscrolled; only a real animation is scrolled into view.
        if (selectedIndex > 0) {
            recyclerView.smoothScrollToPosition(selectedIndex);
        }
    }

    /**
     * Converts a seek step into a label: minSeconds plus 0.1 s per step. Whole seconds drop the
     * decimal, so with minSeconds 0.5, step 5 gives "1s" and step 3 gives "0.8s".
     */
    public String formatTime(int ival) {
        float time = minSeconds + ival * 0.1f;
        if ((time * 10) % 10 == 0) {
            return (int)time + "s";
        }
        return secondFormat.format(time) + "s";
    }

    private void handleDownloadStatus(VideoAnimBean bean, VideoAnimBean.ListBean item, View downloadStatusView) {
        if (item == null || downloadStatusView == null) {
            return;
        }
        // NONE starts a download and records its start time, DOWNLOADING ignores repeated taps
        // while the file is fetched, and LOADED applies the animation at once.
        DownloadStatus downloadStatus = item.getDownloadStatus();
        switch (downloadStatus) {
            case NONE:
                //未下载
                lastDownloadStart = System.currentTimeMillis();
                downloadAnim(bean, item, downloadStatusView);
                break;
            case DOWNLOADING:
                // 下载中
                break;
            case LOADED:
                applyAnim(item);
                break;
            default:
                break;
        }
    }

    public void setEditorCallback(EditFragment editorFragment, DismissListener dismissListener) {
        this.editorFragment = editorFragment;
        this.dismissListener = dismissListener;
    }

    /**
     * Must be called before the view loads its list, because applyAnimList, updateSeekFromFilter
     * and resetSelection read mediaData.
     */
    public void setMediaData(MediaData mediaData, long axisTime){
        this.mediaData =mediaData;
        this.axisTime = axisTime;
        //选中了新的图片，需要求取下time
        mediaStartTime = editor_context.getInstance().getDurationUntil(mediaData.getId());
        Logger2.d("mtest"," mediaDataStartTInAxis: " + mediaStartTime);
    }
    /**
     * Set when a download is started from handleDownloadStatus.
     */
    long lastDownloadStart;
    /**
     * Builds the visible list from loaded data. It returns early on an empty list or while
     * detached, since the views and helper need an activity.
     */
    void applyAnimList(VideoAnimBean animBean) {
        if (animBean == null || animBean.getList().size() == 0) {
            return;
        }
        if (context == null || getActivity() == null) {
            Logger2.e(VideoAnimFragment.class.getName(), " context is null");
            return;
        }
        if (mediaData != null) {
            appliedFilter = mediaData.qhVideoAnimFilter;
            if(appliedFilter != null) {
                // Clamps an animation that is longer than the clip. For example, endTime 3000 on a
                // 2000 ms clip becomes 2000, with maxT set to 2.0 seconds.
                if (appliedFilter != null && appliedFilter.endTime > mediaData.endTime - mediaData.beginTime) {
                    appliedFilter.endTime = mediaData.endTime - mediaData.beginTime;
                    appliedFilter.maxT = appliedFilter.endTime * 1.0f / 1000;
                }
            }
            // Built even when the clip has no filter; hasAnimChanged treats such an empty filter
            // as no change.
            pendingFilter = new QhVideoAnimFilter(mediaData.qhVideoAnimFilter);
            // Only ever set to true here; it is cleared when the "none" entry is clicked.
            if (mediaData.haveVideoAnim()) {
                hasAnimFilter = true;
            }
        }
        this.animBean = animBean;
        hasData = true;

        animList.clear();
        //添加无
        VideoAnimBean.ListBean noneBean = new VideoAnimBean.ListBean();
        noneBean.setTitle(AssetUtils.getString(R.string.none));
        animList.add(noneBean);
        animList.addAll(animBean.getList());
        //记录当前已选中的idx
        String rootPath = animHelper.getAnimDir(animBean);
        // Starts at 1 so the "none" entry is not resolved or matched. Because of the selectedIndex
        // <= 0 test, the first entry whose path matches is kept, and an earlier positive
        // selectedIndex is kept as it is.
        for (int i = 1 ;i < animList.size() ; ++i) {
            animHelper.resolveDownloadState(rootPath, animList.get(i), false);
            //判断当前已选中的idx
            if (appliedFilter != null && (!TextUtils.isEmpty(appliedFilter.filterPath))
                    && selectedIndex <= 0 && appliedFilter.filterPath.equals(animList.get(i).getFilePath())) {
                selectedIndex = i;
            }
        }
        // No match means the clip has no known animation, so "none" is selected and the seek bar
        // is disabled.
        if (selectedIndex == -1) {
            selectedIndex = 0;
            seekLayout.setSeekBarEnable(false);
        } else {
            seekLayout.setSeekBarEnable(true);
        }
        initialIndex = selectedIndex;
        selectItem(initialIndex);
        // Switches the page state to type 4 once the list is ready, then sizes the seek bar for
        // the clip's filter.
        pageState.setLoadingType(4);
        updateSeekFromFilter();
        seekLayout.setVisibility(View.VISIBLE);

    }

    /**设置进度起止*/
    private void setSeekRange(float minSeconds, float maxSeconds) {
        // Rejects a negative start and any empty or inverted range, leaving the previous range in
        // place. Each 0.1 s is one step, so 0.5 to 2.0 s gives a maximum of 15.
        if (minSeconds < 0 || maxSeconds <= minSeconds) {
            return;
        }
        this.minSeconds = minSeconds;
        this.maxSeconds = maxSeconds;
        seekLayout.setSeekBarMax((int)((maxSeconds - minSeconds) * 10));
    }
    String selectedId;
    String selectedTitle;
    /**
     * Gates applyAnim's reuse of the previous start and end times.
     */
    boolean hasAnimFilter = false;
    /**
     * Index selected when the list was last built.
     */
    int initialIndex = -1;
    /**
     * Handles a tap on list entry idx. The VIP badge follows the tapped entry even when the tap
     * changes nothing else.
     */
    void onItemClicked(int idx, View downloadStatusView) {
        VideoAnimBean.ListBean bean = animList.get(idx);
        if(bean.getVip() == 1){
            if(editorFragment!=null){
                editorFragment.showVIPTopSign(true,"anim");
            }
        }else{
            if(editorFragment!=null){
                editorFragment.showVIPTopSign(false,"anim");
            }
        }
        animAdapter.setSelectedPosition(idx); //动画切换
        // Tapping the already-selected, downloaded entry only replays the preview; for "none" it
        // does nothing more.
        if ((selectedIndex == idx) && bean.getDownloadStatus() == DownloadStatus.LOADED) {
            if (idx != 0) {
                applyEffectSticker();
            }
            //点开选项已经存在，操作作废
            return;
        }
        deselectAll();
        bean.setSelected(true);
        // Only the two affected visible rows are restyled instead of rebinding the whole list;
        // rows that are off screen return null and are skipped.
        if (selectedIndex != idx) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selectedIndex);
            if (holder != null) {
                VideoAnimAdapter.VideoAnimViewHolder videoAnimViewHolder = (VideoAnimAdapter.VideoAnimViewHolder) holder;
                if (videoAnimViewHolder.ivSelected != null) {
                    videoAnimViewHolder.ivSelected.setVisibility(View.INVISIBLE);
                }
                if (videoAnimViewHolder.tvName != null) {
                    videoAnimViewHolder.tvName.setBackgroundResource(R.drawable.shape_anim_tv_default_bg);
                }
            }
            RecyclerView.ViewHolder holder1 = recyclerView.findViewHolderForAdapterPosition(idx);
            if (holder1 != null) {
                VideoAnimAdapter.VideoAnimViewHolder videoAnimViewHolder = (VideoAnimAdapter.VideoAnimViewHolder) holder1;
                if (videoAnimViewHolder.ivSelected != null) {
                    videoAnimViewHolder.ivSelected.setVisibility(View.VISIBLE);
                }
                if (videoAnimViewHolder.tvName != null) {
                    videoAnimViewHolder.tvName.setBackgroundResource(R.drawable.shape_anim_tv_bg);
                }
            }

        }
        selectedIndex = idx;
        // Choosing "none" removes the animation, clears the editor preview at axisTime with no
        // sticker, and stops reuse of the old timing.
        if (idx == 0) {
            //默认无动画
            seekLayout.setSeekBarEnable(false);
            seekLayout.setSeekBarProgress(0);
            removeAnimFromEditor();
            editorFragment.effectAnimDo(true,true,axisTime,false,false,null);
            hasAnimFilter = false;
        } else {
            if(!seekLayout.isEnabled()){
                seekLayout.setSeekBarEnable(true);
            }
            handleDownloadStatus(animBean, bean, downloadStatusView);
        }
    }

    /**
     * The previous start and end times (-1 when absent) are carried over only when the new title
     * and the applied showName start with the same character; otherwise the helper picks fresh
     * timing.
     */
    private void applyAnim(VideoAnimBean.ListBean item){
        if(item == null){
            return;
        }
        if(editorFragment == null){
            return;
        }
        long lastStartT = -1,lastEndT = -1;
        if(appliedFilter != null && hasAnimFilter){
            if(!TextUtils.isEmpty(item.getTitle()) && (!TextUtils.isEmpty(appliedFilter.showName))
                    && item.getTitle().substring(0,1).equals(appliedFilter.showName.substring(0,1))){
                lastStartT = appliedFilter.beginTime;
                lastEndT = appliedFilter.endTime;
            }
        }

        Logger2.d("mtest"," addVideoAnim  lastStartT: " + lastStartT + "   lastEndT: " + lastEndT);
        // Without a clip there is nothing to animate, so the VIP badge and the frame slide's
        // animation drawing are switched off.
        if(mediaData == null){
            if(editorFragment != null){
                editorFragment.showVIPTopSign(false,"anim");
                if(editorFragment.getFragment_FrameSlide() != null && editorFragment.getFragment_FrameSlide().getFrameSlide() != null){
                    editorFragment.getFragment_FrameSlide().getFrameSlide().setDrawEnabled(false);
                    editorFragment.getFragment_FrameSlide().getFrameSlide().setNeedDrawAnim(false);
                }
            }

            return;
        }
        //选中后清除上次的效果
        removeAnimFromEditor();
        QhVideoAnimFilter newFilter = buildAnimFilter(item,lastStartT,lastEndT);
        if (newFilter == null)
            return;
        boolean isVip = item.getVip() == 1;
        newFilter.isVip = isVip;

        // After the editor receives the new filter, the seek range and preview are refreshed from
        // it.
        appliedFilter = newFilter;
        editorFragment.updateVideoAnim(mediaData, appliedFilter, axisTime);

        selectedId = item.getId() + "";
        selectedTitle = item.getTitle();
        updateSeekFromFilter();
        applyEffectSticker();

    }

    /**
     * @param item  列表中的动画
     * @param lastStartT  上次的动画开始时间
     * @param lastEndT  上次的动画结束时间
     */
    private QhVideoAnimFilter buildAnimFilter(VideoAnimBean.ListBean item,long lastStartT ,long lastEndT) {
        if (mediaData == null) {
            return null;
        }
        if (item == null) {
            return null;
        }
        // Passes the clip length in milliseconds and its playback speed so the helper can size the
        // animation to the clip.
        long mediaDataDuration = mediaData.endTime - mediaData.beginTime;
        double dbSpeed = mediaData.dbSpeed;
        return animHelper.buildVideoAnimFilter(item,lastStartT,lastEndT,mediaDataDuration,dbSpeed);
    }
    /**
     * 下载动画
     */
    private void downloadAnim(VideoAnimBean bean, VideoAnimBean.ListBean item, View downloadStatusView) {
        Logger2.d("mtest","downloadFile ");
        // With no network, ToastHelper.runIfAlive is called with the activity and the entry stays
        // NONE, so a later tap tries again.
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext());
        if (!isNetworkAvailable) {
            ToastHelper.runIfAlive(getActivity());
            return;
        }
        if (bean == null) {
            return;
        }
        downloadDir = animHelper.getAnimDir(bean);
        Logger2.d("mtest","downloadFile  dir: " + downloadDir);
        if (TextUtils.isEmpty(downloadDir)) {
            return;
        }
        // Marked DOWNLOADING before the request starts, so handleDownloadStatus ignores repeated
        // taps on this entry.
        item.setDownloadStatus(DownloadStatus.DOWNLOADING); //下载中
        RelativeLayout retryLayout = downloadStatusView.findViewById(R.id.retry_layout);
        LoadingView progressWheel = downloadStatusView.findViewById(R.id.progressWheel);
        retryLayout.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.start();
        if (downloader == null) {
            downloader = new FileDownloadHelper();
        }
        // An entry without a file path goes back to NONE and its spinner is hidden, so it can be
        // tapped again.
        if (TextUtils.isEmpty(item.getFilePath())) {
            Logger2.e("mtest","下载文件路径为空");
            item.setDownloadStatus(DownloadStatus.NONE);
            progressWheel.setVisibility(View.GONE);
            progressWheel.stop();
            return;
        }
        String filePath = item.getFilePath();
        // The listener receives the entry, its retry and spinner views and the path, so it can
        // update that row when the download ends.
        downloader.download(getActivity(), item.getJson(),
                filePath, false, new VideoAnimDownloadListener(this,item,retryLayout,progressWheel,filePath));
    }

    private String downloadDir;//下载路径
    // lets the download's runnable reach the private onFileDownloaded
    static void onFileDownloaded(VideoAnimFragment fragment, VideoAnimBean.ListBean item, String filePath) {
        fragment.onFileDownloaded(item, filePath);
    }

    /**
     * Applies the downloaded animation only if its entry is still the selected one; a download for
     * an entry the user has since left is not applied.
     */
    private void onFileDownloaded(VideoAnimBean.ListBean item,String filePath) {
        if (item == null) {
            return;
        }
        Logger2.d("mtest","onFileDownloadInfSuc filePath: " + filePath );
        if (animList != null && animList.size() > 0 ) {
            int indexOfItem = animList.indexOf(item);
            if (indexOfItem == selectedIndex && selectedIndex > -1) {//当前选中的
                applyAnim(item);
            }
        }
    }
    /**
     * Implemented by the owner and called from onDestroy.
     */
    public interface DismissListener {
        void onDismiss();
    }

}
