/*
 * Dialog fragment that lets the user pick a font for the subtitle sticker it is bound to, and
 * applies the choice. A caller binds the target through onTypefaceClick or bindSubtitle, which
 * stores the child view, its current font path and id, and whether its sticker is a
 * XunfeiSubtitleSticker. onViewCreated finds the views and calls init, which registers this
 * fragment as the TypefaceHelper listener and starts the font list download. onTypefacesLoaded
 * then splits the first category into pages of six, posts a refresh task and locates the current
 * font. Child FontTypefaceFragment pages register through addFragment, and selectItem keeps a
 * single selection across them; applyFont takes a separate route for Xunfei stickers.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.media.editor.fragment.EditFragment;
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
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:: 字体编辑
 */
public class FragmentDialogFontTypeface extends BaseSubtitleFragment implements TypefaceListener {
    private final String logTag = "FragmentDialogFontOutline";
    private EditTitleBarHolder titleBar;
    private List<FontTypefaceFragment> childFragments;
    /**
     * Page and slot of the selected font within pageGroups; -1 means none. Set by
     * locateSelectedFont or selectItem and read back through the getters.
     */
    int pageIndex = -1;
    private int itemIndex = -1;
    //是否显示标题栏
    private boolean showTitleBar;
    /**
     * Page size used both to split the list into pages and to turn a flat index into page and
     * slot.
     */
    private final int itemsPerPage = 6;


    private FontTabsPagerAdapter adapter;
    private RelativeLayout containerLayout;
    private HorizontalScrollView scrollView;
    private GridView gridView;
    ViewPager viewPager;
    private ProgressBar progressBar;
    private IndicatorView indicatorView;
    private TextView titleView;
    private RelativeLayout titleLayout;
    private boolean isXunfei = false;
    private Context context;

    public FragmentDialogFontTypeface() {
        childFragments = new ArrayList<>();
        showTitleBar = true;
        isXunfei = false;
    }



    public static FragmentDialogFontTypeface newInstance() {
        Bundle bundle = new Bundle();
        FragmentDialogFontTypeface fragment = new FragmentDialogFontTypeface();
        fragment.setArguments(bundle);
        return fragment;
    }




    /**
     * Bean last picked through selectItem; null until the first pick.
     */
    TypefaceBean.ListBean selectedBean;
    private List<TypefaceBean> typefaceList;
    /**
     * Pages of at most itemsPerPage fonts built by onTypefacesLoaded and handed to the pager
     * adapter; null until a non-empty list arrives.
     */
    private ArrayList<ArrayList<TypefaceBean.ListBean>> pageGroups;

    /**
     * Returns early unless the fragment is attached, because getChildFragmentManager throws when
     * it is not. The indicator is bound after setAdapter so it reads the new pager's page count.
     */
    final void setupAdapter() {
        if (getContext() == null) return;
        if (!isAdded()) return;

        try {
            adapter = new FontTabsPagerAdapter(getChildFragmentManager(), pageGroups, contentView, subtitleView, childView, isXunfei, sticker);
            viewPager.setAdapter(adapter);

            indicatorView.setViewPager(viewPager);
        } catch (Exception ex) {
        }
    }

    /**
     * Does a linear search of the first category, resolving each item's id to a path through
     * fontHelper and comparing it with currentFontPath. The first match wins. With no match, no
     * current path or no list, the indices keep their earlier values.
     */
    private void locateSelectedFont() {
        if (fontHelper != null && !TextUtils.isEmpty(currentFontPath) && typefaceList != null && typefaceList.size() > 0) {
            ArrayList<TypefaceBean.ListBean> items = (ArrayList<TypefaceBean.ListBean>) typefaceList.get(0).getList();
            if (items != null && items.size() > 0) {
                int index = -1;

                for (int i = 0; i < items.size(); i++) {
                    TypefaceBean.ListBean itemBean = items.get(i);
                    if (itemBean != null) {
                        String itemId = itemBean.getId();
                        String url = fontHelper.getFontPath(itemId);

                        if (!TextUtils.isEmpty(url) && url.equals(currentFontPath)) {
                            index = i;
                            break;
                        }
                    }
                }


                // Example: a match at flat index 13 gives page 13 / 6 = 2 and slot 13 % 6 = 1.
                if (index > -1) {
                    pageIndex = index / itemsPerPage;
                    itemIndex = index % itemsPerPage;

                    // The tab switch is posted instead of done inline, since this runs from the
                    // list callback and the pager may not hold its adapter yet.
                    TaskPoster.post(new TypefaceTabSwitchRunnable(this));
                }
            }
        }

    }


    private void init() {
        // The listener is set before downloadFontList so the loaded list reaches
        // onTypefacesLoaded.
        fontHelper = new TypefaceHelper(this);
        fontHelper.setTypefaceListener(this);

        if (fontHelper != null) {
            fontHelper.downloadFontList(progressBar);
        }

        // Turns off selection controls on the bound child while the dialog is open; onDestroy
        // turns them back on.
        if (subtitleView != null) {
            subtitleView.setControlSelection(childView, false);
        }
    }

    public EditTitleBarHolder getTitleBar() {
        return titleBar;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    /**
     * Height forced on the container in onViewCreated; 0 keeps the layout height, and negative
     * values are ignored by the setter.
     */
    private int containerHeight;

    public void setContainerHeight(int containerHeight) {
        if (containerHeight < 0) return;

        this.containerHeight = containerHeight;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so onTypefacesLoaded can drop results that arrive after onDetach clears it.
        this.context = context;
    }


    @Override
    public void onDestroy() {
        // Restores the child's selection controls, then tells the dismiss listener, on every
        // destroy and not only on back or cancel.
        super.onDestroy();

        if (subtitleView != null) {
            subtitleView.setControlSelection(childView, true);
        }

        if (getOnDismissListener() != null) {
            getOnDismissListener().onDismiss(getDialog());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Creates the helpers and title bar, wires the buttons and adjusts the layout for the
        // caller type. setContainerHeight and setShowTitleBar must be called before this runs to
        // have any effect.
        if (!skipGuideRefresh) {
            EditFragment.refreshTutorialGuide(false);
        }
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        // Callers that never set a type are treated as the video editing screen.
        if (fromType == null) {
            fromType = FromTypeEnum.VIDEO_EDIT;
        }
        titleLayout = view.findViewById(R.id.rlTitle);
        titleView = view.findViewById(R.id.title);
        viewPager = view.findViewById(R.id.vp);
        progressBar = view.findViewById(R.id.progressBar);
        indicatorView = view.findViewById(R.id.indicator);
        containerLayout = view.findViewById(R.id.rlContainer);
        scrollView = view.findViewById(R.id.scrollView);
        gridView = view.findViewById(R.id.gv);
        scrollView.setHorizontalScrollBarEnabled(false);
        stickerHelper = new WordartViewHelper();
        titleBar = new EditTitleBarHolder(view);
        titleBar.setTitle(AssetUtils.getString(R.string.typeface));
        if (containerHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.height = containerHeight;
            containerLayout.setLayoutParams(layoutParams);
        }

        // Without an activity it returns before init, so no font list is requested and the buttons
        // get no listeners.
        if (getActivity() == null) return;

        init();
        setDismissOnBack(true);
        titleBar.getCancelButton().setOnClickListener(new FontTypefaceDismissClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new FontTypefaceConfirmClickListener(this));

        // With the title bar hidden, the container is pinned to the parent's top so no gap is
        // left.
        if (!showTitleBar) {
            titleLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            containerLayout.setLayoutParams(layoutParams);
        }

        // Xunfei subtitles get a 10dp top margin on the pager and no bottom margins on the pager
        // or indicator.
        if (fromType == FromTypeEnum.XUNFEI) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            params.topMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 10.0F);
            params.bottomMargin = 0;
            viewPager.setLayoutParams(params);
            RelativeLayout.LayoutParams indicatorLayoutParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            indicatorLayoutParams.bottomMargin = 0;
            indicatorView.setLayoutParams(indicatorLayoutParams);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_font_typeface_layout;
    }

    @Override
    public void onLoadFailed(int page, String num) {

    }

    public void setFromType(FromTypeEnum fromType) {
        this.fromType = fromType;
    }

    /**
     * Screen that opened the dialog. Each constant carries a numeric id and a display label.
     */
    public enum FromTypeEnum {
        VIDEO_EDIT(0, "精剪"),
        EDIT(1, "字幕样式"),
        XUNFEI(2, "讯飞字幕样式");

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


    /**
     * Called when a page fragment goes away, so selectItem no longer resets it.
     */
    public void removeFragment(FontTypefaceFragment fragment) {
        if (childFragments.contains(fragment)) {
            childFragments.remove(fragment);
        }
    }

    /**
     * Only the first TypefaceBean's list is paged. Example: 14 fonts give pages of 6, 6 and 2. The
     * first page is added before the loop and a new one only when the current page is full, so no
     * page is ever empty. Results are dropped once the fragment is detached.
     */
    @Override
    public void onTypefacesLoaded(List<TypefaceBean> list) {
        if (context == null) {
            return;
        }
        this.typefaceList = list;
        if (typefaceList != null && typefaceList.size() > 0) {
            ArrayList<TypefaceBean.ListBean> items = (ArrayList<TypefaceBean.ListBean>) typefaceList.get(0).getList();
            if (items != null && items.size() > 0) {
                pageGroups = new ArrayList<>();
                ArrayList<TypefaceBean.ListBean> dates = new ArrayList<>();
                pageGroups.add(dates);
                for (int i = 0; i < items.size(); i++) {
                    if (dates.size() == itemsPerPage) {
                        dates = new ArrayList<>();
                        pageGroups.add(dates);
                        dates.add(items.get(i));
                    } else {
                        dates.add(items.get(i));
                    }
                }

                TaskPoster.post(new TypefaceRefreshRunnable(this));
                locateSelectedFont();
            }
        }
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    /**
     * Feeds the fields that the pager adapter and applyFont read. isXunfei is true only when the
     * child's sticker is a XunfeiSubtitleSticker, and false for any other sticker or a null child.
     */
    public void bindSubtitle(SubtitleView.BaseChildView childView, String typefacePath, String id, MaterialTypeEnum materialType, SubtitleView subtitleView) {
        this.childView = childView;
        this.contentView = childView.getViewContent();
        this.currentFontPath = typefacePath;
        this.currentFontId = id;
        this.materialType = materialType;
        this.subtitleView = subtitleView;
        if (childView != null) {
            BaseSticker baseSticker = childView.getBaseSticker();
            if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                isXunfei = true;
            } else {
                isXunfei = false;
            }
        } else {
            isXunfei = false;
        }
    }

    /**
     * A null bean is ignored. Page fragments whose page index differs from the new one clear their
     * highlight, so only one font shows as selected across all pages.
     */
    public void selectItem(int itemIndex, TypefaceBean.ListBean bean, int pageIndex) {
        if (bean == null) return;

        this.itemIndex = itemIndex;
        this.pageIndex = pageIndex;
        this.selectedBean = bean;

        if (childFragments != null && childFragments.size() > 0) {
            for (FontTypefaceFragment fragment : childFragments) {
                if (fragment.getPageIndex() != this.pageIndex) {
                    fragment.resetSelection();
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy; a null fragment is logged and not added.
     */
    public List<FontTypefaceFragment> addFragment(FontTypefaceFragment fragment) {
        if (fragment == null) {
            Logger2.i(logTag, " addFragment fragment is null " + fragment, new Object[0]);
            return childFragments;
        }
        childFragments.add(fragment);

        return childFragments;
    }


    /**
     * Reports the click event before any check. Only a SubtitleSticker has its font path and id
     * read, and a read failure leaves them null. A null sticker binds with no current font, while
     * a non-subtitle sticker binds nothing.
     */
    public void onTypefaceClick(FragmentDialogFontTypeface fragment, SubtitleView.BaseChildView childView, BaseSticker baseSticker, SubtitleView subtitleView2) {
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_typeface_click");

        if (childView == null) return;

        if (fragment != null) {
            MaterialTypeEnum type = childView.getType();

            if (baseSticker != null) {
                if (baseSticker instanceof SubtitleSticker) {
                    sticker = (SubtitleSticker) baseSticker;
                    String typeface = null;
                    String id = null;
                    try {
                        typeface = ((SubtitleSticker)baseSticker).getFontTypefacePath();
                        id = ((SubtitleSticker)baseSticker).getFontId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fragment.bindSubtitle(childView, typeface, id, type, subtitleView2);
                }
            } else {
                fragment.bindSubtitle(childView, null, null, type, subtitleView2);
            }
        }
    }

    /**
     * Set only by onTypefaceClick. The adapter receives it, and applyFont uses its index for the
     * size event, or -1 when it is null.
     */
    private SubtitleSticker sticker;
    private SubtitleView.BaseChildView childView;
    private SubtitleView subtitleView;
    View contentView;
    private MaterialTypeEnum materialType;
    String currentFontPath;
    String currentFontId;
    TypefaceHelper fontHelper;
    WordartViewHelper stickerHelper;
    private FromTypeEnum fromType;
    private ArrayList<TypefaceBean.ListBean> items;

    /**
     * Xunfei stickers go through loadAndApplyFont with currentFontId, not the passed id. Other
     * stickers get the font through TypefaceHelper, and a size event is then sent so the view can
     * re-measure with the new typeface.
     */
    public void applyFont(final BaseSubtitleRelativeView frameSlideView1, final String path, final String id) {
        if (stickerHelper == null) {
            stickerHelper = new WordartViewHelper();
        }
        if (isXunfei) {
            loadAndApplyFont(path, currentFontId, false);
        } else {
            if (fontHelper == null) {
                fontHelper = new TypefaceHelper(this);
            }
            try {
                fontHelper.applyFont(frameSlideView1, path, id);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            if (stickerHelper == null) {
                stickerHelper = new WordartViewHelper();
            }
            stickerHelper.sendSizeEvent(frameSlideView1, sticker != null ? sticker.getIndex() : -1);
        }

    }

    /**
     * Does nothing unless both the url and the key are non-empty. Otherwise it hands the inherited
     * selectedIds and a FontStickerCallback carrying url and key to setupSubtitle.
     */
    private void loadAndApplyFont(String url, String key, boolean autoAddFavorit) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            setupSubtitle(subtitleView, selectedIds, new FontStickerCallback(this, url, key, autoAddFavorit));
        }
    }


    private void clearState() {
    }

}
