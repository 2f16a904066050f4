/*
 * Runs a horizontal font picker for one subtitle sticker. setSubtitleTarget (often through
 * selectTypeface) records the target view, its current font path and id and the SubtitleView;
 * onViewCreated then builds the views and init asks TypefaceHelper for the font list. The list
 * returns through onTypefacesLoaded, which posts a refresh and locates the current font. A tap
 * reaches applyItem, which either starts a download through the row's retry view or applies the
 * font; finished downloads come back through onComplete into applyFont. Xunfei stickers go through
 * loadFontAsync and applyStyle, and SubtitleView control selection stays off between init and
 * onDestroy.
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
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.fragment.EditFragment;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.NetworkUtil;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentFontTypefaceRecyclerV extends BaseStyleFragment implements TypefaceListener, TypefaceDownloadCallback {

    /**
     * Identifies which screen opened the picker; onViewCreated falls back to VIDEO_EDIT when none
     * was set.
     */
    public enum  FromTypeEnum{
        VIDEO_EDIT(0,"精剪"),
        EDIT(1,"字幕样式"),
        XUNFEI(2,"讯飞字幕样式");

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

        /**
         * Replaces the name, not a date, and because each constant is a single shared instance,
         * the new name is seen by every user of that constant.
         */
        public void setDate(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
    /**
     * Used only by addFragment when it logs a null argument.
     */
    private final String logTag = "FragmentDialogFontTypefaceRecyclerV";
    private SubtitleView.BaseChildView childView;

    View contentView;
    private RecyclerView recyclerView;
    TypefaceRecyclerAdapter adapter;
    private ProgressBar progressBar;
    TypefaceBean.ListBean currentBean;
    Context context;
    WordartViewHelper stickerHelper;
    TypefaceHelper typefaceHelper;
    private List<TypefaceBean> typefaceList;
    /**
     * Items of the first group of typefaceList, handed by reference to the adapter, so selection
     * flags set on these items show in the list after a notify.
     */
    ArrayList<TypefaceBean.ListBean> beanList;
    private RelativeLayout titleLayout;
    private EditTitleBarHolder titleBar;
    /**
     * Set by setSizeDp and written unchanged to the container's layout height in onViewCreated,
     * and only when above zero, so 0 keeps the layout file's height.
     */
    private int containerHeight;
    private RelativeLayout containerLayout;
    private SubtitleView subtitleView;
    private MaterialTypeEnum materialType;
    String fontPath;
    String fontId;
    private SubtitleSticker subtitleSticker;
    private List<FontTypefaceFragment> fragments = new ArrayList<FontTypefaceFragment>();
    private FromTypeEnum fromType;
    private boolean showTitle = true;
    /**
     * Set by setSubtitleTarget from the target's sticker type; it picks between loadFontAsync and
     * TypefaceHelper.applyFont wherever a font is applied.
     */
    private boolean isXunfeiSticker = false;

    public FragmentFontTypefaceRecyclerV() {
        // Required empty public constructor
    }

    /**
     * The bundle is empty, so the caller configures the instance through setFromType,
     * setShowTitle, setSizeDp and setSubtitleTarget afterwards.
     */
    public static FragmentFontTypefaceRecyclerV newInstance() {
        Bundle args = new Bundle();
        FragmentFontTypefaceRecyclerV fragment = new FragmentFontTypefaceRecyclerV();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Does nothing once the fragment is detached. The adapter is built on the current beanList, so
     * this must run after onTypefacesLoaded has filled it, or the adapter receives null.
     */
    final void setupRecyclerView() {
        if (getContext() == null) return;
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TypefaceRecyclerAdapter(beanList,context,null);
        adapter.setFragment(this);
        recyclerView.setAdapter(adapter);
        adapter.setPendingSelectListener(new FontTypefaceItemClickListener(this));
        adapter.setOnItemClickListener(new FontTypefaceDownloadListener(this));
    }

    public void onSelectionChanged(int position, String ClassName) {

    }

    /**
     * Finds the current font by resolving each item's id to a local path through TypefaceHelper
     * and comparing it with fontPath. For example, if fontPath is "/f/a.ttf" and only item 2
     * resolves to "/f/a.ttf", position 2 is posted. With an empty fontPath, no list or no match,
     * nothing is selected.
     */
    private void scrollToSelected() {
        if (typefaceHelper == null) return;
        if(TextUtils.isEmpty(fontPath)) {
            return;
        }
        if (typefaceList == null || typefaceList.size() <= 0) return;
        beanList = (ArrayList<TypefaceBean.ListBean>) typefaceList.get(0).getList();
        if (beanList == null || beanList.size() <= 0) return;
        int position = -1;
        for (int i = 0; i < beanList.size(); i++) {
            TypefaceBean.ListBean listBean = beanList.get(i);
            if (listBean == null) continue;
            String id = listBean.getId();
            String selectFontPath = typefaceHelper.getFontPath(id);
            if (!TextUtils.isEmpty(selectFontPath)
                    && selectFontPath.equals(fontPath)) {
                position = i;
                break;
            }
        }
        if (position > -1) {
            // Posted after the refresh runnable that onTypefacesLoaded posts first.
            TaskPoster.post(new FontSelectRunnable(this,position));
        }
    }

    /**
     * The listener is registered before downloadFontList is called, so the list result can reach
     * onTypefacesLoaded.
     */
    private void init() {
        typefaceHelper = new TypefaceHelper(this);
        typefaceHelper.setTypefaceListener(this);
        if (typefaceHelper != null) {
            typefaceHelper.downloadFontList(progressBar);
        }
        if (subtitleView != null) {
            // Turns off control selection on the sticker while the picker is open; onDestroy turns
            // it back on.
            subtitleView.setControlSelection(childView,false);
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_typeface_recyclerv_layout;
    }

    public EditTitleBarHolder getTitleBar() {
        return titleBar;
    }

    /**
     * Only clears the flags; callers must notify the adapter, as selectBean does.
     */
    public void clearSelection() {
        if (beanList != null) {
            for (TypefaceBean.ListBean bean : beanList) {
                bean.setSelected(false);
            }
        }
    }


    @Override
    public void setSizeDp(int p) {
        // Negative sizes are ignored, and zero is stored but has no effect in onViewCreated.
        if(p < 0) return;
        containerHeight = p;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Held only between onAttach and onDetach; onTypefacesLoaded drops results when it is
        // null.
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subtitleView != null) {
            subtitleView.setControlSelection(childView,true);
        };
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        EditFragment.refreshTutorialGuide(false);
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        if(fromType == null) {
            fromType = FromTypeEnum.VIDEO_EDIT;
        }
        titleLayout = view.findViewById(R.id.rlTitle);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.rv);
        containerLayout =view.findViewById(R.id.rlContainer);
        stickerHelper = new WordartViewHelper();
        titleBar = new EditTitleBarHolder(view);
        titleBar.setTitle(AssetUtils.getString(R.string.typeface));
        // Overrides the container height only when setSizeDp supplied a positive value.
        if (containerHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.height = containerHeight;
            containerLayout.setLayoutParams(layoutParams);
        }
        // Without an activity, the font list is never requested and the title buttons get no
        // listeners.
        if(getActivity() == null) return;

        init();

        titleBar.getCancelButton().setOnClickListener(new TypefaceRetryClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new TypefaceConfirmClickListener(this));

        // With the title hidden, the container is pinned to the parent top so it takes the title's
        // space.
        if(!showTitle) {
            titleLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            containerLayout.setLayoutParams(layoutParams);
        }
    }

    public void removeFragment(FontTypefaceFragment fontTypefaceFragment) {
        if(fragments.contains(fontTypefaceFragment)) {
            fragments.remove(fontTypefaceFragment);
        }
    }

    @Override
    public void onTypefacesLoaded(List<TypefaceBean> list) {
        // A list that arrives after onDetach is discarded.
        if (context == null) return;
        this.typefaceList = list;
        if (typefaceList != null && typefaceList.size() > 0) {
            // Only the first group is used, and the cast relies on getList returning an ArrayList.
            // An empty or null group leaves beanList and the adapter unchanged.
            ArrayList<TypefaceBean.ListBean> beans = (ArrayList<TypefaceBean.ListBean>) typefaceList.get(0).getList();
            if (beans != null && beans.size() > 0) {
                beanList = beans;
                TaskPoster.post(new FontListRefreshRunnable(this));
                scrollToSelected();
            }
        }
    }

    /**
     * A failed list load leaves the picker as it is.
     */
    @Override
    public void onLoadFailed(int code, String msg) {
    }


    public void setShowTitle(boolean show) {
        showTitle = show;
    }

    public void setFromType(FromTypeEnum fte) {
        fromType =fte ;
    }


    /**
     * Reads the font path and id from a SubtitleSticker. Any other sticker type aborts, and a null
     * sticker passes null path and id, so no item matches in scrollToSelected. The sticker is
     * stored on this instance, while the target goes to the dialog argument.
     */
    public void selectTypeface(FragmentFontTypefaceRecyclerV dialog, SubtitleView.BaseChildView childView, BaseSticker baseSticker, SubtitleView subtitleView) {
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),"qhme_subtitle_typeface_click");
        if(childView == null || dialog == null) return;
        MaterialTypeEnum  materialType = childView.getType();
        String _fontPath = null;
        String _fontId = null;
        if(baseSticker != null){
            if(!(baseSticker instanceof SubtitleSticker)) return;
            subtitleSticker = (SubtitleSticker) baseSticker;
            try {
                _fontPath = ((SubtitleSticker) baseSticker).getFontTypefacePath();
                _fontId = ((SubtitleSticker) baseSticker).getFontId();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        dialog.setSubtitleTarget(childView, _fontPath,_fontId,materialType,subtitleView);
    }

    /**
     * Must be called before onViewCreated so that init and applyItem have the target view and
     * SubtitleView. contentView is what applyItem and applyFont cast to RelativeLayout.
     */
    public void setSubtitleTarget(SubtitleView.BaseChildView childView,String fontPath, String fontId,MaterialTypeEnum materialType,SubtitleView subtitleView) {
        this.childView = childView;
        this.contentView = childView.getViewContent();
        this.fontPath = fontPath;
        this.fontId = fontId;
        this.materialType = materialType;
        this.subtitleView = subtitleView;
        if (childView != null) {
           BaseSticker baseSticker = childView.getBaseSticker();
           if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
               isXunfeiSticker = true;
           } else {
               isXunfeiSticker = false;
           }
       } else {
           isXunfeiSticker = false;
       }
    }

    /**
     * Accepts a result only when it holds exactly one path; an empty list or several paths are
     * ignored.
     */
    @Override
    public void onComplete(String fontType, ArrayList<String> arrayList, String id) {
        if (arrayList == null || arrayList.size() != 1) {
            return;
        }
        String path = arrayList.get(0);
        applyFont(path,id);
    }

    /**
     * Returns the live list, so changes the caller makes to it also change this fragment's list.
     */
    public List<FontTypefaceFragment> addFragment(FontTypefaceFragment fontTypefaceFragment) {
        if(fontTypefaceFragment == null) {
            Logger2.i(logTag, " addFragment fragment is null " + fontTypefaceFragment);
        } else {
            fragments.add(fontTypefaceFragment);
        }
        return fragments;
    }


    /**
     * Reports a preview event, toggles the VIP sign on the great-grandparent fragment when that
     * fragment is an EditFragment, and then loads or applies the font. A font that is not
     * downloaded is handed to the row's retry view through a simulated click, and nothing happens
     * if the holder or its retry view is null.
     */
    void applyItem(int position, TypefaceRecyclerAdapter.TypefaceViewHolder typefaceViewHolder) {
        TypefaceBean.ListBean listBean = beanList.get(position);

        // The analytics event is sent only when the app is not the overseas build and the fragment
        // is attached.
        if (getContext() != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("materialId", listBean.getId());
            AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_preview_font", params);
        }

        if(listBean.getVip() == 1) {
            if(getParentFragment()!= null && getParentFragment().getParentFragment()!= null && getParentFragment().getParentFragment().getParentFragment()!= null && getParentFragment().getParentFragment().getParentFragment() instanceof EditFragment) {
                EditFragment fragment = (EditFragment) getParentFragment().getParentFragment().getParentFragment();
                fragment.showVIPTopSign(true, "font");
            }
        } else {
            if(getParentFragment()!= null && getParentFragment().getParentFragment()!= null && getParentFragment().getParentFragment().getParentFragment()!= null && getParentFragment().getParentFragment().getParentFragment() instanceof EditFragment) {
                EditFragment fragment = (EditFragment) getParentFragment().getParentFragment().getParentFragment();
                fragment.showVIPTopSign(false, "font");
            }
        }
        if (!typefaceHelper.checkDownloaded(listBean)) {
            if (typefaceViewHolder != null) {
                RelativeLayout retryLayout = typefaceViewHolder.retryLayout;
                if (retryLayout != null) {
                    retryLayout.performClick();
                }
            }
        } else {
            // Passes true for highlighting here, whereas a download finishing through applyFont
            // passes false.
            if (isXunfeiSticker) {
                loadFontAsync(listBean.getFilePath(), listBean.getId(), true);
            } else  {
                try {
                    typefaceHelper.applyFont((RelativeLayout) contentView, listBean.getFilePath(), listBean.getId());
                } catch (ClassCastException ex) {
                    ex.printStackTrace();
                }
                // Sends the sticker's index, or -1 when no SubtitleSticker was recorded by
                // selectTypeface.
                stickerHelper.sendSizeEvent((RelativeLayout) contentView, subtitleSticker != null ? subtitleSticker.getIndex() : -1);
            }
        }
    }

    /**
     * Keeps a single selection: every flag is cleared before this item is set, then the whole list
     * redraws.
     */
    public void selectBean(TypefaceBean.ListBean listBean) {
        clearSelection();
        listBean.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Offline, it only calls ToastHelper and returns, leaving the item's status unchanged.
     * Otherwise the view's tag must hold its TypefaceViewHolder; the retry view is swapped for a
     * spinning progress wheel, and this fragment is the download callback that receives
     * onComplete.
     */
    void downloadFont(TypefaceBean.ListBean listBean, View v) {
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())){
            ToastHelper.runIfAlive(getActivity());
            return;
        }
        TypefaceRecyclerAdapter.TypefaceViewHolder holder = (TypefaceRecyclerAdapter.TypefaceViewHolder) v.getTag();
        listBean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        holder.retryLayout.setVisibility(View.GONE);
        holder.progressWheel.setVisibility(View.VISIBLE);
        holder.progressWheel.spin();
        typefaceHelper.downloadFont(listBean, holder.progressWheel, holder.retryLayout, null, null, this);
    }

    private void applyFont(String path, String fontId) {
        if (TextUtils.isEmpty(path) || contentView == null) return;

        // Ignore a finished download when another font is selected meanwhile
        TypefaceBean.ListBean selectedBean = adapter.getSelectedBean();
        // With no selected item the result is still applied. For example, a selected id "7" with a
        // finished id "9" is dropped.
        if (selectedBean != null && !selectedBean.getId().equals(fontId)) {
            return;
        }

        if (isXunfeiSticker) {
            loadFontAsync(path, fontId, false);
        }else{
            try {
                typefaceHelper.applyFont((RelativeLayout) contentView, path, fontId);
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Creates the helpers on demand, so it also works on a view passed in before onViewCreated has
     * run. Unlike applyFont, it has no stale-download check and no null check on the path.
     */
    public void applyFontToView(BaseSubtitleRelativeView baseSubtitleRelativeView, String path, String fontId) {
        if (stickerHelper == null) {
            stickerHelper = new WordartViewHelper();
        }
        if (isXunfeiSticker) {
            loadFontAsync(path, fontId, false);
        }else{
            if (typefaceHelper == null) {
                typefaceHelper = new TypefaceHelper(this);
            }
            try {
                typefaceHelper.applyFont(baseSubtitleRelativeView, path, fontId);
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }
            if (stickerHelper == null) {
                stickerHelper = new WordartViewHelper();
            }
            stickerHelper.sendSizeEvent(baseSubtitleRelativeView,subtitleSticker != null ? subtitleSticker.getIndex() : -1);
        }
    }

    /**
     * An empty path or id ends the call. Otherwise the inherited items are styled through
     * applyStyle, and a RecyclerFontStickerCallback carries the path, id and highlight flag.
     */
    private void loadFontAsync(String filePath, final String fontId, final boolean withHighlight) {
        if (TextUtils.isEmpty(filePath)|| TextUtils.isEmpty(fontId)) return;
        applyStyle(subtitleView, items, new RecyclerFontStickerCallback(this,filePath,fontId,withHighlight));
    }
}
