/*
 * Shows a horizontal picker of downloadable fonts for one subtitle sticker and applies the chosen
 * font to it. A caller binds the sticker through bindSticker or bindSubtitle and may set fromType,
 * title visibility and container height before the view exists. onViewCreated builds the title
 * bar, sizes the container and calls init, which requests the font list. onTypefacesLoaded then
 * takes the first group's beans, posts a list refresh and scrolls to the bean whose stored path
 * matches the bound fontPath. Tapping an item applies a font that is already downloaded, or starts
 * a download whose onComplete applies it only if it still matches the selection.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adapter.TypefaceRecyclerAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.listener.TypefaceDownloadCallback;
import com.media.editor.material.listener.TypefaceListener;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.helper.WordartViewHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.NetworkUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 字体选择界面
 */

public class FragmentDialogFontTypefaceRecyclerV extends BaseSubtitleFragment
        implements TypefaceListener, TypefaceDownloadCallback {

    private RecyclerView recyclerView;
    TypefaceRecyclerAdapter adapter;
    private Context context;
    /**
     * Full loader result; only the list of element 0 is ever shown or searched.
     */
    private List<TypefaceBean> typefaceList;
    private ProgressBar progressBar;
    /**
     * Beans shown by the adapter; applyFont indexes it by adapter position and clearSelection
     * walks it.
     */
    ArrayList<TypefaceBean.ListBean> fontBeans;

    /**
     * Left null until set; onViewCreated falls back to VIDEO_EDIT.
     */
    private FromTypeEnum fromType;

    private MaterialTypeEnum materialType;
    TypefaceHelper typefaceHelper;
    WordartViewHelper styleHelper;
    TypefaceBean.ListBean selectedBean;

    private RelativeLayout containerLayout;
    private RelativeLayout titleLayout;
    /**
     * Zero keeps the height from the layout XML; only positive values are written to the
     * container.
     */
    private int containerHeight;
    private EditTitleBarHolder titleBar;
    /**
     * Set only by bindSticker for SubtitleSticker input; its index goes into size events, with -1
     * sent when it is null.
     */
    private SubtitleSticker sticker;

    private List<FontTypefaceFragment> fragments = new ArrayList<>();
    private boolean titleVisible = true;
    View contentView;
    /**
     * Path of the font the bound sticker already uses; scrollToSelected matches it against each
     * bean's stored path.
     */
    String fontPath;
    String fontId;
    /**
     * Chooses the apply route: true goes through applyXunfeiFont and setupSubtitle, false through
     * typefaceHelper.applyFont plus a size event.
     */
    private boolean isXunfeiSticker = false;
    /**
     * init passes false for this view to setControlSelection and onDestroy passes true again, so
     * the two calls bracket the dialog's lifetime.
     */
    private SubtitleView.BaseChildView childView;
    private SubtitleView subtitleView;
    private final String tag = "FragmentDialogFontTypefaceRecyclerV";

    /**
     * 这里只是区分一下，通过哪里进入的此界面 VIDEO_EDIT 表示精剪 EDIT 表示其他样式
     */
    public enum FromTypeEnum {
        VIDEO_EDIT(0, "精剪"),
        EDIT(1, "字幕样式"),
        XUNFEI(2, "讯飞字幕样式"),
        ;

        private int id;
        private String name;

        FromTypeEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setDate(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

    }

    public FragmentDialogFontTypefaceRecyclerV() {

    }

    /**
     * Arguments are an empty Bundle; all configuration comes from the setters and bind methods.
     */
    public static FragmentDialogFontTypefaceRecyclerV newInstance() {
        Bundle args = new Bundle();
        FragmentDialogFontTypefaceRecyclerV fragment = new FragmentDialogFontTypefaceRecyclerV();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hands selection control back to the bound child view before notifying the dismiss
        // listener with this dialog.
        if (null != subtitleView) {
            subtitleView.setControlSelection(childView, true);
        }

        if (null != getOnDismissListener()) {
            getOnDismissListener().onDismiss(getDialog());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing context makes a font list that arrives after detach return early in
        // onTypefacesLoaded.
        context = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!skipGuideRefresh) {
            EditFragment.refreshTutorialGuide(false);
        }
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);

        // Applied on every view creation, so a fromType set later is never overwritten by the
        // default.
        if (null == fromType) {
            fromType = FromTypeEnum.VIDEO_EDIT;
        }

        titleLayout = view.findViewById(R.id.rlTitle);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.rv);
        containerLayout = view.findViewById(R.id.rlContainer);
        styleHelper = new WordartViewHelper();
        // 标题部分
        titleBar = new EditTitleBarHolder(view);
        titleBar.setTitle(AssetUtils.getString(R.string.typeface));

        // Runs before the activity check, so the size takes effect even when init is skipped.
        if (containerHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.height = containerHeight;
            containerLayout.setLayoutParams(layoutParams);
        }
        // Without an activity the method stops here: no font list request, no button listeners,
        // and setInitialized(true) is never reached.
        if (null == getActivity()) {
            return;
        }

        init();
        setInitialized(true);

        // 标题部分
        titleBar.getCancelButton().setOnClickListener(new TypefaceDismissClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new FontTypefaceDialogClickListener(this));

        // With the title hidden the container is pinned to the parent's top so it fills the freed
        // space.
        if (!titleVisible) {
            titleLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            containerLayout.setLayoutParams(layoutParams);
        }

    }

    /**
     * 初始化
     */
    private void init() {
        // The helper is bound to this fragment, and this fragment registers as its listener, so
        // onTypefacesLoaded receives the list that downloadFontList fetches while progressBar is
        // shown.
        typefaceHelper = new TypefaceHelper(this);
        typefaceHelper.setTypefaceListener(this);
        if (null != typefaceHelper) {
            typefaceHelper.downloadFontList(progressBar);
        }
        if (null != subtitleView) {
            subtitleView.setControlSelection(childView, false);
        }
    }


    public EditTitleBarHolder getTitleBar() {
        return titleBar;
    }

    /**
     * 追加碎片
     */
    public List<FontTypefaceFragment> addFragment(FontTypefaceFragment f) {
        // A null argument is logged and ignored; there is no duplicate check, so the same fragment
        // can be added twice.
        if (null == f) {
            Logger2.i(tag, " addFragment fragment is null " + f);
            return fragments;
        }
        this.fragments.add(f);
        return fragments;
    }

    /**
     * 移除碎片
     */
    public void removeFragment(FontTypefaceFragment f) {
        // List.remove drops only the first matching entry, so an instance added twice stays listed
        // once.
        if (this.fragments.contains(f)) {
            this.fragments.remove(f);
        }
    }

    /**
     * Only resets the flags; it does not refresh the adapter, which selectItem does afterwards.
     */
    public void clearSelection() {
        if (null != fontBeans) {
            for (TypefaceBean.ListBean bean : fontBeans) {
                bean.setSelected(false);
            }
        }
    }

    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
    }

    public void setContainerHeight(int height) {
        // A negative height is ignored and the previous value kept, for example
        // setContainerHeight(-5) after 300 leaves 300.
        if (height < 0) {
            return;
        }
        containerHeight = height;
    }

    public void setFromType(FromTypeEnum fromType) {
        this.fromType = fromType;
    }

    /**
     * 初始化横向字体列表
     */
    final void initRecyclerView() {
        // Returns early when the fragment is not attached; the adapter is built over fontBeans, so
        // that list must be loaded first.
        if (null == getContext()) {
            return;
        }
        LinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new TypefaceRecyclerAdapter(fontBeans, context, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FontItemClickListener(this));
        adapter.setPendingSelectListener(new DialogFontTypefaceItemClickListener(this));
    }

    /**
     * Keeps exactly one bean selected by clearing all flags first; adapter must already exist, so
     * this needs initRecyclerView to have run.
     */
    public void selectItem(TypefaceBean.ListBean bean) {
        clearSelection();
        bean.setSelected(true);
        adapter.notifyDataSetChanged();

    }

    /**
     * Load failures are ignored; the progress bar and list stay as they are.
     */
    @Override
    public void onLoadFailed(int status, String msg) {
    }

    void downloadFont(TypefaceBean.ListBean bean, View view) {
        // When offline the bean's status is not touched, so the item can be tapped again later.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.runIfAlive(getActivity());
            return;
        }
        // The item view must carry its TypefaceViewHolder as its tag, otherwise the cast fails.
        TypefaceRecyclerAdapter.TypefaceViewHolder holder = (TypefaceRecyclerAdapter.TypefaceViewHolder) view.getTag();
        // Status and spinner are set before the helper is called, and this fragment is passed as
        // the TypefaceDownloadCallback so onComplete receives the result.
        bean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        holder.retryLayout.setVisibility(View.GONE);
        holder.progressWheel.setVisibility(View.VISIBLE);
        holder.progressWheel.spin();
        typefaceHelper.downloadFont(bean, holder.progressWheel, holder.retryLayout, null, null, this);
    }

    @Override
    public void onComplete(String fileUrl, ArrayList<String> filePathList, String id) {
        // Only a result with exactly one file path is used; empty or multi-file results are
        // dropped.
        if (null == filePathList || filePathList.size() != 1) {
            return;
        }
        applyFontIfCurrent(filePathList.get(0), id);
    }

    /**
     * Drops stale downloads: if a download for id "a" completes after the user selected "b", the
     * id check returns without applying; with nothing selected the font is applied anyway.
     */
    private void applyFontIfCurrent(String path, String id) {
        if (TextUtils.isEmpty(path) || null == contentView) {
            return;
        }
        TypefaceBean.ListBean bean = adapter.getSelectedBean();
        //下载完成使用
        if (null != bean) {
            if (!bean.getId().equals(id)) {
                return;
            }
        }
        // Unlike applyFont, this path sends no size event after applying.
        if (isXunfeiSticker) {
            applyXunfeiFont(path, id, false);
        } else {
            try {
                typefaceHelper.applyFont((RelativeLayout) contentView, path, id);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The position indexes fontBeans directly. The analytics event is sent only while attached and
     * only when isOverSea is false.
     */
    void applyFont(int position, TypefaceRecyclerAdapter.TypefaceViewHolder holder) {
        TypefaceBean.ListBean bean = fontBeans.get(position);
        if (null != getContext()) {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> param = new HashMap<>();
                param.put("materialId", bean.getId());
                AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_preview_font", param);
            }
        }
        // A font that is not yet downloaded is not applied; clicking the holder's retry layout
        // hands the item to the download flow instead.
        if (!typefaceHelper.checkDownloaded(bean)) {
            if (null != holder) {
                if (null != holder.retryLayout) {
                    holder.retryLayout.performClick();
                }
            }
            return;
        }
        if (isXunfeiSticker) {
            applyXunfeiFont(bean.getFilePath(), bean.getId(), true);
        } else {
            try {
                typefaceHelper.applyFont((RelativeLayout) contentView, bean.getFilePath(), bean.getId());
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            // The size event is sent even if the font call above threw ClassCastException.
            styleHelper.sendSizeEvent((RelativeLayout) contentView, null == sticker ? -1 : sticker.getIndex());
        }
    }

    @Override
    public void onTypefacesLoaded(List<TypefaceBean> typefaces) {
        // Ignores results after detach; an empty result or an empty first group leaves fontBeans
        // as it was.
        if (null == context) {
            return;
        }
        this.typefaceList = typefaces;
        if (null != typefaceList && typefaceList.size() > 0) {
            // The cast needs getList to return an ArrayList, otherwise it throws here.
            ArrayList<TypefaceBean.ListBean> beans = (ArrayList<TypefaceBean.ListBean>) typefaceList.get(0).getList();
            if (null == beans || beans.size() <= 0) {
                return;
            }
            fontBeans = beans;
            // The refresh is posted through TaskPoster, while scrollToSelected searches the beans
            // immediately.
            TaskPoster.post(new DialogFontRefreshRunnable(this));
            scrollToSelected();
        }
    }

    /**
     * * 初始滚动到指定位置
     */
    private void scrollToSelected() {
        // Nothing happens without a bound fontPath. Linear search, first match wins: if fontPath
        // equals the stored path of the bean at index 2, DialogFontSelectRunnable is posted with
        // position 2; with no match nothing is posted.
        if ((null != typefaceHelper && !TextUtils.isEmpty(fontPath))) {
            if (null != typefaceList && typefaceList.size() > 0) {
                fontBeans = (ArrayList<TypefaceBean.ListBean>) typefaceList.get(0).getList();
                if (null == fontBeans || fontBeans.size() <= 0) {
                    return;
                }
                int position = -1;
                for (int i = 0; i < fontBeans.size(); i++) {
                    TypefaceBean.ListBean bean = fontBeans.get(i);
                    if (null != bean) {
                        String id = bean.getId();
                        String path = typefaceHelper.getFontPath(id);
                        if (!TextUtils.isEmpty(path) && path.equals(fontPath)) {
                            position = i;
                            break;
                        }
                    }
                }
                if (position > -1) {
                    TaskPoster.post(new DialogFontSelectRunnable(this, position));
                }
            }
        }
    }

    public void bindSticker(FragmentDialogFontTypefaceRecyclerV fragment, SubtitleView.BaseChildView childView,
                            BaseSticker baseSticker, SubtitleView subtitleView) {
        // The event is reported on every call, including ones that return without binding.
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_typeface_click");
        if (null != childView && null != fragment) {
            MaterialTypeEnum type = childView.getType();
            String id;
            String path;
            if (null != baseSticker) {
                // A non-subtitle sticker returns before binding, so the target fragment keeps its
                // previous binding.
                if (!(baseSticker instanceof SubtitleSticker)) {
                    return;
                }
                sticker = (SubtitleSticker) baseSticker;
                path = null;
                // If getFontTypefacePath throws, both values end up null; if only getFontId
                // throws, the path is kept and the id becomes null.
                try {
                    path = ((SubtitleSticker) baseSticker).getFontTypefacePath();
                    id = ((SubtitleSticker) baseSticker).getFontId();
                } catch (Exception e) {
                    e.printStackTrace();
                    id = null;
                }
            } else {
                path = null;
                id = null;
            }
            // The target may be another instance, but the sticker field above is set on this one.
            fragment.bindSubtitle(childView, path, id, type, subtitleView);
        }
    }

    public void bindSubtitle(SubtitleView.BaseChildView sticker, String fontPath, String id,
                             MaterialTypeEnum materialType, SubtitleView subtitleView) {
        this.childView = sticker;
        // The content view stored here is the one applyFont casts to RelativeLayout when applying
        // fonts.
        this.contentView = sticker.getViewContent();
        this.fontPath = fontPath;
        this.fontId = id;
        this.materialType = materialType;
        this.subtitleView = subtitleView;
        // The Xunfei flag is recomputed on every bind, so rebinding to an ordinary sticker
        // switches back to the helper route.
        if (null != sticker) {
            BaseSticker baseStickerSticker = sticker.getBaseSticker();
            if (null != baseStickerSticker && baseStickerSticker instanceof XunfeiSubtitleSticker) {
                isXunfeiSticker = true;
            } else {
                isXunfeiSticker = false;
            }
        } else {
            isXunfeiSticker = false;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_font_typeface_recyclerv_layout;
    }

    /**
     * Usable before onViewCreated: both helpers are created on demand if they do not exist yet.
     */
    public void applyFontToView(BaseSubtitleRelativeView contentView, String path, String id) {
        if (null == styleHelper) {
            styleHelper = new WordartViewHelper();
        }
        if (isXunfeiSticker) {
            applyXunfeiFont(path, id, false);
        } else {
            if (null == typefaceHelper) {
                typefaceHelper = new TypefaceHelper(this);
            }
            try {
                typefaceHelper.applyFont(contentView, path, id);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            if (null == styleHelper) {
                styleHelper = new WordartViewHelper();
            }
            styleHelper.sendSizeEvent(contentView, null == sticker ? -1 : sticker.getIndex());
        }
    }

    private void applyXunfeiFont(String path, String id, boolean clickFlag) {
        // An empty path or id is ignored. clickFlag is true from an item tap and false from a
        // download completion or applyFontToView; it is passed on inside DialogFontStickerCallback
        // along with path and id.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(id)) {
            return;
        }
        setupSubtitle(subtitleView, selectedIds, new DialogFontStickerCallback(this, path, id, clickFlag));
    }
}
