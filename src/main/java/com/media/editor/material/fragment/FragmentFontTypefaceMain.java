/*
 * Lets the user pick a typeface for the subtitle being edited and applies it to that subtitle. The
 * caller first records the target through setSubtitleContext, usually via trackTypefaceClick.
 * onViewCreated then calls init, which asks TypefaceHelper for the font list and gets it back in
 * onTypefacesLoaded. That method splits the first font group into pages of six for a ViewPager and
 * finds the subtitle's current font. Page fragments register through addFragment and report picks
 * through selectItem, which clears the highlight on the page that held the previous pick;
 * applyTypeface writes the chosen font to the view.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.adapter.FontTabsPagerAdapter;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.listener.TypefaceListener;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.helper.WordartViewHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.IndicatorView;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements TypefaceListener so that the TypefaceHelper built in init can report the loaded list
 * to onTypefacesLoaded, and failures to onLoadFailed.
 */
public class FragmentFontTypefaceMain extends BaseStyleFragment implements TypefaceListener {

    private final String tag = "FragmentDialogFontOutline";

    /**
     * Tells which screen opened the picker; in this class only XUNFEI changes anything, the
     * ViewPager and indicator margins in onViewCreated.
     */
    public enum FromTypeEnum {
        VIDEO_EDIT(0, "精剪"), EDIT(1, "字幕样式"), XUNFEI(2, "讯飞字幕样式");
        private int id;
        private String name;

        private FromTypeEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setDate(String name) {
            this.name = name;
        }
    }

    /**
     * Content view of the edited child view, set in setSubtitleContext and handed to the pager
     * adapter.
     */
    View contentView;

    /**
     * The arguments Bundle stays empty, so every input comes from setters such as setFromType and
     * setSubtitleContext, which must run before the view is created.
     */
    public static FragmentFontTypefaceMain newInstance() {
        Bundle args = new Bundle();
        FragmentFontTypefaceMain fragment = new FragmentFontTypefaceMain();
        fragment.setArguments(args);
        return fragment;
    }

    ViewPager viewPager;
    /**
     * Each inner list holds at most pageSize fonts; onTypefacesLoaded fills it and the pager
     * adapter uses it.
     */
    private ArrayList<ArrayList<TypefaceBean.ListBean>> pages;
    WordartViewHelper styleHelper;
    private List<TypefaceBean> typefaceBeans;
    private ProgressBar progressBar;
    private IndicatorView indicatorView;
    private RelativeLayout containerLayout;
    private RelativeLayout rootLayout;
    private HorizontalScrollView scrollView;
    private GridView gridView;
    private EditTitleBarHolder titleBar;
    TypefaceHelper typefaceHelper;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private SubtitleView.BaseChildView childView;
    private SubtitleSticker subtitleSticker;
    private FontTabsPagerAdapter adapter;
    /**
     * Page fragments registered through addFragment; selectItem searches them to clear the
     * selection on the page that held the previous pick.
     */
    private List<FontTypefaceFragment> fragments = new ArrayList<>();
    /**
     * pageNum and itemIndex are -1 until a font is found or picked; together they locate a font at
     * flat index pageNum * pageSize + itemIndex.
     */
    int pageNum = -1;
    private int itemIndex = -1;
    private final int pageSize = 6;
    private FromTypeEnum fromType;
    TypefaceBean.ListBean selectedItem;
    /**
     * setSubtitleContext stores the font of the subtitle being edited here; selectCurrentFont
     * compares fontPath against each listed font's path.
     */
    private ArrayList<TypefaceBean.ListBean> typefaceList;//几种样式集合
    private SubtitleView subtitleView;
    private MaterialTypeEnum materialType;
    private boolean titleVisible = true;

    String fontId;
    String fontPath;
    /**
     * True only when the edited child view carries a XunfeiSubtitleSticker; applyTypeface uses it
     * to choose how the font is applied.
     */
    private boolean isXunfei = false;

    /**
     * Cleared in onDetach, so onTypefacesLoaded can drop a list that arrives after the fragment
     * left its host.
     */
    private Context context;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_typeface_layout;
    }

    public EditTitleBarHolder getTitleBar(){
        return titleBar;
    }

    public TypefaceBean.ListBean getSelectedItem(){
        return selectedItem;
    }

    public int getPageNum(){
        return  pageNum;
    }

    public int getItemIndex(){
        return itemIndex;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subtitleView != null) {
            subtitleView.setControlSelection(childView, true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A fragment shown without setFromType behaves as VIDEO_EDIT.
        if(fromType == null) {
            fromType = FromTypeEnum.VIDEO_EDIT;
        }
        titleLayout = view.findViewById(R.id.rlTitle);
        titleText = view.findViewById(R.id.title);
        viewPager = view.findViewById(R.id.vp);
        progressBar = view.findViewById(R.id.progressBar);
        indicatorView = view.findViewById(R.id.indicator);
        containerLayout = view.findViewById(R.id.rlContainer);
        rootLayout = view.findViewById(R.id.rlRootView);
        scrollView = view.findViewById(R.id.scrollView);
        gridView = view.findViewById(R.id.gv);
        scrollView.setHorizontalScrollBarEnabled(false);
        styleHelper = new WordartViewHelper();
        titleBar = new EditTitleBarHolder(view);
        titleBar.setTitle( AssetUtils.getString(R.string.typeface));
        // A positive sizePx forces the container height in pixels; zero or less keeps the
        // height from the layout file.
        if(sizePx > 0){
            ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
            layoutParams.height = sizePx;
            containerLayout.setLayoutParams(layoutParams);
            containerLayout.requestLayout();
        }
        // text must be a color string that Color.parseColor accepts, such as "#RRGGBB",
        // or the call throws.
        if(!TextUtils.isEmpty(text)){
            containerLayout.setBackgroundColor(Color.parseColor(text));
        }
        // Without an activity the method stops before init, so no font list is requested and the
        // title bar buttons get no listeners.
        if(getActivity() == null) {
            return;
        }
        init();

        titleBar.getCancelButton().setOnClickListener(new FontTypefaceClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new FontTypefaceMainClickListener(this));

        if(!titleVisible){
            titleLayout.setVisibility(View.GONE);
        }
        if(fromType == FromTypeEnum.XUNFEI){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            params.topMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),10);
            params.bottomMargin = 0;
            viewPager.setLayoutParams(params);

            RelativeLayout.LayoutParams indiParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            indiParams.bottomMargin =  0;
            indicatorView.setLayoutParams(indiParams);
        }
    }

    public void setFromType(FromTypeEnum fromType) {
        this.fromType = fromType;
    }

    public void removeFragment(FontTypefaceFragment fragment){
        if(fragments.contains(fragment)){
            fragments.remove(fragment);
        }
    }


    /**
     * Needs pages to be built first. Any exception while building or attaching the adapter is
     * caught and ignored, which leaves the pager as it was.
     */
    final void setupAdapter() {
        if (getContext() == null) {
            return;
        }
        try {
            adapter = new FontTabsPagerAdapter(getChildFragmentManager(), pages, contentView,subtitleView,childView,isXunfei,subtitleSticker);
            viewPager.setAdapter(adapter);
            indicatorView.setViewPager(viewPager);
        } catch (Exception e) {
        }
    }


    // Splits the first typeface group into pages of pageSize fonts each
    @Override
    public void onTypefacesLoaded(List<TypefaceBean> TypefaceBeans) {
        // A null context means the fragment has been detached, so the loaded list is ignored.
        if(context == null){
            return;
        }
        typefaceBeans = TypefaceBeans;
        if (typefaceBeans == null || typefaceBeans.size() <= 0) {
            return;
        }

        TypefaceBean.ListBean listBean;
        // Only the first TypefaceBean group is shown, and the cast expects getList to return an
        // ArrayList.
        ArrayList<TypefaceBean.ListBean> typefaceList = (ArrayList<TypefaceBean.ListBean>)typefaceBeans.get(0).getList();
        if(typefaceList != null && typefaceList.size() > 0) {
            int size = typefaceList.size();
            pages = new ArrayList<>();
            // One page is created before the loop and a new one only when the current page is
            // full, so there is never a trailing empty page; for example, 14 fonts give pages of
            // 6, 6 and 2.
            ArrayList<TypefaceBean.ListBean> pageEntity = new ArrayList<>();
            pages.add(pageEntity);
            for (int i = 0; i < size; i++) {
                listBean = typefaceList.get(i);
                if (pageEntity.size() == pageSize) {
                    pageEntity = new ArrayList<>();
                    pages.add(pageEntity);
                    pageEntity.add(listBean);
                } else {
                    pageEntity.add(listBean);
                }
            }

            TaskPoster.post(new FontTypefaceMainRunnable(this));
            // Runs right after posting, so pageNum and itemIndex may already point at the current
            // font when the posted runnable executes.
            selectCurrentFont();

        }
    }

    /**
     * Resolves each listed font id to a path through typefaceHelper and stops at the first path
     * equal to fontPath. For example, a match at index 8 gives pageNum 8 / 6 = 1 and itemIndex 8 %
     * 6 = 2 before SetPageRunnable is posted. If nothing matches, or fontPath is empty, the
     * previous pageNum and itemIndex stay and nothing is posted.
     */
    private void selectCurrentFont() {
        if(typefaceHelper == null || TextUtils.isEmpty(fontPath)){
            return;
        }
        List<TypefaceBean> list = typefaceBeans;
        if (list == null || list.size() <= 0) {
            return;
        }
        TypefaceBean tempBean;
        ArrayList<TypefaceBean.ListBean> tempList;
        TypefaceBean.ListBean bean = null;
        tempBean = list.get(0);
        int index = -1;
        tempList = (ArrayList<TypefaceBean.ListBean>) tempBean.getList();
        if (tempList != null && tempList.size() > 0) {
            bean = null;
            String tempId, tempPath;
            int size = tempList.size();
            for (int i = 0; i < size; i++) {
                bean = tempList.get(i);
                if(bean == null){
                    continue;
                }
                tempId = bean.getId();
                tempPath = typefaceHelper.getFontPath(tempId);

                if (!TextUtils.isEmpty(tempPath) && tempPath.equals(fontPath)) {
                    index = i;
                    break;
                }
            }
            if(index > -1){
                pageNum = index / pageSize;
                itemIndex = index% pageSize;

                TaskPoster.post(new SetPageRunnable(this));
            }
        }
    }

    private void init() {
        // The listener is registered before downloadFontList so the result can reach
        // onTypefacesLoaded. The subtitle view's control selection for childView is switched off
        // while the picker is open and switched back on in onDestroy.
        typefaceHelper = new TypefaceHelper(this);
        typefaceHelper.setTypefaceListener(this);
        if(typefaceHelper != null) {
            typefaceHelper.downloadFontList(progressBar);
        }
        if(subtitleView != null) {
            subtitleView.setControlSelection(childView, false);
        }
    }

    private void scrollToPage(int pageNum) {
        int width = ScreenUtils.dp2pxTyped(context,96)
                + + ScreenUtils.dp2pxByDensity(context,6);
        int dis = width * (pageNum - 1);
        if (pageNum > 0 && pageNum <= typefaceList.size()/2) {
            scrollView.smoothScrollTo(dis, 0);
        }
    }

    private void resetState() {
    }


    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }


    @Override
    public void onLoadFailed(int code, String url) {

    }




    /**
     * Records which child view and subtitle view the picked font goes to and the font it has now.
     * isXunfei is set only from the type of the child view's sticker.
     */
    public void setSubtitleContext(SubtitleView.BaseChildView childView, String path, String fontId, MaterialTypeEnum materialType,SubtitleView subtitleView) {
        this.childView = childView;
        this.contentView = childView.getViewContent();
        this.fontPath = path;
        this.fontId = fontId;
        this.materialType = materialType;
        this.subtitleView = subtitleView;
        if(childView != null){
            BaseSticker baseSticker = childView.getBaseSticker();
            if(baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker){
                isXunfei = true;
            }else{
                isXunfei = false;
            }
        }else{
            isXunfei = false;
        }
    }

    /**
     * Called when a font is picked, with the page it lives on. If an earlier pick sits on another
     * page, the first registered fragment for that page has its selection reset. A pick on the
     * same page, or the first pick while pageNum is -1, resets nothing. A null materialBean
     * changes nothing.
     */
    public void selectItem(int position, TypefaceBean.ListBean materialBean,int pageNum) {
        if(materialBean == null){
            return;
        }
        if(this.pageNum >= 0 && pageNum != this.pageNum && fragments != null && fragments.size() > 0){
            FontTypefaceFragment fragment ;
            Iterator<FontTypefaceFragment> iterator = fragments.iterator();
            while (iterator.hasNext()){
                fragment = iterator.next();
                if(fragment.getPageIndex() == this.pageNum){

                    Logger2.i("mtest"," fragmentFontTypeface hash: " + fragment.hashCode() + " pageNum: " + fragment.getPageIndex());
                    fragment.resetSelection();
                    break;
                }
            }
        }

        this.itemIndex = position;
        this.pageNum = pageNum;
        this.selectedItem = materialBean;



    }

    /**
     * A null fragment is logged and skipped; either way the live list itself is returned, not a
     * copy.
     */
    public List<FontTypefaceFragment> addFragment(FontTypefaceFragment fragment) {
        if(fragment == null){
            Logger2.i(tag," addFragment fragment is null " + fragment);
            return fragments;
        }
        fragments.add(fragment);
        return fragments;
    }

    /**
     * Reports the analytics event on every call, even when the later checks return early. A
     * non-null sticker that is not a SubtitleSticker ends the call without setting any context. A
     * null sticker passes null path and id to setSubtitleContext. The sticker stored here also
     * feeds the pager adapter and the size event in applyTypeface.
     */
    public void trackTypefaceClick(FragmentFontTypefaceMain fragment, SubtitleView.BaseChildView baseChildView, BaseSticker sticker,SubtitleView subtitleView) {
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),"qhme_subtitle_typeface_click");
        if (baseChildView == null || fragment == null) {
            return;
        }
        MaterialTypeEnum materialType = baseChildView.getType();
        String path = null;
        String id = null;
        if(sticker != null) {
            if(!(sticker instanceof SubtitleSticker)){
                return;
            }
            subtitleSticker = (SubtitleSticker) sticker;

            if(subtitleSticker != null){
                try {
                    path = subtitleSticker.getFontTypefacePath();
                    id = subtitleSticker.getFontId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        fragment.setSubtitleContext(baseChildView, path, id, materialType,subtitleView);
    }


    /**
     * Creates the helpers lazily, so it works even if onViewCreated has not run. The XUNFEI case
     * goes through applyFont and the inherited applyStyle. The other case sets the font directly
     * through TypefaceHelper and then sends a size event with the sticker's index, or -1 when no
     * SubtitleSticker was recorded.
     */
    public void applyTypeface(BaseSubtitleRelativeView iv, String fontPath, String fontId) {
        if(styleHelper == null){
            styleHelper = new WordartViewHelper();
        }
        if(isXunfei){
            applyFont(fontPath, fontId,false);
        }else {
            if (typefaceHelper == null) {
                typefaceHelper = new TypefaceHelper(this);
            }

            try {
                typefaceHelper.applyFont(iv, fontPath, fontId);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            if(styleHelper == null)
                styleHelper = new WordartViewHelper();
            styleHelper.sendSizeEvent(iv, subtitleSticker != null  ? subtitleSticker.getIndex() : -1);
        }
    }

    /**
     * Does nothing unless both path and id are non-empty. Otherwise it hands the inherited items
     * to applyStyle with a callback that carries the path, the id and the preview flag, which
     * applyTypeface always passes as false.
     */
    private void applyFont(String tempPath, String fontId,boolean titlePreview) {

        if (TextUtils.isEmpty(tempPath) || TextUtils.isEmpty(fontId)) {
            return;
        }
        applyStyle(subtitleView, items, new TypefaceStickerCallback(this,tempPath, fontId,titlePreview));
    }
}
