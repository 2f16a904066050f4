/*
 * Runs a photo collage editor: the constructor inflates the editor view, picks the layout set that
 * matches the number of chosen media, builds one unit view per cell of the current layout and
 * wires three bottom tabs for layout, border and background. The background can be a plain color
 * read from an asset plist, a preset gradient, or a color sampled with a dropper from a snapshot
 * of the root frame. Canvas size, gap ratio and corner ratio are static, so every instance shares
 * them. The editor only appears once show() attaches it to the activity container; hide() and
 * release() detach it, and handleBack() chooses between closing the dropper, closing the unit menu
 * and saving.
 */
package com.media.editor.JointImage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaMetadataRetriever;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.badlogic.utils.Tools;
import com.media.editor.JointImage.layout.EightPanelLayouts;
import com.media.editor.JointImage.layout.FivePanelLayouts;
import com.media.editor.JointImage.layout.FourPanelLayouts;
import com.media.editor.JointImage.layout.JointImageLayoutConfig;
import com.media.editor.JointImage.layout.NinePanelLayouts;
import com.media.editor.JointImage.layout.SevenPanelLayouts;
import com.media.editor.JointImage.layout.SixPanelLayouts;
import com.media.editor.JointImage.layout.ThreePanelLayouts;
import com.media.editor.JointImage.layout.TwoPanelLayouts;
import com.media.editor.JointImage.color.ChangeColorAdapter;
import com.media.editor.JointImage.color.ColorAdapter;
import com.media.editor.JointImage.color.GradientInfo;
import com.media.editor.JointImage.color.ColorPresets;
import com.media.editor.JointImage.color.JIColorKindLayout;
import com.media.editor.JointImage.color.JIColorPickerShowView;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.AddResListCallback;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.audio.TrackBgColorFragment;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.PrefHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 拼图
 */
public class JointImageHelper implements AddResListCallback {
    /**
     * Default width and height of the output canvas. The constructor allocates canvasBitmap at
     * canvasWidth by canvasHeight, which start at this value.
     */
    public static final int MAX_CANVAS_SIZE = 1920;//画布最大尺寸
    public static final int DEFAULT_DPI = 96;
    public static final float LARGE_GAP_RATIO = 0.05F;
    /**
     * These pixel sizes are computed once, when the class is initialized, from the app context's
     * display density. They are reused for paddings, corner radii and icon bounds throughout.
     */
    public static final int DP_1 = Tools.dp2px(Tools.getAppContext(), 1.0F);
    public static final int DP_2 = Tools.dp2px(Tools.getAppContext(), 2.0F);
    public static final int DP_4 = Tools.dp2px(Tools.getAppContext(), 4.0F);
    public static final int DP_8 = Tools.dp2px(Tools.getAppContext(), 8.0F);
    public static final int DP_24 = Tools.dp2px(Tools.getAppContext(), 24.0F);

    /**
     * Static, so every helper instance and any other code that writes it shares one canvas size.
     * The constructor reads it when it allocates the canvas.
     */
    public static int canvasWidth = MAX_CANVAS_SIZE;//画布宽
    public static int canvasHeight = MAX_CANVAS_SIZE;//画布高
    /**
     * Shared gap ratio. The default 0.025 goes with seek bar progress 50 in initGapControls and in
     * the revert action, and deleteItem sets it to 0.
     */
    public static float gapRatio = 0.025f;
    /**
     * Shared corner ratio, 0 at progress 0; the save action logs it next to gapRatio.
     */
    public static float cornerRatio = 0f;
    ImageView changeColorView;
    ImageView pureColorView;
    ImageView pickColorView;
    RecyclerView pureColorRecycler;
    private ColorAdapter pureColorAdapter;
    Drawable pureColorDrawable;
    Drawable changeColorDrawable;
    Drawable pickColorDrawable;
    /**
     * Gradient last applied as background. The save action logs it through toString().
     */
    GradientInfo changeColorValue;
    RecyclerView changeColorRecycler;
    private ChangeColorAdapter changeColorAdapter;
    FrameLayout pickColorLayout;
    ImageView pickColorSaveView;
    ImageView pickColorCancelView;
    JIColorPickerShowView pickColorShowView;
    /**
     * Snapshot of the root frame taken in computePickBounds. movePickColor reads its pixels
     * instead of reading the live view.
     */
    Bitmap pickColorSourceBitmap;
    /**
     * Last ARGB pixel sampled by the dropper. The save action logs it in hex when the background
     * type is pickColor.
     */
    int pickedColor;
    /**
     * Translation limits of the dropper view, measured from the frame centre. computePickBounds
     * fills them, and movePickColor compares their spans with the frame size to detect a resize.
     */
    int minTranslateX;
    int maxTranslateX;
    int minTranslateY;
    int maxTranslateY;
    int centreX;
    int centreY;
    private TextView hintView;
    JIDrawSeekBar gapSeekBar;
    TextView gapValueView;
    JIDrawSeekBar cornerSeekBar;
    TextView cornerValueView;
    private RecyclerView layoutRecycler;
    private LayoutAdapter layoutAdapter;
    private Drawable itemSignBackground;
    private int layoutItemWidth;
    /**
     * At most one pending listener: scrollAndWaitLayout removes the previous one before it
     * registers a new one.
     */
    ViewTreeObserver.OnGlobalLayoutListener scrollLayoutListener;
    private JIColorKindLayout colorKindLayout;
    public boolean changed = false;
    /**
     * 各单元的图片
     */
    Bitmap[] contentBitmaps = new Bitmap[9];
    /**
     * 布局
     */
    public JointImageLayoutConfig[] layouts = new SevenPanelLayouts().layouts;
    /**
     * 当前布局
     */
    public JointImageLayoutConfig currentLayout = new SevenPanelLayouts().layouts[0];
    /**
     * The order of titles has to match the positions in TabPagerAdapter.instantiateItem: 0 layout,
     * 1 border, 2 background.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * 画布
     */
    public Bitmap canvasBitmap;
    /**
     * Draws onto canvasBitmap; drawAndNotify paints the finished collage through it.
     */
    public Canvas canvas;
    Drawable whiteSwatchDrawable;
    ImageView pureWhiteView;
    Drawable blackSwatchDrawable;
    ImageView pureBlackView;
    Context context;
    ViewGroup parentView;
    ViewGroup rootContainer;
    /**
     * Source of the first population: entry i fills cell i, so the list must hold at least as many
     * entries as the current layout has cells.
     */
    List<MediaBean> mediaList;
    EditFragment callback;
    /**
     * Read from preferences in showLongPressHint and cleared in hideSwapHint, so the long-press
     * hint only shows until it is dismissed once.
     */
    boolean longPressHintShown;
    JointImageRootFL rootFrame;
    JointImageParentFL parentFrame;
    private JointImageEditRatioFL editRatioLayout;
    RelativeLayout bottomLayout;
    View controlTopBg;
    ImageView randomView;
    ImageView revertView;
    ImageView saveView;
    FrameLayout controlLayout;
    LinearLayout controlContentLayout;
    TextView swapView;
    TextView rotateView;
    TextView flipHorizonView;
    TextView flipVerticalView;
    TextView replaceView;
    TextView deleteView;
    RelativeLayout cornerPanel;
    private JointImageDecorRL rootView;
    View[] itemViews;
    int[] itemOrder;
    HashMap<View, Integer> viewIndexMap = new HashMap<>();
    com.badlogic.utils.UiHandler pickerHelper = new com.badlogic.utils.UiHandler();
    /**
     * Only read in handleBack: true makes Back save the collage, false just detaches the editor.
     */
    private boolean canDismissEdit = true;
    /**
     * One listener instance shared by the root view, the control layout, the random button and all
     * six menu buttons, so it has to tell its callers apart by the view it receives.
     */
    private View.OnClickListener commonClickListener = new MenuClickListener(this);
    /**
     * Pool of layout indexes not yet used by randomLayout. An index is removed when it is picked,
     * and the pool is refilled when it is empty.
     */
    private List<Integer> shuffleIndexes = new ArrayList<>();
    /**
     * True while the first-time swap hint is on screen; resetSwapState clears it and stores false
     * in preferences.
     */
    private boolean swapHintShown;
    private ImageView selectedLayoutItemView = null;
    FrameLayout colorPanel;
    /**
     * The tag is the adapter position that LayoutAdapter.onBindViewHolder stores on each icon.
     */
    private View.OnClickListener layoutItemClickListener = view -> {
        int index = (int) view.getTag();
        com.badlogic.utils.Logger2.i("210309j-JointImageHelper-layoutItemClick-index->" + index);
        selectLayout(index);
    };

    RelativeLayout layoutPanel;
    SmartTabLayout tabLayout;
    NoScrollViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    /**
     * Set to true before an animated scroll so other code can tell a programmatic scroll is under
     * way.
     */
    boolean scrolling = false;
    private List<String> colorList = new ArrayList<>();
    private View.OnClickListener colorKindClickListener = new JointImageColorClickListener(this);
    /**
     * The tag of the tapped color view is read as its list position; selectPureColor treats a
     * negative value as a request to clear the selection.
     */
    private View.OnClickListener pureColorClickListener = view -> selectPureColor((int) view.getTag());
    /**
     * The tag holds the view holder. A negative index clears the gradient selection; any other
     * index applies the holder's gradient at that position.
     */
    private View.OnClickListener changeColorClickListener = view -> {
        ChangeColorAdapter.ChangeColorHolder holder = (ChangeColorAdapter.ChangeColorHolder) view.getTag();
        int position = holder.index;
        if (position < 0) {
            clearChangeColorSelection();
        } else {
            selectChangeColorAt(position, holder.item);
        }
    };
    /**
     * dropper对应的一些坐标系
     */
    int[] locationOnScreen = new int[2];
    private View.OnTouchListener pickColorTouchListener = new DragTouchListener(this);
    /**
     * Color string from colorList, such as "#ff112233". Color.parseColor turns it into the
     * background color, and the save action logs it.
     */
    public String pureColorValue;

    /**
     * Requires an Activity context, because the container is found with findViewById on it and the
     * cast fails for any other Context. Child views are looked up before parentFrame.bindHelpers,
     * the three bottom panels are inflated before their init methods run, and the pager adapter is
     * created only after those panels exist.
     */
    public JointImageHelper(Context context, EditFragment callback, ViewGroup parentView, List<MediaBean> mediaDataList, int selectedIndex) {
        // These titles drive the tab count: TabPagerAdapter.getCount returns their number.
        tabTitles.clear();
        tabTitles.add(AssetUtils.getString(R.string.layout));
        tabTitles.add(AssetUtils.getString(R.string.border));
        tabTitles.add(AssetUtils.getString(R.string.background));

        // ARGB_8888 takes 4 bytes per pixel, so the default 1920 x 1920 canvas takes 1920 * 1920 *
        // 4 = 14,745,600 bytes.
        canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(canvasBitmap);
        this.context = context;
        this.parentView = parentView;
        this.rootContainer = (ViewGroup) ((Activity) context).findViewById(R.id.fragment_notify);
        this.mediaList = mediaDataList;
        this.callback = callback;
        if (rootView == null) {
            // The layout set follows the media count, for example 4 items give FourPanelLayouts.
            // createLayouts returns the two-panel set for any count outside 2 to 9.
            layouts = JointImageHelper.createLayouts(mediaList.size());
            // A selectedIndex outside the set, such as -1 or the set's length, falls back to the
            // first layout.
            if (selectedIndex >= 0 && selectedIndex < layouts.length) {
                currentLayout = layouts[selectedIndex];
            } else {
                currentLayout = layouts[0];
            }
            rootView = (JointImageDecorRL) View.inflate(context, R.layout.joint_image_layout, null);
            rootView.setData(this);
            // The extra "test" button is added only when this check returns true; tapping it logs
            // the frame bounds through logLayoutBounds.
            if (ImageUtils.isYuvLibAvailableCheck()) {
                // 用来测试一些东西
                TextView testView = new TextView(this.context);
                testView.setText("test");
                testView.setId(View.generateViewId());
                testView.setBackgroundColor(0x6600FF00);
                testView.setPadding(DP_8, DP_8, DP_8, DP_8);
                RelativeLayout.LayoutParams testParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                testParams.topMargin = Tools.dp2px(this.context, 35.0F);
                testParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                rootView.addView(testView, testParams);
                testView.setOnClickListener(new LayoutBoundsLogClickListener(this));
            }
            com.badlogic.utils.Logger2.i("210324j-JointImageHelper-constructor-joint_image_layout.isHardwareAccelerated()->" + rootView.isHardwareAccelerated());
            editRatioLayout = (JointImageEditRatioFL) rootView.findViewById(R.id.JointImageEditContentFL);
            rootFrame = (JointImageRootFL) rootView.findViewById(R.id.JointImageRootF);
            rootView.setOnClickListener(commonClickListener);
            parentFrame = (JointImageParentFL) rootView.findViewById(R.id.JointImageParentFL);
            // editRatioLayout and rootFrame have to be looked up first, because they are passed in
            // here.
            parentFrame.bindHelpers(this, editRatioLayout, rootFrame);
            bottomLayout = (RelativeLayout) rootView.findViewById(R.id.JI_bottomLayout);
            controlTopBg = rootView.findViewById(R.id.control_top_bg);
            randomView = (ImageView) rootView.findViewById(R.id.random_iv);
            revertView = (ImageView) rootView.findViewById(R.id.revert_iv);
            saveView = (ImageView) rootView.findViewById(R.id.save_iv);
            controlLayout = (FrameLayout) rootView.findViewById(R.id.control_layout);
            controlContentLayout = (LinearLayout) rootView.findViewById(R.id.control_content_layout);
            controlContentLayout.setBackground(Tools.createRoundDrawable(0xff303030, DP_4));
            controlLayout.setOnClickListener(commonClickListener);
            swapView = (TextView) rootView.findViewById(R.id.swap_iv);
            // Index 1 of getCompoundDrawables is the top drawable, so each menu TextView has to
            // declare a top drawable in its layout. The drawable is sized to 24dp square with 8dp
            // to the label.
            swapView.getCompoundDrawables()[1].setBounds(0, 0, DP_24, DP_24);
            swapView.setCompoundDrawablePadding(DP_8);
            swapView.setOnClickListener(commonClickListener);
            rotateView = (TextView) rootView.findViewById(R.id.rotate_iv);
            rotateView.getCompoundDrawables()[1].setBounds(0, 0, DP_24, DP_24);
            rotateView.setCompoundDrawablePadding(DP_8);
            rotateView.setOnClickListener(commonClickListener);
            flipHorizonView = (TextView) rootView.findViewById(R.id.flip_horizon_iv);
            flipHorizonView.getCompoundDrawables()[1].setBounds(0, 0, DP_24, DP_24);
            flipHorizonView.setCompoundDrawablePadding(DP_8);
            flipHorizonView.setOnClickListener(commonClickListener);
            flipVerticalView = (TextView) rootView.findViewById(R.id.flip_vertical_iv);
            flipVerticalView.getCompoundDrawables()[1].setBounds(0, 0, DP_24, DP_24);
            flipVerticalView.setCompoundDrawablePadding(DP_8);
            flipVerticalView.setOnClickListener(commonClickListener);
            replaceView = (TextView) rootView.findViewById(R.id.replace_iv);
            replaceView.getCompoundDrawables()[1].setBounds(0, 0, DP_24, DP_24);
            replaceView.setCompoundDrawablePadding(DP_8);
            replaceView.setOnClickListener(commonClickListener);
            deleteView = (TextView) rootView.findViewById(R.id.delete_iv);
            deleteView.getCompoundDrawables()[1].setBounds(0, 0, DP_24, DP_24);
            deleteView.setCompoundDrawablePadding(DP_8);
            deleteView.setOnClickListener(commonClickListener);
            // With two or fewer media, delete is hidden: createLayouts has no set below two
            // panels.
            if (mediaDataList.size() <= 2) {
                deleteView.setVisibility(View.GONE);
            }
            // These three panels are not part of rootView. TabPagerAdapter adds them to the pager
            // as pages 0 (layout), 1 (border) and 2 (background).
            cornerPanel = (RelativeLayout) View.inflate(context, R.layout.ji_bottom_set_corner, null);
            colorPanel = (FrameLayout) View.inflate(context, R.layout.ji_bottom_set_color, null);
            layoutPanel = (RelativeLayout) View.inflate(context, R.layout.ji_bottom_set_layout, null);

            // The panels have to be initialized before the adapter is set, because instantiateItem
            // hands these same views to the pager.
            initGapControls();
            initColorPanel();
            initLayoutList();

            tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tabLayout);
            tabLayout.setBackground(Tools.createRoundDrawable(0x14ffffff, DP_4));
            viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewPager);
            // Swiping is off, so pages change only when a tab is tapped.
            viewPager.setNoScroll(true);
            pagerAdapter = new TabPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            tabLayout.setViewPager(viewPager);
            // A limit of 3 with three pages keeps every panel attached while tabs are switched.
            viewPager.setOffscreenPageLimit(3);
            viewPager.addOnPageChangeListener(new PageChangeListener(this));
            viewPager.setCurrentItem(0);
            revertView.setVisibility(View.GONE);
            randomView.setVisibility(View.VISIBLE);
            editRatioLayout.setData(this);
        }
        // Revert works per tab: on the border tab it restores gap ratio 0.025 at progress 50 and a
        // corner of 0, on the background tab it reapplies preset gradient 6, and on the layout tab
        // it does nothing.
        revertView.setOnClickListener(v -> {
            if (viewPager.getCurrentItem() == 1) {
                gapRatio = 0.025f;
                gapSeekBar.setProgress(50);
                gapValueView.setText("50");
                cornerSeekBar.setProgress(0);
                cornerValueView.setText("0");
                parentFrame.applyDefaultGap();
                parentFrame.requestInnerLayout();
            } else if (viewPager.getCurrentItem() == 2) {
                selectChangeColor(ColorPresets.colors[6]);
            }
        });
        randomView.setOnClickListener(commonClickListener);
        // Any failure while building or logging the analytics event is caught, so savePicData runs
        // in every case.
        saveView.setOnClickListener(view -> {
            try {
                HashMap<String, String> map = new HashMap();
                map.put("action", "" + currentLayout.layoutType);
                if (rootFrame.bgColorType == JointImageRootFL.BgColorType.pureColor) {
                    map.put("attr", pureColorValue);
                } else if (rootFrame.bgColorType == JointImageRootFL.BgColorType.pickColor) {
                    map.put("attr", "dropper-#" + Integer.toHexString(pickedColor));
                } else if (rootFrame.bgColorType == JointImageRootFL.BgColorType.changeColor) {
                    // Gradient attribute: "G-", then the selected list position, then the
                    // gradient's text form.
                    map.put("attr", "G-" + changeColorAdapter.getSelectedPosition() + "-" + changeColorValue.toString());
                }
                map.put("ext", "" + gapRatio);
                map.put("ext2", "" + cornerRatio);
                EventLogger.logEvent("ve_collage_layout_apply", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            editRatioLayout.savePicData();
        });
        // Passing null makes populateUnits load every cell from mediaList; the frame is then laid
        // out, the hint offered, and preset gradient 6 applied as the first background.
        populateUnits((Bitmap[]) null);
        rootFrame.layoutParent();
        showLongPressHint();
        selectChangeColor((GradientInfo) null);
    }

    /**
     * Only changes the adapter's selected index; this method does not call notifyDataSetChanged.
     */
    private void clearChangeColorSelection() {
        changeColorAdapter.setSelectedPosition(-1);
    }

    private void clearPureColorSelection() {
        pureColorAdapter.setSelectedPosition(-1);
    }

    /**
     * The overlay views are looked up and their listeners attached only on the first call. Each
     * call then resets the dropper to the frame centre, recomputes the bounds, takes a new
     * snapshot and samples at the centre. The control layout's top background is shown while its
     * menu content is hidden.
     */
    final void showPickColor() {
        EventLogger.logEvent("ve_collage_dropper_show");
        if (pickColorLayout == null) {
            pickColorLayout = (FrameLayout) rootView.findViewById(R.id.pick_color_layout);
            pickColorSaveView = (ImageView) rootView.findViewById(R.id.pick_color_save_iv);
            pickColorCancelView = (ImageView) rootView.findViewById(R.id.pick_color_cancel_iv);
            // The empty click listener makes the overlay clickable, so it takes the taps that land
            // on it.
            pickColorLayout.setOnClickListener(view -> {
            });
            pickColorLayout.setOnTouchListener(pickColorTouchListener);
            pickColorCancelView.setOnClickListener(new JointImageHideClickListener(this));
            pickColorSaveView.setOnClickListener(new DropperApplyClickListener(this));
        }
        pickColorLayout.setVisibility(View.VISIBLE);
        pickColorShowView = editRatioLayout.getJIColorPickerShowView();
        pickColorShowView.setVisibility(View.VISIBLE);
        pickColorShowView.setTranslationX(0.0F);
        pickColorShowView.setTranslationY(0.0F);
        // This has to run before movePickColor, which clamps against these bounds and reads pixels
        // from the snapshot taken here.
        computePickBounds();
        movePickColor(0.0F, 0.0F);
        controlLayout.setVisibility(View.VISIBLE);
        controlTopBg.setVisibility(View.VISIBLE);
        controlContentLayout.setVisibility(View.GONE);
    }

    /**
     * 打印布局位置，用于调试
     */
    final void logLayoutBounds() {
        // Debug output only; it is reached through the test button.
        com.badlogic.utils.Logger2.i("-JointImageHelper-test-mJointImageParentFL.getPaddingLeft()->" + rootFrame.getPaddingLeft() + "-mJointImageParentFL.getLeft()->" + parentFrame.getLeft() + "-mJointImageParentFL.getTop()->" + parentFrame.getTop() + "-mJointImageParentFL.getRight()->" + parentFrame.getRight() + "-mJointImageParentFL.getBottom()->" + parentFrame.getBottom());
    }

    @Override
    public void OnAddResList(List<MediaBean> reslist, ArrayList<SelectedItemAdapter.Item> checkedItemsList, List<MediaBean> canceledMedias) {
        try {
            com.badlogic.utils.Logger2.i("210312p-JointImageHelper-OnAddResList-reslist.size()->" + reslist.size());
            Bitmap addBmp = loadBitmap(reslist.get(0).thumbImage, reslist.get(0).path);
            parentFrame.setSelectedBitmap(addBmp);
            com.badlogic.utils.Logger2.i("210312p-JointImageHelper-OnAddResList-last->");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writing false means showLongPressHint will not show this hint on later runs. It runs only if
     * the hint was shown in this session.
     */
    private void hideSwapHint() {
        if (longPressHintShown) {
            PrefHelper.putValue(context, "KEY_LONG_PRESS_SWAP_HINT_210319", false);
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * Only works on the layout tab. It draws from shuffleIndexes without repeats. With 5 layouts
     * the pool is [0..4]; if the time in milliseconds mod 5 is 3, layout 3 is removed and applied,
     * leaving [0,1,2,4]. The next pick uses mod 4, and after five picks the pool is empty and gets
     * rebuilt.
     */
    final void randomLayout() {
        if (viewPager.getCurrentItem() != 0) {
            return;
        }
        if (shuffleIndexes.size() <= 0) {
            int baseIndex = 0;
            for (JointImageLayoutConfig config : layouts) {
                shuffleIndexes.add(baseIndex);
                baseIndex++;
            }
        }
        // 按当前时间从剩余布局中取一个，取过的不再重复，直到全部取完
        int index = (int) (System.currentTimeMillis() % shuffleIndexes.size());
        if (index < 0) {
            index = 0;
        } else if (index >= shuffleIndexes.size()) {
            index = shuffleIndexes.size() - 1;
        }
        int selectedIndex = shuffleIndexes.remove(index);
        selectLayout(selectedIndex);
    }

    /**
     * Enters swap mode: the current selection is cleared, the menu dims to 40% opacity, and the
     * swap hint shows only while its preference is still true. resetSwapState ends the mode.
     */
    final void onSwapClick() {
        EventLogger.logEvent("ve_collage_menu_swap");
        parentFrame.clearSelection();
        controlContentLayout.setAlpha(0.4f);
        hintView.setVisibility(View.VISIBLE);
        swapHintShown = (boolean) PrefHelper.getValue(context, "KEY_DEAL_START_SWAP_HINT_210315", true);
        if (swapHintShown) {
            ensureHintView();
            hintView.setText(R.string.swap_hint);
            hintView.setVisibility(View.VISIBLE);
        } else {
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Horizontal list of gradient presets; its taps go to changeColorClickListener.
     */
    private void initChangeColorList() {
        changeColorRecycler = (RecyclerView) colorPanel.findViewById(R.id.rvChangeColor);
        LinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        changeColorRecycler.setLayoutManager(manager);
        changeColorAdapter = new ChangeColorAdapter(context);
        changeColorRecycler.setAdapter(changeColorAdapter);
        changeColorAdapter.setOnItemClickListerInf(changeColorClickListener);
    }

    /**
     * The limits are half the frame size on either side of the centre. For a 1001 px wide frame,
     * centreX = 500, minTranslateX = -500 and maxTranslateX = 501, a span of 1001 that equals the
     * width. movePickColor relies on that equality to know the bounds are current.
     */
    private void computePickBounds() {
        centreX = rootFrame.getWidth() / 2;
        minTranslateX = centreX;
        maxTranslateX = rootFrame.getWidth() - minTranslateX;
        minTranslateX = -minTranslateX;
        centreY = rootFrame.getHeight() / 2;
        minTranslateY = centreY;
        maxTranslateY = rootFrame.getHeight() - minTranslateY;
        minTranslateY = -minTranslateY;
        // Refreshes the snapshot the dropper samples from. The shared locationOnScreen array is
        // passed along with the call.
        pickColorSourceBitmap = rootFrame.captureLocatedBitmap(locationOnScreen);
    }

    /**
     * Called from initColorPanel only after colorList has been filled from the asset plist.
     */
    private void initPureColorList() {
        LinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pureColorRecycler.setLayoutManager(manager);
        pureColorAdapter = new ColorAdapter(context, colorList);
        pureColorRecycler.setAdapter(pureColorAdapter);
        pureColorAdapter.setOnItemClickListerInf(pureColorClickListener);
    }

    /**
     * The hint view is looked up and given its rounded background only once, on first use.
     */
    private void ensureHintView() {
        if (hintView == null) {
            hintView = (TextView) rootView.findViewById(R.id.control_content_hint);
            hintView.setBackground(Tools.createRoundDrawable(0xffffffff, DP_24));
        }
    }

    /**
     * The preference defaults to true, so the long-press hint appears until hideSwapHint stores
     * false.
     */
    private void showLongPressHint() {
        longPressHintShown = (boolean) PrefHelper.getValue(context, "KEY_LONG_PRESS_SWAP_HINT_210319", true);
        if (longPressHintShown) {
            ensureHintView();
            hintView.setText(R.string.long_press_swap_hint);
            hintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回 true 时，外层不应再处理返回键
     */
    public boolean handleBack() {
        if (rootContainer.indexOfChild(rootView) != -1) {
            if (pickColorLayout != null && pickColorLayout.getVisibility() != View.GONE) {
                pickColorCancelView.performClick();
                return true;
            }
            if (controlLayout.getVisibility() != View.GONE) {
                close();
                return true;
            }
            if (canDismissEdit) {
                editRatioLayout.savePicData();
            } else {
                rootContainer.removeView(rootView);
            }
            return true;
        }
        return false;
    }

    public void dismissHint() {
        hideSwapHint();
    }

    /**
     * A deletion is abandoned if reading the selected unit's id throws. On success the remaining
     * bitmaps get the first layout of the set for their new count, the units are rebuilt, the gap
     * and corner are reset to 0, and a new layout adapter is created because the layouts array was
     * replaced.
     */
    public void deleteItem() {
        if (contentBitmaps.length <= 2) {
            return;
        }
        EventLogger.logEvent("ve_collage_menu_delete");
        try {
            com.badlogic.utils.Logger2.i("210310p-JointImageHelper-dealDelete-hId->" + parentFrame.getSelectView().outLineRect.id);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The length of the array returned here picks the new layout set, and populateUnits
        // rebuilds the units from this field.
        contentBitmaps = parentFrame.takeBitmaps();
        layouts = JointImageHelper.createLayouts(contentBitmaps.length);
        currentLayout = layouts[0];
        populateUnits(contentBitmaps);
        parentFrame.updateChildLayout();
        gapRatio = 0;
        cornerRatio = 0;
        gapSeekBar.setProgress(0);
        cornerSeekBar.setProgress(0);
        layoutAdapter = new LayoutAdapter(context);
        layoutRecycler.setAdapter(layoutAdapter);
        layoutAdapter.notifyDataSetChanged();
        close();
    }

    /**
     * Undoes show(): the parent view is visible again and rootView is removed from the container
     * if it is attached there.
     */
    public void hide() {
        if (parentView != null) {
            parentView.setVisibility(View.VISIBLE);
        }
        // Only a MainActivity shows its home content again; other contexts just log the cast failure.
        try {
            ((MainActivity) context).setHomeContentVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rootContainer.indexOfChild(rootView) != -1) {
            rootContainer.removeView(rootView);
        }
    }

    public JointImageRootFL getRootFrame() {
        return rootFrame;
    }

    public Bitmap getCanvasBitmap() {
        return canvasBitmap;
    }

    /**
     * Builds the swatch backgrounds, binds the five color-kind buttons to one listener, loads the
     * plain colors and creates both lists. The simulated taps run the kind listener for white and
     * then for gradients, so the gradient kind is the last one applied.
     */
    public void initColorPanel() {
        Drawable white = Tools.createRoundDrawable(Color.WHITE, DP_4);
        Drawable line = Tools.createRoundDrawable(0, DP_4, DP_1, 0xff000000);
        Drawable lineWithPadding = new InsetDrawable(line, DP_2, DP_2, DP_2, DP_2);
        Drawable ring = Tools.createRoundDrawable(0xffffff, DP_4, DP_2, Color.WHITE);
        // Layer order sets what draws on top: fill first, then the ring, then the outline inset by
        // 2dp.
        whiteSwatchDrawable = new LayerDrawable(new Drawable[]{white, lineWithPadding});
        blackSwatchDrawable = Tools.createRoundDrawable(Color.BLACK, DP_4, DP_2, Color.WHITE);
        Drawable pureColorV = Tools.getDrawable(context, R.drawable.ji_color_pure_color);
        pureColorDrawable = new LayerDrawable(new Drawable[]{pureColorV, ring, lineWithPadding});
        Drawable changeColorV = Tools.getDrawable(context, R.drawable.ji_color_change_color);
        changeColorDrawable = new LayerDrawable(new Drawable[]{changeColorV, ring, lineWithPadding});
        Drawable pickColorV = Tools.getDrawable(context, R.drawable.shape_round_ji_pick_color_bg);
        pickColorDrawable = new LayerDrawable(new Drawable[]{pickColorV, ring, lineWithPadding});

        pureColorRecycler = (RecyclerView) colorPanel.findViewById(R.id.rvPureColor);
        colorKindLayout = (JIColorKindLayout) colorPanel.findViewById(R.id.JIColorKindLayout_id);
        pureWhiteView = (ImageView) colorPanel.findViewById(R.id.pure_white);
        pureWhiteView.setBackground(Tools.createRoundDrawable(Color.WHITE, DP_4));
        pureWhiteView.setOnClickListener(colorKindClickListener);
        pureBlackView = (ImageView) colorPanel.findViewById(R.id.pure_black);
        Drawable blackBGWith4dpCorner = Tools.createRoundDrawable(0xff000000, DP_4);
        pureBlackView.setBackground(blackBGWith4dpCorner);
        pureBlackView.setOnClickListener(colorKindClickListener);
        pickColorView = (ImageView) colorPanel.findViewById(R.id.pick_color);
        pickColorView.setOnClickListener(colorKindClickListener);
        changeColorView = (ImageView) colorPanel.findViewById(R.id.change_color);
        changeColorView.setOnClickListener(colorKindClickListener);
        pureColorView = (ImageView) colorPanel.findViewById(R.id.pure_color);
        pureColorView.setOnClickListener(colorKindClickListener);
        colorList.clear();
        // White and black are filtered out by the loader because they have their own swatches,
        // pureWhiteView and pureBlackView.
        JointImageHelper.loadColorsFromXml(context.getResources(), colorList);
        initPureColorList();
        initChangeColorList();
        pureWhiteView.performClick();
        changeColorView.performClick();
    }

    /**
     * Both seek bars run from 0 to 100. Gap starts at 50, paired with ratio 0.025, and corner
     * starts at 0, paired with ratio 0.
     */
    public void initGapControls() {
        gapValueView = (TextView) cornerPanel.findViewById(R.id.gap_num_value);
        gapSeekBar = (JIDrawSeekBar) cornerPanel.findViewById(R.id.gap_sb);
        gapSeekBar.setMax(100);
        gapRatio = 0.025f;
        gapSeekBar.setProgress(50);
        gapValueView.setText("50");
        gapSeekBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(this));

        cornerValueView = (TextView) cornerPanel.findViewById(R.id.corner_num_value);
        cornerSeekBar = (JIDrawSeekBar) cornerPanel.findViewById(R.id.corner_sb);
        cornerSeekBar.setMax(100);
        cornerSeekBar.setProgress(0);
        cornerRatio = 0.0f;
        cornerSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
    }

    /**
     * Horizontal list of layout icons; LayoutAdapter sets layoutItemWidth, which scrollToCenter
     * uses.
     */
    public void initLayoutList() {
        itemSignBackground = Tools.createRoundDrawable(0x14ffffff, DP_4);
        layoutRecycler = (RecyclerView) layoutPanel.findViewById(R.id.rvLayout);
        LinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutRecycler.setLayoutManager(manager);
        layoutAdapter = new LayoutAdapter(context);
        layoutRecycler.setAdapter(layoutAdapter);
    }

    /**
     * After this rootView is null, so the helper cannot be shown again.
     */
    public void release() {
        if (rootContainer.indexOfChild(rootView) != -1) {
            rootContainer.removeView(rootView);
        }
        rootView = null;
    }

    /**
     * Logs how many cells the collage has, hides the parent content and attaches rootView. The
     * indexOfChild check stops rootView from being added twice, which addView would reject for a
     * view that already has a parent.
     */
    public void show() {
        try {
            HashMap<String, String> map = new HashMap();
            map.put("action", "" + contentBitmaps.length);
            EventLogger.logEvent("ve_collage_layout_show", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parentView != null) {
            parentView.setVisibility(View.GONE);
        }
        try {
            ((MainActivity) context).setHomeContentVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rootContainer.indexOfChild(rootView) == -1) {
            rootContainer.addView(rootView);
        }
    }

    /**
     * The shared selection state is cleared before the picker opens in collage mode. Its result
     * comes back to this object through OnAddResList.
     */
    public void openMediaPicker() {
        SelectListHelper.clearSelected();
        SelectListHelper.selectCount = 0;
        SelectFragment selectFragment = SelectFragment.newInstance(true, 3, 1, 1, true);
        selectFragment.setSlideshowMode(true);
        selectFragment.setCollageMode(true);
        selectFragment.setAddResListener(this);
        FragmentRouter.showFragment(selectFragment, 0, 0, 0, 0);
    }

    /**
     * A negative position clears the list selection. Otherwise every kind swatch is reset, the
     * chosen string is applied as the root frame's background, and the list scrolls to it.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private void selectPureColor(int position) {
        if (position < 0) {
            clearPureColorSelection();
            return;
        }
        resetColorSelection(false);
        pureColorView.setBackground(changeColorDrawable);
        pureColorAdapter.setSelectedPosition(position);
        pureColorAdapter.notifyDataSetChanged();
        pureColorValue = colorList.get(position);
        rootFrame.setBackgroundColor(Color.parseColor(pureColorValue));
        pureColorAdapter.scrollToItemCentered(pureColorRecycler, position, false);
    }

    /**
     * Every menu button except swap goes back to full opacity, along with the menu container, and
     * the drag handles are shown again. The first-time swap hint is retired in preferences only
     * once.
     */
    public void resetSwapState() {
        int size = controlContentLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = controlContentLayout.getChildAt(i);
            if (swapView != child) {
                child.setAlpha(1.0F);
            }
        }
        controlContentLayout.setAlpha(1.0F);
        parentFrame.showDragHandles();
        if (swapHintShown) {
            swapHintShown = false;
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
            PrefHelper.putValue(context, "KEY_DEAL_START_SWAP_HINT_210315", false);
        }
    }

    /**
     * With null, a new array the size of the current layout's cell count is filled from mediaList.
     * With a non-null argument the units are built from the contentBitmaps field, so callers
     * assign that field first, as deleteItem does.
     */
    private void populateUnits(Bitmap[] bitmaps) {
        if (bitmaps == null) {
            contentBitmaps = new Bitmap[currentLayout.cells.length];
        }
        // All old units are removed so the frame holds exactly one unit per cell.
        parentFrame.removeAllViews();
        for (int index = 0; index < currentLayout.cells.length; index++) {
            if (bitmaps == null) {
                // The thumbnail is tried first; loadBitmap decodes from the path only when the
                // thumbnail is null.
                contentBitmaps[index] = mediaList.get(index).thumbImage;
                com.badlogic.utils.Logger2.i("210310l-JointImageHelper-setJointImageData-contentBmp[" + index + "]->" + contentBitmaps[index]);
                contentBitmaps[index] = loadBitmap(contentBitmaps[index], mediaList.get(index).path);
            }
            // Each unit receives its index and the cell at that same index.
            JointImageUnitOutFL unitOutFL = new JointImageUnitOutFL(context, this, parentFrame, contentBitmaps[index], index, currentLayout.cells[index]);
            parentFrame.addView(unitOutFL);
        }
        // With two or fewer cells there is nothing left to delete, so the button is hidden.
        if (currentLayout.cells.length <= 2) {
            if (deleteView != null) {
                deleteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Indexes outside the current set are ignored. createLayouts builds new config objects, so the
     * chosen layout starts from its defaults rather than from a config used before. The frame, the
     * highlighted icon and the list scroll position are then updated.
     */
    private void selectLayout(int index) {
        if (index < 0 || index >= layouts.length) {
            return;
        }
        layouts = createLayouts(contentBitmaps.length);
        currentLayout = layouts[index];
        parentFrame.setOriginalLayout(currentLayout);
        layoutAdapter.selectedIndex = index;
        layoutAdapter.notifyDataSetChanged();
        scrollAndWaitLayout(layoutRecycler, index, false);
    }

    /**
     * Maps the cell count to its layout set: 2 to 9 each have their own class, and every other
     * count, 0 and 1 included, gets the two-panel set.
     */
    public static JointImageLayoutConfig[] createLayouts(int size) {
        if (size == 2) {
            return new TwoPanelLayouts().layouts;
        }
        if (size == 3) {
            return new ThreePanelLayouts().layouts;
        }
        if (size == 4) {
            return new FourPanelLayouts().layouts;
        }
        if (size == 5) {
            return new FivePanelLayouts().layouts;
        }
        if (size == 6) {
            return new SixPanelLayouts().layouts;
        }
        if (size == 7) {
            return new SevenPanelLayouts().layouts;
        }
        if (size == 8) {
            return new EightPanelLayouts().layouts;
        }
        if (size == 9) {
            return new NinePanelLayouts().layouts;
        }
        return new TwoPanelLayouts().layouts;
    }

    /**
     * Scrolls so the item at index ends up near the horizontal centre. For a 1080 px list with 216
     * px items and the target visible with its left edge at 300, the offset is 540 - (300 + 108) =
     * 132, and scrollBy(-132) moves the item right to the centre. When the target is at or before
     * the first visible item, the list moves back by (width - itemWidth) / 2; when it is after the
     * last, it moves forward by the same amount.
     */
    final void scrollToCenter(RecyclerView recyclerView, int index, boolean immediate) {
        int start = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int end = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (index <= start) {
            int offsetX = (recyclerView.getWidth() - layoutItemWidth) / 2;
            if (immediate) {
                recyclerView.scrollBy(-offsetX, 0);
            } else {
                recyclerView.smoothScrollBy(-offsetX, 0);
            }
        } else if (index <= end) {
            // Assumes the child views are in adapter order starting at the first visible position.
            View view = recyclerView.getChildAt(index - start);
            int offsetX = recyclerView.getWidth() / 2 - (view.getLeft() + layoutItemWidth / 2);
            if (immediate) {
                recyclerView.scrollBy(-offsetX, 0);
            } else {
                recyclerView.smoothScrollBy(-offsetX, 0);
            }
        } else {
            int offsetX = (recyclerView.getWidth() - layoutItemWidth) / 2;
            if (immediate) {
                recyclerView.scrollBy(offsetX, 0);
            } else {
                scrolling = true;
                recyclerView.smoothScrollBy(offsetX, 0, new ClampInterpolator(this));
            }
        }
    }

    /**
     * Returns bmp as it is when it is not null. Otherwise it picks a decoder by extension,
     * ignoring case: the first frame of a GIF drawn into a new bitmap of the movie's size, a frame
     * chosen by the retriever for MP4, and Tools.decodeBitmap for anything else.
     */
    private Bitmap loadBitmap(Bitmap bmp, String path) {
        if (bmp == null) {
            if (path.toLowerCase().endsWith(".gif")) {
                try (FileInputStream gifStream = new FileInputStream(path)) {
                    Movie movie = Movie.decodeStream(gifStream);
                    bmp = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    movie.draw(canvas, 0f, 0f);
                    canvas.save();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (path.toLowerCase().endsWith(".mp4")) {
                // Both branches take the frame from getFrameAtTime() with no time argument, so the
                // retriever chooses which frame to return.
                if (new File(path).getParent().endsWith("gifToMp4")) {
                    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                    try {
                        metadataRetriever.setDataSource(path);
                        bmp = metadataRetriever.getFrameAtTime();
                    } finally {
                        releaseRetriever(metadataRetriever);
                    }
                } else {
                    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                    try {
                        metadataRetriever.setDataSource(path);
                        bmp = metadataRetriever.getFrameAtTime();
                    } finally {
                        releaseRetriever(metadataRetriever);
                    }
                }
            } else {
                bmp = Tools.decodeBitmap(path);
            }
        }
        return bmp;
    }

    /**
     * Exceptions from release are swallowed, so a failure while cleaning up in a finally block
     * cannot hide the frame already fetched or an earlier exception.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null cell hides the unit menu and a non-null cell shows it. Visibility changes only when
     * it differs, and the cell, null included, is always passed on to the frame.
     */
    public void setSelectedUnit(Cell cid) {
        if (cid == null) {
            if (controlLayout.getVisibility() != View.GONE) {
                controlLayout.setVisibility(View.GONE);
                controlTopBg.setVisibility(View.GONE);
            }
        } else {
            if (controlLayout.getVisibility() != View.VISIBLE) {
                controlLayout.setVisibility(View.VISIBLE);
                controlTopBg.setVisibility(View.VISIBLE);
            }
        }
        parentFrame.setSelectView(cid);
    }

    /**
     * The bitmap is drawn at the canvas origin without scaling, so any part beyond the canvas size
     * is cut off. The same bitmap is then handed to the edit fragment as its cover.
     */
    public void drawAndNotify(Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        if (callback != null) {
            callback.setCoverBitmap(bitmap);
        }
    }

    /**
     * Leaves swap mode first, then clears the selection, which also hides the menu.
     */
    public void close() {
        resetSwapState();
        setSelectedUnit((Cell) null);
    }

    /**
     * Jumps straight to the index and then waits for the next global layout, where LayoutListener
     * can refine the position after the views exist. Removing the previous listener first leaves
     * only one correction pending.
     */
    public void scrollAndWaitLayout(RecyclerView root, int index, boolean immediate) {
        if (!immediate) {
            scrolling = true;
        }
        root.scrollToPosition(index);
        if (scrollLayoutListener != null) {
            Tools.removeOnGlobalLayoutListener(root.getViewTreeObserver(), scrollLayoutListener);
            scrollLayoutListener = null;
        }
        scrollLayoutListener = new LayoutListener(this, root, index, immediate);
        root.getViewTreeObserver().addOnGlobalLayoutListener(scrollLayoutListener);
    }

    /**
     * 从 assets 的背景颜色配置中读取颜色列表，白色和黑色除外
     */
    public static void loadColorsFromXml(Resources resources, List<String> color_array) {
        InputStream is = null;
        try {
            is = resources.getAssets().open(TrackBgColorFragment.plistFileName);

            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例

            parser.setInput(is, "UTF-8");      //设置输入流 并指明编码方式

            int eventType = parser.getEventType();
            boolean color_map = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        com.badlogic.utils.Logger2.i("FragmentTrackBgColor-parse-START_DOCUMENT-parser.getName()->" + parser.getName());
                        break;
                    case XmlPullParser.START_TAG:
                        com.badlogic.utils.Logger2.i("FragmentTrackBgColor-parse-START_TAG-parser.getName()->" + parser.getName());
                        if (parser.getName().equals("video_background_color")) {
                            com.badlogic.utils.Logger2.i("FragmentTrackBgColor-parse-START_TAG- parser.getAttributeCount()->" + parser.getAttributeCount());
                        } else if (parser.getName().equals("key")) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag. Returning early on the image key still closes the stream in the
                            // finally block.
                            String key = parser.nextText();
                            if (key.equals("video_background_color")) {
                                color_map = true;
                            } else if (key.equals("video_background_image")) {
                                // 颜色部分之后是背景图片，停止解析
                                return;
                            }
                        } else if (parser.getName().equals("string")) {
                            if (color_map) {
                                String color = parser.nextText();
                                if (!color.equals("#ffffffff") && !color.equals("#ff000000"))
                                    color_array.add(color);
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Restores the plain background of all five color-kind swatches. With reset false it also
     * clears both lists' selections and refreshes them.
     */
    final void resetColorSelection(boolean reset) {
        pureWhiteView.setBackground(Tools.createRoundDrawable(Color.WHITE, DP_4));
        pureBlackView.setBackground(Tools.createRoundDrawable(0xff000000, DP_4));
        pickColorView.setBackgroundResource(R.drawable.shape_round_ji_pick_color_bg);
        changeColorView.setBackgroundResource(R.drawable.ji_color_pure_color);
        pureColorView.setBackgroundResource(R.drawable.ji_color_change_color);
        if (!reset) {
            pureColorAdapter.setSelectedPosition(-1);
            changeColorAdapter.setSelectedPosition(-1);
            pureColorAdapter.notifyDataSetChanged();
            changeColorAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Runs the gradient kind's click first, then applies the gradient at position 6, or preset 6
     * itself when colorItem is null.
     */
    private void selectChangeColor(GradientInfo colorItem) {
        changeColorView.performClick();
        selectChangeColorAt(6, colorItem);
    }

    /**
     * A null item means the preset at position. An index outside ColorPresets throws, is caught,
     * and leaves the background unchanged. isPreset is passed on to the centring scroll.
     */
    private void selectChangeColorAt(int position, GradientInfo colorItem) {
        boolean isPreset = false;
        try {
            if (colorItem == null) {
                colorItem = ColorPresets.colors[position];
                isPreset = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        resetColorSelection(false);
        changeColorView.setBackground(pureColorDrawable);
        changeColorAdapter.setSelectedPosition(position);
        changeColorAdapter.notifyDataSetChanged();
        changeColorValue = colorItem;
        rootFrame.setDrawBackDrawable(changeColorValue);
        changeColorAdapter.scrollToItemCentered(changeColorRecycler, position, isPreset);
    }

    /**
     * 移动取色器，并在移动后的位置取色
     */
    final void movePickColor(float dx, float dy) {
        // A span that no longer equals the frame size means the frame was resized, so the bounds
        // and snapshot are rebuilt before the move.
        if (rootFrame.getWidth() != (maxTranslateX - minTranslateX) || rootFrame.getHeight() != (maxTranslateY - minTranslateY)) {
            computePickBounds();
        }
        int translationX = (int) (pickColorShowView.getTranslationX() + dx);
        int translationY = (int) (pickColorShowView.getTranslationY() + dy);
        if (translationX > maxTranslateX) {
            translationX = maxTranslateX;
        }
        if (translationX < minTranslateX) {
            translationX = minTranslateX;
        }
        if (translationY > maxTranslateY) {
            translationY = maxTranslateY;
        }
        if (translationY < minTranslateY) {
            translationY = minTranslateY;
        }
        pickColorShowView.setTranslationX(translationX);
        pickColorShowView.setTranslationY(translationY);
        int x = centreX + translationX;
        int y = centreY + translationY;
        com.badlogic.utils.Logger2.i("-JointImageHelper-dealMovePickColor-1-willTranslationX->" + translationX + "-willTranslationY->" + translationY + "-centreX->" + centreX + "-centreY->" + centreY);
        if (x < 0) {
            x = 0;
        }
        if (x >= pickColorSourceBitmap.getWidth()) {
            x = pickColorSourceBitmap.getWidth() - 1;
        }
        if (y < 0) {
            y = 0;
        }
        if (y >= pickColorSourceBitmap.getHeight()) {
            y = pickColorSourceBitmap.getHeight() - 1;
        }
        com.badlogic.utils.Logger2.i("-JointImageHelper-dealMovePickColor-2-x->" + x + "-y->" + y);
        int pixel = pickColorSourceBitmap.getPixel(x, y);
        pickColorShowView.colorAlpha = (pixel >> 24) & 0xFF;
        pickColorShowView.colorRed = (pixel >> 16) & 0xFF;
        pickColorShowView.colorGreen = (pixel >> 8) & 0xFF;
        pickColorShowView.colorBlue = pixel & 0xFF;
        pickColorShowView.invalidate();
        pickedColor = pixel;
    }

    enum ShowType {
        cut,
        fit
    }

    /**
     * Serves the three prebuilt panels as pager pages; no page views are created here.
     */
    public class TabPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so a page matches its key by identity.
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside the title list get an empty title.
            if (position < tabTitles.size() && position >= 0) {
                return tabTitles.get(position);
            }
            return "";
        }

        /**
         * A panel that already has a parent is not added again, so instantiating a page twice
         * reuses the attached view.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (position < getCount()) {
                if (position == 0) {
                    view = layoutPanel;
                } else if (position == 1) {
                    view = cornerPanel;
                } else if (position == 2) {
                    view = colorPanel;
                }
                if (view.getParent() == null) {
                    container.addView(view);
                }
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position < getCount()) {
                View view = null;
                container.removeView(view);
            }
        }
    }

    /**
     * Reads the outer layouts field on every bind, so code that replaces that array has to refresh
     * or replace this adapter. The constructor also sets layoutItemWidth, the 72dp width that
     * scrollToCenter uses.
     */
    class LayoutAdapter extends RecyclerView.Adapter<LayoutViewHolder> {
        public int selectedIndex = 0;
        private LayoutInflater inflater;

        public LayoutAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            layoutItemWidth = Tools.dp2px(context, 72.0F);
        }

        @Override
        public void onBindViewHolder(LayoutViewHolder holder, int position) {
            holder.signView.setImageResource(layouts[position].iconRes);
            // The selected icon is drawn fully opaque (255) and the others at 90 out of 255. The
            // selected icon's view is also remembered.
            if (selectedIndex == position) {
                holder.signView.getDrawable().setAlpha(255);
                selectedLayoutItemView = holder.signView;
            } else {
                holder.signView.getDrawable().setAlpha(90);
            }
            // Only the first item gets 8dp of left padding; every item gets 8dp on the right,
            // which gives even spacing between icons.
            if (position == 0) {
                holder.itemContainer.setPadding(DP_8, 0, DP_8, 0);
            } else {
                holder.itemContainer.setPadding(0, 0, DP_8, 0);
            }
            // Read back by layoutItemClickListener to know which layout was tapped.
            holder.signView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return layouts.length;
        }

        @Override
        public LayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.ji_bottom_set_layout_item, parent, false);
            return new LayoutViewHolder(itemView);
        }
    }

    class LayoutViewHolder extends RecyclerView.ViewHolder {
        ViewGroup itemContainer;
        ImageView signView;

        /**
         * All icons share the same background drawable instance and the same click listener from
         * the outer class.
         */
        public LayoutViewHolder(View itemView) {
            super(itemView);
            itemContainer = (ViewGroup) itemView;
            signView = (ImageView) itemView.findViewById(R.id.pic_sign);
            signView.setBackground(itemSignBackground);
            signView.setOnClickListener(layoutItemClickListener);
        }
    }
}
