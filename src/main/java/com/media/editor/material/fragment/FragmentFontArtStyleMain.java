/*
 * Shows subtitle art styles as a paged grid of up to 24 per page for a subtitle child bound
 * through bindChild or onStyleClicked. onCreate locates the style file and image folder with
 * ArtStyleLoader. onViewCreated finds the views and applies the size, background colour and edit
 * style inherited from BaseStyleFragment, then init parses the style list, gives each entry a
 * density-matched image path and splits the list into pages. Page fragments register through
 * addFragment and removeFragment, and selectStyle records the chosen page, index and style. While
 * the screen is open, the subtitle view's control selection is switched off for the bound child
 * and switched back on in onDestroy.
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
import com.media.editor.material.adapter.FontArtStylePagerAdapter;
import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleEditStyleEnum;
import com.media.editor.material.helper.ArtStyleLoader;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.helper.WordartViewHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.IndicatorView;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentFontArtStyleMain extends BaseStyleFragment {
    private final String TAG = "FragmentFontArtStyleMain";
    private RelativeLayout titleLayout;
    private ViewPager viewPager;
    private RelativeLayout containerLayout;
    private HorizontalScrollView scrollView;
    private GridView gridView;
    private IndicatorView indicator;
    private Context context;
    private RelativeLayout rootLayout;
    private ProgressBar progressBar;
    private TextView titleView;
    private WordartViewHelper styleHelper;
    private EditTitleBarHolder titleBar;
    private ArrayList<ArrayList<ArtStyleBean.ListBean>> pages;
    private List<FragmentFontArtStylePage> fragments = new ArrayList<>();
    private int selectedPage = -1;
    private int selectedIndex = -1;
    /**
     * Number of styles per pager page; splitIntoPages fills each page to exactly this size before
     * starting the next.
     */
    private final int pageSize = 24;
    private MaterialTypeEnum materialType;
    private boolean showTitle = true;
    private View contentView;
    private SubtitleView subtitleView;
    private ArrayList<ArtStyleBean.ListBean> artStyleItems;
    private SubtitleSticker subtitleSticker;
    private FontArtStylePagerAdapter pagerAdapter;
    private String assetPath;
    private String imageDir;
    private float density;
    private ArtStyleLoader resourceHelper;
    private ArtStyleBean.ListBean selectedStyle;
    private FromTypeEnum fromType;
    private SubtitleView.BaseChildView childView;
    /**
     * True when the bound child's sticker is a XunfeiSubtitleSticker; passed to the pager adapter.
     */
    private boolean isXunfei = false;

    public static FragmentFontArtStyleMain newInstance() {
        Bundle args = new Bundle();
        FragmentFontArtStyleMain fragment = new FragmentFontArtStyleMain();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the pager adapter from pages, the bound child and sticker, and the inherited items,
     * then attaches the indicator to the pager. Does nothing when detached. Any exception while
     * building is swallowed, leaving the pager unchanged.
     */
    final void setupAdapter() {
        if (getContext() == null) {
            return;
        }
        try {
            pagerAdapter = new FontArtStylePagerAdapter(getChildFragmentManager(), pages, contentView, subtitleView, childView, isXunfei, subtitleSticker, items);
            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops with a log message when the style file yields no entries. Otherwise it resolves each
     * non-null entry's image path before paging, so pages hold ready paths.
     */
    private void init() {
        ArtStyleBean resource = resourceHelper.loadStyleBean(assetPath);
        if (resource == null || resource.list == null || resource.list.size() == 0) {
            Logger2.e("mtest", "样式数据解析出错");
            return;
        }
        for (int i = 0; i < resource.list.size(); ++i) {
            ArtStyleBean.ListBean item = resource.list.get(i);
            if (item != null) {
                item.imagePath = loadImagePath(item);
            }
        }
        splitIntoPages(resource);
        // Turns off the subtitle view's control selection for this child while styles are being
        // picked; onDestroy turns it back on.
        if (subtitleView != null) {
            subtitleView.setControlSelection(childView, false);
        }
    }

    public EditTitleBarHolder getTitleBar() {
        return titleBar;
    }

    public ArtStyleBean.ListBean getSelectedStyle() {
        return selectedStyle;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void removeFragment(FragmentFontArtStylePage fragment) {
        // The contains check means removing a fragment that was never added is a no-op.
        if (fragments.contains(fragment)) {
            fragments.remove(fragment);
        }
    }

    public void setShowTitle(boolean show) {
        showTitle = show;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that splitIntoPages can tell whether the fragment is still attached.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceHelper = new ArtStyleLoader();
        assetPath = resourceHelper.getStyleFilePath();
        imageDir = resourceHelper.getStyleDirPath();
        Logger2.i("mtest", "  FragmentFontArtStyleMain onCreate  this.baseChildView: " + childView, new Object[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subtitleView != null) {
            subtitleView.setControlSelection(childView, true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        {
            if (fromType == null) {
                fromType = FromTypeEnum.VIDEO_EDIT;
            }
            titleLayout = view.findViewById(R.id.rlTitle);
            titleView = view.findViewById(R.id.title);
            viewPager = (ViewPager) view.findViewById(R.id.vp);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            indicator = (IndicatorView) view.findViewById(R.id.indicator);
            containerLayout = (RelativeLayout) view.findViewById(R.id.rlContainer);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rlRootView);
            scrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
            scrollView.setHorizontalScrollBarEnabled(false);
            gridView = (GridView) view.findViewById(R.id.gv);
            styleHelper = new WordartViewHelper();
            titleBar = new EditTitleBarHolder(view);
            titleBar.setTitle(AssetUtils.getString(R.string.typeface));
            // sizePx, text and style come from the superclass; a positive sizePx overrides the
            // container height.
            if (sizePx > 0) {
                ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
                lp.height = sizePx;
                containerLayout.setLayoutParams(lp);
                containerLayout.requestLayout();
            }
            if (!TextUtils.isEmpty(text)) {
                // text must be a colour string that Color.parseColor accepts, such as "#FF000000",
                // or the call throws IllegalArgumentException.
                containerLayout.setBackgroundColor(Color.parseColor(text));
            }
            // Without a host activity, no styles are loaded and the buttons are not wired.
            if (getActivity() == null) {
                return;
            }
            init();
            titleBar.getCancelButton().setOnClickListener(new FontArtStyleClickListener(this));
            titleBar.getConfirmButton().setOnClickListener(new FontArtStyleConfirmClickListener(this));
            if (!showTitle) {
                titleLayout.setVisibility(View.GONE);
            }
            if (style != null) {
                if (style == SubtitleEditStyleEnum.VOICE_EDIT) {
                    // The params object belongs to the view pager and is changed in place, so the
                    // pager gets the 10dp top margin and zero bottom margin. The grid view is then
                    // given that same object.
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                    param.topMargin = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 10.0F);
                    param.bottomMargin = 0;
                    gridView.setLayoutParams(param);
                    RelativeLayout.LayoutParams pi = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                    pi.bottomMargin = 0;
                    indicator.setLayoutParams(pi);
                    // Stays invisible rather than gone, so the indicator still takes up layout
                    // space.
                    indicator.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void setFromType(FromTypeEnum fromType) {
        this.fromType = fromType;
    }

    private String loadImagePath(ArtStyleBean.ListBean item) {
        if (item == null) {
            return "";
        }
        if (TextUtils.isEmpty(item.image)) {
            return "";
        }
        String fileName = FileUtil.getFileNameNoExtension(item.image);
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        if (density <= 0) {
            density = getResources().getDisplayMetrics().density;
        }
        if (TextUtils.isEmpty(imageDir)) {
            return "";
        }
        // pick the image variant matching the screen density
        String path = imageDir + File.separator;
        if (density >= 4) {
            return path + fileName + ".imageset" + File.separator + fileName + "@3x.png";
        } else if (density >= 3) {
            return path + fileName + ".imageset" + File.separator + fileName + "@2x.png";
        }
        return path + fileName + ".imageset" + File.separator + fileName + "@2x.png";
    }

    /**
     * Stores the child, its content view, the material type and the subtitle view, and recomputes
     * isXunfei from the child's sticker. childView is dereferenced before its null check, so a
     * null child throws there.
     */
    public void bindChild(SubtitleView.BaseChildView childView, MaterialTypeEnum type, SubtitleView subtitleView) {
        this.childView = childView;
        contentView = childView.getViewContent();
        materialType = type;
        this.subtitleView = subtitleView;
        if (childView != null) {
            BaseSticker subtitleSticker = childView.getBaseSticker();
            if (subtitleSticker != null && subtitleSticker instanceof XunfeiSubtitleSticker) {
                isXunfei = true;
            } else {
                isXunfei = false;
            }
        } else {
            isXunfei = false;
        }
    }

    /**
     * Returns early when detached or when there is no resource. Example: 50 styles become pages of
     * 24, 24 and 2. Exactly 24 styles make one page, because a new page is only opened when there
     * is an item to put on it. Once pages are built, a FontArtStyleRefreshRunnable is posted.
     */
    private void splitIntoPages(ArtStyleBean resource) {
        if (context == null) {
            return;
        }
        if (resource == null) {
            return;
        }
        ArrayList<ArtStyleBean.ListBean> list = (ArrayList<ArtStyleBean.ListBean>) resource.list;
        if (list != null && list.size() > 0) {
            pages = new ArrayList<>();
            ArrayList<ArtStyleBean.ListBean> itemList = new ArrayList<>();
            pages.add(itemList);

            // group the styles into pages of pageSize items
            for (int i = 0; i < list.size(); ++i) {
                if (itemList.size() == pageSize) {
                    itemList = new ArrayList<>();
                    pages.add(itemList);
                    itemList.add(list.get(i));
                } else {
                    itemList.add(list.get(i));
                }
            }
            TaskPoster.post(new FontArtStyleRefreshRunnable(this));
        }
    }

    /**
     * A null bean is ignored. When a different page is chosen, the registered fragment showing the
     * previous page is refreshed (only the first match). The new index, page and style are
     * recorded afterwards, so the refreshed page still sees the old selection fields.
     */
    public void selectStyle(int index, ArtStyleBean.ListBean bean, int page) {
        if (bean == null) {
            return;
        }
        if (selectedPage >= 0
                && page != selectedPage
                && fragments != null && fragments.size() > 0) {
            for (FragmentFontArtStylePage fragment : fragments) {
                if (fragment.getPageNum() == selectedPage) {
                    Logger2.i("mtest", " fragmentFontTypeface hash: " + fragment.hashCode() + " pageNum: " + fragment.getPageNum(), new Object[0]);
                    fragment.refresh();
                    break;
                }
            }
        }
        selectedIndex = index;
        selectedPage = page;
        selectedStyle = bean;
    }

    /**
     * Returns the live list itself, not a copy; a null fragment is logged and not added.
     */
    public List<FragmentFontArtStylePage> addFragment(FragmentFontArtStylePage fragment) {
        if (fragment == null) {
            Logger2.i(TAG, " addFragment fragment is null " + fragment, new Object[0]);
            return fragments;
        }
        fragments.add(fragment);
        return fragments;
    }

    public void onStyleChanged(BaseSubtitleRelativeView view, String applyName, String color) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_typeface_layout;
    }

    /**
     * Reports the click, then binds the child on the given fragment, which may be a different
     * instance. A non-null active sticker must be a SubtitleSticker, otherwise nothing is bound. A
     * null active sticker binds without changing subtitleSticker.
     */
    public void onStyleClicked(FragmentFontArtStyleMain fontFragment, SubtitleView.BaseChildView childView, BaseSticker activeView, SubtitleView subtitleView) {
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_art_style_click");
        if (childView == null) {
            return;
        }
        if (fontFragment == null) {
            return;
        }
        MaterialTypeEnum materialTypeEnum = childView.getType();
        if (activeView != null) {
            if (activeView instanceof SubtitleSticker) {
                subtitleSticker = (SubtitleSticker) activeView;
            } else {
                return;
            }
        }
        fontFragment.bindChild(childView, materialTypeEnum, subtitleView);
    }

    private void applyStyleText(String applyName, String color, boolean l) {
    }

    /**
     * Caller kind with a numeric id and a display name. The setters change the shared enum
     * constant for every user.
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
}
